/*
 * One friend-list slot; bUseing marks it taken, and it starts unused with an empty name.
 */
package melvitra.mgm.gameing.chat.privatechat;

public class MyFriends{	
	public boolean bUseing;
	public int iRid;
	public boolean bBlack;
	public boolean bOnLine;
	public String sName;
	public int iRelation;
	public int iAmity; //友好度
	public int iTeam;
	public int iImportant;
	
	public MyFriends()
	{
		bUseing = false;
		sName = "";
	}
}
