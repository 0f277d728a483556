/*
 * Holds one message in a fixed 2048-byte array and records how many bytes are used.
 */
package engine.network;

public class _AMESSAGE
{
	public int MAXMESSAGESIZE = 2048;
	public int iSize; //当前消息长度
	public byte[] data; //数据
	
	_AMESSAGE()
	{
		data = new byte[MAXMESSAGESIZE];
	}
	public void copyfrom(_AMESSAGE msg)
	{
		iSize = msg.iSize;
		System.arraycopy(msg.data, 0, data, 0, iSize);
	}
}
