package host;

import java.io.File;
import java.util.List;

import host.GameServer.Goods;
import host.GameServer.In;
import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's replies for giving goods and money, the bag's lock, the NPC shops and the recover,
 * the goods store's pages and money, and trades. What the shops sell and the recover pays comes from its own
 * file stubs/host/shop.txt; the goods, money, lock and stored money are kept in the Role. No game rules beyond
 * what each reply needs: a price, a code, an amount held.
 */
public class Shop {
	static final File DATA = new File("stubs/host/shop.txt");
	static List<String[]> data;

	/** The file's entries of one kind whose first field is key, each split at its tabs (the kind first). */
	static synchronized String[] row(String kind, int key) {
		if (data == null) data = Help.read(DATA);
		for (String[] v : data) if (v[0].equals(kind) && Integer.parseInt(v[1]) == key) return v;
		return null;
	}

	/** At entering: a stall left open is closed; a bag with a lock is locked again, and the client told so (2009). */
	static void enter(GameServer gs, Session s) {
		s.role.stall = null;
		if (s.role.lock == null) return;
		s.role.locked = true;
		s.send(lock(s.role));
	}

	/** 2009, the lock part (flag 2): has a lock, then locked and the force-unlock time. */
	static Msg lock(Role r) {
		Msg m = new Msg(2009).i(2).b(r.lock != null ? 1 : 0);
		return r.lock != null ? m.b(r.locked ? 1 : 0).i(r.unlockTime) : m;
	}

	/** 2009 s_SetLock(op, 0, code): 0 sets the lock (or a new code when open), 1 opens it, 2 starts and 3 stops a forced unlock. */
	static void setLock(GameServer gs, Session s, In m) {
		Role r = s.role;
		if (r == null) return;
		int op = m.b();
		m.i();
		String code = m.S();
		if (op == 0 && r.lock != null && r.locked) {
			s.send(new Msg(2600).S("请先解锁"));
			return;
		}
		if (op == 0) {
			s.send(new Msg(2600).S(r.lock == null ? "加锁成功" : "密码已修改"));
			if (r.lock == null) {
				r.locked = true;
				r.unlockTime = 100;
			}
			r.lock = code;
		} else if (op == 1 && r.lock != null) {
			if (!r.lock.equals(code)) {
				s.send(new Msg(2600).S("密码错误"));
				return;
			}
			r.locked = false;
			s.send(new Msg(2600).S("解锁成功"));
		} else if (op == 2 || op == 3) {
			r.unlockTime = op == 2 ? 0 : 100;
			s.send(new Msg(2600).S(op == 2 ? "已申请强制解锁" : "已取消强制解锁"));
		}
		gs.save();
		s.send(lock(r));
	}

	/** 2064 s_NpcShop(shop): the shop's goods, each its tid, count and price, ended by -1. */
	static void shop(GameServer gs, Session s, In m) {
		String[] v = row("shop", m.i());
		if (v == null) {
			s.send(new Msg(2600).S("没有这家商店"));
			return;
		}
		Msg r = new Msg(2064).i(Integer.parseInt(v[1])).S(v[2]);
		for (int k = 3; k + 2 < v.length; k += 3) r.i(Integer.parseInt(v[k])).i(Integer.parseInt(v[k + 1])).i(Integer.parseInt(v[k + 2]));
		s.send(r.i(-1));
	}

	/** 2065 s_NpcShopBuy(shop, tid, count): takes the price in money and puts the goods in the bag. */
	static void buy(GameServer gs, Session s, In m) {
		Role r = s.role;
		String[] v = row("shop", m.i());
		int tid = m.i(), count = m.i(), price = -1;
		for (int k = 3; v != null && k + 2 < v.length; k += 3)
			if (Integer.parseInt(v[k]) == tid && count > 0 && count <= Integer.parseInt(v[k + 1])) price = Integer.parseInt(v[k + 2]) * count;
		if (r == null || price < 0) {
			s.send(new Msg(2600).S("没有这件商品"));
			return;
		}
		if (r.money < price) {
			s.send(new Msg(2600).S("金钱不足"));
			return;
		}
		if (!Help.give(gs, s, r, new String[] { "" + tid, "" + count }, 0)) return;
		r.money -= price;
		gs.save();
		s.send(GameServer.att(r, 8));
		s.send(new Msg(2600).S("购买成功，花费" + price + "金钱"));
	}

	/** 2048 s_RecoverGoods(gid): a goods of the bag sold back at the recover's price. */
	static void recover(GameServer gs, Session s, In m) {
		Role r = s.role;
		Goods g = goods(r, m.i());
		String[] v = g == null ? null : row("recover", g.tid);
		if (v == null) {
			s.send(new Msg(2600).S("本店不收此物品"));
			return;
		}
		int price = Integer.parseInt(v[2]);
		r.goods.remove(g);
		r.money += price;
		gs.save();
		s.send(GameServer.goods(g, false));
		s.send(GameServer.att(r, 8));
		s.send(new Msg(2600).S("出售成功，得到" + price + "金钱"));
	}

	/** A goods in the role's bag (oid 2 or 3) by its gid, or null. */
	static Goods goods(Role r, int gid) {
		if (r != null) for (Goods g : r.goods) if (g.gid == gid && (g.oid == 2 || g.oid == 3)) return g;
		return null;
	}

	/** 2056 s_OpenStore(op, arg, arg2), the goods store's ops: 0 a page (2040 oid 10+page), 20 money in, 21 money out; false for the others. */
	static boolean store(GameServer gs, Session s, In m) {
		Role r = s.role;
		int op = m.b(), arg = m.i();
		if (r == null || op != 0 && op != 20 && op != 21) return false;
		if (op == 0) {
			s.send(GameServer.bag(r, 10 + arg));
			return true;
		}
		if (arg <= 0 || arg > (op == 20 ? r.money : r.store)) { // an emptied amount comes as 0
			s.send(new Msg(2600).S(arg <= 0 ? "请输入金额" : op == 20 ? "现金不足" : "存银不足"));
			return true;
		}
		r.money += op == 20 ? -arg : arg;
		r.store += op == 20 ? arg : -arg;
		gs.save();
		s.send(GameServer.att(r, 8 | 128));
		return true;
	}

	/** 2042 s_GiveGoods(f, rid, gid, count): money (f 0, the amount in gid) or a goods (f 1) to another role. */
	static void give(GameServer gs, Session s, In m) {
		Role r = s.role, to;
		int f = m.b(), rid = m.i(), gid = m.i(), count = m.i();
		to = gs.role(rid);
		Session ts = to == null ? null : gs.session(to);
		if (r == null || ts == null) {
			s.send(new Msg(2600).S("对方不在线"));
			return;
		}
		if (f == 0) {
			if (gid <= 0 || gid > r.money) {
				s.send(GameServer.att(r, 8));
				return;
			}
			r.money -= gid;
			to.money += gid;
			s.send(GameServer.att(r, 8));
			ts.send(GameServer.att(to, 8));
			ts.send(new Msg(2600).S(r.name + "给予你" + gid + "金钱"));
			gs.save();
			return;
		}
		if (move(gs, s, r, ts, to, goods(r, gid), count)) s.send(new Msg(2600).S("给予成功"));
	}

	/** Moves count of the goods g from r's bag to the other's (as a new goods there); false, nothing moved, when it can't. */
	static boolean move(GameServer gs, Session s, Role r, Session ts, Role to, Goods g, int count) {
		if (g == null || count <= 0 || count > g.count) return false;
		if (!Help.give(gs, ts, to, new String[] { "" + g.tid, "" + count }, 0)) {
			s.send(new Msg(2600).S("对方背包已满"));
			return false;
		}
		if (count < g.count) { // part of a stack: the rest stays
			g.count -= count;
			s.send(GameServer.goods(g, true));
		} else {
			r.goods.remove(g);
			s.send(GameServer.goods(g, false));
		}
		gs.save();
		ts.send(new Msg(2600).S(r.name + "给予你" + count + "件物品"));
		return true;
	}

	/** A trade between two roles, in memory only: each side's offer (gid, count three times, then money), ready and confirmed. */
	public static class Deal {
		final Role[] side = new Role[2];
		final int[][] offer = new int[2][];
		final boolean[] confirmed = new boolean[2];
	}

	/** 2010 s_Trade(opt, gid, n, gid, n, gid, n, pid, pid, pid, money): 0 asks the role (rid first) to trade, 1 ready with the offer, 2 confirm, 10 leave. */
	static void trade(GameServer gs, Session s, In m) {
		Role r = s.role;
		if (r == null) return;
		int opt = m.b();
		int[] v = new int[10];
		for (int k = 0; k < 10; k++) v[k] = m.i();
		Deal d = r.deal;
		if (opt == 0) {
			Role o = gs.role(v[0]);
			Session os = o == null ? null : gs.session(o);
			if (os == null || o == r) s.send(new Msg(2600).S("对方不在线"));
			else if (d != null || o.deal != null) s.send(new Msg(2600).S("对方正在交易"));
			else {
				d = new Deal();
				d.side[0] = r;
				d.side[1] = o;
				r.deal = o.deal = d;
				s.send(new Msg(2010).i(o.rid).S(o.name));
				os.send(new Msg(2010).i(r.rid).S(r.name));
			}
			return;
		}
		if (d == null) return;
		int me = d.side[0] == r ? 0 : 1;
		Role o = d.side[1 - me];
		Session os = gs.session(o);
		if (opt == 1 && d.offer[me] == null) {
			d.offer[me] = v;
			Msg out = new Msg(2012);
			for (int k = 0; k < 3; k++) {
				Goods g = goods(r, v[k * 2]);
				if (g == null || v[k * 2 + 1] <= 0 || v[k * 2 + 1] > g.count) continue;
				out.b(1).i(g.gid).s(g.tid).b(v[k * 2 + 1]);
				for (int a : g.att) out.i(a);
			}
			if (v[9] > 0) out.b(3).i(v[9]);
			if (os != null) os.send(out.b(0));
		} else if (opt == 2 && d.offer[0] != null && d.offer[1] != null) {
			d.confirmed[me] = true;
			if (!d.confirmed[1 - me]) return;
			Session[] ss = { gs.session(d.side[0]), gs.session(d.side[1]) };
			for (int k = 0; k < 2; k++) { // each side's offer to the other
				Role a = d.side[k], b = d.side[1 - k];
				int[] w = d.offer[k];
				for (int j = 0; j < 3; j++) if (w[j * 2] != 0) move(gs, ss[k], a, ss[1 - k], b, goods(a, w[j * 2]), w[j * 2 + 1]);
				if (w[9] > 0 && w[9] <= a.money) {
					a.money -= w[9];
					b.money += w[9];
				}
			}
			for (int k = 0; k < 2; k++) {
				d.side[k].deal = null;
				ss[k].send(GameServer.att(d.side[k], 8));
				ss[k].send(new Msg(2011));
				ss[k].send(new Msg(2600).S("交易成功"));
			}
			gs.save();
		} else if (opt == 10) {
			r.deal = o.deal = null;
			if (os != null) {
				os.send(new Msg(2011));
				os.send(new Msg(2600).S(r.name + "取消了交易"));
			}
		}
	}
}
