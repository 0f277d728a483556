/*
 * Pushes UI state 3310 to show a 355x355 panel of the goods list in MyGoods slot 2. A touched item
 * is highlighted and a Select button appears. Pressing that button adds the item to public chat
 * and pops the state.
 */
package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

public
class SelectGoods extends BaseClass{
	static public void Open(){
		XStat.x_stat.PushStat(3310);
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	XAnima pani;
	M3DFast pm3f;
	int iW,iH;
	int iX,iY;				//绘制位置
	
	XButton btn_sel;
	Goods lockgoods;
	
	public SelectGoods(XAnima ani){
		pani = ani;
		pm3f = ani.pm3f;
		iW = 355;
		iH = 355;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_sel = new XButton(GmPlay.xani_ui);
		btn_sel.InitButton("统一大按钮2");
		btn_sel.sName = "选择";
		// Puts the button 20 pixels in from the panel's lower right corner.
		btn_sel.Move(iX+iW-80-20,iY+iH-50-20,80,50);
		lockgoods = null;
	}
	
	@Override
	public void Draw(){
		DrawMode.Frame2_MD(iX,iY,iW,iH);
		GoodsDraw.Draw_Goods(iX + 20,iY + 20,MyGoods.mg.goods[2],null,null);
		M3DFast.xm3f.DrawTextEx(iX + 20,iY + iH - 40 - 20,"选择物品添加到聊天",0xff000000,20,
				101,1.0f,1.0f,0,0,0);
		
		// The highlight and button are drawn only while an item is locked. ProcTouch ignores the
		// button under the same condition.
		if(lockgoods != null){
			GoodsDraw.Draw_Rect(iX + 20,iY + 20,MyGoods.mg.goods[2],lockgoods,1);
			btn_sel.Draw();
		}
		if(GoodsDraw.bShowDetail())
			GoodsDraw.Draw_Detail(null,-1,-1);
	}
	
	@Override
	public boolean ProcTouch(int msg,int x,int y){
		if(lockgoods != null && btn_sel.ProcTouch(msg,x,y)){
			if(btn_sel.bCheck()){
				PublicChat.AddGoods(lockgoods);
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		// Recomputed on every touch the button did not take, so the locked item always follows the
		// latest touch.
		lockgoods = GoodsDraw.Lock_Goods(x,y,iX + 20,iY + 20,MyGoods.mg.goods[2],msg);
		GoodsDraw.NoMove();
		// Message 3 outside the panel closes it without adding anything.
		if(msg == 3 && !XDefine.bInRect(x,y,iX,iY,iW,iH))
			XStat.x_stat.PopStat(1);
		return false;
	}
}
