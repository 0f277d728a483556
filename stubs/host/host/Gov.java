package host;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import config.GameData;

import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's govs: create (2080), the list and applying (2081, 2082), the gov frame's
 * data (2083), accepting, refusing, kicking and jobs (2084), the gov's map (2085), hiring (2086), the leader's
 * settings and the gov fight sign-up (2087), the skill and cultivation screens (2088-2090) and leaving (2091).
 * Kept in the World (govs) and on each Role (gov, job, tick, govTick, govSkill, xiu, ext); no game rules beyond
 * what the replies need. Messages for the player are 2600.
 */
public class Gov {
	/** Rows of the gov list and of the member list in one page. */
	static final int PAGE = 10;
	/** Job of a leader, a deputy and a plain member (GovFrame.sJob). */
	static final int LEADER = 0, DEPUTY = 1, MEMBER = 10;
	/** A new gov's funds, which the gov fight sign-up is paid from. */
	static final int FUNDS = 1000000;
	/** A member's gov action points (MyGov.iGovTick), spent 10 a cultivation. */
	static final int GOV_TICK = 100;
	/** The extra skills ExtLearnSkill offers (de_skill ids) and their cap. */
	static final int[] EXT = { 140, 141 };
	static final int EXT_MAX = 10;

	public static class Guild implements Serializable {
		public int gid, lev = 1, money = FUNDS, exp, tick, buildingId = -1, researchId = -1, mtLev;
		public String name, detail;
		public final List<Integer> members = new ArrayList<>(), applies = new ArrayList<>();
		public final int[][] buildings = new int[8][2], skills = new int[8][2];
		public int fight;
	}

	static Guild guild(GameServer g, int gid) {
		for (Guild v : g.world.govs) if (v.gid == gid) return v;
		return null;
	}

	static void say(Session s, String text) {
		s.send(new Msg(2600).S(text));
	}

	/** 2080, the role's gov: -1 for none, else its job, its contribution and the gov's name. */
	static Msg mine(GameServer g, Role r) {
		Guild v = guild(g, r.gov);
		if (v == null) return new Msg(2080).i(-1);
		return new Msg(2080).i(v.gid).i(r.job).i(r.tick).S(v.name);
	}

	/** Tells a role its gov, now if it plays (at entering, Help.enter's turn sends nothing of the gov). */
	static void tell(GameServer g, Role r) {
		Session o = g.session(r);
		if (o != null) o.send(mine(g, r));
	}

	static void create(GameServer g, Session s, String name, String detail) {
		Role r = s.role;
		if (guild(g, r.gov) != null) {
			say(s, "你已经有帮派了");
			return;
		}
		name = name.trim();
		if (name.isEmpty() || name.getBytes(GameServer.GBK).length > 16) {
			say(s, "帮派名称2-8个字");
			return;
		}
		for (Guild v : g.world.govs) if (v.name.equals(name)) {
			say(s, "帮派名称已被使用");
			return;
		}
		Guild v = new Guild();
		v.gid = ++g.world.lastGov;
		v.name = name;
		v.detail = detail;
		v.members.add(r.rid);
		g.world.govs.add(v);
		join(r, v, LEADER);
		g.save();
		s.send(mine(g, r));
		say(s, "创建帮派" + name + "成功");
	}

	static void join(Role r, Guild v, int job) {
		r.gov = v.gid;
		r.job = job;
		r.govTick = GOV_TICK;
		r.joined = System.currentTimeMillis();
	}

	/** 2081, one page of the govs: short page, byte n, n x (int gid, String name). */
	static void list(GameServer g, Session s, int page) {
		List<Guild> all = g.world.govs;
		page = Math.max(0, Math.min(page, (all.size() - 1) / PAGE));
		Msg m = new Msg(2081).s(page);
		int from = page * PAGE, n = Math.max(0, Math.min(PAGE, all.size() - from));
		m.b(n);
		for (int i = from; i < from + n; i++) m.i(all.get(i).gid).S(all.get(i).name);
		s.send(m);
	}

	static void apply(GameServer g, Session s, int gid) {
		Guild v = guild(g, gid);
		if (v == null) {
			say(s, "没有这个帮派");
		} else if (guild(g, s.role.gov) != null) {
			say(s, "你已经有帮派了");
		} else {
			if (!v.applies.contains(s.role.rid)) v.applies.add(s.role.rid);
			g.save();
			say(s, "已向" + v.name + "提出申请");
		}
	}

	/** 2083, one tab of the gov frame, or a member's detail (kind 6, arg its rid). */
	static void data(GameServer g, Session s, int kind, int arg) {
		Guild v = guild(g, s.role.gov);
		if (v == null) {
			say(s, "你还未加入帮派");
			return;
		}
		Msg m = new Msg(2083).b(kind);
		switch (kind) {
		case 0:
			m.b(v.lev).i(v.money).i(FUNDS * 10).i(v.exp).i(v.lev * 1000).i(v.tick).i(v.lev * 1000).i(v.members.size())
					.i(20 + v.lev * 10).i(v.lev * 1000).b(v.buildingId).i(v.buildingId < 0 ? 0 : v.buildings[v.buildingId][1])
					.i(v.buildingId < 0 ? 0 : 1500).b(v.researchId).i(v.researchId < 0 ? 0 : v.skills[v.researchId][1])
					.i(v.researchId < 0 ? 0 : 1500).i(v.mtLev);
			break;
		case 1: {
			int pages = Math.max(1, (v.members.size() + PAGE - 1) / PAGE), page = Math.max(0, Math.min(arg, pages - 1));
			int from = page * PAGE, n = Math.min(PAGE, v.members.size() - from);
			m.i(v.members.size()).b(PAGE).b(page).b(n);
			for (int i = from; i < from + n; i++) {
				Role o = g.role(v.members.get(i));
				m.i(o.rid).i(o.job).S(o.name);
			}
			break;
		}
		case 2:
		case 3:
			for (int[] b : kind == 2 ? v.buildings : v.skills) m.i(b[0]).i(b[1]);
			break;
		case 5:
			m.b(Math.min(v.applies.size(), PAGE));
			for (int i = 0; i < Math.min(v.applies.size(), PAGE); i++) {
				Role o = g.role(v.applies.get(i));
				m.i(o.rid).S(o.name);
			}
			break;
		case 6: {
			Role o = g.role(arg);
			if (o == null || o.gov != v.gid) {
				say(s, "没有这个成员");
				return;
			}
			String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(o.joined));
			m.i(o.rid).S(o.name).b(o.race).b(o.sex).i(o.lev).b(0).i(o.job).i(o.tick).S(day)
					.S(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).i(o.tick);
			break;
		}
		default:
			return;
		}
		s.send(m);
	}

	/** 2084: accept (0) or refuse (1) an application, kick (2) or set the job (3) of a member; leader and deputy only. */
	static void operate(GameServer g, Session s, int rid, int op, int job) {
		Guild v = guild(g, s.role.gov);
		Role o = g.role(rid);
		if (v == null || o == null || s.role.job > DEPUTY) {
			say(s, "只有帮主和副帮主可以管理成员");
			return;
		}
		switch (op) {
		case 0:
		case 1:
			if (!v.applies.remove((Integer) rid)) return;
			if (op == 1) {
				say(s, "已拒绝" + o.name);
			} else if (guild(g, o.gov) != null) {
				say(s, o.name + "已经加入了别的帮派");
			} else {
				v.members.add(rid);
				join(o, v, MEMBER);
				tell(g, o);
				say(s, o.name + "加入了帮派");
			}
			break;
		case 2:
			if (o.gov != v.gid || o.job <= s.role.job) {
				say(s, "不能踢出" + o.name);
				return;
			}
			v.members.remove((Integer) rid);
			o.gov = 0;
			tell(g, o);
			say(s, o.name + "被踢出了帮派");
			break;
		case 3:
			if (o.gov != v.gid || o == s.role || job <= s.role.job) {
				say(s, "不能任命" + o.name);
				return;
			}
			o.job = job;
			tell(g, o);
			say(s, o.name + "被任命为" + job);
			break;
		}
		g.save();
	}

	/** 2085, the gov's map: the role stands on the map it is on (the data package has no gov map), its detail the gov's name. */
	static void into(GameServer g, Session s, int gid) {
		Guild v = guild(g, gid);
		Role r = s.role;
		if (v == null || r.gov != gid) {
			say(s, "你还未加入帮派");
			return;
		}
		s.send(new Msg(2030).i(r.map).i(r.map).i(r.x).i(r.y).S(GameServer.MAPS[r.map]));
		s.send(new Msg(2085).S(v.name));
	}

	static void hire(GameServer g, Session s, int type, int lev, int days) {
		Guild v = guild(g, s.role.gov);
		if (v == null) {
			say(s, "你还未加入帮派");
			return;
		}
		v.tick += days;
		g.save();
		say(s, "雇佣了" + lev + "级工人" + days + "天");
	}

	/** 2087: build (0) or research (1) row arg, maintenance level (2), upgrade (3), hand over (4), gov fight sign-up (5). */
	static void set(GameServer g, Session s, int opt, int arg) {
		Guild v = guild(g, s.role.gov);
		if (v == null || s.role.job > DEPUTY) {
			say(s, "帮主/副帮主才能操作");
			return;
		}
		switch (opt) {
		case 0:
		case 1:
			if (arg < 0 || arg >= 8) return;
			if (opt == 0) v.buildingId = arg;
			else v.researchId = arg;
			say(s, opt == 0 ? "开始建造" : "开始研究");
			break;
		case 2:
			v.mtLev = Math.max(0, Math.min(arg, 2));
			say(s, "维护等级已改变");
			break;
		case 3: {
			int need = (v.lev + 1) * 10, n = 0;
			for (int[] b : v.buildings) if (b[0] >= need) n++;
			if (n < 2 || v.money < (v.lev + 1) * 80 * 15 / 10 * 10000) {
				say(s, "帮派升级条件不足");
				return;
			}
			v.money -= (v.lev + 1) * 80 * 10000;
			v.lev++;
			say(s, "帮派升到" + v.lev + "级");
			break;
		}
		case 4: {
			if (s.role.job != LEADER) return;
			Role d = null;
			for (int rid : v.members) if (g.role(rid).job == DEPUTY) d = g.role(rid);
			if (d == null) {
				say(s, "帮派没有副帮主");
				return;
			}
			d.job = LEADER;
			s.role.job = DEPUTY;
			tell(g, d);
			s.send(mine(g, s.role));
			say(s, d.name + "成为帮主");
			break;
		}
		case 5:
			if (arg <= 0 || arg > v.money) {
				say(s, "帮派资金不足");
				return;
			}
			v.money -= arg;
			v.fight += arg;
			say(s, "帮战报名成功，报名金" + arg);
			break;
		default:
			return;
		}
		g.save();
	}

	/** 2088: the gov skills (0: the gov action points and the 8 skills' caps, the gov's skill levels) or the cultivation (1). */
	static void frame(GameServer g, Session s, int kind) {
		Guild v = guild(g, s.role.gov);
		if (v == null) {
			say(s, "你还未加入帮派");
			return;
		}
		s.send(mine(g, s.role)); // the contribution, the money, the exp and the level the screens check
		s.send(GameServer.att(s.role, 8 | 16 | 32));
		Msg m = new Msg(2088).b(kind).i(s.role.govTick);
		if (kind == 0) for (int[] k : v.skills) m.i(Math.max(k[0], 1) * 10);
		s.send(m);
	}

	/** 2089: learn a gov skill (row refresh of GameData.iGovSkillId) or an extra skill (one of EXT); the client took the costs. */
	static void learn(GameServer g, Session s, int sid, int row) {
		Role r = s.role;
		if (guild(g, r.gov) == null) {
			say(s, "你还未加入帮派");
			return;
		}
		for (int i = 0; i < EXT.length; i++) if (EXT[i] == sid) {
			if (r.ext[i] >= EXT_MAX) return;
			r.exp -= (r.ext[i] + 1) * 100; // the costs ext() sent
			r.money -= (r.ext[i] + 1) * 1000;
			r.tick -= (r.ext[i] + 1) * 5;
			r.govTick -= 10;
			r.ext[i]++;
			g.save();
			s.send(ext(r));
			return;
		}
		if (row < 0 || row >= 8) return;
		int lev = r.govSkill[row];
		r.exp -= GameData.iUpgradeExp[lev] / 6; // the costs LearnGovSkill shows and takes
		r.money -= GameData.iUpgradeMoney[lev] / 18;
		r.tick -= (lev + 1) * 5;
		r.govTick -= lev + 1;
		r.govSkill[row]++;
		g.save();
		s.send(Craft.skills(r));
	}

	/** 2090, the extra skills ExtLearnSkill lists: byte n, n x (sid, lev, maxLev, needExp, needMoney, needOther, point). */
	static Msg ext(Role r) {
		Msg m = new Msg(2090).b(EXT.length);
		for (int i = 0; i < EXT.length; i++)
			m.i(EXT[i]).i(r.ext[i]).i(EXT_MAX).i((r.ext[i] + 1) * 100).i((r.ext[i] + 1) * 1000).i((r.ext[i] + 1) * 5).i(10);
		return m;
	}

	/**
	 * 2090: one cultivation of row b (0-5 the role's, GovXiu; 6-9 the pets', PetXiu): 10 gov action points for 10
	 * progress; a row at the cap (level < role level / 5) is refused. The rows come back (2005), then the extra
	 * skills open (2090).
	 */
	static void xiu(GameServer g, Session s, int id, int row) {
		Role r = s.role;
		if (guild(g, r.gov) == null || row < 0 || row >= 10) {
			say(s, "你还未加入帮派");
			return;
		}
		int[] x = r.xiu[row];
		if (x[0] >= r.lev / 5) {
			say(s, "修炼不能超过人物等级/5");
		} else if (r.govTick < 10) {
			say(s, "帮派行动力不足");
		} else {
			r.govTick -= 10;
			x[1] += 10;
			int need = upgrade(x[0]) / 10;
			if (x[1] >= need) {
				x[0]++;
				x[1] -= need;
			}
			g.save();
		}
		Msg m = new Msg(2005);
		for (int[] v : r.xiu) m.s(v[0]).i(v[1]);
		s.send(m);
		if (row < 6) s.send(ext(r));
	}

	/** MyGov.iBuildingUpgrad[lev]: a cultivation level takes a tenth of it in progress. */
	static int upgrade(int lev) {
		int c = 1500;
		for (int i = 1; i <= lev; i++) c += 600 + (i - 1) * 200;
		return c;
	}

	/** 2091: leave the gov; the leader leaving ends it for every member. */
	static void leave(GameServer g, Session s) {
		Role r = s.role;
		Guild v = guild(g, r.gov);
		if (v == null) return;
		if (r.job == LEADER) {
			for (int rid : v.members) {
				Role o = g.role(rid);
				o.gov = 0;
				if (o != r) tell(g, o);
			}
			g.world.govs.remove(v);
			say(s, "帮派" + v.name + "解散了");
		} else {
			v.members.remove((Integer) r.rid);
			r.gov = 0;
			say(s, "你离开了帮派" + v.name);
		}
		s.send(mine(g, r));
		g.save();
	}
}
