package melvitra.mgm;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import map.DrawBuffer;

/**
 * Lays out marked-up text in lines no wider than a wrap width, then draws the last layout.
 * Markup: #cRRGGBB sets the colour 0xFFRRGGBB for what follows, #e breaks the line, #o goes back
 * to white, #fN is emote N (0-21, 100-112) from GmPlay.xani_face. Any other # prints as it is.
 * The instance is shared, so Draw or DrawToBuffer must follow its own Format or FormatEx.
 */
public class FormatString
{
	public static FormatString fs = new FormatString();

	public int iW, iH;			// widest line and total height of the last layout

	int iSize, iType, iColor2, iLineHeight, iWrapWidth;

	// One item per colour run or emote. iItemFace is the emote's anima point, or -1 for text.
	int iItemCount;
	String[] sItem = new String[32];
	int[] iItemColor = new int[32];
	int[] iItemX = new int[32];
	int[] iItemLine = new int[32];
	int[] iItemFace = new int[32];

	int iLineCount;
	int[] iLineY = new int[16];
	int[] iLineH = new int[16];

	StringBuilder sRun = new StringBuilder();
	int iRunW, iLineX, iColor;

	AnimaAction aa_face = new AnimaAction();

	/**
	 * Plain text, line height fontSize.
	 */
	public void Format(String s, int wrapWidth, int fontSize)
	{
		Layout(s, wrapWidth, fontSize, 0, 0, fontSize);
	}

	/**
	 * type is XImgFast's text type (1 shadow, 2 and 3 outline) drawn in color2.
	 */
	public void FormatEx(String s, int wrapWidth, int fontSize, int type, int color2, int lineHeight)
	{
		Layout(s, wrapWidth, fontSize, type, color2, lineHeight);
	}

	public void Draw(int x, int y)
	{
		DrawItems(false, 0, x, y);
	}

	/**
	 * Queues the same draws as Draw in DrawBuffer.dbf, all at sortY.
	 */
	public void DrawToBuffer(int sortY, int x, int y)
	{
		DrawItems(true, sortY, x, y);
	}

	void Layout(String s, int w, int size, int type, int c2, int lh)
	{
		iSize = size;
		iType = type;
		iColor2 = c2;
		iLineHeight = lh;
		iWrapWidth = w;
		iItemCount = 0;
		iLineCount = 0;
		iW = 0;
		iH = 0;
		sRun.setLength(0);
		iRunW = 0;
		iColor = 0xffffffff;
		NewLine();
		if (s == null) s = "";

		int i = 0, n = s.length();
		while (i < n)
		{
			char c = s.charAt(i);
			if (c == '#' && i + 1 < n)
			{
				char m = s.charAt(i + 1);
				if (m == 'c' && i + 8 <= n && bHex(s, i + 2, 6))
				{
					FlushRun();
					iColor = 0xff000000 | Integer.parseInt(s.substring(i + 2, i + 8), 16);
					i += 8;
					continue;
				}
				if (m == 'e')
				{
					FlushRun();
					NewLine();
					i += 2;
					continue;
				}
				if (m == 'o')
				{
					FlushRun();
					iColor = 0xffffffff;
					i += 2;
					continue;
				}
				if (m == 'f')
				{
					int k = FaceDigits(s, i + 2);
					if (k > 0)
					{
						AddFace(Integer.parseInt(s.substring(i + 2, i + 2 + k)));
						i += 2 + k;
						continue;
					}
				}
			}
			// a surrogate pair stays on one line
			int k = 1;
			if (Character.isHighSurrogate(c) && i + 1 < n) k = 2;
			AddChar(s.substring(i, i + k));
			i += k;
		}
		FlushRun();

		// A last line with nothing on it (empty text, trailing #e) takes no height.
		if (iItemCount == 0 || iItemLine[iItemCount - 1] != iLineCount - 1) iLineCount--;
		int y = 0;
		for (i = 0; i < iLineCount; i++)
		{
			iLineY[i] = y;
			y += iLineH[i];
		}
		iH = y;
	}

	static boolean bHex(String s, int p, int n)
	{
		for (int i = p; i < p + n; i++)
		{
			if (Character.digit(s.charAt(i), 16) < 0) return false;
		}
		return true;
	}

	/**
	 * Digits of the longest emote number (0-21, 100-112) at p, or 0 when there is none.
	 */
	static int FaceDigits(String s, int p)
	{
		for (int k = 3; k > 0; k--)
		{
			if (p + k > s.length()) continue;
			if (k > 1 && s.charAt(p) == '0') continue;
			int v = 0, j;
			for (j = 0; j < k; j++)
			{
				char c = s.charAt(p + j);
				if (c < '0' || c > '9') break;
				v = v * 10 + (c - '0');
			}
			if (j < k) continue;
			if ((v >= 0 && v <= 21) || (v >= 100 && v <= 112)) return k;
		}
		return 0;
	}

	/**
	 * Width as drawn: the text's bounds, plus the shadow or outline pixels of the text type.
	 */
	int TextWidth(String s)
	{
		int w = M3DFast.xm3f.imf.GetTextWidth(s, iSize);
		if (iType == 1) w += 1;
		else if (iType == 2 || iType == 3) w += 2;
		return w;
	}

	void AddChar(String ch)
	{
		int len = sRun.length();
		sRun.append(ch);
		int w = TextWidth(sRun.toString());
		// A character that does not fit starts a new line, unless the line is still empty.
		if (iLineX + w > iWrapWidth && (len > 0 || iLineX > 0))
		{
			sRun.setLength(len);
			FlushRun();
			NewLine();
			sRun.append(ch);
			w = TextWidth(ch);
		}
		iRunW = w;
	}

	void AddFace(int id)
	{
		if (GmPlay.xani_face == null) return;
		GmPlay.xani_face.InitAnimaWithName("\u8868\u60c5" + id, aa_face);	// 表情
		if (aa_face.iDelay == -1) return;
		int fw = GmPlay.xani_face.iAnimaW(aa_face);
		int fh = GmPlay.xani_face.iAnimaH(aa_face);
		boolean bBreak = iLineX + iRunW + fw > iWrapWidth && (iLineX > 0 || sRun.length() > 0);
		FlushRun();
		if (bBreak) NewLine();
		AddItem(null, aa_face.iAnimaPoint, fw);
		// a taller emote makes its line taller
		if (fh > iLineH[iLineCount - 1]) iLineH[iLineCount - 1] = fh;
	}

	void FlushRun()
	{
		if (sRun.length() <= 0) return;
		AddItem(sRun.toString(), -1, iRunW);
		sRun.setLength(0);
		iRunW = 0;
	}

	void AddItem(String s, int face, int w)
	{
		if (iItemCount >= sItem.length)
		{
			int n = sItem.length * 2;
			String[] ts = new String[n];
			System.arraycopy(sItem, 0, ts, 0, iItemCount);
			sItem = ts;
			iItemColor = Grow(iItemColor, n);
			iItemX = Grow(iItemX, n);
			iItemLine = Grow(iItemLine, n);
			iItemFace = Grow(iItemFace, n);
		}
		sItem[iItemCount] = s;
		iItemColor[iItemCount] = iColor;
		iItemX[iItemCount] = iLineX;
		iItemLine[iItemCount] = iLineCount - 1;
		iItemFace[iItemCount] = face;
		iItemCount++;
		iLineX += w;
		if (iLineX > iW) iW = iLineX;
	}

	void NewLine()
	{
		if (iLineCount >= iLineH.length)
		{
			iLineY = Grow(iLineY, iLineH.length * 2);
			iLineH = Grow(iLineH, iLineH.length * 2);
		}
		iLineH[iLineCount] = iLineHeight;
		iLineCount++;
		iLineX = 0;
	}

	static int[] Grow(int[] a, int n)
	{
		int[] t = new int[n];
		System.arraycopy(a, 0, t, 0, a.length);
		return t;
	}

	/**
	 * Text and emotes are centred vertically in their line.
	 */
	void DrawItems(boolean bBuffer, int sortY, int x, int y)
	{
		for (int i = 0; i < iItemCount; i++)
		{
			int l = iItemLine[i];
			int dx = x + iItemX[i];
			int ly = y + iLineY[l];
			if (iItemFace[i] < 0)
			{
				int dy = ly + (iLineH[l] - iSize) / 2;
				if (bBuffer)
				{
					if (iType == 0) DrawBuffer.dbf.DrawText(sortY, 0, dx, dy, sItem[i], iItemColor[i], iSize);
					else DrawBuffer.dbf.DrawText_2(sortY, 0, dx, dy, sItem[i], iItemColor[i], iSize, iType, iColor2);
				}
				else
				{
					if (iType == 0) M3DFast.xm3f.DrawTextEx(dx, dy, sItem[i], iItemColor[i], iSize, 101, 1, 1, 0, -1, -1);
					else M3DFast.xm3f.DrawText_2(dx, dy, sItem[i], iItemColor[i], iSize, 101, 1, 1, 0, -1, -1, iType, iColor2);
				}
			}
			else
			{
				if (GmPlay.xani_face == null) continue;
				aa_face.xani = GmPlay.xani_face;
				aa_face.iAnimaPoint = (short) iItemFace[i];
				aa_face.iFrame = 0;
				aa_face.iDelay = 0;
				aa_face.SetFrame(GmPlay.iDelay);
				int fh = GmPlay.xani_face.iAnimaH(aa_face);
				// the anima's bounding box starts at iAnimaX/iAnimaY from its draw point
				dx -= GmPlay.xani_face.iAnimaX(aa_face);
				int dy = ly + (iLineH[l] - fh) / 2 - GmPlay.xani_face.iAnimaY(aa_face);
				if (bBuffer) DrawBuffer.dbf.DrawAnima(sortY, GmPlay.xani_face, dx, dy, aa_face);
				else GmPlay.xani_face.DrawAnima(dx, dy, aa_face);
			}
		}
	}
}
