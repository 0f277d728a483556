/*
 * Holds one pooled floating number: its position, magnitude, type, frame counter and in-use flag.
 */
package melvitra.mgm.gameing.fight;

class NumberEffectOle
{
	public int iX, iY, iNumber, iType, iProc; // iType: 0加血,1掉血
	public boolean bUseing = false;

	public NumberEffectOle()
	{
		
	}
}
