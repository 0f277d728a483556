/*
 * Equipment-crafting panel: the player moves items from the bag grid on the right into six slots
 * on the left, Check validates the combination, and the make button sends the slot contents to the
 * server. Slot 0 takes the blueprint (tid 97), slot 1 a craft skill item (tid 98, 99 or 100), slot
 * 2 a charm (tid 108) and slots 3 to 5 the materials. Draw calls Check every frame, so bCanMake,
 * which gates both drawing and pressing the make button in ProcTouch, reflects the slot state as
 * of the last drawn frame.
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

public class MakeEquip extends BaseClass
{
	XAnima pani;
	M3DFast pm3f;
	int iW,iH;
	int iX,iY;
	/**
	 * Written only by Check; it stays false until a frame has been drawn with a complete recipe.
	 */
	boolean bCanMake;
	Goods lockgoods;
	//按钮
	XButton btn_close;
	XButton[] btn_goods;
	Goods[] gmake;   //制造物品，0图纸，2幸运符
	int[] igsub;
	XButton btn_make;
	//构造方法
	public MakeEquip(XAnima ani)
	{
		pani = ani;
		pm3f = ani.pm3f;
		iW = 750;
		iH = 430;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+iW-60-5,iY,60,60);
		//按钮
		btn_goods = new XButton[8];
		gmake = new Goods[8];
		igsub = new int[8];
		for(int i=0;i<8;i++)
		{
			btn_goods[i] = new XButton(GmPlay.xani_ui);
			btn_goods[i].InitButton("物品格");
			gmake[i] = null;
			igsub[i] = 1;
		}
		// Only slots 0 to 5 get positions, as two rows of three spaced 105 pixels apart:
		// blueprint, skill and charm on top, the three materials below.
		btn_goods[0].Move(iX+10+45,iY+100,60,60);
		btn_goods[1].Move(iX+10+45+105,iY+100,60,60);
		btn_goods[2].Move(iX+10+45+105+105,iY+100,60,60);
		btn_goods[3].Move(iX+10+45,iY+200,60,60);
		btn_goods[4].Move(iX+10+45+105,iY+200,60,60);
		btn_goods[5].Move(iX+10+45+105+105,iY+200,60,60);
		btn_make = new XButton(GmPlay.xani_ui);
		btn_make.InitButton("统一中按钮2");
		btn_make.sName = "制造";
		btn_make.Move(iX+260,iY+iH-50-40,70,40);
	}
	public void Draw()
	{
		int i;
		//背景
		DrawMode.Frame3_BK(iX,iY,iW,iH,"装备制造");
		btn_close.Draw();
		DrawMode.Frame2_MD(iX+10,iY+65,360,iH-75);
		DrawMode.Frame2_MD(iX+380,iY+65,360,iH-75);
		//背包物品
		GoodsDraw.Draw_Goods(iX+400,iY+150,MyGoods.mg.goods[2],gmake,igsub);
		//大按扭
		for(i=0;i<6;i++)
		{
			btn_goods[i].Draw();
			if(gmake[i]!=null)
				GoodsDraw.Draw_OneGoods_ext(btn_goods[i].iX,btn_goods[i].iY,gmake[i],1);
		}
		//消息
		DrawMode.Frame1_BR(iX+30,iY+300,320,iH-330);
		String s = Check();
		FormatString.fs.Format(s,300,20);
		FormatString.fs.Draw(iX+40,iY+310);
		//按钮
		if(bCanMake)
			btn_make.Draw();
		if(GoodsDraw.bShowDetail())
		{
			GoodsDraw.Draw_Detail(null,-1,-1);
		}
	}
	public String Check()
	{
		String ret = "";
		int i,j,k;
		int type;
		int lev;
		int m;
		bCanMake = false;
		if(gmake[0]==null)
		{
			ret = "请先放入装备制造图纸";
			return ret;
		}
		// The blueprint's first attribute is a goods id whose table fields 16 and 9 give the craft
		// type and the required skill level; -1 from either means the entry is missing.
		type = GmPlay.de_goods.intValue(gmake[0].iAtts[0],-1,16);
		lev = GmPlay.de_goods.intValue(gmake[0].iAtts[0],-1,9);
		if(type==-1||lev==-1)
		{
			ret = "数据错误1";
			return ret;
		}
		// Each pair of types needs one specific skill item in slot 1, whose first attribute is its
		// level; e.g. a type 1 blueprint of level 40 needs tid 99 with iAtts[0] of at least 40.
		switch(type)
		{
		case 0:case 4:  //锻造
			if(gmake[1]==null||gmake[1].iTid!=98)
			{
				ret = "需要放入锻造手艺";
				return ret;
			}
			if(gmake[1].iAtts[0]<lev)
			{
				ret = "锻造手艺等级不够";
				return ret;
			}
			break;
		case 1:case 2: //冶金
			if(gmake[1]==null||gmake[1].iTid!=99)
			{
				ret = "需要放入冶金手艺";
				return ret;
			}
			if(gmake[1].iAtts[0]<lev)
			{
				ret = "冶金手艺等级不够";
				return ret;
			}
			break;
		case 3:case 5: //裁剪
			if(gmake[1]==null||gmake[1].iTid!=100)
			{
				ret = "需要放入剪裁手艺";
				return ret;
			}
			if(gmake[1].iAtts[0]<lev)
			{
				ret = "剪裁手艺等级不够";
				return ret;
			}
			break;
		default:
			ret = "数据错误2";
			return ret;
		}
		m=0;
		// Blueprint attributes 1 to 3 list required material tids and end at the first value of 0
		// or less; each must match an item in slots 3 to 5, and every missing one appends a line,
		// so all shortfalls are shown together. E.g. attributes {x,5,7,0} check tids 5 and 7 only.
		for(i=1;i<=3;i++)
		{
			j = gmake[0].iAtts[i];
			if(j<=0)
				break;
			for(k=3;k<6;k++)
			{
				if(gmake[k]!=null&&gmake[k].iTid==j)
					break;
			}
			if(k>=6)
			{
				ret += "需要放入材料："+GmPlay.de_goods.strValue(j,-1,4)+"#e";
				m++;
			}
		}
		if(m>0)
			return ret;
		// The charm is optional: it changes only the message, never bCanMake.
		if(gmake[2]!=null)
			ret = "#e至少获得一项附加属性";
		else
			ret = "#e#cff0000放入幸运符可附加属性";
		bCanMake = true;
		ret = "#c00ff00材料齐备"+ret;
		return ret;
	}
	//消息响应
	public boolean ProcTouch(int msg,int x,int y)
	{
		int i;
		int[] arr;
		// Slotted items are consumed locally before sending: for stackable goods (field 28 above
		// 1) a count of 3 becomes 2 and keeps its gid, while a count of 1 drops to 0 and the gid
		// becomes -1; other goods get gid -1 at once. Gids are copied into arr first, so the
		// request still carries the real ids, and the cleared slots make the next Check disable
		// the button.
		if(bCanMake&&btn_make.ProcTouch(msg,x,y)&&btn_make.bCheck())
		{
			//请求制造
			arr = new int[8];
			for(i=0;i<8;i++)
			{
				if(gmake[i]!=null)
				{
					arr[i] = gmake[i].iGid;
					if(GmPlay.de_goods.intValue(gmake[i].iTid,0,28)>1)
					{
						gmake[i].iCount--;
						if(gmake[i].iCount<=0)
							gmake[i].iGid = -1;
					}
					else
						gmake[i].iGid = -1;
					gmake[i] = null;
				}
			}
			// Only the first six slot gids go into the request.
			GmProtocol.pt.s_UseSkill(4,arr[0],arr[1],arr[2],arr[3],arr[4],arr[5]);
		}
		if(btn_close.ProcTouch(msg,x,y))
		{
			if(btn_close.bCheck())
				XStat.x_stat.PopStat(1);
			return true;
		}
		// Every touch reaches Lock_Goods so the bag grid can follow the selection; slots are
		// filled only on msg 3 when GoodsDraw allows processing.
		lockgoods = GoodsDraw.Lock_Goods(x,y,iX+400,iY+150,MyGoods.mg.goods[2],msg);
		if(msg==3&&lockgoods!=null&&GoodsDraw.bCanProc())
		{
			//匹配
			if(lockgoods.iTid==97)
				gmake[0] = lockgoods;
			if(lockgoods.iTid==98||lockgoods.iTid==99||lockgoods.iTid==100)
				gmake[1] = lockgoods;
			if(lockgoods.iTid==108)
				gmake[2] = lockgoods;
			// Anything whose table field 31 is set counts as a material and takes the first free
			// slot of 3 to 5; with all three full it is not placed. The tests are independent ifs,
			// so one item can match more than one slot rule.
			if(GmPlay.de_goods.intValue(lockgoods.iTid,-1,31)!=-1)
			{
				for(i=3;i<6;i++)
				{
					if(gmake[i]==null)
					{
						gmake[i] = lockgoods;
						break;
					}
				}
			}
			lockgoods = null;
		}
		// Tapping a slot empties it, whether or not it held anything.
		for(i=0;i<6;i++)
		{
			if(btn_goods[i].ProcTouch(msg,x,y)&&btn_goods[i].bCheck())
			{
				gmake[i] = null;
			}
		}
		return false;
	}
}
