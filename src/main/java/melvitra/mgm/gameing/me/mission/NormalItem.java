/*
 * One normal-mission item: definition item id and progress, set by getmissiondetail.
 */
package melvitra.mgm.gameing.me.mission;

class NormalItem
{
    public int iItemId;
    public int iProc;
}
