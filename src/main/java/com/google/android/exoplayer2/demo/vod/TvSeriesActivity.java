/*
 * Shows one TV series as a column of seasons beside a list of episodes, and starts playback of the
 * episode the user picks. onCreate asks the main-thread handler to parse the series data held in
 * Xtv on a worker thread, and the handler then builds the season list. Selecting a season first
 * fetches episode details from TMDB, then loads the episodes themselves into Xtv.episodeData,
 * which is copied into Xtv.adapterData for the episode adapter. Worker threads and timers mostly
 * report back by sending message codes to the handler, which performs the view updates. Episode
 * loading and lazy page filling share episodeLock. Clicking an episode resolves its stream link,
 * may ask whether to resume, and then opens PlayerActivity or VlcMainActivity.
 */
package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.DownloadTracker;
import com.google.android.exoplayer2.demo.PlayerActivity;
import com.google.android.exoplayer2.demo.PriorityRunnable;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.common.TimeUtil;
import com.google.android.exoplayer2.demo.commonClass.seriesGroup;
import com.google.android.exoplayer2.demo.commonClass.seriesItem;
import com.google.android.exoplayer2.demo.liveTv.LivePlayerClassic;
import com.google.android.exoplayer2.demo.vlc.VlcMainActivity;
import com.google.android.exoplayer2.demo.vod.adapter.RecyclerAdapterTv;
import com.google.android.exoplayer2.demo.vod.adapter.TvGroupListAdapter;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewTv;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Much of the state this activity reads and writes lives in static fields of Xtv, such as
 * episodeData, adapterData, categoryIds, cMovieId and programSeasonNumber. Values it writes
 * therefore outlive this activity, and values it reads, such as Xtv.seasonData, must be in place
 * before it starts.
 */
public class TvSeriesActivity extends Activity implements ConstantUtil {
    /**
     * Message codes for the handler below. Each one selects a single case in handleMessage, so the
     * codes only need to be distinct from one another.
     */
    private final static int SEASON_LIST_LOAD = 1;
    private final static int INIT_SEASON_LIST_VIEW = 3;
    private final static int GET_EPISODE_PAGE = 2;
    private final static int UPDATE_EPISODE_LIST = 4;
    private final static int PLAYING_TV = 5;
    private final static int UPDATE_EPISODE_LIST_VIEW = 8;
    private final static int INFO_NO_TV = 6;
    private final static int LOADING = 7;
    private final static int UPDATE_EPISODE_LIST2 = 9;
    private final static int UPDATE_SEASON_LIST = 10;
    private final static int OPEN_RESUME_DIALOG = 11;
    private RecyclerViewTv episodeRecyclerView;
    private RecyclerAdapterTv episodeRecyclerAdapter;
    private DownloadTracker downloadTracker;
    private boolean useExtensionRenderers;
    private StaggeredGridLayoutManager mLayoutManager;
    private Dialog mDownloadDialog;
    private ListView SeasonListGroup;
    private TvGroupListAdapter adapter1;
    private Button backButton;
    /**
     * Static handle on the live instance. onDestroy clears it only when it still points at this
     * object, so destroying an older instance does not wipe out a newer one.
     */
    public static TvSeriesActivity instance = null;
    /**
     * Stream Uri of the clicked episode. The click thread writes it, and the PLAYING_TV case reads
     * it and hands it to a playVideo thread.
     */
    private Uri PrgUrl;
    /**
     * Season ids and names parallel to seasonListData, rebuilt by initSeasonListView. The parsers
     * also write these arrays, but the list view uses the rebuilt copy. episodeCnt holds the label
     * under each season row and is rewritten in place once the real episode count is known.
     */
    String GroupId[];
    String GroupName[];
    String episodeCnt[];
    /**
     * Episode count of whatever entry was parsed or loaded most recently. Several parsers and
     * loaders overwrite it, so its value reflects the last one that ran, not any particular
     * season.
     */
    private int series_num = 0;
    /**
     * Row count of the page that addOneEpisodePageToList parsed last. The paged loader checks it
     * after fetching the final page to see whether that page was partial.
     */
    private int pageSize=0;
    private List<seriesGroup> seasonListData = new ArrayList<>();
    /**
     * Guards Xtv.episodeData between getEpisodeAllPageThread, which rebuilds it, and delayTask,
     * which fills blank pages into it, so a page fill and a rebuild do not interleave.
     */
    private final Object episodeLock = new Object();
    /**
     * Number of seasons, set by getSavedSeasonIndexAndSize. With at most one season, the episode
     * list takes focus automatically after a load; otherwise focus stays where it is.
     */
    private int SeasonSize = 0;
    /**
     * Timer drives lazy page loading on focus, and Timer2 debounces season selection. Each is
     * cancelled and replaced on every new request, so only the latest pending task of each runs.
     */
    private Timer Timer, Timer2;
    /**
     * TMDB series id taken from the launching intent. Combined with a season number, it fetches
     * per-episode names, overviews, stills and ratings.
     */
    private String tmdbId;
    /**
     * savedSeasonIndex is the season to preselect: first the one matching Xtv.programSeasonNumber,
     * later the one last played. sSeasonIndex is the season currently selected in the list.
     * UPDATE_EPISODE_LIST jumps to the saved episode only when the two agree.
     */
    private int savedSeasonIndex = 0, sSeasonIndex = 0;
    /**
     * Metadata of the series being parsed. The season parsers set these fields as they go and pass
     * them into each seriesItem, so an entry that lacks a field inherits the value left by the
     * entry before it.
     */
    String ratingImdb = null,releaseDate=null,duration=null,genre=null,director=null,actors=null;
    String dateAdded=null,information=null, screenshotUri = null;
    /**
     * Episodes of the selected season as returned by TMDB, filled by getTvSeasonsDetails. Entries
     * are matched by season and episode number, or by position for typeVod 10, to override names,
     * overviews, stills and ratings.
     */
    private List<tvData> tvSeasonData = new ArrayList<tvData>();
    @Override
    protected void attachBaseContext(Context base) {
        // Calligraphy wraps the base context so that font attributes in the layouts take effect
        // for this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // PlayerView.UseController = true;  (a static of a modified ExoPlayer UI; stock 2.14.2 has none and shows controllers by default)
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_tvseries_activity);
        // Published so that code holding the static reference can reach or finish this activity.
        instance = TvSeriesActivity.this;
        Xtv application = (Xtv) getApplication();
        useExtensionRenderers = application.useExtensionRenderers();
        downloadTracker = application.getDownloadTracker();
        // A missing title view or font asset only leaves the title blank. getStringExtra returns
        // null for an absent extra rather than throwing, so these guards mainly cover the view and
        // font lookups.
        try {
            TextView videoName= (TextView) findViewById(R.id.videoName);
            String vidName=getIntent().getStringExtra("videoName");
            videoName.setTypeface(Typeface.createFromAsset(getAssets(), Xtv.RobotoLightPath));
            videoName.setText(vidName);
        } catch (Exception ex) {
        }
        try {
            Xtv.movieId=getIntent().getStringExtra("video_id");
        } catch (Exception ex) {
        }
        try {
            tmdbId=getIntent().getStringExtra("tmdbId");
        } catch (Exception ex) {
        }
        // The episode list is wired first, using whatever Xtv.episodeData already holds. The
        // season list is then loaded on a worker thread via SEASON_LIST_LOAD, and the real
        // episodes arrive later through the handler.
        initEpisodeView();
        handler.sendEmptyMessage(SEASON_LIST_LOAD);
    }

    /**
     * Merges saved playback progress into season sIndex, then copies that season's episodes into
     * Xtv.adapterData, the list handed to the episode adapter. EpisodeSize is what the D-pad
     * wrap-around in dispatchKeyEvent uses. The handler always passes 0 because Xtv.episodeData
     * holds only the season just loaded. An index with no group leaves adapterData empty, since it
     * is cleared before the lookup.
     */
    private void makeEpisodeAdapterData(int sIndex) {
        try {
            readHistoryTvSeries(sIndex);
        } catch (Exception ex) {
        }
        try {
            Xtv.adapterData.clear();
            Xtv.adapterData.addAll(Xtv.episodeData.get(sIndex).samples);
            Xtv.EpisodeSize = Xtv.episodeData.get(sIndex).samples.size();
        } catch (Exception ex) {
        }
    }

    /**
     * Reads the stored history JSON, shaped as {"allData":[{name, season, episode, startPosition,
     * progress}, ...]}. For each record of the current programme (Xtv.programNameSp), it copies
     * startPosition and progress onto the episode with the same season and episode strings. Only
     * the first matching episode receives a record, and a later record for the same episode
     * overwrites an earlier one. A malformed record stops the rest of the loop, and an empty
     * history string skips everything.
     */
    private void readHistoryTvSeries(int sIndex) {
        String dataObject = "", name = "", episode = "", season = "";
        dataObject = MenuMainActivity.app.readTvSeriesHistoryData();
        if (!dataObject.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(dataObject);
                JSONArray allData = jsonObject.getJSONArray("allData");
                int count = allData.length();
                for (int i = 0; i < count; i++) {
                    JSONObject info = allData.getJSONObject(i);
                    name = info.getString("name");
                    season = info.getString("season");
                    episode = info.getString("episode");
                    for (int j = 0; j < Xtv.episodeData.get(sIndex).samples.size(); j++) {
                        if (name.equals(Xtv.programNameSp) && season.equals(Xtv.episodeData.get(sIndex).samples.get(j).seasonNumber) && episode.equals(Xtv.episodeData.get(sIndex).samples.get(j).episodeNumber)) {
                            Xtv.episodeData.get(sIndex).samples.get(j).startPosition = info.getLong("startPosition");
                            Xtv.episodeData.get(sIndex).samples.get(j).progress = info.getInt("progress");
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Builds the episode list as a one-column vertical staggered grid. Change animations are off,
     * so the frequent notifyItemRangeChanged calls redraw rows without a cross-fade.
     */
    private void initEpisodeView() {
        episodeRecyclerView = (RecyclerViewTv) findViewById(R.id.id_recycler_view);
        SimpleItemAnimator animator = (SimpleItemAnimator) episodeRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setAutoMeasureEnabled(true);
        episodeRecyclerView.setLayoutManager(mLayoutManager);
        EpisodeScrollListener mScrollListener = new EpisodeScrollListener();
        episodeRecyclerView.setOnScrollListener(mScrollListener);
        // Seeds Xtv.adapterData before the adapter is created, because the adapter is constructed
        // around that same list object.
        makeEpisodeAdapterData(0);
        episodeRecyclerAdapter = new RecyclerAdapterTv(TvSeriesActivity.this, Xtv.adapterData);
        episodeRecyclerView.setAdapter(episodeRecyclerAdapter);
        episodeRecyclerAdapter.setOnItemClickListener(new EpisodeClickListener());
        episodeRecyclerAdapter.setOnItemFocusListener(new EpisodeFocusListener());
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> {
            try {
                finish();
            } catch (Exception ex) {
            }
        });
    }

    /**
     * Builds the season column from seasonListData. There is one row per group, labelled by its
     * first sample's name, with an episode-count label chosen by typeVod. It runs on the main
     * thread from INIT_SEASON_LIST_VIEW, after seasonListLoadThread has filled seasonListData.
     */
    private void initSeasonListView() {
        SeasonListGroup = (ListView) findViewById(R.id.ListSeason);
        episodeCnt = null;
        try {
            int groupNum = seasonListData.size();
            if (groupNum > 0) {
                GroupId = new String[groupNum];
                GroupName = new String[groupNum];
                episodeCnt = new String[groupNum];
                for (int k = 0; k < groupNum; k++) {
                    // The label defaults to the number of samples in the group. typeVod 8 and 6
                    // use series_num of the first sample instead, because their parsers store each
                    // season as a single entry. For typeVod 6 a count of 0 or 1 gives an empty
                    // label; for example, series_num 1 shows nothing while 12 shows "12  Episodes
                    // ".
                    episodeCnt[k] = seasonListData.get(k).samples.size() + "  Episodes   ";
                    if (Xtv.typeVod == 8) {
                        episodeCnt[k] = seasonListData.get(k).samples.get(0).series_num + "  Episodes   ";
                    }
                    if (Xtv.typeVod == 6) {
                        int xSeriesNum = seasonListData.get(k).samples.get(0).series_num;
                        if (xSeriesNum <= 1) {
                            episodeCnt[k] = "";
                        } else {
                            episodeCnt[k] = seasonListData.get(k).samples.get(0).series_num + "  Episodes   ";
                        }
                    }
                    GroupId[k] = seasonListData.get(k).samples.get(0).season_id;
                    String groupName = seasonListData.get(k).samples.get(0).name;
                    GroupName[k] = groupName;
                }
            }

        } catch (Exception ex) {
        }
        // With no seasons, the id and name arrays become empty while episodeCnt stays null, so the
        // bound check below skips setting the current category.
        if (seasonListData.isEmpty()) {
            GroupId = new String[0];
            GroupName = new String[0];
        }

        adapter1 = new TvGroupListAdapter(GroupName, episodeCnt, TvSeriesActivity.this, savedSeasonIndex);
        SeasonListGroup.setAdapter(adapter1);
        // Guards against a saved index beyond the list, for example savedSeasonIndex 3 when only
        // two seasons were parsed.
        if (savedSeasonIndex < GroupId.length) {
            Xtv.categoryIds = GroupId[savedSeasonIndex];
            Xtv.categoryName = GroupName[savedSeasonIndex];
        }
        // A click loads the season's episodes at once through GET_EPISODE_PAGE, reusing whatever
        // TMDB data tvSeasonData already holds. The shared Xtv values written here (category,
        // movie id, season id and season number) are what the episode loaders read.
        SeasonListGroup.setOnItemClickListener((parent, view, position, id) -> {
            sSeasonIndex = position;
            adapter1.setIndex(position);
            episodeRecyclerAdapter.clearData();
            Xtv.categoryIds = GroupId[position];
            Xtv.categoryName = GroupName[position];
            Xtv.cMovieId=seasonListData.get(position).samples.get(0).move_id;
            Xtv.cSeasonId=seasonListData.get(position).samples.get(0).season_id;
            Xtv.programSeasonNumber=seasonListData.get(position).samples.get(0).seasonNumber;
            handler.sendEmptyMessage(GET_EPISODE_PAGE);
        });
        // Moving the selection with the D-pad does the same bookkeeping but waits 400 ms before
        // refreshing TMDB data and loading episodes. Scrolling quickly through seasons therefore
        // loads only the season the selection stops on.
        SeasonListGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sSeasonIndex = position;
                adapter1.setIndex(position);
                episodeRecyclerAdapter.clearData();
                Xtv.categoryIds = GroupId[position];
                Xtv.categoryName = GroupName[position];
                Xtv.cMovieId = seasonListData.get(position).samples.get(0).move_id;
                Xtv.cSeasonId = seasonListData.get(position).samples.get(0).season_id;
                Xtv.programSeasonNumber = seasonListData.get(position).samples.get(0).seasonNumber;
                delayGetSeasonsDetailsAndEpisode(400, Xtv.programSeasonNumber);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Focusing the list and selecting the saved season lets the selection listener start the
        // first episode load for that season.
        SeasonListGroup.requestFocus();
        SeasonListGroup.setSelection(savedSeasonIndex);

    }
    /**
     * Restarts the debounce: any task still waiting on Timer2 is cancelled, so of several calls
     * within 400 ms only the last season is loaded. The task fires on a timer thread and hands the
     * work off to the handler.
     */
    private void delayGetSeasonsDetailsAndEpisode(long delay, final String seasonNumber) {
        if (Timer2 != null) {
            Timer2.cancel();
        }
        Timer2 = new Timer();
        TimerTask task = new initEpisodeTask(seasonNumber);
        Timer2.schedule(task, delay);
    }


    /**
     * Queues a high-priority job on MenuMainActivity's shared executor. The job fetches TMDB
     * season details and then triggers the episode load, so the episode load always follows the
     * TMDB request, whether or not that request succeeded.
     */
    private void makeTvSeasonsDetails(String series_number) {
        try {
            Runnable UpdateTask = new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getTvSeasonsDetailsRunnable(series_number));
            MenuMainActivity.executorService.execute(UpdateTask);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fetches one season from the TMDB API using the series' tmdbId and parses its episodes array
     * into tvSeasonData. The list is cleared first, so a failed request leaves it empty. Each
     * still path is prefixed with the TMDB image base for 300-pixel-wide stills. A missing key in
     * any episode ends parsing, keeping the episodes read before it.
     */
    private void getTvSeasonsDetails(String tvId, String seasonNumber) {
        tvSeasonData.clear();
        String link = "https://api.themoviedb.org/3/tv/" + tvId + "/season/" + seasonNumber + "?api_key=YOUR_TMDB_API_KEY";
        String result = "";
        try {
            String userAgent = Xtv.UserAgent;
            String xUserAgent = Xtv.XUserAgent;
            String Referer = "";
            String cookie = Xtv.Cookie;
            String Authorization = "";
            result = MenuMainActivity.app.netFunWithTimeoutTmdb(link, userAgent, xUserAgent, Referer, cookie, Authorization);
            Log.e("xtv", " id" + tvId + "result" + result);
        } catch (Exception ignored) {
        }
        try {
            if (!result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray episodeArray = jsonObject.getJSONArray("episodes");
                int num = episodeArray.length();
                for (int i = 0; i < num; i++) {
                    String air_date = episodeArray.getJSONObject(i).getString("air_date");
                    String episode_number = episodeArray.getJSONObject(i).getString("episode_number");
                    String name = episodeArray.getJSONObject(i).getString("name");
                    String overview = episodeArray.getJSONObject(i).getString("overview");
                    String runtime = episodeArray.getJSONObject(i).getString("runtime");
                    String season_number = episodeArray.getJSONObject(i).getString("season_number");
                    String still_path = "https://image.tmdb.org/t/p/w300" + episodeArray.getJSONObject(i).getString("still_path");
                    String vote_average = episodeArray.getJSONObject(i).getString("vote_average");
                    tvSeasonData.add(new tvData(air_date, episode_number, name, overview, runtime, season_number, still_path, vote_average));
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Returns the index of the season whose first sample's seasonNumber equals
     * Xtv.programSeasonNumber. If several match, the last one wins; if none do, it returns 0. It
     * also records the season count in SeasonSize.
     */
    private int getSavedSeasonIndexAndSize() {
        int index = 0;
        SeasonSize = 1;
        try {
            SeasonSize = seasonListData.size();
            for (int k = 0; k < SeasonSize; k++) {
                String sSeasonNumber = seasonListData.get(k).samples.get(0).seasonNumber;
                if (sSeasonNumber.equals(Xtv.programSeasonNumber)) {
                    index = k;
                }
            }
        } catch (Exception ex) {
        }
        return index;
    }
    /**
     * Finds the row in the loaded season whose episodeNumber equals Xtv.programEpisodeNumber. The
     * last match wins, and 0 is returned when nothing matches or the list is missing.
     */
    private int getSavedEpisodeIndex() {
        int index = 0;
        try {
            int episodeNum = Xtv.episodeData.get(0).samples.size();

            for (int i = 0; i < episodeNum; i++) {
                String eEpisodeNumber = Xtv.episodeData.get(0).samples.get(i).episodeNumber;
                if (eEpisodeNumber.equals(Xtv.programEpisodeNumber)) {
                    index = i;
                }
            }
        } catch (Exception ex) {
        }
        return index;
    }
    /**
     * Scrolls the episode list to cPosition. For a series with at most one season, it also moves
     * focus to that row 100 ms later, once the scroll has laid the row out.
     */
    private void moveToEpisodePosition(RecyclerView mRecyclerView, int cPosition) {
        mRecyclerView.scrollToPosition(cPosition);
        if (SeasonSize <= 1) {
            new Handler().postDelayed(() -> requestFocus(cPosition), 100);
        }
    }
    /**
     * Focus-only counterpart used after a load. With several seasons it does nothing, leaving
     * focus where it is.
     */
    private void requestFocusEpisodePosition(int cPosition) {
        if (SeasonSize <= 1) {
            new Handler().postDelayed(() -> requestFocus2(cPosition), 100);

        }
    }
    /**
     * Swallows the MENU key release so that it does not reach the default handling; every other
     * key goes on to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean longBack = ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        boolean MyQ = ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT));
        if (longBack) {
            try {
                if (PlayerViewActivity.instance != null) {
                    PlayerViewActivity.instance.finish();
                }
                if (VodTvMainActivity.instance != null) {
                    VodTvMainActivity.instance.finish();
                }
                finish();
                // The player and VOD screens are finished first so that back does not return to
                // them, and the mode flag is set before the live player starts.
                Xtv.tvType = 1;
                startActivity(new Intent(this, LivePlayerClassic.class));
            } catch (Exception e) {
            }
            return true;
        } else if (MyQ && Xtv.tvType == 3) {
            finish();
            Xtv.tvType = 2;
            // Chooses the VOD mode for the menu: 9 after a password login, otherwise 6 when
            // serverType is 1 and 7 for any other server type.
            if (Xtv.isLoginWithPassWord) {
                Xtv.typeVod = 9;
            } else {
                if (Xtv.serverType == 1) {
                    Xtv.typeVod = 6;
                } else {
                    Xtv.typeVod = 7;
                }
            }
            startActivity(new Intent(this, VodTvMainActivity.class));
            return true;
        }
        // Up and down get special handling only at the ends of the episode list, where
        // smoothMoveToPosition wraps around; in the middle, the event falls through to normal
        // focus search. LEFT re-enables focus on the season column and the back button, which
        // EpisodeFocusListener turned off, and is consumed.
        if (episodeRecyclerView.hasFocus()) {
            int action = event.getAction();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (action == KeyEvent.ACTION_DOWN) {
                        smoothMoveToPosition(episodeRecyclerView, Xtv.EpisodeFocusPosition, Xtv.EpisodeSize, false);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (action == KeyEvent.ACTION_DOWN) {
                        smoothMoveToPosition(episodeRecyclerView, Xtv.EpisodeFocusPosition, Xtv.EpisodeSize, true);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    SeasonListGroup.setFocusable(true);
                    backButton.setFocusable(true);
                    SeasonListGroup.requestFocus();
                    return true;
                }
                default: {
                    break;
                }
            }
        } else if (SeasonListGroup.hasFocus()) {
            int action = event.getKeyCode();
            if (action == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            } else if (action == KeyEvent.KEYCODE_DPAD_RIGHT) {
                SeasonListGroup.setFocusable(false);
                backButton.setFocusable(false);
                episodeRecyclerView.requestFocus();
            }
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Wraps D-pad focus at the ends of the episode list: up on row 0 goes to the last row, and
     * down on the last row goes to row 0. Any other position does nothing here. firstItem and
     * lastItem are the adapter positions of the first and last attached children. A target already
     * on screen is brought up with a smooth scroll by its top offset; otherwise the list jumps
     * straight to it.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int currentEpisodePosition, int totalEpisodeSize, final boolean isKeyUp) {
        if (isKeyUp && currentEpisodePosition == 0) {
            int position = totalEpisodeSize - 1;
            int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
            int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
            if (position < firstItem) {
                mRecyclerView.scrollToPosition(position);
            } else if (position <= lastItem) {
                int movePosition = position - firstItem;
                if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                    mRecyclerView.smoothScrollBy(0, mRecyclerView.getChildAt(movePosition).getTop());
                }
            } else {
                mRecyclerView.scrollToPosition(position);
            }
            // Focus is requested 100 ms later so the target row has been laid out. For example,
            // with 20 episodes and rows 0 to 7 on screen, up on row 0 targets 19, which is past
            // lastItem 7, so the list jumps and row 19 is focused.
            new Handler().postDelayed(() -> requestFocus(totalEpisodeSize - 1), 100);
        } else if (!isKeyUp && currentEpisodePosition == (totalEpisodeSize - 1)) {
            int position = 0;
            int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
            int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

            if (firstItem > 0) {
                mRecyclerView.scrollToPosition(position);
            } else if (lastItem >= 0) {
                int movePosition = position - firstItem;
                if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                    mRecyclerView.smoothScrollBy(0, mRecyclerView.getChildAt(movePosition).getTop());
                }
            } else {
                mRecyclerView.scrollToPosition(position);
            }
            new Handler().postDelayed(() -> requestFocus(0), 100);
        }
    }
    /**
     * Focuses the view laid out for an adapter position, falling back to the list itself when that
     * row is not laid out.
     */
    private void requestFocus2(int position) {
        StaggeredGridLayoutManager mLayoutManager = (StaggeredGridLayoutManager) episodeRecyclerView.getLayoutManager();
        if (mLayoutManager.findViewByPosition(position) != null) {
            mLayoutManager.findViewByPosition(position).requestFocus();
        } else {
            episodeRecyclerView.requestFocus();
        }
    }
    /**
     * Tries three targets in turn. First comes the attached child at index position, which is the
     * same row only when the list is scrolled to the top. Next is the layout manager's view for
     * that adapter position. Last is the list itself, so focus at least lands in the episode list.
     */
    private void requestFocus(int position) {
        View uu = episodeRecyclerView.getChildAt(position);
        StaggeredGridLayoutManager mLayoutManager = (StaggeredGridLayoutManager) episodeRecyclerView.getLayoutManager();
        if (uu != null) {
            uu.requestFocus();
        } else if (mLayoutManager.findViewByPosition(position) != null) {
            mLayoutManager.findViewByPosition(position).requestFocus();
        } else {
            episodeRecyclerView.requestFocus();
        }
    }
    /**
     * Full-screen dialog asking whether to resume at the time given in content or to start over.
     * The check box means "remember this choice": when ticked, the pressed button is stored as
     * "resume" or "startOver" and later clicks skip the dialog. When unticked, "default" is
     * stored, so the dialog keeps appearing. Start over clears Xtv.isJumpToPosition before
     * playing.
     */
    private void resumeDialog(String content) {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Resume_NoTitle).create();
        dialog.show();
        View layout = LayoutInflater.from(this).inflate(R.layout.resume_play_dialog, null);
        TextView jumpTimeView = (TextView) layout.findViewById(R.id.jumpTimeView);
        Button resumeButton = (Button) layout.findViewById(R.id.resume_button);
        Button startOverButton = (Button) layout.findViewById(R.id.start_over_button);
        CheckBox resumeCheckBox = (CheckBox) layout.findViewById(R.id.resume_check_box);
        // Preselects the check box and the focused button from the stored preference; any other
        // stored value leaves the layout's defaults.
        String isResume = MenuMainActivity.app.readIsResume();
        if (isResume.equals("default")) {
            resumeCheckBox.setChecked(false);
            resumeButton.requestFocus();
        } else if (isResume.equals("resume")) {
            resumeCheckBox.setChecked(true);
            resumeButton.requestFocus();
        } else if (isResume.equals("startOver")) {
            resumeCheckBox.setChecked(true);
            startOverButton.requestFocus();
        }
        jumpTimeView.setText(content);
        resumeButton.setOnClickListener(view -> {
            if (resumeCheckBox.isChecked()) {
                MenuMainActivity.app.setIsResume("resume");
            } else {
                MenuMainActivity.app.setIsResume("default");
            }
            handler.sendEmptyMessage(PLAYING_TV);
            dialog.dismiss();
        });
        startOverButton.setOnClickListener(view -> {
            if (resumeCheckBox.isChecked()) {
                MenuMainActivity.app.setIsResume("startOver");
            } else {
                MenuMainActivity.app.setIsResume("default");
            }
            Xtv.isJumpToPosition = false;
            handler.sendEmptyMessage(PLAYING_TV);
            dialog.dismiss();
        });
        // The dialog is shown before its window content is replaced, so the custom layout replaces
        // what the AlertDialog set up on show. The window is then stretched to fill the screen
        // with no padding.
        dialog.getWindow().setContentView(layout);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }
    /**
     * Worker thread that resolves at most one permanent redirect of the stream link and then opens
     * the chosen player with request code 50, which onActivityResult checks. Only a 301 is
     * followed, since automatic redirects are off; other status codes or a failed request keep the
     * link unchanged.
     */
    private class playVideo extends Thread {
        private String link;
        public playVideo(String link) {
            this.link = link;
        }
        @Override
        public void run() {
            HttpURLConnection con = null;
            try {
                URL url = new URL(link);
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(3000);
                con.setReadTimeout(50000);
                con.setRequestProperty("User-Agent", Xtv.userAgent);
                con.setRequestProperty("Accept-Encoding", "identity");
                con.setInstanceFollowRedirects(false);
                con.connect();
                if (con.getResponseCode() == 301) {
                    link = con.getHeaderField("Location");
                }
                con.disconnect();
            } catch (Exception ignored) {
                if (con != null) {
                    con.disconnect();
                }
            }
            Uri uri = Uri.parse(link);
            // Title, description and logo position are forwarded under the same extra names from
            // the intent that opened this screen. Xtv.isVodUseExoPlayer 0 selects PlayerActivity
            // and also sets playerType to 3, while 1 selects VlcMainActivity; any other value
            // starts no player.
            int tType = getIntent().getIntExtra("logoPostion", 0);
            String pName = getIntent().getStringExtra("prgname");
            String pDesc = getIntent().getStringExtra("dspt");
            if (Xtv.isVodUseExoPlayer == 0) {
                Xtv.playerType = 3;
                Intent intent = new Intent(TvSeriesActivity.this, PlayerActivity.class).setData(uri)
                        .setAction("com.google.android.exoplayer.demo.action.VIEW")
                        .putExtra("prgname", pName)
                        .putExtra("logoPostion", tType)
                        .putExtra("dspt", pDesc)
                        .putExtra("isSeasonOrMovie", true);
                startActivityForResult(intent,50);
            } else if (Xtv.isVodUseExoPlayer == 1) {
                Intent intent = new Intent(TvSeriesActivity.this, VlcMainActivity.class).setData(uri)
                        .putExtra("prgname", pName)
                        .putExtra("logoPostion", tType)
                        .putExtra("dspt", pDesc)
                        .putExtra("isSeasonOrMovie", true);

                startActivityForResult(intent,50);
            }

        }
    }
    /**
     * Loads the episodes of the selected season (sSeasonIndex) into Xtv.episodeData while holding
     * episodeLock, choosing the source by typeVod and server version. On success each branch asks
     * the handler to refresh the list; typeVod 10 does this inside addXEpisodeDataPsd. Branches
     * that learn the real episode count rewrite the season's label if it differs.
     */
    private class getEpisodeAllPageThread extends Thread {
        List<seriesGroup> result = new ArrayList<>();
        @Override
        public void run() {
            synchronized (episodeLock) {
            // Cleared before any branch runs. The 5.1.1 and stalker_v3 branches then replace the
            // whole list with this thread's own result list instead of filling it.
            Xtv.episodeData.clear();
            if (Xtv.typeVod == 8) {
                // For typeVod 8, the season group's first entry holds a series array of episode
                // numbers, so one row is built per array element; for example, series
                // {"1","2","3"} gives rows "episode 1" to "episode 3". Season fields are re-read
                // at the top of each pass, so a TMDB value copied into a shared field for one
                // episode does not carry over to the next.
                int episodeNum = seasonListData.get(sSeasonIndex).samples.get(0).series_num;
                List<seriesItem> juan2 = new ArrayList<>();
                String[] series = new String[episodeNum];
                String name = null, cmd = null, seasonId = null, episodeId = null;
                for (int i = 0; i < episodeNum; i++) {
                    try {
                        episodeId = seasonListData.get(sSeasonIndex).samples.get(0).episode_id;
                        seasonId = seasonListData.get(sSeasonIndex).samples.get(0).season_id;
                        name = seasonListData.get(sSeasonIndex).samples.get(0).name;
                        series = seasonListData.get(sSeasonIndex).samples.get(0).series;
                        cmd = seasonListData.get(sSeasonIndex).samples.get(0).cmd;
                        screenshotUri = seasonListData.get(sSeasonIndex).samples.get(0).screenshotUri;
                        Xtv.cMovieId = seasonListData.get(sSeasonIndex).samples.get(0).move_id;
                        ratingImdb = seasonListData.get(sSeasonIndex).samples.get(0).ratingImdb;
                        duration = seasonListData.get(sSeasonIndex).samples.get(0).duration;
                        dateAdded = seasonListData.get(sSeasonIndex).samples.get(0).dateAdded;
                    } catch (Exception ignored) {
                    }
                    String seasonNumber = "";
                    String episodeNumber;
                    try {
                        seasonNumber = seasonListData.get(sSeasonIndex).samples.get(0).seasonNumber;
                        episodeNumber = series[i];
                    } catch (Exception ignored) {
                        episodeNumber = "";
                    }
                    try {
                        name = "episode " + series[i];
                    } catch (Exception ignored) {
                    }
                    // TMDB data replaces the name, overview, still and rating when an entry
                    // matches both the episode and season number. It is used only when TMDB
                    // returned more than one episode.
                    String description = "";
                    try {
                        if (tvSeasonData != null && tvSeasonData.size() > 1) {
                            tvData temp;
                            for (int j = 0; j < tvSeasonData.size(); j++) {
                                temp = tvSeasonData.get(j);
                                if (episodeNumber.equals(temp.episode)&& seasonNumber.equals(temp.season)) {
                                    if (!temp.name.isEmpty()) {
                                        name = temp.name;
                                    }
                                    if (!temp.overview.isEmpty()) {
                                        description = temp.overview;
                                    }
                                    if (!temp.logo.isEmpty()) {
                                        screenshotUri =temp.logo;
                                    }
                                    if (!temp.vote_average.isEmpty()) {
                                        ratingImdb =temp.vote_average;
                                    }
                                    break;
                                }
                            }
                        }

                    } catch (Exception ignored) {
                    }
                    juan2.add(new seriesItem(name,null,screenshotUri,Xtv.cMovieId,cmd,series,episodeNum,0,seasonId,episodeId,false,"",ratingImdb,dateAdded,duration,description,seasonNumber,episodeNumber,0,0));
                }
                getGroup(Xtv.categoryName, Xtv.episodeData).samples.addAll(juan2);
                juan2.clear();
                handler.sendEmptyMessage(UPDATE_EPISODE_LIST);
            } else if (Xtv.typeVod == 10) {
                addXEpisodeDataPsd(seasonListData, sSeasonIndex, Xtv.episodeData);

            } else if (Xtv.serverVersion.equals("5.1.1")) {
                try {
                    String[] seriesArr = getIntent().getStringArrayExtra("seriesArr");
                    String movie_id = getIntent().getStringExtra("movie_id");
                    String categoryId = getIntent().getStringExtra("categoryId");
                    addEpisodePage511(result, seriesArr, movie_id, categoryId);
                    Xtv.episodeData = result;
                    // When the parsed count differs from the season's label, the label is
                    // rewritten and UPDATE_SEASON_LIST redraws that row.
                    try {
                        String playCnt = series_num + "  Episodes   ";
                        if (!episodeCnt[sSeasonIndex].equals(playCnt)) {
                            episodeCnt[sSeasonIndex] = (series_num + "  Episodes   ");
                            handler.sendEmptyMessage(UPDATE_SEASON_LIST);
                        }
                    } catch (Exception ignored) {
                    }
                    handler.sendEmptyMessage(UPDATE_EPISODE_LIST);
                } catch (Exception ex) {
                }

            }
            else if (Xtv.serverVersion.equals("stalker_v3")) {
                handler.sendEmptyMessage(LOADING);

                try {
                    Xtv.cMovieId = getIntent().getStringExtra("movie_id");
                    String episodePageData = getEpisodePageDataV3(Xtv.cMovieId, Xtv.cSeasonId);
                    addEpisodePageListV3(result, episodePageData);
                    Xtv.episodeData = result;
                    try {
                        String playCnt = series_num + "  Episodes   ";

                        if (!episodeCnt[sSeasonIndex].equals(playCnt)) {
                            episodeCnt[sSeasonIndex] = (series_num + "  Episodes   ");
                            handler.sendEmptyMessage(UPDATE_SEASON_LIST);
                        }
                    } catch (Exception ignored) {
                    }
                    handler.sendEmptyMessage(UPDATE_EPISODE_LIST);
                } catch (Exception ex) {
                    mDownloadDialog.dismiss();
                }
                if (mDownloadDialog != null) {
                    mDownloadDialog.dismiss();
                }
            }
            else {
                // Other servers page the list. Page 1 also reports the total and causes one blank
                // placeholder per episode to be inserted. Then the last page is fetched, the page
                // before it when the last page was partial, and the page holding
                // Xtv.programEpisodePosition. The remaining placeholders are filled on focus by
                // focusDownloadProInfo.
                handler.sendEmptyMessage(LOADING);

                try {
                    Xtv.episodeData.add(new seriesGroup(Xtv.categoryName));
                    // episodes are paged 14 per page
                    int totalItems = addOneEpisodePageToList(1);
                    // The page count is the total divided by 14, rounded up. For example, 30
                    // episodes give 2 full pages plus 2 left over, so maxPageItems is 3.
                    int maxPageItems = totalItems / 14;
                    int otherPage = totalItems % 14;
                    if (otherPage != 0) {
                        maxPageItems++;
                    }
                    if (maxPageItems > 1) {
                        addOneEpisodePageToList(maxPageItems);
                    }
                    if (maxPageItems > 2) {
                        // pageSize now holds the size of the last page just fetched. A value below
                        // 14 means that page was partial, so its neighbour, which fills the rows
                        // just under it at the top of the list, is fetched too.
                        if(pageSize<14){
                            addOneEpisodePageToList(maxPageItems - 1);
                        }
                    }
                    // Works out the zero-based server page that holds row
                    // Xtv.programEpisodePosition. With 30 episodes (2 left over) and position 10:
                    // 10 is not below 2, so the page is 3 - 2 - (8 / 14) = 1, the second server
                    // page. The first page, the last page and the next-to-last page are not
                    // requested again here.
                    int currentIndex = 0;
                    if (otherPage == 0) {
                        currentIndex = maxPageItems - 1 - (Xtv.programEpisodePosition / 14);
                    } else {
                        if (Xtv.programEpisodePosition < otherPage) {
                            currentIndex = maxPageItems - 1;
                        } else {
                            currentIndex = maxPageItems - 2 - ((Xtv.programEpisodePosition - otherPage) / 14);
                        }
                    }
                    if (currentIndex != 0 && currentIndex != maxPageItems - 1 && currentIndex != maxPageItems - 2) {
                        addOneEpisodePageToList(currentIndex + 1);
                    }
                    try {
                        String playCnt = totalItems + "  Episodes   ";
                        if (!episodeCnt[sSeasonIndex].equals(playCnt)) {
                            episodeCnt[sSeasonIndex] = (totalItems + "  Episodes   ");
                            handler.sendEmptyMessage(UPDATE_SEASON_LIST);
                        }
                    } catch (Exception ignored) {
                    }
                    handler.sendEmptyMessage(UPDATE_EPISODE_LIST);
                } catch (Exception ex) {
                }
                if (mDownloadDialog != null) {
                    mDownloadDialog.dismiss();
                }
            }
            }
        }
    }
    /**
     * Runs on the executor: fetches TMDB data for one season, then asks the handler to load
     * episodes, so the episodes are matched against fresh TMDB data.
     */
    private class getTvSeasonsDetailsRunnable implements Runnable {
        String season;
        public getTvSeasonsDetailsRunnable(String season) {
            this.season = season;
        }
        @Override
        public void run() {
            try {
                getTvSeasonsDetails(tmdbId, season);
                handler.sendEmptyMessage(GET_EPISODE_PAGE);
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Parses Xtv.seasonData into seasonListData with the parser for the current mode, then reports
     * INIT_SEASON_LIST_VIEW on success or INFO_NO_TV otherwise. For the paged server, extra pages
     * in Xtv.seasonDataPageArr are merged into the same list. getGroup merges by title, so a
     * season repeated across pages gains samples instead of a new row. result ends up holding the
     * outcome of the last page parsed.
     */
    private class seasonListLoadThread extends Thread {
        @Override
        public void run() {
            boolean result = false;
            try {
                seasonListData.clear();
                if (Xtv.typeVod == 8) {
                    result = addXSeasonSortList(Xtv.seasonData, seasonListData);
                } else if (Xtv.typeVod == 10) {
                    result = addXSeasonSortListPsd(Xtv.seasonData, seasonListData);
                } else {
                    if (Xtv.serverVersion.equals("5.1.1")) {
                        result = addSortList511(seasonListData);
                    } else if (Xtv.serverVersion.equals("stalker_v3")) {
                        result = addSortListV3(Xtv.seasonData, seasonListData);
                    } else {
                        result = addSortList(Xtv.seasonData, seasonListData);
                        if (result && Xtv.seasonDataPageArr != null) {
                            if (Xtv.seasonDataPageArr.length >= 1) {
                                for (int p = 0; p < Xtv.seasonDataPageArr.length; p++) {
                                    result = addSortList(Xtv.seasonDataPageArr[p], seasonListData);
                                }
                            }
                        }
                    }
                }
                if (result) {
                    handler.sendEmptyMessage(INIT_SEASON_LIST_VIEW);
                } else {
                    handler.sendEmptyMessage(INFO_NO_TV);
                }
            } catch (Exception ex) {
            }
        }
    }
    /**
     * Timer task behind delayDownloadProInfo. It fills one server page into the placeholders under
     * episodeLock, then UPDATE_EPISODE_LIST2 copies the list into the adapter without moving focus
     * or the scroll position.
     */
    private class delayTask extends TimerTask {
        int page;
        public delayTask(int page) {
            this.page = page;
        }
        @Override
        public void run() {
            try {
                synchronized (episodeLock) {
                    addOneEpisodePageToList(page);
                }
                handler.sendEmptyMessage(UPDATE_EPISODE_LIST2);
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Timer task behind the season-selection debounce. It runs on the timer thread, so it posts
     * the TMDB request back onto the handler's thread.
     */
    private class initEpisodeTask extends TimerTask {
        String seasonNumber;
        private initEpisodeTask(String sNumber) {
            seasonNumber = sNumber;
        }
        @Override
        public void run() {
            handler.post(() -> makeTvSeasonsDetails(seasonNumber));
        }
    }
    /**
     * Created on the main thread with the no-argument constructor, so it is bound to the main
     * looper and every case runs there. Worker threads and timers use it to get back to the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEASON_LIST_LOAD:
                    new seasonListLoadThread().start();
                    break;
                case GET_EPISODE_PAGE:
                    new getEpisodeAllPageThread().start();
                    break;
                case INIT_SEASON_LIST_VIEW:
                    // The saved season must be computed before the list is built, because
                    // initSeasonListView preselects it.
                    savedSeasonIndex = getSavedSeasonIndexAndSize();
                    initSeasonListView();
                    break;
                // Shows the freshly loaded season. It jumps to the saved episode only when the
                // loaded season is the saved one and Xtv.isSavedInHistory is set; otherwise it
                // resets to the top.
                case UPDATE_EPISODE_LIST:
                    makeEpisodeAdapterData(0);
                    if (savedSeasonIndex == sSeasonIndex && Xtv.isSavedInHistory) {
                        int episodePosition = getSavedEpisodeIndex();
                        episodeRecyclerView.scrollToPosition(episodePosition);
                        requestFocusEpisodePosition(episodePosition);
                    } else {
                        episodeRecyclerAdapter.setIsPlaying(1000);
                        episodeRecyclerView.scrollToPosition(0);
                        requestFocusEpisodePosition(0);
                    }
                    episodeRecyclerAdapter.notifyItemRangeChanged(0, Xtv.adapterData.size());
                    break;
                case UPDATE_EPISODE_LIST2:
                    makeEpisodeAdapterData(0);
                    episodeRecyclerAdapter.notifyItemRangeChanged(0, Xtv.adapterData.size());
                    break;
                case UPDATE_SEASON_LIST:
                    try {
                        adapter1.notifyIndex0(sSeasonIndex);
                    } catch (Exception ex) {
                    }
                    break;
                // Reached after a player returns with result 60. It marks the last clicked episode
                // as playing, scrolls to it, and focuses it after 100 ms.
                case UPDATE_EPISODE_LIST_VIEW:
                    try {
                        episodeRecyclerAdapter.setIsPlaying(Xtv.cEpisodePosition);
                        episodeRecyclerView.scrollToPosition(Xtv.cEpisodePosition);
                        new Handler().postDelayed(() -> requestFocus2(Xtv.cEpisodePosition), 100);
                        episodeRecyclerAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                    }
                    break;
                // Records the season of the episode being played, so later loads of this season
                // count as the saved one and jump back to the saved episode.
                case PLAYING_TV:
                    try {
                        new playVideo(PrgUrl.toString()).start();
                        savedSeasonIndex = sSeasonIndex;
                    } catch (Exception ex) {
                    }
                    break;
                case INFO_NO_TV:
                    errorDialog(getString(R.string.info_no_program));
                    break;
                case LOADING:
                    loadingDialog(getString(R.string.dialog_info_loading));
                    break;
                case OPEN_RESUME_DIALOG: {
                    try {
                        // Xtv.programStartPosition is in milliseconds and is divided down to
                        // seconds before formatting; for example, 3725000 becomes 3725 seconds.
                        String playTime = "" + TimeUtil.durationTimeHourMinuteSecond(Xtv.programStartPosition / 1000L);
                        resumeDialog(playTime);
                    } catch (Exception e) {

                    }
                }
                break;
            }

        }
    };
    /**
     * Loads missing pages around a focused row, only for typeVod 6 on servers other than 5.1.1,
     * where paged loading leaves blank placeholders. It finds the zero-based page of the row,
     * picks the page after it and the page before it (wrapping at the ends), and probes one row of
     * each page. A probed row whose move_id and name are both empty is still a placeholder, so
     * that page is requested.
     */
    private void focusDownloadProInfo(int holderPosition) {
        if (Xtv.typeVod == 6 && !Xtv.serverVersion.equals("5.1.1")) {
            // episodes are paged 14 per page, newest page first
            List<seriesItem> data = Xtv.episodeData.get(0).samples;
            int total = data.size(), DataPages = total / 14, otherPage = (total % 14);
            int maxPageItems = otherPage == 0 ? DataPages : (DataPages + 1);
            int firstPage = 0, DataPage = 0;
            int currentPage = 0;
            if (otherPage == 0) {
                currentPage = maxPageItems - 1 - (holderPosition / 14);
            } else {
                if (holderPosition < otherPage) {
                    currentPage = maxPageItems - 1;
                } else {
                    currentPage = maxPageItems - 2 - ((holderPosition - otherPage) / 14);
                }
            }
            // Neighbour choice: page 0 pairs with the last page and page 1; the last page pairs
            // with the page before it and page 0; any other page pairs with its two neighbours.
            // The clamps keep both choices inside 0..maxPageItems-1.
            DataPage = currentPage;
            if (DataPage == 0) {
                firstPage = maxPageItems - 1;
                DataPage++;
            } else if (DataPage == maxPageItems - 1) {
                firstPage = DataPage - 1;
                DataPage = 0;
            } else {
                firstPage = DataPage - 1;
                DataPage++;
            }
            if (DataPage >= maxPageItems - 1) {
                DataPage = maxPageItems - 1;
            }
            if (firstPage <= 0) {
                firstPage = 0;
            }
            // Row (maxPageItems - p - 1) * 14 always lies inside page p. With 30 episodes and
            // focus on row 20, the focused page is 0, so the probes are rows 14 (page 1), 0 (page
            // 2) and 28 (page 0).
            int index1 = (maxPageItems - DataPage - 1) * 14;
            seriesItem HolderItem1 = data.get(index1);
            if (HolderItem1.move_id.isEmpty() && HolderItem1.name.isEmpty()) {
                int p1 = DataPage + 1;
                // delayDownloadProInfo keeps only its latest request, so when several probed pages
                // are blank the one requested last is fetched; here that is the focused page
                // whenever it is blank.
                delayDownloadProInfo(p1);
            }
            int index2 = (maxPageItems - firstPage - 1) * 14;
            seriesItem HolderItem2 = data.get(index2);
            if (HolderItem2.move_id.isEmpty() && HolderItem2.name.isEmpty()) {
                int p2 = firstPage + 1;
                delayDownloadProInfo(p2);
            }
            int index0 = (maxPageItems - currentPage - 1) * 14;
            seriesItem HolderItem0 = data.get(index0);
            if (HolderItem0.move_id.isEmpty() && HolderItem0.name.isEmpty()) {
                int p0 = currentPage + 1;
                delayDownloadProInfo(p0);
            }
        }

    }
    /**
     * Schedules page p (one-based) for 500 ms later on a fresh Timer after cancelling the previous
     * one, so rapid focus changes fetch only the page where focus settles.
     */
    private void delayDownloadProInfo(int p) {
        if (Timer != null) {
            Timer.cancel();
        }
        Timer = new Timer();
        TimerTask task = new delayTask(p);
        Timer.schedule(task, 500);
    }
    /**
     * Formats epoch milliseconds with the given pattern, using the device's default time zone and
     * locale.
     */
    private String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }
    /**
     * Parses the stalker_v3 season list ({"data":[{id, number, name, added}...]}) into one group
     * per season. A blank name becomes "season <number>". added is in seconds and is multiplied by
     * 1000 before being formatted into dateAdded. Returns false for an empty array or any parse
     * failure.
     */
    private boolean addSortListV3(String data, List<seriesGroup> mSeasonArray) {
        List<seriesItem> juan2 = new ArrayList<>();
        String[] series = new String[200];
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray dataArr = jsonObject.getJSONArray("data");
            int dataArrNum = dataArr.length();
            GroupId = new String[dataArrNum];
            GroupName = new String[dataArrNum];
            if (dataArrNum == 0) {
                return false;
            }
            for (int i = 0; i < dataArrNum; i++) {
                JSONObject juan = dataArr.getJSONObject(i);
                String id = juan.getString("id");
                String _id =id;
                GroupId[i] = _id;
                String number = juan.getString("number");
                String name = juan.getString("name");
                String _name=name;
                if(name.isEmpty()){
                    _name = "season " + number;
                }
                GroupName[i] = _name;

                try {
                    long added =  juan.getLong("added") * 1000;
                    String date = getDateToString(added,"yyyy-MM-dd HH:mm:ss");
                    dateAdded = date;
                } catch (Exception ignored) {

                }
                juan2.add(new seriesItem(_name, null, screenshotUri, "", null, series, series_num, 0, _id, "", true, "", ratingImdb, releaseDate, duration, information,number,"",0,0));
                getGroup(GroupName[i], mSeasonArray).samples.addAll(juan2);
                juan2.clear();
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }
    /**
     * Parses a paged season response ({"js":{...,"data":[...]}}) into one group per season, titled
     * by its name. selected_item and cur_page are read only so that a response lacking them fails
     * and returns false. season_number falls back to the name, and series_num keeps the previous
     * entry's count when season_series is absent.
     */
    private boolean addSortList(String data, List<seriesGroup> mSeasonArray) {
        List<seriesItem> juan2 = new ArrayList<>();
        String[] series = new String[200];
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject juan1 = jsonObject.getJSONObject("js");
            juan1.getString("selected_item");
            juan1.getString("cur_page");
            JSONArray dataArr = juan1.getJSONArray("data");
            int dataArrNum = dataArr.length();
            GroupId = new String[dataArrNum];
            GroupName = new String[dataArrNum];
            episodeCnt = new String[dataArrNum];
            if (dataArrNum == 0) {
                return false;
            }
            // link, cmd and link type keep the last value found when an entry lacks them
            Uri link = null;
            String cmd = null;
            String tmp_link_type = "";
            for (int i = 0; i < dataArrNum; i++) {
                JSONObject juan = dataArr.getJSONObject(i);
                String id = juan.getString("id");
                GroupId[i] = id;
                String move_id = juan.getString("video_id");
                String name = juan.getString("name");
                GroupName[i] = name;
                String season_number = name;
                try {
                    season_number = juan.getString("season_number");
                } catch (Exception ignored) {

                }
                try {
                    link = Uri.parse(juan.getString("url"));
                } catch (Exception ignored) {

                }
                try {
                    cmd = juan.getString("cmd");
                } catch (Exception ignored) {

                }
                boolean isSeason = false;
                try {
                    isSeason = juan.getBoolean("is_season");
                } catch (Exception ignored) {

                }
                try {
                    dateAdded = juan.getString("date_add");
                } catch (Exception ignored) {

                }
                try {
                    tmp_link_type = juan.getString("tmp_link_type");
                } catch (Exception ignored) {

                }
                try {
                    series_num = juan.getInt("season_series");
                } catch (Exception ignored) {
                }
                juan2.add(new seriesItem(name, link, screenshotUri, move_id, cmd, series, series_num, 0, id, "", isSeason, tmp_link_type, ratingImdb, releaseDate, duration, information,season_number,"",0,0));
                getGroup(GroupName[i], mSeasonArray).samples.addAll(juan2);
                juan2.clear();
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }
    /**
     * The 5.1.1 server has no season response, so a single season is built from the intent's
     * movie_id, categoryId and videoName extras, and its name doubles as the season number.
     */
    private boolean addSortList511(List<seriesGroup> mSeasonArray) {
        List<seriesItem> juan2 = new ArrayList<>();
        String[] series = new String[0];
        String movie_id = getIntent().getStringExtra("movie_id");
        String categoryId = getIntent().getStringExtra("categoryId");
        String name = getIntent().getStringExtra("videoName");
        try {
            GroupId = new String[1];
            GroupName = new String[1];
            GroupId[0]=categoryId;
            GroupName[0] = name;
            String _name = name;
            juan2.add(new seriesItem(_name, null, screenshotUri, movie_id, null, series, series_num, 0, categoryId, "", false, "", ratingImdb, releaseDate, duration, information,_name,"",0,0));
            getGroup(GroupName[0], mSeasonArray).samples.addAll(juan2);
            juan2.clear();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }
    /**
     * Parses the typeVod 8 listing, where each entry of js.data is one season with its episode
     * numbers in a series array. The rating comes from rating_imdb, else rating_kinopoisk, with
     * "N/A" turned into an empty string. The added date prefers week_and_more over added. Any
     * failure ends parsing early, yet the method still returns true, so whatever seasons were read
     * are shown.
     */
    private boolean addXSeasonSortList(String data, List<seriesGroup> mSeasonArray) {
        List<seriesItem> juan2 = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject jsonObject1 = jsonObject.getJSONObject("js");
            jsonObject1.getString("selected_item");
            jsonObject1.getString("cur_page");
            JSONArray dataArr = jsonObject1.getJSONArray("data");
            int dataArrNum = dataArr.length();
            GroupId = new String[dataArrNum];
            GroupName = new String[dataArrNum];
            if (dataArrNum == 0) {
                return false;
            }
            for (int i = 0; i < dataArrNum; i++) {
                JSONObject juan = dataArr.getJSONObject(i);
                String id = juan.getString("id");
                GroupId[i] = id;
                String cmd = juan.getString("cmd");
                String name = juan.getString("name");
                String _name = name;
                GroupName[i] = name;
                try {
                    ratingImdb = juan.getString("rating_imdb");
                } catch (Exception e) {
                    try {
                        ratingImdb = juan.getString("rating_kinopoisk");
                    } catch (JSONException ignored) {
                    }
                }
                if (ratingImdb.equalsIgnoreCase("N/A")) {
                    ratingImdb = "";
                }
                releaseDate = juan.getString("year");
                duration = juan.getString("time");
                genre= juan.getString("genres_str");
                director= juan.getString("director");
                actors= juan.getString("actors");
                JSONArray seriesArr = juan.getJSONArray("series");
                series_num = seriesArr.length();
                String[] _series = new String[series_num];
                for (int seriesI = 0; seriesI < series_num; seriesI++) {
                    _series[seriesI] = seriesArr.getString(seriesI);
                }
                try {
                    dateAdded = juan.getString("week_and_more");
                } catch (JSONException ignored) {
                    dateAdded = juan.getString("added");
                }
                information = juan.getString("description");
                if (information.equalsIgnoreCase("N/A")) {
                    information = "No Information";
                }
                screenshotUri = juan.getString("screenshot_uri");
                juan2.add(new seriesItem(name, null, screenshotUri, id, cmd, _series, series_num, 0, "", "", true, "", ratingImdb, dateAdded, duration, information,_name,"",0,0));
                getGroup(GroupName[i], mSeasonArray).samples.addAll(juan2);
                juan2.clear();
            }
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * Variant of addXSeasonSortListPsd that treats the episodes object as keyed by season numbers
     * and probes them numerically, starting from i + 1, instead of iterating the keys. Each
     * episode gets a playable URL built from the redirect address and the URL-encoded user name
     * and password.
     */
    private boolean addXSeasonSortListPsdbf(String data, List<seriesGroup> mSeasonArray) {
        List<seriesItem> juan2 = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String infoStr = jsonObject.getString("info");
            JSONObject info = new JSONObject(infoStr);
            screenshotUri = info.getString("cover");
            information = info.getString("plot");
            dateAdded = info.getString("releaseDate");
            ratingImdb = info.getString("rating");

            String episodesStr = jsonObject.getString("episodes");
            JSONObject objectEpisodes = new JSONObject(episodesStr);
            int season_num = objectEpisodes.length();

            if (season_num == 0) {
                return false;
            }
            GroupId = new String[season_num];
            GroupName = new String[season_num];
            for (int i = 0; i < season_num; i++) {
                int season = i;
                boolean loaded = false;
                // tries the following season numbers until one loads completely
                while (!loaded) {
                    season++;
                    String s = String.valueOf(season);
                    JSONArray juanArray;
                    String[] series;
                    try {
                        juanArray = objectEpisodes.getJSONArray(s);
                        GroupId[i] = "" + i;
                        GroupName[i] = "Season " + s;
                        series_num = juanArray.length();
                        series = new String[series_num];
                        for (int index = 0; index < series_num; index++) {
                            series[index] = String.valueOf(index + 1);
                        }
                    } catch (Exception ex) {
                        continue;
                    }
                    try {
                        for (int k = 0; k < series_num; k++) {
                            JSONObject juan = juanArray.getJSONObject(k);
                            String id = juan.getString("id");
                            String name = juan.getString("title");
                            String episode_number = juan.getString("episode_num");
                            String container_extension = juan.getString("container_extension");
                            String description = null;
                            try {
                                String juanInfo = juan.getString("info");
                                JSONObject infoObject = new JSONObject(juanInfo);
                                description = "No Information";
                                try {
                                    description = infoObject.getString("plot");
                                } catch (Exception ignored) {
                                }
                                try {
                                    screenshotUri = infoObject.getString("movie_image");
                                } catch (Exception ignored) {
                                }
                            } catch (Exception ex) {
                            }
                            Uri url = Uri.parse(Xtv.redirectAddress + "/series/" + Uri.encode(Xtv.userName) + "/" + Uri.encode(Xtv.userPsd) + "/" + id + "." + container_extension);
                            juan2.add(new seriesItem(name, url, screenshotUri, id, "", series, series_num, 0, "", "", true, "", ratingImdb, dateAdded, duration, description, s, episode_number,0,0));
                        }
                        loaded = true;
                    } catch (Exception ex) {
                    }
                }
                getGroup(GroupName[i], mSeasonArray).samples.addAll(juan2);
                juan2.clear();
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Parses the typeVod 10 series info. The info object supplies the cover, plot, release date
     * and rating for the series. The episodes object maps each season key to its episode array and
     * is visited in the object's key order. Each episode gets a playable URL of the form
     * <redirectAddress>/series/<user>/<password>/<id>.<container_extension>, with user and
     * password URL-encoded.
     */
    private boolean addXSeasonSortListPsd(String data, List<seriesGroup> mSeasonArray) {
        List<seriesItem> juan2 = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String infoStr = jsonObject.getString("info");
            JSONObject info = new JSONObject(infoStr);
            screenshotUri = info.getString("cover");
            information = info.getString("plot");
            dateAdded = info.getString("releaseDate");
            ratingImdb = info.getString("rating");
            String episodesStr = jsonObject.getString("episodes");
            JSONObject objectEpisodes = new JSONObject(episodesStr);
            int season_num = objectEpisodes.length();

            if (season_num == 0) {
                return false;
            }
            GroupId = new String[season_num];
            GroupName = new String[season_num];
            Iterator<String> episodesKeys = objectEpisodes.keys();
            String s;
            int i = 0;
            while (episodesKeys.hasNext()) {
                s = episodesKeys.next().toString();
                try {
                    JSONArray juanArray = objectEpisodes.getJSONArray(s);
                    // Group ids are the running index, not the key. A show whose keys are "1" and
                    // "3" gets ids "0" and "1" and titles "Season 1" and "Season 3".
                    GroupId[i] = i + "";
                    GroupName[i] = "Season " + s;
                    series_num = juanArray.length();
                    String[] series = new String[series_num];
                    // series lists positions 1..n rather than the episode_num values, which are
                    // kept separately on each item.
                    for (int index = 0; index < series_num; index++) {
                        series[index] = String.valueOf(index + 1);
                    }
                    for (int k = 0; k < series_num; k++) {
                        JSONObject juan = juanArray.getJSONObject(k);
                        String id = juan.getString("id");
                        String name = juan.getString("title");
                        String episode_number = juan.getString("episode_num");
                        String container_extension = juan.getString("container_extension");
                        // The description is null when the episode has no info object; otherwise
                        // it is plot, then overview, then "No Information". The still is written
                        // into the shared screenshotUri field, so an episode without movie_image
                        // shows the previous episode's image.
                        String description = null;
                        try {
                            String juanInfo = juan.getString("info");
                            JSONObject infoObject = new JSONObject(juanInfo);
                            description = "No Information";
                            try {
                                description = infoObject.getString("plot");
                            } catch (Exception e) {
                                try {
                                    description = infoObject.getString("overview");
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            screenshotUri = infoObject.getString("movie_image");
                        } catch (Exception ex) {
                        }
                        Uri url = Uri.parse(Xtv.redirectAddress + "/series/" + Uri.encode(Xtv.userName) + "/" + Uri.encode(Xtv.userPsd) + "/" + id + "." + container_extension);
                        juan2.add(new seriesItem(name, url, screenshotUri, id, "", series, series_num, 0, "", "", true, "", ratingImdb, dateAdded, duration, description, s, episode_number,0,0));
                    }
                } catch (Exception e) {
                }
                getGroup(GroupName[i], mSeasonArray).samples.addAll(juan2);
                juan2.clear();
                i++;
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Fetches one server page (one-based) and writes its rows into the placeholders of the first
     * group in Xtv.episodeData, returning the total episode count, or 0 when the request fails.
     * Server page 1 lands at the bottom of the list in reverse order, later pages sit above it,
     * and the last, partial page sits at the top. Both callers hold episodeLock, and the first
     * group must exist before page 1 is loaded.
     */
    public int addOneEpisodePageToList(int Page) {
        int totalPageItems = 0;
        String result = getEpisodePageData(Xtv.categoryIds, Xtv.cMovieId, Xtv.cSeasonId, Page, "");
        if (!result.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject js = jsonObject.getJSONObject("js");
                totalPageItems = js.getInt("total_items");
                int maxPageItems = js.getInt("max_page_items");
                JSONArray data = js.getJSONArray("data");
                pageSize=data.length();
                int episodeNumber=0;
                String series_number="",date_add=null,tvOverview=null,logo=null,vote_average=null, tvName=null;
                for (int k = 0; k < pageSize; k++) {
                    JSONObject juan = data.getJSONObject(k);
                    String item_id = juan.getString("id");
                    String season_id = juan.getString("season_id");
                    String name = juan.getString("name");
                    JSONArray seriesArr = juan.getJSONArray("series");
                    // The series array is stored reversed, so ["1","2","3"] becomes ["3","2","1"].
                    series_num = seriesArr.length();
                    String[] series = new String[series_num];
                    for (int seriesI = 0; seriesI < series_num; seriesI++) {
                        series[series_num - 1 - seriesI] = seriesArr.getString(seriesI);
                    }
                    // When series_number is missing, the number from the previous row of the page
                    // is kept.
                    try {
                        episodeNumber = juan.getInt("series_number");
                        series_number=String.valueOf(episodeNumber);
                    } catch (Exception ignored) {
                    }
                    try {
                        date_add = juan.getString("date_add");
                    } catch (Exception ignored) {
                    }
                    tvOverview = "";
                    tvName = name;
                    logo = null;
                    vote_average = null;
                    // TMDB overrides apply when an entry matches this row's series_number and the
                    // current season number. With one or no TMDB entries they are skipped.
                    try {
                        if (tvSeasonData != null && tvSeasonData.size() > 1) {
                            tvData temp;
                            for (int j = 0; j < tvSeasonData.size(); j++) {
                                temp = tvSeasonData.get(j);
                                if (series_number.equals(temp.episode)&& Xtv.programSeasonNumber.equals(temp.season)) {
                                    if (!temp.name.isEmpty()) {
                                        tvName = temp.name;
                                    }
                                    if (!temp.overview.isEmpty()) {
                                        tvOverview = temp.overview;
                                    }
                                    if (!temp.logo.isEmpty()) {
                                        logo =temp.logo;
                                    }
                                    if (!temp.vote_average.isEmpty()) {
                                        vote_average =temp.vote_average;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // The total is capped at the length of the row's series array when that length
                    // is smaller and non-zero; for example, total_items 40 with a 30-entry series
                    // gives 30. The cap can take effect on any row.
                    if (totalPageItems > series_num && series_num > 0) {
                        totalPageItems = series_num;
                    }
                    // Before the first row of page 1 is placed, one blank item per episode is
                    // inserted. focusDownloadProInfo recognises these placeholders by their empty
                    // move_id and name.
                    if ((Page == 1) && (k == 0)) {
                        for (int t0 = 0; t0 < totalPageItems; t0++) {
                            seriesItem item= new seriesItem("", null,"", "", "", null, 0, 0, "", "", false, "","","","","","","",0,0);
                            Xtv.episodeData.get(0).samples.add(t0, item);
                        }
                    }
                    seriesItem item = new seriesItem(tvName, null, logo, Xtv.cMovieId, null, series, series_num, episodeNumber, season_id, item_id, false, "",vote_average,date_add,null,tvOverview, Xtv.programSeasonNumber,series_number,0,0);
                    try {
                        int index = 0;
                        // Positions are counted back from the bottom. A full page puts row k at
                        // total - Page*size + (pageSize-1-k), and a short page is the last one and
                        // starts at 0. With 30 episodes and 14 per page, page 1 row 0 goes to 29,
                        // page 2 row 0 goes to 15, and page 3 (2 rows) row 0 goes to 1.
                        if (pageSize >= maxPageItems) {
                            index = totalPageItems - (Page * maxPageItems) + ((pageSize - 1) - k);
                        } else {
                            index = totalPageItems - (((Page - 1) * maxPageItems) + pageSize) + ((pageSize - 1) - k);
                        }

                        // Replaces the placeholder at that index; an index outside the list is
                        // skipped silently.
                        try {
                            Xtv.episodeData.get(0).samples.remove(index);
                            Xtv.episodeData.get(0).samples.add(index, item);
                        } catch (Exception ex) {
                        }

                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex) {
            }
        }
        return totalPageItems;
    }
    /**
     * GETs all episodes of one season from the v3 API with a bearer token built from
     * Xtv.access_token, which is also stored back into Xtv.Authorization. Returns the body lines
     * joined without line breaks for a 200 response, and an empty string for any other status or
     * failure.
     */
    private String getEpisodePageDataV3(String movieId,String series_id) {
        HttpURLConnection con = null;
        String inline = "";
        String tempUrl = "";
        tempUrl = Xtv.UrlAddress + "/api/v3//movies/" + movieId + "/seasons/"+ series_id+"/episodes?limit=200";
        try {
            Xtv.Authorization = "Bearer " + Xtv.access_token;
            URL url = new URL(tempUrl);
            con =(HttpURLConnection) url.openConnection();
            con.setConnectTimeout(3000);
            con.setReadTimeout(50000);
            con.setInstanceFollowRedirects(true);
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 6.0.1; MAG410 Build/MHC19J; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/65.0.3318.0 Mobile Safari/537.36");
            con.setRequestProperty("X-User-Agent", "Model: emulator_stb; Link: Ethernet");
            con.setRequestProperty("Authorization", Xtv.Authorization);
            con.setRequestProperty("X-Requested-With", "com.infomir.ministraplayer ");
            con.setRequestProperty("Accept", "*/*");
            int response = con.getResponseCode();
            switch (response) {
                case 200: {
                    InputStreamReader inStr = new InputStreamReader(con.getInputStream());
                    try {
                        BufferedReader buff = new BufferedReader(inStr);
                        while (true) {
                            String line = buff.readLine();
                            if (line == null) {
                                break;
                            }
                            inline += line;
                        }
                    } finally {
                        inStr.close();
                    }
                }
                break;
                default:
                    break;
            }
            if (con != null) {
                con.disconnect();
                con = null;
            }
        } catch (Exception ex) {
            if (con != null) {
                con.disconnect();
            }
        }
        return inline;

    }
    /**
     * Parses the v3 episodes response into the current season's group. Each row's cmd is the
     * episode's own v3 URL, and a blank name becomes "episodes <number>".
     */
    private void addEpisodePageListV3(List<seriesGroup> mSeriesDetailsArray, String result) {
        List<seriesItem> juan2 = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray dataArr = jsonObject.getJSONArray("data");
            series_num = dataArr.length();
            for (int i = 0; i < series_num; i++) {
                JSONObject juan = dataArr.getJSONObject(i);
                String item_id = juan.getString("id");
                String season_number = juan.getString("number");
                String name =  juan.getString("name");
                if(name.isEmpty()){
                    name = "episodes " + season_number;
                }
                String cmd = Xtv.UrlAddress+"/api/v3//movies/"+ Xtv.cMovieId+"/seasons/"+Xtv.cSeasonId+"/episodes/"+item_id;
                int viewOffset = 0;
                juan2.add(new seriesItem(name, null, screenshotUri, Xtv.cMovieId, cmd, null, series_num, viewOffset, Xtv.cSeasonId, item_id, true, "", ratingImdb, dateAdded, duration, "No information ", Xtv.programSeasonNumber, season_number, 0, 0));
            }
            getGroup(Xtv.categoryName, mSeriesDetailsArray).samples.addAll(juan2);
            juan2.clear();
        } catch (Exception ex) {
        }
    }
    /**
     * Copies the already parsed episodes of season seasonIndex into Xtv.episodeData, which it
     * clears, under that season's title. It overrides name, overview, numbers, still and rating
     * with the TMDB entry at the same position. It reports UPDATE_EPISODE_LIST itself, or
     * INFO_NO_TV on failure, for example when no season has that index.
     */
    private boolean addXEpisodeDataPsd(List<seriesGroup> mSeasonArray, int seasonIndex, List<seriesGroup> mSeriesDetailsArray) {
        String movie_id = "";
        List<seriesItem> juan2 = new ArrayList<>();
        String[] series = null;
        String _name="";
        String description = "",season_number="",series_number="";
        Xtv.episodeData.clear();
        try {
            int num = mSeasonArray.get(seasonIndex).samples.size();
            Xtv.categoryName = mSeasonArray.get(seasonIndex).title;
            for (int j = 0; j < num; j++) {
                movie_id = mSeasonArray.get(seasonIndex).samples.get(j).move_id;
                _name = mSeasonArray.get(seasonIndex).samples.get(j).name;
                description = mSeasonArray.get(seasonIndex).samples.get(j).description;
                season_number= mSeasonArray.get(seasonIndex).samples.get(j).seasonNumber;
                series_number= mSeasonArray.get(seasonIndex).samples.get(j).episodeNumber;
                Uri url1 = mSeasonArray.get(seasonIndex).samples.get(j).uri;
                String episodeScreenshotUri = mSeasonArray.get(seasonIndex).samples.get(j).screenshotUri;
                String episodeRatingImdb = mSeasonArray.get(seasonIndex).samples.get(j).ratingImdb;
                try {
                    // TMDB entries are matched by position here, not by episode number, so the
                    // n-th TMDB episode decorates the n-th row. A failed lookup only prints a
                    // stack trace and keeps the server values.
                    if (tvSeasonData != null && j <= tvSeasonData.size()) {
                        if (!tvSeasonData.get(j).name.isEmpty()) {
                            _name = tvSeasonData.get(j).name;
                        }
                        if (!tvSeasonData.get(j).overview.isEmpty()) {
                            description = tvSeasonData.get(j).overview;
                        }
                        if (!tvSeasonData.get(j).season.isEmpty()) {
                            season_number = tvSeasonData.get(j).season;
                        }
                        if (!tvSeasonData.get(j).episode.isEmpty()) {
                            series_number = tvSeasonData.get(j).episode;
                        }
                        if (!tvSeasonData.get(j).logo.isEmpty()) {
                            episodeScreenshotUri =tvSeasonData.get(j).logo;
                        }
                        if (!tvSeasonData.get(j).vote_average.isEmpty()) {
                            episodeRatingImdb =tvSeasonData.get(j).vote_average;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                juan2.add(new seriesItem(_name, url1, episodeScreenshotUri, movie_id, "", series, series_num, 0,"", "", false, "", episodeRatingImdb, "", duration, description, season_number,series_number,0,0));
            }
            getGroup(Xtv.categoryName, mSeriesDetailsArray).samples.addAll(juan2);
            juan2.clear();
            handler.sendEmptyMessage(UPDATE_EPISODE_LIST);
        } catch (Exception ex) {
            handler.sendEmptyMessage(INFO_NO_TV);
            return false;
        }
        return true;
    }
    /**
     * Builds one row per entry of the 5.1.1 seriesArr, named "Episode <number>", with each row
     * carrying the whole array.
     */
    private void addEpisodePage511(List<seriesGroup> mSeriesDetailsArray, String[] seriesArr, String movie_id, String categoryId) {
        List<seriesItem> juan2 = new ArrayList<>();
        try {
            series_num = seriesArr.length;
            for (int i = 0; i < series_num; i++) {
                String episodeName = "Episode " + seriesArr[i];
                juan2.add(new seriesItem(episodeName, null, screenshotUri, movie_id, "", seriesArr, series_num, 0, "", "", false, "", "", "", "", "No information ", Xtv.programSeasonNumber, seriesArr[i],0,0));
            }
            getGroup(Xtv.categoryName, mSeriesDetailsArray).samples.addAll(juan2);
            juan2.clear();
        } catch (Exception ex) {
        }
    }
    /**
     * GETs one page of the ordered VOD list for a season by appending the query to Xtv.UrlAddress,
     * sending the stored user agents, authorization and cookie. Returns the body for a 200
     * response and an empty string otherwise, which addOneEpisodePageToList treats as no data.
     */
    private String getEpisodePageData(String categoryId, String movieId,String seasonId,int page, String keywords) {
        HttpURLConnection con = null;
        String inline = "";
        String tempUrl = "";
        tempUrl = "action=get_ordered_list&type=vod&movie_id=" + movieId + "&season_id="+ seasonId+"&episode_id=0&category=" + categoryId + "&fav=0&sortby=added&hd=0&not_ended=0&p=" + page + "&JsHttpRequest=1-xml&abc=&genre=&years=&search=" + keywords;
        try {
            URL url = new URL(Xtv.UrlAddress + tempUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(3000);
            con.setReadTimeout(50000);
            con.setInstanceFollowRedirects(true);
            con.setRequestProperty("User-Agent", Xtv.UserAgent);
            con.setRequestProperty("X-User-Agent", Xtv.XUserAgent);
            con.setRequestProperty("Authorization", Xtv.Authorization);
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Cookie", Xtv.Cookie);
            int response = con.getResponseCode();
            switch (response) {
                case 200: {
                    InputStreamReader inStr = new InputStreamReader(con.getInputStream());
                    try {
                        BufferedReader buff = new BufferedReader(inStr);
                        while (true) {
                            String line = buff.readLine();
                            if (line == null) {
                                break;
                            }
                            inline += line;
                        }
                    } finally {
                        inStr.close();
                    }
                }
                break;
                default:
                    break;
            }
            if (con != null) {
                con.disconnect();
                con = null;
            }
        } catch (Exception ex) {
            if (con != null) {
                con.disconnect();
            }
        }
        return inline;

    }
    /**
     * Appends every row of a page response to the current season's group and returns the page
     * count: total_items divided by max_page_items, rounded up, so 30 and 14 give 3. Returns 0
     * when max_page_items is 0 or parsing fails.
     */
    private int addEpisodePageList(List<seriesGroup> mSeriesDetailsArray, String result, int Page) {
        int pages = 0;
        List<seriesItem> juan2 = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject js = jsonObject.getJSONObject("js");
            int total_items = js.getInt("total_items");
            int max_page_items = js.getInt("max_page_items");
            js.getString("selected_item");
            js.getString("cur_page");
            JSONArray dataArr = js.getJSONArray("data");
            String series_number="";
            int episodeNumber=0;
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject juan = dataArr.getJSONObject(i);
                String item_id = juan.getString("id");
                String season_id = juan.getString("season_id");
                String name = juan.getString("name");
                JSONArray seriesArr = juan.getJSONArray("series");
                series_num = seriesArr.length();
                String[] series = new String[series_num];
                for (int t = 0; t < series_num; t++) {
                    series[t] = seriesArr.getString(t);
                }
                try {
                    episodeNumber = juan.getInt("series_number");
                    series_number = String.valueOf(episodeNumber);
                } catch (Exception ex) {
                }
                try {
                    dateAdded = juan.getString("date_add");
                } catch (Exception ex) {
                }
                String description="";
                juan2.add(new seriesItem(name, null, screenshotUri, Xtv.cMovieId, null, series, series_num, episodeNumber, season_id, item_id, false, "", ratingImdb, dateAdded,duration,description,Xtv.programSeasonNumber,series_number,0,0));
            }
            getGroup(Xtv.categoryName, mSeriesDetailsArray).samples.addAll(juan2);
            juan2.clear();
            if (max_page_items == 0) {
                pages = 0;
            } else {
                pages = total_items / max_page_items;
                if ((total_items % max_page_items) != 0) {
                    pages += 1;
                }
            }
        } catch (Exception ex) {
        }
        return pages;
    }
    /**
     * Orders the first group's episodes by their integer series_number, ascending.
     */
    private void sortBySeriesNumber(List<seriesGroup> data) {
        Comparator<seriesItem> comparator = (i1, i2) -> {
            if (i1.series_number > i2.series_number) {
                return 1;
            } else if (i1.series_number < i2.series_number) {
                return -1;
            } else {
                return 0;
            }
        };
        Collections.sort(data.get(0).samples, comparator);
    }
    /**
     * Returns the group with this title, creating and appending one if none exists. Titles are
     * compared with Util.areEqual, so two null titles also match.
     */
    private seriesGroup getGroup(String groupTitle, List<seriesGroup> mSeriesList) {
        for (int i = 0; i < mSeriesList.size(); i++) {
            if (Util.areEqual(groupTitle, mSeriesList.get(i).title)) {
                return mSeriesList.get(i);
            }
        }
        seriesGroup group = new seriesGroup(groupTitle);
        mSeriesList.add(group);
        return group;
    }
    /**
     * Forwards scroll events straight to the base listener without adding behaviour.
     */
    private class EpisodeScrollListener extends RecyclerView.OnScrollListener {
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
     * Focusing any episode makes the season column and back button unfocusable, so up and down
     * stay within the episodes until LEFT restores them. It also starts loading missing pages
     * around the focused row.
     */
    private class EpisodeFocusListener implements RecyclerViewTv.CustomAdapter.OnItemFocusListener {
        @Override
        public void onItemFocus(View v, int position) {
            SeasonListGroup.setFocusable(false);
            backButton.setFocusable(false);
            focusDownloadProInfo(position);

        }
    }
    /**
     * Marks the row as playing, then resolves its stream Uri via
     * MenuMainActivity.app.tvSeriesCreakLink2 on a new thread. A null Uri reports INFO_NO_TV. With
     * Xtv.isJumpToPosition set, the stored preference picks the path: "default" opens the resume
     * dialog, "resume" plays with the flag left set, and "startOver" clears the flag and plays.
     * Without the flag, it plays directly.
     */
    private class EpisodeClickListener implements RecyclerViewTv.CustomAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            Xtv.cEpisodePosition = position;
            episodeRecyclerAdapter.setIsPlaying(Xtv.cEpisodePosition);
            int listSize = episodeRecyclerAdapter.getItemCount();
            episodeRecyclerAdapter.notifyItemRangeChanged(0, listSize);
            try {
            new Thread(() -> {
                    PrgUrl = MenuMainActivity.app.tvSeriesCreakLink2(position);
                    if (PrgUrl != null) {
                        try {
                        String temp = MenuMainActivity.app.readIsResume();
                            if (Xtv.isJumpToPosition) {
                                if (temp.equals("default")) {
                                    handler.sendEmptyMessage(OPEN_RESUME_DIALOG);
                                } else if (temp.equals("resume")) {
                                    handler.sendEmptyMessage(PLAYING_TV);
                                } else if (temp.equals("startOver")) {
                                    Xtv.isJumpToPosition = false;
                                    handler.sendEmptyMessage(PLAYING_TV);
                                }
                            } else {
                                handler.sendEmptyMessage(PLAYING_TV);
                            }
                        } catch (Exception e) {
                        }

                    } else {
                        if (PrgUrl == null) {
                            handler.sendEmptyMessage(INFO_NO_TV);
                        }
                    }
                }
            ).start();

            } catch (Exception ignored) {
                errorDialog(getString(R.string.info_can_not_play));
            }

        }
        @Override
        public void onItemLongClick(View view, int position) {
        }
    }
    /**
     * Shows the single loading dialog, creating it on first use and reusing it afterwards. It does
     * nothing once the activity is finishing or destroyed.
     */
    private void loadingDialog(String text) {
        try {
            if (!isFinishing() && !isDestroyed()) {
                if (mDownloadDialog != null) {
                    if (!mDownloadDialog.isShowing()) {
                        mDownloadDialog.show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
                    View layout = LayoutInflater.from(TvSeriesActivity.this).inflate(R.layout.tvloading, null);
                    mDownloadDialog = builder.create();
                    mDownloadDialog.show();
                    mDownloadDialog.getWindow().setContentView(layout);
                }
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Creates a new message dialog on each call, closed by its OK button.
     */
    private void errorDialog(String gText) {
        Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View layout = LayoutInflater.from(this).inflate(R.layout.error_play_dialog, null);
        TextView MText = (TextView) layout.findViewById(R.id.displayText);
        Button OK = (Button) layout.findViewById(R.id.error_dialog_ok);
        MText.setText(gText);
        OK.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Request code 50 is the one playVideo uses. A result of 60 from the player refreshes the
     * highlighted episode through UPDATE_EPISODE_LIST_VIEW.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 50 && resultCode == 60 ){
            try {
                handler.sendEmptyMessage(UPDATE_EPISODE_LIST_VIEW);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Cancels both timers and drops every queued handler message and callback, so no pending task
     * updates this activity's views after destruction. It also dismisses the loading dialog.
     */
    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        if (Timer != null) {
            Timer.cancel();
        }
        if (Timer2 != null) {
            Timer2.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mDownloadDialog != null) {
            if (mDownloadDialog.isShowing()) {
                try {
                    mDownloadDialog.dismiss();
                } catch (IllegalArgumentException iae) {
                }
            }
            mDownloadDialog = null;
        }
        super.onDestroy();
    }
    /**
     * One TMDB episode: data holds the air date, logo the full still URL, and episode and season
     * hold the numbers as strings.
     */
    private class tvData {
        public String data;
        public String episode;
        public String name;
        public String overview;
        public String runtime;
        public String season;
        public String logo;
        public String vote_average;

        public tvData(String data, String episode, String name, String overview, String runtime, String season, String logo, String vote_average) {

            this.data = data;
            this.episode = episode;
            this.name = name;
            this.overview = overview;
            this.runtime = runtime;
            this.season = season;
            this.logo = logo;
            this.vote_average = vote_average;
        }
    }


}
