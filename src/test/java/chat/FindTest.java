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

import engine.control.XInput;
import host.Device;
import login.Peer;
import login.Play;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;

/**
 * Find a player: 快捷's 查找好友 opens FindFriend (3080); a name no role has comes back as the stand-in's
 * refusal (2600, a toast) and the frame stays; the other player's name, and then its id, show that role in
 * WatchOn (3070) (s_WatchOn 4 and 0, 2093).
 */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void findByNameAndById() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "小甲");
		Peer p = Peer.enter("second", "乙乙", 150, 100);
		assertTrue(d.state(), Play.tapTo(d, 770, 390, 3040)); // 快捷
		assertTrue(d.state(), Play.tapTo(d, 685, 245, 3080)); // 查找好友
		int messages = EasyMessage.easymsg.iMessageCount;
		find(d, 400, 200, "无名氏");
		d.tap(525, 200); // 查找 by name
		for (int i = 0; i < 40 && EasyMessage.easymsg.iMessageCount == messages; i++) d.frames(5);
		assertEquals(messages + 1, EasyMessage.easymsg.iMessageCount); // 没有这个玩家
		assertEquals(3080, XStat.x_stat.iXStat);

		find(d, 400, 200, "乙乙");
		assertTrue(d.state(), Play.tapTo(d, 525, 200, 3070));
		d.frames(5);
		assertEquals("乙乙", Device.field(XStat.x_stat.LastStat(0), "r_name"));
		assertTrue(d.state(), Play.tapTo(d, 780, 20, 2000)); // outside: closes it

		assertTrue(d.state(), Play.tapTo(d, 770, 390, 3040));
		assertTrue(d.state(), Play.tapTo(d, 685, 245, 3080));
		find(d, 400, 280, "9999999999"); // ten digits past the int range: capped, not a crash
		assertEquals("99999999", ((XInput) Device.field(XStat.x_stat.oCurrentView, "in_id")).sDetail);
		find(d, 400, 280, String.valueOf(p.rid));
		assertTrue(d.state(), Play.tapTo(d, 525, 280, 3070)); // 查找 by id
		d.frames(5);
		assertEquals(p.rid, Device.field(XStat.x_stat.LastStat(0), "r_rid"));
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}

	static void find(Device d, int x, int y, String s) {
		d.tap(x, y);
		d.text(s);
		d.done();
	}
}
