/*
 * Holds one pet listing from a stall: display name, ids and price.
 */
package melvitra.mgm.gameing.me.shop;

class BuyPets {

	String sName;
	int iTid;
	int iPid;
	int iPrice;
}
