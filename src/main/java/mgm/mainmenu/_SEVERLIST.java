/*
 * One server entry from a server-list reply; status and recommend flag come from single bytes and
 * are labeled in SelectSever.InitBtn.
 */
package mgm.mainmenu;

class _SEVERLIST {
	public String sName;
	public int iSeverId ;
	public int iStatus;
	public int iTuiJian;
}
