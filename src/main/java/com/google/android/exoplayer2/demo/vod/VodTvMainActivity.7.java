package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.PriorityRunnable;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.vodGroup;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.demo.menu.menuCommonView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that turns catalogue responses into items of one vodGroup, the one named by allVodData
 * at sIndex, and returns a page count. Two response shapes are handled: a bare JSON array (paged
 * by a fixed 14) and an object whose "js" member carries its own paging fields.
 */
public class VodTvMainActivity extends Activity implements ConstantUtil, menuCommonView.OnMenuCommonViewClick {

    /**
     * Set only by the "js" parsers; a value of 0 makes them return 0 pages instead of dividing by
     * zero.
     */
    private int maxPageItems;
    /**
     * Overwritten by every parse; the search parsers reset it to the matched count, not the
     * response length.
     */
    private int totalItems;

    private String lockedGroupId = null, lockedGroupId2 = null;

    /**
     * These fields hold the values of the last parsed entry. An entry missing an optional key can
     * carry the previous entry's value, as actors does when "cast" is absent.
     */
    private String programName = null, ratingImdb = null, releaseDate = null, duration = null, genre = null, director = null,
            actors = null, dateAdded = null, information = null, screenshotUri = null, tmdbId = null;

    /**
     * sIndex must be a valid index into allVodData, or the parser's exception handler returns 0.
     * seriesNumber changes only when an entry has a "series" array, so other items carry its last
     * value.
     */
    private int sIndex = 0, seriesNumber = 0;
    private List<vodGroup> allVodData = new ArrayList<>();

    /**
     * Confirmation dialog for clearing history. Cancel only dismisses it.
     */
    private void cleanHistoryDialog(String title, String Message) {
        Dialog dl = new Dialog(VodTvMainActivity.this, R.style.Translucent_NoTitle);

        LayoutInflater inflater = LayoutInflater.from(VodTvMainActivity.this);
        View dialogBuilder = inflater.inflate(R.layout.info_clean_history_dialog, null);

        TextView displayHistory = dialogBuilder.findViewById(R.id.displayHistory);
        TextView titleHistory = dialogBuilder.findViewById(R.id.titleHistory);
        Button btn_ok = dialogBuilder.findViewById(R.id.info_dialog_ok_history);
        Button btn_cancel = dialogBuilder.findViewById(R.id.info_dialog_cancel_history);


        displayHistory.setText(Message);
        titleHistory.setText(title);
        btn_ok.setOnClickListener(v -> {
            try {
                // The clear runs before the runnable is queued, so the runnable always starts
                // after the preferences are cleared.
                MenuMainActivity.app.cleanHistorySharedPreference();

                MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getHistoryDataToListRunnable()));

            } catch (Exception ignored) {

            }

            // Reached even when the clear or the queueing throws, so OK always closes the dialog.
            if (dl != null) {
                dl.dismiss();
            }
        });

        btn_cancel.setOnClickListener(v -> {
            if (dl != null) {
                dl.dismiss();
            }
        });

        dl.setContentView(dialogBuilder);
        dl.show();
    }

    /**
     * Parses a bare array of movie entries and replaces the group's items with them. A missing
     * required key in any entry aborts the whole parse and returns 0. The group is touched only
     * after the loop, so its previous items then stay.
     */
    private int addPagesXVodPsd(List<vodGroup> vodGroup, String data) {
        ArrayList<vodItem> programs = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            totalItems = jsonArray.length();

            // keeps the last parsed date when an entry has none
            String added = "";
            for (int i = 0; i < totalItems; i++) {
                JSONObject explrObject = jsonArray.getJSONObject(i);
                int num = explrObject.getInt("num");
                String name = explrObject.getString("name");
                String streamType = explrObject.getString("stream_type");
                int streamId = explrObject.getInt("stream_id");
                String streamIcon = explrObject.getString("stream_icon");
                String rating = explrObject.getString("rating");
                rating = rating.equalsIgnoreCase("N/A") ? "" : rating;

                try {
                    // "added" is in seconds and the formatter takes milliseconds, so 1000 s
                    // becomes 1000000 ms. If the key is missing, the previous entry's date is
                    // kept.
                    added = getDateToString(explrObject.getLong("added") * 1000, "yyyy-MM-dd");
                } catch (Exception ignored) {
                }


                int category_id = explrObject.getInt("category_id");
                String containerExtension = explrObject.getString("container_extension");

                String protocol = Xtv.redirectAddress;
                // Builds redirectAddress + "/movie/<user>/<password>/<streamId>.<ext>". Stream 42
                // with extension "mp4" ends in "/42.mp4".
                String generateVodStreamUrl = protocol + "/movie" + "/" + Xtv.userName + "/" + Xtv.userPsd + "/" + streamId + "." + containerExtension;
                Uri rawUrl = Uri.parse(generateVodStreamUrl);

                vodItem vodData = new vodItem(name, rawUrl, "", "", streamIcon, null, "", "", null
                        , 0, "", "", false, "", rating, "", added, "",
                        "", "", "", "", false, false, explrObject.toString()
                        , num, streamId, category_id, streamType, containerExtension, false, "", "", 0, 0L, 0);
                programs.add(vodData);


            }
            vodGroup group = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, vodGroup);
            // Clears before adding, so each call fully replaces the items. addPageXTvPsd appends
            // instead.
            group.item.clear();
            group.item.addAll(programs);
            programs.clear();
            handler.sendEmptyMessage(9);


            // An empty array still clears the group and sends message 9 before returning 0.
            if (totalItems == 0) {
                return 0;
            }
            // Ceiling division by 14: 28 items give 2 pages, 30 give 3.
            int pagesCount = (totalItems / 14);
            if (totalItems % 14 != 0) {
                pagesCount++;
            }

            return pagesCount;

        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * Parses a bare array of series entries and appends them without clearing. Calling it twice
     * with the same data adds each entry twice.
     */
    private int addPageXTvPsd(List<vodGroup> vodGroups, String data) {
        ArrayList<vodItem> programs = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            totalItems = jsonArray.length();

            // Declared outside the loop, so an entry without "protocol" reuses the previous
            // entry's value.
            String protocol = null;
            for (int i = 0; i < totalItems; i++) {
                JSONObject explrObject = jsonArray.getJSONObject(i);

                programName = explrObject.getString("name");
                String mediaId = explrObject.getString("series_id");

                screenshotUri = explrObject.getString("cover");

                information = explrObject.getString("plot");
                information = information.equalsIgnoreCase("N/A") ? "No Information" : information;

                director = explrObject.getString("director");

                genre = explrObject.getString("genre");

                releaseDate = explrObject.getString("releaseDate");

                ratingImdb = explrObject.getString("rating");
                ratingImdb = ratingImdb.equalsIgnoreCase("N/A") ? "" : ratingImdb;

                duration = explrObject.getString("episode_run_time");


                try{
                    actors = explrObject.getString("cast");
                }catch (Exception ignored){

                }

                try {
                    protocol = explrObject.getString("protocol");
                } catch (Exception ignored) {
                }

                // The stored release text also carries the genre: "R" and "G" become "R G".
                releaseDate += " " + genre;

                vodItem vodData = new vodItem(programName, null, protocol, null, screenshotUri, null, mediaId, null, null
                        , seriesNumber, "", "", false, "", ratingImdb, "", releaseDate, "",
                        director, actors, duration, information, false, false, explrObject.toString()
                        , 0, 0, 0, "", "", false, "", "", 0, 0L, 0);

                programs.add(vodData);

            }

            vodGroup group = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, vodGroups);
            group.item.addAll(programs);

            programs.clear();

            handler.sendEmptyMessage(9);

            if (totalItems == 0) {
                return 0;
            }
            int pagesCount = (totalItems / 14);
            if (totalItems % 14 != 0) {
                pagesCount++;
            }

            return pagesCount;

        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * Keeps only entries whose name contains the search text, ignoring case. An empty search text
     * matches every entry, since indexOf("") is 0. Only the name is read from entries that don't
     * match, so their other keys may be missing.
     */
    private int addSearchPageXVodPsd(List<vodGroup> vodGroup, String data, String searchTextNeeded) {
        ArrayList<vodItem> programs = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            totalItems = jsonArray.length();

            String protocol=Xtv.redirectAddress;
            // keeps the last parsed date when an entry has none
            String added = "";
            for (int i = 0; i < totalItems; i++) {
                JSONObject explrObject = jsonArray.getJSONObject(i);
                String name  = explrObject.getString("name");

                String searchText = name.toUpperCase();
                // toUpperCase uses the default locale, so matching can vary with the device
                // language.
                int isSearchMatch = searchText.indexOf(searchTextNeeded.toUpperCase());
                if (isSearchMatch >= 0) {
                    int num = explrObject.getInt("num");

                    String streamType = explrObject.getString("stream_type");
                    int streamId = explrObject.getInt("stream_id");
                    String streamIcon = explrObject.getString("stream_icon");
                    String rating = explrObject.getString("rating");
                    rating = rating.equalsIgnoreCase("N/A") ? "" : rating;

                    try {
                        added = getDateToString(explrObject.getLong("added") * 1000, "yyyy-MM-dd");
                    } catch (Exception ignored) {
                    }

                    int categoryId = explrObject.getInt("category_id");
                    String containerExtension = explrObject.getString("container_extension");

                    String generateVodStreamUrl = protocol + "/movie" + "/" + Xtv.userName + "/" + Xtv.userPsd + "/" + streamId + "." + containerExtension;
                    Uri rawUrl = Uri.parse(generateVodStreamUrl);

                    vodItem vodData = new vodItem(name, rawUrl, "", "", streamIcon, null, "", "", null
                            , 0, "", "", false, "", rating, "", added, "",
                            "", "", "", "", false, false, explrObject.toString(),
                            num, streamId, categoryId, streamType, containerExtension, false, "", "", 0, 0L, 0);
                    programs.add(vodData);
                }
            }

            vodGroup group = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, vodGroup);
            group.item.clear();
            group.item.addAll(programs);
            programs.clear();
            // Pages are counted from the matches, not from the full response.
            totalItems = group.item.size();
            handler.sendEmptyMessage(9);


            if (totalItems == 0) {
                return 0;
            }
            int pagesCount = (totalItems / 14);
            if (totalItems % 14 != 0) {
                pagesCount++;
            }

            return pagesCount;
        } catch (Exception ignored) {
        }
        return 0;
    }

    private int addSearchPageXTvPsd(List<vodGroup> vodGroups, String data , String searchTextNeeded) {
        ArrayList<vodItem> programs = new ArrayList<>();
        // This one 200-slot array of nulls is passed to every matched item.
        String[] series = new String[200];
        try {
            JSONArray jsonArray = new JSONArray(data);
            totalItems = jsonArray.length();

            String protocol = null;
            for (int i = 0; i < totalItems; i++) {
                JSONObject explrObject = jsonArray.getJSONObject(i);
                // The result is unused, but an entry without "num" throws and aborts the parse.
                explrObject.getInt("num");
                String name  = explrObject.getString("name");
                String searchText = name.toUpperCase();
                int isSearchMatch = searchText.indexOf(searchTextNeeded.toUpperCase());
                if(isSearchMatch >= 0){
                    String mediaId = explrObject.getString("series_id");

                    screenshotUri = explrObject.getString("cover");

                    information = explrObject.getString("plot");
                    information = information.equalsIgnoreCase("N/A") ? "No Information" : information;

                    director = explrObject.getString("director");

                    genre = explrObject.getString("genre");

                    releaseDate = explrObject.getString("releaseDate");

                    ratingImdb = explrObject.getString("rating");
                    ratingImdb = ratingImdb.equalsIgnoreCase("N/A") ? "" : ratingImdb;

                    duration = explrObject.getString("episode_run_time");

                    programName = name;
                    try{
                        protocol = explrObject.getString("protocol");
                    }catch (Exception ignored){

                    }

                    try{
                        dateAdded = getDateToString(explrObject.getLong("last_modified") * 1000, "yyyy-MM-dd");
                    }catch (Exception ignored){
                    }

                    releaseDate += " " + genre;
                    vodItem vodData = new vodItem(name, null, protocol, null, screenshotUri, null, mediaId, null, series
                            , seriesNumber, "", "", false, "", ratingImdb, "", releaseDate, "",
                            director, actors, duration, information, false, false, explrObject.toString()
                            , 0, 0, 0, "", "", false, "", "", 0, 0L, 0);
                    programs.add(vodData);
                }
            }

            vodGroup group = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, vodGroups);
            group.item.clear();
            group.item.addAll(programs);
            programs.clear();
            totalItems = group.item.size();
            handler.sendEmptyMessage(9);

            if (totalItems == 0) {
                return 0;
            }


            int pagesCount = (totalItems / 14);
            if (totalItems % 14 != 0) {
                pagesCount++;
            }

            return pagesCount;

        } catch (Exception ignored) {
        }
        return 0;
    }



    /**
     * Parses one page of a "js" response. Page 1 replaces the group's items, and later pages
     * append to them.
     */
    private int addPageSVodTv(List<vodGroup> vodGroup, String data, int pageNo) {
        ArrayList<vodItem> programs = new ArrayList<>();
        try {
            JSONObject reader = new JSONObject(data);

            JSONObject sys = reader.getJSONObject("js");

            totalItems = sys.getInt("total_items");
            maxPageItems = sys.getInt("max_page_items");

            // The values are discarded, but a missing key throws and aborts the parse.
            sys.getString("selected_item");
            sys.getString("cur_page");

            final JSONArray jsonArray = sys.getJSONArray("data");

            String protocol=null, container=null;
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject explrObject = jsonArray.getJSONObject(i);

                String mediaId = explrObject.getString("id");
                String movieCommand = explrObject.getString("cmd");

                programName = explrObject.getString("name");

                try {
                    // Reset first so that an entry without the id key doesn't inherit values. An
                    // id of "0" leaves the rating empty, and a rating of 0 clears the id. An id
                    // that isn't numeric clears it; a non-numeric rating clears the id but keeps
                    // the rating text.
                    ratingImdb = "";
                    tmdbId = "";
                    tmdbId = explrObject.getString("kinopoisk_id");
                    if (!tmdbId.isEmpty()){
                        if (Float.valueOf(tmdbId) != 0){
                            ratingImdb = explrObject.getString("rating_kinopoisk");
                        }
                    }
                    if (!ratingImdb.isEmpty()){
                        if (Float.valueOf(ratingImdb) == 0){
                            tmdbId = "";
                        }
                    }

                } catch (Exception ignored) {
                    tmdbId = "";
                }

                releaseDate = explrObject.getString("year");
                duration = explrObject.getString("time");
                genre = explrObject.getString("genres_str");
                director = explrObject.getString("director");
                actors = explrObject.getString("actors");

                // Starts empty, so an entry without "series" gets no series strings, while
                // seriesNumber keeps the earlier count.
                String[] series = new String[0];
                try {
                    JSONArray seriesArray = explrObject.getJSONArray("series");
                    seriesNumber = seriesArray.length();
                    series = new String[seriesNumber];
                    for (int k = 0; k < seriesNumber; k++) {
                        series[k] = seriesArray.getString(k);
                    }
                }catch (Exception ignored){

                }


                try {
                    protocol = explrObject.getString("protocol");
                } catch (Exception ignored) {
                }
                try {
                    container = explrObject.getString("is_series");
                }catch (Exception ignored){}
                // Prefers "week_and_more" and falls back to "added". If both are missing, the
                // fallback throws and aborts the parse.
                try{
                    dateAdded = explrObject.getString("week_and_more");
                }catch (Exception ignored){
                    dateAdded = explrObject.getString("added");
                }

                information = explrObject.getString("description");
                information = information.equalsIgnoreCase("N/A") ? "No Information" : information;

                try {
                    // The screenshot path is made absolute with redirectAddress here; addPageXVod
                    // stores it as given.
                    screenshotUri = Xtv.redirectAddress+explrObject.getString("screenshot_uri");
                } catch (Exception ignored) {
                    screenshotUri = "";
                }

                int isLock = 0;
                try {
                    isLock = explrObject.getInt("lock");
                }catch (Exception ignored){

                }
                // Locked entries are dropped only while the group at index 0 is selected; other
                // groups keep them.
                boolean isCensored = ( ( isLock == 1 ) && ( sIndex == 0 ) );

                if (!isCensored) {
                    releaseDate += " " + genre;
                    vodItem vodData = new vodItem(programName, null, protocol, null, screenshotUri, container, mediaId, movieCommand, series
                            , seriesNumber, "", "", false, "", ratingImdb, tmdbId, releaseDate, "",
                            director, actors, duration, information, false, false, explrObject.toString()
                            , 0, 0, 0, "", "", false, "", "", 0, 0L, 0);
                    programs.add(vodData);
                }
            }

            vodGroup group = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, vodGroup);
            if (pageNo == 1) group.item.clear();
            group.item.addAll(programs);
            int len = programs.size();
            programs.clear();
            // Message 9 is sent only when this page added items, unlike the bare-array parsers.
            if (len > 0) {
                handler.sendEmptyMessage(9);
            }

            if (maxPageItems == 0) return 0;
            // Ceiling division: 45 items at 14 per page give 3 full pages plus 1, so 4.
            int pagesCount = (int) (totalItems / (maxPageItems));

            if (totalItems % (maxPageItems) != 0) {
                pagesCount++;
            }

            return pagesCount;

        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * Like addPageSVodTv, but nothing is dropped. An entry counts as censored when "censored" is
     * "1" or its category_id equals a locked group id. The flag is stored on the item. A null
     * locked id matches no category.
     */
    private int addPageXVod(List<vodGroup> vodGroup, String data, int pageNo) {
        ArrayList<vodItem> programs = new ArrayList<>();
        try {
            JSONObject reader = new JSONObject(data);

            JSONObject sys = reader.getJSONObject("js");

            totalItems = sys.getInt("total_items");
            maxPageItems = sys.getInt("max_page_items");

            final JSONArray jsonArray = sys.getJSONArray("data");
            String protocol = null;

            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject explrObject = jsonArray.getJSONObject(i);

                String mediaId = explrObject.getString("id");
                String movieCommand = explrObject.getString("cmd");
                programName = explrObject.getString("name");

                // Required here. An entry without it aborts the parse.
                ratingImdb = explrObject.getString("rating_kinopoisk");
                ratingImdb = ratingImdb.equalsIgnoreCase("N/A") ? "" : ratingImdb;

                releaseDate = explrObject.getString("year");
                duration = explrObject.getString("time");
                genre = explrObject.getString("genres_str");
                director = explrObject.getString("director");
                actors = explrObject.getString("actors");

                boolean isCensored = false;
                try {
                    protocol = explrObject.getString("protocol");
                } catch (Exception ignored) {
                }

                try {
                    // Not reset per entry, so a missing key keeps the previous entry's id.
                    tmdbId = explrObject.getString("tmdb_id");
                } catch (Exception ignored) {
                }

                try {
                    isCensored = explrObject.getString("censored").equals("1");
                } catch (Exception ignored) {

                }

                boolean isInLockGroup = false;
                try {
                    isInLockGroup = explrObject.getString("category_id").equals(lockedGroupId)
                            || explrObject.getString("category_id").equals(lockedGroupId2);
                } catch (Exception ignored) {

                }

                isCensored = isCensored || isInLockGroup;

                try{
                    dateAdded = explrObject.getString("week_and_more");
                }catch (Exception ignored){
                    dateAdded = explrObject.getString("added");
                }

                information = explrObject.getString("description");
                information = information.equalsIgnoreCase("N/A") ? "No Information" : information;

                try {
                    screenshotUri = explrObject.getString("screenshot_uri");
                } catch (Exception ignored) {
                    screenshotUri = "";
                }


                releaseDate += " " + genre;
                vodItem vodData = new vodItem(programName, null, protocol, null, screenshotUri, null, mediaId, movieCommand, null
                        , seriesNumber, "", "", false, "", ratingImdb, tmdbId, releaseDate, "",
                        director, actors, duration, information, false, isCensored, explrObject.toString()
                        , 0, 0, 0, "", "", false, "", "", 0, 0L, 0);

                programs.add(vodData);


            }

            vodGroup group = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, vodGroup);
            if (pageNo == 1) group.item.clear();
            group.item.addAll(programs);
            int len = programs.size();
            programs.clear();
            if (len > 0) {
                handler.sendEmptyMessage(9);
            }

            if (maxPageItems == 0) return 0;
            int pagesCount = (int) (totalItems / (maxPageItems));

            if (totalItems % (maxPageItems) != 0) {
                pagesCount++;
            }

            return pagesCount;

        } catch (Exception ignored) {
        }

        return 0;
    }


    /**
     * Requests get_vod_info for one stream id and returns "" if the request throws.
     */
    private String getInfoData(int stream_id) {
        String responseString = "";
        try {
            String urlString = Xtv.UrlAddress+"username="+Xtv.userName+"&password="+Xtv.userPsd+"&action=get_vod_info&vod_id="+stream_id;
            responseString = MenuMainActivity.app.netFun(urlString, Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");
        } catch (Exception ignored) {

        }
        return responseString;
    }

    /**
     * Formats in the device's default locale and time zone, with a new formatter for each call.
     */
    private String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    /**
     * Requests one page of the ordered VOD list. All arguments are concatenated without URL
     * encoding. Returns "" on failure, and the "js" parsers then fail to parse it and return 0.
     */
    private String downLoadPageData(String category, int pageNo, int hd, String abc, String genre, String years, String sortBy, String search) {
        String responseString = "";
        try {
            String urlString = Xtv.UrlAddress + "type=vod&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&category=" + category + "&sortby=" + sortBy + "&fav=0&hd=" + hd + "&not_ended=0&p=" + pageNo + "&JsHttpRequest=1-xml&abc=" + abc + "&genre=" + genre + "&years=" + years + "&search=" + search;
            responseString = MenuMainActivity.app.netFun(urlString, Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "");
        } catch (Exception ignored) {

        }
        return responseString;
    }


}
