/*
 * Shows a static blinking cell at the screen centre, two thirds down, with the temporary item
 * count that the server sends. Drawing and touch use the same anchor, and a release (msg 3) on the
 * cell clears the count locally and sends server event 4.
 */
package melvitra.mgm.gameing.me.goods;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;

public class TmpGoods {

	public static int iTmpGoodsCount=0;
	public static int iDelay=0;
	public static TmpGoods tgs = new TmpGoods();

	public TmpGoods(){
		iTmpGoodsCount=0;
	}
	
	public static void getgoods(PackageTools pls){
		iTmpGoodsCount = pls.GetNextByte();
	}
	
	public static void Draw(){
		if(iTmpGoodsCount>0){
			int x = GmConfig.SCRW/2;
			int y = GmConfig.SCRH*2/3;
			// iDelay/3%2 shifts the cell by 2 pixels for three frames out of every six: frames 0–2
			// are offset, 3–5 are not.
			if(iDelay/3%2==0){
				x+=2;y+=2;
			}
			GmPlay.xani_ui.DrawAnima(x,y,"物品格",0);
			M3DFast.xm3f.DrawTextEx(x+30,y+30-15,"临时",0xff000000,20,101,1,1,0,-2,-2);
			M3DFast.xm3f.DrawTextEx(x+30,y+30+15,"("+iTmpGoodsCount+")",0xff000000,20,101,1,1,0,-2,-2);
			iDelay++;
		}
	}
	
	public static boolean ProcTouch(int msg,int x,int y){
		boolean bret = false;
		int xx = GmConfig.SCRW/2;
		int yy = GmConfig.SCRH*2/3;

		if(iTmpGoodsCount>0){
			// The hit area is the 60 by 60 cell drawn by Draw; any touch inside is consumed, but
			// only msg 3 acts.
			if(XDefine.bInRect(x, y, xx, yy, 60,60)){
				if(msg==3){
					iTmpGoodsCount = 0;
					GmProtocol.pt.s_SeverEvent(4,0,0,0,0);
				}
				bret = true;
			}
		}
		return bret;
	}

}
