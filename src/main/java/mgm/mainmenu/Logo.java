/*
 * Splash screen that fills the screen white and draws a 256x256 image centred on it. It replaces
 * itself with state 200 once at least 45 frames have passed and the static bInited flag is true.
 */
package mgm.mainmenu;

import config.GmConfig;

import engine.BaseClass;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.XStat;

public class Logo extends BaseClass{
	XAnima        pani;
	M3DFast       pm3f;
	int iDelay;
	int iLogoId;
	int iW,iH;
	public static boolean bInited=false;
	public Logo(XAnima ani){
		iStatType=100;	
		pani=ani;
		pm3f=M3DFast.xm3f;
		iDelay=45;
		iLogoId=-1;
		iW=480;
		iH=320;
	}

	public void Draw() {
		// A value of -1 marks the image as not yet loaded, so the file is read on the first Draw
		// only.
		if(iLogoId==-1){
			iLogoId=M3DFast.xm3f.imf.LoadFromFile("bk/dlogo.xxx", -1, false);
		}
		pm3f.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, 0xFFFFFFFF);
		pm3f.DrawImageEx(0, (GmConfig.SCRW-256)/2, (GmConfig.SCRH-256)/2, iLogoId, 0, 0, 256, 256, 101, 1, 1, 0, 0, 0);
		
		//显示时间结束且初始化完成后进入下一界面
		iDelay--;
		if(iDelay<=0&&bInited){
			XStat.x_stat.PopStat(1);
			XStat.x_stat.PushStat(200);
		}
	}
	
	public boolean ProcTouch(int type,int x,int y) {
		return false;
	}
}
