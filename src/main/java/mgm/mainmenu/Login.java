/*
 * Account and password form with two checkboxes for saving them. ProcTouch feeds every touch to
 * the inputs and checkboxes. On a login tap it checks both fields with Regist.bCheckString, sends
 * s_Login, pushes state 10 and, if saving the user is ticked, records the account in
 * GmPlay.x_record. FastGetin_local reaches the inputs and checkboxes to prefill them after pushing
 * this view.
 */
package mgm.mainmenu;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XCheckBox;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;

public class Login extends BaseClass{
	String sErrorDetail;	
	XAnima        pani;
	M3DFast       pm3f;
	public XInput in_user;
	public XInput in_pass;
	XButton btn_login;
	XCheckBox chk_saveuser;
	XCheckBox chk_savepass;
	int iErrorDelay;
	
	public Login(XAnima ani){
		pani=ani;
		pm3f=pani.pm3f;
		in_user=new XInput(pani);
		// Draw moves every control again each frame, so these positions matter only before the
		// first Draw. The default texts stay until typed over or set by FastGetin_local.
		in_user.Move(GmConfig.SCRW/2-100,GmConfig.SCRH/2-100,200,50);
		in_user.sDetail="user";
		
		in_pass=new XInput(pani);
		in_pass.Move(GmConfig.SCRW/2-100,GmConfig.SCRH/2-20,200,50);
		in_pass.sDetail="pass";
		btn_login=new XButton(ani);
		btn_login.sName="确定登录";
		btn_login.Move(GmConfig.SCRW/2-70,GmConfig.SCRH/2+60, 140, 50);
		btn_login.InitButton("主菜单按钮2");
		
		chk_saveuser=new XCheckBox(ani);
		chk_saveuser.Move(GmConfig.SCRW/2+120,GmConfig.SCRH/2-100+5, 40, 40);
		chk_saveuser.sDetail="";
		chk_saveuser.InitBox("复选框");
		
		chk_savepass=new XCheckBox(ani);
		chk_savepass.Move(GmConfig.SCRW/2+120,GmConfig.SCRH/2-20+5,40, 40);
		chk_savepass.sDetail="";
		chk_savepass.InitBox("复选框");
		iErrorDelay=0;
	}

	public void Draw() {		
		MainMenu.dpics(1);
		GmPlay.xani_ui3.DrawAnimaEx((GmConfig.SCRW-354)/2, GmConfig.SCRH / 2-204, "登陆logo",0, 101, 1, 1, 0, 0, 0);
		int offset=0;
		// Labels scale with the screen against an 800x480 base, while the inputs and checkboxes
		// use fixed pixel positions.
		GmPlay.xani_ui.DrawAnimaEx(210+offset, 235, "账号密码", 0, 101, 1*GmConfig.SCRW/800.0f, 1*GmConfig.SCRH/480.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(310+offset, 230, "账号密码", 2, 101, 1*GmConfig.SCRW/800.0f, 1*GmConfig.SCRH/480.0f, 0, 0, 0);
		in_user.Move(310+offset, 230, 215, 47);
		in_user.DrawText();
		chk_saveuser.Move(535,233,40, 40);
		chk_saveuser.Draw();
		GmPlay.xani_ui.DrawAnimaEx(210+offset, 335, "账号密码", 1, 101, 1*GmConfig.SCRW/800.0f, 1*GmConfig.SCRH/480.0f, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(310+offset, 330, "账号密码", 2, 101, 1*GmConfig.SCRW/800.0f, 1*GmConfig.SCRH/480.0f, 0, 0, 0);
		in_pass.Move(310+offset, 330, 215, 47);
		in_pass.DrawText();
		chk_savepass.Move(535,333,40, 40);
		chk_savepass.Draw();
		int offy=400;
		btn_login.Move(GmConfig.SCRW/2-109,offy, 218, 50);
		btn_login.Draw();
	}

	public boolean ProcTouch(int type,int x,int y) {
		in_user.ProcTouch(type, x, y);
		in_pass.ProcTouch(type, x, y);
		chk_saveuser.ProcTouch(type, x, y);
		chk_savepass.ProcTouch(type, x, y);
		
		if(btn_login.ProcTouch(type, x, y)){
			if(btn_login.bCheck()){
				// Both fields must be 4 to 24 GBK bytes of ASCII letters and digits. The user name
				// is checked first, so only one error message shows per tap.
				if(!Regist.bCheckString(in_user.sDetail,4,24)){
					iErrorDelay=30;
					EasyMessage.easymsg.AddMessage("帐号格式有误");
					sErrorDetail="帐号格式有误";
				}else if(!Regist.bCheckString(in_pass.sDetail,4,24)){
					iErrorDelay=30;
					EasyMessage.easymsg.AddMessage("密码格式有误");
					sErrorDetail="密码格式有误";
				}else{
					GmProtocol.pt.s_Login(in_user.sDetail,in_pass.sDetail);
					XStat.x_stat.PushStat(10);
					// 保存用户信息
					if (chk_saveuser.bTrue) {
						
						// The record is replaced by this single account, so any other saved
						// accounts stop being listed. Without the save-password tick, an empty
						// password is stored. If the user box is unticked, the record is left as
						// it was.
						GmPlay.x_record.sUser[0] = in_user.sDetail;
						if (chk_savepass.bTrue) {
							GmPlay.x_record.sPass[0] = in_pass.sDetail;
						} else {
							GmPlay.x_record.sPass[0] = "";
						}
						GmPlay.x_record.iUserCount = 1;
						GmPlay.x_record.bSaveUser = chk_saveuser.bTrue;
						GmPlay.x_record.bSavePass = chk_savepass.bTrue;
						GmPlay.x_record.SaveTo(XDefine.RECORDFILENAME);
					}		
				}
			}
		}
		return false;
	}
	
}
