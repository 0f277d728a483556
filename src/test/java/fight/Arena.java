package fight;

import java.io.File;
import java.io.IOException;

import host.Device;
import host.GameServer;
import login.Play;
import map.MapManager;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.help.BeginersGuide;
import melvitra.mgm.gameing.me.GmMe;

/** Where the fight tests start: a role kept on map 2 (m2, where walking meets monsters) with a medicine and a sword in its bag. */
class Arena {
	/**
	 * The role's bag: 2 金创药 (tid 1) at place 0 and a 铁剑 (tid 2) at place 1 of page 2. Its hp and mp are 50
	 * of 50, under the maxima the game works out itself from the role's points (GmMe.CalcFightAtt), which
	 * would cut what 2002 brings back.
	 */
	static GameServer keep(File store, String name) {
		GameServer kept = Play.keep(store, new Object[] { 1, 0, 0, 100, 100, name });
		GameServer.Role r = kept.roles.get(0);
		r.map = 2;
		r.hp = r.maxHp = r.mp = r.maxMp = 50;
		r.base = new int[] { 10, 10, 10, 10, 10 }; // points spent: the client's own max hp and mp (63) are above these
		r.goods.add(goods(1, 1, 0, 2));
		r.goods.add(goods(2, 2, 1, 1));
		kept.save();
		return kept;
	}

	static GameServer.Goods goods(int gid, int tid, int pos, int count) {
		GameServer.Goods g = new GameServer.Goods();
		g.gid = gid;
		g.tid = tid;
		g.oid = 2;
		g.pos = pos;
		g.count = count;
		return g;
	}

	/** Starts the game on the kept players file and enters with its first role (on map 2). */
	static Device enter(File store) throws IOException {
		Device d = Play.start(store);
		if (!d.until(800, 200) || !Play.tapTo(d, 380, 173, 600) || !Play.tapTo(d, 154, 300, 2000)) throw new AssertionError("not in the game: " + d.state());
		guides(d, 200);
		Play.post(d);
		return d;
	}

	/**
	 * Runs n frames closing the guides that come: ExtHelp (3340, its 确定) and BeginersGuide's pointer, which
	 * goes at a touch once it has shown (touched on the role: no walk).
	 */
	static void guides(Device d, int n) {
		for (int i = 0; i < n; i++) {
			if (XStat.x_stat.iXStat == 3340) Play.tapTo(d, 620, 452, 2000);
			else if ((Integer) Device.field(BeginersGuide.bg, "iGuideStat") == 2 && BeginersGuide.bg.iGuideing >= 0) d.tap(GmMe.me.iX + MapManager.mm.iOffx, GmMe.me.iY + MapManager.mm.iOffy);
			d.frames(1);
		}
		if (XStat.x_stat.iXStat != 2000 || BeginersGuide.bg.iGuideing >= 0) throw new AssertionError("a guide stays: " + d.state());
	}

	/** 快捷 (FastOperate 3040), its 遇怪 (y 355) or PK (y 410) button, and closes it once the game server has the flag (2005). */
	static void flag(Device d, int y) {
		if (!Play.tapTo(d, 770, 385, 3040)) throw new AssertionError("no 快捷: " + d.state());
		int n = Play.server.got.size();
		d.tap(685, y);
		got(d, n, 2005);
		Play.tapTo(d, 778, 30, 2000);
	}

	/** Runs frames until the game server has got message id after the first n it got (a few network cycles at most). */
	static boolean got(Device d, int n, int id) {
		for (int i = 0; i < 100; i++) {
			synchronized (Play.server.got) {
				if (Play.server.got.subList(n, Play.server.got.size()).contains(id)) return true;
			}
			d.frames(1);
		}
		return false;
	}

	/** Waits for the round the last choice asked for (2202) and for XFight to play it back to choosing (stat 0), or the fight's end. */
	static void round(Device d) {
		for (int i = 0; i < 60 && XFight.ft.iFightStat != 200; i++) d.frames(1);
		for (int i = 0; i < 200 && XFight.bFighting && XFight.ft.iFightStat != 0; i++) d.frames(1);
	}

	/** Walks back and forth on the map until a fight starts, at most n taps. */
	static boolean walkToFight(Device d, int n) {
		for (int i = 0; i < n && !XFight.bFighting; i++) {
			d.tap(i % 2 == 0 ? 500 : 150, i % 2 == 0 ? 380 : 150);
			for (int k = 0; k < 40 && !XFight.bFighting; k++) d.frames(1);
		}
		return XFight.bFighting;
	}
}
