package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.time.LocalDate;

import android.view.MotionEvent;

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
import melvitra.mgm.gameing.me.goods.MyGoods;

/**
 * The activities: FastButton 活跃 sends s_PromptActivity(0) and the reply (2303) opens PromptActivity (3250)
 * with the day's activities, the activity and the reward tiers; without the activity the screen refuses;
 * with it, 领取 (s_PromptActivity 1) gives the tier's reward and the next tier is shown. A drag in a list
 * shorter than its area leaves the rows in place.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void takeTheActivityReward() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "活跃者");
		GameServer.Role r = Play.server.roles.get(0);
		assertTrue(d.state(), Play.tapTo(d, 30, 90, 3250)); // 活跃
		assertEquals(2, field("iACount"));
		assertEquals(0, field("iNumber"));
		d.touch(MotionEvent.ACTION_DOWN, 120, 300); // a drag up in the list, shorter than its area
		d.frames(1);
		d.touch(MotionEvent.ACTION_MOVE, 120, 250);
		d.frames(1);
		d.touch(MotionEvent.ACTION_UP, 120, 250);
		d.frames(1);
		assertEquals(0, field("iOffY1")); // the rows stay in place
		d.tap(560, 425); // 领取
		d.frames(10);
		assertEquals("活跃度未达不能领取", Officer.message());
		d.tap(770, 20); // close

		synchronized (Play.server) { // as a question answered today would leave it
			r.act = 10;
			r.actDay = LocalDate.now().toEpochDay();
		}
		assertTrue(d.state(), Play.tapTo(d, 30, 90, 3250));
		assertEquals(10, field("iNumber"));
		assertEquals(0, field("iPoint"));
		d.tap(560, 425);
		d.frames(30);
		assertEquals(d.state(), 3250, XStat.x_stat.iXStat);
		assertEquals(1, field("iPoint"));
		assertEquals(1000, GmMe.me.rbs.iMoney);
		assertEquals(100, GmMe.me.rbs.iExp);
		assertEquals(110, MyGoods.mg.goods[2][2].iTid);
	}

	static Object field(String name) {
		return Device.field(XStat.x_stat.LastStat(0), name);
	}
}
