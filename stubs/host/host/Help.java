package host;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import host.GameServer.Goods;
import host.GameServer.In;
import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's replies for the ingot mall, the dungeon mall, the help's questions and answers,
 * the guides, the day attendance, the login gift, the activities and the code reward. What the malls
 * sell, what the codes, activities, attendance and gifts give, and the help's texts come from its own file
 * stubs/host/help.txt; what each role bought, asked, signed and took is kept in its Role and in the World.
 * There are no game rules beyond what each reply needs: a day, a week, a price, a code taken once.
 */
public class Help {
	static final File DATA = new File("stubs/host/help.txt");
	static List<String[]> data;

	/** A data file's lines but comments and blank ones, each split at its tabs. */
	static List<String[]> read(File file) {
		List<String[]> d = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
				if (!line.startsWith("#") && !line.trim().isEmpty()) d.add(line.split("\t", -1));
		} catch (IOException e) {
			System.out.println("game server: cannot read " + file + ": " + e);
		}
		return d;
	}

	/** The file's entries of one kind, each split at its tabs (the kind first). */
	static synchronized List<String[]> rows(String kind) {
		if (data == null) data = read(DATA);
		List<String[]> r = new ArrayList<>();
		for (String[] v : data) if (v[0].equals(kind)) r.add(v);
		return r;
	}

	static String text(String kind, int field) {
		List<String[]> r = rows(kind);
		return r.isEmpty() ? "" : r.get(0)[field];
	}

	static int num(String kind, int field) {
		List<String[]> r = rows(kind);
		return r.isEmpty() ? 0 : Integer.parseInt(r.get(0)[field]);
	}

	/** One question of the help's 新手提问, kept until its asker judges the answer solved. */
	public static class Question implements Serializable {
		public int sid, rid, answerRid;
		public String name, detail, answerName, answer;
		/** 0 waits for an answer, 1 answered, 2 solved. */
		public int state;
	}

	/** At entering (1005): a new day counts for the login gift; the flags; the answers that came while away. */
	static void enter(GameServer gs, Session s) {
		Role r = s.role;
		long today = LocalDate.now().toEpochDay();
		if (r.lastLogin != today) {
			if (r.lastLogin != 0 && r.flags[35] < 4) r.flags[35]++;
			r.lastLogin = today;
			gs.save();
		}
		s.send(flags(r));
		for (Question q : gs.world.questions) if (q.rid == r.rid && q.state == 1) s.send(answer(q));
	}

	/** 2006, the role's 64 flags. */
	static Msg flags(Role r) {
		Msg m = new Msg(2006);
		for (int v : r.flags) m.b(0).i(v);
		return m;
	}

	/** 2066 s_IngotMall(tab, order): the tab's goods and the role's ingots. */
	static void mall(GameServer gs, Session s, In m) {
		if (s.role == null) return;
		int tab = m.i();
		Msg r = new Msg(2066).i(tab).S("元宝商城");
		for (String[] v : rows("mall")) if (Integer.parseInt(v[1]) == tab) r.i(Integer.parseInt(v[2])).i(Integer.parseInt(v[3])).i(Integer.parseInt(v[4]));
		s.send(r.i(-1).S(text("malltitle", 1)));
		s.send(GameServer.att(s.role, 128));
	}

	/** 2067 s_IngotMallBuy(tab, tid, count): takes the price in ingots and puts the goods in the bag. */
	static void mallBuy(GameServer gs, Session s, In m) {
		Role r = s.role;
		if (r == null) return;
		int tab = m.i(), tid = m.i(), count = m.i();
		String[] item = null;
		for (String[] v : rows("mall")) if (Integer.parseInt(v[1]) == tab && Integer.parseInt(v[2]) == tid && Integer.parseInt(v[3]) == count) item = v;
		if (item == null) {
			s.send(new Msg(2600).S("没有这件商品"));
			return;
		}
		int price = Integer.parseInt(item[4]);
		if (r.ingot < price) {
			s.send(new Msg(2600).S("元宝不足"));
			return;
		}
		if (!give(gs, s, r, new String[] { item[2], item[3] }, 0)) return;
		r.ingot -= price;
		did(r, 2067);
		gs.save();
		s.send(GameServer.att(r, 128));
		s.send(new Msg(2600).S("购买成功，花费" + price + "元宝"));
	}

	/** 2408, the dungeon mall (shop 0) and the role's points (flag 25). */
	static void fubenMall(Session s) {
		Msg r = new Msg(2408).i(0).S("副本商城");
		for (String[] v : rows("fuben")) r.i(Integer.parseInt(v[1])).i(Integer.parseInt(v[2])).i(Integer.parseInt(v[3]));
		s.send(flags(s.role));
		s.send(r.i(-1).S(text("fubentitle", 1)));
	}

	/** 2409 s_FubenMallBuy(flag, tid, price): takes the points and puts the goods in the bag. */
	static void fubenBuy(GameServer gs, Session s, In m) {
		Role r = s.role;
		if (r == null) return;
		int flag = m.i(), tid = m.i();
		String[] item = null;
		for (String[] v : rows("fuben")) if (Integer.parseInt(v[1]) == flag && Integer.parseInt(v[2]) == tid) item = v;
		if (item == null) {
			s.send(new Msg(2600).S("没有这件商品"));
			return;
		}
		int price = Integer.parseInt(item[3]);
		if (r.flags[25] < price) {
			s.send(new Msg(2600).S("积分不足"));
			return;
		}
		if (!give(gs, s, r, new String[] { item[2], "1" }, 0)) return;
		r.flags[25] -= price;
		gs.save();
		s.send(flags(r));
		s.send(new Msg(2600).S("兑换成功，花费" + price + "积分"));
	}

	/** 2100 s_SeverEvent(out, in, ...): the help's notice (2, 10), the login gift (14, 0) and the gift officer's answers (16, 0 the dungeon mall; 16, 1 the guides). */
	static void event(GameServer gs, Session s, In m) {
		Role r = s.role;
		if (r == null) return;
		int out = m.b(), in = m.b();
		if (out == 2 && in == 10) {
			Msg n = new Msg(2094).S("").S(text("notice", 1));
			byte[] t = text("notice", 2).getBytes(GameServer.GBK);
			n.b.write(5);
			n.b.write(t.length >> 8);
			n.b.write(t.length);
			n.b.write(t, 0, t.length);
			s.send(n);
		} else if (out == 14 && in == 0) {
			int day = r.flags[35];
			if ((r.flags[36] & 1 << day) != 0) {
				s.send(new Msg(2600).S("今天的礼包已经领取了"));
				return;
			}
			for (String[] v : rows("gift")) if (Integer.parseInt(v[1]) == day && !give(gs, s, r, v, 2)) return;
			r.flags[36] |= 1 << day;
			gs.save();
			s.send(flags(r));
			s.send(new Msg(2600).S("领取了第" + (day + 1) + "天的登陆礼包"));
		} else if (out == 16 && in == 0) {
			fubenMall(s);
		} else if (out == 16 && in == 1) {
			s.send(new Msg(2305).i(num("guide", 1)));
			String[] v = rows("exthelp").get(0);
			Msg e = new Msg(2306).S(v[1]);
			for (int k = 0; k < 3; k++) e.b(Integer.parseInt(v[2 + k * 3])).i(Integer.parseInt(v[3 + k * 3])).S(v[4 + k * 3]);
			s.send(e);
		} else if (out == 18) FightTeam.event(gs, s, in, m.i()); // the fight team's screens
	}

	/** 2300 s_NoviceHelp(op, p1, p2, text): 0 ask, 1 the list, 2 answer, 3 take off my list, 4 solved, 5 not solved, 6 complaint. */
	static void novice(GameServer gs, Session s, In m) {
		Role r = s.role;
		if (r == null) return;
		int op = m.b(), p1 = m.i(), p2 = m.i();
		String text = m.S();
		List<Question> qs = gs.world.questions;
		Question q = null;
		for (Question o : qs) if (o.sid == p2) q = o;
		switch (op) {
		case 0:
			q = new Question();
			q.sid = qs.isEmpty() ? 1 : qs.get(qs.size() - 1).sid + 1;
			q.rid = r.rid;
			q.name = r.name;
			q.detail = text;
			qs.add(q);
			s.send(new Msg(2600).S("问题已提交，等待高手解答"));
			break;
		case 1: {
			List<Question> open = new ArrayList<>();
			for (Question o : qs) if (o.state == 0 && !r.dismissed.contains(o.sid) && open.size() < 10) open.add(o);
			Msg l = new Msg(2301).b(open.size());
			for (Question o : open) l.i(o.rid).i(o.sid).S(o.name).S(o.detail);
			s.send(l);
			break;
		}
		case 2:
			if (q == null || q.state != 0) {
				s.send(new Msg(2600).S("这个问题已经有人回答了"));
				return;
			}
			q.state = 1;
			q.answerRid = r.rid;
			q.answerName = r.name;
			q.answer = text;
			did(r, 2300);
			Session asker = gs.session(gs.role(q.rid));
			if (asker != null) asker.send(answer(q));
			s.send(new Msg(2600).S("回答已发送给" + q.name));
			break;
		case 3:
			if (!r.dismissed.contains(p2)) r.dismissed.add(p2);
			break;
		case 4:
		case 5:
		case 6:
			if (q == null || q.rid != r.rid || q.state != 1) return;
			q.state = op == 4 ? 2 : 0; // not solved or complained of: it waits for another answer
			break;
		}
		gs.save();
	}

	/** 2302, the answer to one's question. */
	static Msg answer(Question q) {
		return new Msg(2302).i(q.sid).S(q.detail).i(q.answerRid).S(q.answerName).S(q.answer);
	}

	/** 2301 s_GetCodeReward(op, code): 1 a code, 2 the day attendance, 3 sign today, 4 the week's attendance rewards. */
	static void code(GameServer gs, Session s, In m) {
		Role r = s.role;
		if (r == null) return;
		int op = m.b();
		String code = m.S().trim();
		switch (op) {
		case 1: {
			String[] c = null;
			for (String[] v : rows("code")) if (v[1].equalsIgnoreCase(code)) c = v;
			if (c == null) s.send(new Msg(2600).S("兑换码无效"));
			else if (r.codes.contains(c[1])) s.send(new Msg(2600).S("兑换码已经使用过了"));
			else if (give(gs, s, r, c, 2)) {
				r.codes.add(c[1]);
				s.send(new Msg(2600).S("兑换成功"));
			}
			break;
		}
		case 2:
			s.send(attend(r));
			break;
		case 3: {
			int day = LocalDate.now().getDayOfWeek().getValue() % 7;
			week(r);
			today(r);
			if (r.act < num("attendneed", 1)) s.send(new Msg(2600).S("活跃度未达不能签到"));
			else if ((r.flags[19] & 1 << day) != 0) s.send(new Msg(2600).S("今天已经签到了"));
			else if (give(gs, s, r, rows("attendday").get(0), 1)) {
				r.flags[19] |= 1 << day;
				s.send(attend(r));
				s.send(new Msg(2600).S("签到成功"));
			}
			break;
		}
		case 4: {
			week(r);
			int days = Integer.bitCount(r.flags[19]), got = 0;
			List<String[]> total = rows("attendtotal");
			for (int i = 0; i < total.size(); i++) {
				String[] v = total.get(i);
				if ((r.attendTaken & 1 << i) != 0 || Integer.parseInt(v[1]) > days) continue;
				if (!give(gs, s, r, v, 3)) break;
				r.attendTaken |= 1 << i;
				got++;
			}
			s.send(new Msg(2600).S(got > 0 ? "领取了本周累计签到的奖励" : "本周累计签到" + days + "次，没有可领的奖励"));
			break;
		}
		}
		gs.save();
	}

	/** 2304, this week's attendance: today (0 Sunday), the days signed, the activity, what signing needs and gives. */
	static Msg attend(Role r) {
		week(r);
		today(r);
		List<String[]> total = rows("attendtotal");
		Msg m = new Msg(2304).b(LocalDate.now().getDayOfWeek().getValue() % 7).i(r.flags[19]).i(r.act).i(num("attendneed", 1)).b(total.size());
		for (String[] v : total) m.b(Integer.parseInt(v[1])).S(v[2]);
		return m;
	}

	/** A new week (from Monday) starts with no day signed and no reward taken. */
	static void week(Role r) {
		long monday = LocalDate.now().with(DayOfWeek.MONDAY).toEpochDay();
		if (r.attendWeek != monday) {
			r.attendWeek = monday;
			r.flags[19] = 0;
			r.attendTaken = 0;
		}
	}

	/** A new day starts with no activity done and no activity reward taken. */
	static void today(Role r) {
		long day = LocalDate.now().toEpochDay();
		if (r.actDay != day || r.actProc.length != rows("activity").size()) {
			r.actDay = day;
			r.act = 0;
			r.actTier = 0;
			r.actProc = new int[rows("activity").size()];
		}
	}

	/** A request that an activity counts: once more, up to its times a day. */
	static void did(Role r, int id) {
		today(r);
		List<String[]> acts = rows("activity");
		for (int i = 0; i < acts.size(); i++) {
			String[] v = acts.get(i);
			if (Integer.parseInt(v[4]) == id && r.actProc[i] < Integer.parseInt(v[2])) {
				r.actProc[i]++;
				r.act += Integer.parseInt(v[3]);
			}
		}
	}

	/** 2303 s_PromptActivity(op, tier): 0 the activities, 1 take the tier's reward. */
	static void activity(GameServer gs, Session s, In m) {
		Role r = s.role;
		if (r == null) return;
		int op = m.b(), point = m.i();
		today(r);
		List<String[]> tiers = rows("tier");
		if (op == 1) {
			if (point != r.actTier || point >= tiers.size()) {
				s.send(new Msg(2600).S("这份奖励已经领取了"));
				return;
			}
			String[] t = tiers.get(point);
			if (r.act < Integer.parseInt(t[1])) {
				s.send(new Msg(2600).S("活跃度未达不能领取"));
				return;
			}
			if (!give(gs, s, r, new String[] { "exp", t[2], "money", t[3], t[4], t[5], t[6], t[7] }, 0)) return;
			r.actTier++;
			gs.save();
		}
		Msg a = new Msg(2303);
		List<String[]> acts = rows("activity");
		for (int i = 0; i < acts.size(); i++) {
			String[] v = acts.get(i);
			a.b(1).S(v[1]).b(r.actProc[i]).b(Integer.parseInt(v[2])).b(Integer.parseInt(v[3])).S(v[5]);
		}
		a.b(0).s(r.act).b(r.actTier).b(tiers.size());
		for (String[] t : tiers) a.s(Integer.parseInt(t[1])).i(Integer.parseInt(t[2])).i(Integer.parseInt(t[3])).s(Integer.parseInt(t[4])).b(Integer.parseInt(t[5])).s(Integer.parseInt(t[6])).b(Integer.parseInt(t[7]));
		s.send(a);
		if (op == 1) s.send(new Msg(2600).S("领取了活跃度" + tiers.get(point)[1] + "的奖励"));
	}

	/**
	 * Gives a reward (pairs from field from: money, exp, ingot or point and an amount, or a goods tid and a count;
	 * tid 0 gives nothing) and sends what changed. Refuses the whole of it when the bag (oid 2 and 3) has no room.
	 */
	static boolean give(GameServer gs, Session s, Role r, String[] v, int from) {
		List<int[]> goods = new ArrayList<>();
		for (int k = from; k + 1 < v.length; k += 2)
			if (v[k].matches("\\d+") && Integer.parseInt(v[k]) > 0 && Integer.parseInt(v[k + 1]) > 0) goods.add(new int[] { Integer.parseInt(v[k]), Integer.parseInt(v[k + 1]) });
		List<int[]> free = new ArrayList<>();
		for (int oid = 2; oid <= 3; oid++)
			for (int pos = 0; pos < 20; pos++) {
				boolean used = false;
				for (Goods g : r.goods) used |= g.oid == oid && g.pos == pos;
				if (!used) free.add(new int[] { oid, pos });
			}
		if (free.size() < goods.size()) {
			s.send(new Msg(2600).S("背包已满"));
			return false;
		}
		int att = 0, gid = gs.lastGid();
		for (int k = from; k + 1 < v.length; k += 2) {
			int n = Integer.parseInt(v[k + 1]);
			switch (v[k]) {
			case "money": r.money += n; att |= 8; break;
			case "exp": r.exp += n; att |= 16; break;
			case "ingot": r.ingot += n; att |= 128; break;
			case "point": r.flags[25] += n; s.send(flags(r)); break;
			}
		}
		for (int[] t : goods) {
			Goods g = new Goods();
			g.gid = ++gid;
			g.tid = t[0];
			g.count = t[1];
			int[] at = free.remove(0);
			g.oid = at[0];
			g.pos = at[1];
			r.goods.add(g);
			s.send(GameServer.goods(g, true));
		}
		if (att != 0) s.send(GameServer.att(r, att));
		gs.save();
		return true;
	}
}
