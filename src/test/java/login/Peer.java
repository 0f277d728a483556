package login;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import host.GameServer;

/**
 * A second player for the tests: a plain socket client of the stand-in game server (Play.server) speaking
 * the client's wire contract (notes/wire.md 1): packages "sos" .. "EOF" of messages framed as data items, each
 * an id and typed PackageTools fields, the start message 500 at the head of every package, as the game does.
 *
 *   Peer p = Peer.enter("second", "乙", 120, 100); // signs in as the account, creates the role 乙 on the first
 *                                                  // server (or takes it), enters the game on map 1 at 120,100
 *   p.send(2021, (byte) 0, rid);           // a request: its id, then its fields (Byte b, Short s, Integer i, String S)
 *   Peer.Msg m = p.await(2022);            // the next message with that id not taken yet (waits up to 10 s)
 *   int session = m.i(); String name = ... // its fields in order: b() s() i() S()
 *   p.got(2032);                           // every message with that id received so far
 *   p.moveTo(150, 100);                    // where it stands from its next package on (p.map: on which map, 1 first)
 *   p.rid; p.name; p.close();
 * In the game it sends a package about every 100 ms with its position (2031), as the game does, so what the
 * stand-in sends it arrives within a beat.
 */
public class Peer implements Closeable {
	static final Charset GBK = Charset.forName("GBK");
	public final String name;
	public int rid;
	volatile int x, y;
	public volatile int map = 1;
	final Socket socket;
	final DataInputStream in;
	final OutputStream out;
	final List<Msg> received = new ArrayList<>();
	final List<byte[]> queue = new ArrayList<>();
	byte[] start = message(500, 0, 0, 0);
	Thread beat;

	Peer(String name) throws IOException {
		this.name = name;
		socket = new Socket(System.getProperty("game.host", "127.0.0.1"), GameServer.PORT);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
	}

	/** Signs in as account, takes the role name (created if the account has none of that name), enters map 1 at x, y. */
	public static Peer enter(String account, String name, int x, int y) throws IOException {
		Peer p = new Peer(name);
		p.send(510, 45, 0, "peer");
		p.cycle(false);
		p.send(1103, account, "token-" + account);
		p.cycle(false);
		p.start = p.await(500).data; // the server's 500, echoed at the head of every package
		p.await(1001);
		p.send(1006, 1, 1);
		p.cycle(false);
		Msg list = p.await(1006);
		list.i();
		list.S();
		list.i();
		list.S();
		for (int n = list.b(); n > 0; n--) {
			int rid = list.i();
			String s = list.S();
			list.b();
			list.b();
			list.b();
			if (s.equals(name)) p.rid = rid;
		}
		if (p.rid == 0) {
			p.send(1004, 1, 1, name, (byte) 0, (byte) 0);
			p.cycle(false);
			Msg made = p.await(1004);
			if (made.b() != 0) throw new AssertionError("role " + name + " not created: " + made.S());
			made.S();
			p.rid = made.i();
		}
		p.send(1005, p.rid, 2);
		p.cycle(false);
		Msg in = p.await(1005);
		if (in.b() != 0) throw new AssertionError("role " + name + " does not enter the game");
		int uid = in.i(), pid = in.i();
		p.start = message(500, 0, pid, uid);
		p.moveTo(x, y);
		p.cycle(true);
		p.beat = new Thread(() -> {
			try {
				while (!p.socket.isClosed()) {
					Thread.sleep(100);
					p.cycle(true);
				}
			} catch (IOException | InterruptedException e) {
				// closed
			}
		}, "peer " + name);
		p.beat.setDaemon(true);
		p.beat.start();
		return p;
	}

	/** Queues a request for the next package: its id, then its fields, typed by their Java type (Byte, Short, Integer, String). */
	public void send(int id, Object... fields) {
		synchronized (queue) {
			queue.add(message(id, fields));
		}
	}

	/** Where the role stands from the next package on. */
	public void moveTo(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** The next message with this id not taken yet, waiting up to 10 s for it. */
	public Msg await(int id) {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			synchronized (received) {
				for (Msg m : received) if (m.id == id && !m.taken) {
					m.taken = true;
					return m;
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		throw new AssertionError(name + " got no " + id + " (got " + ids() + ")");
	}

	/** Every message with this id received so far, taken or not. */
	public List<Msg> got(int id) {
		List<Msg> l = new ArrayList<>();
		synchronized (received) {
			for (Msg m : received) if (m.id == id) l.add(m.copy());
		}
		return l;
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}

	String ids() {
		StringBuilder b = new StringBuilder();
		synchronized (received) {
			for (Msg m : received) b.append(' ').append(m.id);
		}
		return b.toString().trim();
	}

	/** One package out (the start message, then the queue, then in the game the position) and its reply in. */
	synchronized void cycle(boolean inGame) throws IOException {
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		p.write(new byte[10]);
		List<byte[]> ms = new ArrayList<>();
		ms.add(start);
		synchronized (queue) {
			ms.addAll(queue);
			queue.clear();
		}
		if (inGame) ms.add(message(2031, map, x, y, (byte) 0, (int) (System.currentTimeMillis() % 100000000), (byte) 0));
		for (byte[] m : ms) {
			p.write(5);
			p.write(m.length >> 8);
			p.write(m.length);
			p.write(m);
		}
		p.write("EOF".getBytes(GBK));
		byte[] b = p.toByteArray();
		b[0] = 's';
		b[1] = 'o';
		b[2] = 's';
		b[7] = (byte) ms.size();
		b[8] = (byte) (b.length >> 8);
		b[9] = (byte) b.length;
		out.write(b);
		out.flush();
		byte[] head = new byte[10];
		in.readFully(head);
		byte[] body = new byte[((head[8] & 255) << 8 | head[9] & 255) - 10];
		in.readFully(body);
		for (int n = head[7], i = 0; n > 0; n--) {
			int len = (body[i + 1] & 255) << 8 | body[i + 2] & 255;
			byte[] m = new byte[len];
			System.arraycopy(body, i + 3, m, 0, len);
			i += 3 + len;
			synchronized (received) {
				received.add(new Msg(m));
			}
		}
	}

	static byte[] message(int id, Object... fields) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(2);
		b.write(id >> 8);
		b.write(id);
		for (Object f : fields) {
			if (f instanceof Byte) {
				b.write(1);
				b.write((Byte) f);
			} else if (f instanceof Short) {
				b.write(2);
				b.write((Short) f >> 8);
				b.write((Short) f);
			} else if (f instanceof Integer) {
				b.write(3);
				for (int k = 24; k >= 0; k -= 8) b.write((Integer) f >> k);
			} else {
				byte[] t = ((String) f).getBytes(GBK);
				b.write(4);
				b.write(t.length);
				b.write(t, 0, t.length);
			}
		}
		return b.toByteArray();
	}

	/** A message received: its id, then its fields read in order; a field of another type than asked fails. */
	public static class Msg {
		public final int id;
		final byte[] data;
		int p = 3;
		boolean taken;

		Msg(byte[] data) {
			this.data = data;
			id = (data[1] & 255) << 8 | data[2] & 255;
		}

		Msg copy() {
			return new Msg(data);
		}

		void tag(int t) {
			if (p >= data.length || data[p] != t) throw new AssertionError("message " + id + ": no field of type " + t + " at " + p);
			p++;
		}

		public int b() {
			tag(1);
			return data[p++];
		}

		public int s() {
			tag(2);
			p += 2;
			return (short) ((data[p - 2] & 255) << 8 | data[p - 1] & 255);
		}

		public int i() {
			tag(3);
			int v = 0;
			for (int k = 0; k < 4; k++) v = v << 8 | data[p++] & 255;
			return v;
		}

		public String S() {
			tag(4);
			int n = data[p++] & 255;
			p += n;
			return new String(data, p - n, n, GBK);
		}
	}
}
