/*
 * A push button with a scale animation: pressing inflates the drawn frame, and releasing or
 * sliding off shrinks it back to 1.0. ProcTouch only sets iAnimaStat; Draw advances fScale one
 * step per call, so the animation speed follows the frame rate. Clicks are latched in bChecked and
 * read once through bCheck. iFingerLocker holds the pressing finger so other fingers are ignored
 * until release.
 */
package engine.control;

import engine.TouchManager;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;

public class XButtonEx1 {
    public AnimaAction aa_normal;
    public boolean act_normal;
    public AnimaAction aa_mouseon;
    public boolean act_mouseon;
    public AnimaAction aa_mousedown;
    public boolean act_mousedown;
    public AnimaAction aa_disable;
    public boolean act_disable;

    public boolean bMouseIn;
    public boolean bMouseDown;
    public boolean bVisible;
    public boolean bDisable;

    public int iX;
    public int iY;
    public int iW;
    public int iH;

    public boolean bSingleButton;
    public boolean bCheckByRect;
    public String sName;
    public int iNameColor;

    public boolean bChecked;

    XAnima pani;
    M3DFast renderer;
    public int iFingerLocker;
    public int iAnimaStat;
    public int iNameSize;


    public float fScale;

    public XButtonEx1(XAnima ani) {
        pani = ani;
        // Takes the renderer from the animation, so ani must not be null.
        renderer = pani.pm3f;
        bSingleButton = false;
        bCheckByRect = false;
        ReleaseButton();
        sName = "";
        iNameColor = 0xffffffff;
        Move(0, 0, 100, 100);
        iFingerLocker = -1;
        iAnimaStat = 0;
        fScale = 1.0f;
        // The label starts at size 30 and is scaled by fScale when drawn.
        iNameSize = 30;
    }

    public void InitButton(String sFn) {
        pani.InitAnimaWithName(sFn, GmPlay.aaa);
        // Frame 0 serves normal and disabled, frame 1 both hover and pressed, each copied from the
        // shared GmPlay.aaa.
        GmPlay.aaa.iFrame = 0; SetAnimaNormal(GmPlay.aaa, false);
        GmPlay.aaa.iFrame = 1; SetAnimaMouseon(GmPlay.aaa, false);
        SetAnimaMousedown(GmPlay.aaa, false);
        GmPlay.aaa.iFrame = 0; SetAnimaDisable(GmPlay.aaa, false);
    }

    public void ReleaseButton(){
        aa_normal = null; act_normal = false;
        aa_mouseon = null; act_mouseon = false;
        aa_mousedown = null; act_mousedown = false;
        bMouseIn = false;
        bMouseDown = false;
        bVisible = true;
        bDisable = false;
        iX = 0; iY = 0;
    }

    public void SetAnimaNormal(AnimaAction aa, boolean bChangePage){
        if(aa_normal == null){
            aa_normal = new AnimaAction();
        }
        aa_normal.copyfrom(aa);
        act_normal = bChangePage;
    }
    public void SetAnimaMouseon(AnimaAction aa, boolean bChangePage){
        if(aa_mouseon == null){
            aa_mouseon = new AnimaAction();
        }
        aa_mouseon.copyfrom(aa);

        act_mouseon = bChangePage;
    }
    public void SetAnimaMousedown(AnimaAction aa, boolean bChangePage){
        if(aa_mousedown == null){
            aa_mousedown = new AnimaAction();
        }
        aa_mousedown.copyfrom(aa);

        act_mousedown = bChangePage;
    }
    public void SetAnimaDisable(AnimaAction aa, boolean bChangePage){
        if(aa_disable == null){
            aa_disable = new AnimaAction();
        }
        aa_disable.copyfrom(aa);

        act_disable = bChangePage;
    }
    public void Move(int x, int y, int w, int h){
        iX = x;
        iY = y;
        iW = w;
        iH = h;
    }

    public boolean ProcTouch(int touch_message, int tx, int ty){
        if ((iFingerLocker != -1 && iFingerLocker != TouchManager.iFingerId) || bVisible == false || bDisable == true) {
            return false;
        }

        if(touch_message == 3){ iFingerLocker = -1; }
        if(bMoveIn(tx, ty)==false){
            iFingerLocker = -1; bMouseDown = false;
            // Shrinks back only when idle and still scaled; a running animation is left to finish
            // first.
            if(iAnimaStat==0 && fScale!=1.0f) {
                iAnimaStat = 11;
            }
            return false;
        }else {
            switch (touch_message) {
                case 1:
                    iFingerLocker = TouchManager.iFingerId;
                    bMouseDown = true;
                    // Starts growing from the current scale.
                    iAnimaStat = 1;
                    break;
                case 3:
                    if (bMouseDown) {
                        bMouseDown = false;
                        bChecked = true;
                        // A completed click starts the shrink back toward 1.0.
                        iAnimaStat = 11;
                    }
                    iFingerLocker = -1;
                    break;
            }
            return true;
        }
    }

    public boolean bCheck(){
        if(bChecked == false){
            return false;
        }else{
            bChecked = false;
            return true;
        }
    }

    boolean bMoveIn(int tx, int ty) {
        bMouseIn = false;
        if(bSingleButton == false && bCheckByRect == false){
            if(pani.bInAnima(aa_normal, iX, iY, tx, ty)){
                bMouseIn = true;
            }else{
                bMouseIn = false;
            }
        }else{
            if(tx >= iX && tx <= iX + iW && ty >= iY && ty <= iY + iH){
                bMouseIn = true;
            }else{
                bMouseIn = false;
            }
        }
        return bMouseIn;
    }

    public void Draw() {
        // Press animation: grow past 1.3 then settle; release shrinks back to 1.0
        switch(iAnimaStat){
            // From 1.0 this gives 1.2, then about 1.4, which passes 1.3; case 2 steps back once to
            // about 1.2 and stops, so a held button stays enlarged.
            case 1: fScale += 0.2f; if(fScale > 1.3f){ iAnimaStat = 2; } break;
            case 2: fScale -= 0.2f; iAnimaStat = 0; break;

            // Steps down until under 1.0, after which case 12 snaps to exactly 1.0 so float drift
            // does not build up.
            case 11: fScale -= 0.2f; if(fScale < 1.0f){ iAnimaStat = 12; } break;
            case 12: fScale = 1.0f; iAnimaStat = 0; break;

        }

        // The animation step runs before this check, so hidden buttons still settle their scale.
        if(bVisible == false){ return; }
        if(bDisable){
            if(bSingleButton){
                renderer.FillRect_2D(iX, iY, iX + iW, iY + iH, 0xC0FFFFFF);
            }else{
                pani.DrawAnima(iX, iY, aa_disable);
            }
        }else {
            if (bMouseDown) {
                // Moves the anchor left and up by half the extra size: iW 100 at scale 1.2 shifts
                // it 10 px.
                pani.DrawAnimaEx((int)(iX - (fScale-1.0f) * iW/2), (int)(iY - (fScale-1.0f) * iH/2), aa_mousedown,
                        101, fScale, fScale, 0, 0, 0);
            } else {
                pani.DrawAnimaEx((int)(iX - (fScale-1.0f) * iW/2), (int)(iY - (fScale-1.0f) * iH/2), aa_normal,
                        101, fScale, fScale, 0, 0, 0);
            }

        }   //Not Disable.

        if(bSingleButton || sName.length()>0) {
            int name_c = iNameColor;
            if(bDisable){
            }
            // The label uses a fixed colour and follows fScale, so it grows and shrinks with the
            // frame.
            renderer.DrawText_2(iX + iW / 2, iY + iH / 2, sName, 0xFF60E0E0,
                    iNameSize, 101, fScale, fScale, 0, -2, -2, 2, 0xFF000000);

        }
    }


}
