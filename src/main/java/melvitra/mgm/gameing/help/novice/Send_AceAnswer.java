/*
 * Opens as state 3092 an input bar across the top of the screen for typing an answer to the
 * question selected in NoviceQuestionList. The input opens on construction and hides its own text,
 * which Draw formats and draws inside the box instead. Send accepts 1 to 39 characters, passes
 * them to AnswerTheQuestion and closes; the close button only closes.
 */
package melvitra.mgm.gameing.help.novice;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

public class Send_AceAnswer extends BaseClass
{
	XAnima anim;
	M3DFast renderer;
	int iW,iH,iX,iY;
	XButton btn_close;

	XButton btn_send;
	XInput in_speak;

	static public void Open()
	{
		XStat.x_stat.PushStat(3092);
	}

	public Send_AceAnswer(XAnima anima)
	{
		anim = anima;
		renderer = anim.pm3f;
		iW = 600;
		iH = 100;
		iX = (GmConfig.SCRW - iW)/2;
		iY = 0;
		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+iW-60-20,iY+20,60,60);

		btn_send = new XButton(GmPlay.xani_ui);
		btn_send.InitButton("统一大按钮2");
		btn_send.Move(iX+iW-80-100,iY+25,80,50);
		btn_send.sName = "发送";

		in_speak = new XInput(GmPlay.xani_ui);
		in_speak.Move(iX+20,iY+20,iW-220,iH-40);
		in_speak.bHideText = true;
		in_speak.OpenInput();
	}

	public void Draw()
	{
		DrawMode.Frame2_MD(iX,iY,iW,iH);
		DrawMode.Frame1_BR(iX+20,iY+20,iW-220,iH-40);
		FormatString.fs.Format(in_speak.sDetail,in_speak.iW-10,20);
		FormatString.fs.Draw(in_speak.iX+10,in_speak.iY+10);
		btn_send.Draw();
		btn_close.Draw();
	}
	
	public boolean ProcTouch(int msg, int x, int y)
	{

		// The input sees every touch before the buttons.
		in_speak.ProcTouch(msg, x, y);
		{
			if(btn_send.ProcTouch(msg, x, y))
			{
				if(btn_send.bCheck())
				{
					// Text that is empty or 40 or more characters long shows a message and keeps
					// the bar open.
					if(in_speak.sDetail.length() <= 0)
					{
						EasyMessage.easymsg.AddMessage("请先输入内容");
					}
					else if(in_speak.sDetail.length() >= 40)
					{
						EasyMessage.easymsg.AddMessage("内容过长");
					}
					else
					{//发送
						NoviceQuestionList.AnswerTheQuestion(in_speak.sDetail);
						XStat.x_stat.PopStat(1);
					}
				}
			}
		}
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			// Only a touch taken by the close button returns true.
			return true;
		}
		return false;
	}
}
