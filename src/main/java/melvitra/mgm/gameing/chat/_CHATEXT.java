/*
 * Holds one chat extension record: type, id, role id and name.
 */
package melvitra.mgm.gameing.chat;

class _CHATEXT {
	public int type;
    public int eid;
    public int rid;
    public String name;
}
