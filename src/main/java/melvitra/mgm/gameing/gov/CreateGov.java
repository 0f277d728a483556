/*
 * Collects a gang name and purpose in two XInput fields. Their text is drawn by this panel through
 * the shared FormatString instead of by the inputs, which are set to hide it. Every touch goes
 * first to both inputs, then to the create and cancel buttons. Create checks both lengths before
 * it sends the request and pops the state. Any other touch inside the panel is taken, so it does
 * not reach the state below.
 */
package melvitra.mgm.gameing.gov;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

import java.io.UnsupportedEncodingException;

/**
 * Dialog for creating a gang (state 4000, pushed by map script event 7). It sends the name and
 * the second text through s_CreateGov(name, detail) 2080 and then closes. This dialog fills the
 * detail with the gang's purpose text. The server answers with 2080 (MyGov.initmygov) or a 2600/2601 message.
 */
public class CreateGov extends BaseClass {

	XAnima pani;
	M3DFast renderer;
	int iW, iH, iX, iY;

	XInput in_govname;
	XInput in_govdetail;
	XButtonEx1 btn_create;
	XButtonEx1 btn_cancel;

	public CreateGov(XAnima ani) {
		pani = ani;
		renderer = pani.pm3f;

		iW = 400;
		iH = 400;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;

		in_govname = new XInput(GmPlay.xani_ui);
		in_govname.Move(iX + 10, iY + 100, iW - 20, 60);
		in_govname.bHideText = true;

		in_govdetail = new XInput(GmPlay.xani_ui);
		in_govdetail.Move(iX + 10, iY + 200, iW - 20, 120);
		in_govdetail.bHideText = true;

		btn_create = new XButtonEx1(GmPlay.xani_ui3);
		btn_create.Move(iX + iW - 117 - 20, iY + iH - 50 - 15, 117, 40);
		btn_create.InitButton("统一按钮1");
		btn_create.sName = "创建";
		btn_cancel = new XButtonEx1(GmPlay.xani_ui3);
		btn_cancel.Move(iX + 20, iY + iH - 50 - 15, 117, 40);
		btn_cancel.InitButton("统一按钮1");
		btn_cancel.sName = "取消";
	}

	@Override
	public void Draw() {
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		renderer.DrawText_2(iX + iW / 2, iY + 15, "创建帮派", 0xFFFFC800, 40,
				0x65, 1.0f, 1.0f, 0, -2, 0, 2, 0xFF000000);

		renderer.DrawTextEx(in_govname.iX, in_govname.iY - 30, "输入帮派名称：",
				0xFF000000, 30, 0x65, 1.0f, 1.0f, 0, 0, 0);
		DrawMode.Frame1_BR(in_govname.iX, in_govname.iY, in_govname.iW,
				in_govname.iH);
		// Format and Draw are paired straight away because FormatString.fs holds only the last
		// layout. The wrap width is the field width minus 10, to match the 5-pixel inset on each
		// side.
		FormatString.fs.Format(in_govname.sDetail, in_govname.iW - 10, 30);
		FormatString.fs.Draw(in_govname.iX + 5, in_govname.iY + 5);

		renderer.DrawTextEx(in_govdetail.iX, in_govdetail.iY - 30, "输入帮派宗旨：",
				0xFF000000, 30, 0x65, 1.0f, 1.0f, 0, 0, 0);
		DrawMode.Frame1_BR(in_govdetail.iX, in_govdetail.iY, in_govdetail.iW,
				in_govdetail.iH);
		FormatString.fs.Format(in_govdetail.sDetail, in_govdetail.iW - 10, 25);
		FormatString.fs.Draw(in_govdetail.iX + 5, in_govdetail.iY + 5);

		btn_create.Draw();
		btn_cancel.Draw();
	}

	@Override
	public boolean ProcTouch(int iFlag, int x, int y) {
		// Both inputs see each touch before the buttons do, so a tap on a button also reaches the
		// inputs.
		in_govname.ProcTouch(iFlag, x, y);
		in_govdetail.ProcTouch(iFlag, x, y);

		if (btn_create.ProcTouch(iFlag, x, y)) {
			if (btn_create.bCheck()) {
				try {
					// Length is counted in GBK bytes (a Chinese character takes 2): the name is
					// 2-8 characters, the purpose 2-40.
					byte[] b = in_govname.sDetail.getBytes("GBK");
					// For example, a three-character Chinese name is 6 bytes and passes, while a
					// two-letter Latin name is 2 bytes and fails. Nine Chinese characters make 18
					// bytes and fail as well.
					if (b.length < 4 || b.length > 16) {
						EasyMessage.easymsg.AddMessage("帮派名称2-8个字");
						return true;
					}
					b = in_govdetail.sDetail.getBytes("GBK");
					if (b.length < 4 || b.length > 80) {
						EasyMessage.easymsg.AddMessage("帮派宗旨2-40个字");
						return true;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				GmProtocol.pt.s_CreateGov(in_govname.sDetail,
						in_govdetail.sDetail);
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		if (btn_cancel.ProcTouch(iFlag, x, y)) {
			if (btn_cancel.bCheck()) {
				XStat.x_stat.PopStat(1);
			}
			return true;
		}

		// A touch outside the panel returns false, so it passes on to whatever is below.
		if (XDefine.bInRect(x, y, iX, iY, iW, iH)) {
			return true;
		}
		return false;
	}
}
