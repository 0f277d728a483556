package host;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import config.GameData;

import host.GameServer.Goods;
import host.GameServer.In;
import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's part for pets and mounts (notes/wire.md: 2050-2057, 2100-2106): what a role
 * keeps of them, and the replies the client reads. A role's first visit to the pet store finds two pets kept
 * there for it, and the keeper puts the goods the pet and mount screens take into its bag (skill books, pet
 * food, a wash, mount feed); a role at level 30 or more gets its mounts. The client checks its own rules
 * (points left, exp for training, level and spirit for advancing) before it sends; the stand-in applies
 * what it is sent, levelling a trained mount by the exp MountsFrame shows (升级经验) and feeding only mount feed.
 */
public class Stable {
	/** Goods tids: pet food, mount feed, the pet skill book (its skill is att[0]), the wash (MyGoodsFrame's 160/161). */
	static final int FOOD = 90, FEED = 91, BOOK = 154, WASH = 160;
	static final Random RANDOM = new Random();

	/** One pet, carried (store -1) or kept on a page of the role's pet store. */
	public static class Pet implements Serializable {
		public int pid, tid, lev, exp, hp, mp, life = 1000, cz = 1000, addAtt, baobao, flag, store = -1;
		public String name;
		public int[] base = new int[5], zz = { 1200, 1200, 1200, 1200, 1200 }, skills = new int[8];
	}

	public static class Mount implements Serializable {
		public int mid, tid, jj = 1, lingqi, lev, maxLev, exp, cz = 1000, maxCz = 1100, bsd = 1000, flags;
		public String name;
		public int[] att = new int[5], zz = { 1000, 1000, 1000, 1000, 1000 }, maxZz = { 1200, 1200, 1200, 1200, 1200 };
	}

	/** At entering (after 1005's replies): the role's carried pets (2050) and its mounts (2100), given first at level 30. */
	static void enter(GameServer gs, Session s) {
		Role r = s.role;
		if (r.pets != null) {
			Msg m = new Msg(2050).b(2);
			for (Pet p : r.pets) if (p.store < 0) pet(m, p);
			s.send(m.i(-1));
		}
		if (r.mounts != null) for (Mount o : r.mounts) s.send(mount(o));
		else levelled(gs, s);
	}

	/** The first visit to the pet store: two pets kept on its first page, and the goods in the bag (2041). */
	static void first(GameServer gs, Session s) {
		Role r = s.role;
		r.pets = new ArrayList<>();
		r.pets.add(pet(gs, 1, "小狗", 5, 0));
		r.pets.add(pet(gs, 2, "小猫", 3, 0));
		give(gs, s, BOOK, 1, 90);
		give(gs, s, BOOK, 1, 91);
		give(gs, s, FOOD, 5, 100);
		give(gs, s, WASH, 2, 0);
		give(gs, s, FEED, 5, 10);
	}

	/** A role at level 30 or more that never had mounts gets them (2100 each); for entering and for reaching level 30. */
	public static void levelled(GameServer gs, Session s) {
		Role r = s.role;
		if (r.mounts != null || r.lev < 30) return;
		r.mounts = new ArrayList<>();
		r.mounts.add(mount(gs, "白马", 5, 30, 0));
		r.mounts.add(mount(gs, "踏雪", 10, 10, 40));
		for (Mount o : r.mounts) s.send(mount(o));
		gs.save();
	}

	static Pet pet(GameServer gs, int tid, String name, int lev, int store) {
		Pet p = new Pet();
		p.pid = ++gs.world.lastPet;
		p.tid = tid;
		p.name = name;
		p.lev = lev;
		p.store = store;
		return p;
	}

	static Mount mount(GameServer gs, String name, int lev, int maxLev, int lingqi) {
		Mount o = new Mount();
		o.mid = ++gs.world.lastMount;
		o.name = name;
		o.lev = lev;
		o.maxLev = maxLev;
		o.lingqi = lingqi;
		return o;
	}

	/** Puts count goods of tid (att[0] its effect) on the bag's first free place (oid 2) and sends it (2041). */
	static void give(GameServer gs, Session s, int tid, int count, int att0) {
		Goods g = new Goods();
		g.gid = gs.lastGid() + 1;
		g.tid = tid;
		g.count = count;
		g.att[0] = att0;
		g.oid = 2;
		g.pos = -1;
		for (int pos = 0; pos < 20 && g.pos < 0; pos++) {
			g.pos = pos;
			for (Goods h : s.role.goods) if (h.oid == 2 && h.pos == pos) g.pos = -1;
		}
		if (g.pos < 0) return;
		s.role.goods.add(g);
		s.send(GameServer.goods(g, true));
	}

	/** One of the role's goods is used up: one fewer, or gone (2041). */
	static void use(Session s, Goods g) {
		if (--g.count <= 0) s.role.goods.remove(g);
		s.send(GameServer.goods(g, g.count > 0));
	}

	/** The PET record (wire.md 3). */
	static Msg pet(Msg m, Pet p) {
		m.i(p.pid).s(p.tid).S(p.name).s(p.lev).i(p.exp).s(p.hp).s(p.mp).s(p.life);
		for (int v : p.base) m.s(v);
		for (int v : p.zz) m.s(v);
		m.s(p.cz);
		for (int v : p.skills) m.s(v);
		return m.b(p.addAtt).b(p.baobao).s(p.flag);
	}

	/** 2052, parts of one pet: 1 hp, mp and life, 2 points, 4 skills, 8 aptitudes and growth. */
	static Msg att(Pet p, int flags) {
		Msg m = new Msg(2052).i(p.pid).b(flags);
		if ((flags & 1) != 0) m.s(p.hp).s(p.hp).s(p.mp).s(p.mp).s(p.life);
		if ((flags & 2) != 0) for (int v : p.base) m.s(v);
		if ((flags & 4) != 0) for (int v : p.skills) m.s(v);
		if ((flags & 8) != 0) {
			for (int v : p.zz) m.s(v);
			m.s(p.cz);
		}
		return m;
	}

	/** 2100, one mount as it now is. */
	static Msg mount(Mount o) {
		Msg m = new Msg(2100).b(1).i(o.mid).s(o.tid).S(o.name).b(o.jj).s(o.lingqi);
		for (int v : o.att) m.s(v);
		for (int v : o.zz) m.s(v);
		for (int v : o.maxZz) m.s(v);
		return m.s(o.cz).s(o.maxCz).s(o.lev).s(o.maxLev).i(o.exp).s(o.bsd).i(o.flags);
	}

	static Pet pet(Role r, int pid) {
		if (r.pets != null) for (Pet p : r.pets) if (p.pid == pid && p.store < 0) return p;
		return null;
	}

	static Mount mount(Role r, int mid) {
		if (r.mounts != null) for (Mount o : r.mounts) if (o.mid == mid) return o;
		return null;
	}

	static Goods goods(Role r, int gid) {
		for (Goods g : r.goods) if (g.gid == gid) return g;
		return null;
	}

	/** The pet and mount requests: 2050-2055, 2057 and 2101-2106. */
	static void answer(GameServer gs, Session s, In m) {
		Role r = s.role;
		if (r == null) return;
		switch (m.id) {
		case 2050: { // rename
			Pet p = pet(r, m.i());
			String name = m.S();
			if (p == null) return;
			p.name = name;
			s.send(pet(new Msg(2051).b(1), p));
			break;
		}
		case 2051: // the fighting pet, 0 for none; the client shows it itself
			r.fightPet = m.i();
			break;
		case 2057: // the following pet, 0 for none
			r.followPet = m.i();
			break;
		case 2052: { // release
			Pet p = pet(r, m.i());
			if (p == null) return;
			r.pets.remove(p);
			if (r.fightPet == p.pid) r.fightPet = 0;
			if (r.followPet == p.pid) r.followPet = 0;
			s.send(new Msg(2051).b(0).i(p.pid));
			break;
		}
		case 2053: { // points: the client has added them already, the reply gives the totals
			Pet p = pet(r, m.i());
			if (p == null) return;
			for (int i = 0; i < 5; i++) p.base[i] += m.s();
			s.send(att(p, 2));
			break;
		}
		case 2054: { // a skill book teaches its skill (LearnPetSkill); any other goods is eaten (PetEat) for att[0] more life
			Pet p = pet(r, m.i());
			Goods g = goods(r, m.i());
			if (p == null || g == null) return;
			if (g.tid >= 154 && g.tid <= 156) {
				int slot = -1;
				for (int i = 7; i >= 0; i--) if (p.skills[i] == 0) slot = i;
				for (int v : p.skills) if (v == g.att[0]) slot = -2;
				if (slot < 0) {
					s.send(new Msg(2600).S(slot == -2 ? p.name + "已经学会这个技能" : p.name + "的技能已满"));
					return;
				}
				p.skills[slot] = g.att[0];
				s.send(att(p, 4));
			} else {
				p.life += g.att[0];
				s.send(att(p, 1));
			}
			use(s, g);
			break;
		}
		case 2055: { // the wash gives new aptitudes and growth
			Pet p = pet(r, m.i());
			Goods g = goods(r, m.i());
			if (p == null || g == null || g.tid != 160 && g.tid != 161) return;
			for (int i = 0; i < 5; i++) p.zz[i] = 1000 + RANDOM.nextInt(501);
			p.cz = 1000 + RANDOM.nextInt(301);
			s.send(att(p, 8));
			use(s, g);
			break;
		}
		case 2101: // ride, 0 to get off; the client draws it itself
			r.fightMount = m.i();
			break;
		case 2102: { // release
			Mount o = mount(r, m.i());
			if (o == null) return;
			r.mounts.remove(o);
			if (r.fightMount == o.mid) r.fightMount = 0;
			s.send(new Msg(2100).b(0).i(o.mid));
			break;
		}
		case 2103: { // train: MountsFrame has taken the exp and 10 power from the role and waits (10) for this
			Mount o = mount(r, m.i());
			if (o == null) return;
			int exp = o.lev * 4 * 10 * 2 + 100;
			r.exp -= exp;
			r.power -= 10;
			o.exp += exp;
			for (int need; o.lev < Math.min(o.maxLev, r.lev) && o.exp >= (need = GameData.iUpgradeExp[o.lev] / 3); o.lev++) o.exp -= need;
			s.send(mount(o));
			s.send(GameServer.att(r, 4 | 16));
			s.send(new Msg(2600).S(o.name + "获得" + exp + "点经验"));
			break;
		}
		case 2104: { // points
			Mount o = mount(r, m.i());
			if (o == null) return;
			for (int i = 0; i < 5; i++) o.att[i] += m.s();
			s.send(mount(o));
			break;
		}
		case 2105: { // feed: the mount feed's att[0] more spirit, up to the stage's 50, 100 or 200
			Mount o = mount(r, m.i());
			Goods g = goods(r, m.i());
			if (o == null || g == null) return;
			if (g.tid != FEED) {
				s.send(new Msg(2600).S("坐骑只吃坐骑饲料"));
				return;
			}
			o.lingqi = Math.min(o.lingqi + g.att[0], o.jj == 1 ? 50 : o.jj == 2 ? 100 : 200);
			s.send(mount(o));
			use(s, g);
			break;
		}
		case 2106: { // advance: the next stage, aptitude and growth caps at 110% of now (MountsFrame's confirm says so)
			Mount o = mount(r, m.i());
			if (o == null) return;
			o.jj++;
			for (int i = 0; i < 5; i++) o.maxZz[i] = o.zz[i] * 110 / 100;
			o.maxCz = o.cz * 110 / 100;
			s.send(mount(o));
			break;
		}
		default:
			return;
		}
		gs.save();
	}

	/** 2056, the pet store's ops (1 a page, 30 put a pet in, 31 take it out); false, m left unread, for the goods store's. */
	static boolean store(GameServer gs, Session s, In m) {
		int at = m.p, op = m.b(), page = m.i(), pid = m.i();
		Role r = s.role;
		if (op != 1 && op != 30 && op != 31 || r == null) {
			m.p = at;
			return false;
		}
		if (r.pets == null) first(gs, s);
		Pet p = null;
		int carried = 0;
		for (Pet o : r.pets) {
			if (o.pid == pid) p = o;
			if (o.store < 0) carried++;
		}
		if (op == 30 && p != null && p.store < 0) {
			p.store = page;
			if (r.fightPet == pid) r.fightPet = 0;
			if (r.followPet == pid) r.followPet = 0;
			s.send(new Msg(2051).b(0).i(pid));
		} else if (op == 31 && p != null && p.store == page) {
			if (carried >= 8) {
				s.send(new Msg(2600).S("身上的宠物已满"));
			} else {
				p.store = -1;
				s.send(pet(new Msg(2051).b(1), p));
			}
		}
		int n = 0;
		for (Pet o : r.pets) if (o.store == page) n++;
		Msg l = new Msg(2056).b(page).b(n);
		for (Pet o : r.pets) if (o.store == page) l.i(o.pid).S(o.name);
		s.send(l);
		gs.save();
		return true;
	}
}
