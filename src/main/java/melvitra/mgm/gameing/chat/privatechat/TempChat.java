/*
 * Holds a role id paired with a display name.
 */
package melvitra.mgm.gameing.chat.privatechat;

class TempChat{ 	
	public int iRid;
	public String sName;
}
