/*
 * Drives the client frame by frame and handles every server message. The constructor creates the
 * player and land singletons and reads the local record file. InitAnimaAndData then loads the data
 * tables and animation sets, opens the connection and sends the version check, and sets bInited
 * last. GmTimer runs each frame: it updates music, feeds queued touches to ProcTouch, draws the
 * state stack and overlays, and calls OnReceive. OnReceive reads each packet's leading short id
 * and hands the rest of the packet, through the shared pls reader, to the matching module. Two
 * server-started checks, a facing-role pick and an ordered word pick, keep their state in fields
 * here; OnReceive starts them, GmTimer draws them and ProcTouch answers them.
 */
package melvitra.mgm;

import android.util.Log;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.TouchManager;
import engine.control.XButton;
import engine.data.DataEngine;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.graphics.XImgFast;
import engine.network.NetFast;
import engine.sound.WavFast;

import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.frame.KickOut;
import melvitra.mgm.frame.Message1;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.chat.SingleChatFrame;
import melvitra.mgm.gameing.chat.privatechat.FriendList;
import melvitra.mgm.gameing.chat.privatechat.PrivateChatWatch;
import melvitra.mgm.gameing.fast.IngotMall;
import melvitra.mgm.gameing.fast.SteeringWheel;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.fast.WatchOn;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.fteam.FTRank;
import melvitra.mgm.gameing.fteam.MyFT;
import melvitra.mgm.gameing.fteam.manage.FTFrame;
import melvitra.mgm.gameing.fteam.member.FTAgree;
import melvitra.mgm.gameing.fteam.member.FTApply;
import melvitra.mgm.gameing.fteam.member.FTMember;
import melvitra.mgm.gameing.fuben.FubenMall;
import melvitra.mgm.gameing.fuben.MyFuBen;
import melvitra.mgm.gameing.gov.ApplyForGov;
import melvitra.mgm.gameing.gov.ExtLearnSkill;
import melvitra.mgm.gameing.gov.GovFrame;
import melvitra.mgm.gameing.gov.MemberDetail;
import melvitra.mgm.gameing.gov.MyGov;
import melvitra.mgm.gameing.help.BeginersGuide;
import melvitra.mgm.gameing.help.DayAttend;
import melvitra.mgm.gameing.help.ExtHelp.ExtHelp;
import melvitra.mgm.gameing.help.MySelect;
import melvitra.mgm.gameing.help.PromptActivity;
import melvitra.mgm.gameing.help.novice.NoviceCheckAnswer;
import melvitra.mgm.gameing.help.novice.NoviceHelp;
import melvitra.mgm.gameing.help.novice.NoviceQuestionList;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.SetTitle;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.goods.TmpGoods;
import melvitra.mgm.gameing.me.land.LandFrame;
import melvitra.mgm.gameing.me.land.MyLand;
import melvitra.mgm.gameing.me.land.PlantFrame;
import melvitra.mgm.gameing.me.mission.MyMission;
import melvitra.mgm.gameing.me.mounts.MyMounts;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.shop.MyBuy;
import melvitra.mgm.gameing.me.shop.MySell;
import melvitra.mgm.gameing.me.shop.NpcShop;
import melvitra.mgm.gameing.me.trade.MyTrade;
import melvitra.mgm.gameing.me.trade.PetStoreFrame;

import map.MapManager;

import mgm.mainmenu.Login;
import mgm.mainmenu.Regist;
import mgm.mainmenu.SelectRole;
import mgm.mainmenu.SelectSever;

import zero.Interface.PublicInterface;

// 游戏主控类
public class GmPlay {
	// 所有基础DataEngine
	public static DataEngine de_npc, de_goods, de_pet, de_map, de_grow, de_chuan_song;
	/**
	 * These tables are assigned only by InitAnimaAndData and stay null before it runs, so any
	 * reader must run after bInited is set.
	 */
	public static DataEngine de_skill, de_fuben, de_mounts;

	// 所有基础XAnima
	public static XAnima xani_ui, xani_ui2, xani_ui3, xani_ui4, xani_role[], xani_pets[], xani_goods, xani_skills[];
	/**
	 * Also filled only by InitAnimaAndData: xani_role holds six role sets, xani_pets thirty,
	 * xani_mounts five, and xani_skills has twenty slots of which 0 to 12 are loaded.
	 */
	public static XAnima xani_face, xani_effect, xani_weap70, xani_head, xani_grow, xani_mounts[], xani_back, xani_skillicon, xani_skill;

	/**
	 * aaa is scratch, re-initialised for each role drawn in the facing check; aa_shadow is bound
	 * once to the shadow animation.
	 */
	public static AnimaAction aaa = new AnimaAction(), aa_shadow = new AnimaAction();
	public static WavFast x_wav = null;
	/**
	 * Both flags turn true near the end of InitAnimaAndData, with bInited set as its very last
	 * step.
	 */
	public static boolean bCheckRes = false, bInited = false;
	static int iPlayingId = -1;// 正在播放的背景音乐id , -1.无 , 0.开始 , 1.战斗 , 2.城镇 , 3.野外

	GmProtocol gmprotocol; // 客户端协议处理类
	public PackageTools pls;
	public M3DFast xm3f;
	public XImgFast ximf;
	/**
	 * Stays null until InitAnimaAndData, which is why GmTimer and OnReceive both test it before
	 * use.
	 */
	public static NetFast xntf = null;
	public static XRecordFast x_record;
	/**
	 * Set by the constructor to the most recently built instance.
	 */
	public static GmPlay gp;
	/**
	 * iDelay counts frames that reached OnReceive and serves as the animation frame and blink
	 * clock; iTraverse keeps the last value from message 515.
	 */
	public static int iDelay = 0, iTraverse = 0;

	/**
	 * Wall-clock time captured at the start of each GmTimer frame.
	 */
	public static long iNowMillis;
	/**
	 * Set only when message 2403 arrives.
	 */
	public static boolean bInitFinished = false;

	/**
	 * Shown on the kick-out screen when the wrong role is picked in the facing check.
	 */
	public String sCheckError = "验证错误，强制退出游戏";
	/**
	 * Created on the first word check (message 514) and reused by later ones.
	 */
	public XButton btn_checkok = null, btn_checkreset = null;
	boolean bTimerOnce = false;// 用于解决两次GmTimer过度交叉的问题
	/**
	 * bCheck shows the facing check and bCheck2 the word check; while either is set, ProcTouch
	 * sends touches to it instead of the game.
	 */
	public boolean  bCheck, bCheck2;
	/**
	 * Per slot 0 to 3: iCheckFace 0 to 3 selects the down, up, left or right standing animation,
	 * with 0 the role facing the player; iCheckRot is a tilt in degrees; iCheckAnima is the role
	 * set index; iCheckResult holds the picked word indices in order.
	 */
	public int[] iCheckFace, iCheckRot, iCheckAnima, iCheckResult;
	/**
	 * C2X, C2Y, C2W and C2H bound the centred word area; iCRP counts words picked so far, 0 to 4;
	 * iCheckLast counts the frames left before the facing check accepts a touch.
	 */
	public int C2X, C2Y, C2W, C2H, iCRP, iCheckLast;
	/**
	 * The four words from message 514; iResultValue keeps the style of each picked word as it was
	 * when tapped.
	 */
	public String[] sCheckWord;
	// 0.字号 , 1.角度 , 2.X缩放 , 3.Y缩放 , 4.颜色 , 5.x , 6.y , 7.X速度 , 8.Y速度
	public int[][] iCheckValue, iResultValue;

	// 初始化GmPlay , 此时尚未载入游戏全局数据
	public GmPlay() {
		// gp is set first, then the player and land singletons are created, all before any data is
		// loaded.
		gp = this;
		GmMe.me = new GmMe();
		MyLand.ml = new MyLand();

		// Every check array has exactly four slots, matching the fixed count 4 used by every loop
		// over them.
		bCheck = false;
		iCheckFace = new int[4];
		iCheckRot = new int[4];
		iCheckAnima = new int[4];

		bCheck2 = false;
		sCheckWord = new String[4];
		iCheckValue = new int[4][9];
		iCheckResult = new int[4];
		iResultValue = new int[4][9];

		// No connection exists until InitAnimaAndData creates one.
		xntf = null;
		// pls is the one packet reader used for data files, the record file and incoming messages
		// in OnReceive.
		pls = new PackageTools(0);
		iDelay = 0;

		// Reads the saved record file here; InitAnimaAndData writes it back once loading is done.
		x_record = new XRecordFast(pls);
		x_record.ReadFrom(XDefine.RECORDFILENAME);
	}

	/**
	 * Must run after the constructor. The tables load first because the pet and mount loops below
	 * read de_pet and de_mounts to decide what to load. The network, protocol handler and sound
	 * are then created, and the version check goes out last.
	 */
	public void InitAnimaAndData() {
		MyMission.de_mission = new DataEngine(pls,"data/mission.dat",true); // 任务数据
		de_goods = new DataEngine(pls, "data/goods.dat", true); // 物品数据库
		de_pet = new DataEngine(pls, "data/pet.dat", true); // 宠物基础数据表
		de_map = new DataEngine(pls, "data/map.dat", true); // 地图基础数据表
		de_skill = new DataEngine(pls, "data/skill.dat", true); // 技能数据

		de_npc = new DataEngine(pls, "data/npc.dat", true); // NPC数据
		de_mounts = new DataEngine(pls, "data/mounts.dat", true); // 坐骑基础库
		de_fuben = new DataEngine(pls, "data/fuben.dat", true); // 副本基础库
		de_chuan_song = new DataEngine(pls, "data/chuan_song.dat", true); // 传送基础库
		de_grow = new DataEngine(pls, "data/grow.dat", true); // 成长数值

		MyAI.ma.InitLink();

		xani_ui = new XAnima(xm3f);
		xani_ui.LoadAnima("ui", pls, true);
		xani_ui2 = new XAnima(xm3f);
		xani_ui2.LoadAnima("ui2", pls, true);
		xani_ui3 = new XAnima(xm3f);
		xani_ui3.LoadAnima("ui3", pls, true);
		xani_ui4 = new XAnima(xm3f);
		xani_ui4.LoadAnima("ui4", pls, true);

		// Six role sets, roles/role0 to roles/role5; the facing check chooses among them by index.
		xani_role = new XAnima[6];
		for (int i = 0; i < 6; i++) {
			xani_role[i] = new XAnima(xm3f);
			xani_role[i].LoadAnima("roles/role" + i, pls, true);
		}

		xani_weap70 = new XAnima(xm3f); // 70级武器图
		xani_weap70.LoadAnima("roles/weap70", pls, true);
		xani_goods = new XAnima(xm3f); // 物品图档
		xani_goods.LoadAnima("anima/goods", pls, true);
		xani_face = new XAnima(xm3f); // 头像图档
		xani_face.LoadAnima("anima/face", pls, true);
		xani_head = new XAnima(xm3f); // 头部图档
		xani_head.LoadAnima("anima/head", pls, true);
		xani_skill = new XAnima(xm3f); // 技能图档
		xani_skill.LoadAnima("skill", pls, true);
		xani_skillicon = new XAnima(xm3f); // 技能图标
		xani_skillicon.LoadAnima("skills/icon", pls, true);

		// Twenty slots are allocated, but only indexes 0 to 12 are loaded here, so 13 to 19 stay
		// null.
		xani_skills = new XAnima[20]; // 技能动画
		xani_skills[0] = new XAnima(xm3f);
		xani_skills[0].LoadAnima("skills/other", pls, true);
		xani_skills[1] = new XAnima(xm3f);
		xani_skills[1].LoadAnima("skills/sc1", pls, true);
		xani_skills[2] = new XAnima(xm3f);
		xani_skills[2].LoadAnima("skills/sc2", pls, true);
		xani_skills[3] = new XAnima(xm3f);
		xani_skills[3].LoadAnima("skills/sc3", pls, true);
		xani_skills[4] = new XAnima(xm3f);
		xani_skills[4].LoadAnima("skills/sc4", pls, true);
		xani_skills[5] = new XAnima(xm3f);
		xani_skills[5].LoadAnima("skills/sc5", pls, true);
		xani_skills[6] = new XAnima(xm3f);
		xani_skills[6].LoadAnima("skills/sc6", pls, true);
		xani_skills[7] = new XAnima(xm3f);
		xani_skills[7].LoadAnima("skills/sc7", pls, true);
		xani_skills[8] = new XAnima(xm3f);
		xani_skills[8].LoadAnima("skills/sc8", pls, true);
		xani_skills[9] = new XAnima(xm3f);
		xani_skills[9].LoadAnima("skills/sc9", pls, true);

		xani_skills[10] = new XAnima(xm3f);
		xani_skills[10].LoadAnima("skills/equip", pls, true);// 装备技能
		xani_skills[11] = new XAnima(xm3f);
		xani_skills[11].LoadAnima("skills/pet", pls, true);// 宝宝技能
		xani_skills[12] = new XAnima(xm3f);
		xani_skills[12].LoadAnima("skills/equip2", pls, true);// 装备技能2

		xani_effect = new XAnima(xm3f); // 效果图档
		xani_effect.LoadAnima("effect", pls, true);

		xani_grow = new XAnima(xm3f); // 成长图标
		xani_grow.LoadAnima("grow", pls, true);

		// A pet whose table row holds -1 in column 2 borrows the pet/1 animation, so each of the
		// 30 slots ends up loaded; pet 7 with -1 there, for example, draws as pet 1.
		xani_pets = new XAnima[30];
		for (int i = 0; i < 30; i++) { // 宠物库
			xani_pets[i] = new XAnima(xm3f);
			if (de_pet.intValue(i, 0, 2) == -1) {
				xani_pets[i].LoadAnima("pet/1", pls, true);
			} else {
				xani_pets[i].LoadAnima("pet/" + i, pls, true);
			}
		}

		xani_mounts = new XAnima[5]; // 坐骑库
		for (int i = 0; i < 5; i++) {
			xani_mounts[i] = new XAnima(xm3f);
			// A mount whose name field is empty or "-1" keeps an XAnima with nothing loaded.
			String s = de_mounts.strValue(i, 0, 1);
			if (!(s.length() <= 0 || s.compareTo("-1") == 0))
				xani_mounts[i].LoadAnima("anima/mounts/" + i, pls, true);
		}

		// aa_shadow is bound once here and reused for every shadow.
		xani_ui.InitAnimaWithName("影子", aa_shadow); // 初始化影子动画
		// Connects to GameData.sHost when it is set, otherwise to a built-in default host, on port
		// 8002; the protocol handler shares the same pls and connection.
		xntf = new NetFast(GameData.sHost != null ? GameData.sHost : "203.0.113.10", 8002);
		gmprotocol = new GmProtocol(pls, xntf);

		// Marks resources as checked, then saves the record back to its file.
		bCheckRes = true;
		x_record.SaveTo(XDefine.RECORDFILENAME); // 重新保存

		// ResetSound does nothing while x_wav is null, so music can start only from this point.
		x_wav = new WavFast(PublicInterface.mMain);
		// The version check is sent first; its reply, message 510, can push the kick-out screen.
		GmProtocol.pt.s_CheckVersion();
		GmMe.me.Init();

		// Set last, once the network, sound and player data all exist.
		bInited = true;
	}

	/**
	 * Runs one frame. The bTimerOnce guard makes a call that comes in while a frame is still
	 * running return at once. The guard is cleared after the try block, so a thrown error does not
	 * block later frames. Draw order sets layering: the state stack first, then chat speaker and
	 * guide, the map fade, message frames, the check overlays, PublicInterface, and the input
	 * banner on top.
	 */
	public void GmTimer() {
		if (!bTimerOnce) {
			bTimerOnce = true;
			try {
				ExtHelp.Open();
				// Clears the native draw buffer before anything is drawn this frame.
				M3DFast.xm3f.jniResetBuffer();
				iNowMillis = System.currentTimeMillis();

				// Music is re-evaluated every frame but restarted only when the chosen track
				// changes.
				ResetSound();

				// During a map change, queued touches are thrown away and the steering wheel is
				// unlocked instead of processed.
				if (MapManager.mm.iMapChangeing == 0) {
					ProcTouch();
				} else {
					TouchManager.tm.clear();
					SteeringWheel.sw.bLocked = false;
				}


				XStat.x_stat.Draw();

				SingleChatFrame.chat.DrawSpeaker();

				BeginersGuide.bg.Draw();

				if (MapManager.mm.iMapChangeing > 0) {
					{
						// Fade overlay: the last two digits of iMapChangeing give a step of 0 to
						// 8, and the alpha is step times 29 on black. At 104 the step is 4 and the
						// colour is 0x74000000; at 108 the alpha reaches 232.
						int c = MapManager.mm.iMapChangeing % 100;
						c = (c * 29) << 24;
						xm3f.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, c);
					}
					// Values from 100 count up to 108 and hold there (darkening) until message
					// 2030 subtracts 100; values below 100 count down toward 0, lightening the
					// screen each frame.
					if (MapManager.mm.iMapChangeing >= 100) {
						if (MapManager.mm.iMapChangeing < 108)
							MapManager.mm.iMapChangeing++;
					} else
						MapManager.mm.iMapChangeing--;
				}

				if (xntf != null) {
					// While traffic is allowed the gap counter grows by one per frame; once it
					// passes 300 frames the socket is closed, a reconnect is flagged and a notice
					// is shown.
					if (xntf.bAllow) {
						xntf.iLastConnectDelay++;
						if (xntf.iLastConnectDelay > 300) { // 断线重连
							xntf.CloseClient();
							xntf.bReconnect = true;
							xntf.iLastConnectDelay = 0;
							EasyMessage.easymsg.AddMessage("断线重连");
						}
					}
					// iMaxConnectDelay keeps the largest gap seen so far.
					if (xntf.iLastConnectDelay > xntf.iMaxConnectDelay) {
						xntf.iMaxConnectDelay = xntf.iLastConnectDelay;
					}
				}
				// 调试信息──────
				if (GmConfig.bDebug) {
					// Debug only: one line for each stack level from 0 to iStatPoint inclusive, 30
					// pixels apart starting at y 100, aligned to the right edge.
					for (int i = 0; i < XStat.x_stat.iStatPoint + 1; i++)
						xm3f.DrawTextEx(GmConfig.SCRW, i * 30 + 100, XStat.x_stat.iStatStack[i] + "[" + i + "]", -1, 30, 50, 1.0f, 1.0f, 0, -3, -1);

					XDefine.ShowFM();
				}

				// Messages are handled after the state stack draws, so state changes they make
				// show from the next frame.
				OnReceive();
				// iDelay advances only on frames that got this far without throwing.
				iDelay++;

				FrameMessage.fm.Draw();
				EasyMessage.easymsg.Draw();

				BeginersGuide.bg.InitGuide();

				// Facing check panel: 600 by 200 and centred, with four roles in 150-pixel columns
				// centred at x+75, x+225, x+375 and x+525.
				if (bCheck) {
					int x, y, w, h;
					w = 600;
					h = 200;
					x = (GmConfig.SCRW - w) / 2;
					y = (GmConfig.SCRH - h) / 2;

					xm3f.FillRect_2D(x, y, x + w, y + h, 0x80000000);

					for (int i = 0; i < 4; i++) {
						// A face value outside 0 to 3 stops drawing the remaining roles.
						if (iCheckFace[i] == 0) {
							xani_role[iCheckAnima[i]].InitAnimaWithName("站立_下", aaa);
						} else if (iCheckFace[i] == 1) {
							xani_role[iCheckAnima[i]].InitAnimaWithName("站立_上", aaa);
						} else if (iCheckFace[i] == 2) {
							xani_role[iCheckAnima[i]].InitAnimaWithName("站立_左", aaa);
						} else if (iCheckFace[i] == 3) {
							xani_role[iCheckAnima[i]].InitAnimaWithName("站立_右", aaa);
						} else
							break;
						aaa.SetFrame(iDelay);
						// Negative tilts are moved into 0 to 359; -20, for example, is drawn at
						// 340 degrees.
						if (iCheckRot[i] < 0)
							aaa.DrawEx(x + 75 + i * 150, y + 130, 60, 1f, 1f, 360 + iCheckRot[i], -1, -1);
						else
							aaa.DrawEx(x + 75 + i * 150, y + 130, 60, 1f, 1f, iCheckRot[i], -1, -1);
					}

					// iCheckLast starts at 80, so the wait counter shows 79/15 = 5 down to 0;
					// ProcTouch ignores picks until it reaches 0.
					if (iCheckLast > 0) {
						--iCheckLast;
						xm3f.DrawTextEx(x + 300, y + h - 30, "等待" + (iCheckLast / 15), -1, 30, 101, 1.0f, 1.0f, 0, -2, -2);
					} else {
						// After the wait the prompt blinks, on for 5 frames and off for 5.
						if ((iDelay / 5) % 2 == 0)
							xm3f.DrawTextEx(x + 300, y + h - 30, "选择一个面向你的角色", -1, 30, 101, 1.0f, 1.0f, 0, -2, -2);
					}
				}
				// Word check overlay, drawn and advanced every frame.
				if (bCheck2) {
					// 画出底框
					xm3f.FillRect_2D(C2X, C2Y, C2X + C2W + 100, C2Y + C2H + 100, 0x40000000);
					// 画出飞字
					for (int i = 0; i < 4; i++) {
						// Scale values 50 to 100 become 0.5 to 1.0. The last two arguments lie
						// half the scaled size from the word's position; size 70 with X scale 80,
						// for example, gives 0.005*80*70 = 28.
						xm3f.DrawTextEx(C2X + iCheckValue[i][5], C2Y + iCheckValue[i][6], sCheckWord[i], iCheckValue[i][4], iCheckValue[i][0], 101, 0.01f
								* iCheckValue[i][2], 0.01f * iCheckValue[i][3], iCheckValue[i][1], (int) (C2X + iCheckValue[i][5] + 0.005f * iCheckValue[i][2]
								* iCheckValue[i][0]), (int) (C2Y + iCheckValue[i][6] + 0.005f * iCheckValue[i][3] * iCheckValue[i][0]));

						// Each word drifts by its speed every frame and bounces off the edges. A
						// speed flips only while the word is past an edge and still moving
						// outward, so it cannot flip back and forth.
						iCheckValue[i][5] += iCheckValue[i][7];
						iCheckValue[i][6] += iCheckValue[i][8];

						if (iCheckValue[i][5] < 0 && iCheckValue[i][7] < 0)
							iCheckValue[i][7] = -iCheckValue[i][7];
						// The right and bottom limits subtract the font size so that a word stays
						// inside the area.
						if (iCheckValue[i][5] > C2W - iCheckValue[i][0] && iCheckValue[i][7] > 0)
							iCheckValue[i][7] = -iCheckValue[i][7];
						if (iCheckValue[i][6] < 0 && iCheckValue[i][8] < 0)
							iCheckValue[i][8] = -iCheckValue[i][8];
						if (iCheckValue[i][6] > C2H - iCheckValue[i][0] && iCheckValue[i][8] > 0)
							iCheckValue[i][8] = -iCheckValue[i][8];
					}

					// 画出提示语
					xm3f.DrawTextEx(C2X + 20, C2Y + C2H, "请按顺序点击文字组成成语", -1, 30, 101, 1.0f, 1.0f, 0, 0, 0);
					// 画出玩家点过的
					for (int i = 0; i < iCRP; i++) {
						// Picked words are listed left to right, 80 pixels apart below the prompt,
						// each in the style it had when tapped.
						int ii = iCheckResult[i];
						xm3f.DrawTextEx(C2X + 20 + i * 80, C2Y + C2H + 40, sCheckWord[ii], iResultValue[i][4], iResultValue[i][0], 101, 0.01f
								* iResultValue[i][2], 0.01f * iResultValue[i][3], iResultValue[i][1], (int) (C2X + 20 + i * 80 + 0.005f * iResultValue[i][2]
								* iResultValue[i][0]), (int) (C2Y + C2H + 10 + 0.005f * iResultValue[i][3] * iResultValue[i][0]));
					}

					btn_checkreset.Draw();
					btn_checkok.Draw();
				}

				// PublicInterface draws after the checks, above everything except the input
				// banner.
				PublicInterface.pi.Draw();

				// 输入中，在顶部显示正在输入的文字
				if (PublicInterface.mMain.bEditing) {
					// While editing is active, the typed text is wrapped at width 512 and shown in
					// a dark bar at the top, at least 25 high plus padding.
					FormatString.fs.Format(PublicInterface.mMain.inputEditText.getText().toString(), 512, 25);
					int iH = FormatString.fs.iH;
					if (iH < 25)
						iH = 25;
					M3DFast.xm3f.FillRect_2D(5, 5, GmConfig.SCRW - 10, iH + 15, 0xff202020);
					FormatString.fs.Draw(10, 10);
				}
			} catch (final Exception e) {
				// Errors are logged and reported to the server with the current state id: "a"
				// marks an Exception and "b" any other Throwable.
				e.printStackTrace();
				GmProtocol.pt.s_ClientExp("逻辑:" + XStat.x_stat.iXStat + "异常a");
			} catch (final Throwable t) {
				t.printStackTrace();
				GmProtocol.pt.s_ClientExp("逻辑:" + XStat.x_stat.iXStat + "异常b");
			}
			bTimerOnce = false;
		}
	}

	/**
	 * Drains the touch queue in order. PublicInterface sees each touch first. If it does not take
	 * it, an active word check or facing check gets the touch alone; otherwise the guide, the
	 * message frame and the state stack are tried in turn. The check branches return true after a
	 * single touch, leaving later touches queued for the next frame, while false means the queue
	 * was emptied.
	 */
	public boolean ProcTouch() {
		while (TouchManager.tm.poptouch()) {
			int x, y;
			x = TouchManager.tm.procing.iX;
			y = TouchManager.tm.procing.iY;
			// A touch that PublicInterface takes skips everything below, the word and facing
			// checks included.
			if (PublicInterface.pi.ProcTouch(TouchManager.tm.procing.iTouchStat, TouchManager.tm.procing.iX, TouchManager.tm.procing.iY))
				continue;
			if (bCheck2) {
				// Confirm sends the four picks as one decimal number: picks 2, 0, 3, 1 give 2031,
				// and positions not yet picked stay 0.
				if (btn_checkok.ProcTouch(TouchManager.tm.procing.iTouchStat, x, y)) {
					if (btn_checkok.bCheck()) {
						bCheck2 = false;
						GmProtocol.pt.s_Check2Reply(iCheckResult[0] * 1000 + iCheckResult[1] * 100 + iCheckResult[2] * 10 + iCheckResult[3]);
					}
					return true;
				} else if (btn_checkreset.ProcTouch(TouchManager.tm.procing.iTouchStat, x, y)) {
					// Reset clears the picks but keeps the current word positions.
					if (btn_checkreset.bCheck()) {
						iCRP = 0;
						iCheckResult[0] = iCheckResult[1] = iCheckResult[2] = iCheckResult[3] = 0;
					}
					return true;
				} else {
					// Only touch state 1 picks a word, hit within an 80 by 80 box from the word's
					// position. Each pick gives all four words new random styles and positions.
					if (TouchManager.tm.procing.iTouchStat == 1) {
						for (int i = 0; i < 4; i++) {
							if (XDefine.bInRect(TouchManager.tm.procing.iX, TouchManager.tm.procing.iY, C2X + iCheckValue[i][5], C2Y + iCheckValue[i][6], 80, 80)) {
								if (iCRP < 4) {
									iCheckResult[iCRP] = i;
									// Copies entries 0 to 6 (size, angle, both scales, colour and
									// position), which is the style used to redraw the pick.
									for (int j = 0; j < 7; j++)
										iResultValue[iCRP][j] = iCheckValue[i][j];
									iCRP++;
									ResetCheckValue();
								}
							}
						}
					}
					return true;
				}
			} else if (bCheck) {
				int w, h;
				w = 600;
				h = 200;
				x = (GmConfig.SCRW - w) / 2;
				y = (GmConfig.SCRH - h) / 2;
				for (int i = 0; i < 4; i++) {
					// Touches are ignored while the countdown runs; after it, only touch state 3
					// inside a 150 by 200 column counts.
					if (iCheckLast <= 0)
						if (TouchManager.tm.procing.iTouchStat == 3 && XDefine.bInRect(TouchManager.tm.procing.iX, TouchManager.tm.procing.iY, x + i * 150, y, 150, 200)) {
							// Picking the face-0 role sends its column index. Any other pick stops
							// network traffic and shows the kick-out screen with sCheckError,
							// pushing state 2 only when it is not already current.
							if (iCheckFace[i] == 0) {
								bCheck = false;
								GmProtocol.pt.s_CheckReply(i);
							} else {
								xntf.bAllow = false;
								if (XStat.x_stat.iXStat != 2)
									XStat.x_stat.PushStat(2);
								((KickOut) XStat.x_stat.LastStat(0)).sDetail = sCheckError;
								bCheck = false;
							}
						}
				}
				return true;
			} else {
				if (!BeginersGuide.bg.ProcTouch(TouchManager.tm.procing.iTouchStat, TouchManager.tm.procing.iX, TouchManager.tm.procing.iY)) {
					// A touch the guide does not take ends any active edit by posting message 3 to
					// the main handler.
					if (PublicInterface.mMain.bEditing) {
						PublicInterface.mMain.mHandler.sendEmptyMessage(3);
						PublicInterface.mMain.bEditing = false;
					}
					if (!FrameMessage.fm.ProcTouch(TouchManager.tm.procing.iTouchStat, TouchManager.tm.procing.iX, TouchManager.tm.procing.iY)) {
						// Only touches that no message frame claims reach the state stack, which
						// also receives the touch's source coordinates.
						XStat.x_stat.ProcTouch(TouchManager.tm.procing.iTouchStat, TouchManager.tm.procing.iX, TouchManager.tm.procing.iY, TouchManager.tm.procing.iSourceX,
								TouchManager.tm.procing.iSourceY);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Chooses one of four tracks: 0 outside the game, 1 in a fight, 2 on maps 1, 3, 14, 15 and 16,
	 * and 3 elsewhere. Music plays only when the music setting is 0 and sound is not paused.
	 * Otherwise it stops and iPlayingId returns to -1, so turning music back on starts the right
	 * track on the next call.
	 */
	public static void ResetSound() {
		if (x_wav == null)
			return;
		if (SystemOperate.iMusic == 0 && !WavFast.bPause) {
			int iTid;
			if (!XStat.x_stat.bGameing())
				iTid = 0;
			else if (XFight.bFighting)
				iTid = 1;
			else if (MapManager.mm.iCurrentMapId == 1 || MapManager.mm.iCurrentMapId == 3 || MapManager.mm.iCurrentMapId == 14 || MapManager.mm.iCurrentMapId == 15
					|| MapManager.mm.iCurrentMapId == 16)
				iTid = 2;
			else
				iTid = 3;
			// Comparing with iPlayingId keeps the looping track from restarting every frame.
			if (iTid != iPlayingId) {
				iPlayingId = iTid;
				switch (iTid) {
					case 0:
						x_wav.StartBackMusic("start", true);
						break;
					case 1:
						x_wav.StartBackMusic("fight", true);
						break;
					case 2:
						x_wav.StartBackMusic("city", true);
						break;
					case 3:
						x_wav.StartBackMusic("site", true);
						break;
				}
			}
		} else {
			x_wav.StopBackMusic();
			iPlayingId = -1;
		}
	}

	/**
	 * Randomises all four words. The X speed comes from GetRand(2, 6) and the Y speed is 8 minus
	 * it, for example 3 and 5, each with a random sign, so their absolute values always sum to 8.
	 * Angles lie within 0 to 30 or 330 to 360. Colour channels of 128 to 255 with full alpha keep
	 * the words light. Call it only after C2W and C2H are set, because positions are drawn from
	 * those ranges.
	 */
	public void ResetCheckValue() {
		for (int i = 0; i < 4; i++) {
			iCheckValue[i][0] = XDefine.GetRand(60, 80);// 大小
			if (XDefine.GetRand(0, 1) == 0)
				iCheckValue[i][1] = XDefine.GetRand(0, 30);// 角度
			else
				iCheckValue[i][1] = XDefine.GetRand(330, 360);
			iCheckValue[i][2] = XDefine.GetRand(50, 100);// 长度
			iCheckValue[i][3] = XDefine.GetRand(50, 100);// 宽度
			iCheckValue[i][4] = 0xff000000 | (XDefine.GetRand(128, 255) << 16) | (XDefine.GetRand(128, 255) << 8) | (XDefine.GetRand(128, 255));// 颜色

			iCheckValue[i][5] = XDefine.GetRand(0, C2W);// x
			iCheckValue[i][6] = XDefine.GetRand(0, C2H);// y
			iCheckValue[i][7] = XDefine.GetRand(2, 6);
			iCheckValue[i][8] = 8 - iCheckValue[i][7];

			if (XDefine.GetRand(0, 1) == 0)
				iCheckValue[i][7] = -iCheckValue[i][7]; // 随机方向
			if (XDefine.GetRand(0, 1) == 0)
				iCheckValue[i][8] = -iCheckValue[i][8];
		}
	}

	public static void sop(String s) {
	}

	/**
	 * Of the three output helpers, only sop1 logs, under tag SOP1; sop and sop2 discard the text.
	 */
	public static void sop1(String s) {
		// 调试输出
		Log.e("SOP1", s);
	}

	public static void sop2(String s) {
	}

	/**
	 * Handles every queued packet this frame. Each packet is loaded into pls and its first short
	 * picks a case. Each case reads fields in the exact order the server wrote them, so reads must
	 * not be reordered. Ids with no case are ignored. sid is declared outside the try so an error
	 * report names the failing message, and an error ends processing for this frame.
	 */
	public void OnReceive() {
		if (xntf == null)
			return;

		int sid = 0;
		try {
			while (xntf.GetQueue()) {
				pls.SetDataAndOffset(xntf.msg.recvout.data, 0, xntf.msg.recvout.iSize);
				sid = pls.GetNextShort();
				switch (sid) {
					case 500:
						GmProtocol.pt.GetBase(pls);
						break;
					case 510:
						// A zero flag means the client version is refused: traffic stops and the
						// kick-out screen explains why. The client id is stored in either case.
						int bMaxed = pls.GetNextByte();
						XRecordFast.iClientID = pls.GetNextInt();
						if (bMaxed == 0) {
							xntf.bAllow = false;
							XStat.x_stat.PushStat(2);
							((KickOut) XStat.x_stat.LastStat(0)).sDetail = "当前游戏版本号过低，请下载最新版本的游戏后重新登录，点击确定按钮退出游戏";
						}
						break;
					case 511:
						// Server kick: the reason string is read and shown only when the kick-out
						// state is not already current.
						bCheck = false;
						xntf.bAllow = false;
						if (XStat.x_stat.iXStat != 2) {
							XStat.x_stat.PushStat(2);
							((KickOut) XStat.x_stat.LastStat(0)).sDetail = pls.GetNextString();
						}
						break;
					case 512:
						// Facing check: decoys get faces from GetRand(1, 3), then the slot index
						// sent by the server is set to face 0. Tilts range from -30 to 30 and an
						// 80-frame wait begins.
						for (int i = 0; i < 4; i++) {
							iCheckFace[i] = XDefine.GetRand(1, 3);
							iCheckAnima[i] = XDefine.GetRand(0, 5);
							iCheckRot[i] = XDefine.GetRand(0, 60) - 30;
						}
						iCheckFace[pls.GetNextByte()] = 0;
						iCheckLast = 80;
						bCheck = true;
						break;
					case 513:
						// Server switch: a host string and a port.
						String ts1 = pls.GetNextString();
						int m = pls.GetNextInt();
						xntf.ResetSever(ts1, m);
						break;
					case 514:
						{
							// The word area is half the screen each way and centred; on a 1280x720
							// screen, for example, it is 640x360 at (320, 180).
							C2W = GmConfig.SCRW / 2;
							C2H = GmConfig.SCRH / 2;
							C2X = (GmConfig.SCRW - C2W) / 2;
							C2Y = (GmConfig.SCRH - C2H) / 2;

							iCRP = 0;
							for (int i = 0; i < 4; i++) {
								sCheckWord[i] = pls.GetNextString();
								iCheckResult[i] = 0;
							}
							ResetCheckValue();

							// The buttons are built once and moved every time, because the area
							// depends on the screen size.
							if (btn_checkok == null) {
								btn_checkok = new XButton(xani_ui);
								btn_checkok.InitButton("统一大按钮2");
								btn_checkok.sName = "确定";

								btn_checkreset = new XButton(xani_ui);
								btn_checkreset.InitButton("统一大按钮2");
								btn_checkreset.sName = "重置";
							}

							// Both buttons sit just right of the area: reset 20 below its top,
							// confirm 70 above its bottom.
							btn_checkok.Move(C2X + C2W, C2Y + C2H - 20 - 50, 80, 50);
							btn_checkreset.Move(C2X + C2W, C2Y + 20, 80, 50);

							bCheck2 = true;
						}
						break;
					case 515:
						iTraverse = pls.GetNextInt();
						// A value of 1 removes traverse entry 0.
						if (iTraverse == 1)
							MapManager.mm.RemoveTraverse(0);
						break;
					case 1000:
						// The registration reply is honoured only while a waiting state (10) sits
						// on top of the registration screen (400).
						if (XStat.x_stat.LastStatType(0) == 10 && XStat.x_stat.LastStatType(1) == 400) {
							int iSuc = pls.GetNextByte();
							if (iSuc == 1) {
								// The credentials are copied before both states are popped. The
								// login screen (500) and a message (50) are then pushed, so the
								// login fields come prefilled.
								String tu = ((Regist) XStat.x_stat.LastStat(1)).in_user.sDetail;
								String tp = ((Regist) XStat.x_stat.LastStat(1)).in_pass.sDetail;
								XStat.x_stat.PopStat(2);
								XStat.x_stat.PushStat(500);
								XStat.x_stat.PushStat(50);
								((Login) XStat.x_stat.LastStat(1)).in_user.sDetail = tu;
								((Login) XStat.x_stat.LastStat(1)).in_pass.sDetail = tp;
								((Message1) XStat.x_stat.LastStat(0)).sDetail = "注册成功，进入登录页面";
							} else {
								// On failure only the waiting state is popped, and the server's
								// reason is shown.
								XStat.x_stat.PopStat(1);
								XStat.x_stat.PushStat(50);
								((Message1) XStat.x_stat.LastStat(0)).sDetail = pls.GetNextString();
							}
						}
						break;
					case 1001:
						int iSuc = pls.GetNextByte();
						if (iSuc == 1) {
							// After a successful login the client asks for the server list when no
							// server is remembered, otherwise directly for the role list of the
							// last server.
							if (XRecordFast.iHaveSeverRecord == 0) {
								GmProtocol.pt.s_GetSeverList(100);
							} else {
								GmProtocol.pt.s_GetRoleList(XRecordFast.iLastSector, XRecordFast.iLastSever);
							}
						} else {
							XStat.x_stat.PopStat(1);
							XStat.x_stat.PushStat(50);
							((Message1) XStat.x_stat.LastStat(0)).sDetail = pls.GetNextString();
						}
						break;
					case 1003:
						SelectSever.Open(pls);
						break;
					case 1004:
						// The start-game reply is honoured only while waiting (10) over state 700;
						// on success one string is skipped and the int after it starts the game.
						if (XStat.x_stat.LastStatType(0) == 10 && XStat.x_stat.LastStatType(1) == 700) {
							int iOK = pls.GetNextByte();
							if (iOK == 0) {
								pls.GetNextString();
								GmProtocol.pt.s_StartGame(pls.GetNextInt());
							} else {
								EasyMessage.easymsg.AddMessage(pls.GetNextString());
								XStat.x_stat.PopStat(1);
							}
						}
						break;
					case 1006:
						SelectRole.Open(pls);
						break;
					case 1005:
						// Enter-game reply: 0 means success and 5 shows a failure message; other
						// values change nothing.
						int iInit = pls.GetNextByte();
						if (iInit == 0) {
							GmProtocol.pt.iUid = pls.GetNextInt();
							GmProtocol.pt.iPid = pls.GetNextInt();
							// Polls every 100 ms until the connection reports bWaiting, holding up
							// this frame until it does, and only then reads the new server address
							// and switches to it.
							while (true) {
								if (xntf.bWaiting) {
									break;
								}
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							ts1 = pls.GetNextString();
							m = pls.GetNextInt();
							GmProtocol.pt.set_Head();
							xntf.ResetSever(ts1, m);

							// The state stack is rebuilt with the game state (2000) under a
							// waiting state (11).
							XStat.x_stat.ResetStat(); // XSTAT重新加载
							XStat.x_stat.PushStat(2000);
							XStat.x_stat.PushStat(11);

							// The intro guide dialog is offered once; the record counter stops it
							// from repeating.
							if (XRecordFast.iQQSay == 0) {
								ExtHelp.Initex("欢迎来到七国，我是琴清，下面我将带您熟悉游戏" + "#e" + "#cff0000老玩家可在系统设置关闭引导", 0, 1, "普通引导", 0, 2, "语音引导", 1, 1,
										"确定");
								XRecordFast.iQQSay++;
							}

							// On first launch a screen mode is chosen from the device size. A
							// 1280-wide screen below 1600x960, for example, gets iScreenLS =
							// 512000/1280 = 400 and mode 0. Later launches reuse the saved mode.
							if (XRecordFast.bFirstOpen) {
								if (GmConfig.SYSW >= 1600 && GmConfig.SYSH >= 960) {
									SystemOperate.SetScreenMode(3);
								} else if (GmConfig.SYSW >= 1280) {
									SystemOperate.iScreenLS = (int) (640 * 800) / GmConfig.SYSW;
									SystemOperate.SetScreenMode(0);
								} else if (GmConfig.SYSW >= 800 && GmConfig.SYSH >= 480) {
									SystemOperate.SetScreenMode(1);
								} else {
									SystemOperate.SetScreenMode(0);
								}
							} else {
								SystemOperate.SetScreenMode(SystemOperate.iScreenSet);
							}
							// Sends the near-role count setting to the server through the skill
							// request with id 100.
							GmProtocol.pt.s_UseSkill(100, SystemOperate.iNearRoleCount, 0, 0, 0, 0, 0);
						} else if (iInit == 5) {
							XStat.x_stat.PopStat(1);
							XStat.x_stat.PushStat(50);
							((Message1) XStat.x_stat.objstack[XStat.x_stat.iStatPoint]).sDetail = "进入失败，联系GM";
						}
						break;
					case 1100:
						PublicInterface.pi.OnReceive(pls);
						break;
					case 2000:
						// Map entry: the map id and a second int for LoadMap, then the player
						// position, which is also copied into iDx and iDy.
						int iM = pls.GetNextInt();
						int iX = pls.GetNextInt();
						GmMe.me.iX = pls.GetNextInt();
						GmMe.me.iY = pls.GetNextInt();
						GmMe.me.iDx = GmMe.me.iX;
						GmMe.me.iDy = GmMe.me.iY;
						Gameing.gameing.m_map.LoadMap(iM, iX, Gameing.gameing.me.iX, Gameing.gameing.me.iY);
						MapManager.mm.mapdata.sMapDetail = pls.GetNextString();

						Gameing.gameing.me.ChangeStat("站立");

						// Every one of the MAXMARK marks is reset to the current position and
						// facing, so no mark keeps a position from the old map.
						for (int i = 0; i < GmMe.MAXMARK; i++) {
							Gameing.gameing.me.iMarks[i][0] = Gameing.gameing.me.iX;
							Gameing.gameing.me.iMarks[i][1] = Gameing.gameing.me.iY;
							Gameing.gameing.me.iMarks[i][2] = Gameing.gameing.me.iFace8;
						}
						break;
					case 2001:
						GmMe.me.getinit(pls);
						break;
					case 2002:
						GmMe.me.GetBaseAtt(pls);
						break;
					case 2003:
						GmMe.me.getschoolskill(pls);
						break;
					case 2004:
						GmMe.me.getgovskill(pls);
						break;
					case 2005:
						GmMe.me.getgovxiu(pls);
						break;
					case 2006:
						GmMe.me.getflag(pls);
						break;
					case 2007:
						if (XStat.x_stat.LastStatType(0) == 3180)
							((SetTitle) XStat.x_stat.LastStat(0)).getlist(pls);
						break;
					case 2008:
						GmMe.me.sName = pls.GetNextString();
						break;
					case 2009:
						GmMe.me.GetExt(pls);
						break;
					case 2010:
						MyTrade.mt.tradestart(pls);
						break;
					case 2011:
						if (XStat.x_stat.iXStat == 3140)
							XStat.x_stat.PopStat(1);
						MyTrade.bCheckTradeing = false;
						break;
					case 2012:
						if (XStat.x_stat.iXStat == 3140)
							MyTrade.mt.tradeready(pls);
						break;
					case 2020:
						SingleChatFrame.chat.GetMessage(pls);
						break;
					case 2021:
						FriendList.flist.GetFriends(pls);
						break;
					case 2022:
						PrivateChatWatch.pcw.GetPrivateMessage(pls);
						break;
					// Same as 2000 but loaded through MapManager. It also frees every nearby-role
					// slot and turns a darkening fade (100 and up) into the lightening count-down,
					// so 108 becomes 8.
					case 2030:
						iM = pls.GetNextInt();
						iX = pls.GetNextInt();
						GmMe.me.iX = pls.GetNextInt();
						GmMe.me.iY = pls.GetNextInt();
						MapManager.mm.LoadMap(iM, iX, GmMe.me.iX, GmMe.me.iY);
						MapManager.mm.mapdata.sMapDetail = pls.GetNextString();

						GmMe.me.ChangeStat("站立");

						for (int i = 0; i < GmMe.MAXMARK; i++) {
							Gameing.gameing.me.iMarks[i][0] = Gameing.gameing.me.iX;
							Gameing.gameing.me.iMarks[i][1] = Gameing.gameing.me.iY;
							Gameing.gameing.me.iMarks[i][2] = Gameing.gameing.me.iFace8;
						}

						for (int i = 0; i < Gameing.iNearMax; i++)
							Gameing.gameing.nrs[i].bUseing = false;

						if (MapManager.mm.iMapChangeing >= 100)
							MapManager.mm.iMapChangeing -= 100;
						break;
					case 2031:
						int iX1 = pls.GetNextInt();
						int iY1 = pls.GetNextInt();
						// Move order: when the target differs from the current position, a
						// two-point path is built and walking starts, and any pending walk-to-NPC
						// target is cancelled.
						if (iX1 == GmMe.me.iX && iY1 == GmMe.me.iY)
							;
						else {
							MapManager.mm.mfy.iPath[0][0] = GmMe.me.iX;
							MapManager.mm.mfy.iPath[0][1] = GmMe.me.iY;
							MapManager.mm.mfy.iPath[1][0] = iX1;
							MapManager.mm.mfy.iPath[1][1] = iY1;
							MapManager.mm.mfy.iPathDeep = 2;
							MapManager.mm.vbk.iGoToNpcFlag = -1;
							MapManager.mm.vbk.iGoToNpcId = -1;
							GmMe.me.start(MapManager.mm.mfy.iPath, MapManager.mm.mfy.iPathDeep);
						}
						break;
					case 2032:
						// Nearby-role updates: a list of role ids ended by an id of 0 or less. An
						// id reuses its own slot if it has one, else takes the first free slot,
						// else overwrites slot 0.
						boolean bNew;
						int m1 = 0;
						int iRid = pls.GetNextInt();
						NearRole pnr;
						int i;
						int k;
						while (iRid > 0) {
							bNew = false;
							for (i = 0; i < Gameing.iNearMax; i++)
								if (Gameing.gameing.nrs[i].bUseing && Gameing.gameing.nrs[i].iRid == iRid)
									break;
							if (i >= Gameing.iNearMax) {
								for (i = 0; i < Gameing.iNearMax; i++)
									if (Gameing.gameing.nrs[i].bUseing == false)
										break;
								if (i >= Gameing.iNearMax)
									i = 0;
								bNew = true;
								Gameing.gameing.nrs[i].bUseing = true;
								Gameing.gameing.nrs[i].iRid = iRid;
								Gameing.gameing.nrs[i].iPopoDelay = 0;
								Gameing.gameing.nrs[i].sTitle = "";
								Gameing.gameing.nrs[i].iFollowPid = 0;
								Gameing.gameing.nrs[i].iFollowTid = 10000;
							}
							pnr = Gameing.gameing.nrs[i];
							// From here i holds the flag byte, not the slot index; each set bit
							// means a group of fields follows, read in bit order.
							i = pls.GetNextByte();
							if ((i & 1) != 0) {
								pnr.iDx = pls.GetNextShort();
								pnr.iDy = pls.GetNextShort();
							}
							if ((i & 2) != 0) {
								pnr.iFighting = pls.GetNextByte();
							}
							if ((i & 4) != 0) {
								pnr.iIsLeader = pls.GetNextByte();
							}
							if ((i & 8) != 0) {
								pnr.sName = pls.GetNextString();
								// Sex and race share one byte as tens and units, so 12 gives sex 1
								// and race 2.
								k = pls.GetNextByte();
								pnr.iSex = k / 10;
								pnr.iRace = k % 10;
								pnr.bsc = true;
							}
							if ((i & 16) != 0) {
								pnr.iDFaceTo = pls.GetNextByte();
							}
							if ((i & 32) != 0) {
								// Sub-flags: 1 means selling, followed by a shop name; 2 means
								// VIP; 4 means a change-type short follows.
								k = pls.GetNextByte();
								if ((k & 1) == 0) {
									pnr.iIsSelling = 0;
								} else {
									pnr.iIsSelling = 1;
									pnr.sSellName = pls.GetNextString();
								}
								if ((k & 2) == 0)
									pnr.iIsVip = 0;
								else
									pnr.iIsVip = 1;
								if ((k & 4) == 0)
									pnr.iDChangeType = 0;
								else
									pnr.iDChangeType = pls.GetNextShort();
							}
							if ((i & 64) != 0) {
								pnr.iDMountsTid = pls.GetNextShort();
								k = pls.GetNextInt();
								// Only the last four digits of the weapon int are kept. The level
								// short packs school and level, so 3045 gives school 3, level 45.
								pnr.iDWeapTid = k % 10000;
								pnr.bwc = true;
								k = pls.GetNextShort();
								pnr.iSchoolId = k / 1000;
								pnr.iLev = k % 1000;
								pnr.sTitle = pls.GetNextString();

								pnr.iFollowPid = pls.GetNextInt();
								pnr.iFollowTid = pls.GetNextShort();
								pnr.sFollowName = pls.GetNextString();
							}
							// A new role jumps straight to its destination and facing instead of
							// moving there.
							if (bNew) {
								pnr.iX = pnr.iDx;
								pnr.iY = pnr.iDy;
								pnr.SetMarks();
								pnr.iFaceTo = pnr.iDFaceTo;
								pnr.bfc8 = true;
							}
							// 角色离开视野
							if ((i & 128) != 0) {
								// The slot is freed only after its flagged fields were read, which
								// keeps the packet stream aligned.
								pnr.bUseing = false;
								m1++;
								if (bNew)
									sop1("m error");
							}

							iRid = pls.GetNextInt();
						}
						break;
					case 2035:
						// A leading 0 means no team and nothing more is read; otherwise
						// MAXTEAMOLE-1 more ids and a formation byte follow.
						GmMe.me.iTeamRid[0] = pls.GetNextInt();
						if (GmMe.me.iTeamRid[0] != 0) {
							for (i = 1; i < GmMe.MAXTEAMOLE; i++) {
								GmMe.me.iTeamRid[i] = pls.GetNextInt();
							}
							GmMe.iTeamZhen = pls.GetNextByte();
						}
						break;
					case 2036:
						// 0 adds a join request from the given id; 1 passes the packet to the
						// invite handler.
						int update = pls.GetNextByte();
						if (update == 0)
							Gameing.gameing.me.AddTeamRequest(pls.GetNextInt());
						else if (update == 1) {
							Gameing.gameing.me.BeInvite(pls);
						}
						break;
					case 2034:
						{
							// Position reset: both path points are the new position with depth 1,
							// so no walk follows.
							int iSetX = pls.GetNextInt();
							int iSetY = pls.GetNextInt();
							GmMe.me.iX = iSetX;
							GmMe.me.iY = iSetY;
							MapManager.mm.mfy.iPath[0][0] = GmMe.me.iX;
							MapManager.mm.mfy.iPath[0][1] = GmMe.me.iY;
							MapManager.mm.mfy.iPath[1][0] = GmMe.me.iX;
							MapManager.mm.mfy.iPath[1][1] = GmMe.me.iY;
							MapManager.mm.mfy.iPathDeep = 1;
							GmMe.me.ChangeStat("站立");
						}
						break;
					case 2040:
						MyGoods.mg.GetGoods(pls);
						break;
					case 2041:
						MyGoods.mg.UpdateOneGoods(pls);
						break;
					case 2043:
						MySell.ms.InitSell(pls);
						break;
					case 2044:
						MySell.ms.IndexSell(pls);
						break;
					case 2045:
						MyBuy.mb.IndexBuy(pls);
						break;
					case 2046:
						TmpGoods.getgoods(pls);
						break;
					case 2050:
						MyPets.mp.GetPets(pls);
						break;
					case 2051:
						MyPets.mp.UpdateOnePet(pls);
						break;
					case 2052:
						MyPets.mp.GetPetBaseAtt(pls);
						break;
					case 2056:
						PetStoreFrame.Open(pls);
						break;
					case 2060:
						MapManager.mm.vbk.getnpc(pls);
						break;
					case 2061:
						MySelect.ms.InitDialog(pls);
						break;
					case 2062:
						MapManager.mm.vbk.npctalk(pls);
						break;
					case 2063:
						MapManager.mm.vbk.clearnpc(pls);
						break;
					case 2064:
						NpcShop.ns.FreshGoods(pls);
						break;
					case 2065:
						MapManager.mm.vbk.npcmove(pls);
						break;
					case 2066:
						IngotMall.OPEN(pls);
						break;
					case 2069:
						int ix, iy, direct;
						ix = pls.GetNextInt();
						iy = pls.GetNextInt();
						direct = pls.GetNextByte();
						String sFiles = pls.GetNextString();
						int iRa, iG;
						iRa = pls.GetNextInt();
						iG = pls.GetNextInt();

						FireworksEffect.fe.AddFireworks(ix, iy, direct, sFiles, iRa, iG);
						break;
					case 2070:
						MyMission.m.getmissionindex(pls);
						break;
					case 2071:
						MyMission.m.getmissiondetail(pls);
						break;
					case 2072:
						MyMission.m.cleanclientmission(pls);
						break;
					case 2080:
						MyGov.mg.initmygov(pls);
						break;
					case 2081:
						// Makes sure the apply screen is on top before filling it.
						if (XStat.x_stat.iXStat != 4001)
							XStat.x_stat.PushStat(4001);

						ApplyForGov afg = (ApplyForGov) XStat.x_stat.LastStat(0);
						afg.ResetList(pls);
						break;
					case 2083:
						// Government data goes to whichever of the two screens is open, and is
						// ignored when neither is.
						if (XStat.x_stat.iXStat == 4002) {
							GovFrame gf = (GovFrame) XStat.x_stat.LastStat(0);
							gf.getgovdata(pls);
						} else if (XStat.x_stat.LastStatType(0) == 4005) {
							MemberDetail md = (MemberDetail) XStat.x_stat.LastStat(0);
							md.getgovdata(pls);
						}
						break;
					case 2085:
						MapManager.mm.mapdata.sMapDetail = pls.GetNextString();
						break;
					case 2088:
						MyGov.mg.govoperateframe(pls);
						break;
					case 2090:
						ExtLearnSkill.Open(pls);
						break;
					case 2093:
						// The waiting state and then state 3080 are popped if on top, and the
						// watch screen (3070) is pushed unless it is already there.
						if (XStat.x_stat.LastStatType(0) == 10)
							XStat.x_stat.PopStat(1);
						if (XStat.x_stat.LastStatType(0) == 3080)
							XStat.x_stat.PopStat(1);
						if (XStat.x_stat.LastStatType(0) != 3070)
							XStat.x_stat.PushStat(3070);
						((WatchOn) XStat.x_stat.LastStat(0)).InitData(pls);
						break;
					case 2094:
						// The first string read is overwritten by the data block that follows the
						// title.
						NoviceHelp.sDetail = pls.GetNextString();
						NoviceHelp.sTitle = pls.GetNextString();
						pls.GetNextData();
						NoviceHelp.sDetail = pls.DataToString();
						break;
					case 2100:
						MyMounts.mm.UpdateOneMounts(pls);
						break;
					case 2150:
						MyLand.ml.Init(pls);
						break;
					case 2151:
						MyLand.bShowBlock = true;
						break;
					case 2152:
						PlantFrame.Open(pls);
						break;
					case 2153:
						LandFrame.Open(pls);
						break;
					case 2202:
						XFight.ft.getfightdata(pls);
						break;
					case 2203:
						XFight.ft.bFightFinished = true;
						break;
					case 2204:
						XFight.ft.getfightflag(pls);
						break;
					case 2205:
						// Fight start: states are popped until 2000, 2400 or 2200 is current, any
						// map fade and path are cancelled, and the steering wheel is unlocked once
						// the fight is set up.
						while (XStat.x_stat.iXStat != 2000 && XStat.x_stat.iXStat != 2400 && XStat.x_stat.iXStat != 2200)
							XStat.x_stat.PopStat(1);
						MapManager.mm.iMapChangeing = 0;
						MapManager.mm.mfy.iPathDeep = 0;
						GmMe.me.ChangeStat("站立");
						XFight.ft.InitFight(pls);
						SteeringWheel.sw.bLocked = false;
						break;
					case 2206:
						XFight.ft.updatefat(pls);
						break;
					case 2301:
						NoviceQuestionList.getquestion(pls);
						break;
					case 2302:
						NoviceCheckAnswer.getanswer(pls);
						break;
					case 2303:
						PromptActivity.Open(pls);
						break;
					case 2304:
						DayAttend.Open(pls);
						break;
					case 2305:
						BeginersGuide.bg.InitGuideFromSever(pls);
						break;
					case 2306:
						ExtHelp.Init(pls);
						break;
					case 2400:
						MyFuBen.OpenCreate(pls);
						break;
					case 2401:
						MyFuBen.OpenManage(pls);
						break;
					case 2402:
						MyFuBen.OpenApply(pls);
						break;
					case 2403:
						MyFuBen.GetStat(pls);

						// The only place bInitFinished is set.
						bInitFinished = true;
						break;
					case 2404:
						MyFuBen.GetTarget(pls);
						break;
					case 2408:
						FubenMall.OPEN(pls);
						break;
					case 2500:
						MyFT.mft.iFTid = pls.GetNextInt();
						MyFT.mft.iFTJob = pls.GetNextInt();
						break;
					case 2501:
						FTFrame.Open(pls);
						break;
					case 2502:
						FTApply.Open(pls);
						break;
					case 2503:
						FTMember.Open(pls);
						break;
					case 2504:
						FTAgree.Open(pls);
						break;
					case 2505:
						FTRank.Open(pls);
						// 继续读取后续数据
					case 2506:
						FTRank.readFTInfo(pls);
						break;
					case 2600:
						String sMes = pls.GetNextString();
						EasyMessage.easymsg.AddMessage(sMes);
						// A server message also closes a pending waiting state (10); 2600
						// additionally ends any map fade.
						if (XStat.x_stat.iXStat == 10)
							XStat.x_stat.PopStat(1);
						MapManager.mm.iMapChangeing = 0;
						break;
					case 2601:
						sMes = pls.GetNextString();
						FrameMessage.fm.Open(sMes);
						if (XStat.x_stat.iXStat == 10)
							XStat.x_stat.PopStat(1);
						break;
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// The report names the message id that was being handled.
			GmProtocol.pt.s_ClientExp("消息:" + sid + "异常a");
		} catch (final Throwable t) {
			t.printStackTrace();
			GmProtocol.pt.s_ClientExp("消息:" + sid + "异常b");
		}
	}
}
