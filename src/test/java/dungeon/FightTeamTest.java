package dungeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import host.FightTeam;
import login.Peer;
import login.Play;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fteam.MyFT;

/**
 * The fight team: a second player's team 乙队 is made first (rank 1). The NPC's 创建战队 (8/8) opens CreateFT
 * 4100, which refuses a one-character name; 甲队 is made (2500 → MyFT, 2501 → FTFrame 4101). A third player
 * applies (2502); 战队成员 (FTMember 4103), 申请列表 (2503 → FTAgree 4104) and 同意 (2504) take him in (he gets 2500,
 * job 2). 战队排行 (8/9 → 2505, FTRank 4105), the better-ranked 乙队, 发起挑战 (FTChallenge 4106) and 确定挑战 start
 * a fight (2205) of 甲队's two against 乙队's one, as host.Fight plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class FightTeamTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createAgreeChallenge() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "甲队长");
		try (Peer a = Peer.enter("second", "乙队长", 120, 100); Peer b = Peer.enter("third", "丙队员", 140, 100)) {
			a.await(2500); // at entering: no team
			b.await(2500);
			a.send(2500, "乙队", "以武会友");
			int other = a.await(2500).i();
			Envoy.choose(d, Envoy.CREATE_FT);
			assertTrue(d.state(), d.until(4100, 100));
			d.tap(400, 170);
			d.text("甲");
			d.done();
			d.tap(400, 300);
			d.text("行侠仗义");
			d.done();
			d.tap(521, 395); // 创建: the name is refused by the screen
			d.frames(5);
			assertEquals(4100, XStat.x_stat.iXStat);
			d.tap(400, 170);
			d.text("甲队");
			d.done();
			assertTrue(d.state(), Play.tapTo(d, 521, 395, 4101));
			int mine = MyFT.mft.iFTid;
			assertEquals(0, MyFT.mft.iFTJob);
			assertEquals("甲队", Device.field(XStat.x_stat.LastStat(0), "sName"));
			assertEquals(2, (int) (Integer) Device.field(XStat.x_stat.LastStat(0), "iRank"));
			d.tap(600, 30); // closes FTFrame

			b.send(2502, mine);
			b.await(2600);
			Envoy.more(d, Envoy.FT_MEMBERS);
			assertTrue(d.state(), d.until(4103, 100));
			assertTrue(d.state(), Play.tapTo(d, 521, 405, 4104)); // 申请列表
			assertEquals(1, (int) (Integer) Device.field(XStat.x_stat.LastStat(0), "iAppCount"));
			d.tap(330, 150); // the applicant
			d.frames(3);
			Envoy.press(d, "btn_agree"); // 同意
			Peer.Msg in = b.await(2500);
			assertEquals(mine, in.i());
			assertEquals(2, in.i());
			d.tap(630, 70); // closes FTAgree

			Envoy.more(d, Envoy.FT_RANK);
			assertTrue(d.state(), d.until(4105, 100));
			d.tap(250, 100); // rank 1, 乙队
			d.frames(3);
			assertTrue(d.state(), Play.tapTo(d, 400, 422, 4106)); // 发起挑战
			d.tap(550, 210); // 确定挑战
			d.frames(20);
			a.await(2205);
			b.await(2205);
			assertNotNull(Play.server.roles.get(0).fight);
			assertEquals(3, count());
			FightTeam.Team t = Play.server.world.fteams.get(1);
			assertEquals(mine, t.fid);
			assertEquals(other, Play.server.world.fteams.get(0).fid);
		}
	}

	static int count() throws Exception {
		return ((java.util.List<?>) Device.field(Play.server.roles.get(0).fight, "fighters")).size();
	}
}
