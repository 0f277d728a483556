/*
 * Lists six cultivation rows from rbs.iGovXiu, where [i][0] is the level and [i][1] the progress
 * toward the next level. The selected row is highlighted and carries the cultivate button.
 * iXiuPoint links the two methods: Draw places btn_xiu beside that row, and ProcTouch tests the
 * button where it was last drawn. A press checks the level cap and the action points, then updates
 * level, progress and points locally before it sends the request.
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

/**
 * Character cultivation (人物修炼, state 4004): rows 0-5 of rbs.iGovXiu / GameData.iGovXiuId, the
 * same way PetXiu shows rows 6-9. Map script 8/3 sends s_GovOperateFrame(1); reply 2088/1 sets
 * MyGov.mg.iGovTick (帮派行动力) and pushes this state.
 *
 * Each press costs 10 帮派行动力 (the value the opening reply delivers, in place of PetXiu's
 * 10 pet-cultivation points) and adds 10 progress locally, then sends
 * s_GovXiu(GameData.iGovXiuId[i], i) 2090. The server's 2005 reply corrects the levels.
 */
public class GovXiu extends BaseClass {

	XAnima pani;
	M3DFast renderer;
	int iW,iH;
	int iX,iY;
	XButton btn_close;

	XButton btn_xiu;
	int iXiuPoint;

	public GovXiu(XAnima ani)
	{
		pani = ani;
		renderer = ani.pm3f;

		iW = 540 ; iH = 410;

		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;

		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX + iW - 60 - 5, iY, 60, 60);

		btn_xiu = new XButton(GmPlay.xani_ui);
		btn_xiu.InitButton("统一中按钮2");
		btn_xiu.sName = "修炼";

		// Starting at row 0 shows the button at once. ProcTouch only ever sets values 0 to 5, so
		// the range check there always holds.
		iXiuPoint = 0;
	}

	@Override
	public void Draw()
	{
		DrawMode.Frame3_BK(iX, iY, iW, iH, "人物修炼");

		btn_close.Draw();

		DrawMode.Frame2_MD(iX + 10, iY + 70 - 5, iW - 20, iH - 80);

		for(int i = 0; i < 6; i++)
		{
			int x = iX + 30;
			int y = iY + 65 + 20 + i * 30;
			int c = 0xff000000;

			if(iXiuPoint == i)
			{
				renderer.FillRect_2D(x, y, iW - 60 + x, y + 30, 0xff0000ff);
				c = 0xffffffff;

				// The button gets no position until this call moves it, so its touch area depends
				// on the last Draw.
				btn_xiu.Move(iW + x - 70 - 30 - 40, y - 5, 70, 40);
				btn_xiu.Draw();
			}

			int lev = GmMe.me.rbs.iGovXiu[i][0];

			renderer.DrawTextEx(x + 10, y + 15,
					GmPlay.de_skill.strValue(GameData.iGovXiuId[i], 0, 6)
					+ "Lv." + lev
					, c, 20, 101, 1.0f, 1.0f, 0, 0, -2);

			// Each level needs iBuildingUpgrad[lev]/10 progress. If that table value is 300, the
			// row shows a target of 30, which is three presses.
			renderer.DrawTextEx(x + iW / 2, y + 15,
					GmMe.me.rbs.iGovXiu[i][1]
					 + "/" + MyGov.iBuildingUpgrad[lev]/10
					, c, 20, 101, 1.0f, 1.0f, 0, -2, -2);
		}

		DrawMode.Frame1_BR(iX + 30, iY + iH - 110, iW - 60, 70);

		renderer.DrawTextEx(iX + 40, iY + iH - 100, "当前帮派行动力:" + MyGov.mg.iGovTick
		                                           , 0xffffffff, 20, 101, 1.0f, 1.0f, 0, 0, 0);
		renderer.DrawTextEx(iX + 40, iY + iH - 70
		                                           , "每次修炼花费10点帮派行动力", 0xffffffff, 20, 101, 1.0f, 1.0f, 0, 0, 0);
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
			for(int i = 0; i < 6; i++)
			{
				int xx = iX + 30;
				int yy = iY + 65 + 20 + i * 30;

				// The hit width leaves out the last 100 pixels of the row. A press on the button
				// therefore does not count as a row tap.
				if(XDefine.bInRect(x, y, xx, yy, iW - 60 - 100, 30))
				{
					iXiuPoint = i;
				}
			}

			if(iXiuPoint >= 0 && iXiuPoint < 6)
			{
				int i = iXiuPoint;

				if(btn_xiu.ProcTouch(msg, x, y) && btn_xiu.bCheck())
				{
					int lev = GmMe.me.rbs.iGovXiu[i][0];

					// The cap uses integer division. At character level 34 the cap is 6, so only
					// levels 0 to 5 can be raised.
					if(lev >= GmMe.me.rbs.iLev/5)
					{
						EasyMessage.easymsg.AddMessage("修炼不能超过人物等级/5");
					}
					else if(MyGov.mg.iGovTick < 10)
					{
						EasyMessage.easymsg.AddMessage("帮派行动力不足");
					}
					else
					{
						MyGov.mg.iGovTick -= 10;

						GmMe.me.rbs.iGovXiu[i][1] += 10;
						// The surplus carries over. With a need of 30, progress 25 plus 10 gives
						// 35, which becomes level +1 with progress 5.
						if(GmMe.me.rbs.iGovXiu[i][1] >= MyGov.iBuildingUpgrad[lev]/10)
						{
							GmMe.me.rbs.iGovXiu[i][0] += 1;
							GmMe.me.rbs.iGovXiu[i][1] -= MyGov.iBuildingUpgrad[lev]/10;
						}

						// The request goes out after the local change, and the server's 2005 reply
						// overwrites these values.
						GmProtocol.pt.s_GovXiu(GameData.iGovXiuId[i], i);
					}
				}
			}

			return false;
		}
	}

}
