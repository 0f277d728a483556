package gov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/**
 * Create a gov: the steward's 创建帮派 (script event 7) opens CreateGov 4000; a one-character name is refused by
 * the screen; a good name and purpose go out as s_CreateGov 2080 and come back (MyGov.initmygov) with the role
 * leading the new gov. Then FastButton 帮派 opens GovFrame 4002 (s_GetBaseGovData 2083), whose buildings tab
 * builds two buildings one after the other (s_GovSet 0).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGovTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createThenBuild() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "帮主甲");
		Steward.choose(d, Steward.CREATE);
		assertEquals(d.state(), 4000, XStat.x_stat.iXStat);
		d.tap(400, 170); // the name
		d.text("帮");
		d.done();
		d.tap(400, 300); // the purpose
		d.text("行侠仗义");
		d.done();
		d.tap(520, 395); // 创建
		d.frames(5);
		assertEquals("帮派名称2-8个字", Officer.message());
		assertEquals(4000, XStat.x_stat.iXStat);
		d.tap(400, 170);
		d.text("青龙帮");
		d.done();
		d.tap(520, 395);
		d.frames(40);
		assertEquals(d.state(), 2000, XStat.x_stat.iXStat);
		GameServer.Role r = Play.server.roles.get(0);
		assertEquals(1, Play.server.world.govs.size());
		assertEquals(r.gov, MyGov.mg.iRealGid);
		assertEquals("青龙帮", MyGov.mg.sName);
		assertEquals(0, MyGov.mg.iJob);

		assertTrue(d.state(), Play.tapTo(d, 575, 450, 4002)); // FastButton 帮派
		d.frames(20);
		assertEquals(1, (int) (Integer) Device.field(XStat.x_stat.LastStat(0), "iLev"));
		d.tap(175, 240); // 帮派建筑
		d.frames(20);
		d.tap(630, 153); // the first building's 建造
		d.frames(20);
		assertEquals(0, Play.server.world.govs.get(0).buildingId);
		d.tap(630, 186); // the second's
		d.frames(20);
		assertEquals(1, Play.server.world.govs.get(0).buildingId);
		assertEquals("开始建造", Officer.message());
	}
}
