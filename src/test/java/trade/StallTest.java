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
import login.Peer;
import login.Play;
import map.MapManager;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.shop.MyBuy;

/**
 * The stall, bought from: a second player (Peer) opens its stall (s_StartSell 0 → 2043) and puts a stack of 止血草
 * up at 30 each (1 → 2044); this player sees the banner over it (2032's flag 32), taps it (NearBy → s_StartBuy
 * 2045 → MyBuy) and buys one (s_MyBuy 2046): the goods and the money move, both stalls' lists come again; the
 * stall closed (5), the banner goes.
 */
@RunWith(RobolectricTestRunner.class)
public class StallTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void buyFromTheOthersStall() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "买主");
		Peer p = Peer.enter("second", "摊主", 250, 250);
		GameServer.Role me = Play.server.roles.get(0), other = Play.server.roles.get(1);
		synchronized (Play.server) { // a role with money; the other has 5 止血草
			me.money = 500;
			other.goods.add(GiveTest.goods(900, 70, 5, 0));
		}
		GmMe.me.rbs.iMoney = 500;
		p.send(2043, (byte) 0, 0, 0, "");
		assertEquals("摊主的摊位", p.await(2043).S());
		p.send(2043, (byte) 1, 900, 30, "");
		Peer.Msg list = p.await(2044);
		assertEquals(1, list.b());
		assertEquals(900, list.i());

		NearRole nr = null;
		for (int i = 0; i < 40 && ((nr = Gameing.gameing.findnrs(p.rid)) == null || nr.iIsSelling != 1); i++) d.frames(5);
		assertEquals("摊主的摊位", nr.sSellName);
		d.frames(20);
		d.tap(nr.iX + MapManager.mm.iOffx, nr.iY + MapManager.mm.iOffy - 120); // the banner
		for (int i = 0; i < 40 && MyBuy.mb.goods[0].iGid != 900; i++) d.frames(5);
		assertTrue(MyBuy.mb.bBuying);
		assertEquals(5, MyBuy.mb.goods[0].iCount);

		d.tap(135, 170); // the 止血草 in MyBuy's first place
		d.frames(3);
		d.tap(680, 395); // 购买
		assertTrue(d.state(), d.until(70, 20)); // Confirm1
		Merchant.press(d, "btn_ok");
		p.await(2041);
		list = p.await(2044); // the rest still up
		assertEquals(1, list.b());
		assertEquals(900, list.i());
		assertEquals(4, other.goods.get(0).count);
		for (int i = 0; i < 40 && MyGoods.mg.goods[2][0].iGid <= 0; i++) d.frames(5);
		assertEquals(70, MyGoods.mg.goods[2][0].iTid);
		assertEquals(1, MyGoods.mg.goods[2][0].iCount);
		assertEquals(470, me.money);
		assertEquals(30, other.money);
		assertEquals(470, GmMe.me.rbs.iMoney);
		assertEquals(4, MyBuy.mb.goods[0].iCount);

		p.send(2043, (byte) 5, 0, 0, "");
		for (int i = 0; i < 40 && nr.iIsSelling == 1; i++) d.frames(5);
		assertEquals(0, nr.iIsSelling);
		p.close();
	}
}
