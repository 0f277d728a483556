package pets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Array;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.GameData;
import engine.graphics.AnimaAction;
import host.Device;
import host.GameServer;
import host.Stable;
import login.Play;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.mounts.MyMounts;

/**
 * Mounts: a role that levels up to 30 (属性's 升级) gets two (2100) and the 坐骑 button; MountsFrame (3200) rides one and then
 * the other (2101; the role is drawn on it), adds points twice (2104), trains twice (2103, the role's exp; the mount
 * levels at MountsFrame's 升级经验), feeds one through FeedMounts (3210, 2105; the pet food is refused) until its
 * spirit allows advancing (refused by the code before), advances it
 * (2106, its confirm), and releases both (2102): then 坐骑 gives the code's message.
 */
@RunWith(RobolectricTestRunner.class)
public class MountsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String action(AnimaAction a) {
		return (String) Device.field(Array.get(Device.field(a.xani, "animalist"), a.iAnimaPoint), "sAnimaName");
	}

	@Test
	public void rideTrainFeedAdvanceRelease() throws Exception {
		Device d = Keeper.enter(new File(tmp.getRoot(), "players.txt"), 29, GameData.iUpgradeExp[29] + 2000);
		GameServer.Role r = Play.server.roles.get(0);
		assertEquals(0, MyMounts.mm.iMountsCount);
		assertTrue(d.state(), Play.tapTo(d, 770, 30, 3030)); // 属性
		assertTrue(d.state(), Play.tapTo(d, 670, 380, 70)); // 升级, and its confirm
		d.tap(280, 257);
		for (int i = 0; i < 100 && MyMounts.mm.iMountsCount < 2; i++) d.frames(1);
		assertEquals(30, r.lev);
		assertTrue(d.state(), Play.tapTo(d, 770, 20, 2000));
		Stable.Mount horse = r.mounts.get(0), snow = r.mounts.get(1);
		assertEquals(2, MyMounts.mm.iMountsCount);
		assertTrue(d.state(), Play.tapTo(d, 770, 80, 3200)); // 坐骑

		d.tap(240, 310); // 骑乘: 白马
		d.tap(85, 155); // 踏雪
		d.tap(240, 310); // 骑乘 it instead
		d.frames(20);
		assertEquals(snow.mid, GmMe.me.iFightMid);
		assertEquals(snow.mid, r.fightMount);
		assertTrue(d.state(), Play.tapTo(d, 730, 45, 2000)); // closed: the role rides on the map
		d.frames(5);
		AnimaAction mount = (AnimaAction) Device.field(GmMe.me, "aa_mounts");
		assertEquals(GmPlay.xani_mounts[0], mount.xani);
		assertTrue(action(mount), action(mount).startsWith("1_站立_"));
		assertTrue(action(GmMe.me.aa_body), action(GmMe.me.aa_body).startsWith("马1_站立_"));

		assertTrue(d.state(), Play.tapTo(d, 770, 80, 3200));
		d.tap(85, 110); // 白马
		for (int[] add : new int[][] { { 0, 0 }, { 2 } }) { // 加点: 体质 +2, then 力量 +1
			assertTrue(d.state(), Play.tapTo(d, 560, 390, 2300));
			for (int i : add) d.tap(510, 85 + 50 * i);
			assertTrue(d.state(), Play.tapTo(d, 300, 395, 3200));
			d.frames(20);
		}
		assertArrayEquals(new int[] { 2, 0, 1, 0, 0 }, horse.att);
		assertArrayEquals(horse.att, MyMounts.mm.mounts[0].att);
		for (int[] t : new int[][] { { 1500, 8, 44 }, { 760, 10, 51 } }) { // 驯养: lev*80+100 of the role's exp; the mount levels past each 升级经验 (103, 145, 208, ...)
			d.tap(670, 390);
			assertTrue(d.state(), d.until(3200, 100));
			d.frames(5);
			assertEquals(t[0], GmMe.me.rbs.iExp);
			assertEquals(t[1], MyMounts.mm.mounts[0].iLev);
			assertEquals(t[2], MyMounts.mm.mounts[0].iExp);
		}
		assertEquals("白马获得740点经验", Keeper.message());

		d.tap(580, 130); // the page 资质
		d.tap(85, 155); // 踏雪: level 10 of 10, spirit 40 of 50
		d.tap(470, 390); // 进阶
		d.frames(2);
		assertTrue(FrameMessage.fm.bShow);
		d.tap(400, 240);
		for (int x : new int[] { 400, 528 }) { // 喂食: the pet food (bag place 2) is refused, then the feed (4)
			assertTrue(d.state(), Play.tapTo(d, 670, 390, 3210));
			d.tap(x, 115);
			assertTrue(d.state(), Play.tapTo(d, 522, 375, 3200));
			d.frames(20);
			if (x == 400) assertEquals("坐骑只吃坐骑饲料", Keeper.message());
		}
		assertEquals(5, MyGoods.mg.goods[2][2].iCount);
		assertEquals(50, snow.lingqi);
		assertEquals(50, MyMounts.mm.mounts[1].iLingQi);
		assertEquals(4, MyGoods.mg.goods[2][4].iCount);
		assertTrue(d.state(), Play.tapTo(d, 470, 390, 70)); // 进阶, its confirm
		Keeper.tap(d, "btn_ok");
		d.frames(20);
		assertEquals(2, snow.jj);
		assertEquals(2, MyMounts.mm.mounts[1].iJjLev);
		assertEquals(1100, MyMounts.mm.mounts[1].maxzz[0]);

		d.tap(470, 130); // the page 属性
		for (int left = 1; left >= 0; left--) { // 放生, both
			assertTrue(d.state(), Play.tapTo(d, 470, 390, 70));
			Keeper.tap(d, "btn_ok");
			d.frames(20);
			assertEquals(left, r.mounts.size());
		}
		assertEquals(0, r.fightMount);
		assertTrue(d.state(), d.until(2000, 20));
		d.tap(770, 80);
		assertEquals("你还没有坐骑", Keeper.message());
		assertFalse(Play.server.got.contains(513));
	}
}
