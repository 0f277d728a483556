/*
 * Choice node holding a head text, a question, iCount and the parallel arrays sAnswers and next,
 * each MAXSELECTCOUNT long.
 */
package map;

class SE_SELECT extends BASESEQUENCE {
    public static int MAXSELECTCOUNT = 6;
    String sHead = "";
    public int iCount = 0;
    String sQuestion = "";
    String[] sAnswers = new String[MAXSELECTCOUNT];
    BASESEQUENCE[] next = new BASESEQUENCE[MAXSELECTCOUNT]; //BASESEQUENCE or BRANCH or  EVENT
    SE_SELECT() {
        // Both arrays are filled together so each index has an empty answer and no successor until
        // set.
        for (int i = 0; i < MAXSELECTCOUNT; i++) {
            next[i] = null;
            sAnswers[i] = "";
        }
    }
}
