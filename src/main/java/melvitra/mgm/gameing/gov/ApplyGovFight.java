package melvitra.mgm.gameing.gov;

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

/**
 * Gang fight sign-up (state 4007), opened by map script 8/5 for a gang leader or deputy
 * (iJob 0/1). The player enters a sign-up fee and confirms.
 *
 * There is no dedicated request for this. The sign-up goes through s_GovSet(5, money) 2087:
 * s_GovSet is the gang-setting request that GovFrame sends for leader-only actions (opts 0-4 are
 * build, research, maintenance, upgrade, swap), it carries exactly one int argument, and 5 is the
 * next free opt. So opt 5 = sign up for the gang fight, arg = fee. The server answers with a
 * 2600/2601 message; there is no reply that this screen reads.
 */
public class ApplyGovFight extends BaseClass {
	public static void Open() {
		if (XStat.x_stat.iXStat != 4007) {
			XStat.x_stat.PushStat(4007);
		}
	}

	XAnima pani;
	M3DFast renderer;
	int iW, iH, iX, iY;

	XInput in_money;
	XButtonEx1 btn_ok;
	XButtonEx1 btn_close;

	public ApplyGovFight(XAnima ani) {
		pani = ani;
		renderer = pani.pm3f;

		iW = 500;
		iH = 340;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;

		in_money = new XInput(GmPlay.xani_ui);
		in_money.bNumber = true;
		in_money.iTextSize = 20;
		in_money.iMaxNumber = 20000000;

		btn_ok = new XButtonEx1(GmPlay.xani_ui3);
		btn_ok.Move(iX + 330, iY + 60 + 50 + 10, 140, 40);
		btn_ok.InitButton("统一按钮4");
		btn_ok.sName = "确定报名";

		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX + iW - 30, iY - 20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	@Override
	public void Draw() {
		int yy = iY + 15;
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		renderer.DrawText_2(iX + iW / 2, yy, "帮战报名", 0xFFFFC800, 40, 0x65,
				1.0f, 1.0f, 0, -2, 0, 2, 0xFF000000);
		yy += 60;
		renderer.DrawText_2(iX + 20, yy, "帮派:" + MyGov.mg.sName, 0xFFFFFFFF, 30,
				0x65, 1.0f, 1.0f, 0, 0, 0, 2, 0xFF000000);
		yy += 60;
		renderer.DrawText_2(iX + 20, yy, "报名金", 0xFFFFFFFF, 30, 0x65, 1.0f,
				1.0f, 0, 0, 0, 2, 0xFF000000);
		in_money.Move(iX + 120, yy - 10, 155, 50);
		DrawMode.DrawTextFrame1(in_money.iX, in_money.iY, in_money.iW);
		in_money.DrawText();
		yy += 60;
		FormatString.fs.Format("#c000000说明：报名金从帮派资金支出。", iW - 40, 20);
		FormatString.fs.Draw(iX + 20, yy);
		btn_ok.Draw();
		btn_close.Draw();
	}

	@Override
	public boolean ProcTouch(int iFlag, int x, int y) {
		if (btn_ok.ProcTouch(iFlag, x, y)) {
			if (btn_ok.bCheck()) {
				if (in_money.sDetail.length() <= 0)
					return true;
				int money = Integer.parseInt(in_money.sDetail);
				if (money <= 0) {
					EasyMessage.easymsg.AddMessage("请输入报名金");
					return true;
				}
				GmProtocol.pt.s_GovSet(5, money);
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
		in_money.ProcTouch(iFlag, x, y);
		return false;
	}
}
