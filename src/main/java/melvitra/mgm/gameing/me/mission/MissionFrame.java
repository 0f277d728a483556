/*
 * Shows the mission panel: the constructor builds the buttons once, and each Draw call rebuilds
 * the visible list from MyMission's normal and special lists, then draws the selected mission's
 * description and goals. While it draws, it also sets the flags that decide which action buttons
 * appear. ProcTouch reads the state left by the last Draw (iCount, bCanCancel, bCanFindWay, the
 * pathfinding target and iCancelMid), so Draw must run before touches are handled. A hint request
 * works in two steps: a tap sets bOpenPrompt, and the next Draw of the selected mission builds
 * sPrompt and turns on the popup.
 */
package melvitra.mgm.gameing.me.mission;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.data.E_DATA;
import engine.data.E_ITEM;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.MyAI;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.GmMe;

public class MissionFrame extends BaseClass {
	/**
	 * Pushes the panel's state onto the XStat stack and selects the first visible row. Until Open
	 * runs, the constructor's -1 leaves no row selected.
	 */
	public static void Open() {
		XStat.x_stat.PushStat(2700);
		// 每次打开，回到第一个任务
		iPoint = 0;
	}
	
	/**
	 * Counts the rows drawn in the last Draw; ProcTouch only tests this many name buttons.
	 */
	public static int iCount;	// 计数
	public static int iW;		// 界面宽度
	public static int iH;		// 界面高度
	public static int iX;		// 界面起点
	public static int iY;
	
	/**
	 * A position in the filtered, drawn list rather than an index into nmlist or smlist, so the
	 * same value can point to another mission if the lists or the filter change.
	 */
	public static int iPoint;		// 当前标签索引
	/**
	 * 0 shows everything. Normal missions appear for 0 or 2; special missions of iType 1 appear
	 * only for 0 or 1, and other special types always appear.
	 */
	public static int iFilter = 0;	// 任务类型过滤
	public int iNameW;    			// 名字宽度
	
	XButtonEx1 btn_close;
	/** 任务列表 */
	XButton[] btn_missionNamelist; 
	/** 过滤 */
	public XButton[] btn_sort;
	
	/** 取消任务 */
	public XButtonEx1 btn_cancel;
	/**
	 * Rebuilt only in a Draw that has bOpenPrompt set, then kept for the popup until it is
	 * dismissed.
	 */
	String sPrompt;
	public XButtonEx1	btn_findway;
	/** 提示 */
	public XButtonEx1 btn_prompt;
	
	/**
	 * If no row matches iPoint, bOpenPrompt stays set and no popup appears until a row is
	 * selected.
	 */
	boolean bOpenPrompt;
	boolean bShowPrompt;
	/**
	 * Both flags are cleared at the start of every Draw and set only while the selected mission is
	 * drawn, so the buttons follow the current selection.
	 */
	boolean bCanCancel;
	boolean bCanFindWay;
	/**
	 * The mission id sent with a cancel request; it is copied from the selected special mission.
	 */
	int iCancelMid;
	

	XAnima 		pani;
	M3DFast 		pm3f;

	public MissionFrame(XAnima ani) {
		this.pani = ani;
		this.pm3f = ani.pm3f;
		
		iW = 800;
		iH = 480;
		// Centers an 800x480 panel; for example, a screen width of 1280 gives iX = 240.
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		iNameW = 130;

		iPoint = -1;

		// Create our button
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+748, iY, 60, 60);

		btn_missionNamelist = new XButton[MyMission.MAXMISSIONCOUNT];
		for(int i=0; i<MyMission.MAXMISSIONCOUNT; i++) {
			btn_missionNamelist[i] = new XButton(GmPlay.xani_ui3);
			btn_missionNamelist[i].InitButton("统一按钮2");
			// These positions are temporary, because Draw moves each button to its row slot every
			// frame.
			btn_missionNamelist[i].Move(iX+50, iY+45+i*50, 128, 32);
		}

		// 类型过滤按钮
		btn_sort = new XButton[3];
		for(int i=0; i<3; i++) {
			btn_sort[i] = new XButton(GmPlay.xani_ui);
			btn_sort[i].InitButton("htab4");
			btn_sort[i].Move(iX+iW-15, iY+i*50+20, 140, 50);
		}
		btn_sort[0].sName = "全部";
		btn_sort[1].sName = "门派任务";
		btn_sort[2].sName = "剧情任务";
		
		// 三个能操作任务的按钮
		btn_cancel = new XButtonEx1(GmPlay.xani_ui3);
		btn_cancel.InitButton("统一按钮4");
		btn_cancel.sName = "取消任务";
		// The three buttons are placed 180 px apart from the right edge: cancel at iX+260,
		// find-way at iX+440 and hint at iX+620, all at iY+400.
		btn_cancel.Move(iX + iW - 180 - 180 - 180, iY + iH - 40 - 40, 140, 40);
		
		btn_findway = new XButtonEx1(GmPlay.xani_ui3);
		btn_findway.InitButton("统一按钮4");
		btn_findway.sName = "自动寻路";
		btn_findway.Move(iX + iW - 180 - 180, iY + iH - 40 - 40, 140, 40);
		
		btn_prompt = new XButtonEx1(GmPlay.xani_ui3);
		btn_prompt.InitButton("统一按钮3");
		btn_prompt.sName = "提 示";
		btn_prompt.Move(iX + iW - 180, iY + iH - 40 - 40, 110, 40);
		
		
		bOpenPrompt = false;
		bShowPrompt = false;
	}

	public void DrawNormalMission(NormalMission nm) {
		// pde is the mission's data record, chosen by nm.iMPoint; each goal item is then looked up
		// in it by its id.
		E_DATA pde = MyMission.de_mission.fdata(nm.iMPoint);
		// 描述
		FormatString.fs.Format(MyMission.de_mission.strValue(nm.iMPoint, 0, 23), 460, 20);
		FormatString.fs.Draw(iX+240+10, iY+80+10);
		String st = "";
		// 目标
		if(bOpenPrompt) {
			sPrompt = "提示：#e";
		}
		for(int i=0; i<nm.iItemCount; i++) {
			E_ITEM pie = pde.fitem(nm.ni[i].iItemId);
			// A goal item id with no record is skipped silently, so its goal number never appears.
			if(pie != null) {
				switch(pie.iType) {
				case 10: {
					// The pathfinding target comes from the mission record pde, while the goal
					// text and the hint's NPC come from the goal item pie.
					MyAI.ma.iDestNpcId = pde.intValue(5);
					MyAI.ma.sDestDetail = pde.strValue(16);
					bCanFindWay = true;
					st += "#e#cffffff目标"+(i+1)+":#c00ff00"+pie.strValue(16); 
					if(bOpenPrompt) {
						int npcid = pie.intValue(5);
						int mapid = GmPlay.de_npc.intValue(npcid, 0, 4);
						int atx = GmPlay.de_npc.intValue(npcid, 0, 5);
						int aty = GmPlay.de_npc.intValue(npcid, 0, 6);
						sPrompt += "#cff0000"+GmPlay.de_npc.strValue(npcid, 0, 1)+
								"#cffffff在#cff0000"+GmPlay.de_map.strValue(mapid,0,1);
						// Map coordinates are divided by 16; for example, atx = 320 shows as 20.
						// The position is shown only when both values are positive.
						if(atx>0 && aty>0) {
							sPrompt+="("+(atx/16)+","+(aty/16)+")";
						}
					}
					break;
				}
				case 20: {
					MyAI.ma.iDestNpcId = pde.intValue(15);
					MyAI.ma.sDestDetail = pde.strValue(24);
					bCanFindWay = true;
					st += "#e#cffffff目标"+(i+1)+":#c00ff00"+pie.strValue(24); 
					if(bOpenPrompt) {
						int npcid = pie.intValue(15);
						int mapid = GmPlay.de_npc.intValue(npcid, 0, 4);
						int atx = GmPlay.de_npc.intValue(npcid, 0, 5);
						int aty = GmPlay.de_npc.intValue(npcid, 0, 6);
						sPrompt += "#cff0000"+GmPlay.de_npc.strValue(npcid, 0, 1)+
								"#cffffff在#cff0000"+GmPlay.de_map.strValue(mapid,0,1);
						if(atx>0 && aty>0) {
							sPrompt+="("+(atx/16)+","+(aty/16)+")";
						}
						// Type 20 uses the same NPC hint as type 10, plus advice to fight and form
						// a team.
						sPrompt+="#e#c0000ff需战斗#e建议组队前往";
					}
					break;
				}
				case 15:
					st += "#e#cffffff目标"+(i+1)+":#c00ff00"+pie.strValue(18);
					if(bOpenPrompt) {
						sPrompt += "#cff0000"+pie.strValue(17);
					}
					break;
				case 14:
					st += "#e#cffffff目标"+(i+1)+":#c00ff00"+pie.strValue(17);
					if(bOpenPrompt) {
						sPrompt += "#cff0000"+pie.strValue(17);
					}
					break;
				case 26:
					st += "#e#cffffff目标"+(i+1)+":#c00ff00"+pie.strValue(32);
					break;
				}
			}
		}
		// The hint text is now complete, so the request turns into a visible popup.
		if(bOpenPrompt) {
			bOpenPrompt = false;
			bShowPrompt = true;
		}
		// 目标
		FormatString.fs.Format(st, 460, 20);
		FormatString.fs.Draw(iX+240+10, iY+250+10-20);
	}
	public void DrawSpecialMission(SpecialMission sm) {
		FormatString.fs.Format(sm.sDetail, 460, 20);
		FormatString.fs.Draw(iX+240+10, iY+80+10);
		String st = "";
		
		// Only a special mission whose iMPoint is 35 offers the cancel button.
		if(sm.iMPoint == 35) {
			bCanCancel = true;
			iCancelMid = sm.iMid;
		}
		
		if(bOpenPrompt) {
			sPrompt = "提示：#e";
		}
		for(int i=0; i<sm.iItemCount; i++) {
			// Entries with iMType 0 are goals; entries with iMType 1 are handled as rewards below.
			if(sm.si[i].iMType == 0) {
				// Subtype 9 shows raw progress, such as 3/10 for iProc 3 and iV2 10. Other
				// subtypes count as done when iProc reaches 100.
				if(sm.si[i].iSType == 9) {
					st += "#e#cffffff目标"+(i+1)+":#c00ff00"+sm.si[i].sDetail
									+"("+sm.si[i].iProc+"/"+sm.si[i].iV2+")";
				} else {
					if(sm.si[i].iProc>=100) {
						// 已完成
						st += "#e#cffffff目标"+(i+1)+":#c00ff00"+sm.si[i].sDetail+"(已完成)";
					} else {
						// 未完成
						switch(sm.si[i].iSType) {
						case 1:
						case 5:
						case 7:
						case 8:
							MyAI.ma.iDestNpcId = sm.si[i].iV1;
							MyAI.ma.sDestDetail = sm.si[i].sDetail;
							bCanFindWay = true;
							break;
						case 12:
							// 剩余分钟
							int iLeft = (int)((sm.si[i].iV1-(GmPlay.iNowMillis-GmMe.iMillis)/1000L-GmMe.iSecond))/60;
							sm.si[i].sDetail = "剩余"+iLeft+"分钟";
							break;
						}
						st += "#e#cffffff目标"+(i+1)+":"
									+"#cffff00"+sm.si[i].sDetail;
						if(bOpenPrompt) {
							switch(sm.si[i].iSType) {
							case 0:
								// The goods record's fields 16, 27 and 24 are checked in that
								// order, and the first non-negative one picks the equipment, herb
								// or material hint. The break at the end of each branch skips the
								// rest.
								int gtype = GmPlay.de_goods.intValue(sm.si[i].iV1, 0, 16);
								if(gtype>=0) {
									sPrompt+="#e#c000000装备可通过图纸+材料打造获得";
									// Field 9 gives a shop hint only for the values 0, 10, 20, 30
									// and 40.
									switch(GmPlay.de_goods.intValue(sm.si[i].iV1, 0, 9)) {
									case 0:
										sPrompt+="#e#c0000000级装备可在新手村装备商人处购买";
										break;
									case 10:
										sPrompt+="#e#c00000010级装备可在西阳城装备商人处购买";
										break;
									case 20:
										sPrompt+="#e#c00000020级装备可在郢城装备商人处购买";
										break;
									case 30:
										sPrompt+="#e#c00000030级装备可在临淄城装备商人处购买";
										break;
									case 40:
										sPrompt+="#e#c00000040级装备可在咸阳城装备商人处购买";
										break;
									}
									break;
								}
								gtype = GmPlay.de_goods.intValue(sm.si[i].iV1, 0, 27);
								if(gtype>=0) {
									// Tiers up to 2 get a shop hint chosen by goods id, covering
									// ids 65 to 84; higher tiers get the treasure-digging and
									// dungeon note.
									if(gtype<=2) {
										switch(sm.si[i].iV1) {
										case 65: sPrompt+="#e#c000000竹叶可在【新手村】药品商购买";break;
										case 66: sPrompt+="#e#c000000香草可在【新手村】或【西阳城】药品商购买";break;
										case 67: sPrompt+="#e#c000000薄荷可在【西阳城】或【郢城】药品商购买";break;
										case 68: sPrompt+="#e#c000000夏枯草可在【新手村】药品商购买";break;
										case 69: sPrompt+="#e#c000000石蜜可在【新手村】或【西阳城】药品商购买";break;
										case 70: sPrompt+="#e#c000000止血草可在【西阳城】药品商购买";break;
										case 71: sPrompt+="#e#c000000甘草可在【新手村】或【郢城】药品商购买";break;
										case 72: sPrompt+="#e#c000000勺药可在【新手村】或【临淄】药品商购买";break;
										case 73: sPrompt+="#e#c000000蜂蜜可在【西阳城】或【临淄】药品商购买";break;
										case 74: sPrompt+="#e#c000000松脂可在【西阳城】药品商购买";break;
										case 75: sPrompt+="#e#c000000云母可在【郢城】药品商购买";break;
										case 76: sPrompt+="#e#c000000麝香可在【临淄】药品商购买";break;
										case 77: sPrompt+="#e#c000000赤芝可在【咸阳】药品商购买";break;
										case 78: sPrompt+="#e#c000000人参可在【郢城】药品商购买";break;
										case 79: sPrompt+="#e#c000000鹿茸可在【临淄】药品商购买";break;
										case 80: sPrompt+="#e#c000000熊胆可在【临淄】或【咸阳】药品商购买";break;
										case 81: sPrompt+="#e#c000000雄黄可在【郢城】或【咸阳】药品商购买";break;
										case 82: sPrompt+="#e#c000000当归可在【临淄】或【咸阳】药品商购买";break;
										case 83: sPrompt+="#e#c000000白石英可在【郢城】或【咸阳】药品商购买";break;
										case 84: sPrompt+="#e#c000000紫石英可在【咸阳】药品商购买";break;
										}
									} else {
										sPrompt+="3级草药通过挖宝或副本获得";
									}
									break;
								}
								gtype = GmPlay.de_goods.intValue(sm.si[i].iV1, 0, 24);
								if(gtype>=0) {
									if(gtype<=2) {
										sPrompt+="#e#c0000001级和2级材料可在野外战斗中掉落，也可在挖宝时获得";
									} else {
										sPrompt+="3级材料通过挖宝获得或副本掉落";
									}
									break;
								}
								break;
							case 1:
							case 5:
							case 7:
							case 8:
								int npcid = sm.si[i].iV1;
								int mapid = GmPlay.de_npc.intValue(npcid, 0, 4);
								int atx = GmPlay.de_npc.intValue(npcid, 0, 5);
								int aty = GmPlay.de_npc.intValue(npcid, 0, 6);
								sPrompt += "#cff0000"+GmPlay.de_npc.strValue(npcid, 0, 1)+
										"#cffffff在#cff0000"+GmPlay.de_map.strValue(mapid,0,1);
								if(atx>0 && aty>0) {
									sPrompt+="("+(atx/16)+","+(aty/16)+")";
								}
								break;
							case 2:
							case 6:
							case 9:
								sPrompt+="仔细查看任务描述";
								break;
							case 3:
								sPrompt+="#c000000";
								// The hint for where to catch the creature is chosen by iV1; ids
								// not listed add only the color code.
								switch(sm.si[i].iV1) {
								case 1:
									sPrompt+="狼在新手村郊外或西阳山道抓";
									break;
								case 2:
									sPrompt+="阴灵在太行山或云蒙山抓";
									break;
								case 3:
									sPrompt+="野猪在新手村郊外抓";
									break;
								case 4:
									sPrompt+="机关兽在云蒙山或烈焰峰抓";
									break;
								case 5:
									sPrompt+="火妖在烈焰峰或函谷关抓";
									break;
								case 7:
									sPrompt+="修罗在函谷关或长城抓";
									break;
								case 8:
									sPrompt+="盗贼在西阳山道或渡口抓";
									break;
								case 9:
									sPrompt+="僵尸在渡口或大禹水道抓";
									break;
								case 10:
									sPrompt+="鲛人在大禹水道或平原山陵抓";
									break;
								case 11:
									sPrompt+="花魅在平原山陵或巫山抓";
									break;
								case 12:
									sPrompt+="狐狸精在巫山或太行山抓";
									break;
								case 14:
									sPrompt+="小刑天在长城或阴山抓";
									break;
								case 15:
									sPrompt+="蛟龙在阴山抓";
									break;
								}
								break;
							case 4:
								sPrompt+="在任务提示地图来回走动";
								break;
							}
						}
					}
				}
			}
		}
		// 奖励
		st += "#e";
		// Rewards show only a numbered label. The number uses the item's position in the whole si
		// list, so it counts goals as well.
		for(int i=0; i<sm.iItemCount; i++) {
			if(sm.si[i].iMType == 1) {
				st+="#e任务奖励"+(i+1)+":";
			}
		}
		if(bOpenPrompt) {
			bOpenPrompt = false;
			bShowPrompt = true;
		}
		// 目标
		FormatString.fs.Format(st, 460, 20);
		FormatString.fs.Draw(iX+240+10, iY+250+10-20);
	}
	
	//--------------------------------------------------------------------------
	// Draw()
	//--------------------------------------------------------------------------
	@Override
	public void Draw() {
		// These flags must be cleared before the list is drawn, because drawing the selected
		// mission is what sets them again.
		bCanCancel = false;
		bCanFindWay = false;
		// Draw the background and title
		DrawMode.ui3_BaseFrame2(iX, iY, "任", "务");
		// 分割线
		GmPlay.xani_ui3.DrawAnima(iX+210, iY, "大框分割线", 0);
		// Close button
		btn_close.Draw();
		// 中间详细描述边框
		M3DFast.xm3f.DrawText_2(iX+240, iY+50, "任务描述", -8032, 28, 0x65, 1.0f, 1.0f, 0, 0, 0, 3, 0xFF000000);
		DrawMode.ui3_Frame2(iX+240, iY+50+30, 480, 120);
		// 任务目标边框
		M3DFast.xm3f.DrawText_2(iX+240, iY+220, "任务目标", -8032, 28, 0x65, 1.0f, 1.0f, 0, 0, 0, 3, 0xFF000000);
		DrawMode.ui3_Frame2(iX+240, iY+220+30, 480, 135);
		
		// 列表项
		iCount = 0;
		// Normal missions are listed first, then special ones, 45 px apart from iY+50; for
		// example, row 2 sits at iY+140.
		for(int i=0; i<MyMission.MAXMISSIONCOUNT; i++) {
			if(!MyMission.m.nmlist[i].bUseing) {
				continue;
			}
			if(iFilter==0 || iFilter==2) {
				// Draw the missionName Choice
				int x = iX + 55; int y = iY + 50 + iCount*45;
				// Only the selected row draws its details, and that call also sets the button
				// flags and may build the hint.
				if(iPoint == iCount) {
					GmPlay.xani_ui3.DrawAnimaEx(x-15,y-5, "选中背景", 0, 0x65, 1.0f, 0.71f, 0, 0, 0);
					// 描述
					DrawNormalMission(MyMission.m.nmlist[i]);
				}
				btn_missionNamelist[iCount].Move(x, y, 128, 32);
				btn_missionNamelist[iCount].sName = MyMission.m.nmlist[i].sName;
				btn_missionNamelist[iCount].Draw();
				iCount ++;
			}
		}
		for(int i=0; i<MyMission.MAXMISSIONCOUNT; i++) {
			if(!MyMission.m.smlist[i].bUseing) {
				continue;
			}
			// An entry is shown when its type is not 1 or when the filter allows type 1.
			if(MyMission.m.smlist[i].iType!=1 || 
					iFilter==0 || iFilter==1) {
				// Draw the missionName Choice
				int x = iX + 55; int y = iY + 50 + iCount*45;
				if(iPoint == iCount) {
					GmPlay.xani_ui3.DrawAnimaEx(x-15,y-5, "选中背景", 0, 0x65, 1.0f, 0.71f, 0, 0, 0);
					DrawSpecialMission(MyMission.m.smlist[i]);
				}
				btn_missionNamelist[iCount].Move(x, y, 128, 32);
				btn_missionNamelist[iCount].sName = MyMission.m.smlist[i].sName;
				btn_missionNamelist[iCount].Draw();
				iCount ++;
			}
		}
		// 操作按钮
		if(bCanCancel)
			btn_cancel.Draw();
		if(bCanFindWay)
			btn_findway.Draw();
		btn_prompt.Draw();
		
		// The popup is 400 px wide, with text wrapped at 360 px, and its height is the text height
		// plus 40. For example, 60 px of text gives a 100 px box, centered on the screen.
		if(bShowPrompt) {
			int w = 400;
			FormatString.fs.Format(sPrompt, 360, 20);
			int h = FormatString.fs.iH+40;
			int x = (GmConfig.SCRW-w)/2;
			int y = (GmConfig.SCRH-h)/2;
			DrawMode.Frame2_MD(x, y, w, h);
			FormatString.fs.Draw(x+20, y+20);
		}

	}
	
	//--------------------------------------------------------------------------
	// ProcTouch()
	//--------------------------------------------------------------------------
	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		// The close button is checked first, so it works even while the hint popup is open.
		if(btn_close.ProcTouch(msg, x, y)) {
			if(btn_close.bCheck()) {
				// 关闭界面
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		// While the popup is shown, every other touch is swallowed, and a touch with msg 3
		// dismisses the popup.
		if(!bShowPrompt) {
			for(int i=0; i<iCount; i++) {
				if(btn_missionNamelist[i].ProcTouch(msg, x, y)) {
					if(btn_missionNamelist[i].bCheck()) {
						// Only the row index is stored; the next Draw shows that row's details.
						iPoint = i;
					}
					return true;
				}
			}
			// A msg 3 touch outside the panel closes it, but the checks below still run for the
			// same touch.
			if(msg==3 && !XDefine.bInRect(x, y, iX, iY, iW, iH)) {
				// 点击界面外，关闭界面
				XStat.x_stat.PopStat(1);
			}
			if(btn_prompt.ProcTouch(msg, x, y)) {
				if(btn_prompt.bCheck()) {
					bOpenPrompt = true;
				}
			}
			if(bCanFindWay && btn_findway.ProcTouch(msg, x, y)) {
				if(btn_findway.bCheck()) {
					// Walks to the NPC id left by the last Draw of the selected mission.
					MyAI.ma.FindNpc(MyAI.ma.iDestNpcId);
					XStat.x_stat.PopStat(1);
				}
			}
			if(bCanCancel && btn_cancel.ProcTouch(msg, x, y)) {
				if(btn_cancel.bCheck()) {
					// Sends the cancel request for the stored mission id, then closes the panel.
					GmProtocol.pt.s_CancelMission(iCancelMid);
					XStat.x_stat.PopStat(1);
				}
			}
		} else {
			if(msg==3) {
				bShowPrompt = false;
			}
			return true;
		}
		// Touches handled by the hint, find-way or cancel buttons also return false; only the
		// close, list and popup paths return true.
		return false;
	}

}
