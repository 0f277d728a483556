/*
 * Runs the pet panel for the player's pets in the shared `MyPets.mp` list, with one tab for
 * attributes and one for aptitudes and skills. `ProcTouch` changes the selected index `iPetPoint`
 * and the tab, toggles the fighting and following pet, and opens rename, release, add-point, feed
 * and learn dialogs. `Draw` renders the panel each frame. It also checks the rename input, the
 * release confirmation and the add-point dialog started earlier by `ProcTouch`, and applies their
 * results locally and through `GmProtocol.pt`. So a dialog's effect appears only on a later `Draw`
 * call, after `ProcTouch` has started it.
 */
package melvitra.mgm.gameing.me.pet;

import config.GameData;
import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.control.XInput;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.AddPoint;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.MyAttFrame;

public class PetsFrame extends BaseClass{
    //	宠物界面
	public static XButton[] btn_skilllist = new XButton[8];
	XAnima anima;
	M3DFast renderer;
	int iW,iH,iX,iY;
	XButtonEx1 btn_close;
	XButtonEx1[] btn_page;
	XButton[] btn_petlist;
	/**
	 * This indexes into `MyPets.mp.pets`. `Draw` resets it to 0 whenever it reaches or passes
	 * `iPetCount`.
	 */
	int iPetPoint;		//当前选中的宠物
	AnimaAction aa_pet;

	XButtonEx1 btn_joinfight,btn_follow,btn_changename,btn_addpoint,btn_learn,btn_drop,btn_eat;
	int iPage;
	XInput in_name;
	boolean bEditingName;
	/**
	 * This pet's name is overwritten with the input text on every frame while `bEditingName` is
	 * true.
	 */
	Pets pEditPet;
	public PetsFrame(XAnima anim){
	    anima = anim;
	    renderer = anim.pm3f;
	    iW = 800;
	    iH = 480;
	    // This centres the frame on screen. For example, a 1280-pixel-wide screen gives
	    // (1280-800)/2 = 240.
	    iX = (GmConfig.SCRW-iW)/2;
	    iY = (GmConfig.SCRH-iH)/2;
	    btn_close = new XButtonEx1(GmPlay.xani_ui3);
	    btn_close.InitButton("统一关闭按钮");
	    btn_close.Move(iX+iW-52, iY, 60, 60);

	    btn_page = new XButtonEx1[2];
	    // The two tabs are stacked vertically at the right edge, 80 pixels apart.
	    for(int i=0;i<2;i++){
	        btn_page[i] = new XButtonEx1(GmPlay.xani_ui3);
	        btn_page[i].Move(iX+760, iY+50+i*80, 30, 80);
	        if(i==0){
	            btn_page[i].InitButton("标签按钮上");
	        }else if(i==1){
	            btn_page[i].InitButton("标签按钮下");
	        }else{
	            btn_page[i].InitButton("标签按钮中");
	        }
	    }

	    // There are exactly eight list slots. `Draw` and `ProcTouch` index them by pet position up
	    // to `iPetCount`, so that count must not exceed 8.
	    btn_petlist = new XButton[8];
	    for(int i=0;i<8;i++){
            btn_petlist[i] = new XButton(GmPlay.xani_ui3);
            btn_petlist[i].InitButton("统一按钮2");
            btn_petlist[i].Move(iX+50, iY+45+i*50, 128, 32);
            btn_petlist[i].iNameSize = 25;
        }
	    iPetPoint = 0;
	    aa_pet = null;

        btn_joinfight = new XButtonEx1(GmPlay.xani_ui3);
        btn_joinfight.InitButton("统一按钮1");
        btn_joinfight.sName = "参 战";
        btn_joinfight.Move(iX+170+50, iY+405, 117, 40);
        btn_follow = new XButtonEx1(GmPlay.xani_ui3);
        btn_follow.InitButton("统一按钮1");
        btn_follow.sName = "观 看";
        btn_follow.Move(iX+310+45, iY+405, 117, 40);
        btn_changename = new XButtonEx1(GmPlay.xani_ui3);
        btn_changename.InitButton("统一按钮1");
        btn_changename.sName = "改 名";
        btn_changename.Move(iX+310+140+40, iY+405, 117, 40);

        iPage = 0;
        btn_drop = new XButtonEx1(GmPlay.xani_ui3);
        btn_drop.InitButton("统一按钮1");
        btn_drop.sName = "放 生";
        btn_drop.Move(iX+310+280+40, iY+405, 117, 40);
        btn_eat = new XButtonEx1(GmPlay.xani_ui3);
        btn_eat.InitButton("统一按钮1");
        btn_eat.sName = "喂 养";
        btn_eat.Move(iX+310+140+40,iY+80+270,117, 40);
        btn_addpoint = new XButtonEx1(GmPlay.xani_ui3);
        btn_addpoint.InitButton("统一按钮1");
        btn_addpoint.sName = "加 点";
        btn_addpoint.Move(iX+310+280+40, iY+80+270, 117, 40);

        btn_learn = new XButtonEx1(GmPlay.xani_ui3);
        btn_learn.InitButton("统一按钮1");
        btn_learn.sName = "学技能";
        btn_learn.Move(iX+310+320, iY+65+120, 117, 40);

        in_name = new XInput(GmPlay.xani_ui);
        // The input is parked just past the bottom-right corner so it never shows. The rename
        // button activates it by sending it a touch inside that hidden rectangle.
        in_name.Move(GmConfig.SCRW, GmConfig.SCRH, 10, 10);
        in_name.sDetail = "";
        bEditingName = false;
    }
	/**
	 * Stat 3050 is pushed only when at least one pet exists; otherwise the player just gets a
	 * message.
	 */
	public static void InitPetFrame(){
        if(MyPets.mp.iPetCount>0){
            XStat.x_stat.PushStat(3050);
        }else{
            EasyMessage.easymsg.AddMessage("你还没有宠物");
        }
    }
	@Override
	public void Draw() {
		// If the last pet is gone, for example after a release, the panel closes itself before
		// drawing anything.
		if(MyPets.mp.iPetCount<=0){
			XStat.x_stat.PopStat(1);
			return;
		}

		if(iPage==0){
		    DrawMode.ui3_BaseFrame4(iX, iY, "宠", "物", "属", "性");
		}else if(iPage==1){
		    DrawMode.ui3_BaseFrame4(iX, iY, "资", "质", "技", "能");
		}
	    DrawMode.ui3_Frame1(iX+220, iY+40, 180, 180);
	    GmPlay.xani_ui3.DrawAnima(iX+190, iY, "大框分割线", 0);
		for(int i=0;i<2;i++){
            // Forcing both flags on the current tab's button draws it as pressed, marking the
            // active page.
            if(iPage==i){
                btn_page[i].bMouseIn = true;
                btn_page[i].bMouseDown = true;
            }
            btn_page[i].Draw();
            if(i==0){
                DrawMode.ui3_TagText4(btn_page[i].iX, btn_page[i].iY, "宠", "物", "属", "性");
            }else if(i==1){
                DrawMode.ui3_TagText4(btn_page[i].iX, btn_page[i].iY, "资", "质", "技", "能");
            }
        }
	    btn_close.Draw();

	    // This keeps the index valid after a removal. For example, with 3 pets left and index 3,
	    // the selection falls back to 0.
	    if(iPetPoint>=MyPets.mp.iPetCount)iPetPoint = 0;
	    Pets ppet = MyPets.mp.pets[iPetPoint];

	    for(int i=0;i<MyPets.mp.iPetCount;i++){
	        // Names are copied into the list buttons every frame, so a rename in progress shows
	        // immediately.
	        btn_petlist[i].sName = MyPets.mp.pets[i].sName;
	        if(iPetPoint==i){
	            btn_petlist[i].bMouseIn = true;
	            btn_petlist[i].bMouseDown = true;
	            GmPlay.xani_ui3.DrawAnimaEx(iX+40, iY+30+i*50+10, "选中背景", 0, 101, 0.9f, 0.71f, 0, 0, 0);
	        }
	        btn_petlist[i].Draw();
	    }

	    int offx = iX+150;
	    int offy = iY+65;
	    GmPlay.aa_shadow.Draw(offx+120+40, offy+90);
	    ppet.aa_body.Draw(offx+120+40, offy+90);
	    // The body animation advances one frame per `Draw` call.
	    ppet.aa_body.NextFrame();

	    // The label reflects whether this pet's `iPid` matches the fighting pet id. The follow
	    // button below uses the same test.
	    if(GmMe.me.iFightPid==ppet.iPid){
            btn_joinfight.sName = "休 息";
        }else{
            btn_joinfight.sName = "参 战";
        }
	    btn_joinfight.Draw();

	    if(GmMe.me.iFollowPid==ppet.iPid){
            btn_follow.sName = "隐 藏";
        }else{
            btn_follow.sName = "跟 随";
        }
        btn_follow.Draw();
        btn_changename.Draw();

        Draw_Base1(offx+20, offy+240, ppet);

        offx = iX+370;
        if(iPage==0){
            Draw_Base2(offx+20, offy+80, ppet);
            btn_drop.Draw();
            btn_addpoint.Draw();
            btn_eat.Draw();
        }else if(iPage==1){
            btn_learn.Draw();
            Draw_Base3(offx+20, offy+80, ppet);
            btn_drop.Draw();
        }
        if(bEditingName){
            // The edited pet's name mirrors the input live. When input finishes, the flag is
            // cleared first, `bFinished` is reset so the next edit starts fresh, and the final
            // text is sent to the server.
            pEditPet.sName = in_name.sDetail;
            if(in_name.bFinished){
                bEditingName = false;
                in_name.bFinished = false;
                GmProtocol.pt.s_ChangePetName(pEditPet.iPid, in_name.sDetail);
            }
        }

        //确认是否放生 和确认是否加点
        if(Confirm1.end(Confirm1.CONFIRM_DROPPET)&&Confirm1.bConfirm){
            // A release is refused while the character has a lock and that lock is active.
            if(GmMe.me.bHaveLock&&GmMe.me.bLocked){
                EasyMessage.easymsg.AddMessage("未解锁不能放生");
            }else{
                // `ppet` was taken before `RemovePet`, so it still refers to the released pet. The
                // fighting-pet id is cleared locally if it pointed at that pet, and the selection
                // returns to the first slot.
                if(GmMe.me.iFightPid==ppet.iPid)GmMe.me.iFightPid = 0;
                GmProtocol.pt.s_DropPet(ppet.iPid);
                MyPets.mp.RemovePet(ppet.iPid);
                iPetPoint = 0;
            }
        }
        //向服务器发出加点请求
        if(AddPoint.end(AddPoint.ADDPOINT_PET)&&AddPoint.bConfirm){
            // The five deltas go to the server and are added to the local base attributes.
            // `CalcFightAtt` then recomputes the derived combat values, so the panel updates
            // without waiting for the server.
            GmProtocol.pt.s_AddPetPoint(ppet.iPid, AddPoint.iModifys[0], AddPoint.iModifys[1], AddPoint.iModifys[2], AddPoint.iModifys[3], AddPoint.iModifys[4]);
            for(int i=0;i<5;i++)ppet.iBaseAtt[i] += AddPoint.iModifys[i];
            MyPets.CalcFightAtt(ppet);
        }
	}

	/**
	 * Draws the five aptitudes, the growth value as converted by `swapcz`, and lifespan, shown as
	 * "永生" above 30000. It then lays out eight skill slots in a 4-by-2 grid. For example, cell 5
	 * lands in column 1, row 1, at `xx` = x+117 and `yy` = `baseY`+65. A slot with `jn[i]` greater
	 * than 0 holds a skill. Its icon name comes from `de_skill` and is loaded into the shared
	 * `GmPlay.aaa` just before drawing, and the detail popup shows while that slot's button is
	 * held.
	 */
	public static void Draw_Base3(int x, int y,Pets pet){
	    DrawMode.ui3_Text1(x+20, y-60-45, 95, 80, "体质资质", ""+pet.zz[0]);
	    DrawMode.ui3_Text1(x+20, y-20-45, 95, 80, "法力资质", ""+pet.zz[1]);
	    DrawMode.ui3_Text1(x+20, y+20-45, 95, 80, "力量资质", ""+pet.zz[2]);
	    DrawMode.ui3_Text1(x+20, y+60-45, 95, 80, "耐力资质", ""+pet.zz[3]);
	    DrawMode.ui3_Text1(x+20, y+100-45, 95, 80, "敏捷资质", ""+pet.zz[4]);

	    DrawMode.ui3_Text1(x+190+15, y-60-45, 70, 80, "成长", ""+MyPets.swapcz(pet.cz));
	    if(pet.iLife>30000){
	        DrawMode.ui3_Text1(x+190+15, y-20-45, 70, 80, "寿命", "永生");
	    }else{
	        DrawMode.ui3_Text1(x+190+15, y-20-45, 70, 80, "寿命", ""+pet.iLife);
	    }

	    int baseY = y+120;
	    int cell = 0;
	    int xx,yy;
	    for(int i=0;i<8;i++){
	        xx = x + 10 + (cell%4)*87+20;
	        yy = (cell/4)*75+baseY-10;
	        if(btn_skilllist[i]==null){
	            btn_skilllist[i] = new XButton(GmPlay.xani_ui);
	            btn_skilllist[i].bSingleButton = true;
	        }
	        btn_skilllist[i].Move(xx, yy, 60, 60);
	        GmPlay.xani_ui3.DrawAnima(xx, yy, "技能外框", 0);
            if(pet.jn[i]>0){
                GmPlay.xani_skillicon.InitAnimaWithName(GmPlay.de_skill.strValue(pet.jn[i], 0, 5), GmPlay.aaa);
                GmPlay.xani_skillicon.DrawAnima(xx, yy, GmPlay.aaa);
                if(btn_skilllist[i].bMouseDown){
                    MyAttFrame.Skill_Detail(pet.jn[i], xx, yy, -1);
                }
            }
	        cell++;
	    }
	}
	/**
	 * Draws the five base attributes, four derived stats, the remaining unspent points `nut`, and
	 * experience. Upgrade experience is the table entry for the pet's level divided by 3 with
	 * integer division, so a table value of 1000 shows 333.
	 */
	public static void Draw_Base2(int x, int y,Pets pet){
	    DrawMode.ui3_Text1(x+20, y-60-45, 70, 90, "体质", ""+pet.tz);
	    DrawMode.ui3_Text1(x+20, y-20-45, 70, 90, "法力", ""+pet.fl);
	    DrawMode.ui3_Text1(x+20, y+20-45, 70, 90, "力量", ""+pet.ll);
	    DrawMode.ui3_Text1(x+20, y+60-45, 70, 90, "耐力", ""+pet.nl);
	    DrawMode.ui3_Text1(x+20, y+100-45, 70, 90, "敏捷", ""+pet.mj);
	    DrawMode.ui3_Text1(x+190, y-60-45, 70, 90, "灵力", ""+pet.iSpirit);
        DrawMode.ui3_Text1(x+190, y-20-45, 70, 90, "伤害", ""+pet.iAttack);
        DrawMode.ui3_Text1(x+190, y+20-45, 70, 90, "防御", ""+pet.iDefence);
        DrawMode.ui3_Text1(x+190, y+60-45, 70, 90, "速度", ""+pet.iSpeed);

        M3DFast.xm3f.DrawText_2(x+190, y+115-45, "剩余："+pet.nut, 0xffffff00, 22, 101, 1,1,0,0, -2, 3, 0xff000000);

	    DrawMode.ui3_Text2(x+20, y+110, 90, 230, "当前经验", ""+pet.iExp);
        DrawMode.ui3_Text2(x+20, y+150, 90, 230, "升级经验", ""+GameData.iUpgradeExp[pet.iLev]/3);
	}
	/**
	 * Draws level plus HP and MP bars. Each bar's full image is clipped to 136 × current / max
	 * pixels beyond the bar start; for example, 50 of 200 HP shows 34 pixels. Multiplying before
	 * dividing keeps integer precision, and `NoClip` restores full drawing afterwards.
	 */
	public static void Draw_Base1(int x, int y,Pets pet){
	    DrawMode.ui3_Text1(x+52, y-60, 70, 105, "等级", ""+pet.iLev);
	    M3DFast.xm3f.DrawText_2(x+70, y+10, "气血", 0xffffffff, 22, 101, 1,1,0,-2, -2, 3, 0xff000000);
        M3DFast.xm3f.DrawText_2(x+70, y+50, "魔法", 0xffffffff, 22, 101, 1,1,0,-2, -2, 3, 0xff000000);

        GmPlay.xani_ui3.DrawAnima(x+100, y+0, "宠物血条", 0);
        GmPlay.xani_ui3.DrawAnima(x+100, y+40, "宠物血条", 0);
        M3DFast.xm3f.SetViewClip(x, y, x+100+pet.iHp*136/pet.iMaxHp, y+480);
        GmPlay.xani_ui3.DrawAnima(x+100, y+0, "宠物血条", 1);
        M3DFast.xm3f.SetViewClip(x, y, x+100+pet.iMp*136/pet.iMaxMp, y+480);
        GmPlay.xani_ui3.DrawAnima(x+100, y+40, "宠物血条", 2);
        M3DFast.xm3f.NoClip();

        M3DFast.xm3f.DrawTextEx(x+100+68, y+11, pet.iHp+"/"+pet.iMaxHp, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2);
        M3DFast.xm3f.DrawTextEx(x+100+68, y+11+40, pet.iMp+"/"+pet.iMaxMp, 0xffffffff, 20, 101, 1.0f, 1.0f, 0, -2, -2);
	}
	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		int i;
		for(i=0;i<2;i++){
            if(btn_page[i].ProcTouch(msg, x, y)&&btn_page[i].bCheck()){
                iPage = i;
            }
        }
	    if(btn_close.ProcTouch(msg, x, y)){
	        if(btn_close.bCheck()){
	            XStat.x_stat.PopStat(1);
	        }
	        return true;
	    }
	    for(i=0;i<MyPets.mp.iPetCount;i++){
	        if(btn_petlist[i].ProcTouch(msg, x, y)){
	            if(btn_petlist[i].bCheck()){
	                iPetPoint = i;
	            }
	        }
	    }
		if(btn_joinfight.ProcTouch(msg, x, y)){
		    if(btn_joinfight.bCheck()){
		        if(GmMe.me.iFightPid==MyPets.mp.pets[iPetPoint].iPid){
		            GmMe.me.iFightPid = 0;
		        }else{
		            // The level warning does not block the change: the pet id is still set and
		            // sent.
		            if(MyPets.mp.pets[iPetPoint].iLev>GmMe.me.rbs.iLev+10){
		                EasyMessage.easymsg.AddMessage("宠物超过人物10级不会出战");
		            }
		            GmMe.me.iFightPid = MyPets.mp.pets[iPetPoint].iPid;
		        }
		        // The resulting id is sent either way, with 0 meaning no fighting pet.
		        GmProtocol.pt.s_ChangeFightPet(GmMe.me.iFightPid);
		    }
		}
		if(btn_follow.ProcTouch(msg, x, y)){
            if(btn_follow.bCheck()){
                if(GmMe.me.iFollowPid==MyPets.mp.pets[iPetPoint].iPid){
                    GmMe.me.iFollowPid = 0;
                }else{
                    GmMe.me.iFollowPid = MyPets.mp.pets[iPetPoint].iPid;
                }
                GmProtocol.pt.s_ChangeFollowPet(GmMe.me.iFollowPid);
            }
        }
		if(btn_changename.ProcTouch(msg, x, y)){
            if(btn_changename.bCheck()){
                in_name.sDetail = MyPets.mp.pets[iPetPoint].sName;
                pEditPet = MyPets.mp.pets[iPetPoint];
                // A message-3 touch at a point inside the hidden input opens it for editing with
                // the current name preloaded.
                in_name.ProcTouch(3, GmConfig.SCRW+1, GmConfig.SCRH+1);
                bEditingName = true;
            }
        }

		if(btn_drop.ProcTouch(msg, x, y)){
            if(btn_drop.bCheck()){
                // Only the confirmation is started here. `Draw` performs the release once the
                // player confirms.
                Confirm1.start(Confirm1.CONFIRM_DROPPET, "是否确认把#c00ff00["+MyPets.mp.pets[iPetPoint].sName+"]#o放生？");
            }
        }
		if(iPage==0){
	        if(btn_addpoint.ProcTouch(msg, x, y)){
	            if(btn_addpoint.bCheck()){
	                Pets ppet = MyPets.mp.pets[iPetPoint];
	                // The add-point dialog opens only when the pet has unspent points. It is
	                // seeded with the five current attributes and the point total, and `Draw`
	                // applies its result.
	                if(MyPets.mp.pets[iPetPoint].nut<=0){
	                    EasyMessage.easymsg.AddMessage("当前没有剩余点数可以加");
	                }else{
	                    AddPoint.start(AddPoint.ADDPOINT_PET, ppet.tz, ppet.fl, ppet.ll, ppet.nl, ppet.mj, ppet.nut);
	                }
	            }
	        }
	        if(btn_eat.ProcTouch(msg, x, y)){
	            if(btn_eat.bCheck()){
	                PetEat.Open(MyPets.mp.pets[iPetPoint]);
	            }
	        }
		}else if(iPage==1){
		    // Forwarding touches to the skill slots sets their pressed state, which `Draw_Base3`
		    // reads to show skill details.
		    for(i=0;i<8;i++){
		        if(btn_skilllist[i]!=null){
		            btn_skilllist[i].ProcTouch(msg, x, y);
		        }
		    }
			if(btn_learn.ProcTouch(msg, x, y)){
			    if(btn_learn.bCheck()){
			        LearnPetSkill.Open(MyPets.mp.pets[iPetPoint]);
			    }
			    return false;
			}
			return false;
		}
		return false;
	}

}
