/*
 * Holds one pet's received values together with the stats that MyPets.CalcFightAtt derives from
 * them, and iPid -1 marks an unused record.
 */
package melvitra.mgm.gameing.me.pet;

import engine.graphics.AnimaAction;

public class Pets
{
	public int iPid;
	public int iTid;

	public int iLife;
	public int iAddAtt;
	public int iBaobao;
	public int iFlag;
	
	public int iHp;
	public int iMp;
	public int iMaxHp;
	public int iMaxMp;
	public int iExp;
	public int iLev;
	public int []iBaseAtt=new int[5];
	public int nut;
	public int tz;
	public int fl;
	public int ll;
	public int nl;
	public int mj;

	public int iSpirit;
	public int iAttack;
	public int iDefence;
	public int iSpeed;
	
	public int []zz=new int[5];
	public int cz;
	public int []jn=new int[8];

	public String sName;

	public AnimaAction aa_body;

	public Pets()
	{
		iPid=-1;
		sName="";
		aa_body=new AnimaAction();
	}

	/**
	 * Returns true if any of the eight jn entries equals sid, and CalcFightAtt relies on this for
	 * its bonus tiers.
	 */
	public boolean bHaveSkill(int sid)
	{
		for(int i=0;i<8;i++)
		{
			if(jn[i]==sid)
				return true;
		}

		return false;
	}

	/**
	 * Copies array contents element by element into this object's own arrays, so the two records
	 * share no arrays afterward. aa_body is updated through its own copyfrom rather than replaced.
	 */
	public void copyfrom(Pets p)
	{
		iPid=p.iPid;
		iTid=p.iTid;

		iLife=p.iLife;
		iAddAtt=p.iAddAtt;
		iBaobao=p.iBaobao;
		iFlag=p.iFlag;
	
	 	iHp=p.iHp;
		iMp=p.iMp;
		iMaxHp=p.iMaxHp;
		iMaxMp=p.iMaxMp;
		iExp=p.iExp;
		iLev=p.iLev;
	
		for(int i=0;i<5;i++)
			iBaseAtt[i]=p.iBaseAtt[i];

		nut=p.nut;
		
		tz=p.tz;
		fl=p.fl;
		ll=p.ll;
		nl=p.nl;
		mj=p.mj;

		iSpirit=p.iSpirit;
		iAttack=p.iAttack;
		iDefence=p.iDefence;
		iSpeed=p.iSpeed;
	
		for(int i=0;i<5;i++)
			zz[i]=p.zz[i];

		cz=p.cz;

		for(int i=0;i<8;i++)
			jn[i]=p.jn[i];

		sName=p.sName;

		aa_body.copyfrom(p.aa_body);
	}
}
