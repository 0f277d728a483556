/*
 * Holds one effect entry with position, type and rate; bUseing starts false and the AnimaAction is
 * created with it.
 */
package melvitra.mgm.gameing.fight;

import engine.graphics.AnimaAction;

class _EFFECT {
	public boolean bUseing;
	public AnimaAction aa;
	public int iType;
	public int iX;
	public int iY;
	public int iRate;

	public _EFFECT() {
		this.bUseing = false;
		aa = new AnimaAction();
	}
}
