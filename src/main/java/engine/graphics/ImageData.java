/*
 * Holds the state of one image: a single-slot int array tex, width and height as shorts, a name
 * and several status flags, with no behavior of its own.
 */
package engine.graphics;

class ImageData {
	public int[] tex = new int[1];
	boolean bActive;
	public boolean bFromSD;
	boolean bUseing = false;
	public boolean bJni;
	short w = 0;
	short h = 0;
	public String sName = "";
	boolean bTextLoaded;
	public ImageData(){

	}
}
