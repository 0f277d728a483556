package make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Craft;
import host.Device;
import land.Steps;
import login.Play;
import melvitra.mgm.gameing.me.GmMe;

/**
 * Life skills from 快捷: 烹饪 below level 10 is refused by the client; 锻造 and 剪裁 turn the bag's 铁矿 and
 * 布料 into their 手艺; 快捷恢复 refills hp for money; 炼丹术 opens LianDanShu, which brews the 丹方's pill from
 * its 灵草 and keeps the 丹方 while it has uses left.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeSkillTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void cookForgeTailorRestoreAndBrew() throws Exception {
		Craft.KIT = true; // the starting goods, at entering
		Device d = Steps.enter(new File(tmp.getRoot(), "players.txt"), 1, 500, 40);
		assertTrue(Play.tapTo(d, 770, 385, 3040)); // 快捷
		int sent = Play.server.got.size();
		d.tap(228, 70); // 烹饪, at level 1
		assertEquals("烹饪技能达到10级才可使用", Steps.msg());
		d.tap(342, 70); // 锻造
		assertTrue(Steps.until(d, () -> Steps.bag(98) != null, 100));
		d.tap(570, 70); // 剪裁
		assertTrue(Steps.until(d, () -> Steps.bag(100) != null && Steps.bag(171) == null, 100));
		assertEquals(2, Play.server.got.subList(sent, Play.server.got.size()).stream().filter(id -> id == 2092).count());

		d.tap(685, 300); // 快捷恢复: 60 hp for 60
		assertTrue(Steps.until(d, () -> GmMe.me.rbs.iHp == 100, 100));
		assertEquals(440, GmMe.me.rbs.iMoney);

		assertTrue(Play.tapTo(d, 114, 70, 3170)); // 炼丹术
		Steps.cell(d, 425, 175, Steps.bag(195).iPos, 2);
		Steps.cell(d, 425, 175, Steps.bag(172).iPos, 2);
		d.frames(2);
		d.tap(320, 385); // 炼药
		assertTrue(Steps.until(d, () -> Steps.bag(174) != null, 100));
		assertEquals(1, Steps.bag(195).iAtts[2]);
		assertEquals(1, Steps.bag(172).iCount);
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}
}
