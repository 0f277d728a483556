/*
 * Single entry point from the game to the login and payment layer, plus a draggable on-screen
 * button. The lifecycle, login, pay and exit calls switch on GameVersion.QUDAO, and each reaches
 * dl_interface through its default branch. Login and Exit only post a message to
 * main.mMain.mHandler, so the work happens on that handler's thread; _Login and _Exit do the work
 * directly. Draw and ProcTouch share the button's position and drag state, which InitFloatButton
 * sets up.
 */
package zero.Interface;

import System.Interface.dl.main;

import android.os.Message;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;

public class PublicInterface
{
	public  final static int MESSAGE_LOGIN = 10000;
	public  final static int MESSAGE_EXIT  = MESSAGE_LOGIN+1;
	public static main         mMain;
	static public PublicInterface pi = new PublicInterface();
	
	boolean bShowFloatButton = false;
	int     iFBOffX,iFBOffY;
	
	private PublicInterface()
	{
	}
	
	public void Init()
	{
		switch(GameVersion.QUDAO)
		{
		default:dl_interface.dl.Init();
		break;
		}
	}
	
	public void Resume()
	{
		switch(GameVersion.QUDAO)
		{
		default:dl_interface.dl.Resume();
		break;
		}
	}
	
	public void Pause()
	{
		switch(GameVersion.QUDAO)
		{
		default:dl_interface.dl.Pause();
		break;
		}
	}
	
	public void _Login()
	{
	    switch(GameVersion.QUDAO)
	    {
	    default:dl_interface.dl._Login();
	    break;
	    }
	}
	
	public void Pay(int price)
	{
	    switch(GameVersion.QUDAO)
	    {
	    default:dl_interface.dl.Pay(price);
	    break;
	    }
	}
	
	public void _Exit()
	{
		GmPlay.bCheckRes = false;
		// The record is saved first because System.exit below ends the process at once.
		GmPlay.x_record.SaveTo(XDefine.RECORDFILENAME);
		switch(GameVersion.QUDAO)
		{
		default:dl_interface.dl.Exit();
		  System.exit(0);
		break;
		}
	}
	
	public void Exit()
	{
		Message message = new Message();
		message.what = MESSAGE_EXIT;
		message.obj  = this;
		main.mMain.mHandler.sendMessage(message);
	}
	
	public void Login()
	{
		Message message = new Message();
		message.what = MESSAGE_LOGIN;
		message.obj  = this;
		main.mMain.mHandler.sendMessage(message);
	}
	
	public void	OnReceive(PackageTools pls)
	{
	}

	public int QUDAO()
	{
		return GameVersion.QUDAO;
	}
	
	public void mta_record(int cid,int cs,String detail)
	{
	    switch(cid)
	    {
	    default:return;
	    }
	}
	
	/**
	 * Drag state: the touch point and button position captured when a drag began.
	 */
	boolean bLockFB,bOutSide,bAtLeft;
	int iLockX,iLockY;
	int iOldX,iOldY;
	public void	InitFloatButton()
	{
		bShowFloatButton  = true;
		bAtLeft    = true;
		bLockFB    = false;
		iFBOffY    = GmConfig.SCRH/2 - 30;
	}

	public void	Draw()
	{
		if ( !bShowFloatButton )return;
		// While no drag is in progress, the button snaps to the left or right screen edge.
		if ( !bLockFB )
		{
			if ( bAtLeft )
			     iFBOffX = 0;
			else iFBOffX = GmConfig.SCRW - 60;
		}
		M3DFast.xm3f.FillRect_2D_ex(iFBOffX,iFBOffY,iFBOffX+60,iFBOffY+60,0xff000000,0xffff0000,0xff00ff00,0xff0000ff);
	}
	
	public boolean ProcTouch(int msg,int x,int y)
	{
		if ( !bShowFloatButton )return false;
		// msg 1 starts a drag only when the touch lands inside the 60x60 button.
		if ( XDefine.bInRect(x,y,iFBOffX,iFBOffY,60,60) && msg==1 )
		{
			iOldX = iFBOffX;
			iOldY = iFBOffY;
			iLockX = x;
			iLockY = y;
			bLockFB = true;
			bOutSide = false;
		}
		if ( bLockFB )
		{
			if ( x < GmConfig.SCRW/2 )
			     bAtLeft = true;
			else bAtLeft = false;
			iFBOffY = iOldY + y - iLockY;
			// Until llength between the touch and the lock point exceeds 30, x stays at its
			// starting value, so a small wobble does not shift the button sideways.
			if ( XDefine.llength(x,y,iLockX,iLockY) > 30 )
			{
				iFBOffX = iOldX + x - iLockX;
				bOutSide = true;
			}
			else iFBOffX = iOldX;
			// Keeps the whole button on screen vertically; with SCRH 480, iFBOffY is held within
			// 0..420.
			if ( iFBOffY < 0 )iFBOffY = 0;
			else if ( iFBOffY+60 > GmConfig.SCRH )iFBOffY = GmConfig.SCRH - 60;
			// msg 3 ends the drag; Draw then snaps the button to the side picked from the last x.
			if ( msg == 3 )bLockFB = false;
			return true;
		}
		return false;
	}
}
