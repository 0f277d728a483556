/*
 * Plain data record pairing a name string with an integer rid.
 */
package melvitra.mgm.gameing.gov;

class _APPLYLIST{
	
	public String sName;
	public int iRid;
	
}
