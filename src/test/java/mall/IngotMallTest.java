package mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.downjoy.Downjoy;

import help.Officer;
import host.Device;
import host.GameServer;
import host.Help;
import login.Play;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;

/**
 * The ingot mall and pay: FastButton 商城 opens IngotMall (2066, 3060) with its first tab; buying without the
 * ingots is refused by the screen; with them (2067) the price is taken and the goods come into the bag. The 充值
 * tab asks the Downjoy stand-in to pay, which answers unpaid: no ingots are added. A tab of 20 goods shows them all.
 */
@RunWith(RobolectricTestRunner.class)
public class IngotMallTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	@SuppressWarnings("unchecked")
	public void buyWithIngotsAndPayUnpaid() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "商人");
		GameServer.Role r = Play.server.roles.get(0);
		assertTrue(d.state(), Play.tapTo(d, 640, 450, 3060)); // 商城
		d.tap(270, 80); // the first goods: 小还丹 x5, 10 ingots
		d.tap(628, 220); // 购买
		d.frames(20);
		assertEquals("元宝不足", Officer.message());
		assertFalse(Play.server.got.contains(2067));

		r.ingot = 100; // as a code or a payment would give
		d.tap(114, 61); // the tab 用品 again: the list and the ingots
		d.frames(20);
		assertEquals(100, GmMe.me.rbs.iInGot);
		d.tap(270, 80);
		d.tap(628, 220);
		d.frames(30);
		assertEquals(d.state(), 3060, XStat.x_stat.iXStat);
		assertEquals("购买成功，花费10元宝", Officer.message());
		assertEquals(90, r.ingot);
		assertEquals(90, GmMe.me.rbs.iInGot);
		Goods g = Officer.bagged(110); // beside the goods a new role starts with
		assertEquals(110, g.iTid);
		assertEquals(5, g.iCount);

		Field f = Help.class.getDeclaredField("data"); // the stand-in's mall rows: 20 goods in the tab 二级丹药
		f.setAccessible(true);
		for (int i = 0; i < 20; i++) ((List<String[]>) f.get(null)).add(new String[] { "mall", "3", "110", "1", "10" });
		d.tap(114, 211); // 二级丹药
		d.frames(20);
		assertEquals(d.state(), 20, Device.field(XStat.x_stat.LastStat(0), "iSgCount"));
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));

		d.tap(775, 150); // the 充值 tab
		d.tap(120, 74); // ￥10
		d.frames(30);
		assertEquals("10 元宝 ridis" + r.rid + " unpaid", Downjoy.payments.get(0));
		assertEquals(90, r.ingot);
		assertEquals(90, GmMe.me.rbs.iInGot);
	}
}
