package com.google.android.exoplayer2.demo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.seriesItem;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.demo.ijk.activities.FileListActivity;
import com.google.android.exoplayer2.demo.vlc.VlcMainActivity;
import com.google.android.exoplayer2.demo.vod.VodTvMainActivity;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private PortalStub stub;
    private PlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        stub = PortalStub.start();
        MediaCodecUtil.clearDecoderInfoCache();
        Xtv.playerType = 2;
        Xtv.tvType = 2;
        Xtv.typeVod = 7;
        Xtv.isSeason = false;
        Xtv.isProgramMoveOrSeason = false;
        Xtv.isJumpToPosition = false;
        Xtv.currentAccount = "acc";
        Xtv.programNameSp = "Amber Harbor";
        Xtv.vodDataSp = "{\"name\":\"Amber Harbor\"}";
        VodTvMainActivity.vodItems = new vodItem("Amber Harbor", null, "", "", "", "", "", "", null, 0, "", "", false, "", "", "", "", "",
                "", "", "", "", false, false, "", 0, 0, 0, "", "", false, "", "", 0, 0, 0);
    }

    @After
    public void tearDown() {
        if (activity != null) {
            activity.finish();
        }
        stub.stop();
    }

    /** Starts the player paused (the saved-state path), so READY holds still. */
    private SimpleExoPlayer play(String path) throws Exception {
        Bundle paused = new Bundle();
        paused.putParcelable("track_selector_parameters", DefaultTrackSelector.Parameters.getDefaults(RuntimeEnvironment.getApplication()));
        paused.putInt("window", C.INDEX_UNSET);
        Intent intent = new Intent(PlayerActivity.ACTION_VIEW, Uri.parse(stub.baseUrl() + path)).putExtra("prgname", "Amber Harbor");
        activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup(paused).get();
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        idle(() -> player.getPlaybackState() == SimpleExoPlayer.STATE_READY);
        return player;
    }

    /** Advances the main looper; the short sleeps give ExoPlayer's loader and decoder threads real time. */
    private static void idle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
        assertTrue(done.getAsBoolean());
    }

    private void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Clicks a row of the list in the newest dialog, once that list has at least minRows rows. */
    private static void clickRow(int listId, int minRows, int row) throws Exception {
        idle(() -> list(listId) != null && list(listId).getCount() >= minRows);
        list(listId).performItemClick(null, row, 0);
    }

    private static ListView list(int listId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.findViewById(listId);
    }

    private static Format textTrack(SimpleExoPlayer player) {
        for (int i = 0; i < player.getRendererCount(); i++) {
            TrackSelection selection = player.getCurrentTrackSelections().get(i);
            if (player.getRendererType(i) == C.TRACK_TYPE_TEXT && selection != null) {
                return selection.getFormat(0);
            }
        }
        return null;
    }

    @Test
    public void filmFromTheStubPlays() throws Exception {
        play("/vod/1001.mp4");
        assertTrue(stub.requests().contains("/vod/1001.mp4"));
    }

    @Test
    public void nextKeyPlaysTheNextEpisode() throws Exception {
        Xtv.playerType = 3;
        Xtv.isSeason = true;
        Xtv.typeVod = 10;
        Xtv.cEpisodePosition = 0;
        Xtv.EpisodeSize = 2;
        Xtv.adapterData = new ArrayList<>();
        for (int e = 1; e <= 2; e++) {
            Xtv.adapterData.add(new seriesItem("Episode " + e, Uri.parse(stub.baseUrl() + "/vod/100" + e + ".mp4"), "", "", "", null,
                    0, 0, "", "", true, "", "", "", "", "", "1", "" + e, 0, 0));
        }
        SimpleExoPlayer player = play("/vod/1001.mp4");
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        idle(() -> player.getCurrentMediaItem().playbackProperties.uri.getPath().equals("/vod/1002.mp4")
                && player.getPlaybackState() == SimpleExoPlayer.STATE_READY);
        assertEquals(1, Xtv.cEpisodePosition);
        assertEquals("2", Xtv.programEpisodeNumber);
    }

    @Test
    public void leavingSavesThePositionInHistory() throws Exception {
        SimpleExoPlayer player = play("/vod/1001.mp4");
        key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        long position = player.getCurrentPosition();
        key(KeyEvent.KEYCODE_BACK);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_ok).performClick();
        JSONObject saved = new JSONObject(MenuMainActivity.app.readHistorySavedData("acc7history")).getJSONArray("servers").getJSONObject(0);
        assertEquals("Amber Harbor", saved.getString("name"));
        assertTrue(position > 0);
        assertEquals(position, saved.getLong("StartPosition"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void localSrtChosenThroughFileListIsShown() throws Exception {
        File dir = new File(Xtv.storageDirectory, "usb");
        dir.mkdirs();
        Files.write(new File(dir, "film.srt").toPath(), "1\n00:00:00,000 --> 00:00:09,000\nHello from the card\n".getBytes());
        SimpleExoPlayer player = play("/vod/1001.mp4");
        activity.findViewById(R.id.lanSetButton).performClick();
        clickRow(R.id.list_dialog, 3, 2);
        idle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FileListActivity.class.getName(), pick.getComponent().getClassName());
        FileListActivity chooser = Robolectric.buildActivity(FileListActivity.class, pick.putExtra("path", dir.getPath())).setup().get();
        ((ListView) chooser.findViewById(R.id.file_list_view)).performItemClick(null, 1, 0);
        shadowOf(activity).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Cues are not checked: the stub's WAV plays through before ExoPlayer's decoder thread delivers them.
        idle(() -> textTrack(player) != null);
        assertEquals(MimeTypes.APPLICATION_SUBRIP, textTrack(player).sampleMimeType);
        assertEquals(View.VISIBLE, activity.findViewById(com.google.android.exoplayer2.ui.R.id.exo_subtitles).getVisibility());
    }

    @Test
    public void onlineSubtitleSignInOpensTheLanguagesAndTheFoundSubtitleIsLoaded() throws Exception {
        SimpleExoPlayer player = play("/vod/1001.mp4");
        activity.findViewById(R.id.lanSetButton).performClick();
        clickRow(R.id.list_dialog, 3, 1);
        idle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.user_id) != null);
        Dialog signIn = ShadowDialog.getLatestDialog();
        ((EditText) signIn.findViewById(R.id.user_id)).setText("subuser");
        ((EditText) signIn.findViewById(R.id.user_password)).setText("subpass");
        ((EditText) signIn.findViewById(R.id.user_apikey)).setText("stubkey");
        signIn.findViewById(R.id.button_sign_in).performClick();
        clickRow(R.id.list_dialog, 4, 0);
        idle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.subtitle_search_text) != null);
        EditText query = ShadowDialog.getLatestDialog().findViewById(R.id.subtitle_search_text);
        query.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        clickRow(R.id.subtitleListDialog, 1, 0);
        idle(() -> textTrack(player) != null && "en".equals(textTrack(player).language));
        assertEquals(MimeTypes.APPLICATION_SUBRIP, textTrack(player).sampleMimeType);
        assertTrue(new File(Xtv.storageDirectory, "subtitleMovie.name.Amber Harbor.srt").exists());
    }

    @Test
    public void failingUrlEndsInTheVlcOffer() throws Exception {
        Intent intent = new Intent(PlayerActivity.ACTION_VIEW, Uri.parse(stub.baseUrl() + "/vod/9999.mp4"));
        activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vlc_Layout) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.vlc_Layout).performClick();
        Intent vlc = shadowOf(activity).getNextStartedActivity();
        assertEquals(VlcMainActivity.class.getName(), vlc.getComponent().getClassName());
        assertEquals(stub.baseUrl() + "/vod/9999.mp4", vlc.getDataString());
    }
}
