/*
 * A toggle with a text label: a release inside its area flips bTrue. After InitBox it draws and
 * hit-tests two frames of a named animation, frame 0 for on and frame 1 for off. Without it, an
 * outlined box is drawn and filled when on, and the hit area stretches over the label.
 */
package engine.control;

import config.XDefine;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;

public class XCheckBox {
    public boolean bTrue;
    public String sDetail;

    XAnima pani;
    M3DFast renderer;
    boolean bInited;

    int iW;
    int iH;
    int iX;
    int iY;

    AnimaAction aa_true;
    AnimaAction aa_false;

    public void InitBox(String as_line_btn){
        pani.InitAnimaWithName(as_line_btn, GmPlay.aaa);
        aa_true = new AnimaAction();
        aa_false = new AnimaAction();
        GmPlay.aaa.iFrame = 0; aa_true.copyfrom(GmPlay.aaa);
        GmPlay.aaa.iFrame = 1; aa_false.copyfrom(GmPlay.aaa);
        bInited = true;
    }

    public XCheckBox(XAnima ani){
        pani = ani;
        renderer = ani.pm3f;
        bTrue = false;
        sDetail = "";
        bInited = false;
    }

    public void Move(int x, int y, int w, int h){
        iX = x;
        iY = y;
        iW = w;
        iH = h;
    }

    public void Draw(){
        if(bInited){
            if(bTrue){
                pani.DrawAnima(iX, iY, aa_true);
            }else {
                pani.DrawAnima(iX, iY, aa_false);
            }
        }else {
            renderer.DrawRect_2D(iX, iY, iX + iW, iY + iH, -1);
            if (bTrue) {
                renderer.FillRect_2D(iX + 2, iY + 2, iX + iW - 4, iY + iH - 4, -1);
            }
        }
        // The label sits 3 px right of the box, lowered by (iH - 30)/2, e.g. 5 px for iH 40.
        renderer.DrawText(iX + iW + 3, iY + (iH - 30) / 2, sDetail, -1);
    }

    public boolean ProcTouch(int msgwhat, int posx, int posy){
        if(bInited){
            // The hit test uses the on frame's shape in either state.
            if(pani.bInAnima(aa_true, iX, iY, posx, posy)){
                // Any message inside is consumed, but only a release toggles, so a press and
                // release flip once.
                if(msgwhat == 3){
                    bTrue = !bTrue;
                }
                return true;
            }else{
                return false;
            }
        }
        else if(XDefine.bInRect(posx, posy, iX, iY, iW + sDetail.length() * 30, iH)){
            if(msgwhat == 3){
                bTrue = !bTrue;
            }
            return true;    //plus the length of word
        }else{
            return false;
        }
    }
};
