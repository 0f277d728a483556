package team;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.control.XButton;
import host.Device;
import login.Peer;
import login.Play;
import map.MapManager;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.me.GmMe;

/**
 * The roster as a member's client reads it (2035: the leader, the four other places, the formation; 0 for
 * none): the other player leads a team, shows as a leader on the map (2032) and is asked to join (NearBy
 * 入队, op 3, it gets 2036 op 0); taken in, this client reads itself in the second place and the formation,
 * and is put out again (0); invited (2036 op 1), its confirm (op 7) joins it once more.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamRosterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void askToJoinBePutOutAndBeInvited() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "小甲");
		Peer p = Peer.enter("second", "乙乙", 250, 150);
		GmMe me = GmMe.me;
		p.send(2035, (byte) 0, 0, 0); // it makes a team
		NearRole nr = null;
		for (int i = 0; i < 40 && ((nr = Gameing.gameing.findnrs(p.rid)) == null || nr.iIsLeader != 1); i++) d.frames(5);
		assertEquals(1, nr.iIsLeader);
		d.frames(10);
		d.tap(nr.iX + MapManager.mm.iOffx, nr.iY + MapManager.mm.iOffy - 30);
		d.frames(2);
		d.tap(590, 195); // 入队
		Peer.Msg m = p.await(2036);
		assertEquals(0, m.b());
		assertEquals(me.iRid, m.i());
		p.send(2035, (byte) 4, me.iRid, 0); // taken in
		p.send(2036, (byte) 2); // 八卦阵
		for (int i = 0; i < 40 && GmMe.iTeamZhen != 2; i++) d.frames(5);
		assertArrayEquals(new int[] { p.rid, me.iRid, 0, 0, 0 }, me.iTeamRid);
		assertEquals(2, GmMe.iTeamZhen);
		assertTrue(me.bInTeam(p.rid));

		p.send(2035, (byte) 2, me.iRid, 0); // put out
		for (int i = 0; i < 40 && me.iTeamRid[0] != 0; i++) d.frames(5);
		assertEquals(0, me.iTeamRid[0]);
		assertFalse(me.bInTeam(p.rid));

		p.send(2035, (byte) 6, me.iRid, 0); // invited
		assertTrue(d.state(), d.until(70, 100)); // Confirm1
		d.frames(2);
		XButton ok = (XButton) Device.field(XStat.x_stat.LastStat(0), "btn_ok");
		assertTrue(d.state(), Play.tapTo(d, ok.iX + ok.iW / 2, ok.iY + ok.iH / 2, 2000));
		for (int i = 0; i < 40 && me.iTeamRid[0] == 0; i++) d.frames(5);
		assertArrayEquals(new int[] { p.rid, me.iRid, 0, 0, 0 }, me.iTeamRid);
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}
}
