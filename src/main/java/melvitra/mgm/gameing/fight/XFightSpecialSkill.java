/*
 * Lists skills that come from the six goods in MyGoods.mg.goods[1], draws them with their SP cost,
 * and lets a tap choose one. InitSpecialSkill reads each skill id from the low 10 bits of iAtts[4]
 * and keeps the goods' animation at the same index. DrawSpecialSkill and ProcTouch share the row
 * layout in iX, iY, iW and iH, so a draw must come first. Both methods work out the cost the same
 * way, with a discount when slot 4 holds bit-field value 267, and compare it against the current
 * iAnger.
 */
package melvitra.mgm.gameing.fight;

import config.GmConfig;
import config.XDefine;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.MyAttFrame;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class XFightSpecialSkill {
	public static XFightSpecialSkill xss = new XFightSpecialSkill();

	int MAXSKILLCOUNT = 10;
	int[] iGoodsSkillId = new int[MAXSKILLCOUNT];
	AnimaAction[] aa_goods = new AnimaAction[MAXSKILLCOUNT];

	int iSkillCount;
	int iW, iH, iX, iY;
	public int iShowPoint;

	public int iUseSkillId;
	public int iSelectTarget;

	public void InitSpecialSkill() {
		for (int i = 0; i < MAXSKILLCOUNT; i++)
			iGoodsSkillId[i] = -1;
		iSkillCount = 0;

		for (int i = 0; i < 6; i++) {
			if (MyGoods.mg.goods[1][i].iGid <= 0)
				continue;
			int iAttsFight = MyGoods.mg.goods[1][i].iAtts[4];
			// The low 10 bits hold the skill id: for iAtts[4] = 0x10C05 the id is 5, while bits 10
			// to 19 give 67.
			int iSkillId = iAttsFight & 0x3FF;
			if (iSkillId > 0) {
				// aa_goods and iGoodsSkillId are filled at the same index, so row i draws the
				// matching goods' animation.
				aa_goods[iSkillCount] = MyGoods.mg.goods[1][i].aa;
				iGoodsSkillId[iSkillCount++] = iSkillId;
			}
		}

		iShowPoint = -1;
	}

	public void DrawSpecialSkill() {
		iW = 200;
		iH = iSkillCount * 60;
		iX = GmConfig.SCRW - iW - 40;
		iY = (GmConfig.SCRH - iH) / 2;
		DrawMode.Frame2_MD(iX - 20, iY - 20, iW + 40, iH + 40);
		for (int i = 0; i < iSkillCount; i++) {
			if (iShowPoint == i)
				M3DFast.xm3f.FillRect_2D(iX, iY + i * 60, iX + iW, iY + i * 60
						+ 60, -5197648);
			int iAnger = GmPlay.de_skill.intValue(iGoodsSkillId[i], 0,
					35);
			// 第5格装备特技为267时消耗减为八成
			if (MyGoods.mg.goods[1][4].iGid > 0
					&& ((MyGoods.mg.goods[1][4].iAtts[4] >> 10) & 0x3FF) == 267)
				iAnger = iAnger * 8 / 10;
			int iColor = 0xFFFF0000;
			// The name turns blue only when the current iAnger covers the cost.
			if (iAnger <= GmMe.me.rbs.iAnger)
				iColor = 0xFF0080FF;
			M3DFast.xm3f
					.DrawTextEx(
							iX + 70,
							iY + i * 60 + 6,
							GmPlay.de_skill.strValue(iGoodsSkillId[i], 0,
									6), iColor, 30, 0x65,
							1.0f, 1.0f, 0, 0, 0);
			M3DFast.xm3f.DrawTextEx(iX + 70, iY + i * 60 + 36, "消耗SP:" + iAnger,
					0xFF0080FF, 16, 0x65, 1.0f, 1.0f, 0, 0, 0);

			GmPlay.xani_ui3.DrawAnima(iX, iY + i * 60, "背包格子背景", 0);
			aa_goods[i].Draw(iX, iY + i * 60);
		}
		if (iShowPoint >= 0 && iShowPoint < iSkillCount) {
			MyAttFrame.Skill_Detail(iGoodsSkillId[iShowPoint], iX, iY
					+ iShowPoint * 60 + 30, -1);
		}

	}

	public boolean ProcTouch(int iFlag, int x, int y) {
		int i;
		for (i = 0; i < iSkillCount; i++) {
			if (!XDefine.bInRect(x, y, iX, iY + i * 60, iW, 60))
				continue;
			iShowPoint = i;
			if (iFlag == 3) {
				// The cost here must stay the same as in DrawSpecialSkill, or the colour shown and
				// the selection would disagree.
				int iAnger = GmPlay.de_skill.intValue(iGoodsSkillId[i], 0,
						35);
				if (MyGoods.mg.goods[1][4].iGid > 0
						&& ((MyGoods.mg.goods[1][4].iAtts[4] >> 10) & 0x3FF) == 267)
					iAnger = iAnger * 8 / 10;
				// An unaffordable skill is refused silently with false, and no message is shown.
				if (iAnger > GmMe.me.rbs.iAnger) {
					return false;
				}
				iUseSkillId = iGoodsSkillId[i];
				// The target mode is read from column 36, unlike column 23 used for school skills.
				iSelectTarget = GmPlay.de_skill.intValue(iUseSkillId, 0,
						36);
				return true;
			}
		}
		// A tap with iFlag 3 outside the padded frame cancels with iUseSkillId -1 and returns
		// true.
		if (iFlag == 3) {
			if (!XDefine.bInRect(x, y, iX - 20, iY - 20, iW + 40, iH + 40)) {
				iUseSkillId = -1;
				return true;
			}
		}
		return false;
	}
}
