/*
 * One role slot on the selection screen; the constructor gives an empty name and its own
 * AnimaAction so each slot animates independently.
 */
package mgm.mainmenu;

import engine.graphics.AnimaAction;
import engine.graphics.XAnima;

public class _ROLELIST {
	public String sName;
	public int	iRid;
	public int iSex;
	public int iRace;
	public XAnima xani  ;
	public AnimaAction aa ;
	public int iStat ;		//维护状态
	public String sSeverName;
	public String sSectorName;
	public _ROLELIST()
	{
		sName = "";
		aa = new AnimaAction();
	}
}
