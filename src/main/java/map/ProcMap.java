/*
 * Interprets the condition and action nodes of the map scene scripts: RequirementCheck tests one
 * SE_REQUIREMENT against the player state held in static singletons (GmMe.me, MyMission.m,
 * MyGov.mg, MyFT.mft, MyFuBen, MapManager.mm), and ProcEvent carries out one SE_EVENT by sending a
 * GmProtocol request, pushing an XStat state or opening a frame. Both switch on a numeric id and
 * read their arguments from the node's string array with Integer.parseInt, so every slot a case
 * reads must hold a decimal integer or NumberFormatException reaches the caller. Neither method
 * keeps state of its own between calls.
 */
package map;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.frame.InNumber;
import melvitra.mgm.gameing.fteam.CreateFT;
import melvitra.mgm.gameing.fteam.MyFT;
import melvitra.mgm.gameing.fuben.MyFuBen;
import melvitra.mgm.gameing.gov.ApplyGovFight;
import melvitra.mgm.gameing.gov.MyGov;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.mission.MyMission;
import melvitra.mgm.gameing.system.GetCodeReward;

public class ProcMap {

    /**
     * Package-private, so only classes in package map can create one.
     */
    ProcMap() {
    }

    /**
     * Checks whether a scene script requirement is met.
     */
    public boolean RequirementCheck(SE_REQUIREMENT se_r) {
        int i;
        // The flag starts true and each case only clears it, except case 7, which starts from
        // false and sets it on a match; an iRid with no case falls to default and fails.
        boolean flag = true;
        switch (se_r.iRid) {
            case 0:
                // sValues[0] must equal GmMe.me.rbs.iSchoolId exactly.
                i = Integer.parseInt(se_r.sValues[0]);
                if (GmMe.me.rbs.iSchoolId != i) {
                    flag = false;
                }
                break;
            case 1:
                i = Integer.parseInt(se_r.sValues[0]);
                // Met only when MyMission.m.bCheckDoing returns true for the id in sValues[0].
                if (!MyMission.m.bCheckDoing(i)) {
                    flag = false;
                }
                break;
            case 2:
                i = Integer.parseInt(se_r.sValues[0]);
                // A value of 0 demands that iTeamRid[0] be 0; any other value demands a non-zero
                // iTeamRid[0], and only that failing branch posts a message to the player.
                if (i == 0) {
                    if (GmMe.me.iTeamRid[0] != 0) {
                        flag = false;
                    }
                } else {
                    if (GmMe.me.iTeamRid[0] == 0) {
                        flag = false;
                        EasyMessage.easymsg.AddMessage("请组队后再来");
                    }
                }
                break;
            case 3:
                // Inclusive range from sValues[0] to sValues[1]: with "10" and "20", levels 15 and
                // 20 pass while 9 and 21 fail.
                if (GmMe.me.rbs.iLev < Integer.parseInt(se_r.sValues[0]) ||
                        GmMe.me.rbs.iLev > Integer.parseInt(se_r.sValues[1])) flag = false;
                break;
            case 4:
                i = Integer.parseInt(se_r.sValues[0]);
                // A value of 0 requires iRealGid to be 0 or below; any other value requires it to
                // be positive.
                if (i == 0) {
                    if (MyGov.mg.iRealGid > 0) flag = false;
                } else {
                    if (MyGov.mg.iRealGid <= 0) flag = false;
                }
                break;
            case 5:
                i = Integer.parseInt(se_r.sValues[0]);
                // Depends on the argument alone, not on any player state: met only when sValues[0]
                // is 1.
                if (i != 1) flag = false;
                break;
            case 6:
                i = Integer.parseInt(se_r.sValues[0]);
                if (!MyMission.m.bCheckSpecialDoing(i)) {
                    flag = false;
                }
                break;
            case 7:
                // met if any non-zero progress bound matches; later values are only read when needed
                flag = false;
                i = Integer.parseInt(se_r.sValues[0]);
                // Example: values "2","5","0","0" with iFbType 2 and iFbProc 3 pass at the first
                // bound since 3 < 5; with iFbProc 6 every test misses and the result stays false,
                // and a different iFbType fails at once.
                if (MyFuBen.iFbType == i) {
                    i = Integer.parseInt(se_r.sValues[1]);
                    if (i != 0 && MyFuBen.iFbProc < i) {
                        flag = true;
                        break;
                    }
                    i = Integer.parseInt(se_r.sValues[2]);
                    if (i != 0 && MyFuBen.iFbProc == i) {
                        flag = true;
                        break;
                    }
                    i = Integer.parseInt(se_r.sValues[3]);
                    if (i != 0 && MyFuBen.iFbProc > i) {
                        flag = true;
                    }
                }
                break;
            case 8:
                i = Integer.parseInt(se_r.sValues[0]);
                if (i == 1) {
                    // compareTo returning 0 means the current map's sMapDetail equals the player's
                    // gov sName, and the empty branch then leaves the flag true; any argument
                    // other than 1 fails.
                    if (MapManager.mm.mapdata.sMapDetail.compareTo(MyGov.mg.sName) == 0) {
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }
                break;
            case 9:
                i = Integer.parseInt(se_r.sValues[0]);
                // 0 requires an iFTid of 0 or less, 1 a positive iFTid, 2 a positive iFTid and an
                // iFTJob of at most 1; any other value fails.
                if (i == 0) {
                    if (MyFT.mft.iFTid <= 0) {
                    } else {
                        flag = false;
                    }
                } else
                if (i == 1) {
                    if (MyFT.mft.iFTid > 0) {
                    } else {
                        flag = false;
                    }
                } else
                if (i == 2) {
                    if (MyFT.mft.iFTid > 0  && MyFT.mft.iFTJob <=1) {
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * ProcEvent's default branch treats every event id at or above NPCREPLY_ANSWER as an NPC
     * dialogue reply, so the other two constants fall in that range too.
     */
    public static final int NPCREPLY_ANSWER = 100;
    public static final int NPCREPLY_QIANGDAO = 101;
    public static final int NPCREPLY_SHANZEI = 102;

    public boolean bMapChanged = false;
    /**
     * Handles a scene script event.
     */
    public boolean ProcEvent(SE_EVENT se_e) {
        // Returns false on every path, including when a reply is dropped, so callers get no
        // success signal from the result.
        int i;
        int ix, iy;
        switch (se_e.iEid) {
            case 0:
                // sValues[0] is a map name resolved to an id through MapManager.mm.NameToId;
                // sValues[1] and [2] are the target coordinates.
                i = MapManager.mm.NameToId(se_e.sValues[0]);
                ix = Integer.parseInt(se_e.sValues[1]);
                iy = Integer.parseInt(se_e.sValues[2]);
                // Guard shared with case 14: on map 1, below level 10 and with no positive item id
                // in goods[1][2], a frame message opens and no map change is sent.
                if ( (MapManager.mm.iCurrentMapId == 1) && (GmMe.me.rbs.iLev<10) && (MyGoods.mg.goods[1][2].iGid<=0) ){
                    FrameMessage.fm.Open("郊外比较危险，先带上武器再去吧（打开背包穿戴装备）");
                    break;
                }
                GmPlay.sop("go to "+i+","+se_e.sValues[0]);
                GmProtocol.pt.s_ChangeMap(i, ix, iy);
                break;
            case 1:
                i = Integer.parseInt(se_e.sValues[0]);
                // Only ids 1 to 9 reach s_GetInSchool; any other value is ignored without a
                // message.
                if ((i < 1) || (i > 9)) break;

                GmProtocol.pt.s_GetInSchool(i);
                break;
            case 2:
                XStat.x_stat.PushStat(2600);
                break;
            case 3:
                i = Integer.parseInt(se_e.sValues[0]);
                ix = Integer.parseInt(se_e.sValues[1]);
                GmProtocol.pt.s_GetMission(i, ix);
                break;
            case 4:
                i = Integer.parseInt(se_e.sValues[0]);
                GmProtocol.pt.s_GetSchoolMission(i);
                break;
            case 5:
                i = Integer.parseInt(se_e.sValues[0]);
                // Argument 500 pushes XStat 3120 locally instead of sending a shop request.
                if (i == 500) {
                    XStat.x_stat.PushStat(3120);

                } else {
                    GmProtocol.pt.s_NpcShop(i);
                }
                break;
            case 6:
                GmProtocol.pt.s_FinishMission(0, Integer.parseInt(se_e.sValues[0]));
                break;
            case 7:
                XStat.x_stat.PushStat(4000);
                break;
            case 8:
                i = Integer.parseInt(se_e.sValues[0]);
                // The sub-action comes from sValues[0]; values outside 0 to 9 do nothing.
                switch (i) {
                    case 0:
                        GmProtocol.pt.s_GetGovList(0);
                        break;
                    case 1:
                        GmProtocol.pt.s_GetIntoGov(MyGov.mg.iRealGid);
                        break;
                    case 2:
                        GmProtocol.pt.s_GovOperateFrame(0);
                        break;
                    case 3:
                        GmProtocol.pt.s_GovOperateFrame(1);
                        break;
                    case 4:
                        // Sends s_getflag, then pushes XStat 3190 in the same step.
                        GmProtocol.pt.s_getflag();
                        XStat.x_stat.PushStat(3190);
                        break;
                    case 5:
                        // Only a player with a positive iRealGid and an iJob of 0 or 1 reaches
                        // ApplyGovFight.Open; others get a message and the inner break skips the
                        // open.
                        if ( (MyGov.mg.iRealGid<=0) || (MyGov.mg.iJob>1)){
                            EasyMessage.easymsg.AddMessage("帮主/副帮主才能报名");
                            break;
                        }
                        ApplyGovFight.Open();
                        break;
                    case 6:
                        XStat.x_stat.PushStat(3270);
                        break;
                    case 7:
                        // Prompts for a number between 0 and 99999999 in the IN_RID input mode.
                        InNumber.start(InNumber.IN_RID, "输入人物ID", 0, 99999999);
                        break;
                    case 8:
                        CreateFT.Open();
                        break;
                    case 9:
                        GmProtocol.pt.s_FTChallenge(0, 100000, 0);
                        break;
                }
                break;
            case 9:
                // The first three slots are forwarded as integers in their stored order.
                GmProtocol.pt.s_HireWorker(Integer.parseInt(se_e.sValues[0]),
                        Integer.parseInt(se_e.sValues[1]),
                        Integer.parseInt(se_e.sValues[2]));
                break;
            case 10:
                // Values other than 0, 1 and 2 push nothing.
                switch (Integer.parseInt(se_e.sValues[0])) {
                    case 0:
                        XStat.x_stat.PushStat(5000);
                        break;
                    case 1:
                        XStat.x_stat.PushStat(5010);
                        break;
                    case 2:
                        XStat.x_stat.PushStat(5020);
                        break;
                }
                break;
            case 11:
                GmProtocol.pt.s_FinishMission(1, Integer.parseInt(se_e.sValues[0]));
                break;
            case 12:
                switch (Integer.parseInt(se_e.sValues[0])) {
                    case 0:
                        // Option 0 pushes two XStat states, 3150 then 10, before requesting store
                        // 0; option 1 only sends the request for store 1.
                        XStat.x_stat.PushStat(3150);
                        XStat.x_stat.PushStat(10);
                        GmProtocol.pt.s_OpenStore(0, 0, 0);
                        break;
                    case 1:
                        GmProtocol.pt.s_OpenStore(1, 0, 0);
                        break;
                }
                break;
            case 13:
                // All five leading slots must parse, the most arguments any case reads out of the
                // eight the node holds.
                GmProtocol.pt.s_SeverEvent(Integer.parseInt(se_e.sValues[0]),
                        Integer.parseInt(se_e.sValues[1]),
                        Integer.parseInt(se_e.sValues[2]),
                        Integer.parseInt(se_e.sValues[3]),
                        Integer.parseInt(se_e.sValues[4]));
                break;
            case 14:
                if ( (MapManager.mm.iCurrentMapId == 1) && (GmMe.me.rbs.iLev<10) && (MyGoods.mg.goods[1][2].iGid<=0)){
                    FrameMessage.fm.Open("郊外比较危险，先带上武器再去吧（打开背包穿戴装备）");
                    break;
                }
                // Here sValues[0] is a numeric map id rather than a name as in case 0, and
                // sValues[1] is an index passed along to s_ChangeMapNew.
                int mapid = Integer.parseInt(se_e.sValues[0]);
                int mapindex = Integer.parseInt(se_e.sValues[1]);
                GmProtocol.pt.s_ChangeMapNew(mapid,mapindex);
                break;
            case 15:
                // 0 and 2 send s_GetCodeReward with types 2 and 4 and an empty string; 1 opens the
                // GetCodeReward frame instead.
                switch (Integer.parseInt(se_e.sValues[0])){
                    case 0:
                        GmProtocol.pt.s_GetCodeReward(2,"");
                        break;
                    case 1:
                        GetCodeReward.Open();
                        break;
                    case 2:
                        GmProtocol.pt.s_GetCodeReward(4,"");
                }
                break;
            case 16:
                int mode = Integer.parseInt(se_e.sValues[0]);
                int level = Integer.parseInt(se_e.sValues[1]);
                GmProtocol.pt.s_FuBen(mode,level);
                break;
            default:
                // NPC dialogue replies
                if (se_e.iEid >= NPCREPLY_ANSWER) {
                    // The reply is dropped unless VisualBlock.talkingnpc is set and its
                    // bCurrentBlock is false.
                    if ( (VisualBlock.talkingnpc==null) || (VisualBlock.talkingnpc.bCurrentBlock))
                        return false;
                    int npcid = Integer.parseInt(se_e.sValues[0]);
                    int order = Integer.parseInt(se_e.sValues[1]);
                    // A reply whose sValues[0] names another NPC than the one being talked to is
                    // ignored; otherwise the option index from sValues[1] is sent along with that
                    // NPC's iSid.
                    if (npcid == VisualBlock.talkingnpc.iNpcId) {
                        GmProtocol.pt.s_NpcReply(npcid, VisualBlock.talkingnpc.iSid, order);
                    }
                }
                break;
        }
        return false;
    }
}
