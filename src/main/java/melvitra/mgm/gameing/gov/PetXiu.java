/*
 * Draws a centred 540x350 window listing four training rows, read from rows 6 to 9 of the player's
 * iGovXiu table, and lets the player spend points on the selected row. Draw highlights the row
 * chosen by iXiuPoint and moves btn_xiu into that row each frame, so ProcTouch hit-tests the
 * button where the last Draw placed it. A successful press updates the local level and progress
 * first, then reports the change with s_GovXiu.
 */
package melvitra.mgm.gameing.gov;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;

public class PetXiu extends BaseClass {

	XAnima pani;
	M3DFast renderer;
	int iW,iH;
	int iX,iY;
	XButton btn_close;
	
	int iDelay;
	XButton btn_xiu;
	/**
	 * Selected row 0..3; row i maps to iGovXiu[i + 6] and GameData.iGovXiuId[i + 6].
	 */
	int iXiuPoint;
	
	public PetXiu(XAnima ani)
	{
		pani = ani;
		renderer = ani.pm3f;
		
		iW = 540 ; iH = 350;
		
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		
		
		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX + iW - 60 - 5, iY, 60, 60);
		
		iDelay = 0;
		
		btn_xiu = new XButton(GmPlay.xani_ui);
		btn_xiu.InitButton("统一中按钮2");
		btn_xiu.sName = "修炼";
	
		iXiuPoint = 0;
	}
	
	@Override
	public void Draw()
	{
		// 特殊窗口外框
		DrawMode.Frame3_BK(iX, iY, iW, iH, "宠物修炼");

		btn_close.Draw();
		
		DrawMode.Frame2_MD(iX + 10, iY + 70 - 5, iW - 20, iH - 80);

		for(int i = 0; i < 4; i++)
		{
			int x = iX + 30;
			int y = iY + 65 + 20 + i * 30;
			int c = 0xff000000;
			
			if(iXiuPoint == i)
			{
				renderer.FillRect_2D(x, y, iW - 60 + x, y + 30, 0xff0000ff);
				c = 0xffffffff;
				
				// 显示修炼按钮
				btn_xiu.Move(iW + x - 70 - 30 - 40, y - 5, 70, 40);
				if(iDelay > 0)
				{
					iDelay--;
					btn_xiu.bDisable = true;
				}
				else
				{
					btn_xiu.bDisable = false;
				}
				btn_xiu.Draw();
			}

			// Column 0 of an iGovXiu row is the level and column 1 is the progress toward the next
			// level.
			int lev = GmMe.me.rbs.iGovXiu[i + 6][0];
			
			renderer.DrawTextEx(x + 10, y + 15, 
					GmPlay.de_skill.strValue(GameData.iGovXiuId[i+6], 0, 6)
					+ "Lv." + lev
					, c, 20, 101, 1.0f, 1.0f, 0, 0, -2);		
			
			// Needed progress is MyGov.iBuildingUpgrad[lev] / 10 with integer division, the same
			// threshold ProcTouch levels up at.
			renderer.DrawTextEx(x + iW / 2, y + 15, 
					GmMe.me.rbs.iGovXiu[i+6][1]
					 + "/" + MyGov.iBuildingUpgrad[lev]/10
					, c, 20, 101, 1.0f, 1.0f, 0, -2, -2);
					
			
		}

		DrawMode.Frame1_BR(iX + 30, iY + 270 - 30, iW - 60, 70);
		
		renderer.DrawTextEx(iX + 40, iY + 280 - 30, "当前拥有修炼积分:" + GmMe.me.iFlag[13]
		                                           , 0xffffffff, 20, 101, 1.0f, 1.0f, 0, 0, 0);		
		renderer.DrawTextEx(iX + 40, iY + 280
				                        			   , "每次修炼花费10点修炼积分", 0xffffffff, 20, 101, 1.0f, 1.0f, 0, 0, 0);
				
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		else
		{
			
			for(int i = 0; i < 4; i++)
			{
				int xx = iX + 30;
				int yy = iY + 65 + 20 + i * 30;
				
				// Row hit width is iW - 160, so it stops short of the button placed near the row's
				// right end.
				if(XDefine.bInRect(x, y, xx, yy, iW - 60 - 100, 30))
				{	
					iXiuPoint = i;
				}
			}
			
			if(iXiuPoint >= 0 && iXiuPoint < 4 && iDelay <= 0)
			{
				int i = iXiuPoint;
				
				if(btn_xiu.ProcTouch(msg, x, y) && btn_xiu.bCheck())
				{
					int lev = GmMe.me.rbs.iGovXiu[i + 6][0];
					
					// The level cap uses integer division: at character level 42 the cap is 8, so
					// a row already at level 8 is refused.
					if(lev >= GmMe.me.rbs.iLev/5)
					{
						EasyMessage.easymsg.AddMessage("修炼不能超过人物等级/5");
					}
					else if(GmMe.me.iFlag[13] < 10)
					{
						EasyMessage.easymsg.AddMessage("宠修积分不足");
					}
					else
					{
						GmMe.me.iFlag[13] -= 10;

						GmMe.me.rbs.iGovXiu[i + 6][1] += 10;
						// Leftover progress carries over: with threshold 25, progress 20 becomes
						// 30, then the level rises by one and 5 remains. Only one level is gained
						// per press.
						if(GmMe.me.rbs.iGovXiu[i+6][1] >= MyGov.iBuildingUpgrad[lev]/10)
						{
							GmMe.me.rbs.iGovXiu[i+6][0] += 1;
							GmMe.me.rbs.iGovXiu[i+6][1] -= MyGov.iBuildingUpgrad[lev]/10;
						}
					
						GmProtocol.pt.s_GovXiu(GameData.iGovXiuId[i + 6], i + 6);
					}
				}
			}
		
			
			return false;
		}
	}
	
}
