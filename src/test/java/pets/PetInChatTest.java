package pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import login.Play;
import melvitra.mgm.XStat;

/**
 * A pet sent in public chat (PublicChat's 宠物, SelectPet 3330) and inspected from the message (WatchSelect 3320):
 * 2093 type 2 answers with the pet as the role keeps it, which WatchOn (3070) shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PetInChatTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sendAPetAndInspectIt() throws Exception {
		Device d = Keeper.enter(new File(tmp.getRoot(), "players.txt"), 30, 0);
		assertTrue(d.state(), Play.tapTo(d, 30, 455, 2200)); // speak
		assertTrue(d.state(), Play.tapTo(d, 470, 325, 3330)); // 宠物
		assertTrue(d.state(), Play.tapTo(d, 400, 210, 2200)); // the first pet, 小狗
		assertTrue(d.state(), Play.tapTo(d, 570, 325, 2000)); // 发送
		d.frames(20);
		assertTrue(d.state(), Play.tapTo(d, 100, 470, 3320)); // the message
		assertTrue(d.state(), Play.tapTo(d, 130, 210, 3070)); // its pet
		d.frames(5);
		Object pet = Device.field(XStat.x_stat.LastStat(0), "pet");
		assertEquals(Play.server.roles.get(0).pets.get(0).pid, Device.field(pet, "iPid"));
		assertTrue((String) Device.field(pet, "sName"), ((String) Device.field(pet, "sName")).startsWith("小狗("));
	}
}
