/*
 * Plain record holding rid, name, lev and an online flag.
 */
package melvitra.mgm.gameing.fteam.member;

class _FTAGREE {
	public int rid;
	public String name;
	public int lev;
	public int online;
}
