/*
 * Holds a file name paired with an MD5 digest string.
 */
package mgm.mainmenu;

class _CHECKFILE {
	public String sName;
	public String sMd5;
}
