/*
 * A single point holding its x, y and z float coordinates.
 */
package engine.graphics;

class X3D_VERTEX {
	float x;
	float y;
	float z;
};
