/*
 * Mutable 2D float point, set by To or copied from another point.
 */
package engine.graphics;

public class _POINT{
	public float x,y;
	public void To(float xx,float yy){
		x=xx;
		y=yy;
	}
	public void copyfrom(_POINT p){
		x=p.x;
		y=p.y;
	}
}
