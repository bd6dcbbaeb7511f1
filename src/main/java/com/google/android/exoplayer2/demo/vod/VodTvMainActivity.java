/*
 * Browses VOD movies and TV series by category with a TV remote, for the server kinds selected by
 * Xtv.typeVod (6 to 10) and Xtv.serverVersion. onCreate posts message 1, whose worker loads filter
 * lists and categories into allVodData with All, Favorite and History at the front; message 7 then
 * builds the group list and message 6 opens a first group. Choosing a group or a filter sets
 * sIndex and loadingPageState and posts message 3; getPageRunnable downloads and parses into
 * allVodData.get(sIndex).item and posts message 9, which copies the items into adapterData and
 * refreshes the grid. Choosing an item posts a per-type message whose worker gathers details,
 * seasons or a link into PrgUrl, vodOrSeasonData and the shared detail fields, then posts message
 * 10 (or 11 to resolve a link first) to start PlayerViewActivity. Workers write that shared state
 * and then post, and the handler reads it on the main thread, so each write has to come before its
 * post.
 */
package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.demo.menu.menuCommonView;
import com.google.android.exoplayer2.demo.vod.adapter.RecyclerAdapterHome;
import com.google.android.exoplayer2.demo.vod.adapter.groupListAdapter;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewHome;
import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;
import com.google.android.exoplayer2.demo.PriorityRunnable;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.vodGroup;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.demo.activitys.AboutActivity;
import com.google.android.exoplayer2.demo.activitys.SettingMainActivity;
import com.google.android.exoplayer2.demo.liveTv.LivePlayerClassic;
import com.google.android.exoplayer2.demo.liveTv.radioPlayerClass;
import com.google.android.exoplayer2.demo.portal.portalSetActivity;
import com.google.android.exoplayer2.demo.record.MainActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;
import com.google.android.exoplayer2.util.Util;
import org.json.JSONArray;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import java.util.LinkedList;
import org.json.JSONException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.alibaba.fastjson.JSONReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import android.annotation.SuppressLint;
import android.view.ViewGroup;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import android.os.Environment;
import androidx.annotation.NonNull;

/**
 * Screen for browsing and playing VOD groups. Work runs on MenuMainActivity.executorService, and
 * results come back through handler as numbered messages, so UI changes happen in handleMessage.
 */
// Main VOD screen: search, genre, year, sort and group selection, the program list and the menu actions.
/**
 * Activity that turns catalogue responses into items of one vodGroup, the one named by allVodData
 * at sIndex, and returns a page count. Two response shapes are handled: a bare JSON array (paged
 * by a fixed 14) and an object whose "js" member carries its own paging fields.
 */
// Downloads raw XTV responses, parses JSON series and movie lists,
// and places the resulting vodItem entries into a group.
/**
 * VOD TV main activity. Among its work: VOD list parsing, link creation,
 * group lookup, PIN entry, and the dialogs used for choosing search conditions.
 */
// Screen that lists VOD and TV series programs: menu setup, loading dialogs, sorting of
// program lists, and background tasks that fetch program details, seasons and playback links.
public class VodTvMainActivity extends Activity implements menuCommonView.OnMenuCommonViewClick, ConstantUtil {

    /**
     * Message codes for handler. The sendEmptyMessage calls and the switch in handleMessage use
     * the bare numbers rather than these names, so a constant only labels its case; 13 opens a
     * loading dialog and 14 puts focus back on a grid cell after a refresh.
     */
    private final static int LOADING = 13;              //讀取訊息中 文字顯示
    private final static int REQUEST_FOCUS = 14;        //設定內容區焦點
    private final static int GET_X_VOD_DATA = 15;       //取得內容更新

    /**
     * 16 starts the season lookup used for type 8, 17 the movie detail lookup for type 9 and 18
     * the series info lookup for type 10; openOneProgram picks one of 15 to 18, or 5, from
     * Xtv.typeVod.
     */
    private final static int GET_X_TV_DATA= 16;       //取得內容更新
    private final static int GET_X_VOD_DATA_PSD = 17;       //取得內容更新
    private final static int GET_X_TV_DATA_PSD= 18;       //取得內容更新
    /**
     * 19 opens the no-contents dialog, sent when saved favorites or history are empty or a saved
     * list holds no entries; 20 shows the not-found toast after a whole-site search that yields no
     * pages.
     */
    private final static int NO_SAVED_CONTENTS = 19;
    private final static int NO_FOUND_PROGRAM = 20;
    /**
     * 21 focuses the search field and raises the keyboard, 22 empties the current group and the
     * grid, and 23 runs test(), which plays the only variant of a program or asks which variant to
     * play.
     */
    private final static int GET_FOCUS = 21;
    private final static int CLEAR_GROUP_RECYCLER = 22;       //清空 recycler
    private final static int OPEN_VIDEO_DIALOG = 23;   //開啟 方法輸入 dialog

    /**
     * Entry handed to the player: message 10 stores the chosen item here right before starting
     * PlayerViewActivity. Being static, it outlives this activity instance and is overwritten by
     * the next play.
     */
    public static vodItem vodItems;
    /**
     * Set in onCreate to the newest instance and added to Xtv.mActivityList; being static it keeps
     * referring to that instance after the screen finishes, until another onCreate replaces it.
     */
    public static VodTvMainActivity instance;


    //終極 選單
    menuCommonView menuView;

    /**
     * The activity itself, used as the context for toasts, list dialogs and the search condition
     * pickers.
     */
    private Context mContext;

    private ListView vodProgramGroup;                               //左側節目類別列表
    private TextView vodGroupNameTextView;                          //顯示右側 節目列表的 節目類別名稱
    /**
     * Grid of program cards; initRecyclerListView gives it an 8-column vertical staggered layout
     * and binds it to adapterData.
     */
    private RecyclerViewHome mRecyclerView;        //列表顯示物件
    private RecyclerAdapterHome RecyclerListAdapter;                //頻道列表Adapter
    private groupListAdapter groupListAdapter;                      //頻道左側 類別列表Adapter
    private StaggeredGridLayoutManager mLayoutManager;


    //logo
    private Uri PrgUrl;

    /**
     * Filter values sent by getPageRunnable in filtered mode (loadingPageState 3). Each holds the
     * entry of the matching value array picked in a dialog, and "" means that filter is off;
     * resetSearchVal puts all of them back when a group is clicked.
     */
    private String searchFirstLetterValue = "";
    private String searchGenreValue = "";
    /**
     * Name of the genre picked in the V3 genre dialog; downLoadDataV3 leaves the genre filter out
     * when this name is "All", whatever searchGenreValue holds.
     */
    private String searchGenreGroupName = "";
    private String searchYearValue = "";
    /**
     * Sort key sent to the server in filtered mode only; group pages and whole-site searches pass
     * "added" directly in messages 2 and 3.
     */
    private String searchSortedValue = "added";

    /**
     * Whole-site search text. Messages 2 and 3 and getPageRunnable read it again from the
     * SearchText field right before each request, so the field, not a previous value here, decides
     * what is searched.
     */
    private String searchTextValue = "";

    /**
     * Category ids of groups recorded as locked while parsing categories. addSortList fills up to
     * four, addSortListV3 up to two; addFavPageS, addFavPageX and addPageXVod compare item
     * category ids with the first two only.
     */
    private String lockedGroupId = null;
    private String lockedGroupId2 = null;
    private String lockedGroupId3 = null;

    private String lockedGroupId4 = null;

    /**
     * Detail fields shared by parsers and workers. Parsers overwrite them for every entry, so
     * after a parse they hold the last entry's values; detail workers fill them for the chosen
     * item, and message 10 reads them for type 9's extras and, on every type, for backdropPath and
     * tmdbId.
     */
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
     * First element of "backdrop_path" from the latest movie detail or series info reply; each
     * series info parse resets it to "" before reading.
     */
    private String backdropPath = null;

    /**
     * Id passed as the "tmdbId" extra. It holds whatever ran last wrote: an item's imdbId in the
     * link and season tasks, a detail or series info reply, or one of the page parsers.
     */
    private String tmdbId = null;

    /**
     * Item count from the last parse. Season tasks test totalItems > 0 right after parsing to
     * decide whether vodOrSeasonData takes the new list, so a parser has to set it before that
     * test.
     */
    private int totalItems;
    /**
     * Page size from replies that carry "max_page_items"; when it is 0 the paged parsers return 0
     * pages instead of dividing by it.
     */
    private int maxPageItems;

    /**
     * Each label array is paired with the value array below it by index and must keep the same
     * length. Index 0 is "All", whose empty value means no filter.
     */
    //首字母
    private String[] searchFirstLetter = {"All", "A", "B", "C", "D", "E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S"
                                                  ,"T","U","V","W","X","Y","Z"};

    /**
     * addList(reply, 0) replaces this array and the labels above in one call, so the two stay the
     * same length and keep their pairing by index.
     */
    private String[] searchFirstLetterValueArr = {"", "A", "B", "C", "D", "E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S"
            ,"T","U","V","W","X","Y","Z"};

    //影視
    private String[] searchGenre = {"All",
            "Action",
            "Action Comedy Drama",
            "Action Drama Comedy",
            "Sport",
            "Food",
            "Family",
            "Crime",
            "History",
            "Detective",
            "Horror",
            "Documentary",
            "Adventure",
            "Animation",
            "Biography",
            "War",
            "Children",
            "Comedy",
            "Adult"};

    /**
     * Genre values sent as the genre filter, paired by index with searchGenre. addList(reply, 2)
     * replaces the pair for other servers; for "stalker_v3", removeDuplicate replaces it with
     * names and JSON id lists such as "[5,9]".
     */
    private String[] searchGenreValueArr = {"",
            "83",
            "108",
            "109",
            "173",
            "285",
            "86",
            "153",
            "205",
            "225",
            "127",
            "105",
            "81",
            "95",
            "144",
            "147",
            "100",
            "110",
            "150"};

    //年份
    private String[] searchYear = {"All", "9696", "2562", "2025", "2022", "2021", "2020", "2019", "2018", "2017",
            "2016", "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006"
            , "2005", "2004", "2003", "2002", "2001", "2000"};

    /**
     * addList(reply, 1) replaces this pair with the server's list, reversed after the first entry
     * so "All" stays at index 0.
     */
    private String[] searchYearValueArr = {"", "9696", "2562", "2025", "2022", "2021", "2020", "2019", "2018", "2017",
            "2016", "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006"
            , "2005", "2004", "2003", "2002", "2001", "2000"};

    //排序
    private String[] searchSorted = {"by addtime", "by rating", "title", "rating", "hd only", "not ended"};

    /**
     * Server sort values paired by index with the six labels above; the chosen one goes into
     * searchSortedValue and from there into the sortby parameter in filtered mode.
     */
    private String[] searchSortedValueArr = {"added", "rating", "name", "top", "1", "last ended"};

    /**
     * Local sort choices for types 9 and 10. Only the index is used: sortList maps 0 to the backup
     * order, 1 to newest first, 2 to A–Z and 3 to Z–A, and saveSelectSort stores the index for the
     * next start.
     */
    private String[] SortPSD = {"Default", "Newly Added", "A-Z", "Z-A"};

    private String[] SortPSDValueArr = {"0", "1", "2", "3"};

    private Button AbcButton;
    private Button GenreButton;
    private Button YearButton;
    private Button SearchButton;

    private Button SortedButton;

    private Button CleanHistoryButton;

    /**
     * Sort button for types 9 and 10; ProgramGroupSw shows it in place of the four filter buttons
     * for those types and hides it on the group list.
     */
    private Button SortedPsdButton;


    /**
     * Mode read by messages 2 and 3, one of the five values below: 1 group pages, 2 whole-site
     * search, 3 filtered search, 4 favorites, 5 history. ProgramGroupSw also reads it to decide
     * which rows to show.
     */
    private int loadingPageState = 1;
    private int isGroupLoadingPage = 1;
    private int isSearchAllLoadingPage = 2;
    private int isSearchConditionLoadingPage = 3;
    private int isFavoriteLoadingPage = 4;
    private int isHistoryLoadingPage = 5;

    /**
     * Index of the chosen program inside the current group. Workers and message 10 read
     * allVodData.get(sIndex).item.get(cPosition), so the group has to keep that index between the
     * click and the task.
     */
    private int cPosition = 0;
    /** sIndex：影视默认分组或则成人分组 */
    private int sIndex = 0;
    /** seriesNumber：默认0 有季的情况下是 系列个数 */
    private int seriesNumber = 0;
    /**
     * Last page getPageRunnable finished; message 2 asks for currentPage + 1. Paged types load two
     * pages per request, so after the first load this is 2.
     */
    private int currentPage = 0;
    /**
     * Group list positions that need the PIN. The group click compares the clicked index with all
     * four; the category parsers set them to 500 before scanning, and 300 holds until the first
     * parse.
     */
    private int lockedGroupPosition = 300;
    private int lockedGroupPosition2 = 300;
    private int lockedGroupPosition3 = 300;

    private int lockedGroupPosition4 = 300;

    /** adultFlag：成人分组密码验证错误的情况下，返回false */
    private boolean adultFlag = false;
    /**
     * True while the search text field replaces the search button row; the search button, Back and
     * message 20 use it to open or close the field.
     */
    private boolean isSearchTextDisplay = false;
    /**
     * True while the group list is shown rather than the program area; dispatchKeyEvent routes
     * D-pad, Back and F12 by it.
     */
    private boolean isGroupListDisplay = true;

    /**
     * Copy of the current group's items given to RecyclerAdapterHome. Only makeAdapterData and
     * clearGroupData change it, both from handler messages on the main thread, so the adapter
     * reads a list that workers do not touch.
     */
    private List<vodItem> adapterData = new ArrayList<>();

    /**
     * Group list with All at 0, Favorite at 1 and History at 2, then the server categories, as the
     * category parsers arrange it; sIndex indexes it, and parsers add items to the group named by
     * allVodData.get(sIndex).
     */
    private List<com.google.android.exoplayer2.demo.commonClass.vodGroup> allVodData =
            new ArrayList<com.google.android.exoplayer2.demo.commonClass.vodGroup>();

    /**
     * Season or variant entries of the chosen program. Season tasks clear the old list and then
     * replace this reference with their own list only when totalItems > 0; test() and selPos read
     * its first group.
     */
    private List<com.google.android.exoplayer2.demo.commonClass.vodGroup> vodOrSeasonData =
            new ArrayList<com.google.android.exoplayer2.demo.commonClass.vodGroup>();

    /**
     * Per-group copies of the full item lists for types 9 and 10, matched by name and id. Searches
     * and the default local sort restore from here, so a group's backup has to exist before its
     * first search.
     */
    private List<com.google.android.exoplayer2.demo.commonClass.vodGroup> vodAllGroupDataBack =
            new ArrayList<com.google.android.exoplayer2.demo.commonClass.vodGroup>();


    /**
     * Set when Back closes the type 9/10 loading dialog. download, the fastjson readers and the
     * steps in getPageRunnable check it and stop; a group click clears it again.
     */
    private boolean isCancelLoadingGroupX = false;

    /**
     * True while loginLoadingDialog is open. The Back handler in dispatchKeyEvent clears it
     * instead of leaving the grid, so a Back press that closed the dialog does not also change the
     * view.
     */
    private boolean isLoadingDialogDisplayX = false;

    /**
     * Set in getPageRunnable's constructor and cleared at the end of its run. It is volatile
     * because the main thread reads it when DOWN is released, to avoid queuing message 2 while a
     * load is running.
     */
    private volatile boolean isPageLoading = false;


    private final static int GET_FIRST_PAGE_DATA = 3;       //取得第一頁內容更新
    private final static int GET_NEXT_PAGE_DATA = 2;        //取得下一頁內容更新
    private final static int GET_GROUP_LIST_DATA = 1;       //取得群組內容更新
    private final static int INIT_OPEN_ONE_GROUP = 6;       //開啟第一個選項

    private final static int GET_S_VOD_SEASON_DATA = 5;     //取得剖析 vod or season data

    private final static int UPDATE_NOTIFY_DATA = 9;         //更新狀態變數
    private final static int CREAK_TV_LINK = 11;             //透過連結點剖析出 HttpUrl
    private final static int PLAYING_TV = 10;

    private final static int INIT_GROUP_VIEW = 7;



    /**
     * Current loading dialog. loadingDialog and loginLoadingDialog replace it, and message 9 and
     * dismissLoadingDialog close it.
     */
    private Dialog mDownloadDialog;

    //是否由Launcher進入
    boolean isFromLauncher = false;
    /**
     * Launcher extras: "ProgramType" decides fromLauncherGroupPosition, and "chid" is compared
     * with each move_id to open one program after the first load.
     */
    String programType = "";
    String programChid = "";
    /**
     * 1 opens Favorite and 2 opens History on message 6 after a launcher start; 0, when the type
     * matches neither list of names, makes message 6 open no group at all.
     */
    int fromLauncherGroupPosition = 0;
    /**
     * Resolves a cmd or a /media/ path into a playable link on a worker and posts message 10;
     * message 11 starts it with the current PrgUrl.
     */
    private class playRunnable implements Runnable {
        private Uri link;

        public playRunnable(Uri playLink) {
            link = playLink;
        }

        @Override
        public void run() {
            try {
                // creakTvLink returns null when the reply holds no http part; PrgUrl is then null
                // and message 10 leaves out the "playlink" extra.
                PrgUrl = creakTvLink(link);
                handler.sendEmptyMessage(10);
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Type 7 link task: resolves the chosen movie's cmd through create_link, stores the link on
     * the item and in PrgUrl, and posts message 10 as a movie.
     */
    private class getXVodDataRunnable implements Runnable {
        @Override
        public void run() {
            try {

                // An empty group list leaves nothing to pick. The toast goes through handler.post
                // because this runs on a worker and the handler runs on the main thread.
                if (allVodData.size() == 0) {
                    handler.post(() -> Toast.makeText(mContext, "****** no program ******", Toast.LENGTH_LONG).show());
                } else {
                    vodItem item = allVodData.get(sIndex).item.get(cPosition);
                    // Copied before message 10 reads tmdbId for the extra.
                    tmdbId = item.imdbId;
                    Uri uri = Uri.parse(item.cmd);
                    item.uri = creakTvLink(uri);
                    PrgUrl = item.uri;
                    Xtv.isSeason = false;
                    handler.sendEmptyMessage(10);
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Main-thread dispatcher. Code on any thread posts a bare number; each case either starts a
     * worker on MenuMainActivity.executorService or changes views, so view work from workers goes
     * through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1: load filter lists and categories; a successful parse posts
                    // message 7.
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getGroupListDataRunnable()));
                    break;
                case 2:
                    // Message 2: next page. Favorites come whole from saved data, so nothing is
                    // fetched; group, search and filtered modes repeat their first request at
                    // currentPage + 1. No branch here matches history mode, so no page is fetched
                    // for it.
                    if (loadingPageState == isFavoriteLoadingPage) {
                        // Favorites are loaded all at once, no further pages
                    } else {
                        if (loadingPageState == isGroupLoadingPage){
                            // Group mode: plain pages of the current group with sort "added" and
                            // no filters.
                            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable(allVodData.get(sIndex).id, currentPage + 1,0,"","","","added","")));
                        }else if (loadingPageState == isSearchAllLoadingPage){   //确认是整站搜索则添加searchTextValue的值
                            EditText editText = findViewById(R.id.SearchText);
                            searchTextValue = editText.getText().toString();
                            // Types 9 and 10 search within the current group; other types pass "*"
                            // as the category.
                            if (Xtv.typeVod == 9 || Xtv.typeVod == 10){
                                MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable(allVodData.get(sIndex).id, currentPage + 1,0,"","","","added",searchTextValue)));
                            }else{
                                MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable("*", currentPage + 1,0,"","","","added",searchTextValue)));
                            }
                        }else if (loadingPageState == isSearchConditionLoadingPage){
                            // Filtered mode sends the four values chosen in the dialogs with the
                            // current group id.
                            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable(allVodData.get(sIndex).id, currentPage + 1,0,searchFirstLetterValue,searchGenreValue,searchYearValue,searchSortedValue,"")));
                        }
                    }
                    break;
                case 3:
                    // Message 3: first page of the mode in loadingPageState. Favorites and history
                    // come from saved data; the other modes fetch page 1, which also sets the
                    // currentPage that message 2 continues from.
                    if(loadingPageState == isFavoriteLoadingPage) {
                        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getFavDataToListRunnable()));
                    }else if (loadingPageState == isHistoryLoadingPage) {
                        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getHistoryDataToListRunnable()));
                    }else {     //GroupPage load
                        if (loadingPageState == isGroupLoadingPage) {
                            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable(allVodData.get(sIndex).id, 1,0,"","","","added","")));
                        }else if (loadingPageState == isSearchAllLoadingPage){   //确认是整站搜索则添加search对应的文字
                            EditText editText = findViewById(R.id.SearchText);
                            searchTextValue = editText.getText().toString();
                            if (Xtv.typeVod == 9 || Xtv.typeVod == 10){
                                MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable(allVodData.get(sIndex).id, 1,0,"","","","added",searchTextValue)));
                            }else{
                                MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable("*", 1,0,"","","","added",searchTextValue)));
                            }
                        }else if (loadingPageState == isSearchConditionLoadingPage){
                            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable(allVodData.get(sIndex).id, 1,0,searchFirstLetterValue,searchGenreValue,searchYearValue,searchSortedValue,"")));
                        }
                    }
                    break;
                case 5:
                    // Message 5: a type 6 item was chosen; the worker decides between a season
                    // list and a direct link.
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getSVodSeasonDataRunnable()));
                    break;
                case 7:
                    // Message 7: categories are parsed, so the group list can be built;
                    // initGroupView then posts message 6.
                    initGroupView();
                    break;
                case 6:
                    // Message 6: open a first group. From the launcher it opens Favorite or
                    // History; otherwise index 3, the first server category, for types 9 and 10,
                    // and index 0, the All group, for the others.
                    if (isFromLauncher){            //判断：是否从Launcher跳入
                        if (fromLauncherGroupPosition == 1){    //判断：是否从Launcher点击Favorite按钮
                            initOpenOneGroup(1, isFavoriteLoadingPage);
                        }else if (fromLauncherGroupPosition == 2){  //判断：是否从Launcher点击History按钮
                            initOpenOneGroup(2, isHistoryLoadingPage);
                        }
                    }else {
                        if (Xtv.typeVod == 9 || Xtv.typeVod == 10) {
                            initOpenOneGroup(3, isGroupLoadingPage);
                        }else {
                            initOpenOneGroup(0, isGroupLoadingPage);
                        }
                    }
                    break;
                case 9:
                    Log.e("test", "vodPosition2: "+Xtv.vodPosition);
                    // Message 9: the current group changed. The focused position is kept so
                    // message 14 can put focus back after the refresh.
                    Xtv.vodPositionBf = Xtv.vodPosition;
                    if (mDownloadDialog != null) {
                        mDownloadDialog.dismiss();
                    }
                    // Marks favorites and history on the group's items, then copies them into
                    // adapterData before notifying, so the adapter sees the new items in one step.
                    makeAdapterData(sIndex);
                    RecyclerListAdapter.notifyDataSetChanged();

                    try {
                        if (Xtv.typeVod == 9 || Xtv.typeVod == 10){
                            // Types 9 and 10 hold the whole group at once, so the count is shown
                            // with the name, e.g. "Movies(120)" for 120 items.
                            vodGroupNameTextView.setText(allVodData.get(sIndex).name+"("+allVodData.get(sIndex).item.size()+")");
                        }
                        // An empty group sends focus back to the group list, except in whole-site
                        // search, where message 20 reports the empty result instead.
                        if (allVodData.get(sIndex).item.size() <= 0 && loadingPageState != isSearchAllLoadingPage) {
                            ProgramGroupSw(true);
                        }else {
                            handler.sendEmptyMessage(14);
                        }
                    }catch (Exception ignored){
                    }
                    // After a launcher start, opens the program whose move_id matches "chid"; the
                    // method clears isFromLauncher, so this happens on the first refresh only.
                    findPositionOpenOneProgram();

                    break;
                case 10:
                    try {
                        // Message 10: start the player for the item at sIndex and cPosition. An
                        // index that no longer exists throws, the trace is printed and nothing
                        // starts.
                        vodItems = allVodData.get(sIndex).item.get(cPosition);
                        Intent intent = new Intent(VodTvMainActivity.this, PlayerViewActivity.class);
                        // "playlink" goes only with a movie whose link was resolved; season
                        // entries start without it.
                        if (!Xtv.isSeason && PrgUrl != null){
                            intent.putExtra("playlink", PrgUrl.toString());
                        }
                        // "stalker_v3" also passes the item's raw JSON, and "5.1.1" its series
                        // array.
                        if (Xtv.serverVersion.equals("stalker_v3")){
                            intent.putExtra("linkDataV3",allVodData.get(sIndex).item.get(cPosition).allDataBackup);
                        }
                        intent.putExtra("logo", allVodData.get(sIndex).item.get(cPosition).screenshotUri);
                        if (Xtv.serverVersion.equals("5.1.1")){
                            intent.putExtra("seriesArr", allVodData.get(sIndex).item.get(cPosition).series);
                        }
                        // Type 9 takes description, cast, duration and dates from the shared
                        // fields filled by the detail lookup, sends trData's JSON, and returns
                        // before the lock check below.
                        if (Xtv.typeVod == 9){
                            intent.putExtra("isSeasonOrMovie", Xtv.isSeason);
                            intent.putExtra("logoPostion", cPosition);
                            intent.putExtra("prgname", allVodData.get(sIndex).item.get(cPosition).name);
                            intent.putExtra("director", director);
                            intent.putExtra("actors", actors);
                            intent.putExtra("rating", allVodData.get(sIndex).item.get(cPosition).ratingImdb);
                            intent.putExtra("times", duration);
                            intent.putExtra("dsp", information);
                            intent.putExtra("date", releaseDate);
                            try {
                                intent.putExtra("backdropPath", backdropPath);
                                intent.putExtra("tmdbId", tmdbId);
                            }catch (Exception e){
                            }

                            vodItem item = allVodData.get(sIndex).item.get(cPosition);
                            intent.putExtra("vodData", trData(item));
                            // Request code 20 routes the result to onActivityResult.
                            startActivityForResult(intent, 20);
                            return;
                        }
                        // A locked item, with no PIN entered since the last group click and the
                        // adult PIN switch on, asks for the PIN; a right PIN sets adultFlag and
                        // posts message 10 again, which then passes this check.
                        if (allVodData.get(sIndex).item.get(cPosition).isLocked && !adultFlag && MenuMainActivity.app.readAdultPinSw()){
                            channelLockDialog(getString(R.string.enter_pin),false,sIndex);
                            return;
                        }
                        // Other types take the details from the item itself rather than from the
                        // shared fields.
                        intent.putExtra("isSeasonOrMovie", Xtv.isSeason);
                        intent.putExtra("logoPostion", cPosition);
                        intent.putExtra("prgname", allVodData.get(sIndex).item.get(cPosition).name);
                        intent.putExtra("date", allVodData.get(sIndex).item.get(cPosition).dateAdded);
                        intent.putExtra("director", allVodData.get(sIndex).item.get(cPosition).director);
                        intent.putExtra("actors", allVodData.get(sIndex).item.get(cPosition).actors);
                        intent.putExtra("rating", allVodData.get(sIndex).item.get(cPosition).ratingImdb);
                        intent.putExtra("times", allVodData.get(sIndex).item.get(cPosition).duration);
                        intent.putExtra("dsp", allVodData.get(sIndex).item.get(cPosition).description);
                        intent.putExtra("movie_id", allVodData.get(sIndex).item.get(cPosition).move_id);
                        intent.putExtra("categoryId", allVodData.get(sIndex).id);
                        try {
                            intent.putExtra("backdropPath", backdropPath);
                            intent.putExtra("tmdbId", tmdbId);
                        }catch (Exception e){
                        }

                        vodItem item = allVodData.get(sIndex).item.get(cPosition);

                        // Type 10 rebuilds the item JSON with trDataTv; other types pass the JSON
                        // kept in allDataBackup.
                        if (Xtv.typeVod == 10){
                            intent.putExtra("vodData", trDataTv(item));
                        }else {
                            intent.putExtra("vodData", item.allDataBackup);
                        }

                        startActivityForResult(intent, 20);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 11:
                    // Message 11: PrgUrl holds a cmd or a /media/ path that still needs
                    // create_link; playRunnable resolves it on a worker and posts message 10.
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new playRunnable(PrgUrl)));
                    break;
                case 13:
                    // Message 13: types 9 and 10 get the full-screen dialog that Back can cancel,
                    // other types the plain one.
                    if (Xtv.typeVod == 9 || Xtv.typeVod == 10) {
                        loginLoadingDialog(getString(R.string.dialog_info_loading));
                    } else {
                        loadingDialog(getString(R.string.dialog_info_loading));
                    }
                    break;
                case 14:
                    // Message 14: focus the grid cell remembered by message 9.
                    Log.e("test", "vodPositionBf: "+Xtv.vodPositionBf);
                    requestFocus(Xtv.vodPositionBf);
                    break;
                case 15:
                    //xtreaming 获取节目的线路链接
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getXVodDataRunnable()));
                    break;
                case 16:
                    //xtreaming 获取节目的线路链接(tv)
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getXTvDataRunnable()));
                    break;
                case 17:
                    //xtreaming 获取节目的密码
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getXVodPsdDataRunnable()));
                    break;
                case 18:
                    //xtreaming 获取节目的密码(tv)
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getXTvPsdDataRunnable()));
                    break;
                case 19:
                    //xtreaming 普通弹框
                    infoDialogNew(getString(R.string.dialog_info_type), getString(R.string.info_no_contents));
                    break;
                case 20:
                    //xtreaming Toast弹框
                    Toast.makeText(mContext,getString(R.string.info_no_found),Toast.LENGTH_LONG).show();
                    // Reopening the field posts message 21, which focuses it and raises the
                    // keyboard so a new search can be typed.
                    searchTextDisplay(true);
                    break;
                case 21:
                    //xtreaming 搜索输入框获取焦点并显示键盘
                    EditText editText = findViewById(R.id.SearchText);
                    editText.requestFocus();
                    showInput(editText);
                    break;
                case 22:
                    // Message 22: empties the current group and the grid; sent right after message
                    // 19 when favorites or history are empty.
                    clearGroupData(allVodData);
                    break;
                case 23:
                    // Message 23: choose among the variants held in vodOrSeasonData.
                    test();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Puts the four filters and the search text back to their defaults and resets the button
     * labels; a group click calls it so a new group starts unfiltered.
     */
    private void resetSearchVal(){
        try {
            searchFirstLetterValue = "";
            searchGenreValue = "";
            searchYearValue = "";
            searchSortedValue = "added";
            searchTextValue = "";
            AbcButton.setText(getString(R.string.first_letter_init));
            GenreButton.setText(getString(R.string.genre_init));
            YearButton.setText(getString(R.string.year_init));
            SortedButton.setText(getString(R.string.sorted_init));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Refreshes adapterData from group selectIndex. Favorite and history marks are written onto
     * the items first, each in its own try, so a failure in one still lets the copy run.
     */
    private void makeAdapterData(int selectIndex) {
        try {
            addFavData(selectIndex);
        } catch (Exception ignored) {
        }
        try {
            addHistoryData(selectIndex);
        } catch (Exception ignored) {
        }
        try {
            adapterData.clear();
            List<vodItem> groupItems = allVodData.get(selectIndex).item;
            // Locked because addPageSVodTv, addPageXVod and addPageTvV3 change this list under the
            // same lock on worker threads.
            synchronized (groupItems) {
                adapterData.addAll(groupItems);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads the V3 genre list on a low-priority worker, started from onCreate; a failure leaves
     * the built-in genres in place.
     */
    private class getMovieGenresRunnableV3 implements Runnable {
        public getMovieGenresRunnableV3() {
            super();
        }

        @Override
        public void run() {
            try {
                getMovieGenresV3();
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20) {
            try {
                if (resultCode == 100) {
                    String searchText = data.getStringExtra("respond");
                    ((EditText) findViewById(R.id.SearchText)).setText(searchText);
                    loadingPageState = isSearchAllLoadingPage;
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(9);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Focuses the grid cell at position. getChildAt counts only attached children, so the layout
     * manager lookup is tried next, and the grid itself takes focus when neither finds a view.
     */
    private void requestFocus(int position){
        View view = mRecyclerView.getChildAt(position);
        StaggeredGridLayoutManager mLayoutManagerS = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        if (view != null) {
            view.requestFocus();
        } else {
            if (mLayoutManagerS.findViewByPosition(position) != null) {
                mLayoutManagerS.findViewByPosition(position).requestFocus();
            } else {
                mRecyclerView.requestFocus();
            }
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling reaches this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before the layout is inflated in super.onCreate and setContentView.
        // PlayerView.UseController = true;  (a static of a modified ExoPlayer UI; stock 2.14.2 has none and shows controllers by default)
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below and before
        // initRecyclerListView looks up the grid.
        setContentView(R.layout.new_vod_series_activity_main);
        mContext = VodTvMainActivity.this;
        initRecyclerListView();
        instance = VodTvMainActivity.this;
        // Adds this instance to the shared static list Xtv.mActivityList.
        Xtv.mActivityList.add(VodTvMainActivity.instance);

        menuView = new menuCommonView(VodTvMainActivity.this);
        // The menu is built from the static Xtv.menuListItems lists here and again in every
        // onResume.
        menuView.init(Xtv.menuListItems, Xtv.menuListItems2).setListener(VodTvMainActivity.this);

        SearchButton = (Button) findViewById(R.id.SearchButton);
        CleanHistoryButton = (Button) findViewById(R.id.CleanHistoryButton);
        AbcButton = (Button) findViewById(R.id.AbcButton);
        GenreButton = (Button) findViewById(R.id.GenreButton);
        YearButton = (Button) findViewById(R.id.YearButton);
        SortedButton = (Button) findViewById(R.id.SortedButton);
        vodGroupNameTextView = (TextView) findViewById(R.id.vodGroupName);

        SearchButton.setTypeface(Typeface.createFromAsset(getAssets(), Xtv.RobotoCondensedRegularPath));
        CleanHistoryButton.setTypeface(Typeface.createFromAsset(getAssets(), Xtv.RobotoCondensedRegularPath));
        AbcButton.setTypeface(Typeface.createFromAsset(getAssets(), Xtv.RobotoCondensedRegularPath));
        YearButton.setTypeface(Typeface.createFromAsset(getAssets(), Xtv.RobotoCondensedRegularPath));
        SortedButton.setTypeface(Typeface.createFromAsset(getAssets(), Xtv.RobotoCondensedRegularPath));
        vodGroupNameTextView.setTypeface(Typeface.createFromAsset(getAssets(), Xtv.RobotoLightPath));

        // The search button toggles the text field. The instance initializer of this listener runs
        // once, when the listener is created, and wires the Enter key of the text field.
        SearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                    if (isSearchTextDisplay) {
                        searchTextDisplay(false);
                    } else {
                        searchTextDisplay(true);
                    }
                } catch (Exception ignored) {
                }
            }

            {
                final EditText vodSearchText = (EditText) findViewById(R.id.SearchText);
                final View contextView = (View) findViewById(R.id.SearchGroupView);
                // The IME action only labels the keyboard's action key; Enter itself is handled by
                // the key listener below.
                vodSearchText.setImeOptions(EditorInfo.IME_ACTION_SEND);
                // Enter on the search field starts the search and hides the keyboard
                vodSearchText.setOnKeyListener((v, keyCode, event) -> {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                try {
                                    loadingPageState = isSearchAllLoadingPage;
                                    handler.sendEmptyMessage(3);
                                    hideInput();
                                    vodSearchText.setVisibility(View.INVISIBLE);
                                    contextView.setVisibility(View.VISIBLE);
                                    isSearchTextDisplay = false;
                                } catch (Exception ignored) {
                                }
                                return true;
                            }
                            break;
                    }
                    return false;
                });
            }
        });
        CleanHistoryButton.setOnClickListener(v -> {
            try {
                cleanHistoryDialog(getString(R.string.info_title_clean_history), getString(R.string.info_clean_history_contents));
            } catch (Exception ignored) {
            }
        });
        // Each filter button opens a list dialog; picking an entry switches to filtered mode and
        // loads page 1 of the current group.
        AbcButton.setOnClickListener(v -> {
            try {
                searchFirstLetterListDialog(mContext, getString(R.string.first_letter_), searchFirstLetter);
            } catch (Exception ignored) {
            }
        });
        // V3 genres carry JSON id lists, so they use the V3 dialog, which also records the genre
        // name for downLoadDataV3.
        GenreButton.setOnClickListener(v -> {
            try {
                if (Xtv.serverVersion.equals("stalker_v3")) {
                    searchGenreListDialogV3(mContext, getString(R.string.genre_), searchGenre);
                } else {
                    searchGenreListDialog(mContext, getString(R.string.genre_), searchGenre);
                }
            } catch (Exception ignored) {
            }
        });
        YearButton.setOnClickListener(v -> {
            try {
                searchYearListDialog(mContext, getString(R.string.year_), searchYear);
            } catch (Exception ignored) {
            }
        });
        SortedButton.setOnClickListener(v -> {
            try {
                searchSortedListDialog(mContext, getString(R.string.sorted_), searchSorted);
            } catch (Exception ignored) {
            }
        });
        SortedPsdButton = (Button) findViewById(R.id.SortedPsdButton);
        SortedPsdButton.setTypeface(Typeface.createFromAsset(getAssets(), Xtv.RobotoCondensedRegularPath));
        SortedPsdButton.setOnClickListener(v -> {
            try {
                searchSortPsdListDialog(mContext, getString(R.string.sorted_), SortPSD);
            } catch (Exception ignored) {
            }
        });

        try {
            // Restores the saved local sort index; it indexes SortPSD below, so it must be 0 to 3.
            // A failed read keeps the current value.
            Xtv.cPositionSort =MenuMainActivity.app.readSelectSort();
        } catch (Exception e1) {}
        if (Xtv.typeVod == 10 || Xtv.typeVod == 9){
            // Only types 9 and 10 show a local sort label here.
            SortedPsdButton.setText(getString(R.string.sorted)+SortPSD[Xtv.cPositionSort]);
        }

        // "stalker_v3" offers only the genre filter: the other three buttons are hidden and genres
        // load in the background.
        if (Xtv.serverVersion.equals("stalker_v3")) {
            AbcButton.setVisibility(View.GONE);
            YearButton.setVisibility(View.GONE);
            SortedButton.setVisibility(View.GONE);
            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.LOW, new getMovieGenresRunnableV3()));
        }
        // Starts the load chain: message 1 loads categories, 7 builds the group list, 6 opens a
        // group and 3 loads its first page.
        handler.sendEmptyMessage(1);
        try {
            // Launcher extras. A missing "ProgramType" makes equals throw, which the catch drops,
            // leaving fromLauncherGroupPosition at 0.
            isFromLauncher = getIntent().getBooleanExtra("isBootFromLauncher",false);
            programType = getIntent().getStringExtra("ProgramType");
            programChid = getIntent().getStringExtra("chid");
            if (programType.equals("vodFavorites") || programType.equals("tvSeriesFavorites") ||
                    programType.equals("vodGroupFavorites") || programType.equals("tvSeriesGroupFavorites")){
                fromLauncherGroupPosition = 1;
            } else if (programType.equals("vodHistory") || programType.equals("tvSeriesHistory") ||
                    programType.equals("vodGroupHistory") || programType.equals("tvSeriesGroupHistory")){
                fromLauncherGroupPosition = 2;
            }
        } catch (Exception ignore) {}
    }

    /**
     * Builds the 8-column vertical staggered grid bound to adapterData; a card click opens its
     * program through MyOnItemClickListener. Failures are dropped, leaving the grid unset.
     */
    private void initRecyclerListView() {
        try {
            mRecyclerView = (RecyclerViewHome) findViewById(R.id.id_recycler_view);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mLayoutManager = new StaggeredGridLayoutManager(8, StaggeredGridLayoutManager.VERTICAL);
            mLayoutManager.setAutoMeasureEnabled(true);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setOnScrollListener(new MyOnScrollListener());
            RecyclerListAdapter = new RecyclerAdapterHome(this, adapterData);
            mRecyclerView.setAdapter(RecyclerListAdapter);
            RecyclerListAdapter.setOnItemClickListener(new MyOnItemClickListener());
        } catch (Exception ignored) {

        }
    }

    /**
     * Builds the group list once categories are parsed. Selecting a row scrolls it toward the
     * offset from getCenterY; clicking a row switches groups and loads one.
     */
    private void initGroupView() {
        vodProgramGroup = (ListView) findViewById(R.id.ListVodGroup);
        groupListAdapter = new groupListAdapter(allVodData, this, sIndex);
        vodProgramGroup.setAdapter(groupListAdapter);
        // Index 0 is the All group, placed by the category parsers.
        vodGroupNameTextView.setText(allVodData.get(0).name);
        vodProgramGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Moves the selected row to that pixel offset from the top over 300 ms.
                vodProgramGroup.smoothScrollToPositionFromTop(position, (int) getCenterY(), 300);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Group click: resets the cancel and PIN flags, picks the mode from the Favorite and
        // History pseudo groups, resets the filters, and loads page 1 unless the group is locked.
        vodProgramGroup.setOnItemClickListener((parent, view, groupIndex, id) -> {
            if (Xtv.typeVod == 10 || Xtv.typeVod == 9){
                // Types 9 and 10 keep the saved local sort label; other types show "Default".
                SortedPsdButton.setText(getString(R.string.sorted)+SortPSD[Xtv.cPositionSort]);
            } else {
                SortedPsdButton.setText(getString(R.string.sorted)+SortPSD[0]);
            }
            isCancelLoadingGroupX = false;
            adultFlag = false;
            groupListAdapter.setIndex(groupIndex);
            groupListAdapter.notifyDataSetChanged();
            // A new group clears the V3 genre filter back to "All".
            if (Xtv.serverVersion.equals("stalker_v3")) {
                GenreButton.setText(" Genre: " + searchGenre[0]);
                searchGenreValue = searchGenreValueArr[0];
            }
            loadingPageState = isGroupLoadingPage;
            // Favorite and History are recognised by both id and name, as getGroupAddToPosition
            // creates them.
            if (allVodData.get(groupIndex).id.equalsIgnoreCase("Favorite") && allVodData.get(groupIndex).name.equalsIgnoreCase("Favorite")) {
                loadingPageState = isFavoriteLoadingPage;
            }
            // History also shows the clear-history button; every other group hides it.
            if (allVodData.get(groupIndex).id.equalsIgnoreCase("History") && allVodData.get(groupIndex).name.equalsIgnoreCase("History")) {
                loadingPageState = isHistoryLoadingPage;
                clearHistoryButtonDisplay(true);
            } else {
                clearHistoryButtonDisplay(false);
            }

            ProgramGroupSw(false);
            vodGroupNameTextView.setText(allVodData.get(groupIndex).name);
            resetSearchVal();

            // Locked positions ask for the PIN when the adult PIN switch is on. channelLockDialog
            // sets sIndex and posts message 3 only after a right PIN, so until then the previous
            // group's items stay in the grid.
            if (lockedGroupPosition == groupIndex
                    || lockedGroupPosition2 == groupIndex
                    || lockedGroupPosition3 == groupIndex
                    || lockedGroupPosition4 == groupIndex) {
                if (MenuMainActivity.app.readAdultPinSw()) {
                    adultFlag = false;
                    channelLockDialog(getString(R.string.enter_pin), true, groupIndex);
                } else {
                    sIndex = groupIndex;
                    handler.sendEmptyMessage(3);
                }
            } else {
                sIndex = groupIndex;
                handler.sendEmptyMessage(3);
            }
            // Back to the top for the new group's items.
            mRecyclerView.scrollToPosition(0);
        });
        // Opens the first group only after the list and its adapter exist, since initOpenOneGroup
        // calls the adapter.
        handler.sendEmptyMessage(6);
    }

    /**
     * Selects the group at position, marks it in the list, sets the mode and loads page 1 through
     * message 3. An index past the list throws after sIndex is set, and the catch drops it without
     * loading.
     */
    private void initOpenOneGroup(int position, int groupTypeFlag) {
        try {
            sIndex = position;
            groupListAdapter.setIndex(position);
            groupListAdapter.notifyDataSetChanged();
            loadingPageState = groupTypeFlag;
            vodGroupNameTextView.setText(allVodData.get(position).name);
            ProgramGroupSw(false);
            handler.sendEmptyMessage(3);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        // Re-syncs the menu with Xtv.menuItemSelection each time the screen comes back into view.
        MenuMainActivity.app.setMenuListData(Xtv.menuItemSelection);
        menuView.init(Xtv.menuListItems, Xtv.menuListItems2).setListener(VodTvMainActivity.this);
        super.onResume();
    }

    /**
     * First menu list. Live TV, Radio and Recordings finish this screen and open theirs; VOD and
     * TV Series restart this screen with new Xtv.tvType and typeVod when switching, and only close
     * the menu when that list is already shown.
     */
    @Override
    public void onMenuListGroupClick(List<Xtv.menuListItem> list, View view, int position) {
        switch (list.get(position).itemName) {
            case "Live TV":
                finish();
                Xtv.tvType = 1;
                Xtv.isJumpToPosition = false;
                startActivity(new Intent(VodTvMainActivity.this, LivePlayerClassic.class));
                break;
            case "Radio":
                finish();
                Xtv.isJumpToPosition = false;
                Xtv.tvType = 0;
                startActivity(new Intent(VodTvMainActivity.this, radioPlayerClass.class));
                break;
            case "VOD":
                // tvType 3 marks the series screen here, so VOD restarts as tvType 2 with typeVod
                // 9 after a password login, 6 for serverType 1, else 7.
                if (Xtv.tvType == 3) {
                    finish();
                    Xtv.tvType = 2;
                    if (Xtv.isLoginWithPassWord) {
                        Xtv.typeVod = 9;
                    } else {
                        if (Xtv.serverType == 1) {
                            Xtv.typeVod = 6;
                        } else {
                            Xtv.typeVod = 7;
                        }
                    }
                    startActivity(new Intent(VodTvMainActivity.this, VodTvMainActivity.class));
                } else {
                    menuView.menuDisplay();
                }
                break;
            case "TV Series":
                // TV Series restarts as tvType 3 with typeVod 10 after a password login, 6 for
                // serverType 1, else 8.
                if (Xtv.tvType == 2) {
                    finish();
                    Xtv.tvType = 3;
                    if (Xtv.isLoginWithPassWord) {
                        Xtv.typeVod = 10;
                    } else {
                        if (Xtv.serverType == 1) {
                            Xtv.typeVod = 6;
                        } else {
                            Xtv.typeVod = 8;
                        }
                    }
                    startActivity(new Intent(VodTvMainActivity.this, VodTvMainActivity.class));
                } else {
                    menuView.menuDisplay();
                }
                break;
            case "Recordings":
                finish();
                Xtv.isJumpToPosition = false;
                startActivity(new Intent(VodTvMainActivity.this, MainActivity.class));
                break;
            case "Refresh":
                Toast.makeText(VodTvMainActivity.this, "****** refreshing ******", Toast.LENGTH_LONG).show();
                // Refresh reloads categories with message 1; getGroup returns groups that already
                // exist, so only new categories are added.
                handler.sendEmptyMessage(1);
                break;
        }
    }

    @Override
    public void onMenuListGroupClick2(List<Xtv.menuListItem> list, View view, int position) {
        // Second menu list. Connections and Settings ask for the menu PIN when the menu PIN switch
        // is on, and menuLockDialog opens the target after a right PIN; Connections also finishes
        // this screen.
        switch (list.get(position).itemName) {
            case "Connections":
                if (MenuMainActivity.app.readMenuPinSw()) {
                    menuLockDialog(getString(R.string.enter_pin), 0);
                } else {
                    finish();
                    VodTvMainActivity.this.startActivity(new Intent(VodTvMainActivity.this, portalSetActivity.class));
                }
                break;
            case "Settings":
                if (MenuMainActivity.app.readMenuPinSw()) {
                    menuLockDialog(getString(R.string.enter_pin), 1);
                } else {
                    VodTvMainActivity.this.startActivity(new Intent(VodTvMainActivity.this, SettingMainActivity.class));
                }
                break;
            case "About":
                VodTvMainActivity.this.startActivity(new Intent(VodTvMainActivity.this, AboutActivity.class));
                break;
            case "Exit":
                MenuMainActivity.app.closeApp(true);
                break;
        }
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int offsetX, int offsetY) {
            super.onScrolled(recyclerView, offsetX, offsetY);
        }
    }

    /**
     * A card click opens the program at the adapter position; adapterData copies the group in
     * order, so that position is also the index in the group.
     */
    private class MyOnItemClickListener implements RecyclerViewHome.CustomAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            openOneProgram(position);
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    }

    /**
     * Four-digit PIN pad for the menu. The background image shows how many digits are in; at the
     * fourth digit the field is cleared and the PIN compared. toWitchActivity 0 finishes this
     * screen and opens connections, 1 opens settings.
     */
    private void menuLockDialog(String Title, final int toWitchActivity) {
        final Dialog dialog = new Dialog(VodTvMainActivity.this, R.style.CustomDialog1);
        LayoutInflater inflater = LayoutInflater.from(VodTvMainActivity.this);
        View myView = inflater.inflate(R.layout.pin_input_dialog, null);
        EditText pinView = myView.findViewById(R.id.pinEditText);

        TextView pinTitle = myView.findViewById(R.id.pinTitle);
        LinearLayout pinViewLayout = myView.findViewById(R.id.pinLayoutView);
        pinTitle.setText(Title);
        // TYPE_NULL asks for no soft keyboard; digits arrive as key events from the remote.
        pinView.setInputType(InputType.TYPE_NULL);
        TextView info = myView.findViewById(R.id.pinInfo);
        pinView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change clears the previous error line.
                info.setText("");
            }

            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    pinViewLayout.setBackground(VodTvMainActivity.this.getDrawable(R.drawable.input_one));
                } else if (s.length() == 1) {
                    pinViewLayout.setBackground(VodTvMainActivity.this.getDrawable(R.drawable.input_two));
                } else if (s.length() == 2) {
                    pinViewLayout.setBackground(VodTvMainActivity.this.getDrawable(R.drawable.input_three));
                } else if (s.length() == 3) {
                    pinViewLayout.setBackground(VodTvMainActivity.this.getDrawable(R.drawable.input_four));
                } else if (s.length() == 4) {
                    pinViewLayout.setBackground(VodTvMainActivity.this.getDrawable(R.drawable.input_zero));
                    String pin = pinView.getText().toString();
                    // Clearing the field runs afterTextChanged again with length 0, which resets
                    // the background for the next try; the PIN was read just before.
                    pinView.setText("");
                    try {
                        // Case-insensitive compare with the stored menu PIN. A failure while
                        // reading it closes the dialog.
                        if (pin.equalsIgnoreCase(MenuMainActivity.app.readMenuPin())) {
                            if (null != dialog) {
                                dialog.dismiss();
                            }

                            if (toWitchActivity == 0) {
                                VodTvMainActivity.this.finish();
                                Intent xxx = new Intent(VodTvMainActivity.this, portalSetActivity.class);
                                startActivity(xxx);
                            } else if (toWitchActivity == 1) {
                                Intent xxx = new Intent(VodTvMainActivity.this, SettingMainActivity.class);
                                startActivity(xxx);
                            }
                        } else {
                            info.setText(getString(R.string.info_pin_error));
                        }


                    } catch (Exception e) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
        dialog.setContentView(myView);
        // Full-screen dialog with the decor padding removed.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Shows the search field in place of the button row, or hides it, clears its text and brings
     * the row back. Showing posts message 21 for focus and keyboard.
     */
    private void searchTextDisplay(boolean Display) {
        EditText search = this.findViewById(R.id.SearchText);
        View searchTextViewGroup = this.findViewById(R.id.SearchGroupView);
        isSearchTextDisplay = Display;
        if (Display) {
            search.setVisibility(View.VISIBLE);
            searchTextViewGroup.setVisibility(View.GONE);
            handler.sendEmptyMessage(21);
        } else {
            search.setText("");
            search.setVisibility(View.INVISIBLE);
            searchTextViewGroup.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Focus comes first so the keyboard attaches to this field.
     */
    private void showInput(final EditText et) {
        et.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard through the decor view's window token; nothing happens when the window
     * has no decor view yet.
     */
    private void hideInput() {
        View v = getWindow().peekDecorView();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (null != v) {

            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }
    }

    /**
     * Switches between the group list (sw true) and the program area. In the program area,
     * favorites hide the search row, history hides the filter buttons, and types 9 and 10 show the
     * local sort button instead of the four filter buttons.
     */
    public void ProgramGroupSw(boolean sw) {
        EditText search = this.findViewById(R.id.SearchText);
        View searchTextViewGroup = this.findViewById(R.id.SearchGroupView);
        View fourButtonGroupView = this.findViewById(R.id.FourButtonGroupView);
        View GroupListAndMenuView = this.findViewById(R.id.GroupListAndMenuButton);

        if (sw) {
            searchTextViewGroup.setVisibility(View.GONE);
            fourButtonGroupView.setVisibility(View.GONE);
            GroupListAndMenuView.setVisibility(View.VISIBLE);
            SortedPsdButton.setVisibility(View.GONE);
            isGroupListDisplay = true;
            // Focus moves to the group list so D-pad keys act there.
            GroupListAndMenuView.requestFocus();

        } else {
            search.setVisibility(View.INVISIBLE);
            if (loadingPageState != isFavoriteLoadingPage)
                searchTextViewGroup.setVisibility(View.VISIBLE);
            if (loadingPageState != isHistoryLoadingPage) {
                if (Xtv.typeVod == 9 || Xtv.typeVod == 10) {
                    SortedPsdButton.setVisibility(View.VISIBLE);
                } else {
                    fourButtonGroupView.setVisibility(View.VISIBLE);
                }
            }
            GroupListAndMenuView.setVisibility(View.GONE);
            isGroupListDisplay = false;
        }
    }

    public void SearchButtonViewRequestFocus() {
        View ttx = this.findViewById(R.id.SearchButton);
        ttx.requestFocus();
    }

    /**
     * Pixel offset for smoothScrollToPositionFromTop: one measured row plus the divider, times
     * groupListAdapter.getN(). Example: a 60 px row and a 2 px divider with getN() returning 4
     * give 248.
     */
    private double getCenterY() {
        View oneView = groupListAdapter.getView(0, null, vodProgramGroup);
        // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
        oneView.measure(0, 0);
        int n = vodProgramGroup.getDividerHeight() + oneView.getMeasuredHeight();
        return groupListAdapter.getN() * n;
    }

    /**
     * Remote key routing. MENU toggles the side menu; while it is open, Back closes it and its
     * ends stop the cursor. Otherwise the group list wraps, arrows, Back and F12 move between
     * group list, search row and grid, and media keys switch to live TV or between VOD and series.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each flag is true only for the release of that key.
        final boolean live = (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == (KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        final boolean menuButton = (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == (KeyEvent.KEYCODE_MENU));
        final boolean backButton = (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == (KeyEvent.KEYCODE_BACK));
        final boolean nextButton = (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == (KeyEvent.KEYCODE_MEDIA_NEXT));
        final boolean VodList = (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == (KeyEvent.KEYCODE_CAMERA));
        final boolean isMenuListDisplay = menuView.isMenuListDisplay();

        if (menuButton) {
            menuView.menuDisplay();
            return true;
        }
        if (isMenuListDisplay) {
            if (backButton) {
                if (isMenuListDisplay) {
                    menuView.menuDisplay();
                }
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // These locals shadow the sIndex field and hold the menu rows.
                int sIndex = menuView.getMenuListGroupView().getSelectedItemPosition();
                int sIndex2 = menuView.getMenuListGroupView2().getSelectedItemPosition();
                switch (event.getKeyCode()) {
                    // Right is swallowed in the menu; Down on the last row of the second list and
                    // Up on the first row of the first list go no further.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (sIndex2 == Xtv.menuListItems2.size() - 1 && menuView.getMenuListGroupView2().isFocused()) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (sIndex == 0 && menuView.getMenuListGroupView().isFocused()) {
                            return true;
                        }
                        break;
                }
            }
        } else {

            // The group list wraps: Up on the first row selects the last and Down on the last
            // selects the first. Left is swallowed there.
            if (event.getAction() == KeyEvent.ACTION_DOWN && isGroupListDisplay) {
                try {
                    int sIndex = vodProgramGroup.getSelectedItemPosition();
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (sIndex == 0) {
                                vodProgramGroup.setSelection(allVodData.size() - 1);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (sIndex == allVodData.size() - 1) {
                                vodProgramGroup.setSelection(0);
                                return true;
                            }
                            break;
                    }
                } catch (Exception e) {
                }
            }

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:

                    // The release of UP is consumed. On press, when Xtv.isFocusOnTopLine reports
                    // focus on the grid's top row, focus jumps to the search button.
                    if (event.getAction() == KeyEvent.ACTION_UP) { //事件响应
                        return true;
                    }
                    if (event.getAction() == KeyEvent.ACTION_DOWN) { //事件响应
                        if (!isGroupListDisplay && Xtv.isFocusOnTopLine) {
                            SearchButtonViewRequestFocus();
                            Xtv.isFocusOnLeftRow = false;
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (event.getAction() == KeyEvent.ACTION_UP) { //事件响应
                        // Types 9 and 10 turn off further page downloads. Otherwise, releasing
                        // DOWN in the program area posts message 2 while downloading is allowed
                        // and no page load is running.
                        if (Xtv.typeVod == 9 || Xtv.typeVod == 10) {
                            Xtv.isAbleToDownLoadData = false;
                        }
                        if (!isGroupListDisplay) {
                            if (Xtv.isAbleToDownLoadData && !isPageLoading) {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }
                    break;
                }
                // Back on release: from the group list it leaves for live TV; from the search
                // field it closes the field; from the grid it returns to the group list.
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (isGroupListDisplay) {
                            try {
                                finish();
                                Xtv.tvType = 1;
                                Xtv.isJumpToPosition = false;
                                Intent xxx = new Intent(VodTvMainActivity.this, LivePlayerClassic.class);
                                startActivity(xxx);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        } else {

                            if (isSearchTextDisplay) {
                                searchTextDisplay(false);
                                SearchButtonViewRequestFocus();
                                return false;
                            } else if (!isGroupListDisplay && !isSearchTextDisplay) {
                                // A press that also closed the loading dialog only clears the
                                // flag, so the grid stays.
                                if (isLoadingDialogDisplayX) {
                                    isLoadingDialogDisplayX = false;
                                } else {
                                    ProgramGroupSw(true);

                                }
                                return false;
                            }
                        }


                    }

                    break;
                // F12 pressed toggles between the group list and the program area.
                case KeyEvent.KEYCODE_F12:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (isGroupListDisplay) {
                            ProgramGroupSw(false);
                            return false;
                        } else {
                            ProgramGroupSw(true);
                            return true;
                        }
                    }
                    break;
                // Right released on the group list opens the program area; in the program area the
                // release is consumed.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (isGroupListDisplay) {
                            ProgramGroupSw(false);
                            return false;
                        }
                        return true;
                    }
                    break;
                // Left pressed: from the group list it opens the program area; in the program area
                // it returns to the group list only from the left column or the search button.
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (isGroupListDisplay) {
                            ProgramGroupSw(false);
                            return false;
                        } else {
                            if (Xtv.isFocusOnLeftRow) {
                                ProgramGroupSw(true);
                                return true;
                            } else {
                                if (SearchButton.isFocused()) {
                                    ProgramGroupSw(true);
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                    break;
            }
        }

        // MEDIA_PREVIOUS goes to live TV; MEDIA_NEXT swaps VOD and series; CAMERA opens Favorite.
        if (live) {
            finish();
            Xtv.tvType = 1;
            Xtv.isJumpToPosition = false;
            Intent xxx = new Intent(VodTvMainActivity.this, LivePlayerClassic.class);
            startActivity(xxx);
            return true;
        } else if (nextButton) {
            try {

                // From VOD to series: typeVod 10 after a password login, 6 for serverType 1, else
                // 8. Type 6 serves both lists, so it stays on this screen without restarting.
                if (Xtv.tvType == 2) {
                    if (Xtv.isLoginWithPassWord) {
                        Xtv.typeVod = 10;
                    } else {

                        if (Xtv.serverType == 1) {
                            Xtv.typeVod = 6;
                        } else {
                            Xtv.typeVod = 8;
                        }
                    }
                    if (Xtv.typeVod != 6) {
                        Xtv.tvType = 3;
                        finish();
                        Intent xx = new Intent(VodTvMainActivity.this, VodTvMainActivity.class);
                        startActivity(xx);
                    }

                } else if (Xtv.tvType == 3) {
                    if (Xtv.isLoginWithPassWord) {
                        Xtv.typeVod = 9;
                    } else {
                        if (Xtv.serverType == 1) {
                            Xtv.typeVod = 6;
                        } else {
                            Xtv.typeVod = 7;
                        }
                    }
                    finish();
                    Xtv.tvType = 2;
                    Intent xx = new Intent(VodTvMainActivity.this, VodTvMainActivity.class);
                    startActivity(xx);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return true;
        } else if (VodList) {
            // Favorite opens, and the key still goes on to the default handling below.
            initOpenOneGroup(1, isFavoriteLoadingPage);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Stores the position and posts the per-type task: 7 gives 15, 8 gives 16, 9 gives 17, 10
     * gives 18 and 6 gives 5. Any other type does nothing.
     */
    private void openOneProgram(int position) {

        cPosition = position;
        if (Xtv.typeVod == 7) {
            handler.sendEmptyMessage(15);
        } else if (Xtv.typeVod == 8) {
            handler.sendEmptyMessage(16);
        } else if (Xtv.typeVod == 9) {
            handler.sendEmptyMessage(17);
        } else if (Xtv.typeVod == 10) {
            handler.sendEmptyMessage(18);
        } else if (Xtv.typeVod == 6) {
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Account request with the encoded user and password and the given action; returns "" when
     * netFun throws.
     */
    private String downLoadDataAllXTvPsd(String Type) {
        String Data = "";
        try {
            String url = Xtv.UrlAddress + "username=" + Uri.encode(Xtv.userName) + "&password=" + Uri.encode(Xtv.userPsd) + "&action=" + Type;
            Data = MenuMainActivity.app.netFun(url, Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");

        } catch (Exception ignored) {
        }
        return Data;

    }

    /**
     * Parses a bare JSON array of movies into the current group, replacing its items, and returns
     * pages of 14. Example: 30 items give 30 / 14 = 2 remainder 2, so 3 pages; an empty array
     * gives 0, and a parse failure gives 0.
     */
    private int addAllPagesXVodPsd(List<vodGroup> target, String inData) {
        int totalPage = 0;
        List<vodItem> vodItemData = new ArrayList<vodItem>();

        try {
            JSONArray rootArr = new JSONArray(inData);
            totalItems = rootArr.length();

            String name, icon, streamType, rating, containerExtension;
            int streamId, num, categoryId;
            // keeps the previous item's date when "added" cannot be read
            String date = "";

            for (int s = 0; s < totalItems; s++) {
                JSONObject js = rootArr.getJSONObject(s);
                num = js.getInt("num");
                name = js.getString("name");
                streamType = js.getString("stream_type");
                streamId = js.getInt("stream_id");
                icon = js.getString("stream_icon");
                rating = js.getString("rating");
                String ratingX;
                if (rating.equalsIgnoreCase("N/A")) {
                    ratingX = "";
                } else {
                    ratingX = rating;
                }

                try {
                    date = getDateToString(js.getLong("added") * 1000L, "yyyy-MM-dd");
                } catch (Exception e) {
                }
                categoryId = js.getInt("category_id");
                containerExtension = js.getString("container_extension");
                // Direct link built from the redirect address, /movie/, the encoded user and
                // password, the stream id and the extension, e.g. .../movie/u/p/123.mp4.
                Uri url = Uri.parse(Xtv.redirectAddress + "/movie/" + Uri.encode(Xtv.userName) + "/" + Uri.encode(Xtv.userPsd) + "/" + streamId + "." + containerExtension);
                vodItem item = new vodItem(name, url, "", "",
                        icon, null, "", "", null, 0, "", "", false, "", ratingX, "", date, "", "", "",
                        "", "", false, false, js.toString(), num, streamId, categoryId, streamType, containerExtension,
                        false, "", "", 0, 0L, 0);
                vodItemData.add(item);
            }
            vodGroup targetItem = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, target);

            targetItem.item.clear();
            targetItem.item.addAll(vodItemData);
            vodItemData.clear();
            // Items are in place before message 9 tells the main thread to copy them.
            handler.sendEmptyMessage(9);

            if (totalItems == 0) {
                totalPage = 0;

            } else {
                totalPage = totalItems / 14;
                if (totalItems % 14 != 0) {
                    totalPage = totalPage + 1;
                }
            }
            return totalPage;
        } catch (Exception e) {
            totalPage = 0;
        }
        return totalPage;
    }

    private void addAllPageXTvPsd(List<vodGroup> target, String inData) {

        try {
            JSONArray rootArr = new JSONArray(inData);
            totalItems = rootArr.length();
            for (int s = 0; s < totalItems; s++) {
                JSONObject js = rootArr.getJSONObject(s);
                js.getInt("category_id");
            }
            getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, target);
            handler.sendEmptyMessage(9);

        } catch (Exception e) {
        }
    }

    /**
     * Removes empty groups from index 3 on, leaving the first three entries whatever they hold; an
     * exception stops the scan.
     */
    private void initRemoveEmptyGroup(List<TvGroup> Data) {
        try {
            for (int i = 3; i < Data.size(); i++) {
                if (Data.get(i).samples.size() == 0) {
                    Data.remove(i);
                    // restart the scan at index 3 after the loop increment
                    i = 2;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Filters the group at groupPosition in place to names containing SearchText, ignoring case,
     * and returns pages of 14. Because the group is replaced, getPageRunnable restores it from the
     * backup before each search.
     */
    private int addSearchPageXVodPsdNew(int groupPosition, String SearchText) {
        int totalPage = 0;
        List<vodItem> targetData = new ArrayList<vodItem>();
        totalItems = 0;
        try {
            for (int s = 0; s < allVodData.get(groupPosition).item.size(); s++) {
                // indexOf >= 0 is a substring test, so an empty search text keeps every name.
                if (allVodData.get(groupPosition).item.get(s).name.toUpperCase().indexOf(SearchText.toUpperCase()) >= 0) {
                    targetData.add(allVodData.get(groupPosition).item.get(s));
                    totalItems++;
                }
            }
            allVodData.get(groupPosition).item.clear();
            allVodData.get(groupPosition).item.addAll(targetData);
            handler.sendEmptyMessage(9);

            if (totalItems == 0) {
                totalPage = 0;

            } else {
                totalPage = totalItems / 14;
                if (totalItems % 14 != 0) {
                    totalPage = totalPage + 1;
                }
            }
            return totalPage;
        } catch (Exception e) {

        }
        return totalPage;
    }

    /**
     * Copies the group's items into the backup group with the same name and id, creating it if
     * needed. The backup holds the same item objects, so later changes to an item's fields show in
     * both.
     */
    private void makeAllGroupDataBackup(int groupPosition) {
        try {
            List<vodItem> vodItemData = new ArrayList<vodItem>();
            vodGroup targetItem = getGroup(allVodData.get(groupPosition).name, allVodData.get(groupPosition).id, vodAllGroupDataBack);
            for (vodItem item : allVodData.get(groupPosition).item) {
                vodItemData.add(item);
            }
            targetItem.item.clear();
            targetItem.item.addAll(vodItemData);
            vodItemData.clear();

        } catch (Exception e) {
            // Rethrown unchecked so getPageRunnable's catch ends the load.
            throw new RuntimeException(e);
        }


    }

    /**
     * Replaces the group at groupPosition with a new group holding the backed-up items, undoing
     * search filtering and local sorts. Without a matching backup nothing changes.
     */
    private void restoreAllGroupDataFromBackup(int groupPosition) {
        try {
            // This local shadows the sIndex field and holds the backup index.
            int sIndex = findPositionInBackUP(groupPosition);
            if (sIndex >= 0) {
                allVodData.remove(groupPosition);
                vodGroup item = new vodGroup(vodAllGroupDataBack.get(sIndex).name, vodAllGroupDataBack.get(sIndex).id);
                item.item.addAll(vodAllGroupDataBack.get(sIndex).item);
                allVodData.add(groupPosition, item);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Finds the backup group with the same name and id. Returns -2 when none matches and -1 when
     * reading the current group fails; callers test only for a negative result.
     */
    private int findPositionInBackUP(int groupPosition) {
        int index = -2;
        try {
            String name = allVodData.get(groupPosition).name;
            String id = allVodData.get(groupPosition).id;

            for (int i = 0; i < vodAllGroupDataBack.size(); i++) {
                if (Util.areEqual(name, vodAllGroupDataBack.get(i).name) && Util.areEqual(id, vodAllGroupDataBack.get(i).id)) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
            index = -1;
        }
        return index;
    }

    /**
     * Rebuilds a movie's JSON from the item's fields for type 9's "vodData" extra; returns "" if
     * building fails.
     */
    private String trData(vodItem xxx) {
        String data = "";

        try {
            JSONObject js = new JSONObject();
            js.put("num", xxx.num);
            js.put("name", xxx.name);
            js.put("stream_type", xxx.streamType);
            js.put("stream_id", xxx.streamId);
            js.put("stream_icon", xxx.screenshotUri);
            js.put("rating", xxx.ratingImdb);
            js.put("added", xxx.dateAdded);
            js.put("container_extension", xxx.containerExtension);
            js.put("category_id", xxx.categoryId);
            data = js.toString();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Rebuilds a series' JSON from the item's fields for type 10's "vodData" extra; returns "" if
     * building fails.
     */
    private String trDataTv(vodItem xxx) {
        String data = "";

        try {
            JSONObject js = new JSONObject();
            js.put("num", xxx.num);
            js.put("name", xxx.name);
            js.put("series_id", xxx.move_id);
            js.put("cover", xxx.screenshotUri);
            js.put("plot", xxx.description);
            js.put("rating", xxx.ratingImdb);
            js.put("director", xxx.director);
            js.put("genre", xxx.dateAdded);
            js.put("releaseDate", xxx.dateAdded);
            js.put("episode_run_time", xxx.duration);
            js.put("cast", xxx.actors);
            js.put("protocol", xxx.protocol);
            js.put("category_id", xxx.categoryId);
            data = js.toString();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Message 23: with one entry in the first group of vodOrSeasonData it plays it at once; with
     * more it lists their names in a "Select Quality" dialog. No entries, or no group, do nothing.
     */
    private void test() {
        try {
            List<vodItem> tt = vodOrSeasonData.get(0).item;
            Xtv.isSeason = false;
            int xs = tt.size();
            if (xs == 1) {
                selPos(0);
            } else if (xs > 1) {
                String[] xx = new String[xs];
                for (int i = 0; i < xs; i++) {
                    xx[i] = tt.get(i).name;
                }
                movieChooseDialog(VodTvMainActivity.this, "Select Quality", xx);
            }

        } catch (Exception e) {

        }

    }

    /**
     * Plays entry Pos of the first variant group. The three listed link types use
     * /media/file_<season_id>.mpg and message 11; otherwise an entry without uri resolves its cmd
     * through message 11, and one with uri plays at once through message 10.
     */
    private String selPos(int Pos) {
        List<vodItem> item = vodOrSeasonData.get(0).item;

        try {
            Xtv.isSeason = false;
            String tmp = item.get(Pos).tmpLinkType;

            if ((tmp.equalsIgnoreCase("flussonic")) || (tmp.equalsIgnoreCase("nimble")) || (tmp.equalsIgnoreCase("nginx"))) {
                PrgUrl = Uri.parse("/media/file_" + item.get(Pos).season_id + ".mpg");
                handler.sendEmptyMessage(11);
            }
            else{
                if (item.get(Pos).uri == null) {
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

    /**
     * Full-screen list of variant names; choosing a row calls selPos with its index and closes,
     * and Back released closes it as well.
     */
    private void movieChooseDialog(Context context, String Title, String[] Items) {
        AlertDialog dialog1 = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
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
     * Fetches the first-letter filter list for "vod" or "series"; the reply is logged and handed
     * to addList.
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

    /**
     * Fetches the year filter list across all categories for the given type.
     */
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

    /**
     * Fetches the genre filter list across all categories for the given type.
     */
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
     * Turns a {"js":[{"title","id"}]} reply into label and value arrays. A title "*" becomes "All"
     * with value "". type 0 sets first letters, 1 years, 2 genres; a parse failure returns false
     * and keeps the current arrays.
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
            // Index i takes inArr[len - i]; example: [All, 2000, 2001, 2002] becomes [All, 2002,
            // 2001, 2000].
            for (int i = 0; i < len; i++) {
                if (i == 0)
                    outArr[0] = inArr[0];
                else
                    outArr[i] = inArr[len - i];
            }
            return outArr;
        } catch (Exception e) {
            // A null input throws and gives null.
            return null;
        }
    }

    /**
     * VOD category list; "" when netFun throws, which the retry loops in getGroupListDataRunnable
     * treat as an empty reply.
     */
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

    /**
     * Series category list, in the same form as getCategories.
     */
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

    /**
     * Category list by account; aAction picks VOD or series. The Authorization argument goes in
     * empty.
     */
    private String getCategoriesPsd(String aAction) {
        String tvgPost = "";
        try {
            final String tmpUrl = Xtv.UrlAddress + "username=" + Uri.encode(Xtv.userName) + "&password=" + Uri.encode(Xtv.userPsd) + "&action=" + aAction;
            tvgPost = MenuMainActivity.app.netFun(tmpUrl, Xtv.UserAgent, Xtv.XUserAgent,
                    "", Xtv.Cookie, "");
        } catch (Exception e) {
        }
        return tvgPost;
    }

    /**
     * V3 categories, up to 200, with a bearer token built from Xtv.access_token and stored back in
     * Xtv.Authorization.
     */
    private String getCategoriesV3() {
        String http = "";
        try {
            final String tmpUrl = Xtv.UrlAddress + "/api/v3//movie-categories?fields=name,id&limit=200";
            Xtv.Authorization = "Bearer " + Xtv.access_token;
            http = MenuMainActivity.app.netFunV3(tmpUrl, "",
                    "Mozilla/5.0 (Linux; Android 6.0.1; MAG410 Build/MHC19J; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/65.0.3318.0 Mobile Safari/537.36",
                    "Model: emulator_stb; Link: Ethernet", Xtv.Authorization, "com.infomir.ministraplayer ", "");
        } catch (Exception e) {

        }
        return http;
    }

    /**
     * One page of 14 V3 movies. "*" drops the category filter, a genre id list loses its brackets
     * and is dropped when the genre name is All, and search text is encoded. Offset is (page - 1)
     * * 14, so page 3 starts at 28.
     */
    private String downLoadDataV3(String CategoryID, int offSet, String aGenre, String aWord) {
        String http = "";
        try {
            if (!CategoryID.isEmpty()) {
                if (CategoryID.equals("*")) {
                    CategoryID = "";
                } else {
                    CategoryID = "&categoryId=" + CategoryID;
                }
            }

            if (!aGenre.isEmpty()) {
                if (searchGenreGroupName.equalsIgnoreCase("All")) {
                    aGenre = "";
                } else {
                    // Example: "[5,9]" becomes "&genreId=5,9".
                    aGenre = "&genreId=" + aGenre.substring(1, aGenre.length() - 1);
                }
            }

            if (!aWord.isEmpty()) {
                aWord = "&search=" + Uri.encode(aWord);
            }

            final String tmpUrl = Xtv.UrlAddress + "/api/v3//movies?sortby=added" + CategoryID + "&offset=" + ((offSet - 1) * 14) + aGenre + aWord + "&limit=14";
            Xtv.Authorization = "Bearer " + Xtv.access_token;
            http = MenuMainActivity.app.netFunV3(tmpUrl, "",
                    "Mozilla/5.0 (Linux; Android 6.0.1; MAG410 Build/MHC19J; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/65.0.3318.0 Mobile Safari/537.36",
                    "Model: emulator_stb; Link: Ethernet", Xtv.Authorization, "com.infomir.ministraplayer ", "");
        } catch (Exception e) {

        }
        return http;
    }

    /**
     * Loads V3 genres; each name keeps its "ids" array as JSON text, and removeDuplicate turns the
     * pair into the genre arrays.
     */
    private void getMovieGenresV3() {
        try {
            final String tmpUrl = Xtv.UrlAddress + "/api/v3//movie-genres?limit=200";
            Xtv.Authorization = "Bearer " + Xtv.access_token;
            String http = MenuMainActivity.app.netFunV3(tmpUrl, "",
                    "Mozilla/5.0 (Linux; Android 6.0.1; MAG410 Build/MHC19J; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/65.0.3318.0 Mobile Safari/537.36",
                    "Model: emulator_stb; Link: Ethernet", Xtv.Authorization, "com.infomir.ministraplayer ", "");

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
                    IdsArr[i] = idsArr.toString();
                }
                removeDuplicate(strArr, IdsArr);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Keeps the first id list for each repeated name, puts "All" with "" in front, and replaces
     * both genre arrays. Example: [Drama, Action, Drama] gives [All, Drama, Action].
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
     * Parses a V3 movie page into the current group: page 1 replaces the items, later pages
     * append. Pages come from paging.total over 14 rounded up, e.g. 29 gives 3.
     */
    private int addPageTvV3(List<vodGroup> group, String aStr, int oPage) {
        int totalPages = 0;
        List<vodItem> list = new ArrayList<>();
        String[] multiFiles = new String[100];
        try {
            JSONObject jsonObj = new JSONObject(aStr);
            JSONArray vodArr = jsonObj.getJSONArray("data");
            totalItems = vodArr.length();
            boolean censored = false;
            for (int i = 0; i < totalItems; i++) {
                JSONObject vodObj = vodArr.getJSONObject(i);
                String pId = vodObj.getString("id");
                String name = vodObj.getString("name");

                // These shared fields are overwritten for each entry, so after the loop they hold
                // the last entry's values.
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
                    long dateLong = vodObj.getLong("added");
                    dateAdded = getDateToString(dateLong * 1000, "MM/dd/yyyy");
                } catch (Exception ignored) {
                }

                // "genres" is read, then "genre"; when neither is present genre keeps its previous
                // value.
                try {
                    JSONArray genreArr = vodObj.getJSONArray("genres");
                    JSONObject genreObj = genreArr.getJSONObject(0);
                    genre = genreObj.getString("name");
                } catch (Exception ignored) {
                }

                try {
                    JSONArray genreArr = vodObj.getJSONArray("genre");
                    JSONObject genreObj = genreArr.getJSONObject(0);
                    genre = genreObj.getString("name");
                } catch (Exception ignored) {
                }

                // Censored when the item or its category JSON says so; a missing key stops at the
                // value read so far.
                censored = false;
                try {
                    censored = vodObj.getBoolean("censored");
                    String cenStr = vodObj.getString("category");
                    JSONObject censObj = new JSONObject(cenStr);
                    censored = censObj.getBoolean("censored") || censored;
                } catch (Exception ignored) {
                }

                // Display form "year genre  Added: date", e.g. "2019 Drama  Added: 05/01/2020".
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

            vodGroup group2 = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, group);

            // Same lock as makeAdapterData's copy.
            synchronized (group2.item) {
                if (oPage == 1) {
                    group2.item.clear();
                }
                group2.item.addAll(list);
            }
            list.clear();

            // Message 9 only when this page had entries.
            if (totalItems != 0) {
                handler.sendEmptyMessage(9);
            }
            JSONObject pagingObj = jsonObj.getJSONObject("paging");
            int pageCnt = pagingObj.getInt("total");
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
     * Builds the Favorite or History group from saved V3 entries under "servers"; replaces the
     * group's items and posts message 9 when there is at least one.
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
                try {
                    long dateLong = vodObj.getLong("added");
                    dateAdded = getDateToString(dateLong * 1000, "yyyy-MM-dd");
                } catch (Exception ignored) {
                }
                try {
                    JSONArray genreArr = vodObj.getJSONArray("genre");
                    JSONObject genreObj = genreArr.getJSONObject(0);
                    genre = genreObj.getString("name");
                } catch (Exception ignored) {
                }
                releaseDate = releaseDate + " " + genre;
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

    /**
     * Season list for a V3 movie by id, up to 200.
     */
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

    /**
     * Builds groups from a V3 category list. Names containing "18+" or "Adults" in three spellings
     * fill the first two locked slots; then All, Favorite and History are placed at 0, 1 and 2.
     */
    private boolean addSortListV3(String Categories, List<vodGroup> mGroups) {
        int index;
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
                    if (page2group.getString("name").contains("18+") || page2group.getString("name").contains("Adults") || page2group.getString("name").contains("adults") || page2group.getString("name").contains("ADULTS")) {
                        if (lockedGroupId.isEmpty()) {
                            lockedGroupId = page2group.getString("id");
                            if (mGroups.get(0).name.equalsIgnoreCase("All")) {
                                // +2 when the server list starts with All, since only Favorite and
                                // History are inserted before the rest; +3 otherwise, with All,
                                // Favorite and History in front. Example: server index 4 lands at
                                // 7 without a server All.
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
            // When the first server group is already All, only Favorite and History are inserted,
            // at 1 and 2.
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
     * Builds groups from a {"js":[...]} category list. Up to four groups with "censored" "1" are
     * recorded as locked, the fourth slot taking any further ones; positions follow the +2/+3 rule
     * of addSortListV3.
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
                lockedOut = "";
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
     * Builds groups from a bare array of category_name and category_id, then inserts All with id
     * "*", Favorite and History as addSortList does. No group is locked here.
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
     * Fills the current group from saved entries for type 6. isFav is true for entries whose
     * category_id is one of the first two locked ids; message 19 reports an empty list. The group
     * is replaced even after a parse error, with the entries read so far.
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
            totalItems = (string2JSON.length()) ;
            for (pos = 0; pos < totalItems; pos++) {
                JSONObject server2ch = string2JSON.getJSONObject(pos);
                s_id = server2ch.getString("id");
                cmd = server2ch.getString("cmd");
                programName = server2ch.getString("name");
                try {
                    ratingImdb = "";
                    tmdbId = "";
                    tmdbId = server2ch.getString("kinopoisk_id");
                    // A nonzero id fetches the rating, a rating of 0 clears the id, and an id that
                    // is not a number throws and clears it.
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
                // "week_and_more" is preferred; when "added" is missing too the throw leaves the
                // loop, keeping the entries read so far.
                try{
                    dateAdded =server2ch.getString("week_and_more");
                }catch (Exception e){
                    dateAdded =server2ch.getString("added");
                }
                information =server2ch.getString("description");
                if (information.equalsIgnoreCase("N/A"))
                    information = "No Information";

                try{
                    // Cover paths get the redirect address in front; a missing one gives "".
                    screenshotUri = Xtv.redirectAddress + server2ch.getString("screenshot_uri");
                }catch (Exception e){
                    screenshotUri ="";
                }

                releaseDate =releaseDate + " " + genre;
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
            // An empty saved list opens the no-contents dialog; the empty group is still set
            // below.
            if(totalItems==0)
            {
                handler.sendEmptyMessage(19);
            }
        } catch (Exception ignored) {}
        try {
            vodGroup aData = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, mGroups);
            aData.item.clear();
            aData.item.addAll(vodItems);
            vodItems.clear();
            handler.sendEmptyMessage(9);
        } catch (Exception ignored) {}
    }
    /**
     * Saved entries for types 7 and 8. An entry is locked when "censored" is "1" or its category
     * is one of the first two locked ids; covers are used as stored, without the redirect prefix.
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
        try {
            vodGroup aData = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, mGroups);
            aData.item.clear();
            aData.item.addAll(vodItems);
            vodItems.clear();
            handler.sendEmptyMessage(9);
        } catch (Exception ignored) {}
    }
    /**
     * Saved movies for type 9; each gets its /movie/ link rebuilt from the current account rather
     * than a stored link. A missing "added" keeps the previous entry's date.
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
                    addedDate = getDateToString(server2ch.getLong("added") * 1000L, "yyyy-MM-dd");
                } catch (Exception ignored) {}
                int fieldCategory_id = server2ch.getInt("category_id");
                String fieldContainer_extension = server2ch.getString("container_extension");
                Uri aProgramUrl = Uri.parse(Xtv.redirectAddress+"/movie/"+Uri.encode(Xtv.userName)+"/"+Uri.encode(Xtv.userPsd)+"/"+fieldStream_id+"."+fieldContainer_extension);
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

            vodGroup aData = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, mGroups);
            aData.item.clear();
            aData.item.addAll(vodItems);
            vodItems.clear();
            handler.sendEmptyMessage(9);
        } catch (Exception e2) {}
    }

    /**
     * Saved series for type 10; details go through the shared fields and last_modified becomes the
     * added date.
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
                    // last_modified is in seconds; times 1000 gives milliseconds for Date.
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
            vodGroup aData = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, mGroups);
            aData.item.clear();
            aData.item.addAll(vodItems);
            vodItems.clear();
            handler.sendEmptyMessage(9);

        } catch (Exception e2) {}
    }

    /**
     * Marks each item of the group as favorite when a saved entry has the same name, ignoring
     * case; saved data is read under Xtv.currentAccount + Xtv.typeVod. With no saved data the
     * marks stay as they were.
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
                    for (int pos = 0; pos < totalData; pos++) {
                        JSONObject server2ch = string2JSON.getJSONObject(pos);
                        String name = server2ch.getString("name");
                        // Matching is by name only, so every item with that name is marked.
                        if (name.equalsIgnoreCase(pName)) {
                            allVodData.get(sureIndex).item.get(itemIndex).isFav = true;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Copies saved watch progress onto items with matching names. Series entries, with
     * "isSeasonOrMovie" true, take season, episode and position from the first "tv" record; movies
     * take position from the entry. With no history every progress field is reset.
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
     * Empties the current group and the grid; used by message 22.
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

    /**
     * Shown only for the History group.
     */
    private void clearHistoryButtonDisplay(boolean yesOrno)
    {
        if(yesOrno)
            CleanHistoryButton.setVisibility(View.VISIBLE);
        else
            CleanHistoryButton.setVisibility(View.GONE);
    }

    /**
     * Confirm dialog for clearing history. OK clears the saved history and reloads the History
     * group on a worker; both buttons close the dialog.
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
                MenuMainActivity.app.cleanHistorySharedPreference();

                MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getHistoryDataToListRunnable()));

            } catch (Exception ignored) {

            }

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
     * Same parse as addAllPagesXVodPsd: replaces the current group with the array's movies and
     * returns pages of 14, 0 for an empty array.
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
                    added = getDateToString(explrObject.getLong("added") * 1000, "yyyy-MM-dd");
                } catch (Exception ignored) {
                }


                int category_id = explrObject.getInt("category_id");
                String containerExtension = explrObject.getString("container_extension");

                String protocol = Xtv.redirectAddress;
                String generateVodStreamUrl = protocol + "/movie" + "/" + Uri.encode(Xtv.userName) + "/" + Uri.encode(Xtv.userPsd) + "/" + streamId + "." + containerExtension;
                Uri rawUrl = Uri.parse(generateVodStreamUrl);

                vodItem vodData = new vodItem(name, rawUrl, "", "", streamIcon, null, "", "", null
                        , 0, "", "", false, "", rating, "", added, "",
                        "", "", "", "", false, false, explrObject.toString()
                        , num, streamId, category_id, streamType, containerExtension, false, "", "", 0, 0L, 0);
                programs.add(vodData);


            }
            vodGroup group = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, vodGroup);
            group.item.clear();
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
     * Parses a bare series array into the current group, appending to its items, and returns pages
     * of 14. "cast" fills actors when present.
     */
    private int addPageXTvPsd(List<vodGroup> vodGroups, String data) {
        ArrayList<vodItem> programs = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            totalItems = jsonArray.length();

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
     * Parses a bare movie array, keeps names containing searchTextNeeded ignoring case, replaces
     * the group and counts pages from the kept items. Example: 100 entries with 20 matches give 2
     * pages.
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

                    String generateVodStreamUrl = protocol + "/movie" + "/" + Uri.encode(Xtv.userName) + "/" + Uri.encode(Xtv.userPsd) + "/" + streamId + "." + containerExtension;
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
     * Series version of addSearchPageXVodPsd: filters by name, replaces the group and counts pages
     * from the matches.
     */
    private int addSearchPageXTvPsd(List<vodGroup> vodGroups, String data , String searchTextNeeded) {
        ArrayList<vodItem> programs = new ArrayList<>();
        String[] series = new String[200];
        try {
            JSONArray jsonArray = new JSONArray(data);
            totalItems = jsonArray.length();

            String protocol = null;
            for (int i = 0; i < totalItems; i++) {
                JSONObject explrObject = jsonArray.getJSONObject(i);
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
     * Parses a {"js":{...}} page for type 6: page 1 replaces the group, later pages append. Pages
     * are total_items over max_page_items rounded up, e.g. 45 over 14 gives 4; a max of 0 returns
     * 0.
     */
    private int addPageSVodTv(List<vodGroup> vodGroup, String data, int pageNo) {
        ArrayList<vodItem> programs = new ArrayList<>();
        try {
            JSONObject reader = new JSONObject(data);

            JSONObject sys = reader.getJSONObject("js");

            totalItems = sys.getInt("total_items");
            maxPageItems = sys.getInt("max_page_items");

            // Reading these keys makes a reply without them fail the whole page.
            sys.getString("selected_item");
            sys.getString("cur_page");

            final JSONArray jsonArray = sys.getJSONArray("data");

            String protocol=null, container=null;
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject explrObject = jsonArray.getJSONObject(i);

                String mediaId = explrObject.getString("id");
                String movieCommand = explrObject.getString("cmd");

                programName = explrObject.getString("name");

                // A nonzero id fetches the rating, a rating of 0 clears the id, and an id that is
                // not a number clears it.
                try {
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
                try{
                    dateAdded = explrObject.getString("week_and_more");
                }catch (Exception ignored){
                    dateAdded = explrObject.getString("added");
                }

                information = explrObject.getString("description");
                information = information.equalsIgnoreCase("N/A") ? "No Information" : information;

                try {
                    screenshotUri = Xtv.redirectAddress+explrObject.getString("screenshot_uri");
                } catch (Exception ignored) {
                    screenshotUri = "";
                }

                // Items with lock 1 are left out only while sIndex is 0, the All group.
                int isLock = 0;
                try {
                    isLock = explrObject.getInt("lock");
                }catch (Exception ignored){

                }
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
            synchronized (group.item) {
                if (pageNo == 1) group.item.clear();
                group.item.addAll(programs);
            }
            int len = programs.size();
            programs.clear();
            // Message 9 only when this page added items.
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
     * Page parser for types 7 and 8: same paging as addPageSVodTv, with items locked by "censored"
     * "1" or by a category_id equal to the first two locked ids.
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
            synchronized (group.item) {
                if (pageNo == 1) group.item.clear();
                group.item.addAll(programs);
            }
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
     * Movie detail request by stream id for type 9.
     */
    private String getInfoData(int stream_id) {
        String responseString = "";
        try {
            String urlString = Xtv.UrlAddress+"username="+Uri.encode(Xtv.userName)+"&password="+Uri.encode(Xtv.userPsd)+"&action=get_vod_info&vod_id="+stream_id;
            responseString = MenuMainActivity.app.netFun(urlString, Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");
        } catch (Exception ignored) {

        }
        return responseString;
    }

    /**
     * Formats milliseconds with the pattern in the default time zone and locale; example: 0 with
     * "yyyy-MM-dd" in UTC gives 1970-01-01.
     */
    private String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    /**
     * Requests one page of the ordered VOD list. Only the search text is URL-encoded; the other
     * arguments are concatenated as given. Returns "" on failure, and the "js" parsers then fail
     * to parse it and return 0.
     */
    private String downLoadPageData(String category, int pageNo, int hd, String abc, String genre, String years, String sortBy, String search) {
        String responseString = "";
        try {
            // Example: category 12, page 2, sort added and no filters give
            // ...&category=12&sortby=added&...&p=2&...&abc=&genre=&years=&search=.
            String urlString = Xtv.UrlAddress + "type=vod&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&category=" + category + "&sortby=" + sortBy + "&fav=0&hd=" + hd + "&not_ended=0&p=" + pageNo + "&JsHttpRequest=1-xml&abc=" + abc + "&genre=" + genre + "&years=" + years + "&search=" + Uri.encode(search);
            responseString = MenuMainActivity.app.netFun(urlString, Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "");
        } catch (Exception ignored) {

        }
        return responseString;
    }



    /**
     * Series version of downLoadPageData, for type 8; only searchXtv is encoded.
     */
    private String downLoadDataXTv(String sId, int cPage, int adultType, String likeLetter, String filterCategoryXtv, String filterYearXtv, String sortXtv, String searchXtv) {
        String searchResult = "";
        try {
            String urlX = Xtv.UrlAddress + "type=series&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&category=" + sId
                    + "&sortby=" + sortXtv + "&fav=0&hd=" + adultType + "&not_ended=0&p=" + cPage
                    + "&JsHttpRequest=1-xml&abc=" + likeLetter + "&genre=" + filterCategoryXtv + "&years=" + filterYearXtv + "&search=" + Uri.encode(searchXtv);
            searchResult = MenuMainActivity.app.netFun(urlX, Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "");
        } catch (Exception e) {
        }
        return searchResult;
    }

    // 遍历所有节点下载数据Psd
    private String downLoadDataXTvPsdNew(String getPathXtv, String sId, String sort) {
        // Downloads a whole category listing to the file named by sort, deleting the old file
        // first; "*" sends an empty category_id.
        try {
            Log.e("load ", "start down");
            if (sId.equals("*")) {
                sId = "";
            }
            File localFile = new File(sort);
            localFile.delete();
            download(Xtv.UrlAddress + "username=" + Uri.encode(Xtv.userName) + "&password=" + Uri.encode(Xtv.userPsd)
                            + "&action=" + getPathXtv + "&category_id=" + sId, sort,
                    Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");
            // A missing file counts as failure; a non-200 reply writes no file and ends here.
            if (!localFile.exists()) {
                throw new Exception("download failed");
            }
            Log.e("load ", "down end");
        } catch (Exception e) {
            // The exception is wrapped and rethrown, so the caller skips parsing and backing up
            // the file. On success the method returns an empty string.
            throw new RuntimeException(e);
        }
        return "";
    }


    // 普通文件下载
    public void download(final String remoteQuery, final String localPath, String userAgent, String x_user_Agent, String Authorization, String cookie, String Accept_Encoding) throws Exception {
        // Streams the reply into localPath with 3 s connect and 50 s read timeouts. Only a 200
        // reply writes: the file is truncated, then filled 1024 bytes at a time.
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
            File dir = new File(localPath).getParentFile();
            // 判断文件目录是否存在
            if (!dir.exists()) {
                // mkdir creates only the last level, so its parent must already exist.
                dir.mkdir();
            }
            //创建一个文件
            RandomAccessFile file = new RandomAccessFile(localPath, "rw");
            InputStream inputStream = null;
            try {
                file.setLength(0);
                //获得流
                inputStream = httpURLConnection.getInputStream();
                byte[] buffer = new byte[1024];
                int length;
                // The cancel flag is checked before each read; a cancel leaves a partial file.
                while (!isCancelLoadingGroupX && (length = inputStream.read(buffer)) != -1) {
                    file.write(buffer, 0, length);
                }
            } finally {
                file.close();
                if (inputStream != null) {
                    inputStream.close();
                }
                httpURLConnection.disconnect();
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
        JSONReader reader = null;
        try {
            reader = new JSONReader(new FileReader(pathXm));
            reader.startArray();
            Uri fileRef = null;
            String fileNameStr = null;
            String icon = "";
            String ratingStr = "";
            String date_added = "";
            String stream_type = "";
            String container_extension = "";
            int stream_id = 0;
            while (reader.hasNext()) {
                reader.startObject();
                int category_id = 0;
                while (reader.hasNext()) {
                    // Each field is read in its own try, so one bad value does not stop the
                    // object.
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
                            // rating may be a number or a string, so it is read as an object and
                            // turned into text.
                            ratingStr = reader.readObject().toString();
                            if (ratingStr.equalsIgnoreCase("N/A")) ratingStr = "";
                        } else if (fieldName.equals("added")) {
                            long time = Long.valueOf(reader.readLong()) * 1000L;
                            date_added = simpleDateFormat.format(new Date(time));
                        } else if (fieldName.equals("container_extension")) {
                            container_extension = reader.readString();
                            // Built when container_extension arrives, using the stream_id read so
                            // far, so the reply must give stream_id first.
                            fileRef = Uri.parse(Xtv.redirectAddress + "/movie/" + Uri.encode(Xtv.userName) + "/" + Uri.encode(Xtv.userPsd) + "/" + stream_id + "." + container_extension);
                        } else if (fieldName.equals("category_id")) {
                            category_id = reader.readInteger();
                        } else {
                            // Unknown fields are read and discarded to move the reader past them.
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
                // Checked after each object; on cancel the group is left as it was.
                if (isCancelLoadingGroupX) {
                    Log.e("load", num + "  break");
                    return false;
                }
            }
            reader.endArray();
            Log.e("load ", num + fileNameStr);
        } catch (Exception e) {
            Log.e("load", num + "  message error0  : " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        try {
            final vodGroup g = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, vodData);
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
        JSONReader reader = null;
        try {
            reader = new JSONReader(new FileReader(pathXmXtvPsd));
            // 由于我们的JSON数据是由一个[]包围的，因此我们第一步应该去掉[],表示读取一个对象
            reader.startArray();
            String fileNameStr = null;
            String ratingStr = "";
            String fileRef = null;
            String cover = "";
            String streamId = "";
            String lastModified = "";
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
                // "N/A" markers are normalised once the object is complete.
                if (ratingStr.equalsIgnoreCase("N/A")) {
                    ratingStr = "";
                }
                if (information.equalsIgnoreCase("N/A")) {
                    information = "No Information";
                }

                // Display form "date genre".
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
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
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
     * Fetches every page of a series' season list and merges them into the first reply's data
     * array. Pages are total_items over max_page_items rounded up, e.g. 25 over 10 gives 3, so
     * pages 2 and 3 are fetched. On failure it returns the latest reply text.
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
            if (totalItems != 0 && pMaxPageItems != 0) {
                tempCount = totalItems / pMaxPageItems;
                if (totalItems % pMaxPageItems != 0) {
                    ++tempCount;
                }
            }
            int pages = 1;
            // p counts the extra pages and pages holds the page number, from 2 to tempCount.
            for(int p=1; p<tempCount; p++) {
                pages += 1;
                String urlPage = Xtv.UrlAddress + "action=get_ordered_list&type=series&movie_id=" + idXtv + "&season_id=0" +
                        "&episode_id=0&row=0&category=" + cmdXtv + "&sortby=added&fav=0&hd=0&not_ended=0&p=" + pages + "&JsHttpRequest=1-xml";

                seasonPageXtv = MenuMainActivity.app.netFun(urlPage,
                        Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie,"");

                JSONArray dataPage = new JSONObject(seasonPageXtv).getJSONObject("js").getJSONArray("data");

                int length = dataPage.length();
                for (int q = 0; q < length; q++) {
                    data.put(dataPage.getJSONObject(q));
                }
            }
            seasonPageXtv = allSeasonPageXtvJson.toString();
        } catch (Exception e) {
        }
        return seasonPageXtv;
    }

    /**
     * Turns the merged season reply into season items added to the current group's slot in the
     * target list; each "series" array becomes the episode ids.
     */
    private int addSeasonPageListXTv(List<vodGroup> vodDataXtv, String seasonPageDataXtv) {
        List<vodItem> TvItemA = new ArrayList<>();
        totalItems = 0;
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
                // rating_imdb is tried first, then the other rating key; both missing keep the
                // previous value.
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
                JSONArray seriesArray = jsOb.getJSONArray("series");  // 有几个videoId(episodeId)，几集
                seriesNumber = seriesArray.length();
                String[] idSs = new String[seriesNumber];   // 有几个id(从1开始，1 2 3 ...)
                for (int k = 0; k < seriesNumber; k++) {
                    idSs[k] = seriesArray.getString(k);
                }
                seriesId = idSs;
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
        // Series info request by series id for type 10.
        String seasonPageXtvPsd = "";
        try {
            String urlV = Xtv.UrlAddress + "username=" + Uri.encode(Xtv.userName) + "&password=" + Uri.encode(Xtv.userPsd)
                    + "&action=get_series_info&series_id=" + torrentSId;
            seasonPageXtvPsd = MenuMainActivity.app.netFun(urlV,
                    Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");
        } catch (Exception e) {
        }
        return seasonPageXtvPsd;
    }


    // 获得所有数据XtvPsd
    private void addSeasonPageListXTvPsd(List<vodGroup> vodDataXtvPsd, String seasonPageDataXtvPsd) {
        // Builds season items from series info. A non-empty "seasons" array gives one item per
        // season with episode numbers 1 to episode_count; otherwise each key of "episodes" gives
        // one item. backdropPath and tmdbId are reset, then read from "info".
        List<vodItem> TvItem = new ArrayList<>();
        totalItems = 0;
        JSONObject jsRoot;
        try {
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
                    String[] seasonidSs = new String[seriesNumber];
                    for (int x = 0; x < seriesNumber; x++) {
                        // Example: episode_count 3 gives ["1", "2", "3"].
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
                // Android's JSONObject keeps key insertion order, so items follow the reply's
                // order.
                Iterator<String> episodeIterator = jsonObjectEpisodes.keys();
                while (episodeIterator.hasNext()) {
                    String episodeN = episodeIterator.next();
                    JSONArray jsonArray = jsonObjectEpisodes.getJSONArray(episodeN);
                    int serId = jsonArray.length();
                    seriesNumber = serId;
                    String[] idSs = new String[serId];   // 有几个id(从1开始，1 2 3 ...)
                    for (int q = 0; q < seriesNumber; q++) {
                        idSs[q] = String.valueOf(q + 1);
                    }
                    vodItem item = new vodItem(
                            programName, null, "", null, screenshotUri, null, null, "", idSs,
                            seriesNumber, "", "", true, "", ratingImdb, tmdbId, dateAdded, "",
                            "", "", duration, "",
                            false, false, jsonArray.toString(),
                            0, 0, 0, "", "", false, "", "", 0, 0L, 0);
                    TvItem.add(item);
                }
            }
            vodGroup h = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, vodDataXtvPsd);
            h.item.addAll(TvItem);
            totalItems = h.item.size();
            TvItem.clear();
        } catch (Exception e) {
        }
    }


    /**
     * Ordered VOD list for one movie_id, used for season and variant entries; page selects the
     * page and SearchText goes in unencoded.
     */
    private String getSeasonPageDataS(String category,String movieId,String SearchText,int page) {
        String InPutData = "";
        try {
            String url = Xtv.UrlAddress + "action=get_ordered_list&type=vod&movie_id="+ movieId +
                    "&season_id=0&episode_id=0&category=" + category + "&fav=0&sortby=" + "added" +
                    "&hd=0&not_ended=0&p=" + page +"&JsHttpRequest=1-xml" + "&abc=&genre=&years=&search=" + SearchText;
            InPutData = MenuMainActivity.app.netFun(url, Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "");
            Log.e("test ", "getSeasonPageDataS page " + page + ": " + InPutData);
        } catch (Exception e) {
        }
        return InPutData;
    }


    /**
     * Parses one page of a program's seasons or variants and appends them to the current group's
     * slot in filmData. Returns pages from total_items over max_page_items rounded up, 0 when the
     * max is 0.
     */
    private int addSeasonPageListS(List<vodGroup> filmData,String InPutData) {
        int totalPage = 0;
        int state = 0;
        vodItem parent;
        List<vodItem> ivData = new ArrayList<vodItem>();
        String [] variantsArr = new String [0];
        try {
            JSONObject obj = new JSONObject(InPutData);
            JSONObject js = obj.getJSONObject("js");
            totalItems = js.getInt("total_items");
            maxPageItems = js.getInt("max_page_items");
            js.getString("selected_item");
            js.getString("cur_page");

            // With a total of 0 no data array is read; the count alone decides the pages.
            if (totalItems > 0) {
                JSONArray items = js.getJSONArray("data");
                // These keep their value from the previous item when the current item lacks the field.
                String tmp_link_type = "";
                Uri tmpLinkUri = null;
                String video_id = null;
                String cmd = null;
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String id = item.getString("id");
                    String name = item.getString("name");
                    programName = name; //节目名称

                    try {
                        video_id = item.getString("video_id");
                    } catch (Exception e) {

                    }

                    try {
                        JSONArray tmpSeriesInfosArr = item.getJSONArray("series");
                        seriesNumber = tmpSeriesInfosArr.length(); //有可能会出现 系列集数为0的情况
                        variantsArr = new String [seriesNumber];
                        for (int idus=0;idus<seriesNumber;idus++) {
                            variantsArr[idus] = tmpSeriesInfosArr.getString(idus);
                        }
                    } catch (Exception e) {
                        seriesNumber = 0;
                    }

                    try {
                        String tmpLink = item.getString("url");
                        if (!tmpLink.isEmpty()) {
                            tmpLinkUri =  Uri.parse(tmpLink);
                        } else {
                            tmpLinkUri = null;
                        }
                    } catch (Exception ex) {

                    }

                    try {
                        cmd = item.getString("cmd");
                    } catch (Exception e) {

                    }

                    boolean is_season = false;
                    try {
                        is_season = item.getBoolean("is_season");
                    } catch (Exception ex) {
                        is_season = false;
                    }

                    try {
                        dateAdded = item.getString("date_add");
                    } catch (Exception e) {
                    }

                    try {
                        tmp_link_type = item.getString("tmp_link_type");
                    } catch (Exception e) {
                    }

                    parent = new vodItem(name, tmpLinkUri,
                            "",
                            null,
                            screenshotUri, null, video_id, cmd, variantsArr, seriesNumber, id, "", is_season, tmp_link_type, ratingImdb, "", dateAdded, "", "", "", duration, "", false, false, item.toString(), 0, 0, 0, "", "", false, "", "", 0, 0L, 0);
                    ivData.add(parent);
                }
                getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, filmData).item.addAll(ivData);
                ivData.clear();
            }
            if (maxPageItems == 0) {
                state = 0;
            } else {
                state = totalItems/maxPageItems;
                state = (totalItems%maxPageItems != 0) ? state + 1 : state;
            }
        } catch (Exception e) {
            // A failed first page leaves no season, so the count of an earlier reply is dropped.
            if (filmData.isEmpty()) {
                totalItems = 0;
            }
        }

        return state;
    }


    private Uri creakTvLink(Uri URL) {
        Uri tmpLinkUri = null;
        String InPutData = null;
        String urlString = URL.toString();

        try {
            // The cmd goes into the query unencoded.
            String action_create_link = Xtv.UrlAddress + "action=create_link&type=vod&cmd=" + urlString + "&JsHttpRequest=1-xml";

            InPutData = MenuMainActivity.app.netFun(action_create_link, Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "");
            if (!(TextUtils.isEmpty(InPutData))) {
                JSONObject VodItem = new JSONObject(InPutData);
                JSONObject js = VodItem.getJSONObject("js");
                String tmpLinkStr = js.getString("cmd");
                if (tmpLinkStr.indexOf("http") != -1) {
                    tmpLinkUri = Uri.parse(tmpLinkStr.substring(tmpLinkStr.indexOf("http")));
                }
            }

        } catch (Exception e) {

        }

        return tmpLinkUri;
    }

    /**
     * Return the vodgroup that matches the name and id, adding a new one at the end if none matches.
     */
    private vodGroup getGroup(String groupName, String groupID, List<vodGroup> VodGroups) {
        vodGroup addGroup;
        for (int i = 0; i < VodGroups.size(); i++) {
            // Util.areEqual treats two nulls as equal, so groups with null names or ids still
            // match.
            if (Util.areEqual(groupName, (VodGroups.get(i)).name) &&
                    Util.areEqual(groupID, (VodGroups.get(i)).id)) {
                return (VodGroups.get(i));
            }
        }
        addGroup = new vodGroup(groupName, groupID);
        VodGroups.add(addGroup);
        return addGroup;
    }

    /**
     * Return the vodgroup that matches the name and id, inserting a new one at the given position if none matches.
     */
    private vodGroup getGroupAddToPosition(String groupName, String groupID, List<vodGroup> VodGroups, int position) {
        vodGroup addGroup;
        for (int i = 0; i < VodGroups.size(); i++) {
            if (Util.areEqual(groupName, (VodGroups.get(i)).name) &&
                    Util.areEqual(groupID, (VodGroups.get(i)).id)) {
                return (VodGroups.get(i));
            }
        }
        addGroup = new vodGroup(groupName, groupID);
        VodGroups.add(position, addGroup);
        return addGroup;
    }


    /**
     * PIN pad for a locked group (isGroupPsd true) or item (false). A right PIN sets sIndex to
     * selGroup and adultFlag, then loads the group with message 3 or plays with message 10. The
     * return value is adultFlag as it stands when the dialog opens, before any digit.
     */
    private boolean channelLockDialog(String Title,boolean isGroupPsd,int selGroup) {
        Dialog dialog = new Dialog(this, R.style.CustomDialog1);
        View view = LayoutInflater.from(this).inflate(R.layout.pin_input_dialog, null);
        EditText CurrentPin = (EditText) view.findViewById(R.id.pinEditText);
        TextView title = (TextView) view.findViewById(R.id.pinTitle);
        LinearLayout layoutView = (LinearLayout) view.findViewById(R.id.pinLayoutView);
        title.setText(Title);
        CurrentPin.setInputType(EditorInfo.TYPE_NULL);
        final TextView infos = (TextView) view.findViewById(R.id.pinInfo);
        CurrentPin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                infos.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    layoutView.setBackground(getDrawable(R.drawable.input_one));
                }
                else if (s.length() == 1) {
                    layoutView.setBackground(getDrawable(R.drawable.input_two));
                }
                else if (s.length() == 2) {
                    layoutView.setBackground(getDrawable(R.drawable.input_three));
                }
                else if (s.length() == 3) {
                    layoutView.setBackground(getDrawable(R.drawable.input_four));
                }
                else if (s.length() == 4) {
                    layoutView.setBackground(getDrawable(R.drawable.input_zero));
                    String txtPassWord = CurrentPin.getText().toString();
                    CurrentPin.setText("");
                    try {
                        // Compared case-insensitively with the stored adult PIN; a wrong one keeps
                        // the dialog open with an error line.
                        if (txtPassWord.equalsIgnoreCase(MenuMainActivity.app.readPinSp())) {
                            sIndex = selGroup;
                            adultFlag = true;
                            infos.setText(getString(R.string.info_successful));
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            if (isGroupPsd) {
                                handler.sendEmptyMessage(3);
                            }
                            else {
                                handler.sendEmptyMessage(10);
                            }
                        }else {
                            adultFlag = false;
                            infos.setText(getString(R.string.info_pin_error));
                        }
                    } catch (Exception e) {
                        adultFlag = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
        return adultFlag;
    }

    /** Posted behind message 13, so the dialog it creates is the one dismissed. */
    private void dismissLoadingDialog() {
        handler.post(() -> {
            if (mDownloadDialog != null) {
                mDownloadDialog.dismiss();
            }
        });
    }

    /**
     * Plain loading dialog for types other than 9 and 10, stored in mDownloadDialog so message 9
     * and dismissLoadingDialog can close it.
     */
    private void loadingDialog(String texts) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        View view1 = LayoutInflater.from(this).inflate(R.layout.tvloading, null);
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        mDownloadDialog.getWindow().setContentView(view1);
    }

    private void exitDialog(String content) {
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.exit_play_dialog, null);

        TextView displayTextView = (TextView) view.findViewById(R.id.displayTextView);
        Button ok = (Button) view.findViewById(R.id.exit_dialog_ok);
        Button cancle = (Button) view.findViewById(R.id.exit_dialog_cancle);

        displayTextView.setText(content);

        ok.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            MenuMainActivity.app.closeApp(true);
        });

        cancle.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Info dialog; OK returns to the group list and closes. Message 19 uses it.
     */
    private void infoDialogNew(String titles,String content) {
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.info_dialog_new, null);
        TextView displayTextView = (TextView) view.findViewById(R.id.displayNew);
        TextView titleTextNew = (TextView) view.findViewById(R.id.titleTextNew);
        Button ok = (Button) view.findViewById(R.id.info_dialog_ok_new);

        displayTextView.setText(content);
        titleTextNew.setText(titles);

        ok.setOnClickListener(v -> {
            try {
                ProgramGroupSw(true);
            } catch (Exception e) {

            }
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * First-letter picker: sets label and value by index, switches to filtered mode and loads page
     * 1.
     */
    private void searchFirstLetterListDialog(Context context, String title, final String [] item) {
        final AlertDialog listDialog =  (new android.app.AlertDialog.Builder(context, R.style.CustomDialog1)).create();
        listDialog.show();
        View view1 = LayoutInflater.from(context).inflate(R.layout.search_condition_list, null);
        TextView title1 = (TextView) view1.findViewById(R.id.title);
        ListView list = (ListView) view1.findViewById(R.id.list_dialog);
        title1.setText(title);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, item));
        list.setOnItemClickListener((parent, view, which, id) -> {
            // Labels and values come from the fields, so the item array passed in must be
            // searchFirstLetter.
            AbcButton.setText(getString(R.string.first_letter) + searchFirstLetter[which]);
            searchFirstLetterValue = searchFirstLetterValueArr[which];
            loadingPageState = isSearchConditionLoadingPage; //切换到其他组就复位
            handler.sendEmptyMessage(3);
            if (listDialog != null) {
                listDialog.dismiss();
            }
        });
        listDialog.getWindow().setContentView(view1);
        WindowManager.LayoutParams layoutParams = listDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        listDialog.getWindow().setAttributes(layoutParams);
        listDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        listDialog.show();
    }


    /**
     * Genre picker for servers other than "stalker_v3"; same flow as the first-letter picker.
     */
    private void searchGenreListDialog(Context context, String title, final String [] item) {
        final AlertDialog listDialog =  (new android.app.AlertDialog.Builder(context, R.style.CustomDialog1)).create();
        listDialog.show();
        View view1 = LayoutInflater.from(context).inflate(R.layout.search_condition_list, null);
        TextView title1 = (TextView) view1.findViewById(R.id.title);
        ListView list = (ListView) view1.findViewById(R.id.list_dialog);
        title1.setText(title);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, item));
        list.setOnItemClickListener((parent, view, which, id) -> {
            GenreButton.setText(getString(R.string.genre) +searchGenre[which]);
            searchGenreValue = searchGenreValueArr[which];
            loadingPageState = isSearchConditionLoadingPage; //切换到其他组就复位
            handler.sendEmptyMessage(3);
            if (listDialog != null) {
                listDialog.dismiss();
            }
        });
        listDialog.getWindow().setContentView(view1);
        WindowManager.LayoutParams layoutParams = listDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        listDialog.getWindow().setAttributes(layoutParams);
        listDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        listDialog.show();
    }

    /**
     * Year picker; same flow as the first-letter picker.
     */
    private void searchYearListDialog(Context context, String title, final String [] item) {
        final AlertDialog listDialog =  (new android.app.AlertDialog.Builder(context, R.style.CustomDialog1)).create();
        listDialog.show();
        View view1 = LayoutInflater.from(context).inflate(R.layout.search_condition_list, null);
        TextView title1 = (TextView) view1.findViewById(R.id.title);
        ListView list = (ListView) view1.findViewById(R.id.list_dialog);
        title1.setText(title);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, item));
        list.setOnItemClickListener((parent, view, which, id) -> {
            YearButton.setText(getString(R.string.year) + searchYear[which]);
            searchYearValue = searchYearValueArr[which];
            loadingPageState = isSearchConditionLoadingPage; //切换到其他组就复位
            handler.sendEmptyMessage(3);
            if (listDialog != null) {
                listDialog.dismiss();
            }
        });
        listDialog.getWindow().setContentView(view1);
        WindowManager.LayoutParams layoutParams = listDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        listDialog.getWindow().setAttributes(layoutParams);
        listDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        listDialog.show();
    }

    /**
     * Server sort picker; same flow as the first-letter picker.
     */
    private void searchSortedListDialog(Context context, String title, final String [] item) {
        final AlertDialog listDialog =  (new android.app.AlertDialog.Builder(context, R.style.CustomDialog1)).create();
        listDialog.show();
        View view1 = LayoutInflater.from(context).inflate(R.layout.search_condition_list, null);
        TextView title1 = (TextView) view1.findViewById(R.id.title);
        ListView list = (ListView) view1.findViewById(R.id.list_dialog);
        title1.setText(title);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, item));
        list.setOnItemClickListener((parent, view, which, id) -> {
            SortedButton.setText(getString(R.string.sorted) +searchSorted[which]);
            searchSortedValue = searchSortedValueArr[which];
            loadingPageState = isSearchConditionLoadingPage; //切换到其他组就复位
            handler.sendEmptyMessage(3);
            if (listDialog != null) {
                listDialog.dismiss();
            }
        });
        listDialog.getWindow().setContentView(view1);
        WindowManager.LayoutParams layoutParams = listDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        listDialog.getWindow().setAttributes(layoutParams);
        listDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        listDialog.show();
    }

    /**
     * V3 genre picker; also records the name, which downLoadDataV3 checks for "All".
     */
    private void searchGenreListDialogV3(Context context, String title, final String [] item) {
        final AlertDialog listDialog =  (new android.app.AlertDialog.Builder(context, R.style.CustomDialog1)).create();
        listDialog.show();
        View view1 = LayoutInflater.from(context).inflate(R.layout.search_condition_list, null);
        TextView title1 = (TextView) view1.findViewById(R.id.title);
        ListView list = (ListView) view1.findViewById(R.id.list_dialog);
        title1.setText(title);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, item));
        list.setOnItemClickListener((parent, view, which, id) -> {
            searchGenreGroupName = searchGenre[which];
            searchGenreValue = searchGenreValueArr[which];
            GenreButton.setText(getString(R.string.genre) +searchGenreGroupName);
            loadingPageState = isSearchConditionLoadingPage; //切换到其他组就复位
            handler.sendEmptyMessage(3);
            if (listDialog != null) {
                listDialog.dismiss();
            }
        });
        listDialog.getWindow().setContentView(view1);
        WindowManager.LayoutParams layoutParams = listDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        listDialog.getWindow().setAttributes(layoutParams);
        listDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        listDialog.show();
    }
    /**
     * Full-screen loading dialog for types 9 and 10. Back sets isCancelLoadingGroupX, which stops
     * download and the fastjson readers, and closes the dialog.
     */
    private void loginLoadingDialog(String texts) {
        isLoadingDialogDisplayX = true;
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(VodTvMainActivity.this, R.style.CustomDialog1);
        LayoutInflater inflaters = LayoutInflater.from(VodTvMainActivity.this);
        @SuppressLint("InflateParams") View vendcode = inflaters.inflate(R.layout.xdream_loading, null);

        TextView textLoading = vendcode.findViewById(R.id.text);

        mDownloadDialog = mAlertDialog.create();
        mDownloadDialog.show();
        mDownloadDialog.getWindow().setContentView(vendcode);
        textLoading.setTypeface(Typeface.createFromAsset(VodTvMainActivity.this.getAssets(), Xtv.RobotoLightPath));
        textLoading.setText(texts);
        mDownloadDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                isCancelLoadingGroupX = true;
                if (mDownloadDialog != null) {
                    mDownloadDialog.dismiss();
                }
                return true;
            }
            return false;
        });

        WindowManager.LayoutParams p = mDownloadDialog.getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDownloadDialog.getWindow().setAttributes(p);
        mDownloadDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDownloadDialog.show();
    }
    private class readGroupVodNumber implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessage(13);
            Xtv.isSeason = false;
            try {
                if (Xtv.typeVod == 9) {//Movies
                    String inData = downLoadDataAllXTvPsd("get_vod_streams");
                    addAllPagesXVodPsd(allVodData, inData);
                } else if (Xtv.typeVod == 10) {//Series
                    String inData = downLoadDataAllXTvPsd("get_series");
                    addAllPageXTvPsd(allVodData, inData);
                }
            } catch (Exception e) {
            }
            dismissLoadingDialog();
        }
    }

    /**
     * Local sort picker for types 9 and 10: stores the index in Xtv.cPositionSort and in saved
     * settings, then sorts on a worker. The list opens on the current choice.
     */
    private void searchSortPsdListDialog(Context mContext, String types, final String[] items) {
        AlertDialog mAlertDialog = new AlertDialog.Builder(mContext, R.style.CustomDialog1).create();
        mAlertDialog.show();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.search_condition_list, null);
        TextView container = v.findViewById(R.id.title);
        ListView dialogList = v.findViewById(R.id.list_dialog);
        container.setText(types);
        dialogList.setAdapter(new ArrayAdapter<String>(mContext, R.layout.sort_list_item, R.id.sort_list_item_tv, items));
        dialogList.setOnItemClickListener((parent, view, position, id) -> {
            Xtv.cPositionSort = position;
            MenuMainActivity.app.saveSelectSort(position);
            SortedPsdButton.setText(getString(R.string.sorted) + SortPSD[position]);
            try {
                MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new sortRunnable(position)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.getWindow().setContentView(v);
        WindowManager.LayoutParams p = mAlertDialog.getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mAlertDialog.getWindow().setAttributes(p);
        mAlertDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mAlertDialog.show();

        SortedPsdButton.setText(getString(R.string.sorted) + SortPSD[Xtv.cPositionSort]);
        dialogList.setSelection(Xtv.cPositionSort);
    }
    private boolean timeAfter(String time1, String time2, String Format)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Format);
        Date t1;
        try {
            t1 = simpleDateFormat.parse(time1);
            Date t2 = simpleDateFormat.parse(time2);

            return t1.after(t2) || t1.equals(t2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * The default order is the backup's, taken when the group was loaded.
     */
    private void sortByDefault() {
        restoreAllTvData();
    }
    /**
     * Newest first by string compare of lastModified for type 10, dateAdded otherwise;
     * "yyyy-MM-dd" strings sort like dates.
     */
    private void sortByAddedTime() {
        Comparator<vodItem> chComparator = (o1, o2) -> Xtv.typeVod == 10 ? o2.lastModified.compareTo(o1.lastModified) : o2.dateAdded.compareTo(o1.dateAdded);
        Collections.sort(allVodData.get(sIndex).item, chComparator);
    }
    /**
     * Case-sensitive compare, so "b" sorts after "Z".
     */
    private void sortByTitleAZ() {
        Comparator<vodItem> chComparator = (o1, o2) -> o1.name.compareTo(o2.name);
        Collections.sort(allVodData.get(sIndex).item, chComparator);
    }
    private void sortByTitleZA() {
        Comparator<vodItem> chComparator = (o1, o2) -> o2.name.compareTo(o1.name);
        Collections.sort(allVodData.get(sIndex).item, chComparator);
    }
    private void restoreAllTvData() {
        this.restoreAllGroupDataFromBackup(sIndex);
    }
    /**
     * Shows the loading dialog, sorts, refreshes through message 9 and closes the dialog.
     */
    private class sortRunnable implements Runnable {
        int position;

        public sortRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(13);
            sortList(position);
            if (isLoadingDialogDisplayX) {
                isLoadingDialogDisplayX = false;
            }
            dismissLoadingDialog();
        }
    }
    /**
     * 0 restores the backup order, 1 newest first, 2 A–Z, 3 Z–A; other values only refresh.
     */
    private void sortList(int position) {
        try {
            if (position == 0) {
                sortByDefault();
            } else if (position == 1) {
                sortByAddedTime();
            } else if (position == 2) {
                sortByTitleAZ();
            } else if (position == 3) {
                sortByTitleZA();
            }

            handler.sendEmptyMessage(9);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 9: fetches movie details into the shared fields read by message 10, then plays the
     * item's /movie/ link. A failed lookup still plays, with empty description and cast.
     */
    private class getXVodPsdDataRunnable implements Runnable {
        @Override
        public void run() {
            try {
                information = "";
                actors = "";
                if (allVodData.size() != 0) {
                    vodItem items = allVodData.get(sIndex).item.get(cPosition);
                    try {
                        String responseInfo = getInfoData(items.streamId);
                        JSONObject jsonInfo = new JSONObject(responseInfo).getJSONObject("info");
                        // releasedate and genre are required; either missing skips the optional
                        // keys below.
                        releaseDate = jsonInfo.getString("releasedate");

                        try{director = jsonInfo.getString("director");}catch (Exception ignored){}
                        genre = jsonInfo.getString("genre");
                        releaseDate += " " + genre;
                        try {
                            tmdbId = jsonInfo.getString("tmdb_id");
                        } catch (Exception e) {
                        }
                        try {
                            actors = jsonInfo.getString("actors");
                        } catch (Exception e) {
                        }
                        try {
                            // "cast" fills in when actors is empty, and "plot" when the
                            // description is.
                            if (TextUtils.isEmpty(actors)) {
                                actors = jsonInfo.getString("cast");
                            }
                        } catch (Exception e) {
                        }
                        try {
                            information = jsonInfo.getString("description");
                        } catch (Exception e) {
                        }
                        try {
                            if (TextUtils.isEmpty(information)) {
                                information = jsonInfo.getString("plot");
                            }
                        } catch (Exception e) {
                        }

                        try {
                            duration = jsonInfo.getString("duration");
                        } catch (Exception e) {
                        }
                        try {
                            JSONArray backdrop = jsonInfo.getJSONArray("backdrop_path");
                            backdropPath = backdrop.getString(0);
                        } catch (Exception e) {
                        }
                    } catch (Exception ignored) {
                    }
                    PrgUrl = items.uri;
                    Xtv.isSeason = false;
                    handler.sendEmptyMessage(10);
                } else {
                    handler.post(() -> Toast.makeText(mContext, "****** no program ******", Toast.LENGTH_LONG).show());
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Type 8: fetches the series' season list, retrying up to 10 times while the reply is empty,
     * keeps the seasons in vodOrSeasonData with the series cover, and posts message 10 as seasons.
     */
    private class getXTvDataRunnable implements Runnable {
        List<vodGroup> result = new ArrayList<>();

        @Override
        public void run() {
            try {
                if (allVodData.size() != 0) {
                    int count = 0;
                    vodItem items = allVodData.get(sIndex).item.get(cPosition);
                    tmdbId = items.imdbId;
                    do {
                        Xtv.seasonData = getSeasonPageDataXTv(allVodData.get(sIndex).id, items.move_id);
                        count++;
                    } while (Xtv.seasonData.isEmpty() && count != 10);
                    addSeasonPageListXTv(result, Xtv.seasonData);
                    vodOrSeasonData.clear();
                    if (totalItems > 0) {
                        // Seasons take the series cover.
                        for (int i = 0; i < result.get(0).item.size(); i++) {
                            result.get(0).item.get(i).screenshotUri = items.screenshotUri;
                        }

                        vodOrSeasonData = result;
                    }
                    Xtv.isSeason = true;
                    handler.sendEmptyMessage(10);
                }
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Type 10: like type 8, but from series info in one request.
     */
    private class getXTvPsdDataRunnable implements Runnable {
        List<vodGroup> result = new ArrayList<>();

        @Override
        public void run() {
            try {
                Xtv.seasonData = getSeasonPageDataXTvPsd(allVodData.get(sIndex).item.get(cPosition).move_id);
                addSeasonPageListXTvPsd(result, Xtv.seasonData);
                vodOrSeasonData.clear();
                if (totalItems > 0) {
                    for (int i = 0; i < result.get(0).item.size(); i++) {
                        result.get(0).item.get(i).screenshotUri = allVodData.get(sIndex).item.get(cPosition).screenshotUri;
                    }
                    vodOrSeasonData = result;
                }
                Xtv.isSeason = true;
                handler.sendEmptyMessage(10);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * After a launcher start, finds in group fromLauncherGroupPosition the item whose move_id
     * equals "chid", ignoring case, and opens it. The flag is cleared whatever happens, so this
     * runs once.
     */
    private void findPositionOpenOneProgram() {
        try {
            if (isFromLauncher) {
                Log.e("test", " move_id " + programChid);
                int idSize = allVodData.get(fromLauncherGroupPosition).item.size();
                for (int i = 0; i < idSize; i++) {
                    String matId = allVodData.get(fromLauncherGroupPosition).item.get(i).move_id;
                    Log.e("test", "move_id2 " + matId);
                    if (programChid.equalsIgnoreCase(matId)) {
                        openOneProgram(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        isFromLauncher = false;
    }

    // Background task that works out which playback target or season listing applies to the
    // selected VOD entry, depending on the server version and the entry's protocol, and then
    // posts the matching message to the handler.
    private class getSVodSeasonDataRunnable implements Runnable {
        List<vodGroup> ChannelData = new ArrayList<vodGroup>();

        @Override
        public void run() {

            vodItem mVodItem = allVodData.get(sIndex).item.get(cPosition);

            tmdbId = mVodItem.imdbId;
            String other = null;
            String protocol = null;
            int series_num = 0;
            int pageSize = 0;
            // "5.1.1": items with series_num above 0 open as seasons; others play their uri or,
            // without one, resolve /media/<move_id>.mpg through message 11.
            if (Xtv.serverVersion.equals("5.1.1")) {
                if (allVodData.get(sIndex).item.get(cPosition).series_num > 0) {
                    Xtv.isSeason = true;
                    handler.sendEmptyMessage(10);
                } else {
                    try {
                        Xtv.isSeason = false;
                        if (allVodData.get(sIndex).item.get(cPosition).uri == null) {
                            if (!TextUtils.isEmpty(allVodData.get(sIndex).item.get(cPosition).cmd)) {
                                PrgUrl = Uri.parse("/media/" + allVodData.get(sIndex).item.get(cPosition).move_id + ".mpg");
                                handler.sendEmptyMessage(11);
                            }
                        } else {
                            PrgUrl = allVodData.get(sIndex).item.get(cPosition).uri;
                            handler.sendEmptyMessage(10);
                        }
                    } catch (Exception e) {

                    }
                }
            } else if (Xtv.serverVersion.equals("stalker_v3")) {
                // "stalker_v3": season items fetch the season list into Xtv.seasonData; movies go
                // straight to message 10.
                if (allVodData.get(sIndex).item.get(cPosition).is_season) {
                    Xtv.isSeason = true;

                    Xtv.seasonData = getSeasonPageDataV3(allVodData.get(sIndex).item.get(cPosition).move_id);


                } else {
                    Xtv.isSeason = false;
                }
                handler.sendEmptyMessage(10);

            } else if (Xtv.serverVersion.equals("stalker_new")) {
                other = allVodData.get(sIndex).item.get(cPosition).other;
                protocol = allVodData.get(sIndex).item.get(cPosition).protocol;
                series_num = allVodData.get(sIndex).item.get(cPosition).series_num;
                // "stalker_new": other "0" with episodes sets the global Xtv.serverVersion to
                // "5.1.1" and opens as seasons.
                if (other.equals("0") && series_num > 0) {
                    Xtv.serverVersion = "5.1.1";
                    Xtv.isSeason = true;

                    handler.sendEmptyMessage(10);

                } else if (protocol.contains("customxxx")) {
                    if (other.equals("1")) {
                        try {
                            Xtv.seasonData = "";
                            Xtv.seasonData = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", 1);
                            pageSize = addSeasonPageListS(ChannelData, Xtv.seasonData);

                            Xtv.seasonDataPageArr = new String[0];
                            if (pageSize > 1) {
                                Xtv.seasonDataPageArr = new String[pageSize - 1];
                                // Pages 2 to pageSize are kept in Xtv.seasonDataPageArr at j - 2
                                // and appended; pageSize 3 stores pages 2 and 3 at 0 and 1.
                                for (int j = 2; j <= pageSize; j++) {
                                    Xtv.seasonDataPageArr[j - 2] = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", j);
                                    addSeasonPageListS(ChannelData, Xtv.seasonDataPageArr[j - 2]);
                                }
                            }
                            vodOrSeasonData.clear();
                            if (totalItems > 0) {
                                // Season entries take the program's cover.
                                for (int j = 0; j < ChannelData.get(0).item.size(); j++) {
                                    ChannelData.get(0).item.get(j).screenshotUri = allVodData.get(sIndex).item.get(cPosition).screenshotUri;
                                }
                                vodOrSeasonData = ChannelData;
                            }
                            Xtv.isSeason = true;
                            handler.sendEmptyMessage(10);

                        } catch (Exception e) {

                        }
                    } else {
                        try {
                            Xtv.isSeason = false;
                            if (allVodData.get(sIndex).item.get(cPosition).uri == null) {
                                if (!TextUtils.isEmpty(allVodData.get(sIndex).item.get(cPosition).cmd)) {
                                    PrgUrl = Uri.parse("/media/" + allVodData.get(sIndex).item.get(cPosition).move_id + ".mpg");
                                    handler.sendEmptyMessage(11);
                                }
                            } else {
                                PrgUrl = allVodData.get(sIndex).item.get(cPosition).uri;
                                handler.sendEmptyMessage(10);
                            }
                        } catch (Exception e) {

                        }
                    }

                } else if (protocol.contains("http")) {
                    if (other.equals("1")) {
                        Xtv.isSeason = true;
                        handler.sendEmptyMessage(10);
                    } else {
                        try {
                            Xtv.isSeason = false;
                            if (allVodData.get(sIndex).item.get(cPosition).uri == null) {
                                if (!TextUtils.isEmpty(allVodData.get(sIndex).item.get(cPosition).cmd)) {
                                    PrgUrl = Uri.parse("/media/" + allVodData.get(sIndex).item.get(cPosition).move_id + ".mpg");
                                    handler.sendEmptyMessage(11);
                                }
                            } else {
                                PrgUrl = allVodData.get(sIndex).item.get(cPosition).uri;
                                handler.sendEmptyMessage(10);
                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    Xtv.seasonData = "";
                    Xtv.seasonData = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", 1);
                    pageSize = addSeasonPageListS(ChannelData, Xtv.seasonData);

                    Xtv.seasonDataPageArr = new String[0];
                    if (pageSize > 1) {
                        Xtv.seasonDataPageArr = new String[pageSize - 1];
                        for (int j = 2; j <= pageSize; j++) {
                            Xtv.seasonDataPageArr[j - 2] = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", j);
                            addSeasonPageListS(ChannelData, Xtv.seasonDataPageArr[j - 2]);
                        }
                    }
                    vodOrSeasonData.clear();
                    if (totalItems > 0) {
                        for (int j = 0; j < ChannelData.get(0).item.size(); j++) {
                            ChannelData.get(0).item.get(j).screenshotUri = allVodData.get(sIndex).item.get(cPosition).screenshotUri;
                        }
                        vodOrSeasonData = ChannelData;
                    }

                    if (other.equals("1")) {
                        Xtv.isSeason = true;
                        handler.sendEmptyMessage(10);
                    } else {
                        try {
                            // With no variants, only custom protocols fall back to the item's own
                            // link.
                            if (vodOrSeasonData.size() == 0) {
                                if (protocol.contains("custom")) {
                                    Xtv.isSeason = false;
                                    if (allVodData.get(sIndex).item.get(cPosition).uri == null) {
                                        if (!TextUtils.isEmpty(allVodData.get(sIndex).item.get(cPosition).cmd)) {
                                            PrgUrl = Uri.parse("/media/" + allVodData.get(sIndex).item.get(cPosition).move_id + ".mpg");
                                            handler.sendEmptyMessage(11);
                                        }
                                    } else {
                                        PrgUrl = allVodData.get(sIndex).item.get(cPosition).uri;
                                        handler.sendEmptyMessage(10);
                                    }
                                }
                            } else {
                                Xtv.isSeason = false;
                                String tmpLinkType = vodOrSeasonData.get(0).item.get(0).tmpLinkType;
                                // The three listed link types play /media/file_<season_id>.mpg
                                // through message 11.
                                if (tmpLinkType.equalsIgnoreCase("flussonic") || tmpLinkType.equalsIgnoreCase("nimble") || tmpLinkType.equalsIgnoreCase("edgecast_auth")) {
                                    PrgUrl = Uri.parse("/media/file_" + vodOrSeasonData.get(0).item.get(0).season_id + ".mpg");
                                    handler.sendEmptyMessage(11);
                                } else {
                                    if (vodOrSeasonData.get(0).item.get(0).uri == null) {
                                        if (!TextUtils.isEmpty(vodOrSeasonData.get(0).item.get(0).cmd)) {
                                            PrgUrl = Uri.parse(vodOrSeasonData.get(0).item.get(0).cmd);
                                            handler.sendEmptyMessage(11);
                                        }
                                    } else {
                                        PrgUrl = vodOrSeasonData.get(0).item.get(0).uri;
                                        handler.sendEmptyMessage(10);
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } else if (Xtv.serverVersion.equals("stalker_new_mag")) {
                // "stalker_new_mag" always loads variants first, then opens seasons for other "1"
                // or plays the first variant, with its own list of file_ types.
                other = allVodData.get(sIndex).item.get(cPosition).other;
                protocol = allVodData.get(sIndex).item.get(cPosition).protocol;

                Xtv.seasonData = "";
                Xtv.seasonData = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", 1);
                pageSize = addSeasonPageListS(ChannelData, Xtv.seasonData);

                Xtv.seasonDataPageArr = new String[0];
                if (pageSize > 1) {
                    Xtv.seasonDataPageArr = new String[pageSize - 1];
                    for (int j = 2; j <= pageSize; j++) {
                        Xtv.seasonDataPageArr[j - 2] = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", j);
                        addSeasonPageListS(ChannelData, Xtv.seasonDataPageArr[j - 2]);
                    }
                }
                vodOrSeasonData.clear();
                if (totalItems > 0) {
                    for (int j = 0; j < ChannelData.get(0).item.size(); j++) {
                        ChannelData.get(0).item.get(j).screenshotUri = allVodData.get(sIndex).item.get(cPosition).screenshotUri;
                    }
                    vodOrSeasonData = ChannelData;
                }

                if (other.equals("1")) {
                    Xtv.isSeason = true;
                    handler.sendEmptyMessage(10);
                } else {
                    try {
                        Xtv.isSeason = false;
                        String tmpLinkType = vodOrSeasonData.get(0).item.get(0).tmpLinkType;
                        if (tmpLinkType.equalsIgnoreCase("flussonic") || tmpLinkType.equalsIgnoreCase("nimble") || tmpLinkType.equalsIgnoreCase("nginx")) {
                            PrgUrl = Uri.parse("/media/file_" + vodOrSeasonData.get(0).item.get(0).season_id + ".mpg");
                            handler.sendEmptyMessage(11);
                        } else {
                            if (vodOrSeasonData.get(0).item.get(0).uri == null) {
                                if (!TextUtils.isEmpty(vodOrSeasonData.get(0).item.get(0).cmd)) {
                                    PrgUrl = Uri.parse(vodOrSeasonData.get(0).item.get(0).cmd);
                                    handler.sendEmptyMessage(11);
                                }
                            } else {
                                PrgUrl = vodOrSeasonData.get(0).item.get(0).uri;
                                handler.sendEmptyMessage(10);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            } else {
                // Any other version: like "stalker_new" without the switch to "5.1.1", and only
                // the two listed link types use the file_ path.
                other = allVodData.get(sIndex).item.get(cPosition).other;
                protocol = allVodData.get(sIndex).item.get(cPosition).protocol;
                if (protocol.contains("custom")) {
                    if (other.equals("1")) {
                        try {
                            Xtv.seasonData = "";
                            Xtv.seasonData = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", 1);
                            pageSize = addSeasonPageListS(ChannelData, Xtv.seasonData);

                            Xtv.seasonDataPageArr = new String[0];
                            if (pageSize > 1) {
                                Xtv.seasonDataPageArr = new String[pageSize - 1];
                                for (int j = 2; j <= pageSize; j++) {
                                    Xtv.seasonDataPageArr[j - 2] = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", j);
                                    addSeasonPageListS(ChannelData, Xtv.seasonDataPageArr[j - 2]);
                                }
                            }
                            vodOrSeasonData.clear();
                            if (totalItems > 0) {
                                for (int j = 0; j < ChannelData.get(0).item.size(); j++) {
                                    ChannelData.get(0).item.get(j).screenshotUri = allVodData.get(sIndex).item.get(cPosition).screenshotUri;
                                }
                                vodOrSeasonData = ChannelData;
                            }
                            Xtv.isSeason = true;
                            handler.sendEmptyMessage(10);
                        } catch (Exception e) {

                        }
                    } else {
                        try {
                            Xtv.isSeason = false;
                            if (allVodData.get(sIndex).item.get(cPosition).uri == null) {
                                if (!TextUtils.isEmpty(allVodData.get(sIndex).item.get(cPosition).cmd)) {
                                    PrgUrl = Uri.parse("/media/" + allVodData.get(sIndex).item.get(cPosition).move_id + ".mpg");
                                    handler.sendEmptyMessage(11);
                                }
                            } else {
                                PrgUrl = allVodData.get(sIndex).item.get(cPosition).uri;
                                handler.sendEmptyMessage(10);
                            }
                        } catch (Exception e) {

                        }
                    }

                } else if (protocol.contains("http")) {
                    if (other.equals("1")) {
                        Xtv.isSeason = true;
                        handler.sendEmptyMessage(10);
                    } else {
                        try {
                            Xtv.isSeason = false;
                            if (allVodData.get(sIndex).item.get(cPosition).uri == null) {
                                if (!TextUtils.isEmpty(allVodData.get(sIndex).item.get(cPosition).cmd)) {
                                    PrgUrl = Uri.parse("/media/" + allVodData.get(sIndex).item.get(cPosition).move_id + ".mpg");
                                    handler.sendEmptyMessage(11);
                                }
                            } else {
                                PrgUrl = allVodData.get(sIndex).item.get(cPosition).uri;
                                handler.sendEmptyMessage(10);
                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    Xtv.seasonData = "";
                    Xtv.seasonData = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", 1);
                    pageSize = addSeasonPageListS(ChannelData, Xtv.seasonData);

                    Xtv.seasonDataPageArr = new String[0];
                    if (pageSize > 1) {
                        Xtv.seasonDataPageArr = new String[pageSize - 1];
                        for (int j = 2; j <= pageSize; j++) {
                            Xtv.seasonDataPageArr[j - 2] = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", j);
                            addSeasonPageListS(ChannelData, Xtv.seasonDataPageArr[j - 2]);
                        }
                    }
                    vodOrSeasonData.clear();
                    if (totalItems > 0) {
                        for (int j = 0; j < ChannelData.get(0).item.size(); j++) {
                            ChannelData.get(0).item.get(j).screenshotUri = allVodData.get(sIndex).item.get(cPosition).screenshotUri;
                        }
                        vodOrSeasonData = ChannelData;
                    }

                    if (other.equals("1")) {
                        Xtv.isSeason = true;
                        handler.sendEmptyMessage(10);
                    } else {
                        try {
                            Xtv.isSeason = false;
                            String tmpLinkType = vodOrSeasonData.get(0).item.get(0).tmpLinkType;
                            if (tmpLinkType.equalsIgnoreCase("flussonic") || tmpLinkType.equalsIgnoreCase("nimble")) {
                                PrgUrl = Uri.parse("/media/file_" + vodOrSeasonData.get(0).item.get(0).season_id + ".mpg");
                                handler.sendEmptyMessage(11);
                            } else {
                                if (vodOrSeasonData.get(0).item.get(0).uri == null) {
                                    if (!TextUtils.isEmpty(vodOrSeasonData.get(0).item.get(0).cmd)) {
                                        PrgUrl = Uri.parse(vodOrSeasonData.get(0).item.get(0).cmd);
                                        handler.sendEmptyMessage(11);
                                    }
                                } else {
                                    PrgUrl = vodOrSeasonData.get(0).item.get(0).uri;
                                    handler.sendEmptyMessage(10);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    }


    /**
     * Loads a group page, and the next one for paged types, by Xtv.typeVod and the given filters.
     * The constructor sets isPageLoading, so DOWN stops queuing page requests until run ends.
     */
    private class getPageRunnable implements Runnable{
        String groupName;
        int page;
        int hd;
        String FirstLetter;
        String Genre;
        String Year;
        String Sorted;
        String SearchText;

        public  getPageRunnable(String groupName ,int page, int hd,String FirstLetter,String Genre,String Year ,String Sorted,String SearchText)
        {
            this.groupName = groupName;
            this.page = page;
            this.hd = hd;
            this.FirstLetter = FirstLetter;
            this.Genre = Genre;
            this.Year= Year;
            this.Sorted = Sorted;
            this.SearchText = SearchText;
            isPageLoading = true;
        }
        @Override
        public void run() {

            // A loading dialog is shown unless one is already showing.
            if (mDownloadDialog != null  && !mDownloadDialog.isShowing()) {
                handler.sendEmptyMessage(13);
            }
            else if (mDownloadDialog == null){
                handler.sendEmptyMessage(13);
           }

            Xtv.isSeason = false;
            try {

                Log.e("test load start",""+"get_page type" + page + ": " + page);

                if(Xtv.typeVod == 6)
                {
                    if(Xtv.serverVersion.equals("stalker_v3") )
                    {
                        // Paged types load page and, if more exist, page + 1, so each request adds
                        // two pages. Example: page 1 of 5 loads 1 and 2, currentPage becomes 2 and
                        // the next message 2 asks for 3.
                        String allVodDataV3 = downLoadDataV3(groupName,page,Genre,SearchText);
                        int maxPage = addPageTvV3(allVodData,allVodDataV3,page);
                        if(page < maxPage){
                            allVodDataV3 = downLoadDataV3(groupName,++page,Genre,SearchText);
                            addPageTvV3(allVodData,allVodDataV3,page);
                        }
                        else {
                            // No pages in a whole-site search shows the not-found toast.
                            if(maxPage < 1){
                                if(loadingPageState == isSearchAllLoadingPage){
                                    try {
                                        handler.sendEmptyMessage(20);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }

                    else {
                        String pageData = downLoadPageData(groupName,page,hd,FirstLetter,Genre,Year,Sorted,SearchText);
                        int maxPage = addPageSVodTv(allVodData,pageData,page);
                        if(page < maxPage){
                            pageData = downLoadPageData(groupName,++page,hd,FirstLetter,Genre,Year,Sorted,SearchText);
                            addPageSVodTv(allVodData,pageData,page);
                        }
                        else {
                            if(maxPage < 1){
                                if(loadingPageState == isSearchAllLoadingPage){
                                    try {
                                        handler.sendEmptyMessage(20);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }
                }
                else if(Xtv.typeVod == 7 )
                {
                    int i = 0;
                    String pageData;
                    // Up to three tries while the reply is empty.
                    do {
                        pageData = downLoadPageData(groupName,page,hd,FirstLetter,Genre,Year,Sorted,SearchText);
                        i++;
                    }
                    while (pageData.isEmpty() && i!= 3);

                    int maxPage = addPageXVod(allVodData,pageData,page);
                    if(page < maxPage){
                        ++page;
                        int retry = 0;
                        do {
                            pageData = downLoadPageData(groupName,page,hd,FirstLetter,Genre,Year,Sorted,SearchText);
                            retry++;
                        }
                        while (pageData.isEmpty() && retry != 3);
                        addPageXVod(allVodData,pageData,page);
                     }
                    else {
                        if(maxPage < 1){
                            if(loadingPageState == isSearchAllLoadingPage){
                                try {
                                    handler.sendEmptyMessage(20);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    }
                else if(Xtv.typeVod == 8 )
                {
                     int i = 0;
                     String pageData;
                     do {
                         pageData = downLoadDataXTv(groupName,page,hd,FirstLetter,Genre,Year,Sorted,SearchText);
                         i++;
                     }
                     while (pageData.isEmpty() && i!= 3);

                     int maxPage = addPageXVod(allVodData,pageData,page);
                     if(page < maxPage){
                         ++page;
                         int retry = 0;
                         do {
                             pageData = downLoadDataXTv(groupName,page,hd,FirstLetter,Genre,Year,Sorted,SearchText);
                             retry++;
                         }
                         while (pageData.isEmpty() && retry != 3);
                         addPageXVod(allVodData,pageData,page);
                      }
                     else {
                         if(maxPage < 1){
                             if(loadingPageState == isSearchAllLoadingPage){
                                 try {
                                     handler.sendEmptyMessage(20);
                                 } catch (Exception ignored) {
                                 }
                             }
                         }
                     }
                }
                else if(Xtv.typeVod == 9 )
                {
                    // Type 9 group: the first visit downloads the whole category to a file, parses
                    // it and backs it up; later visits restore the backup. The saved local sort is
                    // applied either way, and the cancel flag is checked between steps.
                    if(loadingPageState == isGroupLoadingPage){
                        if(findPositionInBackUP(sIndex) < 0)
                        {
                            // A fixed file in the external download directory, replaced by each
                            // new download.
                            String path = android.os.Environment.getExternalStorageDirectory() + "/download/001.json";
                            if(!isCancelLoadingGroupX)
                            {
                                downLoadDataXTvPsdNew("get_vod_streams",allVodData.get(sIndex).id,path);
                            }
                            if(!isCancelLoadingGroupX)
                            {
                                readDataUseFastJsonVodPsd(allVodData,path);
                            }
                            if(!isCancelLoadingGroupX)
                            {
                                makeAllGroupDataBackup(sIndex);
                            }
                        }
                        else {
                            restoreAllGroupDataFromBackup(sIndex);
                        }
                        sortList(Xtv.cPositionSort);
                    }
                    else if(loadingPageState == isSearchAllLoadingPage){
                        // Search restores the full group, sorts it, then filters by the text, so
                        // every search starts from the whole group.
                        EditText msearchText = findViewById(R.id.SearchText);
                        searchTextValue = msearchText.getText().toString();
                        restoreAllGroupDataFromBackup(sIndex);
                        sortList(Xtv.cPositionSort);
                        int maxPage = addSearchPageXVodPsdNew(sIndex,searchTextValue);
                        if(maxPage < 1){
                            if(loadingPageState == isSearchAllLoadingPage){
                                try {
                                    handler.sendEmptyMessage(20);
                                } catch (Exception ignored) {
                                }
                            }
                        }

                    }


                }
                else if(Xtv.typeVod == 10 )
                {
                    if(loadingPageState == isGroupLoadingPage){
                        if(findPositionInBackUP(sIndex) < 0)
                        {
                            // Series use their own fixed file.
                            String path = android.os.Environment.getExternalStorageDirectory() + "/download/002.json";
                            if(!isCancelLoadingGroupX)
                            {
                                downLoadDataXTvPsdNew("get_series",allVodData.get(sIndex).id,path);
                            }
                            if(!isCancelLoadingGroupX)
                            {
                                readDataUseFastJsonVodPsdTv(allVodData,path);
                            }
                            if(!isCancelLoadingGroupX)
                            {
                                makeAllGroupDataBackup(sIndex);
                            }
                        }
                        else {
                            restoreAllGroupDataFromBackup(sIndex);
                        }
                        sortList(Xtv.cPositionSort);
                    }
                    else if(loadingPageState == isSearchAllLoadingPage){
                        EditText msearchText = findViewById(R.id.SearchText);
                        searchTextValue = msearchText.getText().toString();
                        restoreAllGroupDataFromBackup(sIndex);
                        sortList(Xtv.cPositionSort);
                        int maxPage = addSearchPageXVodPsdNew(sIndex,searchTextValue);
                        if(maxPage < 1){
                            if(loadingPageState == isSearchAllLoadingPage){
                                try {
                                    handler.sendEmptyMessage(20);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }

                }

                // Recorded only when the body did not throw.
                currentPage = page;

            }
            catch (Exception ignored)
            {
            }

            Log.e("test load",""+"get_page type" + page + ": " + page);

            // Clears the dialog flag and the loading mark, then closes the dialog on the main
            // thread.
            if(isLoadingDialogDisplayX)
            {
                isLoadingDialogDisplayX = false;
            }
            isPageLoading = false;
            dismissLoadingDialog();
        }

    }

    /**
     * Loads saved history into the History group with the parser for the type; empty data shows
     * the no-contents dialog and clears the grid.
     */
    private class getHistoryDataToListRunnable  implements Runnable{

        @Override
        public void run() {
            Xtv.isSeason  = false;

            try {
                String favData = MenuMainActivity.app.readHistorySavedData(Xtv.currentAccount + Xtv.typeVod + "history");
                if(favData.isEmpty())
                {
                    handler.sendEmptyMessage(19);
                    handler.sendEmptyMessage(22);
                }
                else if(Xtv.typeVod == 6)
                {
                    if(Xtv.serverVersion.equals("stalker_v3") )
                    {
                        addFavPageTvV3(allVodData,favData);
                    }

                    else
                    {
                        addFavPageS(allVodData,favData);
                    }
                   }
                else if(Xtv.typeVod == 7 || Xtv.typeVod == 8)
                {
                    addFavPageX(allVodData,favData);
                }
                else if(Xtv.typeVod  == 9)
                {
                    addFavPagePsd(allVodData,favData);
                }
                else if(Xtv.typeVod  == 10)
                {
                    addFavPageTvPsd(allVodData,favData);
                }

            }
            catch (Exception ignored)
            {
            }
     }

    }

    /**
     * Loads filter lists and categories for the type, then builds the group list. Types 7 and 8
     * retry categories up to 10 times while the reply is empty; message 7 follows only a
     * successful parse.
     */
    private class getGroupListDataRunnable  implements Runnable{

        @Override
        public void run() {
            try{
                 String Categories = "";
                if (Xtv.typeVod ==  7 ) {

                    String abc = get_abc("vod");
                    String year = get_year("vod");
                    String genres = get_genres("vod");

                    // Each filter list replaces the built-in arrays only when it parses.
                    addList(abc,0);
                    addList(year,1);
                    addList(genres,2);
                    int i = 0;
                    do{
                        Categories = getCategories();
                        i++;
                    }
                    while (Categories.isEmpty() && i != 10);
                }
                else if (Xtv.typeVod ==  6) {

                    if(Xtv.serverVersion.equals("stalker_v3") )
                    {
                        Categories = getCategoriesV3();
                    }
                    else {
                        String abc = get_abc("vod");
                        String year = get_year("vod");
                        String genres = get_genres("vod");

                        addList(abc,0);
                        addList(year,1);
                        addList(genres,2);

                        Categories = getCategories();

                    }

                }
               else if (Xtv.typeVod ==  8 ) {

                    String abc = get_abc("series");
                    String year = get_year("series");
                    String genres = get_genres("series");
                    addList(abc,0);
                    addList(year,1);
                    addList(genres,2);

                    int i = 0;
                    do{
                        Categories = getTvSeriesCategories();
                        i++;
                    } while (Categories.isEmpty() && i != 10);

                }

               else if (Xtv.typeVod ==  9 ) {

                    Categories = getCategoriesPsd("get_vod_categories");

                }
               else if (Xtv.typeVod ==  10 ) {

                    Categories = getCategoriesPsd("get_series_categories");

                }

                boolean isSuccess = false;
                // Types 9 and 10 use the bare-array parser, "stalker_v3" the data parser, the rest
                // the js parser.
                if (Xtv.typeVod ==  9 ) {
                    isSuccess = addSortListPsd(Categories,allVodData);
                }
                else  if (Xtv.typeVod ==  10 ) {
                    isSuccess = addSortListPsd(Categories,allVodData);
                }
                else if(Xtv.serverVersion.equals("stalker_v3"))
                {
                    isSuccess = addSortListV3(Categories,allVodData);
                }
                else {
                    isSuccess = addSortList(Categories,allVodData);
                }
                if(isSuccess){
                    handler.sendEmptyMessage(7);
                }
                }
              catch (Exception ignored)
              {
            }

        }
    }

    /**
     * Loads saved favorites into the Favorite group with the parser for the type; empty data shows
     * the no-contents dialog and clears the grid.
     */
    private class getFavDataToListRunnable  implements Runnable{
        @Override
        public void run() {
            Xtv.isSeason  = false;
            try {
                String favData = MenuMainActivity.app.readFavSavedData(Xtv.currentAccount + Xtv.typeVod);
                if(favData.isEmpty())
                {
                    handler.sendEmptyMessage(19);
                    handler.sendEmptyMessage(22);
                }
                else if(Xtv.typeVod == 6)
                {
                    if(Xtv.serverVersion.equals("stalker_v3") )
                    {
                        addFavPageTvV3(allVodData,favData);
                    }
                    else {
                        addFavPageS(allVodData, favData);
                    }
                }
                else if(Xtv.typeVod == 7 || Xtv.typeVod == 8)
                {
                    addFavPageX(allVodData,favData);
                }
                else if(Xtv.typeVod  == 9)
                {
                    addFavPagePsd(allVodData,favData);
                }
                else if(Xtv.typeVod  == 10)
                {
                    addFavPageTvPsd(allVodData,favData);
                }

            }
            catch (Exception ignored)
            {
            }
        }
    }
}
