package gov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import host.Gov;
import login.Peer;
import login.Play;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.gov.MyGov;

/**
 * Apply and accept: a second player applies to the game's gov (s_ApplyForGov 2082); the leader's GovFrame shows it
 * under 申请列表 (2083/5) and 同意 takes it in (s_OperateGovMember 0): the second player gets its gov (2080, job 帮众)
 * and the member list (2083/1) has both. The leader then kicks it from MemberDetail 4005 (op 2, after the confirm):
 * the second player gets 2080 -1. Between, the leader's group message (其他功能's 帮派消息, a private message to 10000)
 * reaches the member.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyAcceptTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void acceptThenKick() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "帮主乙");
		Steward.create(d, "白虎帮");
		int gid = MyGov.mg.iRealGid;
		try (Peer p = Peer.enter("second", "帮众丁", 120, 100)) {
			assertEquals(-1, p.await(2080).i()); // at entering: no gov
			p.send(2082, gid);
			p.await(2600);
			assertTrue(d.state(), Play.tapTo(d, 575, 450, 4002)); // FastButton 帮派
			d.tap(175, 390); // 申请列表
			d.frames(20);
			assertEquals(1, (int) (Integer) Device.field(XStat.x_stat.LastStat(0), "iApplyCount"));
			d.tap(510, 153); // the first row's 同意
			Peer.Msg m = p.await(2080);
			assertEquals(gid, m.i());
			assertEquals(10, m.i()); // 帮众
			Gov.Guild v = Play.server.world.govs.get(0);
			assertEquals(2, v.members.size());
			assertEquals(0, v.applies.size());
			d.tap(175, 340); // 其他功能
			assertTrue(d.state(), Play.tapTo(d, 345, 335, 2400)); // 帮派消息: PrivateChat to the gov (10000)
			d.tap(400, 235);
			d.text("今晚帮战");
			d.done();
			assertTrue(d.state(), Play.tapTo(d, 540, 320, 4002)); // 发送: the member gets it (2022)
			m = p.await(2022);
			m.i();
			m.i();
			assertEquals("帮主乙", m.S());
			m.S();
			assertEquals("今晚帮战", m.S());

			d.tap(175, 190); // 帮派成员
			d.frames(20);
			assertEquals(2, (int) (Integer) Device.field(XStat.x_stat.LastStat(0), "iMemberCount"));
			d.tap(390, 168); // the second row
			d.frames(3);
			assertTrue(d.state(), Play.tapTo(d, 615, 167, 4005)); // 查看: MemberDetail
			d.frames(20);
			assertEquals("帮众丁", Device.field(XStat.x_stat.LastStat(0), "sName"));
			d.tap(575, 325); // 踢出帮派
			d.frames(10);
			Steward.press(d, "btn_ok"); // the confirm's 确定
			assertEquals(-1, p.await(2080).i());
			assertEquals(1, v.members.size());
		}
	}
}
