/*
 * Loading overlay that fades in a full-screen black layer and plays the loading animation in the
 * lower part of the screen; it takes no touches.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;

public class Loading1 extends BaseClass
{
	XAnima anima;
	M3DFast renderer;
	int iDelay;
	AnimaAction aa_loading;

	public Loading1(XAnima ani)
	{
		anima = ani;
		renderer = ani.pm3f;
		iDelay = 0;
		aa_loading = GmPlay.xani_ui.InitAnimaWithName("载入中", null);
	}

	@Override
	public void Draw()
	{
		// Alpha rises by 15 per frame (0, 15 … 120, 135) and then stays at 135, shifted into the
		// top byte of the ARGB colour.
		if (iDelay < 128)
		{
			iDelay += 15;
		}
		M3DFast.xm3f.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH,
				(iDelay << 24));
		aa_loading.Draw(GmConfig.SCRW / 2, GmConfig.SCRH * 3 / 5);
		aa_loading.NextFrame();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		return false;
	}

}
