/*
 * Runs the client side of a turn-based battle, holding a grid of FightMember slots indexed by
 * position (position / 10 is the row, position % 10 the column; rows 0 and 2 are role rows, 1 and
 * 3 pet rows, column 5 is a side's base). InitFight fills the grid from a server packet and
 * InitPos lays it out on screen. Each frame Draw renders the scene and advances the iFightStat
 * state machine, while ProcTouch turns taps into a command in iCmd that FinishRoleOperate and
 * FinishPetOperate send to the server. getfightdata loads a round's script of FightData records,
 * which ProcFightData replays by timestamp. When bSwap is set, rows 0–1 and 2–3 are exchanged and
 * SwapPos mirrors every position read from or written to the server, so the local team is always
 * handled as rows 0–1.
 */
package melvitra.mgm.gameing.fight;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.TouchManager;
import engine.control.XButton;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.chat.privatechat.FriendList;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.pet.Pets;

import map.DrawBuffer;

public class XFight{

	public static int FIGHTWITH_DARK=1,FIGHTWITH_USER=2,
		FIGHTWITH_NPC=3,FIGHTWITH_SPECIAL=4;

	public boolean bFightFinished;
	public int iFightType;
	int iMyPos,iMyTeam;

	
	/**
	 * Action codes sent as iCmd[0]; iCmd[1] carries a skill, goods or pet id and iCmd[2] a target
	 * position.
	 */
	int FIGHTACTION_NORMAL=0,FIGHTACTION_DEFENCE=1,
		FIGHTACTION_ESCAPE=2,FIGHTACTION_CATCH=3,
		FIGHTACTION_CALLBB=4,FIGHTACTION_CALLBACKBB=5,
		FIGHTACTION_MAGIC=6,FIGHTACTION_USEGOODS=7,
		FIGHTACTION_PROTECT=8,FIGHTACTION_SPECIAL=9;
	int iCmd[]=new int[10];
	/**
	 * Last role and pet commands, kept unswapped so auto-fight can resend them in Draw state 0 and
	 * 10.
	 */
	int iLastRoleCmd[]=new int[10],iLastPetCmd[]=new int[10];

	/**
	 * Goods picked in the role (1) and pet (2) goods menus; the Finish methods check their iGid
	 * before sending a use-goods command.
	 */
	Goods lastusegoods1,lastusegoods2;
	/**
	 * The FightMember whose iPos equals iMyPos, found by InitPos; stays null when no slot matches,
	 * for example when iMyPos is 100 or more.
	 */
	public FightMember myfat;
	
	public static boolean bFighting;
	/**
	 * Battle state: 0–6 role menus, 10–15 pet menus, 100 waiting for the server, 200 replaying
	 * fight data, 300 closing the screen.
	 */
	public int iFightStat;
	public static XFight ft;

	/**
	 * Capacity of fds; getfightdata stops reading records once this many are stored.
	 */
	int MAXFIGHTDATA=1024;
	FightData fds[];
	/**
	 * iFDCount records loaded, iFDPoint the next one to start, iDelay frames spent in the current
	 * delay record, iWaited frames spent on the command countdown.
	 */
	int iFDCount,iFDPoint,iDelay,iWaited;
	
	/**
	 * Per side: iShiQi is the value drawn in the top bar, iZhen the formation index used by
	 * InitPos; index 0 is the local side once SwapShiQi and SwapZhen have run.
	 */
	int iShiQi[]=new int[2],iZhen[]=new int[2],iRound;
	boolean bShowHpDetail=false;
	int frameTick = 0;
	M3DFast renderer = M3DFast.xm3f;
	XFight(){
		// Four rows of MAXTEAMOLE members; slots are reused between fights and reset with Clear in
		// InitFight.
		fat=new FightMember[4][GmMe.MAXTEAMOLE];
		for(int i=0;i<4;i++)for(int j=0;j<GmMe.MAXTEAMOLE;j++)fat[i][j]=new FightMember();
		aa_select=GmPlay.xani_ui.InitAnimaWithName("选择目标",null);
		fat_base=new FightMember[2];
		fat_base[0]=new FightMember();fat_base[1]=new FightMember();
		// Base members use column 5 so getfm can return them for positions 5 and 25.
		fat_base[0].iPos=5;fat_base[0].sFaceTo="_左";
		fat_base[1].iPos=25;fat_base[1].sFaceTo="_右";
		
		// Ten slots but only indices 0–8 are placed in this loop; slot 9 uses a different UI set
		// and is created below.
		btn_operate=new XButton[10];
		for(int i=0;i<9;i++){
			btn_operate[i]=new XButton(GmPlay.xani_ui);
			btn_operate[i].Move(GmConfig.SCRW-170-40+(i%2)*85,
								GmConfig.SCRH/3+(i/2)*50,
								80,50);
		}
		btn_operate[0].InitButton("战斗_法术");
		btn_operate[1].InitButton("战斗_道具");
		btn_operate[2].InitButton("战斗_保护");
		btn_operate[3].InitButton("战斗_防御");
		btn_operate[7].InitButton("战斗_逃跑");
		btn_operate[4].InitButton("战斗_召唤");
		btn_operate[8].InitButton("战斗_捕捉");
		btn_operate[5].InitButton("战斗_召还");
		btn_operate[6].InitButton("自动按钮");
		btn_operate[9]=new XButton(GmPlay.xani_ui4);
		btn_operate[9].InitButton("战斗_特技");
		
		btn_petoperate=new XButton[7];
		for(int i=0;i<7;i++){
			btn_petoperate[i]=new XButton(GmPlay.xani_ui);
			btn_petoperate[i].Move(GmConfig.SCRW/2+(i%2)*85,
								GmConfig.SCRH/3+(i/2)*50,
								80,50);
		}
		btn_petoperate[0].InitButton("战斗_法术");
		btn_petoperate[1].InitButton("战斗_道具");
		btn_petoperate[2].InitButton("战斗_保护");
		btn_petoperate[3].InitButton("战斗_防御");
		btn_petoperate[4].InitButton("战斗_逃跑");
		btn_petoperate[5].InitButton("自动按钮");
		
		btn_cancel=new XButton(GmPlay.xani_ui);
		btn_cancel.InitButton("自动倒计时");btn_cancel.sName="取消";
		// moveButtons overrides the grid layout above and is also called each frame from Draw, so
		// the positions set there are the ones shown.
		moveButtons();
		
		fds=new FightData[MAXFIGHTDATA];
		for(int i=0;i<MAXFIGHTDATA;i++)fds[i]=new FightData();
		
		btn_selectpet=new XButton[8];
		for(int i=0;i<8;i++){
			btn_selectpet[i]=new XButton(GmPlay.xani_ui);
			btn_selectpet[i].InitButton("大按钮4");
		}
		btn_back=new XButton(GmPlay.xani_ui);
		btn_back.InitButton("大按钮2");
		btn_back.sName="返回";
		// Scales the unit tables in place: base rows and columns by 80 design pixels, formation x
		// by 80 and y by 25, so a zhenpos entry of -1 shifts a member 25 units up.
		for(int i=0;i<2;i++)for(int j=0;j<5;j++){
			basepos[i][j][0]*=80;
			basepos[i][j][1]*=80;
		}
		for(int i=0;i<12;i++)for(int j=0;j<5;j++){
			zhenpos[i][j][0]*=80;
			zhenpos[i][j][1]*=25;
		}
		
		// Until a command is chosen, auto-fight resends a normal attack with target -1.
		iLastRoleCmd[0]=FIGHTACTION_NORMAL;
		iLastRoleCmd[1]=0;
		iLastRoleCmd[2]=-1;
		
		iLastPetCmd[0]=FIGHTACTION_NORMAL;
		iLastPetCmd[1]=0;
		iLastPetCmd[2]=-1;
		
		btn_leavewatch=new XButton(GmPlay.xani_ui);
		btn_leavewatch.InitButton("自动倒计时");btn_leavewatch.sName="离开";
		
		// Ten slots for member-update packets that arrive before the replay reaches the matching
		// type-22 record.
		updateBuffers=new _UPDATEBUFFER[10];
		for(int i=0;i<10;i++)updateBuffers[i]=new _UPDATEBUFFER();
	}

	void moveButtons(){
		
		// Lays out role actions in a bottom row, summon, recall and catch in a right column, and
		// the auto button in the corner; pet actions reuse the same places, and the cancel button
		// shares the corner slot.
		btn_operate[0].Move(GmConfig.SCRW-83-325,GmConfig.SCRH-70,60,60);
		btn_operate[1].Move(GmConfig.SCRW-83-260,GmConfig.SCRH-70,60,60);
		btn_operate[2].Move(GmConfig.SCRW-83-195,GmConfig.SCRH-70,60,60);
		btn_operate[3].Move(GmConfig.SCRW-83-130,GmConfig.SCRH-70,60,60);
		btn_operate[7].Move(GmConfig.SCRW-83-65,GmConfig.SCRH-70,60,60);
		btn_operate[6].Move(GmConfig.SCRW-83,GmConfig.SCRH-83,83,83);
		btn_operate[5].Move(GmConfig.SCRW-70,GmConfig.SCRH-83-65,60,60);
		btn_operate[4].Move(GmConfig.SCRW-70,GmConfig.SCRH-83-130,60,60);
		btn_operate[8].Move(GmConfig.SCRW-70,GmConfig.SCRH-83-195,60,60);
		btn_operate[9].Move(GmConfig.SCRW-80-60,GmConfig.SCRH-80-60,60,60);
		
		btn_petoperate[0].Move(GmConfig.SCRW-83-325,GmConfig.SCRH-70,60,60);
		btn_petoperate[1].Move(GmConfig.SCRW-83-260,GmConfig.SCRH-70,60,60);
		btn_petoperate[2].Move(GmConfig.SCRW-83-195,GmConfig.SCRH-70,60,60);
		btn_petoperate[3].Move(GmConfig.SCRW-83-130,GmConfig.SCRH-70,60,60);
		btn_petoperate[4].Move(GmConfig.SCRW-83-65,GmConfig.SCRH-70,60,60);
		btn_petoperate[5].Move(GmConfig.SCRW-83,GmConfig.SCRH-83,83,83);
		
		btn_cancel.Move(GmConfig.SCRW-83,GmConfig.SCRH-83,83,83);
	}

	void InitPos(){
		myfat=null;
		// Runs after InitFight has cleared and filled the rows, so the swap moves the local team,
		// including its data, into rows 0–1.
		if(bSwap){//crossing two team
			for(int i=0;i<2;i++)for(int k=0;k<GmMe.MAXTEAMOLE;k++){
				FightMember tmp=fat[i][k];
				fat[i][k]=fat[i+2][k];
				fat[i+2][k]=tmp;
			}
		}
		// Anchor points in an 800×480 design space: (630,360) for rows 0–1 and (170,200) for rows
		// 2–3, scaled to the real screen below.
		int offx1=630,offy1=360,offx2=170,offy2=200,tx,ty;
		float f,l;
		fat_base[0].iX=GmConfig.SCRW*offx1/800;
		fat_base[0].iY=GmConfig.SCRH*offy1/480;
		fat_base[1].iX=GmConfig.SCRW*offx2/800;
		fat_base[1].iY=GmConfig.SCRH*offy2/480;
		fat_base[0].FaceTo(true);
		fat_base[1].FaceTo(true);

		// Each member's offset (base slot plus formation shift) is turned into an angle and
		// length, rotated by 125 degrees for the near side or -55 degrees for the far side (180
		// degrees apart, so the two sides mirror), and stretched 1.2 in x and 0.7 in y for the
		// slanted view.
		for(int i=0;i<4;i++)for(int k=0;k<GmMe.MAXTEAMOLE;k++){
			// The formation row is i%2 + iZhen[side]*2, so formation 2 uses zhenpos[4] for roles
			// and zhenpos[5] for pets.
			tx=basepos[i%2][k][0]+zhenpos[i%2+iZhen[i/2]*2][k][0];
			ty=basepos[i%2][k][1]+zhenpos[i%2+iZhen[i/2]*2][k][1];
			f=XDefine.GetAngleXY_ext(tx,ty,0,0);
			l=XDefine.llength(tx,ty,0,0);
			if(i<2){
				f+=XDefine.PI*125f/180;
				tx=offx1;ty=offy1;
			}else{
				f-=XDefine.PI*55f/180;
				tx=offx2;ty=offy2;
			}

			fat[i][k].iOx=(int)(tx+Math.cos(f)*l*1.2f);
			fat[i][k].iOy=(int)(ty+Math.sin(f)*l*0.7f);
			// Design to screen scale; for example a design x of 630 on a 1280-wide screen becomes
			// 1008.
			fat[i][k].iOx=fat[i][k].iOx*GmConfig.SCRW/800;
			fat[i][k].iOy=fat[i][k].iOy*GmConfig.SCRH/480;
			fat[i][k].iX=fat[i][k].iOx;
			fat[i][k].iY=fat[i][k].iOy;
			// iPos is rebuilt from the grid index, so after a swap positions again match rows 0–1
			// for the local team.
			fat[i][k].iPos=i*10+k;
			
			// A 100-unit step at 30 degrees, positive for the near side and negative for the far
			// side; move records add it to a target's origin so an attacker stops beside its
			// target.
			if(i<2){
				fat[i][k].FaceTo(true);
				fat[i][k].iMoveOffX=(int)(Math.cos(30f*XDefine.PI/180)*100);
				fat[i][k].iMoveOffY=(int)(Math.sin(30f*XDefine.PI/180)*100);
			}else{
				fat[i][k].FaceTo(true);
				fat[i][k].iMoveOffX=-(int)(Math.cos(30f*XDefine.PI/180)*100);
				fat[i][k].iMoveOffY=-(int)(Math.sin(30f*XDefine.PI/180)*100);
			}
			// Only used slots get animations; a member at 0 HP starts with the base animation
			// switched to the dead one.
			if(fat[i][k].bUseing){
				FightMember pf=fat[i][k];
				fat[i][k].SetBaseAnima("战斗站立");
				if(fat[i][k].iHp<=0)fat[i][k].SetBaseAnima("死亡");
				pf.NextAnima();
				if(pf.iPos==iMyPos){
					pf.bMe=true;
					myfat=pf;
				}
			}
		}
	}
	/** 如果双方组队时，在自己的控制下我方位置参数将变把敌方*/
	int SwapPos(int pos){
		// Adds or removes 20 to move a position between the two sides; with bSwap set, position 3
		// becomes 23 and 25 becomes 5, and without bSwap the value is unchanged.
		if(bSwap)
			if(pos<20)pos+=20;
			else pos-=20;
		return pos;
	}
	void SwapZhen(){
		if(bSwap){int i=iZhen[0];iZhen[0]=iZhen[1];iZhen[1]=i;}
	}
	void SwapShiQi(){
		if(bSwap){int i=iShiQi[0];iShiQi[0]=iShiQi[1];iShiQi[1]=i;}
	}
  //--------------------------------------------------------
  	//保存战斗数据
	public class _UPDATEBUFFER{
		/**
		 * bUseing marks a slot holding a packet not yet applied; iPos is the (swapped) member
		 * position the packet updates.
		 */
		boolean bUseing;
		byte sBuffer[];int iLen;
		int iPos;
		
		_UPDATEBUFFER(){
			sBuffer = new byte[GmConfig.MAXPACKAGE+10];
			bUseing=false;
			iLen=0;
		}
	}
	_UPDATEBUFFER updateBuffers[];
	
	public void updatefat(PackageTools pls){
		// Stores the packet body after its first three bytes in the first free slot; if all ten
		// slots are in use the packet is not stored.
		for(int i=0;i<10;i++){
			if(updateBuffers[i].bUseing)continue;
			System.arraycopy(pls.databuf,3,updateBuffers[i].sBuffer,0,pls.iLength-3);
			updateBuffers[i].iLen=pls.iLength-3;
			// Read after the copy, so the stored body still begins with the position byte that
			// _updatefat reads again.
			updateBuffers[i].iPos=pls.GetNextByte();
			updateBuffers[i].iPos=SwapPos(updateBuffers[i].iPos);
			updateBuffers[i].bUseing=true;
			break;
		}
		GmPlay.sop1("len="+pls.iLength+",,offset="+pls.iOffset);
	}
	/**
	 * Called from replay record type 22; applies and frees the first stored update whose position
	 * matches.
	 */
	public void DoUpdate(int pos){
		for(int i=0;i<10;i++){
			if(updateBuffers[i].bUseing){
				if(updateBuffers[i].iPos==pos){
					// Wraps the stored bytes in a fresh reader so _updatefat can use the same
					// parsing as a live packet.
					PackageTools pls = new PackageTools(256);
					pls.SetDataAndOffset(updateBuffers[i].sBuffer,0,updateBuffers[i].iLen);
					_updatefat(pls);
					updateBuffers[i].bUseing=false;
					break;
				}
			}
		}
	}
	private boolean bValidPos(int pos){
		return pos>=0 && pos/10<4 && pos%10<GmMe.MAXTEAMOLE;
	}
	/**
	 * Rebuilds one member from the same record layout InitFight uses (name, HP, MP, type, one
	 * byte, one int) and resets it to its origin with the standing animation.
	 */
	public void _updatefat(PackageTools pls){
		int pos=pls.GetNextByte();
		pos=SwapPos(pos);
		// Positions outside the 4×MAXTEAMOLE grid, including base column 5, are ignored.
		if(!bValidPos(pos))return;
		FightMember pf=fat[pos/10][pos%10];
		pf.Clear();
		MyPets.mp.CalcAll();
		//if my pet's hp is 0, refill its hp & mp
		if(pos==iMyPos+10){
			// A position ten higher than the local role is the local role's pet slot; its stored
			// HP and MP are restored to maximum when HP is 0 or below.
			Pets ppet=MyPets.mp.GetUseingPet();
			if(ppet.iHp<=0){
				ppet.iHp=ppet.iMaxHp;
				ppet.iMp=ppet.iMaxMp;
			}
		}

		pf.bUseing=true;

		pf.sName=pls.GetNextString();
		pf.iMaxHp=pls.GetNextInt();
		pf.iHp=pls.GetNextInt();
		pf.iMaxMp=pls.GetNextInt();
		pf.iMp=pls.GetNextInt();
		pf.iType=pls.GetNextByte();
		// Meaning of the byte i and int j depends on the member type read above.
		int i=pls.GetNextByte(),j=pls.GetNextInt();
		if(pf.iType==0){
			pf.iRace_Sex=i;
			pf.iWeapTid=j;
			pf.nr=Gameing.gameing.findnrsbyname(pf.sName);
			pf.xani=GmPlay.xani_role[pf.iRace_Sex];
			pf.iSex=pf.iRace_Sex%2;
		}else if(pf.iType==1){
			pf.iTid=j;
			pf.xani=GmPlay.xani_pets[pf.iTid%10000];
		}else if(pf.iType==2){
			pf.iSpecialType=i;
			// Special type 1 packs two values in j: j = 30205 gives weapon 205 and race/sex 3, so
			// sex 1; other special types are drawn as pets.
			if(i==1){
				pf.iWeapTid=j%10000;
				pf.iRace_Sex=j/10000;
				pf.xani=GmPlay.xani_role[pf.iRace_Sex];
				pf.iSex=pf.iRace_Sex%2;
			}else{
				pf.iTid=j;
				pf.xani=GmPlay.xani_pets[pf.iTid%10000];
			}
		}
		pf.iX=pf.iOx;pf.iY=pf.iOy;
		pf.FaceTo(true);
		pf.SetBaseAnima("战斗站立");
		pf.NextAnima();
	}
//--------------------------------------------------------
	public void InitFight(PackageTools pls){
		// Compressed reading stays on for this whole packet and is turned off at the end.
		pls.bCompress=true;
		int i,pos;
		for(i=0;i<4;i++)for(int k=0;k<GmMe.MAXTEAMOLE;k++)fat[i][k].Clear();
		// Drops member updates still queued from an earlier fight.
		for(i=0;i<10;i++)updateBuffers[i].bUseing=false;//restore
		for(i=0;i<2;i++)fat_base[i].Clear();
		iFightType=pls.GetNextByte();
		// Member records repeat until position byte 100; a record at an invalid position is still
		// read into a throwaway member so the following fields stay aligned.
		for(;;){
			pos=pls.GetNextByte();
			if(pos==100)break;
			FightMember pf=bValidPos(pos) ? fat[pos/10][pos%10] : new FightMember();
			pf.bUseing=true;
			pf.sName=pls.GetNextString();
			pf.iMaxHp=pls.GetNextInt();
			pf.iHp=pls.GetNextInt();
			pf.iMaxMp=pls.GetNextInt();
			pf.iMp=pls.GetNextInt();
			pf.iType=pls.GetNextByte();

			i=pls.GetNextByte();
			int j=pls.GetNextInt();
			if(pf.iType==0){
				pf.iRace_Sex=i;
				pf.iWeapTid=j;
				pf.nr=Gameing.gameing.findnrsbyname(pf.sName);
				pf.xani=GmPlay.xani_role[pf.iRace_Sex];
				pf.iSex=pf.iRace_Sex%2;
			}else if(pf.iType==1){
				pf.iTid=j;
				pf.xani=GmPlay.xani_pets[j%10000];
			}else if(pf.iType==2){
				pf.iSpecialType=i;
				if(i==1){
					pf.iWeapTid=j%10000;
					pf.iRace_Sex=j/10000;
					pf.xani=GmPlay.xani_role[pf.iRace_Sex];
					pf.iSex=pf.iRace_Sex%2;
				}else{
					pf.iTid=j;
					pf.xani=GmPlay.xani_pets[j%10000];
				}
			}
		}
		
		// Below 20 the client fights on side 0; 20–99 means side 1, so bSwap is set and 20 is
		// removed to give a row 0–1 position; 100 views as side 0 and above 100 views as side 1,
		// without pets or skills.
		iMyPos=pls.GetNextByte();
		bSwap=false;
		if(iMyPos<100){
			if(iMyPos<20)iMyTeam=0;else{iMyTeam=1;bSwap=true;iMyPos-=20;}
			// Ids of the eight pets already called out this fight; the summon menu marks them red
			// and refuses them.
			for(int k=0;k<8;k++)iUsedPetsId[k]=pls.GetNextInt();
			
			XFightRoleSkill.xfs.InitFightSkill();
			XFightSpecialSkill.xss.InitSpecialSkill();
		}else if(iMyPos==100)iMyTeam=0;else{iMyTeam=1;bSwap=true;}
		
		iShiQi[0]=pls.GetNextShort();
		iShiQi[1]=pls.GetNextShort();
		
		iRound=pls.GetNextShort();
		iZhen[0]=pls.GetNextByte();
		iZhen[1]=pls.GetNextByte();
		// Both swaps need bSwap, so they run after the position byte is decoded and before InitPos
		// reads iZhen.
		SwapShiQi();
		SwapZhen();

		bFighting=true;
		// Restarts the screen wipe; Draw widens it each frame and ProcTouch ignores touches until
		// it reaches screen width.
		iAlphaEffect=0;
		iFightStat=0;
		InitPos();

		bFightFinished=false;
		iWaited=0;

		pls.bCompress=false;
	}

	/**
	 * Shows HP, MP and SP numbers of the local role in a box left of the portrait; used when
	 * iMyPos is 100 or more falls back to GmMe.
	 */
	public void DrawHpDetail(){
		if(iMyPos>=100){
			GmMe.me.DrawHpDetail();
			return;
		}
		FightMember pfm=getfm(iMyPos);
		int x=GmConfig.SCRW-88-60-150;
		M3DFast.xm3f.FillRect_2D(x,0,x+150,60,0x80000000);
		M3DFast.xm3f.DrawTextEx(x,0,"HP:"+pfm.iHp+"/"+pfm.iMaxHp,0xffffffff,20,101,1,1,0,0,0);
		M3DFast.xm3f.DrawTextEx(x,20,"MP:"+pfm.iMp+"/"+pfm.iMaxMp,0xffffffff,20,101,1,1,0,0,0);
		M3DFast.xm3f.DrawTextEx(x,40,"SP:"+GmMe.me.rbs.iAnger+"/"+150,0xffffffff,20,101,1,1,0,0,0);
	}
	public void DrawHead(){
		FightMember pfm;
		int i;
		if(iMyPos>=100){
			GmMe.me.DrawHead();
		}else{
			pfm=getfm(iMyPos);
			int hp=pfm.iHp,mp=pfm.iMp;
			GmPlay.xani_ui.DrawAnima(GmConfig.SCRW,0,"右上UI",0);
			GmPlay.xani_ui.DrawAnima(GmConfig.SCRW-60,0,"头像",GmMe.me.iRace*2+GmMe.me.iSex);
			GmPlay.xani_ui4.DrawAnima(GmConfig.SCRW-88-60,0,"怒气血条",0);
			GmPlay.xani_ui3.DrawAnima(GmConfig.SCRW-88-60-54-88,0,"漫游血条",4);

			// Each bar is covered from the left by an empty-bar overlay clipped to the missing
			// share of 86 pixels: max HP 1000 and HP 750 give a 21-pixel cover.
			i=(GmMe.me.rbs.iMaxHp-hp)*86/GmMe.me.rbs.iMaxHp;
			if(i>0){
				M3DFast.xm3f.SetViewClip(GmConfig.SCRW-88-60,0,GmConfig.SCRW-88-60+i+1,200);
				GmPlay.xani_ui3.DrawAnima(GmConfig.SCRW-88-60,0,"漫游血条",0);
			}
			i=(GmMe.me.rbs.iMaxMp-mp)*86/GmMe.me.rbs.iMaxMp;
			if(i>0){
				M3DFast.xm3f.SetViewClip(GmConfig.SCRW-88-60,0,GmConfig.SCRW-88-60+i+1,200);
				GmPlay.xani_ui3.DrawAnima(GmConfig.SCRW-88-60,11,"漫游血条",0);
			}

			// Experience bar: the cover shows the remaining experience to the next level as a
			// share of the level's total.
			long x=GameData.iUpgradeExp[GmMe.me.rbs.iLev]-GmMe.me.rbs.iExp;
			i=(int)(86*x/GameData.iUpgradeExp[GmMe.me.rbs.iLev]);
			if(i>0){
				M3DFast.xm3f.SetViewClip(GmConfig.SCRW-88-60,0,GmConfig.SCRW-88-60+i+1,200);
				GmPlay.xani_ui3.DrawAnima(GmConfig.SCRW-88-60,22,"漫游血条",0);
			}
			// SP is drawn against a fixed maximum of 150.
			i=(150-GmMe.me.rbs.iAnger)*86/150;
			if(i>0){
				M3DFast.xm3f.SetViewClip(GmConfig.SCRW-88-60,0,GmConfig.SCRW-88-60+i+1,200);
				GmPlay.xani_ui3.DrawAnima(GmConfig.SCRW-88-60,33,"漫游血条",0);
			}
			M3DFast.xm3f.NoClip();
			
			//畫寵物
			pfm=getfm(iMyPos+10);
			// The pet bars are drawn only when the pet slot and the in-use pet both exist; pet
			// experience is measured against a third of the level table value.
			Pets ppet=MyPets.mp.GetUseingPet();
			if(pfm!=null && ppet!=null){
				int php=pfm.iHp,pmp=pfm.iMp;
				
				i=(ppet.iMaxHp-php)*86/ppet.iMaxHp;
				if(i>0){
					M3DFast.xm3f.SetViewClip(GmConfig.SCRW-88-60-54-88,0,GmConfig.SCRW-88-60-54-88+i+1,200);
					GmPlay.xani_ui3.DrawAnima(GmConfig.SCRW-88-60-54-88,0,"漫游血条",0);
				}
				i=(ppet.iMaxMp-pmp)*86/ppet.iMaxMp;
				if(i>0){
					M3DFast.xm3f.SetViewClip(GmConfig.SCRW-88-60-54-88,0,GmConfig.SCRW-88-60-54-88+i+1,200);
					GmPlay.xani_ui3.DrawAnima(GmConfig.SCRW-88-60-54-88,11,"漫游血条",0);
				}

				i=(GameData.iUpgradeExp[ppet.iLev]/3-ppet.iExp)*86/(GameData.iUpgradeExp[ppet.iLev]/3);
				if(i>0){
					M3DFast.xm3f.SetViewClip(GmConfig.SCRW-88-60-54-88,0,GmConfig.SCRW-88-60-54-88+i+1,200);
					GmPlay.xani_ui3.DrawAnima(GmConfig.SCRW-88-60-54-88,22,"漫游血条",0);
				}
				M3DFast.xm3f.NoClip();
			}
		}

		// bShowHpDetail is cleared at the start of every ProcTouch and set again only while a
		// touch stays on the portrait area.
		if(bShowHpDetail)DrawHpDetail();
	}

	public void Draw(){
		// The dark backdrop widens with iAlphaEffect; until it covers the screen, battle drawing
		// is clipped to the same width.
		renderer.FillRect_2D(0,0,iAlphaEffect,GmConfig.SCRH,0xa0000618);
		
		DrawHead();
		
		if(iAlphaEffect<GmConfig.SCRW)renderer.SetViewClip(0,0,iAlphaEffect>0 ?iAlphaEffect:1,GmConfig.SCRH);
				
		DrawBuffer.dbf.ClearBuffer();
		for(int i=0;i<4;i++)for(int k=0;k<GmMe.MAXTEAMOLE;k++){
			if(fat[i][k].bUseing){
				// While replaying or closing, every member is marked as acted.
				if(iFightStat>100)fat[i][k].bActed=true;
				fat[i][k].Draw();
				// Target markers go over rows 2–3 in enemy-target states and rows 0–1 in own-side
				// states, drawn through the depth buffer at iY+1 so they sort with members.
				if(iFightStat==4 || iFightStat==14){
					if(i>=2)
						DrawBuffer.dbf.DrawAnima(fat[i][k].iY+1,null,fat[i][k].iX,fat[i][k].iY-40,aa_select);
				}
				if(iFightStat==5 || iFightStat==15){
					if(i<2)
						DrawBuffer.dbf.DrawAnima(fat[i][k].iY+1,null,fat[i][k].iX,fat[i][k].iY-40,aa_select);
				}
			}
		}
		aa_select.NextFrame();
		fat_base[0].Draw();fat_base[1].Draw();
		DrawBuffer.dbf.SortAndDraw();
		
		XFightEffect.fe.DrawGround();
		
		NumberEffect.ne.Draw();
		
		moveButtons();

		FriendList.flist.Draw();
		
		// With no combatant position, the state is held at 100 or above so no command menu or
		// countdown runs.
		if(iMyPos>=100){
			if(iFightStat<100)iFightStat=100;
			btn_leavewatch.Move(GmConfig.SCRW-83,GmConfig.SCRH-83,83,83);
			btn_leavewatch.Draw();
		}

		switch(iFightStat){
			case 0:
				for(int i=0;i<8;i++)btn_operate[i].Draw();
				// The catch button appears only in FIGHTWITH_DARK fights or in NPC fights whose
				// first enemy slot holds that exact name; ProcTouch applies the same test.
				if(iFightType==FIGHTWITH_DARK || (iFightType==FIGHTWITH_NPC && fat[2][0].bUseing && fat[2][0].sName.compareTo("野猪")==0))
					btn_operate[8].Draw();	//you can catch them
				if(XFightSpecialSkill.xss.iSkillCount>0)
					btn_operate[9].Draw();	//first check if it has special skill
				//auto button
				if(AutoFightFrame.aff.iAutoFightLast>0){
					// Auto-fight sends the saved role command and then the saved pet command in
					// the same frame, one use of the counter per round.
					iCmd[0]=iLastRoleCmd[0];
					iCmd[1]=iLastRoleCmd[1];
					iCmd[2]=iLastRoleCmd[2];
					FinishRoleOperate();
					iCmd[0]=iLastPetCmd[0];
					iCmd[1]=iLastPetCmd[1];
					iCmd[2]=iLastPetCmd[2];
					FinishPetOperate();
					AutoFightFrame.aff.iAutoFightLast--;
				}
				// Once the escape dialog has closed with confirm set, the role escape command is
				// sent.
				if(Confirm1.end(Confirm1.CONFIRM_ESCAPE) && Confirm1.bConfirm){
					iCmd[0]=FIGHTACTION_ESCAPE;iCmd[1]=0;iCmd[2]=0;
					FinishRoleOperate();
				}
				break;
			case 1://select magic
				XFightRoleSkill.xfs.DrawFightSkill();
				break;
			case 2://select goods
			case 12:
				XFightGoods.xfg.DrawFightGoods();break;
			case 3://callbb
			{
				// Summon list: one 50-pixel button per pet, centered, with pets already used this
				// fight drawn in red.
				int w=140,h=MyPets.mp.iPetCount*50;
				int x=(GmConfig.SCRW-w)/2,y=(GmConfig.SCRH-h)/2;
				
				btn_back.Move(x+w+5,y,80,50);btn_back.Draw();
				for(int i=0;i<MyPets.mp.iPetCount;i++){
					btn_selectpet[i].iNameColor=0xFF00FF00;
					for(int j=0;j<8;j++)if(MyPets.mp.pets[i].iPid==iUsedPetsId[j]){
						btn_selectpet[i].iNameColor=0xFFFF0000;
						break;
					}
					btn_selectpet[i].Move(x,i*50+y,w,50);
					btn_selectpet[i].sName=MyPets.mp.pets[i].sName;
					btn_selectpet[i].Draw();
				}
				break;}
			case 4://select target,only enemy
			case 5://select target,only our side
			case 14://宠物选择敌方目标
			case 15://选择要对自己进行保护的目标
				btn_cancel.Draw();					break;
			case 6://select special skill
				XFightSpecialSkill.xss.DrawSpecialSkill();break;
			case 10://draw bb buttons
				for(int i=0;i<6;i++)btn_petoperate[i].Draw();
				//auto fight
				if(AutoFightFrame.aff.iAutoFightLast>0){
					iCmd[0]=iLastPetCmd[0];
					iCmd[1]=iLastPetCmd[1];
					iCmd[2]=iLastPetCmd[2];
					FinishPetOperate();
					AutoFightFrame.aff.iAutoFightLast--;
				}
				if(Confirm1.end(Confirm1.CONFIRM_ESCAPE) && Confirm1.bConfirm){
					iCmd[0]=FIGHTACTION_ESCAPE;iCmd[1]=0;iCmd[2]=0;
					FinishPetOperate();
				}
				break;
			case 11:
				XFightPetSkill.xfps.Draw();break;
			case 200://proc fight data
				ProcFightData();break;
			case 300:
				iTimeOut++;
				// Closing: after 15 frames the wipe shrinks by a quarter screen per frame, and
				// after 23 frames the battle ends and speech bubbles are cleared.
				if(iTimeOut>15)iAlphaEffect-=GmConfig.SCRW/4;
				if(iTimeOut>23){
					bFighting=false;
					ClearPopo();
				}
				break;
		}
		if(bFighting){
			int i=20;
			if(iFightStat<100){
				// Command countdown: 600 frames at 20 frames per shown second, so iWaited 250
				// shows 30 - 12 = 18; at the end the state is forced to 100.
				if(iWaited<i*30)iWaited++;else iFightStat=100;
				NumberEffect.ne.Draw_TimeNumber(GmConfig.SCRW/2,150,(30-iWaited/i));
			}else if(iFightStat==100){
				GmPlay.xani_ui.DrawAnima(GmConfig.SCRW/2,150,"战斗_等待",0);
			}
		}

		GmPlay.xani_ui.DrawAnima(GmConfig.SCRW/2,0,"士气UI",0);
		GmPlay.xani_ui.DrawAnimaEx(GmConfig.SCRW/2,0,"士气UI",2,
		101,1,1,(120-iShiQi[1])/2,GmConfig.SCRW/2,-4);
		GmPlay.xani_ui.DrawAnimaEx(GmConfig.SCRW/2,0,"士气UI",3,
		101,1,1,360-(120-iShiQi[0])/2,GmConfig.SCRW/2,-4);
		GmPlay.xani_ui.DrawAnima(GmConfig.SCRW/2,0,"士气UI",1);
		frameTick += 1;
		if(frameTick >= 60) frameTick = 0;
		
		// Side 0's value is drawn right of center in yellow and side 1's left of center.
		renderer.DrawTextEx(GmConfig.SCRW/2+68,13,""+iShiQi[0],0xFFFFFF00,25,101,1,1,0,-2,-2);
		renderer.DrawTextEx(GmConfig.SCRW/2-68,13,""+iShiQi[1],0xFFFF00FF,25,101,1,1,0,-2,-2);
		
		NumberEffect.ne.Draw_RoundNumber(GmConfig.SCRW/2,30,iRound);

		// The wipe grows by an eighth of the screen width per frame, so it covers the screen in
		// about eight frames.
		if(iAlphaEffect<GmConfig.SCRW){
			renderer.NoClip();
			iAlphaEffect+=GmConfig.SCRW/8;
		}
	}

	public void ClearPopo(){
		Gameing.gameing.ClearPopo();
	}		

//-----------------------------------------------------------------
//for users
	public XButton btn_operate[];
	/**
	 * Indexed [row][column] as described by position = row*10 + column.
	 */
	public FightMember fat[][];
	/**
	 * Index 0 is the local side's base (position 5), index 1 the other side's (position 25).
	 */
	FightMember fat_base[];
	boolean bSwap;//swap both teams' positions
	
//receive's operate
	XButton btn_petoperate[],btn_cancel;

	/**
	 * Last position found by SelectEnemy and SelectOur, or -1.
	 */
	int iEnemyPoint,iOurPoint;	//select target

	AnimaAction aa_select;

	XButton btn_selectpet[],btn_back;

	XButton btn_leavewatch;

	/**
	 * Pet ids already summoned this fight; a value of 0 or below marks a free entry.
	 */
	int iUsedPetsId[]=new int[8];

	public int iAlphaEffect;
	/**
	 * iTimeStamp is the replay clock compared with each record's timestamp; iTimeOut counts frames
	 * in the closing state 300.
	 */
	int iTimeStamp,iTimeOut;

	//formation offsets, two rows per formation
	public static int zhenpos[][][]={
		{{0,0},{0,0},{0,0},{0,0},{0,0}},
		{{0,0},{0,0},{0,0},{0,0},{0,0}},
		{{0,-1},{0,1},{0,1},{0,1},{0,1}},
		{{0,0},{0,0},{0,0},{0,0},{0,0}},
		{{0,-1},{0,-1},{0,-1},{0,1},{0,1}},
		{{0,0},{0,0},{0,0},{0,0},{0,0}},
		{{0,1},{0,-1},{0,-1},{0,1},{0,1}},
		{{0,0},{0,0},{0,0},{0,0},{0,0}},
		{{0,-1},{0,1},{0,1},{0,-1},{0,-1}},
		{{0,0},{0,0},{0,0},{0,0},{0,0}},
		{{0,-2},{0,1},{0,1},{-1,-2},{1,-2}},
		{{0,0},{0,0},{0,0},{0,0},{0,0}},
	};

	/**
	 * Unit offsets per column, center first and then alternating right and left; the pet row sits
	 * one unit behind the role row.
	 */
	public static int basepos[][][]={
		{{0,0},{1,0},{-1,0},{2,0},{-2,0}},//role row
		{{0,1},{1,1},{-1,1},{2,1},{-2,1}},//pet row
	};

	//created after the position tables, which the constructor scales
	static{
		ft=new XFight();
	}
	
	public boolean bHavePet(int pos){//pet stands one row behind its role
		GmPlay.sop("pos="+pos);
		// Checks the slot one row down in the same column, which is the pet row for a role in row
		// 0 or 2.
		return fat[pos/10+1][pos%10].bUseing;
	}

	public int SelectOur(int x,int y){
		for(int k=0,j;k<2;k++){
			for(j=0;j<GmMe.MAXTEAMOLE;j++)if(fat[k][j].bUseing)
			{
				// First pass: a 60×60 box centered 70 pixels above each member's feet; the second
				// pass falls back to the body animation's hit test at its origin, and a miss in
				// both returns -1.
				if(XDefine.bInRect(x,y,fat[k][j].iX-30,fat[k][j].iY-40-30,60,60))
					return k*10+j;
			}
		}
		for(int k=0,j=0;k<2;k++){
			for(j=0;j<GmMe.MAXTEAMOLE;j++)
			{
				if(fat[k][j].bUseing && fat[k][j].xani.bInAnima(fat[k][j].aa_body,
						fat[k][j].iOx,fat[k][j].iOy,x,y))
							return k*10+j;
			}
		}
		return -1;
	}

	/**
	 * Same two-pass search as SelectOur over rows 2–3, returning row*10 + column.
	 */
	public int SelectEnemy(int x,int y){
		for(int k=2,j;k<4;k++){
			for(j=0;j<GmMe.MAXTEAMOLE;j++)if(fat[k][j].bUseing)
			{
				if(XDefine.bInRect(x,y,fat[k][j].iX-30,fat[k][j].iY-40-30,60,60))
					return k*10+j;
			}
		}
		for(int k=2,j=0;k<4;k++){
			for(j=0;j<GmMe.MAXTEAMOLE;j++)
			{
				if(fat[k][j].bUseing && fat[k][j].xani.bInAnima(fat[k][j].aa_body,
						fat[k][j].iOx,fat[k][j].iOy,x,y))
							return k*10+j;
			}
		}
		return -1;
	}

	public boolean ProcTouch(int msg,int x,int y){
		boolean bProc=false;

		bShowHpDetail=false;
		// During the opening wipe every touch is swallowed and the touch queue is cleared.
		if(iAlphaEffect<GmConfig.SCRW){TouchManager.tm.clear();bProc=true;
		}else if(iMyPos>=100){
			if(btn_leavewatch.ProcTouch(msg,x,y) && btn_leavewatch.bCheck()){
				GmProtocol.pt.s_WatchFight(1,0);
				iFightStat=300;iTimeOut=0;
			}
			bProc=true;
		}else{
		// Touches are routed by the current menu state; after the switch, a press or move (msg 1
		// or 2) on the portrait area sets bShowHpDetail.
		switch(iFightStat){
			case 0:
				for(int i=0;i<10;i++){
					// Buttons 9 and 8 are skipped under the same conditions that keep Draw from
					// showing them.
					if(i==9 && XFightSpecialSkill.xss.iSkillCount<=0)continue;
					if(i==8 && iFightType!=FIGHTWITH_DARK && (iFightType!=FIGHTWITH_NPC || fat[2][0].sName.compareTo("野猪")!=0))continue;
					if(btn_operate[i].ProcTouch(msg,x,y) && btn_operate[i].bCheck()){
						switch(i){
							case 0:iCmd[0]=FIGHTACTION_MAGIC;
								iFightStat=1;
								XFightRoleSkill.xfs.iShowPoint=-1;
								break;	//skill
							case 1:iCmd[0]=FIGHTACTION_USEGOODS;
								iFightStat=2;
								XFightGoods.xfg.InitFightGoods();
								break;	//goods
							case 2:iCmd[0]=FIGHTACTION_PROTECT;iFightStat=5;break;	//baohu
							case 3:
								iCmd[0]=FIGHTACTION_DEFENCE;iCmd[1]=0;iCmd[2]=0;
								FinishRoleOperate();
								break;	//fangyu
							case 4:
								iCmd[0]=FIGHTACTION_CALLBB;iCmd[1]=0;iFightStat=3;
								break;	//zhaohuan
							case 5:iCmd[0]=FIGHTACTION_CALLBACKBB;
								FinishRoleOperate();
								break;	//zhaohuan_back
							case 6:AutoFightFrame.aff.iAutoFightLast=AutoFightFrame.AUTOLAST;break;	//auto
							case 7:Confirm1.start(Confirm1.CONFIRM_ESCAPE,"是否确定逃跑？");break;	//turnaway
							case 8:iCmd[0]=FIGHTACTION_CATCH;iCmd[1]=0;iFightStat=4;break;	//catch
							case 9:iCmd[0]=FIGHTACTION_SPECIAL;iFightStat=6;
								XFightSpecialSkill.xss.iShowPoint=-1;
								break;	//specail
						}
					}
				}
				// A tap with msg 3 on an enemy issues a plain attack on it, in addition to any
				// button handled above.
				iEnemyPoint=SelectEnemy(x,y);
				if(msg==3 && iEnemyPoint!=-1){
					iCmd[0]=FIGHTACTION_NORMAL;
					iCmd[1]=0;
					iCmd[2]=iEnemyPoint;
					FinishRoleOperate();
				}
				break;
			case 1://fight skill
				if(XFightRoleSkill.xfs.ProcTouch(msg,x,y)){
					if(XFightRoleSkill.xfs.iUseSkillId==-1)iFightStat=0;
					else{
						iCmd[1]=XFightRoleSkill.xfs.iUseSkillId;
						// iSelectTarget decides the next step: 0 or less sends at once with no
						// target, 1 asks for an own-side target, anything else an enemy.
						if(XFightRoleSkill.xfs.iSelectTarget<=0){iCmd[2]=0;FinishRoleOperate();}
						else if(XFightRoleSkill.xfs.iSelectTarget==1)iFightStat=5;
						else iFightStat=4;
					}
				}
				break;
			case 2://goods
			{
				XFightGoods.xfg.ProcTouch(msg,x,y);
				if(XFightGoods.xfg.bReturn)
					iFightStat=0;
				else if(XFightGoods.xfg.bSelectFinished){
					lastusegoods1=XFightGoods.xfg.lockgoods;
					iCmd[1]=XFightGoods.xfg.lockgoods.iGid;
					// Food is sent at once with no target; other goods go to own-side target
					// selection.
					if(XFightGoods.xfg.bFood){iCmd[2]=0;FinishRoleOperate();}
					else iFightStat=5;
				}
				break;
			}
			case 3://zhaohuan
				if(btn_back.ProcTouch(msg,x,y) && btn_back.bCheck()){
					iFightStat=0;return true;}
				for(int i=0,j;i<MyPets.mp.iPetCount;i++){
					for(j=0;j<8;j++)
							if(MyPets.mp.pets[i].iPid==iUsedPetsId[j])break;
					// Pets whose id is already in iUsedPetsId cannot be picked.
					if(j<8)continue;

					if(btn_selectpet[i].ProcTouch(msg,x,y) &&
						btn_selectpet[i].bCheck()){
							// The pet id goes in both iCmd[1] and iCmd[2], and the id is then
							// stored in the first free entry of iUsedPetsId.
							iCmd[1]=MyPets.mp.pets[i].iPid;
							iCmd[2]=MyPets.mp.pets[i].iPid;
							FinishRoleOperate();
							GmMe.me.iFightPid=MyPets.mp.pets[i].iPid;
						for(j=0;j<8;j++)if(iUsedPetsId[j]<=0){iUsedPetsId[j]=MyPets.mp.pets[i].iPid;break;}
						break;
					}
				}
				break;
			case 4://select target,only enemy
				// A touch on cancel returns to the role menu and is not tested as a target tap.
				if(btn_cancel.ProcTouch(msg,x,y)){
					if(btn_cancel.bCheck())iFightStat=0;break;}
				iEnemyPoint=SelectEnemy(x,y);
				if(msg==3 && iEnemyPoint!=-1){
					iCmd[2]=iEnemyPoint;
					FinishRoleOperate();
				}
				break;
			case 5://select target,only our side
				if(btn_cancel.ProcTouch(msg,x,y)){
					if(btn_cancel.bCheck())iFightStat=0;break;}
				iOurPoint=SelectOur(x,y);
				if(msg==3 && iOurPoint!=-1){
					iCmd[2]=iOurPoint;
					FinishRoleOperate();
				}
				break;
			case 6://select special skill
				if(XFightSpecialSkill.xss.ProcTouch(msg,x,y)){
					if(XFightSpecialSkill.xss.iUseSkillId==-1)iFightStat=0;
						else{
						iCmd[1]=XFightSpecialSkill.xss.iUseSkillId;
						if(XFightSpecialSkill.xss.iSelectTarget<=0){iCmd[2]=0;FinishRoleOperate();}
							else if(XFightSpecialSkill.xss.iSelectTarget==1)iFightStat=5;
							else iFightStat=4;
					}
				}
				break;
			case 10:
				for(int i=0;i<6;i++){
					if(btn_petoperate[i].ProcTouch(msg,x,y) && btn_petoperate[i].bCheck()){
						switch(i){
							case 0:
								// InitPetSkill returns the number of active skills; with none a
								// message is shown and the state stays at 10.
								if(XFightPetSkill.xfps.InitPetSkill(MyPets.mp.GetUseingPet())<=0){
									EasyMessage.easymsg.AddMessage("当前宠物没有主动技能");
								}else{
									iCmd[0]=FIGHTACTION_MAGIC;
									iFightStat=11;
								}
								break;	//skill
							case 1:iCmd[0]=FIGHTACTION_USEGOODS;
								iFightStat=12;
								XFightGoods.xfg.InitFightGoods();
								break;	//goods
							case 2:iCmd[0]=FIGHTACTION_PROTECT;iFightStat=15;break;	//baohu
							case 3:
								iCmd[0]=FIGHTACTION_DEFENCE;iCmd[1]=0;iCmd[2]=0;
								FinishPetOperate();
								break;	//fangyu
							case 4:Confirm1.start(Confirm1.CONFIRM_ESCAPE,"宠物是否确定逃跑？");break;	//turnaway
							case 5:AutoFightFrame.aff.iAutoFightLast=AutoFightFrame.AUTOLAST;break;	//auto fight
						}
					}
				}
				iEnemyPoint=SelectEnemy(x,y);
				if(msg==3 && iEnemyPoint!=-1){
					iCmd[0]=FIGHTACTION_NORMAL;
					iCmd[1]=0;
					iCmd[2]=iEnemyPoint;
					FinishPetOperate();
				}
				break;
			case 11://petskill
				if(XFightPetSkill.xfps.ProcTouch(msg,x,y)){
					// Return goes back to the pet menu; a used skill always needs an enemy target
					// (state 14).
					if(XFightPetSkill.xfps.bReturn)iFightStat=10;
					if(XFightPetSkill.xfps.bUsed){
						iCmd[1]=XFightPetSkill.xfps.iUseSkillId;
						iFightStat=14;
					}
				}
				break;
			case 12://goods
			{
				XFightGoods.xfg.ProcTouch(msg,x,y);
				if(XFightGoods.xfg.bReturn)
					iFightStat=10;
				else if(XFightGoods.xfg.bSelectFinished){
					lastusegoods2=XFightGoods.xfg.lockgoods;
					iCmd[1]=XFightGoods.xfg.lockgoods.iGid;
					// Pet goods always go to own-side target selection.
					iFightStat=15;
				}
				break;
			}
			case 14://宠物选择敌方目标
				if(btn_cancel.ProcTouch(msg,x,y)){
					if(btn_cancel.bCheck())iFightStat=10;break;}
				iEnemyPoint=SelectEnemy(x,y);
				if(msg==3 && iEnemyPoint!=-1){
					iCmd[2]=iEnemyPoint;
					FinishPetOperate();
				}
				break;
			case 15://宝宝保护自己队友
				if(btn_cancel.ProcTouch(msg,x,y)){
					if(btn_cancel.bCheck())iFightStat=10;break;}
				iOurPoint=SelectOur(x,y);
				if(msg==3 && iOurPoint!=-1){
					iCmd[2]=iOurPoint;
					FinishPetOperate();
				}
				break;
		}
		//hp detail
		if(msg==2 || msg==1)if(XDefine.bInRect(x,y,GmConfig.SCRW-88-60,0,88,44)){bShowHpDetail=true;bProc=true;}
		}
		return bProc;
	}

	void FinishPetOperate(){
		// A goods command whose last picked item has iGid -1 is replaced with a plain attack on
		// target -1.
		if(iCmd[0]==FIGHTACTION_USEGOODS && lastusegoods2.iGid==-1){
			iCmd[0]=FIGHTACTION_NORMAL;iCmd[1]=0;iCmd[2]=-1;
		}
		// Saved before SwapPos so auto-fight replays the same local-view target.
		iLastPetCmd[0]=iCmd[0];
		iLastPetCmd[1]=iCmd[1];
		iLastPetCmd[2]=iCmd[2];
		iCmd[2]=SwapPos(iCmd[2]);
	// Channel 1 is the pet command; FinishRoleOperate uses 0.
	GmProtocol.pt.s_FightOperate(1,iCmd);
		iFightStat=100;		//cmd is ok
	}
	void FinishRoleOperate(){
		if(iCmd[0]==FIGHTACTION_USEGOODS && lastusegoods1.iGid==-1){
			iCmd[0]=FIGHTACTION_NORMAL;iCmd[1]=0;iCmd[2]=-1;
		}
		iLastRoleCmd[0]=iCmd[0];
		iLastRoleCmd[1]=iCmd[1];
		iLastRoleCmd[2]=iCmd[2];
		iCmd[2]=SwapPos(iCmd[2]);
	GmProtocol.pt.s_FightOperate(0,iCmd);
		// If the local role has a pet standing behind it, the pet menu follows; otherwise the
		// client waits for the server.
		if(bHavePet(iMyPos))iFightStat=10;
		else iFightStat=100;		//cmd is ok
	}

	public FightMember getfm(int pos){
		// Column 5 maps to a base: rows 0–1 to fat_base[0], others to fat_base[1]; any other value
		// indexes the grid directly.
		return pos%10==5 ? (pos/10<2 ? fat_base[0] : fat_base[1]) : fat[pos/10][pos%10];
	}
	
//fight proc
	public void ProcFightData(){
		int i;
		FightData pfd;
		FightMember pfm;
		boolean bBreak=false;
		// First pass starts every record due by the current timestamp, in order; one-shot records
		// act here, and ongoing ones set bActing for the second pass.
		while(iFDPoint<iFDCount && fds[iFDPoint].iTimeStamp<=iTimeStamp){//add data
			pfd=fds[iFDPoint];
			switch(pfd.iActType){
//---------------------------------------------------
			case 0://move
				// The mover heads for the target's origin plus its own approach offset; the second
				// pass covers the distance in three frames.
				pfd.bActing=true;pfd.iValues[1]=0;
				getfm(pfd.iAPos).iDx=getfm(pfd.iValues[0]).iOx+
					getfm(pfd.iAPos).iMoveOffX;
				getfm(pfd.iAPos).iDy=getfm(pfd.iValues[0]).iOy+
					getfm(pfd.iAPos).iMoveOffY;
				break;
			case 1://hit
				pfm=getfm(pfd.iAPos);
				pfm.AddAnima("普通攻击");
				if(pfm.iType==0 || (pfm.iType==2 && pfm.iSpecialType==1)){
					if(pfm.iSex==0)GmPlay.x_wav.StartWav("role0_attack",false);
					else GmPlay.x_wav.StartWav("role1_attack",false);
				}
				break;
			case 2:
				pfm=getfm(pfd.iAPos);
				pfm.AddAnima("被攻击");
				if(pfm.iType==0 || (pfm.iType==2 && pfm.iSpecialType==1)){
					if(pfm.iSex==0)GmPlay.x_wav.StartWav("role0_hurt",false);
					else GmPlay.x_wav.StartWav("role1_hurt",false);
				}
				break;
			case 3://defence
				pfm=getfm(pfd.iAPos);
				pfm.AddAnima("防御");
				GmPlay.x_wav.StartWav("defence",false);
				// The last argument tells the effect whether the actor is on the far side (rows
				// 2–3).
				XFightEffect.fe.AddEffect2(pfm.iX,pfm.iY,10,"防御",pfd.iAPos/10>=2);
				break;
			case 4://movefinish
				pfd.bActing=true;pfd.iValues[1]=0;
				break;
//---------------------------------------------------
			case 5://delay
				// Stalls the replay: the record is not passed until it has been reached iAPos
				// times, one per frame, while the clock below keeps advancing.
				iDelay++;
				if(iDelay<pfd.iAPos){
					bBreak=true;break;
				}
				iDelay=0;
				break;
			// Lets later records reuse small timestamp values, as timestamps are read as single
			// bytes.
			case 6://reset timestamp
				iTimeStamp=0;
				break;
//---------------------------------------------------
			case 7://dead
				pfm=getfm(pfd.iAPos);
				// Value 0 plays the dying animation and leaves the member dead; any other value
				// stands it back up.
				if(pfd.iValues[0]==0){
					pfm.AddAnima("死亡过程");
					pfm.SetBaseAnima("死亡");
					if(pfm.iType==0 || (pfm.iType==2 && pfm.iSpecialType==1)){
						if(pfm.iSex==0)GmPlay.x_wav.StartWav("role0_die",false);
						else GmPlay.x_wav.StartWav("role1_die",false);
					}
				}
				else{
					pfm.SetBaseAnima("战斗站立");
				}
				break;
			case 8://escape
			case 25:
				// Escape target is six approach offsets from the origin, reached by the second
				// pass over 40 frames after a 10-frame pause.
				getfm(pfd.iAPos).iDx=getfm(pfd.iAPos).iOx+
					getfm(pfd.iAPos).iMoveOffX*6;
				getfm(pfd.iAPos).iDy=getfm(pfd.iAPos).iOy+
					getfm(pfd.iAPos).iMoveOffY*6;
				getfm(pfd.iAPos).SetBaseAnima("逃跑");
				pfd.iValues[1]=0;
				pfd.bActing=true;
				GmPlay.x_wav.StartWav("escape",false);
				break;
			case 9:
				getfm(pfd.iAPos).ChangeStatus(pfd.iValues[0],pfd.iValues[1]);
				break;
//---------------------------------------------------
			case 12://hp & mp change
				// The floating number is new HP minus old HP: HP 500 set to 320 shows -180; HP
				// below 0 is then stored as 0.
				NumberEffect.ne.AddEffect(getfm(pfd.iAPos).iX,
									getfm(pfd.iAPos).iY-80,
									(pfd.iValues[0]-getfm(pfd.iAPos).iHp));
				getfm(pfd.iAPos).iHp=pfd.iValues[0];
				getfm(pfd.iAPos).iMp=pfd.iValues[1];
				if(getfm(pfd.iAPos).iHp < 0)getfm(pfd.iAPos).iHp=0;
				break;
			case 13://quit fight
				getfm(pfd.iAPos).bUseing=false;
				break;
//---------------------------------------------------
			case 14://casting
				pfm=getfm(pfd.iAPos);
				pfm.AddAnima("施法");
				if(pfm.iType==0 || (pfm.iType==2 && pfm.iSpecialType==1)){
					if(pfm.iSex==0)GmPlay.x_wav.StartWav("role0_magic",false);
					else GmPlay.x_wav.StartWav("role1_magic",false);
				}
				break;
			case 15://fe
				pfm=getfm(pfd.iValues[0]);
				// Effect is placed on the member named in iValues[0], not on the actor.
				XFightEffect.fe.AddEffect(pfm.iX,pfm.iY,pfd.iValues[1],pfd.iAPos/10>=2);
				break;
			case 16:
				// Stored in server order, then swapped into the local view.
				iShiQi[0]=pfd.iValues[0];iShiQi[1]=pfd.iValues[1];
				SwapShiQi();
				break;
//---------------------------------------------------
			case 17://被攻击
				pfd.iValues[1]=0;
				pfd.bActing=true;
				break;
			case 18://move my teammate
				pfd.bActing=true;pfd.iValues[1]=0;
				getfm(pfd.iAPos).iDx=getfm(pfd.iValues[0]).iOx-
					getfm(pfd.iAPos).iMoveOffX/2;
				getfm(pfd.iAPos).iDy=getfm(pfd.iValues[0]).iOy-
					getfm(pfd.iAPos).iMoveOffY/2;
				break;
//---------------------------------------------------
			case 19://发散
				pfd.iValues[1]=0;
				pfd.bActing=true;
				getfm(pfd.iAPos).iFlying=1;
				break;
//---------------------------------------------------
			case 20://popo
				pfm=getfm(pfd.iAPos);
				pfm.iPopoDelay=200;pfm.sPopoString=pfd.sValue;
				break;
//---------------------------------------------------
			case 21:{//run to target
				pfm=getfm(pfd.iAPos);
				// A run to its own position returns the member to its origin; otherwise it stops
				// beside the target.
				if(pfd.iAPos==pfd.iValues[0]){
					getfm(pfd.iAPos).iDx=getfm(pfd.iValues[0]).iOx;
					getfm(pfd.iAPos).iDy=getfm(pfd.iValues[0]).iOy;
				}else{
					getfm(pfd.iAPos).iDx=getfm(pfd.iValues[0]).iOx+
					getfm(pfd.iAPos).iMoveOffX;
					getfm(pfd.iAPos).iDy=getfm(pfd.iValues[0]).iOy+
					getfm(pfd.iAPos).iMoveOffY;
				}
				// Turns the member around when the run goes away from its usual facing: rightwards
				// for rows 0–1, leftwards for rows 2–3.
				if(pfm.iPos<20 && pfm.iDx>pfm.iX)
					pfm.FaceTo(false);
				if(pfm.iPos>=20 && pfm.iDx<pfm.iX)
					pfm.FaceTo(false);
				// The run interpolates from the current spot, which may not be the origin.
				getfm(pfd.iAPos).iTx=getfm(pfd.iAPos).iX;
				getfm(pfd.iAPos).iTy=getfm(pfd.iAPos).iY;
				getfm(pfd.iAPos).SetBaseAnima("跑步");
				pfd.iValues[3]=0;
				pfd.bActing=true;
				break;}
			case 22://updatefat
				DoUpdate(pfd.iAPos);
				break;
			case 23://show effect with string parameter
				pfm=getfm(pfd.iValues[0]);
				XFightEffect.fe.AddEffect2(pfm.iX,pfm.iY,pfd.iValues[1],pfd.sValue,pfd.iAPos/10>=2);
				break;
			case 24://change sp
				// SP is only tracked for the local role.
				if(getfm(pfd.iAPos).bMe)GmMe.me.rbs.iAnger=pfd.iValues[0];
				break;
//---------------------------------------------------
			case 100://each round in the fight
				// The round cannot end while a type-19 record is still acting; the record is
				// retried next frame.
				for(i=0;i<iFDPoint;i++){
					pfd=fds[i];
					if(pfd.bActing && pfd.iActType==19)//fazhan
						break;
				}
				if(i<iFDPoint){bBreak=true;break;}
				// Opens the next round's command menu and applies per-member status changes, or
				// moves to closing if the fight has ended.
				iFightStat=0;
				iRound++;
				for(i=0;i<4;i++)for(int k=0;k<GmMe.MAXTEAMOLE;k++)fat[i][k].ActionStatus();
				fat_base[0].ActionStatus();fat_base[1].ActionStatus();
				if(bFightFinished){iFightStat=300;iTimeOut=0;}
				break;
//---------------------------------------------------
			}
			// Without advancing iFDPoint, a stalled record is processed again on the next frame.
			if(bBreak)break;
			iFDPoint++;
		}
		iTimeStamp++;

		// Second pass animates records that have started and are still acting.
		for(i=0;i<iFDPoint;i++){
			pfd=fds[i];
			if(!pfd.bActing)continue;
			switch(pfd.iActType){
//---------------------------------------------------
			case 0:
			case 18:{//move to target
				pfd.iValues[1]++;
				pfm=getfm(pfd.iAPos);
				// Linear move over three frames: after the first frame the member is a third of
				// the way from origin to destination.
				pfm.iX=pfm.iOx+(pfm.iDx-pfm.iOx)*pfd.iValues[1]/3;
				pfm.iY=pfm.iOy+(pfm.iDy-pfm.iOy)*pfd.iValues[1]/3;
				if(pfd.iValues[1]>=3)pfd.bActing=false;
				break;}
			case 4:{//move back & movefinish
				// Divides the remaining offset by 3, then 2, then 1 and finally snaps to the
				// origin: an offset of 90 goes 30, 15, 15, then 0.
				int k=3-pfd.iValues[1];
				pfm=getfm(pfd.iAPos);
				pfm.iX=pfm.iOx+(pfm.iX-pfm.iOx)/k;
				pfm.iY=pfm.iOy+(pfm.iY-pfm.iOy)/k;

				pfd.iValues[1]++;
				if(pfd.iValues[1]>=3){
					pfm.iX=pfm.iOx;pfm.iY=pfm.iOy;pfd.bActing=false;
				}
				break;}
			case 8://escape
			case 25:{
				// Both escape types wait ten frames first; type 8 then moves out over 40 frames
				// and removes the member.
				pfd.iValues[1]++;
				if(pfd.iValues[1]>=10){
					int k=pfd.iValues[1]-10;
					pfm=getfm(pfd.iAPos);
					if(pfd.iActType==8){
						pfm.iX=pfm.iOx+(pfm.iDx-pfm.iOx)*k/40;
						pfm.iY=pfm.iOy+(pfm.iDy-pfm.iOy)*k/40;
					}
					// Type 25 stays in place, flipping its facing every frame for ten frames, then
					// ends facing forward.
					if(pfd.iActType == 25){
						if(k==0){
							pfm.FaceTo(true);
							pfm.SetBaseAnima("战斗站立");
						}
						if(k > 0){
							if(k % 2 == 0)pfm.FaceTo(true);else pfm.FaceTo(false);
							if(k>10){pfm.FaceTo(true);pfd.bActing=false;}
							pfm.SetBaseAnima("战斗站立");
						}
						break;
					}
					// When the escaper is the local role, the role menu is restored, and if the
					// fight has ended the battle closes at once.
					if(k>=40){
						pfd.bActing=false;pfm.bUseing=false;
						if(pfm.iPos==iMyPos){
							iFightStat=0;
							if(bFightFinished){bFighting=false;ClearPopo();}
						}
					}
				}
				break;}
//---------------------------------------------------
			case 17:{//被攻击
				pfm=getfm(pfd.iAPos);
				// Shake: four frames pushed by an eighth of the approach offset, four frames back,
				// then snapped to the origin x.
				if(pfd.iValues[1]>=0 && pfd.iValues[1]<=3)
					pfm.iX+=pfm.iMoveOffX/8;
				if(pfd.iValues[1]>=4 && pfd.iValues[1]<=7)
					pfm.iX-=pfm.iMoveOffX/8;
				pfd.iValues[1]++;
				if(pfd.iValues[1]>8){pfm.iX=pfm.iOx;pfd.bActing=false;}
				break;}
//---------------------------------------------------
			case 19:{//fazhan
				pfm=getfm(pfd.iAPos);
				// Flight counter 0 ends the record; at count 10 the hit animation restarts, and
				// after that the member rises 15 pixels per frame while moving 30 pixels sideways.
				if(pfm.iFlying==0){pfd.bActing=false;break;}
				if(pfm.iFlying>=10){
					if(pfm.iFlying==10){
						getfm(pfd.iAPos).ianPoint=0;
						getfm(pfd.iAPos).NextAnima();
						getfm(pfd.iAPos).SetBaseAnima("被攻击");
					}else{
						int k=pfm.iFlying-10;
						// Sideways direction reverses after eight frames and is mirrored for rows
						// 2–3; the member is removed once it reaches the top of the screen.
						if(pfd.iAPos<20){
							if(k<8){pfm.iX+=30;pfm.iY-=15;}
								else{pfm.iX-=30;pfm.iY-=15;}
						}else{
							if(k<8){pfm.iX-=30;pfm.iY-=15;}
								else{pfm.iX+=30;pfm.iY-=15;}
						}
					}
				}
				if(pfm.iY<=0){
					pfd.bActing=false;pfm.bUseing=false;
				}
				pfm.iFlying++;
				break;}
//---------------------------------------------------
			case 21:{//run to target
				pfd.iValues[3]++;
				pfm=getfm(pfd.iAPos);
				// Runs from the saved start to the destination in iValues[1] steps and stops after
				// iValues[2] steps, which may end short of or past the destination when the two
				// differ.
				pfm.iX=pfm.iTx+(pfm.iDx-pfm.iTx)*pfd.iValues[3]/pfd.iValues[1];
				pfm.iY=pfm.iTy+(pfm.iDy-pfm.iTy)*pfd.iValues[3]/pfd.iValues[1];
				if(pfd.iValues[3]>=pfd.iValues[2]){
					pfm.FaceTo(true);
					pfm.SetBaseAnima("战斗站立");
					pfd.bActing=false;
				}
				break;}
//---------------------------------------------------
			}
		}
	}
//get one finish fight data from Server
	public void getfightdata(PackageTools pls){
		// Records are: position byte, timestamp byte, type byte, then type-specific fields;
		// position byte 101 ends the list.
		pls.bCompress=true;
		int i=0,apos;
		apos=pls.GetNextByte();
		GmPlay.sop("Fight Data Length : "+pls.iLength);
		while(apos!=101 && i<MAXFIGHTDATA){

			fds[i].bActing=false;
			fds[i].iAPos=apos;
			fds[i].iTimeStamp=pls.GetNextByte();
			fds[i].iActType=pls.GetNextByte();
			// Delay records keep their raw first byte because it is a frame count, not a position.
			if(fds[i].iActType!=5)fds[i].iAPos=SwapPos(apos);
			switch(fds[i].iActType){
			case 0:
			case 18:
				// Every field that names a member position is mirrored with SwapPos as it is read.
				fds[i].iValues[0]=pls.GetNextByte();
				fds[i].iValues[0]=SwapPos(fds[i].iValues[0]);
				break;	//moveto
				
			case 7:fds[i].iValues[0]=pls.GetNextByte();break;
			case 9:fds[i].iValues[0]=pls.GetNextByte();fds[i].iValues[1]=pls.GetNextByte();break;	//changestatus
			case 12://gethurt
			case 16:
				fds[i].iValues[0]=pls.GetNextShort();
				fds[i].iValues[1]=pls.GetNextShort();break;
			case 15://FE
				fds[i].iValues[0]=pls.GetNextByte();
				fds[i].iValues[0]=SwapPos(fds[i].iValues[0]);
				fds[i].iValues[1]=pls.GetNextShort();break;
			case 20://postring
				fds[i].sValue=pls.GetNextString();break;
			case 21://run to
				fds[i].iValues[0]=pls.GetNextByte();
				fds[i].iValues[0]=SwapPos(fds[i].iValues[0]);
				fds[i].iValues[1]=pls.GetNextByte();
				fds[i].iValues[2]=pls.GetNextByte();
				break;	
			case 23://string effect
				fds[i].iValues[0]=pls.GetNextByte();
				fds[i].iValues[0]=SwapPos(fds[i].iValues[0]);
				fds[i].iValues[1]=pls.GetNextShort();
				fds[i].sValue=pls.GetNextString();
				break;
			case 24://showorchange sp
				fds[i].iValues[0]=pls.GetNextShort();break;
			}
			apos=pls.GetNextByte();
			i++;
		}

		// Starts replay from the first record with a fresh clock; state 200 makes Draw call
		// ProcFightData each frame.
		iFDPoint=0;iFDCount=i;
		iFightStat=200;
		iTimeStamp=0;
		iDelay=0;iWaited=0;
		
		pls.bCompress=false;
	}

	public void getfightflag(PackageTools pls){
		// Ignored during replay and closing, when Draw marks every member as acted.
		if(iFightStat>100)return;
		
		// Reads one byte per row, each a bitmask of columns that have already acted: 0b00101 marks
		// columns 0 and 2.
		for(int i=0;i<4;i++)for(int j=0;j<5;j++)fat[i][j].bActed=false;
		for(int i=0,m,j,k;i<4;i++){
			m=i;
			// Rows arrive in server order and are moved to the other side when bSwap is set.
			if(bSwap){
				if(m<2)m=i+2;
				else m=i-2;
			}
			j=pls.GetNextByte();
			for(k=0;k<5;k++)if((1<<k & j)!=0)fat[m][k].bActed=true;
		}
	}
}
