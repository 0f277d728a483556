package host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's teams, kept in memory only: the leader and up to four members in
 * their places, and the formation. Each change goes to every member as the roster the client reads (2035:
 * the leader, the four other places, the formation; a leader of 0 for none), the leader also getting its
 * flags (2006), which name the formations it knows. A request to join goes to the leader, an invitation to
 * the one invited (2036), a refusal to the one who asked (2600).
 */
class Team {
	final List<Role> members = new ArrayList<>();
	int formation;

	Role leader() {
		return members.get(0);
	}

	/** 2035: op, a role (or the first place for op 8), the second place for op 8. */
	static void operate(GameServer g, Session s, int op, int a, int b) {
		Role r = s.role, o = g.role(a);
		Team t = r.team;
		boolean leads = t != null && t.leader() == r;
		switch (op) {
		case 0: // create
			if (t != null) break;
			r.team = t = new Team();
			t.members.add(r);
			t.tell(g);
			break;
		case 1: // leave; the leader's leaving ends the team
			if (leads) {
				for (Role n : t.members) {
					n.team = null;
					send(g, n, new Msg(2035).i(0));
				}
			} else if (t != null) t.remove(g, r);
			break;
		case 2: // the leader puts one out
			if (leads && o != null && o != r && o.team == t) t.remove(g, o);
			break;
		case 3: // ask a leader to join
			if (t == null && o != null && o.team != null && o.team.leader() == o) send(g, o, new Msg(2036).b(0).i(r.rid));
			break;
		case 4: // the leader takes one who asked
			if (leads && o != null) t.join(g, o);
			break;
		case 5: // the leader refuses one who asked
			if (leads && o != null) send(g, o, new Msg(2600).S(r.name + "拒绝了你的入队申请"));
			break;
		case 6: // the leader invites
			if (leads && o != null && o.team == null) send(g, o, new Msg(2036).b(1).i(r.rid).S(r.name));
			break;
		case 7: // one invited accepts the leader a
			if (t == null && o != null && o.team != null && o.team.leader() == o) o.team.join(g, r);
			break;
		case 8: // the leader swaps two places; whoever is put in the first place leads
			if (leads && a >= 0 && b >= 0 && a < t.members.size() && b < t.members.size()) {
				Collections.swap(t.members, a, b);
				t.tell(g);
			}
			break;
		}
	}

	/** 2036 from the leader: the formation. */
	static void formation(GameServer g, Session s, int f) {
		Team t = s.role.team;
		if (t == null || t.leader() != s.role) return;
		t.formation = f;
		t.tell(g);
	}

	void join(GameServer g, Role o) {
		if (o.team != null) return;
		if (members.size() >= 5) {
			send(g, o, new Msg(2600).S("队伍已满"));
			return;
		}
		members.add(o);
		o.team = this;
		tell(g);
	}

	void remove(GameServer g, Role o) {
		members.remove(o);
		o.team = null;
		send(g, o, new Msg(2035).i(0));
		tell(g);
	}

	/** The roster to every member, and its flags to the leader. */
	void tell(GameServer g) {
		Msg m = new Msg(2035).i(leader().rid);
		for (int i = 1; i < 5; i++) m.i(i < members.size() ? members.get(i).rid : 0);
		m.b(formation);
		Msg f = new Msg(2006);
		for (int i = 0; i < 64; i++) f.b(i).i(leader().flags[i]);
		send(g, leader(), f);
		for (Role n : members) send(g, n, m);
	}

	static void send(GameServer g, Role r, Msg m) {
		Session s = g.session(r);
		if (s != null) s.send(m);
	}
}
