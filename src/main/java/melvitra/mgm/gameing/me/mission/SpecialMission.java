/*
 * Client slot for one special mission; unlike normal missions it keeps its items' targets
 * directly, so no definition lookup is needed.
 */
package melvitra.mgm.gameing.me.mission;

class SpecialMission {
    public static int MAXSPECIALITEM = 10;
    public int iMid;
    public int iMPoint;
    public int iType; //0,1
    public String sDetail;
    public boolean bUseing = false;
    /**
     * Entries of si at or above this count are stale.
     */
    public int iItemCount = 0;
    public SpecialItem si[] = new SpecialItem[MAXSPECIALITEM];
    public String sName = "";
    public boolean bDetailed;
    
    public SpecialMission() {
        for (int i=0;i<MAXSPECIALITEM;i++)
            si[i] = new SpecialItem();
        sName = "";
        bDetailed = false;
    }
}
