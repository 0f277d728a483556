/*
 * Holds the player's mount roster as a single shared instance with eight fixed slots; a slot
 * counts as occupied when its iMid is above 0. Server packets add, refresh or remove a mount
 * through UpdateOneMounts, and RemoveMounts keeps occupied slots packed at the front. Both
 * recompute iMountsCount afterwards.
 */
package melvitra.mgm.gameing.me.mounts;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.me.GmMe;

public class MyMounts {
	public int iMountsCount;
	public Mounts[] mounts;

	public static MyMounts mm=new MyMounts();
	
	MyMounts(){
		iMountsCount=0;
		mounts=new Mounts[8];
		for(int i=0;i<8;i++){
			mounts[i]=new Mounts();
		}
	}
	
	/**
	 * Reads a flag byte and the mount id; a nonzero flag means the full record follows, and its
	 * fields must be read in exactly this order.
	 */
	public void UpdateOneMounts(PackageTools pt){
		int point;
		int flag=pt.GetNextByte();
		int mid=pt.GetNextInt();
		if(flag!=0){
			// Reuses the slot holding this id, otherwise the first free slot; when all eight are
			// taken, the rest of the packet is left unread.
			for(point=0;point<8;point++){
				if(mounts[point].iMid==mid) break;
			}
			if(point>=8){
				for(point=0;point<8;point++){
					if(mounts[point].iMid<=0) break;
				}
			}
			if(point>=8) return;
			mounts[point].iMid=mid;

			mounts[point].iTid=pt.GetNextShort();
			mounts[point].sName=pt.GetNextString();
			mounts[point].iJjLev=pt.GetNextByte();
			mounts[point].iLingQi=pt.GetNextShort();
			for(int i=0;i<5;i++){
				mounts[point].att[i]=pt.GetNextShort();
			}
			for(int i=0;i<5;i++){
				mounts[point].zz[i]=pt.GetNextShort();
			}
			for(int i=0;i<5;i++){
				mounts[point].maxzz[i]=pt.GetNextShort();
			}
			mounts[point].cz=pt.GetNextShort();
			mounts[point].maxcz=pt.GetNextShort();
			
			mounts[point].iLev=pt.GetNextShort();
			mounts[point].iMaxLev=pt.GetNextShort();
			mounts[point].iExp=pt.GetNextInt();
			mounts[point].iBSD=pt.GetNextShort();
			mounts[point].iFlag=pt.GetNextInt();
			
			mounts[point].sAnimaName=GmPlay.de_mounts.strValue(mounts[point].iTid, 0, 2);
			GmPlay.xani_mounts[mounts[point].iTid].InitAnimaWithName(mounts[point].iJjLev+"_站立_左下", mounts[point].aa_body);

			// If the updated mount is being ridden, the player's combat stats are recomputed too.
			mounts[point].CalcFightAtt();
			if(mounts[point].iMid==GmMe.me.iFightMid) GmMe.me.CalcFightAtt();
		}else{
			this.RemoveMounts(mid);
		}
		iMountsCount=0;
		for(int i=0;i<8;i++){
			if(mounts[i].iMid>0) iMountsCount++;
		}
	}
	
	/**
	 * Shifts later slots down by one and reuses the removed object at slot 7 with iMid -1, e.g.
	 * removing slot 2 moves slots 3–7 to 2–6. An unknown id changes nothing.
	 */
	public void RemoveMounts(int mid){
		int point;
		for(point=0;point<8;point++){
			if(mounts[point].iMid==mid) break;
		}
		if(point<8){
			Mounts mnt=mounts[point];
			for(int i=point;i<7;i++){
				mounts[i]=mounts[i+1];
			}
			mounts[7]=mnt;
			mounts[7].iMid=-1;
		}else return ;
		iMountsCount=0;
		for(int i=0;i<8;i++){
			if(mounts[i].iMid>0) iMountsCount++;
		}
	}
	
	/**
	 * Returns null when no occupied slot holds the id.
	 */
	public Mounts FindMounts(int mid){
		for(int i=0;i<8;i++){
			if(mounts[i].iMid<=0) continue;
			if(mid==mounts[i].iMid) return mounts[i];
		}
		return null;
	}
}
