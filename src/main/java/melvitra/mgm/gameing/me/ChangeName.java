/*
 * A dialog for entering a new nickname. Draw moves the input box each frame and draws its frame
 * and text. In ProcTouch the change button is tested first: on a press the nickname is checked
 * with CreateRole.bCheckNick, sent with s_changenick, and the state is popped. When the change
 * button does not take the touch, the input box and the cancel button get it.
 */
package melvitra.mgm.gameing.me;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

import mgm.mainmenu.CreateRole;

public class ChangeName extends BaseClass {
	XAnima anima;
	M3DFast renderer;
	int iW,iH;
	int iX,iY;
	
	XButton btn_change;
	XButton btn_cancel;
	
	XInput in_nick;
	
	public ChangeName(XAnima a) {
		anima = a;
		renderer = anima.pm3f;
		
		  iW = 400;
		  iH = 200;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		
		btn_change = new XButton(GmPlay.xani_ui3);
		btn_change.InitButton("统一按钮3");
		btn_change.Move(iX + 20, iY + iH - 40 - 20, 110, 40);
		btn_change.sName = "改名";
		
		btn_cancel = new XButton(GmPlay.xani_ui3);
		btn_cancel.InitButton("统一按钮3");
		btn_cancel.Move(iX + iW - 20 - 110, iY + iH - 40 - 20, 110, 40);
		btn_cancel.sName = "取消";
		
		in_nick = new XInput(GmPlay.xani_ui);
		in_nick.Move(iX + 140,iY + 20, iW - 160, 50);
		in_nick.sDetail = "";
		in_nick.iTextSize = 30;
	}
	
	public void Draw() {
		DrawMode.ui3_DefineFrame(iX,iY,iW,iH);
		M3DFast.xm3f.DrawText_2(iX + 20, iY + 20, "输入新的昵称：", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0,1,0xff000000);
		// This replaces the position set in the constructor from the first Draw onward, and the
		// input's hit area follows it.
		in_nick.Move(iX + 40,iY + 70, iW - 80, 50);
		DrawMode.DrawTextFrame1(in_nick.iX,in_nick.iY, in_nick.iW);
		in_nick.DrawText();
		
		btn_change.Draw();
		btn_cancel.Draw();
	}

	public boolean ProcTouch(int msg,int x,int y) {
		if (btn_change.ProcTouch(msg, x, y)) {
			if (btn_change.bCheck()) {
				// The check is given the bounds 4 and 24; a nickname that fails it keeps the
				// dialog open and shows a message.
				if (CreateRole.bCheckNick(in_nick.sDetail,4,24) == false) {
					EasyMessage.easymsg.AddMessage("昵称填写有误");
				} else {
					GmProtocol.pt.s_changenick(in_nick.sDetail);
					XStat.x_stat.PopStat(1);
				}
			}
			return true;
		} else {
			// The input box sees only touches that the change button did not handle.
			in_nick.ProcTouch(msg, x, y);
			if (btn_cancel.ProcTouch(msg, x, y)) {
				if (btn_cancel.bCheck()) {
					XStat.x_stat.PopStat(1);
				}
				return true;
			} else {
				return false;
			}
		}
	}
}
