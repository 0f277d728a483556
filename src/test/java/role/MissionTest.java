package role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import host.GameServer;
import login.Play;
import map.MapManager;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.mission.MissionFrame;

/**
 * Missions: 掌门's answers give one (event 3: 2073, 2070, 2071); handed in (event 6: 2072) before its goal
 * (村长) it stays; FastButton 任务 lists it (MissionFrame 2700) and its auto-path walks the role to 村长;
 * 掌门's answer with event 6 then finishes it (2072) for its reward. The school mission (event 4: 2070) is
 * cancelled from the list (2074).
 */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void takeWalkToTheNpcFinishAndCancel() throws Exception {
		Device d = Roles.enter(new File(tmp.getRoot(), "players.txt"), r -> {
			r.base = new int[] { 1, 1, 1, 1, 1 };
			r.school = 1;
		});
		GameServer.Role r = Play.server.roles.get(0);
		Roles.talk(d, 2, 0); // 领取任务, 拜见村长
		assertEquals(1, r.missions.size());
		assertTrue(Roles.sent().containsAll(Arrays.asList(2073, 2071)));
		Roles.talk(d, 3, 0); // 交任务 before going to 村长: no reward, the mission kept
		assertEquals(1, r.missions.size());
		assertEquals(0, r.exp);

		Roles.tap(d, 520, 440); // 任务
		assertEquals(d.state(), 2700, XStat.x_stat.iXStat);
		assertEquals(1, MissionFrame.iCount);
		Roles.tap(d, 480, 420); // 自动寻路
		d.frames(40);
		assertEquals(2000, XStat.x_stat.iXStat);
		assertTrue(GmMe.me.iX + "," + GmMe.me.iY, Math.hypot(GmMe.me.iX - 200, GmMe.me.iY - 200) <= 30); // at 村长
		assertTrue(MapManager.mm.vbk.mapdialog.bDialoging); // his dialog
		Roles.tap(d, 50, 25); // away from his dialog

		Roles.talk(d, 3, 0); // 交任务, 拜见村长
		assertEquals(0, r.missions.size());
		assertEquals(100, r.exp);
		assertEquals(100, GmMe.me.rbs.iExp);
		assertEquals("[初出茅庐]", r.titles.toString());

		Roles.talk(d, 2, 2); // 领取任务, 门派任务
		assertEquals(1, r.missions.size());
		Roles.tap(d, 520, 440);
		assertEquals(1, MissionFrame.iCount);
		Roles.sent();
		Roles.tap(d, 300, 420); // 取消任务
		assertTrue(Roles.sent().contains(2074));
		assertEquals(0, r.missions.size());
		Roles.tap(d, 520, 440);
		assertEquals(0, MissionFrame.iCount);
	}
}
