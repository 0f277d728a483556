/*
 * Plain holder of three int fields: iTid, iPrice and iCount.
 */
package melvitra.mgm.gameing.fast;

class _SHOPGOODS {
	public _SHOPGOODS() {
	}

	int iTid;
	int iPrice;
	int iCount;
}
