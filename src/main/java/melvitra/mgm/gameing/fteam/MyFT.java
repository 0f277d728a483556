/*
 * Holds the player's team id and job in one shared static instance.
 */
package melvitra.mgm.gameing.fteam;

public class MyFT
{
	public int iFTid = 0;
	public int iFTJob;
	public static MyFT mft = new MyFT();
}
