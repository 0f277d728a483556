/*
 * Runs a slide-in side panel, toggled by a button at the right screen edge, that lists nearby
 * roles, online friends, offline friends and recent temporary chat partners. Draw runs every
 * frame: it recomputes the layout, advances the slide animation, draws the section headers and the
 * clipped list, and applies scroll inertia. ProcTouch only records intent: it sets the section,
 * the selected row and one of the action flags. Draw later performs that action when it reaches
 * the selected row, then clears the flag. GetFriends fills the fixed friend pool from a server
 * packet and recounts the totals that ProcTouch uses for row hit-testing.
 */
package melvitra.mgm.gameing.chat.privatechat;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.shop.MySell;

import map.MapManager;

public class FriendList
{
	/**
	 * Size of the fixed friend pool; GetFriends stops reading a packet once every slot is in use.
	 */
	public static int MAXFRIEND=128;
	/**
	 * Capacity of the recent-chat list; once it is full, AddTmpChat pushes the oldest entry out of
	 * the last slot.
	 */
	static int MAXTEMPCHAT=16;
	
	/**
	 * Header labels indexed like iSectPoint: 0 nearby roles, 1 online friends, 2 offline friends,
	 * 3 temporary chats.
	 */
	static String []btnstr={"附近","在线","离线","临时",};
	public static FriendList flist=new FriendList();
	
	/**
	 * While set, the toggle button is replaced by the aa_mail animation, and tapping it shows the
	 * pending message through PrivateChatWatch instead of opening or closing the panel.
	 */
	public boolean bPrivateChatFlash=false;
	
	M3DFast renderer=M3DFast.xm3f;
	int iX,iY,iW,iH;//可视区域
	
	XButton btn_close;
	
	public boolean bShow=false;
	
	/**
	 * bOperate shows the action menu for the selected row; the flags below are requests set by
	 * ProcTouch and consumed by Draw on the frame it iterates over the selected row.
	 */
	public boolean bOperate=false;
	public boolean bSend=false;			//发送
	public boolean bWatch=false;		//查看
	public boolean bRecord=false;		//记录
	public boolean bRemove=false;		//删除	
	public boolean bFight=false;		//攻击
	public boolean bGo=false;			//前往
	public boolean bTeam=false;			//入队
	/**
	 * Recomputed every Draw; it is true only when the selected nearby role is a team leader, and
	 * it gates the join button.
	 */
	public boolean bCanTeam=false;
	/**
	 * Corners of the list viewport, set in Draw and reused by ProcTouch; iOy is kept as the
	 * unscrolled top.
	 */
	int iOx,iOy;
	int iDx,iDy;
	
	XButton []btn_section=new XButton[6];
	/**
	 * Open section, 0 to 3; headers up to this index stack at the top and the later ones sit at
	 * the bottom.
	 */
	int iSectPoint;
	int iScrollOff;
	/**
	 * Row height in pixels, also used as the font size for names.
	 */
	int iNameSize;
	/**
	 * Selected row counted over visible entries only, not an array index; -1 means no selection.
	 */
	int iSelectPoint;
	
	public MyFriends[]friends;
	int iOnLineFriendCount;
	int iOffLineFriendCount;
	int iBlackFriendCount;
	
	/**
	 * btn_chat0 is used while the panel is hidden and btn_chat1 while it is shown; Draw
	 * repositions both every frame.
	 */
	public XButton btn_chat0;
	public XButton btn_chat1;
	XButton []btn_operate;
	XButton []btn_ext;
	
	int iCbx;
	int iCby;
	
	boolean bOpening;
	boolean bCloseing;
	/**
	 * Slide offset from 0 to iW; the panel's left edge is SCRW-iModifyX.
	 */
	int iModifyX;
	
	/**
	 * bLocked means a press inside the list may turn into a drag; iLockY is where that press
	 * started.
	 */
	boolean bLocked;
	int iLockY;
	
	/**
	 * iModifyY is the live drag offset, iDragTime counts drag frames, iDragDelay is the fling
	 * speed and iOffY is the committed scroll (negative scrolls toward later rows).
	 */
	boolean bDrag;
	int iDragY;
	int iModifyY;
	int iDragTime;
	int iDragDelay;	
	int iOffY;
	
	/**
	 * Count of valid tmpchat entries, which are kept most recent first.
	 */
	int iTmpCount;
	TempChat[]tmpchat;

	AnimaAction aa_mail;
	
	FriendList()
	{

		int i;
		
		for(i=0;i<6;i++)
		{
			btn_section[i]=new XButton(GmPlay.xani_ui);
			btn_section[i].InitButton("好友列表按钮");
		}
		btn_section[0].sName="";
		btn_section[1].sName="";
		btn_section[2].sName="";
		btn_section[3].sName="";
		
		// Opens on the online-friends section with no row selected.
		iSectPoint=1;
		iScrollOff=0;
		iNameSize=20;
		iSelectPoint=-1;
		
		friends= new MyFriends[MAXFRIEND];
		for(i=0;i<MAXFRIEND;i++)
			friends[i]=new MyFriends();
		iOnLineFriendCount=0;
		iOffLineFriendCount=0;
		iBlackFriendCount=0;
		
		btn_chat0=new XButton(GmPlay.xani_ui);
		// iCbx and iCby are still 0 here; Draw moves both toggle buttons before drawing them.
		btn_chat0.Move(iCbx, iCby, 60, 60);
		btn_chat0.InitButton("打开好友");
		btn_chat0.bCheckByRect=true;
		btn_chat1=new XButton(GmPlay.xani_ui);
		btn_chat1.Move(iCbx, iCby, 60, 60);
		btn_chat1.InitButton("打开好友");
		btn_chat1.bCheckByRect=true;
		
		btn_operate=new XButton[4];
		btn_ext=new XButton[4];
		for(i=0;i<4;i++)
		{
			btn_operate[i]=new XButton(GmPlay.xani_ui);
			btn_operate[i].InitButton("亮蓝按钮");
			btn_ext[i]=new XButton(GmPlay.xani_ui);
			btn_ext[i].InitButton("亮蓝按钮");
		}
		
		btn_operate[0].sName="发送";
		btn_operate[1].sName="查看";
		btn_operate[2].sName="记录";
		btn_operate[3].sName="删除";
		
		btn_ext[0].sName="前往";
		btn_ext[1].sName="入队";
		btn_ext[2].sName="攻击";
		
		bOpening=false;
		bCloseing=false;
		iModifyX=0;
		
		bLocked=false;
		
		bDrag=false;
		iModifyY=0;
		iDragDelay=0;
		iOffY=0;
		
		iTmpCount=0;
		
		tmpchat=new TempChat[MAXTEMPCHAT];
		for(i=0;i<MAXTEMPCHAT;i++)
		{
			tmpchat[i]=new TempChat();
			// A zero iRid marks an empty slot; the temporary-chat loop in Draw stops at the first
			// one.
			tmpchat[i].iRid=0;
		}
		
		aa_mail=GmPlay.xani_ui2.InitAnimaWithName("私聊提示", null);
	}
	
	//删除临时聊天对象
	public void DelTmpChat(int rid)
	{
		// Closes the gap left by the first matching entry by shifting later entries up and
		// blanking the last slot. For example, [A,B,C] with count 3 becomes [A,C] with count 2
		// after removing B; the count is unchanged when rid is absent.
		for(int i=0;i<MAXTEMPCHAT;i++)
		{
			if(tmpchat[i].iRid==rid)
			{
				for(int j=i;j<MAXTEMPCHAT-1;j++)
				{
					tmpchat[j].iRid=tmpchat[j+1].iRid;
					tmpchat[j].sName=tmpchat[j+1].sName;
				}
				tmpchat[MAXTEMPCHAT-1].iRid=0;
				tmpchat[MAXTEMPCHAT-1].sName="";
				if(iTmpCount>0)
					iTmpCount--;
				return;
			}
		}
	}
	
	//添加临时聊天对象
	public void AddTmpChat(int rid,String name,String detail)
	{
		// Moves rid to the front. If rid is found at index i, entries 0..i-1 shift down one, the
		// name is refreshed and the count stays the same. Otherwise everything shifts down, slot
		// 15 is lost, and the count grows up to 16. detail is not read.
		for(int i=0;i<MAXTEMPCHAT;i++)
		{
			if(tmpchat[i].iRid==rid)
			{
				for(int j=i;j>0;j--)
				{
					tmpchat[j].iRid=tmpchat[j-1].iRid;
					tmpchat[j].sName=tmpchat[j-1].sName;
				}
				tmpchat[0].iRid=rid;
				tmpchat[0].sName=name;
				return;
			}
		}
		
		for(int j=MAXTEMPCHAT-1;j>0;j--)
		{
			tmpchat[j].iRid=tmpchat[j-1].iRid;
			tmpchat[j].sName=tmpchat[j-1].sName;
		}
		tmpchat[0].iRid=rid;
		tmpchat[0].sName=name;
		if(iTmpCount<MAXTEMPCHAT)
			iTmpCount++;
	}
	
	public void Draw()
	{
		// Panel is 176 pixels wide with a 10-pixel margin at the top and bottom; the 60x60 toggle
		// button is centred vertically on the right edge.
		iW=176;
		iH=GmConfig.SCRH-20;
		iX=GmConfig.SCRW-iW;
		iY=(GmConfig.SCRH-iH)/2;
		iCbx=GmConfig.SCRW-60;
		iCby=GmConfig.SCRH/2-30;
		
		if(bOpening)
		{
			// The panel slides a quarter of its width (44 pixels) per frame. Opening takes 4
			// frames. Closing goes 176, 132, 88, 44, 0, then -44, which clamps to 0, so bShow only
			// turns false on the fifth frame.
			iModifyX+=iW/4;
			if(iModifyX>=iW)
			{
				iModifyX=iW;
				bOpening=false;
			}
		}
		if(bCloseing)
		{
			iModifyX-=iW/4;
			if(iModifyX<0)
			{
				iModifyX=0;
				bCloseing=false;
				bShow=false;
			}
		}
		
		if(bShow)
		{
			// The toggle button shifts left with the slide so that it rides the panel's edge.
			btn_chat1.Move(iCbx-iModifyX, iCby, 60, 60);
			if(bPrivateChatFlash)
			{
				aa_mail.Draw(iCbx-iModifyX, iCby);
				aa_mail.NextFrame();
			}
			else
				btn_chat1.Draw();
		}
		else
		{
			btn_chat0.Move(iCbx-iModifyX, iCby, 60, 60);
			if(bPrivateChatFlash)
			{
				aa_mail.Draw(iCbx-iModifyX, iCby);
				aa_mail.NextFrame();
			}
			else
				btn_chat0.Draw();
		}
			
		if(!bShow)
			return;
		
		iX=GmConfig.SCRW-iModifyX;
		int ibx=0,iby=0;
		
		M3DFast.xm3f.FillRect_2D(iX, iY,iX+iW,iY+iH,0x80000000);
		int i;
		for (i=0;i<4;i++)
		{
			int x=iX,y;
			// Headers are spaced 35 pixels apart. With iSectPoint 1, headers 0 and 1 sit at the
			// top and headers 2 and 3 sit at iY+iH-70 and iY+iH-35, leaving the list between them.
			if(i<=iSectPoint)
				y=iY+5+i*35;
			else 
				y=iY+iH-140+i*35;
			btn_section[i].Move(x, y, 176, 30);

			btn_section[i].Draw();
			if(i==iSectPoint)
				GmPlay.xani_ui.DrawAnima(x, y+1, "好友小箭头", 0);
			else
				GmPlay.xani_ui.DrawAnima(x, y+1, "好友小箭头", 1);
			M3DFast.xm3f.DrawTextEx(x+40, y+2, FriendList.btnstr[i], -1,26,100,1,1,0,0,0);

			switch(i)
			{
			case 0:
				M3DFast.xm3f.DrawTextEx(iW+x-10, y+6, ""+Gameing.gameing.iNearRoleCount, -1,26,100,1,1,0,-3,0); 
				break;
			case 1:
				M3DFast.xm3f.DrawTextEx(iW+x-10, y+6, ""+iOnLineFriendCount, -1,26,100,1,1,0,-3,0); 
				break;
			case 2:
				M3DFast.xm3f.DrawTextEx(iW+x-10, y+6, ""+iOffLineFriendCount, -1,26,100,1,1,0,-3,0); 
				break;
			case 3:
				M3DFast.xm3f.DrawTextEx(iW+x-10, y+6, ""+iTmpCount, -1,26,100,1,1,0,-3,0); 
				break;
			}
		}	
		// The viewport runs from below the open header to 5 pixels above the next header; for
		// section 3 that is down to iY+iH-5.
		iOx=iX+5+18;
		iOy=iY+5+(iSectPoint+1)*35;
		iDx=iOx+132;
		iDy=iY+iH-140+(iSectPoint+1)*35-5;
		
		// The clip is set from the unscrolled bounds before the scroll is added to iOy, so rows
		// outside the viewport are cut off; iOy is restored after the loop.
		renderer.SetViewClip(iOx-60, iOy, iDx, iDy);
		iOy+=iModifyY+iOffY;
		int j=0;
		bCanTeam=false;
		switch (iSectPoint)
		{
		case 0:
		{
			// j numbers only in-use entries, matching the row numbering ProcTouch uses for
			// iSelectPoint.
			j=0;
			for(i=0;i<Gameing.iNearMax;i++)
			{
				if(Gameing.gameing.nrs[i].bUseing)
				{			
					if(iSelectPoint==j)
					{
						renderer.FillRect_2D(iOx+3, iOy+3+iNameSize*j, iDx-3, iOy+3+iNameSize*j+iNameSize, 0xffff0000);
						ibx=iOx+3;
						iby=iOy+3+iNameSize*j+iNameSize/2;
						if(bSend)
						{
							PrivateChat.OpenChat(0, Gameing.gameing.nrs[i].iRid, Gameing.gameing.nrs[i].sName);
							bSend=false;
						}
						if(bRecord)
						{
							PrivateChatRecord.OpenRecord(Gameing.gameing.nrs[i].iRid);
							bRecord=false;
						}
						if(bWatch)
						{
							GmProtocol.pt.s_WatchOn(0,Gameing.gameing.nrs[i].iRid,0,"");
							bWatch=false;
						}
						if(bFight)
						{
							GmProtocol.pt.s_PK(Gameing.gameing.nrs[i].iRid);
							bFight=false;
						}
						if(bGo)
						{
							// Walking is refused while selling at a stall. A path is searched only
							// when the player has no team or is its leader, and checkagain must
							// succeed before the NPC target is cleared and the walk starts.
							if(MySell.ms.bSelling)
							{
								EasyMessage.easymsg.AddMessage("摆摊中不能行走");
							}
							else
							{
								if((GmMe.me.iTeamRid[0]==0||GmMe.me.iTeamRid[0]==GmMe.me.iRid) && MapManager.mm.mfy.findway(GmMe.me.iX,GmMe.me.iY,Gameing.gameing.nrs[i].iX,Gameing.gameing.nrs[i].iY))
								{
									GmPlay.sop("check again start");
									if(MapManager.mm.mfy.checkagain())
									{
										MapManager.mm.vbk.iGoToNpcFlag=-1;
										MapManager.mm.vbk.iGoToNpcId=-1;
										GmMe.me.start(MapManager.mm.mfy.iPath,MapManager.mm.mfy.iPathDeep);
									}else
									{
										GmPlay.sop("check again end2");
									}
								}
							}
							bGo=false;
						}
						// The join action applies only to leaders; leaders are also drawn in
						// yellow with a prefix, shifted 12 pixels left.
						if(Gameing.gameing.nrs[i].iIsLeader>0)
						{
							if(bTeam)
							{
								GmProtocol.pt.s_TeamOperate(3, Gameing.gameing.nrs[i].iRid, 0);
								bTeam=false;
							}
							bCanTeam=true;
						}
					}
					if(Gameing.gameing.nrs[i].iIsLeader>0)
						renderer.DrawTextEx(iOx+3-12, iOy+3+iNameSize*j+iNameSize/2, "[队]"+Gameing.gameing.nrs[i].sName,0xffffff00, iNameSize,101,1,1, 0,0,-2);					
					else
						renderer.DrawTextEx(iOx+3, iOy+3+iNameSize*j+iNameSize/2, Gameing.gameing.nrs[i].sName,-1, iNameSize,101,1,1, 0,0,-2);					
					j++;
				}
			}
		}
		break;
		case 1:
		{
			j=0;
			for(i=0;i<FriendList.MAXFRIEND;i++)
			{
				if(friends[i].bUseing && friends[i].bOnLine)
				{				
					if(iSelectPoint==j)
					{
						renderer.FillRect_2D(iOx+3, iOy+3+iNameSize*j, iDx-3, iOy+3+iNameSize*j+iNameSize, 0xffff0000);
						ibx=iOx+3;
						iby=iOy+3+iNameSize*j+iNameSize/2;
						if(bSend)
						{
							PrivateChat.OpenChat(0, friends[i].iRid, friends[i].sName);
							bSend=false;
						}
						if(bWatch)
						{
							GmProtocol.pt.s_WatchOn(0,friends[i].iRid,0,"");
							bWatch=false;
						}
						if(bRecord)
						{
							PrivateChatRecord.OpenRecord(friends[i].iRid);
							bRecord=false;
						}
						// Removing notifies the server and frees the slot locally at once; the
						// online and offline counts stay stale until the next GetFriends.
						if(bRemove)
						{
							GmProtocol.pt.s_FriendOperate(1, friends[i].iRid);
							friends[i].bUseing=false;
							bRemove=false;
						}
					}
					renderer.DrawTextEx(iOx+3, iOy+3+iNameSize*j+iNameSize/2, friends[i].sName,-1, iNameSize,101,1,1, 0,0,-2);					
					j++;
				}
			}
		}
		break;
		case 2:
		{
			j=0;
			for(i=0;i<MAXFRIEND;i++)
			{
				if(friends[i].bUseing && !friends[i].bOnLine)
				{				
					if(iSelectPoint==j)
					{
						renderer.FillRect_2D(iOx+3, iOy+3+iNameSize*j, iDx-3, iOy+3+iNameSize*j+iNameSize, 0xffff0000);
						ibx=iOx+3;
						iby=iOy+3+iNameSize*j+iNameSize/2;
						if(bSend)
						{
							PrivateChat.OpenChat(0, friends[i].iRid, friends[i].sName);
							bSend=false;
						}
						if(bWatch)
						{
							GmProtocol.pt.s_WatchOn(0,friends[i].iRid,0,"");
							bWatch=false;
						}
						if(bRecord)
						{
							PrivateChatRecord.OpenRecord(friends[i].iRid);
							bRecord=false;
						}
						if(bRemove)
						{
							GmProtocol.pt.s_FriendOperate(1, friends[i].iRid);
							friends[i].bUseing=false;
							bRemove=false;
						}
					}
					renderer.DrawTextEx(iOx+3, iOy+3+iNameSize*j+iNameSize/2, friends[i].sName,-1, iNameSize,101,1,1, 0,0,-2);					
					j++;
				}
			}
		}
		break;
		case 3:
			// Stops at the count or at the first empty rid; in this section the row number equals
			// the array index.
			for(i=0;i<iTmpCount && tmpchat[i].iRid>0;i++)
			{
				j=i;
				if(iSelectPoint==j)
				{
					renderer.FillRect_2D(iOx+3, iOy+3+iNameSize*j, iDx-3, iOy+3+iNameSize*j+iNameSize, 0xffff0000);
					ibx=iOx+3;
					iby=iOy+3+iNameSize*j+iNameSize/2;
					if(bSend)
					{
						PrivateChat.OpenChat(0,tmpchat[i].iRid,tmpchat[i].sName);
						bSend=false;
					}
					if(bWatch)
					{
						GmProtocol.pt.s_WatchOn(0,tmpchat[i].iRid,0,"");
						bWatch=false;
					}
					if(bRecord)
					{
						PrivateChatRecord.OpenRecord(tmpchat[i].iRid);
						bRecord=false;
					}
					if(bRemove)
					{
						DelTmpChat(tmpchat[i].iRid);
						bRemove=false;
					}
				}
				renderer.DrawTextEx(iOx+3, iOy+3+iNameSize*j+iNameSize/2, tmpchat[i].sName,-1, iNameSize,101,1,1, 0,0,-2);					
			}
			// j is left as the number of rows drawn so that the scroll limit below can use it.
			j=i;
			break;
		}
		iOy-=iModifyY+iOffY;
		renderer.NoClip();
		// Keeps the four 40-pixel menu buttons on screen by clamping the menu top to 160 pixels
		// above the bottom.
		if(iby>GmConfig.SCRH-160)
			iby=GmConfig.SCRH-160;
		if(bOperate)
		{
			if(iSelectPoint==-1)
				bOperate=false;
			for(i=0;i<4;i++)
			{
				// The nearby section has no delete button; instead it shows go, join and attack in
				// a second column to the left.
				if(iSectPoint==0 && i==3)
					break;
				btn_operate[i].Move(ibx-70, i*40+iby, 70, 40);
				btn_operate[i].Draw();
			}
			if(iSectPoint==0)
			{
				btn_ext[0].Move(ibx-70-70, iby+0, 70, 40);
				btn_ext[0].Draw();
				if(bCanTeam)
				{
					btn_ext[1].Move(ibx-70-70, iby+40, 70, 40);
					btn_ext[1].Draw();
				}
				btn_ext[2].Move(ibx-70-70, iby+80, 70, 40);
				btn_ext[2].Draw();
			}
		}
		
		{
			// k is how far the content overflows the viewport, and iOffY is kept within [-k, 0].
			// For example, 20 rows of 20 pixels in a 300-pixel viewport give k=100.
			int k=iNameSize*j-(iDy-iOy);
			if(k<0)
				k=0;
			if(iDragDelay!=0)
			{
				// A fling adds a speed that halves every frame until it falls within ±10.
				iDragDelay/=2;
				if(iDragDelay<=10&&iDragDelay>=-10)
					iDragDelay=0;
				else
					iOffY+=iDragDelay;
			}
			else
			{
				// Without a fling, an out-of-range offset springs back by half the excess each
				// frame and snaps once the step is 10 or less. For example, an iOffY of 60 goes to
				// 30, then 15, then 0.
				if(iOffY<-k)
				{
					i=(-k-iOffY)/2;
					if(i>10)
						iOffY+=i;
					else
						iOffY=-k;
				}
				else if(iOffY>0)
				{
					i=iOffY/2;
					if(i>10)
						iOffY-=i;
					else
						iOffY=0;
				}
			}
		}
		
		if(bDrag)
			iDragTime++;
	}
	
	public void Close()
	{
		// Only starts the slide-out; Draw clears bShow when the slide finishes.
		bCloseing=true;
		bOpening=false;
	}
	
	//msg: 1按下, 2移动, 3抬起
	public boolean ProcTouch(int msg,int x,int y)
	{
		// Returns true when the touch is consumed. Touches are tested in order: drag, section
		// headers, action buttons, list rows, the toggle button, and finally anywhere inside the
		// panel.
		XButton btn_chat;
		if(bShow)
			btn_chat=btn_chat1;
		else
			btn_chat=btn_chat0;
		if(bShow)
		{
			switch(msg)
			{
			case 1:
				break;
			case 2:
				if(bLocked)
				{
					iDragY=y;
					iModifyY=iDragY-iLockY;
					// A drag starts only after 15 pixels of movement, so a small wobble still
					// counts as a tap; once dragging, the selection is cleared and row hit-testing
					// is skipped.
					if(iModifyY>15 || iModifyY<-15)
					{
						bDrag=true;
						iSelectPoint=-1;
					}
					else
						break;
					return true;					
				}
				break;
			case 3:
				bLocked=false;
				if(bDrag)
				{
					// Release commits the drag. A quick drag gives a fling: 60 pixels in 2 frames
					// gives 60*3/2=90 pixels per frame. Drags lasting 5 frames or more keep the
					// speed of 0 set when the press locked.
					iOffY+=iModifyY;
					if(iDragTime<=0)
						iDragTime=1;
					if(iDragTime<5)
						iDragDelay=iModifyY*3/(iDragTime);
					GmPlay.sop("iDragDelay="+iDragDelay);
					iModifyY=0;
					bDrag=false;
					return true;
				}
				break;
			}
			for (int i=0;i<4;i++)
			{
				if(btn_section[i].ProcTouch(msg,x,y))
				{
					if (btn_section[i].bCheck())
					{
						// Switching section resets the scroll and the selection.
						iSectPoint=i;
						iScrollOff=0;
						iOffY=0;
						iSelectPoint=-1;
					}
					return true;
				}				
			}
			if(bOperate)
			{
				if(iSectPoint==0)
				{
					if(btn_ext[0].ProcTouch(msg, x, y))
					{
						if(btn_ext[0].bCheck())
						{
							bGo=true;
							bOperate=false;
						}
						return true;
					}
					if(btn_ext[2].ProcTouch(msg, x, y))
					{
						if(btn_ext[2].bCheck())
						{
							bFight=true;
							bOperate=false;
						}
						return true;
					}
					if(bCanTeam)
					{
						if(btn_ext[1].ProcTouch(msg, x, y))
						{
							if(btn_ext[1].bCheck())
							{
								bTeam=true;
								bOperate=false;
							}
							return true;
						}
					}
				}
				for(int i=0;i<4;i++)
				{
					if(iSectPoint==0 && i==3)
						break;
					if(btn_operate[i].ProcTouch(msg, x, y))
					{
						if(btn_operate[i].bCheck())
						{
							switch(i)
							{
							case 0:
								bSend=true;
								break;
							case 1:
								bWatch=true;
								break;
							case 2:
								bRecord=true;
								break;
							case 3:
								bRemove=true;
								break;
							}
							bOperate=false;
						}
						return true;
					}
				}
			}
			// A press or move inside the list locks for a possible drag. Rows are then hit-tested
			// on every message, using iOffY but not the live iModifyY, over the counts of the open
			// section.
			if(XDefine.bInRect(x, y, iOx, iOy, iDx-iOx, iDy-iOy))
			{
				switch(msg)
				{
				case 1:
				case 2:
					if(!bLocked)
					{
						bLocked=true;
						iLockY=y;
						iModifyY=0;
						iDragTime=0;
						iDragDelay=0;
					}
					break;
				case 3:
					break;
				}
				switch(iSectPoint)
				{
				case 0:
					iSelectPoint=-1;
					for(int i=0;i<Gameing.gameing.iNearRoleCount;i++)
						if(XDefine.bInRect(x, y, iOx+3, iOy+3+iNameSize*i+iOffY, iW-6, iNameSize))
						{
							iSelectPoint=i;
							bOperate=true;
						}
					break;
				case 1:
					iSelectPoint=-1;
					for(int i=0;i<iOnLineFriendCount;i++)
						if(XDefine.bInRect(x, y, iOx+3, iOy+3+iNameSize*i+iOffY, iW-6, iNameSize))
						{
							iSelectPoint=i;
							bOperate=true;
						}
					break;
				case 2:
					iSelectPoint=-1;
					for(int i=0;i<iOffLineFriendCount;i++)
						if(XDefine.bInRect(x, y, iOx+3, iOy+3+iNameSize*i+iOffY, iW-6, iNameSize))
						{
							iSelectPoint=i;
							bOperate=true;
						}
					break;
				case 3:
					iSelectPoint=-1;
					for(int i=0;i<iTmpCount;i++)
						if(XDefine.bInRect(x, y, iOx+3, iOy+3+iNameSize*i+iOffY, iW-6, iNameSize))
						{
							iSelectPoint=i;
							bOperate=true;
						}
					break;
				}					
			}
			if(btn_chat.ProcTouch(msg, x, y))
			{
				if(btn_chat.bCheck())
				{
					if(bPrivateChatFlash)
						PrivateChatWatch.pcw.ShowMessage();
					else if(flist.bShow)
						Close();
					else
					{
						bShow=true;
						bCloseing=false;
						bOpening=true;
						iModifyX=0;
					}
				}
				return true;
			}			
			// Consumes any touch over the panel so it does not reach whatever lies beneath.
			return XDefine.bInRect(x, y, iX,iY,iW+10,iH+1);
		}
		else
		{
			// While the panel is hidden, only the toggle button reacts.
			if(btn_chat.ProcTouch(msg, x, y))
			{
				if(btn_chat.bCheck())
				{
					if(bPrivateChatFlash)
						PrivateChatWatch.pcw.ShowMessage();
					else if(flist.bShow)
					{
						bOperate=false;
						Close();
					}
					else
					{
						bShow=true;
						bCloseing=false;
						bOpening=true;
						iModifyX=0;
						bOperate=false;
					}
				}
				return true;
			}
		}
		return false;
	}
	
	public MyFriends GetFreeFriendOle()
	{
		// Returns the first unused slot, or null when all MAXFRIEND slots are taken.
		for(int i=0;i<FriendList.MAXFRIEND;i++)
			if(friends[i].bUseing==false)
				return friends[i];
		return null;
	}
	
	public MyFriends FindFriend(int rid)
	{
		for(int i=0;i<FriendList.MAXFRIEND;i++)
			if(friends[i].bUseing && friends[i].iRid==rid)
				return friends[i];
		return null;
	}
	
	/**
	 * Reads records until a zero status byte. Each record holds an int rid, a string name, a byte
	 * relation, a short amity, a byte team and a byte important. Bit 2 of the status marks a
	 * friend online. A known rid is updated in place and a new one takes a free slot; when no slot
	 * is free, reading stops and the rest of the packet is left unread.
	 */
	public void GetFriends(PackageTools dataReader)
	{
		while(true)
		{
			int stat=dataReader.GetNextByte();
			if (stat == 0)
				break;
			
			int rid=dataReader.GetNextInt();
			MyFriends mf=FindFriend(rid);
			if(mf==null)
				mf=GetFreeFriendOle();
			if(mf==null)
				break;
			
			if ((stat & 2)==0)
				mf.bOnLine=false;
			else
				mf.bOnLine=true;
			mf.iRid=rid;
			mf.sName=dataReader.GetNextString();
			mf.iRelation=dataReader.GetNextByte();
			mf.iAmity=dataReader.GetNextShort();
			mf.iTeam=dataReader.GetNextByte();
			mf.iImportant=dataReader.GetNextByte();
			mf.bUseing=true;
		}
		iOnLineFriendCount=0;
		iOffLineFriendCount=0;
		iBlackFriendCount=0;
		// The totals are rebuilt from scratch over all in-use slots; a blacklisted friend is still
		// counted as online or offline as well.
		for(int i=0;i<FriendList.MAXFRIEND;i++)
		{
			if(friends[i].bUseing)
			{
				if(friends[i].bBlack)
					iBlackFriendCount++;
				if(friends[i].bOnLine)
					iOnLineFriendCount++;
				else
					iOffLineFriendCount++;
			}
		}
	}
}
