package pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.pet.MyPets;

/**
 * The pet store: a new role has no pet (the pet button's own message) and, below level 30, no 坐骑 button; the
 * keeper's answer (script event 12/1, s_OpenStore 1) opens PetStoreFrame with the two pets kept for it and puts the
 * pet goods in the bag; taking pets out (op 31) and putting one back (op 30) moves them between the store and the
 * role; back on the map the code's pet guide points at the pet button, which opens PetsFrame with them.
 */
@RunWith(RobolectricTestRunner.class)
public class PetStoreTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void takePetsOutOfTheStoreAndPutOneBack() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "养宠人");
		GameServer.Role r = Play.server.roles.get(0);
		d.tap(625, 25); // the pet button
		assertEquals("你还没有宠物", Keeper.message());
		d.tap(770, 90); // where 坐骑 is from level 30
		d.frames(5);
		assertNotEquals("你还没有坐骑", Keeper.message());
		assertNotEquals(3200, XStat.x_stat.iXStat);

		Keeper.store(d);
		d.frames(10);
		assertEquals(2, Device.field(XStat.x_stat.LastStat(0), "iCount"));
		int[] tids = { 154, 154, 90, 160, 91 }; // the keeper's goods: two skill books, pet food, the wash, mount feed
		for (int i = 0; i < 5; i++) assertEquals(tids[i], MyGoods.mg.goods[2][2 + i].iTid); // after the new role's first goods
		for (int i = 0; i < 2; i++) { // the first stored pet, twice: 小狗, then 小猫
			d.tap(265, 105);
			d.tap(400, 200); // 取出
			d.frames(20);
		}
		assertEquals(2, MyPets.mp.iPetCount);
		assertEquals(0, Device.field(XStat.x_stat.LastStat(0), "iCount"));
		d.tap(535, 135); // the second carried pet, 小猫
		d.tap(400, 200); // 存入
		d.frames(20);
		assertEquals(1, MyPets.mp.iPetCount);
		assertEquals("小狗", MyPets.mp.pets[0].sName);
		assertEquals(0, r.pets.get(1).store);
		d.tap(265, 105);
		d.tap(400, 200);
		d.frames(20);
		assertEquals(2, MyPets.mp.iPetCount);
		assertEquals(-1, r.pets.get(1).store);

		d.tap(20, 20); // outside: closed
		assertTrue(d.state(), d.until(3340, 100)); // the code's pet guide, then its pointer at the pet button
		d.frames(5);
		Play.tapTo(d, 620, 452, 2000);
		d.frames(10);
		assertTrue(d.state(), Play.tapTo(d, 625, 25, 3050));
		assertEquals("小狗", MyPets.mp.pets[0].sName);
		assertEquals("小猫", MyPets.mp.pets[1].sName);
	}
}
