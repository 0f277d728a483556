/*
 * Number-entry dialog pushed as XStat state 80. start records the request id, title and initial
 * value and sets the input's maximum; the player types digits and taps OK or cancel, and the
 * caller polls end with the same id before reading iNumber. OK with text parses it, marks the
 * request finished and pops the state, and for IN_RID it also sends server event 17 with the
 * number. Cancel pops the state without marking the request finished, so end never reports it.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;

public class InNumber extends BaseClass
{
	public static int IN_IN = 10;
	public static int IN_OUT = 20;
	public static int IN_RID = 30;
	public static boolean bFinished = false;
	public static String sTitle;
	public static int iIid, iNumber;
	public static boolean bOk;

	public static void start(int iid, String title, int num, int max)
	{
		// A second start while the dialog is already on top is ignored.
		if (XStat.x_stat.LastStatType(0) != 80)
		{
			iIid = iid;
			bFinished = false;
			sTitle = title;
			iNumber = num;
			InNumber in = (InNumber) XStat.x_stat
					.PushStat(80);
			in.in_num.sDetail = "" + iNumber;
			in.in_num.iMaxNumber = max;
		}
	}

	public static boolean end(int iid)
	{
		if (bFinished == true && iIid == iid)
		{
			iIid = 0;
			bFinished = false;
			return true;
		}
		return false;
	}

	int iW = 320, iH = 220;
	int iX = (GmConfig.SCRW - iW) / 2;
	int iY = (GmConfig.SCRH - iH) / 2;
	XButton btn_ok = new XButton(GmPlay.xani_ui);
	XButton btn_cancel;
	XInput in_num;

	public InNumber(XAnima ani)
	{
		btn_ok.InitButton("统一大按钮2");
		btn_ok.sName = "确定";
		btn_ok.Move(iX + 10, iY + iH - 60, 80, 50);
		btn_cancel = new XButton(GmPlay.xani_ui);
		btn_cancel.InitButton("统一大按钮2");
		btn_cancel.sName = "取消";
		btn_cancel.Move(iX + iW - 90, iY + iH - 60, 80, 50);
		in_num = new XInput(GmPlay.xani_ui);
		in_num.Move(iX + 80, iY + 80, iW - 120, 50);
		in_num.sDetail = "";
		in_num.bNumber = true;
		in_num.iTextSize = 30;
		in_num.iMaxNumber = 99999999;
		bOk = false;
	}

	@Override
	public void Draw()
	{
		DrawMode.Frame1_BR(iX, iY, iW, iH);
		M3DFast.xm3f
				.DrawTextEx(iX + 20, iY + 20, sTitle, 0xffffffff, 30, 100, 1, 1, 0, 0, 0);
		DrawMode.DrawTextFrame1(in_num.iX, in_num.iY, in_num.iW);
		in_num.DrawText();
		btn_ok.Draw();
		btn_cancel.Draw();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		if (btn_ok.ProcTouch(msg, x, y))
		{
			if (btn_ok.bCheck() == true)
			{
				// An empty field is rejected with a notice, and the dialog stays open.
				if (in_num.sDetail.length() > 0)
				{
					iNumber = Integer.parseInt(in_num.sDetail);
					bFinished = true;
					bOk = true;
					XStat.x_stat.PopStat(1);

					if (iIid == IN_RID)
					{
						GmProtocol.pt.s_SeverEvent(17, 2, iNumber, 0, 0);
					}
				}
				else
				{
					EasyMessage.easymsg.AddMessage("请先输入数字");
				}
			}
			// Any touch claimed by a button is reported as handled; other touches go to the input
			// field and return false.
			return true;
		}
		else if (btn_cancel.ProcTouch(msg, x, y))
		{
			if (btn_cancel.bCheck() == true)
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		else
		{
			in_num.ProcTouch(msg, x, y);
		}
		return false;
	}
}
