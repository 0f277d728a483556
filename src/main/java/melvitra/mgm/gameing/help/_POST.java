/*
 * Holds a numeric id and four strings as package-private data with no methods.
 */
package melvitra.mgm.gameing.help;

class _POST
{
	public int iSeverID;
	public String sDate;
	public String sAuthor;
	public String sTitle;
	public String sDetail;
}
