package login;

import java.io.File;
import java.io.IOException;

import host.Device;
import host.GameServer;
import host.UpdateServer;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.help.GamePost;

/** What the tests of these jobs start from, as the start does: the stand-in servers on 127.0.0.1, then the game on the device. */
public class Play {
	public static GameServer server;

	/** Starts everything, with the game server's players kept in store, and runs the game to the sign-in screen (300). */
	public static Device start(File store) throws IOException {
		new UpdateServer().start();
		server = new GameServer(GameServer.PORT, store).start();
		Device d = new Device().start();
		if (!d.until(300, 3000)) throw new AssertionError("no sign-in screen: " + d.state());
		return d;
	}

	/** Taps, then runs frames until the top state is stat (a few network cycles at most), and draws it once. */
	public static boolean tapTo(Device d, int x, int y, int stat) {
		d.tap(x, y);
		boolean got = d.until(stat, 200);
		d.frames(2); // some screens place their buttons as they draw
		return got;
	}

	/** Starts everything, creates a role named name on the first server, enters the game with it (2000) and closes the first guide and the game post. */
	public static Device enter(File store, String name) throws IOException {
		Device d = start(store);
		if (!d.until(800, 200) || !tapTo(d, 380, 173, 600) || !tapTo(d, 154, 300, 700)) throw new AssertionError("no create screen: " + d.state());
		d.tap(255, 285);
		d.tap(302, 423);
		d.text(name);
		d.done();
		if (!tapTo(d, 637, 422, 2000) || !d.until(3340, 100)) throw new AssertionError("not in the game: " + d.state());
		return guides(d);
	}

	/** Closes what shows on entering the game: the first guides and the game post; Gameing (2000) is on top after it. */
	public static Device guides(Device d) {
		for (int i = 0; i < 5 && XStat.x_stat.iXStat == 3340; i++) { // the first guides: ExtHelp's 确定
			d.frames(5);
			tapTo(d, 620, 452, 2000);
			d.frames(30);
		}
		if (XStat.x_stat.iXStat != 2000) throw new AssertionError("the guide stays: " + d.state());
		return post(d);
	}

	/** Closes the game post, which the game reads and shows on entering. */
	public static Device post(Device d) {
		for (int i = 0; i < 100 && (Integer) Device.field(GamePost.gp, "iStat") < 20; i++) d.frames(1); // the game post, read at entering
		if ((Integer) Device.field(GamePost.gp, "iStat") == 20) d.tap(600, 54); // shown: its close button
		return d;
	}

	/** An earlier run's players file: the account "player" (uid 1) and its roles on sector 1, map 1. */
	public static GameServer keep(File store, Object[]... roles) {
		GameServer kept = new GameServer(GameServer.PORT, store);
		GameServer.Account a = new GameServer.Account();
		a.uid = 1;
		a.mid = "player";
		kept.accounts.add(a);
		for (Object[] v : roles) { // server, sex, race, x, y, name
			GameServer.Role r = new GameServer.Role();
			r.rid = 1001 + kept.roles.size();
			r.uid = 1;
			r.sector = 1;
			r.map = 1;
			r.server = (Integer) v[0]; r.sex = (Integer) v[1]; r.race = (Integer) v[2]; r.x = (Integer) v[3]; r.y = (Integer) v[4];
			r.name = (String) v[5];
			kept.roles.add(r);
		}
		kept.save();
		return kept;
	}
}
