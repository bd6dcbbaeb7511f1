package com.google.android.exoplayer2.demo.liveTv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.Channel;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.portal.PortalStub;

/** Session state as a login on the stub leaves it: [History, All, the portal's groups]. */
final class StubLogin {
    static void mac(PortalStub stub) throws Exception {
        Xtv.isLoginWithPassWord = false;
        Xtv.serverType = 0;
        Xtv.UrlAddress = stub.baseUrl() + "/portal.php?";
        Xtv.Cookie = "mac=00%3A1A%3A79%3A00%3A00%3A01; stb_lang=en; timezone=UTC";
        Xtv.Authorization = "Bearer " + js("type=stb&action=handshake&token=").getString("token");
        js("type=stb&action=get_profile&hd=1");
        JSONArray genres = new JSONObject(get("type=itv&action=get_genres")).getJSONArray("js");
        JSONArray channels = js("type=itv&action=get_all_channels").getJSONArray("data");
        reset();
        for (int i = 0; i < genres.length(); i++) {
            TvGroup group = new TvGroup(genres.getJSONObject(i).getString("title"), genres.getJSONObject(i).getString("id"), false, false);
            for (int j = 0; j < channels.length(); j++) {
                JSONObject c = channels.getJSONObject(j);
                if (group.id.equals("*") || group.id.equals(c.getString("tv_genre_id"))) {
                    String cmd = c.getString("cmd");
                    group.samples.add(new Channel(c.getString("name"), c.getString("number"), Uri.parse(cmd.substring(cmd.indexOf("http"))),
                            c.getInt("use_http_tmp_link"), c.getString("logo"), c.getString("id"), c.getString("xmltv_id"),
                            c.getString("censored").equals("1"), false, c.getInt("tv_archive"), null, null, false));
                }
            }
            MenuMainActivity.allLiveData.add(group);
        }
    }

    static void xtream(PortalStub stub) throws Exception {
        Xtv.isLoginWithPassWord = true;
        Xtv.UrlAddress = stub.baseUrl() + "/player_api.php?";
        Xtv.redirectAddress = stub.baseUrl();
        Xtv.userName = "demo";
        Xtv.userPsd = "demo123";
        Xtv.currentAccount = "demo" + System.nanoTime();
        JSONArray streams = new JSONArray(MenuMainActivity.app.netFun(Xtv.UrlAddress + "username=demo&password=demo123&action=get_live_streams", "", "", "", "", ""));
        reset();
        TvGroup all = new TvGroup("All", "*", false, false);
        for (int j = 0; j < streams.length(); j++) {
            JSONObject s = streams.getJSONObject(j);
            if (s.getString("stream_type").equals("live")) all.samples.add(new Channel(s.getString("name"), s.getString("num"), Uri.parse(stub.baseUrl() + "/live/demo/demo123/" + s.getString("stream_id") + ".ts"),
                    0, s.getString("stream_icon"), s.getString("stream_id"), s.getString("epg_channel_id"), false, false, s.getInt("tv_archive"), null, null, false));
        }
        MenuMainActivity.allLiveData.add(all);
    }

    private static void reset() {
        MenuMainActivity.allLiveData.clear();
        MenuMainActivity.allLiveData.add(new TvGroup("History", "History", false, false));
    }

    private static String get(String query) {
        return MenuMainActivity.app.netFun(Xtv.UrlAddress + query + "&JsHttpRequest=1-xml", "", "", Xtv.Authorization, Xtv.Cookie, "");
    }

    private static JSONObject js(String query) throws Exception {
        return new JSONObject(get(query)).getJSONObject("js");
    }

    /** Runs the main looper (and lets the app's threads work) until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }
}
