package pets;

import static org.junit.Assert.assertArrayEquals;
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
import host.Stable;
import login.Play;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.pet.Pets;

/**
 * Goods for a pet: LearnPetSkill (3100) teaches the skill of each of two books (s_LearnPetSkill 2054), PetEat
 * (3101) feeds it pet food (the same request: its life grows), and the wash, used from the bag (MyGoodsFrame
 * 3130), opens WashPet (3110), which gives the chosen pet new aptitudes and growth (s_WashPet 2055). Each goods
 * used leaves the bag or its stack.
 */
@RunWith(RobolectricTestRunner.class)
public class PetGoodsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void learnEatAndWash() throws Exception {
		Device d = Keeper.enter(new File(tmp.getRoot(), "players.txt"), 30, 0);
		Stable.Pet dog = Play.server.roles.get(0).pets.get(0);
		Pets pet = MyPets.mp.pets[0];
		assertTrue(d.state(), Play.tapTo(d, 625, 25, 3050));
		d.tap(775, 150); // the page 资质技能
		for (int book = 0; book < 2; book++) {
			assertTrue(d.state(), Play.tapTo(d, 688, 205, 3100)); // 学技能
			d.tap(272 + 64 * book, 115); // the book in the bag
			assertTrue(d.state(), Play.tapTo(d, 522, 375, 3050)); // 学习
			d.frames(20);
		}
		assertArrayEquals(new int[] { 90, 91, 0, 0, 0, 0, 0, 0 }, dog.skills);
		assertArrayEquals(dog.skills, pet.jn);
		assertEquals(-1, MyGoods.mg.goods[2][0].iGid);
		assertEquals(-1, MyGoods.mg.goods[2][1].iGid);

		d.tap(775, 70); // the page 宠物属性
		assertTrue(d.state(), Play.tapTo(d, 548, 370, 3101)); // 喂养
		d.tap(400, 115); // the pet food
		assertTrue(d.state(), Play.tapTo(d, 522, 375, 3050)); // 食用
		d.frames(20);
		assertEquals(1100, dog.life);
		assertEquals(1100, pet.iLife);
		assertEquals(4, MyGoods.mg.goods[2][2].iCount);

		assertTrue(d.state(), Play.tapTo(d, 770, 30, 2000)); // closed
		assertTrue(d.state(), Play.tapTo(d, 445, 450, 3130)); // 背包
		d.tap(653, 140);
		assertTrue(d.state(), Play.tapTo(d, 653, 140, 3110)); // the wash, tapped again: used
		d.tap(400, 203); // 小狗
		assertTrue(d.state(), Play.tapTo(d, 445, 269, 3130)); // 选择
		d.frames(20);
		assertArrayEquals(dog.zz, pet.zz);
		assertEquals(dog.cz, pet.cz);
		assertEquals(1, MyGoods.mg.goods[2][3].iCount);
		GameServer.Goods wash = Play.server.roles.get(0).goods.get(1);
		assertEquals(160, wash.tid);
		assertEquals(1, wash.count);
	}
}
