package host;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;

/**
 * Plain stand-in for the game server, which is a service of its own and is not rebuilt here. It speaks the
 * client's wire contract (notes/wire.md, sections 1 to 4) over TCP on the game.host address and GmPlay's
 * port 8002: one thread per connection, exactly one reply package for each package it gets, every field
 * typed as engine.PackageTools writes it (strings GBK). It keeps what players did (accounts, their roles
 * per server, where each role stands, and what they change) in memory and in a file of its own (World,
 * saved whole), so a role made in one run of the game can be chosen in the next; it has no game rules
 * beyond what each reply needs.
 * It prints the message ids of each package it gets ("game server < ...") and sends ("game server > ..."); the
 * client's idle beat (only the start message 500 and the position 2031, every 650 ms) is printed once, not
 * again while it repeats.
 * Jobs add their replies to the switch in answer().
 */
public class GameServer {
	public static final int PORT = 8002;
	static final Charset GBK = Charset.forName("GBK");

	/** One sector with two servers, by the ids the client sends back in 1006 and 1004. */
	static final int SECTOR = 1;
	static final String SECTOR_NAME = "一区";
	static final String[] SERVERS = { "青龙", "白虎" };
	/** The maps' names by id, as the data package's map files give them (41: the land); a new role stands on map 1. */
	static final String[] MAPS = new String[46];
	static {
		MAPS[1] = "新手村";
		MAPS[2] = "郊外";
		MAPS[41] = "雪域高原";
		MAPS[42] = "试炼洞"; // the dungeon
	}
	static final int START_MAP = 1, START_X = 100, START_Y = 100;

	public static class Account implements Serializable {
		public int uid;
		public String mid;
	}

	/** One goods in a role's bag (oid 1 worn, 2-3 bag pages, 10+ store pages) at a place pos. */
	public static class Goods implements Serializable {
		public int gid, tid, oid, pos, count = 1;
		public int[] att = new int[8];
	}

	public static class Role implements Serializable {
		public int rid, uid, sector, server, sex, race, map, x, y;
		public String name;
		public int hp = 100, maxHp = 100, mp = 100, maxMp = 100, power = 100, money, exp, lev = 1, ingot;
		public int[] base = { 0, 0, 0, 0, 0 };
		public String title = "";
		public final List<Goods> goods = new ArrayList<>();
		// walk, doors, NPCs, the bag

		// settings, maps, exit, kick-out

		// chat, friends, find, team
		/** The friends' rids, in the order added (2021). */
		public final List<Integer> friends = new ArrayList<>();
		/** Where the role faces, as its client sends it (2031) and the others' read it (2032). */
		public int face;
		/** The role's flags as 2006 carries them; flag 14 holds the formations it knows (bit i formation i, the client adds 普通阵): 天罡阵. */
		public final int[] flags = new int[64];
		{
			flags[14] = 2;
			flags[2] = 3; // GmMe.getflag: bit 1 encounters off, bit 2 PK off; both off, as the client starts
		}
		/** The team the role is in, kept in memory only; null for none. */
		public transient Team team;

		// fight
		/** The fights it had, and its moves on the encounter map since the last. */
		public int fights, walked;
		/** The fight it is in, or watches (not kept). */
		public transient Fight.Battle fight, watching;

		// attributes, titles, school, rename, missions
		public int school;
		/** The levels of the school's six skills, in GameData.iSchoolSkillId's order. */
		public int[] skills = new int[6];
		public final List<String> titles = new ArrayList<>();
		/** The missions the role holds, each {mid, mpoint, proc (100: its goal met)}; RoleJobs.MISSIONS says what each mpoint is. */
		public final List<int[]> missions = new ArrayList<>();

		// give, lock, shop, stall, trade, storage
		/** The bag's lock code (null for none), whether it is locked now (again at each entering), the forced unlock's time as the client reads it. */
		public String lock;
		public boolean locked;
		public int unlockTime;
		/** The money in the goods store. */
		public int store;
		/** The trade the role is in, kept in memory only; null for none. */
		public transient Shop.Deal deal;
		/** The stall the role has open, kept in memory only; null for none. */
		public transient Stall stall;

		// pets and mounts
		/** Its pets (carried and in its pet store) and mounts, null until given (Stable); the fighting, following pet and the mount ridden, 0 for none. */
		public List<Stable.Pet> pets;
		public List<Stable.Mount> mounts;
		public int fightPet, followPet, fightMount;

		// mall, pay, help, guides, activities
		// flags (2006, above): 19 the week's attendance, 25 the dungeon mall's points, 35 the login days, 36 the login gifts taken
		/** The day of the last entering, the day of the activity, the Monday of the attendance (epoch days). */
		public long lastLogin, actDay, attendWeek;
		/** The day's activity, the activity rewards taken, the week's attendance rewards taken (bits), each activity's times today. */
		public int act, actTier, attendTaken;
		public int[] actProc = new int[0];
		/** The codes taken, and the help's questions taken off this role's list. */
		public final List<String> codes = new ArrayList<>();
		public final List<Integer> dismissed = new ArrayList<>();

		// gov
		/** The role's gov (0 none), job, contribution, gov action points, when it joined; its gov skills, cultivation (10 x level, progress), extra skills. */
		public int gov, job, tick, govTick;
		public long joined;
		public int[] govSkill = new int[8], ext = new int[Gov.EXT.length]; // 1-5 are the life skills (Craft)
		public int[][] xiu = new int[10][2];

		// dungeon and fight team
		/** The dungeon team (Dungeon.Party) the role is in, 0 for none, and where it stood before going in (map, x, y). */
		public int fuben;
		public int[] back;
		/** The fight team (FightTeam.Team) the role is in, 0 for none, its job there (0 leader, 2 member), the money it put into the funds. */
		public int ft, ftJob, ftTick;

		// land, equipment, life skills
		/** Whether the starting goods were given (the life skills are govSkill, above, as 2004 gives them). */
		public boolean kit;
		/** The land (Land): two plots, 风水 level and experience, the elements' 灵气, the plot PlantFrame showed last. */
		public Land.Plot[] plots = { new Land.Plot(), new Land.Plot() };
		public int landLev = 1, landExp, plot;
		public int[] wx = new int[5];
	}

	/** Everything the stand-in keeps, saved whole in its players file. */
	public static class World implements Serializable {
		public final List<Account> accounts = new ArrayList<>();
		public final List<Role> roles = new ArrayList<>();
		// walk, doors, NPCs, the bag

		// settings, maps, exit, kick-out

		// chat, friends, find, team
		/** The private messages not yet read (2022), each kept until its reader's client reviews it (2023). */
		public final List<Chat.Letter> letters = new ArrayList<>();
		public int lastLetter;

		// fight

		// attributes, titles, school, rename, missions
		/** The last mission id given out; each mission a role takes gets the next. */
		public int lastMid;

		// give, lock, shop, stall, trade, storage

		// pets and mounts
		/** The last pet and mount ids given. */
		public int lastPet, lastMount;

		// mall, pay, help, guides, activities
		/** The help's questions, for every player to see and answer. */
		public final List<Help.Question> questions = new ArrayList<>();

		// gov
		public final List<Gov.Guild> govs = new ArrayList<>();
		public int lastGov;

		// dungeon and fight team
		public final List<Dungeon.Party> parties = new ArrayList<>();
		public final List<FightTeam.Team> fteams = new ArrayList<>();
		public int lastParty, lastFt;

		// land, equipment, life skills

	}

	public final World world;
	public final List<Account> accounts;
	public final List<Role> roles;
	/** The connected clients. */
	public final List<Session> sessions = Collections.synchronizedList(new ArrayList<>());
	/** Every message id received, in order, for the tests. */
	public final List<Integer> got = Collections.synchronizedList(new ArrayList<>());

	final String host = System.getProperty("game.host", "127.0.0.1");
	final int port;
	final File store;
	ServerSocket server;
	final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());

	/** The start's server: port 8002, players kept in the file named by game.store (default in the temp folder). */
	public GameServer() {
		this(PORT, new File(System.getProperty("game.store", new File(System.getProperty("java.io.tmpdir"), "game-server-players.txt").getPath())));
	}

	public GameServer(int port, File store) {
		this.port = port;
		this.store = store;
		world = load();
		accounts = world.accounts;
		roles = world.roles;
	}

	public GameServer start() throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(host, port));
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket c = server.accept();
					clients.add(c);
					Thread ct = new Thread(() -> serve(c), "game server connection");
					ct.setDaemon(true);
					ct.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "game server");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void stop() throws IOException {
		server.close();
		synchronized (clients) {
			for (Socket c : clients) c.close();
		}
	}

	/** One client connection: who is playing on it, and the messages waiting for its next reply. */
	public class Session {
		Account account;
		Role role;
		final ArrayDeque<byte[]> out = new ArrayDeque<>();

		void send(Msg m) {
			out.add(m.b.toByteArray());
		}
	}

	/** Answers one message: puts the replies the client reads for it into the session's next reply. */
	synchronized void answer(Session s, In m) {
		switch (m.id) {
		case 500: { // the start message; after sign-in it carries the account, after 1005 the role too
			m.i();
			int pid = m.i(), uid = m.i();
			if (s.account == null && uid != 0) s.account = account(uid);
			if (s.role == null && pid != 0) s.role = role(pid);
			break;
		}
		case 510: { // version check: accepted, the client keeps its id
			m.i();
			int cid = m.i();
			s.send(new Msg(510).b(1).i(cid != 0 ? cid : 1));
			break;
		}
		case 1103: { // the SDK's sign-in: the account is known from here on, and rides in every package (500)
			String mid = m.S();
			Account a = null;
			for (Account o : accounts) if (o.mid.equals(mid)) a = o;
			if (a == null) {
				a = new Account();
				a.uid = accounts.size() + 1;
				a.mid = mid;
				accounts.add(a);
				save();
			}
			s.account = a;
			s.send(new Msg(500).i(0).i(0).i(a.uid));
			s.send(new Msg(1001).b(1));
			break;
		}
		case 1003: { // server list; there is one sector, whichever is asked for
			m.b();
			Msg r = new Msg(1003).i(SECTOR).b(1).S(SECTOR_NAME).i(SECTOR).b(SERVERS.length);
			for (int i = 0; i < SERVERS.length; i++) r.S(SERVERS[i]).i(i + 1).b(1).b(i == 0 ? 1 : 0);
			s.send(r);
			break;
		}
		case 1006: { // the account's roles on one server
			int sector = m.i(), server = m.i();
			List<Role> list = new ArrayList<>();
			for (Role r : roles) if (s.account != null && r.uid == s.account.uid && r.sector == sector && r.server == server) list.add(r);
			Msg r = new Msg(1006).i(sector).S(SECTOR_NAME).i(server).S(server >= 1 && server <= SERVERS.length ? SERVERS[server - 1] : "").b(list.size());
			for (Role o : list) r.i(o.rid).S(o.name).b(o.sex).b(o.race).b(0);
			s.send(r);
			break;
		}
		case 1004: { // create a role; a nickname in use is refused
			Role r = new Role();
			r.sector = m.i();
			r.server = m.i();
			r.name = m.S();
			r.sex = m.b();
			r.race = m.b();
			for (Role o : roles) if (o.name.equals(r.name)) {
				s.send(new Msg(1004).b(1).S("昵称已被使用"));
				return;
			}
			r.rid = 1000 + roles.size() + 1;
			r.uid = s.account.uid;
			r.map = START_MAP;
			r.x = START_X;
			r.y = START_Y;
			Bag.start(this, r); // its first goods
			roles.add(r);
			save();
			s.send(new Msg(1004).b(0).S("").i(r.rid));
			break;
		}
		case 1005: { // enter the game with one of the account's roles
			Role r = role(m.i());
			if (r == null || s.account == null || r.uid != s.account.uid) {
				s.send(new Msg(1005).b(5));
				break;
			}
			s.role = r;
			Kick.others(this, s); // the same account playing on another connection is kicked out
			// this server's own address, so the client stays on its connection
			s.send(new Msg(1005).b(0).i(s.account.uid).i(r.rid).S(host).i(port));
			s.send(new Msg(2000).i(r.map).i(r.map).i(r.x).i(r.y).S(MAPS[r.map]));
			s.send(new Msg(2001).i(r.rid).S(r.name).b(r.sex).b(r.race).i(r.fightPet).b(r.school).i(r.ingot).i(r.fightMount).s(r.lev).i((int) (System.currentTimeMillis() / 1000)));
			s.send(att(r, 0xff));
			for (int oid = 1; oid <= 3; oid++) s.send(bag(r, oid));
			Walk.npcs(s); // the server's NPCs on its map
			Help.enter(this, s); // the flags, the login day, answers that came while away
			Stable.enter(this, s); // the pets and mounts, given the first time
			Shop.enter(this, s); // the bag's lock, locked again
			s.send(Gov.mine(this, r)); // the role's gov
			Craft.enter(this, s); // land, equipment, life skills
			RoleJobs.enter(this, s); // the school, the missions
			Dungeon.enter(this, s); FightTeam.enter(this, s); // the dungeon state, the fight team
			break;
		}
		case 2031: { // where the role stands, sent with every package in the game (one riding with a door's 2030 tells the old map)
			int map = m.i(), x = m.i(), y = m.i();
			if (s.role != null && s.role.map == map && (s.role.x != x || s.role.y != y)) {
				Fight.walk(this, s);
				s.role.x = x;
				s.role.y = y;
				save();
			}
			if (s.role != null) RoleJobs.reached(this, s); // the missions' goals
			Near.look(this, s, m); // the roles around, and a leader's members
			Fight.late(this, s); // a fight's round that waited its time
			break;
		}
		// walk, doors, NPCs, the bag
		case 2030: // a door: the map it names, at the place it names; the land's plots there (Land.go), the server's NPCs
			Land.go(this, s, m.i(), m.i(), m.i());
			Walk.npcs(s);
			break;
		case 2032: // a door by its index
			Walk.door(this, s, m);
			Walk.npcs(s);
			break;
		case 2062: { // s_NpcReply (i npc, i sid, b answer): to a plot's NPC (Land), or to another server NPC
			int npc = m.i();
			m.i();
			int order = m.b();
			if (!Land.answer(this, s, npc, order)) Walk.reply(s, npc, order);
			break;
		}
		case 2061: Walk.select(s, m); break; // s_SeverSelect
		case 2040: Bag.move(this, s, m); break;
		case 2041: Bag.drop(this, s, m); break;
		case 2047: Bag.use(this, s, m); break;

		// settings, maps, exit, kick-out

		// chat, friends, find, team
		case 2020: // public chat, to everyone on the channel
			Chat.say(this, s, m);
			break;
		case 2021: // add (0) or delete (1) a friend; the list comes back
			Chat.friend(this, s, m.b(), m.i());
			break;
		case 2022: // a private message, to the other player now or when it next enters
			Chat.tell(this, s, m.i(), m.S());
			break;
		case 2023: // a private message read
			Chat.read(this, s, m.i());
			break;
		case 2093: // inspect a role (by id 0 or by name 4), a goods (1) or a pet (2)
			Chat.watch(this, s, m.b(), m.i(), m.i(), m.S());
			break;
		case 2035: // team: create, leave, kick, apply, accept, refuse, invite, join, swap places
			Team.operate(this, s, m.b(), m.i(), m.i());
			break;
		case 2036: // the team's formation
			Team.formation(this, s, m.b());
			break;

		// fight
		case 2005: // s_setflag: encounters and PK on or off
			Fight.flag(this, s, m);
			break;
		case 2200: // s_FightOperate: what the role or its pet does this round
			Fight.act(this, s, m);
			break;
		case 2201: // s_PK: a fight with another player
			Fight.pk(this, s, m);
			break;
		case 2202: // s_WatchFight: watch a player's fight (0, rid) or leave it (1)
			Fight.watch(this, s, m);
			break;

		// attributes, titles, school, rename, missions
		case 2001: RoleJobs.upgrade(this, s, m); break; // level up
		case 2002: RoleJobs.addPoint(this, s, m); break; // spend free points
		case 2003: RoleJobs.inSchool(this, s, m); break; // join a school
		case 2004: RoleJobs.learnSkill(this, s, m); break; // learn a school skill
		case 2007: RoleJobs.title(this, s, m); break; // list, set or hide the titles
		case 2008: RoleJobs.rename(this, s, m); break; // change the name
		case 2070: RoleJobs.schoolMission(this, s, m); break; // take the school mission
		case 2071: RoleJobs.missionDetail(this, s, m); break; // a mission's goals
		case 2072: RoleJobs.finishMission(this, s, m); break; // finish a mission: its reward
		case 2073: RoleJobs.getMission(this, s, m); break; // take a mission
		case 2074: RoleJobs.cancelMission(this, s, m); break; // cancel a mission

		// give, lock, shop, stall, trade, storage
		case 2009: Shop.setLock(this, s, m); break;
		case 2010: Shop.trade(this, s, m); break;
		case 2042: Shop.give(this, s, m); break;
		case 2043: Stall.sell(this, s, m); break;
		case 2045: Stall.open(this, s, m); break;
		case 2046: Stall.buy(this, s, m); break;
		case 2048: Shop.recover(this, s, m); break;
		case 2056: // the goods store's ops, or the pet store's (Stable)
			if (!Stable.store(this, s, m)) {
				m.p = m.start + 3;
				Shop.store(this, s, m);
			}
			break;
		case 2064: Shop.shop(this, s, m); break;
		case 2065: Shop.buy(this, s, m); break;

		// pets and mounts
		case 2050: case 2051: case 2052: case 2053: case 2054: case 2055: case 2057:
		case 2101: case 2102: case 2103: case 2104: case 2105: case 2106:
			Stable.answer(this, s, m);
			break;

		// mall, pay, help, guides, activities
		case 2066: Help.mall(this, s, m); break;
		case 2067: Help.mallBuy(this, s, m); break;
		case 2409: Help.fubenBuy(this, s, m); break;
		case 2100: Help.event(this, s, m); break;
		case 2300: Help.novice(this, s, m); break;
		case 2301: Help.code(this, s, m); break;
		case 2303: Help.activity(this, s, m); break;

		// gov
		case 2080: Gov.create(this, s, m.S(), m.S()); break;
		case 2081: Gov.list(this, s, m.b()); break;
		case 2082: Gov.apply(this, s, m.i()); break;
		case 2083: Gov.data(this, s, m.b(), m.i()); break;
		case 2084: Gov.operate(this, s, m.i(), m.b(), m.i()); break;
		case 2085: Gov.into(this, s, m.i()); break;
		case 2086: Gov.hire(this, s, m.b(), m.b(), m.b()); break;
		case 2087: Gov.set(this, s, m.b(), m.i()); break;
		case 2088: Gov.frame(this, s, m.b()); break;
		case 2089: Gov.learn(this, s, m.i(), m.i()); break;
		case 2090: Gov.xiu(this, s, m.i(), m.i()); break;
		case 2091: Gov.leave(this, s); break;

		// dungeon and fight team
		case 2400: Dungeon.fuben(this, s, m.b(), m.i()); break;
		case 2401: Dungeon.create(this, s, m.i(), m.S()); break;
		case 2402: Dungeon.apply(this, s, m.i()); break;
		case 2403: Dungeon.manage(this, s, m.i(), m.i(), m.i()); break;
		case 2500: FightTeam.create(this, s, m.S(), m.S()); break;
		case 2502: FightTeam.apply(this, s, m.i()); break;
		case 2503: FightTeam.applies(this, s, m.i()); break;
		case 2504: FightTeam.agree(this, s, m.b(), m.i()); break;
		case 2505: FightTeam.challenge(this, s, m.b(), m.i(), m.i()); break;
		case 2506: FightTeam.operate(this, s, m.b(), m.i(), m.i()); break;

		// land, equipment, life skills
		case 2092: // s_UseSkill: equipment and life skills
			Craft.skill(this, s, m);
			break;
		case 2150: // s_LandOperate
			Land.operate(this, s, m.b(), m.i(), m.i());
			break;
		}
	}

	/** 2002, the role's attributes: the parts named by flags (1 hp, 2 mp, 4 power, 8 money, 16 exp, 32 level, 64 base points, 128 the rest). */
	static Msg att(Role r, int flags) {
		Msg m = new Msg(2002).b(flags);
		if ((flags & 1) != 0) m.s(r.hp).s(r.maxHp);
		if ((flags & 2) != 0) m.s(r.mp).s(r.maxMp);
		if ((flags & 4) != 0) m.s(r.power);
		if ((flags & 8) != 0) m.i(r.money);
		if ((flags & 16) != 0) m.i(r.exp);
		if ((flags & 32) != 0) m.s(r.lev);
		if ((flags & 64) != 0) for (int v : r.base) m.s(v);
		if ((flags & 128) != 0) m.s(0).S(r.title).i(0).i(r.ingot).i(r.store).i(0);
		return m;
	}

	/** 2040, one page of the role's goods (oid 1 worn, 2-3 the bag), ended by gid -1. */
	static Msg bag(Role r, int oid) {
		Msg m = new Msg(2040).b(oid);
		for (Goods g : r.goods) if (g.oid == oid) {
			m.i(g.gid).s(g.tid).b(g.pos).b(g.count);
			for (int v : g.att) m.i(v);
		}
		return m.i(-1);
	}

	/** 2041, one goods changed: kept (1) where it now is, or gone (0). */
	static Msg goods(Goods g, boolean kept) {
		if (!kept) return new Msg(2041).b(0).i(g.gid).b(g.oid).b(g.pos);
		Msg m = new Msg(2041).b(1).i(g.gid).s(g.tid).i(0).b(g.oid).b(g.pos).b(g.count);
		for (int v : g.att) m.i(v);
		return m;
	}

	/** The highest gid of any role's goods: a new goods takes the next, so gids are unique in the World. */
	int lastGid() {
		int last = 0;
		for (Role r : roles) for (Goods g : r.goods) last = Math.max(last, g.gid);
		return last;
	}

	/** The session where a role is playing, or null. */
	Session session(Role r) {
		synchronized (sessions) {
			for (Session o : sessions) if (o.role == r) return o;
		}
		return null;
	}

	Account account(int uid) {
		for (Account a : accounts) if (a.uid == uid) return a;
		return null;
	}

	Role role(int rid) {
		for (Role r : roles) if (r.rid == rid) return r;
		return null;
	}

	/** Reads packages and answers each with one reply package until the client goes away. */
	void serve(Socket c) {
		Session s = new Session();
		sessions.add(s);
		try {
			DataInputStream in = new DataInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			byte[] head = new byte[10];
			String idle = null; // the last idle beat printed: the same beat again is not printed
			while (true) {
				in.readFully(head);
				int len = (head[8] & 255) << 8 | head[9] & 255;
				byte[] body = new byte[Math.max(len - 10, 0)];
				in.readFully(body);
				StringJoiner ids = new StringJoiner(" ", "game server < ", "");
				boolean quiet = true; // only the start message and the position: the client's idle beat
				for (int n = head[7], p = 0; n > 0 && p + 3 <= body.length && body[p] == 5; n--) {
					int ml = (body[p + 1] & 255) << 8 | body[p + 2] & 255;
					In m = new In(body, p + 3, ml);
					p += 3 + ml;
					got.add(m.id);
					quiet &= m.id == 500 || m.id == 2031;
					ids.add(m.id == 513 ? "513 " + m.S() : String.valueOf(m.id));
					m.p = m.start + 3;
					try {
						answer(s, m);
					} catch (RuntimeException e) {
						System.out.println("game server: " + m.id + " " + e);
					}
				}
				String line = ids.toString();
				if (!line.equals(idle)) System.out.println(line);
				idle = quiet ? line : null;
				out.write(reply(s));
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			sessions.remove(s);
			clients.remove(c);
		}
	}

	/**
	 * One reply package (wire.md 1.2) with the waiting messages that fit; the rest wait for the next one.
	 * It stays under the client's 2048-byte read, so no "EOF" inside a message can end it early.
	 * Synchronized with answer(), which may put messages for this session from another's connection.
	 */
	synchronized byte[] reply(Session s) {
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		p.write(new byte[10], 0, 10);
		StringJoiner ids = new StringJoiner(" ", "game server > ", "");
		int n = 0;
		while (!s.out.isEmpty() && n < 64 && (n == 0 || p.size() + 3 + s.out.peek().length + 3 < 2048)) {
			byte[] m = s.out.poll();
			p.write(5);
			p.write(m.length >> 8);
			p.write(m.length);
			p.write(m, 0, m.length);
			ids.add(String.valueOf((m[1] & 255) << 8 | m[2] & 255));
			n++;
		}
		p.write('E');
		p.write('O');
		p.write('F');
		byte[] r = p.toByteArray();
		r[0] = 's';
		r[1] = 'o';
		r[2] = 's';
		r[7] = (byte) n;
		r[8] = (byte) (r.length >> 8);
		r[9] = (byte) r.length;
		if (n > 0) System.out.println(ids);
		return r;
	}

	/** A message being written: its id, then typed fields as PackageTools writes them. */
	static class Msg {
		final ByteArrayOutputStream b = new ByteArrayOutputStream();

		Msg(int id) {
			s(id);
		}

		Msg b(int v) {
			b.write(1);
			b.write(v);
			return this;
		}

		Msg s(int v) {
			b.write(2);
			b.write(v >> 8);
			b.write(v);
			return this;
		}

		Msg i(int v) {
			b.write(3);
			for (int k = 24; k >= 0; k -= 8) b.write(v >> k);
			return this;
		}

		Msg S(String v) {
			byte[] t = v.getBytes(GBK);
			b.write(4);
			b.write(t.length);
			b.write(t, 0, t.length);
			return this;
		}
	}

	/** A message received: its id, then typed fields read in order; a field of another type reads as 0 or "". */
	static class In {
		final byte[] d;
		final int start, end;
		int p;
		final int id;

		In(byte[] d, int start, int len) {
			this.d = d;
			this.start = p = start;
			end = start + len;
			id = s();
		}

		boolean tag(int t, int size) {
			if (p + 1 + size > end || d[p] != t) return false;
			p++;
			return true;
		}

		int b() {
			return tag(1, 1) ? d[p++] : 0;
		}

		int s() {
			if (!tag(2, 2)) return 0;
			p += 2;
			return (short) ((d[p - 2] & 255) << 8 | d[p - 1] & 255);
		}

		int i() {
			if (!tag(3, 4)) return 0;
			int v = 0;
			for (int k = 0; k < 4; k++) v = v << 8 | d[p++] & 255;
			return v;
		}

		String S() {
			if (!tag(4, 1)) return "";
			int n = Math.min(d[p++] & 255, end - p);
			p += n;
			return new String(d, p - n, n, GBK);
		}
	}

	/** The players file: the World, written whole after each change. */
	World load() {
		if (store.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(store))) {
				return (World) in.readObject();
			} catch (IOException | ClassNotFoundException | RuntimeException e) {
				System.out.println("game server: cannot read " + store + ": " + e);
			}
		}
		return new World();
	}

	public synchronized void save() {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(store))) {
			out.writeObject(world);
		} catch (IOException e) {
			System.out.println("game server: cannot write " + store + ": " + e);
		}
	}
}
