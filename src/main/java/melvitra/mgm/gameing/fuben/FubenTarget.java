/*
 * Shows a centred 750x430 frame holding only a title and a close button. ProcTouch consumes
 * touches on the close button and calls PopStat(1) when it is checked; it passes all other touches
 * on by returning false.
 */
package melvitra.mgm.gameing.fuben;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class FubenTarget extends BaseClass{
	XAnima pani;
	M3DFast pm3f;
	
	int iW,iH,iX,iY;
	XButton btn_close;
	
	public FubenTarget(XAnima ap){
		pani = ap;
		pm3f = pani.pm3f;
		
		iW = 750;
		iH = 430;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		// Places the 60-wide button 5 pixels in from the frame's right edge.
		btn_close.Move(iX+iW-60-5,iY, 60,60);

	}
	
	@Override
	public void Draw() {
		DrawMode.Frame3_BK(iX, iY, iW, iH, "商城");
		btn_close.Draw();
		
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()){
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		return false;
	}
}
