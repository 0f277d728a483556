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
 * School and its skills: 掌门's answer with event 1 joins school 1 (2003); the one with event 2 opens
 * LearnSkill (2600), where a skill level costs exp and money (2004); without the money the client refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void joinTheSchoolAndLearnItsSkills() throws Exception {
		Device d = Roles.enter(new File(tmp.getRoot(), "players.txt"), r -> {
			r.lev = 3;
			r.base = new int[] { 3, 3, 3, 3, 3 };
			r.exp = 100;
			r.money = 3; // one level of a skill costs 2 at first
		});
		GameServer.Role r = Play.server.roles.get(0);
		Roles.talk(d, 0); // 拜入剑侠居
		assertEquals(1, r.school);
		assertEquals(1, GmMe.me.rbs.iSchoolId);

		Roles.talk(d, 1); // 学习门派技能
		assertEquals(d.state(), 2600, XStat.x_stat.iXStat);
		Roles.tap(d, 270, 90); // 剑术
		Roles.sent();
		Roles.tap(d, 540, 385); // 学习
		assertTrue(Roles.sent().contains(2004));
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0 }, r.skills);
		assertEquals(92, r.exp);
		assertEquals(1, r.money);
		assertEquals(1, GmMe.me.rbs.iSchoolSkill[0]);
		assertEquals(1, GmMe.me.rbs.iMoney);

		Roles.tap(d, 270, 150); // 身法
		Roles.tap(d, 540, 385); // 学习: 2 money wanted, 1 had
		assertFalse(Roles.sent().contains(2004));
		assertEquals(0, GmMe.me.rbs.iSchoolSkill[1]);
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0 }, r.skills);
	}
}
