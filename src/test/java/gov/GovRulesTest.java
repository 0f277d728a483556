package gov;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import host.GameServer;
import host.Gov;
import login.Peer;

/**
 * The rules the gov jobs rest on, through the stand-in's socket: the gov list's pages (10 a page, a page past the
 * end gives the last one) and the cultivation's cost and cap (10 gov action points for 10 progress, a level at
 * MyGov.iBuildingUpgrad[lev]/10 progress, no level past the role's level / 5).
 */
public class GovRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	GameServer server;

	@After
	public void stop() throws Exception {
		server.stop();
	}

	@Test
	public void pagesAndCultivation() throws Exception {
		server = new GameServer(GameServer.PORT, new File(tmp.getRoot(), "players.txt")).start();
		try (Peer p = Peer.enter("first", "甲", 100, 100)) {
			for (int i = 1; i <= 11; i++) { // 11 govs made before
				Gov.Guild v = new Gov.Guild();
				v.gid = ++server.world.lastGov;
				v.name = "帮" + i;
				server.world.govs.add(v);
			}
			p.send(2080, "第十二帮", "行侠仗义");
			Peer.Msg m = p.await(2080); // at entering: none
			m = p.await(2080);
			assertEquals(12, m.i());
			p.await(2600); // 创建帮派第十二帮成功
			p.send(2081, (byte) 1);
			m = p.await(2081);
			assertEquals(1, m.s());
			assertEquals(2, m.b());
			assertEquals(11, m.i());
			p.send(2081, (byte) 5);
			m = p.await(2081);
			assertEquals(1, m.s());
			p.send(2081, (byte) 0);
			m = p.await(2081);
			assertEquals(0, m.s());
			assertEquals(10, m.b());

			GameServer.Role r = server.roles.get(0);
			synchronized (server) {
				r.lev = 5; // cap: level 1
				r.govTick = 1000;
			}
			for (int i = 0; i < 15; i++) p.send(2090, 126, 0); // 150 progress: MyGov.iBuildingUpgrad[0]/10
			for (int i = 0; i < 15; i++) p.await(2005);
			assertEquals(1, r.xiu[0][0]);
			assertEquals(0, r.xiu[0][1]);
			assertEquals(1000 - 150, r.govTick);
			p.send(2090, 126, 0); // at the cap
			p.await(2005);
			assertEquals("修炼不能超过人物等级/5", p.await(2600).S());
			assertEquals(1000 - 150, r.govTick);
			synchronized (server) {
				r.govTick = 5;
			}
			p.send(2090, 127, 1);
			assertEquals("帮派行动力不足", p.await(2600).S());
			p.await(2005);
			assertEquals(0, r.xiu[1][1]);
		}
	}
}
