/*
 * Branch node with up to MAXSELECTCOUNT following nodes and a count, iCount.
 */
package map;

class SE_BRANCH extends BASESEQUENCE {
    public static int MAXSELECTCOUNT = 6;
    public int iCount = 0;
    BASESEQUENCE[] next = new BASESEQUENCE[MAXSELECTCOUNT];

    SE_BRANCH() {
        for (int i = 0; i < MAXSELECTCOUNT; i++) next[i] = null;
    }
}
