/*
 * Downloads a posts file, keeps the posts meant for all servers or for the last used server, and
 * shows them one at a time in a scrollable window. Draw doubles as a state machine: 0 starts the
 * download, 10 polls and parses it, 20 draws the current post, and 200 sets MainMenu.bExitThread
 * and moves to the idle state 300. Clear and closing both lead through 200. ProcTouch acts only in
 * state 20, where it consumes every touch.
 */
package melvitra.mgm.gameing.help;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.frame.DrawMode;

import mgm.mainmenu.MainMenu;
import mgm.mainmenu.download._DOWNFILE;
import mgm.mainmenu.download._DOWNLOAD;

public class GamePost {

	/**
	 * Single shared instance; its constructor only prepares the download and the buttons.
	 */
	public static GamePost gp = new GamePost();
	
	boolean bLock = false;
	int iLockY;
	
	int iStat;
	int iPostCount;
	_POST[] posts;
	int iPostPoint;
	
	int iTextOff;
	int iTextH;

	_DOWNFILE down_post;
	_DOWNLOAD dproc;
	int iX,iY;
	int iW,iH;
	
	XButtonEx1 btn_close;
	XButtonEx1 btn_up;
	XButtonEx1 btn_down;

	public GamePost()
	{
		iStat = 0;
		down_post = new _DOWNFILE();
		
		down_post.InitData("post.dat", null, 0);
		
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.InitButton("统一关闭按钮");

		btn_up = new XButtonEx1(GmPlay.xani_ui3);
		btn_up.InitButton("统一按钮3");
		btn_up.sName = "上一条";
		
		btn_down = new XButtonEx1(GmPlay.xani_ui3);
		btn_down.InitButton("统一按钮3");
		btn_down.sName = "下一条";
		
	}
	
	public void Draw()
	{

		switch(iStat)
		{
		case 0:
		{
			// Cleared here and set again in state 200.
			MainMenu.bExitThread = false;
			dproc = new _DOWNLOAD();
			dproc.downloadstart(GameData.sUpdateSeverList[MainMenu.iSeverPoint], down_post);
			iStat = 10;
		}
		break;
		
		case 10:
		{
			if(down_post.bSuccress())
			{
				PackageTools pt = GmPlay.gp.pls;
				
				if(pt.InitDataFromSD(down_post.sWriteTo))
				{
					// A leading byte is skipped before the count; a negative count is treated as
					// empty.
					pt.GetNextByte();
					
					iPostCount = pt.GetNextInt();
					if(iPostCount < 0)
					{
						iPostCount = 0;
					}
					
					posts = new _POST[iPostCount];
					for(int i = 0; i < iPostCount; i++)
					{
						posts[i] = new _POST();
						posts[i].sTitle = pt.GetNextString();
						pt.GetNextData();
						posts[i].sDetail = pt.DataToString();
						posts[i].sDate = pt.GetNextString();
						posts[i].sAuthor = pt.GetNextString();
						
						posts[i].iSeverID = pt.GetNextInt();
						// posts for another server are overwritten by the next one
						if(posts[i].iSeverID != 0 && posts[i].iSeverID != XRecordFast.iLastSever)
						{
							// Each record is read exactly once: a dropped record lowers the count
							// instead of advancing i, so 5 records with 2 dropped leave 3 posts in
							// slots 0-2 of a 5-slot array.
							i--;
							iPostCount--;
						}
					}

					if(iPostCount > 0)
					{
						iStat = 20;
						
						// Viewing starts at the last kept post, and btn_up moves toward index 0.
						iPostPoint = iPostCount - 1;
						

						iW = 400; iH = 400;
						iX = (GmConfig.SCRW - iW)/2;
						iY = (GmConfig.SCRH - iH)/2;
						
						iTextOff = 0;
					}
					else
					{
						iStat = 200;
					}					
				}
				else
				{
					// read post failed
					iStat = 200;
				}
				
			}

			if(down_post.bFailed())
			{
				iStat = 200;
			}
			
			down_post.bProcing();
		}
		break;
		
		case 20:
		{
			// show
			DrawDetail();
		}
		break;
		case 200:
		{
			MainMenu.bExitThread = true;
			iStat = 300;
		}
		break;
		}
	}

	public void Clear()
	{
		// The state only moves forward, so state 200 runs once and a finished viewer is left
		// alone.
		if(iStat < 200)
		{
			iStat = 200;
		}
	}
	
	public void DrawDetail()
	{
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		
		int offx, offy, offw, offh;
		offx = iX + 20;
		offy = iY + 60 + 20;
		offw = iW - 40;
		// Text area height is iH - 150, which is 250 for the 400-high window.
		offh = iH - 60 - 40 - 20 - 10 - 20;
		
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		
		M3DFast.xm3f.DrawText_2(iX + iW / 2, iY + 35, 
				
				posts[iPostPoint].sTitle
				, 0xffffffff, 30, 101, 1.0f, 1.0f, 0, -2, -2, 2, 0xff000000);
		
		M3DFast.xm3f.DrawText_2(iX + iW / 2, iY + 65, 
				
				posts[iPostPoint].sDate
				, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2, 2, 0xff000000);

		DrawMode.ui3_Frame3(offx, offy, offw, offh);
		M3DFast.xm3f.SetViewClip(offx, offy + 5, offx + offw, offy + offh - 5);

		FormatString.fs.FormatEx(posts[iPostPoint].sDetail, offw - 10, 20, 2, 0xff000000, 20);
		
		iTextH = FormatString.fs.iH;
		// Clamps scroll to the range offh - 10 - iTextH up to 0; the upper clamp runs last, so
		// short text sticks to the top. With area 250 and text 400 the range is -160..0; with text
		// 100 the offset becomes 0.
		if(iTextH + iTextOff < offh - 10)
		{
			iTextOff = offh - 10 - iTextH;
		}
		if(iTextOff > 0)
		{
			iTextOff = 0;
		}
		
		FormatString.fs.Draw(offx + 5, offy + 5 + iTextOff);
		
		M3DFast.xm3f.NoClip();
		
		M3DFast.xm3f.DrawText_2(iX + iW / 2, iY + iH - 20 - 20, 
				
				(iPostPoint+1) + "/" + iPostCount
				, 0xffffffff, 30, 101, 1.0f, 1.0f, 0, -2, -2, 2, 0xff000000);
		
		btn_up.Move(iX + 20, iY + iH - 40 - 20, 110, 40);
		btn_up.Draw();
		
		btn_down.Move(iX + iW - 110 - 20, iY + iH - 40 - 20, 110, 40);
		btn_down.Draw();
		
		btn_close.Move(iX + iW - 30, iY - 16, 60, 60);
		btn_close.Draw();
	}
	
	public boolean ProcTouch(int msg, int x, int y)
	{
		boolean bPro = false;
		if(iStat == 20)
		{
			bPro = true;
			
			if(btn_up.ProcTouch(msg, x, y))
			{
				if(btn_up.bCheck())
				{
					if(iPostPoint > 0)
					{
						iPostPoint--;
					}
				}
			}
			else if(btn_down.ProcTouch(msg, x, y))
			{
				if(btn_down.bCheck())
				{
					if(iPostPoint < iPostCount - 1)
					{
						iPostPoint++;
					}
				}
			}
			else if(btn_close.ProcTouch(msg, x, y))
			{
				if(btn_close.bCheck())
				{
					iStat = 200;
				}
			}
			else if(msg == 2 && bLock)
			{
				// A drag adds the raw movement here; DrawDetail clamps it on the next frame.
				iTextOff += (y - iLockY);
				iLockY = y;
			}
			else if(msg == 3 && bLock)
			{
				bLock = false;
			}
			else
			{
				// 正文拖动滚动
				if(XDefine.bInRect(x, y, iX, iY, iW, iH))
				{
					int offx,offy;
					int offw,offh;
					
					offx = iX + 20;
					offy = iY + 60;
					offw = iW - 40;
					offh = iH - 60 - 40 - 20 - 10;
					
					// A msg 1 inside the text band starts a drag; msg 2 then scrolls and msg 3
					// ends it.
					if(XDefine.bInRect(x, y, offx, offy, offw, offh))
					{
						if(msg == 1)
						{
							bLock = true;
							iLockY = y;
						}
					}
				
				}
				else
				{
					// Otherwise a touch outside the window closes it.
					iStat = 200;
				}
			}
			
		}
		
		return bPro;
	}
}
