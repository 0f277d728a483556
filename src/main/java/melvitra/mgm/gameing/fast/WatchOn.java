/*
 * Shows a centred popup for another player's character, an item, a pet, or a ranking list. The
 * popup is filled from a server packet or from a local pet. InitData reads a type byte, an id and
 * a flag, then fields specific to that type into this object, and sets bInited. Draw does nothing
 * until bInited is set, then dispatches on iType. Each Draw_ method rewrites iX, iY, iW and iH
 * every frame, and ProcTouch uses that rectangle to close the popup on message 3 outside it.
 * Init_Pet pushes state 3070 and fills the pet view directly without a packet.
 */
package melvitra.mgm.gameing.fast;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.chat.privatechat.PrivateChat;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.pet.Pets;
import melvitra.mgm.gameing.me.pet.PetsFrame;

//观察信息。人物、物品、。。
public class WatchOn extends BaseClass {

	// 传过来的数据
	int iType;
	int iId;
	int iFlag;

	// 对返回数据的保存空间
	// 人物信息
	String r_name;
	int r_rid;
	int r_lev;
	int r_school;
	int r_head;
	String r_gov;

	/**
	 * Bit flags: bit 2 or 8 gives one label and bit 4 another, both are appended if set, and a
	 * nonzero value with neither gives the friend label.
	 */
	int r_relation;
	int r_amity;

	String r_title;

	String sRankTitle;

	/**
	 * 0 shows the base attribute page, 1 the skill page; set by the two buttons in ProcTouch.
	 */
	int iPetPage;
	XAnima pani;
	M3DFast pm3f;
	/**
	 * The current panel rectangle, read by ProcTouch for the close test; before the first draw it
	 * is the constructor's centred 530x340 box.
	 */
	int iW, iH, iX, iY;

	Goods goods;
	Pets pet;

	XButton btn_base;
	XButton btn_skill;

	XButton btn_send;
	XButton btn_friend;

	boolean bInited;

	public WatchOn(XAnima ani) {
		pani = ani;
		pm3f = ani.pm3f;
		iW = 530;
		iH = 340;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;

		goods = new Goods();
		// A negative id marks an empty slot until a packet fills it.
		goods.iGid = -1;

		pet = new Pets();
		// Draw_Pet draws the pet only when iPid is positive, so -1 leaves an empty frame.
		pet.iPid = -1;

		btn_base = new XButton(GmPlay.xani_ui);
		btn_base.InitButton("统一中按钮4");
		btn_base.sName = "基础属性";

		btn_skill = new XButton(GmPlay.xani_ui);
		btn_skill.InitButton("统一中按钮4");
		btn_skill.sName = "资质技能";

		btn_send = new XButton(GmPlay.xani_ui);
		btn_send.InitButton("统一中按钮2");
		btn_send.sName = "发送";

		btn_friend = new XButton(GmPlay.xani_ui);
		btn_friend.InitButton("统一中按钮2");
		btn_friend.sName = "好友";

		bInited = false;

		iRankCount = 0;
		// Fixed at 10 entries, so a received rank count above 10 cannot be stored.
		sRankDetail = new String[10];
	}

	public void Draw_Pet() {
		iW = 580;
		iH = 420;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		DrawMode.Frame2_MD(iX, iY, iW, iH);

		if (pet.iPid > 0) {
			GmPlay.aa_shadow.Draw(iX + 10 + 100, iY + 180);
			pet.aa_body.Draw(iX + 10 + 100, iY + 180);
			// Advancing the frame on each draw keeps the standing animation playing.
			pet.aa_body.NextFrame();

			PetsFrame.Draw_Base1(iX - 30, iY + 300, pet);
			switch (iPetPage) {
			case 0: {
				PetsFrame.Draw_Base2(iX + 200, iY + 160, pet);
				// Forcing the active page's button into the pressed look makes it act as a
				// selected tab.
				btn_base.bMouseDown = true;
				btn_base.bMouseIn = true;
			}
				break;
			case 1: {
				PetsFrame.Draw_Base3(iX + 200, iY + 160, pet);
				btn_skill.bMouseDown = true;
				btn_skill.bMouseIn = true;
			}
				break;
			}
			btn_base.Move(iX + 10 + 210, iY + 10, 130, 40);
			btn_base.Draw();
			btn_skill.Move(iX + 10 + 210 + 170, iY + 10, 130, 40);
			btn_skill.Draw();
		}
	}

	public void Draw_Role() {
		iW = 380;
		iH = 220;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		DrawMode.Frame2_MD(iX, iY, iW, iH);
		GmPlay.xani_ui.DrawAnimaEx(iX + 20 + 5, iY + 20, "头像", r_head, 101,
				1.0f, 1.0f, 0, 0, 0);

		btn_send.Move(iX + 20, iY + 20 + 60 + 20, 70, 40);
		btn_send.Draw();
		btn_friend.Move(iX + 20, iY + 20 + 60 + 30 + 50, 70, 40);
		btn_friend.Draw();

		DrawMode.Frame1_BR(iX + 100, iY + 20, 260, iH - 40);

		DrawMode.Data1_BR(iX + 110, iY + 30, "名字", r_name, 70, 170);
		DrawMode.Data1_BR(iX + 110, iY + 30 + 20, "ID", "" + r_rid, 70, 170);
		DrawMode.Data1_BR(iX + 110, iY + 30 + 40, "等级", "" + r_lev, 70, 170);
		// r_school must be a valid index into the school name table.
		DrawMode.Data1_BR(iX + 110, iY + 30 + 60, "门派",
				"" + GameData.sSchools[r_school], 70, 170);
		// An empty title is shown as a placeholder label instead of a blank.
		if (r_title.length() <= 0) {
			DrawMode.Data1_BR(iX + 110, iY + 30 + 80, "称谓", "" + "无", 70, 170);
		} else {
			DrawMode
					.Data1_BR(iX + 110, iY + 30 + 80, "称谓", r_title, 70, 170);
		}
		DrawMode.Data1_BR(iX + 110, iY + 30 + 100, "帮派", "" + r_gov, 70, 170);

		if (r_relation == 0) {
			DrawMode.Data1_BR(iX + 110, iY + 30 + 120, "关系", "陌生人", 70, 170);
		} else {
			String s = "";
			// For example, r_relation 6 sets bits 2 and 4, so both labels are concatenated;
			// r_relation 1 sets neither, so the friend label is used.
			if ((r_relation & 2) != 0 || (r_relation & 8) != 0) {
				s += "徒弟";
			}
			if ((r_relation & 4) != 0) {
				s += "师傅";
			}
			if (s.length() == 0) {
				s = "普通朋友";
			}
			DrawMode.Data1_BR(iX + 110, iY + 30 + 120, "关系", s, 70, 170);
		}

		DrawMode.Data1_BR(iX + 110, iY + 30 + 140, "友好度", r_amity + "", 70,
				170);
	}

	public void Draw_Goods() {
		// The detail is drawn from anchor ((SCRW+270)/2, SCRH/2), then the hit rectangle is
		// shifted back 270 and 135; with SCRW 800 and SCRH 480 it spans 265..535 by 105..375, a
		// centred 270x270 box.
		iX = (GmConfig.SCRW + 270) / 2;
		iY = (GmConfig.SCRH) / 2;
		iW = 270;
		iH = 270;
		GoodsDraw.Draw_Detail(goods, iX, iY);
		iX -= 270;
		iY -= 135;
	}

	@Override
	public void Draw() {
		if (!bInited) {
			return;
		}
		// Unknown types draw nothing; InitData pops the state for them.
		switch (iType) {
		case 0:
		case 4: {
			Draw_Role();
		}
			break;
		case 1: {
			Draw_Goods();
		}
			break;
		case 2: {
			Draw_Pet();
		}
			break;
		case 12:
		case 13: {
			Draw_Rank();
		}
			break;
		case 10: {// 实力排行
			Draw_Rank();
		}
			break;
		case 11: {// 财富排行
			Draw_Rank();
		}
			break;
		}
	}

	int iRankCount;
	String sRankDetail[];

	void Draw_Rank() {
		iW = 300;

		iH = 350;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		DrawMode.Frame2_MD(iX, iY, iW, iH);

		if (iType == 10) {
			M3DFast.xm3f.DrawTextEx(iX + iW / 2, iY + 30, "~~~实力排行榜~~~", 0xff000000, 30,
					101, 1.0f, 1.0f, 0, -2, -2);
		} else if (iType == 11) {
			M3DFast.xm3f.DrawTextEx(iX + iW / 2, iY + 30, "~~~财富排行榜~~~", 0xff000000, 30,
					101, 1.0f, 1.0f, 0, -2, -2);
		} else if (iType == 12) {
			M3DFast.xm3f.DrawTextEx(iX + iW / 2, iY + 30, "~~~帮派排行榜~~~", 0xff000000, 30,
					101, 1.0f, 1.0f, 0, -2, -2);
		} else if (iType == 13) {
			// Type 13 uses the title sent in its packet rather than a fixed one.
			M3DFast.xm3f.DrawTextEx(iX + iW / 2, iY + 30, sRankTitle, 0xff000000, 30,
					101, 1.0f, 1.0f, 0, -2, -2);
		}
		M3DFast.xm3f.DrawTextEx(iX + 50, iY + 30 + 40, "排名", 0xff000000, 20, 101,
				1.0f, 1.0f, 0, -2, -2);
		M3DFast.xm3f.DrawTextEx(iX + 200, iY + 30 + 40, "名称", 0xff000000, 20, 101,
				1.0f, 1.0f, 0, -2, -2);
		for (int i = 0; i < iRankCount; i++) {
			if ((i % 2) == 0) {
				// Rows are 25 px apart starting 100 below iY, and even rows get a translucent band
				// 26 px tall; row 0 is banded from iY+87 to iY+113.
				M3DFast.xm3f.FillRect_2D(iX + 20, iY + 30 + 40 + 30 + i * 25
						- 13, iX + iW - 20, iY + 30 + 40 + 30 + i * 25 + 13,
						0x20000000);
			}
			M3DFast.xm3f.DrawTextEx(iX + 50, iY + 30 + 40 + 30 + i * 25, "" + (i + 1),
					0xff000000, 20, 101, 1.0f, 1.0f, 0, -2, -2);
			M3DFast.xm3f.DrawTextEx(iX + 200, iY + 30 + 40 + 30 + i * 25, sRankDetail[i],
					0xff000000, 20, 101, 1.0f, 1.0f, 0, -2, -2);

		}
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		// Message 3 outside the last drawn rectangle pops one state and consumes the touch, before
		// any button sees it.
		if ((msg == 3) && (!XDefine.bInRect(x, y, iX, iY, iW,
				iH))) {
			XStat.x_stat.PopStat(1);
			return true;
		}
		switch (iType) {
		case 0:
		case 4: {
			if (btn_send.ProcTouch(msg, x, y)) {
				if (btn_send.bCheck()) {
					// The popup is popped before the chat opens, so the chat is not stacked above
					// it.
					XStat.x_stat.PopStat(1);
					PrivateChat.OpenChat(0, r_rid, r_name);
				}
				return true;
			}
			if (btn_friend.ProcTouch(msg, x, y)) {
				if (btn_friend.bCheck()) {
					// 发协议。加为好友
					GmProtocol.pt.s_FriendOperate(0, r_rid);
					XStat.x_stat.PopStat(1);
				}
				return true;
			}
		}
			// For role views, a touch that no button consumed falls through and returns false.
			break;
		case 2: {
			if (btn_base.ProcTouch(msg, x, y)) {
				if (btn_base.bCheck()) {
					iPetPage = 0;
				}
			}
			// Pet-view touches are never reported as consumed, even when a tab button switches the
			// page.
			if (btn_skill.ProcTouch(msg, x, y)) {
				if (btn_skill.bCheck()) {
					iPetPage = 1;
				}
			}

			if (iPetPage == 1) {
				// The shared skill buttons receive touches only while the skill page is shown, and
				// a null slot is skipped.
				for (int i = 0; i < 8; i++) {
					if (PetsFrame.btn_skilllist[i] == null) {
						continue;
					}
					// 只是更新技能数据
					PetsFrame.btn_skilllist[i].ProcTouch(msg, x, y);
				}
			}
		}
		}
		return false;
	}

	public void InitData(PackageTools pls) {
		// Packet order is a type byte, an id int and a flag int, followed by the fields for that
		// type.
		iType = pls.GetNextByte();
		iId = pls.GetNextInt();
		iFlag = pls.GetNextInt();

		if (iType == 0 || iType == 4) {
			r_name = pls.GetNextString();
			r_rid = pls.GetNextInt();
			r_lev = pls.GetNextInt();
			r_school = pls.GetNextByte();
			r_head = pls.GetNextByte();
			r_gov = pls.GetNextString();

			r_relation = pls.GetNextByte();
			r_amity = pls.GetNextInt();

			r_title = pls.GetNextString();
		} else if (iType == 1) {// 物品
			goods.iGid = pls.GetNextInt();
			goods.iTid = pls.GetNextShort();
			// These values are read and discarded only to keep the packet cursor aligned with the
			// fields that follow.
			pls.GetNextInt();
			pls.GetNextByte();
			pls.GetNextByte();
			goods.iCount = pls.GetNextByte();
			for (int i = 0; i < 8; i++) {
				goods.iAtts[i] = pls.GetNextInt();
			}
			// The item's animation name comes from column 10 of the goods table, keyed by template
			// id.
			GmPlay.xani_goods.InitAnimaWithName(GmPlay.de_goods.strValue(
					goods.iTid, -1, 10), goods.aa);

		} else if (iType == 2) {
			pet.iPid = pls.GetNextInt();
			pet.iTid = pls.GetNextShort();
			// The species name from the pet table is appended in parentheses after the pet's own
			// name.
			pet.sName = pls.GetNextString() + "("
					+ GmPlay.de_pet.strValue(pet.iTid, 0, 1) + ")";
			pet.iLev = pls.GetNextShort();
			pet.iExp = pls.GetNextInt();
			pet.iHp = pls.GetNextShort();
			pet.iMp = pls.GetNextShort();
			pet.iLife = pls.GetNextShort();
			for (int i = 0; i < 5; i++) {
				pet.iBaseAtt[i] = pls.GetNextShort();
			}
			for (int i = 0; i < 5; i++) {
				pet.zz[i] = pls.GetNextShort();
			}
			pet.cz = pls.GetNextShort();
			for (int i = 0; i < 8; i++) {
				pet.jn[i] = pls.GetNextShort();
			}

			pet.iAddAtt = pls.GetNextByte();
			pet.iBaobao = pls.GetNextByte();
			pet.iFlag = pls.GetNextShort();

			// Bit 2 of iBaobao selects the variant standing animation.
			if ((pet.iBaobao & 2) == 0) {
				GmPlay.xani_pets[pet.iTid].InitAnimaWithName("站立_右下",
						pet.aa_body);
			} else {
				GmPlay.xani_pets[pet.iTid].InitAnimaWithName("变异_站立_右下",
						pet.aa_body);
			}
			// Fight attributes are derived only after all raw stats and skills are filled in.
			MyPets.CalcFightAtt(pet);
		} else if (iType == 10) {
			// Types 10 to 12 carry just a count and strings; type 13 also sends a title first.
			iRankCount = pls.GetNextInt();
			for (int i = 0; i < iRankCount; i++) {
				sRankDetail[i] = pls.GetNextString();
			}
		} else if (iType == 11) {
			iRankCount = pls.GetNextInt();
			for (int i = 0; i < iRankCount; i++) {
				sRankDetail[i] = pls.GetNextString();
			}
		} else if (iType == 12) {
			iRankCount = pls.GetNextInt();
			for (int i = 0; i < iRankCount; i++) {
				sRankDetail[i] = pls.GetNextString();
			}
		} else if (iType == 13) {
			sRankTitle = pls.GetNextString();
			iRankCount = pls.GetNextInt();
			for (int i = 0; i < iRankCount; i++) {
				sRankDetail[i] = pls.GetNextString();
			}
		} else {
			// An unrecognised type closes the popup at once, though bInited is still set
			// afterwards.
			XStat.x_stat.PopStat(1);
		}
		bInited = true;
	}

	/**
	 * Pushes state 3070 and casts the top state to WatchOn, which that state must be. It then
	 * copies the given pet, rebuilds its display name and animation, and recomputes fight
	 * attributes. Finally it marks the view as a ready pet view.
	 */
	public static void Init_Pet(Pets p) {
		XStat.x_stat.PushStat(3070);
		WatchOn wo = (WatchOn) XStat.x_stat.LastStat(0);

		wo.pet.copyfrom(p);
		wo.pet.sName = p.sName + "(" + GmPlay.de_pet.strValue(p.iTid, 0, 1) + ")";

		if ((wo.pet.iBaobao & 2) == 0) {
			GmPlay.xani_pets[wo.pet.iTid].InitAnimaWithName("站立_右下",
					wo.pet.aa_body);
		} else {
			GmPlay.xani_pets[wo.pet.iTid].InitAnimaWithName("变异_站立_右下",
					wo.pet.aa_body);
		}
		MyPets.CalcFightAtt(wo.pet);
		wo.iType = 2;
		wo.bInited = true;
	}

}
