/*
 * A four-slot dialog for raising an item's upgrade level. Slot 0 holds the item, and ids 107, 106
 * and 108 go to slots 1, 2 and 3. Draw caps the count drawn and used from slot 1, then calls
 * Check, which works out iNeed and the success rate and sets bCanMake. Pressing the make button
 * sends the slot ids through s_UseSkill(6, ...), subtracts the used counts and clears the slots.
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

public class ImproveEquip extends BaseClass{

	boolean bCanMake;
	
	/**
	 * Units of id 107 that one upgrade uses. Check recomputes it, and Draw and ProcTouch use it
	 * through igsub[1].
	 */
	int iNeed;
	
	Goods lockgoods;
	
	XAnima pani;
	M3DFast pm3f;
	
	int iW,iH,iX,iY;
	
	XButton btn_close;
	
	XButton[] btn_goods;
	Goods[] gmake;
	int[] igsub;
	
	XButton btn_make;
	
	
	public ImproveEquip(XAnima ani)
	{
		pani=ani;
		pm3f=ani.pm3f;
		
		iW=750;
		iH=430;
		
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
		btn_goods[0].Move(iX+10+80,iY+100,60,60);
		btn_goods[1].Move(iX+10+80+140,iY+100,60,60);
		
		btn_goods[2].Move(iX+10+80,iY+200,60,60);
		btn_goods[3].Move(iX+10+80+140,iY+200,60,60);				

		btn_make=new XButton(GmPlay.xani_ui);
		btn_make.InitButton("统一中按钮2");
		btn_make.sName="强化";
		btn_make.Move(iX+270,iY+iH-40-40,70,40);
						

	}
	
	@Override
	public void Draw() {
		//画窗口背景
		DrawMode.Frame3_BK(iX, iY, iW, iH, "装备强化");
		
		btn_close.Draw();
		
		DrawMode.Frame2_MD(iX+10, iY+65, 360, iH-75);
		DrawMode.Frame2_MD(iX+380, iY+65, 360, iH-75);
		
		//画包裹
		GoodsDraw.Draw_Goods(iX+400,iY+150, MyGoods.mg.goods[2],gmake,igsub);
		
		// Draw runs this before Check, so it uses iNeed from the previous frame. Here igsub[1] is
		// set to iNeed and then capped at the stack size. ProcTouch subtracts igsub[1] from slot
		// 1.
		if(gmake[1]!=null )
		{
			//必须是需要的个数
			if(igsub[1]!=this.iNeed)
				igsub[1]=iNeed;
			
			if(igsub[1]>gmake[1].iCount)
				igsub[1]=gmake[1].iCount;
		}
		//画要强化物品和其它物品
		for(int i=0;i<4;i++)
		{
			btn_goods[i].Draw();	
			if(gmake[i]!=null)
			{
				GoodsDraw.Draw_OneGoods_ext(btn_goods[i].iX, btn_goods[i].iY, gmake[i], igsub[i]);
			}
		}
		
				
		DrawMode.Frame1_BR(iX+30,iY+280,320,iH-310);
		
		//核对各个物品
		String s=Check();
		
		//显示
		FormatString.fs.Format(s, 250, 20);
		FormatString.fs.Draw(iX+40,iY+290);
		
		if(bCanMake)
		{
			btn_make.Draw();
		}
		
		if (GoodsDraw.bShowDetail()) {
			GoodsDraw.Draw_Detail(null, -1, -1);
		}	
		
	}
	
	public String Check()
	{
		String s;
		int zz;
		
		this.iNeed=1;
		s="#c00ff00材料齐备，可以强化";
		this.bCanMake=false;
		//检查是否放了物品
		if(gmake[0]==null)
		{
			s="请先放入需要强化的装备";
			return s;
		}
		
		zz=GmPlay.de_goods.intValue(gmake[0].iTid, -1, 16);
		if(zz==-1)
		{
			s="数据异常6";
			return s;
		}
		
		//判断装备得等级和强化等级
		int k=gmake[0].iAtts[3]/10000;		//等级
		if(k>=9)
		{
			s="装备已经强化到顶层";
			return s;
		}
		
		// Field 9 divided by 10, plus the level, plus 1. For example, a field value of 35 at level
		// 2 gives 3+2+1=6 units.
		this.iNeed=GmPlay.de_goods.intValue(gmake[0].iTid, 0, 9)/10+k+1;
		
		if(gmake[1]==null)
		{
			s="请放入强化符"+iNeed+"张";
			return s;
		}
		else
		{
			if(gmake[1].iCount<iNeed)
			{
				s="强化符数量不足，需要"+iNeed+"张";
				return s;
			}
		}
		
		//成功率最多100%
		k=115-15*k;
		if(gmake[3]!=null)
		{
			k+=20;
		}
		if(k>100)
			k=100;
		s+="#e强化成功率"+k+"%";
		
		//添加失败处理描述
		if(this.gmake[2]==null && k<100)
		{
			s+="#e#cff0000失败装备会损毁#e幸运符提高成功率#e替身人偶保证装备不损毁";
		}
		
		bCanMake=true;
		return s;
	}
	
	@Override
	
	public boolean ProcTouch(int msg, int x, int y) {
		if(bCanMake && btn_make.ProcTouch(msg, x, y))
		{
			if(btn_make.bCheck())
			{
				
				//通知服务器，强化
				int ids[];
				ids=new int[8];
				for(int i=0;i<8;i++)
				{
					if(gmake[i]!=null)
					{
						ids[i]=gmake[i].iGid;
						// Each placed item loses the count used, is marked gone when none is left,
						// and its slot is emptied.
						if(gmake[i].iCount>igsub[i])
							gmake[i].iCount-=igsub[i];
						else
							gmake[i].iGid=-1;
						gmake[i]=null;
					}
				}
				// Only the first six ids are sent.
				GmProtocol.pt.s_UseSkill(6, ids[0], ids[1], ids[2], ids[3], ids[4], ids[5]);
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
		
		
		lockgoods=GoodsDraw.Lock_Goods(x, y, iX+400, iY+150, MyGoods.mg.goods[2],msg);
		
		if(msg==3 && lockgoods!=null && GoodsDraw.bCanProc())
		{
			//是否可以加入工作区
			int zz=GmPlay.de_goods.intValue(lockgoods.iTid, 0, 16);
			// The item goes to slot 0. Ids 107, 106 and 108 replace whatever is in slots 1, 2 and
			// 3; other items are ignored.
			if(zz!=-1)
				gmake[0]=lockgoods;
			else
			{
				if(lockgoods.iTid==107)
					gmake[1]=lockgoods;
				if(lockgoods.iTid==106)
					gmake[2]=lockgoods;
				if(lockgoods.iTid==108)
					gmake[3]=lockgoods;
			}
			lockgoods=null;
		}
		
		for(int i=0;i<4;i++)
		{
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
