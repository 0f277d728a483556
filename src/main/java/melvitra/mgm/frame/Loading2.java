/*
 * Full-screen loading screen. Each Draw blacks out the screen, then draws a named UI animation
 * centred across the screen at three-fifths of its height and steps it one frame. Touches are
 * never consumed.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;

public class Loading2 extends BaseClass{

	XAnima pani;
	M3DFast pm3f;
	int iStat;
	int iDelay;
	
	AnimaAction aa_loading;
	
	public Loading2(XAnima ani){
		pani = ani;
		pm3f = ani.pm3f;
		iStat = 0;
		iDelay = 0;
		
		aa_loading = GmPlay.xani_ui.InitAnimaWithName("载入中", null);
	}
	
	@Override
	public void Draw() {
		// 0xff<<24 gives full alpha with zero colour channels, which is opaque black.
		M3DFast.xm3f.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, 0xff<<24);
		aa_loading.Draw(GmConfig.SCRW/2, GmConfig.SCRH*3/5);
		aa_loading.NextFrame();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		return false;
	}

}
