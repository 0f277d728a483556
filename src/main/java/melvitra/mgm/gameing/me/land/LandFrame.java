/*
 * Shows one land's type, feng shui level and experience, and its five element values, all read
 * from a packet, with one tappable crystal slot per element. Open reuses the frame when state 3360
 * is already current, otherwise pushes it, then reads nine ints in a fixed order. Draw lays out
 * the five buttons on every frame, so ProcTouch hit-tests them only where the last Draw placed
 * them. A checked slot button opens SelectLS with the slot index as its target.
 */
package melvitra.mgm.gameing.me.land;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class LandFrame extends BaseClass{
	int iLid;
	int iType,iLev,iExp;
	int[] iWx=new int[5];
	int iX,iY,iW,iH;
	XButton[] btn_give;
	
	public LandFrame(XAnima ani){
		iW=490;
		iH=410;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		btn_give=new XButton[5];
		for(int i=0;i<5;i++){
			btn_give[i]=new XButton(GmPlay.xani_ui3);
			btn_give[i].bSingleButton=true;
		}
	}
	
	public static void Open(PackageTools pt){
		LandFrame frame;
		if(XStat.x_stat.iXStat==3360){
			frame=(LandFrame)XStat.x_stat.LastStat(0);
		}else{
			frame=(LandFrame)XStat.x_stat.PushStat(3360);
		}
		frame.iLid=pt.GetNextInt();
		frame.iType=pt.GetNextInt();
		frame.iLev=pt.GetNextInt();
		frame.iExp=pt.GetNextInt();
		frame.iWx[0]=pt.GetNextInt();
		frame.iWx[1]=pt.GetNextInt();
		frame.iWx[2]=pt.GetNextInt();
		frame.iWx[3]=pt.GetNextInt();
		frame.iWx[4]=pt.GetNextInt();
	}

	@Override
	public void Draw() {
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		// iType indexes the five-entry sLandName, so only values 0 to 4 name a land type.
		M3DFast.xm3f.DrawText_2(iX+20, iY+20, "土地类型:"+MyLand.sLandName[iType], 0xffffff00, 30, 0x65, 1, 
				1, 0, 0, 0, 1, 0xff000000);
		M3DFast.xm3f.DrawText_2(iX+20, iY+20+40, "风水等级:"+iLev, 0xffffff00, 30, 0x65, 1, 
				1, 0, 0, 0, 1, 0xff000000);
		M3DFast.xm3f.DrawText_2(iX+20, iY+20+80, "风水经验:"+iExp, 0xffffff00, 30, 0x65, 1, 
				1, 0, 0, 0, 1, 0xff000000);
		// The total is the sum of the five values over iExp+100; for example, values 10, 20, 0, 5
		// and 15 with iExp 40 show "50/140".
		M3DFast.xm3f.DrawText_2(iX+20, iY+20+120, "五行总灵气:"+(iWx[0]+iWx[1]+iWx[2]+iWx[3]+iWx[4])+"/"+(iExp+100), 
				0xffffff00, 30, 0x65, 1,1, 0, 0, 0, 1, 0xff000000);
		for(int i=0;i<5;i++){
			GmPlay.xani_ui4.DrawAnimaEx(iX+40+i*90+0, iY+180, GameData.sWuXing[i]+"水晶", 0, 0x65, 1, 1, 0, 0, 0);
			M3DFast.xm3f.DrawText_2(iX+40+i*90+25, iY+180+160+25, iWx[i]+"/100", 0xffffff00, 20, 0x65, 1, 
					1, 0, -2, 0, 1, 0xff000000);
			M3DFast.xm3f.DrawText_2(iX+40+i*90+25, iY+180+160, GameData.sWuXing[i], 0xffffff00, 20, 0x65, 1, 
					1, 0, -2, 0, 1, 0xff000000);
			// The slots are 90 px apart, and each button is 70 by 160 and starts 10 px left of its
			// crystal; slot 2 spans iX+210 to iX+280.
			btn_give[i].Move(iX+40+i*90-10, iY+180, 70, 160);
		}
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		for(int i=0;i<5;i++){
			if(btn_give[i].ProcTouch(msg, x, y)){
				if(btn_give[i].bCheck()){
					// The slot index i becomes iDest in SelectLS, which later sends it to the
					// server with the chosen item.
					SelectLS.Open(GameData.sWXS[i]+"生"+GameData.sWuXing[i]+"(选择"+GameData.sWXS[i]+"灵石)",
							GameData.sWXK[i]+"克"+
							GameData.sWuXing[i]+"(选择"+GameData.sWXK[i]+"灵石)",i);
				}
				// A touch handled by a button is consumed even when bCheck is false, so the
				// outside-tap close below never sees it.
				return true;
			}
		}
		// A message of 3 landing outside the frame rectangle pops this frame.
		if(msg==3&&!XDefine.bInRect(x, y, iX, iY, iW, iH)){
			XStat.x_stat.PopStat(1);
			return true;
		}
		return false;
	}
}
