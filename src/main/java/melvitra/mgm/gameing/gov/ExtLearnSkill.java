package melvitra.mgm.gameing.gov;

import config.GmConfig;
import config.XDefine;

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
import melvitra.mgm.gameing.me.GmMe;

/**
 * Panel for learning extra skills (state 4006): the skills the server sends are listed on the
 * left, and the costs of the selected one on the right, as in LearnGovSkill.
 *
 * Reply 2090 payload, read by Open (it pushes 4006 if it is not on top, then fills it):
 *   byte n, n x (int sid, int lev, int maxLev, int needExp, int needMoney, int needOther,
 *   int point)
 * sid is a de_skill id (column 6 name, column 3 description). lev/maxLev are the player's level of
 * the skill and its cap. needExp and needMoney are checked against rbs.iExp and rbs.iMoney,
 * needOther against the gang contribution MyGov.mg.iTick, and point against the gang action
 * points MyGov.mg.iGovTick. At most 8 rows are shown; a longer list is cut to 8.
 *
 * There is no dedicated request. Learning sends s_LearnGovSkill(sid, row) 2089, the gang
 * skill-learning request, with the same argument shape LearnGovSkill uses (skill id, row); the
 * server tells the skill apart by its id. The costs are deducted and the level raised locally
 * before sending; the server should answer with a fresh 2090 (next level's costs) or a 2600/2601
 * message.
 */
public class ExtLearnSkill extends BaseClass
{
	public static void Open(PackageTools packetBuffer)
	{
		if(XStat.x_stat.iXStat != 4006)
		{
			XStat.x_stat.PushStat(4006);
		}
		ExtLearnSkill els = (ExtLearnSkill)XStat.x_stat.LastStat(0);
		els.iSkillCount = Math.min(packetBuffer.GetNextByte(), els.skills.length);
		for(int i=0; i<els.iSkillCount; i++)
		{
			els.skills[i].iSid = packetBuffer.GetNextInt();
			els.skills[i].iLev = packetBuffer.GetNextInt();
			els.skills[i].iMaxLev = packetBuffer.GetNextInt();
			els.skills[i].iNeedExp = packetBuffer.GetNextInt();
			els.skills[i].iNeedMoney = packetBuffer.GetNextInt();
			els.skills[i].iNeedOther = packetBuffer.GetNextInt();
			els.skills[i].iPoint = packetBuffer.GetNextInt();
		}
		// A refresh keeps the selection unless the list became shorter.
		if(els.iSkillPoint >= els.iSkillCount)
		{
			els.iSkillPoint = -1;
		}
	}

	XAnima pani;
	M3DFast renderer;
	int iW;
	int iH;
	int iX;
	int iY;
	XButton btn_close;
	XButton btn_learn;

	_EXTSKILL[] skills;
	int iSkillCount;
	int iSkillPoint;

	public ExtLearnSkill(XAnima ani)
	{
		pani = ani;
		renderer = ani.pm3f;

		iW = 580;
		iH = 350;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;

		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX + iW - 60 - 5, iY, 60, 60);

		btn_learn = new XButton(GmPlay.xani_ui);
		btn_learn.InitButton("统一中按钮2");
		btn_learn.sName = "学习";
		btn_learn.Move(iX + iW - 70 - 30, iY + iH - 40 - 30, 70, 40);

		skills = new _EXTSKILL[8];
		for(int i=0; i<8; i++)
		{
			skills[i] = new _EXTSKILL();
		}
		iSkillCount = 0;
		iSkillPoint = -1;
	}

	@Override
	public void Draw()
	{
		DrawMode.Frame3_BK(iX, iY, iW, iH, "技能学习");
		DrawMode.Frame2_MD(iX + 10, iY + 70 - 5, 200, iH - 80);
		DrawMode.Frame2_MD(iX + 210, iY + 70 - 5, iW - 220, iH - 80);
		btn_close.Draw();
		for(int i=0; i<iSkillCount; i++)
		{
			int x = iX + 10 + 20;
			int y = iY + 65 + 20 + i * 30;
			if(iSkillPoint == i)
			{
				GmPlay.xani_ui.DrawAnimaEx(x, y - 2, "统一红黑框", 9, 101, 16.0f, 1.0f, 0, 0, 0);
			}
			renderer.DrawTextEx(x, y, GmPlay.de_skill.strValue(skills[i].iSid, 0, 6) + skills[i].iLev + "/" + skills[i].iMaxLev, 0xff000000, 25, 0x65, 1.0f, 1.0f, 0, 0, 0);
		}

		if(iSkillPoint >= 0 && iSkillPoint < iSkillCount)
		{
			_EXTSKILL es = skills[iSkillPoint];
			int x = iX + 230;
			int y = iY + 65  + 20;
			renderer.DrawTextEx(x, y, GmPlay.de_skill.strValue(es.iSid, 0, 6), 0xff000000, 25, 0x65, 1.0f, 1.0f, 0, 0, 0);
			y += 30;
			renderer.DrawTextEx(x, y, GmPlay.de_skill.strValue(es.iSid, 0, 3), 0xff000000, 20, 0x65, 1.0f, 1.0f, 0, 0, 0);
			y += 30;
			renderer.DrawTextEx(x, y, "升级经验:" + es.iNeedExp + "/"+ GmMe.me.rbs.iExp, 0xff000000, 20, 0x65, 1.0f, 1.0f, 0, 0, 0);
			y += 30;
			renderer.DrawTextEx(x, y, "升级金钱:" + es.iNeedMoney + "/"+ GmMe.me.rbs.iMoney, 0xff000000, 20, 0x65, 1.0f, 1.0f, 0, 0, 0);
			y += 30;
			renderer.DrawTextEx(x, y, "升级贡献:" + es.iNeedOther + "/"+ MyGov.mg.iTick, 0xff000000, 20, 0x65, 1.0f, 1.0f, 0, 0, 0);
			y += 30;
			renderer.DrawTextEx(x, y, "升级行动力:" + es.iPoint + "/"+ MyGov.mg.iGovTick, 0xff000000, 20, 0x65, 1.0f, 1.0f, 0, 0, 0);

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
			for(int i=0; i<iSkillCount; i++)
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
		if(iSkillPoint >= 0 && iSkillPoint < iSkillCount)
		{
			if(btn_learn.ProcTouch(msg, x, y))
			{
				if(btn_learn.bCheck())
				{
					_EXTSKILL es = skills[iSkillPoint];
					// 检查条件
					if(es.iLev >= es.iMaxLev)
					{
						EasyMessage.easymsg.AddMessage("已达学习上限");
					}
					else if(es.iNeedExp > GmMe.me.rbs.iExp)
					{
						EasyMessage.easymsg.AddMessage("经验不足");
					}
					else if(es.iNeedMoney > GmMe.me.rbs.iMoney)
					{
						EasyMessage.easymsg.AddMessage("金钱不足");
					}
					else if(es.iNeedOther > MyGov.mg.iTick)
					{
						EasyMessage.easymsg.AddMessage("帮派贡献不足");
					}
					else if(es.iPoint > MyGov.mg.iGovTick)
					{
						EasyMessage.easymsg.AddMessage("帮派行动力不足");
					}
					else
					{
						GmProtocol.pt.s_LearnGovSkill(es.iSid, iSkillPoint);
						GmMe.me.rbs.iExp -= es.iNeedExp;
						GmMe.me.rbs.iMoney -= es.iNeedMoney;
						MyGov.mg.iTick -= es.iNeedOther;
						MyGov.mg.iGovTick -= es.iPoint;
						es.iLev++;
					}
				}
			}
		}

		return false;
	}
}
