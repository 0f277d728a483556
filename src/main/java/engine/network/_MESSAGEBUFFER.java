/*
 * Provides two ring queues of 64 preallocated messages, one for sending and one for receiving.
 * Each queue uses a head and a tail counter that only increase. Their difference is the number of
 * messages waiting, and each counter modulo 64 picks a slot. The Out methods copy the message into
 * sendout or recvout, so callers must read it before the next call overwrites it.
 * NetFast.CreatePackage places the optional start and end messages around the send queue's
 * contents.
 */
package engine.network;

public class _MESSAGEBUFFER
{
	int 		MAXRECVBUFFERCOUNT = 64; 	//接收队列最大消息数
	int 		MAXSENDBUFFERCOUNT = 64; 	//发送队列最大消息数
	_AMESSAGE[]		recv; 	//接收队列
	int		 				iRecvHead = 0; 	//当前头部消息号
	int				 		iRecvTail = 0; 	//当前尾部消息号
	public _AMESSAGE 		recvout; 	//临时变量

	_AMESSAGE[]		send; 	//发送队列
	int		 				iSendHead; 	//当前头部消息号
	int		 				iSendTail; 	//当前尾部消息号
	_AMESSAGE 		sendout; 	//临时变量
	
	boolean bStartMessage;		//加个消息头
	boolean bEndMessage;			//加个消息尾
	_AMESSAGE startmessage;
	_AMESSAGE endmessage;
	
	_MESSAGEBUFFER()
	{
		recv = new _AMESSAGE[MAXRECVBUFFERCOUNT];
		for(int i=0; i<MAXRECVBUFFERCOUNT; i++)
		{
			recv[i] = new _AMESSAGE();
		}
		recvout = new _AMESSAGE();
		iSendHead = 0;
		iSendTail = 0;
		send = new _AMESSAGE[MAXSENDBUFFERCOUNT];
		for(int i=0; i<MAXSENDBUFFERCOUNT; i++)
		{
			send[i] = new _AMESSAGE();
		}
		sendout = new _AMESSAGE();
		bStartMessage = false;
		bEndMessage = false;
		startmessage = new _AMESSAGE();
		endmessage = new _AMESSAGE();
	}
	/**
	 * Discards pending messages by resetting the counters only. The slot data and the start and
	 * end flags stay as they are.
	 */
	public void ResetQueue()
	{
		iRecvHead = 0;
		iRecvTail = 0;
		iSendHead = 0;
		iSendTail = 0;
	}
	public void SetStartMessage(int size, byte[] buf)
	{
		startmessage.iSize = size;
		System.arraycopy(buf, 0, startmessage.data, 0, size);
		bStartMessage = true;
	}
	void SetEndMessage(int size, byte[] buf)
	{
		endmessage.iSize = size;
		System.arraycopy(buf, 0, endmessage.data, 0, size);
		bEndMessage = true;
	}
	boolean InSendQueue(int size, byte[] buf)			//发送队列进入
	{
		// For example, with tail 70 and head 6, 64 messages wait and the queue is full. Otherwise
		// the next message goes into slot 70 % 64 = 6.
		if(iSendTail - iSendHead >= MAXSENDBUFFERCOUNT) 
		{
			return false; //队列满了，不能输入
		}  
		int j = iSendTail % MAXSENDBUFFERCOUNT;
		send[j].iSize = size;
		System.arraycopy(buf, 0, send[j].data, 0, size);
		iSendTail++;
		return true;
	}
	boolean OutSendQueue()		//发送队列输出
	{
		if(iSendTail - iSendHead <= 0) 
		{
			return false;
		}
		sendout.copyfrom(send[iSendHead % MAXSENDBUFFERCOUNT]);
		iSendHead++;
		return true;
	}
	boolean InRecvQueue(int size, byte[] buf)			//接收队列进入
	{
		if(iRecvTail - iRecvHead >= MAXRECVBUFFERCOUNT) //队列满了，不能输入
		{
			return false;
		}
		int j = iRecvTail % MAXRECVBUFFERCOUNT;
		// Rejects a null buffer, a negative size, or a size larger than the source or the
		// 2048-byte slot.
		if(buf == null || size < 0 || size > buf.length || size > recv[j].data.length)
		{
			return false;
		}
		recv[j].iSize = size;
		System.arraycopy(buf, 0, recv[j].data, 0, size);
		iRecvTail++;
		return true;
	}
	boolean OutRecvQueue()		//接收队列输出
	{
		if(iRecvTail - iRecvHead <= 0)
		{
			return false;
		}
		recvout.copyfrom(recv[iRecvHead % MAXRECVBUFFERCOUNT]);
		iRecvHead++;
		return true;
	}
}
