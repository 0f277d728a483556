/*
 * One roster row, filled by FTMember.Open and drawn by Draw.
 */
package melvitra.mgm.gameing.fteam.member;

class _FTMEMBER {
	public int rid;
	public int online;
	public String name;
	public int job;
	public int tick;
	public int maxtick;
}
