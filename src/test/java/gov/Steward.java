package gov;

import host.Device;
import map.MapManager;

/** What issue 19's tests share: the gov steward 帮派总管 on map 1 (320,300) and its answers. */
public class Steward {
	/** The first dialog's answers: 7, 8/0, 8/1, 8/2, 8/3, and 更多 (8/4, 8/5, 9). */
	public static final int CREATE = 0, APPLY = 1, ENTER = 2, SKILLS = 3, XIU = 4, MORE = 5;

	/** Taps the steward's body (map 1 is drawn 80 px right), walks there, and chooses the dialog's answer. */
	public static void choose(Device d, int answer) {
		d.tap(400, 260);
		for (int i = 0; i < 200 && !MapManager.mm.vbk.mapdialog.bDialoging; i++) d.frames(1);
		if (!MapManager.mm.vbk.mapdialog.bDialoging) throw new AssertionError("no dialog: " + d.state());
		d.frames(3);
		d.tap(300, 296 + 24 * answer); // the answers' rows, 24 px apart under the question
		d.frames(20);
	}
}
