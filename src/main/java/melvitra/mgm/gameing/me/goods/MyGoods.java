/*
 * Keeps the player's item slots as one shared instance, indexed as goods[oid][pos] by owner row
 * and slot. Row 1 has 6 equipment slots. Rows 2, 3 and 10–29 have 20 slots each. GetGoods and
 * UpdateOneGoods fill slots from server packets. UseGoods and MoveGoods act on the locked slot,
 * send the matching protocol message and update the local slots at once. Any move that touches row
 * 1 recalculates fight attributes, and touching slot 1/2 also sets GmMe.me.bwc.
 */
package melvitra.mgm.gameing.me.goods;

import config.GmConfig;

import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.pet.WashPet;

public class MyGoods {

	//background
	public static int GW = 60;
	public static int GH = 60;
	/**
	 * Main panel rectangle, centred on the screen by the constructor, so with iW=750 the left edge
	 * is (SCRW-750)/2.
	 */
	public static int iW,iH,iX,iY;
	/**
	 * Side rectangle left of the main panel, 2 by 3 cells of GW, vertically centred: iW1=120,
	 * iH1=180, iY1=iY+135.
	 */
	int iW1,iH1,iX1,iY1;

	//button
	XButton btn_close;
	XButton btn_bag1;	//背包
	XButton btn_bag2;	//行囊
	public boolean bShow;

	//logic
	public static MyGoods mg = new MyGoods();
	M3DFast pm3f;
	/**
	 * Rows 0 and 4–9 are never allocated, so an oid in those ranges throws NullPointerException
	 * here and in the packet readers.
	 */
	public Goods [][]goods;
	Goods lockgoods;
	Goods destgoods;
	/**
	 * Scratch slot for the three-way copy in MoveGoods, reused on every swap.
	 */
	Goods swapgoods;
	int iLockX,iLockY,iBagPoint;
	int iOldX,iOldY,iMovingX,iMovingY;
	boolean bLocked;
	boolean bDested;
	boolean bTiming;
	boolean bShowDetail;
	int iTouchDelay;

	MyGoods(){
		pm3f=M3DFast.xm3f;
		iW = 750;
		iH = 450;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		iW1 = GW*2;
		iH1 = GW*3;		
		iX1 = iX-iW1;
		iY1 = iY + (iH-iH1)/2;

		bShow = false;
		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("属性关闭按钮");
		btn_close.sName = "";
		btn_bag1 = new XButton(GmPlay.xani_ui);
		btn_bag1.InitButton("亮蓝按钮");
		btn_bag1.sName = "背包";
		btn_bag2 = new XButton(GmPlay.xani_ui);
		btn_bag2.InitButton("亮蓝按钮");
		btn_bag2.sName = "行囊";
		
		goods = new Goods[30][];
		
		goods[1] = new Goods[6];
		for(int i=0;i<6;i++){
			goods[1][i] = new Goods();
			goods[1][i].iOid=1;
			goods[1][i].iPos=i;
		}
		//手中的袋子
		goods[2] = new Goods[20];
		goods[3] = new Goods[20];
		for(int i=0;i<20;i++){
			goods[2][i] = new Goods();
			goods[2][i].iOid=2;
			goods[2][i].iPos=i;
			goods[3][i] = new Goods();
			goods[3][i].iOid=3;
			goods[3][i].iPos=i;
		}
		
		// Rows 10 to 29 all get 20 slots, each tagged with its own row and position so moves can
		// report where they came from.
		for(int j=10;j<30;j++){
			goods[j] = new Goods[20];
			for(int i=0;i<20;i++){
				goods[j][i] = new Goods();
				goods[j][i].iOid=j;
				goods[j][i].iPos=i;
			}
		}
		
		swapgoods = new Goods();
		
		bLocked = false;
		bDested = false;
		bTiming = false;
		iTouchDelay = 0;
		bShowDetail = false;
    }
    
    //检测装备是否可穿戴
    public static boolean bCheckEquipment(Goods g,int dpos){
    	// Table columns are read with -1 meaning absent; column 16 must match the target slot
    	// index dpos.
    	int pos = GmPlay.de_goods.intValue(g.iTid,-1,16);
    	if(pos==-1){
    		EasyMessage.easymsg.AddMessage("不是装备");
    		return false;
    	}
    	if(pos != dpos){
    		EasyMessage.easymsg.AddMessage("穿戴装备种类不符");
    		return false;
    	}
    	int level = GmPlay.de_goods.intValue(g.iTid,-1,9);
    	// An item above the player's level is still allowed if either 10-bit field of iAtts[4]
    	// (bits 10–19 or 20–29) is 266, or is 265 with the level gap at most 5: at level 40,
    	// required 45 passes, required 46 fails.
    	if(level!=-1 && GmMe.me.rbs.iLev<level){
    		int i = (g.iAtts[4]>>10)&1023;
    		int j = (g.iAtts[4]>>20)&1023;

    		if(!(i==266 || (i==265 && GmMe.me.rbs.iLev+5>=level) ||
    				j==266 || (j==265 && GmMe.me.rbs.iLev+5>=level)
    			)){
	    		EasyMessage.easymsg.AddMessage("装备等级太高");
	    		return false;
    		}
    	}
    	int race = GmPlay.de_goods.intValue(g.iTid,-1,19);
    	// A -1 race or sex column means no restriction.
    	if(race!=-1 && race!=GmMe.me.iRace){
    		EasyMessage.easymsg.AddMessage("装备种族不匹配");
    		return false;
    	}
    	int sex = GmPlay.de_goods.intValue(g.iTid,-1,20);
    	if(sex!=-1 && sex!=GmMe.me.iSex){
    		EasyMessage.easymsg.AddMessage("装备性别不匹配");
    		return false;
    	}
    	return true;
    }

    public void UseGoods(){
    	int type;
    	// An equipped item goes to the first empty slot of row 2; if row 2 is full nothing
    	// happens, since the later branch needs oid 2.
    	if(lockgoods.iOid==1){
    		for(int i=0;i<20;i++){
    			if(goods[2][i].iGid==-1){
    				destgoods = goods[2][i];
    				MoveGoods(lockgoods,destgoods);
    				return;
    			}
    		}
    	}
    	if(lockgoods.iOid==2){
    		type = GmPlay.de_goods.intValue(lockgoods.iTid,-1,16);
    		// Column 16 is the equipment slot, so the item moves into goods[1][type] and MoveGoods
    		// decides whether it fits.
    		if(type!=-1){	//装备到对应部位
    			destgoods = goods[1][type];
        		MoveGoods(lockgoods,destgoods);
    		}else{
    			type=GmPlay.de_goods.intValue(lockgoods.iTid,-1,33);
    			GmPlay.sop(lockgoods.iTid+",,,"+type);
    			if(type!=-1){
    				GmProtocol.pt.s_UseGoods(lockgoods.iGid,1,"");
    			}else if(GmPlay.de_goods.intValue(lockgoods.iTid,-1,27)!=-1){	//药物
    				// usecount starts at 1, so the loop runs at most once and i ends as 0 or 1.
    				int i=0;
    				int usecount = 1;
    				int restorehp = GmPlay.de_goods.intValue(lockgoods.iTid,0,1);
    				int restoremp = GmPlay.de_goods.intValue(lockgoods.iTid,0,2);
    				while(((restorehp!=-1 && GmMe.me.rbs.iHp<GmMe.me.rbs.iMaxHp) || (restoremp!=-1 && GmMe.me.rbs.iMp<GmMe.me.rbs.iMaxMp))
    					&& usecount>0){
    					if(restorehp!=-1){
    						GmMe.me.rbs.iHp+=restorehp;
    					}
    					if(restoremp!=-1){
    						GmMe.me.rbs.iMp+=restoremp;
    					}
    					usecount--;
    					i++;
    				}
    				// i stays 0 only when neither HP nor MP with a restore value is below its
    				// maximum.
    				if(i<=0){
    					EasyMessage.easymsg.AddMessage("您的状态很好，不需要恢复");
    				}else{
    					GmProtocol.pt.s_UseGoods(lockgoods.iGid,i,"");
    					// The count is reduced locally; at zero the slot is emptied and the
    					// selection dropped.
    					lockgoods.iCount-=i;
    					if(lockgoods.iCount<=0){
    						lockgoods.iGid=-1;
    						bLocked=false;
    					}
    					GmMe.me.CalcFightAtt();
    				}
				}else if((type=GmPlay.de_goods.intValue(lockgoods.iTid,-1,30))!=-1){
					// Items 160/161 and 122 open their own screens, which send the use request
					// themselves; other direct-use items are sent at once, and 119 also hides the
					// panel.
					if(type==1){	//直接使用的物品
						if(lockgoods.iTid==160 || lockgoods.iTid==161)
							WashPet.Open(lockgoods);
						else if(lockgoods.iTid==122)
							SmallSpeaker.Open(lockgoods);
						else{
							GmProtocol.pt.s_UseGoods(lockgoods.iGid,1,"");
							if(lockgoods.iTid==119)
								bShow = false;
						}
					}
					else
						EasyMessage.easymsg.AddMessage("不能直接使用");
    			}else if(GmPlay.de_goods.intValue(lockgoods.iTid,-1,31)!=-1){
    				EasyMessage.easymsg.AddMessage("不能直接使用");
    			}else
    				EasyMessage.easymsg.AddMessage("未知物品使用失败");
    		}
    	}
    }

    public void MoveGoods(Goods from,Goods to){
    	// Moving into an equipment slot needs the incoming item to fit it; moving out of one into
    	// an occupied slot needs the displaced item to fit the vacated slot.
    	if(to.iOid!=1 || bCheckEquipment(from, to.iPos)){ 
	    	if(from.iOid!=1 || to.iGid==-1 || bCheckEquipment(to,from.iPos)){
		    	// The server is told before the local slots change, so the local result is not
		    	// confirmed by any reply.
		    	GmProtocol.pt.s_MoveGoods(from.iGid,from.iOid,from.iPos,to.iGid,to.iOid,to.iPos);
		    	if(to.iGid==-1){
		    		to.copyfrom(from);
		    		from.iGid=-1;
		    	}else{
		    		// Column 28 is the stack limit; same-type items with a limit above 1 merge:
		    		// limit 10, from 4 onto 8 gives to 10 and from 2.
		    		int i = GmPlay.de_goods.intValue(from.iTid ,0,28);
		    		if(from.iTid==to.iTid && i>1){
		    			if(to.iCount>=i) for(int z=0;z<100;z++) GmPlay.sop("zzzzzzzzzzzzzzz");
		    			else if(from.iCount+to.iCount<=i){
			    			to.iCount += from.iCount;
			    			from.iGid=-1;
		    			}else{
		    				int j = from.iCount+to.iCount;
		    				to.iCount = i;
		    				from.iCount = j-i;
		    			}
		    		}else{
			    		// Going through swapgoods is needed because copyfrom overwrites the
			    		// destination.
			    		swapgoods.copyfrom(to);
			    		to.copyfrom(from);
			    		from.copyfrom(swapgoods);
		    		}
		    	}
		    	if(from.iOid==1 || to.iOid==1){
                    if (from.iOid == 1 && from.iPos == 2 || to.iOid == 1 && to.iPos == 2) {
                        GmMe.me.bwc = true;
                    }
		    		GmMe.me.CalcFightAtt();
                }
	    	}
    	}
    }
    
    public int GetWeaponTid(){
    	// Empty slots hold gid -1, so any gid of 0 or less reports no item.
    	return goods[1][2].iGid<=0 ? -1 : goods[1][2].iTid;
    }

    public void Open(){
    	XStat.x_stat.PushStat(3130);
    }

    public void GetGoods(PackageTools pls){
    	int i;
    	int oid = pls.GetNextByte();
    	int gid,tid,pos;
    	
    	GmPlay.sop("get goods oid="+oid);
    	// The whole row is emptied first, so slots missing from the packet end up empty.
    	for(i=0;i<goods[oid].length;i++){
    		goods[oid][i].iGid = -1;
    	}
    	// Each record is int gid, short tid, byte pos, byte count and 8 int attributes; a gid of
    	// -1 ends the list.
    	while(true){
	    	gid = pls.GetNextInt();
	    	if(gid == -1) break;
	    	tid = pls.GetNextShort();
	    	pos = pls.GetNextByte();
            if (oid == 1 && pos == 2) {
                GmMe.me.bwc = true;
            }
	    	Goods pg = goods[oid][pos];
    		pg.iGid = gid;
    		pg.iTid = tid;
    		pg.iPos = pos;
    		pg.iCount = pls.GetNextByte();
    		for(i=0;i<8;i++){
    			pg.iAtts[i] = pls.GetNextInt();
    		}
    		// The item's animation is looked up by the name in column 10.
    		GmPlay.xani_goods.InitAnimaWithName(GmPlay.de_goods.strValue(tid,-1,10),pg.aa);
    	}
    	

    	if(XStat.x_stat.iXStat==10) XStat.x_stat.PopStat(1);
    }

    public void UpdateOneGoods(PackageTools pls){
    	int rt = pls.GetNextByte();
    	GmPlay.sop("rt="+rt);
    	
    	// Type 0 names a slot to clear; type 1 carries a full item record; other types read
    	// nothing more.
    	switch(rt){
    	case 0:
    	{
	    	int gid = pls.GetNextInt();
	    	int oid = pls.GetNextByte();
	    	int pos = pls.GetNextByte();
            if (oid == 1 && pos == 2) {
                GmMe.me.bwc = true;
            }
	    	// The slot is cleared only if it still holds that gid, so a removal for an item
	    	// already replaced is ignored.
	    	if(gid == goods[oid][pos].iGid){
	    		goods[oid][pos].iGid = -1;
	    	}
    	}
	    	break;
    	case 1:
    	{
	    	int gid = pls.GetNextInt();
	    	int tid = pls.GetNextShort();
	    	// One int in the record is read and discarded to keep the packet in step.
	    	pls.GetNextInt();
	    	int oid = pls.GetNextByte();
	    	int pos0 = pls.GetNextByte();
	    	int count = pls.GetNextByte();
            if (oid == 1 && pos0 == 2) {
                GmMe.me.bwc = true;
            }
	    	Goods pg = goods[oid][pos0];
			pg.iGid = gid;				
			pg.iTid = tid;
			pg.iCount = count;
			for(int i1=0;i1<8;i1++){
				pg.iAtts[i1] = pls.GetNextInt();
			}
    		GmPlay.xani_goods.InitAnimaWithName(GmPlay.de_goods.strValue(tid,-1,10),pg.aa);
	    	}
	    	break;
	    	default:
	    	break;
    	}
    }

}
