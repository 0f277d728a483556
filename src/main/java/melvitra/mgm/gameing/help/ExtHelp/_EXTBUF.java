/*
 * Holds one queued ExtHelp prompt: its text plus each of three buttons' type, cs and label.
 */
package melvitra.mgm.gameing.help.ExtHelp;

class _EXTBUF
{
	public _EXTBUF(){}

	public String detail;	//内容
	public int type1;			//当前选项1
	public int cs1;				//当前参数1
	public String s1;			//当前选择内容1
	public int type2;
	public int cs2;
	public String s2;
	public int type3;
	public int cs3;
	public String s3;
}
