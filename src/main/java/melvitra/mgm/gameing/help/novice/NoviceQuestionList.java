/*
 * Lists up to ten questions from other players as state 3230 and lets the player answer or remove
 * them. Open pushes the state and sends request code 1, and the reply arrives through getquestion,
 * which fills the list. Touching a row selects it in iPoint, which shows answer and remove
 * buttons. Remove sends code 3; answer opens Send_AceAnswer on top, whose send calls
 * AnswerTheQuestion to send code 2 with the text. Both paths remove the selected row, and the list
 * closes once empty.
 */
package melvitra.mgm.gameing.help.novice;

import config.GmConfig;
import config.XDefine;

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

public class NoviceQuestionList extends BaseClass
{
	XAnima anim;
	M3DFast renderer;
	int iW,iH,iX,iY;
	int iQuestionCount;
	_QUESTION[] qlist;
	int iPoint;

	XButton btn_answer;
	XButton btn_delete;

	static public void getquestion(PackageTools pk)
	{
		if(XStat.x_stat.LastStatType(0) != 3230)
		{
			XStat.x_stat.PushStat(3230);
		}
		NoviceQuestionList qlist = (NoviceQuestionList)XStat.x_stat.LastStat(0);
		qlist.iQuestionCount = pk.GetNextByte();
		if(qlist.iQuestionCount == 0)
		{//没有问题，可以关闭了
			XStat.x_stat.PopStat(1);
		}
		else
		{
			// count keeps the raw value so every entry is read and the packet stays in step;
			// entries past the ten slots are read and discarded, e.g. 12 entries leave 10 shown.
			int count = qlist.iQuestionCount;
			if(qlist.iQuestionCount > qlist.qlist.length)qlist.iQuestionCount = qlist.qlist.length;
			// A negative count shows nothing and reads no entries.
			if(qlist.iQuestionCount < 0)qlist.iQuestionCount = 0;
			for(int i = 0; i < count; i++)
			{
				int rid = pk.GetNextInt();
				int sid = pk.GetNextInt();
				String name = pk.GetNextString();
				String detail = pk.GetNextString();
				if(i >= qlist.qlist.length)continue;
				qlist.qlist[i].iRid = rid;
				qlist.qlist[i].iSid = sid;
				qlist.qlist[i].sName = name;
				qlist.qlist[i].sDetail = detail;
			}
		}
	}

	static public void AnswerTheQuestion(String s)
	{
		// The answer dialog sits on top, so the list is looked for one level down; the answer goes
		// to the selected row's rid and sid.
		if(XStat.x_stat.LastStatType(1) == 3230)
		{
			NoviceQuestionList qlist = (NoviceQuestionList)XStat.x_stat.LastStat(1);
			GmProtocol.pt.s_NoviceHelp( 2, qlist.qlist[qlist.iPoint].iRid, qlist.qlist[qlist.iPoint].iSid, s );
			qlist.RemoveQuestion();
		}
	}

	static public void Open()//显示问题列表
	{
		XStat.x_stat.PushStat(3230);
		
		//向服务器提交一个空的要求
		GmProtocol.pt.s_NoviceHelp(1, 0, 0, "");
	}

	public NoviceQuestionList(XAnima anim)
	{
		this.anim = anim;
		renderer = anim.pm3f;
		iW = 400;
		iH = 320;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		iQuestionCount = 0;
		qlist = new _QUESTION[10];
		for(int i = 0; i < 10; i++)
		{
			qlist[i] = new _QUESTION();
		}
		iPoint = -1;
		btn_answer = new XButton(GmPlay.xani_ui);
		btn_answer.InitButton("统一中按钮2");
		btn_answer.sName = "回答";
		btn_delete = new XButton(GmPlay.xani_ui);
		btn_delete.InitButton("统一中按钮2");
		btn_delete.sName = "去除";
	}

	public void Draw()
	{
		DrawMode.Frame1_BR(iX,iY,iW,iH);
		
		for(int i = 0; i < iQuestionCount; i++)
		{
			// Rows are 60 high in alternating shades with the text centred vertically; only the
			// selected row shows its buttons.
			M3DFast.xm3f.FillRect_2D(iX+10,iY+10+i*60,iX+iW-10,iY+10+i*60+60,(i%2==0)?0x50303030:0x50101010);
			FormatString.fs.Format(qlist[i].sName+":"+qlist[i].sDetail,iW-40,20);
			FormatString.fs.Draw(iX+20,iY+10+i*60+(60-FormatString.fs.iH)/2);
			if(iPoint == i)
			{//该条被选中，显示按钮
				btn_answer.Move(iX+iW-20-70,iY+10+i*60+10,70,40);
				btn_answer.Draw();
				btn_delete.Move(iX+iW-20-70-80,iY+10+i*60+10,70,40);
				btn_delete.Draw();
			}
		}
	}

	// 去掉这条问题
	public void RemoveQuestion()
	{
		// Shifts later rows up one and clears the selection; e.g. with 3 rows and row 0 selected,
		// rows 1 and 2 move to 0 and 1 and the count drops to 2.
		for(int i = iPoint; i < iQuestionCount-1; i++)
		{
			qlist[i].iRid = qlist[i+1].iRid;
			qlist[i].iSid = qlist[i+1].iSid;
			qlist[i].sName = qlist[i+1].sName;
			qlist[i].sDetail = qlist[i+1].sDetail;
		}
		iQuestionCount--;
		iPoint = -1;
		if(iQuestionCount <= 0)
		{//删完了
			XStat.x_stat.PopStat(1);
		}
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		// The buttons act only while a valid row is selected.
		if(iPoint >= 0 && iPoint < iQuestionCount)
		{
			if(btn_delete.ProcTouch(msg, x, y))
			{
				if(btn_delete.bCheck())
				{//删除当前问题
					GmProtocol.pt.s_NoviceHelp(3,qlist[iPoint].iRid,qlist[iPoint].iSid,"");
					RemoveQuestion();
				}
			}
			if(btn_answer.ProcTouch(msg, x, y))
			{
				if(btn_answer.bCheck())
				{//回答当前问题
					Send_AceAnswer.Open();
				}
			}
		}
		boolean bInRow = false;
		// Any message inside a row selects that row, including one that also hit a button.
		for(int i = 0; i < iQuestionCount; i++)
		{
			if(XDefine.bInRect(x,y,iX+10,iY+10+i*60,iW-20,60))
			{
				iPoint = i;
				bInRow = true;
			}
		}
		// A type 3 message outside the panel and every row closes the list.
		if(msg == 3 && !bInRow && !XDefine.bInRect(x,y,iX,iY,iW,iH))
		{
			XStat.x_stat.PopStat(1);
		}
		return false;
	}
}
