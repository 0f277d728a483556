package land;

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
import host.Land;
import login.Play;
import map.MapManager;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.land.MyLand;

/**
 * The land: 工匠's answer takes the role to the land map, where the stand-in pushes the plots (2150, 2151)
 * and an NPC on each; two plots are planted from the bag's seeds; PlantFrame waters the crop, which grows by
 * the stand-in's clock: at 幼苗期 there is nothing to pick, at 采摘期 picking puts the crop in the bag, at 枯萎
 * it is cleared. LandFrame's crystal opens SelectLS, whose 灵石 raises the element.
 */
@RunWith(RobolectricTestRunner.class)
public class LandTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Moves the stand-in's clock on by hours for plot 0, and opens its PlantFrame. */
	static Object plant(Device d, int hours) {
		Play.server.roles.get(0).plots[0].planted -= hours * Land.HOUR;
		Steps.talk(d, 260, 240, 0); // 查看
		assertTrue(d.state(), d.until(3350, 100));
		d.frames(2); // PlantFrame places its buttons as it draws
		return XStat.x_stat.oCurrentView;
	}

	@Test
	public void plantTendPickAndFeedTheLand() throws Exception {
		Device d = Steps.enter(new File(tmp.getRoot(), "players.txt"), 10, 0, 100);
		Steps.talk(d, 200, 400, 2); // 工匠: 去田园; the first arrival gives the seeds
		assertTrue(Steps.until(d, () -> MapManager.mm.iCurrentMapId == 41 && MyLand.bShowBlock && MapManager.mm.iMapChangeing == 0, 200));
		assertEquals(2, MyLand.iMaxArable);

		Steps.talk(d, 260, 240, 0); // 种下白菜种子
		assertTrue(Steps.until(d, () -> MyLand.iArableGrow == 1, 100));
		Steps.talk(d, 400, 240, 1); // 种下萝卜种子 (the one 白菜种子 left comes first)
		assertTrue(Steps.until(d, () -> MyLand.iArableGrow == 3, 100));
		assertEquals(1, Steps.bag(176).iCount);

		Object f = plant(d, 0); // 幼苗期 and dry: nothing to pick; water it
		assertEquals(0, Device.field(f, "iTime"));
		assertEquals(1, Device.field(f, "iStat"));
		d.tap(508, 245);
		assertEquals(3350, XStat.x_stat.iXStat);
		d.tap(508, 345);
		assertTrue(Steps.until(d, () -> XStat.x_stat.iXStat == 3350 && (Integer) Device.field(XStat.x_stat.oCurrentView, "iStat") == 0, 100));
		d.tap(100, 460);

		assertEquals(2, Device.field(plant(d, 2), "iTime")); // 采摘期: the crop goes into the bag
		d.tap(508, 245);
		assertTrue(Steps.until(d, () -> Steps.bag(178) != null, 100));

		assertEquals(3, Device.field(plant(d, 1), "iTime")); // 枯萎: cleared
		d.tap(508, 245);
		assertTrue(Steps.until(d, () -> MyLand.iArableGrow == 2, 100));

		Steps.talk(d, 400, 240, 1); // 土地
		assertTrue(d.state(), d.until(3360, 100));
		d.frames(2);
		assertTrue(Play.tapTo(d, 220, 295, 3370)); // 金: 土生金
		Steps.cell(d, 242, 82, Steps.bag(184).iPos, 1);
		d.tap(517, 372);
		assertTrue(Steps.until(d, () -> XStat.x_stat.iXStat == 3360 && ((int[]) Device.field(XStat.x_stat.oCurrentView, "iWx"))[0] == 10, 100));
		assertEquals(10, Play.server.roles.get(0).wx[0]);
		assertFalse("the client reported an error (513)", Play.server.got.contains(513));
	}
}
