package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import host.GameServer;
import map.MapManager;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;

/**
 * Create a role: the empty pedestal opens CreateRole (700); a too-short nickname is refused there; a good
 * one is created (1004) and the client enters the game with it (1005): map 1 loaded, the role standing on it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRoleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createARoleAndEnterTheGame() throws Exception {
		File store = new File(tmp.getRoot(), "players.txt");
		Device d = Play.start(store);
		assertTrue(d.state(), d.until(800, 200));
		assertTrue(d.state(), Play.tapTo(d, 380, 173, 600)); // the first server
		assertTrue(d.state(), Play.tapTo(d, 154, 300, 700)); // the first, empty pedestal
		d.tap(255, 285); // the fourth portrait: sex 1, race 1

		nick(d, "ab");
		d.tap(637, 422); // create
		d.frames(40);
		assertEquals(700, XStat.x_stat.iXStat);
		assertTrue(EasyMessage.easymsg.iMessageCount > 0); // "昵称填写有误"
		assertEquals(0, Play.server.roles.size());

		nick(d, "新来的");
		assertTrue(d.state(), Play.tapTo(d, 637, 422, 2000));
		assertEquals(1, Play.server.roles.size());
		GameServer.Role r = Play.server.roles.get(0);
		assertEquals("新来的", r.name);
		assertEquals(1, r.sex);
		assertEquals(1, r.race);
		assertEquals("新来的", new GameServer(0, store).roles.get(0).name); // kept for the next run
		assertEquals(r.rid, GmMe.me.iRid);
		assertEquals(1, MapManager.mm.iCurrentMapId);
		assertEquals(r.x, GmMe.me.iX);
		assertTrue(GmMe.me.IsStat("站立"));
		d.frames(30);
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}

	/** Taps the nickname field and types into it, as the keyboard does. */
	static void nick(Device d, String s) {
		d.tap(302, 423);
		d.text(s);
		d.done();
	}
}
