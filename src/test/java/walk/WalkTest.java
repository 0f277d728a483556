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
import melvitra.mgm.gameing.me.GmMe;

/**
 * Walk: the steering wheel (turned on in 系统) walks the role, a tap on the ground walks it there, around
 * map 1's wall (40,360)-(160,360) when the straight way crosses it; the stand-in keeps where it stands (2031),
 * in its players file, which the next start reads.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs frames until the role stands at x,y on the map (at most max frames). */
	static boolean at(Device d, int x, int y, int max) {
		for (int i = 0; i < max && (GmMe.me.iX != x || GmMe.me.iY != y); i++) d.frames(1);
		return GmMe.me.iX == x && GmMe.me.iY == y;
	}

	/** Whether the straight way (x,y)-(dx,dy) crosses the wall y=360, 40<=x<=160. */
	static boolean crossesWall(int x, int y, int dx, int dy) {
		if ((y - 360) * (dy - 360) > 0 || y == dy) return false;
		double cx = x + (dx - x) * (360.0 - y) / (dy - y);
		return cx >= 40 && cx <= 160;
	}

	@Test
	public void walkByWheelAndTapsAroundAWall() throws Exception {
		File store = new File(tmp.getRoot(), "players.txt");
		Device d = Play.enter(store, "行者");
		GameServer.Role r = Play.server.roles.get(0);

		d.tap(705, 450); // 系统: turn the steering wheel on
		d.frames(10);
		while (XStat.x_stat.iXStat == 3340) Play.tapTo(d, 620, 452, 3020);
		assertEquals(3020, XStat.x_stat.iXStat);
		d.tap(445, 66);
		assertTrue(Play.tapTo(d, 778, 30, 2000));
		d.touch(0, 80, 290); // the wheel, pushed down
		d.frames(2);
		d.touch(2, 80, 340);
		d.frames(12);
		d.touch(1, 80, 340);
		d.frames(30);
		assertTrue("the wheel walks: " + GmMe.me.iX + "," + GmMe.me.iY, GmMe.me.iY > 130);

		d.tap(120, 200); // the map is drawn 80 px right of the screen's left
		assertTrue(GmMe.me.iX + "," + GmMe.me.iY, at(d, 40, 200, 200));
		d.tap(140, 430); // below the wall: the way goes round its end
		int[][] p = MapManager.mm.mfy.iPath;
		int n = MapManager.mm.mfy.iPathDeep;
		assertTrue(n > 2);
		for (int i = 1; i < n; i++) assertFalse(p[i - 1][0] + "," + p[i - 1][1] + "-" + p[i][0] + "," + p[i][1], crossesWall(p[i - 1][0], p[i - 1][1], p[i][0], p[i][1]));
		assertTrue(GmMe.me.iX + "," + GmMe.me.iY, at(d, 60, 430, 300));
		for (int i = 0; i < 100 && (r.x != 60 || r.y != 430); i++) d.frames(1); // 2031

		GameServer kept = new GameServer(GameServer.PORT, store); // what the next start reads
		assertEquals(1, kept.roles.get(0).map);
		assertEquals(60, kept.roles.get(0).x);
		assertEquals(430, kept.roles.get(0).y);
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}
}
