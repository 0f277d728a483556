/*
 * Shows a modal OK/cancel box for a game action and reports the choice through static fields. A
 * caller passes an action id (one of the CONFIRM_ constants) and the text to start, which pushes
 * state 70 on XStat. A tap on either button sets bFinished and bConfirm and pops that state. The
 * caller then polls end with the same id, which returns true once and clears the request; after
 * that, bConfirm holds the answer.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;

public class Confirm1 extends BaseClass
{
	public static int CONFIRM_UPGRADE = 10;
	public static int CONFIRM_DROPGOODS = 20;
	public static int CONFIRM_DROPPET = 30;
	public static int CONFIRM_INVITE = 40;
	public static int CONFIRM_MYBUY = 50;
	public static int CONFIRM_LEAVEGOV = 60;
	public static int CONFIRM_UPGRADEGOV = 61; // 升级宗族
	public static int CONFIRM_SWAPGOV = 62; // 宗族交换场主
	public static int CONFIRM_GOVKICK = 70;
	public static int CONFIRM_BUYSTORE = 80;
	public static int CONFIRM_DROPMOUNTS = 90;
	public static int CONFIRM_JJMOUNTS = 100;
	public static int CONFIRM_ESCAPE = 110;
	public static int CONFIRM_LEAVEFUBEN = 120;
	public static int CONFIRM_STARTFUBEN = 130;
	public static int CONFIRM_VIP = 140;
	public static int CONFIRM_LOCK = 150;
	public static int CONFIRM_UNLOCK = 160;

	public static int CONFIRM_NOWAR = 200;
	public static int CONFIRM_SWADD = 201;
	public static int CONFIRM_FTDISMISS = 202;
	public static int CONFIRM_FTKICK = 203;

	// 要求填入
	public static int iCid;
	public static String sDetail;

	// 结果
	public static boolean bConfirm;
	public static boolean bFinished = false;

	public static void start(int cid, String detail)
	{
		// A second request is ignored while a confirm box is already on top, so the first id and
		// text stay in place.
		if (XStat.x_stat.LastStatType(0) != 70)
		{
			iCid = cid;
			sDetail = detail;
			bFinished = false;
			XStat.x_stat.PushStat(70);
		}
	}

	public static boolean end(int cid)
	{
		// Matching the id stops one caller from consuming another action's result, and clearing
		// the fields makes the true answer fire only once.
		if (bFinished == true && iCid == cid)
		{
			iCid = 0;
			bFinished = false;
			return true;
		}
		return false;
	}

	XAnima anima;
	M3DFast renderer;
	int iW, iH;
	int iX, iY;
	XButton btn_ok;
	XButton btn_cancel;

	public Confirm1(XAnima ani)
	{
		anima = ani;
		renderer = ani.pm3f;
		iW = 350;
		iH = 200;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;

		btn_ok = new XButton(GmPlay.xani_ui);
		btn_ok.InitButton("统一中按钮2");
		btn_ok.Move(iX + 10, iY + iH - 60, 70, 40);
		btn_ok.sName = "确定";
		btn_cancel = new XButton(GmPlay.xani_ui);
		btn_cancel.InitButton("统一中按钮2");
		btn_cancel.Move(iX + iW - 90, iY + iH - 60, 70, 40);
		btn_cancel.sName = "取消";
		bFinished = false;
	}

	@Override
	public void Draw()
	{
		FormatString.fs.Format(sDetail, iW - 40, 25);
		// The height follows the wrapped text: 20 for the top margin, 20 for a gap, 50 for the
		// buttons and 20 for the bottom margin. For example, text 60 high gives a box 170 high,
		// re-centred vertically each frame with the buttons 70 above its bottom.
		iH = FormatString.fs.iH + 20 + 20 + 50 + 20;
		iY = (GmConfig.SCRH - iH) / 2;
		btn_ok.Move(iX + 20, iY + iH - 70, 70, 40);
		btn_cancel.Move(iX + iW - 100, iY + iH - 70, 70, 40);
		DrawMode.Frame1_BR(iX, iY, iW, iH);
		FormatString.fs.Draw(iX + 20, iY + 20);
		btn_ok.Draw();
		btn_cancel.Draw();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		// Either button ends the request: OK records true, cancel records false, and both pop the
		// dialog state.
		if (btn_ok.ProcTouch(msg, x, y) && btn_ok.bCheck() == true)
		{
			bFinished = true;
			bConfirm = true;
			XStat.x_stat.PopStat(1);
		}
		if (btn_cancel.ProcTouch(msg, x, y) && btn_cancel.bCheck() == true)
		{
			bFinished = true;
			bConfirm = false;
			XStat.x_stat.PopStat(1);
		}

		return false;
	}
}
