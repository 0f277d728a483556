package team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import login.Peer;
import login.Play;
import map.MapManager;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.me.GmMe;

/**
 * A team with a second player (Peer): GmMe's team button creates it (2035 op 0, the roster back); the other
 * player, tapped on the map, is invited (NearBy 组队, op 6: it gets 2036) and joins (op 7); it is walked
 * after the leader (the leader's positions for it come to it as 2031); TeamOperate (2100) sets the formation
 * (2036) and hands the lead over (op 8), and the one no longer leading leaves (op 1).
 */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createInviteFollowFormationLeadAndLeave() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "小甲");
		Peer p = Peer.enter("second", "乙乙", 250, 150);
		GmMe me = GmMe.me;
		NearRole nr = null;
		for (int i = 0; i < 40 && (nr = Gameing.gameing.findnrs(p.rid)) == null; i++) d.frames(5);
		assertNotNull(nr);
		d.tap(470, 30); // the team button: a new team
		for (int i = 0; i < 40 && me.iTeamRid[0] == 0; i++) d.frames(5);
		assertEquals(me.iRid, me.iTeamRid[0]);

		d.frames(20);
		d.tap(nr.iX + MapManager.mm.iOffx, nr.iY + MapManager.mm.iOffy - 30); // the other player
		d.frames(2);
		d.tap(590, 195); // 组队
		Peer.Msg m = p.await(2036);
		assertEquals(1, m.b());
		assertEquals(me.iRid, m.i());
		assertEquals("小甲", m.S());
		p.send(2035, (byte) 7, me.iRid, 0); // it accepts
		for (int i = 0; i < 40 && me.iTeamRid[1] == 0; i++) d.frames(5);
		assertEquals(p.rid, me.iTeamRid[1]);
		m = p.await(2031); // walked after the leader: to where it stands, as it has not moved
		assertEquals(me.iX, m.i());
		assertEquals(me.iY, m.i());

		assertTrue(d.state(), Play.tapTo(d, 470, 30, 2100)); // TeamOperate
		d.tap(495, 135); // 阵型
		d.tap(280, 215); // 天罡阵
		for (int i = 0; i < 40 && GmMe.iTeamZhen == 0; i++) d.frames(5);
		assertEquals(1, GmMe.iTeamZhen);
		d.tap(195, 135); // 当前队伍
		d.tap(180, 240); // the leader's place, then the other's: they swap
		d.tap(290, 240);
		for (int i = 0; i < 40 && me.iTeamRid[0] == me.iRid; i++) d.frames(5);
		assertEquals(p.rid, me.iTeamRid[0]);
		assertEquals(me.iRid, me.iTeamRid[1]);
		d.frames(2);
		assertTrue(d.state(), Play.tapTo(d, 290, 345, 2000)); // 离队 on its own place
		for (int i = 0; i < 40 && me.iTeamRid[0] != 0; i++) d.frames(5);
		assertEquals(0, me.iTeamRid[0]);
		for (int i = 0; i < 20 && second(p) != 0; i++) d.frames(5);
		assertEquals(0, second(p)); // the other's roster: itself alone
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}

	/** The second place of the last roster the peer got. */
	static int second(Peer p) {
		Peer.Msg m = p.got(2035).get(p.got(2035).size() - 1);
		return m.i() == 0 ? 0 : m.i();
	}
}
