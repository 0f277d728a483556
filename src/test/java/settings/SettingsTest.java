package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.XDefine;
import host.Device;
import login.Play;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.gameing.fast.SystemOperate;

/**
 * System settings (FastButton 系统 → 3020): music and the steering wheel switched off; closing the screen
 * saves them in record.dat and sends s_UseSkill(100, …) (2092); the record read at the next start sets them again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void settingsAreKeptInTheRecord() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "调设置");
		assertEquals(0, SystemOperate.iMusic);
		assertEquals(1, SystemOperate.iWheel);
		assertTrue(d.state(), Play.tapTo(d, 705, 450, 3020)); // 系统
		d.tap(145, 66); // 音乐
		d.tap(445, 66); // 方向盘
		assertEquals(1, SystemOperate.iMusic);
		assertEquals(0, SystemOperate.iWheel);
		int sent = Play.server.got.size();
		assertTrue(d.state(), Play.tapTo(d, 776, 30, 2000)); // close
		d.frames(30);
		assertTrue(Play.server.got.subList(sent, Play.server.got.size()).contains(2092));

		SystemOperate.iMusic = 0;
		SystemOperate.iWheel = 1;
		new XRecordFast(null).ReadFrom(XDefine.RECORDFILENAME); // as GmPlay reads it at the start
		assertEquals(1, SystemOperate.iMusic);
		assertEquals(0, SystemOperate.iWheel);
	}
}
