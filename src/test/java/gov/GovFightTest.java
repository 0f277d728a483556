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
import host.Gov;
import login.Play;
import melvitra.mgm.XStat;

/**
 * Gov fight: the steward's 更多 → 帮战报名 (8/5) opens ApplyGovFight 4007 for the leader; an empty amount does
 * nothing and 0 is refused by the screen; an amount is taken from the gov's funds (s_GovSet 5) and answered.
 * Then 雇佣工人 (script event 9, s_HireWorker 2086) is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class GovFightTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void signUpAndHire() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "报名者");
		Steward.create(d, "朱雀帮");
		Gov.Guild v = Play.server.world.govs.get(0);
		int funds = v.money;
		Steward.more(d, Steward.FIGHT);
		assertEquals(d.state(), 4007, XStat.x_stat.iXStat);
		d.tap(550, 210); // 确定报名 with nothing typed
		d.frames(5);
		assertEquals(4007, XStat.x_stat.iXStat);
		d.tap(347, 220); // the amount
		d.text("0");
		d.done();
		d.tap(550, 210);
		d.frames(5);
		assertEquals("请输入报名金", Officer.message());
		d.tap(347, 220);
		d.text("50000");
		d.done();
		d.tap(550, 210);
		d.frames(30);
		assertEquals(d.state(), 2000, XStat.x_stat.iXStat);
		assertEquals(funds - 50000, v.money);
		assertEquals("帮战报名成功，报名金50000", Officer.message());

		Steward.more(d, Steward.HIRE);
		d.frames(20);
		assertEquals("雇佣了1级工人1天", Officer.message());
	}
}
