/*
 * Lists the accounts saved in GmPlay.x_record as buttons, each with its own delete button, above a
 * plain login button. Tapping a saved account or the login button pushes state 500, then fills the
 * now-current Login view's fields and save checkboxes from the record. Deleting an account
 * compacts the record and writes it to XDefine.RECORDFILENAME at once.
 */
package mgm.mainmenu;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;

public class FastGetin_local extends BaseClass{
	public int MAXDESTORYUSER=5;//最多显示的历史账号数
	XAnima        pani;
	M3DFast       pm3f;
	public XButton btn_history[];
	public XButton btn_delete[];
	public XButton btn_autogetin;
	public XButton btn_regist;
	public XButton btn_login;
	public FastGetin_local(XAnima ani){
		pani=ani;
		pm3f=pani.pm3f;
		btn_history=new XButton[MAXDESTORYUSER];
		btn_delete=new XButton[MAXDESTORYUSER];
		//每个账号一个显示按钮和一个删除按钮
		for(int i=0;i<MAXDESTORYUSER;i++){
			btn_history[i]=new XButton(ani);
			btn_history[i].InitButton("主菜单按钮2");
			btn_delete[i]=new XButton(ani);
			btn_delete[i].sName="x";	
			btn_delete[i].InitButton("中按钮1");
		}
		InitUserBtn();
		
		btn_autogetin=new XButton(ani);
		btn_autogetin.sName="渠道登陆";
		btn_autogetin.InitButton("主菜单按钮2");
		
		btn_regist=new XButton(ani);
		btn_regist.sName="注册帐号";
		btn_regist.InitButton("主菜单按钮2");
		
		btn_login=new XButton(ani);
		btn_login.sName="登录";
		btn_login.InitButton("主菜单按钮2");
	}
	//按钮显示的用户名	
	public void InitUserBtn(){
		// The button arrays hold MAXDESTORYUSER entries, so iUserCount must not exceed that. Draw
		// calls this every frame so the labels follow changes to the record.
		for(int i=0;i<GmPlay.x_record.iUserCount;i++){
			btn_history[i].sName=GmPlay.x_record.sUser[i];
		}		
	}

	public void Draw() {	
		int j, k;
		MainMenu.dpics(1);
		
		GmPlay.xani_ui3.DrawAnimaEx((GmConfig.SCRW-354)/2, GmConfig.SCRH / 2-204, "登陆logo",0, 101, 1, 1, 0, 0, 0); 	
		
		InitUserBtn();
		j = 0;
		k=218;
		//按钮屏幕居中
		for(int i=0;i<GmPlay.x_record.iUserCount;i++){
			// Rows are 60 px apart, starting at the screen centre. The 40 px delete button sits
			// inside the right end of the 218 px account button and 6 px down, which centres it on
			// the 50 px row.
			btn_history[i].Move(GmConfig.SCRW/2-109,GmConfig.SCRH/2+j*60, k, 50);
			btn_history[i].Draw();
			btn_delete[i].Move(GmConfig.SCRW/2+109-51, GmConfig.SCRH/2+j*60+6, 40, 40);
			btn_delete[i].Draw();
			j++;
		}
		if(j==0){
			btn_login.Move(GmConfig.SCRW/2-109,GmConfig.SCRH/2+50,k, 50);
		}else{
			// The login button goes 40 px below where the next row would start; with 2 accounts
			// that is SCRH/2+160, 50 px under the bottom edge of the last row.
			btn_login.Move(GmConfig.SCRW/2-109,GmConfig.SCRH/2+j*60+40,k, 50);
		}
		btn_login.Draw();
	}

	public boolean ProcTouch(int type,int x,int y) {
		for(int i=0;i<GmPlay.x_record.iUserCount;i++){
			if(btn_delete[i].ProcTouch(type, x, y)){
				if(btn_delete[i].bCheck()){
					// Removing entry i shifts later users and passwords down one slot. With 3
					// accounts and i=0, slots 1 and 2 move to 0 and 1, and the count becomes 2.
					GmPlay.x_record.iUserCount--;
					for(int j=i;j<GmPlay.x_record.iUserCount;j++){
						GmPlay.x_record.sUser[j]=GmPlay.x_record.sUser[j+1];
						GmPlay.x_record.sPass[j]=GmPlay.x_record.sPass[j+1];
					}
					InitUserBtn();
					GmPlay.x_record.SaveTo(XDefine.RECORDFILENAME);
					// Returning at once stops the loop from going on with a count and button
					// labels that no longer match the old indices.
					return true;
				}
			}
			if(btn_history[i].ProcTouch(type, x, y)){
				if(btn_history[i].bCheck()){
					// The state push must come first, because the casts below expect it to have
					// made a Login the current view.
					XStat.x_stat.PushStat(500);
					((Login)(XStat.x_stat.oCurrentView)).in_user.sDetail=GmPlay.x_record.sUser[i];
					((Login)(XStat.x_stat.oCurrentView)).in_pass.sDetail=GmPlay.x_record.sPass[i];
					((Login)(XStat.x_stat.oCurrentView)).chk_saveuser.bTrue=GmPlay.x_record.bSaveUser;
					((Login)(XStat.x_stat.oCurrentView)).chk_savepass.bTrue=GmPlay.x_record.bSavePass;
					return true;
				}
			}
		}	
		if(btn_login.ProcTouch(type, x, y)){
			if(btn_login.bCheck()){
				XStat.x_stat.PushStat(500);
				((Login)(XStat.x_stat.oCurrentView)).in_user.sDetail="";
				((Login)(XStat.x_stat.oCurrentView)).in_pass.sDetail="";
				((Login)(XStat.x_stat.oCurrentView)).chk_saveuser.bTrue=GmPlay.x_record.bSaveUser;
				((Login)(XStat.x_stat.oCurrentView)).chk_savepass.bTrue=GmPlay.x_record.bSavePass;
			}
		}
		return false;
	}
}
