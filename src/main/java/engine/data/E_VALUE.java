/*
 * Pairs a value id with its string; sValue starts as an empty string, not null.
 */
package engine.data;

public class E_VALUE {
	public int iVid;
	public String sValue = "";
}
