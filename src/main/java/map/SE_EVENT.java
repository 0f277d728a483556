/*
 * Action node: iEid selects the case in ProcMap.ProcEvent, which parses its arguments from
 * sValues.
 */
package map;

class SE_EVENT extends BASESEQUENCE {
    public static int MAXEVENTVALUE = 8;
    public int iEid = -1;
    BASESEQUENCE next = null; //BASESEQUENCE or BRANCH or  EVENT
    String[] sValues = new String[MAXEVENTVALUE];

    SE_EVENT() {
        // Every slot starts as an empty string, so none is null.
        for(int i=0; i<MAXEVENTVALUE; i++)
            sValues[i] = "";
    }
}
