package help;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import host.GameServer;

/**
 * A second player as a plain socket client of the game server stand-in (wire.md 1.2, 1.4): it signs in with its own
 * account, makes a role and enters the game, then sends one message a package and reads the one reply.
 */
class Peer {
	static final Charset GBK = Charset.forName("GBK");
	final Socket so;
	final DataInputStream in;
	final OutputStream out;
	int rid;

	/** Signs in as account, creates the role name on sector 1, server 1, and enters the game with it. */
	Peer(String account, String name) throws IOException {
		so = new Socket(System.getProperty("game.host", "127.0.0.1"), GameServer.PORT);
		in = new DataInputStream(so.getInputStream());
		out = so.getOutputStream();
		send(1103, account, "token");
		rid = find(send(1004, 1, 1, name, (byte) 0, (byte) 0), 1004).i(3);
		send(1005, rid);
	}

	/** Sends a package with one message (fields Byte, Integer or String, typed as PackageTools writes them; no id: an empty package) and returns the reply's messages. */
	List<Msg> send(Object... m) throws IOException {
		byte[] msg = new byte[0];
		if (m.length > 0) {
			java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
			b.write(2);
			b.write((Integer) m[0] >> 8);
			b.write((Integer) m[0]);
			for (int k = 1; k < m.length; k++) {
				Object v = m[k];
				if (v instanceof Byte) {
					b.write(1);
					b.write((Byte) v);
				} else if (v instanceof Integer) {
					b.write(3);
					for (int s = 24; s >= 0; s -= 8) b.write((Integer) v >> s);
				} else {
					byte[] t = ((String) v).getBytes(GBK);
					b.write(4);
					b.write(t.length);
					b.write(t);
				}
			}
			msg = b.toByteArray();
		}
		int len = 10 + (m.length > 0 ? 3 + msg.length : 0) + 3;
		java.io.ByteArrayOutputStream p = new java.io.ByteArrayOutputStream();
		p.write(new byte[] { 's', 'o', 's', 0, 0, 0, 0, (byte) (m.length > 0 ? 1 : 0), (byte) (len >> 8), (byte) len });
		if (m.length > 0) {
			p.write(5);
			p.write(msg.length >> 8);
			p.write(msg.length);
			p.write(msg);
		}
		p.write(new byte[] { 'E', 'O', 'F' });
		out.write(p.toByteArray());
		out.flush();
		byte[] head = new byte[10];
		in.readFully(head);
		byte[] body = new byte[((head[8] & 255) << 8 | head[9] & 255) - 10];
		in.readFully(body);
		List<Msg> r = new ArrayList<>();
		for (int n = head[7], at = 0; n > 0; n--) {
			int ml = (body[at + 1] & 255) << 8 | body[at + 2] & 255;
			r.add(new Msg(body, at + 3, ml));
			at += 3 + ml;
		}
		return r;
	}

	static Msg find(List<Msg> ms, int id) {
		for (Msg m : ms) if (m.id() == id) return m;
		return null;
	}

	void close() throws IOException {
		so.close();
	}

	/** One message of a reply: its typed fields in order (the id first). */
	static class Msg {
		final List<Object> f = new ArrayList<>();

		Msg(byte[] d, int p, int len) {
			for (int end = p + len; p < end;) {
				int t = d[p++];
				if (t == 1) f.add((int) d[p++]);
				else if (t == 2) { f.add((int) (short) ((d[p] & 255) << 8 | d[p + 1] & 255)); p += 2; }
				else if (t == 3) { f.add((d[p] & 255) << 24 | (d[p + 1] & 255) << 16 | (d[p + 2] & 255) << 8 | d[p + 3] & 255); p += 4; }
				else if (t == 4) { int n = d[p++] & 255; f.add(new String(d, p, n, GBK)); p += n; }
				else { int n = (d[p] & 255) << 8 | d[p + 1] & 255; f.add(new String(d, p + 2, n, GBK)); p += 2 + n; }
			}
		}

		int id() {
			return (Integer) f.get(0);
		}

		int i(int k) {
			return (Integer) f.get(k);
		}

		String S(int k) {
			return (String) f.get(k);
		}
	}
}
