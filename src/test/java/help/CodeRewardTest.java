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
import login.Play;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;

/**
 * The code reward: the gift officer's 兑换礼品码 (script event 15/1) opens GetCodeReward (3093), which sends the
 * code (s_GetCodeReward 1): a wrong code is refused, a good one gives its reward once, and again it is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeRewardTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aCodeGivesItsRewardOnce() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "兑换者");
		GameServer.Role r = Play.server.roles.get(0);
		assertEquals("兑换码无效", send(d, "WRONG"));
		assertEquals("兑换成功", send(d, "yuanbao"));
		assertEquals(100, r.ingot);
		assertEquals(100, GmMe.me.rbs.iInGot);
		assertEquals("兑换码已经使用过了", send(d, "YUANBAO"));
		assertEquals(100, GmMe.me.rbs.iInGot);
	}

	/** Opens the code bar at the officer, types the code, sends it, and returns the answer shown. */
	static String send(Device d, String code) {
		Officer.choose(d, Officer.CODE);
		assertTrue(d.state(), d.until(3093, 20));
		d.text(code);
		d.tap(595, 50); // 发送
		d.frames(20);
		assertEquals(2000, XStat.x_stat.iXStat);
		return Officer.message();
	}
}
