/*
 * Keeps one static log of chat lines shared by every sender, and shows those for one partner.
 * AddChatRecord appends to a 1000-slot array, and when the array fills it keeps the newer half.
 * OpenRecord stores the partner id and pushes state 3160. Draw then lists only lines sent to or
 * from that id, shifted by iOffY, and ProcTouch changes iOffY by dragging.
 */
package melvitra.mgm.gameing.chat.privatechat;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class PrivateChatRecord extends BaseClass {
	static int iRid;
	/**
	 * Worked case: the 1000th add makes iRecordPoint 1000, so entries 500..999 move to 0..499 and
	 * iRecordPoint becomes 500. Slots above it are rewritten before Draw reads them, since Draw
	 * scans only below iRecordPoint.
	 */
	public static void AddChatRecord(int fid,int tid,String name,String detail)
	{
		crs[iRecordPoint] = new _ChatRecord();
		crs[iRecordPoint].fromid = fid;
		crs[iRecordPoint].toid = tid;
		crs[iRecordPoint].sName = name;
		crs[iRecordPoint].sDetail = detail;
		
		iRecordPoint++;
		if(iRecordPoint>=MAXCHATRECORD)
		{
			for(int i=0;i<MAXCHATRECORD/2;i++)
			{
				crs[i] = crs[MAXCHATRECORD/2+i];
			}
			iRecordPoint = MAXCHATRECORD/2;
		}
	}	
	public static void OpenRecord(int rid)
	{
		iRid = rid;
		XStat.x_stat.PushStat(3160);
	}
	
	static int iRecordPoint = 0;
	static int MAXCHATRECORD = 1000;
	
	/**
	 * Sized from MAXCHATRECORD when the class loads, so the two must stay equal for the wrap in
	 * AddChatRecord.
	 */
	static _ChatRecord[] crs = new _ChatRecord[MAXCHATRECORD];
	
	XAnima anima;
	M3DFast renderer;
	int iW,iH;
	int iX,iY;
	int iOffY;
	boolean bLock;
	int iLockY;
	/**
	 * Set by Draw: true only when the list filled the view and stopped early, which allows
	 * scrolling further down.
	 */
	boolean bCanDown;
	public PrivateChatRecord(XAnima anima)
	{
		this.anima = anima;
		this.renderer = anima.pm3f;
		
		iW = 500;	iH = 400;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		iOffY = 0;
		bLock = false;
		
	}
	
	@Override	
	public boolean ProcTouch(int msg,int x,int y)
	{
		// No return here, so a msg 3 that pops the state still clears bLock below.
		if(msg==3)
		{
			if(XDefine.bInRect(x,y,iX,iY,iW,iH)==false)
			{
				XStat.x_stat.PopStat(1);	
			}
		}
		if(msg==1)
		{

			if(XDefine.bInRect(x,y,iX,iY,iW,iH))
			{
				bLock = true;
				iLockY = y;
			}

		}
		else if(msg==3)
		{
			bLock = false;
		}
		else if(bLock&&msg==2)
		{
			// A downward drag applies only while the list is scrolled (iOffY<0), and an upward
			// drag only when bCanDown. The result is clamped to at most 0, so -10 dragged +25 ends
			// at 0, not 15.
			int iMove = (y-iLockY);
			if(iMove>0&&iOffY<0)
				iOffY += iMove;
			else if(bCanDown)
				iOffY += iMove;
			

			if(iOffY>0)iOffY = 0;
			
			iLockY = y;
		}
		return false;
	}
	
	@Override	
	public void Draw()
	{
		DrawMode.Frame1_BR(iX, iY, iW, iH);
		// Clips drawing to the inner area so scrolled lines do not spill past the 10-pixel border.
		M3DFast.xm3f.SetViewClip(iX+10,iY+10,iX+iW - 10,iY+iH - 10);
		int offx = iX+10;
		int offy = iY+10+iOffY;
		int i=0;
		
		for(i=0;i<iRecordPoint;i++)
		{	
			
			if(crs[i].fromid==iRid||crs[i].toid==iRid)
			{
				FormatString.fs.Format(crs[i].sName+":"+crs[i].sDetail, iW-20, 20);
				int h = FormatString.fs.iH;
				FormatString.fs.Draw(offx, offy);
				offy += h;
				
				// Stops once the next line would begin below the inner bottom edge.
				if(offy>=iY+iH-10)
					break;
			}
		}
		if(i>=iRecordPoint)
			bCanDown = false;
		else
			bCanDown = true;
		M3DFast.xm3f.NoClip();
		return;
	}	
}
