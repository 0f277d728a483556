/*
 * One special-mission item: type, sub-type, three parameters, progress and detail text.
 */
package melvitra.mgm.gameing.me.mission;

class SpecialItem
{
    public int iMType;
    public int iSType;
    public int iV1;
    public int iV2;
    public int iV3;
    public int iProc;
    public String sDetail = "";
}
