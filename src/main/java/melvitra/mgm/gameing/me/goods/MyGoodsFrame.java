/*
 * Shows the player's inventory panel and turns taps and drags into item moves, uses and drops.
 * Draw paints six equipment slots (goods[1]), the character with the equipped weapon, stats, money
 * and the current bag page (goods[iBagPoint + 2]), and reads the answers of Confirm1 dialogs.
 * ProcTouch hands each touch, in a fixed order, to TmpGoods, the buttons, the equipment slots, the
 * drag targets and then GoodsDraw. The selection lockgoods is shared by all methods; MoveGoods and
 * UseGoods send a request through GmProtocol and change the local slots to match. bOperateGoods is
 * set by Draw and read by ProcTouch, so the drop and use buttons react only after a Draw that
 * showed them.
 */
package melvitra.mgm.gameing.me.goods;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.pet.WashPet;

import map.MapManager;

public class MyGoodsFrame extends BaseClass {
    /**
     * Reset to false at the start of every Draw and set true only while the detail panel of a bag
     * item (iOid 2) is shown; ProcTouch handles btn_drop and btn_use only while it is true.
     */
    boolean bOperateGoods;
    /**
     * Template id of the item in weapon slot goods[1][2], or -1 when that slot is empty; cached by
     * FreshWeapon and read by Draw to decide whether to draw the weapon.
     */
    int iWeapTid;
    /**
     * Points into the MyGoods.mg.goods arrays rather than holding a copy, so setting its iGid to
     * -1 empties the slot itself; iOid 1 marks an equipment slot and 2 a backpack item.
     */
    Goods lockgoods;

    XAnima pani;
    M3DFast renderer;

    int iW, iH;
    int iX, iY;

    XButtonEx1 btn_close;
    XButtonEx1 btn_bag1, btn_bag2;
    XButtonEx1 btn_locker;
    XButtonEx1 btn_use, btn_drop;
    
    
    /**
     * Draw and ProcTouch both use goods[iBagPoint + 2], so 0 shows goods[2] and 1 shows goods[3].
     */
    int iBagPoint;			// 0 背包, 1 行囊

    AnimaAction aa_body, aa_weapon;

    /**
     * Centres an 800x480 panel on screen, e.g. SCRW 1280 gives iX 240; the final FreshWeapon call
     * needs MyGoods.mg and GmMe.me to exist already.
     */
    public MyGoodsFrame(XAnima ani) {
	pani = ani;
	renderer = ani.pm3f;
	iW = 800;
	iH = 480;
	iX = (GmConfig.SCRW - iW) / 2;
	iY = (GmConfig.SCRH - iH) / 2;

	btn_close = new XButtonEx1(GmPlay.xani_ui3);
	btn_close.InitButton("统一关闭按钮");
	btn_close.Move(iX + 748, iY, 60, 60);

	btn_bag1 = new XButtonEx1(GmPlay.xani_ui3);
	btn_bag1.InitButton("统一按钮3");
	btn_bag1.sName = "背 包";

	btn_bag2 = new XButtonEx1(GmPlay.xani_ui3);
	btn_bag2.InitButton("统一按钮3");
	btn_bag2.sName = "行 囊";

	btn_locker = new XButtonEx1(GmPlay.xani_ui3);
	btn_locker.InitButton("统一按钮3");
	btn_locker.sName = "锁";
	btn_locker.iNameSize = 25;

	btn_use = new XButtonEx1(GmPlay.xani_ui3);
	btn_use.InitButton("统一按钮3");
	btn_use.sName = "使 用";

	btn_drop = new XButtonEx1(GmPlay.xani_ui3);
	btn_drop.InitButton("统一按钮3");
	btn_drop.sName = "丢 弃";

	iBagPoint = 0;
	aa_body = new AnimaAction();
	aa_weapon = new AnimaAction();

	FreshWeapon();
    }
    
    /**
     * An iGid of zero or less counts as empty here, while Draw treats only -1 as empty.
     */
    public int GetWeaponTid() {
	return MyGoods.mg.goods[1][2].iGid <= 0 ?
	    -1 : MyGoods.mg.goods[1][2].iTid;
    }

    /**
     * The body animation comes from xani_role[iRace * 2 + iSex], e.g. race 1 and sex 0 give index
     * 2; weapon tids 248, 249 and 250 use xani_weap70 with a sex prefix, the rest use the role
     * file, both named from de_goods column 4.
     */
    public void FreshWeapon() {
	iWeapTid = GetWeaponTid();
	
	GmPlay.xani_role[GmMe.me.iRace * 2 + GmMe.me.iSex].
	    InitAnimaWithName("站立_下", aa_body);

	if (iWeapTid >= 0) {
	    if (iWeapTid == 248 || iWeapTid == 249 || iWeapTid == 250) {
		GmPlay.xani_weap70.
		    InitAnimaWithName(GmMe.sSex(GmMe.me.iSex) + 
				      GmPlay.de_goods.strValue(iWeapTid, 0, 4) +
				      "_站立_下", aa_weapon);
	    } else {
		GmPlay.xani_role[GmMe.me.iRace * 2 + GmMe.me.iSex].
		    InitAnimaWithName(GmPlay.de_goods.strValue(iWeapTid, 0, 4) + "_站立_下", aa_weapon);
	    }
	}
    }

    @Override
    public void Draw() {
	int i, j;
	int x, y;

	bOperateGoods = false;

	DrawMode.ui3_BaseFrame3(iX, iY, "物", "品", "栏");

	btn_close.Draw();

	GmPlay.xani_ui3.DrawAnima(iX + 397, iY, "大框分割线", 0);

	DrawMode.ui3_Frame1(iX + 130, iY + 32, 178, 140);

	// 装备栏背景
	if (MyGoods.mg.goods[1][0].iGid != -1) {
	    // Equipment slot n sits at column n % 2 and row n / 2, so slot 3 is at x + 265, y + 75; a
	    // filled slot gets the cell background one pixel in, an empty one the placeholder frame
	    // whose index is n.
	    GmPlay.xani_ui3.DrawAnimaEx(iX + 55 + 1, iY + 33 + 1,
					"背包格子背景", 0, 101, 1.0f, 1.0f,
					0, 0, 0);
	} else {
	    GmPlay.xani_ui3.DrawAnimaEx(iX + 55, iY + 33,
					"装备栏底图", 0, 101, 1.0f, 1.0f,
					0, 0, 0);
	}

	if (MyGoods.mg.goods[1][2].iGid != -1) {
	    GmPlay.xani_ui3.DrawAnimaEx(iX + 55 + 1, iY + 33 + 75 + 1,
					"背包格子背景", 0, 101, 1.0f, 1.0f,
					0, 0, 0);
	} else {
	    GmPlay.xani_ui3.DrawAnimaEx(iX + 55, iY + 33 + 75,
					"装备栏底图", 1, 101, 1.0f, 1.0f,
					0, 0, 0);
	}

	if (MyGoods.mg.goods[1][4].iGid != -1) {
	    GmPlay.xani_ui3.DrawAnimaEx(iX + 55 + 1, iY + 33 + 150 + 1,
					"背包格子背景", 0, 101, 1.0f, 1.0f,
					0, 0, 0);
	} else {
	    GmPlay.xani_ui3.DrawAnimaEx(iX + 55, iY + 33 + 150,
					"装备栏底图", 2, 101, 1.0f, 1.0f,
					0, 0, 0);
	}

	if (MyGoods.mg.goods[1][1].iGid != -1) {
	    GmPlay.xani_ui3.DrawAnimaEx(iX + 55 + 265 + 1, iY + 33 + 1,
					"背包格子背景", 0, 101, 1.0f, 1.0f,
					0, 0, 0);
	} else {
	    GmPlay.xani_ui3.DrawAnimaEx(iX + 55 + 265, iY + 33,
					"装备栏底图", 3, 101, 1.0f, 1.0f,
					0, 0, 0);
	}

	if (MyGoods.mg.goods[1][3].iGid != -1) {
	    GmPlay.xani_ui3.DrawAnimaEx(iX + 55 + 265 + 1, iY + 33 + 75 + 1,
					"背包格子背景", 0, 101, 
					1.0f, 1.0f, 0, 0, 0);
	} else {
	    GmPlay.xani_ui3.DrawAnimaEx(iX + 55 + 265, iY + 33 + 75,
					"装备栏底图", 4, 101, 1.0f, 1.0f,
					0, 0, 0);
	}

	if (MyGoods.mg.goods[1][5].iGid != -1) {
	    GmPlay.xani_ui3.DrawAnimaEx(iX + 55 + 265 + 1, iY + 33 + 150 + 1,
					"背包格子背景", 0, 101, 1.0f, 1.0f,
					0, 0, 0);
	} else {
	    GmPlay.xani_ui3.DrawAnimaEx(iX + 55 + 265, iY + 33 + 150,
					"装备栏底图", 5, 101, 1.0f, 1.0f,
					0, 0, 0);
	}

	// Buttons are moved on every frame, so ProcTouch hit tests use the positions of the last Draw.
	btn_close.Move(iX + 748, iY, 60, 60);
	btn_bag1.Move(iX + 462, iY + 52, 110, 40);
	btn_bag2.Move(iX + 600, iY + 52, 110, 40);

	// NextFrame runs once per Draw, so the animation speed follows the draw rate; the weapon is
	// drawn two pixels left of the body.
	aa_body.Draw(iX + 222, iY + 150);
	aa_body.NextFrame();

	if (iWeapTid >= 0) {
	    aa_weapon.Draw(iX + 220, iY + 150);
	    aa_weapon.NextFrame();
	}

	for (i = 0; i < 2; i ++) {
	    for (j = 0; j < 3; j ++) {
		x = iX + 55 + i * 265;
		y = iY + 33 + j * 75;

		// Same slot index j * 2 + i as the backgrounds above, so the item icon lands on its own
		// cell.
		if (MyGoods.mg.goods[1][j * 2 + i].iGid != -1) {
		    GmPlay.xani_goods.DrawAnima(x, y,
			    MyGoods.mg.goods[1][j * 2 + i].aa);
		}
	    }
	}

	DrawMode.ui3_Text1(iX + 52, iY + 260, 70, 90, "体质",
			   "" + GmMe.me.rbs.tz);
	DrawMode.ui3_Text1(iX + 52, iY + 260 + 37, 70, 90, "法力",
			   "" + GmMe.me.rbs.fl);
	DrawMode.ui3_Text1(iX + 52, iY + 260 + 74, 70, 90, "力量",
			   "" + GmMe.me.rbs.ll);
	DrawMode.ui3_Text1(iX + 52, iY + 260 + 111, 70, 90, "耐力",
			   "" + GmMe.me.rbs.nl);
	DrawMode.ui3_Text1(iX + 52, iY + 260 + 148, 70, 90, "敏捷",
			   "" + GmMe.me.rbs.mj);

	DrawMode.ui3_Text1(iX + 222, iY + 260, 70, 90, "灵力", 
			   "" + GmMe.me.rbs.iSpirit);
	DrawMode.ui3_Text1(iX + 222, iY + 260 + 37, 70, 90, "伤害",
			   "" + GmMe.me.rbs.iAttack);
	DrawMode.ui3_Text1(iX + 222, iY + 260 + 74, 70, 90, "防御", 
			   "" + GmMe.me.rbs.iDefence);
	DrawMode.ui3_Text1(iX + 222, iY + 260 + 111, 70, 90, "速度", 
			   "" + GmMe.me.rbs.iSpeed);

	DrawMode.ui3_Text2(iX + 425, iY + 368, 55, 120, "现金:",
	       "" + GmMe.me.rbs.iMoney);

	DrawMode.ui3_Text2(iX + 425, iY + 410, 55, 120, "储备:",
	       "" + GmMe.me.rbs.iReserve);

	DrawMode.ui3_Text2(iX + 615, iY + 368, 55, 80, "元宝:",
	       "" + GmMe.me.rbs.iInGot);


	// The button art is stretched by 150 / 128 to 150 pixels, and x = iX + 130 + 89 - 75 centres
	// it on iX + 219, where the HP and MP text is drawn.
	GmPlay.xani_ui3.DrawAnimaEx(iX + 130 + 89 - 75, iY + 180,
				    "统一按钮2", 5, 101,
				    150.0f / 128.0f, 1.0f,
				    0, 0, 0);

	GmPlay.xani_ui3.DrawAnimaEx(iX + 130 + 89 - 75, iY + 218,
				    "统一按钮2", 5, 101,
				    150.0f / 128.0f, 1.0f,
				    0, 0, 0);

	renderer.DrawTextEx(iX + 130 + 89, iY + 180 + 16,
			    GmMe.me.rbs.iHp + "/" + GmMe.me.rbs.iMaxHp,
			    -1, 20, 101, 1.0f, 1.0f, 0, -2, -2);

	renderer.DrawTextEx(iX + 130 + 89, iY + 218 + 16,
			    GmMe.me.rbs.iMp + "/" + GmMe.me.rbs.iMaxMp,
			    -1, 20, 101, 1.0f, 1.0f, 0, -2, -2);

	btn_bag1.Draw();
	btn_bag2.Draw();

	if (iBagPoint == 0) {
	    GmPlay.xani_ui3.DrawAnima(btn_bag1.iX, btn_bag1.iY, 
				      "按钮选中框", 0);
	} else if (iBagPoint == 1) {
	    GmPlay.xani_ui3.DrawAnima(btn_bag2.iX, btn_bag2.iY, 
				      "按钮选中框", 0);
	}

	// The one lock button has three roles: add a lock, unlock, or change the password; ProcTouch
	// picks the matching action from the same two flags.
	if (GmMe.me.bHaveLock) {
	    if (GmMe.me.bLocked) {
		btn_locker.sName = "解  锁";
	    } else {
		btn_locker.sName = "改锁密";
	    }
	} else {
	    btn_locker.sName = "加  锁";
	}

	btn_locker.Move(iX + iW - 150, iY + iH - 70, 110, 40);
	btn_locker.Draw();

	// ProcTouch opens the add-lock question under the CONFIRM_DROPPET id, so a yes here leads to
	// LockSet.
	if (Confirm1.end(Confirm1.CONFIRM_DROPPET)) {
	    if (Confirm1.bConfirm) {
		LockSet.Open();
	    }
	}

	GoodsDraw.Draw_Goods(iX + 431, iY + 110,
			    MyGoods.mg.goods[iBagPoint + 2], 
			    null, null);

	// A selected equipment item is highlighted at its slot, with iPos mapped back to the grid,
	// e.g. iPos 5 gives column 1 and row 2.
	if (lockgoods != null && lockgoods.iOid == 1) {
	    i = lockgoods.iPos % 2;
	    j = lockgoods.iPos / 2;
	    x = iX + 55 + i * 265;
	    y = iY + 33 + j * 75;
	    GmPlay.xani_ui3.DrawAnimaEx(x, y,
					"背包物品选中", 0, 101, 1.0f, 1.0f,
					0, 0, 0);
	    GoodsDraw.Draw_Detail(lockgoods, x, y);
	} else if (GoodsDraw.bShowDetail()) {
	    GoodsDraw.Draw_Rect(iX + 431, iY + 110,
				MyGoods.mg.goods[iBagPoint + 2],
				lockgoods, 0);
	    
	    // Only bag items get drop and use buttons, anchored to the bottom corners of the detail
	    // panel.
	    if (GoodsDraw.lastlock.iOid == 2) {	// 背包
		GoodsDraw.Draw_Detailex(null, -1, -1);
		
		bOperateGoods = true;

		btn_drop.Move(GoodsDraw.iDetailX + 10, 
			      GoodsDraw.iDetailY + GoodsDraw.iDetailH - 50,
			      110, 40);
		btn_drop.Draw();

		btn_use.Move(GoodsDraw.iDetailX + GoodsDraw.iDetailW - 120,
			     GoodsDraw.iDetailY + GoodsDraw.iDetailH - 50,
			     110, 40);
		btn_use.Draw();
	    } else {
		GoodsDraw.Draw_Detail(null, -1, -1);
	    }
	}

	// A confirmed drop tells the server and empties the slot locally, unless the account is
	// locked; the drag state is cleared whatever the answer was.
	if (Confirm1.end(Confirm1.CONFIRM_DROPGOODS)) {
	    if (Confirm1.bConfirm && lockgoods != null && 
		lockgoods.iGid > 0 && lockgoods.iOid == 2) {
		if (GmMe.me.bHaveLock && 
		    GmMe.me.bLocked) {
		    EasyMessage.easymsg.AddMessage("未解锁不能丢弃");
		} else {
		    GmProtocol.pt.s_DropGoods(lockgoods.iGid);
		    lockgoods.iGid = -1;
		}
	    }

	    GoodsDraw.bMoving = false;
	    GoodsDraw.lastlock = null;
	}

	TmpGoods.Draw();
    }

    /**
     * Returns true once a handler takes the touch; msg 3 is the only value that acts on slots and
     * drag targets.
     */
    @Override
    public boolean ProcTouch(int msg, int x, int y) {
	if (TmpGoods.ProcTouch(msg, x, y)) {
	    return true;
	}

	if (bOperateGoods) {
	    if (btn_drop.ProcTouch(msg, x, y)) {
		if (btn_drop.bCheck()) {
		    Confirm1.start(Confirm1.CONFIRM_DROPGOODS, "是否确定丢弃？");
		    // Scale and animation state are reset by hand so the button does not stay drawn as
		    // pressed after the dialog opens.
		    btn_drop.fScale = 1.0f;
		    btn_drop.iAnimaStat = 0;
		}
		return true;
	    }

	    if (btn_use.ProcTouch(msg, x, y)) {
		if (btn_use.bCheck()) {
		    UseGoods();
		    lockgoods = null;
		    GoodsDraw.lastlock = null;
		    btn_use.fScale = 1.0f;
		    btn_use.iAnimaStat = 0;
		}
		return true;
	    }
	}

	if (btn_close.ProcTouch(msg, x, y)) {
	    if (btn_close.bCheck()) {
		XStat.x_stat.PopStat(1);
	    }
	    return true;
	}

	// The bag tabs do not return, so the same touch still reaches the slot and drag handling
	// below.
	if (btn_bag1.ProcTouch(msg, x, y)) {
	    if (btn_bag1.bCheck()) {
		iBagPoint = 0;
	    }
	}

	if (btn_bag2.ProcTouch(msg, x, y)) {
	    if (btn_bag2.bCheck()) {
		iBagPoint = 1;
	    }
	}

	if (btn_locker.ProcTouch(msg, x, y)) {
	    if (btn_locker.bCheck()) {
		if (GmMe.me.bHaveLock) {
		    if (GmMe.me.bLocked) {
			LockFrame.Open();
		    } else {
			LockSet.Open();
		    }
		} else {
		    // The answer to this question is read in Draw under the same id.
		    Confirm1.start(Confirm1.CONFIRM_DROPPET, "加锁后，每次登陆需要解锁才能进行（交易，摆摊，丢弃，给予，放生）等功能，是否确定加锁？");
		}
	    }
	}

	int i, j;
	int xx, yy;
	// Any touch inside a 60x60 equipment slot is taken; tapping a filled slot selects it and
	// tapping it again unequips it through UseGoods. On an empty slot, break skips the return, so
	// a dragged bag item falls through to the equipment area test below and is equipped there.
	for (i = 0; i < 2; i ++) {
	    for (j = 0; j < 3; j ++) {
		xx = iX + 55 + i * 265;
		yy = iY + 33 + j * 75;
	    
		if (XDefine.bInRect(x, y, xx, yy, 60, 60)) {
		    if (msg == 3) {
			if (MyGoods.mg.goods[1][j * 2 + i].iGid == -1) {
			    break;
			}
		    
			if (lockgoods == MyGoods.mg.goods[1][j * 2 + i]) {// 使用
			    UseGoods();
			    lockgoods = null;
			} else {
			    lockgoods = MyGoods.mg.goods[1][j * 2 + i];
			}
		    }
		    return true;
		}
	    }
	}

	// A dragged item dropped on a bag tab moves to the first empty cell of that 20-cell page, and
	// nothing happens if the page is full; dropped on the equipment area it is used on page 0;
	// dropped outside the bag area it is offered for dropping.
	if (msg == 3 && lockgoods != null && 
	    GoodsDraw.bMoving) {
	    if (XDefine.bInRect(x, y, btn_bag1.iX, btn_bag1.iY, 
			btn_bag1.iW, btn_bag1.iH)) {
		for (i = 0; i < 20; i ++) {
		    if (MyGoods.mg.goods[2][i].iGid == -1) {
			GoodsDraw.swaplock = MyGoods.mg.goods[2][i];
			MoveGoods(GoodsDraw.swaplock);
			break;
		    }
		}
	    } else if (XDefine.bInRect(x, y, btn_bag2.iX, btn_bag2.iY, 
			       btn_bag2.iW, btn_bag2.iH)) {
		for (i = 0; i < 20; i ++) {
		    if (MyGoods.mg.goods[3][i].iGid == -1) {
			GoodsDraw.swaplock = MyGoods.mg.goods[3][i];
			MoveGoods(GoodsDraw.swaplock);
			break;
		    }
		}
	    } else if (XDefine.bInRect(x, y, iX + 55, iY + 33, 330 ,220)) {
		if (iBagPoint == 0) {
		    UseGoods();
		}
		GoodsDraw.lastlock = null;
	    } else if (!XDefine.bInRect(x, y, iX + 431 - 20, iY + 110 - 20, 360, 295)) { // 丢弃
		if (lockgoods.iOid != 2) {
		    EasyMessage.easymsg.AddMessage("道具栏的物品才能丢弃");
		    GoodsDraw.bMoving = false;
		} else {
		    Confirm1.start(Confirm1.CONFIRM_DROPGOODS, "是否确定丢弃？");
		}
		return true;
	    }
	}

	// lockgoods is overwritten with whatever Lock_Goods returns for the current page on every
	// touch that reaches here.
	lockgoods = GoodsDraw.Lock_Goods(x, y, iX + 431, iY + 110,
					 MyGoods.mg.goods[iBagPoint + 2],
					 msg);

	if (GoodsDraw.bCanProc()) {
	    if (iBagPoint == 0) {
		UseGoods();
	    }
	    GoodsDraw.lastlock = null;
	} 

	if (GoodsDraw.bCanMove()) {
	    MoveGoods(GoodsDraw.swaplock);
	}

	return false;
    }

    /**
     * Both directions are checked: the item must fit the target equipment slot, and an item
     * swapped back into an equipment slot must fit there too. lockgoods must not be null.
     */
    public void MoveGoods(Goods destgoods) {
	if (destgoods.iOid == 1 && // 装备
	    !MyGoods.bCheckEquipment(lockgoods, destgoods.iPos)) {
	    return;
	}

	if (lockgoods.iOid == 1 && // 装备
	    destgoods.iGid != -1 &&
	    !MyGoods.bCheckEquipment(destgoods, lockgoods.iPos)) {
	    return;
	}

	// The server is told before the local slots change, and the local change mirrors the move.
	GmProtocol.pt.
	    s_MoveGoods(lockgoods.iGid, lockgoods.iOid,
			lockgoods.iPos,
			destgoods.iGid, destgoods.iOid,
			destgoods.iPos);

	if (destgoods.iGid == -1) {	// 目的位置无东西
	    destgoods.copyfrom(lockgoods);
	    lockgoods.iGid = -1;
	} else {
	    int i = 
		GmPlay.de_goods.intValue(lockgoods.iTid, 0, 28);

	    // Column 28 gives the stack limit. With a limit of 99, a target holding 90 and a source
	    // holding 20, the sum 110 is too large, so the target gets 99 and 11 stay in the source. A
	    // full target is left as it is.
	    if (lockgoods.iTid == destgoods.iTid && i > 1) { // 可堆叠
		if (destgoods.iCount < i) {
		    if (lockgoods.iCount + destgoods.iCount <= i) {
			destgoods.iCount += lockgoods.iCount;
			lockgoods.iGid = -1;
		    } else {
			int j = lockgoods.iCount + destgoods.iCount;
			destgoods.iCount = i;
			lockgoods.iCount = j - destgoods.iCount;
		    }
		}	
	    } else {
		Goods swapgoods = new Goods();
		swapgoods.copyfrom(destgoods);
		destgoods.copyfrom(lockgoods);
		lockgoods.copyfrom(swapgoods);
	    }
	}

	// Any move touching an equipment slot recalculates fight attributes, and touching slot 2 also
	// reloads the weapon animation.
	if (lockgoods.iOid == 1 || destgoods.iOid == 1) {// 装备
	    if ((lockgoods.iOid == 1 && lockgoods.iPos == 2) ||
		(destgoods.iOid == 1 && destgoods.iPos == 2)) { // 武器位置
		GmMe.me.bwc = true;
		FreshWeapon();
	    }
	    GmMe.me.CalcFightAtt();
	}
    }

    /**
     * Equipped items go to the first empty goods[2] cell; if none is free, the iOid check below
     * returns. Bag items are handled by the first de_goods column among 16, 27, 33, 30, 31 and 34
     * that is not -1.
     */
    public void UseGoods() {
	if (lockgoods == null) {
	    return;
	}
	
	if (lockgoods.iOid == 1) { // 卸下装备
	    int i;
	    for (i = 0; i < 20; i ++) {
		if (MyGoods.mg.goods[2][i].iGid == -1) {
		    MoveGoods(MyGoods.mg.goods[2][i]);
		    return;
		}
	    }
	}

	if (lockgoods.iOid != 2) {
	    return;
	}

	int type;

	type = GmPlay.de_goods.intValue(lockgoods.iTid, -1, 16);
	// Column 16 holds the target equipment slot, e.g. 2 moves the item into the weapon slot
	// goods[1][2].
	if (type != -1) {	// 装备
	    MoveGoods(MyGoods.mg.goods[1][type]);
	    return;
	}

	type = GmPlay.de_goods.intValue(lockgoods.iTid, -1, 27);
	// usecount starts at 1, so the loop runs at most once and i ends as 0 or 1. For example, HP
	// 40/100 with restorehp 30 gives HP 70, i = 1 and iCount 5 becoming 4. Type 3 always counts
	// one use, types of 3 or above are always sent, and an emptied stack clears the selection.
	if (type != -1) {	// 药品
	    
	    int i = 0;
	    int usecount = 1;
	    int restorehp = GmPlay.de_goods.intValue(lockgoods.iTid, 0, 1);
	    int restoremp = GmPlay.de_goods.intValue(lockgoods.iTid, 0, 2);

	    while (((restorehp != -1 && 
		     GmMe.me.rbs.iHp < GmMe.me.rbs.iMaxHp) ||
		    (restoremp != -1 && 
		     GmMe.me.rbs.iMp < GmMe.me.rbs.iMaxMp)) &&
		   usecount > 0) {
		if (restorehp != -1) {
		    GmMe.me.rbs.iHp += restorehp;
		}

		if (restoremp != -1) {
		    GmMe.me.rbs.iMp += restoremp;
		}

		usecount --;
		i ++;
	    }
	    
	    if (type == 3) {
		i = 1;
	    }

	    if (i > 0 || type >= 3) {
		GmProtocol.pt.s_UseGoods(lockgoods.iGid, i, "");
		
		lockgoods.iCount -= i;
		if (lockgoods.iCount <= 0) {
		    lockgoods.iGid = -1;
		    lockgoods = null;
		}

		GmMe.me.CalcFightAtt();
	    } else {
		EasyMessage.easymsg.AddMessage("您的状态很好，不需要恢复");
	    }

	    return;
	}

	// Column 33 items are only sent to the server as one use, with no local change.
	type = GmPlay.de_goods.intValue(lockgoods.iTid, -1, 33);
	if (type != -1) {
	    GmProtocol.pt.s_UseGoods(lockgoods.iGid, 1, "");
	    return;
	}

	// Of column 30 items, only type 1 is usable. Tid 195 needs iGovSkill[1] > 0 and replaces the
	// top state with 3170, 160 and 161 open WashPet, and 122 opens SmallSpeaker. The rest are sent
	// to the server, and 119 also closes this panel and, if iAtts[0] is not zero, sets
	// iMapChangeing to 100.
	type = GmPlay.de_goods.intValue(lockgoods.iTid, -1, 30);
	if (type != -1) {
	    if (type == 1) {
		if (lockgoods.iTid == 195) { // 炼丹术
		    if (GmMe.me.rbs.iGovSkill[1] > 0) {
			XStat.x_stat.PopStat(1);
			XStat.x_stat.PushStat(3170);
		    } else {
			EasyMessage.easymsg.AddMessage("还未学习炼丹术");
		    }
		} else if (lockgoods.iTid == 160 ||
			   lockgoods.iTid == 161) { // 洗宠
		    WashPet.Open(lockgoods);
		} else if (lockgoods.iTid == 122) { // 小喇叭
		    SmallSpeaker.Open(lockgoods);
		} else {
		    GmProtocol.pt.s_UseGoods(lockgoods.iGid, 1, "");
		    if (lockgoods.iTid == 119) {
			XStat.x_stat.PopStat(1);
			if (lockgoods.iAtts[0] != 0) {
			    MapManager.mm.iMapChangeing = 100;
			}
		    }
		}
	    } else {
		EasyMessage.easymsg.AddMessage("不能直接使用");
	    }
	    return;
	}

	// Column 31 items can never be used from here.
	type = GmPlay.de_goods.intValue(lockgoods.iTid, -1, 31);
	if (type != -1) {
	    EasyMessage.easymsg.AddMessage("不能直接使用");
	    return;
	}

	// Column 34 types 1 and 3 are sent as one use; any other value only shows a message.
	type = GmPlay.de_goods.intValue(lockgoods.iTid, -1, 34);
	if (type != -1) {
	    if (type == 1 || type == 3) {
		GmProtocol.pt.s_UseGoods(lockgoods.iGid, 1, "");
		switch (type) {
		default:
		    break;
		}
	    } else {
		EasyMessage.easymsg.AddMessage("不能直接使用");
	    }
	    return;
	}

	// Reached only when all six columns read -1 for this tid.
	EasyMessage.easymsg.AddMessage("未知物品使用失败");
    }
}
