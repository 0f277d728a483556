/*
 * Plain record of two integer ids and two strings, with no behaviour.
 */
package melvitra.mgm.gameing.help.novice;

class _QUESTION {
	public int   iRid;
	public int   iSid;
	public String sName;
	public String sDetail;
}
