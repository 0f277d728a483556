package host;

/**
 * The game server stand-in's kick-out: when an account enters the game on a second connection,
 * the connection already playing it gets 511 with the reason (the client shows KickOut and stops its network)
 * and plays no role from then on, so what is sent to the role goes to the new connection.
 */
class Kick {
	static final String REASON = "您的账号已在别处登录，点击确定关闭游戏";

	/** Called as s enters the game: kicks every other connection in the game on the same account. */
	static void others(GameServer g, GameServer.Session s) {
		synchronized (g.sessions) {
			for (GameServer.Session o : g.sessions) if (o != s && o.role != null && o.account == s.account) {
				o.send(new GameServer.Msg(511).S(REASON));
				System.out.println("game server: " + o.role.name + " entered again, the first connection is kicked out");
				o.role = new GameServer.Role(); // no one's: its start message (500) does not take the role back
			}
		}
	}
}
