/*
 * Plain record of two ints, a short id, a name and an animation action.
 */
package map;

import engine.graphics.AnimaAction;

class ANIMALEVEL
{
	int iX,iY;
	short sourceId;
	String sName;
	AnimaAction aa;
	public ANIMALEVEL()
	{
		sName="";
		aa=new AnimaAction();
	}

}
