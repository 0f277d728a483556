package host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import host.GameServer.Goods;
import host.GameServer.In;
import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's equipment and life skills. The screens send s_UseSkill 2092 with
 * the gids they used (4 MakeEquip, 5 CameoOperate, 6 ImproveEquip, 8 LianDanShu) or none (FastOperate:
 * 1 锻造, 2 冶金, 3 剪裁 and 9 烹饪 take one material from the bag, 7 restores hp and mp for money). The
 * client has already taken what it used out of its bag, so every goods used comes back as 2041: gone, one
 * fewer, or changed; what is made comes as 2041 too, and a message as 2600. A role gets, once, the starting
 * goods and the life skills at level 1 (2004, as the gov's skills would raise them): at its
 * first arrival on the land (Land.arrive), or at its first entering when KIT is set.
 */
public class Craft {
	/** The life skills' places in 2004 (GameData.iGovSkillId): 1 炼丹, 2 烹饪, 3 锻造, 4 冶金, 5 剪裁. */
	static final int LIANDAN = 1, COOK = 2, FORGE = 3, SMELT = 4, TAILOR = 5;

	/** Whether a role gets the starting goods at its first entering, not at its first arrival on the land: the land and equipment tests set it. */
	public static boolean KIT = false;

	/** On entering the game: the starting goods (once, with KIT), the life skills (2004), the land. */
	static void enter(GameServer g, Session s) {
		if (KIT) kit(g, s);
		s.send(skills(s.role));
		Land.arrive(g, s);
	}

	/** 2004, the gov's skills (1-5 the life skills). */
	static Msg skills(Role r) {
		Msg m = new Msg(2004);
		for (int v : r.govSkill) m.s(v);
		return m;
	}

	/** Once for a role: the starting goods, and the life skills at level 1 (2004). */
	static void kit(GameServer g, Session s) {
		Role r = s.role;
		if (!r.kit) {
			r.kit = true;
			give(g, s, 97, 1, 2, 170); // a 铁剑 drawing, made from 铁矿
			give(g, s, 170, 3);
			give(g, s, 171, 1);
			give(g, s, 101, 1, 1);
			give(g, s, 101, 1, 1);
			give(g, s, 107, 3);
			give(g, s, 195, 1, 1, 174, 2, 172); // 一级 丹方 for 金疮丹, 2 uses, 灵草
			give(g, s, 172, 2);
			give(g, s, 176, 2, 1, 1, 0); // seeds: grow row, quality, element
			give(g, s, 177, 1, 2, 1, 2);
			give(g, s, 183, 1);
			give(g, s, 184, 1);
			for (int i = LIANDAN; i <= TAILOR; i++) r.govSkill[i] = Math.max(r.govSkill[i], 1);
			g.save();
			s.send(skills(r));
		}
	}

	/** s_UseSkill 2092: i id, i×6 args. Ids 0 (遁地) and 100 (near-role count) are not these screens'. */
	static void skill(GameServer g, Session s, In m) {
		Role r = s.role;
		int id = m.i();
		int[] a = new int[6];
		for (int i = 0; i < 6; i++) a[i] = m.i();
		if (r == null) return;
		switch (id) {
		case 1:
			work(g, s, 170, 98, r.govSkill[FORGE]);
			break;
		case 2:
			work(g, s, 170, 99, r.govSkill[SMELT]);
			break;
		case 3:
			work(g, s, 171, 100, r.govSkill[TAILOR]);
			break;
		case 9: {
			Goods crop = null;
			for (Goods o : r.goods) if (o.oid >= 2 && o.oid <= 3 && Land.crop(o.tid)) crop = o;
			if (crop == null) s.send(new Msg(2600).S("缺少烹饪的材料"));
			else {
				use(s, crop, 1);
				give(g, s, 175, 1);
				s.send(new Msg(2600).S("烹饪成功，得到" + name(175)));
			}
			break;
		}
		case 7: {
			int cost = r.maxHp - r.hp + (r.maxMp - r.mp) * 2;
			if (cost > r.money) {
				s.send(new Msg(2600).S("金钱不足，恢复需要" + cost));
				break;
			}
			r.hp = r.maxHp;
			r.mp = r.maxMp;
			r.money -= cost;
			s.send(GameServer.att(r, 1 | 2 | 8));
			s.send(new Msg(2600).S("气血魔法已恢复，花费" + cost));
			break;
		}
		case 4: { // 0 drawing, 1 手艺, 2 幸运符, 3-5 materials
			Goods d = find(r, a[0]);
			if (d == null) break;
			int tid = d.att[0];
			for (int gid : a) use(s, find(r, gid), 1);
			give(g, s, tid, 1);
			s.send(new Msg(2600).S("制造成功，得到" + name(tid)));
			break;
		}
		case 5: { // 0 a gem or the equipment, 1 the gem put with it
			Goods e = find(r, a[0]), gem = find(r, a[1]);
			if (e == null || gem == null) break;
			use(s, gem, 1);
			if (e.tid == gem.tid) { // two gems of one level: one of the next
				e.att[0]++;
				s.send(GameServer.goods(e, true));
				s.send(new Msg(2600).S("合成成功，得到" + e.att[0] + "级" + name(e.tid)));
				break;
			}
			// the equipment keeps two kinds of gem, kind*1000+level each, in att[2] (CameoOperate.Check)
			int kind = gem.tid - 101, p = e.att[2] / 10000, q = e.att[2] % 10000;
			if (p != 0 && p / 1000 == kind) p++;
			else if (q != 0 && q / 1000 == kind) q++;
			else if (p == 0) p = kind * 1000 + 1;
			else q = kind * 1000 + 1;
			e.att[2] = p * 10000 + q;
			s.send(GameServer.goods(e, true));
			s.send(new Msg(2600).S("镶嵌成功"));
			break;
		}
		case 6: { // 0 the equipment, 1 强化符, 2 替身人偶, 3 幸运符
			Goods e = find(r, a[0]);
			if (e == null) break;
			int lev = e.att[3] / 10000;
			use(s, find(r, a[1]), Integer.parseInt("0" + de("goods", e.tid, 9)) / 10 + lev + 1);
			use(s, find(r, a[2]), 1);
			use(s, find(r, a[3]), 1);
			e.att[3] += 10000;
			s.send(GameServer.goods(e, true));
			s.send(new Msg(2600).S("强化成功，强化等级" + (lev + 1)));
			break;
		}
		case 8: { // 0 丹方 (att 1 what it makes, 2 uses left), 2-5 herbs
			Goods f = find(r, a[0]);
			if (f == null) break;
			for (int i = 2; i < 6; i++) use(s, find(r, a[i]), 1);
			int tid = f.att[1];
			if (--f.att[2] > 0) s.send(GameServer.goods(f, true));
			else use(s, f, 1);
			give(g, s, tid, 1, r.govSkill[LIANDAN]);
			s.send(new Msg(2600).S("炼丹成功，得到" + name(tid)));
			break;
		}
		default:
			return;
		}
		g.save();
	}

	/** A life skill that turns one material from the bag into a 手艺 of the skill's level. */
	static void work(GameServer g, Session s, int material, int made, int lev) {
		Goods m = null;
		for (Goods o : s.role.goods) if (o.oid >= 2 && o.oid <= 3 && o.tid == material) m = o;
		if (m == null) {
			s.send(new Msg(2600).S("缺少" + name(material)));
			return;
		}
		use(s, m, 1);
		give(g, s, made, 1, lev);
		s.send(new Msg(2600).S("得到" + lev + "级" + name(made)));
	}

	/** A goods of the role's by gid, or null. */
	static Goods find(Role r, int gid) {
		if (gid <= 0) return null;
		for (Goods o : r.goods) if (o.gid == gid) return o;
		return null;
	}

	/** Takes n of a goods (none when it is null): what is left comes back as 2041, or its going. */
	static void use(Session s, Goods o, int n) {
		if (o == null) return;
		o.count -= n;
		if (o.count > 0) s.send(GameServer.goods(o, true));
		else {
			s.role.goods.remove(o);
			s.send(GameServer.goods(o, false));
		}
	}

	/** Puts count of a goods with the attributes given into the first free place of the bag (2041). */
	static Goods give(GameServer g, Session s, int tid, int count, int... att) {
		Role r = s.role;
		Goods o = new Goods();
		o.gid = g.lastGid() + 1;
		o.tid = tid;
		o.count = count;
		System.arraycopy(att, 0, o.att, 0, att.length);
		for (o.oid = 2; o.oid <= 3; o.oid++) for (o.pos = 0; o.pos < 20; o.pos++) if (free(r, o.oid, o.pos)) {
			r.goods.add(o);
			s.send(GameServer.goods(o, true));
			return o;
		}
		s.send(new Msg(2600).S("背包已满"));
		return null;
	}

	static boolean free(Role r, int oid, int pos) {
		for (Goods o : r.goods) if (o.oid == oid && o.pos == pos) return false;
		return true;
	}

	static String name(int tid) {
		return de("goods", tid, 4);
	}

	static final Map<String, Map<Integer, Map<Integer, String>>> TABLES = new HashMap<>();

	/** One value of the data package's table data/<table>.dat (the game's data, which the server has too; a row's first with that column, as E_DATA.strValue), or "". */
	static synchronized String de(String table, int id, int col) {
		Map<Integer, Map<Integer, String>> t = TABLES.get(table);
		if (t == null) {
			TABLES.put(table, t = new HashMap<>());
			try {
				byte[] d = Files.readAllBytes(new File("src/main/assets/datapackage/data/" + table + ".dat").toPath());
				In in = new In(d, 0, d.length); // the DataEngine layout: b, i n, {i id, i items, {i item, i type, i n, {i col, S value}}}
				in.b();
				for (int n = in.i(); n > 0; n--) {
					Map<Integer, String> row = new HashMap<>();
					t.put(in.i(), row);
					for (int items = in.i(); items > 0; items--) {
						in.i();
						in.i();
						for (int k = in.i(); k > 0; k--) {
							int c = in.i();
							String v = in.S();
							row.putIfAbsent(c, v);
						}
					}
				}
			} catch (IOException e) {
				System.out.println("game server: cannot read " + table + ": " + e);
			}
		}
		Map<Integer, String> row = t.get(id);
		return row == null || !row.containsKey(col) ? "" : row.get(col);
	}
}
