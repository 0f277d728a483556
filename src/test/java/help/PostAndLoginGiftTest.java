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
import melvitra.mgm.gameing.help.GamePost;
import melvitra.mgm.gameing.help.LoginGift;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;

/**
 * What entering the game shows besides the guides: the game post, downloaded from the update server (post.dat),
 * without the post for another server, shown once and closed (Play.enter closes it); and the login gift, which
 * the flags (2006) show: taking today's (s_SeverEvent 14, 0) brings its goods and marks it taken.
 */
@RunWith(RobolectricTestRunner.class)
public class PostAndLoginGiftTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void thePostAndTheLoginGift() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "登录者");
		assertEquals(300, Device.field(GamePost.gp, "iStat")); // shown and closed
		assertEquals(2, Device.field(GamePost.gp, "iPostCount")); // of 3: not server 2's
		Object[] posts = (Object[]) Device.field(GamePost.gp, "posts");
		assertEquals("欢迎来到七国", Device.field(posts[0], "sTitle"));
		assertEquals("青龙服开服公告", Device.field(posts[1], "sTitle"));

		GameServer.Role r = Play.server.roles.get(0);
		assertTrue(LoginGift.lg.bShow);
		assertEquals(0, GmMe.me.iFlag[35]); // the first day
		d.tap(150, 40); // the gift's icon
		d.tap(580, 120); // 领取, today's row
		d.frames(30);
		assertEquals(1, r.flags[36]);
		assertEquals(1, GmMe.me.iFlag[36]);
		assertEquals(110, MyGoods.mg.goods[2][2].iTid);
		assertEquals(2, MyGoods.mg.goods[2][2].iCount);
		assertEquals("领取了第1天的登陆礼包", Officer.message());
	}
}
