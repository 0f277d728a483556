/*
 * A centred 600x100 dialog in which the player types a short text and sends it with
 * GmProtocol.s_NoviceHelp. Open only pushes state 3091 onto XStat. The constructor lays out the
 * input box and the two buttons relative to the centred frame and opens the input at once. Draw
 * shows the frame, the typed text and the buttons. ProcTouch passes every touch to the input
 * before it tests the buttons, and both sending and closing pop one state.
 */
package melvitra.mgm.gameing.help.novice;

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

public class Send_NoviceAsk extends BaseClass  {
	XAnima anima;
	M3DFast renderer;
	int iW,iH;
	int iX,iY;
	
	XButton btn_close;
	XButton btn_send;
	XInput in_speak;
	
	public Send_NoviceAsk(XAnima a) {
		anima = a;
		renderer = anima.pm3f;
		
		  iW = 600;
		  iH = 100;
		// Centring example: with a 1280-wide screen, iX = (1280 - 600) / 2 = 340.
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		
		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		// The close button sits 20px inside the top-right corner, at x = iX + 600 - 80.
		btn_close.Move(iX + iW - 60 - 20, iY + 20, 60, 60);
		
		btn_send = new XButton(GmPlay.xani_ui);
		btn_send.InitButton("统一大按钮2");
		btn_send.Move(iX + iW - 80 - 100, iY + 25, 80, 50);
		btn_send.sName = "发送";
		
		in_speak = new XInput(GmPlay.xani_ui);
		in_speak.Move(iX + 20, iY + 20, iW - 220, iH - 40);
		in_speak.bHideText = true;
		in_speak.OpenInput();
	}
	
	public static void Open() {
		XStat.x_stat.PushStat(3091);
	}
	
	public void Draw() {
		DrawMode.Frame2_MD(iX,iY, iW,iH);
		DrawMode.Frame1_BR(iX + 20, iY + 20, iW - 220, iH - 40);
		// The typed text is wrapped to the input's width less 10 and drawn 10px inside the input
		// box.
		FormatString.fs.Format(in_speak.sDetail, in_speak.iW - 10,20);
		FormatString.fs.Draw(in_speak.iX + 10,in_speak.iY + 10);
		
		btn_send.Draw();
		btn_close.Draw();
	}

	public boolean ProcTouch(int msg,int x,int y) {
		in_speak.ProcTouch(msg, x, y);
		
		if (btn_send.ProcTouch(msg, x, y)) {
			if (btn_send.bCheck()) {
				// Only texts of 1 to 39 characters are sent; on an empty or overlong text the
				// dialog stays open and shows a message.
				if (in_speak.sDetail.length() <= 0) {
					EasyMessage.easymsg.AddMessage("请先输入内容");
				} else if (in_speak.sDetail.length() >= 40) {
					EasyMessage.easymsg.AddMessage("内容过长");
				} else {
					GmProtocol.pt.s_NoviceHelp(0, 0, 0, in_speak.sDetail);
					XStat.x_stat.PopStat(1);
				}
			}
		}
		
		// The return value reflects only the close button, so a touch handled by the send button
		// still returns false.
		if (btn_close.ProcTouch(msg, x, y) ) {
			if (btn_close.bCheck()) {
				XStat.x_stat.PopStat(1);
			}
			return true;
		} else {
			return false;	
		}
	}
}
