package help;

import host.Device;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.MyGoods;
import map.MapManager;
import melvitra.mgm.frame.EasyMessage;

/** What the help tests share: the gift officer 礼官 on map 1 (100,300) and its answers, and the last message shown. */
public class Officer {
	/** The officer's answers: 15/0, 15/1, 15/2, 13 (16, 0), 13 (16, 1). */
	public static final int ATTEND = 0, CODE = 1, WEEK_REWARD = 2, FUBEN_MALL = 3, GUIDE = 4;

	/** Taps the officer's body (map 1 is drawn 80 px right), walks there, and chooses the dialog's answer. */
	public static void choose(Device d, int answer) {
		d.tap(180, 260);
		for (int i = 0; i < 200 && !MapManager.mm.vbk.mapdialog.bDialoging; i++) d.frames(1);
		if (!MapManager.mm.vbk.mapdialog.bDialoging) throw new AssertionError("no dialog: " + d.state());
		d.frames(3);
		d.tap(300, 296 + 24 * answer); // the answers' rows, 24 px apart under the question
		d.frames(20);
	}

	/** The newest message of EasyMessage (the code's toasts and the server's 2600). */
	public static String message() {
		Object[] list = (Object[]) Device.field(EasyMessage.easymsg, "messages");
		return EasyMessage.easymsg.iMessageCount == 0 ? "" : (String) Device.field(list[0], "sMessage");
	}

	/** The first goods of tid in the bag's first page, or fails. */
	public static Goods bagged(int tid) {
		for (Goods g : MyGoods.mg.goods[2]) if (g.iGid != -1 && g.iTid == tid) return g;
		throw new AssertionError("no goods " + tid + " in the bag");
	}
}
