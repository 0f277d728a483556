package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.time.LocalDate;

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
 * The day attendance: the gift officer's 每日签到 (s_GetCodeReward 2) brings the week (2304, DayAttend 3260);
 * without the activity the screen refuses to sign; a new week starts with no day signed; signing (3) marks today
 * and gives the day's reward, a second time is refused; 领取签到奖励 (4) gives what the days signed reach.
 */
@RunWith(RobolectricTestRunner.class)
public class DayAttendTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void signTodayInANewWeek() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "签到者");
		GameServer.Role r = Play.server.roles.get(0);
		int today = LocalDate.now().getDayOfWeek().getValue() % 7; // 0 Sunday, as the screen counts
		Officer.choose(d, Officer.ATTEND);
		assertEquals(d.state(), 3260, XStat.x_stat.iXStat);
		assertEquals(today, field("iWeek"));
		assertEquals(10, field("iNeedAct"));
		d.tap(510, 360); // 签到
		d.frames(10);
		assertEquals("活跃度未达不能签到", Officer.message());
		assertEquals(0, r.flags[19]);
		d.tap(20, 240); // outside: closes

		synchronized (Play.server) { // as last week's signing and today's answered questions would leave it
			r.flags[19] = 0x7f;
			r.attendWeek = LocalDate.now().minusWeeks(1).toEpochDay();
			r.act = 10;
			r.actDay = LocalDate.now().toEpochDay();
		}
		Officer.choose(d, Officer.ATTEND);
		assertEquals(0, field("iFlag19"));
		assertEquals(10, field("iAct"));
		d.tap(510, 360); // 签到
		assertTrue(d.state(), d.until(3260, 100)); // the week again, today signed
		d.frames(5);
		assertEquals(1 << today, field("iFlag19"));
		assertEquals(500, GmMe.me.rbs.iMoney);
		d.tap(510, 360);
		d.frames(20);
		assertEquals("今天已经签到了", Officer.message());
		d.tap(20, 240);

		Officer.choose(d, Officer.WEEK_REWARD);
		assertEquals("领取了本周累计签到的奖励", Officer.message());
		assertEquals(110, MyGoods.mg.goods[2][2].iTid); // after the new role's first goods
		assertEquals(2, MyGoods.mg.goods[2][2].iCount);
	}

	static Object field(String name) {
		return Device.field(XStat.x_stat.LastStat(0), name);
	}
}
