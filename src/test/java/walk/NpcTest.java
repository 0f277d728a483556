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
import map.MapDialog;
import map.MapManager;
import map._VISUALBLOCK;
import melvitra.mgm.MyAI;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.help.MySelect;
import melvitra.mgm.gameing.me.GmMe;

/**
 * Talk to NPCs: a tap on the map-script NPC 村长 walks there, its dialog opens and its answer runs its event
 * (10/0: MakeEquip 5000); the mission frame's auto-path (MyAI.FindNpc) walks to it too. Then a tap on the
 * server's NPC 向导 (placed with 2060) walks there and opens its talk, though the auto-path named another NPC
 * (VisualBlock.GoToNpc drops the auto-path's npc id); its answers go back as
 * 2062: one is answered with its words (2062), the other with a server choice (2061, MySelect), which goes
 * back as 2061 and is answered with its words.
 */
@RunWith(RobolectricTestRunner.class)
public class NpcTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static MapDialog dialog() {
		return MapManager.mm.vbk.mapdialog;
	}

	/** Runs frames until the NPC's dialog is open. */
	static boolean talking(Device d) {
		for (int i = 0; i < 300 && !dialog().bDialoging; i++) d.frames(1);
		d.frames(2); // it places its answers as it draws
		return dialog().bDialoging;
	}

	/** Taps answer i of the open dialog. */
	static void answer(Device d, int i) {
		int x = (Integer) Device.field(dialog(), "iOffX"), y = (Integer) Device.field(dialog(), "iOffY"), t = (Integer) Device.field(dialog(), "iTextSize");
		d.tap(x + 20, y + t * i * 7 / 6 + t * 7 / 12);
	}

	static _VISUALBLOCK guide() {
		for (_VISUALBLOCK b : MapManager.mm.vbk.vbs) if (b != null && b.iNpcId == 10) return b;
		throw new AssertionError("no 向导");
	}

	/** Runs frames until the NPC says something (2062), and gives it. */
	static String says(Device d, _VISUALBLOCK b) {
		for (int i = 0; i < 100 && b.iPopoDelay <= 0; i++) d.frames(1);
		return b.sPopoString;
	}

	/** Closes the first guides (ExtHelp's 确定) that come up after a screen was shown for the first time. */
	static void closeGuides(Device d) {
		for (int i = 0; i < 5; i++) {
			d.frames(10);
			if (XStat.x_stat.iXStat == 3340) d.tap(620, 452);
		}
	}

	@Test
	public void talkToTheMapsNpcAndToTheServersNpc() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "问路人");
		d.tap(200 + MapManager.mm.iOffx, 180); // 村长's body: the role walks there and its dialog opens
		assertTrue(GmMe.me.iX + "," + GmMe.me.iY, talking(d));
		answer(d, 0); // 好的: event 10/0
		assertTrue(d.state(), d.until(5000, 50));
		d.back();
		closeGuides(d);
		assertEquals(d.state(), 2000, XStat.x_stat.iXStat);

		d.tap(300 + MapManager.mm.iOffx, 200); // away, then back by the mission frame's auto-path
		for (int i = 0; i < 100 && GmMe.me.iX != 300; i++) d.frames(1);
		MyAI.ma.FindNpc(1);
		assertTrue(GmMe.me.iX + "," + GmMe.me.iY, talking(d));
		d.tap(400, 60); // out of the dialog: it closes
		assertFalse(dialog().bDialoging);
		assertEquals(1, MapManager.mm.vbk.iGoToNpcId);

		_VISUALBLOCK guide = guide();
		assertFalse(guide.bCurrentBlock);
		d.tap(guide.iX + MapManager.mm.iOffx, guide.iY + MapManager.mm.iOffy - 40); // 向导's body
		assertTrue(GmMe.me.iX + "," + GmMe.me.iY, talking(d));
		GameServer.Role r = Play.server.roles.get(0);
		for (int i = 0; i < 100 && (r.x != GmMe.me.iX || r.y != GmMe.me.iY); i++) d.frames(1); // 2031
		answer(d, 0); // 我在哪里
		assertEquals("你在新手村(" + GmMe.me.iX + "," + GmMe.me.iY + ")", says(d, guide));

		d.tap(guide.iX + MapManager.mm.iOffx, guide.iY + MapManager.mm.iOffy - 40);
		guide.iPopoDelay = 0;
		assertTrue(talking(d));
		answer(d, 1); // 我的东西: the server's choice
		for (int i = 0; i < 100 && !MySelect.ms.bSelecting; i++) d.frames(1);
		assertTrue(MySelect.ms.bSelecting);
		d.frames(2);
		int x = (Integer) Device.field(MySelect.ms, "iOffX"), y = (Integer) Device.field(MySelect.ms, "iOffY");
		d.tap(x + 20, y + 15); // its first answer: the sword
		assertFalse(MySelect.ms.bSelecting);
		assertEquals("铁剑在背包第1格，共1个", says(d, guide));
		assertEquals(2000, XStat.x_stat.iXStat);
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}
}
