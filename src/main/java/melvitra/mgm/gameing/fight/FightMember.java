/*
 * Holds one combatant's slot, HP/MP, status durations and animation state, and draws it into
 * DrawBuffer each frame. AddAnima queues animation names in an_list, and NextFrame/NextAnima play
 * them in order. When the queue is empty, the base animation from SetBaseAnima loops with
 * bBaseWaiting set, so a newly queued name interrupts it at once. FaceTo sets the direction
 * suffixes that ChangeAnima and the status overlays append to names, so it and xani must be set
 * before animations are built. Draw renders bar, shadow, name, body, weapon and popups, advances
 * the animation, then overlays one effect per active status, which ActionStatus counts down.
 */
package melvitra.mgm.gameing.fight;

import config.GmConfig;
import config.XDefine;

import engine.graphics.AnimaAction;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.me.GmMe;

import map.DrawBuffer;

public class FightMember {
	public int iX,iY;
	public int iTx,iTy;
	public int iOx,iOy;
	public int iDx,iDy;
	public int iMoveOffX,iMoveOffY;
	public int iActDelay;
	public boolean bBaseWaiting;
	public int iFlying;
	
	NearRole nr;
	
	public int iRace_Sex;

	public int iType;
	public int iTid;
	public int iSex;
	public int iSpecialType;
	/**
	 * Remaining duration per status index. Each positive entry draws an overlay in Draw, and
	 * ActionStatus decrements it toward zero.
	 */
	public int [] iStatus=new int[48];

	public int iPopoDelay;
	public String sPopoString;
	
	/**
	 * Slots below 20 are one side and 20 or above the other. This flips facing, health-bar
	 * visibility and marker offsets.
	 */
	public int iPos;
	public int iHp,iMp;
	public int iMaxHp,iMaxMp;
	public boolean bUseing;
	public String sName;
	
	public int iWeapTid=-1;
	public String sFaceTo;
	public String sSkillFaceTo;
	int MAXLIST=6;
	/**
	 * Pending animation names, oldest at index 0, with ianPoint as the count. AddAnima writes at
	 * index ianPoint, so at most MAXLIST names fit.
	 */
	public String an_list[]=new String[MAXLIST];
	public String an_base;
	public AnimaAction aa_body=new AnimaAction();
	public AnimaAction aa_weapon=new AnimaAction();
	/**
	 * Overlay animation per status index, built on first need and reused afterwards.
	 */
	public AnimaAction [] aa_status=new AnimaAction[48];
	public int ianPoint;
	public boolean bMe;
	/**
	 * When false, Draw colours the name orange instead of green and advances the animation only on
	 * even iActDelay ticks.
	 */
	public boolean bActed;
	
	public XAnima xani;
	
	public FightMember(){
		for(int i=0;i<48;i++){
			aa_status[i]=null;
		}
		ianPoint=0;
		bActed=true;
	}
	
	/**
	 * With bMy true, slot 3 gives "_左上"/"_左" and slot 23 gives "_右下"/"_右". With bMy false the
	 * mapping is reversed, so the same slot faces the other way.
	 */
	public void FaceTo(boolean bMy){
		if(bMy){
			if(iPos<20){
				sFaceTo="_左上";
				sSkillFaceTo="_左";
			}else{
				sFaceTo="_右下";
				sSkillFaceTo="_右";
			}
		}else{
			if(iPos<20){
				sFaceTo="_右下";
				sSkillFaceTo="_右";
			}else{
				sFaceTo="_左上";
				sSkillFaceTo="_左";
			}
		}
	}
	
	/**
	 * Setting iMaxHp to 1 keeps Draw's iHp*80/iMaxHp from dividing by zero before real values
	 * arrive. Zeroing ianPoint empties the queue, and aa_status entries are kept.
	 */
	public void Clear(){
		for(int i=0;i<48;i++)iStatus[i]=0;
		bUseing=false;
		iMaxHp=1;
		iWeapTid=-1;
		
		nr=null;
		bMe=false;
		iActDelay=0;
		iFlying=0;
		ianPoint=0;
		bActed=false;
		iPopoDelay=0;
	}
		
	public void ChangeStatus(int type,int last){
		iStatus[type]=last;
	}
	
	/**
	 * Counts every positive duration down by one, so a duration of 1 expires after one call.
	 */
	public void ActionStatus(){
		for(int i=0;i<48;i++){
			if(iStatus[i]>0)iStatus[i]--;
		}
	}
		
	/**
	 * Ignored unless bUseing. iType 1, or iType 2 with iSpecialType 2, whose iTid has magnitude
	 * 10000 or more gets the 变异_ prefix. For example, iTid 10023 queues "变异_"+an, while 23 queues
	 * an unchanged.
	 */
	public void AddAnima(String an){
		if(!bUseing)return;
		
		if(iType==1&&(iTid/10000)!=0){
			an_list[ianPoint]="变异_"+an;	
		}else if(iType==2&&iSpecialType==2&&(iTid/10000)!=0){
			an_list[ianPoint]="变异_"+an;
		}else{
			an_list[ianPoint]=an;	
		}
		ianPoint++;
	}
	
	public void PopAnima(){
		if(ianPoint==0)return;
		// Decrementing first makes the loop copy exactly the surviving entries one place left.
		ianPoint--;
		for(int i=0;i<ianPoint;i++){
			an_list[i]=an_list[i+1];
		}
	}
	
	/**
	 * Uses the same prefix rule as AddAnima. If the base is already looping, the new base starts
	 * immediately instead of waiting for the queue to empty.
	 */
	public void SetBaseAnima(String an){
		if(iType==1&&(iTid/10000)!=0){
			an_base="变异_"+an;	
		}else if(iType==2&&iSpecialType==2&&(iTid/10000)!=0){
			an_base="变异_"+an;	
		}else{
			an_base=an;	
		}
		if(bBaseWaiting)ChangeAnima(an_base);
	}
	
	/**
	 * The body name is the given name plus sFaceTo. With a weapon, the de_goods string for
	 * iWeapTid prefixes that name. Weapons 248, 249 and 250 also take a sex prefix and load from
	 * xani_weap70, while other weapons load from this member's xani.
	 */
	public void ChangeAnima(String an){
		an+=sFaceTo;
		xani.InitAnimaWithName(an, aa_body);
		
		if(iWeapTid>0){
			if(iWeapTid==248||iWeapTid==249||iWeapTid==250){
				an=GmMe.sSex(iSex)+GmPlay.de_goods.strValue(iWeapTid, 0, 4)+"_"+an;
				GmPlay.xani_weap70.InitAnimaWithName(an, aa_weapon);
			}else{
				an=GmPlay.de_goods.strValue(iWeapTid, 0, 4)+"_"+an;
				xani.InitAnimaWithName(an, aa_weapon);
			}
		}
	}

	/**
	 * Plays and removes the queue head. If the queue is empty, it falls back to the base animation
	 * and marks bBaseWaiting.
	 */
	public void NextAnima(){
		if(ianPoint>0){
			ChangeAnima(an_list[0]);
			PopAnima();
			bBaseWaiting=false;
		}else{
			ChangeAnima(an_base);
			bBaseWaiting=true;
		}
	}
	
	public void NextFrame(){
		// While the base loops, a newly queued name cuts in immediately. Otherwise the queue
		// advances only when aa_body.NextFrame returns true, and the weapon steps only on frames
		// where the body did not switch.
		if(bBaseWaiting&&ianPoint>0){
			NextAnima();
		}else{
			if(aa_body.NextFrame()){	//动画切换	
				NextAnima();
			}else{
				if(iWeapTid>0)aa_weapon.NextFrame();
			}
		}
	}
	/**
	 * Shows sPopoString for iPopoDelay more calls, centred on x, with its bottom at y+h+40. For
	 * example, y=300, h=-50 and text height 30 give a top of 260.
	 */
	public void FightPopo(int x,int y,int h) {
		if(iPopoDelay<=0)return;
		iPopoDelay--;
		FormatString.fs.Format(sPopoString, 10*15+1,25);
		x-=FormatString.fs.iW/2;
		int sy=y+h+40-FormatString.fs.iH;
		DrawBuffer.dbf.FillRect(y, x, sy, x+FormatString.fs.iW, sy+FormatString.fs.iH, 0x50000000);
		FormatString.fs.DrawToBuffer(y+1, x, sy);
	}
	
	public void Draw(){
		int i,k,by;
		int BLOODSIZE=80;
		// Slots 5 and 25 skip body, bar, name and popups, but the status overlays below still
		// draw.
		if(iPos!=5&&iPos!=25){
			// Fill width in pixels: iHp 50 of iMaxHp 200 gives 50*80/200 = 20 of 80.
			int iSizeW=iHp*BLOODSIZE/iMaxHp;
			// The bar shows for slots below 20, or for the other side while iStatus[16] is
			// positive.
			if(iPos<20||iStatus[16]>0){
				by = 10-xani.iAnimaY(aa_body);
				DrawBuffer.dbf.FillRect(iY+1,iX-BLOODSIZE/2,iY-by,iX+BLOODSIZE/2,iY-by+8,0xfffcdc08);
				DrawBuffer.dbf.FillRect(iY+2, iX-BLOODSIZE/2+1, iY-by+1, iX+BLOODSIZE/2-1, iY-by+7, 0xff451c0e);
				if(iSizeW>0)DrawBuffer.dbf.FillRect(iY+3, iX-BLOODSIZE/2+1, iY-by+1, iX-BLOODSIZE/2+iSizeW-1, iY-by+7, 0xffff0000);
			}
			
			DrawBuffer.dbf.DrawAnima(iY-2,GmPlay.aa_shadow.xani, iX, iY, GmPlay.aa_shadow);
			
			if(bActed){
				// The name is drawn twice: an outlined copy, and a translucent copy whose first
				// DrawBuffer argument is iY+SCRH.
				DrawBuffer.dbf.DrawText_2(iY+1,1,iX, iY+20, sName, 0xff80ff80,20,1,0xff000000);
				DrawBuffer.dbf.DrawText(iY+GmConfig.SCRH,1,iX, iY+20, sName, 0x6080ff80,20);
			}else{
				DrawBuffer.dbf.DrawText_2(iY+1,1,iX, iY+20, sName, 0xffff8000,20,1,0xff000000);
				DrawBuffer.dbf.DrawText(iY+GmConfig.SCRH,1,iX, iY+20, sName, 0x60ffb080,20);
			}
			
			// Above 10, facing flips every call with the parity of iFlying, and the hit animation
			// is re-set as base each time.
			if(iFlying>10){
				if((iFlying%2)==0){
					FaceTo(true);
					SetBaseAnima("被攻击");
				}else{
					FaceTo(false);
					SetBaseAnima("被攻击");
				}
			}
			
			i=k=0;
			// Status 18 shifts the body by random offsets from GetRand(-2, 2) on each axis, per
			// draw.
			if(iStatus[18]>0){
				i=XDefine.GetRand(-2, 2);
				k=XDefine.GetRand(-2, 2);
			}
			if(iStatus[38]>0){
				DrawBuffer.dbf.DrawAnimaEx(iY, iX+i, iY+k,aa_body,50,1f,1f,0,0,0);
			}else{
				DrawBuffer.dbf.DrawAnima(iY,null, iX+i, iY+k, aa_body);
			}
			if(iWeapTid>0){
				DrawBuffer.dbf.DrawAnima(iY+1,xani, iX+i, iY+k, aa_weapon);
			}
			
			// Members that have not acted animate at half rate, since only even iActDelay values
			// advance the frame.
			if(!bActed){
				if(iActDelay%2==0)NextFrame();
			}else{
				NextFrame();
			}
			iActDelay++;
			
			
			// Speech popups come from GmMe for the player, or from the linked NearRole while its
			// name still matches. A mismatch unlinks it for good.
			if(bMe){
				GmMe.me.DrawPopo(iX,iY+4);
			}else if(nr!=null){
				if(nr.sName.compareTo(sName)==0){
					nr.DrawPopo(iX,iY+4);
				}else{
					nr=null;
				}
			}
			FightPopo(iX,iY+4,xani.iAnimaY(aa_body)-30);
		}
		
		// Runs for every slot, including 5 and 25. Each overlay is built once, so its facing
		// suffix is fixed by sSkillFaceTo at first use. The source set varies by status: xani_ui,
		// xani_skill or an xani_skills entry.
		for(i=0;i<48;i++){
			if(iStatus[i]<=0)continue;
			switch(i){
			// Indices 0-4 share one marker and show frame i instead of animating. The marker sits
			// 90 up, shifted +30 in x for slots below 20 and -30 otherwise.
			case 0:case 1:case 2:case 3:case 4:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_ui.InitAnimaWithName("祝福标记"+sSkillFaceTo,null);
				}
				aa_status[i].iFrame=(short) i;
				if(iPos<20){
					DrawBuffer.dbf.DrawAnima(iY+1,xani,iX+30,iY-90,aa_status[i]);
				}else{
					DrawBuffer.dbf.DrawAnima(iY+1,xani,iX-30,iY-90,aa_status[i]);
				}
				break;
			case 5:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("狂暴诀_持续",null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 6:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("定心诀_持续",null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 7:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("魔甲术"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 8:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("壁垒"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			// Same scheme with frame i-10, so status 12 shows frame 2.
			case 10:case 11:case 12:case 13:case 14:case 15:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_ui.InitAnimaWithName("诅咒标记"+sSkillFaceTo,null);
				}
				aa_status[i].iFrame=(short) (i-10);
				if(iPos<20){
					DrawBuffer.dbf.DrawAnima(iY+1,xani,iX+30,iY-90,aa_status[i]);
				}else{
					DrawBuffer.dbf.DrawAnima(iY+1,xani,iX-30,iY-90,aa_status[i]);
				}
				break;
			case 17:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skills[11].InitAnimaWithName("撕裂"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 20:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("陷阱_左",null);
				}
				// Statuses 20-23 pass iY-1 as the first DrawBuffer argument, where the other skill
				// overlays pass iY+1.
				DrawBuffer.dbf.DrawAnima(iY-1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 21:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("火牢_左",null);
				}
				DrawBuffer.dbf.DrawAnima(iY-1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 22:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("飞钳术_持续",null);
				}
				DrawBuffer.dbf.DrawAnima(iY-1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 23:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("仙绫缚_持续",null);
				}
				DrawBuffer.dbf.DrawAnima(iY-1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;				
			case 24:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("眩晕"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 28:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skills[12].InitAnimaWithName("心如止水"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 29:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skills[12].InitAnimaWithName("幽冥鬼眼"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 30:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("火甲术"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 31:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("火灵诀"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 32:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("凝神诀"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 33:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skills[7].InitAnimaWithName("灵智术"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 34:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("五行甲"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 35:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("定天弓"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 36:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("灵动九天"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 37:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("凝神聚气_持续",null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 39:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skills[12].InitAnimaWithName("天魔甲"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(iY+1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 40:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("迷雾_左",null);
				}
				// Statuses 40 and 41 pass GmConfig.SCRH as the first DrawBuffer argument, and 42,
				// 43 and 44 pass the constants 1, 0 and 0 instead of a value from iY.
				DrawBuffer.dbf.DrawAnima(GmConfig.SCRH,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 41:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("兵诡_持续",null);
				}
				DrawBuffer.dbf.DrawAnima(GmConfig.SCRH,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 42:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("天阵"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(1,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 43:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skill.InitAnimaWithName("地阵"+sSkillFaceTo,null);
				}
				DrawBuffer.dbf.DrawAnima(0,xani,iX,iY,aa_status[i]);
				aa_status[i].NextFrame();
				break;
			case 44:
				if(aa_status[i]==null){
					aa_status[i]=GmPlay.xani_skills[12].InitAnimaWithName("神灵护佑"+sSkillFaceTo,null);
				}
				// Only this status uses DrawAnimaEx, with arguments 101, 2f and 2f.
				DrawBuffer.dbf.DrawAnimaEx(0,iX,iY,aa_status[i],101,2f,2f,0,0,0);
				aa_status[i].NextFrame();
				break;
			}
		}
	}
}
