/*
 * Plain record holding fid, name, header and rank; no behaviour.
 */
package melvitra.mgm.gameing.fteam.member;

class _FTAPPLIST {
	public int fid;
	public String name;
	public String header;
	public int rank;
}
