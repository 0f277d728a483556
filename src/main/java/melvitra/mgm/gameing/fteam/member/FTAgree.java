/*
 * Lists players applying to join the team and lets the user accept or refuse one. Open fills a
 * ten-slot list from a packet, reusing the open view for state 4104 when there is one. ProcTouch
 * tracks the selected row in iPoint. Agree and refuse send the chosen player's rid, then replace
 * this view with state 10. When the next list packet arrives, Open pops state 10 and shows the
 * list again.
 */
package melvitra.mgm.gameing.fteam.member;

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

public class FTAgree extends BaseClass{

	//////////////////////////////////////////////////
	//数据部分
	
	_FTAGREE[] applist;
	int iAppCount;
	/**
	 * Index of the selected row, or -1 for none. The action buttons are drawn and tested only
	 * while 0 <= iPoint < iAppCount.
	 */
	int iPoint;
	
	//////////////////////////////////////////////////
	//资源部分

	XAnima pani;
	M3DFast renderer;

	//////////////////////////////////////////////////
	//绘制部分

	int iW,iH;
	int iX,iY;

	XButtonEx1 btn_refuse;
	XButtonEx1 btn_agree;
	XButtonEx1 btn_watch;
	XButtonEx1 btn_close;
	
	public static void Open(PackageTools packetBuffer)
	{
		// State 10 is the one agree and refuse push after sending. Popping it here lets this list
		// come back on top instead of stacking above it.
		if(XStat.x_stat.iXStat == 10)
		{
			XStat.x_stat.PopStat(1);
		}
		FTAgree fta;
		if(XStat.x_stat.iXStat == 4104)
		{
			fta = (FTAgree)XStat.x_stat.oCurrentView;
		}else{
			fta = (FTAgree)XStat.x_stat.PushStat(4104);
			fta.applist = new _FTAGREE[10];
			for(int i = 0; i < 10; i++)
			{
				fta.applist[i] = new _FTAGREE();
			}
		}
		// The fields are read in the packet's order: count, then rid, online, name and lev per
		// entry. Any change to that order breaks parsing of all later entries.
		fta.iAppCount = packetBuffer.GetNextInt();
		for(int i = 0; i < fta.iAppCount; i++)
		{
			fta.applist[i].rid = packetBuffer.GetNextInt();
			fta.applist[i].online = packetBuffer.GetNextByte();
			fta.applist[i].name = packetBuffer.GetNextString();
			fta.applist[i].lev = packetBuffer.GetNextInt();
		}
		// The selection is cleared on every refresh, because the row under the old index may now
		// be a different player.
		fta.iPoint = -1;
	}

	public FTAgree(XAnima ani)
	{
		pani = ani;
		renderer = ani.pm3f;
		
		iW = 400;
		iH = 420;

		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		// After being centred, the panel is shifted 30 pixels right and down.
		iX += 30;
		iY += 30;

		btn_refuse = new XButtonEx1(GmPlay.xani_ui3);
		// Refuse sits bottom-left and agree bottom-right on the same row, with watch one row lower
		// under agree.
		btn_refuse.Move(iX+20, iY+iH-50-15-50, 117, 40);
		btn_refuse.InitButton("统一按钮1");
		btn_refuse.sName = "拒绝";

		btn_agree = new XButtonEx1(GmPlay.xani_ui3);
		btn_agree.Move(iX+iW-117-20, iY+iH-50-15-50, 117, 40);
		btn_agree.InitButton("统一按钮1");
		btn_agree.sName = "同意";

		btn_watch = new XButtonEx1(GmPlay.xani_ui3);
		btn_watch.Move(iX+iW-117-20, iY+iH-50-15, 117, 40);
		btn_watch.InitButton("统一按钮1");
		btn_watch.sName = "查看";

		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	//绘制函数
	@Override
	public void Draw()
	{
		//装饰部分
		DrawMode.ui3_DefineFrame(iX,iY,iW,iH);
		renderer.DrawText_2(iX+iW/2,iY+15, "申请列表", 0xffffc800, 40, 0x65, 1.0f, 1.0f, 0, -2, 0, 2, 0xff000000);
		
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, 240);

		//文字
		for(int i = 0; i < iAppCount; i++)
		{
			// Rows are 20 pixels apart, starting at iY+80. The selected row gets a blue bar behind
			// its name and level.
			if(i == iPoint)
				renderer.FillRect_2D(iX+40, iY+80+i*20, iX+iW-40, iY+80+i*20+20, 0xff0000ff);
			renderer.DrawTextEx(iX+40, iY+80+i*20, applist[i].name, 0xffffffff, 20, 0x65, 1.0f, 1.0f, 0, 0, 0);
			renderer.DrawTextEx(iX+iW-40, iY+80+i*20, "Lv."+applist[i].lev, 0xffffffff, 20, 0x65, 1.0f, 1.0f, 0, -3, 0);
		}
		
		//拒绝
		//同意
		//查看
		if(iPoint>=0 && iPoint<iAppCount)
		{
			btn_agree.Draw();
			btn_refuse.Draw();
			btn_watch.Draw();
		}

		//关闭
		btn_close.Draw();
	}
	
	//触摸事件
	@Override
	public boolean ProcTouch(int msg,int x,int y)
	{
		// Close is tested first, so it always works, whatever is selected.
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		if(iPoint>=0 && iPoint<iAppCount)
		{
			if(btn_agree.ProcTouch(msg, x, y))
			{
				if(btn_agree.bCheck())
				{
					GmProtocol.pt.s_FTAgree(0, applist[iPoint].rid);
					XStat.x_stat.PopStat(1);
					XStat.x_stat.PushStat(10);
				}
				return true;
			}
			if(btn_refuse.ProcTouch(msg, x, y))
			{
				if(btn_refuse.bCheck())
				{
					GmProtocol.pt.s_FTAgree(1, applist[iPoint].rid);
					XStat.x_stat.PopStat(1);
					XStat.x_stat.PushStat(10);
				}
				return true;
			}
		}
		// The list area runs from iY+60 with height iH-160. A touch inside it selects the row slot
		// it falls in: for example, a touch at iY+125 lands in slot 2, which covers iY+120 to
		// iY+140. A touch in the area but between slots keeps the old selection, and a touch
		// outside the area clears it.
		if(XDefine.bInRect(x, y, iX+20, iY+60, iW-40, iH-160))
		{
			for(int i = 0; i < 10; i++)
			if(XDefine.bInRect(x, y, iX+40, iY+80+i*20, iW-40, 20))
			{
				iPoint = i;
			}
		}else{
			iPoint = -1;
		}
		// Touches anywhere on the panel are reported as handled. This keeps them from reaching
		// views beneath it.
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
