/*
 * A modal dialog for giving up to three inventory items and an amount of money to another player.
 * GiveTo stores the receiver in static fields and pushes the dialog's state. Draw and ProcTouch
 * then work each frame on three parallel slots: givegoods holds the chosen item, igsub its count,
 * and btn_goods the slot button. Pressing the give button sends one protocol message for the money
 * and one for each filled slot, updates local money and item state, and pops the state.
 */
package melvitra.mgm.gameing.me.goods;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;

public class GiveGoods extends BaseClass{
	/**
	 * Set by the static GiveTo before the state is pushed, so whichever instance draws and sends
	 * reads the same receiver.
	 */
	public static int iRid;//receiver id
	public static String sName;
	
	int iLockTimeOut;
	int iLockX,iLockY;
	int iX1,iY1;
	Goods lockgoods;
	
	XAnima pani;
	M3DFast renderer;
	int iW,iH,iX,iY;
	/**
	 * Slot i of givegoods, btn_goods and igsub describe one entry. A null item means the slot is
	 * empty.
	 */
	Goods[] givegoods;//give goods
	XButton[] btn_goods;
	int[] igsub;
	XInput in_money;
	XButton btn_give;
	boolean bLocked;
	
	public GiveGoods(XAnima ani){
		pani=ani;
		renderer=ani.pm3f;
		iW=560;
		iH=290;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		givegoods=new Goods[3];
		btn_goods=new XButton[3];
		igsub=new int[3];
		for(int i=0;i<3;i++){
			btn_goods[i]=new XButton(GmPlay.xani_ui);
			btn_goods[i].InitButton("\u7269\u54c1\u683c");
			btn_goods[i].Move(iX+350+i*(60+5),iY+70,60,60);
			
			givegoods[i]=null;
			igsub[i]=1;
		}
		in_money=new XInput(GmPlay.xani_ui);
		in_money.Move(iX+350+60,iY+140,128,50);
		in_money.sDetail="";
		in_money.bNumber=true;
		in_money.iTextSize=20;
		// The cap uses the money held when the dialog is built. The send step checks the amount
		// again against current money.
		in_money.iMaxNumber=GmMe.me.rbs.iMoney;
		
		btn_give=new XButton(GmPlay.xani_ui);
		btn_give.Move(iX+iW-70-20,iY+iH-40-20,70,40);
		btn_give.InitButton("\u7edf\u4e00\u4e2d\u6309\u94ae2");
		btn_give.sName="\u7ed9\u4e88";	
		
		bLocked=false;
	}
	public static void GiveTo(int drid,String dname){
		iRid=drid;
		sName=dname;
		XStat.x_stat.PushStat(2500);
		
	}
	public void Draw(){
		DrawMode.Frame2_MD(iX,iY,iW,iH);
		GoodsDraw.Draw_Goods(iX+20, iY+20, MyGoods.mg.goods[2], givegoods, igsub);
		
		renderer.DrawTextEx(iX+350,iY+20, "\u73a9\u5bb6:"+sName, 0xff000000, 20, 101, 1.0f, 1.0f, 0, 0, 0);
		renderer.DrawTextEx(iX+350,iY+20+25, "ID:"+iRid, 0xff000000, 20, 101, 1.0f, 1.0f, 0, 0, 0);
		if(lockgoods!=null){
			GoodsDraw.Draw_Rect(iX+20, iY+20, MyGoods.mg.goods[2], lockgoods, 1);
		}
		for(int i=0;i<3;i++){
			btn_goods[i].Draw();
			if(givegoods[i]!=null){
				GoodsDraw.Draw_OneGoods_ext(btn_goods[i].iX, btn_goods[i].iY, givegoods[i],igsub[i]);
			}
		}
		
		renderer.DrawTextEx(iX+350,in_money.iY+25, "\u94dc\u5e01:", 0xff000000, 20, 101, 1.0f, 1.0f, 0, 0, -2);
		DrawMode.DrawTextFrame1(in_money.iX, in_money.iY, in_money.iW);
		in_money.DrawText();
		
		renderer.DrawTextEx(iX+350,in_money.iY+20+50,"\u73b0\u91d1:"+GmMe.me.rbs.iMoney,0xff000000, 20, 101, 1.0f, 1.0f, 0, 0, -2);
		
		
		btn_give.Draw();
		
		
		if(GoodsDraw.bShowDetail()){
			GoodsDraw.Draw_Detail(null, -1,-1);
		}
	}
	
	public boolean ProcTouch(int msg, int x, int y){
		int i;
		// Recomputed on every touch from the same list and grid origin that Draw uses, so the
		// highlight and the hit test line up.
		lockgoods=GoodsDraw.Lock_Goods(x, y, iX+20, iY+20, MyGoods.mg.goods[2], msg);
		GoodsDraw.NoMove();
		if(msg==3&&lockgoods!=null&&GoodsDraw.bCanProc()){
			// Items with a nonzero iAtts[7] are refused unless their type id is 123. A message is
			// shown and the touch is consumed.
			if(lockgoods.iAtts[7]!=0&&lockgoods.iTid!=123){
				EasyMessage.easymsg.AddMessage("\u7ed1\u5b9a\u7269\u54c1\u4e0d\u53ef\u7ed9\u4e88");
				return true;
			}
			// stackable goods: tapping again raises the amount to give
			if(GmPlay.de_goods.intValue(lockgoods.iTid,0, 28)>1){
				if(givegoods[0]==lockgoods){
					// The count stops at the item's stack size. For example, with iCount 5
					// repeated taps take igsub from 1 up to 5 and then leave it there. A new item
					// that finds all three slots full is ignored.
					if(igsub[0]<lockgoods.iCount){
						igsub[0]++;
					}
				}else if(givegoods[1]==lockgoods){
					if(igsub[1]<lockgoods.iCount){
						igsub[1]++;
					}
				}else if(givegoods[2]==lockgoods){
					if(igsub[2]<lockgoods.iCount){
						igsub[2]++;
					}
				}else{
					if(givegoods[0]==null){
						givegoods[0]=lockgoods;
						igsub[0]=1;
					}else if(givegoods[1]==null){
						givegoods[1]=lockgoods;
						igsub[1]=1;
					}else if(givegoods[2]==null){
						givegoods[2]=lockgoods;
						igsub[2]=1;
					}
				}
			}else{
				// A single item is added only if no slot already holds it, so one object can never
				// fill two slots. Its count stays 1.
				if(givegoods[0]!=lockgoods&&givegoods[1]!=lockgoods&&givegoods[2]!=lockgoods){
					if(givegoods[0]==null){
						givegoods[0]=lockgoods;
						igsub[0]=1;
					}else if(givegoods[1]==null){
						givegoods[1]=lockgoods;
						igsub[1]=1;
					}else if(givegoods[2]==null){
						givegoods[2]=lockgoods;
						igsub[2]=1;
					}
				}
			}
		}
		for(i=0;i<3;i++){
			if(btn_goods[i].ProcTouch(msg, x, y)&&btn_goods[i].bCheck()){
				// Clearing a slot leaves its igsub as it was. The count is reset to 1 when the
				// slot is filled again.
				givegoods[i]=null;
			}
		}
		in_money.ProcTouch(msg, x, y);
		if(btn_give.ProcTouch(msg, x, y)){
			if(btn_give.bCheck()){
				if(in_money.sDetail.length()>0){
					i=Integer.parseInt(in_money.sDetail);
					// Only amounts from 1 up to current money are sent, with type 0. Local money
					// is reduced at once, without waiting for a reply.
					if(i>0&&i<=GmMe.me.rbs.iMoney){
						GmMe.me.rbs.iMoney-=i;
						GmProtocol.pt.s_GiveGoods(0, iRid, i, 1);
					}
				}
				for(int j=0;j<3;j++){
					// An iGid of -1 marks an item that is already given away, so its slot is
					// skipped. After sending, a stack of 5 giving 3 keeps 2 and its gid, while
					// giving all 5 leaves 0 and sets the gid to -1.
					if(givegoods[j]!=null&&givegoods[j].iGid!=-1){
						GmProtocol.pt.s_GiveGoods(1, iRid, givegoods[j].iGid, igsub[j]);
						if(GmPlay.de_goods.intValue(givegoods[j].iTid,0, 28)>1){
							givegoods[j].iCount-=igsub[j];
							if(givegoods[j].iCount<=0) givegoods[j].iGid=-1;
						}else{
							givegoods[j].iGid=-1;
						}
					}
				}
				XStat.x_stat.PopStat(1);
			}
			// Any touch the give button handles is consumed, even without a completed press.
			return true;
		}
		if(msg==3){
			// Message 3 outside the dialog rectangle closes it without sending.
			if(!XDefine.bOnRect(x, y, iX, iY, iW, iH)){
				XStat.x_stat.PopStat(1);
			}
		}
		return false;
	}
		
}
