/*
 * A set of triangles tied to iTid, with three short indices per face.
 */
package engine.graphics;

import java.nio.ShortBuffer;

class X3D_FACEGROUP {
	int iTid;
	int iFaceCount;
	int fs_v[];
	ShortBuffer _faceBuffer;
};
