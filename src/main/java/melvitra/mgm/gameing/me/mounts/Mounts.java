/*
 * Holds one mount's stats. CalcFightAtt turns level, allocated points att, aptitudes zz and growth
 * cz into the five attributes, unspent points and combat values. Those values are computed in
 * thousandths and then rounded to whole numbers.
 */
package melvitra.mgm.gameing.me.mounts;

import engine.graphics.AnimaAction;

public class Mounts {

	public int iTid;				//坐骑模版
	public int iLev;				//坐骑等级
	public int iExp;				//目前经验		
	public int iMaxLev;

	public int iFlag;
	
	public int iMid = -1;
	public int iLingQi ;		
	public int iJjLev;   	
	public String sName;	
	public int tz;	
	public int fl;	
	public int ll;		
	public int nl;
	public int mj;	
	public int cz;         
	public int nut; 
	public int iMaxLingQi;    
	public int iMaxHp;			//生命上限
	public int iMaxMp;			//法力上限
	public int iAttack;			//物攻
	public int iDefence;			//物防	
	public int iSpeed;   
	public int iSpirit;
	public int iBSD;
	public int[] att;
	public int[] zz;
	public int[] maxzz;
	public AnimaAction aa_body;  		//身体X动作
	public String sAnimaName;	
	public int maxcz;
	
	public Mounts()
	{
		iMid = -1;		
		att = new int[5];	
		zz = new int[5];
		maxzz = new int[5];		
		aa_body = new AnimaAction();
	}
	
	public void CalcFightAtt()
	{
		// Each level grants 5 points, and nut is what remains after the allocated ones. For
		// example, level 10 with att summing to 30 leaves 20.
		int iTmpBase = iLev*5;
		int totalBaseValue = att[0] +
		att[1] +
		att[2] +
		att[3] +
		att[4];
        // 剩余点数
 		nut = iTmpBase - totalBaseValue;		
 		// Each attribute is a base of 10, plus the level, plus its allocated points.
 		tz = att[0] + 10 + iLev;		
 		fl = att[1] + 10 + iLev;		
 		ll = att[2] + 10 + iLev;		
 		nl = att[3] + 10 + iLev;		
 		mj = att[4] + 10 + iLev;		

       
        //生命/魔法上限的计算
		iMaxHp = iLev*zz[0] + tz*cz*6;
		// At iLev 10, zz[0] 1000, tz 25 and cz 1000, iMaxHp is 10000 + 150000 = 160000 before
		// rounding.
		iMaxMp = iLev*zz[1] + fl*cz*6;

       
        //灵力计算
        iSpirit = iLev * (zz[1] + 1640) * (cz + 1000) / 7500 + 
        tz* 300+
        fl* 700 +
        ll* 400 +
        nl* 200 ;

       

        //速度计算
        iSpeed = zz[4]*mj;
        //攻击力计算
        iAttack = iLev*zz[2]*
        (cz+1400)/750
        + cz*ll;

        //防御计算
        iDefence = iLev*zz[3]*
        (cz+633)/750
        + cz*nl*4/3;

      
        //增加小数四舍五入
        iMaxHp = (iMaxHp + 500)/1000;

        // For non-negative values, adding 500 before dividing by 1000 rounds halves up: 160499
        // gives 160, and 160500 gives 161.
        iMaxMp = (iMaxMp + 500)/1000;

        

        iSpirit = (iSpirit + 500)/1000;

        

        iAttack = (iAttack + 500)/1000;

        iDefence = (iDefence + 500)/1000;

        iSpeed = (iSpeed + 500)/1000;

        

        // Only iJjLev 1 to 3 set iMaxLingQi. Any other value leaves it unchanged.
        if(iJjLev == 1){
        	iMaxLingQi = 50;
        }else if(iJjLev == 2){
        	iMaxLingQi = 100;
        }else if(iJjLev == 3){
        	iMaxLingQi = 200;
        }
        
	}
}
