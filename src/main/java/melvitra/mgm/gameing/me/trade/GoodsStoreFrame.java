/*
 * A 700x390 storage window that shows one store page (goods row iStorePoint+10) beside goods row
 * 2. It lets items move between the two by touch, switches or buys store pages, and deposits or
 * withdraws money. ProcTouch locks items through GoodsDraw and moves them with MyGoods.MoveGoods.
 * Page and money actions go out through GmProtocol.s_OpenStore with a code: 0 switches the page,
 * 10 buys a page, 20 deposits and 21 withdraws. ProcTouch starts the Confirm1 and InNumber
 * dialogs, and Draw polls their results, sending the request when end reports the dialog closed
 * with a positive answer.
 */
package melvitra.mgm.gameing.me.trade;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.InNumber;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class GoodsStoreFrame extends BaseClass {
	//store
	XAnima anima;
	M3DFast renderer;
	int iW,iH,iX,iY;
	XButton[] btn_switch;
	XButton btn_out;//要出钱按钮
	XButton btn_in;//要入钱按钮

	//store
	int iStorePoint;
	Goods lockgoods1,lockgoods2;
	/**
	 * Number of store pages the player owns; it is static, so every instance shares it.
	 */
	public static int iStoreCount;
	static int MAXFREESTORE=3;
	/**
	 * Adds the free pages to the last two digits of ic. For example, ic=2 gives 5 and ic=105 gives
	 * 5 as well.
	 */
	public static void ResetStoreCount(int ic){
		iStoreCount=MAXFREESTORE+ic%100;
	}
	
	public GoodsStoreFrame(XAnima ani){
		anima=ani;
		renderer=anima.pm3f;
		iW=700;
		iH=390;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		// Twenty buttons are built 50 px apart, but Draw and ProcTouch only use the first 13.
		btn_switch=new XButton[20];
		for(int i=0;i<20;i++){
			btn_switch[i]=new XButton(GmPlay.xani_ui);
			btn_switch[i].InitButton("统一中按钮1");
			btn_switch[i].Move(iX+20+i*50, iY+20+256+5+50, 40, 40);
			btn_switch[i].sName=""+(i+1);
		}
		btn_out=new XButton(GmPlay.xani_ui);
		btn_out.InitButton("统一中按钮2");
		btn_out.Move(iX+20, iY+20, 70, 40);
		btn_out.sName="取出";
		btn_in=new XButton(GmPlay.xani_ui);
		btn_in.InitButton("统一中按钮2");
		btn_in.Move(iX+iW-70-20, iY+20, 70, 40);
		btn_in.sName="存入";
	}

	public void Draw() {
		DrawMode.Frame2_MD(iX, iY, iW, iH);
		
		int offx,offy;
		offx=iX+20;
		offy=iY+20+50;
		// goods1
		GoodsDraw.Draw_Goods(offx, offy, MyGoods.mg.goods[iStorePoint + 10], null,
				null);
		if (lockgoods1 != null) {
			GoodsDraw.Draw_Rect(offx, offy,
					MyGoods.mg.goods[iStorePoint + 10], lockgoods1, 1);
		}
		// goods2
		offx=iX+20+320+20;
		GoodsDraw.Draw_Goods(offx, offy,
				MyGoods.mg.goods[2], null, null);
		if (lockgoods2 != null) {
			GoodsDraw.Draw_Rect(offx, offy, MyGoods.mg.goods[2], lockgoods2, 1);
		}
		// 详细信息
		if (GoodsDraw.bShowDetail()) {
			GoodsDraw.Draw_Detail(null, -1, -1);
		}
		
		// Draws numbered buttons for the owned pages, then one "开" button for buying the next
		// page, then stops. For example, iStoreCount=5 draws 1 to 5 and "开" at index 5. With 13 or
		// more pages, no buy button appears.
		for (int i = 0; i < 13; i++) {
			// 显示仓库
			if (i == iStorePoint) {
				// Forces the current page's button to look pressed on every frame.
				btn_switch[i].bMouseDown = true;
				btn_switch[i].bMouseIn = true;
			}
			if (i >= iStoreCount) {
				btn_switch[i].sName = "开";
				btn_switch[i].Draw();
				break;
			}
			btn_switch[i].sName = "" + (i + 1);
			btn_switch[i].Draw();
		}

		btn_out.Draw();
		M3DFast.xm3f.DrawTextEx(iX + 20 + 70+10, iY + 30,  "存银:"+GmMe.me.rbs.iStore, 0xff000000, 20, 101,
				1, 1, 0, 0, 0);
		btn_in.Draw();
		M3DFast.xm3f.DrawTextEx(iX + iW / 2+10, iY + 30,  "现金:"+GmMe.me.rbs.iMoney, 0xff000000, 20, 101,
				1, 1, 0, 0, 0);
		
		if(Confirm1.end(Confirm1.CONFIRM_BUYSTORE)&&Confirm1.bConfirm){
			// The price matches the confirm text, (iStoreCount-3+1)*10; for example, 5 owned pages
			// cost 30.
			GmProtocol.pt.s_OpenStore(10, (iStoreCount-MAXFREESTORE+1)*10, 0);
		}
		if(InNumber.end(InNumber.IN_IN)&&InNumber.bOk){
			GmProtocol.pt.s_OpenStore(20,InNumber.iNumber,0);//存钱
		}
		if(InNumber.end(InNumber.IN_OUT)&&InNumber.bOk){
			GmProtocol.pt.s_OpenStore(21,InNumber.iNumber,0);//取钱
		}
	}


	public boolean ProcTouch(int msg,int x,int y){
		int offx,offy;
		offx=iX+20;
		offy=iY+20+50;
		//goods1
		if (lockgoods1 == null && lockgoods2 == null || lockgoods1 != null) {
			lockgoods1 = GoodsDraw.Lock_Goods(x, y, offx, offy,
					MyGoods.mg.goods[iStorePoint +  10], msg);
			// The item moves to the first empty slot (iGid<=0) of row 2. If row 2 is full, the
			// item stays locked.
			if (GoodsDraw.bCanProc() && lockgoods1 != null) {
				for (int i = 0; i < 20; i++) {
					if (MyGoods.mg.goods[2][i].iGid<=0) {
						MyGoods.mg.MoveGoods(lockgoods1,
								MyGoods.mg.goods[2][i]);
						lockgoods1 = null;
						break;
					}
				}
			}
			// A drag-style move goes to whatever slot GoodsDraw.swaplock points at.
			if(GoodsDraw.bCanMove() && lockgoods1 != null){
				MyGoods.mg.MoveGoods(lockgoods1, GoodsDraw.swaplock);
			}
		}
		
		//goods2
		offx=iX+20+320+20;
		// Mirrors the left grid, but moves items from row 2 into the current store page.
		if (lockgoods1 == null && lockgoods2 == null || lockgoods2 != null) {
			lockgoods2 = GoodsDraw.Lock_Goods(x, y, offx, offy,
					MyGoods.mg.goods[2], msg);
			if (GoodsDraw.bCanProc() && lockgoods2 != null) {
				for (int i = 0; i < 20; i++) {
					if (MyGoods.mg.goods[iStorePoint + 10][i].iGid<=0) {
						MyGoods.mg.MoveGoods(lockgoods2,
								MyGoods.mg.goods[iStorePoint + 10][i]);
						lockgoods2 = null;
						break;
					}
				}
			}
			if(GoodsDraw.bCanMove() && lockgoods2 != null){
				MyGoods.mg.MoveGoods(lockgoods2, GoodsDraw.swaplock);
			}
		}
		
		if(btn_out.ProcTouch(msg, x, y)){
			if(btn_out.bCheck()){
				InNumber.start(InNumber.IN_OUT,"输入要取出金额", GmMe.me.rbs.iStore, GmMe.me.rbs.iStore);
			}
		}
		if(btn_in.ProcTouch(msg, x, y)){
			if(btn_in.bCheck()){
				int ic=0;
				// Caps stored money at 20,000,000. For example, 19,500,000 stored plus 1,000,000
				// cash offers at most 500,000; below the cap, all cash is offered.
				if(GmMe.me.rbs.iStore+GmMe.me.rbs.iMoney>20000000){
					ic=20000000-GmMe.me.rbs.iStore;
				}else{
					ic=GmMe.me.rbs.iMoney;
				}
				InNumber.start(InNumber.IN_IN, "输入要存入金额", ic, ic);
			}
		}
		// Message 3 outside the window closes it.
		if(msg==3){
			if(!XDefine.bInRect(x,y, iX, iY, iW, iH)){
				XStat.x_stat.PopStat(1);
				return true;
			}
		}
		for (int i = 0; i < 13; i++) {
			if (btn_switch[i].ProcTouch(msg, x, y)) {// 转换银行
				if (btn_switch[i].bCheck()) {
					// Only an owned page other than the current one triggers a switch. The index
					// just past the owned pages asks to buy one, and higher indexes are ignored.
					if (i < iStoreCount) {
						if (i != iStorePoint) {
							iStorePoint = i;
							XStat.x_stat.PushStat(10);
							GmProtocol.pt.s_OpenStore(0, i, 0);
						}
					} else if (i == iStoreCount) {// 增加一个仓库
						Confirm1.start(
								Confirm1.CONFIRM_BUYSTORE,
								"是否确认花费" + (iStoreCount-MAXFREESTORE+1) * 10 + "元宝开启一个仓库？");
					}
				}
			}
		}
		// Returns false even when a button or grid handled the touch.
		return false;
	}

}
