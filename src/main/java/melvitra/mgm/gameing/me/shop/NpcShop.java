/*
 * The singleton ns holds the current NPC shop. FreshGoods fills up to 20 goods slots and prices
 * from a package, then pushes state 2900; NpcShopFrame reads these fields to draw and buy.
 */
package melvitra.mgm.gameing.me.shop;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.goods.Goods;

public class NpcShop
{
	public static NpcShop ns=new NpcShop();
	public int iShopId;
	public String sShopName;
	
	public int iSGCount;
	public Goods[] goods = new Goods[20];
	public int[] price= new int[20];
	
	NpcShop()
	{
		int i=0;
		for(i=0;i<20;i++)
			goods[i] = new Goods();
	}
	
	public void Open()
	{
		XStat.x_stat.PushStat(2900);
	}
	
	public void Draw()
	{
		
	}
	
	public boolean ProcTouch()
	{
		return false;
	}
	
	public void FreshGoods(PackageTools pls)
	{
		int i;
		
		iShopId=pls.GetNextInt();
		sShopName=pls.GetNextString();

		for(i=0;i<20;i++)
		{
			goods[i].iGid=-1;
		}
		
		i=0;
		// Entries are (tid, count, price) ended by tid -1; extras past 20 are read and dropped to
		// keep the stream aligned. A filled slot gets iGid 10 and iPos equal to its index for
		// price lookup, and unused slots keep iGid -1.
		while(true)
		{
			int iitemid;
			iitemid=pls.GetNextInt();
			if(iitemid==-1)break;
			//是-1时退出
			
			if(i>=20)
			{
				pls.GetNextInt();
				pls.GetNextInt();
				continue;
			}
			goods[i].iGid=10;
			goods[i].iTid=iitemid;
			goods[i].iCount=pls.GetNextInt();
			goods[i].iPos=i;//记住自己的槽号
			
			price[i]=pls.GetNextInt();
			
			GmPlay.xani_goods.InitAnimaWithName(GmPlay.de_goods.strValue(iitemid, 0, 10), goods[i].aa);
			i++;
		}
		
		iSGCount=i;
		
		Open();
	}
}
