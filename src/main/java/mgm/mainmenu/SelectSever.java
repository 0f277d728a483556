/*
 * Shows the sector and server picker. Open pops state 10 and reuses or pushes state 800, then
 * InitSeverList decodes the current sector id, up to ten sectors and up to ten servers, and builds
 * their buttons. Draw dims the screen, draws the frame and title, and shows the sector whose id
 * matches iCurrentSectorId as pressed. ProcTouch requests another sector's server list, or the
 * role list for a server not under maintenance, pushing state 10 each time.
 */
package mgm.mainmenu;

import config.GmConfig;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

public class SelectSever extends BaseClass
{
	public int iCurrentSeverId;
	int MAXSECTORCOUNT = 10;
	int MAXSEVERCOUNT  = 10;
	int iW = 800;
	int iH = 480;
	/**
	 * iX and iY center an 800 by 480 dimmed panel, e.g. a 960-wide screen gives iX 80.
	 */
	int iX = (GmConfig.SCRW - iW)/2;
	int iY = (GmConfig.SCRH - iH)/2;
	XAnima pani;
	M3DFast pm3f;
	public String[] sSectorName;
	public int[] iSectorId;
	_SEVERLIST[] slist;
	public int iSeverCount;
	public int iSectorCount;

	public int iCurrentSectorId;

	XButton[] btn_sector;
	XButton[] btn_sever;

	public SelectSever(XAnima ani)
	{
		pani = ani;
		pm3f = ani.pm3f;
		sSectorName = new String[MAXSECTORCOUNT];
		iSectorId	= new int[MAXSECTORCOUNT];
		slist		= new _SEVERLIST[ MAXSEVERCOUNT];
		for(int i = 0 ; i < MAXSEVERCOUNT ; i++)
		{
			slist[i] = new _SEVERLIST();
		}
		iSeverCount = 0;
		iSectorCount = 0;
		iCurrentSectorId = 0 ;

		btn_sector = new XButton[MAXSECTORCOUNT];
		for(int i = 0 ; i <MAXSECTORCOUNT ; i++)
		{
			btn_sector[i] = new XButton(GmPlay.xani_ui3);
		}
		btn_sever = new XButton[MAXSEVERCOUNT];
		for(int i = 0 ; i < MAXSEVERCOUNT ; i++)
		{
			btn_sever[i] = new XButton(GmPlay.xani_ui3);
		}
	}
	public static void Open(PackageTools packageTools)
	{
		SelectSever pss; 

		while(XStat.x_stat.iXStat == 10)
		{
			XStat.x_stat.PopStat(1);
		}

		if(XStat.x_stat.iXStat == 800)
		{
			pss = (SelectSever)XStat.x_stat.LastStat(0);
		}
		else
		{
			pss = (SelectSever)XStat.x_stat.PushStat(800);
		}
		pss.InitSeverList(packageTools);
	}
	public void InitBtn()
	{
		for(int i = 0 ; i < iSectorCount ; i++)
		{
			btn_sector[i].InitButton("选区按钮");
			btn_sector[i].sName = sSectorName[i];
			// Sector buttons run left to right 150 apart from x 105, e.g. index 2 starts at 405.
			btn_sector[i].Move(50 + i*150+55,80,135,52);
		}
		for(int i = 0 ; i < iSeverCount ; i++)
		{
			btn_sever[i].InitButton("选择服务器背景按钮");
			btn_sever[i].sName = slist[i].sName ;
			// Labels get a recommended tag and a status suffix; statuses 3 and 5 both read as
			// full, and other values add no suffix.
			if(slist[i].iTuiJian == 1)
			{
				btn_sever[i].sName += "-推荐";
			}
			if(slist[i].iStatus == 0)
			{
				btn_sever[i].sName += "(维护中)";
			}
			else if(slist[i].iStatus == 1)
			{
				btn_sever[i].sName += "(正常)";
			}
			else if(slist[i].iStatus == 3)
			{
				btn_sever[i].sName += "(爆满)";
			}
			else if(slist[i].iStatus == 5)
			{
				btn_sever[i].sName += "(爆满)";
			}
			// Server rows stack 70 pixels apart from y 150.
			btn_sever[i].Move(GmConfig.SCRW / 2 - 254-20 ,120+30+i*(47+23),508,47);
		}
	}
	public void InitSeverList(PackageTools packageTools)
	{
		//初始化当前ID
		iCurrentSectorId =  packageTools.GetNextInt();

		int iCount	= packageTools.GetNextByte();
		iSectorCount	= 0;
		for(int n = 0 ; n < iCount ; n++)
		{
			String sName	= packageTools.GetNextString();
			int iId		= packageTools.GetNextInt();
			// Entries over the limit are still read, so the reader stays aligned with the server
			// block that follows.
			if(iSectorCount >= MAXSECTORCOUNT)
				continue;
			int i = iSectorCount++;
			sSectorName[i]  = sName;
			iSectorId[i]	= iId;
			// Clearing these flags removes the pressed look Draw forced onto the previously
			// current sector.
			btn_sector[i].bMouseIn = false;
			btn_sector[i].bMouseDown = false;
		}
		iCount			= packageTools.GetNextByte();
		iSeverCount		= 0;
		for(int n = 0 ; n < iCount ; n++)
		{
			String sName	= packageTools.GetNextString();
			int iId		= packageTools.GetNextInt();
			int iStatus	= packageTools.GetNextByte();
			int iTuiJian	= packageTools.GetNextByte();
			if(iSeverCount >= MAXSEVERCOUNT)
				continue;
			int i = iSeverCount++;
			slist[i].sName = sName;
			slist[i].iSeverId= iId;
			slist[i].iStatus = iStatus;
			slist[i].iTuiJian= iTuiJian;
		}
		GmPlay.sop("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz="+iCurrentSectorId+"?="+iSectorId[0]);
		
		InitBtn();
	}


	@Override
	public void Draw() {
		MainMenu.dpics(0);
		pm3f.FillRect_2D(iX, iY, iW, iH, 0x50000000);

		DrawMode.ui3_Frame4( 83,30,632,445);
		GmPlay.xani_ui3.DrawAnimaEx(GmConfig.SCRW/2-225,GmConfig.SCRH/2-235,"选择服务器标题",0,0x065,GmConfig.SCRW*1.f/800.f,GmConfig.SCRH*1.f/480,0,0,0);
		for(int i = 0 ; i  < iSectorCount ; i ++)
		{
			// Forcing both flags draws the current sector as pressed; they stay set until the next
			// InitSeverList.
			if(iSectorId[i] == iCurrentSectorId)
			{
				btn_sector[i].bMouseIn= true;
				btn_sector[i].bMouseDown = true;
			}
			btn_sector[i].Draw();
		}
		for(int i = 0 ; i < iSeverCount  ; i ++)
		{
			btn_sever[i].Draw();
		}
	}

	@Override
	public boolean ProcTouch(int msg,int x,int y) {
		for(int i = 0 ; i< iSectorCount ; i++)
		{
			if(btn_sector[i].ProcTouch(msg, x, y))
			{
				if(btn_sector[i].bCheck())
				{
					// Tapping the sector that is already current sends nothing.
					if(iSectorId[i] != iCurrentSectorId)
					{
						XStat.x_stat.PushStat(10);
						GmProtocol.pt.s_GetSeverList(iSectorId[i]);
					}
				}
			}
		}
		for(int i = 0 ; i < iSeverCount ; i++)
		{
			if(btn_sever[i].ProcTouch(msg, x, y))
			{
				if(btn_sever[i].bCheck())
				{
					// Status 0 blocks entry with a message; any other status stores the server id
					// and requests its role list.
					if(slist[i].iStatus == 0)
					{
						EasyMessage.easymsg.AddMessage("服务器维护中，不能进入");
					}
					else
					{
						iCurrentSeverId = slist[i].iSeverId;
						//发送请求角色列表,提取选区区和服务器号
						GmProtocol.pt.s_GetRoleList(iCurrentSectorId, iCurrentSeverId);
						XStat.x_stat.PushStat(10);
					}
				}
			}
		}
		// Returns false even when a button handled the touch.
		return false;
	}
}
