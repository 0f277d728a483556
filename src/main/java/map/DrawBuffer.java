/*
 * Queues 2D draw requests for a frame and replays them in depth order. Each Draw or Fill call
 * fills the next of 1024 slots, all created up front. The call tags the slot with a kind from 0 to
 * 4 and a sort key iLockY. SortAndDraw orders the queued slots by ascending iLockY and sends each
 * one to M3DFast or its AnimaAction. A frame calls ClearBuffer, then the queueing calls, then
 * SortAndDraw, all through the shared dbf instance. Callers must keep the entries between clears
 * at or below MAXONEBUFFER.
 */
package map;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

public class DrawBuffer
{
	static int MAXONEBUFFER=1024;
	
	public static DrawBuffer dbf=new DrawBuffer();
	
	M3DFast xm3f;
	int bufferCount;
	ONEBUFFER[] buffers;
	/**
	 * Holds slot indexes reordered by SortAndDraw; the slots themselves never move.
	 */
	int[] sort;
	
	/**
	 * Every slot is built once here, so queueing only overwrites fields and never allocates.
	 */
	DrawBuffer()
	{
		xm3f=M3DFast.xm3f;
		buffers=new ONEBUFFER[MAXONEBUFFER];
		sort=new int[MAXONEBUFFER];
		for (int i=0;i<MAXONEBUFFER;i++)
		{
			buffers[i]=new ONEBUFFER();
		}
	}
	
	public void ClearBuffer()
	{
		// Only the count resets; stale slot fields stay until later calls overwrite them.
		bufferCount=0;
	}
	
	/**
	 * Kind 0. p is not stored, and nothing is queued when a has no animation. The slot's own
	 * AnimaAction is filled from a with copyfrom, so the slot does not hold a itself.
	 */
	public void DrawAnima(int ly,XAnima p,int x,int y,AnimaAction a)
	{
		if (a.xani==null) return;
		buffers[bufferCount].iLockY=ly;
		buffers[bufferCount].iX=x;
		buffers[bufferCount].iY=y;
		buffers[bufferCount].iType=0;
		buffers[bufferCount].aa.copyfrom(a);
		bufferCount++;
	}
	
	public void DrawImage(int x,int y,int rid,int sx,int sy,int w,int h)
	{
		// The key is the image's bottom edge, so y=100 with h=40 sorts at 140.
		buffers[bufferCount].iLockY=y+h;
		buffers[bufferCount].iX=x;
		buffers[bufferCount].iY=y;
		buffers[bufferCount].iType=1;
		buffers[bufferCount].iRid_dest_ra=rid;
		buffers[bufferCount].iBx_type_x2_ratx=sx;
		buffers[bufferCount].iBy_size_y2_raty=sy;
		buffers[bufferCount].iBw_color_alpha=w;
		buffers[bufferCount].iBh_c2=h;
		bufferCount++;
	}
	
	/**
	 * Kind 2 with style field 0 marks plain text. dest later picks the last two DrawTextEx
	 * arguments.
	 */
	public void DrawText(int ly,int dest,int x,int y,String s,int c,int size)
	{
		buffers[bufferCount].iLockY=ly;
		buffers[bufferCount].iX=x;
		buffers[bufferCount].iY=y;
		buffers[bufferCount].iType=2;
		buffers[bufferCount].sStr=s;
		buffers[bufferCount].iRid_dest_ra=dest;
		buffers[bufferCount].iBw_color_alpha=c;
		buffers[bufferCount].iBy_size_y2_raty=size;
		buffers[bufferCount].iBx_type_x2_ratx=0;
		bufferCount++;
	}
	
	/**
	 * Same kind as DrawText. A nonzero type sends it to DrawText_2 with c2, while type 0 makes it
	 * behave like DrawText and ignores c2.
	 */
	public void DrawText_2(int ly,int dest,int x,int y,String s,int c,int size,int type,int c2)
	{
		buffers[bufferCount].iLockY=ly;
		buffers[bufferCount].iX=x;
		buffers[bufferCount].iY=y;
		buffers[bufferCount].iType=2;
		buffers[bufferCount].sStr=s;
		buffers[bufferCount].iRid_dest_ra=dest;
		buffers[bufferCount].iBw_color_alpha=c;
		buffers[bufferCount].iBy_size_y2_raty=size;
		buffers[bufferCount].iBx_type_x2_ratx=type;
		buffers[bufferCount].iBh_c2=c2;
		bufferCount++;
	}
	
	public void FillRect(int ly,int x1,int y1,int x2,int y2,int c)
	{
		buffers[bufferCount].iLockY=ly;
		buffers[bufferCount].iX=x1;
		buffers[bufferCount].iY=y1;
		buffers[bufferCount].iType=3;
		// The far corner goes into the shared fields that SortAndDraw passes to FillRect_2D.
		buffers[bufferCount].iBx_type_x2_ratx=x2;
		buffers[bufferCount].iBy_size_y2_raty=y2;
		buffers[bufferCount].iBw_color_alpha=c;
		bufferCount++;
	}
	
	public void DrawAnimaEx(int ly,int x,int y,AnimaAction a,int alpha,float sw,float sh,int ra,int ratx,int raty)
	{
		if (a.xani==null) return;
		buffers[bufferCount].iLockY=ly;
		buffers[bufferCount].iX=x;
		buffers[bufferCount].iY=y;
		buffers[bufferCount].iType=4;
		buffers[bufferCount].aa.copyfrom(a);
		buffers[bufferCount].iBw_color_alpha=alpha;
		buffers[bufferCount].sw=sw;
		buffers[bufferCount].sh=sh;
		buffers[bufferCount].iRid_dest_ra=ra;
		buffers[bufferCount].iBx_type_x2_ratx=ratx;
		buffers[bufferCount].iBy_size_y2_raty=raty;
		bufferCount++;
	}
	
	/**
	 * An exchange sort, O(n²), that is not stable. For keys [5,5,3], i=0 swaps the first 5 with 3,
	 * giving [3,5b,5a], so equal keys can draw out of queue order.
	 */
	public void SortAndDraw()
	{
		int i,j;
		for (i=0;i<bufferCount;i++) sort[i]=i;
		for (i=0;i<bufferCount-1;i++)
		{
			for (j=i+1;j<bufferCount;j++)
			{
				if (buffers[sort[i]].iLockY>buffers[sort[j]].iLockY)
				{
					int k=sort[i];
					sort[i]=sort[j];
					sort[j]=k;
				}
			}
		}
		// Entries are drawn from smallest to largest key, so larger iLockY entries paint over
		// smaller ones.
		for (i=0;i<bufferCount;i++)
		{
			int k=sort[i];
			ONEBUFFER pbf=buffers[k];
			switch (buffers[k].iType)
			{
			case 0:
				buffers[k].aa.Draw(buffers[k].iX, buffers[k].iY);
				break;
			case 1:
				xm3f.DrawImageEx(0, buffers[k].iX, buffers[k].iY, buffers[k].iRid_dest_ra, buffers[k].iBx_type_x2_ratx, buffers[k].iBy_size_y2_raty, buffers[k].iBw_color_alpha, buffers[k].iBh_c2, 100, 1, 1, 0, 0, 0);
				break;
			case 2:
				// Style 0 goes through DrawTextEx and any other style through DrawText_2.
				if (buffers[k].iBx_type_x2_ratx==0)
				{
					// dest 0, 1 and anything else map to final arguments -1, -2 and -3.
					if (pbf.iRid_dest_ra==0)
					{
						xm3f.DrawTextEx(buffers[k].iX, buffers[k].iY, pbf.sStr, pbf.iBw_color_alpha, pbf.iBy_size_y2_raty, 101, 1, 1, 0, -1, -1);
					}else if (pbf.iRid_dest_ra==1){
						xm3f.DrawTextEx(buffers[k].iX, buffers[k].iY, pbf.sStr, pbf.iBw_color_alpha, pbf.iBy_size_y2_raty, 101, 1, 1, 0, -2, -2);
					}else{
						xm3f.DrawTextEx(buffers[k].iX, buffers[k].iY, pbf.sStr, pbf.iBw_color_alpha, pbf.iBy_size_y2_raty, 101, 1, 1, 0, -3, -3);
					}
				}else{
					if (pbf.iRid_dest_ra==0)
					{
						xm3f.DrawText_2(buffers[k].iX, buffers[k].iY, pbf.sStr, pbf.iBw_color_alpha, pbf.iBy_size_y2_raty, 101, 1, 1, 0, -1, -1, pbf.iBx_type_x2_ratx, pbf.iBh_c2);
					}else if (pbf.iRid_dest_ra==1){
						xm3f.DrawText_2(buffers[k].iX, buffers[k].iY, pbf.sStr, pbf.iBw_color_alpha, pbf.iBy_size_y2_raty, 101, 1, 1, 0, -2, -2, pbf.iBx_type_x2_ratx, pbf.iBh_c2);
					}else{
						xm3f.DrawText_2(buffers[k].iX, buffers[k].iY, pbf.sStr, pbf.iBw_color_alpha, pbf.iBy_size_y2_raty, 101, 1, 1, 0, -3, -3, pbf.iBx_type_x2_ratx, pbf.iBh_c2);
					}
				}
				break;
			case 3:
				xm3f.FillRect_2D(buffers[k].iX, buffers[k].iY, pbf.iBx_type_x2_ratx, pbf.iBy_size_y2_raty, pbf.iBw_color_alpha);
				break;
			case 4:
				pbf.aa.DrawEx(buffers[k].iX, buffers[k].iY, pbf.iBw_color_alpha, pbf.sw, pbf.sh, pbf.iRid_dest_ra, pbf.iBx_type_x2_ratx, pbf.iBy_size_y2_raty);
				break;
			}
		}
	}

}
