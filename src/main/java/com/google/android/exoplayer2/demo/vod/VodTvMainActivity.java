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

public class VodTvMainActivity extends Activity implements menuCommonView.OnMenuCommonViewClick, ConstantUtil {

    private final static int LOADING = 13;              //讀取訊息中 文字顯示
    private final static int REQUEST_FOCUS = 14;        //設定內容區焦點
    private final static int GET_X_VOD_DATA = 15;       //取得內容更新

    private final static int GET_X_TV_DATA= 16;       //取得內容更新
    private final static int GET_X_VOD_DATA_PSD = 17;       //取得內容更新
    private final static int GET_X_TV_DATA_PSD= 18;       //取得內容更新
    private final static int NO_SAVED_CONTENTS = 19;
    private final static int NO_FOUND_PROGRAM = 20;
    private final static int GET_FOCUS = 21;
    private final static int CLEAR_GROUP_RECYCLER = 22;       //清空 recycler
    private final static int OPEN_VIDEO_DIALOG = 23;   //開啟 方法輸入 dialog

    /**
     * Static, so one value is shared by every instance of this activity.
     */
    public static vodItem vodItems;
    /**
     * Static like vodItems, so only one reference is kept across all instances.
     */
    public static VodTvMainActivity instance;


    //終極 選單
    menuCommonView menuView;

    private Context mContext;

    private ListView vodProgramGroup;                               //左側節目類別列表
    private TextView vodGroupNameTextView;                          //顯示右側 節目列表的 節目類別名稱
    private RecyclerViewHome mRecyclerView;        //列表顯示物件
    private RecyclerAdapterHome RecyclerListAdapter;                //頻道列表Adapter
    private groupListAdapter groupListAdapter;                      //頻道左側 類別列表Adapter
    private StaggeredGridLayoutManager mLayoutManager;


    //logo
    private Uri PrgUrl;

    private String searchFirstLetterValue = "";
    private String searchGenreValue = "";
    private String searchGenreGroupName = "";
    private String searchYearValue = "";
    /**
     * Starts on index 0 of searchSortedValueArr, which is the "by addtime" label.
     */
    private String searchSortedValue = "added";

    private String searchTextValue = "";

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

    private String backdropPath = null;

    private String tmdbId = null;

    private int totalItems;
    private int maxPageItems;

    /**
     * Labels shown to the user. searchFirstLetterValueArr holds the value for the same index, so
     * both arrays must keep the same length and order: 27 entries, "All" then A to Z.
     */
    private String[] searchFirstLetter = {"All", "A", "B", "C", "D", "E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S"
                                                  ,"T","U","V","W","X","Y","Z"};

    /**
     * Same as the labels except at index 0, where "All" pairs with an empty string.
     * searchFirstLetterValue starts on that entry.
     */
    private String[] searchFirstLetterValueArr = {"", "A", "B", "C", "D", "E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S"
            ,"T","U","V","W","X","Y","Z"};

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
     * One value per label in searchGenre at the same index, 19 in each array. Adding or removing a
     * genre means changing both arrays at the same position.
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

    private String[] searchYear = {"All", "9696", "2562", "2025", "2022", "2021", "2020", "2019", "2018", "2017",
            "2016", "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006"
            , "2005", "2004", "2003", "2002", "2001", "2000"};

    /**
     * Matches searchYear entry for entry except at index 0, so both arrays must keep the same
     * length and order.
     */
    private String[] searchYearValueArr = {"", "9696", "2562", "2025", "2022", "2021", "2020", "2019", "2018", "2017",
            "2016", "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006"
            , "2005", "2004", "2003", "2002", "2001", "2000"};

    /**
     * Labels differ from the values they select. For example, "title" selects "name" and "hd only"
     * selects "1". Index i of searchSortedValueArr belongs to label i here.
     */
    private String[] searchSorted = {"by addtime", "by rating", "title", "rating", "hd only", "not ended"};

    private String[] searchSortedValueArr = {"added", "rating", "name", "top", "1", "last ended"};

    private String[] SortPSD = {"Default", "Newly Added", "A-Z", "Z-A"};

    /**
     * Each value is its own index as text, so "A-Z" at index 2 selects "2".
     */
    private String[] SortPSDValueArr = {"0", "1", "2", "3"};

    private Button AbcButton;
    private Button GenreButton;
    private Button YearButton;
    private Button SearchButton;

    private Button SortedButton;

    private Button CleanHistoryButton;

    private Button SortedPsdButton;


    /**
     * Starts at 1, the same value as isGroupLoadingPage.
     */
    private int loadingPageState = 1;
    private int isGroupLoadingPage = 1;
    private int isSearchAllLoadingPage = 2;
    private int isSearchConditionLoadingPage = 3;
    private int isFavoriteLoadingPage = 4;
    private int isHistoryLoadingPage = 5;

    private int cPosition = 0;
    private int sIndex = 0;
    private int seriesNumber = 0;
    private int currentPage = 0;
    private int lockedGroupPosition = 300;
    private int lockedGroupPosition2 = 300;
    private int lockedGroupPosition3 = 300;

    private int lockedGroupPosition4 = 300;

    private boolean adultFlag = false;
    private boolean isSearchTextDisplay = false;
    private boolean isGroupListDisplay = true;

    private List<vodItem> adapterData = new ArrayList<>();

    private List<com.google.android.exoplayer2.demo.commonClass.vodGroup> allVodData =
            new ArrayList<com.google.android.exoplayer2.demo.commonClass.vodGroup>();

    private List<com.google.android.exoplayer2.demo.commonClass.vodGroup> vodOrSeasonData =
            new ArrayList<com.google.android.exoplayer2.demo.commonClass.vodGroup>();

    private List<com.google.android.exoplayer2.demo.commonClass.vodGroup> vodAllGroupDataBack =
            new ArrayList<com.google.android.exoplayer2.demo.commonClass.vodGroup>();


    private boolean isCancelLoadingGroupX = false;

    private boolean isLoadingDialogDisplayX = false;


    /**
     * Together with the codes declared above, the values now cover 1 to 3, 5 to 7, 9 to 11 and 13
     * to 23 with no repeats. A new code should avoid all of these.
     */
    private final static int GET_FIRST_PAGE_DATA = 3;       //取得第一頁內容更新
    private final static int GET_NEXT_PAGE_DATA = 2;        //取得下一頁內容更新
    private final static int GET_GROUP_LIST_DATA = 1;       //取得群組內容更新
    private final static int INIT_OPEN_ONE_GROUP = 6;       //開啟第一個選項

    private final static int GET_S_VOD_SEASON_DATA = 5;     //取得剖析 vod or season data

    private final static int UPDATE_NOTIFY_DATA = 9;         //更新狀態變數
    private final static int CREAK_TV_LINK = 11;             //透過連結點剖析出 HttpUrl
    private final static int PLAYING_TV = 10;

    private final static int INIT_GROUP_VIEW = 7;



    private Dialog mDownloadDialog;

    //是否由Launcher進入
    boolean isFromLauncher = false;
    String programType = "";
    String programChid = "";
    int fromLauncherGroupPosition = 0;
}
