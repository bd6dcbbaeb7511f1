package com.google.android.exoplayer2.demo.vlc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.seriesItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;

import stubs.portal.PortalStub;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VlcMainActivityTest {
    PortalStub stub;
    String base;

    @Before
    public void setUp() throws Exception {
        MenuMainActivity.app = (Xtv) RuntimeEnvironment.getApplication();
        Xtv.tvType = 2;
        Xtv.isSeason = false;
        stub = PortalStub.start();
        base = stub.baseUrl();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private VlcMainActivity open(String url) throws Exception {
        VlcMainActivity a = Robolectric.buildActivity(VlcMainActivity.class,
                new Intent().setData(Uri.parse(url)).putExtra("prgname", "Film")).setup().get();
        idleUntil(() -> a.isPlaying() || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_ok) != null);
        return a;
    }

    private seriesItem episode(String number, String link) {
        return new seriesItem("E" + number, Uri.parse(link), "", "", "", null, 0, 0, "", "", true, "", "", "", "", "", "1", number, 0, 0);
    }

    private static MediaPlayer player(VlcMainActivity a) throws Exception {
        Field f = VlcMainActivity.class.getDeclaredField("player");
        f.setAccessible(true);
        return (MediaPlayer) f.get(a);
    }

    @Test
    public void playsStubStream() throws Exception {
        VlcMainActivity a = open(base + "/vod/1001.mp4");
        MediaPlayer p = player(a);
        assertTrue(p.isPlaying());
        assertEquals(base + "/vod/1001.mp4", ((Media) p.getMedia()).getUri().toString());
        assertEquals(1500, a.getDuration());
        assertTrue(stub.requests().contains("/vod/1001.mp4"));
    }

    @Test
    public void pauseAndSeekFromController() throws Exception {
        VlcMainActivity a = open(base + "/vod/1001.mp4");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        a.findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause).performClick();
        MediaPlayer p = player(a);
        assertFalse(p.isPlaying());
        SeekBar bar = a.findViewById(com.google.android.exoplayer2.ui.R.id.exo_progress);
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        long target = 1500L * bar.getProgress() / 1000;
        assertNotEquals(target, p.getTime());
        Thread.sleep(2200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(target, p.getTime());
    }

    @Test
    public void nextEpisodeKeyPlaysResolvedLinkWithBufferSetting() throws Exception {
        Xtv.isSeason = true;
        Xtv.typeVod = 10;
        Xtv.cEpisodePosition = 0;
        Xtv.EpisodeSize = 2;
        Xtv.adapterData = Arrays.asList(episode("1", base + "/series/demo/demo123/20010101.mp4"), episode("2", base + "/series/demo/demo123/20010102.mp4"));
        MenuMainActivity.app.setBufferTime(1500);
        VlcMainActivity a = open(base + "/vod/1001.mp4");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        ((ViewGroup) a.findViewById(R.id.videoSurfaceContainer)).getChildAt(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        MediaPlayer p = player(a);
        idleUntil(() -> p.isPlaying() && ((Media) p.getMedia()).getUri().toString().endsWith("02.mp4"));
        Media m = (Media) p.getMedia();
        assertEquals(base + "/series/demo/demo123/20010102.mp4", m.getUri().toString());
        assertTrue(p.isPlaying());
        assertEquals(Arrays.asList(":network-caching=1500"), m.options);
        assertEquals("2", Xtv.programEpisodeNumber);
    }

    @Test
    public void localSubtitleIsAddedAsSlave() throws Exception {
        VlcMainActivity a = open(base + "/vod/1001.mp4");
        File srt = File.createTempFile("film", ".srt");
        Files.write(srt.toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHello\n".getBytes());
        a.subtitleListDialog(a, "Subtitle");
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity s = shadowOf(a);
        s.receiveResult(s.getNextStartedActivityForResult().intent, -1, new Intent().putExtra("path", srt.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        IMedia.Slave[] slaves = ((Media) player(a).getMedia()).getSlaves();
        assertEquals(Uri.fromFile(srt).toString(), slaves[0].uri);
        assertEquals(0, player(a).getSpuTrack());
    }

    @Test
    public void recordKeyRecordsIntoTheSettingsRecordFolder() throws Exception {
        VlcMainActivity a = open(base + "/vod/1001.mp4");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        ((ViewGroup) a.findViewById(R.id.videoSurfaceContainer)).getChildAt(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_RECORD));
        assertEquals(MenuMainActivity.app.readRecordSavePath(), player(a).recording);
    }

    @Test
    public void onlineSubtitleSignInSignsInAndOpensTheLanguages() throws Exception {
        VlcMainActivity a = open(base + "/vod/1001.mp4");
        a.subtitleListDialog(a, "Subtitle");
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog)).performItemClick(null, 0, 0);
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.user_id) != null);
        Dialog signIn = ShadowDialog.getLatestDialog();
        ((EditText) signIn.findViewById(R.id.user_id)).setText("subuser");
        ((EditText) signIn.findViewById(R.id.user_password)).setText("subpass");
        ((EditText) signIn.findViewById(R.id.user_apikey)).setText("stubkey");
        signIn.findViewById(R.id.button_sign_in).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != signIn);
        assertTrue(MenuMainActivity.app.readSubtitleAccountLoginSaved());
        assertEquals(a.getString(R.string.sign_out_t), ((TextView) signIn.findViewById(R.id.button_sign_in)).getText().toString());
        assertNotSame(signIn, ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingThroughTheExitDialogStopsThePlayer() throws Exception {
        VlcMainActivity a = open(base + "/vod/1001.mp4");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_ok).performClick();
        assertTrue(a.isFinishing());
        assertFalse(player(a).isPlaying());
    }

    @Test
    public void missingStreamShowsErrorAndReturns60() throws Exception {
        VlcMainActivity a = open(base + "/vod/999.mp4");
        ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_ok).performClick();
        assertTrue(a.isFinishing());
        assertEquals(60, shadowOf(a).getResultCode());
    }
}
