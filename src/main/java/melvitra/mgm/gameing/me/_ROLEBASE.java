/*
 * Public data holder for one role: level, experience, HP/MP, attributes, skill arrays, money and
 * title. Every numeric field starts at zero and sTitle starts empty, and other classes such as
 * SetTitle read and write the fields directly.
 */
package melvitra.mgm.gameing.me;

	public class _ROLEBASE
	{
		public int iLev;
		public int iExp;
		public int iSchoolId;
		public int iGovId;

		public int iMaxHp;
		public int iMaxMp;

		public int iHp; // 缺省值就是 0
		public int iMp;

		public int iMaxPower;
		public int iPower;
		public int iRenQi;
		public int ll;
		public int mj;
		public int nl;
		public int nut;
		public int tz;
		public int fl;

		public int[][] iGovXiu = new int[10][2];
		public int[] iGovSkill = new int[8];
		public int[] iSchoolSkill = new int[LearnSkill.MAXSKILLCOUNT];
		public int[] iBaseAtt = new int[5];
		public int iAttack;
		public int iDefence;
		public int iSpeed;
		public int iAnger;// 愤怒值
		public int iSpirit;// 根骨
		public int iReserve;// 气运
		public int iStore;// 机缘
		public int iInGot;// 悟性
		public int iMoney;// 货币
		
		public String sTitle; // 称谓
		
		public _ROLEBASE()
		{
			// Starts as an empty string rather than null, the same value SetTitle writes when the
			// title is cleared.
			sTitle = "";
		}
	}
