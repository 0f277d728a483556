/*
 * Record of a building id, level and progress, defaulting to id -1 and zeros.
 */
package melvitra.mgm.gameing.gov;

class _GOVBUILDING{
	public int iBid;
	public int iLev;
	public int iProc;
	
	public _GOVBUILDING()
	{
		iBid = -1;
		iLev = 0;
		iProc = 0;
	}
}
