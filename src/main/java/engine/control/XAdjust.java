/*
 * A horizontal slider that maps an integer between iMin and iMax onto a track of width iW. Set the
 * range with SetPos and the geometry with Move before Draw. InitAdjust is optional: when called,
 * Draw uses two frames of a named animation, otherwise it falls back to a line and a square.
 * ProcTouch turns a press on the track into a value and keeps following the finger until the
 * release message.
 */
package engine.control;

import config.XDefine;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;

public class XAdjust {
    int iMin;
    int iMax;
    public int iPos;

    int iW;
    int iH;
    int iX;
    int iY;

    AnimaAction aa_line;
    AnimaAction aa_btn;
    XAnima pani;
    boolean bLock = false;
    boolean bInited;

    public XAdjust(XAnima ani){
        pani = ani;
        iPos = 0;
        bInited = false;
    }

    public void InitAdjust(String as_line_btn){
        pani.InitAnimaWithName(as_line_btn, GmPlay.aaa);
        aa_line = new AnimaAction();
        aa_btn = new AnimaAction();
        // Frame 0 becomes the track and frame 1 the thumb; iFrame is set on the shared GmPlay.aaa
        // before each copyfrom.
        GmPlay.aaa.iFrame = 0; aa_line.copyfrom(GmPlay.aaa);
        GmPlay.aaa.iFrame = 1; aa_btn.copyfrom(GmPlay.aaa);
        bInited = true;
    }

    public void SetPos(int min, int max, int pos){
        iMin = min;
        iMax = max;
        iPos = pos;
    }

    public void Move(int x, int y, int w, int h){
        iX = x;
        iY = y;
        iW = w;
        iH = h;
    }

    public void Draw(){

        if(bInited){
            // Example: range 0..100, iW 200, iPos 50 puts the thumb 100 px right of iX, less 24.
            int auX = iX - 24 + (iPos - iMin) * (iW) / (iMax - iMin);
            // Stretches the track frame horizontally by iW/256, e.g. 0.5 for a 128 px track.
            aa_line.DrawEx(iX, iY + iH / 2, 101, (float)iW/256, 1.0f, 0, 0, 0);
            aa_btn.Draw(auX, iY + iH / 2);
        }else{
            int w = iH;
            // The fallback thumb is a square of side iH, shifted left by half its width.
            int auX = iX - w / 2 + (iPos - iMin) * (iW) / (iMax - iMin);
            M3DFast.xm3f.DrawLine(iX, iY + iH / 2, iX + iW, iY + iH / 2, -1);
            M3DFast.xm3f.FillRect_2D(auX, iY, auX + w, iY + w, -1);
            M3DFast.xm3f.DrawTextEx((iX - 40 + auX) / 2, iY + w / 2, "" + iPos, 0xFF00FF00, 20, 101, 1.0f, 1.0f, 0, -2, -2);
        }
    }

    public boolean ProcTouch(int touch_message, int tx, int ty){
        if (touch_message == 3 && bLock) {
            bLock = false;
            return true;
        }
        // Message 1 starts a drag only inside the track widened by iH/2 on each side; the clamps
        // below catch presses in that margin.
        if(XDefine.bInRect(tx, ty, iX - iH / 2, iY, iW + iH, iH) && touch_message == 1){
            // Inverse of Draw's mapping: iX 100, iW 200, range 0..100, tx 200 gives 50.
            iPos = (tx - iX) * (iMax - iMin) / iW + iMin;
            if(iPos < iMin){ iPos = iMin; }
            if(iPos > iMax){ iPos = iMax;}
            bLock = true;
            return true;
        }else if(bLock && touch_message == 2){
            iPos = (tx - iX) * (iMax - iMin) / iW + iMin;
            if(iPos < iMin){ iPos = iMin; }
            if(iPos > iMax){ iPos = iMax;}
            return true;
        }else{
            return false;
        }
    }
}
