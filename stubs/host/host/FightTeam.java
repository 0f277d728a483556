package host;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's part for fight teams (notes/wire.md 2500-2506): a role creates one (CreateFT) and
 * leads it (job 0; the others are 队员, job 2), its funds take the members' money (FTPutIn, FTGetOut); others
 * apply from the list of teams (FTApply, ten a page through s_SeverEvent(18, 2, page)) and the leader agrees or
 * refuses (FTAgree) or kicks (FTMember). The rank is the order of creation; a leader challenges a better-ranked
 * team (FTRank, FTChallenge) and the two teams' playing members fight as host.Fight plays a PK.
 * s_SeverEvent(18, n, p) opens the screens the map's NPC names: 1 FTFrame, 2 FTApply (page p), 3 FTMember.
 */
public class FightTeam {
	public static class Team implements Serializable {
		public int fid, leader, money, win, lost, giveup, sw, swAdd, ry, noWar;
		public String name, detail;
		public final List<Integer> members = new ArrayList<>(), applies = new ArrayList<>();
	}

	/** At entering: the role's team (2500). */
	static void enter(GameServer gs, Session s) {
		Team t = team(gs, s.role);
		s.send(new Msg(2500).i(t == null ? 0 : t.fid).i(t == null ? 0 : s.role.ftJob));
	}

	/** 2500 s_CreateFT(name, detail). */
	static void create(GameServer gs, Session s, String name, String detail) {
		Role r = s.role;
		if (r == null) return;
		if (team(gs, r) != null) {
			s.send(new Msg(2600).S("你已经有战队了"));
			return;
		}
		for (Team o : gs.world.fteams) if (o.name.equals(name)) {
			s.send(new Msg(2600).S("战队名称已被使用"));
			return;
		}
		Team t = new Team();
		t.fid = ++gs.world.lastFt;
		t.name = name;
		t.detail = detail;
		t.leader = r.rid;
		t.members.add(r.rid);
		gs.world.fteams.add(t);
		join(gs, r, t, 0);
		s.send(frame(gs, t));
	}

	/** 2100 s_SeverEvent(18, n, p): 1 FTFrame, 2 FTApply's page p, 3 FTMember. */
	static void event(GameServer gs, Session s, int n, int p) {
		Team t = team(gs, s.role);
		if (n == 2) s.send(page(gs, p));
		else if (t == null) s.send(new Msg(2600).S("你还没有战队"));
		else if (n == 1) s.send(frame(gs, t));
		else if (n == 3) s.send(members(gs, t));
	}

	/** 2502 s_ApplyFT(fid): the role waits in the team's applicants. */
	static void apply(GameServer gs, Session s, int fid) {
		Role r = s.role;
		Team t = byId(gs, fid);
		if (r == null) return;
		if (team(gs, r) != null) s.send(new Msg(2600).S("你已经有战队了"));
		else if (t == null) s.send(new Msg(2600).S("没有这个战队"));
		else if (t.applies.contains(r.rid)) s.send(new Msg(2600).S("已经申请过了"));
		else {
			t.applies.add(r.rid);
			gs.save();
			s.send(new Msg(2600).S("已向" + t.name + "提交申请"));
			Fight.send(gs, gs.role(t.leader), new Msg(2600).S(r.name + "申请加入战队"));
		}
	}

	/** 2503 s_GetApply(page): the leader's FTAgree, ten applicants a page. */
	static void applies(GameServer gs, Session s, int page) {
		Team t = team(gs, s.role);
		if (t != null && t.leader == s.role.rid) s.send(agree(gs, t, page));
	}

	/** 2504 s_FTAgree(type, rid): 0 agree, 1 refuse; FTAgree waits for its list again. */
	static void agree(GameServer gs, Session s, int type, int rid) {
		Team t = team(gs, s.role);
		if (t == null || t.leader != s.role.rid) return;
		Role o = gs.role(rid);
		if (o != null && t.applies.remove((Integer) rid)) {
			if (type == 1) Fight.send(gs, o, new Msg(2600).S(t.name + "拒绝了你的申请"));
			else if (team(gs, o) != null) s.send(new Msg(2600).S(o.name + "已经有战队了"));
			else {
				t.members.add(rid);
				join(gs, o, t, 2);
				Fight.send(gs, o, new Msg(2600).S("你已加入战队" + t.name));
			}
		}
		gs.save();
		s.send(agree(gs, t, 0));
	}

	/** 2506 s_FTOperate(op, v, type): 1 put money in, 2 take it out, 3 no-war, 4 the reputation, 5 leave (the leader: dissolve), 6 kick. */
	static void operate(GameServer gs, Session s, int op, int v, int type) {
		Role r = s.role;
		Team t = team(gs, r);
		if (t == null) return;
		boolean leader = t.leader == r.rid;
		if (op == 1 && leader) {
			if (v <= 0 || v > r.money) {
				s.send(new Msg(2600).S("金钱不足"));
				return;
			}
			r.money -= v;
			t.money += v;
			r.ftTick += v;
			s.send(GameServer.att(r, 8));
		} else if (op == 2 && leader) {
			if (v <= 0 || v > t.money) {
				s.send(new Msg(2600).S("战队资金不足"));
				return;
			}
			t.money -= v;
			r.money += v;
			s.send(GameServer.att(r, 8));
		} else if (op == 3 && leader) {
			t.noWar = v != 0 ? 1 : 0;
		} else if (op == 4 && leader) {
			t.sw += t.swAdd;
			t.swAdd = 0;
		} else if (op == 5) {
			List<Integer> gone = new ArrayList<>(leader ? t.members : List.of(r.rid));
			t.members.removeAll(gone);
			if (leader) gs.world.fteams.remove(t);
			for (int rid : gone) {
				Role o = gs.role(rid);
				join(gs, o, null, 0);
				Fight.send(gs, o, new Msg(2600).S(leader ? "战队已解散" : "你离开了战队"));
			}
			gs.save();
			return;
		} else if (op == 6 && leader && v != r.rid && t.members.remove((Integer) v)) {
			Role o = gs.role(v);
			join(gs, o, null, 0);
			Fight.send(gs, o, new Msg(2600).S("你被请出了战队" + t.name));
			gs.save();
			s.send(members(gs, t));
			return;
		} else return;
		gs.save();
		s.send(frame(gs, t));
	}

	/**
	 * 2505 s_FTChallenge(type, v, fid): 0 the rank list's page fid (FTRank), 1 challenge team fid with v money (FTChallenge):
	 * the fight starts at once, 2 cancel and 3 ask about a challenge (none waits here).
	 */
	static void challenge(GameServer gs, Session s, int type, int v, int fid) {
		Role r = s.role;
		if (r == null) return;
		Team t = team(gs, r), o = byId(gs, fid);
		if (type == 0) {
			s.send(rank(gs, t, fid));
			return;
		}
		if (type != 1) {
			s.send(new Msg(2506).i(stat(t, r)).i(0).i(0));
			if (type == 3) s.send(new Msg(2600).S("没有待定的挑战"));
			return;
		}
		if (t == null || t.leader != r.rid || o == null || o == t) return;
		Fight.Battle b = new Fight.Battle();
		b.type = Fight.WITH_USER;
		for (Team side : List.of(t, o)) {
			int pos = side == t ? 0 : 20;
			for (int rid : side.members) {
				Role m = gs.role(rid);
				if (gs.session(m) != null && m.fight == null && m.watching == null) b.fighters.add(Fight.fighter(m, pos++));
			}
			if (pos % 20 == 0) {
				s.send(new Msg(2600).S(side == t ? "你正在战斗中" : "对方战队没有成员可以应战"));
				return;
			}
		}
		Fight.start(gs, b);
	}

	/** The role's team joins it (or it leaves, t null) with job; its client hears it (2500). */
	static void join(GameServer gs, Role r, Team t, int job) {
		r.ft = t == null ? 0 : t.fid;
		r.ftJob = job;
		if (t == null) r.ftTick = 0;
		for (Team o : gs.world.fteams) o.applies.remove((Integer) r.rid);
		Fight.send(gs, r, new Msg(2500).i(r.ft).i(job));
		gs.save();
	}

	/** 2501, FTFrame: the team's name, rank, funds, record, reputation, no-war, its leader. */
	static Msg frame(GameServer gs, Team t) {
		Role l = gs.role(t.leader);
		return new Msg(2501).S(t.name).i(gs.world.fteams.indexOf(t) + 1).i(t.money).i(t.win).i(t.lost).i(t.giveup)
				.i(t.sw).i(t.swAdd).i(t.ry).i(t.noWar).S(l.name).i(l.rid);
	}

	/** 2502, FTApply: page p of the teams, ten a page (FTApply reads as many rows as the count says). */
	static Msg page(GameServer gs, int p) {
		List<Team> all = gs.world.fteams;
		List<Team> rows = tenOf(all, p);
		Msg m = new Msg(2502).s(p).b(rows.size());
		for (Team t : rows) m.i(t.fid).i(all.indexOf(t) + 1).S(t.name).S(gs.role(t.leader).name);
		return m;
	}

	/** 2503, FTMember: the members (up to ten), each playing or not, its job and what it put into the funds. */
	static Msg members(GameServer gs, Team t) {
		List<Integer> l = t.members.subList(0, Math.min(10, t.members.size()));
		Msg m = new Msg(2503).b(l.size());
		for (int rid : l) {
			Role o = gs.role(rid);
			m.i(rid).b(gs.session(o) != null ? 1 : 0).S(o.name).i(o.ftJob).i(o.ftTick).i(t.money);
		}
		return m;
	}

	/** 2504, FTAgree: page p of the applicants, ten a page. */
	static Msg agree(GameServer gs, Team t, int p) {
		List<Integer> l = t.applies.subList(Math.min(p * 10, t.applies.size()), Math.min(p * 10 + 10, t.applies.size()));
		Msg m = new Msg(2504).i(l.size());
		for (int rid : l) {
			Role o = gs.role(rid);
			m.i(rid).b(gs.session(o) != null ? 1 : 0).S(o.name).i(o.lev);
		}
		return m;
	}

	/** 2505, FTRank: the own team's no-war and rank, page p of the teams, ten a page, then the challenge state (1: its leader may challenge). */
	static Msg rank(GameServer gs, Team mine, int p) {
		List<Team> all = gs.world.fteams;
		List<Team> rows = tenOf(all, p);
		Msg m = new Msg(2505).i(mine == null ? 0 : mine.noWar).i(mine == null ? all.size() + 1 : all.indexOf(mine) + 1).i(p).i(rows.size());
		for (Team t : rows) m.i(all.indexOf(t) + 1).i(t.fid).S(t.name).S(gs.role(t.leader).name).i(t.noWar);
		return m.i(mine == null ? 0 : stat(mine, gs.role(mine.leader))).i(0).i(0);
	}

	/** Page p of the teams, ten a page; a page before the first is the first. */
	static List<Team> tenOf(List<Team> all, int p) {
		return all.subList(Math.min(Math.max(p, 0) * 10, all.size()), Math.min(Math.max(p, 0) * 10 + 10, all.size()));
	}

	static int stat(Team t, Role r) {
		return t != null && t.leader == r.rid ? 1 : 0;
	}

	static Team team(GameServer gs, Role r) {
		return r == null ? null : byId(gs, r.ft);
	}

	static Team byId(GameServer gs, int fid) {
		for (Team t : gs.world.fteams) if (t.fid == fid) return t;
		return null;
	}
}
