/*
 * Shows a centered panel with the goods list MyGoods.mg.goods[2] and enables the button only while
 * the tapped item has iTid 154, 155 or 156. Open pushes state 3100 and then sets lpet on the
 * instance that push made current, so lpet must be set before Draw runs, because Draw reads its
 * name and type. Pressing the button passes lpet.iPid and the item's iGid to
 * GmProtocol.pt.s_LearnPetSkill and pops the panel, and on msg 3 a touch outside the panel also
 * pops it.
 */
package melvitra.mgm.gameing.me.pet;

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

public class LearnPetSkill extends BaseClass
{
	public Pets lpet;
	XAnima pani;
	M3DFast pm3f;
	int iW,iH;
	int iX,iY;
	XButton btn_learn;
	Goods lockgoods;

	public static void Open(Pets p)
	{
		XStat.x_stat.PushStat(3100);
		((LearnPetSkill)XStat.x_stat.LastStat(0)).lpet=p;
	}

	public LearnPetSkill(XAnima ani)
	{
		pani=ani;
		pm3f=ani.pm3f;

		iW=355;
		iH=350;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;


        btn_learn=new XButton(GmPlay.xani_ui);
		btn_learn.InitButton("统一中按钮2");
		btn_learn.sName="学习";
		// With the 355 by 350 panel this places the button at iX+265, iY+290, leaving a 20-pixel
		// margin inside the bottom-right corner.
		btn_learn.Move(iX+iW-70-20,iY+iH-40-20,70,40);

		lockgoods=null;
	}

	public void Draw()
	{
		DrawMode.Frame2_MD(iX,iY,iW,iH);

		GoodsDraw.Draw_Goods(iX+20,iY+20,MyGoods.mg.goods[2],null,null);
		M3DFast.xm3f.DrawTextEx(iX+20,iY+iH-40-20,"宠物:"+lpet.sName+"("+GmPlay.de_pet.strValue(lpet.iTid,0,1)+")",-16777216,20,101,1,1,0,0,0);
		if(lockgoods!=null)
		{
			GoodsDraw.Draw_Rect(iX+20,iY+20,MyGoods.mg.goods[2],lockgoods,1);
			// goods types 154-156 are pet skill books
			if(lockgoods.iTid==154||lockgoods.iTid==155||lockgoods.iTid==156)
			{
				M3DFast.xm3f.DrawTextEx(iX+20,iY+iH-40,"学习:"+GmPlay.de_skill.strValue(lockgoods.iAtts[0],0,6),-16777216,20,101,1,1,0,0,0);
				btn_learn.Draw();
			}
			else
			{
				M3DFast.xm3f.DrawTextEx(iX+20,iY+iH-40,"选择宠物技能书",-16777216,20,101,1,1,0,0,0);
			}
		}
		else
		{
			M3DFast.xm3f.DrawTextEx(iX+20,iY+iH-40,"选择宠物技能书",-16777216,20,101,1,1,0,0,0);
		}

		if(GoodsDraw.bShowDetail())
		GoodsDraw.Draw_Detail(null,-1,-1);
	}

	public boolean ProcTouch(int msg,int x,int y)
	{
		// The button is tested only while such an item is selected, and a touch it takes returns
		// true so the goods grid never sees it.
		if(lockgoods!=null && (lockgoods.iTid==154||lockgoods.iTid==155||lockgoods.iTid==156)
		&& btn_learn.ProcTouch(msg,x,y))
		{
			if(btn_learn.bCheck())
			{
				GmProtocol.pt.s_LearnPetSkill(lpet.iPid,lockgoods.iGid);
				XStat.x_stat.PopStat(1);
			}

			return true;
		}

		// Every other touch re-runs the selection and replaces lockgoods with the result, which
		// Draw checks for null.
		lockgoods=GoodsDraw.Lock_Goods(x,y,iX+20,iY+20,MyGoods.mg.goods[2],msg);

		GoodsDraw.NoMove();

		if(msg==3)
		{
			if(!XDefine.bInRect(x,y,iX,iY,iW,iH))
				XStat.x_stat.PopStat(1);
		}

		return false;
	}
}
