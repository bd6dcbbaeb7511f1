package com.google.android.exoplayer2.demo.subtitle;

import android.net.Uri;

import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Online subtitle search (REST API v1 of api.opensubtitles.com): login, search, download into
 * Xtv.storageDirectory under the names the players look for.
 */
public class subtitles {
    private static final String API_URL = "https://api.opensubtitles.com/api/v1";
    private static final String[][] languageArr = {{"en", "English"}, {"ar", "Arabic"}, {"bg", "Bulgarian"},
            {"zh-cn", "Chinese (simplified)"}, {"hr", "Croatian"}, {"cs", "Czech"}, {"da", "Danish"}, {"nl", "Dutch"},
            {"fi", "Finnish"}, {"fr", "French"}, {"de", "German"}, {"el", "Greek"}, {"he", "Hebrew"}, {"hu", "Hungarian"},
            {"id", "Indonesian"}, {"it", "Italian"}, {"ja", "Japanese"}, {"ko", "Korean"}, {"no", "Norwegian"},
            {"fa", "Persian"}, {"pl", "Polish"}, {"pt-pt", "Portuguese"}, {"pt-br", "Portuguese (BR)"},
            {"ro", "Romanian"}, {"ru", "Russian"}, {"sr", "Serbian"}, {"es", "Spanish"}, {"sv", "Swedish"},
            {"th", "Thai"}, {"tr", "Turkish"}, {"uk", "Ukrainian"}, {"vi", "Vietnamese"}};
    public List<subtitlesGroup> subtitlesGroupList = new ArrayList<>();
    private String language = "en", languageName = "English", programName = "";
    private String userName = "", userPassword = "", apiKey = "", token = "";
    private String searchQuery = "", imdbId = "", tmdbId = "", type = "movie", seasonNumber = "", episodeNumber = "";
    private String movieId = "", year = "", orderBy = "", orderDirection = "";

    public static class subtitlesGroup {
        public String languageName, languageCode, release;
        public List<item> items = new ArrayList<>();
    }

    public static class item {
        public String fileId, fileName;
    }

    public String[][] getLanguageArr() {
        return languageArr;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getImdbId() {
        return imdbId;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public String getTmdbId() {
        return tmdbId;
    }

    public void setTmdbId(String tmdbId) {
        this.tmdbId = tmdbId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(String seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public String getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public String getMovieId() {
        return movieId;
    }

    public String getYear() {
        return year;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getOrderDirection() {
        return orderDirection;
    }

    /**
     * POST /login; the token it returns authorises the downloads.
     */
    public boolean subtitleLogin(String userName, String userPassword, String apiKey) {
        try {
            this.apiKey = apiKey;
            JSONObject body = new JSONObject().put("username", userName).put("password", userPassword);
            token = new JSONObject(request("POST", API_URL + "/login", body.toString())).optString("token");
            return !token.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * GET /subtitles with the non-empty conditions; returns the response body.
     */
    public String subtitleSearch(String query, String imdbId, String tmdbId, String movieId, String season, String episode,
                                 String language, String type, String year, String orderBy, String orderDirection) throws Exception {
        String[] names = {"query", "imdb_id", "tmdb_id", "id", "season_number", "episode_number", "languages", "type", "year", "order_by", "order_direction"};
        String[] values = {query, imdbId, tmdbId, movieId, season, episode, language, type, year, orderBy, orderDirection};
        Uri.Builder url = Uri.parse(API_URL + "/subtitles").buildUpon();
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null && !values[i].isEmpty()) {
                url.appendQueryParameter(names[i], values[i]);
            }
        }
        return request("GET", url.build().toString(), null);
    }

    /**
     * One group per result that has files, in the order of the response.
     */
    public List<subtitlesGroup> subtitleSearchCreateList(String responseBody) throws Exception {
        List<subtitlesGroup> list = new ArrayList<>();
        JSONArray data = new JSONObject(responseBody).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject attributes = data.getJSONObject(i).getJSONObject("attributes");
            JSONArray files = attributes.optJSONArray("files");
            if (files == null || files.length() == 0) {
                continue;
            }
            subtitlesGroup group = new subtitlesGroup();
            group.languageCode = attributes.optString("language");
            group.languageName = group.languageCode;
            for (String[] lang : languageArr) {
                if (lang[0].equalsIgnoreCase(group.languageCode)) {
                    group.languageName = lang[1];
                }
            }
            group.release = attributes.optString("release");
            for (int j = 0; j < files.length(); j++) {
                item file = new item();
                file.fileId = files.getJSONObject(j).optString("file_id");
                file.fileName = files.getJSONObject(j).optString("file_name");
                group.items.add(file);
            }
            list.add(group);
        }
        return list;
    }

    /**
     * POST /download for the file's link, then saves the file; returns its local path, or "" when
     * nothing could be downloaded.
     */
    public String subtitleLinkCreate(String fileId, String fileName, String subFormat, String inFps, String outFps,
                                     String timeShift, String forceDownload) {
        try {
            JSONObject body = new JSONObject().put("file_id", Long.parseLong(fileId)).put("file_name", fileName)
                    .put("sub_format", subFormat).put("in_fps", inFps).put("out_fps", outFps)
                    .put("timeshift", timeShift).put("force_download", forceDownload);
            String link = new JSONObject(request("POST", API_URL + "/download", body.toString())).optString("link");
            if (link.isEmpty()) {
                return "";
            }
            String name = type.equals("episode") ? "subtitleEpisode.name." + programName + ".season." + seasonNumber + ".episode." + episodeNumber
                    : "subtitleMovie.name." + programName;
            File file = new File(Xtv.storageDirectory, MenuMainActivity.app.replaceSpecialCharacters(name) + "." + subFormat);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(read(open(link)));
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    private String request(String method, String url, String body) throws Exception {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod(method);
        conn.setRequestProperty("Api-Key", apiKey);
        conn.setRequestProperty("Accept", "application/json");
        if (!token.isEmpty()) {
            conn.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(read(conn), StandardCharsets.UTF_8);
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        return conn;
    }

    private static byte[] read(HttpURLConnection conn) throws Exception {
        if (conn.getResponseCode() >= 400) {
            throw new Exception("HTTP " + conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
