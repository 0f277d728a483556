package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import mgm.mainmenu.SelectRole;

/** Choose a server: tapping the second server of the list asks for its roles (1006), and the role screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class ChooseServerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void choosingAServerShowsItsRoles() throws Exception {
		File store = new File(tmp.getRoot(), "players.txt");
		// the account has a role on each server
		Play.keep(store, new Object[] { 1, 0, 0, 100, 100, "青龙侠" }, new Object[] { 2, 1, 2, 100, 100, "白虎侠" });
		Device d = Play.start(store);
		assertTrue(d.state(), d.until(800, 200));
		assertTrue(d.state(), Play.tapTo(d, 380, 243, 600)); // the second server's button
		SelectRole roles = (SelectRole) XStat.x_stat.LastStat(0);
		assertEquals(1, roles.iRoleCount);
		assertEquals("白虎侠", roles.rlist[0].sName);
		assertEquals(2, XRecordFast.iLastSever);

		// signing in again, the client remembers the server and asks for its roles at once (1006, no 1003)
		d.back();
		assertEquals(d.state(), 300, XStat.x_stat.iXStat);
		int from = Play.server.got.size();
		assertTrue(d.state(), Play.tapTo(d, 400, 332, 600));
		List<Integer> after = new ArrayList<>(Play.server.got.subList(from, Play.server.got.size()));
		assertTrue(after.toString(), after.contains(1103) && after.contains(1006) && !after.contains(1003));
		assertEquals(1, ((SelectRole) XStat.x_stat.LastStat(0)).iRoleCount);
	}
}
