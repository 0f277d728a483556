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
import engine.control.XButton;
import login.Play;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fight.AutoFightFrame;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.me.GmMe;

/**
 * Auto fight: a role whose encounters were left on (kept in the players file) meets two monsters, its second
 * fight; XFight's 自动 repeats the last choice (an attack) each round by itself until AutoFightFrame's button
 * turns it off; then it defends, and escapes (with its confirm): the fight ends with no exp.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoFightTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void autoFightThenDefendAndEscape() throws Exception {
		File store = new File(tmp.getRoot(), "players.txt");
		GameServer kept = Arena.keep(store, "游侠");
		kept.roles.get(0).flags[2] = 2; // encounters on, as an earlier run left them
		kept.roles.get(0).fights = 1;
		kept.save();
		Device d = Arena.enter(store);
		assertTrue("no fight on m2", Arena.walkToFight(d, 10));
		XFight ft = XFight.ft;
		d.frames(10);
		assertEquals("野狼", ft.fat[2][0].sName);
		assertEquals("野兔", ft.fat[2][1].sName);

		int n = Play.server.got.size();
		d.tap(757, 417); // 自动 (a button is hit where its action is drawn: 80x40 from its corner)
		assertTrue(Arena.got(d, n, 2200));
		d.tap(757, 417); // AutoFightFrame's countdown, over it: off
		assertEquals(0, AutoFightFrame.aff.iAutoFightLast);
		Arena.round(d); // the round the auto fight chose; then nothing more goes out
		assertEquals(0, ft.iFightStat);
		assertEquals(25, ft.fat[2][0].iHp); // one bite of the sword: the first monster
		n = Play.server.got.size();
		d.frames(40);
		assertFalse(Play.server.got.subList(n, Play.server.got.size()).contains(2200));

		d.tap(617, 430); // 防御
		Arena.round(d);
		assertEquals(20, ft.fat[0][0].iHp); // two bites each round, halved in this one: 50 - 20 - 10
		d.tap(682, 430); // 逃跑, then its confirm
		assertEquals(70, XStat.x_stat.iXStat);
		XButton ok = (XButton) Device.field(XStat.x_stat.oCurrentView, "btn_ok");
		d.tap(ok.iX + 35, ok.iY + 20); // 确定
		for (int i = 0; i < 200 && XFight.bFighting; i++) d.frames(1);
		assertFalse(XFight.bFighting);
		assertEquals(20, GmMe.me.rbs.iHp);
		assertEquals(0, GmMe.me.rbs.iExp);
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}
}
