package land;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import host.Device;
import host.GameServer;
import login.Play;
import map.MapManager;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.MyGoods;

/** What the tests of the land, equipment and life skills do as a player: enter, talk to an NPC, pick goods. */
public class Steps {
	/** Enters the game with a role an earlier run kept on map 1 (level, money, hp), the guides closed; with Craft.KIT set, it gets the starting goods as it enters. */
	public static Device enter(File store, int lev, int money, int hp) throws IOException {
		GameServer kept = Play.keep(store, new Object[] { 1, 0, 0, 100, 100, "田园客" });
		GameServer.Role r = kept.roles.get(0);
		r.lev = lev;
		r.money = money;
		r.hp = hp;
		for (int i = 1; i <= 5; i++) r.govSkill[i] = 1; // the life skills, learnt
		kept.save();
		Device d = Play.start(store);
		if (!d.until(800, 200) || !Play.tapTo(d, 380, 173, 600) || !Play.tapTo(d, 154, 300, 2000)) throw new AssertionError("not in the game: " + d.state());
		d.until(3340, 100);
		guides(d);
		Play.post(d);
		return d;
	}

	/** Closes the guides (ExtHelp's 确定) while one shows. */
	public static void guides(Device d) {
		for (int i = 0; i < 5 && XStat.x_stat.iXStat == 3340; i++) {
			d.frames(5);
			Play.tapTo(d, 620, 452, 2000);
			d.frames(30);
		}
	}

	/** Taps the NPC standing at map x, y, waits while the role walks there, and taps answer k of its dialog. */
	public static void talk(Device d, int x, int y, int k) {
		Object dlg = MapManager.mm.vbk.mapdialog;
		if (MapManager.mm.vbk.mapdialog.bDialoging) d.tap(400, 20); // a plot's dialog opens again when its NPC comes back: a tap outside closes it
		d.tap(x + MapManager.mm.iOffx, y - 30 + MapManager.mm.iOffy); // the body above its feet, clear of the chat bar
		if (!until(d, () -> MapManager.mm.vbk.mapdialog.bDialoging, 150)) throw new AssertionError("no dialog at " + x + "," + y + ": " + d.state());
		d.frames(2);
		int ts = (Integer) Device.field(dlg, "iTextSize");
		d.tap((Integer) Device.field(dlg, "iOffX") + 20, (Integer) Device.field(dlg, "iOffY") + ts * 7 / 6 * k + ts * 7 / 12);
	}

	/** Runs frames until the condition holds, at most max; true when it does. */
	public static boolean until(Device d, BooleanSupplier c, int max) {
		for (int i = 0; i < max && !c.getAsBoolean(); i++) d.frames(1);
		return c.getAsBoolean();
	}

	/** Taps place pos of a goods grid (5 a row, 64 px apart) whose top left is x, y, n times. */
	public static void cell(Device d, int x, int y, int pos, int n) {
		for (int i = 0; i < n; i++) d.tap(x + pos % 5 * 64 + 30, y + pos / 5 * 64 + 30);
		d.frames(3);
	}

	/** The bag's goods (page 2) of a kind, or null. */
	public static Goods bag(int tid) {
		for (Goods g : MyGoods.mg.goods[2]) if (g.iGid > 0 && g.iTid == tid) return g;
		return null;
	}

	/** The newest message shown. */
	public static String msg() {
		Object[] m = (Object[]) Device.field(EasyMessage.easymsg, "messages");
		return EasyMessage.easymsg.iMessageCount == 0 ? "" : (String) Device.field(m[0], "sMessage");
	}
}
