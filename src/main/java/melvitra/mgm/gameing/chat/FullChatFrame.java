/*
 * Shows the full chat history panel, opened as stat 2800, using the message store in
 * SingleChatFrame.chat. Draw paints the panel and calls DrawMessage. DrawMessage stacks rows
 * upward from the bottom of the list area, filtered by iShowPoint, and records which row lies
 * under the pointer. ProcTouch acts on that row when the touch is released, drags iScrollY,
 * changes the filter and writes the checkboxes back to chat.bMessageSwitch. Draw must therefore
 * run between a press and its release so that iSelectPoint is current.
 */
package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XCheckBox;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class FullChatFrame extends BaseClass{

	public static void Open()
	{
		XStat.x_stat.PushStat(2800);
	}
	
	XAnima pani;
	M3DFast renderer;
	
	int iW,iH;
	int iX,iY;

	XButton[] btn_channel;
	XCheckBox[] chk_switch;
	XButton btn_send;
	XButton btn_close;
	
	/**
	 * Static, so the filter is kept when the panel is reopened: 0 shows every channel, and n shows
	 * only channel n-1.
	 */
	static int iShowPoint = 0;
	public static int iBkColor = 0;
	public FullChatFrame(XAnima ani)
	{
		pani = ani;
		renderer = ani.pm3f;
		
		iW = 800;
		iH = 480;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;

		btn_channel = new XButton[8];
		chk_switch = new XCheckBox[8];
		for(int i=0;i<8;i++)
		{
			btn_channel[i] = new XButton(GmPlay.xani_ui);
			btn_channel[i].Move(iX+iW-180-10-1, iY+20+i*50, 80, 50);
			btn_channel[i].InitButton("统一大按钮2");
			
			chk_switch[i] = new XCheckBox(GmPlay.xani_ui);
			chk_switch[i].InitBox("复选框");
			chk_switch[i].Move(iX+iW-80, iY+20+i*50+5, 50, 50);
			chk_switch[i].bTrue = true;
			if(i>0)
			{
				// Checkbox i, for i from 1, mirrors chat.bMessageSwitch[i-1], the switch for the
				// channel that button i filters.
				chk_switch[i].bTrue = SingleChatFrame.chat.bMessageSwitch[i-1];
			}
		}
		btn_channel[0].sName = "全部";
		btn_channel[1].sName = "当前";
		btn_channel[2].sName = "队伍";
		btn_channel[3].sName = "门派";
		btn_channel[4].sName = "帮派";
		btn_channel[5].sName = "世界";
		btn_channel[6].sName = "传闻";

		
		btn_send = new XButton(GmPlay.xani_ui);
		btn_send.Move(iX+iW-180, iY+iH-60, 80, 50);
		btn_send.InitButton("统一大按钮2");
		btn_send.sName = "发送";
		
		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.Move(iX+iW-90, iY+iH-60, 80, 50);
		btn_close.InitButton("统一大按钮2");
		btn_close.sName = "关闭";
		
		bScrolling = false;
		bSelecting = false;
	}
	
	/**
	 * DrawMessage sets this when rows are still hidden above the top, which lets a downward drag
	 * raise iScrollY.
	 */
	boolean bCanScroll;
	int iLockY;
	int iScrollY;
	int iSelectPoint;
	int iSelectY;
	
	boolean bScrolling;//鼠标按下
	boolean bSelecting;
	
	public void DrawMessage(int x,int y,int w,int h)
	{
		iSelectPoint = -1;
		// iDy is the bottom edge of the next row, pushed down by iScrollY. For example, with
		// iScrollY 0 and fs.iH 20, the first row spans y+h-20 to y+h.
		int iDy = y+h+iScrollY;
		renderer.SetViewClip(x, y,x+w,y+h);

		int x0 = x;
		int x1 = x+w;
		int i=0;
		int shown=0;
		for(i=0;i<SingleChatFrame.chat.iMessageCount;i++){
			if(iShowPoint>0){
				if(SingleChatFrame.chat.pms[i].channel!=(iShowPoint-1)) continue;
			}
			if(SingleChatFrame.chat.pms[i].channel==5){
				FormatString.fs.Format("(传闻):"+SingleChatFrame.chat.pms[i].message, w, 20);
			}else{
				FormatString.fs.Format("["+SingleChatFrame.chat.pms[i].sName+"]:"+SingleChatFrame.chat.pms[i].message, w, 20);
			}
			// A row counts as selected only when the pointer's y lies strictly inside it. The row
			// is filled black and its index is kept for ProcTouch.
			if(bSelecting && iSelectY<iDy && iSelectY>iDy-FormatString.fs.iH){
				iSelectPoint = i;
				renderer.FillRect_2D(x0, iDy-FormatString.fs.iH, 
						x1, iDy-FormatString.fs.iH+FormatString.fs.iH, 0xff000000);
			}else{
				// shown counts only the rows that passed the filter, so the stripes alternate by
				// visible row.
				if(((iBkColor+shown)%2)==0){
					renderer.FillRect_2D(x0, iDy-FormatString.fs.iH, 
							x1, iDy-FormatString.fs.iH+FormatString.fs.iH, 0x40000000);
				}
			}
			shown++;

			FormatString.fs.Draw(x, iDy-FormatString.fs.iH);
			iDy -= FormatString.fs.iH;
			// Drawing stops once the cursor reaches the frame top; the clip hides anything above
			// the area.
			if(iDy<=iY) break;
		}
		// When the loop breaks early, i stays below the count, which means there are more rows to
		// scroll into view.
		if(i<SingleChatFrame.chat.iMessageCount)
		{
			bCanScroll = true;
		}
		else bCanScroll = false;
		renderer.NoClip();
	}
	
	@Override
	public void Draw() {
		DrawMode.Frame2_MD(iX, iY, iW, iH);
		renderer.FillRect_2D(iX+10, iY+10, iX+iW-180, iY+iH-10, 0x80000000);
		DrawMessage(iX+10+5,iY+10+5,iW-180-10-10,iH-20-10);

		GmPlay.sop("iShowPoint="+iShowPoint);
		for(int i=0;i<7;i++)
		{
			if(iShowPoint==i)
			{
				// Forces the pressed look on the active filter button.
				btn_channel[i].bMouseIn = true;
				btn_channel[i].bMouseDown = true;
			}
			btn_channel[i].Draw();
			if(i>0) chk_switch[i].Draw();
		}
		btn_send.Draw();
		btn_close.Draw();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) 
	{
		if(btn_send.ProcTouch(msg, x, y))
		{
			if(btn_send.bCheck())
			{
				PublicChat.Open();
			}
			return true;
		}
		else if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		for(int i=0;i<7;i++)
		{
			if(btn_channel[i].ProcTouch(msg, x, y))
			{
				if(btn_channel[i].bCheck()) iShowPoint = i;
			}
			if(i>0)
			{
				if(chk_switch[i].ProcTouch(msg, x, y))
				{
					SingleChatFrame.chat.bMessageSwitch[i-1] = chk_switch[i].bTrue;
				}
			}
		}
		
		// msg 1 inside the list begins a gesture. The left half starts a selection; the right half
		// starts a drag anchored at iLockY.
		if(XDefine.bInRect(x, y, iX+10, iY+10, iW-180-10, iH-20)&&msg==1)
		{
			if(x<iX+10+(iW-180-10)/2) bSelecting = true;
			else 
			{
				bScrolling = true;
				iLockY = y;
			}
		}
		
		if(bSelecting)
		{
			iSelectY = y;
			if(msg==3)
			{
				if(iSelectPoint>=0)
				{
					PublicMessage pms = SingleChatFrame.chat.pms[iSelectPoint];
					if(pms.channel!=5)//不是传闻
					{
						// A negative epoint means the message has no attachment. If it has any,
						// the watch menu opens with the matching chat.exts entries; otherwise a
						// watch request for the sender is sent directly.
						if(pms.epoint[0]>=0||pms.epoint[1]>=0||pms.epoint[2]>=0)
						{
							WatchSelect.Open(pms.sName,pms.iRid,
									pms.epoint[0]>=0?SingleChatFrame.chat.exts[ pms.epoint[0] ]:null,
									pms.epoint[1]>=0?SingleChatFrame.chat.exts[ pms.epoint[1] ]:null,
									pms.epoint[2]>=0?SingleChatFrame.chat.exts[ pms.epoint[2] ]:null);
						}
						else GmProtocol.pt.s_WatchOn(0, pms.iRid, 0, "");
					}
				}
				bSelecting = false;
			}
		}
		
		if(bScrolling)
		{
			if(msg==2)
			{
				// Dragging down adds scroll only while bCanScroll is set; dragging up always
				// subtracts. For example, with iLockY 200 and y 230, 30 is added. The result is
				// then clamped at 0.
				if(y>iLockY)
				{
					if(bCanScroll)
					{
						iScrollY += y-iLockY;
					}
				}
				else
				{
					iScrollY += y-iLockY;
				}
				if(iScrollY<0) iScrollY=0;
				iLockY = y;
			}
			if(msg==3)
			{
				bScrolling = false;
			}
		}
		// Only the send and close buttons report a touch as consumed.
		return false;
	}

}
