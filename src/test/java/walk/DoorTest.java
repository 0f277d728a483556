package walk;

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
import map.MapManager;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.gameing.help.BeginersGuide;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;

/**
 * Doors: map 1's door (600,400) refuses a role below level 10 with no weapon worn, with its own message and
 * no request; worn the iron sword from the bag, the same door sends 2030 and the stand-in answers with map 2
 * (郊外) at the place the door names; map 2's door leads back. The next start reads the map the role is on.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Taps the map point x,y (drawn 80 px right of the screen's left) and runs frames until the role stands there. */
	static void walk(Device d, int x, int y) {
		d.tap(x + MapManager.mm.iOffx, y + MapManager.mm.iOffy);
		for (int i = 0; i < 300 && (GmMe.me.iX != x || GmMe.me.iY != y); i++) d.frames(1);
		assertEquals(x + "," + y, GmMe.me.iX + "," + GmMe.me.iY);
	}

	/** Runs frames until map id is loaded and its fade is over. */
	static void onMap(Device d, int id) {
		for (int i = 0; i < 200 && (MapManager.mm.iCurrentMapId != id || MapManager.mm.iMapChangeing != 0); i++) d.frames(1);
		assertEquals(id, MapManager.mm.iCurrentMapId);
		assertEquals(0, MapManager.mm.iMapChangeing);
		for (int i = 0; i < 100 && BeginersGuide.bg.iGuideing >= 0 && (Integer) Device.field(BeginersGuide.bg, "iGuideStat") < 2; i++) d.frames(1); // a guide takes no taps as it comes up
	}

	@Test
	public void theDoorWantsAWeaponThenLeadsToMap2AndBack() throws Exception {
		File store = new File(tmp.getRoot(), "players.txt");
		Device d = Play.enter(store, "过客");
		GameServer.Role r = Play.server.roles.get(0);
		walk(d, 400, 70); // round the NPCs
		walk(d, 620, 70);
		walk(d, 620, 400); // into the door
		assertTrue(FrameMessage.fm.bShow);
		assertTrue(FrameMessage.fm.sDetail, FrameMessage.fm.sDetail.startsWith("郊外比较危险"));
		d.frames(30);
		assertFalse(Play.server.got.contains(2030));
		assertEquals(1, MapManager.mm.iCurrentMapId);
		d.tap(400, 240); // the message closes

		d.tap(445, 450); // 背包: two taps on the sword wear it
		d.frames(10);
		while (XStat.x_stat.iXStat == 3340) Play.tapTo(d, 620, 452, 3130);
		d.tap(461, 140);
		d.tap(461, 140);
		assertEquals(2, MyGoods.mg.goods[1][2].iTid);
		assertTrue(Play.tapTo(d, 778, 30, 2000));

		walk(d, 620, 340); // out of the door and in again
		d.tap(600 + MapManager.mm.iOffx, 400);
		onMap(d, 2);
		assertEquals(100, GmMe.me.iX);
		assertEquals(100, GmMe.me.iY);
		assertEquals("郊外", MapManager.mm.mapdata.sMapDetail);
		assertEquals(2, r.map);

		walk(d, 400, 100);
		d.tap(600 + MapManager.mm.iOffx, 400); // map 2's door
		onMap(d, 1);
		assertEquals("新手村", MapManager.mm.mapdata.sMapDetail);
		assertFalse(FrameMessage.fm.bShow);
		GameServer kept = new GameServer(GameServer.PORT, store); // what the next start reads
		assertEquals(1, kept.roles.get(0).map);
		assertEquals(100, kept.roles.get(0).x);
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}
}
