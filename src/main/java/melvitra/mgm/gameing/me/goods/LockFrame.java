/*
 * A small lock dialog with two buttons. The first closes it and opens the password dialog
 * LockOpen. The second either sends s_SetLock mode 3 at once, when iUnlockTime is below 100, or
 * starts a confirmation. Draw polls that confirmation each frame and sends mode 2 when it is
 * accepted.
 */
package melvitra.mgm.gameing.me.goods;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.GmMe;

public class LockFrame extends BaseClass{
	XAnima pani;
	M3DFast renderer;
	int iW,iH,iX,iY;
	XButtonEx1[] btn_open;
	
	public LockFrame(XAnima ani){
		pani=ani;
		renderer=ani.pm3f;
		iW=200;
		iH=200;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		btn_open=new XButtonEx1[2];
		for(int i=0;i<btn_open.length;i++){
			btn_open[i]=new XButtonEx1(GmPlay.xani_ui3);
			btn_open[i].InitButton("\u7edf\u4e00\u6309\u94ae4");
		}
		btn_open[0].sName="\u89e3  \u9501";
		btn_open[0].iNameSize=25;
		btn_open[1].sName="\u5f3a\u5236\u89e3\u9501";
		btn_open[1].iNameSize=22;
	}
	public static void Open(){
		XStat.x_stat.PushStat(3300);
	}
	public void Draw(){
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		btn_open[0].Move(iX+iW/2-70,iY+40,140,40);
		btn_open[0].Draw();
		// The label is chosen each frame with the same threshold of 100 that ProcTouch uses, so
		// the text always matches the action the button takes.
		if(GmMe.me.iUnlockTime<100){
			btn_open[1].sName="\u53d6\u6d88\u5f3a\u5236\u89e3\u9501";
		}else{
			btn_open[1].sName="\u5f3a\u5236\u89e3\u9501";
		}
		btn_open[1].Move(iX+iW/2-70,iY+120,140,40);
		btn_open[1].Draw();
		
		// The confirmation result is checked here, during drawing. Accepting sends the request and
		// closes this dialog.
		if(Confirm1.end(Confirm1.CONFIRM_UNLOCK)&&Confirm1.bConfirm){
			GmProtocol.pt.s_SetLock(2,0,"asdf");
			XStat.x_stat.PopStat(1);
		}
	}
	public boolean ProcTouch(int msg, int x, int y){
		if(btn_open[0].ProcTouch(msg, x, y)){
			if(btn_open[0].bCheck()){
				// This dialog's state is popped before LockOpen pushes its own, so the password
				// dialog takes its place.
				XStat.x_stat.PopStat(1);
				LockOpen.Open();
			}
		}
		if(btn_open[1].ProcTouch(msg, x, y)){
			if(btn_open[1].bCheck()){
				if(GmMe.me.iUnlockTime<100){
					GmProtocol.pt.s_SetLock(3,0,"asdf");
					XStat.x_stat.PopStat(1);
				}else{
					Confirm1.start(Confirm1.CONFIRM_UNLOCK,"\u5f3a\u5236\u89e3\u9501\u9700\u8981\u7b49\u5f853\u5929\u89c2\u5bdf\u671f\uff0c\u662f\u5426\u786e\u5b9a\u5f3a\u5236\u89e3\u9501\uff1f");
				}
			}
		}
		if(msg==3){
			// Message 3 outside the dialog rectangle closes it.
			if(!XDefine.bInRect(x, y, iX, iY, iW, iH)){
				XStat.x_stat.PopStat(1);
			}
		}
		// Always returns false, even after a button handles the touch.
		return false;
	}
}
