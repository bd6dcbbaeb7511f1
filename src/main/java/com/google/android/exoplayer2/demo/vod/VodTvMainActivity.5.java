package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.vodGroup;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.demo.menu.menuCommonView;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VodTvMainActivity extends Activity implements menuCommonView.OnMenuCommonViewClick, ConstantUtil {

    private Uri PrgUrl;

    private List<vodGroup> allVodData = new ArrayList<>();
    private List<vodGroup> vodOrSeasonData = new ArrayList<>();
    private int sIndex = 0;

    private int seriesNumber = 0;

    private String searchGenreGroupName = "";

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

    /**
     * Each label array is paired with the value array below it by index and must keep the same
     * length. Index 0 is "All", whose empty value means no filter.
     */
    private String[] searchFirstLetter = {"All", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z",};
    private String[] searchFirstLetterValueArr = {"", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z",};

    private String[] searchGenre = {"All", "Action", "Action Comedy Drama", "Action Drama Comedy", "Sport", "Food", "Family",
                "Crime", "History", "Detective", "Horror", "Documentary", "Adventure", "Animation", "Biography", "War", "Children", "Comedy", "Adult", };
    private String[] searchGenreValueArr = {"", "83", "108", "109", "173", "285", "86", "153",
                "205", "225", "127", "105", "81", "95", "144", "147", "100", "110", "150", };

   private String[] searchYear = {"All", "9696", "2562", "2025", "2022", "2021", "2020", "2019", "2018", "2017", "2016",
            "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006", "2005", "2004", "2003", "2002",
           "2001", "2000", };
    private String[] searchYearValueArr = {"", "9696", "2562", "2025", "2022", "2021", "2020", "2019", "2018", "2017", "2016",
            "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006", "2005", "2004", "2003", "2002",
            "2001", "2000", };

    /**
     * This is the number of items on the last page parsed.
     */
    private int totalItems;

    /**
     * Pos indexes the items of the first group in vodOrSeasonData, not the list shown in the
     * dialog. Errors such as an empty list or an index out of range are swallowed, and the method
     * always returns "".
     */
    private String selPos(int Pos) {
        List<vodItem> item = vodOrSeasonData.get(0).item;

        try {
            Xtv.isSeason = false;
            String tmp = item.get(Pos).tmpLinkType;

            // For these link types the URL is built from season_id and message 11 is sent. A ready
            // uri sends 10, and a cmd string sends 11.
            if ((tmp.equalsIgnoreCase("flussonic")) || (tmp.equalsIgnoreCase("nimble")) || (tmp.equalsIgnoreCase("nginx"))) {
                PrgUrl = Uri.parse("/media/file_" + item.get(Pos).season_id + ".mpg");
                handler.sendEmptyMessage(11);
            }
            else{
                if (item.get(Pos).uri == null) {
                    // If there is neither a uri nor a cmd, nothing is sent and PrgUrl keeps its
                    // previous value.
                    if (!TextUtils.isEmpty(item.get(Pos).cmd)) {
                        PrgUrl = Uri.parse(item.get(Pos).cmd);
                        handler.sendEmptyMessage(11);
                    }
                } else {
                    PrgUrl = item.get(Pos).uri;
                    handler.sendEmptyMessage(10);
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    private void movieChooseDialog(Context context, String Title, String[] Items) {
        AlertDialog dialog1 = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        // The dialog is shown before its window content is replaced, because showing it builds the
        // dialog's own layout, which would otherwise replace dlgView.
        dialog1.show();
        View dlgView = LayoutInflater.from(context).inflate(R.layout.sort_list, null);
        final TextView diaTitle = dlgView.findViewById(R.id.title);
        final ListView sortList = dlgView.findViewById(R.id.list_dialog);
        final Button backButton = dlgView.findViewById(R.id.backButton);

        backButton.setOnClickListener(v -> {
            if (dialog1 != null)
                dialog1.dismiss();
        });

        diaTitle.setText(Title);
        ArrayAdapter<String> sortAdapter = new ArrayAdapter(context,
                R.layout.sort_list_item, R.id.sort_list_item_tv, Items);
        sortList.setAdapter(sortAdapter);
        // The clicked row position is passed straight to selPos, so Items must be in the same
        // order as the first group's items.
        sortList.setOnItemClickListener((parent, view, position, id) -> {
            selPos(position);
            if (dialog1 != null)
                dialog1.dismiss();
        });
        dialog1.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog1 != null)
                        dialog1.dismiss();
                }
            }
            // Returning false lets the default Back handling run as well.
            return false;
        });

        dialog1.getWindow().setContentView(dlgView);
        WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog1.getWindow().setAttributes(lp);
        dialog1.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        sortList.requestFocus();
        dialog1.show();
    }

    /**
     * Returns the raw reply, or "" if the request throws.
     */
    private String get_abc(String type) {
        String tvgPost = "";
        try {
            final String tmpUrl = Xtv.UrlAddress + "action=get_abc&type=" + type + "&JsHttpRequest=1-xml";
            tvgPost = MenuMainActivity.app.netFun(tmpUrl, Xtv.UserAgent, Xtv.XUserAgent,
                    Xtv.Authorization, Xtv.Cookie, "");
        } catch (Exception e) {
        }
        Log.e("load", "get_abc type" + type + ": " + tvgPost);
        return tvgPost;
    }

    private String get_year(String type) {
        String tvgPost = "";
        try {
            final String tmpUrl = Xtv.UrlAddress + "action=get_years&category=*&type=" + type + "&JsHttpRequest=1-xml";
            tvgPost = MenuMainActivity.app.netFun(tmpUrl, Xtv.UserAgent, Xtv.XUserAgent,
                    Xtv.Authorization, Xtv.Cookie, "");
        } catch (Exception e) {
        }
        Log.e("load", "get_year type" + type + ": " + tvgPost);
        return tvgPost;
    }

    private String get_genres(String type) {
        String tvgPost = "";
        try {
            final String tmpUrl = Xtv.UrlAddress + "action=get_genres_by_category_alias&cat_alias=*&type=" + type + "&JsHttpRequest=1-xml";
            tvgPost = MenuMainActivity.app.netFun(tmpUrl, Xtv.UserAgent, Xtv.XUserAgent,
                    Xtv.Authorization, Xtv.Cookie, "");
        } catch (Exception e) {
        }
        Log.e("load", "get_genres type" + type + ": " + tvgPost);
        return tvgPost;
    }

    /**
     * type selects the list to replace: 0 for first letters, 1 for years (reversed), 2 for genres.
     * Any other type parses the reply but changes nothing and still returns true. On a parse error
     * the old arrays stay and false is returned.
     */
    private boolean addList(String aStr, int type) {

        String[] strarray;
        String[] aId;
        try {
            JSONObject jsonObj = new JSONObject(aStr);

            JSONArray categoriesArr = jsonObj.getJSONArray("js");
            int catLen = categoriesArr.length();
            strarray = new String[catLen];
            aId = new String[catLen];

            for (int i = 0; i < catLen; i++) {
                JSONObject catObj = categoriesArr.getJSONObject(i);
                String value = catObj.getString("title");
                // A title of "*" becomes "All" with an empty id, matching index 0 of the built-in
                // arrays, where "" means no filter.
                if (value.equals("*")) {
                    strarray[i] = "All";
                    aId[i] = "";
                } else {
                    strarray[i] = value;
                    aId[i] = catObj.getString("id");
                }
            }
            if (type == 0) {
                searchFirstLetter = strarray;
                searchFirstLetterValueArr = aId;
            } else if (type == 1) {
                searchYear = reverseOrder(strarray);
                searchYearValueArr = reverseOrder(aId);
            } else if (type == 2) {
                searchGenre = strarray;
                searchGenreValueArr = aId;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // Reverses the array but keeps the first entry ("All") in place.
    private String[] reverseOrder(String[] inArr) {
        String[] outArr;
        try {
            int len = inArr.length;
            outArr = new String[len];
            for (int i = 0; i < len; i++) {
                if (i == 0)
                    outArr[0] = inArr[0];
                else
                    outArr[i] = inArr[len - i];
            }
            return outArr;
        } catch (Exception e) {
            return null;
        }
    }

    private String getCategories() {
        String tvgPost = "";
        try {
            final String tmpUrl = Xtv.UrlAddress + "action=get_categories&type=vod&JsHttpRequest=1-xml";
            tvgPost = MenuMainActivity.app.netFun(tmpUrl, Xtv.UserAgent, Xtv.XUserAgent,
                    Xtv.Authorization, Xtv.Cookie, "");
        } catch (Exception e) {
        }

        return tvgPost;
    }

    private String getTvSeriesCategories() {
        String tvgPost = "";
        try {
            final String tmpUrl = Xtv.UrlAddress + "action=get_categories&type=series&JsHttpRequest=1-xml";
            tvgPost = MenuMainActivity.app.netFun(tmpUrl, Xtv.UserAgent, Xtv.XUserAgent,
                    Xtv.Authorization, Xtv.Cookie, "");
        } catch (Exception e) {
        }
        return tvgPost;
    }

    private String getCategoriesPsd(String aAction) {
        String tvgPost = "";
        try {
            // This request sends the account fields as query parameters and sends an empty
            // Authorization.
            final String tmpUrl = Xtv.UrlAddress + "username=" + Xtv.userName + "&password=" + Xtv.userPsd + "&action=" + aAction;
            tvgPost = MenuMainActivity.app.netFun(tmpUrl, Xtv.UserAgent, Xtv.XUserAgent,
                    "", Xtv.Cookie, "");
        } catch (Exception e) {
        }
        return tvgPost;
    }

    private String getCategoriesV3() {
        String http = "";
        try {
            final String tmpUrl = Xtv.UrlAddress + "/api/v3//movie-categories?fields=name,id&limit=200";
            // Each v3 call rebuilds the shared Xtv.Authorization from the current access token.
            Xtv.Authorization = "Bearer " + Xtv.access_token;
            http = MenuMainActivity.app.netFunV3(tmpUrl, "",
                    "Mozilla/5.0 (Linux; Android 6.0.1; MAG410 Build/MHC19J; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/65.0.3318.0 Mobile Safari/537.36",
                    "Model: emulator_stb; Link: Ethernet", Xtv.Authorization, "com.infomir.ministraplayer ", "");
        } catch (Exception e) {

        }
        return http;
    }

    private String downLoadDataV3(String CategoryID, int offSet, String aGenre, String aWord) {
        String http = "";
        try {
            if (!CategoryID.isEmpty()) {
                // "*" means no category filter, and an empty CategoryID stays empty, so neither
                // adds a parameter.
                if (CategoryID.equals("*")) {
                    CategoryID = "";
                } else {
                    CategoryID = "&categoryId=" + CategoryID;
                }
            }

            if (!aGenre.isEmpty()) {
                // The genre filter is dropped whenever the selected genre name is "All", whatever
                // aGenre holds.
                if (searchGenreGroupName.equalsIgnoreCase("All")) {
                    aGenre = "";
                } else {
                    // aGenre is expected to be the JSON array text stored by getMovieGenresV3,
                    // such as "[5,7]"; cutting the first and last characters turns it into "5,7".
                    // A value shorter than two characters makes substring throw, and the catch
                    // then returns "".
                    aGenre = "&genreId=" + aGenre.substring(1, aGenre.length() - 1);
                }
            }

            if (!aWord.isEmpty()) {
                aWord = "&search=" + aWord;
            }

            // offSet is a 1-based page number and every page holds 14 items, so page 3 asks for
            // offset 28; page 1 asks for offset 0.
            final String tmpUrl = Xtv.UrlAddress + "/api/v3//movies?sortby=added" + CategoryID + "&offset=" + ((offSet - 1) * 14) + aGenre + aWord + "&limit=14";
            Xtv.Authorization = "Bearer " + Xtv.access_token;
            http = MenuMainActivity.app.netFunV3(tmpUrl, "",
                    "Mozilla/5.0 (Linux; Android 6.0.1; MAG410 Build/MHC19J; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/65.0.3318.0 Mobile Safari/537.36",
                    "Model: emulator_stb; Link: Ethernet", Xtv.Authorization, "com.infomir.ministraplayer ", "");
        } catch (Exception e) {

        }
        return http;
    }

    private void getMovieGenresV3() {
        try {
            final String tmpUrl = Xtv.UrlAddress + "/api/v3//movie-genres?limit=200";
            Xtv.Authorization = "Bearer " + Xtv.access_token;
            String http = MenuMainActivity.app.netFunV3(tmpUrl, "",
                    "Mozilla/5.0 (Linux; Android 6.0.1; MAG410 Build/MHC19J; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/65.0.3318.0 Mobile Safari/537.36",
                    "Model: emulator_stb; Link: Ethernet", Xtv.Authorization, "com.infomir.ministraplayer ", "");

            // An empty reply leaves the current genre arrays unchanged.
            if (!http.isEmpty()) {
                JSONObject jsonObj = new JSONObject(http);
                JSONArray dataArr = jsonObj.getJSONArray("data");
                int Len = dataArr.length();
                String[] strArr = new String[Len];
                String[] IdsArr = new String[Len];

                for (int i = 0; i < Len; i++) {
                    IdsArr[i] = "";
                    JSONObject dataObj = dataArr.getJSONObject(i);
                    String Name = dataObj.getString("name");
                    strArr[i] = Name;
                    JSONArray idsArr = dataObj.getJSONArray("ids");
                    // The ids are kept as JSON array text, which downLoadDataV3 later cuts down to
                    // a comma list.
                    IdsArr[i] = idsArr.toString();
                }
                removeDuplicate(strArr, IdsArr);
            }
        } catch (Exception e) {
        }

    }

    /**
     * The first id wins for a repeated name. "All" with an empty id is put at index 0 so the label
     * and value arrays stay parallel.
     */
    private void removeDuplicate(String[] genreNameArr, String[] genreIdsArr) {
        List<String> strNameArr = new LinkedList<>();
        List<String> strIdsArr = new LinkedList<>();

        for (int i = 0; i < genreNameArr.length; i++) {
            if (!strNameArr.contains(genreNameArr[i])) {
                strNameArr.add(genreNameArr[i]);
                strIdsArr.add(genreIdsArr[i]);
            }
        }
        strNameArr.add(0, "All");
        strIdsArr.add(0, "");
        int catLen = strNameArr.size();
        searchGenre = new String[catLen];
        searchGenreValueArr = new String[catLen];
        searchGenre = strNameArr.toArray(new String[catLen]);
        searchGenreValueArr = strIdsArr.toArray(new String[catLen]);
    }

    /**
     * Parses one page of movies from the v3 API into vodItem entries and returns the total number
     * of pages. Any parse error returns 0.
     */
    private int addPageTvV3(List<vodGroup> group, String aStr, int oPage) {
        int totalPages = 0;
        List<vodItem> list = new ArrayList<>();
        String[] multiFiles = new String[100];
        try {
            JSONObject jsonObj = new JSONObject(aStr);
            JSONArray vodArr = jsonObj.getJSONArray("data");
            totalItems = vodArr.length();
            // Kept across items: an item without a readable "censored" flag keeps the previous value.
            boolean censored = false;
            for (int i = 0; i < totalItems; i++) {
                JSONObject vodObj = vodArr.getJSONObject(i);
                String pId = vodObj.getString("id");
                String name = vodObj.getString("name");

                // These values are stored in instance fields, so after the loop they hold the last
                // item on the page.
                information = vodObj.getString("description");
                if (information.equalsIgnoreCase("N/A"))
                    information = "No Information";
                director = vodObj.getString("director");
                actors = vodObj.getString("actors");
                releaseDate = vodObj.getString("year");
                duration = vodObj.getString("duration");
                boolean isTvSeries = vodObj.getBoolean("is_tv_series");

                ratingImdb = vodObj.getString("rating_imdb");
                if (ratingImdb.equalsIgnoreCase("N/A"))
                    ratingImdb = "";
                screenshotUri = Xtv.redirectAddress + vodObj.getString("cover");
                programName = name;
                try {
                    // "added" is in seconds and is multiplied by 1000 to get milliseconds before
                    // formatting.
                    long dateLong = vodObj.getLong("added");
                    dateAdded = getDateToString(dateLong * 1000, "MM/dd/yyyy");
                } catch (Exception ignored) {
                }

                try {
                    JSONArray genreArr = vodObj.getJSONArray("genres");
                    JSONObject genreObj = genreArr.getJSONObject(0);
                    genre = genreObj.getString("name");
                } catch (Exception ignored) {
                }

                // "genre" is read after "genres", so it wins when a reply has both keys; when
                // neither is present, genre keeps the value from the previous item.
                try {
                    JSONArray genreArr = vodObj.getJSONArray("genre");
                    JSONObject genreObj = genreArr.getJSONObject(0);
                    genre = genreObj.getString("name");
                } catch (Exception ignored) {
                }

                // The flag is true if either the item or its category is censored. "category"
                // holds JSON as a string and is parsed again; if the item has no readable
                // "censored" flag, the category is not checked.
                try {
                    censored = vodObj.getBoolean("censored");
                    String cenStr = vodObj.getString("category");
                    JSONObject censObj = new JSONObject(cenStr);
                    censored = censObj.getBoolean("censored") || censored;
                } catch (Exception ignored) {
                }

                releaseDate = releaseDate + " " + genre + "  " + "Added: " + dateAdded;

                if (!isTvSeries) {
                    try {
                        JSONArray moviesArr = vodObj.getJSONArray("files");
                        multiFiles = new String[moviesArr.length()];
                        for (int m = 0; m < moviesArr.length(); m++) {
                            multiFiles[m] = moviesArr.get(m).toString();
                        }
                    } catch (Exception ignored) {
                    }
                }
                list.add(new vodItem(name, null, null, null,
                        screenshotUri, null, pId, null, multiFiles, seriesNumber,
                        "", "", isTvSeries, "", ratingImdb, "", releaseDate, "", director, actors,
                        duration, information, false, censored, vodObj.toString(), 0, 0, 0,
                        "", "", false, "", "", 0, 0, 0));
            }

            // The items go into the group that matches the entry at sIndex in allVodData, so
            // sIndex must point at the selected category before this is called.
            vodGroup group2 = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, group);

            // Page 1 replaces the group's items and later pages append to them, so pages must be
            // loaded in order starting from 1.
            if (oPage == 1) {
                group2.item.clear();
            }
            group2.item.addAll(list);
            list.clear();

            // Message 9 is sent only when this page holds at least one item.
            if (totalItems != 0) {
                handler.sendEmptyMessage(9);
            }
            // The paging block is read after the items are already stored, so a reply without
            // "paging" keeps the items but returns 0 pages.
            JSONObject pagingObj = jsonObj.getJSONObject("paging");
            int pageCnt = pagingObj.getInt("total");
            // The page count is the total rounded up to whole pages of 14: a total of 30 gives 2
            // full pages plus a remainder of 2, so 3 pages.
            int modResultOf = pageCnt / 14;
            int modPageCnt = pageCnt % 14;
            totalPages = modResultOf;
            if (modPageCnt != 0) {
                totalPages++;
            }
        } catch (Exception ignore) {
        }
        return totalPages;
    }

    /**
     * Fills the group from the "servers" array. It does no paging, always replaces the group's
     * items, and marks no item as censored.
     */
    private void addFavPageTvV3(List<vodGroup> group, String aStr) {
        List<vodItem> list = new ArrayList<>();
        String[] multiFiles = new String[200];
        try {
            JSONObject jsonObj = new JSONObject(aStr);
            JSONArray vodArr = jsonObj.getJSONArray("servers");
            totalItems = vodArr.length();
            for (int i = 0; i < totalItems; i++) {
                JSONObject vodObj = vodArr.getJSONObject(i);
                String pId = vodObj.getString("id");
                String name = vodObj.getString("name");

                information = vodObj.getString("description");
                if (information.equalsIgnoreCase("N/A"))
                    information = "No Information";
                director = vodObj.getString("director");
                actors = vodObj.getString("actors");
                releaseDate = vodObj.getString("year");
                duration = vodObj.getString("duration");
                boolean isTvSeries = vodObj.getBoolean("is_tv_series");

                ratingImdb = vodObj.getString("rating_imdb");
                if (ratingImdb.equalsIgnoreCase("N/A"))
                    ratingImdb = "";
                screenshotUri = Xtv.redirectAddress + vodObj.getString("cover");
                programName = name;
                releaseDate = releaseDate + " " + genre;
                try {
                    long dateLong = vodObj.getLong("added");
                    // This uses the "yyyy-MM-dd" format, while the paged list uses "MM/dd/yyyy".
                    dateAdded = getDateToString(dateLong * 1000, "yyyy-MM-dd");
                } catch (Exception ignored) {
                }
                try {
                    JSONArray genreArr = vodObj.getJSONArray("genre");
                    JSONObject genreObj = genreArr.getJSONObject(0);
                    genre = genreObj.getString("name");
                } catch (Exception ignored) {
                }
                if (!isTvSeries) {
                    try {
                        JSONArray moviesArr = vodObj.getJSONArray("files");
                        multiFiles = new String[moviesArr.length()];
                        for (int m = 0; m < moviesArr.length(); m++) {
                            multiFiles[m] = moviesArr.get(m).toString();
                        }
                    } catch (Exception ignored) {
                    }
                }
                list.add(new vodItem(name, null, null, null,
                        screenshotUri, null, pId, null, multiFiles, seriesNumber,
                        "", "", isTvSeries, "", ratingImdb, "", releaseDate, "", director, actors,
                        duration, information, false, false, vodObj.toString(), 0, 0, 0,
                        "", "", false, "", "", 0, 0, 0));
            }

            vodGroup group2 = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, group);
            group2.item.clear();
            group2.item.addAll(list);
            list.clear();

            if (totalItems != 0) {
                handler.sendEmptyMessage(9);
            }
        } catch (Exception ignore) {
        }
    }

    private String getSeasonPageDataV3(String cmd) {
        String http = "";
        try {
            final String tmpUrl = Xtv.UrlAddress + "/api/v3//movies/" + cmd + "/seasons?limit=200";
            Xtv.Authorization = "Bearer " + Xtv.access_token;
            http = MenuMainActivity.app.netFunV3(tmpUrl, "",
                    "Mozilla/5.0 (Linux; Android 6.0.1; MAG410 Build/MHC19J; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/65.0.3318.0 Mobile Safari/537.36",
                    "Model: emulator_stb; Link: Ethernet", Xtv.Authorization, "com.infomir.ministraplayer ", "");
        } catch (Exception e) {

        }
        return http;
    }
}
