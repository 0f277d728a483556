package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
		Files.write(store.toPath(), "A\t1\tplayer\nR\t1001\t1\t1\t1\t1\t2\t1\t150\t160\t老玩家\n".getBytes(StandardCharsets.UTF_8));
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
