/*
 * Plain data record of seven short fields, with no methods.
 */
package engine.graphics;

class _BLOCKLIST{
	short iMx;
	short iMy;
	short iCp;
	short iSw;
	short iSh;
	short iAlpha;
	short iRa;
}
