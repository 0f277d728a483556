/*
 * Client slot for one normal mission, whose items are filled once the server's detail reply
 * arrives.
 */
package melvitra.mgm.gameing.me.mission;

class NormalMission
{
    public static int MAXNORMALITEM = 10; //每个任务分项数
    public int iMid;
    public int iMPoint;
    public int iType; //0,1
    public boolean bUseing = false;
    public String sName = "";
    /**
     * Number of valid entries in ni; only indices below it are read.
     */
    int iItemCount = 0;
    NormalItem ni[] = new NormalItem[MAXNORMALITEM];
    public boolean bDetailed;
    
    public NormalMission()
    {
        for (int i=0;i<MAXNORMALITEM;i++)
            ni[i] = new NormalItem();
        bDetailed = false;
    }
}
