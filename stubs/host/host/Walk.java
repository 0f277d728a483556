package host;

import host.GameServer.Goods;
import host.GameServer.In;
import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's doors and NPCs: a door by its index (2032; a door by its place, 2030,
 * is Land.go), and the server's own NPCs, placed (2060) on the map the role enters and talking back (2062,
 * 2061) from what the stand-in keeps.
 */
public class Walk {
	/** The server's NPCs: npc id, sid, map, x, y, name, animation (maps/npcs/xa.ax). */
	static final Object[][] NPCS = { { 10, 1, 1, 560, 260, "向导", "村长" } };
	/** Where each map's doors (by index, s_ChangeMapNew) lead to: map, x, y. */
	static final int[][][] DOORS = new int[GameServer.MAPS.length][][];
	static {
		DOORS[1] = new int[][] { { 1, 100, 100 } };
	}

	/** 2032, a door by its index on a map: the role goes where it leads (Land.go answers 2030). */
	static void door(GameServer gs, Session s, In m) {
		int[] to = DOORS[m.i()][m.i()];
		Land.go(gs, s, to[0], to[1], to[2]);
	}

	/** 2060, the server's NPCs on the role's map, each with its question and answers (event 100: 2062 back). */
	static void npcs(Session s) {
		for (Object[] n : NPCS) if ((Integer) n[2] == s.role.map) {
			int id = (Integer) n[0];
			s.send(new Msg(2060).i(id).i((Integer) n[1]).i((Integer) n[3]).i((Integer) n[4]).S((String) n[5]).i(0).S((String) n[6])
					.s(2).S("少侠想打听什么？").S("我在哪里").s(100).i(id).b(0).S("我的东西").s(100).i(id).b(1));
		}
	}

	/**
	 * 2062, an answer to a server NPC (order): 0 where the role stands (2062, the NPC's words), 1 a choice of
	 * the role's goods (2061, MySelect; the choice comes back as 2061).
	 */
	static void reply(Session s, int id, int order) {
		Role r = s.role;
		if (order == 0) say(s, id, "你在" + GameServer.MAPS[r.map] + "(" + r.x + "," + r.y + ")");
		else if (order == 1) {
			int n = Math.min(r.goods.size(), 6);
			Msg q = new Msg(2061).b(id).b(0).S("问哪一件？").b(n);
			for (Goods g : r.goods.subList(0, n)) q.S(Craft.name(g.tid)).i(g.gid);
			s.send(q);
		}
	}

	/** 2061, the role chose a goods (npc id, 0, gid): the NPC tells where it is. */
	static void select(Session s, In m) {
		int id = m.b();
		m.b();
		Goods g = Craft.find(s.role, m.i());
		if (g == null) return;
		String where = g.oid == 1 ? "穿戴着" : (g.oid == 2 ? "在背包第" : "在行囊第") + (g.pos + 1) + "格";
		say(s, id, Craft.name(g.tid) + where + "，共" + g.count + "个");
	}

	/** 2062, the NPC's words over its head; printed too. */
	static void say(Session s, int id, String words) {
		System.out.println("game server: NPC " + id + " says " + words);
		s.send(new Msg(2062).b(1).i(id).S(words));
	}
}
