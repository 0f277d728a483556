package host;

import host.GameServer.Goods;
import host.GameServer.In;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's bag: a new role's first goods, and one answer per request on goods,
 * each finding the goods by gid in the role's own list (Craft.find) and answering with 2041 for every goods
 * that changed.
 */
public class Bag {
	/** A new role's bag: an iron sword (goods 2), not worn, and three medicines (goods 1). */
	static void start(GameServer gs, Role r) {
		int[][] first = { { 2, 1 }, { 1, 3 } };
		int last = gs.lastGid();
		for (int pos = 0; pos < first.length; pos++) {
			Goods g = new Goods();
			g.gid = last + 1 + pos;
			g.tid = first[pos][0];
			g.count = first[pos][1];
			g.oid = 2;
			g.pos = pos;
			r.goods.add(g);
		}
	}

	public static Goods at(Role r, int oid, int pos) {
		for (Goods g : r.goods) if (g.oid == oid && g.pos == pos) return g;
		return null;
	}

	/**
	 * 2040, move a goods (gid, oid, pos) to a place (gid there or -1, oid, pos): into an empty place, onto
	 * goods of its kind up to the stack limit (data/goods.dat column 28), or swapped with what is there,
	 * as MyGoodsFrame.MoveGoods does it on the client.
	 */
	static void move(GameServer gs, Session s, In m) {
		Role r = s.role;
		Goods from = Craft.find(r, m.i());
		m.b();
		m.b();
		m.i();
		int oid = m.b(), pos = m.b();
		if (from == null) return;
		Goods to = at(r, oid, pos);
		if (to == from) return;
		if (to != null && to.tid == from.tid && limit(from.tid) > 1) {
			int n = Math.min(from.count, limit(from.tid) - to.count);
			if (n <= 0) return;
			to.count += n;
			Craft.use(s, from, n);
			s.send(GameServer.goods(to, true));
			gs.save();
			return;
		}
		if (to != null) {
			to.oid = from.oid;
			to.pos = from.pos;
			s.send(GameServer.goods(to, true));
		}
		from.oid = oid;
		from.pos = pos;
		s.send(GameServer.goods(from, true));
		gs.save();
	}

	/** 2047, use count of a goods (gid, count, text): it is that many fewer, or gone. */
	static void use(GameServer gs, Session s, In m) {
		Goods g = Craft.find(s.role, m.i());
		int n = m.b();
		if (g == null || n <= 0) return;
		Craft.use(s, g, Math.min(n, g.count));
		gs.save();
	}

	/** 2041, drop a goods (gid): it is gone. */
	static void drop(GameServer gs, Session s, In m) {
		Goods g = Craft.find(s.role, m.i());
		if (g == null) return;
		Craft.use(s, g, g.count);
		gs.save();
	}

	/** How many of goods tid stack in one place (data/goods.dat column 28; 1 when not given). */
	static int limit(int tid) {
		String v = Craft.de("goods", tid, 28);
		return v.isEmpty() ? 1 : Integer.parseInt(v);
	}
}
