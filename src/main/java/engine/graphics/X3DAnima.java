/*
 * Keeps a fixed table of eight mesh slots, fills them from a binary stream read through
 * PackageTools, and binds X3DAction instances to them. Load3DAnima claims a free slot or a
 * requested one. It reads UV pairs, groups of triangle indices, animation cuts of vertex positions
 * and a texture count, then marks the slot used by storing its own index in iXid.
 * InitAnimaWithName should follow a successful load, because it sizes the action's vertex storage
 * from the slot's iVertexCount before starting the named animation.
 */
package engine.graphics;

import android.util.Log;

import engine.PackageTools;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class X3DAnima {
	/**
	 * Number of slots; a slot is free while its iXid is -1.
	 */
	static int MAXOBJECT = 8;

	X3D_OBJECT objs[];

	/**
	 * Preallocates every slot and marks each one free with iXid -1.
	 */
	public X3DAnima() {
		objs = new X3D_OBJECT[MAXOBJECT];

		for (int i = 0; i < MAXOBJECT; i++) {
			objs[i] = new X3D_OBJECT();
			objs[i].iXid = -1;
		}
	}

	/**
	 * Returns the slot index used, or -1 when no slot is free, xid lies outside 0..7, or the
	 * requested slot is taken. Reads in this order: one skipped byte, the UVs, the face groups,
	 * the animations, then the texture count.
	 */
	public int Load3DAnima(PackageTools pls, String fn, int xid) {
		int iResult = -1;
		int i, j, k;
		String fns;

		// Passing -1 picks the first free slot.
		if (xid == -1) {
			for (i = 0; i < MAXOBJECT; i++)
				if (objs[i].iXid == -1) {
					xid = i;
					break;
				}
			if (xid == -1)
				return iResult;
		} else {
			if (xid < 0 || xid >= MAXOBJECT)
				return iResult;
			if (objs[xid].iXid != -1)
				return iResult;
		}
		fns = fn;

		// When fn is "abc" no file is opened, so reading continues from the data already held in
		// pls.
		if (!fns.equals("abc")) {
			pls.InitDataFromResFile(fns);
		}
		pls.GetNextByte(); /* skip leading byte */

		objs[xid].iUVCount = pls.GetNextInt();
		Log.e("objs[xid].iUVCount", "objs[xid].iUVCount=" + objs[xid].iUVCount);
		// Each UV is two four-byte floats, so 10 UVs take 80 bytes, stored in native byte order.
		ByteBuffer tbb = ByteBuffer
				.allocateDirect(objs[xid].iUVCount * 2 * 4);
		tbb.order(ByteOrder.nativeOrder());
		objs[xid]._textureBuffer = tbb.asFloatBuffer();
		((Buffer) objs[xid]._textureBuffer).position(0);
		// The buffer is filled by relative puts and then rewound to 0, so readers start at the
		// first UV.
		for (j = 0; j < objs[xid].iUVCount; j++) {
			objs[xid]._textureBuffer.put(pls.GetNextFloat());
			objs[xid]._textureBuffer.put(pls.GetNextFloat());
		}
		((Buffer) objs[xid]._textureBuffer).position(0);
		Log.e("aaa=" + pls.iOffset, "bbb=" + pls.iOffset);
		objs[xid].iFaceGroupCount = pls.GetNextInt();
		Log.e("objs[xid].iFaceGroupCount", "objs[xid].iFaceGroupCount="
				+ objs[xid].iFaceGroupCount);
		objs[xid].gs = new X3D_FACEGROUP[objs[xid].iFaceGroupCount];
		for (j = 0; j < objs[xid].iFaceGroupCount; j++) {
			objs[xid].gs[j] = new X3D_FACEGROUP();
			objs[xid].gs[j].iTid = pls.GetNextInt();
			objs[xid].gs[j].iFaceCount = pls.GetNextInt();
			// Each triangle has three two-byte indices, so 4 faces take 24 bytes; each index is
			// read as an int and cast to short, which keeps its low 16 bits.
			ByteBuffer ibb = ByteBuffer.allocateDirect(
					objs[xid].gs[j].iFaceCount * 3 * 2);
			ibb.order(ByteOrder.nativeOrder());
			objs[xid].gs[j]._faceBuffer = ibb.asShortBuffer();
			((Buffer) objs[xid].gs[j]._faceBuffer).position(0);
			for (k = 0; k < objs[xid].gs[j].iFaceCount; k++) {
				objs[xid].gs[j]._faceBuffer.put((short) pls.GetNextInt());
				objs[xid].gs[j]._faceBuffer.put((short) pls.GetNextInt());
				objs[xid].gs[j]._faceBuffer.put((short) pls.GetNextInt());
			}
			((Buffer) objs[xid].gs[j]._faceBuffer).position(0);
		}
		objs[xid].iAnimaCount = pls.GetNextInt();
		objs[xid].ani = new X3D_ANIMA[objs[xid].iAnimaCount];
		for (j = 0; j < objs[xid].iAnimaCount; j++) {
			objs[xid].ani[j] = new X3D_ANIMA();
			objs[xid].ani[j].iCutCount = pls.GetNextInt();
			objs[xid].ani[j].iCutDelay = pls.GetNextInt();
			objs[xid].ani[j].cls = new X3D_CUTLIST[objs[xid].ani[j].iCutCount];
			for (k = 0; k < objs[xid].ani[j].iCutCount; k++) {
				objs[xid].ani[j].cls[k] = new X3D_CUTLIST();
				objs[xid].ani[j].cls[k].iVertexCount = pls.GetNextInt();
				// Positions are flat x,y,z triples, so vertex i starts at i*3.
				objs[xid].ani[j].cls[k].vs_vs = new float[objs[xid].ani[j].cls[k].iVertexCount * 3];
				for (i = 0; i < objs[xid].ani[j].cls[k].iVertexCount; i++) {
					objs[xid].ani[j].cls[k].vs_vs[i * 3 + 0] = pls
							.GetNextFloat();
					objs[xid].ani[j].cls[k].vs_vs[i * 3 + 1] = pls
							.GetNextFloat();
					objs[xid].ani[j].cls[k].vs_vs[i * 3 + 2] = pls
							.GetNextFloat();
				}
				// The first cut of the first animation sets iVertexCount and is copied as the
				// object's base vertices; InitAnimaWithName uses that count to size its buffers.
				if (j == 0 && k == 0) {
					objs[xid].iVertexCount = objs[xid].ani[j].cls[k].iVertexCount;
					objs[xid].vs_vs = new float[objs[xid].ani[j].cls[k].iVertexCount * 3];
					for (i = 0; i < objs[xid].ani[j].cls[k].iVertexCount; i++) {
						objs[xid].vs_vs[i * 3 + 0] = objs[xid].ani[j].cls[k].vs_vs[i * 3 + 0];
						objs[xid].vs_vs[i * 3 + 1] = objs[xid].ani[j].cls[k].vs_vs[i * 3 + 1];
						objs[xid].vs_vs[i * 3 + 2] = objs[xid].ani[j].cls[k].vs_vs[i * 3 + 2];
					}
				}
			}
		}
		objs[xid].iTextureCount = pls.GetNextInt();
		objs[xid].txs = new X3D_TEXTURE[objs[xid].iTextureCount];
		// Only empty entries are created here and no texture data is read; bLoaded false marks
		// each one as not yet loaded.
		for (j = 0; j < objs[xid].iTextureCount; j++) {
			objs[xid].txs[j] = new X3D_TEXTURE();
			Log.e("txs=" + j, "txs=" + objs[xid].txs[j].sBitmapname);
			objs[xid].txs[j].bLoaded = false;
		}
		// Storing the index marks the slot used, so automatic selection skips it afterwards.
		objs[xid].iXid = xid;
		iResult = xid;
		return iResult;
	}

	/**
	 * Has no range check, so an xid outside 0..7 throws ArrayIndexOutOfBoundsException.
	 */
	public X3D_OBJECT FindObject(int xid) {
		return objs[xid];
	}

	/**
	 * For an unloaded slot iVertexCount is 0, which gives zero-length buffers.
	 */
	public void InitAnimaWithName(int xid, String s, X3DAction xaa) {
		xaa.iXid = xid;
		xaa.po = FindObject(xid);
		xaa.vs = new float[xaa.po.iVertexCount * 3];
		ByteBuffer vbb = ByteBuffer
				.allocateDirect(xaa.po.iVertexCount * 3 * 4);
		vbb.order(ByteOrder.nativeOrder());
		xaa._vertexBuffer = vbb.asFloatBuffer();
		xaa.SetCurrentAnima(s, 0);
		xaa.SetDestAnima(s, 1, 1.0f);
	}
}
