/*
 * Keeps a short stack of timed notices, newest first, and draws them as boxed yellow lines stacked
 * upward from the bottom of the screen. Each Draw call counts every notice down by one frame.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;

public class EasyMessage
{
	public static int MAXMESSAGE = 10;
	public static int MESSAGEDELAY = 100;
	public static EasyMessage easymsg = new EasyMessage();
	XAnima anima;
	M3DFast renderer = M3DFast.xm3f;
	public int iMessageCount;
	MessageList[] messages;

	EasyMessage()
	{
		iMessageCount = 0;
		messages = new MessageList[MAXMESSAGE];
		for (int i = 0; i < MAXMESSAGE; i++)
		{
			messages[i] = new MessageList();
		}
	}

	public void Clear()
	{
		iMessageCount = 0;
	}

	public void AddMessage(String msg)
	{
		// When the list is full, the count is capped at 9 so the shift below overwrites the oldest
		// notice.
		if (iMessageCount >= MAXMESSAGE)
		{
			iMessageCount = MAXMESSAGE - 1;
		}

		for (int i = iMessageCount; i > 0; i--)
		{
			messages[i].sMessage = messages[i - 1].sMessage;
			messages[i].iDelay = messages[i - 1].iDelay;
		}
		messages[0].sMessage = msg;
		messages[0].iDelay = MESSAGEDELAY;
		iMessageCount++;
	}

	public void Draw()
	{
		int i, j, m, n;

		for (i = 0; i < iMessageCount; i++)
		{
			FormatString.fs.Format("#cffff00" + messages[i].sMessage, 800, 20);
			j = FormatString.fs.iW;
			m = (GmConfig.SCRW - j - 4) / 2;
			// Row i sits 24 pixels above row i-1; row 0's box ends one pixel above the bottom of
			// the screen.
			n = GmConfig.SCRH - (i + 1) * 24 - 1;
			renderer.FillRect_2D(m, n, m + j + 4, n + 24, 0x50000000);
			renderer.DrawRect_2D(m, n, m + j + 4, n + 24, 0xffffffff);
			FormatString.fs.Draw(m + 2, n + 2);

			messages[i].iDelay--;
		}
		// Only the oldest notice is dropped per call, and only once its delay has run out.
		if (iMessageCount > 0 && messages[iMessageCount - 1].iDelay <= 0)
		{
			iMessageCount--;
		}
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		return false; // 不吞事件
	}
}
