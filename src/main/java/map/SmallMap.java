/*
 * Draws the current-map panel: a scaled terrain picture built from 512-pixel tiles, a red marker
 * at the player's position, up to 20 NPC buttons, two page tabs and a close button. Draw_smallmap
 * sets the scale iRate and the static map rectangle, and Draw rebuilds npcs and iNpcCount every
 * frame. ProcTouch reads those values, so it relies on Draw having run first. A tap on the map is
 * scaled back into map coordinates and sent to the path finder, and a tap on an NPC button walks
 * the player to that NPC.
 */
package map;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.graphics.XImgFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.fast.SteeringWheel;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.shop.MySell;

public class SmallMap extends BaseClass
{
	/**
	 * These are static, so every instance shares one panel rectangle and one map rectangle, and
	 * each constructor call overwrites them.
	 */
	static public int iX, iY, iW, iH, iMapW, iMapH, iMapX, iMapY;	
	/**
	 * Counts map taps handled since the last Draw, and any nonzero value blocks further path
	 * finding until Draw resets it.
	 */
	int iFindWayOnce;
	/**
	 * Map pixels to panel pixels, chosen so the map's longer side spans 400 panel pixels.
	 */
	float iRate;
	/**
	 * Set by message 1 inside the panel and cleared by message 3, and Draw scrolls only while it
	 * is set.
	 */
	boolean bLock = false;
	int iOffY = 0;
	XAnima pani;
	M3DFast pm3f;
	int iNpcCount;
	/**
	 * Has room for 50 entries, but Draw stops filling it at btn_mapNpclist.length, which is 20.
	 */
	_VISUALBLOCK[] npcs;
	/**
	 * Index of the NPC button most recently checked.
	 */
	int iPoint;
	XButtonEx1 btn_close;
	XButtonEx1[] btn_mapNpclist;
	XButtonEx1[] btn_page;
	public SmallMap(XAnima ani)
	{
		pani = ani;
		this.pm3f = ani.pm3f;
		iW = 800;
		iH = 480;
		// Centres the 800x480 panel on the screen.
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		iNpcCount = 0;
		npcs = new _VISUALBLOCK[50];
		iPoint = -1;		   
	
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+748,iY,60,60);
			
		btn_mapNpclist = new XButtonEx1[20];
		for(int i=0;i<20;i++)
		{
			btn_mapNpclist[i] = new XButtonEx1(GmPlay.xani_ui3);
			btn_mapNpclist[i].InitButton("统一按钮2");
			btn_mapNpclist[i].iNameSize = 20;
		}
		
		btn_page = new XButtonEx1[2];
		for(int i=0;i<btn_page.length;i++)
		{
			btn_page[i] = new XButtonEx1(GmPlay.xani_ui3);
			btn_page[i].Move(iX+760,iY+50+i*80,30,80);
			if(i == 0)
				btn_page[i].InitButton("标签按钮上");
			else if(i == 1)
				btn_page[i].InitButton("标签按钮下");
			else
				btn_page[i].InitButton("标签按钮中");
		}
		
		bLock = false;
		iTouchY = 0;
	}

	int iTouchY;
	@Override
	public void Draw()
	{
		DrawMode.ui3_BaseFrame4(iX, iY, "当", "前", "地", "图");
		btn_close.Draw();	
		for(int i=0;i<btn_page.length;i++)
		{
			if(i == 0)
			{
				// Forces the first tab into its pressed look to mark it as the current page.
				btn_page[i].bMouseIn = true;
				btn_page[i].bMouseDown = true;
			}
			btn_page[i].Draw();	
			if(i == 0)
				DrawMode.ui3_TagText4(btn_page[i].iX, btn_page[i].iY, "当", "前", "地", "图");
			else if(i == 1)
				DrawMode.ui3_TagText4(btn_page[i].iX, btn_page[i].iY, "世", "界", "地", "图");
		}
		
		//绘制小地图
		Draw_smallmap();
			
		// scroll while a touch is held near the top or bottom edge
		if(bLock)
		{
			// The offset grows toward 0 near the top edge and shrinks near the bottom while
			// content remains. For example, with 20 NPCs and iSelectHeight 30 the content is 650
			// tall, so it can scroll down while 480 - iOffY < 650, that is while iOffY > -170.
			if(iTouchY < iY+60 && iOffY < 0)
				iOffY+=10;
			if(iTouchY > iY+iH-60 && iH - iOffY < iNpcCount*iSelectHeight+50)
				iOffY-=10;
		}
		
		M3DFast.xm3f.SetViewClip(iX,iY+10,iX+iW,iY+iH-10);	
		
		VisualBlock vbk = MapManager.mm.vbk;
		iNpcCount = 0;
		for (int i = 0; i < vbk.MAXVISUALBLOCK; i++)
		{
			if (vbk.vbs[i] != null && vbk.vbs[i].bCurrentBlock)
			{
				// Keeps only entries with positive coordinates and a non-empty name.
				if (iNpcCount < btn_mapNpclist.length && vbk.vbs[i].iX>0 &&
						vbk.vbs[i].iY>0&&
						vbk.vbs[i].sNpcName.length()>0)
				{
					npcs[iNpcCount] = vbk.vbs[i];					
					// The first 10 buttons fill one column and the rest fill a second column 140
					// pixels to the right. For example, index 12 lands at row 2, at y = iY+120.
					if(iNpcCount < 10)					
						btn_mapNpclist[iNpcCount].Move(iX+475,iY+40+iNpcCount*40,128,32);		
					else
						btn_mapNpclist[iNpcCount].Move(iX+475+140,iY+40+(iNpcCount-10)*40,128,32);
					btn_mapNpclist[iNpcCount].sName = npcs[iNpcCount].sNpcName;
										
					btn_mapNpclist[iNpcCount].Draw();
				
					iNpcCount++;
				}
			}
		}
			
		iFindWayOnce = 0;
		M3DFast.xm3f.NoClip();
	}

	int iSelectHeight = 30;
	
	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		//多持图标状态切换
		{
			int i = 0;
			// The break leaves i at the button that was hit, so i < length below means the touch
			// was consumed.
			for(i=0;i<btn_page.length;i++)
			{
				if(btn_page[i].ProcTouch(msg, x, y))
				{
					if (btn_page[i].bCheck())
					{
						if (i == 1)
						{
							//世界地图
							XStat.x_stat.PushStat(3011);
						}
					}
					break;
				}
			}
			if(i < btn_page.length)
				return true;
		}
			
		if (btn_close.ProcTouch(msg, x, y))
		{
			if (btn_close.bCheck())
				XStat.x_stat.PopStat(1);
			return true;
		}		

		{
			MapManager m_map = MapManager.mm;
			// A tap is accepted inside the map only once per frame, only while not selling, and
			// only with no team or with the player as the team's first member.
			if(XDefine.bInRect(x, y, iMapX, iMapY, iMapW, iMapH) && 
			   iFindWayOnce <= 0 &&
			   MySell.ms.bSelling == false &&
			   (GmMe.me.iTeamRid[0] == 0 || GmMe.me.iTeamRid[0] == GmMe.me.iRid))
			{
				int xx,yy;
				// Reverses the scaling: with iRate 0.2, a tap 50 pixels right of the map edge
				// gives xx = 250.
				xx = (int)(1.0f*(x-iMapX)/iRate);
				yy = (int)(1.0f*(y-iMapY)/iRate);
				SteeringWheel.sw.bAutoRun = false;
				SteeringWheel.sw.bLocked = false;
				
				{
					// Walking starts only when both findway and checkagain succeed, and success
					// also clears any pending NPC target.
					if (m_map.mfy.findway(GmMe.me.iX, GmMe.me.iY,
							xx, yy))
					{						
						GmPlay.sop("check again start");
						if (m_map.mfy.checkagain())
						{		
							MapManager.mm.vbk.iGoToNpcFlag = -1;
							MapManager.mm.vbk.iGoToNpcId = -1;
							GmPlay.sop("check again end1");
							GmMe.me.start(m_map.mfy.iPath,
									m_map.mfy.iPathDeep);
						}
						else
						{
							GmPlay.sop("check again end2");
						}
					}
					else
					{
						// When no path is found, the steering wheel is instead locked at the
						// target's offset from the player, taken from its own position, and
						// auto-run is switched on.
						SteeringWheel.sw.bLocked = true;
						SteeringWheel.sw.iLockX = xx
								- (MapManager.mm.iOffx + GmMe.me.iX)
								+ SteeringWheel.sw.iX;
						SteeringWheel.sw.iLockY = yy
								- (MapManager.mm.iOffy + GmMe.me.iY)
								+ SteeringWheel.sw.iY;
						SteeringWheel.sw.bAutoRun = true;
					}
				}
				
				iFindWayOnce ++;
			}
		}
		
		if(msg == 3)
			bLock = false;	
		iTouchY = y;
		
		if(XDefine.bInRect(x, y, iX, iY, iW, iH))
		{
			if(msg == 1)
				bLock = true;
			// Walking is attempted only on message 3 over a checked button.
			for(int i=0;i<iNpcCount;i++)
			{
				if (btn_mapNpclist[i].ProcTouch(msg, x, y))
				{
					if (btn_mapNpclist[i].bCheck())
					{
						iPoint = i;						
					
						if(msg == 1 || msg == 2)
						{
							iPoint = i;						
						}
						else
						if(msg == 3)
						{
							if(iPoint == i)
							{
								if (MySell.ms.bSelling)
								{
									EasyMessage.easymsg.AddMessage("摆摊中不能行走");
								}
								else if ((GmMe.me.iTeamRid[0] == 0 || 
										GmMe.me.iTeamRid[0] == GmMe.me.iRid)
	                                   && MapManager.mm.mfy.findway(GmMe.me.iX, GmMe.me.iY,	npcs[i].iX, npcs[i].iY))
								{
									GmPlay.sop("check again start");
									if (MapManager.mm.mfy.checkagain())
									{
										// Stores the NPC's position and down flag as the walk
										// target.
										MapManager.mm.vbk.iNpcX = npcs[i].iX;
										MapManager.mm.vbk.iNpcY = npcs[i].iY;
										MapManager.mm.vbk.iGoToNpcFlag = npcs[i].iDownFlag;
										GmMe.me.start(MapManager.mm.mfy.iPath,MapManager.mm.mfy.iPathDeep);
									}
									else
									{
										GmPlay.sop("check again end2");
									}
								}
								// The panel closes after message 3 on the button, whether or not
								// walking started.
								XStat.x_stat.PopStat(1);
							}
						}
					}
				}
			}
		}
		else		
			if(msg == 3)
				XStat.x_stat.PopStat(1);
		return false;
	}
	public void Draw_smallmap ()
	{
		int w = MapManager.mm.mapdata.iMapWidth;
		int h = MapManager.mm.mapdata.iMapHeight;
		int i = (w>h)?w:h;
		//地形
		iRate = 400.0f/i;
		iMapW = (int)(iRate*w);
		iMapH = (int)(iRate*h);
		iMapX = iX+55+(400-iMapW)/2;
		iMapY = iY+40;
		int x,y,dw,dh;
		
		if(SystemOperate.iPictureQuality == 1)
			XImgFast.bLow = true;
		
		if(MapManager.mm.mapdata.iGroundSourceId >=  0)
		{
			FromPng ppng = (FromPng)MapManager.mm.pSourceIndex[MapManager.mm.mapdata.iGroundSourceId];
			for(i=0;i<ppng.ww;i++)
				for(int j=0;j<ppng.hh;j++)
				{
					// Each tile covers 512 map pixels. The last one is narrower: for w = 2000,
					// tile 3 starts at 1536 and 2000 < 2048, so dw = 464.
					x = (int)(iRate*i*512)+iMapX;
					y = (int)(iRate*j*512)+iMapY;
					if(w<(i+1)*512)
						dw = w%512;
					else
						dw = 512;
					if(h<(j+1)*512)
						dh = h%512;
					else
						dh = 512;
					// load the tile on first use
					if(ppng.iRid[j][i] == -1)
					{
						// Tiles load on first use and are cached in iRid, indexed row then column,
						// where -1 means not yet loaded.
						ppng.iRid[j][i] = M3DFast.xm3f.imf.LoadFromFile(ppng.sImagePath+"spirit_"+i+"_"+j+".png", -1, true);
					}
					M3DFast.xm3f.DrawImageEx(0, x, y, ppng.iRid[j][i],0, 0, dw, dh, 100,iRate,iRate, 0, 0, 0);
				}
		}
		
		//地图外框
		DrawMode.ui3_Frame3(iMapX,iMapY,iMapW,iMapH);
		if(SystemOperate.iPictureQuality == 1)
			XImgFast.bLow = false;
		//用户位置
		x = (int)(iRate*GmMe.me.iX+iMapX);
		y = (int)(iRate*GmMe.me.iY+iMapY);
		// Draws a 10x10 red square centred on the player.
		M3DFast.xm3f.FillRect_2D(x-5, y-5, x+5, y+5, 0xffff0000);
	
	}
}
