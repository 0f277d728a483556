/*
 * One stall goods listing; gp links the matching bag item.
 */
package melvitra.mgm.gameing.me.shop;

import melvitra.mgm.gameing.me.goods.Goods;

class SellGoods
{
	int iGid;//货品编号
	int iTid;//Table中的货号
	int iPrice;//价格
	Goods gp;
	int iCount;
}
