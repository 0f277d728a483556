/*
 * Singleton modal notice box. Open stores the text, shows the box and ends any map dialog. While
 * the box is shown, every touch is swallowed until a press followed by a release closes it.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.graphics.M3DFast;

import melvitra.mgm.FormatString;

import map.MapManager;

public class FrameMessage
{
	public static FrameMessage fm = new FrameMessage();
	public boolean bLock;
	public String sDetail;
	int iW = 300, iH = 200;
	int iX = (GmConfig.SCRW - iW) / 2;
	int iY = (GmConfig.SCRH - iH) / 2;
	M3DFast renderer = M3DFast.xm3f;
	public boolean bShow = false;

	FrameMessage()
	{
	}

	public void Open(String s)
	{
		sDetail = s;
		bShow = true;
		iW = GmConfig.SCRW / 2;
		iH = 200;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		iY = GmConfig.SCRH / 2 - 10;

		MapManager.mm.vbk.mapdialog.bDialoging = false;
		// bLock prevents closing until a fresh press arrives, so a release left over from the
		// opening touch does not close the box at once.
		bLock = true;
	}

	public void Draw()
	{
		if (bShow)
		{
			iW = 340;
			iH = 200;
			iX = (GmConfig.SCRW - iW) / 2;
			iY = (GmConfig.SCRH - iH) / 2 + 40;

			FormatString.fs.FormatEx(
					"#cffff00" + sDetail, iW - 40, 22, 1, 0xff000000, 25);
			iH = 200;
			// The height is at least 200 and grows to the text height plus 40 when the text is
			// longer.
			if (FormatString.fs.iH + 40 > iH)
			{
				iH = FormatString.fs.iH + 40;
			}
			iY = (GmConfig.SCRH - iH) / 2 + 40;
			DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
			FormatString.fs.Draw(iX + 20, iY + 20);
		}
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if (bShow == true)
		{
			// 1: pressed, 3: released
			if (msg == 1)
			{
				bLock = false;
			}
			if (msg == 3 && bLock == false)
			{
				bShow = false;
			}
			return true;
		}
		return false;
	}

}
