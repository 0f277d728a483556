/*
 * Holds the player's guild membership and guild values in the shared instance mg, which is filled
 * from server packets. The class also keeps static upgrade-cost tables, built in the constructor.
 */
package melvitra.mgm.gameing.gov;

import engine.PackageTools;

import melvitra.mgm.XStat;

public class MyGov
{
	public static int MAXGOVLEV = 25;			// 帮派的最大等级
	public static int MAXGOVBUILDINGLEV = 120;	// 帮派建筑的最大等级
	public static int iBuildingUpgrad[] = new int[MAXGOVBUILDINGLEV];	// 帮派建筑升级表
	public static int iBuildingTotal[] = new int[MAXGOVBUILDINGLEV];	
	public static int iGovUpgrad[] = new int[MAXGOVLEV];
	
	public static MyGov mg = new MyGov();
	public String sName;
	public int iTick;
	public int iGovTick;
	public int iJob;
	public int[] iGovSkillLev = new int[10];
	
	public int iRealGid = -1;
	
	public MyGov()
	{
		// 初始化帮派建筑升级表
		for(int i=0; i<MAXGOVBUILDINGLEV; i++)
		{
			// Each step grows by 200 more than the one before: 1500, 2100, 2900, 3900, 5100.
			if(i == 0)
				iBuildingUpgrad[i] = 1500;
			else
				iBuildingUpgrad[i] = iBuildingUpgrad[i - 1] + 600 + (i - 1) * 200;
			// iBuildingTotal holds the running sums of those steps: 1500, 3600, 6500, 10400,
			// 15500.
			if(i == 0)
				iBuildingTotal[i] = iBuildingUpgrad[i];
			else
				iBuildingTotal[i] = iBuildingTotal[i - 1] + iBuildingUpgrad[i];
		}
		
		// 初始化帮派升级表
		for(int i=0; i<21; i++)
		{
			// Each guild level costs four times the cumulative building total at every fifth
			// level; for example, index 0 is 15500*4 = 62000. Only 21 of the 25 entries are
			// filled, and the rest stay zero.
			iGovUpgrad[i] = iBuildingTotal[i * 5 + 4] * 4;
		}
	}
	
	public void initmygov(PackageTools packetBuffer)
	{
		iRealGid = packetBuffer.GetNextInt();
		// -1 means no guild; the remaining fields are then not read and keep their old values.
		if(iRealGid == -1)
		{
			return;
		}
		iJob = packetBuffer.GetNextInt();
		iTick = packetBuffer.GetNextInt();
		sName = packetBuffer.GetNextString();
	}
	
	public void govoperateframe(PackageTools packetBuffer)
	{
		int iType = packetBuffer.GetNextByte();
		switch(iType)
		{
			case 0:
				iGovTick  = packetBuffer.GetNextInt();
				// Only the first eight of the ten slots are read. The matching state is pushed
				// only if it is not already current.
				for(int i=0; i<8; i++)
				{
					iGovSkillLev[i] = packetBuffer.GetNextInt();
				}
				if(XStat.x_stat.iXStat != 4003)
				{
					XStat.x_stat.PushStat(4003);
				}
				break;
			case 1:
				iGovTick = packetBuffer.GetNextInt();
				if(XStat.x_stat.iXStat != 4004)
				{
					XStat.x_stat.PushStat(4004);
				}
				break;
			default:
				break;
		}
	}
}
