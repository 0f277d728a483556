/*
 * A panel for raising the player's school skills. The left column draws one button per school
 * skill taken from GameData.iSchoolSkillId for the player's school; touching a button sets
 * iMainPoint. For the selected skill, Draw lists up to five linked skills with their level
 * requirements, shows the experience and money cost and the current funds, and shows the learn
 * button. ProcTouch checks the level caps and the funds, sends s_learnschoolskill and then updates
 * the local level, experience and money. Draw sets iUseSkillCount, which bounds the linked-skill
 * loop in ProcTouch, so linked buttons respond only after a Draw.
 */
package melvitra.mgm.gameing.me;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

public class LearnSkill extends BaseClass {
	/**
	 * Sizes both the id arrays and the button arrays, and is the number of main skill rows.
	 */
	public static int MAXSKILLCOUNT = 6;
	int iUseSkillCount;
	XAnima anima;
	M3DFast renderer;
	int iW,iH;
	int iX,iY;
	
	int[] iMainSkillId;
	XButton btn_main[];
	
	int[] iUseSkillId;
	XButton btn_use[];
	
	/**
	 * -1 means nothing is selected.
	 */
	int iMainPoint,iUsePoint;
	
	XButtonEx1 btn_learn;
	
	public LearnSkill(XAnima a) {
		anima = a;
		renderer = anima.pm3f;
		
		  iW = 500;
		  iH = 400;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		
		iMainSkillId = new int[MAXSKILLCOUNT];
		btn_main = new XButton[MAXSKILLCOUNT];
		for(int i = 0;i < MAXSKILLCOUNT;i++) {
			btn_main[i] = new XButton(GmPlay.xani_ui);
			btn_main[i].bSingleButton = true;
		}
		iUseSkillId = new int[MAXSKILLCOUNT];
		btn_use = new XButton[MAXSKILLCOUNT];
		for(int i = 0;i < MAXSKILLCOUNT;i++) {
			btn_use[i] = new XButton(GmPlay.xani_ui);
			btn_use[i].bSingleButton = true;
		}
		
		iMainPoint = -1;
		iUsePoint = -1;
		
		InitSkill();
		
		btn_learn = new XButtonEx1(GmPlay.xani_ui3);
		btn_learn.InitButton("统一按钮1");
		btn_learn.Move(iX + iW - 10 - 5 -20 - 117, iY + iH - 50 - 5 -20, 117, 40);
		btn_learn.sName = "学  习";
	}
	
	/**
	 * Scans every skill record whose column 2 matches the player's school. A record with type 0 in
	 * column 1 goes into slot 0, and records with type 1 fill slots 1 upward in data order.
	 */
	public void InitSkill() {
		int k = 1;
		for(int i = 0;i < GmPlay.de_skill.iDataCount;i++) {
			int j = GmPlay.de_skill.intValue(GmPlay.de_skill.datas[i].iDid,-1,1);
			if (j == 0) {
				j = GmPlay.de_skill.intValue(GmPlay.de_skill.datas[i].iDid,-1,2);
				if (j == GmMe.me.rbs.iSchoolId) {
					iMainSkillId[0] = GmPlay.de_skill.datas[i].iDid;
				}
			} else if (j == 1) {
				j = GmPlay.de_skill.intValue(GmPlay.de_skill.datas[i].iDid,-1,2);
				if (j == GmMe.me.rbs.iSchoolId) {
					iMainSkillId[k] = GmPlay.de_skill.datas[i].iDid;
					k++;
				}
			}
		}
	}
	
	public void Draw() {
		DrawMode.ui3_DefineFrame(iX,iY,iW,iH);
		
		if (iMainPoint >= 0) {
			// Highlight behind the selected row; the call takes two corners, here 200x60 from the
			// row's top-left.
			renderer.FillRect_2D(iX + 20,iY + 20 + iMainPoint * 60, iX + 20 + 200,iY + 20 + iMainPoint * 60 + 60,0xff0000ff);
		}
		for(int i = 0;i < MAXSKILLCOUNT;i++) {
			btn_main[i].Move(iX + 20, iY + 20 + i * 60, 200, 60);
			
			//主技能都显示
			GmPlay.xani_skill.DrawAnima(btn_main[i].iX, btn_main[i].iY,GmPlay.de_skill.strValue(GameData.iSchoolSkillId[GmMe.me.rbs.iSchoolId][i],0,5),0);
			if (iMainPoint == i) {
				renderer.DrawTextEx(iX + 20 + 60, iY + 20 + i * 60 + 8, 
						GmPlay.de_skill.strValue(GameData.iSchoolSkillId[GmMe.me.rbs.iSchoolId][i],-1,6), 0xffffffff, 25, 101,1.0f,1.0f,0,0,0);
				renderer.DrawTextEx(iX + 20 + 60, iY + 20 + i * 60 + 35, 
						"Lv." + GmMe.me.rbs.iSchoolSkill[i], 0xffffffff, 20, 101,1.0f,1.0f,0,0,0);
			} else {
				renderer.DrawTextEx(iX + 20 + 60, iY + 20 + i * 60 + 8, 
						GmPlay.de_skill.strValue(GameData.iSchoolSkillId[GmMe.me.rbs.iSchoolId][i],-1,6), 0xff000000, 25, 101,1.0f,1.0f,0,0,0);
				renderer.DrawTextEx(iX + 20 + 60, iY + 20 + i * 60 + 35, 
						"Lv." + GmMe.me.rbs.iSchoolSkill[i], 0xff000000, 20, 101,1.0f,1.0f,0,0,0);
			}
		}
		
		DrawMode.Frame1_BR(iX + 220, iY + 20, iW - 200 - 40, iH - 40);
		iUseSkillCount = 0;
		if (iMainPoint >= 0) {
			int sid = GameData.iSchoolSkillId[GmMe.me.rbs.iSchoolId][iMainPoint];
			int lev = GmMe.me.rbs.iSchoolSkill[iMainPoint];
			int i,j;
			// At most five linked skills are listed, read from column 4 at index i; the list stops
			// at the first -1.
			for(i = 0;i < 5;i++) {
				j = GmPlay.de_skill.intValue(sid,i,4);
				if (j == -1) break;
				iUseSkillId[i] = j;
				btn_use[i].Move(iX + 220 + 10, iY + 20 + i*60 + 10, 180, 60);
				GmPlay.xani_skill.DrawAnima(btn_use[i].iX, btn_use[i].iY,GmPlay.de_skill.strValue(j,0,5),0);
				renderer.DrawTextEx(iX + 220 + 60 + 10, iY + 20 + i*60 + 10 + 15, GmPlay.de_skill.strValue(j,-1,6), 0xffffffff, 25, 101,1.0f,1.0f,0,0,-2);
				int k = GmPlay.de_skill.intValue(j,-1,9);
				// The requirement is green when the selected skill's level lev is at least k and
				// red otherwise; for example, lev 10 with k 15 is red.
				renderer.DrawTextEx(iX + 220 + 60 + 10, iY + 20 + i*60 + 10 + 45, 
						"要求" + GmPlay.de_skill.strValue(GmPlay.de_skill.intValue(j,-1,8),-1,6) + ">=" + k + "级", (lev >= k)?0xff00ff00:0xffff0000, 20, 101,1.0f,1.0f,0,0,-2);
				
				if (btn_use[i].bMouseDown) {
					MyAttFrame.Skill_Detail(j, btn_use[i].iX, btn_use[i].iY, -1);
				}
			}
			// i is the number of rows listed, whether the loop ended on a -1 or at 5.
			iUseSkillCount = i;
			
			// The cost uses integer division, the same formula ProcTouch deducts: if
			// iUpgradeExp[lev] is 600, the cost shown is 100.
			DrawMode.Data1_BR(iX + 220 + 10, iY + 170, "花费经验", ""+GameData.iUpgradeExp[lev]/6, 90, 140);
			DrawMode.Data1_BR(iX + 220 + 10, iY + 195, "当前经验", ""+GmMe.me.rbs.iExp, 90, 140);
			
			DrawMode.Data1_BR(iX + 220 + 10, iY + 240, "花费金钱", ""+GameData.iUpgradeMoney[lev]/18, 90, 140);
			DrawMode.Data1_BR(iX + 220 + 10, iY + 265, "当前金钱", ""+GmMe.me.rbs.iMoney, 90, 140);
			DrawMode.Data1_BR(iX + 220 + 10, iY + 290, "储备金", ""+GmMe.me.rbs.iReserve, 90, 140);
			
			btn_learn.Draw();

			// Detail popups for a held main-skill button are drawn only while a skill is selected.
			for(i = 0;i < MAXSKILLCOUNT;i++) {
				if (btn_main[i].bMouseDown) {
					MyAttFrame.Skill_Detail(GameData.iSchoolSkillId[GmMe.me.rbs.iSchoolId][i], btn_main[i].iX, btn_main[i].iY, GmMe.me.rbs.iSchoolSkill[i]);
				}
			}
		}
	}
	
	public boolean ProcTouch(int msg,int x,int y) {
		int i;
		for(i = 0;i < MAXSKILLCOUNT;i++) {
			if (btn_main[i].ProcTouch(msg, x, y)) {
				if (btn_main[i].bMouseDown) {
					// Choosing a new main skill clears the linked-skill selection.
					iMainPoint = i;
					iUsePoint = -1;
				}
			}
		}
		for(i = 0;i < iUseSkillCount;i++) {
			if (btn_use[i].ProcTouch(msg, x, y)) {
				if (btn_use[i].bMouseDown) {
					iUsePoint = i;
				}
			}
		}
		
		if (iMainPoint >= 0) {
			if (btn_learn.ProcTouch(msg, x, y)) {
				if (btn_learn.bCheck()) {
					// Checks run in order: a cap of the character level plus 10, then the slot-0
					// cap, then experience, then money. With iLev 30, a skill at level 40 is
					// refused.
					if (GmMe.me.rbs.iSchoolSkill[iMainPoint] >= GmMe.me.rbs.iLev + 10) {
						EasyMessage.easymsg.AddMessage("不能超过人物等级10级");
					} else if (iMainPoint > 0 && GmMe.me.rbs.iSchoolSkill[iMainPoint] >= GmMe.me.rbs.iSchoolSkill[0]) {
						EasyMessage.easymsg.AddMessage("不能超过主技能等级");
					} else {
						if (GameData.iUpgradeExp[GmMe.me.rbs.iSchoolSkill[iMainPoint]]/6 > GmMe.me.rbs.iExp) {
							EasyMessage.easymsg.AddMessage("当前经验不足");
						} else if ((GameData.iUpgradeMoney[GmMe.me.rbs.iSchoolSkill[iMainPoint]]/18) > GmMe.me.rbs.iMoney + GmMe.me.rbs.iReserve){
							EasyMessage.easymsg.AddMessage("当前铜币不足");
						} else {
							// The deductions use the level before the increment at the end of this
							// block, so the amount taken equals the cost that was displayed.
							GmProtocol.pt.s_learnschoolskill(GameData.iSchoolSkillId[GmMe.me.rbs.iSchoolId][iMainPoint],iMainPoint);
							GmMe.me.rbs.iExp -= GameData.iUpgradeExp[GmMe.me.rbs.iSchoolSkill[iMainPoint]]/6;
							// 先扣储备金，不足部分扣金钱
							if (GmMe.me.rbs.iReserve >= GameData.iUpgradeMoney[GmMe.me.rbs.iSchoolSkill[iMainPoint]]/18) {
								GmMe.me.rbs.iReserve -= GameData.iUpgradeMoney[GmMe.me.rbs.iSchoolSkill[iMainPoint]]/18;
							} else {
								// Example: cost 100 and reserve 30 leave reserve at 0 and take 70
								// from money; the loop variable i is reused to hold the shortfall.
								i = GameData.iUpgradeMoney[GmMe.me.rbs.iSchoolSkill[iMainPoint]]/18 - GmMe.me.rbs.iReserve;
								GmMe.me.rbs.iReserve = 0;
								GmMe.me.rbs.iMoney -= i;
							}
							GmMe.me.rbs.iSchoolSkill[iMainPoint] += 1;
						}
					}
				}
			}
		}
		
		// A touch message of type 3 outside the frame closes the panel.
		if (msg == 3 && !XDefine.bInRect(x, y, iX, iY, iW, iH) ) {
			XStat.x_stat.PopStat(1);
		}
		// Always returns false, so touches are never reported as consumed.
		return false;
	}
}
