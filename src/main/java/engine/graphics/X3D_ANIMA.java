/*
 * One animation: iCutCount cuts of vertex positions, plus iCutDelay.
 */
package engine.graphics;

class X3D_ANIMA {
	String sName;
	int iCutCount;
	int iCutDelay;
	X3D_CUTLIST cls[];
};
