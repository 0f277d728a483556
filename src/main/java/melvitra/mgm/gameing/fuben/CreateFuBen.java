/*
 * Shows a centred 800x480 panel for choosing one of up to eight dungeon entries and creating it.
 * The caller fills the public ifblist with row ids and iCount with how many are valid. Each frame,
 * Draw reads names, descriptions and limits for those rows from GmPlay.de_fuben. The team
 * description is edited through a hidden XInput, and its text is copied back while editing. The
 * create button sends the selected id with that text through GmProtocol and then pops one state.
 */
package melvitra.mgm.gameing.fuben;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class CreateFuBen extends BaseClass{
	/**
	 * Number of valid entries in ifblist. Draw and ProcTouch index btn_fuben with it, so it must
	 * stay at most 8.
	 */
	public int iCount;
	XAnima pani;
	M3DFast pm3f;
	
	int iW,iH,iX,iY;
	XButton btn_close;
	public int[] ifblist;
	XButton btn_fuben[];
	
	/**
	 * Selected position within ifblist, starting at 0. The detail area always shows row
	 * ifblist[iPoint].
	 */
	int iPoint;
	XButtonEx1 btn_create;
	XButtonEx1 btn_detail;
	
	String sDetail;//团队简介
	
	XInput in_detail;
	boolean bEditingName;
	
	public CreateFuBen(XAnima ap){
		pani = ap;
		pm3f = pani.pm3f;
		
		iW = 800;
		iH = 480;
		// Centres the panel. For example, a 960-wide screen gives iX = (960-800)/2 = 80.
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_close = new XButton(GmPlay.xani_ui3);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+748,iY, 60,60);
		
		ifblist = new int[16];
		btn_fuben = new XButton[8];
		for(int i=0;i<8;i++){
			btn_fuben[i] = new XButton(GmPlay.xani_ui3);
			btn_fuben[i].InitButton("统一按钮2");
			btn_fuben[i].Move(iX+60, iY+40+i*50, 128,32);
			btn_fuben[i].iNameSize = 20;
		}
		iPoint = 0;
		
		btn_create = new XButtonEx1(GmPlay.xani_ui3);
		btn_create.InitButton("统一按钮1");
		btn_create.Move(iX+620, iY+390, 117,40);
		btn_create.sName = "创 建";
		
		btn_detail = new XButtonEx1(GmPlay.xani_ui3);
		btn_detail.InitButton("统一按钮1");
		btn_detail.Move(iX+620, iY+310, 117,40);
		btn_detail.sName = "修改简介";
		btn_detail.iNameSize = 25;
		sDetail = "无";
		
		// off-screen input box, only used to collect text
		in_detail = new XInput(GmPlay.xani_ui);
		// Sits just past the screen corner and is not drawn here. ProcTouch activates it with a
		// synthetic touch at (SCRW+1, SCRH+1), which lies inside its 10x10 box.
		in_detail.Move(GmConfig.SCRW, GmConfig.SCRH, 10,10);
		in_detail.sDetail = "";
		bEditingName= false;
	}

	@Override
	public void Draw() {
		DrawMode.ui3_BaseFrame4(iX, iY, "创", "建", "副", "本");
		btn_close.Draw();
		
		for(int i=0;i<iCount;i++){
			if(iPoint==i){
				GmPlay.xani_ui3.DrawAnimaEx(iX+45, iY+30+i*50+5, "选中背景", 0, 101, 0.9f, 0.71f, 0, 0, 0);
			}
			
			// Button labels are refreshed every frame from column 1 of the entry's de_fuben row.
			btn_fuben[i].sName = GmPlay.de_fuben.strValue(ifblist[i], 0, 1);
			btn_fuben[i].Draw();
		}
		
		//大框分割线
		GmPlay.xani_ui3.DrawAnima(iX+200,iY,"大框分割线",0);

		//副本描述
		DrawMode.ui3_Frame2(iX+230, iY+40, 500, 120);
		FormatString.fs.Format(GmPlay.de_fuben.strValue(ifblist[iPoint], 0, 2), 480, 20);
		FormatString.fs.Draw(iX+230+10, iY+40+10);
		
		DrawMode.ui3_Text1(iX+230,iY+180,100,130,"人数限制",GmPlay.de_fuben.strValue(ifblist[iPoint], 0, 3)+"~"+GmPlay.de_fuben.strValue(ifblist[iPoint], 0, 4));
		DrawMode.ui3_Text1(iX+230+270,iY+180,100,130,"等级限制",GmPlay.de_fuben.strValue(ifblist[iPoint], 0, 5)+"~"+GmPlay.de_fuben.strValue(ifblist[iPoint], 0, 6));
		DrawMode.ui3_Text1(iX+230,iY+180+50,100,130,"创建花费",GmPlay.de_fuben.strValue(ifblist[iPoint], 0, 8)+"金钱");
		
		M3DFast.xm3f.DrawText_2(iX+230,iY+180+100,"团队简介:",-8032,20,101,1.0f,1.0f,0,0,0,3,-16777216);
		DrawMode.ui3_Frame2(iX+230, iY+180+100+30, 350, 120);
		FormatString.fs.Format(sDetail, 330, 20);
		FormatString.fs.Draw(iX+230+10, iY+180+100+30+10);
		btn_detail.Draw();
		btn_create.Draw();
		
		// While editing, the input's live text becomes the description on each frame. Once the
		// input reports finished, both flags are cleared so the next edit does not end at once.
		if(bEditingName){
			sDetail = in_detail.sDetail;
			if(in_detail.bFinished){
				bEditingName = false;
				in_detail.bFinished = false;
			}
		}
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		for(int i=0;i<iCount;i++){
			if(btn_fuben[i].ProcTouch(msg, x, y)){
				if(btn_fuben[i].bCheck()){
					iPoint = i;
				}
				return true;
			}
		}
		
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()){
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		
		// Create and detail are tested on the same event and do not return true, so the touch is
		// still reported as unhandled.
		if(btn_create.ProcTouch(msg, x, y) && btn_create.bCheck()){
			GmProtocol.pt.s_CreateFuBen(ifblist[iPoint],sDetail);
			XStat.x_stat.PopStat(1);
		}
		if(btn_detail.ProcTouch(msg, x, y) && btn_detail.bCheck()){
			in_detail.sDetail = sDetail;
			// Copies the current text in first so editing starts from it, then feeds message 3 at
			// the hidden box's position.
			in_detail.ProcTouch(3, GmConfig.SCRW+1, GmConfig.SCRH+1);
			bEditingName = true;
		}
		
		return false;
	}
}
