/*
 * Renames the role twice through 掌门's dialog. A name held by another account's role is still sent
 * (2008), yet the server's role and GmMe both keep "老玩家". A free name shows on both sides and is
 * read back by a new GameServer from the same store file.
 */
package role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import host.GameServer;
import login.Play;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;

/** Rename: 掌门's answer with event 8/6 opens ChangeName (3270), which sends the name (2008); one in use is refused. */
@RunWith(RobolectricTestRunner.class)
public class RenameTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aNameInUseIsRefusedAFreeOneShows() throws Exception {
		File store = new File(tmp.getRoot(), "players.txt");
		// Passing "别人家" makes Roles.enter add a role of that name on the second server, so the
		// first rename meets a name in use.
		Device d = Roles.enter(store, r -> r.base = new int[] { 1, 1, 1, 1, 1 }, "别人家");
		GameServer.Role r = Play.server.roles.get(0);
		rename(d, "别人家"); // another player's
		assertTrue(Roles.sent().contains(2008));
		assertEquals("老玩家", r.name);
		assertEquals("老玩家", GmMe.me.sName);

		rename(d, "新名字");
		assertEquals("新名字", r.name);
		assertEquals("新名字", GmMe.me.sName);
		// Reading the store afresh shows the new name was saved, not only changed in memory.
		assertEquals("新名字", new GameServer(0, store).roles.get(0).name);
	}

	static void rename(Device d, String name) {
		Roles.talk(d, 4); // 改名
		assertEquals(d.state(), 3270, XStat.x_stat.iXStat);
		Roles.tap(d, 400, 235); // the name field
		d.text(name);
		d.done();
		Roles.tap(d, 260, 300); // 改名
		assertEquals(2000, XStat.x_stat.iXStat);
	}
}
