/*
 * A dialog for spending free points on five attributes, with all session data held in static
 * fields. start records the owner id, the base values and the free points, clears the pending
 * additions and pushes state 2300. The dialog's ProcTouch then edits iModifys. OK or Cancel sets
 * bConfirm and bFinished and pops the state. The caller polls end(cid), which reports a finished
 * session once for the matching id; after that it can read bConfirm and iModifys.
 */
package melvitra.mgm.gameing.me;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

/*体质，法力，力量，耐力，敏捷的加点框
 */
public class AddPoint extends BaseClass {
	public static boolean bConfirm;
	/**
	 * Owner of the current session, compared in end so that only the caller that started it picks
	 * up the result.
	 */
	public static int iCid;
	/**
	 * Total free points; the points still unassigned are iNut minus the sum of iModifys.
	 */
	public static int iNut;
	public static int ADDPOINT_USER  = 10;
	public static int ADDPOINT_PET = 20;
	public static int ADDPOINT_MOUNTS = 30;//坐骑加点
	public static int   iModifys[] = new int[5];//各属性新加的点数
	public static int   iAtts[] =new int[5];//原始属性值
	public static boolean bFinished = false;
	String sAttName[] = {"体质","法力","力量","耐力","敏捷"};
	
	XAnima anima;
	M3DFast renderer;
	public int iW, iH;
	public int iX, iY;
	XButton btn_ok;
	XButton btn_cancel;
	
	public XButton[] btn_sub;//减
	public XButton[] btn_add;//加
	
	public AddPoint(XAnima a) {
		anima = a;
		renderer = anima.pm3f;
		  iW = 300;
		  iH = 380;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		
		btn_ok = new XButton(GmPlay.xani_ui);
		btn_ok.Move(iX + 10, iY + iH - 60, 80, 50);
		btn_ok.InitButton("统一大按钮2");
		btn_ok.sName = "确定";
		
		btn_cancel = new XButton(GmPlay.xani_ui);
		btn_cancel.Move(iX + iW  - 90, iY + iH - 60, 80, 50);
		btn_cancel.InitButton("统一大按钮2");
		btn_cancel.sName = "取消";
		
		btn_sub = new XButton[5];
		btn_add = new XButton[5];
		
		for(int i = 0;i < 5;i++) {
			btn_sub[i] = new XButton(GmPlay.xani_ui);
			btn_sub[i].InitButton("统一中按钮1");
			btn_sub[i].sName = "-";
			btn_add[i] = new XButton(GmPlay.xani_ui);
			btn_add[i].InitButton("统一中按钮1");
			btn_add[i].sName = "+";
		}
	}
	
	/**
	 * Parameters fill iAtts in the order tz, fl, ll, nl, mj, which matches the order of sAttName.
	 * bFinished is cleared so that an old result is not reported again.
	 */
	public static void start(int cid,int tz, int fl, int ll,int nl, int mj, int nut) {
		iCid = cid;
		iAtts[0] = tz;iAtts[1] = fl;iAtts[2] = ll;iAtts[3] = nl;iAtts[4] = mj;
		iModifys[0] = 0;iModifys[1] = 0;iModifys[2] = 0;iModifys[3] = 0;iModifys[4] = 0;
		iNut = nut;
		XStat.x_stat.PushStat(2300);
		bFinished = false;
	}
	/**
	 * Example: after OK in a session started with cid 5, end(5) returns true and clears the flag,
	 * and a second end(5) returns false; end(6) returns false and leaves the flag set.
	 */
	public static boolean end(int cid) {
		boolean bFin = false;
		if (bFinished == true && iCid == cid) {
			bFin = true;
			bFinished = false;
		}
		return bFin;
	}
	
	public void Draw() {
		DrawMode.Frame1_BR(iX, iY, iW, iH);
		int i;
		for(i = 0;i < 5;i++) {
			renderer.DrawTextEx(iX + 10,iY + 20 + i * 50, sAttName[i], 0xffffffff, 30, 101, 1.0f, 1.0f, 0,0,0);
			String ts = "";
			if (iModifys[i] > 0) {
				ts = "+" + iModifys[i];
			}
			renderer.DrawTextEx(iX + 10 + 130,iY + 20 + i * 50, iAtts[i] + ts, 0xffffffff, 30, 101, 1.0f, 1.0f, 0,0,0);
			// The row buttons are positioned only here, so their hit areas follow the layout of
			// the last Draw.
			btn_sub[i].Move(iX + 10 + 70, iY + 20 + i*50 - 5, 40, 40);
			btn_sub[i].Draw();
			btn_add[i].Move(iX + 10 + 70 + 160 , iY + 20 + i*50 - 5, 40, 40);
			btn_add[i].Draw();
		}
		// After the loop i is 5, so the remaining-points row is drawn as a sixth row.
		renderer.DrawTextEx(iX + 10,iY + 20 + i * 50, "剩余", 0xffffffff, 30, 101, 1.0f, 1.0f, 0,0,0);
		// Example: iNut 5 with additions 2,1,0,0,0 shows 2 remaining.
		renderer.DrawTextEx(iX + 10 + 130,iY + 20 + i * 50, "" + (iNut - iModifys[0] - iModifys[1] - iModifys[2] - iModifys[3] - iModifys[4]), 0xffffffff, 30, 101, 1.0f, 1.0f, 0,0,0);
		btn_ok.Draw();
		btn_cancel.Draw();
	}
	
	public boolean ProcTouch(int msg,int x,int y) {
		for(int i = 0;i < 5;i++) {
			if (btn_sub[i].ProcTouch(msg, x, y)) {
				// A decrement needs a positive addition, so a value can never drop below its
				// original.
				if (btn_sub[i].bCheck() && iModifys[i] > 0) {
					iModifys[i] -= 1;
				}
			}
			if (btn_add[i].ProcTouch(msg, x, y)) {
				// An increment needs at least one point left; with iNut 2 and two points already
				// assigned, further presses are ignored.
				if (btn_add[i].bCheck() && (iNut - iModifys[0] - iModifys[1] - iModifys[2] - iModifys[3] - iModifys[4] > 0)) {
					iModifys[i] += 1;
				}
			}
		}
		
		if (btn_ok.ProcTouch(msg, x, y)) {
			if (btn_ok.bCheck()) {
				bConfirm = true;
				bFinished = true;
				XStat.x_stat.PopStat(1);
			}
		}
		if (btn_cancel.ProcTouch(msg, x, y)) {
			if (btn_cancel.bCheck()) {
				bConfirm = false;
				bFinished = true;
				XStat.x_stat.PopStat(1);
			}
		}
		// Always returns false, so touches are never reported as consumed.
		return false;
	}
}
