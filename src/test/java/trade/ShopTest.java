package trade;

import static org.junit.Assert.assertEquals;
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
import melvitra.mgm.gameing.me.goods.MyGoods;

/**
 * The NPC shop and the recover: the merchant's 买东西 (script event 5, shop 1) brings the shop's goods (s_NpcShop
 * 2064, NpcShopFrame 2900); buying (s_NpcShopBuy 2065) takes the price and puts the goods in the bag; without
 * the money it is refused. 卖东西 (value 500) opens MyRecover 3120, which sells a goods back (s_RecoverGoods 2048).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void buyTwoGoodsAndSellOneBack() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "买家");
		GameServer.Role r = Play.server.roles.get(0);
		synchronized (Play.server) {
			r.money = 400;
		}
		Merchant.choose(d, Merchant.SHOP);
		assertTrue(d.state(), d.until(2900, 50));
		buy(d, 195); // 止血草, 15
		buy(d, 259); // 青铜剑, 300
		assertEquals(85, GmMe.me.rbs.iMoney);
		assertEquals(70, MyGoods.mg.goods[2][2].iTid); // after the new role's first goods
		assertEquals(71, MyGoods.mg.goods[2][3].iTid);
		buy(d, 323); // 皮甲, 200: too dear
		assertEquals("金钱不足", Merchant.message());
		assertEquals(4, r.goods.size());
		assertEquals(85, r.money);
		d.tap(50, 450); // outside: closes the shop
		d.frames(5);
		assertEquals(2000, XStat.x_stat.iXStat);

		Merchant.choose(d, Merchant.RECOVER);
		assertTrue(d.state(), d.until(3120, 50));
		d.tap(387, 144); // the 青铜剑
		d.frames(3);
		d.tap(595, 341); // 出售
		d.frames(20);
		assertEquals(585, GmMe.me.rbs.iMoney);
		assertEquals(-1, MyGoods.mg.goods[2][3].iGid);
		assertEquals(3, r.goods.size());
	}

	/** Picks the shop's goods at x (the first row) and buys one. */
	static void buy(Device d, int x) {
		d.tap(x, 144);
		d.frames(3);
		d.tap(600, 346); // 购买
		d.frames(20);
	}
}
