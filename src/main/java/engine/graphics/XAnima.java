/*
 * Reads an animation description file from packaged resources or SD storage into tables of image
 * resources, animations, frames, blocks and cuts, then steps and draws animation frames through
 * M3DFast. LoadAnima must run before any other method, because it fills the tables and computes
 * each animation's bounding box. It sets every image id to -1, so images are loaded on first draw
 * or by InitImage. AnimaAction objects carry the playback position (animation index, frame, delay
 * counter); they are set up by InitAnimaWithName or InitAnimaWithDefine and advanced by NextFrame
 * or SetFrame. Drawing goes block by block: a block names a cut, and a cut names a rectangle in a
 * resource image.
 */
package engine.graphics;

import config.GameData;
import config.GmConfig;

import engine.PackageTools;

public class XAnima
{
	int iCutCount;
	/**
	 * Cut table: each entry points into reslist through iRp and gives the source rectangle iX, iY,
	 * iW, iH inside that image.
	 */
	_CUTLIST[] cutlist;
	int iAnimaCount;
	/**
	 * Animation table: each entry has frames, each frame has blocks, and each block points into
	 * cutlist through iCp.
	 */
	_ANIMALIST[] animalist;
	int iResCount;
	/**
	 * Resource table: an iRid of -1 means the image named sResName under XIMAGEPATH is not loaded
	 * yet.
	 */
	_RESLIST[] reslist;

	String XIMAGEPATH;
	String XANIMAFILE;

	public M3DFast pm3f;
	/**
	 * Static, so it is shared by all instances. DrawAnima and DrawAnimaEx raise it on each image
	 * load, and nothing in this class lowers it.
	 */
	public static int iLoadImageDelay = 0;
	/**
	 * Reused by the String overloads of DrawAnima and DrawAnimaEx, so each of those calls
	 * overwrites its fields.
	 */
	AnimaAction sharedAction = new AnimaAction();
	boolean bFromSD;

	public XAnima(M3DFast r)
	{
		pm3f = r;
	}

	/**
	 * Loads all images that are still unloaded at once, using the given renderer's image store
	 * instead of pm3f. This avoids loading during drawing.
	 */
	public void InitImage(M3DFast r)
	{
		for (int i = 0; i < iResCount; i++) {
			if (reslist[i].iRid == -1) {
				reslist[i].iRid = r.imf.LoadFromFile_Jni_Png(XIMAGEPATH + reslist[i].sResName, -1, bFromSD);
			}
		}
	}

	/**
	 * Reads the file in a fixed order: resources, then animations with their frames and blocks,
	 * then cuts. All counts and numbers are shorts. Returns false only when the file cannot be
	 * opened; it does not check the data inside.
	 */
	public boolean LoadAnima(String aname, PackageTools pls, boolean bSD)
	{
		int i;
		int j;
		int k;
		int ap;
		bFromSD = bSD;
		XIMAGEPATH = aname + "/";
		XANIMAFILE = aname + "/xa.ax";

		if (bFromSD) {
			if (pls.InitDataFromSD(GameData.sSDTo + XANIMAFILE) == false)
				return false;
		} else {
			if (pls.InitDataFromResFile(XANIMAFILE) == false)
				return false;
		}

		// two leading bytes are skipped
		pls.GetNextByte();
		pls.GetNextByte();

		// res
		iResCount = pls.GetNextShort();
		reslist = new _RESLIST[iResCount];
		for (i = 0; i < iResCount; i++) {
			reslist[i] = new _RESLIST();
			reslist[i].iRid = pls.GetNextShort();
			reslist[i].sResName = pls.GetNextString();
			// The id read from the file only moves the reader forward. Resetting it to -1 marks
			// the image for lazy loading.
			reslist[i].iRid = -1;
		}
		// anima
		iAnimaCount = pls.GetNextShort();
		animalist = new _ANIMALIST[iAnimaCount];
		for (i = 0; i < iAnimaCount; i++) {
			animalist[i] = new _ANIMALIST();
			animalist[i].iAnimaId = pls.GetNextShort();
			animalist[i].sAnimaName = pls.GetNextString();
			animalist[i].sAnimaDefine = pls.GetNextString();
			animalist[i].iOx = pls.GetNextShort();
			animalist[i].iOy = pls.GetNextShort();
			animalist[i].iScrW = pls.GetNextShort();
			animalist[i].iScrH = pls.GetNextShort();
			animalist[i].iFrameCount = pls.GetNextShort();
			animalist[i].framelist = new _FRAMELIST[animalist[i].iFrameCount];
			for (j = 0; j < animalist[i].iFrameCount; j++) {
				animalist[i].framelist[j] = new _FRAMELIST();
				animalist[i].framelist[j].iFid = pls.GetNextShort();
				animalist[i].framelist[j].iDelay = pls.GetNextShort();
				animalist[i].framelist[j].iBlockCount = pls.GetNextShort();
				animalist[i].framelist[j].blocklist = new _BLOCKLIST[animalist[i].framelist[j].iBlockCount];
				for (k = 0; k < animalist[i].framelist[j].iBlockCount; k++) {
					animalist[i].framelist[j].blocklist[k] = new _BLOCKLIST();
					animalist[i].framelist[j].blocklist[k].iCp = pls.GetNextShort(); // cutlist
					animalist[i].framelist[j].blocklist[k].iMx = pls.GetNextShort();
					animalist[i].framelist[j].blocklist[k].iMy = pls.GetNextShort();
					animalist[i].framelist[j].blocklist[k].iSw = pls.GetNextShort();
					animalist[i].framelist[j].blocklist[k].iSh = pls.GetNextShort();
					animalist[i].framelist[j].blocklist[k].iRa = pls.GetNextShort();
					animalist[i].framelist[j].blocklist[k].iAlpha = pls.GetNextShort();
				}
			}
		}
		// cut
		iCutCount = pls.GetNextShort();
		cutlist = new _CUTLIST[iCutCount];
		for (i = 0; i < iCutCount; i++) {
			cutlist[i] = new _CUTLIST();
			cutlist[i].iRp = pls.GetNextShort(); // 资源点
			cutlist[i].iX = pls.GetNextShort();
			cutlist[i].iY = pls.GetNextShort();
			cutlist[i].iW = pls.GetNextShort();
			cutlist[i].iH = pls.GetNextShort();
		}

		// anima bounding rect
		for (ap = 0; ap < iAnimaCount; ap++) {
			// Overwritten by the first block below. It stays only for an animation that has no
			// blocks.
			animalist[ap].rect[0] = 0x00ffffff;
			animalist[ap].rect[1] = 0x00ffffff;
			animalist[ap].rect[2] = 0x00ffffff;
			animalist[ap].rect[3] = 0x00ffffff;
			int cp;
			int x, y, w, h;
			for (i = 0; i < animalist[ap].iFrameCount; i++)
				for (j = 0; j < animalist[ap].framelist[i].iBlockCount; j++) {
					cp = animalist[ap].framelist[i].blocklist[j].iCp;
					x = animalist[ap].framelist[i].blocklist[j].iMx;
					y = animalist[ap].framelist[i].blocklist[j].iMy;
					// Block scale is a percentage of the cut size. For example, iSw 50 on a cut 40
					// wide gives w = 20.
					w = (int) (0.01f * animalist[ap].framelist[i].blocklist[j].iSw * cutlist[cp].iW);
					h = (int) (0.01f * animalist[ap].framelist[i].blocklist[j].iSh * cutlist[cp].iH);

					// The box is the union of every block in every frame, relative to the drawing
					// origin. The first block sets all four edges, and later blocks only widen
					// them.
					if (i == 0 && j == 0) { // left
						animalist[ap].rect[0] = x;
					} else if (x < animalist[ap].rect[0]) {
						animalist[ap].rect[0] = x;
					}

					if (i == 0 && j == 0) { // right
						animalist[ap].rect[2] = x + w;
					} else if (x + w > animalist[ap].rect[2]) {
						animalist[ap].rect[2] = x + w;
					}

					if (i == 0 && j == 0) { // top
						animalist[ap].rect[1] = y;
					} else if (y < animalist[ap].rect[1]) {
						animalist[ap].rect[1] = y;
					}

					if (i == 0 && j == 0) { // bottom
						animalist[ap].rect[3] = y + h;
					} else if (y + h > animalist[ap].rect[3]) {
						animalist[ap].rect[3] = y + h;
					}

				}
		}

		return true;
	}

	public int iAnimaX(AnimaAction aa)
	{
		// rect holds left, top, right, bottom, so width and height below are right minus left and
		// bottom minus top.
		return animalist[aa.iAnimaPoint].rect[0];
	}

	public int iAnimaY(AnimaAction aa)
	{
		return animalist[aa.iAnimaPoint].rect[1];
	}

	public int iAnimaH(AnimaAction aa)
	{
		return animalist[aa.iAnimaPoint].rect[3] - animalist[aa.iAnimaPoint].rect[1];
	}

	public int iAnimaW(AnimaAction aa)
	{
		return animalist[aa.iAnimaPoint].rect[2] - animalist[aa.iAnimaPoint].rect[0];
	}

	/**
	 * Tests whether point (mx, my) is inside the bounding box placed at (ax, ay). The test is
	 * strict, so a point on an edge is outside. With left 0 and ax 10, mx 10 gives false and mx 11
	 * gives true.
	 */
	public boolean bInAnima(AnimaAction aa, int ax, int ay, int mx, int my)
	{
		int x1, y1, x2, y2;

		if (aa == null || aa.iAnimaPoint < 0 || aa.iAnimaPoint >= iAnimaCount) {
			return false;
		}

		x1 = animalist[aa.iAnimaPoint].rect[0];
		y1 = animalist[aa.iAnimaPoint].rect[1];
		x2 = animalist[aa.iAnimaPoint].rect[2];
		y2 = animalist[aa.iAnimaPoint].rect[3];

		return (mx > (ax + x1) && mx < (ax + x2) && my > (ay + y1) && my < (ay + y2));
	}

	/**
	 * Sets the frame from an absolute tick instead of stepping. This keeps several animations on
	 * the same timeline. An animation with no frames has a total of 0 and is left unchanged.
	 */
	public void SetFrame(AnimaAction aa, int iGameTick)
	{
		int i;
		int iTotleDurFrame = 0;
		_ANIMALIST al = animalist[aa.iAnimaPoint];

		for (i = 0; i < al.iFrameCount; i++) {
			iTotleDurFrame += (1 + al.framelist[i].iDelay);
		}
		if (iTotleDurFrame != 0) {
			// A negative tick stays negative after %, and the loop below then picks frame 0.
			iGameTick %= iTotleDurFrame;
		} else {
			return;
		}

		int iTempTickCount = 0; // each frame lasts its delay plus one tick
		for (i = 0; i < al.iFrameCount; i++) {
			// This picks the frame whose span holds the wrapped tick. With delays 0, 2, 1 the
			// frames start at 0, 1 and 4, so tick 3 gives frame 1 and tick 5 gives frame 2.
			if (iTempTickCount + 1 + al.framelist[i].iDelay > iGameTick) {
				aa.iFrame = (short) (i);
				return;
			}
			iTempTickCount += (1 + al.framelist[i].iDelay);
		}

	}

	// return false => 未循环
	// return true =>循环到最后一帧
	public boolean NextFrame(AnimaAction aa)
	{
		if (aa.iAnimaPoint < 0)
			return false;

		// The counter goes up before the check, so a frame with delay 2 shows for three calls
		// before the next frame starts.
		aa.iDelay++;
		// An index out of range, for example left from another animation, restarts playback at
		// frame 0.
		if (aa.iFrame < 0	|| aa.iFrame >= animalist[aa.iAnimaPoint].iFrameCount) {
			aa.iFrame = 0;
			aa.iDelay = 0;
		}

		if (animalist[aa.iAnimaPoint].iFrameCount != 0&& aa.iDelay > animalist[aa.iAnimaPoint].framelist[aa.iFrame].iDelay) {
			aa.iDelay = 0;
			aa.iFrame++;
			if (aa.iFrame >= animalist[aa.iAnimaPoint].iFrameCount) {
				aa.iFrame = 0;
				return true; // 循环结束
			}
		}

		return false;
	}

	public AnimaAction InitAnimaWithName(String aname, AnimaAction aa)
	{
		int i;

		// A null aa gets a new action, so callers should use the returned object.
		if(aa == null)
			aa = new AnimaAction();

		// If no name matches, index 0 stays, iDelay becomes -1 and iFrame keeps its old value. So
		// a missing name draws animation 0.
		aa.iAnimaPoint = 0;
		aa.xani = this;

		for (i = 0; i < iAnimaCount; i++) {
			if (animalist[i].sAnimaName.compareTo(aname) == 0) {
				aa.iAnimaPoint = (short) i;
				aa.iAnimaOffset = 0;
				aa.iFrame = 0;
				aa.iDelay = 0;
				return aa;
			}
		}

		aa.iDelay = -1; // not found
		return aa;
	}

	/**
	 * Like InitAnimaWithName but matches sAnimaDefine. aa must not be null. If nothing matches,
	 * only iAnimaPoint is reset to 0, and no flag marks the miss.
	 */
	public void InitAnimaWithDefine(String aname, AnimaAction aa)
	{
		int i;
		aa.iAnimaPoint = 0;
		for (i = 0; i < iAnimaCount; i++) {
			if (animalist[i].sAnimaDefine.compareTo(aname) == 0) {
				aa.iAnimaPoint = (short) i;
				aa.iAnimaOffset = 0;
				aa.iFrame = 0;
				aa.iDelay = 0;
				break;
			}
		}
	}

	public void DrawAnima(int x, int y, String an, int fr)
	{
		AnimaAction aa = sharedAction;
		InitAnimaWithName(an, aa);
		DrawAnima(x, y, aa.iAnimaPoint, fr);
	}
	public void DrawAnima(int x, int y, int animaoffset, int frameoffset)
	{
		int j, cp;
		int m, n;

		int ap = animaoffset;
		int fp = frameoffset;

		// Returns without drawing when the animation index is out of range, the frame is negative,
		// or the animation has no frames.
		if (!(ap >= 0 && ap < iAnimaCount && fp >= 0 && animalist[ap].iFrameCount > 0)) {
			return;
		}

		fp = fp % animalist[ap].iFrameCount; // wrap frame index

		for (j = 0; j < animalist[ap].framelist[fp].iBlockCount; j++) // 块数
		{ // 画每一块
			cp = animalist[ap].framelist[fp].blocklist[j].iCp;
			m = x + animalist[ap].framelist[fp].blocklist[j].iMx;
			n = y + animalist[ap].framelist[fp].blocklist[j].iMy;

			// skip blocks outside the screen
			if (m > GmConfig.SCRW || n > GmConfig.SCRH)
				continue;
			// Right edge uses integer math. A cut 30 wide at iSw 150 gives 45, so a block at m =
			// -45 is skipped and one at m = -44 is drawn.
			if (m + cutlist[cp].iW * animalist[ap].framelist[fp].blocklist[j].iSw / 100 <= 0)
				continue;
			if (n + cutlist[cp].iH * animalist[ap].framelist[fp].blocklist[j].iSh / 100 <= 0)
				continue;

			if (reslist[cutlist[cp].iRp].iRid == -1) {
				iLoadImageDelay++;
				reslist[cutlist[cp].iRp].iRid = pm3f.imf.LoadFromFile_Jni_Png(
						XIMAGEPATH + reslist[cutlist[cp].iRp].sResName, -1, bFromSD);
			}

			// The block alpha is scaled by 101/100 before it is passed on: alpha 100 gives 101,
			// and 50 gives 50.
			pm3f.DrawImageEx(0, m, n, reslist[cutlist[cp].iRp].iRid, cutlist[cp].iX, cutlist[cp].iY, cutlist[cp].iW, cutlist[cp].iH,
					(animalist[ap].framelist[fp].blocklist[j].iAlpha * 101) / 100, // alpha
					0.01f * animalist[ap].framelist[fp].blocklist[j].iSw,
					0.01f * animalist[ap].framelist[fp].blocklist[j].iSh,
					animalist[ap].framelist[fp].blocklist[j].iRa, -1, -1);

		}
	}

	/**
	 * Draws a frame clipped to the box from (iClipSX, iClipSY) to (iClipDX, iClipDY). Each block's
	 * source rectangle is trimmed instead of skipping whole blocks. It does not check the screen
	 * bounds or the load counter, and it passes alpha 101 for every block.
	 */
	public void DrawAnimaWithClip(int x, int y, int animaoffset, int frameoffset, int iClipSX, int iClipSY, int iClipDX, int iClipDY)
	{
		int j, cp;
		int m, n;

		int ap = animaoffset;
		int fp = frameoffset;

		if (!(ap >= 0 && ap < iAnimaCount && fp >= 0 && animalist[ap].iFrameCount > 0)) {
			return;
		}

		fp = fp % animalist[ap].iFrameCount; // wrap frame index

		for (j = 0; j < animalist[ap].framelist[fp].iBlockCount; j++) // 块数
		{ // 画每一块
			cp = animalist[ap].framelist[fp].blocklist[j].iCp;

			if (reslist[cutlist[cp].iRp].iRid == -1) {
				reslist[cutlist[cp].iRp].iRid = pm3f.imf.LoadFromFile_Jni_Png(
						XIMAGEPATH + reslist[cutlist[cp].iRp].sResName, -1, bFromSD);
			}

			m = x + animalist[ap].framelist[fp].blocklist[j].iMx;
			n = y + animalist[ap].framelist[fp].blocklist[j].iMy;
			int iW = cutlist[cp].iX;
			int iH = cutlist[cp].iY;
			int iLimitX = cutlist[cp].iW;
			int iLimitY = cutlist[cp].iH;
			float fSw = 0.01f * animalist[ap].framelist[fp].blocklist[j].iSw;
			float fSh = 0.01f * animalist[ap].framelist[fp].blocklist[j].iSh;

			// iW and iH hold the source x and y here. Moving the destination right by k moves the
			// source right by k divided by the block scale and narrows it by as much. For example,
			// at scale 100, m 5 with iClipSX 10 moves the source 5 pixels and cuts 5 from the width.
			if (m < iClipSX) {
				int iCut = (int) ((iClipSX - m) / fSw);
				iW = iW + iCut;
				iLimitX = iLimitX - iCut;

				m = iClipSX; // left
			}

			if (n < iClipSY) {
				int iCut = (int) ((iClipSY - n) / fSh);
				iH = iH + iCut;
				iLimitY = iLimitY - iCut;

				n = iClipSY; // top
			}

			// The right and bottom limits are recomputed in source pixels. At fSw 2 with m 10 and
			// iClipDX 30, only 10 source columns remain.
			if (m + iLimitX * fSw > iClipDX) {
				iLimitX = (int) ((iClipDX - m) / fSw);
			}

			if (n + iLimitY * fSh > iClipDY) {
				iLimitY = (int) ((iClipDY - n) / fSh);
			}

			// A block that lies wholly outside the clip box leaves a width or height of zero or
			// less and is not drawn.
			if (iLimitX > 0 && iLimitY > 0) {
				pm3f.DrawImageEx(0, m, n, reslist[cutlist[cp].iRp].iRid, iW, iH, iLimitX, iLimitY,
						101, // alpha
						0.01f * animalist[ap].framelist[fp].blocklist[j].iSw,
						0.01f * animalist[ap].framelist[fp].blocklist[j].iSh,
						animalist[ap].framelist[fp].blocklist[j].iRa, -1, -1);
			}

		}
	}

	public void DrawAnima(int x, int y, AnimaAction aa)
	{
		DrawAnima(x, y, aa.iAnimaPoint, aa.iFrame);
	}

	/**
	 * Looks up the animation by name through sharedAction. The frame comes from fr, not from the
	 * action.
	 */
	public void DrawAnimaEx(int xx, int yy, String an, int fr, int iAlpha, float sw, float sh, int ra, int iRatx, int iRaty)
	{
		AnimaAction aa = sharedAction;
		InitAnimaWithName(an, aa);
		DrawAnimaEx(xx, yy, aa.iAnimaPoint, fr, iAlpha, sw, sh, ra, iRatx, iRaty);
	}
	public void DrawAnimaEx(int x, int y, AnimaAction aa, int iAlpha, float sw, float sh, int ra, int iRatx, int iRaty)
	{
		DrawAnimaEx(x, y, aa.iAnimaPoint, aa.iFrame, iAlpha, sw, sh, ra, iRatx, iRaty);
	}
	public void DrawAnimaEx(int x, int y, int animaoffset, int frameoffset,
			int iAlpha, float sw, float sh, int ra, int iRatx, int iRaty)
	{
		int j, cp;
		int m, n;

		int ap = animaoffset;
		int fp = frameoffset;

		if (!(ap >= 0 && ap < iAnimaCount && fp >= 0 && animalist[ap].iFrameCount > 0)) {
			return;
		}

		fp = fp % animalist[ap].iFrameCount; // wrap frame index

		for (j = 0; j < animalist[ap].framelist[fp].iBlockCount; j++) // 块数
		{ // 画每一块
			cp = animalist[ap].framelist[fp].blocklist[j].iCp;
			// Block offsets are scaled by sw and sh, so the whole frame scales around (x, y), not
			// around each block.
			m = (int) (x + animalist[ap].framelist[fp].blocklist[j].iMx * sw);
			n = (int) (y + animalist[ap].framelist[fp].blocklist[j].iMy * sh);

			// skip blocks outside the screen
			if (m > GmConfig.SCRW || n > GmConfig.SCRH)
				continue;
			if (m + cutlist[cp].iW * sw * animalist[ap].framelist[fp].blocklist[j].iSw / 100 <= 0)
				continue;
			if (n + cutlist[cp].iH * sh * animalist[ap].framelist[fp].blocklist[j].iSh / 100 <= 0)
				continue;

			if (reslist[cutlist[cp].iRp].iRid == -1) {
				// When more than 5 images have been loaded in total, the method returns at the
				// first unloaded image. Later blocks in this frame are then not drawn.
				if (XAnima.iLoadImageDelay > 5)
					return;
				XAnima.iLoadImageDelay++;
				reslist[cutlist[cp].iRp].iRid = pm3f.imf.LoadFromFile_Jni_Png(
						XIMAGEPATH + reslist[cutlist[cp].iRp].sResName, -1, bFromSD);
			}

			pm3f.DrawImageEx(0, m, n, reslist[cutlist[cp].iRp].iRid, cutlist[cp].iX, cutlist[cp].iY, cutlist[cp].iW, cutlist[cp].iH,
					(animalist[ap].framelist[fp].blocklist[j].iAlpha * iAlpha) / 100, // alpha
					0.01f * animalist[ap].framelist[fp].blocklist[j].iSw * sw,
					0.01f * animalist[ap].framelist[fp].blocklist[j].iSh * sh,
					animalist[ap].framelist[fp].blocklist[j].iRa + ra, iRatx, iRaty);

		}
	}
}
