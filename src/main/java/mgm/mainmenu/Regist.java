/*
 * Account registration form drawn with plain text labels on a dark fill. On a register tap both
 * fields are checked with bCheckString, then s_Regist is sent and state 10 pushed. Controls are
 * placed once in the constructor and not moved in Draw.
 */
package mgm.mainmenu;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;

import java.io.UnsupportedEncodingException;

public class Regist extends BaseClass{
	String sErrorDetail;
	
	XAnima        pani;
	M3DFast       pm3f;
	public XInput in_user;
	public XInput in_pass;
	XButton btn_regist;
	int iErrorDelay;

	public Regist(XAnima ani){
		pani=ani;
		pm3f=pani.pm3f;
		in_user=new XInput(pani);
		in_user.Move(GmConfig.SCRW/2-100,GmConfig.SCRH/2-100,300, 50);
		in_user.sDetail="user";
		
		in_pass=new XInput(pani);
		in_pass.Move(GmConfig.SCRW/2-100,GmConfig.SCRH/2-20,300, 50);
		in_pass.sDetail="pass";
		
		btn_regist=new XButton(ani);
		btn_regist.sName="确定注册";
		btn_regist.Move(GmConfig.SCRW/2-70,GmConfig.SCRH/2+80, 140, 50);
		btn_regist.InitButton("大按钮4");
		iErrorDelay=0;
	}

	public void Draw() {
		pm3f.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, 0xff202020);		
		pm3f.DrawText(0,0,"注册帐号", 0xffffffff);
		pm3f.DrawText(GmConfig.SCRW/2-200,GmConfig.SCRH/2-100+10,"账号:", -1 );
		pm3f.DrawText(GmConfig.SCRW/2-200,GmConfig.SCRH/2-20+10,"密码:", -1 );
		in_user.Draw();
		in_pass.Draw();
		btn_regist.Draw();
	}

	public boolean ProcTouch(int type,int x,int y) {
		in_user.ProcTouch(type, x, y);
		in_pass.ProcTouch(type, x, y);
		
		if(btn_regist.ProcTouch(type, x, y)){
			if(btn_regist.bCheck()){
				// The account is checked before the password, so a tap reports at most one error.
				if(!bCheckString(in_user.sDetail,4,24)){
					iErrorDelay=30;
					EasyMessage.easymsg.AddMessage("帐号格式有误");
					sErrorDetail="帐号格式有误";
				}else if(!bCheckString(in_pass.sDetail,4,24)){
					iErrorDelay=30;
					EasyMessage.easymsg.AddMessage("密码格式有误");
					sErrorDetail="密码格式有误";
				}else{
					GmProtocol.pt.s_Regist(in_user.sDetail,in_pass.sDetail);
					XStat.x_stat.PushStat(10);
				}
			}
		}
		return false;
	}	
	/**
	 * Accepts s when its GBK encoding is min..max bytes long and every byte is an ASCII letter or
	 * digit; e.g. "abc1" passes, "ab" is too short and "ab_1" fails on '_'. Bytes of a multi-byte
	 * character are negative, and casting them to char gives values at or above 0xFF80, so any
	 * non-ASCII character fails. An unsupported encoding prints the exception and returns false.
	 */
	static boolean 	bCheckString(String s,int min,int max){
		boolean bw=false;
		int i;
		
		byte[] bAddr;
		try {
			bAddr = s.getBytes("GBK");
			if(bAddr.length<min||bAddr.length>max){
				return bw;
			}
			char c;
			for(i=0;i<bAddr.length;i++){
				c=(char)bAddr[i];
				if(!((c>='a'&&c<='z')||(c>='A'&&c<='Z')||(c>='0'&&c<='9'))){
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
