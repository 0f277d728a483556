/*
 * Shows a help window with seven topic buttons down the left and the chosen topic's text on the
 * right; the field iPoint holds the chosen topic. Draw paints the frame, the close button and the
 * topic buttons, then sends the right pane to Draw_0 to Draw_3 or, for topic 4, to the static
 * sTitle and sDetail. ProcTouch checks the race and school selectors first, but only while topic 2
 * is showing, then the topic buttons, then close. The first touch that hits a button is consumed.
 * Choosing topic 4 sends a server event. Topics 5 and 6 open other dialogs and leave the current
 * topic in place.
 */
package melvitra.mgm.gameing.help.novice;

import config.GameData;
import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

public class NoviceHelp extends BaseClass  {
	/**
	 * Heading and body for topic 4. Being static, they are shared by every instance. The
	 * constructor resets sDetail to an empty string but never touches sTitle.
	 */
	public static String sDetail, sTitle;
	
	/**
	 * Index of the selected topic. ProcTouch only ever stores 0 to 4, and the default of 0 opens
	 * the window on the game introduction.
	 */
	int  		iPoint;
	XAnima 	pani;
	M3DFast renderer;
	/**
	 * Window size and top-left corner, centred on the screen. For example, with a 1280x720 screen,
	 * iX = (1280-800)/2 = 240 and iY = (720-480)/2 = 120.
	 */
	int iW,iH,iX,iY;
	XButton[] btn_help;
	XButton[][] btn_btns;
	XButtonEx1 btn_close;  
	/**
	 * ip1 selects the race column (0 to 2, in the order of btn_rmx) and ip2 selects the school
	 * within that race.
	 */
	int ip1,ip2;
	/**
	 * Race and school selector buttons. Draw_2 moves them every frame, so their touch areas come
	 * from the last draw.
	 */
	XButtonEx1[] btn_rmx,btn_mp;
	
	public NoviceHelp(XAnima ani) {
		pani = ani;
		renderer = pani.pm3f;
		
		iW = 800;
		iH = 480;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;

		// Ten buttons are built, but Draw and ProcTouch loop over indices 0 to 6 only, so the last
		// three are never labelled, drawn or touched.
		btn_help = new XButton[10];
		for(int i=0;i<10;i++){
			btn_help[i] = new XButton(GmPlay.xani_ui3);
			btn_help[i].InitButton("统一按钮2");
			// Buttons are stacked 50 pixels apart, starting 45 pixels below the window top. Draw's
			// highlight background uses the same 50-pixel step.
			btn_help[i].Move(iX+50, iY+45+i*50, 128, 32);
			btn_help[i].iNameSize = 25;
		}
		btn_help[0].sName = "游戏介绍";
		btn_help[1].sName = "新手玩法";
		btn_help[2].sName = "门派介绍";
		btn_help[3].sName = "日常活动";
		btn_help[4].sName = "游戏公告";
		btn_help[5].sName = "新手提问";
		btn_help[6].sName = "高手解答";
		
		btn_btns = new XButton[2][6];
		for(int i=0;i<2;i++){
			for(int j=0;j<6;j++){
				btn_btns[i][j] = new XButton(GmPlay.xani_ui);
				btn_btns[i][j].Move(iX+20+i*130, iY+20+j*60, 130, 60);
				btn_btns[i][j].bSingleButton = true;
			}
		}
		btn_btns[0][0].sName = "新手提问";
		btn_btns[1][0].sName = "高手解答";
		btn_btns[0][1].sName = "0~10级";
		btn_btns[1][1].sName = "基本操作";
		btn_btns[0][2].sName = "10~20级";
		btn_btns[1][2].sName = "门派介绍";
		btn_btns[0][3].sName = "20~30级";
		btn_btns[0][4].sName = "30~40级";
		
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.InitButton("统一关闭按钮");
		// The close button sits at x offset 748, so with its 60-pixel width it reaches 8 pixels
		// past the 800-pixel frame.
		btn_close.Move(iX+748, iY+0, 60, 60);
		
		ip1  = 0;
		ip2 = 0;
		btn_rmx = new XButtonEx1[3];
		btn_mp = new XButtonEx1[3];
		for(int i=0;i<3;i++){
			btn_rmx[i] = new XButtonEx1(GmPlay.xani_ui3);
			btn_rmx[i].InitButton("统一按钮3");
			btn_mp[i] = new XButtonEx1(GmPlay.xani_ui3);
			btn_mp[i].InitButton("统一按钮3");
		}
		btn_rmx[0].sName = "人";
		btn_rmx[1].sName = "魔";
		btn_rmx[2].sName = "仙";
		
		sDetail = "";
	}
	
	/**
	 * Paints the fixed game introduction. offy is the window top. px sits 485 pixels into the
	 * window, and body lines start 210 pixels left of it, with the first line indented by a
	 * further 40.
	 */
	public void Draw_0(int offy){
		int px,py;
		px=iX+485;py=offy+60;
		M3DFast.xm3f.DrawText_2(px, py, "~~~ 游戏介绍 ~~~", 0xFFFFC800, 25, 101, 1f, 1f, 0, -2, -2, 3, 0xFF000000);
		py+=30;
		M3DFast.xm3f.DrawText_2(px-210+40, py, "春秋战国期间，七雄争霸，豪杰雄起。谋臣", 0xFF000000, 20, 101, 1f, 1f, 0, 0, -2, 0, 0xFF000000);
		py+=25;
		M3DFast.xm3f.DrawText_2(px-210, py, "运筹帷幄，将士浴血沙场。战争此起彼伏，局势", 0xFF000000, 20, 101, 1f, 1f, 0, 0, -2, 0, 0xFF000000);
		py+=25;
		M3DFast.xm3f.DrawText_2(px-210, py, "变化跌宕。时代赋予三界风云人物神圣使命去掌", 0xFF000000, 20, 101, 1f, 1f, 0, 0, -2, 0, 0xFF000000);
		py+=25;
		M3DFast.xm3f.DrawText_2(px-210, py, "控国家生死存亡、左右民族荣辱兴衰。人族、魔", 0xFF000000, 20, 101, 1f, 1f, 0, 0, -2, 0, 0xFF000000);
		py+=25;
		M3DFast.xm3f.DrawText_2(px-210, py, "族、仙族率领九大门派弟子卷入了这场声势浩大", 0xFF000000, 20, 101, 1f, 1f, 0, 0, -2, 0, 0xFF000000);
		py+=25;
		M3DFast.xm3f.DrawText_2(px-210, py, "的征战之中。岁月长河涤荡两千余载，那些璀璨", 0xFF000000, 20, 101, 1f, 1f, 0, 0, -2, 0, 0xFF000000);
		py+=25;
		M3DFast.xm3f.DrawText_2(px-210, py, "的智慧和生命依然熠熠发光，依然动人心魄......", 0xFF000000, 20, 101, 1f, 1f, 0, 0, -2, 0, 0xFF000000);
	}
	
	/**
	 * Paints the level-by-level guide. py advances 30 after each yellow size-25 heading and 23
	 * between the black size-20 body lines.
	 */
	public void Draw_1(int offy){
		int px,py;
		px=iX+485;py=offy+60;
		M3DFast.xm3f.DrawText_2(px, py, "0级~10级", 0xFFFFC800, 25, 101, 1f, 1f, 0, -2, -2, 3, 0xFF000000);
		py+=30;
		M3DFast.xm3f.DrawText_2(px, py, "打开任务提示，跟随引导剧情可快速升级", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "剧情战斗难度较高，建议组队完成", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "0~5级可在新手村郊外组队练级", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "5~10级可在西阳山道组队练级", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=30;
		M3DFast.xm3f.DrawText_2(px, py, "10级~20级", 0xFFFFC800, 25, 101, 1f, 1f, 0, -2, -2, 3, 0xFF000000);
		py+=30;
		M3DFast.xm3f.DrawText_2(px, py, "西阳城<门派传送人>处传送加入门派,学门派技能", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "每天前2轮门派任务可获得双倍奖励", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "10~20级之间可拜40级以上玩家为师", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=30;
		M3DFast.xm3f.DrawText_2(px, py, "20级~30级", 0xFFFFC800, 25, 101, 1f, 1f, 0, -2, -2, 3, 0xFF000000);
		py+=30;
		M3DFast.xm3f.DrawText_2(px, py, "新手村<栾千盛>组队进行强盗任务", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "郢城<帮派总管>处申请加入帮派", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "帮派内可学到打造，强身，炼丹等辅助技能", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "临淄<程镖头>可领取押镖任务，有几率得到阵法书", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "咸阳<商鞅>处领取材料任务(限30次/天)", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
	}
	
	/**
	 * Lays out and paints the race row and the school row, marking the selected button in each
	 * with an overlay frame. School labels are rewritten every frame from GameData.sSchools at
	 * index ip1*3+i+1; for example, ip1=1 and i=2 read entry 6, so this row reads entries 1 to 9.
	 */
	public void Draw_2(int offy){
		for(int i=0;i<3;i++){
			btn_rmx[i].Move(iX+280+i*160, offy+40, 110, 40);
			btn_rmx[i].Draw();
			if(ip1==i)GmPlay.xani_ui3.DrawAnima(btn_rmx[i].iX, btn_rmx[i].iY, "按钮选中框", 0);
			btn_mp[i].Move(iX+280+i*160, offy+40+50, 110, 40);
			btn_mp[i].sName = GameData.sSchools[ip1*3+i+1];
			btn_mp[i].Draw();
			if(ip2==i)GmPlay.xani_ui3.DrawAnima(btn_mp[i].iX, btn_mp[i].iY, "按钮选中框", 0);
		}
		// ip1 and ip2 pick one of nine hard-coded descriptions. Each FormatEx is followed straight
		// away by its own Draw because both go through the single shared FormatString.fs. The
		// header is drawn at iY+150 and the skill list at iY+230. The # tokens inside the strings
		// are handled by FormatString.
		if(ip1==0){//人
			switch(ip2){
			case 0:
				FormatString.fs.FormatEx("#cffff00师父：盖聂#e门派特点：物理型，拥有强大的物理攻击技能。#e门派加点：推荐4力1速、3力1体1耐或全力。#e门派技能", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+150);
				FormatString.fs.FormatEx("浩然剑气:对目标造成伤害的同时以剑气伤害另外两个敌方单位，消耗25魔法。#e无双剑法：连续攻击目标三次，使用后休息一回合，要求当前气血40%以上，消耗10%当前气血。#e幻影剑法：分身攻击后主体攻击，要求当前气血60%以上，不消耗气血和魔法 。#e凝神聚气：临时增加自身攻击，消耗20魔法。#e虎啸：增加我方士气，消耗20魔法。#e先发制人：对目标造成伤害的同时降低目标速度，消耗20魔法。#e遁地术：非战斗时回到门派。", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+230);
				break;
			case 1:
				FormatString.fs.FormatEx("#cffff00师父：孙武#e门派特点：辅助型，拥有强大封印技能。#e门派加点：推荐3体2速、2体1耐2速或2体3速。#e门派技能", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+150);
				FormatString.fs.FormatEx("奇谋：临时降低目标防御和法防，消耗30魔法。#e陷阱：有几率控制对方，使对方无法攻击和使用技能，消耗20魔法。#e烈焰阵：攻击全体对方气血和魔法，消耗30魔法。#e轮轴术：临时提高己方单人速度，消耗20魔法。#e迷雾：使己方全体有几率躲避物理伤害，消耗40魔法。#e兵诡：持续降低敌方士气，消耗20魔法。#e遁地术：非战斗时回到门派。", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+230);		
				break;
			case 2:
				FormatString.fs.FormatEx("#cffff00师父：扁鹊#e门派特点：辅助型，拥有强大的加血技能，是七国唯一的奶妈。#e门派加点：推荐3体1法1耐、3体1耐1速或4体1耐。#e门派技能", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+150);
				FormatString.fs.FormatEx("推功过血：群体恢复气血，恢复人数随着技能等级增加,作用人数（技能等级+10）/20+1，消耗作用人数*15魔法。#e起死回生：救活死亡的队友并恢复一定气血，消耗50魔法。#e练气化神：转化部分气血为魔法，消耗技能等级*1气血。#e浑圆气功：法术攻击2人，消耗20魔法。#e知己知彼：命中后能看到对方当前剩于气血，消耗20魔法。#e针灸：单人加血，并临时提高目标攻击和法防，消耗20魔法。#e神农本草：增加使用药物的效果。", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+230);		
				break;
			}
		}else if(ip1==1){//魔族
			switch(ip2){
			case 0://白起
				FormatString.fs.FormatEx("#cffff00师父：白起#e门派特点：物攻型，拥有强大的物理伤害技能。#e门派加点：推荐4力1体或全力。#e门派技能", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+150);
				FormatString.fs.FormatEx("狂暴诀：临时增加自身攻击，减少防御，并进入狂暴状态，无法和定心状态叠加，消耗15魔法。#e连环刀：在狂暴状态下，攻击对方多人。攻击人数=（技能等级+10）/20+1，使用后休息一回合，消耗攻击人数*15魔法。#e乱舞：连续攻击1一3次，狂暴状态下可连续攻击2一4次消耗25魔法。#e定心诀：临时增加防御和法术防御，减少攻击力，并进入定心状态，无法和狂暴状态叠加，消耗15魔法。#e魔甲术：处定心状态下使用，减免受到的法术伤害并有几率躲避对方的法术攻击，消耗20魔法。#e壁垒：使用后受到普通物理攻击时会反击，若处于定心状态则反击伤害加倍消耗25魔法。#e遁地术：非战斗时回到门派。", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+230);		
				break;
			case 1://祝融
				FormatString.fs.FormatEx("#cffff00师父：祝融#e门派特点：法术攻击型，拥有强大的法术伤害技能。#e门派加点：推荐4法1体、3法2体或全法。#e门派技能", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+150);
				FormatString.fs.FormatEx("火流星：法术攻击对方多人，攻击人数随着技能等级增加，攻击人数=（技能等级+10）/20+1，，消耗攻击人数*15魔法。#e毒火术：攻击单人并临时降低目标防御，消耗30魔法。#e火牢：有几率控制对方，使目标无法使用普通攻击，消耗25魔法。#e炎爆术：法术攻击对方单人，消耗30魔法。#e火甲术：被物理攻击时，对方受到反震伤害，消耗25魔法。#e火灵诀：临时增加法术暴击率和封系法术抗性，消耗40魔法。#e遁地术：非战斗时回到门派", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+230);		
				break;
			case 2://鬼谷子
				FormatString.fs.FormatEx("#cffff00师父：鬼谷子#e门派特点：辅助型，拥有强大的封印技能。#e门派加点：推荐3体2速或2体3速。#e门派技能", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+150);
				FormatString.fs.FormatEx("飞钳术：有几率控制对方，使对方无法使用普通攻击和法术，消耗20魔法。#e凝神诀：增加飞钳术成功率消耗20魔法。#e鬼谷刀法：连续攻击目标两次，要求当前气血70%以上，消耗25魔法。#e散势法：降低对方士气，消耗20魔法。#e清心咒：解除已方队员封类状态，消耗20魔法。#e鬼符：对中了飞钳术的敌方目标造成固定伤害，并降低法术防御，消耗15魔法。#e遁地术：非战斗时回到门派。", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+230);		
				break;
			}
		}else if(ip1==2){//仙族
			switch(ip2){
			case 0://姜太公
				FormatString.fs.FormatEx("#cffff00师父：姜太公#e门派特点：法术型，拥有强大的法术伤害技能。#e门派加点：推荐4法1耐、3法1体1耐或全法。#e门派技能", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+150);
				FormatString.fs.FormatEx("呼风：法术攻击对方多人，攻击人数随技能等级增加，攻击人数为技能等级/15+2，消耗攻击人数*15魔法。#e唤雨：攻击对方全体气血和魔法，消耗30魔法。#e天雷封魔：法术攻击对方单人，消耗30魔法。#e仙甲术：临时增加自已防御，消耗25魔法。#e天神助威：提高已方士气，消耗20魔法。#e灵智术：临时增加我方单体灵力，消耗25魔法。#e遁地术：非战斗时回到门派。", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+230);		
				break;
			case 1://风后
				FormatString.fs.FormatEx("#cffff00师父：风后#e门派特点：辅助攻击型，拥有加血技能与固伤技能。#e门派加点：2体2耐1速、3体1耐1速或3体2耐。#e门派技能", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+150);
				FormatString.fs.FormatEx("天阵：提高已方全体物理和法术攻击，使用后休息2回合，消耗50魔法。#e地阵：提高已方全体物理和法术防御，使用后休息2回合，消耗50魔法。#e五行击：固定伤害攻击随机1一5个目标，消耗40魔法。#e五行甲：临时提高目标法术攻击和防御，并持续恢复气血若干回合，消耗25魔法。#e孤虚法：降低对方士气并增加已方士气，消耗20魔法。#e归元法：解除五行甲效果并立即回复目标五行甲剩余治疗效果的气血，消耗20魔法。#e遁地术：非战斗时回到门派。", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+230);		
				break;
			case 2://九天玄女
				FormatString.fs.FormatEx("#cffff00师父：九天玄女#e门派特点：辅助攻击型，拥有封印、恢复和攻击技能。#e门派加点：推荐2体1耐2速或2体2耐1速。#e门派技能", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+150);
				FormatString.fs.FormatEx("穿云箭：加入灵气的箭，伤害受自身灵和攻击的影响，被攻击者降低速度，消耗15魔法。#e定天弓：提高穿云箭伤害，使穿云箭有几率击晕目标，使目标无法进行任何操作。消耗15魔法。#e驱魔符：驱除对方单人状态，并造成一定的伤害，消耗20魔法。#e天地同寿：救活一个队友。#e灵动九天：临时增加己方单体灵力，并持续恢复其魔法，消耗20魔法。#e仙绳缚：有几率束缚目标，使其无法使用技能消耗20魔法。#e遁地术：非战斗时回到门派。", 500, 18, 1, 0xFF000000, 20); FormatString.fs.Draw(iX+240, iY+230);		
				break;
			}
		}
	}
	
	/**
	 * Paints a numbered list of sixteen daily activities, using the same 30 and 23 pixel line
	 * steps as Draw_1.
	 */
	public void Draw_3(int offy){
		int px,py;
		px=iX+485;py=offy+60;
		M3DFast.xm3f.DrawText_2(px, py, "~~~ 日常活动 ~~~", 0xFFFFC800, 25, 101, 1f, 1f, 0, -2, -2, 3, 0xFF000000);
		py+=30;
		M3DFast.xm3f.DrawText_2(px, py, "1.师门任务", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "2.强盗任务", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "3.师徒任务", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "4.为民除害", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "5.帮派-朱雀任务", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "6.帮派-青龙任务", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "7.帮派-玄武任务", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "8.商鞅-护法任务", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "9.商鞅-执法任务", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "10.押镖任务", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "11.手艺任务", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "12.周末比武", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "13.准点山贼", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "14.智者答题", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "15.世界抢答", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
		py+=23;
		M3DFast.xm3f.DrawText_2(px, py, "16.副本", 0xFF000000, 20, 101, 1f, 1f, 0, -2, -2, 0, 0xFF000000);
	}
	  
	@Override  
	public void Draw() {
		DrawMode.ui3_BaseFrame2(iX, iY, "帮", "助"); 
		btn_close.Draw(); 
		for(int i=0;i<7;i++){
			if(iPoint==i){
				btn_help[i].bMouseIn = true; 
				btn_help[i].bMouseDown = true;
				
				GmPlay.xani_ui3.DrawAnimaEx(iX+40, iY+30+i*50+10, "选中背景", 0, 101, 0.9f,0.71f, 0, 0, 0);
			}
			btn_help[i].Draw();
		}
			
		GmPlay.xani_ui3.DrawAnima(iX+190, iY+0, "大框分割线", 0);
		
		// Since iPoint never holds 5 or 6, these five cases cover every stored value. Topic 4
		// draws the shared sTitle, then wraps sDetail to a width of 500.
		switch(iPoint){
		case 0://游戏介绍
			Draw_0(iY);
			break;
		case 1://新手玩法
			Draw_1(iY);
			break;
		case 2://门派介绍
			Draw_2(iY);
			break;
		case 3://日常活动
			Draw_3(iY);
			break;
		case 4:
			// Topic 4 only: sTitle is drawn at the same centred heading position as the other
			// topics, using the yellow heading style.
			M3DFast.xm3f.DrawText_2(iX+485, iY+60, sTitle, 0xFFFFC800, 25, 101, 1f, 1f, 0, -2, -2, 3, 0xFF000000);
			FormatString.fs.FormatEx(sDetail, 500, 20, 1, 0xFF000000, 25);FormatString.fs.Draw(iX+240, iY+100);
			break;
		}
	}
 
	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		boolean ism = false;
		
		// The selectors respond only while the school page is showing. Their positions come from
		// the preceding Draw_2 call.
		if(iPoint==2){
			for(int i=0;i<3;i++){
				if(btn_rmx[i].ProcTouch(msg, x, y)){
					// The selection changes only when bCheck reports a completed press, but any
					// touch the button handles is consumed. Changing the race leaves ip2 alone, so
					// the same school column stays selected under the new race.
					if(btn_rmx[i].bCheck()){ip1=i;}
					return true;
				}else if(btn_mp[i].ProcTouch(msg, x, y)){
					if(btn_mp[i].bCheck()){ip2=i;}
					return true;
				}
			}
		}
		
		for(int i=0;i<7;i++){
			if(btn_help[i].ProcTouch(msg, x, y)){
				if(btn_help[i].bCheck()){
					// Topics 5 and 6 open separate windows and do not change iPoint, so the right
					// pane keeps its current content.
					if(i==5)Send_NoviceAsk.Open();
					else if(i==6){
						NoviceQuestionList.Open();
					}else{
						// The server event is sent only when switching into topic 4 from another
						// topic, so tapping topic 4 again while it is shown sends nothing.
						if(i==4&&iPoint!=i)
							GmProtocol.pt.s_SeverEvent(2, 10, 0, 0, 0);
						iPoint = i;
					} 
				}
				return true;
			}
		}

		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()){
				// A completed press on close pops one entry from the shared XStat state stack. Any
				// touch on the button is consumed.
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		return ism;
	}
}
