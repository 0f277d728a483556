/*
 * Holds position, size, colour, iLp, detail text and type as public fields, with no behaviour.
 */
package melvitra.mgm;

class UnitList {
	public int 		iX, iY, iW, iH;
	public int 		iColor, iLp;
	public String 	sDetail = "";
	public int 		iType;

	public UnitList() {}
}
