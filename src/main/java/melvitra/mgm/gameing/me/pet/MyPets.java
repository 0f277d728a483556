/*
 * Keeps the player's pets in a fixed array of eight reusable slots, where iPid -1 marks an empty
 * slot, and fills them by reading PackageTools buffers. GetPets rebuilds the whole list,
 * UpdateOnePet adds, replaces or removes one pet, and GetPetBaseAtt patches chosen field blocks of
 * one pet. Each fill path calls CalcFightAtt to turn the stored base values into derived stats.
 * The lookup methods skip empty slots and return null when nothing matches.
 */
package melvitra.mgm.gameing.me.pet;

import engine.PackageTools;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.me.GmMe;

public class MyPets
{
	public static MyPets mp=new MyPets();

	public int iPetCount;

	/**
	 * These are bit masks tested against the flag byte in GetPetBaseAtt, and each set bit means
	 * its block of fields follows in the buffer.
	 */
	int	RETPET_HPMPLIFE=1;
	int	RETPET_ATT=2;
	int	RETPET_SKILL=4;
	int	RETPET_ZZCZ=8;
	int	RETPET_EXPLEV=16;
	int	RETPET_OTHER=128;
	M3DFast pm3f;
	
	public Pets []pets;
	
	MyPets()
	{
		pets=new Pets[8];
		pm3f=M3DFast.xm3f;

		for(int i=0;i<8;i++)
		{
			pets[i]=new Pets();
		}
	}
	
	public Pets FindPet(int pid)
	{
		for(int i=0;i<8;i++)
		{
			if(pets[i].iPid!=-1)
			if(pid==pets[i].iPid)
			{
				return pets[i];
			}
		}

		return null;
	}

	public Pets GetUseingPet()
	{
		for(int i=0;i<8;i++)
		{
			if(pets[i].iPid!=-1)
			if(GmMe.me.iFightPid==pets[i].iPid)
			{
				return pets[i];
			}
		}
		
		return null;
	}
	
	/**
	 * Writes cz as a value in thousandths with three decimals: for 1050 it emits "1." and then the
	 * digits 0, 5 and 0, giving "1.050".
	 */
	public static String  swapcz(int cz)
	{
		String s=""+cz/1000+".";
		if((cz/100)%10==0)
			s+="0";
		else
			s+=""+(cz/100)%10;
		if((cz/10)%10==0)
			s+="0";
		else
				s+=""+(cz/10)%10;
		if(cz%10==0)
			s+="0";
		else
			s+=""+cz%10;
		return s;
	}
	public void RemovePet(int pid)
	{
		int i;
		for(i=0;i<8;i++)
		{
			if(pets[i].iPid==pid)
				break;
		}
		if(i<8)
		{
			// The later slots shift down one and the removed object moves to the last slot as an
			// empty one, so occupied slots stay packed at the front and no object is lost. An
			// unknown pid changes nothing.
			Pets tmp=pets[i];
			for(;i<7;i++)
			{
				pets[i]=pets[i+1];
			}

			pets[7]=tmp;
			pets[7].iPid=-1;
			
			iPetCount=0;
			for(i=0;i<8;i++)
			{
				if(pets[i].iPid>0)
				{
					iPetCount++;
				}
			}
			return;
		}

		return;
	}
	public boolean ProcTouch(int msg,int x,int y)
    {
		return false;
    }

	public void GetPetBaseAtt(PackageTools pls)
	{
		int i;

		int pid=pls.GetNextInt();

		for(i=0;i<8;i++)
		{
			if(pets[i].iPid==pid)
				break;
		}

		// If no slot holds the pid, the method returns without reading the flag or any field after
		// it.
		if(i<8)
		{
			Pets ppet=pets[i];

			// The blocks are read in a fixed order (HP, MP and life, then base attributes, skills,
			// zz and cz, and finally experience and level), so the buffer must follow that order.
			// RETPET_OTHER is never tested here.
			int flag=pls.GetNextByte();

			if((RETPET_HPMPLIFE&flag)!=0)
			{
			ppet.iHp=pls.GetNextShort();
			ppet.iMaxHp=pls.GetNextShort();
			ppet.iMp=pls.GetNextShort();
			ppet.iMaxMp=pls.GetNextShort();
			ppet.iLife=pls.GetNextShort();
			}
			
			if((RETPET_ATT&flag)!=0)
			{
				for(i=0;i<5;i++)
				{
					ppet.iBaseAtt[i]=pls.GetNextShort();
				}
			}
			
			if((RETPET_SKILL&flag)!=0)
			{
				for(i=0;i<8;i++)
				{
					ppet.jn[i]=pls.GetNextShort();
				}
			}
			
			if((RETPET_ZZCZ&flag)!=0)
			{
				for(i=0;i<5;i++)
				{
					ppet.zz[i]=pls.GetNextShort();
				}
				ppet.cz=pls.GetNextShort();
			}
			
			if((RETPET_EXPLEV&flag)!=0)
			{
				ppet.iExp=pls.GetNextInt();
				ppet.iLev=pls.GetNextShort();
			}
			
			CalcFightAtt(ppet);
		}
	}
	
	public void UpdateOnePet(PackageTools pls)
	{
		int i;

		int rt=pls.GetNextByte();
		if(rt==0)
		{
			int pid=pls.GetNextInt();
			RemovePet(pid);
		}
		else if(rt==1)
		{
			int pid=pls.GetNextInt();
			for(i=0;i<8;i++)
			{
				if(pets[i].iPid>0 && pets[i].iPid==pid)
					break;
			}

			// not found: take the first free slot
			if(i>=8)
			{
				for(i=0;i<8;i++)
				{
					if(pets[i].iPid<=0)
						break;
				}
				// When all eight slots are taken, the record is left unread and iPetCount is not
				// recounted.
				if(i>=8)
					return;
			}
			pets[i].iPid=pid;
			pets[i].iTid=pls.GetNextShort();
			pets[i].sName=pls.GetNextString();
			
			
			pets[i].iLev=pls.GetNextShort();
			pets[i].iExp=pls.GetNextInt();
			pets[i].iHp=pls.GetNextShort();
			pets[i].iMp=pls.GetNextShort();
			pets[i].iLife=pls.GetNextShort();
			for(int k=0;k<5;k++)
			{
				pets[i].iBaseAtt[k]=pls.GetNextShort();
			}
			for(int k=0;k<5;k++)
			{
				pets[i].zz[k]=pls.GetNextShort();
			}
			pets[i].cz=pls.GetNextShort();
			
			for(int k=0;k<8;k++)
			{
				pets[i].jn[k]=pls.GetNextShort();
			}
			
			pets[i].iAddAtt=pls.GetNextByte();
			pets[i].iBaobao=pls.GetNextByte();
			pets[i].iFlag=pls.GetNextShort();
			
			if(pets[i].iTid>=0 && pets[i].iTid<GmPlay.xani_pets.length)
			{
			// The value-2 bit of iBaobao selects the other standing animation name, and the iTid
			// range check keeps the xani_pets index in bounds.
			if((pets[i].iBaobao&2)==0)
				GmPlay.xani_pets[pets[i].iTid].InitAnimaWithName("站立_右下",pets[i].aa_body);
			else
				GmPlay.xani_pets[pets[i].iTid].InitAnimaWithName("变异_站立_右下",pets[i].aa_body);                          
			}
			
				CalcFightAtt(pets[i]);
		}
		iPetCount=0;
		for(i=0;i<8;i++)
		{
			if(pets[i].iPid>0)
			{
				iPetCount++;
			}
		}
	}
	
	/**
	 * Clears every slot first, and only flag 2 refills them, so any other flag leaves no pets
	 * and iPetCount at 0. Records end at pid -1 and use the same field order as
	 * UpdateOnePet.
	 */
	public void GetPets(PackageTools pls)
	{
		for(int i=0;i<8;i++)
		{
			pets[i].iPid=-1;
		}
		iPetCount=0;
	
		int k;
		
		int flag=pls.GetNextByte();
		if(flag==2)
		{
			int j=0;
			for(;;)
			{
				int pid=pls.GetNextInt();
				// The pid is read before the capacity check, so when eight pets are already loaded
				// the next pid is consumed and the loop stops.
				if(pid==-1 || j>=pets.length)
					break;
				pets[j].iPid=pid;
				pets[j].iTid=pls.GetNextShort();
				pets[j].sName=pls.GetNextString();
				
				pets[j].iLev=pls.GetNextShort();
				pets[j].iExp=pls.GetNextInt();
				pets[j].iHp=pls.GetNextShort();
				pets[j].iMp=pls.GetNextShort();
				pets[j].iLife=pls.GetNextShort();
				for(k=0;k<5;k++)
				{
					pets[j].iBaseAtt[k]=pls.GetNextShort();
				}
				for(k=0;k<5;k++)
				{
					pets[j].zz[k]=pls.GetNextShort();
				}
				pets[j].cz=pls.GetNextShort();
				
				for(k=0;k<8;k++)
				{
					pets[j].jn[k]=pls.GetNextShort();
				}
				
				pets[j].iAddAtt=pls.GetNextByte();
				pets[j].iBaobao=pls.GetNextByte();
				pets[j].iFlag=pls.GetNextShort();
				
				if(pets[j].iTid>=0 && pets[j].iTid<GmPlay.xani_pets.length)
				{
				if((pets[j].iBaobao&2)==0)
					GmPlay.xani_pets[pets[j].iTid].InitAnimaWithName("站立_右下",pets[j].aa_body);
				else
					GmPlay.xani_pets[pets[j].iTid].InitAnimaWithName("变异_站立_右下",pets[j].aa_body);
				}
					
					CalcFightAtt(pets[j]);
				j++;
			}
			
			iPetCount=j;
		}
	}
	
	/**
	 * Derives display stats from level, base attributes, zz and cz. nut is the points left after
	 * the base attributes: level 10 with iAddAtt 0 and bases summing to 40 gives 50 - 40 = 10, and
	 * 50 more is added when the value-1 bit of iBaobao is set.
	 */
	public static void CalcFightAtt(Pets ppet)
	{
		int i=ppet.iLev*5+ppet.iAddAtt;
		int j=ppet.iBaseAtt[0]+ppet.iBaseAtt[1]+ppet.iBaseAtt[2]+ppet.iBaseAtt[3]+ppet.iBaseAtt[4];
		ppet.nut=i-j;
		
		if((ppet.iBaobao&1)!=0)
				ppet.nut+=50;
			
		
		int tz=ppet.iBaseAtt[0]+10+ppet.iLev;
		int fl=ppet.iBaseAtt[1]+10+ppet.iLev;
		int ll=ppet.iBaseAtt[2]+10+ppet.iLev;
		int nl=ppet.iBaseAtt[3]+10+ppet.iLev;
		int mj=ppet.iBaseAtt[4]+10+ppet.iLev;
		int cz=ppet.cz;
				
		// These products are kept in thousandths and rounded further down. For example, level 10,
		// zz[0] 1200, iBaseAtt[0] 20 and cz 1000 give tz 40 and a sum of 12000 + 240000 = 252000,
		// which (252000+500)/1000 turns into 252.
		ppet.iMaxHp=ppet.iLev*ppet.zz[0]+tz*cz*6;
		ppet.iMaxMp=ppet.iLev*ppet.zz[1]+fl*cz*6;
		ppet.iSpirit=ppet.iLev*(ppet.zz[1]+1640)*(cz+1000)/7500+tz*300+fl*700+ll*400+nl*200;
		ppet.iSpeed=ppet.zz[4]*mj;
		ppet.iAttack=ppet.iLev*ppet.zz[2]*(ppet.cz+1400)/750+ppet.cz*ll;
		ppet.iDefence=ppet.iLev*ppet.zz[3]*(ppet.cz+633)/750+ppet.cz*nl*4/3;
		
		// In each else-if chain only the highest skill id present adds its bonus.
		if(ppet.bHaveSkill(212))
			ppet.iDefence+=ppet.iLev*1800;
		else if(ppet.bHaveSkill(211))
			ppet.iDefence+=ppet.iLev*1200;
		else if(ppet.bHaveSkill(210))
			ppet.iDefence+=ppet.iLev*600;
				
		if(ppet.bHaveSkill(215))
			ppet.iAttack+=ppet.iLev*1500;
		else if(ppet.bHaveSkill(214))
			ppet.iAttack+=ppet.iLev*1000;
		else if(ppet.bHaveSkill(213))
			ppet.iAttack+=ppet.iLev*500;
		
		ppet.tz=tz;
		ppet.fl=fl;
		ppet.ll=ll;
		ppet.nl=nl;
		ppet.mj=mj;
		
		ppet.iMaxHp=(ppet.iMaxHp+500)/1000;
		ppet.iMaxMp=(ppet.iMaxMp+500)/1000;
		ppet.iSpirit=(ppet.iSpirit+500)/1000;
		ppet.iAttack=(ppet.iAttack+500)/1000;
		ppet.iDefence=(ppet.iDefence+500)/1000;
		ppet.iSpeed=(ppet.iSpeed+500)/1000;
		
		// A pet with HP at or below zero is refilled to full HP and MP, and both values are then
		// clamped to the new maxima.
		if(ppet.iHp<=0)
		{
			ppet.iHp=ppet.iMaxHp;
			ppet.iMp=ppet.iMaxMp;
		}
		if(ppet.iHp>ppet.iMaxHp)
			ppet.iHp=ppet.iMaxHp;
		if(ppet.iMp>ppet.iMaxMp)
			ppet.iMp=ppet.iMaxMp;
		
		return;	
	}
	public void CalcAll()
	{
		for(int i=0;i<8;i++)
		{
			if(pets[i].iPid!=-1)
			{
				CalcFightAtt(pets[i]);
			}
		}
	}
}
