/*
 * Finds walking routes around collision polylines taken from MapManager's map data. initboom must
 * run first: it binds pps, stores the block and map sizes, and flood-fills the block grid boom
 * from a start point to mark reachable cells. findway tries a straight move first. Otherwise it
 * runs a breadth-first search over reachable cells, traces the cells back into iPath, and shortens
 * that list by pulling the line. findway1 instead steps along the nearest wall that the straight
 * line hits; bCanMove, the crossing test used throughout, records the blocking segment in iBx1 to
 * iBy2.
 */
package map;

import android.util.Log;

import config.GmConfig;
import config.XDefine;

import engine.graphics.M3DFast;

public class FindWay{
	/**
	 * Collision polylines, tested as consecutive segments path[j-1] to path[j]; null entries are
	 * skipped.
	 */
	public COLLPATH pps[];	
	/**
	 * Set to true by findway1 when the straight line hits a wall, and reset at each of its calls.
	 */
	public static boolean bAutoBoom = false;
	
	
	public void Draw(){		
		for (int i = 0; i < MapData.MAXPATHCOUNT; i++) 	{		
			if (pps[i] != null) {
				for (int j = 1; j < pps[i].iPathCount; j++) {
					M3DFast.xm3f.DrawLine(MapManager.mm.iOffx + pps[i].path[j - 1][0], MapManager.mm.iOffy + pps[i].path[j - 1][1], MapManager.mm.iOffx + pps[i].path[j][0], MapManager.mm.iOffy + pps[i].path[j][1], 0xffff00ff);
				}
			}
		}
		DrawBoom();
	}
	
	/**
	 * Marks each cell valued 2 or more with a 6-pixel square, skipping cells whose corner falls
	 * outside the screen.
	 */
	public void DrawBoom(){
		for (int i=0;i<iMapWidth/iBlockWidth;i++){
			for (int j=0;j<iMapHeight/iBlockHeight;j++){
				if (boom[j][i]>=2){
					int m,n;
					m = MapManager.mm.iOffx + i*32;
					n = MapManager.mm.iOffy + j*32;
					if (m >= 0  && m <= GmConfig.SCRW && n >= 0  && n <= GmConfig.SCRH){
						M3DFast.xm3f.FillRect_2D(m - 3, n - 3, m + 3, n + 3, 0xffff0000);
					}
				}
			}
		}
	}	
	
	/**
	 * MAXST already holds 4096 here, because field initializers run before the constructor body.
	 */
	public FindWay() {
		tmpst = new int[MAXST][2];
		iPath = new int[256][2];
		boom = new int[256][256];
	}
	
	int iBlockWidth;
	int iBlockHeight;
	int iMapWidth;
	int iMapHeight;
	/**
	 * Endpoints of the last segment that blocked a move.
	 */
	int iBx1;
	int iBy1;
	int iBx2;
	int iBy2;
	int iMx;
	int iMy;
	int MAXST = 4096;
	
	/**
	 * A destination below zero or beyond the map size fails, but a value equal to the width or
	 * height passes.
	 */
	boolean bCanMove(int x,int y,int dx,int dy){
		int i,j;					
		if (dx < 0 || dy < 0 || dx > MapManager.mm.mapdata.iMapWidth || dy > MapManager.mm.mapdata.iMapHeight)
			return false;
		for(i = 0; i < MapData.MAXPATHCOUNT; i++){
			if(pps[i] == null)
				continue;
			for(j = 1; j < pps[i].iPathCount; j++){
				// These four checks skip a segment when both move points and both segment points
				// lie strictly on one side, so only nearby segments reach the exact llcollision_ai
				// test.
				if (x < pps[i].path[j - 1][0] && dx < pps[i].path[j - 1][0] && x < pps[i].path[j][0] && dx < pps[i].path[j][0])
					continue;
				if (x > pps[i].path[j - 1][0] && dx > pps[i].path[j - 1][0] && x > pps[i].path[j][0] && dx > pps[i].path[j][0])
					continue;
				if (y < pps[i].path[j - 1][1] && dy < pps[i].path[j - 1][1] && y < pps[i].path[j][1] && dy < pps[i].path[j][1])
					continue;
				if (y > pps[i].path[j - 1][1] && dy > pps[i].path[j - 1][1] && y > pps[i].path[j][1] && dy > pps[i].path[j][1])
					continue;
				if (MapData.llcollision_ai(x, y, dx, dy, pps[i].path[j - 1][0], pps[i].path[j - 1][1], pps[i].path[j][0], pps[i].path[j][1])){	
					iBx1 = pps[i].path[j - 1][0];
					iBy1 = pps[i].path[j - 1][1];
					iBx2 = pps[i].path[j][0];
					iBy2 = pps[i].path[j][1];
					return false;
				}
			}
		}
		return true;
	}
	
	// grid cells: 0 blocked, 1 not reached, 2 reachable, >2 search step count
	int boom[][];
	/**
	 * Labels cell (dx,dy) with k only if its index is not negative, it is still unvisited, and the
	 * straight move between the two cells' top-left corners is open.
	 */
	boolean setboom(int x,int y,int dx,int dy,int k){	
		if (dx >= 0 && dy >= 0 && boom[dy][dx] == 1 && bCanMove(iBlockWidth*x,iBlockHeight*y,iBlockWidth*dx,iBlockHeight*dy))
			boom[dy][dx] = k;
		else
			return false;
		return true;
	}
	
	public void initboom(int mx,int my,int mapw,int maph,int bw,int bh){
		if (mx < 0)
			mx = 0;
		if (my < 0)
			my = 0;
		pps = MapManager.mm.mapdata.pps;
		iMapWidth = mapw;
		iMapHeight = maph;
		iBlockWidth = bw;
		iBlockHeight = bh;
		for(int i=0;i<mapw/bw;i++){
			for(int j=0;j<maph/bh;j++)
				boom[j][i] = 1;
		}
		// Flood fill: each pass spreads from cells equal to k to open neighbours with k+1, and it
		// stops on the first pass that labels nothing, for example start 2, its neighbours 3,
		// theirs 4.
		boom[my/iBlockHeight][mx/iBlockWidth] = 2;
		int k=2;
		int o=1,i,j;
		while(o>0){
			o = 0;
			for(i=0;i<mapw/bw;i++){
				for(j=0;j<maph/bh;j++){
					if (boom[j][i] == k){					
						if (setboom(i,j,i-1,j,k+1))
							o++;
						if (setboom(i,j,i+1,j,k+1))
							o++;
						if (setboom(i,j,i,j-1,k+1))
							o++;				
						if (setboom(i,j,i,j+1,k+1))
							o++;
					}
				}
			}
			k++;
		}
		
		// Unreached cells, plus one extra column and row past the grid, become 0, so neighbour
		// reads at the edge see blocked cells.
		for(i=0;i<mapw/bw+1;i++){
			for(j=0;j<maph/bh+1;j++){
				if (boom[j][i] == 1 || i >= mapw/bw || j >= maph/bh)
					boom[j][i] = 0;				
			}
		}
		
	}
	int iDelay=0;
	public boolean findway(int mx,int my,int dx,int dy){	
		// Points closer than 20 by XDefine.llength get no route.
		if (XDefine.llength(mx, my, dx, dy) < 20)
			return false;
		if (dx < 0 || dy < 0 || dx >= MapManager.mm.mapdata.iMapWidth || dy >= MapManager.mm.mapdata.iMapHeight)			
			return false;
		if (bCanMove(mx,my,dx,dy)){
			iPath[0][0] = mx;
			iPath[0][1] = my;
			iPath[1][0] = dx;
			iPath[1][1] = dy;
			iPathDeep = 2;
			return true;
		}else{
			int mmx = (mx)/iBlockWidth;
			int mmy = (my)/iBlockHeight;
			// Old step counts return to 2, so findway_ sees every reachable cell as unvisited;
			// this loop reaches two past the last cell, so the grid needs at most 254 cells per
			// side.
			for(int i=0;i<iMapWidth/iBlockWidth+2;i++){
				for(int j=0;j<iMapHeight/iBlockHeight+2;j++){
					if (boom[j][i]>2){
						boom[j][i] = 2;
					}
				}
			}						
			
			//挨到阻挡层..直接选圈圈					
			if (bCanMove(mmx*iBlockWidth,mmy*iBlockHeight,mx,my)==false){												
				if (bCanMove((mmx+1)*iBlockWidth,mmy*iBlockHeight,mx,my)){
					mmx++;
				}
				else
				if (bCanMove((mmx-1)*iBlockWidth,mmy*iBlockHeight,mx,my)){
					mmx--;
				}
				else
				if (bCanMove(mmx*iBlockWidth,(mmy+1)*iBlockHeight,mx,my)){
					mmy++;
				}
				else
				if (bCanMove(mmx*iBlockWidth,(mmy-1)*iBlockHeight,mx,my)){
					mmy--;
				}else{
					if (boom[mmy][mmx] == 2)					
					{}
					else
					if (boom[mmy+1][mmx] == 2)
						mmy++;
					else
					if (mmy-1 >= 0 && boom[mmy-1][mmx] == 2)
						mmy--;
					else
					if (boom[mmy][mmx+1] == 2)
						mmx++;
					else
					if (mmx-1 >= 0 && boom[mmy][mmx-1] == 2)
						mmx--;
					else
						return false;	
					iPath[0][0] = mx;
					iPath[0][1] = my;				
					iPath[1][0] = mmx*iBlockWidth;
					iPath[1][1] = mmy*iBlockHeight;
					iPathDeep = 2;					
					return true;
				}
			}
			int ddx,ddy;
			ddx = (dx)/iBlockWidth;
			ddy = (dy)/iBlockHeight;
			// The destination is matched to a visible corner the same way, without the one-step
			// fallback.
			if (bCanMove(ddx*iBlockWidth,ddy*iBlockHeight,dx,dy)==false){	
				if (bCanMove((ddx+1)*iBlockWidth,ddy*iBlockHeight,dx,dy)){
					ddx++;
				}
				else
				if (bCanMove((ddx-1)*iBlockWidth,ddy*iBlockHeight,dx,dy)){
					ddx--;
				}
				else
				if (bCanMove(ddx*iBlockWidth,(ddy+1)*iBlockHeight,dx,dy)){
					ddy++;
				}
				else
				if (bCanMove(ddx*iBlockWidth,(ddy-1)*iBlockHeight,dx,dy)){
					ddy--;
				}else{
					return false;
				}

			}
			if (ddx < 0 || ddy < 0)
				return false;

			// Counts blocked cells among the destination cell and its four neighbours; three, such
			// as the cell plus its left and upper neighbours, stop the search.
			int ccount = 0;
			if (boom[ddy][ddx] == 0)
				ccount++;
			if (ddx-1 >= 0)
			if (boom[ddy][ddx-1] == 0)
				ccount++;
			if (ddy-1 >= 0)
			if (boom[ddy-1][ddx] == 0)
				ccount++;
			if (boom[ddy][ddx+1] == 0)
				ccount++;
			if (boom[ddy+1][ddx] == 0)	
				ccount++;
			if (ccount >= 3)
				return false;

			// The search runs between cell corners; indices 0 and iPathDeep-1, which getback
			// leaves free, then get the exact end points.
			if (findway_(mmx*iBlockWidth,mmy*iBlockHeight,ddx*iBlockWidth,ddy*iBlockHeight)){	//从终点要返回路径点到startords
				iPath[0][0] = mx;
				iPath[0][1] = my;
				iPath[iPathDeep-1][0] = dx;
				iPath[iPathDeep-1][1] = dy;
				iDelay++;
				
				pullline();	
				return true;
			}
			else{
				return false;
			}
		}			
	}
	
	public int[][] iPath;
	public int iPathDeep=0;
	int [][]tmpst;
	/**
	 * Breadth-first search: the start cell gets 3, to differ from the unvisited value 2; each
	 * layer [ns,nt) of tmpst labels open unvisited neighbours k+1 and appends them at et.
	 */
	boolean findway_(int mx,int my,int dx,int dy){
		int k=3,i,j;
		
		if (mx < 0 || my < 0 || mx >= MapManager.mm.mapdata.iMapWidth || my >= MapManager.mm.mapdata.iMapHeight)			
			return false;
		if (dx < 0 || dy < 0 || dx >= MapManager.mm.mapdata.iMapWidth || dy >= MapManager.mm.mapdata.iMapHeight)			
			return false;
		
		boom[my/iBlockHeight][mx/iBlockWidth] = k;		
		tmpst[0][0] = mx/iBlockWidth;
		tmpst[0][1] = my/iBlockHeight;
		int ns,nt,es,et;
		ns=0;nt=1;es=1;et=1;int o=0;
		while(true){						
			for(o=ns;o<nt;o++){				
				// Queue indices wrap by MAXST, so the entries still unread must stay within MAXST.
				i = tmpst[o%MAXST][0];
				j = tmpst[o%MAXST][1];
				if (i-1 >= 0 && boom[j][i-1]==2 && bCanMove(i*iBlockWidth,j*iBlockHeight,(i-1)*iBlockWidth,j*iBlockHeight)){
					boom[j][i-1] = k+1;
					tmpst[et%MAXST][0] = i-1;
					tmpst[et%MAXST][1] = j;
					et++;
				}
				if (i+1 < (iMapWidth/iBlockWidth) && boom[j][i+1]==2 && bCanMove(i*iBlockWidth,j*iBlockHeight,(i+1)*iBlockWidth,j*iBlockHeight)){
					boom[j][i+1] = k+1;
					tmpst[et%MAXST][0] = i+1;
					tmpst[et%MAXST][1] = j;
					et++;
				}
				if (j-1 >= 0 && boom[j-1][i]==2 && bCanMove(i*iBlockWidth,j*iBlockHeight,i*iBlockWidth,(j-1)*iBlockHeight)){
					boom[j-1][i] = k+1;		
					tmpst[et%MAXST][0] = i;
					tmpst[et%MAXST][1] = j-1;
					et++;
				}
				if (j+1 < (iMapHeight/iBlockHeight) && boom[j+1][i]==2 && bCanMove(i*iBlockWidth,j*iBlockHeight,i*iBlockWidth,(j+1)*iBlockHeight)){
					boom[j+1][i] = k+1;	
					tmpst[et%MAXST][0] = i;
					tmpst[et%MAXST][1] = j+1;
					et++;
				}
			}
			
			// The search stops once the destination cell is labelled; if a layer added nothing,
			// the destination is unreachable.
			if (boom[dy/iBlockHeight][dx/iBlockWidth]>2){
				break;
			}
			
			if (es==et)
				return false;
			else{
				ns=es;
				nt=et;
				es=et;				
			}
			k++;
		}				
		getback(dx/iBlockWidth,dy/iBlockHeight);
		return true;
	}

	/**
	 * Same labelling, but it rescans the whole grid for cells equal to k each step and gives up at
	 * k=256.
	 */
	boolean findway____(int mx,int my,int dx,int dy){
		int k=3,o=1,i,j;
		
		if (mx < 0 || my < 0 || mx >= MapManager.mm.mapdata.iMapWidth || my >= MapManager.mm.mapdata.iMapHeight)			
			return false;
		if (dx < 0 || dy < 0 || dx >= MapManager.mm.mapdata.iMapWidth || dy >= MapManager.mm.mapdata.iMapHeight)			
			return false;
		
		boom[my/iBlockHeight][mx/iBlockWidth] = k;
		while(o>0){
			o = 0;
			for(i=0;i<iMapWidth/iBlockWidth;i++){
				for(j=0;j<iMapHeight/iBlockHeight;j++){
					if (boom[j][i]==k){
						if (i-1 >= 0 && boom[j][i-1]==2 && bCanMove(i*iBlockWidth,j*iBlockHeight,(i-1)*iBlockWidth,j*iBlockHeight)){
							boom[j][i-1] = k+1;
							o++;
						}
						if (i+1 < (iMapWidth/iBlockWidth) && boom[j][i+1]==2 && bCanMove(i*iBlockWidth,j*iBlockHeight,(i+1)*iBlockWidth,j*iBlockHeight)){
							boom[j][i+1] = k+1;
							o++;
						}
						if (j-1 >= 0 && boom[j-1][i]==2 && bCanMove(i*iBlockWidth,j*iBlockHeight,i*iBlockWidth,(j-1)*iBlockHeight)){
							boom[j-1][i] = k+1;
							o++;
						}
						if (j+1 < (iMapHeight/iBlockHeight) && boom[j+1][i]==2 && bCanMove(i*iBlockWidth,j*iBlockHeight,i*iBlockWidth,(j+1)*iBlockHeight)){
							boom[j+1][i] = k+1;
							o++;
						}
					}
				}
			}					
			if (boom[dy/iBlockHeight][dx/iBlockWidth]>2){
				getback(dx/iBlockWidth,dy/iBlockHeight);
				return true;
			}
			k++;
			if (k>=256)
				return false;
		}		
		return false;
	}
	
	/**
	 * With the destination labelled v, the route gets v points. Index v-2 holds the destination
	 * cell, and each step moves to an open neighbour labelled one less. Index 1 ends at the start
	 * cell, labelled 3; for example, v=5 fills indices 3, 2 and 1.
	 */
	void getback(int x,int y){								
		iPathDeep = boom[y][x];
		int i = iPathDeep-2;			
		while(i>1){		
			iPath[i][0] = x*iBlockWidth;
			iPath[i][1] = y*iBlockHeight;
			i--;
			if (x-1>=0 && boom[y][x-1]==(boom[y][x]-1) && bCanMove(x*iBlockWidth,y*iBlockHeight,(x-1)*iBlockWidth,y*iBlockHeight)){					
				x--;					
			}
			else if (x+1<iMapWidth/iBlockWidth && boom[y][x+1]==(boom[y][x]-1) && bCanMove(x*iBlockWidth,y*iBlockHeight,(x+1)*iBlockWidth,y*iBlockHeight))	
				x++;
			else if (y-1>=0 && boom[y-1][x]==(boom[y][x]-1) && bCanMove(x*iBlockWidth,y*iBlockHeight,x*iBlockWidth,(y-1)*iBlockHeight))
				y--;
			else if (y+1<iMapHeight/iBlockHeight && boom[y+1][x]==(boom[y][x]-1) && bCanMove(x*iBlockWidth,y*iBlockHeight,x*iBlockWidth,(y+1)*iBlockHeight))
				y++;
		}
		iPath[i][0] = x*iBlockWidth;
		iPath[i][1] = y*iBlockHeight;
	}

	/**
	 * Returns false for a zero-length move, or when the line a*x+b*y+c=0 passes within 10 units of
	 * a polyline vertex inside the move's bounding box; a vertical move gives b=0 and c=-x.
	 */
	boolean bCanMoveEx(int x,int y,int dx,int dy){
		int i,j;
		float a,b,c,d;		
		if (dx != x){
			a = (float)(dy-y)/(dx-x);
			b = -1;
			c = y*1.0f-x*a;
		}
		else{			
			if (dy != y){								
				a = 1;
				b = -(x-dx)*1.0f/(y-dy);
				c = -(x*1.0f+y*b);
			}
			else
				return false;
		}					
		
		
		for(i = 0; i < MapData.MAXPATHCOUNT; i++){
			if(pps[i] == null)
				continue;
			for(j = 0; j < pps[i].iPathCount; j++){
				if ((pps[i].path[j][0] < x && pps[i].path[j][0] < dx) || 
					(pps[i].path[j][0] > x && pps[i].path[j][0] > dx))
					continue;
				if ((pps[i].path[j][1] < y && pps[i].path[j][1] < dy) ||
					(pps[i].path[j][1] > y && pps[i].path[j][1] > dy))
					continue;
				// For a move from (0,0) to (100,0), a=0, b=-1 and c=0, so a vertex at (50,5) lies
				// 5 away and fails.
				d = a*pps[i].path[j][0]+ b*pps[i].path[j][1]+c;
				if (d<0) d=-d;
				float e = (float)Math.sqrt(a*a+b*b);
				if (d/e < 10.0f){
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * s is the last kept point; slot s+1 is overwritten by each later point that both tests reach
	 * from it, and a failure advances s and retries that point. Example: if P0 reaches P2 and P3
	 * but not P4, the result is P0, P3, P4.
	 */
	void pullline(){
		int s = 0;
		for (int i=2;i<iPathDeep;i++){
			if (i == s+1){
				Log.e("aaaaaaaaaaaaaaaaaa", "bbbbbbbbbbbbbbbbbbbbbbb");
				continue;
			}
			if (bCanMoveEx(iPath[s][0], iPath[s][1], iPath[i][0], iPath[i][1])){
				if (bCanMove(iPath[s][0], iPath[s][1], iPath[i][0], iPath[i][1])){
					iPath[s+1][0] = iPath[i][0];
					iPath[s+1][1] = iPath[i][1];
				}
				else
				{
					s++;
					i--;
				}
			}
			else
			{
				s++;
				i--;
			}
		}
		iPathDeep = s+2;
	}
	/**
	 * Rechecks every segment of the current route with bCanMove.
	 */
	public boolean checkagain(){
		for (int i=1;i<iPathDeep;i++){
			if (bCanMove(iPath[i-1][0], iPath[i-1][1], iPath[i][0], iPath[i][1])==false)
				return false;
		}
		return true;
	}
	/**
	 * Uses no grid: it steers along the wall hit nearest the start, or gives the direct two-point
	 * route when nothing is hit.
	 */
	public boolean findway1(int mx, int my, int dx, int dy){
		int ijx,ijy,ijl;
		if (XDefine.llength(mx, my, dx, dy) < 20)
			return false;
		if (dx < 0 || dy < 0 || dx > MapManager.mm.mapdata.iMapWidth || dy > MapManager.mm.mapdata.iMapHeight)
			return false;
		ijx = 0;
		ijy = 0;
		ijl = 999999;
		boolean bj = false;
		bAutoBoom = false;
		for(int i = 0; i < MapData.MAXPATHCOUNT; i++){
			if(pps[i] == null)
				continue;
			for(int j = 1; j < pps[i].iPathCount; j++){
				if (mx < pps[i].path[j - 1][0] && dx < pps[i].path[j - 1][0] && mx < pps[i].path[j][0] && dx < pps[i].path[j][0])
					continue;
				if (mx > pps[i].path[j - 1][0] && dx > pps[i].path[j - 1][0] && mx > pps[i].path[j][0] && dx > pps[i].path[j][0])
					continue;
				if (my < pps[i].path[j - 1][1] && dy < pps[i].path[j - 1][1] && my < pps[i].path[j][1] && dy < pps[i].path[j][1])
					continue;
				if (my > pps[i].path[j - 1][1] && dy > pps[i].path[j - 1][1] && my > pps[i].path[j][1] && dy > pps[i].path[j][1])
					continue;
				if (MapData.llcollision_ai(mx, my, dx, dy, pps[i].path[j - 1][0], pps[i].path[j - 1][1], pps[i].path[j][0], pps[i].path[j][1])){	
					// The hit point is read from MapData.iJx and iJy right after llcollision_ai
					// reports a hit.
					int k = XDefine.llength(mx, my, MapData.iJx, MapData.iJy);					
					if (k < ijl || bj == false){					
						iBx1 = pps[i].path[j - 1][0];
						iBy1 = pps[i].path[j - 1][1];
						iBx2 = pps[i].path[j][0];
						iBy2 = pps[i].path[j][1];
						ijx = MapData.iJx;
						ijy = MapData.iJy;
						ijl = k;
						bj = true;
						bAutoBoom = true;
					}
				}
			}
		}
		
		if (bj){			
			// The three 80-unit vectors follow the wall angle f1, one straight and two turned by
			// plus or minus 0.15 radians.
			float f1 = XDefine.GetAngleXY_ext(iBx1,iBy1,iBx2,iBy2);								
			float a,b,c,d,e,f;
			a = (float) (Math.cos(f1+0.15)*80.0);
			b = (float) (Math.sin(f1+0.15)*80.0);
			c = (float) (Math.cos(f1-0.15)*80.0);
			d = (float) (Math.sin(f1-0.15)*80.0);
			e = (float) (Math.cos(f1)*80.0);
			f = (float) (Math.sin(f1)*80.0);
			int i = XDefine.llength(mx,my,(int)e+ijx,(int)f+ijy);
			int j = XDefine.llength(mx,my,ijx-(int)e,ijy-(int)f);
			// The vectors are flipped toward whichever point, 80 units either way along the wall
			// from the hit, lies farther from the start.
			if (i<=j){
				a= -a;b=-b;c=-c;d=-d;e=-e;f=-f;
			}
			boolean bb1 = bCanMove(mx,my,(int)(mx+a),(int)(my+b));
			boolean bb2 = bCanMove(mx,my,(int)(mx+c),(int)(my+d));
			boolean bb3 = bCanMove(mx,my,(int)(mx+e),(int)(my+f));
			// The step is 5/8 of a vector, so 50 units: the straight one if both turned ones are
			// open, otherwise the open turned one. It is false if the straight vector or both
			// turned ones are blocked.
			if (bb3){
				if (bb1 && bb2){
					iPath[0][0] = mx;
					iPath[0][1] = my;
					iPath[1][0] = (int)(mx+e*5.0f/8);
					iPath[1][1] = (int)(my+f*5.0f/8);
					iPathDeep = 2;
					return true;
				}
				else if (bb1==false && bb2){
					iPath[0][0] = mx;
					iPath[0][1] = my;
					iPath[1][0] = (int)(mx+c*5.0f/8);
					iPath[1][1] = (int)(my+d*5.0f/8);
					iPathDeep = 2;
					return true;
				}else if (bb1 && bb2==false){
					iPath[0][0] = mx;
					iPath[0][1] = my;
					iPath[1][0] = (int)(mx+a*5.0f/8);
					iPath[1][1] = (int)(my+b*5.0f/8);
					iPathDeep = 2;
					return true;
				}				
			}
			else
				return false;
			return false;
		}
		
		iPath[0][0] = mx;
		iPath[0][1] = my;
		iPath[1][0] = dx;
		iPath[1][1] = dy;
		iPathDeep = 2;
		return true;

	}
}
