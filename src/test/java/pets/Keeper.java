package pets;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import host.Device;
import host.GameServer;
import host.Stable;
import login.Play;
import map.MapManager;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.help.GamePost;

/** What the pet and mount tests share: a role kept in the players file, the pet store keeper on m1, the last message. */
class Keeper {
	/**
	 * Enters with a role of level lev and exp kept in the players file, carrying 小狗 (its fighting pet) and 小猫,
	 * and the pet and mount goods (bag 0-4).
	 */
	static Device enter(File store, int lev, int exp) throws IOException {
		GameServer kept = Play.keep(store, new Object[] { 1, 0, 0, 100, 100, "驯兽师" });
		GameServer.Role r = kept.roles.get(0);
		r.lev = lev;
		r.exp = exp;
		r.pets = new ArrayList<>();
		r.pets.add(pet(++kept.world.lastPet, 1, "小狗"));
		r.pets.add(pet(++kept.world.lastPet, 2, "小猫"));
		r.fightPet = r.pets.get(0).pid;
		int[][] goods = { { 154, 1, 90 }, { 154, 1, 91 }, { 90, 5, 100 }, { 160, 2, 0 }, { 91, 5, 10 } }; // tid, count, att[0]
		for (int i = 0; i < goods.length; i++) {
			GameServer.Goods g = new GameServer.Goods();
			g.gid = i + 1;
			g.tid = goods[i][0];
			g.count = goods[i][1];
			g.att[0] = goods[i][2];
			g.oid = 2;
			g.pos = i;
			r.goods.add(g);
		}
		kept.save();
		Device d = Play.start(store);
		if (!d.until(800, 200) || !Play.tapTo(d, 380, 173, 600) || !Play.tapTo(d, 154, 300, 2000)) throw new AssertionError("not in the game: " + d.state());
		for (int i = 0; i < 100 && XStat.x_stat.iXStat != 3340; i++) d.frames(1);
		for (int i = 0; i < 5 && XStat.x_stat.iXStat == 3340; i++) { // the first guides, as Play.enter closes them
			d.frames(5);
			Play.tapTo(d, 620, 452, 2000);
			d.frames(30);
		}
		for (int i = 0; i < 100 && (Integer) Device.field(GamePost.gp, "iStat") < 20; i++) d.frames(1); // the game post
		if ((Integer) Device.field(GamePost.gp, "iStat") == 20) d.tap(600, 54);
		if (XStat.x_stat.iXStat != 2000) throw new AssertionError("not in the game: " + d.state());
		return d;
	}

	static Stable.Pet pet(int pid, int tid, String name) {
		Stable.Pet p = new Stable.Pet();
		p.pid = pid;
		p.tid = tid;
		p.name = name;
		p.lev = 5;
		return p;
	}

	/** Taps the pet store keeper (m1 560,120; the map is drawn 80 px right), walks there and chooses 宠物仓库: PetStoreFrame. */
	static void store(Device d) {
		d.tap(640, 110);
		for (int i = 0; i < 300 && !MapManager.mm.vbk.mapdialog.bDialoging; i++) d.frames(1);
		if (!MapManager.mm.vbk.mapdialog.bDialoging) throw new AssertionError("no dialog: " + d.state());
		d.frames(3);
		if (!Play.tapTo(d, 300, 296, 3151)) throw new AssertionError("no pet store: " + d.state());
	}

	/** Taps the middle of a button of the top screen, named by its field. */
	static void tap(Device d, String button) {
		Object b = Device.field(XStat.x_stat.LastStat(0), button);
		d.tap((Integer) Device.field(b, "iX") + (Integer) Device.field(b, "iW") / 2, (Integer) Device.field(b, "iY") + (Integer) Device.field(b, "iH") / 2);
	}

	/** The newest message of EasyMessage (the code's toasts and the server's 2600). */
	static String message() {
		Object[] list = (Object[]) Device.field(EasyMessage.easymsg, "messages");
		return EasyMessage.easymsg.iMessageCount == 0 ? "" : (String) Device.field(list[0], "sMessage");
	}
}
