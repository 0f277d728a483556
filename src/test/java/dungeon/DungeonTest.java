package dungeon;

import static org.junit.Assert.assertEquals;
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
import melvitra.mgm.gameing.fuben.MyFuBen;

/**
 * The dungeon: the NPC's 创建副本 (event 16) opens CreateFuBen 6000 (2400); its second dungeon's 创建 makes the
 * team (2401 → ManageFuBen 6020, 2403 state 1). A second player lists the teams (s_FuBen(2, 0) → 2402) and
 * applies (2402); the NPC's 加入副本 shows the leader the applicant, 同意 takes him in (he gets 2403 state 1),
 * 开始副本 takes both to the dungeon's map 42 (2030, 2403 state 2, 2404). There 副本 only shows the target
 * (the client's message, nothing sent); the guard's 完成副本 (s_FuBen(3, 0)) returns both to map 1.
 */
@RunWith(RobolectricTestRunner.class)
public class DungeonTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createApplyEnterEnd() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "团长甲");
		Envoy.choose(d, Envoy.CREATE);
		assertTrue(d.state(), d.until(6000, 100));
		d.frames(5);
		d.tap(124, 106); // the second dungeon, 妖王洞
		assertTrue(d.state(), Play.tapTo(d, 678, 410, 6020)); // 创建
		assertEquals(2, Play.server.world.parties.get(0).type);
		assertEquals(1, MyFuBen.iStat);
		try (Peer p = Peer.enter("second", "队员乙", 120, 100)) {
			assertEquals(0, p.await(2403).s()); // at entering: no team
			p.send(2400, (byte) 2, 0);
			Peer.Msg list = p.await(2402);
			assertEquals(1, list.s());
			list.b();
			assertEquals(1, list.b());
			p.send(2402, list.i());
			p.await(2600);
			d.tap(778, 30); // closes ManageFuBen
			d.frames(5);
			Envoy.choose(d, Envoy.JOIN);
			assertTrue(d.state(), d.until(6020, 100));
			d.frames(5);
			assertEquals(1, (int) (Integer) Device.field(XStat.x_stat.LastStat(0), "iApplyCount"));
			d.tap(100, 90); // the applicant
			d.frames(3);
			d.tap(269, 420); // 同意
			d.frames(20);
			assertEquals(1, p.await(2403).s());
			assertEquals(2, (int) (Integer) Device.field(XStat.x_stat.LastStat(0), "iMemberCount"));
			d.tap(578, 420); // 开始副本
			d.frames(20);
			Peer.Msg in = p.await(2030);
			assertEquals(42, in.i());
			assertEquals(2, p.await(2403).s());
			for (int i = 0; i < 100 && MapManager.mm.iCurrentMapId != 42; i++) d.frames(1);
			assertEquals(42, MapManager.mm.iCurrentMapId);
			assertEquals(2, MyFuBen.iStat);
			int sent = Play.server.got.size();
			d.tap(778, 30);
			d.frames(5);
			d.tap(770, 320); // 副本: only the target shows
			d.frames(10);
			assertTrue(Play.server.got.subList(sent, Play.server.got.size()).stream().noneMatch(id -> id == 2400));
			p.send(2400, (byte) 3, 0); // the guard's 完成副本
			assertEquals(1, p.await(2030).i());
			for (int i = 0; i < 100 && MapManager.mm.iCurrentMapId != 1; i++) d.frames(1);
			assertEquals(1, MapManager.mm.iCurrentMapId);
			assertEquals(0, MyFuBen.iStat);
			assertEquals(0, Play.server.world.parties.size());
		}
	}
}
