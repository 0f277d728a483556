/*
 * Popup for looking up a player either by name or by numeric ID, each with its own input box and
 * search button; a press with non-empty input sends a watch request through GmProtocol, using mode
 * 4 with the name or mode 0 with the number. ProcTouch always returns false and pops the state
 * when a msg 3 touch lands outside the popup rectangle.
 */
package melvitra.mgm.gameing.fast;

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
import melvitra.mgm.frame.EasyMessage;

public class FindFriend extends BaseClass
{
	XAnima pani;
	M3DFast pm3f;
	int iW,iH;
	int iX,iY;
	//文本输入框
	XInput in_name;
	XInput in_id;
	XButton btn_name;
	XButton btn_id;
	public FindFriend(XAnima ani)
	{
		pani = ani;
		pm3f = ani.pm3f;
		iW = 360;
		iH = 190;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		in_name = new XInput(GmPlay.xani_ui);
		in_name.Move(iX+100,iY+30,160,50);
		in_name.sDetail = "";
		in_name.iTextSize = 30;
		in_name.iLength = 12;
		in_id = new XInput(GmPlay.xani_ui);
		in_id.Move(iX+100,iY+30+80,160,50);
		in_id.sDetail = "";
		in_id.bNumber = true;  
		in_id.iTextSize = 30;
		// The ID box is set to numeric input capped at 99999999, which is within int range for the
		// parseInt below.
		in_id.iMaxNumber = 99999999;
		//按钮
		btn_name = new XButton(GmPlay.xani_ui);
		btn_name.InitButton("统一中按钮2");
		btn_name.sName = "查找";
		btn_name.Move(iX+270,iY+35,70,40);
		btn_id = new XButton(GmPlay.xani_ui);
		btn_id.InitButton("统一中按钮2");
		btn_id.sName = "查找";
		btn_id.Move(iX+270,iY+35+80,70,40);
	}
	public void Draw()
	{
		//背景
		DrawMode.Frame1_BR(iX,iY,iW,iH);
		M3DFast.xm3f.DrawTextEx(iX+10,iY+45,"根据名字",-1,20,101,1,1,0,0,0);
		DrawMode.DrawTextFrame1(in_name.iX,in_name.iY,in_name.iW);
		in_name.DrawText();
		btn_name.Draw();
		M3DFast.xm3f.DrawTextEx(iX+10,iY+45+80,"根据ID",-1,20,101,1,1,0,0,0);
		DrawMode.DrawTextFrame1(in_id.iX,in_id.iY,in_id.iW);
		in_id.DrawText();
		btn_id.Draw();
	}
	public boolean ProcTouch(int msg,int x,int y)
	{
		//输入处理
		in_name.ProcTouch(msg,x,y);
		in_id.ProcTouch(msg,x,y);
		if(btn_name.ProcTouch(msg,x,y))
		{
			if(btn_name.bCheck())
			{
				if(in_name.sDetail.length()<=0)
					EasyMessage.easymsg.AddMessage("请先输入玩家名字");
				else
					GmProtocol.pt.s_WatchOn(4, 0, 0, in_name.sDetail);
			}
		}
		if(btn_id.ProcTouch(msg,x,y))
		{
			if(btn_id.bCheck())
			{
				// The empty check runs first, so parseInt never gets an empty string.
				if(in_id.sDetail.length()<=0)
					EasyMessage.easymsg.AddMessage("请先输入ID");
				else
					GmProtocol.pt.s_WatchOn(0, Integer.parseInt(in_id.sDetail),0,"");
			}
		}
		// Touches inside the panel, including on the buttons, never close it.
		if(msg==3&&!XDefine.bInRect(x,y,iX,iY,iW,iH))
		{
			XStat.x_stat.PopStat(1);
		}
		return false;
	}
}
