/*
 * Holds a single public integer type value and nothing more.
 */
package map;

class BASESEQUENCE
{
	public int iType;
}
