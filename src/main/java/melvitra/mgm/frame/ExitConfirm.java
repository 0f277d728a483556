/*
 * Asks whether to quit the game, drawing a fixed box with OK and cancel buttons once GmPlay
 * reports it is initialised. OK pops this state and then exits through PublicInterface; cancel
 * only pops the state.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;

import zero.Interface.PublicInterface;

public class ExitConfirm extends BaseClass
{
	XAnima anima;
	int iW, iH;
	int iX, iY;
	XButton btn_ok;
	XButton btn_cancel;

	public ExitConfirm(XAnima ani)
	{
		anima = ani;
		iW = 300;
		iH = 150;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;

		btn_ok = null;
		btn_cancel = null;
	}

	@Override
	public void Draw()
	{
		if (GmPlay.bInited == true)
		{
			// The buttons are built on the first draw made after initialisation and are reused
			// after that.
			if (btn_ok == null)
			{
				btn_ok = new XButton(GmPlay.xani_ui);
				btn_ok.InitButton("统一大按钮2");
				btn_ok.Move(iX + 10, iY + iH - 60, 80, 50);
				btn_ok.sName = "确定";
				btn_cancel = new XButton(GmPlay.xani_ui);
				btn_cancel.InitButton("统一大按钮2");
				btn_cancel.Move(iX + iW - 90, iY + iH - 60, 80, 50);
				btn_cancel.sName = "取消";
			}
			FormatString.fs.Format("是否确定退出游戏？", iW - 40, 25);
			DrawMode.Frame1_BR(iX, iY, iW, iH);
			FormatString.fs.Draw(iX + 20, iY + 20);
			btn_ok.Draw();
			btn_cancel.Draw();
		}
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		// Touches are ignored until the game is initialised; after that a tapped button always
		// pops the dialog state.
		if (GmPlay.bInited == true)
		{
			if (btn_ok.ProcTouch(msg, x, y) && btn_ok.bCheck() == true)
			{
				XStat.x_stat.PopStat(1);
				PublicInterface.pi.Exit();
			}
			if (btn_cancel.ProcTouch(msg, x, y) && btn_cancel.bCheck() == true)
			{
				XStat.x_stat.PopStat(1);

			}
		}
		return false;
	}
}
