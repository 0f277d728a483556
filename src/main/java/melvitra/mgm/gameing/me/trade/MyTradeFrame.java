/*
 * A two-sided trade window that reads and writes the shared MyTrade.mt state: the left half shows
 * the other party's goods, money and pets (dgs, dmoney, dps), and the right half lets the local
 * player fill goods slots, a money amount and pet slots (mgs, mgcount, mps). Draw paints both
 * halves, then overlays either a goods picker over MyGoods.mg.goods[2] or a pet picker over
 * MyPets.mp. ProcTouch only allows editing while mproc is 0. The ready button packs the offer into
 * ten ints, sends it with s_Trade(1, ...) and sets mproc to 1. Once both sides are ready, the
 * trade button sends s_Trade(2, ...) and sets mproc to 2.
 */
package melvitra.mgm.gameing.me.trade;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.fast.WatchOn;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.pet.MyPets;

public class MyTradeFrame extends BaseClass
{
	XAnima pani;
	M3DFast pm3f;
	/**
	 * Fixed at 540x360 in the constructor, and iX/iY centre that box on the GmConfig screen size.
	 */
	int iW,iH;
	int iX,iY;
	
	/**
	 * The buttons prefixed d show the other party's side and those prefixed m show the local
	 * player's side, matching the dgs/dps and mgs/mps arrays they display.
	 */
	XButton[] btn_dgoods;	//物品栏
	XButton[] btn_dpet;		//宠物栏
	XButton[] btn_mgoods;	//物品栏
	XButton[] btn_mgcount; 	//物品数量
	XButton[] btn_mpet;		//宠物栏
	XButton btn_ready;
	XButton btn_trade;
	XButton btn_close;
	
	/**
	 * While true, the goods picker is drawn and consumes every touch; iGoodsPoint is the slot it
	 * fills, and lockgoods is the item currently highlighted in it.
	 */
	boolean bSelectGoods;
	int iGoodsPoint;
	XButton btn_selgp;
	Goods lockgoods;
	int[] maxcount = {999,999,999};
	
	/**
	 * While true, the pet picker is modal; iPetPoint is the mps slot being filled, and iPetSelect
	 * is the highlighted row, or -1 for none.
	 */
	boolean bSelectPet;
	int iPetPoint;
	int iPetSelect;
	
	/**
	 * Index of the other party's goods whose detail popup is drawn, or -1; it is reset on every
	 * touch while dproc is 1.
	 */
	int iShowDGoodsPoint;
	XInput in_money;
	

	
	public MyTradeFrame(XAnima ani)
	{
		pani = ani;
		pm3f = pani.pm3f;
		iW = 540; iH = 360;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_dgoods = new XButton[3];
		btn_dpet = new XButton[3];
		btn_mgoods = new XButton[3];
		btn_mgcount = new XButton[3];
		btn_mpet = new XButton[3];
		
		for(int i = 0;i < 3;i++)
		{
			btn_dgoods[i] = new XButton(GmPlay.xani_ui);
			// Goods cells are 80 px apart and pet rows 45 px apart, so cell 2 sits at iX+180 and
			// pet row 2 at iY+290; the m variants add iW/2 (270) to land in the right half.
			btn_dgoods[i].Move(iX+20+i*80, iY+60, 60, 60);
			btn_dgoods[i].InitButton("物品格");
			
			btn_dpet[i] = new XButton(GmPlay.xani_ui);
			btn_dpet[i].Move(iX+80, iY+200+i*45, 130, 40);
			btn_dpet[i].InitButton("统一中按钮4");
			btn_dpet[i].sName = "";
			
			btn_mgoods[i] = new XButton(GmPlay.xani_ui);
			btn_mgoods[i].Move(iX+20+iW/2+i*80, iY+60, 60, 60);
			btn_mgoods[i].InitButton("物品格");
			
			btn_mgcount[i] = new XButton(GmPlay.xani_ui);
			btn_mgcount[i].Move(iX+20+iW/2+i*80-5, iY+20, 70, 40);
			btn_mgcount[i].InitButton("统一中按钮2");
			
			btn_mpet[i] = new XButton(GmPlay.xani_ui);
			btn_mpet[i].Move(iX+iW/2+80, iY+200+i*45, 130, 40);
			btn_mpet[i].InitButton("统一中按钮4");
			btn_mpet[i].sName = "";
		}
		btn_selgp = new XButton(GmPlay.xani_ui);
		btn_selgp.InitButton("统一中按钮2");
		btn_selgp.sName = "选择";
		btn_ready = new XButton(GmPlay.xani_ui);
		btn_ready.InitButton("统一中按钮2");
		// btn_ready and btn_trade share one rectangle; Draw shows ready only at mproc 0 and trade
		// only at mproc 1 with dproc >= 1, so they never appear together.
		btn_ready.Move(iX+iW/2+20, iY+iH-60, 70, 40);
		btn_ready.sName = "准备";
		btn_trade = new XButton(GmPlay.xani_ui);
		btn_trade.InitButton("统一中按钮2");
		btn_trade.Move(iX+iW/2+20, iY+iH-60, 70, 40);
		btn_trade.sName = "交易";
		
		bSelectGoods = false;
		lockgoods = null;
		
		iPetPoint = 0;
		iPetSelect = -1;
		
		iShowDGoodsPoint = -1;
		
		in_money = new XInput(GmPlay.xani_ui);
		in_money.sDetail = "0";
		in_money.bNumber = true;
		in_money.iTextSize = 20;
		// The money cap is read once here, so it reflects the player's money when the window was
		// built.
		in_money.iMaxNumber = GmMe.me.rbs.iMoney;
		
		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一中按钮2");
		// Places the close button in the bottom-right corner: iX+450, iY+300.
		btn_close.Move(iX+iW-70-20, iY+iH-40-20, 70, 40);
		btn_close.sName = "取消";
	}

	@Override
	public void Draw()
	{
		//交易双方名字
		DrawMode.Frame2_MD(iX,iY,iW/2,iH);
		DrawMode.Frame2_MD(iX+iW/2,iY,iW/2,iH);
		int offx = iX+20;
		int offy = iY+20;
		pm3f.DrawTextEx(offx, offy+10,
				MyTrade.mt.sDName+"("+MyTrade.mt.iDRid+")",
				0xff000000, 20,101,1.0f,1.0f,0,0,0);
		int i;
		for(i = 0;i < 3;i++)
		{
			btn_dgoods[i].Draw();
			// The other party's items stay hidden until dproc reaches 1, and empty slots are
			// marked by iGid <= 0 rather than null.
			if(MyTrade.mt.dproc >= 1 && MyTrade.mt.dgs[i].iGid > 0)
			{
				GoodsDraw.Draw_OneGoods(btn_dgoods[i].iX,btn_dgoods[i].iY,
						MyTrade.mt.dgs[i],null,null);
			}
		}
		if(MyTrade.mt.dproc == 0)
		{
			pm3f.DrawTextEx(offx,offy+140,"铜币:",0xff000000,
					20,101, 1.0f,1.0f,0,0,-2);
		}else
		{
			pm3f.DrawTextEx(offx,offy+140,"铜币:"+MyTrade.mt.dmoney,0xff000000,
					20,101, 1.0f,1.0f,0,0,-2);
		}
		for(i = 0;i < 2;i++)
		{
			pm3f.DrawTextEx(offx, offy+190+i*45, "宠物"+(i+1), 0xff000000, 
					20,101, 1.0f,1.0f,0,0,0);
			if(MyTrade.mt.dproc >= 1)
			{
				if(MyTrade.mt.dps[i].iPid > 0)
				{
					btn_dpet[i].sName = MyTrade.mt.dps[i].sName;
				}else
					btn_dpet[i].sName = ""; 
				btn_dpet[i].Draw();
			}
		}
		if(MyTrade.mt.dproc == 0)
		{
			pm3f.DrawTextEx(iX+iW/4,iY+iH-50, "未准备", 0xffff0000, 
					20,101, 1.0f,1.0f,0,-2,0);
		}else if(MyTrade.mt.dproc == 1)
		{
			pm3f.DrawTextEx(iX+iW/4,iY+iH-50, "已准备", 0xff00ff00, 
					20,101, 1.0f,1.0f,0,-2,0);
		}
		
		offx = iX+iW/2+20;
		offy = iY+20;
		for(i = 0;i < 3;i++)
		{
			btn_mgoods[i].Draw();
			if(MyTrade.mt.mgs[i] != null)
			{
				GoodsDraw.Draw_OneGoods_ext(btn_mgoods[i].iX, 
						btn_mgoods[i].iY,MyTrade.mt.mgs[i],MyTrade.mt.mgcount[i]);
				// The count button only appears when the goods table's value for this type exceeds
				// 1; the same test gates count taps in ProcTouch.
				int j = GmPlay.de_goods.intValue(MyTrade.mt.mgs[i].iTid,
						0,28);
				if(j > 1)
				{
					btn_mgcount[i].sName = ""+MyTrade.mt.mgcount[i];
					btn_mgcount[i].Draw();
				}
			}
		}
		pm3f.DrawTextEx(offx,offy+140,"铜币:",0xff000000,
				20,101, 1.0f,1.0f,0,0,-2);
		// The input is repositioned every frame, because its placement depends on offx, which is
		// computed here.
		in_money.Move(offx+60,offy+140-25,155,50);
		DrawMode.DrawTextFrame1(in_money.iX, in_money.iY,
				in_money.iW);
		in_money.DrawText();
		for(i = 0;i < 2;i++)
		{
			pm3f.DrawTextEx(offx, offy+190+i*45, "宠物"+(i+1), 0xff000000, 
					20,101, 1.0f,1.0f,0,0,0);
			
			if(MyTrade.mt.mps[i] == null)
			{
				btn_mpet[i].sName = "";
			}else
			{
				btn_mpet[i].sName = MyTrade.mt.mps[i].sName;
			}
			btn_mpet[i].Draw();
		}
		// mproc 0 means not ready and shows the ready button, 1 means ready, and 2 means waiting
		// for the other side to confirm.
		if(MyTrade.mt.mproc == 0)
		{
			pm3f.DrawTextEx(iX+iW/2+iW/4,iY+iH-50, "未准备", 0xffff0000, 
					20,101, 1.0f,1.0f,0,-2,0);
			btn_ready.Draw();
		}else if(MyTrade.mt.mproc == 1)
		{
			pm3f.DrawTextEx(iX+iW/2+iW/4,iY+iH-50, "已准备", 0xff00ff00, 
					20,101, 1.0f,1.0f,0,-2,0);
		}else if(MyTrade.mt.mproc == 2)
		{
			pm3f.DrawTextEx(iX+iW/2+20,iY+iH-50, "等待对方交易", 0xff00ff00, 
					20,101, 1.0f,1.0f,0,0,0);
		}
		
		if(MyTrade.mt.mproc == 1 && MyTrade.mt.dproc >= 1)
		{
			btn_trade.Draw();
		}
		btn_close.Draw();
		
		// Detail popups are drawn after both panels so they overlay them.
		for(i = 0;i < 3;i++)
		{
			if(MyTrade.mt.dproc >= 1 && MyTrade.mt.dgs[i].iGid > 0
				&& iShowDGoodsPoint == i)
			{
				GoodsDraw.Draw_Detail(MyTrade.mt.dgs[i],
					btn_dgoods[i].iX,btn_dgoods[i].iY);
			}
		}		
		// The goods picker is 320x256, centred on screen, with a 20 px frame margin; ProcTouch
		// repeats these numbers for hit-testing, so both must change together.
		if(bSelectGoods)
		{
			int w = 320;
			int h = 256;
			offx = (GmConfig.SCRW-w)/2;
			offy = (GmConfig.SCRH-h)/2;
			
			DrawMode.Frame2_MD(offx-20, offy-20, w+40, h+40);
			GoodsDraw.Draw_Goods(offx, offy, MyGoods.mg.goods[2],
					MyTrade.mt.mgs,maxcount);
			GoodsDraw.Draw_Rect(offx,offy,MyGoods.mg.goods[2],
					lockgoods,1);
			if(lockgoods != null)
			{
				if(GoodsDraw.bShowDetail())
				{
					GoodsDraw.Draw_Detail(lockgoods,-1,-1);
				}
			}
		}
		
		if(bSelectPet)
		{
			int w = 120;
			// Each pet row is 20 px, plus 50 px for the select button; three pets give h = 110.
			int h = 20*MyPets.mp.iPetCount+50;
			offx = (GmConfig.SCRW-w)/2;
			offy = (GmConfig.SCRH-h)/2;
			
			DrawMode.Frame2_MD(offx-20, offy-20, w+40, h+40);
			
			for(i = 0;i < MyPets.mp.iPetCount;i++)
			{
				// Pets already placed in either trade slot are drawn grey, and the highlighted row
				// is drawn white on a black bar.
				if(iPetSelect != i)
				{
					int j;
					for(j = 0;j < 2;j++)
					{
						if(MyPets.mp.pets[i] == MyTrade.mt.mps[j])
							break;
					}
					if(j < 2)
					{
						pm3f.DrawTextEx(offx, offy+i*20,
								MyPets.mp.pets[i].sName,0xff808080,
								20,101,1.0f,1.0f,0,0,0);
					}else
						pm3f.DrawTextEx(offx, offy+i*20,
								MyPets.mp.pets[i].sName,0xff000000,
								20,101,1.0f,1.0f,0,0,0);
				}else
				{
					pm3f.FillRect_2D(offx, offy+i*20, offx+w, offy+i*20+20,0xff000000);
					pm3f.DrawTextEx(offx, offy+i*20,
							MyPets.mp.pets[i].sName,0xffffffff,
							20,101,1.0f,1.0f,0,0,0);
				}
			}
			btn_selgp.Move(offx+w-70, offy+h-40, 70, 40);
			btn_selgp.Draw();
			return;
		}
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		int i,j;
		
		if(MyTrade.mt.mproc == 0)
		{
			// The pet picker captures every touch while open. Select only commits a valid row, so
			// pressing it with nothing highlighted leaves the picker open.
			if(bSelectPet)
			{
				int w = 120;
				int h = 20*MyPets.mp.iPetCount+50;
				int offx = (GmConfig.SCRW-w)/2;
				int offy = (GmConfig.SCRH-h)/2;
				
				if(btn_selgp.ProcTouch(msg, x, y))
				{
					if(btn_selgp.bCheck())
					{
						if(iPetSelect >= 0 && iPetSelect < MyPets.mp.iPetCount)
						{
							bSelectPet = false;
							MyTrade.mt.mps[iPetPoint] = MyPets.mp.pets[iPetSelect];
						}
					}
					return true;
				}
				
				// The selection is recomputed from the row under the pointer on each touch, and a
				// pet already in an mps slot is rejected, so one pet cannot fill both slots.
				iPetSelect = -1;
				for(i = 0;i < MyPets.mp.iPetCount;i++)
				{
					if(XDefine.bInRect(x, y, offx, offy+i*20, w, 20) == true)
					{
						iPetSelect = i;
					}
				}
				if(iPetSelect != -1)
				{
					for(j = 0;j < 2;j++)
					{
						if(MyPets.mp.pets[iPetSelect] == MyTrade.mt.mps[j])
						{
							iPetSelect = -1;
							break;
						}
					}
				}
				// For msg 3, a point outside the frame including its 20 px margin closes the
				// picker without choosing.
				if(msg == 3)
				{
					offx = (GmConfig.SCRW-w)/2-20;
					offy = (GmConfig.SCRH-h)/2-20;
					w += 40;
					h += 40;
					
					if(XDefine.bInRect(x, y, offx, offy, w, h) == false)
					{
						bSelectPet = false;
					}
				}
				
				return true;
			}
			if(bSelectGoods)
			{
				int w = 320;
				int h = 256;
				int offx = (GmConfig.SCRW-w)/2;
				int offy = (GmConfig.SCRH-h)/2;
				
				lockgoods = GoodsDraw.Lock_Goods(x, y, offx, 
						offy, MyGoods.mg.goods[2], msg);
				if(lockgoods != null)
				{
					// An item already offered in another slot is rejected, which keeps the three
					// goods slots distinct.
					for(i = 0;i < 3;i++)
					{
						if(MyTrade.mt.mgs[i] == lockgoods)
						{
							lockgoods = null;
							return true;
						}
					}
					// When GoodsDraw allows the pick, the item goes into the chosen slot with a
					// starting count of 1 and the picker closes.
					if(GoodsDraw.bCanProc())
					{
						MyTrade.mt.mgs[iGoodsPoint] = lockgoods;
						MyTrade.mt.mgcount[iGoodsPoint] = 1;
						bSelectGoods = false;
						lockgoods = null;
						return true;
					}
				}
				if(msg == 3)
				{
					offx = (GmConfig.SCRW-w)/2-20;
					offy = (GmConfig.SCRH-h)/2-20;
					w += 40;
					h += 40;
					
					if(XDefine.bInRect(x, y, offx, offy, w, h) == false)
						bSelectGoods = false;
				}
				
				return true;
			}
			
			// Tapping an empty own slot opens the picker for it; tapping a filled one clears it.
			// The loop does not return, so the count buttons and later controls still see this
			// touch.
			for(i = 0;i < 3;i++)
			{
				if(btn_mgoods[i].ProcTouch(msg, x, y))
				{
					if(btn_mgoods[i].bCheck())
					{
						if(MyTrade.mt.mgs[i] == null)
						{
							iGoodsPoint = i;
							bSelectGoods = true;
							lockgoods = null;
						}else
							MyTrade.mt.mgs[i] = null;
					}
				}
				if(MyTrade.mt.mgs[i] != null)
				{
					j = GmPlay.de_goods.intValue(MyTrade.mt.mgs[i].iTid,
							0,28);
					if(j > 1)
					{
						if(btn_mgcount[i].ProcTouch(msg, x, y))
						{
							if(btn_mgcount[i].bCheck())
							{
								// Each tap cycles the count 1 → 10 → 100, clamped to the stack
								// size; a count equal to the full stack wraps to 1. With a stack
								// of 25: 1 → 10 → 25 → 1.
								if(MyTrade.mt.mgcount[i] == MyTrade.mt.mgs[i].iCount)
								{
									MyTrade.mt.mgcount[i] = 1;
								}else if(MyTrade.mt.mgcount[i] == 1)
								{
									MyTrade.mt.mgcount[i] = 10;
								}else if(MyTrade.mt.mgcount[i] == 10)
								{
									MyTrade.mt.mgcount[i] = 100;
								}else
									MyTrade.mt.mgcount[i] = 1;
								if(MyTrade.mt.mgcount[i] > MyTrade.mt.mgs[i].iCount)
									MyTrade.mt.mgcount[i] = MyTrade.mt.mgs[i].iCount;
							}
						}
					}
				}
			}
			in_money.ProcTouch(msg, x, y);
			for(i = 0;i < 2;i++)
			{
				if(btn_mpet[i].ProcTouch(msg, x, y))
				{
					if(btn_mpet[i].bCheck())
					{
						if(MyTrade.mt.mps[i] == null)
						{
							iPetPoint = i;
							iPetSelect = -1;
							bSelectPet = true;
						}else
							MyTrade.mt.mps[i] = null;
					}
					return true;
				}
			}
			if(btn_ready.ProcTouch(msg,x,y))
			{
				if(btn_ready.bCheck())
				{
					// Layout sent to the server: slots 0–5 hold gid/count pairs for the three
					// goods, 6–8 hold pet ids, and 9 holds the money; 0 marks any empty entry.
					int[] ready = new int[10];
					for(i = 0; i < 10; i++)
					{
						ready[i] = 0;
					}
					for(i = 0;i < 3;i++)
					{
						if(MyTrade.mt.mgs[i] == null)
						{
							ready[i*2+0] = 0;
						}else
						{
							ready[i*2+0] = MyTrade.mt.mgs[i].iGid;
							ready[i*2+1] = MyTrade.mt.mgcount[i];
						}
						if(MyTrade.mt.mps[i] == null)
						{
							ready[6+i] = 0;
						}else
							ready[6+i] = MyTrade.mt.mps[i].iPid;
					}
					// Money is only sent when it lies between 1 and the player's current money;
					// otherwise ready[9] stays 0.
					if(in_money.sDetail.length() > 0)
					{
						i = Integer.parseInt(in_money.sDetail);
						if(i > 0 && i <= GmMe.me.rbs.iMoney)
						{
							ready[9] = i;
						}
					}
					GmProtocol.pt.s_Trade(1, ready[0], ready[1],
							ready[2], ready[3], ready[4], ready[5],
							ready[6], ready[7], ready[8], ready[9]);
					
					// The ready state is set locally right after sending, without waiting for a
					// reply.
					MyTrade.mt.mproc = 1;
				}
				return true;
			}
		}
		// Once the other party is ready, tapping their goods opens its detail popup and tapping
		// their pet opens WatchOn's pet view.
		if(MyTrade.mt.dproc == 1)
		{
			iShowDGoodsPoint = -1;
			for(i = 0;i < 3;i++)
			{
				if(btn_dgoods[i].ProcTouch(msg, x, y))
				{
					if(btn_dgoods[i].bCheck())
					{
						if(MyTrade.mt.dgs[i].iGid > 0)
						{
							iShowDGoodsPoint = i;
						}
					}
					return true;
				}
			}
			for(i = 0;i < 2;i++)
			{
				if(btn_dpet[i].ProcTouch(msg, x, y))
				{
					if(btn_dpet[i].bCheck())
					{
						if(MyTrade.mt.dps[i].iPid > 0)
						{
							WatchOn.Init_Pet(MyTrade.mt.dps[i]);
						}
					}
					return true;
				}
			}
		}
		// The final confirmation is only accepted after the local side is ready (mproc 1) and the
		// other side has reached at least dproc 1.
		if(MyTrade.mt.mproc == 1 && MyTrade.mt.dproc >= 1)
		{
			if(btn_trade.ProcTouch(msg, x, y))
			{
				if(btn_trade.bCheck())
				{
					GmProtocol.pt.s_Trade(2, 0,0,0,0,0,0,0,0,0,0);
					MyTrade.mt.mproc = 2;
				}
				return true;
			}
		}
		// Cancel pops the trade state via XStat, and the method still falls through to return
		// false.
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
		}
		return false;
	}

}
