/*
 * Holds one item: an id, a type and its values. strValue returns the first value with the given
 * id, or "-1", and intValue parses it.
 */
package engine.data;

public class E_ITEM {
	public int iItemId;
	public int iType;
	public int iValueCount;
	public E_VALUE[] values;
	public int intValue(int vid){
		return Integer.parseInt(strValue(vid));
	}
	public String strValue(int vid){
		for(int i = 0;i<iValueCount;i++){
			if(values[i].iVid==vid){
				return values[i].sValue;
			}
		}
		return "-1";
	}
}
