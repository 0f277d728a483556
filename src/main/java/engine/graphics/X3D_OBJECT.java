/*
 * One slot; iXid is -1 while free and its own index once loaded.
 */
package engine.graphics;

import java.nio.FloatBuffer;

class X3D_OBJECT {
	int iXid;
	int iVertexCount;
	int iUVCount;
	int iTextureCount;
	float vs_vs[];
	FloatBuffer _textureBuffer;
	float uv_uv[];
	int iFaceGroupCount;
	X3D_FACEGROUP gs[];
	int iAnimaCount;
	X3D_ANIMA ani[];
	X3D_TEXTURE txs[];
};
