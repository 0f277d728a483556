package fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import login.Peer;
import login.Play;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.me.GmMe;

/**
 * PK: a second player (a socket client) attacks the game's role (s_PK 2201); while the role's PK is off the
 * stand-in refuses with its message; after 快捷's PK turns it on, both get the fight (2205), both choose,
 * the round comes to both, and when the other escapes the fight ends for the role with what it has left.
 */
@RunWith(RobolectricTestRunner.class)
public class PkTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pkWithASecondPlayer() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "甲方");
		try (Peer other = Peer.enter("other", "乙方", 120, 100)) {
			other.send(2201, GmMe.me.iRid);
			assertEquals("对方没有开启PK", other.await(2600).S());

			Arena.flag(d, 410); // PK on
			other.send(2201, GmMe.me.iRid);
			for (int i = 0; i < 100 && !XFight.bFighting; i++) d.frames(1);
			XFight ft = XFight.ft;
			d.frames(10);
			assertEquals(XFight.FIGHTWITH_USER, ft.iFightType);
			assertEquals("乙方", ft.fat[2][0].sName);

			other.send(2200, (byte) 0, (byte) 0, 0, 0); // it attacks the role
			d.tap(ft.fat[2][0].iX, ft.fat[2][0].iY - 40); // and the role it
			Arena.round(d);
			assertEquals(75, ft.fat[2][0].iHp);
			assertEquals(75, ft.fat[0][0].iHp);
			other.await(2202);

			other.send(2200, (byte) 0, (byte) 2, 0, 0); // it escapes
			d.tap(617, 430); // the role defends
			for (int i = 0; i < 200 && XFight.bFighting; i++) d.frames(1);
			assertFalse(XFight.bFighting);
			assertEquals(75, GmMe.me.rbs.iHp);
			assertFalse("the client reported an error (513)", Play.server.got.contains(513));
		}
	}
}
