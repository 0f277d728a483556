/*
 * Holds one chat entry; epoint holds three indexes into the chat's extras, where a negative value
 * means none.
 */
package melvitra.mgm.gameing.chat;

class PublicMessage {

	public int channel;//频道
	public int iRid;//ID
	public String sName;//名字
	public String message;//内容
	public int iFlag;
	public int[] epoint;//特殊点
	
	public boolean bSelected;
	public int y1,y2;

	public PublicMessage()
	{
		epoint = new int[3];
		sName = "";
		message = "";
	}
	
	/**
	 * Copies values into its own epoint array rather than sharing pm's; bSelected, y1 and y2 are
	 * left unchanged.
	 */
	public void copyfrom(PublicMessage pm)
	{
		channel = pm.channel;
		iRid = pm.iRid;
		sName = pm.sName;
		message = pm.message;
		iFlag = pm.iFlag;
		epoint[0] = pm.epoint[0];
		epoint[1] = pm.epoint[1];
		epoint[2] = pm.epoint[2];
	}
	
}
