package host;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import host.GameServer.In;
import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's roles around: with each position a client sends (2031) it tells that
 * client about the roles of the other connections on its map, as GmPlay reads 2032 (a role newly seen with
 * its place, leader mark, name, looks, facing and stall; then what changed; one gone with flag 128), and takes a team
 * leader's positions for its members, which go to each member's client as the place to walk to (2031).
 * A client's first position (it has entered the game) also brings what the stand-in keeps for the role
 * (Chat.enter).
 */
class Near {
	/** What each connection was last told of each role around: rid to { x, y, face, leader }. */
	static final Map<Session, Map<Integer, int[]>> told = new WeakHashMap<>();

	/** Called with the position s sent (2031), m read up to x and y. */
	static void look(GameServer g, Session s, In m) {
		Role r = s.role;
		if (r == null || r.rid == 0) return;
		r.face = m.b();
		m.i();
		if (m.b() == 1 && r.team != null && r.team.leader() == r) { // the leader walks its members: rid, x, y, face; ended by 0
			for (int rid = m.i(); rid != 0; rid = m.i()) {
				int x = m.s(), y = m.s(), face = m.b();
				Role o = g.role(rid);
				if (o == null || o.team != r.team || o.x == x && o.y == y) continue;
				o.x = x;
				o.y = y;
				o.face = face;
				Session os = g.session(o);
				if (os != null) os.send(new Msg(2031).i(x).i(y));
			}
		}
		Map<Integer, int[]> seen = told.get(s);
		if (seen == null) {
			told.put(s, seen = new HashMap<>());
			Chat.enter(g, s);
		}
		Map<Integer, int[]> now = new HashMap<>();
		Msg out = new Msg(2032);
		synchronized (g.sessions) {
			for (Session o : g.sessions) {
				Role n = o.role;
				if (o == s || n == null || n.rid == 0 || n == r || n.map != r.map) continue;
				int[] v = { n.x, n.y, n.face, n.team != null && n.team.leader() == n ? 1 : 0, n.stall == null ? 0 : n.stall.name.hashCode() | 1 };
				now.put(n.rid, v);
				int[] was = seen.get(n.rid);
				int flags = was == null ? 1 | 4 | 8 | 16 | 32 | 64 : (was[0] != v[0] || was[1] != v[1] ? 1 : 0) | (was[2] != v[2] ? 16 : 0) | (was[3] != v[3] ? 4 : 0) | (was[4] != v[4] ? 32 : 0);
				if (flags == 0) continue;
				out.i(n.rid).b(flags);
				if ((flags & 1) != 0) out.s(n.x).s(n.y);
				if ((flags & 4) != 0) out.b(v[3]);
				if ((flags & 8) != 0) out.S(n.name).b(n.sex * 10 + n.race);
				if ((flags & 16) != 0) out.b(n.face);
				if ((flags & 32) != 0) out.b(n.stall != null ? 1 : 0); // a stall, its name over the role
				if ((flags & 32) != 0 && n.stall != null) out.S(n.stall.name);
				// mount, weapon (-1 none), school and level, title, the pet that follows (none)
				if ((flags & 64) != 0) out.s(0).i(-1).s(n.lev).S(n.title).i(0).s(10000).S("");
			}
		}
		for (int rid : seen.keySet()) if (!now.containsKey(rid)) out.i(rid).b(128);
		seen.clear();
		seen.putAll(now);
		if (out.b.size() > 3) s.send(out.i(0));
	}
}
