package role;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import host.Device;
import host.GameServer;
import login.Play;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.help.BeginersGuide;

/** What these jobs' tests start from: in the game with the guides turned off in the settings, as a player does. */
class Roles {
	/**
	 * Keeps the account's role "老玩家" (first server, map 1 at 100,100) as set, and a role of another
	 * account on the second server for each name in others; starts everything, chooses the role and
	 * closes the guides' pop-ups. The role should give no guide of its own at once (see guidesOff).
	 */
	static Device enter(File store, Consumer<GameServer.Role> set, String... others) throws IOException {
		GameServer kept = Play.keep(store, new Object[] { 1, 1, 1, 100, 100, "老玩家" });
		for (String name : others) {
			GameServer.Role o = new GameServer.Role();
			o.rid = 1001 + kept.roles.size();
			o.uid = 2;
			o.server = 2;
			o.name = name;
			kept.roles.add(o);
		}
		set.accept(kept.roles.get(0));
		kept.save();
		Device d = Play.start(store);
		if (!d.until(800, 200) || !Play.tapTo(d, 380, 173, 600) || !Play.tapTo(d, 154, 300, 2000)) throw new AssertionError("not in the game: " + d.state());
		d.frames(30);
		guidesOff(d);
		return d;
	}

	/**
	 * Follows the guides showing now, as a player does (a pop-up's 确定; a pointer at a button takes
	 * no other touch: that button), then turns the guides off: 系统 (SystemOperate), its guide box, close.
	 */
	static void guidesOff(Device d) {
		BeginersGuide g = BeginersGuide.bg;
		for (int i = 0; i < 8; i++) {
			if (XStat.x_stat.iXStat == 3340) Play.tapTo(d, 620, 452, 2000);
			else if (g.iGuideing >= 0) tap(d, (Integer) Device.field(g, "iX") + (Integer) Device.field(g, "iW") / 2, (Integer) Device.field(g, "iY") + (Integer) Device.field(g, "iH") / 2);
			else break;
			d.frames(30);
		}
		Play.post(d);
		tap(d, 715, 440);
		tap(d, 595, 66);
		tap(d, 770, 20);
		assertEquals(d.state(), 2000, XStat.x_stat.iXStat);
		assertEquals(3, XRecordFast.iExtHelp);
	}

	/** Taps, then runs frames for a network cycle or two. */
	static void tap(Device d, int x, int y) {
		d.tap(x, y);
		d.frames(30);
	}

	/** Walks to the school master 掌门 (map 320,120) by tapping him, and taps his dialog's answers, by row. */
	static void talk(Device d, int... rows) {
		tap(d, 400, 80);
		for (int r : rows) tap(d, 400, 296 + r * 49 / 2);
	}

	static int sent = 0;

	/** The message ids the client has sent the game server since the last call, but 500 and 2031 (each package's). */

	static java.util.List<Integer> sent() {
		java.util.List<Integer> got;
		synchronized (Play.server.got) {
			got = new java.util.ArrayList<>(Play.server.got.subList(sent, Play.server.got.size()));
			sent = Play.server.got.size();
		}
		got.removeIf(i -> i == 500 || i == 2031);
		return got;
	}
}
