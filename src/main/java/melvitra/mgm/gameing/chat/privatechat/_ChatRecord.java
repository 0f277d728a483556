/*
 * One logged chat line: sender id, receiver id, name, text.
 */
package melvitra.mgm.gameing.chat.privatechat;

class _ChatRecord{
	public int fromid,toid;
	public String sName;
	public String sDetail;
}
