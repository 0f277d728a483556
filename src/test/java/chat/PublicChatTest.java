package chat;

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

import host.Device;
import host.GameServer;
import login.Peer;
import login.Play;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.chat.SingleChatFrame;

/**
 * Public chat with a second player (Peer) on the map: the speak button opens PublicChat (2200), where the
 * text, a colour, a face and a goods of the bag make one message, sent on the world channel (2020) to both
 * players; the other player's message, with its goods linked, shows in the chat frame, and its link opens
 * the goods (WatchSelect 3320, WatchOn 3070). An empty message is refused by the client.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicChatTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void speakWithAFaceAndAGoodsAndFollowALink() throws Exception {
		File store = new File(tmp.getRoot(), "players.txt");
		GameServer kept = Play.keep(store, new Object[] { 1, 0, 0, 100, 100, "甲" });
		goods(kept.roles.get(0), 7, 1); // 金创药 in the bag
		GameServer.Account a = new GameServer.Account();
		a.uid = 2;
		a.mid = "second";
		kept.accounts.add(a);
		GameServer.Role r = new GameServer.Role();
		r.rid = 1002;
		r.uid = 2;
		r.sector = r.server = r.map = 1;
		r.name = "乙";
		kept.roles.add(r);
		goods(r, 8, 2); // 铁剑
		kept.save();
		Device d = Play.start(store);
		assertTrue(d.state(), d.until(800, 200) && Play.tapTo(d, 380, 173, 600) && Play.tapTo(d, 154, 300, 2000));
		d.until(3340, 60);
		Play.guides(d);
		Peer p = Peer.enter("second", "乙", 150, 100);

		assertTrue(d.state(), Play.tapTo(d, 30, 455, 2200)); // speak
		d.text("你好");
		d.done();
		d.tap(230, 325); // 颜色
		d.frames(2);
		d.tap(237, 92); // in the colour square
		d.tap(538, 378); // 选择
		d.tap(310, 325); // 表情
		d.frames(2);
		d.tap(480, 50); // the fourth face, 表情3
		assertTrue(d.state(), Play.tapTo(d, 390, 325, 3310)); // 物品
		d.tap(272, 112); // the first place of the bag
		d.frames(2);
		assertTrue(d.state(), Play.tapTo(d, 517, 372, 2200)); // 选择
		d.tap(505, 150); // 世界
		assertTrue(d.state(), Play.tapTo(d, 570, 325, 2000)); // 发送
		Peer.Msg m = p.await(2020);
		assertEquals(4, m.b());
		assertEquals(1001, m.i());
		assertEquals("甲", m.S());
		String text = m.S();
		assertTrue(text, text.matches("你好#c[0-9a-f]{6}#f3#c00ff00\\[金创药\\]#o"));
		m.b();
		assertEquals(0, m.b()); // a goods
		assertEquals(7, m.i());
		assertEquals("金创药", m.S());
		assertEquals(100, m.b());
		d.frames(20);
		assertEquals(text, field(0, "message")); // back to the speaker too

		p.send(2020, (byte) 0, "看我的剑#x1", (byte) 0, 8, "铁剑", (byte) 100, (byte) 100);
		for (int i = 0; i < 40 && !"乙".equals(field(0, "sName")); i++) d.frames(5);
		assertEquals("看我的剑#x1", field(0, "message"));
		assertEquals("看我的剑#x1", Gameing.gameing.findnrs(1002).sPopoString); // the current channel's bubble
		assertTrue(d.state(), Play.tapTo(d, 100, 470, 3320)); // the message: WatchSelect
		assertTrue(d.state(), Play.tapTo(d, 130, 210, 3070)); // its link
		d.frames(20);
		assertEquals(1, Device.field(XStat.x_stat.LastStat(0), "iType"));

		d.tap(780, 20); // outside: closes WatchOn
		assertTrue(d.state(), Play.tapTo(d, 780, 20, 2000)); // and WatchSelect
		assertTrue(d.state(), Play.tapTo(d, 250, 470, 3320)); // the message, right of its first 180 px
		assertTrue(d.state(), Play.tapTo(d, 780, 20, 2000));
		assertTrue(d.state(), Play.tapTo(d, 30, 455, 2200));
		int messages = EasyMessage.easymsg.iMessageCount;
		d.tap(570, 325); // 发送 with nothing typed
		d.frames(20);
		assertEquals(2200, XStat.x_stat.iXStat);
		assertEquals(messages + 1, EasyMessage.easymsg.iMessageCount); // 请先输入文字
		assertEquals(1, p.got(2020).size() - 1);
		p.send(2020, (byte) 0, "你們好", (byte) 100, (byte) 100, (byte) 100); // 們 is GBK, not GB2312
		for (int i = 0; i < 40 && !"你們好".equals(field(0, "message")); i++) d.frames(5);
		assertEquals("你們好", field(0, "message"));
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}

	static void goods(GameServer.Role r, int gid, int tid) {
		GameServer.Goods g = new GameServer.Goods();
		g.gid = gid;
		g.tid = tid;
		g.oid = 2;
		r.goods.add(g);
	}

	/** A field of the i-th newest message of the chat frame. */
	static Object field(int i, String name) {
		return Device.field(Array.get(Device.field(SingleChatFrame.chat, "pms"), i), name);
	}
}
