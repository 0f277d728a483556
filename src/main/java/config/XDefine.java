/*
 * Static helpers shared across the game: rectangle hit tests, distance and angle math, a
 * free-memory readout, file MD5 and hex encoding, time formatting and bounded random numbers. Each
 * method stands alone; only ShowFM reaches outside, and it needs PublicInterface.mMain and
 * M3DFast.xm3f to be set already.
 */
package config;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;

import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

import zero.Interface.PublicInterface;

public class XDefine {	
	static public String RECORDFILENAME = "record.dat";
	static public float PI = 3.1415925f;
	/**
	 * Strict test: points on the edge miss, so x equal to rx is outside here but inside for
	 * bOnRect.
	 */
	public static boolean bInRect(int x, int y, int rx, int ry, int rw, int rh) {
		return  (x>rx && y>ry && x<rx+rw && y<ry+rh);
	}
	public static boolean bOnRect(int x, int y, int rx, int ry, int rw, int rh) {
		return  (x>=rx && y>=ry && x<=rx+rw && y<=ry+rh);
	}
	public static int llength(float x1,float y1,float x2,float y2) {
		return (int)Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
	}
	/**
	 * Degrees from (ox,oy) toward (dx,dy). atan covers -90 to 90, and adding PI when tx is
	 * negative extends the range to 270, so a point directly to the left lands near 180. A zero tx
	 * is nudged positive to avoid dividing by zero.
	 */
	public static int GetAngleXY(int dx, int dy, int ox,int oy) {
		float tx,ty,tjd;
		tx = ((float)dx) - ox;
		ty = ((float)dy) - oy;
		if(tx==0) tx = 0.0000001f;
		tjd = (float)Math.atan(ty/tx);
		if(tx <0) tjd += PI;
		return (int)(tjd*180/PI); 
	}
	public static float GetAngleXY_ext(int dx, int dy, int ox,int oy) {
		float tx,ty,tjd;
		tx = ((float)dx) - ox;
		ty = ((float)dy) - oy;
		if(tx==0) tx = 0.0000001f;
		tjd = (float)Math.atan(ty/tx);
		if(tx <0) tjd += PI;
		return tjd; 
	}
	
	public static void ShowFM()
	{
		ActivityManager att = (ActivityManager) PublicInterface.mMain.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		att.getMemoryInfo(mi);
		M3DFast.xm3f.DrawText_2(0,60,"[FM:"+(mi.availMem/1024/1024)+"M]",-1,30,101, 1, 1, 0,0,0,2,Color.BLACK);	
		GmPlay.sop1("[FM:"+(mi.availMem/1024/1024)+"M]");
	}

	/**
	 * Returns null for a non-file or on any failure. BigInteger drops leading zeros, so a digest
	 * whose first byte is below 0x10 yields fewer than 32 digits.
	 */
	public static String getFileMD5(File file) {
        String value = null;
        if (file.isFile()) {
            byte[] buffer = new byte[1024];
            MessageDigest digest;
            try {
				digest = MessageDigest.getInstance("MD5");
                FileInputStream in = new FileInputStream(file);
                int len;
                try {
                    while((len = in.read(buffer,0, 1024))!=-1) {
                         digest.update(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                value = new BigInteger(1,digest.digest()).toString(16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }
	
	/**
	 * Hours are not wrapped at 24: 3725 gives "01:02:05" and 90000 gives "25:00:00".
	 */
	public static String SecondToTime(long sec) {
		String ret="";
		long i = sec/3600;
		if (i==0)
			ret += "00";
		else if (i<10)
			ret += "0"+i;
		else
			ret += i;
		ret += ":";
		i = sec/60%60;
		if (i==0)
			ret += "00";
		else if (i<10)
			ret += "0"+i;
		else
			ret += i;
		ret += ":";	
		i = sec%60;
		if (i==0)
			ret += "00";
		else if (i<10)
			ret += "0"+i;
		else
			ret += i;
		return ret;
	}

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };  

	/**
	 * Always two lowercase digits per byte, so 0x0A gives "0a".
	 */
	public static String toHexString(byte[] b) { 
        StringBuilder sb = new StringBuilder(b.length * 2);         
        for (int i = 0; i < b.length; i++) {           
        	sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);         
        }         
        return sb.toString(); 
    } 
	
	static Random rnd=new Random();
	/**
	 * Both bounds are inclusive: (1,6) gives 1 plus a value mod 6, which is 1 to 6. If iMin is not
	 * below iMax, it returns iMin.
	 */
	public static int GetRand(int iMin,int iMax) {
		if(iMin<iMax)
			   return iMin + Math.abs(rnd.nextInt()) % (iMax - iMin + 1);
		else return iMin;
	}
}
