/*
 * A texture entry; the loader only creates it and clears bLoaded.
 */
package engine.graphics;

class X3D_TEXTURE {
	int iIndex;
	int iRid;
	String sBitmapname;
	boolean bIsBitmap;
	boolean bLoaded;
};
