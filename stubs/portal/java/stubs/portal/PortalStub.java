/*
 * Stand-in for the servers the app talks to: an IPTV middleware portal (Stalker-style JsHttpRequest API
 * at portal.php and server/load.php, and the Ministra REST API v3), an Xtream Codes panel
 * (player_api.php, xmltv.php, stream paths), and the hosts the app calls by name: TMDB
 * (api.themoviedb.org, image.tmdb.org), YouTube thumbnails (img.youtube.com), the subtitle search
 * service (api.opensubtitles.com) and the app-update hosts (www.update-{one,two,three}.example).
 * Every answer is computed from stubs/portal/data/portal.json and the request. Streams are a short
 * WAV tone made here, images a small PNG made here.
 *
 * Portals: the data's "portals" list; a portal is the path prefix of its URL ("" = baseUrl(),
 * "/v3" = baseUrl()+"/v3"). Its accounts are the "accounts" with that "portal".
 *
 * Login handshakes (all GET unless said; <P> = baseUrl() + portal prefix):
 * 1. MAC portal, portal.php (server type 0) or server/load.php (server type 1):
 *    a. GET <P>/c/version.js -> text  var ver = '5.6.0';   (the "/v3" portal says 'stalker_v3')
 *    b. <P>/portal.php?type=stb&action=handshake&token=&JsHttpRequest=1-xml (or /server/load.php?...)
 *       with header  Cookie: mac=00%3A1A%3A79%3A00%3A00%3A01; stb_lang=en; timezone=UTC
 *       -> {"js":{"token":"<32 hex>","random":"<hex>"}}   (any MAC gets a token)
 *    c. ...?type=stb&action=get_profile&hd=1&JsHttpRequest=1-xml with  Authorization: Bearer <token>
 *       -> {"js":{"id":"1","name":..,"mac":..,"login":..,"password":..,"status":0,"end_date":"2099-12-31",..}}
 *       unknown MAC -> {"js":{"status":1,"block_msg":"Unknown device ..."}}
 *       expired     -> {"js":{"id":"4",..,"status":1,"end_date":"2020-01-31","block_msg":"Account expired"}}
 *    Every later call sends the same Authorization (and Cookie); a bad token, or an unknown or expired
 *    account, gets HTTP 401 "Authorization failed.".
 * 2. Ministra REST v3 (portal whose version.js says stalker_v3): after 1 on <P>/server/load.php,
 *    POST <P>/auth/token, form  grant_type=password&username=<profile login>&password=<profile password>
 *    -> {"access_token":"..","token_type":"bearer","expires_in":86400}; bad -> 400 {"error":"invalid_grant"}.
 *    Then <P>/api/v3//... with  Authorization: Bearer <access_token> (401 {"error":"invalid_token"} without).
 * 3. User/password (Xtream): <P>/player_api.php?username=demo&password=demo123
 *    -> {"user_info":{"auth":1,"status":"Active","exp_date":"<unix s>",..},"server_info":{"url","port","server_protocol",..}}
 *    wrong password -> {"user_info":{"auth":0}}; expired -> auth 1, "status":"Expired", exp_date in the past.
 *    Stream base ("redirect address") = server_protocol://url:port; actions with bad credentials -> 401.
 * Play links: create_link / v3 file links answer <base>/r/...: a probe there gets 301 to the stream.
 */
package stubs.portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PortalStub {
	static final int PAGE = 14;
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "portal-stub");
		t.setDaemon(true);
		return t;
	});
	private static volatile PortalStub current;
	private static List<HttpServer> namedServers;

	final JSONObject data;
	final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
	private final List<String> log = Collections.synchronizedList(new ArrayList<>());
	private HttpServer server;

	private PortalStub(JSONObject data) {
		this.data = data;
		for (JSONObject g : list("live_groups"))
			for (Object c : g.getJSONArray("channels")) ((JSONObject) c).put("group", g);
	}

	public static PortalStub start() throws IOException {
		PortalStub s = new PortalStub(JSON.parseObject(readData(), Feature.OrderedField));
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.server.createContext("/", s::handle);
		s.server.setExecutor(POOL);
		s.server.start();
		current = s;
		startNamedHosts();
		return s;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public List<String> requests() {
		synchronized (log) {
			return new ArrayList<>(log);
		}
	}

	public void stop() {
		if (current == this) current = null;
		server.stop(0);
	}

	private static String readData() throws IOException {
		try (InputStream in = PortalStub.class.getResourceAsStream("/stubdata/portal.json")) {
			if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		return new String(Files.readAllBytes(Paths.get("stubs/portal/data/portal.json")), StandardCharsets.UTF_8);
	}

	/** The named hosts listen once per JVM on stub.ip:80 and :443 and answer for the stub started last. */
	private static synchronized void startNamedHosts() {
		if (namedServers != null) return;
		namedServers = new ArrayList<>();
		String ip = System.getProperty("stub.ip", "127.0.0.2");
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
			namedServers.add(http);
			String store = System.getProperty("javax.net.ssl.trustStore");
			if (store != null) {
				char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
				KeyStore ks = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(store)) {
					ks.load(in, pw);
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, pw);
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(kmf.getKeyManagers(), null, null);
				HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(ctx));
				namedServers.add(https);
			}
		} catch (Exception e) {
			System.err.println("portal stub: named hosts not served on " + ip + ": " + e);
		}
		for (HttpServer h : namedServers) {
			h.createContext("/", ex -> {
				PortalStub s = current;
				if (s != null) s.handle(ex);
				else send(ex, 503, "text/plain", "no stub running".getBytes());
			});
			h.setExecutor(POOL);
			h.start();
		}
	}

	/** One request: its Host, the path after the portal prefix, its portal and its query/form values. */
	final class Req {
		final HttpExchange ex;
		final String host, base, path;
		final JSONObject portal;
		final Map<String, String> q = new HashMap<>();

		Req(HttpExchange ex) throws IOException {
			this.ex = ex;
			String h = header("Host");
			host = h.replaceAll(":\\d+$", "");
			base = (ex instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://") + h;
			String p = ex.getRequestURI().getRawPath(), prefix = "";
			JSONObject found = null;
			for (Object o : data.getJSONArray("portals")) {
				String pp = ((JSONObject) o).getString("path");
				if ((p.equals(pp) || p.startsWith(pp + "/")) && (found == null || pp.length() > prefix.length())) {
					found = (JSONObject) o;
					prefix = pp;
				}
			}
			portal = found;
			path = p.substring(prefix.length());
			parse(ex.getRequestURI().getRawQuery());
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			if (body.startsWith("{")) {
				for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) q.put(e.getKey(), String.valueOf(e.getValue()));
			} else {
				parse(body);
			}
		}

		private void parse(String s) {
			if (s == null || s.isEmpty()) return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
				q.put(dec(k), dec(v));
			}
		}

		String p(String k) {
			String v = q.get(k);
			return v == null ? "" : v;
		}

		int n(String k, int def) {
			int v = num(p(k));
			return v < 0 ? def : v;
		}

		String header(String k) {
			String v = ex.getRequestHeaders().getFirst(k);
			return v == null ? "" : v;
		}

		String bearer() {
			String a = header("Authorization");
			return a.startsWith("Bearer ") ? a.substring(7).trim() : "";
		}

		String portalPath() {
			return portal == null ? "" : portal.getString("path");
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String raw = ex.getRequestURI().getRawQuery();
			log.add(ex.getRequestURI().getRawPath() + (raw == null ? "" : "?" + raw));
			Req r = new Req(ex);
			if (!Hosts.handle(this, r)) route(r);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static final Pattern STREAM = Pattern.compile("/(ch|vod|radio)/(\\d+)\\.(\\w+)");
	private static final Pattern X_STREAM = Pattern.compile("/(live|movie|series)/([^/]+)/([^/]+)/(\\d+)\\.(\\w+)");

	private void route(Req r) throws IOException {
		String p = r.path;
		Matcher m;
		if (p.equals("/portal.php") || p.equals("/server/load.php")) Stalker.js(this, r);
		else if (p.equals("/c/version.js") && r.portal != null)
			send(r.ex, 200, "application/javascript", ("var ver = '" + r.portal.getString("version") + "';\n").getBytes());
		else if (p.equals("/auth/token")) Stalker.token(this, r);
		else if (p.startsWith("/api/v3/")) Stalker.v3(this, r);
		else if (p.equals("/player_api.php")) Xtream.api(this, r);
		else if (p.equals("/xmltv.php")) Xtream.xmltv(this, r);
		else if (p.startsWith("/r/")) {
			String raw = r.ex.getRequestURI().getRawQuery();
			r.ex.getResponseHeaders().add("Location", r.base + p.substring(2) + (raw == null ? "" : "?" + raw));
			send(r.ex, 301, "text/plain", new byte[0]);
		} else if ((m = STREAM.matcher(p)).matches()) {
			int id = Integer.parseInt(m.group(2));
			boolean ok = m.group(1).equals("ch") ? channel(id) != null : m.group(1).equals("radio") ? station(id) != null : media(id) != null;
			stream(r, ok, id, m.group(3));
		} else if ((m = X_STREAM.matcher(p)).matches()) {
			int id = Integer.parseInt(m.group(4));
			JSONObject acc = login(r.portalPath(), dec(m.group(2)), dec(m.group(3)));
			boolean ok = acc != null && !expired(acc) && (m.group(1).equals("live") ? channel(id) != null
					: m.group(1).equals("movie") ? film(id) != null : episode(id) != null);
			stream(r, ok, id, m.group(5));
		} else if (p.endsWith(".png") || p.endsWith(".jpg")) send(r.ex, 200, "image/png", png(p.hashCode()));
		else send(r.ex, 404, "text/plain", "not found".getBytes());
	}

	private void stream(Req r, boolean ok, int id, String ext) throws IOException {
		if (!ok) {
			send(r.ex, 404, "text/plain", "no such stream".getBytes());
			return;
		}
		String type = Map.of("ts", "video/mp2t", "mp4", "video/mp4", "mkv", "video/x-matroska", "avi", "video/x-msvideo",
				"mp3", "audio/mpeg", "aac", "audio/aac", "mpg", "video/mpeg").getOrDefault(ext, "audio/wav");
		send(r.ex, 200, type, wav(300 + id % 10 * 50));
	}

	// ---- accounts and sessions

	JSONObject account(String key, String value, String portal) {
		for (Object o : data.getJSONArray("accounts")) {
			JSONObject a = (JSONObject) o;
			if (value.equalsIgnoreCase(a.getString(key)) && portal.equals(a.getString("portal"))) return a;
		}
		return null;
	}

	JSONObject login(String portal, String user, String password) {
		JSONObject a = account("login", user, portal);
		return a != null && password.equals(a.getString("password")) ? a : null;
	}

	static boolean expired(JSONObject a) {
		return LocalDate.parse(a.getString("end_date")).isBefore(LocalDate.now(ZoneOffset.UTC));
	}

	String newToken(JSONObject session) {
		String t = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		tokens.put(t, session);
		return t;
	}

	/** The active account behind the request's bearer token on this portal, or null. */
	JSONObject session(Req r) {
		JSONObject s = tokens.get(r.bearer());
		JSONObject a = s == null ? null : s.getJSONObject("account");
		return a != null && r.portalPath().equals(a.getString("portal")) && !expired(a) ? a : null;
	}

	// ---- catalogue

	List<JSONObject> list(String key) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : data.getJSONArray(key)) l.add((JSONObject) o);
		return l;
	}

	List<JSONObject> channels() {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject g : list("live_groups"))
			for (Object c : g.getJSONArray("channels")) l.add((JSONObject) c);
		return l;
	}

	JSONObject channel(int id) {
		for (JSONObject c : channels()) if (c.getIntValue("id") == id) return c;
		return null;
	}

	JSONObject station(int id) {
		for (JSONObject g : list("radio_groups"))
			for (Object c : g.getJSONArray("stations")) if (((JSONObject) c).getIntValue("id") == id) return (JSONObject) c;
		return null;
	}

	JSONObject film(int id) {
		for (JSONObject f : list("films")) if (f.getIntValue("id") == id) return f;
		return null;
	}

	JSONObject series(int id) {
		for (JSONObject s : list("series")) if (s.getIntValue("id") == id) return s;
		return null;
	}

	/** Seasons of a series, each with id = series id * 100 + number, "episodes" as objects with ids. */
	List<JSONObject> seasons(JSONObject series) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : series.getJSONArray("seasons")) {
			JSONObject s = (JSONObject) o;
			int sid = series.getIntValue("id") * 100 + s.getIntValue("number");
			LocalDate air = LocalDate.parse(s.getString("air_date"));
			List<JSONObject> eps = new ArrayList<>();
			JSONArray names = s.getJSONArray("episodes");
			for (int i = 0; i < names.size(); i++)
				eps.add(o("id", sid * 100 + i + 1, "number", i + 1, "name", names.getString(i), "air_date", air.plusWeeks(i).toString(),
						"season_id", sid, "series", series, "ext", series.getString("ext")));
			l.add(o("id", sid, "number", s.getIntValue("number"), "name", "Season " + s.getIntValue("number"),
					"air_date", air.toString(), "episodes", eps, "series", series));
		}
		return l;
	}

	JSONObject season(int id) {
		JSONObject s = series(id / 100);
		if (s != null) for (JSONObject x : seasons(s)) if (x.getIntValue("id") == id) return x;
		return null;
	}

	@SuppressWarnings("unchecked")
	JSONObject episode(int id) {
		JSONObject s = season(id / 100);
		if (s != null) for (JSONObject e : (List<JSONObject>) s.get("episodes")) if (e.getIntValue("id") == id) return e;
		return null;
	}

	/** A film or an episode: what a VOD play link can point at. */
	JSONObject media(int id) {
		JSONObject f = film(id);
		return f != null ? f : episode(id);
	}

	String genreTitle(String id) {
		for (JSONObject g : list("genres")) if (g.getString("id").equals(id)) return g.getString("title");
		return null;
	}

	boolean censoredCategory(String id) {
		for (String k : new String[] {"vod_categories", "series_categories"})
			for (JSONObject c : list(k)) if (c.getString("id").equals(id)) return c.getBooleanValue("censored");
		return false;
	}

	/** Films/series filtered ("" or "*" = any) and sorted (added, name, rating/top; else added). */
	static List<JSONObject> filter(List<JSONObject> in, String category, String letter, List<String> genres, String year,
			String search, String sortby) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : in) {
			String name = f.getString("name");
			if (!any(category) && !category.equals(f.getString("category"))) continue;
			if (!any(letter) && !name.toUpperCase().startsWith(letter.toUpperCase())) continue;
			if (!genres.isEmpty() && Collections.disjoint(genres, f.getJSONArray("genres").toJavaList(String.class))) continue;
			if (!any(year) && !year.equals(f.getString("year"))) continue;
			if (!search.isEmpty() && !name.toLowerCase().contains(search.toLowerCase())) continue;
			out.add(f);
		}
		Comparator<JSONObject> c = sortby.equals("name") ? Comparator.comparing(f -> f.getString("name"))
				: sortby.equals("rating") || sortby.equals("top") ? Comparator.comparing((JSONObject f) -> f.getDoubleValue("rating")).reversed()
				: Comparator.comparing((JSONObject f) -> f.getString("added")).reversed();
		out.sort(c);
		return out;
	}

	static boolean any(String v) {
		return v.isEmpty() || v.equals("*");
	}

	static <T> List<T> page(List<T> all, int p, int size) {
		int from = Math.min(all.size(), (Math.max(p, 1) - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	// ---- EPG: each channel's "epg" list [title, minutes, description] repeats from yesterday 00:00 UTC

	List<JSONObject> schedule(JSONObject ch, long from, long to) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray epg = ch.getJSONArray("epg");
		long t = (now() / 86400 - 1) * 86400, end = Math.min(to, t + 4 * 86400);
		for (int i = 0; t < end; i++) {
			JSONArray e = epg.getJSONArray(i % epg.size());
			long stop = t + e.getIntValue(1) * 60L;
			if (stop > from)
				l.add(o("id", ch.getIntValue("id") * 100000 + i, "start", t, "stop", stop, "title", e.getString(0), "desc", e.getString(2)));
			t = stop;
		}
		return l;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static long day(String date) {
		return LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
	}

	static String time(long s, String pattern) {
		return DateTimeFormatter.ofPattern(pattern).withZone(ZoneOffset.UTC).format(Instant.ofEpochSecond(s));
	}

	// ---- output

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(new LinkedHashMap<>());
		for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	static void json(HttpExchange ex, int code, Object body) throws IOException {
		send(ex, code, "application/json; charset=utf-8",
				JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
		if (!head) ex.getResponseBody().write(body);
	}

	static JSONArray arr(Object... xs) {
		JSONArray a = new JSONArray();
		Collections.addAll(a, xs);
		return a;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** 1.5 s of a sine tone, 8 kHz 16-bit mono PCM. */
	static byte[] wav(int hz) {
		int rate = 8000, n = rate * 3 / 2;
		ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n * 2);
		for (int i = 0; i < n; i++) b.putShort((short) (6000 * Math.sin(2 * Math.PI * hz * i / rate)));
		return b.array();
	}

	/** An 8x8 PNG of one colour. */
	static byte[] png(int rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 8; y++) {
			raw.write(0);
			for (int x = 0; x < 8; x++) {
				raw.write(rgb >> 16 & 0xff);
				raw.write(rgb >> 8 & 0xff);
				raw.write(rgb & 0xff);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		byte[] z = new byte[512];
		int zn = d.deflate(z);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put((byte) 8).put((byte) 2).put(new byte[3]).array());
		chunk(out, "IDAT", java.util.Arrays.copyOf(z, zn));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes());
		crc.update(body);
		out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
		out.writeBytes(type.getBytes());
		out.writeBytes(body);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
