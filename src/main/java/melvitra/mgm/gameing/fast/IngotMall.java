/*
 * Runs a two-tab ingot shop panel: tab 0 lists up to 20 shop items bought with ingots, and tab 1
 * offers fixed and custom top-up amounts. OPEN fills the item arrays from a server packet and
 * pushes the panel's state if it is not already current. After that, Draw and ProcTouch read and
 * change the shared fields iSelect, iPage and lockgoods on every frame and touch. Buying sends a
 * request through GmProtocol, top-ups go through PublicInterface.pi.Pay, and choosing a category
 * page sends a page request to the server.
 */
package melvitra.mgm.gameing.fast;

import config.GmConfig;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;

import zero.Interface.PublicInterface;

public class IngotMall extends BaseClass{
	/**
	 * Top-up amounts indexed in step with btn_pay; each pay button passes its own entry to Pay.
	 */
	static int[] amount={10,20,30,50,100,300,500,1000};
	/**
	 * Bonus factor for each amount, applied as amount*addmount/10 to get the ingots shown; e.g.
	 * 100 with 105 gives 100*105/10 = 1050, while 10 with 100 gives 100, in line with the 1:10
	 * label on tab 0.
	 */
	static int[] addmount={100,100,100,100,105,110,115,120};
	String sTitle="";
	XAnima pani;
	M3DFast pm3f;
	
	int iW,iH,iX,iY;
	XButtonEx1 btn_close;
	int iShopId;
	String sShopName;
	int iSgCount;
	/**
	 * Price rows parallel to goods: the constructor sets goods[i].iPos to i, so
	 * sgs[lockgoods.iPos] is the row for the selected item.
	 */
	_SHOPGOODS[] sgs;
	XButton[] btn_page;
	int iPage;
	XButton btn_buy,btn_charge;
	int iRw,iRh,iRx,iRy;
	//商品
	Goods[] goods;
	/**
	 * Item selected on tab 0, or null; Draw_0 shows its details and the buy button only when it is
	 * set, and OPEN resets it to null.
	 */
	Goods lockgoods;
	//充值
	XButtonEx1[] btn_select;
	/**
	 * Active tab: 0 for the shop and 1 for top-up; it also picks the frame title drawn in Draw.
	 */
	int iSelect;
	XButton[] btn_pay;
	
	XButtonEx1 btn_pay1;
	XInput in_price;
	public IngotMall(XAnima ani){
		pani=ani;
		pm3f=pani.pm3f;
		
		iW=800;
		iH=480;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		btn_close=new XButtonEx1(GmPlay.xani_ui3);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+748,iY+0,60,60);
		
		sgs=new _SHOPGOODS[20];
		for(int i=0;i<20;i++){
			sgs[i]=new _SHOPGOODS();
		}
		
		btn_page=new XButton[8];
		for(int i=0;i<8;i++){
			btn_page[i]=new XButton(GmPlay.xani_ui3);
			btn_page[i].InitButton("统一按钮2");
			btn_page[i].Move(iX+50,iY+45+i*50,128,32);
		}
		btn_page[0].sName="用品";
		btn_page[1].sName="装备相关";
		btn_page[2].sName="宠物相关";
		btn_page[3].sName="二级丹药";
		btn_page[4].sName="三级草药";
		btn_page[5].sName="其他";
		btn_buy=new XButton(GmPlay.xani_ui3);
		btn_buy.InitButton("统一按钮1");
		btn_buy.sName="购买";
		
		btn_charge=new XButton(GmPlay.xani_ui3);
		btn_charge.InitButton("统一按钮1");
		btn_charge.sName="充值";
		btn_charge.Move(iX+iW-30-117-50,iY+iH-60-60+10,117,40);
		
		goods=new Goods[20];
		for(int i=0;i<20;i++){
			goods[i]=new Goods();
			goods[i].iPos=i;
		}
		//充值
		iSelect=0;
		btn_select=new XButtonEx1[2];
		for(int i=0;i<2;i++){
			btn_select[i]=new XButtonEx1(GmPlay.xani_ui3);
			btn_select[i].Move(iX+760,iY+50+i*80,30,80);
			if(i==0){
				btn_select[i].InitButton("标签按钮上");
			}else if(i==1){
				btn_select[i].InitButton("标签按钮下");
			}
		}
		
		btn_pay=new XButton[4*2];
		// Two columns of four buttons; index k*4+i puts amounts 0 to 3 in the left column and 4 to
		// 7 in the right.
		for(int k=0;k<2;k++){
			for(int i=0;i<4;i++){
				btn_pay[k*4+i]=new XButton(GmPlay.xani_ui3);
				btn_pay[k*4+i].Move(iX+84+0+k*328,iY+54+i*86,300,64);
				btn_pay[k*4+i].InitButton("充值"+(k*4+i));
			}
		}
		btn_pay1=new XButtonEx1(GmPlay.xani_ui3);
		btn_pay1.InitButton("统一按钮4");
		btn_pay1.Move(iX+84+328+300-140,iY+400,140,40);
		btn_pay1.sName="自定义额度";
		btn_pay1.iNameSize=25;
		
		// Custom amount field accepting digits only; ProcTouch also rejects values outside 1 to
		// 1000 before paying.
		in_price=new XInput(GmPlay.xani_ui);
		in_price.Move(iX+140,iY+20,iW-160,50);
		in_price.sDetail="1";
		in_price.bNumber=true;
		in_price.iTextSize=30;
		in_price.iMaxNumber=1000;
	}
	public void Draw_0(){
		// Only the first six page buttons are drawn and handled; the selected one gets its pressed
		// look by having its mouse flags set before it is drawn.
		for(int i=0;i<6;i++){
			if(iPage==i){
				GmPlay.xani_ui3.DrawAnimaEx(iX+40+0,iY+30+i*50+10,"选中背景",0,
						101,0.9f,0.71f,
						0,0,0);
				btn_page[i].bMouseIn=true;
				btn_page[i].bMouseDown=true;
			}
			btn_page[i].Draw();
		}
		GmPlay.xani_ui3.DrawAnima(iX+190, iY+0, "大框分割线", 0);
		
		int offx,offy;
		//商品
		offx=iX+240;
		offy=iY+50;
		GoodsDraw.Draw_Goods(offx,offy,goods,null,null);
		//金钱
		offx=iX+240;
		offy=iY+iH-60-60;
		DrawMode.Frame1_BR(offx, offy, iW-250-40, 60);
		GmPlay.xani_ui.DrawAnimaEx(offx+10,offy+17,"元宝",0,
				101,1.0f,1.0f,
				0,0,0);
		M3DFast.xm3f.DrawTextEx(offx+10+40, offy+20,
				""+GmMe.me.rbs.iInGot,
				0xffffffff,
				20,101,1.0f,1.0f,
				0,0,0);
		M3DFast.xm3f.DrawTextEx(offx+10+40+200, offy+20,
				"1元=10元宝",
				0xffffff00,
				20,101,1.0f,1.0f,
				0,0,0);
		
		btn_charge.Draw();
		
		//物品详细
		offx=iX+240;
		offy=iY+50;
		if(lockgoods!=null){
			M3DFast.xm3f.DrawText_2(offx+320+10, offy+10,
					"名称:"+GmPlay.de_goods.strValue(lockgoods.iTid, 0, 4),
					0xffffffff,
					20,101,1.0f,1.0f,
					0,0,0,1,0xff000000);
			M3DFast.xm3f.DrawText_2(offx+320+10, offy+50,
					"数量:"+lockgoods.iCount,
					0xffffffff,
					20,101,1.0f,1.0f,
					0,0,0,1,0xff000000);
			M3DFast.xm3f.DrawText_2(offx+320+10, offy+90,
					"价格:"+sgs[lockgoods.iPos].iPrice+"元宝",
					0xffffffff,
					20,101,1.0f,1.0f,
					0,0,0,1,0xff000000);
			// The buy button is moved next to the details on every frame, so it has no set
			// position until Draw_0 has run.
			btn_buy.Move(offx+320+10, offy+150,117,40);
			btn_buy.Draw();
			
			GoodsDraw.Draw_Rect(offx,offy,goods,lockgoods,1);
		}
		
		if(GoodsDraw.bShowDetail()){
			GoodsDraw.Draw_Detail(null,-1,-1);
		}
	}
	public void Draw_1(){
		for(int i=0;i<8;i++){
			btn_pay[i].Draw();
			
			if(PublicInterface.pi.QUDAO()==2){
				M3DFast.xm3f.DrawText_2(btn_pay[i].iX+16,btn_pay[i].iY+34,
						amount[i]+"个91豆",
						0xffffffff,
						20,101,1.0f,1.0f,
						0,0,0xfffffffe,3,0xff000000);
			}else{
				M3DFast.xm3f.DrawText_2(btn_pay[i].iX+16,btn_pay[i].iY+34,
						"￥"+amount[i],
						0xffffffff,
						20,101,1.0f,1.0f,
						0,0,0xfffffffe,3,0xff000000);
			}
			
			M3DFast.xm3f.DrawText_2(btn_pay[i].iX+285,btn_pay[i].iY+34,
					""+(amount[i]*addmount[i]/10)+"元宝",
					0xffffffff,
					20,101,1.0f,1.0f,
					0,0xfffffffd,0xfffffffe,3,0xff000000);
		}
		if(sTitle.length()>0){
			M3DFast.xm3f.DrawText_2(btn_pay[0].iX,iY+405,
					sTitle,
					0xffffff00,
					25,101,1.0f,1.0f,
					0,0,0,3,0xff000000);
		}
		if(CanDefine(3)){
			M3DFast.xm3f.DrawText_2(btn_pay[0].iX+210,iY+405,
					"充值金额(元):",
					0xffffff00,
					25,101,1.0f,1.0f,
					0,0,0,3,0xff000000);
			
			in_price.Move(btn_pay[0].iX+210+160,iY+405-12,100,50);
			DrawMode.DrawTextFrame1(in_price.iX, in_price.iY, in_price.iW);
			in_price.DrawText();
			
			btn_pay1.Draw();
		}
		
	}
	
	boolean CanDefine(int i){
		return true;
	}
	
	@Override
	public void Draw() {
		if(iSelect==0){
			DrawMode.ui3_BaseFrame2(iX, iY, "商", "城");
		}else{
			DrawMode.ui3_BaseFrame2(iX, iY, "充", "值");
		}
		btn_close.Draw();
		
		for(int i=0;i<2;i++){
			if(iSelect==i){
				btn_select[i].bMouseIn=true;
				btn_select[i].bMouseDown=true;
			}
			btn_select[i].Draw();
			if(i==0){
				DrawMode.ui3_TagText2(btn_select[i].iX, btn_select[i].iY, "商", "城");
			}else if(i==1){
				DrawMode.ui3_TagText2(btn_select[i].iX, btn_select[i].iY, "充", "值");
			}
		}
		
		switch(iSelect){
		case 0:
			Draw_0();
			break;
		case 1:
			Draw_1();
			break;
		}
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		// The close button is checked first and consumes the touch, so nothing behind it reacts.
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()){
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		
		for(int i=0;i<2;i++){
			if(btn_select[i].ProcTouch(msg, x, y)){
				if(btn_select[i].bCheck()){
					iSelect=i;
				}
			}
		}
		if(iSelect==1){
			for(int i=0;i<8;i++){
				if(btn_pay[i].ProcTouch(msg, x, y)){
					if(btn_pay[i].bCheck()){
						PublicInterface.pi.Pay(amount[i]);
					}
				}
			}
			if(CanDefine(3)){
				in_price.ProcTouch(msg, x, y);
				if(btn_pay1.ProcTouch(msg, x, y)){
					if(btn_pay1.bCheck()){
						if(in_price.sDetail.length()>0){
							// The entered value is parsed and checked against 1 to 1000 here; an
							// empty field shows a prompt and no payment is made.
							int amount=Integer.parseInt(in_price.sDetail);
							if(amount>=1 && amount<=1000){
								PublicInterface.pi.Pay(amount);
							}else{
								EasyMessage.easymsg.AddMessage("充值额度为1~1000");
							}
						}else{
							EasyMessage.easymsg.AddMessage("请先输入充值额度");
						}
					}
				}
			}
		}
		if(iSelect==0){
			int offx,offy;
			offx=iX+240;
			offy=iY+50;
			if(lockgoods!=null){
				// Any touch on the buy button returns true, so it does not also change the
				// selection below; the purchase runs only on a completed press, and only when the
				// ingot balance covers the price.
				if(btn_buy.ProcTouch(msg, x, y)){
					if(btn_buy.bCheck()){
						if(GmMe.me.rbs.iInGot<sgs[lockgoods.iPos].iPrice){
							EasyMessage.easymsg.AddMessage("元宝不足");
						}else{
							PublicInterface.pi.mta_record(5,sgs[lockgoods.iPos].iPrice,GmPlay.de_goods.strValue(lockgoods.iTid, 0, 4));
							GmProtocol.pt.s_IngotMallBuy(iShopId, 
									sgs[lockgoods.iPos].iTid, 
									sgs[lockgoods.iPos].iCount);
							
							XStat.x_stat.PushStat(10);
						}
					}
					return true;
				}
			}
			// The selection is recomputed from every touch that reaches this point, so a touch
			// outside the grid can clear lockgoods.
			lockgoods=GoodsDraw.Lock_Goods(x, y,offx,offy,goods,msg);
			GoodsDraw.NoMove();
			
			if(btn_charge.ProcTouch(msg, x, y)){
				if(btn_charge.bCheck()){
					iSelect=1;
				}
			}
			
			for(int i=0;i<6;i++){
				if(btn_page[i].ProcTouch(msg, x, y)){
					if(btn_page[i].bCheck()){
						iPage=i;
						
						// Changing category sends a request for that page starting at 0; the shown
						// list is only replaced when OPEN runs with new data.
						GmProtocol.pt.s_IngotMall(iPage, 0);
					}
				}
			}
		}
		return false;
	}
	
	static public void OPEN(PackageTools pt){
		// The state is pushed only when it is not already current, so a refresh reuses the open
		// panel; LastStat(0) is then cast to this class.
		if(XStat.x_stat.iXStat!=3060){
			XStat.x_stat.PushStat(3060);
		}
		IngotMall im=(IngotMall)XStat.x_stat.LastStat(0);
		im.iShopId=pt.GetNextInt();
		im.sShopName=pt.GetNextString();
		// Every slot is marked empty with iGid -1 first, so entries left over from a longer
		// earlier list are not shown.
		for(int i=0;i<20;i++){
			im.goods[i].iGid=-1;
		}
		//商品列表以-1结束
		for(int i=0;;i++){
			int tid=pt.GetNextInt();
			if(tid==-1){
				im.iSgCount=Math.min(i,20);
				break;
			}
			if(i>=20){
				pt.GetNextInt();
				pt.GetNextInt();
				continue;
			}
			im.sgs[i].iTid=tid;
			im.sgs[i].iCount=pt.GetNextInt();
			im.sgs[i].iPrice=pt.GetNextInt();
			
			im.goods[i].iGid=1;
			im.goods[i].iTid=im.sgs[i].iTid;
			im.goods[i].iCount=im.sgs[i].iCount;
			for(int j=0;j<8;j++){
				im.goods[i].iAtts[j]=0;
			}
			GmPlay.xani_goods.InitAnimaWithName(GmPlay.de_goods.strValue(im.goods[i].iTid, -1, 10),
					im.goods[i].aa);
		}
		im.lockgoods=null;
		// The title string follows the terminator and is drawn on the top-up tab when it is not
		// empty.
		im.sTitle = pt.GetNextString();
	}
}
