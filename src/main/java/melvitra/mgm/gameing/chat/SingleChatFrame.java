/*
 * Runs the bottom-left chat panel through one shared instance. It keeps up to 48 messages, newest
 * first, and each message can point to up to three extension records in a ring of 48. Channel-50
 * lines also go into a queue that scrolls across the top of the screen. GetMessage reads a packet,
 * and AddMessage then reads that message's extensions from the same packet through AddExt. Draw
 * animates the panel size, and DrawMessage records the vertical span of each visible message so
 * that ProcTouch can hit-test them. Touches select messages, toggle the panel, open other chat
 * screens or resize the panel by dragging a corner.
 */
package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.me.GmMe;

public class SingleChatFrame {
	/**
	 * Capacity of pms; AddMessage drops the oldest entry once this is reached.
	 */
	public static int MAXMESSAGE = 48;
	public static int MAXEXT = 48;

	/**
	 * The only instance, because the constructor is private.
	 */
	public static SingleChatFrame chat = new SingleChatFrame();
	int iLockX, iLockY;
	M3DFast renderer = M3DFast.xm3f;

	/**
	 * Visibility switches for channels 0 to 9; DrawMessage ignores them for channels 10 and above,
	 * so those always show.
	 */
	public boolean[] bMessageSwitch = new boolean[10];

	int iW, iH;
	/**
	 * Animated size that Draw moves toward iW/iH while opening and toward 0 while closing;
	 * ProcTouch also sets it directly while resizing.
	 */
	public int iModifyW, iModifyH;
	boolean bOpen, bOpening, bCloseing;

	XButton btn_open;
	XButton btn_speak;
	XButton btn_close;
	XButton btn_full;

	public PublicMessage[] pms;
	public int iMessageCount;
	
	public _CHATEXT[] exts;
	public int iExtCount;

	/**
	 * Set while a corner drag is in progress; ProcTouch then sends every touch to resizing until a
	 * release (msg 3).
	 */
	boolean bLock;

	// Scrolling broadcast queue; index 0 is the one currently shown
	public String[] sSpeakers;
	/**
	 * -1 means no line is showing; otherwise it counts the lines queued behind the one at index 0.
	 */
	int iSpeakerCount;
	/**
	 * Left edge of the scrolling line and its pixel width at text size 30.
	 */
	int iSpeakerX, iSpeakerWidth;

	private SingleChatFrame() {
		int i;

		for (i = 0; i < 10; i++) {
			bMessageSwitch[i] = true;
		}

		iW = 300;
		iH = 110;

		iModifyW = iW;
		iModifyH = iH;
		
		bOpen = true;
		bOpening = false;
		bCloseing = false;

		btn_open = null;
		btn_speak = null;
		btn_close = null;
		btn_full = null;

		pms = new PublicMessage[MAXMESSAGE];
		for (i = 0; i < MAXMESSAGE; i++) {
			pms[i] = new PublicMessage();
		}
		iMessageCount = 0;
		
		exts = new _CHATEXT[MAXEXT];
		for (i = 0; i < MAXEXT; i++) {
			exts[i] = new _CHATEXT();
		}
		iExtCount = 0;

		bLock = false;

		// AddSpeaker stops queueing at a count of 30, so lines that arrive while the queue is full
		// are dropped.
		sSpeakers = new String[32];
		iSpeakerCount = -1;
		iSpeakerX = 0;
		iSpeakerWidth = 0;
	}

	/**
	 * On the first call (count -1) the line goes to index 1, and NextSpeaker shifts it to index 0
	 * and leaves count 0, so it starts scrolling at once; later calls append at count+1.
	 */
	void AddSpeaker(String name, String msg) {
		if (iSpeakerCount == -1) {
			iSpeakerCount = 1;
			sSpeakers[1] = name + ":" + msg;
			NextSpeaker();
		} else if (iSpeakerCount < 30) {
			iSpeakerCount++;
			sSpeakers[iSpeakerCount] = name + ":" + msg;
		}
	}

	public void DrawSpeaker() {
		if (iSpeakerCount >= 0) {
			// The right edge has passed x=0; with count 0, NextSpeaker drops the count to -1 and
			// the banner stops.
			if (iSpeakerX + iSpeakerWidth < 0) {
				NextSpeaker();
			}

			// Scroll speed is one hundredth of the screen width per frame, for example 10 pixels
			// when SCRW is 1000.
			iSpeakerX -= GmConfig.SCRW / 100;

			renderer
					.FillRect_2D(0, 60, GmConfig.SCRW, 90,
							Integer.MIN_VALUE);
			renderer.DrawTextEx(iSpeakerX, 75, sSpeakers[0], -1, 30,
					101, 1f, 1f, 0, 0,
					-2);
		}
	}

	void NextSpeaker() {
		for (int i = 0; i < iSpeakerCount; i++) {
			sSpeakers[i] = sSpeakers[i + 1];
		}
		iSpeakerCount--;
		// The width is measured once per line and lets DrawSpeaker detect when the line has fully
		// left the screen.
		iSpeakerWidth = renderer.imf.GetTextWidth(sSpeakers[0], 30);
		iSpeakerX = GmConfig.SCRW;
	}

	public void DrawMessage(int iX, int iY) {
		// Messages are laid out upward from the screen bottom, newest first.
		int iDy = GmConfig.SCRH;
		int x = iX + 40, y = iY;
		int w = iW - 40, h = iH;
		int i;

		// Spans are reset so that filtered messages, or those above the panel top, are skipped by
		// the hit-test in ProcTouch.
		for (i = 0; i < iMessageCount; i++) {
			pms[i].y1 = -1;
		}

		renderer.SetViewClip(x, y, x + w, y + h);

		for (i = 0; i < iMessageCount; i++) {
			// Only channels below 10 are checked against bMessageSwitch.
			if (pms[i].channel < 10 && !bMessageSwitch[pms[i].channel]) {
				continue;
			}

			if (pms[i].channel == 6) {
				FormatString.fs.Format("#cffff00[" + pms[i].sName + "]:"
						+ pms[i].message, w, 20);
			} else if (pms[i].channel == 7) {
				FormatString.fs.Format("#cffff00[" + pms[i].sName
						+ "]:#cff00ff" + pms[i].message, w, 20);
			} else {
				// iFlag 1 gives the sender's name a different colour on channels 0, 1, 2 and 4.
				String namecolor = "#cffffff";
				if (pms[i].iFlag == 1) {
					namecolor = "#cffd700";
				}

				if (pms[i].channel == 0) {
					FormatString.fs.Format("#cffff00(\u5f53)" + namecolor + "["
							+ pms[i].sName + "]:#cffffff" + pms[i].message, w,
							20);
				} else if (pms[i].channel == 1) {
					FormatString.fs.Format("#cffff00(\u961f)" + namecolor + "["
							+ pms[i].sName + "]:#cffffff" + pms[i].message, w,
							20);
				} else if (pms[i].channel == 2) {
					FormatString.fs.Format("#cffff00(\u95e8)" + namecolor + "["
							+ pms[i].sName + "]:#cffffff" + pms[i].message, w,
							20);
				} else if (pms[i].channel == 3) {
					FormatString.fs.Format("#cffff00(\u5e2e)#c00ff00[" + pms[i].sName
							+ "]:" + pms[i].message, w, 20);
				} else if (pms[i].channel == 4) {
					FormatString.fs.Format("#cffff00(\u4e16)" + namecolor + "["
							+ pms[i].sName + "]:#cffffff" + pms[i].message, w,
							20);
				} else if (pms[i].channel == 5) {
					// An empty name leaves out the bracketed name part.
					if (pms[i].sName.length() <= 0) {
						FormatString.fs.Format("#c80a0ff(\u4f20):" + pms[i].message,
								w, 20);
					} else {
						FormatString.fs.Format("#c80a0ff(\u4f20)[" + pms[i].sName
								+ "]:" + pms[i].message, w, 20);
					}
				} else if (pms[i].channel == 50) {
					FormatString.fs.Format("#cffff00(\u5587\u53ed)#cffffff["
							+ pms[i].sName + "]:" + pms[i].message, w, 20);
				}
			}

			if (pms[i].bSelected) {
				M3DFast.xm3f.FillRect_2D(x, iDy - FormatString.fs.iH, x + w,
						iDy, Integer.MIN_VALUE);
			}
			// Each wrapped message is drawn with its bottom at iDy; fs.iH is its wrapped height.
			FormatString.fs.Draw(x, iDy - FormatString.fs.iH);
			
			pms[i].y1 = iDy - FormatString.fs.iH;
			pms[i].y2 = iDy;

			iDy -= FormatString.fs.iH;
			// Drawing stops once the panel top is reached, and the clip trims the last partial
			// message.
			if (iDy <= y) {
				break;
			}
		}

		renderer.NoClip();
	}

	/**
	 * Buttons are created lazily on the first Draw; ProcTouch uses them, so Draw has to run first.
	 */
	public void LoadButtons() {
		if (btn_open == null) {
			btn_open = new XButton(GmPlay.xani_ui);
			btn_open.InitButton("\u5de6\u4e0b\u5f00\u51731");
			btn_open.bCheckByRect = true;
		}
		if (btn_close == null) {
			btn_close = new XButton(GmPlay.xani_ui);
			btn_close.InitButton("\u5de6\u4e0b\u5f00\u51732");
			btn_close.bCheckByRect = true;
		}
		if (btn_speak == null) {
			btn_speak = new XButton(GmPlay.xani_ui);
			btn_speak.InitButton("\u5de6\u4e0b\u53d1\u8a00");
			btn_speak.bCheckByRect = true;
		}
		if (btn_full == null) {
			btn_full = new XButton(GmPlay.xani_ui);
			btn_full.InitButton("\u5de6\u4e0b\u5c55\u5f00");
			btn_full.bCheckByRect = true;
		}
	}

	public void Draw() {
		LoadButtons();

		// Each frame moves the size by one fifth: with iW 300, iModifyW goes 60, 120 and so on up
		// to 300 in five frames.
		int i = 5;
		if (bOpening) {
			if (iModifyW + iW / i < iW) {
				iModifyW += iW / i;
			} else {
				iModifyW = iW;
			}
			if (iModifyH + iH / i < iH) {
				iModifyH += iH / i;
			} else {
				iModifyH = iH;
			}

			if (iModifyW == iW && iModifyH == iH) {
				bOpening = false;
				bOpen = true;
			}
		} else if (bCloseing) {
			if (iModifyW > 0) {
				iModifyW -= iW / i;
			} else {
				iModifyW = 0;
			}
			if (iModifyH > 0) {
				iModifyH -= iH / i;
			} else {
				iModifyH = 0;
			}

			// Closing finishes only when both sizes are exactly 0, which the else branches set on
			// the frame after a size reaches or passes zero.
			if (iModifyW == 0 && iModifyH == 0) {
				bCloseing = false;
				bOpen = false;
			}
		}

		int iX, iY;

		iX = 0;
		// The panel is anchored at the bottom-left, and its top edge rises with iModifyH.
		iY = GmConfig.SCRH - iModifyH;

		renderer.FillRect_2D(iX, iY, iModifyW + iX, iModifyH + iY,
				Integer.MIN_VALUE);
		// Messages are drawn only when the panel is fully open, not during animation.
		if (bOpen) {
			DrawMessage(iX, iY);
		}
		GmPlay.xani_ui.DrawAnima(iModifyW + iX, iY, "\u5de6\u4e0b\u5927\u5c0f", 0);

		btn_open.Move(0, GmConfig.SCRH - 60, 60, 60);
		btn_close.Move(iW - 60, GmConfig.SCRH - (iH + 60) / 2,
				60, 60);

		// btn_speak occupies the same square as btn_open; bOpen decides which of them is drawn and
		// touched.
		btn_speak.Move(0, GmConfig.SCRH - 60, 60, 60);

		if (bOpen || bOpening || bCloseing) {
			btn_full.Move(0, GmConfig.SCRH - iModifyH, 60,
					60);
			btn_speak.Draw();
			btn_full.Draw();

			// During animation the close button follows the moving right edge.
			btn_close.Move(iModifyW - 60, GmConfig.SCRH
					- (iModifyH + 60) / 2, 60, 60);
		}

		// The open/close toggle is hidden while an animation runs.
		if (!bOpening && !bCloseing) {
			if (bOpen) {
				btn_close.Draw();
			} else {
				btn_open.Draw();
			}
		}

	}

	/**
	 * Reverses an animation in progress; otherwise it animates toward the opposite of bOpen, which
	 * changes only when Draw finishes.
	 */
	public void SwichFrame() {
		if (bOpening) {
			bOpening = false;
			bCloseing = true;
		} else if (bCloseing) {
			bOpening = true;
			bCloseing = false;
		} else {
			if (bOpen) {
				bOpening = false;
				bCloseing = true;
			} else if (!bOpen) {
				bOpening = true;
				bCloseing = false;
			}
		}
	}

	public boolean ProcTouch(int msg, int x, int y) {
		int i, iX, iY;

		iX = 0;
		iY = GmConfig.SCRH - iModifyH;

		if (bLock) {
			// Resizing by dragging the corner handle
			switch (msg) {
			// On a drag move, width follows rightward motion and height follows upward motion (y
			// decreasing), with a minimum of 240x110; growing to within 30 pixels of the screen
			// size snaps to full screen. For example, dragging right by 20 turns iW 300 into 320.
			case 2:
				iW += x - iLockX;
				if (iW < 240) {
					iW = 240;
				}
				iH -= y - iLockY;
				if (iH < 110) {
					iH = 110;
				}

				if (x > iLockX && iW > GmConfig.SCRW - 30) {
					iW = GmConfig.SCRW;
				}
				if (iW > GmConfig.SCRW) {
					iW = GmConfig.SCRW;
				}

				if (y < iLockY && iH > GmConfig.SCRH - 30) {
					iH = GmConfig.SCRH;
				}
				if (iH > GmConfig.SCRH) {
					iH = GmConfig.SCRH;
				}

				// The last point is stored so each move applies only its own delta.
				iLockX = x;
				iLockY = y;

				iModifyW = iW;
				iModifyH = iH;
				break;
			case 3:
				bLock = false;
				break;
			}
			return true;
		}

		// The open and close buttons are tested before the messages, so the toggle takes priority.
		if (!bOpen && btn_open.ProcTouch(msg, x, y)) {
			if (btn_open.bCheck()) {
				SwichFrame();
			}
			return true;
		}

		if (bOpen && btn_close.ProcTouch(msg, x, y)) {
			if (btn_close.bCheck()) {
				SwichFrame();
			}
			return true;
		}

		if (bOpen) {
			// Selection is cleared on every touch, so only the message under the current point
			// stays highlighted.
			for (i = 0; i < iMessageCount; i++) {
				pms[i].bSelected = false;
			}
			for (i = 0; i < iMessageCount; i++) {
				if (pms[i].y1 == -1) {
					continue;
				}
				if (XDefine.bInRect(x, y, iX + 40, pms[i].y1, iW - 40, pms[i].y2 - pms[i].y1)) {
					pms[i].bSelected = true;

					// Releasing on a message outside channel 5 either watches the sender directly
					// when it has no extensions, or opens WatchSelect with its extensions.
					if (msg == 3
							&& pms[i].channel != 5) {
						if (pms[i].epoint[0] < 0 && pms[i].epoint[1] < 0
								&& pms[i].epoint[2] < 0) {
							GmProtocol.pt.s_WatchOn(0, pms[i].iRid, 0,
									"");
						} else {
							WatchSelect
									.Open(
											pms[i].sName,
											pms[i].iRid,
                                          pms[i].epoint[0] >= 0? exts[pms[i].epoint[0]]:null,
                                          pms[i].epoint[1] >= 0? exts[pms[i].epoint[1]]:null,
                                          pms[i].epoint[2] >= 0? exts[pms[i].epoint[2]]:null);
						}
					}
					return true;
				}
			}

			if (btn_speak.ProcTouch(msg, x, y)) {
				if (btn_speak.bCheck()) {
					PublicChat.Open();
				}
				return true;
			}
			if (btn_full.ProcTouch(msg, x, y)) {
				if (btn_full.bCheck()) {
					FullChatFrame.Open();
				}
				return true;
			}
		}

		// Pressing (msg 1) in the 60-pixel square at the panel's top-right starts a resize drag.
		if (XDefine.bInRect(x, y, iX + iW
				- 60, iY, 60, 60)
				&& msg == 1) { 
			bLock = true;
			iLockX = x;
			iLockY = y;
			return true;
		}

		bLock = false;
		return false;
	}
	
	public void GetMessage(PackageTools pls) {
		// Field order: channel byte, rid int, name, detail and vip byte; AddMessage then reads the
		// extension bytes that follow.
		int channel = (int)pls.GetNextByte();
		int rid = pls.GetNextInt();
		String name = pls.GetNextString();
		String detail = pls.GetNextString();
		int isvip = (int)pls.GetNextByte();

		// Channel-50 messages go both to the scrolling banner and to the log.
		if( channel == 50) {
			AddSpeaker(name, detail);
		} 
		
        chat.AddMessage(channel, rid, name, detail, isvip, pls);
        
        // Local and team messages also show as a speech bubble over the speaker
        if (channel == 0 || channel == 1) {
            if (rid == GmMe.me.iRid) {
                GmMe.me.sPopoString = detail;
                GmMe.me.iPopoDelay = 200;
            } else {
                // Senders who are not in the nearby-role list get no bubble.
                NearRole nr = Gameing.gameing.findnrs(rid);
                if (nr != null) {
                    nr.sPopoString = detail;
                    nr.iPopoDelay = 200;
                }
            }
        }
	}
	
	public int AddExt(int rid, int type, PackageTools pls) {
		int i;
		
		// Slots are reused in a ring: the 50th extension (iExtCount 49) takes slot 1.
		i = iExtCount % MAXEXT;
		// Messages still pointing at the reused slot lose that extension.
		for (int k = 0; k < MAXMESSAGE; k++) {
			for (int e = 0; e < 3; e++) {
				if (pms[k].epoint[e] == i) {
					pms[k].epoint[e] = -1;
				}
			}
		}
		
		exts[i].rid = rid;
		exts[i].type = type;
		// The type byte has already been read by AddMessage; the eid and name follow it.
		exts[i].eid = pls.GetNextInt();
		exts[i].name = pls.GetNextString(); 
		
		iExtCount++;
		return i;
	}

	public void AddMessage(int channel, int rid, String name, String message,
			int isvip, PackageTools pls) {
		// When the buffer is full, clamping the count to 47 lets the shift overwrite the oldest
		// entry.
		if (iMessageCount >= MAXMESSAGE) {
			iMessageCount = MAXMESSAGE - 1;
		}

		int i;
		// Entries shift toward higher indexes so the new message lands at index 0.
		for (i = iMessageCount; i > 0; i--) {
			pms[i].copyfrom(pms[i - 1]);
		}

		pms[0].channel = channel;
		pms[0].iRid = rid;
		pms[0].sName = name;
		pms[0].message = message;
		pms[0].iFlag = isvip;

		pms[0].bSelected = false;
        
        int j;
        // Three type bytes follow; a type below 100 with unread data left creates an extension,
        // while anything else marks the slot with -1.
        for(i = 0; i < 3; i++) {
        	j = pls.GetNextByte();
        	if( j < 100 && pls.iOffset < pls.iLength) {
        		pms[0].epoint[i] = AddExt(pms[0].iRid, j, pls); 
        	} else {
        		pms[0].epoint[i] = -1;
        	}
        }
		
		iMessageCount++;

		// Toggles the background flag each time a message is added, alternating it between 0 and
		// 1.
		FullChatFrame.iBkColor = 1 - FullChatFrame.iBkColor;
	}
}
