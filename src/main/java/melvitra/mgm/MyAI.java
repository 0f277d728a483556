/*
 * Guides the player across maps to an NPC. InitLink turns link rows of de_chuan_song into a table
 * of source maps and their targets, FindNpc searches it depth-first for the shortest chain of maps
 * into last_path, and Draw, called each frame, walks to the link position toward each next map
 * until the NPC's map is reached, then walks to the NPC. Draw and ProcTouch also show a help icon
 * that opens a help screen.
 */
package melvitra.mgm;

import config.XDefine;

import engine.data.E_DATA;

import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.help.ExtHelp.ExtHelp;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.shop.MySell;

import map.MapManager;

public class MyAI {
	public static MyAI ma = new MyAI();
	public static int	iX, iY, iW, iH;//图标位置
	
	/**
	 * Row j holds a source map in column 0 and the maps it leads to in columns 1 onward;
	 * iMapLinkCount[j] counts column 0 too.
	 */
	public int[][] 	iMapLink;
	public int[] 	iMapLinkCount;
	public int 		iMapLinkSize;
	
	int[] 	tmp_path = new int[128];
	int[] 	last_path = new int[128];
	int 		pathlength;
	
	public boolean 	bFinding = false;
	public int 		iFindStat;
	public int[] 	iMapPath = new int[16];
	public int 		iFindPoint;
	
	public boolean 	bShowFind;
	public boolean 	bDown = false;
	
	public int		iDestMapId, iDestX, iDestY;
	public int		iDestNpcId;
	public String 	sDestDetail;
	
	public void InitLink() {
		iMapLink = new int[64][32];
		iMapLinkCount = new int[64];
		iMapLinkSize = 0;
		
		int s, e, i;
		
		// Only rows whose field 1 is 0 become links, from the map in field 2 to the map in field
		// 5. For rows (1,2) and (1,3) the result is row [1,2,3] with count 3.
		for(i=0; i<GmPlay.de_chuan_song.iDataCount; i++) {
			if(GmPlay.de_chuan_song.datas[i].intValue(1) != 0) continue;
			
			s = GmPlay.de_chuan_song.datas[i].intValue(2);
			e = GmPlay.de_chuan_song.datas[i].intValue(5);
			
			int j;
			for(j=0; j<iMapLinkSize; j++) {
				if(iMapLink[j][0] != s) continue;
				
				iMapLink[j][iMapLinkCount[j]] = e;
				iMapLinkCount[j] ++;
				break;
			}
			
			if( j >= iMapLinkSize) {
				iMapLink[iMapLinkSize][0] = s;
				iMapLink[iMapLinkSize][1] = e;
				iMapLinkCount[iMapLinkSize] = 2;
				iMapLinkSize ++;
			}	
		}
	}
	
	public void FindNpc(int npcid) {
		E_DATA pnpc = GmPlay.de_npc.fdata(npcid);
		if(pnpc == null) {
			EasyMessage.easymsg.AddMessage("目标NPC不能寻路");
			return;
		}
		
		iDestMapId = pnpc.intValue(4);//地图编号
		iDestX = pnpc.intValue(5);
		iDestY = pnpc.intValue(6);
		
		if(iDestMapId <= 0 || iDestX <= 0 || iDestY <= 0) {
			EasyMessage.easymsg.AddMessage("目标NPC不能寻路");
			return;
		}
		
		//当前地图是否允许寻路
		int i;
		for(i=0; i<iMapLinkSize; i++) {
			GmPlay.sop1(iMapLink[i][0]+"============"+MapManager.mm.iCurrentMapId);
			if(iMapLink[i][0] == MapManager.mm.iCurrentMapId) break;
		}
		
		if(i >= iMapLinkSize) {
			EasyMessage.easymsg.AddMessage("你当前所在地图不能寻路");
			return;
		}
		
		MapManager.mm.vbk.iGoToNpcFlag = -1;
		if( MapManager.mm.iCurrentMapId == iDestMapId ) {
			bFinding = true;
			iFindStat = 0;
			iFindPoint = 0;
			last_path[0] = MapManager.mm.iCurrentMapId;
			last_path[1] = iDestMapId;
			pathlength = 2;
			MapManager.mm.vbk.iGoToNpcId = npcid;
		} else {
			// 999 marks no path yet; savepath lowers pathlength whenever _dig finds a shorter
			// chain, so a value below 999 means a route exists.
			pathlength = 999;
			_dig(MapManager.mm.iCurrentMapId, iDestMapId, 0);
			if(pathlength < 999) {
				bFinding = true;
				iFindStat = 0;
				iFindPoint = 0;
				MapManager.mm.vbk.iGoToNpcId = npcid;
			}
		}
	}
	
	/**
	 * deep is the number of maps in tmp_path; a chain replaces last_path only when strictly
	 * shorter, so among equal lengths the first one found is kept.
	 */
	void savepath(int deep){
		if( deep < pathlength){
			for(int i=0; i<deep; i++) last_path[i] = tmp_path[i];
			pathlength = deep;
		}
		GmPlay.sop1("path-------------start----------------");
		for(int i=0; i<deep; i++){
			GmPlay.sop1(""+tmp_path[i]);
		}
		GmPlay.sop1("path--------------end---------------");
	}
	/**
	 * Writes smap at tmp_path[deep] and skips maps already on the current chain. A direct link to
	 * dmap ends the search from smap at once, since no other chain through smap can be shorter.
	 */
	void _dig(int smap, int dmap, int deep){
		GmPlay.sop1(smap + "==" + deep);
		
		int i;
		for( i=0; i<iMapLinkSize; i++){
			if( iMapLink[i][0] != smap ) continue;
			
			for( int j=1; j<iMapLinkCount[i]; j++){
				tmp_path[deep] = smap;
				if( iMapLink[i][j] == dmap ){
					tmp_path[deep+1] = dmap;
					savepath(deep+2);
					return;
				}
				
				int t;
				for( t=0; t<deep; t++){ if( tmp_path[t] == iMapLink[i][j] ) break;}
				
				if( t<deep ) continue;
				_dig(iMapLink[i][j], dmap, deep+1);
			}
		}
	}
	
	public void Draw() {
		if(ExtHelp.iHead <= 0 || XRecordFast.iExtHelp == 3) {
			bShowFind = false;
		} else {
			iX = 0;
			iY = 180;
			iW = 60;
			iH = 60;
			
			GmPlay.xani_ui4.DrawAnima(iX, iY, "琴清头像", 0);
			bShowFind = true;
		}
		
		if( !bFinding ) return;
		
		// With last_path [1,4,7] on map 1, one frame moves iFindPoint to 1; the next sees map 1 is
		// not 4, walks to the link and sets state 1; on map 4 state returns to 0 and the point
		// advances, until map 7 triggers the walk to the NPC.
		switch(iFindStat) {
		case 0://正在寻路
			if( MapManager.mm.iCurrentMapId == iDestMapId) {
				to_pos(iDestX, iDestY);
				bFinding = false;
				break;
			}
			
			if( MapManager.mm.iCurrentMapId == last_path[iFindPoint] ) {
				iFindPoint ++;
			} else {
				if( map_to_map(MapManager.mm.iCurrentMapId, last_path[iFindPoint] )) {
					iFindStat = 1;
				} else {
					EasyMessage.easymsg.AddMessage("未找到路径");
					bFinding = false;
				}
			}
			break;
		case 1://正在传送

			if(MapManager.mm.iCurrentMapId == last_path[iFindPoint] ) {
				iFindStat = 0;
			}
			
			break;
		}
		
	}
	/**
	 * This walks to the position in fields 3 and 4 of the first matching link. It returns false
	 * when no link matches or the walk cannot start.
	 */
	boolean map_to_map( int mid1, int mid2) {
		int i;
		int j, k;
		for(i=0; i<GmPlay.de_chuan_song.iDataCount; i++) {
			if( GmPlay.de_chuan_song.datas[i].intValue(1) != 0 ) continue;
			if( GmPlay.de_chuan_song.datas[i].intValue(2) != mid1 ) continue;
			if( GmPlay.de_chuan_song.datas[i].intValue(5) != mid2 ) continue;
			
			j = GmPlay.de_chuan_song.datas[i].intValue(3);
			k = GmPlay.de_chuan_song.datas[i].intValue(4);
			if(!walk_to(j, k)) return false;
			break;
		}

		// The break keeps i below the row count, so reaching the count means no row linked mid1 to
		// mid2.
		if( i>=GmPlay.de_chuan_song.iDataCount) return false;
	 
		return true;
	}
	void to_pos(int x, int y){
		walk_to(x, y);
	}
	private boolean walk_to(int x, int y){
		if(MySell.ms.bSelling) {
			EasyMessage.easymsg.AddMessage("摆摊中不能行走");
			return false;
		}
		// Only a player outside a team or leading it plans a path, and the path must pass findway
		// and then checkagain before GmMe.me.start receives it.
		if((GmMe.me.iTeamRid[0] == 0 || GmMe.me.iTeamRid[0] == GmMe.me.iRid) && MapManager.mm.mfy.findway(GmMe.me.iX, GmMe.me.iY, x, y)) {
			GmPlay.sop("check again start");
			if(MapManager.mm.mfy.checkagain()) {
				GmMe.me.start(MapManager.mm.mfy.iPath, MapManager.mm.mfy.iPathDeep);
				return true;
			}
			else
				GmPlay.sop("check again end2");
		}
		// A team member does not walk: it waits while the leader takes the team on.
		return GmMe.me.iTeamRid[0] != 0 && GmMe.me.iTeamRid[0] != GmMe.me.iRid;
	}
	
	
	/**
	 * Touches inside the icon are consumed. msg 1 sets bDown and msg 3 clears it, so help opens
	 * only when both land on the shown icon; msg 3 outside also clears bDown.
	 */
	public boolean ProcTouch(int msg, int x, int y) {
		if(XDefine.bInRect(x, y, iX, iY, iW, iH)) {
			if(msg == 1)
				bDown = true;
			if(bShowFind && bDown && msg == 3) {
				ExtHelp.iPrev = ExtHelp.iTall;
				ExtHelp.eh = (ExtHelp)XStat.x_stat.PushStat(3340);
				ExtHelp.PreviousHelp();
			}
			if(msg == 3)
				bDown = false;
			return true;
		}
		
		if(msg == 3)
			bDown = false;
		return false;
	}
}
