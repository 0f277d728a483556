/*
 * Shows one team's details panel and its management actions. Open reads a reply packet into the
 * view, reusing it when the state is already 4101 or pushing a new one. Draw lays out the stats,
 * and adds the fund, no-war and reputation buttons only when MyFT.mft.iFTJob is 0; every job gets
 * the dismiss-or-leave button and close. Confirmed actions are split across two calls: ProcTouch
 * starts a Confirm1 dialog, and Draw polls Confirm1.end for that dialog and sends
 * GmProtocol.s_FTOperate once bConfirm is set.
 */
package melvitra.mgm.gameing.fteam.manage;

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
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.fteam.MyFT;

public class FTFrame extends BaseClass
{
	int iSw;
	/**
	 * Reputation offered for claiming; btn_sw is drawn and takes touches only while this is
	 * positive.
	 */
	int iSwAdd;
	int iRid;
	int iRank;
	int iWin;
	int iLost;
	int iGiveup;
	int iRy;
	int iMoney;
	/**
	 * 0 means no-war is off and any other value means on; Draw toggles it after confirmation.
	 */
	int iNoWar;
	String sName;
	String sLeader;

	XAnima anima;
	M3DFast renderer;

	int iW, iH;
	int iX, iY;

	XButtonEx1 btn_putin;
	XButtonEx1 btn_getout;
	XButtonEx1 btn_nowar;
	XButtonEx1 btn_sw;
	XButtonEx1 btn_dismiss;
	XButtonEx1 btn_close;

	public static void Open(PackageTools packetBuffer)
	{
		FTFrame ftf;
		if (XStat.x_stat.iXStat == 4101)
		{
			ftf = (FTFrame)XStat.x_stat.oCurrentView;
		}
		else
		{
			ftf = (FTFrame)XStat.x_stat.PushStat(4101);
		}
		// Fields are read in a fixed order that must match the packet: name, rank, money, win,
		// lost, giveup, sw, swadd, ry, nowar, leader, rid.
		ftf.sName = packetBuffer.GetNextString();
		ftf.iRank = packetBuffer.GetNextInt();
		ftf.iMoney = packetBuffer.GetNextInt();
		ftf.iWin = packetBuffer.GetNextInt();
		ftf.iLost = packetBuffer.GetNextInt();
		ftf.iGiveup = packetBuffer.GetNextInt();
		ftf.iSw = packetBuffer.GetNextInt();
		ftf.iSwAdd = packetBuffer.GetNextInt();
		ftf.iRy = packetBuffer.GetNextInt();
		ftf.iNoWar = packetBuffer.GetNextInt();
		ftf.sLeader = packetBuffer.GetNextString();
		ftf.iRid = packetBuffer.GetNextInt();
	}
	
	public FTFrame(XAnima a)
	{
		anima = a;
		renderer = a.pm3f;
		iW = 400;
		iH = 440;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		btn_putin = new XButtonEx1(GmPlay.xani_ui3);
		// The 400 by 440 frame is centred, and its buttons form rows 155, 105 and 55 above the
		// lower edge. The left column starts at iX + 20, and the right column ends 20 before the
		// right edge.
		btn_putin.Move(iX + 20, iY + iH - 55 - 50 - 50, 140, 40);
		btn_putin.InitButton("统一按钮4");
		btn_putin.sName = "存入资金";

		btn_getout = new XButtonEx1(GmPlay.xani_ui3);
		btn_getout.Move(iX + iW - 140 - 20, iY + iH - 55 - 50 - 50, 140, 40);
		btn_getout.InitButton("统一按钮4");
		btn_getout.sName = "提取资金";

		btn_nowar = new XButtonEx1(GmPlay.xani_ui3);
		btn_nowar.Move(iX + 20, iY + iH - 55 - 50, 140, 40);
		btn_nowar.InitButton("统一按钮4");
		btn_nowar.sName = "免战";

		btn_sw = new XButtonEx1(GmPlay.xani_ui3);
		btn_sw.Move(iX + iW - 140 - 20, iY + iH - 55 - 50, 140, 40);
		btn_sw.InitButton("统一按钮4");
		btn_sw.sName = "领取声望";


		btn_dismiss = new XButtonEx1(GmPlay.xani_ui3);
		btn_dismiss.Move(iX + iW - 140 - 20, iY + iH - 55, 140, 40);
		btn_dismiss.InitButton("统一按钮4");
		// The label is chosen once, from the job at construction time.
		if (MyFT.mft.iFTJob == 0) btn_dismiss.sName = "解散战队";
		else btn_dismiss.sName = "退出战队";

		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX + iW - 30, iY - 20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	@Override
	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		renderer.DrawText_2(iX + iW / 2, iY + 15, sName, 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, -16777216);
		DrawMode.Frame1_BR(iX + 20, iY + 60, iW - 40, iH - 230);
		DrawMode.Data1_BR(iX + 40, iY + 80, "队长", sLeader, 40, 110);
		DrawMode.Data1_BR(iX + 40 + 180, iY + 80, "ID", "" + iRid, 40, 110);

		DrawMode.Data1_BR(iX + 40, iY + 80 + 30, "荣誉", "" + iRy, 40, 110);
		DrawMode.Data1_BR(iX + 40 + 180, iY + 80 + 30, "声望", "" + iSw, 40, 110);

		// A rank of 100000 or more shows 暂无 in place of a number.
		if (iRank >= 100000)
		DrawMode.Data1_BR(iX + 40, iY + 80 + 60, "战队排名", "暂无", 80, 70);
		else
		DrawMode.Data1_BR(iX + 40, iY + 80 + 60, "战队排名", "" + iRank, 80, 70);
		DrawMode.Data1_BR(iX + 40 + 180, iY + 80 + 60, "胜利场次", "" + iWin, 80, 70);

		DrawMode.Data1_BR(iX + 40, iY + 80 + 90, "失败场次", "" + iLost, 80, 70);
		DrawMode.Data1_BR(iX + 40 + 180, iY + 80 + 90, "放弃场次", "" + iGiveup, 80, 70);

		DrawMode.Data1_BR(iX + 40, iY + 80 + 150, "战队资金", "" + iMoney, 80, 200);

		if (MyFT.mft.iFTJob == 0)
		{
			btn_putin.Draw();
			btn_getout.Draw();
			if (iNoWar == 0) btn_nowar.sName = "免战：关";
			else btn_nowar.sName = "免战：开";
			btn_nowar.Draw();
			if (iSwAdd > 0)
			{
				btn_sw.Draw();
				// The reputation dialog is polled only inside this branch, so it is acted on only
				// while iSwAdd is positive and the job is 0.
				if (Confirm1.end(Confirm1.CONFIRM_SWADD))
				{
					if (Confirm1.bConfirm)
					{
						GmProtocol.pt.s_FTOperate(4, iSwAdd, 0);
						// Zeroing the local count hides the button on the next Draw.
						iSwAdd = 0;
					}
				}
			}
			if (Confirm1.end(Confirm1.CONFIRM_NOWAR))
			{
				if (Confirm1.bConfirm)
				{
					// The local flag flips first, and its new value is what gets sent with
					// operation 3, so a flag of 0 becomes 1 and the request carries 1.
					if (iNoWar == 0) iNoWar = 1;
					else iNoWar = 0;
					GmProtocol.pt.s_FTOperate(3, iNoWar, 0);
				}
			}
		}
		btn_dismiss.Draw();
		// One dialog id serves both the dismiss and leave prompts. The current job is sent with
		// operation 5 and the view is then popped.
		if (Confirm1.end(Confirm1.CONFIRM_FTDISMISS))
		{
			if (Confirm1.bConfirm)
			{
				GmProtocol.pt.s_FTOperate(5, MyFT.mft.iFTJob, 0);
				XStat.x_stat.PopStat(1);
			}
		}
		btn_close.Draw();
	}


	@Override
	public boolean ProcTouch(int id, int ex, int ey)
	{
		// The owner-only buttons take touches only for job 0, matching what Draw shows.
		if (MyFT.mft.iFTJob == 0)
		{
	    	if (btn_putin.ProcTouch(id, ex, ey))
	    	{
	    		if (btn_putin.bCheck())
	    		{
	    			// A deposit is refused at 20000000 or more; otherwise FTPutIn receives the
	    			// current funds.
	    			if (iMoney >= 20000000)
	    			{
	    				EasyMessage.easymsg.AddMessage("战队资金已达2000万");
	    			}
	    			else
	    			{
	    				FTPutIn.Open(iMoney);
	    			}
	    		}
	    		return true;
	    	}
	    	if (btn_getout.ProcTouch(id, ex, ey))
	    	{
	    		if (btn_getout.bCheck())
	    		{
	    			// The bound is inclusive, so 1000000 shows the message while 1000001 opens
	    			// FTGetOut.
	    			if (iMoney <= 1000000)
	    			{
	    				EasyMessage.easymsg.AddMessage("战队资金不能低于100万");
	    			}
	    			else
	    			{
	    				FTGetOut.Open(iMoney);
	    			}
	    		}
	    		return true;
	    	}

	    	if (btn_nowar.ProcTouch(id, ex, ey))
	    	{
	    		if (btn_nowar.bCheck())
	    		{
	    			Confirm1.start(Confirm1.CONFIRM_NOWAR,
	    					"每天20:00:00~24:00:00之间可切换免战状态#e" +
	    					"免战开启后，可免受其他战队的挑战(每天0点将扣除10万战队资金)#e" +
	    					"是否确定切换免战状态？");
	    		}
	    		return true;
	    	}

	    	if (iSwAdd > 0 && btn_sw.ProcTouch(id, ex, ey))
	    	{
	    		if (btn_sw.bCheck())
	    		{
	    			Confirm1.start(Confirm1.CONFIRM_SWADD,
	    					"每天18:00:00之前可领取当日战队声望奖励#e" +
	    					"当前可领" + iSwAdd + "点战队声望#e是否确定领取？");
	    		}
	    		return true;
	    	}
		}
    	// The prompt text depends on the job, but both prompts use CONFIRM_FTDISMISS, which Draw
    	// handles for every job.
    	if (btn_dismiss.ProcTouch(id, ex, ey))
    	{
    		if (btn_dismiss.bCheck())
    		{
    			if (MyFT.mft.iFTJob == 0)
    			{
    				Confirm1.start(Confirm1.CONFIRM_FTDISMISS,
    						"战队解散后，战队资金将消失#e是否确定解散战队？");
    			}
    			else
    			{
    				Confirm1.start(Confirm1.CONFIRM_FTDISMISS,
    						"是否确定离开战队？");
    				
    			}
    		}
    		return true;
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
    		// Touches inside the frame count as handled even when no button was hit.
    		retval = XDefine.bInRect(ex, ey, iX, iY, iW, iH);
    	}
		return retval;
	}
}
