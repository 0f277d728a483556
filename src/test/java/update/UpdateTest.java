package update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.GameData;
import host.Device;
import host.UpdateServer;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import mgm.mainmenu.MainMenu;

/** The resource update from the start: the bundled package is copied, checked and loaded; a changed file is downloaded again. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Test
	public void firstRunThenChangedFile() throws Exception {
		UpdateServer server = new UpdateServer().start();
		try {
			Device d = new Device().start();
			assertTrue(d.state(), d.until(300, 1500));
			// the bundled package passed the MD5 check: only the two lists came from the server
			assertEquals(Arrays.asList("/7gol/updateversion.dat", "/7gol/updatedetail.dat"), server.served);
			assertTrue(new File(GameData.sSDTo, "currentcheck.dat").isFile());
			assertEquals("金创药", GmPlay.de_goods.strValue(1, 0, 4));
			assertEquals("m1", GmPlay.de_map.strValue(1, 0, 2));
			assertEquals(1, GmPlay.de_pet.intValue(1, 0, 2));
			assertEquals("the sign-in button's action is found", 0, GmPlay.xani_ui3.InitAnimaWithName("登录按钮", null).iDelay);
			assertTrue(GmPlay.bCheckRes && GmPlay.bInited);

			// a later start, with one file changed on the phone
			File goods = new File(GameData.sSDTo, "data/goods.dat");
			Files.write(goods.toPath(), new byte[] { 1, 2, 3 });
			server.served.clear();
			d.frames(10); // the sign-in screen starts its login
			for (int i = 0; i < 5 && XStat.x_stat.iXStat != 300; i++) XStat.x_stat.PopStat(1);
			MainMenu.bExitThread = false; // as in a new process
			XStat.x_stat.PopStat(1);
			XStat.x_stat.PushStat(200);
			MainMenu mm = (MainMenu) XStat.x_stat.oCurrentView;
			for (int i = 0; i < 300 && !Device.field(mm, "iStat").equals(30); i++) d.frames(1);
			assertEquals("asks to update the changed file", 30, Device.field(mm, "iStat"));
			d.frames(2); // the buttons are placed when the screen draws them
			d.tap(285, 320); // 马上更新
			assertTrue(d.state(), d.until(300, 300));
			assertTrue(server.served.toString(), server.served.contains("/7gol/data/goods.dat"));
			assertFalse(server.served.contains("/7gol/data/pet.dat"));
			assertArrayEquals(Files.readAllBytes(new File("src/main/assets/datapackage/data/goods.dat").toPath()),
					Files.readAllBytes(goods.toPath()));
			assertEquals("金创药", GmPlay.de_goods.strValue(1, 0, 4));
		} finally {
			MainMenu.bExitThread = true;
			server.stop();
		}
	}
}
