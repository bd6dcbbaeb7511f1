package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.vodGroup;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.demo.menu.menuCommonView;
import com.google.android.exoplayer2.demo.vod.adapter.RecyclerAdapterHome;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns VOD category and item lists from several JSON layouts into vodGroup lists, tracks which
 * categories are locked, and merges saved favorite and history state into the loaded items.
 */
public class VodTvMainActivity extends Activity implements menuCommonView.OnMenuCommonViewClick, ConstantUtil
{
    private Button CleanHistoryButton;

    private String lockedGroupId = null;
    private String lockedGroupId2 = null;
    private String lockedGroupId3 = null;
    private String lockedGroupId4 = null;

    private String programName = null;
    private String ratingImdb = null;
    private String releaseDate = null;
    private String duration = null;
    private String genre = null;
    private String director = null;
    private String actors = null;
    private String dateAdded = null;
    private String information = null;
    private String screenshotUri = null;
    private String tmdbId = null;

    /**
     * Selects the group in allVodData whose items the page loaders and clearGroupData replace.
     */
    private int sIndex = 0;
    private int seriesNumber = 0;
    /**
     * Positions start at 300 and the category parsers reset them to 500; a slot keeps 500 when no
     * group was recorded in it.
     */
    private int lockedGroupPosition = 300;
    private int lockedGroupPosition2 = 300;
    private int lockedGroupPosition3 = 300;
    private int lockedGroupPosition4 = 300;
    private int totalItems;

    private RecyclerAdapterHome RecyclerListAdapter;
    private List<vodItem> adapterData = new ArrayList<>();
    private List<vodGroup> allVodData = new ArrayList<>();

    /**
     * Reads a category list from the "data" array of {name, id} entries into mGroups and records
     * up to two adult groups. Favorite and History are requested at positions 1 and 2, plus All at
     * 0 when the first group is not already named All. Returns false on any parse failure or an
     * empty mGroups.
     */
    private boolean addSortListV3(String Categories, List<vodGroup> mGroups) {
        int index;
        // Reset on every call so ids and positions from an earlier list never carry over; slots
        // with no adult group keep 500.
        lockedGroupId = "";
        lockedGroupId2 = "";
        lockedGroupPosition = 500;
        lockedGroupPosition2 = 500;
        List<vodItem> vodItems = new ArrayList<>();

        try {
            JSONObject eventsJsonRoot = new JSONObject(Categories);
            JSONArray string2JSON = eventsJsonRoot.getJSONArray("data");
            for (index = 0; index < string2JSON.length(); index++) {
                JSONObject page2group = string2JSON.getJSONObject(index);
                String nameInfo = page2group.getString("name");
                String IdInfo = page2group.getString("id");
                vodGroup aData = getGroup(nameInfo, IdInfo, mGroups);
                // adult groups are remembered as locked
                try {
                    // Matching is case-sensitive apart from the listed spellings. "Adults",
                    // "adults" and "ADULTS" match, while "Adult" or "aDults" do not.
                    if (page2group.getString("name").contains("18+") || page2group.getString("name").contains("Adults") || page2group.getString("name").contains("adults") || page2group.getString("name").contains("ADULTS")) {
                        // The first adult group fills slot 1 and every later one overwrites slot
                        // 2. With three adult groups, slot 2 ends up holding the third.
                        if (lockedGroupId.isEmpty()) {
                            lockedGroupId = page2group.getString("id");
                            if (mGroups.get(0).name.equalsIgnoreCase("All")) {
                                // The two offsets differ by one, matching the extra "All" group
                                // the else branch below inserts at position 0. Example: an adult
                                // group at index 4 gives position 6 when "All" already leads, 7
                                // otherwise.
                                lockedGroupPosition = index + 2;
                            } else {
                                lockedGroupPosition = index + 3;
                            }
                        } else {
                            lockedGroupId2 = page2group.getString("id");
                            if (mGroups.get(0).name.equalsIgnoreCase("All")) {
                                lockedGroupPosition2 = index + 2;
                            } else {
                                lockedGroupPosition2 = index + 3;
                            }
                        }
                    }
                }catch (Exception ignored){}

                aData.item.addAll(vodItems);
            }
            // An empty mGroups makes get(0) throw here, so the method returns false; the same call
            // above is swallowed by the inner catch.
            if (mGroups.get(0).name.equalsIgnoreCase("All")) {
                vodGroup aFavData = getGroupAddToPosition("Favorite", "Favorite", mGroups, 1);
                aFavData.item.addAll(vodItems);
                vodGroup aMyData = getGroupAddToPosition("History", "History", mGroups, 2);
                aMyData.item.addAll(vodItems);
            } else {
                vodGroup aVodData = getGroupAddToPosition("All", "*", mGroups, 0);
                aVodData.item.addAll(vodItems);
                vodGroup aFavData = getGroupAddToPosition("Favorite", "Favorite", mGroups, 1);
                aFavData.item.addAll(vodItems);
                vodGroup aMyData = getGroupAddToPosition("History", "History", mGroups, 2);
                aMyData.item.addAll(vodItems);
            }
            vodItems.clear();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Reads a category list from the "js" array of {title, id, censored} entries and records up to
     * four groups whose "censored" is "1". The fixed groups are placed as in addSortListV3.
     */
    private boolean addSortList(String Categories, List<vodGroup> mGroups) {
        int index;
        String lockedOut = "";
        lockedGroupId = "";
        lockedGroupId2 = "";
        lockedGroupId3 = "";
        lockedGroupId4 = "";
        lockedGroupPosition = 500;
        lockedGroupPosition2 = 500;
        lockedGroupPosition3 = 500;
        lockedGroupPosition4 = 500;

        List<vodItem> vodItems = new ArrayList<>();
        try {
            JSONObject eventsJsonRoot = new JSONObject(Categories);
            JSONArray string2JSON = eventsJsonRoot.getJSONArray("js");
            for (index = 0; index < string2JSON.length(); index++) {
                JSONObject page2group = string2JSON.getJSONObject(index);
                vodGroup aData;
                aData = getGroup(page2group.getString("title"), page2group.getString("id"), mGroups);
                try {
                    lockedOut = page2group.getString("censored");
                }catch (Exception ignored){}

                try {
                    if (lockedOut.equals("1")) {
                        if (lockedGroupId.isEmpty()) {
                            lockedGroupId = page2group.getString("id");
                            if (mGroups.get(0).name.equalsIgnoreCase("All")) {
                                lockedGroupPosition = index + 2;
                            } else {
                                lockedGroupPosition = index + 3;
                            }
                        } else if (lockedGroupId2.isEmpty()) {
                            lockedGroupId2 = page2group.getString("id");
                            if (mGroups.get(0).name.equalsIgnoreCase("All")) {
                                lockedGroupPosition2 = index + 2;
                            } else {
                                lockedGroupPosition2 = index + 3;
                            }
                        } else if (lockedGroupId3.isEmpty()) {
                            lockedGroupId3 = page2group.getString("id");
                            if (mGroups.get(0).name.equalsIgnoreCase("All")) {
                                lockedGroupPosition3 = index + 2;
                            } else {
                                lockedGroupPosition3 = index + 3;
                            }
                        } else {
                            lockedGroupId4 = page2group.getString("id");
                            if (mGroups.get(0).name.equalsIgnoreCase("All")) {
                                lockedGroupPosition4 = index + 2;
                            } else {
                                lockedGroupPosition4 = index + 3;
                            }
                        }
                    }
                }catch (Exception ignored){}

                aData.item.addAll(vodItems);
            }
            // An empty mGroups makes get(0) throw, so the method returns false.
            if (mGroups.get(0).name.equalsIgnoreCase("All")) {
                vodGroup aFavData = getGroupAddToPosition("Favorite", "Favorite", mGroups, 1);
                aFavData.item.addAll(vodItems);
                vodGroup aMyData = getGroupAddToPosition("History", "History", mGroups, 2);
                aMyData.item.addAll(vodItems);
            } else {
                vodGroup aVodData = getGroupAddToPosition("All", "*", mGroups, 0);
                aVodData.item.addAll(vodItems);
                vodGroup aFavData = getGroupAddToPosition("Favorite", "Favorite", mGroups, 1);
                aFavData.item.addAll(vodItems);
                vodGroup aMyData = getGroupAddToPosition("History", "History", mGroups, 2);
                aMyData.item.addAll(vodItems);
            }
            vodItems.clear();
            return true;
        } catch (Exception e2) {
            return false;
        }
    }
    /**
     * Expects a top-level JSON array of {category_name, category_id}. No locked groups are
     * recorded, so the lockedGroup fields keep values from any earlier parse.
     */
    private boolean addSortListPsd(String Categories, List<vodGroup> mGroups) {
        List<vodItem> vodItems = new ArrayList<>();
        try {
            JSONArray DataJSON = new JSONArray(Categories);
            for (int i2 = 0; i2 < DataJSON.length(); i2++) {
                JSONObject page2group = DataJSON.getJSONObject(i2);
                vodGroup aData = getGroup(page2group.getString("category_name"), page2group.getString("category_id"), mGroups);
                aData.item.addAll(vodItems);
            }
            // An empty mGroups makes get(0) throw, so the method returns false.
            if (mGroups.get(0).name.equalsIgnoreCase("All")) {
                vodGroup aFavData = getGroupAddToPosition("Favorite", "Favorite", mGroups, 1);
                aFavData.item.addAll(vodItems);
                vodGroup aMyData = getGroupAddToPosition("History", "History", mGroups, 2);
                aMyData.item.addAll(vodItems);
            } else {
                vodGroup aVodData = getGroupAddToPosition("All", "*", mGroups, 0);
                aVodData.item.addAll(vodItems);
                vodGroup aFavData = getGroupAddToPosition("Favorite", "Favorite", mGroups, 1);
                aFavData.item.addAll(vodItems);
                vodGroup aMyData = getGroupAddToPosition("History", "History", mGroups, 2);
                aMyData.item.addAll(vodItems);
            }
            vodItems.clear();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Loads one page of items from "servers" and replaces the items of the group named by
     * allVodData[sIndex] in mGroups. Fields such as programName are overwritten per entry and hold
     * the last entry's values afterwards.
     */
    private void addFavPageS(List<vodGroup> mGroups, String Categories) {
        int pos;
        String s_id;
        String cmd;
        boolean isFav = false;
        String programType = null;
        String isSeries = null;
        String category_id;
        List<vodItem> vodItems = new ArrayList<>();
        try {
            JSONObject eventsJsonRoot = new JSONObject(Categories);
            JSONArray string2JSON = eventsJsonRoot.getJSONArray("servers");
            // totalItems is only updated when "servers" parses; otherwise it keeps the previous
            // page's count.
            totalItems = (string2JSON.length()) ;
            for (pos = 0; pos < totalItems; pos++) {
                JSONObject server2ch = string2JSON.getJSONObject(pos);
                s_id = server2ch.getString("id");
                cmd = server2ch.getString("cmd");
                programName = server2ch.getString("name");
                // "kinopoisk_id" must parse to a nonzero number before the rating is read, and a
                // rating that parses to 0 clears the id. Example: id "123" with rating "7.1" keeps
                // both, id "123" with rating "0" gives rating "0" and an empty id, and a
                // non-numeric id leaves both empty.
                try {
                    ratingImdb = "";
                    tmdbId = "";
                    tmdbId = server2ch.getString("kinopoisk_id");
                    if (!tmdbId.isEmpty()) {
                        if (Float.valueOf(tmdbId) != 0) {
                            ratingImdb = server2ch.getString("rating_kinopoisk");
                        }
                    }
                    if ((!ratingImdb.isEmpty()) && (Float.valueOf(ratingImdb) == 0)) {
                        tmdbId = "";
                    }
                } catch (Exception e) {
                    tmdbId = "";
                }

                releaseDate = server2ch.getString("year");
                duration = server2ch.getString("time");
                genre = server2ch.getString("genres_str");
                director = server2ch.getString("director");
                actors = server2ch.getString("actors");
                isFav = false;
                category_id = null;
                try {
                    category_id = server2ch.getString("category_id");
                    // Only the first two locked ids are checked, so groups that addSortList
                    // records in slots 3 and 4 do not set this flag.
                    if (category_id.equals(lockedGroupId) || category_id.equals(lockedGroupId2)) {
                        isFav = true;
                    }
                } catch (Exception ignored) {}
                String[] TempSeasonSeries = new String[]{};
                try {
                    JSONArray Series = server2ch.getJSONArray("series");
                    seriesNumber = (Series.length());
                    TempSeasonSeries = new String[seriesNumber];
                    for(int s=0;s< seriesNumber;s++)
                        TempSeasonSeries[s] =Series.getString(s);
                } catch (Exception ignored) {}
                try{
                    programType=server2ch.getString("protocol");
                }catch (Exception ignored){}
                try{
                    isSeries =server2ch.getString("is_series");
                }catch (Exception ignored){}
                // "week_and_more" is preferred. If both it and "added" are missing, the fallback
                // throws out of the loop and the page ends at this entry.
                try{
                    dateAdded =server2ch.getString("week_and_more");
                }catch (Exception e){
                    dateAdded =server2ch.getString("added");
                }
                information =server2ch.getString("description");
                if (information.equalsIgnoreCase("N/A"))
                    information = "No Information";

                try{
                    // The screenshot path is treated as relative here and prefixed with the server
                    // address; addFavPageX uses the value as given.
                    screenshotUri = Xtv.redirectAddress + server2ch.getString("screenshot_uri");
                }catch (Exception e){
                    screenshotUri ="";
                }

                // Combined for display: year "2010" and genres "Drama" give "2010 Drama".
                releaseDate =releaseDate + " " + genre;
                // The entry's raw JSON text is passed along too, through
                // String.valueOf(server2ch).
                vodItem aData = new vodItem(programName,
                        null,
                        programType,
                        null,
                        screenshotUri,
                        isSeries,
                        s_id,
                        cmd,
                        TempSeasonSeries,
                        seriesNumber,
                        "",
                        "",
                        false,
                        "",
                        ratingImdb,
                        tmdbId,
                        releaseDate,
                        "",
                        director,
                        actors,
                        duration,
                        information,
                        false,
                        isFav,
                        String.valueOf(server2ch),
                        0,
                        0,
                        0,
                        "",
                        "",
                        false,
                        "",
                        "",
                        0,
                        0L,
                        0);
                vodItems.add(aData);
            }
            // With an empty page, 19 is sent first, and the publish step below still sends 9 for
            // the now empty group.
            if(totalItems==0)
            {
                handler.sendEmptyMessage(19);
            }
        } catch (Exception ignored) {}
        // This publish step sits outside the parsing try, so it runs even when parsing throws
        // midway. The current group is cleared and refilled with whatever items were built before
        // the failure, and message 9 is still sent. Message 19 is skipped in that case because it
        // sits inside the failed try.
        try {
            vodGroup aData = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, mGroups);
            aData.item.clear();
            aData.item.addAll(vodItems);
            vodItems.clear();
            handler.sendEmptyMessage(9);
        } catch (Exception ignored) {}
    }
    /**
     * Like addFavPageS but without series data or a TMDB id. The locked flag combines the item's
     * own "censored" value with its category matching the first two locked groups.
     */
    private void addFavPageX(List<vodGroup> mGroups, String Categories) {
        int pos;
        String s_id;
        String cmd;
        String programType = null;
        String category_id;
        List<vodItem> vodItems = new ArrayList<>();
        try {
            JSONObject eventsJsonRoot = new JSONObject(Categories);
            JSONArray string2JSON = eventsJsonRoot.getJSONArray("servers");
            totalItems = (string2JSON.length()) ;
            for (pos = 0; pos < totalItems; pos++) {
                JSONObject server2ch = string2JSON.getJSONObject(pos);
                s_id = server2ch.getString("id");
                cmd = server2ch.getString("cmd");
                programName = server2ch.getString("name");
                // Required field: an entry without "rating_kinopoisk" aborts the rest of the page.
                ratingImdb =server2ch.getString("rating_kinopoisk");
                if (ratingImdb.equalsIgnoreCase("N/A"))
                    ratingImdb = "";

                releaseDate = server2ch.getString("year");
                duration = server2ch.getString("time");
                genre = server2ch.getString("genres_str");
                director = server2ch.getString("director");
                actors = server2ch.getString("actors");

                try{
                    programType=server2ch.getString("protocol");
                }catch (Exception ignored){}

                boolean isAdultItem = false;
                try{
                    isAdultItem =server2ch.getString("censored").equals("1");
                }catch (Exception ignored){}

                boolean isFavItem = false;
                try {
                    category_id = server2ch.getString("category_id");
                    if (category_id.equals(lockedGroupId) || category_id.equals(lockedGroupId2))
                        isFavItem = true;
                } catch (Exception ignored) {}

                boolean isLockedItem = isAdultItem || isFavItem;
                try{
                    dateAdded =server2ch.getString("week_and_more");
                }catch (Exception e){
                    dateAdded =server2ch.getString("added");
                }
                information =server2ch.getString("description");
                if (information.equalsIgnoreCase("N/A"))
                    information = "No Information";

                try{
                    screenshotUri = server2ch.getString("screenshot_uri");
                }catch (Exception e){
                    screenshotUri ="";
                }

                releaseDate =releaseDate + " " + genre;
                vodItem aData = new vodItem(programName,
                        null,
                        programType,
                        null,
                        screenshotUri,
                        null,
                        s_id,
                        cmd,
                        null,
                        seriesNumber,
                        "",
                        "",
                        false,
                        "",
                        ratingImdb,
                        "",
                        releaseDate,
                        "",
                        director,
                        actors,
                        duration,
                        information,
                        false,
                        isLockedItem,
                        String.valueOf(server2ch),
                        0,
                        0,
                        0,
                        "",
                        "",
                        false,
                        "",
                        "",
                        0,
                        0L,
                        0);
                vodItems.add(aData);
            }
            if(totalItems==0)
            {
                handler.sendEmptyMessage(19);
            }
        } catch (Exception ignored) {}
        // As in addFavPageS, this runs even after a parse failure, so a partial or empty list
        // replaces the group and message 9 is still sent.
        try {
            vodGroup aData = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, mGroups);
            aData.item.clear();
            aData.item.addAll(vodItems);
            vodItems.clear();
            handler.sendEmptyMessage(9);
        } catch (Exception ignored) {}
    }
    /**
     * Builds movie items with a stream URL assembled from the account fields.
     */
    private void addFavPagePsd(List<vodGroup> mGroups, String Categories) {
        int pos;
        String addedDate = "";
        List<vodItem> vodItems = new ArrayList<>();
        try {
            JSONObject eventsJsonRoot = new JSONObject(Categories);
            JSONArray string2JSON = eventsJsonRoot.getJSONArray("servers");
            totalItems = (string2JSON.length());
            for (pos = 0; pos < totalItems; pos++) {
                JSONObject server2ch = string2JSON.getJSONObject(pos);
                int idNum= server2ch.getInt("num") ;
                String itemName = server2ch.getString("name");
                String fieldName = server2ch.getString("stream_type");
                int fieldStream_id = server2ch.getInt("stream_id");
                String iconUri = server2ch.getString("stream_icon");
                String rating = server2ch.getString("rating");
                if (rating.equalsIgnoreCase("N/A"))
                    rating = "";

                try {
                    // "added" is treated as seconds and scaled to milliseconds before formatting
                    // as yyyy-MM-dd; a missing or non-numeric value is ignored.
                    addedDate = getDateToString(server2ch.getLong("added") * 1000L, "yyyy-MM-dd");
                } catch (Exception ignored) {}
                int fieldCategory_id = server2ch.getInt("category_id");
                String fieldContainer_extension = server2ch.getString("container_extension");
                // Example: stream_id 42 with extension "mkv" gives redirectAddress + "/movie/" +
                // userName + "/" + userPsd + "/42.mkv".
                Uri aProgramUrl = Uri.parse(Xtv.redirectAddress+"/movie/"+Xtv.userName+"/"+Xtv.userPsd+"/"+fieldStream_id+"."+fieldContainer_extension);
                vodItem aData = new vodItem(itemName,
                        aProgramUrl,
                        "",
                        "",
                        iconUri,
                        null,
                        String.valueOf(fieldStream_id),
                        "",
                        null,
                        0,
                        "",
                        "",
                        false,
                        "",
                        rating,
                        "",
                        addedDate,
                        "",
                        "",
                        "",
                        "",
                        "",
                        false,
                        false,
                        String.valueOf(server2ch),
                        idNum,
                        fieldStream_id,
                        fieldCategory_id,
                        fieldName,
                        fieldContainer_extension,
                        false,
                        "",
                        "",
                        0,
                        0L,
                        0);
                vodItems.add(aData);
            }
            if(totalItems==0)
            {
                handler.sendEmptyMessage(19);
            }

            // Here publishing shares the parsing try, so any malformed entry leaves the current
            // group untouched and sends neither 19 nor 9.
            vodGroup aData = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, mGroups);
            aData.item.clear();
            aData.item.addAll(vodItems);
            vodItems.clear();
            handler.sendEmptyMessage(9);
        } catch (Exception e2) {}
    }

    /**
     * Loads a page of series entries ({series_id, cover, plot, ...}). Every item is built with the
     * same 200-element array created below.
     */
    private void addFavPageTvPsd(List<vodGroup> mGroups, String Categories) {
        int pos;
        String programType = null;
        List<vodItem> vodItems = new ArrayList<>();
        String[] TempSeasonSeries = new String[200];
        try {
            JSONObject eventsJsonRoot = new JSONObject(Categories);
            JSONArray string2JSON = eventsJsonRoot.getJSONArray("servers");
            totalItems = (string2JSON.length()) ;
            for (pos = 0; pos < totalItems; pos++) {
                JSONObject server2ch = string2JSON.getJSONObject(pos);
                // The value is discarded, but the call still throws when "num" is missing or not
                // an integer, and that aborts the whole page.
                server2ch.getInt("num");
                String name = server2ch.getString("name");

                String seriesID = server2ch.getString("series_id");
                screenshotUri = server2ch.getString("cover");
                information = server2ch.getString("plot");
                if (information.equalsIgnoreCase("N/A"))
                    information = "No Information";

                director = server2ch.getString("director");
                genre = server2ch.getString("genre");
                releaseDate = server2ch.getString("releaseDate");
                ratingImdb = server2ch.getString("rating");
                if (ratingImdb.equalsIgnoreCase("N/A"))
                    ratingImdb = "";

                duration = server2ch.getString("episode_run_time");
                programName = name;
                try{
                    programType =server2ch.getString("protocol");
                }catch (Exception ignored){}
                try {
                    // "last_modified" is treated as seconds and scaled to milliseconds before
                    // formatting; a failure leaves dateAdded unchanged.
                    dateAdded =getDateToString(server2ch.getLong("last_modified") * 1000L, "yyyy-MM-dd");
                } catch (Exception ignored) {}
                releaseDate = releaseDate + " " + genre;

                vodItem aData = new vodItem(name,
                        null,
                        programType,
                        null,
                        screenshotUri,
                        null,
                        seriesID,
                        null,
                        TempSeasonSeries,
                        seriesNumber,
                        "",
                        "",
                        false,
                        "",
                        ratingImdb,
                        "",
                        releaseDate,
                        "",
                        director,
                        actors,
                        duration,
                        information,
                        false,
                        false,
                        String.valueOf(server2ch),
                        0,
                        0,
                        0,
                        "",
                        "",
                        false,
                        "",
                        "",
                        0,
                        0L,
                        0);
                vodItems.add(aData);
            }
            if(totalItems==0)
            {
                handler.sendEmptyMessage(19);
            }
            // Publishing shares the parsing try, so one malformed entry leaves the current group
            // unchanged and no message is sent.
            vodGroup aData = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, mGroups);
            aData.item.clear();
            aData.item.addAll(vodItems);
            vodItems.clear();
            handler.sendEmptyMessage(9);

        } catch (Exception e2) {}
    }

    /**
     * Marks items of allVodData[sureIndex] as favorites when their name matches, ignoring case, a
     * name in the current account's saved favorites. Each item is reset before matching so removed
     * favorites clear. When nothing is saved, existing flags are left unchanged.
     */
    private void addFavData(int sureIndex) {
        int itemCount = allVodData.get(sureIndex).item.size();
        String readData = MenuMainActivity.app
                .readFavSavedData(Xtv.currentAccount + Xtv.typeVod);

        if (!readData.isEmpty()) {
            try {
                JSONObject eventsJsonRoot = new JSONObject(readData);
                JSONArray string2JSON = eventsJsonRoot.getJSONArray("servers");
                int totalData = string2JSON.length();
                for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                    String pName = allVodData.get(sureIndex).item.get(itemIndex).name;
                    allVodData.get(sureIndex).item.get(itemIndex).isFav = false;
                    // Cost is itemCount times totalData comparisons; the first match ends the
                    // inner loop.
                    for (int pos = 0; pos < totalData; pos++) {
                        JSONObject server2ch = string2JSON.getJSONObject(pos);
                        String name = server2ch.getString("name");
                        if (name.equalsIgnoreCase(pName)) {
                            allVodData.get(sureIndex).item.get(itemIndex).isFav = true;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed saved entry stops matching, and items already visited keep their new
                // flags.
                e.printStackTrace();
            }
        }
    }
    /**
     * Copies saved resume state onto items whose name matches ignoring case, and the first match
     * wins. Series entries take season, episode and position from the first element of "tv", while
     * movie entries take the position fields from the entry itself.
     */
    private void addHistoryData(int sureIndex) {
        int itemCount = allVodData.get(sureIndex).item.size();
        String readData = MenuMainActivity.app.readHistorySavedData(Xtv.currentAccount + Xtv.typeVod + "history");
        boolean isEmpty = readData.isEmpty();
        try {
            if (!isEmpty) {
                JSONObject eventsJsonRoot = new JSONObject(readData);
                JSONArray string2JSON = eventsJsonRoot.getJSONArray("servers");
                int totalData = string2JSON.length();
                for (int itemIndex = 0; itemIndex < itemCount; itemIndex++)
                {
                    String pName = allVodData.get(sureIndex).item.get(itemIndex).name;
                    for (int pos = 0; pos < totalData; pos++) {
                        JSONObject server2ch = string2JSON.getJSONObject(pos);
                        if (server2ch.getString("name").equalsIgnoreCase(pName)) {
                            if (server2ch.getBoolean("isSeasonOrMovie")) {
                                JSONArray history = server2ch.getJSONArray("tv");
                                JSONObject historyData = history.getJSONObject(0);
                                allVodData.get(sureIndex).item.get(itemIndex).isProgramMoveOrSeason = true;
                                allVodData.get(sureIndex).item.get(itemIndex).programSeasonNumber = historyData.getString("seasonNumber");
                                allVodData.get(sureIndex).item.get(itemIndex).programEpisodeNumber = historyData.getString("episodeNumber");
                                allVodData.get(sureIndex).item.get(itemIndex).programStartPosition = historyData.getLong("StartPosition");
                                allVodData.get(sureIndex).item.get(itemIndex).programStartWindow = historyData.getInt("StartWindow");
                                allVodData.get(sureIndex).item.get(itemIndex).programProgress = historyData.getInt("Progress");
                            } else {
                                allVodData.get(sureIndex).item.get(itemIndex).isProgramMoveOrSeason = false;
                                allVodData.get(sureIndex).item.get(itemIndex).programStartPosition = server2ch.getLong("StartPosition");
                                allVodData.get(sureIndex).item.get(itemIndex).programStartWindow = server2ch.getInt("StartWindow");
                                allVodData.get(sureIndex).item.get(itemIndex).programProgress = server2ch.getInt("Progress");
                            }
                            break;
                        }
                    }
                }
            }else{
               // The reset happens only when no history is saved at all. With saved history, items
               // without a match keep their current values.
               for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                   allVodData.get(sureIndex).item.get(itemIndex).programSeasonNumber = "";
                   allVodData.get(sureIndex).item.get(itemIndex).programEpisodeNumber = "";
                   allVodData.get(sureIndex).item.get(itemIndex).programStartPosition = 0L;
                   allVodData.get(sureIndex).item.get(itemIndex).programStartWindow = 0;
                   allVodData.get(sureIndex).item.get(itemIndex).programProgress = 0;
                   allVodData.get(sureIndex).item.get(itemIndex).isProgramMoveOrSeason = false;
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Clears both the group's items and the adapter's list, then refreshes the view. Any failure,
     * such as sIndex out of range, is swallowed, and a clear already done stays done.
     */
    private void clearGroupData(List<vodGroup> mGroups)
    {
        try {
            vodGroup aData = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, mGroups);
            aData.item.clear();
            adapterData.clear();
            RecyclerListAdapter.notifyDataSetChanged();
        }catch (Exception ignored){}
    }

    private void clearHistoryButtonDisplay(boolean yesOrno)
    {
        // GONE also removes the button from the layout, unlike INVISIBLE.
        if(yesOrno)
            CleanHistoryButton.setVisibility(View.VISIBLE);
        else
            CleanHistoryButton.setVisibility(View.GONE);
    }

}
