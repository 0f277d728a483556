/*
 * Record of an sid, level and progress, defaulting to sid -1 and zeros.
 */
package melvitra.mgm.gameing.gov;

class _GOVSKILL
{
	public int iSid;
	public int iLev;
	public int iProc;
	public _GOVSKILL()
	{
		iSid = -1;
		iLev = 0;
		iProc = 0;
	}
}
