package trade;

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
import melvitra.mgm.gameing.me.GmMe;

/**
 * The bag's lock: 加锁 in the bag (MyGoodsFrame 3130) asks, then LockSet 3280 sets the code (s_SetLock 0 → 2009:
 * a lock, locked); 解锁 opens LockFrame 3300, whose 解锁 opens LockOpen 3290: a wrong code is refused, the right
 * one opens the lock (s_SetLock 1 → 2009).
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void setTheLockThenOpenIt() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "锁匠");
		GameServer.Role r = Play.server.roles.get(0);
		Merchant.bag(d);
		Merchant.press(d, "btn_locker"); // 加锁
		assertTrue(d.state(), d.until(70, 20)); // Confirm1
		Merchant.press(d, "btn_ok");
		assertTrue(d.state(), d.until(3280, 20));
		type(d, "1234");
		Merchant.press(d, "btn_send"); // 设置
		d.frames(20);
		assertEquals("加锁成功", Merchant.message());
		assertTrue(GmMe.me.bHaveLock);
		assertTrue(GmMe.me.bLocked);
		assertEquals("1234", r.lock);

		open(d, "4321");
		assertEquals("密码错误", Merchant.message());
		assertTrue(GmMe.me.bLocked);
		open(d, "1234");
		assertEquals("解锁成功", Merchant.message());
		assertFalse(GmMe.me.bLocked);
		assertFalse(r.locked);
	}

	/** From the bag: 解锁, LockFrame's 解锁, the code, LockOpen's 解锁. */
	static void open(Device d, String code) {
		Merchant.press(d, "btn_locker");
		assertTrue(d.state(), d.until(3300, 20));
		Merchant.press(d, "btn_open");
		assertTrue(d.state(), d.until(3290, 20));
		type(d, code);
		Merchant.press(d, "btn_send");
		d.frames(20);
	}

	/** Taps the code's input field (LockSet's and LockOpen's, 400x100 in the middle) and types. */
	static void type(Device d, String code) {
		d.tap(330, 240);
		d.frames(2);
		assertTrue(d.state(), d.text(code));
		d.done();
	}
}
