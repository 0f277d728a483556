/*
 * Shows one guild member's profile and offers buttons to message the member, add them as a friend,
 * kick them or change their position. The profile fields are filled from a server packet by
 * getgovdata. The kick and position buttons appear and respond only when the viewer's job is 0 or
 * 1 and is numerically lower than the member's. Kicking goes through a confirmation dialog whose
 * result is polled each frame in Draw. Setting a position opens an overlay list that takes every
 * touch in ProcTouch while it is open, and both actions send an operation to the server, close
 * this screen and reload the member list.
 */
package melvitra.mgm.gameing.gov;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.chat.privatechat.PrivateChat;
import melvitra.mgm.gameing.me.GmMe;

public class MemberDetail extends BaseClass
{
	int iJob;
	int iJobPoint;
	int iLev;
	int iMaxTick;
	int iRace;
	int iRid;
	int iSchoolId;
	int iSex;
	int iTick;
	String sJoinTime;
	String sLoginTime;
	String sName;
	
	/**
	 * These are the job values offered in the position overlay, one per 30-pixel row.
	 */
	int iJobList[] = {0, 1, 2, 3, 4, 5, 10};
	
	XAnima pani;
	M3DFast renderer;
	int iW;
	int iH;
	int iX;
	int iY;
	XButton btn_close;
	XButton btn_send;
	XButton btn_add;
	XButton btn_set;
	XButton btn_kick;
	
	/**
	 * Set once a member packet has been fully parsed.
	 */
	boolean bInited;
	
	/**
	 * True while the position overlay is open; the overlay then takes all input.
	 */
	boolean bSetJob;
	
	public MemberDetail(XAnima ani)
	{
		pani = ani;
		renderer = ani.pm3f;
		
		iW = 540;
		iH = 340;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		
		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX + iW - 60 - 5, iY, 60, 60);
		
		// Vertical offset shared by the four stacked action buttons, which are spaced 50 pixels
		// apart.
		int offy = 35;
		btn_send = new XButton(GmPlay.xani_ui);
		btn_send.InitButton("统一中按钮4");
		btn_send.Move(iX + iW - 130 - 30, iY + offy + 50, 130, 40);
		btn_send.sName = "发送消息";
		
		btn_add = new XButton(GmPlay.xani_ui);
		btn_add.InitButton("统一中按钮4");
		btn_add.Move(iX + iW - 130 - 30, iY + offy + 100, 130, 40);
		btn_add.sName = "加为好友";
		
		btn_set = new XButton(GmPlay.xani_ui);
		btn_set.InitButton("统一中按钮4");
		btn_set.Move(iX + iW - 130 - 30, iY + offy + 150, 130, 40);
		btn_set.sName = "职位设置";
		
		btn_kick = new XButton(GmPlay.xani_ui);
		btn_kick.InitButton("统一中按钮4");
		btn_kick.Move(iX + iW - 130 - 30, iY + offy + 200, 130, 40);
		btn_kick.sName = "踢出帮派";
		
		bInited = false;
		bSetJob = false;
	}
	
	@Override
	public void Draw()
	{
		DrawMode.Frame3_BK(iX, iY, iW, iH, "成员属性");

		btn_close.Draw();
		
		DrawMode.Frame2_MD(iX + 10, iY + 70 - 5, iW - 20, iH - 80);
		DrawMode.Frame1_BR(iX + 30, iY + 90 - 5, 340, iH - 120);
		int offx = iX + 30;
		int offy = iY + 90 - 5;
		DrawMode.Data1_BR(offx + 10, offy + 10, "名字" , sName, 60, 100);
		DrawMode.Data1_BR(offx + 180, offy + 10, "ID" , iRid + "", 40, 100);
		DrawMode.Data1_BR(offx + 10, offy + 10 + 30, "性别" , GmMe.sSex(iSex), 60, 60);
		DrawMode.Data1_BR(offx + 180, offy + 10 + 30, "种族" , GmMe.sRace(iRace), 60, 80);
		DrawMode.Data1_BR(offx + 10, offy + 10 + 60, "等级" , iLev + "", 60, 50);
		DrawMode.Data1_BR(offx + 180, offy + 10 + 60, "门派" , GameData.sSchools[iSchoolId], 60, 80);
		DrawMode.Data1_BR(offx + 10, offy + 10 + 90, "职位" , GovFrame.sJob(iJob), 60, 80);
		DrawMode.Data1_BR(offx + 180, offy + 10 + 90, "贡献" , iTick + "", 60, 80);
		DrawMode.Data1_BR(offx + 10, offy + 10 + 120, "历史帮贡" , iMaxTick + "", 100, 200);
		DrawMode.Data1_BR(offx + 10, offy + 10 + 150, "入帮时间" , sJoinTime, 100, 200);
		DrawMode.Data1_BR(offx + 10, offy + 10 + 180, "登陆时间" , sLoginTime, 100, 200);
		
		btn_send.Draw();
		btn_add.Draw();
		// 如果是管理层以上,可以踢掉比自己级别小的成员
		if((MyGov.mg.iJob == 0 || MyGov.mg.iJob == 1) && (MyGov.mg.iJob < iJob))
		{
			// 确认踢出
			if(Confirm1.end(Confirm1.CONFIRM_GOVKICK) && Confirm1.bConfirm)
			{
				// The confirm dialog opened by the kick button is checked here on every frame. On
				// a yes, the kick (operation 2) is sent, this screen is popped and the member list
				// is reloaded.
				GmProtocol.pt.s_OperateGovMember(iRid, 2, 0);
				XStat.x_stat.PopStat(1);
				GovFrame.ReloadMember();
			}

			btn_kick.Draw();
			btn_set.Draw();
		}
		
		if(bSetJob)
		{
			// The overlay size and position must match the geometry used in ProcTouch.
			int ow = 140;
			int oh = 265;
			int ox = (GmConfig.SCRW - ow) / 2;
			int oy = (GmConfig.SCRH - oh) / 2;
			DrawMode.Frame2_MD(ox, oy, ow, oh);
			DrawMode.Frame1_BR(ox + 20, oy + 20, ow - 40, oh - 40);
			for(int i=0; i<iJobList.length; i++)
			{
				int offx1 = ox + 30;
				int offy1 = oy + 30 + i * 30;
				if(i == iJobPoint)
				{
					renderer.FillRect_2D(offx1, offy1, offx1 + ow - 60, offy1 + 30, 0xff00ff00);
				}
				// Positions at or above the viewer's own rank are drawn grey, which matches the
				// rows ProcTouch refuses to select.
				if(iJobList[i] <= MyGov.mg.iJob)
				{
					renderer.DrawTextEx(offx1, offy1,GovFrame.sJob(iJobList[i]), 0xff808080, 25, 0x65, 1.0f, 1.0f, 0, 0, 0);
				}
				else
				{
					renderer.DrawTextEx(offx1, offy1,GovFrame.sJob(iJobList[i]), 0xffffffff, 25, 0x65, 1.0f, 1.0f, 0, 0, 0);
				}
			}
		}
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		if(bSetJob)
		{
			int ow = 140;
			int oh = 265;
			int ox = (GmConfig.SCRW - ow) / 2;
			int oy = (GmConfig.SCRH - oh) / 2;
			// The choice is recomputed on every touch, so it holds only while the touch is on a
			// selectable row.
			iJobPoint = -1;
			for(int i=0; i<iJobList.length; i++)
			{
				int offx = ox + 30;
				int offy = oy + 30 + i * 30;
				if(XDefine.bInRect(x, y, offx, offy, 80, 30))
				{
					// Rows at or above the viewer's own rank cannot be chosen.
					if(iJobList[i] <= MyGov.mg.iJob)
					{
						iJobPoint = -1;
					}
					else
					{
						iJobPoint = i;
					}
				}
			}
			// Message 3 with a valid row applies the choice: the local job is updated first, then
			// operation 3 is sent with the new job value.
			if(msg == 3 && iJobPoint != -1)
			{
				iJob = iJobList[iJobPoint];
				GmProtocol.pt.s_OperateGovMember(iRid, 3, iJob);
				bSetJob = false;
				XStat.x_stat.PopStat(1);
				GovFrame.ReloadMember();
			}
			// A message 1 outside the overlay closes it without any change.
			if(msg == 1 && !XDefine.bInRect(x, y, ox, oy, ow, oh))
			{
				bSetJob = false;
			}
			// Returning here keeps touches from reaching the buttons underneath the overlay.
			return false;
		}
		
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		if(btn_send.ProcTouch(msg, x, y))
		{
			if(btn_send.bCheck())
			{
				PrivateChat.OpenChat(0, iRid, sName);
			}
			return true;
		}
		if(btn_add.ProcTouch(msg, x, y))
		{
			if(btn_add.bCheck())
			{
				GmProtocol.pt.s_FriendOperate(0, iRid);
			}
			return true;
		}
		// A lower job number outranks a higher one, so only members ranked below the viewer can be
		// kicked or reassigned.
		if((MyGov.mg.iJob == 0 || MyGov.mg.iJob == 1) && (MyGov.mg.iJob < iJob))
		{
			if(btn_kick.ProcTouch(msg, x, y))
			{
				if(btn_kick.bCheck())
				{
					Confirm1.start(Confirm1.CONFIRM_GOVKICK, "是否确定把" + sName + "踢出帮派？");
				}
				return true;
			}
			if(btn_set.ProcTouch(msg, x, y))
			{
				if(btn_set.bCheck())
				{
					// Clears any earlier highlight before the overlay opens.
					iJobPoint = -1;
					bSetJob = true;
				}
				return true;
			}
		}
		
		return false;
	}
	
	public void getgovdata(PackageTools packetBuffer)
	{
		// Only type 6 is parsed. The reads must follow the packet's field order exactly, because
		// each read advances the buffer.
		int iType = packetBuffer.GetNextByte();
		switch(iType)
		{
			case 6:	
				iRid		 = packetBuffer.GetNextInt();
				sName		 = packetBuffer.GetNextString();
				iRace		 = packetBuffer.GetNextByte();
				iSex		 = packetBuffer.GetNextByte();
				iLev		 = packetBuffer.GetNextInt();
				iSchoolId	 = packetBuffer.GetNextByte();
				iJob		 = packetBuffer.GetNextInt();
				iTick		 = packetBuffer.GetNextInt();;
				sJoinTime	 = packetBuffer.GetNextString();
				sLoginTime 	 = packetBuffer.GetNextString();
				iMaxTick 	 = packetBuffer.GetNextInt();;
				bInited = true;
				break;
			default:
				break;
		}
		
	}
}
