/*
 * Shows a scrollable list of up to 15 progress entries beside a three-row view of reward tiers,
 * and lets the player claim the current tier. Open parses a packet straight into preallocated
 * arrays. It reuses the panel if state 3250 is already on top, or pushes a new one. Draw renders
 * the panel from those arrays and sets iMaxOffY1, which ProcTouch then uses to clamp iOffY1 while
 * dragging. ProcTouch also sends the claim request and pushes state 10, which the next Open pops.
 */
package melvitra.mgm.gameing.help;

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
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.frame.FrameMessage;

public class PromptActivity extends BaseClass{

	/**
	 * Capacity of alist, btn_prompt and aprice; Open drops any entries beyond it.
	 */
	int MAXALIST = 15;
	XAnima pani;
	M3DFast pm3f;
	int iW,iH;
	int iX,iY;
	
	int iACount;
	_ALIST[] alist;
	XButtonEx1[] btn_prompt;
	int iNumber;
	/**
	 * Index into aprice of the next tier to claim; Open clamps it to 0..MAXALIST-1 so
	 * aprice[iPoint] is always a valid slot.
	 */
	int iPoint;
	_APRICE[] aprice;
	XButtonEx1 btn_get;
	
	boolean bScroll1;
	int iScrollY;
	int iOffY1;
	int iMaxOffY1;
	/**
	 * Number of valid aprice slots, never above MAXALIST.
	 */
	int iAPCount;
	XButtonEx1 btn_close;
	
	public PromptActivity(XAnima ani)
	{
		pani = ani;
		pm3f = ani.pm3f;
		
		iW = 800;
		iH = 480;
		// Centres the 800x480 panel; for example, a 1280-wide screen gives iX = 240.
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		// Every slot is allocated up front, so Open only overwrites fields and Draw can read
		// aprice[iPoint] even when the packet sent no tiers.
		alist = new _ALIST[MAXALIST];
		btn_prompt = new XButtonEx1[MAXALIST];
		aprice = new _APRICE[MAXALIST];
		for(int i=0;i<MAXALIST;i++)
		{
			alist[i] = new _ALIST();
			btn_prompt[i] = new XButtonEx1(GmPlay.xani_ui3);
			btn_prompt[i].InitButton("\u7edf\u4e00\u6309\u94ae1");
			btn_prompt[i].sName = "\u63d0 \u793a";
			
			aprice[i] = new _APRICE();
		}
		
		btn_get = new XButtonEx1(GmPlay.xani_ui3);
		btn_get.InitButton("\u7edf\u4e00\u6309\u94ae1");
		btn_get.sName = "\u9886 \u53d6";
		
		bScroll1 = false;
		iOffY1 = 0;
		
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.InitButton("\u7edf\u4e00\u5173\u95ed\u6309\u94ae");
		btn_close.Move(iX+748,iY,60,60);
	}
	
	public static void Open(PackageTools packetBuffer)
	{
		if(XStat.x_stat.iXStat==10)
			XStat.x_stat.PopStat(1);
		PromptActivity pa;
		if(XStat.x_stat.iXStat==3250)
		{
			pa = (PromptActivity)XStat.x_stat.LastStat(0);
		}
		else
		{
			pa = (PromptActivity)XStat.x_stat.PushStat(3250);
		}
		int i=0;
		// Each record is read in full even when the list is already full, so the reader stays
		// aligned with the fields that follow.
		while(packetBuffer.GetNextByte()!=0)
		{
			String sName = packetBuffer.GetNextString();
			int proc = packetBuffer.GetNextByte();
			int max = packetBuffer.GetNextByte();
			int add = packetBuffer.GetNextByte();
			String sDetail = packetBuffer.GetNextString();
			if(i<pa.MAXALIST)
			{
				pa.alist[i].sName = sName;
				pa.alist[i].proc = proc;
				pa.alist[i].max = max;
				pa.alist[i].add = add;
				pa.alist[i].sDetail = sDetail;
				i++;
			}
		}
		pa.iACount = i;
		pa.iNumber = packetBuffer.GetNextShort();
		pa.iPoint = packetBuffer.GetNextByte();
		if(pa.iPoint<0)
			pa.iPoint = 0;
		if(pa.iPoint>=pa.MAXALIST)
			pa.iPoint = pa.MAXALIST-1;
		int count = packetBuffer.GetNextByte();
		// A negative count becomes zero, so the loop reads nothing and iAPCount ends at 0.
		if(count<0)
			count = 0;
		for(i=0;i<count;i++)
		{
			int iNeed = packetBuffer.GetNextShort();
			int iExp = packetBuffer.GetNextInt();
			int iMoney = packetBuffer.GetNextInt();
			int tid1 = packetBuffer.GetNextShort();
			int tcount1 = packetBuffer.GetNextByte();
			int tid2 = packetBuffer.GetNextShort();
			int tcount2 = packetBuffer.GetNextByte();
			if(i<pa.MAXALIST)
			{
				pa.aprice[i].iNeed = iNeed;
				pa.aprice[i].iExp = iExp;
				pa.aprice[i].iMoney = iMoney;
				pa.aprice[i].tid1 = tid1;
				pa.aprice[i].tcount1 = tcount1;
				pa.aprice[i].tid2 = tid2;
				pa.aprice[i].tcount2 = tcount2;
			}
		}
		pa.iAPCount = Math.min(count, pa.MAXALIST);
	}
	
	public void Draw()
	{
		int x=0,y=0;
		int w1=300;
		int h1=300;
		int ROL=50;
		
		DrawMode.ui3_BaseFrame3(iX, iY,"\u6d3b","\u8dc3","\u5ea6");
		btn_close.Draw();
		
		x=iX+78;
		y=iY+20+100-30;
		M3DFast.xm3f.FillRect_2D(x, y, x+w1+35, y+h1+5, 0x20000000);
		M3DFast.xm3f.SetViewClip(x+5, y+5, x+w1-5+35, y+h1-5+5);
		// The left list rows sit 50 pixels apart, shifted up by iOffY1, and the view clip hides
		// rows outside the 300-high area.
		int i, j, k, m, m1, n;
		for(i=0;i<iACount;i++)
		{
			M3DFast.xm3f.DrawTextEx(x+10,y+30+i*ROL-iOffY1, alist[i].sName+"("+alist[i].proc+"/"+alist[i].max+")", 0xff000000, 24, 0x65,1,1, 0,0,-2);
			
			if(alist[i].add>0)
			{
				M3DFast.xm3f.DrawTextEx(x+200,y+30+i*ROL-iOffY1, "+"+alist[i].add, 0xff00ff00, 24, 0x65,1,1, 0,-3,-2);
			}
			// The buttons are moved every frame, so their hit areas follow the scroll offset used
			// by ProcTouch.
			btn_prompt[i].Move(x+w1-70-20,y+30+i*ROL-20-iOffY1,117, 40);
			btn_prompt[i].Draw();
		}
		// For example, 10 entries give 10*50+50-300 = 250, while 3 entries give -100, which
		// ProcTouch turns into a zero offset.
		iMaxOffY1 = iACount*ROL+ROL-h1;
		
		M3DFast.xm3f.NoClip();
		M3DFast.xm3f.DrawTextEx(x+10,iY+45, "\u4eca\u65e5\u6d3b\u8dc3\u5ea6:"+iNumber, 0xff000000, 30, 0x65,1,1, 0,0,0);
		M3DFast.xm3f.DrawTextEx(x+10,y+h1+20+10-5, "\u6d3b\u8dc3\u5ea6\u8fbe\u5230 "+aprice[iPoint].iNeed+" \u53ef\u9886\u53d6\u4e0b\u6b21\u5956\u52b1", 0xff000000, 20, 0x65,1,1, 0,0,0);
		btn_get.Move(x+440+5,y+h1+20+10-15,117, 40);
		btn_get.Draw();
		
		x=x+w1+20;
		M3DFast.xm3f.FillRect_2D(x+35, y, x+w1+35, y+h1, 0x20000000);

		M3DFast.xm3f.FillRect_2D(x+35, y+100, x+w1+35, y+200, 0x20000000);
		x += 50;
		y += 20;
		
		// Shift the three visible reward rows so the last row stays within the list
		k=0;
		// For example, with iAPCount 5 and iPoint 4, k is 1 and the rows show tiers 2, 3 and 4;
		// with iPoint 0 the first row is j = -1 and is skipped.
		if(iPoint+2>=iAPCount)
		{
			k=iPoint+2-iAPCount;
		}
		for(i=0;i<3;i++)
		{
			j = iPoint+i-1-k;
			if(j<0||j>=iAPCount)
				continue;
			m = x;
			n = y+i*100;
			M3DFast.xm3f.DrawTextEx(m+130,n-20, "\u6d3b\u8dc3\u5ea6\u8fbe\u5230 "+aprice[j].iNeed+" \u53ef\u9886", 0xff000000, 20, 0x65,1,1, 0,-2,0);
			if(aprice[j].iExp>0)
			{
				GmPlay.xani_ui3.DrawAnimaEx(m, n, "\u80cc\u5305\u683c\u5b50\u80cc\u666f", 0, 0x65, 1.0f, 1.0f, 0, 0, 0);
				GmPlay.xani_goods.DrawAnima(m, n, "\u7269\u54c1\u7ecf\u9a8c", 0);
				M3DFast.xm3f.DrawTextEx(m+30,n+60+3, ""+aprice[j].iExp, 0xff000000, 20, 0x65,1,1, 0,-2,0);
			}
			m1 = m+70;
			if(aprice[j].iMoney>0)
			{
				GmPlay.xani_ui3.DrawAnimaEx(m1, n, "\u80cc\u5305\u683c\u5b50\u80cc\u666f", 0, 0x65, 1.0f, 1.0f, 0, 0, 0);
				GmPlay.xani_goods.DrawAnima(m1, n, "\u7269\u54c1\u94b1", 0);
				M3DFast.xm3f.DrawTextEx(m1+30,n+60+3, ""+aprice[j].iMoney, 0xff000000, 20, 0x65,1,1, 0,-2,0);
			}
			m1 = m1+70;
			// Item slots are drawn only when the id is above 9 and the count is positive, and the
			// icon name comes from de_goods.strValue.
			if(aprice[j].tid1>9&&aprice[j].tcount1>0)
			{
				GmPlay.xani_ui3.DrawAnimaEx(m1, n, "\u80cc\u5305\u683c\u5b50\u80cc\u666f", 0, 0x65, 1.0f, 1.0f, 0, 0, 0);
				GmPlay.xani_goods.DrawAnima(m1, n, GmPlay.de_goods.strValue(aprice[j].tid1, -1, 10), 0);
				M3DFast.xm3f.DrawTextEx(m1+30,n+60+3, "x"+aprice[j].tcount1, 0xff000000, 20, 0x65,1,1, 0,-2,0);
			}
			m1 = m1+70;
			if(aprice[j].tid2>9&&aprice[j].tcount2>0)
			{
				GmPlay.xani_ui3.DrawAnimaEx(m1, n, "\u80cc\u5305\u683c\u5b50\u80cc\u666f", 0, 0x65, 1.0f, 1.0f, 0, 0, 0);
				GmPlay.xani_goods.DrawAnima(m1, n, GmPlay.de_goods.strValue(aprice[j].tid2, -1, 10), 0);
				M3DFast.xm3f.DrawTextEx(m1+30,n+60+3, "x"+aprice[j].tcount2, 0xff000000, 20, 0x65,1,1, 0,-2,0);
			}
			
			// Tiers below iPoint are drawn with an extra red label over the last item slot.
			if(iPoint>j)
			{
				M3DFast.xm3f.DrawTextEx(m1+30-50,n+30-25, "\u5df2\u9886", 0xffff0000, 50, 0x65, 1.0f, 1.0f, 30, m1+30, n+30);
			}
		}
	}

	/**
	 * Input is checked in this order: the close button, an active drag, the claim button, the
	 * detail buttons, then starting a drag or closing the panel. The method returns true once a
	 * step consumes the event.
	 */
	public boolean ProcTouch(int msg,int x,int y)
	{
		boolean bret=false;
		
		if(btn_close.ProcTouch(msg,x, y))
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		if(bScroll1)
		{
			if(msg==2)
			{
				// Moving the touch down lowers the offset; for example, y going from 200 to 230
				// gives di = 30, so iOffY1 drops by 30.
				int di = y-iScrollY;
				iScrollY = y;
				iOffY1 -= di;
				// The zero clamp comes last, since a list shorter than the area has a negative
				// maximum.
				if(iOffY1>iMaxOffY1)
					iOffY1 = iMaxOffY1;
				if(iOffY1<0)
					iOffY1=0;
			}
			if(msg==3)
			{
				bScroll1 = false;
			}
			return true;
		}
		
		if(btn_get.ProcTouch(msg, x, y))
		{
			if(btn_get.bCheck())
			{
				// The claim is refused locally if the total is below the tier's need; otherwise
				// the request is sent and state 10 is pushed until the reply reaches Open.
				if(iNumber<aprice[iPoint].iNeed)
				{
					EasyMessage.easymsg.AddMessage("\u6d3b\u8dc3\u5ea6\u672a\u8fbe\u4e0d\u80fd\u9886\u53d6");
				}
				else
				{
					GmProtocol.pt.s_PromptActivity(1,iPoint);
					
					XStat.x_stat.PushStat(10);
				}
			}

			return true;
		}
		
		// This rectangle matches the drawn list area: iY+90 is the same as y, and 335 equals
		// w1+35.
		if(XDefine.bInRect(x, y, iX+78,iY+20+70,335, 300))
		{
			for(int i=0;i<iACount;i++)
			{
				if(btn_prompt[i].ProcTouch(msg, x, y))
				{
					if(btn_prompt[i].bCheck())
					{
						FrameMessage.fm.Open(alist[i].sDetail);
					}
					return true;
				}
			}
		}
		
		// A press inside the list starts a drag only if no detail button took the event first.
		if(msg==1)
		{
			if(XDefine.bInRect(x, y, iX+78,iY+20+70,335, 300))
			{
				bScroll1 = true;
				iScrollY = y;
			}
		}
		if(msg==3)
		{
			// Releasing outside the panel's 800x480 rectangle closes it.
			if(!XDefine.bInRect(x, y, iX,iY,iW,iH))
			{
				XStat.x_stat.PopStat(1);
			}
		}
		return bret;
	}
}
