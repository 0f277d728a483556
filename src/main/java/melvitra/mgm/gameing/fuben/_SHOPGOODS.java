/*
 * Holds four int fields that stay zero until set; the constructor does nothing.
 */
package melvitra.mgm.gameing.fuben;

class _SHOPGOODS
{
	int                            iTid;
	int                            iPrice;
	int                            iCount;
	int                            iFlag;

	public _SHOPGOODS()
	{
	}
}
