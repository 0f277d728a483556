/*
 * Shows up to ten _FUBEN entries in a table, with a detail panel for the selected one and buttons
 * to apply or change page. Nothing here fills fblist or sets iCount or iTotalPage beyond their
 * defaults; Draw reads them every frame. ProcTouch sets iPoint from row hits and sends
 * s_ApplyFuBen with the selected iFid. Paging changes iPage, requests that page with s_FuBen(2,
 * page) and pushes state 10.
 */
package melvitra.mgm.gameing.fuben;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class ApplyFuBen extends BaseClass {
	public int iPage,iTotalLine,iTotalPage;
	XAnima anim;
	M3DFast renderer;
	int iW,iH,iX,iY;
	XButton btn_close;
	
	public _FUBEN[] fblist;
	public int iCount;
	
	int iPoint;
	XButtonEx1 btn_apply;
	XButtonEx1 btn_up;	//上一页
	XButtonEx1 btn_down;
	public ApplyFuBen(XAnima anim){
		this.anim = anim;
		this.renderer = anim.pm3f;
		iW = 800;
		iH = 480;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_close = new XButton(GmPlay.xani_ui3);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+748,iY,60,60);
		
		// The ten entries are reused across pages. Starting iPoint at 0 preselects the first entry
		// once any exist.
		fblist = new _FUBEN[10];
		for(int i=0;i<10;i++) fblist[i] = new _FUBEN();
		iCount = 0;
		iPoint = 0;
		btn_apply = new XButtonEx1(GmPlay.xani_ui3);
		btn_apply.InitButton("统一按钮1");
		btn_apply.Move(iX+630,iY+400,117,40);
		btn_apply.sName = "申 请";
		btn_up = new XButtonEx1(GmPlay.xani_ui3);
		btn_up.InitButton("统一按钮1");
		btn_up.Move(iX+100-30,iY+400,117,40);
		btn_up.sName = "上一页";
		btn_down = new XButtonEx1(GmPlay.xani_ui3);
		btn_down.InitButton("统一按钮1");
		btn_down.Move(iX+300+50,iY+400,117,40);
		btn_down.sName = "下一页";
	}
	@Override
	public void Draw(){
		DrawMode.ui3_BaseFrame4(iX, iY, "加", "入", "副", "本");
		btn_close.Draw();
		M3DFast.xm3f.DrawText_2(iX+120, iY+60, "副本名", 0xffffe0a0, 25, 101, 1.0f, 1.0f, 0, -2, -2,3, 0xff000000);
		M3DFast.xm3f.DrawText_2(iX+120+120, iY+60, "团长", 0xffffe0a0, 25, 101, 1.0f, 1.0f, 0, -2, -2,3, 0xff000000);
		M3DFast.xm3f.DrawText_2(iX+120+120+120, iY+60, "团长等级", 0xffffe0a0, 25, 101, 1.0f, 1.0f, 0, -2, -2,3, 0xff000000);
		M3DFast.xm3f.DrawText_2(iX+120+120+120+100, iY+60, "状态", 0xffffe0a0, 25, 101, 1.0f, 1.0f, 0, -2, -2,3, 0xff000000);
		// Row i's highlight box starts at offy = iY+85+30i, is 30 high and 450 wide. Row 0 spans
		// iY+85..iY+115 around text at iY+100, and ProcTouch tests the same box.
		for(int i=0;i<10;i++){
			int offx = iX+50;
			int offy = iY+60+40+i*30-15;
			if(i<iCount){
				if(i == iPoint){
					M3DFast.xm3f.FillRect_2D(offx,offy,offx+450,offy+30,0x40000000);
				}
				M3DFast.xm3f.DrawText_2(iX+120, i*30+(iY+60+40), GmPlay.de_fuben.strValue(fblist[i].iType, 0, 1), 0xffffe0a0, 20, 101, 1.0f, 1.0f, 0, -2, -2,3, 0xff000000);
				M3DFast.xm3f.DrawText_2(iX+120+120, i*30+(iY+60+40), fblist[i].sName, 0xffffe0a0, 20, 101, 1.0f, 1.0f, 0, -2, -2,3, 0xff000000);
				M3DFast.xm3f.DrawText_2(iX+120+120+120, i*30+(iY+60+40), fblist[i].iLev+"", 0xffffe0a0, 20, 101, 1.0f, 1.0f, 0, -2, -2,3, 0xff000000);
				M3DFast.xm3f.DrawText_2(iX+120+120+120+100, i*30+(iY+60+40), "招募中", 0xffffe0a0, 20, 101, 1.0f, 1.0f, 0, -2, -2,3, 0xff000000);
			}
		}
		// iPage is zero-based, so the first page shows as 1 / iTotalPage.
		M3DFast.xm3f.DrawText_2(iX+270, iY+420, (iPage+1)+" / "+iTotalPage, 0xffffe0a0, 20, 101, 1.0f, 1.0f, 0, -2, -2,3, 0xff000000);
		btn_up.Draw();
		btn_down.Draw();
		GmPlay.xani_ui3.DrawAnima(iX+495, iY, "大框分割线", 0);
		// The detail panel and apply button appear only for a valid selection. Player-count and
		// level limits come from de_fuben columns 3 to 6 for the entry's iType.
		if(iPoint>=0 && iPoint<iCount){
			DrawMode.ui3_Text1(iX+520,iY+40,100,130,"副本名",GmPlay.de_fuben.strValue(fblist[iPoint].iType, 0, 1));
			DrawMode.ui3_Text1(iX+520,iY+40+35,100,130,"团长",fblist[iPoint].sName);
			DrawMode.ui3_Text1(iX+520,iY+40+70,100,130,"团长ID",fblist[iPoint].iRid+"("+(fblist[iPoint].iOnLine==0?"离线":"在线")+")");
			DrawMode.ui3_Text1(iX+520,iY+40+105,100,130,"人数限制",GmPlay.de_fuben.strValue(fblist[iPoint].iType, 0,3)+"~"+GmPlay.de_fuben.strValue(fblist[iPoint].iType, 0, 4));
			DrawMode.ui3_Text1(iX+520,iY+40+140,100,130,"等级限制",GmPlay.de_fuben.strValue(fblist[iPoint].iType, 0,5)+"~"+GmPlay.de_fuben.strValue(fblist[iPoint].iType, 0, 6));
			M3DFast.xm3f.DrawText_2(iX+520, iY+40+175+7, fblist[iPoint].tm, 0xffffe0a0, 20, 101, 1.0f, 1.0f, 0, 0, 0,3, 0xff000000);
			M3DFast.xm3f.DrawText_2(iX+520, iY+40+210, "团队简介:", 0xffffe0a0, 20, 101, 1.0f, 1.0f, 0, 0, 0,3, 0xff000000);
			DrawMode.ui3_Frame2(iX+520, iY+40+245-10, 230, 115);
			// sDetail is re-wrapped every frame to 210 pixels at size 20 before it is drawn.
			FormatString.fs.Format(fblist[iPoint].sDetail, 210, 20);
			FormatString.fs.Draw(iX+520+10, iY+40+245-10+10);
			btn_apply.Draw();
		}
	}
	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		// Row hits are checked before any button and for every message type, so touching a row
		// changes the selection at once.
		for(int i=0;i<iCount;i++){
			int offx = iX+50;
			int offy = iY+60+40+i*30-15;
			if(XDefine.bInRect(x, y, offx, offy, 450, 30)){
				iPoint = i;
			}
		}
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck())XStat.x_stat.PopStat(1);
			return true;
		}
		if(btn_apply.ProcTouch(msg, x, y)){
			// the apply button is only shown for a selected entry
			if(btn_apply.bCheck() && iPoint>=0 && iPoint<iCount){
				GmProtocol.pt.s_ApplyFuBen(fblist[iPoint].iFid);
			}
		}
		if(btn_up.ProcTouch(msg, x, y)){
			if(btn_up.bCheck()){
				// iPage changes before any reply arrives. With iTotalPage 3 and iPage 2, down does
				// nothing; with iTotalPage 0 or 1, neither button moves.
				if(iPage>0){
					iPage--;
					GmProtocol.pt.s_FuBen(2,iPage);
					XStat.x_stat.PushStat(10);
				}
			}
		}
		if(btn_down.ProcTouch(msg, x, y)){
			if(btn_down.bCheck()){
				if(iPage<iTotalPage-1){
					iPage++;
					GmProtocol.pt.s_FuBen(2,iPage);
					XStat.x_stat.PushStat(10);
				}
			}
		}
		// Touches are reported as consumed only in the close-button branch.
		return false;
	}

}
