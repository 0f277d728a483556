/*
 * Shows a paged team leaderboard of up to ten entries in two columns of five slots, and drives
 * challenges against those teams. Open reads a reply packet into the view. It reuses the view when
 * the state is already 4105; otherwise it pushes a new view and gives it ten empty entries.
 * readFTInfo fills three static fields that every instance reads. Draw decides the fight button's
 * label and visibility from iNoWar, iFTStat, iDFid and the selected slot, and ProcTouch repeats
 * those tests before acting, so the two must change together.
 */
package melvitra.mgm.gameing.fteam;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class FTRank extends BaseClass
{
	/**
	 * These are static, so they outlive any one view, and only readFTInfo sets them. A nonzero
	 * iDFid marks the team already challenged: Draw tags that entry and turns the fight button
	 * into a cancel.
	 */
	static int iDFid;
	static int iDMoney;
	static int iFTStat;
	int iCount;
	int iMyRank;
	int iNoWar;
	int iPage;
	/**
	 * Selected slot, 0 to 9, or -1 for none; it indexes ranklist only after a check against
	 * iCount.
	 */
	int iPoint;
	_FTRANK ranklist[];
	XAnima anima;
	M3DFast renderer;

	int iW, iH;
	int iX, iY;

	XButtonEx1 btn_pageup;
	XButtonEx1 btn_pagedown;
	XButtonEx1 btn_fight;
	XButtonEx1 btn_close;
	
	/**
	 * Reads three ints in the order iFTStat, iDFid, iDMoney, which must match the packet layout.
	 */
	public static void readFTInfo(PackageTools packetBuffer)
	{
		iFTStat = packetBuffer.GetNextInt();
		iDFid = packetBuffer.GetNextInt();
		iDMoney = packetBuffer.GetNextInt();
	}
	
	public static void Open(PackageTools packetBuffer)
	{
		if (XStat.x_stat.iXStat == 10) {
			XStat.x_stat.PopStat(1);
		}
		FTRank ftr;
		if (XStat.x_stat.iXStat == 4105)
		{
			ftr = (FTRank)XStat.x_stat.oCurrentView;
		}
		else
		{
			ftr = (FTRank)XStat.x_stat.PushStat(4105);
			// Entries are allocated only for a new view; a reused view overwrites its existing
			// entries.
			ftr.ranklist = new _FTRANK[10];
			for (int i = 0; i < 10; i++)
			{
				ftr.ranklist[i] = new _FTRANK();
			}
		}
		ftr.iNoWar = packetBuffer.GetNextInt();
		ftr.iMyRank = packetBuffer.GetNextInt();
		ftr.iPage = packetBuffer.GetNextInt();
		int count = packetBuffer.GetNextInt();
		// Clamps the count to the ten preallocated entries, so a reply claiming 12 fills slots 0
		// to 9, and a negative count gives an empty page.
		if (count < 0) count = 0;
		if (count > ftr.ranklist.length) count = ftr.ranklist.length;
		ftr.iCount = count;
		for (int i = 0; i < ftr.iCount; i++)
		{
			ftr.ranklist[i].rank = packetBuffer.GetNextInt();
			ftr.ranklist[i].fid = packetBuffer.GetNextInt();
			ftr.ranklist[i].name = packetBuffer.GetNextString();
			ftr.ranklist[i].leader = packetBuffer.GetNextString();
			ftr.ranklist[i].nowar = packetBuffer.GetNextInt();
		}
		// Clears the selection, because slot numbers now point at the new page's entries.
		ftr.iPoint = -1;
	}
	
	public FTRank(XAnima a)
	{
		anima = a;
		renderer = a.pm3f;
		// The 600 by 455 frame is centred on screen. The three bottom buttons sit 65 above its
		// lower edge, and the fight button starts at iX + 242 so its 117 width is centred. The
		// close button straddles the top-right corner.
		iW = 600;
		iH = 455;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		btn_pageup = new XButtonEx1(GmPlay.xani_ui3);
		btn_pageup.Move(iX + 20, iY + iH - 50 - 15, 117, 40);
		btn_pageup.InitButton("统一按钮1");
		btn_pageup.sName = "上一页";
		btn_pagedown = new XButtonEx1(GmPlay.xani_ui3);
		btn_pagedown.Move(iX + iW - 117 - 20, iY + iH - 50 - 15, 117, 40);
		btn_pagedown.InitButton("统一按钮1");
		btn_pagedown.sName = "下一页";
		btn_fight = new XButtonEx1(GmPlay.xani_ui3);
		btn_fight.Move(iX + iW / 2 - 58, iY + iH - 50 - 15, 117, 40);
		btn_fight.InitButton("统一按钮1");
		btn_fight.sName = "挑战";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX + iW - 30, iY - 20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	@Override
	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		renderer.DrawText_2(iX + iW / 2, iY + 15, "战队排行", 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, -16777216);
		
		// Every slot gets a background even past iCount. A selected slot's fill wins over the
		// own-team fill, which is tested only for filled slots. For i = 7, x = iX + 20 + 300 and y
		// = iY + 60 + 130.
		for (int i = 0; i < 10; i++)
		{
			int x = iX + 20 + (i / 5) * iW / 2;
			int y = iY + 60 + (i % 5) * 65;
			if (iPoint == i) renderer.FillRect_2D(x, y, x + iW / 2 - 40, y + 60, 0x80000080);
			else if (i < iCount && ranklist[i].fid == MyFT.mft.iFTid) renderer.FillRect_2D(x, y, x + iW / 2 - 40, y + 60, 0x80008000);
			else renderer.FillRect_2D(x, y, x + iW / 2 - 40, y + 60, 0x80000000);
		}
		int w = iW / 2 - 40;
		for (int i = 0; i < iCount; i++)
		{
			int x = iX + 20 + (i / 5) * iW / 2;
			int y = iY + 60 + (i % 5) * 65;
			renderer.DrawText_2(x + 15, y + 30, "" + ranklist[i].rank, 0xffffc800, 50, 101, 1, 1, 0, 0, -2, 2, -16777216);
			renderer.DrawTextEx(x + w - 10, y + 5, "队名:" + ranklist[i].name, 0xffffffff, 20, 101, 1, 1, 0, -3, 0);
			renderer.DrawTextEx(x + w - 10, y + 5 + 30, "队长:" + ranklist[i].leader, 0xffffffff, 20, 101, 1, 1, 0, -3, 0);
			if (ranklist[i].nowar > 0) M3DFast.xm3f.DrawTextEx(w / 2 + x - 50, y + 30 - 25, "免战", 0xffff0000, 50, 101, 1, 1, 30, x + w / 2, y + 30); 
			if (ranklist[i].fid == iDFid) M3DFast.xm3f.DrawTextEx(w / 2 + x - 50, y + 30 - 25, "挑战", 0xffff0000, 50, 101, 1, 1, 30, x + w / 2, y + 30); 
		}
		// With no-war on, plain text replaces the fight button and ProcTouch ignores that button
		// too. Any iFTStat other than 1 or 2 shows no button at all.
		if (iNoWar > 0)
		{
			renderer.DrawTextEx(btn_fight.iX, btn_fight.iY, "免战中", 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
		}
		else
		{
			if (iFTStat == 2)
			{
				btn_fight.sName = "挑战查询";
				btn_fight.Draw();
			}
			else if (iFTStat == 1)
			{
				if (iDFid == 0)
				{
					btn_fight.sName = "发起挑战";
					// A challenge needs a selected, filled slot that ranks better (a smaller
					// number) than iMyRank, is not the player's own team, and is not under nowar;
					// ProcTouch checks the same conditions.
					if (iPoint >= 0 && iPoint < iCount &&
						ranklist[iPoint].rank < iMyRank &&
						ranklist[iPoint].fid != MyFT.mft.iFTid &&
						ranklist[iPoint].nowar == 0)
					{
						btn_fight.Draw();
					}
				}
				else
				{
					btn_fight.sName = "取消挑战";
					btn_fight.Draw();
				}
			}
		}
		btn_pageup.Draw();
		btn_pagedown.Draw();
		btn_close.Draw();
	}


	@Override
	public boolean ProcTouch(int id, int ex, int ey)
	{
		if (iNoWar <= 0 && iFTStat == 2)
		{
			if (btn_fight.ProcTouch(id, ex, ey))
			{
				if (btn_fight.bCheck())
				{
					GmProtocol.pt.s_FTChallenge(3, 0, 0);
				}
				return true;
			}
		}
		else if (iNoWar <= 0 && iFTStat == 1)
		{
			if (iDFid == 0)
			{
				// The button's own ProcTouch comes last in the chain, so it sees the touch only
				// when the entry qualifies.
				if (iPoint >= 0 && iPoint < iCount &&
					ranklist[iPoint].rank < iMyRank &&
					ranklist[iPoint].fid != MyFT.mft.iFTid &&
					ranklist[iPoint].nowar == 0 &&
					btn_fight.ProcTouch(id, ex, ey))
				{
					if (btn_fight.bCheck())
					{
						FTChallenge.Open(ranklist[iPoint].name, ranklist[iPoint].fid);
					}
					return true;
				}
			}
			else
			{
				if (btn_fight.ProcTouch(id, ex, ey))
				{
					if (btn_fight.bCheck())
					{
						GmProtocol.pt.s_FTChallenge(2, 0, 0);
					}
					return true;
				}
			}
		}
		// A page asks again as 战队排行 does, with the page in the last value; Open reads the reply
		// into this view. A short page is the last.
		if (btn_pageup.ProcTouch(id, ex, ey))
		{
			if (btn_pageup.bCheck() && iPage > 0)
			{
				GmProtocol.pt.s_FTChallenge(0, 100000, iPage - 1);
			}
			return true;
		}
		if (btn_pagedown.ProcTouch(id, ex, ey))
		{
			if (btn_pagedown.bCheck() && iCount >= 10)
			{
				GmProtocol.pt.s_FTChallenge(0, 100000, iPage + 1);
			}
			return true;
		}
		// Any touch not taken by the buttons above reselects; a touch outside every slot leaves
		// iPoint at -1.
		iPoint = -1;
		for (int i = 0; i < 10; i++)
		{
			int x = iX + 20 + (i / 5) * iW / 2;
			int y = iY + 60 + (i % 5) * 65;
			if (XDefine.bInRect(ex, ey, x, y, iW / 2 - 40, 60))
			{
				iPoint = i;
			}
		}
		boolean retval;
    	if (btn_close.ProcTouch(id, ex, ey))
    	{
    		if (btn_close.bCheck())
    		{
    			XStat.x_stat.PopStat(1);
    		}
    		retval = true;
    	}
    	else
    	{
    		retval = XDefine.bInRect(ex, ey, iX, iY, iW, iH);
    	}
		return retval;
	}
}
