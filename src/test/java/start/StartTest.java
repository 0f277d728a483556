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
	/** With no update server the update screen reports the error and steps through its four servers. */
	@Test
	public void logoThenUpdateScreenStepsThroughServers() {
		Device d = new Device().start();
		assertEquals(XStat.GS_LOGO, XStat.x_stat.iXStat);
		assertTrue(d.until(XStat.GS_MAINMENU, 200));
		for (int i = 0; i < 600 && MainMenu.iSeverPoint < 3; i++) d.frames(1);
		assertEquals(3, MainMenu.iSeverPoint);
		assertEquals(XStat.GS_MAINMENU, XStat.x_stat.iXStat);
		assertEquals("stack: 0 200  top: MainMenu", d.state());
	}
}
