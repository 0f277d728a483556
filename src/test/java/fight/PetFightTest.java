package fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import host.GameServer;
import host.Stable;
import login.Play;
import melvitra.mgm.gameing.fight.XFight;

/**
 * The pet in the fight: a role kept with 小狗 as its fighting pet meets a 野狼; the pet stands behind the
 * role (place 10) with the hp MyPets gives it; the role defends, the pet's own choice (an attack) goes out
 * as s_FightOperate rop 1 and plays in the round; with both attacking the wolf falls.
 */
@RunWith(RobolectricTestRunner.class)
public class PetFightTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void thePetFightsBehindTheRole() throws Exception {
		File store = new File(tmp.getRoot(), "players.txt");
		GameServer kept = Arena.keep(store, "驯兽师");
		GameServer.Role r = kept.roles.get(0);
		r.flags[2] = 2; // encounters on
		Stable.Pet p = new Stable.Pet();
		p.pid = ++kept.world.lastPet;
		p.tid = 1;
		p.name = "小狗";
		p.lev = 5;
		r.pets = new ArrayList<>();
		r.pets.add(p);
		r.fightPet = p.pid;
		kept.save();
		Device d = Arena.enter(store);
		assertTrue("no fight on m2", Arena.walkToFight(d, 10));
		XFight ft = XFight.ft;
		d.frames(10);
		assertEquals("小狗", ft.fat[1][0].sName);
		assertEquals(96, ft.fat[1][0].iHp); // level 5, aptitude 1200, growth 1000

		d.tap(617, 430); // 防御: then the pet's buttons
		assertEquals(10, ft.iFightStat);
		d.tap(ft.fat[2][0].iX, ft.fat[2][0].iY - 40); // the pet bites the wolf
		Arena.round(d);
		assertEquals(25, ft.fat[2][0].iHp); // the pet's bite alone
		assertEquals(45, ft.fat[0][0].iHp); // the wolf's, halved

		d.tap(ft.fat[2][0].iX, ft.fat[2][0].iY - 40);
		d.tap(ft.fat[2][0].iX, ft.fat[2][0].iY - 40); // the role's, then the pet's
		for (int i = 0; i < 200 && XFight.bFighting; i++) d.frames(1);
		assertFalse(XFight.bFighting);
		assertEquals(10, Play.server.roles.get(0).exp);
		assertEquals(96, Play.server.roles.get(0).pets.get(0).hp);
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}
}
