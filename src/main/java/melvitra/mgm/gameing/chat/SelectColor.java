/*
 * Provides one shared colour picker: a 256-pixel square maps touch x to red and y to green at the
 * current blue, and a side bar maps y to blue. Callers run Init, then Draw before ProcTouch each
 * frame, because Draw creates btn_ok and positions the frame. Callers then read iSelectStat: 0
 * while open, 1 on confirm, 10 on a release outside the frame.
 */
package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

import engine.control.XButton;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;

public class SelectColor {
	
	public static SelectColor sc = new SelectColor();
	
	int iX,iY,iW,iH;
	XButton btn_ok=null;
	
	int iR=0xff,iG=0xff,iB=0xff;
	public int iColor=0xffffffff;
	public int iSelectStat;
	
	SelectColor()
	{
		
	}
	/**
	 * Always returns six hex digits: 0x00ff00 gives "ff00", padded to "00ff00", and the initial
	 * 0xffffffff is trimmed to "ffffff".
	 */
	public String tostr()
	{
		String s = Integer.toHexString(iColor);
		while(s.length()<6) s="0"+s;
		if(s.length()>6) s = s.substring(s.length()-6,s.length());
		return s;
	}
	public void Init(int c)
	{
		// A negative c keeps the previous colour and marker position.
		if(c>=0)
		{
			iColor = c;
			iR = (c>>16)&0xff;
			iG = (c>>8)&0xff;
			iB = c&0xff;
		}
		iSelectStat = 0;
	}
	public void Draw()
	{
		if(btn_ok==null)
		{
			btn_ok = new XButton(GmPlay.xani_ui);
			btn_ok.InitButton("统一中按钮2");
			btn_ok.sName = "选择";
		}
		
		iW = 386;
		iH = 356;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		DrawMode.Frame2_MD(iX, iY, iW, iH);
		
		int offx,offy,c,r;
		offx = iX+20;
		offy = iY+20;
		c = 0xff000000|iB;
		r = 15;
		M3DFast.xm3f.FillRect_2D_ex(offx, offy, offx+256, offy+256, c,c|0xff00,c|0xffff00,c|0xff0000);
		// Black, white and black rings of radius 16, 15 and 14 keep the marker visible over any
		// colour.
		M3DFast.xm3f.DrawCircle(offx+iR, offy+iG, 16, 16, 0xff000000);
		M3DFast.xm3f.DrawCircle(offx+iR, offy+iG, r, r, 0xffffffff);
		M3DFast.xm3f.DrawCircle(offx+iR, offy+iG, 14, 14, 0xff000000);
		
		offx+=256+20;
		c = 0xff000000 | (iR<<16) | (iG<<8);
		M3DFast.xm3f.FillRect_2D_ex(offx, offy, offx+70, offy+256, c,c|0xff,c|0xff,c);
		M3DFast.xm3f.DrawCircle(offx+35, offy+iB, 16, 16, 0xff000000);
		M3DFast.xm3f.DrawCircle(offx+35, offy+iB, r, r, 0xffffffff);
		M3DFast.xm3f.DrawCircle(offx+35, offy+iB, 14, 14, 0xff000000);
		
		offx = iX+20;
		offy = iY+20+256+20;
		M3DFast.xm3f.FillRect_2D(offx, offy, offx+256, offy+40, 0xff000000|iColor);
		
		offx = iX+20+256+20;
		offy = iY+20+256+20;
		btn_ok.Move(offx, offy, 70, 40);
		btn_ok.Draw();
	}
	public boolean ProcTouch(int msg, int x, int y)
	{
		if(msg==3&&!XDefine.bInRect(x, y, iX, iY, iW, iH))
		{
			iSelectStat = 10;
			return true;
		}
		if(btn_ok.ProcTouch(msg, x, y))
		{
			if(btn_ok.bCheck())
			{
				iSelectStat = 1;
				return true;
			}
			return false;
		}
		
		if(XDefine.bInRect(x, y, iX+20, iY+20, 256, 256))
		{
			// Offsets inside the square become red and green directly. For example, (100,30) gives
			// iColor 0x641E00|iB with no alpha bits, which Draw adds.
			iR = x-(iX+20);
			iG = y-(iY+20);
			iColor = (iR<<16)|(iG<<8)|iB;
		}
		if(XDefine.bInRect(x, y, iX+20+256+20, iY+20, 70, 256))
		{
			iB = y-(iY+20);
			iColor = (iR<<16)|(iG<<8)|iB;
		}
		return false;
	}
}
