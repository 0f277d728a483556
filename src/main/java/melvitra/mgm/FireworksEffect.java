/*
 * Runs a fixed pool of 64 timed animation slots drawn over the map, shared through the static
 * instance fe. AddFireworks fills a free slot, and Draw, called each frame, counts down its delay,
 * draws it at map offset plus position, frees it after its last loop and dims the screen behind
 * effects that are on screen.
 */
package melvitra.mgm;

import config.GmConfig;

import engine.graphics.M3DFast;

import map.MapManager;

public class FireworksEffect {
	static int MAXFIREWORKS = 64;
	
	public static FireworksEffect fe = new FireworksEffect();
	
	int 		iShadow = 0;
	_FIREWORKS	flist[] = new _FIREWORKS[MAXFIREWORKS];
	FireworksEffect() {
		for(int i=0; i<MAXFIREWORKS; i++) {
			flist[i] = new _FIREWORKS();
		}
	}
	
	public void Draw() {
		int x, y;
		boolean bShadow = false;
		for(int i=0; i<MAXFIREWORKS; i++) {
			if(!flist[i].bUseing) continue;
			
			if(flist[i].iDelay > 0) {
				flist[i].iDelay --;
				continue;
			}
			
			x = MapManager.mm.iOffx + flist[i].iX;
			y = MapManager.mm.iOffy + flist[i].iY;
			
			// The dimming rectangle is drawn at most once per frame, at the first visible effect;
			// iShadow<<24 puts the level in the top byte and leaves the low 24 bits zero.
			if( !bShadow && x > 0 && y > 0 && x < GmConfig.SCRW && y < GmConfig.SCRH) {
				M3DFast.xm3f.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, iShadow<<24);
				bShadow = true;
			}
				
			flist[i].aa.Draw(x, y);
			if(flist[i].aa.NextFrame()) {
				if(flist[i].iLoop > 1) {
					flist[i].iLoop--;
				} else {
					flist[i].bUseing = false;
				}
			}
		}
		
		// iShadow rises by 10 per frame up to 100 while an effect is on screen, then falls by 10
		// per frame to 0, so full dimming takes 10 frames.
		if( bShadow ) {
			if( iShadow < 100 ) {
				iShadow += 10;
			}
		} else if( iShadow > 0 ) {
			M3DFast.xm3f.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, iShadow<<24);
			iShadow -= 10;
		}
	}
	
	public void AddFireworks(int x, int y, int type, String na, int delay, int loop) {
		for(int i=0; i<MAXFIREWORKS; i++) {
			if(flist[i].bUseing) continue;
			
			flist[i].aa.iAnimaPoint = 0;
			if(type == 0) {
				GmPlay.xani_skill.InitAnimaWithName(na, flist[i].aa);
			} else if(type == 1) {
				GmPlay.xani_effect.InitAnimaWithName(na, flist[i].aa);
			}
			GmPlay.sop(",,,"+na+",,,"+(int)flist[i].aa.iAnimaPoint);
			// Only the first free slot is tried: if the name fails to load, or type is neither 0
			// nor 1, iAnimaPoint stays at the 0 set above and nothing is added.
			if(flist[i].aa.iAnimaPoint != 0) {
				flist[i].iX = x;
				flist[i].iY = y;
				flist[i].iDelay = delay;
				flist[i].iLoop = loop;
				flist[i].bUseing = true;
			}
			break;
		}
	}
}
