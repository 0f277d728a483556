package host;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's part for the dungeon (fuben; notes/wire.md 2400-2404): a leader makes a dungeon
 * team of one of data/fuben.dat's rows (CreateFuBen), others apply to it from the list of teams not yet in
 * (ApplyFuBen, ten a page) and the leader takes them in, refuses or kicks them (ManageFuBen); the start takes
 * every member to the dungeon's map (MAP), and its end, or a member's leaving, returns them where they stood.
 * The role's dungeon state (2403) is 0 with no team, 1 in a team not yet in, 2 inside.
 * s_FuBen(op, arg): 0 the dungeons to create (the NPC's answer), 1 leave, 2 a page of teams (or the own team's
 * ManageFuBen), 3 the dungeon's end (its guard's answer).
 */
public class Dungeon {
	/** The dungeon's map and where the team stands on it. */
	static final int MAP = 42, X = 120, Y = 240;
	static final String TARGET = "找到副本深处的守卫，完成副本";

	/** A dungeon team: its id, the dungeon (a fuben.dat row), its leader first among the members, the applicants. */
	public static class Party implements Serializable {
		public int fid, type, leader;
		public String detail, tm;
		public boolean inside;
		public final List<Integer> members = new ArrayList<>(), applies = new ArrayList<>();
	}

	/** At entering: the role's dungeon state. */
	static void enter(GameServer gs, Session s) {
		s.send(stat(gs, s.role));
	}

	/** 2400 s_FuBen(op, arg). */
	static void fuben(GameServer gs, Session s, int op, int arg) {
		Role r = s.role;
		if (r == null) return;
		Party p = party(gs, r);
		if (op == 0) {
			if (p != null) {
				s.send(new Msg(2600).S("你已在副本团队中"));
				return;
			}
			List<String[]> rows = rows();
			Msg m = new Msg(2400).b(rows.size());
			for (String[] v : rows) m.i(Integer.parseInt(v[0]));
			s.send(m);
		} else if (op == 1) {
			if (p != null) leave(gs, s, p);
		} else if (op == 2) {
			if (p != null) s.send(manage(gs, p));
			else s.send(list(gs, arg));
		} else if (op == 3) {
			if (p == null || !p.inside) {
				s.send(new Msg(2600).S("你不在副本中"));
				return;
			}
			for (int rid : p.members) {
				Role o = gs.role(rid);
				o.fuben = 0;
				back(gs, o);
				Fight.send(gs, o, new Msg(2600).S("副本完成"));
			}
			gs.world.parties.remove(p);
			gs.save();
		}
	}

	/** 2401 s_CreateFuBen(type, detail): a new team led by the role. */
	static void create(GameServer gs, Session s, int type, String detail) {
		Role r = s.role;
		if (r == null) return;
		if (party(gs, r) != null) {
			s.send(new Msg(2600).S("你已在副本团队中"));
			return;
		}
		Party p = new Party();
		p.fid = ++gs.world.lastParty;
		p.type = type;
		p.leader = r.rid;
		p.detail = detail;
		p.tm = new SimpleDateFormat("MM-dd HH:mm").format(new Date()) + " 创建";
		p.members.add(r.rid);
		gs.world.parties.add(p);
		for (Party o : gs.world.parties) o.applies.remove((Integer) r.rid);
		r.fuben = p.fid;
		gs.save();
		s.send(manage(gs, p));
		s.send(stat(gs, r));
	}

	/** 2402 s_ApplyFuBen(fid): the role waits in the team's applicants; its leader hears of it. */
	static void apply(GameServer gs, Session s, int fid) {
		Role r = s.role;
		Party p = null;
		for (Party o : gs.world.parties) if (o.fid == fid) p = o;
		if (r == null) return;
		if (party(gs, r) != null) s.send(new Msg(2600).S("你已在副本团队中"));
		else if (p == null || p.inside) s.send(new Msg(2600).S("这个副本团队已不在招募"));
		else if (p.applies.contains(r.rid)) s.send(new Msg(2600).S("已经申请过了"));
		else {
			p.applies.add(r.rid);
			gs.save();
			s.send(new Msg(2600).S("申请已发送，等待团长同意"));
			Fight.send(gs, gs.role(p.leader), new Msg(2600).S(r.name + "申请加入副本团队"));
		}
	}

	/** 2403 s_ManageFuBen(op, rid, arg): 0 leave (the leader: dissolve), 1 take in, 2 kick, 3 refuse, 4 start. */
	static void manage(GameServer gs, Session s, int op, int rid, int arg) {
		Role r = s.role;
		Party p = r == null ? null : party(gs, r);
		if (p == null) return;
		if (op == 0) {
			leave(gs, s, p);
			return;
		}
		if (p.leader != r.rid) return;
		Role o = gs.role(rid);
		if (op == 1 && o != null && p.applies.remove((Integer) rid)) {
			if (party(gs, o) != null) s.send(new Msg(2600).S(o.name + "已在别的副本团队中"));
			else {
				p.members.add(rid);
				o.fuben = p.fid;
				Fight.send(gs, o, stat(gs, o));
				Fight.send(gs, o, new Msg(2600).S("你已加入" + r.name + "的副本团队"));
			}
		} else if (op == 2 && o != null && o != r && p.members.remove((Integer) rid)) {
			o.fuben = 0;
			if (p.inside) back(gs, o);
			Fight.send(gs, o, stat(gs, o));
			Fight.send(gs, o, new Msg(2600).S("你被请出了副本团队"));
		} else if (op == 3 && o != null && p.applies.remove((Integer) rid)) {
			Fight.send(gs, o, new Msg(2600).S(r.name + "拒绝了你的申请"));
		} else if (op == 4 && !p.inside) {
			p.inside = true;
			for (int m : p.members) {
				Role t = gs.role(m);
				t.back = new int[] { t.map, t.x, t.y };
				go(gs, t, MAP, X, Y);
				Fight.send(gs, t, stat(gs, t));
				Fight.send(gs, t, new Msg(2404).S(Fight.value("fuben.dat", p.type, 2)).S(TARGET));
			}
			gs.save();
			return;
		}
		gs.save();
		s.send(manage(gs, p));
	}

	/** The role leaves its team (the leader's leaving dissolves it); whoever is inside goes back. */
	static void leave(GameServer gs, Session s, Party p) {
		Role r = s.role;
		List<Integer> gone = new ArrayList<>();
		if (p.leader == r.rid) {
			gone.addAll(p.members);
			gs.world.parties.remove(p);
		} else {
			gone.add(r.rid);
			p.members.remove((Integer) r.rid);
			Fight.send(gs, gs.role(p.leader), new Msg(2600).S(r.name + "离开了副本团队"));
		}
		for (int rid : gone) {
			Role o = gs.role(rid);
			o.fuben = 0;
			if (p.inside) back(gs, o);
			Fight.send(gs, o, stat(gs, o));
			Fight.send(gs, o, new Msg(2600).S(o == r ? "你离开了副本团队" : "副本团队已解散"));
		}
		gs.save();
	}

	/** The role goes back where it stood before the dungeon. */
	static void back(GameServer gs, Role r) {
		if (r.back != null) go(gs, r, r.back[0], r.back[1], r.back[2]);
		r.back = null;
		Fight.send(gs, r, stat(gs, r));
	}

	/** The role is on map at x, y; its client loads it (2030) if it is playing. */
	static void go(GameServer gs, Role r, int map, int x, int y) {
		r.map = map;
		r.x = x;
		r.y = y;
		Fight.send(gs, r, new Msg(2030).i(map).i(map).i(x).i(y).S(GameServer.MAPS[map]));
	}

	/** 2403: the state (0 none, 1 in a team, 2 inside), the team, its dungeon, its leader, the progress. */
	static Msg stat(GameServer gs, Role r) {
		Party p = party(gs, r);
		if (p == null) return new Msg(2403).s(0).i(0).i(0).i(0).i(0);
		return new Msg(2403).s(p.inside ? 2 : 1).i(p.fid).i(p.type).i(p.leader).i(0);
	}

	/** 2402, a page of ten of the teams not yet in: their count, the page, its rows. */
	static Msg list(GameServer gs, int page) {
		List<Party> open = new ArrayList<>();
		for (Party p : gs.world.parties) if (!p.inside) open.add(p);
		Msg m = new Msg(2402).s(open.size()).b(page);
		List<Party> rows = open.subList(Math.min(page * 10, open.size()), Math.min(page * 10 + 10, open.size()));
		m.b(rows.size());
		for (Party p : rows) row(gs, m, p);
		return m;
	}

	/** 2401, ManageFuBen: the team, its members and its applicants. */
	static Msg manage(GameServer gs, Party p) {
		Msg m = new Msg(2401);
		row(gs, m, p).b(0);
		for (List<Integer> l : List.of(p.members, p.applies)) {
			m.s(l.size());
			for (int rid : l) {
				Role o = gs.role(rid);
				m.S(o.name).i(rid).b(gs.session(o) != null ? 1 : 0);
			}
		}
		return m;
	}

	static Msg row(GameServer gs, Msg m, Party p) {
		Role l = gs.role(p.leader);
		return m.i(p.fid).b(p.type).i(p.leader).S(l.name).s(l.lev).b(l.race).S(p.tm).S(p.detail).b(gs.session(l) != null ? 1 : 0);
	}

	static Party party(GameServer gs, Role r) {
		for (Party p : gs.world.parties) if (p.fid == r.fuben) return p;
		return null;
	}

	/** The dungeons of data/fuben.dat, each its id and name. */
	static List<String[]> rows() {
		List<String[]> l = new ArrayList<>();
		for (int id = 1; id <= 16; id++) {
			String name = Fight.value("fuben.dat", id, 1);
			if (!name.isEmpty()) l.add(new String[] { String.valueOf(id), name });
		}
		return l;
	}
}
