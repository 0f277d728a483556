package host;

import config.GameData;

import host.GameServer.In;
import host.GameServer.Msg;
import host.GameServer.Role;
import host.GameServer.Session;

/**
 * The game server stand-in's answers for the role's own progress: level up, free points, school and
 * school skills, titles, rename, and missions (taken from an NPC's answer, their goals, finished for their
 * reward once the goal is met, cancelled). Each answer changes what the World keeps for the role, saves it,
 * and sends the replies the client reads (GmPlay.OnReceive 2001-2008, 2070-2072, 2600 for a message). The
 * level and skill costs are the client's own tables (GameData), which server and client share.
 */
class RoleJobs {
	/** One mission this server gives: its mpoint (mission.dat's row for a normal one), type (0 normal, 1 school), reward. */
	static class Mission {
		final int point, type, exp, money;
		final String name, title;
		/** A normal mission: the row's item ids (their goal is in mission.dat). A school mission: its goal, {stype, npc}, and text. */
		final int[] goal;
		final String detail, goalText;

		Mission(int point, int type, String name, String detail, int[] goal, String goalText, int exp, int money, String title) {
			this.point = point;
			this.type = type;
			this.name = name;
			this.detail = detail;
			this.goal = goal;
			this.goalText = goalText;
			this.exp = exp;
			this.money = money;
			this.title = title;
		}
	}

	/**
	 * 50 and 51 are the data package's mission rows (item 1 sends the role to an NPC); 35 is the school
	 * mission, the one MissionFrame lets cancel: go to NPC 1 (stype 1, which the client finishes there).
	 */
	static final Mission[] MISSIONS = {
		new Mission(50, 0, "拜见村长", null, new int[] { 1 }, null, 100, 0, "初出茅庐"),
		new Mission(51, 0, "回复掌门", null, new int[] { 1 }, null, 200, 1000, "掌门信使"),
		new Mission(35, 1, "门派任务", "替掌门去新手村问候村长", new int[] { 1, 1 }, "问候村长", 300, 200, "剑侠居弟子"),
	};

	static Mission mission(int point) {
		for (Mission k : MISSIONS) if (k.point == point) return k;
		return null;
	}

	/**
	 * A normal mission's goal, the NPC to go to: its row's value 5 in mission.dat, as MissionFrame and
	 * MyMission.GetAiDest read it (ToNpc); 0 for none.
	 */
	static int goalNpc(Mission k) {
		String v = k.type == 0 ? Craft.de("mission", k.point, 5) : "";
		return v.isEmpty() ? 0 : Integer.parseInt(v);
	}

	/**
	 * 2031, where the role stands: a held mission's goal is met (proc 100) within its NPC's circle (npc.dat's
	 * map, x, y; radius 30, as the maps' NPC blocks).
	 */
	static void reached(GameServer g, Session s) {
		Role r = s.role;
		for (int[] h : r.missions) {
			int npc = goalNpc(mission(h[1]));
			if (h[2] < 100 && Craft.de("npc", npc, 4).equals("" + r.map)
					&& Math.hypot(r.x - Integer.parseInt(Craft.de("npc", npc, 5)), r.y - Integer.parseInt(Craft.de("npc", npc, 6))) <= 30) {
				h[2] = 100;
				g.save();
			}
		}
	}

	/** The role's mission {mid, mpoint, proc} with this mid, or with this mpoint when mid is 0. */
	static int[] held(Role r, int mid, int point) {
		for (int[] h : r.missions) if (mid != 0 ? h[0] == mid : h[1] == point) return h;
		return null;
	}

	/** After 1005: the school and its skills, and each mission the role holds. */
	static void enter(GameServer g, Session s) {
		s.send(school(s.role));
		for (int[] h : s.role.missions) s.send(index(h));
	}

	/** 2003, the school skills' levels, the school, hp and mp. */
	static Msg school(Role r) {
		Msg m = new Msg(2003);
		for (int v : r.skills) m.s(v);
		return m.s(r.school).s(r.hp).s(r.mp);
	}

	/** 2070, one mission the role holds; the client asks its goals (2071) next. */
	static Msg index(int[] h) {
		Mission k = mission(h[1]);
		Msg m = new Msg(2070).i(h[0]).S(k.name).b(k.type);
		if (k.type != 0) m.S(k.detail);
		return m.i(k.point);
	}

	static Msg message(String text) {
		return new Msg(2600).S(text);
	}

	/** 2001 level up: the level's exp is spent. */
	static void upgrade(GameServer g, Session s, In m) {
		Role r = s.role;
		int cost = GameData.iUpgradeExp[r.lev];
		if (r.exp < cost) {
			s.send(message("经验不足"));
			return;
		}
		r.exp -= cost;
		r.lev++;
		g.save();
		s.send(GameServer.att(r, 16 | 32));
		Stable.levelled(g, s); // the mounts, at level 30
	}

	/** 2002 free points onto the five base attributes. */
	static void addPoint(GameServer g, Session s, In m) {
		Role r = s.role;
		for (int i = 0; i < 5; i++) r.base[i] += m.s();
		g.save();
		s.send(GameServer.att(r, 64));
	}

	/** 2003 join a school (1-9), when the role has none. */
	static void inSchool(GameServer g, Session s, In m) {
		Role r = s.role;
		int school = m.b();
		if (r.school != 0) {
			s.send(message("你已是" + GameData.sSchools[r.school] + "弟子"));
			return;
		}
		r.school = school;
		g.save();
		s.send(school(r));
		s.send(message("你已拜入" + GameData.sSchools[school]));
	}

	/** 2004 learn one level of a school skill (its slot): the level's exp and money are spent. */
	static void learnSkill(GameServer g, Session s, In m) {
		Role r = s.role;
		m.i();
		int slot = m.b(), lev = r.skills[slot];
		r.exp -= GameData.iUpgradeExp[lev] / 6;
		r.money -= GameData.iUpgradeMoney[lev] / 18;
		r.skills[slot]++;
		g.save();
		s.send(school(r));
		s.send(GameServer.att(r, 8 | 16));
	}

	/** 2007 titles: 100 lists them, 99 hides the one shown, another value shows the title named. */
	static void title(GameServer g, Session s, In m) {
		Role r = s.role;
		int type = m.b();
		String t = m.S();
		if (type == 100) {
			Msg list = new Msg(2007).b(0).b(r.titles.size());
			for (String o : r.titles) list.S(o);
			s.send(list);
			return;
		}
		if (type == 99) r.title = "";
		else if (r.titles.contains(t)) r.title = t;
		g.save();
		s.send(GameServer.att(r, 128));
	}

	/** 2008 change the name; a name in use is refused. */
	static void rename(GameServer g, Session s, In m) {
		String name = m.S();
		for (Role o : g.roles) if (o.name.equals(name)) {
			s.send(message("昵称已被使用"));
			return;
		}
		s.role.name = name;
		g.save();
		s.send(new Msg(2008).S(name));
	}

	/** Gives the role a mission it does not hold yet. */
	static void give(GameServer g, Session s, Mission k) {
		Role r = s.role;
		if (k == null || held(r, 0, k.point) != null) {
			s.send(message(k == null ? "没有这个任务" : "你已经接了这个任务"));
			return;
		}
		int[] h = { ++g.world.lastMid, k.point, goalNpc(k) > 0 ? 0 : 100 };
		r.missions.add(h);
		g.save();
		s.send(index(h));
	}

	/** 2073 take a mission by its mpoint. */
	static void getMission(GameServer g, Session s, In m) {
		m.b();
		give(g, s, mission(m.i()));
	}

	/** 2070 take the school mission. */
	static void schoolMission(GameServer g, Session s, In m) {
		give(g, s, mission(35));
	}

	/** 2071 a mission's goals: a normal one's items of mission.dat, a school one's goal. */
	static void missionDetail(GameServer g, Session s, In m) {
		int[] h = held(s.role, m.i(), 0);
		if (h == null) return;
		Mission k = mission(h[1]);
		Msg d = new Msg(2071).i(h[0]).b(k.type);
		if (k.type == 0) {
			d.b(k.goal.length);
			for (int item : k.goal) d.i(item).i(h[2]);
		} else {
			d.b(1).i(0).i(k.goal[0]).i(k.goal[1]).i(0).i(0).i(0).S(k.goalText);
		}
		s.send(d);
	}

	/** 2072 finish a mission held (by type and mpoint) whose goal is met: it is gone, and its reward comes. */
	static void finishMission(GameServer g, Session s, In m) {
		Role r = s.role;
		m.b();
		int[] h = held(r, 0, m.i());
		if (h == null) {
			s.send(message("没有这个任务"));
			return;
		}
		Mission k = mission(h[1]);
		if (h[2] < 100) {
			s.send(message("任务目标未完成：" + Craft.de("mission", k.point, 16)));
			return;
		}
		r.missions.remove(h);
		r.exp += k.exp;
		r.money += k.money;
		if (!r.titles.contains(k.title)) r.titles.add(k.title);
		g.save();
		s.send(new Msg(2072).i(h[0]));
		s.send(GameServer.att(r, 8 | 16));
		s.send(message("完成" + k.name + "，得到经验" + k.exp + "、金钱" + k.money + "、称谓" + k.title));
	}

	/** 2074 cancel a mission held. */
	static void cancelMission(GameServer g, Session s, In m) {
		int[] h = held(s.role, m.i(), 0);
		if (h == null) return;
		s.role.missions.remove(h);
		g.save();
		s.send(new Msg(2072).i(h[0]));
	}
}
