package fight;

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
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;

/**
 * Encounter and fight: 快捷's 遇怪 turns encounters on; walking on m2 meets a 野狼 (2205) and XFight shows
 * it; a school skill, a medicine from the bag (after a sword, which the fight refuses) and an attack each go
 * out as 2200 and come back as a round (2202) that XFight plays to the stand-in's numbers; the wolf falls,
 * the fight ends (2203) and the map shows again with the hp and exp of 2002. With 遇怪 off, walking meets
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EncounterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void meetAMonsterAndBeatIt() throws Exception {
		File store = new File(tmp.getRoot(), "players.txt");
		Arena.keep(store, "战士");
		Device d = Arena.enter(store);
		GameServer.Role r = Play.server.roles.get(0);
		Arena.flag(d, 355); // 遇怪
		assertEquals(2, r.flags[2]); // encounters on, PK off
		assertTrue("no fight on m2", Arena.walkToFight(d, 10));
		XFight ft = XFight.ft;
		d.frames(10);
		assertEquals("野狼", ft.fat[2][0].sName);
		assertEquals(0, ft.iFightStat);

		d.tap(422, 430); // 法术
		d.tap(660, 240); // its first row: 基础法术, aimed at an enemy
		d.tap(ft.fat[2][0].iX, ft.fat[2][0].iY - 40);
		Arena.round(d);
		assertEquals(10, ft.fat[2][0].iHp); // 50 - 40
		assertEquals(40, ft.fat[0][0].iHp); // the wolf's bite
		assertEquals(40, ft.fat[0][0].iMp); // the skill's cost

		d.tap(487, 430); // 道具: the bag's page
		d.tap(539, 219);
		d.tap(539, 219); // the 铁剑, twice
		assertEquals("所选物品不能在战斗中使用", messages());
		d.tap(475, 219);
		d.tap(475, 219); // the 金创药, twice, then on whom
		d.tap(ft.fat[0][0].iX, ft.fat[0][0].iY - 40);
		Arena.round(d);
		assertEquals(40, ft.fat[0][0].iHp); // healed to 50, bitten again
		assertEquals(1, MyGoods.mg.goods[2][0].iCount);

		d.tap(ft.fat[2][0].iX, ft.fat[2][0].iY - 40);
		for (int i = 0; i < 200 && XFight.bFighting; i++) d.frames(1);
		assertFalse(XFight.bFighting);
		assertEquals(40, GmMe.me.rbs.iHp);
		assertEquals(40, GmMe.me.rbs.iMp);
		assertEquals(10, GmMe.me.rbs.iExp);
		assertEquals(10, r.exp);
		Arena.guides(d, 60); // ExtHelp: hp not full, encounters in the wild

		Arena.flag(d, 355); // 遇怪
		assertFalse("a fight with encounters off", Arena.walkToFight(d, 4));
		assertEquals(1, r.fights);
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}

	/** The newest of the game's short messages (EasyMessage). */
	static String messages() {
		return (String) Device.field(((Object[]) Device.field(EasyMessage.easymsg, "messages"))[0], "sMessage");
	}
}
