/*
 * Holds one int id and one string name, with no behavior.
 */
package engine.graphics;

class _RESLIST{
	int iRid;
	String sResName;
}
