package help;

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
import melvitra.mgm.gameing.help.novice.NoviceCheckAnswer;
import melvitra.mgm.gameing.help.novice.NoviceHelp;

/**
 * The help (帮助, 3220): its 游戏公告 tab shows the server's notice (2094). Its questions and answers between two
 * players (s_NoviceHelp 2300): a second player asks; the first opens 高手解答, which lists the questions (2301,
 * 3230), answers one (3092), and the asker gets the answer (2302), which counts for the answerer's activity. Then
 * the first asks (3091), the second answers, and the first checks the answer (3240) and judges it solved.
 */
@RunWith(RobolectricTestRunner.class)
public class NoviceHelpTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void askAndAnswerBetweenTwoPlayers() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "高手");
		GameServer.Role me = Play.server.roles.get(0);
		Peer peer = Peer.enter("peer", "新手", 120, 100);
		peer.send(2300, (byte) 0, 0, 0, "怎么加入门派");

		assertTrue(d.state(), Play.tapTo(d, 30, 150, 3220)); // 帮助
		d.tap(90, 265); // 游戏公告: the server's notice (s_SeverEvent 2, 10; 2094)
		d.frames(20);
		assertEquals("游戏公告", NoviceHelp.sTitle);
		assertTrue(NoviceHelp.sDetail.startsWith("新手村的礼官处"));
		assertTrue(d.state(), Play.tapTo(d, 90, 365, 3230)); // 高手解答
		d.frames(20);
		assertEquals(1, Device.field(XStat.x_stat.LastStat(0), "iQuestionCount"));
		d.tap(400, 120); // the question
		assertTrue(d.state(), Play.tapTo(d, 545, 120, 3092)); // 回答
		d.text("找门派传送人");
		d.tap(560, 50); // 发送
		d.frames(20);
		Peer.Msg a = peer.await(2302);
		a.i();
		assertEquals("怎么加入门派", a.S());
		a.i();
		assertEquals("高手", a.S());
		assertEquals("找门派传送人", a.S());
		assertEquals(10, me.act); // 高手解答 counts for the activity

		assertTrue(d.state(), Play.tapTo(d, 90, 315, 3091)); // 新手提问
		d.text("哪里买药");
		d.tap(560, 240); // 发送
		d.frames(20);
		peer.send(2300, (byte) 1, 0, 0, "");
		Peer.Msg list = peer.await(2301);
		assertEquals(1, list.b());
		int rid = list.i(), sid = list.i();
		list.S();
		assertEquals("哪里买药", list.S());
		peer.send(2300, (byte) 2, rid, sid, "去药店");
		assertTrue(d.state(), d.until(3240, 100));
		NoviceCheckAnswer check = (NoviceCheckAnswer) XStat.x_stat.LastStat(0);
		d.frames(2);
		assertEquals("去药店", Device.field(check, "sADetail"));
		engine.control.XButton yes = (engine.control.XButton) Device.field(check, "btn_yes");
		d.tap(yes.iX + 35, yes.iY + 20); // 解决
		d.frames(20);
		assertEquals(3220, XStat.x_stat.iXStat);
		assertEquals(2, Play.server.world.questions.get(1).state);
		peer.close();
	}
}
