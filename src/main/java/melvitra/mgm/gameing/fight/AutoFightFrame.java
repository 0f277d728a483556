/*
 * Singleton bottom-right button that shows the auto-fight countdown. It draws and takes touches
 * only while iAutoFightLast is positive, and pressing it sets the countdown to zero.
 */
package melvitra.mgm.gameing.fight;

import config.GmConfig;
import config.XDefine;

import engine.control.XButton;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.me.GmMe;

public class AutoFightFrame {
	/**
	 * Value the countdown is refilled to on every Draw while GmMe.me.iFlag[20] is positive.
	 */
	public static int AUTOLAST=100;
	public static AutoFightFrame aff=new AutoFightFrame();
	
	XButton btn_cancel=null;
	int iX,iY;
	public int iAutoFightLast=0;
	int iW=83;
	int iH=83;
	
	AutoFightFrame(){
		
	}
	
	public void Draw(){
		// Nothing is drawn while the countdown is zero or negative. The button is built lazily on
		// the first visible draw.
		if(iAutoFightLast<=0)return;
		
		if(btn_cancel==null){
			btn_cancel=new XButton(GmPlay.xani_ui);
			btn_cancel.InitButton("自动倒计时");
		}
		
		iX=GmConfig.SCRW-iW;
		iY=GmConfig.SCRH-iH;
		btn_cancel.Move(iX,iY,iW,iH);
		btn_cancel.Draw();
		
		if(GmMe.me.iFlag[20]>0){
			iAutoFightLast=AUTOLAST;
			M3DFast.xm3f.DrawText_2(iX+iW/2, iY+iH/2, "无限", 0xffff0000, 30, 101, 1f, 1f, 0,-2,-2, 3, 0xffffff00);
		}else{
			NumberEffect.ne.Draw_RoundNumber(iX+iW/2, iY+iH/2+14, iAutoFightLast);
		}
	}
	
	public boolean ProcTouch(int msg,int x,int y){
		if(iAutoFightLast<=0)return false;
		
		if(btn_cancel!=null&&btn_cancel.ProcTouch(msg, x, y)){
			if(btn_cancel.bCheck()){
				iAutoFightLast=0;
			}
			return true;
		}
		
		// Touches inside the frame but outside the button still return true, so they are consumed
		// rather than passed on.
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
