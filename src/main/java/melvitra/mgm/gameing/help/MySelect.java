/*
 * Runs one shared choice dialog built from a server packet, which carries a main type, a subtype,
 * a question, a count, and then that many pairs of answer text and answer id. Draw sizes the frame
 * to the wrapped question and lays out the options. ProcTouch finds which option row is under the
 * touch; a msg 3 on an option sends its id back through s_SeverSelect, and a msg 3 outside the
 * frame closes the dialog without sending anything.
 */
package melvitra.mgm.gameing.help;

import config.GmConfig;

import engine.PackageTools;
import engine.graphics.M3DFast;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.DrawMode;

/**
这个是通用对话框
选择后通过s_SeverSelect(iMType,iSType,选项id)发送给服务器
*/

public class MySelect
{
	public static MySelect ms=new MySelect();

	M3DFast xm3f=M3DFast.xm3f;
	public boolean bSelecting=false;  //这个对话框只能同时存在一个
	int iW=410,iH=200;
	String sQuestion,sAnswer[];
	int iX=(GmConfig.SCRW-iW)/2;
	int iY=(GmConfig.SCRH-iH)/2;
	int iOffX,iOffY;
	int iPoint;
	int iCount;
	int iCs[];
	int iSType,iMType;
	boolean bDown;

	MySelect()
	{
		// Overrides the centered iY from the field initializer; InitDialog does the same again, so
		// the dialog's top edge sits 10 pixels above screen center.
		iY=GmConfig.SCRH/2-10;
		sAnswer=new String[6];
		iCs=new int[6];
	}

	public void InitDialog(PackageTools packetBuffer)
	{
		iMType=packetBuffer.GetNextByte();
		iSType=packetBuffer.GetNextByte();
		sQuestion=packetBuffer.GetNextString();

		// A negative count is treated as no options. The arrays only ever grow past their starting
		// 6 slots, so entries from earlier dialogs may remain beyond iCount.
		iCount=packetBuffer.GetNextByte();
		if(iCount<0) iCount=0;
		if(iCount>sAnswer.length)
		{
			sAnswer=new String[iCount];
			iCs=new int[iCount];
		}
		for(int i=0 ; i<iCount ; i++)
		{
			sAnswer[i]=packetBuffer.GetNextString();
			iCs[i]=packetBuffer.GetNextInt();
		}
		bSelecting=true;
		iPoint=-1;
		bDown=false;

		iW=GmConfig.SCRW/2;
		iH=200;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		iY=GmConfig.SCRH/2-10;
	}


	public void Draw()
	{
		if(!bSelecting) return;
		int iTextSize=30;

		FormatString.fs.Format(sQuestion,iW-20,25);
		// Height is 20 plus the wrapped question's height plus 30 per option, with a minimum of
		// 110; for example, a 50-pixel question with 3 options gives 160.
		iH=20+FormatString.fs.iH+iCount*30;
		if(iH<110) iH=110;
		DrawMode.Frame1_BR(iX,iY,iW,iH);
		FormatString.fs.Draw(iX+10,iY+10);

		iOffX=iX+10;
		iOffY=iY+10+FormatString.fs.iH;
		for(int i=0;i<iCount;i++)
		{
			if(iPoint==i)
			{
				GmPlay.xani_ui.DrawAnimaEx(iX+3,iOffY+5+i*iTextSize,"统一红黑框",9,101,
				(float)(iW-10)/10,1.0f,0 ,0 ,0);
			}
			xm3f.DrawTextEx(iOffX,iOffY+i*iTextSize+5,sAnswer[i],0xffff0000,25,101,1.0f,1.0f,
			0,0,0);
		}
	}

	//判断点是否在矩形内
	static boolean bInRect(int x,int y,int rx,int ry,int rw,int rh)
	{
		// Strict comparisons, so a point exactly on an edge counts as outside.
		if(x>rx&&y>ry&&x<rx+rw&&y<ry+rh) return true;
		return false;
	}

	//计算出点击在了哪个选项上
	void LockPoint(int x,int y)
	{
		iPoint=-1;
		for(int i=0;i<iCount;i++)
		{
			// Rows are 30 high, starting from the iOffX/iOffY that Draw computed, so Draw must run
			// before touches can pick an option.
			if(bInRect(x,y,iOffX,iOffY+i*30,iW-10,30))
			{
				iPoint=i;
				return;
			}
		}
	}

	public boolean ProcTouch(int msg,int x,int y)
	{
		if(!bSelecting) return false;

		// Until a msg 1 arrives after the dialog opens, every touch is swallowed without effect.
		if(msg==1) bDown=true;
		if(!bDown) return true;

		if(bInRect(x,y,iX,iY,iW,iH))
		{
			switch(msg)
			{
			case 1:
			case 2:
				LockPoint(x,y);
				break;
			case 3:
				if(iPoint!=-1)
				{
					bSelecting=false;
					GmProtocol.pt.s_SeverSelect(iMType,iSType,iCs[iPoint]);
				}
				break;
			}
		}
		else
		{
			// A msg 3 outside the frame closes the dialog without sending a choice.
			if(msg==3)
			{
				bSelecting=false;
			}
		}
		return true;
	}
}
