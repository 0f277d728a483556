package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import login.Play;
import map.MapManager;
import map.VisualBlock;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.help.BeginersGuide;

/**
 * The guides from the server: the gift officer's answer 新手指引 (s_SeverEvent 16, 1) brings a guide event (2305)
 * and a help (2306): the guide event's step (20, the bag button) shows and closes on a touch; then ExtHelp (3340)
 * opens, and its find-way link walks the role to 村长, whose dialog opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theServersGuideAndHelpWalkToAnNpc() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "新手");
		Officer.choose(d, Officer.GUIDE);
		assertEquals(20, BeginersGuide.bg.iGuideing); // the bag button's step comes first
		for (int i = 0; i < 100 && (Integer) Device.field(BeginersGuide.bg, "iGuideStat") != 2; i++) d.frames(1);
		d.tap(600, 300); // any touch closes it
		d.frames(20);
		assertEquals(-1, BeginersGuide.bg.iGuideing);

		assertTrue(d.state(), d.until(3340, 100)); // then the help
		d.frames(5);
		assertEquals("背包里有新手礼包，村长那里可以学习基本操作", Device.field(XStat.x_stat.LastStat(0), "sDetail"));
		assertTrue(d.state(), Play.tapTo(d, 376, 452, 2000)); // 找村长
		for (int i = 0; i < 300 && !(MapManager.mm.vbk.mapdialog.bDialoging && VisualBlock.talkingnpc.iNpcId == 1); i++) d.frames(1);
		assertEquals(1, VisualBlock.talkingnpc.iNpcId);
		assertTrue(MapManager.mm.vbk.mapdialog.bDialoging);
	}
}
