/*
 * One leaderboard row that FTRank.Open fills field by field from a packet.
 */
package melvitra.mgm.gameing.fteam;

class _FTRANK
{
	public int rank;
	public int fid;
	public String name;
	public String leader;
	public int nowar;
}
