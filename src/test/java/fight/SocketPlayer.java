package fight;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import host.GameServer;

/**
 * A second player for the fight tests: a plain socket client speaking the wire contract (notes/wire.md 1),
 * one package at a time, each answered by one reply, as the game's NetFast does. It signs in with its own
 * account, creates a role and enters the game; then it sends what the test tells it.
 */
class SocketPlayer implements AutoCloseable {
	static final Charset GBK = Charset.forName("GBK");
	final Socket socket;
	final DataInputStream in;
	final OutputStream out;
	int rid;

	/** Signs in as account mid, creates a role named name on the first server and enters the game with it. */
	SocketPlayer(String mid, String name) throws IOException {
		socket = new Socket(System.getProperty("game.host", "127.0.0.1"), GameServer.PORT);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
		send(1103, mid, "token");
		for (byte[] m : send(1004, 1, 1, name, (byte) 0, (byte) 0)) {
			Reader r = new Reader(m);
			if (id(m) == 1004 && r.b() == 0 && r.S() != null) rid = r.i();
		}
		if (rid == 0) throw new IOException("no role for " + name);
		send(1005, rid, 2);
	}

	/** One package with one message (fields: Integer as i, Byte as b, Short as s, String as S); the reply's messages. */
	List<byte[]> send(int id, Object... fields) throws IOException {
		ByteArrayOutputStream m = new ByteArrayOutputStream();
		m.write(2);
		m.write(id >> 8);
		m.write(id);
		for (Object f : fields) {
			if (f instanceof Byte) {
				m.write(1);
				m.write((Byte) f);
			} else if (f instanceof Short) {
				m.write(2);
				m.write((Short) f >> 8);
				m.write((Short) f);
			} else if (f instanceof Integer) {
				m.write(3);
				for (int k = 24; k >= 0; k -= 8) m.write((Integer) f >> k);
			} else {
				byte[] t = ((String) f).getBytes(GBK);
				m.write(4);
				m.write(t.length);
				m.write(t, 0, t.length);
			}
		}
		return exchange(m.toByteArray());
	}

	/** An empty package, as the game sends when it has nothing to say; the reply's messages. */
	List<byte[]> poll() throws IOException {
		return exchange(null);
	}

	List<byte[]> exchange(byte[] msg) throws IOException {
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		p.write(new byte[] { 's', 'o', 's', 0, 0, 0, 0, (byte) (msg == null ? 0 : 1), 0, 0 }, 0, 10);
		if (msg != null) {
			p.write(5);
			p.write(msg.length >> 8);
			p.write(msg.length);
			p.write(msg, 0, msg.length);
		}
		p.write(new byte[] { 'E', 'O', 'F' }, 0, 3);
		byte[] b = p.toByteArray();
		b[8] = (byte) (b.length >> 8);
		b[9] = (byte) b.length;
		out.write(b);
		out.flush();
		byte[] head = new byte[10];
		in.readFully(head);
		byte[] body = new byte[((head[8] & 255) << 8 | head[9] & 255) - 10];
		in.readFully(body);
		List<byte[]> got = new ArrayList<>();
		for (int n = head[7], q = 0; n > 0; n--) {
			int len = (body[q + 1] & 255) << 8 | body[q + 2] & 255;
			byte[] one = new byte[len];
			System.arraycopy(body, q + 3, one, 0, len);
			got.add(one);
			q += 3 + len;
		}
		return got;
	}

	/** Polls until a message with this id comes, at most n packages; null when none came. */
	byte[] until(int id, int n) throws IOException, InterruptedException {
		for (int i = 0; i < n; i++) {
			byte[] m = find(poll(), id);
			if (m != null) return m;
			Thread.sleep(100);
		}
		return null;
	}

	/** The first message with this id in a reply, or null. */
	static byte[] find(List<byte[]> reply, int id) {
		for (byte[] m : reply) if (id(m) == id) return m;
		return null;
	}

	static int id(byte[] m) {
		return (m[1] & 255) << 8 | m[2] & 255;
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}

	/** Reads a message's typed fields after its id. */
	static class Reader {
		final byte[] d;
		int p = 3;

		Reader(byte[] d) {
			this.d = d;
		}

		int b() {
			p += 2;
			return d[p - 1];
		}

		int i() {
			p += 5;
			return (d[p - 4] & 255) << 24 | (d[p - 3] & 255) << 16 | (d[p - 2] & 255) << 8 | d[p - 1] & 255;
		}

		String S() {
			int n = d[p + 1] & 255;
			p += 2 + n;
			return new String(d, p - n, n, GBK);
		}
	}
}
