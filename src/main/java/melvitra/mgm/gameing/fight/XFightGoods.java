/*
 * Shows the battle inventory (goods[2]) in a framed panel at the bottom-right and handles picking
 * an item from it. InitFightGoods clears the flags before each use. DrawFightGoods sets the panel
 * rectangle that ProcTouch tests, so it has to run first. The caller reads bSelectFinished, bFood,
 * lockgoods and bReturn after each touch.
 */
package melvitra.mgm.gameing.fight;

import config.GmConfig;
import config.XDefine;

import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

//战斗物品
public class XFightGoods
{
	public static XFightGoods xfg = new XFightGoods();
	int iX, iY, iW, iH;
	public boolean bFood; // 是否是食品
	Goods lockgoods;
	boolean bReturn; // 返回
	boolean bSelectFinished; // 选择完毕,可以返回了

	XFightGoods()
	{
		
	}

	public void InitFightGoods()
	{
		bReturn = false;
		bSelectFinished = false;
		lockgoods = null;
	}

	public void DrawFightGoods()
	{
		iW = 350;
		iH = 286;
		iX = GmConfig.SCRW - iW - 20;
		iY = GmConfig.SCRH - iH - 20;
		DrawMode.Frame2_MD(iX, iY, iW, iH);

		GoodsDraw.Draw_Goods(iX + 15, iY + 15, MyGoods.mg.goods[2], null, null);

		if (GoodsDraw.bShowDetail())
			GoodsDraw.Draw_Detail(null, -1, -1);
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		// Cleared on every touch, so only the touch that picks food leaves it true.
		bFood = false;
		lockgoods = GoodsDraw.Lock_Goods(x, y, iX + 15, iY + 15,
				MyGoods.mg.goods[2], msg);
		GoodsDraw.NoMove(); // 设置 不可移动
		if (msg == 3 && lockgoods != null && GoodsDraw.bCanProc())
		{
			// 判断物品是否可以在战斗中使用,物品类型
			int k = GmPlay.de_goods.intValue(lockgoods.iTid, 0, 26);
			// Column 26 values 1 and 2 finish the selection directly. Otherwise column 34 must be
			// 2 or 3 and iFightStat must equal 2, or a message is shown instead.
			if (k == 1 || k == 2)
				bSelectFinished = true;
			else
			{
				k = GmPlay.de_goods.intValue(lockgoods.iTid, 0, 34);
				if (k != 2 && k != 3)
					EasyMessage.easymsg.AddMessage("所选物品不能在战斗中使用");
				else if (XFight.ft.iFightStat != 2)
					EasyMessage.easymsg.AddMessage("宠物不能使用烹饪");
				else
				{
					bFood = true;
					bSelectFinished = true;
				}
			}
		}
		// 点到框外则返回
		if (msg == 3)
		{
			if (!XDefine.bInRect(x, y, iX, iY, iW, iH))
				bReturn = true;
		}
		// Every touch is consumed while this panel is open.
		return true;
	}
}
