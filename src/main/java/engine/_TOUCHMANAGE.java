/*
 * Holds one touch's id, state and positions; copyfrom copies all eight fields across.
 */
package engine;

public class _TOUCHMANAGE {
	public int iTid;
	public byte iTouchStat;
	public int iPX, iPY;
	public int iX, iY;
	public int iSourceX, iSourceY;

	void copyfrom(_TOUCHMANAGE o) {
		this.iTid = o.iTid;
		this.iTouchStat = o.iTouchStat;
		this.iPX = o.iPX;
		this.iPY = o.iPY;
		this.iX = o.iX;
		this.iY = o.iY;
		this.iSourceX = o.iSourceX;
		this.iSourceY = o.iSourceY;
	}
}
