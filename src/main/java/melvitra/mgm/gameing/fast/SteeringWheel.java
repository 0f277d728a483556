/*
 * Draws an on-screen steering wheel and turns touches on it into player walking. ProcTouch locks
 * the wheel when a touch lands within 80 pixels of its centre and tracks the finger in
 * iLockX/iLockY. Draw counts iLockTime per call, aims a 50-unit step from the player toward the
 * finger, asks the path finder for a route, then draws the knob. Both do nothing while
 * SystemOperate.iWheel is 1.
 */
package melvitra.mgm.gameing.fast;

import config.GmConfig;
import config.XDefine;

import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.chat.SingleChatFrame;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.shop.MySell;

import map.FindWay;
import map.MapManager;

public class SteeringWheel {

	public static SteeringWheel sw=new SteeringWheel();

	public boolean bLocked;
	public int iLockTime, iLockX, iLockY;
	public int iX, iY, iW=160, iH=160;
	M3DFast m3dFast=M3DFast.xm3f;

	public boolean bAutoRun;
	

	SteeringWheel() {
	}

	public void Draw() {
		if(SystemOperate.iWheel==1){
		      return;
		}
		iX=iW/2;
		// The centre sits half a wheel above the chat frame's height, but never less than 110
		// pixels above the screen bottom.
		iY=GmConfig.SCRH-SingleChatFrame.chat.iModifyH-iH/2;
		if(SingleChatFrame.chat.iModifyH<110){
			iY=GmConfig.SCRH-110-iH/2;
		}
		GmPlay.xani_ui.DrawAnima(iX, iY, "\u65b9\u5411\u76d8",0);
		int ix=0, iy=0;
		if (bLocked) {
			iLockTime++;
			int dis = XDefine.llength(iLockX, iLockY, iX, iY);
			float dia = XDefine.GetAngleXY(iLockX, iLockY, iX, iY);

			ix = (int) (Math.cos(dia * Math.PI / 180) * 50);
			iy = (int) (Math.sin(dia * Math.PI / 180) * 50);
			// only the team leader (or a player without a team) moves by the wheel
			if(Gameing.iFindWayOnce<=0){
				Gameing.iFindWayOnce++;
				if(GmMe.me.iTeamRid[0]==0 || GmMe.me.iTeamRid[0]==GmMe.me.iRid ){
					if (MapManager.mm.mfy.findway1(
							GmMe.me.iX,
							GmMe.me.iY, GmMe.me.iX
									+ ix,
							GmMe.me.iY + iy)){
						// auto run stops when the path is blocked
						if(FindWay.bAutoBoom && bAutoRun){ 
							bAutoRun = false;
							bLocked = false;
							GmPlay.xani_ui.DrawAnima(iX, iY, "\u65b9\u5411\u76d8",1);
							return;
						}
						if(MapManager.mm.mfy
								.checkagain()) {
							MapManager.mm.vbk.iGoToNpcFlag=-1;
							MapManager.mm.vbk.iGoToNpcId=-1;
							GmMe.me.start(
									MapManager
											.mm.mfy.iPath,
									MapManager
											.mm.mfy.iPathDeep);
						}
					}else if(bAutoRun){// no path found: auto run stops
						bAutoRun = false;
						bLocked = false;
						GmPlay.xani_ui.DrawAnima(iX, iY, "\u65b9\u5411\u76d8",1);
						return;
					}
				}
			}
			// The knob is clamped to radius 50: a touch 120 pixels right of centre draws it at
			// iX+50, one 30 pixels right at iX+30.
			if (dis > 50) {
				ix = (int) (Math.cos(dia * Math.PI / 180) * 50);
				iy = (int) (Math.sin(dia * Math.PI / 180) * 50);
			} else {
				ix = iLockX - iX;
				iy = iLockY - iY;
			}
		}
		if(bAutoRun){
			ix=0;
			iy=0;
		}
		GmPlay.xani_ui.DrawAnima(iX+ix, iY+iy, "\u65b9\u5411\u76d8",1);
	}

	public boolean ProcTouch(int t_status, int t_x, int t_y) {
		boolean ret_val=false;
		if(MySell.ms.bSelling){
			return false;
		}
		if(SystemOperate.iWheel==1){
		      return false;
		}
		// 1 = touch down, 2 = drag, 3 = touch up
		if(t_status==1){
			if(bAutoRun){
				bAutoRun = false;
				bLocked = false;
			}

			if (XDefine.llength(t_x, t_y, iX, iY) <= 80) {
				iLockTime = 0;
				bLocked = true;
				iLockX = t_x;
				iLockY = t_y;
			}
		}
		if (bLocked && !bAutoRun) {
			if(t_status==2){
				iLockX = t_x;
				iLockY = t_y;
			}
			// Release unlocks if held six or more frames or lifted inside the 80-pixel circle; the
			// event is consumed either way.
			if(t_status==3){
				if (iLockTime >= 6
						|| XDefine.llength(t_x, t_y, iX, iY) <= 80)
					bLocked = false;
				ret_val=true;
			}else{
				ret_val=true;
			}
		}
		return ret_val;
	}
}
