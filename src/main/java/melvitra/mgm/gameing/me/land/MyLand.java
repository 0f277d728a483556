/*
 * Keeps the player's land layout in static fields. Init reads, in order, a byte count, one offset
 * pair per plot and a growth value. Each constructor call makes the new instance the static ml.
 */
package melvitra.mgm.gameing.me.land;

import engine.PackageTools;

import melvitra.mgm.GmPlay;

public class MyLand {
	public static MyLand ml;
	public static String[] sLandName={"雪域高原","碧湖翠陵","神秘楼兰","琼玉天宫","迷幻魔蜮"};
	public static boolean bShowBlock=false;
	
	public static int iMaxArable=6;		//当前可用的最大地块数
	public static int[][] iArableOff=new int[12][2];
	public static int iArableGrow=0;
	
	int iLid;
	int iLtype;
	int iRelation;
	MyGrow[] grow=new MyGrow[6];
	
	public MyLand(){
		for(int i=0;i<6;i++){
			grow[i]=new MyGrow();
		}
		ml=this;
	}
	
	public void Init(PackageTools pt){
		//读取开启的土地数量
		int iCount=pt.GetNextByte();
		// The count is capped at the 12 rows of iArableOff; for example, 15 gives 12.
		iMaxArable=Math.min(iCount, iArableOff.length);
		GmPlay.sop("iMaxArable"+iMaxArable);
		// The loop still reads all iCount pairs and stores only the first 12, so the growth int
		// below is read from the right position.
		for(int i=0;i<iCount;i++){
			//取得位置的偏移坐标
			int iOffX=pt.GetNextInt();
			int iOffY=pt.GetNextInt();
			if(i<iArableOff.length){
				iArableOff[i][0]=iOffX;
				iArableOff[i][1]=iOffY;
				GmPlay.sop(""+iArableOff[i][0]);
			}
		}
		//取得当前的成长度
		iArableGrow=pt.GetNextInt();
		bShowBlock=false;
	}
}
