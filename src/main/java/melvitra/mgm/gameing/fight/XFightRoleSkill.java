/*
 * Builds, draws and handles touches for a vertical list of fight skills. InitFightSkill fills
 * iFightSkillId from the school skill tables in GmPlay.de_skill and adds 1000 to each id whose
 * grade requirement is met. DrawFightSkill lays out 60-pixel rows and stores that layout in iX,
 * iY, iW and iH. ProcTouch reuses those fields for hit testing, so a draw must happen before
 * touches are handled. iShowPoint is the highlighted row shared by both, and a tap with iFlag 3
 * fills iUseSkillId and iSelectTarget.
 */
package melvitra.mgm.gameing.fight;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.LearnSkill;
import melvitra.mgm.gameing.me.MyAttFrame;

public class XFightRoleSkill {
	public static XFightRoleSkill xfs = new XFightRoleSkill();

	int MAXSKILLCOUNT = 10;
	int[] iFightSkillId = new int[MAXSKILLCOUNT];
	int iFightSkillCount;

	int iW, iH, iX, iY;
	public int iShowPoint;

	/**
	 * Set only by ProcTouch: the skill id with the 1000 mark removed, or -1 after a tap outside
	 * the frame.
	 */
	public int iUseSkillId;
	public int iSelectTarget;

	XFightRoleSkill() {
	}

	public void InitFightSkill() {
		for (int i = 0; i < MAXSKILLCOUNT; i++)
			iFightSkillId[i] = -1;
		iFightSkillCount = 0;

		if (GmMe.me.rbs.iSchoolId == 0) { // 没加入门派
			iFightSkillId[iFightSkillCount++] = 1201;
			iShowPoint = -1;
			return;
		}

		// For each school skill slot i, column 4 of its de_skill row at sub-index k gives up to 10
		// skill ids, and the first non-positive id ends that slot.
		for (int i = 0; i < LearnSkill.MAXSKILLCOUNT; i++) {
			int iSchoolSkill = GameData.iSchoolSkillId[GmMe.me.rbs.iSchoolId][i];

			for (int k = 0; k < 10; k++) {
				int iSkillId = GmPlay.de_skill.intValue(iSchoolSkill, k, 4);
				if (iSkillId <= 0)
					break;

				int iMustGrade = GmPlay.de_skill.intValue(iSkillId, 0, 9);
				int iMustIsland = GmPlay.de_skill.intValue(iSkillId, 0, 7);

				// 技能等级足够时加1000标记为可用
				if (GmMe.me.rbs.iSchoolSkill[i] >= iMustGrade)
					iSkillId += 1000;
				// A zero in column 7 skips the entry even when the 1000 mark was added, so the
				// list holds only skills with a non-zero value there.
				if (iMustIsland == 0)
					continue;
				iFightSkillId[iFightSkillCount++] = iSkillId;
			}
		}

		// 处理暗器战斗
		int iDarkType = GmMe.me.iFlag[33] % 10;
		// Only the last digit of iFlag[33] matters: 12 gives 2, so 1203 is added in that fight
		// type; 10 gives 0, so it is not.
		if (XFight.ft.iFightType == XFight.FIGHTWITH_DARK && iDarkType > 0)
			iFightSkillId[iFightSkillCount++] = 1203;

		iShowPoint = -1;
	}

	public void DrawFightSkill() {
		iW = 200;
		// The frame height follows the row count: 3 skills give iH 180, centred at iY = (SCRH -
		// 180) / 2.
		iH = iFightSkillCount * 60;
		iX = GmConfig.SCRW - iW - 40;
		iY = (GmConfig.SCRH - iH) / 2;
		DrawMode.Frame2_MD(iX - 20, iY - 20, iW + 40, iH + 40);

		for (int i = 0; i < iFightSkillCount; i++) {
			if (iShowPoint == i)
				M3DFast.xm3f.FillRect_2D(iX, iY + i * 60, iX + iW, iY + i * 60
						+ 60, -5197648);
			int iColor = 0xFFFF0000;
			// Ids above 1000 carry the usable mark and draw blue; % 1000 strips it for lookups, so
			// 1201 reads row 201.
			if (iFightSkillId[i] > 1000)
				iColor = 0xFF0080FF;
			M3DFast.xm3f.DrawTextEx(iX + 70, iY + i * 60 + 15,
					GmPlay.de_skill.strValue(iFightSkillId[i] % 1000, 0,
							6), iColor, 30, 0x65, 1.0f,
					1.0f, 0, 0, 0);
			GmPlay.xani_skill.DrawAnima(iX, iY + i * 60, GmPlay.de_skill
					.strValue(iFightSkillId[i] % 1000, 0, 5),
					0);
		}
		// The detail popup is anchored at the vertical centre of the highlighted row.
		if (iShowPoint >= 0 && iShowPoint < iFightSkillCount) {
			MyAttFrame
					.Skill_Detail(iFightSkillId[iShowPoint] % 1000, iX, iY
							+ iShowPoint * 60 + 30, -1);
		}

	}

	public boolean ProcTouch(int iFlag, int x, int y) {
		int i;
		for (i = 0; i < iFightSkillCount; i++) {
			if (!XDefine.bInRect(x, y, iX, iY + i * 60, iW, 60))
				continue;
			iShowPoint = i;
			// Any flag moves the highlight, but only iFlag 3 tries to use the skill.
			if (iFlag == 3) {
				if (iFightSkillId[i] > 1000) {
					// Stripping the mark gives the real id: 1205 becomes 205, and its target mode
					// comes from column 23.
					iUseSkillId = iFightSkillId[i] % 1000;
					iSelectTarget = GmPlay.de_skill.intValue(iUseSkillId, 0,
							23);
					return true;
				}
				// A row without the mark only shows the message; the loop goes on, and since the
				// tap is inside the frame the method returns false.
				EasyMessage.easymsg.AddMessage("技能等级不足无法使用");
			}

		}
		// A tap with iFlag 3 outside the frame, including its 20-pixel border, cancels:
		// iUseSkillId becomes -1 and true is returned.
		if (iFlag == 3) {
			if (!XDefine.bInRect(x, y, iX - 20, iY - 20, iW + 40, iH + 40)) {
				iUseSkillId = -1;
				return true;
			}
		}
		return false;
	}
}
