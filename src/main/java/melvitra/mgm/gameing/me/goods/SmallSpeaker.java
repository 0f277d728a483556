/*
 * Shows a one-line message box at the top of the screen for the speaker item. Open stores the item
 * in the shared static field and, only for tid 122, pushes the UI state that brings this screen
 * up. On send, text of 1 to 39 characters is passed with the item's gid to s_UseGoods, and the
 * screen pops itself off the state stack.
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

public class SmallSpeaker extends BaseClass {

	/**
	 * Static, so the item saved by the latest Open is the one used by whichever instance sends.
	 */
	public static Goods goods;

	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;	//当前二级区域的位置
	XButton btn_close;
	XButton btn_send;
	XInput in_speak;

	public SmallSpeaker(XAnima ani){
		pani=ani;
		pm3f=ani.pm3f;
		iW = 600;
		iH = 100;
		iX = (GmConfig.SCRW-iW)/2;
		iY = 0;
		
		btn_close= new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+iW-60, iY+20, 60, 60);
		btn_send = new XButton(GmPlay.xani_ui);
		btn_send.InitButton("统一中按钮2");
		btn_send.Move(iX+iW-70-70,iY+30,70,40);
		btn_send.sName = "发送";
		
		in_speak = new XInput(GmPlay.xani_ui);
		// The input is opened at construction with its text hidden, and Draw renders sDetail
		// itself through FormatString.
		in_speak.Move(iX+20,iY+20,iW-180,iH-40);
		in_speak.bHideText = true;
		in_speak.OpenInput();
	}
	
	public static void Open(Goods g){
		goods = g;
		if(g.iTid==122)	//扬声哨
			XStat.x_stat.PushStat(3090);
	}
	
	@Override
	public void Draw(){
		DrawMode.Frame2_MD(iX, iY, iW, iH);	//发言栏
		DrawMode.Frame1_BR(iX+20, iY+20, iW-180, iH-40);
		
		FormatString.fs.Format(in_speak.sDetail,in_speak.iW-10,20);	//draw detail
		FormatString.fs.Draw(in_speak.iX+10,in_speak.iY+10);
		
		btn_send.Draw();
		btn_close.Draw();
	}

	@Override
	public boolean ProcTouch(int msg,int x,int y){
		boolean bret=false;
		
		// The input field sees every touch first, before the buttons.
		in_speak.ProcTouch(msg, x, y);

		if(btn_send.ProcTouch(msg,x,y)){
			if(btn_send.bCheck()){
				// Empty text and text of 40 or more characters are refused with a message and the
				// screen stays open.
				if(in_speak.sDetail.length()<=0)
					EasyMessage.easymsg.AddMessage("请先输入内容");
				else if(in_speak.sDetail.length()>=40)
					EasyMessage.easymsg.AddMessage("内容过长");
				else{
					GmProtocol.pt.s_UseGoods(goods.iGid,1,in_speak.sDetail);
					XStat.x_stat.PopStat(1);
				}
			}
		}
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			// Only the close button reports the touch as handled; a send press leaves bret false.
			bret = true;
		}
		
		return bret;
	}
}
