/*
 * One queued incoming message; copyfrom copies every field so preallocated slots can shift without
 * sharing objects, and iSession defaults to zero.
 */
package melvitra.mgm.gameing.chat.privatechat;

class PrivateMessage{
	public PrivateMessage()
	{
		iRid = 0;

		sName = "";

		sTime = "";

		sDetail= "";

		bFriend = false;
		
	}
	public void copyfrom(PrivateMessage pvm)
	{
		iSession = pvm.iSession;
		iRid = pvm.iRid;
		sName = pvm.sName;
		sTime = pvm.sTime;
		sDetail = pvm.sDetail;
		bFriend = pvm.bFriend;
		return;
	}
	public int iSession;
	public int iRid;
	public String sName;
	public String sTime;
	public String sDetail;
	public boolean bFriend;
}
