/*
 * A guild panel with six tabs: guild info, members, buildings, skills, other functions and join
 * applications. The constructor lays out the buttons and asks the server for base info. Each later
 * server reply goes through getgovdata, which fills the fields for the tab it belongs to. Draw
 * renders the frame, the tab column and the selected tab's Draw_N. ProcTouch switches tabs,
 * requests each tab's data the first time that tab is opened, pages the member list and sends
 * guild commands, and the player's job in MyGov.mg.iJob decides which controls appear.
 */
package melvitra.mgm.gameing.gov;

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
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.chat.privatechat.PrivateChat;

//帮派面板
public class GovFrame extends BaseClass{
	
	//基本属性部分=======================================================================
	M3DFast renderer;
	XAnima pani;
	/**
	 * Static so ReloadMember can re-request the current page without an instance; set both by the
	 * paging buttons and by the server's member-list reply.
	 */
	static int iPagePoint;			//当前页数
	int iX,iY,iW,iH;
	
	//资料部分
	int iLev;			//帮派等级
	int iMoney;         //帮派资金
	int iMaxMoney;		//帮派资金上限
	int iExp;           //帮派繁荣度
	int iMaxExp;		//帮派繁荣度
	/**
	 * Guild action points; the player's own contribution is the separate MyGov.mg.iTick shown in
	 * Draw_0.
	 */
	int iTick;          //帮派行动力
	int iMaxTick;		//帮派行动力上限
	int iAllMemberCount; //帮派成员总人数
	int iMaxMemberCount; //帮派成员上限
	int iUpgradExp;		//升级帮派需要的繁荣值
	
	/**
	 * Index 0..7 into sBuilding and govbuilding; Draw_2 and ProcTouch compare it with the row
	 * index to show "建造中" instead of a build button.
	 */
	int iBuildingId; //建造中的建筑
	int iBExp;
	int iBMaxExp;
	
	int iResearchId;  //研究中的科技
	int iRExp;
	int iRMaxExp;
	/**
	 * Cycles 0→1→2→0 through btn_mtlev; Draw_0 and Draw_4 only label these three values.
	 */
	int iRMtLev;	//帮派设施维护级别
	
	XButton btn_close;
	XButton[] btn_base; //基本属性
	/**
	 * Marks tabs whose data has already been requested, so reopening a tab keeps the last reply
	 * instead of asking again.
	 */
	boolean[] bBaseInited;
	
	/**
	 * iBasePoint is the selected tab, one of the constants below; iBaseCount is how many tab
	 * buttons are drawn and tested, and 5 drops the last one, APPLYLIST.
	 */
	int iBasePoint;
	int iBaseCount;
	static final int BASEINFO = 0;	//帮派信息
	static final int MEMBERINFO = 1;//帮派成员
	static final int BUILDING = 2; //帮派建筑
	static final int MAGIC = 3;	//帮派技能
	static final int OTHER = 4;	//其他功能
	static final int APPLYLIST = 5;	//申请列表
	
	//申请列表
	int iApplyCount;
	/**
	 * Each slot's iRid is the applicant id while pending, then -1 after agreeing or -2 after
	 * refusing on this client.
	 */
	_APPLYLIST[] applylist;
	XButton[] btn_agree;			//同意按纽
	XButton[] btn_refuse;			//拒绝按纽
	
	//帮派成员
	int iMemberCount;	//当前页总人数
	_GOVMEMBER[] govmember;
	
	//帮派建筑
	_GOVBUILDING[] govbuilding;
	XButton[] btn_build;			//建造按纽
	
	//帮派技能
	_GOVSKILL[] govskill;			
	XButton[] btn_skill;			//研究按纽
	
	//帮派其它信息
	int iTotalLine;					//总信息条数
	/**
	 * Sent by the server and used as the divisor when Draw_1 computes iPageCount.
	 */
	int iLineEachPage;
	int iPageCount;					//总页数
	XButton btn_left;
	XButton btn_right;
	XButton btn_leavegov;
	XButton btn_mtlev;
	XButton btn_upgrade;
	XButton btn_swap;			//帮主转让
	XButton btn_message;		//群发
	XButton btn_watch;			//查看信息
	/**
	 * Selected member row on the current page, -1 for none.
	 */
	int iMemberPoint;
	

	
	/**
	 * Centres a 600x400 window on screen; for example a screen width of 800 gives
	 * iX=(800-600)/2=100.
	 */
	public GovFrame(XAnima ani){
		int i;
		
		pani = ani;
		renderer = ani.pm3f;
		
		iW = 600;
		iH = 400;
		
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;

		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		// Close button sits in the top-right corner: x = iX+600-65.
		btn_close.Move(iX+iW-60-5,iY,60,60);
		
		btn_base = new XButton[6];
		bBaseInited = new boolean[6];
		// Tab buttons stack down the left side, 50 pixels apart from iY+80.
		for(i=0;i<6;i++){
			btn_base[i] = new XButton(GmPlay.xani_ui);
			btn_base[i].InitButton("统一中按钮4");
			btn_base[i].Move(iX+10,iY+80+i*50,130,40);
			bBaseInited[i] = false;
		}
		
		btn_base[BASEINFO].sName = "基本属性";
		btn_base[MEMBERINFO].sName = "帮派成员";
		btn_base[BUILDING].sName = "帮派建筑";
		btn_base[MAGIC].sName = "帮派技能";
		btn_base[OTHER].sName = "其他功能";
		btn_base[APPLYLIST].sName = "申请列表";
		
		//默认先取属性页面
		iBasePoint = BASEINFO;
		bBaseInited[BASEINFO] = true;
		// Fields stay at their defaults and draw as zeros until this reply arrives.
		GmProtocol.pt.s_GetBaseGovData(BASEINFO, 0);
		
		//判断权限
		if( (MyGov.mg.iJob == 0) || (MyGov.mg.iJob == 1) ||
			(MyGov.mg.iJob == 2) || (MyGov.mg.iJob == 3) || (MyGov.mg.iJob == 4) ){
			// Jobs 0..4 also get the application-list tab.
			iBaseCount = 6;
		}
		else{
			iBaseCount = 5;
		}
		
		iApplyCount = 0;
		// Fixed pools of ten; getgovdata clamps incoming counts to these lengths.
		applylist = new _APPLYLIST[10];
		btn_agree = new XButton[10];
		btn_refuse = new XButton[10];
		for(i=0;i<10;i++){
			applylist[i] = new _APPLYLIST();
			btn_agree[i] = new XButton(GmPlay.xani_ui);
			btn_agree[i].InitButton("统一小按钮2");
			btn_agree[i].sName = "同意";
			btn_refuse[i] = new XButton(GmPlay.xani_ui);
			btn_refuse[i].InitButton("统一小按钮2");
			btn_refuse[i].sName = "拒绝";
		}
		
		iMemberCount = 0;
		govmember = new _GOVMEMBER[10];
		govbuilding = new _GOVBUILDING[10];
		btn_build = new XButton[10];
		govskill = new _GOVSKILL[10];
		btn_skill = new XButton[10];
		for(i=0;i<10;i++){
			govmember[i] = new _GOVMEMBER();
			govbuilding[i] = new _GOVBUILDING();
			btn_build[i] = new XButton(GmPlay.xani_ui);
			btn_build[i].InitButton("统一小按钮2");
			btn_build[i].sName = "建造";
			govskill[i] = new _GOVSKILL();
			btn_skill[i] = new XButton(GmPlay.xani_ui);
			btn_skill[i].InitButton("统一小按钮2");
			btn_skill[i].sName = "研究";
		}
		
		btn_left = new XButton(GmPlay.xani_ui);
		btn_left.InitButton("统一中按钮3");
		btn_left.sName = "上一页";
		btn_right = new XButton(GmPlay.xani_ui);
		btn_right.InitButton("统一中按钮3");
		btn_right.sName = "下一页";
		
		btn_leavegov = new XButton(GmPlay.xani_ui);
		btn_leavegov.InitButton("统一中按钮4");
		btn_leavegov.sName = "离帮";
		btn_mtlev = new XButton(GmPlay.xani_ui);
		btn_mtlev.InitButton("统一中按钮4");
		btn_mtlev.sName = "离帮";
		btn_upgrade = new XButton(GmPlay.xani_ui);
		btn_upgrade.InitButton("统一中按钮4");
		btn_upgrade.sName = "升级帮派";
		btn_swap = new XButton(GmPlay.xani_ui);
		btn_swap.InitButton("统一中按钮4");
		btn_swap.sName = "帮主转让";
		btn_message = new XButton(GmPlay.xani_ui);
		btn_message.InitButton("统一中按钮4");
		btn_message.sName = "群发邮件";
		btn_watch = new XButton(GmPlay.xani_ui);
		btn_watch.InitButton("统一中按钮2");
		btn_watch.sName = "查看";
		iMemberPoint = -1;
		
		
	}
	
	/**
	 * Draws the player's job and contribution in a top strip, then shifts offy by 60 so the guild
	 * figures fill a second frame below it.
	 */
	public void Draw_0(int offx,int offy,int w,int h){
		
		//玩家自身信息
		DrawMode.Frame1_BR(offx+20,offy+20,w-40,40);
		DrawMode.Data1_BR(offx+30,offy+30,"我的职位:",sJob(MyGov.mg.iJob),100,70);
		DrawMode.Data1_BR(offx+220,offy+30,"我的帮贡:",""+MyGov.mg.iTick,100,80);
		
		offy+=60;
		DrawMode.Frame1_BR(offx+20,offy+10,w-40,h-90);
		DrawMode.Data1_BR(offx+30,offy+20,"帮派名称:",MyGov.mg.sName,100,130);
		DrawMode.Data1_BR(offx+270,offy+20,"帮派ID:",""+MyGov.mg.iRealGid,70,60);
		DrawMode.Data1_BR(offx+30,offy+20+25,"帮派等级:",""+iLev,100,60);
		DrawMode.Data1_BR(offx+220,offy+20+25,"帮派人数:",""+iAllMemberCount+"/"+iMaxMemberCount,100,80);
		DrawMode.Data1_BR(offx+30,offy+20+50,"帮派资金:",""+iMoney+"/"+ iMaxMoney,100,260);
		DrawMode.Data1_BR(offx+30,offy+20+75,"当前繁荣度:",""+iExp+"/"+iMaxExp,120,240);
		DrawMode.Data1_BR(offx+30,offy+20+100,"升级繁荣度:",""+iUpgradExp,120,240);
		DrawMode.Data1_BR(offx+30,offy+20+125,"帮派行动力:",""+iTick+"/"+iMaxTick,120,240);
		
		DrawMode.Data1_BR(offx+30,offy+20+150,"当前建造建筑:",sBuilding(iBuildingId)+"("+iBExp+"/"+iBMaxExp+")",140,220);
		DrawMode.Data1_BR(offx+30,offy+20+175,"当前研究科技:",sSkill(iResearchId)+"("+iRExp+"/"+iRMaxExp+")",140,220);
		
		// A value outside 0..2 draws no maintenance row at all.
		if(iRMtLev == 0){
			DrawMode.Data1_BR(offx+30,offy+20+200,"当前维护级别:","普通",140,220);
		}
		else if(iRMtLev == 1){
			DrawMode.Data1_BR(offx+30,offy+20+200,"当前维护级别:","中级",140,220);
		}
		else if(iRMtLev == 2){
			DrawMode.Data1_BR(offx+30,offy+20+200,"当前维护级别:","高级",140,220);
		}
	}
	
	/**
	 * Maps building ids 0..7 to names; any other id gives "未知" followed by the number.
	 */
	String sBuilding(int ibuilding){
		String s;
		
		switch(ibuilding){
		case 0:
			s = "青龙堂";
			break;
		case 1:
			s = "白虎堂";
			break;
		case 2:
			s = "朱雀堂";
			break;
		case 3:
			s = "玄武堂";
			break;
		case 4:
			s = "学院";
			break;
		case 5:
			s = "金库";
			break;
		case 6:
			s = "商会";
			break;
		case 7:
			s = "厢房";
			break;
		default:
			s = "未知"+ibuilding;
			break;
		}
		return s;
	}
	
	/**
	 * Maps skill ids 0..7 to names, with "未知" plus the number for anything else; public and static
	 * so other code can name a skill.
	 */
	public static String sSkill(int iresearch){
		String s;
		
		switch(iresearch){
		case 0:
			s = "强身术";
			break;
		case 1:
			s = "炼丹术";
			break;
		case 2:
			s = "烹饪";
			break;
		case 3:
			s = "锻造术";
			break;
		case 4:
			s = "冶金术";
			break;
		case 5:
			s = "剪裁术";
			break;
		case 6:
			s = "健体";
			break;
		case 7:
			s = "修心";
			break;
		default:
			s = "未知"+iresearch;
			break;
		}
		return s;
	}
	
	/**
	 * Named jobs are 0..5 and 10; 6..9 and all others fall to "未知" plus the number.
	 */
	public static String sJob(int ijob){
		String s;
		switch(ijob){
		case 0:	//帮主
			s = "帮主";
			break;
		case 1:	//副帮主
			s = "副帮主";
			break;
		case 2:
			s = "左护法";
			break;
		case 3:
			s = "右护法";
			break;
		case 4:
			s = "长老";
			break;
		case 5:
			s = "堂主";
			break;
		case 10:
			s = "帮众";
			break;
		default:
			s = "未知"+ijob;
			break;
		}
		return s;
	}
	
	//帮派成员信息
	public void Draw_1(int offx,int offy,int w,int h){
		int i;
		int x,y;
		
		DrawMode.Frame1_BR(offx+20,offy+20,w-40,h-40);
		
		// Always draws ten 22-pixel row backgrounds; only the first iMemberCount get a name and
		// job.
		for(i=0;i<10;i++){
			x = offx+30;
			y = offy+30+i*22;
			DrawMode.Text1_BR(x,y,w-60);
			if(i<iMemberCount){
				renderer.DrawTextEx(x+10,y+10,govmember[i].sName,0xffffffff
						,20,101,1f,1f,0,0,-2);
				renderer.DrawTextEx(x+160,y,sJob(govmember[i].iJob),0xffffffff
						,20,101,1f,1f,0,0,0);
			}
			
		}
		
		//查看按纽
		if(iMemberPoint >= 0 && iMemberPoint < iMemberCount){
			x = offx+30;
			y = offy+30+iMemberPoint*22;
			btn_watch.Move(x+300,y-10,70,40);
			btn_watch.Draw();
		}
		
		// Ceiling division: 25 lines at 10 per page give (25-1)/10+1 = 3 pages, and an empty list
		// still shows one page.
		if(iTotalLine == 0){
			iPageCount = 1;
		}
		else{
			iPageCount = (iTotalLine-1)/iLineEachPage+1;
		}
		
		// Page number is shown 1-based.
		renderer.DrawTextEx(w/2+offx,offy+h-50,(iPagePoint+1)+"/"+iPageCount,0xffffffff
				,20,101,1f,1f,0,-2,-2);
		
		btn_left.Move(w/2+offx-100-80,offy+h-70,100,40);
		btn_left.Draw();
		btn_right.Move(w/2+offx+80,offy+h-70,100,40);
		btn_right.Draw();
		
	}
	
	//帮派建筑信息
	public void Draw_2(int offx,int offy,int w,int h){
		int i;
		int x,y;
		
		DrawMode.Frame1_BR(offx+20,offy+20,w-40,h-40);
		
		// Eight building rows; each is filled only once its iBid is not -1, which getgovdata case
		// 2 sets to the row index.
		for(i=0;i<8;i++){
			x = offx+30;
			y = offy+38+i*33;
			DrawMode.Text1_BR(x,y,w-60);
			
			if(govbuilding[i].iBid != -1){
				renderer.DrawTextEx(x+10,y,sBuilding(i)+"Lv."+govbuilding[i].iLev,0xffffffff
						,20,101,1f,1f,0,0,0);
				// Progress is shown against the upgrade table entry for the current level divided
				// by 10; a table value of 500 shows "/50".
				renderer.DrawTextEx(x+220,y,govbuilding[i].iProc+"/"+MyGov.iBuildingUpgrad[govbuilding[i].iLev]/10,0xffffffff
						,20,101,1f,1f,0,-2,0);
				
				// Only jobs 0 and 1 see build controls, and ProcTouch tests the same rows under
				// the same job check.
				if ((MyGov.mg.iJob == 0) || (MyGov.mg.iJob == 1)) { //帮主副帮主
					if (iBuildingId == i) {
						renderer.DrawTextEx(x + 320, y, "建造中", 0xffffffff,
								20,
								101, 1f, 1f,
								0, 0,
								0);
					} else {
						btn_build[i].Move(x + 320, y - 5, 60, 30);
						btn_build[i].Draw();
					}
				}
			}
			
		}
		
	}
	
	//帮派技能信息
	public void Draw_3(int offx,int offy,int w,int h){
		int i;
		int x,y;
		
		DrawMode.Frame1_BR(offx+20,offy+20,w-40,h-40);
		
		for(i=0;i<8;i++){
			x = offx+30;
			y = offy+38+i*33;
			DrawMode.Text1_BR(x,y,w-60);
			
			if(govskill[i].iSid != -1){
				renderer.DrawTextEx(x+10,y,sSkill(i)+"Lv."+govskill[i].iLev,0xffffffff
						,20,101,1f,1f,0,0,0);
				// Skills read the same upgrade table as buildings, but show it without the
				// division by 10.
				renderer.DrawTextEx(x+220,y,govskill[i].iProc+"/"+MyGov.iBuildingUpgrad[govskill[i].iLev],0xffffffff
						,20,101,1f,1f,0,-2,0);
				
				if ((MyGov.mg.iJob == 0) || (MyGov.mg.iJob == 1)) { //帮主副帮主
					if (iResearchId == i) {
						renderer.DrawTextEx(x + 320, y, "研究中", 0xffffffff,
								20,
								101, 1f, 1f,
								0, 0,
								0);
					} else {
						btn_skill[i].Move(x + 320, y - 5, 60, 30);
						btn_skill[i].Draw();
					}
				}
				
			}
			
			
		}
	}
	
	//帮派其它信息
	public void Draw_4(int offx,int offy,int w,int h){
		int x,y;
		
		DrawMode.Frame1_BR(offx+20,offy+20,w-40,h-40);
		
		x = offx+30;
		y = offy+30;
		btn_leavegov.Move(x,y,130,40);
		// The same button dissolves the guild for job 0 and leaves it for everyone else; ProcTouch
		// picks the matching confirm text.
		if(MyGov.mg.iJob == 0){
			btn_leavegov.sName = "解散帮派";
		}
		else{
			btn_leavegov.sName = "离帮";
		}
		btn_leavegov.Draw();
		
		// Maintenance and upgrade buttons appear only for jobs 0 and 1.
		if(MyGov.mg.iJob <= 1){
			y += 60;
			btn_mtlev.Move(x,y,130,40);
			if(iRMtLev == 0){
				btn_mtlev.sName = "维护:普通";
			}
			else if(iRMtLev == 1){
				btn_mtlev.sName = "维护:中级";
			}
			else if(iRMtLev == 2){
				btn_mtlev.sName = "维护:高级";
			}
			btn_mtlev.Draw();
			
			y+= 60;
			btn_upgrade.Move(x,y,130,40);
			btn_upgrade.Draw();
		}
		
		if(MyGov.mg.iJob <= 4){
			y+= 60;
			btn_message.Move(x,y,130,40);
			btn_message.Draw();
		}
		
		// Second column for the transfer button; y starts 60 above the first row so the += 60
		// lands it on offy+30.
		x = offx+30+150;
		y = offy+30-60;
		if(MyGov.mg.iJob == 0){
			y+= 60;
			btn_swap.Move(x,y,130,40);
			btn_swap.Draw();
		}
		
		
		//Confirm事件处理
		if(Confirm1.end(Confirm1.CONFIRM_LEAVEGOV)){
			if(Confirm1.bConfirm){
				GmProtocol.pt.s_LeaveGov();
				MyGov.mg.iRealGid = -1;
				XStat.x_stat.PopStat(1);
			}
		}
		
		if(Confirm1.end(Confirm1.CONFIRM_UPGRADEGOV)){
			if(Confirm1.bConfirm){
				// Command codes sent through s_GovSet in this file: 0 build, 1 research, 2
				// maintenance level, 3 upgrade, 4 transfer leadership.
				GmProtocol.pt.s_GovSet(3,0);
				XStat.x_stat.PopStat(1);
			}
		}
		
		if(Confirm1.end(Confirm1.CONFIRM_SWAPGOV)){
			if(Confirm1.bConfirm){
				GmProtocol.pt.s_GovSet(4,0);
				XStat.x_stat.PopStat(1);
			}
		}
	}
	
	//申请列表处理
	public void Draw_5(int offx,int offy,int w,int h){
		int i;
		int x,y;
		DrawMode.Frame1_BR(offx+20,offy+20,w-40,h-40);
		
		// One 33-pixel row per application. A handled row shows its status text in place of the
		// two buttons.
		for(i=0;i<iApplyCount;i++){
			x = offx+30;
			y = offy+38+i*33;
			DrawMode.Text1_BR(x,y,w-60);
			renderer.DrawTextEx(x+10,y+10,applylist[i].sName,0xffffffff
					,20,101,1f,1f,0,0,-2);
			
			//处理同意和拒绝按纽
			if(applylist[i].iRid == -1){
				renderer.DrawTextEx(x+250,y,"已同意",0xffff0000
						,20,101,1f,1f,0,0,0);
			}
			else if(applylist[i].iRid == -2){
				renderer.DrawTextEx(x+250,y,"已拒绝",0xffff0000
						,20,101,1f,1f,0,0,0);
			}
			else{
				btn_agree[i].Move(x+200,y-5,60,30);
				btn_agree[i].Draw();
				btn_refuse[i].Move(x+300,y-5,60,30);
				btn_refuse[i].Draw();
			}
			
		}
	}
	
	
	@Override
	public void Draw(){
		int i;
		
		DrawMode.Frame3_BK(iX,iY,iW,iH,"帮派属性");
		btn_close.Draw();
		
		//小页Button
		for(i=0;i<iBaseCount;i++){
			if(iBasePoint == i){
				btn_base[i].bMouseDown = true;
				btn_base[i].bMouseIn = true;
			}
			btn_base[i].Draw();
		}
		
		// The content area starts 150 pixels right of and 65 below the window corner; ProcTouch
		// repeats these offsets for its member-row hit test.
		DrawMode.Frame2_MD(iX+150,iY+65,iW-160,iH-75);
		
		switch(iBasePoint){
		case BASEINFO:
			Draw_0(iX+150,iY+65,iW-160,iH-75);
			break;
		case MEMBERINFO:
			Draw_1(iX+150,iY+65,iW-160,iH-75);
			break;
		case BUILDING:
			Draw_2(iX+150,iY+65,iW-160,iH-75);
			break;
		case MAGIC:
			Draw_3(iX+150,iY+65,iW-160,iH-75);
			break;
		case OTHER:
			Draw_4(iX+150,iY+65,iW-160,iH-75);
			break;
		case APPLYLIST:
			Draw_5(iX+150,iY+65,iW-160,iH-75);
			break;
		}
		
		
	}
	
	//重新读取帮派成员列表
	public static void ReloadMember(){
		GmProtocol.pt.s_GetBaseGovData(MEMBERINFO,iPagePoint);
	}
	
	
	@Override
	public boolean ProcTouch(int msg,int x,int y){
		int i;
		int xx,yy;
		
		if(btn_close.ProcTouch(msg, x, y) == false){
			
			for(i=0;i<iBaseCount;i++){
				if(btn_base[i].ProcTouch(msg, x, y)){
					if(btn_base[i].bCheck()){
						switch(i){
						case BASEINFO:
							break;
						case MEMBERINFO:
						case BUILDING:
						case MAGIC:
							// Each of these tabs requests its data only on the first open.
							if(bBaseInited[i] == false){
								bBaseInited[i] = true;
								GmProtocol.pt.s_GetBaseGovData(i, 0);
							}
							break;
						case OTHER:
							break;
						case APPLYLIST:
							if(bBaseInited[i] == false){
								bBaseInited[i] = true;
								GmProtocol.pt.s_GetBaseGovData(i, 0);
							}
							break;
						}
						iBasePoint = i;
					}
				}
			}
			
			if(iBasePoint == MEMBERINFO){
				int iJob;
				iJob = MyGov.mg.iJob;
				
				// Uses the same row geometry as Draw_1, 220 wide and 22 high, and selects on any
				// message type; rows past iMemberCount are ignored.
				for(i=0;i<10;i++){
					xx = iX+150+30;
					yy = iY+65+30+i*22;
					if(XDefine.bInRect(x, y, xx, yy, 220,22)){
						if(i<iMemberCount){
							iMemberPoint = i;
						}
					}
				}
				
				if(iMemberPoint >= 0 && iMemberPoint < iMemberCount){
					if(btn_watch.ProcTouch(msg, x, y) == true){
						 if(btn_watch.bCheck() == true){
							 // Requests data type 6 for the selected member's id and pushes state
							 // 4005.
							 GmProtocol.pt.s_GetBaseGovData(6,govmember[iMemberPoint].iRid);
							 XStat.x_stat.PushStat(4005);
						 }
						 return true;
					}
				}
				
				
				if(btn_left.ProcTouch(msg, x, y) == true){
					if(btn_left.bCheck() == true){
						// Left stops at page 0 and right at iPageCount-1, the value Draw_1 last
						// computed. The local page changes at once, and the reply then overwrites
						// it with the page the server returns.
						if(iPagePoint > 0){
							iPagePoint--;
							GmProtocol.pt.s_GetBaseGovData(MEMBERINFO,iPagePoint);
						}
					}
				}
				
				if(btn_right.ProcTouch(msg, x, y) == true){
					if(btn_right.bCheck() == true){
						if(iPagePoint < (iPageCount-1)){
							iPagePoint++;
							GmProtocol.pt.s_GetBaseGovData(MEMBERINFO, iPagePoint);
						}
					}
				}
				
			}
			
			if(iBasePoint == BUILDING){
				if( (MyGov.mg.iJob == 0) || (MyGov.mg.iJob == 1) ){
					for(i=0;i<8;i++){
						if(i != iBuildingId){
							if(btn_build[i].ProcTouch(msg, x, y) == true){
								if(btn_build[i].bCheck() == true){
									// Set before the server answers so Draw_2 shows "建造中" for this
									// row on the next frame.
									iBuildingId = i;
									GmProtocol.pt.s_GovSet(0,i);
								}
								return true;
							}
						}
					}
				}
			}
			
			if(iBasePoint == MAGIC){
				if( (MyGov.mg.iJob == 0) || (MyGov.mg.iJob == 1) ){
					for(i=0;i<8;i++){
						if(i != iResearchId){
							if(btn_skill[i].ProcTouch(msg, x, y) == true){
								if(btn_skill[i].bCheck() == true){
									iResearchId = i;
									GmProtocol.pt.s_GovSet(1,i);
								}
								return true;
							}
						}
					}
				}
			}
			
			if(iBasePoint == OTHER){
				
				if(btn_leavegov.ProcTouch(msg, x, y) == true){
					if(btn_leavegov.bCheck() == true){
						
						if(MyGov.mg.iJob == 0){
							Confirm1.start(Confirm1.CONFIRM_LEAVEGOV,"是否确认解散帮派？");
						}
						else{
							Confirm1.start(Confirm1.CONFIRM_LEAVEGOV,"是否确认离帮？");
						}
						
						
					}
					return true;
				}
				
				// Opens a chat addressed with the guild name and posts a notice; this touch is not
				// consumed, so the buttons below are still tested.
				if(MyGov.mg.iJob <= 4){
					if(btn_message.ProcTouch(msg,x,y) == true){
						if(btn_message.bCheck() == true){
							PrivateChat.OpenChat(0, 10000, MyGov.mg.sName);
							EasyMessage.easymsg.AddMessage("发送收取5万现金");
						}
					}
				}
				
				if(MyGov.mg.iJob <= 1){
					if(btn_mtlev.ProcTouch(msg, x, y) == true){
						if(btn_mtlev.bCheck() == true){
							// Cycles 0→1→2→0 and sends the new level.
							if(iRMtLev < 2){
								iRMtLev++;
							}
							else{
								iRMtLev = 0;
							}
							GmProtocol.pt.s_GovSet(2,iRMtLev);
						}
						return true;
					}
					
					if(btn_upgrade.ProcTouch(msg, x, y) == true){
						if(btn_upgrade.bCheck() == true){
							// For iLev=2 the text asks for two buildings at level 30, funds of
							// 3*80*15/10 = 360万 and iUpgradExp, and states a cost of 240万.
							Confirm1.start(Confirm1.CONFIRM_UPGRADEGOV,"帮派"+iLev+"级升"+(iLev+1)+"级，"
									 +"要求2个建筑达到"+(iLev+1)*10+"级、帮派资金达到"+(iLev+1)*80*15/10+"万、繁荣度达到"+iUpgradExp
									 +"#e升级成功消耗"+(iLev+1)*80+"万帮派资金#e是否确定升级帮派？");
						}
					}
					
					// Nested inside the job <= 1 block, so only job 0 reaches it.
					if(MyGov.mg.iJob == 0){
						if(btn_swap.ProcTouch(msg, x, y) == true){
							if(btn_swap.bCheck() == true){
								Confirm1.start(Confirm1.CONFIRM_SWAPGOV,"是否确定将帮派转让给副帮主？");
							}
						}
					}
					
				}
				
			}
			
			
			if(iBasePoint == APPLYLIST){
				for(i=0;i<iApplyCount;i++){
					// Only pending rows react; replacing iRid with -1 or -2 stops a second answer
					// and switches Draw_5 to the status text.
					if(applylist[i].iRid >= 0){ //未处理
						if(btn_agree[i].ProcTouch(msg, x, y) == true){
							if(btn_agree[i].bCheck() == true){
								//发送同意协议
								GmProtocol.pt.s_OperateGovMember(applylist[i].iRid, 0, 0);
								applylist[i].iRid = -1;
							}
							return true;
						}
						if(btn_refuse[i].ProcTouch(msg, x, y) == true){
							if(btn_refuse[i].bCheck() == true){
								//发送拒绝协议
								GmProtocol.pt.s_OperateGovMember(applylist[i].iRid, 1, 0);
								applylist[i].iRid = -2;
							}
							return true;
						}
					}
				}
			}
			
			// Nothing in the panel used this touch.
			return false;
		}
		else{
			// The state is popped only on a completed click; any press on the close button is
			// still consumed.
			if(btn_close.bCheck() == true){
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		
	}
	
	//处理帮派信息返回 
	public void getgovdata(PackageTools packetBuffer){
		int dtype;
		int i;
		
		dtype = packetBuffer.GetNextByte();
		switch(dtype){
		case 0:	//基本信息
			iLev = packetBuffer.GetNextByte();
			iMoney = packetBuffer.GetNextInt();
			iMaxMoney = packetBuffer.GetNextInt();
			iExp = packetBuffer.GetNextInt();
			iMaxExp = packetBuffer.GetNextInt();
			iTick = packetBuffer.GetNextInt();
			iMaxTick = packetBuffer.GetNextInt();
			iAllMemberCount = packetBuffer.GetNextInt();
			iMaxMemberCount = packetBuffer.GetNextInt();
			iUpgradExp = packetBuffer.GetNextInt();
			
			// Building and research ids are single bytes between int fields.
			iBuildingId = packetBuffer.GetNextByte();
			iBExp = packetBuffer.GetNextInt();
			iBMaxExp = packetBuffer.GetNextInt();
			
			iResearchId = packetBuffer.GetNextByte();
			iRExp = packetBuffer.GetNextInt();
			iRMaxExp = packetBuffer.GetNextInt();
			iRMtLev = packetBuffer.GetNextInt();
			break;
		case 1:	//成员列表
			iTotalLine = packetBuffer.GetNextInt();
			iLineEachPage = packetBuffer.GetNextByte();
			iPagePoint = packetBuffer.GetNextByte();
			iMemberCount = packetBuffer.GetNextByte();
			// Clamping to 0..10 keeps the loop inside the pools; entries sent beyond ten are left
			// unread in the buffer.
			if(iMemberCount < 0){
				iMemberCount = 0;
			}
			if(iMemberCount > govmember.length){
				iMemberCount = govmember.length;
			}
			for(i=0;i<iMemberCount;i++){
				govmember[i].iRid = packetBuffer.GetNextInt();
				govmember[i].iJob = packetBuffer.GetNextInt();
				govmember[i].sName = packetBuffer.GetNextString();
			}
			break;
		case 2:	//建筑
			// Exactly eight entries are read, and setting iBid to the slot index makes each row
			// visible in Draw_2.
			for(i=0;i<8;i++){
					govbuilding[i].iBid = i;
					govbuilding[i].iLev = packetBuffer.GetNextInt();
					govbuilding[i].iProc = packetBuffer.GetNextInt();
			}
			break;
		case 3:	//技能
			for(i=0;i<8;i++){
					govskill[i].iSid = i;
					govskill[i].iLev = packetBuffer.GetNextInt();
					govskill[i].iProc = packetBuffer.GetNextInt();
			}
			break;
		case 5:	//申请列表
			// A new reply overwrites local -1/-2 statuses with server ids, so every listed
			// application becomes pending again.
			iApplyCount = packetBuffer.GetNextByte();
			if(iApplyCount < 0){
				iApplyCount = 0;
			}
			if(iApplyCount > applylist.length){
				iApplyCount = applylist.length;
			}
			for(i=0;i<iApplyCount;i++){
				applylist[i].iRid = packetBuffer.GetNextInt();
				applylist[i].sName = packetBuffer.GetNextString();
			}
			break;
		}
		
	}
}
