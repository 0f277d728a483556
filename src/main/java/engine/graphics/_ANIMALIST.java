/*
 * Data record of six shorts, a _FRAMELIST array, two strings and a four-int array.
 */
package engine.graphics;

class _ANIMALIST{
	short iAnimaId;
	short iFrameCount;
	short iScrW;
	short iScrH;
	short iOx;
	short iOy;
	_FRAMELIST[] framelist;
	String	sAnimaDefine;
	String	sAnimaName;
	int[] rect=new int[4];
}
