/*
 * A tappable text field: tapping it hands editing to the app's main handler, and the field shows
 * sDetail clipped to its box. A press highlights the box; a release inside calls OpenInput.
 * OpenInput resets bChanged, bFinished and the highlight, then posts a message with what 1
 * carrying this object to PublicInterface.mMain.mHandler.
 */
package engine.control;

import android.os.Message;

import config.XDefine;

import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import zero.Interface.PublicInterface;

public class XInput {
    public boolean bChanged;
    public boolean bFinished;
    public String sDetail;
    public boolean bHideText;
    public int iTextSize;
    public boolean bNumber;
    public int iMaxNumber;
    public int iLength;

    boolean bMouseDown;
    XAnima pani;
    M3DFast renderer;

    public int iW;
    public int iH;
    public int iX;
    public int iY;

    public XInput(XAnima ani) {
        pani = ani;
        renderer = pani.pm3f;
        bMouseDown = false;
        sDetail = "";
        bChanged = false;
        bFinished = false;
        bHideText = false;
        iTextSize = 30;
        bNumber = false;
        // Defaults: no numeric cap (Integer.MAX_VALUE) and a length of 64.
        iMaxNumber = 0x7fffffff;
        iLength = 64;
    }

    public void Draw() {
        if(bMouseDown){
            renderer.FillRect_2D(iX, iY, iX + iW, iY + iH, 0x40FFFFFF);
        }
        renderer.DrawRect_2D(iX, iY, iX + iW, iY + iH, 0xFFFFFFFF);
        DrawText();
    }

    public void DrawText(){
        if(!bHideText) {
            // Clipping keeps long text inside the box; NoClip after drawing lifts the clip for
            // later drawing.
            renderer.SetViewClip(iX, iY, iX + iW, iY + iH);
            renderer.DrawTextEx(iX + 5, iY + iH / 2, sDetail, 0xffffffff,
                    iTextSize, 101, 1, 1, 0, 0, -2);
            renderer.NoClip();
        }

    }

    Message message;
    public void OpenInput() {

        // Cleared before posting so callers can poll them for the outcome of this edit.
        bChanged = false;
        bFinished = false;
        bMouseDown = false;

        message = new Message();
        message.what = 1;
        message.obj = this;
        PublicInterface.mMain.mHandler.sendMessage(message);
    }

    public boolean ProcTouch(int msg, int posx, int posy) {
        if (XDefine.bInRect(posx, posy, iX, iY, iW, iH) == false) {
            // Touches outside clear the highlight and are not consumed.
            bMouseDown = false;  return false;
        }
        switch (msg) {
            case 1:
                bMouseDown = true;
                break;
            case 3:
                // A release inside opens the editor; since OpenInput clears bMouseDown, the
                // highlight goes away.
                OpenInput();
                break;
        }
        return true;
    }

    public void Move(int x, int y, int w, int h){
        iX = x;
        iY = y;
        iW = w;
        iH = h;
    }
}
