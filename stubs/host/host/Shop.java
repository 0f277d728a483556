package host;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.GameServer.Goods;
import host.GameServer.In;
import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's replies for giving goods and money, the bag's lock, the NPC shops and the recover,
 * and the goods store's pages and money (issue 16). What the shops sell and the recover pays comes from its own
 * file stubs/host/shop.txt; the goods, money, lock and stored money are kept in the Role. No game rules beyond
 * what each reply needs: a price, a code, an amount held.
 */
public class Shop {
	static final File DATA = new File("stubs/host/shop.txt");
	static List<String[]> data;

	/** The file's entries of one kind whose first field is key, each split at its tabs (the kind first). */
	static synchronized String[] row(String kind, int key) {
		if (data == null) {
			data = new ArrayList<>();
			try {
				for (String line : Files.readAllLines(DATA.toPath(), StandardCharsets.UTF_8))
					if (!line.startsWith("#") && !line.trim().isEmpty()) data.add(line.split("\t", -1));
			} catch (IOException e) {
				System.out.println("game server: cannot read " + DATA + ": " + e);
			}
		}
		for (String[] v : data) if (v[0].equals(kind) && Integer.parseInt(v[1]) == key) return v;
		return null;
	}

	/** At entering: a bag with a lock is locked again, and the client told so (2009). */
	static void enter(GameServer gs, Session s) {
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
		Goods g = goods(r, gid);
		if (g == null || count <= 0 || count > g.count) return;
		if (!Help.give(gs, ts, to, new String[] { "" + g.tid, "" + count }, 0)) {
			s.send(new Msg(2600).S("对方背包已满"));
			return;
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
		s.send(new Msg(2600).S("给予成功"));
	}
}
