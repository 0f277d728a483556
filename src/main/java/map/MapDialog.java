/*
 * Shows a map dialog box in one of three layouts, chosen by InitDialog from the first two bytes of
 * the question text. "@:" builds a scrolling chat log of up to 16 records, each with name, head
 * and detail. "!:" fills one record that is shown above a list of answers, and any other text
 * shows the question with its answers. Each frame, Draw sends control to Draw_0, Draw_1 or Draw_2
 * by iDialogType; these recompute size and position and store iOffX, iOffY and iTextSize, which
 * LockPoint later hit-tests. ProcTouch takes touches while a dialog is open and passes the chosen
 * next step to ProcBase; InitDialog must run first because the other methods read pSelect.
 */
package map;

import config.GmConfig;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.GmMe;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class MapDialog
{
	M3DFast         xm3f;
	VisualBlock     vbk;
	public boolean  bDialoging;
	int             iX,iY,iW,iH;
	int             iTextSize;
	float           fRate;
	SE_SELECT       pSelect;
	int             iOffX,iOffY;
	int             iPoint;
	boolean         bDown;
	int             iDialogType;
	/**
	 * Holds 16 reusable records: iDRCount counts the filled slots of the chat log, while the "!:"
	 * layout uses only drs[0].
	 */
	_DIALOGRECORD[] drs;
	int             iDRCount;
	/**
	 * tm1 is when the newest "@:" record arrived, tmwait is how many milliseconds it blocks
	 * touches and shows its countdown ring, and tm2 is the elapsed time measured while drawing.
	 */
	long            tm1,tm2,tmwait;
	AnimaAction     aa_head;
	
	MapDialog(M3DFast m3f,VisualBlock vb)
	{
		xm3f      = m3f;
		vbk       = vb;
		bDialoging= false;
		iW        = 410;
		iH        = 200;
		iX        = (GmConfig.SCRW - iW) / 2;
		iY        = (GmConfig.SCRH - iH) / 2;
		iY        = GmConfig.SCRH / 2 - 10;
		drs       = new _DIALOGRECORD[16];
		// Every slot gets an object up front, so InitDialog can assign fields directly.
		for(int i = 0;i < 16;i++)drs[i] = new _DIALOGRECORD();
		iDRCount = 0;
		aa_head = new AnimaAction();
	}
	
	String btstring(byte[] b,int off,int len)
	{
		String s;
		// The slice is decoded from bytes, so offsets found by the byte scan in InitDialog stay
		// valid for multibyte characters.
		try { s = new String(b,off,len,"utf8"); }
		catch (UnsupportedEncodingException e) { e.printStackTrace(); s = "null"; }
		return s;
	}
	
	public void InitDialog(SE_SELECT ps)
	{
		int i,j,k;
		pSelect = ps;
		iPoint = -1;
		bDown = false;
		iY = GmConfig.SCRH / 2 - 10;
		
		// The prefix test reads two bytes, so the question must hold at least two.
		byte[] bs = ps.sQuestion.getBytes(Charset.forName("UTF-8"));
		if(bs[0] == '@' && bs[1] == ':')
		{
			//分格式显示的对话框,格式包括名字，detail，头像
			if(!bDialoging || iDialogType != 1)
			{
				iDRCount = 0;
				iH = 60;
			}
			// When the log is full, the oldest record object is rotated to slot 15 and reused, and
			// iDRCount drops to 15 so the new record lands there.
			if(iDRCount >= 16)
			{
				_DIALOGRECORD dr = drs[0];
				for(i = 0;i < 15;i++)drs[i] = drs[i + 1];
				drs[15] = dr;
				iDRCount = 15;
			}
			drs[iDRCount].sName   = "";
			drs[iDRCount].sHead   = "";
			drs[iDRCount].sDetail = "";
			// Each "@:" is followed by a type byte and a value running to the next "@:" or to the
			// end; for "@:nBob@:dHi" this gives j=3, k=3, name "Bob", then j=9, k=2, detail "Hi",
			// and unknown type bytes are ignored.
			for(i = 0;(i + 1) < bs.length;i++)
			{
				if(bs[i] == '@' && bs[i+1] == ':')
				{
					j = i + 3;//跳过标记和类型字符
					for(k = 0;(k + j) < bs.length;k++)
					{
						if(bs[j + k] == '@' && (j + k + 1) < bs.length && bs[j + k + 1] == ':')break;
					}
					GmPlay.sop1("len=" + bs.length + ",j=" + j + ",k=" + k);
					if(bs[i + 2] == 'n')
					{
						drs[iDRCount].sName = btstring(bs,j,k);GmPlay.sop1("name=" + drs[iDRCount].sName);
					}
					else if(bs[i + 2] == 'h')
					{
						drs[iDRCount].sHead = btstring(bs,j,k);GmPlay.sop1("head=" + drs[iDRCount].sHead);
					}
					else if(bs[i + 2] == 'd')
					{
						drs[iDRCount].sDetail = btstring(bs,j,k);GmPlay.sop1("detail=" + drs[iDRCount].sDetail);
						// Wait grows with the detail's character count: "Hi" gives 2*50+200 = 300
						// ms.
						tmwait = drs[iDRCount].sDetail.length() * 50 + 200;
					}
				}
			}
			bDialoging = true;
			iDialogType = 1;
			// Counting the record only after parsing makes it visible to Draw_1, and tm1 starts
			// its wait.
			iDRCount++;
			tm1 = System.currentTimeMillis();
			return;
		}		
		// Same tag syntax, but the fields always go to drs[0] and no wait is set.
		if(bs[0] == '!' && bs[1] == ':')
		{
			drs[0].sName   = "";
			drs[0].sHead   = "";
			drs[0].sDetail = "";
			for(i = 0;(i + 1) < bs.length;i++)
			{
				if(bs[i] == '!' && bs[i+1] == ':')
				{
					j = i + 3;//跳过标记和类型字符
					for(k = 0;(k + j) < bs.length;k++)
					{
						if(bs[j + k] == '!' && (j + k + 1) < bs.length && bs[j + k + 1] == ':')break;
					}
					GmPlay.sop1("len=" + bs.length + ",j=" + j + ",k=" + k);
					if(bs[i + 2] == 'n')
					{
						drs[0].sName = btstring(bs,j,k);GmPlay.sop1("name=" + drs[0].sName);
					}
					else if(bs[i + 2] == 'h')
					{
						drs[0].sHead = btstring(bs,j,k);GmPlay.sop1("head=" + drs[0].sHead);
					}
					else if(bs[i + 2] == 'd')
					{
						drs[0].sDetail = btstring(bs,j,k);GmPlay.sop1("detail=" + drs[0].sDetail);
					}
				}
			}
			bDialoging = true;
			iDialogType = 2;
			iX = (GmConfig.SCRW - iW) / 2;
			iY = (GmConfig.SCRH - iH) / 2;
			return;
		}
		//都不是,普通对话框
		iW = GmConfig.SCRW / 2;
		iH = 200;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		bDialoging = true;
		iDialogType = 0;
	}
	
	public void Draw_0()
	{
		// Scales from a 720-pixel reference height: with SCRH 1080, fRate is 1.5 and the text size
		// is 48.
		fRate = 1.0f * GmConfig.SCRH / 720.0f;
		iTextSize = (int)(32.0f * fRate);
		iW = GmConfig.SCRW / 2;
		if(iW > 750)iW = 750;
		iH = 200;
		iX = (GmConfig.SCRW - iW) / 2;
		FormatString.fs.FormatEx(pSelect.sQuestion,iW - 20,iTextSize,1,0xFF000000,iTextSize * 7 / 6);
		// Height is the formatted question plus 20 padding, one 7/6-text-size row per answer and
		// half a text size, but never less than a quarter of the screen.
		iH = FormatString.fs.iH + 20 + pSelect.iCount * (iTextSize * 7 / 6) + iTextSize / 2;
		if(iH < (GmConfig.SCRH / 4))iH = (GmConfig.SCRH / 4);
		iY = (GmConfig.SCRH / 2);
		// Lifts the box so a 20-pixel margin remains below it.
		if((iY + iH + 20) > GmConfig.SCRH)iY = GmConfig.SCRH - iH - 20;
		DrawMode.ui4_FrameUp(iX,iY - 40,iW);	
		DrawMode.ui4_FrameDown(iX,iY,iW,iH);
		FormatString.fs.Draw(iX + 15,iY + 10);
		iOffX = iX + 15;
		// Stored for LockPoint, which hit-tests answer rows from this origin.
		iOffY = iY + 10 + FormatString.fs.iH + iTextSize / 2;
		for(int i = 0;i < pSelect.iCount;i++)
		{
			if(iPoint == i)
				GmPlay.xani_ui4.DrawAnimaEx(iOffX,iOffY + iTextSize * i * 7 / 6 + iTextSize / 2,"对话框条" ,0,0x65,1.0f * (iW - 30) / 250.0f,fRate,0,0,0);
			xm3f.DrawTextEx(iOffX,iOffY + iTextSize * i * 7 / 6 + iTextSize / 2,pSelect.sAnswers[i],0xFFF8F078,iTextSize,0x65,1.0f,1.0f,0,0,-2);
		}
	}
	
	/**
	 * Formats the detail 380 wide and returns its height plus 30, which Draw_1 adds to stack
	 * records; "我" draws the player's portrait on the right, and other names draw on the left.
	 */
	public int DrawSpeek(int offy,boolean last,String head,String name,String detail)
	{
		int    iWordSize = 20,iWordOff = 22,h = 0,hx,hy,wx,wy;
		FormatString.fs.FormatEx(detail,380,iWordSize,1,0xFF000000,iWordOff);
		if(h < (FormatString.fs.iH + 20))h = FormatString.fs.iH + 20 + 10;
		if(name.compareTo("我") == 0)
		{
			GmPlay.xani_head.InitAnimaWithName(GmMe.sRace(GmMe.me.iRace) + GmMe.sSex(GmMe.me.iSex),aa_head);
			hx = iX + iW - 60 - 20;
			hy = iY + offy + h / 2 - 30;
			aa_head.Draw(hx-3,hy);
			wx = iX + iW - 20 - 60 - 20 - 400;
			wy = iY + offy + h / 2 - FormatString.fs.iH / 2 - 10;
			M3DFast.xm3f.FillRect_2D(wx,wy,wx + 400,wy + FormatString.fs.iH + 20,0x80B0F050);
			FormatString.fs.Draw(wx + 10,wy + 10);
			// Only the newest record shows the ring: the green half's angle runs from 180 to 0
			// over the first half of tmwait, so tmwait 300 and tm2 75 give 90, and from 360 to 180
			// over the second half.
			if(last)
			{
				tm2 = System.currentTimeMillis() - tm1;
				if(tm2 <= tmwait)
				{
					if(tm2 < (tmwait / 2))
					{
						GmPlay.xani_head.DrawAnima(wx - 50,hy + 30,"进度红",0);
						GmPlay.xani_head.DrawAnimaEx(wx - 50,hy + 30,"进度绿",0,0x65,1.0f,1.0f,(int)((180 - tm2 * 360 / tmwait)),wx - 50,hy + 30);
						GmPlay.xani_head.DrawAnimaEx(wx - 50,hy + 30,"进度红",0,0x65,1.0f,1.0f,180,wx - 50,hy + 30);
					}
					else
					{
						GmPlay.xani_head.DrawAnimaEx(wx - 50,hy + 30,"进度红",0,0x65,1.0f,1.0f,180,wx - 50,hy + 30);
						GmPlay.xani_head.DrawAnima(wx - 50,hy + 30,"进度绿",0);
						GmPlay.xani_head.DrawAnimaEx(wx - 50,hy + 30,"进度绿",0,0x65,1.0f,1.0f,(int)((540 - tm2 * 360 / tmwait)),wx - 50,hy + 30);
					}
				}
			}
		}
		else
		{
			if(name.compareTo("未来") == 0)
				GmPlay.xani_head.InitAnimaWithName(GmMe.sRace(GmMe.me.iRace)+GmMe.sSex(GmMe.me.iSex),aa_head);
			else GmPlay.xani_head.InitAnimaWithName(head,aa_head);
			hx = iX + 20;
			hy = iY + offy + h / 2 - 30;
			aa_head.Draw(hx+3,hy);
			wx = iX + 20 + 60 + 20;
			wy = iY + offy + h / 2 - FormatString.fs.iH / 2 - 10;
			M3DFast.xm3f.FillRect_2D(wx,wy,wx + 400,wy + FormatString.fs.iH + 20,0x8050F0B0);
			FormatString.fs.Draw(wx + 10,wy + 10);
			if(last)
			{
				tm2 = System.currentTimeMillis() - tm1;
				if(tm2 <= tmwait)
				{
					if(tm2 < (tmwait / 2))
					{
						GmPlay.xani_head.DrawAnima(wx + 450,hy + 30,"进度红",0);
						GmPlay.xani_head.DrawAnimaEx(wx + 450,hy + 30,"进度绿",0,0x65,1.0f,1.0f,(int)((180 - tm2 * 360 / tmwait)),wx + 450,hy + 30);
						GmPlay.xani_head.DrawAnimaEx(wx + 450,hy + 30,"进度红",0,0x65,1.0f,1.0f,180,wx + 450,hy + 30);
					}
					else
					{
						GmPlay.xani_head.DrawAnimaEx(wx + 450,hy + 30,"进度红",0,0x65,1.0f,1.0f,180,wx + 450,hy + 30);
						GmPlay.xani_head.DrawAnima(wx + 450,hy + 30,"进度绿",0);
						GmPlay.xani_head.DrawAnimaEx(wx + 450,hy + 30,"进度绿",0,0x65,1.0f,1.0f,(int)((540 - tm2 * 360 / tmwait)),wx + 450,hy + 30);
					}
				}
			}
		}
		return h;
	}
	
	/**
	 * Shows at most 220 pixels of the log anchored to the screen bottom, and j scrolls by the
	 * excess so the newest records stay visible.
	 */
	public void Draw_1()
	{
		//分格式显示的对话框
		int i,j,hh,offy = 0;
		iW = 700;
		if(iH > 220)
		{
			j = iH - 220;
			hh = 220;
		}
		else
		{
			j = 0;
			hh = iH;
		}
		iX = (GmConfig.SCRW - iW) / 2;
		iY = GmConfig.SCRH - hh - 10;
		DrawMode.ui3_DefineFrame(iX,iY,iW,hh);
		// Clipping cuts off records scrolled above the frame.
		M3DFast.xm3f.SetViewClip(iX + 20,iY + 20,iX + iW - 20,iY + hh - 20);
		for(i = 0;i < iDRCount;i++)
		{
			offy += DrawSpeek(offy + 20 - j,(i == (iDRCount - 1)),drs[i].sHead,drs[i].sName,drs[i].sDetail);
		}
		// Grows 20 pixels per frame toward the content: with offy 300, iH goes 60, 80 … 320, then
		// snaps to 340.
		if(iH < (offy + 40 - 20))iH += 20;
		else iH = offy + 40;
		M3DFast.xm3f.NoClip();
	}	
	
	/**
	 * Lays out like Draw_0 but with drs[0].sDetail as the body, plus a portrait and name above the
	 * frame.
	 */
	public void Draw_2()
	{
		fRate = 1.0f * GmConfig.SCRH / 720.0f;
		iTextSize = (int)(32.0f * fRate);
		iW = GmConfig.SCRW / 2;
		if(iW > 750)iW = 750;
		iH = 200;
		iX = (GmConfig.SCRW - iW) / 2;
		FormatString.fs.FormatEx(drs[0].sDetail,iW - 20,iTextSize,1,0xFF000000,iTextSize * 7 / 6);
		iH = FormatString.fs.iH + 20 + pSelect.iCount * (iTextSize * 7 / 6) + iTextSize / 2;
		if(iH < (GmConfig.SCRH / 4))iH = (GmConfig.SCRH / 4);
		iY = (GmConfig.SCRH / 2);
		GmPlay.sop("" + iY);
		if((iY + iH + 20) > GmConfig.SCRH)iY = GmConfig.SCRH - iH - 20;
		DrawMode.ui4_FrameUp(iX,iY - 40,iW);	
		DrawMode.ui4_FrameDown(iX,iY,iW,iH);
		// This layout picks the player's portrait by sHead, not by sName.
		if(drs[0].sHead.compareTo("我") == 0)
		{
			GmPlay.xani_head.InitAnimaWithName(GmMe.sRace(GmMe.me.iRace) + GmMe.sSex(GmMe.me.iSex),aa_head);
			aa_head.Draw(iX + iW - 60 - 30,iY - 80);
			xm3f.DrawTextEx(iX + iW - 60 - 30 - 10,iY - 20,GmMe.me.sName,0xFFF8F078,32,0x65,1.0f,1.0f,0,-3,-2);
		}
		else
		{
			GmPlay.xani_head.InitAnimaWithName(drs[0].sHead,aa_head);
			aa_head.Draw(iX + 30,iY - 80);
			xm3f.DrawTextEx(iX + 30 + 60 + 10,iY - 20,drs[0].sName,0xFFF8F078,32,0x65,1.0f,1.0f,0,0,-2);
		}
		FormatString.fs.Draw(iX + 15,iY + 10);
		iOffX = iX + 15;
		iOffY = iY + 10 + FormatString.fs.iH + iTextSize / 2;
		for(int i = 0;i < pSelect.iCount;i++)
		{
			if(iPoint == i)
				GmPlay.xani_ui4.DrawAnimaEx(iOffX, iOffY+iTextSize*i*7/6+iTextSize/2,"对话框条" ,0,0x65,1.0f*(iW-30)/250.0f,fRate,0,0,0);
			xm3f.DrawTextEx(iOffX,iOffY + iTextSize * i * 7 / 6 + iTextSize / 2,pSelect.sAnswers[i],0xFFF8F078,iTextSize,0x65,1.0f,1.0f,0,0,-2);
		}
	}
	
	public void Draw()
	{
		if(!bDialoging)return;
		if(iDialogType == 0)Draw_0();
		else if(iDialogType == 1)Draw_1();
		else if(iDialogType == 2)Draw_2();
	}
	
	/**
	 * Rows start at iOffY and are one 7/6 text size tall across the full width; the first hit
	 * wins, and -1 means no row was hit.
	 */
	void LockPoint(int x,int y)
	{		
		iPoint = -1;
		for(int i = 0;i < pSelect.iCount;i++)
		{
			if(bInRect(x,y,iOffX,iOffY + iTextSize * i * 7 / 6,iW,iTextSize * 7 / 6))
			{
				iPoint = i;
				break;
			}
		}
	}
	
	/**
	 * Returns true whenever a dialog is open, so all touches are consumed; messages are ignored
	 * until a msg 1 sets bDown.
	 */
	public boolean ProcTouch(int msg,int x,int y)
	{
		if(bDialoging == false)
			return false;
		else
		{
			if(iDialogType == 1)
			{
				//分格式显示的对话框
				if((System.currentTimeMillis() - tm1) < tmwait)return true;
				if(msg == 1)bDown = true;
				if(!bDown)return true;
				if(msg == 3)
				{
					// The log stays open only when the next step has iType 4; ProcBase receives
					// next[0] even when it is null.
					if(pSelect.next[0] == null)bDialoging = false;
					else if(pSelect.next[0].iType != 4)bDialoging = false;
					vbk.ProcBase(pSelect.next[0]);//点击立即执行下一步
				}
				return true;
			}
			else
			{
				if(msg == 1)bDown = true;
				if(!bDown)return true;
				if(bInRect(x,y,iX,iY,iW,iH))
				{
					switch(msg)
					{
					case 1:
					case 2:
						LockPoint(x,y);break;
					// A release inside the box commits the row chosen by the last press or move,
					// and a release outside closes the box with no choice.
					case 3:
						if(iPoint != -1)
						{
							bDialoging = false;
							vbk.ProcBase(pSelect.next[iPoint]);
						}
						break;
					}
				}
				else
				{
					if(msg == 3)bDialoging = false;
				}
				return true;
			}
		}
	}
	
	/**
	 * Strict comparisons make points on the edge count as outside.
	 */
	static boolean bInRect(int x,int y,int rx,int ry,int rw,int rh)
	{
		return (x > rx && y > ry && x < (rx + rw) && y < (ry + rh));
	}
}
