/*
 * Plays skill effect animations from a pool of 64 slots. The AddEffect methods claim a free slot
 * in list_middle, load a left- or right-facing animation into it and set its scale, and DrawGround
 * draws and advances every active middle slot. DrawSky and DrawMiddle draw nothing, and list_sky
 * and list_ground are only allocated.
 */
package melvitra.mgm.gameing.fight;

import melvitra.mgm.GmPlay;

//战斗技能特效
public class XFightEffect
{
	/**
	 * Indexed by effectid. The looked-up name gets "_右" or "_左" appended, depending on rot, to
	 * form the animation name.
	 */
	static String[] EFFECTNAME =
	{
			"浩然剑气","无双剑法","幻影剑法","凝神聚气","虎啸","先发制人",
			"陷阱","烈焰阵","轮轴术","迷雾","","兵诡","推功过血","起死回生",
			"练气化神","","知己知彼","针灸","狂暴诀","连环刀","连环刀","定心诀",
			"魔甲术","壁垒","火流星","毒火术","火牢","炎爆术","火甲术","火灵诀",
			"飞钳术","凝神诀","鬼谷刀法","散势法","清心咒","鬼符","呼风","唤雨",
			"天雷封魔","仙甲术","天神助威","灵智术","天阵","地阵","五行击","五行甲",
			"孤虚法","归元法","穿云箭","定天弓","驱魔符","天地同寿","灵动九天","仙绫缚",
			"普通攻击","暴击","生死决"
	};

	static int MAXEFFECT = 64;
	public static XFightEffect fe = new XFightEffect();

	_EFFECT[] list_sky = new _EFFECT[MAXEFFECT]; // 天空
	_EFFECT[] list_middle; // 真人高度
	_EFFECT[] list_ground; // 脚下
	
	public XFightEffect()
	{
		int i;
		for (i = 0; i < MAXEFFECT; i++)
			list_sky[i] = new _EFFECT();
		list_middle = new _EFFECT[MAXEFFECT];
		for (i = 0; i < MAXEFFECT; i++)
			list_middle[i] = new _EFFECT();
		list_ground = new _EFFECT[MAXEFFECT];
		for (i = 0; i < MAXEFFECT; i++)
			list_ground[i] = new _EFFECT();
	}

	// 真人高度添加
	public void AddEffect(int x, int y, int effectid, boolean rot)
	{
		for (int i = 0; i < MAXEFFECT; i++)
		{
			if (!list_middle[i].bUseing)
			{
				list_middle[i].bUseing = true;
				list_middle[i].iX = x;
				list_middle[i].iY = y;
				// The rate is in tenths, so 10 draws the animation at scale 1.0.
				list_middle[i].iRate = 10;
				// Ids 36 to 41 load from skill set 7 and id 56 from set 11. All other ids use the
				// shared skill animation.
				switch (effectid)
				{
				case 36:
				case 37:
				case 38:
				case 39:
				case 40:
				case 41:
					GmPlay.xani_skills[7].InitAnimaWithName(EFFECTNAME[effectid] + (rot?"_右":"_左"), list_middle[i].aa);
					break;
				case 56:
					GmPlay.xani_skills[11].InitAnimaWithName(EFFECTNAME[effectid] + (rot?"_右":"_左"), list_middle[i].aa);
					break;
				default:
					GmPlay.xani_skill.InitAnimaWithName(EFFECTNAME[effectid] + (rot?"_右":"_左"), list_middle[i].aa);
				}
				return;
			}
		}
	}

	public void AddEffect2(int x, int y, int ext, String en, boolean rot)
	{
		for (int i = 0; i < MAXEFFECT; i++)
		{
			if (!list_middle[i].bUseing)
			{
				list_middle[i].bUseing = true;
				list_middle[i].iX = x;
				list_middle[i].iY = y;
				// ext packs two values: ext/100 selects the skill set and ext%100 is the scale in
				// tenths. For example, 712 gives set 7 at scale 1.2.
				list_middle[i].iRate = ext % 100;
				GmPlay.xani_skills[ext / 100].InitAnimaWithName(en + (rot?"_右":"_左"), list_middle[i].aa);
				return;
			}
		}
	}

	public void DrawSky()
	{
	}

	public void DrawGround()
	{
		for (int i = 0; i < MAXEFFECT; i++)
		{
			if (list_middle[i].bUseing)
			{
				list_middle[i].aa.DrawEx(list_middle[i].iX,
						list_middle[i].iY, 101,
						list_middle[i].iRate * 0.1f,
						list_middle[i].iRate * 0.1f, 0, -1, -1);
				// The slot is released once NextFrame returns true. With no free slot, either
				// AddEffect call drops the effect.
				if (list_middle[i].aa.NextFrame())
				{
					list_middle[i].bUseing = false;
				}
			}
		}
	}

	public void DrawMiddle()
	{
		
	}
}
