/*
 * Keeps the client's active missions in two fixed pools of ten slots, one for normal and one for
 * special missions, filled from server packets. getmissionindex claims or refreshes a slot and
 * asks the server for its details. getmissiondetail then stores the mission's items, marks the
 * slot detailed and calls linktonpc, which redraws the flashing NPC markers on the map.
 * cleanclientmission frees slots and redraws the markers. CheckMission1 and GetAiDest read the
 * same slots to request a finish or pick an auto-path target, and normal missions are resolved
 * through the shared de_mission table, which must be loaded before those calls.
 */
package melvitra.mgm.gameing.me.mission;

import engine.PackageTools;
import engine.data.DataEngine;
import engine.data.E_DATA;
import engine.data.E_ITEM;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.MyAI;
import melvitra.mgm.gameing.help.BeginersGuide;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;

import map.MapManager;

public class MyMission {
    /**
     * Shared table of mission records; bCheckRequirement, linktonpc and GetAiDest index into it,
     * so it must be assigned before they run.
     */
    public static DataEngine de_mission;
    public static int MAXMISSIONCOUNT = 10; //!!!!!是所有任务哦
    /**
     * Single shared instance; the constructor is package-private, so other packages reach the
     * pools through this field.
     */
    public static MyMission m = new MyMission();
    
    /**
     * Slots are reused: a slot is live only while bUseing is true, and array entries are never
     * replaced after construction.
     */
    public NormalMission nmlist[] = new NormalMission[MAXMISSIONCOUNT];
    SpecialMission smlist[] = new SpecialMission[MAXMISSIONCOUNT];
    int iNMCount; //普通任务个数
    int iSMCount; //特殊任务个数
    
    /**
     * Every slot is allocated up front so later code can dereference any index without null
     * checks.
     */
    MyMission() {
        for (int i=0;i<MAXMISSIONCOUNT;i++) {
            nmlist[i] = new NormalMission();
            smlist[i] = new SpecialMission();
        }
        iNMCount = 0;
        iSMCount = 0;
    }
    
    //是否正在做一个任务, 并且要完成它
    public boolean bCheckDoing(int mpoint) {
        // Matches on iMPoint, not iMid, so any live normal slot holding the given mission point
        // counts.
        for (int i=0;i<MAXMISSIONCOUNT;i++) {
            if (nmlist[i].bUseing==true && nmlist[i].iMPoint==mpoint) {
                return true;
            }
        }
        return false;
    }
    
    public boolean bCheckSpecialDoing(int mpoint) {
        for (int i=0;i<MAXMISSIONCOUNT;i++)
            if (smlist[i].bUseing==true && smlist[i].iMPoint==mpoint)
                return true;
        return false;
    }
    
    //检查主角是否符合任务要求
    boolean bCheckRequirement(int mid) {
        // mid is first mapped through iValueIndex to a position in datas; an out-of-range mid
        // throws.
        E_DATA mdata = de_mission.datas[de_mission.iValueIndex[mid]];
        for (int i=0;i<mdata.iItemCount;i++) {
            for (int j=0;j<mdata.items[i].iValueCount;j++) {
                // Every value of every item is checked and the first failed check returns false;
                // value ids other than 2, 3 and 4 are ignored, and a non-numeric sValue makes
                // parseInt throw NumberFormatException.
                switch (mdata.items[i].values[j].iVid) {
                    case 2: //Lev
                        int k = Integer.parseInt(mdata.items[i].values[j].sValue);
                        // The level is a minimum: with a required 30, levels 30 and above pass and
                        // 29 fails; school and sex below must match exactly.
                        if (GmMe.me.rbs.iLev < k)
                            return false;
                        break;
                    case 3: //iSchoolId
                        k = Integer.parseInt(mdata.items[i].values[j].sValue);
                        if (GmMe.me.rbs.iSchoolId != k)
                            return false;
                        break;
                    case 4: //iSex
                        k = Integer.parseInt(mdata.items[i].values[j].sValue);
                        if (GmMe.me.iSex != k)
                            return false;
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }
    
    //检查当前任务是否可以完成
    boolean bCheckCanFinish(int mid) {
        return true;
    }
    
    public void CheckMission1(int npcid) {
        GmPlay.sop("Check Mission1 npcid="+npcid);
        // At most one finish request goes out per call: the first live special mission item with
        // progress under 100 that matches the NPC wins and the method returns.
        for (int i=0;i<MAXMISSIONCOUNT;i++) {
            if (smlist[i].bUseing==true) {
                for (int j=0;j<smlist[i].iItemCount;j++) {
                    if (smlist[i].si[j].iMType==0 && smlist[i].si[j].iSType==3
                    && smlist[i].si[j].iV2==npcid && smlist[i].si[j].iProc<100) {
                        GmPlay.sop("完成条件，抓宠物,finish 1,0");
                        GmProtocol.pt.s_FinishMission(1,smlist[i].iMPoint);
                        return;
                    }
                    if (smlist[i].si[j].iMType==0 && smlist[i].si[j].iSType==1
                    && smlist[i].si[j].iV1==npcid && smlist[i].si[j].iProc<100) {
                        GmProtocol.pt.s_FinishMission(1,smlist[i].iMPoint);
                        return;
                    }
                    // An iV3 of 0 accepts any NPC; otherwise the item is handed in only at NPC
                    // iV3.
                    if (smlist[i].si[j].iMType==0 && smlist[i].si[j].iSType==0 && (smlist[i].si[j].iV3==0 || smlist[i].si[j].iV3==npcid)
                    && smlist[i].si[j].iProc<100) {
                        // Only the first 20 slots of goods bag 2 are scanned, and a slot counts
                        // when it holds an item (iGid above 0) whose iTid equals iV1.
                        for (int k=0;k<20;k++)
                            if (MyGoods.mg.goods[2][k].iGid>0 && MyGoods.mg.goods[2][k].iTid==smlist[i].si[j].iV1) {
                            GmProtocol.pt.s_FinishMission(1,smlist[i].iMPoint);
                            return;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Packet fields are read in order: id, name, type byte, then for special missions a detail
     * string, then the mission point; the reads must keep this order to stay aligned with the
     * packet.
     */
    public void getmissionindex(PackageTools pls)
    {
        int mid = pls.GetNextInt();
        String name = pls.GetNextString();
        int type = pls.GetNextByte();
        // Type 0 goes to the normal pool; any other type value goes to the special pool.
        if (type==0)
        {
            // A mission already held is refreshed in place so the same mid never takes two slots;
            // its items are reset and bDetailed cleared until the detail reply arrives.
            for (int i=0;i<MAXMISSIONCOUNT;i++) //已存在
                if (nmlist[i].bUseing==true && nmlist[i].iMid==mid)
                {
                nmlist[i].iType = type;
                nmlist[i].sName = name;
                nmlist[i].iMPoint = pls.GetNextInt();
                nmlist[i].iItemCount = 0;
                nmlist[i].bDetailed = false;
                GmProtocol.pt.s_GetMissionDetail(mid,type);
                // Mission point 59 sets the beginners' guide event to 61.
                if (nmlist[i].iMPoint==59)
                    BeginersGuide.iEventGuide = 61;
                return;
            }
            // Otherwise the first free slot is claimed; if all ten are in use the record is
            // ignored and no detail request is sent.
            for (int i=0;i<MAXMISSIONCOUNT;i++)
                if (nmlist[i].bUseing==false)
                {
                nmlist[i].bUseing = true;
                nmlist[i].iMid = mid;
                nmlist[i].iType = type;
                nmlist[i].sName = name;
                nmlist[i].iMPoint = pls.GetNextInt();
                nmlist[i].iItemCount = 0;
                nmlist[i].bDetailed = false;
                GmProtocol.pt.s_GetMissionDetail(mid,type);
                if (nmlist[i].iMPoint==59)
                    BeginersGuide.iEventGuide = 61;
                return;
            }
        }
        else
        {
            for (int i=0;i<MAXMISSIONCOUNT;i++)
                if (smlist[i].bUseing==true && smlist[i].iMid==mid)
                {
                smlist[i].iType = type;
                smlist[i].sName = name;
                // An existing special mission reads the detail string here, then its iMPoint.
                smlist[i].sDetail = pls.GetNextString();
                smlist[i].iMPoint = pls.GetNextInt();
                smlist[i].iItemCount = 0;
                smlist[i].bDetailed = false;
                GmProtocol.pt.s_GetMissionDetail(mid,type);
                return;
            }
            // The first free special slot is claimed the same way as for normal missions.
            for (int i=0;i<MAXMISSIONCOUNT;i++)
                if (smlist[i].bUseing==false)
                {
                smlist[i].bUseing = true;
                smlist[i].iMid = mid;
                smlist[i].iType = type;
                smlist[i].sName = name;
                smlist[i].sDetail = pls.GetNextString();
                smlist[i].iMPoint = pls.GetNextInt();
                smlist[i].iItemCount = 0;
                smlist[i].bDetailed = false;
                GmProtocol.pt.s_GetMissionDetail(mid,type);
                return;
            }
        }
    }
    
    //根据以上数据,设置地图上该闪烁的npc
    public void linktonpc() {
        //清除所有的闪烁npc
        MapManager.mm.vbk.ClearNpcFlag();
        // Rebuilds the flags after the clear above; only slots with bDetailed true contribute,
        // because their item arrays are filled only by the detail reply.
        for (int i=0;i<MAXMISSIONCOUNT;i++)
        {
            //获取特殊任务中的目标npc
            if (smlist[i].bUseing==true && smlist[i].bDetailed==true)
            {
                for (int j=0;j<smlist[i].iItemCount;j++)
                {
                    if (smlist[i].si[j].iMType==0)
                    {
                        switch(smlist[i].si[j].iSType)
                        {
                            case 0:
                                //去某npc那里拿守护修炼
                                if (smlist[i].si[j].iV3>0)
                                {
                                    // Progress of 100 or more sets flag 0 for NPC iV3, anything
                                    // lower sets 1; items with iV3 of 0 set no flag.
                                    if (smlist[i].si[j].iProc>=100)
                                        MapManager.mm.vbk.SetNpcFlag(smlist[i].si[j].iV3,0);
                                    else
                                        MapManager.mm.vbk.SetNpcFlag(smlist[i].si[j].iV3,1);
                                }
                                break;
                            case 1:
                                //杀死了指定NPC
                                if (smlist[i].si[j].iProc>=100)
                                    MapManager.mm.vbk.SetNpcFlag(smlist[i].si[j].iV1,0);
                                else
                                    MapManager.mm.vbk.SetNpcFlag(smlist[i].si[j].iV1,1);
                                break;
                        }
                    }
                }
            }
            if (nmlist[i].bUseing==true && nmlist[i].bDetailed==true)
            {
                // Normal mission items carry only an item id, so the target NPC comes from the
                // definition record found by iMPoint.
                E_DATA pde = MyMission.de_mission.fdata(nmlist[i].iMPoint);
                for (int j=0;j<nmlist[i].iItemCount;j++)
                {
                    GmPlay.sop("---("+j+")nmlist[i].ni[j].iItemId="+nmlist[i].ni[j].iItemId);
                    E_ITEM pie = pde.fitem(nmlist[i].ni[j].iItemId);
                    if (pie==null) //可能已经删掉了
                        continue;
                    // Item type 10 takes the NPC id from value 5 and type 20 from value 15; both
                    // set flag 1, and other types are skipped.
                    switch (pie.iType)
                    {
                        case 10: //7---KillNpc,杀死NPCId
                            int k = pie.intValue(5);
                            MapManager.mm.vbk.SetNpcFlag(k,1);
                            break;
                        case 20: //4---ToNpc,去哪个NPC
                            k = pie.intValue(15);
                            MapManager.mm.vbk.SetNpcFlag(k,1);
                            break;
                    }
                }
            }
        }
    }
    
    /**
     * Reply to the request sent from getmissionindex; a mid with no live slot in the chosen pool
     * is ignored and the rest of the packet is not read.
     */
    public void getmissiondetail(PackageTools pls)
    {
        int mid = pls.GetNextInt();
        int type = pls.GetNextByte();
        if (type==0)
        {
            for (int i=0;i<MAXMISSIONCOUNT;i++)
                if (nmlist[i].bUseing==true && nmlist[i].iMid==mid)
                {
                int count = pls.GetNextByte();
                // The count is clamped to 0..MAXNORMALITEM; with a count of 12, iItemCount becomes
                // 10.
                nmlist[i].iItemCount = Math.max(0, Math.min(count, NormalMission.MAXNORMALITEM));
                // The loop still runs to the raw count so every entry is consumed from the packet:
                // with a count of 12, entries 10 and 11 are read and discarded.
                for (int j=0;j<count;j++)
                {
                    int itemid = pls.GetNextInt();
                    int proc = pls.GetNextInt();
                    if (j<nmlist[i].iItemCount)
                    {
                        nmlist[i].ni[j].iItemId = itemid;
                        nmlist[i].ni[j].iProc = proc;
                    }
                }
                nmlist[i].bDetailed = true; //先设true,再linktonpc
                linktonpc();
                return;
            }
        }
        else
        {
            for (int i=0;i<MAXMISSIONCOUNT;i++)
                if (smlist[i].bUseing==true && smlist[i].iMid==mid)
                {
                int count = pls.GetNextByte();
                // Same clamp against MAXSPECIALITEM; each entry is six ints followed by a detail
                // string, all read even when dropped.
                smlist[i].iItemCount = Math.max(0, Math.min(count, SpecialMission.MAXSPECIALITEM));
                for (int j=0;j<count;j++)
                {
                    int mtype = pls.GetNextInt();
                    int stype = pls.GetNextInt();
                    int v1 = pls.GetNextInt();
                    int v2 = pls.GetNextInt();
                    int v3 = pls.GetNextInt();
                    int proc = pls.GetNextInt();
                    String detail = pls.GetNextString();
                    if (j<smlist[i].iItemCount)
                    {
                        smlist[i].si[j].iMType = mtype;
                        smlist[i].si[j].iSType = stype;
                        smlist[i].si[j].iV1 = v1;
                        smlist[i].si[j].iV2 = v2;
                        smlist[i].si[j].iV3 = v3;
                        smlist[i].si[j].iProc = proc;
                        smlist[i].si[j].sDetail = detail;
                    }
                }
                smlist[i].bDetailed = true;
                linktonpc();
                return;
            }
        }
    }
    
    /**
     * Frees every slot in both pools whose mid matches, so a mid present in both lists is removed
     * from each, then rebuilds the map flags from what remains.
     */
    public void cleanclientmission(PackageTools pls)
    {
        int mid = pls.GetNextInt();
        for (int i=0;i<MAXMISSIONCOUNT;i++) //已存在
            if (smlist[i].bUseing==true && smlist[i].iMid==mid)
            smlist[i].bUseing = false;
        for (int i=0;i<MAXMISSIONCOUNT;i++) //已存在
            if (nmlist[i].bUseing==true && nmlist[i].iMid==mid)
            nmlist[i].bUseing = false;
        MapManager.mm.vbk.ClearNpcFlag();
        linktonpc();
    }
    
    //根据任务,设置自动寻路目标
    public boolean GetAiDest()
    {
        // Slots are visited by index, with the special mission at a slot checked before the normal
        // one at the same slot; the first target found is written to MyAI and true returned, while
        // false means no destination was set.
        for (int i=0;i<MAXMISSIONCOUNT;i++)
        {
            // Special missions are considered only while GmMe.me.iFlag[20] is positive.
            if (smlist[i].bUseing==true && GmMe.me.iFlag[20]>0)
                for (int j=0;j<smlist[i].iItemCount;j++)
            {
                if (smlist[i].si[j].iMType==0)
                {
                    switch(smlist[i].si[j].iSType)
                    {
                        // For these four sub-types the destination NPC is iV1 and the path label
                        // is the item's detail text; other sub-types fall through to the next
                        // item.
                        case 8: //修炼: 去哪个Npc处Npc),Pet,Skill是可选
                        case 1: //杀npc: KillNpc,杀死NPCId
                        case 5: //收集物品: fCollectNpc,只能是杀怪/捡物品:0,8
                        case 7: //收集物品: 去哪个Npc处也是收集
                            MyAI.ma.iDestNpcId = smlist[i].si[j].iV1;
                            MyAI.ma.sDestDetail = smlist[i].si[j].sDetail;
                            //iFlag[20]>0 确保是可以AI的
                            return true;
                    }
                }
            }
            if (nmlist[i].bUseing==true)
            {
                E_DATA pde = MyMission.de_mission.fdata(nmlist[i].iMPoint);
                // Value 5 of the definition is tried first with label string 16, then value 15
                // with label string 24; -1 means the field is unset.
                if (pde.intValue(5)!=-1) //ToNpc
                {
                    MyAI.ma.iDestNpcId = pde.intValue(5);
                    MyAI.ma.sDestDetail = pde.strValue(16);
                    return true;
                }
                pde.intValue(9); //KillMonster
                pde.intValue(8);
                if (pde.intValue(15)!=-1) //KillNpc
                {
                    MyAI.ma.iDestNpcId = pde.intValue(15);
                    MyAI.ma.sDestDetail = pde.strValue(24);
                    return true;
                }
                pde.intValue(30); //SellNpc
            }
        }
        return false;
    }
}
