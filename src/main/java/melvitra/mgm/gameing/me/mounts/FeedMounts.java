/*
 * Shows a feeding panel for one mount and sends the feed request. Open stores the mount in the
 * static pms and pushes UI state 3210. Draw and ProcTouch both read pms, so Open must run first.
 * Draw shows the goods grid from MyGoods.mg.goods[2] and the mount name. It also shows the feed
 * button when an item is locked and a prompt when none is. ProcTouch lets the player lock an item
 * from that grid. Pressing the button sends the mount id with the item's ids and pops the state.
 */
package melvitra.mgm.gameing.me.mounts;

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
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class FeedMounts extends BaseClass{
	public static Mounts pms;
	XAnima pani;
	M3DFast pm3f;
	int iW;
	int iH;
	int iX;
	int iY;
	
	XButton btn_feed;

	
	Goods lockgoods;

	public static void Open(Mounts p)
	{
		XStat.x_stat.PushStat(3210);
		pms = p;
	}
	
	public FeedMounts(XAnima ani)
	{
		pani = ani;
		pm3f = ani.pm3f;
		iW = 355;
		iH = 350;
		// Integer division centres the panel: on a 1280-wide screen, iX = (1280-355)/2 = 462.
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
						
		btn_feed = new XButton(GmPlay.xani_ui);
		btn_feed.InitButton("统一中按钮2");
		btn_feed.sName = "喂食";
		// Places the 70x40 button 20 px in from the panel's bottom-right corner.
		btn_feed.Move(iX+iW-70-20, iY+iH-40-20, 70, 40);
		
	
		lockgoods = null;
	}
	
	@Override
	public void Draw()
	{
		DrawMode.Frame2_MD(iX, iY, iW, iH);
		
		//坐骑
		GoodsDraw.Draw_Goods(iX+20, iY+20, MyGoods.mg.goods[2], null, null);

		M3DFast.xm3f.DrawTextEx(iX+20, iY+iH-40-20, "坐骑:"+pms.sName, 0xff000000, 20, 101, 1, 1, 0, 0, 0);
		
		if(lockgoods != null){
			GoodsDraw.Draw_Rect(iX+20, iY+20, MyGoods.mg.goods[2], lockgoods, 1);
			btn_feed.Draw();
		}else{
			M3DFast.xm3f.DrawTextEx(iX+20, iY+iH-40, "选择烹饪或丹药", 0xff000000, 20, 101, 1, 1, 0, 0, 0);
		}

		
		if (GoodsDraw.bShowDetail()) GoodsDraw.Draw_Detail(null, -1, -1);

		
	}
	
	@Override
	public boolean ProcTouch(int msg,int x,int y)
	{		
		if(lockgoods != null){
			// The button is only live while an item is locked. A touch it consumes returns true,
			// so the selection is not recomputed.
			if(btn_feed.ProcTouch(msg, x, y)){			
				if(btn_feed.bCheck())
				{
					GmProtocol.pt.s_FeedMounts(pms.iMid,lockgoods.iGid,lockgoods.iTid);
					XStat.x_stat.PopStat(1);
				}
				return true;
			}
		}
		
		// Any touch the button did not consume replaces lockgoods with whatever Lock_Goods
		// returns.
		lockgoods = GoodsDraw.Lock_Goods(x, y, iX+20, iY+20,MyGoods.mg.goods[2],msg);
		GoodsDraw.NoMove();
		// Message 3 outside the panel rectangle closes it. The method still returns false.
		if(msg == 3&&!XDefine.bInRect(x,y, iX,iY,iW,iH))
		{
			XStat.x_stat.PopStat(1);
		}
		
		
		
		return false;	}
	
}
