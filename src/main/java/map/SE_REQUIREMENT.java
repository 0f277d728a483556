/*
 * Condition node: iRid selects the test in ProcMap.RequirementCheck, and sValues holds its
 * arguments as strings.
 */
package map;

class SE_REQUIREMENT extends BASESEQUENCE {
    public static int MAXREQUIREMENTVALUE = 8;
    public int iRid = -1;
    BASESEQUENCE next = null; //BASESEQUENCE or BRANCH or  EVENT
    public String[] sValues = new String[MAXREQUIREMENTVALUE];

    SE_REQUIREMENT() {
        // Unset slots stay empty strings rather than null.
        for(int i=0; i<MAXREQUIREMENTVALUE; i++)
            sValues[i] = "";
    }
}
