/*
 * Shows the player's eight guild skills, each with its current level against the guild's cap, and
 * lets the player pick one and buy its next level. Draw and ProcTouch share iSkillPoint: a tap on
 * a row selects that skill, and only then are the cost panel and the learn button drawn and
 * handled. A learn request runs a fixed chain of checks, sends the request to the server, then
 * deducts the costs and raises the skill level locally.
 */
package melvitra.mgm.gameing.gov;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;

public class LearnGovSkill extends BaseClass
{
	XAnima pani;
	M3DFast renderer;
	int iW;
	int iH;
	int iX;
	int iY;
	XButton btn_close;
	XButton btn_learn;
	
	int iSkillPoint;
	
	public LearnGovSkill(XAnima ani)
	{
		pani = ani;
		renderer = ani.pm3f;
		
		iW = 580;
		iH = 350;
		// Centres the panel on the screen; the buttons below and every row position are placed
		// relative to this corner.
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		
		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX + iW - 60 - 5, iY, 60, 60);
		
		btn_learn = new XButton(GmPlay.xani_ui);
		btn_learn.InitButton("统一中按钮2");
		btn_learn.sName = "学习";
		btn_learn.Move(iX + iW - 70 - 30, iY + iH - 40 - 30, 70, 40);
		
		// -1 means no skill is selected, which hides the cost panel and the learn button and skips
		// the learn handling.
		iSkillPoint = -1;
	}
	
	@Override
	public void Draw()
	{
		DrawMode.Frame3_BK(iX, iY, iW, iH, "帮派技能");
		DrawMode.Frame2_MD(iX + 10, iY + 70 - 5, 200, iH - 80);
		DrawMode.Frame2_MD(iX + 210, iY + 70 - 5, iW - 220, iH - 80);
		btn_close.Draw();
		// The row geometry here (x offset 30, rows 30 pixels apart) must match the hit test in
		// ProcTouch, or a tap would select a different row than the one drawn.
		for(int i=0; i<8; i++)
		{
			int x = iX + 10 + 20;
			int y = iY + 65 + 20 + i * 30;
			if(iSkillPoint == i)
			{
				GmPlay.xani_ui.DrawAnimaEx(x, y - 2, "统一红黑框", 9, 101, 16.0f, 1.0f, 0, 0, 0);
			}
			renderer.DrawTextEx(x, y, GovFrame.sSkill(i) + GmMe.me.rbs.iGovSkill[i] + "/" + MyGov.mg.iGovSkillLev[i], 0xff000000, 25, 0x65, 1.0f, 1.0f, 0, 0, 0);
		}
		
		if(iSkillPoint >= 0)
		{
			int x = iX + 230;
			int y = iY + 65  + 20;
			renderer.DrawTextEx(x, y, GmPlay.de_skill.strValue(GameData.iGovSkillId[iSkillPoint], 0, 6), 0xff000000, 25, 0x65, 1.0f, 1.0f, 0, 0, 0);
			y += 30;
			renderer.DrawTextEx(x, y, GmPlay.de_skill.strValue(GameData.iGovSkillId[iSkillPoint], 0, 3), 0xff000000, 20, 0x65, 1.0f, 1.0f, 0, 0, 0);
			y += 30;
			// Each cost uses the current level as the table index, so it is the price of the next
			// level. Contribution is (level+1)*5 and action points are level+1; for example, level
			// 2 costs 15 contribution and 3 action points.
			renderer.DrawTextEx(x, y, "升级经验:" + GameData.iUpgradeExp[GmMe.me.rbs.iGovSkill[iSkillPoint]] / 6 + "/"+ GmMe.me.rbs.iExp, 0xff000000, 20, 0x65, 1.0f, 1.0f, 0, 0, 0);
			y += 30;
			renderer.DrawTextEx(x, y, "升级金钱:" + GameData.iUpgradeMoney[GmMe.me.rbs.iGovSkill[iSkillPoint]] / 18 + "/"+ GmMe.me.rbs.iMoney, 0xff000000, 20, 0x65, 1.0f, 1.0f, 0, 0, 0);
			y += 30;
			renderer.DrawTextEx(x, y, "升级贡献:" + (GmMe.me.rbs.iGovSkill[iSkillPoint] + 1) * 5 + "/"+ MyGov.mg.iTick, 0xff000000, 20, 0x65, 1.0f, 1.0f, 0, 0, 0);
			y += 30;
			renderer.DrawTextEx(x, y, "升级行动力:" + (GmMe.me.rbs.iGovSkill[iSkillPoint] + 1) + "/"+ MyGov.mg.iGovTick, 0xff000000, 20, 0x65, 1.0f, 1.0f, 0, 0, 0);
			
			btn_learn.Draw();
		}
		
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		
		if(msg == 1)
		{
			// Each row's hit area is 100 by 30 pixels. A tap that misses every row keeps the
			// previous selection.
			for(int i=0; i<8; i++)
			{
				int xx = iX + 10 + 20;
				int yy = iY + 65 + 20 + i * 30;
				if(XDefine.bInRect(x,y, xx, yy, 100, 30))
				{
					iSkillPoint = i;
				}
			}
		}
		
		// 如果有选择一个技能，则可以学习
		if(iSkillPoint >= 0)
		{
			if(btn_learn.ProcTouch(msg, x, y))
			{
				// The checks below run in order, and only the first one that fails is reported.
				// Their cost formulas match the figures shown in Draw.
				if(btn_learn.bCheck())
				{
					// 检查条件
					if(GmMe.me.rbs.iGovSkill[iSkillPoint] >= MyGov.mg.iGovSkillLev[iSkillPoint])
					{
						EasyMessage.easymsg.AddMessage("已达学习上限");
					}
					else if(GmMe.me.rbs.iGovSkill[iSkillPoint] >= (GmMe.me.rbs.iLev + 10))
					{
						EasyMessage.easymsg.AddMessage("不能超过人物等级10级");
					}
					else if((GameData.iUpgradeExp[GmMe.me.rbs.iGovSkill[iSkillPoint]] / 6) > GmMe.me.rbs.iExp)
					{
						EasyMessage.easymsg.AddMessage("经验不足");
					}
					else if((GameData.iUpgradeMoney[GmMe.me.rbs.iGovSkill[iSkillPoint]] / 18) > GmMe.me.rbs.iMoney)
					{
						EasyMessage.easymsg.AddMessage("金钱不足");
					}
					else if((GmMe.me.rbs.iGovSkill[iSkillPoint] + 1) * 5 > MyGov.mg.iTick)
					{
						EasyMessage.easymsg.AddMessage("帮派贡献不足");
					}
					else if(GmMe.me.rbs.iGovSkill[iSkillPoint] + 1 > MyGov.mg.iGovTick)
					{
						EasyMessage.easymsg.AddMessage("帮派行动力不足");
					}
					else
					{
						// The request is sent before the local update. Costs are deducted using
						// the old level, so the increment must come last; otherwise the player
						// would be charged the price of the following level.
						GmProtocol.pt.s_LearnGovSkill(GameData.iGovSkillId[iSkillPoint], iSkillPoint);
						GmMe.me.rbs.iExp -= GameData.iUpgradeExp[GmMe.me.rbs.iGovSkill[iSkillPoint]] / 6;
						GmMe.me.rbs.iMoney -= GameData.iUpgradeMoney[GmMe.me.rbs.iGovSkill[iSkillPoint]] / 18;
						MyGov.mg.iTick -= (GmMe.me.rbs.iGovSkill[iSkillPoint] + 1) * 5;
						MyGov.mg.iGovTick -= GmMe.me.rbs.iGovSkill[iSkillPoint] + 1;
						GmMe.me.rbs.iGovSkill[iSkillPoint]++;
						// Combat attributes are recomputed because a skill level has just changed.
						GmMe.me.CalcFightAtt();
					}
				}
			}
		}
		
		// Returns false even when the learn button handled the touch; only the close button
		// reports a touch as consumed.
		return false;
	}
}
