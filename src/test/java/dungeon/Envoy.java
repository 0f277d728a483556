package dungeon;

import engine.control.XButtonEx1;
import host.Device;
import map.MapManager;
import melvitra.mgm.XStat;

/** What the dungeon tests share: the NPC 副本使者 on map 1 (440,300) and its answers. */
public class Envoy {
	/** The first dialog's answers: 16 (0,1), 16 (2,0), 8/8, 13 (18,2), 13 (18,1), and 更多 (13 (18,3), 8/9). */
	public static final int CREATE = 0, JOIN = 1, CREATE_FT = 2, APPLY_FT = 3, MY_FT = 4, MORE = 5;
	/** The second dialog's answers (更多). */
	public static final int FT_MEMBERS = 0, FT_RANK = 1;

	/** Walks out of its circle, taps its body (map 1 is drawn 80 px right), walks there, and chooses the dialog's answer. */
	public static void choose(Device d, int answer) {
		d.tap(520, 400); // first out of its circle (a dialog opens on entering it)
		for (int i = 0; i < 100 && MapManager.mm.vbk.mapdialog.bDialoging; i++) d.frames(1);
		d.frames(10);
		d.tap(520, 260);
		for (int i = 0; i < 200 && !MapManager.mm.vbk.mapdialog.bDialoging; i++) d.frames(1);
		if (!MapManager.mm.vbk.mapdialog.bDialoging) throw new AssertionError("no dialog: " + d.state());
		d.frames(15); // the dialog takes taps after a moment
		d.tap(300, 296 + 24 * answer); // the answers' rows, 24 px apart under the question
		d.frames(20);
	}

	/** Chooses 更多, then the second dialog's answer. */
	public static void more(Device d, int answer) {
		choose(d, MORE);
		d.frames(15);
		d.tap(300, 296 + 24 * answer);
		d.frames(20);
	}

	/** Taps the middle of the top screen's button named field, where it was last placed. */
	public static void press(Device d, String field) {
		XButtonEx1 b = (XButtonEx1) Device.field(XStat.x_stat.LastStat(0), field);
		d.tap(b.iX + b.iW / 2, b.iY + b.iH / 2);
		d.frames(20);
	}
}
