/*
 * Full-screen message view. Draw paints sDetail on black with a blinking continue prompt, and a
 * touch release pops one state off the shared XStat stack.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.XStat;

public class Message1 extends BaseClass{
	
	public String sDetail;
	int iDelay;
	XAnima pani;
	M3DFast pm3f;
	
	public Message1(XAnima ani){
		iDelay = 0;
		pani = ani;
		pm3f = ani.pm3f;
	}

	@Override
	public void Draw() {
		pm3f.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, 0xff000000);
		pm3f.DrawText(0, 0, "Message", 0xffffffff);
		pm3f.DrawText(100, GmConfig.SCRH/2, sDetail, 0xffffffff);
		// iDelay counts frames, so the prompt shows for frames 0–4, hides for 5–9, and repeats.
		if((iDelay/5)%2 == 0){
			pm3f.DrawText(100, GmConfig.SCRH/2+50, "按任意键继续...", 0xffffffff);
		}
		iDelay ++;
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		// 3: touch released
		if(msg == 3){
			XStat.x_stat.PopStat(1);
		}
		return false;
	}

}
