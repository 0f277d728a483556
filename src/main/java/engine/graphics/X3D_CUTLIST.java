/*
 * One cut, holding iVertexCount positions as flat x,y,z floats.
 */
package engine.graphics;

class X3D_CUTLIST {
	int iVertexCount;
	float vs_vs[];
};
