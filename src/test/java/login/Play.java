package login;

import java.io.File;
import java.io.IOException;

import host.Device;
import host.GameServer;
import host.UpdateServer;

/** What the tests of these jobs start from, as the start does: the stand-in servers on 127.0.0.1, then the game on the device. */
class Play {
	static GameServer server;

	/** Starts everything, with the game server's players kept in store, and runs the game to the sign-in screen (300). */
	static Device start(File store) throws IOException {
		new UpdateServer().start();
		server = new GameServer(GameServer.PORT, store).start();
		Device d = new Device().start();
		if (!d.until(300, 3000)) throw new AssertionError("no sign-in screen: " + d.state());
		return d;
	}

	/** Taps, then runs frames until the top state is stat (a few network cycles at most), and draws it once. */
	static boolean tapTo(Device d, int x, int y, int stat) {
		d.tap(x, y);
		boolean got = d.until(stat, 200);
		d.frames(2); // some screens place their buttons as they draw
		return got;
	}
}
