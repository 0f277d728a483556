/*
 * Shows the logo and one button. It calls PublicInterface.pi.Login() once by itself on the first
 * Draw, and again on each button tap.
 */
package mgm.mainmenu;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;

import zero.Interface.PublicInterface;

public class FastGetin_uc extends BaseClass{

	XAnima        pani;
	M3DFast       pm3f;
	public XButton btn_autogetin;
	boolean bLogined;
	public FastGetin_uc(XAnima ani){
		pani=ani;
		pm3f=pani.pm3f;
		btn_autogetin=new XButton(GmPlay.xani_ui3);
		btn_autogetin.InitButton("登录按钮");
		bLogined=false;
	}
	public void Draw() {
		MainMenu.dpics(1);
		GmPlay.xani_ui3.DrawAnimaEx((GmConfig.SCRW-354)/2, GmConfig.SCRH / 2-204, "登陆logo",0, 101, 1, 1, 0, 0, 0); 
		btn_autogetin.Move((GmConfig.SCRW-170)/2,300, 170, 65);
		btn_autogetin.Draw();
		// The flag is set before the call, so the automatic login request is made only on the
		// first frame drawn.
		if(bLogined==false){
			bLogined=true;
			PublicInterface.pi.Login();
		}	
	}

	public boolean ProcTouch(int type,int x,int y) {
		if(btn_autogetin.ProcTouch(type, x, y)){
			if(btn_autogetin.bCheck()){
				PublicInterface.pi.Login();
			}
		}
		return false;
	}
}
