/*
 * Holds the local player's role: server packets fill its fields, movement along a path, facing and
 * the on-map drawing of body, mount, weapon and follower pet, the HUD bars and team button, touch
 * input, and the derived combat stats. Init must run before anything else, because it allocates
 * iFlag, iTeamRid, trls, iMarks and the animations that every other method reads or writes. Packet
 * handlers such as getinit, getflag, GetExt and GetBaseAtt write raw values and then call
 * CalcFightAtt, which rebuilds the maxima and stats in rbs. start begins a walk, and each later
 * call to next advances it, updating iX/iY, the iMarks trail and the change flags. Draw reads and
 * clears those one-shot flags to decide when animations must be rebuilt.
 */
package melvitra.mgm.gameing.me;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.gov.MyGov;
import melvitra.mgm.gameing.help.LoginGift;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.mounts.Mounts;
import melvitra.mgm.gameing.me.mounts.MyMounts;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.pet.Pets;
import melvitra.mgm.gameing.me.pet.PetsFrame;
import melvitra.mgm.gameing.me.shop.MySell;
import melvitra.mgm.gameing.me.trade.GoodsStoreFrame;
import melvitra.mgm.gameing.me.trade.PetStoreFrame;

import map.DrawBuffer;
import map.MapManager;

import zero.Interface.PublicInterface;

/**
 * Movement writes the per-role state (position, facing flags, trail) and drawing consumes it. The
 * packet handlers expect the server's field order exactly, because each PackageTools read advances
 * the cursor.
 */
public class GmMe
{
	/**
	 * Static handle that getflag, GetExt, CalcFightAtt and DrawHpDetail go through; it is null
	 * until something assigns it.
	 */
	public static GmMe me = null;
	public static long iMillis = 0;		//系统时间
	public static int iSecond = 0;		//系统时间
	/**
	 * Capacity of trls; AddTeamRequest drops the oldest entry once this many are held.
	 */
	public static int MAXREQUESTOLE = 10;
	public static int REQUESTDELAY = 500;
	public static int MAXTEAMOLE = 5;
	public static int MAXMARK = 60;
	public static int iZhenPoint = 0;
	public static int iTeamZhen = 0;
	
	
	/**
	 * Holds 14*4+8 = 64 entries filled by getflag; CalcFightAtt reads entries 27 to 32 for bonus
	 * attribute points.
	 */
	public int[]			iFlag;
	/**
	 * Team member role ids, 0 meaning an empty slot; when slot 0 equals iRid this role is treated
	 * as the one the others follow (TeamFollow, team icon in Draw).
	 */
	public int[] 			iTeamRid;
	
	public boolean 			bQP;
	public boolean 			bDark;
	public boolean 			bPk;
	public boolean 			bStandIn;
	public boolean			bLocked;
	public boolean			bHaveLock = false;
	
	public long				lt1;
	public long				ltex;
	public boolean 			bsc;
	public boolean 			bwc;
	public boolean 			bfc8;
	public boolean 			bfc4;
	public boolean 			bfc6;
	public boolean			bRequestFlash = false;
	
	/**
	 * Newest request sits at index 0; only the first iRequestCount entries are live, the rest are
	 * preallocated objects reused by field copies.
	 */
	public TeamRequestList[]	trls;
	public int 				iRid;
	public String 			sName;
	public int 				iSex;
	public int 				iRace;
	public int				iFightPid;
	public int				iFightMid;
	public int				iFollowPid;
	public int				iFollowX;
	public int				iFollowY;
	public int				iFollowFaceTo;
	
	
	public String 			sFace4;
	public String 			sFace6;
	public String 			sFace8;
	public String 			sStat;
	public int 				iFace8;
	public int 				iFace4;
	public int 				iFace6;
	public int				iPopoDelay;
	public String			sPopoString;
	public int				iUnlockTime;
	public int iChangeType;
	public int iChangeLast;
	public int iChangeSkill;
	public int iChangeFC;
	public int iChangeAtt;
	

	public int 				iSpeed;
	public AnimaAction 		aa_body;
	public AnimaAction 		aa_weapon;
	public AnimaAction 		aa_mounts;
	public AnimaAction 		aa_follow;
	public int 				iWeapTid;

	public AnimaAction 		aa_team;
	public XButton 			btn_team;
	public XButton 			btn_reset;
	public XButton 			btn_att;
	public XButton 			btn_petatt;
	public int 				iRequestCount;
	
	int 					iTbx;
	int 					iTby;
	int						iTeamButtonDelay;

		
	public int 				iDx
	,iDy
	,iSx
	,iSy
	;
	
	int 					iTick
	,iAt
	,iOldType = -1
	;
	
	public int 				iX
	,iY
	;
	
	int 					iOffY
	,iPathPoint
	;

	/**
	 * Trail of recent positions, newest at index 0, each row x, y and a face code iFace8 +
	 * iFace4*10; next shifts it one step per moving tick.
	 */
	public int[][]			iMarks;	//x y face
	public _ROLEBASE		rbs = new _ROLEBASE();	//角色自身的状态

	/**
	 * Allocates every array and animation the rest of the class uses, so packet handlers and Draw
	 * need it first. bwc, bsc and bfc4 start true so the first Draw builds the body animation and
	 * fetches the weapon.
	 */
	public void Init()
	{
		trls = new TeamRequestList[MAXREQUESTOLE];
		for(int i=0; i<MAXREQUESTOLE; i++)
		{
			trls[i] = new TeamRequestList();
		}
		iRequestCount = 0;
		
		// 64 slots, matching the count getflag reads from its packet.
		iFlag = new int[14 * 4 + 8];
		iTeamRid = new int[MAXTEAMOLE];
		aa_body = new AnimaAction();
		aa_weapon = new AnimaAction();
		aa_mounts = new AnimaAction();
		iSpeed = 8;
		iPopoDelay = 0;
		iWeapTid = -1;
		bwc = true;
		bsc = true;
		bfc8 = false;
		bfc4 = true;
		bfc6 = false;
		sStat = "站立";
		iFace8 = 0;
		sFace8 = "左";
		iRid = 0;
		iMarks = new int[MAXMARK][3];
		
		iFollowPid	= 0;
		iFollowX	= 0;
		iFollowY	= 0;
		
		aa_follow = new AnimaAction();
		aa_team = new AnimaAction();
		GmPlay.xani_ui.InitAnimaWithName("队伍图标", aa_team);
		
		iTbx = GmConfig.SCRW - 360;
		iTby = 0;
		btn_team = new XButton(GmPlay.xani_ui3);
		btn_team.InitButton("队伍");
		btn_team.bCheckByRect = true;
		iTeamButtonDelay = 0;
		
		btn_reset = new XButton(GmPlay.xani_ui);
		btn_reset.Move(0, 0, 100, 50);
		btn_reset.bSingleButton = true;
		btn_reset.sName = "重置";
		
		btn_att = new XButton(GmPlay.xani_ui);
		btn_att.bSingleButton = true;
		btn_att.sName = "属性";
		btn_petatt = new XButton(GmPlay.xani_ui);
		btn_petatt.bSingleButton = true;
		btn_petatt.sName = "宠物";
		
		iFightPid = -1;
		iFollowPid = -1;
		
		iFightMid = -1;
		
		// Signals to callers that the arrays and buttons now exist.
		bInited = true;
	}
	
	/**
	 * Searches from the tail toward index 0 for rid, then closes the gap by copying iRid, iDelay
	 * and nr from each following entry. Returns true only when an entry was removed. Example: live
	 * ids [7,5,9], remove 5 leaves [7,9] with count 2.
	 */
	public boolean RemoveFromRequest(int rid)
	{
		int i=iRequestCount-1;
		while(i>=0)
		{
			if(trls[i].iRid == rid)
			{
				break;
			}
			i--;
		}
		// i is -1 when no entry matched, so nothing is shifted and false is returned.
		if(i>=0 && iRequestCount>0)
		{
			iRequestCount--;
			for(;i<iRequestCount;i++)
			{
				trls[i].iRid = trls[i+1].iRid;
				trls[i].iDelay = trls[i+1].iDelay;
				trls[i].nr = trls[i+1].nr;
			}
			return true;
		}
		return false;
	}
	
	int iInviteId;
	/**
	 * Keeps the inviter's id in iInviteId; DrawUI later polls Confirm1.end for CONFIRM_INVITE and
	 * sends it back when the player accepts.
	 */
	public void BeInvite(PackageTools pt)
	{
		iInviteId = pt.GetNextInt();
		String sName = pt.GetNextString();
		Confirm1.start(Confirm1.CONFIRM_INVITE, sName + "邀请你加入队伍，是否同意？");
	}
	
	/**
	 * Only accepts a rid that matches an in-use nearby role, so every stored request has a live nr
	 * reference. The request is pushed to the front with a fresh REQUESTDELAY, dropping the oldest
	 * when full.
	 */
	public void AddTeamRequest(int rid)
	{
		int j = 0;
		while(j<Gameing.iNearMax)
		{
			if(true == Gameing.gameing.nrs[j].bUseing && Gameing.gameing.nrs[j].iRid == rid)
			{
				break;
			}
			j++;
		}
		if(j<Gameing.iNearMax)
		{
			// Removing an existing entry first means a repeat request moves to the front instead
			// of appearing twice.
			boolean bReRe = RemoveFromRequest(rid);
			// With 10 live entries the count becomes 9, so the shift below moves entries 0..8 into
			// 1..9 and the old last entry is overwritten.
			if(iRequestCount >= MAXREQUESTOLE)
			{
				iRequestCount = MAXREQUESTOLE - 1;
			}
			for(int i=iRequestCount;i>0; i--)
			{
				trls[i].iRid = trls[i-1].iRid;
				trls[i].iDelay = trls[i-1].iDelay;
				trls[i].nr = trls[i-1].nr;
			}
			trls[0].iRid = rid;
			trls[0].iDelay = REQUESTDELAY;
			trls[0].nr = Gameing.gameing.nrs[j];
			iRequestCount++;
			
			// The team button flashes only for a requester not already in the list.
			if(!bReRe)
			{
				bRequestFlash = true;
			}
		}
	}
	
	/**
	 * Returns false whenever slot 0 is empty, without scanning; otherwise it scans all MAXTEAMOLE
	 * slots for rid.
	 */
	public boolean bInTeam(int rid)
	{
		boolean bResult = false;
		if(iTeamRid[0] > 0)
		{
			for(int i=0; i<MAXTEAMOLE; i++)
			{
				if(iTeamRid[i] == rid)
				{
					bResult = true;
					break;
				}
			}
		}
		return bResult;
	}

	public static String sSex(int s)
	{
		return	(s==0 ? "女" : "男");
	}

	/**
	 * Any value other than 0 or 1 maps to the third race string.
	 */
	public static String sRace(int s)
	{
		return	(s==0 ? "人" : (s==1 ? "魔" : "仙"));
	}

	/**
	 * Read-and-clear test: returns true once after bwc is set, then false until something sets it
	 * again. The four methods below follow the same pattern for their own flags.
	 */
	public boolean bWeapChanged()
	{
		boolean b = false;
		if(bwc)
		{
			b = true;
			bwc = false;
		}
		return b;
	}

	public boolean bFaceChanged4()
	{
		boolean b = false;
		if(bfc4)
		{
			b = true;
			bfc4 = false;
		}
		return b;
	}

	public boolean bFaceChanged6()
	{
		boolean b = false;
		if(bfc6)
		{
			b = true;
			bfc6 = false;
		}
		return b;
	}

	public boolean bFaceChanged8()
	{
		boolean b = false;
		if(bfc8)
		{
			b = true;
			bfc8 = false;
		}
		return b;
	}

	public boolean bStatChanged()
	{
		boolean b = false;
		if(bsc)
		{
			b = true;
			bsc = false;
		}
		return b;
	}

	/**
	 * path must hold at least two points, since the first segment runs from path[0] to path[1].
	 * Starts the role at the segment start and switches to the run state; next continues from
	 * here.
	 */
	public void start(int[][] path, int count)
	{
		iPathPoint = 0;
		iSx = path[iPathPoint][0];
		iSy = path[iPathPoint][1];
		iDx = path[iPathPoint+1][0];
		iDy = path[iPathPoint+1][1];
		// Ticks for the segment are the distance divided by iSpeed: a 100-unit segment at speed 8
		// takes 12 ticks. A zero result (segment shorter than iSpeed) snaps straight to the end
		// point.
		iTick = XDefine.llength(iSx, iSy, iDx, iDy) / iSpeed;
		iAt = 0;
		if(iTick == 0)
		{
			iX = iDx;
			iY = iDy;
		}
		else
		{
			iX = iSx + (iDx-iSx)*iAt/iTick;
			iY = iSy + (iDy-iSy)*iAt/iTick;
		}
		FaceTo();
		ChangeStat("跑步");
	}

	/**
	 * Only the role in slot 0 that is also this role steers the others: member i is given the
	 * trail entry i*10 ticks old as its destination and facing, so slot 1 trails by 10 entries and
	 * slot 4 by 40, all inside the 60-entry iMarks.
	 */
	public void TeamFollow()
	{
		if(iTeamRid[0]==0 || iTeamRid[0]!=iRid)
		{
			return ;
		}
		for(int i = 1; i<MAXTEAMOLE; i++)
		{
			if(iTeamRid[i]!=0)
			{
				NearRole nr = Gameing.gameing.findnrs(iTeamRid[i]);
				if(nr!=null)
				{
					nr.iDx = iMarks[i*10][0];
					nr.iDy = iMarks[i*10][1];
					nr.iDFaceTo = iMarks[i*10][2];
				}
			}
		}
	}
	/**
	 * Called once per tick. Returns false while still moving along a segment and true when not
	 * running or when the last point was just reached; count is the number of points in path.
	 */
	public boolean next(int[][] path, int count)
	{
		boolean bn = true;
		if(IsStat("跑步"))
		{
			iAt++;
			if(iTick != 0)
			{
				// Shifting before the position update leaves iMarks[0] holding the position of the
				// previous tick; zero-length segments add no trail entry.
				for(int i=MAXMARK-1; i>0; i--)
				{
					iMarks[i][0] = iMarks[i-1][0];
					iMarks[i][1] = iMarks[i-1][1];
					iMarks[i][2] = iMarks[i-1][2];
				}
				
				iMarks[0][0] = iX;
				iMarks[0][1] = iY;
				// Example: iFace8 3 and iFace4 2 store 23.
				iMarks[0][2] = iFace8 + iFace4 * 10;
				
				// Linear interpolation: iSx 0, iDx 96, iTick 12, iAt 3 gives iX = 96*3/12 = 24.
				iX = iSx + (iDx-iSx)*iAt/iTick;
				iY = iSy + (iDy-iSy)*iAt/iTick;
			}
			else
			{
				iX = iDx;
				iY = iDy;
			}
			// Segment finished; the next segment starts from the point just reached.
			if(iAt >= iTick)
			{
				iPathPoint ++;
				// With count 3 the segments are 0→1 and 1→2; iPathPoint reaching 2 ends the walk
				// in the stand state.
				if(iPathPoint >= count-1)	//到达目的地
				{
					ChangeStat("站立");
					return bn;
				}
				iSx = path[iPathPoint][0];
				iSy = path[iPathPoint][1];
				iDx = path[iPathPoint+1][0];
				iDy = path[iPathPoint+1][1];
				iTick = XDefine.llength(iSx, iSy, iDx, iDy) / iSpeed;
				iAt = 0;
				if(iTick == 0)
				{
					iX = iDx;
					iY = iDy;
				}
				else
				{
					iX = iSx + (iDx-iSx)*iAt/iTick;
					iY = iSy + (iDy-iSy)*iAt/iTick;
				}
				FaceTo();
			}
			bn = false;
		}
		return bn;
	}

	/**
	 * Converts the direction from start to destination into an angle 0..359 and buckets it three
	 * ways: 4 faces for mounts, 6 faces for transformed bodies and 8 faces for walking. Each
	 * changed bucket raises its flag so Draw rebuilds only what is needed.
	 */
	void FaceTo()
	{
		// The modulo keeps an angle of 0 at 0 rather than 360.
		int iFaceTo = 360 - XDefine.GetAngleXY(iDx, iDy, iSx, iSy);
		iFaceTo %= 360;
		// Quarter buckets: 0..90 gives 0, 91..180 gives 3, 181..270 gives 2 and the rest gives 1;
		// the earlier test wins at the shared borders.
		int iOldFace4 = iFace4;

		//取4面
		if(iFaceTo >= 0 && iFaceTo <= 90)
			iFace4 = 0;
			else if(90 <= iFaceTo && iFaceTo <= 180)
				iFace4 = 3;
				else if(180 <= iFaceTo && iFaceTo <= 270)
					iFace4 = 2;
					else
						iFace4 = 1;
		if(iOldFace4 != iFace4)
		{
			bfc4 = true;
		}

		// Sixty-degree buckets centred on 0: 0..30 and 331..359 both give 0, 31..90 gives 5, down
		// to 271..330 giving 1.
		int iOldFace6 = iFace6;
		//取6面
		if(iFaceTo >= 0 && iFaceTo <= 30)
			iFace6 = 0;
			else if(30<iFaceTo && iFaceTo <= 90)
				iFace6 = 5;
				else if(90<iFaceTo && iFaceTo <= 150)
					iFace6 = 4;
					else if(150<iFaceTo && iFaceTo <= 210)
						iFace6 = 3;
						else if(210<iFaceTo && iFaceTo <= 270)
							iFace6 = 2;
							else if(270<iFaceTo && iFaceTo <= 330)
								iFace6 = 1;
								else
									iFace6 = 0;
		if(iOldFace6 != iFace6)
		{
			bfc6 = true;
		}
		
		//取8面
		String sOld = sFace8;
		// Forty-five-degree buckets: 45 gives 1, 90 gives 2, 180 gives 4; angles 338..359, 0..22
		// and the exact value 22 fall to 0.
		if(22<iFaceTo && iFaceTo<68)
		{
			iFace8 = 1;
			sFace8 = "右上";
		}
		else if(67<iFaceTo && iFaceTo<113)
		{
			iFace8 = 2;
			sFace8 = "上";
		}
		else if(112<iFaceTo && iFaceTo<158)
		{
			iFace8 = 3;
			sFace8 = "左上";
		}
		else if(157<iFaceTo && iFaceTo<203)
		{
			iFace8 = 4;
			sFace8 = "左";
		}
		else if(202<iFaceTo && iFaceTo<248)
		{
			iFace8 = 5;
			sFace8 = "左下";
		}
		else if(247<iFaceTo && iFaceTo<293)
		{
			iFace8 = 6;
			sFace8 = "下";
		}
		else if(292<iFaceTo && iFaceTo<338)
		{
			iFace8 = 7;
			sFace8 = "右下";
		}
		else iFace8 = 0;
		if(iFace8 == 0)
		{
			sFace8 = "右";
		}
		// The flag follows the direction name string, so a change of index with the same name
		// raises nothing.
		if(sOld.compareTo(sFace8) != 0)
		{
			bfc8 = true;
		}
	}

	/**
	 * Raises bsc only on a real change, so Draw reloads animations once per state switch rather
	 * than every frame.
	 */
	public void ChangeStat(String sStat1)
	{
		if(sStat.compareTo(sStat1) != 0)
		{
			sStat = sStat1;
			bsc = true;
		}
	}

	public boolean IsStat(String sStat1)
	{
		return	(sStat.compareTo(sStat1) == 0);
	}
	
	/**
	 * Builds the weapon animation name from column 4 of the goods table, the current state and the
	 * 8-way face. Tids 248 to 250 come from a separate animation set whose names start with the
	 * sex string. Frame and delay are copied from the body so both layers stay in step.
	 */
	void ResetWeap()
	{
		if(iWeapTid != 248 && iWeapTid != 249 && iWeapTid != 250)
		{
			GmPlay.xani_role[iRace * 2 + iSex].InitAnimaWithName(GmPlay.de_goods.strValue(iWeapTid, 0, 4) + "_" + sStat + "_" + sFace8, aa_weapon);
		}
		else
		{
			GmPlay.xani_weap70.InitAnimaWithName(sSex(iSex) + GmPlay.de_goods.strValue(iWeapTid, 0, 4) + "_" + sStat + "_" + sFace8, aa_weapon);
		}
		aa_weapon.iFrame = aa_body.iFrame;
		aa_weapon.iDelay = aa_body.iDelay;
	}
	
	/**
	 * Picks one of three body modes each frame: transformed (iOldType 0), mounted (2) or on foot
	 * (1). A mode switch, state change or facing change rebuilds the matching animation, then
	 * follower pet, stall sign, body layers, shadow, name, team icon and speech bubble are drawn.
	 */
	public void Draw()
	{
		String sAnima = "";
		boolean bchanged = false;

		btn_att.Move(GmConfig.SCRW-60, 0, 60, 60);
		btn_petatt.Move(GmConfig.SCRW-200, 0, 60, 60);
		
		if(iChangeType > 0)
		{
			if(iOldType != 0)
			{
				iOldType = 0;
				bchanged = true;
			}
			bchanged |= bStatChanged();

			// The non-short-circuit | makes bFaceChanged6 run and clear its flag even when
			// bchanged is already true, so no stale face change is left over for a later frame.
			if(bchanged | bFaceChanged6())
			{
				if(iFace6 == 0)
					sFace6 = "右";
				else if(iFace6 == 1)
					sFace6 = "右下";
				else if(iFace6 == 2)
					sFace6 = "左下";
				else if(iFace6 == 3)
					sFace6 = "左";
				else if(iFace6 == 4)
					sFace6 = "左上";
				else if(iFace6 == 5)
					sFace6 = "右上";
				// iChangeType 10023 picks pet set 23 with the variant name prefix; 23 picks the
				// same set without it.
				if (iChangeType >= 10000) {
					GmPlay.xani_pets[iChangeType % 10000].InitAnimaWithName("变异_"+sStat+"_"+sFace6, aa_body);
				}
				else
				{
					GmPlay.xani_pets[iChangeType % 10000].InitAnimaWithName(sStat+"_"+sFace6, aa_body);
				}
				// iOffY is reused below for the team icon and by DrawPopo to place the bubble.
				iOffY = aa_body.xani.iAnimaY(aa_body) - 30;
			}
		}
		else if(iFightMid > 0 && !MySell.ms.bSelling)
		{
			if(iOldType != 2)
			{
				iOldType = 2;
				bchanged = true;
			}
			bchanged |= bStatChanged();
		
			if(bchanged | bFaceChanged4())
			{
				Mounts pms = MyMounts.mm.FindMounts(iFightMid);
				// With no matching mount nothing is drawn this frame; restoring bsc makes the next
				// frame try again.
				if(pms == null) //没有坐骑
				{
					bsc = true;	//下回重新设置
					return ;
				}
			
				
				if(iFace4 == 0)
					sFace4 = "右";
				else if(iFace4 == 1)
					sFace4 = "右下";
				else if(iFace4 == 2)
					sFace4 = "左下";
				else
					sFace4 = "左";
	
				// The mount layer and the rider body share the level and face parts of the name,
				// so they always match.
				GmPlay.xani_mounts[pms.iTid].InitAnimaWithName(pms.iJjLev + "_" + sStat + "_" + sFace4, aa_mounts);
				GmPlay.xani_role[iRace * 2 + iSex].InitAnimaWithName(pms.sAnimaName + pms.iJjLev + "_" + sStat+"_"+sFace4, aa_body);
				iOffY = aa_body.xani.iAnimaY(aa_body) - 30;
			}
		}
		else
		{
			if(iOldType != 1)
			{
				iOldType = 1;
				bchanged = true;
			}
			bchanged |= bStatChanged();

			if(bchanged | bFaceChanged8())
			{
				GmPlay.xani_role[iRace * 2 + iSex].InitAnimaWithName(sStat+"_"+sFace8, aa_body);
				iOffY = aa_body.xani.iAnimaY(aa_body) - 30;
				if(iWeapTid >= 0)
				{
					ResetWeap();
				}
			}

			// Only the on-foot mode asks for the equipped weapon; bwc starts true in Init, so the
			// first on-foot frame fetches it.
			if(bWeapChanged())
			{
				iWeapTid = MyGoods.mg.GetWeaponTid();
				if(iWeapTid >= 0)
				{
					ResetWeap();
				}
			}
		}
		
		//绘制跟随的宠物
		if(iFollowPid > 0)
		{
			Pets ppet = MyPets.mp.FindPet(iFollowPid);
			if(ppet != null)
			{
				// The pet stands at the trail entry five ticks old, and is mirrored to face the
				// role: its state string plus the left name when it is to the right of the role,
				// else the right name.
				iFollowX = iMarks[5][0];
				iFollowY = iMarks[5][1];
				sAnima = "";
				if((ppet.iBaobao&2) != 0)
				{
					sAnima = "变异_";
				}
				if(iFollowX > iX)
				{
					sAnima += sStat+"_左";
				}
				else
				{
					sAnima += sStat+"_右";
				}
				GmPlay.xani_pets[ppet.iTid].InitAnimaWithName(sAnima, aa_follow);
				aa_follow.SetFrame(GmPlay.iDelay);
				DrawBuffer.dbf.DrawAnima( MapManager.mm.iOffy + iFollowY, null, MapManager.mm.iOffx + iFollowX, MapManager.mm.iOffy + iFollowY, aa_follow);
				DrawBuffer.dbf.DrawAnima( MapManager.mm.iOffy + iFollowY-1, null, MapManager.mm.iOffx + iFollowX, MapManager.mm.iOffy + iFollowY, GmPlay.aa_shadow);
				DrawBuffer.dbf.DrawText_2( MapManager.mm.iOffy + iFollowY + 1, 1, MapManager.mm.iOffx + iFollowX, MapManager.mm.iOffy + iFollowY + 30, ppet.sName, 0xffffb080, 20, 1, 0xff000000) ;		
			}
		}
		
		//绘制摊位名
		if(MySell.ms.bSelling)
		{
			// The sign is built from three frames: a left cap 9 pixels left of the text, a middle
			// piece stretched horizontally by a factor of tw/10, and a right cap at the text's
			// right edge.
			int tw = M3DFast.xm3f.imf.GetTextWidth(MySell.ms.sSellName, 25);
			int i = ((tw-60)/30)+2;
			
			GmPlay.xani_ui2.InitAnimaWithName("普通摊位", GmPlay.aaa);
			GmPlay.aaa.iFrame = 0;
			DrawBuffer.dbf.DrawAnimaEx(MapManager.mm.iOffy + iY-2, MapManager.mm.iOffx + iX - tw/2 -9, MapManager.mm.iOffy + iY-140+5, GmPlay.aaa, 101, 1f, 1f, 0, 0, 0);
			GmPlay.aaa.iFrame = 1;
			DrawBuffer.dbf.DrawAnimaEx(MapManager.mm.iOffy + iY-2, MapManager.mm.iOffx + iX - tw/2, MapManager.mm.iOffy + iY-140+5, GmPlay.aaa, 101, 1f*tw/10, 1f, 0, 0, 0);
			GmPlay.aaa.iFrame = 2;
			DrawBuffer.dbf.DrawAnimaEx(MapManager.mm.iOffy + iY-2, MapManager.mm.iOffx + iX + tw/2, MapManager.mm.iOffy + iY-140+5, GmPlay.aaa, 101, 1f, 1f, 0, 0, 0);
			
			DrawBuffer.dbf.DrawText(MapManager.mm.iOffy + iY-1, 1, MapManager.mm.iOffx + iX , MapManager.mm.iOffy + iY-120, MySell.ms.sSellName, 0xff40c0ff, 25) ;
		}
		

		if(iChangeType > 0)
		{
			DrawBuffer.dbf.DrawAnima( MapManager.mm.iOffy + iY, GmPlay.xani_role[iRace * 2 + iSex], MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY, aa_body);
		}
		else if(iFightMid > 0 && !MySell.ms.bSelling)	//骑坐骑
		{
			// Mount first, then the rider with a first argument one higher; the shadow below uses
			// one lower than the body.
			DrawBuffer.dbf.DrawAnima( MapManager.mm.iOffy + iY, GmPlay.xani_role[iRace * 2 + iSex], MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY, aa_mounts);
			aa_mounts.NextFrame();
			DrawBuffer.dbf.DrawAnima( MapManager.mm.iOffy + iY+1, GmPlay.xani_role[iRace * 2 + iSex], MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY, aa_body);
		}
		else
		{
			DrawBuffer.dbf.DrawAnima( MapManager.mm.iOffy + iY, GmPlay.xani_role[iRace * 2 + iSex], MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY, aa_body);
			if(iWeapTid >= 0)
			{
				DrawBuffer.dbf.DrawAnima( MapManager.mm.iOffy + iY+1, GmPlay.xani_role[iRace * 2 + iSex], MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY, aa_weapon);
				aa_weapon.NextFrame();
			}
		}
		DrawBuffer.dbf.DrawAnima( MapManager.mm.iOffy + iY-1, GmPlay.aa_shadow.xani, MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY, GmPlay.aa_shadow);
		aa_body.NextFrame();
		

		// With a title, the title sits 20 below the feet and the name 40 below; without one the
		// name moves to 30.
		if(rbs.sTitle.length()>0)
		{
			DrawBuffer.dbf.DrawText_2( MapManager.mm.iOffy + iY, 1, MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY+20, rbs.sTitle, 0xff80c0ff, 20, 1, 0xff000000) ;		
			DrawBuffer.dbf.DrawText_2( MapManager.mm.iOffy + iY, 1, MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY+20+20, sName, 0xff80ff80, 20, 1, 0xff000000) ;		
		}
		else
		{
			DrawBuffer.dbf.DrawText_2( MapManager.mm.iOffy + iY, 1, MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY+30, sName, 0xff80ff80, 20, 1, 0xff000000) ;		
		}
		// The team icon is shown only when this role holds slot 0, drawn at the iOffY height
		// computed when the body was built.
		if(iTeamRid[0]==iRid)
		{
			DrawBuffer.dbf.DrawAnima(MapManager.mm.iOffy + iY, GmPlay.xani_ui, MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY + iOffY, aa_team);
			GmPlay.xani_ui.NextFrame(aa_team);
		}
		DrawPopo(MapManager.mm.iOffx + iX, MapManager.mm.iOffy + iY);
	}

	/**
	 * Counts iPopoDelay down once per call, so the bubble lasts that many draws. Text is wrapped
	 * to width 151 at size 25 and centred on x0, its bottom edge at y0+iOffY+40, over a
	 * translucent box.
	 */
	public void DrawPopo(int x0, int y0)
	{
		if(iPopoDelay > 0)
		{
			iPopoDelay--;
			//主界面泡泡
			FormatString.fs.Format(sPopoString, 151, 25);
			int x = x0 - FormatString.fs.iW/2;
			int y = y0+iOffY+40 - FormatString.fs.iH;
			DrawBuffer.dbf.FillRect(y0, x, y, x+FormatString.fs.iW, y+FormatString.fs.iH, 0x50000000);
			FormatString.fs.DrawToBuffer(y0+1, x, y);
		}

	}

	/**
	 * Returns column 4 of the first goods row whose columns 16, 19 and 9 equal 2, race and sk; an
	 * empty string when none match.
	 */
	public String weapname(int race, int sk)
	{
		for(int i=0; i<GmPlay.de_goods.iDataCount; i++)
		{
			if(GmPlay.de_goods.datas[i].intValue(16) == 2 && GmPlay.de_goods.datas[i].intValue(19) == race && GmPlay.de_goods.datas[i].intValue(9) == sk)
			{
				return	GmPlay.de_goods.datas[i].strValue(4);
			}
		}
		return	"";
	}

	public void DrawFightUI()
	{
		GmPlay.xani_ui.DrawAnima(GmConfig.SCRW, 0, "test", 0);
		
		btn_att.Draw();
		btn_petatt.Draw();
	}

	/**
	 * Same layout as DrawHead but with 88-pixel bars and HP/MP values passed in by the caller.
	 * Each bar is drawn by clipping an overlay frame to the depleted width, so the overlay covers
	 * the missing part.
	 */
	public void DrawHeadEx(int iMyHp, int iMyMp, int iPetHp, int iPetMp)
	{
		// Returns before any division, so zero maxima never reach the bar formulas.
		if(rbs.iMaxHp <= 0 || rbs.iMaxMp <= 0 || rbs.iLev < 0)
		{
			return;
		}
		int iX = GmConfig.SCRW;
		GmPlay.xani_ui.DrawAnima(iX, 0, "右上UI", 0);
		
		iX -= 60;
		GmPlay.xani_ui.DrawAnima(iX, 0, "头像", iRace * 2 + iSex);
		
		iX -= 88;
		GmPlay.xani_ui3.DrawAnima(iX, 0, "漫游血条", 4);
		GmPlay.xani_ui3.DrawAnima(iX-54-88, 0, "漫游血条", 4);
		
		int i;
		//人物血蓝魔经
		{
			// Missing fraction in pixels: iMaxHp 500 and iMyHp 400 give 100*88/500 = 17 pixels of
			// overlay.
			i = (rbs.iMaxHp - iMyHp) * 88 / rbs.iMaxHp;
			if(i>0)
			{
				M3DFast.xm3f.SetViewClip(iX, 0, iX+i, 200);
				GmPlay.xani_ui3.DrawAnima(iX, 0, "漫游血条", 0);
			}
		
			i = (rbs.iMaxMp - iMyMp) * 88 / rbs.iMaxMp;
			if(i>0)
			{
				M3DFast.xm3f.SetViewClip(iX, 0, iX+i, 200);
				GmPlay.xani_ui3.DrawAnima(iX, 11, "漫游血条", 0);
			}
			
			// The long cast keeps the product with 88 from overflowing int for large experience
			// values.
			i = (int)((long)(GameData.iUpgradeExp[rbs.iLev] - rbs.iExp) * 88 / GameData.iUpgradeExp[rbs.iLev]);
			if(i>0)
			{
				M3DFast.xm3f.SetViewClip(iX, 0, iX+i, 200);
				GmPlay.xani_ui3.DrawAnima(iX, 22, "漫游血条", 0);
			}
			M3DFast.xm3f.NoClip();
		}
		
		iX -= 54 + 88;
		//宠物血蓝魔经
		{
			// Returning here skips only the pet bars; the role's clip was already reset above.
			Pets ppet = MyPets.mp.GetUseingPet();
			if(ppet == null || ppet.iMaxHp <= 0 || ppet.iMaxMp <= 0 || ppet.iLev < 0)
			{
				return ;
			}
			i = (ppet.iMaxHp - iPetHp) * 88 / ppet.iMaxHp;
			if(i>0)
			{
				M3DFast.xm3f.SetViewClip(iX, 0, iX+i, 200);
				GmPlay.xani_ui3.DrawAnima(iX, 0, "漫游血条", 0);
			}
		
			i = (ppet.iMaxMp - iPetMp) * 88 / ppet.iMaxMp;
			if(i>0)
			{
				M3DFast.xm3f.SetViewClip(iX, 0, iX+i, 200);
				GmPlay.xani_ui3.DrawAnima(iX, 11, "漫游血条", 0);
			}
			
			// Pet experience bars measure against a third of the role's upgrade table value for
			// that level.
			i = (GameData.iUpgradeExp[ppet.iLev]/3 - ppet.iExp) * 88 / (GameData.iUpgradeExp[ppet.iLev]/3);
			if(i>0)
			{
				M3DFast.xm3f.SetViewClip(iX, 0, iX+i, 200);
				GmPlay.xani_ui3.DrawAnima(iX, 22, "漫游血条", 0);
			}
			M3DFast.xm3f.NoClip();
		}
	}
	
	public void DrawHpDetail()
	{
		int x = GmConfig.SCRW - 88 - 60 - 150;
		M3DFast.xm3f.FillRect_2D(x, 0, x+150, 60, 0x80000000);
		M3DFast.xm3f.DrawTextEx(x, 0, "HP:" + me.rbs.iHp + "/" + me.rbs.iMaxHp, -1, 20, 101,1f,1f,0,0,0);
		M3DFast.xm3f.DrawTextEx(x, 20, "MP:" + me.rbs.iMp + "/" + me.rbs.iMaxMp, -1, 20, 101,1f,1f,0,0,0);
		M3DFast.xm3f.DrawTextEx(x, 40, "SP:" + me.rbs.iAnger + "/" + 150, -1, 20, 101,1f,1f,0,0,0);
	}
	
	/**
	 * Draws the portrait and the role's HP, MP, experience and anger bars 86 pixels wide, then the
	 * active pet's bars one slot further left. Each clip is widened by one pixel to the right.
	 */
	public void DrawHead()
	{
		if(rbs.iMaxHp <= 0 || rbs.iMaxMp <= 0 || rbs.iLev < 0)
		{
			return;
		}
		int iX = GmConfig.SCRW;
		GmPlay.xani_ui.DrawAnima(iX, 0, "右上UI", 0);
		
		iX -= 60;
		GmPlay.xani_ui.DrawAnima(iX, 0, "头像", iRace * 2 + iSex);
		
		iX -= 88;
		
		GmPlay.xani_ui4.DrawAnima(iX , 0, "怒气血条", 0);
		
		GmPlay.xani_ui3.DrawAnima(iX-54-88, 0, "漫游血条", 4);
		
		int i;
		//人物血蓝魔经
		{
			// iMaxHp 1000 and iHp 250 give 750*86/1000 = 64 pixels of overlay.
			i = (rbs.iMaxHp - rbs.iHp) * 86 / rbs.iMaxHp;
			if(i>0)
			{
				M3DFast.xm3f.SetViewClip(iX, 0, iX+i+1, 200);
				GmPlay.xani_ui3.DrawAnima(iX, 0, "漫游血条", 0);
			}
		
			i = (rbs.iMaxMp - rbs.iMp) * 86 / rbs.iMaxMp;
			if(i>0)
			{
				M3DFast.xm3f.SetViewClip(iX, 0, iX+i+1, 200);
				GmPlay.xani_ui3.DrawAnima(iX, 11, "漫游血条", 0);
			}
			
			// Widening to long before the multiply by 86 keeps large experience gaps from
			// overflowing.
			long dwTemp = (GameData.iUpgradeExp[rbs.iLev] - rbs.iExp);
			i =  (int)(86*dwTemp/GameData.iUpgradeExp[rbs.iLev]);
			if(i>0)
			{
				M3DFast.xm3f.SetViewClip(iX, 0, iX+i+1, 200);
				GmPlay.xani_ui3.DrawAnima(iX, 22, "漫游血条", 0);
			}
			//怒气血条
			i = (150 - rbs.iAnger ) * 86 / 150 ;
			// Anger is measured out of a fixed 150: anger 75 gives 75*86/150 = 43 pixels of
			// overlay.
			if(i>0)
			{
				M3DFast.xm3f.SetViewClip(iX, 0, iX+i+1, 200);
				GmPlay.xani_ui3.DrawAnima(iX, 33, "漫游血条", 0);
			}
			M3DFast.xm3f.NoClip();
		}
		
		iX -= 54 + 88;
		//宠物血蓝魔经
		{
			Pets ppet = MyPets.mp.GetUseingPet();
			if(ppet == null || ppet.iMaxHp <= 0 || ppet.iMaxMp <= 0 || ppet.iLev < 0)
			{
				return ;
			}
			i = (ppet.iMaxHp - ppet.iHp) * 86 / ppet.iMaxHp;
			if(i>0)
			{
				M3DFast.xm3f.SetViewClip(iX, 0, iX+i+1, 200);
				GmPlay.xani_ui3.DrawAnima(iX, 0, "漫游血条", 0);
			}
		
			i = (ppet.iMaxMp - ppet.iMp) * 86 / ppet.iMaxMp;
			if(i>0)
			{
				M3DFast.xm3f.SetViewClip(iX, 0, iX+i+1, 200);
				GmPlay.xani_ui3.DrawAnima(iX, 11, "漫游血条", 0);
			}
			
			i = (GameData.iUpgradeExp[ppet.iLev]/3 - ppet.iExp) * 86 / (GameData.iUpgradeExp[ppet.iLev]/3);
			if(i>0)
			{
				M3DFast.xm3f.SetViewClip(iX, 0, iX+i+1, 200);
				GmPlay.xani_ui3.DrawAnima(iX, 22, "漫游血条", 0);
			}
			M3DFast.xm3f.NoClip();
		}
	}

	/**
	 * Runs once per frame: head bars, team button, teammate portraits, the invite answer and the
	 * HP detail panel.
	 */
	public void DrawUI()
	{
		DrawHead();
		
		// While iTeamButtonDelay is non-zero the button is hidden and counts down one per frame.
		if(iTeamButtonDelay == 0)
		{
			btn_team.Move(GmConfig.SCRW - 360, 0, 60, 60);
			if(bRequestFlash)
			{
				// Pending requests make the button shift by one pixel on two ticks out of every
				// four of GmPlay.iDelay (0 and 1 shifted, 2 and 3 not).
				if((GmPlay.iDelay/2)%2==0)
				{
					btn_team.Move(GmConfig.SCRW - 360+1, 1, 60, 60);
				}
			}
			btn_team.Draw();
		}
		else
		{
			iTeamButtonDelay--;
		}
		//绘制队友
		if(iTeamRid[0]!=0)
		{
			// Portraits go leftward 60 pixels per slot from SCRW-420; a teammate not found among
			// nearby roles leaves its slot blank.
			for(int i=0; i<MAXTEAMOLE; i++)
			{
				if(iTeamRid[i]!=0)
				{
					if(iTeamRid[i]==iRid)
					{
						GmPlay.xani_ui.DrawAnima(GmConfig.SCRW-420 - i * 60, 0, "头像", iRace * 2 + iSex);
					}
					else
					{
						NearRole nr = Gameing.gameing.findnrs(iTeamRid[i]);
						if(nr!=null)
						{
							GmPlay.xani_ui.DrawAnima(GmConfig.SCRW-420 - i * 60, 0, "头像", nr.iRace * 2 + nr.iSex);
						}
					}
				}
			}
		}
		// When the invite prompt has ended and was confirmed, operation 7 is sent with the stored
		// inviter id.
		if(Confirm1.end(Confirm1.CONFIRM_INVITE))
		{
			if(Confirm1.bConfirm)
			{
				GmProtocol.pt.s_TeamOperate(7, iInviteId, 0);
			}
		}
		if(bShowHpDetail)
		{
			DrawHpDetail();
		}
		
	}

	public boolean ProcTouch_AttFrame(int iTouchMsg, int ax, int ay)
	{
		return MyPets.mp.ProcTouch(iTouchMsg, ax, ay);
	}
	
	boolean bShowHpDetail = false;
	/**
	 * Offers the touch to the attribute, pet, reset and team buttons in that order and stops at
	 * the first that takes it. A plain touch on the HP bar area shows the detail panel. Returns
	 * true when the touch was consumed.
	 */
	public boolean ProcTouch(int iTouchMsg, int ax, int ay)
	{
		boolean bpt = false;
		// Cleared on every call, so the detail panel shows only while a touch of type 1 or 2 stays
		// on the bar area.
		bShowHpDetail = false;
		
		if(btn_att.ProcTouch(iTouchMsg, ax, ay))
		{
			if(btn_att.bCheck())
			{
				XStat.x_stat.PushStat(3030);
			}
			bpt = true;
		}
		else if(btn_petatt.ProcTouch(iTouchMsg, ax, ay))
		{
			if(btn_petatt.bCheck())
			{
				PetsFrame.InitPetFrame();
			}
			bpt = true;
		}
		else if(btn_reset.ProcTouch(iTouchMsg, ax, ay))
		{
			if(btn_reset.bCheck())
			{
				XStat.x_stat.PushStat(3010);
			}
			bpt = true;
		}
		else if(iTeamButtonDelay == 0 && btn_team.ProcTouch(iTouchMsg, ax, ay))
		{
			if(btn_team.bCheck())
			{
				// With no team the button sends a create request and is hidden for 30 frames,
				// which blocks a second request until DrawUI counts the delay down.
				if(iTeamRid[0]==0)	//无队伍 可直接创建队伍
				{
					GmProtocol.pt.s_TeamOperate(0, 0, 0);			//创建队伍
					iTeamButtonDelay = 30;
				}
				else
				{
					XStat.x_stat.PushStat(2100);
					if(bRequestFlash)
					{
						// With requests pending, the newly pushed screen is told to open with
						// iModePoint 1 and the flash stops.
						TeamOperate to = (TeamOperate)XStat.x_stat.LastStat(0);
						to.iModePoint = 1;
						bRequestFlash = false;
					}
				}
			}
			bpt = true;
		}
		else if(iTouchMsg==2 || iTouchMsg==1)
		{
			if(XDefine.bInRect(ax, ay, GmConfig.SCRW - 88 - 60, 0, 88, 44))
			{
				bShowHpDetail = true;
				bpt = true;
			}
		}
		return	bpt;
	}

	public boolean bInited = false;
	
	//处理角色信息
	public void getinit(PackageTools packt)
	{
		// Fields must be read in exactly this order because each read advances the packet cursor.
		iRid = packt.GetNextInt();
		sName = packt.GetNextString();
		iSex = packt.GetNextByte();
		iRace = packt.GetNextByte();
		iFightPid = packt.GetNextInt();
		rbs.iSchoolId = packt.GetNextByte();
		rbs.iInGot = packt.GetNextInt();
		iFightMid = packt.GetNextInt();
		rbs.iLev = packt.GetNextShort();
		iSecond = packt.GetNextInt();
		// iMillis records local time at the moment the server's iSecond arrived.
		iMillis = System.currentTimeMillis();
		
		// A level of 0 or less picks a screen mode from the device size; e.g. 1280x720 fails the
		// first test, passes the second and sets iScreenLS to 512000/1280 = 400 with mode 0.
		if(rbs.iLev<=0)
		{
			if(GmConfig.SYSW >= 1600 && GmConfig.SYSH >= 960)
			{
				SystemOperate.SetScreenMode(3);
			}
			else if(GmConfig.SYSW >= 1280)
			{
				SystemOperate.iScreenLS = 512000/GmConfig.SYSW;
				SystemOperate.SetScreenMode(0);
			}
			else if(GmConfig.SYSW >= 800 && GmConfig.SYSH >= 480)
			{
				SystemOperate.SetScreenMode(1);
			}
			else
			{
				SystemOperate.SetScreenMode(0);
			}
		}
		
		PublicInterface.pi.mta_record(1, iRid, sName);
		
		// Forces Draw to rebuild the body animation with the new race and sex.
		bsc = true;
		// The top screen is popped unless its type is 2000.
		if(XStat.x_stat.LastStatType(0)!=2000)
		{
			XStat.x_stat.PopStat(1);
		}
	}

	//处理标志位
	public void getflag(PackageTools packt)
	{
		// Each of the 64 entries arrives as a byte that is read and discarded, then an int that is
		// stored.
		for(int i=0; i<14 * 4 + 8; i++)
		{
			packt.GetNextByte();
			iFlag[i] = packt.GetNextInt();
		}
		// Bit 0 of entry 14 is set on every load, whatever the server sent.
		iFlag[14] |= 1;
		// Bits 0 and 1 of entry 2 are inverted (a clear bit turns bDark and bPk on); bits 2 and 3
		// are used as sent.
		bDark = ((iFlag[2]&1)==0);
		bPk = ((iFlag[2]&2)==0);
		bStandIn = ((iFlag[2]&4)!=0);
		bQP = ((iFlag[2]&8)!=0);
		
		lt1 = System.currentTimeMillis()/1000;
		
		//计算仓库信息
		GoodsStoreFrame.ResetStoreCount(iFlag[8]);
		// Both store screens size themselves from entry 8. The stats are recalculated after the
		// flags, because CalcFightAtt reads entries 27 to 32.
		PetStoreFrame.ResetStoreCount(iFlag[8]);
		
		//计算属性
		me.CalcFightAtt();
		
		LoginGift.lg.SetStatByFlag();
	}

	/**
	 * Section bits of the GetExt header; a section is read only when its bit is set, always in the
	 * order changetype, locker, anger.
	 */
	int		RETEXT_CHANGETYPE = 0x00000001;
	int		RETEXT_LOCKER = 0x00000002;
	int		RETEXT_ANGER = 0x00000004;
	
	//处理扩展属性
	public void GetExt(PackageTools packt)
	{
		// The local iFlag hides the field of the same name for the rest of this method.
		int iFlag = packt.GetNextInt();
		if((iFlag&RETEXT_CHANGETYPE) != 0)
		{
			// Resetting iOldType forces Draw to rebuild the body for the new transformation.
			iOldType = -1;
			iChangeType = packt.GetNextShort();
			iChangeLast = packt.GetNextInt();
			iChangeSkill = packt.GetNextInt();
			iChangeAtt = packt.GetNextInt();
			iChangeFC = packt.GetNextByte();
		}

		if((iFlag&RETEXT_LOCKER) != 0)
		{
			// When the first byte is not 1 only that byte is consumed; otherwise a locked byte and
			// an unlock time follow.
			if(packt.GetNextByte() == 1)
			{
				bHaveLock = true;
				if(packt.GetNextByte() == 1)
				{
					bLocked = true;
				}
				else
				{
					bLocked = false;
				}
				iUnlockTime = packt.GetNextInt();
			}
			else
			{
				bHaveLock = false;
			}
		}

		if((iFlag&RETEXT_ANGER) != 0)
		{
			rbs.iAnger = packt.GetNextShort();
		}
		
		//计算属性
		me.CalcFightAtt();
		// ltex records in seconds when the extended data arrived.
		ltex = System.currentTimeMillis()/1000;
	}

	/**
	 * Section bits of the one-byte GetBaseAtt header, read in ascending bit order.
	 */
	int RETBASE_HP = 0x00000001;
	int RETBASE_MP = 0x00000002;
	int RETBASE_POWER = 0x00000004;
	int RETBASE_MONEY = 0x00000008;
	int RETBASE_EXP = 0x00000010;
	int RETBASE_LEV = 0x00000020;
	int RETBASE_ATT = 0x00000040;
	int RETBASE_OTHER = 0x00000080;

	/**
	 * Reads only the sections whose header bits are set. The final CalcFightAtt rebuilds iMaxHp
	 * and iMaxMp from attributes, which replaces the maxima just read here, and clamps iHp and iMp
	 * to the new maxima.
	 */
	public void GetBaseAtt(PackageTools packt)
	{
		int iFlag = packt.GetNextByte();
		if((iFlag&RETBASE_HP) != 0)
		{
			rbs.iHp = packt.GetNextShort();
			rbs.iMaxHp = packt.GetNextShort();
		}
		if((iFlag&RETBASE_MP) != 0)
		{
			rbs.iMp = packt.GetNextShort();
			rbs.iMaxMp = packt.GetNextShort();
		}
		if((iFlag&RETBASE_POWER) != 0)
		{
			rbs.iPower = packt.GetNextShort();
		}
		if((iFlag&RETBASE_MONEY) != 0)
		{
			rbs.iMoney = packt.GetNextInt();
		}
		if((iFlag&RETBASE_EXP) != 0)
		{
			rbs.iExp = packt.GetNextInt();
		}
		if((iFlag&RETBASE_LEV) != 0)
		{
			// A level change is also recorded through PublicInterface together with
			// XRecordFast.iLastSever.
			rbs.iLev = packt.GetNextShort();
			PublicInterface.pi.mta_record(2, rbs.iLev, "" + XRecordFast.iLastSever);
		}
		if((iFlag&RETBASE_ATT) != 0)
		{
			for(int i=0; i<5; i++)
			{
				rbs.iBaseAtt[i] = packt.GetNextShort();
			}
		}
		// The remaining bundle also writes MyGov.mg.iTick.
		if((iFlag&RETBASE_OTHER) != 0)
		{
			rbs.iRenQi = packt.GetNextShort();
			rbs.sTitle = packt.GetNextString();
			MyGov.mg.iTick = packt.GetNextInt();
			rbs.iInGot = packt.GetNextInt();
			rbs.iStore = packt.GetNextInt();
			rbs.iReserve = packt.GetNextInt();
		}
		//计算属性
		CalcFightAtt();
	}

	/**
	 * Reads 6 school skill levels, a school id, then current HP and MP. The school id is adopted
	 * only when none was known (0); a different non-zero id is ignored.
	 */
	public void getschoolskill(PackageTools packt)
	{
		for(int i=0; i<6; i++)
		{
			rbs.iSchoolSkill[i] = packt.GetNextShort();
		}
		
		int iSchoolTemp = packt.GetNextShort();
		if(iSchoolTemp != rbs.iSchoolId)
		{
			if(rbs.iSchoolId == 0)
			{
				rbs.iSchoolId = iSchoolTemp;
			}
		}
		
		rbs.iHp = packt.GetNextShort();
		rbs.iMp = packt.GetNextShort();
		
		//计算属性
		CalcFightAtt();
	}

	/**
	 * Gov skill 0, 6 and 7 feed percentage and power bonuses in CalcFightAtt, so the stats are
	 * recomputed right away.
	 */
	public void getgovskill(PackageTools packt)
	{
		for(int i=0; i<8; i++)
		{
			rbs.iGovSkill[i] = packt.GetNextShort();
		}
		
		//计算属性
		CalcFightAtt();
	}

	/**
	 * These pairs are stored only; stats are not recalculated.
	 */
	public void getgovxiu(PackageTools packt)
	{
		for(int i=0; i<10; i++)
		{
			rbs.iGovXiu[i][0] = packt.GetNextShort();
			rbs.iGovXiu[i][1] = packt.GetNextInt();
		}
	}

	/**
	 * Rebuilds every derived stat from level, spent points, iFlag bonus points, the six equipped
	 * items, school skills, mount, gov skills and transformation. Totals are kept ten times too
	 * large until the final division by 10, so many small bonuses survive integer rounding.
	 */
	public void CalcFightAtt()
	{
		int iMax = 0;
		int iUse = 0;
		int iLeft = 0;
		// Five free points per level: level 10 with 30 points spent leaves nut 20.
		iMax = rbs.iLev * 5;
		for(int i=0; i<5; i++)
		{
			iUse += rbs.iBaseAtt[i];
		}

		rbs.nut = iMax - iUse;

		int iAtt1=0;
		int iAtt2=0;
		int iAtt3=0;
		int iAtt4=0;
		int iAtt5=0;
		int i = 0;

		// Each attribute is race base plus spent points plus one per level.
		iAtt1 = GameData.iBaseAttAdd[iRace][0] + rbs.iBaseAtt[0] + rbs.iLev;
		iAtt2 = GameData.iBaseAttAdd[iRace][1] + rbs.iBaseAtt[1] + rbs.iLev;
		iAtt3 = GameData.iBaseAttAdd[iRace][2] + rbs.iBaseAtt[2] + rbs.iLev;
		iAtt4 = GameData.iBaseAttAdd[iRace][3] + rbs.iBaseAtt[3] + rbs.iLev;
		iAtt5 = GameData.iBaseAttAdd[iRace][4] + rbs.iBaseAtt[4] + rbs.iLev;
		
		//标志位27中按5位一组存放的额外属性点
		if(iFlag[28] > 0)
		{
			// Entry 27 packs five 5-bit counts at shifts 24, 18, 12, 6 and 0, each applied only
			// when its gate entry 28..32 is positive; e.g. 3<<24 adds 3 to iAtt1. Each count can
			// be at most 31.
			iAtt1 += ((iFlag[27]>>24)&0x0000001f);
		}
		if(iFlag[29] > 0)
		{
			iAtt2 += ((iFlag[27]>>18)&0x0000001f);
		}
		if(iFlag[30] > 0)
		{
			iAtt3 += ((iFlag[27]>>12)&0x0000001f);
		}
		if(iFlag[31] > 0)
		{
			iAtt4 += ((iFlag[27]>>6)&0x0000001f);
		}
		if(iFlag[32] > 0)
		{
			iAtt5 += ((iFlag[27]>>0)&0x0000001f);
		}
		
		// Only equipment row 1, slots 0..5, counts; iGid -1 marks an empty slot.
		for(i=0; i<6; i++)
		{
			if(MyGoods.mg.goods[1][i].iGid != -1)
			{
				Goods gp = MyGoods.mg.goods[1][i];
				
				// iAtts[1] packs two codes as high*10000+low, each code being
				// attribute*1000+amount. 10053008 gives 1005 (iAtt2 += 5) and 3008 (iAtt4 += 8).
				int iTemp1 = gp.iAtts[1] / 10000;
				int iTemp2 = gp.iAtts[1] % 10000;
				if(iTemp1 > 0)
				{
					if(iTemp1 / 1000 == 0)
						iAtt1 += (iTemp1 % 1000);
					else if(iTemp1 / 1000 == 1)
						iAtt2 += (iTemp1 % 1000);
					else if(iTemp1 / 1000 == 2)
						iAtt3 += (iTemp1 % 1000);
					else if(iTemp1 / 1000 == 3)
						iAtt4 += (iTemp1 % 1000);
					else if(iTemp1 / 1000 == 4)
						iAtt5 += (iTemp1 % 1000);
				}
				
				if(iTemp2 > 0)
				{
					if(iTemp2 / 1000 == 0)
						iAtt1 += (iTemp2 % 1000);
					else if(iTemp2 / 1000 == 1)
						iAtt2 += (iTemp2 % 1000);
					else if(iTemp2 / 1000 == 2)
						iAtt3 += (iTemp2 % 1000);
					else if(iTemp2 / 1000 == 3)
						iAtt4 += (iTemp2 % 1000);
					else if(iTemp2 / 1000 == 4)
						iAtt5 += (iTemp2 % 1000);
				}
			}
		}

		// Values here are tenths: iAtt1 30 gives 30*50+1000 = 2500, which the final division turns
		// into 250.
		rbs.iMaxHp = iAtt1*50 + 1000;
		rbs.iMaxMp = iAtt2*30;
		rbs.iSpirit = iAtt1*3 + iAtt2*7 + iAtt3*4 + iAtt4*2;
		rbs.iSpeed = iAtt1 + iAtt3 + iAtt4 + iAtt5*7;

		// Race 1 trades MP for HP, race 2 the reverse; any other race value leaves attack and
		// defence at 0.
		switch(iRace)
		{
			case 0: //人
				rbs.iAttack = (iAtt3*25/3);
				rbs.iDefence = (iAtt4*15);
				break;
			case 1: //魔
				rbs.iMaxHp += iAtt1*10;
				rbs.iMaxMp -= iAtt2*5;
				rbs.iAttack = (iAtt3*27/3);
				rbs.iDefence = (iAtt4*14);
				break;
			case 2: //仙
				rbs.iMaxHp -= iAtt1*5;
				rbs.iMaxMp += iAtt2*5;
				rbs.iAttack = (iAtt3*23/3);
				rbs.iDefence = (iAtt4*16);
				break;
		}

		//算主角装备，
		for(i=0; i<6; i++)
		{
			// Table columns 3, 25, 24, 23, 22 and 21 hold flat bonuses for attack, speed, HP,
			// spirit, MP and defence, each counted ten times.
			if(MyGoods.mg.goods[1][i].iGid != -1)
			{
				Goods gp = MyGoods.mg.goods[1][i];
				
				//先算base属性
				iLeft = GmPlay.de_goods.intValue(gp.iTid, -1, 3);
				if(iLeft > 0)
				{
					rbs.iAttack += (iLeft*10);	//攻击
				}

				iLeft = GmPlay.de_goods.intValue(gp.iTid, -1, 25);
				if(iLeft > 0)
				{
					rbs.iSpeed += (iLeft*10);	//速度
				}

				iLeft = GmPlay.de_goods.intValue(gp.iTid, -1, 24);
				if(iLeft > 0)
				{
					rbs.iMaxHp += (iLeft*10);	//体血
				}

				iLeft = GmPlay.de_goods.intValue(gp.iTid, -1, 23);
				if(iLeft > 0)
				{
					rbs.iSpirit += (iLeft*10);	//灵力
				}

				iLeft = GmPlay.de_goods.intValue(gp.iTid, -1, 22);
				if(iLeft > 0)
				{
					rbs.iMaxMp += (iLeft*10);	//法蓝
				}

				iLeft = GmPlay.de_goods.intValue(gp.iTid, -1, 21);
				if(iLeft > 0)
				{
					rbs.iDefence += (iLeft*10);	//防御
				}


				// iAtts[0] splits into a left and right part whose meaning depends on the slot
				// index; slots 1 to 3 use only the right part.
				iLeft = gp.iAtts[0] / 10000;
				int iRight = gp.iAtts[0] % 10000;

				//装备附加
				switch(i)
				{
					case 0:
						rbs.iDefence += (iLeft*10);	//防御 - 附加
						rbs.iMaxMp += (iRight*10);	//法蓝 - 附加
						break;
					case 1:
						{
							rbs.iSpirit += (iRight*10);	//灵力 - 附加
						}
						break;
					case 2:
						{
							rbs.iAttack += (iRight*10);	//攻击 - 附加
						}
						break;
					case 3:
						{
							rbs.iDefence += (iRight*10);	//防御 - 附加
						}
						break;
					case 4:
						{
							rbs.iDefence += (iLeft*10);	//防御 - 附加
							rbs.iMaxHp += (iRight*10);	//体血 - 附加
						}
						break;
					case 5:
						{
							rbs.iDefence += (iLeft*10);	//防御 - 附加
							rbs.iSpeed += (iRight*10);	//速度 - 附加
						}
						break;
				}
				
				// iAtts[2] holds two effect codes, attribute*1000+amount, with fixed weights; high
				// part 2003 adds 3*400 = 1200 tenths, so 120 HP after scaling.
				iLeft = gp.iAtts[2] / 10000;
				if(iLeft > 0)
				{
					switch(iLeft / 1000)
					{
						case 0:	//攻击
							rbs.iAttack += ((iLeft % 1000)*80);	//效果80：攻击
							break;
						case 1:	//防御
							rbs.iDefence += ((iLeft % 1000)*120);	//效果120:防御
							break;
						case 2:	//体血
							rbs.iMaxHp += ((iLeft % 1000)*400);	//效果400：体血
							break;
						case 3:	//速度
							rbs.iSpeed += ((iLeft % 1000)*80);	//效果80：速度
							break;
						case 4:	//灵力
							rbs.iSpirit += ((iLeft % 1000)*60);	//效果60：灵力
							break;
					}
				}
				
				iLeft = gp.iAtts[2] % 10000;
				if(iLeft > 0)
				{
					switch(iLeft / 1000)
					{
						case 0:	//攻击
							rbs.iAttack += ((iLeft % 1000)*80);	//效果80：攻击
							break;
						case 1:	//防御
							rbs.iDefence += ((iLeft % 1000)*120);	//效果120:防御
							break;
						case 2:	//体血
							rbs.iMaxHp += ((iLeft % 1000)*400);	//效果400：体血
							break;
						case 3:	//速度
							rbs.iSpeed += ((iLeft % 1000)*80);	//效果80：速度
							break;
						case 4:	//灵力
							rbs.iSpirit += ((iLeft % 1000)*60);	//效果60：灵力
							break;
					}
				}
			}
		}

		//门派加成
		if(me.rbs.iSchoolId > 0 && me.rbs.iSchoolId <= 9)
		{
			//门派心法，每个门派的加成均不同
			for(i=0; i<6; i++)
			{
				// Only school ids 1..9 count. Columns 17..22 of each school skill give a
				// coefficient; skill level 50 with coefficient 4 adds 50*4/10 = 20 tenths, which
				// becomes 2 after the final division.
				iLeft = GmPlay.de_skill.intValue(GameData.iSchoolSkillId[me.rbs.iSchoolId][i], -1, 17);
				if(iLeft > 0)
				{
					rbs.iAttack += ((rbs.iSchoolSkill[i] * iLeft) / 10);
				}
				iLeft = GmPlay.de_skill.intValue(GameData.iSchoolSkillId[me.rbs.iSchoolId][i], -1, 18);
				if(iLeft > 0)
				{
					rbs.iDefence += ((rbs.iSchoolSkill[i] * iLeft) / 10);
				}
				iLeft = GmPlay.de_skill.intValue(GameData.iSchoolSkillId[me.rbs.iSchoolId][i], -1, 19);
				if(iLeft > 0)
				{
					rbs.iSpeed += ((rbs.iSchoolSkill[i] * iLeft) / 10);
				}
				iLeft = GmPlay.de_skill.intValue(GameData.iSchoolSkillId[me.rbs.iSchoolId][i], -1, 20);
				if(iLeft > 0)
				{
					rbs.iSpirit += ((rbs.iSchoolSkill[i] * iLeft) / 10);
				}
				iLeft = GmPlay.de_skill.intValue(GameData.iSchoolSkillId[me.rbs.iSchoolId][i], -1, 21);
				if(iLeft > 0)
				{
					rbs.iMaxHp += ((rbs.iSchoolSkill[i] * iLeft) / 10);
				}
				iLeft = GmPlay.de_skill.intValue(GameData.iSchoolSkillId[me.rbs.iSchoolId][i], -1, 22);
				if(iLeft > 0)
				{
					rbs.iMaxMp += ((rbs.iSchoolSkill[i] * iLeft) / 10);
				}
			}
		}
		

		//骑乘加成
		Mounts pms = MyMounts.mm.FindMounts(iFightMid);
		// Mount stats are added at the same ten-times scale, before the final division.
		if(pms != null)
		{
			rbs.iMaxHp += pms.iMaxHp;
			rbs.iMaxMp += pms.iMaxMp;
			rbs.iAttack += pms.iAttack;
			rbs.iDefence += pms.iDefence;
			rbs.iSpirit += pms.iSpirit;
			rbs.iSpeed += pms.iSpeed;
		}
		

		// The five attribute totals are kept unscaled.
		rbs.tz = iAtt1;
		rbs.fl = iAtt2;
		rbs.ll = iAtt3;
		rbs.nl  = iAtt4;
		rbs.mj = iAtt5;
		// Power is not part of the final division: level 10 gives 150, plus 5 per level of gov
		// skill 6.
		rbs.iMaxPower = rbs.iLev*5 + 100;

		// Gov skills 0 and 7 add their level as a percentage of the HP and MP computed so far.
		if(rbs.iGovSkill[0] > 0)
		{
			rbs.iMaxHp += (rbs.iMaxHp*rbs.iGovSkill[0])/100;
		}
		if(rbs.iGovSkill[6] > 0)
		{
			rbs.iMaxPower += (rbs.iGovSkill[6]*5);
		}
		if(rbs.iGovSkill[7] > 0)
		{
			rbs.iMaxMp += (rbs.iMaxMp*rbs.iGovSkill[7])/100;
		}
		
		// The transformation attribute code replaces a stat with a percentage of itself: 2120
		// selects attack (digit 2) and sets it to 120% of its value.
		int iAtt = 0;
		if(iChangeType > 0 )
		{
			if(iChangeAtt > 0)
			{
				//变异增加的属性一项
				iAtt = iChangeAtt%1000;
				switch((iChangeAtt/1000)%10)
				{
					case 0: //体血
						rbs.iMaxHp = (iAtt * rbs.iMaxHp)/100;
					break;
					case 1: //灵力
						rbs.iSpirit = (iAtt * rbs.iSpirit)/100;
					break;
					case 2: //攻击
						rbs.iAttack = (iAtt * rbs.iAttack)/100;
					break;
					case 3: //防御
						rbs.iDefence = (iAtt * rbs.iDefence)/100;
					break;
					case 4: //速度
						rbs.iSpeed = (iAtt * rbs.iSpeed)/100;
					break;
				}
			}
			
			// Skills 210..212 add 6, 12 or 18 defence per level and 213..215 add 5, 10 or 15
			// attack per level, before the final division.
			if(iChangeSkill > 0)
			{
				if(iChangeSkill == 212)
				{
					rbs.iDefence += (rbs.iLev) * 18;
				}
				else if(iChangeSkill == 211)
				{
					rbs.iDefence += (rbs.iLev) * 12;
				}
				else if(iChangeSkill == 210)
				{
					rbs.iDefence += (rbs.iLev) * 6;
				}
				
				if(iChangeSkill == 215)
				{
					rbs.iAttack += (rbs.iLev) * 15;
				}
				else if(iChangeSkill == 214)
				{
					rbs.iAttack += (rbs.iLev) * 10;
				}
				else if(iChangeSkill == 213)
				{
					rbs.iAttack += (rbs.iLev) * 5;
				}
			}
		}

	
		// Turns the ten-times totals into displayed values, truncating toward zero.
		rbs.iMaxHp/=10;
		rbs.iMaxMp/=10;
		rbs.iSpirit/=10;
		rbs.iAttack/=10;
		rbs.iDefence/=10;
		rbs.iSpeed/=10;

		// Keeps current HP and MP within the new maxima after a drop, e.g. when equipment is
		// removed.
		if(rbs.iHp > rbs.iMaxHp)
		{
			rbs.iHp = rbs.iMaxHp;
		}
		if(rbs.iMp > rbs.iMaxMp)
		{
			rbs.iMp = rbs.iMaxMp;
		}
	}
}
