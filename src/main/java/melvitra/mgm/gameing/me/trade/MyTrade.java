/*
 * Holds the state of a two-party trade. The d-prefixed fields hold the partner's up to three
 * goods, pets and money plus a ready flag, and the m-prefixed ones hold the player's own.
 * tradestart reads the partner's id and name, clears both sides, pushes state 3140 and sets
 * bCheckTradeing. tradeready then parses the partner's offer from a packet of tagged records.
 */
package melvitra.mgm.gameing.me.trade;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.pet.Pets;

public class MyTrade {
	/**
	 * Single shared instance that the rest of the game reaches through MyTrade.mt.
	 */
	public static MyTrade mt=new MyTrade();	
	public static boolean bCheckTradeing=false;	
	public int iDRid;
	public String sDName;
	public Goods[] dgs;
	public int[] dgcount;
	public Pets[] dps;
	public int dmoney;
	public int dproc;
	public Goods[] mgs;
	public int[] mgcount;
	public Pets[] mps;
	public int mmoney;
	public int mproc;
	MyTrade(){
		bCheckTradeing=false;
		dgs=new Goods[3];
		dgcount=new int[3];
		dps=new Pets[3];
		for(int i=0;i<3;i++){
			// The partner's slots are preallocated because tradeready fills their fields in place.
			// The player's slots stay null until set.
			dgs[i]=new Goods();
			dps[i]=new Pets();
		}
		mgs=new Goods[3];
		mgcount=new int[3];
		mps=new Pets[3];
	}
	
	public void tradestart(PackageTools pk){
		iDRid=pk.GetNextInt();
		sDName=pk.GetNextString();
		for(int i=0;i<3;i++){
			// -1 marks an empty partner slot, while the player's side uses null.
			dgs[i].iGid=-1;
			dgcount[i]=1;
			dps[i].iPid=-1;
			mgs[i]=null;
			mgcount[i]=1;
			mps[i]=null;
		}
		dproc=0;
		mproc=0;
		dmoney=0;
		mmoney=0;
		XStat.x_stat.PushStat(3140);
		bCheckTradeing=true;
	}
	
	public void tradeready(PackageTools pk){
		int i,reason,gp,pp;
		gp=0;
		pp=0;
		// Reads tagged records: tag 0 sets dproc and ends, 1 fills a goods slot, 2 fills a pet
		// slot, and 3 sets the money. Any other tag reads no payload, and the loop continues.
		while(true){
			reason=pk.GetNextByte();
			switch(reason){
			case 0:{
				dproc=1;
			}return;
			case 1:{
				// A fourth goods record ends parsing and leaves the rest of the packet unread.
				if(gp>=dgs.length)return;
				dgs[gp].iGid=pk.GetNextInt();
				dgs[gp].iTid=pk.GetNextShort();
				dgs[gp].iCount=pk.GetNextByte();
				for(i=0;i<8;i++){
					dgs[gp].iAtts[i]=pk.GetNextInt();
				}
				GmPlay.xani_goods.InitAnimaWithName(GmPlay.de_goods.strValue(dgs[gp].iTid, -1, 10),dgs[gp].aa);
				gp++;
			}break;
			case 2:{
				if(pp>=dps.length)return;
				dps[pp].iPid=pk.GetNextInt();
				dps[pp].iTid=pk.GetNextShort();
				// The packet's name is read to advance the stream, then replaced by the name from
				// the de_pet table.
				dps[pp].sName=pk.GetNextString();
				dps[pp].iLev=pk.GetNextShort();
				dps[pp].iExp=pk.GetNextInt();
				dps[pp].iHp=pk.GetNextShort();
				dps[pp].iMp=pk.GetNextShort();
				dps[pp].iLife=pk.GetNextShort();
				for(i=0;i<5;i++){
					dps[pp].iBaseAtt[i]=pk.GetNextShort();
				}
				for(i=0;i<5;i++){
					dps[pp].zz[i]=pk.GetNextShort();
				}
				dps[pp].cz=pk.GetNextShort();
				for(i=0;i<8;i++){
					dps[pp].jn[i]=pk.GetNextShort();
				}
				dps[pp].iAddAtt=pk.GetNextByte();
				dps[pp].iBaobao=pk.GetNextByte();
				dps[pp].iFlag=pk.GetNextShort();
				dps[pp].sName=GmPlay.de_pet.strValue(dps[pp].iTid, 0, 1);
				// Bit 1 appends "宝宝" and bit 2 prefixes "变异"; for example, iBaobao=3 gives "变异" +
				// name + "宝宝".
				if((dps[pp].iBaobao&1)!=0){
					dps[pp].sName=dps[pp].sName+"宝宝";
				}
				if((dps[pp].iBaobao&2)!=0){
					dps[pp].sName="变异"+dps[pp].sName;
				}
				pp++;
			}break;
			case 3:{
				dmoney=pk.GetNextInt();
			}break;
			}
		}
	}

}
