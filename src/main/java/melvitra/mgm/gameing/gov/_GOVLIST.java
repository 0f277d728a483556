/*
 * Plain record pairing an integer id with a name string.
 */
package melvitra.mgm.gameing.gov;

class _GOVLIST{
	int iGovId;
	String sGovName;
}
