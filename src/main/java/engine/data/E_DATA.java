/*
 * Holds one record: its id and its items. fitem and strValue scan linearly and return the first
 * match; strValue falls back to "-1", and intValue parses that result.
 */
package engine.data;

public class E_DATA {
	public int iDid;
	public int iItemCount;
	public E_ITEM[] items;
	public E_ITEM fitem(int iid){
		for(int i = 0;i<iItemCount;i++){
			if(items[i].iItemId==iid){
				return items[i];
			}
		}
		return null;
	}
	public int intValue(int vid){
		return Integer.parseInt(strValue(vid));
	}
	/**
	 * Unlike DataEngine.strValue, an empty stored string is returned as is, and intValue then
	 * throws on it.
	 */
	public String strValue(int vid){
		for(int i = 0;i<iItemCount;i++){
			for(int j = 0;j<items[i].iValueCount;j++){
				if(items[i].values[j].iVid==vid){
					return items[i].values[j].sValue;
				}
			}
		}
		return "-1";
	}
}
