package gov;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import help.Officer;
import host.Device;
import host.GameServer;
import login.Play;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.gov.MyGov;
import melvitra.mgm.gameing.me.GmMe;

/**
 * Gov skills and cultivation: the steward's 帮派技能 (8/2, 2088/0) opens LearnGovSkill 4003; with no exp the screen
 * refuses; with exp, money and contribution two skills are learnt (s_LearnGovSkill 2089, 2004 back). 帮派修炼 (8/3,
 * 2088/1) opens GovXiu 4004; one cultivation (s_GovXiu 2090) spends 10 gov action points (2005 back) and the
 * stand-in's 2090 opens ExtLearnSkill 4006, which learns an extra skill (2089 with its id, a fresh 2090 back).
 */
@RunWith(RobolectricTestRunner.class)
public class SkillXiuTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void learnAndCultivate() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "修炼者");
		Steward.create(d, "玄武帮");
		GameServer.Role r = Play.server.roles.get(0);
		Steward.choose(d, Steward.SKILLS);
		assertEquals(d.state(), 4003, XStat.x_stat.iXStat);
		d.tap(190, 165); // the first skill
		d.tap(625, 365); // 学习
		d.frames(5);
		assertEquals("经验不足", Officer.message());
		d.tap(655, 95); // close
		d.frames(30);

		synchronized (Play.server) { // as fights and gov work would leave it
			r.exp = 100000;
			r.money = 100000;
			r.tick = 100;
			r.lev = 10;
		}
		Steward.choose(d, Steward.SKILLS);
		assertEquals(d.state(), 4003, XStat.x_stat.iXStat);
		assertEquals(100, MyGov.mg.iTick);
		d.tap(190, 165);
		d.tap(625, 365);
		d.frames(20);
		d.tap(190, 195); // the second skill
		d.tap(625, 365);
		d.frames(20);
		assertEquals(1, r.govSkill[0]);
		assertEquals(1, r.govSkill[1]);
		assertEquals(1, GmMe.me.rbs.iGovSkill[1]);
		assertEquals(r.money, GmMe.me.rbs.iMoney);
		d.tap(655, 95); // close
		d.frames(30);
		for (int i = 0; i < 5 && XStat.x_stat.iXStat == 3340; i++) Play.tapTo(d, 620, 452, 2000); // level 10's guides

		Steward.choose(d, Steward.XIU);
		assertEquals(d.state(), 4004, XStat.x_stat.iXStat);
		int points = r.govTick;
		d.tap(200, 135); // 攻击修炼
		d.tap(595, 135); // 修炼
		d.frames(30);
		assertEquals(10, r.xiu[0][1]);
		assertEquals(points - 10, r.govTick);
		assertEquals(10, GmMe.me.rbs.iGovXiu[0][1]);
		assertEquals(d.state(), 4006, XStat.x_stat.iXStat);
		d.tap(190, 165); // the first extra skill
		d.tap(625, 365); // 学习
		d.frames(20);
		assertEquals(1, r.ext[0]);
	}
}
