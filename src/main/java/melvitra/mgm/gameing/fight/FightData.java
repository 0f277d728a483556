/*
 * Plain record grouping one fight action's timestamp, position, type, five int values, text and
 * animation state.
 */
package melvitra.mgm.gameing.fight;

import engine.graphics.AnimaAction;

class FightData{
	public int iTimeStamp;
	public int iAPos;
	public int iActType;
	public boolean bActing;
	public int iValues[]=new int[5];
	public AnimaAction aa;
	public String sValue="";
	public FightData(){
		aa=new AnimaAction();
	}
}
