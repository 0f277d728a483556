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
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.trade.MyTrade;

/**
 * Trade (s_Trade 2010) with a second player (Peer): NearBy 交易 opens MyTradeFrame 3140 on both sides (2010);
 * each side's ready (1) shows its offer to the other (2012); when both confirm (2) the goods and money change
 * hands and both frames close (2011). A second trade left with 取消 (10) is closed for the other too (2011).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tradeGoodsForMoneyThenLeaveOne() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "交易甲");
		Peer p = Peer.enter("second", "交易乙", 250, 150);
		GameServer.Role me = Play.server.roles.get(0), other = Play.server.roles.get(1);
		synchronized (Play.server) { // as roles with money; the other has 5 止血草 and a 皮甲
			me.money = 500;
			other.money = 300;
			other.goods.add(GiveTest.goods(900, 70, 5, 2));
			other.goods.add(GiveTest.goods(901, 72, 1, 3));
		}
		GmMe.me.rbs.iMoney = 500;
		start(d, p);
		p.send(2010, (byte) 1, 900, 2, 901, 1, 0, 0, 0, 0, 0, 100); // the other's offer: 2 止血草, the 皮甲, 100
		for (int i = 0; i < 40 && MyTrade.mt.dproc == 0; i++) d.frames(5);
		assertEquals(70, MyTrade.mt.dgs[0].iTid);
		assertEquals(2, MyTrade.mt.dgs[0].iCount);
		assertEquals(72, MyTrade.mt.dgs[1].iTid);
		assertEquals(100, MyTrade.mt.dmoney);

		Object money = Device.field(XStat.x_stat.LastStat(0), "in_money"); // this side's offer: 200
		d.tap((Integer) Device.field(money, "iX") + 50, (Integer) Device.field(money, "iY") + 25);
		d.frames(2);
		assertTrue(d.state(), d.text("200"));
		d.done();
		Merchant.press(d, "btn_ready");
		Peer.Msg m = p.await(2012);
		assertEquals(3, m.b());
		assertEquals(200, m.i());
		assertEquals(0, m.b());

		p.send(2010, (byte) 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0); // the other confirms
		Merchant.press(d, "btn_trade");
		assertTrue(d.state(), d.until(2000, 100));
		p.await(2011);
		assertEquals(400, me.money);
		assertEquals(400, other.money);
		assertEquals(400, GmMe.me.rbs.iMoney);
		assertEquals(4, me.goods.size());
		assertEquals(3, other.goods.size());
		assertEquals(3, other.goods.get(2).count);

		start(d, p);
		assertEquals(0, MyTrade.mt.dmoney); // no money offered in this trade yet
		Merchant.press(d, "btn_close"); // 取消
		d.frames(10);
		p.await(2011);
		assertEquals(2000, XStat.x_stat.iXStat);
		assertEquals(null, me.deal);
		p.close();
	}

	/** Taps the other player on the map, NearBy's 交易: both get the trade's start (2010). */
	static void start(Device d, Peer p) {
		Merchant.other(d, p);
		assertTrue(d.state(), Play.tapTo(d, 590, 345, 3140)); // 交易
		assertEquals(Play.server.roles.get(0).rid, p.await(2010).i());
	}
}
