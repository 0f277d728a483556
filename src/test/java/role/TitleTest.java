/*
 * Lists the two titles stored on the role in SetTitle, sets the second one, then hides it,
 * checking the server's role and the client's GmMe each time.
 */
package role;

import static org.junit.Assert.assertEquals;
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
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;

/** Titles: MyAttFrame's 称谓 opens SetTitle (3180) with the role's titles (2007); 设置 shows one, 隐藏 none. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listSetAndHideATitle() throws Exception {
		Device d = Roles.enter(new File(tmp.getRoot(), "players.txt"), r -> {
			r.base = new int[] { 1, 1, 1, 1, 1 };
			r.titles.add("初出茅庐");
			r.titles.add("掌门信使");
		});
		GameServer.Role r = Play.server.roles.get(0);
		// This tap opens MyAttFrame, whose 称谓 button leads on to SetTitle.
		Roles.tap(d, 770, 30);
		Roles.tap(d, 670, 60); // 称谓
		assertEquals(d.state(), 3180, XStat.x_stat.iXStat);
		assertEquals(2, Device.field(XStat.x_stat.oCurrentView, "iCount"));
		// The two titles are listed in the order they were added, so the second row is 掌门信使.
		Roles.tap(d, 400, 135); // the second
		Roles.tap(d, 485, 370); // 设置
		assertEquals(3030, XStat.x_stat.iXStat);
		assertEquals("掌门信使", r.title);
		assertEquals("掌门信使", GmMe.me.rbs.sTitle);

		Roles.tap(d, 670, 60);
		Roles.tap(d, 335, 370); // 隐藏
		// Hiding leaves an empty title, not null, on both sides.
		assertEquals("", r.title);
		assertEquals("", GmMe.me.rbs.sTitle);
		assertTrue(Play.server.got.contains(2007));
	}
}
