/*
 * SourceFrom subtype holding an XAnima built on the given M3DFast.
 */
package map;

import engine.graphics.M3DFast;
import engine.graphics.XAnima;

class FromAnima extends SourceFrom{
	public FromAnima(M3DFast xm3f){
		xani = new XAnima(xm3f);
	}
	XAnima xani ; 
}
