/*
 * Plays one or more media URIs taken from the launching intent in a SimpleExoPlayer, and adds
 * remote-key handling, settings dialogs, subtitle search and download, episode switching and saved
 * play history around that playback. The activity lifecycle builds the player through
 * initializePlayer and frees it through releasePlayer. startWindow, startPosition, startAutoPlay
 * and trackSelectorParameters carry the playback state across each release and across saved
 * instance state. Worker threads for login, subtitle search, link resolution and downloads hand
 * most of their next UI steps to the handler field as message codes, which it runs on the thread
 * that created it. For series, the episode strip, the history timer and the exit dialog write
 * position and progress into shared Xtv state and into JSON history stored through
 * MenuMainActivity.app.
 */
package com.google.android.exoplayer2.demo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.common.ImageUtils;
import com.google.android.exoplayer2.demo.common.RoundedImageView;
import com.google.android.exoplayer2.demo.ijk.activities.FileListActivity;
import com.google.android.exoplayer2.demo.ijk.activities.VideoActivity;
import com.google.android.exoplayer2.demo.liveTv.LivePlayerClassic;
import com.google.android.exoplayer2.demo.subtitle.subtitleListAdapter;
import com.google.android.exoplayer2.demo.subtitle.subtitles;
import com.google.android.exoplayer2.demo.vlc.VlcMainActivity;
import com.google.android.exoplayer2.demo.vod.PlayerViewActivity;
import com.google.android.exoplayer2.demo.vod.TvSeriesActivity;
import com.google.android.exoplayer2.demo.vod.VodTvMainActivity;
import com.google.android.exoplayer2.demo.vod.adapter.RecyclerAdapterTvListInPlayer;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewTvListInPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.util.DebugTextViewHelper;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.Lists;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An activity that plays media using {@link SimpleExoPlayer}.
 */

public class PlayerActivity extends AppCompatActivity
        implements View.OnClickListener, PlaybackPreparer,
        PlayerControlView.VisibilityListener, PreviousNextControlDispatcher.setPreviousNextKeyPlay {

    /**
     * Intent extra names and values this activity understands. initializePlayer reads the DRM,
     * ABR, URI-list and ad-tag extras, and onCreate reads the spherical stereo mode, which also
     * decides the theme.
     */
    public static final String DRM_SCHEME_EXTRA = "drm_scheme";
    public static final String DRM_LICENSE_URL_EXTRA = "drm_license_url";
    public static final String DRM_KEY_REQUEST_PROPERTIES_EXTRA = "drm_key_request_properties";
    public static final String DRM_MULTI_SESSION_EXTRA = "drm_multi_session";
    public static final String PREFER_EXTENSION_DECODERS_EXTRA = "prefer_extension_decoders";
    public static final String EXTENSION_EXTRA = "extension";
    public static final String EXTENSION_LIST_EXTRA = "extension_list";
    public static final String ABR_ALGORITHM_EXTRA = "abr_algorithm";
    /**
     * With this action the intent carries a string array of URIs under URI_LIST_EXTRA, which play
     * one after another. ACTION_VIEW carries a single URI as the intent data. Any other action
     * makes initializePlayer show a toast and finish the activity.
     */
    public static final String ACTION_VIEW_LIST = "com.google.android.exoplayer.demo.action.VIEW_LIST";
    public static final String URI_LIST_EXTRA = "uri_list";
    public static final String AD_TAG_URI_EXTRA = "ad_tag_uri";
    public static final String SPHERICAL_STEREO_MODE_EXTRA = "spherical_stereo_mode";
    public static final String SPHERICAL_STEREO_MODE_MONO = "mono";
    public static final String SPHERICAL_STEREO_MODE_TOP_BOTTOM = "top_bottom";
    public static final String SPHERICAL_STEREO_MODE_LEFT_RIGHT = "left_right";
    public static final String ABR_ALGORITHM_DEFAULT = "default";
    public static final String ABR_ALGORITHM_RANDOM = "random";
    private static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    public static final String ACTION_VIEW = "com.google.android.exoplayer.demo.action.VIEW";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate, so a recreated
     * activity resumes with the same track parameters, window, position and play-when-ready flag.
     */
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_AUTO_PLAY = "auto_play";
    /**
     * Message codes for the handler below. Worker threads send them with sendEmptyMessage so the
     * matching dialog, toast or player step runs on the handler's thread. Each value must stay
     * distinct because the switch dispatches on msg.what.
     */
    private static final int OPEN_CONDITION_SEARCH_DIALOG = 2;
    private static final int UPDATE_SUBTITLE_DISPLAY = 3;
    private static final int REPLAY_WITH_ONLINE_SUBTITLE = 1;
    private static final int OPEN_SUBTITLE_LANGUAGE_DIALOG = 4;
    private static final int OPEN_SUBTITLE_FOUND_RESULT_DIALOG = 5;
    private static final int SUBTITLE_INFO_DIALOG = 7;
    private static final int OPEN_SIGN_IN_DIALOG = 8;
    private static final int TOAST_INFORMATION_LOGIN_ERROR = 9;
    private static final int TOAST_INFORMATION_LOGIN_OK = 10;
    private static final int TOAST_INFORMATION_NOT_FOUND = 11;
    private static final int LOGIN_AUTHENTICATION = 12;
    private static final int UPDATE_EPISODE_NAME = 13;
    private static final int FIND_LOCAL_SUBTITLE = 14;
    private static final int PLAY_NEXT_ONE = 15;
    private static final int SEARCH_SEASON_FOCUS_ENABLE = 16;
    /**
     * Loading dialog shown in STATE_BUFFERING. It is kept in a field so that STATE_READY, a
     * playback error or its own key listener can dismiss it.
     */
    private Dialog bufferDialog;
    /**
     * Periodic history saver created by startTimerSaveHistory. Each new READY state cancels and
     * replaces it, and the exit dialog stops it.
     */
    Timer timer;
    /**
     * Horizontal episode strip. It is set up only when playerType is 3 and Xtv.isSeason holds, and
     * the key handling touches it only under that same condition.
     */
    private RecyclerViewTvListInPlayer episodeRecyclerView;
    /**
     * URI being played. initializePlayer sets it from the intent, and a chosen episode replaces it
     * with the resolved link. Rebuilding the source for subtitles or for the next episode reads
     * it.
     */
    Uri PrgUrl;
    /**
     * Client for the online subtitle service. It is created the first time a subtitle dialog or a
     * login needs it, and it holds the login data, the chosen search language and the last search
     * results.
     */
    private subtitles subtitlesClass;
    /**
     * Progress dialog shown while an online subtitle search runs. The search threads dismiss it
     * when results arrive or the request fails.
     */
    private Dialog searchingDialog;
    /**
     * Season and episode inputs of the TV-series search dialog. They are fields so that the
     * SEARCH_SEASON_FOCUS_ENABLE message can make them focusable again after a search.
     */
    EditText subtitleSearchSeason, subtitleSearchEpisode;
    private Button backButton;
    /**
     * Lifecycle marker: 0 after onStart, 1 after onResume and 2 after onPause. onStart checks for
     * 2 to run initializePlayer again when it returns from a paused state.
     */
    int playState = 0;
    private PlayerView playerView;
    private SubtitleView subtitleView;
    private FrameworkMediaDrm mediaDrm;
    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private DebugTextViewHelper debugViewHelper;
    /**
     * Track groups last checked for unsupported video or audio. onTracksChanged compares by
     * reference so that each new track set warns at most once, and every new player resets this
     * field to null.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    /**
     * Playback state carried across player releases. clearStartPosition sets (true, C.INDEX_UNSET,
     * C.TIME_UNSET), updateStartPosition copies the values from the live player, and
     * initializePlayer seeks only when startWindow is not C.INDEX_UNSET.
     */
    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;
    /**
     * Duration read from the player whenever history is saved. It is the denominator of the
     * progress percentage and is stored in the history JSON.
     */
    private long programDuration;
    /**
     * Playback speed factor. When it differs from 1, the play/pause key restores it to 1 and the
     * key goes no further.
     */
    private float playSpeed = 1;
    // Fields used only for ad playback. The ads loader is loaded via reflection.
    private AdsLoader adsLoader;
    /**
     * Ad tag that adsLoader was built for. initializePlayer releases the loader when the intent
     * brings a different tag, so a new tag always gets a new loader.
     */
    private Uri loadedAdTagUri;
    private boolean isSubtitleAccountLogin = false;// is login ok ?
    /**
     * Also set to true when a matching local subtitle file is found. It decides whether
     * loadSubtitleReplay merges subtitlesPath into the source and whether STATE_READY selects a
     * subtitle track through the handler.
     */
    private boolean isUseOnlineSubtitle = false;// is use online subtitle to play ?
    /**
     * Subtitle location that loadSubtitleReplay passes to buildMediaSourceWithSubtitles. A
     * finished download or the path returned by the file browser overwrites it before the replay
     * message that uses it is sent.
     */
    private String subtitlesPath = "/mnt/media_rw/BABB-B559/record/Knives.Out.2019.DVDScr.XVID.AC3.HQ.Hive-CM8-bul.srt";
    /**
     * Language tag written into the merged subtitle Format. It starts as en and takes the
     * languageCode of the search result the user picks.
     */
    private String subtitleLanguageCode = "en";
    /**
     * Language table of the subtitle service, with column 0 holding the code and column 1 the
     * display name, as setSubtitleLanguage and openSubtitleLanguageDialog read them.
     */
    private String[][] languageArr;
    /**
     * Program name from the prgname extra. It is the prefix of the series title line, for example
     * Name - S1:E3.
     */
    public String tvNames = "";
    /**
     * Dialogs of the online subtitle flow, held in fields so that a back key in one step can
     * dismiss it and show the previous one again. For example, back in the search dialog re-opens
     * the language list.
     */
    AlertDialog subtitleListDialog, conditionSearchDialogMovie, conditionSearchDialogTvSeries, languageChooseDialog;
    AlertDialog subtitleListDialogOnLineFind;
    /**
     * Adapter of the episode strip. Its playing marker follows Xtv.cEpisodePosition and is
     * refreshed by rebinding every item.
     */
    private RecyclerAdapterTvListInPlayer episodeRecyclerAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Runs the UI steps that worker threads request. It is created with the no-argument
     * constructor while the activity is being constructed, so it is bound to that thread's looper,
     * and every case below may touch views and dialogs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A subtitle path is ready. The handler shows a toast and rebuilds the source
                // around PrgUrl from the current position.
                case REPLAY_WITH_ONLINE_SUBTITLE:
                    Toast.makeText(getApplicationContext(), getString(R.string.loading_subtitle), Toast.LENGTH_LONG).show();
                    loadSubtitleReplay(PrgUrl);
                    break;

                // Chooses the movie or the series search dialog from the isSeasonOrMovie extra,
                // where a missing extra counts as a movie. The series dialog is prefilled with the
                // season and episode held in Xtv.
                case OPEN_CONDITION_SEARCH_DIALOG:
                    String titleText1 = "Online Subtitles > " + subtitlesClass.getLanguageName() + " > Search";
                    String movieName = getIntent().getStringExtra("prgname");
                    String imdb_id = getIntent().getStringExtra("imdb_id");
                    String tmdb_id = getIntent().getStringExtra("tmdb_id");
                    subtitlesClass.setProgramName(movieName);
                    boolean isSeasonOrMovie = getIntent().getBooleanExtra("isSeasonOrMovie", false);
                    if (!isSeasonOrMovie) {
                        conditionSearchDialogMovie(titleText1, movieName, imdb_id, tmdb_id);
                    } else {
                        String season = Xtv.programSeasonNumber;
                        String episode = Xtv.programEpisodeNumber;
                        conditionSearchDialogTvSeries(titleText1, movieName, season, episode);
                    }
                    break;

                // Sent after READY while external subtitles are in use, so that the newly prepared
                // subtitle track gets selected.
                case UPDATE_SUBTITLE_DISPLAY:
                    updateSubtitleDisplay();
                    break;

                case OPEN_SUBTITLE_LANGUAGE_DIALOG:
                    openSubtitleLanguageDialog(languageArr);
                    break;

                case OPEN_SUBTITLE_FOUND_RESULT_DIALOG:
                    //Dismiss the search dialog
                    if (searchingDialog != null) {
                        searchingDialog.dismiss();
                    }

                    //Open the subtitle result list dialog
                    String titleText2 = "Online Subtitles > " + subtitlesClass.getLanguageName() + " > Results";
                    subtitleListDialogOnLineFind(PlayerActivity.this, titleText2, subtitlesClass.subtitlesGroupList);

                    break;

                // Opens the progress dialog with an empty caption. The search thread that sent
                // this message dismisses it once the request finishes.
                case SUBTITLE_INFO_DIALOG:
                    String subtitleSearchText = "";
                    searchingDialog(subtitleSearchText);
                    break;

                // Sent when the stored credentials are empty or all three login attempts failed.
                case OPEN_SIGN_IN_DIALOG:
                    signInDialog();
                    break;

                case TOAST_INFORMATION_LOGIN_ERROR:
                    Toast.makeText(getApplicationContext(), "Login  error!", Toast.LENGTH_LONG).show();
                    break;

                case TOAST_INFORMATION_LOGIN_OK:
                    Toast.makeText(getApplicationContext(), "Login  succeeded!", Toast.LENGTH_LONG).show();
                    break;

                case TOAST_INFORMATION_NOT_FOUND:
                    Toast.makeText(getApplicationContext(), "No subtitles found", Toast.LENGTH_LONG).show();
                    break;
                // Starts the login check thread, which answers with OPEN_SUBTITLE_LANGUAGE_DIALOG
                // or OPEN_SIGN_IN_DIALOG.
                case LOGIN_AUTHENTICATION:
                    UserLoginAuthentication();
                    break;

                // Sent by creakLinkAndPlay after Xtv.cEpisodePosition changed. It moves the
                // playing marker by rebinding every strip item and rewrites the season line and
                // the title line, for example Name - S2:E5.
                case UPDATE_EPISODE_NAME:
                    TextView seasonName = findViewById(R.id.seasonName);
                    episodeRecyclerAdapter.setIsPlaying(Xtv.cEpisodePosition);
                    int size = episodeRecyclerAdapter.getItemCount();
                    episodeRecyclerAdapter.notifyItemRangeChanged(0, size);
                    TextView tvNameTextView = findViewById(R.id.tvName);
                    seasonName.setText(Xtv.EpisodeName);
                    tvNameTextView.setText(tvNames + " - S" + Xtv.programSeasonNumber + ":E" + Xtv.programEpisodeNumber);
                    break;
                // Opens the file browser with request code 12, which onActivityResult matches in
                // order to read back the chosen subtitle path.
                case FIND_LOCAL_SUBTITLE:
                    Intent intent = new Intent(PlayerActivity.this, FileListActivity.class);
                    intent.putExtra("path", "/mnt/media_rw");
                    startActivityForResult(intent, 12);
                    break;

                // Sent once the next episode's link is resolved. It re-prepares the existing
                // player with the new PrgUrl.
                case PLAY_NEXT_ONE:
                    selectPlayer(PrgUrl);
                    break;

                // Makes the season and episode inputs focusable again after the name-field search
                // disabled them for the duration of its request.
                case SEARCH_SEASON_FOCUS_ENABLE:
                    subtitleSearchSeason.setFocusable(true);
                    subtitleSearchEpisode.setFocusable(true);
                    break;
            }
        }
    };


    // Activity lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The spherical theme must be applied before super.onCreate and setContentView so that the
        // inflated layout uses it. The same extra later sets the stereo mode of the spherical
        // surface, and an unknown value shows a toast and finishes the activity.
        String sphericalStereoMode = getIntent().getStringExtra(SPHERICAL_STEREO_MODE_EXTRA);
        if (sphericalStereoMode != null) {
            setTheme(R.style.PlayerTheme_Spherical);
        }
        super.onCreate(savedInstanceState);

        // Each new activity starts without an external subtitle. A local match, a download or a
        // picked file can turn it on later.
        isUseOnlineSubtitle = false;
        dataSourceFactory = buildDataSourceFactory();
        setContentView(R.layout.player_activity);
        View rootView = findViewById(R.id.root);
        rootView.setOnClickListener(this);


        //hide or show
        LinearLayout subtitleSetView = findViewById(com.google.android.exoplayer2.ui.R.id.subtitleSetView);
        LinearLayout aspectSetView = findViewById(com.google.android.exoplayer2.ui.R.id.aspectSetView);
        LinearLayout encodingSetView = findViewById(com.google.android.exoplayer2.ui.R.id.encodingSetView);
        LinearLayout informationSetView = findViewById(com.google.android.exoplayer2.ui.R.id.informationSetView);
        LinearLayout feedbackSetView = findViewById(com.google.android.exoplayer2.ui.R.id.feedbackSetView);
        // playerType 5 hides the aspect, encoding and feedback settings, and playerType 4 hides
        // encoding and feedback. Any other type keeps all of them visible.
        if (MenuMainActivity.app.playerType == 5) {
            aspectSetView.setVisibility(View.GONE);
            encodingSetView.setVisibility(View.GONE);
            feedbackSetView.setVisibility(View.GONE);
        } else if (MenuMainActivity.app.playerType == 4) {
            encodingSetView.setVisibility(View.GONE);
            feedbackSetView.setVisibility(View.GONE);
        }


        //Player Setting Button
        Button audioSetButton = findViewById(R.id.audioSetButton);
        Button lanSetButton = findViewById(R.id.lanSetButton);
        Button fblSetButton = findViewById(R.id.fblSetButton);
        Button sdSetButton = findViewById(R.id.sdSetButton);
        Button jpSetButton = findViewById(R.id.jpSetButton);
        Button ifSetButton = findViewById(R.id.ifSetButton);
        Button gthSetButton = findViewById(R.id.gthSetButton);


        TextView audioSetButtonText = findViewById(R.id.audioSetButtonText);
        TextView lanSetButtonText = findViewById(R.id.lanSetButtonText);
        TextView fblSetButtonText = findViewById(R.id.fblSetButtonText);
        TextView sdSetButtonText = findViewById(R.id.sdSetButtonText);
        TextView jpSetButtonText = findViewById(R.id.jpSetButtonText);
        TextView ifSetButtonText = findViewById(R.id.ifSetButtonText);
        TextView gthSetButtonText = findViewById(R.id.gthSetButtonText);

        // Each settings button opens a full-screen list dialog built by the matching method
        // further down. The title string is the only text those dialogs show above their list.
        audioSetButton.setOnClickListener(
                view -> audioTrackListDialog(PlayerActivity.this, getString(R.string.audio_track))
        );

        lanSetButton.setOnClickListener(
                view -> subtitleListDialog(PlayerActivity.this, getString(R.string.subtitle))
        );

        fblSetButton.setOnClickListener(
                view -> aspectRatioChoose()
        );

        sdSetButton.setOnClickListener(
                view -> sdSetListDialog(PlayerActivity.this, getString(R.string.subtitle_encoding))
        );

        jpSetButton.setOnClickListener(
                view -> jpSetListDialog(PlayerActivity.this, getString(R.string.jump_interval))
        );

        ifSetButton.setOnClickListener(
                view -> informationDialog(PlayerActivity.this, getString(R.string.information))
        );

        gthSetButton.setOnClickListener(
                view -> gthSetListDialog(PlayerActivity.this, getString(R.string.feedback))
        );

        // All seven labels share one typeface loaded from the asset path held in Xtv.
        Typeface typeface = Typeface.createFromAsset(getAssets(), Xtv.RobotoCondensedRegularPath);
        audioSetButtonText.setTypeface(typeface);
        lanSetButtonText.setTypeface(typeface);
        fblSetButtonText.setTypeface(typeface);
        sdSetButtonText.setTypeface(typeface);
        jpSetButtonText.setTypeface(typeface);
        ifSetButtonText.setTypeface(typeface);
        gthSetButtonText.setTypeface(typeface);

        // Each label is made visible when its button gains focus and invisible when the button
        // loses it, so moving remote focus across the row changes which caption shows.
        audioSetButton.setOnFocusChangeListener((view, b) -> {
            if (b) {
                audioSetButtonText.setVisibility(View.VISIBLE);
            } else {
                audioSetButtonText.setVisibility(View.INVISIBLE);
            }
        });

        lanSetButton.setOnFocusChangeListener((view, b) -> {
            if (b) {
                lanSetButtonText.setVisibility(View.VISIBLE);
            } else {
                lanSetButtonText.setVisibility(View.INVISIBLE);
            }
        });

        fblSetButton.setOnFocusChangeListener((view, b) -> {
            if (b) {
                fblSetButtonText.setVisibility(View.VISIBLE);
            } else {
                fblSetButtonText.setVisibility(View.INVISIBLE);
            }
        });

        sdSetButton.setOnFocusChangeListener((view, b) -> {
            if (b) {
                sdSetButtonText.setVisibility(View.VISIBLE);
            } else {
                sdSetButtonText.setVisibility(View.INVISIBLE);
            }
        });

        jpSetButton.setOnFocusChangeListener((view, b) -> {
            if (b) {
                jpSetButtonText.setVisibility(View.VISIBLE);
            } else {
                jpSetButtonText.setVisibility(View.INVISIBLE);
            }
        });

        ifSetButton.setOnFocusChangeListener((view, b) -> {
            if (b) {
                ifSetButtonText.setVisibility(View.VISIBLE);
            } else {
                ifSetButtonText.setVisibility(View.INVISIBLE);
            }
        });

        gthSetButton.setOnFocusChangeListener((view, b) -> {
            if (b) {
                gthSetButtonText.setVisibility(View.VISIBLE);
            } else {
                gthSetButtonText.setVisibility(View.INVISIBLE);
            }
        });


        //Subtitle View
        subtitleView = findViewById(com.google.android.exoplayer2.ui.R.id.exo_subtitles);


        // Player View
        playerView = findViewById(R.id.player_view);
        // The control dispatcher receives this activity, which implements the onPreviousClicked
        // and onNextClicked callbacks below. The error provider turns player errors into the text
        // shown in the player view.
        playerView.setControllerVisibilityListener(this);
        playerView.setControlDispatcher(new PreviousNextControlDispatcher(this));
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        playerView.requestFocus();
        if (sphericalStereoMode != null) {
            int mode;
            if (SPHERICAL_STEREO_MODE_MONO.equals(sphericalStereoMode)) {
                mode = C.STEREO_MODE_MONO;
            } else if (SPHERICAL_STEREO_MODE_TOP_BOTTOM.equals(sphericalStereoMode)) {
                mode = C.STEREO_MODE_TOP_BOTTOM;
            } else if (SPHERICAL_STEREO_MODE_LEFT_RIGHT.equals(sphericalStereoMode)) {
                mode = C.STEREO_MODE_LEFT_RIGHT;
            } else {
                showToast(R.string.error_unrecognized_stereo_mode);
                finish();
                return;
            }
            ((SphericalGLSurfaceView) playerView.getVideoSurfaceView()).setDefaultStereoMode(mode);
        }
        // Subtitles start hidden. The saved language preference below, or a choice in the subtitle
        // dialog, makes them visible.
        subtitleView.setVisibility(View.GONE);
        tvNames = getIntent().getStringExtra("prgname");
        // A recreated activity restores the track parameters and the position saved in
        // onSaveInstanceState. A fresh start builds parameters from the saved audio and subtitle
        // language settings and clears the start position.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
        } else {
            DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder(this);

            //Check the audio and subtitle language in settings.
            try {
                String subtitleLanguage = MenuMainActivity.app.readSubtitleCode();//read subtitleCode
                String audioLanguage = MenuMainActivity.app.readAudioCode();//read audioCode
                // A subtitle code of off, or an empty one, leaves subtitles hidden and sets no
                // text preference. An empty audio code likewise keeps the default audio choice.
                // Any exception while reading the settings only skips these preferences.
                if (!subtitleLanguage.isEmpty() && !subtitleLanguage.equals("off")) {
                    subtitleView.setVisibility(View.VISIBLE);
                    builder.setPreferredTextLanguage(subtitleLanguage);
                }
                if (!audioLanguage.isEmpty()) {
                    builder.setPreferredAudioLanguage(audioLanguage);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            trackSelectorParameters = builder.build();

            clearStartPosition();
        }


        // The episode strip exists only for playerType 3 while a series plays. It opens in state
        // 1, with the strip and the list row both shown.
        if (MenuMainActivity.app.playerType == 3 && Xtv.isSeason) {
            initEpisodeView();
            playerEpisodeListViewStates(1);
        }
    }

    /**
     * Drops the player, the ads loader and the saved position of the previous program, then adopts
     * the new intent. The next initializePlayer call, from onStart or onResume, reads the new URI
     * and extras.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        releaseAdsLoader();
        clearStartPosition();
        setIntent(intent);
    }

    /**
     * Above API 23 the player lives from onStart to onStop. Up to API 23 it lives from onResume to
     * onPause.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }

        // Returning after onPause (playState 2) with a known URI runs initializePlayer again. If a
        // player already exists at that point, the call skips creation and only seeks to the saved
        // window and position and prepares again.
        if (playState == 2) {
            if (PrgUrl != null) {
                initializePlayer();
            }
        }
        playState = 0;


    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 and below the player is built here. On all APIs the surface view is rebuilt
        // when the player was never created, for example while the storage permission request is
        // pending.
        if (Util.SDK_INT <= 23 || player == null) {
            if (Util.SDK_INT <= 23) {
                initializePlayer();
            }
            if (playerView != null) {
                playerView.onResume();
            }
        }
        // Marks the resumed state. onStart resets it to 0 and onPause sets it to 2.
        playState = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23 the player is released here. releasePlayer first stores the position so the
        // next resume continues from it.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
        playState = 2;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Above API 23 the release happens here, matching the creation in onStart.
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        // The ads loader outlives player releases. It is freed here, on a new intent, or when
        // initializePlayer sees a different or missing ad tag.
        super.onDestroy();
        releaseAdsLoader();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers the storage permission request made in initializePlayer. Only the first result
        // is checked: a grant builds the player, and a denial shows a toast and finishes. An empty
        // result array changes nothing.
        if (grantResults.length == 0) {
            // Empty results are ignored.
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
        } else {
            showToast(R.string.storage_permission_denied);
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Parameters and position are refreshed from the live player before they are written, so
        // the bundle reflects current playback rather than the last release.
        super.onSaveInstanceState(outState);
        updateTrackSelectorParameters();
        updateStartPosition();
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters);
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_WINDOW, startWindow);
        outState.putLong(KEY_POSITION, startPosition);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Handles remote keys before the player view. Each flag is true only for the ACTION_DOWN
        // of its key code, so key-up events fall through. Keys handled with return true are
        // consumed, and all others still reach playerView and then the default dispatch.
        boolean backOrLeftArrowKey;
        boolean isLiveTvKey;
        boolean isVolumeUpKey;
        boolean isVolumeDownKey;
        boolean isFastForwardKey;
        boolean isPlayPauseKey;
        boolean isAspectKey;
        boolean isInfoKey;

        backOrLeftArrowKey = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK;

        // Each flag names the action this screen takes for its raw key code, which is not
        // necessarily the key's usual meaning. For example, the code stored in isVolumeDownKey
        // triggers rewind here.
        isLiveTvKey = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 88;
        isVolumeUpKey = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 87;
        isVolumeDownKey = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 89;
        isFastForwardKey = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 90;
        isPlayPauseKey = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 85;

        isAspectKey = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 137;
        isInfoKey = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 168;

        //Rewind
        if (isVolumeDownKey) {
            // Seeking back or forward does not consume the key, so the player view also receives
            // it afterwards.
            rewind();
        }

        //Fast forward
        if (isFastForwardKey) {
            fastForward();
        }

        //Play/pause
        if (isPlayPauseKey) {
            // While the speed differs from 1, this key restores normal speed, shows the speed
            // overlay and is consumed, so the player view does not receive it. At speed 1 the key
            // passes through unchanged.
            if (playSpeed != 1) {
                playSpeed = 1;
                playerSetPrevVolume(true, playSpeed);
                return true;
            }
        }

        //Change Aspect Ration
        if (isAspectKey) {
            aspectRatioChoose();
        }

        //Information
        if (isInfoKey) {
            informationDialog(PlayerActivity.this, getString(R.string.information));
        }

        //live tv
        if (isLiveTvKey) {
            // Leaves VOD playback for live TV. It releases the player, finishes the VOD screens
            // still registered in their static instance fields, sets Xtv.tvType to 1 and opens the
            // live player. Exceptions are ignored, and the key is consumed either way.
            releasePlayer();
            try {
                if (TvSeriesActivity.instance != null) {
                    TvSeriesActivity.instance.finish();
                }
                if (PlayerViewActivity.instance != null) {
                    PlayerViewActivity.instance.finish();
                }
                if (VodTvMainActivity.instance != null) {
                    VodTvMainActivity.instance.finish();
                }
                finish();
                Xtv.tvType = 1;
                startActivity(new Intent(this, LivePlayerClassic.class));
            } catch (Exception e) {
            }
            return true;
        }

        //vod
        if (isVolumeUpKey && Xtv.tvType == 3) {
            finish();
            Xtv.tvType = 2;
            if (Xtv.isLoginWithPassWord) {
                Xtv.typeVod = 9;//here we set account vod
            } else if (Xtv.serverType == 1) {//here we set mym3u vod
                Xtv.typeVod = 6;
            } else {//here we set m3u vod
                Xtv.typeVod = 7;
            }
            startActivity(new Intent(this, VodTvMainActivity.class));
            return true;
        }

        //back
        if (backOrLeftArrowKey) {
            ExitDialog(getString(R.string.info_stop_play));
            return true;
        }


        boolean isUpKey;
        boolean isDownKey;
        boolean isLeftKey;
        boolean isRightKey;
        isUpKey = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 19;
        isDownKey = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 20;
        isLeftKey = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 21;
        isRightKey = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 22;

        // Episode navigation exists only together with the strip. Down shows the strip alone
        // (state 0). Up shows the list row again (state 1) and moves focus from the strip to
        // sdSetButton. Left or right at either end of the strip wraps around.
        if (MenuMainActivity.app.playerType == 3 && Xtv.isSeason) {
            if (isDownKey) {
                playerEpisodeListViewStates(0);
            } else if (isUpKey) {
                playerEpisodeListViewStates(1);
                if (episodeRecyclerView.hasFocus()) {
                    Button audioSetButton = findViewById(R.id.sdSetButton);
                    audioSetButton.requestFocus();
                }
            } else if (isLeftKey) {
                if (episodeRecyclerView.hasFocus()) {
                    // true marks the left-key call, which wraps from the first episode to the
                    // last. The right-key call below passes false and wraps from the last episode
                    // to the first.
                    smoothMoveToPosition(episodeRecyclerView, Xtv.EpisodeFocusPosition, Xtv.EpisodeSize, true);
                }
            } else if (isRightKey) {
                if (episodeRecyclerView.hasFocus()) {
                    smoothMoveToPosition(episodeRecyclerView, Xtv.EpisodeFocusPosition, Xtv.EpisodeSize, false);
                }
            }
        }


        // Unconsumed keys go to the player view first, so its controls handle them before the
        // activity's default dispatch.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    private void rewind() {
        // Only seekable windows move. For an unseekable or live window the key does nothing in
        // this method.
        if (player.isCurrentWindowSeekable()) {
            seekToOffset(-15000L);
        }
    }

    private void fastForward() {
        if (player.isCurrentWindowSeekable()) {
            seekToOffset(15000L);
        }
    }

    private void seekToOffset(long offsetMs) {
        // Clamps the target into [0, duration], and the upper bound applies only when the duration
        // is known. Example: at 10 s, -15 s gives -5 s, which is clamped to 0. At 118 s of a 120 s
        // item, +15 s gives 133 s, which is clamped to 120 s.
        long positionMs = player.getCurrentPosition() + offsetMs;
        long durationMs = player.getDuration();
        if (durationMs != C.TIME_UNSET) {
            positionMs = Math.min(positionMs, durationMs);
        }
        positionMs = Math.max(positionMs, 0);
        player.seekTo(positionMs);
    }

    // PlaybackPreparer and PlayerControlView.VisibilityListener implementation
    @Override
    public void preparePlayback() {
        // Called by the player view when playback has to be prepared again. initializePlayer
        // reuses an existing player and only seeks and prepares, or builds a new player if the old
        // one was released.
        initializePlayer();
    }

    @Override
    public void onVisibilityChange(int visibility) {
    }

    @Override
    public void onPreviousClicked(int cChannelPosition) {
        // Only series playback reacts. The current position is saved to history first, then the
        // previous episode loads. From the first episode it wraps to the last, so with 8 episodes
        // position 0 loads position 7. Exceptions are ignored.
        try {
            if (MenuMainActivity.app.playerType == 3 && Xtv.isSeason) {
                changeChSaveHistory();
                if (Xtv.cEpisodePosition >= 1) {
                    creakLinkAndPlay(Xtv.cEpisodePosition - 1);
                } else if (Xtv.cEpisodePosition == 0) {
                    creakLinkAndPlay(Xtv.EpisodeSize - 1);
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onNextClicked(int cChannelPosition) {
        // Takes the same path as the end of an item, which the player listener routes through
        // playNext.
        playNext();
    }

    /**
     * Play the next one
     */
    private void playNext() {
        // For a series, saves history and then loads the following episode. On the last episode,
        // position EpisodeSize - 1, or outside a series, it calls showControls instead. Example:
        // with 10 episodes, position 3 loads position 4, and position 9 loads nothing.
        try {
            if (MenuMainActivity.app.playerType == 3 && Xtv.isSeason) {
                changeChSaveHistory();
                if (Xtv.cEpisodePosition < Xtv.EpisodeSize - 1) {
                    creakLinkAndPlay(Xtv.cEpisodePosition + 1);
                } else if (Xtv.cEpisodePosition == Xtv.EpisodeSize - 1) {
                    showControls();
                }
            } else {
                showControls();
            }
        } catch (Exception ex) {
        }
    }

    private void showControls() {
    }

    private void initializePlayer() {
        Uri[] uris;
        // Builds a player only when none exists. With an existing player it goes straight to
        // seeking to the saved start and preparing again. A new player needs a known intent
        // action, cleartext and storage permission, a working DRM setup when DRM extras are
        // present, and a known ABR name. A failure shows a toast and mostly finishes the activity,
        // while a pending permission request only returns and waits for
        // onRequestPermissionsResult.
        boolean needNewPlayer = player == null;

        if (needNewPlayer) {
            Intent intent = getIntent();
            String action = intent.getAction();
            String[] uriStrings;

            // ACTION_VIEW plays the intent data alone, and ACTION_VIEW_LIST parses each string of
            // the URI list. In both cases PrgUrl becomes the first URI, which later subtitle and
            // episode rebuilds reuse.
            if (ACTION_VIEW.equals(action)) {
                uris = new Uri[]{intent.getData()};
                String[] extensions = new String[]{intent.getStringExtra(EXTENSION_EXTRA)};
                PrgUrl = uris[0];
            } else if (ACTION_VIEW_LIST.equals(action)) {
                uriStrings = intent.getStringArrayExtra(URI_LIST_EXTRA);
                uris = new Uri[uriStrings.length];
                for (int i = 0; i < uriStrings.length; i++) {
                    uris[i] = Uri.parse(uriStrings[i]);
                }
                PrgUrl = uris[0];
                String[] extensions = intent.getStringArrayExtra(EXTENSION_LIST_EXTRA);
                if (extensions == null) {
                    extensions = new String[uriStrings.length];
                }
            } else {
                showToast(getString(R.string.unexpected_intent_action, action));
                finish();
                return;
            }

            // Every URI is wrapped as a MediaItem so that the cleartext check sees all of them.
            // One disallowed cleartext URI stops initialization with a toast, before any player is
            // created and without finishing the activity.
            if (!Util.checkCleartextTrafficPermitted(Lists.transform(Arrays.asList(uris), MediaItem::fromUri).toArray(new MediaItem[0]))) {
                showToast(R.string.error_cleartext_not_permitted);
                return;
            }
            if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
                // The player will be reinitialized if the permission is granted.
                return;
            }

            DefaultDrmSessionManager drmSessionManager = null;
            // DRM is set up when either the scheme-name extra or the scheme-UUID extra is present,
            // and the name extra takes priority. Below API 18, for an unknown scheme, or when the
            // framework rejects the scheme, drmSessionManager stays null, and the error chosen
            // here is shown before the activity finishes.
            if (intent.hasExtra(DRM_SCHEME_EXTRA) || intent.hasExtra(DRM_SCHEME_UUID_EXTRA)) {
                String drmLicenseUrl = intent.getStringExtra(DRM_LICENSE_URL_EXTRA);
                String[] keyRequestPropertiesArray =
                        intent.getStringArrayExtra(DRM_KEY_REQUEST_PROPERTIES_EXTRA);
                boolean multiSession = intent.getBooleanExtra(DRM_MULTI_SESSION_EXTRA, false);
                int errorStringId = R.string.error_drm_unknown;
                if (Util.SDK_INT < 18) {
                    errorStringId = R.string.error_drm_unsupported_before_api_18;
                } else {
                    try {
                        String drmSchemeExtra = intent.hasExtra(DRM_SCHEME_EXTRA) ? DRM_SCHEME_EXTRA : DRM_SCHEME_UUID_EXTRA;
                        UUID drmSchemeUuid = Util.getDrmUuid(intent.getStringExtra(drmSchemeExtra));
                        if (drmSchemeUuid == null) {
                            errorStringId = R.string.error_drm_unsupported_scheme;
                        } else {
                            drmSessionManager =
                                    buildDrmSessionManagerV18(
                                            drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray, multiSession);
                        }
                    } catch (UnsupportedDrmException e) {
                        // The exception's reason chooses between the unsupported-scheme message
                        // and the generic DRM message.
                        errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                                ? R.string.error_drm_unsupported_scheme
                                : R.string.error_drm_unknown;
                    }
                }
                if (drmSessionManager == null) {
                    showToast(errorStringId);
                    finish();
                    return;
                }
            }

            ExoTrackSelection.Factory trackSelectionFactory;
            String abrAlgorithm = intent.getStringExtra(ABR_ALGORITHM_EXTRA);
            // A missing ABR extra, or the value default, uses adaptive selection. The value random
            // picks random track selection, and any other value finishes the activity.
            if (abrAlgorithm == null || ABR_ALGORITHM_DEFAULT.equals(abrAlgorithm)) {
                trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            } else if (ABR_ALGORITHM_RANDOM.equals(abrAlgorithm)) {
                trackSelectionFactory = new RandomTrackSelection.Factory();
            } else {
                showToast(R.string.error_unrecognized_abr_algorithm);
                finish();
                return;
            }

            // The renderers factory comes from the Xtv application object. The saved
            // trackSelectorParameters are applied to the new selector, so earlier language choices
            // and overrides carry over to the new player.
            RenderersFactory renderersFactory =
                    ((Xtv) getApplication()).buildRenderersFactory(true);
            trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
            trackSelector.setParameters(trackSelectorParameters);
            lastSeenTrackGroupArray = null;

            int bufferMs = 5000;
            // Keeps the default minimum and maximum buffer. Both the first start and the restart
            // after a rebuffer wait for 5000 ms of media, following the argument order of
            // setBufferDurationsMs.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(DefaultLoadControl.DEFAULT_MIN_BUFFER_MS, DefaultLoadControl.DEFAULT_MAX_BUFFER_MS, bufferMs, bufferMs).build();
            player =
                    new SimpleExoPlayer.Builder(this, renderersFactory)
                            .setTrackSelector(trackSelector)
                            .setLoadControl(loadControl)
                            .build();
            // PlayerEventListener reacts to buffering, ready, ended and error states. EventLogger
            // only logs analytics events.
            player.addListener(new PlayerEventListener());
            // Passing true lets the player manage audio focus itself. playWhenReady takes
            // startAutoPlay, so a restored pause stays paused.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(startAutoPlay);
            player.addAnalyticsListener(new EventLogger(trackSelector));
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);

            // Builds one source per URI. When a subtitle file for this program already exists in
            // local storage, every URI is merged with it. Several sources play in order through
            // ConcatenatingMediaSource, and a single source is used directly.
            MediaSource[] mediaSources = new MediaSource[uris.length];
            String isHave = findIsHaveLocalSubtitle();//Check if it has local subtitles?
            for (int i = 0; i < uris.length; i++) {
                if (!isHave.isEmpty()) {
                    mediaSources[i] = buildMediaSourceWithSubtitles(uris[i], isHave);
                } else {
                    mediaSources[i] = buildMediaSource(uris[i]);
                }
            }
            mediaSource =
                    mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);
            // With an ad tag, createAdsMediaSource wraps the content source, and a tag that
            // differs from the loaded one releases the old loader first. A null result means the
            // IMA extension is absent, and the content plays without ads after a toast. Without a
            // tag, any previous loader is released.
            String adTagUriString = intent.getStringExtra(AD_TAG_URI_EXTRA);
            if (adTagUriString != null) {
                Uri adTagUri = Uri.parse(adTagUriString);
                if (!adTagUri.equals(loadedAdTagUri)) {
                    releaseAdsLoader();
                    loadedAdTagUri = adTagUri;
                }
                MediaSource adsMediaSource = createAdsMediaSource(mediaSource, Uri.parse(adTagUriString));
                if (adsMediaSource != null) {
                    mediaSource = adsMediaSource;
                } else {
                    showToast(R.string.ima_not_loaded);
                }
            } else {
                releaseAdsLoader();
            }
            // History may override the start point here. This runs after the intent is read and
            // before the seek below, and only when Xtv.isJumpToPosition is set.
            playHistoryPosition();

        }

        // With a saved window, the player seeks first and prepare keeps that position because
        // resetPosition is false. Without one, prepare resets to the default start. resetState is
        // false in both cases.
        boolean haveStartPosition = startWindow != C.INDEX_UNSET;
        if (haveStartPosition) {//JumpingToTheLastPosition
            player.seekTo(startWindow, startPosition);

        }
        player.prepare(mediaSource, !haveStartPosition, false);
        updateButtonVisibilities();
    }

    /**
     * Show the subtitle list dialog
     *
     * @param context Current activity
     * @param title   Title name
     */
    private void subtitleListDialog(Context context, String title) {
        // Lists OFF, then each embedded text track, then the find-online and find-local entries.
        // With n text tracks the array has n + 3 slots: index 0 is OFF, 1 to n map to
        // pairTrackList[index - 1], n + 1 starts the online login flow and n + 2 opens the file
        // browser. Example: two tracks give OFF, t1, t2, online, local, and clicking index 2
        // selects pairTrackList[1].
        subtitleListDialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when it is first shown and would otherwise overwrite the custom view. The
        // other dialogs in this activity follow the same order, and the final show call only
        // brings the dialog forward again.
        subtitleListDialog.show();
        View dialog = LayoutInflater.from(context).inflate(R.layout.player_setting_new_list, null);

        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        ListView listView = (ListView) dialog.findViewById(R.id.list_dialog);


        // The manager looks for the first text renderer that has tracks. If there is none, only
        // the three fixed entries are offered.
        ClosedCaptionManager subtitleTracksManager = new ClosedCaptionManager(trackSelector, player);
        boolean isFindSubtitleTrack = subtitleTracksManager.checkAndSetSubtitle();

        // The subtitle client is created here at the latest, because its language table fills
        // languageArr for the language dialog that opens later in this flow.
        if (subtitlesClass == null) {//set up connect to the subtitle API
            subtitlesClass = new subtitles();
        }
        languageArr = subtitlesClass.getLanguageArr();

        if (isFindSubtitleTrack) {
            subtitleTracksManager.buildSubtitleTrackList();

            int tracksNumber = subtitleTracksManager.pairTrackSelList.size();
            String[] trackListArr = new String[tracksNumber + 3];
            trackListArr[0] = getString(R.string.OFF);
            trackListArr[tracksNumber + 1] = getString(R.string.find_online_subtitle);
            trackListArr[tracksNumber + 2] = getString(R.string.find_local_subtitle);
            for (int trackNumber = 0; trackNumber < tracksNumber; trackNumber++) {
                try {
                    Pair<Integer, String> trackInfo = subtitleTracksManager.pairTrackSelList.get(trackNumber);
                    // A track without a language is shown as NULL. An exception while reading a
                    // track stops the loop and leaves the remaining track slots null.
                    if (trackInfo.second == null) {
                        trackListArr[trackNumber + 1] = "NULL";
                    } else {
                        trackListArr[trackNumber + 1] = trackInfo.second;
                    }
                } catch (Exception ex) {
                    break;
                }
            }

            ListAdapter arrayAdapter = new ArrayAdapter<String>(context, R.layout.sort_list_item,
                    R.id.sort_list_item_tv, trackListArr);
            listView.setAdapter(arrayAdapter);
            AdapterView.OnItemClickListener mOnItemClickListener = (parent, view, position, id) -> {
                try {
                    // Every choice other than OFF shows the subtitle view before acting, including
                    // the online and local entries, whose work continues through the handler.
                    if (position == 0) {
                        subtitleView.setVisibility(View.GONE);
                    } else {
                        subtitleView.setVisibility(View.VISIBLE);
                        if (position == tracksNumber + 1) {
                            handler.sendEmptyMessage(LOGIN_AUTHENTICATION);
                        } else if (position == tracksNumber + 2) {
                            handler.sendEmptyMessage(FIND_LOCAL_SUBTITLE);
                        } else {
                            subtitleTracksManager.onTrackViewClick(subtitleTracksManager.pairTrackList.get(position - 1));
                        }
                    }
                } catch (Exception ignored) {
                }
                // The dialog closes after every click, even when the chosen action threw and the
                // exception was ignored.
                if (subtitleListDialog != null) {
                    subtitleListDialog.dismiss();
                }
            };

            listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Set up the displayed number of items per page
                    View listItem = arrayAdapter.getView(0, null, listView);
                    listItem.measure(0, 0);
                    int itemHeight = listItem.getMeasuredHeight();
                    int dividerHeight = listView.getDividerHeight();
                    int numItemsPerPage = 3; // Number of items per page
                    // Places the selected row three rows below the top of the list. Example: with
                    // 40 px rows and a 2 px divider the offset is (40 + 2) * 3 = 126 px. The row
                    // height is measured from the first adapter view only.
                    int scrollHeight = (itemHeight + dividerHeight) * numItemsPerPage;
                    listView.smoothScrollToPositionFromTop(position, scrollHeight, 300); // 300 is the scroll duration
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Empty implementation
                }
            });

            listView.setOnItemClickListener(mOnItemClickListener);

        } else {

            // Without text tracks the fixed list keeps the same meaning: 0 hides subtitles, 1
            // starts the online flow and 2 opens the local file browser.
            String[] stringArray = new String[]{getString(R.string.OFF), getString(R.string.find_online_subtitle), getString(R.string.find_local_subtitle)};
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, stringArray);
            listView.setAdapter(arrayAdapter);
            AdapterView.OnItemClickListener mOnItemClickListener = (parent, view, position, id) -> {
                try {
                    if (position == 0) {
                        subtitleView.setVisibility(View.GONE);
                    } else if (position == 1) {
                        subtitleView.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(LOGIN_AUTHENTICATION);
                    } else if (position == 2) {
                        subtitleView.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(FIND_LOCAL_SUBTITLE);
                    }

                } catch (Exception ignored) {
                }
                if (subtitleListDialog != null) {
                    subtitleListDialog.dismiss();
                }
            };
            listView.setOnItemClickListener(mOnItemClickListener);
        }


        // The backButton field is reassigned by each list dialog. The listener set here closes
        // only this dialog.
        backButton = (Button) dialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> {
            if (subtitleListDialog != null) {
                subtitleListDialog.dismiss();
            }
        });


        listView.requestFocus();
        titleTextView.setText(title);
        subtitleListDialog.getWindow().setContentView(dialog);
        WindowManager.LayoutParams params = subtitleListDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        subtitleListDialog.getWindow().setAttributes(params);
        subtitleListDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        subtitleListDialog.show();
    }

    /**
     * Checks the login of the subtitle website on a background thread and opens the
     * language dialog or the sign-in dialog. Always returns false.
     */
    private boolean UserLoginAuthentication() {
        // The check runs off the UI thread because subtitleUserLogin may contact the service. The
        // result arrives only as a handler message, so the value returned here does not reflect
        // it. A cached isSubtitleAccountLogin skips the network step, and an exception opens no
        // dialog at all.
        Thread thread = new Thread(() -> {
            Log.e("test UserLoginAuthentication isSubtitleAccountLogin  ", " " + isSubtitleAccountLogin);
            try {
                if (isSubtitleAccountLogin) {
                    handler.sendEmptyMessage(OPEN_SUBTITLE_LANGUAGE_DIALOG);
                } else {
                    if (subtitleUserLogin()) {
                        handler.sendEmptyMessage(OPEN_SUBTITLE_LANGUAGE_DIALOG);
                    } else {
                        handler.sendEmptyMessage(OPEN_SIGN_IN_DIALOG);
                    }
                }
            } catch (Exception ignored) {

            }
        });
        thread.start();
        return false;
    }

    /**
     * Subtitle Site API login authentication
     * <p>
     * 1) return true
     * 2) return false
     */
    private boolean subtitleUserLogin() {
        // Reads the stored user id, password and API key, copies them into the subtitle client,
        // and tries subtitleLogin until one attempt succeeds, at most three times. An empty id or
        // password returns false without any request and leaves isSubtitleAccountLogin as it was;
        // otherwise the flag mirrors the result. It blocks, and both callers run it on worker
        // threads.
        boolean isLoginOk = false;
        try {
            if (subtitlesClass == null) {
                subtitlesClass = new subtitles();
            }
            String userName = MenuMainActivity.app.readSubtitleUserId();
            String password = MenuMainActivity.app.readSubtitleUserPassword();
            String apiKey = MenuMainActivity.app.readSubtitleApiKey();
            if (userName.isEmpty() || password.isEmpty()) {
                return false;
            }
            subtitlesClass.setUserName(userName);
            subtitlesClass.setUserPassword(password);
            subtitlesClass.setApiKey(apiKey);
            //Try to login three times
            isLoginOk = subtitlesClass.subtitleLogin(subtitlesClass.getUserName(), subtitlesClass.getUserPassword(), subtitlesClass.getApiKey());
            if (!isLoginOk) {
                isLoginOk = subtitlesClass.subtitleLogin(subtitlesClass.getUserName(), subtitlesClass.getUserPassword(), subtitlesClass.getApiKey());
            }
            if (!isLoginOk) {
                isLoginOk = subtitlesClass.subtitleLogin(subtitlesClass.getUserName(), subtitlesClass.getUserPassword(), subtitlesClass.getApiKey());
            }

            if (isLoginOk) {
                isSubtitleAccountLogin = true;
            } else {
                isSubtitleAccountLogin = false;
            }
            Log.e("test UserLoginAuthentication isLoginOk   ", " " + isLoginOk);
        } catch (Exception ignored) {

        }
        // If an exception interrupts the attempts, the result is false unless a login had already
        // succeeded.
        return isLoginOk;
    }

    /**
     * Reload the video for subtitles to be displayed in time
     */
    private void loadSubtitleReplay(Uri prgUrl) {
        // Rebuilds the source for prgUrl, merged with subtitlesPath when isUseOnlineSubtitle is
        // set, and records the current window and position from the live player. It then prepares
        // from that point, so playback continues where it was. An exception while building leaves
        // the current playback untouched.
        try {
            if (isUseOnlineSubtitle) {
                mediaSource = buildMediaSourceWithSubtitles(prgUrl, subtitlesPath);
            } else {
                mediaSource = buildMediaSource(prgUrl);
            }
            updateStartPosition();
            boolean haveStartPosition = startWindow != C.INDEX_UNSET;
            if (haveStartPosition) {
                player.seekTo(startWindow, startPosition);
            }
            player.prepare(mediaSource, !haveStartPosition, false);
            updateButtonVisibilities();
        } catch (Exception ignored) {

        }
    }

    /**
     * Display subtitle search results, result selection
     *
     * @param context           Current activity
     * @param title             Title name
     * @param subtitlesGroupIng Search Results linked list
     */
    private void subtitleListDialogOnLineFind(Context context, String title, List<subtitles.subtitlesGroup> subtitlesGroupIng) {
        // Shows the search results. A click takes the first file of the chosen group and that
        // group's language code, which becomes the language of the merged subtitle track. If a
        // subtitle file for this program already exists locally, the overwrite dialog asks first.
        // Otherwise the download is queued at high priority on the shared executor and the result
        // list closes.
        subtitleListDialogOnLineFind = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        subtitleListDialogOnLineFind.show();
        View dialog = LayoutInflater.from(context).inflate(R.layout.player_subtitle_list_dialog, null);
        TextView titleTextView = dialog.findViewById(R.id.subtitleListDialogTitle);
        ListView listView = dialog.findViewById(R.id.subtitleListDialog);
        subtitleListAdapter subtitleListAdapter = new subtitleListAdapter(subtitlesGroupIng, this);
        listView.setAdapter(subtitleListAdapter);
        AdapterView.OnItemClickListener mOnItemClickListener = (parent, view, position, id) -> {
            try {
                String fileId = subtitlesGroupIng.get(position).items.get(0).fileId;
                String fileName = subtitlesGroupIng.get(position).items.get(0).fileName;
                subtitleLanguageCode = subtitlesGroupIng.get(position).languageCode;
                String isHave = findIsHaveLocalSubtitle();//Check if it has local subtitles?
                if (!isHave.isEmpty()) {
                    overwriteDialog(getString(R.string.over_write_info), fileId, fileName, isHave);
                } else {
                    PriorityRunnable mRunnable = new PriorityRunnable(PriorityRunnable.Priority.HIGH, new subtitlesDownloadRunnable(fileId, fileName));
                    MenuMainActivity.executorService.execute(mRunnable);
                    //Close result list dialog
                    if (subtitleListDialogOnLineFind != null) {
                        subtitleListDialogOnLineFind.dismiss();
                    }
                }

            } catch (Exception ignored) {
            }
        };
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set up the displayed number of items per page
                View listItem = subtitleListAdapter.getView(0, null, listView);
                listItem.measure(0, 0);
                int itemHeight = listItem.getMeasuredHeight();
                int dividerHeight = listView.getDividerHeight();
                int numItemsPerPage = 3; // Number of items per page
                int scrollHeight = (itemHeight + dividerHeight) * numItemsPerPage;
                listView.smoothScrollToPositionFromTop(position, scrollHeight, 300); // 300 is the scroll duration
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Empty implementation
            }
        });
        listView.setOnItemClickListener(mOnItemClickListener);

        backButton = (Button) dialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> {
            if (subtitleListDialogOnLineFind != null) {
                subtitleListDialogOnLineFind.dismiss();
            }
        });


        listView.requestFocus();
        titleTextView.setText(title);

        // Back on key-up closes the results and re-opens the search dialog of the same kind, movie
        // or series, chosen from the same isSeasonOrMovie extra as before. Returning false leaves
        // the event to the dialog's own handling as well.
        subtitleListDialogOnLineFind.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (subtitleListDialogOnLineFind != null) {
                        subtitleListDialogOnLineFind.dismiss();
                    }
                    if (!getIntent().getBooleanExtra("isSeasonOrMovie", false)) {
                        if (conditionSearchDialogMovie != null) {
                            conditionSearchDialogMovie.show();
                        }
                    } else {
                        if (conditionSearchDialogTvSeries != null) {
                            conditionSearchDialogTvSeries.show();
                        }
                    }
                }
            }
            return false;
        });

        subtitleListDialogOnLineFind.getWindow().setContentView(dialog);
        WindowManager.LayoutParams params = subtitleListDialogOnLineFind.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        subtitleListDialogOnLineFind.getWindow().setAttributes(params);
        subtitleListDialogOnLineFind.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        subtitleListDialogOnLineFind.show();
    }

    /**
     * Display subtitle language selection
     *
     * @param langArr Subtitle supported languages
     */
    private void openSubtitleLanguageDialog(String[][] langArr) {
        // Takes column 1, the display name, of each language row. List position i therefore
        // matches langArr[i] when setSubtitleLanguage reads the code back. A null or malformed
        // table is ignored and no dialog opens.
        try {
            int total = langArr.length;
            String[] langStrArr = new String[total];
            for (int s = 0; s < total; s++) {
                String lang = langArr[s][1];
                langStrArr[s] = lang;
            }
            languageChooseDialog(PlayerActivity.this, getString(R.string.app_subtitle_language), langStrArr);

        } catch (Exception ignored) {
        }
    }

    /**
     * Subtitle search language options
     *
     * @param context        Current activity
     * @param title          Title name
     * @param languageOption Search for supported languages
     */
    private void languageChooseDialog(Context context, String title, String[] languageOption) {
        // Offers the language names with the saved language preselected. Choosing one stores it
        // and moves on to the search dialog, and back returns to the subtitle list dialog.
        languageChooseDialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        languageChooseDialog.show();
        View dialog = LayoutInflater.from(context).inflate(R.layout.sort_list, null);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        ListView listView = (ListView) dialog.findViewById(R.id.list_dialog);

        Button backButton = dialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> {
            if (languageChooseDialog != null) {
                languageChooseDialog.dismiss();
            }
        });
        titleTextView.setText(title);
        // Falls back to index 0 when no saved name matches, so the first language is preselected.
        int preferCodeIndex = findSubtitleLanguagePosition(languageArr);//Find the favorite language code
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, languageOption);
        listView.setAdapter(arrayAdapter);

        AdapterView.OnItemClickListener SelectSubtitleLanguageTrack = (parent, view, position, id) -> {

            // The click position indexes languageArr directly. This works because languageOption
            // was built from the same rows in the same order.
            setSubtitleLanguage(position, languageArr);

            if (languageChooseDialog != null) {
                languageChooseDialog.dismiss();
            }

        };

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set up the displayed number of items per page
                View listItem = arrayAdapter.getView(0, null, listView);
                listItem.measure(0, 0);
                int itemHeight = listItem.getMeasuredHeight();
                int dividerHeight = listView.getDividerHeight();
                int numItemsPerPage = 3; // Number of items per page
                int scrollHeight = (itemHeight + dividerHeight) * numItemsPerPage;
                listView.smoothScrollToPositionFromTop(position, scrollHeight, 300); // 300 is the scroll duration
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Empty implementation
            }
        });

        languageChooseDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (languageChooseDialog != null) {
                        languageChooseDialog.dismiss();
                    }

                    if (subtitleListDialog != null) {
                        subtitleListDialog.show();
                    }
                }
            }
            return false;
        });

        listView.setOnItemClickListener(SelectSubtitleLanguageTrack);
        languageChooseDialog.getWindow().setContentView(dialog);
        WindowManager.LayoutParams params = languageChooseDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        languageChooseDialog.getWindow().setAttributes(params);
        languageChooseDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        listView.requestFocus();
        listView.setSelection(preferCodeIndex);
        languageChooseDialog.show();


    }

    /**
     * Save the currently selected search language
     *
     * @param position       Language location
     * @param languageOption Search for supported languages
     */
    private void setSubtitleLanguage(int position, String[][] languageOption) {
        // Stores the code and the name in the client before queuing the search dialog, whose title
        // reads the name. The saved position is one-based, so list position 0 is stored as 1.
        String[] selectedLanguage = languageOption[position];
        String lCode = selectedLanguage[0];
        String lName = selectedLanguage[1];
        subtitlesClass.setLanguage(lCode);
        subtitlesClass.setLanguageName(lName);
        handler.sendEmptyMessage(OPEN_CONDITION_SEARCH_DIALOG);
        //Save the position of the currently selected language
        int savedPosition = position + 1;
        MenuMainActivity.app.setSubtitleLanguage2(savedPosition, lName, lCode);
    }

    /**
     * Display movie subtitle search options
     *
     * @param title     Title name
     * @param movieName Enter what to search after opening the dialog
     * @param imdb_id   The ID of IMDB
     * @param tmdb_id   The ID of TMDB
     */
    private void conditionSearchDialogMovie(String title, String movieName, String imdb_id, String tmdb_id) {
        // An EditText set as the dialog view before show keeps AlertDialog from blocking the soft
        // keyboard, which the text field in the custom layout needs once that layout replaces the
        // content.
        conditionSearchDialogMovie = new AlertDialog.Builder(this, R.style.CustomDialog1).create();
        conditionSearchDialogMovie.setView(new EditText(this));
        conditionSearchDialogMovie.show();
        View dialog = LayoutInflater.from(this).inflate(R.layout.subtitle_condition_search, null);


        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        EditText conditionSearchText = (EditText) dialog.findViewById(R.id.subtitle_search_text);

        dialogTitle.setText(title);
        conditionSearchText.setText(movieName);

        //Set a listener to wait for the user input is complete
        //---------------------------------------------------------------------------------
        conditionSearchText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // The search runs only for an unspecified or search editor action that carries a key
            // event. Movie searches use the text alone: the IMDb and TMDb ids are cleared rather
            // than taken from the intent.
            if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) && keyEvent != null) {
                String searchItemArrTemp = conditionSearchText.getText().toString().trim();
                subtitlesClass.setSearchQuery(searchItemArrTemp);
                subtitlesClass.setImdbId("");
                subtitlesClass.setTmdbId("");
                subtitlesClass.setType("movie");
                handler.sendEmptyMessage(SUBTITLE_INFO_DIALOG);
                // The network search runs on a worker thread, and its results are stored on the
                // client as subtitlesGroupList for the result dialog, which opens through the
                // handler. No results only shows a toast and leaves the search dialog open. An
                // exception closes both the progress dialog and the search dialog.
                Thread thread = new Thread(() -> {
                    try {
                        String responseBodyStr = subtitlesClass.subtitleSearch(subtitlesClass.getSearchQuery(), subtitlesClass.getImdbId(),
                                subtitlesClass.getTmdbId(), subtitlesClass.getMovieId(), subtitlesClass.getSeasonNumber(), subtitlesClass.getEpisodeNumber(),
                                subtitlesClass.getLanguage(), subtitlesClass.getType(), subtitlesClass.getYear(), subtitlesClass.getOrderBy(), subtitlesClass.getOrderDirection());

                        subtitlesClass.subtitlesGroupList = subtitlesClass.subtitleSearchCreateList(responseBodyStr);
                        if (searchingDialog != null) {
                            searchingDialog.dismiss();
                        }
                        if (subtitlesClass.subtitlesGroupList.size() >= 1) {
                            //close current dialog box
                            if (conditionSearchDialogMovie != null) {
                                conditionSearchDialogMovie.dismiss();
                            }
                            //Open the subtitle result list dialog
                            handler.sendEmptyMessage(OPEN_SUBTITLE_FOUND_RESULT_DIALOG);
                        } else {
                            handler.sendEmptyMessage(TOAST_INFORMATION_NOT_FOUND);
                        }
                    } catch (Exception ignored) {
                        if (searchingDialog != null) {
                            searchingDialog.dismiss();
                        }
                        if (conditionSearchDialogMovie != null) {
                            conditionSearchDialogMovie.dismiss();
                        }
                    }
                });
                thread.start();
            }
            return false;
        });
        //---------------------------------------------------------------------------------

        Button backButton = (Button) dialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> {
            if (conditionSearchDialogMovie != null) {
                conditionSearchDialogMovie.dismiss();
            }
        });

        // back key for dialog and return to the last dialog
        conditionSearchDialogMovie.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (conditionSearchDialogMovie != null) {
                        conditionSearchDialogMovie.dismiss();
                    }
                    if (languageChooseDialog != null) {
                        languageChooseDialog.show();
                    }
                }
            }
            return false;

        });

        conditionSearchDialogMovie.getWindow().setContentView(dialog);
        WindowManager.LayoutParams params = conditionSearchDialogMovie.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        conditionSearchDialogMovie.getWindow().setAttributes(params);
        conditionSearchDialogMovie.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        conditionSearchDialogMovie.show();
        conditionSearchText.requestFocus();


    }

    /**
     * Display TV series subtitle search options, searching by name, season number and episode number.
     *
     * @param title       Title name
     * @param studyTvName What to search
     * @param sesNumber   The season number of TV series
     * @param epsNumber   The TV series episode number
     */
    private void conditionSearchDialogTvSeries(String title, String studyTvName, String sesNumber, String epsNumber) {
        // Follows the movie search flow, but with type episode and a search by name, season and
        // episode, with both ids passed empty. Submitting from any of the three fields runs the
        // search with the current text of all three fields.
        conditionSearchDialogTvSeries = new AlertDialog.Builder(this, R.style.CustomDialog1).create();
        conditionSearchDialogTvSeries.setView(new EditText(this));
        conditionSearchDialogTvSeries.show();
        View dialog = LayoutInflater.from(this).inflate(R.layout.subtitle_condition_search_tv, null);


        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        EditText converSearchNameText = (EditText) dialog.findViewById(R.id.subtitle_search_text);
        subtitleSearchSeason = (EditText) dialog.findViewById(R.id.subtitle_search_season);
        subtitleSearchEpisode = (EditText) dialog.findViewById(R.id.subtitle_search_episode);

        dialogTitle.setText(title);
        converSearchNameText.setText(studyTvName);
        subtitleSearchSeason.setText(sesNumber);
        subtitleSearchEpisode.setText(epsNumber);

        //Set a listener to wait for user input to complete
        //---------------------------------------------------------------------------------
        converSearchNameText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) && keyEvent != null) {
                String tvName = converSearchNameText.getText().toString().trim();
                String tvSeason = subtitleSearchSeason.getText().toString().trim();
                String tvEpisode = subtitleSearchEpisode.getText().toString().trim();
                subtitlesClass.setSearchQuery(tvName);
                subtitlesClass.setSeasonNumber(tvSeason);
                subtitlesClass.setEpisodeNumber(tvEpisode);
                subtitlesClass.setType("episode");
                handler.sendEmptyMessage(SUBTITLE_INFO_DIALOG);
                // Only a search started from the name field makes the season and episode fields
                // unfocusable while it runs. The worker later sends SEARCH_SEASON_FOCUS_ENABLE
                // after it has handled the results.
                subtitleSearchSeason.setFocusable(false);
                subtitleSearchEpisode.setFocusable(false);
                Thread thread = new Thread(() -> {
                    try {
                        String responseBodyStr = subtitlesClass.subtitleSearch(subtitlesClass.getSearchQuery(), "", "",
                                subtitlesClass.getMovieId(), subtitlesClass.getSeasonNumber(), subtitlesClass.getEpisodeNumber(),
                                subtitlesClass.getLanguage(), subtitlesClass.getType(), subtitlesClass.getYear(), subtitlesClass.getOrderBy(),
                                subtitlesClass.getOrderDirection());

                        subtitlesClass.subtitlesGroupList = subtitlesClass.subtitleSearchCreateList(responseBodyStr);
                        if (searchingDialog != null) {
                            searchingDialog.dismiss();
                        }
                        //open subtitle list dialog
                        if (subtitlesClass.subtitlesGroupList.size() >= 1) {
                            //close current dialog
                            if (conditionSearchDialogTvSeries != null) {
                                conditionSearchDialogTvSeries.dismiss();
                            }
                            handler.sendEmptyMessage(OPEN_SUBTITLE_FOUND_RESULT_DIALOG);
                        } else {
                            handler.sendEmptyMessage(TOAST_INFORMATION_NOT_FOUND);
                        }

                        handler.sendEmptyMessage(SEARCH_SEASON_FOCUS_ENABLE);


                    } catch (Exception ignored) {
                        if (searchingDialog != null) {
                            searchingDialog.dismiss();
                        }
                        if (conditionSearchDialogTvSeries != null) {
                            conditionSearchDialogTvSeries.dismiss();
                        }
                    }
                });
                thread.start();
            }
            return false;
        });
        //---------------------------------------------------------------------------------

        subtitleSearchSeason.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // The season field repeats the name-field search without changing focusability, and
            // the episode field below does the same.
            if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) && keyEvent != null) {
                String tvName = converSearchNameText.getText().toString().trim();
                String tvSeason = subtitleSearchSeason.getText().toString().trim();
                String tvEpisode = subtitleSearchEpisode.getText().toString().trim();
                subtitlesClass.setSearchQuery(tvName);
                subtitlesClass.setSeasonNumber(tvSeason);
                subtitlesClass.setEpisodeNumber(tvEpisode);
                subtitlesClass.setType("episode");
                handler.sendEmptyMessage(SUBTITLE_INFO_DIALOG);
                Thread thread = new Thread(() -> {
                    try {
                        String responseBodyStr = subtitlesClass.subtitleSearch(subtitlesClass.getSearchQuery(), "", "",
                                subtitlesClass.getMovieId(), subtitlesClass.getSeasonNumber(), subtitlesClass.getEpisodeNumber(),
                                subtitlesClass.getLanguage(), subtitlesClass.getType(), subtitlesClass.getYear(), subtitlesClass.getOrderBy(),
                                subtitlesClass.getOrderDirection());

                        subtitlesClass.subtitlesGroupList = subtitlesClass.subtitleSearchCreateList(responseBodyStr);
                        if (searchingDialog != null) {
                            searchingDialog.dismiss();
                        }
                        //open subtitle list dialog
                        if (subtitlesClass.subtitlesGroupList.size() >= 1) {
                            //close current dialog
                            if (conditionSearchDialogTvSeries != null) {
                                conditionSearchDialogTvSeries.dismiss();
                            }
                            handler.sendEmptyMessage(OPEN_SUBTITLE_FOUND_RESULT_DIALOG);
                        } else {
                            handler.sendEmptyMessage(TOAST_INFORMATION_NOT_FOUND);
                        }

                    } catch (Exception ignored) {
                        if (searchingDialog != null) {
                            searchingDialog.dismiss();
                        }
                        if (conditionSearchDialogTvSeries != null) {
                            conditionSearchDialogTvSeries.dismiss();
                        }
                    }
                });
                thread.start();
            }
            return false;
        });

        subtitleSearchEpisode.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) && keyEvent != null) {
                String tvName = converSearchNameText.getText().toString().trim();
                String tvSeason = subtitleSearchSeason.getText().toString().trim();
                String tvEpisode = subtitleSearchEpisode.getText().toString().trim();
                subtitlesClass.setSearchQuery(tvName);
                subtitlesClass.setSeasonNumber(tvSeason);
                subtitlesClass.setEpisodeNumber(tvEpisode);
                subtitlesClass.setType("episode");
                handler.sendEmptyMessage(SUBTITLE_INFO_DIALOG);
                Thread thread = new Thread(() -> {
                    try {
                        String responseBodyStr = subtitlesClass.subtitleSearch(subtitlesClass.getSearchQuery(), "", "",
                                subtitlesClass.getMovieId(), subtitlesClass.getSeasonNumber(), subtitlesClass.getEpisodeNumber(),
                                subtitlesClass.getLanguage(), subtitlesClass.getType(), subtitlesClass.getYear(), subtitlesClass.getOrderBy(),
                                subtitlesClass.getOrderDirection());

                        subtitlesClass.subtitlesGroupList = subtitlesClass.subtitleSearchCreateList(responseBodyStr);
                        if (searchingDialog != null) {
                            searchingDialog.dismiss();
                        }
                        //open subtitle list dialog
                        if (subtitlesClass.subtitlesGroupList.size() >= 1) {
                            //close current dialog box
                            if (conditionSearchDialogTvSeries != null) {
                                conditionSearchDialogTvSeries.dismiss();
                            }
                            handler.sendEmptyMessage(OPEN_SUBTITLE_FOUND_RESULT_DIALOG);
                        } else {
                            handler.sendEmptyMessage(TOAST_INFORMATION_NOT_FOUND);
                        }
                    } catch (Exception ignored) {
                        if (searchingDialog != null) {
                            searchingDialog.dismiss();
                        }
                        if (conditionSearchDialogTvSeries != null) {
                            conditionSearchDialogTvSeries.dismiss();
                        }
                    }
                });
                thread.start();
            }
            return false;
        });


        //text search back button
        Button backButton = (Button) dialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> {
            if (conditionSearchDialogTvSeries != null) {
                conditionSearchDialogTvSeries.dismiss();
            }
        });

        // back key for dialog and return to the last dialog
        conditionSearchDialogTvSeries.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (conditionSearchDialogTvSeries != null) {
                        conditionSearchDialogTvSeries.dismiss();
                    }
                    if (languageChooseDialog != null) {
                        languageChooseDialog.show();
                    }
                }
            }
            return false;
        });

        conditionSearchDialogTvSeries.getWindow().setContentView(dialog);
        WindowManager.LayoutParams params = conditionSearchDialogTvSeries.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        conditionSearchDialogTvSeries.getWindow().setAttributes(params);
        conditionSearchDialogTvSeries.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        conditionSearchDialogTvSeries.show();
        converSearchNameText.requestFocus();

    }

    /**
     * User login to open the subtitle server
     */
    private void signInDialog() {
        // Pre-fills the stored credentials and uses one button for both actions: with a saved
        // login it reads sign out, otherwise sign in. The typed values are saved to settings on
        // every press, before either action runs.
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.CustomDialog1).create();
        alertDialog.setView(new EditText(this));
        alertDialog.show();
        View SignInDialog = LayoutInflater.from(this).inflate(R.layout.sign_in, null);
        TextView dialogTitle = SignInDialog.findViewById(R.id.dialog_sign_in_title);
        TextView sign_information = SignInDialog.findViewById(R.id.sign_information_t);
        EditText user_id = SignInDialog.findViewById(R.id.user_id);
        EditText user_password = SignInDialog.findViewById(R.id.user_password);
        EditText user_apikey = SignInDialog.findViewById(R.id.user_apikey);
        TextView sign_in_button = SignInDialog.findViewById(R.id.button_sign_in);


        String userId = MenuMainActivity.app.readSubtitleUserId();
        String userPassword = MenuMainActivity.app.readSubtitleUserPassword();
        String userApikey = MenuMainActivity.app.readSubtitleApiKey();
        boolean isAccountLogin = MenuMainActivity.app.readSubtitleAccountLoginSaved();

        dialogTitle.setText(getString(R.string.sign_in_online_subtitles));
        if (isAccountLogin) {
            sign_in_button.setText(getString(R.string.sign_out_t));
        } else {
            sign_in_button.setText(getString(R.string.sign_in_t));
        }

        user_id.setText(userId);
        user_password.setText(userPassword);
        user_apikey.setText(userApikey);

        //back
        Button backButton = (Button) SignInDialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });

        //cancel button
        Button button_cancel = SignInDialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(view -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });


        Button button_sign_in = SignInDialog.findViewById(R.id.button_sign_in);
        button_sign_in.setOnClickListener(view -> {
            String user_id_str = user_id.getText().toString().trim();
            String user_password_str = user_password.getText().toString().trim();
            String user_apikey_str = user_apikey.getText().toString().trim();
            sign_information.setTextColor(0xFFFAFBFB);
            sign_information.setText("");

            MenuMainActivity.app.setSubtitleUserId(user_id_str);
            MenuMainActivity.app.setSubtitleUserPassword(user_password_str);
            MenuMainActivity.app.setSubtitleApiKey(user_apikey_str);
            MenuMainActivity.app.saveGlobalSpData();
            // Sign out: a worker thread clears the stored password and the login flag and saves
            // them, while the view changes go through runOnUiThread. The dialog stays open.
            if (MenuMainActivity.app.readSubtitleAccountLoginSaved()) {
                Thread thread = new Thread(() -> {
                    runOnUiThread(() -> {
                        sign_in_button.setText(getString(R.string.sign_in_t));
                        user_password.setText("");
                    });
                    MenuMainActivity.app.setSubtitleUserPassword("");
                    MenuMainActivity.app.setSubtitleAccountLogin(false);
                    MenuMainActivity.app.saveGlobalSpData();
                    isSubtitleAccountLogin = false;
                });
                thread.start();

            } else {


                // Login needs the network, so it runs on a worker thread, which hands the view
                // changes to the UI thread. A success opens the language list through the handler.
                Thread thread = new Thread(() -> {

                    runOnUiThread(() -> sign_information.setText(getString(R.string.subtitle_login_ing)));

                    // Blocks this worker for up to three login attempts before the result updates
                    // the status text.
                    boolean isLoginOk = subtitleUserLogin();


                    if (isLoginOk) {
                        runOnUiThread(() -> {
                            sign_information.setTextColor(0xFF1B5E20);
                            sign_in_button.setText(getString(R.string.sign_out_t));
                            sign_information.setText(getString(R.string.subtitle_login_ok));
                        });
                        //Login succeeded, open the language dialog and close this one
                        MenuMainActivity.app.setSubtitleAccountLogin(true);
                        handler.sendEmptyMessage(OPEN_SUBTITLE_LANGUAGE_DIALOG);
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    } else {
                        runOnUiThread(() -> {
                            sign_information.setTextColor(0xFFD50000);
                            sign_information.setText(getString(R.string.subtitle_login_error));
                        });
                        MenuMainActivity.app.setSubtitleAccountLogin(false);
                    }
                    MenuMainActivity.app.saveGlobalSpData();
                });
                thread.start();

            }


        });


        user_id.requestFocus();

        alertDialog.getWindow().setContentView(SignInDialog);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

    }

    /**
     * Search and load animation
     *
     * @param subtitleSearchText Searching...
     */
    private void searchingDialog(String subtitleSearchText) {
        // Builds the progress dialog and stores it in searchingDialog, replacing any earlier
        // reference, so the running search thread dismisses this newest one.
        AlertDialog.Builder oDialog = new AlertDialog.Builder(this, R.style.CustomDialog1);
        View SearchingView = LayoutInflater.from(this).inflate(R.layout.subtile_search, null);
        TextView titleSearching = (TextView) SearchingView.findViewById(R.id.titleSearching);
        titleSearching.setText(subtitleSearchText);
        searchingDialog = oDialog.create();
        searchingDialog.show();
        searchingDialog.getWindow().setContentView(SearchingView);
        WindowManager.LayoutParams params = searchingDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        searchingDialog.getWindow().setAttributes(params);
        searchingDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        searchingDialog.show();
    }

    /**
     * Downloads one subtitle file on the executor's thread. subtitleLinkCreate returns a path or
     * an empty string. A path becomes subtitlesPath, turns external subtitles on and asks the
     * handler to rebuild playback. An empty result turns external subtitles off. An exception
     * leaves all state unchanged.
     */
    private class subtitlesDownloadRunnable implements Runnable {
        String fileId, fileName;

        private subtitlesDownloadRunnable(String fileId, String fileName) {
            this.fileId = fileId;
            this.fileName = fileName;
        }


        @Override
        public void run() {
            try {
                //download subtitle
                String path = subtitlesClass.subtitleLinkCreate(fileId, fileName, "srt", "0", "0", "0", "have");
                if (path.isEmpty()) {
                    isUseOnlineSubtitle = false;
                } else {
                    isUseOnlineSubtitle = true;
                    subtitlesPath = path;
                    handler.sendEmptyMessage(REPLAY_WITH_ONLINE_SUBTITLE);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Connects player states to the UI. ENDED moves to the next episode. BUFFERING shows the
     * loading dialog unless one is already showing. READY hides it, restarts the history timer
     * and, with an external subtitle, asks the handler to select its track. The button state is
     * refreshed after every change.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                //Play the next episode
                playNext();
            } else if (playbackState == Player.STATE_BUFFERING) {
                if (bufferDialog == null || !bufferDialog.isShowing()) {
                    bufferDialog();
                }

            } else if (playbackState == Player.STATE_READY) {
                if (bufferDialog != null) {
                    bufferDialog.dismiss();
                }

                Log.e("test timer", " start timer0 ");
                startTimerSaveHistory();


                //Select the loaded online subtitle track
                try {
                    if (isUseOnlineSubtitle) {
                        handler.sendEmptyMessage(UPDATE_SUBTITLE_DISPLAY);
                    }
                } catch (Exception ignored) {
                }

            }
            updateButtonVisibilities();

        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Save the position when the player has a playback error.
            if (player.getPlaybackError() != null) {
                updateStartPosition();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // A fall behind the live window is not handled here. Other errors close the loading
            // dialog and may offer a player switch when a video or audio format is missing.
            if (!isBehindLiveWindow(e)) {
                getMediaFormat(player);
                if (bufferDialog != null) {
                    bufferDialog.dismiss();
                }
            }
        }

        @Override
        @SuppressWarnings("ReferenceEquality")
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            updateButtonVisibilities();
            // The reference check runs the unsupported-track toasts once per new track set rather
            // than on every selection change.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_audio);
                    }
                }
                lastSeenTrackGroupArray = trackGroups;

            }

        }
    }

    /**
     * Shows subtitles and overrides the text renderer's selection with the last entry of its track
     * list. Without a text renderer that has tracks, nothing changes, and exceptions are ignored.
     */
    private void updateSubtitleDisplay() {
        try {
            ClosedCaptionManager subtitleTracksManager = new ClosedCaptionManager(trackSelector, player);
            boolean isFindSubtitleTrack = subtitleTracksManager.checkAndSetSubtitle();
            if (isFindSubtitleTrack) {
                subtitleTracksManager.buildSubtitleTrackList();
                subtitleView.setVisibility(View.VISIBLE);
                int lastTrack = subtitleTracksManager.pairTrackList.size() - 1;
                subtitleTracksManager.onTrackViewClick(subtitleTracksManager.pairTrackList.get(lastTrack));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Find the last used search language from memory
     *
     * @param languageStrArr List of supported languages
     */
    private int findSubtitleLanguagePosition(String[][] languageStrArr) {
        // Compares the saved language name with column 1 of each row and returns the first
        // matching index. No match, a null saved name or a null table all give 0.
        try {
            String sl = MenuMainActivity.app.readSubtitleLanguage();//read subtitleLanguage
            for (int i = 0; i < languageStrArr.length; i++) {
                if (sl.equals(languageStrArr[i][1])) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Automatic subtitle search, verify whether there are local subtitles
     *
     * @return the path of the local subtitle file, or an empty string if none is found
     */
    public String findIsHaveLocalSubtitle() {
        // Builds a name key from the program name, adding season and episode for a series, and
        // normalizes it with replaceSpecialCharacters. It returns the absolute path of the first
        // file in Xtv.storageDirectory whose name contains that key. For a movie named Up, the key
        // starts as subtitleMovie.name.Up. A match also sets isUseOnlineSubtitle. A missing
        // directory, no match or an exception returns an empty string.
        try {
            String movieName = getIntent().getStringExtra("prgname");//Name
            String filePathName;
            if (!Xtv.isSeason) {
                filePathName = "subtitleMovie.name." + movieName ;
            } else {
                filePathName = "subtitleEpisode.name." + movieName + ".season." + Xtv.programSeasonNumber + ".episode." + Xtv.programEpisodeNumber ;
            }
            filePathName = MenuMainActivity.app.replaceSpecialCharacters(filePathName);
            File dir = new File(Xtv.storageDirectory);
            if (dir.exists() && dir.isDirectory()) {
                File[] fileList = dir.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    String fileNameOri = fileList[i].getName();
                    String fileName = fileList[i].getAbsolutePath();
                    if (fileNameOri.indexOf(filePathName) != -1) {
                        Log.e("test is Have file  ", fileName);
                        isUseOnlineSubtitle = true;
                        return fileName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Refines only renderer errors caused by decoder initialization. Without codec info, the
     * message reports a decoder query failure, a missing secure decoder or a missing decoder for
     * the MIME type. With codec info, it names the decoder that failed to start. Every other error
     * gets the generic text, and the Integer in the pair is always 0.
     */
    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause()
                                instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.codecInfo.name);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }


    /**
     * Lists the tracks of the first audio renderer, with labels from buildAudioTrackList. A click
     * overrides that renderer's selection with the chosen group and track. Without audio tracks a
     * toast appears and the dialog still opens with an empty list.
     */
    private void audioTrackListDialog(Context context, String title) {
        android.app.AlertDialog subtitleChooseDialog = new android.app.AlertDialog.Builder(context, R.style.CustomDialog1).create();
        subtitleChooseDialog.show();
        View dialog = LayoutInflater.from(context).inflate(R.layout.player_setting_new_list, null);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        ListView listView = (ListView) dialog.findViewById(R.id.list_dialog);


        ClosedCaptionManager subtitleTracksManager = new ClosedCaptionManager(trackSelector, player);
        boolean isFindTrack = subtitleTracksManager.checkAndSetAudioTrack();
        if (isFindTrack) {
            subtitleTracksManager.buildAudioTrackList();
            int tracksNumber = subtitleTracksManager.pairTrackSelList.size();
            String[] trackListArr = new String[tracksNumber];
            for (int trackNumber = 0; trackNumber < tracksNumber; trackNumber++) {
                trackListArr[trackNumber] = subtitleTracksManager.pairTrackSelList.get(trackNumber).second;
            }
            listView.setAdapter(new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, trackListArr));

            AdapterView.OnItemClickListener mOnItemClickListener = (parent, view, position, id) -> {
                try {
                    subtitleTracksManager.onTrackViewClick(subtitleTracksManager.pairTrackList.get(position));
                } catch (Exception ignored) {
                }
                if (subtitleChooseDialog != null) {
                    subtitleChooseDialog.dismiss();
                }
            };
            listView.setOnItemClickListener(mOnItemClickListener);
        } else {
            Toast.makeText(PlayerActivity.this, "No Audio Track ", Toast.LENGTH_LONG).show();
        }


        backButton = (Button) dialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> {
            if (subtitleChooseDialog != null) {
                subtitleChooseDialog.dismiss();
            }
        });
        listView.requestFocus();
        titleTextView.setText(title);

        subtitleChooseDialog.getWindow().setContentView(dialog);
        WindowManager.LayoutParams params = subtitleChooseDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        subtitleChooseDialog.getWindow().setAttributes(params);
        subtitleChooseDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        subtitleChooseDialog.show();


    }

    /**
     * Short-lived helper for one track dialog. A check method finds the first renderer of the
     * wanted type that has tracks and remembers it in TrackIndex and trackGroups. A build method
     * flattens those groups into two parallel lists, and onTrackViewClick applies an override for
     * one entry. The build methods and onTrackViewClick rely on a check that returned true first.
     */
    private static class ClosedCaptionManager {

        SimpleExoPlayer player;
        DefaultTrackSelector trackSelector;
        int TrackIndex;
        TrackGroupArray trackGroups;
        /**
         * Entry i holds (group, track) for selection, and pairTrackSelList entry i holds (group,
         * label) for display, so one list position indexes both lists.
         */
        ArrayList<Pair<Integer, Integer>> pairTrackList = new ArrayList<>();
        ArrayList<Pair<Integer, String>> pairTrackSelList = new ArrayList<>();

        /**
         * Constructor
         */
        ClosedCaptionManager(DefaultTrackSelector defTrackSelector, SimpleExoPlayer player) {
            this.player = player;
            this.trackSelector = defTrackSelector;
        }

        /**
         * Returns true at the first renderer of text type that has at least one track group.
         * Returns false when no tracks are mapped yet or no renderer qualifies.
         */
        private boolean checkAndSetSubtitle() {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                    trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return false;
            }
            // Check for availability of subtitles
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                trackGroups = mappedTrackInfo.getTrackGroups(i);
                if (trackGroups.length != 0) {
                    if (player.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                        TrackIndex = i;
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Runs the same scan as checkAndSetSubtitle, looking for the audio type instead.
         */
        private boolean checkAndSetAudioTrack() {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                    trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return false;
            }

            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                trackGroups = mappedTrackInfo.getTrackGroups(i);
                if (trackGroups.length != 0) {
                    if (player.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                        TrackIndex = i;
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Maps three-letter language codes, and a few region-tagged ones, to display names. An
         * unknown code is returned unchanged.
         */
        private String toFullName(String in) {
            String fullName;
            switch (in) {
                case "ara":
                    fullName = "العربية";
                    break;
                case "chi":
                    fullName = "中文";
                    break;
                case "cze":
                    fullName = "čeština";
                    break;
                case "dan":
                    fullName = "Dansk";
                    break;
                case "dut":
                    fullName = "Nederlands";
                    break;
                case "eng":
                    fullName = "English";
                    break;
                case "fin":
                    fullName = "Suomi";
                    break;
                case "fre":
                    fullName = "Français";
                    break;
                case "ger":
                    fullName = "Deutsch";
                    break;
                case "gre":
                    fullName = "ελληνικά";
                    break;
                case "heb":
                    fullName = "עברית";
                    break;
                case "hin":
                    fullName = "हिंदी";
                    break;
                case "hun":
                    fullName = "Magyar";
                    break;
                case "ind":
                    fullName = "Indonesian";
                    break;
                case "ita":
                    fullName = "Italiano";
                    break;
                case "jpn":
                    fullName = "日本語の言語";
                    break;
                case "kor":
                    fullName = "한국의";
                    break;
                case "nob":
                    fullName = "Norsk bokmal";
                    break;
                case "pol":
                    fullName = "Polski";
                    break;
                case "por":
                case "pt-pt":
                    fullName = "Protuguês";
                    break;
                case "pt-br":
                    fullName = "Protuguês (Br)";
                    break;
                case "rum":
                    fullName = "Romanian";
                    break;
                case "rus":
                    fullName = "Русский";
                    break;
                case "spa":
                    fullName = "Español";
                    break;
                case "swe":
                    fullName = "Svenska";
                    break;
                case "tha":
                    fullName = "ไทย";
                    break;
                case "tur":
                    fullName = "Turkish";
                    break;
                case "und":
                    fullName = "Unknown";
                    break;
                case "vie":
                    fullName = "Vietnamese";
                    break;
                case "zh-cn":
                    fullName = "中文 (简体)";
                    break;
                case "zh-tw":
                    fullName = "中文 (繁体)";
                    break;
                default:
                    fullName = in;
                    break;
            }
            return fullName;
        }

        /**
         * Counterpart for two-letter codes; the list builders pick it when a code has length 2.
         * Unknown codes are returned unchanged.
         */
        private String toFullName2(String in) {
            String fullName;
            switch (in) {
                case "ar":
                    fullName = "العربية";
                    break;
                case "cs":
                    fullName = "čeština";
                    break;
                case "da":
                    fullName = "Dansk";
                    break;
                case "de":
                    fullName = "Deutsch";
                    break;
                case "el":
                    fullName = "ελληνικά";
                    break;
                case "en":
                    fullName = "English";
                    break;
                case "es":
                    fullName = "Español";
                    break;
                case "fi":
                    fullName = "Suomi";
                    break;
                case "fr":
                    fullName = "Français";
                    break;
                case "he":
                    fullName = "עברית";
                    break;
                case "hi":
                    fullName = "हिंदी";
                    break;
                case "hu":
                    fullName = "Magyar";
                    break;
                case "id":
                    fullName = "Indonesian";
                    break;
                case "it":
                    fullName = "Italiano";
                    break;
                case "ja":
                    fullName = "日本語の言語";
                    break;
                case "ko":
                    fullName = "한국의";
                    break;
                case "nl":
                    fullName = "Nederlands";
                    break;
                case "no":
                    fullName = "Norsk bokmal";
                    break;
                case "pl":
                    fullName = "Polski";
                    break;
                case "pt":
                    fullName = "Protuguês";
                    break;
                case "ru":
                    fullName = "Русский";
                    break;
                case "sw":
                    fullName = "Svenska";
                    break;
                case "th":
                    fullName = "ไทย";
                    break;
                case "tr":
                    fullName = "Türkçe";
                    break;
                case "vi":
                    fullName = "tiếng việt";
                    break;
                case "ze":
                    fullName = "中文 (双语)";
                    break;
                case "zh":
                    fullName = "中文";
                    break;
                default:
                    fullName = in;
                    break;
            }
            return fullName;
        }

        /**
         * Labels each text track by its language, expanded to a display name. CEA-608 and CEA-708
         * caption tracks are labelled undefined whatever their language. Example: en becomes
         * English, eng also becomes English, and a null language stays null.
         */
        private void buildSubtitleTrackList() {
            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                TrackGroup group = trackGroups.get(groupIndex);
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    String trackName = group.getFormat(trackIndex).language;
                    String trackName2 = group.getFormat(trackIndex).sampleMimeType;

                    //--------short to full------------
                    if (trackName != null) {
                        if (trackName.length() == 2) {
                            trackName = toFullName2(trackName);
                        } else {
                            trackName = toFullName(trackName);
                        }
                    }
                    //---------------------------------
                    if (trackName2 != null) {
                        if (trackName2.contains("application/cea-608") || trackName2.contains("application/cea-708")) {
                            trackName = "undefined" ;
                        }
                    }

                    pairTrackList.add(new Pair<>(groupIndex, trackIndex));
                    pairTrackSelList.add(new Pair<>(groupIndex, trackName));
                }
            }
        }

        /**
         * Labels each audio track as language, codec and channel layout. Example: eng with
         * audio/eac3 and 6 channels gives English  EAC3 5.1, with two spaces because the codec
         * part starts with one. MIME types containing none of MP4, MP3 or EAC3 keep their
         * upper-case form. Channel counts other than 2, 6 or 8 are appended as a bare number. If
         * reading the format throws, for instance on a null MIME type, the label stays the raw
         * language code.
         */
        private void buildAudioTrackList() {
            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                TrackGroup group = trackGroups.get(groupIndex);
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    String trackName = null;
                    try {
                        trackName = group.getFormat(trackIndex).language;
                        String audioMimeType = group.getFormat(trackIndex).sampleMimeType;
                        int audioChannels = group.getFormat(trackIndex).channelCount;

                        String aMType = audioMimeType.toUpperCase();
                        if (aMType.contains("MP4")) {
                            aMType = " AAC";
                        } else if (aMType.contains("MP3")) {
                            aMType = " MP3";
                        } else if (aMType.contains("EAC3")) {
                            aMType = " EAC3";
                        }

                        if (audioChannels == 2) {
                            aMType += " 2.0";
                        } else if (audioChannels == 6) {
                            aMType += " 5.1";
                        } else if (audioChannels == 8) {
                            aMType += " 7.1";
                        } else {
                            aMType += audioChannels;
                        }

                        //--------short to full------------
                        if (trackName != null) {
                            if (trackName.length() == 2) {
                                trackName = toFullName2(trackName);
                            } else {
                                trackName = toFullName(trackName);
                            }
                        }
                        //---------------------------------

                        trackName = trackName + " " + aMType;
                    } catch (Exception ignored) {
                    }
                    pairTrackList.add(new Pair<>(groupIndex, trackIndex));
                    pairTrackSelList.add(new Pair<>(groupIndex, trackName));
                }
            }
        }

        /**
         * Replaces any earlier override on renderer TrackIndex with the chosen (group, track) by
         * rebuilding the selector parameters. The indices refer to the same trackGroups that the
         * list was built from.
         */
        private void onTrackViewClick(Pair<Integer, Integer> pair) {
            int groupIndex = pair.first;
            int trackIndex = pair.second;

            DefaultTrackSelector.SelectionOverride selectionOverride =
                    new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
            trackSelector.setParameters(trackSelector
                    .buildUponParameters()
                    .setSelectionOverride(TrackIndex, trackGroups, selectionOverride));
        }


    }

    /**
     * A click only shows a toast naming the chosen encoding and closes the list. No player or
     * subtitle setting changes.
     */
    private void sdSetListDialog(Context context, String title) {
        android.app.AlertDialog subtitleChooseDialog = new android.app.AlertDialog.Builder(context, R.style.CustomDialog1).create();
        subtitleChooseDialog.show();
        View dialog = LayoutInflater.from(context).inflate(R.layout.player_setting_new_list, null);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        ListView listView = (ListView) dialog.findViewById(R.id.list_dialog);

        String[] stringArray = new String[]{"Auto", "Western Europe", "Center Europe", "Nordic", "Slavic", "Arabic", "Greek", "Turkey", "UTF-8", "Unicode16_BE", "Unicode16_LE"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, stringArray);
        listView.setAdapter(arrayAdapter);
        AdapterView.OnItemClickListener mOnItemClickListener = (parent, view, position, id) -> {
            try {
                Toast.makeText(PlayerActivity.this, "Subtitle Encoding " + stringArray[position], Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
            }
            if (subtitleChooseDialog != null) {
                subtitleChooseDialog.dismiss();
            }
        };
        listView.setOnItemClickListener(mOnItemClickListener);

        backButton = (Button) dialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> {
            if (subtitleChooseDialog != null) {
                subtitleChooseDialog.dismiss();
            }
        });
        listView.requestFocus();
        titleTextView.setText(title);

        subtitleChooseDialog.getWindow().setContentView(dialog);
        WindowManager.LayoutParams params = subtitleChooseDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        subtitleChooseDialog.getWindow().setAttributes(params);
        subtitleChooseDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        subtitleChooseDialog.show();


    }

    /**
     * Each entry maps to a multiple of 10 s and jumps forward from the current position by that
     * amount.
     */
    private void jpSetListDialog(Context context, String title) {
        android.app.AlertDialog subtitleChooseDialog = new android.app.AlertDialog.Builder(context, R.style.CustomDialog1).create();
        subtitleChooseDialog.show();
        View dialog = LayoutInflater.from(context).inflate(R.layout.player_setting_new_list, null);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        ListView listView = (ListView) dialog.findViewById(R.id.list_dialog);

        String[] stringArray = new String[]{"10 sec", "30 sec", "1 Min", "3 Min", "5 Min", "10 Min"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, stringArray);
        listView.setAdapter(arrayAdapter);
        AdapterView.OnItemClickListener mOnItemClickListener = (parent, view, position, id) -> {
            try {
                Toast.makeText(PlayerActivity.this, "Jump Interval " + stringArray[position], Toast.LENGTH_LONG).show();
                // Example: 3 Min is position 3, so v is 18 and the jump is 18 * 10000 = 180000 ms.
                int v;
                switch (position) {
                    case 0:
                        v = 1;
                        break;
                    case 1:
                        v = 3;
                        break;
                    case 2:
                        v = 6;
                        break;
                    case 3:
                        v = 18;
                        break;
                    case 4:
                        v = 30;
                        break;
                    case 5:
                        v = 60;
                        break;
                    default:
                        v = 0;
                }
                long time = player.getCurrentPosition();
                player.seekTo(time + (int) (v * 10000));
            } catch (Exception ignored) {
            }
            if (subtitleChooseDialog != null) {
                subtitleChooseDialog.dismiss();
            }
        };
        listView.setOnItemClickListener(mOnItemClickListener);

        backButton = (Button) dialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> {
            if (subtitleChooseDialog != null) {
                subtitleChooseDialog.dismiss();
            }
        });
        listView.requestFocus();
        titleTextView.setText(title);

        subtitleChooseDialog.getWindow().setContentView(dialog);
        WindowManager.LayoutParams params = subtitleChooseDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        subtitleChooseDialog.getWindow().setAttributes(params);
        subtitleChooseDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        subtitleChooseDialog.show();


    }

    /**
     * A click only shows a thank-you toast with the chosen entry and closes the list.
     */
    private void gthSetListDialog(Context context, String title) {
        android.app.AlertDialog subtitleChooseDialog = new android.app.AlertDialog.Builder(context, R.style.CustomDialog1).create();
        subtitleChooseDialog.show();
        View dialog = LayoutInflater.from(context).inflate(R.layout.player_setting_new_list, null);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        ListView listView = (ListView) dialog.findViewById(R.id.list_dialog);

        String[] stringArray = new String[]{"on sound", "on video"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, stringArray);
        listView.setAdapter(arrayAdapter);
        AdapterView.OnItemClickListener mOnItemClickListener = (parent, view, position, id) -> {
            try {
                Toast.makeText(PlayerActivity.this, "Thank you,your opinion will be taken into account. " + stringArray[position], Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
            }
            if (subtitleChooseDialog != null) {
                subtitleChooseDialog.dismiss();
            }
        };
        listView.setOnItemClickListener(mOnItemClickListener);

        backButton = (Button) dialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> {
            if (subtitleChooseDialog != null) {
                subtitleChooseDialog.dismiss();
            }
        });
        listView.requestFocus();
        titleTextView.setText(title);

        subtitleChooseDialog.getWindow().setContentView(dialog);
        WindowManager.LayoutParams params = subtitleChooseDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        subtitleChooseDialog.getWindow().setAttributes(params);
        subtitleChooseDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        subtitleChooseDialog.show();


    }

    /**
     * Shows the name, description and logo from the intent extras, and starts a
     * DebugTextViewHelper that keeps writing the player's live debug text into the info view. An
     * empty logo extra shows the built-in no_video drawable instead.
     */
    private void informationDialog(Context context, String title) {
        android.app.AlertDialog subtitleChooseDialog = new android.app.AlertDialog.Builder(context, R.style.CustomDialog1).create();
        subtitleChooseDialog.show();
        View dialog = LayoutInflater.from(context).inflate(R.layout.information, null);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        RoundedImageView tv_logo = (RoundedImageView) dialog.findViewById(R.id.tv_logos);
        TextView prgName = dialog.findViewById(R.id.prgNames);
        TextView description = dialog.findViewById(R.id.description);
        TextView videoInformation = dialog.findViewById(R.id.video_info);
        try {
            String strprgName = getIntent().getStringExtra("prgname");
            String strdescription = getIntent().getStringExtra("dspt");
            debugViewHelper = new DebugTextViewHelper(player, videoInformation);
            debugViewHelper.start();


            prgName.setText(strprgName);
            description.setText(strdescription);

            String logo = getIntent().getStringExtra("logo");
            if (!TextUtils.isEmpty(logo)) {
                ImageUtils.displayImage(tv_logo, logo);
            } else {
                tv_logo.setImageDrawable(ContextCompat.getDrawable(PlayerActivity.this, R.drawable.no_video));
            }
        } catch (Exception ignored) {

        }

        backButton = (Button) dialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> {
            if (subtitleChooseDialog != null) {
                subtitleChooseDialog.dismiss();
            }
        });
        titleTextView.setText(title);

        subtitleChooseDialog.getWindow().setContentView(dialog);
        WindowManager.LayoutParams params = subtitleChooseDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        subtitleChooseDialog.getWindow().setAttributes(params);
        subtitleChooseDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        subtitleChooseDialog.show();


    }

    // Select Aspect Ratio Mode
    private void aspectRatioChoose() {
        // The order of these labels must match the position switch in aspectRatioDialog: 0 fit, 1
        // fixed width, 2 fixed height, 3 fill and 4 zoom.
        String[] stringArray = new String[]{
                getString(R.string.default_set),/*Adapt width and height*/
                getString(R.string.fixed_width),/*Fixed width*/
                getString(R.string.fixed_height),/*Fixed height*/
                getString(R.string.FILL),/*stretch*/
                getString(R.string.ZOOM),/*Equal scaling*/
        };

        aspectRatioDialog(PlayerActivity.this, getString(R.string.aspect_ratio_settings), stringArray);
    }

    // Aspect Ratio Selection Pop-up
    private void aspectRatioDialog(Context context, String title, final String[] arr) {
        // Applies the resize mode for the clicked position to the player view and closes.
        // Positions beyond 4 change nothing.
        android.app.AlertDialog subtitleChooseDialog = new android.app.AlertDialog.Builder(context, R.style.CustomDialog1).create();
        subtitleChooseDialog.show();
        View dialog = LayoutInflater.from(context).inflate(R.layout.sort_list, null);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        ListView listView = (ListView) dialog.findViewById(R.id.list_dialog);

        backButton = dialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(view -> {
            if (subtitleChooseDialog != null) {
                subtitleChooseDialog.dismiss();
            }
        });


        titleTextView.setText(title);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, arr);
        listView.setAdapter(arrayAdapter);

        AdapterView.OnItemClickListener SelectSubtitleLanguageTrack = (parent, view, position, id) -> {

            try {
                if (position == 0) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                } else if (position == 1) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                } else if (position == 2) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                } else if (position == 3) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                } else if (position == 4) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                }
            } catch (Exception e) {
            }


            if (subtitleChooseDialog != null) {
                subtitleChooseDialog.dismiss();
            }

        };
        listView.setOnItemClickListener(SelectSubtitleLanguageTrack);
        subtitleChooseDialog.getWindow().setContentView(dialog);

        listView.requestFocus();

        WindowManager.LayoutParams params = subtitleChooseDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        subtitleChooseDialog.getWindow().setAttributes(params);
        subtitleChooseDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        subtitleChooseDialog.show();

    }

    // ------------------------------------------------------------------------------ Media sources ------------------------------------------------------------------------------
    private MediaSource buildMediaSource(Uri uri) {
        // Picks the source type from the URI path, since no override extension is given. For
        // example, a path ending in .m3u8 becomes HLS, and anything unrecognised becomes the
        // progressive source. The three adaptive types are built with no DRM session manager.
        int type = Util.inferContentType(uri, null /* defaultValue */);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).setDrmSessionManager(null).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).setDrmSessionManager(null).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).setDrmSessionManager(null).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private MediaSource buildMediaSourceWithSubtitles(Uri uri, String subtitles) {
        // The subtitle file is loaded as a single sample and merged with the video source.
        Format subSampleFormat = Format.createTextSampleFormat(
                null,
                MimeTypes.APPLICATION_SUBRIP,
                C.SELECTION_FLAG_FORCED,
                subtitleLanguageCode
        );
        // The sample format marks the track as forced and tags it with subtitleLanguageCode, which
        // is en unless a search result set another code. The subtitles string is parsed as a URI.
        SingleSampleMediaSource subSampleSource =
                new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(subtitles), subSampleFormat, C.TIME_UNSET);

        // Infers the content type exactly as buildMediaSource does. Each branch merges the main
        // source first and the subtitle source second.
        int type = Util.inferContentType(uri, null);

        switch (type) {
            case C.TYPE_DASH: {
                DashMediaSource source = new DashMediaSource.Factory(dataSourceFactory).setDrmSessionManager(null).createMediaSource(uri);
                return new MergingMediaSource(source, subSampleSource);
            }
            case C.TYPE_SS: {
                SsMediaSource source = new SsMediaSource.Factory(dataSourceFactory).setDrmSessionManager(null).createMediaSource(uri);
                return new MergingMediaSource(source, subSampleSource);
            }
            case C.TYPE_HLS: {
                HlsMediaSource source = new HlsMediaSource.Factory(dataSourceFactory).setDrmSessionManager(null).createMediaSource(uri);
                return new MergingMediaSource(source, subSampleSource);
            }
            case C.TYPE_OTHER: {
                ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                return new MergingMediaSource(source, subSampleSource);
            }
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Builds an HTTP license callback and applies key request headers given as a flat name, value
     * array: [A, 1, B, 2] sets A=1 and B=2, and a trailing unpaired name is ignored. Any earlier
     * MediaDrm is released before a new one is created for the scheme. That creation throws
     * UnsupportedDrmException when the scheme is unavailable.
     */
    private DefaultDrmSessionManager buildDrmSessionManagerV18(
            UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray, boolean multiSession)
            throws UnsupportedDrmException {
        HttpDataSource.Factory licenseDataSourceFactory =
                ((Xtv) getApplication()).buildHttpDataSourceFactory();
        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(licenseUrl, licenseDataSourceFactory);
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        releaseMediaDrm();
        mediaDrm = FrameworkMediaDrm.newInstance(uuid);
        return new DefaultDrmSessionManager(uuid, mediaDrm, drmCallback, null,
                multiSession);
    }

    /**
     * Saves the track parameters and the position before releasing, so the next initializePlayer
     * restores them. Setting player to null is what makes that call build a new player, and
     * MediaDrm is released even when there is no player.
     */
    private void releasePlayer() {
        if (player != null) {
            updateTrackSelectorParameters();
            updateStartPosition();
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
        releaseMediaDrm();
    }

    private void releaseMediaDrm() {
        if (mediaDrm != null) {
            mediaDrm.release();
            mediaDrm = null;
        }
    }

    /**
     * Also clears the ad overlay views and forgets the loaded tag, so a later ad tag always builds
     * a new loader.
     */
    private void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
            loadedAdTagUri = null;
            playerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    /**
     * A negative content position is stored as 0. Without a player, the previous values stay.
     */
    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            startPosition = Math.max(0, player.getContentPosition());
        }
    }

    /**
     * Turns autoplay on and sets the window to C.INDEX_UNSET, which makes initializePlayer skip
     * its seek and start from the default position.
     */
    private void clearStartPosition() {
        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        startPosition = C.TIME_UNSET;
    }

    /**
     * Returns a new DataSource factory.
     *
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory() {
        return ((Xtv) getApplication()).buildDataSourceFactory();
    }

    /**
     * Returns an ads media source, reusing the ads loader if one exists.
     */
    private MediaSource createAdsMediaSource(MediaSource mediaSource, Uri adTagUri) {
        // The IMA ads loader is loaded via reflection and reused across playbacks.
        try {
            // The loader class is looked up by name. Without the IMA extension, the
            // ClassNotFoundException path returns null and the caller plays without ads. Any other
            // reflection failure is rethrown unchecked. An existing loader is reused because the
            // caller has already released it whenever the tag changed.
            Class<?> loaderClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader");
            if (adsLoader == null) {
                adsLoader =
                        (AdsLoader)
                                loaderClass
                                        .asSubclass(AdsLoader.class)
                                        .getConstructor(Context.class, Uri.class)
                                        .newInstance(this, adTagUri);
            }
            // Ad media items are built by buildMediaSource from their URI. The configuration
            // setters return the factory itself for chaining.
            MediaSourceFactory adMediaSourceFactory =
                    new MediaSourceFactory() {
                        private DrmSessionManager drmSessionManager = DrmSessionManager.getDummyDrmSessionManager();

                        @Override
                        public MediaSourceFactory setDrmSessionManager(
                                DrmSessionManager drmSessionManager) {
                            this.drmSessionManager = drmSessionManager == null
                                    ? DrmSessionManager.getDummyDrmSessionManager()
                                    : drmSessionManager;
                            return this;
                        }

                        @Override
                        public MediaSourceFactory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
                            return this;
                        }

                        @Override
                        public MediaSourceFactory setDrmHttpDataSourceFactory(HttpDataSource.Factory drmHttpDataSourceFactory) {
                            return this;
                        }

                        @Override
                        public MediaSourceFactory setDrmUserAgent(String userAgent) {
                            return this;
                        }

                        @Override
                        public MediaSourceFactory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
                            return this;
                        }

                        @Override
                        public MediaSource createMediaSource(MediaItem mediaItem) {
                            return buildMediaSource(mediaItem.playbackProperties.uri);
                        }

                        @Override
                        public int[] getSupportedTypes() {
                            // Reports the four content types that buildMediaSource can produce.
                            return new int[]{
                                    C.TYPE_DASH, C.TYPE_SS, C.TYPE_HLS, C.TYPE_OTHER
                            };
                        }
                    };
            return new AdsMediaSource(mediaSource, new DataSpec(adTagUri), adTagUri, adMediaSourceFactory, adsLoader, playerView);
        } catch (ClassNotFoundException e) {
            // IMA extension not loaded.
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void onClick(View view) {
    }


    /**
     * Creates a button for each renderer that has tracks
     */
    private void updateButtonVisibilities() {
        // Creates a button for each renderer that has tracks of audio, video or text type,
        // labelled with the matching track-selection title, tagged with the renderer index and
        // using this activity as its click listener. Other renderer types are skipped. It returns
        // early before a player exists or before tracks are mapped.
        if (player == null) {
            return;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
            if (trackGroups.length != 0) {
                Button button = new Button(this);
                int label;
                switch (player.getRendererType(i)) {
                    case C.TRACK_TYPE_AUDIO:
                        label = com.google.android.exoplayer2.ui.R.string.exo_track_selection_title_audio;
                        break;
                    case C.TRACK_TYPE_VIDEO:
                        label = com.google.android.exoplayer2.ui.R.string.exo_track_selection_title_video;
                        break;
                    case C.TRACK_TYPE_TEXT:
                        label = com.google.android.exoplayer2.ui.R.string.exo_track_selection_title_text;
                        break;
                    default:
                        continue;
                }
                button.setText(label);
                button.setTag(i);
                button.setOnClickListener(this);
            }
        }
    }

    /**
     * Both overloads show a long toast through the application context.
     */
    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Only source errors qualify. The cause chain is walked to its end because the
     * BehindLiveWindowException may be wrapped.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Hands the current URL to VideoActivity after releasing this player and finishing. Without a
     * PrgUrl nothing happens.
     */
    private void ijkPlayingTv() {
        if (PrgUrl != null) {
            try {
                releasePlayer();
                String url = PrgUrl.toString();
                finish();
                VideoActivity.intentTo(this, url, "");
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Acts only when Xtv.isVodUseExoPlayer is 0. It finishes this player and starts the VLC
     * activity with the same URI and program extras, always marking the program as a movie through
     * isSeasonOrMovie false.
     */
    private void vlcPlayingTv() {
        if (PrgUrl != null) {
            if (Xtv.isVodUseExoPlayer == 0) {
                try {
                    releasePlayer();
                    finish();
                } catch (Exception ignored) {
                }
                try {
                    startActivity(new Intent(this, VlcMainActivity.class).setData(PrgUrl)
                            .putExtra("prgname", getIntent().getStringExtra("prgname"))
                            .putExtra("logoPostion", getIntent().getStringExtra("logoPostion"))
                            .putExtra("dspt", getIntent().getStringExtra("dspt"))
                            .putExtra("logo", getIntent().getStringExtra("logo"))
                            .putExtra("imdb_id", getIntent().getStringExtra("imdb_id"))
                            .putExtra("tmdb_id", getIntent().getStringExtra("tmdb_id"))
                            .putExtra("isSeasonOrMovie", false));
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Offers the player switch when the video or the audio format is missing or has an empty
     * sample MIME type. Example: an audio-only stream has no video format, so the prompt appears.
     */
    private void getMediaFormat(SimpleExoPlayer mPlayer) {
        if (mPlayer != null) {
            Format format = mPlayer.getVideoFormat();
            Format audioFormat = mPlayer.getAudioFormat();
            if (format == null || audioFormat == null) {
                changePlayerDialog();
            } else if ((format != null && TextUtils.isEmpty(format.sampleMimeType)) || (audioFormat != null && TextUtils.isEmpty(audioFormat.sampleMimeType))) {
                changePlayerDialog();
            }
        }

    }

    // Playback Error: Switch Player
    private void changePlayerDialog() {
        // The VLC entry gets the initial focus, so one confirm press switches players. Exit only
        // closes the prompt and leaves this activity as it is.
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.Resume_NoTitle).create();
        alertDialog.show();
        View changePlayer = LayoutInflater.from(this).inflate(R.layout.select_player_dialog, null);
        LinearLayout vlcLayout = (LinearLayout) changePlayer.findViewById(R.id.vlc_Layout);
        Button exit_button = (Button) changePlayer.findViewById(R.id.exit_button);
        vlcLayout.setOnClickListener(view -> {
            vlcPlayingTv();
            alertDialog.dismiss();
        });
        exit_button.setOnClickListener(view -> alertDialog.dismiss());
        alertDialog.getWindow().setContentView(changePlayer);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // Give the VLC option the focus
        vlcLayout.requestFocus();


        alertDialog.show();
    }

    /**
     * Buffered dialog
     */
    private void bufferDialog() {
        // Creates a new loading dialog on each call; the caller does so only when none is showing.
        // Back closes it and returns false, so the dialog's own back handling also runs. D-pad
        // keys close it and are consumed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.tvloading, null);
        bufferDialog = builder.create();
        bufferDialog.show();
        bufferDialog.getWindow().setContentView(view);
        bufferDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (bufferDialog != null) {
                    bufferDialog.dismiss();
                }
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                    keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                    keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (bufferDialog != null) {
                    bufferDialog.dismiss();
                }
                return true;
            }
            return false;
        });

    }

    /**
     * Change movie season number,episode number
     */
    private void changeChSaveHistory() {
        // Snapshot taken before switching episodes. It stores the window, position and progress of
        // the episode being left in Xtv and VodTvMainActivity.vodItems, saves the series history,
        // and updates the strip data at cEpisodePosition so its progress matches. Progress is
        // position over duration as a percentage, so 30000 ms of 120000 ms gives 25. A failure,
        // such as missing episode data, is ignored.
        try {
            //This is TV Series
            // ------------------------------------------------------------------------------------------------
            Xtv.programStartWindow = getProgramStartWindow();
            Xtv.programStartPosition = getProgramStartPosition();
            programDuration = getProgramDuration();
            Xtv.programEpisodeNumber = Xtv.episodeData.get(0).samples.get(Xtv.cEpisodePosition).episodeNumber;
            Xtv.programProgress = (int) (Xtv.programStartPosition / (float) programDuration * 100) ;

            //assign values
            VodTvMainActivity.vodItems.programEpisodeNumber = Xtv.programEpisodeNumber;
            VodTvMainActivity.vodItems.programStartPosition = Xtv.programStartPosition;
            VodTvMainActivity.vodItems.programStartWindow = Xtv.programStartWindow;
            VodTvMainActivity.vodItems.programProgress = Xtv.programProgress;
            saveOrDeleteHistoryTvSeries(Xtv.programNameSp);

            Xtv.adapterData.get(Xtv.cEpisodePosition).startPosition = Xtv.programStartPosition;
            Xtv.adapterData.get(Xtv.cEpisodePosition).progress = Xtv.programProgress;

        } catch (Exception ignored) {
        }
    }

    /**
     * creak Link and Play Function
     */
    private void creakLinkAndPlay(int position) {

        // Moves the playing marker to position at once. A worker thread then fetches the episode
        // link, posts the title update, follows one redirect with playVideo, and posts
        // PLAY_NEXT_ONE so the handler re-prepares the player. A null link shows the no-program
        // dialog instead.
        Xtv.cEpisodePosition = position;
        episodeRecyclerAdapter.setIsPlaying(position);
        int size = episodeRecyclerAdapter.getItemCount();
        episodeRecyclerAdapter.notifyItemRangeChanged(0, size);

        try {
            Thread thread = new Thread(() -> {
                PrgUrl = MenuMainActivity.app.tvSeriesCreakLink(position);
                handler.sendEmptyMessage(UPDATE_EPISODE_NAME);
                try {
                    if (PrgUrl != null) {
                        PrgUrl = playVideo(PrgUrl);
                        handler.sendEmptyMessage(PLAY_NEXT_ONE);
                    } else if (PrgUrl == null) {
                        runOnUiThread(() -> ErrorDialog(getString(R.string.info_no_program)));
                    }
                } catch (Exception ignored) {
                }
            });
            thread.start();
        } catch (Exception ex) {
            //Can not play currently
            ErrorDialog(getString(R.string.info_can_not_play));
        }
    }

    /**
     * Saves the current program to the play history, moving it to the first position,
     * and returns the saved history JSON.
     */
    private String saveOrDeleteHistoryNew(String cMovieName, String cMovieJson) {
        // Keeps a most-recent-first history under the key account + typeVod + history. The entry
        // is cMovieJson plus position fields, nested in a one-element tv array for a series. An
        // entry with the same name, ignoring case, is removed, and the new entry is appended and
        // rotated to index 0, so [A, B, C] plus D becomes [D, A, B, C]. Returns the saved JSON,
        // which is empty if the stored history cannot be parsed.
        String history = MenuMainActivity.app.readHistorySavedData(Xtv.currentAccount + Xtv.typeVod + "history");//read the history save data
        VodTvMainActivity.vodItems.isProgramMoveOrSeason = Xtv.isProgramMoveOrSeason;
        VodTvMainActivity.vodItems.programSeasonNumber = Xtv.programSeasonNumber;
        VodTvMainActivity.vodItems.programEpisodeNumber = Xtv.programEpisodeNumber;
        VodTvMainActivity.vodItems.programStartPosition = Xtv.programStartPosition;
        VodTvMainActivity.vodItems.programStartWindow = Xtv.programStartWindow;
        VodTvMainActivity.vodItems.programProgress = Xtv.programProgress;
        JSONObject objIdData = null;
        try {
            objIdData = new JSONObject(cMovieJson);
            objIdData.put("isSeasonOrMovie", Xtv.isProgramMoveOrSeason);
            if (Xtv.isProgramMoveOrSeason) {
                JSONArray jsonArray = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("seasonNumber", Xtv.programSeasonNumber);
                obj.put("episodeNumber", Xtv.programEpisodeNumber);
                obj.put("StartPosition", Xtv.programStartPosition);
                obj.put("StartWindow", Xtv.programStartWindow);
                obj.put("ProgramDuration", programDuration);
                obj.put("Progress", Xtv.programProgress);
                jsonArray.put(0, obj);
                objIdData.put("tv", jsonArray);
            } else {
                objIdData.put("StartPosition", Xtv.programStartPosition);
                objIdData.put("StartWindow", Xtv.programStartWindow);
                objIdData.put("ProgramDuration", programDuration);
                objIdData.put("Progress", Xtv.programProgress);
            }

        } catch (Exception ignored) {
        }
        String HData = "";
        try {
            if (!history.isEmpty()) {
                JSONObject objData = new JSONObject(history);
                JSONArray serversData = objData.getJSONArray("servers");
                int length = serversData.length();
                int k = -1;//key

                for (int j = 0; j < length; j++) {
                    JSONObject objItemData = serversData.getJSONObject(j);
                    String sSName = objItemData.getString("name");//check the same name
                    if (sSName.equalsIgnoreCase(cMovieName)) {
                        k = j;
                        break;
                    }
                }
                if (k != -1) {//k have data
                    serversData.remove(k);//remove the found item, it is stored again as a new entry
                }
                // No matter whether it exists, we can store it, and it will not cause data duplication
                serversData.put(objIdData);
                int serversDataSize = serversData.length();

                //Write the data to the first
                Object tempV = serversData.get(serversDataSize - 1);
                for (int i = serversDataSize - 1; i >= 1; i--) {
                    serversData.put(i, serversData.get(i - 1));
                }
                serversData.put(0, tempV);


                //Always save the first 24
                if (serversDataSize >= 24) {
                    // Example: 24 stored entries plus the new one make 25. After the rotation,
                    // index 24 holds the oldest entry and is removed, leaving 24.
                    serversData.remove(24);
                }


                HData = objData.toString();

            } else {
                JSONArray jsDataArray = new JSONArray();
                JSONObject assetObject = new JSONObject();
                jsDataArray.put(objIdData);
                assetObject.put("servers", jsDataArray);
                HData = assetObject.toString();
            }
        } catch (Exception ignored) {
        }

        MenuMainActivity.app.saveHistoryServer(Xtv.currentAccount + Xtv.typeVod + "history", HData);
        return HData;
    }

    /**
     * If there is history data, jump to the saved position of the history
     */
    private void playHistoryPosition() {
        // Copies the saved history window and position into the start fields only when
        // Xtv.isJumpToPosition is set. Otherwise the restored or cleared start point stays.
        try {

            if (Xtv.isJumpToPosition) {
                startWindow = Xtv.programStartWindow;
                startPosition = Xtv.programStartPosition;
            }
        } catch (Exception ignored) {
        }
    }

    // Exit Playing
    private void ExitDialog(String info) {
        // OK stops the history timer. For VOD, tvType 2 or 3, it saves the final position to the
        // general history, and for a series also to the series history and the strip data, before
        // it sets result 60 and finishes. isJumpToPosition is cleared first, so
        // playHistoryPosition does not reuse the old target on the next start.
        Dialog exitDialog = new Dialog(PlayerActivity.this, R.style.Translucent_NoTitle);
        View exitAlertDialog = LayoutInflater.from(this).inflate(R.layout.exit_play_dialog, null);
        TextView info_exit = exitAlertDialog.findViewById(R.id.displayTextView);
        Button exitOk = exitAlertDialog.findViewById(R.id.exit_dialog_ok);
        Button exitCancle = exitAlertDialog.findViewById(R.id.exit_dialog_cancle);
        info_exit.setText(info);

        exitOk.setOnClickListener(view -> {
                    stopTimerSaveHistory();
                    //save the currently playing movie information
                    try {
                        //check series or movie
                        if (Xtv.tvType == 2 || Xtv.tvType == 3) {
                            Xtv.isJumpToPosition = false;
                            Xtv.programStartWindow = getProgramStartWindow();
                            Xtv.programStartPosition = getProgramStartPosition();
                            programDuration = getProgramDuration();
                            Xtv.programProgress = (int) (Xtv.programStartPosition / (float) programDuration * 100) ;

                            //saving play history
                            saveOrDeleteHistoryNew(Xtv.programNameSp, Xtv.vodDataSp);
                            if (Xtv.isProgramMoveOrSeason) {
                                saveOrDeleteHistoryTvSeries(Xtv.programNameSp);

                                //saving progress
                                Xtv.adapterData.get(Xtv.cEpisodePosition).startPosition = Xtv.programStartPosition;
                                Xtv.adapterData.get(Xtv.cEpisodePosition).progress = Xtv.programProgress;

                            }
                        }
                    } catch (Exception ignored) {
                    }
                    //exit
                    //---------------------------------------------------------------------------------------------------------------------
                    try {
                        setResult(60, new Intent());
                        finish();
                    } catch (Exception ignored) {
                    }
                    //---------------------------------------------------------------------------------------------------------------------
                }
        );

        //Cancel button
        exitCancle.setOnClickListener(view -> exitDialog.dismiss());

        exitDialog.setContentView(exitAlertDialog);
        exitDialog.show();
    }

    /**
     * Save the play history of the program
     */
    private void saveOrDeleteHistoryTvSeries(String cMovieName) {
        // Uses the same most-recent-first rotation as saveOrDeleteHistoryNew, but under allData.
        // It matches name, season and episode exactly and case-sensitively, so each episode keeps
        // its own entry. The entry JSON comes from vodItems, which callers fill just before
        // calling.
        String history = MenuMainActivity.app.readTvSeriesHistoryData();//read the history save data
        String tvDataSp = MenuMainActivity.app.trDataTvSeries(VodTvMainActivity.vodItems);
        JSONObject objIdData = null;
        try {
            objIdData = new JSONObject(tvDataSp);
        } catch (Exception ignored) {
        }
        String HData = "";
        try {
            if (!history.isEmpty()) {
                JSONObject objData = new JSONObject(history);
                JSONArray serversData = objData.getJSONArray("allData");
                int length = serversData.length();
                int k = -1;//key
                for (int i = 0; i < length; i++) {
                    JSONObject objItemData = serversData.getJSONObject(i);
                    String sSName = objItemData.getString("name");//check the same name
                    String sSsNumber = objItemData.getString("season");//check the same season
                    String sSeNumber = objItemData.getString("episode");//check the same episode

                    if (sSName.equals(cMovieName) && sSsNumber.equals(VodTvMainActivity.vodItems.programSeasonNumber) && sSeNumber.equals(VodTvMainActivity.vodItems.programEpisodeNumber)) {
                        k = i;
                        break;
                    }
                }
                if (k != -1) {//k have data
                    serversData.remove(k);//remove the found item, it is stored again as a new entry
                }
                // No matter whether it exists, we can store it, and it will not cause data duplication
                serversData.put(objIdData);
                int sdSize = serversData.length();

                //Write the data to the first
                Object tempV = serversData.get((sdSize - 1));
                for (int i = sdSize - 1; i >= 1; i--) {
                    serversData.put(i, serversData.get(i - 1));
                }
                serversData.put(0, tempV);

                //Always save the first 100
                if (sdSize >= 100) {
                    // Example: 100 stored entries plus the new one make 101, and removing index
                    // 100 drops the oldest, leaving 100.
                    serversData.remove(100);
                }
                HData = objData.toString();

            } else {
                JSONArray jsDataArray = new JSONArray();
                JSONObject assetObject = new JSONObject();
                jsDataArray.put(objIdData);
                assetObject.put("allData", jsDataArray);
                HData = assetObject.toString();
            }
        } catch (Exception ignored) {
        }
        MenuMainActivity.app.saveTvSeriesHistoryData(HData);
    }

    /**
     * Cancels the periodic saver. A cancelled Timer cannot schedule again, so
     * startTimerSaveHistory always creates a new one.
     */
    private void stopTimerSaveHistory() {
        if (timer != null) {
            timer.cancel();
        }
        Log.e("test timer", " stop timer ");
    }

    /**
     * For VOD only, restarts a Timer whose task first runs after 1 s and then every 20 s. Each run
     * saves history while the position is above 0. A position of 0, which includes having no
     * player, cancels the timer until the next READY state starts a new one. The task runs on the
     * Timer's own thread.
     */
    private void startTimerSaveHistory() {
        if (Xtv.tvType == 2 || Xtv.tvType == 3) {
            //start timer save history
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Log.e("test timer", "start timer ");
                    try {
                        Xtv.programStartPosition = getProgramStartPosition();
                        if (Xtv.programStartPosition > 0) {
                            Xtv.programStartWindow = getProgramStartWindow();
                            programDuration = getProgramDuration();
                            Xtv.programProgress = (int) (Xtv.programStartPosition / (float) programDuration * 100) ;
                            saveOrDeleteHistoryNew(Xtv.programNameSp, Xtv.vodDataSp);
                            if (Xtv.isProgramMoveOrSeason) {
                                saveOrDeleteHistoryTvSeries(Xtv.programNameSp);
                            }
                        } else {

                            Log.e("test timer", "stop timer0 ");
                            if (timer != null) {
                                timer.cancel();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            };
            timer.schedule(task, 1000, 20 * 1000);// ms

        }
    }

    /**
     * Clicking an episode saves the history of the current one before loading the clicked
     * position, the same order that previous and next use.
     */
    private class EpisodeClickListener implements RecyclerViewTvListInPlayer.CustomAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View itemView, int position) {

            changeChSaveHistory();
            //Read the Link again and play
            creakLinkAndPlay(position);

        }

        @Override
        public void onItemLongClick(View itemView, int position) {
        }
    }

    // Smooth rolling position: wrap around from the first to the last episode and back
    private void smoothMoveToPosition(final RecyclerView mRecyclerView, final int position, int itemNum, boolean isKeyup) {

        // Wraps focus at the ends of the strip: a left press (isKeyup true) on item 0 targets
        // itemNum - 1, and a right press on the last item targets 0. An off-screen target is
        // scrolled to directly, and a visible one smoothly by its left offset. Focus is requested
        // 100 ms later. Example: with 10 episodes and 0 to 4 visible, left on item 0 scrolls to
        // position 9.
        if (isKeyup && position == 0) {
            int lastPosition = itemNum - 1;
            int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
            int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
            if (lastPosition < firstItem) {  // the target is before the visible items
                mRecyclerView.scrollToPosition(lastPosition);
            } else if (lastPosition <= lastItem) { // the target is visible, only scroll by its offset
                int childIndex = lastPosition - firstItem;
                if (childIndex >= 0 && childIndex < mRecyclerView.getChildCount()) {
                    int left = mRecyclerView.getChildAt(childIndex).getLeft();
                    mRecyclerView.smoothScrollBy(left, 0);
                }
            } else {  // the target is after the visible items
                mRecyclerView.scrollToPosition(lastPosition);
            }

            new Handler().postDelayed(() -> requestFocus(itemNum - 1), 100);

        } else if (!isKeyup && position == (itemNum - 1)) {
            int lastPosition = 0;
            int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
            int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
            if (lastPosition < firstItem) {  // the target is before the visible items
                mRecyclerView.scrollToPosition(lastPosition);
            } else if (lastPosition <= lastItem) { // the target is visible, only scroll by its offset
                int childIndex = lastPosition - firstItem;
                if (childIndex >= 0 && childIndex < mRecyclerView.getChildCount()) {
                    int left = mRecyclerView.getChildAt(childIndex).getLeft();
                    mRecyclerView.smoothScrollBy(left, 0);
                }
            } else {  // the target is after the visible items
                mRecyclerView.scrollToPosition(lastPosition);
            }
            new Handler().postDelayed(() -> requestFocus(0), 100);
        }

    }

    /**
     * Method to Achieve Focus Getting
     */
    private void requestFocus(int position) {
        // Tries the attached child at that index first, then the view the layout manager holds for
        // that adapter position, and finally focuses the list itself.
        View targetView = episodeRecyclerView.getChildAt(position);

        StaggeredGridLayoutManager lm1 = (StaggeredGridLayoutManager) episodeRecyclerView.getLayoutManager();
        if (targetView != null) {
            targetView.requestFocus();
        } else if (lm1.findViewByPosition(position) != null) {
            lm1.findViewByPosition(position).requestFocus();
        } else {
            episodeRecyclerView.requestFocus();
        }
    }

    /**
     * type 0   is Player Episode recycler view just show  no listView
     * 1  //is Player Episode recycler view  show yes listView
     * 2   //is Player Episode recycler view  listView show no
     */
    private void playerEpisodeListViewStates(int type) {

        // Looks up the views on each call. State 0 shows the strip and the season name and hides
        // the list row. State 1 shows all three. State 2 shows only the list row. Other values
        // change nothing.
        episodeRecyclerView = findViewById(R.id.recycler_view_player);
        LinearLayout List1 = findViewById(R.id.player_list_display);
        TextView seasonName = findViewById(R.id.seasonName);
        if (type == 0) {
            episodeRecyclerView.setVisibility(View.VISIBLE);
            List1.setVisibility(View.GONE);
            seasonName.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            episodeRecyclerView.setVisibility(View.VISIBLE);
            List1.setVisibility(View.VISIBLE);
            seasonName.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            episodeRecyclerView.setVisibility(View.GONE);
            List1.setVisibility(View.VISIBLE);
            seasonName.setVisibility(View.GONE);

        }

    }

    /**
     * Initialize the episode list view
     */
    private void initEpisodeView() {
        // Sets up a one-row horizontal strip over Xtv.adapterData with the playing episode marked.
        // The strip scrolls to that episode when cEpisodePosition is not -1, and the season and
        // title lines are filled in. A failure is ignored and leaves the strip only partly set up.
        try {
            episodeRecyclerView = (RecyclerViewTvListInPlayer) findViewById(R.id.recycler_view_player);
            episodeRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            mLayoutManager.setAutoMeasureEnabled(true);
            episodeRecyclerView.setLayoutManager(mLayoutManager);
            episodeRecyclerView.setOnScrollListener(new EpisodeScrollListener());
            episodeRecyclerAdapter = new RecyclerAdapterTvListInPlayer(this, Xtv.adapterData);
            episodeRecyclerAdapter.setIsPlaying(Xtv.cEpisodePosition);
            if (Xtv.cEpisodePosition != -1) {
                episodeRecyclerView.scrollToPosition(Xtv.cEpisodePosition);
            }
            episodeRecyclerView.setAdapter(episodeRecyclerAdapter);
            episodeRecyclerAdapter.setOnItemClickListener(new EpisodeClickListener());

            TextView seasonName = findViewById(R.id.seasonName);
            TextView tvNameTextView = findViewById(R.id.tvName);
            seasonName.setText(Xtv.EpisodeName);

            tvNameTextView.setText(tvNames + " - S" + Xtv.programSeasonNumber + ":E" + Xtv.programEpisodeNumber);

        } catch (Exception ignored) {
        }
    }

    /**
     * Forwards scroll callbacks to the base class without adding behaviour.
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

    // Error message dialog
    private void ErrorDialog(String info) {
        // Shows info with a single OK button, which only closes the dialog and leaves playback
        // unchanged.
        Dialog exitDialog = new Dialog(PlayerActivity.this, R.style.Translucent_NoTitle);
        View exitAlertDialog = LayoutInflater.from(this).inflate(R.layout.error_play_dialog, null);
        TextView info_exit = exitAlertDialog.findViewById(R.id.displayText);
        Button exitOk = exitAlertDialog.findViewById(R.id.error_dialog_ok);
        info_exit.setText(info);

        exitOk.setOnClickListener(view -> exitDialog.dismiss()
        );

        exitDialog.setContentView(exitAlertDialog);
        exitDialog.show();
    }

    /**
     * Re-prepares the existing player with the new URI, merged with a local subtitle when one
     * matches the now current episode. With a start window set, it first seeks to window 0 at 0 ms
     * and prepare keeps that position. Otherwise prepare resets to the default start.
     */
    private void selectPlayer(Uri prgUrl) {
        boolean haveStartPosition = startWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(0, 0);
        }
        String isHave = findIsHaveLocalSubtitle();//local subtitles?
        if (!isHave.isEmpty()) {
            mediaSource = buildMediaSourceWithSubtitles(prgUrl, isHave);
        } else {
            mediaSource = buildMediaSource(prgUrl);
        }
        player.prepare(mediaSource, !haveStartPosition, false);
        updateButtonVisibilities();
    }

    // Resolve a 301/302 redirect of the stream link
    private Uri playVideo(Uri PrgUrl) {
        // Resolves one redirect hop. It requests the URL without following redirects, and on 301
        // or 302 it returns the Location header as the new URI. Other responses and any exception
        // return the input unchanged. The connect timeout is 3 s and the read timeout 50 s. It
        // does network I/O, so creakLinkAndPlay calls it from its worker thread.
        HttpURLConnection conn = null;
        try {
            URL url = new URL(PrgUrl.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(50000);
            conn.setRequestProperty("User-Agent", Xtv.userAgent);
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setInstanceFollowRedirects(false);
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode == 301 || responseCode == 302) {
                String nextUrl = conn.getHeaderField("Location");
                PrgUrl = Uri.parse(nextUrl);
            }

            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                conn.disconnect();
            }
        }
        return PrgUrl;
    }

    /**
     * Applies speed as new PlaybackParameters and shows the speed overlay, where forward chooses
     * the fast-forward icon over the rewind icon.
     */
    private void playerSetPrevVolume(boolean forward, float speed) {
        PlaybackParameters playbackParameters = new PlaybackParameters(speed);
        player.setPlaybackParameters(playbackParameters);
        new MyDialog(PlayerActivity.this, forward, speed);
    }

    /**
     * Short overlay showing the speed. The constructor shows it and starts mThread, which sends
     * FLAG_DISMISS to mHandler every 1200 ms. Handling that message dismisses the dialog and
     * clears flag, which ends the loop. Each instance is used once, since a Thread cannot be
     * started twice.
     */
    public class MyDialog {
        Dialog dialog;
        private int FLAG_DISMISS = 1;
        private boolean flag = true;
        private Thread mThread = new Thread() {
            // Poll periodically and request the dialog to be dismissed
            @Override
            public void run() {
                super.run();
                while (flag) {
                    try {
                        sleep(1200);
                        Message msg = mHandler.obtainMessage();
                        msg.what = FLAG_DISMISS;
                        mHandler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Handler for the UI changes
        private Handler mHandler = new Handler() {
            // mHandler is created during construction, so it belongs to the looper of the
            // constructing thread, which is where dismiss then runs.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == FLAG_DISMISS) {   // dismiss the dialog when the message flag is FLAG_DISMISS
                    dismiss();
                }
            }
        };

        public MyDialog(Context context, boolean forward, float speed) {
            dialog = new Dialog(context, R.style.CustomDialog1);
            View View = LayoutInflater.from(context).inflate(R.layout.play_speed_dialog, null);
            TextView displayText = View.findViewById(R.id.displayText1);
            ImageView fastForward = View.findViewById(R.id.fastforward_icon);
            ImageView rewind = View.findViewById(R.id.rewind_icon);

            if (forward) {
                fastForward.setVisibility(View.VISIBLE);
                rewind.setVisibility(View.GONE);
            } else {
                fastForward.setVisibility(View.GONE);
                rewind.setVisibility(View.VISIBLE);
            }

            displayText.setText("x  " + floatToFenShu(speed));

            dialog.setContentView(View);
            dialog.show();
            mThread.start();   // start the polling thread

        }

        // Dismiss the dialog
        public void dismiss() {
            dialog.dismiss();
            flag = false;  // stop the polling thread
        }

        /**
         * Formats only 4, 2, 1 and 0.5. Any other speed gives an empty string, so the overlay
         * shows the x prefix alone.
         */
        private String floatToFenShu(float speed) {
            String speedStr = "";
            if (speed == 4) {
                speedStr = "4";
            } else if (speed == 2) {
                speedStr = "2";
            } else if (speed == 1) {
                speedStr = "1";
            } else if (speed == 0.5) {
                speedStr = "0.5";
            }
            return speedStr;
        }
    }

    /**
     * Code 12 is the file browser opened for FIND_LOCAL_SUBTITLE. A non-empty path turns external
     * subtitles on and replays through the handler, and an empty path turns them off. A missing
     * result intent throws before any field changes, and the exception is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {//local subtitle file chosen
            try {
                subtitlesPath = data.getStringExtra("path");
                if (subtitlesPath.isEmpty()) {
                    isUseOnlineSubtitle = false;
                } else {
                    isUseOnlineSubtitle = true;
                    handler.sendEmptyMessage(REPLAY_WITH_ONLINE_SUBTITLE);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Overwrite the existing subtitles
     */
    private void overwriteDialog(String overwriteInformation, String fileId, String fileName, String isHave) {
        // Confirm deletes the existing local subtitle file, closes the result list and queues the
        // new download at high priority. A failed delete is only logged and the download still
        // proceeds. Cancel closes only this dialog and leaves the result list open.
        Dialog exitDialog = new Dialog(PlayerActivity.this, R.style.Translucent_NoTitle);
        View exitAlertDialog = LayoutInflater.from(this).inflate(R.layout.overwrite_dialog, null);
        TextView info_exit = exitAlertDialog.findViewById(R.id.displayTextView);
        Button exitOk = exitAlertDialog.findViewById(R.id.exit_dialog_ok);
        Button exitCancle = exitAlertDialog.findViewById(R.id.exit_dialog_cancle);
        info_exit.setText(overwriteInformation);

        //confirm
        exitOk.setOnClickListener(view -> {
            try {
                try {
                    if (!isHave.isEmpty()) {
                        File file = new File(isHave);
                        file.delete();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                //Close result list dialog and add to download group
                if (subtitleListDialogOnLineFind != null) {
                    subtitleListDialogOnLineFind.dismiss();
                }
                PriorityRunnable mRunnable = new PriorityRunnable(PriorityRunnable.Priority.HIGH, new subtitlesDownloadRunnable(fileId, fileName));
                MenuMainActivity.executorService.execute(mRunnable);

            } catch (Exception ignored) {

            }
            if (exitDialog != null) {
                exitDialog.dismiss();
            }
        });

        //cancel
        exitCancle.setOnClickListener(view -> {
            if (exitDialog != null) {
                exitDialog.dismiss();
            }
        });

        exitDialog.setContentView(exitAlertDialog);
        exitDialog.show();
    }

    /**
     * These getters return 0 when there is no player, so history saved after a release records
     * position 0 and window 0. The content position is clamped at 0.
     */
    private long getProgramStartPosition() {
        return player != null ? Math.max(0, player.getContentPosition()) : 0;
    }

    private int getProgramStartWindow() {
        return player != null ? player.getCurrentWindowIndex() : 0;
    }

    /**
     * Returns the player's duration, which is C.TIME_UNSET while unknown, or 0 without a player.
     * The history code uses it as the progress denominator.
     */
    private long getProgramDuration() {
        return player != null ? player.getDuration() : 0;
    }


}
