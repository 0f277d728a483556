package melvitra.mgm.gameing.gov;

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

/**
 * Gang list with an apply button (state 4001). Map script 8/0 sends s_GetGovList(0); GmPlay pushes
 * this state on reply 2081 (unless it is already on top) and calls ResetList.
 *
 * Reply 2081 payload, read by ResetList:
 *   short page (0 = first page), byte n, n x (int gid, String name)
 * At most 10 rows are shown; a longer list is cut to 10. A page of 10 rows lets the player ask for
 * the next one.
 *
 * Requests: s_ApplyForGov(gid) 2082 for the selected row; s_GetGovList(page) 2081 to change page
 * (its byte argument is the page index, and 0 is the first page that script 8/0 asks for).
 */
public class ApplyForGov extends BaseClass{

	//////////////////////////////////////////////////
	//数据部分

	_GOVLIST[] govlist;
	int iGovCount;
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

	public void ResetList(PackageTools packetBuffer)
	{
		iPage = packetBuffer.GetNextShort();
		iGovCount = Math.min(packetBuffer.GetNextByte(), govlist.length);
		for(int i = 0; i < iGovCount; i++)
		{
			govlist[i].iGovId = packetBuffer.GetNextInt();
			govlist[i].sGovName = packetBuffer.GetNextString();
		}
		iPoint = -1;
	}

	public ApplyForGov(XAnima ani)
	{
		pani = ani;
		renderer = ani.pm3f;

		iW = 400;
		iH = 400;

		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;

		govlist = new _GOVLIST[10];
		for(int i = 0; i < 10; i++)
		{
			govlist[i] = new _GOVLIST();
		}
		iGovCount = 0;
		iPage = 0;
		iPoint = -1;

		btn_pageup = new XButtonEx1(GmPlay.xani_ui3);
		btn_pageup.Move(iX+20, iY+iH-50-15, 117, 40);
		btn_pageup.InitButton("统一按钮1");
		btn_pageup.sName = "上一页";

		btn_pagedown = new XButtonEx1(GmPlay.xani_ui3);
		btn_pagedown.Move(iX+iW-117-20, iY+iH-50-15, 117, 40);
		btn_pagedown.InitButton("统一按钮1");
		btn_pagedown.sName = "下一页";

		btn_apply = new XButtonEx1(GmPlay.xani_ui3);
		// Draw moves the button beside the selected row.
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
		renderer.DrawText_2(iX+iW/2,iY+15, "申请入帮", 0xffffc800, 40, 0x65, 1.0f, 1.0f, 0, -2, 0, 2, 0xff000000);

		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, iH-160);

		//文字
		for(int i = 0; i < iGovCount; i++)
		{
			if(i == iPoint)
			{
				btn_apply.Move(iX+iW-40-117, iY+80+i*20-10, 117, 40);
				renderer.FillRect_2D(iX+40, iY+80+i*20, iX+iW-40, iY+80+i*20+20, 0xff0000ff);
			}
			renderer.DrawTextEx(iX+40, iY+80+i*20, (iPage*10+1+i)+"."+govlist[i].sGovName, 0xffffffff, 20, 0x65, 1.0f, 1.0f, 0, 0, 0);
			renderer.DrawTextEx(iX+iW-40, iY+80+i*20, "ID:"+govlist[i].iGovId, 0xffffffff, 20, 0x65, 1.0f, 1.0f, 0, -3, 0);
		}

		//申请
		if(iPoint>=0 && iPoint<iGovCount)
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
		if(iPoint>=0 && iPoint<iGovCount)
		{
			if(btn_apply.ProcTouch(msg, x, y))
			{
				if(btn_apply.bCheck())
				{
					GmProtocol.pt.s_ApplyForGov(govlist[iPoint].iGovId);
				}
				return true;
			}
		}
		if(XDefine.bInRect(x, y, iX+20, iY+60, iW-40, iH-160))
		{
			for(int i = 0; i < iGovCount; i++)
			if(XDefine.bInRect(x, y, iX+40, iY+80+i*20, iW-80, 20))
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
				if(iPage>0)
				{
					GmProtocol.pt.s_GetGovList(iPage-1);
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
				// A full page of 10 is taken to mean more may follow.
				if(iGovCount >= 10)
				{
					GmProtocol.pt.s_GetGovList(iPage+1);
				}
				else
				{
					EasyMessage.easymsg.AddMessage("已到末页");
				}
			}
			return true;
		}
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
