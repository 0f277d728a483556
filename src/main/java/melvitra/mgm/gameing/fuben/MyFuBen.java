/*
 * Static handlers that turn server packets into UI states and keep the player's current group
 * status. Each Open handler first pops state 10 if it is on top. It then reuses the top state if
 * it already has the target id (6000, 6010 or 6020), or pushes a new one. Fields are read in a
 * fixed order that must match the packet layout. List counts are capped at the target array
 * length. GetStat and GetTarget store their results in static fields.
 */
package melvitra.mgm.gameing.fuben;

import engine.PackageTools;

import melvitra.mgm.XStat;
import melvitra.mgm.frame.FrameMessage;

public class MyFuBen
{
	//--------协议函数---------------
	public static void OpenCreate(PackageTools packetBuffer)
	{
		if (XStat.x_stat.iXStat == 10)
			XStat.x_stat.PopStat(1);
		CreateFuBen cfb;
		if (XStat.x_stat.iXStat == 6000)
		{
			// Reusing the existing state means a repeat packet refreshes the open panel instead of
			// stacking a second one.
			cfb = (CreateFuBen) XStat.x_stat.LastStat(0);
		} else
			cfb = (CreateFuBen) XStat.x_stat.PushStat(6000);
		// The byte count is capped at ifblist's length so the loop cannot index past the array.
		cfb.iCount = Math.min(packetBuffer.GetNextByte(), cfb.ifblist.length);
		for (int i = 0; i < cfb.iCount; i++)
		{
			cfb.ifblist[i] = packetBuffer.GetNextInt();
		}
	}

	public static void OpenManage(PackageTools packetBuffer)
	{
		if (XStat.x_stat.iXStat == 10)
			XStat.x_stat.PopStat(1);
		ManageFuBen mfb;
		if (XStat.x_stat.iXStat == 6020)
		{
			mfb = (ManageFuBen) XStat.x_stat.LastStat(0);
		} else
			mfb = (ManageFuBen) XStat.x_stat.PushStat(6020);
		// Each read consumes a fixed width (int, byte, short or string), so reordering these lines
		// would shift every later field.
		mfb.fuben.iFid = packetBuffer.GetNextInt();
		mfb.fuben.iType = packetBuffer.GetNextByte();
		mfb.fuben.iRid = packetBuffer.GetNextInt();
		mfb.fuben.sName = packetBuffer.GetNextString();
		mfb.fuben.iLev = packetBuffer.GetNextShort();
		mfb.fuben.ras = packetBuffer.GetNextByte();
		mfb.fuben.tm = packetBuffer.GetNextString();
		mfb.fuben.sDetail = packetBuffer.GetNextString();
		mfb.fuben.iOnLine = (byte) packetBuffer.GetNextByte();
		// The reserved byte is read and dropped so the member count is read from the right offset.
		packetBuffer.GetNextByte();//保留字节
		int count = packetBuffer.GetNextShort();
		// Only the stored count is capped; the loop still reads all count entries so the applicant
		// section starts at the right offset. For example, count 130 gives iMemberCount 128, and
		// the last two entries are read and dropped.
		mfb.iMemberCount = Math.min(count, mfb.members.length);
		int i;
		for (i = 0; i < count; i++)
		{
			String name = packetBuffer.GetNextString();
			int rid = packetBuffer.GetNextInt();
			byte online = (byte) packetBuffer.GetNextByte();
			if (i < mfb.members.length)
			{
				mfb.members[i].sName = name;
				mfb.members[i].iRid = rid;
				mfb.members[i].iOnLine = online;
			}
		}
		count = packetBuffer.GetNextShort();
		// The applicant section uses the same capping rule as the member section.
		mfb.iApplyCount = Math.min(count, mfb.applyers.length);
		for (i = 0; i < count; i++)
		{
			String name = packetBuffer.GetNextString();
			int rid = packetBuffer.GetNextInt();
			byte online = (byte) packetBuffer.GetNextByte();
			if (i < mfb.applyers.length)
			{
				mfb.applyers[i].sName = name;
				mfb.applyers[i].iRid = rid;
				mfb.applyers[i].iOnLine = online;
			}
		}
	}

	public static void OpenApply(PackageTools packetBuffer)
	{
		if (XStat.x_stat.iXStat == 10)
			XStat.x_stat.PopStat(1);
		ApplyFuBen afb;
		if (XStat.x_stat.iXStat == 6010)
		{
			afb = (ApplyFuBen) XStat.x_stat.LastStat(0);
		} else
			afb = (ApplyFuBen) XStat.x_stat.PushStat(6010);
		afb.iTotalLine = packetBuffer.GetNextShort();
		afb.iPage = packetBuffer.GetNextByte();
		afb.iCount = Math.min(packetBuffer.GetNextByte(), afb.fblist.length);
		// This is a ceiling division by 10 rows per page. For example, 25 gives 24/10+1 = 3, and 0
		// gives -1/10+1 = 1 because Java truncates toward zero.
		afb.iTotalPage = (afb.iTotalLine - 1) / 10 + 1;
		for (int i = 0; i < afb.iCount; i++)
		{
			// Each entry repeats the OpenManage header layout without the reserved byte.
			afb.fblist[i].iFid = packetBuffer.GetNextInt();
			afb.fblist[i].iType = packetBuffer.GetNextByte();
			afb.fblist[i].iRid = packetBuffer.GetNextInt();
			afb.fblist[i].sName = packetBuffer.GetNextString();
			afb.fblist[i].iLev = packetBuffer.GetNextShort();
			afb.fblist[i].ras = packetBuffer.GetNextByte();
			afb.fblist[i].tm = packetBuffer.GetNextString();
			afb.fblist[i].sDetail = packetBuffer.GetNextString();
			afb.fblist[i].iOnLine = (byte) packetBuffer.GetNextByte();
		}
	}

	//-------------状态--------------
	//-------------副本状态-----------------
	public static int iStat = 0;
	public static int iFbid;
	public static int iFbType;
	public static int iHead;
	public static int iFbProc;
	public static String sDetail;
	public static String sTarget;

	/**
	 * Reads one short and then four ints, overwriting all five fields each time.
	 */
	public static void GetStat(PackageTools packetBuffer)
	{
		iStat = packetBuffer.GetNextShort();
		iFbid = packetBuffer.GetNextInt();
		iFbType = packetBuffer.GetNextInt();
		iHead = packetBuffer.GetNextInt();
		iFbProc = packetBuffer.GetNextInt();
	}

	public static void GetTarget(PackageTools packetBuffer)
	{
		sDetail = packetBuffer.GetNextString();
		sTarget = packetBuffer.GetNextString();
		// Shows the detail in white (ffffff) and the target in green (00ff00) using FrameMessage
		// colour codes.
		FrameMessage.fm.Open("#cffffff"+sDetail+"#e#c00ff00"+sTarget);
	}
}
