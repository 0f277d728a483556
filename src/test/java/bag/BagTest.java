package bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.control.XButton;
import host.Bag;
import host.Device;
import host.GameServer;
import login.Play;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.MyGoods;

/**
 * The bag: FastButton 背包 opens MyGoodsFrame with the new role's goods (an iron sword and medicine); dragging
 * moves and swaps goods, two taps wear the sword and use the medicine, dragging out of the bag drops goods
 * after its confirm. The stand-in answers each with 2041, and after each its goods and the client's agree.
 */
@RunWith(RobolectricTestRunner.class)
public class BagTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The screen point of bag place pos (MyGoodsFrame draws the bag at 431,110, five 64-px places a row). */
	static int bx(int pos) {
		return 431 + 30 + pos % 5 * 64;
	}

	static int by(int pos) {
		return 110 + 30 + pos / 5 * 64;
	}

	static void drag(Device d, int x, int y, int dx, int dy) {
		d.touch(0, x, y);
		d.frames(2);
		d.touch(2, (x + dx) / 2, (y + dy) / 2);
		d.frames(2);
		d.touch(2, dx, dy);
		d.frames(2);
		d.touch(1, dx, dy);
		d.frames(30);
	}

	static void press(Device d, Object button) {
		XButton b = (XButton) button;
		d.tap(b.iX + b.iW / 2, b.iY + b.iH / 2);
	}

	/** The client's and the stand-in's goods are the same, place by place. */
	static void agree(GameServer.Role r) {
		int n = 0;
		for (int oid = 1; oid <= 3; oid++) for (Goods c : MyGoods.mg.goods[oid]) {
			GameServer.Goods s = Bag.at(r, oid, c.iPos);
			if (c.iGid == -1) {
				assertNull("place " + oid + "/" + c.iPos, s);
				continue;
			}
			assertEquals("place " + oid + "/" + c.iPos, s.gid, c.iGid);
			assertEquals(s.tid, c.iTid);
			assertEquals(s.count, c.iCount);
			n++;
		}
		assertEquals(r.goods.size(), n);
	}

	@Test
	public void moveWearUseAndDropGoods() throws Exception {
		File store = new File(tmp.getRoot(), "players.txt");
		Device d = Play.enter(store, "背包侠");
		GameServer.Role r = Play.server.roles.get(0);
		Goods[] bag = MyGoods.mg.goods[2];
		d.tap(445, 450); // 背包
		d.frames(10);
		while (XStat.x_stat.iXStat == 3340) Play.tapTo(d, 620, 452, 3130); // its first guide
		assertEquals(3130, XStat.x_stat.iXStat);
		assertEquals(2, bag[0].iTid); // 铁剑
		assertEquals(1, bag[1].iTid); // 金创药 ×3
		assertEquals(3, bag[1].iCount);
		agree(r);

		drag(d, bx(1), by(1), bx(7), by(7)); // the medicine to an empty place
		assertEquals(1, bag[7].iTid);
		assertEquals(-1, bag[1].iGid);
		agree(r);
		drag(d, bx(0), by(0), bx(7), by(7)); // the sword onto the medicine: they swap
		assertEquals(2, bag[7].iTid);
		assertEquals(1, bag[0].iTid);
		agree(r);

		d.tap(bx(7), by(7)); // two taps wear the sword
		d.tap(bx(7), by(7));
		d.frames(30);
		assertEquals(2, MyGoods.mg.goods[1][2].iTid);
		assertEquals(-1, bag[7].iGid);
		agree(r);

		d.tap(bx(0), by(0)); // two taps use one medicine
		d.tap(bx(0), by(0));
		d.frames(30);
		assertEquals(2, bag[0].iCount);
		agree(r);

		drag(d, bx(0), by(0), 300, 420); // out of the bag: dropped after the confirm
		assertEquals(70, XStat.x_stat.iXStat);
		press(d, Device.field(XStat.x_stat.LastStat(0), "btn_ok"));
		d.frames(30);
		assertEquals(-1, bag[0].iGid);
		agree(r);
		assertEquals(1, r.goods.size());

		GameServer kept = new GameServer(GameServer.PORT, store); // what the next start reads
		assertEquals(2, Bag.at(kept.roles.get(0), 1, 2).tid);
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}
}
