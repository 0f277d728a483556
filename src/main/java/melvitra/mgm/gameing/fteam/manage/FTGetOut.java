/*
 * Shows a centred dialog for taking money out of the team funds. Open either reuses the view
 * already on top for state 4108 or pushes that state, then caps the input so the amount left
 * behind is at least 1,000,000. Draw lays out the frame, the numeric input and a note each frame.
 * ProcTouch sends the amount to the server and pops the dialog.
 */
package melvitra.mgm.gameing.fteam.manage;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

public class FTGetOut extends BaseClass{
	//////////////////////////////////////////////////
	//资源部分

	XAnima pani;
	M3DFast renderer;

	//////////////////////////////////////////////////
	//绘制部分

	int iW,iH;
	int iX,iY;
	
	XInput in_money;

	XButtonEx1 btn_ok;
	XButtonEx1 btn_close;

	/**
	 * The cap is the current team funds minus 1,000,000. For example, 3,500,000 in the funds
	 * allows at most 2,500,000 to be taken out. If the dialog is already showing, only the cap is
	 * refreshed and the typed text is kept.
	 */
	public static void Open(int money)
	{
		FTGetOut ftc;
		if(XStat.x_stat.iXStat == 4108)
		{
			ftc = (FTGetOut)XStat.x_stat.oCurrentView;
		}else{
			ftc = (FTGetOut)XStat.x_stat.PushStat(4108);
			
		}
		ftc.in_money.iMaxNumber = money-1000000;
	}
	
	public FTGetOut(XAnima ani)
	{
		pani = ani;
		renderer = ani.pm3f;
		
		iW = 500;
		iH = 200;

		// The panel is centred on the screen. The close button further down sits at iX+iW-30,
		// iY-20 with size 60, so it straddles the top-right corner.
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		in_money = new XInput(GmPlay.xani_ui);
		in_money.sDetail = "0";
		in_money.bNumber = true;
		in_money.iTextSize = 20;
		in_money.iMaxNumber = 20000000;
		
		btn_ok = new XButtonEx1(GmPlay.xani_ui3);
		btn_ok.Move(iX+330, iY+60+10, 140, 40);
		btn_ok.InitButton("统一按钮4");
		btn_ok.sName = "确定";

		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	//绘制函数
	@Override
	public void Draw()
	{
		int yy;
		//装饰部分
		yy = iY+15;
		DrawMode.ui3_DefineFrame(iX,iY,iW,iH);
		renderer.DrawText_2(iX+iW/2,yy, "取出资金", 0xffffc800, 40, 0x65, 1.0f, 1.0f, 0, -2, 0, 2, 0xff000000);
		yy+=60;
		renderer.DrawText_2(iX+20, yy, "资金数", 0xffffffff, 30, 0x65, 1.0f, 1.0f, 0, 0, 0, 2, 0xff000000);
		// The input's position is reset on every frame, so that it follows the row at yy (iY+75).
		// Touch handling in ProcTouch uses whatever rectangle the last Draw left.
		in_money.Move(iX+120, yy-10, 155, 50);
		DrawMode.DrawTextFrame1(in_money.iX, in_money.iY, in_money.iW);
		in_money.DrawText();
		yy += 60;
		
		String szInfo = "#c000000" +
						"说明：" +
						"从战队资金中取出现金，战队资金不能低于100万";
		FormatString.fs.Format(szInfo, iW-40, 20);
		FormatString.fs.Draw(iX+20,yy);
		
		//确定
		btn_ok.Draw();
		
		//关闭
		btn_close.Draw();
	}
	
	//触摸事件
	@Override
	public boolean ProcTouch(int msg,int x,int y)
	{
		// Buttons are tested before the input, so a press on either button never reaches the input
		// field. A button press returns true even while it is still being held, before bCheck
		// reports the release.
		if(btn_ok.ProcTouch(msg, x, y))
		{
			if(btn_ok.bCheck() && in_money.sDetail.length() > 0)
			{
				int i = Integer.parseInt(in_money.sDetail);
				if(i <= 0)
				{
					EasyMessage.easymsg.AddMessage("取出资金不能为0");
				}else{
					// Operation code 2 is what this dialog sends; the deposit dialog sends 1. The
					// dialog closes right after sending, without waiting for a reply.
					GmProtocol.pt.s_FTOperate(2, i, 0);
					XStat.x_stat.PopStat(1);
				}
			}
			return true;
		}
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		in_money.ProcTouch(msg, x, y);
		return false;
	}
}
