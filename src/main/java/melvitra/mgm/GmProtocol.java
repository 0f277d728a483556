/*
 * Builds outgoing game-client messages, passes them to NetFast for sending, and keeps the session
 * ids the server assigns. Every s_ method follows one pattern: rewind the shared packetBuffer to
 * offset zero, append fields in a fixed order with InsertByte, InsertShort, InsertInt or
 * InsertString, then pass a message code, the filled length iOffset and the buffer to
 * netFast.InQueue. GetBase stores three ids from a server packet, and set_Head later writes them
 * back into a start message, so GetBase must run first or the ids go out as zero. All senders
 * write into one buffer, so each call must finish queuing before another begins. A few senders
 * also change shared game state: the map-change senders set MapManager.mm.iMapChangeing, and
 * s_UploadMyPos reads the player and team from GmMe and Gameing.
 */
package melvitra.mgm;

import com.tencent.mid.api.MidService;

import engine.PackageTools;
import engine.network.NetFast;

import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.me.GmMe;

import map.MapManager;

import zero.Interface.PublicInterface;

/**
 * Holds one reusable output buffer for every request, plus the session ids from GetBase; the order
 * of inserts in each method is the wire layout the receiving side reads.
 */
public class GmProtocol {
	/**
	 * Overwritten by every constructor call, so it refers to the most recently built instance and
	 * stays null until one exists.
	 */
	public static GmProtocol pt = null;
	/**
	 * Cached id string sent by s_CheckVersion; it keeps its initial "0" until that method first
	 * fetches a value, and it is static, so all instances share it.
	 */
	public static String sMid = "0";
	/**
	 * iSid, iPid and iUid are filled by GetBase in this order and echoed by set_Head in the same
	 * order; all three are zero until GetBase runs.
	 */
	public int iSid;
	public int iPid;
	public int iUid;

	/**
	 * Shared by every sender; each one sets iOffset to zero before writing, so the bytes before
	 * iOffset hold only the current message.
	 */
	PackageTools packetBuffer;
	NetFast netFast;

	/**
	 * Stores itself in pt and creates its own output buffer, so outgoing messages are built in a
	 * separate object from incoming packets; nf must be non-null because every sender dereferences
	 * netFast.
	 */
	public GmProtocol(PackageTools pb, NetFast nf) {
		pt = this;
		packetBuffer = new PackageTools(3072);
		netFast = nf;
	}

	/**
	 * Reads three ints from pb's current read position, so pb must be positioned at the id fields;
	 * the whole received packet, pb.iLength and pb.databuf, is then handed to SetStartMessage
	 * unchanged.
	 */
	public void GetBase(PackageTools pb) {
		iSid = pb.GetNextInt();
		iPid = pb.GetNextInt();
		iUid = pb.GetNextInt();

		netFast.msg.SetStartMessage(pb.iLength, pb.databuf);
	}

	/**
	 * Builds a start message locally, the short 500 followed by the three ids, and installs it
	 * with its written length. It rewrites packetBuffer, so it must not run while another message
	 * is half-built.
	 */
	public void set_Head() {
		packetBuffer.iOffset = 0;

		packetBuffer.InsertShort(500);
		packetBuffer.InsertInt(iSid);
		packetBuffer.InsertInt(iPid);
		packetBuffer.InsertInt(iUid);

		netFast.msg.SetStartMessage(packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * The id string has to be resolved before the buffer is written because it is the last field
	 * of the payload, after the constant 45 and the client id.
	 */
	public void s_CheckVersion() {
		// compareTo returning 0 means sMid still equals "0"; any other value is kept, so the
		// lookup repeats only while it keeps yielding "0".
		if (sMid.compareTo("0") == 0)
			sMid = MidService.getMid(PublicInterface.mMain);
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(45);
		packetBuffer.InsertInt(XRecordFast.iClientID);
		packetBuffer.InsertString(sMid);

		netFast.InQueue(510, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Sends just the int it is given; s_Check2Reply has the same layout but uses code 514 instead
	 * of 512.
	 */
	public void s_CheckReply(int iOnline) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iOnline);

		netFast.InQueue(512, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_Check2Reply(int iOnline) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iOnline);

		netFast.InQueue(514, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_ClientExp(String sMsg) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertString(sMsg);

		netFast.InQueue(513, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * s_Regist and s_Login share one layout, two strings in user then password order, and differ
	 * only in the code, 1000 versus 1001.
	 */
	public void s_Regist(String user, String psw) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertString(user);
		packetBuffer.InsertString(psw);

		netFast.InQueue(1000, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_Login(String user, String psw) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertString(user);
		packetBuffer.InsertString(psw);

		netFast.InQueue(1001, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_GetRoleList(int sectorid, int severid) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(sectorid);
		packetBuffer.InsertInt(severid);

		netFast.InQueue(1006, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Writes the sector id with InsertByte, whereas s_GetRoleList and s_CreateRole write a sector
	 * id with InsertInt; the receiving side must read the width that matches each message.
	 */
	public void s_GetSeverList(int sectorid) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(sectorid);

		netFast.InQueue(1003, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Layout is two ints, the name string, then sex and race as bytes; reordering these inserts
	 * changes what the receiving side reads.
	 */
	public void s_CreateRole(int sectorid, int gsid, String roleName, int sex, int race) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(sectorid);
		packetBuffer.InsertInt(gsid);

		packetBuffer.InsertString(roleName);
		packetBuffer.InsertByte(sex);
		packetBuffer.InsertByte(race);

		netFast.InQueue(1004, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * The second int is the constant 2, not a parameter, so only rid varies between calls.
	 */
	public void s_StartGame(int rid) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(rid);
		packetBuffer.InsertInt(2);

		netFast.InQueue(1005, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_UpgradeMe(int feed) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertShort(feed);
		netFast.InQueue(2001, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * The five stat values go out as short fields in parameter order; s_AddPetPoint and
	 * s_AddMountsPoint use the same five-short pattern after an int id.
	 */
	public void s_AddPoint(int jl, int mj, int fyl, int pjsh, int sukenglv) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertShort(jl);
		packetBuffer.InsertShort(mj);
		packetBuffer.InsertShort(fyl);
		packetBuffer.InsertShort(pjsh);
		packetBuffer.InsertShort(sukenglv);
		netFast.InQueue(2002, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_GetInSchool(int iSchoolId) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(iSchoolId);
		netFast.InQueue(2003, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_learnschoolskill(int iSkillId, int iLev) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iSkillId);
		packetBuffer.InsertByte(iLev);
		netFast.InQueue(2004, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_setflag(int flag, int type, int value) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(flag);
		packetBuffer.InsertInt(type);
		packetBuffer.InsertInt(value);
		netFast.InQueue(2005, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Queues a message with an empty body: iOffset stays 0, so the length passed is zero.
	 * s_LeaveGov works the same way.
	 */
	public void s_getflag() {
		packetBuffer.iOffset = 0;
		netFast.InQueue(2006, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_proctitle(int type, String name) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(type);
		packetBuffer.InsertString(name);
		netFast.InQueue(2007, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_changenick(String name) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertString(name);
		netFast.InQueue(2008, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Layout is one byte, one int, then a string, in parameter order.
	 */
	public void s_SetLock(int init1, int cs, String cs2) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(init1);
		packetBuffer.InsertInt(cs);
		packetBuffer.InsertString(cs2);
		netFast.InQueue(2009, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Writes the channel and text, then three attachment slots. Each slot always contributes its
	 * type byte; the id int and name string follow only when that type is below 100, so a reader
	 * must check each type before reading further. Example: iTyp1 = 2, iTyp2 = 100, iTyp3 = 150
	 * gives byte, int, string for slot one and a single type byte each for slots two and three.
	 */
	public void s_PublicChat(int iChannel, String sMsg, int iTyp1, int iPid1, String sName1, int iTyp2, int iPid2, String sName2, int iTyp3, int iPid3, String sName3) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(iChannel);
		packetBuffer.InsertString(sMsg);

		packetBuffer.InsertByte(iTyp1);
		if (iTyp1 < 100) {
			packetBuffer.InsertInt(iPid1);
			packetBuffer.InsertString(sName1);
		}

		packetBuffer.InsertByte(iTyp2);
		if (iTyp2 < 100) {
			packetBuffer.InsertInt(iPid2);
			packetBuffer.InsertString(sName2);
		}

		packetBuffer.InsertByte(iTyp3);
		if (iTyp3 < 100) {
			packetBuffer.InsertInt(iPid3);
			packetBuffer.InsertString(sName3);
		}

		netFast.InQueue(2020, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Channel as a byte, then the target role id as an int.
	 */
	public void s_FriendOperate(int iChannel, int iRoleId) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(iChannel);

		packetBuffer.InsertInt(iRoleId);

		netFast.InQueue(2021, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_PrivateChat(int iRoleId, String sMsg) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iRoleId);

		packetBuffer.InsertString(sMsg);

		netFast.InQueue(2022, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_ReviewPrivateChat(int iRoleId) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iRoleId);

		netFast.InQueue(2023, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Sends a map id plus a door index instead of coordinates (compare s_ChangeMap, code 2030);
	 * iMapChangeing is set to 100 right after queuing, before any reply can arrive.
	 */
	public void s_ChangeMapNew(int iMapId, int iDoor) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iMapId);
		packetBuffer.InsertInt(iDoor);

		netFast.InQueue(2032, packetBuffer.iOffset, packetBuffer.databuf);

		MapManager.mm.iMapChangeing = 100;
	}

	/**
	 * Same iMapChangeing update as s_ChangeMapNew, but the target is given as explicit x and y
	 * ints.
	 */
	public void s_ChangeMap(int iMapId, int iX, int iY) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iMapId);
		packetBuffer.InsertInt(iX);
		packetBuffer.InsertInt(iY);

		netFast.InQueue(2030, packetBuffer.iOffset, packetBuffer.databuf);

		MapManager.mm.iMapChangeing = 100;
	}

	/**
	 * pos1 holds the wall-clock time of the previous upload, 0 before the first; pos2 is scratch
	 * reused by s_UploadMyPos, first for the stamp it sends and then for the interval since the
	 * previous call.
	 */
	long pos1 = 0, pos2, pos3 = 0;
	/**
	 * Copy of GmMe.me's coordinates, taken on every upload after the first.
	 */
	int oldX, oldY;

	/**
	 * Sends the visible map id, position, packed facing and a time stamp, followed by team member
	 * offsets when this player leads a team.
	 */
	public void s_UploadMyPos() {
		// Returns before touching the buffer, so no position message is queued while GmMe.me.iRid
		// is 0.
		if (GmMe.me.iRid == 0)
			return;

		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(MapManager.mm.iVisualMapId);
		packetBuffer.InsertInt(Gameing.gameing.me.iX);
		packetBuffer.InsertInt(Gameing.gameing.me.iY);
		// Packs two facing values into one byte as iFace8 + iFace4 * 10; for example iFace8 = 3
		// and iFace4 = 2 give 23.
		packetBuffer.InsertByte(GmMe.me.iFace8 + GmMe.me.iFace4 * 10);
		// Current milliseconds modulo 100000000 is always below 100000000, which fits in an int,
		// so the cast below keeps the value intact; the stamp wraps back to 0 every 100000000 ms.
		pos2 = System.currentTimeMillis() % 100000000;
		packetBuffer.InsertInt((int) pos2);

		// team leader also uploads the positions of the other members, ended by a zero id
		if (Gameing.gameing.me.iTeamRid[0] != 0 && Gameing.gameing.me.iTeamRid[0] == Gameing.gameing.me.iRid) {
			// Flag byte 1 tells the reader a member list follows; the else branch writes 0 and
			// nothing after it.
			packetBuffer.InsertByte(1);
			// Slots 1 to 4 hold the other members, slot 0 being the leader checked above. Empty
			// slots and members findnrs does not return are skipped without a placeholder, so the
			// list holds from 0 to 4 entries.
			for (int i = 1; i < 5; i++) {
				if (Gameing.gameing.me.iTeamRid[i] != 0) {
					NearRole nr = Gameing.gameing.findnrs(Gameing.gameing.me.iTeamRid[i]);
					if (nr != null) {
						// Each entry is the id as an int, iDx and iDy as shorts, then the facing
						// as a byte.
						packetBuffer.InsertInt(nr.iRid);
						packetBuffer.InsertShort(nr.iDx);
						packetBuffer.InsertShort(nr.iDy);
						packetBuffer.InsertByte(nr.iDFaceTo);
					}
				}
			}
			// A zero int marks the end of the variable-length list; entries are written only for
			// nonzero team ids.
			packetBuffer.InsertInt(0);
		} else {
			packetBuffer.InsertByte(0);
		}

		// The first call only records the time; later calls put the milliseconds since the
		// previous upload into pos2 and record GmMe.me's coordinates. The stamp is already in the
		// buffer, so overwriting pos2 here does not change what is sent.
		if (pos1 == 0)
			pos1 = System.currentTimeMillis();
		else {
			pos2 = System.currentTimeMillis() - pos1;
			pos1 = System.currentTimeMillis();
			oldX = GmMe.me.iX;
			oldY = GmMe.me.iY;

		}

		netFast.InQueue(2031, packetBuffer.iOffset, packetBuffer.databuf);

	}

	/**
	 * Operation type as a byte, then two role ids as ints.
	 */
	public void s_TeamOperate(int iType, int iRid, int iInviteeRid) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(iType);
		packetBuffer.InsertInt(iRid);
		packetBuffer.InsertInt(iInviteeRid);
		netFast.InQueue(2035, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_ChangeZhen(int iType) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(iType);
		netFast.InQueue(2036, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Two groups in the same shape, an int followed by two bytes: the first three parameters, then
	 * the last three.
	 */
	public void s_MoveGoods(int iDX, int iDOt, int iDp, int iX, int iOt, int iP) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iDX);
		packetBuffer.InsertByte(iDOt);
		packetBuffer.InsertByte(iDp);
		packetBuffer.InsertInt(iX);
		packetBuffer.InsertByte(iOt);
		packetBuffer.InsertByte(iP);

		netFast.InQueue(2040, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_DropGoods(int iNum) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iNum);

		netFast.InQueue(2041, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * f is the only byte field; the id, type and count that follow are ints.
	 */
	public void s_GiveGoods(int f, int iId, int iGt, int iNum) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(f);
		packetBuffer.InsertInt(iId);
		packetBuffer.InsertInt(iGt);
		packetBuffer.InsertInt(iNum);

		netFast.InQueue(2042, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_StartSell(int iType, int iBasePoint, int iPrice, String sNumber) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(iType);
		packetBuffer.InsertInt(iBasePoint);
		packetBuffer.InsertInt(iPrice);
		packetBuffer.InsertString(sNumber);

		netFast.InQueue(2043, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_StartBuy(int iRid) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iRid);

		netFast.InQueue(2045, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_MyBuy(int opt, int iRid, int iGt, int iNum) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(opt);
		packetBuffer.InsertInt(iRid);
		packetBuffer.InsertInt(iGt);
		packetBuffer.InsertInt(iNum);

		netFast.InQueue(2046, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * iNum goes out as a byte here, while the counts in s_GiveGoods, s_MyBuy and s_NpcShopBuy are
	 * written as ints.
	 */
	public void s_UseGoods(int iGt, int iNum, String sNumber) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iGt);
		packetBuffer.InsertByte(iNum);
		packetBuffer.InsertString(sNumber);

		netFast.InQueue(2047, packetBuffer.iOffset, packetBuffer.databuf);

	}

	public void s_RecoverGoods(int iGt) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iGt);

		netFast.InQueue(2048, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_ChangePetName(int iPid, String sName) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iPid);
		packetBuffer.InsertString(sName);
		netFast.InQueue(2050, packetBuffer.iOffset, packetBuffer.databuf);

	}

	/**
	 * s_ChangeFightPet, s_ChangeFollowPet and s_DropPet all send only a pet id; the code, 2051,
	 * 2057 or 2052, is what tells them apart.
	 */
	public void s_ChangeFightPet(int iPid) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iPid);
		netFast.InQueue(2051, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_ChangeFollowPet(int iPid) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iPid);
		netFast.InQueue(2057, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_DropPet(int iPid) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iPid);
		netFast.InQueue(2052, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * The same five stat shorts as s_AddPoint, preceded by the pet id as an int.
	 */
	public void s_AddPetPoint(int iPid, int jl, int mj, int fyl, int pjsh, int sukenglv) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iPid);
		packetBuffer.InsertShort(jl);
		packetBuffer.InsertShort(mj);
		packetBuffer.InsertShort(fyl);
		packetBuffer.InsertShort(pjsh);
		packetBuffer.InsertShort(sukenglv);
		netFast.InQueue(2053, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_LearnPetSkill(int iPid, int iGid) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iPid);
		packetBuffer.InsertInt(iGid);
		netFast.InQueue(2054, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_WashPet(int iPid, int iGid) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iPid);
		packetBuffer.InsertInt(iGid);
		netFast.InQueue(2055, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * One byte followed by two ints.
	 */
	public void s_OpenStore(int ot, int iOrder, int iItem) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(ot);
		packetBuffer.InsertInt(iOrder);
		packetBuffer.InsertInt(iItem);
		netFast.InQueue(2056, packetBuffer.iOffset, packetBuffer.databuf);

	}

	public void s_SeverSelect(int outtype, int intype, int param) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(outtype);
		packetBuffer.InsertByte(intype);
		packetBuffer.InsertInt(param);
		netFast.InQueue(2061, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * param2 is the only byte field; menuid and param1 are written as ints.
	 */
	public void s_NpcReply(int menuid, int param1, int param2) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(menuid);
		packetBuffer.InsertInt(param1);
		packetBuffer.InsertByte(param2);
		netFast.InQueue(2062, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_NpcShop(int iShopId) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iShopId);
		netFast.InQueue(2064, packetBuffer.iOffset, packetBuffer.databuf);

	}

	public void s_NpcShopBuy(int iShopId, int iGt, int iNum) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iShopId);
		packetBuffer.InsertInt(iGt);
		packetBuffer.InsertInt(iNum);
		netFast.InQueue(2065, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_IngotMall(int iTyp, int iOrder) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iTyp);
		packetBuffer.InsertInt(iOrder);
		netFast.InQueue(2066, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_IngotMallBuy(int iItemTyp, int iItemType, int iNum) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iItemTyp);
		packetBuffer.InsertInt(iItemType);
		packetBuffer.InsertInt(iNum);
		netFast.InQueue(2067, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_GetSchoolMission(int iSchool) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iSchool);
		netFast.InQueue(2070, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * An int then a byte, the reverse of s_GetMission's byte then int.
	 */
	public void s_GetMissionDetail(int iMissionId, int iType) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iMissionId);
		packetBuffer.InsertByte(iType);
		netFast.InQueue(2071, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_FinishMission(int type, int points) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(type);
		packetBuffer.InsertInt(points);
		netFast.InQueue(2072, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * A byte then an int; each message's reader expects its own order, so the two mission senders
	 * cannot share a layout.
	 */
	public void s_GetMission(int typ, int iMissionId) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(typ);
		packetBuffer.InsertInt(iMissionId);
		netFast.InQueue(2073, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_CancelMission(int iMissionId) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iMissionId);
		netFast.InQueue(2074, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_CreateGov(String sName, String sDetail) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertString(sName);
		packetBuffer.InsertString(sDetail);

		netFast.InQueue(2080, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Only a type byte is sent, with no paging or filter fields.
	 */
	public void s_GetGovList(int iType) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(iType);

		netFast.InQueue(2081, packetBuffer.iOffset, packetBuffer.databuf);

	}

	public void s_ApplyForGov(int iTyp) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iTyp);
		netFast.InQueue(2082, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_GetBaseGovData(int iType, int cs) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(iType);
		packetBuffer.InsertInt(cs);
		netFast.InQueue(2083, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_OperateGovMember(int rid, int ot, int officeType) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(rid);
		packetBuffer.InsertByte(ot);
		packetBuffer.InsertInt(officeType);
		netFast.InQueue(2084, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Unlike the other gov senders, this one also sets MapManager.mm.iMapChangeing to 100, as the
	 * map-change senders do.
	 */
	public void s_GetIntoGov(int cs) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(cs);
		netFast.InQueue(2085, packetBuffer.iOffset, packetBuffer.databuf);
		MapManager.mm.iMapChangeing = 100;
	}

	/**
	 * All three fields are bytes, so the message body is fixed in size.
	 */
	public void s_HireWorker(int type, int lev, int day) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(type);
		packetBuffer.InsertByte(lev);
		packetBuffer.InsertByte(day);
		netFast.InQueue(2086, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_GovSet(int opt, int cs) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(opt);
		packetBuffer.InsertInt(cs);
		netFast.InQueue(2087, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_GovOperateFrame(int cs) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(cs);
		netFast.InQueue(2088, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_LearnGovSkill(int iSkillId, int Refresh) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iSkillId);
		packetBuffer.InsertInt(Refresh);
		netFast.InQueue(2089, packetBuffer.iOffset, packetBuffer.databuf);

	}

	public void s_GovXiu(int cs, int cs2) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(cs);
		packetBuffer.InsertInt(cs2);
		netFast.InQueue(2090, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_LeaveGov() {
		packetBuffer.iOffset = 0;
		netFast.InQueue(2091, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Always writes all seven ints whatever their values, so the body has the same size on every
	 * call.
	 */
	public void s_UseSkill(int iId, int arg, int arg2, int arg3, int arg4, int arg5, int arg6) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iId);
		packetBuffer.InsertInt(arg);
		packetBuffer.InsertInt(arg2);
		packetBuffer.InsertInt(arg3);
		packetBuffer.InsertInt(arg4);
		packetBuffer.InsertInt(arg5);
		packetBuffer.InsertInt(arg6);

		netFast.InQueue(2092, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Type byte, two ints, then the string last.
	 */
	public void s_WatchOn(int watchType, int iArg, int iArg2, String sArg) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(watchType);
		packetBuffer.InsertInt(iArg);
		packetBuffer.InsertInt(iArg2);
		packetBuffer.InsertString(sArg);
		netFast.InQueue(2093, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_ChangeFightMounts(int iMount) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iMount);
		netFast.InQueue(2101, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_DropMounts(int iMount) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iMount);
		netFast.InQueue(2102, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_TrainMounts(int iMount) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iMount);
		netFast.InQueue(2103, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Mount id as an int, followed by five stat values as shorts in parameter order.
	 */
	public void s_AddMountsPoint(int iMount, int tz, int fl, int ll, int nl, int mj) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iMount);
		packetBuffer.InsertShort(tz);
		packetBuffer.InsertShort(fl);
		packetBuffer.InsertShort(ll);
		packetBuffer.InsertShort(nl);
		packetBuffer.InsertShort(mj);
		netFast.InQueue(2104, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_FeedMounts(int iMount, int iItem, int iValue) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iMount);
		packetBuffer.InsertInt(iItem);
		packetBuffer.InsertInt(iValue);
		netFast.InQueue(2105, packetBuffer.iOffset, packetBuffer.databuf);

	}

	public void s_JJMounts(int iMount) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iMount);
		netFast.InQueue(2106, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * act must hold at least three entries or reading act[2] throws
	 * ArrayIndexOutOfBoundsException, and entries past index 2 are ignored; act[0] goes out as a
	 * byte, act[1] and act[2] as ints.
	 */
	public void s_FightOperate(int rop, int[] act) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(rop);
		packetBuffer.InsertByte(act[0]);
		packetBuffer.InsertInt(act[1]);
		packetBuffer.InsertInt(act[2]);
		netFast.InQueue(2200, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_PK(int targetId) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(targetId);
		netFast.InQueue(2201, packetBuffer.iOffset, packetBuffer.databuf);
	}

	public void s_WatchFight(int rop, int arg) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(rop);
		packetBuffer.InsertInt(arg);
		netFast.InQueue(2202, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * The opt byte, then three item id and count pairs, three more ids and the amount, all ints in
	 * parameter order, so the body has the same size on every call.
	 */
	public void s_Trade(int opt, int i1Id, int i1Num, int i2Id, int i2Num,
			int i3Id, int i3Num, int p1Id, int p2Id, int p3Id, int money) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(opt);
		packetBuffer.InsertInt(i1Id);
		packetBuffer.InsertInt(i1Num);
		packetBuffer.InsertInt(i2Id);
		packetBuffer.InsertInt(i2Num);
		packetBuffer.InsertInt(i3Id);
		packetBuffer.InsertInt(i3Num);
		packetBuffer.InsertInt(p1Id);
		packetBuffer.InsertInt(p2Id);
		packetBuffer.InsertInt(p3Id);
		packetBuffer.InsertInt(money);

		netFast.InQueue(2010, packetBuffer.iOffset, packetBuffer.databuf);
	}

	/**
	 * Starts with two bytes like s_SeverSelect, but carries three int parameters instead of one
	 * and uses code 2100.
	 */
	public void s_SeverEvent(int outType, int inType, int param1, int param2, int param3) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(outType);
		packetBuffer.InsertByte(inType);
		packetBuffer.InsertInt(param1);
		packetBuffer.InsertInt(param2);
		packetBuffer.InsertInt(param3);

		netFast.InQueue(2100, packetBuffer.iOffset,
				packetBuffer.databuf);
	}

	/**
	 * Op byte, two ints, then the string last.
	 */
	public void s_NoviceHelp(int op, int param1, int param2, String param3) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(op);
		packetBuffer.InsertInt(param1);
		packetBuffer.InsertInt(param2);
		packetBuffer.InsertString(param3);
		netFast.InQueue(2300, packetBuffer.iOffset,
				packetBuffer.databuf);
	}

	public void s_GetCodeReward(int param1, String param2) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(param1);
		packetBuffer.InsertString(param2);
		netFast.InQueue(2301, packetBuffer.iOffset,
				packetBuffer.databuf);
	}

	/**
	 * Both strings and both ints go out in parameter order after the leading int.
	 */
	public void s_Pay(int paytype, String param1, int param2, int param3,
			String param4) {
		packetBuffer.iOffset = 0;
		// the pay type sent is always 3; paytype is not used
		packetBuffer.InsertInt(3);
		packetBuffer.InsertString(param1);
		packetBuffer.InsertInt(param2);
		packetBuffer.InsertInt(param3);
		packetBuffer.InsertString(param4);
		netFast.InQueue(2302, packetBuffer.iOffset,
				packetBuffer.databuf);
	}

	public void s_PromptActivity(int param1, int param2) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(param1);
		packetBuffer.InsertInt(param2);
		netFast.InQueue(2303, packetBuffer.iOffset,
				packetBuffer.databuf);
	}
	

	/**
	 * op goes out as a byte here, whereas s_ManageFuBen writes its op as an int.
	 */
	public void s_FuBen(int op, int param1) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(op);
		packetBuffer.InsertInt(param1);
		netFast.InQueue(2400, packetBuffer.iOffset, packetBuffer.databuf);
	}
	
	public void s_CreateFuBen(int param1, String param2) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(param1);
		packetBuffer.InsertString(param2);
		netFast.InQueue(2401, packetBuffer.iOffset,
				packetBuffer.databuf);
	}
	
	public void s_ApplyFuBen(int param1) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(param1);
		netFast.InQueue(2402, packetBuffer.iOffset,
				packetBuffer.databuf);
	}

	public void s_ManageFuBen(int op, int param1, int param2) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(op);
		packetBuffer.InsertInt(param1);
		packetBuffer.InsertInt(param2);
		netFast.InQueue(2403, packetBuffer.iOffset,
				packetBuffer.databuf);
	}
	
	public void s_FuBenMail(int param1) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(param1);
		netFast.InQueue(2408, packetBuffer.iOffset,
				packetBuffer.databuf);
	}
	

	/**
	 * Same three-int layout as s_IngotMallBuy; only the code, 2409 versus 2067, differs.
	 */
	public void s_FubenMallBuy(int iItemTyp, int iItemType, int iNum) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(iItemTyp);
		packetBuffer.InsertInt(iItemType);
		packetBuffer.InsertInt(iNum);
		netFast.InQueue(2409, packetBuffer.iOffset,
				packetBuffer.databuf);
	}

	/**
	 * Type byte, then three ints: role, land and goods ids in that order.
	 */
	public void s_LandOperate(int typ, int rid, int landid, int goodsid) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(typ);
		packetBuffer.InsertInt(rid);
		packetBuffer.InsertInt(landid);
		packetBuffer.InsertInt(goodsid);
		netFast.InQueue(2150, packetBuffer.iOffset,
				packetBuffer.databuf);
	}
	
	/**
	 * Two strings, name first and detail second, with nothing else in the body.
	 */
	public void s_CreateFT(String naem, String detail) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertString(naem);
		packetBuffer.InsertString(detail);
		netFast.InQueue(2500, packetBuffer.iOffset,
				packetBuffer.databuf);
	}
	
	public void s_ApplyFT(int paramter) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(paramter);
		netFast.InQueue(2502, packetBuffer.iOffset,
				packetBuffer.databuf);
	}
	
	public void s_GetApply(int page) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertInt(page);
		netFast.InQueue(2503, packetBuffer.iOffset,
				packetBuffer.databuf);
	}
	
	
	
	
	/**
	 * Type byte, then the role id as an int.
	 */
	public void s_FTAgree(int type, int rid) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(type);
		packetBuffer.InsertInt(rid);
		netFast.InQueue(2504, packetBuffer.iOffset, packetBuffer.databuf);
	}
	
	
	public void s_FTChallenge(int type, int targetid, int fubenid) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(type);
		packetBuffer.InsertInt(targetid);
		packetBuffer.InsertInt(fubenid);
		netFast.InQueue(2505, packetBuffer.iOffset, packetBuffer.databuf);
	}
	
	/**
	 * A byte then two ints, the same shape as s_FTChallenge but under code 2506.
	 */
	public void s_FTOperate(int fid, int target, int type) {
		packetBuffer.iOffset = 0;
		packetBuffer.InsertByte(fid);
		packetBuffer.InsertInt(target);
		packetBuffer.InsertInt(type);
		netFast.InQueue(2506, packetBuffer.iOffset, packetBuffer.databuf);
	}
	
}
