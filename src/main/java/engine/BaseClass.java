/*
 * Base for drawable objects whose Draw and ProcTouch do nothing by default.
 */
package engine;

public class BaseClass {
	public int iStatType;
	public void Draw() {};
	public boolean ProcTouch(int iType,int tx,int ty) {
		return false;
	}
}
