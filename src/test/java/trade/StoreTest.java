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
import melvitra.mgm.frame.InNumber;
import melvitra.mgm.gameing.me.GmMe;

/**
 * The goods store's money: the merchant's 仓库 (script event 12/0) opens GoodsStoreFrame 3150 (s_OpenStore 0 →
 * 2040 oid 10); 存入 and 取出 ask the amount in InNumber 80 (s_OpenStore 20/21). After a role id asked in InNumber
 * (IN_RID, as script 8/7 asks it) the deposit still waits for the amount typed, and an emptied amount (0) is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void putMoneyInAndTakeSomeOut() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "存钱者");
		GameServer.Role r = Play.server.roles.get(0);
		synchronized (Play.server) { // as a role with money: the stand-in's and the client's
			r.money = 1000;
		}
		GmMe.me.rbs.iMoney = 1000;
		InNumber.start(InNumber.IN_RID, "输入角色ID", 0, 99999999); // as script 8/7 asks
		amount(d, "1002");
		assertEquals(2000, XStat.x_stat.iXStat);

		Merchant.choose(d, Merchant.STORE);
		assertTrue(d.state(), d.until(3150, 50));
		Merchant.press(d, "btn_in"); // 存入
		d.frames(10);
		assertEquals(d.state(), 80, XStat.x_stat.iXStat); // waits for the amount
		assertEquals(1000, r.money);
		amount(d, ""); // the field writes an emptied amount back as 0
		assertEquals("请输入金额", Merchant.message());
		assertEquals(1000, r.money);
		Merchant.press(d, "btn_in");
		amount(d, "300");
		assertEquals(700, GmMe.me.rbs.iMoney);
		assertEquals(300, GmMe.me.rbs.iStore);
		Merchant.press(d, "btn_out"); // 取出
		amount(d, "100");
		assertEquals(800, r.money);
		assertEquals(200, r.store);
		assertEquals(200, GmMe.me.rbs.iStore);
	}

	/** Types the amount into the shown InNumber and taps 确定. */
	static void amount(Device d, String n) {
		assertTrue(d.state(), d.until(80, 20));
		d.tap(420, 235);
		d.frames(2);
		assertTrue(d.state(), d.text(n));
		d.done();
		Merchant.press(d, "btn_ok");
		d.frames(20);
	}
}
