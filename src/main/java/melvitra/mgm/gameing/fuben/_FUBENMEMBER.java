/*
 * Name, role id and online flag for one member or applicant row.
 */
package melvitra.mgm.gameing.fuben;

class _FUBENMEMBER
{
	public String                 sName;
	public int                     iRid;
	public byte                    iOnLine; //0-不在线 1-在线
}
