/*
 * Lists a pet's battle skills and lets the player pick one or leave. InitPetSkill copies up to
 * eight skills whose column 32 is 0, resets the flags and returns the count. Draw stacks 60px
 * rows, highlights the pointed row and shows its detail. ProcTouch sets bUsed with iUseSkillId on
 * message 3, or bReturn from the button, for the caller to poll.
 */
package melvitra.mgm.gameing.fight;

import config.GmConfig;
import config.XDefine;

import engine.control.XButton;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.MyAttFrame;
import melvitra.mgm.gameing.me.pet.Pets;

//战斗宠物技能
public class XFightPetSkill
{
	public static XFightPetSkill xfps = new XFightPetSkill();
	int iX, iY, iW, iH;
	int iFightSkillCount, iPoint;
	public int iUseSkillId;
	public boolean bReturn, bUsed;
	Pets pet;
	int[] iFightSkillId = new int[8];
	
	XButton btn_return = new XButton(GmPlay.xani_ui);

	public XFightPetSkill()
	{
		btn_return.InitButton("自动倒计时");
		btn_return.sName = "返回";
	}

	public int InitPetSkill(Pets p)
	{
		this.pet = p;
		iFightSkillCount = 0;
		for (int i = 0; i < 8; i++)
		{
			if (p.jn[i] > 0 && GmPlay.de_skill.intValue(p.jn[i], 0, 32) == 0) // 战斗技能
			{
				iFightSkillId[iFightSkillCount] = p.jn[i];
				iFightSkillCount++;
			}
		}
		bReturn = false;
		bUsed = false;
		iPoint = -1;
		return iFightSkillCount;
	}

	public void Draw()
	{
		iW = 200;
		// The panel height grows with the skill count. Three skills give 180px, centred at
		// (SCRH-180)/2.
		iH = iFightSkillCount * 60;
		iX = GmConfig.SCRW - iW - 40;
		iY = (GmConfig.SCRH - iH) / 2;
		DrawMode.Frame2_MD(iX - 20, iY - 20, iW + 40, iH + 40);
		for (int i = 0; i < iFightSkillCount; i++)
		{
			if (iPoint == i)
			{
				M3DFast.xm3f.FillRect_2D(iX, iY + i * 60, iX + iW, iY + i
						* 60 + 60, 0xffb0b0b0);
			}
			int c = 0xff0080ff;
			// Table lookups use the id modulo 1000, for example 2015 reads row 15, while
			// iUseSkillId keeps the full id.
			M3DFast.xm3f.DrawTextEx(iX + 70, iY + i * 60 + 15, GmPlay.de_skill
					.strValue(iFightSkillId[i] % 1000, 0, 6), c, 30, 101, 1F,
					1F, 0, 0, 0);
			// 画图标
			GmPlay.xani_skillicon.DrawAnima(iX, iY + i * 60, GmPlay.de_skill
					.strValue(iFightSkillId[i] % 1000, 0, 5), 0);
		}
		if (iPoint >= 0 && iPoint < iFightSkillCount)
			MyAttFrame.Skill_Detail(iFightSkillId[iPoint] % 1000, iX, iY
					+ iPoint * 60 + 30, -1);
		
		btn_return.Move(GmConfig.SCRW - 83,GmConfig.SCRH - 83,83,83);
		btn_return.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		for (int i = 0; i < iFightSkillCount; i++)
		{
			// Any touch over a row moves the highlight, but only message 3 selects that row. Rows
			// are checked before the return button.
			if (XDefine.bInRect(x, y, iX, iY + i * 60, iW, 60))
			{
				iPoint = i;
				if (msg == 3)
				{
					// 选中技能
					bUsed = true;
					iUseSkillId = iFightSkillId[i];
					return true;
				}
			}
		}
		if(btn_return.ProcTouch(msg, x, y))
		{
			if(btn_return.bCheck())
			{
				bReturn = true;
			}
			return true;
		}
		// The method returns false only when neither a row nor the button was hit.
		return false;
	}
}
