/*
 * Shows an 800×480 quick-actions panel centred on the screen and handles touches on it, reading
 * and changing the shared player state in GmMe.me. The constructor builds every button once. Draw
 * lays out the skill icons through Draw_Skill, then the right-hand button column, then a
 * two-column status list of timed effects. ProcTouch tests each button under the same conditions
 * Draw_Skill uses to show it, and returns true as soon as one button takes the touch. Most actions
 * send a request through GmProtocol, and many also close the panel with XStat.x_stat.PopStat(1).
 */
package melvitra.mgm.gameing.fast;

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
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.pet.Pets;
import melvitra.mgm.gameing.me.shop.MySell;

import map.MapManager;

public class FastOperate extends BaseClass{

	XAnima pani;
	M3DFast pm3f;
	/**
	 * Panel size is fixed at 800×480, and iX/iY centre it on screen; for example a 1000-wide
	 * screen gives iX = (1000 - 800) / 2 = 100.
	 */
	int iW;
	int iH;
	int iX;
	int iY;

	XButtonEx1 btn_close;
	XButton btn_dundi;
	XButton btn_duanzao;
	XButton btn_yejin;
	XButton btn_jiancai;
	XButton btn_zhiyao;
	XButton btn_pengren;
	XButtonEx1 btn_sell;
	XButtonEx1 btn_find;
	XButtonEx1 btn_restore;
	XButtonEx1 btn_dark;
	XButtonEx1 btn_pk;
	
	public FastOperate(XAnima ani) {
		pani = ani;
		pm3f = ani.pm3f;
		
		iW = 800;
		iH = 480;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		
		int i;
		
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.InitButton("统一关闭按钮");
		// The 60-wide close button starts at iX+748, so its right edge is at iX+808, just past the
		// panel frame.
		btn_close.Move(iX + 748, iY, 60, 60);
		
		btn_dundi = new XButton(GmPlay.xani_skill);
		btn_dundi.InitButton("遁地术");
		// Each skill button is parked at the screen's bottom-right corner with a 1×1 size until
		// Draw_Skill moves it into place; its touch handler only runs while that skill is present.
		btn_dundi.Move(GmConfig.SCRW, GmConfig.SCRH, 1, 1);
		btn_duanzao = new XButton(GmPlay.xani_skill);
		btn_duanzao.InitButton("锻造");
		btn_duanzao.Move(GmConfig.SCRW, GmConfig.SCRH, 1, 1);
		btn_yejin = new XButton(GmPlay.xani_skill);
		btn_yejin.InitButton("冶金");
		btn_yejin.Move(GmConfig.SCRW, GmConfig.SCRH, 1, 1);
		btn_jiancai = new XButton(GmPlay.xani_skill);
		btn_jiancai.InitButton("剪裁");
		btn_jiancai.Move(GmConfig.SCRW, GmConfig.SCRH, 1, 1);
		btn_zhiyao = new XButton(GmPlay.xani_skill);
		btn_zhiyao.InitButton("炼丹术");
		btn_zhiyao.Move(GmConfig.SCRW, GmConfig.SCRH, 1, 1);
		btn_pengren = new XButton(GmPlay.xani_skill);
		btn_pengren.InitButton("烹饪");
		btn_pengren.Move(GmConfig.SCRW, GmConfig.SCRH, 1, 1);

		btn_sell = new XButtonEx1(GmPlay.xani_ui3);
		btn_sell.InitButton("统一按钮3");
		btn_sell.sName = "摆摊";
		// The right-hand column sits at x = iX + 800 - 170 = iX + 630, with 110×40 buttons whose
		// right edge is at iX+740.
		btn_sell.Move(iX + iW - 110 - 60, iY + 170, 110, 40);
		btn_sell.iNameSize = 25;
		
		// Row offsets step by 55 from iY+170: the buttons go at 0, 55, 110, 165 and 220, because i
		// += i doubles 55 to 110 before the later +55 steps.
		i = 55;
		btn_find = new XButtonEx1(GmPlay.xani_ui3);
		btn_find.InitButton("统一按钮3");
		btn_find.sName = "查找好友";
		btn_find.Move(iX + iW - 110 - 60, iY + 170 + i, 110, 40);
		btn_find.iNameSize = 25;

		i += i;
		btn_restore = new XButtonEx1(GmPlay.xani_ui3);
		btn_restore.InitButton("统一按钮3");
		btn_restore.sName = "快捷恢复";
		btn_restore.Move(iX + iW - 110 - 60, iY + 170 + i, 110, 40);
		btn_restore.iNameSize = 25;

		i += 55;
		btn_dark = new XButtonEx1(GmPlay.xani_ui3);
		btn_dark.InitButton("统一按钮3");
		// The label is taken from the current toggle once here; after that, ProcTouch rewrites it
		// each time the toggle flips.
		if(GmMe.me.bDark){
			btn_dark.sName = "遇怪:开";
		}else{
			btn_dark.sName = "遇怪:关";
		}
		btn_dark.Move(iX + iW - 110 - 60, iY + 170 + i, 110, 40);
		btn_dark.iNameSize = 25;

		i += 55;
		btn_pk = new XButtonEx1(GmPlay.xani_ui3);
		btn_pk.InitButton("统一按钮3");
		if(GmMe.me.bPk){
			btn_pk.sName = "PK:开";
		}else{
			btn_pk.sName = "PK:关";
		}
		btn_pk.Move(iX + iW - 110 - 60, iY + 170 + i, 110, 40);
		btn_pk.iNameSize = 25;
	}

	@Override
	public void Draw() {
		int i;

		int wgap = 280;
		int hgap = 38;

		DrawMode.ui3_BaseFrame4(iX, iY, "快", "捷", "操", "作");

		btn_close.Draw();

		// Skill row origin is (iX+30, iY+85); Draw_Skill raises it by 45, so the icons are drawn
		// at iY+40.
		int offx = iX + 10 + 20;
		int offy = iY + 65 + 20;
		Draw_Skill(offx, offy);

		btn_sell.Draw();
		btn_find.Draw();
		btn_restore.Draw();
		btn_dark.Draw();
		btn_pk.Draw();

		offx += 10;
		// The status list starts at (iX+40, iY+170), level with the first right-hand button. locky
		// keeps that top so the list can return to it when it wraps into a new column.
		offy = offy + 75 + 10;
		int locky = offy;

		//状态列表..
		if(GmMe.me.bStandIn){
			// Every status row moves down 38 px, and once offy passes iY+400 the list moves 280 px
			// right and back to locky. Starting at +170, rows fall at 170, 208 … 398, so seven fit
			// per column and the eighth starts column two.
			DrawMode.ui3_Text2(offx, offy, 110, 160, "替身状态", "开启");
			offy += hgap;
			if(offy > iY + 400){
				offx += wgap;
				offy = locky;
			}
		}

		if(GmMe.me.bQP){
			DrawMode.ui3_Text2(offx, offy, 110, 160, "强行PK", "开启");
			offy += hgap;
			if(offy > iY + 400){
				offx += wgap;
				offy = locky;
			}
		}

		if(GmMe.me.iFlag[3]>0){
			DrawMode.ui3_Text2(offx, offy, 110, 160, "血池剩余", ""+GmMe.me.iFlag[3]);
			offy += hgap;
			if(offy > iY + 400){
				offx += wgap;
				offy = locky;
			}
		}

		if(GmMe.me.iFlag[4]>0){
			DrawMode.ui3_Text2(offx, offy, 110, 160, "蓝池剩余", ""+GmMe.me.iFlag[4]);
			offy += hgap;
			if(offy > iY + 400){
				offx += wgap;
				offy = locky;
			}
		}

		long lt2;

		if(GmMe.me.iFlag[28]>0){
			// iFlag[27] packs five 5-bit bonus values (0–31) at bit offsets 24, 18, 12, 6 and 0.
			// Each of flags 28–32 reads its own field by shifting and masking with 31.
			i = (GmMe.me.iFlag[27]>>24)&31;
			// The time left is the stored duration minus the seconds since lt1. A negative result
			// means the effect has expired, and zeroing the flag stops the row from being drawn or
			// checked in later frames.
			lt2 = System.currentTimeMillis()/1000;
			lt2 -= GmMe.me.lt1;
			lt2 = GmMe.me.iFlag[28] - lt2;
			if(lt2 < 0){
				GmMe.me.iFlag[28] = 0;
				
			}else{
				// The time is shown as h:m:s with no zero padding; for example lt2 = 3725 gives
				// 3725/3600 = 1, (3725/60)%60 = 2, 3725%60 = 5, which prints "1:2:5". A remaining
				// time of exactly 0 still shows as 0:0:0.
				DrawMode.ui3_Text2(offx, offy, 110, 160, "临时体质", "+"+i+"("+(lt2/3600)+":"+((lt2/60)%60)+":"+(lt2%60)+")");
				offy += hgap;
				if(offy > iY + 400){
					offx += wgap;
					offy = locky;
				}
			}
		}
		
		if(GmMe.me.iFlag[29]>0){
			i = (GmMe.me.iFlag[27]>>18)&31;
			lt2 = System.currentTimeMillis()/1000;
			lt2 -= GmMe.me.lt1;
			lt2 = GmMe.me.iFlag[29] - lt2;
			if(lt2 < 0){
				GmMe.me.iFlag[29] = 0;
				
			}else{
				DrawMode.ui3_Text2(offx, offy, 110, 160, "临时法力", "+"+i+"("+(lt2/3600)+":"+((lt2/60)%60)+":"+(lt2%60)+")");
				offy += hgap;
				if(offy > iY + 400){
					offx += wgap;
					offy = locky;
				}
			}
		}
		
		if(GmMe.me.iFlag[30]>0){
			i = (GmMe.me.iFlag[27]>>12)&31;
			lt2 = System.currentTimeMillis()/1000;
			lt2 -= GmMe.me.lt1;
			lt2 = GmMe.me.iFlag[30] - lt2;
			if(lt2 < 0){
				GmMe.me.iFlag[30] = 0;
				
			}else{
				DrawMode.ui3_Text2(offx, offy, 110, 160, "临时力量", "+"+i+"("+(lt2/3600)+":"+((lt2/60)%60)+":"+(lt2%60)+")");
				offy += hgap;
				if(offy > iY + 400){
					offx += wgap;
					offy = locky;
				}
			}
		}
		
		if(GmMe.me.iFlag[31]>0){
			i = (GmMe.me.iFlag[27]>>6)&31;
			lt2 = System.currentTimeMillis()/1000;
			lt2 -= GmMe.me.lt1;
			lt2 = GmMe.me.iFlag[31] - lt2;
			if(lt2 < 0){
				GmMe.me.iFlag[31] = 0;
				
			}else{
				DrawMode.ui3_Text2(offx, offy, 110, 160, "临时耐力", "+"+i+"("+(lt2/3600)+":"+((lt2/60)%60)+":"+(lt2%60)+")");
				offy += hgap;
				if(offy > iY + 400){
					offx += wgap;
					offy = locky;
				}
			}
		}
		
		if(GmMe.me.iFlag[32]>0){
			i = GmMe.me.iFlag[27]&31;
			lt2 = System.currentTimeMillis()/1000;
			lt2 -= GmMe.me.lt1;
			lt2 = GmMe.me.iFlag[32] - lt2;
			if(lt2 < 0){
				GmMe.me.iFlag[32] = 0;
				
			}else{
				DrawMode.ui3_Text2(offx, offy, 110, 160, "临时敏捷", "+"+i+"("+(lt2/3600)+":"+((lt2/60)%60)+":"+(lt2%60)+")");
				offy += hgap;
				if(offy > iY + 400){
					offx += wgap;
					offy = locky;
				}
			}
		}
		
		// These timers follow the same expiry pattern as the bonus rows but have no packed bonus
		// value, so they show only the remaining time.
		if(GmMe.me.iFlag[5] > 0){
			lt2 = System.currentTimeMillis()/1000;
			lt2 -= GmMe.me.lt1;
			lt2 = GmMe.me.iFlag[5] - lt2;
			if(lt2 < 0){
				GmMe.me.iFlag[5] = 0;
			}else{
				DrawMode.ui3_Text2(offx, offy, 110, 160, "双倍时间", (lt2/3600)+":"+((lt2/60)%60)+":"+(lt2%60));
				offy += hgap;
				if(offy > iY + 400){
					offx += wgap;
					offy = locky;
				}
			}
		}
		if(GmMe.me.iFlag[34] > 0){
			lt2 = System.currentTimeMillis()/1000;
			lt2 -= GmMe.me.lt1;
			lt2 = GmMe.me.iFlag[34] - lt2;
			if(lt2 < 0){
				GmMe.me.iFlag[34] = 0;
			}else{
				DrawMode.ui3_Text2(offx, offy, 110, 160, "三倍时间", (lt2/3600)+":"+((lt2/60)%60)+":"+(lt2%60));
				offy += hgap;
				if(offy > iY + 400){
					offx += wgap;
					offy = locky;
				}
			}
		}
		if(GmMe.me.iFlag[22] > 0){
			lt2 = System.currentTimeMillis()/1000;
			lt2 -= GmMe.me.lt1;
			lt2 = GmMe.me.iFlag[22] - lt2;
			if(lt2 < 0){
				GmMe.me.iFlag[22] = 0;
			}else{
				DrawMode.ui3_Text2(offx, offy, 110, 160, "双倍体力", (lt2/3600)+":"+((lt2/60)%60)+":"+(lt2%60));
				offy += hgap;
				if(offy > iY + 400){
					offx += wgap;
					offy = locky;
				}
			}
		}
		if(GmMe.me.iFlag[23] > 0){
			lt2 = System.currentTimeMillis()/1000;
			lt2 -= GmMe.me.lt1;
			lt2 = GmMe.me.iFlag[23] - lt2;
			if(lt2 < 0){
				GmMe.me.iFlag[23] = 0;
			}else{
				DrawMode.ui3_Text2(offx, offy, 110, 160, "自动遇怪", (lt2/3600)+":"+((lt2/60)%60)+":"+(lt2%60));
				offy += hgap;
				if(offy > iY + 400){
					offx += wgap;
					offy = locky;
				}
			}
		}
		
		// The transformation timer counts from ltex against iChangeLast, not from lt1. On expiry,
		// clearing iChangeType hides every transformation row, including the skill, attribute and
		// PK rows nested below.
		if(GmMe.me.iChangeType > 0){
			lt2 = System.currentTimeMillis()/1000;
			lt2 -= GmMe.me.ltex;
			lt2 = GmMe.me.iChangeLast - lt2;
			if(lt2 < 0){
				GmMe.me.iChangeType = 0;
			}else{
				// iChangeType % 10000 is the row id looked up in de_pet. The name is joined
				// straight onto the time with no separator.
				DrawMode.ui3_Text2(offx, offy, 110, 160, "变身状态", GmPlay.de_pet.strValue(GmMe.me.iChangeType%10000, 0, 1)+(lt2/3600)+":"+((lt2/60)%60)+":"+(lt2%60));
				offy += hgap;
				if(offy > iY + 400){
					offx += wgap;
					offy = locky;
				}
				
				if(GmMe.me.iChangeSkill > 0){
					DrawMode.ui3_Text2(offx, offy, 110, 160, "变身技能", GmPlay.de_skill.strValue(GmMe.me.iChangeSkill, 0, 6));
					offy += hgap;
					if(offy > iY + 400){
						offx += wgap;
						offy = locky;
					}
				}
				if(GmMe.me.iChangeAtt > 0){
					// iChangeAtt packs a percentage in its last three digits, offset by 100, and
					// picks the attribute with its thousands digit. For example, 2120 gives
					// selector 2 and i2 = 120 - 100 = +20. A selector from 5 to 9 draws nothing
					// but still moves the row down.
					int i2 = GmMe.me.iChangeAtt%1000 - 100;
					switch(GmMe.me.iChangeAtt/1000 % 10){
					case 0:
						// Positive values get an explicit "+"; negative ones print their own minus
						// sign, and zero prints as "0".
						DrawMode.ui3_Text2(offx, offy, 110, 160, "变身属性", ((i2>0)?("+"+i2):(i2))+"%气血");
						break;
					case 1:
						DrawMode.ui3_Text2(offx, offy, 110, 160, "变身属性", ((i2>0)?("+"+i2):(i2))+"%灵力");
						break;
					case 2:
						DrawMode.ui3_Text2(offx, offy, 110, 160, "变身属性", ((i2>0)?("+"+i2):(i2))+"%伤害");
						break;
					case 3:
						DrawMode.ui3_Text2(offx, offy, 110, 160, "变身属性", ((i2>0)?("+"+i2):(i2))+"%防御");
						break;
					case 4:
						DrawMode.ui3_Text2(offx, offy, 110, 160, "变身属性", ((i2>0)?("+"+i2):(i2))+"%速度");
						break;
					}
					offy += hgap;
					if(offy > iY + 400){
						offx += wgap;
						offy = locky;
					}
				}
				// The remaining PK count row is drawn whenever the transformation is active, even
				// when it is zero.
				DrawMode.ui3_Text2(offx, offy, 110, 160, "变身PK", "剩余"+GmMe.me.iChangeFC + "次");
				offy += hgap;
				if(offy > iY + 400){
					offx += wgap;
					offy = locky;
				}
			}
		}

	}
	
	/**
	 * Lays out up to six skill icons, 60 px wide, left to right. Each icon moves only while its
	 * skill is present and has its caption centred 75 px below its top, at i+30.
	 */
	public void Draw_Skill(int offx, int offy){
		int i;
		//遁地术与学堂技能(炼丹，烹饪，锻造，冶金，剪裁)

		int space = (iW - 60 - 360)/7;

		offy -= 45;
		// i moves on only for skills that are actually shown, so the visible icons pack left with
		// no empty slots.
		i = offx + space;
		//遁地术
		if(GmMe.me.rbs.iSchoolId > 0){
			btn_dundi.Move(i, offy, 60, 60);
			btn_dundi.Draw();
			M3DFast.xm3f.DrawText_2(i+30, offy+75, "遁地术", -8000, 20, 101, 1.0f,1.0f,0,-2,-2,3,0xff000000);
			i += space + 60;
		}
		//炼丹
		if(GmMe.me.rbs.iGovSkill[1] > 0){
			btn_zhiyao.Move(i, offy, 60, 60);
			btn_zhiyao.Draw();
			// Index k in iGovSkill goes with index k in GameData.iGovSkillId, which supplies the
			// caption name; the level is appended after "Lv.".
			M3DFast.xm3f.DrawText_2(i+30, offy+75, GmPlay.de_skill.strValue(GameData.iGovSkillId[1], 0, 6)+"Lv."+GmMe.me.rbs.iGovSkill[1], -8000, 20, 101, 1.0f,1.0f,0,-2,-2,3,0xff000000);
			i += space + 60;
		}
		//烹调
		if(GmMe.me.rbs.iGovSkill[2] > 0){
			btn_pengren.Move(i, offy, 60, 60);
			btn_pengren.Draw();
			M3DFast.xm3f.DrawText_2(i+30, offy+75, GmPlay.de_skill.strValue(GameData.iGovSkillId[2], 0, 6)+"Lv."+GmMe.me.rbs.iGovSkill[2], -8000, 20, 101, 1.0f,1.0f,0,-2,-2,3,0xff000000);
			i += space + 60;
		}
		//锻造
		if(GmMe.me.rbs.iGovSkill[3] > 0){
			btn_duanzao.Move(i, offy, 60, 60);
			btn_duanzao.Draw();
			M3DFast.xm3f.DrawText_2(i+30, offy+75, GmPlay.de_skill.strValue(GameData.iGovSkillId[3], 0, 6)+"Lv."+GmMe.me.rbs.iGovSkill[3], -8000, 20, 101, 1.0f,1.0f,0,-2,-2,3,0xff000000);
			i += space + 60;
		}
		//冶金
		if(GmMe.me.rbs.iGovSkill[4] > 0){
			btn_yejin.Move(i, offy, 60, 60);
			btn_yejin.Draw();
			M3DFast.xm3f.DrawText_2(i+30, offy+75, GmPlay.de_skill.strValue(GameData.iGovSkillId[4], 0, 6)+"Lv."+GmMe.me.rbs.iGovSkill[4], -8000, 20, 101, 1.0f,1.0f,0,-2,-2,3,0xff000000);
			i += space + 60;
		}
		//剪裁
		if(GmMe.me.rbs.iGovSkill[5] > 0){
			btn_jiancai.Move(i, offy, 60, 60);
			btn_jiancai.Draw();
			M3DFast.xm3f.DrawText_2(i+30, offy+75, GmPlay.de_skill.strValue(GameData.iGovSkillId[5], 0, 6)+"Lv."+GmMe.me.rbs.iGovSkill[5], -8000, 20, 101, 1.0f,1.0f,0,-2,-2,3,0xff000000);
			i += space + 60;
		}

	}

	@Override
	public boolean ProcTouch(int msg, int x, int y){
		int i;
		Pets pt;
		// Each skill button is tested only under the same condition Draw_Skill used to show it. A
		// hidden button keeps its last position, so without this guard it could still catch
		// touches there.
		if(GmMe.me.rbs.iSchoolId > 0){
			if(btn_dundi.ProcTouch(msg, x, y)){
				if(btn_dundi.bCheck()){
					// A non-zero first team slot blocks this skill with a message; otherwise the
					// panel closes, skill 0 is requested and the map-change counter is set.
					if(GmMe.me.iTeamRid[0] == 0){
						if(GmMe.me.rbs.iSchoolId > 0){
							GmProtocol.pt.s_UseSkill(0, 0, 0, 0, 0, 0, 0);
							XStat.x_stat.PopStat(1);
							MapManager.mm.iMapChangeing = 100;	//设置遁地时间
						}
					}else{
						EasyMessage.easymsg.AddMessage("队伍中不能使用遁地术");
					}
				}
				return true;
			}
		}
		if(GmMe.me.rbs.iGovSkill[1] > 0){
			if(btn_zhiyao.ProcTouch(msg, x, y)){
				if(btn_zhiyao.bCheck()){
					XStat.x_stat.PopStat(1);
					XStat.x_stat.PushStat(3170);
				}
				return true;
			}
		}
		if(GmMe.me.rbs.iGovSkill[2] > 0){
			if(btn_pengren.ProcTouch(msg, x, y)){
				if(btn_pengren.bCheck()){
					// Cooking needs skill level 10 or higher and at least as much iPower as the
					// level; for example, level 12 needs iPower ≥ 12. If both hold, skill 9 is
					// requested and the panel stays open.
					if(GmMe.me.rbs.iGovSkill[2] < 10){
						EasyMessage.easymsg.AddMessage("烹饪技能达到10级才可使用");
					}else{
						if(GmMe.me.rbs.iPower < GmMe.me.rbs.iGovSkill[2]){
							EasyMessage.easymsg.AddMessage("体力不足无法烹饪");
						}else{
							GmProtocol.pt.s_UseSkill(9, 0, 0, 0, 0, 0, 0);
						}
					}
				}
				return true;
			}
		}
		if(GmMe.me.rbs.iGovSkill[3] > 0){
			if(btn_duanzao.ProcTouch(msg, x, y)){
				if(btn_duanzao.bCheck()){
					GmProtocol.pt.s_UseSkill(1, 0, 0, 0, 0, 0, 0);
				}
				return true;
			}
		}
		if(GmMe.me.rbs.iGovSkill[4] > 0){
			if(btn_yejin.ProcTouch(msg, x, y)){
				if(btn_yejin.bCheck()){
					GmProtocol.pt.s_UseSkill(2, 0, 0, 0, 0, 0, 0);
				}
				return true;
			}
		}
		if(GmMe.me.rbs.iGovSkill[5] > 0){
			if(btn_jiancai.ProcTouch(msg, x, y)){
				if(btn_jiancai.bCheck()){
					GmProtocol.pt.s_UseSkill(3, 0, 0, 0, 0, 0, 0);
				}
				return true;
			}
		}
		
		if(btn_sell.ProcTouch(msg, x, y)){
			if(btn_sell.bCheck()){
				// Conditions are checked in order (lock, team, level below 10), and the first one
				// that fails shows its message and leaves the panel open.
				if(GmMe.me.bHaveLock && GmMe.me.bLocked){
					EasyMessage.easymsg.AddMessage("未解锁不能摆摊");
				}else if(GmMe.me.iTeamRid[0] != 0){
					EasyMessage.easymsg.AddMessage("队伍中不能摆摊");
				}else if(GmMe.me.rbs.iLev < 10){
					EasyMessage.easymsg.AddMessage("10级以上才能摆摊");
				}else{
					if(!MySell.ms.bSelling){
						// Any current visual block within distance 100 of the player stops the
						// stall; the early return keeps the panel open and sends nothing.
						for(i = 0 ; i < MapManager.mm.vbk.MAXVISUALBLOCK; i++){
							if(MapManager.mm.vbk.vbs[i] != null && MapManager.mm.vbk.vbs[i].bCurrentBlock){
								if(XDefine.llength(GmMe.me.iX, GmMe.me.iY, MapManager.mm.vbk.vbs[i].iX, MapManager.mm.vbk.vbs[i].iY) < 100){
									EasyMessage.easymsg.AddMessage("摆摊不能距离NPC太近");
                                    return true;
								}
							}
						}
						XStat.x_stat.PopStat(1);
						GmProtocol.pt.s_StartSell(0, 0, 0, "");
						// After requesting the stall, an active fight mount is cleared both
						// locally and on the server before the player is switched to standing.
						if(GmMe.me.iFightMid > 0){
							GmMe.me.iFightMid = 0;
							GmProtocol.pt.s_ChangeFightMounts(0);
						}
						GmMe.me.ChangeStat("站立");
					}else{
						// If already selling, the existing sell view is shown instead of starting
						// a new stall.
						MySell.ms.bShow = true;
						XStat.x_stat.PopStat(1);
					}
				}
			}
			return true;
		}
		if(btn_find.ProcTouch(msg, x, y)){
			if(btn_find.bCheck()){
				XStat.x_stat.PopStat(1);
				XStat.x_stat.PushStat(3080);
			}
			return true;
		}
		if(btn_restore.ProcTouch(msg, x, y)){
			if(btn_restore.bCheck()){
				i = (GmMe.me.rbs.iMaxHp - GmMe.me.rbs.iHp);
				i += (GmMe.me.rbs.iMaxMp - GmMe.me.rbs.iMp) << 1;
				pt = MyPets.mp.GetUseingPet();
				if(pt != null){
					i += (pt.iMaxHp - pt.iHp);
					i += (pt.iMaxMp - pt.iMp);
				}
				// The restore request (skill 7) is sent without closing the panel.
				GmProtocol.pt.s_UseSkill(7, 0, 0, 0, 0, 0, 0);
			}
			return true;
		}
		if(btn_dark.ProcTouch(msg, x, y)){
			if(btn_dark.bCheck()){
				// The local flag is flipped first, then the label and server flag follow it.
				// s_setflag uses second argument 0 for this toggle and 1 for PK, and third
				// argument 0 when turning on and 1 when turning off.
				GmMe.me.bDark = !GmMe.me.bDark;
				if(GmMe.me.bDark){
					btn_dark.sName = "遇怪:开";
					GmProtocol.pt.s_setflag(2, 0, 0);
				}else{
					btn_dark.sName = "遇怪:关";
					GmProtocol.pt.s_setflag(2, 0, 1);
				}
			}
			return true;
			
		}
		if(btn_pk.ProcTouch(msg, x, y)){
			if(btn_pk.bCheck()){
				GmMe.me.bPk = !GmMe.me.bPk;
				if(GmMe.me.bPk){
					btn_pk.sName = "PK:开";
					GmProtocol.pt.s_setflag(2, 1, 0);
				}else{
					btn_pk.sName = "PK:关";
					GmProtocol.pt.s_setflag(2, 1, 1);
				}
			}
			return true;
		}

		// The close button is tested last; if no button takes the touch, the method returns false.
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()){
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		return false;
	}
}
