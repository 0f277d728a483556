package host;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import host.GameServer.Goods;
import host.GameServer.In;
import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's part for fights (notes/wire.md: 2005, 2200-2205): encounters on the map named
 * by ENCOUNTER_MAP while the role's encounters are on, a PK between two players whose target has PK on, and
 * watching a player's fight. XFight reads a fight's start (2205) and each round (2202) untagged; a round is
 * played plainly from what each side chose: an attack takes hp, a skill costs mp, a medicine from the bag
 * restores what its goods row says, defending halves what is taken, escaping ends the fight, a side with no
 * hp left loses. The monsters are rows of the data package's pet table. A role's fighting pet (Role.fightPet)
 * fights one row behind it, its player choosing its action too. After the fight (2203) the role's hp, mp and
 * exp come back as 2002, the pet's hp and mp as 2052.
 */
public class Fight {
	/** The map where walking meets monsters, and how many moves it takes (2031 with a new position). */
	static final int ENCOUNTER_MAP = 2, STEPS = 4;
	/** The monsters: rows of data/pet.dat (XFight draws a monster by its row, pet/0-29). */
	static final int[] MONSTERS = { 25, 26 };
	static final int MONSTER_HP = 50, ATTACK = 25, MONSTER_ATTACK = 10, SKILL = 40, SKILL_MP = 10, EXP = 10;
	/** XFight's fight types and actions. */
	static final int WITH_DARK = 1, WITH_USER = 2;
	static final int NORMAL = 0, DEFENCE = 1, ESCAPE = 2, MAGIC = 6, USEGOODS = 7;
	/** How long a round waits for its choices (ms): XFight stops counting down after 30 s and waits, sending nothing. */
	static final long WAIT = Long.getLong("fight.wait", 40000);
	static final String TABLES = "src/main/assets/datapackage/data/";

	/** One side's member: a role (it or its player chooses what it does), a role's pet (pet set) or a monster. */
	public static class Fighter {
		int pos, maxHp, hp, maxMp, mp, type, look, tid;
		String name;
		Role role;
		Stable.Pet pet;
		/** What it chose this round (XFight's FIGHTACTION_*, -1 nothing yet), its argument and target. */
		int act = -1, arg, target;
		boolean escaped;

		boolean up() {
			return hp > 0 && !escaped;
		}
	}

	public static class Battle {
		int type, round = 1;
		/** When the round is played without the choices still missing. */
		long due;
		final List<Fighter> fighters = new ArrayList<>();
		final List<Role> watchers = new ArrayList<>();
	}

	/**
	 * 2005 s_setflag(2, type, value): bit type of flag 2 set (off) or cleared (on). FastOperate has already
	 * flipped its own bDark or bPk, so nothing goes back (a 2006 would also reset every other flag, and
	 * GmMe.getflag reopens the login gift).
	 */
	static void flag(GameServer gs, Session s, In m) {
		int flag = m.i(), type = m.i(), value = m.i();
		Role r = s.role;
		if (r == null || flag != 2 || type < 0 || type > 1) return;
		r.flags[2] = value != 0 ? r.flags[2] | 1 << type : r.flags[2] & ~(1 << type);
		gs.save();
	}

	/** 2031 on the encounter map with encounters on: every STEPS moves the role meets a monster, or two every other time. */
	static void walk(GameServer gs, Session s) {
		Role r = s.role;
		if (r.map != ENCOUNTER_MAP || (r.flags[2] & 1) != 0 || r.fight != null || r.watching != null) return;
		if (++r.walked < STEPS) return;
		r.walked = 0;
		Battle b = new Battle();
		b.type = WITH_DARK;
		b.fighters.add(fighter(r, 0));
		pet(b, r, 0);
		for (int i = 0; i <= r.fights % 2; i++) {
			Fighter f = new Fighter();
			f.pos = 20 + i;
			f.tid = MONSTERS[i];
			f.name = value("pet.dat", f.tid, 1);
			f.type = 1;
			f.maxHp = f.hp = MONSTER_HP;
			b.fighters.add(f);
		}
		r.fights++;
		start(gs, b);
	}

	/** 2201 s_PK(rid): the other player must be playing, not fighting, and have PK on. */
	static void pk(GameServer gs, Session s, In m) {
		Role r = s.role, o = gs.role(m.i());
		Session os = o == null ? null : gs.session(o);
		if (r == null || r.fight != null) return;
		if (os == null || o == r || o.map != r.map) s.send(new Msg(2600).S("对方不在附近"));
		else if (o.fight != null) s.send(new Msg(2600).S("对方正在战斗中"));
		else if ((o.flags[2] & 2) != 0) s.send(new Msg(2600).S("对方没有开启PK"));
		else {
			Battle b = new Battle();
			b.type = WITH_USER;
			b.fighters.add(fighter(r, 0));
			pet(b, r, 0);
			b.fighters.add(fighter(o, 20));
			pet(b, o, 20);
			start(gs, b);
		}
	}

	/** 2202 s_WatchFight: (0, rid) shows that role's fight from its side (XFight's iMyPos 100); (1, 0) leaves it. */
	static void watch(GameServer gs, Session s, In m) {
		int op = m.b();
		Role r = s.role, o = gs.role(m.i());
		if (r == null) return;
		if (op == 1) {
			if (r.watching != null) r.watching.watchers.remove(r);
			r.watching = null;
		} else if (o == null || o.fight == null) s.send(new Msg(2600).S("对方没有在战斗"));
		else if (r.fight == null && r.watching == null) {
			r.watching = o.fight;
			o.fight.watchers.add(r);
			s.send(init(o.fight, o.fight.fighters.get(0).role == o ? 100 : 101));
		}
	}

	/**
	 * 2200 s_FightOperate(rop, act, arg, target): the role's choice (rop 0) or its pet's (rop 1). The players
	 * get who has chosen (2204) until every player and pet has; then the round is played.
	 */
	static void act(GameServer gs, Session s, In m) {
		Role r = s.role;
		int rop = m.b(), act = m.b(), arg = m.i(), target = m.i();
		Battle b = r == null ? null : r.fight;
		Fighter chooser = null;
		if (b != null) for (Fighter f : b.fighters) if (f.role == r && (f.pet != null) == (rop == 1) && f.up()) chooser = f;
		if (chooser == null) return; // XFight's auto fight sends a pet's choice also for a role with no pet
		chooser.act = act;
		chooser.arg = arg;
		chooser.target = target;
		Msg acted = new Msg(2204);
		for (int row = 0; row < 4; row++) {
			int bits = 0;
			for (Fighter f : b.fighters) if (f.pos / 10 == row && f.act >= 0) bits |= 1 << f.pos % 10;
			acted.b(bits);
		}
		for (Fighter f : b.fighters) if (f.role != null && f.act < 0 && f.up()) {
			for (Fighter p : b.fighters) if (p.role != null && p.pet == null) send(gs, p.role, acted);
			return;
		}
		round(gs, b);
	}

	/** With each package of a fighting player: a round whose wait is over is played, the fighters that chose nothing doing nothing. */
	static void late(GameServer gs, Session s) {
		Battle b = s.role == null ? null : s.role.fight;
		if (b != null && System.currentTimeMillis() > b.due) round(gs, b);
	}

	static Fighter fighter(Role r, int pos) {
		Fighter f = new Fighter();
		f.role = r;
		f.pos = pos;
		f.name = r.name;
		f.maxHp = r.maxHp;
		f.hp = r.hp;
		f.maxMp = r.maxMp;
		f.mp = r.mp;
		f.look = r.race * 2 + r.sex;
		for (Goods g : r.goods) if (g.oid == 1 && g.pos == 2) f.tid = g.tid; // the weapon worn (goods[1][2])
		return f;
	}

	/** The role's fighting pet, if it carries it, one row behind the role's place; its hp and mp full when never set (0), as MyPets has them. */
	static void pet(Battle b, Role r, int pos) {
		Stable.Pet p = Stable.pet(r, r.fightPet);
		if (p == null) return;
		Fighter f = new Fighter();
		f.role = r;
		f.pet = p;
		f.pos = pos + 10;
		f.name = p.name;
		f.type = 1;
		f.tid = p.tid;
		f.maxHp = most(p.lev, p.zz[0], p.base[0], p.cz);
		f.maxMp = most(p.lev, p.zz[1], p.base[1], p.cz);
		f.hp = p.hp > 0 ? Math.min(p.hp, f.maxHp) : f.maxHp;
		f.mp = p.hp > 0 ? Math.min(p.mp, f.maxMp) : f.maxMp;
		b.fighters.add(f);
	}

	/** A pet's max hp or mp as MyPets.CalcFightAtt works it out from its level, aptitude, points and growth. */
	static int most(int lev, int zz, int base, int cz) {
		return (lev * zz + (base + 10 + lev) * cz * 6 + 500) / 1000;
	}

	static void start(GameServer gs, Battle b) {
		b.due = System.currentTimeMillis() + WAIT;
		for (Fighter f : b.fighters) if (f.role != null && f.pet == null) {
			f.role.fight = b;
			send(gs, f.role, init(b, f.pos));
		}
	}

	/** 2205, a fight's start as XFight.InitFight reads it: the fighters, then the reader's own place (100: a watcher of side 0). */
	static Msg init(Battle b, int me) {
		Msg m = new Msg(2205);
		raw(m, 1, b.type);
		for (Fighter f : b.fighters) {
			raw(m, 1, f.pos);
			text(m, f.name);
			raw(m, 4, f.maxHp);
			raw(m, 4, f.hp);
			raw(m, 4, f.maxMp);
			raw(m, 4, f.mp);
			raw(m, 1, f.type);
			raw(m, 1, f.look);
			raw(m, 4, f.tid);
		}
		raw(m, 1, 100);
		raw(m, 1, me);
		if (me < 100) { // the pets already called out: the reader's own
			int pid = 0;
			for (Fighter f : b.fighters) if (f.pet != null && f.pos == me + 10) pid = f.pet.pid;
			raw(m, 4, pid);
			for (int i = 1; i < 8; i++) raw(m, 4, 0);
		}
		raw(m, 2, 100);
		raw(m, 2, 100);
		raw(m, 2, b.round);
		raw(m, 1, 0);
		raw(m, 1, 0);
		return m;
	}

	/**
	 * Plays one round: each fighter still up, in the order of its place, does what it chose (a monster
	 * attacks the first player up), and XFight gets it as one 2202: per act (place, time, act type, values),
	 * the time counted from the last act 6, act 100 ending the round and place 101 the list.
	 */
	static void round(GameServer gs, Battle b) {
		Msg m = new Msg(2202);
		for (Fighter f : b.fighters) {
			if (!f.up() || over(b) >= 0) continue;
			int act = f.role == null ? NORMAL : f.act;
			if (act == NORMAL) {
				Fighter t = target(b, f, f.role == null ? -1 : f.target, false);
				t.hp = Math.max(0, t.hp - (f.role == null ? MONSTER_ATTACK : ATTACK) / (t.act == DEFENCE ? 2 : 1));
				rec(m, f, 0, 0);
				raw(m, 1, t.pos);
				rec(m, f, 3, 1);
				hurt(m, t, 5);
				rec(m, f, 8, 4);
				rec(m, f, 14, 6);
			} else if (act == MAGIC && f.mp < SKILL_MP) {
				rec(m, f, 0, 20);
				text(m, "法力不足");
				rec(m, f, 6, 6);
			} else if (act == MAGIC) {
				Fighter t = target(b, f, f.target, false);
				f.mp -= SKILL_MP;
				t.hp = Math.max(0, t.hp - SKILL / (t.act == DEFENCE ? 2 : 1));
				rec(m, f, 0, 14);
				rec(m, f, 0, 12);
				raw(m, 2, f.hp);
				raw(m, 2, f.mp);
				rec(m, f, 4, 23);
				raw(m, 1, t.pos);
				raw(m, 2, 10); // skills/other at scale 1.0
				text(m, "技能效果");
				hurt(m, t, 8);
				rec(m, f, 16, 6);
			} else if (act == USEGOODS) {
				Goods g = null;
				for (Goods o : f.role.goods) if (o.gid == f.arg && (o.oid == 2 || o.oid == 3)) g = o;
				if (g == null) continue;
				Fighter t = target(b, f, f.target, true);
				boolean dead = t.hp <= 0;
				t.hp = Math.min(t.maxHp, t.hp + number("goods.dat", g.tid, 1)); // what it restores, as MyGoods reads it
				t.mp = Math.min(t.maxMp, t.mp + number("goods.dat", g.tid, 2));
				g.count--;
				if (g.count <= 0) f.role.goods.remove(g);
				send(gs, f.role, GameServer.goods(g, g.count > 0));
				rec(m, f, 0, 14);
				rec(m, t, 4, 12);
				raw(m, 2, t.hp);
				raw(m, 2, t.mp);
				if (dead) {
					rec(m, t, 4, 7);
					raw(m, 1, 1);
				}
				rec(m, f, 10, 6);
			} else if (act == DEFENCE) {
				rec(m, f, 0, 3);
				rec(m, f, 6, 6);
			} else if (act == ESCAPE) {
				f.escaped = true;
				rec(m, f, 0, 8);
				for (Fighter p : b.fighters) if (f.pet == null && p.pet != null && p.role == f.role && p.up()) { // its pet goes with it
					p.escaped = true;
					rec(m, p, 0, 8);
				}
				rec(m, f, 52, 6);
			}
		}
		rec(m, b.fighters.get(0), 0, 100);
		raw(m, 1, 101);
		b.round++;
		b.due = System.currentTimeMillis() + WAIT;
		for (Fighter f : b.fighters) f.act = -1;
		int lost = over(b);
		for (Fighter f : b.fighters) if (f.role != null && f.pet == null) send(gs, f.role, m);
		for (Role w : b.watchers) send(gs, w, m);
		if (lost >= 0) end(gs, b, lost);
	}

	/** The side (0: places below 20, 1: the rest) with no fighter up, or -1 while both have one. */
	static int over(Battle b) {
		for (int side = 0; side < 2; side++) {
			boolean up = false;
			for (Fighter f : b.fighters) if (f.pos / 20 == side && f.up()) up = true;
			if (!up) return side;
		}
		return -1;
	}

	/** The fighter at place pos on the side wanted (own: the chooser's side), or its side's first fighter up. */
	static Fighter target(Battle b, Fighter by, int pos, boolean own) {
		int side = own ? by.pos / 20 : 1 - by.pos / 20;
		for (Fighter f : b.fighters) if (f.pos == pos && f.pos / 20 == side && (own || f.up())) return f;
		for (Fighter f : b.fighters) if (f.pos / 20 == side && f.up()) return f;
		return by;
	}

	/** A hit at time ts: the target's hurt and shake, its new hp and mp, and its fall when none is left. */
	static void hurt(Msg m, Fighter t, int ts) {
		rec(m, t, ts, 2);
		rec(m, t, ts, 17);
		rec(m, t, ts, 12);
		raw(m, 2, t.hp);
		raw(m, 2, t.mp);
		if (t.hp <= 0) {
			rec(m, t, ts, 7);
			raw(m, 1, 0);
		}
	}

	/** The end (2203) for everyone in the fight; the players' roles keep their hp and mp (1 hp for a side that lost), the winners of monsters their exp (2002), the pets their hp and mp (2052). */
	static void end(GameServer gs, Battle b, int lost) {
		int beaten = 0;
		for (Fighter f : b.fighters) if (f.role == null && f.hp <= 0) beaten++;
		for (Role w : b.watchers) {
			send(gs, w, new Msg(2203));
			w.watching = null;
		}
		for (Fighter f : b.fighters) if (f.pet != null) {
			f.pet.hp = f.hp;
			f.pet.mp = f.mp;
			send(gs, f.role, Stable.att(f.pet, 1));
		} else if (f.role != null) {
			Role r = f.role;
			r.fight = null;
			r.hp = f.pos / 20 == lost && !f.escaped ? Math.max(1, f.hp) : f.hp;
			r.mp = f.mp;
			if (f.pos / 20 != lost && b.type == WITH_DARK) r.exp += EXP * beaten;
			send(gs, r, new Msg(2203));
			send(gs, r, GameServer.att(r, 1 | 2 | 16));
		}
		gs.save();
	}

	/** One act of a round: place, time, act type (untagged); the values follow. */
	static void rec(Msg m, Fighter f, int ts, int act) {
		raw(m, 1, f.pos);
		raw(m, 1, ts);
		raw(m, 1, act);
	}

	static void send(GameServer gs, Role r, Msg m) {
		Session s = gs.session(r);
		if (s != null) s.send(m);
	}

	/** An untagged value of n bytes, big-endian, as XFight reads with PackageTools.bCompress. */
	static void raw(Msg m, int n, int v) {
		for (int k = (n - 1) * 8; k >= 0; k -= 8) m.b.write(v >> k);
	}

	static void text(Msg m, String v) {
		byte[] t = v.getBytes(GameServer.GBK);
		m.b.write(t.length);
		m.b.write(t, 0, t.length);
	}

	/** A value of item 0 of a row of a data package table (DataEngine's layout, engine.md 3); "" when there is none. */
	static String value(String table, int did, int vid) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(new File(TABLES, table)))) {
			in.skipBytes(2);
			for (int n = int4(in); n > 0; n--) {
				int row = int4(in);
				for (int items = int4(in); items > 0; items--) {
					int item = int4(in);
					int4(in);
					for (int values = int4(in); values > 0; values--) {
						int id = int4(in);
						in.readByte();
						byte[] t = new byte[in.readUnsignedByte()];
						in.readFully(t);
						if (row == did && item == 0 && id == vid) return new String(t, GameServer.GBK);
					}
				}
			}
		} catch (IOException e) {
			System.out.println("game server: cannot read " + table + ": " + e);
		}
		return "";
	}

	/** A number of a table's row, 0 when there is none (as DataEngine.intValue's -1, which heals nothing). */
	static int number(String table, int did, int vid) {
		String v = value(table, did, vid);
		return v.matches("\\d+") ? Integer.parseInt(v) : 0;
	}

	static int int4(DataInputStream in) throws IOException {
		in.readByte();
		return in.readInt();
	}
}
