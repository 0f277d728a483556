/*
 * Holds one rendered text entry: a single-slot int array tex, sizes, the string with its style
 * values, and a bUsed flag.
 */
package engine.graphics;

class TextData {
	boolean bUsed;
	int[] tex = new int[1];
	int w;
	int h;
	int fw;
	int fh;
	String str;
	int ext;
	int size;
	int color;
	int type;
}
