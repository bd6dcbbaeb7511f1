/*
 * Stand-in for the portal's file level of a series episode: get_ordered_list with movie_id, season_id
 * and episode_id lists that episode's files (one here, id = episode id), each with the cmd that
 * create_link turns into a play link.
 */
package stubs.portal;

import static stubs.portal.PortalStub.json;
import static stubs.portal.PortalStub.o;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

final class EpisodeFiles {
	private EpisodeFiles() {
	}

	/** Answers and returns true when the request names an episode of one of the series. */
	static boolean handle(PortalStub s, PortalStub.Req r) throws IOException {
		JSONObject e = s.episode(r.n("episode_id", 0));
		if (e == null || e.getIntValue("season_id") != r.n("season_id", 0) || e.getJSONObject("series").getIntValue("id") != r.n("movie_id", 0))
			return false;
		String id = e.getString("id");
		json(r.ex, 200, o("js", o("total_items", 1, "max_page_items", PortalStub.PAGE, "selected_item", 0, "cur_page", 1,
				"data", PortalStub.arr(o("id", id, "name", e.getString("name"), "cmd", "/media/file_" + id + ".mpg", "is_file", true,
						"series", PortalStub.arr(e.getIntValue("number")), "tmp_link_type", "")))));
		return true;
	}
}
