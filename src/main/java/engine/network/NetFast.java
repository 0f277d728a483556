/*
 * Runs a background connection that batches queued outgoing messages into one framed packet, sends
 * it to a server, reads one framed reply and splits the reply into incoming messages. The
 * constructor sets the target, queues an initial message and starts the thread that runs run().
 * Each round goes through CreatePackage, send, recv and AnalyzePackage, and all four share
 * pls_package as both the outgoing and the incoming buffer. Callers add outgoing messages with
 * InQueue, then take replies with GetQueue and read msg.recvout. iConnectingStat records which
 * step of the round is running, from 0 to 5.
 */
package engine.network;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URLConnection;

public class NetFast implements Runnable
{
	public String sIp = "";
	public int iPort = 0;
	HttpURLConnection hc = null;
	URLConnection nc = null;
	Socket sock = null;
	StringBuffer SeverURL = new StringBuffer();
	OutputStream m_os = null;
	InputStream m_is = null;
	long lstart;
	long lend;
	int iNetBusy = 0;
	public int iLastConnectDelay = 0;
	public int iMaxConnectDelay = 0;
	int iStat = 0;
	byte[] recvhead = new byte[10];
	public _MESSAGEBUFFER msg = new _MESSAGEBUFFER();
	PackageTools pls = new PackageTools(0);
	PackageTools pls_package = new PackageTools(0);
	boolean bShortConnect = false;
	public boolean bReconnect = true;
	public boolean bAllow = true;
	public boolean bWaiting;
	long ltime1;
	long ltime2;
	boolean bWatching;
	public int iConnectingStat;

	public NetFast(String ip, int port)
	{
		ResetSever(ip, port);
		Init1();
		thread = new Thread(this);
		thread.start();
	}

	public void Init1()
	{
		// Queues message id 500 with twelve zero bytes, so the first round has something to send.
		// It uses pls_package as a scratch buffer before the thread starts.
		pls_package.iOffset = 0;
		pls_package.InsertInt(0);
		pls_package.InsertInt(0);
		pls_package.InsertInt(0);
		InQueue(500, pls_package.iOffset, pls_package.databuf);
	}

	public void ResetSever(String ip, int port)
	{
		// Takes effect only when the address or port changes, and ip must be non-null because
		// compareTo is called with it. The change drops all queued messages and forces the thread
		// to open a new connection.
		if (sIp.compareTo(ip) != 0 || (iPort != port))
		{
			sIp = ip;
			iPort = port;
			GmPlay.sop("ResetSever:" + ip + ":" + port);
			msg.ResetQueue();
			bReconnect = true;
		}
	}

	public boolean InQueue(int iid, int ilen, byte[] data)
	{
		// Writes the id into pls through InsertShort, then copies ilen bytes right after it. The
		// result is false when the send queue already holds 64 messages.
		pls.iOffset = 0;
		pls.InsertShort(iid);
		System.arraycopy(data, 0, pls.databuf, pls.iOffset, ilen);
		return msg.InSendQueue(pls.iOffset + ilen, pls.databuf);
	}

	public boolean GetQueue()
	{
		return msg.OutRecvQueue();
	}

	public void CreatePackage()
	{
		// Frame layout: bytes 0 to 6 are a fixed tag, byte 7 is the message count, bytes 8 and 9
		// hold the total length big-endian, messages start at offset 10, and a three-byte trailer
		// ends the frame.
		if (XStat.x_stat.bGameing())
			GmProtocol.pt.s_UploadMyPos();
		byte i1 = 0;
		pls_package.iOffset = 0x0a;
		if (msg.bStartMessage)
		{
			pls_package.InsertData(msg.startmessage.data, msg.startmessage.iSize);
			i1++;
		}
		while (msg.OutSendQueue())
		{
			pls_package.InsertData(msg.sendout.data, msg.sendout.iSize);
			i1++;
			// Stops taking messages once the frame reaches 1024 bytes, and the messages still
			// queued go out in a later round.
			if (pls_package.iOffset >= 1024)
			{
				break;
			}
		}
		if (msg.bEndMessage)
		{
			pls_package.InsertData(msg.endmessage.data, msg.endmessage.iSize);
			i1++;
		}
		pls_package.databuf[pls_package.iOffset++] = 69;
		pls_package.databuf[pls_package.iOffset++] = 79;
		pls_package.databuf[pls_package.iOffset++] = 70;
		pls_package.databuf[0] = 0x73;
		pls_package.databuf[1] = 0x6f;
		pls_package.databuf[2] = 0x73;
		pls_package.databuf[3] = 0;
		pls_package.databuf[4] = 0;
		pls_package.databuf[5] = 0;
		pls_package.databuf[6] = 0;
		pls_package.databuf[0x07] = i1;
		// The total includes header and trailer. For example, an iOffset of 300 is stored as bytes
		// 0x01 and 0x2C.
		pls_package.databuf[0x08] = (byte)((pls_package.iOffset >> 8) & 0xff);
		pls_package.databuf[0x09] = (byte)(pls_package.iOffset & 0xff);
	}


	void Sleep(int t)
	{
		try
		{
			Thread.sleep(t);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}


	boolean send()
	{
		boolean bRet = false;
		try
		{
			// Writes the whole frame that CreatePackage built, from offset 0 to iOffset.
			m_os.write(pls_package.databuf, 0, pls_package.iOffset);
			bRet = true;
		}
		catch (IOException e)
		{
			GmPlay.sop("send error");
			e.printStackTrace();
		}
		return bRet;
	}

	boolean recv()
	{
		try
		{
			// Reads into the same buffer the request used, which overwrites the sent frame.
			pls_package.iLength = 0;
			do
			{
				int iRoom = pls_package.databuf.length - pls_package.iLength;
				// The buffer is full and no complete frame has arrived.
				if (iRoom <= 0)
					return false;
				int i = m_is.read(pls_package.databuf, pls_package.iLength, iRoom < 2048 ? iRoom : 2048);
				// A read of 0 or less means the peer closed the stream, so the next round
				// reconnects.
				if (i <= 0)
				{
					bReconnect = true;
					return false;
				}
				pls_package.iLength += i;
				// the package ends with the "EOF" marker
				if ((pls_package.iLength >= 13)
						&& (pls_package.iLength >= ((pls_package.databuf[0x08] << 8 & 0xff00) | (pls_package.databuf[0x09] & 0xff)))
						&& (pls_package.databuf[pls_package.iLength - 3] == 69)
						&& (pls_package.databuf[pls_package.iLength - 2] == 79)
						&& (pls_package.databuf[pls_package.iLength - 1] == 70))
				{
					pls_package.iOffset = 0;
					return true;
				}
			}
			while (iLastConnectDelay <= 1000);
			bReconnect = true;
		}
		catch (IOException e)
		{
			GmPlay.sop("recv error");
			e.printStackTrace();
			bReconnect = true;
		}
		return false;
	}

	public int AnalyzePackage()
	{
		// Returns -1 unless both the received count and the declared length lie between 13 and
		// 4095, and the declared length does not exceed what was received.
		if ((pls_package.iLength < 13) || (pls_package.iLength >= 4096))
			return -1;
		int iPackageLength = 0;
		iPackageLength = pls_package.databuf[0x08] << 8 & 0xff00;
		iPackageLength = iPackageLength | pls_package.databuf[0x09] & 0xff;
		if ((pls_package.iLength < iPackageLength) || (iPackageLength < 13) || (iPackageLength >= 4096))
			return -1;
		// Walks the messages from offset 10. It stops when the count from byte 7 runs out or the
		// end of the declared length is reached. A message that GetNextData reads past that end is
		// not queued.
		int mcount = pls_package.databuf[0x07];
		pls_package.iOffset = 0x0a;
		while (mcount > 0 && pls_package.iOffset < iPackageLength)
		{
			mcount--;
			pls_package.GetNextData();
			if (pls_package.iOffset > iPackageLength)
				break;
			msg.InRecvQueue(pls_package.obi, pls_package.obd);
		}
		return iPackageLength;
	}

	Thread thread;

	@Override
	public void run()
	{
		while (true)
		{
			try
			{
				// Polls twice a second until bAllow is set from outside.
				while (!bAllow)
				{
					Sleep(500);
					continue;
				}
				// In this mode each round opens its own connection and closes it after the reply.
				if (bShortConnect)
				{
					iLastConnectDelay = 0;
					bWaiting = true;
					Sleep(500);
					bWaiting = false;
					Sleep(100);
					iLastConnectDelay = 0;
					iConnectingStat = 0;
					if (!InitClient(sIp, iPort))
					{
						Sleep(3000);
						continue;
					}
					iConnectingStat = 1;
					CreatePackage();
					iConnectingStat = 2;
					send();
					iConnectingStat = 3;
					recv();
					iConnectingStat = 4;
					CloseClient();
					AnalyzePackage();
					iConnectingStat = 5;
					continue;
				}
				int i1 = 0;
				lend = System.currentTimeMillis() - lstart;
				lend = 0x258 - lend;
				iLastConnectDelay = 0;
				// bWaiting is true only during the 550 ms idle pause that comes before the next
				// round.
				bWaiting = true;
				Sleep(0x226);
				bWaiting = false;
				Sleep(0x64);
				iLastConnectDelay = 0;
				lstart = System.currentTimeMillis();
				iConnectingStat = 0;
				if (bReconnect)
				{
					GmPlay.sop("re connect");
					CloseClient();
					// If the connection fails, the thread waits 3 seconds and starts the round
					// again.
					if (!InitClient(sIp, iPort))
					{
						Sleep(3000);
						continue;
					}
					bReconnect = false;
				}
				iConnectingStat = 1;
				CreatePackage();
				iConnectingStat = 2;
				ltime1 = System.currentTimeMillis();
				// ltime1 and bWatching let NetBusy report how long the current round has been in
				// flight.
				bWatching = true;
				// Retries without limit, closing and reopening the socket until a write succeeds.
				while (!send())
				{
					GmPlay.sop("re send");
					Sleep(200);
					CloseClient();
					Sleep(200);
					while (!InitClient(sIp, iPort))
					{
						Sleep(200);
						CloseClient();
						Sleep(200);
						GmPlay.sop("ReConnected....");
					}
				}
				iConnectingStat = 3;
				recv();
				bWatching = false;
				ltime2 = (System.currentTimeMillis() - ltime1) / 1000;
				// Stores the whole seconds the round took, capped at 10. For example, 3.7 s gives
				// 3.
				i1 = ltime2 < 10 ? (int)ltime2 : 10;
				iNetBusy = i1;
				iConnectingStat = 4;
				AnalyzePackage();
				iConnectingStat = 5;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				GmProtocol.pt.s_ClientExp("网络:" + XStat.x_stat.iXStat + "异常a");
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				GmProtocol.pt.s_ClientExp("网络:" + XStat.x_stat.iXStat + "异常b");
			}
		}
	}

	public int NetBusy()
	{
		int i1 = 0;
		// During a round, raises iNetBusy to the elapsed seconds (capped at 10) but never lowers
		// it. For example, 12 s in flight gives 10.
		if (bWatching)
		{
			ltime2 = (System.currentTimeMillis() - ltime1) / 1000;
			i1 = ltime2 < 10 ? (int)ltime2 : 10;
			if (iNetBusy < i1)
				iNetBusy = i1;
		}
		return iNetBusy;
	}

	/**
	 * The parameters hide the fields of the same names. The Socket constructor blocks until it
	 * connects or fails.
	 */
	public boolean InitClient(String sIp, int iPort)
	{
		boolean bRet = true;
		try
		{
			GmPlay.sop("connect:" + sIp + ":" + iPort);
			sock = new Socket(sIp, iPort);
			m_os = sock.getOutputStream();
			m_is = sock.getInputStream();
			return bRet;
		}
		catch (IOException e)
		{
			CloseClient();
			GmPlay.sop("Connect Failed !!!");
			// A failed connect reports the maximum busy value of 10.
			iNetBusy = 10;
			bRet = false;
		}
		return bRet;
	}

	public void CloseClient()
	{
		try
		{
			// Closes the output stream, then the input stream, then the socket, and sets each
			// reference to null.
			if (m_os != null)
				m_os.close();
			m_os = null;
			if (m_is != null)
				m_is.close();
			m_is = null;
			if (sock != null)
				sock.close();
			sock = null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
	}
}
