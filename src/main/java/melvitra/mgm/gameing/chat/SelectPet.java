/*
 * Shows one button per pet, named after that pet, under UI state 3330. Pressing a button adds that
 * pet to public chat and pops the state. Message 3 outside the panel closes it with no pick.
 */
package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.pet.MyPets;

public
class SelectPet extends BaseClass{
	/**
	 * Refuses to open when there are no pets and shows a message instead.
	 */
	static public void Open(){
		if(MyPets.mp.iPetCount <= 0)
			EasyMessage.easymsg.AddMessage("当前没有宠物");
		else{
			XStat.x_stat.PushStat(3330);
		}
	}
	
	/**
	 * Pushes the same state without the pet-count check.
	 */
	static public void Open(Goods g){
		XStat.x_stat.PushStat(3330);
	}
	

	/////////////////////////////////////////////////////////////////////////////////
	XAnima pani;
	M3DFast pm3f;
	int iW,iH;
	int iX,iY;				//绘制位置
	
	XButtonEx1[] btn_sel = null;
	
	public SelectPet(XAnima ani){
		pani = ani;
		pm3f = ani.pm3f;
		iW = 200;
		// The height grows with the pet count: three pets give 3*50+40 = 190.
		iH = MyPets.mp.iPetCount*50+40;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		int i;
		if(btn_sel == null){
			btn_sel = new XButtonEx1[MyPets.mp.iPetCount];
			for(i = 0;i < MyPets.mp.iPetCount;i ++){
				btn_sel[i] = new XButtonEx1(GmPlay.xani_ui3);
				btn_sel[i].InitButton("统一按钮4");
				// Each 40-pixel button sits 50 pixels below the previous one, starting 20 pixels
				// from the top.
				btn_sel[i].Move(iX+30,iY+20+i*50,140,40);
				btn_sel[i].iNameSize = 20;
				btn_sel[i].sName = MyPets.mp.pets[i].sName;
			}
		}
	}

	@Override
	public void Draw(){
		int i;
		//绘制背景
		DrawMode.ui3_DefineFrame(iX,iY,iW,iH);
		
		for(i = 0;i < MyPets.mp.iPetCount;i ++)
			btn_sel[i].Draw();
	}

	@Override
	public boolean ProcTouch(int msg,int x,int y){
		int i;
		for(i = 0;i < MyPets.mp.iPetCount;i ++){
			// The first button that accepts the touch consumes it, even if it is not checked.
			if(btn_sel[i].ProcTouch(msg,x,y)){
				if(btn_sel[i].bCheck()){
					PublicChat.AddPet(MyPets.mp.pets[i]);
					XStat.x_stat.PopStat(1);
				}
				return true;
			}
		}
		if(msg == 3 && !XDefine.bInRect(x,y,iX,iY,iW,iH))
			XStat.x_stat.PopStat(1);
		return false;
	}
}
