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
import host.Dungeon;
import host.FightTeam;
import host.GameServer;
import login.Play;
import melvitra.mgm.XStat;

/**
 * The apply lists' pages as the client reads them, with twelve dungeon teams and twelve fight teams: ApplyFuBen
 * (副本 with no team: s_FuBen(2, page) → 2402) reads the count of all and pages of ten, so it shows 1 / 2, and
 * 下一页 the last two; FTApply (s_SeverEvent(18, 2, page) → 2502) reads as many rows as a page says, ten at most
 * (it has ten rows), and a short page ends its paging (已到末页, nothing sent). FTRank (战队排行: s_FTChallenge(0, _, page)
 * → 2505) pages the same way with its 上一页 and 下一页.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pagesOfTen() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "看榜人");
		GameServer.Role r = Play.server.roles.get(0);
		synchronized (Play.server) {
			for (int i = 1; i <= 12; i++) {
				Dungeon.Party p = new Dungeon.Party();
				p.fid = i;
				p.type = 1;
				p.leader = r.rid;
				p.detail = p.tm = "";
				Play.server.world.parties.add(p);
				FightTeam.Team t = new FightTeam.Team();
				t.fid = i;
				t.leader = r.rid;
				t.name = "战队" + i;
				Play.server.world.fteams.add(t);
			}
		}
		assertTrue(d.state(), Play.tapTo(d, 770, 320, 6010)); // FastButton 副本
		d.frames(5);
		Object list = XStat.x_stat.LastStat(0);
		assertEquals(10, (int) (Integer) Device.field(list, "iCount"));
		assertEquals(2, (int) (Integer) Device.field(list, "iTotalPage"));
		d.tap(408, 420); // 下一页
		for (int i = 0; i < 100 && (Integer) Device.field(list, "iCount") != 2; i++) d.frames(1);
		assertEquals(2, (int) (Integer) Device.field(list, "iCount"));
		assertEquals(1, (int) (Integer) Device.field(list, "iPage"));
		d.tap(778, 30);
		d.frames(5);

		Envoy.choose(d, Envoy.APPLY_FT);
		assertTrue(d.state(), d.until(4102, 100));
		list = XStat.x_stat.LastStat(0);
		assertEquals(10, (int) (Integer) Device.field(list, "iFtCount"));
		d.tap(521, 395); // 下一页
		for (int i = 0; i < 100 && (Integer) Device.field(list, "iFtCount") != 2; i++) d.frames(1);
		assertEquals(2, (int) (Integer) Device.field(list, "iFtCount"));
		assertEquals(1, (int) (Integer) Device.field(list, "iPage"));
		int sent = Play.server.got.size();
		d.tap(521, 395); // 下一页 again: 已到末页
		d.frames(20);
		assertEquals(1, (int) (Integer) Device.field(list, "iPage"));
		assertTrue(Play.server.got.subList(sent, Play.server.got.size()).stream().noneMatch(id -> id == 2100));
		Envoy.press(d, "btn_close"); // closes FTApply

		Envoy.more(d, Envoy.FT_RANK);
		assertTrue(d.state(), d.until(4105, 100));
		list = XStat.x_stat.LastStat(0);
		assertEquals(10, (int) (Integer) Device.field(list, "iCount"));
		Envoy.press(d, "btn_pagedown");
		for (int i = 0; i < 100 && (Integer) Device.field(list, "iCount") != 2; i++) d.frames(1);
		assertEquals(2, (int) (Integer) Device.field(list, "iCount"));
		assertEquals(1, (int) (Integer) Device.field(list, "iPage"));
		Envoy.press(d, "btn_pageup");
		for (int i = 0; i < 100 && (Integer) Device.field(list, "iCount") != 10; i++) d.frames(1);
		assertEquals(0, (int) (Integer) Device.field(list, "iPage"));
	}
}
