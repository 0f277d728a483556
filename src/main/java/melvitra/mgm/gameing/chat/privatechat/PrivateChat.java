/*
 * Runs the dialog for writing one private message. OpenChat stores the target in static fields and
 * pushes state 2400, and the instance reads those statics when it draws and sends. ProcTouch hands
 * touches first to an open face or colour picker, then to the buttons. A chosen face or colour
 * adds a code to the typed text. Sending posts the text through GmProtocol, logs it in
 * FriendList's temp chats and in PrivateChatRecord, then pops the state.
 */
package melvitra.mgm.gameing.chat.privatechat;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.chat.SelectColor;
import melvitra.mgm.gameing.chat.SelectFace;
import melvitra.mgm.gameing.me.GmMe;

public class PrivateChat extends BaseClass {
	public static void OpenChat(int type,int rid,String name)
	{
		iType = type;
		iRid = rid;
		sName = name;		
		// The statics are set before the push, because the dialog reads iRid and sName from them
		// and is not passed them.
		XStat.x_stat.PushStat(2400);
	}
	public static int iRid;
	public static int iType;
	public static String sName;
	
	XAnima anima;
	M3DFast renderer;
	
	int iW,iH;
	int iX,iY;
	
	XButton btn_send; 	
	XButton btn_close; 	
	boolean bSelectColor;
	XButton btn_color; 
	boolean bSelectFace;
	XButton btn_face;
	
	XButton btn_record;
	XButton btn_detail;
	
	XInput in_speak;

	/**
	 * 0xffffff means no colour has been picked yet, and Draw then shows the normal button; any
	 * other value, for example 0x00ff00, is filled as 0xff00ff00, forced opaque.
	 */
	int iCurrentColor;
	
	public PrivateChat(XAnima anima)
	{
		this.renderer = M3DFast.xm3f;
		
		iW = 400;	iH = 250;
		// Centres the dialog; with SCRW 800 the width of 400 gives iX = (800-400)/2 = 200.
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_send = new XButton(GmPlay.xani_ui);
		btn_send.InitButton("统一大按钮2");
		btn_send.Move(iX+iW-80-20,iY+iH-50-20,80,50);
		btn_send.sName = "发送";
		
		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("大按钮2");
		btn_close.Move(iX+iW-10-80,iY+10,80,50);
		btn_close.sName = "关闭";
		
		bSelectColor = false;
		btn_color = new XButton(GmPlay.xani_ui);
		btn_color.Move(iX+20,iY+iH-50-20,80,50);
		btn_color.InitButton("统一大按钮2");
		btn_color.sName = "颜色";
		
		bSelectFace = false;
		btn_face = new XButton(GmPlay.xani_ui);
		btn_face.Move(iX+20+80+20,iY+iH-50-20,80,50);
		btn_face.InitButton("统一大按钮2");
		btn_face.sName = "表情";
		
		btn_record = new XButton(GmPlay.xani_ui);
		btn_record.InitButton("大按钮2");
		btn_record.Move(iX+10+180,iY+iH-60,80,50);
		btn_record.sName = "记录";
		btn_detail = new XButton(GmPlay.xani_ui);
		btn_detail.InitButton("大按钮2");
		btn_detail.Move(iX+10+270,iY+iH-60,80,50);
		btn_detail.sName = "资料";		
		
		in_speak = new XInput(GmPlay.xani_ui);
		// The height iH-70-70-10 comes to 100 and must match the frame drawn around the box in
		// Draw.
		in_speak.Move(iX+20,iY+70,iW-40,iH-70-70-10);
		// The raw text is hidden because Draw renders sDetail itself through FormatString.
		in_speak.bHideText = true;
		in_speak.sDetail = "";		
		
		iCurrentColor = 0xffffff;
	}
	
	@Override	
	public boolean ProcTouch(int msg,int x,int y)
	{
		// While the face picker is open, every touch returns true here, so nothing below sees it;
		// iSelectStat 1 inserts the face, and any other nonzero value closes the picker without
		// inserting.
		if(bSelectFace)
		{
			if(SelectFace.sf.ProcTouch(msg,x,y))
			{
				//c表示选到颜色了,f表示表情选到了
				if(SelectFace.sf.iSelectStat!=0)
				{
					if(SelectFace.sf.iSelectStat==1)
					{
						in_speak.sDetail += "#f"+SelectFace.sf.iSelectPoint;
					}
					bSelectFace = false;
				}
				return true;
			}
			return true;
		}
		if(bSelectColor)
		{
			if(SelectColor.sc.ProcTouch(msg,x,y))
			{
				//c表示选到颜色了,f表示表情选到了
				if(SelectColor.sc.iSelectStat!=0)
				{
					if(SelectColor.sc.iSelectStat==1)
					{
						// The colour is also kept in iCurrentColor so the colour button shows it
						// as a swatch.
						in_speak.sDetail += "#c"+SelectColor.sc.tostr();
						iCurrentColor = SelectColor.sc.iColor;
					}
					bSelectColor = false;
				}
				return true;
			}
			return true;
		}	
		if(btn_color.ProcTouch(msg,x,y))
		{
			if(btn_color.bCheck())
			{
				bSelectColor = true;
				SelectColor.sc.Init(0xffffffff);
			}
			return true;
		}
		if(btn_face.ProcTouch(msg,x,y))
		{
			if(btn_face.bCheck())
			{
				bSelectFace = true;
				SelectFace.sf.Init();
			}
			return true;
		}
		// Unlike the colour and face branches, this one does not return, so the same touch still
		// reaches the input box and the outside-tap check.
		if(btn_send.ProcTouch(msg,x,y))
		{
			if(btn_send.bCheck())
			{
				// The length counts the inserted codes too, so a face code such as "#f12" uses 4
				// of the 100 characters; text that is too long is discarded, not cut.
				if(in_speak.sDetail.length()>100)
				{
					EasyMessage.easymsg.AddMessage("文字太长");
					in_speak.sDetail = "";
				}
				else if(in_speak.sDetail.length()>0)
				{

					// Sends first, then closes the friend list, adds the temp chat and logs the
					// line with the player as sender, and last pops this dialog.
					GmProtocol.pt.s_PrivateChat(iRid,in_speak.sDetail);
					FriendList.flist.Close();
					
					FriendList.flist.AddTmpChat(iRid, sName, in_speak.sDetail);
					PrivateChatRecord.AddChatRecord(GmMe.me.iRid,iRid,GmMe.me.sName, in_speak.sDetail);
					
					XStat.x_stat.PopStat(1);
				}
				else
				{
					EasyMessage.easymsg.AddMessage("请先输入文字");
				}
			}
		}
		in_speak.ProcTouch(msg,x,y);		
		// For msg 3 outside the dialog rectangle, the dialog pops itself.
		if(msg==3)
		{
			if(XDefine.bInRect(x,y,iX,iY,iW,iH)==false)
			{
				XStat.x_stat.PopStat(1);	
				return false;
			}			
		}		
		return false;
	}
	
	@Override	
	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		// Rid 10000 gets the group-send title in place of the player label.
		if(iRid==10000)
			renderer.DrawTextEx(iX+20, iY+20, "帮派群发:"+sName, -16777216, 25, 101, 1.0f, 1.0f,
					0, 0, 0);
		else
		
			renderer.DrawTextEx(iX+20, iY+20, "玩家:"+sName, -16777216, 25, 101, 1.0f, 1.0f,
					0, 0, 0);
		renderer.DrawTextEx(iX+20, iY+20+30, "ID:"+iRid, -16777216, 25, 101, 1.0f, 1.0f,
				0, 0, 0);
		
		DrawMode.Frame1_BR(iX+20, iY+70,iW-40, iH-70-70-10);
		btn_send.Draw();
		
		// Wraps the text to the input width less a 5-pixel margin on each side.
		FormatString.fs.Format(in_speak.sDetail, in_speak.iW-10, 25);
		FormatString.fs.Draw(in_speak.iX+5,in_speak.iY+5);
		if(iCurrentColor==0xffffff)
			btn_color.Draw();
		else
			renderer.FillRect_2D(btn_color.iX, btn_color.iY, btn_color.iX+btn_color.iW, btn_color.iY+btn_color.iH, iCurrentColor|0xff000000);
		btn_face.Draw();
		// The pickers are drawn last so they cover the dialog.
		if(bSelectColor)
			SelectColor.sc.Draw();
		if(bSelectFace)
			SelectFace.sf.Draw();			
		return;
	}	
}
