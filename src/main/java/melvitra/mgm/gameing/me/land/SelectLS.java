/*
 * Lets the player pick one item from MyGoods.mg.goods[2] and sends it to the server as a land
 * operation on a target. Open pushes state 3370 and then stores two prompt lines and the target in
 * static fields, which the instance reads when it draws and handles touches. When an item is
 * locked, the select button sends op 0 with iDest and the item's iGid, then pops the frame. Any
 * other touch re-runs the goods lock and may close the frame.
 */
package melvitra.mgm.gameing.me.land;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class SelectLS extends BaseClass{
	/**
	 * These are static so Open can set them after PushStat returns, without holding the instance.
	 */
	static String line1,line2;
	static int iDest;
	
	XAnima anim;
	M3DFast renderer;
	int iW,iH;
	int iX,iY;
	XButton btn_sel;
	Goods lockgoods;
	
	public static void Open(String s1,String s2,int dest){
		XStat.x_stat.PushStat(3370);
		line1=s1;
		line2=s2;
		iDest=dest;
	}
	
	public SelectLS(XAnima ani){
		anim=ani;
		renderer=ani.pm3f;
		iW=355;
		iH=355;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		btn_sel=new XButton(GmPlay.xani_ui);
		btn_sel.InitButton("统一大按钮2");
		btn_sel.sName="选择";
		// Places the 80 by 50 button 20 px inside the bottom-right corner, at x iX+255 and y
		// iY+285.
		btn_sel.Move(iX+iW-80-20, iY+iH-50-20, 80, 50);
		lockgoods=null;
	}
	
	@Override
	public void Draw() {
		DrawMode.Frame2_MD(iX, iY, iW, iH);
		GoodsDraw.Draw_Goods(iX+20, iY+20, MyGoods.mg.goods[2], null, null);
		M3DFast.xm3f.DrawTextEx(iX+20, iY+iH-40-30, line1,0xff000000, 20, 0x65, 1, 1, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(iX+20, iY+iH-40, line2,0xff000000, 20, 0x65, 1, 1, 0, 0, 0);
		// The select button is drawn only while an item is locked, and ProcTouch checks the same
		// condition.
		if(lockgoods!=null){
			GoodsDraw.Draw_Rect(iX+20, iY+20, MyGoods.mg.goods[2], lockgoods, 1);
			btn_sel.Draw();
		}
		if(GoodsDraw.bShowDetail()){
			GoodsDraw.Draw_Detail(null, -1, -1);
		}
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		if(lockgoods!=null&&btn_sel.ProcTouch(msg, x, y)){
			if(btn_sel.bCheck()){
				//发出土地操作指令
				GmProtocol.pt.s_LandOperate(0, iDest, lockgoods.iGid, 0);
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		// A touch that misses the select button replaces lockgoods with what Lock_Goods returns
		// for that touch.
		lockgoods=GoodsDraw.Lock_Goods(x, y, iX+20, iY+20, MyGoods.mg.goods[2], msg);
		GoodsDraw.NoMove();
		// A message of 3 outside the frame pops it, but the method still returns false.
		if(msg==3&&!XDefine.bInRect(x, y, iX, iY, iW, iH)){
			XStat.x_stat.PopStat(1);
		}
		return false;
	}

}
