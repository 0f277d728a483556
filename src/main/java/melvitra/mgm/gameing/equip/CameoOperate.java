/*
 * A two-slot dialog for combining two matching gems or setting a gem into a piece of equipment,
 * fed from the bag in MyGoods.mg.goods[2]. ProcTouch moves tapped bag items into gmake[0] and
 * gmake[1] and clears a slot when its button is tapped. Draw calls Check on every frame; Check
 * validates the slots, sets iCanMake and returns the status text shown in the lower frame.
 * Pressing the make button sends the slot items' ids to the server through s_UseSkill(5, ...),
 * lowers the local counts and empties the slots.
 */
package melvitra.mgm.gameing.equip;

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

public class CameoOperate extends BaseClass{

	/**
	 * Set by Check on each Draw: 0 hides the make button, 1 labels it for combining, 2 for setting
	 * a gem, 3 for the item with id 229. ProcTouch reads the value left by the last frame.
	 */
	int iCanMake;
	
	Goods lockgoods;
	
	XAnima pani;
	M3DFast pm3f;
	
	int iW,iH,iX,iY;
	XButton btn_close;
	/**
	 * Eight entries are built, but this dialog positions, draws and fills only slots 0 and 1.
	 */
	XButton[] btn_goods;
	Goods[] gmake;
	int[] igsub;
	XButton btn_make;
	
	public CameoOperate(XAnima ani)
	{
		pani=ani;
		pm3f=ani.pm3f;
		
		iW=750;
		iH=430;
		
		// Centres the panel, e.g. a 1280 by 720 screen gives iX=(1280-750)/2=265 and
		// iY=(720-430)/2=145.
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		btn_close=new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+iW-60-5,iY,60,60);
													
		btn_goods=new XButton[8];
		gmake=new Goods[8];
		igsub=new int[8];
		for(int i=0;i<8;i++)
		{
			btn_goods[i]=new XButton(GmPlay.xani_ui);
			btn_goods[i].InitButton("物品格");
			gmake[i]=null;
			igsub[i]=1;
		}
		btn_goods[0].Move(iX+10+80,iY+120,60,60);
		btn_goods[1].Move(iX+10+80+140,iY+120,60,60);
		

		
		btn_make=new XButton(GmPlay.xani_ui);
		btn_make.InitButton("统一中按钮2");
		btn_make.sName="制造";
		btn_make.Move(iX+260,iY+iH-50-40,70,40);
						

		
	}
	
	@Override
	public void Draw() {
		DrawMode.Frame3_BK(iX, iY, iW, iH, "宝石合成/宝石镶嵌");
		
		btn_close.Draw();
		
		DrawMode.Frame2_MD(iX+10, iY+65, 360, iH-75);
		DrawMode.Frame2_MD(iX+380, iY+65, 360, iH-75);
		
		//画包裹
		GoodsDraw.Draw_Goods(iX+400,iY+150, MyGoods.mg.goods[2],gmake,igsub);
		
		for(int i=0;i<2;i++)
		{
			btn_goods[i].Draw();	
			if(gmake[i]!=null)
				GoodsDraw.Draw_OneGoods_ext(btn_goods[i].iX, btn_goods[i].iY, gmake[i], 1);
		}
		
		DrawMode.Frame1_BR(iX+30,iY+300,320,iH-330);
		
		//核对各个物品
		String s=Check();
		
		//显示
		FormatString.fs.Format(s, 300, 20);
		FormatString.fs.Draw(iX+40,iY+310);
		
		if(iCanMake==1)
		{
			btn_make.sName="合成";
			btn_make.Draw();
		}
		else if(iCanMake==2)
		{
			btn_make.sName="镶嵌";
			btn_make.Draw();
		}else if(iCanMake==3)
		{
			btn_make.sName="使用";
			btn_make.Draw();
		}
		
		//物品详细信息
		if (GoodsDraw.bShowDetail()) {
			GoodsDraw.Draw_Detail(null, -1, -1);
		}			
	}
	
	/**
	 * Checks run in order and the first failure returns its message with iCanMake left at 0.
	 */
	public String Check()
	{
		String s;
		this.iCanMake=0;
		
		//合成数据
		int zz;
		
		//检查是否放了物品
		if(gmake[0]==null)
		{
			s="请先放入镶嵌的装备或合成的宝石";
			return s;
		}
		
		int m,n;
		
		//A.放入宝石合成
		
		//放入宝石或装备
		zz=GmPlay.de_goods.intValue(gmake[0].iTid,-1,16);
		if(zz==-1)
		{
			//放入的是宝石
			if(gmake[1]==null)
				return "请先放入同类型同等级的宝石进行合成";
			
			if(gmake[1].iTid!=gmake[0].iTid)
				return "宝石类型不同，不能合成";
			
			if(gmake[1].iAtts[0]!=gmake[0].iAtts[0])
				return "宝石等级不同，不能合成";
			
			this.iCanMake=1;
			return "#c00ff00宝石齐备，可以合成";		
		}
		
		//放入的是装备，核对第二个物品
		
		if (gmake[1] != null) {
			// Id 229 in slot 1 is accepted before the per-type gem rules are applied.
			if(gmake[1].iTid == 229)
			{
				iCanMake = 3;
				return "碎石锤可以除去装备上的宝石";
			}
			
		}
		
		
		// Each case lists the gem ids (101 to 105) that this item type may take.
		switch(zz)
		{
		case 0:
			if(gmake[1]==null)
				return "放入红宝石或月光石进行镶嵌";
			if(gmake[1].iTid==101 || gmake[1].iTid==102)
				;
			else
				return "只能镶嵌红宝石或月光石";
			break;
		case 1:
			if(gmake[1]==null)
				return "放入碧玺石进行镶嵌";
			if(gmake[1].iTid==105)
				;
			else
				return "只能镶嵌碧玺石";
			break;
		case 2:
			if(gmake[1]==null)
				return "放入红宝石进行镶嵌";
			if(gmake[1].iTid==101)
				;
			else
				return "只能镶嵌红宝石";
			break;
			
		case 3:
			if(gmake[1]==null)
				return "放入紫鸦石或月光石进行镶嵌";
			if(gmake[1].iTid==103  || gmake[1].iTid==102)
				;
			else
				return "只能镶嵌紫鸦石或月光石";
			break;
		case 4:
			if(gmake[1]==null)
				return "放入紫鸦石或墨晶石进行镶嵌";
			if(gmake[1].iTid==103  || gmake[1].iTid==104)
				;
			else
				return "只能镶嵌紫鸦石或墨晶石";
			break;
		case 5:
			if(gmake[1]==null)
				return "放入墨晶石或碧玺石进行镶嵌";
			if(gmake[1].iTid==104  || gmake[1].iTid==105)
				;
			else
				return "只能镶嵌墨晶石或碧玺石";
			break;
		default:
			return "数据错误3";
		}
		
		
		//必须是对应的宝石
		
		//判断宝石层数
		m=gmake[0].iAtts[2]/10000;
		n=gmake[0].iAtts[2]%10000;
		zz=1;
		if(m!=0 )
			zz+=m%1000;
		if(n!=0 )
			zz+=n%1000;
		
		
		if(gmake[1].iAtts[0]!=zz)
		{
			s="必须镶嵌"+zz+"级宝石";
			return s;
		}
			
		
		//判断宝石是否可以镶嵌
		if(m !=0 && (m/1000)==(gmake[1].iTid-101))
		{
			this.iCanMake=2;
			return "#c00ff00宝石齐备，可以镶嵌";
		}
		
		if(n !=0 && (n/1000)==(gmake[1].iTid-101))
		{
			this.iCanMake=2;
			return "#c00ff00宝石齐备，可以镶嵌";
		}
		
		//最终判断是否装备上的镶嵌超过了二种
		if(m!=0 && n!=0)
			return "已经镶嵌两种不同类型宝石";
		
		this.iCanMake=2;
		return "#c00ff00宝石齐备，可以镶嵌";

	}

	
	@Override
	
	public boolean ProcTouch(int msg, int x, int y) {
		// This branch does not return, so the same touch still reaches the close button and the
		// bag below.
		if(iCanMake>0 && btn_make.ProcTouch(msg, x, y))
		{
			if(btn_make.bCheck())
			{
				//通知服务器，制造
				int ids[];
				ids=new int[8];
				for(int i=0;i<8;i++)
				{
					if(gmake[i]!=null)
					{
						ids[i]=gmake[i].iGid;
						// When field 28 is above 1, the item counts as a stack: one unit is used
						// and iGid becomes -1 once the count reaches zero. Any other item is
						// marked used at once.
						if(GmPlay.de_goods.intValue(gmake[i].iTid, 0, 28)>1)
						{
							gmake[i].iCount--;
							if(gmake[i].iCount<=0)
								gmake[i].iGid=-1;
						}
						else
							gmake[i].iGid=-1;
						
						gmake[i]=null;
					}
				}
				// Only the first six ids are sent.
				GmProtocol.pt.s_UseSkill(5, ids[0], ids[1], ids[2], ids[3], ids[4], ids[5]);
			}
		}
		
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		
		// Runs on every touch. Only msg 3 with bCanProc set places the item in a slot.
		lockgoods=GoodsDraw.Lock_Goods(x, y, iX+400, iY+150, MyGoods.mg.goods[2],msg);
		
		if(msg==3 && lockgoods!=null && GoodsDraw.bCanProc())
		{
			//是否可以加入工作区
			int zz=GmPlay.de_goods.intValue(lockgoods.iTid, 0, 16);
			// An item with a field-16 value replaces slot 0. A gem fills slot 0 if it is empty,
			// otherwise slot 1 if that is empty and holds a different object. Id 229 always
			// overwrites slot 1.
			if(zz!=-1)
				gmake[0]=lockgoods;
			else
			{
				if(lockgoods.iTid>=101 && lockgoods.iTid<=105)
				{
					if(gmake[0]==null)
						gmake[0]=lockgoods;
					else
					{
						if(gmake[1]==null && gmake[0]!=lockgoods)
							gmake[1]=lockgoods;
					}
				}	
				if (lockgoods.iTid == 229) {
					gmake[1] = lockgoods;
				}
			}
			lockgoods=null;
		}
		
		for(int i=0;i<2;i++)
		{
			// Tapping a filled slot empties it; the item stays in the bag.
			if(btn_goods[i].ProcTouch(msg, x, y))
			{
				if(btn_goods[i].bCheck())
				{
					//卸载此物品
					gmake[i]=null;	
				}
			}
		}
		
		return false;
	}

}
