/*
 * Holds one goods listing from a stall: ids, count, price and its own animation.
 */
package melvitra.mgm.gameing.me.shop;

import engine.graphics.AnimaAction;

class BuyGoods {

	public BuyGoods(){}
	
	int iTid;
	int iGid;
	int iCount;
	int iPrice;
	AnimaAction animaAction;
	
	{
		animaAction = new AnimaAction();
	}
}
