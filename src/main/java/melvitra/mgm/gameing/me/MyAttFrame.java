/*
 * Shows an 800×480 character panel, centred on screen, with five pages taken from the GmMe.me
 * player data: attributes, school skills, auxiliary skills, cultivation and VIP. Draw paints the
 * frame and tabs, hands off to Draw_0 through Draw_4 by iPage, then checks the Confirm1 and
 * AddPoint dialogs and sends the matching protocol requests. ProcTouch routes a touch through the
 * tabs first, then the title and close buttons, then the current page's buttons. The draw methods
 * move the buttons every frame, so their touch areas follow the layout drawn last.
 */
package melvitra.mgm.gameing.me;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.gov.MyGov;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class MyAttFrame extends BaseClass
{
/**
 * Frame size and top-left corner, set in the constructor by centring on the screen; with SCRW
 * 1280, iX = (1280 - 800) / 2 = 240.
 */
public static int iW, iH, iX, iY;
M3DFast pm3f = M3DFast.xm3f;

XButtonEx1 btn_close;

//页面切换按钮
int iPage;
/**
 * Tab buttons; each index equals the page number that ProcTouch stores in iPage.
 */
XButtonEx1[] btn_page;

//公共按钮
public XButtonEx1 btn_title, btn_upgrade, btn_addpoint;
XButtonEx1 btn_vip;

//主修技能
int iMainSkillPoint;
/**
 * iMainSkillPoint is the selected school-skill row, 0..5; it starts at 0, so Draw_1 opens with the
 * first skill's details.
 */
XButton[] btn_mainskill;
//辅修技能
int iGovSkillPoint;
/**
 * iGovSkillPoint starts at -1 so that no auxiliary slot shows details until one is tapped.
 */
XButton[] btn_govskill;

//人物形象
AnimaAction aa_body, aa_weapon;
/**
 * Weapon template id read once here and used by Draw_0; a negative value means no weapon animation
 * is set up or drawn.
 */
int iWeapTid;

public MyAttFrame(XAnima ani)
{
	iW = 800;
	iH = 480;
	iX = (GmConfig.SCRW - iW) / 2;
	iY = (GmConfig.SCRH - iH) / 2;

	btn_close = new XButtonEx1(GmPlay.xani_ui3);
	btn_close.Move(iX + iW - 52, iY, 60, 60);
	btn_close.InitButton("统一关闭按钮");

	iPage = 0;
	btn_page = new XButtonEx1[5];
	for (int i = 0; i < 5; i++)
	{
		btn_page[i] = new XButtonEx1(GmPlay.xani_ui3);
		// Tabs stack down the right edge, 80 px each starting 50 px below the top, so tab 2 sits
		// at iY + 210; the first and last use the end-cap skins.
		btn_page[i].Move(iX + iW - 40, iY + 50 + i * 80, 30, 80);
		if (i == 0)
		{
			btn_page[i].InitButton("标签按钮上");
		}
		else if (i == 4)
		{
			btn_page[i].InitButton("标签按钮下");
		}
		else
		{
			btn_page[i].InitButton("标签按钮中");
		}
	}

	//公共按钮
	btn_title = new XButtonEx1(GmPlay.xani_ui3);
	btn_title.InitButton("统一按钮1");
	btn_title.sName = "称 谓";
	
	btn_upgrade = new XButtonEx1(GmPlay.xani_ui3);
	btn_upgrade.sName = "升 级";
	btn_upgrade.InitButton("统一按钮1");
	
	btn_addpoint = new XButtonEx1(GmPlay.xani_ui3);
	btn_addpoint.sName = "加 点";
	btn_addpoint.InitButton("统一按钮1");
	
	btn_vip = new XButtonEx1(GmPlay.xani_ui3);
	btn_vip.sName = "开通/续费";
	btn_vip.InitButton("统一按钮1");
	btn_vip.iNameSize = 25;
	
	//主修技能
	iMainSkillPoint = 0;
	btn_mainskill = new XButton[6];
	for (int i = 0; i < 6; i++)
	{
		btn_mainskill[i] = new XButton(GmPlay.xani_ui);
		btn_mainskill[i].bCheckByRect = true;
	}
	//辅修技能
	iGovSkillPoint = -1;
	btn_govskill = new XButton[10];
	for (int i = 0; i < 10; i++)
	{
		btn_govskill[i] = new XButton(GmPlay.xani_ui);
		btn_govskill[i].bCheckByRect = true;
	}
	
	//人物形象
	aa_body = new AnimaAction();
	aa_weapon = new AnimaAction();
	iWeapTid = MyGoods.mg.GetWeaponTid();
	
	// The role animation set is indexed iRace*2 + iSex, so race 1, sex 0 uses set 2.
	GmPlay.xani_role[GmMe.me.iRace * 2 + GmMe.me.iSex].InitAnimaWithName("站立_下", aa_body);
	if (iWeapTid >= 0)
	{
		// Weapon tids 248 to 250 take their animation from xani_weap70, with the sex string put
		// before the name; any other weapon uses the role set. Both build the name from column 4
		// of the goods data.
		if (iWeapTid == 248 || iWeapTid == 249 || iWeapTid == 250)
		{
			GmPlay.xani_weap70.InitAnimaWithName(
				GmMe.sSex(GmMe.me.iSex) + GmPlay.de_goods.strValue(iWeapTid, 0, 4) + "_站立_下",
				aa_weapon);
		}
		else
		{
			GmPlay.xani_role[GmMe.me.iRace * 2 + GmMe.me.iSex].InitAnimaWithName(
				GmPlay.de_goods.strValue(iWeapTid, 0, 4) + "_站立_下",
				aa_weapon);
		}
	}
}

public void Draw_0(int x, int y)
{
//人物信息
DrawMode.ui3_Frame1(iX + 60, iY + 40, 280, 180);	//人物形象背景
// Body and weapon share one anchor and both step a frame per draw, so they stay in sync.
aa_body.Draw(x + 200, y + 180);	aa_body.NextFrame();
if (iWeapTid >= 0)
{
	aa_weapon.Draw(x + 200, y + 180); aa_weapon.NextFrame();
}

DrawMode.ui3_Text1(iX + 85, iY + 230, 90, 140, "角色ID", "" + GmMe.me.iRid);
DrawMode.ui3_Text1(iX + 85, iY + 230 + 40, 90, 140, "名字", GmMe.me.sName);
DrawMode.ui3_Text1(iX + 85, iY + 230 + 80, 90, 140, "等级", "" + GmMe.me.rbs.iLev);

//血条，魔法条，体力条
M3DFast.xm3f.DrawText_2(x + 70, y + 365, "气血", 0xffffffff, 22, 101,
	1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);	
M3DFast.xm3f.DrawText_2(x + 70, y + 365 + 33, "魔法", 0xffffffff, 22, 101,
	1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
M3DFast.xm3f.DrawText_2(x + 70, y + 365 + 66, "体力", 0xffffffff, 22, 101,
	1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);

GmPlay.xani_ui3.DrawAnima(x + 100, y + 365 - 11, "大血条", 0);
GmPlay.xani_ui3.DrawAnima(x + 100, y + 365 + 33 - 11, "大血条", 0);
GmPlay.xani_ui3.DrawAnima(x + 100, y + 365 + 66-11 , "大血条", 0);

// Each bar fill is clipped to its share of 243 px: 150 of 300 HP gives a right edge at x + 100 +
// 121. Frame 0 of the bar is the empty back and frames 1 to 3 are the fills; NoClip lifts the clip
// afterwards.
M3DFast.xm3f.SetViewClip(x, y, x + 100 + GmMe.me.rbs.iHp * 243 / GmMe.me.rbs.iMaxHp, y + 480);
GmPlay.xani_ui3.DrawAnima(x + 100, y + 365 - 11, "大血条", 1);
M3DFast.xm3f.SetViewClip(x, y, x + 100 + GmMe.me.rbs.iMp * 243 / GmMe.me.rbs.iMaxMp, y + 480);
GmPlay.xani_ui3.DrawAnima(x + 100, y + 365 + 33 - 11, "大血条", 2);
M3DFast.xm3f.SetViewClip(x, y, x + 100 + GmMe.me.rbs.iPower * 243 / GmMe.me.rbs.iMaxPower, y + 480);
GmPlay.xani_ui3.DrawAnima(x + 100, y + 365 + 66 - 11, "大血条", 3);
M3DFast.xm3f.NoClip();

// Value text is centred on the bar's midpoint, 100 + 121.
M3DFast.xm3f.DrawTextEx(x + 100 + 121, y + 365, 
	GmMe.me.rbs.iHp + "/" + GmMe.me.rbs.iMaxHp, 0xffffffff, 20, 101,
	1.0f, 1.0f, 0, -2, -2);
M3DFast.xm3f.DrawTextEx(x + 100 + 121, y + 365 + 33, 
	GmMe.me.rbs.iMp + "/" + GmMe.me.rbs.iMaxMp, 0xffffffff, 20, 101,
	1.0f, 1.0f, 0, -2, -2);
M3DFast.xm3f.DrawTextEx(x + 100 + 121, y + 365 + 66, 
	GmMe.me.rbs.iPower + "/" + GmMe.me.rbs.iMaxPower, 0xffffffff, 20, 101,
	1.0f, 1.0f, 0, -2, -2);

//主属性
GmPlay.xani_ui3.DrawAnima(x + 345, y, "大框分割线", 0);//中线

// Buttons are moved here on every draw; ProcTouch hit-tests these positions.
btn_title.Move(iX + iW - 167, iY + 40, 117, 40);
btn_title.Draw();
// An empty title shows "无" (none) instead of a blank.
if (GmMe.me.rbs.sTitle.length() <= 0)
{
	DrawMode.ui3_Text1(iX + 390, iY + 40, 70, 150, "称谓", "无");
}
else
{
	DrawMode.ui3_Text1(iX + 390, iY + 40, 70, 150, "称谓", "" + GmMe.me.rbs.sTitle);
}
DrawMode.ui3_Text1(iX + 390, iY + 80, 70, 150, "门派", GameData.sSchools[GmMe.me.rbs.iSchoolId]);
// A gang id of -1 means no gang.
if (MyGov.mg.iRealGid == -1)
{
	DrawMode.ui3_Text1(iX + 390, iY + 120, 70, 150, "帮派", "无");
}
else
{
	DrawMode.ui3_Text1(iX + 390, iY + 120, 70, 150, "帮派", MyGov.mg.sName);
}

DrawMode.ui3_Text1(iX + 390, iY + 160, 70, 90, "体质", "" + GmMe.me.rbs.tz);
DrawMode.ui3_Text1(iX + 390, iY + 200, 70, 90, "法力", "" + GmMe.me.rbs.fl);
DrawMode.ui3_Text1(iX + 390, iY + 240, 70, 90, "力量", "" + GmMe.me.rbs.ll);
DrawMode.ui3_Text1(iX + 390, iY + 280, 70, 90, "耐力", "" + GmMe.me.rbs.nl);
DrawMode.ui3_Text1(iX + 390, iY + 320, 70, 90, "敏捷", "" + GmMe.me.rbs.mj);

DrawMode.ui3_Text1(iX + 570, iY + 160, 70, 90, "灵力", "" + GmMe.me.rbs.iSpirit);
DrawMode.ui3_Text1(iX + 570, iY + 200, 70, 90, "伤害", "" + GmMe.me.rbs.iAttack);
DrawMode.ui3_Text1(iX + 570, iY + 240, 70, 90, "防御", "" + GmMe.me.rbs.iDefence);
DrawMode.ui3_Text1(iX + 570, iY + 280, 70, 90, "速度", "" + GmMe.me.rbs.iSpeed);

M3DFast.xm3f.DrawText_2(iX + 570 + 20, iY + 320 + 16, "剩余：" + GmMe.me.rbs.nut,
	0xffffff00, 22, 101, 1.0f, 1.0f, 0, 0, -2, 3, 0xff000000);

//经验
DrawMode.ui3_Text2(iX + 390, iY + 360, 90, 150, "升级经验", "" + GameData.iUpgradeExp[GmMe.me.rbs.iLev]);
DrawMode.ui3_Text2(iX + 390, iY + 360 + 50,90, 150, "获得经验", "" + GmMe.me.rbs.iExp);
// The upgrade and add-point buttons line up with the two experience rows.
btn_upgrade.Move(iX + iW - 167, iY + 360, 117, 40);
btn_addpoint.Move(iX + iW - 167, iY + 360 + 50, 117, 40);
btn_upgrade.Draw();
btn_addpoint.Draw();
}

public void Draw_1(int x, int y)
{
int schoolid, mid, i, j;

// School id 0 counts as no school, which shows only the notice.
if (GmMe.me.rbs.iSchoolId > 0)
{
schoolid = GmMe.me.rbs.iSchoolId;
for (i = 0; i < 6; i++)
{
	mid = GameData.iSchoolSkillId[schoolid][i];
	if (iMainSkillPoint == i)
	{
		GmPlay.xani_ui3.DrawAnima(x + 40, y + 35 + i * 70, "选中背景", 0);
	}
	GmPlay.xani_ui3.DrawAnima(x + 50, y + 35 + i * 70, "技能外框", 0);
	GmPlay.xani_skill.DrawAnima(x + 50, y + 35 + i * 70, GmPlay.de_skill.strValue(mid, 0, 5), 0);

	M3DFast.xm3f.DrawText_2(x + 120, y + 35 + i * 70 + 15, GmPlay.de_skill.strValue(mid, 0, 6), 0xffffe0c0,
		20, 101, 1.0f, 1.0f, 0, 0, -2, 3, 0xff000000);
	M3DFast.xm3f.DrawText_2(x + 120, y + 35 + i * 70 + 45, "Lv." + GmMe.me.rbs.iSchoolSkill[i], 0xffffe0c0,
		20, 101, 1.0f, 1.0f, 0, 0, -2, 2, 0xff000000);

	// The hit area of each row covers the icon and its text, 170×60.
	btn_mainskill[i].Move(x + 50, y + 35 + i * 70, 170, 60);
}

DrawMode.ui3_Frame2(x + 230, y + 30, 510, 90);
mid = GameData.iSchoolSkillId[schoolid][iMainSkillPoint];
M3DFast.xm3f.DrawText_2(x + 240, y + 50, GmPlay.de_skill.strValue(mid, 0, 6), 0xffffe0c0,20, 101, 1.0f, 1.0f, 0, 0, -2, 3, 0xff000000);
FormatString.fs.Format("#cffe0c0" + GmPlay.de_skill.strValue(mid, 0, 3), 480, 20);
FormatString.fs.Draw(x + 240, y + 70);

// Four sub-skill slots are always drawn, however many sub-skills the selected skill has.
for (i = 0; i < 4; i++)
{
	GmPlay.xani_ui3.DrawAnima(x + 215, y + 140 + i * 75, "技能分隔", 0);
	GmPlay.xani_ui3.DrawAnima(x + 230, y + 150 + i * 75, "技能外框", 0);
	DrawMode.ui3_Frame2(x + 390, y + 140  + i * 75 + 5, 350, 70);
}

if (iMainSkillPoint >= 0 && iMainSkillPoint < 6)
{
	mid = GameData.iSchoolSkillId[schoolid][iMainSkillPoint];
	// Sub-skill ids come from column 4, rows 0..9, of the selected skill; the loop stops at the
	// first id that is zero or less.
	for (i = 0; i < 10; i++)
	{
		j = GmPlay.de_skill.intValue(mid, i, 4);
		if (j <= 0)
		{
			break;
		}
		GmPlay.xani_skill.DrawAnima(x + 230, y + 150 + i * 75, GmPlay.de_skill.strValue(j, 0, 5), 0);
		M3DFast.xm3f.DrawText_2(x + 300, y + 150 + i * 75 + 30, GmPlay.de_skill.strValue(j, 0, 6), 0xffffe0c0,
			20, 101, 1.0f, 1.0f, 0, 0, -2, 3, 0xff000000);
		FormatString.fs.Format("#cffe0c0" + GmPlay.de_skill.strValue(j, 0, 3), 320, 20);
		FormatString.fs.Draw(x + 400, y + 150  + i * 75 + 30 - FormatString.fs.iH / 2);
	}
}

GmPlay.xani_ui3.DrawAnima(x + 200, y, "大框分割线", 0);//中线
}
else
{
	pm3f.DrawTextEx(x + 150, y + 150, "你还未加入门派", -1, 20, 101, 1.0f, 1.0f, 0, -2, -2);
}
}

/**
 * Builds a skill tooltip string with #c colour codes and #e separators. The description from
 * column 3 is skipped when it is "-1", the level line needs lev >= 0, and the column 7 usage type
 * maps 1, 0 and 3 to a label; other values add nothing. The box sits left of x, centred on y, and
 * is at least 100 tall. If it would start left of 0 it moves right: x 200 gives i = -70, then -70
 * + 340 = 270.
 */
static public void Skill_Detail(int sid, int x, int y, int lev)
{
int w = 270;
String s = "";
String s1 = "";
int i, t, h;

s = "#cffff00" + GmPlay.de_skill.strValue(sid, 0, 6);
s1 = GmPlay.de_skill.strValue(sid, 0, 3);
if (s1.compareTo("-1") != 0)
{
	s += "#e#cffffff" + s1;
}

if (lev >= 0)
{
	s += "#e#c00ff00当前等级 " + lev;
}

t = GmPlay.de_skill.intValue(sid, 0, 7);
if (t == 1)
{
	s += "#e#cffff00战斗中使用";
}
else if (t == 0)
{
	s += "#e#cffff00漫游中使用";
}
else if (t == 3)
{
	s += "#e#cffff00被动技能";
}
FormatString.fs.Format(s, 200, 20);
h = FormatString.fs.iH; if (h < 100) h = 100;
i = x - w; t = y - h / 2;
if (i < 0) i = i + w + 60 + 10;
DrawMode.Frame1_BR(i - 5, t - 5, 280, h + 10);
GmPlay.xani_skillicon.DrawAnima(i, t, GmPlay.de_skill.strValue(sid, 0, 5), 0);
FormatString.fs.Draw(i + 65, t);
}

public void Draw_2(int x, int y)
{
int w = 60, h = 100, i, j, k;
int lx, ly, mid;

x += 10;

GmPlay.xani_ui3.DrawAnima(iX + 437, iY, "大框分割线", 0);//中线

DrawMode.ui3_Frame2(iX + 500, iY + 60, 200, 350);

// i walks all ten slots, but k counts only the shown ones, so visible skills pack into a 3-column
// grid; k = 4 lands at column 1, row 1 (lx = x + 190, ly = y + 160).
for (i = 0, k = 0; i < 10; i++)
{
	lx = x + 10 + w + (k % 3) * 120;
	ly = y + w + (k / 3) * h;
	// Each button is parked off-screen first, so a hidden slot can't be tapped; only shown slots
	// are moved back at the end of the loop.
	btn_govskill[i].Move(-100, -100, 60, 60);
	// Slots 0-7 take their level from iGovSkill and their id from GameData.iGovSkillId. Slots 8
	// and 9 use skills 203 and 204, with levels from the ones and tens digits of iFlag[33]; 57
	// gives levels 7 and 5.
	if (i < 8)//常规技能
	{
		if (GmMe.me.rbs.iGovSkill[i] <= 0)
		{
			continue;
		}
		if (iGovSkillPoint == i)
		{
			GmPlay.xani_ui3.DrawAnima(lx, ly, "技能外框", 0);
		}
		mid = GameData.iGovSkillId[i];
		GmPlay.xani_skillicon.DrawAnima(lx, ly, GmPlay.de_skill.strValue(mid, 0, 5), 0);
		M3DFast.xm3f.DrawText_2(lx + 30, ly + 75,
			GmPlay.de_skill.strValue(mid, 0, 6) + "Lv." + GmMe.me.rbs.iGovSkill[i], 0xffffe0c0,
			20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
	}
	else if (i == 8)
	{
		j = GmMe.me.iFlag[33] % 10;
		if (j <= 0)
		{
			continue;
		}
		if (iGovSkillPoint == i)
		{
			GmPlay.xani_ui3.DrawAnima(lx, ly, "技能外框", 0);
		}
		mid = 203;
		GmPlay.xani_skillicon.DrawAnima(lx, ly, GmPlay.de_skill.strValue(mid, 0, 5), 0);
		M3DFast.xm3f.DrawText_2(lx + 30, ly + 75,
			GmPlay.de_skill.strValue(mid, 0, 6) + "Lv." + j, 0xffffe0c0,
			20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
	}
	else if (i == 9)
	{
		j = (GmMe.me.iFlag[33] / 10) % 10;
		if (j <= 0)
		{
			continue;
		}
		if (iGovSkillPoint == i)
		{
			GmPlay.xani_ui3.DrawAnima(lx, ly, "技能外框", 0);
		}
		mid = 204;
		GmPlay.xani_skillicon.DrawAnima(lx, ly, GmPlay.de_skill.strValue(mid, 0, 5), 0);
		M3DFast.xm3f.DrawText_2(lx + 30, ly + 75,
			GmPlay.de_skill.strValue(mid, 0, 6) + "Lv." + j, 0xffffe0c0,
			20, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);
	}
	else
	{
		continue;
	}
	btn_govskill[i].Move(lx, ly, 60, 60);
	k++;
	// The details panel is filled only for the selected slot when that slot is shown.
	if (iGovSkillPoint == i && mid != 0)
	{
		M3DFast.xm3f.DrawText_2(iX + 510, iY + 70, GmPlay.de_skill.strValue(mid, 0, 6), 0xffffe0c0,
			20, 101, 1.0f, 1.0f, 0, 0, 0, 3, 0xff000000);
		FormatString.fs.Format("#cffe0c0" + GmPlay.de_skill.strValue(mid, 0, 3), 180, 20);
		FormatString.fs.Draw(iX + 510, iY + 70 + 30);
	}
}
}

public void Draw_3(int x, int y)
{
int i;
M3DFast.xm3f.DrawText_2(iX + 200, iY + 80, "人物修炼", 0xffffff00, 30, 101, 1.0f, 1.0f, 0,-2, -2, 3, 0xff000000);

// Each row shows iGovXiu[i][0] over the cap iLev / 5; level 47 gives "/9".
for (i = 0; i < 6; i++)
{
	DrawMode.ui3_Text1(iX + 90, iY + 150 + i * 40, 130, 120,
		GmPlay.de_skill.strValue(GameData.iGovXiuId[i], 0, 5),
		GmMe.me.rbs.iGovXiu[i][0] + "/" + GmMe.me.rbs.iLev / 5);
}

GmPlay.xani_ui3.DrawAnima(iX + 390, iY, "大框分割线", 0);//中线

M3DFast.xm3f.DrawText_2(iX + 600, iY + 80, "宠物修炼", 0xffffff00, 30, 101, 1.0f, 1.0f, 0, -2, -2, 3, 0xff000000);

// Slots 6-9 go in the right column, shifted back to row 0.
for (i = 6; i < 10; i++)
{
	DrawMode.ui3_Text1(iX + 460, iY + 150 + (i - 6) * 40, 130, 120,
		GmPlay.de_skill.strValue(GameData.iGovXiuId[i], 0, 5),
		GmMe.me.rbs.iGovXiu[i][0] + "/" + GmMe.me.rbs.iLev / 5);
}
}

public void Draw_4(int x, int y)
{
	x += 60; y += 50;
	DrawMode.ui3_Frame2(x, y, 680, 150);
	x += 10; y += 10;
	M3DFast.xm3f.DrawText_2(x, y, "VIP特权：", 0xffffff00, 30, 101, 1.0f, 1.0f, 0, 0, 0, 3, 0xff000000);
	// A value of zero or less shows "not opened"; otherwise it is shown as a count of days.
	if (GmMe.me.iFlag[20] <= 0)
	{
		M3DFast.xm3f.DrawText_2(x + 300, y, "（未开通）", 0xffff0000, 30, 101, 1.0f, 1.0f, 0, 0, 0, 3, 0xff000000);
	}
	else
	{
		M3DFast.xm3f.DrawText_2(x + 300, y, "（" + GmMe.me.iFlag[20] + "天）", 0xff00ff00, 30, 101, 1.0f, 1.0f, 0, 0, 0, 3, 0xff000000);
	}
	y += 35;
	M3DFast.xm3f.DrawText_2(x, y, "1，无限自动战斗回合数，部分任务自动寻路", 0xff00ff00, 20, 101, 1.0f, 1.0f, 0, 0, 0, 3, 0xff000000);
	btn_vip.Move(x + 500, y, 117, 40);	btn_vip.Draw();	y += 25;
	M3DFast.xm3f.DrawText_2(x, y, "2，每天增加一轮双倍经验的门派任务", 0xff00ff00, 20, 101, 1.0f, 1.0f, 0, 0, 0, 3, 0xff000000);	y += 25;
	M3DFast.xm3f.DrawText_2(x, y, "3，每日签到额外获取一张双倍经验卡，(等级*1000)储备金", 0xff00ff00, 20, 101, 1.0f, 1.0f, 0, 0, 0, 3, 0xff000000);y += 25;
	M3DFast.xm3f.DrawText_2(x, y, "4，增加5点基础活跃度", 0xff00ff00, 20,101, 1.0f, 1.0f, 0, 0, 0, 3, 0xff000000);

	// A confirmed VIP dialog sends server event 7; ProcTouch opens that dialog on this page.
	if (Confirm1.end(Confirm1.CONFIRM_VIP) && Confirm1.bConfirm)
	{
		GmProtocol.pt.s_SeverEvent(7, 0, 0, 0, 0);
	}
}

@Override
public void Draw()
{
	int i;
	if (iPage == 0)
	{
		DrawMode.ui3_BaseFrame4(iX, iY, "人", "物", "属", "性");	
	}
	else if(iPage == 1)
	{
		DrawMode.ui3_BaseFrame4(iX, iY, "人", "物", "技", "能");
	}
	else if (iPage == 2)
	{
		DrawMode.ui3_BaseFrame4(iX, iY, "辅", "助", "技", "能");
	}
	else if (iPage == 3)
	{
		DrawMode.ui3_BaseFrame2(iX, iY, "修", "炼");
	}
	else
	{
		DrawMode.ui3_BaseFrame3(iX, iY, "V", "I", "P");
	}
	
	btn_close.Draw();
	for (i = 0; i < 5; i++)
	{
		// The current tab is drawn pressed by setting its mouse flags before Draw.
		if (iPage == i)
		{
			btn_page[i].bMouseIn = true;
			btn_page[i].bMouseDown = true;
		}
		btn_page[i].Draw();
		if (i == 0)
		{
			DrawMode.ui3_TagText4(btn_page[i].iX, btn_page[i].iY, "人", "物", "属", "性");
		}
		else if (i == 1)
		{
			DrawMode.ui3_TagText4(btn_page[i].iX, btn_page[i].iY, "人", "物", "技", "能");
		}
		else if (i == 2)
		{
			DrawMode.ui3_TagText4(btn_page[i].iX, btn_page[i].iY, "辅", "助", "技", "能");
		}
		else if (i == 3)
		{
			DrawMode.ui3_TagText2(btn_page[i].iX, btn_page[i].iY, "修", "炼");
		}
		else
		{
			DrawMode.ui3_TagText3(btn_page[i].iX, btn_page[i].iY, "V", "I", "P");
		}
	}
	
	switch (iPage)
	{
	case 0: Draw_0(iX, iY); break;
	case 1: Draw_1(iX, iY); break;
	case 2: Draw_2(iX, iY); break;
	case 3: Draw_3(iX, iY); break;
	case 4: Draw_4(iX, iY); break;
	}

	// The upgrade request carries the current level. For add-point, the changes are applied to
	// iBaseAtt locally and the fight stats recomputed before the same five values are sent to the
	// server.
	if (Confirm1.end(Confirm1.CONFIRM_UPGRADE) && Confirm1.bConfirm)
	{
		GmProtocol.pt.s_UpgradeMe(GmMe.me.rbs.iLev);
	}
	if (AddPoint.end(AddPoint.ADDPOINT_USER) && AddPoint.bConfirm)
	{
		for (i = 0; i < 5; i++)
		{
			GmMe.me.rbs.iBaseAtt[i] += AddPoint.iModifys[i];
		}
		GmMe.me.CalcFightAtt();
		GmProtocol.pt.s_AddPoint(AddPoint.iModifys[0], AddPoint.iModifys[1],
			AddPoint.iModifys[2], AddPoint.iModifys[3],	AddPoint.iModifys[4]);
	}
}

@Override
public boolean ProcTouch(int msg, int x, int y)
{
int i;

// Every tab is processed with no early return, so the same touch still reaches the buttons below.
for (i = 0; i < 5; i++)
{
	if (btn_page[i].ProcTouch(msg, x, y))
	{
		if (btn_page[i].bCheck())
		{
			iPage = i;
		}
	}
}

// On the attribute page, a title tap sends the title request, pushes state 3180 and returns false.
if (iPage == 0 && btn_title.ProcTouch(msg, x, y))
{
	if (btn_title.bCheck())
	{
		GmProtocol.pt.s_proctitle(100, "");
		XStat.x_stat.PushStat(3180);
	}
	return false;
}

// Close pops one state and consumes the touch.
if (btn_close.ProcTouch(msg, x, y))
{
	if (btn_close.bCheck())
	{
		XStat.x_stat.PopStat(1);
	}
	return true;
}

switch (iPage)
{
case 0:
	if (btn_upgrade.ProcTouch(msg, x, y))
	{
	if (btn_upgrade.bCheck())
	{
		// Checks run in order: the level-70 cap, then experience against iUpgradeExp for the
		// current level, then the apprenticeship note for levels 10-20. This only opens the
		// dialog; Draw sends the request.
		if (GmMe.me.rbs.iLev >= 70)
		{
			EasyMessage.easymsg.AddMessage("等级已到达上限");
		}
		else if (GmMe.me.rbs.iExp < GameData.iUpgradeExp[GmMe.me.rbs.iLev])
		{
			EasyMessage.easymsg.AddMessage("经验不足，先去练练吧");
		}
		else if (GmMe.me.rbs.iLev >= 10 && GmMe.me.rbs.iLev <= 20)
		{
			Confirm1.start(Confirm1.CONFIRM_UPGRADE, "10~20级之间可以拜师#e是否确认升级？");
		}
		else
		{
			Confirm1.start(Confirm1.CONFIRM_UPGRADE, "是否确认升级？");
		}
	}
	return true;
	}
	if (btn_addpoint.ProcTouch(msg, x, y))
	{
	if (btn_addpoint.bCheck())
	{
		// Adding points needs nut above zero; the dialog gets the five base stats and the
		// remaining points.
		if (GmMe.me.rbs.nut <= 0)
		{
			EasyMessage.easymsg.AddMessage("当前没有剩余点数可以加");
		}
		else
		{
			AddPoint.start(AddPoint.ADDPOINT_USER, GmMe.me.rbs.tz, GmMe.me.rbs.fl,
				GmMe.me.rbs.ll,	GmMe.me.rbs.nl, GmMe.me.rbs.mj, GmMe.me.rbs.nut);
		}
	}
	return true;
	}
	break;
case 1:
	for (i = 0; i < 6; i++)
	{
		if (btn_mainskill[i].ProcTouch(msg, x, y))
		{
			if (btn_mainskill[i].bCheck())
			{
				iMainSkillPoint = i;
			}
		}
	}
	break;
case 2:
	for (i = 0; i < 10; i++)
	{
		if (btn_govskill[i].ProcTouch(msg, x, y))
		{
			if (btn_govskill[i].bCheck())
			{
				iGovSkillPoint = i;
			}
		}
	}
	break;
case 4:
	if (btn_vip.ProcTouch(msg, x, y))
	{
		if (btn_vip.bCheck())
		{
			// Opens the VIP purchase dialog; its result is handled in Draw_4.
			Confirm1.start(Confirm1.CONFIRM_VIP, "是否确定花费300元宝增加30天VIP期限？");
		}
		return true;
	}
	break;
}

// Any other touch is consumed only if it falls inside the frame rectangle.
return XDefine.bOnRect(x, y, iX, iY, iW, iH);
}

}
