/*
 * Dialog for creating a team, entered by pushing stat 4100 through Open. The constructor centres a
 * 400 by 400 frame holding two text inputs and two buttons. Draw renders each input's sDetail
 * itself through FormatString inside a bordered box. ProcTouch passes every touch to both inputs
 * first, then checks the buttons. On create, it validates the GBK byte lengths, sends s_CreateFT
 * and pops the stat.
 */
package melvitra.mgm.gameing.fteam;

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

public class CreateFT extends BaseClass {
	public static void Open() {
		XStat.x_stat.PushStat(4100);
	}

	XAnima pani;
	M3DFast renderer;
	int iW, iH, iX, iY;

	XInput in_ftname;
	XInput in_ftdetail;
	XButtonEx1 btn_create;
	XButtonEx1 btn_cancel;

	public CreateFT(XAnima ani) {
		pani = ani;
		renderer = pani.pm3f;

		iW = 400;
		iH = 400;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;

		in_ftname = new XInput(GmPlay.xani_ui);
		in_ftname.Move(iX + 10, iY + 100, iW - 20, 60);
		in_ftname.bHideText = true;

		in_ftdetail = new XInput(GmPlay.xani_ui);
		in_ftdetail.Move(iX + 10, iY + 200, iW - 20, 120);
		in_ftdetail.bHideText = true;

		btn_create = new XButtonEx1(GmPlay.xani_ui3);
		// The create button sits 20 pixels in from the right edge, and cancel sits 20 in from the
		// left; both are 65 pixels above the bottom.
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
		renderer.DrawText_2(iX + iW / 2, iY + 15, "创建战队", 0xFFFFC800, 40,
				0x65, 1.0f, 1.0f, 0, -2, 0, 2, 0xFF000000);

		renderer.DrawTextEx(in_ftname.iX, in_ftname.iY - 30, "输入战队名称：",
				0xFF000000, 30, 0x65, 1.0f, 1.0f, 0, 0, 0);
		DrawMode.Frame1_BR(in_ftname.iX, in_ftname.iY, in_ftname.iW,
				in_ftname.iH);
		// Text wraps to the box width minus 10 at size 30 and is drawn 5 pixels inside the box;
		// the detail box uses size 25.
		FormatString.fs.Format(in_ftname.sDetail, in_ftname.iW - 10, 30);
		FormatString.fs.Draw(in_ftname.iX + 5, in_ftname.iY + 5);

		renderer.DrawTextEx(in_ftdetail.iX, in_ftdetail.iY - 30, "输入战队简介：",
				0xFF000000, 30, 0x65, 1.0f, 1.0f, 0, 0, 0);
		DrawMode.Frame1_BR(in_ftdetail.iX, in_ftdetail.iY, in_ftdetail.iW,
				in_ftdetail.iH);
		FormatString.fs.Format(in_ftdetail.sDetail, in_ftdetail.iW - 10, 25);
		FormatString.fs.Draw(in_ftdetail.iX + 5, in_ftdetail.iY + 5);

		btn_create.Draw();
		btn_cancel.Draw();
	}

	@Override
	public boolean ProcTouch(int iFlag, int x, int y) {
		in_ftname.ProcTouch(iFlag, x, y);
		in_ftdetail.ProcTouch(iFlag, x, y);

		// The touch is always passed to both inputs first, so a tap on a button also reaches them.
		if (btn_create.ProcTouch(iFlag, x, y)) {
			if (btn_create.bCheck()) {
				try {
					// Lengths are counted in GBK bytes, where a Chinese character takes 2 bytes
					// and ASCII takes 1. So 4 to 16 bytes allows 2 to 8 Chinese characters or 4 to
					// 16 ASCII letters, and "ab" (2 bytes) is rejected.
					byte[] b = in_ftname.sDetail.getBytes("GBK");
					if (b.length < 4 || b.length > 16) {
						EasyMessage.easymsg.AddMessage("战队名称2-8个字");
						return true;
					}
					// The description allows 4 to 80 bytes, so 2 to 40 Chinese characters.
					b = in_ftdetail.sDetail.getBytes("GBK");
					if (b.length < 4 || b.length > 80) {
						EasyMessage.easymsg.AddMessage("战队宗旨2-40个字");
						return true;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				GmProtocol.pt.s_CreateFT(in_ftname.sDetail,
						in_ftdetail.sDetail);
				// The dialog closes right after the request is sent, without waiting for any
				// reply.
				XStat.x_stat.PopStat(1);
			}
			// The button consuming a touch returns true even when bCheck is false, so the touch
			// goes no further.
			return true;
		}
		if (btn_cancel.ProcTouch(iFlag, x, y)) {
			if (btn_cancel.bCheck()) {
				XStat.x_stat.PopStat(1);
			}
			return true;
		}

		// Touches inside the frame count as handled even when they hit no control.
		if (XDefine.bInRect(x, y, iX, iY, iW, iH)) {
			return true;
		}
		return false;
	}
}
