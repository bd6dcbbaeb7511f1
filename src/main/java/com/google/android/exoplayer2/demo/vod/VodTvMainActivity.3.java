package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.PriorityRunnable;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.AboutActivity;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.activitys.SettingMainActivity;
import com.google.android.exoplayer2.demo.commonClass.vodGroup;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.demo.liveTv.LivePlayerClassic;
import com.google.android.exoplayer2.demo.liveTv.radioPlayerClass;
import com.google.android.exoplayer2.demo.menu.menuCommonView;
import com.google.android.exoplayer2.demo.portal.portalSetActivity;
import com.google.android.exoplayer2.demo.record.MainActivity;
import com.google.android.exoplayer2.demo.vod.adapter.RecyclerAdapterHome;
import com.google.android.exoplayer2.demo.vod.adapter.groupListAdapter;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewHome;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

// Main VOD screen: search, genre, year, sort and group selection, the program list and the menu actions.
public class VodTvMainActivity extends Activity implements menuCommonView.OnMenuCommonViewClick, ConstantUtil {

    private Button SearchButton;
    private Button CleanHistoryButton;
    private Button AbcButton;
    private Button GenreButton;
    private Button YearButton;
    private Button SortedButton;
    private Button SortedPsdButton;
    private TextView vodGroupNameTextView;

    private ListView vodProgramGroup;

    public static VodTvMainActivity instance;
    private Context mContext;
    menuCommonView menuView;

    private String searchGenreValue = "";
    private String[] searchFirstLetter = {"All", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private String[] searchGenre = {"All", "Action", "Action Comedy Drama", "Action Drama Comedy", "Sport", "Food", "Family", "Crime", "History", "Detective", "Horror", "Documentary", "Adventure", "Animation", "Biography", "War", "Children", "Comedy", "Adult"};
    /**
     * This array runs parallel to searchGenre: entry i here is the value for the label at index i.
     * Both hold 19 entries, and "All" maps to the empty value. Adding or reordering a genre means
     * editing both arrays.
     */
    private String[] searchGenreValueArr = {"", "83", "108", "109", "173", "285", "86", "153", "205", "225", "127", "105", "81", "95", "144", "147", "100", "110", "150"};
    private String[] searchYear = {"All", "9696", "2562", "2025", "2022", "2021", "2020", "2019", "2018", "2017", "2016", "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006", "2005", "2004", "2003", "2002", "2001", "2000"};
    private String[] searchSorted = {"by addtime", "by rating", "title", "rating", "hd only", "not ended"};
    /**
     * These labels are indexed by Xtv.cPositionSort, so the saved sort must stay within 0..3. An
     * index outside that range throws at the unguarded lookup in onCreate.
     */
    private String[] SortPSD = {"Default","Newly Added","A-Z","Z-A"};
    /**
     * Every path that sends message 3 first sets loadingPageState to one of the four codes below:
     * group 1, search 2, favorite 4, history 5.
     */
    private int loadingPageState = 1;
    private int isGroupLoadingPage = 1;
    private int isSearchAllLoadingPage = 2;
    private int isFavoriteLoadingPage = 4;
    private int isHistoryLoadingPage = 5;

    private int sIndex = 0;
    /**
     * A clicked group index equal to any of these four positions is treated as locked by the group
     * click handler.
     */
    private int lockedGroupPosition = 300;
    private int lockedGroupPosition2 = 300;
    private int lockedGroupPosition3 = 300;
    private int lockedGroupPosition4 = 300;
    private boolean adultFlag = false;
    private boolean isSearchTextDisplay = false;

    private RecyclerViewHome mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private RecyclerAdapterHome RecyclerListAdapter;
    private List<vodItem> adapterData = new ArrayList<>();
    private List<vodGroup> allVodData = new ArrayList<>();

    private groupListAdapter groupListAdapter;
    private boolean isCancelLoadingGroupX = false;

    boolean isFromLauncher = false;
    String programType = "";
    String programChid = "";
    int fromLauncherGroupPosition = 0;

    /**
     * This is queued at LOW priority on MenuMainActivity.executorService, only for stalker_v3
     * servers. Any exception from getMovieGenresV3 is dropped.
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
        // Request 20 with result 100 carries the search text in the "respond" extra, and any other
        // result sends message 9. If data is null on result 100, the exception is swallowed and no
        // message is sent.
        if (requestCode == 20) {
            try {
                if (resultCode == 100) {
                    String searchText = data.getStringExtra("respond");
                    ((EditText) findViewById(R.id.SearchText)).setText(searchText);
                    // Search mode must be set before message 3 goes out.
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
     * Focus falls back in order: the attached child at this index, then the layout manager's view
     * for the position, then the list itself. Focus therefore always lands somewhere.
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
        // Calligraphy has to wrap the base context here, before onCreate inflates the layout, so
        // its fonts reach the inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before the layout is inflated in super.onCreate and setContentView.
        PlayerView.UseController = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_vod_series_activity_main);
        mContext = VodTvMainActivity.this;
        initRecyclerListView();
        // The static instance is overwritten by every new VodTvMainActivity, including the ones
        // this screen starts for itself when switching between VOD and TV Series.
        instance = VodTvMainActivity.this;
        Xtv.mActivityList.add(VodTvMainActivity.instance);

        menuView = new menuCommonView(VodTvMainActivity.this);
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
                // This instance initializer block runs once, when the click listener is built
                // during onCreate. It installs the Enter-key handler on the search field up front,
                // not on each click of the search button.
                final EditText vodSearchText = (EditText) findViewById(R.id.SearchText);
                final View contextView = (View) findViewById(R.id.SearchGroupView);
                vodSearchText.setImeOptions(EditorInfo.IME_ACTION_SEND);
                // Enter on the search field starts the search and hides the keyboard
                vodSearchText.setOnKeyListener((v, keyCode, event) -> {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // Only ACTION_DOWN starts a search and consumes the key. The matching
                            // ACTION_UP falls through to return false, so one Enter press sends
                            // message 3 once.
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
        AbcButton.setOnClickListener(v -> {
            try {
                searchFirstLetterListDialog(mContext, getString(R.string.first_letter_), searchFirstLetter);
            } catch (Exception ignored) {
            }
        });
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
            // If the stored sort cannot be read, Xtv.cPositionSort keeps its previous value.
            Xtv.cPositionSort =MenuMainActivity.app.readSelectSort();
        } catch (Exception e1) {}
        // The saved sort label applies only to typeVod 9 and 10. Those are the values picked at
        // the VOD and TV Series switches when Xtv.isLoginWithPassWord is set.
        if (Xtv.typeVod == 10 || Xtv.typeVod == 9){
            // This lookup is outside any try block, so an out-of-range Xtv.cPositionSort aborts
            // onCreate.
            SortedPsdButton.setText(getString(R.string.sorted)+SortPSD[Xtv.cPositionSort]);
        }

        // stalker_v3 servers hide the letter, year and sort filters and use the V3 genre list
        // instead.
        if (Xtv.serverVersion.equals("stalker_v3")) {
            AbcButton.setVisibility(View.GONE);
            YearButton.setVisibility(View.GONE);
            SortedButton.setVisibility(View.GONE);
            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.LOW, new getMovieGenresRunnableV3()));
        }
        // Message 1 is also sent by the Refresh menu entry.
        handler.sendEmptyMessage(1);
        try {
            isFromLauncher = getIntent().getBooleanExtra("isBootFromLauncher",false);
            // getStringExtra gives null when the extra is absent. In that case the equals call
            // below throws into the empty catch, and fromLauncherGroupPosition stays 0.
            // isFromLauncher has already been read by then, so it keeps its value.
            programType = getIntent().getStringExtra("ProgramType");
            programChid = getIntent().getStringExtra("chid");
            if (programType.equals("vodFavorites") || programType.equals("tvSeriesFavorites") ||
                    programType.equals("vodGroupFavorites") || programType.equals("tvSeriesGroupFavorites")){
                // Favorites kinds select position 1 and history kinds select position 2. Any other
                // ProgramType leaves 0.
                fromLauncherGroupPosition = 1;
            } else if (programType.equals("vodHistory") || programType.equals("tvSeriesHistory") ||
                    programType.equals("vodGroupHistory") || programType.equals("tvSeriesGroupHistory")){
                fromLauncherGroupPosition = 2;
            }
        } catch (Exception ignore) {}
    }

    private void initRecyclerListView() {
        try {
            mRecyclerView = (RecyclerViewHome) findViewById(R.id.id_recycler_view);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // The program list is a vertical staggered grid with 8 columns.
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

    private void initGroupView() {
        vodProgramGroup = (ListView) findViewById(R.id.ListVodGroup);
        groupListAdapter = new groupListAdapter(allVodData, this, sIndex);
        vodProgramGroup.setAdapter(groupListAdapter);
        // allVodData must hold at least one group before this runs. An empty list throws here, and
        // nothing in this method catches it.
        vodGroupNameTextView.setText(allVodData.get(0).name);
        vodProgramGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the selected group scrolled toward the vertical centre, animating over 300
                // ms.
                vodProgramGroup.smoothScrollToPositionFromTop(position, (int) getCenterY(), 300);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        vodProgramGroup.setOnItemClickListener((parent, view, groupIndex, id) -> {
            // Types other than 9 and 10 always show the first label, "Default".
            if (Xtv.typeVod == 10 || Xtv.typeVod == 9){
                SortedPsdButton.setText(getString(R.string.sorted)+SortPSD[Xtv.cPositionSort]);
            } else {
                SortedPsdButton.setText(getString(R.string.sorted)+SortPSD[0]);
            }
            isCancelLoadingGroupX = false;
            adultFlag = false;
            groupListAdapter.setIndex(groupIndex);
            groupListAdapter.notifyDataSetChanged();
            if (Xtv.serverVersion.equals("stalker_v3")) {
                // The genre label and genre value are reset together, so they stay on the same
                // index.
                GenreButton.setText(" Genre: " + searchGenre[0]);
                searchGenreValue = searchGenreValueArr[0];
            }
            loadingPageState = isGroupLoadingPage;
            // A group counts as Favorite or History only when both id and name match, ignoring
            // case. The History test runs second, so it wins if both matched.
            if (allVodData.get(groupIndex).id.equalsIgnoreCase("Favorite") && allVodData.get(groupIndex).name.equalsIgnoreCase("Favorite")) {
                loadingPageState = isFavoriteLoadingPage;
            }
            if (allVodData.get(groupIndex).id.equalsIgnoreCase("History") && allVodData.get(groupIndex).name.equalsIgnoreCase("History")) {
                loadingPageState = isHistoryLoadingPage;
                // The clear-history button is visible only while the History group is open.
                clearHistoryButtonDisplay(true);
            } else {
                clearHistoryButtonDisplay(false);
            }

            ProgramGroupSw(false);
            vodGroupNameTextView.setText(allVodData.get(groupIndex).name);
            resetSearchVal();

            // With the adult PIN switch on, a locked group only opens the PIN dialog. sIndex is
            // left unchanged and message 3 is not sent from here. With the switch off, the group
            // loads as normal.
            if (lockedGroupPosition == groupIndex
                    || lockedGroupPosition2 == groupIndex
                    || lockedGroupPosition3 == groupIndex
                    || lockedGroupPosition4 == groupIndex) {
                if (MenuMainActivity.app.readAdultPinSw()) {
                    adultFlag = false;
                    channelLockDialog(getString(R.string.enter_pin), true, groupIndex);
                } else {
                    // sIndex must be set before message 3 is sent, in both branches.
                    sIndex = groupIndex;
                    handler.sendEmptyMessage(3);
                }
            } else {
                sIndex = groupIndex;
                handler.sendEmptyMessage(3);
            }
            // The list scrolls to the top on every group click, including when the PIN dialog is
            // shown.
            mRecyclerView.scrollToPosition(0);
        });
        handler.sendEmptyMessage(6);
    }

    /**
     * Opens a group directly with the given loading code. Any failure is swallowed.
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
        // The menu is rebuilt on every resume so it reflects the current selection and item lists.
        setMenuListData(Xtv.menuItemSelection);
        menuView.init(Xtv.menuListItems, Xtv.menuListItems2).setListener(VodTvMainActivity.this);
        super.onResume();
    }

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
                // Choosing VOD from TV Series (tvType 3) restarts this screen with a new typeVod.
                // The value is 9 with password login, 6 when serverType is 1, and 7 otherwise.
                // From any other type, the choice only toggles the menu.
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
                // Choosing TV Series from VOD (tvType 2) restarts this screen. The typeVod is 10
                // with password login, 6 when serverType is 1, and 8 otherwise.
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
                handler.sendEmptyMessage(1);
                break;
        }
    }

    @Override
    public void onMenuListGroupClick2(List<Xtv.menuListItem> list, View view, int position) {
        switch (list.get(position).itemName) {
            case "Connections":
                // The menu PIN switch gates Connections (code 0) and Settings (code 1).
                // Connections finishes this screen, and Settings keeps it on the back stack.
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

    /**
     * Both callbacks only forward to the base class.
     */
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
     * A click opens the program at that adapter position. Long clicks do nothing.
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

}
