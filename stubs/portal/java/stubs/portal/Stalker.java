/*
 * Stand-in for a Stalker/Ministra middleware portal: its JsHttpRequest API (portal.php and
 * server/load.php: stb, itv, radio, vod, series) and its REST API v3 with the
 * token call. The login handshakes are described at the top of PortalStub.
 */
package stubs.portal;

import static stubs.portal.PortalStub.PAGE;
import static stubs.portal.PortalStub.any;
import static stubs.portal.PortalStub.day;
import static stubs.portal.PortalStub.json;
import static stubs.portal.PortalStub.now;
import static stubs.portal.PortalStub.o;
import static stubs.portal.PortalStub.page;
import static stubs.portal.PortalStub.time;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Stalker {
	private Stalker() {
	}

	private static void js(PortalStub.Req r, Object body) throws IOException {
		json(r.ex, 200, o("js", body));
	}

	static void js(PortalStub s, PortalStub.Req r) throws IOException {
		String type = r.p("type"), action = r.p("action");
		if (type.equals("stb") && action.equals("handshake")) {
			String mac = PortalStub.dec(r.header("Cookie").replaceAll(".*\\bmac=([^;]*).*", "$1"));
			String t = s.newToken(o("mac", mac, "account", s.account("mac", mac, r.portalPath())));
			js(r, o("token", t, "random", Long.toHexString(Double.doubleToLongBits(Math.random()))));
			return;
		}
		JSONObject session = s.tokens.get(r.bearer());
		JSONObject acc = session == null ? null : session.getJSONObject("account");
		if (session != null && type.equals("stb") && action.equals("get_profile")) {
			if (acc == null) js(r, o("status", 1, "block_msg", "Unknown device " + session.getString("mac")));
			else js(r, o("id", acc.getString("id"), "name", acc.getString("name"), "mac", acc.getString("mac"),
					"login", String.valueOf(acc.getOrDefault("login", "")), "password", String.valueOf(acc.getOrDefault("password", "")), "status", PortalStub.expired(acc) ? 1 : 0,
					"end_date", acc.getString("end_date"), "block_msg", PortalStub.expired(acc) ? "Account expired" : ""));
			return;
		}
		if (s.session(r) == null) {
			PortalStub.send(r.ex, 401, "text/plain", "Authorization failed.".getBytes());
			return;
		}
		switch (type) {
			case "itv":
				itv(s, r, action);
				break;
			case "radio":
				radio(s, r, action);
				break;
			case "vod":
			case "series":
				vod(s, r, type, action);
				break;
			default:
				js(r, false);
		}
	}

	// ---- live TV

	private static JSONObject channel(PortalStub.Req r, JSONObject c) {
		int id = c.getIntValue("id");
		boolean tmp = c.getBooleanValue("tmp_link"), arc = c.getBooleanValue("archive");
		JSONObject g = c.getJSONObject("group");
		return o("id", "" + id, "name", c.getString("name"), "number", c.getString("number"),
				"cmd", tmp ? "ffrt http://localhost/ch/" + id : "ffmpeg " + r.base + "/ch/" + id + ".ts",
				"tv_genre_id", g.getString("id"), "logo", r.base + "/logos/" + id + ".png", "xmltv_id", c.getString("xmltv_id"),
				"censored", g.getBooleanValue("censored") ? "1" : "0", "tv_archive", arc ? "1" : "0",
				"tv_archive_duration", arc ? "72" : "0", "use_http_tmp_link", tmp ? "1" : "0", "status", 1);
	}

	static JSONObject programme(JSONObject c, JSONObject p) {
		long a = p.getLongValue("start"), b = p.getLongValue("stop");
		return o("id", p.getString("id"), "ch_id", c.getString("id"), "time", time(a, "yyyy-MM-dd HH:mm:ss"),
				"time_to", time(b, "yyyy-MM-dd HH:mm:ss"), "duration", b - a, "name", p.getString("title"), "descr", p.getString("desc"),
				"real_id", c.getString("id") + "_" + a, "category", "", "start_timestamp", a, "stop_timestamp", b,
				"t_time", time(a, "HH:mm"), "t_time_to", time(b, "HH:mm"), "mark_memo", 0,
				"mark_archive", c.getBooleanValue("archive") && b <= now() ? 1 : 0);
	}

	private static JSONObject list(List<JSONObject> all, int p, int size) {
		return o("total_items", all.size(), "max_page_items", size, "selected_item", 0, "cur_page", Math.max(p, 1),
				"data", page(all, p, size));
	}

	private static JSONArray groups(List<JSONObject> groups) {
		JSONArray a = new JSONArray();
		a.add(o("id", "*", "title", "All", "alias", "*", "censored", "0"));
		for (JSONObject g : groups)
			a.add(o("id", g.getString("id"), "title", g.getString("title"), "alias", g.getString("title").toLowerCase(),
					"censored", g.getBooleanValue("censored") ? "1" : "0"));
		return a;
	}

	private static void itv(PortalStub s, PortalStub.Req r, String action) throws IOException {
		List<JSONObject> out = new ArrayList<>();
		switch (action) {
			case "get_genres":
				js(r, groups(s.list("live_groups")));
				return;
			case "get_all_channels":
				for (JSONObject c : s.channels()) out.add(channel(r, c));
				js(r, list(out, 1, out.size()));
				return;
			case "create_link":
				Matcher m = Pattern.compile("/ch/(\\d+)").matcher(r.p("cmd"));
				JSONObject c = m.find() ? s.channel(Integer.parseInt(m.group(1))) : null;
				if (c == null) js(r, o("id", "", "cmd", "", "error", "nothing_to_play"));
				else js(r, o("id", c.getString("id"), "cmd", "ffmpeg " + r.base + "/ch/" + c.getString("id") + ".ts?play_token=" + s.newToken(o())));
				return;
			case "get_epg_info":
				JSONObject data = o();
				for (JSONObject ch : s.channels()) {
					List<JSONObject> l = new ArrayList<>();
					for (JSONObject p : s.schedule(ch, now(), now() + r.n("period", 3) * 3600L)) l.add(programme(ch, p));
					data.put(ch.getString("id"), l);
				}
				js(r, o("data", data));
				return;
			default:
				js(r, false);
		}
	}

	private static void radio(PortalStub s, PortalStub.Req r, String action) throws IOException {
		if (action.equals("get_genres")) {
			js(r, groups(s.list("radio_groups")));
			return;
		}
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : s.list("radio_groups"))
			for (Object o : g.getJSONArray("stations")) {
				JSONObject st = (JSONObject) o;
				if (any(r.p("genre")) || r.p("genre").equals(g.getString("id")))
					out.add(o("id", st.getString("id"), "name", st.getString("name"), "number", st.getString("number"),
							"cmd", "ffmpeg " + r.base + "/radio/" + st.getString("id") + ".mp3", "radio", "1", "genre_id", g.getString("id"),
							"logo", r.base + "/logos/" + st.getString("id") + ".png"));
			}
		if (action.equals("get_ordered_list")) js(r, list(out, r.n("p", 1), PAGE));
		else js(r, false);
	}

	// ---- VOD and series

	private static List<JSONObject> titles(PortalStub s, PortalStub.Req r, String type) {
		List<JSONObject> l = new ArrayList<>();
		if (!type.equals("series")) l.addAll(s.list("films"));
		if (type.equals("series") || r.path.equals("/server/load.php")) l.addAll(s.list("series"));
		return l;
	}

	private static JSONObject item(PortalStub s, JSONObject f) {
		boolean series = f.containsKey("seasons"), adult = s.censoredCategory(f.getString("category"));
		String id = f.getString("id");
		return o("id", id, "name", f.getString("name"), "o_name", f.getString("name"), "description", f.getString("description"),
				"cmd", "/media/" + id + ".mpg", "screenshot_uri", "/screenshots/" + id + ".png", "year", f.getString("year"),
				"time", series ? "" : f.getString("minutes"), "genres_str", String.join(", ", f.getJSONArray("genres").toJavaList(String.class)),
				"director", f.getString("director"), "actors", f.getString("actors"), "rating_imdb", f.getString("rating"),
				"rating_kinopoisk", f.getString("rating"), "kinopoisk_id", id, "tmdb_id", f.getString("tmdb") == null ? "" : f.getString("tmdb"),
				"added", f.getString("added") + " 00:00:00", "censored", adult ? "1" : "0", "lock", adult ? 1 : 0,
				"category_id", f.getString("category"), "is_series", series ? "1" : "0", "series", new JSONArray(), "protocol", "", "hd", 1);
	}

	private static JSONArray numbers(int n) {
		JSONArray a = new JSONArray();
		for (int i = 1; i <= n; i++) a.add(i);
		return a;
	}

	@SuppressWarnings("unchecked")
	private static void vod(PortalStub s, PortalStub.Req r, String type, String action) throws IOException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = new JSONArray();
		a.add(o("id", "*", "title", "*"));
		switch (action) {
			case "get_categories":
				List<JSONObject> cats = new ArrayList<>(type.equals("series") ? Collections.emptyList() : s.list("vod_categories"));
				if (type.equals("series") || r.path.equals("/server/load.php")) cats.addAll(s.list("series_categories"));
				js(r, groups(cats));
				return;
			case "get_genres_by_category_alias":
				for (JSONObject g : s.list("genres")) a.add(o("id", g.getString("id"), "title", g.getString("title")));
				js(r, a);
				return;
			case "get_abc":
			case "get_years":
				TreeSet<String> set = new TreeSet<>();
				for (JSONObject f : titles(s, r, type))
					set.add(action.equals("get_abc") ? f.getString("name").substring(0, 1).toUpperCase() : f.getString("year"));
				for (String v : set) a.add(o("id", v, "title", v));
				js(r, a);
				return;
			case "create_link":
				createLink(s, r);
				return;
			case "get_ordered_list":
				break;
			default:
				js(r, false);
				return;
		}
		if (EpisodeFiles.handle(s, r)) return;
		int movie = r.n("movie_id", 0), season = r.n("season_id", 0), p = r.n("p", 1);
		JSONObject series = s.series(movie);
		if (movie == 0) {
			String g = any(r.p("genre")) ? null : s.genreTitle(r.p("genre"));
			for (JSONObject f : PortalStub.filter(titles(s, r, type), r.p("category"), r.p("abc"),
					g == null ? Collections.emptyList() : Collections.singletonList(g), r.p("years"), r.p("search"), r.p("sortby")))
				out.add(item(s, f));
		} else if (series != null && season == 0) {
			for (JSONObject se : s.seasons(series)) {
				int n = ((List<JSONObject>) se.get("episodes")).size();
				JSONObject x = item(s, series);
				x.putAll(o("id", se.getString("id"), "video_id", "" + movie, "name", se.getString("name"), "cmd", "/media/file_" + se.getString("id") + ".mpg",
						"is_season", true, "season_number", se.getString("number"), "season_series", n, "series", numbers(n),
						"date_add", se.getString("air_date") + " 00:00:00", "added", se.getString("air_date") + " 00:00:00", "url", "", "tmp_link_type", ""));
				out.add(x);
			}
		} else if (series != null) {
			JSONObject se = s.season(season);
			if (se != null && se.getIntValue("id") / 100 == movie)
				for (JSONObject e : (List<JSONObject>) se.get("episodes"))
					out.add(o("id", e.getString("id"), "season_id", "" + season, "video_id", "" + movie, "name", e.getString("name"),
							"series", numbers(((List<JSONObject>) se.get("episodes")).size()), "series_number", e.getIntValue("number"),
							"date_add", e.getString("air_date") + " 00:00:00", "cmd", "/media/file_" + e.getString("id") + ".mpg", "is_episode", true));
			if (r.p("sortby").equals("added")) Collections.reverse(out);
		}
		js(r, list(out, p, PAGE));
	}

	private static void createLink(PortalStub s, PortalStub.Req r) throws IOException {
		String cmd = r.p("cmd");
		Matcher m = Pattern.compile("/media/(?:file_)?(\\d+)\\.mpg").matcher(cmd);
		int id = m.find() ? Integer.parseInt(m.group(1)) : -1, n = r.n("series", 0);
		JSONObject target = s.media(id);
		if (target == null && n > 0) {
			JSONObject se = s.season(id);
			if (se == null && s.series(id) != null) se = s.seasons(s.series(id)).get(0);
			if (se != null) target = s.episode(se.getIntValue("id") * 100 + n);
		}
		if (target != null) js(r, o("id", target.getString("id"), "cmd", "ffmpeg " + link(s, r, target)));
		else if (cmd.contains("http")) js(r, o("id", "", "cmd", "ffmpeg " + cmd.substring(cmd.indexOf("http"))));
		else js(r, o("id", "", "cmd", "", "error", "nothing_to_play"));
	}

	/** The play link of a film or episode: behind /r/, which answers 301 to the stream. */
	private static String link(PortalStub s, PortalStub.Req r, JSONObject media) {
		return r.base + "/r/vod/" + media.getString("id") + "." + media.getString("ext") + "?play_token=" + s.newToken(o());
	}

	// ---- REST API v3

	static void token(PortalStub s, PortalStub.Req r) throws IOException {
		JSONObject acc = s.login(r.portalPath(), r.p("username"), r.p("password"));
		if (!r.ex.getRequestMethod().equals("POST") || !r.p("grant_type").equals("password"))
			json(r.ex, 400, o("error", "unsupported_grant_type"));
		else if (acc == null || PortalStub.expired(acc))
			json(r.ex, 400, o("error", "invalid_grant", "error_description", acc == null ? "Invalid username or password" : "Account expired"));
		else
			json(r.ex, 200, o("access_token", s.newToken(o("account", acc)), "token_type", "bearer", "expires_in", 86400,
					"user_id", acc.getString("id")));
	}

	private static JSONObject category(PortalStub s, String id) {
		for (String k : new String[] {"vod_categories", "series_categories"})
			for (JSONObject c : s.list(k))
				if (c.getString("id").equals(id)) return o("id", id, "name", c.getString("title"), "censored", c.getBooleanValue("censored"));
		return o();
	}

	private static JSONObject file(int movie, int id) {
		return o("id", id, "media_id", movie, "quality", o("name", "HD", "code", "hd"));
	}

	private static JSONObject movie(PortalStub s, JSONObject f) {
		boolean series = f.containsKey("seasons");
		JSONArray genres = new JSONArray();
		for (Object g : f.getJSONArray("genres"))
			for (JSONObject x : s.list("genres")) if (x.getString("title").equals(g)) genres.add(o("id", x.getIntValue("id"), "name", g));
		JSONObject cat = category(s, f.getString("category"));
		return o("id", f.getString("id"), "name", f.getString("name"), "original_name", f.getString("name"), "description", f.getString("description"),
				"director", f.getString("director"), "actors", f.getString("actors"), "year", f.getString("year"),
				"duration", series ? 0 : f.getIntValue("minutes"), "rating_imdb", f.getDoubleValue("rating"), "rating_kinopoisk", f.getDoubleValue("rating"),
				"cover", "/screenshots/" + f.getString("id") + ".png", "added", day(f.getString("added")), "genres", genres,
				"censored", cat.getBooleanValue("censored"), "category", cat, "is_tv_series", series, "tmdb_id", f.getString("tmdb"),
				"files", series ? new JSONArray() : PortalStub.arr(file(f.getIntValue("id"), f.getIntValue("id"))));
	}

	@SuppressWarnings("unchecked")
	static void v3(PortalStub s, PortalStub.Req r) throws IOException {
		if (s.session(r) == null) {
			json(r.ex, 401, o("error", "invalid_token"));
			return;
		}
		String[] seg = r.path.replaceAll("/+", "/").substring("/api/v3/".length()).split("/");
		List<JSONObject> out = new ArrayList<>();
		JSONObject f = seg.length > 1 ? s.film(PortalStub.num(seg[1])) : null, series = seg.length > 1 ? s.series(PortalStub.num(seg[1])) : null;
		if (seg[0].equals("movie-categories")) {
			List<String> fields = r.p("fields").isEmpty() ? null : Arrays.asList(r.p("fields").split(","));
			for (String k : new String[] {"vod_categories", "series_categories"})
				for (JSONObject c : s.list(k)) {
					JSONObject x = category(s, c.getString("id"));
					if (fields != null) x.keySet().retainAll(fields);
					out.add(x);
				}
		} else if (seg[0].equals("movie-genres")) {
			for (JSONObject g : s.list("genres")) out.add(o("name", g.getString("title"), "ids", PortalStub.arr(g.getIntValue("id"))));
		} else if (seg[0].equals("movies") && seg.length == 1) {
			List<String> genres = new ArrayList<>();
			for (String g : r.p("genreId").split(",")) if (s.genreTitle(g) != null) genres.add(s.genreTitle(g));
			List<JSONObject> all = new ArrayList<>(s.list("films"));
			all.addAll(s.list("series"));
			all = PortalStub.filter(all, r.p("categoryId"), "", genres, "", r.p("search"), r.p("sortby"));
			int off = Math.max(0, r.n("offset", 0)), lim = r.n("limit", PAGE);
			for (JSONObject x : all.subList(Math.min(off, all.size()), Math.min(all.size(), off + lim))) out.add(movie(s, x));
			json(r.ex, 200, o("data", out, "paging", o("offset", off, "limit", lim, "total", all.size())));
			return;
		} else if (seg.length == 2 && (f != null || series != null)) {
			json(r.ex, 200, o("data", movie(s, f != null ? f : series)));
			return;
		} else if (seg.length >= 3 && seg[2].equals("seasons") && series != null) {
			JSONObject se = seg.length >= 5 ? s.season(PortalStub.num(seg[3])) : null;
			if (seg.length == 3)
				for (JSONObject x : s.seasons(series))
					out.add(o("id", x.getIntValue("id"), "number", x.getIntValue("number"), "name", x.getString("name"), "added", day(x.getString("air_date"))));
			else if (se != null && se.getJSONObject("series") == series && seg[4].equals("episodes"))
				for (JSONObject e : (List<JSONObject>) se.get("episodes")) {
					JSONObject x = o("id", e.getIntValue("id"), "number", e.getIntValue("number"), "name", e.getString("name"),
							"season_id", se.getIntValue("id"), "files", PortalStub.arr(file(series.getIntValue("id"), e.getIntValue("id"))));
					if (seg.length == 6 && seg[5].equals(e.getString("id"))) {
						json(r.ex, 200, o("data", x));
						return;
					}
					if (seg.length == 5) out.add(x);
				}
			if (out.isEmpty()) {
				json(r.ex, 404, o("error", "not_found"));
				return;
			}
		} else if (seg.length == 5 && seg[2].equals("files") && seg[4].equals("link")) {
			JSONObject m = s.media(PortalStub.num(seg[3]));
			boolean mine = m != null && (m == f || m.containsKey("series") && m.getJSONObject("series") == series && series != null);
			if (mine) json(r.ex, 200, o("data", o("url", link(s, r, m))));
			else json(r.ex, 404, o("error", "not_found"));
			return;
		} else {
			json(r.ex, 404, o("error", "not_found"));
			return;
		}
		json(r.ex, 200, o("data", out));
	}
}
