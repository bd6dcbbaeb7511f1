/*
 * Shows a grid of movies or series fetched from a server, using the request and reply style picked
 * by the value of Xtv.typeVod, with a category list, a text search and letter, genre, year and
 * sort filters, and hands the chosen item to newPlayerViewActivity. The main-thread handler drives
 * the work: each message either changes the UI or starts a runnable on
 * MenuMainActivity.executorService, and each runnable reports back by posting more messages.
 * Parsed items go into the static lists allVodData or allVodDataPsd, with the loaded group at
 * index 0, and into the nameDisplay, dspDisplay and screenIcon arrays. Categories must load before
 * any page, and a page must load before its items can be clicked.
 */
package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.google.android.exoplayer2.demo.MenuMainActivity;
import com.google.android.exoplayer2.demo.PlayerActivity;
import com.google.android.exoplayer2.demo.PriorityRunnable;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.ijk.activities.FileExplorerActivity;
import com.google.android.exoplayer2.demo.newTvSeriesGroupListViewAdapter;
import com.google.android.exoplayer2.demo.vod.adapter.HomeNewAdapter;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewNew;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state sits in public static fields, so the static lists, flags and page counters outlive a
 * single screen. onCreate resets none of them. A page-one load in SearchPageRunnable clears the
 * lists and counters.
 */
public class NewVideoSeriesActivity extends Activity {
    /**
     * Display arrays indexed by absolute grid position. Every page-one parse reallocates them at
     * the item count the server reports. Later pages write into the same arrays at row + (page -
     * 1) * 14.
     */
    public static String[] nameDisplay = new String[16];
    public static String[] dspDisplay = new String[16];
    public static String[] screenIcon = new String[16];

    /**
     * Message codes that handleMessage switches on. Codes 8 and 12 have no case, so a message
     * carrying either is ignored.
     */
    private static final int VOD_GROUP_LIST_LOAD = 1;
    private static final int PAGE_DOWN = 2;
    private static final int GET_GROUP_FIRST_PAGE = 3;
    private static final int GET_GROUP_FIRST_TWO_PAGE = 4;
    private static final int GET_VOD_OR_SEASON_DATA = 5;
    private static final int INIT_OPEN_ALL = 6;
    private static final int INIT_GROUP_VIEW = 7;
    private static final int UPDATA_NOTIFY_DATA = 9;
    private static final int PLAYING_TV = 10;
    private static final int CREAK_TV_LINK = 11;
    private static final int LOADING = 13;
    private static final int REQUEST_FOUCES = 14;
    private static final int GET_VOD_XDREAM_DATA = 15;
    private static final int GET_TVSERIES_XDREAM_DATA = 16;
    private static final int GET_VOD_XDREAM_DATA_PSD = 17;
    private static final int GET_TVSERIES_XDREAM_DATA_PSD = 18;


    /**
     * Column count of the vertical staggered grid built in initRecyclerListView.
     */
    public static final int LINE_NUM = 8;
    /**
     * Item count of the current list. It is set from total_items or the array length on page one,
     * and after a text filter from the number of matches.
     */
    public static int itemNumber = 16;
    /**
     * Last absolute index written into the display arrays by a parser.
     */
    public static int itemPosition = 0;
    public static int vodPosition = 0;
    /**
     * Last page requested. SearchPageRunnable sets it after each load, and MyOnItemClickListener
     * accepts clicks only below currentPage * 14.
     */
    public static int currentPage = 0;

    /**
     * groupLength is the page count returned by the page-one parser; later pages are fetched only
     * while the page number is at most groupLength. seriesNumber holds the episode or season count
     * of the last parsed entry and is reused as series_num by parsers that read no count of their
     * own.
     */
    public static int groupLength;
    public static int currentPageSize;
    public static int seriesNumber;

    private StaggeredGridLayoutManager mLayoutManager;
    private RecyclerViewNew mRecyclerView;
    private HomeNewAdapter RecyclerListAdapter;
    /**
     * Placeholder list handed to the grid adapter; initRecyclerListView fills it with the integers
     * 0 to 31.
     */
    private List<Integer> mData;

    /**
     * Set to the newest instance in onCreate.
     */
    public static NewVideoSeriesActivity instance = null;
    private Context mContext;
    private newTvSeriesGroupListViewAdapter groupListAdapter;
    private ListView VodProgramGroup;

    private Button SearchButton;
    private Button AbcButton;
    private Button GenreButton;
    private Button YearButton;
    private Button SortedButton;

    /**
     * Set by the load runnables just before PLAYING_TV. True makes the player intent carry
     * seasonData; false makes it carry PrgUrl as the play link.
     */
    public static boolean isSeason = false;
    /**
     * Link given to the player: either a direct stream URI, or a path that CREAK_TV_LINK turns
     * into one through CreakTvLink.
     */
    public static Uri PrgUrl;
    private TextView vodGroupNameTextView;
    /**
     * True while the category panel is shown. ProgramGroupSw keeps it in step with the panel, and
     * dispatchKeyEvent uses it to route the D-pad and back keys.
     */
    public static boolean ListProgramGroup = true;
    /**
     * Focus flags read by dispatchKeyEvent. Within this class only isFocusOnLeftRow is ever
     * written, and only to false.
     */
    public static boolean isFocusOnLeftRow = false;
    public static boolean isFocusOnTopLine = false;
    public static boolean isFocusOnSecondLineAndNeedDownLoadData = false;
    /**
     * The latest loading dialog. Each LOADING message replaces it, and dismissLoadingDialog closes
     * the one it holds at that moment.
     */
    private Dialog mDownloadDialog;
    public static boolean isSearchButtonFocus = false;


    /**
     * Filter values sent with every condition search. They persist across picks, so choosing
     * letter B and then genre Action sends both. The sort value starts as "added", the value of
     * the first sort option.
     */
    private String searchFirstLetterValue = "";
    private String searchGenreValue = "";
    private String searchYearValue = "";
    private String searchSortedValue = "added";
    /**
     * Search box text captured when a text search starts.
     */
    private String SearchTextValue = "";

    /**
     * Parallel arrays filled by addSortList or addSortListPsd. Index i is a row of the category
     * list: GroupName[i] is the title shown and GroupId[i] the id sent as the category.
     */
    private String[] GroupName;
    private String[] GroupId;

    private static String TAG = "NewVideoSeriesActivity";
    /**
     * Server base address and account values, copied from MenuMainActivity in onCreate. Every
     * request appends its query string directly after Url.
     */
    private String Url = null, Mac = null, Name = null, Psd = null;

    /**
     * Scratch fields that each parser overwrites for the entry it is reading, so afterwards they
     * hold the last parsed entry. PLAYING_TV reads duration and information from them when
     * Xtv.typeVod is 9.
     */
    private String programName = null, ratingImdb = null, releaseDate = null, duration = null,
            genre = null, director = null, actors = null, dateAdded = null, information = null;

    /**
     * categoryName is the selected category's title, and it is also the key under which parsers
     * file their items through getGroup. grName is the selected category's id, sent as the
     * category parameter.
     */
    private String categoryName = null, screenshotUri = null, grName = null;

    /**
     * Counts from the js object of the last list or season reply. The season runnables test
     * totalItems > 0 to decide whether to keep the parsed result.
     */
    private int totalItems, maxPageItems;

    /**
     * Labels and request values for the filter dialogs come in parallel arrays: the label at index
     * i goes on the button and the value at the same index is sent. Both first-letter arrays hold
     * 27 entries, and "All" maps to an empty value.
     */
    private String[] searchFirstLetter = {"All", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private String[] searchFirstLetterValueArr = {"", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * 19 labels and 19 values. Picking "Action" at index 1 sends genre 83, and "All" sends an
     * empty genre.
     */
    private String[] searchGenre = {"All", "Action", "Action Comedy Drama", "Action Drama Comedy", "Sport", "Food", "Family", "Crime", "History", "Detective", "Horror", "Documentary", "Adventure", "Animation", "Biography", "War", "Children", "Comedy", "Adult"};
    private String[] searchGenreValueArr = {"", "83", "108", "109", "173", "285", "86", "153", "205", "225", "127", "105", "81", "95", "144", "147", "100", "110", "150"};

    /**
     * Both year arrays hold 27 entries and match one to one, except "All", which maps to an empty
     * value.
     */
    private String[] searchYear = {"All", "9696", "2562", "2025", "2022", "2021", "2020", "2019", "2018", "2017", "2016", "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006", "2005", "2004", "2003", "2002", "2001", "2000"};
    private String[] searchYearValueArr = {"", "9696", "2562", "2025", "2022", "2021", "2020", "2019", "2018", "2017", "2016", "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006", "2005", "2004", "2003", "2002", "2001", "2000"};

    /**
     * Six labels and six values. "title" sends sortby=name, and "by addtime" sends added.
     */
    private String[] searchSorted = {"by addtime", "by rating", "title", "rating", "hd only", "not ended"};
    private String[] searchSortedValueArr = {"added", "rating", "name", "top", "1", "last ended"};

    /**
     * True while the search box is shown instead of the filter buttons. searchTextDisplay sets it,
     * and the search button, F11 and back key read it.
     */
    public boolean isSearchTextDisplay = false;

    /**
     * Values for LoadingPageState. They decide what PAGE_DOWN and GET_GROUP_FIRST_PAGE request:
     * the selected category, a text search across category *, or the selected category with the
     * current filters.
     */
    private int isGroupLoadingPage = 1;
    private int isSearchAllLoadingPage = 2;
    private int isSearchConditionLoadingPage = 3;

    private int LoadingPageState = isGroupLoadingPage;//1 is group loading page  2 is search all loading page  3 is search condition loading page
    /**
     * Parsed items for every Xtv.typeVod except 9, filed under the group titled categoryName. A
     * page-one load clears the list first, so the loaded group sits at index 0, which is where the
     * click and play code read it. allVodDataPsd plays the same role for typeVod 9.
     */
    public static List<SampleGroup> allVodData = new ArrayList<SampleGroup>();
    public static List<SampleGroupPsd> allVodDataPsd = new ArrayList<SampleGroupPsd>();

    /**
     * Raw JSON of the last season request, passed to the player as the SeasonData extra.
     */
    public static String seasonData;
    /**
     * Parsed season list. It is cleared before each season parse and replaced only when the
     * runnable's check finds items.
     */
    public static List<SampleGroup> vodOrSeasonData = new ArrayList<>();
    /**
     * currentPosition is the grid position of the last clicked item and indexes the samples of
     * group 0. selectIndex is the selected row of the category list.
     */
    private int currentPosition = 0;
    private int selectIndex = 0;

    /**
     * Filled from the last category whose censored field is "1". LockPrgPosition starts at 200 and
     * keeps that value when no category is marked. LockPrgId also marks items of that category as
     * locked in addPageListXdreamVod.
     */
    private String LockPrgName = "NoAdult";
    private String LockPrgId = null;
    private int LockPrgPosition = 200;

    /**
     * Set true by a correct PIN in either lock dialog. Choosing the locked category resets it.
     * While it is true, PLAYING_TV plays a locked item without asking for the PIN.
     */
    private boolean adultFlag = false;

    /**
     * Built on the main thread with the no-argument Handler constructor, so it runs on that
     * thread's looper. Worker runnables post here, and every UI change and player launch happens
     * inside handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADING:
                    loadingDialog(getString(R.string.dialog_info_loading));
                    break;
                case REQUEST_FOUCES:
                    // Waits 100 ms before focusing vodPosition, which lets the layout pass after a
                    // preceding notifyDataSetChanged run first.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            requestFocus(vodPosition);
                        }
                    }, 100);
                    break;
                case VOD_GROUP_LIST_LOAD:
                    // The category download does network I/O, so it runs on the shared executor at
                    // high priority instead of on this thread.
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new vodGroupListLoadRunnable()));
                    break;
                case PLAYING_TV:
                    // Builds the player intent from the item at currentPosition in group 0. A
                    // movie passes PrgUrl as playlink, and a series passes the raw seasonData
                    // JSON. With a server reporting 5.1.1, the item's series array is added too.
                    Intent playactivity = new Intent(NewVideoSeriesActivity.this, newPlayerViewActivity.class);
                    if (!isSeason) {
                        playactivity.putExtra("playlink", PrgUrl.toString());
                    }
                    if (isSeason) {
                        playactivity.putExtra("SeasonData", seasonData);
                    }
                    if (Xtv.serverVersion.equals("5.1.1")) {
                        playactivity.putExtra("seriesArr", allVodData.get(0).samples.get(currentPosition).series);
                    }
                    // For every typeVod except 9, a locked item opens the PIN dialog instead of
                    // the player. A correct PIN sets adultFlag and sends PLAYING_TV again, which
                    // then takes the else branch. Example: isLocked true and adultFlag false show
                    // the dialog, and four correct digits then start the player.
                    if (Xtv.typeVod != 9) {
                        if (allVodData.get(0).samples.get(currentPosition).isLocked && !adultFlag) {
                            channelLockDialog2("Enter PIN");
                        } else {
                            // Here dateAdded holds the year with genre, director and actors
                            // appended by the page parsers, and move_id holds the server's item
                            // id.
                            playactivity.putExtra("isSeasonOrMovie", isSeason);
                            playactivity.putExtra("logoPostion", currentPosition);
                            playactivity.putExtra("prgname", allVodData.get(0).samples.get(currentPosition).name);
                            playactivity.putExtra("date", allVodData.get(0).samples.get(currentPosition).dateAdded);
                            playactivity.putExtra("rating", allVodData.get(0).samples.get(currentPosition).ratingImdb);
                            playactivity.putExtra("times", allVodData.get(0).samples.get(currentPosition).duration);
                            playactivity.putExtra("dsp", allVodData.get(0).samples.get(currentPosition).description);
                            playactivity.putExtra("movie_id", allVodData.get(0).samples.get(currentPosition).move_id);
                            playactivity.putExtra("categoryId", grName);
                            startActivity(playactivity);
                        }
                    } else {
                        // typeVod 9 keeps its items in allVodDataPsd and has no lock check. It
                        // takes duration and description from the scratch fields that
                        // getVodXdreamDataPsdRunnable set just before posting this message.
                        playactivity.putExtra("isSeasonOrMovie", isSeason);
                        playactivity.putExtra("logoPostion", currentPosition);
                        playactivity.putExtra("prgname", allVodDataPsd.get(0).samples.get(currentPosition).name);
                        playactivity.putExtra("date", allVodDataPsd.get(0).samples.get(currentPosition).dateAdded);
                        playactivity.putExtra("rating", allVodDataPsd.get(0).samples.get(currentPosition).ratingImdb);
                        playactivity.putExtra("times", duration);
                        playactivity.putExtra("dsp", information);
                        startActivity(playactivity);
                    }
                    break;
                case CREAK_TV_LINK:
                    // Creates a playable link on a worker thread; playRunnable posts PLAYING_TV
                    // with the result.
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new playRunnable(PrgUrl)));
                    break;
                case GET_VOD_OR_SEASON_DATA:
                    // Each typeVod has its own detail runnable, and MyOnItemClickListener picks
                    // which message to send.
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getVodOrSeasonDataRunnable()));
                    break;
                case GET_VOD_XDREAM_DATA:
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getVodXdreamDataRunnable()));
                    break;
                case GET_TVSERIES_XDREAM_DATA:
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getTvSeriesXdreamDataRunnable()));
                    break;
                case GET_VOD_XDREAM_DATA_PSD:
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getVodXdreamDataPsdRunnable()));
                    break;
                case GET_TVSERIES_XDREAM_DATA_PSD:
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getTvSeriesXdreamDataPsdRunnable()));
                    break;
                case UPDATA_NOTIFY_DATA:
                    // Runs on the main thread because worker parsers post this message after
                    // changing the lists and display arrays the grid binds.
                    RecyclerListAdapter.notifyDataSetChanged();
                    break;
                case GET_GROUP_FIRST_TWO_PAGE:
                    // Loads page one of the selected category with no filters, whatever
                    // LoadingPageState holds.
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new SearchPageRunnable(grName, 1, 0, "", "", "", "added", "")));
                    break;
                case GET_GROUP_FIRST_PAGE:
                    // Requests page one for the current mode. A page-one load clears the static
                    // lists and display arrays before parsing, so it also resets the grid when the
                    // category, the search text or a filter changes.
                    if (LoadingPageState == isGroupLoadingPage) {
                        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new SearchPageRunnable(grName, 1, 0, "", "", "", "added", "")));
                    } else if (LoadingPageState == isSearchAllLoadingPage) {
                        // The search box text is read here on the main thread and passed in. The
                        // category is *, so the search covers every category.
                        EditText SearchText = (EditText) findViewById(R.id.SearchText);
                        SearchTextValue = SearchText.getText().toString();
                        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new SearchPageRunnable("*", 1, 0, "", "", "", "added", SearchTextValue)));
                    } else if (LoadingPageState == isSearchConditionLoadingPage) {
                        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new SearchPageRunnable(grName, 1, 0, searchFirstLetterValue, searchGenreValue, searchYearValue, searchSortedValue, "")));
                    }
                    break;
                case PAGE_DOWN:
                    if (LoadingPageState == isGroupLoadingPage) {
                        // Requests the page after currentPage with the same arguments as page one
                        // of that mode. SearchPageRunnable skips the download when that page
                        // exceeds groupLength. Example: with currentPage 2 and groupLength 3, page
                        // 3 loads; at currentPage 3 nothing is fetched.
                        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new SearchPageRunnable(grName, currentPage + 1, 0, "", "", "", "added", "")));
                    } else if (LoadingPageState == isSearchAllLoadingPage) {
                        EditText SearchText = (EditText) findViewById(R.id.SearchText);
                        SearchTextValue = SearchText.getText().toString();
                        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new SearchPageRunnable("*", currentPage + 1, 0, "", "", "", "added", SearchTextValue)));
                    } else if (LoadingPageState == isSearchConditionLoadingPage) {
                        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new SearchPageRunnable(grName, currentPage + 1, 0, searchFirstLetterValue, searchGenreValue, searchYearValue, searchSortedValue, "")));
                    }
                    break;
                case INIT_OPEN_ALL:
                    // Opens the first category once initGroupView has built the list.
                    initOpenGroupALL(0);
                    break;
                case INIT_GROUP_VIEW:
                    // Posted by vodGroupListLoadRunnable after a successful parse, so GroupName
                    // and GroupId are filled when this runs.
                    initGroupView();
                    break;

            }
        }
    };

    /**
     * Tries three focus targets in turn. getChildAt counts only attached child views;
     * findViewByPosition uses the adapter position; the RecyclerView itself is the fallback when
     * neither view exists, for example when the row has scrolled off screen.
     */
    private void requestFocus(int position) {
        View viewByPosition = mRecyclerView.getChildAt(position);
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        if (viewByPosition != null) {
            viewByPosition.requestFocus();
        } else {
            if (layoutManager.findViewByPosition(position) != null) {
                layoutManager.findViewByPosition(position).requestFocus();
            } else {
                mRecyclerView.requestFocus();
            }
        }
    }

    /**
     * Sets PlayerView.UseController before super.onCreate, wires the buttons and the search box,
     * and ends by sending VOD_GROUP_LIST_LOAD. Everything the grid later shows comes from the
     * message chain that message starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PlayerView.UseController = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_vod_series_activity_main);

        mContext = this;
        instance = this;
        initRecyclerListView();

        SearchButton = (Button) findViewById(R.id.SearchButton);
        AbcButton = (Button) findViewById(R.id.AbcButton);
        GenreButton = (Button) findViewById(R.id.GenreButton);
        YearButton = (Button) findViewById(R.id.YearButton);
        SortedButton = (Button) findViewById(R.id.SortedButton);

        vodGroupNameTextView = (TextView) findViewById(R.id.vodGroupName);

        // The account values are copied once here, so later changes in MenuMainActivity do not
        // reach this screen's requests.
        Mac = MenuMainActivity.macAddress;
        Url = MenuMainActivity.UrlAddress;
        Name = MenuMainActivity.userName;
        Psd = MenuMainActivity.userPsd;

        SearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The search button toggles between the search box and the filter bar.
                    if (isSearchTextDisplay) {
                        searchTextDisplay(false);
                    } else {
                        searchTextDisplay(true);
                    }
                } catch (Exception e) {
                }
            }
        });

        AbcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchFirstLetterListDialog(NewVideoSeriesActivity.this.mContext, "Title", searchFirstLetter);
                } catch (Exception e) {
                }
            }
        });

        GenreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchGenreListDialog(NewVideoSeriesActivity.this.mContext, "Genre", searchGenre);
                } catch (Exception e) {
                }
            }
        });

        YearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchYearListDialog(NewVideoSeriesActivity.this.mContext, "Year", searchYear);
                } catch (Exception e) {
                }
            }
        });

        SortedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchSortedListDialog(NewVideoSeriesActivity.this.mContext, "Sort", searchSorted);
                } catch (Exception e) {
                }
            }
        });

        EditText SearchText = (EditText) findViewById(R.id.SearchText);
        SearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that leaves three or more characters starts a fresh search over every
                // category. Typing "star" loads at "sta" and again at "star". Deleting back below
                // three characters keeps the last results.
                if (s.length() >= 3) {
                    LoadingPageState = isSearchAllLoadingPage;
                    handler.sendEmptyMessage(GET_GROUP_FIRST_PAGE);
                }
            }
        });

        // Starts the chain: category list, then the group view, then page one of the first
        // category.
        handler.sendEmptyMessage(VOD_GROUP_LIST_LOAD);

    }

    /**
     * Sets up an 8-column vertical staggered grid. The adapter receives the placeholder integers
     * in mData and the click listener that turns a cell into a play request.
     */
    private void initRecyclerListView() {
        mRecyclerView = findViewById(R.id.id_recycler_view);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mLayoutManager = new StaggeredGridLayoutManager(LINE_NUM, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOnScrollListener(new MyOnScrollListener());

        mData = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            mData.add(i);
        }
        RecyclerListAdapter = new HomeNewAdapter(this, mData);
        mRecyclerView.setAdapter(RecyclerListAdapter);
        RecyclerListAdapter.setOnItemClickListener(new MyOnItemClickListener());

    }

    /**
     * Selects the category at index, hides the panel and loads its first page. It needs
     * groupListAdapter, GroupId and GroupName, so it runs only after initGroupView, through
     * INIT_OPEN_ALL.
     */
    private void initOpenGroupALL(int index) {
        selectIndex = index;
        groupListAdapter.setIndex(selectIndex);
        groupListAdapter.notifyDataSetChanged();

        grName = GroupId[selectIndex];
        categoryName = GroupName[selectIndex];
        LoadingPageState = isGroupLoadingPage;
        vodGroupNameTextView.setText(categoryName);
        ProgramGroupSw(false);
        handler.sendEmptyMessage(GET_GROUP_FIRST_PAGE);
    }

    /**
     * Builds the category list from GroupName with selectIndex highlighted, shows the first
     * category's title, and then opens that category through INIT_OPEN_ALL.
     */
    private void initGroupView() {
        VodProgramGroup = (ListView) findViewById(R.id.ListVodGroup);
        groupListAdapter = new newTvSeriesGroupListViewAdapter(GroupName, this, selectIndex);
        VodProgramGroup.setAdapter(groupListAdapter);
        grName = GroupId[0];
        categoryName = GroupName[0];
        vodGroupNameTextView.setText(categoryName);

        // grName and categoryName are set before the lock check, so a correct PIN in
        // channelLockDialog loads the locked category through GET_GROUP_FIRST_PAGE with them. The
        // grid scrolls back to the top for the new list.
        VodProgramGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectIndex = position;
                groupListAdapter.setIndex(selectIndex);
                groupListAdapter.notifyDataSetChanged();
                grName = GroupId[selectIndex];
                categoryName = GroupName[selectIndex];
                LoadingPageState = isGroupLoadingPage;

                ProgramGroupSw(false);
                vodGroupNameTextView.setText(categoryName);

                // adultFlag is cleared every time the locked row is chosen, so the PIN is asked on
                // each visit to that category.
                if (LockPrgPosition == selectIndex) {
                    adultFlag = false;
                    channelLockDialog("Enter PIN");
                } else {
                    handler.sendEmptyMessage(GET_GROUP_FIRST_PAGE);
                }
                mRecyclerView.scrollToPosition(0);
            }
        });

        handler.sendEmptyMessage(INIT_OPEN_ALL);
    }

    /**
     * The menu key toggles the category panel when it is released.
     */
    @Override
    public boolean onKeyUp(final int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (ListProgramGroup) {
                    ProgramGroupSw(false);
                } else {
                    ProgramGroupSw(true);
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Swaps the search box and the filter bar. Hiding clears the text first, which runs the
     * watcher with an empty string; that is fewer than three characters, so no search starts.
     */
    private void searchTextDisplay(boolean isDisplay) {
        EditText searchText = (EditText) findViewById(R.id.SearchText);
        View sgv = findViewById(R.id.SearchGroupView);
        isSearchTextDisplay = isDisplay;
        if (isSearchTextDisplay) {
            searchText.setVisibility(View.VISIBLE);
            sgv.setVisibility(View.GONE);
            searchText.requestFocus();
        } else {
            searchText.setText("");
            searchText.setVisibility(View.INVISIBLE);
            sgv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true shows the category panel, hides the filter bar and focuses the panel. false hides the
     * panel and shows the filter bar with the search box INVISIBLE, which keeps its space in the
     * layout. It does not touch isSearchTextDisplay.
     */
    public void ProgramGroupSw(boolean PGS) {
        EditText searchText = (EditText) findViewById(R.id.SearchText);
        View sgv = findViewById(R.id.SearchGroupView);
        View pgv = findViewById(R.id.GrouplListAndMenuButton);

        if (PGS) {
            sgv.setVisibility(View.GONE);
            pgv.setVisibility(View.VISIBLE);
            ListProgramGroup = true;
            pgv.requestFocus();
        } else {
            searchText.setVisibility(View.INVISIBLE);
            sgv.setVisibility(View.VISIBLE);
            pgv.setVisibility(View.GONE);
            ListProgramGroup = false;
        }
    }

    /**
     * Used when the up key leaves the grid's top line. The flag lets a following left key open the
     * category panel.
     */
    public void SearchButtonViewRequestFocus() {
        View searchButton = (View) findViewById(R.id.SearchButton);
        searchButton.requestFocus();
        isSearchButtonFocus = true;
    }

    /**
     * Handles remote keys before any view sees them. Whenever this returns without calling super,
     * the focused view never receives the event, so returning false here also stops it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        int keyCode = e.getKeyCode();

        boolean a = (e.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == 88);
        boolean b = (e.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_F11);

        // Key code 88, on press, closes this screen and sets Xtv.isVodToLive.
        if (a) {
            finish();
            Xtv.isVodToLive = true;
            return true;
        }
        // F10 opens the file explorer but does not return, so the event goes on through the checks
        // below and then to super.
        if (e.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_F10) {
            Intent intent = new Intent(this, FileExplorerActivity.class);
            startActivity(intent);
        }
        // F11 on press toggles the search box, like the search button.
        if (b) {
            try {
                if (isSearchTextDisplay) {
                    searchTextDisplay(false);
                } else {
                    searchTextDisplay(true);
                }
            } catch (Exception e1) {
            }
        }
        // On press, selection in the category list wraps around: down from the last row goes to
        // row 0, and up from row 0 goes to the last row. With 5 categories, down at index 4
        // selects index 0. This runs whether or not the panel is visible.
        if (e.getAction() == KeyEvent.ACTION_DOWN && VodProgramGroup != null) {
            int n = VodProgramGroup.getSelectedItemPosition();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (n == GroupName.length - 1) {
                        VodProgramGroup.setSelection(0);
                        return true;
                    } else {
                        break;
                    }
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (n == 0) {
                        VodProgramGroup.setSelection(GroupName.length - 1);
                        return true;
                    }
            }
        }

        switch (keyCode) {
            // The up release is swallowed. On press, when the grid's top line has focus and the
            // panel is hidden, focus jumps to the search button.
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (e.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if ((e.getAction() == KeyEvent.ACTION_DOWN) && (!(ListProgramGroup)) && (isFocusOnTopLine)) {
                    SearchButtonViewRequestFocus();
                    isFocusOnLeftRow = false;
                    return true;
                }
            }
            break;

            // On press, the next page is requested when the grid flags that focus is on the second
            // line and more data is needed. The key still reaches super, so focus also moves.
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (e.getAction() == KeyEvent.ACTION_DOWN) {
                    isSearchButtonFocus = false;
                    if (!ListProgramGroup) {
                        if (isFocusOnSecondLineAndNeedDownLoadData) {
                            handler.sendEmptyMessage(PAGE_DOWN);
                        }
                    }
                }
            }
            break;

            // On press: with the panel open, left closes it and stops the key. With the panel
            // closed, left opens it from the grid's left column or from the search button.
            // Otherwise the key is stopped without moving focus.
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (e.getAction() == KeyEvent.ACTION_DOWN) {
                    if (ListProgramGroup) {
                        ProgramGroupSw(false);
                        return false;
                    } else {
                        if (isFocusOnLeftRow) {
                            ProgramGroupSw(true);
                            return true;
                        } else if (isSearchButtonFocus) {
                            ProgramGroupSw(true);
                            isSearchButtonFocus = false;
                            return true;
                        }
                        return false;
                    }
                }
            }
            break;

            // Only the release is handled here. The press still goes through super, so focus moves
            // first; the release then closes the panel or is consumed.
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (e.getAction() == KeyEvent.ACTION_UP) {
                    isSearchButtonFocus = false;
                    if (ListProgramGroup) {
                        ProgramGroupSw(false);
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            break;
            // Back acts on release, and that release never reaches super, so the default back
            // handling does not run. First the panel closes, otherwise the search box closes,
            // otherwise the exit dialog opens.
            case KeyEvent.KEYCODE_BACK: {
                if (e.getAction() == KeyEvent.ACTION_UP) {
                    if (ListProgramGroup) {
                        ProgramGroupSw(false);
                        return false;
                    } else if (isSearchTextDisplay) {
                        searchTextDisplay(false);
                        return false;
                    } else if (!ListProgramGroup) {
                        if (!isSearchTextDisplay) {
                            ExitDialog(getString(R.string.dialog_exit_info));
                            return false;
                        }
                    }
                }
            }
            break;
        }
        return super.dispatchKeyEvent(e);
    }

    /**
     * Fetches the category list with type vod. Like the other request methods, it appends its
     * query to Url, sends the Authorization and Cookie values from MenuMainActivity with fixed
     * User-Agent and X-User-Agent headers, and joins the body lines with no separator. Any failure
     * yields an empty string, which the callers' retry loops test.
     */
    private String getCategories() {
        String requestMethod = "action=get_categories&type=vod&JsHttpRequest=1-xml";
        String Url_requestMethod = Url + requestMethod;
        String jsonString = "";
        try {
            URL url = new URL(Url_requestMethod);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            conn.setRequestProperty("Authorization", MenuMainActivity.Authorization);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Cookie", MenuMainActivity.Cookie);
            int responseCode = conn.getResponseCode();
            // Only a 200 status reads the body; any other status leaves jsonString empty.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 从服务器获得一个输入流
                InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                try {
                    BufferedReader br = new BufferedReader(isr);
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        jsonString += line;
                    }
                } finally {
                    isr.close();
                    conn.disconnect();
                }
            }
            if (conn != null) {
                // 关闭连接
                conn.disconnect();
            }

        } catch (Exception e) {
        }

        return jsonString;
    }

    /**
     * Same request as getCategories, with type=series.
     */
    private String getTvSeriesCategories() {
        String requestMethod = "action=get_categories&type=series&JsHttpRequest=1-xml";
        String Url_requestMethod = Url + requestMethod;
        String jsonString = "";
        try {
            URL url = new URL(Url_requestMethod);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            conn.setRequestProperty("Authorization", MenuMainActivity.Authorization);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Cookie", MenuMainActivity.Cookie);
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 从服务器获得一个输入流
                InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                try {
                    BufferedReader br = new BufferedReader(isr);
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        jsonString += line;
                    }
                } finally {
                    isr.close();
                    conn.disconnect();
                }
            }
            if (conn != null) {
                // 关闭连接
                conn.disconnect();
            }

        } catch (Exception e) {
        }

        return jsonString;
    }

    /**
     * Category request for typeVod 9 and 10. The user name and password go in the query, no
     * Authorization header is sent, and action chooses movie or series categories.
     */
    private String getCategoriesPsd(String action) {
        String requestMethod = "username=" + Name + "&password=" + Psd + "&action=" + action;
        String Url_requestMethod = Url + requestMethod;
        String jsonString = "";
        try {
            URL url = new URL(Url_requestMethod);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Cookie", MenuMainActivity.Cookie);
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 从服务器获得一个输入流
                InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                try {
                    BufferedReader br = new BufferedReader(isr);
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        jsonString += line;
                    }
                } finally {
                    isr.close();
                    conn.disconnect();
                }
            }
            if (conn != null) {
                // 关闭连接
                conn.disconnect();
            }
        } catch (Exception e) {
        }
        return jsonString;
    }

    /**
     * Parses the js array of a category reply into GroupName and GroupId. If the first title
     * contains "All" or "ALL", the list is used as is. Otherwise an entry titled All with id * is
     * put first and every server entry shifts by one; [Action, Drama] becomes [All, Action,
     * Drama]. Any parse error returns false, and then no list is built.
     */
    private boolean addSortList(String loadStr, List<SampleGroup> dataList) {
        List<UriSample> alph = new ArrayList<UriSample>();

        try {
            JSONObject jsStr = new JSONObject(loadStr);
            JSONArray jsStrArray = jsStr.getJSONArray("js");
            JSONObject jsObj = jsStrArray.getJSONObject(0);
            // reset for each category, so one without a "censored" field stays unlocked
            String censored = "";
            if (jsObj.getString("title").contains("All") || jsObj.getString("title").contains("ALL")) {
                int categories = jsStrArray.length();
                GroupId = new String[categories];
                GroupName = new String[categories];
                for (int i = 0; i < categories; i++) {
                    jsObj = jsStrArray.getJSONObject(i);
                    GroupName[i] = jsObj.getString("title");
                    GroupId[i] = jsObj.getString("id");
                    censored = "";
                    try {
                        censored = jsObj.getString("censored");
                    } catch (Exception e) {
                    }
                    // alph is empty throughout this method, so this only creates an empty
                    // SampleGroup for each category title in dataList; page loads clear the list
                    // again later.
                    getGroup(GroupName[i], dataList).samples.addAll(alph);
                    alph.clear();
                    // A later censored category overwrites an earlier one, so the lock fields
                    // describe the last marked category.
                    if (censored.equals("1")) {
                        LockPrgName = GroupName[i];
                        LockPrgId = GroupId[i];
                        LockPrgPosition = i;
                    }
                }
            } else {
                int categories = jsStrArray.length();
                // One extra slot holds the All entry. In the Drama example, a censored Drama at
                // server index 1 gives LockPrgPosition 2.
                GroupId = new String[categories + 1];
                GroupName = new String[categories + 1];
                GroupName[0] = "All";
                GroupId[0] = "*";
                for (int i = 0; i < categories; i++) {
                    jsObj = jsStrArray.getJSONObject(i);
                    GroupName[i + 1] = jsObj.getString("title");
                    GroupId[i + 1] = jsObj.getString("id");
                    censored = "";
                    try {
                        censored = jsObj.getString("censored");
                    } catch (Exception e) {
                    }
                    getGroup(GroupName[i + 1], dataList).samples.addAll(alph);
                    alph.clear();
                    if (censored.equals("1")) {
                        LockPrgName = GroupName[i + 1];
                        LockPrgId = GroupId[i + 1];
                        LockPrgPosition = i + 1;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Parses the bare JSON array used by typeVod 9 and 10, reading category_id and category_name.
     * No All entry is added and censored is not read. A parse error returns false.
     */
    private boolean addSortListPsd(String loadStr, List<SampleGroup> dataList) {
        List<UriSample> alph = new ArrayList<UriSample>();

        try {
            JSONArray jsStrArray = new JSONArray(loadStr);
            JSONObject jsObj = null;
            int categories = jsStrArray.length();
            GroupId = new String[categories];
            GroupName = new String[categories];
            for (int i = 0; i < categories; i++) {
                jsObj = jsStrArray.getJSONObject(i);
                GroupId[i] = jsObj.getString("category_id");
                GroupName[i] = jsObj.getString("category_name");
                getGroup(GroupName[i], dataList).samples.addAll(alph);
                alph.clear();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * typeVod 9 returns a whole category as one array. Page one parses every entry into
     * UriSamplePsd items; later pages only copy a 14-row slice of what page one stored into the
     * display arrays. It returns the page count at 14 per page, or 0 on a parse error.
     */
    private int addPagesListPsd(List<SampleGroupPsd> dataList, String loadStr, int currentPage) {
        List<UriSamplePsd> alph = new ArrayList<UriSamplePsd>();

        try {
            JSONArray jsStrArray = new JSONArray(loadStr);
            JSONObject jsObj = null;
            itemNumber = jsStrArray.length();

            if (currentPage == 1) {
                nameDisplay = new String[itemNumber];
                dspDisplay = new String[itemNumber];
                screenIcon = new String[itemNumber];

                String url = "";
                String added = "";

                for (int j = 0; j < itemNumber; j++) {
                    jsObj = jsStrArray.getJSONObject(j);
                    int num = jsObj.getInt("num");
                    String name = jsObj.getString("name");
                    String stream_type = jsObj.getString("stream_type");
                    int stream_id = jsObj.getInt("stream_id");
                    String stream_icon = jsObj.getString("stream_icon");
                    String rating = jsObj.getString("rating");
                    String rating_format;

                    // A rating of N/A, in any case, becomes an empty string.
                    if (rating.equalsIgnoreCase("N/A")) {
                        rating_format = "";
                    } else {
                        rating_format = rating;
                    }

                    // added is in seconds, hence the * 1000 for Date. An entry without a usable
                    // added keeps the previous entry's date, or the empty string for the first
                    // entry.
                    try {
                        added = getDateToString(jsObj.getLong("added") * 1000, "yyyy-MM-dd HH:mm:ss");
                    } catch (Exception e) {
                    }

                    int category_id = jsObj.getInt("category_id");
                    String container_extension = jsObj.getString("container_extension");

                    // The stream link is
                    // redirectAddress/movie/<user>/<password>/<stream_id>.<extension>; stream_id
                    // 42 with extension mp4 ends in /42.mp4.
                    Uri uri = Uri.parse(MenuMainActivity.redirectAddress + "/movie/" + Name + "/" + Psd + "/" + stream_id + "." + container_extension);

                    // stream_icon fills screenshotUri, and the empty url string fills both
                    // description and extension.
                    alph.add(new UriSamplePsd(num, stream_id, category_id, uri, name, stream_icon, stream_type, rating_format, added, container_extension, url, url, null));
                }
                getGroupPsd(categoryName, dataList).samples.addAll(alph);
                alph.clear();
                handler.sendEmptyMessage(UPDATA_NOTIFY_DATA);
            }
        } catch (Exception e) {
            return 0;
        }

        int pagesFun;
        try {
            // Rows on this page: 14, or whatever remains on the last page. With 30 items, page 3
            // has 30 - 28 = 2 rows.
            if (itemNumber - ((currentPage - 1) * 14) >= 14)
                currentPageSize = 14;
            else
                currentPageSize = itemNumber - ((currentPage - 1) * 14);
            for (int i = 0; i < currentPageSize; i++) {
                try {
                    // Absolute index = row + (page - 1) * 14, so row 1 of page 3 is index 29.
                    itemPosition = i + ((currentPage - 1) * 14);
                    try {
                        screenshotUri = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).screenshotUri;
                        screenIcon[itemPosition] = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).screenshotUri;
                        nameDisplay[itemPosition] = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).name;
                        dspDisplay[itemPosition] = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).dateAdded;
                        handler.sendEmptyMessage(UPDATA_NOTIFY_DATA);
                    } catch (Exception e) {
                    }

                } catch (Exception e) {
                    continue;
                }
            }

            // Ceiling of itemNumber / 14: 30 items give 2 full pages plus a remainder, so 3 pages.
            if (itemNumber == 0) pagesFun = 0;
            else {
                pagesFun = itemNumber / 14;
                if (itemNumber % 14 != 0) pagesFun++;
            }

            // Focus is restored after the rows are filled, with the delay set in REQUEST_FOUCES.
            handler.sendEmptyMessage(REQUEST_FOUCES);
        } catch (Exception e) {
            return 0;
        }
        return pagesFun;
    }

    /**
     * Works like addPagesListPsd, but page one keeps only entries whose name contains searchText,
     * ignoring case, and then resets itemNumber to the number kept. Example: 500 entries of which
     * 12 contain "bat" give itemNumber 12 and one page, while the display arrays were sized for
     * 500.
     */
    private int addSearchListPsd(List<SampleGroupPsd> dataList, String loadStr, String searchText, int currentPage) {
        List<UriSamplePsd> alph = new ArrayList<UriSamplePsd>();

        try {
            JSONArray jsStrArray = new JSONArray(loadStr);
            JSONObject jsObj = null;
            itemNumber = jsStrArray.length();

            if (currentPage == 1) {
                nameDisplay = new String[itemNumber];
                dspDisplay = new String[itemNumber];
                screenIcon = new String[itemNumber];

                String url = "";
                String added = "";

                for (int j = 0; j < itemNumber; j++) {
                    jsObj = jsStrArray.getJSONObject(j);
                    String name = jsObj.getString("name");
                    // Entries are filtered before any other field is read, so a non-matching entry
                    // is skipped even if its other fields would not parse.
                    if (name.toUpperCase().indexOf(searchText.toUpperCase()) < 0) {
                        continue;
                    }

                    int num = jsObj.getInt("num");
                    String stream_type = jsObj.getString("stream_type");
                    int stream_id = jsObj.getInt("stream_id");
                    String stream_icon = jsObj.getString("stream_icon");
                    String rating = jsObj.getString("rating");
                    String rating_format;

                    if (rating.equalsIgnoreCase("N/A")) {
                        rating_format = "";
                    } else {
                        rating_format = rating;
                    }
                    try {
                        added = getDateToString(jsObj.getLong("added") * 1000, "yyyy-MM-dd HH:mm:ss");
                    } catch (Exception e) {
                    }

                    int category_id = jsObj.getInt("category_id");
                    String container_extension = jsObj.getString("container_extension");

                    Uri uri = Uri.parse(MenuMainActivity.redirectAddress + "/movie/" + Name + "/" + Psd + "/" + stream_id + "." + container_extension);

                    alph.add(new UriSamplePsd(num, stream_id, category_id, uri, name, stream_icon, stream_type, rating_format, added, container_extension, url, url, null));
                }
                SampleGroupPsd categoryNamedatas = getGroupPsd(categoryName, dataList);
                categoryNamedatas.samples.addAll(alph);
                itemNumber = categoryNamedatas.samples.size();
                alph.clear();
                handler.sendEmptyMessage(UPDATA_NOTIFY_DATA);
            }
        } catch (Exception e) {
            return 0;
        }

        int pagesFun;
        try {
            if (itemNumber - ((currentPage - 1) * 14) >= 14)
                currentPageSize = 14;
            else
                currentPageSize = itemNumber - ((currentPage - 1) * 14);
            for (int i = 0; i < currentPageSize; i++) {
                try {
                    itemPosition = i + ((currentPage - 1) * 14);
                    try {
                        screenshotUri = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).screenshotUri;
                        screenIcon[itemPosition] = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).screenshotUri;
                        nameDisplay[itemPosition] = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).name;
                        dspDisplay[itemPosition] = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).dateAdded;
                        handler.sendEmptyMessage(UPDATA_NOTIFY_DATA);
                    } catch (Exception e) {
                    }

                } catch (Exception e) {
                    continue;
                }

            }

            if (itemNumber == 0) pagesFun = 0;
            else {
                pagesFun = itemNumber / 14;
                if (itemNumber % 14 != 0) pagesFun++;
            }

            handler.sendEmptyMessage(REQUEST_FOUCES);
        } catch (Exception e) {
            return 0;
        }
        return pagesFun;
    }

    /**
     * Series list for typeVod 10. Page one parses every entry into a UriSample, using cover as the
     * screenshot, plot as the description and last_modified as the date. It then fills the display
     * arrays 14 at a time, as addPagesListPsd does.
     */
    private int addPagesListTvSeriesPsd(List<SampleGroup> dataList, String loadStr, int currentPage) {
        final List<UriSample> alph = new ArrayList<UriSample>();
        String name = null;
        String series_id = null;
        // The same 200-slot array object is handed to every entry built by this parse.
        String[] series = new String[200];
        String tmp_link_type = null;


        try {
            JSONArray jsStrArray = new JSONArray(loadStr);
            JSONObject jsObj = null;
            itemNumber = jsStrArray.length();

            if (currentPage == 1) {
                nameDisplay = new String[itemNumber];
                dspDisplay = new String[itemNumber];
                screenIcon = new String[itemNumber];

                for (int j = 0; j < itemNumber; j++) {
                    jsObj = jsStrArray.getJSONObject(j);
                    int num = jsObj.getInt("num");
                    name = jsObj.getString("name");

                    series_id = jsObj.getString("series_id");


                    screenshotUri = jsObj.getString("cover");
                    information = jsObj.getString("plot");
                    // A plot of N/A becomes "No Information", and a rating of N/A becomes empty.
                    if (information.equalsIgnoreCase("N/A")) {
                        information =  "No Information";
                    }


                    director = jsObj.getString("director");
                    genre = jsObj.getString("genre");
                    releaseDate = jsObj.getString("releaseDate");

                    ratingImdb = jsObj.getString("rating");
                    if (ratingImdb.equalsIgnoreCase("N/A")) {
                        ratingImdb =  "";
                    }
                    duration = jsObj.getString("episode_run_time");
                    programName = name;
                    try {
                        tmp_link_type = jsObj.getString("protocol");
                    } catch (Exception e) {
                    }
                    try {
                        // last_modified is in seconds; an entry without it keeps the previous
                        // entry's date.
                        dateAdded = getDateToString(jsObj.getLong("last_modified") * 1000, "yyyy-MM-dd HH:mm:ss");
                    } catch (Exception e) {
                    }

                    releaseDate += ", " + genre + "  Director: " + director + "  Actors: " + actors;
                    // series_id goes into the move_id slot, which getTvSeriesXdreamDataPsdRunnable
                    // sends as series_id when the item is clicked. The formatted dateAdded is
                    // stored as the date, not the composed releaseDate.
                    alph.add(new UriSample(name,null,tmp_link_type, null, screenshotUri, null, series_id, null,series, seriesNumber, "", "", false, "", ratingImdb, dateAdded, duration, information, false, null ,false));

                }

                getGroup(categoryName, dataList).samples.addAll(alph);
                alph.clear();
                handler.sendEmptyMessage(UPDATA_NOTIFY_DATA);
            }
        } catch (Exception e) {
            return 0;
        }

        int pagesFun;
        try {
            if (itemNumber - ((currentPage - 1) * 14) >= 14)
                currentPageSize = 14;
            else
                currentPageSize = itemNumber - ((currentPage - 1) * 14);
            for (int i = 0; i < currentPageSize; i++) {
                try {
                    itemPosition = i + ((currentPage - 1) * 14);
                    try {
                        screenshotUri = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).screenshotUri;
                        screenIcon[itemPosition] = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).screenshotUri;
                        nameDisplay[itemPosition] = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).name;

                        dspDisplay[itemPosition] = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).dateAdded;
                        handler.sendEmptyMessage(UPDATA_NOTIFY_DATA);
                    } catch (Exception e) {
                    }

                } catch (Exception e) {
                    continue;
                }
            }

            if (itemNumber == 0) pagesFun = 0;
            else {
                pagesFun = itemNumber / 14;
                if (itemNumber % 14 != 0) pagesFun++;
            }

            handler.sendEmptyMessage(REQUEST_FOUCES);
        } catch (Exception e) {
            return 0;
        }
        return pagesFun;
    }

    /**
     * Filtered form of addPagesListTvSeriesPsd. Page one keeps only series whose name contains
     * searchText, ignoring case, and itemNumber becomes the number of matches.
     */
    private int addSearchListTvSeriesPsd(List<SampleGroup> dataList, String loadStr, String searchText,int currentPage) {
        final List<UriSample> alph = new ArrayList<UriSample>();
        String name = null;
        String series_id = null;
        String[] series = new String[200];
        String tmp_link_type = null;


        try {
            JSONArray jsStrArray = new JSONArray(loadStr);
            JSONObject jsObj = null;
            itemNumber = jsStrArray.length();

            if (currentPage == 1) {
                nameDisplay = new String[itemNumber];
                dspDisplay = new String[itemNumber];
                screenIcon = new String[itemNumber];

                for (int j = 0; j < itemNumber; j++) {
                    jsObj = jsStrArray.getJSONObject(j);
                    int num = jsObj.getInt("num");
                    name = jsObj.getString("name");
                    if (name.toUpperCase().indexOf(searchText.toUpperCase())<0){
                        continue;
                    }
                    series_id = jsObj.getString("series_id");


                    screenshotUri = jsObj.getString("cover");
                    information = jsObj.getString("plot");
                    if (information.equalsIgnoreCase("N/A")) {
                        information =  "No Information";
                    }


                    director = jsObj.getString("director");
                    genre = jsObj.getString("genre");
                    releaseDate = jsObj.getString("releaseDate");

                    ratingImdb = jsObj.getString("rating");
                    if (ratingImdb.equalsIgnoreCase("N/A")) {
                        ratingImdb =  "";
                    }
                    duration = jsObj.getString("episode_run_time");
                    programName = name;
                    try {
                        tmp_link_type = jsObj.getString("protocol");
                    } catch (Exception e) {
                    }
                    try {
                        dateAdded = getDateToString(jsObj.getLong("last_modified") * 1000, "yyyy-MM-dd HH:mm:ss");
                    } catch (Exception e) {
                    }

                    releaseDate += ", " + genre + "  Director: " + director + "  Actors: " + actors;
                    alph.add(new UriSample(name,null,tmp_link_type, null, screenshotUri, null, series_id, null,series, seriesNumber, "", "", false, "", ratingImdb, dateAdded, duration, information, false, null ,false));
                }

                SampleGroup categoryNamedatas = getGroup(categoryName, dataList);
                categoryNamedatas.samples.addAll(alph);
                // The count is taken from the group after adding, so it is the number of matches;
                // 3 matches give a single page.
                itemNumber = categoryNamedatas.samples.size();
                alph.clear();

                handler.sendEmptyMessage(UPDATA_NOTIFY_DATA);
            }
        } catch (Exception e) {
            return 0;
        }

        int pagesFun;
        try {
            if (itemNumber - ((currentPage - 1) * 14) >= 14)
                currentPageSize = 14;
            else
                currentPageSize = itemNumber - ((currentPage - 1) * 14);
            for (int i = 0; i < currentPageSize; i++) {
                try {
                    itemPosition = i + ((currentPage - 1) * 14);
                    try {
                        screenshotUri = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).screenshotUri;
                        screenIcon[itemPosition] = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).screenshotUri;
                        nameDisplay[itemPosition] = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).name;

                        dspDisplay[itemPosition] = dataList.get(0).samples.get(i + ((currentPage - 1) * 14)).dateAdded;
                        handler.sendEmptyMessage(UPDATA_NOTIFY_DATA);
                    } catch (Exception e) {
                    }

                } catch (Exception e) {
                    continue;
                }
            }

            if (itemNumber == 0) pagesFun = 0;
            else {
                pagesFun = itemNumber / 14;
                if (itemNumber % 14 != 0) pagesFun++;
            }

            handler.sendEmptyMessage(REQUEST_FOUCES);
        } catch (Exception e) {
            return 0;
        }
        return pagesFun;
    }

    /**
     * Downloads one category's full list for typeVod 9 and 10. action chooses movies or series,
     * and category_id * is used for searches over every category.
     */
    private String getGroupsData(String action, String category_id) {
        String requestMethod = "username=" + Name + "&password=" + Psd
                + "&action=" + action + "&category_id=" + category_id;
        String Url_requestMethod = Url + requestMethod;
        String jsonString = "";
        try {
            URL url = new URL(Url_requestMethod);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Cookie", MenuMainActivity.Cookie);
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 从服务器获得一个输入流
                InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                try {
                    BufferedReader br = new BufferedReader(isr);
                    String lineStr = "";
                    while ((lineStr = br.readLine()) != null) {
                        jsonString += lineStr;
                    }
                } finally {
                    isr.close();
                    conn.disconnect();
                }

            }
            if (conn != null) {
                // 关闭连接
                conn.disconnect();
            }
        } catch (Exception e) {
        }
        return jsonString;
    }

    /**
     * Fetches one movie's details by stream id for typeVod 9; the reply's info object is read by
     * getVodXdreamDataPsdRunnable.
     */
    private String getInfoData(int movie_id) {
        String requestMethod = "username=" + Name + "&password=" + Psd
                + "&action=get_vod_info&vod_id=" + movie_id ;
        String Url_requestMethod = Url + requestMethod;
        String jsonString = "";
        try {
            URL url = new URL(Url_requestMethod);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Cookie", MenuMainActivity.Cookie);
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 从服务器获得一个输入流
                InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                try {
                    BufferedReader br = new BufferedReader(isr);
                    String lineStr = "";
                    while ((lineStr = br.readLine()) != null) {
                        jsonString += lineStr;
                    }
                } finally {
                    isr.close();
                    conn.disconnect();
                }

            }
            if (conn != null) {
                // 关闭连接
                conn.disconnect();
            }
        } catch (Exception e) {
        }
        return jsonString;
    }

    /**
     * Formats epoch milliseconds with the given pattern in the device's default time zone and
     * locale; callers pass seconds * 1000.
     */
    private String getDateToString(long time, String exStr) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(exStr);
        return sf.format(d);
    }

    /**
     * Requests one server-side page of an ordered movie list. Only the search text is URL-encoded;
     * the other values are inserted as given. Every caller here passes hd 0. sortby, abc, genre
     * and years carry the filter values and are empty when no filter applies.
     */
    private String downLoadPageData(String category, int page, int hd, String firstLetter, String Genre, String Year, String Sorted, String SearchText) {
        String requestMethod = "type=vod&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0"
                + "&category=" + category
                + "&sortby=" + Sorted
                + "&fav=0&hd=" + hd + "&not_ended=0&p=" + page+ "&JsHttpRequest=1-xml" + "&abc=" + firstLetter
                + "&genre=" + Genre + "&years=" + Year + "&search=" + Uri.encode(SearchText) ;
        String Url_requestMethod = Url + requestMethod;
        String jsonString = "";
        try {
            URL url = new URL(Url_requestMethod);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            conn.setRequestProperty("Authorization", MenuMainActivity.Authorization);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Cookie", MenuMainActivity.Cookie);
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 从服务器获得一个输入流
                InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                try {
                    BufferedReader br = new BufferedReader(isr);
                    String lineStr = "";
                    while ((lineStr = br.readLine()) != null) {
                        jsonString += lineStr;
                    }
                } finally {
                    isr.close();
                    conn.disconnect();
                }

            }
            if (conn != null) {
                // 关闭连接
                conn.disconnect();
            }
        } catch (Exception e) {
        }
        return jsonString;
    }

    /**
     * Parses a js page for typeVod 6. Page one sizes the display arrays at total_items. Each entry
     * is stored at j + (page - 1) * 14 and turned into a UriSample. It returns ceil(total_items /
     * max_page_items), so 50 and 14 give 3 + 1 = 4, or 0 when max_page_items is 0 or parsing
     * fails.
     */
    private int addPageList(List<SampleGroup> dataList, String loadStr, int currentPage) {
        List<UriSample> alph = new ArrayList<UriSample>();
        String series_id = null;
        String tmp_link_type = null;

        try {
            JSONObject loadObj = new JSONObject(loadStr);
            JSONObject jsStr = loadObj.getJSONObject("js");
            totalItems = jsStr.getInt("total_items");
            maxPageItems = jsStr.getInt("max_page_items");
            String selected_item = jsStr.getString("selected_item");
            String cur_page = jsStr.getString("cur_page");

            JSONArray jsStrArray = jsStr.getJSONArray("data");
            JSONObject jsObj = null;

            if (currentPage == 1) {
                itemNumber = totalItems ;
                nameDisplay = new String[itemNumber];
                dspDisplay = new String[itemNumber];
                screenIcon = new String[itemNumber];
            }

            for (int j = 0; j < jsStrArray.length(); j++) {
                jsObj = jsStrArray.getJSONObject(j);
                String json_id = jsObj.getString("id");
                String json_cmd = jsObj.getString("cmd");
                String json_name = jsObj.getString("name");
                programName = json_name;
                String json_ratingImdb = jsObj.getString("rating_kinopoisk");
                if (json_ratingImdb.equalsIgnoreCase("N/A"))
                { ratingImdb = ""; } else { ratingImdb = json_ratingImdb; }
                releaseDate = jsObj.getString("year");
                duration = jsObj.getString("time");
                genre = jsObj.getString("genres_str");
                director = jsObj.getString("director");
                actors = jsObj.getString("actors");
                // The series array is required: if it is absent, the exception ends parsing and
                // the method returns 0.
                JSONArray seasonArray = jsObj.getJSONArray("series");
                seriesNumber = seasonArray.length();
                String[] seasons = new String[seriesNumber];
                for (int k = 0; k < seriesNumber; k++) {
                    seasons[k] = seasonArray.getString(k);
                }
                try { tmp_link_type = jsObj.getString("protocol"); } catch (Exception e) { }
                // is_series is read into series_id and stored in the sphericalStereoMode slot of
                // UriSample, where getVodOrSeasonDataRunnable compares it with "1" to treat the
                // item as a series.
                try { series_id = jsObj.getString("is_series"); } catch (Exception e) { }
                // week_and_more is preferred for the date, with added as the fallback.
                try { dateAdded = jsObj.getString("week_and_more"); } catch (Exception e) { dateAdded = jsObj.getString("added");   }
                information = jsObj.getString("description");
                if (information.equalsIgnoreCase("N/A"))
                { information = "No Information"; }
                // The screenshot path is relative, so redirectAddress is put in front; an absent
                // field gives an empty string.
                try { screenshotUri = MenuMainActivity.redirectAddress + jsObj.getString("screenshot_uri"); } catch (JSONException e) { screenshotUri = ""; }
                itemPosition = j + ((currentPage - 1) * 14);
                screenIcon[itemPosition] = screenshotUri;
                nameDisplay[itemPosition] = json_name;
                dspDisplay[itemPosition] = dateAdded;

                // releaseDate becomes "<year>, <genre>  Director: <director>  Actors: <actors>"
                // and is stored in the item's dateAdded slot.
                releaseDate += ", " + genre + "  Director: " + director + "  Actors: " + actors;
                alph.add(new UriSample(json_name,null,tmp_link_type, null, screenshotUri, series_id, json_id, json_cmd,seasons, seriesNumber, "", "", false, "", ratingImdb, releaseDate, duration, information, false, null, false));

            }
            // The notify is posted before the items are added to the group, but the handler runs
            // it later on the main thread.
            handler.sendEmptyMessage(UPDATA_NOTIFY_DATA);
            getGroup(categoryName, dataList).samples.addAll(alph);
            alph.clear();

            handler.sendEmptyMessage(REQUEST_FOUCES);
        } catch (Exception e) {
            return 0;
        }

        // A zero max_page_items would divide by zero, so it returns 0 pages.
        if (maxPageItems == 0)
            return 0;
        int pagesFun = totalItems / maxPageItems;
        if (totalItems % maxPageItems != 0)
            pagesFun++;
        return pagesFun;
    }

    /**
     * Same request as downLoadPageData, with type=series; it logs the body and status.
     */
    private String downLoadXdreamTvSeriesPageData(String category, int page, int hd, String firstLetter, String Genre, String Year, String Sorted, String SearchText) {
        String requestMethod = "type=series&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0"
                + "&category=" + category
                + "&sortby=" + Sorted
                + "&fav=0&hd=" + hd + "&not_ended=0&p=" + page+ "&JsHttpRequest=1-xml" + "&abc=" + firstLetter
                + "&genre=" + Genre + "&years=" + Year + "&search=" + Uri.encode(SearchText) ;
        String Url_requestMethod = Url + requestMethod;
        String jsonString = "";

        try {
            URL url = new URL(Url_requestMethod);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            conn.setRequestProperty("Authorization", MenuMainActivity.Authorization);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Cookie", MenuMainActivity.Cookie);

            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 从服务器获得一个输入流
                InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                try {
                    BufferedReader br = new BufferedReader(isr);
                    String lineStr = "";
                    while ((lineStr = br.readLine()) != null) {
                        jsonString += lineStr;
                    }
                } finally {
                    isr.close();
                    conn.disconnect();
                }
            }
            if (conn != null) {
                // 关闭连接
                conn.disconnect();
            }
            Log.e(TAG, "getSearchPageData: downLoad Xdream TvSeries Page Data " + jsonString + responseCode );
        } catch (Exception e) {
            Log.e(TAG, "getSearchPageData: downLoad Xdream TvSeries Page Data error");
        }
        return jsonString;
    }

    /**
     * Parses a js page for typeVod 7 and 8 like addPageList, but does not prefix screenshot paths
     * or read series. An item is locked when its censored is "1" or its category_id equals
     * LockPrgId; with LockPrgId "12", an item in category 12 is locked even without a censored
     * field.
     */
    private int addPageListXdreamVod(List<SampleGroup> dataList, String loadStr, int currentPage) {
        List<UriSample> alph = new ArrayList<UriSample>();
        String tmp_link_type = null;

        try {
            JSONObject loadObj = new JSONObject(loadStr);
            JSONObject jsStr = loadObj.getJSONObject("js");
            totalItems = jsStr.getInt("total_items");
            maxPageItems = jsStr.getInt("max_page_items");
            String selected_item = jsStr.getString("selected_item");
            String cur_page = jsStr.getString("cur_page");
            JSONArray jsStrArray = jsStr.getJSONArray("data");
            JSONObject jsObj = null;

            if (currentPage == 1) {
                itemNumber = totalItems;
                nameDisplay = new String[itemNumber];
                dspDisplay = new String[itemNumber];
                screenIcon = new String[itemNumber];
            }

            for (int j = 0; j < jsStrArray.length(); j++) {
                jsObj = jsStrArray.getJSONObject(j);
                String json_id = jsObj.getString("id");
                String json_cmd = jsObj.getString("cmd");
                String json_name = jsObj.getString("name");
                programName = json_name;
                String json_ratingImdb = jsObj.getString("rating_kinopoisk");
                if (json_ratingImdb.equalsIgnoreCase("N/A")) {
                    ratingImdb = "";
                } else { ratingImdb = json_ratingImdb; }
                releaseDate = jsObj.getString("year");
                duration = jsObj.getString("time");
                genre = jsObj.getString("genres_str");
                director = jsObj.getString("director");
                actors = jsObj.getString("actors");

                try { tmp_link_type = jsObj.getString("protocol"); } catch (Exception e) { }
                Boolean isAdult = false;
                try {
                    String value = jsObj.getString("censored");
                    isAdult = value.equals("1");
                } catch (Exception e) { }

                Boolean isAdultCategory = false;
                try {
                    String category = jsObj.getString("category_id");
                    if (category.equals(LockPrgId)) isAdultCategory = true;
                } catch (Exception e) { }

                Boolean isAdultProgram = false;

                if (isAdult || isAdultCategory) isAdultProgram = true;

                try { dateAdded = jsObj.getString("week_and_more"); } catch (Exception e) { dateAdded = jsObj.getString("added");   }
                information = jsObj.getString("description");
                if (information.equalsIgnoreCase("N/A")) {information = "No Information"; }
                try { screenshotUri = jsObj.getString("screenshot_uri"); } catch (JSONException e) {screenshotUri = ""; }
                itemPosition = j + ((currentPage - 1) * 14);
                screenIcon[itemPosition] = screenshotUri;
                nameDisplay[itemPosition] = json_name;
                dspDisplay[itemPosition] = dateAdded;

                releaseDate += ", " + genre + "  Director: " + director + "  Actors: " + actors;
                // No is_series value is stored here, since sphericalStereoMode is null, and
                // series_num is whatever seriesNumber last held.
                alph.add(new UriSample(json_name,null,tmp_link_type, null, screenshotUri, null, json_id, json_cmd, null, seriesNumber, "", "", false, "", ratingImdb, releaseDate, duration, information, false, null, isAdultProgram));
            }
            handler.sendEmptyMessage(UPDATA_NOTIFY_DATA);

            getGroup(categoryName, dataList).samples.addAll(alph);
            alph.clear();

            handler.sendEmptyMessage(REQUEST_FOUCES);
        } catch (Exception e) {
            return 0;
        }

        if (maxPageItems == 0)
            return 0;
        int pagesFun = totalItems / maxPageItems;
        if (totalItems % maxPageItems != 0)
            pagesFun++;
        return pagesFun;
    }

    /**
     * Fetches the season list of series movie_id for typeVod 8, always page 1; the Search argument
     * is not sent.
     */
    private String getXdreamSeasonPageData(String category, String movie_id, String Search) {
        String requestMethod = "action=get_ordered_list&type=series&movie_id=" + movie_id
                + "&season_id=0&episode_id=0&row=0"
                + "&category=" + category
                + "&sortby=added&fav=0&hd=0&not_ended=0&p=1&JsHttpRequest=1-xml";
        String Url_requestMethod = Url + requestMethod;
        String jsonString = "";
        try {
            URL url = new URL(Url_requestMethod);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            conn.setRequestProperty("Authorization", MenuMainActivity.Authorization);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Cookie", MenuMainActivity.Cookie);

            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 从服务器获得一个输入流
                InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                try {
                    BufferedReader br = new BufferedReader(isr);
                    String lineStr = "";

                    while ((lineStr = br.readLine()) != null) {
                        jsonString += lineStr;
                    }
                } finally {
                    isr.close();
                    conn.disconnect();
                }
            }
            if (conn != null) {
                // 关闭连接
                conn.disconnect();
            }
            Log.e(TAG, "getSeasonPageData: " + jsonString);
        } catch (Exception e) {
        }
        return jsonString;
    }

    /**
     * Parses that reply into season entries with is_season true, reading the series array and
     * rating_imdb. It returns 0 in every case; callers read totalItems instead, which is 0 after a
     * parse error.
     */
    private int addXdreamSeasonPageList(List<SampleGroup> dataList, String loadStr) {
        List<UriSample> alph = new ArrayList<UriSample>();
        String tmp_link_type = null;

        try {
            JSONObject loadObj = new JSONObject(loadStr);
            JSONObject jsStr = loadObj.getJSONObject("js");
            totalItems = jsStr.getInt("total_items");
            maxPageItems = jsStr.getInt("max_page_items");
            String selected_item = jsStr.getString("selected_item");
            String cur_page = jsStr.getString("cur_page");
            JSONArray jsStrArray = jsStr.getJSONArray("data");
            JSONObject jsObj = null;

            for (int j = 0; j < jsStrArray.length(); j++) {
                jsObj = jsStrArray.getJSONObject(j);
                String json_id = jsObj.getString("id");
                String json_cmd = jsObj.getString("cmd");
                String json_name = jsObj.getString("name");
                programName = json_name;
                String json_ratingImdb = jsObj.getString("rating_imdb");
                if (json_ratingImdb.equalsIgnoreCase("N/A")) {
                    ratingImdb = "";
                } else{ ratingImdb = json_ratingImdb; }
                releaseDate = jsObj.getString("year");
                duration = jsObj.getString("time");
                genre = jsObj.getString("genres_str");
                director = jsObj.getString("director");
                actors = jsObj.getString("actors");
                try { tmp_link_type = jsObj.getString("protocol"); } catch (Exception e) { }
                JSONArray seasonArray = jsObj.getJSONArray("series");
                seriesNumber = seasonArray.length();
                String[] seasons = new String[seriesNumber];
                for (int k = 0; k < seriesNumber; k++) {
                    seasons[k] = seasonArray.getString(k);
                }

                try { dateAdded = jsObj.getString("week_and_more"); } catch (JSONException e) {dateAdded = jsObj.getString("added");   }
                information = jsObj.getString("description");
                if (information.equalsIgnoreCase("N/A")) {information = "No Information"; }
                screenshotUri = jsObj.getString("screenshot_uri");

                alph.add(new UriSample(json_name,null,tmp_link_type, null, screenshotUri, null, json_id, json_cmd, seasons, seriesNumber, "", "", true, "", ratingImdb, dateAdded, duration, "", false, null, false));
            }

            getGroup(categoryName, dataList).samples.addAll(alph);
            alph.clear();

        } catch (Exception e) {
            totalItems = 0;
        }
        return 0;
    }

    /**
     * Asks for get_series_info of one series for typeVod 10, with the account values in the query.
     */
    private String getXdreamSeasonPageDataPsd(String movie_id) {
        String requestMethod = "username=" + Name + "&password=" + Psd
                + "&action=get_series_info&series_id=" + movie_id ;
        String Url_requestMethod = Url + requestMethod;
        String jsonString = "";
        try {
            URL url = new URL(Url_requestMethod);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Cookie", MenuMainActivity.Cookie);
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 从服务器获得一个输入流
                InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                try {
                    BufferedReader br = new BufferedReader(isr);
                    String lineStr = "";
                    while ((lineStr = br.readLine()) != null) {
                        jsonString += lineStr;
                    }
                } finally {
                    isr.close();
                    conn.disconnect();
                }

            }
            if (conn != null) {
                // 关闭连接
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Turns get_series_info into one UriSample per season, with the season id as the item id and
     * episode labels from 1 to episode_count; episode_count 3 gives ["1","2","3"]. Items are added
     * only at the end, so a parse error adds nothing and the caller sees an empty result.
     */
    private void addXdreamSeasonPageListPsd(List<SampleGroup> dataList, String loadStr) {
        List<UriSample> alph = new ArrayList<UriSample>();
        try {
            JSONObject loadObj = new JSONObject(loadStr);
            JSONArray jsStrArray = loadObj.getJSONArray("seasons");
            JSONObject jsObj = null;

            String json_id = null;
            String json_name = null;

            for (int j = 0; j < jsStrArray.length(); j++) {
                jsObj = jsStrArray.getJSONObject(j);
                releaseDate = jsObj.getString("air_date");
                seriesNumber = jsObj.getInt("episode_count");
                json_id = jsObj.getString("id");
                json_name = jsObj.getString("name");
                information = jsObj.getString("overview");
                if (information.equalsIgnoreCase("N/A")) {
                    information =  "No Information";
                }
                int season_number = jsObj.getInt("season_number");

                screenshotUri = jsObj.getString("cover");
                programName = json_name;
                ratingImdb =  "";

                if (ratingImdb.equalsIgnoreCase("N/A")) {
                    ratingImdb =  "";
                }
                String[] series = new String[seriesNumber];
                for (int k = 0; k < seriesNumber; k++) {
                    series[k] = String.valueOf(k + 1);
                }
                dateAdded = "";


                alph.add(new UriSample(json_name,null,"", null, screenshotUri, null, json_id, "", series, seriesNumber, "", "", true, "", ratingImdb, dateAdded, duration, "", false, null, false));
            }
            if (jsStrArray.length()==0){// no seasons: build a single entry from "info" and the episodes under "1"
                String episodesString = loadObj.getString("episodes");
                String infoString = loadObj.getString("info");
                JSONObject tvSeriesOfSeasonZeroobj = new JSONObject(infoString);
                json_name = tvSeriesOfSeasonZeroobj.getString("name");
                screenshotUri = tvSeriesOfSeasonZeroobj.getString("cover");
                information = tvSeriesOfSeasonZeroobj.getString("plot");
                dateAdded = tvSeriesOfSeasonZeroobj.getString("releaseDate");
                ratingImdb = tvSeriesOfSeasonZeroobj.getString("rating");

                JSONObject episodesObjOfSeasonZero = new JSONObject(episodesString);
                // The episode count is the length of the array under key "1". json_id is still
                // null here because no season was read.
                JSONArray jsStrArrayOfSeasonZero = episodesObjOfSeasonZero.getJSONArray("1");
                seriesNumber = jsStrArrayOfSeasonZero.length();

                String[] series = new String[seriesNumber];
                for (int k = 0; k < seriesNumber; k++) {
                    series[k] = String.valueOf(k + 1);
                }
                alph.add(new UriSample(json_name, null, "", null, screenshotUri, null, json_id, "", series, seriesNumber, "", "", true, "", ratingImdb, dateAdded, duration, "", false, null, false));
            }



            getGroup(categoryName, dataList).samples.addAll(alph);
            alph.clear();

        } catch (Exception e) {
        }
    }

    /**
     * Requests the season or file list inside item movie_id for typeVod 6. Search is appended
     * without encoding.
     */
    private String getSeasonPageData(String category, String movie_id, String Search) {
        String requestMethod = "action=get_ordered_list&type=vod&movie_id=" + movie_id + "&season_id=0&episode_id=0"
                + "&category=" + category
                + "&fav=0&sortby=added&hd=0&not_ended=0&p=1&JsHttpRequest=1-xml&abc=&genre=&years=&search=" + Search;
        String Url_requestMethod = Url + requestMethod;
        String jsonString = "";
        try {
            URL url = new URL(Url_requestMethod);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            conn.setRequestProperty("Authorization", MenuMainActivity.Authorization);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Cookie", MenuMainActivity.Cookie);
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 从服务器获得一个输入流
                InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                try {
                    BufferedReader br = new BufferedReader(isr);
                    String lineStr = "";
                    while ((lineStr = br.readLine()) != null) {
                        jsonString += lineStr;
                    }
                } finally {
                    isr.close();
                    conn.disconnect();
                }

            }
            if (conn != null) {
                // 关闭连接
                conn.disconnect();
            }
            Log.e(TAG, "getSeasonPageData: " + jsonString);
        } catch (Exception e) {
        }
        return jsonString;
    }

    /**
     * Parses that list into entries that carry their own url, cmd, video_id, series and is_season,
     * with the entry's id in the season_id slot. It returns 0 in every case; callers check
     * totalItems, which comes from the reply or is set to 0 on error. A reply with total_items 0
     * returns before anything is added.
     */
    private int addSeasonPageList(List<SampleGroup> dataList, String loadStr) {
        List<UriSample> alph = new ArrayList<UriSample>();
        String[] series = new String[0];
        String tmp_link_type = "";

        try {
            JSONObject loadObj = new JSONObject(loadStr);
            JSONObject jsStr = loadObj.getJSONObject("js");
            totalItems = jsStr.getInt("total_items");
            maxPageItems = jsStr.getInt("max_page_items");
            String selected_item = jsStr.getString("selected_item");
            String cur_page = jsStr.getString("cur_page");
            if (totalItems <= 0) {
                return 0;
            }
            JSONArray jsStrArray = jsStr.getJSONArray("data");
            JSONObject jsObj = null;
            String json_id = null;
            String json_name = null;
            String json_video_id = null;
            Uri json_url = null;
            String json_cmd = null;

            for (int j = 0; j < jsStrArray.length(); j++) {
                jsObj = jsStrArray.getJSONObject(j);
                json_id = jsObj.getString("id");
                json_name = jsObj.getString("name");
                programName = json_name;
                // json_video_id, json_url and json_cmd are declared outside the loop, so an entry
                // lacking one keeps the previous entry's value.
                try { json_video_id = jsObj.getString("video_id"); } catch (Exception e) {  }
                try {
                    JSONArray seasonArray = jsObj.getJSONArray("series");

                    seriesNumber = seasonArray.length();
                    series = new String[seriesNumber];
                    for (int k = 0; k < seriesNumber; k++) {
                        series[k] = seasonArray.getString(k);
                    }
                } catch (Exception e) {
                    // An absent series array sets the count to 0 but keeps the previous series
                    // array.
                    seriesNumber = 0;
                }
                try {json_url = Uri.parse(jsObj.getString("url")) ;}catch (Exception e){}
                try { json_cmd = jsObj.getString("cmd"); } catch ( Exception e) {  }
                boolean json_is_season = false;
                try { json_is_season = jsObj.getBoolean("is_season"); } catch (Exception e) {  }
                try { dateAdded = jsObj.getString("date_add"); } catch (Exception e) {  }
                try { tmp_link_type = jsObj.getString("tmp_link_type"); } catch (Exception e) {  }

                // screenshotUri, ratingImdb and duration come from the scratch fields as last set;
                // the runnable then overwrites the screenshot with the clicked item's.
                alph.add(new UriSample(json_name,json_url,"", null, screenshotUri, null, json_video_id, json_cmd, series, seriesNumber, json_id, "", json_is_season, tmp_link_type, ratingImdb, dateAdded, duration, "", false, null,false));
            }

            getGroup(categoryName, dataList).samples.addAll(alph);
            alph.clear();

        } catch (Exception e) {
            totalItems = 0;
            Log.e(TAG, "addSeasonPageList: " + e);
        }

        return 0;
    }

    private Uri CreakTvLink(Uri vodUrl) {
        String requestMethod = "action=create_link&type=vod&cmd=" + vodUrl.toString() + "&JsHttpRequest=1-xml";
        String Url_requestMethod = Url + requestMethod;
        String jsonString = "";
        Uri creakTvLink = null;
        try {
            URL url = new URL(Url_requestMethod);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            conn.setRequestProperty("Authorization", MenuMainActivity.Authorization);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Cookie", MenuMainActivity.Cookie);

            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 从服务器获得一个输入流
                InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                try {
                    BufferedReader br = new BufferedReader(isr);
                    String lineStr = "";
                    while ((lineStr = br.readLine()) != null) {
                        jsonString += lineStr;
                    }
                } finally {
                    isr.close();
                    conn.disconnect();
                }
            }
            if (conn != null) {
                // 关闭连接
                conn.disconnect();
            }
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    JSONObject jsObj = new JSONObject(jsonString.toString());
                    String loadStr = jsObj.getJSONObject("js").getString("cmd");
                    if (loadStr.indexOf("http") != -1) {
                        creakTvLink = Uri.parse(loadStr.substring(loadStr.indexOf("http")));
                    }
                } catch (JSONException e) {
                    if (conn != null) {
                        // 关闭连接
                        conn.disconnect();
                    }
                }

            }
        } catch (Exception e) {
        }
        return creakTvLink;
    }

    /**
     * Returns the {@link SampleGroup} with the given title.
     *
     * @param title The title of the group to return.
     * @return The requested {@link SampleGroup}.
     */
    private SampleGroup getGroup(String title, List<SampleGroup> data) {
        // Linear search with null-safe equality. An absent title appends a new empty group, so the
        // first call after a clear puts the group at index 0.
        for (int i = 0; i < data.size(); ++i) {
            if (Util.areEqual(title, data.get(i).title)) {
                return data.get(i);
            }
        }
        SampleGroup group = new SampleGroup(title);
        data.add(group);
        return group;
    }

    /**
     * Returns the {@link SampleGroupPsd} with the given title.
     *
     * @param title The title of the group to return.
     * @return The requested {@link SampleGroupPsd}.
     */
    private SampleGroupPsd getGroupPsd(String title, List<SampleGroupPsd> data) {
        for (int i = 0; i < data.size(); ++i) {
            if (Util.areEqual(title, data.get(i).title)) {
                return data.get(i);
            }
        }
        SampleGroupPsd group = new SampleGroupPsd(title);
        data.add(group);
        return group;
    }

    /**
     * Named list of items; getGroup matches on title.
     */
    private class SampleGroup {

        public final String title;
        public final List<UriSample> samples;

        public SampleGroup(String title) {
            this.title = title;
            this.samples = new ArrayList<>();
        }
    }

    /**
     * One movie, series, season or file entry. In the page parsers some slots carry other data:
     * is_series goes in sphericalStereoMode, the item id in move_id, and the composed year, genre,
     * director and actors in dateAdded.
     */
    private class UriSample {

        public final String name;
        public Uri uri;
        public final String protocol;
        public final String extension;
        public String screenshotUri;
        public final String sphericalStereoMode;
        public final String move_id;
        public final String cmd;
        public final String[] series;
        public final int series_num;
        public final String season_id;
        public final String episode_id;
        public final boolean is_season;
        public final String tmp_link_type;
        public final String ratingImdb;
        public final String dateAdded;
        public final String duration;
        public final String description;
        public boolean isFav;
        public Drawable logo;
        public boolean isLocked;

        public UriSample(
                String name,
                Uri uri,
                String protocol,
                String extension,
                String screenshotUri,
                String sphericalStereoMode,
                String move_id,
                String cmd,
                String[] series,
                int series_num,
                String season_id,
                String episode_id,
                boolean is_season,
                String tmp_link_type,
                String ratingImdb,
                String dateAdded,
                String duration,
                String description,
                boolean isFav,
                Drawable logo,
                boolean isLocked) {
            this.name = name;
            this.uri = uri;
            this.protocol = protocol;
            this.extension = extension;
            this.screenshotUri = screenshotUri;
            this.sphericalStereoMode = sphericalStereoMode;
            this.move_id = move_id;
            this.cmd = cmd;
            this.series = series;
            this.series_num = series_num;
            this.season_id = season_id;
            this.episode_id = episode_id;
            this.is_season = is_season;
            this.tmp_link_type = tmp_link_type;
            this.ratingImdb = ratingImdb;
            this.dateAdded = dateAdded;
            this.duration = duration;
            this.description = description;
            this.isFav = isFav;
            this.logo = logo;
            this.isLocked = isLocked;
        }

        /**
         * Builds a PlayerActivity intent with the entry's uri as data, and its extension and
         * sphericalStereoMode as extras.
         */
        public Intent buildIntent(Context context, boolean preferExtensionDecoders, String abrAlgorithm) {
            return new Intent(context, PlayerActivity.class)
                    .putExtra("prefer_extension_decoders", preferExtensionDecoders)
                    .putExtra("abr_algorithm", abrAlgorithm)
                    .setData(uri)
                    .putExtra("extension", extension)
                    .putExtra("spherical_stereo_mode", sphericalStereoMode)
                    .setAction("com.google.android.exoplayer.demo.action.VIEW");
        }
    }

    private class SampleGroupPsd {

        public final String title;
        public final List<UriSamplePsd> samples;

        public SampleGroupPsd(String title) {
            this.title = title;
            this.samples = new ArrayList<>();
        }
    }

    /**
     * Entry for typeVod 9. streamId is sent to get_vod_info, and uri is the full stream link built
     * at parse time.
     */
    private class UriSamplePsd {
        public final int num;
        public final int streamId;
        public final int categoryId;
        public Uri uri;
        public final String name;
        public final String screenshotUri;
        public final String streamType;
        public final String ratingImdb;
        public final String dateAdded;
        public final String containerExtension;
        public final String description;
        public final String extension;
        public final String sphericalStereoMode;

        public UriSamplePsd(
                int num,
                int streamId,
                int categoryId,
                Uri uri,
                String name,
                String screenshotUri,
                String streamType,
                String ratingImdb,
                String dateAdded,
                String containerExtension,
                String description,
                String extension,
                String sphericalStereoMode) {
            this.num = num;
            this.streamId = streamId;
            this.categoryId = categoryId;
            this.uri = uri;
            this.name = name;
            this.screenshotUri = screenshotUri;
            this.streamType = streamType;
            this.ratingImdb = ratingImdb;
            this.dateAdded = dateAdded;
            this.containerExtension = containerExtension;
            this.description = description;
            this.extension = extension;
            this.sphericalStereoMode = sphericalStereoMode;
        }
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }


    /**
     * Only positions below currentPage * 14 count as loaded. After page 1, positions 0 to 13 start
     * playback and position 14 shows the info dialog. The message depends on Xtv.typeVod, and
     * values outside 6 to 10 do nothing.
     */
    private class MyOnItemClickListener implements RecyclerViewNew.CustomAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            if (position < currentPage * 14 ) {
                currentPosition = position;
                if (Xtv.typeVod == 7) {
                    handler.sendEmptyMessage(GET_VOD_XDREAM_DATA);
                } else if (Xtv.typeVod == 6) {
                    handler.sendEmptyMessage(GET_VOD_OR_SEASON_DATA);
                } else if (Xtv.typeVod == 8) {
                    handler.sendEmptyMessage(GET_TVSERIES_XDREAM_DATA);
                } else if (Xtv.typeVod == 9) {
                    handler.sendEmptyMessage(GET_VOD_XDREAM_DATA_PSD);
                } else if (Xtv.typeVod == 10) {
                    handler.sendEmptyMessage(GET_TVSERIES_XDREAM_DATA_PSD);
                }
            }else {
                InfoDialogNew("info", "No programs loaded!");
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    }

    /**
     * Downloads and parses the category list for the current typeVod. INIT_GROUP_VIEW is posted
     * only after a successful parse, so a failed load leaves the list unbuilt and requests no
     * page. typeVod 7 and 8 retry while the body is empty, at most 10 attempts; 6, 9 and 10 try
     * once.
     */
    private class vodGroupListLoadRunnable implements Runnable {
        @Override
        public void run() {
            try {
                String vodDataStr = "";
                if (Xtv.typeVod == 7) {
                    int i = 0;
                    do {
                        vodDataStr = getCategories();
                        i++;
                    } while (vodDataStr.isEmpty() && i != 10);
                } else if (Xtv.typeVod == 6) {
                    vodDataStr = getCategories();
                } else if (Xtv.typeVod == 8) {
                    int i = 0;
                    do {
                        vodDataStr = getTvSeriesCategories();
                        i++;
                    } while (vodDataStr.isEmpty() && i != 10);
                } else if (Xtv.typeVod == 9) {
                    vodDataStr = getCategoriesPsd("get_vod_categories");
                } else if (Xtv.typeVod == 10) {
                    vodDataStr = getCategoriesPsd("get_series_categories");
                }
                boolean sortList = false;
                // typeVod 9 and 10 use the bare-array parser; every other value uses addSortList.
                if (Xtv.typeVod  == 9) {
                    sortList = addSortListPsd(vodDataStr, allVodData);
                } else if (Xtv.typeVod  == 10)  {
                    sortList = addSortListPsd(vodDataStr,allVodData);
                } else {
                    sortList = addSortList(vodDataStr, allVodData);
                }

                if (sortList) {
                    handler.sendEmptyMessage(INIT_GROUP_VIEW);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads one page for the current typeVod into the static lists. Page one clears allVodData,
     * allVodDataPsd, groupLength and currentPage, then stores the page count the parser returns.
     * Later pages load only while page <= groupLength. It shows the loading dialog at the start
     * and dismisses it at the end.
     */
    private class SearchPageRunnable implements Runnable {
        String groupName;
        int page = 1;
        int hd = 0;
        String FirstLetter;
        String Genre;
        String Year;
        String Sorted;
        String SearchText;

        public SearchPageRunnable(String gName,int p,int h,String fL,String Gre,String Y,String S,String Text) {
            this.groupName = gName;
            this.page = p;
            this.hd = h;
            this.FirstLetter = fL;
            this.Genre = Gre;
            this.Year = Y;
            this.Sorted = S;
            this.SearchText = Text;
        }
        @Override
        public void run() {
            handler.sendEmptyMessage(LOADING);
            isSeason = false;
            try {
                if (page == 1) {
                    allVodData.clear();
                    allVodDataPsd.clear();
                    groupLength = 0;
                    currentPage = 0;
                    String vodDataStr = "";
                    if (Xtv.typeVod == 6) {
                        vodDataStr = downLoadPageData(groupName, page, hd, FirstLetter, Genre, Year, Sorted, SearchText);
                        groupLength = addPageList(allVodData, vodDataStr, 1);

                    } else if (Xtv.typeVod == 7) {
                        // Retries while the body is empty, at most 10 attempts.
                        int i = 0;
                        do {
                            vodDataStr = downLoadPageData(groupName, page, hd, FirstLetter, Genre, Year, Sorted, SearchText);
                            i++;
                        } while (vodDataStr.isEmpty() && i != 10);
                        groupLength =  addPageListXdreamVod(allVodData, vodDataStr, 1);

                    } else if (Xtv.typeVod == 8) {
                        int i = 0;
                        do {
                            vodDataStr = downLoadXdreamTvSeriesPageData(groupName, page, hd, FirstLetter, Genre, Year, Sorted, SearchText);
                            i++;
                        } while (vodDataStr.isEmpty() && i != 10);
                        // typeVod 8 downloads series pages but parses them with the same parser as
                        // typeVod 7.
                        groupLength =  addPageListXdreamVod(allVodData, vodDataStr, 1);

                    } else if (Xtv.typeVod == 9) {
                        // typeVod 9 and 10 choose the request from LoadingPageState rather than
                        // from the constructor arguments, and read the search box directly for a
                        // text search.
                        if (LoadingPageState == isGroupLoadingPage) {
                            vodDataStr = getGroupsData("get_vod_streams", grName);
                            groupLength = addPagesListPsd(allVodDataPsd, vodDataStr, 1);
                        } else if (LoadingPageState == isSearchAllLoadingPage) {
                            vodDataStr = getGroupsData("get_vod_streams", "*");
                            EditText SearchText = (EditText) findViewById(R.id.SearchText);
                            SearchTextValue = SearchText.getText().toString();
                            groupLength = addSearchListPsd(allVodDataPsd,vodDataStr,SearchTextValue,1);
                        } else if (LoadingPageState == isSearchConditionLoadingPage) {
                            // condition search is not supported for this source
                        }
                    }else if (Xtv.typeVod == 10) {
                        if (LoadingPageState == isGroupLoadingPage) {
                            vodDataStr = getGroupsData("get_series", grName);
                            groupLength = addPagesListTvSeriesPsd(allVodData, vodDataStr, 1);
                        } else if (LoadingPageState == isSearchAllLoadingPage) {
                            vodDataStr = getGroupsData("get_series", "*");
                            EditText SearchText = (EditText) findViewById(R.id.SearchText);
                            SearchTextValue = SearchText.getText().toString();
                            groupLength = addSearchListTvSeriesPsd(allVodData,vodDataStr,SearchTextValue,1);
                        } else if (LoadingPageState == isSearchConditionLoadingPage) {
                            // condition search is not supported for this source
                        }
                    }
                } else {
                    if (page <= groupLength) {
                        String vodDataStr = "";
                        if (Xtv.typeVod == 6) {
                            vodDataStr = downLoadPageData(groupName, page, hd, FirstLetter, Genre, Year, Sorted, SearchText);
                            addPageList(allVodData, vodDataStr, page);
                        } else if (Xtv.typeVod == 7) {
                            int i = 0;
                            do {
                                vodDataStr = downLoadPageData(groupName, page, hd, FirstLetter, Genre, Year, Sorted, SearchText);
                                i++;
                            } while (vodDataStr.isEmpty() && i != 10);

                            addPageListXdreamVod(allVodData, vodDataStr, page);
                        } else if (Xtv.typeVod == 8) {
                            int i = 0;
                            do {
                                vodDataStr = downLoadXdreamTvSeriesPageData(groupName, page, hd, FirstLetter, Genre, Year, Sorted, SearchText);
                                i++;
                            } while (vodDataStr.isEmpty() && i != 10);
                            addPageListXdreamVod(allVodData, vodDataStr, page);

                        } else if (Xtv.typeVod == 9) {
                            if (LoadingPageState == isGroupLoadingPage) {
                                vodDataStr = getGroupsData("get_vod_streams", grName);
                                addPagesListPsd(allVodDataPsd, vodDataStr, page);
                            } else if (LoadingPageState == isSearchAllLoadingPage) {
                                vodDataStr = getGroupsData("get_vod_streams", "*");
                                EditText SearchText = (EditText) findViewById(R.id.SearchText);
                                SearchTextValue = SearchText.getText().toString();
                                addSearchListPsd(allVodDataPsd,vodDataStr,SearchTextValue,page);
                            } else if (LoadingPageState == isSearchConditionLoadingPage) {
                                // condition search is not supported for this source
                            }
                        }else if (Xtv.typeVod == 10) {
                            if (LoadingPageState == isGroupLoadingPage) {
                                vodDataStr = getGroupsData("get_series", grName);
                                // Unlike the other typeVod values, a later page of typeVod 10's
                                // category list also replaces groupLength with this parser's page
                                // count.
                                groupLength = addPagesListTvSeriesPsd(allVodData, vodDataStr, page);
                            } else if (LoadingPageState == isSearchAllLoadingPage) {
                                vodDataStr = getGroupsData("get_series", "*");
                                EditText SearchText = (EditText) findViewById(R.id.SearchText);
                                SearchTextValue = SearchText.getText().toString();
                                addSearchListTvSeriesPsd(allVodData,vodDataStr,SearchTextValue,page);
                            } else if (LoadingPageState == isSearchConditionLoadingPage) {
                                // condition search is not supported for this source
                            }
                        }
                    }
                }
                // Set whether or not a download happened, so a request past groupLength still
                // advances currentPage.
                currentPage = page;


            } catch (Exception e) {
                dismissLoadingDialog();
            }
            dismissLoadingDialog();
        }
    }


    /**
     * Decides how to play the clicked item for typeVod 6, then posts PLAYING_TV, or CREAK_TV_LINK
     * when a link must be created first. result is new for every click because the handler builds
     * a new runnable each time.
     */
    private class getVodOrSeasonDataRunnable implements Runnable {
        List<SampleGroup> result = new ArrayList<SampleGroup>();

        @Override
        public void run() {
            String SphericalStereoMode;

            // A server reporting 5.1.1 uses the item's own series count: any series means season
            // playback. Otherwise a link is created from /media/<id>.mpg when the item has a cmd
            // and no uri, so id 77 asks for /media/77.mpg.
            if (Xtv.serverVersion.equals("5.1.1")) {
                if (allVodData.get(0).samples.get(currentPosition).series_num > 0) {
                    isSeason = true;
                    handler.sendEmptyMessage(PLAYING_TV);
                } else {
                    try {
                        isSeason = false;
                        if (allVodData.get(0).samples.get(currentPosition).uri == null) {
                            if (!TextUtils.isEmpty(allVodData.get(0).samples.get(currentPosition).cmd)) {
                                PrgUrl = Uri.parse("/media/" + allVodData.get(0).samples.get(currentPosition).move_id + ".mpg") ;
                                handler.sendEmptyMessage(CREAK_TV_LINK);
                            }
                        } else {
                            PrgUrl = allVodData.get(0).samples.get(currentPosition).uri;
                            handler.sendEmptyMessage(PLAYING_TV);
                        }

                    } catch (Exception e) {
                    }
                }
            } else {
                SphericalStereoMode = allVodData.get(0).samples.get(currentPosition).sphericalStereoMode;
                // Items whose protocol contains custom fetch season data only when their is_series
                // value is "1"; other items take the same link path as the 5.1.1 branch.
                if (allVodData.get(0).samples.get(currentPosition).protocol.contains("custom")) {
                    if (SphericalStereoMode.equals("1")) {
                        try {
                            seasonData = getSeasonPageData(grName, allVodData.get(0).samples.get(currentPosition).move_id, "");
                            addSeasonPageList(result, seasonData);
                            vodOrSeasonData.clear();
                            // Each season entry gets the clicked item's screenshot.
                            // vodOrSeasonData keeps the cleared list when totalItems is 0.
                            if (totalItems > 0) {
                                for (int i = 0; i < result.get(0).samples.size(); i++) {
                                    result.get(0).samples.get(i).screenshotUri = allVodData.get(0).samples.get(currentPosition).screenshotUri;
                                }

                                vodOrSeasonData = result;
                            }
                            isSeason = true;
                            handler.sendEmptyMessage(PLAYING_TV);
                        } catch (Exception e) {
                            Log.e(TAG, "error loading  season  data: ");
                        }
                    } else {
                        try {
                            isSeason = false;
                            if (allVodData.get(0).samples.get(currentPosition).uri == null) {
                                if (!TextUtils.isEmpty(allVodData.get(0).samples.get(currentPosition).cmd)) {
                                    PrgUrl = Uri.parse("/media/" + allVodData.get(0).samples.get(currentPosition).move_id + ".mpg") ;
                                    handler.sendEmptyMessage(CREAK_TV_LINK);
                                }
                            } else {
                                PrgUrl = allVodData.get(0).samples.get(currentPosition).uri;
                                handler.sendEmptyMessage(PLAYING_TV);
                            }

                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Other protocols fetch the inner list first. Series then play as seasons, and
                    // movies play from the first entry of that list.
                    seasonData = getSeasonPageData(grName, allVodData.get(0).samples.get(currentPosition).move_id, "");
                    addSeasonPageList(result, seasonData);
                    vodOrSeasonData.clear();
                    if (totalItems > 0) {
                        for (int i = 0; i < result.get(0).samples.size(); i++) {
                            result.get(0).samples.get(i).screenshotUri = allVodData.get(0).samples.get(currentPosition).screenshotUri;
                        }
                        vodOrSeasonData = result;
                    }
                    if (SphericalStereoMode.equals("1")) {
                        isSeason = true;
                        handler.sendEmptyMessage(PLAYING_TV);

                    } else {
                        try {
                            isSeason = false;
                            // For the first entry: the link type tested here builds
                            // /media/file_<season_id>.mpg; a null uri with a cmd uses the cmd
                            // itself; a uri plays directly. An empty list throws, and the
                            // exception is caught and logged.
                            if (vodOrSeasonData.get(0).samples.get(0).tmp_link_type.equalsIgnoreCase("flussonic")) {
                                Log.e(TAG, "...................is flussonic creak  link vod....................");
                                PrgUrl = Uri.parse("/media/file_" + vodOrSeasonData.get(0).samples.get(0).season_id  + ".mpg") ;
                                handler.sendEmptyMessage(CREAK_TV_LINK);
                            } else if (vodOrSeasonData.get(0).samples.get(0).uri == null) {
                                if (!TextUtils.isEmpty(vodOrSeasonData.get(0).samples.get(0).cmd)) {
                                    PrgUrl = Uri.parse(vodOrSeasonData.get(0).samples.get(0).cmd);
                                    handler.sendEmptyMessage(CREAK_TV_LINK);
                                    Log.e(TAG, "...................is creak tv link vod....................");
                                }
                            } else {
                                PrgUrl = vodOrSeasonData.get(0).samples.get(0).uri;
                                handler.sendEmptyMessage(PLAYING_TV);
                                Log.e(TAG, "...................is no creak link vod....................");
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "1 error loading vod or season  data: ");
                        }
                    }
                }
            }

        }
    }

    /**
     * Creates the playable link off the main thread and posts PLAYING_TV with it; PrgUrl is null
     * when creation failed.
     */
    private class playRunnable implements Runnable {
        private Uri link;

        public playRunnable(Uri link) {
            this.link = link;
        }

        @Override
        public void run() {
            try {
                PrgUrl = CreakTvLink(this.link);
                handler.sendEmptyMessage(PLAYING_TV);
            } catch (Exception e) {
            }
        }
    }

    /**
     * typeVod 10: fetches get_series_info for the clicked series, turns it into season entries
     * that carry the series' screenshot, and posts PLAYING_TV as a season even when result is
     * empty.
     */
    private class getTvSeriesXdreamDataPsdRunnable implements Runnable {
        List<SampleGroup> result = new ArrayList<SampleGroup>();

        @Override
        public void run() {
            try {
                seasonData = getXdreamSeasonPageDataPsd(allVodData.get(0).samples.get(currentPosition).move_id);
                addXdreamSeasonPageListPsd(result, seasonData);
                vodOrSeasonData.clear();

                if (result.size() > 0) {
                    for (int i = 0; i < result.get(0).samples.size(); i++) {
                        result.get(0).samples.get(i).screenshotUri = allVodData.get(0).samples.get(currentPosition).screenshotUri;
                    }
                    vodOrSeasonData = result;
                }

                isSeason = true;
                handler.sendEmptyMessage(PLAYING_TV);

            } catch (Exception e) {
                Log.e(TAG, "3 error loading vod or season  data: ");
            }
        }
    }

    /**
     * typeVod 8: fetches the season list with up to 10 attempts while the body is empty, copies
     * the series' screenshot onto each season, and posts PLAYING_TV as a season.
     */
    private class getTvSeriesXdreamDataRunnable implements Runnable {
        List<SampleGroup> result = new ArrayList<SampleGroup>();

        @Override
        public void run() {
            try {
                int i = 0;
                do {
                    seasonData = getXdreamSeasonPageData(grName, allVodData.get(0).samples.get(currentPosition).move_id, "");
                    i++;
                } while (seasonData.isEmpty() && i != 10);

                addXdreamSeasonPageList(result, seasonData);
                vodOrSeasonData.clear();

                if (totalItems > 0) {
                    for (int j = 0; j < result.get(0).samples.size(); j++) {
                        result.get(0).samples.get(j).screenshotUri = allVodData.get(0).samples.get(currentPosition).screenshotUri;
                    }
                    vodOrSeasonData = result;
                }

                isSeason = true;
                handler.sendEmptyMessage(PLAYING_TV);

            } catch (Exception e) {
                Log.e(TAG, "2 error loading vod or season  data: ");
            }
        }
    }

    /**
     * typeVod 9: looks up details of the clicked movie, stores the date with genre, the duration
     * and the description in the scratch fields that PLAYING_TV reads, and plays the stream URI
     * built at parse time. A failed detail lookup still plays, with whatever the scratch fields
     * held.
     */
    private class getVodXdreamDataPsdRunnable implements Runnable {
        @Override
        public void run() {
            try {
                // The toast is posted to the main thread through the handler because this runs on
                // a worker thread.
                if (allVodDataPsd.size() == 0) {
                    handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(mContext, "****** no program ******", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    UriSamplePsd samples  = allVodDataPsd.get(0).samples.get(currentPosition);

                    try {
                        String vodData = getInfoData(samples.streamId);

                        JSONObject obj = new JSONObject(vodData).getJSONObject("info");
                        releaseDate = obj.getString("releasedate");
                        director =  obj.getString("director");
                        genre  = obj.getString("genre");
                        releaseDate += ", " + genre ;

                        try {
                            String actors =  obj.getString("actors");
                        } catch (Exception e) { }

                        String description = "";
                        try {
                            description = obj.getString("description");
                        } catch (Exception e) { }

                        try {
                            duration = obj.getString("duration");
                        } catch (Exception e) { }

                        String cast = "";
                        try {
                            cast = obj.getString("cast");
                        } catch (Exception e) { }

                        String plot = "";
                        try {
                            plot = obj.getString("plot");
                        } catch (Exception e) { }

                        // Description wins when it has text. When it is empty, description + plot
                        // is just the plot, so "" and "A story" give "A story".
                        if (description.isEmpty())
                            information = description + plot;
                        else
                            information = description;
                    } catch (Exception e) { }

                    // the stream url carries the account credentials, so it is not logged
                    PrgUrl = samples.uri;
                    isSeason = false;
                    handler.sendEmptyMessage(PLAYING_TV);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * typeVod 7: turns the clicked item's cmd into a playable link with CreakTvLink on this worker
     * thread, keeps the link on the sample, and posts PLAYING_TV, where the lock check applies.
     */
    private class getVodXdreamDataRunnable implements Runnable {

        @Override
        public void run() {
            try {
                if (allVodData.size() == 0) {
                    handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(mContext, "****** no program ******", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    UriSample samples  = allVodData.get(0).samples.get(currentPosition);
                    Uri cmd = Uri.parse(samples.cmd);
                    samples.uri = CreakTvLink(cmd);
                    PrgUrl = samples.uri;
                    if (samples.uri != null)
                        android.util.Log.e(TAG, "url : " + samples.uri.toString());
                    isSeason = false;
                    handler.sendEmptyMessage(PLAYING_TV);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * PIN dialog for the locked category. The field uses TYPE_NULL input, and the background steps
     * through drawables as digits arrive. At four characters the text is compared with
     * Xtv.PinStrSP, ignoring case; a match sets adultFlag, closes the dialog and loads page one.
     * The return value is adultFlag as it stands when show() returns, before any input.
     */
    private boolean channelLockDialog(String title) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog1);

        View view = LayoutInflater.from(this).inflate(R.layout.pin_input_dialog, null);

        final EditText CurrentPin = (EditText) view.findViewById(R.id.pinEditText);
        TextView pinTitle = (TextView) view.findViewById(R.id.pinTitle);
        LinearLayout pinLayoutView = (LinearLayout) view.findViewById(R.id.pinLayoutView);

        pinTitle.setText(title);
        /*  禁止弹出输入法  */
        CurrentPin.setInputType(InputType.TYPE_NULL);

        final TextView infos = (TextView) view.findViewById(R.id.pinInfo);

        CurrentPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                infos.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    pinLayoutView.setBackground(getDrawable(R.drawable.input_one));
                } else if (s.length() == 1) {
                    pinLayoutView.setBackground(getDrawable(R.drawable.input_two));
                } else if (s.length() == 2) {
                    pinLayoutView.setBackground(getDrawable(R.drawable.input_three));
                } else if (s.length() == 3) {
                    pinLayoutView.setBackground(getDrawable(R.drawable.input_four));
                } else if (s.length() == 4) {
                    pinLayoutView.setBackground(getDrawable(R.drawable.input_zero));

                    String currentPinStr = CurrentPin.getText().toString();
                    // setText("") runs this watcher again with empty text, which resets the
                    // background to input_one and clears infos before the result message below is
                    // set, so that message stays visible.
                    CurrentPin.setText("");
                    try {
                        if (currentPinStr.equalsIgnoreCase(Xtv.PinStrSP)) {
                            adultFlag = true;
                            infos.setText("successful!");
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            handler.sendEmptyMessage(GET_GROUP_FIRST_PAGE);
                        } else {
                            adultFlag = false;
                            infos.setText("PIN code mismatch!");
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
        dialog.show();

        return adultFlag;
    }

    /**
     * The same PIN dialog for a locked item. A match posts PLAYING_TV again, which now passes the
     * lock check.
     */
    private boolean channelLockDialog2(String title) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog1);

        View view = LayoutInflater.from(this).inflate(R.layout.pin_input_dialog, null);

        final EditText CurrentPin = (EditText) view.findViewById(R.id.pinEditText);
        TextView pinTitle = (TextView) view.findViewById(R.id.pinTitle);
        LinearLayout pinLayoutView = (LinearLayout) view.findViewById(R.id.pinLayoutView);

        pinTitle.setText(title);
        /*  禁止弹出输入法  */
        CurrentPin.setInputType(InputType.TYPE_NULL);

        final TextView infos = (TextView) view.findViewById(R.id.pinInfo);

        CurrentPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                infos.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    pinLayoutView.setBackground(getDrawable(R.drawable.input_one));
                } else if (s.length() == 1) {
                    pinLayoutView.setBackground(getDrawable(R.drawable.input_two));
                } else if (s.length() == 2) {
                    pinLayoutView.setBackground(getDrawable(R.drawable.input_three));
                } else if (s.length() == 3) {
                    pinLayoutView.setBackground(getDrawable(R.drawable.input_four));
                } else if (s.length() == 4) {
                    pinLayoutView.setBackground(getDrawable(R.drawable.input_zero));

                    String currentPinStr = CurrentPin.getText().toString();
                    CurrentPin.setText("");
                    try {
                        if (currentPinStr.equalsIgnoreCase(Xtv.PinStrSP)) {
                            adultFlag = true;
                            infos.setText("successful!");
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            handler.sendEmptyMessage(PLAYING_TV);
                        } else {
                            adultFlag = false;
                            infos.setText("PIN code mismatch!");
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
        dialog.show();

        return adultFlag;
    }

    /**
     * Builds a new spinner dialog each time. The view is set on the window after show(), because
     * an AlertDialog installs its own content when it is first shown. mDownloadDialog then refers
     * to this newest dialog.
     */
    private void loadingDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        final View view = LayoutInflater.from(this).inflate(R.layout.tvloading_spinkit, null);
        ((TextView) view.findViewById(R.id.text)).setText(text);
        mDownloadDialog = builder.create();
        mDownloadDialog.getWindow().setBackgroundDrawableResource(R.drawable.loading3);
        mDownloadDialog.show();
        mDownloadDialog.getWindow().setContentView(view);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.spin_kit);
        WanderingCubes wanderingCubes = new WanderingCubes();
        progressBar.setIndeterminateDrawable(wanderingCubes);
    }

    /**
     * Posts the dismissal to the main thread, because SearchPageRunnable calls this from a worker
     * thread.
     */
    private void dismissLoadingDialog() {
        handler.post(new Runnable() {
            public void run() {
                if (mDownloadDialog != null) {
                    mDownloadDialog.dismiss();
                }
            }
        });
    }

    /**
     * OK closes the dialog and finishes the activity; Cancel only closes the dialog.
     */
    private void ExitDialog(String info) {
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);

        View view = LayoutInflater.from(this).inflate(R.layout.exit_play_dialog, null);

        TextView displayTextView = (TextView) view.findViewById(R.id.displayTextView);
        Button exit_dialog_ok = (Button) view.findViewById(R.id.exit_dialog_ok);
        Button exit_dialog_cancle = (Button) view.findViewById(R.id.exit_dialog_cancle);

        displayTextView.setText(info);
        exit_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                    finish();
                } catch (Exception e) {
                    dialog.dismiss();
                }
            }
        });
        exit_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Single-button message dialog; MyOnItemClickListener uses it for clicks past the loaded
     * pages.
     */
    private void InfoDialogNew(String title,String info) {
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);

        View view = LayoutInflater.from(this).inflate(R.layout.info_dialog_new, null);

        TextView displayTextView = (TextView) view.findViewById(R.id.displayNew);
        TextView titleTextNew = (TextView) view.findViewById(R.id.titleTextNew);
        Button exit_dialog_ok = (Button) view.findViewById(R.id.info_dialog_ok_new);

        displayTextView.setText(info);
        titleTextNew.setText(title);
        exit_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Full-screen list dialog for the first-letter filter. It is shown before its window content
     * is set, as in loadingDialog, and shown again after the size change. A pick labels AbcButton,
     * stores the value at the same index, switches to condition search and reloads page one; "B"
     * sends abc=B and "All" sends an empty abc.
     */
    private void searchFirstLetterListDialog(Context context, String title, String[] items) {
        final ArrayAdapter<String> myAdapter = new ArrayAdapter<>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, items);

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context, R.style.CustomDialog1);
        final AlertDialog dialog = builderSingle.create();
        dialog.show();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.search_condition_list, null);
        TextView titleTextNew = (TextView) view.findViewById(R.id.title);
        ListView listView = (ListView) view.findViewById(R.id.list_dialog);
        titleTextNew.setText(title);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AbcButton.setText("First Letter: " + searchFirstLetter[position]);
                searchFirstLetterValue = searchFirstLetterValueArr[position];

                LoadingPageState = isSearchConditionLoadingPage;
                handler.sendEmptyMessage(GET_GROUP_FIRST_PAGE);
                dialog.dismiss();
            }
        });

        dialog.getWindow().setContentView(view);
        // MATCH_PARENT on both sides with zero decor padding makes the list fill the screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        dialog.show();
    }

    /**
     * Same flow for the genre filter. The button label gets a leading space, and the value sent is
     * the genre id at the picked index.
     */
    private void searchGenreListDialog(Context context, String title, String[] items) {
        final ArrayAdapter<String> myAdapter = new ArrayAdapter<>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, items);

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context, R.style.CustomDialog1);
        final AlertDialog dialog = builderSingle.create();
        dialog.show();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.search_condition_list, null);
        TextView titleTextNew = (TextView) view.findViewById(R.id.title);
        ListView listView = (ListView) view.findViewById(R.id.list_dialog);
        titleTextNew.setText(title);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GenreButton.setText(" Genre: " + searchGenre[position]);
                searchGenreValue = searchGenreValueArr[position];

                LoadingPageState = isSearchConditionLoadingPage;
                handler.sendEmptyMessage(GET_GROUP_FIRST_PAGE);
                dialog.dismiss();
            }
        });

        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        dialog.show();
    }

    /**
     * Same flow for the year filter; the picked value is sent as years, empty for All.
     */
    private void searchYearListDialog(Context context, String title, String[] items) {
        final ArrayAdapter<String> myAdapter = new ArrayAdapter<>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, items);

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context,R.style.CustomDialog1);
        final AlertDialog dialog = builderSingle.create();
        dialog.show();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.search_condition_list, null);
        TextView titleTextNew = (TextView) view.findViewById(R.id.title);
        ListView listView = (ListView) view.findViewById(R.id.list_dialog);
        titleTextNew.setText(title);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YearButton.setText("Year: " + searchYear[position]);
                searchYearValue = searchYearValueArr[position];

                LoadingPageState = isSearchConditionLoadingPage;
                handler.sendEmptyMessage(GET_GROUP_FIRST_PAGE);
                dialog.dismiss();
            }
        });

        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        dialog.show();
    }

    /**
     * Same flow for the sort order. The value goes into sortby, replacing the default added for
     * condition searches only, since group loads and text searches always send added.
     */
    private void searchSortedListDialog(Context context, String title, String[] items) {
        final ArrayAdapter<String> myAdapter = new ArrayAdapter<>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, items);

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context, R.style.CustomDialog1);
        final AlertDialog dialog = builderSingle.create();
        dialog.show();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.search_condition_list, null);
        TextView titleTextNew = (TextView) view.findViewById(R.id.title);
        ListView listView = (ListView) view.findViewById(R.id.list_dialog);
        titleTextNew.setText(title);
        listView.setAdapter(myAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortedButton.setText("Sorted: " + searchSorted[position]);
                searchSortedValue = searchSortedValueArr[position];

                LoadingPageState = isSearchConditionLoadingPage;
                handler.sendEmptyMessage(GET_GROUP_FIRST_PAGE);
                dialog.dismiss();
            }
        });

        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        dialog.show();
    }
}
