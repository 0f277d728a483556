package melvitra.mgm.gameing.help.ExtHelp;

/**
 * One option button of the open popup; type picks its action.
 */
class _EXTSEL
{
	public _EXTSEL(){}
	public int type;			//选项
	public int cs;				//当前参数
	public String sel;			//选择内容
}
