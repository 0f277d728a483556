package chat;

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
import login.Peer;
import login.Play;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.chat.privatechat.FriendList;
import melvitra.mgm.gameing.chat.privatechat.PrivateChatRecord;
import melvitra.mgm.gameing.chat.privatechat.PrivateChatWatch;

/**
 * Friends and private chat with a second player (Peer): FriendList's nearby tab, 查看 and WatchOn's 好友 add
 * it (2021 op 0, the list comes back); the online tab's 发送 opens PrivateChat (2400), which refuses an empty
 * message and sends one (2022) that the other player gets; its answer flashes the friends button and shows
 * in PrivateChatWatch (read: 2023); 记录 shows both in PrivateChatRecord (3160); 删除 deletes the friend (op 1).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void addAFriendChatAndDeleteIt() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "小甲");
		Peer p = Peer.enter("second", "乙", 150, 100);
		for (int i = 0; i < 40 && Gameing.gameing.findnrs(p.rid) == null; i++) d.frames(5);
		d.tap(770, 240); // the friends button opens the list
		d.frames(10);
		d.tap(700, 30); // 附近
		d.tap(700, 63); // 乙
		assertTrue(d.state(), Play.tapTo(d, 615, 123, 3070)); // 查看
		d.tap(265, 310); // 好友
		for (int i = 0; i < 40 && count("iOnLineFriendCount") == 0; i++) d.frames(5);
		assertEquals(1, count("iOnLineFriendCount"));
		assertEquals("乙", FriendList.flist.friends[0].sName);
		assertEquals(p.rid, (int) Play.server.roles.get(0).friends.get(0));

		d.tap(700, 380); // 在线
		d.tap(700, 98); // 乙
		assertTrue(d.state(), Play.tapTo(d, 615, 118, 2400)); // 发送
		int messages = EasyMessage.easymsg.iMessageCount;
		d.tap(540, 320); // 发送, nothing typed: 请先输入文字
		assertEquals(2400, XStat.x_stat.iXStat);
		assertEquals(messages + 1, EasyMessage.easymsg.iMessageCount);
		d.tap(400, 235);
		d.text("你好乙");
		d.done();
		assertTrue(d.state(), Play.tapTo(d, 540, 320, 2000));
		Peer.Msg m = p.await(2022);
		int session = m.i();
		assertEquals(1001, m.i());
		assertEquals("小甲", m.S());
		m.S();
		assertEquals("你好乙", m.S());
		p.send(2023, session);
		p.send(2022, 1001, "收到");
		for (int i = 0; i < 40 && !FriendList.flist.bPrivateChatFlash; i++) d.frames(5);
		assertEquals(1, PrivateChatWatch.pcw.iMessageCount);
		d.tap(770, 240); // the flashing button shows the message
		assertTrue(PrivateChatWatch.pcw.bShow);
		assertEquals("收到", PrivateChatWatch.pcw.sDetail);
		for (int i = 0; i < 40 && !Play.server.world.letters.isEmpty(); i++) d.frames(5);
		assertTrue("both read", Play.server.world.letters.isEmpty());
		d.tap(50, 50); // outside: closes it

		d.tap(770, 240);
		d.frames(10);
		d.tap(700, 98);
		assertTrue(d.state(), Play.tapTo(d, 615, 198, 3160)); // 记录
		assertEquals(2, count(PrivateChatRecord.class, "iRecordPoint"));
		d.tap(20, 20); // outside: closes it
		d.tap(700, 98);
		d.tap(615, 238); // 删除
		d.frames(20);
		assertEquals(0, count("iOnLineFriendCount"));
		assertTrue(Play.server.roles.get(0).friends.isEmpty());
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}

	static int count(String name) {
		return (Integer) Device.field(FriendList.flist, name);
	}

	static int count(Class<?> c, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}
}
