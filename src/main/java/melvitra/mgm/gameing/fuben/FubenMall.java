/*
 * Shows a points shop of up to 20 items. OPEN parses a server packet into the sgs price entries
 * and the parallel goods slots. Draw lists the slots, plus the locked item's name and price beside
 * the player's points from GmMe.me.iFlag[25]. ProcTouch locks an item by touch or sends a purchase
 * for the locked one.
 */
package melvitra.mgm.gameing.fuben;

import config.GmConfig;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;

public class FubenMall extends BaseClass{
	int iRh,iRw,iRx,iRy;
	int iShopId;
	String sShopName;
	String sTitle = "";
	
	XAnima pani;
	M3DFast pm3f;
	
	int iW,iH,iX,iY;
	XButtonEx1 btn_close;
	
	
	_SHOPGOODS[] sgs;
	XButton btn_buy;
	
	int iSgCount;
	Goods goods[];
	
	
	public FubenMall(XAnima ap){
		pani = ap;
		pm3f = pani.pm3f;
		
		iW = 600;
		iH = 310;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+iW-25,iY-20, 60,60);
		
		
		// Parallel to goods: goods[i].iPos is i, so lockgoods.iPos indexes the matching price
		// entry.
		sgs = new _SHOPGOODS[20];
		for(int i =0;i<sgs.length;i++){
			sgs[i] = new _SHOPGOODS();
		}
		
		btn_buy = new XButton(GmPlay.xani_ui3);
		btn_buy.InitButton("统一按钮1");
		btn_buy.sName = "购买";
		
		goods = new Goods[20];
		for(int i=0;i<goods.length;i++){
			goods[i] = new Goods();
			goods[i].iPos = i;
		}
	}
	
	public void Draw_0() {
		int offx = iX+30;
		int offy = iY+30;
		GoodsDraw.Draw_Goods(offx, offy,goods,null,null);
		offx = iX+30;
		offy = iY+30;
		M3DFast.xm3f.DrawText_2(offx+320+10,offy+10, "拥有:"+GmMe.me.iFlag[25]+"积分", -1, 20, 101, 1.0f, 1.0f, 0, 0, 0, 1, -16777216);
		if(lockgoods!=null){
			M3DFast.xm3f.DrawText_2(offx+320+10,offy+50, "名称:"+GmPlay.de_goods.strValue(lockgoods.iTid,0,4), -1, 20, 101, 1.0f, 1.0f, 0, 0, 0, 1, -16777216);
			// Quantity is shown as a fixed 1, matching the count OPEN sets for every entry.
			M3DFast.xm3f.DrawText_2(offx+320+10,offy+90, "数量:"+1, -1, 20, 101, 1.0f, 1.0f, 0, 0, 0, 1, -16777216);
			M3DFast.xm3f.DrawText_2(offx+320+10,offy+130, "价格:"+sgs[lockgoods.iPos].iPrice+"积分", -1, 20, 101, 1.0f, 1.0f, 0, 0, 0, 1, -16777216);
			btn_buy.Move(offx+320+10, offy+200, 117,40);
			btn_buy.Draw();
			GoodsDraw.Draw_Rect(offx, offy,goods,lockgoods,1);
		}
		if(GoodsDraw.bShowDetail()){
			GoodsDraw.Draw_Detail(null,-1,-1);
		}
	}
	@Override
	public void Draw() {
		DrawMode.ui3_DefineFrame(iX,iY,iW,iH);
		btn_close.Draw();
		
		Draw_0();
	}
	
	Goods lockgoods;//锁定的物品
	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		if(btn_close.ProcTouch(msg,x,y)){
			if(btn_close.bCheck()){				
				XStat.x_stat.PopStat(1);			
			}
			return true;
		}
		int offx = iX+30;
		int offy = iY+30;
		if(lockgoods!=null&&btn_buy.ProcTouch(msg, x, y)){
			if(btn_buy.bCheck()){
				// The balance check uses the locally held point count. On success the request
				// carries the entry's flag, item id and price, and state 10 is pushed.
				if(GmMe.me.iFlag[25]<sgs[lockgoods.iPos].iPrice){
					EasyMessage.easymsg.AddMessage("积分不足");
				}else{
					GmProtocol.pt.s_FubenMallBuy(sgs[lockgoods.iPos].iFlag,sgs[lockgoods.iPos].iTid,sgs[lockgoods.iPos].iPrice);
					XStat.x_stat.PushStat(10);
				}				
			}
			return true;
		}
		// Any other touch replaces lockgoods with the result of Lock_Goods and reports the touch
		// as unhandled.
		lockgoods = GoodsDraw.Lock_Goods(x,y,offx,offy,goods,msg);//锁定物品
		GoodsDraw.NoMove();
		return false;
	}

	public static void OPEN(PackageTools pt){
		// Pushes the shop state only when it is not already current, so a repeat packet refreshes
		// the open shop. The cast needs the state at LastStat(0) to be a FubenMall.
		if(XStat.x_stat.iXStat!=3061){
			XStat.x_stat.PushStat(3061);
		}
		FubenMall im = (FubenMall) XStat.x_stat.LastStat(0);
		im.iShopId = pt.GetNextInt();
		im.sShopName = pt.GetNextString();
		
		// Only shop id 0 fills the slots; any other id pops one state instead.
		if(im.iShopId==0){
			for(int i=0;i<20;i++){
				im.goods[i].iGid = -1;
			}
			int iMax = Math.min(im.sgs.length, im.goods.length);
			// Reads (flag, item id, price) triples until a flag of -1. Entries beyond the 20 slots
			// are still read to keep the packet position aligned, then dropped. Example: three
			// triples then -1 fill slots 0..2, write -1 into sgs[3].iFlag, set iSgCount to 3 and
			// leave goods 3..19 with iGid -1 as empty.
			for(int i=0;;i++){
				int iFlag = pt.GetNextInt();
				if(iFlag==-1){
					if(i<iMax){
						im.sgs[i].iFlag = iFlag;
					}
					im.iSgCount = Math.min(i, iMax);
					im.lockgoods = null;
					im.sTitle = pt.GetNextString();
					break;
				}
				int iTid = pt.GetNextInt();
				int iPrice = pt.GetNextInt();
				if(i>=iMax){
					continue;
				}
				im.sgs[i].iFlag = iFlag;
				im.sgs[i].iTid = iTid;
				im.sgs[i].iPrice = iPrice;
				im.sgs[i].iCount = 1;
				//一对象一品种，故对象数就是品种数
				im.goods[i].iGid = 1;
				im.goods[i].iTid = im.sgs[i].iTid;
				im.goods[i].iCount = im.sgs[i].iCount;
				for(int j=0;j<8;j++){
					im.goods[i].iAtts[j] = 0;
				}
				GmPlay.xani_goods.InitAnimaWithName(GmPlay.de_goods.strValue(im.goods[i].iTid, -1, 10),im.goods[i].aa);
			}
		}else {
			XStat.x_stat.PopStat(1);
		}
	}

}
