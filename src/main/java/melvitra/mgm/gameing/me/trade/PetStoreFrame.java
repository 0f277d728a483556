/*
 * Pet storage window that trades pets between a storage tab and the player's own pets. Open reads
 * a packet into the stored-pet list for the current tab. Draw lists stored pets on the left and
 * MyPets.mp pets on the right, with the tab buttons below. ProcTouch and Draw share iPagePoint (0
 * for stored, 1 for own) and iPetPoint (the selected row, -1 for none). That state drives the
 * withdraw, deposit and view requests, tab switches and buying a tab through Confirm1.
 */
package melvitra.mgm.gameing.me.trade;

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
import melvitra.mgm.gameing.me.pet.MyPets;

public class PetStoreFrame extends BaseClass
{
	/**
	 * Usable tab count; being static, it outlives any one frame.
	 */
	static int iStoreCount;
	static int MAXFREESTORE=1;
	
	public static void ResetStoreCount(int flag)
	{
		// For example, flag=250 gives 250/100+1 = 3 tabs.
		iStoreCount=flag/100+MAXFREESTORE;
	}
	
	public static void Open(PackageTools packetBuffer)
	{
		// A type-10 stat on top, as pushed on a tab switch, is popped so the existing frame is
		// reused instead of stacking another.
		if (XStat.x_stat.LastStatType(0)==10)
		{
			XStat.x_stat.PopStat(1);
		}
		if (XStat.x_stat.LastStatType(0)!=3151)
		{
			XStat.x_stat.PushStat(3151);
		}
		// After the push above, the top stat must be a PetStoreFrame.
		PetStoreFrame psf=(PetStoreFrame)XStat.x_stat.LastStat(0);
		
		// The packet holds a tab index byte and a count byte, then count pairs of int id and
		// string name.
		psf.iStorePoint=packetBuffer.GetNextByte();
		int count=packetBuffer.GetNextByte();
		psf.iCount=0;
		for (int i=0;i<count;i++)
		{
			int pid=packetBuffer.GetNextInt();
			String name=packetBuffer.GetNextString();
			// Entries past 16 are still read to keep the packet position, but they are dropped;
			// iCount counts the kept ones.
			if (i<psf.iPid.length && i<psf.sPName.length)
			{
				psf.iPid[i]=pid;
				psf.sPName[i]=name;
				psf.iCount=i+1;
			}
		}
		// The selection is cleared because row indexes may now point elsewhere.
		psf.iPetPoint=-1;
	}
	
	int iCount;
	int iPagePoint;
	int iStorePoint;
	
	XAnima pani;
	M3DFast pm3f;
	
	int iW,iH,iX,iY;
	
	XButton btn_io;
	XButton btn_watch;
	int[] iPid;
	String[] sPName;
	int iPetPoint;
	
	XButton[] btn_switch;
	
	public PetStoreFrame(XAnima ani)
	{
		pani=ani;
		pm3f=pani.pm3f;
		
		iW=490;
		iH=360;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		btn_io=new XButton(GmPlay.xani_ui);
		btn_io.InitButton("统一中按钮2");

		btn_watch=new XButton(GmPlay.xani_ui);
		btn_watch.InitButton("统一中按钮2");
		btn_watch.sName="查看";
		
		iPid=new int[16];
		sPName=new String[16];
		iPetPoint=-1;
		
		// Twenty buttons are laid out 50px apart, but Draw and ProcTouch only use the first six.
		btn_switch=new XButton[20];
		for (int i=0;i<20;i++)
		{
			btn_switch[i]=new XButton(GmPlay.xani_ui);
			btn_switch[i].InitButton("统一中按钮1");
			btn_switch[i].Move(iX+20+i*50, iY+300, 40, 40);
			btn_switch[i].sName=i+1+"";
		}
	}
	
	@Override
	public void Draw()
	{
		DrawMode.Frame2_MD(iX, iY, iW, iH);
		
		int offx=iX+20;
		int offy=iY+20;
		int w=180,h=260;
		
		DrawMode.Frame1_BR(offx, offy, w, h);
		int i;
		for (i=0;i<iCount;i++)
		{
			if (iPetPoint>=0 && iPagePoint==0 && iPetPoint==i)
			{
				M3DFast.xm3f.FillRect_2D(offx+10, offy+10+i*30,offx+10+w-20,offy+10+i*30+30,0xff00ff00);
			}
			M3DFast.xm3f.DrawTextEx(offx+10, offy+10+15+i*30, sPName[i],-1,20,101, 1.0f, 1.0f, 0, 0, -2);
		}
		if (iPetPoint>=0)
		{
			if (iPagePoint==0)
			{
				btn_io.sName="取出";
			}else{
				btn_io.sName="存入";
			}
			btn_io.Move(offx+w+10, offy+130-30, 70, 40);
			btn_io.Draw();
			btn_watch.Move(offx+w+10, offy+130+30, 70, 40);
			btn_watch.Draw();
		}
		offx=iX+20+w+90;
		DrawMode.Frame1_BR(offx, offy, w, h);
		for (i=0;i<MyPets.mp.iPetCount;i++)
		{
			if (iPetPoint>=0 && iPagePoint==1 && iPetPoint==i)
			{
				M3DFast.xm3f.FillRect_2D(offx+10, offy+10+i*30,offx+10+w-20,offy+10+i*30+30,0xff00ff00);
			}
			M3DFast.xm3f.DrawTextEx(offx+10, offy+10+15+i*30, MyPets.mp.pets[i].sName,-1,20,101, 1.0f, 1.0f, 0, 0, -2);
		}
		
		// The loop draws numbered tabs up to iStoreCount, then one "开" tab, then stops;
		// iStoreCount=2 shows 1, 2, 开.
		for (i=0;i<6;i++)
		{
			// The current tab is forced to look pressed on every draw.
			if (i==iStorePoint)
			{
				btn_switch[i].bMouseDown=true;
				btn_switch[i].bMouseIn=true;
			}
			if (i>=iStoreCount)
			{
				btn_switch[i].sName="开";
				btn_switch[i].Draw();
				break;
			}else{
				btn_switch[i].sName=(i+1)+"";
				btn_switch[i].Draw();
			}
		}
		
		// The confirmation is polled each frame. The price is (iStoreCount-MAXFREESTORE+1)*10, so
		// 10 with one tab and 20 with two.
		if (Confirm1.end(Confirm1.CONFIRM_BUYSTORE))
		{
			if (Confirm1.bConfirm)
			{
				GmProtocol.pt.s_OpenStore(11, (iStoreCount-MAXFREESTORE+1)*10, 0);
			}
		}
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		int i;
		// The action buttons are tested first, and only while a row is selected, so they win over
		// list rows.
		if (iPetPoint>=0)
		{
			if (btn_io.ProcTouch(msg, x, y))
			{
				if (btn_io.bCheck())
				{
					if (iPagePoint==0)
					{
						// Page 0 withdraws (code 31) using the stored id; page 1 deposits (code
						// 30) using the own pet's id.
						GmProtocol.pt.s_OpenStore(31, iStorePoint, iPid[iPetPoint]);
						btn_io.sName="取出";
					}else{
						GmProtocol.pt.s_OpenStore(30, iStorePoint, MyPets.mp.pets[iPetPoint].iPid);
						btn_io.sName="存入";
					}
				}
				return true;
			}
			if (btn_watch.ProcTouch(msg, x, y))
			{
				if (btn_watch.bCheck())
				{
					if (iPagePoint==0)
					{
						GmProtocol.pt.s_WatchOn(2, iPid[iPetPoint], 0, "");
					}else{
						GmProtocol.pt.s_WatchOn(2, MyPets.mp.pets[iPetPoint].iPid, 0, "");
					}
				}
				return true;
			}
		}
		// Any other touch drops the selection first, so touching empty space deselects.
		iPetPoint=-1;
		int offx=iX+20;
		int offy=iY+20;
		
		for (i=0;i<iCount;i++)
		{
			// Hit boxes are 160 by 30, matching Draw's rows of width w-20.
			if (XDefine.bInRect(x, y, offx+10, offy+10+i*30, 160, 30))
			{
				iPagePoint=0;
				iPetPoint=i;
				return true;
			}
		}
		// 180 is the list width w and 90 is the gap used in Draw.
		offx=iX+20+180+90;
		for (i=0;i<MyPets.mp.iPetCount;i++)
		{
			if (XDefine.bInRect(x, y, offx+10, offy+10+i*30, 160, 30))
			{
				iPagePoint=1;
				iPetPoint=i;
				return true;
			}
		}
		
		for (i=0;i<6;i++)
		{
			if (btn_switch[i].ProcTouch(msg, x, y))
			{
				if (btn_switch[i].bCheck())
				{
					if (i<iStoreCount)
					{
						// Touching the current tab does nothing. Any other owned tab pushes stat
						// 10, which Open pops, and asks for that tab's contents.
						if (i==iStorePoint) continue;
						iStorePoint=i;
						XStat.x_stat.PushStat(10);
						GmProtocol.pt.s_OpenStore(1, i, 0);
					}else if (i==iStoreCount){
						Confirm1.start(Confirm1.CONFIRM_BUYSTORE, "是否确认花费"+(iStoreCount-MAXFREESTORE+1)*10+"元宝开启一个宠物仓库？");
					}
				}
			}
		}
		
		// A type-3 touch outside the window closes it.
		if (msg==3)
		{
			if (!XDefine.bInRect(x, y, iX, iY, iW,iH))
			{
				XStat.x_stat.PopStat(1);
			}
		}
		
		return false;
	}

}
