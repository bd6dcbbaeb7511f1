/*
 * Stand-in for an Xtream Codes panel: player_api.php (login, live/VOD/series categories and lists,
 * VOD and series details) and xmltv.php. Its stream paths
 * /live|movie|series/<user>/<password>/<id>.<ext> are served by PortalStub.
 */
package stubs.portal;

import static stubs.portal.PortalStub.arr;
import static stubs.portal.PortalStub.day;
import static stubs.portal.PortalStub.json;
import static stubs.portal.PortalStub.o;
import static stubs.portal.PortalStub.time;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Xtream {
	private Xtream() {
	}

	static void api(PortalStub s, PortalStub.Req r) throws IOException {
		JSONObject acc = s.login(r.portalPath(), r.p("username"), r.p("password"));
		String action = r.p("action");
		if (action.isEmpty()) {
			if (acc == null) {
				json(r.ex, 200, o("user_info", o("auth", 0)));
				return;
			}
			String[] hp = r.header("Host").split(":");
			json(r.ex, 200, o("user_info", o("username", r.p("username"), "password", r.p("password"), "auth", 1,
					"status", PortalStub.expired(acc) ? "Expired" : "Active", "exp_date", "" + day(acc.getString("end_date"))),
					"server_info", o("url", hp[0], "port", hp.length > 1 ? hp[1] : "80", "server_protocol", r.base.split(":")[0])));
			return;
		}
		if (acc == null || PortalStub.expired(acc)) {
			json(r.ex, 401, o("user_info", o("auth", 0)));
			return;
		}
		List<JSONObject> out = new ArrayList<>();
		String cat = r.p("category_id");
		switch (action) {
			case "get_live_categories":
			case "get_vod_categories":
			case "get_series_categories":
				String key = action.equals("get_live_categories") ? "live_groups" : action.equals("get_vod_categories") ? "vod_categories" : "series_categories";
				for (JSONObject c : s.list(key)) out.add(o("category_id", c.getString("id"), "category_name", c.getString("title"), "parent_id", 0));
				break;
			case "get_live_streams":
				for (JSONObject c : s.channels()) {
					boolean arc = c.getBooleanValue("archive");
					String g = c.getJSONObject("group").getString("id");
					if (cat.isEmpty() || cat.equals(g))
						out.add(o("num", c.getIntValue("number"), "name", c.getString("name"), "stream_id", c.getIntValue("id"),
								"stream_icon", r.base + "/logos/" + c.getString("id") + ".png", "epg_channel_id", c.getString("xmltv_id"),
								"category_id", g, "tv_archive", arc ? 1 : 0, "tv_archive_duration", arc ? 3 : 0));
				}
				break;
			case "get_vod_streams":
				int num = 0;
				for (JSONObject f : s.list("films")) {
					num++;
					if (cat.isEmpty() || cat.equals(f.getString("category")))
						out.add(o("num", num, "name", f.getString("name"), "stream_type", "movie", "stream_id", f.getIntValue("id"),
								"stream_icon", r.base + "/screenshots/" + f.getString("id") + ".png", "rating", f.getString("rating"),
								"rating_5based", f.getDoubleValue("rating") / 2, "added", "" + day(f.getString("added")), "category_id", f.getString("category"),
								"container_extension", f.getString("ext")));
				}
				break;
			case "get_series":
				num = 0;
				for (JSONObject f : s.list("series")) {
					num++;
					if (cat.isEmpty() || cat.equals(f.getString("category"))) out.add(seriesInfo(s, r, f, num));
				}
				break;
			case "get_vod_info":
				JSONObject f = s.film(r.n("vod_id", -1));
				if (f == null) {
					json(r.ex, 200, o("info", arr(), "movie_data", arr()));
					return;
				}
				int min = f.getIntValue("minutes");
				json(r.ex, 200, o("info", o("tmdb_id", str(f, "tmdb"), "name", f.getString("name"), "o_name", f.getString("name"),
						"cover_big", r.base + "/screenshots/" + f.getString("id") + ".png", "movie_image", r.base + "/screenshots/" + f.getString("id") + ".png",
						"releasedate", f.getString("year") + "-01-01", "youtube_trailer", trailer(s, "movie", f), "director", f.getString("director"),
						"actors", f.getString("actors"), "cast", f.getString("actors"), "description", f.getString("description"), "plot", f.getString("description"),
						"genre", genres(f), "backdrop_path", backdrops(s, r, "movie", f), "duration_secs", min * 60,
						"duration", String.format("%02d:%02d:00", min / 60, min % 60), "rating", f.getString("rating")),
						"movie_data", o("stream_id", f.getIntValue("id"), "name", f.getString("name"), "added", "" + day(f.getString("added")),
								"category_id", f.getString("category"), "container_extension", f.getString("ext"))));
				return;
			case "get_series_info":
				f = s.series(r.n("series_id", -1));
				if (f == null) {
					json(r.ex, 200, o("seasons", arr(), "info", arr(), "episodes", arr()));
					return;
				}
				JSONArray seasons = new JSONArray();
				JSONObject episodes = o();
				for (JSONObject se : s.seasons(f)) {
					@SuppressWarnings("unchecked") List<JSONObject> eps = (List<JSONObject>) se.get("episodes");
					String cover = r.base + "/screenshots/" + se.getString("id") + ".png";
					seasons.add(o("air_date", se.getString("air_date"), "episode_count", eps.size(), "id", se.getIntValue("id"), "name", se.getString("name"),
							"overview", se.getString("name") + " of " + f.getString("name") + ".", "season_number", se.getIntValue("number"),
							"cover", cover, "cover_big", cover));
					JSONArray l = new JSONArray();
					for (JSONObject e : eps)
						l.add(o("id", e.getString("id"), "episode_num", e.getIntValue("number"), "title", e.getString("name"), "container_extension", e.getString("ext"),
								"info", o("movie_image", r.base + "/screenshots/" + e.getString("id") + ".png",
										"plot", "Episode " + e.getString("number") + " of " + f.getString("name") + ", " + se.getString("name") + ".",
										"rating", f.getString("rating"), "releasedate", e.getString("air_date")),
								"added", "" + day(e.getString("air_date")), "season", se.getIntValue("number")));
					episodes.put(se.getString("number"), l);
				}
				JSONObject info = seriesInfo(s, r, f, 0);
				info.remove("num");
				info.put("tmdb", str(f, "tmdb"));
				json(r.ex, 200, o("seasons", seasons, "info", info, "episodes", episodes));
				return;
			default:
				break;
		}
		json(r.ex, 200, out);
	}

	private static JSONObject seriesInfo(PortalStub s, PortalStub.Req r, JSONObject f, int num) {
		return o("num", num, "name", f.getString("name"), "series_id", f.getIntValue("id"), "cover", r.base + "/screenshots/" + f.getString("id") + ".png",
				"plot", f.getString("description"), "cast", f.getString("actors"), "director", f.getString("director"), "genre", genres(f),
				"releaseDate", f.getString("year") + "-01-01", "last_modified", "" + day(f.getString("added")), "rating", f.getString("rating"),
				"rating_5based", f.getDoubleValue("rating") / 2, "backdrop_path", backdrops(s, r, "tv", f), "youtube_trailer", trailer(s, "tv", f),
				"episode_run_time", f.getString("minutes"), "category_id", f.getString("category"));
	}

	private static String str(JSONObject f, String k) {
		return f.containsKey(k) ? f.getString(k) : "";
	}

	private static String genres(JSONObject f) {
		return String.join(", ", f.getJSONArray("genres").toJavaList(String.class));
	}

	private static JSONObject tmdb(PortalStub s, String kind, JSONObject f) {
		return s.data.getJSONObject("tmdb").getJSONObject(kind).getJSONObject(str(f, "tmdb"));
	}

	private static String trailer(PortalStub s, String kind, JSONObject f) {
		JSONObject t = tmdb(s, kind, f);
		return t == null ? "" : t.getJSONArray("videos").getJSONArray(0).getString(1);
	}

	private static JSONArray backdrops(PortalStub s, PortalStub.Req r, String kind, JSONObject f) {
		JSONObject t = tmdb(s, kind, f);
		JSONArray a = new JSONArray();
		if (t == null) a.add(r.base + "/screenshots/" + f.getString("id") + "_backdrop.png");
		else for (Object b : t.getJSONArray("backdrops")) a.add("https://image.tmdb.org/t/p/w1280" + b);
		return a;
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** XMLTV guide of all live channels: yesterday to two days ahead. */
	static void xmltv(PortalStub s, PortalStub.Req r) throws IOException {
		JSONObject acc = s.login(r.portalPath(), r.p("username"), r.p("password"));
		if (acc == null || PortalStub.expired(acc)) {
			PortalStub.send(r.ex, 401, "text/plain", "Unauthorized".getBytes());
			return;
		}
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"portal stub\">\n");
		for (JSONObject c : s.channels())
			b.append("<channel id=\"").append(xml(c.getString("xmltv_id"))).append("\"><display-name>").append(xml(c.getString("name")))
					.append("</display-name><icon src=\"").append(r.base).append("/logos/").append(c.getString("id")).append(".png\"/></channel>\n");
		for (JSONObject c : s.channels())
			for (JSONObject p : s.schedule(c, 0, Long.MAX_VALUE))
				b.append("<programme start=\"").append(time(p.getLongValue("start"), "yyyyMMddHHmmss")).append(" +0000\" stop=\"")
						.append(time(p.getLongValue("stop"), "yyyyMMddHHmmss")).append(" +0000\" channel=\"").append(xml(c.getString("xmltv_id")))
						.append("\"><title lang=\"en\">").append(xml(p.getString("title"))).append("</title><desc lang=\"en\">")
						.append(xml(p.getString("desc"))).append("</desc></programme>\n");
		PortalStub.send(r.ex, 200, "application/xml; charset=utf-8", b.append("</tv>\n").toString().getBytes(StandardCharsets.UTF_8));
	}
}
