/*
 * Queues help prompts, each a text plus up to three choice buttons, in an eight-slot ring and
 * shows them one at a time as state 3340. Init fills slot iTall % 8 from a packet and Initex fills
 * it from arguments, and both advance iTall. Open is called repeatedly and pops the next unshown
 * slot at iHead when the player is in state 2000 or 3130, not fighting and not in a guide, then
 * spaces prompts 20 calls apart. _Init copies a slot into the pushed ExtHelp held in eh. Draw
 * shrinks the text to fit and lays out the buttons, and ProcTouch acts on the chosen button's type
 * and cs.
 */
package melvitra.mgm.gameing.help.ExtHelp;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.MyAI;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.help.BeginersGuide;

import map.VisualBlock;

public class ExtHelp extends BaseClass
{
	/**
	 * Instance pushed as state 3340 by Open; _Init writes into it, so Open must have pushed it
	 * first.
	 */
	static public ExtHelp eh ;

	/**
	 * Count of entries already shown; iHead < iTall means an entry is waiting, and iHead % 8 is
	 * its slot.
	 */
	static public int iHead ;
	/**
	 * Count of entries ever queued; the next one goes to slot iTall % 8, so slots are reused after
	 * eight.
	 */
	static public int iTall ;
	static public _EXTBUF[] extbuf = null;
	static public int iShowDelay = 0;
	static public int iPrev ;					//显示向前翻页时用的
	/**
	 * Text size used by Draw; _Init resets it to 38, and Draw lowers it until the text fits,
	 * keeping the result for later frames.
	 */
	static public int iWordSize;
	
	static public void Open()
	{
		// Buffers are created on the first Open, so Init and Initex need Open to have run once.
		if(extbuf == null)
		{
			iHead = 0;
			iTall = 0;
			iPrev = 0;
			extbuf = new _EXTBUF[8];
			for(int i = 0; i < 8; i++)
			{
				extbuf[i] = new _EXTBUF();
			}
		}
		if((XStat.x_stat.iXStat == 2000 || XStat.x_stat.iXStat == 3130) && !XFight.bFighting)
		{
			if(BeginersGuide.bg.iGuideing == -1 && !XStat.x_stat.bHaveStat(3340))
			{
				// Each call that gets past the checks counts the delay down, and a new prompt
				// appears only once it reaches zero.
				if(iShowDelay > 0)iShowDelay--;
				else
				if(iHead < iTall)
				{
					int j = iHead % 8;
					// Paging back starts from the entry being shown.
					iPrev = iHead;
					iHead++;
					// PushStat returns the new state object, an ExtHelp here, which becomes eh
					// before _Init fills it.
					eh =(ExtHelp)XStat.x_stat.PushStat(3340);//置换状态
					_Init(extbuf[j].detail,extbuf[j].type1,extbuf[j].cs1,extbuf[j].s1,
										 extbuf[j].type2,extbuf[j].cs2,extbuf[j].s2,
										 extbuf[j].type3,extbuf[j].cs3,extbuf[j].s3);
					iShowDelay = 20;//在这里延时
				}
			}
		}
	}

	static public void PreviousHelp()		//向前翻页 
	{
		if(XStat.x_stat.iXStat != 3340)return;
		if(iPrev > 0)
		{
			// Paging never goes below iTall - 6; e.g. with iTall 10 and entry 9 shown, pages reach
			// 8, 7, 6, 5 and 4, then stop.
			if(iPrev <= iTall - 6)return;
			iPrev--;
			int j = iPrev % 8;
			// An entry with no first button gets a type 4 previous button written back into its
			// slot, so it keeps it on later visits and paging can continue.
			if(extbuf[j].type1 == 0)
			{
				extbuf[j].type1 = 4;
				extbuf[j].s1 = "上一条";
			}
			_Init(extbuf[j].detail,extbuf[j].type1,extbuf[j].cs1,extbuf[j].s1,
										 extbuf[j].type2,extbuf[j].cs2,extbuf[j].s2,
										 extbuf[j].type3,extbuf[j].cs3,extbuf[j].s3);
		}
	}

	static public void Init(PackageTools pk)
	{
		// Packet order: detail text, then for each of three buttons a byte type, an int cs and a
		// string label.
		int i = iTall % 8;
		extbuf[i].detail = pk.GetNextString();
		extbuf[i].type1 = pk.GetNextByte();
		extbuf[i].cs1	= pk.GetNextInt(); 
		extbuf[i].s1		= pk.GetNextString();
		extbuf[i].type2= pk.GetNextByte();
		extbuf[i].cs2		= pk.GetNextInt(); 
		extbuf[i].s2		= pk.GetNextString();
		extbuf[i].type3= pk.GetNextByte();
		extbuf[i].cs3		= pk.GetNextInt(); 
		extbuf[i].s3		= pk.GetNextString();
		// A repeat of the last queued text is dropped while that entry is still unshown: the slot
		// is written but iTall does not advance, so the next Init overwrites it. Once the entry
		// has been shown, the same text is queued again.
		if(iTall > 0)
		{
			_EXTBUF eb = extbuf[(iTall-1)%8];
			if(eb.detail.compareTo(extbuf[i].detail)==0)
			{//内容相同
				if(iHead < iTall)//还没有阅读过
				{
					return ;
				}
			}
		}
		iTall++;
	}

	/**
	 * Fills the next slot the same way as Init, from arguments and with no duplicate check.
	 */
	static public void Initex(String s,int t1,int cs1,String s1,int t2,int cs2,String s2,int t3,int cs3,String s3)
	{
		int i = iTall % 8;
		extbuf[i].detail = s;
		extbuf[i].type1 = t1;
		extbuf[i].cs1	= cs1; 
		extbuf[i].s1		= s1;
		extbuf[i].type2= t2;
		extbuf[i].cs2		= cs2; 
		extbuf[i].s2		= s2;
		extbuf[i].type3= t3;
		extbuf[i].cs3		= cs3; 
		extbuf[i].s3		= s3;
		iTall++;
	}

	/**
	 * Arguments run detail first, then type, cs and label for buttons 0, 1 and 2; resetting
	 * iWordSize lets Draw fit the new text starting from full size.
	 */
	static void _Init(String s0,int t0,int cs0,String s1,int t1,int cs1,String s2,int t2,int cs2,String s3)
	{
		eh.sDetail = s0;
		eh.extsel[0].type = t0;
		eh.extsel[0].cs = cs0;
		eh.extsel[0].sel = s1;
		eh.extsel[1].type = t1;
		eh.extsel[1].cs = cs1;
		eh.extsel[1].sel = s2;
		eh.extsel[2].type = t2;
		eh.extsel[2].cs = cs2;
		eh.extsel[2].sel = s3;
		iWordSize = 38;
	}

	public ExtHelp(XAnima anim)
	{
		extsel[0] = new _EXTSEL();
		extsel[1] = new _EXTSEL();
		extsel[2] = new _EXTSEL();
		// The panel starts a quarter of the way across, spans three fifths of the width and fills
		// the bottom five sixteenths of the height.
		iX = GmConfig.SCRW/4;
		iW = GmConfig.SCRW*3/5;
		iH = GmConfig.SCRH*5/16;
		iY = GmConfig.SCRH - iH;
		// fRate scales a layout made for a 720-pixel-high screen; e.g. SCRH 1080 gives 1.5.
		if(GmConfig.SCRH == 720)
		{
			fRate = 1.0f;
		}
		else
		{
			fRate = (float)GmConfig.SCRH/720.0f;
		}
		panelAnim = GmPlay.xani_ui4.InitAnimaWithName("琴清",null);
		btn1_aa = GmPlay.xani_ui4.InitAnimaWithName("引导按钮1",null);
		btn2_aa = GmPlay.xani_ui4.InitAnimaWithName("引导按钮2",null);
		
		btn_sel = new XButton[3];
		for(int i = 0; i < 3; i++)
		{
			btn_sel[i] = new XButton(GmPlay.xani_ui);
			btn_sel[i].bSingleButton = true;
		}
	}

	int iX,iW,iH,iY;
	float fRate;

	String sDetail;

	_EXTSEL[] extsel = new _EXTSEL[3];

	AnimaAction panelAnim;
	AnimaAction btn1_aa;
	AnimaAction btn2_aa;

	XButton[] btn_sel;
	
	public void Draw()
	{
		// Hides the frame message and clears quick messages on every frame while this prompt is
		// up.
		FrameMessage.fm.bShow = false;
		EasyMessage.easymsg.Clear();
		DrawMode.ui4_FrameDown(iX,iY,iW,iH);
		panelAnim.DrawEx(iX, GmConfig.SCRH, 101, fRate, fRate, 0, 0, 0);
		FormatString.fs.FormatEx("#c00ff00"+sDetail,(int)(iW-fRate*100),(int)(iWordSize*fRate),1,0xff000000,
				(int)((iWordSize+iWordSize/6)*fRate));
		// Shrinks the text one step at a time until it fits above the button row. E.g. at SCRH 720
		// the panel is 225 high, so the text may be at most 225 - 54 - 20 = 151 high. Line spacing
		// is the size plus a sixth, 38 + 6 = 44.
		while(FormatString.fs.iH > iH - 54*fRate - 20)
		{
			iWordSize--;
			FormatString.fs.FormatEx("#c00ff00"+sDetail,(int)(iW-fRate*100),(int)(iWordSize*fRate),1,0xff000000,
				(int)((iWordSize+iWordSize/6)*fRate));
		}
		FormatString.fs.Draw((int)(iX+90*fRate),iY+10);
		int w = (int)(168 * fRate);
		int h = (int)(54 * fRate);
		for(int i = 0; i < 3; i++)
		{
			// Buttons of type 0 are neither placed nor drawn.
			if(extsel[i].type == 0)
				continue;
			// Buttons form a row starting 180 scaled pixels into the panel, each 168 by 54 scaled
			// with a 10-pixel gap, 10 pixels above the screen bottom; ProcTouch hit-tests these
			// positions.
			btn_sel[i].Move(iX+(int)(180*fRate)+(w+10)*i,GmConfig.SCRH-h-10,w,h);
			// Both button arts share one frame value, so the pressed frame is set for each button
			// just before it is drawn.
			if(btn_sel[i].bMouseDown)
			{
				btn1_aa.iFrame = 1;
				btn2_aa.iFrame = 1;
			}
			else
			{
				btn1_aa.iFrame = 0;
				btn2_aa.iFrame = 0;
			}
			if(i < 2)//选择按钮一和选择按钮二
			{
				btn1_aa.DrawEx(btn_sel[i].iX, btn_sel[i].iY, 101, fRate, fRate, 0, 0, 0);
			}
			else
			{
				btn2_aa.DrawEx(btn_sel[i].iX, btn_sel[i].iY, 101, fRate, fRate, 0, 0, 0);
			}
			M3DFast.xm3f.DrawText_2(
					btn_sel[i].iX+btn_sel[i].iW/2,
					btn_sel[i].iY+btn_sel[i].iH/2,
					extsel[i].sel, 
					Integer.MIN_VALUE, 
					(int)(38*fRate),
					101, 
					1.0f, 
					1.0f, 
					0, 
					-2, 
					-2, 
					1, 
					-1);
		}
	}

	public boolean ProcTouch(int msg,int x,int y)
	{
		// The first button that takes the touch ends the loop, and true is returned for every
		// touch.
		for(int i = 0; i < 3; i++)
		{
			if(!btn_sel[i].ProcTouch(msg, x, y))continue;
			if(btn_sel[i].bCheck())
			{
				// Types outside 1 to 5 do nothing and leave the prompt open.
				switch(extsel[i].type)
				{
				// Type 1 stores cs in the record and saves the record file; cs 1 also starts event
				// guide 74.
				case 1:
					{
						if(extsel[i].cs == 1)
						{
							BeginersGuide.iEventGuide = 74;
						}
						XRecordFast.iExtHelp = extsel[i].cs;
						GmPlay.x_record.SaveTo(XDefine.RECORDFILENAME);	//保存记录
						XStat.x_stat.PopStat(1);
					}break;
				case 2:
					{
						XStat.x_stat.PopStat(1);
					}break;
				case 3:
					{
						// Type 3 closes the prompt, resets VisualBlock.iLastProcBase to -1 and
						// calls FindNpc with cs.
						XStat.x_stat.PopStat(1);
						VisualBlock.iLastProcBase = -1;
						MyAI.ma.FindNpc(extsel[i].cs);
					}break;
				case 4:
					{
						PreviousHelp();
					}break;
				case 5:
					{
						// Type 5 starts the event guide numbered by cs, then closes.
						BeginersGuide.iEventGuide = extsel[i].cs;
						XStat.x_stat.PopStat(1);
					}break;
				}
			}
			break;
		}
		return true;
	}
}
