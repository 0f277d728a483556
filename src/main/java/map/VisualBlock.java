/*
 * Holds up to 128 map blocks in a fixed slot array, each a circular trigger zone with an NPC
 * animation and a tree of script steps. LoadVisual replaces every slot from a map packet; getnpc,
 * npcmove, npctalk and clearnpc add, move, give speech bubbles to and remove server-sent NPCs,
 * marked by bCurrentBlock false. DrawNpcInBuffer renders each named block every frame. CheckNow
 * takes the player position, finds the zone the player stands in and walks its script trees
 * through ProcBase until a step opens a dialog. iLastProcBase remembers the triggered slot so a
 * zone fires once until the player leaves it, and GoToNpc narrows which slot may fire next.
 */
package map;

import engine.PackageTools;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.fast.SteeringWheel;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.TeamOperate;
import melvitra.mgm.gameing.me.mission.MyMission;

public class VisualBlock {
	/**
	 * Slot count for vbs; every loop scans all slots, and when all are full getnpc drops a new
	 * NPC.
	 */
	public int MAXVISUALBLOCK=128;
	/**
	 * Slot of the block whose script last ran, or -1; it is static, and it is reset whenever that
	 * slot is reloaded or removed.
	 */
	public static int iLastProcBase;
	
	public _VISUALBLOCK[] vbs;
	
	public MapDialog mapdialog;
	public ProcMap procmap;
	
	/**
	 * Block whose script CheckNow most recently started.
	 */
	public static _VISUALBLOCK talkingnpc;
	/**
	 * Set by GoToNpc; -1 leaves CheckNow unrestricted, otherwise only this slot index (or, for
	 * iGoToNpcId, this NPC id) may trigger.
	 */
	public int iGoToNpcFlag=-1;
	public int iGoToNpcId=-1;
	public int iNpcX,iNpcY;
	/**
	 * Position of the first loaded map block with positive X, or 0,0 when there is none.
	 */
	public int iBoomX,iBoomY;
	
	public VisualBlock(M3DFast m3f)
	{
		vbs=new _VISUALBLOCK[MAXVISUALBLOCK];
		for(int i=0;i<MAXVISUALBLOCK;i++)vbs[i]=null;
		mapdialog=new MapDialog(m3f,this);
		iLastProcBase=-1;
		procmap=new ProcMap();
		
		bNpcLoaded=false;
		ani_npcs=new XAnima(M3DFast.xm3f);
		aa_flag1=null;
		aa_flag2=null;
		
		iGoToNpcFlag=-1;
		iGoToNpcId=-1;
	}

	public void ClearNpcFlag()
	{
		for(int i=0;i<MAXVISUALBLOCK;i++)
		{
			if(vbs[i]!=null)vbs[i].iFlag=0;
		}
	}
	
	/**
	 * Marks only the first map-loaded block with this NPC id; values 1 and 2 pick the two overhead
	 * marker animations in DrawNpcInBuffer.
	 */
	public void SetNpcFlag(int npcid,int flag)
	{
		for(int i=0;i<MAXVISUALBLOCK;i++)
		{
			if(vbs[i]!=null && vbs[i].bCurrentBlock && vbs[i].iNpcId==npcid)
			{
				vbs[i].iFlag=flag;
				break;
			}
		}
	}
	
	boolean bNpcLoaded;
	XAnima ani_npcs;
	public void LoadNpcs(PackageTools pls,String sFile)
	{
		// If loading fails, bNpcLoaded stays false and DrawNpcInBuffer draws nothing.
		if(ani_npcs.LoadAnima(sFile, pls, true))bNpcLoaded=true;
	}
	
	AnimaAction aa_flag1;
	AnimaAction aa_flag2;
	
	/**
	 * Each call counts the bubble down by one, so the 200 set in npctalk lasts 200 draws.
	 */
	public void DrawPopo(_VISUALBLOCK vbs,int iOffx,int iOffy)
	{
		if(vbs.iPopoDelay>0)
		{
			vbs.iPopoDelay--;
			FormatString.fs.Format(vbs.sPopoString,151, 25);
			int x,sy;
			// Centres the text on the block's X and lifts it by the body's anima Y offset plus the
			// text height.
			x=vbs.iX+iOffx-FormatString.fs.iW/2;
			sy=vbs.iY+iOffy+vbs.aa_body.xani.iAnimaY(vbs.aa_body)-FormatString.fs.iH;
			// Both calls take the block's screen Y as first argument, with the text one higher
			// than its 0x50-alpha backdrop, just as the shadow and weapon below use -1 and +1
			// around the body.
			DrawBuffer.dbf.FillRect(vbs.iY+iOffy,x,sy,FormatString.fs.iW+x,FormatString.fs.iH+sy,0x50000000);
			FormatString.fs.DrawToBuffer(vbs.iY+iOffy+1,x,sy);
		}
	}

	public void DrawNpcInBuffer(DrawBuffer pdbf,int iOffx,int iOffy)
	{
		if(!bNpcLoaded)return;
		// Marker animations are created on the first draw and shared by all blocks; both advance
		// once per frame after the loop, not once per block.
		if(aa_flag1==null)aa_flag1=GmPlay.xani_ui.InitAnimaWithName("交任务感叹号", null);
		if(aa_flag2==null)aa_flag2=GmPlay.xani_ui.InitAnimaWithName("接任务问号", null);
		for(int i=0;i<MAXVISUALBLOCK;i++)
		{
			if(vbs[i]==null)continue;
			if(vbs[i].sNpcName.length()<=0)continue;
			if(vbs[i].iX<0||vbs[i].iY<0)continue;//未加载出的
			
			DrawPopo(vbs[i],iOffx,iOffy);
			{
				// The kind is iAnimaType/100000; for example 300012 gives 3, which is drawn four
				// times at offsets (0,-20), (-40,0), (40,0) and (0,20), with no name, shadow or
				// marker.
				if(vbs[i].iAnimaType/100000==3) //魔化怪
				{
					pdbf.DrawAnima(vbs[i].iY+iOffy-20, null, iOffx+vbs[i].iX, vbs[i].iY+iOffy-20, vbs[i].aa_body);
					pdbf.DrawAnima(iOffy+vbs[i].iY, null, vbs[i].iX+iOffx-40, iOffy+vbs[i].iY, vbs[i].aa_body);
					pdbf.DrawAnima(iOffy+vbs[i].iY, null, vbs[i].iX+iOffx+40, iOffy+vbs[i].iY, vbs[i].aa_body);
					pdbf.DrawAnima(vbs[i].iY+iOffy+20, null, iOffx+vbs[i].iX, vbs[i].iY+iOffy+20, vbs[i].aa_body);
				}
				else if(vbs[i].iAnimaType/100000==4) //孩子
				{
					pdbf.DrawAnima(iOffy+vbs[i].iY, null, iOffx+vbs[i].iX, iOffy+vbs[i].iY, vbs[i].aa_body);
				}
				else
				{
					// Blocks with this animation name get no shadow; the same name also bypasses
					// the team and GoToNpc checks in CheckNow.
					if(vbs[i].sAniName.compareTo("传送点")!=0)
						pdbf.DrawAnima(vbs[i].iY+iOffy-1, GmPlay.aa_shadow.xani, iOffx+vbs[i].iX, iOffy+vbs[i].iY, GmPlay.aa_shadow);
					pdbf.DrawAnima(iOffy+vbs[i].iY, ani_npcs, iOffx+vbs[i].iX, iOffy+vbs[i].iY, vbs[i].aa_body);
					if(vbs[i].iAnimaType/100000==1 && vbs[i].iWeapId>0) //角色
					{
						pdbf.DrawAnima(vbs[i].iY+iOffy+1, ani_npcs, iOffx+vbs[i].iX, iOffy+vbs[i].iY, vbs[i].aa_weapon);
						vbs[i].aa_weapon.NextFrame();
					}
					pdbf.DrawText_2(iOffy+vbs[i].iY, 1, iOffx+vbs[i].iX, vbs[i].iY+iOffy+20, vbs[i].sNpcName, 0xffffff00, 20, 1, 0xff000000);
					vbs[i].aa_body.NextFrame();
					
					switch(vbs[i].iFlag)
					{
					case 1:
						pdbf.DrawAnima(iOffy+vbs[i].iY, GmPlay.xani_ui, iOffx+vbs[i].iX+0, vbs[i].iY+iOffy-100, aa_flag1);
						break;
					case 2:
						pdbf.DrawAnima(iOffy+vbs[i].iY, GmPlay.xani_ui, iOffx+vbs[i].iX+0, vbs[i].iY+iOffy-100, aa_flag2);
						break;
					}
				}
			}
		}
		GmPlay.xani_ui.NextFrame(aa_flag1);
		GmPlay.xani_ui.NextFrame(aa_flag2);
	}
	
	/**
	 * Reads type and id, then reads the text only if a matching server-sent NPC exists, and shows
	 * it for 200 draws.
	 */
	public void npctalk(PackageTools pls)
	{
		int npctype,npcid;
		npctype=pls.GetNextByte();
		npcid=pls.GetNextInt();
		for(int i=0;i<MAXVISUALBLOCK;i++)
		{
			if(vbs[i]==null) continue;
			if(npctype==1 && vbs[i].bCurrentBlock==false && vbs[i].iNpcId==npcid)
			{
				vbs[i].sPopoString=pls.GetNextString();
				vbs[i].iPopoDelay=200;
				break;
			}
		}
	}
	
	public void npcmove(PackageTools pls)
	{
		int npctype,npcid;
		npctype=pls.GetNextByte();
		npcid=pls.GetNextInt();
		for(int i=0;i<MAXVISUALBLOCK;i++)
		{
			if(vbs[i]==null) continue;
			if(npctype==1 && vbs[i].bCurrentBlock==false && vbs[i].iNpcId==npcid)
			{
				vbs[i].iX=pls.GetNextInt();
				vbs[i].iY=pls.GetNextInt();
				break;
			}
		}
	}
	
	/**
	 * Resetting iLastProcBase keeps CheckNow from reading the slot after it becomes null.
	 */
	public void clearnpc(PackageTools pls)
	{
		int npcid;
		npcid=pls.GetNextInt();
		for(int i=0;i<MAXVISUALBLOCK;i++)
		{
			if(vbs[i]==null) continue;
			if(vbs[i].bCurrentBlock==false && vbs[i].iNpcId==npcid)
			{
				if(iLastProcBase==i)iLastProcBase=-1;
				vbs[i]=null;
				break;
			}
		}
	}
	
	/**
	 * If a server NPC with the same id and sid is already present, it is left unchanged; otherwise
	 * the first empty slot takes the new one, and if no slot is empty nothing is added.
	 */
	public void getnpc(PackageTools pls)
	{
		int npcid,i,j,k,sid;
		
		npcid=pls.GetNextInt();
		sid=pls.GetNextInt();
		for(i=0;i<MAXVISUALBLOCK;i++)
		{
			if(vbs[i]==null) continue;
			if(vbs[i].bCurrentBlock==false && vbs[i].iNpcId==npcid && vbs[i].iSid==sid)
			{
				break;
			}
		}
		if(i>=MAXVISUALBLOCK)
		{
			for(i=0;i<MAXVISUALBLOCK;i++)
			{
				if(vbs[i]==null) break;
			}
			if(i<MAXVISUALBLOCK)
			{
				vbs[i]=new _VISUALBLOCK(i);
				vbs[i].bCurrentBlock=false; //add npc
				vbs[i].iNpcId=npcid;
				vbs[i].iSid=sid;
				vbs[i].iX=pls.GetNextInt();
				vbs[i].iY=pls.GetNextInt();
				vbs[i].sNpcName=pls.GetNextString();
				vbs[i].iAnimaType=pls.GetNextInt();
				vbs[i].sAniName=pls.GetNextString();
				vbs[i].iR=30;
				// iAnimaType packs kind, variant and weapon or pet index: 113005 gives j=1,
				// k=(113005/10000)%10=1 and iWeapId=3005.
				j=vbs[i].iAnimaType/100000;
				if(j==0)
				{
					ani_npcs.InitAnimaWithName(vbs[i].sAniName, vbs[i].aa_body);
				}
				else if(j==1)
				{
					vbs[i].iWeapId=vbs[i].iAnimaType%10000;
					k=(vbs[i].iAnimaType/10000)%10;
					// k picks the role animation set, and k%2 is passed on to ResetWeapon.
					if(k>=0 && k<GmPlay.xani_role.length)GmPlay.xani_role[k].InitAnimaWithName(vbs[i].sAniName, vbs[i].aa_body);
					if(vbs[i].iWeapId>0) //角色
					{
						TeamOperate.ResetWeapon(vbs[i].iWeapId, k%2, "_"+vbs[i].sAniName, vbs[i].aa_weapon);
					}
				}
				else if(j==2)
				{
					vbs[i].iWeapId=vbs[i].iAnimaType%10000;
					k=(vbs[i].iAnimaType/10000)%10;
					// For pets the low four digits index xani_pets, and a non-zero k prefixes the
					// animation name.
					if(vbs[i].iWeapId>=0 && vbs[i].iWeapId<GmPlay.xani_pets.length)
						GmPlay.xani_pets[vbs[i].iWeapId].InitAnimaWithName((k==0?"":"变异_")+vbs[i].sAniName, vbs[i].aa_body);
				}
				else if(j==3 || j==4) //魔化怪、孩子
				{
					GmPlay.xani_grow.InitAnimaWithName(vbs[i].sAniName, vbs[i].aa_body);
				}
				// Builds a one-question select as the NPC's only script so that CheckNow opens a
				// dialog; each answer leads to an event whose two values are read as an int and a
				// byte.
				vbs[i].pss[0]=new SE_SELECT();
				SE_SELECT pselect=(SE_SELECT)vbs[i].pss[0];
				pselect.iType=4;
				int n=pls.GetNextShort();
				// Clamps the answer count to 0 through the array capacity; a negative n gives 0,
				// and the loop below then reads nothing.
				pselect.iCount=Math.max(0,Math.min(n,Math.min(pselect.sAnswers.length,pselect.next.length)));
				pselect.sQuestion=pls.GetNextString();
				// All n answers are read, even past capacity, so the stream stays aligned; any
				// beyond iCount are discarded.
				for(i=0;i<n;i++)
				{
					String sAnswer=pls.GetNextString();
					SE_EVENT pevent=new SE_EVENT();
					pevent.iType=5;
					pevent.iEid=pls.GetNextShort();
					pevent.sValues[0]=""+pls.GetNextInt();
					pevent.sValues[1]=""+pls.GetNextByte();
					if(i<pselect.iCount)
					{
						pselect.sAnswers[i]=sAnswer;
						pselect.next[i]=pevent;
					}
				}
			}
		}
	}

	/**
	 * Discards every slot, server NPCs included, and rebuilds map blocks in stream order; each
	 * block list and step list ends with a byte read as -1.
	 */
	public void LoadVisual(PackageTools pls)
	{
		int i,j,k;
		for(i=0;i<MAXVISUALBLOCK;i++)
		{
			vbs[i]=null;
		}
		iBoomX=0;iBoomY=0;
		for(i=0;;)
		{
			j=pls.GetNextByte();
			if(j==0xffffffff)break;
			_VISUALBLOCK vb=new _VISUALBLOCK(i);
			vb.bCurrentBlock=true;
			vb.iX=pls.GetNextInt();
			vb.iY=pls.GetNextInt();
			vb.iR=pls.GetNextByte();
			k=pls.GetNextInt();
			vb.iNpcId=pls.GetNextInt();
			vb.sNpcName=pls.GetNextString();
			vb.sAniName=pls.GetNextString();
			ani_npcs.InitAnimaWithName(vb.sAniName, vb.aa_body);
			if(i<vbs.length && iBoomX==0 && vb.iX>0)
			{
				iBoomX=vb.iX;iBoomY=vb.iY;
			}
			
			for(k=0;;)
			{
				j=pls.GetNextByte();
				if(j==0xffffffff)break;
				BASESEQUENCE bs=LoadBase(j,pls);
				// Steps beyond pss and blocks beyond vbs are still parsed, which keeps the stream
				// in sync, and are then dropped.
				if(k<vb.pss.length)vb.pss[k]=bs;
				k++;
			}
			if(i<vbs.length)vbs[i]=vb;
			i++;
		}
		
		iLastProcBase=-1;
		// Flags are cleared before linktonpc runs, so any flag set during it is kept.
		ClearNpcFlag();
		//add npc select
		MyMission.m.linktonpc();
	}
	
	/**
	 * Recursive descent over step types 1 head, 2 branch, 3 requirement, 4 select and 5 event;
	 * each step has either one optional follower or a child list ending in -1, and an unknown type
	 * reads nothing and yields null.
	 */
	BASESEQUENCE LoadBase(int type,PackageTools pls)
	{
		BASESEQUENCE bs;
		int i,j;
		
		bs=null;
		switch(type)
		{
		case 1:
			SE_HEAD phead=new SE_HEAD();
			phead.sName=pls.GetNextString();
			j=pls.GetNextByte();
			if(j!=0xffffffff)
			{
				phead.next=LoadBase(j,pls);
			}
			bs=phead;
			break;
		case 2:
			SE_BRANCH pbranch=new SE_BRANCH();
			pbranch.iCount=pls.GetNextByte();
			// This stored count limits how many children ProcBase tries; children are still read
			// until the terminator.
			if(pbranch.iCount>pbranch.next.length)pbranch.iCount=pbranch.next.length;
			for(i=0;;)
			{
				j=pls.GetNextByte(); //REQUIREMENT or SELECT
				if(j==0xffffffff)break;
				BASESEQUENCE pnext=LoadBase(j,pls);
				if(i<pbranch.next.length)pbranch.next[i]=pnext;
				i++;
			}
			bs=pbranch;
			break;
		case 3:
			SE_REQUIREMENT prequirement=new SE_REQUIREMENT();
			prequirement.iRid=pls.GetNextShort();
			for(i=0;i<SE_REQUIREMENT.MAXREQUIREMENTVALUE;i++)
			{
				prequirement.sValues[i]=pls.GetNextString();
			}
			j=pls.GetNextByte(); //EVENT or SELECT or html
			if(j!=0xffffffff)
			{
				prequirement.next=LoadBase(j,pls);
			}
			bs=prequirement;
			break;
		case 4:
			SE_SELECT pselect=new SE_SELECT();
			pselect.sHead=pls.GetNextString();
			pselect.iCount=pls.GetNextShort();
			if(pselect.iCount>Math.min(pselect.sAnswers.length,pselect.next.length))
				pselect.iCount=Math.min(pselect.sAnswers.length,pselect.next.length);
			pselect.sQuestion=pls.GetNextString();
			// Always reads MAXSELECTCOUNT answer strings, whatever iCount holds.
			for(i=0;i<SE_SELECT.MAXSELECTCOUNT;i++)
			{
				String sAnswer=pls.GetNextString();
				if(i<pselect.sAnswers.length)pselect.sAnswers[i]=sAnswer;
			}
			for(i=0;;)
			{
				j=pls.GetNextByte(); //REQUIREMENT or SELECT
				if(j==0xffffffff)break;
				BASESEQUENCE pnext=LoadBase(j,pls);
				if(i<pselect.next.length)pselect.next[i]=pnext;
				i++;
			}
			bs=pselect;
			break;
		case 5:
			SE_EVENT pevent=new SE_EVENT();
			pevent.iEid=pls.GetNextShort();
			for(i=0;i<SE_EVENT.MAXEVENTVALUE;i++)
			{
				pevent.sValues[i]=pls.GetNextString();
			}
			j=pls.GetNextByte(); //EVENT or SELECT or html
			if(j!=0xffffffff)
			{
				pevent.next=LoadBase(j,pls);
			}
			bs=pevent;
			break;
		}
		if(bs!=null)bs.iType=type;
		return bs;
	}
	
	/**
	 * Returns true once a select opens a dialog, which tells callers to stop; a failed
	 * requirement, or a chain that ends with events, returns false.
	 */
	public boolean ProcBase(BASESEQUENCE bs)
	{
		SE_SELECT pselect;
		SE_HEAD phead;
		SE_EVENT pevent;
		SE_REQUIREMENT preq;
		SE_BRANCH pbranch;
		
		boolean b;
		int i;
		
		b=false;
		if(bs==null)return b;
		GmPlay.sop("Checking"+bs.iType);
		
		switch(bs.iType)
		{
		case 1:
			phead=(SE_HEAD)bs;
			if(phead.next!=null)
			{
				b=ProcBase(phead.next);
			}
			break;
		case 2:
			pbranch=(SE_BRANCH)bs;
			for(i=0;i<pbranch.iCount;i++)
			{
				if(pbranch.next[i]==null)continue;
				if(ProcBase(pbranch.next[i])) //如果一个分支成立
				{
					b=true;
					break;
				}
			}
			break;
		case 3: //要求确认，满足则执行下一步骤
			preq=(SE_REQUIREMENT)bs;
			if(procmap.RequirementCheck(preq)) //符合条件
			{
				if(preq.next!=null)b=ProcBase(preq.next);
			}
			break;
		case 4:
			pselect=(SE_SELECT)bs;
			mapdialog.InitDialog(pselect);
			// Opening a dialog also makes the player stand and unlocks the steering wheel.
			GmMe.me.ChangeStat("站立");
			SteeringWheel.sw.bLocked=false;
			b=true;
			break;
		case 5:
			pevent=(SE_EVENT)bs;
			// An event runs as soon as it is reached, before its follower, even if a later
			// requirement fails.
			procmap.ProcEvent(pevent);
			if(pevent.next!=null)
			{
				b=ProcBase(pevent.next);
			}
			break;
		}
		return b;
	}
	
	/**
	 * Returns true while the player stays inside the last triggered zone or when a new zone fires;
	 * leaving that zone clears iLastProcBase and ends the dialog.
	 */
	public boolean CheckNow(int x,int y)
	{
		int i,j;
		_VISUALBLOCK vb;
		boolean b=true;
		if(iLastProcBase!=-1)
		{
			vb=vbs[iLastProcBase];
			if(!bInCircle(x,y,vb.iX,vb.iY,vb.iR))
			{
				iLastProcBase=-1;
				mapdialog.bDialoging=false;
			}
			else
			{
				return b;
			}
		}
		for(i=0;i<MAXVISUALBLOCK;i++)
		{
			vb=vbs[i];
			if(vb==null) continue;
			if(bInCircle(x,y,vb.iX,vb.iY,vb.iR))
			{
				if(iLastProcBase!=i)
				{
					// Fires only when the player has no team or leads it, and the block either has
					// that animation name or passes the GoToNpc slot and id filter.
					if((GmMe.me.iTeamRid[0]<=0 || GmMe.me.iTeamRid[0]==GmMe.me.iRid) &&
							(vb.sAniName.compareTo("传送点")==0 ||
									((iGoToNpcFlag<0||iGoToNpcFlag==i) && (iGoToNpcId<0||iGoToNpcId==vb.iNpcId))))
					{
						if(vb.iNpcId>=0)MyMission.m.CheckMission1(vb.iNpcId);
						iLastProcBase=i;
						talkingnpc=vb;
						// Script roots run in order until one opens a dialog.
						for(j=0;j<_VISUALBLOCK.MAXBASESEQUENCE;j++)
						{
							if(vb.pss[j]!= null)
							{
								if(ProcBase(vb.pss[j]))break;
							}
						}
						break;
					}
				}
			}
		}
		// The scan only reaches the end when no block fired.
		if(i>=MAXVISUALBLOCK)b=false;
		return b;
	}
	
	static boolean bInCircle(int x,int y,int rx,int ry,int rr)
	{
		int ix,iy;
		ix=rx-x;iy=ry-y;
		// The boundary counts as inside: centre (100,100), r=30 and point (118,124) give
		// 324+576=900, which is <= 900.
		if(ix*ix+iy*iy<=rr*rr)return true;
		return false;
	}
	
	/**
	 * Tries named blocks in slot order and takes the first whose body animation contains the tap.
	 */
	public boolean GoToNpc(int x,int y)
	{
		int i;
		_VISUALBLOCK vb;
		for(i=0;i<MAXVISUALBLOCK;i++)
		{
			vb=vbs[i];
			if(vb==null)continue;
			if(vb.sNpcName.length()<=0)continue;
			// Hit-tests the tapped point against the body animation. The slot index becomes the
			// only block CheckNow will trigger (an auto-path's NPC id no longer applies), and
			// clearing iLastProcBase lets it trigger again.
			if(vb.aa_body.bIn(vb.iX,vb.iY, x, y))
			{
				iNpcX=vb.iX;iNpcY=vb.iY;
				GmPlay.sop("go to npc");
				iGoToNpcFlag=vb.iDownFlag;iGoToNpcId=-1;
				if(iLastProcBase==i)iLastProcBase=-1;
				return true;
			}
		}
		return false;
	}
}
