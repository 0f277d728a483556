package trade;

import help.Officer;
import host.Device;
import login.Peer;
import login.Play;
import map.MapManager;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.fast.FastButton;

/** What the trade tests share: the merchant 商人 on map 1 (440,120) and its answers, buttons, the bag, the other player, the last message shown. */
public class Merchant {
	/** The merchant's answers: 5 (shop 1), 5 (500, the recover), 12/0 (the goods store). */
	public static final int SHOP = 0, RECOVER = 1, STORE = 2;

	/** Taps the merchant's body (map 1 is drawn 80 px right), walks there, and chooses the dialog's answer. */
	public static void choose(Device d, int answer) {
		d.tap(520, 80);
		for (int i = 0; i < 300 && !MapManager.mm.vbk.mapdialog.bDialoging; i++) d.frames(1);
		if (!MapManager.mm.vbk.mapdialog.bDialoging) throw new AssertionError("no dialog: " + d.state());
		d.frames(3);
		d.tap(300, 296 + 24 * answer); // the answers' rows, 24 px apart under the question
		d.frames(20);
	}

	/** Opens the bag: FastButton's bar (opened first if closed), its 背包, to MyGoodsFrame 3130 (past the first guide). */
	public static void bag(Device d) {
		if (!FastButton.fb.bShow) {
			d.tap(770, 450);
			d.frames(10);
		}
		Play.tapTo(d, 445, 450, 3130);
		if (d.until(3340, 10)) Play.tapTo(d, 620, 452, 3130); // the first opening's guide: its 确定
		if (XStat.x_stat.iXStat != 3130) throw new AssertionError("no bag: " + d.state());
	}

	/** Taps the middle of the top screen's button held in its field name (an XButton or XButtonEx1). */
	public static void press(Device d, String name) {
		Object b = Device.field(XStat.x_stat.LastStat(0), name);
		if (b instanceof Object[]) b = ((Object[]) b)[0];
		d.tap((Integer) Device.field(b, "iX") + (Integer) Device.field(b, "iW") / 2, (Integer) Device.field(b, "iY") + (Integer) Device.field(b, "iH") / 2);
		d.frames(3);
	}

	/** Taps the other player (a Peer) where it stands on the map, to NearBy's menu. */
	public static void other(Device d, Peer p) {
		NearRole nr = null;
		for (int i = 0; i < 40 && (nr = Gameing.gameing.findnrs(p.rid)) == null; i++) d.frames(5);
		if (nr == null) throw new AssertionError("the other player is not seen: " + d.state());
		d.frames(20);
		d.tap(nr.iX + MapManager.mm.iOffx, nr.iY + MapManager.mm.iOffy - 30);
		d.frames(2);
	}

	/** The newest message of EasyMessage (the code's toasts and the server's 2600). */
	public static String message() {
		return Officer.message();
	}
}
