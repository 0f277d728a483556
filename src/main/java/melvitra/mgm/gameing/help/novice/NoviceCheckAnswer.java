/*
 * Shows the player an answer to their question as state 3240 and reports back whether it solved
 * it. getanswer fills the dialog from a packet, and Draw sizes the panel to the formatted text.
 * Each of the three buttons sends a s_NoviceHelp code with the player's rid and the question sid,
 * then closes.
 */
package melvitra.mgm.gameing.help.novice;

import config.GmConfig;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.GmMe;

public class NoviceCheckAnswer extends BaseClass
{
	int iQSid;
	int iARid;
	String sQDetail;
	String sAName;
	String sADetail;
	XAnima anim;
	M3DFast renderer;
	int iW,iH,iX,iY;
	XButton btn_yes;
	XButton btn_no;
	XButton btn_ts;

	static public void getanswer(PackageTools pk)
	{
		// Pushes state 3240 only when it is not already on top, so a second answer refills the
		// open dialog instead of stacking a new one.
		if(XStat.x_stat.LastStatType(0) != 3240)
		{
			XStat.x_stat.PushStat(3240);
		}
		NoviceCheckAnswer qna = (NoviceCheckAnswer)XStat.x_stat.LastStat(0);
		// Packet order: int question sid, question text, int answerer rid, answerer name, answer
		// text.
		qna.iQSid = pk.GetNextInt();
		qna.sQDetail = pk.GetNextString();
		qna.iARid = pk.GetNextInt();
		qna.sAName = pk.GetNextString();
		qna.sADetail = pk.GetNextString();
	}

	public NoviceCheckAnswer(XAnima anima)
	{
		anim = anima;
		renderer = anim.pm3f;
		iW = 400;
		iH = 300;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		btn_yes = new XButton(GmPlay.xani_ui);
		btn_yes.InitButton("统一中按钮2");
		btn_yes.sName = "解决";
		btn_no = new XButton(GmPlay.xani_ui);
		btn_no.InitButton("统一中按钮3");
		btn_no.sName = "未解决";
		btn_ts = new XButton(GmPlay.xani_ui);
		btn_ts.InitButton("统一中按钮2");
		btn_ts.sName = "投诉";
	}

	public void Draw()
	{
		FormatString.fs.Format("您提的问题:"+sQDetail+"#e#e"
				+sAName+"的回答:"+sADetail+"#e#e"
				+"如果对回答不满意，或者有不和谐文字，点击投诉",iW-20,20);
		// Height follows the text: text height plus 20 of padding plus 60 for the button row. iY
		// stays where the constructor centred a 300-high panel, so a taller panel grows downward.
		iH = FormatString.fs.iH + 20 + 60;//这时候算高度才是正确的
		
		DrawMode.Frame1_BR(iX,iY,iW,iH);
		FormatString.fs.Draw(iX+10,iY+10);

		btn_yes.Move(iX+10,iY+iH-50,70,40);
		btn_yes.Draw();
		btn_no.Move(iX+iW/2-50,iY+iH-50,100,40);
		btn_no.Draw();
		btn_ts.Move(iX+iW-80,iY+iH-50,70,40);
		btn_ts.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		
		{
			// Codes 4, 5 and 6 match the solved, unsolved and complaint buttons; each sends an
			// empty text and closes. All three buttons see every touch, and false is always
			// returned.
			if(btn_yes.ProcTouch(msg, x, y))
			{
				if(btn_yes.bCheck())
				{
					GmProtocol.pt.s_NoviceHelp(4,GmMe.me.iRid,iQSid,"");
					XStat.x_stat.PopStat(1);
				}
			}
			if(btn_no.ProcTouch(msg, x, y))
			{
				if(btn_no.bCheck())
				{
					GmProtocol.pt.s_NoviceHelp(5,GmMe.me.iRid,iQSid,"");
					XStat.x_stat.PopStat(1);
				}
			}
			if(btn_ts.ProcTouch(msg, x, y))
			{
				if(btn_ts.bCheck())
				{
					GmProtocol.pt.s_NoviceHelp(6,GmMe.me.iRid,iQSid,"");
					XStat.x_stat.PopStat(1);
				}
			}
			return false;
		}
	}
}
