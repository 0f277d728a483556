/*
 * Shows the character-selection screen. Open decodes a role-list reply into a state-600 screen,
 * reusing one already on top or pushing a new one, saves the sector and server to XRecordFast, and
 * fills up to MAXROLECOUNT role slots. Draw renders five seats with each stored role's standing
 * animation and name, and moves one touch button over each seat every frame. ProcTouch either
 * requests the server list, starts an existing role, or pushes state 700 for an empty seat; sent
 * requests also push state 10, which the next Open pops.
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
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;

public class SelectRole extends BaseClass
{
	int iSectorId;			//当前服务器区号
	int iSeverId;			//当前服务器号

	String sSectorName;			//当前服务器区名	
	String sSeverName;			//当前服务器号名称

	public int MAXROLECOUNT = 6;

	/**
	 * Seat positions for the five drawn slots; Draw and ProcTouch use only indexes 0 to 4.
	 */
	int[]	posX				;		//位置坐标
	int[]	posY				;

	XAnima		pani			;		//XAnima管理器
	M3DFast		pm3f			;		//渲染器
	public _ROLELIST[] rlist;			//角色列表信息
	public XButton[] btn_select	;		//角色选择按钮
	public int	iRoleCount		;		//角色个数

	public XButton btn_changesever	;		//切换图标按钮
	public XButton	btn_cs			;		//当前选中的服务器条

	public SelectRole(XAnima ani)
	{
		pani		= ani;
		pm3f		= ani.pm3f;

		//初始化静态位置坐标信息
		posX		= new int[5];
		posY		= new int[5];
		posX[0]=84;
		posY[0]=325;
		posX[1]=210;
		posY[1]=265;
		posX[2]=310;
		posY[2]=367;
		posX[3]=410;
		posY[3]=265;
		posX[4]=540;
		posY[4]=325;

		//初始化角色列表数据
		rlist = new _ROLELIST[MAXROLECOUNT];
		for(int i=0;i<MAXROLECOUNT;i++)
		{
			rlist[i] = new _ROLELIST();
		}

		//初始化按钮信息
		btn_select = new XButton[MAXROLECOUNT+1];
		for(int i=0;i<MAXROLECOUNT+1;i++)
		{
			btn_select[i] = new XButton(ani);
			btn_select[i].bSingleButton = true;
			btn_select[i].sName = "";
		}
		iRoleCount = 0 ;

		btn_changesever = new XButton(GmPlay.xani_ui3);
		btn_changesever.InitButton("切换图标");
		btn_cs		= new XButton(GmPlay.xani_ui3);
		btn_cs.InitButton("已选服务器背景条");
	
		InitBtns();
	}
	public static void Open(PackageTools packageTools)	//初始化存放角色列表和按钮
	{
		SelectRole psr;

		// Drops states 10 and 800 from the top first, so a 600 left underneath is reused instead
		// of a second screen being stacked.
		while(XStat.x_stat.iXStat == 10)
			XStat.x_stat.PopStat(1);
		while(XStat.x_stat.iXStat == 800)
			XStat.x_stat.PopStat(1);

		if(XStat.x_stat.iXStat == 600)
		{
			psr = (SelectRole)XStat.x_stat.LastStat(0);
		}
		else
		{
			psr = (SelectRole)XStat.x_stat.PushStat(600);
		}

		//初始化当前服务器区号名称
		psr.iSectorId		= packageTools.GetNextInt();
		psr.sSectorName		= packageTools.GetNextString();

		//初始化当前服务器号名称
		psr.iSeverId		= packageTools.GetNextInt();
		psr.sSeverName		= packageTools.GetNextString();

		//保存服务器信息
		XRecordFast.iHaveSeverRecord = 1;
		XRecordFast.iLastSector = psr.iSectorId;
		XRecordFast.iLastSever  = psr.iSeverId;

		//初始化角色列表数据信息
		int iCount = packageTools.GetNextByte();
		int iStored = 0;
		for(int n = 0;n < iCount; n++)
		{
			int iRid	= packageTools.GetNextInt();
			String sName	= packageTools.GetNextString();
			int iSex	= packageTools.GetNextByte();
			int iRace	= packageTools.GetNextByte();
			// Pairs race with sex to pick the animation, e.g. race 1 and sex 0 give index 2;
			// entries past six slots or outside xani_role are dropped.
			int iIndex	= iRace*2+iSex;
			GmPlay.sop("psr.rlist[i].iRace*2+psr.rlist[i].iSex="+iIndex);
			packageTools.GetNextByte();					//跳过一个字节
			if(iStored >= psr.MAXROLECOUNT || iIndex < 0 || iIndex >= GmPlay.xani_role.length)
				continue;
			int i = iStored++;
			psr.rlist[i].iRid	= iRid;
			psr.rlist[i].sName	= sName;
			psr.rlist[i].iSex	= iSex;
			psr.rlist[i].iRace	= iRace;
			psr.rlist[i].xani = GmPlay.xani_role[iIndex];
			psr.rlist[i].xani.InitAnimaWithName("站立_下",psr.rlist[i].aa);
			// Stored roles are marked 1; ProcTouch refuses entry only when a slot holds 0.
			psr.rlist[i].iStat  = 1;
		}
		psr.iRoleCount = iStored;
		psr.InitBtns();
	}
	public void InitBtns()//初始化按钮信息
	{
		int i = 0 ;
		for( ; i < iRoleCount ; i++)
		{
			btn_select[i].sName	= "";
			// Stacks rows 90 pixels apart; Draw later overrides these rectangles with per-seat
			// columns.
			btn_select[i].Move(GmConfig.SCRW/2 - 200,20 + i*90,400,80);
		}
		// After the loop i equals iRoleCount, so the create-role button takes the first free row.
		btn_select[i].sName = "创建角色";
		btn_select[i].Move(GmConfig.SCRW/2 - 200,20 + i*90,400,80);
		btn_changesever.Move(630,37,35,35);
		btn_changesever.sName = "";
		btn_changesever.iNameSize = 20;

		btn_cs.Move(GmConfig.SCRW / 2 - 254-20 ,30,508,47);
		btn_cs.iNameSize = 26;
	}

	@Override
	public void Draw() {
		MainMenu.dpics(2);
	
		btn_cs.sName = sSectorName+"        —        "+sSeverName;
		btn_cs.Draw();
		int bw = 120;
		for(int i = 0 ;i<5;i++)
		{
			GmPlay.xani_ui3.DrawAnimaEx(posX[i],posY[i],"莲花座",0,0x065,1.f*GmConfig.SCRW/800.f,
				1.f*GmConfig.SCRH/480.f,0,0,0);
			// Each button covers a 120-wide column over its seat from y 100 to the bottom, e.g.
			// seat 0 spans x 94 to 214.
			btn_select[i].Move(posX[i]+70-60,100,bw,GmConfig.SCRH-100);
			if(i < iRoleCount)
			{
				rlist[i].xani.DrawAnima(posX[i]+70,posY[i]+25,rlist[i].aa);
				rlist[i].xani.NextFrame(rlist[i].aa);
				GmPlay.xani_ui3.DrawAnimaEx(posX[i]+2,posY[i]-120,"角色名背景框",0,0x065,1.f*GmConfig.SCRW/800.f,
					1.f*GmConfig.SCRH/480.f,0,0,0);
				pm3f.DrawTextEx( posX[i]+70,posY[i]-105,rlist[i].sName,0xff00ff00,20, 0x065 ,1f, 1f,0,-2,-2);
			}
		}
		btn_changesever.Draw();
	}

	@Override
	public boolean	ProcTouch(int msg,int x,int y)
	{
		// The change-server icon and the server bar both request the server list for the last
		// saved sector.
		if(btn_changesever.ProcTouch(msg, x, y))
		{
			if( btn_changesever.bCheck())
			{
				GmProtocol.pt.s_GetSeverList(XRecordFast.iLastSector);
				XStat.x_stat.PushStat(10);
			}
		}
		else if(btn_cs.ProcTouch(msg, x, y))//切换服务器条
		{	
			if( btn_cs.bCheck() )
			{
				GmProtocol.pt.s_GetSeverList(XRecordFast.iLastSector);
				XStat.x_stat.PushStat(10);
			}
		}
		else
		{
			for(int i = 0 ; i< 5 ; i++)
			{
				if(btn_select[i].ProcTouch(msg, x, y))
				{
					if(btn_select[i].bCheck())
					{
						// A seat below iRoleCount holds a stored role; any other seat opens the
						// role-creation state.
						if(i < iRoleCount)
						{
							//进入已有角色
							if(rlist[i].iStat == 0)//服务器维护
							{
								EasyMessage.easymsg.AddMessage("服务器维护中,进入失败");
								return true;
							}
							XStat.x_stat.PushStat(10);
							GmProtocol.pt.s_StartGame(rlist[i].iRid);
							
							// Sex and race are copied onto GmMe right after the start request is
							// sent.
							GmMe.me.iSex = rlist[i].iSex;
							GmMe.me.iRace = rlist[i].iRace ;
							GmMe.me.bsc = true;
						}
						else if(i >=iRoleCount)
						{
							//创建角色
							XStat.x_stat.PushStat(700);
						}
						return true;
					}
				}
			}
			// No seat button took the touch, so false is returned; every other branch returns
			// true.
			return false ;
		}
		return true;
	}
}
