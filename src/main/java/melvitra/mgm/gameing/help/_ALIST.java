/*
 * Holds one list entry from Open: a name, two counts drawn as proc/max, a bonus drawn when above
 * zero, and detail text shown by the entry's button.
 */
package melvitra.mgm.gameing.help;

class _ALIST
{
	public String sName;
	public int proc;
	public int max;
	public int add;
	public String sDetail;
}
