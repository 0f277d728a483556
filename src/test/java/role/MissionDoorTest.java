package role;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import map.MapManager;
import melvitra.mgm.MyAI;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.mission.MissionFrame;

/**
 * The mission auto-path across a door (MyAI.FindNpc with de_chuan_song): a role on map 2 holding the
 * mission to 掌门 on map 1 (kept, so it comes at login: 2070) walks to map 2's door, which asks the map
 * change (2032, the door by its index), and on map 1 goes on to 掌门, whose dialog opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionDoorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theAutoPathGoesThroughTheDoor() throws Exception {
		Device d = Roles.enter(new File(tmp.getRoot(), "players.txt"), r -> {
			r.base = new int[] { 1, 1, 1, 1, 1 };
			r.map = 2;
			r.x = 300;
			r.y = 300;
			r.missions.add(new int[] { 7, 51, 0 }); // 回复掌门
		});
		assertEquals(2, MapManager.mm.iCurrentMapId);
		Roles.tap(d, 520, 440); // 任务
		assertEquals(d.state(), 2700, XStat.x_stat.iXStat);
		assertEquals(1, MissionFrame.iCount);
		Roles.sent();
		Roles.tap(d, 480, 420); // 自动寻路
		assertEquals(1, MyAI.ma.iDestMapId);
		assertArrayEquals(new int[] { 2, 1 }, Arrays.copyOf((int[]) Device.field(MyAI.ma, "last_path"), 2));
		for (int i = 0; i < 10 && !Roles.sent().contains(2032); i++) d.frames(20);
		for (int i = 0; i < 1000 && !MapManager.mm.vbk.mapdialog.bDialoging; i++) d.frames(1);
		assertEquals(1, MapManager.mm.iCurrentMapId);
		assertTrue(GmMe.me.iX + "," + GmMe.me.iY + " to " + MyAI.ma.iDestX + "," + MyAI.ma.iDestY, MapManager.mm.vbk.mapdialog.bDialoging);
		assertTrue(GmMe.me.iX + "," + GmMe.me.iY, Math.hypot(GmMe.me.iX - 320, GmMe.me.iY - 120) <= 30); // at 掌门
	}
}
