/*
 * Stand-in for the outside hosts the app calls by name (the build's hosts file points them at the
 * stub's address): TMDB's API v3 (api.themoviedb.org) and image host (image.tmdb.org), YouTube
 * thumbnails (img.youtube.com), a subtitle search service shaped like the OpenSubtitles REST API
 * (api.opensubtitles.com/api/v1: login with user/password and Api-Key, search, download link to an
 * .srt made here) and the app-update hosts (www.update-{one,two,three}.example: version XML and the
 * file to download).
 */
package stubs.portal;

import static stubs.portal.PortalStub.arr;
import static stubs.portal.PortalStub.json;
import static stubs.portal.PortalStub.o;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class Hosts {
	private Hosts() {
	}

	static boolean handle(PortalStub s, PortalStub.Req r) throws IOException {
		String path = r.ex.getRequestURI().getRawPath();
		switch (r.host) {
			case "api.themoviedb.org":
				tmdb(s, r, path.split("/"));
				return true;
			case "image.tmdb.org":
			case "img.youtube.com":
				PortalStub.send(r.ex, 200, "image/png", PortalStub.png(path.hashCode()));
				return true;
			case "api.opensubtitles.com":
				subtitles(s, r, path);
				return true;
			case "www.update-one.example":
			case "www.update-two.example":
			case "www.update-three.example":
				update(s, r, path);
				return true;
			default:
				return false;
		}
	}

	// ---- TMDB: /3/{movie|tv}/{id}[/credits|/images|/season/{n}], computed from the film or series with that "tmdb" id

	private static void tmdb(PortalStub s, PortalStub.Req r, String[] seg) throws IOException {
		if (r.p("api_key").isEmpty()) {
			json(r.ex, 401, o("success", false, "status_code", 7, "status_message", "Invalid API key: You must be granted a valid key."));
			return;
		}
		String kind = seg.length > 3 ? seg[2] : "", id = seg.length > 3 ? seg[3] : "", sub = seg.length > 4 ? seg[4] : "";
		JSONObject f = null;
		if (kind.equals("movie") || kind.equals("tv"))
			for (JSONObject x : s.list(kind.equals("movie") ? "films" : "series")) if (id.equals(x.getString("tmdb"))) f = x;
		JSONObject t = f == null ? null : s.data.getJSONObject("tmdb").getJSONObject(kind).getJSONObject(id);
		List<JSONObject> seasons = f == null || kind.equals("movie") ? new ArrayList<>() : s.seasons(f);
		JSONObject season = null;
		for (JSONObject x : seasons) if (seg.length > 5 && seg[5].equals(x.getString("number"))) season = x;
		if (f == null || !(sub.isEmpty() || sub.equals("credits") || sub.equals("images") || season != null && sub.equals("season"))) {
			json(r.ex, 404, o("success", false, "status_code", 34, "status_message", "The resource you requested could not be found."));
			return;
		}
		JSONArray cast = t == null ? new JSONArray() : t.getJSONArray("cast"), backdrops = t == null ? new JSONArray() : t.getJSONArray("backdrops");
		int tid = Integer.parseInt(id);
		JSONObject res;
		if (sub.equals("credits")) {
			JSONArray c = new JSONArray();
			for (int i = 0; i < cast.size(); i++)
				c.add(o("id", tid * 10 + i, "name", cast.getJSONArray(i).getString(0), "character", cast.getJSONArray(i).getString(1),
						"profile_path", cast.getJSONArray(i).getString(2), "order", i));
			res = o("id", tid, "cast", c, "crew", arr(o("name", f.getString("director"), "job", "Director", "department", "Directing")));
		} else if (sub.equals("images")) {
			JSONArray b = new JSONArray();
			for (Object p : backdrops) b.add(o("file_path", p, "width", 1280, "height", 720, "aspect_ratio", 1.778));
			res = o("id", tid, "backdrops", b, "posters", arr(o("file_path", "/poster_" + id + ".jpg", "width", 500, "height", 750, "aspect_ratio", 0.667)),
					"logos", arr());
		} else if (sub.equals("season")) {
			JSONArray eps = new JSONArray();
			int n = season.getIntValue("number");
			for (Object o : (List<?>) season.get("episodes")) {
				JSONObject e = (JSONObject) o;
				eps.add(o("id", e.getIntValue("id"), "air_date", e.getString("air_date"), "episode_number", e.getIntValue("number"), "name", e.getString("name"),
						"overview", e.getString("name") + ": episode " + e.getString("number") + " of " + f.getString("name") + ".", "runtime", f.getIntValue("minutes"),
						"season_number", n, "still_path", "/still_" + e.getString("id") + ".jpg", "vote_average", f.getDoubleValue("rating")));
			}
			res = o("_id", "season" + season.getString("id"), "id", season.getIntValue("id"), "name", season.getString("name"), "season_number", n,
					"air_date", season.getString("air_date"), "overview", "", "poster_path", "/poster_" + season.getString("id") + ".jpg", "episodes", eps);
		} else {
			JSONArray g = new JSONArray();
			for (Object name : f.getJSONArray("genres"))
				for (JSONObject x : s.list("genres")) if (x.getString("title").equals(name)) g.add(o("id", x.getIntValue("id"), "name", name));
			res = o("id", tid, kind.equals("movie") ? "title" : "name", f.getString("name"), kind.equals("movie") ? "original_title" : "original_name",
					f.getString("name"), "overview", f.getString("description"), "genres", g, "vote_average", f.getDoubleValue("rating"), "vote_count", 100 + tid % 900,
					"poster_path", "/poster_" + id + ".jpg", "backdrop_path", backdrops.isEmpty() ? "" : backdrops.getString(0), "original_language", "en");
			if (kind.equals("movie")) {
				res.putAll(o("imdb_id", f.getString("imdb"), "release_date", f.getString("year") + "-01-01", "runtime", f.getIntValue("minutes"), "status", "Released"));
			} else {
				JSONArray ss = new JSONArray();
				int count = 0;
				for (JSONObject x : seasons) {
					int n = ((List<?>) x.get("episodes")).size();
					count += n;
					ss.add(o("id", x.getIntValue("id"), "season_number", x.getIntValue("number"), "name", x.getString("name"), "episode_count", n,
							"air_date", x.getString("air_date")));
				}
				res.putAll(o("first_air_date", seasons.get(0).getString("air_date"), "number_of_seasons", seasons.size(), "number_of_episodes", count,
						"episode_run_time", arr(f.getIntValue("minutes")), "seasons", ss));
			}
			if (Arrays.asList(r.p("append_to_response").split(",")).contains("videos")) {
				JSONArray v = new JSONArray();
				if (t != null)
					for (Object o : t.getJSONArray("videos"))
						v.add(o("iso_639_1", "en", "name", ((JSONArray) o).getString(0), "key", ((JSONArray) o).getString(1), "site", "YouTube",
								"type", "Trailer", "official", true, "id", "v" + ((JSONArray) o).getString(1)));
				res.put("videos", o("results", v));
			}
		}
		json(r.ex, 200, res);
	}

	// ---- subtitles

	private static void subtitles(PortalStub s, PortalStub.Req r, String path) throws IOException {
		String[] seg = path.split("/");
		if (seg.length == 4 && seg[1].equals("download")) {
			JSONObject e = subtitle(s, PortalStub.num(seg[2]));
			if (e == null) {
				PortalStub.send(r.ex, 404, "text/plain", "not found".getBytes());
				return;
			}
			String srt = "1\n00:00:00,500 --> 00:00:02,000\n" + e.getString("title") + " [" + e.getString("language") + "]\n\n"
					+ "2\n00:00:02,500 --> 00:00:04,000\n" + e.getString("release") + "\n\n"
					+ "3\n00:00:04,500 --> 00:00:06,000\nSubtitle " + e.getString("file_id") + "\n";
			PortalStub.send(r.ex, 200, "application/x-subrip; charset=utf-8", srt.getBytes(StandardCharsets.UTF_8));
			return;
		}
		boolean key = false;
		JSONObject user = null;
		for (JSONObject u : s.list("subtitle_users")) {
			key |= u.getString("api_key").equals(r.header("Api-Key"));
			if (u.getString("username").equals(r.p("username")) && u.getString("password").equals(r.p("password"))) user = u;
		}
		if (!key) {
			json(r.ex, 403, o("message", "You cannot consume this service", "status", 403));
		} else if (path.equals("/api/v1/login") && r.ex.getRequestMethod().equals("POST")) {
			if (user == null) json(r.ex, 401, o("message", "Error, invalid username/password", "status", 401));
			else json(r.ex, 200, o("token", s.newToken(o("subtitle_user", user))));
		} else if (path.equals("/api/v1/subtitles")) {
			search(s, r);
		} else if (path.equals("/api/v1/download") && r.ex.getRequestMethod().equals("POST")) {
			JSONObject session = s.tokens.get(r.bearer());
			JSONObject e = subtitle(s, r.n("file_id", -1));
			if (session == null || !session.containsKey("subtitle_user")) {
				json(r.ex, 401, o("message", "You must be logged in to download", "status", 401));
			} else if (e == null) {
				json(r.ex, 404, o("message", "Invalid file_id", "status", 404));
			} else {
				String name = e.getString("release") + ".srt";
				json(r.ex, 200, o("link", r.base + "/download/" + e.getString("file_id") + "/" + name, "file_name", name));
			}
		} else {
			json(r.ex, 404, o("message", "not found", "status", 404));
		}
	}

	private static JSONObject subtitle(PortalStub s, int fileId) {
		for (JSONObject e : s.list("subtitles")) if (e.getIntValue("file_id") == fileId) return e;
		return null;
	}

	private static boolean unset(String v) {
		return v.isEmpty() || v.equals("0");
	}

	/** Search by query, imdb_id, tmdb_id, languages, type, season/episode_number, year; order_by + order_direction. */
	private static void search(PortalStub s, PortalStub.Req r) throws IOException {
		List<JSONObject> hits = new ArrayList<>();
		String imdb = r.p("imdb_id").replaceAll("\\D", "").replaceFirst("^0+", ""), type = r.p("type");
		List<String> langs = Arrays.asList(r.p("languages").toLowerCase().split(","));
		for (JSONObject e : s.list("subtitles")) {
			String q = r.p("query").toLowerCase();
			if (!q.isEmpty() && !e.getString("title").toLowerCase().contains(q) && !e.getString("release").toLowerCase().contains(q)) continue;
			if (!imdb.isEmpty() && !e.getString("imdb_id").replaceAll("\\D", "").replaceFirst("^0+", "").equals(imdb)) continue;
			if (!unset(r.p("tmdb_id")) && !r.p("tmdb_id").equals(e.getString("tmdb_id"))) continue;
			if (!r.p("languages").isEmpty() && !langs.contains(e.getString("language"))) continue;
			if (!type.isEmpty() && !type.equals("all") && !type.equals(e.getString("type"))) continue;
			if (!unset(r.p("season_number")) && !r.p("season_number").equals(e.getString("season"))) continue;
			if (!unset(r.p("episode_number")) && !r.p("episode_number").equals(e.getString("episode"))) continue;
			if (!unset(r.p("year")) && !r.p("year").equals(e.getString("year"))) continue;
			hits.add(e);
		}
		Comparator<JSONObject> c = r.p("order_by").equals("upload_date") ? Comparator.comparing(e -> e.getString("uploaded"))
				: r.p("order_by").equals("language") ? Comparator.comparing(e -> e.getString("language"))
				: Comparator.comparing(e -> e.getIntValue("downloads"));
		hits.sort(r.p("order_direction").equals("asc") ? c : c.reversed());
		JSONArray data = new JSONArray();
		for (JSONObject e : hits) {
			boolean movie = e.getString("type").equals("movie");
			data.add(o("id", e.getString("file_id"), "type", "subtitle", "attributes", o("subtitle_id", e.getString("file_id"),
					"language", e.getString("language"), "download_count", e.getIntValue("downloads"), "hearing_impaired", false, "fps", 25.0,
					"release", e.getString("release"), "upload_date", e.getString("uploaded") + "T00:00:00Z",
					"feature_details", o("feature_type", movie ? "Movie" : "Episode", "year", e.getIntValue("year"), "title", e.getString("title"),
							"movie_name", e.getString("title"), "imdb_id", PortalStub.num(e.getString("imdb_id").substring(2)),
							"tmdb_id", PortalStub.num(e.getString("tmdb_id")), "season_number", e.getIntValue("season"), "episode_number", e.getIntValue("episode")),
					"files", arr(o("file_id", e.getIntValue("file_id"), "cd_number", 1, "file_name", e.getString("release") + ".srt")))));
		}
		json(r.ex, 200, o("total_pages", 1, "total_count", data.size(), "per_page", 60, "page", 1, "data", data));
	}

	// ---- app update

	private static void update(PortalStub s, PortalStub.Req r, String path) throws IOException {
		JSONObject u = s.data.getJSONObject("update");
		String name = u.getString("name");
		if (path.equals("/app/new/version.xml") || path.equals("/app/testnew/TestVersion.xml")) {
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
					+ "\t<version>" + u.getString(path.contains("testnew") ? "test_version" : "version") + "</version>\n"
					+ "\t<name>" + name + "</name>\n"
					+ "\t<url>" + r.base + "/app/download/" + name + "</url>\n"
					+ "\t<description>" + u.getString("description") + "</description>\n"
					+ "\t<isEnableReg>" + u.getString("isEnableReg") + "</isEnableReg>\n</update>\n";
			PortalStub.send(r.ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/app/download/" + name)) {
			byte[] b = new byte[64 * 1024];
			byte[] tag = ("update package " + u.getString("version") + "\n").getBytes();
			for (int i = 0; i < b.length; i++) b[i] = tag[i % tag.length];
			PortalStub.send(r.ex, 200, "application/vnd.android.package-archive", b);
		} else {
			PortalStub.send(r.ex, 404, "text/plain", "not found".getBytes());
		}
	}
}
