package trade;

import host.Device;
import map.MapManager;
import melvitra.mgm.frame.EasyMessage;

/** What issue 16's tests share: the merchant 商人 on map 1 (440,120) and its answers, and the last message shown. */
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

	/** The newest message of EasyMessage (the code's toasts and the server's 2600). */
	public static String message() {
		Object[] list = (Object[]) Device.field(EasyMessage.easymsg, "messages");
		return EasyMessage.easymsg.iMessageCount == 0 ? "" : (String) Device.field(list[0], "sMessage");
	}
}
