/*
 * Holds the head, name and detail strings of a dialog record.
 */
package map;

class _DIALOGRECORD
{
	public String sHead;
	public String sName;
	public String sDetail;
}
