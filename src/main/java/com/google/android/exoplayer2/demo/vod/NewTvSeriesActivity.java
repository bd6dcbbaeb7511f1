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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.google.android.exoplayer2.demo.DownloadTracker;
import com.google.android.exoplayer2.demo.MenuMainActivity;
import com.google.android.exoplayer2.demo.PlayerActivity;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.ijk.activities.FileExplorerActivity;
import com.google.android.exoplayer2.demo.ijk.activities.VideoActivity;
import com.google.android.exoplayer2.demo.ijk.application.Settings;
import com.google.android.exoplayer2.demo.newTvSeriesGroupListViewAdapter;
import com.google.android.exoplayer2.demo.vod.adapter.HomeNewTvSeriesAdapter;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewNewTvSeries;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTvSeriesActivity extends Activity {

    private static final String TAG = "NewTvSeriesActivity";

    String GroupId[];
    String GroupName[];
    public static int EpisodeSize = 16;
    private static final int SEASON_LIST_LOAD = 1;
    private static final int GET_EPISODE_PAGE = 2;
    private static final int INIT_SEASON_LIST_VIEW = 3;
    private static final int UPDATA_UI_VIEW = 4;
    private static final int PLAYING_TV = 5;
    private static final int INFO_NO_TV = 6;
    private static final int LOADING = 7;
    public static int selectIndex = 0;

    String Mac = null;
    String Name = null;
    String Psd = null;
   public static int series_num = 0;
   public static String tmpLinkType = "" ;
   public static String movieId ="";

    String ratingImdb = null;
    String releaseDate = null;
    String duration = null;
    String genre = null;
    String director = null;
    String actors = null;
    String dateAdded = null;
    String information = null;
    String screenshotUri = null;
    private boolean useExtensionRenderers;
    private DownloadTracker downloadTracker;
    private Settings mSettings;
    private Dialog mDownloadDialog;

    private ListView SeasonListGroup;
    private newTvSeriesGroupListViewAdapter  adapter1;

    private Handler handler;
    private List<Integer> mData;
    public static String currentMovie_id;
    public static String currentSeason_id;
    public static int currentPosition;
    public static String[] episodeNameDisplay = new String[EpisodeSize];
    public static String[] descriptionDisplay = new String[EpisodeSize];
    public static String[] logoIcon  = new String[EpisodeSize];
    public static List<GroupDataSample> seasonListData = new ArrayList<>();
    public static List<GroupDataSample> episodData = new ArrayList<>();
    public static String grName = null;
    public static String categoryName = null;

    int totalItems;
    int maxPageItems;
    String seasonData;
    public static TextView videoNameTextView;
    private Button backButton;

    public static final int LINE_NUM = 1;

    private StaggeredGridLayoutManager mLayoutManager;
    private RecyclerViewNewTvSeries mRecyclerView;
    private HomeNewTvSeriesAdapter mAdapter;
    public static NewTvSeriesActivity instance = null;

    public Uri PrgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the player screens are launched from here, so they show their controller.
        PlayerView.UseController = true ;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_tvseries_activity);
        // Kept in a static field so other screens can reach and finish this one.
        instance = this ;
        // The episode list and adapter must exist before any loader thread posts UPDATA_UI_VIEW.
        initEpisodeView();
        Mac = MenuMainActivity.macAddress;
        Name = MenuMainActivity.userName;
        Psd = MenuMainActivity.userPsd;
        videoNameTextView = (TextView) findViewById(R.id.videoName);
        String movie_name = getIntent().getStringExtra("videoName");
        try {
            // Exceptions from reading the extra are swallowed. movieId then keeps its previous
            // static value.
            movieId = getIntent().getStringExtra("video_id");
        }catch (Exception e){}
        videoNameTextView.setText(movie_name);


        mSettings = new Settings(this);
        Xtv xtv = (Xtv) getApplication();
        useExtensionRenderers = xtv.useExtensionRenderers();
        downloadTracker = xtv.getDownloadTracker();

        // Created on the main thread. Loader threads post message codes here so that view and
        // dialog work runs on the UI thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case SEASON_LIST_LOAD:
                        new seasonListLoadThread().start();
                        break;

                    case GET_EPISODE_PAGE:
                        new getEpisodeAllPageThread().start();
                        break;

                    case INIT_SEASON_LIST_VIEW:
                        initSeasonListView();
                        break;

                    case UPDATA_UI_VIEW:
                        mAdapter.notifyDataSetChanged();
                        break;

                    case PLAYING_TV:
                        try {
                            // Player setting 1 or 2 hands the URL string to VideoActivity. Any
                            // other value opens PlayerActivity with the extras this screen was
                            // started with.
                            if(mSettings.getPlayer() == 1 || mSettings.getPlayer() == 2) {
                                // PrgUrl is set by the click thread just before PLAYING_TV is
                                // posted. Any exception while starting playback is dropped.
                                VideoActivity.intentTo(NewTvSeriesActivity.this, PrgUrl.toString(), "");
                            }
                            else {
                                int logoPostion = getIntent().getIntExtra("logoPostion",0);
                                String prgName = getIntent().getStringExtra("prgname");
                                String prgDscpt = getIntent().getStringExtra("dspt");
                                Intent intent = new Intent(NewTvSeriesActivity.this, PlayerActivity.class)
                                        .setData(PrgUrl)
                                        .setAction("com.google.android.exoplayer.demo.action.VIEW")
                                        .putExtra("prgname",prgName)
                                        .putExtra("logoPostion",logoPostion)
                                        .putExtra("dspt",prgDscpt);
                                startActivity(intent);
                            }
                        }catch (Exception javae){}
                        break;

                    case INFO_NO_TV:
                        ErrorDialog(getString(R.string.info_no_program));
                        break;

                    case LOADING:
                        loadingDialog(getString(R.string.dialog_info_loading));
                        break;
                    default:
                        break;
                }
            }
        };

        // Posted last so the handler is assigned before the loader thread can post back to it.
        handler.sendEmptyMessage(SEASON_LIST_LOAD);
    }

    private void initEpisodeView(){

        mRecyclerView = (RecyclerViewNewTvSeries) findViewById(R.id.id_recycler_view);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mLayoutManager = new StaggeredGridLayoutManager(LINE_NUM, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOnScrollListener(new MyOnScrollListener());
        mData = new ArrayList<>();
        // The adapter starts with eight integers, 0 to 7.
        for (int i = 0; i < 8; i++) {
            mData.add(i);
        }
        mAdapter = new HomeNewTvSeriesAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyOnItemClickListener());
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    finish();
                }catch (Exception e){}
            }
        });
    }

    private void initSeasonListView(){

        SeasonListGroup = (ListView)findViewById(R.id.ListSaason);
        // Requires GroupId and GroupName to hold at least one entry. Index 0 is taken as the
        // default season right below.
        adapter1 = new newTvSeriesGroupListViewAdapter(GroupName, NewTvSeriesActivity.this, selectIndex);
        SeasonListGroup.setAdapter(adapter1);
        grName = GroupId[0];
        categoryName= GroupName[0];

        SeasonListGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectIndex = i;
                adapter1.setIndex(i);
                adapter1.notifyDataSetChanged();
                grName = GroupId[i];
                categoryName= GroupName[i];
                // The movie and season ids come from the first sample of the chosen season, so
                // each season group needs at least one sample. List index i maps to
                // seasonListData.get(i), which holds while every group name is distinct, because
                // getGroup merges equal titles.
                currentMovie_id = seasonListData.get(i).samples.get(0).move_id ;
                currentSeason_id = seasonListData.get(i).samples.get(0).season_id ;
                // The episode list returns to the top before the new season's episodes are loaded.
                mRecyclerView.scrollToPosition(0);
                handler.sendEmptyMessage(GET_EPISODE_PAGE);
            }
        });

        SeasonListGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectIndex = i;
                adapter1.setIndex(i);
                adapter1.notifyDataSetChanged();
                grName = GroupId[i];
                categoryName= GroupName[i];
                currentMovie_id = seasonListData.get(i).samples.get(0).move_id ;
                currentSeason_id = seasonListData.get(i).samples.get(0).season_id ;
                mRecyclerView.scrollToPosition(0);
                handler.sendEmptyMessage(GET_EPISODE_PAGE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Focus starts on the season list, which triggers the selection listener and so the first
        // episode load.
        SeasonListGroup.requestFocus();
    }

    public static int EpisodePosition = 0;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Media-previous closes this screen and the other VOD screens that are still open, flags
        // the return to live TV, and consumes the key.
        boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
        if (isKeyDown) {
            finish();
            try {
                if (newPlayerViewActivity.instance != null) {
                    newPlayerViewActivity.instance.finish();
                }
                if (NewVideoSeriesActivity.instance != null) {
                    NewVideoSeriesActivity.instance.finish();
                }
            } catch (Exception e) {
            }
            Xtv.isVodToLive = true;
            return true;
        }

        // F10 opens the file explorer but does not consume the key, so the event still reaches the
        // normal dispatch below.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_F10) {
            Intent intent = new Intent(this, FileExplorerActivity.class);
            startActivity(intent);
        }

        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Returning false on the left down-press keeps the event from being dispatched, so
                // focus does not move left out of this screen.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return false;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // For right, only the up-press is dropped. The down-press still moves focus.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    Log.e(TAG, EpisodeSize + "isKey_Up.............: " + EpisodePosition);
                    // EpisodePosition is the static value held at the time of the key press. The
                    // wrap check uses it against the current EpisodeSize.
                    smoothMoveToPosition( mRecyclerView, EpisodePosition, EpisodeSize, true );
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    Log.e(TAG, EpisodeSize + "isKey_Down.............: " + EpisodePosition);
                    smoothMoveToPosition( mRecyclerView, EpisodePosition, EpisodeSize, false );
                }
                break;

            case KeyEvent.KEYCODE_BACK:
                boolean isKey_Back = event.getAction() == KeyEvent.ACTION_DOWN;
                break;

            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // The menu key is consumed on release and does nothing here.
                return true;

            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }



    // Wraps the focus around: up on the first episode goes to the last, down on the last goes to the first
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position, final int totalEpisodeSize, boolean bIsUp) {

        // Wrap happens only at the edges. Any other up or down press falls through to normal focus
        // movement in dispatchKeyEvent.
        if( bIsUp && position == 0 ) {
            // Target is the last episode. With 16 episodes that is position 15.
            int n = totalEpisodeSize - 1;
            Log.e(TAG, totalEpisodeSize + "isKeyUp.............: " + n);
            // These are the adapter positions of the first and last attached children. The target
            // is compared against them to choose between a jump and a smooth scroll.
            int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
            int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

            // Above the attached range, jump there. Inside it, smooth-scroll by the child's top
            // offset so it lines up with the top. Below it, jump.
            if (n < firstItem) {
                mRecyclerView.scrollToPosition(n);
            } else if (n <= lastItem) {
                if(n - firstItem >= 0 && n - firstItem < mRecyclerView.getChildCount()){
                    mRecyclerView.smoothScrollBy(0, mRecyclerView.getChildAt(n - firstItem).getTop());
                }
            } else {
                mRecyclerView.scrollToPosition(n);
            }

            // Focus is requested 100 ms later so the scroll can lay out the target view first.
            // Asking at once could find no view to focus.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestFocus(totalEpisodeSize - 1);
                }
            }, 100);

        }
        else if ( !bIsUp && position == totalEpisodeSize - 1 ){
            Log.e(TAG, totalEpisodeSize + "isKeyDown.............: " + 0);
            int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
            int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
            if(0 < firstItem){
                mRecyclerView.scrollToPosition(0);
            }else if(0 <= lastItem){
                if(0 - firstItem >= 0 && 0 - firstItem < mRecyclerView.getChildCount()){
                    mRecyclerView.smoothScrollBy(0, mRecyclerView.getChildAt(0- firstItem).getTop());
                }
            }else{
                mRecyclerView.scrollToPosition(0);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestFocus(0);
                }
            }, 100);

        }

    }

    // Focus the child at n, falling back to the layout manager and then the list itself
    private void requestFocus(int n) {
        // getChildAt counts attached children, not adapter positions. findViewByPosition looks up
        // by adapter position. If both miss, focus goes to the list itself.
        final View inflate_view = mRecyclerView.getChildAt(n);
        final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        if (inflate_view != null) {
            inflate_view.requestFocus();
        } else {  // if Failed,
            if (layoutManager.findViewByPosition(n) != null) {
                layoutManager.findViewByPosition(n).requestFocus();
            } else {
                mRecyclerView.requestFocus();
            }

        }
    }

    //添加排序数据
    private boolean addSortList(String seasonData, List<GroupDataSample> groupingList) {
        List<SampleData> episodeList = new ArrayList<>();
        // One 200-slot array is shared by every item built in this parse.
        String[] series = new String[200];
        String categoryId = null;
        String categoryName = null;
        JSONObject categoryobj;
        Uri program_url = null;
        // These locals shadow the static movieId and tmpLinkType, so parsing here leaves the
        // statics unchanged.
        String movieId = "";
        String cmd = null;
        boolean isSeason = false;
        String tmpLinkType = "";
        try {
            JSONObject allobject = new JSONObject(seasonData);
            JSONObject allObjectJs = allobject.getJSONObject("js");

            totalItems = allObjectJs.getInt("total_items");
            maxPageItems = allObjectJs.getInt("max_page_items");
            String selected_item = allObjectJs.getString("selected_item");
            String cur_page = allObjectJs.getString("cur_page");

            JSONArray categories = allObjectJs.getJSONArray("data");
            int length = categories.length();


            // The arrays are sized before the empty check, so an empty "data" leaves them empty
            // and returns false.
            GroupId = new String[length];
            GroupName = new String[length] ;

            if (length == 0){
                return false ;
            }

            for (int i = 0; i < length; i++) {
                categoryobj = categories.getJSONObject(i);
                // "id", "video_id" and "name" are required. If one is missing, the catch returns
                // false, but the groups already added stay in the list.
                categoryId = categoryobj.getString("id");

                GroupId[i] = categoryId ;
                movieId = categoryobj.getString("video_id");
                categoryName= categoryobj.getString("name");
                GroupName[i] = categoryName ;

                // Optional fields keep the previous item's value when missing, because these
                // locals are not reset per item. isSeason is the exception and is reset to false.
                try{
                    program_url = Uri.parse(categoryobj.getString("url"));
                }catch (Exception e){

                }

                try{
                    cmd = categoryobj.getString("cmd");
                }catch (Exception e){
                }

                isSeason = false ;
                try{
                    isSeason = categoryobj.getBoolean("is_season");
                }catch (Exception e){

                }

                try{
                    dateAdded = categoryobj.getString("date_add");
                }catch (Exception e){

                }

                try{
                    tmpLinkType = categoryobj.getString("tmp_link_type");
                }catch (Exception e){

                }

                episodeList.add(new SampleData(categoryName, program_url, null , screenshotUri, null, movieId, cmd , series, series_num, categoryId, "" , isSeason, tmpLinkType, ratingImdb, releaseDate, duration, information, null));
                getGroup(GroupName[i], groupingList).samples.addAll(episodeList);
                episodeList.clear();
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private boolean addSortList2(List<GroupDataSample> groupingList) {
        List<SampleData> episodeList = new ArrayList<>();
        String[] series = {};
        // Builds a single season from the launching intent's extras, with an empty series array.
        Intent intent = getIntent();
        String movieId = intent.getStringExtra("movie_id");
        String categoryId = intent.getStringExtra("categoryId");
        String categoryName = intent.getStringExtra("videoName");
        String cmd = null;
        boolean isSeason = false;
        String tmpLinkType = "";

        try {
            GroupId = new String[1];
            GroupName = new String[1];
            GroupId[0] = categoryId ;
            GroupName[0] = categoryName ;

            episodeList.add(new SampleData(categoryName, null, null , screenshotUri, null, movieId, cmd , series, series_num, categoryId, "" , isSeason, tmpLinkType, ratingImdb, releaseDate, duration, information, null));
            getGroup(GroupName[0], groupingList).samples.addAll(episodeList);

            episodeList.clear();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private boolean addXdreamSeasonSortList(String seasonData, List<GroupDataSample> groupingList) {
        List<SampleData> episodeList = new ArrayList<SampleData>();
        String[] series = {};
        String categoryId = null;
        String categoryName = null;
        JSONObject categoryobj;
        String cmd = null;
        String tmpLinkType = "";

        try {
            JSONObject allobject = new JSONObject(seasonData);
            JSONObject allObjectJs = allobject.getJSONObject("js");

            totalItems = allObjectJs.getInt("total_items");
            maxPageItems = allObjectJs.getInt("max_page_items");
            String selected_item = allObjectJs.getString("selected_item");
            String cur_page = allObjectJs.getString("cur_page");
            JSONArray categories = allObjectJs.getJSONArray("data");
            int length = categories.length();

            GroupId = new String[length];
            GroupName = new String[length] ;

            // Only an empty "data" array returns false. Any other parse error is swallowed and the
            // method still returns true.
            if (length == 0){
                return false ;
            }

            for (int i = 0; i < length; i++) {
                categoryobj = categories.getJSONObject(i);
                categoryId = categoryobj.getString("id");
                GroupId[i] = categoryId ;
                cmd = categoryobj.getString("cmd");
                categoryName= categoryobj.getString("name");
                GroupName[i] = categoryName ;
                ratingImdb = categoryobj.getString("rating_imdb");
                // "N/A" ratings are shown as empty text.
                ratingImdb = ratingImdb.equalsIgnoreCase("N/A")? "" : ratingImdb ;

                releaseDate = categoryobj.getString("year");
                duration = categoryobj.getString("time");
                genre = categoryobj.getString("genres_str");
                director = categoryobj.getString("director");
                actors = categoryobj.getString("actors");
                JSONArray  seriesObj = categoryobj.getJSONArray("series");
                series_num = seriesObj.length() ;
                series = new String[series_num];
                for (int j = 0; j < series_num; j++) {
                    series[j] = seriesObj.getString(j);
                }

                // "week_and_more" is preferred for the added date, with "added" as the fallback.
                try {
                    dateAdded = categoryobj.getString("week_and_more");
                }catch (JSONException e){
                    dateAdded = categoryobj.getString("added");
                }

                information = categoryobj.getString("description");
                information = information.equalsIgnoreCase("N/A") ? "No Information" : information;
                screenshotUri = categoryobj.getString("screenshot_uri");
                // move_id carries the item's "id", and season_id is left empty.
                episodeList.add(new SampleData(categoryName, null, null , screenshotUri, null, categoryId, cmd , series, series_num, "", "" , true, tmpLinkType, ratingImdb, dateAdded, duration, information, null));
                getGroup(GroupName[i], groupingList).samples.addAll(episodeList);
                episodeList.clear();
            }
        } catch (Exception e) {

        }
        return true;
    }

    private boolean addXdreamSeasonSortListPsd(String seasonData, List<GroupDataSample> groupingList) {
        List<SampleData> episodeList = new ArrayList<SampleData>();
        String[] series = {};
        String categoryId = null;
        String categoryName = null;
        try {
            JSONObject all_Season_object = new JSONObject(seasonData);
            // "info" and "episodes" are read with getString and parsed again, which works whether
            // the server sends them as objects or as JSON text.
            String jsinfo = all_Season_object.getString("info");
            JSONObject info_object = new JSONObject(jsinfo);
            categoryName = info_object.getString("name");
            screenshotUri = info_object.getString("cover");
            information = info_object.getString("plot");
            dateAdded = info_object.getString("releaseDate");
            ratingImdb = info_object.getString("rating");

            String jsepisodes = all_Season_object.getString("episodes");
            JSONObject episodes_object = new JSONObject(jsepisodes);

            String actorInfo;
            // The number of season keys sets how many season slots are filled.
            int Season_length = episodes_object.length();
            int i, j;
            if (Season_length == 0) {
                return false;
            }

            GroupId = new String[Season_length];
            GroupName = new String[Season_length];

            // Season keys can skip numbers, so the search for slot i starts at number i+1 and
            // walks upward until a key parses. With keys "1" and "3", slot 0 loads "1", and slot 1
            // tries "2", fails, then loads "3" as "Season 3".
            for (i = 0; i < Season_length; i++) {
                int seasonNumber = i;
                boolean seasonLoaded = false;
                // season keys may have gaps, so keep trying the next number until one loads
                while (!seasonLoaded) {
                    seasonNumber++;
                    try {
                        JSONArray episodesObj = episodes_object.getJSONArray(String.valueOf(seasonNumber));
                        // The group id is the slot index as text, and the name uses the season
                        // number found.
                        GroupId[i] = ""+i;
                        GroupName[i] = "Season "+seasonNumber ;

                        series_num = episodesObj.length();
                        series = new String[series_num];
                        // Episodes are numbered "1" to "n" in order, not taken from the server.
                        for (j = 0; j < series_num; j++) {
                            series[j] = String.valueOf(j+1);
                        }
                        for (j = 0; j < series_num;j++){
                            JSONObject episodeObj = episodesObj.getJSONObject(j);
                            categoryId = episodeObj.getString("id");
                            categoryName = episodeObj.getString("title");
                            String episodeInfo = episodeObj.getString("info");
                            JSONObject categoryObj = new JSONObject(episodeInfo);
                            try {
                                actorInfo = categoryObj.getString("plot");
                                // An empty or missing plot is shown as "No Information".
                                actorInfo = actorInfo.isEmpty() ? "No Information" : actorInfo ;
                            }catch (Exception e){
                                actorInfo = "No Information";
                            }
                            // A missing movie_image keeps the previous episode's screenshot.
                            try {
                                screenshotUri = categoryObj.getString("movie_image");
                            }catch (Exception e){}
                            String containExt = episodeObj.getString("container_extension");
                            // The stream URL is built as
                            // redirectAddress/series/Name/Psd/id.extension. An episode with id 123
                            // and container_extension "mkv" ends in "/123.mkv".
                            Uri program_url = Uri.parse(MenuMainActivity.redirectAddress + "/series/" + Name + "/" + Psd + "/" + categoryId + "." + containExt);
                            episodeList.add(new SampleData(categoryName, program_url, null , screenshotUri, null, categoryId, "" , series, series_num, "", "" , true, "", ratingImdb, dateAdded, duration, actorInfo, null));
                        }
                        seasonLoaded = true;
                    }catch (Exception e){}
                }
                getGroup(GroupName[i], groupingList).samples.addAll(episodeList);
                episodeList.clear();
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private boolean addXdreamEpisodeDataPsd(List<GroupDataSample> seasonList, int seasonListIndex ,List<GroupDataSample> groupingList){
        List<SampleData> episodeList = new ArrayList<SampleData>();
        // Clears the shared episode list before filling it again.
        episodData.clear();
        try {
            // The static display arrays are resized to the selected season's episode count.
            EpisodeSize = seasonList.get(seasonListIndex).samples.size();
            episodeNameDisplay = new String[EpisodeSize];
            descriptionDisplay = new String[EpisodeSize];
            logoIcon = new String[EpisodeSize];
            String series[] = new String[EpisodeSize];
            String episodeName = "" ;
            String moveID = "" ;
            String description = "" ;
            Uri program_url = null;
            categoryName = seasonList.get(seasonListIndex).title;
            for (int i = 0; i < EpisodeSize; i++) {
                moveID = seasonList.get(seasonListIndex).samples.get(i).move_id;
                episodeName = seasonList.get(seasonListIndex).samples.get(i).name;
                description = seasonList.get(seasonListIndex).samples.get(i).description;
                program_url = seasonList.get(seasonListIndex).samples.get(i).uri;
                episodeNameDisplay[i] = episodeName;
                descriptionDisplay[i] = description;
                logoIcon[i] = seasonList.get(seasonListIndex).samples.get(i).screenshotUri;
                series = seasonList.get(seasonListIndex).samples.get(i).series;

                episodeList.add(new SampleData(episodeName, program_url, null, "", null, moveID, "", null, series_num, "", "", false, "", "", "", duration, "", null));

            }
            getGroup(categoryName, groupingList).samples.addAll(episodeList);
            episodeList.clear();
            // This method posts the UI refresh itself. A failure posts the no-program dialog
            // instead.
            handler.sendEmptyMessage(UPDATA_UI_VIEW);
            return true;
        }catch (Exception e){
            handler.sendEmptyMessage(INFO_NO_TV);
            return false;
        }
    }

    private void addEpisodePage511(List<GroupDataSample> groupingList, String[] seriesArr, String move_id, String season_Id) {
        List<SampleData> episodeList = new ArrayList<SampleData>();
        String episodeName = "";
        try {
            // Episodes are named "Episode " followed by each series value, and EpisodeSize follows
            // the array length.
            series_num = seriesArr.length;
            episodeNameDisplay = new String[series_num];
            descriptionDisplay = new String[series_num];
            EpisodeSize = series_num;
            for (int i = 0; i < series_num; i++) {
                episodeName =  "Episode " + seriesArr[i];
                episodeList.add(new SampleData(episodeName, null, "", screenshotUri, "", move_id, "", seriesArr, series_num, "", "", false, "", "", "", "", "", null));
                episodeNameDisplay[i] = episodeName;
                descriptionDisplay[i] = "No information ";
            }
            getGroup(categoryName, groupingList).samples.addAll(episodeList);
            episodeList.clear();

        } catch (Exception e) { }
    }

    /**
     * pageNumber is 1-based. The result is the body with line breaks removed, or "" on a non-200
     * status or an error.
     */
    private String getEpisodePageData(String grName, String movie_id, String season_Id, int pageNumber, String datetime){
        String url = "";
        String sb = "";
        String paramers= "action=get_ordered_list&type=vod&movie_id="+movie_id+"&season_id="+season_Id+"&episode_id="+"0"+"&category="+grName+"&fav=0&sortby=added&hd=0&not_ended=0&p="+pageNumber+"&JsHttpRequest=1-xml&abc=&genre=&years=&search="+datetime ;
        try{
            // UrlAddress is used as the prefix, and the query is appended directly to it.
            url = MenuMainActivity.UrlAddress + paramers ;
            URL url2 = new URL(url);
            HttpURLConnection connection;
            connection = (HttpURLConnection)url2.openConnection();
            connection.setInstanceFollowRedirects(true);
            // Every portal request sends this fixed client identity together with the stored
            // Authorization and Cookie.
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            connection.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            connection.setRequestProperty("Authorization", MenuMainActivity.Authorization);
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Cookie", MenuMainActivity.Cookie);

            int retCode = connection.getResponseCode();
            if (retCode == HttpURLConnection.HTTP_OK) {

                String line = "";
                InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                BufferedReader br = new BufferedReader(isr);

                while ((line = br.readLine()) != null) {
                    sb += line;
                }
                isr.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
            Log.e(TAG,"getEpisodePageData: "+sb);

        } catch (Exception e) {

        }
        return sb;
    }

    private int addEpisodePageList(List<GroupDataSample> groupingList, String episodeData, int pageNum) {
        List<SampleData> episodeList = new ArrayList<>();
        JSONObject categoryobj;
        String episodename;
        String season_Id="";
        String episode_id= "";
        String[] series ={};
        int allPages = 0 ;
        try {
            JSONObject obj = new JSONObject(episodeData);
            JSONObject objJs = obj.getJSONObject("js");

            totalItems = objJs.getInt("total_items");
            maxPageItems = objJs.getInt("max_page_items");
            String selected_item = objJs.getString("selected_item");
            String cur_page = objJs.getString("cur_page");
            JSONArray channels = objJs.getJSONArray("data");
            int length = channels.length();
            // Only page 1 resizes the display arrays and EpisodeSize, to the server's total_items.
            // Later pages fill the same arrays.
            if (pageNum == 1){
                episodeNameDisplay = new String[totalItems];
                descriptionDisplay = new String[totalItems];
                EpisodeSize = totalItems;
            }

            for (int i = 0; i < length; i++) {

                categoryobj = channels.getJSONObject(i);
                episode_id = categoryobj.getString("id");
                season_Id = categoryobj.getString("season_id");

                episodename = categoryobj.getString("name");
                JSONArray  seriesObj = categoryobj.getJSONArray("series");
                series_num = seriesObj.length() ;
                series = new String[series_num];
                for (int j = 0; j < series_num; j++) {
                    series[j] = seriesObj.getString(j);
                }

                try {
                    dateAdded = categoryobj.getString("date_add");
                }catch (Exception e){}
                episodeList.add(new SampleData(episodename, null,null , screenshotUri, null, currentMovie_id, null, series , series_num, season_Id, episode_id, false, "", ratingImdb, dateAdded, duration, "", null));
                // Each page writes at its own offset into the arrays sized on page 1. With
                // max_page_items 14, item 3 of page 2 goes to index 17.
                episodeNameDisplay[(pageNum - 1) * maxPageItems + i] = episodename;
                descriptionDisplay[(pageNum - 1) * maxPageItems + i] = "No information ";
            }
            getGroup(categoryName, groupingList).samples.addAll(episodeList);
            episodeList.clear();
            if (maxPageItems != 0) {
                // Page count is total_items divided by max_page_items, rounded up. 30 items at 14
                // per page gives 2 plus 1 for the remainder, so 3. A page size of 0 or a parse
                // error returns 0, and then the caller fetches page 1 only.
                allPages = totalItems / maxPageItems;
                if ((totalItems % maxPageItems) != 0) {
                    allPages += 1;
                }
            }
        } catch (Exception e) {
        }
        return allPages;
    }

    /**
     * Resolves one episode's command through get_ordered_list for page 1. Returns null if no item
     * yields a command.
     */
    public static Uri vodCreakLink(String url, String grName, String movie_id, String season_Id, String episode_id) {
        String sb = "";
        String paramers= "type=vod&action=get_ordered_list&movie_id="+movie_id+"&season_id="+season_Id+"&episode_id="+episode_id+"&category="+grName+"&sortby=added&fav=0&hd=0&not_ended=0&p="+"1"+"&JsHttpRequest=1-xml&abc=&genre=&years=&search=";
        Uri uri = null;
        try{
            url = url + paramers ;
            URL url2 = new URL(url);
            HttpURLConnection connection;
            connection = (HttpURLConnection)url2.openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            connection.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            connection.setRequestProperty("Authorization", MenuMainActivity.Authorization);
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Cookie", MenuMainActivity.Cookie);

            int retCode = connection.getResponseCode();
            if (retCode == HttpURLConnection.HTTP_OK) {

                String line = "";
                InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                BufferedReader br = new BufferedReader(isr);

                while ((line = br.readLine()) != null) {
                    sb += line;
                }
                isr.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (!TextUtils.isEmpty(sb)) {
                try {
                    String cmd = "";
                    JSONObject channelsObj = new JSONObject(sb);
                    JSONObject channelObj = channelsObj.getJSONObject("js");
                    JSONArray data = channelObj.getJSONArray("data");
                    // Every item in "data" overwrites movieId, tmpLinkType and uri, so the last
                    // item wins. Callers read those statics after this returns.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject channel = data.getJSONObject(i);
                        try {
                            movieId = channel.getString("id");
                        }catch (Exception e){ movieId = "";}

                        try{
                            tmpLinkType = channel.getString("tmp_link_type");
                        }catch (Exception e){ tmpLinkType = "";}

                        // Some responses carry the command under "uri" instead of "cmd". If both
                        // keys are missing, the JSONException ends the whole parse and the method
                        // returns null.
                        try{
                            cmd = channel.getString("cmd");
                        } catch (Exception e) {
                            cmd = channel.getString("uri");
                        }

                        try {
                            if (cmd.indexOf("http") != -1) {
                                cmd = cmd.substring(cmd.indexOf("http"));
                                uri = Uri.parse(cmd);
                            } else {
                                uri = Uri.parse(cmd);
                            }
                        }catch (Exception e){}
                    }
                }catch (JSONException e){
                }
            }
        } catch (IOException e) {
        }
        return uri;
    }

    public static Uri vodCreakTvLink3(String url, String movieID, String series) {
        // Asks create_link for /media/file_<movieID>.mpg. The result is null unless the returned
        // cmd contains "http".
        String paramers= "action=create_link&type=vod"+"&cmd=/media/"+"file_"+movieID+".mpg"+"&series="+  series +"&forced_storage=&disable_ad=0&JsHttpRequest=1-xml" ;
        Uri uri = null;
        try{
            url = url + paramers ;
            URL url2 = new URL(url);
            HttpURLConnection connection;
            connection = (HttpURLConnection)url2.openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            connection.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            connection.setRequestProperty("Authorization", MenuMainActivity.Authorization);
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Cookie", MenuMainActivity.Cookie);

            int retCode = connection.getResponseCode();
            String sb = "";
            if (retCode == HttpURLConnection.HTTP_OK) {

                String line = "";
                InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                BufferedReader br = new BufferedReader(isr);

                while ((line = br.readLine()) != null) {
                    sb += line;
                }
                isr.close();
            }
            if (connection != null) {
                connection.disconnect();
            }

            if (!TextUtils.isEmpty(sb)) {
                try {
                    String cmd = "";
                    JSONObject channelsObj = new JSONObject(sb);
                    JSONObject channelObj = channelsObj.getJSONObject("js");
                    cmd = channelObj.getString("cmd");
                    try {
                        if (cmd.indexOf("http") != -1) {
                            cmd = cmd.substring(cmd.indexOf("http"));
                            uri = Uri.parse(cmd);
                        }
                    }catch (Exception e){}
                }catch (JSONException e){
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        } catch (IOException e) {
        }
        return uri;
    }

    public static Uri vodCreakTvLink2(String url, Uri cmd) {

        // series is the 1-based number of the clicked episode, so position 0 sends series=1.
        String paramers= "action=create_link&type=vod"+"&cmd="+  cmd.toString() +"&series="+ (currentPosition+1) +"&forced_storage=&disable_ad=0&JsHttpRequest=1-xml" ;
        Uri uri = null;
        try{
            url = url + paramers ;
            URL url2 = new URL(url);
            HttpURLConnection connection;
            connection = (HttpURLConnection)url2.openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            connection.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            connection.setRequestProperty("Authorization", MenuMainActivity.Authorization);
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Cookie", MenuMainActivity.Cookie);

            int retCode = connection.getResponseCode();
            String sb = "";
            if (retCode == HttpURLConnection.HTTP_OK) {

                String line = "";
                InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                BufferedReader br = new BufferedReader(isr);

                while ((line = br.readLine()) != null) {
                    sb += line;
                }
                isr.close();
            }
            if (connection != null) {
                connection.disconnect();
            }

            if (!TextUtils.isEmpty(sb)) {
                try {
                    String cmd2 = "";
                    JSONObject channelsObj = new JSONObject(sb.toString());
                    JSONObject channelObj = channelsObj.getJSONObject("js");

                    cmd2 = channelObj.getString("cmd");
                    try {
                        if (cmd2.indexOf("http") != -1) {
                            cmd2 = cmd2.substring(cmd2.indexOf("http"));
                            uri = Uri.parse(cmd2);
                        }
                    }catch (Exception e){}
                }catch (JSONException e){
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        } catch (IOException e) {
        }
        return uri;
    }

    /**
     * This is for TV Series Playing
     */
    public static Uri tvSeriesVodCreakLink(String Url, String series, String cmd) {
        // cmd and series are inserted into the query exactly as given.
        String param = "action=create_link&type=vod" + "&cmd=" + cmd + "&series=" + series + "&forced_storage=&disable_ad=0&download=0&force_ch_link_check=0&JsHttpRequest=1-xml";
        Uri uri = null;
        try {
            String url = Url + param;
            URL url2 = new URL(url);
            HttpURLConnection connection;
            connection = (HttpURLConnection) url2.openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            connection.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            connection.setRequestProperty("Authorization", MenuMainActivity.Authorization);
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Cookie", MenuMainActivity.Cookie);
            int retCode = connection.getResponseCode();
            String sb = "";
            if (retCode == HttpURLConnection.HTTP_OK) {

                String line = "";
                InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                BufferedReader br = new BufferedReader(isr);

                while ((line = br.readLine()) != null) {
                    sb += line;
                }
                isr.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (!TextUtils.isEmpty(sb)) {
                try {
                    JSONObject jsobj = new JSONObject(sb);
                    JSONObject jsObj = jsobj.getJSONObject("js");
                    String cmd1 = jsObj.getString("cmd");
                    if(!TextUtils.isEmpty(cmd1) && cmd1.indexOf("http") != -1) {
                        cmd1 = cmd1.substring(cmd1.indexOf("http"));
                        Log.e(TAG,"..xdream  tvSeries LINK .. "+ cmd1);
                        uri = Uri.parse( cmd1 );
                    }
                } catch (JSONException e) { }
            }
        } catch (IOException e) { }
        return uri;
    }

    public static Uri vodCreakTvLink511(String Url,String nMove_id, String series) {
        // Same as vodCreakTvLink3 but without the "file_" prefix on the media path.
        String paramers= "action=create_link&type=vod" + "&cmd=/media/" + nMove_id + ".mpg&series=" + series + "&forced_storage=&disable_ad=0&JsHttpRequest=1-xml" ;
        Uri uri = null;
        try{
            String url = Url + paramers ;
            URL url2 = new URL(url);
            HttpURLConnection connection;
            connection = (HttpURLConnection)url2.openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
            connection.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
            connection.setRequestProperty("Authorization", MenuMainActivity.Authorization);
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Cookie", MenuMainActivity.Cookie);

            int retCode = connection.getResponseCode();
            String sb = "";
            if (retCode == HttpURLConnection.HTTP_OK) {

                String line = "";
                InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                BufferedReader br = new BufferedReader(isr);

                while ((line = br.readLine()) != null) {
                    sb += line;
                }
                isr.close();
            }
            if (connection != null) {
                connection.disconnect();
            }

            if (!TextUtils.isEmpty(sb)) {
                try {
                    String cmd2 = "";
                    JSONObject channelsObj = new JSONObject(sb);
                    JSONObject channelObj = channelsObj.getJSONObject("js");

                    cmd2 = channelObj.getString("cmd");
                    try {
                        if (cmd2.indexOf("http") != -1) {
                            cmd2 = cmd2.substring(cmd2.indexOf("http"));
                            uri = Uri.parse(cmd2);
                        }
                    }catch (Exception e){}
                }catch (JSONException e){
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        } catch (IOException e) {
        }
        return uri;
    }

    /**
     * Blocking network call, so it runs off the UI thread. Only group 0 of episodData is read. Any
     * exception gives null, and the caller shows the no-program dialog.
     */
    public static Uri tvSeriesCreakLink(int episode){
        Uri uri = null;
        try {
            // Backend checks go in this order: typeVod 8, typeVod 10, the mini-version string,
            // server version "5.1.1", then the default portal flow.
            if (Xtv.typeVod == 8) {
                String series = episodData.get(0).samples.get(episode).series[episode];
                String cmd = episodData.get(0).samples.get(episode).cmd;
                uri = tvSeriesVodCreakLink(MenuMainActivity.UrlAddress, series, cmd);
            }
            else
            if(Xtv.typeVod == 10){
                // For typeVod 10 the episode URL is already built during parsing.
                uri = episodData.get(0).samples.get(episode).uri;
            }
            else if (Xtv.miniStraVersion.equals("stalker_new")){
                // vodCreakLink runs first because it overwrites the static movieId and
                // tmpLinkType. The create_link call below reads movieId right after.
                episodData.get(0).samples.get(episode).uri = vodCreakLink(MenuMainActivity.UrlAddress,grName, currentMovie_id, currentSeason_id, episodData.get(0).samples.get(episode).episode_id);
                String series = episodData.get(0).samples.get(episode).series[episode] ;
                uri = vodCreakTvLink3(MenuMainActivity.UrlAddress, movieId, series);

            } else if (Xtv.serverVersion.equals("5.1.1")){
                String nMove_id = episodData.get(0).samples.get(episode).move_id;
                String [] series = episodData.get(0).samples.get(episode).series;
                uri = vodCreakTvLink511(MenuMainActivity.UrlAddress,nMove_id ,series[episode]);
            } else {
                // vodCreakLink runs first because it sets the static tmpLinkType that picks the
                // branch below. It also stores the episode's command URI in the sample.
                episodData.get(0).samples.get(episode).uri = vodCreakLink(MenuMainActivity.UrlAddress,grName, currentMovie_id, currentSeason_id, episodData.get(0).samples.get(episode).episode_id);
                if (tmpLinkType.equalsIgnoreCase("flussonic")) {
                    String series = episodData.get(0).samples.get(episode).series[episode];
                    uri = vodCreakTvLink3(MenuMainActivity.UrlAddress, movieId, series);
                } else {
                    // A command without "http" still has to be turned into a playable link by
                    // create_link. A command that already holds an http URL is played as it is.
                    if (episodData.get(0).samples.get(episode).uri.toString().indexOf("http") == -1) {
                        uri = episodData.get(0).samples.get(episode).uri;
                        uri = vodCreakTvLink2(MenuMainActivity.UrlAddress, uri);
                    } else {
                        uri = episodData.get(0).samples.get(episode).uri;
                    }
                }
            }
        }catch (Exception e){}
        return uri ;
    }

    /**
     * Linear search by title using null-safe equality. A missing title gets a new group appended,
     * so samples with equal titles share one group.
     */
    private GroupDataSample getGroup(String title,List<GroupDataSample> groupingList) {
        for (int i = 0; i < groupingList.size(); i++) {
            if (Util.areEqual(title, groupingList.get(i).title)) {
                return groupingList.get(i);
            }
        }

        GroupDataSample group = new GroupDataSample(title);
        groupingList.add(group);
        return group;
    }

    /**
     * Blocking network fetch. Returns null when the connection or read fails.
     */
    public static Drawable getDrawable(String path){
        Drawable d = null ;
        try {
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream in = conn.getInputStream();

            d = Drawable.createFromStream(in,"prgm_5_icon.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * A named group of samples. The samples list is created empty and filled through getGroup.
     */
    public static final class GroupDataSample {

        public final String title;
        public final List<SampleData> samples;

        public GroupDataSample(String title) {
            this.title = title ;
            this.samples = new ArrayList<>();
        }
    }

    /**
     * One season or episode entry. uri, screenshotUri and logo stay mutable; tvSeriesCreakLink
     * overwrites uri after resolving a link.
     */
    public static final class SampleData {

        public final String name;
        public  Uri uri;
        public  final String extension;
        public  String screenshotUri;
        public final String sphericalStereoMode;
        public  final String move_id;
        public  final String cmd ;
        public final String episode_id;
        public final String season_id;
        public final int series_num;
        public  final String[] series ;
        public final boolean is_season ;
        public final String tmp_link_type;
        public final String ratingImdb;
        public final String dateAdded;
        public final String duration;
        public final String description;
        public  Drawable logo;

        public SampleData(
                String name,
                Uri uri,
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
                Drawable logo) {
            this.name = name;
            this.uri = uri;
            this.extension = extension;
            this.screenshotUri = screenshotUri;
            this.sphericalStereoMode = sphericalStereoMode;
            this.move_id = move_id;
            this.cmd = cmd;
            this.series = series ;
            this.series_num = series_num ;
            this.season_id = season_id ;
            this.episode_id = episode_id ;
            this.is_season = is_season ;
            this.tmp_link_type = tmp_link_type;
            this.ratingImdb = ratingImdb;
            this.dateAdded = dateAdded;
            this.duration = duration;
            this.description = description;
            this.logo = logo;

        }

        /**
         * Only uri, extension and the stereo mode are passed as media data. The other fields are
         * not put in the intent.
         */
        public Intent buildIntent(
                Context context, boolean preferExtensionDecoders, String abrAlgorithm) {
            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("prefer_extension_decoders", preferExtensionDecoders);
            intent.putExtra("abr_algorithm", abrAlgorithm);

            // Media item
            intent
                    .setData(uri)
                    .putExtra("extension", extension)
                    .putExtra("spherical_stereo_mode", sphericalStereoMode)
                    .setAction("com.google.android.exoplayer.demo.action.VIEW");
            return intent;
        }
    }

    private void loadingDialog(String str) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.tvloading_spinkit, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(str);
        mDownloadDialog = builder.create();
        mDownloadDialog.getWindow().setBackgroundDrawableResource(R.drawable.loading3);
        mDownloadDialog.show();
        // Content is set after show() so the custom spinner layout replaces the dialog's default
        // content.
        mDownloadDialog.getWindow().setContentView(view);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.spin_kit);
        WanderingCubes wanderingCubesDrawable = new WanderingCubes();
        progressBar.setIndeterminateDrawable(wanderingCubesDrawable);
    }

    private class seasonListLoadThread extends Thread{

        @Override
        public void run() {

            try {
                // Clears the shared list before the parser matching the backend refills it.
                seasonListData.clear();
                seasonData = getIntent().getStringExtra("SeasonData");
                // Each parser reports whether any season was found. INIT_SEASON_LIST_VIEW or
                // INFO_NO_TV is then posted back to the UI thread.
                if (Xtv.typeVod == 8) {
                    boolean dataExists_1 = addXdreamSeasonSortList(seasonData, seasonListData);
                    if (dataExists_1) {
                        handler.sendEmptyMessage(INIT_SEASON_LIST_VIEW);
                    } else {   // if no data, show the error dialog
                        handler.sendEmptyMessage(INFO_NO_TV);
                    }
                }
                else if (Xtv.typeVod == 10) {
                    boolean dataExists_1 = addXdreamSeasonSortListPsd(seasonData, seasonListData);
                    if (dataExists_1) {
                        handler.sendEmptyMessage(INIT_SEASON_LIST_VIEW);
                    } else {   // if no data, show the error dialog
                        handler.sendEmptyMessage(INFO_NO_TV);
                    }
                }
                else if (Xtv.serverVersion.equals("5.1.1")){
                    boolean dataExists_1 = addSortList2(seasonListData);
                    if (dataExists_1) {
                        handler.sendEmptyMessage(INIT_SEASON_LIST_VIEW);
                    } else {   // if no data, show the error dialog
                        handler.sendEmptyMessage(INFO_NO_TV);
                    }
                }
                else{

                    boolean dataExists_1 = addSortList(seasonData, seasonListData);
                    if (dataExists_1) {
                        handler.sendEmptyMessage(INIT_SEASON_LIST_VIEW);
                    }else {   // if no data, show the error dialog
                        handler.sendEmptyMessage(INFO_NO_TV);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private class getEpisodeAllPageThread extends Thread {
        List<GroupDataSample> result = new ArrayList<>();

        @Override
        public void run() {
            episodData.clear();

            if (Xtv.typeVod == 8) {
                // Every episode entry is built from the season's first sample, and each entry
                // differs only in its series value.
                int episodeListNum = seasonListData.get(selectIndex).samples.get(0).series_num;
                List<SampleData> episodeList = new ArrayList<>();
                episodeNameDisplay = new String[episodeListNum];
                descriptionDisplay = new String[episodeListNum];
                EpisodeSize = episodeListNum;
                String[] series = new String[episodeListNum];
                String episodeName = null;
                String cmd = null;
                String seasonID = null;
                String episodeID = null;
                for (int i = 0; i < episodeListNum; i++) {
                    try {
                        episodeID = seasonListData.get(selectIndex).samples.get(0).episode_id;
                        seasonID = seasonListData.get(selectIndex).samples.get(0).season_id;
                        episodeName = seasonListData.get(selectIndex).samples.get(0).name;
                        series = seasonListData.get(selectIndex).samples.get(0).series;
                        cmd = seasonListData.get(selectIndex).samples.get(0).cmd;
                        screenshotUri = seasonListData.get(selectIndex).samples.get(0).screenshotUri;
                        currentMovie_id = seasonListData.get(selectIndex).samples.get(0).move_id;
                        ratingImdb = seasonListData.get(selectIndex).samples.get(0).ratingImdb;
                        duration = seasonListData.get(selectIndex).samples.get(0).duration;
                        dateAdded = seasonListData.get(selectIndex).samples.get(0).dateAdded;
                    } catch (Exception e) {}
                    episodeList.add(new SampleData(episodeName, null, null, screenshotUri, null, currentMovie_id, cmd, series, episodeListNum, seasonID, episodeID, false, "", ratingImdb, dateAdded, duration, "", null));
                    // Episode labels use the series value at i, for example "episode 3".
                    episodeNameDisplay[i] = "episode " + series[i];
                    descriptionDisplay[i] = "No information ";
                }
                getGroup(categoryName, episodData).samples.addAll(episodeList);
                episodeList.clear();
                handler.sendEmptyMessage(UPDATA_UI_VIEW);
            }
            else
            if (Xtv.typeVod == 10) {
                addXdreamEpisodeDataPsd(seasonListData, selectIndex, episodData);
            }
            else if (Xtv.serverVersion.equals("5.1.1")){
                try{
                    String [] seriesArr = getIntent().getStringArrayExtra("seriesArr");
                    String move_id = getIntent().getStringExtra("movie_id");
                    String season_Id = getIntent().getStringExtra("categoryId");
                    addEpisodePage511(result, seriesArr, move_id, season_Id);
                    // The new list replaces the shared reference instead of being copied into it.
                    episodData = result;
                    handler.sendEmptyMessage(UPDATA_UI_VIEW);
                }catch (Exception e){}

            }else {

                // Posted, not shown directly, so the dialog is created on the main thread while
                // pages load here.
                handler.sendEmptyMessage(LOADING);

                try {
                    String episodeData = getEpisodePageData(grName, currentMovie_id, currentSeason_id, 1, "");
                    final int allPages = addEpisodePageList(result, episodeData, 1);
                    // Pages 2 to allPages are fetched one after another into the same result list.
                    for (int i = 2; i <= allPages; i++) {
                        String episodeData1 = getEpisodePageData(grName, currentMovie_id, currentSeason_id, i, "");
                        addEpisodePageList(result, episodeData1, i);
                    }
                    episodData = result;
                    handler.sendEmptyMessage(UPDATA_UI_VIEW);
                } catch (Exception e) {
                    mDownloadDialog.dismiss();
                }

                // Dismissed whether loading succeeded or failed.
                if (mDownloadDialog != null) {
                    mDownloadDialog.dismiss();
                }
            }
        }
    }


    private void ErrorDialog(String str) {
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.error_play_dialog, null);
        TextView displayText = (TextView) view.findViewById(R.id.displayText);
        Button repreButton = (Button) view.findViewById(R.id.error_dialog_ok);
        displayText.setText(str);
        repreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private class MyOnItemClickListener implements RecyclerViewNewTvSeries.CustomAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, final int position) {
            // The clicked position is stored first, because vodCreakTvLink2 reads currentPosition
            // to build the series number.
            currentPosition = position;
            mAdapter.setIsPlaying(position);
            mAdapter.notifyDataSetChanged();
            try {
                // Link resolution does network I/O, so it runs on a worker thread. The result
                // comes back through PrgUrl and a handler message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PrgUrl = tvSeriesCreakLink(position);
                        if(PrgUrl != null) {
                            handler.sendEmptyMessage(PLAYING_TV);
                        } else if (PrgUrl == null ){
                            handler.sendEmptyMessage(INFO_NO_TV);
                        }
                    }

                }).start();

            } catch (Exception e) {
                ErrorDialog(getString(R.string.info_can_not_play));
            }
        }
        @Override
        public void onItemLongClick(View view, int position) {

        }
    }


    /**
     * Only passes events on to the base class.
     */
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
}
