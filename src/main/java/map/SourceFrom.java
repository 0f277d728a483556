/*
 * Holds a source id, a one-byte type and a name that starts empty.
 */
package map;

class SourceFrom
{
	int iSid;
	byte iType;
	String sName;
	public SourceFrom()
	{
		sName = "";
	}
}
