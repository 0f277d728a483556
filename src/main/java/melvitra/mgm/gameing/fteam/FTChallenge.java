/*
 * Dialog for challenging another team, shown as stat 4106. Open either reuses that view or pushes
 * a new one, then stores the target's name and id. The money input starts at 100000, takes numbers
 * only and has a maximum of 20000000. Draw places the input each frame, so ProcTouch depends on a
 * draw having run. Confirming checks the 100000 minimum, sends s_FTChallenge(1, money, iDFid) and
 * closes the dialog.
 */
package melvitra.mgm.gameing.fteam;

import config.GmConfig;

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

public class FTChallenge extends BaseClass {
	public static void Open(String s, int f) {
		FTChallenge ftc;
		// If the challenge view is already on top, it is reused, so a second Open replaces the
		// target instead of stacking another dialog.
		if (XStat.x_stat.iXStat == 4106) {
			ftc = (FTChallenge) XStat.x_stat.oCurrentView;
		} else {
			ftc = (FTChallenge) XStat.x_stat
					.PushStat(4106);
		}
		ftc.sDName = s;
		ftc.iDFid = f;
	}

	public String sDName;
	public int iDFid;

	XAnima pani;
	M3DFast renderer;
	int iW, iH, iX, iY;

	XInput in_money;
	XButtonEx1 btn_ok;
	XButtonEx1 btn_close;

	public FTChallenge(XAnima ani) {
		pani = ani;
		renderer = pani.pm3f;

		iW = 500;
		iH = 340;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;

		in_money = new XInput(GmPlay.xani_ui);
		in_money.sDetail = "100000";
		in_money.bNumber = true;
		in_money.iTextSize = 20;
		in_money.iMaxNumber = 20000000;

		btn_ok = new XButtonEx1(GmPlay.xani_ui3);
		btn_ok.Move(iX + 330, iY + 60 + 50 + 10, 140, 40);
		btn_ok.InitButton("统一按钮4");
		btn_ok.sName = "确定挑战";

		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX + iW - 30, iY - 20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	@Override
	public void Draw() {
		int yy = iY + 15;
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		renderer.DrawText_2(iX + iW / 2, yy, "发起挑战", 0xFFFFC800, 40, 0x65,
				1.0f, 1.0f, 0, -2, 0, 2, 0xFF000000);
		yy += 60;
		renderer.DrawText_2(iX + 20, yy, "挑战战队:" + sDName, 0xFFFFFFFF, 30,
				0x65, 1.0f, 1.0f, 0, 0, 0, 2, 0xFF000000);
		yy += 60;
		renderer.DrawText_2(iX + 20, yy, "挑战金", 0xFFFFFFFF, 30, 0x65, 1.0f,
				1.0f, 0, 0, 0, 2, 0xFF000000);
		// The input is placed during drawing: yy is iY + 135 here, so the box starts at iY + 125,
		// just beside the confirm button at iY + 120.
		in_money.Move(iX + 120, yy - 10, 155, 50);
		DrawMode.DrawTextFrame1(in_money.iX, in_money.iY, in_money.iW);
		in_money.DrawText();
		yy += 60;
		FormatString.fs
				.Format(
						"#c000000说明：挑战金从战队资金支出，最低10万，扣除挑战金后，战队资金不能低于100万，否则挑战无效。#e如同一战队被多个战队挑战，挑战金高者配对成功#e配对成功后，系统将扣除10%挑战金#e挑战胜利，剩余90%挑战金归还挑战方；#e挑战失败，挑战金归被挑战方所有",
						iW - 40, 20);
		FormatString.fs.Draw(iX + 20, yy);
		btn_ok.Draw();
		btn_close.Draw();
	}

	@Override
	public boolean ProcTouch(int iFlag, int x, int y) {
		if (btn_ok.ProcTouch(iFlag, x, y)) {
			if (btn_ok.bCheck()) {
				// An empty amount is ignored silently and the dialog stays open.
				if (in_money.sDetail.length() <= 0)
					return true;
				int money = Integer.parseInt(in_money.sDetail);
				// Amounts below 100000 show a message and keep the dialog open; 100000 itself is
				// accepted.
				if (money < 100000) {
					EasyMessage.easymsg.AddMessage("挑战金不能低于10万");
					return true;
				}
				GmProtocol.pt.s_FTChallenge(1, money, iDFid);
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		if (btn_close.ProcTouch(iFlag, x, y)) {
			if (btn_close.bCheck()) {
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		// The input only gets touches that neither button consumed, and the method returns false
		// even when the input handled the touch.
		in_money.ProcTouch(iFlag, x, y);
		return false;
	}
}
