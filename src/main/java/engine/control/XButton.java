/*
 * A push button that turns a press followed by a release inside its area into a one-shot click,
 * read with bCheck. It draws animation frames, or with bSingleButton set, translucent white
 * rectangles whose opacity rises from normal through hover and press to disabled. The caller feeds
 * touch messages to ProcTouch, message 1 for a press and 3 for a release, and calls Draw each
 * frame. Both share bMouseIn and bMouseDown, so Draw shows what the last ProcTouch decided. The
 * pressing finger is held in iFingerLocker, so other fingers are ignored until release.
 */
package engine.control;

import engine.TouchManager;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;

public class XButton {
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
    /**
     * -1 means no finger owns the button; otherwise only touches whose TouchManager.iFingerId
     * matches are processed.
     */
    public int iFingerLocker;
    /**
     * A value above 0 fixes the label size and drops the press nudge; otherwise Draw picks the
     * size from iH.
     */
    public int iNameSize;

    public XButton(XAnima ani) {
        pani = ani;
        renderer = M3DFast.xm3f;
        bSingleButton = false;
        bCheckByRect = false;
        // Runs before Move because it zeroes iX and iY; Move then sets the position and the
        // default 100x100 size.
        ReleaseButton();
        sName = "";
        iNameColor = 0xffffffff;
        Move(0, 0, 100, 100);
        iFingerLocker = -1;
        iNameSize = -1;
    }

    public void InitButton(String sFn) {
        if(pani == null){ return; }
        pani.InitAnimaWithName(sFn, GmPlay.aaa);
        // Frame 0 serves normal and disabled, frame 1 both hover and pressed; iFrame is set on the
        // shared GmPlay.aaa before each setter copies from it.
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
        // Creates the holder once and reuses it on later calls.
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
        // Touches are not consumed while another finger owns the button or while it is hidden or
        // disabled, and no state changes.
        if ((iFingerLocker != -1 && iFingerLocker != TouchManager.iFingerId) || bVisible == false || bDisable == true) {
            return false;
        }

        // A release frees the finger lock even when it lands outside the button.
        if(touch_message == 3){ iFingerLocker = -1; }
        if(bMoveIn(tx, ty)==false){
            // Sliding off cancels the press, so a later release inside raises no click.
            iFingerLocker = -1; bMouseDown = false;  return false;
        }else {
            switch (touch_message) {
                case 1:
                    iFingerLocker = TouchManager.iFingerId;
                    bMouseDown = true;
                    break;
                case 3:
                    if (bMouseDown) {
                        bMouseDown = false;
                        // A click needs both the earlier press and this release inside the area.
                        bChecked = true;
                    }
                    iFingerLocker = -1;
                    break;
            }
            return true;
        }
    }

    /**
     * Reads and clears the click, so each completed press is reported once.
     */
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
        // The default hit test uses the normal frame's shape; bSingleButton or bCheckByRect
        // switches to the iX, iY, iW, iH rectangle with inclusive edges.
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
        if(pani == null || bVisible == false){ return; }

        if(bDisable){
            if(bSingleButton){
                // Alpha 0xC0 for disabled, against 0x80 pressed, 0x40 hover and 0x20 idle below.
                renderer.FillRect_2D(iX, iY, iX + iW, iY + iH, 0xC0FFFFFF);
            }else{
                pani.DrawAnima(iX, iY, aa_disable);
            }
        }else {
            if (bMouseIn) {
                if (bMouseDown) {
                    if(bSingleButton){
                        renderer.FillRect_2D(iX, iY, iX + iW, iY + iH, 0x80FFFFFF);
                        renderer.DrawRect_2D(iX, iY, iX + iW, iY + iH, -1);
                    }else{
                        pani.DrawAnima(iX, iY, aa_mousedown);
                    }
                } else {
                    if(bSingleButton){
                        renderer.FillRect_2D(iX, iY, iX + iW, iY + iH, 0x40FFFFFF);
                        renderer.DrawRect_2D(iX, iY, iX + iW, iY + iH, -1);
                    }else{
                        pani.DrawAnima(iX, iY, aa_mouseon);
                    }
                }
            }else{
                if(bSingleButton){
                    renderer.FillRect_2D(iX, iY, iX + iW , iY + iH, 0x20FFFFFF);
                }else {
                    pani.DrawAnima(iX, iY, aa_normal);
                }
            }
        }   //Not Disable.
        // Label nudge: pressed text moves 2 px right and down, otherwise 2 px up.
        int dx = 0;
        int dy = 0;
        if(bMouseDown){
            dx = 2; dy = 2;
        }else{
            dx = 0; dy = -2;
        }


        // The label is drawn whenever bSingleButton is set, even if sName is empty.
        if(bSingleButton || sName.length()>0) {
            int name_c = iNameColor;
            if(bDisable){
                // Disabled labels are drawn grey whatever iNameColor holds.
                name_c = 0xFF808080;
            }

            if(iNameSize>0){
                // This fixed-size path does not apply dx and dy.
                renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, sName, name_c,
                        iNameSize, 101, 1, 1, 0, -2, -2);
            }else {
                // Example: iH 36 fails the first test and gets size 28; heights above 40 get 30.
                if (iH <= 30) {
                    renderer.DrawTextEx(iX + iW / 2 + dx, iY + iH / 2 + dy, sName, name_c,
                            20, 101, 1, 1, 0, -2, -2);
                } else if (iH <= 40) {
                    renderer.DrawTextEx(iX + iW / 2 + dx, iY + iH / 2 + dy, sName, name_c,
                            28, 101, 1, 1, 0, -2, -2);
                } else {
                    renderer.DrawTextEx(iX + iW / 2 + dx, iY + iH / 2 + dy, sName, name_c,
                            30, 101, 1, 1, 0, -2, -2);
                }
            }
        }
    }


}
