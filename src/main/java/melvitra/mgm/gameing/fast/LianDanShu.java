/*
 * Runs an alchemy panel where the player places a recipe in slot 0 and herbs in slots 2 to 5,
 * taken from the inventory grid MyGoods.mg.goods[2]. Draw calls Check on every frame; Check
 * matches the recipe's required herbs against the placed ones and sets bCanMake. ProcTouch offers
 * the make button only while bCanMake is true. Making sends the slot item ids to the server
 * through s_UseSkill and updates the counts and ids of the placed Goods objects directly.
 */
package melvitra.mgm.gameing.fast;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class LianDanShu extends BaseClass{
	XAnima pani;
	M3DFast pm3f;
	
	int iW,iH,iX,iY;
	
	XButton[] btn_goods;
	/**
	 * Slots hold the inventory Goods objects themselves, so the count and id changes made on
	 * making apply to those objects.
	 */
	Goods[] gmake;
	int[] igsub;
	Goods lockgoods;
	XButton btn_make;
	
	boolean bCanMake;
	XButton btn_close;
	
	public LianDanShu(XAnima ani){
		pani=ani;
		pm3f=pani.pm3f;
		
		iW=750;
		iH=430;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		btn_goods=new XButton[8];
		gmake=new Goods[8];
		igsub=new int[8];
		
		for(int i=0;i<8;i++){
			btn_goods[i]=new XButton(GmPlay.xani_ui);
			btn_goods[i].InitButton("物品格");
			gmake[i]=null;
			igsub[i]=1;
		}
		btn_goods[0].Move(iX+10+180-30,iY+150-40,60,60);
		btn_goods[1].Move(iX+10+180-30,iY+150+40,60,60);
		
		btn_goods[2].Move(iX+10+180-30-80,iY+90,60,60);
		btn_goods[3].Move(iX+10+180-30+80,iY+90,60,60);
		
		btn_goods[4].Move(iX+10+180-30-80,iY+210,60,60);
		btn_goods[5].Move(iX+10+180-30+80,iY+210,60,60);
		
		btn_make=new XButton(GmPlay.xani_ui);
		btn_make.InitButton("统一中按钮2");
		btn_make.sName="炼药";
		btn_make.Move(iX+260,iY+iH-50-40,70,40);
		
		btn_close=new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+iW-60-5,iY+0,60,60);
	}
	
	@Override
	public void Draw(){
		DrawMode.Frame3_BK(iX, iY, iW, iH, "炼丹");
		btn_close.Draw();
		
		DrawMode.Frame2_MD(iX+10,iY+65,720/2,iH-75);
		DrawMode.Frame2_MD(iX+380,iY+65,720/2,iH-75);
		
		GoodsDraw.Draw_Goods(iX+400,iY+150,MyGoods.mg.goods[2],gmake,igsub);
		if(lockgoods!=null){
			GoodsDraw.Draw_Rect(iX+400,iY+150,MyGoods.mg.goods[2],lockgoods,0);
		}
		
		for(int i=0;i<6;i++){
			btn_goods[i].Draw();
			if(gmake[i]!=null){
				GoodsDraw.Draw_OneGoods_ext(btn_goods[i].iX, btn_goods[i].iY, gmake[i], 1);
				
			}
		}
		DrawMode.Frame1_BR(iX+30,iY+300,320,iH-330);
		// Check runs on each frame, so the bCanMake tested in ProcTouch reflects the slots as they
		// were at the last draw.
		String s=Check();
		FormatString.fs.Format(s, 300,20);
		FormatString.fs.Draw(iX+40,iY+310);
		if(bCanMake){
			btn_make.Draw();
		}
		
		if(GoodsDraw.bShowDetail()){
			GoodsDraw.Draw_Detail(null,-1,-1);
		}
	}
	String Check(){
		int m=0;
		int[] flag=new int[10];
		String ret="";
		bCanMake=false;
		if(gmake[0]==null){
			return "请先放入丹方";
		}
		//丹方所需草药与已放入草药逐一匹配
		for(int i=3;i<3+4;i++){
			int j;
			j=gmake[0].iAtts[i];
			if(j<=0){
				break;
			}
			int k;
			for(k=2;k<2+4;k++){
				if(gmake[k]!=null){
					if(gmake[k].iTid==j &&
							flag[k]==0){
						flag[k]=1;
						break;
					}
				}
			}
			if(k==2+4){
				m++;
				ret+="需要放入草药："+GmPlay.de_goods.strValue(j, -1, 4)+"#e";
			}
		}
		if(m>0){
			return ret;
		}
		// When the recipe's first attribute is 1, a success-rate note is appended after the ready
		// message.
		if(gmake[0].iAtts[0]==1){
			ret="#e炼药成功率60%";
		}
		bCanMake=true;
		ret="#c00ff00材料齐备"+ret;
		return ret;
	}
	@Override
	public boolean ProcTouch(int msg,int x,int y){
		if(bCanMake){
			if(btn_make.ProcTouch(msg, x, y)){
				if(btn_make.bCheck()){
					int ids[]=new int[8];
					for(int i=0;i<8;i++){
						if(gmake[i]!=null){
							ids[i]=gmake[i].iGid;
							// Items whose goods-table value 28 is above 1 lose one from the count
							// and get iGid -1 only when the count reaches zero; other items get
							// iGid -1 at once. Each used slot is then emptied.
							if(GmPlay.de_goods.intValue(gmake[i].iTid, 0, 28)>1){
								gmake[i].iCount--;
								if(gmake[i].iCount<=0){
									gmake[i].iGid=-1;
								}
							}else{
								gmake[i].iGid=-1;
							}
							gmake[i]=null;
						}
					}
					GmProtocol.pt.s_UseSkill(8, ids[0],ids[1],ids[2],ids[3],ids[4],ids[5]);
				}
			}
		}
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()){
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		lockgoods=GoodsDraw.Lock_Goods(x, y,iX+400,iY+150,MyGoods.mg.goods[2],msg);
		// On touch message 3, a selected item with tid 195 fills the recipe slot. An item whose
		// goods-table value 27 is not -1 goes into the first empty herb slot, and it is ignored
		// when all four herb slots are full.
		if(msg==3 && lockgoods!=null && GoodsDraw.bCanProc()){
			if(lockgoods.iTid==195){
				gmake[0]=lockgoods;
			}
			if(GmPlay.de_goods.intValue(lockgoods.iTid, -1, 27)!=-1){
				//塞入草药
				for(int i=2;i<2+4;i++){
					if(gmake[i]==null){
						gmake[i]=lockgoods;
						break;
					}
				}
			}
			lockgoods=null;
		}
		// A completed press on any of slots 0 to 5 empties that slot.
		for(int i=0;i<2+4;i++){
			if(btn_goods[i].ProcTouch(msg, x, y)){
				if(btn_goods[i].bCheck()){
					gmake[i]=null;
				}
			}
		}
		return false;
	}
}
