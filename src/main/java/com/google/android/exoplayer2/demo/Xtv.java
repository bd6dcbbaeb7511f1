package com.google.android.exoplayer2.demo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.seriesGroup;
import com.google.android.exoplayer2.demo.commonClass.seriesItem;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: session state shared by every screen, the stored settings, favourites and
 * histories, and the server requests.
 */
public class Xtv extends Application {

    // Session, set by the login.
    public static String UrlAddress, redirectAddress, userName, userPsd, Cookie, Authorization, access_token;
    public static String UserAgent, XUserAgent, serverVersion, currentAccount;
    public static int serverType;
    public static boolean isLoginWithPassWord;

    // Set at start-up.
    public static String userAgent, stbModel, storageDirectory, AppVersion;
    public static String GlobalAll, GlobalFavorite, GlobalHistory;
    public static String RobotoCondensedRegularPath = "fonts/RobotoCondensed-Regular.ttf";
    public static String RobotoLightPath = "fonts/Roboto-Light.ttf";

    // Mode and navigation.
    public static int tvType, typeVod, playerType, isVodUseExoPlayer, menuItemSelection;
    public static List<menuListItem> menuListItems = new ArrayList<>();
    public static List<menuListItem> menuListItems2 = new ArrayList<>();
    public static List<Activity> mActivityList = new ArrayList<>();

    // VOD, series and resume state.
    public static boolean isSeason, isProgramMoveOrSeason, isJumpToPosition, isSavedInHistory;
    public static String programNameSp, programSeasonNumber, programEpisodeNumber, vodDataSp, EpisodeName;
    public static int programStartWindow, programProgress, programEpisodePosition;
    public static long programStartPosition;
    public static int cEpisodePosition, EpisodeSize, EpisodeFocusPosition, cPositionSort;
    public static List<seriesItem> adapterData = new ArrayList<>();
    public static List<seriesGroup> episodeData = new ArrayList<>();
    public static String seasonData, cMovieId, cSeasonId, categoryIds, categoryName, movieId;
    public static String[] seasonDataPageArr;
    public static int vodPosition, vodPositionBf;
    public static boolean isFocusOnTopLine, isFocusOnLeftRow, isAbleToDownLoadData;

    // The stored settings ("settingSPF").
    public static SharedPreferences GlobalSp;

    /** One entry of the overlay menu; itemName is the ConstantUtil key, label the shown text. */
    public static class menuListItem {
        public String itemName;
        public String label;
        public int drawableRes;

        public menuListItem(String itemName, String label, int drawableRes) {
            this.itemName = itemName;
            this.label = label;
            this.drawableRes = drawableRes;
        }
    }

    /** Recordings and reminders that share a time slot. */
    public static class moreTimeTaskGroup {
        public List<timeTask> TaskList = new ArrayList<>();
    }

    /** A scheduled recording or reminder; the timestamps are in seconds. */
    public static class timeTask {
        public long start_timestamp, stop_timestamp;
        public String channelName, name, EventType;
        public boolean isConflict;
    }

    // TMDB language per index of the settings screen's language list; index 0 is the system's.
    private static final String[] languageTags = {"", "en-US", "fr-FR", "es-ES", "nl-NL", "de-DE", "tr-TR", "hi-IN", "pt-PT", "pl-PL", "zh-CN"};

    private SharedPreferences favSp, historySp;
    // Holds the subtitle account values until saveGlobalSpData writes them.
    private SharedPreferences.Editor globalEditor;
    private DownloadTracker downloadTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        MenuMainActivity.app = this;
        GlobalSp = getSharedPreferences("settingSPF", MODE_PRIVATE);
        globalEditor = GlobalSp.edit();
        favSp = getSharedPreferences("favSPF", MODE_PRIVATE);
        historySp = getSharedPreferences("historySPF", MODE_PRIVATE);
        GlobalAll = getString(R.string.all);
        GlobalFavorite = getString(R.string.favorite);
        GlobalHistory = getString(R.string.history);
        File dir = getExternalFilesDir(null);
        storageDirectory = (dir != null ? dir : getFilesDir()).getAbsolutePath();
        try {
            AppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        userAgent = Util.getUserAgent(this, getString(R.string.application_name));
        stbModel = Build.MODEL;
        isVodUseExoPlayer = readChoosePlayer();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(RobotoCondensedRegularPath).build());
    }

    // ExoPlayer

    /** No decoder extensions are built into this app. */
    public boolean useExtensionRenderers() {
        return false;
    }

    /** The audio processors (the live hub's Mono) run in the player's DefaultAudioSink. */
    public RenderersFactory buildRenderersFactory(boolean preferExtensionRenderer, AudioProcessor... audioProcessors) {
        int mode = useExtensionRenderers()
                ? (preferExtensionRenderer ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        return new DefaultRenderersFactory(this) {
            @Override
            protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams, boolean enableOffload) {
                return new DefaultAudioSink(AudioCapabilities.getCapabilities(context), audioProcessors);
            }
        }.setExtensionRendererMode(mode);
    }

    public DataSource.Factory buildDataSourceFactory() {
        return new DefaultDataSourceFactory(this, buildHttpDataSourceFactory());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
    }

    public DownloadTracker getDownloadTracker() {
        if (downloadTracker == null) {
            downloadTracker = new DownloadTracker(this, buildDataSourceFactory());
        }
        return downloadTracker;
    }

    // Server requests: a GET with the given headers (empty ones are left out). They return the
    // body of a 200 reply, otherwise "".

    public String netFun(String url, String userAgent, String xUserAgent, String authorization, String cookie, String acceptEncoding) {
        return httpGet(url, 50000, "User-Agent", userAgent, "X-User-Agent", xUserAgent, "Authorization", authorization,
                "Cookie", cookie, "Accept-Encoding", acceptEncoding);
    }

    public String netFunV3(String url, String cookie, String userAgent, String xUserAgent, String authorization, String xRequestedWith, String acceptEncoding) {
        return httpGet(url, 50000, "Cookie", cookie, "User-Agent", userAgent, "X-User-Agent", xUserAgent,
                "Authorization", authorization, "X-Requested-With", xRequestedWith, "Accept-Encoding", acceptEncoding);
    }

    public String netFunWithTimeoutTmdb(String url, String userAgent, String xUserAgent, String referer, String cookie, String authorization) {
        return httpGet(url, 8000, "User-Agent", userAgent, "X-User-Agent", xUserAgent, "Referer", referer,
                "Cookie", cookie, "Authorization", authorization);
    }

    private String httpGet(String link, int readTimeout, String... headers) {
        StringBuilder body = new StringBuilder();
        HttpURLConnection con = null;
        Reader in = null;
        try {
            con = (HttpURLConnection) new URL(link).openConnection();
            con.setConnectTimeout(3000);
            con.setReadTimeout(readTimeout);
            con.setInstanceFollowRedirects(true);
            for (int i = 0; i + 1 < headers.length; i += 2) {
                if (!TextUtils.isEmpty(headers[i + 1])) {
                    con.setRequestProperty(headers[i], headers[i + 1]);
                }
            }
            con.setRequestProperty("Accept", "*/*");
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new InputStreamReader(con.getInputStream(), "UTF-8");
                char[] buf = new char[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.append(buf, 0, n);
                }
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return body.toString();
    }

    // Series episodes

    /**
     * Makes a playable link for episode {@code position} of adapterData, the way the login kind
     * needs it. Also sets the episode's name and number for the player. Null when none is found.
     */
    public Uri tvSeriesCreakLink(int position) {
        Uri uri = null;
        try {
            seriesItem item = adapterData.get(position);
            EpisodeName = item.name;
            programEpisodeNumber = item.episodeNumber;
            if (typeVod == 10) {
                uri = item.uri;
            } else if (typeVod == 8) {
                uri = createVodLink(item.cmd, item.episodeNumber);
            } else if (serverVersion.equals("stalker_v3")) {
                uri = episodeLinkV3(item.cmd);
            } else if (serverVersion.equals("5.1.1")) {
                uri = createVodLink("/media/" + item.move_id + ".mpg", item.episodeNumber);
            } else {
                String list = netFun(UrlAddress + "type=vod&action=get_ordered_list&movie_id=" + item.move_id + "&season_id=" + item.season_id
                        + "&episode_id=" + item.episode_id + "&category=" + categoryIds + "&sortby=added&fav=0&hd=0&not_ended=0&p=1&JsHttpRequest=1-xml&abc=&genre=&years=&search=",
                        UserAgent, XUserAgent, Authorization, Cookie, "");
                JSONArray data = new JSONObject(list).getJSONObject("js").getJSONArray("data");
                JSONObject episode = data.getJSONObject(data.length() - 1);
                String cmd = episode.has("cmd") ? episode.getString("cmd") : episode.getString("uri");
                if (episode.optString("tmp_link_type").equalsIgnoreCase("flussonic")) {
                    uri = createVodLink("/media/file_" + episode.getString("id") + ".mpg", item.episodeNumber);
                } else if (cmd.contains("http")) {
                    uri = Uri.parse(cmd.substring(cmd.indexOf("http")));
                } else {
                    uri = createVodLink(cmd, item.episodeNumber);
                }
            }
        } catch (Exception ignored) {
        }
        return uri;
    }

    /** As tvSeriesCreakLink, and first sets the resume state from the episode's saved position. */
    public Uri tvSeriesCreakLink2(int position) {
        try {
            seriesItem item = adapterData.get(position);
            programStartWindow = 0;
            programStartPosition = item.startPosition;
            programProgress = item.progress;
            isJumpToPosition = item.startPosition > 0;
        } catch (Exception ignored) {
        }
        return tvSeriesCreakLink(position);
    }

    private Uri createVodLink(String cmd, String series) throws Exception {
        String reply = netFun(UrlAddress + "action=create_link&type=vod&cmd=" + cmd + "&series=" + series
                + "&forced_storage=&disable_ad=0&download=0&force_ch_link_check=0&JsHttpRequest=1-xml", UserAgent, XUserAgent, Authorization, Cookie, "");
        String link = new JSONObject(reply).getJSONObject("js").getString("cmd");
        return link.contains("http") ? Uri.parse(link.substring(link.indexOf("http"))) : null;
    }

    private Uri episodeLinkV3(String episodeUrl) throws Exception {
        Authorization = "Bearer " + access_token;
        String episode = netFunV3(episodeUrl, "", ConstantUtil.UserAgent410, ConstantUtil.XUserAgent410, Authorization, ConstantUtil.X_Requested_With, "");
        JSONObject file = new JSONObject(episode).getJSONObject("data").getJSONArray("files").getJSONObject(0);
        String reply = netFunV3(UrlAddress + "/api/v3//movies/" + file.getString("media_id") + "/files/" + file.getString("id") + "/link",
                "", ConstantUtil.UserAgent410, ConstantUtil.XUserAgent410, Authorization, ConstantUtil.X_Requested_With, "");
        String link = new JSONObject(reply).getJSONObject("data").getString("url");
        return Uri.parse(link.substring(link.indexOf("http")));
    }

    /** The series history entry of an episode, matched later by name, season and episode. */
    public String trDataTvSeries(vodItem item) {
        String data = "";
        try {
            JSONObject js = new JSONObject();
            js.put("name", item.name);
            js.put("season", item.programSeasonNumber);
            js.put("episode", item.programEpisodeNumber);
            js.put("startWindow", item.programStartWindow);
            js.put("startPosition", item.programStartPosition);
            js.put("progress", item.programProgress);
            data = js.toString();
        } catch (Exception ignored) {
        }
        return data;
    }

    // Favourites: one JSON string per key (account + type, or a live group title).

    public String readFavSavedData(String key) {
        return favSp.getString(key, "");
    }

    public void setFavSavedData(String key, String json) {
        favSp.edit().putString(key, json).apply();
    }

    public void favSavedDataClear(String key) {
        favSp.edit().remove(key).apply();
    }

    public void favSavedDataRename(String oldKey, String newKey) {
        String data = favSp.getString(oldKey, "");
        favSp.edit().remove(oldKey).putString(newKey, data).apply();
    }

    public String readAddGroupNameData() {
        return favSp.getString("addGroupName", "");
    }

    public void saveAddGroupNameData(String json) {
        favSp.edit().putString("addGroupName", json).apply();
    }

    // Play histories

    public String readHistorySavedData(String key) {
        return historySp.getString(key, "");
    }

    public void saveHistoryServer(String key, String json) {
        historySp.edit().putString(key, json).apply();
    }

    public String readTvSeriesHistoryData() {
        return historySp.getString("tvSeriesHistory", "");
    }

    public void saveTvSeriesHistoryData(String json) {
        historySp.edit().putString("tvSeriesHistory", json).apply();
    }

    public void cleanHistorySharedPreference() {
        historySp.edit().clear().apply();
    }

    // Channel search history, newest first, at most 10 words; null when empty.

    public String[] initLoadHistory() {
        String words = GlobalSp.getString("searchHistory", "");
        return words.isEmpty() ? null : words.split("\n");
    }

    public void historyAndSave(String word) {
        List<String> words = searchHistoryWithout(word);
        words.add(0, word);
        GlobalSp.edit().putString("searchHistory", TextUtils.join("\n", words.subList(0, Math.min(10, words.size())))).apply();
    }

    public void historyDeleteOne(String word) {
        GlobalSp.edit().putString("searchHistory", TextUtils.join("\n", searchHistoryWithout(word))).apply();
    }

    private List<String> searchHistoryWithout(String word) {
        String[] old = initLoadHistory();
        List<String> words = new ArrayList<>();
        if (old != null) {
            words.addAll(Arrays.asList(old));
        }
        words.remove(word);
        return words;
    }

    // Settings

    public String readIsResume() {
        return GlobalSp.getString("isResume", "default");
    }

    public void setIsResume(String type) {
        GlobalSp.edit().putString("isResume", type).apply();
    }

    public int readChoosePlayer() {
        return GlobalSp.getInt("choosePlayer", 0);
    }

    public void setChoosePlayer(int player) {
        GlobalSp.edit().putInt("choosePlayer", player).apply();
    }

    /** Buffer in ms; 400 is shown as OFF. */
    public int readBufferTime() {
        return GlobalSp.getInt("bufferTime", 400);
    }

    public void setBufferTime(int ms) {
        GlobalSp.edit().putInt("bufferTime", ms).apply();
    }

    /** OSD time in seconds; 100 means never hide. */
    public int getOsdDisplayTime() {
        return GlobalSp.getInt("osdTime", 5);
    }

    public void setOsdTime(int seconds) {
        GlobalSp.edit().putInt("osdTime", seconds).apply();
    }

    public int readLanguageSet() {
        return GlobalSp.getInt("languageSet", 0);
    }

    public void SaveLanguageSet(int index) {
        GlobalSp.edit().putInt("languageSet", index).apply();
    }

    public Locale readLocale(int languageSet) {
        return languageSet > 0 && languageSet < languageTags.length ? Locale.forLanguageTag(languageTags[languageSet]) : Locale.getDefault();
    }

    /** Language code for TMDB requests. */
    public String readLanguage(int languageSet) {
        return readLocale(languageSet).toLanguageTag();
    }

    // Subtitle language: index into the settings list (0 is OFF), its name and its code.
    public int readSubtitleLanguageSet() {
        return GlobalSp.getInt("subtitleLanguageSet", 0);
    }

    public String readSubtitleLanguage() {
        return GlobalSp.getString("subtitleLanguage", "OFF");
    }

    public String readSubtitleCode() {
        return GlobalSp.getString("subtitleCode", "off");
    }

    public void setSubtitleLanguage2(int index, String name, String code) {
        GlobalSp.edit().putInt("subtitleLanguageSet", index).putString("subtitleLanguage", name).putString("subtitleCode", code).apply();
    }

    // Audio language: index into the settings list (3 is English), its name and its code.
    public int readAudioLanguageSet() {
        return GlobalSp.getInt("audioLanguageSet", 3);
    }

    public String readAudioLanguage() {
        return GlobalSp.getString("audioLanguage", "English");
    }

    public String readAudioCode() {
        return GlobalSp.getString("audioCode", "en");
    }

    public void setAudioLanguage2(int index, String name, String code) {
        GlobalSp.edit().putInt("audioLanguageSet", index).putString("audioLanguage", name).putString("audioCode", code).apply();
    }

    public int readListStyle() {
        return GlobalSp.getInt("listStyle", 0);
    }

    public void setListStyle(int style) {
        GlobalSp.edit().putInt("listStyle", style).apply();
    }

    public int readTvNumbering() {
        return GlobalSp.getInt("tvNumbering", 0);
    }

    public void setChannelNumber(int on) {
        GlobalSp.edit().putInt("tvNumbering", on).apply();
    }

    public int readGroupManger() {
        return GlobalSp.getInt("groupManger", 0);
    }

    public void setGroupMangerSw(int on) {
        GlobalSp.edit().putInt("groupManger", on).apply();
    }

    public int readBootLastPortal() {
        return GlobalSp.getInt("bootLastPortal", 0);
    }

    public void setBootLastPt(int on) {
        GlobalSp.edit().putInt("bootLastPortal", on).apply();
    }

    public String readRecordSavePath() {
        return GlobalSp.getString("recordPath", storageDirectory + "/record");
    }

    public String readRecordSavePathWithDeviceName() {
        return GlobalSp.getString("recordDeviceName", getString(R.string.no_set_storage_device));
    }

    public void saveRecordPath(String path, String deviceName) {
        GlobalSp.edit().putString("recordPath", path).putString("recordDeviceName", deviceName).apply();
    }

    public int readSelectSort() {
        return GlobalSp.getInt("selectSort", 0);
    }

    public void saveSelectSort(int sort) {
        GlobalSp.edit().putInt("selectSort", sort).apply();
    }

    // The parental PIN keeps the key of the older settings screen.
    public String readPinSp() {
        return GlobalSp.getString("PinStrSP", "0000");
    }

    public void setSaveNewPin(String pin) {
        GlobalSp.edit().putString("PinStrSP", pin).apply();
    }

    public String readMenuPin() {
        return GlobalSp.getString("menuPin", "0000");
    }

    public void setSaveMenuNewPin(String pin) {
        GlobalSp.edit().putString("menuPin", pin).apply();
    }

    public boolean readMenuPinSw() {
        return GlobalSp.getBoolean("menuPinSw", false);
    }

    public void setMenuPinSw(boolean on) {
        GlobalSp.edit().putBoolean("menuPinSw", on).apply();
    }

    public boolean readAdultPinSw() {
        return GlobalSp.getBoolean("adultPinSw", true);
    }

    public void setAdultPinSw(boolean on) {
        GlobalSp.edit().putBoolean("adultPinSw", on).apply();
    }

    // Subtitle service account: the setters are written by saveGlobalSpData.
    public String readSubtitleUserId() {
        return GlobalSp.getString("subtitleUserId", "");
    }

    public void setSubtitleUserId(String id) {
        globalEditor.putString("subtitleUserId", id);
    }

    public String readSubtitleUserPassword() {
        return GlobalSp.getString("subtitleUserPassword", "");
    }

    public void setSubtitleUserPassword(String password) {
        globalEditor.putString("subtitleUserPassword", password);
    }

    public String readSubtitleApiKey() {
        return GlobalSp.getString("subtitleApiKey", "");
    }

    public void setSubtitleApiKey(String key) {
        globalEditor.putString("subtitleApiKey", key);
    }

    public boolean readSubtitleAccountLoginSaved() {
        return GlobalSp.getBoolean("subtitleAccountLogin", false);
    }

    public void setSubtitleAccountLogin(boolean loggedIn) {
        globalEditor.putBoolean("subtitleAccountLogin", loggedIn);
    }

    public void saveGlobalSpData() {
        globalEditor.commit();
    }

    public String readIgnoreAppVersion() {
        return GlobalSp.getString("ignoreAppVersion", "");
    }

    public void setIgnoreUpdateAppVersion(String version) {
        GlobalSp.edit().putString("ignoreAppVersion", version).apply();
    }

    /** Back to defaults: settings, favourites and histories are all wiped. */
    public void cleanAllSharedPreference() {
        GlobalSp.edit().clear().apply();
        favSp.edit().clear().apply();
        historySp.edit().clear().apply();
        globalEditor = GlobalSp.edit();
        isVodUseExoPlayer = readChoosePlayer();
    }

    // Misc

    /**
     * Rebuilds both menu lists from scratch. Clearing first keeps repeated calls from duplicating
     * entries. fType 0 to 5 picks the main entries, and any other value leaves the main list
     * empty.
     */
    public void setMenuListData(int fType){
        Xtv.menuItemSelection = fType;
        Xtv.menuListItems.clear();
        Xtv.menuListItems2.clear();

        if (fType == 0) {
            Xtv.menuListItems.add(new Xtv.menuListItem("Recordings", getString(R.string.recordings), R.drawable.records));
        } else if (fType == 1) {
            Xtv.menuListItems.add(new Xtv.menuListItem("Live TV", getString(R.string.live), R.drawable.tv));
            Xtv.menuListItems.add(new Xtv.menuListItem("Refresh", getString(R.string.refresh), R.drawable.refresh_icon));
            Xtv.menuListItems.add(new Xtv.menuListItem("Recordings", getString(R.string.recordings), R.drawable.records));
            // For fType 1, 4 and 5, Schedule appears only when tvType is 1. For 2 and 3 it appears
            // for tvType 0 or 1.
            if (Xtv.tvType == 1)
                Xtv.menuListItems.add(new Xtv.menuListItem("Schedule", getString(R.string.schedule), R.drawable.schedule_icon));
        } else if (fType == 2) {
            Xtv.menuListItems.add(new Xtv.menuListItem("Live TV", getString(R.string.live), R.drawable.tv));
            Xtv.menuListItems.add(new Xtv.menuListItem("VOD", getString(R.string.vod), R.drawable.vod));
            Xtv.menuListItems.add(new Xtv.menuListItem("Radio", getString(R.string.radios), R.drawable.radios));
            Xtv.menuListItems.add(new Xtv.menuListItem("Refresh", getString(R.string.refresh), R.drawable.refresh_icon));
            Xtv.menuListItems.add(new Xtv.menuListItem("Recordings", getString(R.string.recordings), R.drawable.records));
            if (Xtv.tvType == 1 || Xtv.tvType == 0)
                Xtv.menuListItems.add(new Xtv.menuListItem("Schedule", getString(R.string.schedule), R.drawable.schedule_icon));
        } else if (fType == 3) {
            Xtv.menuListItems.add(new Xtv.menuListItem("Live TV", getString(R.string.live), R.drawable.tv));
            Xtv.menuListItems.add(new Xtv.menuListItem("VOD", getString(R.string.vod), R.drawable.vod));
            Xtv.menuListItems.add(new Xtv.menuListItem("TV Series", getString(R.string.series), R.drawable.tvseries));
            Xtv.menuListItems.add(new Xtv.menuListItem("Radio", getString(R.string.radios), R.drawable.radios));
            Xtv.menuListItems.add(new Xtv.menuListItem("Refresh", getString(R.string.refresh), R.drawable.refresh_icon));
            Xtv.menuListItems.add(new Xtv.menuListItem("Recordings", getString(R.string.recordings), R.drawable.records));
            if (Xtv.tvType == 1 || Xtv.tvType == 0)
                Xtv.menuListItems.add(new Xtv.menuListItem("Schedule", getString(R.string.schedule), R.drawable.schedule_icon));
        } else if (fType == 4) {
            Xtv.menuListItems.add(new Xtv.menuListItem("Live TV", getString(R.string.live), R.drawable.tv));
            Xtv.menuListItems.add(new Xtv.menuListItem("VOD", getString(R.string.vod), R.drawable.vod));
            Xtv.menuListItems.add(new Xtv.menuListItem("Refresh", getString(R.string.refresh), R.drawable.refresh_icon));
            Xtv.menuListItems.add(new Xtv.menuListItem("Recordings", getString(R.string.recordings), R.drawable.records));
            if (Xtv.tvType == 1)
                Xtv.menuListItems.add(new Xtv.menuListItem("Schedule", getString(R.string.schedule), R.drawable.schedule_icon));
        } else if (fType == 5) {
            Xtv.menuListItems.add(new Xtv.menuListItem("Live TV", getString(R.string.live), R.drawable.tv));
            Xtv.menuListItems.add(new Xtv.menuListItem("VOD", getString(R.string.vod), R.drawable.vod));
            Xtv.menuListItems.add(new Xtv.menuListItem("TV Series", getString(R.string.series), R.drawable.tvseries));
            Xtv.menuListItems.add(new Xtv.menuListItem("Refresh", getString(R.string.refresh), R.drawable.refresh_icon));
            Xtv.menuListItems.add(new Xtv.menuListItem("Recordings", getString(R.string.recordings), R.drawable.records));
            if (Xtv.tvType == 1)
                Xtv.menuListItems.add(new Xtv.menuListItem("Schedule", getString(R.string.schedule), R.drawable.schedule_icon));
        }

        // The second list is the same for every fType.
        Xtv.menuListItems2.add(new Xtv.menuListItem("Connections", getString(R.string.connections), R.drawable.connects));
        Xtv.menuListItems2.add(new Xtv.menuListItem("Settings", getString(R.string.set), R.drawable.settings));
        Xtv.menuListItems2.add(new Xtv.menuListItem("About", getString(R.string.about), R.drawable.about));
        Xtv.menuListItems2.add(new Xtv.menuListItem("Exit", getString(R.string.Exit), R.drawable.exits));
    }

    /** The JsHttpRequest endpoint; after a v3 login UrlAddress is the bare base of the REST API. */
    public static String portalApi() {
        return "stalker_v3".equals(serverVersion) ? UrlAddress + ConstantUtil.urlS : UrlAddress;
    }

    /** Makes a name safe for a file name: characters file systems refuse become "_". */
    public String replaceSpecialCharacters(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /** Finishes every registered screen; {@code exit} also ends the process. */
    public void closeApp(boolean exit) {
        for (Activity activity : new ArrayList<>(mActivityList)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityList.clear();
        if (exit) {
            Process.killProcess(Process.myPid());
        }
    }
}
