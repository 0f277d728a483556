/*
 * SourceFrom subtype holding an image name, iRid starting at -1, and iBw, iBh.
 */
package map;

class FromCut extends SourceFrom{
	public FromCut(){
	}
	String sImageName= "";
	int iRid = -1;
	int iBw,iBh;
}
