/*
 * Keeps a fixed pool of 20 floating heal and damage numbers. AddEffect claims a free slot, and
 * Draw advances and renders each active slot once per call until its bounce finishes. Two helpers
 * draw a countdown or a round counter from the UI animation digit frames. The digit buffer and the
 * two digit animations are created once and shared by every slot.
 */
package melvitra.mgm.gameing.fight;

import engine.graphics.AnimaAction;

import melvitra.mgm.GmPlay;

//战斗数字效果:加减血数字,倒计时,回合数
public class NumberEffect
{
	public static NumberEffect ne = new NumberEffect();

	AnimaAction aa_add, aa_sub;

	int MAXNUMBEREFFECT = 20;

	int[] nlist = new int[8];
	NumberEffectOle[] neo = new NumberEffectOle[MAXNUMBEREFFECT];

	NumberEffect()
	{
		for (int i = 0; i < MAXNUMBEREFFECT; i++)
			neo[i] = new NumberEffectOle();
	}

	/**
	 * Zero is ignored and a full pool silently drops the number. A negative value is stored as its
	 * magnitude with type 1, so -250 becomes 250 drawn with the damage digits.
	 */
	public void AddEffect(int x, int y, int num)
	{
		if (num == 0)
			return;
		for (int i = 0; i < MAXNUMBEREFFECT; i++)
			if (!neo[i].bUseing)
			{
				if (num > 0)
				{
					neo[i].iNumber = num;
					neo[i].iType = 0; // 加血数字
				}
				else
				{
					neo[i].iNumber = -num;
					neo[i].iType = 1; // 掉血数字
				}
				neo[i].iX = x;
				neo[i].iY = y;
				neo[i].iProc = 0;
				neo[i].bUseing = true;
				return;
			}
		return;
	}

	void DrawNeo11(NumberEffectOle pne)
	{
		if (aa_add == null)
		{
			aa_add = GmPlay.xani_ui.InitAnimaWithName("加血数字", null);
			aa_sub = GmPlay.xani_ui.InitAnimaWithName("减血数字", null);
		}
		int i, count = 0;
		// Digits are collected least significant first, so 305 gives nlist 5,0,3 and count 3. The
		// loop then draws from index count-1 down so that the leading digit comes first.
		for (i = pne.iNumber; i > 0; i /= 10)
			nlist[count++] = i % 10;
		if (count == 0)
		{
			nlist[0] = 0;
			count = 1;
		}
		int offy = 0, w;
		w = 12; // 数字宽度
		int j = pne.iProc;
		for (i = count - 1; i >= 0; i--)
		{
			if (j >= 0 && j < 3)
				offy = -j * 5;
			else if (j >= 3 && j < 6)
				offy = -((6) - j) * 5;
			else
				offy = 0;
			j -= 2;
			if (pne.iType == 0)
			{
				aa_add.iFrame = (short) (nlist[i]);
				aa_add
						.Draw(pne.iX + (count - 1) * w / 2 - i * w, pne.iY + offy);
			}
			else
			{
				aa_sub.iFrame = (short) nlist[i];
				aa_sub
						.Draw(pne.iX + (count - 1) * w / 2 - i * w, pne.iY + offy);
			}
		}
		pne.iProc++;
		if (pne.iProc >= count * 6 + 5)
			pne.bUseing = false;
	}

	void DrawNeo(NumberEffectOle pne)
	{
		if (aa_add == null)
		{
			aa_add = GmPlay.xani_ui4.InitAnimaWithName(
					"加血数字", null);
			aa_sub = GmPlay.xani_ui4.InitAnimaWithName(
					"掉血数字", null);
		}
		int i, count = 0;
		for (i = pne.iNumber; i > 0; i /= 10)
			nlist[count++] = i % 10;
		if (count == 0)
		{
			nlist[0] = 0;
			count = 1;
		}
		int offy = 0, w;
		w = 20; // 数字宽度
		int j = pne.iProc;
		// Each digit's phase starts at iProc and drops by 2 per digit, so the digits rise 10px a
		// frame for three frames and then fall back in a staggered wave.
		for (i = count - 1; i >= 0; i--)
		{
			if (j >= 0 && j < 3)
				offy = -j * 10;
			else if (j >= 3 && j < 6)
				offy = -((6) - j) * 10;
			else
				offy = 0;
			j -= 2;
			if (pne.iType == 0)
			{
				aa_add.iFrame = (short) (nlist[i]);
				aa_add.Draw(pne.iX + (count - 1) * w / 2 - i * w,
						pne.iY + offy);
			}
			else
			{
				aa_sub.iFrame = (short) nlist[i];
				aa_sub.Draw(pne.iX + (count - 1) * w / 2 - i * w,
						pne.iY + offy);
			}
		}
		pne.iProc++;
		// The slot frees itself after count*6+6 frames, which is 24 frames for a three-digit
		// number.
		if (pne.iProc >= count * 6 + 6)
			pne.bUseing = false;
	}

	public void Draw()
	{
		for (int i = 0; i < MAXNUMBEREFFECT; i++)
			if (neo[i].bUseing)
				DrawNeo(neo[i]);
	}

	// 画倒数
	public void Draw_TimeNumber(int x, int y, int num)
	{
		// Values of 100 or more draw nothing. Two-digit values are split 25px either side of x.
		if (num < 10)
		{
			GmPlay.xani_ui.DrawAnimaEx(x, y, "倒计时", num, 101, 1f, 1f, 0,
					0, 0);
		}
		else if (num < 100)
		{
			GmPlay.xani_ui.DrawAnimaEx(x - 25, y, "倒计时", num / 10, 101, 1f,
					1f, 0, 0, 0);
			GmPlay.xani_ui.DrawAnimaEx(x + 25, y, "倒计时", num % 10, 101, 1f,
					1f, 0, 0, 0);
		}
	}

	// 画回合数
	public void Draw_RoundNumber(int x, int y, int num)
	{
		// Digits are spaced 10px apart for two places and 20px apart for three. Values of 1000 or
		// more draw nothing.
		if (num < 10)
		{
			GmPlay.xani_ui.DrawAnimaEx(x, y, "回合数", num, 101, 1f, 1f, 0, 0,
					0);
		}
		else if (num < 100)
		{
			GmPlay.xani_ui.DrawAnimaEx(x - 10, y, "回合数", num / 10, 101, 1f,
					1f, 0, 0, 0);
			GmPlay.xani_ui.DrawAnimaEx(x + 10, y, "回合数", num % 10, 101, 1f,
					1f, 0, 0, 0);
		}
		else if (num < 1000)
		{
			GmPlay.xani_ui.DrawAnimaEx(x - 20, y, "回合数", num / 100, 101, 1f,
					1f, 0, 0, 0);
			GmPlay.xani_ui.DrawAnimaEx(x, y, "回合数", ((num / 10) % 10), 101,
					1f, 1f, 0, 0, 0);
			GmPlay.xani_ui.DrawAnimaEx(x + 20, y, "回合数", num % 10, 101, 1f,
					1f, 0, 0, 0);
		}
	}
}
