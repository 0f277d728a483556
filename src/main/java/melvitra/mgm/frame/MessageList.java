/*
 * Holds one message text, starting empty, plus a delay counter.
 */
package melvitra.mgm.frame;

class MessageList {
	public String sMessage;
	public int iDelay;
	public MessageList(){
		sMessage = "";
	}
}
