/*
 * Holds the state of one nearby role on the map and moves and draws it each frame. Callers set
 * destination and desired values (iDx, iDy, iDFaceTo, iDWeapTid, iDMountsTid, iDChangeType). Go
 * steps the position toward the destination, records a trail in iMarks, and updates facing and the
 * standing or running state. Draw copies the desired appearance values in and reloads animations
 * only when a change flag is raised. Each flag (bsc, bfc4, bfc6, bfc8, bwc) is cleared by its
 * matching bXxxChanged method, which reports whether it was set. Draw then queues the body, mount
 * or weapon, follow pet, stall sign, head icons, bubble and name into DrawBuffer at map-offset
 * coordinates.
 */
package melvitra.mgm.gameing;

import config.XDefine;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.me.GmMe;

import map.DrawBuffer;
import map.MapManager;

public class NearRole {

	public int iRid;
	public String sName;
	public int iSex;

	/**
	 * Makes the next Draw copy iDWeapTid into iWeapTid and reload the weapon animation. Nothing in
	 * this class sets it; bWeapChanged clears it.
	 */
	public boolean bwc;

	public int iX;
	public int iY;
	/**
	 * Body animation Y minus 30, recomputed whenever the on-foot or mounted body animation is
	 * reloaded. The team icon, fight icon and speech bubble are placed relative to it.
	 */
	int iOffY;//anima
	/**
	 * Destination that Go moves iX and iY toward.
	 */
	public int iDx;
	public int iDy;
	/**
	 * Packed facing: the tens digit is the four-way direction and the units digit the eight-way
	 * one, so 24 means four-way 2 and eight-way 4. FaceTo writes this form, and on arrival Go
	 * copies iDFaceTo as given.
	 */
	public int iFaceTo;
	public int iDFaceTo;
	// FACE4
	public String sFace4;

	String sFace6;
	int MAXMARK = 8;
	/**
	 * Trail of the last MAXMARK positions, newest at index 0. Go shifts it before each step, and
	 * the follow pet is drawn at index 5.
	 */
	int[][] iMarks = new int[MAXMARK][2];
	public int iSchoolId;

	public int iRace;
	public int iLev;
	/**
	 * Starts at -1, outside 0..5, so the first FaceTo always raises bfc6.
	 */
	int iFace6 = -1;
	AnimaAction aa_body = new AnimaAction();
	AnimaAction aa_weapon = new AnimaAction();
	AnimaAction aa_mounts = new AnimaAction();
	public String sPopoString;
	public int iPopoDelay;
	public int iWeapTid;
	public int iDWeapTid;
	public int iMountsTid;
	public int iDMountsTid;
	/**
	 * Divisor in Go: a remaining length under 8 snaps straight to the destination.
	 */
	int iSpeed = 8;
	public int iChangeType;
	public int iDChangeType;
	public boolean bUseing;
	/**
	 * Starts true so the first Draw loads the body animation.
	 */
	public boolean bsc = true;
	public boolean bfc8 = false;
	public boolean bfc6 = false;
	public boolean bfc4;
	public String sStat = "站立";
	public String sFace8 = "左";

	public NearRole() {
	}
	public int iIsLeader;
	public int iIsVip;
	public int iFighting;
	public String sFollowName;
	public String sSellName;
	public int iIsSelling;
	public int iSellWidth;
	public AnimaAction aa_team = new AnimaAction();
	{
		GmPlay.xani_ui.InitAnimaWithName("队伍图标", aa_team);
	}
	public AnimaAction aa_fighting = new AnimaAction();
	{
		GmPlay.xani_ui.InitAnimaWithName("战斗中头顶", aa_fighting);
	}
	public String sTitle = "";
	public int iFollowPid = 0;
	/**
	 * Thousands digit nonzero adds the "变异_" prefix; the pet set index is the id modulo 1000. The
	 * pet is drawn only while iFollowPid is above 0.
	 */
	public int iFollowTid = 10000;
	public AnimaAction aa_follow = new AnimaAction();
	
	/**
	 * Fills the whole trail with the current position, so the follow pet appears at the role and
	 * not at old or zero coordinates.
	 */
	public void SetMarks() {
		for (int i = 0; i < MAXMARK; i++) {
			iMarks[i][0] = iX;
			iMarks[i][1] = iY;
		}
	}

	public void Go() {
		if (iX == iDx && iY == iDy) {
			if (IsStat("跑步")) {
				ChangeStat("站立");
			}
			if (iDFaceTo != iFaceTo) {
				bfc8 = true;
				bfc4 = true;
			}
			iFaceTo = iDFaceTo;
			return;
		}
		// Remaining steps. For example, from (0,0) to (40,0), if XDefine.llength gives 40, then
		// iTick is 5 and this call moves iX by 40/5 = 8.
		int iTick = XDefine.llength(iX, iY, iDx, iDy) / iSpeed;
		// Closer than one step: record the old position, snap onto the destination and apply
		// iDFaceTo.
		if (iTick <= 0) {
			for (int i = MAXMARK - 1; i > 0; i--) {
				iMarks[i][0] = iMarks[i - 1][0];
				iMarks[i][1] = iMarks[i - 1][1];
			}
			iMarks[0][0] = iX;
			iMarks[0][1] = iY;
			iX = iDx;
			iY = iDy;
			if (iDFaceTo != iFaceTo) {
				bfc8 = true;
				bfc4 = true;
			}
			iFaceTo = iDFaceTo;
			return;
		}
		// Facing is recomputed from the direction before the position changes.
		FaceTo();
		for (int i = MAXMARK - 1; i > 0; i--) {
			iMarks[i][0] = iMarks[i - 1][0];
			iMarks[i][1] = iMarks[i - 1][1];
		}
		iMarks[0][0] = iX;
		iMarks[0][1] = iY;
		// Each step is a share of what remains, so when iTick is 1 the role lands exactly on the
		// destination.
		iX += (iDx - iX) / iTick;
		iY += (iDy - iY) / iTick;
		if (IsStat("站立")) {
			ChangeStat("跑步");
		}
	}

	void FaceTo() {
		// XDefine.GetAngleXY's angle, mirrored as 360 minus it and reduced modulo 360.
		int iswing = 360 - XDefine.GetAngleXY(iDx, iDy, iX, iY);
		iswing = iswing % 360;
		int iface4;
		// Four-way quadrant. Boundary angles fall to the earlier branch, so 90 gives 0 and 180
		// gives 3.
		if (iswing >= 0 && iswing <= 90) {
			iface4 = 0;
		} else if (90 <= iswing && iswing <= 180) {
			iface4 = 3;
		} else if (180 <= iswing && iswing <= 270) {
			iface4 = 2;
		} else {
			iface4 = 1;
		}
		if (iface4 != iFaceTo / 10) {
			bfc4 = true;
		}
		int ido = iFace6;
		// Six sectors of 60 degrees, with sector 0 centred on 0, so both 0..30 and 331..359 give
		// 0.
		if (iswing >= 0 && iswing <= 30) {
			iFace6 = 0;
		} else if (30 < iswing && iswing <= 90) {
			iFace6 = 5;
		} else if (90 < iswing && iswing <= 150) {
			iFace6 = 4;
		} else if (150 < iswing && iswing <= 210) {
			iFace6 = 3;
		} else if (210 < iswing && iswing <= 270) {
			iFace6 = 2;
		} else if (270 < iswing && iswing <= 330) {
			iFace6 = 1;
		} else {
			iFace6 = 0;
		}
		if (ido != iFace6) {
			bfc6 = true;
		}
		String s = sFace8;
		// Eight sectors of 45 degrees centred on multiples of 45. For example, 45 gives 1, 200
		// gives 4 and 340 falls to 0.
		if (22 < iswing && iswing < 68) {
			iFaceTo = 1;
			sFace8 = "右上";
		} else if (67 < iswing && iswing < 113) {
			iFaceTo = 2;
			sFace8 = "上";
		} else if (112 < iswing && iswing < 158) {
			iFaceTo = 3;
			sFace8 = "左上";
		} else if (157 < iswing && iswing < 203) {
			iFaceTo = 4;
			sFace8 = "左";
		} else if (202 < iswing && iswing < 248) {
			iFaceTo = 5;
			sFace8 = "左下";
		} else if (247 < iswing && iswing < 293) {
			iFaceTo = 6;
			sFace8 = "下";
		} else if (292 < iswing && iswing < 338) {
			iFaceTo = 7;
			sFace8 = "右下";
		} else {
			iFaceTo = 0;
			sFace8 = "右";
		}
		// For example, iswing 200 gives iface4 2 and eight-way 4, so iFaceTo becomes 24.
		iFaceTo = iface4 * 10 + iFaceTo;
		if (s.compareTo(sFace8) != 0) {
			bfc8 = true;
		}
	}

	public boolean bFaceChanged6() {
		boolean changed = false;
		if (bfc6) {
			bfc6 = false;
			changed = true;
		}
		return changed;
	}

	/**
	 * When bfc4 is set, rebuilds sFace4 from the tens digit of iFaceTo, clears the flag and
	 * returns true.
	 */
	public boolean bFaceChanged4() {
		boolean changed = false;
		if (bfc4) {
			switch (iFaceTo / 10) {
			case 0:
				sFace4 = "右";
				break;
			case 1:
				sFace4 = "右下";
				break;
			case 2:
				sFace4 = "左下";
				break;
			case 3:
				sFace4 = "左";
				break;
			default:
				break;
			}
			bfc4 = false;
			changed = true;
		}
		return changed;
	}

	/**
	 * When bfc8 is set, rebuilds sFace8 from the units digit of iFaceTo, clears the flag and
	 * returns true.
	 */
	public boolean bFaceChanged8() {
		boolean changed = false;
		if (bfc8) {
			switch (iFaceTo % 10) {
			case 0:
				sFace8 = "右";
				break;
			case 1:
				sFace8 = "右上";
				break;
			case 2:
				sFace8 = "上";
				break;
			case 3:
				sFace8 = "左上";
				break;
			case 4:
				sFace8 = "左";
				break;
			case 5:
				sFace8 = "左下";
				break;
			case 6:
				sFace8 = "下";
				break;
			case 7:
				sFace8 = "右下";
				break;
			default:
				break;
			}
			bfc8 = false;
			changed = true;
		}
		return changed;
	}

	public boolean bStatChanged() {
		boolean changed = false;
		if (bsc) {
			bsc = false;
			changed = true;
		}
		return changed;
	}

	/**
	 * Raises bsc so the next Draw reloads animations with the new state name.
	 */
	public void ChangeStat(String s) {
		if (sStat != s) {
			sStat = s;
			bsc = true;
		}
	}

	public boolean IsStat(String s) {
		if (sStat == s)
			return true;
		else
			return false;
	}

	public String sSex() {
		return (iSex == 0) ? "女" : "男";
	}

	public String sRace() {
		return (iRace == 0) ? "人" : ((iRace == 1) ? "魔" : "仙");
	}

	/**
	 * Applies the desired mount and transform ids, then picks one of three modes. These are
	 * transformed into a pet (iChangeType above 0), mounted (iMountsTid above 0 and not selling),
	 * or on foot with a weapon. After that it draws the overlays and advances frames.
	 */
	public void Draw() {
		boolean bchanged = false;
		// Compared before copying, so a new mount or transform forces a reload even without a
		// facing or state change.
		if (iDMountsTid != iMountsTid) {
			bchanged = true;
		}
		iMountsTid = iDMountsTid;
		if (iDChangeType != iChangeType) {
			bchanged = true;
		}
		iChangeType = iDChangeType;

		if (iChangeType > 0) {
			// Called in this mode too, so bsc is consumed here as well.
			bchanged |= bStatChanged();
			// A single | means bFaceChanged6 always runs and its flag is cleared even when
			// bchanged is already true.
			if (bchanged | bFaceChanged6()) {
				if (iFace6 == 0) {
					sFace6 = "右";
				} else if (iFace6 == 1) {
					sFace6 = "右下";
				} else if (iFace6 == 2) {
					sFace6 = "左下";
				} else if (iFace6 == 3) {
					sFace6 = "左";
				} else if (iFace6 == 4) {
					sFace6 = "左上";
				} else if (iFace6 == 5) {
					sFace6 = "右上";
				}
				// Ids from 10000 up use the "变异" variant, indexed modulo 10000. So 10012 loads
				// index 12 with the prefix.
				if(iChangeType >= 10000)
					GmPlay.xani_pets[iChangeType % 10000].InitAnimaWithName("变异" + "_" + sStat + "_"
						+ sFace6, aa_body);
				else
					GmPlay.xani_pets[iChangeType % 10000].InitAnimaWithName(sStat + "_"
							+ sFace6, aa_body);
			}
		} else if (iMountsTid > 0 && iIsSelling != 1) {
			bchanged |= bFaceChanged4();
			bchanged |= bStatChanged();
			// The id packs two parts: 305 gives rider 3 and mount 5. The rider part also picks a
			// name prefix from de_mounts for the body animation.
			int rider = iMountsTid / 100;
			int mount = iMountsTid % 100;
			if (bchanged) {
				switch (iFaceTo / 10) {
				case 0:
					sFace4 = "右";
					break;
				case 1:
					sFace4 = "右下";
					break;
				case 2:
					sFace4 = "左下";
					break;
				case 3:
					sFace4 = "左";
					break;
				default:
					break;
				}

				GmPlay.xani_mounts[rider].InitAnimaWithName(mount + "_"
						+ sStat + "_" + sFace4, aa_mounts);

				GmPlay.xani_role[iRace * 2 + iSex].InitAnimaWithName(GmPlay.de_mounts.strValue(rider, 0, 2)
						+ mount + "_" + sStat + "_" + sFace4, aa_body);
				iOffY = aa_body.xani.iAnimaY(aa_body)-30;
			}
		} else {
			bchanged |= bFaceChanged8();
			// A single | means bsc is cleared even when a facing change has already forced the
			// reload.
			if (bchanged | bStatChanged()) {
				GmPlay.xani_role[iRace * 2 + iSex].InitAnimaWithName(sStat + "_"
						+ sFace8, aa_body);
				iOffY = aa_body.xani.iAnimaY(aa_body)-30;
				if (iWeapTid > 0) {
					// Weapon ids 248 to 250 come from xani_weap70 with a sex prefix; other ids
					// come from the role's own animation set.
					if (iWeapTid == 248 || iWeapTid == 249 || iWeapTid == 250) {
						GmPlay.xani_weap70.InitAnimaWithName(
								GmMe.sSex(iSex)
										+ GmPlay.de_goods.strValue(iWeapTid, 0, 4)
										+ "_" + sStat + "_" + sFace8,
								aa_weapon);
					} else {
						GmPlay.xani_role[iRace * 2 + iSex].InitAnimaWithName(
								GmPlay.de_goods.strValue(iWeapTid, 0, 4) + "_"
										+ sStat + "_" + sFace8, aa_weapon);
					}
				}
			}
		}
		// Checked in every mode, so iWeapTid is updated even while mounted or transformed.
		if (bWeapChanged()) {
			iWeapTid = iDWeapTid;
			if (iWeapTid > 0) {
				if (iWeapTid == 248 || iWeapTid == 249 || iWeapTid == 250) {
					GmPlay.xani_weap70
							.InitAnimaWithName(
									GmMe.sSex(iSex)
											+ GmPlay.de_goods.strValue(iWeapTid, 0, 4)
											+ "_" + sStat + "_" + sFace8,
									aa_weapon);
				} else {
					GmPlay.xani_role[iRace * 2 + iSex].InitAnimaWithName(GmPlay.de_goods
							.strValue(iWeapTid, 0, 4)
							+ "_" + sStat + "_" + sFace8, aa_weapon);
				}
				// The new weapon starts on the body's frame and delay so the two animate in step.
				aa_weapon.iFrame = aa_body.iFrame;
				aa_weapon.iDelay = aa_body.iDelay;
			}
		}
		// 画跟随宠物
		if (SystemOperate.bShowRole && iFollowPid > 0) {
			// The pet trails behind at the sixth stored position.
			int x = iMarks[5][0];
			int y = iMarks[5][1];
			String sstat;
			if(iFollowTid / 1000 == 0){
				sstat = "";
			}else {
				sstat = "变异_";
			}
			// The pet faces left when it is to the right of the role, and right otherwise.
			if(x > iX)
				sstat += sStat+"_"+"左";
			else
				sstat += sStat+"_"+"右";
			GmPlay.xani_pets[iFollowTid%1000].InitAnimaWithName(sstat, aa_follow);
			// Its frame comes from the global GmPlay.iDelay rather than being advanced per role.
			aa_follow.SetFrame(GmPlay.iDelay);
			DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + y, null,
					MapManager.mm.iOffx + x,
					MapManager.mm.iOffy + y, aa_follow);
			DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + y - 1,
					null, MapManager.mm.iOffx + x,
					MapManager.mm.iOffy + y, GmPlay.aa_shadow);
			DrawBuffer.dbf.DrawText_2(MapManager.mm.iOffy + y - 1, 1,
					MapManager.mm.iOffx + x,
					MapManager.mm.iOffy + y + 30, sFollowName, 0xffffb080,
					20, 1, 0xff000000);
		}
		// 绘制摆摊
		if (iIsSelling == 1 && SystemOperate.bShowSell) {
			iSellWidth = M3DFast.xm3f.imf.GetTextWidth(sSellName, 25);
			int i = (iSellWidth - 60) / 30 + 2;
			GmPlay.xani_ui2.InitAnimaWithName("普通摊位", GmPlay.aaa);
			GmPlay.aaa.iFrame = 0;
			// The stall sign is three frames: a left cap, a middle stretched by iSellWidth/10
			// across the name width, and a right cap.
			DrawBuffer.dbf.DrawAnimaEx(MapManager.mm.iOffy + iY - 2
					, MapManager.mm.iOffx + iX - iSellWidth / 2 - 9,
					MapManager.mm.iOffy + iY - 140 + 5, GmPlay.aaa, 101,
					1f, 1f, 0, 0, 0);
			GmPlay.aaa.iFrame = 1;
			DrawBuffer.dbf.DrawAnimaEx(MapManager.mm.iOffy + iY - 2
					, MapManager.mm.iOffx + iX - iSellWidth / 2,
					MapManager.mm.iOffy + iY - 140 + 5, GmPlay.aaa, 101,
					1f * iSellWidth / 10, 1f, 0, 0, 0);
			GmPlay.aaa.iFrame = 2;
			DrawBuffer.dbf.DrawAnimaEx(MapManager.mm.iOffy + iY - 2
					, MapManager.mm.iOffx + iX + iSellWidth / 2,
					MapManager.mm.iOffy + iY - 140 + 5, GmPlay.aaa, 101,
					1f, 1f, 0, 0, 0);
			DrawBuffer.dbf.DrawText(MapManager.mm.iOffy + iY - 1, 1,
					MapManager.mm.iOffx + iX,
					MapManager.mm.iOffy + iY - 120, sSellName, 0xff40c0ff,
					25);
		}
		// Body, icons, shadow and bubble are drawn when roles are shown, and always for members of
		// the player's team.
		if ((SystemOperate.bShowRole || GmMe.me.bInTeam(iRid))) {
			if (iIsLeader == 1) {
					DrawBuffer.dbf.DrawAnima(
							MapManager.mm.iOffy + iY, GmPlay.xani_ui,
							MapManager.mm.iOffx + iX,
							MapManager.mm.iOffy + iY + iOffY, aa_team);
				GmPlay.xani_ui.NextFrame(aa_team);
			}
			if (iFighting == 1) {
			
					DrawBuffer.dbf.DrawAnima(
							MapManager.mm.iOffy + iY, GmPlay.xani_ui,
							MapManager.mm.iOffx + iX,
							MapManager.mm.iOffy + iY + iOffY, aa_fighting);
				GmPlay.xani_ui.NextFrame(aa_fighting);
			}
			if (iChangeType > 0) {
				DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + iY,
						aa_body.xani, MapManager.mm.iOffx + iX,
						MapManager.mm.iOffy + iY, aa_body);
			} else if (iMountsTid > 0 && iIsSelling != 1) {
				DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + iY,
						GmPlay.xani_role[iRace * 2 + iSex],
						MapManager.mm.iOffx + iX,
						MapManager.mm.iOffy + iY, aa_mounts);
				DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + iY + 1,
						GmPlay.xani_role[iRace * 2 + iSex],
						MapManager.mm.iOffx + iX,
						MapManager.mm.iOffy + iY, aa_body);
				// In this mode only the mount advances here; no weapon is drawn.
				aa_mounts.NextFrame();
			} else {
				DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + iY,
						GmPlay.xani_role[iRace * 2 + iSex],
						MapManager.mm.iOffx + iX,
						MapManager.mm.iOffy + iY, aa_body);
				if (iWeapTid > 0) {
					DrawBuffer.dbf.DrawAnima(
							MapManager.mm.iOffy + iY + 1,
							GmPlay.xani_role[iRace * 2 + iSex],
							MapManager.mm.iOffx + iX,
							MapManager.mm.iOffy + iY, aa_weapon);
					aa_weapon.NextFrame();
				}
			}
			// The body frame advances once per Draw in every mode.
			aa_body.NextFrame();
			DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + iY - 1,
					GmPlay.aa_shadow.xani, MapManager.mm.iOffx + iX,
					MapManager.mm.iOffy + iY, GmPlay.aa_shadow);
			DrawPopo(MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY);
		}
		// 画名字
		if (SystemOperate.bShowName || GmMe.me.bInTeam(iRid)) {
			// With a title, the title goes 20 below the feet and the name 40 below. Without one,
			// the name sits 30 below.
			if (sTitle.length() > 0) {
				DrawBuffer.dbf.DrawText_2(MapManager.mm.iOffy + iY, 1,
						MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY
								+ 20, sTitle, 0xff80c0ff, 20, 1, 0xff000000);
				DrawBuffer.dbf.DrawText_2(MapManager.mm.iOffy + iY, 1,
						MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY
								+ 20 + 20, sName, 0xff80ff80, 20, 1, 0xff000000);
			} else {
				DrawBuffer.dbf.DrawText_2(MapManager.mm.iOffy + iY, 1,
						MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY
								+ 30, sName, 0xff80ff80, 20, 1, 0xff000000);
			}
		}
	}

	/**
	 * Shows sPopoString while iPopoDelay is positive, counting down one per call. The text is laid
	 * out by FormatString at width 151, with the bubble's bottom at biasy + iOffY + 40 over a
	 * translucent rectangle.
	 */
	public void DrawPopo(int biasx, int biasy) {
		if (iPopoDelay > 0) {
			iPopoDelay--;
			int width = 151;
			FormatString.fs.Format(sPopoString, width, 25);
			int x1 = biasx - FormatString.fs.iW / 2;
			int y1 = biasy + iOffY + 40 - FormatString.fs.iH;
			DrawBuffer.dbf.FillRect(biasy, x1, y1, x1 + FormatString.fs.iW, y1
					+ FormatString.fs.iH, 0x50000000);
			FormatString.fs.DrawToBuffer(biasy + 1, x1, y1);
		}
	}

	/**
	 * Returns whether bwc was set and clears it.
	 */
	public boolean bWeapChanged() {
		boolean changed = false;
		if (bwc) {
			bwc = false;
			changed = true;
		}
		return changed;
	}
}
