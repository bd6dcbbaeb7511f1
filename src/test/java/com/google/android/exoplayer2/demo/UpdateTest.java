package com.google.android.exoplayer2.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.activitys.SettingMainActivity;
import com.google.android.exoplayer2.demo.portal.portalSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubs.portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private PortalStub stub;
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        stub = PortalStub.start();
        MenuMainActivity.app = (Xtv) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        settings = Robolectric.setupActivity(SettingMainActivity.class);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private String waitForText(int id, String expected) throws Exception {
        String text = null;
        for (int i = 0; i < 500 && !expected.equals(text); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            TextView tv = d == null ? null : d.findViewById(id);
            text = tv == null ? null : tv.getText().toString();
        }
        return text;
    }

    @Test
    public void updateCheckFindsTheNewerVersionAndDownloadsIt() throws Exception {
        settings.findViewById(R.id.softUpdate).performClick();
        assertEquals("100%", waitForText(R.id.progressTv, "100%"));
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.description);
        assertEquals("Faster channel switching; fixes for the EPG grid.", description.getText().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "download/xtv-update.apk");
        assertEquals(64 * 1024, apk.length());
        // the stand-in file is not signed like the app: the installer is not asked
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void startOffersTheNewerVersionAndIgnoreKeepsItFromTheNextStart() throws Exception {
        Xtv.AppVersion = "0.9";
        MenuMainActivity first = Robolectric.setupActivity(MenuMainActivity.class);
        assertEquals("Faster channel switching; fixes for the EPG grid.", waitForText(R.id.description, "Faster channel switching; fixes for the EPG grid."));
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.bt_ignore).performClick();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertEquals("1.0", MenuMainActivity.app.readIgnoreAppVersion());

        MenuMainActivity second = Robolectric.setupActivity(MenuMainActivity.class);
        for (int i = 0; i < 500 && shadowOf(second).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(portalSetActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateCheckFindsNothingWhenTheAppIsNotOlder() throws Exception {
        Xtv.AppVersion = "2.1.0";
        settings.findViewById(R.id.softUpdate).performClick();
        assertEquals("Current Version is Latest.", waitForText(R.id.tv, "Current Version is Latest."));

        // parts rank by number: the app's 10.0 is newer than the server's 2.1.0
        ShadowDialog.getLatestDialog().findViewById(R.id.backButton).performClick();
        ShadowDialog.reset();
        Xtv.AppVersion = "10.0";
        settings.findViewById(R.id.softUpdate).performClick();
        assertEquals("Current Version is Latest.", waitForText(R.id.tv, "Current Version is Latest."));
    }
}
