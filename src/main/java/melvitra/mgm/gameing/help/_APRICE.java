/*
 * Holds one reward tier from Open: the total needed to claim it, experience and money, and two
 * item id and count pairs.
 */
package melvitra.mgm.gameing.help;

class _APRICE
{
	public int iNeed;
	public int iExp;
	public int iMoney;
	public int tid1;
	public int tcount1;
	public int tid2;
	public int tcount2;
}
