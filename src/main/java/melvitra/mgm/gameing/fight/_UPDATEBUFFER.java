/*
 * Holds a 64-byte buffer with its length, read position and an in-use flag.
 */
package melvitra.mgm.gameing.fight;

class _UPDATEBUFFER {
	public boolean bUseing;
	public byte[] sBuffer;
	public int iLen;
	public int iPos;

	public _UPDATEBUFFER() {
		this.bUseing = false;
		this.sBuffer = new byte[64];
	}
}
