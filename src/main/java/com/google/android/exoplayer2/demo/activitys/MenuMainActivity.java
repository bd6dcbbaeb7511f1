package com.google.android.exoplayer2.demo.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.PriorityRunnable;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.UpdateManager;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.common.TimeUtil;
import com.google.android.exoplayer2.demo.commonClass.Channel;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;
import com.google.android.exoplayer2.demo.liveTv.LivePlayerClassic;
import com.google.android.exoplayer2.demo.portal.portalSetActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MenuMainActivity extends Activity implements ConstantUtil {

    public static Xtv app;
    // Every task is a PriorityRunnable, so the queue hands out HIGH before LOW.
    public static ExecutorService executorService = new ThreadPoolExecutor(4, 4, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>());
    public static List<TvGroup> allLiveData = new ArrayList<>();

    private static final String MAG_USER_AGENT = "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3";
    private static final String MAG_X_USER_AGENT = "Model: MAG254; Link: Ethernet";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (Xtv) getApplication();
        // The update check runs on UpdateManager's own thread, which joins this group, so the start can
        // tell when it has ended; it waits for it off the UI thread, at most 2 s.
        final UpdateManager update = new UpdateManager(this);
        final ThreadGroup check = new ThreadGroup("update check");
        new Thread(check, update::checkApk).start();
        executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, () -> {
            try {
                for (int i = 0; i < 20 && check.activeCount() > 0; i++) Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            runOnUiThread(() -> {
                if (update.isEnableToUpgrade()) {
                    Xtv.mActivityList.add(this);
                    update.openAutoUpdateAppDialog();
                } else {
                    start();
                }
            });
        }));
    }

    /** Opens the portal list, or logs in to the last portal when the settings say so. */
    private void start() {
        final JSONObject portal = portalSetActivity.readLastPortal(this);
        if (portal == null || app.readBootLastPortal() != 1) {
            startActivity(new Intent(this, portalSetActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.app_login_activity);
        ((TextView) findViewById(R.id.serverName)).setText(portal.optString("name"));
        executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, () -> {
            final int result = login(portal);
            runOnUiThread(() -> {
                if (result == LOGIN_SUCCESS) {
                    startActivity(new Intent(this, LivePlayerClassic.class));
                } else {
                    startActivity(new Intent(this, portalSetActivity.class).putExtra("loginResult", result));
                }
                finish();
            });
        }));
    }

    /**
     * Logs in to a saved portal {name, url, type (server_type_x portal.php, server_type_s
     * server/load.php, server_type_m user name and password), mac, user, psd}, sets the session
     * fields and loads the live groups into allLiveData. Runs off the main thread. Returns
     * LOGIN_SUCCESS, or the code of the step that failed.
     */
    public static int login(JSONObject portal) {
        String base = portal.optString("url").trim().replaceAll("(/c)?/*$", "");
        int type = portal.optInt("type");
        int fail = HAND_SHARK_FAIL;
        try {
            Xtv.serverType = type;
            Xtv.isLoginWithPassWord = type == server_type_m;
            Xtv.UserAgent = MAG_USER_AGENT;
            Xtv.XUserAgent = MAG_X_USER_AGENT;
            if (Xtv.isLoginWithPassWord) {
                Xtv.userName = portal.getString("user");
                Xtv.userPsd = portal.getString("psd");
                Xtv.UrlAddress = base + urlXWithPsd;
                Xtv.Cookie = "";
                Xtv.Authorization = "";
                Xtv.serverVersion = "";
                JSONObject reply = new JSONObject(app.netFun(Xtv.UrlAddress + "username=" + Uri.encode(Xtv.userName) + "&password=" + Uri.encode(Xtv.userPsd),
                        Xtv.UserAgent, Xtv.XUserAgent, "", "", ""));
                JSONObject user = reply.getJSONObject("user_info");
                fail = GET_PROFILE_FAIL;
                if (user.getInt("auth") != 1) return GET_PROFILE_FAIL;
                if (!user.getString("status").equals("Active")) return PORTAL_EXPIRED;
                JSONObject server = reply.getJSONObject("server_info");
                Xtv.redirectAddress = server.getString("server_protocol") + "://" + server.getString("url") + ":" + server.getString("port");
                Xtv.currentAccount = base + Xtv.userName;
                Xtv.typeVod = type_x_vod_psd;
                Xtv.menuItemSelection = menu_type_live_vod_series;
            } else {
                String mac = portal.getString("mac").trim().toUpperCase();
                Xtv.Cookie = "mac=" + Uri.encode(mac) + "; stb_lang=en; timezone=" + Uri.encode(TimeZone.getDefault().getID());
                Xtv.UrlAddress = base + (type == server_type_s ? urlS : urlX);
                Xtv.redirectAddress = base.replaceAll("^(\\w+://[^/]+).*", "$1");
                String token = new JSONObject(app.netFun(Xtv.UrlAddress + "type=stb&action=handshake&token=&prehash=0&JsHttpRequest=1-xml",
                        Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "")).getJSONObject("js").getString("token");
                Xtv.Authorization = "Bearer " + token;
                fail = GET_PROFILE_FAIL;
                JSONObject profile = new JSONObject(app.netFun(Xtv.UrlAddress + "type=" + ConstantUtil.type + "&action=get_profile&hd=1&ver=" + ver
                        + "&stb_type=" + stb_type + "&sn=&device_id=&device_id2=&signature=", Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "")).getJSONObject("js");
                if (profile.optInt("status", 1) != 0) {
                    return TimeUtil.checkIsExpireDate(profile.optString("end_date")) == -1 ? PORTAL_EXPIRED : GET_PROFILE_FAIL;
                }
                fail = READ_SERVER_VERSION_FAIL;
                Matcher m = Pattern.compile("ver\\s*=\\s*'([^']+)'").matcher(app.netFun(base + "/c/version.js", Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, ""));
                if (!m.find()) return READ_SERVER_VERSION_FAIL;
                Xtv.serverVersion = m.group(1);
                if (Xtv.serverVersion.equals("stalker_v3")) {
                    fail = GET_PROFILE_FAIL;
                    Xtv.access_token = new JSONObject(post(base + "/auth/token", "grant_type=password&username=" + Uri.encode(profile.getString("login"))
                            + "&password=" + Uri.encode(profile.getString("password")))).getString("access_token");
                    Xtv.UrlAddress = base;
                }
                Xtv.currentAccount = base + mac;
                Xtv.typeVod = type == server_type_s ? type_s_vod_tv : type_x_vod;
                Xtv.menuItemSelection = menu_type_live_vod_series_radio;
            }
            fail = LIVE_INIT_FAIL;
            loadLiveData();
            Xtv.tvType = type_live;
            return LOGIN_SUCCESS;
        } catch (Exception e) {
            return fail;
        }
    }

    private static String post(String link, String form) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(link).openConnection();
        con.setConnectTimeout(3000);
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        con.setRequestProperty("User-Agent", UserAgent410);
        con.setRequestProperty("X-User-Agent", XUserAgent410);
        con.setRequestProperty("X-Requested-With", X_Requested_With);
        try (OutputStream out = con.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Fills allLiveData: "History", the favourite groups favoritesActivity saved (with their
     * channels), "All" (every channel), then the server's groups, the order favoritesActivity and
     * addChannelActivity index by.
     */
    public static void loadLiveData() throws Exception {
        List<TvGroup> groups = new ArrayList<>();
        TvGroup all = new TvGroup("All", "*", false, false);
        if (Xtv.isLoginWithPassWord) {
            String account = Xtv.UrlAddress + "username=" + Uri.encode(Xtv.userName) + "&password=" + Uri.encode(Xtv.userPsd);
            JSONArray categories = new JSONArray(app.netFun(account + "&action=get_live_categories", Xtv.UserAgent, Xtv.XUserAgent, "", "", ""));
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                groups.add(new TvGroup(c.getString("category_name"), c.getString("category_id"), false, false));
            }
            JSONArray streams = new JSONArray(app.netFun(account + "&action=get_live_streams", Xtv.UserAgent, Xtv.XUserAgent, "", "", ""));
            for (int i = 0; i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                TvGroup g = findGroup(groups, s.getString("category_id"));
                Channel ch = new Channel(s.getString("name"), s.getString("num"), Uri.parse(Xtv.redirectAddress + "/live/" + Uri.encode(Xtv.userName) + "/" + Uri.encode(Xtv.userPsd) + "/"
                        + s.getString("stream_id") + ".ts"), 0, s.optString("stream_icon"), s.getString("stream_id"), s.optString("epg_channel_id"),
                        false, false, s.optInt("tv_archive"), new ArrayList<>(), new ArrayList<>(), false);
                addChannel(all, g, ch);
            }
        } else {
            JSONArray genres = new JSONObject(app.netFun(Xtv.portalApi() + "type=itv&action=get_genres&JsHttpRequest=1-xml",
                    Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "")).getJSONArray("js");
            for (int i = 0; i < genres.length(); i++) {
                JSONObject g = genres.getJSONObject(i);
                if (!g.getString("id").equals("*")) {
                    groups.add(new TvGroup(g.getString("title"), g.getString("id"), false, g.optString("censored").equals("1")));
                }
            }
            JSONArray channels = new JSONObject(app.netFun(Xtv.portalApi() + "type=itv&action=get_all_channels&JsHttpRequest=1-xml",
                    Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "")).getJSONObject("js").getJSONArray("data");
            for (int i = 0; i < channels.length(); i++) {
                JSONObject c = channels.getJSONObject(i);
                String cmd = c.getString("cmd");
                Channel ch = new Channel(c.getString("name"), c.getString("number"), Uri.parse(cmd.substring(Math.max(0, cmd.indexOf("http")))),
                        c.optInt("use_http_tmp_link"), c.optString("logo"), c.getString("id"), c.optString("xmltv_id"),
                        c.optString("censored").equals("1"), false, c.optInt("tv_archive"), new ArrayList<>(), new ArrayList<>(), false);
                addChannel(all, findGroup(groups, c.getString("tv_genre_id")), ch);
            }
        }
        groups.add(0, all);
        String saved = app.readAddGroupNameData();
        JSONArray favGroups = saved.isEmpty() ? new JSONArray() : new JSONObject(saved).getJSONArray("groupName");
        for (int i = favGroups.length() - 1; i >= 0; i--) {
            TvGroup fav = new TvGroup(favGroups.getJSONObject(i).getString("gName"), "isFav", false, false);
            String chids = app.readFavSavedData(fav.title);
            JSONArray ids = chids.isEmpty() ? new JSONArray() : new JSONObject(chids).getJSONArray("js");
            for (int k = 0; k < ids.length(); k++) {
                for (Channel ch : all.samples) {
                    if (ch.chid.equals(ids.getString(k))) {
                        ch.isFav = true;
                        fav.samples.add(ch);
                    }
                }
            }
            groups.add(0, fav);
        }
        groups.add(0, new TvGroup("History", "History", false, false));
        allLiveData.clear();
        allLiveData.addAll(groups);
    }

    private static TvGroup findGroup(List<TvGroup> groups, String id) {
        for (TvGroup g : groups) {
            if (g.id.equals(id)) return g;
        }
        return null;
    }

    private static void addChannel(TvGroup all, TvGroup group, Channel ch) {
        all.samples.add(ch);
        if (group != null) group.samples.add(ch);
    }
}
