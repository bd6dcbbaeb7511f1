package com.google.android.exoplayer2.demo.activitys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.subtitle.settingSubtitle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

import stubs.portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Xtv app;

    @Before
    public void setUp() {
        app = MenuMainActivity.app = (Xtv) RuntimeEnvironment.getApplication();
    }

    private static void choose(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        list.performItemClick(null, position, position);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pin(String digits) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pinEditText)).setText(digits);
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void playerOptionsAreStoredAndReadBack() {
        Activity a = Robolectric.setupActivity(PlayerOptionsActivity.class);
        a.findViewById(R.id.choose_player).performClick();
        choose(1);
        a.findViewById(R.id.set_buffer_time).performClick();
        choose(3);
        a.findViewById(R.id.resume_playback).performClick();
        choose(1);
        assertEquals(1, Xtv.isVodUseExoPlayer);
        assertEquals(1, app.readChoosePlayer());
        assertEquals(2000, app.readBufferTime());
        assertEquals("startOver", app.readIsResume());

        Activity again = Robolectric.setupActivity(PlayerOptionsActivity.class);
        assertEquals(a.getString(R.string.player_vlc), text(again, R.id.choose_player_tv));
        assertEquals(a.getString(R.string.buffer_time_2s), text(again, R.id.set_buffer_time_tv));
        assertEquals(a.getString(R.string.start_over_s), text(again, R.id.resume_playback_tv));
    }

    @Test
    public void osdTimeoutIsStoredAndReadBack() {
        Activity a = Robolectric.setupActivity(SettingMainActivity.class);
        a.findViewById(R.id.set_osd).performClick();
        choose(4);
        assertEquals(10, app.getOsdDisplayTime());
        Activity reopened = Robolectric.setupActivity(SettingMainActivity.class);
        assertEquals(a.getString(R.string.time_10s), text(reopened, R.id.set_osd_tv));
        reopened.findViewById(R.id.set_osd).requestFocus();
        reopened.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(20, app.getOsdDisplayTime());
    }

    @Test
    public void changingThePinNeedsTheOldOne() {
        String old = app.readPinSp();
        Activity a = Robolectric.setupActivity(ParentalOptionsActivity.class);
        a.findViewById(R.id.changeParentalPin).performClick();
        pin(old.equals("9999") ? "1111" : "9999");
        assertEquals("PIN code mismatch!", dialogText(R.id.pinInfo));
        assertEquals(old, app.readPinSp());

        pin(old);
        assertEquals("Input new PIN code.", dialogText(R.id.pinTitle));
        pin("4321");
        pin("4321");
        assertEquals("4321", app.readPinSp());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resetBehindThePinRestoresDefaults() throws Exception {
        Xtv.storageDirectory = tmp.getRoot().getPath();
        File epg = tmp.newFile("portal_epg.xml");
        int osd = app.getOsdDisplayTime();
        Activity a = Robolectric.setupActivity(SettingMainActivity.class);
        a.findViewById(R.id.set_osd).performClick();
        choose(osd == 20 ? 0 : 5);

        a.findViewById(R.id.set_resetdefault).performClick();
        pin(app.readPinSp().equals("9999") ? "1111" : "9999");
        assertEquals("PIN code mismatch!", dialogText(R.id.pinInfo));
        assertNotEquals(osd, app.getOsdDisplayTime());

        pin(app.readPinSp());
        assertEquals(osd, app.getOsdDisplayTime());
        for (int i = 0; i < 100 && epg.exists(); i++) Thread.sleep(20);
        assertFalse(epg.exists());
    }

    @Test
    public void subtitleAccountSignsInAtTheStubAndStaysSignedIn() throws Exception {
        PortalStub stub = PortalStub.start();
        try {
            Activity a = Robolectric.setupActivity(settingSubtitle.class);
            assertEquals(a.getString(R.string.subtitle_login_ok), signIn(a, "subpass"));
            ShadowDialog.getLatestDialog().findViewById(R.id.backButton).performClick();
            assertEquals(a.getString(R.string.sign_out_), text(Robolectric.setupActivity(settingSubtitle.class), R.id.sign_in_tv));
        } finally {
            stub.stop();
        }
    }

    @Test
    public void aWrongSubtitlePasswordShowsTheFailure() throws Exception {
        PortalStub stub = PortalStub.start();
        try {
            Activity a = Robolectric.setupActivity(settingSubtitle.class);
            assertEquals(a.getString(R.string.subtitle_login_error), signIn(a, "wrong"));
            assertFalse(app.readSubtitleAccountLoginSaved());
        } finally {
            stub.stop();
        }
    }

    /** Signs in through the dialog, letting the main looper run as the screen would; returns the shown result. */
    private String signIn(Activity a, String password) throws Exception {
        a.findViewById(R.id.sign_view).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.user_id)).setText("subuser");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.user_password)).setText(password);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.user_apikey)).setText("stubkey");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_sign_in).performClick();
        boolean ok = password.equals("subpass");
        String done = a.getString(ok ? R.string.subtitle_login_ok : R.string.subtitle_login_error);
        for (int i = 0; i < 300 && !(done.equals(dialogText(R.id.sign_information_t)) && app.readSubtitleAccountLoginSaved() == ok); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        return dialogText(R.id.sign_information_t);
    }

    @Test
    public void aboutShowsTheAppVersion() {
        Activity a = Robolectric.setupActivity(AboutActivity.class);
        assertTrue(text(a, R.id.appVersion).endsWith("1.0"));
    }
}
