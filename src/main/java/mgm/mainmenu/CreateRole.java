/*
 * Shows a character-creation screen with a grid of six portrait buttons, an animated preview of
 * the selected one, a nickname field and a create button. Draw lays out the buttons every frame
 * and advances only the selected preview's animation. ProcTouch updates iSelectPoint from the
 * portraits. On a create tap it validates the nickname with bCheckNick, sends s_CreateRole for the
 * sector and server last recorded in XRecordFast, and pushes state 10.
 */
package mgm.mainmenu;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XInput;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

import java.io.UnsupportedEncodingException;

public class CreateRole extends BaseClass{
	XAnima        pani;
	M3DFast       pm3f;
	/**
	 * Index 0..5 of the selected portrait; it starts at 0, so the first slot is selected until
	 * another is tapped.
	 */
	int iSelectPoint;
	XButton btn_selectrole[];
	AnimaAction aa_roles[];
	AnimaAction aa_weapons[];
	XButton btn_create;
	XInput in_nick;
	

	public CreateRole(XAnima ani){
		pani=ani;
		pm3f=pani.pm3f;
		iSelectPoint=0;
		btn_selectrole=new XButton[6];
		aa_roles=new AnimaAction[6];
		aa_weapons=new AnimaAction[6];
		int i;
		for(i=0;i<6;i++){
			btn_selectrole[i]=new XButton(pani);
			// These coordinates hold only until the first Draw, which moves every portrait button
			// into the 3x2 grid.
			btn_selectrole[i].Move(i%3*100+50,i/3*80+50,80,40);
			btn_selectrole[i].bSingleButton=true;
			btn_selectrole[0].sName="暂无";
			aa_roles[i]=new AnimaAction();
			GmPlay.xani_role[i].InitAnimaWithName("站立_左下", aa_roles[i]);
		}
		btn_create=new XButton(GmPlay.xani_ui3);
		btn_create.InitButton("创建按钮图标");
		btn_create.sName="";
		in_nick=new XInput(pani);		
	}

	public void Draw() {
		MainMenu.dpics(2);
		int i;
		int ox,oy,bw,bh;
		ox=50;oy=80;bw=130;bh=130;
		GmPlay.xani_ui.DrawAnimaEx(115, 70, "人魔仙", 0, 101, 1, 1, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(255, 70, "人魔仙", 1, 101, 1, 1, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(395, 70, "人魔仙", 2, 101, 1, 1, 0, 0, 0);

		GmPlay.xani_ui3.DrawAnimaEx(GmConfig.SCRW / 2 + 100+70, GmConfig.SCRH / 2+50, "莲花座",0, 101, 1*GmConfig.SCRW/800.0f, 1*GmConfig.SCRH/480.0f, 0, 0, 0); 
		
		for(i=0;i<6;i++){
			// Slot i sits in column i/2 and row i%2 with a 140 px pitch, e.g. slot 3 lands at
			// (190, 220).
			btn_selectrole[i].Move(i/2*140+ox,i%2*140+oy,bw,bh);
			DrawMode.DrawFrame1(btn_selectrole[i].iX, btn_selectrole[i].iY, bw, bh);
			GmPlay.xani_ui.DrawAnimaEx(i/2*140+ox,i%2*140+oy, "选择头像", i, 101, 1, 1, 0, 0, 0); 	
			
			if(iSelectPoint==i){
				aa_roles[i].xani.DrawAnima(GmConfig.SCRW / 2+100+105+35, GmConfig.SCRH / 2+70, aa_roles[i]);
				aa_roles[i].xani.NextFrame(aa_roles[i]);
				pm3f.DrawRect_2D(ox+i/2*140, oy+i%2*140, ox+i/2*140+bw, oy+i%2*140+bh, 0xffffff00);
			}
		}
		GmPlay.xani_ui3.DrawAnimaEx(90, 408, "角色昵称标题", 0, 101, 1*GmConfig.SCRW/800.0f, 1*GmConfig.SCRH/480.0f, 0, 0, 0); 
		
		GmPlay.xani_ui.DrawAnimaEx(195, 400, "账号密码", 2, 101, 1, 1, 0, 0, 0); 
		in_nick.Move(195, 400, 215, 47);
		in_nick.DrawText();
		
		btn_create.Move(GmConfig.SCRW/2+135,389,204,66);
		btn_create.Draw();
	}

	public boolean ProcTouch(int type,int x,int y) {
		int i;
		for(i=0;i<6;i++){
			if(btn_selectrole[i].ProcTouch(type, x, y)){
				if(btn_selectrole[i].bCheck()){
					iSelectPoint=i;
				}
			}
		}
		if(btn_create.ProcTouch(type, x, y)){
			if(btn_create.bCheck()){
				if(!bCheckNick(in_nick.sDetail,4,24)){
					EasyMessage.easymsg.AddMessage("昵称填写有误");
				}else{
					// The slot is split the same way the grid lays it out: slot 3 sends 1 (row)
					// and 1 (column), and slot 4 sends 0 and 2.
					GmProtocol.pt.s_CreateRole(XRecordFast.iLastSector, XRecordFast.iLastSever, in_nick.sDetail, iSelectPoint%2, iSelectPoint/2);
					XStat.x_stat.PushStat(10);
				}
			}			
		}
		// The nickname field gets every touch, including touches already handled by the buttons
		// above, and the method always returns false.
		in_nick.ProcTouch(type, x, y);	
		return false;
	}

	/**
	 * Accepts s when its GBK encoding is min..max bytes long and holds none of the bytes 0x5c,
	 * 0x2f or 0x7c. A two-byte Chinese character counts 2, so a 4..24 range allows 2 to 12 of
	 * them. If GBK is unsupported, the exception is printed and false is returned.
	 */
	public static boolean 	bCheckNick(String s,int min,int max){
		boolean bw=false;
		int i;
		try {
			byte[] bAddr= s.getBytes("GBK");
			if(bAddr.length<min||bAddr.length>max){
				return bw;
			}
			for(i=0;i<bAddr.length;i++){
				if(bAddr[i]==0x5c||bAddr[i]==0x2f||bAddr[i]==0x7c){//\/|不能用于昵称
					return bw;
				}
			}
			bw=true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bw;
	}
}
