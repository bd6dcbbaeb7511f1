/*
 * Stand-in for an Xtream Codes panel's radio: its radio groups among the live categories (ids "r<id>")
 * and its stations among the live streams with stream_type "radio_streams", when the request asks for
 * stream_type=radio (without it the answers stay live only); and the stations' stream paths
 * /live/<user>/<password>/<station id>.<ext>.
 */
package stubs.portal;

import static stubs.portal.PortalStub.o;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class XtreamRadio {
	private static final Pattern LIVE = Pattern.compile("/live/([^/]+)/([^/]+)/(\\d+)\\.\\w+");

	private XtreamRadio() {
	}

	static void add(PortalStub s, PortalStub.Req r, String action, String cat, List<JSONObject> out) {
		if (r.p("stream_type").equals("radio")) for (JSONObject g : s.list("radio_groups")) {
			String id = "r" + g.getString("id");
			if (action.equals("get_live_categories")) out.add(o("category_id", id, "category_name", g.getString("title"), "parent_id", 0));
			if (action.equals("get_live_streams") && (cat.isEmpty() || cat.equals(id)))
				for (Object x : g.getJSONArray("stations")) {
					JSONObject st = (JSONObject) x;
					out.add(o("num", st.getIntValue("number"), "name", st.getString("name"), "stream_type", "radio_streams", "stream_id", st.getIntValue("id"),
							"stream_icon", r.base + "/logos/" + st.getString("id") + ".png", "epg_channel_id", "", "category_id", id,
							"tv_archive", 0, "direct_source", ""));
				}
		}
	}

	/** Answers a station's stream for an active account; false for any other request. */
	static boolean stream(PortalStub s, PortalStub.Req r) throws IOException {
		Matcher m = LIVE.matcher(r.path);
		if (!m.matches() || s.station(Integer.parseInt(m.group(3))) == null) return false;
		JSONObject acc = s.login(r.portalPath(), PortalStub.dec(m.group(1)), PortalStub.dec(m.group(2)));
		if (acc == null || PortalStub.expired(acc)) PortalStub.send(r.ex, 404, "text/plain", "no such stream".getBytes());
		else PortalStub.send(r.ex, 200, "video/mp2t", PortalStub.wav(300 + Integer.parseInt(m.group(3)) % 10 * 50));
		return true;
	}
}
