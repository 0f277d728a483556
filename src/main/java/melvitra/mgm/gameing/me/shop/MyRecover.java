/*
 * Shows a panel for selling carried goods back to the shop. The player picks an item from
 * MyGoods.mg.goods[2], Draw shows a fixed price keyed on a goods-table value, and the sell button
 * sends s_RecoverGoods. Draw recomputes bCanRecover for the locked item on every frame and
 * ProcTouch reads it, so a press acts on the result of the most recent Draw.
 */
package melvitra.mgm.gameing.me.shop;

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

public class MyRecover extends BaseClass {

	XAnima pani;
	M3DFast m3dFast;
	int iW;
	int iH;
	int iX;
	int iY;
	
	Goods lockgoods;
	XButton btn_recover;
	boolean bCanRecover;
	
	public MyRecover(XAnima ani){
		pani = ani;
		m3dFast = ani.pm3f;
		
		iW = 510;
		iH = 292;
		
		iX = ( GmConfig.SCRW-iW )/2;
		iY = ( GmConfig.SCRH-iH )/2;
		
		lockgoods = null;
		btn_recover = new XButton(GmPlay.xani_ui);
		btn_recover.InitButton("统一大按钮2");
		btn_recover.sName = "出售";
		// The button is placed only once, here; the panel's position is not recomputed afterwards.
		btn_recover.Move(iX+iW-80-20,iY+iH-50-20,80,50);
		bCanRecover = false;
	}
	
	@Override
	public void Draw(){
		DrawMode.Frame2_MD(iX,iY,iW,iH);
		
		GoodsDraw.Draw_Goods(iX+20,iY+20,MyGoods.mg.goods[2],null,null);
		
		if( lockgoods != null && lockgoods.iGid > 0 ){
			GoodsDraw.Draw_Rect(iX+20,iY+20,MyGoods.mg.goods[2],lockgoods,1);
			
			int i;
			i = GmPlay.de_goods.intValue(lockgoods.iTid,0,9);
			
			bCanRecover = false;
			
			// Values from 0 to 40 are accepted: 0, 10, 20, 30 and 40 map to 50, 500, 2000, 4500
			// and 7000, and any other value in that range shows 0.
			if( i >= 0 && i <= 40 ){
				bCanRecover = true;
				int j = 0;
				if( i == 0 ){
					j = 50;
				}else if( i == 10 ){
					j = 500;
				}else if( i == 20 ){
					j = 2000;
				}else if( i == 30 ){
					j = 4500;
				}else if( i == 40 ){
					j = 7000;
				}
				m3dFast.DrawTextEx(iX+345,iY+90+0,"回收价格 "+j,
						0xff000000,20,101,1.0f,1.0f,0,0,0);
				
			}else{
				m3dFast.DrawTextEx(iX+345,iY+90+0,"本店不收此物品",
						0xff000000,20,101,1.0f,1.0f,0,0,0);
			}
			btn_recover.Draw();
		}
		
		if( GoodsDraw.bShowDetail() ) GoodsDraw.Draw_Detail(null,-1,-1);
	}
	
	@Override
	public boolean ProcTouch(int msg,int x,int y){
		// A sell press sends the id and then clears the lock. Other touches relock goods, and when
		// msg is 3 and the touch is outside the panel, the stat is popped and false is returned.
		if( lockgoods != null && btn_recover.ProcTouch(msg,x,y) ){
			if( btn_recover.bCheck() && bCanRecover ){
				GmProtocol.pt.s_RecoverGoods(lockgoods.iGid);
				lockgoods = null;
				GoodsDraw.Lock_Goods(x,y,iX+20,iY+20,MyGoods.mg.goods[2],msg);
			}
			return true;
		}else{
			lockgoods = GoodsDraw.Lock_Goods(x,y,iX+20,iY+20,MyGoods.mg.goods[2],msg);
			GoodsDraw.NoMove();
			
			if( msg==3 ){
				if( !XDefine.bInRect(x,y,iX,iY,iW,iH) ){
					XStat.x_stat.PopStat(1);
					return false;
				}
			}
		}
		return false;
	}
}
