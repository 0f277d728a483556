/*
 * Plain record of one group entry, filled field by field in packet order by OpenManage and
 * OpenApply.
 */
package melvitra.mgm.gameing.fuben;

class _FUBEN
{
	public int                     iFid;
	public int                     iType;
	public int                     iRid;
	public String                  sName;
	public int                     iLev;
	public int                     ras;
	public String                  tm;
	public String                  sDetail;
	public byte                       iOnLine; //0-不在线 1-在线
}
