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
import map.MapManager;
import melvitra.mgm.gameing.me.GmMe;

/**
 * Choose a role: a role saved by an earlier run of the game server is listed; tapping it sends 1005 and the
 * game starts on its map, where it last stood.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseRoleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void chooseARoleAndEnterTheGame() throws Exception {
		File store = new File(tmp.getRoot(), "players.txt");
		Play.keep(store, new Object[] { 1, 1, 2, 150, 160, "老玩家" }); // an earlier run's role
		Device d = Play.start(store);
		assertTrue(d.state(), d.until(800, 200));
		assertTrue(d.state(), Play.tapTo(d, 380, 173, 600));
		assertTrue(d.state(), Play.tapTo(d, 154, 300, 2000)); // the role on the first pedestal
		assertEquals(1001, GmMe.me.iRid);
		assertEquals("老玩家", GmMe.me.sName);
		assertEquals(1, MapManager.mm.iCurrentMapId);
		assertEquals(150, GmMe.me.iX);
		assertEquals(160, GmMe.me.iY);
		assertTrue(GmMe.me.IsStat("站立"));
		d.frames(30);
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}
}
