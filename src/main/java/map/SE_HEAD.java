package map;

class SE_HEAD extends BASESEQUENCE{
    public String sName = "";
    /**
     * Null until a successor is assigned.
     */
    public BASESEQUENCE next = null; //BASESEQUENCE or BRANCH or  EVENT

    SE_HEAD() {
    }
}
