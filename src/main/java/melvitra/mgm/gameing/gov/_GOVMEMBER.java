/*
 * Plain record of a rid, a name and an integer job code.
 */
package melvitra.mgm.gameing.gov;

class _GOVMEMBER{
	public int iRid;
	public String sName;
	public int iJob;
}
