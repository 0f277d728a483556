/*
 * Holds fixed game settings and lookup tables: build numbers, update and client URLs, the storage
 * path, per-level upgrade tables, skill ids per school, and name tables. The only logic is the
 * static block, which may rewrite the URL arrays once when the class loads. Tables that share an
 * index order, such as sSchools and iSchoolSkillId, must be edited together.
 */
package config;

import android.os.Environment;

public class GameData {
	public static final int 	APKVersion=45;
	public static final int 	GV = 2;
	public static final boolean bGm = false;
	public static final boolean bFromSD = true;
	public static final boolean bAutoGetInForDebug = false;
	
	public static final String sSDTo = Environment.getExternalStorageDirectory()+"/7gol/";

	/**
	 * Paired with sUpdateClientList by index; the static block loops over both using this array's
	 * length, so the two must stay equally long.
	 */
	public static final String[] sUpdateSeverList={
		"http://203.0.113.1:7999/7gol/",
		"http://203.0.113.1:7998/7gol/",
		"http://203.0.113.2:7999/7gol/",
		"http://203.0.113.2:7998/7gol/",
		"http://203.0.113.1:7999/7gol_test/",
	};
	
	public static final String[] sUpdateClientList={
		"http://203.0.113.1:7999/clients/",
		"http://203.0.113.1:7998/clients/",
		"http://203.0.113.2:7999/clients/",
		"http://203.0.113.2:7998/clients/",
		"http://203.0.113.1:7999/clients/",
	};

	/**
	 * The system property game.host, when set, points the update servers above and the game server
	 * (GmPlay) at that host instead of their fixed addresses; the ports stay.
	 */
	public static final String sHost = System.getProperty("game.host");
	static {
		if (sHost != null) {
			for (int i = 0; i < sUpdateSeverList.length; i++) {
				sUpdateSeverList[i] = sUpdateSeverList[i].replaceFirst("//[^:/]+", "//" + sHost);
				sUpdateClientList[i] = sUpdateClientList[i].replaceFirst("//[^:/]+", "//" + sHost);
			}
		}
	}
	
	/**
	 * 105 entries, the largest 955969897, all within int range; the step from the 70th to the 71st
	 * entry roughly doubles the value.
	 */
	public static final int[] iUpgradeExp = {
		50,82,118,162,223,309,437,625,900,1299,
		1865,2655,3737,5190,7108,9602,12797,16839,21892,28143,
		35800,45097,56291,69673,85554,104286,126244,151847,181542,215822,
		255210,300282,351648,409973,475959,550369,634007,727740,832483,949217,
		1078972,1222853,1382018,1557702,1751196,1963878,2197181,2452633,2731820,3036427,
		3368205,3729006,4120752,4545473,5005273,5502370,6039058,6617754,7240952,7911277,
		8631436,9404270,10232709,11119824,12068777,13082876,14165527,15320290,16550824,17860949,
		38753380,44123118,50086102,56692039,63993533,72046195,80908733,90643061,101314396,112991366,
		125746113,139654396,154795703,171253353,189114611,208470792,229417375,252054113,276485149,302819125,		
		331075927,361085709,392955657,426797546,462727854,500867876,541343848,584287057,629618890,677400453,
		727767957,780862910,836699467,895022208,955969897,
	};
	/**
	 * Identical to iUpgradeExp for the first 70 entries, then grows more slowly.
	 */
	public static final int[] iUpgradeMoney = {
		50,82,118,162,223,309,437,625,900,1299,
		1865,2655,3737,5190,7108,9602,12797,16839,21892,28143,
		35800,45097,56291,69673,85554,104286,126244,151847,181542,215822,
		255210,300282,351648,409973,475959,550369,634007,727740,832483,949217,
		1078972,1222853,1382018,1557702,1751196,1963878,2197181,2452633,2731820,3036427,
		3368205,3729006,4120752,4545473,5005273,5502370,6039058,6617754,7240952,7911277,
		8631436,9404270,10232709,11119824,12068777,13082876,14165527,15320290,16550824,17860949,
		38753380,39648336,40642166,41743155,42960070,44302180,45779269,47401657,49180212,51126373,
		53252164,55570211,58093762,60836703,63813579,67039609,70530706,74303495,78375334,82764330,
		87473797,92475427,97787085,103427399,109415783,115772453,122518448,129675649,137230954,145194547,
		153589131,162438289,171744381,181464837,191622785,
	};
	
	/**
	 * Each of the three rows sums to 50.
	 */
	public static final int iBaseAttAdd[][] = {
		{10,10,10,10,10},
		{12,5,11,12,10},
		{12,11,11,8,8},
	};
		
	/**
	 * Indexed like sSchools; from the third row on, each row starts 13 ids after the one before
	 * (14, 27 ... 105).
	 */
	public static final int iSchoolSkillId[][] = {
		{ //无
			1,2,3,4,5,12,
		},
		{ //剑侠居
			1,2,3,4,5,12,
		},
		{ //茅蓬坞
			14,15,16,17,18,19,
		},
		{ //庐医崖
			27,28,29,30,31,32,
		},
		{ //武安阁
			40,41,42,43,44,45,
		},
		{ //溶洞
			53,54,55,56,57,58,
		},
		{ //鬼谷
			66,67,68,69,70,71,
		},
		{ //封神台
			79,80,81,82,83,84,
		},
		{ //仙人洞
			92,93,94,95,96,97,
		},
		{ //神女峰
			105,106,107,108,109,110,
		},
	};
	
	public static final int[] iGovSkillId = {118,119,120,121,122,123,124,125};
	public static final int[] iGovXiuId = {126,127,128,129,130,131,197,198,199,200};
	
	public static final String[] sSchools = {
		"无","剑侠居","茅蓬坞","庐医崖","武安阁","溶洞","鬼谷","封神台","仙人洞","神女峰",
	};
	
	public static final String[] sWuXing = { "金","木","水","火","土" };

	/**
	 * Indexed like sWuXing: sWXS[i] generates sWuXing[i] in the five-phase cycle, and sWXK[i]
	 * overcomes it.
	 */
	public static final String[] sWXS = { "土","水","金","木","火" };
	public static final String[] sWXK = { "火","金","土","水","木" };
	public static final String[] sZhenName = { "普通阵","天罡阵","八卦阵","疾风阵","飞龙阵","聚星阵" };

	/**
	 * Indexed by number, with 7 as 日 for the seventh day of the week.
	 */
	public static final String[] sWeek = { "零","一","二","三","四","五","六","日","八","九","十" };
}
