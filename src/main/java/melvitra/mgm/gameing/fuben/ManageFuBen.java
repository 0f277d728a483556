/*
 * Draws and handles touches for a management panel of one group: applicants on the left, members
 * in the middle, and the group's details on the right, all filled in by MyFuBen.OpenManage. Draw
 * and ProcTouch share iSelectPoint and iSelectPage. ProcTouch hit-tests the rows to set them, and
 * Draw highlights the chosen row and shows row buttons based on them and on whether the local
 * player (GmMe.me.iRid) is the leader fuben.iRid. Leader actions go out through
 * GmProtocol.pt.s_ManageFuBen as an operation code plus a role id. Leaving goes through a Confirm1
 * dialog whose result Draw polls each frame before it pops this state.
 */
package melvitra.mgm.gameing.fuben;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.GmMe;

public class ManageFuBen extends BaseClass
{
	XAnima          anim;
	M3DFast renderer;
	/**
	 * Panel size and top-left corner; the corner centres the 800x480 panel on the screen.
	 */
	int             iW, iH;
	int             iX, iY;
	XButton         btn_close;

	/**
	 * fuben holds the header fields; members and applyers are fixed pools, and only the first
	 * iMemberCount and iApplyCount entries are valid.
	 */
	public _FUBEN              fuben;
	public _FUBENMEMBER[]      members;
	public int                 iMemberCount;
	public _FUBENMEMBER[]      applyers;
	public int                 iApplyCount;

	XButtonEx1      btn_leave;  //离开队伍
	XButtonEx1      btn_start;  //开始副本
	XButtonEx1      btn_watch;  //查看
	XButtonEx1      btn_agree;  //同意
	XButtonEx1      btn_refuse; //拒绝
	XButtonEx1      btn_kick;   //踢出队伍
	/**
	 * Indexes applyers when iSelectPage is 0 and members when it is 1.
	 */
	int             iSelectPoint; //当前选中的项目 负数表示没有选中
	int             iSelectPage;  //0-申请页面 1-成员页面
	
	public ManageFuBen(XAnima anima)
	{
		anim     = anima;
		renderer = anima.pm3f;
		
		iW       = 800;
		iH       = 480;
		// For example, on a 1280-wide screen iX = (1280-800)/2 = 240.
		iX       = ((GmConfig.SCRW-iW)/2);
		iY       = ((GmConfig.SCRH-iH)/2);
		
		btn_close = new XButton(GmPlay.xani_ui3);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+748, iY, 60, 60);
		
		fuben = new _FUBEN();
		// All 128 entries are created up front, so OpenManage can overwrite fields in place
		// without creating objects.
		members = new _FUBENMEMBER[128];
		applyers = new _FUBENMEMBER[128];
		for(int i=0;i<128;i++)
		{
			members[i] = new _FUBENMEMBER();
			applyers[i] = new _FUBENMEMBER();
		}

		btn_leave = new XButtonEx1(GmPlay.xani_ui3);
		btn_leave.InitButton("统一按钮1");
		btn_leave.Move(iX + 640, iY + 400, 117, 40);
		btn_leave.sName = "离开团队";
		btn_leave.iNameSize = 25;
		
		btn_start = new XButtonEx1(GmPlay.xani_ui3);
		btn_start.InitButton("统一按钮1");
		btn_start.Move(iX + 520, iY + 400, 117, 40);
		btn_start.sName = "开始副本";
		btn_start.iNameSize = 25;
		
		// The watch, agree, refuse and kick buttons get no position here; Draw moves them every
		// frame by role and page, and ProcTouch tests against the last position Draw set.
		btn_watch = new XButtonEx1(GmPlay.xani_ui3);
		btn_watch.InitButton("统一按钮1");
		btn_watch.sName = "查 看";

		btn_agree = new XButtonEx1(GmPlay.xani_ui3);
		btn_agree.InitButton("统一按钮1");
		btn_agree.sName = "同 意";

		btn_refuse = new XButtonEx1(GmPlay.xani_ui3);
		btn_refuse.InitButton("统一按钮1");
		btn_refuse.sName = "拒 绝";

		btn_kick = new XButtonEx1(GmPlay.xani_ui3);
		btn_kick.InitButton("统一按钮1");
		btn_kick.sName = "踢 出";
		
		// Starts with nothing selected, so no row buttons appear until a row is tapped.
		iSelectPoint = -1;
	}
	
	@Override
	public void Draw()
	{
		DrawMode.ui3_BaseFrame4(iX,iY, "管","理","副","本");
		btn_close.Draw();
		
		// Row i is centred at offy+50+i*20 and its highlight spans 10 px above and below. For
		// example, row 2 is centred at iY+130. ProcTouch uses the same geometry to hit-test.
		int offx = iX+60;
		int offy = iY+40;
		M3DFast.xm3f.DrawText_2(offx+105, offy, "申请列表", 0xffffe0a0, 25, 101, 1,1,
				0, -2, 0,
				3, 0xff000000);
		DrawMode.ui3_Frame2(offx,offy+30, 210, 320);
		for(int i=0;i<iApplyCount;i++)
		{
			if(iSelectPoint==i&&iSelectPage==0)
				M3DFast.xm3f.FillRect_2D(offx+10,offy+50+i*20-10, offx+10+190,offy+50+i*20+10,0x80FFFFFF);
			M3DFast.xm3f.DrawText_2(offx+10, offy+50+i*20, applyers[i].sName, 0xffffe0a0, 20, 101, 1,1,
					0, 0, -2,
					3, 0xff000000);
			// The online tag is drawn only when iOnLine is 1; any other value shows nothing.
			if(applyers[i].iOnLine==1)
				M3DFast.xm3f.DrawText_2(offx+200, offy+50+i*20, "在线", 0xffffe0a0, 20, 101, 1,1,
						0, -3, -2,
						3, 0xff000000);
		}
		
		// The member column starts 20 px right of the 210-wide applicant frame.
		offx = iX+60+210+20;
		offy = iY+40;
		M3DFast.xm3f.DrawText_2(offx+105, offy, "团队成员", 0xffffe0a0, 25, 101, 1,1,
				0, -2, 0,
				3, 0xff000000);
		DrawMode.ui3_Frame2(offx,offy+30, 210, 320);
		for(int i=0;i<iMemberCount;i++)
		{
			if(iSelectPoint==i&&iSelectPage==1)
				M3DFast.xm3f.FillRect_2D(offx+10,offy+50+i*20-10, offx+10+190,offy+50+i*20+10,0x80FFFFFF);
			M3DFast.xm3f.DrawText_2(offx+10, offy+50+i*20, members[i].sName, 0xffffe0a0, 20, 101, 1,1,
					0, 0, -2,
					3, 0xff000000);
			if(members[i].iOnLine==1)
				M3DFast.xm3f.DrawText_2(offx+200, offy+50+i*20, "在线", 0xffffe0a0, 20, 101, 1,1,
						0, -3, -2,
						3, 0xff000000);
		}
		
		// de_fuben.strValue is indexed by fuben.iType. Argument 1 gives the name, and arguments
		// 3/4 and 5/6 give the min~max pairs shown as the head-count and level limits.
		DrawMode.ui3_Text1(iX+520, iY+40+0*35, 100,130, "副本名", GmPlay.de_fuben.strValue(fuben.iType, 0, 1));
		DrawMode.ui3_Text1(iX+520, iY+40+1*35, 100,130, "团长", fuben.sName);
		DrawMode.ui3_Text1(iX+520, iY+40+2*35, 100,130, "团长ID", fuben.iRid+"("+(fuben.iOnLine==0?"离线":"在线")+")");
		DrawMode.ui3_Text1(iX+520, iY+40+3*35, 100,130, "人数限制", GmPlay.de_fuben.strValue(fuben.iType, 0, 3)+"~"+GmPlay.de_fuben.strValue(fuben.iType, 0, 4));
		DrawMode.ui3_Text1(iX+520, iY+40+4*35, 100,130, "等级限制", GmPlay.de_fuben.strValue(fuben.iType, 0, 5)+"~"+GmPlay.de_fuben.strValue(fuben.iType, 0, 6));
		M3DFast.xm3f.DrawText_2(iX+520, iY+40+5*35+7, fuben.tm, 0xffffe0a0, 20, 101, 1,1,
				0, 0, 0,
				3, 0xff000000);
		
		
		M3DFast.xm3f.DrawText_2(iX+520, iY+40+5*35+35, "团队简介:", 0xffffe0a0, 20, 101, 1,1,
				0, 0, 0,
				3, 0xff000000);
		DrawMode.ui3_Frame2(iX+520,iY+40+5*35+70-10, 230, 115);
		// Wraps sDetail to a width of 210 with 20 px lines before drawing it inside the 230-wide
		// frame.
		FormatString.fs.Format(fuben.sDetail, 210, 20);
		FormatString.fs.Draw(iX+520+10, iY+40+5*35+70);
		
		// Only the leader sees the start button and the applicant and kick actions, and the leave
		// button is relabelled as disband.
		if(fuben.iRid==GmMe.me.iRid)
		{
			btn_leave.sName = "解散团队";
			btn_start.Draw();
			if(iSelectPoint>=0)
			{
				// The applicant page shows three buttons 144 px apart, and the member page shows
				// two buttons 192 px apart.
				if(iSelectPage==0)
				{
					btn_watch.Move(iX+40+27, iY+400, 117, 40);
					btn_watch.Draw();
					btn_agree.Move(iX+40+27+144, iY+400, 117, 40);
					btn_agree.Draw();
					btn_refuse.Move(iX+40+27+288, iY+400, 117, 40);
					btn_refuse.Draw();
				}
				else{
					btn_watch.Move(iX+40+75, iY+400, 117, 40);
					btn_watch.Draw();
					btn_kick.Move(iX+40+75+192, iY+400, 117, 40);
					btn_kick.Draw();
				}
			}
		}
		else
		{
			btn_leave.sName = "离开团队";
			// A non-leader can only watch members, not applicants.
			if(iSelectPoint>=0&&iSelectPage==1)
			{
				btn_watch.Move(iX+40+171, iY+390, 117, 40);
				btn_watch.Draw();
			}
		}
		btn_leave.Draw();
		
		// Polled every frame. Once the leave dialog ends with a confirm, operation 0 is sent and
		// the panel closes. The same call is made for both leave and disband.
		if(Confirm1.end(Confirm1.CONFIRM_LEAVEFUBEN))
		{
			if(Confirm1.bConfirm)
			{
				GmProtocol.pt.s_ManageFuBen(0, 0, 0);
				XStat.x_stat.PopStat(1);
			}
		}
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		// Watch is tested first because both roles can see it. A consumed event returns true even
		// when bCheck is false.
		if(iSelectPoint>=0)
		{
			if(btn_watch.ProcTouch(msg, x, y))
			{
				
				if(btn_watch.bCheck())
				{
					if(iSelectPage==0)
						GmProtocol.pt.s_WatchOn(0, applyers[iSelectPoint].iRid, 0, "");
					else
						GmProtocol.pt.s_WatchOn(0, members[iSelectPoint].iRid, 0, "");
				}
				return true;
			}
		}
		if(fuben.iRid==GmMe.me.iRid)
		{
			if(btn_start.ProcTouch(msg, x, y))
			{
				if(btn_start.bCheck())
				{
					GmProtocol.pt.s_ManageFuBen(4, 0, 0);
				}
				return true;
			}
			if(iSelectPoint>=0)
			{
				if(iSelectPage==0)
				{
					if(btn_agree.ProcTouch(msg, x, y))
					{
						if(btn_agree.bCheck())
						{
							// Clearing the selection hides the row buttons; the lists are not
							// edited here.
							GmProtocol.pt.s_ManageFuBen(1, applyers[iSelectPoint].iRid, 0);
							iSelectPoint = -1;
						}
						return true;
					}
					else if(btn_refuse.ProcTouch(msg, x, y))
					{
						if(btn_refuse.bCheck())
						{
							GmProtocol.pt.s_ManageFuBen(3, applyers[iSelectPoint].iRid, 0);
							iSelectPoint = -1;
						}
						return true;
					}
				}
				else
				{
					if(btn_kick.ProcTouch(msg, x, y))
					{
						if(btn_kick.bCheck())
						{
							GmProtocol.pt.s_ManageFuBen(2, members[iSelectPoint].iRid, 0);
							iSelectPoint = -1;
						}
						return true;
					}
				}
			}
		}
		// Leave only opens the confirmation; the request is sent from Draw once the dialog is
		// confirmed.
		if(btn_leave.ProcTouch(msg, x, y))
		{
			if(btn_leave.bCheck())
			{
				if(fuben.iRid==GmMe.me.iRid)
				{
					Confirm1.start(Confirm1.CONFIRM_LEAVEFUBEN, "是否确定解散团队？");
				}
				else
				{
					Confirm1.start(Confirm1.CONFIRM_LEAVEFUBEN, "是否确定退出团队？");
				}
			}
			return true;
		}
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())
				XStat.x_stat.PopStat(1);
			return true;
		}
		
		if(btn_leave.ProcTouch(msg, x, y))
		{
			if(btn_leave.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
		}
		
		// Any touch no button consumed clears the selection and then re-selects a row only if the
		// touch lands on one, so tapping empty space deselects.
		iSelectPoint = -1;
		int offx = iX+60;
		int offy = iY+40;
		for(int i=0;i<iApplyCount;i++)
		{
			int xx = offx+10;
			int yy = offy+50+i*20;
			// The hit box runs from yy-10 with height 20, matching the highlight in Draw. For
			// example, row 0 spans iY+80 to iY+100.
			if(XDefine.bInRect(x, y, xx,yy-10, 190, 20))
			{
				iSelectPage = 0;
				iSelectPoint = i;
			}
		}
		// The member column uses the same row geometry as the applicant column.
		offx = iX+60+210+20;
		offy = iY+40;

		M3DFast.xm3f.DrawText_2(offx+105, offy, "团队成员", 0xffffe0a0, 25, 101, 1,1,
				0, -2, 0,
				3, 0xff000000);
		DrawMode.ui3_Frame2(offx,offy+30, 210, 310);
		for(int i=0;i<iMemberCount;i++)
		{
			int xx = offx+10;
			int yy = offy+50+i*20;
			if(XDefine.bInRect(x, y, xx,yy-10, 190, 20))
			{
				iSelectPage = 1;
				iSelectPoint = i;
			}
		}
		// Returns false even when a row was selected.
		return false;
	}

}
