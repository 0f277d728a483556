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
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.equip.MakeEquip;

/**
 * Equipment: 冶金 (快捷) makes the 冶金手艺 a 铁剑's drawing needs; MakeEquip (村长, 10/0) keeps its make
 * button off while a material is missing, then makes the 铁剑; CameoOperate (工匠, 10/1) sets a 红宝石 in it
 * and ImproveEquip (工匠, 10/2) raises it with a 强化符. Each comes back as the goods (2041) and a message.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Opens an NPC's screen, puts the goods of these kinds in (two taps each) and taps its button at x, y. */
	static void use(Device d, int npcY, int answer, int stat, int x, int y, int... tids) {
		Steps.guides(d);
		Steps.talk(d, 200, npcY, answer);
		assertTrue(d.state(), d.until(stat, 100));
		d.frames(2);
		for (int tid : tids) Steps.cell(d, 425, 175, Steps.bag(tid).iPos, 2);
		d.tap(x, y);
	}

	@Test
	public void makeSetAndImproveASword() throws Exception {
		Craft.KIT = true; // the goods the jobs start from, at entering
		Device d = Steps.enter(new File(tmp.getRoot(), "players.txt"), 1, 0, 100);
		assertTrue(Play.tapTo(d, 770, 385, 3040)); // 快捷
		d.tap(456, 70); // 冶金
		assertTrue(Steps.until(d, () -> Steps.bag(99) != null, 100));
		d.tap(778, 30);

		int sent = Play.server.got.size();
		use(d, 200, 0, 5000, 320, 385, 97); // 村长: the drawing alone
		MakeEquip m = (MakeEquip) XStat.x_stat.oCurrentView;
		assertTrue(m.Check(), m.Check().contains("需要放入冶金手艺"));
		d.frames(20);
		assertFalse("the make button stays off", Play.server.got.subList(sent, Play.server.got.size()).contains(2092));
		for (int tid : new int[] { 99, 170 }) Steps.cell(d, 425, 175, Steps.bag(tid).iPos, 2);
		d.frames(2);
		d.tap(320, 385);
		assertTrue(Steps.until(d, () -> Steps.bag(2) != null && Steps.bag(97) == null, 100));
		d.tap(740, 55);

		use(d, 400, 0, 5010, 320, 385, 2, 101); // 工匠: 宝石镶嵌
		assertTrue(Steps.until(d, () -> Steps.bag(2) != null && Steps.bag(2).iAtts[2] == 10000, 100));
		d.tap(740, 55);

		use(d, 400, 1, 5020, 330, 395, 2, 107); // 工匠: 装备强化
		assertTrue(Steps.until(d, () -> Steps.bag(2) != null && Steps.bag(2).iAtts[3] == 10000, 100));
		assertEquals(2, Steps.bag(107).iCount);
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}
}
