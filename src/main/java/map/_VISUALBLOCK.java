/*
 * A map trigger zone: centre and radius, NPC identity, animations, up to 16 script roots, a timed
 * speech bubble and a marker flag.
 */
package map;

import engine.graphics.AnimaAction;

public class _VISUALBLOCK { //势力范围
	public boolean bCurrentBlock; //是否当前地图的
	/**
	 * VisualBlock passes the slot index here.
	 */
	public int iDownFlag;
	public int iX,iY,iR;
	public int iNpcId;
	public int iSid;
	public String sNpcName,sAniName;
	public int iAnimaType,iWeapId;
	public static int MAXBASESEQUENCE=16;
	BASESEQUENCE[] pss;
	public int iPopoDelay;
	public String sPopoString;

	public AnimaAction aa_body,aa_weapon;
	_VISUALBLOCK(int df)
	{
		iDownFlag=df;
		iR=30;
		sNpcName="";sAniName="";
		pss=new BASESEQUENCE[MAXBASESEQUENCE];
		for(int i=0;i<MAXBASESEQUENCE;i++)pss[i]=null;
		aa_body=new AnimaAction();
		aa_weapon=new AnimaAction();
		
		iFlag=0;
	}
	
	public int iFlag; //0:无 1:叹号 2:问号
}
