/*
 * A password dialog that sets the lock, laid out like LockOpen but sending s_SetLock mode 0. The
 * input is opened with hidden text in the constructor. Draw reflows and shows the typed text each
 * frame. ProcTouch sends the password once its length passes the check, then pops the state.
 */
package melvitra.mgm.gameing.me.goods;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

public class LockSet extends BaseClass{
	XAnima pani;
	M3DFast renderer;
	int iW,iH,iX,iY;
	XButton btn_close;
	XButton btn_send;
	XInput in_speak;//InputText
	
	public LockSet(XAnima ani){
		pani=ani;
		renderer=ani.pm3f;
		iW=400;
		iH=100;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		btn_close=new XButton(GmPlay.xani_ui);
		btn_close.InitButton("\u7edf\u4e00\u5173\u95ed\u6309\u94ae");
		btn_close.Move(iX+iW-60, iY+20, 60, 60);
		
		btn_send=new XButton(GmPlay.xani_ui);
		btn_send.InitButton("\u7edf\u4e00\u4e2d\u6309\u94ae2");
		btn_send.Move(iX+iW-70-70,iY+30,70,40);
		btn_send.sName="\u8bbe\u7f6e";
		
		in_speak=new XInput(GmPlay.xani_ui);
		in_speak.Move(iX+20,iY+20,iW-180,iH-40);
		in_speak.bHideText=true;
		in_speak.OpenInput();
	}
	public static void Open(){
		XStat.x_stat.PushStat(3280);
	}
	public void Draw(){
		DrawMode.Frame2_MD(iX,iY,iW,iH);
		
		DrawMode.Frame1_BR(iX+20,iY+20,iW-180,iH-40);
		// The text is wrapped to the input width minus 10 at size 20, so long passwords break onto
		// new lines inside the frame.
		FormatString.fs.Format(in_speak.sDetail, in_speak.iW-10, 20);
		FormatString.fs.Draw(in_speak.iX+10, in_speak.iY+10);
		
		btn_send.Draw();
		
		btn_close.Draw();
	}
	public boolean ProcTouch(int msg, int x, int y){
		in_speak.ProcTouch(msg, x, y);
		if(btn_send.ProcTouch(msg, x, y)){
			if(btn_send.bCheck()){
				// A valid password has 1 to 19 characters. For example, 20 characters are rejected
				// with a message and the dialog stays open.
				if(in_speak.sDetail.length()<=0){
					EasyMessage.easymsg.AddMessage("\u8bf7\u5148\u8f93\u5165\u5bc6\u7801");
				}else if(in_speak.sDetail.length()>=20){
					EasyMessage.easymsg.AddMessage("\u5bc6\u7801\u8fc7\u957f");
				}else{
					GmProtocol.pt.s_SetLock(0,0,in_speak.sDetail);
					XStat.x_stat.PopStat(1);
				}
			}
		} 
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()){
				XStat.x_stat.PopStat(1);
			}
			// Returning true here stops further handling. A completed send returns false.
			return true;
		}
		return false;
	}
}
