package host;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import host.GameServer.Goods;
import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's land: each role's own two plots on the land map 41 (雪域高原, where
 * MapManager draws them). Arriving there the role gets 2150 (the plots and which are planted), 2151 (the
 * markers) and a server NPC on each plot (2060, drawn from xani_grow: 空地 or the crop). A plot's answers
 * (s_NpcReply 2062) plant a seed from the bag, or open PlantFrame (2152) or LandFrame (2153).
 * s_LandOperate 2150: 0 gives a 灵石 from the bag to one of the land's five elements, 1-3 tend the plot
 * PlantFrame showed last, 4 picks (the crop goes into the bag), 5 clears. A crop grows a stage for each hour
 * of the stand-in's clock (system property land.hour, in ms; an hour by default): 幼苗期, 成长期, 采摘期,
 * then 枯萎. The grow rows (data/grow.dat) name the crop (1), the goods picked (3) and the seed (4).
 */
public class Land {
	/** The land map, the plots' NPC ids from NPC, the 灵石 from STONE on (金木水火土: 180-184). */
	static final int MAP = 41, NPC = 4100, STONE = 180;
	static final int[][] AT = { { 260, 240 }, { 400, 240 } };
	static final String[] STAGE = { "幼苗期", "成长期", "采摘期", "枯萎" };
	/** The element each element is made by and held down by (GameData.sWXS, sWXK): 金木水火土. */
	static final int[] MAKES = { 4, 2, 0, 1, 3 }, HOLDS = { 3, 0, 4, 2, 1 };
	public static final long HOUR = Long.getLong("land.hour", 3600000);

	public static class Plot implements Serializable {
		public int grow, quality, wx;
		public long planted;
		public boolean watered, picked;

		/** 0 幼苗期, 1 成长期, 2 采摘期, 3 枯萎, by the stand-in's clock. */
		int stage() {
			return (int) Math.min(3, (System.currentTimeMillis() - planted) / HOUR);
		}

		/** PlantFrame's state: 4 picked, 1 dry until watered, 5 ripe, else 0. */
		int stat() {
			return picked ? 4 : !watered ? 1 : stage() == 2 ? 5 : 0;
		}
	}

	/** On the land map: the starting goods at the first arrival, the plots, their markers and an NPC on each plot. */
	static void arrive(GameServer g, Session s) {
		if (s.role.map != MAP) return;
		Craft.kit(g, s); // at the first arrival, the goods the land, equipment and life skill screens start from
		plots(s);
		for (int i = 0; i < AT.length; i++) s.send(npc(s.role, i));
	}

	/** 2150 the plots (the bits of those planted), 2151 the markers on the others. */
	static void plots(Session s) {
		Msg m = new Msg(2150).b(AT.length);
		int grown = 0;
		for (int i = 0; i < AT.length; i++) {
			m.i(AT[i][0]).i(AT[i][1]);
			if (s.role.plots[i].grow != 0) grown |= 1 << i;
		}
		s.send(m.i(grown));
		s.send(new Msg(2151));
	}

	/** 2060, plot i's NPC: an empty plot offers the bag's seeds and the land, a planted one its crop and the land. */
	static Msg npc(Role r, int i) {
		Plot p = r.plots[i];
		String name = p.grow == 0 ? "空地" : Craft.de("grow", p.grow, 1);
		List<String> a = new ArrayList<>();
		if (p.grow == 0) for (Goods o : seeds(r)) a.add("种下" + Craft.name(o.tid));
		else a.add("查看");
		a.add("土地");
		Msg m = new Msg(2060).i(NPC + i).i(0).i(AT[i][0]).i(AT[i][1]).S(name).i(300000).S(name).s(a.size())
				.S(p.grow == 0 ? "一块空地，种点什么？" : name + "，" + STAGE[p.stage()]);
		for (int k = 0; k < a.size(); k++) m.S(a.get(k)).s(100 + k).i(NPC + i).b(k);
		return m;
	}

	/** The seeds in the bag (at most five, with the land's answer six), by place. */
	static List<Goods> seeds(Role r) {
		List<Goods> l = new ArrayList<>();
		for (int oid = 2; oid <= 3; oid++) for (int pos = 0; pos < 20; pos++) for (Goods o : r.goods)
			if (o.oid == oid && o.pos == pos && grow(o.tid, 4) != 0 && l.size() < 5) l.add(o);
		return l;
	}

	/** The grow row whose column col (3 the crop, 4 the seed) is tid, or 0. */
	static int grow(int tid, int col) {
		for (int i = 1; !Craft.de("grow", i, 1).isEmpty(); i++) if (Craft.de("grow", i, col).equals("" + tid)) return i;
		return 0;
	}

	static boolean crop(int tid) {
		return grow(tid, 3) != 0;
	}

	/** s_NpcReply to a plot's NPC; false when the NPC is not a plot. */
	static boolean answer(GameServer g, Session s, int npc, int order) {
		int i = npc - NPC;
		Role r = s.role;
		if (r == null || r.map != MAP || i < 0 || i >= AT.length) return false;
		Plot p = r.plots[i];
		List<Goods> seeds = seeds(r);
		if (p.grow == 0 && order < seeds.size()) {
			Goods seed = seeds.get(order);
			p.grow = grow(seed.tid, 4);
			p.quality = seed.att[1];
			p.wx = seed.att[2];
			p.planted = System.currentTimeMillis();
			Craft.use(s, seed, 1);
			changed(s);
			s.send(new Msg(2600).S("种下了" + Craft.de("grow", p.grow, 1)));
			g.save();
		} else if (p.grow != 0 && order == 0) {
			r.plot = i;
			s.send(plant(r, i));
		} else s.send(land(r));
		return true;
	}

	/** 2152, PlantFrame: i plot, i grow row, i stage, i hours to the next, i quality, i state, i element. */
	static Msg plant(Role r, int i) {
		Plot p = r.plots[i];
		int stage = p.stage();
		long next = stage < 3 ? ((stage + 1) * HOUR - (System.currentTimeMillis() - p.planted) + HOUR - 1) / HOUR : 0;
		return new Msg(2152).i(i).i(p.grow).i(stage).i((int) next).i(p.quality).i(p.stat()).i(p.wx);
	}

	/** 2153, LandFrame: i land, i kind (map - 41), i 风水 level, i experience, i×5 the elements' 灵气. */
	static Msg land(Role r) {
		Msg m = new Msg(2153).i(r.rid).i(MAP - 41).i(r.landLev).i(r.landExp);
		for (int v : r.wx) m.i(v);
		return m;
	}

	/** The plots and every plot's NPC again, after a plot or the bag's seeds changed. */
	static void changed(Session s) {
		plots(s);
		for (int i = 0; i < AT.length; i++) {
			s.send(new Msg(2063).i(NPC + i));
			s.send(npc(s.role, i));
		}
	}

	/** s_LandOperate 2150: b op, i a (the element, or the plot for 4 and 5), i b (the 灵石's gid for 0). */
	static void operate(GameServer g, Session s, int op, int a, int b) {
		Role r = s.role;
		if (r == null) return;
		if (op == 0) { // a 灵石 for element a: the element that makes it raises it, the one that holds it down lowers it
			Goods stone = Craft.find(r, b);
			int e = stone == null ? -1 : stone.tid - STONE;
			if (a < 0 || a > 4 || e != MAKES[a] && e != HOLDS[a]) {
				s.send(new Msg(2600).S("这块灵石用不上"));
				return;
			}
			r.wx[a] = Math.max(0, Math.min(100, r.wx[a] + (e == MAKES[a] ? 10 : -10)));
			Craft.use(s, stone, 1);
			s.send(land(r));
			s.send(new Msg(2600).S("灵气现在是" + r.wx[a]));
		} else if (op <= 3 || op <= 5 && a >= 0 && a < AT.length) {
			int i = op <= 3 ? r.plot : a;
			Plot p = r.plots[i];
			if (p.grow == 0) {
				s.send(new Msg(2600).S("这块地还没有种东西"));
				return;
			}
			if (op <= 3) { // water, and bugs and weeds, which the stand-in never sends
				p.watered = true;
				s.send(plant(r, i));
				s.send(new Msg(2600).S(op == 1 ? "浇过水了" : "照料好了"));
			} else if (op == 4) {
				if (p.picked || p.stage() != 2) {
					s.send(new Msg(2600).S(p.picked ? "已经采摘过了" : "现在不能采摘"));
					return;
				}
				p.picked = true;
				Craft.give(g, s, Integer.parseInt(Craft.de("grow", p.grow, 3)), 1, p.grow, p.quality);
				s.send(new Msg(2600).S("采摘到" + Craft.de("grow", p.grow, 1)));
			} else {
				r.plots[i] = new Plot();
				changed(s);
				s.send(new Msg(2600).S("清理好了"));
			}
		}
		g.save();
	}

	/** A door to a map (s_ChangeMap 2030: i map, i x, i y): the role goes there, and the land's plots come with it. */
	static void go(GameServer g, Session s, int map, int x, int y) {
		Role r = s.role;
		if (r == null) return;
		r.map = map;
		r.x = x;
		r.y = y;
		g.save();
		s.send(new Msg(2030).i(map).i(map).i(x).i(y).S(GameServer.MAPS[map]));
		arrive(g, s);
	}
}
