/*
 * Shows the detail screen for one on-demand title and starts its playback. onCreate reads the
 * title's fields from the launching Intent, fills the header views, and posts a message to the
 * main-thread handler. Each handler case either builds a row on the spot or submits a task to
 * MenuMainActivity.executorService; the task downloads TMDB JSON, fills one of the shared lists
 * and posts the next message back. Playing goes through a history lookup, an optional resume
 * dialog and the playVideo thread, which resolves one redirect and opens the player activity
 * chosen by Xtv.isVodUseExoPlayer. Much of the state is shared through static Xtv fields that the
 * player and other screens read later.
 */
package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.PlayerActivity;
import com.google.android.exoplayer2.demo.PriorityRunnable;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.common.ImageUtils;
import com.google.android.exoplayer2.demo.common.TimeUtil;
import com.google.android.exoplayer2.demo.ijk.application.Settings;
import com.google.android.exoplayer2.demo.liveTv.LivePlayerClassic;
import com.google.android.exoplayer2.demo.videoCache.HttpProxyCacheServer;
import com.google.android.exoplayer2.demo.videoCache.file.FileNameGenerator;
import com.google.android.exoplayer2.demo.videoCache.headers.HeaderInjector;
import com.google.android.exoplayer2.demo.vlc.VlcMainActivity;
import com.google.android.exoplayer2.demo.vod.adapter.RecyclerAdapterCast;
import com.google.android.exoplayer2.demo.vod.adapter.RecyclerAdapterMedia;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewCast;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewMedia;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launching Intent supplies every field shown here. On back the screen finishes with result
 * -1; clicking a cast card finishes it with result 100 and the member's name in the "respond"
 * extra.
 */
public class PlayerViewActivity extends Activity implements ConstantUtil {

    /**
     * Message codes for handler. The DOWNLOAD_* codes start a loading step and the INIT_* codes
     * build a row once its list is filled, so the background tasks hand all view work back to the
     * main thread through these codes.
     */
    private static final int DOWNLOAD_CAST_DATA_VOD = 1;
    private static final int DOWNLOAD_MEDIA_DATA_VOD = 2;
    private static final int DOWNLOAD_CAST_DATA_TV = 3;
    private static final int DOWNLOAD_MEDIA_DATA_TV = 4;
    private static final int DOWNLOAD_MEDIA_DATA_DIRECT = 5;
    private static final int INIT_CAST_VIEW = 6;
    private static final int INIT_MEDIA_VIEW = 7;

    /**
     * Most recently created screen, published statically for other classes; onDestroy clears it
     * only while it still points at that same instance.
     */
    public static PlayerViewActivity instance = null;
    protected Context mContext;
    private Button watchMovie, backButton, ChooseEpisode, videosTrailer;
    private ImageButton saveFav;
    private ImageView logos, backdropImage, tmdbIcon;
    /**
     * Value of the "logoPostion" extra, passed on unchanged to TvSeriesActivity and to the player
     * activities.
     */
    private int location;
    private String link, name, imdbId, tmdbId, description, vodData, logo, movie_id, categoryId, dataV3, backdropPath;
    private String apiKey = "YOUR_TMDB_API_KEY";
    private String director, actors;
    private Settings mSettings;
    private HttpProxyCacheServer proxy;
    private TextView PrgNameTextView, DateAddTextView, TimesTextView, DspTextView, mediaTvTextView, castTvTextView
            , ratingText;
    /**
     * CastAll holds cast names in the same order as castAdapterData, so the position of a clicked
     * cast card indexes the name to return. seriesArray is forwarded to TvSeriesActivity only for
     * server version "5.1.1".
     */
    private String[] seriesArray, CastAll;
    /**
     * When true, ChooseEpisode replaces watchMovie, and for typeVod 6 the /tv/ endpoints are used
     * instead of /movie/.
     */
    private boolean isSeasonOrMovie;
    /**
     * Playable files for a stalker_v3 server, filled once in onCreate by makePlayLinkListV3; a
     * single entry plays directly, while two or more open a chooser.
     */
    private List<playSubList> playSubListData = new ArrayList<>();
    private RecyclerViewMedia mRecyclerMediaView;
    private StaggeredGridLayoutManager mLayoutMediaManager;
    private RecyclerAdapterMedia RecyclerListMediaAdapter;
    private RecyclerViewCast mRecyclerCastView;
    private StaggeredGridLayoutManager mLayoutCastManager;
    private RecyclerAdapterCast RecyclerListCastAdapter;
    /**
     * These lists are handed by reference to the adapters and filled on executor threads. Each
     * loader clears its list before refilling it and posts the INIT_* message that builds the row
     * only after filling ends.
     */
    private List<CastClassData> castAdapterData = new ArrayList<>();
    private List<CastClassData> mediaAdapterData = new ArrayList<>();
    /**
     * Trailer entries whose description field holds a YouTube video key; the trailer button plays
     * entry 0.
     */
    private List<CastClassData> videosTrailerData = new ArrayList<>();
    private LinearLayout cast, media, tmdbInfo;
    /**
     * When true, playVideo routes the stream through the caching proxy from getProxy, so it is
     * written under the record save path.
     */
    boolean isRecordVideo = false;


    /**
     * Views are looked up before any extra is displayed. Messages posted to handler here run only
     * after onCreate returns, because the handler works on this same main thread. Each display
     * step has its own try, so a missing or malformed extra skips only that step.
     */
    @Override
    public void onCreate(Bundle savedIntanceState) {
        super.onCreate(savedIntanceState);

        instance = this;
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_player_view_activity);

        PrgNameTextView = findViewById(R.id.prgNames);
        DateAddTextView = findViewById(R.id.date);
        ratingText = findViewById(R.id.ratingText);
        TimesTextView = findViewById(R.id.times);
        DspTextView = findViewById(R.id.dspt);
        logos = findViewById(R.id.logos);
        backdropImage = findViewById(R.id.backdropImage);
        tmdbIcon = findViewById(R.id.tmdbIcon);
        tmdbInfo = findViewById(R.id.tmdbInfo);
        mediaTvTextView = findViewById(R.id.castTv);
        castTvTextView = findViewById(R.id.mediaTv);

        PrgNameTextView.setTypeface(Typeface.createFromAsset(getAssets(), Xtv.RobotoLightPath));
        watchMovie = findViewById(R.id.watchMovie);
        ChooseEpisode = findViewById(R.id.ChooseEpisode);
        backButton = findViewById(R.id.backButton);
        saveFav = findViewById(R.id.saveFav);
        videosTrailer = findViewById(R.id.videosTrailer);
        mSettings = new Settings(this);

        location = getIntent().getIntExtra("logoPostion", 0);
        link = getIntent().getStringExtra("playlink");
        name = getIntent().getStringExtra("prgname");
        director = getIntent().getStringExtra("director");
        actors = getIntent().getStringExtra("actors");
        String dateAdd = getIntent().getStringExtra("date");
        String rating = getIntent().getStringExtra("rating");
        String Times = getIntent().getStringExtra("times");
        description = getIntent().getStringExtra("dsp");
        // Defaults to false when the extra is absent, which shows the watch button.
        isSeasonOrMovie = getIntent().getBooleanExtra("isSeasonOrMovie", false);
        // A TMDB backdrop path is loaded through ImageUtils; otherwise a bundled placeholder is
        // used. Either one may later be replaced by the first downloaded backdrop when
        // INIT_MEDIA_VIEW runs.
        try {
            backdropPath = getIntent().getStringExtra("backdropPath");
            if (!TextUtils.isEmpty(backdropPath)) {
                ImageUtils.displayTmdbImage(backdropImage, backdropPath);
            } else {
                backdropImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.pin_full_window));
            }
        } catch (Exception e) {
        }

        try {
            tmdbId = getIntent().getStringExtra("tmdbId");
            imdbId = getIntent().getStringExtra("imdbId");
        } catch (Exception e) {
        }

        // Chooses the first loading step. Without a tmdbId the cast row is built from the director
        // and actors extras, with no network call. With an id, typeVod 9 or 7 uses the movie
        // endpoints and 8 or 10 the TV endpoints; 6 picks TV when isSeasonOrMovie is true and
        // movie otherwise. Any other value falls back to the extras. For example, typeVod 6 with
        // isSeasonOrMovie false posts DOWNLOAD_CAST_DATA_VOD, which fetches /movie/{id}/credits.
        if (TextUtils.isEmpty(tmdbId)) {
            handler.sendEmptyMessage(DOWNLOAD_MEDIA_DATA_DIRECT);
        } else {
            if (Xtv.typeVod == 9 || Xtv.typeVod == 7) {
                handler.sendEmptyMessage(DOWNLOAD_CAST_DATA_VOD);
            } else if (Xtv.typeVod == 8 || Xtv.typeVod == 10) {
                handler.sendEmptyMessage(DOWNLOAD_CAST_DATA_TV);
            } else if (Xtv.typeVod == 6 && isSeasonOrMovie) {
                handler.sendEmptyMessage(DOWNLOAD_CAST_DATA_TV);

            } else if (Xtv.typeVod == 6 && !isSeasonOrMovie) {
                handler.sendEmptyMessage(DOWNLOAD_CAST_DATA_VOD);

            } else {
                handler.sendEmptyMessage(DOWNLOAD_MEDIA_DATA_DIRECT);
            }
        }
        // Only for stalker_v3: the file list is parsed now, so the watch button already knows
        // whether to show a chooser. A null or non-JSON extra makes parsing fail inside
        // makePlayLinkListV3, and the list stays empty.
        if (Xtv.serverVersion.equals("stalker_v3")) {

            dataV3 = getIntent().getStringExtra("linkDataV3");
            makePlayLinkListV3(dataV3, playSubListData);
        }

        try {
            seriesArray = getIntent().getStringArrayExtra("seriesArr");
            movie_id = getIntent().getStringExtra("movie_id");
            categoryId = getIntent().getStringExtra("categoryId");
        } catch (Exception e) {
        }

        // Only one of the two action buttons is visible, and it takes focus, so remote-control
        // navigation starts from it.
        try {
            if (isSeasonOrMovie) {
                ChooseEpisode.setText(getString(R.string.choose_episode));
                watchMovie.setVisibility(Button.GONE);
                ChooseEpisode.setVisibility(Button.VISIBLE);
                ChooseEpisode.requestFocus();
            } else {
                watchMovie.setText(getString(R.string.watch));
                watchMovie.setVisibility(Button.VISIBLE);
                ChooseEpisode.setVisibility(Button.GONE);
                watchMovie.requestFocus();
            }

            // A missing logo falls back to the bundled no-video image.
            logo = getIntent().getStringExtra("logo");
            if (!TextUtils.isEmpty(logo)) {
                ImageUtils.displayImage(logos, logo);
            } else {
                logos.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.no_video));
            }

        } catch (Exception e) {
        }

        try {
            PrgNameTextView.setText(name);
            // A null description throws here; the catch leaves the description view at its layout
            // default while the name set just above stays.
            if (description.isEmpty()) {
                DspTextView.setText("");
            } else {
                DspTextView.setText(description);
            }

        } catch (Exception e) {
        }
        try {
            DateAddTextView.setText(dateAdd);
        } catch (Exception e) {
        }
        // Converts the duration extra for display, for example "01:30:00" becomes "1h 30m" and
        // "45" becomes "45m"; see dateToStamp.
        try {
            String cTimes = dateToStamp(Times);
            if (cTimes.isEmpty()) {
                cTimes = "";
            }
            TimesTextView.setText(cTimes);
        } catch (Exception e) {
        }
        // The rating arrives as a score and is turned into a percentage string. A non-numeric
        // rating throws in Float.valueOf, so the whole block is skipped and ratingText keeps its
        // layout text.
        try {
            if (!rating.isEmpty()) {
                // Worked example: "7.5" gives 75.0, stored back as "75%".
                float cRating = Float.valueOf(rating) * 10;
                rating = (int) (cRating) + "%";
            }

            ratingText.setText(rating);
        } catch (Exception e) {

        }
        // With a tmdbId the TMDB icon and info row are shown and the percentage string is kept.
        // Otherwise the percentage is turned back into a score for the IMDb icon.
        try {
            if (tmdbId != null && !tmdbId.isEmpty()) {
                tmdbIcon.setVisibility(View.VISIBLE);
                tmdbIcon.setImageDrawable(getDrawable(R.drawable.tmdb));
                tmdbInfo.setVisibility(View.VISIBLE);
            } else if (rating != null && !rating.isEmpty()) {
                if (!rating.isEmpty()) {
                    try {
                        float cRating = new DecimalFormat("0%").parse(rating).floatValue();//50%=0.5
                        cRating = cRating * 10;
                        if (cRating == 0) {
                            tmdbIcon.setVisibility(View.GONE);
                            tmdbInfo.setVisibility(View.GONE);
                            ratingText.setText("");
                        } else {
                            tmdbIcon.setVisibility(View.VISIBLE);
                            tmdbIcon.setImageDrawable(getDrawable(R.drawable.imdb));
                            rating = String.format("%.1f", cRating);
                            ratingText.setText(rating);
                        }
                    } catch (Exception e) {
                        tmdbIcon.setVisibility(View.GONE);
                        tmdbInfo.setVisibility(View.GONE);
                        ratingText.setText("");
                    }

                }
                // In this branch the info row ends up hidden whatever the parse result was.
                tmdbInfo.setVisibility(View.GONE);
            } else {
                tmdbIcon.setVisibility(View.GONE);
                tmdbInfo.setVisibility(View.GONE);
            }
            // Final visibility: "" or "0" hides the text. Any other value is shown as it now
            // stands: a percentage when there is a tmdbId, a one-decimal score otherwise. A null
            // rating throws here and the catch leaves visibility unchanged.
            if (rating.equals("") || rating.equals("0")) {
                ratingText.setVisibility(View.GONE);
            } else {
                ratingText.setVisibility(View.VISIBLE);
                ratingText.setText(rating);
            }
        } catch (Exception e) {
        }

        // vodData is the title's JSON and is also copied to Xtv.vodDataSp. The star shows whether
        // its "name" already appears in the favourites list for the current account and typeVod.
        // The trailer button stays hidden until the media task finds trailers.
        try {
            vodData = getIntent().getStringExtra("vodData");
            Xtv.vodDataSp = getIntent().getStringExtra("vodData");
            if (isSavedInFavData(vodData)) {
                saveFav.setImageDrawable(getDrawable(R.drawable.fav_star_sel));
            } else {
                saveFav.setImageDrawable(getDrawable(R.drawable.fav_star_nsel));
            }
            saveFav.setScaleType(ImageView.ScaleType.FIT_CENTER);
            videosTrailer.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        // Two playback paths. For stalker_v3 the history lookup only loads the resume state into
        // Xtv, then either the chooser opens or the single file plays. If the list is empty,
        // get(0) throws, the catch swallows it and nothing plays. Other servers go through the
        // resume decision below.
        watchMovie.setOnClickListener(v -> {
            if (Xtv.serverVersion.equals("stalker_v3")) {
                Xtv.isProgramMoveOrSeason = isSeasonOrMovie;
                Xtv.programNameSp = name;
                try {
                    isSavedInHistoryData(name);
                    if (playSubListData.size() > 1) {
                        subListSelectDialogV3(this, "Choose to play", playSubListData);
                    } else {
                        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH,
                                new playRunnableV3(playSubListData.get(0).link)));
                    }

                } catch (Exception e) {
                }

            } else {
                Xtv.programNameSp = name;
                try {
                    // isSavedInHistoryData returns Xtv.isJumpToPosition, which is true only when a
                    // matching history entry has Progress of 1 or more. A title stored with
                    // Progress 0 therefore plays from the start without a dialog. The stored
                    // preference "default" asks, "resume" plays at the saved position, and
                    // "startOver" clears the jump flag first. Any other stored value starts
                    // nothing.
                    boolean isSaved = isSavedInHistoryData(name);
                    String isResume = MenuMainActivity.app.readIsResume();
                    if (isSaved) {
                        if (isResume.equals("default")) {
                            // The saved position is divided by 1000 before formatting, for example
                            // 5400000 becomes 5400, which TimeUtil formats for the dialog.
                            resumeDialog("" + TimeUtil.durationTimeHourMinuteSecond(Xtv.programStartPosition / 1000));
                        } else if (isResume.equals("resume")) {
                            playOneVod();
                        } else if (isResume.equals("startOver")) {
                            Xtv.isJumpToPosition = false;
                            playOneVod();
                        }
                    } else {
                        playOneVod();
                    }
                } catch (Exception e) {
                }
            }
        });

        // Loads the history state into Xtv, then opens TvSeriesActivity. stalker_v3 adds movie_id;
        // "5.1.1" adds movie_id, categoryId and the series array; other versions send only the
        // common extras.
        ChooseEpisode.setOnClickListener(v -> {
            try {
                Xtv.isProgramMoveOrSeason = isSeasonOrMovie;
                Xtv.programNameSp = name;
                isSavedInHistoryData(name);

            } catch (Exception e) {
            }

            try {

                Intent it = new Intent(this, TvSeriesActivity.class);
                if (Xtv.serverVersion.equals("stalker_v3")) {
                    it.putExtra("movie_id", movie_id);
                } else if (Xtv.serverVersion.equals("5.1.1")) {
                    it.putExtra("movie_id", movie_id);
                    it.putExtra("categoryId", categoryId);
                    it.putExtra("seriesArr", seriesArray);
                }
                it.putExtra("prgname", name);
                it.putExtra("logoPostion", location);
                it.putExtra("dspt", description);
                it.putExtra("videoName", name);
                it.putExtra("tmdbId", tmdbId);
                startActivity(it);
            } catch (Exception e) {
            }

        });

        // Adds or removes this title in the favourites list and updates the star; see
        // favSaveOrDelete.
        saveFav.setOnClickListener(v -> {
            try {
                favSaveOrDelete(vodData);
            } catch (Exception e) {
            }

        });

        // Entry 0's description holds the YouTube key. If the list is empty, get(0) throws and the
        // tap does nothing; the button is shown only when trailers were parsed.
        videosTrailer.setOnClickListener(v -> {
            try {
                String videoId = videosTrailerData.get(0).description;
                if (!videoId.isEmpty()) {
                    Intent intent = new Intent(this, youtubeActivity.class);
                    intent.putExtra("VIDEO_ID", videoId);
                    startActivity(intent);
                }

            } catch (Exception e) {
            }

        });

        // -1 is the value of Activity.RESULT_OK.
        backButton.setOnClickListener(v -> {
            try {
                Intent intent = new Intent();
                setResult(-1, intent);
                finish();
            } catch (Exception e) {
            }

        });

    }

    /**
     * Wraps the base context with the Calligraphy library so that inflated views get its
     * configured fonts; this has to happen in attachBaseContext because the context is fixed
     * before onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Called once Xtv.isJumpToPosition holds the resume decision. For stalker_v3 the link is
     * resolved on the executor first, and a single entry plays directly; for other servers the
     * Intent's playlink is handed straight to a playVideo thread.
     */
    private void playOneVod() {
        try {
            if (Xtv.serverVersion.equals("stalker_v3")) {
                if (playSubListData.size() > 1) {
                    subListSelectDialogV3(this, "Choose to play", playSubListData);
                } else {
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH,
                            new playRunnableV3(playSubListData.get(0).link)));
                }
            } else {
                new playVideo(link).start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The time text shows where playback would resume. The stored preference decides which button
     * gets focus and whether the "remember" checkbox starts checked: it is checked for "resume"
     * and "startOver" and unchecked for "default".
     */
    private void resumeDialog(String time) {
        AlertDialog ad2 = new AlertDialog.Builder(this, R.style.Resume_NoTitle).create();
        ad2.show();
        LayoutInflater li = LayoutInflater.from(this);
        View mView = li.inflate(R.layout.resume_play_dialog, null);
        TextView jumpTimeView = mView.findViewById(R.id.jumpTimeView);
        Button resumeButton = mView.findViewById(R.id.resume_button);
        Button startOverButton = mView.findViewById(R.id.start_over_button);
        CheckBox chkbox = mView.findViewById(R.id.resume_check_box);

        String isResume = MenuMainActivity.app.readIsResume();

        if (isResume.equals("default")) {
            chkbox.setChecked(false);
            resumeButton.requestFocus();
        } else if (isResume.equals("resume")) {
            chkbox.setChecked(true);
            resumeButton.requestFocus();
        } else if (isResume.equals("startOver")) {
            chkbox.setChecked(true);
            startOverButton.requestFocus();
        }

        jumpTimeView.setText(time);
        // Resume keeps the jump flag set by the history lookup. A checked box stores "resume" so
        // later watches skip this dialog; an unchecked box resets the preference to "default".
        resumeButton.setOnClickListener(v -> {
            if (chkbox.isChecked()) {
                MenuMainActivity.app.setIsResume("resume");
            } else {
                MenuMainActivity.app.setIsResume("default");
            }
            playOneVod();
            ad2.dismiss();
        });
        // Start over clears the jump flag before playing; a checked box stores "startOver" so
        // later watches start from the beginning without asking.
        startOverButton.setOnClickListener(v -> {
            if (chkbox.isChecked()) {
                MenuMainActivity.app.setIsResume("startOver");
            } else {
                MenuMainActivity.app.setIsResume("default");
            }
            Xtv.isJumpToPosition = false;
            playOneVod();
            ad2.dismiss();
        });
        // After the first show, the dialog window's content is replaced by the inflated layout and
        // stretched to full screen with no padding; show is called again at the end.
        ad2.getWindow().setContentView(mView);
        WindowManager.LayoutParams params = ad2.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        ad2.getWindow().setAttributes(params);
        ad2.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        ad2.show();
    }

    /**
     * Turns a duration string into "Xh Ym" form, leaving out a zero part. On any failure, null
     * included, the input is returned unchanged.
     */
    private String dateToStamp(String s) {
        String time = s;
        try {
            long times;
            // Strings under four characters are read as whole minutes: "95" gives "1h 35m", "45"
            // gives "45m", "120" gives "2h" and "0" gives "". Longer strings are parsed as
            // HH:mm:ss in UTC, so the epoch milliseconds equal the duration: "02:05:30" gives
            // 7530000 ms, then 125 minutes, then "2h 5m", with the seconds dropped.
            if (s.length() < 4) {
                times = Integer.parseInt(s);
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = simpleDateFormat.parse(s);
                times = date.getTime() / 1000 / 60;
            }
            // Hours are times / 60 and minutes times % 60. The nested checks print only the
            // non-zero parts, and an all-zero duration becomes an empty string.
            if (times / 60 == 0 || times % 60 == 0) {
                if (times / 60 == 0 && times % 60 == 0) {
                    time = "";
                } else if (times / 60 == 0) {
                    time = (times % 60) + "m";
                } else if (times % 60 == 0) {
                    time = (times / 60) + "h";
                }
            } else {
                time = (times / 60) + "h " + (times % 60) + "m";
            }
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Builds the cast row from comma-separated text instead of TMDB, running on the main thread
     * through the handler. Example: director "X" and actors "Y, Z" give the entries X as Director,
     * Y as Actor and Z as Actor, with no image, and CastAll becomes [X, Y, Z]. A null director or
     * actors throws in split after the list was cleared, so no row appears.
     */
    private void makeCastDataDirect(List<CastClassData> castData, String director, String actors) {
        try {
            castData.clear();
            String[] directorArr = director.split(",");
            String[] actorsArr = actors.split(",");
            int directorCount = directorArr.length;
            int actorsCount = actorsArr.length;
            int dAaCount = directorCount + actorsCount;

            for (int i = 0; i < directorCount; i++) {
                String cName = directorArr[i].trim();
                castData.add(new CastClassData(cName, "Director", ""));
            }
            for (int i = 0; i < actorsCount; i++) {
                String cName = actorsArr[i].trim();
                castData.add(new CastClassData(cName, "Actor", ""));
            }

            CastAll = new String[dAaCount];
            for (int i = 0; i < directorCount; i++) {
                String cDirectorName = directorArr[i].trim();
                CastAll[i] = cDirectorName;
            }
            for (int i = 0; i < dAaCount - directorCount; i++) {
                String cActorsName = actorsArr[i].trim();
                CastAll[i + directorCount] = cActorsName;
            }

            // The row is built only when at least one name was produced.
            if (dAaCount > 0) {
                handler.sendEmptyMessage(INIT_CAST_VIEW);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Each of these four helpers submits one loader at HIGH priority to the shared executor. An
     * exception from the submission is swallowed, and then nothing further loads.
     */
    private void makeCastDataVod(List<CastClassData> castData) {
        try {
            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH,
                    new getMovieCastRunnable(castData)));
        } catch (Exception e) {
        }
    }

    private void makeMediaDataVod(List<CastClassData> mediaData) {
        try {
            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH,
                    new getMovieMediaRunnable(mediaData)));
        } catch (Exception e) {
        }
    }

    private void makeCastDataTv(List<CastClassData> castData) {
        try {
            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH,
                    new getTvSeriesCastRunnable(castData)));
        } catch (Exception e) {
        }
    }

    private void makeMediaDataTv(List<CastClassData> mediaData) {
        try {
            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH,
                    new getTvSeriesMediaRunnable(mediaData)));
        } catch (Exception e) {
        }
    }

    /**
     * Runs on an executor thread. It clears the cast list, fetches the movie credits and fills the
     * list together with CastAll. On success it posts INIT_CAST_VIEW and then
     * DOWNLOAD_MEDIA_DATA_VOD, so backdrops and trailers load only after the credits arrive. An
     * empty response falls back to the extras-based cast. A JSON error stops the loop and posts
     * nothing.
     */
    private class getMovieCastRunnable implements Runnable {
        List<CastClassData> castData;

        public getMovieCastRunnable(List<CastClassData> castData) {
            this.castData = castData;
        }

        @Override
        public void run() {
            try {
                castData.clear();
                String cJsonData = getMovieCast(tmdbId);
                if (!cJsonData.isEmpty()) {
                    JSONObject jsonRootObject = new JSONObject(cJsonData);
                    JSONArray mapArray = jsonRootObject.getJSONArray("cast");
                    int mapArrayLength = mapArray.length();
                    // CastAll is resized to the JSON array length so its index stays aligned with
                    // castData.
                    CastAll = new String[mapArrayLength];

                    for (int i = 0; i < mapArrayLength; ++i) {
                        String cName = mapArray.getJSONObject(i).getString("name").trim();
                        String cAs = mapArray.getJSONObject(i).getString("character").trim();
                        CastAll[i] = cName;
                        // Profile images are addressed by prefixing the TMDB w185 image base to
                        // the returned profile_path.
                        String cImageUrl = "https://image.tmdb.org/t/p/w185/" + mapArray.getJSONObject(i).getString("profile_path");
                        castData.add(new CastClassData(cName, cAs, cImageUrl));

                    }
                    handler.sendEmptyMessage(INIT_CAST_VIEW);
                    handler.sendEmptyMessage(DOWNLOAD_MEDIA_DATA_VOD);
                } else {
                    handler.sendEmptyMessage(DOWNLOAD_MEDIA_DATA_DIRECT);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Same flow as getMovieCastRunnable, but it fetches /tv/{id}/credits and then posts
     * DOWNLOAD_MEDIA_DATA_TV.
     */
    private class getTvSeriesCastRunnable implements Runnable {
        List<CastClassData> castData;

        public getTvSeriesCastRunnable(List<CastClassData> castData) {
            this.castData = castData;
        }

        @Override
        public void run() {
            try {
                castData.clear();
                String cJsonData = getTvSeriesCast(tmdbId);
                if (!cJsonData.isEmpty()) {
                    JSONObject jsonRootObject = new JSONObject(cJsonData);
                    JSONArray mapArray = jsonRootObject.getJSONArray("cast");
                    int mapArrayLength = mapArray.length();
                    CastAll = new String[mapArrayLength];

                    for (int i = 0; i < mapArrayLength; ++i) {
                        String cName = mapArray.getJSONObject(i).getString("name").trim();
                        String cAs = mapArray.getJSONObject(i).getString("character").trim();
                        CastAll[i] = cName;
                        String cImageUrl = "https://image.tmdb.org/t/p/w185/" + mapArray.getJSONObject(i).getString("profile_path");
                        castData.add(new CastClassData(cName, cAs, cImageUrl));

                    }
                    handler.sendEmptyMessage(INIT_CAST_VIEW);
                    handler.sendEmptyMessage(DOWNLOAD_MEDIA_DATA_TV);
                } else {
                    handler.sendEmptyMessage(DOWNLOAD_MEDIA_DATA_DIRECT);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on an executor thread and makes two requests one after the other: the image list, and
     * the movie details with appended videos in the language from the app settings. Trailers are
     * parsed first. INIT_MEDIA_VIEW is posted only when the image response is non-empty, so the
     * trailer button is updated only in that case.
     */
    private class getMovieMediaRunnable implements Runnable {
        List<CastClassData> mediaData;

        public getMovieMediaRunnable(List<CastClassData> mediaData) {
            this.mediaData = mediaData;
        }

        @Override
        public void run() {
            try {
                videosTrailerData.clear();
                mediaData.clear();

                String cMediaJSONData = getMovieMedia(tmdbId);
                String cTrailerJSONData = getMovieTrailer(tmdbId);

                if (!cTrailerJSONData.isEmpty()) {
                    JSONObject jsonRootObject = new JSONObject(cTrailerJSONData);
                    // Each entry in videos.results becomes a trailer. Its "key" is stored as the
                    // YouTube id, and the thumbnail URL is built from that id.
                    JSONObject Video = jsonRootObject.getJSONObject("videos");
                    JSONArray videos = Video.getJSONArray("results");
                    for (int i = 0; i < videos.length(); ++i) {
                        String cName = videos.getJSONObject(i).getString("name");
                        String cYoutubeId = videos.getJSONObject(i).getString("key");
                        String cImageUrl = "https://img.youtube.com/vi/" + cYoutubeId + "/maxresdefault.jpg";
                        videosTrailerData.add(new CastClassData(cName, cYoutubeId, cImageUrl));
                        Log.e("PlayerViewActivity", "test: videosTrailerData " + videos.toString());

                    }
                }

                if (!cMediaJSONData.isEmpty()) {
                    JSONObject jsonRootObject = new JSONObject(cMediaJSONData);
                    JSONArray backDrops = jsonRootObject.getJSONArray("backdrops");
                    for (int i = 0; i < backDrops.length(); ++i) {
                        // Backdrops use the TMDB w500 image base plus file_path; name and
                        // description are left empty.
                        String cImageUrl = "https://image.tmdb.org/t/p/w500/" + backDrops.getJSONObject(i).getString("file_path");
                        mediaData.add(new CastClassData("", "", cImageUrl));
                    }
                    handler.sendEmptyMessage(INIT_MEDIA_VIEW);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Same flow as getMovieMediaRunnable, using the /tv/ images and details endpoints.
     */
    private class getTvSeriesMediaRunnable implements Runnable {
        List<CastClassData> mediaData;

        public getTvSeriesMediaRunnable(List<CastClassData> mediaData) {
            this.mediaData = mediaData;
        }

        @Override
        public void run() {
            try {
                videosTrailerData.clear();
                mediaData.clear();

                String cMediaJSONData = getTvSeriesMedia(tmdbId);
                String cTrailerJSONData = getTvSeriesTrailer(tmdbId);

                if (!cTrailerJSONData.isEmpty()) {
                    JSONObject jsonRootObject = new JSONObject(cTrailerJSONData);
                    JSONObject Video = jsonRootObject.getJSONObject("videos");
                    JSONArray videos = Video.getJSONArray("results");
                    for (int i = 0; i < videos.length(); ++i) {
                        String cName = videos.getJSONObject(i).getString("name");
                        String cYoutubeId = videos.getJSONObject(i).getString("key");
                        String cImageUrl = "https://img.youtube.com/vi/" + cYoutubeId + "/maxresdefault.jpg";
                        videosTrailerData.add(new CastClassData(cName, cYoutubeId, cImageUrl));

                    }
                }

                if (!cMediaJSONData.isEmpty()) {
                    JSONObject jsonRootObject = new JSONObject(cMediaJSONData);
                    JSONArray backDrops = jsonRootObject.getJSONArray("backdrops");
                    for (int i = 0; i < backDrops.length(); ++i) {
                        String cImageUrl = "https://image.tmdb.org/t/p/w500/" + backDrops.getJSONObject(i).getString("file_path");
                        mediaData.add(new CastClassData("", "", cImageUrl));
                    }
                    handler.sendEmptyMessage(INIT_MEDIA_VIEW);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Each fetch helper returns the response body from netFunWithTimeoutTmdb, or "" when the call
     * throws, and callers treat "" as no data.
     */
    private String getMovieCast(String tmdbId) {
        String returnStr = "";
        try {
            String url = "https://api.themoviedb.org/3/movie/" + tmdbId + "/credits?api_key=" + apiKey;
            returnStr = MenuMainActivity.app.netFunWithTimeoutTmdb(url, Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");

        } catch (Exception e) {
        }
        return returnStr;
    }

    /**
     * The language parameter comes from the app's language setting, so trailer titles follow the
     * user's chosen language.
     */
    private String getMovieTrailer(String tmdbId) {
        String returnStr = "";
        try {
            int languageSet = MenuMainActivity.app.readLanguageSet();
            String cL = MenuMainActivity.app.readLanguage(languageSet);
            String url = "https://api.themoviedb.org/3/movie/" + tmdbId + "?api_key=" + apiKey + "&append_to_response=videos&language=" + cL;
            returnStr = MenuMainActivity.app.netFunWithTimeoutTmdb(url, Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");

        } catch (Exception e) {
        }
        return returnStr;
    }

    private String getMovieMedia(String tmdbId) {
        String returnStr = "";
        try {

            // include_image_language=en,null asks TMDB for images tagged English or tagged with no
            // language.
            String url = "https://api.themoviedb.org/3/movie/" + tmdbId + "/images?api_key=" + apiKey + "&include_image_language=en,null";
            returnStr = MenuMainActivity.app.netFunWithTimeoutTmdb(url, Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");

        } catch (Exception e) {
        }
        return returnStr;
    }

    private String getTvSeriesCast(String tmdbId) {
        String returnStr = "";
        try {
            String url = "https://api.themoviedb.org/3/tv/" + tmdbId + "/credits?api_key=" + apiKey;
            returnStr = MenuMainActivity.app.netFunWithTimeoutTmdb(url, Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");

        } catch (Exception e) {
        }
        return returnStr;
    }

    private String getTvSeriesTrailer(String tmdbId) {
        String returnStr = "";
        try {

            int languageSet = MenuMainActivity.app.readLanguageSet();
            String cL = MenuMainActivity.app.readLanguage(languageSet);
            String url = "https://api.themoviedb.org/3/tv/" + tmdbId + "?api_key=" + apiKey + "&append_to_response=videos&language=" + cL;
            returnStr = MenuMainActivity.app.netFunWithTimeoutTmdb(url, Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");

        } catch (Exception e) {
        }
        return returnStr;
    }

    private String getTvSeriesMedia(String tmdbId) {
        String returnStr = "";
        try {
            String url = "https://api.themoviedb.org/3/tv/" + tmdbId + "/images?api_key=" + apiKey + "&include_image_language=en,null";
            returnStr = MenuMainActivity.app.netFunWithTimeoutTmdb(url, Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");

        } catch (Exception e) {
        }
        return returnStr;
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * every row build and header update goes through here.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_CAST_DATA_VOD:
                    makeCastDataVod(castAdapterData);
                    break;
                case DOWNLOAD_MEDIA_DATA_VOD:
                    makeMediaDataVod(mediaAdapterData);
                    break;
                case DOWNLOAD_CAST_DATA_TV:
                    makeCastDataTv(castAdapterData);
                    break;
                case DOWNLOAD_MEDIA_DATA_TV:
                    makeMediaDataTv(mediaAdapterData);
                    break;
                // Despite its code name, this case builds the cast row from the director and
                // actors extras.
                case DOWNLOAD_MEDIA_DATA_DIRECT:
                    makeCastDataDirect(castAdapterData, director, actors);
                    break;
                case INIT_CAST_VIEW:
                    initRecyclerViewCast();
                    break;
                // Builds the media row, then shows backdrop 0 as the header image, or the Intent's
                // backdrop when the list is empty. The trailer button becomes visible only if
                // trailers were parsed.
                case INIT_MEDIA_VIEW:
                    initRecyclerViewMedia();
                    try {
                        if (mediaAdapterData.size() > 0) {
                            backdropPath = mediaAdapterData.get(0).screenshotUri;
                        } else {
                            backdropPath = getIntent().getStringExtra("backdropPath");
                        }
                        if (!TextUtils.isEmpty(backdropPath)) {
                            ImageUtils.displayTmdbImage(backdropImage, backdropPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (videosTrailerData.size() > 0) {
                            videosTrailer.setVisibility(View.VISIBLE);
                        } else {
                            videosTrailer.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }

                    break;
            }
        }
    };

    /**
     * One holder for three kinds of card: a cast member (name, character, profile image), a
     * trailer (title, YouTube key, thumbnail) or a backdrop (empty, empty, image URL). The
     * constructor's icon argument is stored as screenshotUri.
     */
    public class CastClassData {
        public final String name;
        public final String description;
        public final String screenshotUri;

        public CastClassData(String name, String description, String icon) {
            this.name = name;
            this.description = description;
            this.screenshotUri = icon;
        }
    }

    /**
     * Builds a single horizontal row with auto-measure enabled so its height fits its items. The
     * adapter reads mediaAdapterData live, and focusing a card swaps the header image.
     */
    private void initRecyclerViewMedia() {
        try {
            media = findViewById(R.id.media);
            media.setVisibility(View.VISIBLE);
            mRecyclerMediaView = findViewById(R.id.id_recycler_media);
            mRecyclerMediaView.setItemAnimator(new DefaultItemAnimator());

            mLayoutMediaManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            mLayoutMediaManager.setAutoMeasureEnabled(true);
            mRecyclerMediaView.setLayoutManager(mLayoutMediaManager);
            mRecyclerMediaView.setOnScrollListener(new MyOnScrollListener());

            // The click listener has empty bodies, so tapping a backdrop does nothing; only focus
            // has an effect.
            RecyclerListMediaAdapter = new RecyclerAdapterMedia(this, mediaAdapterData);
            RecyclerListMediaAdapter.setOnItemClickListener(new MediaItemClickListener());
            RecyclerListMediaAdapter.setOnItemFocusListener(new MediaItemFocusListener());
            mRecyclerMediaView.setAdapter(RecyclerListMediaAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * Same single-row layout for the cast; clicking a card returns that member's name to the
     * caller.
     */
    private void initRecyclerViewCast() {
        try {
            cast = findViewById(R.id.cast);
            cast.setVisibility(View.VISIBLE);
            mRecyclerCastView = findViewById(R.id.id_recycler_cast);
            mRecyclerCastView.setItemAnimator(new DefaultItemAnimator());

            mLayoutCastManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            mLayoutCastManager.setAutoMeasureEnabled(true);
            mRecyclerCastView.setLayoutManager(mLayoutCastManager);
            mRecyclerCastView.setOnScrollListener(new MyOnScrollListener());

            RecyclerListCastAdapter = new RecyclerAdapterCast(this, castAdapterData);
            mRecyclerCastView.setAdapter(RecyclerListCastAdapter);

            RecyclerListCastAdapter.setOnItemClickListener(new MyOnItemClickListenerCast());
        } catch (Exception e) {
        }
    }

    private class MediaItemClickListener implements RecyclerViewMedia.CustomAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, final int position) {
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    }

    /**
     * The focused position indexes mediaAdapterData, and its image URL becomes the header
     * backdrop.
     */
    private class MediaItemFocusListener implements RecyclerViewMedia.CustomAdapter.OnItemFocusListener {
        @Override
        public void onItemFocus(View v, final int position) {
            backdropPath = mediaAdapterData.get(position).screenshotUri;
            try {
                if (!TextUtils.isEmpty(backdropPath)) {
                    ImageUtils.displayTmdbImage(backdropImage, backdropPath);
                } else {
                    backdropImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.pin_full_window));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Looks the name up in CastAll at the same position. For example, with the extras-based cast
     * [X, Y, Z], position 2 finishes with result 100 and "respond" = "Z".
     */
    private class MyOnItemClickListenerCast implements RecyclerViewCast.CustomAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, final int position) {
            String respond = CastAll[position];
            Intent intent = new Intent();
            intent.putExtra("respond", respond);
            PlayerViewActivity.this.setResult(100, intent);
            finish();
        }

        @Override
        public void onItemLongClick(View view, final int position) {

        }
    }

    /**
     * Passes both scroll callbacks to the superclass unchanged.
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

    /**
     * Fills a full-screen list with the entry names. Tapping an entry submits playRunnableV3 for
     * that entry's link and closes the dialog; the dialog's back button only closes it.
     */
    private void subListSelectDialogV3(Context context, String cName, List<playSubList> playSubListData) {
        AlertDialog ad2 = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        ad2.show();

        LayoutInflater li = LayoutInflater.from(context);
        final View mView = li.inflate(R.layout.sort_list, null);
        final TextView title = mView.findViewById(R.id.title);
        final ListView list = mView.findViewById(R.id.list_dialog);
        String strName[] = new String[playSubListData.size()];
        for (int i = 0; i < playSubListData.size(); i++) {
            strName[i] = playSubListData.get(i).name;
        }
        backButton = mView.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            ad2.dismiss();
        });
        title.setText(cName);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, strName));
        list.setOnItemClickListener((parent, view, position, id) -> {
            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH,
                    new playRunnableV3(playSubListData.get(position).link)));
            ad2.dismiss();
        });

        ad2.getWindow().setContentView(mView);
        list.requestFocus();
        WindowManager.LayoutParams params = ad2.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        ad2.getWindow().setAttributes(params);
        ad2.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        ad2.show();
    }

    private String creakTvLinkV3(String url) {
        String data, luceUrl = "";
        try {
            String Model = "Model: emulator_stb; Link: Ethernet";
            Xtv.Authorization = "Bearer " + Xtv.access_token;

            data = MenuMainActivity.app.netFunV3(url, "", "Mozilla/5.0 (Linux; Android 6.0.1; MAG410 Build/MHC19J; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/65.0.3318.0 Mobile Safari/537.36", Model, Xtv.Authorization, "com.infomir.ministraplayer ", "");
            if (!TextUtils.isEmpty(data)) {

                JSONObject jsonRootObject = new JSONObject(data);
                JSONObject mapArray = jsonRootObject.getJSONObject("data");

                luceUrl = mapArray.getString("url");
                if (data.indexOf("http") != -1) {
                    luceUrl = luceUrl.substring(luceUrl.indexOf("http"));
                }
            }
        } catch (Exception e) {
        }

        return luceUrl;
    }

    /**
     * Only handles entries whose is_tv_series is false; a series leaves the list untouched. Each
     * file becomes a title made of its index plus 1, the quality name and the quality code, for
     * example "1  HD  720", and a link built from the media_id and the file id. A missing quality
     * object leaves both parts blank.
     */
    private void makePlayLinkListV3(String data, List<playSubList> playSubListData) {
        try {
            JSONObject jsonRootObject = new JSONObject(data);
            boolean is_tv_series = jsonRootObject.getBoolean("is_tv_series");
            if (!is_tv_series) {
                playSubListData.clear();
                String cTitle = "", cLink;
                JSONArray mapArray = jsonRootObject.getJSONArray("files");
                for (int i = 0; i < mapArray.length(); i++) {
                    JSONObject subList = mapArray.getJSONObject(i);
                    String id = subList.getString("id");
                    String media_id = subList.getString("media_id");
                    String qualityName;
                    String qualityCode;

                    try {
                        JSONObject quality = subList.getJSONObject("quality");
                        qualityName = quality.getString("name");
                        try {
                            qualityCode = quality.getString("code");
                        } catch (Exception e) {
                            qualityCode = "";
                        }
                    } catch (Exception e) {
                        qualityName = "";
                        qualityCode = "";
                    }
                    cTitle = (i + 1) + "  " + qualityName + "  " + qualityCode;

                    cLink = Xtv.UrlAddress + "/api/v3//movies/" + media_id + "/files/" + id + "/link";
                    playSubListData.add(new playSubList(cTitle, cLink));
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * name is the text shown in the chooser; link is passed to creakTvLinkV3 before playing.
     */
    private class playSubList {
        public String name, link;

        public playSubList(String name, String link) {
            this.name = name;
            this.link = link;

        }
    }

    /**
     * Runs on the executor. It resolves the link over the network, then starts a separate
     * playVideo thread with the result, which is "" when resolution fails.
     */
    private class playRunnableV3 implements Runnable {
        private String link;

        public playRunnableV3(String link) {
            this.link = link;
        }

        @Override
        public void run() {
            try {
                link = creakTvLinkV3(link);
                new playVideo(link).start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Supplies headers for the proxy's own upstream requests; here only User-Agent, taken from
     * Xtv.userAgent.
     */
    public class UserAgentHeadersInjector implements HeaderInjector {
        @Override
        public Map<String, String> addHeaders(String url) {
            Map<String, String> result = new HashMap<String, String>() {
                {
                    put("User-Agent", Xtv.userAgent);
                }
            };
            return result;
        }
    }

    /**
     * A thread, because the redirect check and the proxy set-up do network and disk work off the
     * main thread.
     */
    private class playVideo extends Thread {
        private String link;

        public playVideo(String link) {
            this.link = link;
        }

        public void run() {
            HttpURLConnection conn = null;
            try {
                // follow a single 301 redirect by hand
                conn = (HttpURLConnection) new URL(link).openConnection();
                // Connect timeout is 3 s and read timeout 50 s. Accept-Encoding identity asks for
                // an uncompressed body. Automatic redirects are off so that the Location header
                // can be read. Only a 301 replaces the link; any other status, or a failure, keeps
                // the original link, and only one hop is followed.
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(50000);
                conn.setRequestProperty("User-Agent", Xtv.userAgent);
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.setInstanceFollowRedirects(false);
                conn.connect();
                if (conn.getResponseCode() == 301) {
                    link = conn.getHeaderField("Location");
                }
            } catch (Exception e) {
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // first, get the link in uri
            Uri tempUri = Uri.parse(link);
            // With recording on, the proxy URL replaces the source so playback goes through the
            // cache under the record save path.
            if (isRecordVideo) {
                proxy = getProxy();
                tempUri = Uri.parse(proxy.getProxyUrl(tempUri.toString()));
            }

            Uri uri = tempUri;

            Log.e("test", "link" + uri.toString());
            // 0 opens PlayerActivity and sets Xtv.playerType to 2; 1 opens VlcMainActivity with
            // the same extras. Any other value starts no player. Both pass isSeasonOrMovie as
            // false.
            if (Xtv.isVodUseExoPlayer == 0) {
                Xtv.playerType = 2;
                Intent intent = new Intent(PlayerViewActivity.this, PlayerActivity.class)
                        .setData(uri)
                        .putExtra("prgname", name)
                        .putExtra("logoPostion", location)
                        .putExtra("dspt", description)
                        .putExtra("logo", logo)
                        .putExtra("imdb_id", imdbId)
                        .putExtra("tmdb_id", tmdbId)
                        .putExtra("isSeasonOrMovie", false)
                        .setAction("com.google.android.exoplayer.demo.action.VIEW");
                startActivity(intent);
            } else if (Xtv.isVodUseExoPlayer == 1) {
                Intent intent = new Intent(PlayerViewActivity.this, VlcMainActivity.class)
                        .setData(uri)
                        .putExtra("prgname", name)
                        .putExtra("logoPostion", location)
                        .putExtra("dspt", description)
                        .putExtra("logo", logo)
                        .putExtra("imdb_id", imdbId)
                        .putExtra("tmdb_id", tmdbId)
                        .putExtra("isSeasonOrMovie", false)
                        .setAction("com.google.android.exoplayer.demo.action.VIEW");
                startActivity(intent);
            }

        }

    }

    /**
     * Toggles the title in the favourites list stored under currentAccount + typeVod, so each
     * account and content type keeps its own list. If the title is found it is removed; otherwise
     * it is added at the front. The star icon is updated to match, and the resulting JSON is
     * written back and returned. If parsing fails, dataFav stays "" and nothing is stored.
     */
    private String favSaveOrDelete(String cData) {
        // sName is the title's "name" and is compared case-insensitively; it stays "" when cData
        // is not JSON.
        boolean isExit = false;
        String dataFav = "";
        String sName = "";
        String fData = MenuMainActivity.app.readFavSavedData(Xtv.currentAccount + Xtv.typeVod);
        try {
            JSONObject jsonData = new JSONObject(cData);
            sName = jsonData.getString("name");

        } catch (Exception e) {
        }
        // With no saved list yet, a new object {"servers":[cData]} is built and the star set.
        if (fData.isEmpty()) {
            try {
                JSONArray servers = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                servers.put(new JSONObject(cData));
                jsonObject.put("servers", servers);
                saveFav.setImageDrawable(getDrawable(R.drawable.fav_star_sel));
                dataFav = jsonObject.toString();
            } catch (Exception e) {
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(fData);
                JSONArray jsonArray = jsonObject.getJSONArray("servers");
                int Count = jsonArray.length();
                // Only the first case-insensitive name match is removed, and that switches the
                // star off.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String name = jsonArray.getJSONObject(i).getString("name");
                    if (name.equalsIgnoreCase(sName)) {
                        isExit = true;
                        jsonArray.remove(i);
                        saveFav.setImageDrawable(getDrawable(R.drawable.fav_star_nsel));
                        break;
                    }
                }
                // Appends the title, then moves it to the front by swapping it down one place at a
                // time. Example: [A, B, C] plus D gives [A, B, C, D], then [A, B, D, C], then [A,
                // D, B, C], then [D, A, B, C].
                if (!isExit) {
                    jsonArray.put(new JSONObject(cData));
                    Count = jsonArray.length();
                    Object f = jsonArray.get(Count - 1);
                    for (int x = Count - 1; x >= 1; --x) {
                        Object t = jsonArray.get(x);
                        jsonArray.put(x, jsonArray.get(x - 1));
                        jsonArray.put(x - 1, t);
                    }
                    jsonArray.put(0, f);
                    // Keeps at most 40 entries: when the append makes 41, index 40, the oldest, is
                    // dropped.
                    if (Count >= 40) {
                        jsonArray.remove(40);
                    }
                    saveFav.setImageDrawable(getDrawable(R.drawable.fav_star_sel));
                }
                dataFav = jsonObject.toString();
            } catch (Exception e) {
            }
        }

        // Nothing is written when building the JSON failed, so the stored list is left as it was.
        if (!dataFav.isEmpty()) {
            MenuMainActivity.app.setFavSavedData(Xtv.currentAccount + Xtv.typeVod, dataFav);
        }
        return dataFav;

    }

    /**
     * Uses the same storage key and the same case-insensitive name match as favSaveOrDelete.
     * Returns false when nothing is stored, when parsing fails or when no name matches.
     */
    private boolean isSavedInFavData(String cData) {
        String sName = "";
        boolean isExit = false;
        String fData = MenuMainActivity.app.readFavSavedData(Xtv.currentAccount + Xtv.typeVod);
        try {
            JSONObject jsonData = new JSONObject(cData);
            sName = jsonData.getString("name");

        } catch (Exception e) {
        }
        if (!fData.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(fData);
                JSONArray jsonArray = jsonObject.getJSONArray("servers");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String name = jsonArray.getJSONObject(i).getString("name");
                    if (name.equalsIgnoreCase(sName)) {
                        isExit = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        return isExit;
    }

    /**
     * Loads resume state for a title from the history list stored under account + typeVod +
     * "history". Both flags are reset first, so when no entry matches they stay false. A match
     * copies the position, window and progress into Xtv, and for a series it also copies the
     * season and episode from the first element of its "tv" array. The return value is the jump
     * flag, not whether the entry was found.
     */
    private boolean isSavedInHistoryData(String name) {
        Xtv.isJumpToPosition = false;
        Xtv.isSavedInHistory = false;
        String sName = name;
        String fData = MenuMainActivity.app.readHistorySavedData(Xtv.currentAccount + Xtv.typeVod + "history");
        if (!fData.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(fData);
                JSONArray jsonArray = jsonObject.getJSONArray("servers");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObj = jsonArray.getJSONObject(i);
                    String cName = itemObj.getString("name");
                    if (cName.equalsIgnoreCase(sName)) {
                        // This local value from the stored entry shadows the field and decides
                        // which shape the entry has.
                        boolean isSeasonOrMovie = itemObj.getBoolean("isSeasonOrMovie");
                        if (isSeasonOrMovie) {
                            JSONArray tvData = itemObj.getJSONArray("tv");
                            JSONObject jsonData = tvData.getJSONObject(0);
                            Xtv.isProgramMoveOrSeason = true;
                            String cCurrentSeason = jsonData.getString("seasonNumber");
                            String cCurrentEpisodes = jsonData.getString("episodeNumber");
                            Xtv.programSeasonNumber = cCurrentSeason;
                            Xtv.programEpisodeNumber = cCurrentEpisodes;
                            Xtv.programStartPosition = jsonData.getLong("StartPosition");
                            Xtv.programStartWindow = jsonData.getInt("StartWindow");
                            Xtv.programProgress = jsonData.getInt("Progress");
                            // A progress of 1 or more means the player should jump to the saved
                            // position; 0 leaves playback at the start.
                            if (Xtv.programProgress >= 1) {
                                Xtv.isJumpToPosition = true;
                            }
                        } else {
                            Xtv.isProgramMoveOrSeason = false;
                            Xtv.programStartPosition = itemObj.getLong("StartPosition");
                            Xtv.programStartWindow = itemObj.getInt("StartWindow");
                            Xtv.programProgress = itemObj.getInt("Progress");
                            if (Xtv.programProgress >= 1) {
                                Xtv.isJumpToPosition = true;
                            }
                        }
                        Xtv.isSavedInHistory = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        return Xtv.isJumpToPosition;
    }

    /**
     * The instance check keeps a newer screen's static reference from being cleared when an older
     * one is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Media previous, media next and back act on key up, while DPAD up and down act on key down;
     * returning true consumes the event, and anything unhandled goes to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isKEYCODE_MEDIA_PREVIOUS = event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
        boolean isKEYCODE_MEDIA_NEXT = event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT;
        boolean isKEYCODE_BACK = event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK;
        boolean isKEYCODE_DPAD_UP = event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
        boolean isKEYCODE_DPAD_DOWN = event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
        // Closes the VOD main screen and this one, then switches to the live player with
        // Xtv.tvType set to 1.
        if (isKEYCODE_MEDIA_PREVIOUS) {
            VodTvMainActivity.instance.finish();
            PlayerViewActivity.this.finish();
            Xtv.tvType = 1;
            Intent intent = new Intent(PlayerViewActivity.this, LivePlayerClassic.class);
            startActivity(intent);
            return true;
        } else if (isKEYCODE_MEDIA_NEXT) {
            // Acts only when Xtv.tvType is 3. It then picks typeVod from the login mode and server
            // type and reopens VodTvMainActivity; otherwise the key falls through to the
            // superclass.
            if (Xtv.tvType == 3) {
                PlayerViewActivity.this.finish();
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

                Intent intent = new Intent(PlayerViewActivity.this, VodTvMainActivity.class);
                startActivity(intent);
                return true;
            }
        } else if (isKEYCODE_BACK) {
            // Same result as the on-screen back button: result -1, then finish.
            Intent intent = new Intent();
            setResult(-1, intent);
            finish();
            return true;
        } else if (isKEYCODE_DPAD_UP) {
            try {
                if (mRecyclerCastView.hasFocus()) {
                    if (isSeasonOrMovie) {
                        ChooseEpisode.requestFocus();
                    } else {
                        watchMovie.requestFocus();
                    }

                    return true;
                } else if (mRecyclerMediaView.hasFocus()) {
                    if (mRecyclerCastView != null) {
                        mRecyclerCastView.requestFocus();
                    }

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (isKEYCODE_DPAD_DOWN) {
            // Down from any top button focuses the cast row, and down from the cast row focuses
            // the media row. A cast row that was never built throws on hasFocus and is handled as
            // in the up case.
            try {
                if (watchMovie.hasFocus()) {
                    if (mRecyclerCastView != null) {
                        mRecyclerCastView.requestFocus();
                    }

                    return true;
                } else if (ChooseEpisode.hasFocus()) {
                    if (mRecyclerCastView != null) {
                        mRecyclerCastView.requestFocus();
                    }

                    return true;
                } else if (saveFav.hasFocus()) {
                    if (mRecyclerCastView != null) {
                        mRecyclerCastView.requestFocus();
                    }

                    return true;
                } else if (videosTrailer.hasFocus()) {
                    if (mRecyclerCastView != null) {
                        mRecyclerCastView.requestFocus();
                    }

                    return true;
                } else if (watchMovie.hasFocus()) {
                    if (mRecyclerCastView != null) {
                        mRecyclerCastView.requestFocus();
                    }

                    return true;
                } else if (mRecyclerCastView.hasFocus()) {
                    if (mRecyclerCastView != null) {
                        mRecyclerMediaView.requestFocus();
                    }

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Creates the proxy on first use, which here is on a playVideo thread, and reuses it for later
     * plays from this screen.
     */
    public HttpProxyCacheServer getProxy() {
        return proxy == null ? (proxy = newProxy()) : proxy;
    }

    /**
     * The cache goes to the app's record save path, with the fixed file-name generator and the
     * User-Agent injector; video errors reported by the proxy are ignored.
     */
    private HttpProxyCacheServer newProxy() {
        HttpProxyCacheServer.setVideoErrorLisenter(message -> {
        });

        return new HttpProxyCacheServer.Builder(this)
                .cacheDirectory(new File(MenuMainActivity.app.readRecordSavePath(), ""))
                .fileNameGenerator(new MyFileNameGenerator())
                .headerInjector(new UserAgentHeadersInjector())
                .build();
    }

    /**
     * Every URL maps to the same name, "recordingTvName.mp4", so each recording is cached under
     * one file name.
     */
    public class MyFileNameGenerator implements FileNameGenerator {
        @Override
        public String generate(String url) {
            return getFileName();
        }

        private String getFileName() {
            String rFileName = "recordingTvName";
            return rFileName + ".mp4";
        }
    }
}
