/*
 * Holds a count and an array of that many two-int pairs.
 */
package map;

class COLLPATH
{
	public int iPathCount;
	public int path[][];

	COLLPATH(int pc)
	{
		iPathCount=pc;
		path=new int[pc][2];
	}
}
