/*
 * SourceFrom subtype with an image path and a 10 by 10 iRid grid, all -1 at first.
 */
package map;

class FromPng extends SourceFrom{
	String sImagePath;	
	public FromPng(){
		iRid = new int[10][10];
		for (int i=0;i<10;i++){
			for (int j=0;j<10;j++){
				iRid[i][j] = -1;
			}
		}
	}
	int [][]iRid;
	int w,h,ww,hh;
}
