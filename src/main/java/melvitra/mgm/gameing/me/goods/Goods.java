/*
 * Holds one inventory item: position ids, type id, stack count, the id used when sending it (iGid,
 * -1 by default), eight integer attributes and an animation. SetAtt fills it from server values
 * and loads the animation named in column 10 of the goods table. copyfrom duplicates another item.
 */
package melvitra.mgm.gameing.me.goods;

import engine.graphics.AnimaAction;

import melvitra.mgm.GmPlay;

public class Goods {
	public int iOid,iPos;
	public int iTid,iCount;
	public int iGid=-1;
	public int[] iAtts=new int[8];//8 attributes
	public AnimaAction aa=new AnimaAction();
	
	public Goods(){
		for(int i=0;i<8;i++) iAtts[i]=0;
	}
	/**
	 * Copies every field except iOid and iPos, which keep this object's values.
	 */
	public void copyfrom(Goods g){
		iGid=g.iGid; iTid=g.iTid; iCount=g.iCount;
		for(int i=0;i<8;i++) iAtts[i]=g.iAtts[i];
		aa.copyfrom(g.aa);
	}
	public void SetAtt(int gid,int tid,int count,int att0,int att1,int att2,int att3,int att4,int att5,int att6,int att7){
		iGid=gid;
		iTid=tid; iCount=count;
		iAtts[0]=att0; iAtts[1]=att1; iAtts[2]=att2; iAtts[3]=att3;
		iAtts[4]=att4; iAtts[5]=att5; iAtts[6]=att6; iAtts[7]=att7;
		GmPlay.xani_goods.InitAnimaWithName(GmPlay.de_goods.strValue(tid, -1, 10), aa);
	}
}
