/*
 * Shows a centred dialog for moving the player's cash into the team funds. Open reuses or pushes
 * view state 4108's sibling state 4107 and caps the input by two limits. Draw renders the frame,
 * the numeric input and a note each frame. ProcTouch checks the amount again against the player's
 * current cash before sending it and closing.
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
import melvitra.mgm.gameing.me.GmMe;

public class FTPutIn extends BaseClass{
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
	 * The cap is the room left under the 20,000,000 total, lowered to the player's cash if that is
	 * smaller. For example, funds of 18,500,000 and cash of 3,000,000 give 1,500,000. The same
	 * funds with cash of 800,000 give 800,000.
	 */
	public static void Open(int money)
	{
		FTPutIn ftc;
		if(XStat.x_stat.iXStat == 4107)
		{
			ftc = (FTPutIn)XStat.x_stat.oCurrentView;
		}else{
			ftc = (FTPutIn)XStat.x_stat.PushStat(4107);
			
		}
		ftc.in_money.iMaxNumber = 20000000-money;
		if(ftc.in_money.iMaxNumber > GmMe.me.rbs.iMoney)
			ftc.in_money.iMaxNumber = GmMe.me.rbs.iMoney;
	}
	
	public FTPutIn(XAnima ani)
	{
		pani = ani;
		renderer = ani.pm3f;
		
		iW = 500;
		iH = 200;

		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		in_money = new XInput(GmPlay.xani_ui);
		in_money.sDetail = "0";
		in_money.bNumber = true;
		in_money.iTextSize = 20;
		// This default only holds until Open sets the real cap. Open always runs after the view is
		// pushed.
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
		renderer.DrawText_2(iX+iW/2,yy, "存入资金", 0xffffc800, 40, 0x65, 1.0f, 1.0f, 0, -2, 0, 2, 0xff000000);
		yy+=60;
		renderer.DrawText_2(iX+20, yy, "资金数", 0xffffffff, 30, 0x65, 1.0f, 1.0f, 0, 0, 0, 2, 0xff000000);
		// The input is repositioned every frame at iY+75, and ProcTouch hit-tests against the
		// rectangle set here.
		in_money.Move(iX+120, yy-10, 155, 50);
		DrawMode.DrawTextFrame1(in_money.iX, in_money.iY, in_money.iW);
		in_money.DrawText();
		yy += 60;
		
		String szInfo = "#c000000" +
						"说明：" +
						"将你的现金存入到战队资金，战队资金总额最高不能超过2000万";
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
		// The OK button is tested first, then close, then the input, so button presses are not
		// passed on to the field.
		if(btn_ok.ProcTouch(msg, x, y))
		{
			if(btn_ok.bCheck() && in_money.sDetail.length() > 0)
			{
				int i = Integer.parseInt(in_money.sDetail);
				if(i <= 0)
				{
					EasyMessage.easymsg.AddMessage("存入资金不能为0");
				}else
				if(i > GmMe.me.rbs.iMoney)
				{
					EasyMessage.easymsg.AddMessage("存入资金不能超过上限");
				}else{
					// Operation code 1 is sent for a deposit; the withdraw dialog uses 2. The
					// dialog pops at once.
					GmProtocol.pt.s_FTOperate(1, i, 0);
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
