/*
 * Shows a square countdown button in the bottom-right corner while iAutoFightLast is positive,
 * with the remaining count drawn on it through NumberEffect. ProcTouch swallows touches on that
 * button. A confirmed tap sets the count to zero, which hides the button and stops all touch
 * handling.
 */
package melvitra.mgm.gameing.fight;

import config.GmConfig;
import config.XDefine;

import engine.control.XButton;

import melvitra.mgm.GmPlay;

public class LeaveWatch
{
	public static LeaveWatch aff = new LeaveWatch();

	int iX,iY;
	XButton btn_cancel = null;
	public int iAutoFightLast = 0;

	int iW = 83,iH = 83;

	LeaveWatch()
	{
		
	}

	//自动战斗倒计时按钮,显示剩余数字
	public void Draw()
	{
		if(iAutoFightLast <= 0)
		{
			return;
		}
		if(btn_cancel == null)
		{
			btn_cancel = new XButton(GmPlay.xani_ui);
			btn_cancel.InitButton("自动倒计时");
		}
		// The position is recomputed on every draw, so ProcTouch tests the rectangle from the
		// latest Draw.
		iX = GmConfig.SCRW - iW;
		iY = GmConfig.SCRH - iH;
		btn_cancel.Move(iX, iY,iW,iH);
		btn_cancel.Draw();
		NumberEffect.ne.Draw_RoundNumber(iX + iW/2, iY + 55, iAutoFightLast);
	}

	public boolean ProcTouch(int msg,int x,int y)
	{
		if(iAutoFightLast <= 0)
		{
			return false;
		}
		if(btn_cancel != null && btn_cancel.ProcTouch(msg, x, y))
		{
			if(btn_cancel.bCheck())
			{
				iAutoFightLast = 0;
			}
			return true;
		}
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
