package fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import melvitra.mgm.gameing.fight.XFight;

/**
 * A round its player lets run out (XFight counts down, then waits, sending nothing): the stand-in plays it
 * when its own wait (fight.wait, here 3 s) is over, the role doing nothing and the wolf biting, and the
 * fight goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class LateRoundTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aRoundNobodyChoseIsPlayedWhenItsTimeIsOver() throws Exception {
		System.setProperty("fight.wait", "3000");
		File store = new File(tmp.getRoot(), "players.txt");
		Arena.keep(store, "迟疑者");
		Device d = Arena.enter(store);
		Arena.flag(d, 355); // 遇怪
		assertTrue("no fight on m2", Arena.walkToFight(d, 10));
		XFight ft = XFight.ft;
		for (int i = 0; i < 400 && ft.fat[0][0].iHp == 50; i++) d.frames(1);
		assertEquals(40, ft.fat[0][0].iHp); // the wolf's bite
		assertEquals(50, ft.fat[2][0].iHp);
		assertTrue(XFight.bFighting);
	}
}
