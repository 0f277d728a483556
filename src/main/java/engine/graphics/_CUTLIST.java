/*
 * Plain data record of five short fields, with no methods.
 */
package engine.graphics;

class _CUTLIST{
	short iX;
	short iY;
	short iW;
	short iH;
	short iRp;
}
