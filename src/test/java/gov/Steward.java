package gov;

import engine.control.XButton;
import host.Device;
import map.MapManager;
import melvitra.mgm.XStat;

/** What the gov tests share: the gov steward 帮派总管 on map 1 (320,300) and its answers. */
public class Steward {
	/** The first dialog's answers: 7, 8/0, 8/1, 8/2, 8/3, and 更多 (8/4, 8/5, 9). */
	public static final int CREATE = 0, APPLY = 1, ENTER = 2, SKILLS = 3, XIU = 4, MORE = 5;

	/** Walks away, taps the steward's body (map 1 is drawn 80 px right), walks there, and chooses the dialog's answer. */
	public static void choose(Device d, int answer) {
		d.tap(400, 400); // first out of its circle (a dialog opens on entering it), clear of the envoy at 440,300
		for (int i = 0; i < 100 && MapManager.mm.vbk.mapdialog.bDialoging; i++) d.frames(1);
		d.frames(10);
		d.tap(400, 260);
		for (int i = 0; i < 200 && !MapManager.mm.vbk.mapdialog.bDialoging; i++) d.frames(1);
		if (!MapManager.mm.vbk.mapdialog.bDialoging) throw new AssertionError("no dialog: " + d.state());
		d.frames(15); // the dialog takes taps after a moment
		d.tap(300, 296 + 24 * answer); // the answers' rows, 24 px apart under the question
		d.frames(20);
	}

	/** The second dialog's answers (更多): 8/4, 8/5, 9. */
	public static final int PET_XIU = 0, FIGHT = 1, HIRE = 2;

	/** Chooses 更多, then the second dialog's answer. */
	public static void more(Device d, int answer) {
		choose(d, MORE);
		d.frames(15);
		d.tap(300, 296 + 24 * answer);
		d.frames(20);
	}

	/** Creates the gov name through the steward's 创建帮派 (CreateGov 4000). */
	public static void create(Device d, String name) {
		choose(d, CREATE);
		d.tap(400, 170); // the name
		d.text(name);
		d.done();
		d.tap(400, 300); // the purpose
		d.text("行侠仗义");
		d.done();
		d.tap(520, 395); // 创建
		d.frames(40);
	}

	/** Taps the middle of the top screen's button named field, where it was last drawn. */
	public static void press(Device d, String field) {
		XButton b = (XButton) Device.field(XStat.x_stat.LastStat(0), field);
		d.tap(b.iX + b.iW / 2, b.iY + b.iH / 2);
		d.frames(20);
	}
}
