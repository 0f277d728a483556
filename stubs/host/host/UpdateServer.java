package host;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A plain stand-in for the update server (HTTP): a small file server, no rules of its own. It serves the
 * data package src/main/assets/datapackage/ (the files MainMenu copies from the assets, plus
 * updateversion.dat and updatedetail.dat) at the paths config.GameData names, /7gol/ and /clients/, on
 * the game.host address (127.0.0.1 by default), ports 7999 and 7998. It prints each path it serves and
 * keeps the list in {@link #served}.
 */
public class UpdateServer {
	public static final int[] PORTS = { 7999, 7998 };
	public final File root;
	public final List<String> served = Collections.synchronizedList(new ArrayList<>());
	final List<HttpServer> servers = new ArrayList<>();

	public UpdateServer() {
		this(new File("src/main/assets/datapackage"));
	}

	public UpdateServer(File root) {
		this.root = root;
	}

	public UpdateServer start() throws IOException {
		for (int port : PORTS) {
			HttpServer s = HttpServer.create(new InetSocketAddress(System.getProperty("game.host", "127.0.0.1"), port), 0);
			s.createContext("/7gol/", this::serve);
			s.createContext("/clients/", this::serve);
			s.start();
			servers.add(s);
		}
		return this;
	}

	public void stop() {
		for (HttpServer s : servers) s.stop(0);
		servers.clear();
	}

	void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		String name = path.substring(path.indexOf('/', 1) + 1);
		File f = new File(root, name);
		if (name.contains("..") || !f.isFile()) {
			System.out.println("update server: " + path + " not found");
			x.sendResponseHeaders(404, -1);
			x.close();
			return;
		}
		byte[] b = Files.readAllBytes(f.toPath());
		System.out.println("update server: " + path + " (" + b.length + " bytes)");
		served.add(path);
		x.sendResponseHeaders(200, b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
	}
}
