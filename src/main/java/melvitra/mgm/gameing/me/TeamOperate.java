/*
 * Shows a centred team panel with tabs chosen by iModePoint: current members (0), pending requests
 * (1) and the btn_zhen buttons (2). Draw reads the team slots, the request list and the flag bits
 * from the shared GmMe/Gameing state on every frame. It builds body and weapon animations for each
 * slot lazily and sets bLeader, which ProcTouch uses to decide how many tabs accept touches.
 * ProcTouch turns taps into GmProtocol calls: a two-tap swap of member slots, a per-slot action
 * button, request handling and zhen changes. Draw must run before ProcTouch for bLeader to reflect
 * the current team.
 */
package melvitra.mgm.gameing.me;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;

public class TeamOperate extends BaseClass
{

	/**
	 * The current tab is static; the constructor resets it to 0, and both Draw and ProcTouch
	 * branch on it.
	 */
	public static int iModePoint = 0;

	/**
	 * Holds the slot chosen by the first tap of a swap; it is meaningful only while bLock is true.
	 */
	int iLockPoint1;

	int ROW = 100;
	int ROH = 150;

	boolean bLock = true;

	XAnima pani;
	M3DFast pm3f;

	int iW;
	int iH;
	int iX;
	int iY;

	XButton[] btn_mode;
	public XButton[] btn_roles;
	XButton[] btn_refuse;

	AnimaAction[] aa_body;
	AnimaAction[] aa_weapon;
	/**
	 * Records the role id each slot last drew. When the team array changes, Draw drops that slot's
	 * cached animations so they are rebuilt for the new role.
	 */
	int[] iSlotRid = new int[5];

	boolean bLeader;

	XButton[] btn_zhen;
	
	public TeamOperate(XAnima ani)
	{
		pani = ani;
		pm3f = ani.pm3f;

		// Five columns at stride ROW+10 starting at iX+20 end at iX+560, so the width is 5*100+80
		// = 580; the height is 150+140 = 290.
		iW = ROW * 5 + 40 + 40;
		iH = ROH + 140;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;

		btn_mode = new XButton[3];
		btn_mode[0] = new XButton(ani);
		btn_mode[0].sName = "当前队伍";
		btn_mode[0].Move(iX + 20, iY + 20, 130, 40);
		btn_mode[0].InitButton("统一中按钮4");
		btn_mode[1] = new XButton(ani);
		btn_mode[1].sName = "申请列表";
		btn_mode[1].Move(iX + 20 + 130 + 20, iY + 20, 130, 40);
		btn_mode[1].InitButton("统一中按钮4");
		btn_mode[2] = new XButton(ani);
		btn_mode[2].sName = "阵型";
		btn_mode[2].Move(iX + 20 + 130 + 20 + 130 + 20, iY + 20, 130, 40);
		btn_mode[2].InitButton("统一中按钮4");

		iModePoint = 0;

		btn_roles = new XButton[5];
		btn_refuse = new XButton[5];
		aa_body = new AnimaAction[5];
		aa_weapon = new AnimaAction[5];
		for(int i = 0; i < 5; i++)
		{
			btn_roles[i] = new XButton(ani);
			btn_roles[i].sName = "" + (i + 1);
			// Column i starts at iX+20+110*i, so slot 4 spans iX+460 to iX+560.
			btn_roles[i].Move(iX + 20 + (ROW + 10) * i, iY + 70, ROW, ROH);
			btn_roles[i].bSingleButton = true;

			btn_refuse[i] = new XButton(ani);
			btn_refuse[i].sName = "拒绝";
			btn_refuse[i].Move(iX + 20 + (ROW + 10) * i, iY + 70 + ROH + 10,
					ROW, 40);
			btn_refuse[i].InitButton("统一中按钮3");

			aa_body[i] = null;
			aa_weapon[i] = null;
		}

		bLeader = false;
		
		btn_zhen = new XButton[8];
		// Two buttons per row: i=3 lands in column 1 (x +100) and row 1 (y iY+140).
		for(int i = 0; i < 6; i++)
		{
			btn_zhen[i] = new XButton(ani);
			btn_zhen[i].sName = GameData.sZhenName[i];
			btn_zhen[i].Move(iX + 20 + i % 2 * 100, iY + 100 + i / 2 * 40, 100, 40);
			btn_zhen[i].InitButton("统一中按钮3");
		}

		bLock = false;
	}

	/**
	 * Draws three text plates under a portrait: the name centred on offx, then the school to the
	 * left and the level to the right, with each text 10 pixels below its plate's top.
	 */
	public void DrawName(int offx, int offy, String name, String school,
			int lev)
	{
		DrawMode.Text1_BR(offx - 50, offy + 10, 100);
		pm3f.DrawTextEx(offx, offy + 20, name,
				-1, 20, 101, 1.0f, 1.0f,
				0, -2, -2);

		DrawMode.Text1_BR(offx - 50, offy + 30, 60);
		pm3f.DrawTextEx(offx - 20, offy + 40,school,
				-1, 20, 101, 1f, 1f, 0,
				-2, -2);

		DrawMode.Text1_BR(offx + 10, offy + 30, 40);
		pm3f.DrawTextEx(offx + 30, offy + 40,lev + "",
				-1, 20, 101, 1f, 1f, 0,
				-2, -2);
	}

	/**
	 * Weapon ids 248 to 250 come from xani_weap70, with the GmMe.sSex prefix. Other ids use
	 * xani_role[race*2+sex], where race is de_goods.intValue(tid,0,19); for example, race 1 and
	 * sex 0 give xani_role[2]. The name is the goods string value (tid,0,4) plus stat, and aaw is
	 * passed through to InitAnimaWithName.
	 */
	public static AnimaAction ResetWeapon(int tid, int sex, String stat,
			AnimaAction aaw)
	{
		int race = GmPlay.de_goods.intValue(tid, 0, 19);
		if (tid == 248 || tid == 249 || tid == 250)
			return GmPlay.xani_weap70.InitAnimaWithName(GmMe.sSex(sex)
					+ GmPlay.de_goods.strValue(tid, 0, 4) + stat,aaw);
		else
			return GmPlay.xani_role[race * 2 + sex].InitAnimaWithName(
					GmPlay.de_goods.strValue(tid, 0, 4) + stat,aaw);
	}

	public void Draw()
	{
		// bLeader is recomputed each frame from team slot 0, and ProcTouch relies on the value
		// from the last drawn frame.
		if (GmMe.me.iTeamRid[0] == GmMe.me.iRid)
			bLeader = true;
		else
			bLeader = false;
		
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);

		// Non-leaders get only the first two tabs, both here and in ProcTouch.
		for(int i = 0; i < (bLeader?3:2); i++)
		{
			if (iModePoint == i)
			{
				// Forcing mouse-in and mouse-down makes the active tab draw as pressed.
				btn_mode[i].bMouseIn = true;
				btn_mode[i].bMouseDown = true;
			}
			btn_mode[i].Draw();
		}

		if (iModePoint == 0)
		{
			if (Gameing.gameing.me.iTeamRid[0] != 0)
			{
				for(int i = 0; i < 5; i++)
				{
					DrawMode.Frame1_BR(btn_roles[i].iX, btn_roles[i].iY, ROW,
							ROH);
					// Marks the slot locked by the first swap tap, scaling the overlay by ROW/60
					// and ROH/60 to fill the slot.
					if (bLock && iLockPoint1 == i)
					{
						GmPlay.xani_goods.DrawAnimaEx(btn_roles[i].iX,
								btn_roles[i].iY, "物品锁定框",0, 101,1.0f * ROW / 60,1.0f * ROH / 60, 0, 0, 0);
					}

					int offx = btn_roles[i].iX + ROW / 2;
					int offy = btn_roles[i].iY + 100;

					if (iSlotRid[i] != Gameing.gameing.me.iTeamRid[i])
					{
						iSlotRid[i] = Gameing.gameing.me.iTeamRid[i];
						aa_body[i] = null;
						aa_weapon[i] = null;
					}

					if (Gameing.gameing.me.iTeamRid[i] != 0)
					{
						// The leader gets a button on every occupied slot, with one label for slot
						// 0 and another for the rest; a non-leader gets one only on their own
						// slot.
						if (GmMe.me.iRid == GmMe.me.iTeamRid[0]) // 队长
						{
							if(i == 0)
							{
								btn_refuse[i].sName = "解散";
								btn_refuse[i].Draw();
							}
							else
							{
								btn_refuse[i].sName = "踢出";
								btn_refuse[i].Draw();
							}
						}
						else
						{
							if(GmMe.me.iTeamRid[i] == GmMe.me.iRid) // 队员
							{
								btn_refuse[i].sName = "离队";
								btn_refuse[i].Draw();
							}
						}

						// The player's own slot draws from GmMe's fields. Other slots need the
						// NearRole from findnrs and are left empty while it returns null.
						if (Gameing.gameing.me.iTeamRid[i] == Gameing.gameing.me.iRid)
						{
							if (aa_body[i] == null)
							{
								aa_body[i] = GmPlay.xani_role[GmMe.me.iRace
										* 2 + GmMe.me.iSex].InitAnimaWithName(
										"站立_下",null); // 得到动作
							}
							// A negative weapon id means no weapon animation is built or drawn.
							if (aa_weapon[i] == null && GmMe.me.iWeapTid >= 0)
							{
								aa_weapon[i] = ResetWeapon(GmMe.me.iWeapTid,
										GmMe.me.iSex, "_站立_下",null);
							}
							aa_body[i].Draw(offx, offy);
							if (aa_weapon[i] != null && GmMe.me.iWeapTid >= 0)
							{
								aa_weapon[i].Draw(offx, offy);
								aa_weapon[i].NextFrame();
							}
							aa_body[i].NextFrame();
							DrawName(offx, offy, GmMe.me.sName,
									GameData.sSchools[GmMe.me.rbs.iSchoolId],
									GmMe.me.rbs.iLev);
						}
						else
						{
							NearRole nr = Gameing.gameing
									.findnrs(Gameing.gameing.me.iTeamRid[i]);
							if (nr != null)
							{
								if (aa_body[i] == null)
								{
									aa_body[i] = GmPlay.xani_role[nr.iRace
											* 2 + nr.iSex].InitAnimaWithName(
											"站立_下",null); // 得到动作
								}
								if (aa_weapon[i] == null && nr.iWeapTid >= 0)
									aa_weapon[i] = ResetWeapon(nr.iWeapTid,
											nr.iSex, "_站立_下",null);
								aa_body[i].Draw(offx, offy);
								if (aa_weapon[i] != null && nr.iWeapTid >= 0)
								{
									aa_weapon[i].Draw(offx, offy);
									aa_weapon[i].NextFrame();
								}
								aa_body[i].NextFrame();
								DrawName(offx, offy, nr.sName,
										GameData.sSchools[nr.iSchoolId],
										nr.iLev);
							}
						}
					}
				}
			}
		}
		else if (iModePoint == 1) // 申请列表
		{
			// Drops requests whose role findnrs can no longer find; i is stepped back so the same
			// index is examined again after the removal.
			for(int i = 0; i < GmMe.me.iRequestCount; i++)
			{
				GmMe.me.trls[i].nr = Gameing.gameing.findnrs(GmMe.me.trls[i].iRid);
				if (GmMe.me.trls[i].nr == null) // 不可见
				{
					GmMe.me.RemoveFromRequest(GmMe.me.trls[i].iRid);
					i--;
				}
			}
			for(int i = 0; i < 5; i++)
			{
				DrawMode.Frame1_BR(btn_roles[i].iX, btn_roles[i].iY, ROW, ROH);

				int offx = btn_roles[i].iX + ROW / 2;
				int offy = btn_roles[i].iY + 100;

				// Only the first iRequestCount slots, at most five, show a request and its button.
				if (i < Gameing.gameing.me.iRequestCount)
				{
					btn_refuse[i].sName = "拒绝";
					btn_refuse[i].Draw();

					NearRole nr = GmMe.me.trls[i].nr;
					if (nr != null)
					{
						if (aa_body[i] == null)
						{
							aa_body[i] = GmPlay.xani_role[nr.iRace * 2
									+ nr.iSex].InitAnimaWithName("站立_下",null); // 得到动作
						}
						if (aa_weapon[i] == null && nr.iWeapTid >= 0)
						{
							aa_weapon[i] = ResetWeapon(nr.iWeapTid,
									nr.iSex, "_站立_下",null);
						}
						aa_body[i].Draw(offx, offy);
						if (aa_weapon[i] != null && nr.iWeapTid >= 0)
						{
							aa_weapon[i].Draw(offx, offy);
							aa_weapon[i].NextFrame();
						}
						aa_body[i].NextFrame();
						DrawName(offx, offy, nr.sName,
								GameData.sSchools[nr.iSchoolId], nr.iLev);
					}
				}
			}
		}
		else if (iModePoint == 2)
		{
			for(int i = 0; i < 6; i++)
			{
					// Bit i of iFlag[14] enables button i; for example, flags 0b000101 enable
					// buttons 0 and 2 and disable the rest.
					if ((GmMe.me.iFlag[14] & (1<<(i)))==0)
						btn_zhen[i].bDisable = true;
					else
						btn_zhen[i].bDisable = false;
					if(GmMe.iZhenPoint == i)
					{
						btn_zhen[i].bMouseDown = true;
						btn_zhen[i].bMouseIn = true;
					}					
					btn_zhen[i].Draw();
			}
			M3DFast.xm3f.DrawTextEx(iX+iW-20, iY+iH-20, "5人组队阵法才可生效", 0xFFFF0000, 20, 101, 1.0f, 1.0f, 0, -3,  -3);
		}
		
		// A team member who is not the leader sees the name for GmMe.iTeamZhen drawn where the
		// third tab would be.
		if(GmMe.me.iTeamRid[0] > 0 && ! bLeader)
		{
			M3DFast.xm3f.DrawTextEx(btn_mode[2].iX+50,btn_mode[2].iY+20, GameData.sZhenName[GmMe.iTeamZhen], 0xFF000000, 30, 101, 1.0f, 1.0f, 0, -2,  -2);
		}
	}

	/**
	 * Returns true only when an outside press closes the panel; every other path returns false,
	 * even after a button has acted.
	 */
	public boolean ProcTouch(int msg, int x, int y)
	{
		// A press (msg 3) outside the panel closes it before any button sees the touch.
		if (msg == 3)
		{
			if (!XDefine.bInRect(x, y, iX, iY, iW, iH))
			{
				XStat.x_stat.PopStat(1);
				return true;
			}
		}
		for(int i = 0; i < (bLeader?3:2); i++)
		{
			if (btn_mode[i].ProcTouch(msg, x, y))
			{
				if (btn_mode[i].bCheck())
				{
					// Switching tabs cancels a pending swap and clears every cached animation, so
					// the new tab rebuilds them for its own roles.
					iModePoint = i;
					bLock = false;
					for (int j = 0; j < 5; j++)
					{
						aa_body[j] = null;
						aa_weapon[j] = null;
					}
				}
			}
		}

		if (iModePoint == 0) // 当前队伍
		{
			for(int i = 0; i < 5; i++)
			{
				if (btn_roles[i].ProcTouch(msg, x, y))
				{
					if (btn_roles[i].bCheck())
					{
						if (GmMe.me.iTeamRid[0] == GmMe.me.iRid)
						{
							if (GmMe.me.iTeamRid[i] > 0)
							{
								// Only the leader can swap, and only on occupied slots. The first
								// tap locks a slot; the second sends operation 8 with both slots
								// unless the same slot was tapped again, and either way the lock
								// is released.
								if (!bLock) // 第一次选则
								{
									bLock = true;
									iLockPoint1 = i;
								}
								else
								// 第二次选则
								{
									if (iLockPoint1 != i)
										GmProtocol.pt.s_TeamOperate(8,
												iLockPoint1, i);
									bLock = false;
								}
							}
						}
					}
				}
				if (btn_refuse[i].ProcTouch(msg, x, y))
				{
					if (btn_refuse[i].bCheck())
					{
						if (GmMe.me.iTeamRid[0] == GmMe.me.iRid)
						{
							// Slot 0 sends operation 1 with the leader's own id and closes the
							// panel; other slots send operation 2 with that member's id. Either
							// way the slot is zeroed locally at once.
							if(i==0) // 解散
							{
								GmProtocol.pt.s_TeamOperate(1,GmMe.me.iRid,0);
								XStat.x_stat.PopStat(1); // exit
							}
							else // 踢出
							{
								GmProtocol.pt.s_TeamOperate(2, GmMe.me.iTeamRid[i], 0);
							}
							GmMe.me.iTeamRid[i] = 0;
						}
						else
						{
							// A member's button acts only on their own slot, sending operation 1
							// with their id and closing the panel.
							if(GmMe.me.iTeamRid[i] == GmMe.me.iRid)
							{
								GmProtocol.pt.s_TeamOperate(1,GmMe.me.iRid,0);
								XStat.x_stat.PopStat(1); // exit
							}
						}
					}
				}
			}
		}

		// This loop runs on every tab but acts only in tab 1. Tapping a role sends operation 4 and
		// removes the request locally, and tapping its button sends operation 5.
		for(int i = 0; i < 5; i++)
		{
			if (i < Gameing.gameing.me.iRequestCount)
			{
				if (btn_roles[i].ProcTouch(msg, x, y))
				{
					if (btn_roles[i].bCheck())
					{
						if (iModePoint == 1) // 申请列表
						{
							GmProtocol.pt.s_TeamOperate(4,
									Gameing.gameing.me.trls[i].iRid, 0);
							Gameing.gameing.me
									.RemoveFromRequest(Gameing.gameing.me.trls[i].iRid);
							// The removal can shift entries between slots, so all cached
							// animations are cleared and rebuilt on the next Draw.
							for (int j = 0; j < 5; j++)
							{
								aa_body[j] = null;
								aa_weapon[j] = null;
							}
						}
					}
				}
				if (btn_refuse[i].ProcTouch(msg, x, y))
				{
					if (btn_refuse[i].bCheck())
					{
						if (iModePoint == 1) // 申请列表
						{
							GmProtocol.pt.s_TeamOperate(5,
									Gameing.gameing.me.trls[i].iRid, 0);
							// The rejected entry stays in the list, with only its iRid zeroed.
							Gameing.gameing.me.trls[i].iRid = 0;
						}
					}
				}
			}
		}
		if(iModePoint == 2)
		{
			for(int i = 0; i < 6; i++)
			{
				// Disabled bits are skipped, so those buttons never receive touches.
				if ((GmMe.me.iFlag[14] & (1<<(i)))!=0)
				{
					if(btn_zhen[i].ProcTouch(msg, x, y))
					{
						if(btn_zhen[i].bCheck())
						{
							// iZhenPoint is set before the server is told, so Draw highlights the
							// choice on the next frame.
							GmMe.iZhenPoint = i;
							GmProtocol.pt.s_ChangeZhen(i);						
						}
					}
				}
			}
			return false;
		}
		return false;
	}
}
