/*
 * Plain holder pairing a type, a display name and any object.
 */
package melvitra.mgm.gameing;

class SelectList {
	int type;
	String name = "";
	Object point;
	
	public SelectList(){
		
	}
}
