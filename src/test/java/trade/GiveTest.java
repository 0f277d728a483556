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
import melvitra.mgm.gameing.me.goods.MyGoods;

/**
 * Give (s_GiveGoods 2042): a second player (Peer) gives part of a stack and a whole goods, which leave its bag and
 * reach this one's (2041 both sides); this player, tapping the other on the map, NearBy 给予 opens GiveGoods 2500
 * and gives one back.
 */
@RunWith(RobolectricTestRunner.class)
public class GiveTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void giveGoodsBothWays() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "甲方");
		Peer p = Peer.enter("second", "乙方", 250, 150);
		GameServer.Role me = Play.server.roles.get(0), other = Play.server.roles.get(1);
		synchronized (Play.server) { // the other's bag: after its first goods, 5 止血草, a 皮甲
			other.goods.add(goods(900, 70, 5, 2));
			other.goods.add(goods(901, 72, 1, 3));
		}
		p.send(2042, (byte) 1, me.rid, 900, 2);
		p.send(2042, (byte) 1, me.rid, 901, 1);
		p.await(2041);
		p.await(2041);
		for (int i = 0; i < 40 && MyGoods.mg.goods[2][3].iGid <= 0; i++) d.frames(5);
		assertEquals(70, MyGoods.mg.goods[2][2].iTid);
		assertEquals(2, MyGoods.mg.goods[2][2].iCount);
		assertEquals(72, MyGoods.mg.goods[2][3].iTid);
		assertEquals(3, other.goods.size());
		assertEquals(3, other.goods.get(2).count);

		Merchant.other(d, p); // the other player
		assertTrue(d.state(), Play.tapTo(d, 670, 245, 2500)); // 给予
		for (int i = 0; i < 4; i++) d.tap(298, 145); // the 止血草 into the first slot, raised to 2, then taken out
		d.tap(500, 195);
		d.tap(362, 145); // the 皮甲, twice: into the first slot
		d.tap(362, 145);
		d.frames(2);
		Merchant.press(d, "btn_give");
		for (int i = 0; i < 40 && other.goods.size() < 4; i++) d.frames(5);
		assertEquals(72, other.goods.get(3).tid);
		assertEquals(3, me.goods.size());
		assertEquals(2000, XStat.x_stat.iXStat);
		p.close();
	}

	static GameServer.Goods goods(int gid, int tid, int count, int pos) {
		GameServer.Goods g = new GameServer.Goods();
		g.gid = gid;
		g.tid = tid;
		g.count = count;
		g.oid = 2;
		g.pos = pos;
		return g;
	}
}
