/*
 * Shows the login-gift and online-gift icons in the top bar and, when one is tapped, a panel to
 * claim that reward. SetStatByFlag reads the player's iFlag values to decide which icons appear
 * and sets bShow. Draw then lazily builds the buttons and reward goods, draws the icons and draws
 * any open panel. ProcTouch opens and closes panels and sends claim events to the server. Draw
 * must run before ProcTouch does anything, and iX/iY/iW/iH are shared: Draw overwrites them each
 * frame with the icon area, then with the panel area.
 */
package melvitra.mgm.gameing.help;

import config.GmConfig;
import config.XDefine;

import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;

public class LoginGift
{
	public static LoginGift lg=new LoginGift();

	/**
	 * bGift1/bGift2 decide which top-bar icon is shown; bGet1/bGet2 decide which claim panel is
	 * open.
	 */
	boolean bGift1,bGift2,bGet1,bGet2;
	int iX,iY,iW,iH;
	XButton btn_gift1=null,btn_gift2=null;
	/**
	 * Reward goods indexed as [day][slot], five days by five slots; Draw fills slots 0 to 2 of
	 * each day, and DrawGift1 skips any slot whose iGid is negative.
	 */
	Goods [][] gs=null;
	XButton [][] btn_gs=null;
	/**
	 * Row and column of the goods cell picked in the login panel, -1 for none; ProcTouch clears
	 * them on every touch, so the detail popup lasts only until the next touch.
	 */
	int iGPoint1=-1,iGPoint2=-1;
	XButtonEx1 btn_get=null;

	/**
	使标志位改变已有礼包
	*/
	public void SetStatByFlag()
	{
		// Clear every state first, so an icon or panel left open from an earlier call does not
		// survive a change in flags.
		bGift1=false;
		bGift2=false;
		bGet1=false;
		bGet2=false;
	
		//检查连续礼包
		if(GmMe.me.iFlag[35]<4)
		{
			bGift1=true;
		}
		else if(GmMe.me.iFlag[35]==4&&(GmMe.me.iFlag[36]&(1<<GmMe.me.iFlag[35]))==0)
		{
			bGift1=true;
		}
	
		//检查在线礼包
		if((GmMe.me.iFlag[24]&8)==0||(GmMe.me.iFlag[24]&16)==0||
		(GmMe.me.iFlag[24]&32)==0||(GmMe.me.iFlag[24]&64)==0||(GmMe.me.iFlag[24]&128)==0)
		{
			bGift2=true;
		}
		bShow=true;
	}
	

	/**
	绘制
	*/
	public static void DrawNum(int x,int y,int num)
	{
		// Draws only the tens and units digits, 10 pixels apart, so the value is expected to be in
		// 0 to 99.
		GmPlay.xani_ui2.DrawAnima(x+5,y,Gameing.aa_xy.iAnimaPoint,num/10);
		GmPlay.xani_ui2.DrawAnima(x+15,y,Gameing.aa_xy.iAnimaPoint,num%10);
	}
	
	public static void DrawTime(int x,int y,int sec)
	{
		// Draws hh:mm:ss from right to left, with frame 10 as the separator; for example, 3725
		// seconds draws 01:02:05.
		DrawNum(x+52,y,sec%60);
		GmPlay.xani_ui2.DrawAnima(x+50-4-2+5,y,Gameing.aa_xy.iAnimaPoint,10);
		sec/=60;
		DrawNum(x+26,y,sec%60);
		GmPlay.xani_ui2.DrawAnima(x+20-2+5,y,Gameing.aa_xy.iAnimaPoint,10);
		sec/=60;
		DrawNum(x,y,sec%60);
	}
	
	
	/**
	绘制获取礼包的页面：也就是帮助页面的连续登录礼包
	*/
	public void DrawGift1()
	{
		iW=580;
		iH=450;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
	
		DrawMode.ui3_DefineFrame(iX,iY,iW,iH);
	
		// Built on first use, because ProcTouch reads btn_gs only while this panel is open.
		if(btn_gs==null)
		{
			btn_gs=new XButton[5][5];
			for(int i=0;i<5;i++)
			{
				for(int j=0;j<5;j++)
				{
					btn_gs[i][j]=new XButton(GmPlay.xani_goods);
					btn_gs[i][j].bSingleButton=true;
					btn_gs[i][j].Move(0,0,0,0);
				}
			}
		}
	
		
		M3DFast.xm3f.DrawText_2(iX+iW/2,iY+40,"连续登陆礼包",0xff00ffff,35,101,1.0f,1.0f,0,-2,-2,2,0xff000000);
		for(int i=0;i<5;i++)
		{
			int offx=iX+30;
			int offy=iY+75+i*72;
			// The row for today's index is highlighted, and it gets the claim button only while
			// its bit in iFlag[36] is clear.
			if(i==GmMe.me.iFlag[35])
			{
				M3DFast.xm3f.FillRect_2D(iX+10,offy-6,iX+iW-10,offy+60+6,0x40ffffff);
				M3DFast.xm3f.DrawText_2(offx+60,offy+30,"今天",0xffffff00,30,101,1.0f,1.0f,0,-2,-2,1,0xff000000);
				if((GmMe.me.iFlag[36]&(1<<i))==0)
				{
					btn_get.Move(iX+iW-150,offy+30-20,110,40);
					btn_get.Draw();
				}
			}
			else
			{
				M3DFast.xm3f.DrawText_2(offx+60,offy+30,"第"+(i+1)+"天",0xffffff00,30,101,1.0f,1.0f,0,-2,-2,1,0xff000000);

				if(i==GmMe.me.iFlag[35]+1)
				{
					M3DFast.xm3f.DrawText_2(iX+iW-150+55,offy+30,"明天可领",0xffffff00,30,101,1.0f,1.0f,0,-2,-2,1,0xff000000);
				}
			}

			// A set bit shows the row as claimed; an earlier day with a clear bit shows it as
			// missed.
			if((GmMe.me.iFlag[36]&(1<<i))!=0)
			{
				M3DFast.xm3f.DrawTextEx(iX+iW-150,offy+30-25,"已领",0xff00ff00,50,101,1.0f,1.0f,20,
				iX+iW-150+50,offy+30);
			}
			else if(i<GmMe.me.iFlag[35])
			{
				M3DFast.xm3f.DrawTextEx(iX+iW-150,offy+30-25,"未领",0xffff0000,50,101,1.0f,1.0f,20,
				iX+iW-150+50,offy+30);
			}
			
			for(int j=0;j<5;j++)
			{
				// A slot with a negative iGid keeps its zero-size button, so it can never be
				// picked.
				if(gs[i][j].iGid<0) continue;
				btn_gs[i][j].Move(offx+150+j*72,offy,60,60);

				//绘制背景格子
				GmPlay.xani_ui3.DrawAnima(offx+150+j*72,offy,"背包格子背景",0);
				//绘制物品
				gs[i][j].aa.Draw(offx+150+j*72,offy);
				
				if(iGPoint1==i&&iGPoint2==j)
				{
					GmPlay.xani_ui3.DrawAnima(offx+150+j*72,offy,"背包物品选中",0);
				} 
			}
		}

		// After the grid is drawn, the detail popup for the picked cell is drawn on top of it.
		if(iGPoint1>=0&&iGPoint1<5&&iGPoint2>=0&&iGPoint2<5)
		{
			if(gs[iGPoint1][iGPoint2].iGid>=0)
			{
				int offx=iX+30+150+iGPoint2*72;
				int offy=iY+75+iGPoint1*72;
				GoodsDraw.Draw_Detail(gs[iGPoint1][iGPoint2],offx,offy);
			}
		}
	}

	/**
	绘制帮助页面的在线礼包数据
	*/
	void DrawGift2()
	{
		int money,exp;

		//按已领取的档位和等级计算奖励
		if((GmMe.me.iFlag[24]&8)==0)
		{ money=500*GmMe.me.rbs.iLev+100;}
		else if((GmMe.me.iFlag[24]&16)==0)
		{money=100*GmMe.me.rbs.iLev+100;}
		else if((GmMe.me.iFlag[24]&32)==0)
		{money=200*GmMe.me.rbs.iLev+100;}
		else if((GmMe.me.iFlag[24]&64)==0)
		{money=300*GmMe.me.rbs.iLev+100;}
		else if((GmMe.me.iFlag[24]&128)==0)
		{money=400*GmMe.me.rbs.iLev+100;}
		else
		{
			// With every tier claimed there is nothing to show, so the panel closes itself.
			bGet2=false;
			return;
		}
		exp=money*3;
	
		iW=280;
		iH=200;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
	
		DrawMode.ui3_DefineFrame(iX,iY,iW,iH);
		int j=60;
		GmPlay.xani_ui3.DrawAnima(iX+j,iY+40,"背包格子背景",0);
		GmPlay.xani_goods.DrawAnima(iX+j,iY+40,"物品经验",0);
	
		M3DFast.xm3f.DrawText_2(iX+j+30,iY+105,""+exp,0xffffff00,20,101,1.0f,1.0f,0,-2,0,1,0xff000000);
	
		j+=100;
		GmPlay.xani_ui3.DrawAnima(iX+j,iY+40,"背包格子背景",0);
		GmPlay.xani_goods.DrawAnima(iX+j,iY+40,"物品储备金",0);
	
		M3DFast.xm3f.DrawText_2(iX+j+30,iY+105,""+money,0xffffff00,20,101,1.0f,1.0f,0,-2,0,1,0xff000000);
	
		btn_get.Move(iX+iW/2-55,iY+iH-60,110,40);
		btn_get.Draw();
	}

	int iDelay=0;
	public boolean bShow=false;
	public void Draw()
	{
		if(!bShow) return;
	
		// iDelay counts frames and drives the bobbing of icons that have a reward waiting.
		iDelay++;
		if(btn_gift1==null)
		{
			btn_gift1=new XButton(GmPlay.xani_ui3);
			btn_gift1.bSingleButton=true;
	
			btn_gift2=new XButton(GmPlay.xani_ui3);
			btn_gift2.bSingleButton=true;
		}

		if(btn_get==null)
		{
			btn_get=new XButtonEx1(GmPlay.xani_ui3);
			btn_get.InitButton("统一按钮3");
			btn_get.sName="领取";
		}

		//初始化每天的礼包物品
		if(gs==null)
		{
			// Rewards depend on sex and race, so they are fixed when gs is first built and not
			// rebuilt after that.
			gs=new Goods[5][5];
			for(int i=0;i<5;i++)
			{
				for(int j=0;j<5;j++)
				{
					gs[i][j] = new Goods();
				}
			}
			//第一天
			gs[0][0].SetAtt(0,88,1,0,0,0,0,0,0,0,1);
			gs[0][1].SetAtt(0,37,1,30010,20033003,0,0,0,0,0,1);
			if(GmMe.me.iSex==0)
			{
				gs[0][2].SetAtt(0,31,1,8,20030003,0,0,0,0,0,1);
			}
			else
			{
				gs[0][2].SetAtt(0,25,1,8,20030003,0,0,0,0,0,1);
			}
			
			//第二天
			gs[1][0].SetAtt(0,208,1,0,0,0,0,0,0,0,1);
			gs[1][1].SetAtt(0,20,1,9,20041004,0,10000,0,0,0,1);
			if(GmMe.me.iRace==0)
			{
				gs[1][2].SetAtt(0,48,1,32,20044004,0,10000,0,0,0,1);
			}
			else if(GmMe.me.iRace==1)
			{
				gs[1][2].SetAtt(0,54,1,32,20044004,0,10000,0,0,0,1);
			}
			else
			{
				gs[1][2].SetAtt(0,60,1,32,20044004,0,10000,0,0,0,1);
			}
			
			//第三天
			gs[2][0].SetAtt(0,237,1,0,0,0,0,0,0,0,1);
			gs[2][1].SetAtt(0,43,1,60011,30054005,0,20000,0,0,0,1);
			gs[2][2].SetAtt(0,15,1,60004,30051005,0,20000,0,0,0,1);
			//第四天
			gs[3][0].SetAtt(0,106,1,0,0,0,0,0,0,0,1);
			gs[3][1].SetAtt(0,39,1,60023,54005,0,20000,0,0,0,1);
			if(GmMe.me.iSex==0)
			{gs[3][2].SetAtt(0,33,1,18,53005,0,20000,0,0,0,1);}
			else
			{gs[3][2].SetAtt(0,27,1,18,53005,0,20000,0,0,0,1);}
			
			//第五天
			gs[4][0].SetAtt(0,236,1,0,0,0,0,0,0,0,1);
			gs[4][1].SetAtt(0,21,1,13,20051005,0,20000,0,0,0,1);
			if(GmMe.me.iRace==0)
			{gs[4][2].SetAtt(0,49,1,46,20054005,0,20000,0,0,0,1);}
			else if(GmMe.me.iRace==1)
			{gs[4][2].SetAtt(0,55,1,46,20054005,0,20000,0,0,0,1);}
			else
			{gs[4][2].SetAtt(0,61,1,46,20054005,0,20000,0,0,0,1);}
		}
	
		// Icons are laid out from x=110; the online icon moves right by 80 when the login icon is
		// shown.
		iX=110;
		iY=0;
		int iTime;
		iW=80;
		iH=80;
		if(bGift1)
		{
			btn_gift1.Move(iX,iY,iW,iH);
			// Vertical offset is a triangle wave from -3 to 3 with period 12; for example, iTime=8
			// gives 12-8-3=1.
			iTime=iDelay%12;
			if((GmMe.me.iFlag[36]&(1<<GmMe.me.iFlag[35]))==0)
			{
				GmPlay.xani_ui4.DrawAnima(iX,iY+((iTime>=6)?(12-iTime):iTime)-3,"登陆礼包",0);
			}
			else
			{
				GmPlay.xani_ui4.DrawAnima(iX,iY,"登陆礼包",0);
			}

			iX+=80;
		}
	
		if(bGift2&&GmMe.me.rbs.iLev>=10)
		{
			btn_gift2.Move(iX,iY,iW,iH);
			iTime=iDelay%12;
			if(GmMe.me.iFlag[37]>0)
			{
				GmPlay.xani_ui4.DrawAnima(iX,iY,"在线礼包",0);
			}
			else
			{
				GmPlay.xani_ui4.DrawAnima(iX,iY+((iTime>=6)?(12-iTime):iTime)-3,"在线礼包",0);
			}

			if(GmMe.me.iFlag[37]>0)
			{
				// Remaining seconds are iFlag[37] minus the seconds since GmMe.me.lt1. Once this
				// goes negative, iFlag[37] is reset to 0, which ProcTouch takes to mean the gift
				// can be claimed.
				long lt2=System.currentTimeMillis()/1000;
				lt2-=GmMe.me.lt1;
				
				lt2=GmMe.me.iFlag[37]-lt2;
				if(lt2<0)
				{
					GmMe.me.iFlag[37]=0;
				}
				else
				{
					DrawTime(iX+40-36,iY+70,(int)lt2);
				}
			}
		}
	
		//绘制连续登录礼包和在线礼包
		if(bGet1)
		{
			DrawGift1();
		}
	
		if(bGet2)
		{
			DrawGift2();
		}
	}

	/**
	 * Returns true when the touch is consumed, and false when nothing is shown or Draw has not yet
	 * created the buttons.
	 */
	public boolean ProcTouch(int msg,int x,int y)
	{
		if(!bShow) return false;
		if(btn_gift1==null) return false;
	
		iGPoint1=-1;
		iGPoint2=-1;
		if(bGet1)
		{
			// If today is already claimed, the claim button is ignored, but the goods cells can
			// still be picked.
			if((GmMe.me.iFlag[36]&(1<<GmMe.me.iFlag[35]))!=0)
			{}
			else if(btn_get.ProcTouch(msg,x,y))
			{
				if(btn_get.bCheck())
				{
					GmProtocol.pt.s_SeverEvent(14,0,0,0,0);
				}
				return true;
			}
		
			for(int i=0;i<5;i++)
			{
				for(int j=0;j<5;j++)
				{
					if(btn_gs[i][j].ProcTouch(msg,x,y)&&btn_gs[i][j].bCheck())
					{
						iGPoint1=i;
						iGPoint2=j;
						return true;
					}
				}
			}
	
			// At this point iX/iY/iW/iH hold the panel rectangle set by DrawGift1 in the last
			// frame; a msg 3 outside it closes the panel.
			if(!XDefine.bInRect(x,y,iX,iY,iW,iH))
			{
				if(msg==3)
				{
					bGet1=false;
				}
			}
			// While a panel is open, every touch is consumed, so the icons underneath do not
			// react.
			return true;
		}
		else if(bGet2)
		{
			if(btn_get.ProcTouch(msg,x,y))
			{
				if(btn_get.bCheck())
				{
					GmProtocol.pt.s_SeverEvent(14,1,0,0,0);
					bGet2=false;
				}
				return true;
			}
			else
			{
				if(!XDefine.bInRect(x,y,iX,iY,iW,iH))
				{
					if(msg==3) bGet2=false;
				}
			}
	
			return true;
		}
	
		if(bGift1)
		{
			if(btn_gift1.ProcTouch(msg,x,y))
			{
				if(btn_gift1.bCheck())
				{
					bGet1=true;
				}
				return true;
			}
		}
	
		if(bGift2&&GmMe.me.rbs.iLev>=10)
		{
			if(btn_gift2.ProcTouch(msg,x,y))
			{
				if(btn_gift2.bCheck())
				{
					// A non-zero iFlag[37] means the countdown is still running, so the panel is
					// refused and a message is shown instead.
					if(GmMe.me.iFlag[37]==0)
					{
						bGet2=true;
					}
					else
					{
						EasyMessage.easymsg.AddMessage("倒计时结束后可领");
					}
				}
				return true;
			}
		}
	
		return false;
	}
}
