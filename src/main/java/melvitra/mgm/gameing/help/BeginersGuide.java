/*
 * Runs the beginner tutorial. InitGuide checks the game state and the player's stats and picks the
 * first guide not yet seen. SetGuide records that guide in the persistent bit flags of
 * XRecordFast. It then either opens an ExtHelp popup or sets a highlight rectangle, a message and
 * an arrow direction. Draw and DrawGuide dim the screen around that rectangle with a fade-in, a
 * pause and a fade-out, while ProcTouch limits touches to the rectangle until the pause ends. The
 * static iEventGuide lets a server packet request a guide that InitGuide shows later, once the
 * matching state holds.
 */
package melvitra.mgm.gameing.help;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.MyAI;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.gameing.chat.privatechat.FriendList;
import melvitra.mgm.gameing.fast.FastButton;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.help.ExtHelp.ExtHelp;
import melvitra.mgm.gameing.me.AddPoint;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.MyAttFrame;
import melvitra.mgm.gameing.me.TeamOperate;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.mission.MissionFrame;
import melvitra.mgm.gameing.me.pet.MyPets;

import map.MapManager;
import map.SmallMap;

public class BeginersGuide {
	public static BeginersGuide bg = new BeginersGuide();
	/**
	 * Guide number requested by the server through InitGuideFromSever, with 0 meaning none. Any
	 * successful SetGuide clears it, so a pending server request is dropped when another guide
	 * fires first.
	 */
	public static int iEventGuide=0;
	BeginersGuide(){
	// A start value of 1 makes InitGuide skip all its checks until it has seen top state type 2000
	// once.
	iStartDelay=1;
	iTime=0;
	}
	/**
	 * Guide whose overlay is being shown, or -1 for none. Popup-only guides reset it to -1 at
	 * once, so Draw and ProcTouch stay idle.
	 */
	public int iGuideing=-1;
	/**
	 * Overlay phase driven by Draw and ProcTouch: 0 fade in, 1 short pause, 2 waiting for a touch,
	 * 3 fade out.
	 */
	int iGuideStat;
	int iDelay;
	/**
	 * iGuideDelay is the dimming level, moving between 0 and 128 in steps of 16. iDelay counts
	 * calls during phase 1.
	 */
	int iGuideDelay,iStartDelay;
	int iTime;
	/**
	 * The flag bit is iGuide%10 within word iGuide/10; for example, guide 34 tests bit 4 (mask 16)
	 * of iGuideFlags[3]. If the bit is set, this returns false so InitGuide falls through to its
	 * next check. Otherwise the bit is set and saved before anything is shown, so the guide counts
	 * as seen even if the player ignores it.
	 */
	public boolean SetGuide(int iGuide)
	{
		if((XRecordFast.iGuideFlags[iGuide/10]&(1<<(iGuide%10)))!=0)return false;
		iGuideing=iGuide;
		XRecordFast.iGuideFlags[iGuide/10]|=(1<<(iGuide%10));
		GmPlay.x_record.SaveTo(XDefine.RECORDFILENAME);
		// Several cases cast this top state object to the frame whose button they highlight.
		// InitGuide requests those cases only under matching types: 1 under 2700, 11 and 12 under
		// 3030, 13 under 2300, and 32 under 2100.
		BaseClass obj=XStat.x_stat.LastStat(0);
		iEventGuide=0;
		switch(iGuide)
		{
		case 1://进游戏的任务提示
		// Each overlay case sets the rectangle to highlight, the hint text, and iFx. iFx picks the
		// arrow animation and the edge or corner of the rectangle it points from in DrawGuide.
		iX=((MissionFrame)obj).btn_prompt.iX;iY=((MissionFrame)obj).btn_prompt.iY;iW=((MissionFrame)obj).btn_prompt.iW;iH=((MissionFrame)obj).btn_prompt.iH;sMessage="点击打开任务详细提示";iFx=0;
		break;
		case 2://小地图
			iX=0;iY=0;iW=100;iH=50;sMessage="点击打开小地图";iFx=1;
			break;
		case 3://小地图npc
			iX=SmallMap.iX+SmallMap.iMapW+20;iY=SmallMap.iY;iW=SmallMap.iW-SmallMap.iMapW-20;iH=SmallMap.iH;sMessage="点击npc名字可以自动前往";iFx=6;
		break;
		case 10://me 图标
			iX=GmConfig.SCRW-120;iY=0;iW=120;iH=60;sMessage="点击头像打开属性页面";iFx=7;
		break;

		case 11://me 升级
			iX=((MyAttFrame)obj).btn_upgrade.iX;iY=((MyAttFrame)obj).btn_upgrade.iY;iW=((MyAttFrame)obj).btn_upgrade.iW;iH=((MyAttFrame)obj).btn_upgrade.iH;sMessage="你的经验以足够升级，点击升级按钮";iFx=6;
		break;
		case 12://me 加点
			iX=((MyAttFrame)obj).btn_addpoint.iX;iY=((MyAttFrame)obj).btn_addpoint.iY;iW=((MyAttFrame)obj).btn_addpoint.iW;iH=((MyAttFrame)obj).btn_addpoint.iH;sMessage="每次升级有5点属性可自由分配";iFx=6;
		break;
		case 13://加点武力
			iX=((AddPoint)obj).btn_add[2].iX;iY=((AddPoint)obj).btn_add[2].iY;iW=((AddPoint)obj).btn_add[2].iW;iH=((AddPoint)obj).btn_add[2].iH;sMessage="新玩家建议加力量，以便前期杀怪";iFx=0;
		break;
		case 14://me 新消息
			iX=FriendList.flist.btn_chat1.iX;iY=FriendList.flist.btn_chat1.iY;iW=FriendList.flist.btn_chat1.iW;iH=FriendList.flist.btn_chat1.iH;sMessage="收到新的消息，点击查看";iFx=6;
		break;
		case 20://快捷--包
			iX=FastButton.fb.btn_list[4].iX;iY=FastButton.fb.btn_list[4].iY;iW=60;iH=60;sMessage="点击打开背包";iFx=5;
		break;
		case 21://物品--包
			// Popup-only case: ExtHelp shows the text and iGuideing is reset, so no dimmed overlay
			// is drawn. The flag bit stays set, so it appears once.
			ExtHelp.Initex("单击物品查看属性，"+"#cff0000"+"双击使用物品#o"+"(快速点击物品两次)，双击装备可直接穿戴",0,0,"",0,0,"",2,0,"确定");
			this.iGuideing=-1;
		break;
		case 22://物品--包
			iX=MyGoods.iX+395;iY=MyGoods.iY+155;iW=60;iH=60;sMessage="双击使用/穿戴";iFx=0;
		break;
		case 30://me 组队
			iX=GmMe.me.btn_team.iX;iY=GmMe.me.btn_team.iY;iW=GmMe.me.btn_team.iW;iH=GmMe.me.btn_team.iH;sMessage="组队打怪可以事半功倍";iFx=0;
		break;
		case 31://me 组队有人申请
			iX=GmMe.me.btn_team.iX;iY=GmMe.me.btn_team.iY;iW=GmMe.me.btn_team.iW;iH=GmMe.me.btn_team.iH;sMessage="闪烁时有玩家申请入队";iFx=0;
		break;
		case 32://me 组队
			iX=((TeamOperate)obj).btn_roles[0].iX;iY=((TeamOperate)obj).btn_roles[0].iY;iW=((TeamOperate)obj).btn_roles[0].iW;iH=((TeamOperate)obj).btn_roles[0].iH;sMessage="点击玩家，同意入队";iFx=2;
		break;
		case 33://战斗怪图
			iX=XFight.ft.fat[2][0].iX-30;iY=XFight.ft.fat[2][0].iY-60;iW=60;iH=60;sMessage="直接点击敌人攻击";iFx=2;
		break;
		case 34://战斗法术
			iX=XFight.ft.btn_operate[0].iX;iY=XFight.ft.btn_operate[0].iY;iW=60;iH=60;sMessage="点击法术选择技能攻击";iFx=4;
		break;
		case 35://战斗防御
			iX=XFight.ft.btn_operate[3].iX;iY=XFight.ft.btn_operate[3].iY;iW=60;iH=60;sMessage="点击防御可以减少伤害";iFx=5;
		break;
		case 36://战斗道具
			iX=XFight.ft.btn_operate[1].iX;iY=XFight.ft.btn_operate[1].iY;iW=60;iH=60;sMessage="点击道具后使用一个止血草";iFx=5;
		break;
		case 37://战斗逃跑
			iX=XFight.ft.btn_operate[7].iX;iY=XFight.ft.btn_operate[7].iY;iW=60;iH=60;sMessage="打不过可以选择逃跑";iFx=5;
		break;
		case 38://战斗捕捉
			iX=XFight.ft.btn_operate[8].iX;iY=XFight.ft.btn_operate[8].iY;iW=60;iH=60;sMessage="点击捕捉后选择目标";iFx=6;
		break;
		case 50://me 升级
			ExtHelp.Initex("经验已足够升入下一级，点击右上角人物头像打开属性栏，点击"+"#cff0000"+"升级按钮"+"#o"+"升级",0,0,"",0,0,"",2,0,"确定");
			this.iGuideing=-1;
		break;
		case 51://me 升级
		case 52://me 升级
		case 53://me 升级
		case 54://me 升级
		case 55://me 升级
		case 56://me 升级
		case 57://me 升级
		case 58://me 升级
		case 59://me 升级
		case 60://me 升级
			iX=GmConfig.SCRW-120;iY=0;iW=120;iH=60;sMessage="经验足够，点击头像/升级按钮";iFx=7;
		break;
		case 61://me 任务提示
			// Passes 5 and 75 where most popups pass 2 and 0; 75 is also the overlay guide for the
			// task button, just as case 77 passes 78.
			ExtHelp.Initex("点击下方任务按钮，可以查看当前已领的任务，和任务完成条件",0,0,"",0,0,"",5,75,"确定");
			this.iGuideing=-1;
		break;
		case 62://加点1
		case 63://加点2
		case 64://加点3
		case 65://加点4
		case 66://加点5
		case 67://加点6
		case 68://加点7
		case 69://加点8
		case 70://加点9
			ExtHelp.Initex("您有未分配的属性点，可点击"+"#cff0000"+"人物头像/加点"+"#o"+"按钮进行加点，前期建议加力量，加入门派后会自动洗点一次",0,0,"",0,0,"",2,0,"确定");
			this.iGuideing=-1;
		break;
		case 71://me 气血
			ExtHelp.Initex("您当前气血不满，可以打开右下角"+"#cff0000"+"快捷/快捷恢复"+"#o"+"按钮恢复，也可以使用"+"#cff0000"+"红池"+"#o"+"战斗结束自动恢复满气血",0,0,"",0,0,"",2,0,"确定");
			this.iGuideing=-1;
		break;
		case 72://me 魔法
			ExtHelp.Initex("您当前魔法不满，可以打开右下角"+"#cff0000"+"快捷/快捷恢复"+"#o"+"按钮恢复，也可以使用"+"#cff0000"+"蓝池"+"#o"+"战斗结束自动恢复满魔法",0,0,"",0,0,"",2,0,"确定");
			this.iGuideing=-1;
		break;
		case 73://野外遇怪
			ExtHelp.Initex("在野外行走时，怪物会自动与你战斗，可以打开右下角"+"#cff0000"+"快捷/遇怪:开/关"+"#o"+"按钮来屏蔽野外怪物",0,0,"",0,0,"",2,0,"确定");
			this.iGuideing=-1;
		break;
		case 74://上次提示
			iX=MyAI.iX;iY=MyAI.iY;iW=MyAI.iW;iH=MyAI.iH;sMessage="点击这里可打开上次提示";iFx=2;
		break;
		case 75://打开任务
			iX=FastButton.fb.btn_list[3].iX;iY=FastButton.fb.btn_list[3].iY;iW=60;iH=60;sMessage="点击打开任务，可以看到当前任务提示";iFx=5;
		break;
		case 76://制造
			ExtHelp.Initex("双击"+"#cff0000"+"图纸，材料，手艺"+"#o"+"添加到左侧，材料齐备后点击制造按钮",0,0,"",0,0,"",2,0,"确定");
			this.iGuideing=-1;
		break;
		case 77://宠物打开
			ExtHelp.Initex("点击上方宠物头像，可以查看"+"#cff0000"+"宠物属性，资质，成长，技能"+"#o",0,0,"",0,0,"",5,78,"确定");
			this.iGuideing=-1;
		break;
		case 78://宠物头像
			iX=GmConfig.SCRW-200;iY=0;iW=50;iH=50;sMessage="点击宠物头像，查看宠物属性";iFx=7;
		break;
		default:
		break;
		}
		// Restarts the overlay from zero dimming in phase 0. Popup cases set this too, but Draw
		// ignores it while iGuideing is -1.
		iGuideDelay=0;iGuideStat=0;
		return true;
	}
	public void InitGuideFromSever(PackageTools data)
	{
	 // Only stores the int. Nothing is shown until a later InitGuide call finds the state that the
	 // stored number requires.
	 int type=data.GetNextInt();
	 iEventGuide=type;
	}
	public void InitGuide()
	{
		// An iExtHelp value of 3 turns off every guide check and the periodic reminder.
		if(XRecordFast.iExtHelp==3)return;
		// With the start value 1, the checks begin on the call after the first one made while the
		// top state type is 2000.
		if(iStartDelay>0)
		{
			if(XStat.x_stat.LastStatType(0)==2000)iStartDelay--;
			return;
		}
		// A level of 25 or more, an active overlay, a shown FrameMessage or an open map dialog
		// each block new guides.
		if(GmMe.me.rbs.iLev>=25)return;
		if(iGuideing>=0)return;
		if(FrameMessage.fm.bShow)return;
		if(MapManager.mm.vbk.mapdialog.bDialoging)return;

	 // Checks run in this order, and the first guide that SetGuide accepts ends the call. A check
	 // whose guide was already seen falls through, because SetGuide returns false.
	 if(XStat.x_stat.LastStatType(0)==2700)if(SetGuide(1))return;
	 // Guide 2 waits until guide 1 has been seen.
	 if(XStat.x_stat.LastStatType(0)==2000&&bCheckGuide(1))if(SetGuide(2))return;
	 if(XStat.x_stat.LastStatType(0)==3010)if(SetGuide(3))return;
		// iUpgradeExp is indexed by the current level; for example, a level 3 player qualifies
		// once iExp is at least iUpgradeExp[3].
		if(XStat.x_stat.LastStatType(0)==3030)if(GmMe.me.rbs.iExp>=GameData.iUpgradeExp[GmMe.me.rbs.iLev])if(SetGuide(11))return;
		if(XStat.x_stat.LastStatType(0)==3030)if(GmMe.me.rbs.nut>0)if(SetGuide(12))return;
		if(XStat.x_stat.LastStatType(0)==2300)if(SetGuide(13))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(FriendList.flist.bPrivateChatFlash)if(SetGuide(14))return;
		if(XStat.x_stat.LastStatType(0)==3130)if(SetGuide(21))return;
	if(XStat.x_stat.LastStatType(0)==2000&&MapManager.mm.iCurrentMapId==2)if(SetGuide(30))return;
		if(XStat.x_stat.LastStatType(0)==2000&&GmMe.me.bRequestFlash)if(SetGuide(31))return;
		if(XStat.x_stat.LastStatType(0)==2100&&TeamOperate.iModePoint==1)if(SetGuide(32))return;
		// At level 0, guide 50 fires first as a popup. Once its bit is set, a later call reaches
		// guide 51, which points at the head icon. Levels 1 to 9 map to guides 52 to 60.
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iExp>=GameData.iUpgradeExp[GmMe.me.rbs.iLev])if(GmMe.me.rbs.iLev==0)if(SetGuide(50))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iExp>=GameData.iUpgradeExp[GmMe.me.rbs.iLev])if(GmMe.me.rbs.iLev==0)if(SetGuide(51))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iExp>=GameData.iUpgradeExp[GmMe.me.rbs.iLev])if(GmMe.me.rbs.iLev==1)if(SetGuide(52))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iExp>=GameData.iUpgradeExp[GmMe.me.rbs.iLev])if(GmMe.me.rbs.iLev==2)if(SetGuide(53))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iExp>=GameData.iUpgradeExp[GmMe.me.rbs.iLev])if(GmMe.me.rbs.iLev==3)if(SetGuide(54))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iExp>=GameData.iUpgradeExp[GmMe.me.rbs.iLev])if(GmMe.me.rbs.iLev==4)if(SetGuide(55))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iExp>=GameData.iUpgradeExp[GmMe.me.rbs.iLev])if(GmMe.me.rbs.iLev==5)if(SetGuide(56))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iExp>=GameData.iUpgradeExp[GmMe.me.rbs.iLev])if(GmMe.me.rbs.iLev==6)if(SetGuide(57))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iExp>=GameData.iUpgradeExp[GmMe.me.rbs.iLev])if(GmMe.me.rbs.iLev==7)if(SetGuide(58))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iExp>=GameData.iUpgradeExp[GmMe.me.rbs.iLev])if(GmMe.me.rbs.iLev==8)if(SetGuide(59))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iExp>=GameData.iUpgradeExp[GmMe.me.rbs.iLev])if(GmMe.me.rbs.iLev==9)if(SetGuide(60))return;

		// Unspent points (nut above 0) at levels 1 to 9 map to guides 62 to 70, giving one popup
		// per level.
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iLev==1)if(GmMe.me.rbs.nut>0)if(SetGuide(62))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iLev==2)if(GmMe.me.rbs.nut>0)if(SetGuide(63))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iLev==3)if(GmMe.me.rbs.nut>0)if(SetGuide(64))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iLev==4)if(GmMe.me.rbs.nut>0)if(SetGuide(65))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iLev==5)if(GmMe.me.rbs.nut>0)if(SetGuide(66))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iLev==6)if(GmMe.me.rbs.nut>0)if(SetGuide(67))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iLev==7)if(GmMe.me.rbs.nut>0)if(SetGuide(68))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iLev==8)if(GmMe.me.rbs.nut>0)if(SetGuide(69))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.rbs.iLev==9)if(GmMe.me.rbs.nut>0)if(SetGuide(70))return;
		// Needs iFlag[3] at 0 or below and HP under the maximum; the next line applies the same
		// test with iFlag[4] and MP.
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.iFlag[3]<=0){if(GmMe.me.rbs.iHp<GmMe.me.rbs.iMaxHp){if(SetGuide(71))return;}}
		if(XStat.x_stat.LastStatType(0)==2000)if(GmMe.me.iFlag[4]<=0){if(GmMe.me.rbs.iMp<GmMe.me.rbs.iMaxMp){if(SetGuide(72))return;}}
		// Needs XFight.bFighting while the top state type is still 2000, on a map other than 1 or
		// 4.
		if(XStat.x_stat.LastStatType(0)==2000)if(XFight.bFighting&&MapManager.mm.iCurrentMapId!=1&&MapManager.mm.iCurrentMapId!=4)if(SetGuide(73))return;
		if(XStat.x_stat.LastStatType(0)==2000)if(MyPets.mp.iPetCount>0)if(SetGuide(77))return;
		if(XStat.x_stat.LastStatType(0)==5000)if(SetGuide(76))return;

		// guides triggered by the server
		if(iEventGuide>0){
		// Fight guides need an active fight with iFightStat 0. Until then iEventGuide stays set
		// and is retried on each call.
		if(iEventGuide==33)if(XFight.bFighting&&XFight.ft.iFightStat==0)if(SetGuide(33))return;
		if(iEventGuide==34)if(XFight.bFighting&&XFight.ft.iFightStat==0)if(SetGuide(34))return;
		if(iEventGuide==35)if(XFight.bFighting&&XFight.ft.iFightStat==0)if(SetGuide(35))return;
		if(iEventGuide==36)if(XFight.bFighting&&XFight.ft.iFightStat==0)if(SetGuide(36))return;
		if(iEventGuide==37)if(XFight.bFighting&&XFight.ft.iFightStat==0)if(SetGuide(37))return;
		if(iEventGuide==38)if(XFight.bFighting&&XFight.ft.iFightStat==0)if(SetGuide(38))return;
		// Guides 20 and 75 read their rectangle from the fast button list, so they wait until the
		// bar is shown and not opening.
		if(iEventGuide==20)if(XStat.x_stat.LastStatType(0)==2000&&(!FastButton.fb.bOpening)&&FastButton.fb.bShow)if(SetGuide(20))return;
		if(iEventGuide==61)if(XStat.x_stat.LastStatType(0)==2000)if(SetGuide(61))return;
		if(iEventGuide==74)if(XStat.x_stat.LastStatType(0)==2000)if(SetGuide(74))return;
		if(iEventGuide==75)if(XStat.x_stat.LastStatType(0)==2000&&(!FastButton.fb.bOpening)&&FastButton.fb.bShow)if(SetGuide(75))return;
		if(iEventGuide==78)if(XStat.x_stat.LastStatType(0)==2000)if(SetGuide(78))return;
		}
		// Reached only by calls that pass every early return and start no guide. Every 900th such
		// call may show a reminder.
		iTime++;
		if(iTime%900==0)
		{
			if(XStat.x_stat.LastStatType(0)==2000)
			{
				// Reminders set no flag bit, so they repeat every 900 counted calls while their
				// condition holds. Below level 10 the upgrade reminder wins. Otherwise, below
				// level 20, unspent points produce a popup only when iSchoolId is 0.
				if(GmMe.me.rbs.iLev<10&&GmMe.me.rbs.iExp>=GameData.iUpgradeExp[GmMe.me.rbs.iLev])
				{
					ExtHelp.Initex("经验已足够升入下一级，点击右上角人物头像打开属性栏，点击"+"#cff0000"+"升级按钮"+"#o"+"升级",0,0,"",0,0,"",2,0,"确定");
					this.iGuideing=-1;
				}else if(GmMe.me.rbs.iLev<20&&GmMe.me.rbs.nut>0){
					if(GmMe.me.rbs.iSchoolId==0)ExtHelp.Initex("您有未分配的属性点，可点击"+"#cff0000"+"人物头像/加点"+"#o"+"按钮进行加点，前期建议加力量，加入门派后会自动洗点一次",0,0,"",0,0,"",2,0,"确定");
					this.iGuideing=-1;
				}
			}
		}

	}


	public boolean bCheckGuide(int iGuide)
	{
	// Same bit test as SetGuide but with no side effects; for example, bCheckGuide(1) tests bit 1
	// of iGuideFlags[0].
	return ((XRecordFast.iGuideFlags[iGuide/10]&(1<<(iGuide%10)))!=0);
	}
	final static int M_MAX=8;
	/**
	 * One arrow animation per iFx value, so iFx must be 0 to 7.
	 */
	AnimaAction[] aa_fx=new AnimaAction[M_MAX];
	int iX,iY,iW,iH;
	int iFx;
	String sMessage;

	/**
	 * Four fills cover the screen around the rectangle in black, with iGuideDelay as the colour's
	 * top byte. fx then picks an anchor on the rectangle for the arrow and offsets the text away
	 * from it.
	 */
	public void DrawGuide(int x,int y,int w,int h,String message,int fx){
	int mx=0,my=0;
	int co;
		// darken everything outside the highlighted rectangle
		co=(iGuideDelay<<24);
		// Arguments here are two corners, not a size. The four fills are the left strip, the right
		// strip, and the areas above and below the rectangle between its sides.
		M3DFast.xm3f.FillRect_2D(0, 0, x, GmConfig.SCRH,co);
		M3DFast.xm3f.FillRect_2D(x + w, 0, GmConfig.SCRW, GmConfig.SCRH,co);
		M3DFast.xm3f.FillRect_2D(x, 0, x + w, y, co);
		M3DFast.xm3f.FillRect_2D(x, y + h, x + w, GmConfig.SCRH,co);
		co=0xffffff00;
		switch(fx){
		// fx anchors: 0 bottom centre, 1 bottom-right, 2 right middle, 3 top-right, 4 top centre,
		// 5 top-left, 6 left middle, 7 bottom-left. For example, fx 6 with x=100, y=40, h=200 puts
		// the arrow at (100,140) and the text at (70,140).
		case 0:(mx)=x+w/2;(my)=y+h;
			M3DFast.xm3f.DrawTextEx(mx
					,my+38,message,co
					,30,101,1,1,0
					,-2,0
					);
							break;
		case 1:(mx)=x+w;(my)=y+h;
		M3DFast.xm3f.DrawTextEx(mx+30,my+16,message,co
				,30,101,1,1,0
				,0,-2
				);
						break;
		case 2:(mx)=x+w;(my)=y+h/2;
				M3DFast.xm3f.DrawTextEx(mx+30,my,message,co
						,30,101,1,1,0
						,0,-2
						);
								break;
		case 3:(mx)=x+w;(my)=y;
				M3DFast.xm3f.DrawTextEx(mx+30,my-16,message,co
						,30,101,1,1,0
						,0,-2
						);
										break;
		case 4:(mx)=x+w/2;(my)=y;
				M3DFast.xm3f.DrawTextEx(mx,my-38,message,co
						,30,101,1,1,0
						,-2,-3
						);
												break;
		case 5:(mx)=x;(my)=y;
				M3DFast.xm3f.DrawTextEx(mx-30,my-16,message,co
						,30,101,1,1,0
						,-3,-2
						);
														break;
		case 6:(mx)=x;(my)=y+h/2;
				M3DFast.xm3f.DrawTextEx(mx-30,my,message,co
						,30,101,1,1,0
						,-3,-2
						);
														break;
		case 7:(mx)=x;(my)=y+h;
				M3DFast.xm3f.DrawTextEx(mx-30,my+16,message,co
						,30,101,1,1,0
						,-3,-2
						);
														break;
		}
		// Relies on Draw having loaded aa_fx before this call.
		aa_fx[fx].Draw(mx,my);
		aa_fx[fx].NextFrame();
	}
	public void Draw(){
		// Each call draws the overlay with the current dimming, then advances its phase.
		if(iGuideing==-1)return;
		// Hides FrameMessage while an overlay is up, since InitGuide never starts a guide while it
		// is shown.
		if(FrameMessage.fm.bShow)FrameMessage.fm.bShow=false;
		// Loads the eight arrow animations, named by index, the first time an overlay is drawn.
		for(int i=0;i<M_MAX;i++){
			if((aa_fx[i])==null)
			aa_fx[i]=GmPlay.xani_ui.InitAnimaWithName("引导指向_" + i, null);
		}
		DrawGuide(iX,iY,iW,iH,sMessage,iFx);
			switch(iGuideStat){
			case 0:
				// Dimming rises by 16 per call and reaches 128 after 8 calls. It is applied after
				// DrawGuide, so the drawn level lags one step. Phase 1 then waits 31 calls before
				// phase 2, which lasts until ProcTouch starts the fade out.
				iGuideDelay+=16;if(iGuideDelay>=128){iGuideStat=1;iDelay=0;}
				break;
			case 1:
				iDelay++;if(iDelay>30)iGuideStat=2;
				break;
			case 3:
				// The fade out ends the overlay once the level reaches 0.
				iGuideDelay-=16;if(iGuideDelay<=0){iGuideing=-1;}
				break;
			}
	}
	public boolean ProcTouch(int event,int x,int y)
	{
		// While an overlay is active and not in phase 2, a touch outside the rectangle returns
		// true and one inside returns false; event code 3 inside ends the guide at once. In phase
		// 2 any touch starts the fade out and returns false.
		if(iGuideing>=0)
		{
			if(iGuideStat!=2)
			{
				if(XDefine.bInRect(x,y,iX,iY,iW,iH)){
					if(event==3)iGuideing=-1;
					return false;
				}
				return true;
			}
			else
			{
				iGuideStat=3;
				return false;
			}
		}
		return false;
	}

}
