package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import host.GameServer;
import login.Play;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.KickOut;
import melvitra.mgm.gameing.me.GmMe;
import zero.Interface.PublicInterface;

/**
 * Exit: Back in the game opens ExitConfirm (1), 取消 returns to the game, 确定 asks the Activity to exit.
 * Kick-out: the same account entering the game from a second connection gets the first client 511; it shows
 * KickOut (2), its network stops, and its 确定 asks to exit. The exit itself (System.exit) is left to the start:
 * here the Activity's handler keeps the exit message instead of ending the test's JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exitConfirmAndKickOut() throws Exception {
		Device d = Play.enter(new File(tmp.getRoot(), "players.txt"), "要走了");
		List<Integer> exits = new ArrayList<>();
		Handler game = d.activity.mHandler;
		d.activity.mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				if (m.what == PublicInterface.MESSAGE_EXIT) exits.add(m.what);
				else game.handleMessage(m);
			}
		};

		d.back();
		assertEquals(1, XStat.x_stat.iXStat);
		d.back(); // Back does nothing on the confirm
		assertEquals(1, XStat.x_stat.iXStat);
		assertTrue(d.state(), Play.tapTo(d, 500, 280, 2000)); // 取消
		d.back();
		assertTrue(d.state(), Play.tapTo(d, 300, 280, 2000)); // 确定
		assertEquals(1, exits.size());

		try (Socket second = new Socket(System.getProperty("game.host", "127.0.0.1"), GameServer.PORT)) {
			exchange(second, msg(1103, "player"));
			exchange(second, msg(1005, GmMe.me.iRid, 2));
			assertTrue(d.state(), d.until(2, 100));
			assertTrue(((KickOut) XStat.x_stat.LastStat(0)).sDetail.contains("别处登录"));
			d.frames(20); // the one package that may have left as 511 came in
			int got = Play.server.got.size();
			d.frames(40); // two seconds: three network cycles, were it still running
			assertEquals(got, Play.server.got.size());
			d.back(); // nor on the kick-out
			assertEquals(2, XStat.x_stat.iXStat);
			d.tap(400, 300); // 确定
			assertEquals(2, exits.size());
		}
	}

	/** One message as the client writes it: its id, then ints and strings typed as PackageTools writes them. */
	static byte[] msg(int id, Object... fields) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(2);
		b.write(id >> 8);
		b.write(id);
		for (Object f : fields) {
			if (f instanceof Integer) {
				b.write(3);
				for (int k = 24; k >= 0; k -= 8) b.write((Integer) f >> k);
			} else {
				byte[] t = ((String) f).getBytes(Charset.forName("GBK"));
				b.write(4);
				b.write(t.length);
				b.write(t, 0, t.length);
			}
		}
		return b.toByteArray();
	}

	/** Sends one package with one message and reads the one reply package. */
	static void exchange(Socket s, byte[] m) throws IOException {
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		p.write(new byte[] { 's', 'o', 's', 0, 0, 0, 0, 1, 0, 0 }, 0, 10);
		p.write(5);
		p.write(m.length >> 8);
		p.write(m.length);
		p.write(m, 0, m.length);
		p.write(new byte[] { 'E', 'O', 'F' }, 0, 3);
		byte[] out = p.toByteArray();
		out[8] = (byte) (out.length >> 8);
		out[9] = (byte) out.length;
		s.getOutputStream().write(out);
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] head = new byte[10];
		in.readFully(head);
		in.readFully(new byte[((head[8] & 255) << 8 | head[9] & 255) - 10]);
	}
}
