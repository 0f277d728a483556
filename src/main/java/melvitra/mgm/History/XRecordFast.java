/*
 * Keeps the client's local record: remembered logins, guide flags, display, sound and screen
 * settings, and the last chosen server. Much of it lives in static fields here or in SystemOperate
 * and GmPlay. SaveTo serialises these into a PackageTools buffer in a fixed order and writes it to
 * a file. ReadFrom reads the same fields back in the same order, so any field added, removed or
 * resized must change both methods together. When the file cannot be loaded, ReadFrom first writes
 * the current values and then reads that file.
 */
package melvitra.mgm.History;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.fast.SystemOperate;

public class XRecordFast
{
	public boolean bSavePass;
	public boolean bSaveUser;
	/**
	 * One buffer, created with a size of 3 * 1024, serves both saving and loading.
	 */
	PackageTools packageTools = new PackageTools(3 * 1024);
	public int v = 0;
	public int iUserCount = 0;
	/**
	 * Up to five remembered user/password pairs at matching indexes; only the first iUserCount
	 * entries are saved and loaded.
	 */
	public String sUser[] = new String[5];
	public String sPass[] = new String[5];
	public static int[] iGuideFlags;
	public static int iHaveSeverRecord = 0;
	public static int iLastSector = 0;
	public static int iLastSever = 0;
	public static int iClientID = 0;
	public static int iExtHelp;

	public static int iQQSay;

	public XRecordFast(PackageTools pt)
	{
		int i;
		for (i = 0; i < 5; i++)
		{
			sUser[i] = "";
			sPass[i] = "";
		}
		// iGuideFlags is static, so each new instance resets the shared array to sixteen zeros.
		iGuideFlags = new int[16];
		for (i = 0; i < 16; i++)
		{
			iGuideFlags[i] = 0;
		}
		iExtHelp = 1;
		iQQSay = 0;
	}

	public void SaveTo(String fn)
	{
		int i;

		// Rewinds the write position so every save starts a fresh record from the beginning of the
		// buffer.
		packageTools.iOffset = 0;
		// version
		packageTools.InsertByte(v);

		// users
		packageTools.InsertByte(iUserCount);
		for (i = 0; i < iUserCount; i++)
		{
			packageTools.InsertString(sUser[i]);
			packageTools.InsertString(sPass[i]);
		}
		if (bSaveUser)
		{
			packageTools.InsertByte(1);
		}
		else
		{
			packageTools.InsertByte(0);
		}
		if (bSavePass)
		{
			packageTools.InsertByte(1);
		}
		else
		{
			packageTools.InsertByte(0);
		}

		for (i = 0; i < 16; i++)
		{
			packageTools.InsertInt(iGuideFlags[i]);
		}

		// Show flags are stored inverted: a shown item writes 0 and a hidden one writes 1, and
		// ReadFrom maps 0 back to shown.
		if (SystemOperate.bShowName)
		{
			packageTools.InsertByte(0);
		}
		else
		{
			packageTools.InsertByte(1);
		}
		if (SystemOperate.bShowRole)
		{
			packageTools.InsertByte(0);
		}
		else
		{
			packageTools.InsertByte(1);
		}
		if (SystemOperate.bShowSell)
		{
			packageTools.InsertByte(0);
		}
		else
		{
			packageTools.InsertByte(1);
		}

		packageTools.InsertByte(SystemOperate.iNearRoleCount);
		packageTools.InsertByte(SystemOperate.iPictureQuality);
		packageTools.InsertByte(SystemOperate.iPictureBuffer);
		packageTools.InsertByte(SystemOperate.iRenderType);

		if (GmPlay.bCheckRes)
		{
			packageTools.InsertByte(1);
		}
		else
		{
			packageTools.InsertByte(0);
		}
		packageTools.InsertByte(SystemOperate.iMusic);
		packageTools.InsertByte(SystemOperate.iSound);

		packageTools.InsertByte(iHaveSeverRecord);
		packageTools.InsertInt(iLastSector);
		packageTools.InsertInt(iLastSever);

		packageTools.InsertByte(SystemOperate.iWheel);
		packageTools.InsertInt(SystemOperate.iScreenSet);

		packageTools.InsertInt(SystemOperate.iScreenLS);
		// The live setting is reset to 0 when it lies outside 0..400.
		if (SystemOperate.iScreenLS < 0 || SystemOperate.iScreenLS > 400)
		{
			SystemOperate.iScreenLS = 0;
		}

		packageTools.InsertInt(iClientID);

		packageTools.InsertInt(iExtHelp);

		packageTools.InsertInt(iQQSay); // qq

		packageTools.SaveDataToFile(fn);
	}

	public static boolean bFirstOpen = false;

	public void ReadFrom(String fn)
	{
		int i;
		// A failed load is treated as a first run: bFirstOpen is set, the current values are
		// saved, and the load is tried once more; if that also fails, every field keeps its
		// current value.
		if (!packageTools.InitDataFromFile(fn))
		{
			bFirstOpen = true;
			SaveTo(fn);
			if (!packageTools.InitDataFromFile(fn))
			{
				return;
			}
		}

		v = packageTools.GetNextByte();

		iUserCount = packageTools.GetNextByte();
		// Each entry is read as two strings, user then password, in the same order SaveTo writes
		// them.
		for (i = 0; i < iUserCount; i++)
		{
			sUser[i] = packageTools.GetNextString();
			sPass[i] = packageTools.GetNextString();
		}

		if (packageTools.GetNextByte() == 0)
		{
			bSaveUser = false;
		}
		else
		{
			bSaveUser = true;
		}
		if (packageTools.GetNextByte() == 0)
		{
			bSavePass = false;
		}
		else
		{
			bSavePass = true;
		}

		for (i = 0; i < 16; i++)
		{
			iGuideFlags[i] = packageTools.GetNextInt();
		}

		if (packageTools.GetNextByte() == 0)
		{
			SystemOperate.bShowName = true;
		}
		else
		{
			SystemOperate.bShowName = false;
		}
		if (packageTools.GetNextByte() == 0)
		{
			SystemOperate.bShowRole = true;
		}
		else
		{
			SystemOperate.bShowRole = false;
		}
		if (packageTools.GetNextByte() == 0)
		{
			SystemOperate.bShowSell = true;
		}
		else
		{
			SystemOperate.bShowSell = false;
		}

		SystemOperate.iNearRoleCount = packageTools.GetNextByte();
		SystemOperate.iPictureQuality = packageTools.GetNextByte();
		SystemOperate.iPictureBuffer = packageTools.GetNextByte();
		SystemOperate.iRenderType = packageTools.GetNextByte();

		// At least 5 nearby roles are kept; a stored 2, for example, becomes 5.
		if (SystemOperate.iNearRoleCount < 5)
		{
			SystemOperate.iNearRoleCount = 5;
		}

		// The three show bytes were still consumed above so the read position stays aligned, but
		// whatever they held, all three flags end up true here.
		SystemOperate.bShowName = true;
		SystemOperate.bShowRole = true;
		SystemOperate.bShowSell = true;

		// Only a stored 1 turns resource checking on; any other value turns it off.
		if (packageTools.GetNextByte() == 1)
		{
			GmPlay.bCheckRes = true;
		}
		else
		{
			GmPlay.bCheckRes = false;
		}
		SystemOperate.iMusic = packageTools.GetNextByte();
		SystemOperate.iSound = packageTools.GetNextByte();

		iHaveSeverRecord = packageTools.GetNextByte();
		iLastSector = packageTools.GetNextInt();
		iLastSever = packageTools.GetNextInt();

		SystemOperate.iWheel = packageTools.GetNextByte();
		SystemOperate.iScreenSet = packageTools.GetNextInt();
		SystemOperate.iScreenLS = packageTools.GetNextInt();

		iClientID = packageTools.GetNextInt();

		iExtHelp = packageTools.GetNextInt();

		iQQSay = packageTools.GetNextInt();

	}
}
