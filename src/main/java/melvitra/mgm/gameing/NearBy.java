/*
 * Shows a popup for acting on nearby characters. Callers fill it with Add, giving each entry a
 * type, a name and an object: type 1 carries a GmMe, and types 2, 3 and 4 carry a NearRole. Draw
 * runs each frame and shows either the list of entries or, once iOperatePoint picks one, an action
 * panel of buttons for it. ProcTouch selects a row on msg 3 and turns button presses into protocol
 * requests or other screens. Draw records the list bounds in x1..y2 and ProcTouch reuses them, so
 * hit tests follow the last drawn frame. Clear empties the list, which hides the popup because
 * Draw and ProcTouch both do nothing with zero entries.
 */
package melvitra.mgm.gameing;

import config.GmConfig;
import config.XDefine;

import engine.control.XButton;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.chat.privatechat.PrivateChat;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.GiveGoods;
import melvitra.mgm.gameing.me.shop.MyBuy;
import melvitra.mgm.gameing.me.shop.MySell;

public class NearBy {
	/**
	 * Starting anchor at three quarters across and a quarter down; Draw moves OFFX to five eighths
	 * of the width whenever the list is non-empty.
	 */
	public int OFFX = GmConfig.SCRW/4*3;
	public int OFFY = GmConfig.SCRH/4*1;
	public static int MAXSELECTCOUNT = 15;
	/**
	 * Entries are allocated once here and reused; Add overwrites their fields rather than creating
	 * new ones.
	 */
	public SelectList[] sls = new SelectList[MAXSELECTCOUNT];
	public int iSelectCount;
	/**
	 * Row under the most recent touch, or -1; Draw paints it red.
	 */
	public int iSelectPoint;
	/**
	 * Index of the entry whose action panel is shown; -1 means the list is shown instead.
	 */
	public int iOperatePoint;//操作选择项
	
	XButton[] btn_operate;
	
	public NearBy(){
		for(int i=0;i<MAXSELECTCOUNT;i++){
			sls[i] = new SelectList();
		}
		iSelectCount = 0;
		
		// Sixteen buttons, two per row, each 80x50: button i sits in column i%2 and row i/2, so
		// button 5 lands at OFFX+130, OFFY+150.
		btn_operate = new XButton[16];
		for(int i=0;i<16;i++){
			btn_operate[i] = new XButton(GmPlay.xani_ui);
			btn_operate[i].Move(OFFX+50+(i%2)*80, OFFY+50+(i/2)*50, 80, 50);
			btn_operate[i].InitButton("附近操作按钮");
			btn_operate[i].sName = "无无";
		}
	}
	
	/**
	 * With the count at zero, Draw renders nothing and ProcTouch returns false, so this closes the
	 * popup.
	 */
	public void Clear(){
		iSelectCount = 0;
		iSelectPoint = -1;
		iOperatePoint = -1;
	}
	
	/**
	 * Entries past MAXSELECTCOUNT are dropped without notice; point's class must match type for
	 * the casts in Draw and ProcTouch.
	 */
	public void Add(int type,String name,Object point){
		if(iSelectCount<MAXSELECTCOUNT){
			sls[iSelectCount].type = type;
			sls[iSelectCount].name = name;
			sls[iSelectCount].point = point;
			iSelectCount ++;
		}
	}
	
	/**
	 * The bBuying guard stops a second start request while a purchase is open; local buy state is
	 * set before the request goes out.
	 */
	public void OpenMyBuy(String sSellName,int iRid){
		if(!MyBuy.mb.bBuying){
			MyBuy.mb.InitBuy(iRid, sSellName);
			GmProtocol.pt.s_StartBuy(iRid);
		}
	}

	
	/**
	 * Bounds of the list frame, set by Draw and used by ProcTouch for hit tests.
	 */
	int x1,x2,y1,y2;
	public void Draw(){
		// Row width of 160 px, the same width ProcTouch tests against.
		int sw = 400*2/5;
		if(iSelectCount>0){
			OFFX = GmConfig.SCRW/8*5;
			OFFY = GmConfig.SCRH/4*1;
			// Buttons are moved every frame because OFFX and OFFY were just recomputed.
			for(int i=0;i<16;i++){
				btn_operate[i].Move(OFFX+50+(i%2)*80, OFFY+50+(i/2)*50, 80, 50);
			}
			
			// A lone entry is chosen without showing the list; a type 3 entry opens its purchase
			// at once and empties the popup.
			if(iSelectCount==1){
				iOperatePoint = 0;
				if(sls[iOperatePoint].type==3){
					NearRole nr = (NearRole)sls[iOperatePoint].point;
					OpenMyBuy(nr.sSellName,nr.iRid);
					iSelectCount = 0;
					return ;
				}
			}
			
			//选择列表
			if(iOperatePoint==-1){
				x1 = OFFX + 100;
				y1 = OFFY ;
				// Padding of 20 plus the 160 row width; the height is 20 plus 30 per row, so 3
				// entries give 110.
				x2 = x1 + 10+10+sw;
				y2 = y1 + 10+10+iSelectCount*30;
				DrawMode.Frame2_MD(x1 - 5, y1 - 5,x2-x1 + 10, y2-y1 + 10 );
				// Clipping keeps long names inside the frame; NoClip below restores full drawing.
				M3DFast.xm3f.SetViewClip(x1, y1, x2, y2);
				for(int i=0;i<iSelectCount;i++){
					// Even rows get a translucent band, and the selected row is painted opaque red
					// over it.
					if(i%2==0)M3DFast.xm3f.FillRect_2D(x1+10, y1+10+i*30, x1+10+sw, y1+10+i*30+30,0x30000000);
					if(iSelectPoint==i)M3DFast.xm3f.FillRect_2D(x1+10, y1+10+i*30, x1+10+sw, y1+10+i*30+30,0xffff0000);
					if(sls[i].type==2){
						M3DFast.xm3f.DrawTextEx(x1+10, y1+10+i*30+2, "[队]" + sls[i].name, 0xff000000, 25, 101, 1f, 1f, 0, -1, -1);
					}
					else{
						M3DFast.xm3f.DrawTextEx(x1+10, y1+10+i*30+2, sls[i].name, 0xff000000, 25, 101, 1f, 1f, 0, -1, -1);
					}
				}
				M3DFast.xm3f.NoClip();
				return ;
			}
			
			//开始具体操作
			switch(sls[iOperatePoint].type){
			case 1:{
				GmMe me = (GmMe)sls[iOperatePoint].point;
				// Portrait frame is race*2+sex; for example, race 1 and sex 0 give frame 2.
				GmPlay.xani_ui.DrawAnima(OFFX-10, OFFY-10, "头像", me.iRace*2+me.iSex);
				GmPlay.xani_ui.DrawAnimaEx(OFFX+50, OFFY-10, "附近操作框",
						0, 101, 1f, 1f, 0, 0, 0);
				M3DFast.xm3f.DrawTextEx(OFFX+60, OFFY-5, me.sName, 0xffffffff, 25, 101, 1f, 1f, 0, -1, -1);
				M3DFast.xm3f.DrawTextEx(OFFX+60, OFFY+25, "ID:" + me.iRid, 0xffffffff, 20, 101, 1f, 1f, 0, -1, -1);
				btn_operate[0].sName = "组队";
				btn_operate[0].Draw();
				btn_operate[1].sName = "摆摊";
				btn_operate[1].Draw();
			}
				break;
			case 2:
			case 4:{
				NearRole nr = (NearRole)sls[iOperatePoint].point;
				GmPlay.xani_ui.DrawAnima(OFFX-10, OFFY-10, "头像", nr.iRace*2+nr.iSex);
				GmPlay.xani_ui.DrawAnimaEx(OFFX+50, OFFY-10, "附近操作框",
						0, 101, 1f, 1f, 0, 0, 0);
				M3DFast.xm3f.DrawTextEx(OFFX+60, OFFY-5, nr.sName, 0xffffffff, 25, 101, 1f, 1f, 0, -1, -1);
				M3DFast.xm3f.DrawTextEx(OFFX+60, OFFY+25, "ID:" + nr.iRid, 0xffffffff, 20, 101, 1f, 1f, 0, -1, -1);
				// Type 2 entries, also tagged in the list, label the first button differently from
				// type 4.
				if(sls[iOperatePoint].type==2)
					btn_operate[0].sName = "入队";
				else
					btn_operate[0].sName = "组队";
				btn_operate[0].Draw();
				btn_operate[1].sName = "好友";
				btn_operate[1].Draw();
				btn_operate[2].sName = "发送";
				btn_operate[2].Draw();
				btn_operate[3].sName = "给予";
				btn_operate[3].Draw();
				btn_operate[4].sName = "攻击";
				btn_operate[4].Draw();
				btn_operate[5].sName = "查看";
				btn_operate[5].Draw();
				btn_operate[6].sName = "交易";
				btn_operate[6].Draw();
			}
				break;
			}
		}
	}
	
	public boolean ProcTouch(int msg,int x,int y){
		if(iSelectCount<=0)return false;
		if(iOperatePoint==-1){
			// The hovered row is recomputed on every touch message, but only msg 3 commits it as
			// the chosen entry.
			iSelectPoint = -1;
			for(int i=0;i<iSelectCount;i++){
				if(XDefine.bInRect(x, y, x1+10, y1+10+i*30, 400*2/5, 30)){
					iSelectPoint = i;
				}
			}
			if(iSelectPoint!=-1&&msg==3){
				iOperatePoint = iSelectPoint;
				if(sls[iOperatePoint].type==3){
					NearRole nr = (NearRole)sls[iOperatePoint].point;
					OpenMyBuy(nr.sSellName,nr.iRid);
					iSelectCount = 0;
					return true;
				}
			}
			// Touches inside the frame are consumed even when they miss every row; touches outside
			// fall through to false.
			if(XDefine.bInRect(x, y, x1, y1, x2-x1, y2-y1)){
				return true;
			}
		}
		else{//操作
			switch(sls[iOperatePoint].type){
			case 1:{
				// A button that takes the touch makes this return true; the action itself runs
				// only when bCheck reports a press.
				if(btn_operate[0].ProcTouch(msg,x,y)){
					if(btn_operate[0].bCheck()){
						GmMe me = (GmMe)sls[iOperatePoint].point;
						// The team request is sent only when the first team slot is 0.
						if(me.iTeamRid[0]==0){
							GmProtocol.pt.s_TeamOperate(0, 0, 0);
						}
						Clear();
					}
					return true;
				}
				if(btn_operate[1].ProcTouch(msg,x,y)){
					if(btn_operate[1].bCheck()){
						if(GmMe.me.iTeamRid[0]!=0){
							EasyMessage.easymsg.AddMessage("队伍中不能摆摊");
						}
						else{
							if(MySell.ms.bSelling){
								MySell.ms.bShow = true;
							}
							else{
								GmProtocol.pt.s_StartSell(0, 0, 0,"");
							}
						}
						Clear();
					}
					return true;
				}
			}
				break;
			case 2:
			case 4:{
				if(btn_operate[0].ProcTouch(msg,x,y)){
					if(btn_operate[0].bCheck()){
						NearRole nr = (NearRole)sls[iOperatePoint].point;
						GmMe me = Gameing.gameing.me;
						// If the first team slot holds our own rid, op 6 is sent for the target;
						// if we have no team and the target is a leader, op 3 is sent; otherwise
						// no request is sent, but the popup still clears.
						if(me.iTeamRid[0]==me.iRid){
							GmProtocol.pt.s_TeamOperate(6, nr.iRid, 0);
						}
						else if(me.iTeamRid[0]==0&&nr.iIsLeader==1){
							GmProtocol.pt.s_TeamOperate(3, nr.iRid, 0);
						}
						else{
							int iLeaderRid = me.iTeamRid[0];
						}
						Clear();
					}
					return true;
				}
				if(btn_operate[1].ProcTouch(msg,x,y)){
					if(btn_operate[1].bCheck()){
						NearRole nr = (NearRole)sls[iOperatePoint].point;
						GmProtocol.pt.s_FriendOperate(0, nr.iRid);
						Clear();
					}
					return true;
				}
				if(btn_operate[2].ProcTouch(msg,x,y)){
					if(btn_operate[2].bCheck()){
						NearRole nr = (NearRole)sls[iOperatePoint].point;
						PrivateChat.OpenChat(0, nr.iRid, nr.sName);
						Clear();
					}
					return true;
				}
				if(btn_operate[3].ProcTouch(msg,x,y)){
					if(btn_operate[3].bCheck()){
						// The lock and stall checks return early without Clear, so the panel stays
						// open and a message is shown.
						if(GmMe.me.bHaveLock&&GmMe.me.bLocked){
							EasyMessage.easymsg.AddMessage("未解锁不能给予");
							return true;
						}
						if(MySell.ms.bSelling){
							EasyMessage.easymsg.AddMessage("摆摊中不能给予");
							return true;
						}
						NearRole nr = (NearRole)sls[iOperatePoint].point;
						GiveGoods.GiveTo(nr.iRid, nr.sName);
						Clear();
					}
					return true;
				}
				if(btn_operate[4].ProcTouch(msg,x,y)){
					if(btn_operate[4].bCheck()){
						NearRole nr = (NearRole)sls[iOperatePoint].point;
						GmProtocol.pt.s_PK(nr.iRid);
						Clear();
					}
					return true;
				}
				if(btn_operate[5].ProcTouch(msg,x,y)){
					if(btn_operate[5].bCheck()){
						NearRole nr = (NearRole)sls[iOperatePoint].point;
						GmProtocol.pt.s_WatchOn(0, nr.iRid, 0,"");
						Clear();
					}
					return true;
				}
				if(btn_operate[6].ProcTouch(msg,x,y)){
					if(btn_operate[6].bCheck()){
						if(GmMe.me.bHaveLock&&GmMe.me.bLocked){
							EasyMessage.easymsg.AddMessage("未解锁不能交易");
							return true;
						}
						NearRole nr = (NearRole)sls[iOperatePoint].point;
						// Sends a trade request carrying only the target rid, with every other
						// argument zero.
						GmProtocol.pt.s_Trade(0, nr.iRid, 0, 0, 0, 0, 0, 0, 0, 0,0);
						Clear();
					}
					return true;
				}
			}
				break;
			}
		}
		// The touch was not consumed.
		return false;
	}
}
