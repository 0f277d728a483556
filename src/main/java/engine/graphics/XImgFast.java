/*
 * Keeps fixed pools of 1024 image slots and 512 text slots, and turns images and text into GL
 * textures through M3DFast.xm3f. Images come from assets or from SD card files. Text strings are
 * drawn into power-of-two bitmaps and cached by string, color, size, type and second color. The
 * loaders hand back slot indexes, not texture handles. RImage runs once per tick and releases the
 * slots of textures that the native side reports. The static bCanLoad flag gates all loading,
 * iSecond stamps each native call, and any picture quality other than 0 or 1 halves each bitmap
 * before upload.
 */
package engine.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Debug;

import config.GameData;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.fast.SystemOperate;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class XImgFast{
	public static short CRO=200;
	static final int MAXTEXT=512;
	static short MAXIMG=1024;
	/**
	 * The slot index is the resource id returned by the loaders, and tex[0] holds the texture
	 * handle.
	 */
	public ImageData[] imgdata;
	Resources mRes;
	Matrix mtx=new Matrix();
	public Context m_context;
	Paint paint=new Paint();
	Rect rect=new Rect();
	BitmapFactory.Options options= new BitmapFactory.Options();
	short iFw,iFh;
	int iTextHeight;
	/**
	 * When true, loaded images are halved just as they are for picture qualities other than 0 and
	 * 1.
	 */
	public static boolean bLow=false;
	/**
	 * Seconds since the epoch, refreshed in the constructor and in RImage and passed to each
	 * native texture call.
	 */
	public static int iSecond=0;
	/**
	 * While false, GetTextTexture and _LoadFromFile return -1 before doing any work.
	 */
	public static boolean bCanLoad=true;
	/**
	 * Set by the two public loaders just before _LoadFromFile reads it; a reload into a given slot
	 * overwrites it with that slot's own flag.
	 */
	public static boolean bJni=false;
	/**
	 * Linear scan that returns the lowest slot whose bUseing is false, or -1 when every slot is
	 * taken.
	 */
	public int GetFreeRid(int iAuthor){
		for(int i=0;i<MAXIMG;i++){
			if(!imgdata[i].bUseing){
				return i;
			}
		}
		return -1;		
	}
	
	public int _extend_gettexbyindex(int iIndex){
		return imgdata[iIndex].tex[0];
	}
	public void setBold(boolean bBold){
		paint.setFakeBoldText(bBold);
	}
	public void setAntiAlias(boolean bAA){
		paint.setAntiAlias(bAA);
	}
	public boolean isAntiAlias(){
		return paint.isAntiAlias();
	}
	
	/**
	 * tmp_canvas is reused for each text render and each downscale and is rebound with setBitmap
	 * every time.
	 */
	Canvas destDC, tmp_canvas = new Canvas();
	public XImgFast(Context con){
		m_context=con;
		mRes=con.getResources();
		imgdata=new ImageData[MAXIMG];
		for(short i=0;i<MAXIMG;i++){
			imgdata[i]=new ImageData();
		}
		textdata=new TextData[MAXTEXT];
		for(int i=0;i<MAXTEXT;i++){
			textdata[i]=new TextData();
			textdata[i].bUsed=false;
		}
		// A 16 KB scratch buffer shared by every decode that goes through these options.
		options.inTempStorage= new byte[16*1024];
		options.inJustDecodeBounds = false;
		paint.setAntiAlias(true);
		// iTextSize has already been initialised to 30 at this point, because field initialisers
		// run before the constructor body.
		paint.setTextSize(iTextSize);
		iSecond=(int) (System.currentTimeMillis()/1000);
	}
	
	
	/**
	 * Sets the shared paint size as a side effect and saves the bounds height for GetTextHeight;
	 * an empty string returns 0 and leaves the saved height untouched.
	 */
	public int GetTextWidth(String sTmp,int iSize){
		if(sTmp.length()<=0){return 0;}
		iTextSize=iSize;
		paint.setTextSize(iTextSize);
		paint.getTextBounds(sTmp, 0, sTmp.length(), rect);
		iTextHeight=rect.bottom-rect.top;		
		return rect.right-rect.left;
	}
	/**
	 * Returns the height from the last non-empty GetTextWidth call, or 0 before any such call.
	 */
	public int GetTextHeight(){
		return iTextHeight;
	}
	public int iTextSize=30;
	TextData[] textdata;
	IntBuffer tmp_res=IntBuffer.allocate(1);
	public boolean ISHENGPING=true;
	/**
	 * Returns an index into textdata: first a cached exact match, then a freshly rendered entry in
	 * the first free slot, or -1. For type 1 the text gets a one-pixel shadow in iReverseColor,
	 * type 2 a four-neighbour outline, type 3 an eight-neighbour outline, and any other value
	 * plain text.
	 */
	public int GetTextTexture(GL10 gl,String sTmp,int iColor,int iSize,int iType,int iReverseColor){
		if((!bCanLoad)){
			return -1;
		}
		int textreid=0;
		for(textreid=0;textreid<MAXTEXT;textreid++){
			if(textdata[textreid].bUsed){
				if((textdata[textreid].str.compareTo(sTmp)==0)
				&&(textdata[textreid].color==iColor)
				&&(textdata[textreid].size==iSize)
				&&(textdata[textreid].type==iType)
				&&(textdata[textreid].ext==iReverseColor)){
					return textreid;
				}
			}
		}
		// This point is reached only when no cached entry matched, so textreid equals MAXTEXT
		// here.
		if(textreid>=MAXTEXT){
			for(textreid=0;textreid<MAXTEXT;textreid++){
				if(!textdata[textreid].bUsed){
					break;
				}
			}
			// When the cache is full, each used string is logged and -1 is returned; slots are
			// freed only by RImage.
			if(textreid>=MAXTEXT){
				for(int i=0;i<MAXTEXT;i++){
					if(textdata[i].bUsed){
						GmPlay.sop(i+":"+textdata[i].str);
					}
				}				
				return -1;
			}
		}
		if((textreid<MAXTEXT)){
			iTextSize=iSize;		
			paint.setTextSize(iTextSize);
			// The bounds are relative to the baseline, so rect.top is negative for text above it;
			// drawing at (-rect.left, -rect.top) puts the glyph box at the origin.
			paint.getTextBounds(sTmp, 0, sTmp.length(), rect);
			textdata[textreid].fw=rect.right-rect.left;
			textdata[textreid].fh=rect.bottom-rect.top;
			if(iType==1){
				textdata[textreid].fw+=1;			
				textdata[textreid].fh+=1;
			}
			if((iType==2)||(iType==3)){
				textdata[textreid].fw+=2;			
				textdata[textreid].fh+=2;
			}
			// texture size: smallest power of two (at least 16) that holds the text
			int w=16;
			int h=16;
			while(w<textdata[textreid].fw){w*=2;}
			while(h<textdata[textreid].fh){h*=2;}
			textdata[textreid].w=w;
			textdata[textreid].h=h;
			Bitmap img = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			tmp_canvas.setBitmap(img);
			// Eight copies in iReverseColor around the centre copy at (1,1) form an outline, which
			// is why fw and fh grew by 2.
			if(iType==3){// 加粗
				paint.setColor(iReverseColor);
				tmp_canvas.drawText(sTmp, -rect.left, 1-rect.top, paint);
				tmp_canvas.drawText(sTmp, -rect.left+2, 1-rect.top, paint);
				tmp_canvas.drawText(sTmp, -rect.left+1, 0-rect.top, paint);
				tmp_canvas.drawText(sTmp, -rect.left+1, 2-rect.top, paint);
				tmp_canvas.drawText(sTmp, -rect.left, 0-rect.top, paint);
				tmp_canvas.drawText(sTmp, -rect.left, 2-rect.top, paint);
				tmp_canvas.drawText(sTmp, -rect.left+2, 0-rect.top, paint);
				tmp_canvas.drawText(sTmp, -rect.left+2, 2-rect.top, paint);
				paint.setColor(iColor);
				tmp_canvas.drawText(sTmp, -rect.left+1, 1-rect.top, paint);
			}else
			if(iType==2){
				paint.setColor(iReverseColor);
				tmp_canvas.drawText(sTmp, -rect.left, 1-rect.top, paint);
				tmp_canvas.drawText(sTmp, -rect.left+2, 1-rect.top, paint);
				tmp_canvas.drawText(sTmp, -rect.left+1, 0-rect.top, paint);
				tmp_canvas.drawText(sTmp, -rect.left+1, 2-rect.top, paint);
				paint.setColor(iColor);
				tmp_canvas.drawText(sTmp, -rect.left+1, 1-rect.top, paint);
			}else if(iType==1){
				paint.setColor(iReverseColor);
				tmp_canvas.drawText(sTmp, -rect.left+1, 1-rect.top, paint);
				paint.setColor(iColor);
				tmp_canvas.drawText(sTmp, -rect.left, -rect.top, paint);
			}else{
				paint.setColor(iColor);
				tmp_canvas.drawText(sTmp, -rect.left, -rect.top, paint);
			}
			// The fields w and h keep the full size while the texture gets a half-size filtered
			// copy.
			if((SystemOperate.iPictureQuality!=0)
			&&(SystemOperate.iPictureQuality!=1)){
				Matrix m1 = new Matrix();
				m1.postScale(0.5f, 0.5f);
				Bitmap newbm =
				  Bitmap.createBitmap(img, 0, 0, w, h, m1, true);		
				textdata[textreid].tex[0]=M3DFast.xm3f._jniBmpToTexture(newbm, true, true, iSecond);
				newbm.recycle();
			}else{
				textdata[textreid].tex[0]=M3DFast.xm3f._jniBmpToTexture(img, true, false, iSecond);
			}
			// If the upload fails, bUsed stays false, so the same request can be rendered again
			// later.
			img.recycle();	
			if(textdata[textreid].tex[0]==-1){
				return -1;
			}
			textdata[textreid].bUsed=true;
			textdata[textreid].str=sTmp;
			textdata[textreid].color=iColor;
			textdata[textreid].size=iSize;
			textdata[textreid].type=iType;
			textdata[textreid].ext=iReverseColor;
			return textreid;
		}else{
			return -1;
		}
	}
	/**
	 * Both public loaders only set the static bJni mode and then delegate.
	 */
	public int LoadFromFile_Jni_Png(String sFile,int iChangeToRId,boolean bSDC){
		bJni=true;
		return _LoadFromFile(sFile,iChangeToRId,bSDC);
	}
	public int LoadFromFile(String sFile,int iChangeToRId,boolean bSDC){
		bJni=false;
		return _LoadFromFile(sFile,iChangeToRId,bSDC);
	}
	/**
	 * If iChangeToRId is -1, an already loaded file with the same name is reused. Otherwise the
	 * file is reloaded into that slot, which also takes over the slot's bJni flag.
	 */
	public int _LoadFromFile(String sFile,int iChangeToRId,boolean bSDC){
		// Loading is refused with -1 when bCanLoad is off, when native memory is reported short,
		// or when there is no GL context.
		int iRid;
		if(!bCanLoad){
			return -1;
		}
		if(!M3DFast.xm3f.jniEnoughMemory()){
			return -1;
		}
		if(M3DFast.xm3f.mgl==null){
			return -1;
		}
		
		// The name match is exact and ignores bActive, so a slot that RImage deactivated is still
		// returned for its name.
		if(iChangeToRId==-1){
			for(int i=0;i<MAXIMG;i++){
				if((imgdata[i].bUseing)
				  &&(imgdata[i].sName.compareTo(sFile)==0)){
					return i;
				}
			}
			iRid=GetFreeRid(CRO);
			if(iRid==-1){
				return -1;
			}
		}else{
			iRid=iChangeToRId;
			bJni=imgdata[iRid].bJni;
		}
		// The native file path is used only for SD card files in jni mode with render type 1; w
		// and h are then fixed at 512 rather than read from the image.
		if((bSDC)&&(bJni)){
			if(SystemOperate.iRenderType==1){
				// files on the SD card carry the extension "xxx" instead of the original one
				String sDfn=sFile.substring(0, sFile.length()-3);
				sDfn+="xxx";
				if(((SystemOperate.iPictureQuality!=0)
				&&(SystemOperate.iPictureQuality!=1))
				||(bLow)){
					imgdata[iRid].tex[0]=M3DFast.xm3f._jniLoadFromFile(GameData.sSDTo+sDfn, true, iSecond);
				}else{
					imgdata[iRid].tex[0]=M3DFast.xm3f._jniLoadFromFile(GameData.sSDTo+sDfn, false, iSecond);	
				}
				imgdata[iRid].bFromSD=bSDC;
				imgdata[iRid].w=512;
				imgdata[iRid].h=512;
				// On failure, bFromSD, w and h are already written but the slot stays unused.
				if(imgdata[iRid].tex[0]==-1){return -1;}
				imgdata[iRid].sName=sFile;
				imgdata[iRid].bUseing=true;
				imgdata[iRid].bActive=true;
				imgdata[iRid].bJni=true;
				return iRid;
			}
		}
		// Clearing the slot's flag means a later reload of this slot also takes the decode path
		// below.
		imgdata[iRid].bJni=false;
		Bitmap img;
		try {
			InputStream is;
			if(bSDC){
				String sDfn=sFile.substring(0, sFile.length()-3);
				sDfn+="xxx";
				is=new FileInputStream(GameData.sSDTo+sDfn);				
			}else{
				is=mRes.getAssets().open(sFile);
			}
			// The inner finally closes the stream even when decoding throws; any exception,
			// including a missing file, is logged and returns -1.
			try {
				img = BitmapFactory.decodeStream(is, null, options);
			} finally {
				is.close();
			}
			if(img==null){return -1;}
		} catch(Exception e) {
			System.out.println("....exception["+sFile+"]:"+iRid);
			return -1;
		}
		imgdata[iRid].bFromSD=bSDC;
		// Stores the original decoded size as a short, even when a halved copy is uploaded.
		imgdata[iRid].w=(short) img.getWidth();
		imgdata[iRid].h=(short) img.getHeight();
		if(((SystemOperate.iPictureQuality!=0)
		&&(SystemOperate.iPictureQuality!=1))
		||(bLow)){
			Matrix m1 = new Matrix();
			m1.postScale(0.5f, 0.5f);
			// Integer halving: a 301x200 image gives a 150x100 bitmap, which the canvas fills
			// through the 0.5 scale matrix.
			Bitmap newbm = Bitmap.createBitmap(imgdata[iRid].w/2,imgdata[iRid].h/2,Bitmap.Config.ARGB_8888);
			tmp_canvas.setBitmap(newbm);
			tmp_canvas.drawBitmap(img, m1, null);
			imgdata[iRid].tex[0]= M3DFast.xm3f._jniBmpToTexture(newbm, false, true, iSecond);
			newbm.recycle();
		}else{
			imgdata[iRid].tex[0]=M3DFast.xm3f._jniBmpToTexture(img, false, false, iSecond);	
		}
		img.recycle();
		if(imgdata[iRid].tex[0]==-1){return -1;}
		imgdata[iRid].bTextLoaded=true;
		imgdata[iRid].sName=sFile;
		imgdata[iRid].bTextLoaded=false;
		// A slot is marked used and active only after its texture upload succeeds.
		imgdata[iRid].bUseing=true;
		imgdata[iRid].bActive=true;
		return iRid;
	}
	/**
	 * Passes the native heap size in MB (for example 50,000,000 bytes gives 47), the current
	 * second, iPictureBuffer*4 and the quality to the native tick. Each handle it returns, until
	 * -1, deactivates the first active image slot holding it and frees the first used text slot
	 * holding it.
	 */
	public void RImage(){
		int ri;
		iSecond=(int) (System.currentTimeMillis()/1000);
		ri=M3DFast.xm3f._jniGoATick((
				int)(Debug.getNativeHeapAllocatedSize()/1024/1024),
				iSecond,SystemOperate.iPictureBuffer*4,SystemOperate.iPictureQuality);
		while(ri!=-1){
			for(int i=0;i<MAXIMG;i++){
				if((imgdata[i].bUseing)
				&&(imgdata[i].bActive)
				&&(imgdata[i].tex[0]==ri)){
					imgdata[i].bActive=false;
					break;
				}
			}
			for(int i=0;i<MAXTEXT;i++){
				if(textdata[i].bUsed&&(textdata[i].tex[0]==ri)){
					textdata[i].bUsed=false;
					break;
				}
			}
			ri=M3DFast.xm3f._jniGoATick((
					int)(Debug.getNativeHeapAllocatedSize()/1024/1024),
					iSecond,SystemOperate.iPictureBuffer*4,SystemOperate.iPictureQuality);
		}
		return;
	}	
}
