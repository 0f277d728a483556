/*
 * Shows a final notice box whose only button closes the game through PublicInterface.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;

import zero.Interface.PublicInterface;

public class KickOut extends BaseClass
{
	int iW = 300, iH = 200;
	int iX = (GmConfig.SCRW - iW) / 2;
	int iY = (GmConfig.SCRH - iH) / 2;
	public String sDetail = "点击确定关闭游戏";
	XButton btn_ok = null;

	public KickOut(XAnima ani)
	{
	}

	@Override
	public void Draw()
	{
		// The button is created on the first draw; until then, ProcTouch ignores touches.
		if (btn_ok == null)
		{
			btn_ok = new XButton(GmPlay.xani_ui);
			btn_ok.sName = "确定";
			// The button is centred horizontally: with a box width of 300 and a button width of 70
			// it starts 115 pixels into the box, 60 above its bottom.
			btn_ok.Move(iX + (iW - 70) / 2, iY + iH - 40 - 20, 70, 40);
			btn_ok.InitButton("亮蓝按钮");
		}
		M3DFast.xm3f.FillRect_2D(iX, iY, iX + iW, iY + iH, 0x80000000);
		M3DFast.xm3f.DrawRect_2D(iX, iY, iX + iW, iY + iH, 0xffffffff);
		FormatString.fs.Format("#cffff00" + sDetail, iW - 40, 20);
		FormatString.fs.Draw(iX + 20, iY + 20);
		btn_ok.Draw();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		if (btn_ok != null && btn_ok.ProcTouch(msg, x, y)
				&& btn_ok.bCheck() == true)
		{
			PublicInterface.pi.Exit();
		}
		return false;
	}
}
