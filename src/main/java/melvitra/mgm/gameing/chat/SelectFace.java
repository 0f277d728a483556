/*
 * Shows a centered 5x5 grid of animated chat faces with two tabs beneath it, and turns touches
 * into a chosen face code that the caller reads. Draw must run before ProcTouch, because Draw
 * creates both tab buttons and sets the panel geometry that ProcTouch hit-tests against. The
 * normal tab shows faces 0 to 21 and the VIP tab shows 0 to 12. A pick leaves iSelectPoint at
 * page*100 plus the cell index, with iSelectStat at 1.
 */
package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

import engine.control.XButton;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;

public
class SelectFace{
	static public SelectFace sf = new SelectFace();

	static public int iSelectPage;      //选择页：0普通，1VIP
	public int iSelectPoint;            //选择编号
	/**
	 * Set to 1 by a pick and to 10 by message 3 outside the panel; Init resets it to 0.
	 */
	public int iSelectStat;
	public AnimaAction aa_face = new AnimaAction();
	public XButton btn_up;
	public XButton btn_down;
	public void	Init(){
		iSelectStat = 0;
	}

	SelectFace(){
		iSelectPage = 0;
		btn_up = null;
		btn_down = null;
	}


	//////////////////////////////////////////////////////////////////////////
	int BW,BH;   				//表情的宽高
	int WW,HH;
	int iW,iH;  				//面板的宽和高
	int iX,iY;

	public void Draw(){
		if(btn_up == null){
			btn_up = new XButton(GmPlay.xani_ui);
			btn_up.bSingleButton = true;
			btn_up.sName = "普通";
			btn_down = new XButton(GmPlay.xani_ui);
			btn_down.bSingleButton = true;
			btn_down.sName = "VIP";
		}

		// The panel is 400 wide and 460 tall: five 80-pixel rows plus a 60-pixel strip under the
		// grid for the tabs.
		BW = 80;
		BH = 80;
		WW = 5;
		HH = 5;
		iW = BW*WW;
		iH = BH*HH+60;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;

		M3DFast.xm3f.FillRect_2D(iX,iY,iX+iW,iY+iH,0x80000000);
		btn_up.Move(iX,iY+BH*HH,120,60);
		btn_up.Draw();
		btn_down.Move(iX+120,iY+BH*HH,120,60);
		btn_down.Draw();
		
		for(int i = 0;i < WW;i ++){
			for(int j = 0;j < HH;j ++){
				// Cells fill row by row, so column 2 of row 1 is p = 7.
				int p = i+WW*j;
				if(iSelectPage == 0 && p >= 0 && p <= 21){
					GmPlay.xani_face.InitAnimaWithName("表情"+p,aa_face);
					aa_face.SetFrame(GmPlay.iDelay);
					GmPlay.xani_face.DrawAnima(iX+BW/2-GmPlay.xani_face.iAnimaW(aa_face)/2+BW*i,
							iY+BH/2-GmPlay.xani_face.iAnimaH(aa_face)/2+BH*j,aa_face);
				}
				if(iSelectPage == 1 && p >= 0 && p <= 12){
					// VIP faces are named from 100, so p = 7 draws the face named with 107.
					p += 100;
					GmPlay.xani_face.InitAnimaWithName("表情"+p,aa_face);
					aa_face.SetFrame(GmPlay.iDelay);
					GmPlay.xani_face.DrawAnima(iX+BW/2-GmPlay.xani_face.iAnimaW(aa_face)/2+BW*i,
							iY+BH/2-GmPlay.xani_face.iAnimaH(aa_face)/2+BH*j,aa_face);
				}
			}
		}
	}
	public boolean ProcTouch(int msg,int x,int y){					//false表示不接受这个消息
		if(btn_up.ProcTouch(msg,x,y))									//消息被接受
			if(btn_up.bCheck())
				iSelectPage = 0;
		if(btn_down.ProcTouch(msg,x,y))									//消息被接受
			if(btn_down.bCheck())
				iSelectPage = 1;
		
		// Message 3 outside the panel dismisses it with stat 10. A touch on the tab strip falls
		// inside the panel but hits no cell, so it returns false.
		if(msg != 3 || XDefine.bInRect(x,y,iX,iY,iW,iH)){
			for(int i = 0;i < WW;i ++){
				for(int j = 0;j < HH;j ++){
					int p = i+WW*j;
					if((iSelectPage == 0 && p >= 0 && p <= 21) || 
					   (iSelectPage == 1 && p >= 0 && p <= 12)){
						if(XDefine.bInRect(x,y,iX+BW*i,iY+BH*j,BW,BH)){
							// The index is recorded on every message over a cell, but only message
							// 3 commits the pick.
							iSelectPoint = iSelectPage*100+p;
							if(msg == 3){
								iSelectStat = 1;		//已选择
								return true;
							}
						}
					}
					
				}
			}
			return false;
		}else{
			iSelectStat = 10;
			return true;
		}
	}
}
