package settings;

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
import login.Play;
import map.MapManager;
import map.WorldMap;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;

/**
 * The small map (3010, GmMe's reset button): a tap on the map walks the role there, the NPC list walks it to
 * 村长 (200,200 on m1) and opens his dialog on arrival; its tab opens the world map (3011), whose images load.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void smallMapWalksAndWorldMapOpens() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "看地图");
		assertTrue(d.state(), Play.tapTo(d, 50, 25, 3010)); // the first time, a guide points at the NPC list
		d.tap(539, 56); // the list's first button: 村长
		assertEquals(2000, XStat.x_stat.iXStat);
		for (int i = 0; i < 200 && !MapManager.mm.vbk.mapdialog.bDialoging; i++) d.frames(1);
		assertTrue("no dialog at " + GmMe.me.iX + "," + GmMe.me.iY, MapManager.mm.vbk.mapdialog.bDialoging);
		d.tap(400, 60); // outside the dialog: it closes
		assertFalse(MapManager.mm.vbk.mapdialog.bDialoging);

		assertTrue(d.state(), Play.tapTo(d, 50, 25, 3010));
		// m1 is 640x480, drawn 400x300 at (55,40): the screen point of map (x,y) is (55+x*5/8, 40+y*5/8)
		d.tap(55 + 250, 40 + 137); // map (400,220), around the NPCs' circles
		d.frames(100);
		assertEquals(3010, XStat.x_stat.iXStat);
		assertEquals(400, GmMe.me.iX, 3);
		assertEquals(220, GmMe.me.iY, 3);
		d.tap(55 + 50, 40 + 162); // map (80,260)
		d.frames(100);
		assertEquals(80, GmMe.me.iX, 3);
		assertEquals(260, GmMe.me.iY, 3);

		assertTrue(d.state(), Play.tapTo(d, 50, 25, 3010));
		assertTrue(d.state(), Play.tapTo(d, 775, 150, 3011)); // the 世界地图 tab
		assertTrue("world map images", WorldMap.ipid1 >= 0 && WorldMap.ipid2 >= 0);
		assertTrue(d.state(), Play.tapTo(d, 765, 20, 3010)); // close
		assertTrue(d.state(), Play.tapTo(d, 776, 20, 2000)); // close
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}
}
