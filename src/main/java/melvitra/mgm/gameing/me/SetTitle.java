/*
 * Shows a centred 240x340 popup where the player picks one title from a list, or clears the
 * current title. getlist fills the list from a packet, and Draw paints the rows, highlighting the
 * selected one. ProcTouch moves the highlight; its two buttons either write the selected title or
 * an empty one into the player's role data, send it through GmProtocol and pop the popup state.
 * The selection index only makes sense after getlist has filled the list.
 */
package melvitra.mgm.gameing.me;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class SetTitle extends BaseClass
{
	XAnima pani;
	M3DFast pm3f;

	int iW;
	int iH;
	int iX;
	int iY;

	XButton btn_set;
	XButton btn_shadow;;

	String[] sTitles;
	int iCount;
	int iPoint;

	boolean bNoTitile;

	public SetTitle(XAnima ani)
	{
		pani = ani;
		pm3f = ani.pm3f;

		iW = 240;
		iH = 340;
		// Centres the frame; for example, on an 800-wide screen iX = (800 - 240) / 2 = 280.
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;

		btn_set = new XButton(GmPlay.xani_ui);
		btn_set.InitButton("统一中按钮2");
		btn_set.Move(iX+iW-70-20,iY+iH-40-20,70,40);
		btn_set.sName ="设置";
		btn_shadow = new XButton(GmPlay.xani_ui);
		btn_shadow.InitButton("统一中按钮2");
		btn_shadow.Move(iX + 20,iY + iH - 40 - 20,70,40);
		btn_shadow.sName ="隐藏";
		

		// Starts with room for 16 titles; getlist replaces the array only when a packet carries
		// more.
		sTitles = new String[16];
		iCount = 0;
		iPoint = -1;

		bNoTitile = false;
	}

	public void getlist(PackageTools packetBuffer)
	{
		// The first byte is read and dropped, so the count comes from the second byte.
		packetBuffer.GetNextByte();
		iCount = packetBuffer.GetNextByte();
		if (iCount > sTitles.length)
			sTitles = new String[iCount];
		for(int i = 0; i < iCount; i++)
			sTitles[i] = packetBuffer.GetNextString();
		bNoTitile = (iCount == 0);
	}

	public void Draw()
	{
		DrawMode.Frame2_MD(iX,iY,iW,iH);
		for(int i = 0; i < iCount; i++)
		{
			// Row i spans iY+20+30*i to 30 pixels below that, so row 2 covers iY+80 to iY+110; the
			// text sits 5 pixels into its row.
			if ( i == iPoint)
				M3DFast.xm3f.FillRect_2D(iX + 20,iY + 20 + i * 30,iX + iW - 20, iY + 20 + i * 30 + 30, 0xFFFFFF00);
			M3DFast.xm3f.DrawTextEx(iX + 20, iY + 20 + i * 30 + 5, sTitles[i], 0xFF000000, 20, 101, 1.0f, 1.0f, 0, 0, 0);
		}

		if (bNoTitile)
			M3DFast.xm3f.DrawTextEx(iX + 20, iY + 20, "没有可用称谓", 0xFF000000, 30, 101, 1.0f, 1.0f, 0, 0, 0);

		btn_set.Draw();
		btn_shadow.Draw();
	}

	public boolean ProcTouch(int msg,int x,int y)
	{
		boolean was = false;
		// Any touch message over a row moves the highlight, not only a press; the hit test uses
		// the same 30-pixel rows as Draw.
		for(int i = 0; i < iCount; i++)
		{
			if (XDefine.bInRect(x,y,iX + 20,iY + 20 + i * 30,iW - 40,30))
			{
				iPoint = i;
				break;
			}
		}
		// At most one button handles a touch; only when neither does can an outside press close
		// the popup.
		if (btn_shadow.ProcTouch(msg,x,y))
		{
			if (btn_shadow.bCheck())
			{
				// Clears the title locally and sends the fixed index 99 with an empty name.
				GmMe.me.rbs.sTitle = "";
				GmProtocol.pt.s_proctitle(99,"");
				XStat.x_stat.PopStat(1);
			}
			was = true;
		}
		else if (btn_set.ProcTouch(msg,x,y))
		{
			if (btn_set.bCheck())
			{
				// Skips the apply when nothing was picked (-1) or the index is past the current
				// count.
				if (iPoint >= 0 && iPoint < iCount)
				{
					GmMe.me.rbs.sTitle = sTitles[iPoint];
					GmProtocol.pt.s_proctitle(iPoint,sTitles[iPoint]);
					XStat.x_stat.PopStat(1);
				}
			}
			was = true;
		}
		else
		{
			// a press outside the frame closes it
			if (msg == 3 && ! XDefine.bInRect(x,y,iX,iY,iW,iH))
				XStat.x_stat.PopStat(1);
		}
		return was;
	}

}
