/*
 * Draws 2D images, text, lines, circles and filled rectangles on Android. It either issues OpenGL
 * ES 1.x fixed-function calls itself or, when SystemOperate.iRenderType is 1, hands image, text
 * and fill calls to native methods from the "m3dfast" library. Screen coordinates in the
 * GmConfig.SCRW by SCRH space are mapped by GetVertex_2D into a 0..1 range with y flipped, and are
 * first remapped through the rectangle set by SetViewClip while clipping is on. Every GL draw path
 * overwrites the same scratch vertices (m_tv, m_vs, m_dv) and direct buffers (_vertexBuffer,
 * _textureBuffer), so calls must not overlap. FirstInit has to run before any drawing, and imf
 * must be assigned before text or image calls; most methods return early while mgl is null.
 */
package engine.graphics;

import android.graphics.Bitmap;

import config.GmConfig;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.fast.SystemOperate;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class M3DFast 
{
	public static final boolean ISHENGPING = false;
	/**
	 * Float approximation of pi. DrawCircle uses it as the loop bound and InitNDWH uses it to turn
	 * degrees into radians.
	 */
	public static final float PI = 3.1415925f;
	public GL10 mgl;

	/**
	 * Direct buffers allocated in FirstInit and read by glVertexPointer and glTexCoordPointer.
	 * Every draw call rewrites them from index 0.
	 */
	public FloatBuffer _vertexBuffer;
	public FloatBuffer _colorBuffer;
	public ShortBuffer _faceBuffer;
	public FloatBuffer _textureBuffer;

	/**
	 * Vertex capacity for _vertexBuffer and _colorBuffer. The draw calls here write at most 4
	 * vertices, well under the 16 reserved.
	 */
	static int MAXVERTEXCOUNT = 16; // 储存顶点坐标的最大值
	static int MAXFACECOUNT = 16; // 储存面的面点最大点数
	static int MAXTEXTURECOUNT = 16;

	public static final int[] irids = new int[] 
   { 
   };
	
	public static final int MAXMODEL = 32;

	/**
	 * Viewport size in pixels. InitNDWH uses the ratio iNVPW/iNVPH as the aspect ratio, and
	 * SetScreenMode passes both to native code. If iNVPH is 0, the float division in InitNDWH
	 * yields infinity or NaN rather than throwing.
	 */
	public static int iNVPW = 0; // 视口的宽度 和 视口的高度 屏幕的大小正好是一个视口的大小
	public static int iNVPH = 0;

	public int ENGINEXD = 3;

	public XImgFast imf; // 纹理管理类

	/**
	 * Shared instance created when the class is initialized. Its constructor only builds plain
	 * fields; the GL context arrives later through FirstInit.
	 */
	public static M3DFast xm3f = new M3DFast();

	// 3D场景
	_VERTEX eye = new _VERTEX();
	public _VERTEX dest = new _VERTEX();

	/**
	 * Four-entry arrays whose elements stay null until InitM3dFast fills them.
	 */
	_VERTEX[] vlas = new _VERTEX[4]; // 逆变换后的近面
	_VERTEX[] vlss = new _VERTEX[4]; // 逆变换后的始面

	// 视觉参数
	int ijuli = 500;
	/**
	 * Both angles equal pi/4 radians (45 degrees).
	 */
	float jdh = 0.7853981f;
	float jdz = 0.7853981f;
	public float fRot;
	public float fel;
	float ft;

	// 视觉变换数据 近面中心 视线 始面中心
	float fNear;
	/**
	 * Set only by InitNDWH, together with the near and far plane sizes below.
	 */
	float fDest;
	// 近面长宽 始面长宽
	float fNearWidth;
	float fNearHeight;
	float fDestWidth;
	float fDestHeight;

	// 视口长宽正好是玩家看到的屏幕大小
	int iDVPW;
	int iDVPH;

	public float fJxz;
	public float fJy;
	
	/**
	 * Tint that DrawImageEx multiplies into glColor4f on its OpenGL path. FirstInit sets it to
	 * white (1,1,1). jniDrawImageEx is not passed these values.
	 */
	public float fR;
	public float fG;
	public float fB;

	// 2D绘制用的临时顶点
	_VERTEX[] m_tv = new _VERTEX[4];
	_VERTEX m_dv = new _VERTEX();
	_VERTEX[] m_vs = new _VERTEX[4];
	_VERTEX m_v1 = new _VERTEX();
	_VERTEX m_v2 = new _VERTEX();
	_VERTEX tmpv1 = new _VERTEX();
	_VERTEX tmpv2 = new _VERTEX();
	
	/**
	 * These helpers take radians, call Math on a double and narrow the result back to float.
	 */
	public static float sin(float jd) 
	{
		return (float) Math.sin(jd);
	}

	public static float cos(float jd) 
	{
		return (float) Math.cos(jd);
	}

	public static float tan(float jd) 
	{
		return (float) Math.tan(jd);
	}

	public static float atan(float jd) 
	{
		return (float) Math.atan(jd);
	}

	public static float sqrt(float r) 
	{
		return (float) Math.sqrt(r);
	}
	
	/**
	 * The tint stays in effect for every later DrawImageEx call until NoFilterColor resets it to
	 * white.
	 */
	public void SetFilterColor(float r,float g,float b)
	{
		fR=r;
		fG=g;
		fB=b;
	}
	
	public void NoFilterColor()
	{
		fR=1.0f;
		fG=1.0f;
		fB=1.0f;
	}
	
	///////////////////////////////////////////////////////////////////
	// 以下为NDK部分

	static 
	{
		// Runs when the class is initialized. Every native method below needs this library loaded,
		// or the call throws UnsatisfiedLinkError.
		System.loadLibrary("m3dfast");
	}

	public PackageTools mpt;

	// 以上为NDK部分
	//////////////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////////////////
	// 剪切算法

	_EQUATIONLINE catchline;

	// 判断是否要剪切
	int iClipSx, iClipSy, iClipDx, iClipDy, iClipW, iClipH;
	/**
	 * While true, GetVertex_2D rescales coordinates so the clip rectangle fills the viewport.
	 * SetViewClip sets it and NoClip clears it.
	 */
	boolean bClip = false;;

	/**
	 * Stores the GL handle and allocates fresh scratch vertices. Calling it again replaces the
	 * arrays, so earlier references to their elements become stale.
	 */
	public void InitM3dFast( GL10 gl) 
	{
		int i;

		mgl=gl;

		for (i = 0; i < 4; i++) 
		{
			vlas[i] = new _VERTEX();
			vlss[i] = new _VERTEX();

			 m_tv[i] = new _VERTEX();
		    m_vs[i] = new _VERTEX();
		}
	}

	/**
	 * InitM3dFast must run first: it sets mgl, and _jniInit skips the native init while mgl is
	 * null. The buffers are direct and in native byte order because the GL pointer calls read them
	 * from native memory. Sizes: vertices 16*3*4 = 192 bytes, colors 16*4*4 = 256, faces 16*3*2 =
	 * 96, texture coordinates 16*2*4 = 128.
	 */
	public void FirstInit(GL10 gl) 
	{
		InitM3dFast(gl);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		ByteBuffer vbb = ByteBuffer.allocateDirect(MAXVERTEXCOUNT * 3 * 4); 
		vbb.order(ByteOrder.nativeOrder());
		_vertexBuffer = vbb.asFloatBuffer();

		ByteBuffer cbb = ByteBuffer.allocateDirect(MAXVERTEXCOUNT * 4 * 4); 
		cbb.order(ByteOrder.nativeOrder());
		_colorBuffer = cbb.asFloatBuffer();

		ByteBuffer ibb = ByteBuffer.allocateDirect(MAXFACECOUNT * 3 * 2); // short
																			
		ibb.order(ByteOrder.nativeOrder());
		_faceBuffer = ibb.asShortBuffer();

		ByteBuffer tbb = ByteBuffer.allocateDirect(MAXTEXTURECOUNT * 2 * 4);
		tbb.order(ByteOrder.nativeOrder());
		_textureBuffer = (FloatBuffer) tbb.asFloatBuffer();
		
		SetFilterColor(1.0f,1.0f, 1.0f);

		_jniInit();
	}

	
	
	/**
	 * Builds the text's box in screen space and returns false only when it lies wholly outside
	 * 0..SCRW by 0..SCRH, so a partly visible string is still drawn. A scale other than 1 grows
	 * the box about its horizontal and vertical centers. Anchor -2 then shifts it left by half its
	 * width, and -3 by its full width. Example: rw=100, sw=2, dx=50 gives 0..250, and ratx=-2
	 * shifts it to -125..125. The rotation ra is not used in this test.
	 */
	boolean bTextInScreen(int rw,int rh,int dx,int dy,float sw,float sh,int ra,int ratx,int raty)
	{
		float fsx,fex,fsy,fey;
		float k;
		
		fsx=dx;
		fex=dx+rw;
		fsy=dy;
		fey=dy+rh;
		
		if( sw != 1.0f)
		{
			fex=dx+rw*sw;
			fsx=dx-(rw*sw-rw)/2;
		}
		
		if(sh != 1.0f)
		{
			fey=dy+rh*sh;
			fsy=dy-(rh*sh-rh)/2;
		}
		
		if( ratx == -1 )
			dx=(int)fsx;
		else
		if( ratx == -2 )
		{
			dx=(int)fsx;
			k=(fex-fsx)/2;
			fsx-=k;
			fex-=k;
		}
		else
		if( ratx == -3)
		{
			dx=(int)fsx;
			k=(fex-fsx);
			fsx-=k;
			fex-=k;
		}
		
		if( raty == -1 )
			dy=(int)fsy;
		else
		if( raty == -2 )
		{
			dy=(int)fsy;
			k=(fey-fsy)/2;
			fsy-=k;
			fey-=k;
		}
		else
		if( raty == -3 )
		{
			dy=(int)fsy;
			k=(fey-fsy);
			fsy-=k;
			fey-=k;
		}
		
		
		// A box that touches the screen edge only from outside counts as off screen, because the
		// comparisons use >= and <=.
		if( fsx >= GmConfig.SCRW )
			return false;
		
		if( fsy >= GmConfig.SCRH )
			return false;
		
		if( fex <= 0 )
			return false;
		
		if( fey <= 0 )
			return false;
		
		return true;
	}
	/**
	 * Renders s through a cached text texture from imf.GetTextTexture, which takes the color,
	 * size, type and c2. fw and fh are the drawn text size, while w and h are the full texture
	 * size. It returns without drawing if there is no GL handle, the string is empty, no texture
	 * was obtained, or the box is off screen.
	 */
	public void DrawText_2(int dx,int dy,String s,int c,int size,int ab,float sw,float sh,int ra,int ratx,int raty,int type,int c2)
	{
		if( mgl == null )
			return;
		
		if( s == null )
			return;
		if( s.length() <= 0)
			return;
		
		int tid=imf.GetTextTexture(mgl, s, c, size,type,c2);
		if( tid == -1 )
			return;
		
		
		if( bTextInScreen(imf.textdata[tid].fw,imf.textdata[tid].fh,dx,dy,sw,sh,ra,ratx,raty) == false )
			return;
		
		// On the native path, anchors -2 and -3 are applied by moving dx and dy. ratx and raty are
		// still passed on unchanged. Example: fw=80, sw=1.5, ratx=-2 moves dx left by 60.
		if( SystemOperate.iRenderType == 1 )
		{
			if( ratx == -2 )
				dx=(int)(dx-imf.textdata[tid].fw*sw/2);
			else
			if( ratx == -3 )
				dx=(int)(dx-imf.textdata[tid].fw*sw);
		
		   if(raty == -2 )
		   	dy=(int)(dy-imf.textdata[tid].fh*sh/2);
		   else
		   if( raty == -3 )
		   	dy=(int)(dy-imf.textdata[tid].fh*sh);
			
			jniDrawImageEx(dx,dy,imf.textdata[tid].tex[0],0,0,imf.textdata[tid].fw,imf.textdata[tid].fh,ab,sw,sh,ra,ratx,raty,XImgFast.iSecond);
			return;
		}
		
		if( mgl == null )
			return;
		
		
		int itid;
		
		// A GL texture name of 0 means the native side has no usable texture, so nothing is drawn.
		itid=jniGetTextureId(imf.textdata[tid].tex[0],XImgFast.iSecond);
		if(itid == 0 )
			return;
	
		 
				// Source origin (0,0) with size fw by fh. The texture coordinates therefore cover
				// only the fraction fw/w of the texture; for example fw=100 in a 128-wide texture
				// gives u up to 0.78125.
				int sx = 0;// 开始x
				int sy = 0;
				int w = imf.textdata[tid].w , h = imf.textdata[tid].h; 
				int rw = imf.textdata[tid].fw, rh = imf.textdata[tid].fh; 

				float fsx, fsy, fex, fey;
				float k;

				fsx = dx;
				fex = dx + rw;

				fsy = dy;
				fey = dy + rh;

				if (sw != 1.0f) 
				{
					fex = (dx + rw * sw);
					fsx = (dx - (rw * sw - rw) / 2);
				}

				if (sh != 1.0f) 
				{
					fey = (dy + rh * sh);
					fsy = (dy - (rh * sh - rh) / 2);
				}

				// 负数解释
				if (ratx == -1) 
				{
					ratx = (int) fsx;
				} 
				else if (ratx == -2) 
			   {
				    ratx = (int) fsx;
				    k = (fex-fsx) / 2;
				    fsx -= k;
				    fex -= k;
			   }
				else if (ratx == -3)
				{
					ratx = (int) fsx;
					k = (fex-fsx);
					fsx -= k;
					fex -= k;
				}
				if (raty == -1) 
				{
					raty = (int) fsy;
				} 
				else if (raty == -2) 
				{
					raty = (int) fsy;
					k = (fey-fsy) / 2;
					fsy -= k;
					fey -= k;
				} 
				else if (raty == -3) 
				{
					raty = (int) fsy;
					k = (fey-fsy);
					fsy -= k;
					fey -= k;
				} 

				// Corner order is bottom-left, top-left, top-right, bottom-right in screen space,
				// where y grows downward so fey is the lower edge. The texture coordinate pairs in
				// ts follow the same order.
				m_tv[0].x  = fsx;
				m_tv[0].y = (float)fey;
				m_tv[1].x = fsx;
				m_tv[1].y = (float)fsy;
				m_tv[2].x = (float)fex;
				m_tv[2].y = (float)fsy;
				m_tv[3].x = (float)fex;
				m_tv[3].y = (float)fey;

				// Resets the current matrix so no earlier transform moves this quad.
				mgl.glLoadIdentity();

				// 矩阵变换
				if (ra != 0) 
				{
					m_dv.x = (float)ratx;
					m_dv.y = (float)raty;
					M3DMath.m.RotationVertex_2D(m_tv[0], m_dv, ra);
					M3DMath.m.RotationVertex_2D(m_tv[1], m_dv, ra);
					M3DMath.m.RotationVertex_2D(m_tv[2], m_dv, ra);
					M3DMath.m.RotationVertex_2D(m_tv[3], m_dv, ra);
				}

				// 投影
				GetVertex_2D( m_vs[0], m_tv[0].x, m_tv[0].y);
				GetVertex_2D( m_vs[1], m_tv[1].x, m_tv[1].y);
				GetVertex_2D( m_vs[2], m_tv[2].x, m_tv[2].y);
				GetVertex_2D( m_vs[3], m_tv[3].x, m_tv[3].y);

				
				float ts[] = new float[8];

				// v is rh/h at the bottom corners and 0 at the top, so texture rows are read from
				// the top down to the text height.
				ts[0] = ((float)(1.0 * sx / w));
				ts[1] = ((float)(1.0 * (sy + rh) / h));
				ts[2] = ((float)(1.0 * sx / w));
				ts[3] = ((float)(1.0 * sy / h));
				ts[4] = ((float)(1.0 * (sx + rw) / w));
				ts[5] = ((float)(1.0 * sy / h));
				ts[6] = ((float)(1.0 * (sx + rw) / w));
				ts[7] = ((float)(1.0 * (sy + rh) / h));

				// The alpha test discards fragments with alpha below 0.004, about 1/255, so fully
				// transparent texels are never written.
				mgl.glDisable(GL10.GL_DEPTH_TEST);
				mgl.glEnable(GL10.GL_ALPHA_TEST);
				mgl.glAlphaFunc(GL10.GL_GEQUAL, 0.004f);
				mgl.glEnable(GL10.GL_BLEND);
				mgl.glEnable(GL10.GL_TEXTURE_2D);

				// Blend modes: 0..100 is normal alpha blending; 101 uses ONE with
				// ONE_MINUS_SRC_ALPHA; 102 is additive; 200 and above blends with the destination
				// alpha. Any value from 103 to 199 keeps the previous blend function. In this
				// method only the 101..199 branch sets the GL color (to white); the other branches
				// leave the current color as it is.
				if (ab < 0)
					ab = 0;

				if (ab >= 0 && ab <= 100) 
				{
					mgl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				} 
				else if (ab >= 200) 
				{
					mgl.glBlendFunc(GL10.GL_SRC_ALPHA,
							GL10.GL_DST_ALPHA);
				} 
				else 
				{
					switch (ab) 
					{
					case 101:
						mgl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
						break;
					case 102:
						mgl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
						break;
					}
					mgl.glColor4f(1f, 1f, 1f, 1f);
				}

				// 画图

				mgl.glBindTexture(GL10.GL_TEXTURE_2D,itid);

				// Absolute puts do not move the buffer position, but position(0) is still set
				// before glVertexPointer reads from it.
				for (int i = 0; i < 4; i++) 
				{
					_vertexBuffer.put(i * 3 + 0, m_vs[i].x);
					_vertexBuffer.put(i * 3 + 1, m_vs[i].y);
					_vertexBuffer.put(i * 3 + 2, m_vs[i].z);
				}
				_vertexBuffer.position(0);
				mgl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

				// 将指定的顶点数据赋予OpenGL管线
				mgl.glVertexPointer(3, GL10.GL_FLOAT, 0, _vertexBuffer);

				// The bulk put advances the position by 8, so it is reset to 0 both before writing
				// and before GL reads the buffer.
				_textureBuffer.position(0);
				_textureBuffer.put(ts);
				_textureBuffer.position(0);
				mgl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _textureBuffer);
				mgl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

				// A fan over the four corners draws the quad as triangles 0-1-2 and 0-2-3.
				mgl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

				
				// Texturing and the texture coordinate array stay enabled. DrawLine and
				// FillRect_2D disable texturing themselves before drawing.
				mgl.glDisable(GL10.GL_BLEND);
				mgl.glDisable(GL10.GL_ALPHA_TEST);
	}
	///////////////////////////////////////
	// 替换DrawText使用,支持彩色文字
	public void DrawTextEx(int dx,int dy,String s,int c,int size,int ab,float sw,float sh,int ra,int ratx,int raty)
	{
		// Same flow as DrawText_2, but GetTextTexture is called with type 0 and c2 0.
		if( mgl == null )
			return;
		
		if( s == null )
			return;
		if( s.length() <= 0)
			return;
		
		int tid=imf.GetTextTexture(mgl, s, c, size,0,0);
		if( tid == -1 )
			return;
		
		
		if( bTextInScreen(imf.textdata[tid].fw,imf.textdata[tid].fh,dx,dy,sw,sh,ra,ratx,raty) == false )
			return;
		
		if( SystemOperate.iRenderType == 1 )
		{
			if( ratx == -2 )
				dx=(int)(dx-imf.textdata[tid].fw*sw/2);
			else
			if( ratx == -3 )
				dx=(int)(dx-imf.textdata[tid].fw*sw);
		
		   if(raty == -2 )
		   	dy=(int)(dy-imf.textdata[tid].fh*sh/2);
		   else
		   if( raty == -3 )
		   	dy=(int)(dy-imf.textdata[tid].fh*sh);
			
			// The pivot arguments passed here are the caller's originals, not the anchor-adjusted
			// values.
			jniDrawImageEx(dx,dy,imf.textdata[tid].tex[0],0,0,imf.textdata[tid].fw,imf.textdata[tid].fh,ab,sw,sh,ra,ratx,raty,XImgFast.iSecond);
			return;
		}
		
		if( mgl == null )
			return;
		
		
		int itid;
		
		// A texture name of 0 ends the call without drawing.
		itid=jniGetTextureId(imf.textdata[tid].tex[0],XImgFast.iSecond);
		if(itid == 0 )
			return;
	
		 
				int sx = 0;// 开始x
				int sy = 0;
				int w = imf.textdata[tid].w , h = imf.textdata[tid].h; 
				int rw = imf.textdata[tid].fw, rh = imf.textdata[tid].fh; 

				float fsx, fsy, fex, fey;
				float k;

				fsx = dx;
				fex = dx + rw;

				fsy = dy;
				fey = dy + rh;

				if (sw != 1.0f) 
				{
					fex = (dx + rw * sw);
					fsx = (dx - (rw * sw - rw) / 2);
				}

				if (sh != 1.0f) 
				{
					fey = (dy + rh * sh);
					fsy = (dy - (rh * sh - rh) / 2);
				}

				// 负数解释
				if (ratx == -1) 
				{
					ratx = (int) fsx;
				} 
				else if (ratx == -2) 
			   {
				    ratx = (int) fsx;
				    k = (fex-fsx) / 2;
				    fsx -= k;
				    fex -= k;
			   }
				else if (ratx == -3)
				{
					ratx = (int) fsx;
					k = (fex-fsx);
					fsx -= k;
					fex -= k;
				}
				if (raty == -1) 
				{
					raty = (int) fsy;
				} 
				else if (raty == -2) 
				{
					raty = (int) fsy;
					k = (fey-fsy) / 2;
					fsy -= k;
					fey -= k;
				} 
				else if (raty == -3) 
				{
					raty = (int) fsy;
					k = (fey-fsy);
					fsy -= k;
					fey -= k;
				} 

				m_tv[0].x  = fsx;
				m_tv[0].y = (float)fey;
				m_tv[1].x = fsx;
				m_tv[1].y = (float)fsy;
				m_tv[2].x = (float)fex;
				m_tv[2].y = (float)fsy;
				m_tv[3].x = (float)fex;
				m_tv[3].y = (float)fey;

				mgl.glLoadIdentity();

				// 矩阵变换
				if (ra != 0) 
				{
					m_dv.x = (float)ratx;
					m_dv.y = (float)raty;
					M3DMath.m.RotationVertex_2D(m_tv[0], m_dv, ra);
					M3DMath.m.RotationVertex_2D(m_tv[1], m_dv, ra);
					M3DMath.m.RotationVertex_2D(m_tv[2], m_dv, ra);
					M3DMath.m.RotationVertex_2D(m_tv[3], m_dv, ra);
				}

				// 投影
				GetVertex_2D( m_vs[0], m_tv[0].x, m_tv[0].y);
				GetVertex_2D( m_vs[1], m_tv[1].x, m_tv[1].y);
				GetVertex_2D( m_vs[2], m_tv[2].x, m_tv[2].y);
				GetVertex_2D( m_vs[3], m_tv[3].x, m_tv[3].y);

				
				float ts[] = new float[8];

				ts[0] = ((float)(1.0 * sx / w));
				ts[1] = ((float)(1.0 * (sy + rh) / h));
				ts[2] = ((float)(1.0 * sx / w));
				ts[3] = ((float)(1.0 * sy / h));
				ts[4] = ((float)(1.0 * (sx + rw) / w));
				ts[5] = ((float)(1.0 * sy / h));
				ts[6] = ((float)(1.0 * (sx + rw) / w));
				ts[7] = ((float)(1.0 * (sy + rh) / h));

				mgl.glDisable(GL10.GL_DEPTH_TEST);
				mgl.glEnable(GL10.GL_ALPHA_TEST);
				mgl.glAlphaFunc(GL10.GL_GEQUAL, 0.004f);
				mgl.glEnable(GL10.GL_BLEND);
				mgl.glEnable(GL10.GL_TEXTURE_2D);

				if (ab < 0)
					ab = 0;

				// As in DrawText_2, ab from 0 to 100 does not scale alpha here.
				if (ab >= 0 && ab <= 100) 
				{
					mgl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				} 
				else if (ab >= 200) 
				{
					mgl.glBlendFunc(GL10.GL_SRC_ALPHA,
							GL10.GL_DST_ALPHA);
				} 
				else 
				{
					switch (ab) 
					{
					case 101:
						mgl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
						break;
					case 102:
						mgl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
						break;
					}
					mgl.glColor4f(1f, 1f, 1f, 1f);
				}

				// 画图

				mgl.glBindTexture(GL10.GL_TEXTURE_2D,itid);

				for (int i = 0; i < 4; i++) 
				{
					_vertexBuffer.put(i * 3 + 0, m_vs[i].x);
					_vertexBuffer.put(i * 3 + 1, m_vs[i].y);
					_vertexBuffer.put(i * 3 + 2, m_vs[i].z);
				}
				_vertexBuffer.position(0);
				mgl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

				// 将指定的顶点数据赋予OpenGL管线
				mgl.glVertexPointer(3, GL10.GL_FLOAT, 0, _vertexBuffer);

				_textureBuffer.position(0);
				_textureBuffer.put(ts);
				_textureBuffer.position(0);
				mgl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _textureBuffer);
				mgl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

				mgl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

				
				mgl.glDisable(GL10.GL_BLEND);
				mgl.glDisable(GL10.GL_ALPHA_TEST);
	}
	
	
	/**
	 * Draws in 2D through GetVertex_2D; dz is not used. s must not be null, because s.length() is
	 * called without a check. Size 30 and ab 101 are fixed, and sw, sh and ra are fixed locals, so
	 * the scale and rotation branches never run. The quad spans the full texture w by h rather
	 * than the text size fw by fh, so any padding in the texture is drawn too.
	 */
	public void DrawText_3D(float dx,float dy,float dz,String s,int c)
	{
		if( mgl == null )
			return;
		
		if( s.length() <= 0 )
			return;
		
		int tid=imf.GetTextTexture(mgl, s, c, 30,0,0);
		if( tid == -1 )
			return;
		
		int sx = 0;// 开始x
		int sy = 0;
		int w = -1 , h = -1; 
		int ab=101; // 透明度
		float sw = 1.0f, sh = 1.0f; // 拉伸比例
	   float ra = 0.0f;  //  旋转角度
	   float ratx = 0,raty = 0; // 旋转中心
		
		int iw = imf.textdata[tid].w, ih = imf.textdata[tid].h; // 图片的长宽

		if (w == -1)
			w = iw;
		if (h == -1)
			h = ih;

		float fsx, fsy, fex, fey;

		fsx = dx;
		fex = dx + w;

		fsy = dy;
		fey = dy + h;

		if (sw > 0.0f && sw != 1.0f) 
		{
			fex = (dx + w * sw);
			fsx = (dx - (w * sw - w) / 2);
		}

		if (sh > 0.0f && sh != 1.0f) 
		{
			fey = (dy + h * sh);
			fsy = (dy - (h * sh - h) / 2);
		}
		
		// 负数解释
		if( ratx == -1 )
			ratx=(int)((fex-fsx)/2+fsx);
		if( raty == -1 )
			raty=(int)((fey-fsy)/2+fsy);

		m_tv[0].x  = fsx;
		m_tv[0].y = (float)fey;
		m_tv[1].x = fsx;
		m_tv[1].y = (float)fsy;
		m_tv[2].x = (float)fex;
		m_tv[2].y = (float)fsy;
		m_tv[3].x = (float)fex;
		m_tv[3].y = (float)fey;

		mgl.glLoadIdentity();

		// 矩阵变换
		if (ra != 0.0f) 
		{
			m_dv.x = (float)ratx;
			m_dv.y = (float)raty;
			M3DMath.m.RotationVertex_2D(m_tv[0], m_dv, ra);
			M3DMath.m.RotationVertex_2D(m_tv[1], m_dv, ra);
			M3DMath.m.RotationVertex_2D(m_tv[2], m_dv, ra);
			M3DMath.m.RotationVertex_2D(m_tv[3], m_dv, ra);
		}

		// 投影
		GetVertex_2D( m_vs[0], m_tv[0].x, m_tv[0].y);
		GetVertex_2D( m_vs[1], m_tv[1].x, m_tv[1].y);
		GetVertex_2D( m_vs[2], m_tv[2].x, m_tv[2].y);
		GetVertex_2D( m_vs[3], m_tv[3].x, m_tv[3].y);

		
		float ts[] = new float[8];

		ts[0] = ((float)(1.0 * sx / iw));
		ts[1] = ((float)(1.0 * (sy + h) / ih));
		ts[2] = ((float)(1.0 * sx / iw));
		ts[3] = ((float)(1.0 * sy / ih));
		ts[4] = ((float)(1.0 * (sx + w) / iw));
		ts[5] = ((float)(1.0 * sy / ih));
		ts[6] = ((float)(1.0 * (sx + w) / iw));
		ts[7] = ((float)(1.0 * (sy + h) / ih));

		mgl.glDisable(GL10.GL_DEPTH_TEST);
		mgl.glEnable(GL10.GL_ALPHA_TEST);
		mgl.glAlphaFunc(GL10.GL_GEQUAL, 0.004f);
		mgl.glEnable(GL10.GL_BLEND);
		mgl.glEnable(GL10.GL_TEXTURE_2D);

		if (ab < 0)
			ab = 0;

		// With ab fixed at 101, only the ONE/ONE_MINUS_SRC_ALPHA branch runs.
		if (ab >= 0 && ab <= 100) 
		{
			mgl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mgl.glColor4f(1.0f, 1.0f, 1.0f, (float)(0.01*ab));
		} 
		else if (ab >= 200) 
		{
			mgl.glBlendFunc(GL10.GL_SRC_ALPHA,
					GL10.GL_DST_ALPHA);
			mgl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		} 
		else 
		{
			switch (ab) 
			{
			case 101:
				mgl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				break;
			case 102:
				mgl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
				break;
			}
			mgl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}

		// 画图

		mgl.glBindTexture(GL10.GL_TEXTURE_2D,
				jniGetTextureId(imf.textdata[tid].tex[0],XImgFast.iSecond));

		for (int i = 0; i < 4; i++) 
		{
			_vertexBuffer.put(i * 3 + 0, m_vs[i].x);
			_vertexBuffer.put(i * 3 + 1, m_vs[i].y);
			_vertexBuffer.put(i * 3 + 2, m_vs[i].z);
		}
		_vertexBuffer.position(0);
		mgl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// 将指定的顶点数据赋予OpenGL管线
		mgl.glVertexPointer(3, GL10.GL_FLOAT, 0, _vertexBuffer);

		_textureBuffer.position(0);
		_textureBuffer.put(ts);
		_textureBuffer.position(0);
		mgl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _textureBuffer);
		mgl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		mgl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

		
		mgl.glDisable(GL10.GL_BLEND);
		mgl.glDisable(GL10.GL_ALPHA_TEST);
		
		
		
	}
	
	/**
	 * Draws at size 30 with blend mode 101, no scaling and no rotation. The pivot 0,0 is absolute,
	 * and with ra 0 it has no effect.
	 */
	public void DrawText(int dx,int dy,String s,int c)
	{
		DrawTextEx(dx,dy,s,c,30,101,1,1,0,0,0); 
	}
	
	public void DrawText1(int dx,int dy,String s,int c)
	{
		if( mgl == null )
			return;
		
		if( s.length() <= 0 )
			return;
		
		int tid=imf.GetTextTexture(mgl, s,0xffffffff, 30,0,0);
		if( tid == -1 )
			return;
		
		int sx = 0;// 开始x
		int sy = 0;
		int w = -1 , h = -1; 
		int ab=101; // 透明度
		float sw = 1.0f, sh = 1.0f; // 拉伸比例
	   float ra = 0.0f;  //  旋转角度
	   float ratx = 0,raty = 0; // 旋转中心
		
		int iw = imf.textdata[tid].w, ih = imf.textdata[tid].h; // 图片的长宽

		if (w == -1)
			w = iw;
		if (h == -1)
			h = ih;

		float fsx, fsy, fex, fey;

		fsx = dx;
		fex = dx + w;

		fsy = dy;
		fey = dy + h;

		if (sw > 0.0f && sw != 1.0f) 
		{
			fex = (dx + w * sw);
			fsx = (dx - (w * sw - w) / 2);
		}

		if (sh > 0.0f && sh != 1.0f) 
		{
			fey = (dy + h * sh);
			fsy = (dy - (h * sh - h) / 2);
		}
		
		// 负数解释
		if( ratx == -1 )
			ratx=(int)((fex-fsx)/2+fsx);
		if( raty == -1 )
			raty=(int)((fey-fsy)/2+fsy);

		m_tv[0].x  = fsx;
		m_tv[0].y = (float)fey;
		m_tv[1].x = fsx;
		m_tv[1].y = (float)fsy;
		m_tv[2].x = (float)fex;
		m_tv[2].y = (float)fsy;
		m_tv[3].x = (float)fex;
		m_tv[3].y = (float)fey;

		mgl.glLoadIdentity();

		// 矩阵变换
		if (ra != 0.0f) 
		{
			m_dv.x = (float)ratx;
			m_dv.y = (float)raty;
			M3DMath.m.RotationVertex_2D(m_tv[0], m_dv, ra);
			M3DMath.m.RotationVertex_2D(m_tv[1], m_dv, ra);
			M3DMath.m.RotationVertex_2D(m_tv[2], m_dv, ra);
			M3DMath.m.RotationVertex_2D(m_tv[3], m_dv, ra);
		}

		// 投影
		GetVertex_2D( m_vs[0], m_tv[0].x, m_tv[0].y);
		GetVertex_2D( m_vs[1], m_tv[1].x, m_tv[1].y);
		GetVertex_2D( m_vs[2], m_tv[2].x, m_tv[2].y);
		GetVertex_2D( m_vs[3], m_tv[3].x, m_tv[3].y);

		
		float ts[] = new float[8];

		ts[0] = ((float)(1.0 * sx / iw));
		ts[1] = ((float)(1.0 * (sy + h) / ih));
		ts[2] = ((float)(1.0 * sx / iw));
		ts[3] = ((float)(1.0 * sy / ih));
		ts[4] = ((float)(1.0 * (sx + w) / iw));
		ts[5] = ((float)(1.0 * sy / ih));
		ts[6] = ((float)(1.0 * (sx + w) / iw));
		ts[7] = ((float)(1.0 * (sy + h) / ih));

		mgl.glDisable(GL10.GL_DEPTH_TEST);
		mgl.glEnable(GL10.GL_ALPHA_TEST);
		mgl.glAlphaFunc(GL10.GL_GEQUAL, 0.004f);
		mgl.glEnable(GL10.GL_BLEND);
		mgl.glEnable(GL10.GL_TEXTURE_2D);

		if (ab < 0)
			ab = 0;

		if (ab >= 0 && ab <= 100) 
		{
			mgl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mgl.glColor4f(1.0f, 1.0f, 1.0f, (float)(0.01*ab));
		} 
		else if (ab >= 200) 
		{
			mgl.glBlendFunc(GL10.GL_SRC_ALPHA,
					GL10.GL_DST_ALPHA);
			mgl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		} 
		else 
		{
			switch (ab) 
			{
			case 101:
				mgl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				break;
			case 102:
				mgl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
				break;
			}
			mgl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		
		// Each channel is a byte of c divided by 255; the top byte of c is ignored.
		mgl.glColor4f(1.0f*((c>>16)&0x000000ff)/255.0f,1.0f*((c>>8)&0x000000ff)/255.0f,1.0f*(c&0x000000ff)/255.0f,0.5f);
		// 画图

		mgl.glBindTexture(GL10.GL_TEXTURE_2D,
				jniGetTextureId(imf.textdata[tid].tex[0],XImgFast.iSecond));

		for (int i = 0; i < 4; i++) 
		{
			_vertexBuffer.put(i * 3 + 0, m_vs[i].x);
			_vertexBuffer.put(i * 3 + 1, m_vs[i].y);
			_vertexBuffer.put(i * 3 + 2, m_vs[i].z);
		}
		_vertexBuffer.position(0);
		mgl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// 将指定的顶点数据赋予OpenGL管线
		mgl.glVertexPointer(3, GL10.GL_FLOAT, 0, _vertexBuffer);

		_textureBuffer.position(0);
		_textureBuffer.put(ts);
		_textureBuffer.position(0);
		mgl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _textureBuffer);
		mgl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		mgl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

		
		mgl.glDisable(GL10.GL_BLEND);
		mgl.glDisable(GL10.GL_ALPHA_TEST);
		
		
	}
	

	/**
	 * Draws the source region (sx, sy, w, h) of image slot index at dx,dy; w or h of -1 means the
	 * full image width or height. It returns false when index is -1, the slot is unused, loading
	 * fails, mgl is null, the texture name is 0, or a scale is not positive. A slot that is in use
	 * but inactive is loaded from its file on demand before drawing.
	 */
	public boolean DrawImageEx(int dest, int dx, int dy, int index, int sx,
		int sy, int w, int h, int ab, float sw, float sh, int ra,
		int ratx, int raty) 
	{
		if (index == -1)
			return false;

		if (imf.imgdata[index].bUseing == false)
			return false;

		if (imf.imgdata[index].bActive == false) 
		{
			int ir = imf.LoadFromFile(imf.imgdata[index].sName,
					index,imf.imgdata[index].bFromSD);

			if (ir == -1)
				return false;
		}

			// The native path runs before the flip flag is stripped and before the scale check.
			// jniDrawImageEx therefore receives ra with bit 0x1000 still set and receives sw or sh
			// even when they are 0 or negative.
			if( SystemOperate.iRenderType == 1 )
			{
				jniDrawImageEx(dx,dy,imf.imgdata[index].tex[0],sx,sy,w,h,ab,sw,sh,ra,ratx,raty,XImgFast.iSecond);
				return true;
			}
			
			if( mgl == null )
				return false;
			
			
			int itid;
			
			itid=jniGetTextureId(imf.imgdata[index].tex[0],XImgFast.iSecond);
			if(itid == 0 )
				return false;
		

			int iw = imf.imgdata[index].w, ih = imf.imgdata[index].h; // 图片的长宽

			if (w == -1)
				w = iw;
			if (h == -1)
				h = ih;

			// 0x1000 位表示贴图翻转
			boolean bTurnZ = false;

			// Bit 0x1000 of ra selects a horizontal mirror and the low 12 bits are the rotation.
			// Example: ra=0x105A sets bTurnZ and leaves ra=90.
			if ((ra & 0x1000) == 0x1000)
				bTurnZ = true;

			ra = ra & 0x0fff;

			float fsx, fsy, fex, fey;

			fsx = dx;
			fex = dx + w;

			fsy = dy;
			fey = dy + h;

			if (sw <= 0 || sh <= 0)
				return false;

			// Unlike text, image scaling grows right and down from dx,dy instead of about the
			// center. Example: w=64, sw=2, dx=10 gives 10..138.
			if (sw > 0 && sw != 1.0f) 
			{
				fex = (dx + w * sw);
			}

			if (sh > 0 && sh != 1.0f) 
			{
				fey = (dy + h * sh);
			}

			// 负数解释
			if (ratx == -1) 
			{
				ratx = (int) ((fex-fsx)/2+fsx);
			} 
			
			if (raty == -1) 
			{
				raty = (int) ((fey-fsy)/2+fsy);
			} 
		

			m_tv[0].x  = fsx;
			m_tv[0].y = (float)fey;
			m_tv[1].x = fsx;
			m_tv[1].y = (float)fsy;
			m_tv[2].x = (float)fex;
			m_tv[2].y = (float)fsy;
			m_tv[3].x = (float)fex;
			m_tv[3].y = (float)fey;

			mgl.glLoadIdentity();

			// 矩阵变换
			if (ra != 0) 
			{
				m_dv.x = (float)ratx;
				m_dv.y = (float)raty;
				M3DMath.m.RotationVertex_2D(m_tv[0], m_dv, ra);
				M3DMath.m.RotationVertex_2D(m_tv[1], m_dv, ra);
				M3DMath.m.RotationVertex_2D(m_tv[2], m_dv, ra);
				M3DMath.m.RotationVertex_2D(m_tv[3], m_dv, ra);
			}

			// 投影
			GetVertex_2D( m_vs[0], m_tv[0].x, m_tv[0].y);
			GetVertex_2D( m_vs[1], m_tv[1].x, m_tv[1].y);
			GetVertex_2D( m_vs[2], m_tv[2].x, m_tv[2].y);
			GetVertex_2D( m_vs[3], m_tv[3].x, m_tv[3].y);

			
			float ts[] = new float[8];

			ts[0] = ((float)(1.0 * sx / iw));
			ts[1] = ((float)(1.0 * (sy + h) / ih));
			ts[2] = ((float)(1.0 * sx / iw));
			ts[3] = ((float)(1.0 * sy / ih));
			ts[4] = ((float)(1.0 * (sx + w) / iw));
			ts[5] = ((float)(1.0 * sy / ih));
			ts[6] = ((float)(1.0 * (sx + w) / iw));
			ts[7] = ((float)(1.0 * (sy + h) / ih));

			// Swapping corner 0 with 3 and corner 1 with 2 exchanges the left and right u values
			// while keeping v, which mirrors the image horizontally.
			if (bTurnZ) 
			{
				float t;
				t = ts[0];
				ts[0] = ts[6];
				ts[6] = t;
				t = ts[1];
				ts[1] = ts[7];
				ts[7] = t;

				t = ts[2];
				ts[2] = ts[4];
				ts[4] = t;
				t = ts[3];
				ts[3] = ts[5];
				ts[5] = t;
			}
			

			mgl.glDisable(GL10.GL_DEPTH_TEST);
			mgl.glEnable(GL10.GL_ALPHA_TEST);
			mgl.glAlphaFunc(GL10.GL_GEQUAL, 0.004f);
			mgl.glEnable(GL10.GL_BLEND);
			mgl.glEnable(GL10.GL_TEXTURE_2D);

			// A negative ab is clamped to 0, which draws the image fully transparent in this
			// method.
			if (ab < 0)
				ab = 0;

			// Alpha here is ab/100 (ab=40 gives 0.4), combined with the fR, fG, fB tint. The other
			// modes use alpha 1.
			if (ab >= 0 && ab <= 100) 
			{
				mgl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				mgl.glColor4f(fR, fG, fB, (float)(0.01*ab));
			} 
			else if (ab >= 200) 
			{
				mgl.glBlendFunc(GL10.GL_SRC_ALPHA,
						GL10.GL_DST_ALPHA);
				mgl.glColor4f(fR, fG, fB, 1.0f);
			} 
			else 
			{
				switch (ab) 
				{
				case 101:
					mgl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
					break;
				case 102:
					mgl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
					break;
				}
				mgl.glColor4f(fR, fG, fB, 1.0f);
			}

			// 画图

			mgl.glBindTexture(GL10.GL_TEXTURE_2D,itid);

			for (int i = 0; i < 4; i++) 
			{
				_vertexBuffer.put(i * 3 + 0, m_vs[i].x);
				_vertexBuffer.put(i * 3 + 1, m_vs[i].y);
				_vertexBuffer.put(i * 3 + 2, m_vs[i].z);
			}
			_vertexBuffer.position(0);
			mgl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			// 将指定的顶点数据赋予OpenGL管线
			mgl.glVertexPointer(3, GL10.GL_FLOAT, 0, _vertexBuffer);

			_textureBuffer.position(0);
			_textureBuffer.put(ts);
			_textureBuffer.position(0);
			mgl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _textureBuffer);
			mgl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			mgl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

			
			mgl.glDisable(GL10.GL_BLEND);
			mgl.glDisable(GL10.GL_ALPHA_TEST);
			
			return true;
		}

	/**
	 * Approximates an ellipse with radii rw and rh using line segments every 0.10 radians. The
	 * angle is incremented before each endpoint is computed, so the loop draws 63 segments and the
	 * last ends at 6.3 radians, just past the start, closing the shape. Points are truncated to
	 * int before drawing.
	 */
	public void DrawCircle(int ox, int oy, int rw, int rh, int color) 
	{
		int stx, sty, etx, ety;
		float i = 0.0f;

		if (mgl == null)
			return;

		stx = (int) (cos(i) * rw + ox);
		sty = (int) (sin(i) * rh + oy);

		while (i < PI * 2) 
		{
			i += 0.10;

			etx = (int) (cos(i) * rw + ox);
			ety = (int) (sin(i) * rh + oy);

			DrawLine(stx, sty, etx, ety, color);

			stx = etx;
			sty = ety;
		}

	}

	/**
	 * Outlines the axis-aligned rectangle with corners (sx,sy) and (dx,dy) using four DrawLine
	 * calls: left, top, bottom and right.
	 */
	public void DrawRect_2D(int sx, int sy, int dx, int dy, int color) 
	{
		if (mgl == null)
			return;

		DrawLine(sx, sy, sx, dy, color);
		DrawLine(sx, sy, dx, sy, color);
		DrawLine(sx, dy, dx, dy, color);
		DrawLine(dx, sy, dx, dy, color);

	}

	/**
	 * Always draws through OpenGL; there is no native branch. The color uses only the low 24 bits,
	 * with alpha 1; for example 0xff0000 gives (1,0,0). The blend state is left as earlier calls
	 * set it.
	 */
	public void DrawLine(int sx, int sy, int dx, int dy, int color) 
	{
		if (mgl == null)
			return;

		mgl.glLoadIdentity();

		GetVertex_2D( m_vs[0], sx, sy);

		GetVertex_2D( m_vs[1], dx, dy);

		// Texturing is turned off so the line takes the flat color instead of the last bound
		// texture.
		mgl.glDisable(GL10.GL_TEXTURE_2D);

		mgl.glColor4f(1f * ((0x00ff0000 & color) >> 16) / 255, 1f
				* ((0x0000ff00 & color) >> 8) / 255, 1f * ((0x000000ff & color))
				/ 255, 1f);

		for (int i = 0; i < 2; i++) 
		{
			_vertexBuffer.put(i * 3 + 0, m_vs[i].x);
			_vertexBuffer.put(i * 3 + 1, m_vs[i].y);
			_vertexBuffer.put(i * 3 + 2, m_vs[i].z);
		}

		_vertexBuffer.position(0);
		mgl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// 将指定的顶点数据赋予OpenGL管线
		mgl.glVertexPointer(3, GL10.GL_FLOAT, 0, _vertexBuffer);

		// draw
		mgl.glDrawArrays(GL10.GL_LINES, 0, 2);

	}

	/**
	 * Uses a 25 degree half-angle, so near height = 2*near*tan(25 deg). For near=1 that is about
	 * 0.933, and the width is this times iNVPW/iNVPH. In iDVPW and iDVPH the tangent cancels,
	 * leaving dest/near times the viewport size; for example near 1, dest 2 and iNVPW 800 give
	 * 1600.
	 */
	public void InitNDWH(float near, float dest)
	{
		fNear = near;
		fDest = dest;

		float tjd = 25;

		fNearHeight = (fNear * tan(PI * tjd / 180) * 2);
		fNearWidth = (fNearHeight * iNVPW / iNVPH);

		fDestHeight = (fDest * tan(PI * tjd / 180) * 2);
		fDestWidth = (fDestHeight * iNVPW / iNVPH);

		iDVPW = (int) (fDestWidth / fNearWidth * iNVPW);
		iDVPH = (int) (fDestHeight / fNearHeight * iNVPH);
	}

	// 只会使用2D转3D函数 传入的是缩放后的坐标
	public void GetVertex_2D( _VERTEX v, float x, float y) 
	{
		// While a clip is active, the viewport covers only the clip rectangle, so points are
		// stretched to fill it. Example: SCRW 800, iClipSx 100, iClipW 200 maps x=200 to 400. The
		// result is then normalized to x/SCRW and 1-y/SCRH, so (400,120) on an 800x480 screen
		// becomes (0.5, 0.75), with z 0.
		if( bClip )
		{
		    x=(x-iClipSx)*GmConfig.SCRW/iClipW;
		    y=(y-iClipSy)*GmConfig.SCRH/iClipH;
		}

		v.To(x / GmConfig.SCRW, 1 - y / GmConfig.SCRH, 0);

		
	}
	
	/**
	 * Clamps all four values to the screen, then returns without changes if mgl is null or the
	 * rectangle has zero width or height. sx must be below dx and sy below dy, because the values
	 * are not swapped.
	 */
	public void SetViewClip(int sx,int sy,int dx,int dy)
	{
		if( sx < 0 )
			sx=0;
		else
		if( sx > GmConfig.SCRW )
			sx=GmConfig.SCRW;
		
		if( sy < 0 )
			sy=0;
		else
		if( sy > GmConfig.SCRH )
			sy=GmConfig.SCRH;
		
		if( dx < 0 )
			dx=0;
		else
		if( dx > GmConfig.SCRW )
			dx=GmConfig.SCRW;
		
		if( dy < 0 )
			dy=0;
		else
		if( dy > GmConfig.SCRH )
			dy=GmConfig.SCRH;
		
		if( mgl == null )
			return;
		
		if( sx == dx )
			return;
		
		if( sy == dy )
			return;
		
		iClipSx=sx;
		iClipSy=sy;
		iClipDx=dx;
		iClipDy=dy;

		iClipW=iClipDx-iClipSx;
		iClipH=iClipDy-iClipSy;
		
		bClip=true;

		
		
		// bottom = 0 realy.
		int tsx,tsy,tdx,tdy;
		
		// Converts screen units to real pixels with truncating integer division. Example: REALW
		// 1600, SCRW 800, sx 100 gives 200.
		tsx=GmConfig.REALW*sx/GmConfig.SCRW;
		tsy=GmConfig.REALH*sy/GmConfig.SCRH;
		
		tdx=GmConfig.REALW*dx/GmConfig.SCRW;
		tdy=GmConfig.REALH*dy/GmConfig.SCRH;

		// GL viewports start at the bottom-left, so the lower edge is REALH-tdy above OFFY.
		// Example: REALH 960 and tdy 480 give y offset 480.
		mgl.glViewport(GmConfig.OFFX+tsx, GmConfig.OFFY+GmConfig.REALH-tdy, tdx-tsx,tdy-tsy);
		
		// The native renderer receives the same clip in screen units.
		jniSetViewClip(sx,sy,dx,dy);
	}

	/**
	 * The viewport is restored only if a clip was set. jniNoClip is still called whenever mgl is
	 * set.
	 */
	public void NoClip()
	{
		if( mgl == null )
			return;
		
		if( bClip == true )
		{
			bClip=false;
			mgl.glViewport(GmConfig.OFFX,GmConfig.OFFY,GmConfig.REALW,GmConfig.REALH);
		}
		
		jniNoClip();
	}
	/**
	 * Always goes to native code, with one color per corner, and has no mgl check.
	 */
	public void FillRect_2D_ex(int x1,int y1,int x2,int y2,int c1,int c2,int c3,int c4)
	{
		jniFillRect(x1,y1,x2,y2,c1,c2,c3,c4);
	}
	
	/**
	 * c is ARGB with alpha from the top byte; for example 0x80000000 fills black at alpha 128/255,
	 * about 0.5. The corners go (x1,y1), (x1,y2), (x2,y2), (x2,y1) into a triangle fan.
	 */
	public void FillRect_2D(int x1, int y1, int x2, int y2, int c) 
	{
		if( SystemOperate.iRenderType == 1 )
		{
			jniFillRect(x1,y1,x2,y2,c,c,c,c);
			return;
		}
		
		if (mgl == null)
			return;

		GetVertex_2D( m_vs[0], x1 * 1f, y1 * 1f);
		GetVertex_2D( m_vs[1], x1 * 1f, y2 * 1f);
		GetVertex_2D( m_vs[2], x2 * 1f, y2 * 1f);
		GetVertex_2D( m_vs[3], x2 * 1f, y1 * 1f);

		mgl.glEnable(GL10.GL_BLEND);
		mgl.glEnable(GL10.GL_ALPHA_TEST);
		mgl.glAlphaFunc(GL10.GL_GEQUAL, 0.004f);
		mgl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mgl.glDisable(GL10.GL_DEPTH_TEST);
		mgl.glDisable(GL10.GL_TEXTURE_2D);

		mgl.glColor4f(((0x00ff0000 & c) >> 16) * 1f / 255, ((0x0000ff00 & c) >> 8) * 1f / 255, (0x000000ff & c) * 1f / 255, ((c >> 24) & 0xff) * 1.0f / 255);

		for (int k = 0; k < 4; k++) 
		{
			_vertexBuffer.put(k * 3 + 0, m_vs[k].x);
			_vertexBuffer.put(k * 3 + 1, m_vs[k].y);
			_vertexBuffer.put(k * 3 + 2, m_vs[k].z);
		}

		_vertexBuffer.position(0);
		mgl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// 将指定的顶点数据赋予OpenGL管线
		mgl.glVertexPointer(3, GL10.GL_FLOAT, 0, _vertexBuffer);

		// draw
		mgl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
	}
	
	/**
	 * Allocates a new 128-byte direct buffer on each call but uses only its first four floats: the
	 * emission color (0.5, 0.5, 1.0, 1.0) as RGBA for front and back faces. It also turns lighting
	 * on.
	 */
	public void EnableSelfLighting()
	{
		FloatBuffer mat_emission;
		
		if( mgl == null )
	         return;
		
		ByteBuffer tbb = ByteBuffer.allocateDirect(MAXTEXTURECOUNT * 2 * 4);
		tbb.order(ByteOrder.nativeOrder());
		mat_emission = tbb.asFloatBuffer();
		
		mat_emission.position(0);
		mat_emission.put(0.5f);
		mat_emission.put(0.5f);
		mat_emission.put(1.0f);
		mat_emission.put(1.0f);
		mat_emission.position(0);
		
		mgl.glEnable(GL10.GL_LIGHTING);
	
		mgl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, mat_emission);
		 
		
	}
	
	/**
	 * Turns lighting off; the emission material set by EnableSelfLighting is not reset.
	 */
	public void DisableSelfLighting()
	{
		if( mgl == null )
	         return;
		
		mgl.glDisable(GL10.GL_LIGHTING);
	}
	
	    /////////////////////////////////////////////////////////////////
	// NDK代码

	public void LookAt(float sx,float sy,float sz,float dx,float dy,float dz,float rot)
	{
		// Forwards the eye point, the target and rot through a wrapper that skips the call while
		// mgl is null. The eye and dest fields are not updated.
		_jniLookAt(sx,sy,sz,dx,dy,dz,rot);
	}
	
	/**
	 * Shown callers pass XImgFast.iSecond as sec.
	 */
	public native void jniDrawImageEx(int dx, int dy, int texture, int sx,
			int sy, int w, int h, int ab, float sw, float sh, int ra,
			int ratx, int raty,int sec);

	public native int jniBmpToTexture(Bitmap bmp, boolean istext,
			boolean islow, int sec);

	public native boolean jniEnoughMemory();

	public native int jniGetTextureId(int texture, int sec);

	public native int jniGoATick(int memused, int sec, int buf, int ilow);

	public native int jniLoadFromFile(String fn, boolean islow, int sec);

	public native void jniRenderBuffer();

	public native void jniReleaseTexture(int index);

	public native void jniResetBuffer();

	private native void jniInit();
	
	private native void jniSetScreenMode(int sysw,int sysh,int scrw,int scrh,int offx,int offy,int nvpw,int nvph,int realw,int realh);

	private native void jniLookAt(float sx,float sy,float sz,float dx,float dy,float dz,float rot);

	private native void jniSetViewClip(int sx,int sy,int dx,int dy);
	
	private native void jniNoClip();
	
	private native void jniFillRect(int x1, int y1, int x2, int y2,int c1,int c2,int c3,int c4);
	
	/**
	 * These wrappers skip the native call while mgl is null. Those with a result return -1 in that
	 * case, so callers cannot tell it from a native -1.
	 */
	private void _jniInit()
	{
		if( mgl == null )
			return;
		
		jniInit();
	}

	private void _jniLookAt(float sx,float sy,float sz,float dx,float dy,float dz,float rot)
	{
		if( mgl == null )
			return;
		
		jniLookAt(sx,sy,sz,dx,dy,dz,rot);
	}
	
	public int _jniBmpToTexture(Bitmap bmp, boolean istext,
			boolean islow, int sec) 
	{
		int ir;
		
		if( mgl == null )
			return -1;
		
		// Calls GmPlay.sop2 with a paired marker before and after the native call.
		GmPlay.sop2("bin");
		ir=jniBmpToTexture(bmp,istext,islow,sec);
		GmPlay.sop2("bout");
		
		return ir;
	}

	public void _jniReleaseTexture(int index)
	{
		if( mgl == null )
			return;
		
		jniReleaseTexture(index);
	}
	
	/**
	 * Returns -1 without a GL handle; otherwise it returns whatever jniGoATick returns.
	 */
	public int _jniGoATick(int memused, int sec, int buf, int ilow) 
	{
		int ir;
		
		if( mgl == null )
			return -1;
		
		
       GmPlay.sop2("cin");

		ir = jniGoATick(memused, sec, buf, ilow);
		
		GmPlay.sop2("cout");
		
		return ir;
	}

	public void _jniRenderBuffer()
	{
		if( mgl == null )
			return;
		
		GmPlay.sop2("din");
		jniRenderBuffer();
		GmPlay.sop2("dout");
		
	}
	
	public int _jniLoadFromFile(String fn, boolean islow, int sec) 
	{
		int ir;
		
		if( mgl == null )
			return -1;
		
		GmPlay.sop2("ein");
		ir=jniLoadFromFile(fn, islow, sec);
		GmPlay.sop2("eout");
        return ir;
        
	}
	
	/**
	 * Passes the GmConfig sizes and offsets, and iNVPW and iNVPH, as they are at call time. There
	 * is no mgl check.
	 */
	public void SetScreenMode()
	{
		jniSetScreenMode(GmConfig.SYSW,GmConfig.SYSH,GmConfig.SCRW,GmConfig.SCRH,GmConfig.OFFX,GmConfig.OFFY,iNVPW,iNVPH,GmConfig.REALW,GmConfig.REALH);
	}
	
	// NDK代码
	/////////////////////////////////////////////////////////////////
}
