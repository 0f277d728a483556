/*
 * Draws the NPC shop from NpcShop.ns, lets the player lock one goods slot and a quantity, and
 * sends s_NpcShopBuy with shop id, tid and count. Selection lives in lockgoods and iNeedCount; a
 * msg-3 touch outside the frame pops one state.
 */
package melvitra.mgm.gameing.me.shop;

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
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;

public class NpcShopFrame extends BaseClass
{
	int iNeedCount;
	
	XAnima pani;
	M3DFast renderer;
	
	int iW,iH;
	int iX,iY;
	
	Goods lockgoods;//上锁商品
	
	XButton btn_buy;
	
	public NpcShopFrame(XAnima ani)
	{
		pani=ani;
		renderer=ani.pm3f;
		
		iW=510;
		iH=292;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		lockgoods=null;
		
		btn_buy=new XButton(GmPlay.xani_ui);
		btn_buy.InitButton("统一中按钮2");
		btn_buy.sName="购买";
		btn_buy.Move(iX+iW-70-20,iY+iH-40-20, 70, 40);
	}
	
	@Override
	public void Draw()
	{
		DrawMode.Frame2_MD(iX, iY, iW, iH);
		
		renderer.DrawTextEx(iX+345, iY+25, NpcShop.ns.sShopName, 0xff000000, 20, 101, 1, 1, 0,0,0);
		
		GoodsDraw.Draw_Goods(iX+20, iY+20, NpcShop.ns.goods, null, null);
		if(lockgoods!=null)
		{
			GoodsDraw.Draw_Rect(iX+20, iY+20, NpcShop.ns.goods, lockgoods, 1);
			renderer.DrawTextEx(iX+345, iY+90+0, "名称 "+GmPlay.de_goods.strValue(lockgoods.iTid,0,4), 0xff000000, 20, 101, 1, 1, 0,0,0);
			// Price is indexed by the slot number iPos that FreshGoods stored.
			renderer.DrawTextEx(iX+345, iY+90+20, "单价 "+NpcShop.ns.price[lockgoods.iPos], 0xff000000, 20, 101, 1, 1, 0,0,0);
			renderer.DrawTextEx(iX+345, iY+90+40, "数量 "+iNeedCount, 0xff000000, 20, 101, 1, 1, 0,0,0);
			renderer.DrawTextEx(iX+345, iY+90+60, "总价 "+NpcShop.ns.price[lockgoods.iPos]*iNeedCount, 0xff000000, 20, 101, 1, 1, 0,0,0);
			renderer.DrawTextEx(iX+345, iY+90+80, "现金 "+GmMe.me.rbs.iMoney, 0xff000000, 20, 101, 1, 1, 0,0,0);
		}

		
		btn_buy.Draw();
		
		if(GoodsDraw.bShowDetail())GoodsDraw.Draw_Detail(null, -1, -1);
	}
	
	@Override
	public boolean ProcTouch(int msg,int x,int y)
	{
		// The buy button only reacts once goods are locked.
		if(lockgoods!=null&&btn_buy.ProcTouch(msg, x, y))
		{
			if(btn_buy.bCheck())
			{
				GmProtocol.pt.s_NpcShopBuy(NpcShop.ns.iShopId, lockgoods.iTid, iNeedCount);
			}
			return true;
		}
		else
		{
			Goods g=GoodsDraw.Lock_Goods(x, y, iX+20, iY+20, NpcShop.ns.goods, msg);
			GoodsDraw.NoMove();
			// Each msg-3 tap steps the quantity 1, 10, then full stock, clamped to iCount; a
			// different item restarts at 1. With iCount 30 taps give 1, 10, 30; with iCount 5 they
			// give 1, 5, then stay 5.
			if(msg==3&&g!=null)
			{
				if(g!=lockgoods)
					iNeedCount=0;
				lockgoods=g;
				if(iNeedCount==0)iNeedCount=1;
				else if(iNeedCount==1)iNeedCount=10;
				else if(iNeedCount==10)iNeedCount=lockgoods.iCount;
				if(iNeedCount>lockgoods.iCount)iNeedCount=lockgoods.iCount;
				
			}
			else if(g==null)
			{
				lockgoods=null;
			}
			if(msg==3)
			{
				if(XDefine.bInRect(x,y,iX,iY,iW,iH)==false)
				{
					XStat.x_stat.PopStat(1);
				}
			}
		}
		
		return false;
	}
}
