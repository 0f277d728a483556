/*
 * Draws a 5-column by 4-row grid of goods slots, turns touch messages on that grid into selection,
 * drag, drop and double-tap use, and builds the coloured multi-line description shown in a popup.
 * All state is static and shared. Lock_Goods writes lockgoods, bLocked, bMoving, lastlock and the
 * one-shot flags bSwap and bUse. Draw_Goods and Draw_OneGoods read bMoving and lockgoods to draw
 * the dragged item at the finger, and bCanMove, bCanProc and bUseGoods consume the flags.
 * Draw_Detail and Draw_Detailex place the popup next to the locked slot and fill it with
 * GetGoodsDetail, which reads several data tables by item template id and unpacks fields of iAtts.
 */
package melvitra.mgm.gameing.me.goods;

import config.GameData;
import config.XDefine;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.land.MyLand;

public class GoodsDraw
{
	static boolean bDrawing;//物品详细信息显示开启中
	static boolean bMoving;//正拖动道具
	/**
	 * Geometry of the last popup frame, recomputed on every Draw_Detail or Draw_Detailex call.
	 */
	public static int iDetailW;
	public static int iDetailH;
	public static int iDetailX;
	public static int iDetailY;
	/**
	 * Latest drag touch point, written by Lock_Goods only for msg 2 while an item is locked.
	 */
	public static int iMoveX;
	public static int iMoveY;
	/**
	 * Offset from the locked slot's top-left corner to the touch point, so the dragged icon keeps
	 * the same grip; a touch at (130,40) on a slot at (128,0) gives (2,40).
	 */
	static int iOffX;
	static int iOffY;
	/**
	 * Reset to 0 when an item is locked, and incremented on each bShowDetail call that returns
	 * true.
	 */
	static int iTouchDelay;//触屏count
	
	/**
	 * Columns per row; slot (i,j) uses index i+GOODSEACHLINE*j over 4 rows, so every gs array
	 * needs at least GOODSEACHLINE*4 entries, which is 20 with the value 5.
	 */
	public static int GOODSEACHLINE = 5;
	
	static Goods lockgoods;//锁定的物品
	static int iLockX;//物品锁定坐标
	static int iLockY;
	
	static boolean bLocked=false;
	/**
	 * Item from the previous counted release; a second release on the same item turns into a use
	 * request.
	 */
	static Goods lastlock=null;
	
	/**
	 * Item in the slot where a dragged item was dropped; read together with the item that
	 * Lock_Goods returned.
	 */
	public static Goods swaplock=null;
	static boolean bUse=false;
	static boolean bSwap=false;
	
	/**
	 * Slot background, created on the first Draw_Goods call and then reused.
	 */
	public  static AnimaAction aa_block=null;
	
	/**
	 * Clears selection, drag and one-shot flags; iLockX/iLockY and the detail geometry keep their
	 * old values.
	 */
	public static void Reset()
	{
		bLocked=false;
		lockgoods=null;
		iTouchDelay=0;
		bDrawing=false;
		bMoving=false;
		lastlock=null;
		
		swaplock=null;
		bUse=false;
		bSwap=false;
	}
	
	/**
	 * Draws the icon and shows the caller's count rather than g.iCount; the count is drawn only
	 * when the goods table value at index 28 for this template exceeds 1.
	 */
	public static void Draw_OneGoods_ext(int x,int y,Goods g,int count)
	{
	   	GmPlay.xani_goods.DrawAnima(x,y,g.aa);
    	if(GmPlay.de_goods.intValue(g.iTid, 0, 28)>1){
    		M3DFast.xm3f.DrawTextEx(x+5,y+5, ""+count, 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
    	}
	}
	
	/**
	 * gsub and subc are parallel arrays of items already taken out elsewhere, matched by object
	 * identity, so subc must be at least as long as gsub. If this item is being dragged, the
	 * passed position is replaced by the touch point minus the grip offset.
	 */
	public static void Draw_OneGoods(int x,int y,Goods g,Goods[] gsub,int[] subc)
	{
		if(bMoving && lockgoods==g){
			x=iMoveX-iOffX;
			y=iMoveY-iOffY;
		}
		
		// Counted items show what remains after subtraction; with iCount 10 and gsub entries for g
		// with subc 3 and 2, the slot shows 5, and nothing is drawn once the remainder reaches 0.
		if(GmPlay.de_goods.intValue(g.iTid, 0, 28)>1){
	    	int j=0;
	    	j=g.iCount;
	    	if(gsub!=null){
		    	for(int i=0;i<gsub.length;i++){
		    		// Each matching entry subtracts, so the same item listed twice is subtracted
		    		// twice.
		    		if(g==gsub[i] && subc[i]>0){
		    			j=j-subc[i];
		    		}
		    	}
	    	}
	    	if(j>0){
	    		GmPlay.xani_goods.DrawAnima(x,y,g.aa);
	    		M3DFast.xm3f.DrawTextEx(x+5,y+5, ""+j, 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
	    	}
		}
		else{
        	// Uncounted items are hidden entirely as soon as any entry with a positive amount
        	// refers to them.
        	if(gsub!=null){
        		for(int i=0;i<gsub.length;i++){
            		if(g==gsub[i] && subc[i]>0){
            			return;
            		}
            	}
        	}
        	GmPlay.xani_goods.DrawAnima(x,y,g.aa);
		}
	}
	
	/**
	 * Walks columns in the outer loop and rows in the inner loop on a 64 px pitch (60 px slot plus
	 * 4 px gap); slot i=2, j=1 sits at (offx+128, offy+64) and uses index 7. Every entry of gs
	 * must be non-null.
	 */
	public static void Draw_Goods(int offx,int offy,Goods[] gs,Goods[] subg,int[] subc)
	{
		if(aa_block==null){
			aa_block=GmPlay.xani_ui3.InitAnimaWithName("背包格子背景", null);
		}
		
		int x,y;
		int xx=0;
		int yy=0;
		Goods moving=null;
		for(int i=0;i<GOODSEACHLINE;i++)
		{
			for(int j=0;j<4;j++)
			{
				x=offx+i*(60+4);
				y=offy+j*(60+4);
				
				aa_block.Draw(x,y);
				if(bMoving && lockgoods == gs[i+GOODSEACHLINE*j])
				{
					xx=iMoveX-iOffX;
					yy=iMoveY-iOffY;
					moving = lockgoods;
				}
				
				// Slots whose iGid is -1 show only the background.
				if(gs[i+GOODSEACHLINE*j].iGid!=-1)
				{
					Draw_OneGoods(x,y,gs[i+GOODSEACHLINE*j],subg,subc);
				}
			}
		}
		
		// The dragged item is drawn again after the loop so it lies above the slots drawn after
		// its own.
		if(moving!=null)
		{
			Draw_OneGoods(xx,yy,moving,subg,subc);
		}
	}
	
	/**
	 * Marks the slot holding lg. Type 0 uses the bag selection frame, and any other type is passed
	 * as the frame index of the lock frame animation. Nothing is drawn if lg is null, if lg is not
	 * in the grid, or if its slot has iGid -1.
	 */
	public static void Draw_Rect(int offx,int offy,Goods[] gs,Goods lg,int type)
	{
		if(lg == null)
		{
			return;
		}

		int x,y;
		for(int i=0;i<GOODSEACHLINE;i++)
		{
			for(int j=0;j<4;j++)
			{
				
				x=offx+i*(60+4);
				y=offy+j*(60+4);
				if(gs[i+GOODSEACHLINE*j].iGid!=-1)
				{
					if(gs[i+GOODSEACHLINE*j]==lg)
					{
						if(type == 0)//背包
						  GmPlay.xani_ui3.DrawAnimaEx(x,y,"背包物品选中", 0, 101, 1, 1, 0, 0, 0);
						else
						  GmPlay.xani_goods.DrawAnimaEx(x,y,"物品锁定框", type, 101, 1, 1, 0, 0, 0);
					}
				}
			}
		}
	}
	
	/**
	 * Stops drag drawing but keeps the lock, so lockgoods and bLocked stay set.
	 */
	public static void NoMove()
	{
		bMoving=false;
	}
	
	/**
	 * Handles one touch message at (x,y) for a grid drawn at (offx,offy). Message 1 locks the item
	 * under the point, message 2 drags the locked item, and message 3 ends a touch on a locked
	 * item. The return value is the item under the point, the locked item during a drag or drop,
	 * or null.
	 */
	public static Goods Lock_Goods(int x,int y,int offx,int offy,Goods gs[],int msg)
	{
		if(msg==3 && bLocked)
		{
			// A drop inside a different slot sets the swap flag and returns immediately, so it
			// never counts toward the double tap; a drop on the same slot or outside the grid
			// falls through.
			if(bMoving)
			{
				bMoving=false;
				int xx,yy;
					for(int i=0;i<GOODSEACHLINE;i++)
					{
						for(int j=0;j<4;j++)
						{
							xx=offx+i*(60+4);
							yy=offy+j*(60+4);
							
							if(XDefine.bInRect(x, y, xx+0, yy+0, 60, 60))
							{
								if(gs[i+GOODSEACHLINE*j]!=lockgoods)//在另一格释放
								{
									bSwap=true;
									swaplock=gs[i+GOODSEACHLINE*j];
									
									lastlock=null;
									return lockgoods;
								}
							}
						}
					}
			}
			// The first release records lastlock and the second release on the same item sets bUse
			// and drops the lock. The release still reaches the hit test below, and a release off
			// any non-empty slot clears lastlock again, so both releases must land on an item.
			if(lastlock==lockgoods){//2次点,才有效
				bUse=true;
				
				lastlock=null;
				lockgoods=null;
				bLocked=false;
			}
			else
			{
				lastlock=lockgoods;
				bUse=false;
			}
		}
		
		// A new press drops any earlier lock and drag and hides the detail popup before the hit
		// test.
		if(msg==1){
			bLocked=false;
			bMoving=false;
		}
		
		if(msg==1)
			bDrawing=false;
		
		// The drag starts on the first move message, whatever the distance, and returns without a
		// hit test.
		if(msg==2 && bLocked)
		{
			iMoveX=x;
			iMoveY=y;
			bMoving=true;
			return lockgoods;
		}
		else
		{
			int xx,yy;
			for(int i=0;i<GOODSEACHLINE;i++)
			{
				for(int j=0;j<4;j++)
				{
					xx=offx+i*(60+4);
					yy=offy+j*(60+4);
					
					if(XDefine.bInRect(x, y, xx+0, yy+0, 60, 60))
					{
						// Here any iGid of 0 or below counts as empty; the hit ends with null and
						// resets the double-tap sequence.
						if(gs[i+GOODSEACHLINE*j].iGid<=0)
						{
							lastlock=null;
							return null;
						}
						// Only a press locks and stores the slot origin and grip offset; moves and
						// releases just report the item under the point.
						if(msg==1)
						{
							bLocked=true;
							lockgoods=gs[i+GOODSEACHLINE*j];
							iLockX=xx;
							iLockY=yy;
							
							iOffX=x-xx;
							iOffY=y-yy;
							
							iTouchDelay=0;
						}
						
						return gs[i+GOODSEACHLINE*j];
					}
				}
			}
		}
		// The point is outside every slot, so the double-tap sequence restarts.
		lastlock=null;
		return null;
	}
	
	/**
	 * One-shot: true exactly once after a drop onto another slot, then false until the next such
	 * drop.
	 */
	public static boolean bCanMove(){
		boolean bv=false;
		if(bSwap){
			bSwap=false;
			bv=true;
		}
		return bv;
	}
	
	/**
	 * One-shot: true exactly once after a double tap on the same item.
	 */
	public static boolean bCanProc(){
		boolean bv=false;
		if(bUse){
			bUse=false;
			bv=true;
		}
		return bv;
	}
	
	/**
	 * True while a first release is pending (lastlock set), counting its calls in iTouchDelay.
	 */
	public static boolean bShowDetail(){
		boolean bv=false;
		if(lastlock==null){
			bv=false;
		}else{
			iTouchDelay++;
			bv=true;
		}
		return bv;
	}
	
	/**
	 * Returns lastlock in both cases; when a use was pending it also clears bUse, so a later
	 * bCanProc call returns false.
	 */
	public static Goods bUseGoods(){
		Goods gv=null;
		if(bUse){
			bUse=false;
			gv=lastlock;
		}else{
			gv=lastlock;//显示物品详细
		}
		return gv;
	}
	
	/**
	 * A null g falls back to the locked item, and -1 coordinates fall back to the locked slot's
	 * origin. Text wraps to 200 px (270 minus 70), height is at least 100, and the frame sits left
	 * of the point and is centred on it vertically. Example: x=200, y=30 and text height 140 give
	 * X=-70, which moves the frame to 270 (60 px slot plus 10 px gap), and Y=-40, which is clamped
	 * to 5.
	 */
	public static void Draw_Detail(Goods g,int x,int y)
	{
		bDrawing=true;
		
		if(g==null)
			g=lockgoods;
		
		if(x==-1)
			x=iLockX;
		if(y==-1)
			y=iLockY;
		
		String s;
		
		s=GetGoodsDetail(g);
		iDetailW=270;
		FormatString.fs.Format(s, iDetailW-70, 20);
		iDetailH=FormatString.fs.iH;
		
		if(iDetailH<100)
			iDetailH=100;

		iDetailX=x-iDetailW;
		iDetailY=y-iDetailH/2;
		if(iDetailX<0)
			iDetailX=x+60+10;
		if(iDetailY<5)
			iDetailY=5;
		
		// The frame extends 5 px beyond the content on every side; the icon sits at the left and
		// the text starts 65 px in.
		DrawMode.Frame1_BR(iDetailX-5, iDetailY-5, iDetailW+10, iDetailH+10);
		
		GmPlay.xani_goods.DrawAnima(iDetailX, iDetailY, g.aa);
		FormatString.fs.Draw(iDetailX+65, iDetailY);
	}
	
    /**
     * Same layout as Draw_Detail, except that 60 px are added to the measured text height before
     * the 100 px minimum is applied, making the frame taller below the text.
     */
    public static void Draw_Detailex(Goods g,int x,int y)
    {
    	bDrawing=true;
		
  		if(g==null)
  			g=lockgoods;
  		
  		if(x==-1)
  			x=iLockX;
  		if(y==-1)
  			y=iLockY;
  		
  		String s;
  		
  		s=GetGoodsDetail(g);
  		iDetailW=270;
  		FormatString.fs.Format(s, iDetailW-70, 20);
  		iDetailH=FormatString.fs.iH+60;

		if(iDetailH<100)
			iDetailH=100;
		
  		iDetailX=x-iDetailW;
  		iDetailY=y-iDetailH/2;
  		if(iDetailX<0)
  			iDetailX=x+60+10;
  		if(iDetailY<5)
  			iDetailY=5;
  		
  		DrawMode.Frame1_BR(iDetailX-5, iDetailY-5, iDetailW+10, iDetailH+10);
  		
  		GmPlay.xani_goods.DrawAnima(iDetailX, iDetailY, g.aa);
  		FormatString.fs.Draw(iDetailX+65, iDetailY);
	}
	
	/**
	 * Builds markup text in which #e starts a new line and #c with six hex digits sets the colour
	 * for the text after it. Sections are appended by template id in order: name, description,
	 * equipment data, material grade, herb, per-item extras, pill, food, and finally the bound
	 * mark.
	 */
	public static String GetGoodsDetail(Goods g){
		String sInfo="#cffff00"+GmPlay.de_goods.strValue(g.iTid, -1, 4);
		
		String sDesc=GmPlay.de_goods.strValue(g.iTid, -1, 29);
		// The table yields the string "-1" when there is no description, and in that case the line
		// is skipped.
		if(sDesc.compareTo("-1")!=0)
		sInfo+="#e#cffffff"+sDesc;
		
		// Equipment data is added only when index 16 holds a slot type rather than -1.
		int type=GmPlay.de_goods.intValue(g.iTid, -1, 16);
		if(type!=-1){
			sInfo+="#e#cffff00等级 "+GmPlay.de_goods.strValue(g.iTid, -1, 9);
			
				int[] bs_base={8,12,40,8,6};
				int[] bs_add=new int[5];
				// iAtts[0] packs two bonuses as high and low halves; 1500023 gives add1 150 and
				// add2 23.
				int add1=g.iAtts[0]/10000;
				int add2=g.iAtts[0]%10000;
				
				//镶嵌宝石带来的属性加成，千位为宝石种类，其余为宝石等级
				int i=g.iAtts[2]/10000;
				// Each gem adds bs_base[kind]*level to its kind; iAtts[2]=10030002 gives kind 1
				// level 3 (36) and kind 0 level 2 (16). The kind digit must be 0 to 4 to index the
				// five-entry arrays.
				if(i>0)
					bs_add[i/1000]=bs_base[i/1000]*(i%1000);
				i=g.iAtts[2]%10000;
				if(i>0)
					bs_add[i/1000]=bs_base[i/1000]*(i%1000);
				
				// The gem bonus that matches a slot's main stat is folded into that stat's line
				// and zeroed, so the list below shows only the other gem bonuses.
				switch(type){
				case 0: //头盔
					sInfo+="#e#cffff00防御 +"+(GmPlay.de_goods.intValue(g.iTid, -1, 21)+add1+bs_add[1]);//防
					bs_add[1]=0;
					sInfo+="#e#cffff00魔法 +"+(GmPlay.de_goods.intValue(g.iTid, -1, 22)+add2);//法
					break;
				case 1: //项链
					sInfo+="#e#cffff00灵力 +"+(GmPlay.de_goods.intValue(g.iTid, -1, 23)+add2+bs_add[4]);//灵力
					bs_add[4]=0;
					break;
				case 2: //武器
					sInfo+="#e#cffff00伤害 +"+(GmPlay.de_goods.intValue(g.iTid, -1, 3)+add2+bs_add[0]);//伤害
					bs_add[0]=0;
					break;
				case 3: //衣服
					sInfo+="#e#cffff00防御 +"+(GmPlay.de_goods.intValue(g.iTid, -1, 21)+add2+bs_add[1]);//防
					bs_add[1]=0;
					break;
				case 4: //腰带
					sInfo+="#e#cffff00防御 +"+(GmPlay.de_goods.intValue(g.iTid, -1, 21)+add1+bs_add[1]);//防
					sInfo+="#e#cffff00气血 +"+(GmPlay.de_goods.intValue(g.iTid, -1, 24)+add2+bs_add[2]);//血
					bs_add[1]=0;
					bs_add[2]=0;
					break;
				case 5: //鞋子
					sInfo+="#e#cffff00防御 +"+(GmPlay.de_goods.intValue(g.iTid, -1, 21)+add1+bs_add[1]);//防
					sInfo+="#e#cffff00速度 +"+(GmPlay.de_goods.intValue(g.iTid, -1, 25)+add2+bs_add[3]);//速度
					bs_add[1]=0;
					bs_add[3]=0;
					break;
				}
				
				if(bs_add[0]>0)
					sInfo+="#e伤害 +"+bs_add[0];
				if(bs_add[1]>0)
					sInfo+="#e防御 +"+bs_add[1];
				if(bs_add[2]>0)
					sInfo+="#e气血 +"+bs_add[2];
				if(bs_add[3]>0)
					sInfo+="#e速度 +"+bs_add[3];
				if(bs_add[4]>0)
					sInfo+="#e灵力 +"+bs_add[4];
				
				// iAtts[1] packs two extra attributes; in each, the thousands digit selects one of
				// five attributes and the last three digits give the value. 30012005 gives
				// attribute 3 +1 and attribute 2 +5. The second joins the first's line after a
				// space, or starts its own green line.
				add1=g.iAtts[1]/10000;
				add2=g.iAtts[1]%10000;
				if(add1>0){
					if(add1/1000==0)
						sInfo+="#e#c00ff00体质 +"+(add1%1000);
					else
					if(add1/1000==1)
						sInfo+="#e#c00ff00法力 +"+(add1%1000);
					else
					if(add1/1000==2)
						sInfo+="#e#c00ff00力量 +"+(add1%1000);
					else
					if(add1/1000==3)
						sInfo+="#e#c00ff00耐力 +"+(add1%1000);
					else
					if(add1/1000==4)
						sInfo+="#e#c00ff00敏捷 +"+(add1%1000);
				}
				if(add2>0)
				{
					if(add1<=0)
					{
						sInfo+="#e#c00ff00";
					}
					else
						sInfo+=" ";
					
					if(add2/1000==0)
						sInfo+="体质 +"+(add2%1000);
					else
					if(add2/1000==1)
						sInfo+="法力 +"+(add2%1000);
					else
					if(add2/1000==2)
						sInfo+="力量 +"+(add2%1000);
					else
					if(add2/1000==3)
						sInfo+="耐力 +"+(add2%1000);
					else
					if(add2/1000==4)
						sInfo+="敏捷 +"+(add2%1000);
				}
				if(g.iAtts[4]>0){
					// iAtts[4] packs three 10-bit skill ids at bits 20–29, 10–19 and 0–9; each
					// non-zero id is looked up in the skill table.
					i=(g.iAtts[4]>>20)&0x3ff;
					if(i>0){
						sInfo+="#e#cff8020"+GmPlay.de_skill.strValue(i, 0, 6);
					}
					i=(g.iAtts[4]>>10)&0x3ff;
					if(i>0){
						sInfo+="#e#c80c0ff特效 : "+GmPlay.de_skill.strValue(i, 0, 6);
					}
					i=g.iAtts[4]&0x3ff;
					if(i>0){
						sInfo+="#e#c80c0ff特技 : "+GmPlay.de_skill.strValue(i, 0, 6);
					}
				}
				
					// The inlay level is the sum of both gem levels, and each gem's name is read
					// at goods id kind+101; 1003 and 0002 give level 5 and ids 102 and 101.
					int m=g.iAtts[2]/10000;
					int n=g.iAtts[2]%10000;
					if(m>0||n>0){
						sInfo+="#e#cb48cc8镶嵌等级 "+(m%1000+n%1000);
						sInfo+="#e已镶嵌 ";
						if(m>0){
							sInfo+=GmPlay.de_goods.strValue(m/1000+101, 0, 4);
						}
						if(n>0){
							sInfo+=","+GmPlay.de_goods.strValue(n/1000+101, 0, 4);
						}
					}
					i=g.iAtts[3]/10000;
					if(i>0)
						sInfo+="#e#c80c0ff强化等级 "+i;
		}
		int m=0;
		// Index 31 gives a material grade, and only grades 1 to 3 produce a line.
		m=GmPlay.de_goods.intValue(g.iTid, -1, 31);
		if(m>0){
			if(m==1)
				sInfo+="#e#cffff00一级材料";
			if(m==2)
				sInfo+="#e#cffff00二级材料";
			if(m==3)
				sInfo+="#e#cffff00三级材料";
		}
		
		//草药
		type=GmPlay.de_goods.intValue(g.iTid, -1, 27);
		// Index 27 holds the herb level; each restore line appears only when its value is not -1,
		// and level-3 herbs with certain template ids get an extra buff text.
		if(type!=-1){
			sInfo+="#e#cffff00"+type+"级草药";
			int restorehp = GmPlay.de_goods.intValue(g.iTid, -1, 1);
			int restoremp = GmPlay.de_goods.intValue(g.iTid, -1, 2);
			if(restorehp!=-1)
				sInfo+="#e#c00ff00恢复气血"+restorehp;
			if(restoremp!=-1)
				sInfo+="#e#c00ff00恢复魔法"+restoremp;
			
			if(type==3){
				switch(g.iTid){
				case 86:
					sInfo+="#e#c00ff00随机增加5~20点敏捷";
					sInfo+="#e#cb48cc8效果持续24小时";
					break;
				case 88:
					sInfo+="#e#c00ff00随机增加5~20点力量";
					sInfo+="#e#cb48cc8效果持续24小时";
					break;
				case 89:
					sInfo+="#e#c00ff00随机增加5~20点耐力";
					sInfo+="#e#cb48cc8效果持续24小时";
					break;
				case 92:
					sInfo+="#e#c00ff00随机增加5~20点魔力";
					sInfo+="#e#cb48cc8效果持续24小时";
					break;
				case 93:
					sInfo+="#e#c00ff00随机增加5~20点体质";
					sInfo+="#e#cb48cc8效果持续24小时";
					break;
				}
			}
		}
		
		// Index 30 enables per-item extras, where each template id reads iAtts with its own
		// layout.
		if(GmPlay.de_goods.intValue(g.iTid, -1, 30)!=-1){ 
			switch(g.iTid){
			case 96:
			case 230:
				// Map name from iAtts[0], with coordinates divided by 16; (320,160) shows as
				// (20,10).
				sInfo+="#e#c00ff00"+GmPlay.de_map.strValue(g.iAtts[0], 0, 1)+"("+g.iAtts[1]/16+","+g.iAtts[2]/16+")";
				break;
			case 97:
				// iAtts[0] holds another goods template id whose level and kind are shown; weapons
				// take their subtype from index 19 and clothes from index 20.
				sInfo+="#e#cffff00等级 "+GmPlay.de_goods.intValue(g.iAtts[0], -1, 9);
				type=GmPlay.de_goods.intValue(g.iAtts[0], -1, 16);
				if(type==0)
					sInfo+="#e种类 头盔";
				else
				if(type==1)
					sInfo+="#e种类 项链";
				else
				if(type==2){
					type=GmPlay.de_goods.intValue(g.iAtts[0], -1, 19);
					if(type==0)
						sInfo+="#e种类 剑";
					else
					if(type==1)
						sInfo+="#e种类 刀";
					else
					if(type==2)
						sInfo+="#e种类 枪";
				}else
				if(type==3){
					type=GmPlay.de_goods.intValue(g.iAtts[0], -1, 20);
					if(type==0)
						sInfo+="#e种类 女衣";
					else
					if(type==1)
						sInfo+="#e种类 男衣";
				}else
				if(type==4)
					sInfo+="#e种类 腰带";
				else
				if(type==5)
					sInfo+="#e种类 靴子";
				
				// Materials sit in iAtts[1..5], and the list stops at the first zero.
				for(int i=1;i<6;i++)
				{
			        if(g.iAtts[i]==0)
			        	break;
					sInfo+="#e材料"+i+" "+GmPlay.de_goods.strValue(g.iAtts[i], -1, 4);
			    }
				break;
			case 98:
			case 99:
			case 100:
				if(g.iTid==98)
				sInfo+="#e#c00ff00制造 头盔，腰带";
				else
				if(g.iTid==99)
				sInfo+="#e#c00ff00制造 武器，项链";
				else
				if(g.iTid==100)
				sInfo+="#e#c00ff00制造 衣服，靴子";
				sInfo+="#e等级 "+g.iAtts[0];
				sInfo+="#e熟练度 "+g.iAtts[1];
				break;
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
				if(g.iTid==101)
				sInfo+="#e#cb48cc8镶嵌部位 头盔,武器#e#c00ff00伤害 +8";
				else
				if(g.iTid==102)
				sInfo+="#e#cb48cc8镶嵌部位 头盔,衣服#e#c00ff00防御 +12";
				else
				if(g.iTid==103)
				sInfo+="#e#cb48cc8镶嵌部位 衣服,腰带#e#c00ff00气血 +40";
				else
				if(g.iTid==104)
				sInfo+="#e#cb48cc8镶嵌部位 腰带,鞋子#e#c00ff00速度 +8";
				else
				if(g.iTid==105)
				sInfo+="#e#cb48cc8镶嵌部位 项链,鞋子#e#c00ff00灵力 +6";
				sInfo+="#e#cffff00"+g.iAtts[0]+"级";
				break;
			case 119:
				// A zero in iAtts[0] means no destination is set; otherwise charges and target map
				// position follow.
				if(g.iAtts[0]==0)
			    sInfo+="#e#c00ff00未定目的地";
				else
				{
				sInfo+="#e#c00ff00剩余使用次数 "+g.iAtts[1];
				sInfo+="#e#c00ff00"+GmPlay.de_map.strValue(g.iAtts[2], 0, 1)+"("+g.iAtts[3]/16+","+g.iAtts[4]/16+")";
				}
				break;
			case 154:
			case 155:
			case 156:
				sInfo+="#e#c00ff00"+GmPlay.de_skill.strValue(g.iAtts[0], 0, 5);
				sInfo+="#e#cffffff"+GmPlay.de_skill.strValue(g.iAtts[0], 0, 3);
				break;
			case 162:
				sInfo+="#e#c00ff00等级到达"+g.iAtts[0]+"级可开启";
				break;
			case 195:
				if(g.iAtts[0]==1)
					sInfo+="#e#cffffff一级";
				sInfo+="#e#c00ff00"+GmPlay.de_goods.strValue(g.iAtts[1], 0, 4);
				sInfo+="#e#cb48cc8剩余使用次数:"+g.iAtts[2];
				
				// Up to four ingredients sit in iAtts[3..6], and the list stops at the first value
				// that is not positive.
				for(int i=3;i<7 && g.iAtts[i]>0;i++){
						sInfo+="#e#cffff00配料"+(i-2)+":"+GmPlay.de_goods.strValue(g.iAtts[i], 0, 4);
				}
				break;
			case 196:
				// iAtts[0] must be a valid index into GameData.sZhenName.
				sInfo+="#e#c00ff00"+GameData.sZhenName[g.iAtts[0]];
				break;
			case 226:
			case 227:
				if(g.iAtts[0]==0)
					sInfo+="#e#c00ff00属性：木";
				else
				if(g.iAtts[0]==1)
					sInfo+="#e#c00ff00属性：火";
				else
				if(g.iAtts[0]==2)
					sInfo+="#e#c00ff00属性：金";
				else
				if(g.iAtts[0]==3)
					sInfo+="#e#c00ff00属性：土";
				else
				if(g.iAtts[0]==4)
					sInfo+="#e#c00ff00属性：水";
				break;
			case 231:
			case 232:
			case 233:
			case 234:
			case 235:
				sInfo+="#e#c00ff00卡片类型："+GmPlay.de_pet.strValue(g.iAtts[0], 0, 1);
				if(g.iTid==231)
				 sInfo+="#e#c00ff00技能要求：一级变身术";
				else
				if(g.iTid==232)
				 sInfo+="#e#c00ff00技能要求：二级变身术";
				else
				if(g.iTid==233)
				 sInfo+="#e#c00ff00技能要求：三级变身术";
				else
				if(g.iTid==234)
				 sInfo+="#e#c00ff00技能要求：四级变身术";
				else
				if(g.iTid==235)
				 sInfo+="#e#c00ff00技能要求：五级变身术";
				if(g.iAtts[1]>0)
				sInfo+="#e#c00ff00附加技能："+GmPlay.de_skill.strValue(g.iAtts[1],0,6);
				
				if(g.iAtts[3]>0){
				//千位为属性类别，后三位减100为百分比
				int m2=(g.iAtts[3]%1000)-100;
				switch((g.iAtts[3]/1000)%10){
				case 0:
					sInfo+="#e#c00ff00属性影响："+(m2>0?("+"+m2):m2)+"%气血";
					break;
				case 1:
					sInfo+="#e#c00ff00属性影响："+(m2>0?("+"+m2):m2)+"%灵力";
					break;
				case 2:
					sInfo+="#e#c00ff00属性影响："+(m2>0?("+"+m2):m2)+"%伤害";
					break;
				case 3:
					sInfo+="#e#c00ff00属性影响："+(m2>0?("+"+m2):m2)+"%防御";
					break;
				case 4:
					sInfo+="#e#c00ff00属性影响："+(m2>0?("+"+m2):m2)+"%速度";
					break;
				}
				}
				sInfo+="#e#cb48cc8剩余使用次数："+g.iAtts[2];
				break;
			case 255:
			case 256:
			case 257:
			case 258:
			case 259:
				sInfo+="#e#c00ff00种类:"+GmPlay.de_grow.strValue(g.iAtts[0], 0, 1);
				sInfo+="#e#c00ff00等级:"+GmPlay.de_grow.strValue(g.iAtts[0], 0, 2);
				sInfo+="#e#c00ff00品质:"+g.iAtts[1];
				sInfo+="#e#c00ff00五行:"+GameData.sWuXing[g.iAtts[2]];
				break;
			case 261:
				if(g.iAtts[0]==0)
					sInfo+="#e#c00ff00空白地契，可将土地登记其中，便于交易";
				else{
				// iAtts[1]/100 indexes the style names, and the five values are packed two per int
				// as /1000 and %1000, with the fifth in iAtts[5]/1000.
				sInfo+="#e#c00ff00风格:"+MyLand.sLandName[g.iAtts[1]/100];
				sInfo+="#e#c00ff00风水:"+g.iAtts[2];
				sInfo+="#e#c00ff00金灵气"+g.iAtts[3]/1000+"#e木灵气"+g.iAtts[3]%1000+"#e水灵气"+g.iAtts[4]/1000+"#e火灵气"+g.iAtts[4]%1000+"#e土灵气"+g.iAtts[5]/1000;
				}
				break;
			case 266:
			case 267:
			case 268:
			case 269:
			case 270:
				// Template ids 266 to 270 map to indices 0 to 4 of the two GameData name arrays.
				m=g.iTid-266;
				sInfo+="#e#c00ff00可提高"+GameData.sWXS[m]+"灵石的灵气";
				sInfo+="#e#c00ff00可降低"+GameData.sWXK[m]+"灵石的灵气";
				
				break;
			case 271:
			case 272:
			case 273:
			case 274:
			case 275:
				// Template ids 271 to 275 index GameData.sWeek at 1 to 5.
				sInfo+="#e#c00ff00"+GameData.sWeek[g.iTid-270]+"级果实";
				sInfo+="#e#c00ff00种类:"+GmPlay.de_grow.strValue(g.iAtts[0], 0, 1);
				sInfo+="#e#c00ff00品质:"+g.iAtts[1];
				break;
			case 276:
			case 277:
				sInfo+="#e#c00ff00品质:"+g.iAtts[0];
				break;
			}
		}

		// Index 33 gives the pill grade, and a quality line is added only for grade 1. Restore
		// amounts grow linearly with quality in iAtts[0]; for tid 165 at quality 50 they are
		// 50*6+300=600 and 50*2+100=200.
		type=GmPlay.de_goods.intValue(g.iTid, -1, 33);
		if(type!=-1){
			if(type==1)
			sInfo+="#e#cffff00一级丹药";
			if(type==1){
				sInfo+="#e#c00ff00品质:"+g.iAtts[0];
			}
			if(type==2)
			sInfo+="#e#cffff00二级丹药";
			if(type==3)
			sInfo+="#e#cffff00三级丹药";
			if(type==4)
			sInfo+="#e#cffff00四级丹药";
			switch(g.iTid){
			case 165:
				sInfo+="#e#cffffff恢复气血"+(g.iAtts[0]*6+300);
				sInfo+="#e#cffffff恢复魔法"+(g.iAtts[0]*2+100);
				break;
			case 166:
				sInfo+="#e#cffffff恢复气血"+(g.iAtts[0]*9+450);
				break;
			case 167:
				sInfo+="#e#cffffff恢复气血"+(g.iAtts[0]*12+600);
				break;
			case 168:
				sInfo+="#e#cffffff恢复魔法"+(g.iAtts[0]*3+150);
				break;
			case 169:
				sInfo+="#e#cffffff恢复魔法"+(g.iAtts[0]*5+200);
				break;
			case 170:
				sInfo+="#e#cffffff恢复气血"+(g.iAtts[0]*9+450);
				sInfo+="#e#cffffff恢复魔法"+(g.iAtts[0]*3+150);
				break;
			case 171:
				sInfo+="#e#cffffff解封并恢复气血"+(g.iAtts[0]*2+100);
				break;
			case 172:
				sInfo+="#e#cffffff解封并恢复气血"+(g.iAtts[0]*6+300);
				break;
			case 173:
				sInfo+="#e#cffffff复活并恢复气血"+(g.iAtts[0]*2+100);
				break;
			case 174:
				sInfo+="#e#cffffff复活并恢复气血"+(g.iAtts[0]*6+300);
				break;
			case 175:
				sInfo+="#e#cffffff增加坐骑力量资质";
				break;
			case 176:
				sInfo+="#e#cffffff增加坐骑敏捷资质";
				break;
			case 177:
				sInfo+="#e#cffffff增加坐骑法力资质";
				break;
			case 178:
				sInfo+="#e#cffffff增加坐骑耐力资质";
				break;
			case 179:
				sInfo+="#e#cffffff增加坐骑体质资质";
				break;
			case 180:
				sInfo+="#e#cffffff增加200点宠物寿命";
				break;
			case 181:
				sInfo+="#e#cffffff恢复坐骑灵气";
				break;
			case 182:
				sInfo+="#e#cffffff增加坐骑成长";
				break;
			case 183:
				sInfo+="#e#cffffff使用后立即恢复50点体力，3小时内恢复体力速度翻倍";
				break;
			case 184:
				sInfo+="#e#cffffff使用后立即恢复人物等级*4+50体力值";
				break;
			case 191://洗点
				sInfo+="#e#c00ff00重置人物属性点";
				break;
			}
		}
		// For index 34 items a quality line from iAtts[0] is always appended, even when the
		// template id matches no case.
		if(GmPlay.de_goods.intValue(g.iTid, -1, 34)!=-1){
			switch(g.iTid){
			case 197:
				sInfo+="#e#c00ff00增加宠物寿命=品质*2，有几率被噎住降低资质";
				break;
			case 198:
				sInfo+="#e#c00ff00使用后增加愤怒=15，只能在漫游中使用";
				break;
			case 199:
				sInfo+="#e#c00ff00恢复自身愤怒=品质*1.2，减少自身防御=品质*1，只能在战斗中使用";
				break;
			case 200:
				sInfo+="#e#c00ff00增加宠物寿命=品质/2";
				break;
			case 201:
				sInfo+="#e#c00ff00增加宠物寿命=品质*2，有几率被噎住降低资质";
				break;
			case 202:
				sInfo+="#e#c00ff00使用后增加愤怒=15，只能在战斗中使用";
				break;
			case 203:
				sInfo+="#e#c00ff00使用后增加愤怒=品质*0.5，只能在战斗中使用";
				break;
			case 204:
				sInfo+="#e#c00ff00使用后增加愤怒=品质*0.8，附加中毒状态，只能在战斗中使用";
				break;
			case 205:
				sInfo+="#e#c00ff00使用后增加愤怒=品质*1，附加疯狂状态3~4回合，只能在战斗中使用";
				break;
			case 206:
				sInfo+="#e#c00ff00使用后增加愤怒=品质/2，只能在漫游中使用";
				break;
			}
			sInfo+="#e#cffffff品质"+g.iAtts[0];
		}
		
		// Bit 0 of iAtts[7] adds the grey bound line as the last line.
		if((g.iAtts[7]&1)!=0){
			sInfo+="#e#ca0a0a0系统绑定";
		}
	
		return sInfo;
	}
}
