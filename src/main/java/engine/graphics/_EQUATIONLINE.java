/*
 * Data holder of seven floats and three boolean flags, with no behavior.
 */
package engine.graphics;

class _EQUATIONLINE{
	float x,y,z;
	float a,b,c,d;
	boolean bFixedx,bFixedy,bFixedz;
}
