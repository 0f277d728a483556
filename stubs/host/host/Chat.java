package host;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import host.GameServer.Goods;
import host.GameServer.In;
import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's chat, friends and inspecting. Public chat goes to everyone on its
 * channel (2020: the current one is the speaker's map, the team one its team, the others everyone in the
 * game); friends are kept per role in the players file (2021); a private message goes to the other player
 * and is kept until that player's client has shown it (2022, 2023), so one sent to a player not in the game
 * reaches it when it enters; a role, or a goods or pet shown in chat, is shown to whoever asks (2093). What cannot
 * be found comes back as the stand-in's refusal (2600).
 */
class Chat {
	/** A private message not yet read. */
	static class Letter implements Serializable {
		int id, from, to;
		String name, time, text;
	}

	/** As a role enters the game (its first position): its friends, the messages waiting for it, its team. */
	static void enter(GameServer g, Session s) {
		Role r = s.role;
		if (!r.friends.isEmpty()) s.send(friends(g, r));
		for (Letter l : g.world.letters) if (l.to == r.rid) s.send(letter(l));
		if (r.team != null) r.team.tell(g);
	}

	/** 2020: channel, text, three attachments (type, and below 100 its id and name), to every player on the channel. */
	static void say(GameServer g, Session s, In m) {
		Role r = s.role;
		int channel = m.b();
		Msg out = new Msg(2020).b(channel).i(r.rid).S(r.name).S(m.S()).b(0);
		for (int k = 0; k < 3; k++) {
			int type = m.b();
			out.b(type);
			if (type < 100) out.i(m.i()).S(m.S());
		}
		synchronized (g.sessions) {
			for (Session o : g.sessions) {
				Role n = o.role;
				if (n != null && n.rid != 0 && (channel == 0 ? n.map == r.map : channel != 1 || n == r || n.team != null && n.team == r.team)) o.send(out);
			}
		}
	}

	static void friend(GameServer g, Session s, int op, int rid) {
		Role r = s.role, f = g.role(rid);
		if (op == 0 && f == null) {
			s.send(new Msg(2600).S("没有这个玩家"));
			return;
		}
		if (op == 0 && f != r && !r.friends.contains(rid)) r.friends.add(rid);
		if (op == 1) r.friends.remove((Integer) rid);
		g.save();
		s.send(friends(g, r));
	}

	/** 2021, the friends: state (1, and 2 in the game), rid, name, relation (1 friend), amity, team, important; ended by 0. */
	static Msg friends(GameServer g, Role r) {
		Msg m = new Msg(2021);
		for (int rid : r.friends) {
			Role f = g.role(rid);
			if (f != null) m.b(g.session(f) != null ? 3 : 1).i(f.rid).S(f.name).b(1).s(0).b(0).b(0);
		}
		return m.b(0);
	}

	static void tell(GameServer g, Session s, int rid, String text) {
		if (rid == 10000 && s.role.gov != 0) { // GovFrame's group message (帮派群发): to each other member of the gov
			for (int o : Gov.guild(g, s.role.gov).members) if (o != s.role.rid) tell(g, s, o, text);
			return;
		}
		Role t = g.role(rid);
		if (t == null) {
			s.send(new Msg(2600).S("没有这个玩家"));
			return;
		}
		Letter l = new Letter();
		l.id = ++g.world.lastLetter;
		l.from = s.role.rid;
		l.to = rid;
		l.name = s.role.name;
		l.time = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
		l.text = text;
		g.world.letters.add(l);
		g.save();
		Session ts = g.session(t);
		if (ts != null) ts.send(letter(l));
	}

	/** 2022, a private message: its id (sent back when read), the sender's rid and name, the time, the text. */
	static Msg letter(Letter l) {
		return new Msg(2022).i(l.id).i(l.from).S(l.name).S(l.time).S(l.text);
	}

	static void read(GameServer g, Session s, int id) {
		if (g.world.letters.removeIf(l -> l.id == id && l.to == s.role.rid)) g.save();
	}

	static void watch(GameServer g, Session s, int type, int id, int arg, String name) {
		if (type == 0 || type == 4) { // 2093 as WatchOn reads a role: name, rid, level, school, head, gov, relation, amity, title
			for (Role o : g.roles) if (type == 0 ? o.rid == id : o.name.equals(name)) {
				s.send(new Msg(2093).b(type).i(id).i(arg).S(o.name).i(o.rid).i(o.lev).b(0).b(o.race * 2 + o.sex).S("").b(s.role.friends.contains(o.rid) ? 1 : 0).i(0).S(o.title));
				return;
			}
			s.send(new Msg(2600).S("没有这个玩家"));
		} else if (type == 1) { // a goods, as 2041 carries it
			for (Role o : g.roles) for (Goods x : o.goods) if (x.gid == id) {
				Msg m = new Msg(2093).b(type).i(id).i(arg).i(x.gid).s(x.tid).i(0).b(x.oid).b(x.pos).b(x.count);
				for (int v : x.att) m.i(v);
				s.send(m);
				return;
			}
			s.send(new Msg(2600).S("没有这件物品"));
		} else if (type == 2) { // a pet any role keeps, carried or in its pet store: its PET record
			for (Role o : g.roles) if (o.pets != null) for (Stable.Pet p : o.pets) if (p.pid == id) {
				s.send(Stable.pet(new Msg(2093).b(type).i(id).i(arg), p));
				return;
			}
			s.send(new Msg(2600).S("没有这只宠物"));
		}
	}
}
