/*
 * Starts the client with no update server and checks that it reaches the main menu, which moves
 * through the servers until iSeverPoint is 3 and then settles in state 200 with the error
 * "E2:校验失败".
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Device;
import melvitra.mgm.XStat;
import mgm.mainmenu.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** The logo, then the update screen; with no update server it tries each server and shows its connection error. */
	@Test
	public void logoThenUpdateScreenWithNoServer() {
		Device d = new Device().start();
		assertEquals(XStat.GS_LOGO, XStat.x_stat.iXStat);
		assertTrue(d.state(), d.until(XStat.GS_MAINMENU, 200));
		MainMenu mm = (MainMenu) XStat.x_stat.oCurrentView;
		// Waits up to 1000 frames for both conditions together; the five frames after it check
		// that they hold.
		for (int i = 0; i < 1000 && !(MainMenu.iSeverPoint == 3 && Device.field(mm, "iStat").equals(200)); i++) d.frames(1);
		assertEquals(3, MainMenu.iSeverPoint);
		d.frames(5);
		assertEquals(200, Device.field(mm, "iStat"));
		assertEquals("E2:校验失败", Device.field(mm, "sError"));
		assertEquals("stack: 0 200  top: MainMenu", d.state());
	}
}
