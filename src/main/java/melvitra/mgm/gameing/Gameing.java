/*
 * Main in-game scene. The constructor makes itself the static instance, opens the map project and
 * builds a fixed pool of nearby-role slots. Each frame, Draw renders the map layers, the player,
 * the live pooled roles and the overlay panels. During a fight it draws the fight scene and its
 * panels instead. ProcTouch offers a touch to panels in a fixed priority order and stops at the
 * first one that takes it. A touch no panel takes selects roles or sell stalls under the finger,
 * or else starts the player walking toward it.
 */
package melvitra.mgm.gameing;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.TouchManager;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FireworksEffect;
import melvitra.mgm.GmPlay;
import melvitra.mgm.MyAI;
import melvitra.mgm.gameing.chat.SingleChatFrame;
import melvitra.mgm.gameing.chat.privatechat.FriendList;
import melvitra.mgm.gameing.chat.privatechat.PrivateChatWatch;
import melvitra.mgm.gameing.fast.FastButton;
import melvitra.mgm.gameing.fast.SteeringWheel;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.fight.AutoFightFrame;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.help.GamePost;
import melvitra.mgm.gameing.help.LoginGift;
import melvitra.mgm.gameing.help.MySelect;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.TmpGoods;
import melvitra.mgm.gameing.me.shop.MyBuy;
import melvitra.mgm.gameing.me.shop.MySell;

import map.DrawBuffer;
import map.MapManager;

public class Gameing extends BaseClass{

	XAnima pani;
	M3DFast pm3f;
	public PackageTools pls;
	
	public MapManager m_map;
	public DrawBuffer m_dbf;
	
	public GmMe me;

	public static AnimaAction aa_xy;
	
	public NearRole[] nrs;
	public int iNearRoleCount;//当前使用中的附近角色数
	/**
	 * Pool size. nrs is allocated with this many slots, and every scan loops up to it.
	 */
	public static int iNearMax = 50;
	/**
	 * Set to 1 when a tap tries to start a walk and counted down once per Draw, so at most one
	 * walk request runs between frames.
	 */
	public static int iFindWayOnce = 0;
	
	public static Gameing gameing;

	public NearBy nb;
	
	AnimaAction aa_pos;
	AnimaAction aa_network;
	
	public Gameing(XAnima ani){
		gameing = this;
		pani = ani;
		pm3f = ani.pm3f;
		
		pls = new PackageTools(512*1024);
		
		m_map = MapManager.mm;
		m_map.OpenProject("maps", pls);
		
		m_dbf = DrawBuffer.dbf;

		me = GmMe.me;
		me.iX = 50;
		me.iY = 50;

		// Slots are created once and reused. A slot counts only while bUseing is set, so every
		// lookup skips free slots even if they still hold old data.
		nrs = new NearRole[iNearMax];
		for(int i = 0; i < iNearMax; i++){
			nrs[i] = new NearRole();
		}
		
		nb = new NearBy();
		
		//地图UI
		aa_pos = GmPlay.xani_ui.InitAnimaWithName("地图坐标", null);
		aa_network = GmPlay.xani_ui.InitAnimaWithName("网络状况", null);
		aa_xy = GmPlay.xani_ui2.InitAnimaWithName("坐标数字", null);
	}
	
	/**
	 * Linear scan that returns the first live slot with this rid, or null if there is none.
	 */
	public NearRole findnrs(int rid){
		for(int i = 0; i < iNearMax; i++){
			if(nrs[i].bUseing && nrs[i].iRid == rid){
				return nrs[i];
			}
		}
		return null;
	}
	public void ClearPopo(){
		for(int i = 0; i < iNearMax; i++){
			if(nrs[i].bUseing){
				nrs[i].iPopoDelay = 0;
			}
		}
	}
	/**
	 * Exact, case-sensitive name match through compareTo; returns null when no live slot matches.
	 */
	public NearRole findnrsbyname(String name){
		for(int i = 0; i < iNearMax; i++){
			if(nrs[i].bUseing && nrs[i].sName.compareTo(name) == 0){
				return nrs[i];
			}
		}
		return null;
	}
	public void DrawMapUI(){
		int j = GmPlay.xntf.NetBusy();
		// Five network icons, 20 px apart. The icon for i=j+n shows frame 0 below 5, i-4 from 5 to
		// 8, and 4 from 9 up. For example, j=3 gives i=3..7, so the frames are 0,0,1,2,3.
		for(int i = j; i < j+5; i++){
			int k = 0;//灭
			if(i<5){
				k = 0;//灭
			}else if(i<9){
				k = i - 4;
			}else{
				k = 4;//亮
			}
			aa_network.iFrame = (short)k;
			GmPlay.xani_ui.DrawAnima(((i-j)*20), 0, aa_network);
		}
		GmPlay.xani_ui.DrawAnima(0, 0, aa_pos);
		pm3f.DrawText_2(50, 7, MapManager.mm.mapdata.sMapDetail, 0xffffffff, 16, 101, 1f, 1f, 0, 0xfffffffe, 0, 1, 0xff000000);
		
		//绘制坐标
		GmPlay.xani_ui2.DrawAnima(25+25, 50-10, aa_xy.iAnimaPoint, 10);
		DrawXY(25, 50-10, GmMe.me.iX/16);
		DrawXY(50+25, 50-10, GmMe.me.iY/16);
	}
	/**
	 * Draws num as up to three digit frames, 10 px apart, centred on x. For example, 123 draws 1
	 * at x-10, 2 at x and 3 at x+10.
	 */
	public void DrawXY(int x, int y, int num){
		if(num < 10){
			GmPlay.xani_ui2.DrawAnima(x, y, aa_xy.iAnimaPoint, num);
		}else if(num < 100){
			GmPlay.xani_ui2.DrawAnima(x-5, y, aa_xy.iAnimaPoint, num/10);
			GmPlay.xani_ui2.DrawAnima(x + 5, y, aa_xy.iAnimaPoint, num%10);
		}else{
			GmPlay.xani_ui2.DrawAnima(x-10, y, aa_xy.iAnimaPoint, num/100);
			GmPlay.xani_ui2.DrawAnima(x, y, aa_xy.iAnimaPoint, (num/10)%10);
			GmPlay.xani_ui2.DrawAnima(x+10, y, aa_xy.iAnimaPoint, num%10);
		}
	}
	@Override
	public void Draw() {
		// The map is positioned on the player before any layer is drawn, so the offsets used later
		// in this frame match.
		if(MapManager.mm.bMapLoaded){
			m_map.mto(me.iX, me.iY);
		}
		
		if(MapManager.mm.bMapLoaded){
			m_map.DrawGround();
		}
		
		// In a fight, the map scene below is also drawn only while iFightStat is 300 and
		// iAlphaEffect is still under the screen width. Otherwise the frame ends after the fight
		// panels.
		if(XFight.bFighting){
			MapManager.mm.iMapChangeing = 0;
			//战斗
			if(MapManager.mm.bMapLoaded){
				m_map.DrawMiddleDirect();
			}
			XFight.ft.Draw();
			
			SingleChatFrame.chat.Draw();
			PrivateChatWatch.pcw.Draw();
			
			DrawMapUI();
			
			AutoFightFrame.aff.Draw();
			me.TeamFollow();
			
			if(XFight.ft.iAlphaEffect < GmConfig.SCRW && XFight.ft.iFightStat == 300){
				//继续绘制地图场景
			}else{
				return;
			}
		}
		
		// Cleared before DrawMiddle refills it, so SortAndDraw draws only this frame's entries.
		m_dbf.ClearBuffer();
		
		if(MapManager.mm.bMapLoaded){
			m_map.DrawMiddle(m_dbf);//先绘制非阻挡
		}
		
		me.Draw();
		me.next(m_map.mfy.iPath, m_map.mfy.iPathDeep);//同步路径，以及行走判断
		
		if(GmConfig.bDebug){
			// Debug view of the path, joining consecutive points shifted to screen space. Fewer
			// than two points draw nothing.
			for(int i = 1; i < m_map.mfy.iPathDeep; i++){
				M3DFast.xm3f.DrawLine(MapManager.mm.iOffx + m_map.mfy.iPath[i][0],
					MapManager.mm.iOffy + m_map.mfy.iPath[i][1], 
					MapManager.mm.iOffx + m_map.mfy.iPath[i-1][0],
					MapManager.mm.iOffy + m_map.mfy.iPath[i-1][1], 0xffff0000);
			}
			if(MapManager.mm.bMapLoaded){
				MapManager.mm.mfy.Draw();
			}
		}
		
		me.TeamFollow();
		
		// Recounted from zero each frame as each live slot is moved and drawn.
		iNearRoleCount = 0;
		for(int i = 0; i < iNearMax; i++){
			if(nrs[i].bUseing){
				nrs[i].Go();
				nrs[i].Draw();
				iNearRoleCount ++;
			}
		}

		m_dbf.SortAndDraw();//绘制阻挡
		
		FireworksEffect.fe.Draw();
		
		if(MapManager.mm.bMapLoaded){
			m_map.DrawSky();//天空
		}
		
		me.DrawUI();
		DrawMapUI();
		
		nb.Draw();
		
		SingleChatFrame.chat.Draw();
		SteeringWheel.sw.Draw();
		FastButton.fb.Draw();
		FriendList.flist.Draw();
		PrivateChatWatch.pcw.Draw();
		
		// Counts down the walk-request guard set in ProcTouch.
		if(iFindWayOnce > 0){
			iFindWayOnce--;
		}
		
		// Draw order is layer order, so panels drawn later here appear above earlier ones.
		if(MySell.ms.bSelling){
			MySell.ms.Draw();
		}
		if(MyBuy.mb.bBuying){
			MyBuy.mb.Draw();
		}
		
		m_map.vbk.mapdialog.Draw();
		MySelect.ms.Draw();

		TmpGoods.Draw();
		
		MyAI.ma.Draw();
		
		AutoFightFrame.aff.Draw();
		
		GamePost.gp.Draw();
		LoginGift.lg.Draw();
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y) {

		// Touch goes to the top-most panels first, and each true result ends handling.
		if(LoginGift.lg.ProcTouch(msg, x, y)){
			return true;
		}else if(GamePost.gp.ProcTouch(msg, x, y)){
			return true;
		}else if(AutoFightFrame.aff.ProcTouch(msg, x, y)){
			return true;
		}else if(XFight.bFighting){
			if(PrivateChatWatch.pcw.ProcTouch(msg, x, y)){
				return true;
			}else if(SingleChatFrame.chat.ProcTouch(msg, x, y)){
				return true;
			}else{
				XFight.ft.ProcTouch(msg, x, y);
				if(XFight.ft.iFightStat >= 100){
					if(FriendList.flist.ProcTouch(msg, x, y)){
						
					}	
				}
				return true;
			}
		}else if(MyAI.ma.ProcTouch(TouchManager.tm.procing.iTouchStat, TouchManager.tm.procing.iX, TouchManager.tm.procing.iY)){
			return true;
		}else if(TmpGoods.ProcTouch(msg, x, y)){
			return true;
		}else if(MySelect.ms.ProcTouch(msg, x, y)){
			return true;
		}else if(m_map.vbk.mapdialog.ProcTouch(msg, x, y)){
			return true;
		}else if(MyBuy.mb.bBuying){
			MyBuy.mb.ProcTouch(msg, x, y);
			return true;
		}else if(MySell.ms.bSelling && MySell.ms.bShow){
			MySell.ms.ProcTouch(msg, x, y);
			return true;
		}else{
			int ox = MapManager.mm.iOffx;
			int oy = MapManager.mm.iOffy;

			if(PrivateChatWatch.pcw.ProcTouch(msg, x, y)){
				return true;
			}else if(me.ProcTouch_AttFrame(msg, x, y)){
				return true;
			}else if(FriendList.flist.ProcTouch(msg, x, y)){
				return true;
			}else if(FastButton.fb.ProcTouch(msg, x, y)){
				return true;
			}else if(SteeringWheel.sw.ProcTouch(msg, x, y)){
				return true;
			}else if(SingleChatFrame.chat.ProcTouch(msg, x, y)){
				return true;
			}else if(me.ProcTouch(msg, x, y)){
				return true;
			}else if(nb.ProcTouch(msg, x, y)){
				return true;
			}else{
				// An NPC hit wins over role picking. Otherwise, roles whose body animation covers
				// the tap are added as type 2 if leader and 4 if not, but only when roles are
				// shown or the role is a teammate.
				boolean bNpcDraw = false;
				if(MapManager.mm.vbk.GoToNpc(x - m_map.iOffx, y - m_map.iOffy)){
					bNpcDraw = true;
					nb.Clear();
				}

				
				if(!bNpcDraw){
					nb.Clear();
					boolean bSelling = MySell.ms.bSelling;
					for(int i = 0; i < iNearMax; i++){
						if(nrs[i].bUseing &&	(SystemOperate.bShowRole||GmMe.me.bInTeam(nrs[i].iRid))){
							if(GmPlay.xani_role[nrs[i].iRace*2+nrs[i].iSex].bInAnima(
									nrs[i].aa_body,
									nrs[i].iX+ox, nrs[i].iY+oy, 
									x, y)){
								if(nrs[i].iIsLeader == 1){
									nb.Add(2,nrs[i].sName, nrs[i]);
								}else{
									nb.Add(4,nrs[i].sName, nrs[i]);
								}
							}
						}
					}
					if(SystemOperate.bShowSell){
						// Each sell label is a box iSellWidth wide and 40 high, centred on the
						// role and starting 140 px above it.
						for(int i = 0; i < iNearMax; i++){
							if(nrs[i].bUseing && 
									XDefine.bInRect(
											x,y,
											nrs[i].iX+ox-nrs[i].iSellWidth/2,
											nrs[i].iY+oy-140,
											nrs[i].iSellWidth,
											40) && nrs[i].iIsSelling == 1){
								nb.Add(3,nrs[i].sSellName, nrs[i]);
							}
						}
					}
				}
	
				MyAI.ma.bFinding = false;
				// A walk starts only with nothing selected, no pending request and no active
				// selling. Only a solo player or team leader (iTeamRid[0] is 0 or own rid) moves.
				if(nb.iSelectCount == 0 && iFindWayOnce <= 0 && !MySell.ms.bSelling){
					iFindWayOnce = 1;
					//如果是队长，就移动自己
					if(me.iTeamRid[0] == 0 || me.iTeamRid[0] == me.iRid){
						bNpcDraw = false;
						// A tap on an NPC moves the target to the NPC's stored position.
						if(!bNpcDraw && MapManager.mm.vbk.GoToNpc(x - m_map.iOffx, y - m_map.iOffy)){
							bNpcDraw = true;
							x = MapManager.mm.vbk.iNpcX+m_map.iOffx;
							y = MapManager.mm.vbk.iNpcY+m_map.iOffy;
						}
						if(m_map.mfy.findway(me.iX, me.iY, x-m_map.iOffx, y-m_map.iOffy)){
							if(m_map.mfy.checkagain()){
								if(!bNpcDraw){
									// A plain ground tap clears any pending go-to-NPC target.
									MapManager.mm.vbk.iGoToNpcFlag = -1;
									MapManager.mm.vbk.iGoToNpcId = -1;
								}
								me.start(m_map.mfy.iPath, m_map.mfy.iPathDeep);
							}
						}else{
							SteeringWheel.sw.bLocked = true;
							// With no path found, the wheel locks at its centre plus the tap's
							// offset from the player on screen. For example, a tap 60 px right of
							// the player gives iLockX = sw.iX+60.
							SteeringWheel.sw.iLockX = (x-(MapManager.mm.iOffx+GmMe.me.iX))+SteeringWheel.sw.iX;
							SteeringWheel.sw.iLockY = (y-(MapManager.mm.iOffy+GmMe.me.iY))+SteeringWheel.sw.iY;
							SteeringWheel.sw.bAutoRun = true;
						}
					}
				}
			}
		}
		// Map taps return false even when a walk was started.
		return false;
	}

}
