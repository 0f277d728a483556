/*
 * Shows the team roster in a centred panel and handles touches on it. Open reads a member list
 * from a packet into the view for state 4103. It pushes that state and allocates ten entries only
 * when the view is not already current. ProcTouch sets iPoint, the selected row, and starts a kick
 * confirmation; Draw later polls Confirm1 and sends the kick. Sending a kick and the
 * application-list button both require MyFT to report a team id above 0 and job 0.
 */
package melvitra.mgm.gameing.fteam.member;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.chat.privatechat.PrivateChat;
import melvitra.mgm.gameing.fteam.MyFT;

public class FTMember extends BaseClass {
	_FTMEMBER[] ftmember;
	int iMemberCount;
	int iPoint;
	XAnima anim;
	M3DFast renderer;
	int iW,iH,iX,iY;
	XButtonEx1 btn_watch;
	XButtonEx1 btn_message;
	XButtonEx1 btn_kick;
	XButtonEx1 btn_agree;
	XButtonEx1 btn_close;
	public static void Open(PackageTools packetBuffer){
		FTMember ftm = null;
		// Reusing the open view means a refresh does not stack a second copy.
		if(XStat.x_stat.iXStat == 4103){
			ftm = (FTMember)XStat.x_stat.oCurrentView;
		}else{
			ftm = (FTMember)XStat.x_stat.PushStat(4103);
			ftm.ftmember = new _FTMEMBER[10];
			for(int i=0;i<10;i++){
				ftm.ftmember[i] = new _FTMEMBER();
			}
		}
		// The count is clamped to 0..10 so it cannot index past the array. Fields are read in a
		// fixed order that must match the packet: int rid, byte online, string name, int job, int
		// tick, int maxtick.
		int count = packetBuffer.GetNextByte();
		if(count < 0) count = 0;
		if(count > ftm.ftmember.length) count = ftm.ftmember.length;
		ftm.iMemberCount = count;
		for(int i=0;i<ftm.iMemberCount;i++){
			ftm.ftmember[i].rid = packetBuffer.GetNextInt();
			ftm.ftmember[i].online = packetBuffer.GetNextByte();
			ftm.ftmember[i].name = packetBuffer.GetNextString();
			ftm.ftmember[i].job = packetBuffer.GetNextInt();
			ftm.ftmember[i].tick = packetBuffer.GetNextInt();
			ftm.ftmember[i].maxtick = packetBuffer.GetNextInt();
		}
		// Clearing the selection keeps a stale index from pointing at a changed or dropped member.
		ftm.iPoint = -1;
	}
	public FTMember(XAnima anim){
		this.anim = anim;
		this.renderer = anim.pm3f;
		iW = 400;
		iH = 420;
		// Centres the 400x420 panel; on a 1280x720 screen iX is 440 and iY is 150.
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_watch = new XButtonEx1(GmPlay.xani_ui3);
		// Watch and message form the upper row at iY+iH-115; kick and application list sit below
		// at iY+iH-65.
		btn_watch.Move(iX+20, iY+iH-50-15-50,117,40);
		btn_watch.InitButton("统一按钮1");
		btn_watch.sName = "查看";
		btn_message = new XButtonEx1(GmPlay.xani_ui3);
		btn_message.Move(iX+iW-117-20, iY+iH-50-15-50,117,40);
		btn_message.InitButton("统一按钮1");
		btn_message.sName = "群邮";
		btn_kick = new XButtonEx1(GmPlay.xani_ui3);
		btn_kick.Move(iX+20, iY+iH-50-15,117,40);
		btn_kick.InitButton("统一按钮1");
		btn_kick.sName = "踢出";
		btn_agree = new XButtonEx1(GmPlay.xani_ui3);
		btn_agree.Move(iX+iW-117-20, iY+iH-50-15,117,40);
		btn_agree.InitButton("统一按钮1");
		btn_agree.sName = "申请列表";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20,60,60);
		btn_close.InitButton("统一关闭按钮");
	}
	@Override
	public void Draw(){
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		renderer.DrawText_2(iX+iW/2, iY+15, "战队成员", 0xffffc800, 40, 101, 1.0f, 1.0f, 0, -2, 0,2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, 240);
		// Rows are 20 pixels apart from iY+80, the same pitch ProcTouch hit-tests; members with
		// online 0 are drawn grey.
		for(int i=0;i<iMemberCount;i++){
			if(i == iPoint) renderer.FillRect_2D(iX+40, iY+80+i*20, iX+iW-40, iY+80+i*20+20, 0xff0000ff);
			int c = 0xffffffff;
			if(ftmember[i].online == 0) c = 0xff808080;
			renderer.DrawTextEx(iX+40, iY+80+i*20, (i+1)+"."+ftmember[i].name, c, 20, 101, 1.0f, 1.0f, 0, 0, 0);
			renderer.DrawTextEx(iX+iW/2+20, iY+80+i*20, ftmember[i].tick+"/"+ftmember[i].maxtick, c, 20, 101, 1.0f, 1.0f, 0, -2, 0);
			if(ftmember[i].job == 0)	renderer.DrawTextEx(iX+iW-40, iY+80+i*20, "队长", c, 20, 101, 1.0f, 1.0f, 0, -3, 0);
			else	if(ftmember[i].job == 1)renderer.DrawTextEx(iX+iW-40, iY+80+i*20, "副队长", c, 20, 101, 1.0f, 1.0f, 0, -3, 0);
			else	renderer.DrawTextEx(iX+iW-40, iY+80+i*20, "队员", c, 20, 101, 1.0f, 1.0f, 0, -3, 0);
		}
		btn_close.Draw();
		if(iPoint>=0 && iPoint<iMemberCount) btn_watch.Draw();
		btn_message.Draw();
		if(MyFT.mft.iFTid>0 && MyFT.mft.iFTJob==0) {
			if(iPoint>=0 && iPoint<iMemberCount) btn_kick.Draw();
			btn_agree.Draw();
			// Confirm1.end is polled every frame. A confirmed kick sends operation 6 with the
			// selected rid, and only if iPoint is still in range.
			if(Confirm1.end(Confirm1.CONFIRM_FTKICK) && Confirm1.bConfirm) if(iPoint>=0 && iPoint<iMemberCount)
				GmProtocol.pt.s_FTOperate(6,ftmember[iPoint].rid,0);
		}
	}
	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		// The first button that takes the touch returns true. The agree button pops this view
		// before requesting the application list.
		if(MyFT.mft.iFTid>0 && MyFT.mft.iFTJob==0 && btn_agree.ProcTouch(msg, x, y)){
			if(btn_agree.bCheck()){
				XStat.x_stat.PopStat(1);
				GmProtocol.pt.s_GetApply(0);
			}
			return true;
		}else if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}else if(iPoint>=0 && iPoint<iMemberCount){
			if(btn_watch.ProcTouch(msg, x, y)){
				if(btn_watch.bCheck()){
					GmProtocol.pt.s_WatchOn(0,ftmember[iPoint].rid, 0,"");
				}
				return true;
			}
			else if(btn_kick.ProcTouch(msg, x, y)){
				if(btn_kick.bCheck()){
					// Nothing is sent here; Draw acts on the confirmation result.
					Confirm1.start(Confirm1.CONFIRM_FTKICK, "是否确定将"+ftmember[iPoint].name+"("+ftmember[iPoint].rid+")踢出战队？");
				}
				return true;
			}
		}
		// This branch does not return, so the same touch still reaches the selection logic below.
		if(btn_message.ProcTouch(msg, x, y)){
			if(btn_message.bCheck()){
				PrivateChat.OpenChat(0, 10001, "战队群邮");
				EasyMessage.easymsg.AddMessage("发送收取1万现金");
			}
		}
		// All ten slots are tested, so iPoint can land past iMemberCount; Draw and the buttons
		// bound-check it. A touch outside the list clears the selection.
		if(XDefine.bInRect(x,y,iX+20, iY+60, iW-40, iH-160)){
			for(int i=0;i<10;i++){
				if(XDefine.bInRect(x,y,iX+40,iY+80+i*20, iW-40,20)){
					iPoint = i;
				}
			}
		}else{
			iPoint = -1;
		}
		// Any touch on the panel counts as handled.
		return XDefine.bInRect(x,y, iX, iY, iW, iH);
	}

}
