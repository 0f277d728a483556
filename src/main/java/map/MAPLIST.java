/*
 * Pairs a map name with a map id; the defaults are an empty name and -1.
 */
package map;

class MAPLIST {
    public String sMapName = "";
    public int iMapId = -1;

    public MAPLIST() {
    }
}
