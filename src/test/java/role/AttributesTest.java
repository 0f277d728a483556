package role;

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

import host.Device;
import host.GameServer;
import login.Play;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;

/**
 * Attributes and points: GmMe's att button opens MyAttFrame (3030); AddPoint (2300) spends no more than
 * the free points (five a level) and ok sends them (2002), which the stand-in keeps; level up without the
 * exp is the client's own refusal, with it (a mission's reward) it goes up (2001), and five more points.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void spendPointsAndLevelUp() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "甲乙丙");
		Roles.guidesOff(d);
		GameServer.Role r = Play.server.roles.get(0);
		assertEquals(5, GmMe.me.rbs.nut); // level 1, nothing spent

		Roles.tap(d, 770, 30); // 属性
		assertEquals(d.state(), 3030, XStat.x_stat.iXStat);
		Roles.tap(d, 670, 430); // 加点
		assertEquals(d.state(), 2300, XStat.x_stat.iXStat);
		for (int i = 0; i < 6; i++) d.tap(510, 185); // 力量 + six times: five free points
		d.tap(350, 185); // 力量 - once
		d.tap(510, 85); // 体质 +
		Roles.sent();
		Roles.tap(d, 300, 395); // 确定
		assertEquals(3030, XStat.x_stat.iXStat);
		assertTrue(Roles.sent().contains(2002));
		assertArrayEquals(new int[] { 1, 0, 4, 0, 0 }, r.base);
		assertArrayEquals(new int[] { 1, 0, 4, 0, 0 }, GmMe.me.rbs.iBaseAtt);
		assertEquals(0, GmMe.me.rbs.nut);

		Roles.tap(d, 670, 380); // 升级, with no exp: the client's "经验不足"
		assertFalse(Roles.sent().contains(2001));
		assertEquals(1, GmMe.me.rbs.iLev);
		Roles.tap(d, 770, 20);

		Roles.talk(d, 2, 1); // 领取任务, 回复掌门 (its goal, 掌门, met there)
		Roles.talk(d, 3, 1); // 交任务, 回复掌门: 200 exp
		assertEquals(200, GmMe.me.rbs.iExp);
		Roles.tap(d, 770, 30);
		Roles.tap(d, 670, 380); // 升级
		assertEquals(d.state(), 70, XStat.x_stat.iXStat);
		Roles.tap(d, 280, 257); // 确定
		assertTrue(Roles.sent().contains(2001));
		assertEquals(2, r.lev);
		assertEquals(118, r.exp); // 200 less the 82 of level 1
		assertEquals(2, GmMe.me.rbs.iLev);
		assertEquals(118, GmMe.me.rbs.iExp);
		assertEquals(5, GmMe.me.rbs.nut);
		assertEquals(2, new GameServer(0, new File(tmp.getRoot(), "players.txt")).roles.get(0).lev); // kept
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}
}
