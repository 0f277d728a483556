/*
 * Draws a centred 800x480 world map panel from two images, 512 and 288 pixels wide, placed side by
 * side. The images load on first draw into static ids. The close button pops one state.
 */
package map;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class WorldMap extends BaseClass{
	public static int ipid1=-1;
	public static int ipid2=-1;
	XButtonEx1 btn_close;
	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;
	
	public WorldMap(XAnima ani)
	{
		pani=ani;
		pm3f=ani.pm3f;
		iW=800;
		iH=480;
		// For example, a screen width of 1280 gives iX=240.
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		btn_close=new XButtonEx1(GmPlay.xani_ui3);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+iW-60-5, iY, 60, 60);
	}

	public void Draw()
	{
		if(ipid1<0)ipid1=M3DFast.xm3f.imf.LoadFromFile("bk/ba.xxx", -1, false);
		if(ipid2<0)ipid2=M3DFast.xm3f.imf.LoadFromFile("bk/bb.xxx", -1, false);
		DrawMode.Frame2_MD(iX,iY,iW,iH);
		M3DFast.xm3f.DrawImageEx(0,iX,iY,ipid1,0,0,512,480,101,1f,1f,0,0,0);
		M3DFast.xm3f.DrawImageEx(0,iX+512,iY,ipid2,0,0,288,480,101,1f,1f,0,0,0);
		btn_close.Draw();
	}
	
	/**
	 * Returns false when the close button does not handle the touch.
	 */
	public boolean ProcTouch(int msg,int x,int y)
	{
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck())XStat.x_stat.PopStat(1);
		}
		else return false;
		
		return true;
	}
}
