/*
 * Shows the player's mounts in a centred panel: a list of up to eight mount buttons, the selected
 * mount's animation and base stats, and a two-tab detail area. Draw reads the shared MyMounts.mm
 * roster and GmMe.me state each frame. It also polls the Confirm1 and AddPoint dialogs that
 * ProcTouch opens, and sends the matching GmProtocol request once a result arrives. ProcTouch
 * tries the current tab's buttons first, then the list, the ride toggle, the close button and the
 * tabs. InitAnima must run again whenever the selected index or the ridden mount changes, so the
 * animations match the selection.
 */
package melvitra.mgm.gameing.me.mounts;

import config.GameData;
import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.AnimaAction;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.gameing.me.AddPoint;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.shop.MySell;

public class MountsFrame extends BaseClass{
	int iW=730;
	int iH=430;
	/**
	 * Centres the 730x430 panel on the screen; every control below is placed relative to iX/iY.
	 */
	int iX=(GmConfig.SCRW-iW)/2;
	int iY=(GmConfig.SCRH-iH)/2;

	XButton btn_close=new XButton(GmPlay.xani_ui);
	XButton[] btn_mountslist;//坐骑列表
	/**
	 * Index into MyMounts.mm.mounts; Draw resets it to 0 when it reaches the current count.
	 */
	int iMountsPoint;//挑选那只坐骑
	XButton btn_joinfight;//骑乘/下骑

	AnimaAction aa_mounts;
	AnimaAction aa_body;

	int iPage;
	XButton[] btn_page;//页面

	XButton btn_drop;//放生
	XButton btn_addpoint;//加点
	XButton btn_train;//驯养
	XButton btn_jj;//进阶
	XButton btn_feed;//喂食
	
	public MountsFrame(XAnima ani){
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+iW-60-5, iY, 60, 60);

		// One button per roster slot (eight), stacked 45 px apart starting at iY+65.
		btn_mountslist=new XButton[8];
		for(int i=0;i<btn_mountslist.length;i++){
			btn_mountslist[i]=new XButton(GmPlay.xani_ui);
			btn_mountslist[i].InitButton("统一中按钮4");
			btn_mountslist[i].Move(iX+10, iY+65+i*45, 130, 40);
		}

		iMountsPoint=0;
		btn_joinfight=new XButton(GmPlay.xani_ui);
		btn_joinfight.InitButton("统一中按钮2");
		btn_joinfight.Move(iX+10+260-70-30, iY+65+200, 70, 40);
		btn_joinfight.sName="骑乘";

		aa_mounts=new AnimaAction();
		aa_body=new AnimaAction();
		InitAnima();

		iPage=0;
		btn_page=new XButton[3];
		for(int i=0;i<btn_page.length;i++){
			btn_page[i]=new XButton(GmPlay.xani_ui);
			btn_page[i].InitButton("统一中按钮2");
			btn_page[i].Move(iX+180+10+200+110*i, iY+65+20, 70, 40);
		}
		btn_page[0].sName="属性";
		btn_page[1].sName="资质";
		btn_page[2].sName="技能";

		btn_drop=new XButton(GmPlay.xani_ui);
		btn_drop.InitButton("统一中按钮2");
		btn_drop.Move(iX+180+10+200+10, iY+65+80+200, 70, 40);
		btn_drop.sName="放生";

		btn_addpoint=new XButton(GmPlay.xani_ui);
		btn_addpoint.InitButton("统一中按钮2");
		btn_addpoint.Move(iX+180+10+200+145-35, iY+65+80+200, 70, 40);
		btn_addpoint.sName="加点";
	
		btn_train=new XButton(GmPlay.xani_ui);
		btn_train.InitButton("统一中按钮2");
		btn_train.Move(iX+180+10+200+290-80, iY+65+80+200, 70, 40);
		btn_train.sName="驯养";
		
		btn_jj=new XButton(GmPlay.xani_ui);
		btn_jj.InitButton("统一中按钮2");
		// Shares btn_drop's position, and btn_feed shares btn_train's; they never overlap on
		// screen because each pair belongs to a different tab.
		btn_jj.Move(iX+180+10+200+10, iY+65+80+200, 70, 40);
		btn_jj.sName="进阶";
		
		btn_feed=new XButton(GmPlay.xani_ui);
		btn_feed.InitButton("统一中按钮2");
		btn_feed.Move(iX+180+10+200+290-80, iY+65+80+200, 70, 40);
		btn_feed.sName="喂食";
	}

	/**
	 * Loads the selected mount's standing animation, keyed by its advancement level, so iJjLev 2
	 * gives "2_站立_左下". The rider body animation is chosen from the role sheet at index
	 * iRace*2+iSex, and only when this mount is the one being ridden.
	 */
	void InitAnima(){
		Mounts mounts=MyMounts.mm.mounts[iMountsPoint];
		if(mounts!=null){
			GmPlay.xani_mounts[mounts.iTid].InitAnimaWithName(mounts.iJjLev+"_站立_左下", aa_mounts);

			if(GmMe.me.iFightMid>0 && GmMe.me.iFightMid==mounts.iMid){
				GmPlay.xani_role[GmMe.me.iRace*2+GmMe.me.iSex].InitAnimaWithName(mounts.sAnimaName+mounts.iJjLev+"_站立_左下", aa_body);
			}
		}
	}

	@Override
	public void Draw() {
		// With no mounts left the panel closes itself before any slot is indexed.
		if(MyMounts.mm.iMountsCount<=0){
			XStat.x_stat.PopStat(1);
			return;
		}
		
		DrawMode.Frame3_BK(iX, iY, iW, iH, "坐骑");

		btn_close.Draw();

		// Keeps the selection valid after a removal shrinks the roster, e.g. selection 3 with only
		// 3 mounts becomes 0.
		if(iMountsPoint>=MyMounts.mm.iMountsCount) iMountsPoint=0;
		Mounts mounts=MyMounts.mm.mounts[iMountsPoint];
		for(int i=0;i<MyMounts.mm.iMountsCount;i++){
			btn_mountslist[i].sName=MyMounts.mm.mounts[i].sName;
			// The selected entry is drawn as pressed by forcing its hover and down flags every
			// frame.
			if(iMountsPoint==i){
				btn_mountslist[i].bMouseIn=true;
				btn_mountslist[i].bMouseDown=true;
			}
			btn_mountslist[i].Draw();
		}

		DrawMode.Frame2_MD(iX+150, iY+65, iW-160, iH-65-10);	
		int offx=iX+150;
		int offy=iY+65;

		GmPlay.aa_shadow.Draw(offx+120, offy+160);
		aa_mounts.Draw(offx+120, offy+160);
		aa_mounts.NextFrame();

		// The ride button's label and the rider overlay both follow whether this mount's id equals
		// the player's ridden id.
		if(GmMe.me.iFightMid==mounts.iMid){
			btn_joinfight.sName="下骑";
			aa_body.Draw(offx+120, offy+160);
			aa_body.NextFrame();
		}else{
			btn_joinfight.sName="骑乘";
		}
		btn_joinfight.Draw();

		this.Draw_Base1(offx+20, offy+240, mounts);

		offx=iX+370;
		// Marks the active tab as pressed for this frame.
		btn_page[iPage].bMouseDown=true;
		btn_page[iPage].bMouseIn=true;
		if(iPage==0){
			this.Draw_Base2(offx+20, offy+80, mounts);
			btn_drop.Draw();
			btn_addpoint.Draw();
			btn_train.Draw();
		}else if(iPage==1){
			this.Draw_Base3(offx+20, offy+80, mounts);
			btn_jj.Draw();
			btn_feed.Draw();
		}

		for(int i=0;i<2;i++){
			btn_page[i].Draw();
		}

		// Picks up the answer to the release dialog started in ProcTouch. A ridden mount is
		// dismounted first, then the server is told, the local roster is compacted and the
		// selection returns to slot 0.
		if(Confirm1.end(Confirm1.CONFIRM_DROPMOUNTS)){
			if(Confirm1.bConfirm){
				if(GmMe.me.bHaveLock && GmMe.me.bLocked){
					EasyMessage.easymsg.AddMessage("未解锁不能放生");
				}else{
					if(GmMe.me.iFightMid==mounts.iMid){
						GmMe.me.iFightMid=0;
						GmMe.me.bsc=true;
					}
					GmProtocol.pt.s_DropMounts(mounts.iMid);

					MyMounts.mm.RemoveMounts(mounts.iMid);
					iMountsPoint=0;
					this.InitAnima();
				}
			}
		}
		
		if(Confirm1.end(Confirm1.CONFIRM_JJMOUNTS)){
			if(Confirm1.bConfirm){
				GmProtocol.pt.s_JJMounts(mounts.iMid);
			}
		}
		
		// Applies the five confirmed point deltas to att locally and recomputes combat stats, then
		// sends the same five values to the server.
		if(AddPoint.end(AddPoint.ADDPOINT_MOUNTS)){
			if(AddPoint.bConfirm){
				for(int i=0;i<5;i++){
					mounts.att[i]+=AddPoint.iModifys[i];
				}
				mounts.CalcFightAtt();
				GmProtocol.pt.s_AddMountsPoint(mounts.iMid, 
						AddPoint.iModifys[0], AddPoint.iModifys[1], AddPoint.iModifys[2], AddPoint.iModifys[3], AddPoint.iModifys[4]);
			}
		}
	}

	public static void Draw_Base1(int x, int y, Mounts mounts){
		DrawMode.Frame1_BR(x, y, 210, 100);
		
		DrawMode.Data1_BR(x+10, y+10, "名称", mounts.sName, 50, 130);
		DrawMode.Data1_BR(x+10, y+30, "等级", mounts.iLev+"/"+mounts.iMaxLev, 50, 130);
		DrawMode.Data1_BR(x+10, y+50, "气血", mounts.iMaxHp+"", 50, 130);
		DrawMode.Data1_BR(x+10, y+70, "魔法", mounts.iMaxMp+"", 50, 130);
	}

	public static void Draw_Base2(int x, int y, Mounts mounts){
		DrawMode.Frame1_BR(x, y, 290, 260);
		
		DrawMode.Data1_BR(x+10, y+10, "体质", mounts.tz+"", 50, 70);
		DrawMode.Data1_BR(x+10, y+10+20, "法力", mounts.fl+"", 50, 70);
		DrawMode.Data1_BR(x+10, y+10+40, "力量", mounts.ll+"", 50, 70);
		DrawMode.Data1_BR(x+10, y+10+60, "耐力", mounts.nl+"", 50, 70);
		DrawMode.Data1_BR(x+10, y+10+80, "敏捷", mounts.mj+"", 50, 70);

		DrawMode.Data1_BR(x+10+150, y+10, "灵力", mounts.iSpirit+"", 50, 70);
		DrawMode.Data1_BR(x+10+150, y+10+20, "伤害", mounts.iAttack+"", 50, 70);
		DrawMode.Data1_BR(x+10+150, y+10+40, "防御", mounts.iDefence+"", 50, 70);
		DrawMode.Data1_BR(x+10+150, y+10+60, "速度", mounts.iSpeed+"", 50, 70);
		DrawMode.Data1_BR(x+10+150, y+10+80, "剩余", mounts.nut+"", 50, 70);
	
		DrawMode.Data1_BR(x+10, y+10+120, "当前经验", mounts.iExp+"", 90, 180);
		// Shows a third of the shared upgrade table entry at the mount's level, e.g. a table value
		// of 3000 displays 1000.
		DrawMode.Data1_BR(x+10, y+10+140, "升级经验", GameData.iUpgradeExp[mounts.iLev]/3+"", 90, 180);
	}
	public static void Draw_Base3(int x, int y, Mounts mounts){
		DrawMode.Frame1_BR(x, y, 290, 260);
		
		DrawMode.Data1_BR(x+10, y+10, "体质资质", mounts.zz[0]+"/"+mounts.maxzz[0], 90, 180);
		DrawMode.Data1_BR(x+10, y+10+20, "法力资质", mounts.zz[1]+"/"+mounts.maxzz[1], 90, 180);
		DrawMode.Data1_BR(x+10, y+10+40, "力量资质", mounts.zz[2]+"/"+mounts.maxzz[2], 90, 180);
		DrawMode.Data1_BR(x+10, y+10+60, "耐力资质", mounts.zz[3]+"/"+mounts.maxzz[3], 90, 180);
		DrawMode.Data1_BR(x+10, y+10+80, "敏捷资质", mounts.zz[4]+"/"+mounts.maxzz[4], 90, 180);

		// Both the current and maximum growth values go through MyPets.swapcz before display.
		DrawMode.Data1_BR(x+10, y+10+100, "成长", MyPets.swapcz(mounts.cz)+"/"+MyPets.swapcz(mounts.maxcz), 90, 180);		
	
		// Stage label for levels 1 to 3; any other iJjLev draws no stage row.
		if(mounts.iJjLev==1){
			DrawMode.Data1_BR(x+10, y+10+120, "阶段", "初级", 90, 180);		
		}else if(mounts.iJjLev==2){
			DrawMode.Data1_BR(x+10, y+10+120, "阶段", "中级", 90, 180);		
		}else if(mounts.iJjLev==3){
			DrawMode.Data1_BR(x+10, y+10+120, "阶段", "高级", 90, 180);		
		}

		DrawMode.Data1_BR(x+10, y+10+140, "灵气", mounts.iLingQi+"/"+mounts.iMaxLingQi, 90, 180);
		// iBSD is kept in tenths, so 755 displays as "75/100" through integer division.
		DrawMode.Data1_BR(x+10, y+10+160, "饱食度", mounts.iBSD/10+"/100", 90, 180);
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		Mounts mounts=MyMounts.mm.mounts[iMountsPoint];
		if(iPage==0){
			if(btn_drop.ProcTouch(msg, x, y)){
				if(btn_drop.bCheck()){
					Confirm1.start(Confirm1.CONFIRM_DROPMOUNTS, "是否确认放生？");
				}
				return true;
			}
			if(btn_train.ProcTouch(msg, x, y)){
				if(btn_train.bCheck()){
					// Training cost is iLev*80+100 experience, e.g. level 5 costs 500. The checks
					// run in order: below player level, below mount cap, at least 10 power, enough
					// experience. Only then are experience and power moved locally, the request is
					// sent and UI state 10 is pushed.
					int usexp=mounts.iLev*4*10*2+100;
					if(mounts.iLev>=GmMe.me.rbs.iLev){
						EasyMessage.easymsg.AddMessage("坐骑不能超过人物等级");
					}else if(mounts.iLev>=mounts.iMaxLev){
						EasyMessage.easymsg.AddMessage("坐骑等级已达上限");
					}else if(GmMe.me.rbs.iPower<10){
						EasyMessage.easymsg.AddMessage("体力不足10点");
					}else if(GmMe.me.rbs.iExp<usexp){
						EasyMessage.easymsg.AddMessage("人物经验不足");						
					}else{
						GmMe.me.rbs.iExp-=usexp;
						mounts.iExp+=usexp;
						GmMe.me.rbs.iPower-=10;
						GmProtocol.pt.s_TrainMounts(mounts.iMid);
						
						XStat.x_stat.PushStat(10);
					}
				}
				return true;
			}
			// This branch does not return true, so the same touch still reaches the list, ride,
			// close and tab buttons below.
			if(btn_addpoint.ProcTouch(msg, x, y)){
				if(btn_addpoint.bCheck()){
					if(mounts.nut<=0){
						EasyMessage.easymsg.AddMessage("当前没有剩余点数可以加");
					}else{
						AddPoint.start(AddPoint.ADDPOINT_MOUNTS, mounts.tz, mounts.fl, mounts.ll, mounts.nl, mounts.mj, mounts.nut);
					}
				}
			}
		}else if(iPage==1){
			if(btn_feed.ProcTouch(msg, x, y)){
				if(btn_feed.bCheck()){
					FeedMounts.Open(mounts);
				}
				return true;
			}
			if(btn_jj.ProcTouch(msg, x, y)){
				if(btn_jj.bCheck()){
					// Advancement is refused at stage 3 or above. The confirm dialog only opens
					// when both level and spirit are at their maximums; otherwise an explanatory
					// message is shown.
					if(mounts.iJjLev>=3){
						EasyMessage.easymsg.AddMessage("坐骑已是最高阶");
					}else if(mounts.iLev>=mounts.iMaxLev && mounts.iLingQi>=mounts.iMaxLingQi){
						Confirm1.start(Confirm1.CONFIRM_JJMOUNTS
								, "进阶后#e#c00ff00资质上限=当前资质*110%#e成长上限=当前成长*110%#e#cffffff是否确认进阶？");
					}else{
						FrameMessage.fm.Open("坐骑灵气和等级达到上限后才能进阶");
					}
				}
				return true;
			}
		}
		
		// Tapping a list entry changes the selection and reloads its animations.
		for(int i=0;i<MyMounts.mm.iMountsCount;i++){
			if(btn_mountslist[i].ProcTouch(msg, x, y)){
				if(btn_mountslist[i].bCheck()){
					iMountsPoint=i;
					
					this.InitAnima();
				}
			}
		}
		
		if(btn_joinfight.ProcTouch(msg, x, y)){
			if(btn_joinfight.bCheck()){
				// Tapping the ridden mount dismounts it by sending id 0. Any other mount becomes
				// ridden unless a stall is open. Both paths reload the animation and recompute the
				// player's combat stats, and bsc is set after either branch.
				if(GmMe.me.iFightMid==mounts.iMid){
					GmMe.me.iFightMid=0;
					GmProtocol.pt.s_ChangeFightMounts(0);

					this.InitAnima();
					GmMe.me.CalcFightAtt();
				}else{
					if(MySell.ms.bSelling){
						EasyMessage.easymsg.AddMessage("摆摊中不能骑乘");
					}else{
						GmMe.me.iFightMid=mounts.iMid;
						GmProtocol.pt.s_ChangeFightMounts(mounts.iMid);

						this.InitAnima();
						GmMe.me.CalcFightAtt();
					}
				}
				GmMe.me.bsc=true;
			}
		}
		
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}
		// Tab taps switch iPage between 0 and 1.
		for(int i=0;i<2;i++){
			if(this.btn_page[i].ProcTouch(msg, x, y)){
				if(btn_page[i].bCheck())
					iPage=i;
			}
		}
		return false;
	}
}
