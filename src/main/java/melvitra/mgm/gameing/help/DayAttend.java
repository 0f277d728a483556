/*
 * Shows a weekly sign-in window with a seven-day list and each day's sign-in mark, the player's
 * activity against the sign-in threshold, and a list of cumulative rewards. Open pushes the window
 * state and fills it from a server packet. Draw renders from those fields and counts signed days,
 * and ProcTouch sends the sign-in request when activity is high enough.
 */
package melvitra.mgm.gameing.help;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

public class DayAttend extends BaseClass{

	int iWeek;
	int iFlag19;
	int iAct,iNeedAct;
	
	int iGiveCount;
	int[] iNeedDay;
	String[] sGiveDetail;
	
	XAnima pani;
	M3DFast renderer;
	int iW,iH;
	int iX,iY;
	XButton btn_get;
	
	public static void Open(PackageTools ptGame)
	{
		// Packet order: week byte, sign-in bit flags, current activity, required activity, reward
		// count, then that many pairs of a byte and a string.
		DayAttend da = (DayAttend)XStat.x_stat.PushStat(3260);
		
		da.iWeek = ptGame.GetNextByte();
		da.iFlag19 = ptGame.GetNextInt();	
		da.iAct = ptGame.GetNextInt();
		da.iNeedAct = ptGame.GetNextInt();
		
		int iCount = ptGame.GetNextByte();
		// The reward count is capped by the six slots allocated in the constructor.
		da.iGiveCount = Math.min(iCount, Math.min(da.iNeedDay.length, da.sGiveDetail.length));
		
		for(int i = 0; i < iCount; i++)
		{
			int iNeed = ptGame.GetNextByte();
			String sDetail = ptGame.GetNextString();
			// Every pair is still read so the packet cursor stays aligned; only the first
			// iGiveCount pairs are kept, so 8 sent gives 6 stored.
			if(i < da.iGiveCount)
			{
				da.iNeedDay[i] = iNeed;
				da.sGiveDetail[i] = sDetail;
			}
		}
	}
	
	public DayAttend(XAnima ani)
	{
		pani = ani;
		renderer = ani.pm3f;
		
		iW = 460; iH = 350;
		
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		
		btn_get = new XButton(GmPlay.xani_ui);
		btn_get.InitButton("统一大按钮2");
		btn_get.Move(iX + iW - 60 - 5, iY, 60, 60);
		btn_get.sName = "签到";
		
		
		iNeedDay = new int[6];
		sGiveDetail = new String[6];		
		
	}
	
	@Override
	public void Draw()
	{
		int i,j;
		
		DrawMode.Frame2_MD(iX, iY, iW, iH);
		
		int offx,offy;
		int offw,offh;
		
		offx = iX + 20;
		offy = iY + 20;
		offw = 200;
		offh = 230;
		M3DFast.xm3f.FillRect_2D(offx, offy, offx + offw, offy + offh, 0x20000000);
		
		int k,m;
		// k is today's row: a week value of 0 maps to row 7, any other value keeps its number.
		if(iWeek == 0) k = 7;
		else k = iWeek;
		
		m = 0;
		
		String s;

		for(i = 0; i < 7; ++i)
		{
			// Bit i of iFlag19 belongs to day i, but bit 0 is drawn in row 7; rows 1..7 sit at y
			// offset (j - 1) * 30. With iWeek 3, rows 1-2 show their mark, row 3 is highlighted as
			// today and rows 4-7 show only the name.
			if(i == 0) j = 7;
			else j = i;
			if(j < k)
			{
				M3DFast.xm3f.DrawTextEx(offx + 10, offy + 10 + j * 30 - 30, "周" + GameData.sWeek[j], 0xff000000, 20, 101, 1.0f, 1.0f, 0, 0, 0);
				if((iFlag19&(1<<i)) == 0)
				{
					M3DFast.xm3f.DrawTextEx(offx + 10 + 120, offy + 10 + j * 30 - 30, "未签到", 0xffff0000, 20, 101, 1.0f, 1.0f, 0, 0, 0);
				}
				else
				{
					M3DFast.xm3f.DrawTextEx(offx + 10 + 120, offy + 10 + j * 30 - 30, "已签到", 0xff00ff00, 20, 101, 1.0f, 1.0f, 0, 0, 0);
					m++;
				}
			}
			else if(k == j)
			{
				M3DFast.xm3f.FillRect_2D(offx + 10, offy + 10 + j * 30 - 30, 
						offx + offw - 10, offy + 10 + j * 30 - 30 + 20, 0x20000000);
				M3DFast.xm3f.DrawTextEx(offx + 10, offy + 10 + j * 30 - 30, "周" + GameData.sWeek[j], 0xff000000, 20, 101, 1.0f, 1.0f, 0, 0, 0);
				if((iFlag19&(1<<i)) != 0)
				{
					M3DFast.xm3f.DrawTextEx(offx + 10 + 120, offy + 10 + j * 30 - 30, "已签到", 0xff00ff00, 20, 101, 1.0f, 1.0f, 0, 0, 0);
					m++;
				}
			}
			else{
				M3DFast.xm3f.DrawTextEx(offx + 10, offy + 10 + j * 30 - 30, "周" + GameData.sWeek[j], 0xff000000, 20, 101, 1.0f, 1.0f, 0, 0, 0);
			}
		}	
		
		offy += offh;
		
		M3DFast.xm3f.DrawTextEx(offx + 10, offy + 10, "当前活跃度" + iAct, 0xff000000, 30, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(offx + 10, offy + 50, "活跃度达到" + iNeedAct + "可签到", 0xff000000, 20, 101, 1.0f, 1.0f, 0, 0, 0);

		offx += 200 + 20;
		offy = iY + 20;
		M3DFast.xm3f.FillRect_2D(offx, offy, offx + offw, offy + offh, 0x20000000);

		// The #c colour and #e tokens are FormatString markup; the text is wrapped at width 180.
		s = "#cffff00本周已累计签到" + m + "次#e#e#c000000";
		for(i = 0; i < iGiveCount; i++)
		{
			s += "累计签到" + iNeedDay[i] + "次可获得:#e" + sGiveDetail[i];
			s += "#e#e";
		}
		
		FormatString.fs.Format(s, 180, 20);
		FormatString.fs.Draw(offx + 10, offy + 10);

		offy += offh;
		// This replaces the constructor's position every frame, so touches hit where the last Draw
		// put the button.
		btn_get.Move(offx + offw / 2 - 40, offy + 20, 80, 50);
		btn_get.Draw();
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		boolean bPro = false;
		if(btn_get.ProcTouch(msg, x, y))
		{
			bPro = true;
			if(btn_get.bCheck())
			{
				if(iAct < iNeedAct)
				{
					EasyMessage.easymsg.AddMessage("活跃度未达不能签到");
				}
				else{
					// Request type 3 is sent with an empty code, and the window closes without
					// waiting for a reply.
					GmProtocol.pt.s_GetCodeReward(3, "");
					XStat.x_stat.PopStat(1);
				}
			}
		}
		else if(msg == 3)
		{
			// A msg 3 outside the window closes it; only button touches are reported as handled.
			if(XDefine.bInRect(x, y, iX, iY, iW, iH) == false)
			{
				XStat.x_stat.PopStat(1);
			}
		}
		return bPro;
	}

}
