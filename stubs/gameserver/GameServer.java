package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's web services: a game server is not rebuilt here. One small HTTP server
 * answers every WS_...aspx service that the client names, chosen by the path's file name whatever
 * the host, from plain in-memory state per nickname, and serves the files that the client fetches.
 * The client keeps its fixed addresses; the JVM's proxy setting (http.proxyHost, http.proxyPort)
 * points them here, as {@link #useAsProxy()} does.
 */
public final class GameServer {
	/** One web service: builds the XML answer for a request. */
	public interface Service {
		String answer(Request request) throws Exception;
	}

	/** A request's query parameters and the player that its nickname names. */
	public static final class Request {
		public final GameServer server;
		public final Player player;
		private final Map<String, String> query;

		Request(GameServer server, Map<String, String> query) {
			this.server = server;
			this.query = query;
			String nickname = param("nickname");
			this.player = server.player(nickname == null ? "" : nickname);
		}

		/** The parameter's value (names are matched without case), or null. */
		public String param(String name) {
			return this.query.get(name.toLowerCase());
		}

		public int intParam(String name, int otherwise) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (Exception e) {
				return otherwise;
			}
		}
	}

	private final HttpServer http;
	private final Map<String, Service> services = new HashMap<String, Service>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	/** The catalog: item id to item; each part of the game adds the items it deals in. */
	public final Map<Integer, Item> items = new HashMap<Integer, Item>();

	private GameServer() throws IOException {
		this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		this.http.createContext("/", this::handle);
	}

	/** Starts the stand-in on a free port of this machine, with every service registered. */
	public static GameServer start() throws IOException {
		GameServer server = new GameServer();
		ProfileServices.register(server);
		StreetServices.register(server);
		MarketServices.register(server);
		BillingServices.register(server);
		CraftingServices.register(server);
		AdventureServices.register(server);
		FarmServices.register(server);
		ControlServices.register(server);
		MediaServices.register(server);
		ClubServices.register(server);
		server.http.start();
		return server;
	}

	public int port() {
		return this.http.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy setting at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public void stop() {
		this.http.stop(0);
	}

	/** Registers a service by its file name, such as "WS_getMOTDv2.aspx". */
	public void on(String fileName, Service service) {
		this.services.put(fileName.toLowerCase(), service);
	}

	/** The service registered under this file name, or null. */
	public Service service(String fileName) {
		return this.services.get(fileName.toLowerCase());
	}

	/** Serves a file at the given path, such as "/dl/file.zip". */
	public void file(String path, byte[] body) {
		this.files.put(path, body);
	}

	public void add(Item item) {
		this.items.put(item.id, item);
	}

	/** The player with this nickname, made on first use. */
	public synchronized Player player(String nickname) {
		Player player = this.players.get(nickname);
		if (player == null) {
			player = new Player(nickname);
			this.players.put(nickname, player);
		}
		return player;
	}

	/** Builds &lt;root&gt;&lt;name&gt;value&lt;/name&gt;...&lt;/root&gt; from name, value pairs. */
	public static String xml(String root, Object... namesAndValues) {
		StringBuilder out = new StringBuilder("<" + root + ">");
		for (int i = 0; i + 1 < namesAndValues.length; i += 2)
			out.append(element(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]));
		return out.append("</").append(root).append(">").toString();
	}

	public static String element(String name, Object value) {
		String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
		byte[] body;
		String type = "text/xml; charset=utf-8";
		int status = 200;
		try {
			Service service = this.services.get(name);
			if (service != null) {
				synchronized (this) {
					body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
						+ service.answer(new Request(this, query(uri.getRawQuery())))).getBytes("UTF-8");
				}
			} else if (this.files.containsKey(path)) {
				body = this.files.get(path);
				type = path.endsWith(".html") ? "text/html" : "application/octet-stream";
			} else {
				status = 404;
				body = ("no such service: " + path).getBytes("UTF-8");
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (raw == null) return query;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int at = pair.indexOf('=');
			String key = at < 0 ? pair : pair.substring(0, at);
			String value = at < 0 ? "" : pair.substring(at + 1);
			query.put(URLDecoder.decode(key, "UTF-8").toLowerCase(), URLDecoder.decode(value, "UTF-8"));
		}
		return query;
	}
}
