/*
 * Runs the window for buying from another player's stall, with goods in a 20-slot grid and up to 8
 * pets in a list. InitBuy opens the window and empties both lists, and IndexBuy fills them from a
 * server packet. Draw renders the window each frame and resolves the purchase confirmation, while
 * ProcTouch handles selection, quantity and buy presses. A purchase goes through Confirm1:
 * ProcTouch starts the dialog, and once it ends confirmed, Draw sends s_MyBuy for the locked goods
 * or, if none is locked, for the selected pet. Other code reaches this state through the shared
 * instance mb.
 */
package melvitra.mgm.gameing.me.shop;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;

public class MyBuy {

	/**
	 * Single shared instance; the constructor is package-private, so other packages reach the
	 * window only through this field.
	 */
	public static MyBuy mb = new MyBuy();
	/**
	 * Pixel height of one pet row; Draw and ProcTouch both use it, so hit areas line up with the
	 * drawn rows.
	 */
	int PETLISTHEIGHT = 20;

	/**
	 * Gates Draw; InitBuy sets it and the close button clears it.
	 */
	public boolean bBuying;
	
	/**
	 * bg and goods are parallel: slot i of each describes the same item, and an iGid of zero or
	 * below marks an empty slot.
	 */
	public BuyGoods[] bg;
	public Goods[] goods;
	
	public BuyPets[] bp;
	public String sSellName;
	public int iSellerId;
	
	/**
	 * Quantity for the selected goods; reset to 1 on each touch that no button takes, and capped
	 * to stock and cash.
	 */
	public int iBuyCount;
	
	int iW;
	int iH;
	int iX;
	int iY;
	
	XButton btn_close;
	XButton btn_buy;
	public XButton btn_count;
	//宠物观看按钮
	public XButton btn_watch;
	
	Goods lockgoods;
	/**
	 * Index into bp of the selected pet row, or -1 when no row is selected.
	 */
	int iPetPoint;

	{
		bBuying = false;
		bg = new BuyGoods[20];
		goods = new Goods[20];
		bp = new BuyPets[8];
	}
	MyBuy(){
		int i;
		for( i = 0; i < 20; i++ ){
			bg[i] = new BuyGoods();
			goods[i] = new Goods();
		}
		for( i = 0; i < 8; i++ ){
			bp[i] = new BuyPets();
		}
		
		iW = 650;
		iH = 370;
		// Centres the window; Draw recomputes this each frame, so the layout follows the current
		// screen size.
		iX = ( GmConfig.SCRW-iW )/2;
		iY = ( GmConfig.SCRH-iH )/2;
		
		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		
		btn_buy = new XButton(GmPlay.xani_ui);
		btn_buy.InitButton("统一中按钮2");
		btn_buy.sName = "购买";
		
		btn_count = new XButton(GmPlay.xani_ui);
		btn_count.InitButton("统一中按钮3");
		btn_count.sName = "1";
		
		btn_watch = new XButton(GmPlay.xani_ui);
		btn_watch.InitButton("统一中按钮2");
		btn_watch.sName = "查看";
	}
	
	public void Draw(){
		if( !bBuying ) return;
		
		iX = ( GmConfig.SCRW-iW )/2;
		iY = ( GmConfig.SCRH-iH )/2;
		
		btn_close.Move(iX+iW-60-5,iY,60,60);
		btn_buy.Move(iX+iW-70-10,iY+iH-40-10,70,40);
		
		int offx = iX+iW-100-10;
		int offy = iY+iH-40-10-50;
		btn_count.Move(offx,offy,100,40);
		
		DrawMode.Frame3_BK(iX,iY,iW,iH,"玩家摊位");
		M3DFast.xm3f.DrawTextEx(iX+200,iY+30,"—"+sSellName,
				-1,30,101,1.0f,1.0f,0,0,-2);
		btn_close.Draw();
		
		DrawMode.Frame2_MD(iX+10,iY+65,355,290);
		// The grid origin iX+30,iY+85 must match the one ProcTouch passes to Lock_Goods, or
		// touches pick the wrong slot.
		GoodsDraw.Draw_Goods(iX+10+20,iY+65+20,goods,null,null);
		if( lockgoods != null ){
			GoodsDraw.Draw_Rect(iX+10+20,iY+65+20,goods,lockgoods,1);
			int i;
			for( i = 0; i < 20; i++ ){
				// Finds the listing for the locked goods by iGid; a price of 0 marks a
				// display-only item, which gets a label instead of prices.
				if( bg[i].iGid <= 0 ) continue;
				if( bg[i].iGid != lockgoods.iGid ) continue;
				if( bg[i].iPrice == 0 ){
					M3DFast.xm3f.DrawTextEx(iX+370,iY+iH-30-70,
							"观赏",-1,20,101,1.0f,1.0f,0,0,0);
				}else{
					// Shrinks the quantity to what the cash covers, using long so price times
					// count cannot overflow int; e.g. 3000 cash at price 1000 with count 10 gives
					// 3.
					if( GmMe.me.rbs.iMoney < (long)bg[i].iPrice*iBuyCount  ){
						iBuyCount = GmMe.me.rbs.iMoney/bg[i].iPrice;
					}
					// The price text colour steps up with magnitude: default below 100000, then
					// yellow, then green, and magenta from 10000000.
					if( bg[i].iPrice < 100000 ){
						M3DFast.xm3f.DrawText_2(iX+370,iY+iH-30-70,
								"单价:"+bg[i].iPrice,-1,20,101,1.0f,1.0f,0,0,0,1,0xff000000);
					}else if( bg[i].iPrice < 1000000 ){
						M3DFast.xm3f.DrawText_2(iX+370,iY+iH-30-70,
								"单价:"+bg[i].iPrice,0xffffff00,20,101,1.0f,1.0f,0,0,0,1,0xff000000);
					}else if( bg[i].iPrice < 10000000 ){
						M3DFast.xm3f.DrawText_2(iX+370,iY+iH-30-70,
								"单价:"+bg[i].iPrice,0xff00ff00,20,101,1.0f,1.0f,0,0,0,1,0xff000000);
					}else{
						M3DFast.xm3f.DrawText_2(iX+370,iY+iH-30-70,
								"单价:"+bg[i].iPrice,0xffff00ff,20,101,1.0f,1.0f,0,0,0,1,0xff000000);
					}
					M3DFast.xm3f.DrawText_2(iX+370,iY+iH-30-40,
							"总价:"+(long)bg[i].iPrice*iBuyCount,-1,20,101,1.0f,1.0f,0,0,0,1,0xff000000);
					
					// The count button is shown only when this goods-table value for the type
					// exceeds 1; ProcTouch applies the same test before it handles the button.
					int j = GmPlay.de_goods.intValue(lockgoods.iTid,0,28);
					
					if( j > 1 ){
						btn_count.sName = ""+iBuyCount+"个";
						btn_count.Draw();
					}
				}
			}
			btn_buy.Draw();
		}
		M3DFast.xm3f.DrawTextEx(iX+370,iY+iH-30-10,
				"现金:"+GmMe.me.rbs.iMoney,-1,20,101,1.0f,1.0f,0,0,0);
			
		//画宠物
		DrawMode.Frame2_MD(iX+370,iY+65,iW-370-10,PETLISTHEIGHT*8+40);
		offx = iX+370+20;
		offy = iY+65+20;
		int offw = iW-370-10-40;
		int offh = PETLISTHEIGHT;
		// Each occupied pet row shows a name and a price; the selected row is filled blue, drawn
		// in white, and gets the watch and buy buttons.
		for( int i = 0; i < 8; i++ ){
			int c = 0xff000000;
			if( bp[i].iPid > 0 ){
				if( iPetPoint == i ){
					M3DFast.xm3f.FillRect_2D(offx,offy+i*offh,offx+offw,offy+offh+i*offh,0xff0000ff);
					c = 0xffffffff;
					
					btn_watch.Move(offx+offw-70,offy+i*offh-10,70,40);
					btn_watch.Draw();
					
					if( bp[i].iPrice == 0 ){
						M3DFast.xm3f.DrawTextEx(iX+370,iY+iH-30-70+10,
								"观赏",c,20,101,1.0f,1.0f,0,0,-2);
					}else{
						M3DFast.xm3f.DrawTextEx(iX+370,iY+iH-30-70+10,
								"价格:"+bp[i].iPrice,c,20,101,1.0f,1.0f,0,0,-2);
					}
					btn_buy.Draw();
				}
				M3DFast.xm3f.DrawTextEx(offx,offy+i*offh+10,
						bp[i].sName,c,20,101,1.0f,1.0f,0,0,-2);
				if( bp[i].iPrice == 0 ){
					M3DFast.xm3f.DrawTextEx(offx+offw-80,offy+i*offh+10,"观赏",c,20,
							101,1.0f,1.0f,0,-3,-2);
				}else{
					M3DFast.xm3f.DrawTextEx(offx+offw-80,offy+i*offh+10,""+bp[i].iPrice,c,20,
							101,1.0f,1.0f,0,-3,-2);
				}
			}
		}
		
		if( GoodsDraw.bShowDetail() ) GoodsDraw.Draw_Detail(null,-1,-1);
		
		// Resolves the confirmation that ProcTouch started; locked goods take precedence over a
		// selected pet, and a pet is always bought with a count of 1.
		if( Confirm1.end(Confirm1.CONFIRM_MYBUY) ){
			if( Confirm1.bConfirm ){
				if( lockgoods != null ){
					GmProtocol.pt.s_MyBuy(0,iSellerId,lockgoods.iGid,iBuyCount);
				}else if( iPetPoint != -1 ){
					GmProtocol.pt.s_MyBuy(1,iSellerId,bp[iPetPoint].iPid,1);
				}
			}
		}
	}
	public boolean ProcTouch(int msg,int x,int y){
		// The watch and buy buttons for the selected pet are tested first, so their presses don't
		// fall through to the reselection below.
		if( iPetPoint >= 0 ){
			if( btn_watch.ProcTouch(msg,x,y) ){
				if( btn_watch.bCheck() ){
					GmProtocol.pt.s_WatchOn(2,bp[iPetPoint].iPid,0,"");
				}
				return true;
			}
			if( btn_buy.ProcTouch(msg,x,y) ){
				if( btn_buy.bCheck() ){
					if( bp[iPetPoint].iPrice == 0 ){
						EasyMessage.easymsg.AddMessage("观赏宠物，不能购买");
						return true;
					}
					if( GmMe.me.rbs.iMoney < bp[iPetPoint].iPrice ){
						EasyMessage.easymsg.AddMessage("现金不足，不能购买");
						return true;
					}
					Confirm1.start(Confirm1.CONFIRM_MYBUY,"是否确定要购买#c00ff00["+
							bp[iPetPoint].sName+"]#cffffff？");
				}
				return true;
			}
		}
		if( lockgoods != null ){
			int i;
			// Locates the listing for the locked goods; i stays 20 when nothing matches, which
			// skips the count and buy buttons.
			for( i = 0; i < 20; i++ ){
				if( bg[i].iGid <= 0 ) continue;
				if( bg[i].iGid == lockgoods.iGid ) break;
			}
			if( i < 20 ){
				if( bg[i].iPrice != 0 ){
					int j = GmPlay.de_goods.intValue(lockgoods.iTid,0,28);
					if( j > 1 ){
						if( btn_count.ProcTouch(msg, x, y) ){
							if( btn_count.bCheck() ){
								// Cycles the quantity 1, 10, 100 and back to 1, then clamps it to
								// stock and cash; e.g. with stock 50, a count of 10 goes to 100,
								// clamps to 50, and the next press returns it to 1.
								if( iBuyCount >= bg[i].iCount ){
									iBuyCount = 1;
								}else if( iBuyCount == 10 ){
									iBuyCount = 100;
								}else if( iBuyCount == 1 ){
									iBuyCount = 10;
								}else{
									iBuyCount = 1;
								}
								if( iBuyCount > bg[i].iCount ){
									iBuyCount = bg[i].iCount;
								}
								if( GmMe.me.rbs.iMoney < (long)bg[i].iPrice*iBuyCount ){
									iBuyCount = GmMe.me.rbs.iMoney/bg[i].iPrice;
								}
							}
							return true;
						}
					}
				}
				if( btn_buy.ProcTouch(msg,x,y) ){
					if( btn_buy.bCheck() ){
						if( bg[i].iPrice == 0 ){
							EasyMessage.easymsg.AddMessage("观赏物品，不能购买");
							return true;
						}
						// The checks run in order: display-only, then cash, then a zero quantity,
						// which arises when the cash clamp rounds down to 0.
						if( GmMe.me.rbs.iMoney < (long)bg[i].iPrice*iBuyCount ){
							EasyMessage.easymsg.AddMessage("现金不足，不能购买");
							return true;
						}
						if( iBuyCount <= 0 ){
							EasyMessage.easymsg.AddMessage("购买数量不能为0");
							return true;
						}
						Confirm1.start(Confirm1.CONFIRM_MYBUY,"是否确定要购买#c00ff00 "+
								iBuyCount+" #cffffff个#c00ff00["+
								GmPlay.de_goods.strValue(lockgoods.iTid,0,4)+"]#cffffff？");
					}
					return true;
				}
			}
		}
		
		// Any touch that no button takes reselects: the goods lock, the quantity and the pet row
		// are all recomputed, and iPetPoint becomes -1 unless the touch lands on an occupied pet
		// row.
		lockgoods = GoodsDraw.Lock_Goods(x,y,iX+30,iY+85,goods,msg);
		GoodsDraw.NoMove();
		if( msg==3 && lockgoods != null ){
			GoodsDraw.bCanProc();
		}
		
		iBuyCount = 1;

		int offx = iX+370+20;
		int offy = iY+65+20;
		int offw = iW-370-10-40;
		int offh = PETLISTHEIGHT;
		iPetPoint = -1;
		for( int i = 0; i < 8; i++ ){
			if( bp[i].iPid <= 0 ) continue;
			if( XDefine.bInRect(x,y,offx,offy+i*offh,offw,offh) ){
				iPetPoint = i;
			}
		}
		
		// The close button only hides the window; the method returns true either way, so touches
		// never pass to whatever lies beneath it.
		if( btn_close.ProcTouch(msg,x,y) ){
			if( btn_close.bCheck() ){
				bBuying = false;
			}
			return true;
		}
		return true;
	}
	/**
	 * Opens the window for seller drid with display name bname, and leaves both lists empty until
	 * IndexBuy fills them.
	 */
	public void InitBuy(int drid,String bname){
		iSellerId = drid;
		sSellName = bname;
		
		bBuying = true;
		iPetPoint = -1;
		int i;
		for( i = 0; i < 20; i++ ){
			bg[i].iGid = 0;
			goods[i].iGid = -1;
		}
		for( i = 0; i < 8; i++ ){
			bp[i].iPid = 0;
		}
	}
	public void IndexBuy(PackageTools pls){
		// The first byte picks the list, 0 for goods and 1 for pets; a byte precedes each entry,
		// and a 0 there ends the list early.
		int i = pls.GetNextByte();
		if( i == 0 ){
			for( i = 0; i < 20; i++ ){
				bg[i].iGid = -1;
				goods[i].iGid = -1;
			}
			for( i = 0; i < 20; i++ ){
				int j = pls.GetNextByte();
				if( j == 0 ) break;
				// Goods entry layout: int id, int price, short type, short count, then 8 int
				// attributes, all copied into the parallel Goods used for drawing.
				bg[i].iGid = pls.GetNextInt();
				bg[i].iPrice = pls.GetNextInt();
				bg[i].iTid = pls.GetNextShort();
				bg[i].iCount = pls.GetNextShort();
				
				goods[i].iGid = bg[i].iGid;
				goods[i].iTid = bg[i].iTid;
				goods[i].iCount = bg[i].iCount;
				for( j = 0; j < 8; j++ ){
					goods[i].iAtts[j] = pls.GetNextInt();
				}
				goods[i].iPos = i;
				GmPlay.xani_goods.InitAnimaWithName(
						GmPlay.de_goods.strValue(bg[i].iTid,0,10),
						goods[i].aa);
			}
		}else if( i == 1 ){
			for( i = 0; i < 8; i++ ){
				bp[i].iPid = 0;
			}
			for( i = 0; i < 8; i++ ){
				int j = pls.GetNextByte();
				if( j == 0 ) break;
				bp[i].iPid = pls.GetNextInt();
				bp[i].iPrice = pls.GetNextInt();
				bp[i].iTid = pls.GetNextInt();
				// Flag short: bit 1 appends a suffix to the table name and bit 2 adds a prefix;
				// the prefix is applied after the suffix.
				j = pls.GetNextShort();
				bp[i].sName = GmPlay.de_pet.strValue(bp[i].iTid,0,1);
				if( (j&1) != 0 ) bp[i].sName += "宝宝";
				if( (j&2) != 0 ) bp[i].sName = "变异"+bp[i].sName;
			}
		}
	}
}
