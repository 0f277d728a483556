/*
 * Lets the player pick one pet for an item-based wash. `Open` pushes the state and attaches the
 * item to the new instance. `Draw` lists pet names and shows the select button once a row is
 * chosen. `ProcTouch` selects rows, sends the pet id and item id through `GmProtocol.pt` on
 * confirm, and closes on confirm or on a release touch outside the frame.
 */
package melvitra.mgm.gameing.me.pet;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.goods.Goods;

public class WashPet extends BaseClass {
    Goods lockgoods;
    XAnima anima;
    M3DFast renderer;
    int iW,iH,iX,iY;
    XButton btn_selectpet;
    int iSelectPoint;
    public WashPet(XAnima anim) {
        anima = anim;
        renderer = anim.pm3f;
        iW = 200;
        // The height is fixed when the frame is built, at 24 pixels per pet plus 90 pixels; for
        // example, 3 pets give 162.
        iH = MyPets.mp.iPetCount*24+40+50;
        iX = (GmConfig.SCRW-iW)/2;
        iY = (GmConfig.SCRH-iH)/2;
        btn_selectpet = new XButton(GmPlay.xani_ui);
        btn_selectpet.InitButton("统一中按钮2");
        btn_selectpet.sName = "选择";
        btn_selectpet.Move(iX+iW-70-20, iY+iH-40-20, 70, 40);
        iSelectPoint = -1;
    }
    public static void Open(Goods g){
        XStat.x_stat.PushStat(3110);
        // The item is attached only after the constructor runs, by fetching the just-pushed top
        // state. The confirm path in `ProcTouch` depends on `lockgoods` being set this way.
        WashPet pfy = (WashPet)XStat.x_stat.LastStat(0);
        pfy.lockgoods = g;
    }
    @Override
    public void Draw() {
        DrawMode.Frame2_MD(iX, iY, iW, iH);
        for(int i=0;i<MyPets.mp.iPetCount;i++){
            int offx = iX+20;
            int offy = iY+20+i*24;
            if(iSelectPoint==i){
                renderer.FillRect_2D(offx, offy, iW-40+offx, offy+24, 0xff0000ff);
                renderer.DrawTextEx(offx, offy+12, MyPets.mp.pets[i].sName, 0xffffffff, 20, 101, 1, 1, 0, 0,-2);
            }else{
                renderer.DrawTextEx(offx, offy+12, MyPets.mp.pets[i].sName, 0xff000000, 20, 101, 1, 1, 0, 0, -2);
            }
        }
        if(iSelectPoint>=0){
            btn_selectpet.Draw();
        }
    }
    @Override
    public boolean ProcTouch(int msg, int x, int y) {
        boolean bInBase = false;
        for(int i=0;i<MyPets.mp.iPetCount;i++){
            // Any touch message inside a 24-pixel row selects it, not only a release.
            if(XDefine.bInRect(x, y, iX+20, iY+20+i*24, iW-40, 24)){
                iSelectPoint = i;
            }
        }
        if(iSelectPoint>=0){
            if(btn_selectpet.ProcTouch(msg, x, y)){
                bInBase = true;
                if(btn_selectpet.bCheck()){
                    GmProtocol.pt.s_WashPet(MyPets.mp.pets[iSelectPoint].iPid, lockgoods.iGid);
                    XStat.x_stat.PopStat(1);
                }
                return bInBase;
            }
        }

        // A message-3 touch outside the frame closes the picker without sending anything.
        if (msg == 3&&!XDefine.bInRect(x, y, iX, iY, iW, iH)) {
            XStat.x_stat.PopStat(1);
            return bInBase;
        }
        return false;
    }
}
