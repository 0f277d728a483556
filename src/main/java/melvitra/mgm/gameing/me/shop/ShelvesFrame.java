/*
 * A centered 320x220 dialog for putting the item or pet that MySell has locked up for sale. Draw
 * paints a price field, a watch check box and two buttons, and ProcTouch turns a confirmed press
 * of the list button into sell requests, then pops one state to close the dialog.
 */
package melvitra.mgm.gameing.me.shop;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XCheckBox;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

public class ShelvesFrame extends BaseClass{
	int iW,iH,iX,iY;
	XButton btn_cancel;
	XButton btn_shelves;//上架
	XCheckBox chk_watch;//观赏
	XInput in_price;//输入价格
	
	public ShelvesFrame(XAnima ani){
		iW=320;
		iH=220;
		// Centers the dialog on screen; for example, a screen 1280 wide gives iX=(1280-320)/2=480.
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		btn_shelves=new XButton(GmPlay.xani_ui);
		btn_shelves.InitButton("大按钮2");
		btn_shelves.sName="上架";
		btn_shelves.Move(iX+10, iY+iH-60, 80, 50);
		btn_cancel=new XButton(GmPlay.xani_ui);
		btn_cancel.InitButton("大按钮2");
		btn_cancel.sName="取消";
		btn_cancel.Move(iX+iW-90, iY+iH-60, 80, 50);
		chk_watch=new XCheckBox(GmPlay.xani_ui);
		chk_watch.InitBox("复选框");
		chk_watch.bTrue=false;
		chk_watch.Move(iX+10, iY+100, 50, 50);
		in_price=new XInput(GmPlay.xani_ui);
		in_price.Move(iX+140, iY+20, iW-160, 50);
		in_price.sDetail="";
		in_price.bNumber=true;
		in_price.iTextSize=30;
		// The cap keeps the typed price below Integer.MAX_VALUE, so the value that parseInt reads
		// fits in an int.
		in_price.iMaxNumber=99999999;
	}
	
	public void Draw(){
		DrawMode.Frame1_BR(iX, iY, iW, iH);
		M3DFast.xm3f.DrawTextEx(iX+10, iY+30, "上架价格:", 0xffffffff, 30, 100, 1, 1, 0, 0, 0);
		DrawMode.DrawTextFrame1(in_price.iX, in_price.iY, in_price.iW);
		in_price.DrawText();
		M3DFast.xm3f.DrawTextEx(iX+70, iY+105, "观赏", 0xffffffff, 30, 100, 1, 1, 0, 0, 0);
		chk_watch.Draw();
		btn_shelves.Draw();
		btn_cancel.Draw();
	}
	
	public boolean ProcTouch(int msg,int x,int y){
		// A touch on either button is consumed and returns true even when bCheck is false. The
		// price field and check box only see touches that neither button claimed.
		if(btn_shelves.ProcTouch(msg, x, y)){
			if(btn_shelves.bCheck()){
				// When watch is ticked, the typed price is ignored and 0 is sent. Type 1 carries a
				// goods iGid and type 3 a pet iPid; if both are locked, both requests go out.
				if(chk_watch.bTrue){//不出售
					if(MySell.ms.lockgoods!=null){
						GmProtocol.pt.s_StartSell(1, MySell.ms.lockgoods.iGid, 0, "");
					}
					if(MySell.ms.lockpet!=null){
						GmProtocol.pt.s_StartSell(3, MySell.ms.lockpet.iPid, 0, "");
					}
					XStat.x_stat.PopStat(1);
				}else if(in_price.sDetail.length()>0){
					if(MySell.ms.lockgoods!=null){
						GmProtocol.pt.s_StartSell(1, MySell.ms.lockgoods.iGid, Integer.parseInt(in_price.sDetail), "");
					}
					if(MySell.ms.lockpet!=null){
						GmProtocol.pt.s_StartSell(3, MySell.ms.lockpet.iPid, Integer.parseInt(in_price.sDetail), "");
					}
					XStat.x_stat.PopStat(1);
				}else{
					EasyMessage.easymsg.AddMessage("请先输入上架价格");
				}
			}
			return true;
		}
		if (btn_cancel.ProcTouch(msg, x, y)) {
			if (btn_cancel.bCheck()) {
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		in_price.ProcTouch(msg, x, y);
		chk_watch.ProcTouch(msg, x, y);
		return false;
	}

}
