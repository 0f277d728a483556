/*
 * Queues up to 24 incoming private messages in the singleton pcw and shows them one at a time.
 * GetPrivateMessage reads a packet into AddMessage, which inserts at index 0, marks whether the
 * sender is a friend, and logs the line to temp chats and PrivateChatRecord. ShowMessage takes the
 * oldest entry, at iMessageCount-1, into the display fields and reports its session to the server.
 * Draw and ProcTouch then act only while bShow is set.
 */
package melvitra.mgm.gameing.chat.privatechat;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.GmMe;

public class PrivateChatWatch{
	public static int MAXMESSAGE = 24;
	public static PrivateChatWatch pcw = new PrivateChatWatch(); 	
	
	M3DFast renderer;
	
	PrivateMessage pvms[] = new PrivateMessage[MAXMESSAGE];
	public int iMessageCount;
	public boolean bShow;
	
	int iW,iH;
	int iX,iY;
	
	XButton btn_detail; 	
	XButton btn_watch; 
	XButton btn_reply; 	
	XButton btn_close; 
	
	public boolean bFriend;
	public int iRid;
	public String sName,sTime,sDetail;
	
	private PrivateChatWatch()
	{
		renderer = M3DFast.xm3f;	
		for(int i=0;i<MAXMESSAGE;i++)
			pvms[i] = new PrivateMessage();
		iMessageCount = 0;

		bShow = false;

		iW= 400;	iH = 240;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_detail = new XButton(GmPlay.xani_ui);
		btn_detail.InitButton("大按钮2");
		btn_detail.sName = "记录";

		btn_watch = new XButton(GmPlay.xani_ui);
		btn_watch.InitButton("统一中按钮2");
		btn_watch.sName = "查看";
		

		btn_reply = new XButton(GmPlay.xani_ui);
		btn_reply.InitButton("统一中按钮2");
		btn_reply.sName = "回复";
		

		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("大按钮2");
		btn_close.sName = "关闭";
		
	}
	
	public void GetPrivateMessage(PackageTools ptools)
	{
		// The read order must follow the packet layout: session, rid, name, time, detail.
		int iSession = ptools.GetNextInt();
		int iRid = ptools.GetNextInt();
		String sName = ptools.GetNextString();
		String sTime = ptools.GetNextString();
		String sDetail = ptools.GetNextString();
		AddMessage(iSession,iRid,sName,sTime,sDetail);
		// The flash stays on until ShowMessage empties the queue.
		FriendList.flist.bPrivateChatFlash = true;
		return;
	}
	
	public void AddMessage(int session,int rid,String name,String time,String detail)
	{

		// When full, the count drops to 23, so the shift overwrites slot 23 and the oldest message
		// is lost; the count returns to 24.
		if(iMessageCount>=MAXMESSAGE)
			iMessageCount = MAXMESSAGE-1;
		for(int i=iMessageCount;i>0;i--)
		{
			// Slots are preallocated, so fields are copied; moving references would leave two
			// slots sharing one object.
			pvms[i].copyfrom(pvms[i-1]);
		}
		pvms[0].iSession = session;
		pvms[0].iRid = rid;
		pvms[0].sName = name;
		pvms[0].sTime = time;
		pvms[0].sDetail = detail;
		pvms[0].bFriend = false;
		for(int i=0;i<FriendList.MAXFRIEND;i++)
		{
			if(FriendList.flist.friends[i].bUseing)
			{
				if(FriendList.flist.friends[i].iRid==rid)
				{
					pvms[0].bFriend = true;
					break;
				}
			}
		}
		iMessageCount++;		

		FriendList.flist.AddTmpChat(rid, name, detail);
		// The line is logged with the sender as fromid and the player as toid, the reverse of
		// PrivateChat's send.
		PrivateChatRecord.AddChatRecord(rid,GmMe.me.iRid,name, detail);
		return;
	}

	public void ShowMessage()
	{
		if(iMessageCount>0)
		{
			// The highest index holds the oldest message, since new ones go in at 0, so messages
			// are shown first in, first out.
			iRid = pvms[iMessageCount-1].iRid;
			sName = pvms[iMessageCount-1].sName;
			sTime = pvms[iMessageCount-1].sTime;
			sDetail = pvms[iMessageCount-1].sDetail;
			bFriend = pvms[iMessageCount-1].bFriend;
			GmProtocol.pt.s_ReviewPrivateChat(pvms[iMessageCount-1].iSession);
			bShow = true;	
			iMessageCount--;		
			if(iMessageCount<=0)
				FriendList.flist.bPrivateChatFlash = false;
		}
		return;
	}	
	
	public boolean ProcTouch(int msg,int x,int y)
	{
		// While hidden, the touch passes through; while shown, every touch is consumed.
		if(bShow==false) return false;
		
		if(btn_watch.ProcTouch(msg, x, y))
		{
			if(btn_watch.bCheck())
			{
				GmProtocol.pt.s_WatchOn(0, iRid, 0,"");
			}
		}
		
		if(btn_reply.ProcTouch(msg, x, y))
		{
			if(btn_reply.bCheck())
			{
				// Reply opens the compose dialog with type 0 for this sender and hides the popup.
				PrivateChat.OpenChat(0,iRid,sName);
				bShow= false;
			}

		}
		if(msg==3)
		{
			if(XDefine.bInRect(x, y, iX, iY, iW, iH)==false)
			{
				bShow = false;
				return false;
			}
			return true;	
		}
		return true;
	}

	public void Draw()
	{		
		if(bShow==false)return;
		
		// Layout and button positions are set here each frame; the constructor does not position
		// the buttons.
		iW= 400;	iH = 240;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_watch.Move(iX+20,iY+iH-60,70,40);
		btn_reply.Move(iX+iW-70-20,iY+iH-40-20,70,40);
		btn_close.Move(iX+iW-90,iY+10,80,50);
		
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		renderer.DrawTextEx(iX+20,iY+20, "发送者:"+sName, -16777216, 30, 101, 1.0f, 1.0f, 0, 1, 1);
		if(bFriend)
			renderer.DrawTextEx(iX+iW-20,iY+20, "好友", -16711936, 30, 101, 1.0f, 1.0f, 0, -3, 1);
		else
			renderer.DrawText_2(iX+iW-20,iY+20, "陌生人", -65536, 40, 101, 1.0f, 1.0f, 0, -3, 1,
				2,-16744193);
		renderer.DrawTextEx(iX+20,iY+20+30, ""+sTime, -16777216, 20, 101, 1.0f, 1.0f, 0, 1, 1);
		
		DrawMode.Frame1_BR(iX+20, iY+70, iW -40, iH -70-70);
		btn_watch.Draw();
		btn_reply.Draw();
		FormatString.fs.Format(sDetail, iW -50, 25);
		FormatString.fs.Draw(iX+20+5,iY+70+5);			
		return;
	}
}
