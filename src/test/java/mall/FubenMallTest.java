package mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;

/**
 * The dungeon mall: the gift officer's answer 副本商城 (s_SeverEvent 16, 0) brings 2408, FubenMall (3061) with
 * the points of flag 25; without the points the screen refuses; with them s_FubenMallBuy (2409) takes the
 * price and the goods come into the bag.
 */
@RunWith(RobolectricTestRunner.class)
public class FubenMallTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void buyWithPoints() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "侠客");
		GameServer.Role r = Play.server.roles.get(0);
		Officer.choose(d, Officer.FUBEN_MALL);
		assertEquals(d.state(), 3061, XStat.x_stat.iXStat);
		d.tap(160, 145); // the first goods: 试炼令, 30 points
		d.tap(500, 335); // 购买
		d.frames(10);
		assertEquals("积分不足", Officer.message());
		assertFalse(Play.server.got.contains(2409));

		d.tap(700, 85); // close
		r.flags[25] = 50; // as a dungeon or a code would give
		Officer.choose(d, Officer.FUBEN_MALL);
		assertEquals(50, GmMe.me.iFlag[25]);
		d.tap(160, 145);
		d.tap(500, 335);
		d.frames(30);
		assertEquals(d.state(), 3061, XStat.x_stat.iXStat);
		assertEquals("兑换成功，花费30积分", Officer.message());
		assertEquals(20, r.flags[25]);
		assertEquals(20, GmMe.me.iFlag[25]);
		Goods g = Officer.bagged(113); // beside the goods a new role starts with
		assertEquals(113, g.iTid);
	}
}
