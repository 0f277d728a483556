package fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import host.GameServer;
import login.Peer;
import login.Play;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.gameing.fight.XFight;

/**
 * Watching: a second player (a socket client) with 15 hp walks on m2 with encounters on and meets a wolf;
 * the game watches that fight (s_WatchFight(0, rid), which no screen of the game sends: the test calls
 * GmProtocol's own request) from the player's side (iMyPos 100) and sees its round; LeaveWatch's 离开
 * (s_WatchFight(1, 0)) ends the view. The player's next round, its loss, reaches only the player, whose
 * role comes out of it with 1 hp.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void watchAFightAndLeave() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "看客");
		try (Peer fighter = Peer.enter("fighter", "斗士", 100, 100)) {
			GameServer.Role r = Play.server.roles.get(1);
			r.map = 2;
			r.hp = 15;
			fighter.map = 2;
			fighter.send(2005, 2, 0, 0); // encounters on
			for (int i = 0; i < 8 && fighter.got(2205).isEmpty(); i++) { // walking on m2
				fighter.moveTo(100 + 20 * i, 100);
				Thread.sleep(300);
			}
			assertFalse("no fight on m2", fighter.got(2205).isEmpty());

			GmProtocol.pt.s_WatchFight(0, fighter.rid);
			for (int i = 0; i < 100 && !XFight.bFighting; i++) d.frames(1);
			XFight ft = XFight.ft;
			d.frames(10);
			assertEquals(100, Device.field(ft, "iMyPos"));
			assertEquals("斗士", ft.fat[0][0].sName);
			assertEquals(100, ft.iFightStat); // a watcher only waits

			fighter.send(2200, (byte) 0, (byte) 0, 0, -1);
			for (int i = 0; i < 100 && ft.fat[0][0].iHp == 15; i++) d.frames(1);
			assertEquals(25, ft.fat[2][0].iHp);
			assertEquals(5, ft.fat[0][0].iHp);

			int n = Play.server.got.size();
			d.tap(757, 417); // 离开
			assertTrue(Arena.got(d, n, 2202));
			for (int i = 0; i < 100 && XFight.bFighting; i++) d.frames(1);
			assertFalse(XFight.bFighting);
			assertNull(Play.server.roles.get(0).watching);

			fighter.send(2200, (byte) 0, (byte) 1, 0, 0); // it defends: half a bite
			fighter.await(2203);
			assertNull(r.fight);
			assertEquals(1, r.hp); // lost: the bite left none
			d.frames(40);
			assertFalse(XFight.bFighting);
			assertFalse("the client reported an error (513)", Play.server.got.contains(513));
		}
	}
}
