/*
 * Data record of three shorts and a _BLOCKLIST array, with no methods.
 */
package engine.graphics;

class _FRAMELIST{
	short iFid;
	short iBlockCount;
	short iDelay;
	_BLOCKLIST[] blocklist;
}
