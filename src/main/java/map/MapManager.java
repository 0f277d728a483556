/*
 * Loads a tile-map project from storage and draws the current map in layers. OpenProject reads the
 * block size, then fills the source tables and map names. It must run before LoadMap, which
 * decodes one map file into mapdata: cut-tile levels, animation levels and collision paths.
 * LoadMap then passes the rest of the file to vbk and builds pathfinding in mfy. mto sets the
 * scroll offsets iOffx/iOffy that every draw method adds to positions. Drawing is split into
 * ground, middle and sky passes over animalevel levels 0, 1 and 2.
 */
package map;

import config.GameData;
import config.GmConfig;

import engine.PackageTools;
import engine.graphics.M3DFast;
import engine.graphics.XImgFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.me.land.MyLand;

import mgm.mainmenu.MainMenu;

public class MapManager
{
   /**
    * Fixed size of maplist; IdToName and NameToId scan every one of these entries.
    */
   static int MAXMAPCOUNT=             128;
   /**
    * Size of both source arrays; pSourceIndex is indexed by a source's iSid, so each sid read from
    * file must be below this.
    */
   static int SOURCECOUNT=             128;
   
   /**
    * Shared instance; the constructor also assigns mm to itself, so mm points at the most recently
    * built manager.
    */
   public static MapManager mm=new MapManager();
   /**
    * Pixel size of one map block; map and screen sizes are divided by these to get block counts.
    */
   public int  iBlockWidth,iBlockHeight;
   public int  iCurrentMapId;
   public int  iVisualMapId;
   /**
    * Scroll offsets set by mto, added to every drawn position; zero or negative when the map is
    * larger than the screen.
    */
   public int  iOffx=0,iOffy=0;
   
   M3DFast                   renderer=M3DFast.xm3f;
      
   /**
    * Sources keyed by the sid read from each source config, so ids stored in map data resolve
    * straight to a source.
    */
   SourceFrom[]              pSourceIndex=       new SourceFrom[SOURCECOUNT];
   /**
    * Sources in sourceconfig order; only the first iSourceCount slots are filled.
    */
   SourceFrom[]              pSourceList=        new SourceFrom[SOURCECOUNT];
   int                       iSourceCount;
   public MapData            mapdata;
   public FindWay            mfy;
   public VisualBlock        vbk;
   
   /**
    * Visible block range, recomputed by DrawGround on each call.
    */
   int                       groundEndRow,groundEndCol,groundStartCol,groundStartRow;
   
   PackageTools              dataReader;
   String                    sProjectPath;
   
   MAPLIST[]                 maplist;

   String                     sCurrentMapName;
 
   /**
    * Each map record's iDid is used directly as the maplist index, so ids must be below
    * MAXMAPCOUNT. The name is the value with iVid 2, and the last such value in the record wins.
    */
   public void LoadMapList()
   {
      for (int i=0;i<GmPlay.de_map.iDataCount;i++)
      {
         int mid=GmPlay.de_map.datas[i].iDid;
         maplist[mid].iMapId=mid;
         for (int j=0;j<GmPlay.de_map.datas[i].iItemCount;j++)
         {
            for (int k=0;k<GmPlay.de_map.datas[i].items[j].iValueCount;k++)
            {
               if (GmPlay.de_map.datas[i].items[j].values[k].iVid==2)
                  maplist[mid].sMapName=GmPlay.de_map.datas[i].items[j].values[k].sValue;
            }
         }
      }
   }
   
   /**
    * Linear search returning the name of the first entry whose iMapId matches, or an empty string
    * if none does.
    */
   public String IdToName(int id)
   {
      for (int i=0;i<MAXMAPCOUNT;i++)
      {
         if (maplist[i].iMapId==id) return maplist[i].sMapName;
      }
      return "";
   }
   /**
    * Exact match through compareTo; returns -1 when no entry matches, and logs each compared pair.
    */
   public int NameToId(String name)
   {
      for (int i=0;i<MAXMAPCOUNT;i++)
      {
    	  GmPlay.sop("------------"+maplist[i].sMapName+"==="+name+"------------");
         if (maplist[i].sMapName.compareTo(name)==0) return maplist[i].iMapId;
      }
      return -1;
   }

   /**
    * Allocates every maplist entry, so the lookups never meet a null slot.
    */
   MapManager()
   {
      for (int i=0;i<SOURCECOUNT;i++)
      {
         pSourceIndex[i]=null;
         pSourceList[i]=null;
      }
      mapdata=     new MapData();
      mfy=         new FindWay();
      
      vbk=new VisualBlock(renderer);
      
      maplist=     new MAPLIST[MAXMAPCOUNT];
      for (int i=0;i<MAXMAPCOUNT;i++) maplist[i]=new MAPLIST();
      
      sCurrentMapName="";
      
      mm=this;
      
      bMapLoaded=false;
      iMapChangeing=0;
   }
   
   /**
    * Sets the reader and block size that LoadMap relies on. The header is a skipped byte, a
    * project name that is only logged, then block width and height. Sources, map names and NPCs
    * are then loaded in that order.
    */
   public void OpenProject(String projectpath,PackageTools p)
   {
      sProjectPath=projectpath;
      dataReader=p;
      dataReader.InitDataFromSD(GameData.sSDTo+sProjectPath+"/project.dat");
      
      dataReader.GetNextByte();
      GmPlay.sop("打开工程:"+dataReader.GetNextString());
            
      iBlockWidth=dataReader.GetNextInt();
      iBlockHeight=dataReader.GetNextInt();
      GmPlay.sop("BW:"+iBlockWidth+",BH:"+iBlockHeight);
      
      LoadSource();
      LoadMapList();
      
      vbk.LoadNpcs(dataReader,sProjectPath+"/npcs");
   }

   /**
    * First reads sourceconfig.dat as (type byte, name) pairs ended by a negative type byte. It
    * then opens each source's own config.dat to fill the fields for that type and register it in
    * pSourceIndex.
    */
   public void LoadSource()
   {
      dataReader.InitDataFromSD(GameData.sSDTo+sProjectPath+"/sourceconfig.dat");
      dataReader.GetNextByte();
      int i=0;
      
      int mm=dataReader.GetNextByte();

      // source types: 0 = animation, 1 = cut tiles, 2 = png ground
      while (mm>=0)
      {
         switch (mm)
         {
            case 0:pSourceList[i]=new FromAnima(renderer);break;
            case 1:pSourceList[i]=new FromCut();break;
            case 2:pSourceList[i]=new FromPng();break;
            default:break;   
         }
         pSourceList[i].iType=(byte)mm;
         pSourceList[i].sName=dataReader.GetNextString();
         
         GmPlay.sop("["+i+"]Source:"+mm+","+pSourceList[i].sName);
         mm=dataReader.GetNextByte();
         i++;
      }
      // i counts the pairs read before the ending byte.
      iSourceCount=i;
      
      for (i=0;i<iSourceCount;i++)
      {
         GmPlay.sop("载入:"+pSourceList[i].iType+","+pSourceList[i].sName);
         // A source whose config cannot be opened is skipped and is never placed in pSourceIndex.
         if (dataReader.InitDataFromSD(GameData.sSDTo+sProjectPath+"/source_"+pSourceList[i].sName+"/config.dat")==false) continue;
         
         dataReader.GetNextByte();
         dataReader.GetNextByte();
         
         switch (pSourceList[i].iType)
         {
            case 1:  
               FromCut pcut=(FromCut)pSourceList[i];
               dataReader.GetNextString();
               dataReader.GetNextString();
      
               pcut.iSid=dataReader.GetNextInt();
               dataReader.GetNextString();
               pcut.sImageName=dataReader.GetNextString();
               
               pcut.iBw=            dataReader.GetNextInt();
               pcut.iBh=            dataReader.GetNextInt();
               
               GmPlay.sop(sProjectPath+"/source_"+pSourceList[i].sName+"/"+pcut.sImageName);
               
               // Stored path is relative to the project: project "p", source "s" and image "a.png"
               // give "p/source_s/a.png".
               pcut.sImageName=   sProjectPath+"/source_"+pSourceList[i].sName+"/"+pcut.sImageName;
               
               // -1 marks the image as not loaded yet; Draw loads it on first use.
               pcut.iRid=-1;
               pSourceIndex[pcut.iSid]=pcut;
               break;
            
            
            case 2:  
               FromPng ppng=(FromPng)pSourceList[i];
               dataReader.GetNextString();
               dataReader.GetNextString();
               
               ppng.iSid=dataReader.GetNextInt();
               dataReader.GetNextString();
               dataReader.GetNextString();
               
               // ww and hh give the grid of 512-pixel ground tiles that DrawGround loops over.
               ppng.ww=dataReader.GetNextInt();
               ppng.hh=dataReader.GetNextInt();
               ppng.w= dataReader.GetNextInt();
               ppng.h= dataReader.GetNextInt();
               
               // Directory prefix; DrawGround appends spirit_i_j.png for each tile.
               ppng.sImagePath=sProjectPath+"/source_"+pSourceList[i].sName+"/";
               pSourceIndex[ppng.iSid]=ppng;
               break;
            
            case 0:
               FromAnima pani=(FromAnima)pSourceList[i];
               dataReader.GetNextString();
               dataReader.GetNextString();
               pani.iSid=dataReader.GetNextInt();
               pani.xani.LoadAnima(sProjectPath+"/source_"+pSourceList[i].sName,dataReader,true);
               pSourceIndex[pani.iSid]=pani;
               break;
         }
      }
   }
   
   public boolean bMapLoaded;
   /**
    * Returns at once when mapid equals iCurrentMapId, so loading the same map again requires
    * iCurrentMapId to change first. mx and my are not read here.
    */
   public void LoadMap(int mapid,int vmapid, int mx,int my)
   {
      if (iCurrentMapId==mapid) return;
      sCurrentMapName=IdToName(mapid);
      iCurrentMapId=mapid;
      iVisualMapId=vmapid;
      
      GmPlay.sop(sProjectPath+"/maps/"+sCurrentMapName);
      MainMenu.CheckFile(sProjectPath+"/maps/"+sCurrentMapName);
      dataReader.InitDataFromSD(GameData.sSDTo+sProjectPath+"/maps/"+sCurrentMapName);
      // The whole buffer is transformed in place by xordata before any field is read.
      dataReader.xordata(dataReader.iLength);
   
      dataReader.GetNextByte();
      dataReader.GetNextInt();
      mapdata.sMapName=       dataReader.GetNextString();
      mapdata.sMapDetail=     dataReader.GetNextString();
      mapdata.iMapWidth=      dataReader.GetNextInt();
      mapdata.iMapHeight=     dataReader.GetNextInt();
      
      mapdata.iGroundSourceId = dataReader.GetNextInt();
      
      // Ceiling division: a width of 1000 with 64-pixel blocks gives (1000+63)/64 = 16 columns.
      mapdata.iBCW=      (mapdata.iMapWidth+iBlockWidth-1)/iBlockWidth;
      mapdata.iBCH=      (mapdata.iMapHeight+iBlockHeight-1)/iBlockHeight;
      
      GmPlay.sop("open map:"+mapdata.sMapName+","+mapdata.iMapWidth+","+mapdata.iMapHeight+","+mapdata.iBCW+","+mapdata.iBCH);
      mapdata.InitCutLevel();
      GmPlay.sop("at 1="+dataReader.iOffset);
      
      // cut levels are stored with skip counts: m blocks are skipped, a -1 entry starts the next skip count
      int m=dataReader.GetNextInt();int j;int k;int n=0;
      for (int i=0;i<3;i++)
      {
         for (j=0;j<mapdata.iBCH;j++)
         {
            for (k=0;k<mapdata.iBCW;k++)
            {
               // n counts blocks in the current run, and while n<m a block is skipped and keeps
               // what InitCutLevel set. If the first int is 2, two blocks are skipped, then
               // entries are read until a -1 sid brings the next skip count. The run state carries
               // across rows and all three levels.
               if (n<m) {n++;continue;}
               mapdata.cutlevel[i][j][k][0]=dataReader.GetNextShort();
               if (mapdata.cutlevel[i][j][k][0]==-1)
               {
                  m=dataReader.GetNextInt();
                  n=0;
               }
               else mapdata.cutlevel[i][j][k][1]=dataReader.GetNextShort();
               // The -1 entry also counts as one block of the new run.
               n++;
            }
         }
      }
      GmPlay.sop("at 2="+dataReader.iOffset);
      ANIMALEVEL alevel;
      // Each level's animation list ends with a -1 short. An entry holds source id, x, y and an
      // action name, which is bound to the entry's AnimaAction through that sid's FromAnima.
      for (int i=0;i<3;i++)
      {
         j=0;
         while ((k=dataReader.GetNextShort())!=-1)
         {
            alevel=mapdata.animalevel[i][j]=new ANIMALEVEL();
            alevel.sourceId=(short)k;
            alevel.iX=   (dataReader.GetNextInt()  );
            alevel.iY=   (dataReader.GetNextInt()  );
                           
            alevel.sName=    (dataReader.GetNextString());
            GmPlay.sop("k="+k+","+mapdata.animalevel[i][j].sourceId);
            FromAnima pani=(FromAnima)pSourceIndex[mapdata.animalevel[i][j].sourceId];
            pani.xani.InitAnimaWithName(mapdata.animalevel[i][j].sName,mapdata.animalevel[i][j].aa);
            j++;
         }
      }
      int i=0;
      // Collision paths: each starts with a byte point count, and a count of zero or less ends the
      // list; points are short x,y pairs.
      int nn=dataReader.GetNextByte();
      while (nn>0)
      {
    	   COLLPATH pc=mapdata.pps[i]=new COLLPATH(nn);
		   for (int n1=0;n1<nn;n1++)
		   {
		       pc.path[n1][0]=dataReader.GetNextShort();
		       pc.path[n1][1]=dataReader.GetNextShort();
		   }
		   nn=dataReader.GetNextByte();
		   i++;
      }
      
      GmPlay.sop("at 3="+dataReader.iOffset);
      vbk.LoadVisual(dataReader);
      
      // Pathfinding is rebuilt from vbk's boom data and the map size, after the visual data has
      // been read.
      mfy.initboom(vbk.iBoomX,vbk.iBoomY,mapdata.iMapWidth,mapdata.iMapHeight,iBlockWidth,iBlockHeight);
      
      GmPlay.sop("at 4="+dataReader.iOffset);
      
      bMapLoaded=true;
      // When GmPlay.iTraverse is 1, RemoveTraverse runs right after loading.
      if (GmPlay.iTraverse==1) RemoveTraverse(0);
   }

   /**
    * Acts only for type 0 on map id 3. It finds the first path whose first point is (1248,713),
    * empties it by setting iPathCount to 0, and rebuilds pathfinding so the change takes effect.
    * The scan stops at the first null path slot.
    */
   public void RemoveTraverse(int type) {
	   if (type==0 && iCurrentMapId==3){
		   for (int i=0;i<MapData.MAXPATHCOUNT;i++){
			   if (mapdata.pps[i] == null) break;
			   if (mapdata.pps[i].path[0][0] == 1248 && mapdata.pps[i].path[0][1] == 713){
				   mapdata.pps[i].iPathCount=0;
				   mfy.initboom(vbk.iBoomX,vbk.iBoomY,mapdata.iMapWidth,mapdata.iMapHeight,iBlockWidth,iBlockHeight);
				   return;
			   }
		   }
	   }
   }
   
   public int iMapChangeing;
   
   /**
    * Centres the view on (mx,my) and clamps it to the map edges. With SCRW 800 and a 2000-wide
    * map, mx 100 gives 300, clamped to 0; mx 1900 gives -1500, clamped to 800-2000 = -1200.
    */
   public void mto(int mx,int my)
   {
	   vbk.CheckNow(mx, my);
	   
      int dox=GmConfig.SCRW/2-mx;
      if (dox>0) dox=0;
      if (dox<GmConfig.SCRW-mapdata.iMapWidth) dox=GmConfig.SCRW-mapdata.iMapWidth;
      
      int doy=GmConfig.SCRH/2-my;
      if (doy>0) doy=0;
      if (doy<GmConfig.SCRH-mapdata.iMapHeight) doy=GmConfig.SCRH-mapdata.iMapHeight;
      
      iOffx=dox;
      iOffy=doy;
      // A map smaller than the screen is centred instead, overriding the clamped value.
      if (mapdata.iMapWidth<GmConfig.SCRW) iOffx=(GmConfig.SCRW-mapdata.iMapWidth)/2;
      if (mapdata.iMapHeight<GmConfig.SCRH)iOffy=(GmConfig.SCRH-mapdata.iMapHeight)/2;
  
   }

   /**
    * Draws all three levels, each as cut tiles then its animations. The start block is
    * -iOffx/iBlockWidth, the end one block past the screen, clamped to the map grid.
    */
   public void Draw()
   {
      int j,k;
      
      int sx=-iOffx/iBlockWidth;
      int sy=-iOffy/iBlockHeight;
      int sw=((GmConfig.SCRW+iBlockWidth-1)/iBlockWidth+sx+1);
      int sh=((GmConfig.SCRH+iBlockHeight-1)/iBlockHeight+sy+1);
     
      if (sw>mapdata.iBCW) sw=mapdata.iBCW;
      if (sh>mapdata.iBCH) sh=mapdata.iBCH;
      if (sx<0) sx=0;
      if (sy<0) sy=0;
      
      FromAnima pani;FromCut pcut;
      for (int h=0;h<3;h++)  
      {
         for (j=sy;j<sh;j++)
         {
            for (k=sx;k<sw;k++)
            {
               if (mapdata.cutlevel[h][j][k][0]==-1) continue;
               pcut=(FromCut)pSourceIndex[mapdata.cutlevel[h][j][k][0]];
               // Loads each source image once, on first draw.
               if(pcut.iRid==-1)       pcut.iRid=renderer.imf.LoadFromFile(pcut.sImageName,-1,true);
               // Tile index t in a source grid iBw columns wide selects column t%iBw, row t/iBw;
               // with iBw 8 and t 19 that is column 3, row 2.
               renderer.DrawImageEx(0,iOffx+k*iBlockWidth,iOffy+j*iBlockHeight,
                      pcut.iRid,((mapdata.cutlevel[h][j][k][1])%pcut.iBw)*iBlockWidth,((mapdata.cutlevel[h][j][k][1])/pcut.iBw)*iBlockHeight,
                      iBlockWidth,iBlockHeight,100,1.0f,1.0f,0,0,0);
            }
         }
         // Each level holds up to 256 animation slots, and null slots are skipped. NextFrame after
         // drawing means every draw call also advances the animation.
         for (j=0;j<256;j++)
         {
            if (mapdata.animalevel[h][j]==null) continue;
            
            pani=(FromAnima)pSourceIndex[mapdata.animalevel[h][j].sourceId];
            pani.xani.DrawAnima(iOffx+mapdata.animalevel[h][j].iX,iOffy+mapdata.animalevel[h][j].iY,mapdata.animalevel[h][j].aa);
            pani.xani.NextFrame(mapdata.animalevel[h][j].aa);
         }
      }
     
   }
   
   
   
   /**
    * Draws the ground image tiles, then level-0 animations, then black fills outside a small map,
    * then overlays for map ids 41 to 45 and for the traverse state.
    */
   public void DrawGround()
   {
      int h=0;
      int i,j;
      
      groundStartCol=-iOffx/iBlockWidth;
      groundStartRow=-iOffy/iBlockHeight;
      groundEndCol=groundStartCol+(GmConfig.SCRW+iBlockWidth-1)/iBlockWidth+1;
      groundEndRow=groundStartRow+(GmConfig.SCRH+iBlockHeight-1)/iBlockHeight+1;
      
      if (groundStartCol<0) groundStartCol=0;
      if (groundStartRow<0) groundStartRow=0;
      if (groundEndCol>mapdata.iBCW) groundEndCol=mapdata.iBCW;
      if (groundEndRow>mapdata.iBCH) groundEndRow=mapdata.iBCH;
      
      FromAnima pani;
      int x,y;
      
      // bLow is set only around the ground tile drawing when iPictureQuality is 1, and reset
      // afterwards.
      if (SystemOperate.iPictureQuality==1) {XImgFast.bLow=true;}

      if(mapdata.iGroundSourceId>=0)
      {
         // ground image is split into 512x512 tiles
         FromPng ppng=(FromPng)pSourceIndex[mapdata.iGroundSourceId];
         for (i=0;i<ppng.ww;i++)
         {
            for (j=0;j<ppng.hh;j++)
            {
               x= iOffx+i*512;
               y= iOffy+j*512;
               // Loading happens before the off-screen checks, so every ground tile is loaded on
               // the first draw, visible or not.
               if (ppng.iRid[j][i]==-1) 
                  ppng.iRid[j][i]=renderer.imf.LoadFromFile(ppng.sImagePath+"spirit_"+i+"_"+j+".png",-1,true);
                   
               if (x+512<0) continue;
               if (x>=GmConfig.SCRW) continue;
               if (y+512<0) continue;
               if (y>=GmConfig.SCRH) continue;
               
               renderer.DrawImageEx(0,x,y,ppng.iRid[j][i],0,0,512,512,100,1.0f,1.0f,0,0,0);
            }
         }
      }
      if (SystemOperate.iPictureQuality==1) {XImgFast.bLow=false;}
      
      h=0;
      for (j=0;j<256;j++)
      {
         if (mapdata.animalevel[h][j]==null) continue;
         
         pani=(FromAnima)pSourceIndex[mapdata.animalevel[h][j].sourceId];
         pani.xani.DrawAnima(iOffx+mapdata.animalevel[h][j].iX,iOffy+mapdata.animalevel[h][j].iY,mapdata.animalevel[h][j].aa);
         pani.xani.NextFrame(mapdata.animalevel[h][j].aa);
      }
       
      // Fills right of and below a map smaller than the screen unless its size is a multiple of
      // 512.
      if (mapdata.iMapWidth < GmConfig.SCRW && mapdata.iMapWidth % 512 != 0)
    	  M3DFast.xm3f.FillRect_2D(iOffx + mapdata.iMapWidth, iOffy, GmConfig.SCRW, GmConfig.SCRH, 0xff000000);
      if (mapdata.iMapHeight < GmConfig.SCRH && mapdata.iMapHeight % 512 != 0)
    	  M3DFast.xm3f.FillRect_2D(iOffx, iOffy + mapdata.iMapHeight, GmConfig.SCRW, GmConfig.SCRH, 0xff000000);
      
      // On map ids 41 to 45, an arable slot whose bit is set in iArableGrow draws the animation
      // named from sLandName[id-41]. Other slots are drawn only when bShowBlock is set.
      if ((iCurrentMapId>=41) && (iCurrentMapId<=45) )
      {
      	for (i=0;i<MyLand.iMaxArable;i++)
	    {
      	      if ( (MyLand.iArableGrow & (1<<i))!=0)
      		      GmPlay.xani_grow.DrawAnima(iOffx+MyLand.iArableOff[i][0], iOffy+MyLand.iArableOff[i][1], MyLand.sLandName[iCurrentMapId-41]+"地块", 0);
      	      else if (MyLand.bShowBlock)
      	    	 GmPlay.xani_grow.DrawAnima(iOffx+MyLand.iArableOff[i][0], iOffy+MyLand.iArableOff[i][1], "选择地块", 0);
      	}
      }
      if (GmPlay.iTraverse == 1 && iCurrentMapId == 3) {
    	  GmPlay.sop1("补路");
    	  GmPlay.xani_ui4.DrawAnima(iOffx + 1218, iOffy + 718, "西阳补路", 0);
      }
   }

   
   
   /**
    * Draws the level-1 animations straight to the renderer, with no NPCs.
    */
   public void DrawMiddleDirect()
   {
      int h=1;
      FromAnima pani;
      
      for (int j=0;j<256;j++)
      {
         if (mapdata.animalevel[h][j]==null) continue;
         
         pani=(FromAnima)pSourceIndex[mapdata.animalevel[h][j].sourceId];
         
         pani.xani.DrawAnima(iOffx+mapdata.animalevel[h][j].iX,iOffy+mapdata.animalevel[h][j].iY,mapdata.animalevel[h][j].aa);
         pani.xani.NextFrame(mapdata.animalevel[h][j].aa);
      }
   }
   
   /**
    * Queues level-1 animations into pdbf, passing the screen y as the first argument, then queues
    * NPCs through vbk.
    */
   public void DrawMiddle(DrawBuffer pdbf)
   {
      int h=1;
      FromAnima pani;
      
      for (int j=0;j<256;j++)
      {
         if (mapdata.animalevel[h][j]==null) continue;
         
         pani=(FromAnima)pSourceIndex[mapdata.animalevel[h][j].sourceId];
         pdbf.DrawAnima(iOffy+mapdata.animalevel[h][j].iY,pani.xani,
                                              iOffx+mapdata.animalevel[h][j].iX,iOffy+mapdata.animalevel[h][j].iY,mapdata.animalevel[h][j].aa);
         pani.xani.NextFrame(mapdata.animalevel[h][j].aa);
      }
      vbk.DrawNpcInBuffer(pdbf,iOffx,iOffy);
   }
   
   
   /**
    * Draws level-2 animations, the same way as the other passes.
    */
   public void DrawSky()
   {
      int i=2;
      FromAnima pani;
      
      for (int j=0;j<256;j++)
      {
         if (mapdata.animalevel[i][j]==null) continue;
         
         pani=(FromAnima)pSourceIndex[mapdata.animalevel[i][j].sourceId];
         pani.xani.DrawAnima(iOffx+mapdata.animalevel[i][j].iX,iOffy+mapdata.animalevel[i][j].iY,mapdata.animalevel[i][j].aa);
         pani.xani.NextFrame(mapdata.animalevel[i][j].aa);
      }
   }
}
