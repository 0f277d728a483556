/*
 * Holds one firework slot: its animation, screen position, delay, loop count and in-use flag.
 */
package melvitra.mgm;

import engine.graphics.AnimaAction;

class _FIREWORKS
{
	public boolean bUseing;
	public AnimaAction aa;
	public int iX, iY;
	public int iDelay;
	public int iLoop;

	public _FIREWORKS()
	{
		bUseing = false;
		aa = new AnimaAction();
	}
}
