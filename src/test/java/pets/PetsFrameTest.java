package pets;

import static org.junit.Assert.assertArrayEquals;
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
import host.GameServer;
import login.Play;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.pet.MyPets;

/**
 * PetsFrame (3050) with two pets: the fighting and the following pet as the frame reads them back (the fighting
 * one kept from an earlier run, moved to the other pet, then none; the following one), renaming (2050), adding
 * points twice (2053) and releasing with its confirm (2052), refused by the code while the bag's lock is on.
 */
@RunWith(RobolectricTestRunner.class)
public class PetsFrameTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fightFollowRenamePointsRelease() throws Exception {
		Device d = Keeper.enter(new File(tmp.getRoot(), "players.txt"), 30, 0);
		GameServer.Role r = Play.server.roles.get(0);
		int dog = r.pets.get(0).pid, cat = r.pets.get(1).pid;
		assertTrue(d.state(), Play.tapTo(d, 625, 25, 3050));
		Object frame = XStat.x_stat.LastStat(0);
		Object fight = Device.field(frame, "btn_joinfight"), follow = Device.field(frame, "btn_follow");
		assertEquals(dog, GmMe.me.iFightPid); // as the players file has it, read at entering (2001)
		assertEquals("休 息", Device.field(fight, "sName"));

		d.tap(114, 111); // 小猫
		d.frames(1);
		assertEquals("参 战", Device.field(fight, "sName"));
		d.tap(278, 425); // 小猫 fights instead
		d.tap(413, 425); // and follows
		d.frames(20);
		assertEquals(cat, GmMe.me.iFightPid);
		assertEquals(cat, r.fightPet);
		assertEquals(cat, r.followPet);
		assertEquals("隐 藏", Device.field(follow, "sName"));
		assertEquals(GmPlay.xani_pets[2], ((engine.graphics.AnimaAction) Device.field(GmMe.me, "aa_follow")).xani); // it walks behind the role
		d.tap(278, 425); // 休息: none fights
		d.frames(20);
		assertEquals(0, r.fightPet);
		assertEquals("参 战", Device.field(fight, "sName"));
		d.tap(114, 61); // 小狗
		d.frames(1);
		assertEquals("跟 随", Device.field(follow, "sName"));

		d.tap(548, 425); // 改名
		assertTrue(d.text("阿黄"));
		assertTrue(d.done());
		d.frames(20);
		assertEquals("阿黄", r.pets.get(0).name);
		assertEquals("阿黄", MyPets.mp.pets[0].sName);
		d.tap(548, 425); // 改名 again, ended by a quick tap on 小猫 (down and up in one frame): still 小狗's
		assertTrue(d.text("大黄"));
		d.touch(0, 114, 111);
		d.touch(1, 114, 111);
		d.frames(20);
		assertEquals("大黄", r.pets.get(0).name);
		assertEquals("小猫", r.pets.get(1).name);
		d.tap(114, 61); // 小狗

		for (int[] add : new int[][] { { 0, 0, 2 }, { 4 } }) { // 加点: 体质 +2, 力量 +1; then 敏捷 +1
			assertTrue(d.state(), Play.tapTo(d, 688, 370, 2300));
			for (int i : add) d.tap(510, 85 + 50 * i);
			assertTrue(d.state(), Play.tapTo(d, 300, 395, 3050)); // 确定
			d.frames(20);
		}
		assertArrayEquals(new int[] { 2, 0, 1, 0, 1 }, r.pets.get(0).base);
		assertArrayEquals(new int[] { 2, 0, 1, 0, 1 }, MyPets.mp.pets[0].iBaseAtt);
		assertEquals(5 * 5 - 4, MyPets.mp.pets[0].nut);

		GmMe.me.bHaveLock = GmMe.me.bLocked = true; // as 2009 tells of a locked bag
		assertTrue(d.state(), Play.tapTo(d, 688, 425, 70)); // 放生, its confirm
		Keeper.tap(d, "btn_ok");
		d.frames(20);
		assertEquals("未解锁不能放生", Keeper.message());
		assertEquals(2, MyPets.mp.iPetCount);
		GmMe.me.bLocked = false;
		assertTrue(d.state(), Play.tapTo(d, 688, 425, 70));
		Keeper.tap(d, "btn_ok");
		d.frames(20);
		assertEquals(1, MyPets.mp.iPetCount);
		assertEquals("小猫", MyPets.mp.pets[0].sName);
		assertEquals(1, r.pets.size());
		assertFalse(Play.server.got.contains(513));
	}
}
