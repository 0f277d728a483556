/*
 * Runs the player's own stall window: it draws the listed goods from bag page MyGoods.mg.goods[2]
 * alongside the pet list, and turns touches into s_StartSell requests with codes 2, 4, 5 and 6.
 * InitSell opens the window with empty listings, and IndexSell refills the sg and sp tables from a
 * package. Draw sets bPutUp and ProcTouch reads it, so the put-up button acts on the state from
 * the last drawn frame.
 */
package melvitra.mgm.gameing.me.shop;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.control.XButton;
import engine.control.XInput;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.pet.Pets;

public class MySell
{
	public static int GW=60,GH=60;
	public static int PETLISTHEIGHT=20;
	public static MySell ms=new MySell();
	
	public boolean bSelling=false;
	/**
	 * A slot with iGid 0 is empty; pet slots in sp use iPid the same way.
	 */
	public SellGoods[] sg = new SellGoods[20];
	public SellPets[] sp = new SellPets[8];
	public String sOldSellName;//我设定的摊位名
	public String sSellName;
	public boolean bShow;
	
	int iW,iH;
	int iX,iY;
	XButton btn_close;
	XButton btn_exit;
	XButton btn_changename;
	XInput in_name;
	boolean bEditingName;
	XButton btn_putup;
	
	Goods lockgoods;
	Pets lockpet;
	
	MySell()
	{
		int i;
		for(i=0;i<20;i++)
			sg[i]=new SellGoods();
		for(i=0;i<8;i++)
			sp[i]=new SellPets();

		iW=650;
		iH=370;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;//设定画面区域
		
		btn_close=new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		btn_exit=new XButton(GmPlay.xani_ui);
		btn_exit.InitButton("统一中按钮2");
		btn_exit.sName="收摊";
		btn_changename=new XButton(GmPlay.xani_ui);
		btn_changename.InitButton("统一中按钮2");
		btn_changename.sName="改名";
		
		in_name=new XInput(GmPlay.xani_ui);
		// The input sits at (SCRW, SCRH), outside the screen area; the rename button activates it
		// there with a synthetic touch.
		in_name.Move(GmConfig.SCRW,GmConfig.SCRH, 10, 10);
		in_name.sDetail="";
		in_name.iLength=8;//输入改名
		bEditingName=false;
		
		btn_putup=new XButton(GmPlay.xani_ui);
		btn_putup.InitButton("统一中按钮2");
		btn_putup.sName="上架";
	}
	
	public void Draw()
	{
		if(bShow==false)return;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;//设定画面区域
		btn_close.Move(iX+iW-60-5,iY, 60, 60);
		btn_exit.Move(iX+iW-70-20,iY+iH-40-20, 70,40);
		btn_changename.Move(iX+iW-70-20-80,iY+iH-40-20, 70,40);
		btn_putup.Move(iX+iW-70-20-80-80,iY+iH-40-20, 70,40);
		
		DrawMode.Frame3_BK(iX, iY, iW, iH, "我的摊位");
		M3DFast.xm3f.DrawTextEx(iX+200, iY+30, "—"+sSellName, 0xffffffff, 30, 101, 1, 1, 0, 0, -2);//摊位名
		
		if(bEditingName)
		{
			// While editing, the shown name follows the input text every frame; on finish the name
			// is sent once with code 6 and bFinished is reset.
			sSellName=in_name.sDetail;
			if(in_name.bFinished)
			{
				bEditingName=false;
				in_name.bFinished=false;
				
				GmProtocol.pt.s_StartSell(6, 0, 0, sSellName);
			}//改名
		}//正在输入名字
		
		btn_close.Draw();
		btn_exit.Draw();
		btn_changename.Draw();
		
		DrawMode.Frame2_MD(iX+10, iY+65, 355, 290);//充气面板-左,放出摊位商品
		GoodsDraw.Draw_Goods(iX+10+20, iY+65+20, MyGoods.mg.goods[2], null, null);//画出商品
		
		int i;
		for(i=0;i<20;i++)
		if(sg[i].iGid>0)
		{
			// Listed goods get a mode-1 rectangle at the same origin Draw_Goods used; the locked
			// item gets mode 0.
			GoodsDraw.Draw_Rect(iX+30, iY+65+20, MyGoods.mg.goods[2], sg[i].gp, 1);
		}
		
		if(lockgoods!=null)
		{
			GoodsDraw.Draw_Rect(iX+30, iY+65+20, MyGoods.mg.goods[2], lockgoods, 0);
			
			// Assumes listing until an entry with the locked gid is found; then the label becomes
			// 下架 and the entry's price, or 观赏 for price 0, is shown above the button.
			bPutUp=true;
			for(i=0;i<20;i++)
			if(sg[i].iGid!=0&&sg[i].iGid==lockgoods.iGid)
			{
				if(sg[i].iPrice==0)
				M3DFast.xm3f.DrawTextEx(btn_putup.iX,btn_putup.iY-30, "观赏", 0xffffffff, 20, 101, 1, 1, 0, 0, 0);//上架价
				else
				M3DFast.xm3f.DrawTextEx(btn_putup.iX,btn_putup.iY-30, "单价:"+sg[i].iPrice, 0xffffffff, 20, 101, 1, 1, 0, 0, 0);//上架价
				
				bPutUp=false;
			}
			
			if(bPutUp)
				btn_putup.sName="上架";
			else
				btn_putup.sName="下架";
			
			btn_putup.Draw();
		}
		
		DrawMode.Frame2_MD(iX+370, iY+65, iW-370-10, PETLISTHEIGHT*8+40);//充气面板-右,放出摊位宠物
		int offx,offy;
		offx=iX+370;
		offy=iY+65;
		for(i=0;i<MyPets.mp.iPetCount;i++)
		{
			int c;
			c=0xff000000;
			
			if(lockpet==MyPets.mp.pets[i])
			{
				// Row i spans PETLISTHEIGHT pixels from offy+20, e.g. row 2 covers offy+60 to
				// offy+80, the same box ProcTouch hit-tests.
				M3DFast.xm3f.FillRect_2D(offx+20, offy+20+PETLISTHEIGHT*i, offx+20+(iW-370-10-40), offy+20+PETLISTHEIGHT*i+PETLISTHEIGHT, 0xff0000ff);
				c=0xffffffff;
			}
			
			int j;
			for(j=0;j<8;j++)
			if(sp[j].iPid>0&&MyPets.mp.pets[i].iPid==sp[j].iPid)
			{
				c=0xffff0000;
				if(sp[j].iPrice==0)
					M3DFast.xm3f.DrawTextEx(offx+20+(iW-370-10-40)-10, offy+20+PETLISTHEIGHT/2+PETLISTHEIGHT*i, "观赏", c, 20, 101, 1, 1, 0, -3, -2);//价格
				else
					M3DFast.xm3f.DrawTextEx(offx+20+(iW-370-10-40)-10, offy+20+PETLISTHEIGHT/2+PETLISTHEIGHT*i, ""+sp[j].iPrice, c, 20, 101, 1, 1, 0, -3, -2);//价格
			}
			
			M3DFast.xm3f.DrawTextEx(offx+20, offy+20+PETLISTHEIGHT/2+PETLISTHEIGHT*i, MyPets.mp.pets[i].sName, c, 20, 101, 1, 1, 0, 0, -2);//名称
		}
		
		if(lockpet!=null)
		{
			// Runs after the goods block, so when a pet is locked its result sets bPutUp and the
			// label last.
			bPutUp=true;
			for(i=0;i<8;i++)
			if(sp[i].iPid!=0&&sp[i].iPid==lockpet.iPid)
			{
				bPutUp=false;
			}
			
			if(bPutUp)
				btn_putup.sName="上架";
			else
				btn_putup.sName="下架";
			
			btn_putup.Draw();
		}
		if(GoodsDraw.bShowDetail())GoodsDraw.Draw_Detail(null, -1, -1);
	}
	
	boolean bPutUp;
	public boolean ProcTouch(int msg,int x,int y)
	{
		// The put-up button is tested for locked goods first, and for the locked pet only
		// otherwise.
		if(lockgoods!=null&&btn_putup.ProcTouch(msg, x, y))
		{
			if(btn_putup.bCheck())
			{
				if(bPutUp)
				{
					// Goods with iAtts[7] nonzero get a message and no request; others push state
					// 3000.
					if(lockgoods.iAtts[7]!=0)
					{
						EasyMessage.easymsg.AddMessage("绑定物品不可上架");
						return true;
					}
					else
					{
						XStat.x_stat.PushStat(3000);
					}
				}
				else
					GmProtocol.pt.s_StartSell(2,lockgoods.iGid,0,"");
			}
			
			return true;
		}
		else if(lockpet!=null&&btn_putup.ProcTouch(msg, x, y))
		{
			if(btn_putup.bCheck())
			{
				if(bPutUp)
				{
					XStat.x_stat.PushStat(3000);
				}
				else
				GmProtocol.pt.s_StartSell(4,lockpet.iPid,0,"");
			}
			
			return true;
		}
		else
		{
			// Any touch that misses the put-up button replaces lockgoods with the Lock_Goods
			// result and keeps lockpet only if it lands on a pet row.
			lockgoods=GoodsDraw.Lock_Goods(x, y, iX+30, iY+65+20, MyGoods.mg.goods[2], msg);
			GoodsDraw.NoMove();
			if(msg==3&&lockgoods!=null)GoodsDraw.bCanProc();
			
			int offx,offy;
			offx=iX+370;
			offy=iY+65;
			lockpet=null;
			
			int i;
			for(i=0;i<MyPets.mp.iPetCount;i++)
			{
				if(XDefine.bInRect(x,y, offx+20, offy+20+PETLISTHEIGHT*i, iW-370-10-40, PETLISTHEIGHT))
				{
					lockpet=MyPets.mp.pets[i];
					break;
				}
			}
			
			if(btn_close.ProcTouch(msg, x, y))
			{
				if(btn_close.bCheck())
				{
					bShow=false;
				}
				return true;
			}
			
			if(btn_exit.ProcTouch(msg, x, y))
			{
				if(btn_exit.bCheck())
				{
					bSelling=false;
					
					GmProtocol.pt.s_StartSell(5, 0, 0, "");
				}
				return true;
			}//收摊
			
			if(btn_changename.ProcTouch(msg, x, y))
			{
				if(btn_changename.bCheck())
				{
					// The input starts from the current name and gets a msg-3 touch at (SCRW+1,
					// SCRH+1), inside its 10x10 rect; this branch then returns false.
					in_name.sDetail=sSellName;
					in_name.Move(GmConfig.SCRW,GmConfig.SCRH, 10, 10);
					in_name.ProcTouch(3, GmConfig.SCRW+1, GmConfig.SCRH+1);//触屏检查
					
					bEditingName=true;
				}
			}//改名
		}
		
		return false;
	}
	
	/**
	 * Each goods entry is a nonzero byte, then gid, price and tid; a zero byte ends the list, but
	 * after 20 entries none is read. Pets follow in the same form over 8 slots, e.g.
	 * 1,55,100,7,0,1,9,0,3,0 lists gid 55 at 100 and pet 9 at 0.
	 */
	public void IndexSell(PackageTools pls)
	{
		int i=0,j=0;
		for(i=0;i<20;i++)
		{
		    sg[i].iGid=0;
		}
		for(i=0;i<8;i++)
		{
			sp[i].iPid=0;
		}
		
		for(i=0;i<20;i++)
		{
			j=pls.GetNextByte();
			if(j==0)break;
			sg[i].iGid=pls.GetNextInt();
			sg[i].iPrice=pls.GetNextInt();
			sg[i].iTid=pls.GetNextInt();
			sg[i].gp=null;
			// gp stays null if no bag item among the first 20 has this gid.
			for(j=0;j<20;j++)
			{
				if(MyGoods.mg.goods[2][j].iGid>0&&MyGoods.mg.goods[2][j].iGid==sg[i].iGid)
				sg[i].gp=MyGoods.mg.goods[2][j];
			}
		}
		
		for(i=0;i<8;i++)
		{
			j=pls.GetNextByte();
			if(j==0)break;
			sp[i].iPid=pls.GetNextInt();
			sp[i].iPrice=pls.GetNextInt();
			sp[i].iTid=pls.GetNextInt();
		}
	}
	
	public void InitSell(PackageTools pls)
	{
		sSellName=pls.GetNextString();
		bSelling=true;
		int i;
		for(i=0;i<20;i++)
		{
			sg[i].iGid=0;
		}
		for(i=0;i<8;i++)
		{
			sp[i].iPid=0;
		}
		
		bShow=true;
		lockgoods=null;
	}
}
