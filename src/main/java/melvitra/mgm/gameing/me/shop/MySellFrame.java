/*
 * Shows a fixed, centred 750x430 frame titled 摆摊 with a close button that pops one XStat state.
 * Its position is set once, in the constructor.
 */
package melvitra.mgm.gameing.me.shop;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class MySellFrame extends BaseClass
{
	XAnima pani;
	M3DFast renderer;
	
	int iW,iH;
	int iX,iY;
	XButton btn_close;
	
	public MySellFrame(XAnima ani)
	{
		pani=ani;
		renderer=ani.pm3f;
		
		iW=750;
		iH=430;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;//设定画面区域
		
		btn_close=new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		
		btn_close.Move(iX+iW-60-5,iY, 60, 60);
	}
	
	@Override
	public void Draw()
	{
		DrawMode.Frame3_BK(iX, iY, iW, iH, "摆摊");
		btn_close.Draw();
	}
	
	@Override
	public boolean ProcTouch(int msg,int x,int y)
	{
		// The touch counts as handled whenever the button takes it, even without a confirmed
		// press.
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		
		return false;
	}
}
