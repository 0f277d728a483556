/*
 * Shows a popup for one chat message with four buttons: the sender and up to three attached
 * extensions. Open pushes state 3320 through XStat, stores the result in the static ws, and fills
 * in the sender, the extensions and the button labels, so Open has to run before Draw or
 * ProcTouch. Pressing a button sends a watch request, and a touch outside the frame pops the
 * state.
 */
package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class WatchSelect extends BaseClass{
	public static WatchSelect ws;
	int iRid;
	String sName;
	_CHATEXT[] cext = new _CHATEXT[3];
	
	XButtonEx1[] btn_sel = null;
	XAnima pani;
	M3DFast renderer;
	
	int iW, iH, iX, iY;
	
    /**
     * The buttons are stacked 60 pixels apart, starting 20 pixels below the frame top, at offsets
     * 20, 80, 140 and 200 inside a frame 260 high.
     */
    public WatchSelect(XAnima ani) {
    	int i;
       
    	pani = ani;
    	renderer = ani.pm3f;
    	
    	iW = 200;
    	iH = 260;
    	iX = 30;
    	iY = (GmConfig.SCRH - iH) / 2;
    	if( btn_sel == null ) {
    		btn_sel = new XButtonEx1[4];
    		for(i = 0; i < 4; i++) {
    			btn_sel[i] = new XButtonEx1(GmPlay.xani_ui3);
    			btn_sel[i].InitButton("\u7edf\u4e00\u6309\u94ae4");
   	            btn_sel[i].Move(iX + 30, iY + 20 + i * 60, iW - 60, 40);
   	            btn_sel[i].iNameSize = 25;
    		}
    	}
	}
	
    static public void Open(String name, int rid, _CHATEXT ce1, _CHATEXT ce2, _CHATEXT ce3) {
    	// The cast relies on state 3320 yielding a WatchSelect.
    	ws = (WatchSelect)XStat.x_stat.PushStat(3320);
    	ws.sName = name;
    	ws.iRid = rid;
    	ws.cext[0] = ce1;
    	ws.cext[1] = ce2;
    	ws.cext[2] = ce3;
    	
    	ws.btn_sel[0].sName = name;
    	
    	// A missing extension gets a placeholder label, and its button sends nothing.
    	if( ce1 == null ) {
    		ws.btn_sel[1].sName = "\u65e0";
    	} else {
    		ws.btn_sel[1].sName = ce1.name;
    	}
    	
    	if( ce2 == null ) {
    		ws.btn_sel[2].sName = "\u65e0";
    	} else {
    		ws.btn_sel[2].sName = ce2.name;
    	}
    	
    	if( ce3 == null ) {
    		ws.btn_sel[3].sName = "\u65e0";
    	} else {
    		ws.btn_sel[3].sName = ce3.name;
    	}
	}
	
	@Override
	public void Draw() {
		int i;
		
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		
		for(i = 0; i < 4; i++) {
			btn_sel[i].Draw();
		}
	}
	
    @Override
    public boolean ProcTouch(int msg, int x, int y) {
    	int i;
    	
    	if( XDefine.bInRect(x, y, iX, iY, iW, iH) ) {
    		for(i = 0; i < 4; i++) {
    			if( btn_sel[i].ProcTouch(msg, x, y) ) {
                    if (!btn_sel[i].bCheck()) {
                        continue;
                    }
                    
                    // Button 0 watches the sender by rid in mode 0; buttons 1 to 3 use cext[i-1]'s
                    // eid, with type 0 sent as mode 1 and type 1 as mode 2.
                    switch (i) {
                        case 0:
                            GmProtocol.pt.s_WatchOn(0, iRid, 0, "");
                            break;
                        default:
                        	if( cext[i - 1] == null ) break;
                        	
                        	if( cext[i - 1].type == 0 ) {
                        		GmProtocol.pt.s_WatchOn(1, cext[i - 1].eid, 0, "");
                        	} else if ( cext[i - 1].type == 1 ) {
                        		GmProtocol.pt.s_WatchOn(2, cext[i - 1].eid, 0, "");
                        	}
                            break;
                    }
    			}
    		}
    		// Touches inside the frame are handled but reported as not consumed.
    		return false;
    	} else {
            // A touch outside the frame closes the popup.
            XStat.x_stat.PopStat(1);
            return true;
    	}
	}
}
