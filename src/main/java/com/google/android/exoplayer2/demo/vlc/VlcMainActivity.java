/*
 * Plays one stream through LibVLC in full screen and puts a remote-friendly player UI on top of
 * it. onCreate builds the LibVLC instance and the player from the intent's URI, then creates a
 * VideControllerVLC that calls back into this activity through the MediaPlayerControl methods for
 * play, seek, track, aspect and subtitle choices. Player events drive a buffering overlay and a
 * 20-second timer that writes watch progress into two JSON histories through MenuMainActivity.app.
 * It shares that state with other screens through the statics in Xtv and
 * VodTvMainActivity.vodItems. Worker threads post codes to handler, so each step of the online
 * subtitle flow (login, language, search, results, download, load) opens its dialog on the main
 * thread.
 */
package com.google.android.exoplayer2.demo.vlc;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.demo.PriorityRunnable;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.common.ImageUtils;
import com.google.android.exoplayer2.demo.common.RoundedImageView;
import com.google.android.exoplayer2.demo.ijk.activities.FileListActivity;
import com.google.android.exoplayer2.demo.subtitle.subtitleListAdapter;
import com.google.android.exoplayer2.demo.subtitle.subtitles;
import com.google.android.exoplayer2.demo.vod.VodTvMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Acts as its own MediaPlayerControl, so every controller button ends up in a method here that
 * acts on player. player and mLibVLC exist from initPlayer until releasePlayer.
 */
public class VlcMainActivity extends AppCompatActivity implements VideControllerVLC.MediaPlayerControl {
    /**
     * Message codes for handler. LOGIN_AUTHENTICATION is also the request code for the local file
     * picker, which lets onActivityResult recognise that result.
     */
    private static final int REPLAY_WITH_ONLINE_SUBTITLE = 1;
    private static final int OPEN_CONDITION_SEARCH_DIALOG = 2;
    private static final int UPDATE_SUBTITLE_DISPLAY = 3;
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
    private static final int SEARCH_SEASON_FOCUS_ENABLE = 16;
    /**
     * Repeating history-save timer owned by startTimerSaveHistory. It is a different field from
     * the capital-T Timer below, which only schedules the delayed seek.
     */
    Timer timer;
    /**
     * These statics outlive the activity and are shared by every instance. onCreate overwrites
     * directory and tvNames each time a player opens.
     */
    static public float playSpeed = 1.0f;
    static public String directory = "";
    static public String tvNames = "";
    /**
     * URI from the launching intent's data. creakLinkAndPlay plays later episodes without changing
     * it.
     */
    Uri playLink;
    /**
     * The dialogs are kept in fields so that the back key of a later dialog can show an earlier
     * one again, giving the chain results → search → language → subtitle list.
     */
    AlertDialog conditionSearchDialogMovie;
    AlertDialog conditionSearchDialogTvSeries;
    AlertDialog languageChooseDialog;
    AlertDialog subtitleListDialog;
    AlertDialog subtitleListDialogOnLineFind;
    /**
     * Season and episode inputs of the series search form. They are fields so that
     * SEARCH_SEASON_FOCUS_ENABLE can make them focusable again after a search.
     */
    EditText subtitleSearchSeason;
    EditText subtitleSearchEpisode;
    /**
     * Written by subtitleUserLogin and by the sign-out path, both on worker threads. When true,
     * the online flow skips the login attempt and goes straight to the language list.
     */
    private boolean isSubtitleAccountLogin = false;
    /**
     * Set when a subtitle file has been found or obtained: by a download, by a local file match,
     * or by a non-empty picker result.
     */
    private boolean isUseOnlineSubtitle = false;
    /**
     * Path or link added as a subtitle slave when REPLAY_WITH_ONLINE_SUBTITLE is handled. The
     * picker result or a finished download replaces it before it is loaded.
     */
    private String subtitlesPath = "/mnt/media_rw/BABB-B559/record/Knives.Out.2019.DVDScr.XVID.AC3.HQ.Hive-CM8-bul.srt";
    /**
     * Language code of the results group clicked last.
     */
    private String subtitleLanguageCode = "en";
    private VideControllerVLC controller;
    private LibVLC mLibVLC;
    private MediaPlayer player;
    private Dialog bufferDialog;
    /**
     * Last buffering percentage (0 to 100) from the Buffering event. The controller reads it
     * through getBufferPercentage.
     */
    float bufferPercentage = 0.0f;
    private Button backButton;
    private subtitles subtitlesClass;
    /**
     * Rows of [code, name] from subtitlesClass.getLanguageArr(), loaded in subtitleListDialog. The
     * language list shows column 1, and setSubtitleLanguage reads both columns.
     */
    private String[][] languageArr;
    /**
     * Schedules the one-shot delayed seek. onDestroy cancels it.
     */
    private Timer Timer;
    /**
     * Media length in ms as last read from the player. It is written into the history JSON as
     * ProgramDuration.
     */
    private long programDuration;
    /**
     * Spinner shown while a subtitle search runs. Search threads and the results handler both
     * dismiss it.
     */
    private Dialog searchingDialog;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * That is why worker threads send codes here instead of touching views themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case turns a code sent from a worker thread or a list click into UI work.
            switch (msg.what){
                // Adds the current subtitlesPath to the playing media. Sent after a download or a
                // picker result.
                case REPLAY_WITH_ONLINE_SUBTITLE:
                    loadSubtitleReplay(subtitlesPath);
                    break;
                case UPDATE_SUBTITLE_DISPLAY:
                    updateSubtitleDisplay();
                    break;
                case OPEN_CONDITION_SEARCH_DIALOG:
                    // The title shows the path Online Subtitles > language > Search. The
                    // isSeasonOrMovie extra picks the form: false opens the movie form, true opens
                    // the series form prefilled with season and episode from Xtv.
                    String titles = "Online Subtitles" + " > " + subtitlesClass.getLanguageName() + " > " + "Search";
                    String movieName = getIntent().getStringExtra("prgname");
                    String imdbId = getIntent().getStringExtra("imdb_id");
                    String tmdbId = getIntent().getStringExtra("tmdb_id");
                    if (!getIntent().getBooleanExtra("isSeasonOrMovie", false)) {
                        conditionSearchDialogMovie(titles, movieName, imdbId, tmdbId);
                    } else {
                        String seasonNumber = Xtv.programSeasonNumber;
                        String episodeNumber = Xtv.programEpisodeNumber;
                        conditionSearchDialogTvSeries(titles, movieName, seasonNumber, episodeNumber);
                    }
                    break;

                // Closes the spinner from SUBTITLE_INFO_DIALOG before the results list appears.
                case OPEN_SUBTITLE_FOUND_RESULT_DIALOG:
                    if (searchingDialog != null) {
                        searchingDialog.dismiss();
                    }
                    String title4 = "Online Subtitles" + " > " + subtitlesClass.getLanguageName() + " > " + "Results";
                    subtitleListDialogOnLineFind(VlcMainActivity.this, title4, subtitlesClass.subtitlesGroupList);
                    break;
                case OPEN_SUBTITLE_LANGUAGE_DIALOG:
                    // Reached after a successful or remembered login. It uses the languageArr
                    // loaded in subtitleListDialog.
                    openSubtitleLanguageDialog(languageArr);
                    break;
                // Opens the spinner that the search threads later dismiss.
                case SUBTITLE_INFO_DIALOG:
                    searchingDialog("Searching");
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
                // Sent when the stored credentials are missing or all three login attempts failed.
                case OPEN_SIGN_IN_DIALOG:
                    signInDialog();
                    break;
                // Sent from the online row of the subtitle list. The login check itself runs on a
                // worker thread.
                case LOGIN_AUTHENTICATION:
                    UserLoginAuthentication();
                    break;
                case UPDATE_EPISODE_NAME:
                    ((TextView) findViewById(R.id.seasonName)).setText(Xtv.categoryName + "   " + Xtv.EpisodeName);
                    break;
                // Opens the file browser at /mnt/media_rw. The chosen path comes back in
                // onActivityResult under request code LOGIN_AUTHENTICATION.
                case FIND_LOCAL_SUBTITLE:
                    Intent intent = new Intent(VlcMainActivity.this, FileListActivity.class);
                    intent.putExtra("path", "/mnt/media_rw");
                    startActivityForResult(intent, LOGIN_AUTHENTICATION);
                    break;
                // Makes the season and episode fields focusable again after the search started
                // from the series text field disabled them.
                case SEARCH_SEASON_FOCUS_ENABLE:
                    subtitleSearchSeason.setFocusable(true);
                    subtitleSearchEpisode.setFocusable(true);
                    break;
            }
        }
    };

    /**
     * Reads the stream URI and the prgname extra, then starts playback before it builds the
     * controller. initPlayer needs the layout set here, because it looks up its VLCVideoLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vlc_activity_main);
        // Hides the navigation bar in sticky immersive mode, so a swipe only shows it for a short
        // time.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        Intent intent = getIntent();
        Uri[] uri = {
                intent.getData()
        };
        try {
            // getStringExtra returns null when the extra is absent, so tvNames can end up null
            // here.
            tvNames = intent.getStringExtra("prgname");
        } catch (Exception e) {
        }
        playLink = uri[0];
        // Recording save path, read each time a player opens.
        directory = MenuMainActivity.app.readRecordSavePath();
        initPlayer(playLink);
        initController();
    }

    /**
     * Switches to another episode by its list position. For a series, the current episode's
     * progress is saved first, while getCurrentPosition still reports the old episode. The link is
     * resolved on a worker thread, and that same thread passes it to vlcPlayerPlay. A null link
     * shows the no-program error on the UI thread. The outer catch only covers a failure to start
     * the thread.
     */
    @Override
    public void creakLinkAndPlay(int position) {
        if (Xtv.isSeason) {
            changeChSaveHistory();
        }
        try {
            new Thread(() -> {
                Uri link = MenuMainActivity.app.tvSeriesCreakLink(position);
                try {
                    if (link != null) {
                        vlcPlayerPlay(link);
                    } else if (link == null) {
                        runOnUiThread(() -> ErrorDialog(getString(R.string.info_no_program)));
                    }
                } catch (Exception ignored) {
                }
            }).start();
        } catch (Exception e) {
            ErrorDialog(getString(R.string.info_can_not_play));
        }
    }

    /**
     * Shows a one-button error message. OK clears the resume flag, releases the player and
     * finishes with result code 60 for the caller. Nothing is written to history on this path.
     */
    private void ErrorDialog(String notes) {
        Dialog dialog;
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view1 = LayoutInflater.from(this).inflate(R.layout.error_play_dialog, null);
        TextView displayText = (TextView) view1.findViewById(R.id.displayText);
        Button exitButton = (Button) view1.findViewById(R.id.error_dialog_ok);
        displayText.setText(notes);

        exitButton.setOnClickListener(view -> {
            Xtv.isJumpToPosition = false;
            try {
                releasePlayer();
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Result code 60 is the same value ExitDialog returns, so the caller sees both
                // exits alike.
                setResult(60, new Intent());
                this.finish();
            } catch (Exception e) {
            }
        });
        dialog.setContentView(view1);
        dialog.show();
    }

    /**
     * Anchors the controller over videoSurfaceContainer and makes this activity its
     * MediaPlayerControl. It must run before any key or touch handler uses controller.
     */
    private void initController() {
        controller = new VideControllerVLC(this);
        controller.setAnchorView(findViewById(R.id.videoSurfaceContainer));
        controller.setMediaPlayer(VlcMainActivity.this);
    }

    /**
     * Replaces the current media with mVideoUri and plays it, on whatever thread calls it (a
     * worker thread from creakLinkAndPlay). Links that contain http are passed as a Uri; anything
     * else is treated as a local path string. Hardware decoding is enabled but not forced. The
     * event listener set by initPlayer stays in place.
     */
    private void vlcPlayerPlay(Uri mVideoUri) {
        String liks = mVideoUri.toString();
        Media media;
        if (liks.contains("http")) {
            media = new Media(mLibVLC, mVideoUri);
        } else {
            media = new Media(mLibVLC, liks);
        }
        media.setHWDecoderEnabled(true, false);
        // The stored buffer time is added as VLC's network-caching option, which VLC reads in
        // milliseconds. For example, 3000 gives ":network-caching=3000".
        int network = MenuMainActivity.app.readBufferTime();
        media.addOption(":network-caching=" + network);
        Log.e("TAG", "vlc : network-caching= " + network);

        player.setMedia(media);
        // The player holds its own reference to the media, so the local one is released right
        // after setMedia.
        media.release();
        player.play();
    }

    /**
     * Creates LibVLC with verbose logging (-vvv) and a custom user agent, then a player that draws
     * into vlcmediaView with subtitles enabled and no TextureView. It then loads and plays link
     * with hardware decoding. When Xtv asks to resume at a non-zero position, it seeks there one
     * second later, which gives playback time to start first.
     */
    private void initPlayer(Uri link) {
        ArrayList<String> options = new ArrayList<>();
        options.add("-vvv");
        mLibVLC = new LibVLC(this, options);
        mLibVLC.setUserAgent("mytv v1.0", "Lavf/56.40.101");
        player = new MediaPlayer(mLibVLC);
        VLCVideoLayout myVideoLayout = (VLCVideoLayout) findViewById(R.id.vlcmediaView);
        player.attachViews(myVideoLayout, null, true, false);
        Media media;
        String mVideoSource = link.toString();
        if (mVideoSource.contains("http")) {
            media = new Media(mLibVLC, link);
        } else {
            media = new Media(mLibVLC, mVideoSource);
        }
        Log.e("VlcMainActivity", "vlc : lick " + mVideoSource);

        media.setHWDecoderEnabled(true, false);
        player.setMedia(media);
        media.release();
        // Registered before play(), so the first Buffering and Playing events already reach the
        // overlay and the history timer.
        setPlayerEventListener();
        player.play();
        if (Xtv.isJumpToPosition && Xtv.programStartPosition != 0) {
            delaySeekTo(Xtv.programStartPosition);
        }
    }

    /**
     * Cancels any pending seek, then sets the player time to position (ms) after 1000 ms. A second
     * call within that second replaces the first target.
     */
    private void delaySeekTo(long position) {
        if (Timer != null) {
            Timer.cancel();
        }
        Timer = new Timer();
        Timer.schedule(new delaySeekToTask(position), 1000);
    }

    /**
     * Runs on the Timer thread and posts the seek to handler, so setTime runs on the main thread.
     */
    private class delaySeekToTask extends TimerTask {
        long position = 0;
        public delaySeekToTask(long position){
            this.position = position;
        }
        @Override
        public void run() {
            handler.post(()-> player.setTime(position));
        }
    }

    /**
     * Loads link the same way as vlcPlayerPlay but without the caching option, and registers the
     * event listener again. It starts playback only when flag is true; false leaves the media
     * loaded but idle.
     */
    private void rePlayer(Uri link, boolean flag) {
        String mVideoSource = link.toString();
        Media media;
        if (mVideoSource.contains("http")) {
            media = new Media(mLibVLC, link);
        } else {
            media = new Media(mLibVLC, mVideoSource);
        }
        media.setHWDecoderEnabled(true, false);
        player.setMedia(media);
        media.release();
        setPlayerEventListener();
        if (flag){
            player.play();
        }
    }

    /**
     * Any touch shows the controller and installs a click listener on it. That listener hides a
     * visible controller or shows it for 5000 ms. Returning false leaves the touch unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("MediaController", " onTouchEvent");
        controller.show();
        controller.setOnClickListener(v -> {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show(5000);
            }
        });
        return false;
    }

    /**
     * Confirms leaving playback. OK stops the history timer. For tvType 2 or 3 it writes position
     * and progress into both histories and into the episode's adapter row, then releases the
     * player and finishes with result 60. Cancel only closes the dialog.
     */
    private void ExitDialog(String notes) {
        Dialog dialog;
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view1 = LayoutInflater.from(this).inflate(R.layout.exit_play_dialog, null);
        TextView displayTextView = (TextView) view1.findViewById(R.id.displayTextView);
        Button exitButton = (Button) view1.findViewById(R.id.exit_dialog_ok);
        Button back_exit_cancel = (Button) view1.findViewById(R.id.exit_dialog_cancle);

        displayTextView.setText(notes);
        exitButton.setOnClickListener(view -> {
            stopTimerSaveHistory();
            Xtv.isJumpToPosition = false;
            try {
                // Only types 2 and 3 keep watch history. This matches the check in
                // startTimerSaveHistory.
                if (Xtv.tvType == 2 || Xtv.tvType == 3) {
                    Xtv.programStartWindow = 0;
                    // Progress is a whole percent. For example, 30000 ms into a 120000 ms program
                    // gives (int)(0.25 × 100) = 25. A position or length of 0 or less skips
                    // saving.
                    Xtv.programStartPosition = getCurrentPosition();
                    programDuration = getDuration();
                    if (Xtv.programStartPosition > 0 && programDuration > 0) {
                        Xtv.programProgress = (int) (((float) Xtv.programStartPosition / programDuration) * 100);
                        saveOrDeleteHistoryNew(Xtv.programNameSp, Xtv.vodDataSp);
                        // Series only: the per-episode history also gets the row.
                        // saveOrDeleteHistoryNew has just copied the values into vodItems, and
                        // this call serializes them.
                        if (Xtv.isProgramMoveOrSeason) {
                            saveOrDeleteHistoryTvSeries(Xtv.programNameSp);
                            try {
                                // Updates the open episode list row, so the series screen shows
                                // the new position without reading history again. An out-of-range
                                // cEpisodePosition is ignored.
                                Xtv.adapterData.get(Xtv.cEpisodePosition).startPosition = Xtv.programStartPosition;
                                Xtv.adapterData.get(Xtv.cEpisodePosition).progress = Xtv.programProgress;
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    Log.e("PlayerActivity", " isSeasonOrMovie:" + Xtv.isProgramMoveOrSeason + " programName:" + Xtv.programNameSp + " seasonNumber:" + Xtv.programSeasonNumber + " episodeNumber:" + Xtv.programEpisodeNumber + " StartPosition:" + Xtv.programStartPosition + " ProgramDuration:" + programDuration + " Progress:" + Xtv.programProgress);
                }
            } catch (Exception ignored) {
            }
            // This block runs even if saving threw, so the player is always released before
            // finish.
            try {
                releasePlayer();
                if (dialog != null) {
                    dialog.dismiss();
                }
                setResult(60, new Intent());
                this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        back_exit_cancel.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(view1);
        dialog.show();
    }

    /**
     * Detaches the views and releases the player and LibVLC, leaving mLibVLC null. Failures are ignored,
     * including a second call after mLibVLC is already null.
     */
    private void releasePlayer() {
        try {
            player.detachViews();
            player.release();
            mLibVLC.release();
            mLibVLC = null;
        } catch (Exception e) {
        }
    }

    /**
     * Writes the current program into the per-account VOD history and returns the saved JSON. The
     * key is currentAccount + typeVod + "history". The program JSON from cMovieJson gets progress
     * fields: inside a one-element tv array for a series, or at the top level for a movie. An
     * existing entry whose name matches cMovieName, ignoring case, is removed. The new entry goes
     * to the front of servers, and the list is held to 24 entries.
     */
    private String saveOrDeleteHistoryNew(String cMovieName, String cMovieJson) {
        String historyData = MenuMainActivity.app.readHistorySavedData(Xtv.currentAccount + Xtv.typeVod + "history");
        // Copies the progress values into vodItems first. saveOrDeleteHistoryTvSeries serializes
        // vodItems, so this method has to run before it.
        VodTvMainActivity.vodItems.isProgramMoveOrSeason = Xtv.isProgramMoveOrSeason;
        VodTvMainActivity.vodItems.programSeasonNumber = Xtv.programSeasonNumber;
        VodTvMainActivity.vodItems.programEpisodeNumber = Xtv.programEpisodeNumber;
        VodTvMainActivity.vodItems.programStartPosition = Xtv.programStartPosition;
        VodTvMainActivity.vodItems.programStartWindow = Xtv.programStartWindow;
        VodTvMainActivity.vodItems.programProgress = Xtv.programProgress;

        JSONObject movieJson = null;
        try {
            movieJson = new JSONObject(cMovieJson);
            movieJson.put("isSeasonOrMovie", Xtv.isProgramMoveOrSeason);
            // A series keeps season, episode and timing in a nested one-element tv array. A movie
            // keeps the same timing keys at the top level.
            if (Xtv.isProgramMoveOrSeason) {
                JSONArray jsonArray = new JSONArray();
                JSONObject tvSeries = new JSONObject();
                tvSeries.put("seasonNumber", Xtv.programSeasonNumber);
                tvSeries.put("episodeNumber", Xtv.programEpisodeNumber);
                tvSeries.put("StartPosition", Xtv.programStartPosition);
                tvSeries.put("StartWindow", Xtv.programStartWindow);
                tvSeries.put("ProgramDuration", programDuration);
                tvSeries.put("Progress", Xtv.programProgress);
                jsonArray.put(0, tvSeries);
                movieJson.put("tv", jsonArray);
            } else {
                movieJson.put("StartPosition", Xtv.programStartPosition);
                movieJson.put("StartWindow", Xtv.programStartWindow);
                movieJson.put("ProgramDuration", programDuration);
                movieJson.put("Progress", Xtv.programProgress);
            }
        } catch (Exception ignored) {
        }

        String allMovie = "";
        try {
            if (!historyData.isEmpty()) {
                JSONObject jsonObject = new JSONObject(historyData);
                JSONArray jsonArray = jsonObject.getJSONArray("servers");
                int size = jsonArray.length();
                for (int t = 0; t < size; t++) {
                    JSONObject names = jsonArray.getJSONObject(t);
                    String s = names.getString("name");
                    // Only the first match is removed, and the break ends the scan, because the
                    // array has just shifted.
                    if (s.equalsIgnoreCase(cMovieName)) {
                        jsonArray.remove(t);
                        break;
                    }
                }
                // Appends the entry, then rotates it to the front: each element moves up one slot
                // and the new one lands at index 0. With [A,B,C] plus D, [A,B,C,D] becomes
                // [A,A,B,C], and setting index 0 to D gives [D,A,B,C].
                jsonArray.put(movieJson);
                int lastSize = jsonArray.length();
                Object lastObject = jsonArray.get(lastSize - 1);
                for (int i = lastSize - 1; i >= 1; i--) {
                    jsonArray.put(i, jsonArray.get(i - 1));
                }
                jsonArray.put(0, lastObject);
                int jsonArrayLength = jsonArray.length();
                // Holds the list at 24 entries. A 25-element array drops index 24, its oldest
                // entry.
                if (jsonArrayLength >= 24) {
                    int position = 24;
                    jsonArray.remove(position);
                }
                allMovie = jsonObject.toString();
            } else {
                // With no saved history yet, a fresh object with a one-element servers array is
                // stored.
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonArray.put(movieJson);
                jsonObject.put("servers", jsonArray);
                allMovie = jsonObject.toString();
            }
        } catch (Exception ignored) {
        }
        MenuMainActivity.app.saveHistoryServer(Xtv.currentAccount + Xtv.typeVod + "history", allMovie);
        return allMovie;
    }

    /**
     * Keeps a per-episode history under allData. Each row is VodTvMainActivity.vodItems serialized
     * by trDataTvSeries, so callers must fill vodItems first. An entry with the same name and the
     * same season and episode as vodItems is replaced, the new row moves to the front, and the
     * list is held to 100 rows.
     */
    private void saveOrDeleteHistoryTvSeries(String cMovieName) {
        String historyData = MenuMainActivity.app.readTvSeriesHistoryData();
        String allData = MenuMainActivity.app.trDataTvSeries(VodTvMainActivity.vodItems);
        JSONObject jsonRowData = null;
        try {
            jsonRowData = new JSONObject(allData);
        } catch (Exception ignored) {
        }
        String allMovie = "";
        try {
            if (!historyData.isEmpty()) {
                JSONObject jsonObject = new JSONObject(historyData);
                JSONArray jsonArray = jsonObject.getJSONArray("allData");
                int size = jsonArray.length();
                for (int t = 0; t < size; t++) {
                    JSONObject names = jsonArray.getJSONObject(t);
                    String s = names.getString("name");
                    String s1 = names.getString("season");
                    String s2 = names.getString("episode");
                    // Unlike the VOD history, the name comparison here is case-sensitive and the
                    // season and episode must also match, so each episode keeps its own row.
                    if (s.equals(cMovieName) && s1.equals(VodTvMainActivity.vodItems.programSeasonNumber) && s2.equals(VodTvMainActivity.vodItems.programEpisodeNumber)) {
                        jsonArray.remove(t);
                        break;
                    }
                }
                // Uses the same append-and-rotate as saveOrDeleteHistoryNew, which puts the newest
                // row at index 0.
                jsonArray.put(jsonRowData);
                int lastSize = jsonArray.length();
                Object lastObject = jsonArray.get(lastSize - 1);
                for (int i = lastSize - 1; i >= 1; i--) {
                    jsonArray.put(i, jsonArray.get(i - 1));
                }
                jsonArray.put(0, lastObject);
                int jsonArrayLength = jsonArray.length();
                // Holds the list at 100 rows. A 101-element array drops index 100, its oldest row.
                int serverMax = 100;
                if (jsonArrayLength >= serverMax) {
                    int position = serverMax;
                    jsonArray.remove(position);
                }
                allMovie = jsonObject.toString();
            } else {
                // With no saved series history yet, a fresh object with a one-element allData
                // array is stored.
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonArray.put(jsonRowData);
                jsonObject.put("allData", jsonArray);
                allMovie = jsonObject.toString();
            }
        } catch (Exception ignored) {
        }
        MenuMainActivity.app.saveTvSeriesHistoryData(allMovie);
    }

    /**
     * Saves the current episode's progress to the series history before another episode is opened.
     * Any exception, such as an out-of-range cEpisodePosition, stops the method there and skips
     * the remaining updates. A length still unknown (0) saves nothing.
     */
    private void changeChSaveHistory() {
        try {
            Xtv.programStartWindow = 0;
            Xtv.programStartPosition = getCurrentPosition();
            programDuration = getDuration();
            if (programDuration <= 0) {
                return;
            }
            // The episode number comes from the first entry of Xtv.episodeData, at
            // cEpisodePosition, so the saved row carries that episode.
            Xtv.programEpisodeNumber = Xtv.episodeData.get(0).samples.get(Xtv.cEpisodePosition).episodeNumber;
            Xtv.programProgress = (int) (((float) Xtv.programStartPosition / programDuration) * 100);
            // Copies the values into vodItems because saveOrDeleteHistoryTvSeries builds its row
            // from vodItems, not from Xtv.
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
     * Cancels the repeating save. A cancelled Timer cannot be scheduled again, so
     * startTimerSaveHistory always creates a new one.
     */
    private void stopTimerSaveHistory() {
        if (timer != null) {
            timer.cancel();
        }
        Log.e("test timer", " stop timer ");
    }

    /**
     * For tvType 2 or 3 only, replaces any running save timer with one that fires after 1 s and
     * then every 20 s on the timer thread. Each run saves position and progress to the VOD history
     * and, for a series, to the episode history. A position of 0 or less cancels the timer. The
     * next Buffering event that reaches 100 starts it again.
     */
    private void startTimerSaveHistory() {
        if (Xtv.tvType == 2 || Xtv.tvType == 3) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Log.e("test timer", "start timer ");
                    try {
                        Xtv.programStartPosition = getCurrentPosition();
                        // A zero position means nothing has played yet (or playback was reset), so
                        // nothing is saved and the timer stops.
                        if (Xtv.programStartPosition > 0) {
                            Xtv.programStartWindow = 0;
                            programDuration = getDuration();
                            // Skips the save while the length is still unknown, which would
                            // otherwise divide by zero in the percent.
                            if (programDuration > 0) {
                                Xtv.programProgress = (int) (((float) Xtv.programStartPosition / programDuration) * 100);
                                saveOrDeleteHistoryNew(Xtv.programNameSp, Xtv.vodDataSp);
                                if (Xtv.isProgramMoveOrSeason) {
                                    saveOrDeleteHistoryTvSeries(Xtv.programNameSp);
                                }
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
            timer.schedule(task, 1000, 20000);
        }
    }

    /**
     * Handles remote keys on key-down. Center, fast-forward and rewind only open a hidden
     * controller and are consumed; once the controller is showing they fall through to super, so
     * its views get them. Back hides the controller or asks whether to exit. Stop pauses.
     * Play/pause toggles. Zoom-in opens the info dialog and still passes the key on.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean backStop = (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK);
        boolean mediaStop = (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP);
        boolean mediaPlayPause = (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        boolean mediaFf = (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        boolean mediaRr = (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND);
        boolean center = (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER);
        boolean zoomIn = (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ZOOM_IN);

        if (center || mediaFf || mediaRr) {
            if (!controller.isShowing()) {
                controller.show();
                return true;
            }
        } else if (backStop) {
            // Back never reaches the default handling here: it either hides the controller or
            // opens the exit confirmation.
            if (controller.isShowing()) {
                controller.hide();
            } else {
                ExitDialog(getString(R.string.info_stop_play));
            }
            return true;
        } else if (mediaStop) {
            if (this.isPlaying()) {
                pause();
            }
            return true;
        } else if (mediaPlayPause) {
            if (!this.isPlaying()) {
                this.start();
            } else {
                this.pause();
            }
            return true;
        } else if (zoomIn) {
            informationDialog(this, getString(R.string.information));
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Applies rateN to the player and shows a short speed badge with the direction icon and the
     * rate.
     */
    @Override
    public void rateSetting(boolean isFastForward, float rateN) {
        player.setRate(rateN);
        new MyDialog(VlcMainActivity.this, isFastForward, rateN);
    }

    /**
     * Speed badge that closes itself. The constructor shows it and starts mThread, which posts
     * FLAG_DISMISS to mHandler every 1200 ms until dismiss clears flag. The badge stays up for
     * about 1.2 s; an extra late message only dismisses a dialog that is already closed.
     */
    public class MyDialog {
        Dialog dialog;

        public MyDialog(Context context, boolean isFastForward, float rateN) {
            dialog = new Dialog(context, R.style.CustomDialog1);
            View view1 = LayoutInflater.from(context).inflate(R.layout.play_speed_dialog, null);
            TextView displayText = (TextView) view1.findViewById(R.id.displayText1);
            ImageView fastForward = (ImageView) view1.findViewById(R.id.fastforward_icon);
            ImageView rewind = (ImageView) view1.findViewById(R.id.rewind_icon);

            if (isFastForward) {
                fastForward.setVisibility(View.VISIBLE);
                rewind.setVisibility(View.GONE);
            } else {
                fastForward.setVisibility(View.GONE);
                rewind.setVisibility(View.VISIBLE);
            }
            displayText.setText("x  " + floatToFenShu(rateN));
            dialog.setContentView(view1);
            dialog.show();
            // mThread and mHandler are field initializers, so both exist before this constructor
            // body starts the thread.
            mThread.start();
        }

        public void dismiss() {
            dialog.dismiss();
            flag = false;
        }

        private int FLAG_DISMISS = 1;
        private boolean flag = true;
        private Thread mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (flag) {
                    try {
                        Thread.sleep(1200);
                        Message message = mHandler.obtainMessage();
                        message.what = FLAG_DISMISS;
                        mHandler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        /**
         * Bound to the looper of the constructing thread, here the main thread, so dismiss runs on
         * the UI thread.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == FLAG_DISMISS) dismiss();
            }
        };
    }

    /**
     * Labels the four supported rates: 4, 2, 1 and 0.5 map to their text. Any other rate, such as
     * 1.5, gives an empty label.
     */
    private String floatToFenShu(float f) {
        if (f == 4.0f) {
            return "4";
        } else if (f == 2.0f) {
            return "2";
        } else if (f == 1.0f) {
            return "1";
        } else if (f == 0.5) {
            return "0.5";
        }
        return "";
    }

    /**
     * Resumes playback. Both the controller and the play/pause key use it.
     */
    @Override
    public void start() {
        player.play();
        Log.e("VlcMainActivity", "VLC start");
    }

    /**
     * Pauses when the activity leaves the foreground. The catch covers a player that was already
     * released.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            player.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("VlcMainActivity", "VLC onPause");
    }

    /**
     * Attaches the video views again and plays. This also runs right after onCreate, while
     * playback is already starting. Failures are logged and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            VLCVideoLayout myVideoLayout = (VLCVideoLayout) findViewById(R.id.vlcmediaView);
            player.attachViews(myVideoLayout, null, true, false);
            player.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("VlcMainActivity", "VLC onResume" + Xtv.isJumpToPosition + " " + Xtv.programStartPosition);
    }

    @Override
    public void pause() {
        player.pause();
    }

    /**
     * Media length in ms, narrowed to int. Callers treat 0 or less as not yet known.
     */
    @Override
    public int getDuration() {
        return (int) (player.getLength());
    }

    /**
     * Current time in ms, narrowed to int. The history timer also calls this from its own thread.
     */
    @Override
    public int getCurrentPosition() {
        return (int) player.getTime();
    }

    /**
     * pos is in milliseconds, the same unit as getCurrentPosition.
     */
    @Override
    public void seekTo(long pos) {
        player.setTime(pos);
    }

    /**
     * Stops playback and finishes without the exit dialog and without saving history.
     */
    @Override
    public void onBackPressed() {
        player.stop();
        this.finish();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Truncates the last buffering percentage, for example 57.8 to 57.
     */
    @Override
    public int getBufferPercentage() {
        return (int) bufferPercentage;
    }

    /**
     * Fills the caller's arrays, in track order, with each subtitle track's name and id. The
     * arrays must hold at least subLenght() entries; extra slots are left alone. Any failure, such
     * as a null track list, leaves the arrays partly filled.
     */
    @Override
    public void setSubName(String[] subtitles, int[] subtitlesId) {
        try {
            int count = 0;
            for (MediaPlayer.TrackDescription t : player.getSpuTracks()) {
                subtitles[count] = t.name;
                subtitlesId[count] = t.id;
                count++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setSubName, but for audio tracks. The arrays are sized by audioLenght().
     */
    @Override
    public void setAudioName(String[] subtitles, int[] subtitlesId) {
        try {
            int count = 0;
            for (MediaPlayer.TrackDescription t : player.getAudioTracks()) {
                subtitles[count] = t.name;
                subtitlesId[count] = t.id;
                count++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sel is a track id taken from setSubName, not a list position.
     */
    @Override
    public void changeSub(int sel) {
        if (player.setSpuTrack(sel)) {
            Log.d("Track sub", "ok");
        }
    }

    /**
     * sel is an audio track id taken from setAudioName.
     */
    @Override
    public void changeAudio(int sel) {
        if (player.setAudioTrack(sel)) {
            Log.d("Track audio", "ok");
        }
    }

    @Override
    public int subLenght() {
        return player.getSpuTracksCount();
    }

    @Override
    public int audioLenght() {
        return player.getAudioTracksCount();
    }

    /**
     * Subtitle choice is offered only when the media reports at least one subtitle track.
     */
    @Override
    public boolean isSubtitulabe() {
        return player.getSpuTracksCount() > 0;
    }

    @Override
    public boolean isLanguageChangePosible() {
        return player.getAudioTracksCount() > 0;
    }

    /**
     * Stops playback and finishes without saving progress; LibVLC is released in onDestroy.
     */
    @Override
    public void finishLayout() {
        player.stop();
        this.finish();
    }

    /**
     * Cancels both timers before releasing the player, so no later scheduled save or seek runs
     * against it. releasePlayer ignores the second release that follows ExitDialog or ErrorDialog.
     */
    @Override
    protected void onDestroy() {
        stopTimerSaveHistory();
        if (Timer != null) {
            Timer.cancel();
        }
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Lists the audio tracks by name. The highlighted row is the one whose id equals the player's
     * current audio track, and a click applies that row's id. With no audio tracks, a single
     * "Null" row only closes the dialog. The dialog is shown before its content is set, then
     * stretched to fill the screen with no padding.
     */
    @Override
    public void audioTrackListDialog(Context context, String title) {
        Dialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.player_setting_new_list, null);
        TextView titles = (TextView) view.findViewById(R.id.title);
        ListView listView = (ListView) view.findViewById(R.id.list_dialog);
        int selected = 0;
        if (isLanguageChangePosible()) {
            int size = audioLenght();
            int[] track = new int[size];
            String[] trackName = new String[size];
            setAudioName(trackName, track);
            // The current track is found by id, because ids are not list positions; for example,
            // ids [1, 3] with current 3 select row 1.
            int audioId = player.getAudioTrack();
            for (int i = 0; i < track.length; i++) {
                if (track[i] == audioId) {
                    selected = i;
                    listView.setSelection(selected);
                    break;
                }
            }
            listView.setAdapter(new ArrayAdapter(context, R.layout.sort_list_item, R.id.sort_list_item_tv, trackName));
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                changeAudio(track[position]);
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
        } else {
            int[] track = new int[1];
            String[] trackName = new String[1];
            setAudioName(trackName, track);
            trackName[0] = "Null";
            track[0] = 0;
            listView.setAdapter(new ArrayAdapter(context, R.layout.sort_list_item, R.id.sort_list_item_tv, trackName));
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
        }
        backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        // Focus plus selection lets a remote D-pad start on the current track.
        listView.requestFocus();
        listView.setSelection(selected);
        titles.setText(title);
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params1);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Offers eleven encoding names. Picking one only shows a toast with that name and closes the
     * dialog; the player is not changed.
     */
    @Override
    public void subtitleEncodingDialog(Context context, String title) {
        Dialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.player_setting_new_list, null);
        TextView titles = (TextView) view.findViewById(R.id.title);
        ListView listView = (ListView) view.findViewById(R.id.list_dialog);
        String[] trackName = {"Auto", "Western Europe", "Center Europe", "Nordic", "Slavic", "Arabic", "Greek", "Turkey", "UTF-8", "Unicode16_BE", "Unicode16_LE"};
        listView.setAdapter(new ArrayAdapter(context, R.layout.sort_list_item, R.id.sort_list_item_tv, trackName));
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            try {
                Toast.makeText(VlcMainActivity.this, "Subtitle Encoding " + trackName[position], Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
            }

            if (dialog != null) {
                dialog.dismiss();
            }
        });
        backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        listView.requestFocus();
        titles.setText(title);
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params1);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Two feedback choices. A pick shows a thank-you toast with the choice and closes the dialog.
     */
    @Override
    public void feedBackDialog(Context context, String title) {
        Dialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.player_setting_new_list, null);
        TextView titles = (TextView) view.findViewById(R.id.title);
        ListView listView = (ListView) view.findViewById(R.id.list_dialog);
        String[] trackName = {"on sound", "on video"};
        listView.setAdapter(new ArrayAdapter(context, R.layout.sort_list_item, R.id.sort_list_item_tv, trackName));
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            try {
                Toast.makeText(VlcMainActivity.this, "Thank you,your opinion will be taken into account. " + trackName[position], Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        listView.requestFocus();
        titles.setText(title);
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params1);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Shows the program name, description and logo from the intent extras prgname, dspt and logo.
     * It also lists one line per audio track (codec, channels, sample rate) and per video track
     * (codec, resolution, frame rate numerator) of the current media. Any failure leaves the
     * remaining fields blank, but the dialog is still shown.
     */
    @Override
    public void informationDialog(Context context, String title) {
        Dialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.information, null);
        TextView titles = (TextView) view.findViewById(R.id.title);
        RoundedImageView logoImage = view.findViewById(R.id.tv_logos);
        TextView prgName = view.findViewById(R.id.prgNames);
        TextView prgDescription = view.findViewById(R.id.description);
        TextView videoInfo = view.findViewById(R.id.video_info);
        String information = "";
        try {
            String prgName1 = getIntent().getStringExtra("prgname");
            String prgDescription1 = getIntent().getStringExtra("dspt");
            Media media = (Media) player.getMedia();
            String trackAudio = "";
            String trackVideo = "";
            // The index i counts all track types, so the labels can skip numbers, for example
            // Video0 then Audio1.
            for (int i = 0; i < media.getTrackCount(); i++) {
                if (media.getTrack(i).type == Media.Track.Type.Audio) {
                    IMedia.AudioTrack track = (IMedia.AudioTrack) (media.getTrack(i));
                    trackAudio = trackAudio + " Audio" + i + ":  codec：" + track.codec + "  channels：" + track.channels + "  audioTrack rate：" + track.rate +
                            "Hz" + '\n';
                } else if (media.getTrack(i).type == Media.Track.Type.Video) {
                    IMedia.VideoTrack track = (IMedia.VideoTrack) (media.getTrack(i));
                    trackVideo = trackVideo + " Video" + i + ":  codec：" + track.codec + "  resolution：" + track.width + "*" + track.height +
                            "  frame rate：" + track.frameRateNum + '\n';
                }
            }
            information = trackAudio + trackVideo;
            videoInfo.setText(information);

            prgName.setText(prgName1);
            prgDescription.setText(prgDescription1);
            String logo = getIntent().getStringExtra("logo");
            // An empty or missing logo extra falls back to the built-in no_video drawable.
            if (!TextUtils.isEmpty(logo)) {
                ImageUtils.displayImage(logoImage, logo);
            } else {
                Drawable d = ContextCompat.getDrawable(this, R.drawable.no_video);
                logoImage.setImageDrawable(d);
            }
        } catch (Exception ignored) {
        }

        backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        titles.setText(title);
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params1);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    /**
     * The labels must stay in the same order as the ScaleType array in aspectRatioDialog, which
     * turns a clicked position into a scale.
     */
    @Override
    public void aspectRatioChoose() {
        String[] aspectRatio = {"BEST FIT", "FIT SCREEN", "FILL", "16:9", "4:3", "ORIGINAL"};
        aspectRatioDialog(this, getString(R.string.aspect_ratio_settings), aspectRatio);
    }

    /**
     * Highlights the row whose ScaleType equals the player's current scale and applies the
     * ScaleType of the clicked row. aspectRatioName has to line up with the six entries of type.
     */
    @Override
    public void aspectRatioDialog(Context context, String title, final String[] aspectRatioName) {
        Dialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.sort_list, null);
        TextView titles = (TextView) view.findViewById(R.id.title);
        ListView listView = (ListView) view.findViewById(R.id.list_dialog);

        backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        titles.setText(title);

        MediaPlayer.ScaleType[] type =
                {MediaPlayer.ScaleType.SURFACE_BEST_FIT,
                        MediaPlayer.ScaleType.SURFACE_FIT_SCREEN,
                        MediaPlayer.ScaleType.SURFACE_FILL,
                        MediaPlayer.ScaleType.SURFACE_16_9,
                        MediaPlayer.ScaleType.SURFACE_4_3,
                        MediaPlayer.ScaleType.SURFACE_ORIGINAL};
        MediaPlayer.ScaleType currentType = player.getVideoScale();
        int selected = 0;
        // If the current scale matches none of the six, selected stays 0 (best fit).
        for (int i = 0; i < 6; i++) {
            if (type[i].equals(currentType)) {
                selected = i;
                listView.setSelection(selected);
                break;
            }
        }

        listView.setAdapter(new ArrayAdapter(context, R.layout.sort_list_item, R.id.sort_list_item_tv, aspectRatioName));
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            MediaPlayer.ScaleType type1 = type[position];
            player.setVideoScale(type1);

            if (dialog != null) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setContentView(view);
        listView.requestFocus();
        listView.setSelection(selected);
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params1);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Lists the embedded subtitle tracks followed by two action rows, online search and local
     * file. With 3 tracks, positions 0 to 2 select tracks by id, position 3 sends
     * LOGIN_AUTHENTICATION to start the online flow, and position 4 sends FIND_LOCAL_SUBTITLE to
     * open the file picker. It also creates subtitlesClass if needed and loads languageArr. The
     * dialog is kept in subtitleListDialog so the language dialog's back key can show it again.
     */
    @Override
    public void subtitleListDialog(Context context, String title) {
        Dialog dialog = subtitleListDialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.player_setting_new_list, null);
        TextView titles = (TextView) view.findViewById(R.id.title);
        ListView listView = (ListView) view.findViewById(R.id.list_dialog);
        if (subtitlesClass == null) {
            subtitlesClass = new subtitles();
        }
        languageArr = subtitlesClass.getLanguageArr();
        int selected = 0;
        if (isSubtitulabe()) {
            int sleep = subLenght();
            // Two extra slots hold the action rows; setSubName fills only the first sleep slots.
            int[] track = new int[sleep + 2];
            String[] trackName = new String[sleep + 2];
            setSubName(trackName, track);
            trackName[sleep] = getString(R.string.find_online_subtitle);
            track[sleep] = sleep;
            trackName[sleep + 1] = getString(R.string.find_local_subtitle);
            track[sleep + 1] = sleep + 1;

            // Only the track rows are searched for the current id, so an action row is never
            // preselected.
            int subId = player.getSpuTrack();
            for (int i = 0; i < sleep; i++) {
                if (track[i] == subId) {
                    selected = i;
                    listView.setSelection(selected);
                    break;
                }
            }
            listView.setAdapter(new ArrayAdapter(context, R.layout.sort_list_item, R.id.sort_list_item_tv, trackName));
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                try {
                    // Action rows are told apart by position, not by track id, so the values
                    // stored in track for them are never applied.
                    if (position == sleep) {
                        handler.sendEmptyMessage(LOGIN_AUTHENTICATION);
                    } else if (position == sleep + 1) {
                        handler.sendEmptyMessage(FIND_LOCAL_SUBTITLE);
                    } else {
                        changeSub(track[position]);
                    }
                } catch (Exception ignored) {
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
        } else {
            // With no embedded tracks, only the two action rows remain, at positions 0 and 1.
            String[] trackName = new String[2];
            int[] track = {0, 1};
            trackName[0] = getString(R.string.find_online_subtitle);
            trackName[1] = getString(R.string.find_local_subtitle);
            listView.setAdapter(new ArrayAdapter(context, R.layout.sort_list_item, R.id.sort_list_item_tv, trackName));
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                try {
                    if (position == 0) {
                        handler.sendEmptyMessage(LOGIN_AUTHENTICATION);
                    } else if (position == 1) {
                        handler.sendEmptyMessage(FIND_LOCAL_SUBTITLE);
                    } else {
                        changeSub(track[position]);
                    }
                } catch (Exception ignored) {
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        listView.requestFocus();
        listView.setSelection(selected);
        titles.setText(title);
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params1);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Decides on a worker thread whether the online subtitle flow needs sign-in. A remembered or
     * new successful login opens the language list; a failed login opens the sign-in dialog. The
     * result arrives as a handler message, and the return value is always false.
     */
    private boolean UserLoginAuthentication() {
        new Thread(() -> {
            Log.e("test UserLoginAuthentication isSubtitleAccountLogin  ", " " + isSubtitleAccountLogin);
            try {
                if (isSubtitleAccountLogin) {
                    handler.sendEmptyMessage(OPEN_SUBTITLE_LANGUAGE_DIALOG);
                } else if (subtitleUserLogin()) {
                    handler.sendEmptyMessage(OPEN_SUBTITLE_LANGUAGE_DIALOG);
                } else {
                    handler.sendEmptyMessage(OPEN_SIGN_IN_DIALOG);
                }
            } catch (Exception ignored) {
            }
        }).start();
        return false;
    }

    /**
     * Logs in with the stored user id, password and API key, making up to three attempts and
     * stopping at the first success. With an empty user id or password, no attempt is made and
     * false is returned without changing isSubtitleAccountLogin. Both callers run it on a worker
     * thread.
     */
    private boolean subtitleUserLogin() {
        boolean isLoginOk = false;
        try {
            if (subtitlesClass == null) {
                subtitlesClass = new subtitles();
            }
            String userName = MenuMainActivity.app.readSubtitleUserId();
            String userPassword = MenuMainActivity.app.readSubtitleUserPassword();
            String apikey = MenuMainActivity.app.readSubtitleApiKey();

            if (!userName.isEmpty() && !userPassword.isEmpty()) {
                subtitlesClass.setUserName(userName);
                subtitlesClass.setUserPassword(userPassword);
                subtitlesClass.setApiKey(apikey);
                isLoginOk = subtitlesClass.subtitleLogin(subtitlesClass.getUserName(), subtitlesClass.getUserPassword(), subtitlesClass.getApiKey());
                if (!isLoginOk) {
                    isLoginOk = subtitlesClass.subtitleLogin(subtitlesClass.getUserName(), subtitlesClass.getUserPassword(), subtitlesClass.getApiKey());
                }

                if (!isLoginOk) {
                    isLoginOk = subtitlesClass.subtitleLogin(subtitlesClass.getUserName(), subtitlesClass.getUserPassword(), subtitlesClass.getApiKey());
                }

                // Records the outcome so that UserLoginAuthentication can skip the login next time
                // within this activity.
                if (isLoginOk) {
                    isSubtitleAccountLogin = true;
                } else {
                    isSubtitleAccountLogin = false;
                }
                Log.e("test UserLoginAuthentication isLoginOk   ", " " + isLoginOk);
            }
        } catch (Exception ignored) {
        }
        return isLoginOk;
    }

    private void updateSubtitleDisplay() {
    }

    /**
     * Adds the path as a selected subtitle slave of the current media: links containing http are
     * passed as a parsed Uri, anything else as a path string. Failures are rethrown as
     * RuntimeException on the handler's thread instead of being ignored.
     */
    private void loadSubtitleReplay(String subtitlesPath) {
        try {
            if (subtitlesPath.contains("http")) {
                player.addSlave(IMedia.Slave.Type.Subtitle, Uri.parse(subtitlesPath), true);
            } else {
                player.addSlave(IMedia.Slave.Type.Subtitle, subtitlesPath, true);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows the search results, one row per subtitlesGroup. Clicking a group takes the file id and
     * name of its first item and records its language code. If a matching subtitle is already in
     * local storage, the overwrite dialog asks first; otherwise the download is queued at HIGH
     * priority on the shared executor and the list closes. Back shows the movie or series search
     * form again, chosen by the same isSeasonOrMovie extra as the handler.
     */
    private void subtitleListDialogOnLineFind(Context context, String title, List<subtitles.subtitlesGroup> subtitlesGroupList) {
        subtitleListDialogOnLineFind = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        subtitleListDialogOnLineFind.show();
        View view = LayoutInflater.from(context).inflate(R.layout.player_subtitle_list_dialog, null);
        TextView titles = (TextView) view.findViewById(R.id.subtitleListDialogTitle);
        ListView listView = (ListView) view.findViewById(R.id.subtitleListDialog);
        subtitleListAdapter ListAdapter = new subtitleListAdapter(
                subtitlesGroupList, this);

        listView.setAdapter(ListAdapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            try {
                // Only the first file of a group is downloaded.
                String file_id = subtitlesGroupList.get(position).items.get(0).fileId;
                String file_name = subtitlesGroupList.get(position).items.get(0).fileName;
                subtitleLanguageCode = subtitlesGroupList.get(position).languageCode;
                String filePathName = findIsHaveLocalSubtitle();
                // A non-empty path means a subtitle for this program or episode is already stored,
                // so the user has to confirm the overwrite.
                if (!filePathName.isEmpty()) {
                    overwriteDialog(getString(R.string.over_write_info), file_id, file_name, filePathName);
                } else {
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new subtitlesDownloadRunnable(file_id, file_name)));
                    if (subtitleListDialogOnLineFind != null) {
                        subtitleListDialogOnLineFind.dismiss();
                    }
                }
            } catch (Exception ignored) {
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Measures a fresh row 0 to get the row height, then scrolls so the selected row
                // sits three rows below the top over 300 ms. For example, 60 px rows plus a 2 px
                // divider give an offset of 186 px.
                View listItem = ListAdapter.getView(0, null, listView);
                listItem.measure(0, 0);
                int listItemHeight = listItem.getMeasuredHeight() + listView.getDividerHeight();
                listView.smoothScrollToPositionFromTop(position, listItemHeight * 3, 300);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (subtitleListDialogOnLineFind != null) {
                subtitleListDialogOnLineFind.dismiss();
            }
        });
        listView.requestFocus();
        titles.setText(title);

        subtitleListDialogOnLineFind.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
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
            // Returning false lets the dialog's own back handling run as well.
            return false;
        });

        subtitleListDialogOnLineFind.getWindow().setContentView(view);

        WindowManager.LayoutParams params1 = subtitleListDialogOnLineFind.getWindow().getAttributes();
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        subtitleListDialogOnLineFind.getWindow().setAttributes(params1);
        subtitleListDialogOnLineFind.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        subtitleListDialogOnLineFind.show();
    }

    /**
     * Builds the visible list from column 1 (the name) of each languageArr row. If languageArr is
     * null, the exception is swallowed and no dialog opens.
     */
    private void openSubtitleLanguageDialog(String[][] languageArr) {
        try {
            int length = languageArr.length;
            String[] languageName = new String[length];
            for (int i = 0; i < length; i++) {
                languageName[i] = languageArr[i][1];
            }
            languageChooseDialog(VlcMainActivity.this, getString(R.string.app_subtitle_language), languageName);
        } catch (Exception ignored) {
        }
    }

    /**
     * Preselects the stored subtitle language through findSubtitleLanguagePosition. A click stores
     * the choice and moves on to the search form; back returns to the subtitle list.
     */
    private void languageChooseDialog(Context context, String title, String[] listName) {
        languageChooseDialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        languageChooseDialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.sort_list, null);
        TextView titles = (TextView) view.findViewById(R.id.title);
        ListView listView = (ListView) view.findViewById(R.id.list_dialog);

        Button backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (languageChooseDialog != null) {
                languageChooseDialog.dismiss();
            }
        });
        titles.setText(title);

        int languageNameId = findSubtitleLanguagePosition(languageArr);
        ArrayAdapter ListAdapter = new ArrayAdapter(context, R.layout.sort_list_item, R.id.sort_list_item_tv, listName);
        listView.setAdapter(ListAdapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            setSubtitleLanguage(position, languageArr);
            if (languageChooseDialog != null) {
                languageChooseDialog.dismiss();
            }
        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same three-rows-from-top scroll as the results list, so the D-pad focus
                // stays in view.
                View listItem = ListAdapter.getView(0, null, listView);
                listItem.measure(0, 0);
                int listItemHeight = listItem.getMeasuredHeight() + listView.getDividerHeight();
                listView.smoothScrollToPositionFromTop(position, listItemHeight * 3, 300);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        languageChooseDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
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
        languageChooseDialog.getWindow().setContentView(view);

        WindowManager.LayoutParams params1 = languageChooseDialog.getWindow().getAttributes();
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        languageChooseDialog.getWindow().setAttributes(params1);
        languageChooseDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        listView.requestFocus();
        listView.setSelection(languageNameId);
        languageChooseDialog.show();
    }

    /**
     * Copies the row's code and name into subtitlesClass, opens the search form through the
     * handler, and saves the choice with its one-based position, so row 0 is saved as 1.
     */
    private void setSubtitleLanguage(int languageSel, String[][] languageArr) {
        String[] SubLanguage = languageArr[languageSel];
        String languageCode = SubLanguage[0];
        String languageName = SubLanguage[1];
        subtitlesClass.setLanguage(languageCode);
        subtitlesClass.setLanguageName(languageName);
        handler.sendEmptyMessage(OPEN_CONDITION_SEARCH_DIALOG);
        MenuMainActivity.app.setSubtitleLanguage2(languageSel + 1, languageName, languageCode);
    }

    /**
     * Movie search form, prefilled with the program name. A search clears the imdb and tmdb ids,
     * so only the typed text, type movie and the chosen language go to subtitleSearch on a worker
     * thread. Results open the results dialog; an empty result shows a not-found toast. Back
     * returns to the language list.
     */
    private void conditionSearchDialogMovie(String title, String prgName, String imdb, String tmdb) {
        conditionSearchDialogMovie = new AlertDialog.Builder(this, R.style.CustomDialog1).create();
        // The placeholder EditText lets the AlertDialog window accept soft-keyboard input. The
        // real layout replaces it through getWindow().setContentView below.
        EditText editText = new EditText(this);
        conditionSearchDialogMovie.setView(editText);
        conditionSearchDialogMovie.show();
        View view = LayoutInflater.from(this).inflate(R.layout.subtitle_condition_search, null);

        TextView titles = view.findViewById(R.id.dialog_title);
        EditText subtitleSearchText = view.findViewById(R.id.subtitle_search_text);
        titles.setText(title);
        subtitleSearchText.setText(prgName);
        subtitleSearchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only calls that carry a KeyEvent, meaning an Enter key press, start a search;
                // IME callbacks without an event are ignored.
                if (event != null) {
                    String prgName1 = subtitleSearchText.getText().toString().trim();
                    subtitlesClass.setSearchQuery(prgName1);
                    subtitlesClass.setImdbId("");
                    subtitlesClass.setTmdbId("");
                    subtitlesClass.setType("movie");
                    handler.sendEmptyMessage(SUBTITLE_INFO_DIALOG);
                    new Thread(() -> {
                        try {
                            String strResult = subtitlesClass.subtitleSearch(subtitlesClass.getSearchQuery(), subtitlesClass.getImdbId(), subtitlesClass.getTmdbId(), subtitlesClass.getMovieId(), subtitlesClass.getSeasonNumber(), subtitlesClass.getEpisodeNumber(), subtitlesClass.getLanguage(), subtitlesClass.getType(), subtitlesClass.getYear(), subtitlesClass.getOrderBy(), subtitlesClass.getOrderDirection());
                            subtitlesClass.subtitlesGroupList = subtitlesClass.subtitleSearchCreateList(strResult);
                            if (searchingDialog != null) {
                                searchingDialog.dismiss();
                            }
                            // One group or more counts as found. The search form closes so the
                            // results dialog's back key can show it again.
                            if (subtitlesClass.subtitlesGroupList.size() >= 1) {
                                if (conditionSearchDialogMovie != null) {
                                    conditionSearchDialogMovie.dismiss();
                                }
                                handler.sendEmptyMessage(OPEN_SUBTITLE_FOUND_RESULT_DIALOG);
                            } else {
                                handler.sendEmptyMessage(TOAST_INFORMATION_NOT_FOUND);
                            }
                        } catch (Exception e) {
                            if (searchingDialog != null) {
                                searchingDialog.dismiss();
                            }
                            if (conditionSearchDialogMovie != null) {
                                conditionSearchDialogMovie.dismiss();
                            }
                        }
                    }).start();
                }
            }
            return false;
        });

        Button backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (conditionSearchDialogMovie != null) {
                conditionSearchDialogMovie.dismiss();
            }
        });

        conditionSearchDialogMovie.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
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
        conditionSearchDialogMovie.getWindow().setContentView(view);

        WindowManager.LayoutParams params1 = conditionSearchDialogMovie.getWindow().getAttributes();
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        conditionSearchDialogMovie.getWindow().setAttributes(params1);
        conditionSearchDialogMovie.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        conditionSearchDialogMovie.show();
        subtitleSearchText.requestFocus();
    }

    /**
     * Series search form, prefilled with name, season and episode from Xtv. Enter in any of the
     * three fields reads all three and searches with type episode and no ids. Only the search text
     * field also disables the season and episode fields while its search runs; it turns them back
     * on through SEARCH_SEASON_FOCUS_ENABLE.
     */
    private void conditionSearchDialogTvSeries(String title, String prgName, String seasonNumber, String episodeNumber) {
        conditionSearchDialogTvSeries = new AlertDialog.Builder(this, R.style.CustomDialog1).create();
        EditText editText = new EditText(this);
        conditionSearchDialogTvSeries.setView(editText);
        conditionSearchDialogTvSeries.show();
        View view = LayoutInflater.from(this).inflate(R.layout.subtitle_condition_search_tv, null);

        TextView titles = view.findViewById(R.id.dialog_title);
        EditText subtitleSearchText = view.findViewById(R.id.subtitle_search_text);
        subtitleSearchSeason = view.findViewById(R.id.subtitle_search_season);
        subtitleSearchEpisode = view.findViewById(R.id.subtitle_search_episode);
        titles.setText(title);
        subtitleSearchText.setText(prgName);
        subtitleSearchSeason.setText(seasonNumber);
        subtitleSearchEpisode.setText(episodeNumber);

        subtitleSearchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event != null) {
                    String prgName1 = subtitleSearchText.getText().toString().trim();
                    String seasonNumber1 = subtitleSearchSeason.getText().toString().trim();
                    String episodeNumber1 = subtitleSearchEpisode.getText().toString().trim();
                    subtitlesClass.setSearchQuery(prgName1);
                    subtitlesClass.setSeasonNumber(seasonNumber1);
                    subtitlesClass.setEpisodeNumber(episodeNumber1);
                    subtitlesClass.setType("episode");
                    handler.sendEmptyMessage(SUBTITLE_INFO_DIALOG);
                    // Disabling focus keeps D-pad moves from landing in the season and episode
                    // fields while the search thread runs.
                    subtitleSearchSeason.setFocusable(false);
                    subtitleSearchEpisode.setFocusable(false);
                    new Thread(() -> {
                        try {
                            String strResult = subtitlesClass.subtitleSearch(subtitlesClass.getSearchQuery(), "", "", subtitlesClass.getMovieId(), subtitlesClass.getSeasonNumber(), subtitlesClass.getEpisodeNumber(), subtitlesClass.getLanguage(), subtitlesClass.getType(), subtitlesClass.getYear(), subtitlesClass.getOrderBy(), subtitlesClass.getOrderDirection());
                            subtitlesClass.subtitlesGroupList = subtitlesClass.subtitleSearchCreateList(strResult);
                            if (searchingDialog != null) {
                                searchingDialog.dismiss();
                            }
                            if (subtitlesClass.subtitlesGroupList.size() >= 1) {
                                if (conditionSearchDialogTvSeries != null) {
                                    conditionSearchDialogTvSeries.dismiss();
                                }
                                handler.sendEmptyMessage(OPEN_SUBTITLE_FOUND_RESULT_DIALOG);
                            } else {
                                handler.sendEmptyMessage(TOAST_INFORMATION_NOT_FOUND);
                            }
                            // Sent after both the found and the not-found outcomes, but not when
                            // the search throws.
                            handler.sendEmptyMessage(SEARCH_SEASON_FOCUS_ENABLE);
                        } catch (Exception e) {
                            if (searchingDialog != null) {
                                searchingDialog.dismiss();
                            }
                            if (conditionSearchDialogTvSeries != null) {
                                conditionSearchDialogTvSeries.dismiss();
                            }
                        }
                    }).start();
                }
            }
            return false;
        });

        // The season field starts the same search as the text field, using all three current
        // values.
        subtitleSearchSeason.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event != null) {
                    String prgName1 = subtitleSearchText.getText().toString().trim();
                    String seasonNumber1 = subtitleSearchSeason.getText().toString().trim();
                    String episodeNumber1 = subtitleSearchEpisode.getText().toString().trim();
                    subtitlesClass.setSearchQuery(prgName1);
                    subtitlesClass.setSeasonNumber(seasonNumber1);
                    subtitlesClass.setEpisodeNumber(episodeNumber1);
                    subtitlesClass.setType("episode");
                    handler.sendEmptyMessage(SUBTITLE_INFO_DIALOG);
                    new Thread(() -> {
                        try {
                            String strResult = subtitlesClass.subtitleSearch(subtitlesClass.getSearchQuery(), "", "", subtitlesClass.getMovieId(), subtitlesClass.getSeasonNumber(), subtitlesClass.getEpisodeNumber(), subtitlesClass.getLanguage(), subtitlesClass.getType(), subtitlesClass.getYear(), subtitlesClass.getOrderBy(), subtitlesClass.getOrderDirection());
                            subtitlesClass.subtitlesGroupList = subtitlesClass.subtitleSearchCreateList(strResult);
                            if (searchingDialog != null) {
                                searchingDialog.dismiss();
                            }
                            if (subtitlesClass.subtitlesGroupList.size() >= 1) {
                                if (conditionSearchDialogTvSeries != null) {
                                    conditionSearchDialogTvSeries.dismiss();
                                }
                                handler.sendEmptyMessage(OPEN_SUBTITLE_FOUND_RESULT_DIALOG);
                            } else {
                                handler.sendEmptyMessage(TOAST_INFORMATION_NOT_FOUND);
                            }
                        } catch (Exception e) {
                            if (searchingDialog != null) {
                                searchingDialog.dismiss();
                            }
                            if (conditionSearchDialogTvSeries != null) {
                                conditionSearchDialogTvSeries.dismiss();
                            }
                        }
                    }).start();
                }
            }
            return false;
        });

        // The episode field also starts the same search, so Enter works from whichever field has
        // focus.
        subtitleSearchEpisode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event != null) {
                    String prgName1 = subtitleSearchText.getText().toString().trim();
                    String seasonNumber1 = subtitleSearchSeason.getText().toString().trim();
                    String episodeNumber1 = subtitleSearchEpisode.getText().toString().trim();
                    subtitlesClass.setSearchQuery(prgName1);
                    subtitlesClass.setSeasonNumber(seasonNumber1);
                    subtitlesClass.setEpisodeNumber(episodeNumber1);
                    subtitlesClass.setType("episode");
                    handler.sendEmptyMessage(SUBTITLE_INFO_DIALOG);
                    new Thread(() -> {
                        try {
                            String strResult = subtitlesClass.subtitleSearch(subtitlesClass.getSearchQuery(), "", "", subtitlesClass.getMovieId(), subtitlesClass.getSeasonNumber(), subtitlesClass.getEpisodeNumber(), subtitlesClass.getLanguage(), subtitlesClass.getType(), subtitlesClass.getYear(), subtitlesClass.getOrderBy(), subtitlesClass.getOrderDirection());
                            subtitlesClass.subtitlesGroupList = subtitlesClass.subtitleSearchCreateList(strResult);
                            if (searchingDialog != null) {
                                searchingDialog.dismiss();
                            }
                            if (subtitlesClass.subtitlesGroupList.size() >= 1) {
                                if (conditionSearchDialogTvSeries != null) {
                                    conditionSearchDialogTvSeries.dismiss();
                                }
                                handler.sendEmptyMessage(OPEN_SUBTITLE_FOUND_RESULT_DIALOG);
                            } else {
                                handler.sendEmptyMessage(TOAST_INFORMATION_NOT_FOUND);
                            }
                        } catch (Exception e) {
                            if (searchingDialog != null) {
                                searchingDialog.dismiss();
                            }
                            if (conditionSearchDialogTvSeries != null) {
                                conditionSearchDialogTvSeries.dismiss();
                            }
                        }
                    }).start();
                }
            }
            return false;
        });

        Button backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (conditionSearchDialogTvSeries != null) {
                conditionSearchDialogTvSeries.dismiss();
            }
        });

        // Back returns to the language list, the same as in the movie form.
        conditionSearchDialogTvSeries.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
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
        conditionSearchDialogTvSeries.getWindow().setContentView(view);

        WindowManager.LayoutParams params1 = conditionSearchDialogTvSeries.getWindow().getAttributes();
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        conditionSearchDialogTvSeries.getWindow().setAttributes(params1);
        conditionSearchDialogTvSeries.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        conditionSearchDialogTvSeries.show();
        subtitleSearchText.requestFocus();
    }

    /**
     * Edits the stored subtitle account. The button first saves the typed id, password and key. If
     * an account is saved as logged in, it signs out by clearing the password and the login flag.
     * Otherwise it logs in on a worker thread: on success it marks the account logged in, opens
     * the language list and closes the dialog; on failure it shows the error in red. The button
     * label switches between sign in and sign out.
     */
    private void signInDialog() {
        AlertDialog signInDialog = new AlertDialog.Builder(this, R.style.CustomDialog1).create();
        EditText editText = new EditText(this);
        signInDialog.setView(editText);
        signInDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.sign_in, null);

        TextView titles = view.findViewById(R.id.dialog_sign_in_title);
        TextView info = view.findViewById(R.id.sign_information_t);
        EditText userId = view.findViewById(R.id.user_id);
        EditText userPassword = view.findViewById(R.id.user_password);
        EditText userApiKey = view.findViewById(R.id.user_apikey);
        TextView signIn = view.findViewById(R.id.button_sign_in);
        String userId_T = MenuMainActivity.app.readSubtitleUserId();
        String userPassword_T = MenuMainActivity.app.readSubtitleUserPassword();
        String userApiKey_T = MenuMainActivity.app.readSubtitleApiKey();
        boolean AccountLogin = MenuMainActivity.app.readSubtitleAccountLoginSaved();

        titles.setText(getString(R.string.sign_in_online_subtitles));
        // The saved login flag, not a live check, decides whether the button starts as sign out.
        if (AccountLogin) {
            signIn.setText(getString(R.string.sign_out_t));
        } else {
            signIn.setText(getString(R.string.sign_in_t));
        }
        userId.setText(userId_T);
        userPassword.setText(userPassword_T);
        userApiKey.setText(userApiKey_T);
        Button backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (signInDialog != null) {
                signInDialog.dismiss();
            }
        });

        Button backButton2 = view.findViewById(R.id.button_cancel);
        backButton2.setOnClickListener(v -> {
            if (signInDialog != null) {
                signInDialog.dismiss();
            }
        });

        Button signInButton = view.findViewById(R.id.button_sign_in);
        signInButton.setOnClickListener(v -> {
            String USER_ID = userId.getText().toString().trim();
            String USER_PASSWORD = userPassword.getText().toString().trim();
            String USER_APIKEY = userApiKey.getText().toString().trim();
            // Resets the status line to its neutral color and clears it before each attempt.
            info.setTextColor(0xFFFAFBFB);
            info.setText("");
            MenuMainActivity.app.setSubtitleUserId(USER_ID);
            MenuMainActivity.app.setSubtitleUserPassword(USER_PASSWORD);
            MenuMainActivity.app.setSubtitleApiKey(USER_APIKEY);
            MenuMainActivity.app.saveGlobalSpData();
            // Sign-out path. It runs on a thread so the preference write stays off the UI thread,
            // while the label and the password field are updated through runOnUiThread.
            if (MenuMainActivity.app.readSubtitleAccountLoginSaved()) {
                new Thread(() -> {
                    runOnUiThread(() -> {
                        signIn.setText(getString(R.string.sign_in_t));
                        userPassword.setText("");
                    });
                    MenuMainActivity.app.setSubtitleUserPassword("");
                    MenuMainActivity.app.setSubtitleAccountLogin(false);
                    MenuMainActivity.app.saveGlobalSpData();
                    isSubtitleAccountLogin = false;
                }).start();
            } else {
                info.setText(getString(R.string.subtitle_login_ing));
                new Thread(() -> {
                    // subtitleUserLogin reads back the credentials saved just above, so the typed
                    // values are the ones tried.
                    if (subtitleUserLogin()) {
                        runOnUiThread(() -> {
                            info.setTextColor(0xFF1B5E20);
                            signIn.setText(getString(R.string.sign_out_t));
                            info.setText(getString(R.string.subtitle_login_ok));
                        });
                        MenuMainActivity.app.setSubtitleAccountLogin(true);
                        handler.sendEmptyMessage(OPEN_SUBTITLE_LANGUAGE_DIALOG);
                        if (signInDialog != null) {
                            signInDialog.dismiss();
                        }
                    } else {
                        runOnUiThread(() -> {
                            info.setTextColor(0xFFD50000);
                            info.setText(getString(R.string.subtitle_login_error));
                        });
                        MenuMainActivity.app.setSubtitleAccountLogin(false);
                    }
                    MenuMainActivity.app.saveGlobalSpData();
                }).start();
            }
        });
        userId.requestFocus();
        signInDialog.getWindow().setContentView(view);

        WindowManager.LayoutParams params1 = signInDialog.getWindow().getAttributes();
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        signInDialog.getWindow().setAttributes(params1);
        signInDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    /**
     * Full-screen spinner with a title. It is stored in searchingDialog so the search threads and
     * the results handler can dismiss it.
     */
    private void searchingDialog(String title) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(VlcMainActivity.this, R.style.CustomDialog1);
        View view = LayoutInflater.from(VlcMainActivity.this).inflate(
                R.layout.subtile_search, null);
        TextView titles = view.findViewById(R.id.titleSearching);

        titles.setText(title);
        searchingDialog = builder1.create();
        searchingDialog.show();
        searchingDialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params1 = searchingDialog.getWindow().getAttributes();
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        searchingDialog.getWindow().setAttributes(params1);
        searchingDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        searchingDialog.show();
    }

    /**
     * Returns the index of the row whose name (column 1) equals the stored language name, or 0
     * when none matches or reading fails.
     */
    private int findSubtitleLanguagePosition(String[][] languageArr) {
        try {
            String subtitleLanguage = MenuMainActivity.app.readSubtitleLanguage();
            int length = languageArr.length;
            for (int i = 0; i < length; i++) {
                if (subtitleLanguage.equals(languageArr[i][1])) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Looks in Xtv.storageDirectory for a file whose name contains a key built from the program,
     * after replaceSpecialCharacters. For a movie the key is subtitleMovie.name. plus the name;
     * for a series it is subtitleEpisode.name. plus the name, with .season.N.episode.M appended.
     * The first match's absolute path is returned and isUseOnlineSubtitle is set. With no match, a
     * missing directory or any error, the result is the empty string.
     */
    public String findIsHaveLocalSubtitle() {
        try {
            String programName = getIntent().getStringExtra("prgname");
            String subtitleType;
            if (!Xtv.isSeason) {
                subtitleType = "subtitleMovie.name." + programName;
            } else {
                subtitleType = "subtitleEpisode.name." + programName + ".season." + Xtv.programSeasonNumber + ".episode." + Xtv.programEpisodeNumber;
            }
            String segmentString = MenuMainActivity.app.replaceSpecialCharacters(subtitleType);
            File file = new File(Xtv.storageDirectory);
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] tempList = file.listFiles();
                    for (int i = 0; i < tempList.length; i++) {
                        String fileName = tempList[i].getName();
                        String filePath = tempList[i].getAbsolutePath();
                        // A substring match, so a file name carrying extra text around the key
                        // still counts.
                        int result = fileName.indexOf(segmentString);
                        if (result != -1) {
                            Log.e("test is Have file  ", filePath);
                            isUseOnlineSubtitle = true;
                            return filePath;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Handles the file picker started under LOGIN_AUTHENTICATION. A non-empty path replaces
     * subtitlesPath and is loaded as a subtitle through REPLAY_WITH_ONLINE_SUBTITLE; an empty path
     * only clears the flag. A null data intent throws inside the try and changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOGIN_AUTHENTICATION) {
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
     * Asks before replacing an existing local subtitle. OK deletes filePathName, closes the
     * results list and queues the download; cancel keeps both the file and the results list.
     */
    private void overwriteDialog(String notes, String file_id, String file_name, String filePathName) {
        Dialog dialog;
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view1 = LayoutInflater.from(this).inflate(R.layout.overwrite_dialog, null);
        TextView displayTextView = (TextView) view1.findViewById(R.id.displayTextView);
        Button exitButton = (Button) view1.findViewById(R.id.exit_dialog_ok);
        Button back_exit_cancel = (Button) view1.findViewById(R.id.exit_dialog_cancle);

        displayTextView.setText(notes);
        exitButton.setOnClickListener(view -> {
            try {
                try {
                    if (!filePathName.isEmpty()) {
                        new File(filePathName).delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (subtitleListDialogOnLineFind != null) {
                    subtitleListDialogOnLineFind.dismiss();
                }
                MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new subtitlesDownloadRunnable(file_id, file_name)));
            } catch (Exception ignored) {
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        back_exit_cancel.setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view1);
        dialog.show();
    }

    /**
     * Runs on the shared executor. It asks subtitlesClass for an srt file for file_id and
     * file_name. If a non-empty path or link comes back, it stores it in subtitlesPath and has the
     * handler load it on the main thread.
     */
    private class subtitlesDownloadRunnable implements Runnable {
        String file_id = "";
        String file_name = "";

        private subtitlesDownloadRunnable(String file_id, String file_name) {
            this.file_id = file_id;
            this.file_name = file_name;
        }

        @Override
        public void run() {
            try {
                String subtitle = subtitlesClass.subtitleLinkCreate(file_id, file_name, "srt", "0", "0", "0", "have");
                // An empty result leaves subtitlesPath unchanged and loads nothing.
                if (subtitle.isEmpty()) {
                    isUseOnlineSubtitle = false;
                } else {
                    isUseOnlineSubtitle = true;
                    subtitlesPath = subtitle;
                    handler.sendEmptyMessage(REPLAY_WITH_ONLINE_SUBTITLE);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Loading overlay shown while buffering. Back closes it and is still passed on. Any D-pad key
     * closes it and is consumed.
     */
    private void bufferDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.tvloading, null);
        bufferDialog = builder.create();
        bufferDialog.show();
        bufferDialog.getWindow().setContentView(view);
        bufferDialog.setOnKeyListener((dialog, keyCode, event) -> {
            boolean direction = (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (bufferDialog != null) {
                    bufferDialog.dismiss();
                }
            } else if (direction) {
                if (bufferDialog != null) {
                    bufferDialog.dismiss();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Maps player events to the UI. Buffering at 0 opens the loading overlay unless one is already
     * showing; reaching 100 closes it and restarts the history timer. Playing and Stopped also
     * close the overlay. The end of the media asks the controller for the next item. An error
     * closes the overlay and shows the can-not-play dialog on the UI thread, whose OK finishes the
     * activity.
     */
    public void setPlayerEventListener() {
        player.setEventListener(event -> {
            if (event.type == MediaPlayer.Event.Buffering) {
                bufferPercentage = event.getBuffering();
                if (bufferPercentage == 0) {
                    if (bufferDialog == null || !bufferDialog.isShowing()) {
                        bufferDialog();
                    }
                } else if (bufferPercentage >= 100) {
                    startTimerSaveHistory();
                    if (bufferDialog != null) {
                        bufferDialog.dismiss();
                    }
                }
                Log.e("MainActivity", Float.toString(bufferPercentage));
            } else if (event.type == MediaPlayer.Event.Playing) {
                if (bufferDialog != null) {
                    bufferDialog.dismiss();
                }
                Log.e("MainActivity", "Playing" + Integer.toString(event.type) + directory);
            } else if (event.type == MediaPlayer.Event.Paused) {
                Log.e("MainActivity", "Paused" + Integer.toString(event.type));
            } else if (event.type == MediaPlayer.Event.Stopped) {
                if (bufferDialog != null) {
                    bufferDialog.dismiss();
                }
                Log.e("MainActivity", "Stopped " + event.type);
            } else if (event.type == MediaPlayer.Event.EndReached) {
                Log.e("MainActivity", "EndReached " + event.type);
                // The controller decides what comes next, for example the following episode.
                controller.playNextListener(null);
            } else if (event.type == MediaPlayer.Event.EncounteredError) {
                Log.e("VLC", "Playback error occurred: 播放出错");
                runOnUiThread(() -> ErrorDialog(getString(R.string.info_can_not_play)));
                if (bufferDialog != null) {
                    bufferDialog.dismiss();
                }
                Log.e("MainActivity", "Stopped " + event.type);
            }
        });
    }

    /**
     * Pause and seeking in both directions are always offered to the controller.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * Passes param to the player's record call and reports true whatever happens.
     */
    @Override
    public boolean startRecord(String param) {
        player.record(param);
        return true;
    }

    @Override
    public boolean stopRecord(String param) {
        player.record(param);
        return true;
    }
}
