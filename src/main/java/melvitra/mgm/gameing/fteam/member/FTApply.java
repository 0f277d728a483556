/*
 * Browses teams a page of ten at a time and sends a join request for the selected one. Open fills
 * or refreshes the view for state 4102 from a packet holding the page number and entries. Draw
 * numbers the rows by page and moves the apply button next to the selected row. ProcTouch handles
 * selection, applying and paging. Paging requests a new page from the server and waits for Open to
 * refresh the list.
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
import melvitra.mgm.frame.EasyMessage;

public class FTApply extends BaseClass{

	//////////////////////////////////////////////////
	//数据部分
	
	_FTAPPLIST[] ftlist;
	int iFtCount;
	/**
	 * Zero-based page index. Open overwrites it with the page number the packet reports.
	 */
	int iPage;
	int iPoint;
	
	//////////////////////////////////////////////////
	//资源部分

	XAnima pani;
	M3DFast renderer;

	//////////////////////////////////////////////////
	//绘制部分

	int iW,iH;
	int iX,iY;

	XButtonEx1 btn_pageup;
	XButtonEx1 btn_pagedown;
	XButtonEx1 btn_apply;
	XButtonEx1 btn_close;
	
	public static void Open(PackageTools packetBuffer)
	{
		FTApply fta;
		if(XStat.x_stat.iXStat == 4102)
		{
			fta = (FTApply)XStat.x_stat.oCurrentView;
		}else{
			fta = (FTApply)XStat.x_stat.PushStat(4102);
			fta.ftlist = new _FTAPPLIST[10];
			for(int i = 0; i < 10; i++)
			{
				fta.ftlist[i] = new _FTAPPLIST();
			}
		}
		// The fields are read in packet order: page as a short, count as a byte, then fid, rank,
		// name and header per entry.
		fta.iPage = packetBuffer.GetNextShort();
		fta.iFtCount = packetBuffer.GetNextByte();
		for(int i = 0; i < fta.iFtCount; i++)
		{
			fta.ftlist[i].fid = packetBuffer.GetNextInt();
			fta.ftlist[i].rank = packetBuffer.GetNextInt();
			fta.ftlist[i].name = packetBuffer.GetNextString();
			fta.ftlist[i].header = packetBuffer.GetNextString();
		}
		// The selection is reset on every page refresh, so a selection never carries over to a
		// different team.
		fta.iPoint = -1;
	}

	public FTApply(XAnima ani)
	{
		pani = ani;
		renderer = ani.pm3f;
		
		iW = 400;
		iH = 400;

		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;

		btn_pageup = new XButtonEx1(GmPlay.xani_ui3);
		btn_pageup.Move(iX+20, iY+iH-50-15, 117, 40);
		btn_pageup.InitButton("统一按钮1");
		btn_pageup.sName = "上一页";

		btn_pagedown = new XButtonEx1(GmPlay.xani_ui3);
		btn_pagedown.Move(iX+iW-117-20, iY+iH-50-15, 117, 40);
		btn_pagedown.InitButton("统一按钮1");
		btn_pagedown.sName = "下一页";

		btn_apply = new XButtonEx1(GmPlay.xani_ui3);
		// This starting spot is only a placeholder. Draw moves the button onto the selected row
		// before it is ever drawn or tested.
		btn_apply.Move(iX+iW-117-20, iY+iH-50-15, 117, 40);
		btn_apply.InitButton("统一按钮1");
		btn_apply.sName = "申请";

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
		renderer.DrawText_2(iX+iW/2,iY+15, "战队申请", 0xffffc800, 40, 0x65, 1.0f, 1.0f, 0, -2, 0, 2, 0xff000000);
		
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, iH-160);

		//文字
		for(int i = 0; i < iFtCount; i++)
		{
			if(i == iPoint)
			{
				// The apply button sits at the right end of the highlighted row, 10 pixels higher.
				// ProcTouch tests it at the place set by the last Draw.
				btn_apply.Move(iX+iW-40-117, iY+80+i*20-10, 117, 40);
				renderer.FillRect_2D(iX+40, iY+80+i*20, iX+iW-40, iY+80+i*20+20, 0xff0000ff);
			}
			// Row labels count across pages: page 2, row index 2 shows as 23.
			renderer.DrawTextEx(iX+40, iY+80+i*20, (iPage*10+1+i)+"."+ftlist[i].name, 0xffffffff, 20, 0x65, 1.0f, 1.0f, 0, 0, 0);
			renderer.DrawTextEx(iX+iW-40, iY+80+i*20, ftlist[i].header, 0xffffffff, 20, 0x65, 1.0f, 1.0f, 0, -3, 0);
		}
		
		//申请
		if(iPoint>=0 && iPoint<iFtCount)
		{
			btn_apply.Draw();
		}

		btn_pageup.Draw();
		btn_pagedown.Draw();
		//关闭
		btn_close.Draw();
	}
	
	//触摸事件
	@Override
	public boolean ProcTouch(int msg,int x,int y)
	{
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		// Apply is tested only with a valid selection. The dialog stays open after sending, so
		// more requests can follow.
		if(iPoint>=0 && iPoint<iFtCount)
		{
			if(btn_apply.ProcTouch(msg, x, y))
			{
				if(btn_apply.bCheck())
				{
					GmProtocol.pt.s_ApplyFT(ftlist[iPoint].fid);
				}
				return true;
			}
		}
		// The list area spans iY+60 to iY+300. The page buttons, at iY+iH-65, lie below it, so
		// pressing them also clears the selection before paging is handled.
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
		
		if(btn_pageup.ProcTouch(msg, x, y))
		{
			if(btn_pageup.bCheck())
			{
				// iPage is changed before the request so that the requested page number is sent.
				// The packet that comes back then sets iPage again through Open.
				if(iPage>0)
				{
					iPage--;
					GmProtocol.pt.s_SeverEvent(18, 2,iPage, 0, 0);
				}
				else
				{
					EasyMessage.easymsg.AddMessage("已到首页");
				}
			}
			return true;
		}
		if(btn_pagedown.ProcTouch(msg, x, y))
		{
			if(btn_pagedown.bCheck())
			{
				// A full page of ten is taken as a sign that more may follow. A shorter page
				// counts as the last one.
				if(iFtCount >= 10)
				{
					iPage++;
					GmProtocol.pt.s_SeverEvent(18, 2,iPage, 0, 0);
				}
				else
				{
					EasyMessage.easymsg.AddMessage("已到末页");
				}
			}
			return true;
		}
		// Any touch on the panel is reported as handled, even when it misses every control.
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
