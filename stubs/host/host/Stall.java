package host;

import java.util.ArrayList;
import java.util.List;

import host.GameServer.Goods;
import host.GameServer.In;
import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's stalls: a role opens its stall (s_StartSell 0 → 2043, its name), puts goods
 * of its bag up at a price and takes them down (1, 2 → 2044, the stall's list), renames (6) and closes it (5); the
 * others see it over the role (2032's flag 32, Near), open it (s_StartBuy 2045 → 2045, the goods with their prices)
 * and buy (s_MyBuy 2046): the goods go to the buyer's bag, the price to the seller. A stall is kept in memory while
 * its role plays (ended at its next entering); no rules beyond what each reply needs: the goods there, the money held.
 */
public class Stall {
	/** The stall's name, shown over the role. */
	String name;
	/** The goods put up, each {gid, price}; at most 20. */
	final List<int[]> goods = new ArrayList<>();

	/** 2043 s_StartSell(op, id, price, name): 0 opens the stall, 1 puts a goods up, 2 takes it down, 5 closes, 6 renames. */
	static void sell(GameServer gs, Session s, In m) {
		Role r = s.role;
		if (r == null) return;
		int op = m.b(), id = m.i(), price = m.i();
		String name = m.S();
		Stall st = r.stall;
		if (op == 0) { // a new stall, its lists empty as the client's
			r.stall = st = new Stall();
			st.name = r.name + "的摊位";
			s.send(new Msg(2043).S(st.name));
			return;
		}
		if (st == null) return;
		if (op == 1 && Shop.goods(r, id) != null && st.goods.size() < 20) {
			st.goods.removeIf(v -> v[0] == id);
			st.goods.add(new int[] { id, price });
		} else if (op == 2) {
			st.goods.removeIf(v -> v[0] == id);
		} else if (op == 5) {
			r.stall = null;
			return;
		} else if (op == 6) {
			st.name = name;
			return;
		}
		s.send(list(r));
	}

	/** 2044, the own stall's list: each goods still in the bag (gid, price, tid), then the pets (none). */
	static Msg list(Role r) {
		r.stall.goods.removeIf(v -> Shop.goods(r, v[0]) == null);
		Msg m = new Msg(2044);
		for (int[] v : r.stall.goods) m.b(1).i(v[0]).i(v[1]).i(Shop.goods(r, v[0]).tid);
		if (r.stall.goods.size() < 20) m.b(0);
		return m.b(0);
	}

	/** 2045 kind 0, a stall as a buyer sees it: each goods with its price, tid, count and attributes. */
	static Msg wares(Role o) {
		o.stall.goods.removeIf(v -> Shop.goods(o, v[0]) == null);
		Msg m = new Msg(2045).b(0);
		for (int[] v : o.stall.goods) {
			Goods g = Shop.goods(o, v[0]);
			m.b(1).i(g.gid).i(v[1]).s(g.tid).s(g.count);
			for (int a : g.att) m.i(a);
		}
		return o.stall.goods.size() < 20 ? m.b(0) : m;
	}

	/** The role of rid when it plays with a stall open, or null. */
	static Role seller(GameServer gs, int rid) {
		Role o = gs.role(rid);
		return o != null && o.stall != null && gs.session(o) != null ? o : null;
	}

	/** 2045 s_StartBuy(rid): the stall's goods. */
	static void open(GameServer gs, Session s, In m) {
		Role o = seller(gs, m.i());
		s.send(o == null ? new Msg(2600).S("对方已收摊") : wares(o));
	}

	/** 2046 s_MyBuy(opt, rid, gid, count): count of a goods of the stall (opt 0) for its price each. */
	static void buy(GameServer gs, Session s, In m) {
		Role r = s.role, o;
		int opt = m.b();
		o = seller(gs, m.i());
		int gid = m.i(), count = m.i();
		int[] e = null;
		if (o != null) for (int[] v : o.stall.goods) if (v[0] == gid) e = v;
		if (r == null || opt != 0 || e == null || e[1] <= 0) {
			s.send(new Msg(2600).S(o == null ? "对方已收摊" : "没有这件商品"));
			return;
		}
		long price = (long) e[1] * count;
		if (price > r.money) {
			s.send(new Msg(2600).S("现金不足"));
			return;
		}
		Session os = gs.session(o);
		Goods g = Shop.goods(o, gid);
		if (!Shop.move(gs, os, o, s, r, g, count)) return;
		r.money -= price;
		o.money += price;
		gs.save();
		s.send(GameServer.att(r, 8));
		s.send(wares(o));
		s.send(new Msg(2600).S("购买成功，花费" + price + "金钱"));
		os.send(GameServer.att(o, 8));
		os.send(list(o));
		os.send(new Msg(2600).S(r.name + "购买了" + count + "件物品，得到" + price + "金钱"));
	}
}
