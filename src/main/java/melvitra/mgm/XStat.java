/*
 * Keeps the game's screens as a fixed-size stack. Each integer state code pushed becomes a new
 * view object built by InitStat, and the code, the view and the caller's iPoint and iPage sit in
 * parallel arrays at the same index. PushStat and PopStat move the top index and refresh iXStat,
 * oCurrentView and oPreviousView, sending protocol messages when a trade check is active or the
 * system screen is left. ResetStat empties the stack down to a root entry. Draw paints each
 * non-null view from bottom to top, while ProcTouch gives input only to the top view. In big-UI
 * mode, views other than the main game view are built, drawn and touched under screen mode 4, and
 * the previous mode is restored afterwards.
 */
package melvitra.mgm;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.TouchManager;

import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.ExitConfirm;
import melvitra.mgm.frame.InNumber;
import melvitra.mgm.frame.KickOut;
import melvitra.mgm.frame.Loading1;
import melvitra.mgm.frame.Loading2;
import melvitra.mgm.frame.Message1;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.chat.FullChatFrame;
import melvitra.mgm.gameing.chat.PublicChat;
import melvitra.mgm.gameing.chat.SelectGoods;
import melvitra.mgm.gameing.chat.SelectPet;
import melvitra.mgm.gameing.chat.WatchSelect;
import melvitra.mgm.gameing.chat.privatechat.PrivateChat;
import melvitra.mgm.gameing.chat.privatechat.PrivateChatRecord;
import melvitra.mgm.gameing.equip.CameoOperate;
import melvitra.mgm.gameing.equip.ImproveEquip;
import melvitra.mgm.gameing.equip.MakeEquip;
import melvitra.mgm.gameing.fast.FastOperate;
import melvitra.mgm.gameing.fast.FindFriend;
import melvitra.mgm.gameing.fast.IngotMall;
import melvitra.mgm.gameing.fast.LianDanShu;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.fast.WatchOn;
import melvitra.mgm.gameing.fteam.CreateFT;
import melvitra.mgm.gameing.fteam.FTChallenge;
import melvitra.mgm.gameing.fteam.FTRank;
import melvitra.mgm.gameing.fteam.manage.FTFrame;
import melvitra.mgm.gameing.fteam.manage.FTGetOut;
import melvitra.mgm.gameing.fteam.manage.FTPutIn;
import melvitra.mgm.gameing.fteam.member.FTAgree;
import melvitra.mgm.gameing.fteam.member.FTApply;
import melvitra.mgm.gameing.fteam.member.FTMember;
import melvitra.mgm.gameing.fuben.ApplyFuBen;
import melvitra.mgm.gameing.fuben.CreateFuBen;
import melvitra.mgm.gameing.fuben.FubenMall;
import melvitra.mgm.gameing.fuben.ManageFuBen;
import melvitra.mgm.gameing.gov.ApplyForGov;
import melvitra.mgm.gameing.gov.ApplyGovFight;
import melvitra.mgm.gameing.gov.CreateGov;
import melvitra.mgm.gameing.gov.ExtLearnSkill;
import melvitra.mgm.gameing.gov.GovFrame;
import melvitra.mgm.gameing.gov.GovXiu;
import melvitra.mgm.gameing.gov.LearnGovSkill;
import melvitra.mgm.gameing.gov.MemberDetail;
import melvitra.mgm.gameing.gov.PetXiu;
import melvitra.mgm.gameing.help.DayAttend;
import melvitra.mgm.gameing.help.ExtHelp.ExtHelp;
import melvitra.mgm.gameing.help.PromptActivity;
import melvitra.mgm.gameing.help.novice.NoviceCheckAnswer;
import melvitra.mgm.gameing.help.novice.NoviceHelp;
import melvitra.mgm.gameing.help.novice.NoviceQuestionList;
import melvitra.mgm.gameing.help.novice.Send_AceAnswer;
import melvitra.mgm.gameing.help.novice.Send_NoviceAsk;
import melvitra.mgm.gameing.me.AddPoint;
import melvitra.mgm.gameing.me.ChangeName;
import melvitra.mgm.gameing.me.LearnSkill;
import melvitra.mgm.gameing.me.MyAttFrame;
import melvitra.mgm.gameing.me.SetTitle;
import melvitra.mgm.gameing.me.TeamOperate;
import melvitra.mgm.gameing.me.goods.GiveGoods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.LockFrame;
import melvitra.mgm.gameing.me.goods.LockOpen;
import melvitra.mgm.gameing.me.goods.LockSet;
import melvitra.mgm.gameing.me.goods.MyGoodsFrame;
import melvitra.mgm.gameing.me.goods.SmallSpeaker;
import melvitra.mgm.gameing.me.land.LandFrame;
import melvitra.mgm.gameing.me.land.PlantFrame;
import melvitra.mgm.gameing.me.land.SelectLS;
import melvitra.mgm.gameing.me.mission.MissionFrame;
import melvitra.mgm.gameing.me.mounts.FeedMounts;
import melvitra.mgm.gameing.me.mounts.MountsFrame;
import melvitra.mgm.gameing.me.pet.LearnPetSkill;
import melvitra.mgm.gameing.me.pet.PetEat;
import melvitra.mgm.gameing.me.pet.PetsFrame;
import melvitra.mgm.gameing.me.pet.WashPet;
import melvitra.mgm.gameing.me.shop.MyRecover;
import melvitra.mgm.gameing.me.shop.NpcShopFrame;
import melvitra.mgm.gameing.me.shop.ShelvesFrame;
import melvitra.mgm.gameing.me.trade.GoodsStoreFrame;
import melvitra.mgm.gameing.me.trade.MyTrade;
import melvitra.mgm.gameing.me.trade.MyTradeFrame;
import melvitra.mgm.gameing.me.trade.PetStoreFrame;
import melvitra.mgm.gameing.system.GetCodeReward;

import map.SmallMap;
import map.WorldMap;

import mgm.mainmenu.CreateRole;
import mgm.mainmenu.FastGetin_local;
import mgm.mainmenu.FastGetin_uc;
import mgm.mainmenu.Login;
import mgm.mainmenu.Logo;
import mgm.mainmenu.MainMenu;
import mgm.mainmenu.Regist;
import mgm.mainmenu.SelectRole;
import mgm.mainmenu.SelectSever;

/**
 * The screen codes below are sparse identifiers, not indices. A code needs a matching case in
 * InitStat, or pushing it leaves a null view. Code 0 has no case and serves as the root entry
 * pushed by ResetStat.
 */
public class XStat {
	
	// dynamic statements
	public static final int GS_EXITCONFIRM	= 1;	
	public static final int GS_KICKOUT		= 2;	
	public static final int GS_LOADING1		= 10;	
	public static final int GS_LOADING2		= 11;	
	public static final int GS_MESSAGE1		= 50;	
	public static final int GS_CONFIRM1		= 70;	
	public static final int GS_INNUMBER		= 80;	
	public static final int GS_LOGO			= 100;	
	public static final int GS_MAINMENU		= 200;	
	public static final int GS_FASTLOGIN	= 300;
	public static final int GS_REGIST		= 400;
	public static final int GS_LOGIN		= 500;	
	public static final int GS_SELECTROLE	= 600;	
	public static final int GS_CREATEROLE	= 700;	
	public static final int GS_SELECTSEVER	= 800;	
	/**
	 * Views of this type skip the big-UI switch to screen mode 4, and bGameing searches the stack
	 * for this code.
	 */
	public static final int GS_GAMEING		= 2000;	
	public static final int GS_TEAMOPERATE	= 2100;	
	public static final int GS_PUBLICCHAT	= 2200;
	public static final int GS_ADDPOINT		= 2300;	
	public static final int GS_PRIVATECHAT	= 2400;	
	public static final int GS_GIVEGOODS	= 2500;	
	public static final int GS_LEARNSKILL	= 2600;	
	public static final int GS_MISSIONFRAME	= 2700;	
	public static final int GS_FULLCHATFRAME= 2800;
	public static final int GS_SHOPFRAME	= 2900;	
	public static final int GS_SHELVESFRAME	= 3000;	
	public static final int GS_SMALLMAP		= 3010;	
	public static final int GS_WORLDMAP		= 3011;	
	/**
	 * When PopStat leaves this screen, it saves the record file and sends s_UseSkill with
	 * SystemOperate.iNearRoleCount.
	 */
	public static final int GS_SYSTEMOPERATE= 3020;	
	public static final int GS_MYATTFRAME	= 3030;	
	public static final int GS_FASTOPERATE	= 3040;	
	public static final int GS_PETSFRAME	= 3050;	
	public static final int GS_INGOTMALL	= 3060;	
	public static final int GS_FUBENMALL	= 3061;	
	/**
	 * This is the only code PushStat can open while MyTrade.bCheckTradeing is set without
	 * cancelling the trade check.
	 */
	public static final int GS_WATCHON		= 3070;	
	public static final int GS_FINDFRIEND	= 3080;	
	public static final int GS_SMALLSPEAKER	= 3090;	
	public static final int GS_SENDNOVICEASK= 3091;	
	public static final int GS_SENDACEANSWER= 3092;	
	public static final int GS_GETCODEREWARD= 3093;	
	public static final int GS_LEARNPETSKILL= 3100;	
	public static final int GS_PETEAT		= 3101;	
	public static final int GS_WASHPET		= 3110;	
	public static final int GS_MYRECOVER	= 3120;	
	public static final int GS_MYGOODSFRAME	= 3130;	
	/**
	 * Popping this screen while MyTrade.bCheckTradeing is set sends the trade message with first
	 * argument 10 and clears the flag.
	 */
	public static final int GS_MYTRADEFRAME	= 3140;	
	public static final int GS_GOODSSTOREFROME= 3150;	
	public static final int GS_PETSTOREFRAME= 3151;	
	public static final int GS_PRIVATECHATRECORD	= 3160;	
	public static final int GS_LIANDANSHU	= 3170;	
	public static final int GS_SETTITLE		= 3180;	
	public static final int GS_PETXIU		= 3190;	
	public static final int GS_MOUNTSFRAME	= 3200;	
	public static final int GS_FEEDMOUNTS	= 3210;	
	public static final int GS_NOVICEHELP	= 3220;	
	public static final int GS_NOVICEQUESTIONLIST	= 3230;	
	public static final int GS_NOVICECHECKANSWER	= 3240;	
	public static final int GS_PROMPTACTIVITY	= 3250;	
	public static final int GS_DAYATTEND	= 3260;	
	public static final int GS_CHANGENAME	= 3270;	
	public static final int GS_LOCKSET		= 3280;	
	public static final int GS_LOCKOPEN		= 3290;	
	public static final int GS_LOCKFRAME	= 3300;	
	public static final int GS_SELECTGOODS	= 3310;	
	public static final int GS_WATCHSELECT	= 3320;	
	public static final int GS_SELECTPET	= 3330;	
	public static final int GS_EXTHELP		= 3340;	
	public static final int GS_PLANTFRAME	= 3350;	
	public static final int GS_LANDFRAME	= 3360;	
	public static final int GS_SELECTLS		= 3370;	

	public static final int GS_CREATEGOV	= 4000;	
	public static final int GS_APPLYFORGOV	= 4001;	
	public static final int GS_GOVFRAME		= 4002;	
	public static final int GS_LEARNGOVSKILL= 4003;	
	public static final int GS_GOVXIU		= 4004;	
	public static final int GS_MEMBERDETAIL	= 4005;	
	public static final int GS_EXTLEARNSKILL= 4006;	
	public static final int GS_APPLYGOVFIGHT= 4007;	
	
	public static final int GS_CREATEFT		= 4100;	
	public static final int GS_FTFRAME		= 4101;	
	public static final int GS_FTAPPLY		= 4102;	
	public static final int GS_FTMEMBER		= 4103;	
	public static final int GS_FTAGREE		= 4104;	
	public static final int GS_FTRANK		= 4105;	
	public static final int GS_FTCHALLENGE	= 4106;	
	public static final int GS_FTPUTIN		= 4107;	
	public static final int GS_FTGETOUT		= 4108;	
	
	public static final int GS_MAKEEQUIP	= 5000;	
	public static final int GS_CAMEOOPERATE	= 5010;	
	public static final int GS_IMPROVEEQUIP	= 5020;
	
	public static final int GS_CREATEFUBEN	= 6000;	
	public static final int GS_APPLYFUBEN	= 6010;	
	public static final int GS_MANAGEFUBEN	= 6020;	
	
	/**
	 * This shared instance is created at class load, and its constructor already runs ResetStat,
	 * so the stack starts with the root entry at index 1.
	 */
	public static XStat x_stat = new XStat();
	
	// members

	public int iXStat;
	
	/**
	 * These are per-screen cursor values. PushStat saves the caller's values into the new slot and
	 * zeroes them for the new screen; PopStat restores them from the slot it removes.
	 */
	int iPoint;
	int iPage;

	/**
	 * These are the top view and the view one slot below it, refreshed by every push and pop.
	 */
	public BaseClass oCurrentView;
	public BaseClass oPreviousView;

	
	/// statementes for support
	
	int iStatPoint;
	/**
	 * This is the capacity of the four parallel stacks. Slot 0 holds base code 0 and ResetStat's
	 * root takes index 1, so at most 30 further pushes succeed, filling indices 2 to 31.
	 */
	int MAXSTACKSIZE = 32;
	/**
	 * Entry i of each array belongs to the same screen. The exception is iPointStack[i] and
	 * iPageStack[i], which hold the cursor values that screen i-1 had when screen i was opened.
	 */
	int[] iStatStack = new int[MAXSTACKSIZE];
	int[] iPointStack = new int[MAXSTACKSIZE];
	int[] iPageStack = new int[MAXSTACKSIZE];
	BaseClass[] objstack = new BaseClass[MAXSTACKSIZE];
	
	
	// methods.
	
	XStat (){
		for (int i=0; i<MAXSTACKSIZE; i++){
			objstack[i] = null;
		}
		
		// ResetStat goes through PushStat, so building x_stat already reads MyTrade and GmConfig
		// statics and calls GoodsDraw.Reset.
		ResetStat();
	}

	
	// stat stack operations
	public int PopStat (int n){
		
		// Leaving the trade frame during a trade check sends trade message 10 and clears the flag,
		// so a later push or pop does not send it again.
		if (MyTrade.bCheckTradeing){
			if (iXStat == GS_MYTRADEFRAME){
				GmProtocol.pt.s_Trade(10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
				MyTrade.bCheckTradeing = false;
			}
		}
		if (iXStat == GS_SYSTEMOPERATE){
			GmPlay.x_record.SaveTo(XDefine.RECORDFILENAME);
			GmProtocol.pt.s_UseSkill(100, SystemOperate.iNearRoleCount, 0, 0, 0, 0, 0);
		}

		// The upper n-1 screens are popped first through recursion, each running the exit checks
		// above for whatever is on top at that moment; this call then removes one more. For
		// example, n=3 with top index 5 ends at index 2, and any n of 1 or less pops exactly one.
		if (n > 1){
			PopStat(n-1);
		}

		// Index 1, the root entry from ResetStat, is never removed; popping there only re-reads
		// the top entry. Nulling the slot before decrementing lets the removed view be released.
		if (iStatPoint > 1){
			// This restores the caller's cursor values, which PushStat stored in this same slot.
			iPoint = iPointStack[iStatPoint];
			iPage = iPageStack[iStatPoint];
			objstack[iStatPoint] = null;
			iStatPoint--;
		}
		iXStat = iStatStack[iStatPoint];
		this.oCurrentView = objstack[iStatPoint];
		this.oPreviousView = objstack[iStatPoint - 1];
		// The code now on top is returned, and it equals iXStat.
		return iStatStack[iStatPoint];
	}
	public BaseClass PushStat (int s){

		// Any push except GS_WATCHON cancels an active trade check by sending trade message 10
		// first.
		if (MyTrade.bCheckTradeing && s != GS_WATCHON){
			GmProtocol.pt.s_Trade(10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
			MyTrade.bCheckTradeing = false;
		}
		
		// Returns null and leaves the stack unchanged when iStatPoint is negative or already at
		// the last slot, MAXSTACKSIZE - 1.
		if (iStatPoint >= 0 && iStatPoint < MAXSTACKSIZE - 1){
			iStatPoint++;
			iStatStack[iStatPoint] = s;
			iPointStack[iStatPoint] = iPoint;
			iPageStack[iStatPoint] = iPage;
			iPoint = 0;
			iPage = 0;
			// iXStat must be set before InitStat runs, because InitStat chooses the view from
			// iXStat rather than from s.
			iXStat = s;
			// When big UI is on and SCRW exceeds BUW, non-game views are constructed under screen
			// mode 4 and the saved iScreenSet is restored afterwards, matching how Draw and
			// ProcTouch treat them.
			if (GmConfig.bBigUI && s != GS_GAMEING && GmConfig.SCRW > GmConfig.BUW){
				int saveidx = SystemOperate.iScreenSet;
				SystemOperate.SetScreenMode(4);
				objstack[iStatPoint] = InitStat();
				SystemOperate.SetScreenMode(saveidx);
			} else {
				objstack[iStatPoint] = InitStat();
			}
			// InitStat returns null for codes without a case. The slot then stays null and
			// iStatType is not set, so Draw skips it and ProcTouch returns false while it is on
			// top.
			if (objstack[iStatPoint] != null) objstack[iStatPoint].iStatType = s;
			this.oCurrentView = objstack[iStatPoint];
			// iStatPoint is at least 1 after the increment, so the previous view is read from
			// index 0 or higher.
			this.oPreviousView = objstack[iStatPoint - 1];
			GoodsDraw.Reset();
			return oCurrentView; 
		}
		return null;
	}

	public boolean bGameing (){

		// The scan runs from the top down to index 1, leaving out base slot 0.
		for (int i=iStatPoint; i>0; i--){
			if (iStatStack[i] == XStat.GS_GAMEING){
				return true;
			}
		}

		return false;	
	}

	public boolean bHaveStat (int stat){
		// This is the same downward scan as bGameing, for any code. After ResetStat, bHaveStat(0)
		// returns true because the root entry at index 1 holds code 0.
		for (int i=iStatPoint; i>0; i--){
			if (iStatStack[i] == stat){
				return true;
			}
		}
		
		return false;
	}
	/** 注意对这个函数的使用 */
	public BaseClass LastStat (int last){
			// last must lie between 0 and iStatPoint: 0 gives the top view and 1 the one below it.
			// A larger value makes the index negative and throws ArrayIndexOutOfBoundsException.
			return objstack[iStatPoint - last];
	}
	public int LastStatType(int last){
			// The same range rule as LastStat applies, but this returns the stored code instead of
			// the view.
			return iStatStack[iStatPoint - last];
	}
	
	
	public void ResetStat (){

		// All views are dropped, then slot 0 is set to code 0 and code 0 is pushed. The stack ends
		// at index 1 with null views in slots 0 and 1, because InitStat has no case for 0.
		for (int i=0; i<MAXSTACKSIZE; i++){
			objstack[i] = null;
		}
		
		iStatPoint = 0;
		iStatStack[iStatPoint] = 0;
		PushStat(0);

	}
	
	public BaseClass InitStat (){

		// A fresh view is built for the current iXStat rather than for an argument, so this must
		// run after iXStat is updated. Each call creates a new object.
		int stat = iXStat;
		
		switch (stat){
			case GS_MAKEEQUIP:			return new MakeEquip(GmPlay.xani_ui);
			case GS_CAMEOOPERATE:		return new CameoOperate(GmPlay.xani_ui);
			case GS_IMPROVEEQUIP:		return new ImproveEquip(GmPlay.xani_ui);
			
			case GS_CREATEFT:	return new CreateFT(GmPlay.xani_ui);
			case GS_FTFRAME:	return new FTFrame(GmPlay.xani_ui);
			case GS_FTAPPLY:	return new FTApply(GmPlay.xani_ui);
			case GS_FTMEMBER:	return new FTMember(GmPlay.xani_ui);
			case GS_FTAGREE:	return new FTAgree(GmPlay.xani_ui);
			case GS_FTRANK:		return new FTRank(GmPlay.xani_ui);
			case GS_FTCHALLENGE:return new FTChallenge(GmPlay.xani_ui);
			case GS_FTPUTIN:	return new FTPutIn(GmPlay.xani_ui);
			case GS_FTGETOUT:	return new FTGetOut(GmPlay.xani_ui);
			case GS_CREATEFUBEN:return new CreateFuBen(GmPlay.xani_ui);
			case GS_APPLYFUBEN:	return new ApplyFuBen(GmPlay.xani_ui);
			case GS_MANAGEFUBEN:return new ManageFuBen(GmPlay.xani_ui);
			case GS_CREATEGOV:	return new CreateGov(GmPlay.xani_ui);
			case GS_APPLYFORGOV:return new ApplyForGov(GmPlay.xani_ui);
			case GS_APPLYGOVFIGHT:return new ApplyGovFight(GmPlay.xani_ui);
			case GS_GOVFRAME:	return new GovFrame(GmPlay.xani_ui);
			case GS_LEARNGOVSKILL:return new LearnGovSkill(GmPlay.xani_ui);
			case GS_EXTLEARNSKILL:return new ExtLearnSkill(GmPlay.xani_ui);
			case GS_GOVXIU:		return new GovXiu(GmPlay.xani_ui);
			case GS_MEMBERDETAIL:return new MemberDetail(GmPlay.xani_ui);
			
		case GS_EXITCONFIRM:{
			return new ExitConfirm(GmPlay.xani_ui);				
		}			
		case GS_KICKOUT:{
			// This is the only view built with GmPlay.xani_back instead of GmPlay.xani_ui.
			return new KickOut(GmPlay.xani_back);			
		}			
		case GS_LOADING1:{
			return new Loading1(GmPlay.xani_ui);				
		}			
		case GS_LOADING2:{
			return new Loading2(GmPlay.xani_ui);				
		}			
		case GS_MESSAGE1:{
			return new Message1(GmPlay.xani_ui);				
		}			
		case GS_CONFIRM1:{
			return new Confirm1(GmPlay.xani_ui);				
		}	
		case GS_INNUMBER:{
			return new InNumber(GmPlay.xani_ui);				
		}			
		case GS_LOGO:{
			return new Logo(GmPlay.xani_ui);		
		}
		case GS_MAINMENU:{
			return new MainMenu(GmPlay.xani_ui);
		}
		case GS_FASTLOGIN:{
			// login type is fixed, so the local variant is never chosen
			switch( 3 ) {
				case 0:{
					return new FastGetin_local(GmPlay.xani_ui);
				}
				default:{
					return new FastGetin_uc(GmPlay.xani_ui);
				}
			}
		}
		case GS_REGIST:{
			return new Regist(GmPlay.xani_ui);
		}
		case GS_LOGIN:{
			return new Login(GmPlay.xani_ui);
		}
		case GS_SELECTROLE:{
			return new SelectRole(GmPlay.xani_ui);
		}
		case GS_CREATEROLE:{
			return new CreateRole(GmPlay.xani_ui);
		}
		case GS_SELECTSEVER:{
			return new SelectSever(GmPlay.xani_ui);
		}
		
		case GS_GAMEING:{
			return new Gameing(GmPlay.xani_ui);
		}
		case GS_TEAMOPERATE:{
			return new TeamOperate(GmPlay.xani_ui);
		}
		case GS_PUBLICCHAT:{
			return new PublicChat(GmPlay.xani_ui);
		}
		case GS_ADDPOINT:{
			return new AddPoint(GmPlay.xani_ui);
		}
		case GS_PRIVATECHAT:{
			return new PrivateChat(GmPlay.xani_ui);
		}
		case GS_GIVEGOODS:{
			return new GiveGoods(GmPlay.xani_ui);
		}
		case GS_LEARNSKILL:{
			return new LearnSkill(GmPlay.xani_ui);
		}
		case GS_MISSIONFRAME:{
			return new MissionFrame(GmPlay.xani_ui);
		}
		case GS_FULLCHATFRAME:{
			return new FullChatFrame(GmPlay.xani_ui);
		}
		case GS_SHOPFRAME:{
			return new NpcShopFrame(GmPlay.xani_ui);
		}	
		case GS_SHELVESFRAME:{
			return new ShelvesFrame(GmPlay.xani_ui);
		}
		case GS_SMALLMAP:{
			return new SmallMap(GmPlay.xani_ui);
		}
		case GS_WORLDMAP:{
			return new WorldMap(GmPlay.xani_ui);
		}
		case GS_SYSTEMOPERATE:{
			return new SystemOperate(GmPlay.xani_ui);
		}
		case GS_MYATTFRAME:{
			return new MyAttFrame(GmPlay.xani_ui);
		}
		case GS_FASTOPERATE:{
			return new FastOperate(GmPlay.xani_ui);
		}
		case GS_PETSFRAME:{
			return new PetsFrame(GmPlay.xani_ui);
		}
		case GS_INGOTMALL:{
			return new IngotMall(GmPlay.xani_ui);
		}
		case GS_FUBENMALL:{
			return new FubenMall(GmPlay.xani_ui);
		}
		case GS_WATCHON:{
			return new WatchOn(GmPlay.xani_ui);
		}
		case GS_FINDFRIEND:{
			return new FindFriend(GmPlay.xani_ui);
		}
		case GS_SMALLSPEAKER:{
			return new SmallSpeaker(GmPlay.xani_ui);
		}
		case GS_SENDNOVICEASK:{
			return new Send_NoviceAsk(GmPlay.xani_ui);
		}
		case GS_SENDACEANSWER:{
			return new Send_AceAnswer(GmPlay.xani_ui);
		}
		case GS_GETCODEREWARD:{
			return new GetCodeReward(GmPlay.xani_ui);
		}
		case GS_LEARNPETSKILL:{
			return new LearnPetSkill(GmPlay.xani_ui);
		}
		case GS_PETEAT:{
			return new PetEat(GmPlay.xani_ui);
		}
		case GS_WASHPET:{
			return new WashPet(GmPlay.xani_ui);
		}
		case GS_MYRECOVER:{
			return new MyRecover(GmPlay.xani_ui);
		}
		case GS_MYGOODSFRAME:{
			return new MyGoodsFrame(GmPlay.xani_ui);
		}
		case GS_MYTRADEFRAME:{
			return new MyTradeFrame(GmPlay.xani_ui);
		}
		case GS_GOODSSTOREFROME:{
			return new GoodsStoreFrame(GmPlay.xani_ui);
		}
		case GS_PETSTOREFRAME:{
			return new PetStoreFrame(GmPlay.xani_ui);
		}
		case GS_PRIVATECHATRECORD:{
			return new PrivateChatRecord(GmPlay.xani_ui);
		}
		case GS_LIANDANSHU:{
			return new LianDanShu(GmPlay.xani_ui);
		}
		case GS_SETTITLE:{
			return new SetTitle(GmPlay.xani_ui);
		}
		case GS_PETXIU:{
			return new PetXiu(GmPlay.xani_ui);
		}
		case GS_MOUNTSFRAME:{
			return new MountsFrame(GmPlay.xani_ui);
		}
		case GS_FEEDMOUNTS:{
			return new FeedMounts(GmPlay.xani_ui);
		}
		case GS_NOVICEHELP:{
			return new NoviceHelp(GmPlay.xani_ui);
		}
		case GS_NOVICEQUESTIONLIST:{
			return new NoviceQuestionList(GmPlay.xani_ui);
		}
		case GS_NOVICECHECKANSWER:{
			return new NoviceCheckAnswer(GmPlay.xani_ui);
		}
		case GS_PROMPTACTIVITY:{
			return new PromptActivity(GmPlay.xani_ui);
		}
		case GS_DAYATTEND:{
			return new DayAttend(GmPlay.xani_ui);
		}
		case GS_CHANGENAME:{
			return new ChangeName(GmPlay.xani_ui);
		}
		case GS_LOCKSET:{
			return new LockSet(GmPlay.xani_ui);
		}
		case GS_LOCKOPEN:{
			return new LockOpen(GmPlay.xani_ui);
		}
		case GS_LOCKFRAME:{
			return new LockFrame(GmPlay.xani_ui);
		}
		case GS_SELECTGOODS:{
			return new SelectGoods(GmPlay.xani_ui);
		}
		case GS_WATCHSELECT:{
			return new WatchSelect(GmPlay.xani_ui);
		}
		case GS_SELECTPET:{
			return new SelectPet(GmPlay.xani_ui);
		}
		case GS_EXTHELP:{
			return new ExtHelp(GmPlay.xani_ui);
		}
		case GS_PLANTFRAME:{
			return new PlantFrame(GmPlay.xani_ui);
		}
		//farmer 
		case GS_LANDFRAME:{
			return new LandFrame(GmPlay.xani_ui);
		}
		case GS_SELECTLS:{
			return new SelectLS(GmPlay.xani_ui);
		}
			
}
		// Codes without a case, including the root code 0, are logged and yield null.
		GmPlay.sop("un init stat = " + iXStat);
		return null;
	}

	public void Draw (){

		// Painting runs from slot 0 up to the top, so each later screen is drawn over those
		// beneath it, and null slots are skipped.
		for (int i=0; i<=iStatPoint; i++){
			if (objstack[i] != null) {
				// The iStatType set at push time decides whether screen mode 4 is used, and the
				// saved mode is restored after each view is drawn.
				if (GmConfig.bBigUI && objstack[i].iStatType != XStat.GS_GAMEING && GmConfig.SCRW > GmConfig.BUW){
					int saveidx = SystemOperate.iScreenSet;
					SystemOperate.SetScreenMode(4);
					objstack[i].Draw();
					SystemOperate.SetScreenMode(saveidx);
				} else {
					objstack[i].Draw();
				}
			}
		}	
	}

	public boolean ProcTouch(int event, int x, int y, int scrx, int scry) {
		boolean r = false;
		// Only the top view receives the touch; a null top view gives false.
		if( objstack[iStatPoint] != null ) {
			if (GmConfig.bBigUI && objstack[iStatPoint].iStatType != XStat.GS_GAMEING && GmConfig.SCRW > GmConfig.BUW){
				int saveidx = SystemOperate.iScreenSet;
				SystemOperate.SetScreenMode(4);
				// In the mode-4 case, the raw screen coordinates scrx and scry are converted by
				// TouchManager under that mode, and its cx and cy replace x and y.
				TouchManager.tm.calcxy(scrx, scry);
				r = objstack[iStatPoint].ProcTouch(event, TouchManager.tm.cx, TouchManager.tm.cy);
				SystemOperate.SetScreenMode(saveidx);
			} else {
				r = objstack[iStatPoint].ProcTouch(event, x, y);		
			}
		}
		return r;
	}
	

	
	
}
