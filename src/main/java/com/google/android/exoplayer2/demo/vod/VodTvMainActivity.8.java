package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONReader;
import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.vodGroup;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.demo.menu.menuCommonView;

import java.io.FileReader;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Downloads raw XTV responses, parses JSON series and movie lists,
// and places the resulting vodItem entries into a group.
public class VodTvMainActivity extends Activity implements menuCommonView.OnMenuCommonViewClick, ConstantUtil {

    /**
     * Index into allVodData of the group whose name and id pick the target group in each parser.
     */
    private int sIndex = 0;
    /**
     * Checked by the download loop and after each parsed object; setting it ends both early.
     */
    private boolean isCancelLoadingGroupX = false;

    private int totalItems;
    private int maxPageItems;
    private String programName = null;
    private String ratingImdb = null;
    private String tmdbId = null;
    private String releaseDate = null;
    private String duration = null;
    private String genre = null;
    private String director = null;
    private String actors = null;
    private String dateAdded = null;
    private String information = null;
    private String screenshotUri = null;
    private int seriesNumber = 0;

    private List<vodGroup> allVodData = new ArrayList<>();

    private String backdropPath = null;



    /**
     * Returns an empty string when the request throws.
     */
    private String downLoadDataXTv(String sId, int cPage, int adultType, String likeLetter, String filterCategoryXtv, String filterYearXtv, String sortXtv, String searchXtv) {
        String searchResult = "";
        try {
            String urlX = Xtv.UrlAddress + "type=series&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&category=" + sId
                    + "&sortby=" + sortXtv + "&fav=0&hd=" + adultType + "&not_ended=0&p=" + cPage
                    + "&JsHttpRequest=1-xml&abc=" + likeLetter + "&genre=" + filterCategoryXtv + "&years=" + filterYearXtv + "&search=" + searchXtv;
            searchResult = MenuMainActivity.app.netFun(urlX, Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "");
        } catch (Exception e) {
        }
        return searchResult;
    }

    // 遍历所有节点下载数据Psd
    private String downLoadDataXTvPsdNew(String getPathXtv, String sId, String sort) {
        try {
            Log.e("load ", "start down");
            if (sId.equals("*")) {
                sId = "";
            }
            // The sort argument is passed as download's local path, so the response body is
            // written to the file it names. A category of "*" is sent as an empty category_id.
            download(Xtv.UrlAddress + "username=" + Xtv.userName + "&password=" + Xtv.userPsd
                            + "&action=" + getPathXtv + "&category_id=" + sId, sort,
                    Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");
            Log.e("load ", "down end");
        } catch (Exception e) {
            // The exception is wrapped and caught at once, so every failure is dropped. The method
            // returns an empty string in all cases, and the outcome is visible only through the
            // file.
            try {
                throw new RuntimeException(e);
            } catch (Exception b) {
            }
        }
        return "";
    }


    // 普通文件下载
    public void download(final String remoteQuery, final String localPath, String userAgent, String x_user_Agent, String Authorization, String cookie, String Accept_Encoding) throws Exception {
        URL url = new URL(remoteQuery);
        //打开连接
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        //设置超时时间
        httpURLConnection.setConnectTimeout(3 * 1000);
        httpURLConnection.setReadTimeout(50 * 1000);
        httpURLConnection.setInstanceFollowRedirects(true);
        if (!TextUtils.isEmpty(userAgent)) {
            httpURLConnection.setRequestProperty("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(x_user_Agent)) {
            httpURLConnection.setRequestProperty("X-User-Agent", x_user_Agent);
        }
        if (!TextUtils.isEmpty(Authorization)) {
            httpURLConnection.setRequestProperty("Authorization", Authorization);
        }
        if (!TextUtils.isEmpty(cookie)) {
            httpURLConnection.setRequestProperty("Cookie", cookie);
        }
        if (!TextUtils.isEmpty(Accept_Encoding)) {
            httpURLConnection.setRequestProperty("Accept-Encoding", Accept_Encoding);
        }
        httpURLConnection.setRequestProperty("Accept", "*/*");
        //连接设置获得数据流
        httpURLConnection.connect();
        //成功
        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            //创建一个文件
            RandomAccessFile file = new RandomAccessFile(localPath, "rw");
            //获得流
            InputStream inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int length;
            // The cancel flag is checked before every 1024-byte read. Setting it stops the copy
            // and leaves a partial file behind.
            while (!isCancelLoadingGroupX && (length = inputStream.read(buffer)) != -1) {
                file.write(buffer, 0, length);
            }
            file.close();
            if (inputStream != null) {
                inputStream.close();
            }
        }
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }

    // =================== Именно для Psd  ========================
    public boolean readDataUseFastJsonVodPsd(List<vodGroup> vodData, String pathXm) {
        List<vodItem> item = new ArrayList();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int num = 0;
        try {
            JSONReader reader = new JSONReader(new FileReader(pathXm));
            reader.startArray();
            Uri fileRef = null;
            String fileNameStr = null;
            String icon = "";
            String ratingStr = "";
            String date_added = "";
            String stream_type = "";
            String container_extension = "";
            int stream_id = 0;
            // Variables declared outside this loop are not reset per object, so an entry missing a
            // field keeps the value from the entry before it.
            while (reader.hasNext()) {
                reader.startObject();
                int category_id = 0;
                while (reader.hasNext()) {
                    // A field that fails to read is ignored, and parsing goes on with the next
                    // hasNext check.
                    try {
                        String fieldName = reader.readString();
                        if (fieldName.equals("num")) {
                            num = reader.readInteger();
                        } else if (fieldName.equals("name")) {
                            fileNameStr = reader.readString();
                        } else if (fieldName.equals("stream_type")) {
                            stream_type = reader.readString();
                        } else if (fieldName.equals("stream_id")) {
                            stream_id = reader.readInteger();
                        } else if (fieldName.equals("stream_icon")) {
                            icon = reader.readString();
                        } else if (fieldName.equals("rating")) {
                            // Read as a generic object so that numeric and string ratings are both
                            // accepted. "N/A" is turned into an empty string.
                            ratingStr = reader.readObject().toString();
                            if (ratingStr.equalsIgnoreCase("N/A")) ratingStr = "";
                        } else if (fieldName.equals("added")) {
                            // The value is in seconds and is scaled to milliseconds. 86400 becomes
                            // 86400000 ms, formatted as 1970-01-02 when the device zone is UTC.
                            long time = Long.valueOf(reader.readLong()) * 1000L;
                            date_added = simpleDateFormat.format(new Date(time));
                        } else if (fieldName.equals("container_extension")) {
                            container_extension = reader.readString();
                            // The URL is built at the moment container_extension is read, using
                            // stream_id as it stands then. stream_id must come earlier in the
                            // object, or the previous entry's id (or 0) goes into the path.
                            fileRef = Uri.parse(Xtv.redirectAddress + "/movie/" + Xtv.userName + "/" + Xtv.userPsd + "/" + stream_id + "." + container_extension);
                        } else if (fieldName.equals("category_id")) {
                            category_id = reader.readInteger();
                        } else {
                            // Unknown fields are still read so the reader moves past their values.
                            reader.readObject().toString();
                        }
                    } catch (Exception r) {
                    }
                }
                reader.endObject();
                item.add(new vodItem(fileNameStr, fileRef, "", "", icon, null, "", "", null, 0,
                        "", "", false, "", ratingStr, "", date_added, "", "", "", "",
                        "", false, false, "",
                        num, stream_id, category_id,
                        stream_type, container_extension, false, "", "", 0, 0L, 0));
                // Cancelling returns false before the group is touched, so the group keeps its
                // earlier contents.
                if (isCancelLoadingGroupX) {
                    Log.e("load", num + "  break");
                    return false;
                }
            }
            reader.endArray();
            Log.e("load ", num + fileNameStr);
        } catch (Exception e) {
            Log.e("load", num + "  message error0  : " + e);
        }
        // Runs even after a parse error above, so the items parsed before the error still replace
        // the group's contents. The target group is found by the name and id of allVodData at
        // sIndex.
        try {
            final vodGroup g = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, vodData);
            // Replaces rather than appends, unlike the season methods below, which add to the
            // group.
            g.item.clear();
            g.item.addAll(item);
            item.clear();
        } catch (Exception e) {
            Log.e("load", num + "  message error1  : " + e);
        }
        return true;
    }

    // =================== Именно для XtvPsd  ========================
    public boolean readDataUseFastJsonVodPsdTv(List<vodGroup> vodDataXtvPsd, String pathXmXtvPsd) {
        List<vodItem> TvPsdItem = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            JSONReader reader = new JSONReader(new FileReader(pathXmXtvPsd));
            // 由于我们的JSON数据是由一个[]包围的，因此我们第一步应该去掉[],表示读取一个对象
            reader.startArray();
            String fileNameStr = null;
            String ratingStr = "";
            String fileRef = null;
            String cover = "";
            String streamId = "";
            String lastModified = "";
            // The series fields written here (information, director, genre and the rest) are
            // instance fields shared with the other parsers, not locals.
            while (reader.hasNext()) {
                reader.startObject();
                while (reader.hasNext()) {
                    try {
                        String fieldName = reader.readString();
                        if (fieldName.equals("name")) {
                            fileNameStr = reader.readString();
                        } else if (fieldName.equals("series_id")) {
                            streamId = reader.readString();
                        } else if (fieldName.equals("cover")) {
                            cover = reader.readString();
                        } else if (fieldName.equals("plot")) {
                            information = reader.readString();
                        } else if (fieldName.equals("director")) {
                            director = reader.readString();
                        } else if (fieldName.equals("genre")) {
                            genre = reader.readString();
                        } else if (fieldName.equals("releaseDate")) {
                            releaseDate = reader.readString();
                        } else if (fieldName.equals("last_modified")) {
                            // Seconds scaled to milliseconds, then formatted as yyyy-MM-dd in the
                            // device's default time zone.
                            long time = Long.valueOf(reader.readLong()) * 1000L;
                            lastModified = simpleDateFormat.format(new Date(time));
                        } else if (fieldName.equals("episode_run_time")) {
                            duration = reader.readString();
                        } else if (fieldName.equals("cast")) {
                            actors = reader.readString();
                        } else if (fieldName.equals("protocol")) {
                            fileRef = reader.readString();
                        } else if (fieldName.equals("rating")) {
                            ratingStr = reader.readObject().toString();
                        } else {
                            reader.readObject().toString();
                        }
                    } catch (Exception r) {
                    }
                }
                reader.endObject();
                if (ratingStr.equalsIgnoreCase("N/A")) {
                    ratingStr = "";
                }
                if (information.equalsIgnoreCase("N/A")) {
                    information = "No Information";
                }

                // Joins the release date and genre with a space, giving text such as "2019 Drama".
                // Both are fields that carry over between entries.
                releaseDate = releaseDate + " " + genre;
                TvPsdItem.add(new vodItem(fileNameStr, null, fileRef, null, cover, null, streamId, null, null, seriesNumber,
                        "", "", false, "", ratingStr, "", releaseDate, lastModified, director, actors, duration,
                        information, false, false, "",
                        0, 0, 0, "", "", false, "", "", 0, 0L, 0));
                if (isCancelLoadingGroupX) {
                    Log.e("load", "  break");
                    return false;
                }
            }
            reader.endArray();
            Log.e("load ", fileNameStr);
        } catch (Exception e) {
            Log.e("load", "  message error0  : " + e);
        }
        try {
            final vodGroup h = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, vodDataXtvPsd);
            h.item.clear();
            h.item.addAll(TvPsdItem);
            TvPsdItem.clear();
        } catch (Exception e) {
            Log.e("load", "  message error1  : " + e);
        }
        return true;
    }

    /**
     * Fetches every page of the series list for idXtv and returns a single JSON text with all
     * pages' data merged into the first page's array.
     */
    private String getSeasonPageDataXTv(String cmdXtv, String idXtv) {
        String seasonPageXtv = "";
        try {
            String urlX = Xtv.UrlAddress + "action=get_ordered_list&type=series&movie_id=" + idXtv + "&season_id=0" +
                    "&episode_id=0&row=0&category=" + cmdXtv + "&sortby=added&fav=0&hd=0&not_ended=0&p=1&JsHttpRequest=1-xml";
            seasonPageXtv = MenuMainActivity.app.netFun(urlX,
                    Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie,"");

            JSONObject allSeasonPageXtvJson = new JSONObject(seasonPageXtv);
            JSONObject jsV = allSeasonPageXtvJson.getJSONObject("js");
            int totalItems = jsV.getInt("total_items");       // 总共有几季数据
            int pMaxPageItems = jsV.getInt("max_page_items");  // 每页有几个数据
            JSONArray data = jsV.getJSONArray("data");

            int tempCount = 0;
            // Rounds the page count up, so 25 items at 10 per page gives 3 pages. A zero in either
            // value skips the division and leaves the count at 0.
            if (totalItems != 0 && pMaxPageItems != 0) {
                tempCount = totalItems / pMaxPageItems;
                if (totalItems % pMaxPageItems != 0) {
                    ++tempCount;
                }
            }
            int pages = 1;
            // Page 1 came from the first request, so this loop only fetches pages 2 to tempCount.
            // A count of 0 or 1 makes no extra request.
            for(int p=1; p<tempCount; p++) {
                pages += 1;
                String urlPage = Xtv.UrlAddress + "action=get_ordered_list&type=series&movie_id=" + idXtv + "&season_id=0" +
                        "&episode_id=0&row=0&category=" + cmdXtv + "&sortby=added&fav=0&hd=0&not_ended=0&p=" + pages + "&JsHttpRequest=1-xml";

                seasonPageXtv = MenuMainActivity.app.netFun(urlPage,
                        Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie,"");

                JSONArray dataPage = new JSONObject(seasonPageXtv).getJSONObject("js").getJSONArray("data");

                int length = dataPage.length();
                for (int q = 0; q < length; q++) {
                    // Appends into the array held by allSeasonPageXtvJson, so the toString below
                    // returns the first page's JSON with the data of every page merged into it.
                    data.put(dataPage.getJSONObject(q));
                }
            }
            seasonPageXtv = allSeasonPageXtvJson.toString();
        } catch (Exception e) {
        }
        // After an exception this holds the text last assigned: the most recent raw page, or an
        // empty string if the first request failed.
        return seasonPageXtv;
    }

    /**
     * Builds one item per entry in js.data and appends them to the current group. Returns 0 on
     * every path.
     */
    private int addSeasonPageListXTv(List<vodGroup> vodDataXtv, String seasonPageDataXtv) {
        List<vodItem> TvItemA = new ArrayList<>();
        JSONArray jsArr;
        JSONObject jsRoot;
        String streamId, cmd;
        String streamType = null;
        String[] seriesId = null;
        try {
            jsRoot = new JSONObject(seasonPageDataXtv);
            JSONObject jsV = jsRoot.getJSONObject("js");

            totalItems = jsV.getInt("total_items");       // 总共有几季数据
            maxPageItems = jsV.getInt("max_page_items");  // 每页有几个数据
            String selectedItem = jsV.getString("selected_item"); // 选中的第一个是哪个
            String curPage = jsV.getString("cur_page");           // 当前页是第几页
            jsArr = jsV.getJSONArray("data");

        } catch (Exception e) {
            return 0;
        }
        try {
            for (int i = 0; i < jsArr.length(); i++) {
                JSONObject jsOb = jsArr.getJSONObject(i);
                streamId = jsOb.getString("id");      // 1开始      1 2 3
                cmd = jsOb.getString("cmd");          // 在电影分类时存在
                programName = jsOb.getString("name");  // 与id相对应(有时是全名有时是简名，总之不如info中的name准确)
                // Prefers rating_imdb and falls back to rating_kinopoisk. If neither exists, the
                // value from the previous entry stays.
                try {
                    ratingImdb = jsOb.getString("rating_imdb");
                } catch (Exception r) {
                    try {
                        ratingImdb = jsOb.getString("rating_kinopoisk");
                    } catch (Exception b) {
                    }
                }
                try {
                    tmdbId = jsOb.getString("tmdb_id");
                } catch (Exception r) {
                }
                if (ratingImdb.equalsIgnoreCase("N/A")) ratingImdb = "";
                releaseDate = jsOb.getString("year");    // 与id相对应
                duration = jsOb.getString("time");
                genre = jsOb.getString("genres_str");
                director = jsOb.getString("director");
                actors = jsOb.getString("actors");
                try {
                    streamType = jsOb.getString("protocol");
                } catch (Exception e) {
                }
                // The count of series ids becomes seriesNumber, and the ids are copied in their
                // given order.
                JSONArray seriesArray = jsOb.getJSONArray("series");  // 有几个videoId(episodeId)，几集
                seriesNumber = seriesArray.length();
                String[] idSs = new String[seriesNumber];   // 有几个id(从1开始，1 2 3 ...)
                for (int k = 0; k < seriesNumber; k++) {
                    idSs[k] = seriesArray.getString(k);
                }
                seriesId = idSs;
                // week_and_more is preferred; added is used only when it is absent.
                try {
                    dateAdded = jsOb.getString("week_and_more");
                } catch (Exception e) {
                    dateAdded = jsOb.getString("added");
                }
                information = jsOb.getString("description");
                if (information.equalsIgnoreCase("N/A")) information = "No Information";
                screenshotUri = jsOb.getString("screenshot_uri");
                TvItemA.add(new vodItem(programName, null, streamType, null, screenshotUri, null, streamId, cmd, seriesId, seriesNumber,
                        "", "", true, "", ratingImdb, tmdbId, dateAdded, "", director, actors, duration,
                        "", false, false, jsOb.toString(),
                        0, 0, 0, "", "", false, "", "", 0, 0L, 0));
            }
            // Appends to the group without clearing it first.
            vodGroup k = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, vodDataXtv);
            k.item.addAll(TvItemA);
            TvItemA.clear();
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    // 获得季数据XtvPsd
    private String getSeasonPageDataXTvPsd(String torrentSId) {
        String seasonPageXtvPsd = "";
        try {
            String urlV = Xtv.UrlAddress + "username=" + Xtv.userName + "&password=" + Xtv.userPsd
                    + "&action=get_series_info&series_id=" + torrentSId;
            seasonPageXtvPsd = MenuMainActivity.app.netFun(urlV,
                    Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");
        } catch (Exception e) {
        }
        return seasonPageXtvPsd;
    }


    // 获得所有数据XtvPsd
    private void addSeasonPageListXTvPsd(List<vodGroup> vodDataXtvPsd, String seasonPageDataXtvPsd) {
        List<vodItem> TvItem = new ArrayList<>();
        JSONObject jsRoot;
        try {
            // Reset before parsing, so a series lacking backdrop_path or tmdb does not inherit the
            // previous series' values.
            backdropPath = "";
            tmdbId = "";
            jsRoot = new JSONObject(seasonPageDataXtvPsd);
        } catch (Exception e) {
            return;
        }
        try {
            String info = jsRoot.getString("info");
            JSONObject jsonObjectInfo = new JSONObject(info);
            try {
                JSONArray backdropArr = jsonObjectInfo.getJSONArray("backdrop_path");
                // Only the first backdrop entry is kept.
                backdropPath = backdropArr.getString(0);
            } catch (Exception t) {
                t.printStackTrace();
            }
            try {
                tmdbId = jsonObjectInfo.getString("tmdb");
            } catch (JSONException t) {
                t.printStackTrace();
            }
        } catch (Exception t) {
        }
        JSONArray seasons = null;
        try {
            seasons = jsRoot.getJSONArray("seasons");
        } catch (Exception e) {
        }
        try {
            String id = null;
            // 如果含有seasons就走这里
            if (seasons != null && seasons.length() > 0) {
                for (int i = 0; i < seasons.length(); i++) {
                    JSONObject jsOb = seasons.getJSONObject(i);
                    releaseDate = jsOb.getString("air_date");   // 与id相对应
                    seriesNumber = jsOb.getInt("episode_count");
                    try {
                        id = jsOb.getString("id");        // 1开始      1 2 3
                    } catch (Exception e) {
                    }
                    programName = jsOb.getString("name");  // 与id相对应(有时是全名有时是简名，总之不如info中的name准确)
                    information = jsOb.getString("overview");
                    if (information.equalsIgnoreCase("N/A")) information = "No Information";
                    screenshotUri = jsOb.getString("cover");
                    ratingImdb = "";
                    if (ratingImdb.equalsIgnoreCase("N/A")) ratingImdb = "";
                    // Episode ids are numbered from 1, so an episode_count of 3 gives "1", "2",
                    // "3".
                    String[] seasonidSs = new String[seriesNumber];
                    for (int x = 0; x < seriesNumber; x++) {
                        seasonidSs[x] = String.valueOf(x + 1);
                    }
                    vodItem item = new vodItem(
                            programName, null, "", null, screenshotUri, null, id, "", seasonidSs, seriesNumber,
                            "", "", true, "", ratingImdb, tmdbId, releaseDate, "", "", "", duration,
                            "", false, false, jsOb.toString(),
                            0, 0, 0, "", "", false, "", "", 0, 0L, 0);
                    TvItem.add(item);
                }
            }
            else {
                String episodes123 = jsRoot.getString("episodes");
                String info123 = jsRoot.getString("info");
                JSONObject jsonObjectInfo = new JSONObject(info123);
                programName = jsonObjectInfo.getString("name");
                screenshotUri = jsonObjectInfo.getString("cover");
                information = jsonObjectInfo.getString("plot");
                dateAdded = jsonObjectInfo.getString("releaseDate");
                ratingImdb = jsonObjectInfo.getString("rating");
                JSONObject jsonObjectEpisodes = new JSONObject(episodes123);
                Iterator<String> episodeIterator = jsonObjectEpisodes.keys();
                while (episodeIterator.hasNext()) {
                    String episodeN = episodeIterator.next();
                    JSONArray jsonArray = jsonObjectEpisodes.getJSONArray(episodeN);
                    // The array length under each key sets that season's episode count, and ids
                    // run 1 to that count.
                    int serId = jsonArray.length();
                    seriesNumber = serId;
                    String[] idSs = new String[serId];   // 有几个id(从1开始，1 2 3 ...)
                    for (int q = 0; q < seriesNumber; q++) {
                        idSs[q] = String.valueOf(q + 1);
                    }
                    // This layout gives the item a null id. The episode array's JSON is stored in
                    // place of the season object.
                    vodItem item = new vodItem(
                            programName, null, "", null, screenshotUri, null, null, "", idSs,
                            seriesNumber, "", "", true, "", ratingImdb, tmdbId, dateAdded, "",
                            "", "", duration, "",
                            false, false, jsonArray.toString(),
                            0, 0, 0, "", "", false, "", "", 0, 0L, 0);
                    TvItem.add(item);
                }
            }
            // Appends to the current group without clearing. Any exception in this block leaves
            // the group unchanged.
            vodGroup h = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, vodDataXtvPsd);
            h.item.addAll(TvItem);
            TvItem.clear();
        } catch (Exception e) {
        }
    }


}
