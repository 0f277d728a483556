/*
 * Plain mutable record of level, maximum level, id, three requirement amounts and points.
 */
package melvitra.mgm.gameing.gov;

class _EXTSKILL{
	public int iLev;
	public int iMaxLev;
	public int iSid;
	
	public int iNeedMoney;
	public int iNeedOther;
	public int iNeedExp;
	public int iPoint;
}
