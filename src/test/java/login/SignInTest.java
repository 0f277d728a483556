package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import melvitra.mgm.XStat;
import mgm.mainmenu.SelectSever;

/** Sign in: the sign-in screen asks the SDK, the client sends 1103, the server answers 1001, the server list (1003) shows. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void signInShowsTheServerList() throws Exception {
		Device d = Play.start(new File(tmp.getRoot(), "players.txt"));
		assertTrue(d.state(), d.until(800, 200));
		assertTrue(d.state(), d.state().endsWith("top: SelectSever"));
		// LastStat(0) is the top screen, so the cast holds only once the line above passed.
		assertEquals(2, ((SelectSever) XStat.x_stat.LastStat(0)).iSeverCount);
		assertEquals("player", Play.server.accounts.get(0).mid);
		// got lists the ids received in order, so the first indexes give which came first.
		assertTrue(Play.server.got.indexOf(1103) < Play.server.got.indexOf(1003));
	}
}
