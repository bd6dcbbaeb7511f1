package com.google.android.exoplayer2.demo.portal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class PortalLoginTest {

    private static final String HUB = "com.google.android.exoplayer2.demo.liveTv.LivePlayerClassic";
    private PortalStub stub;

    @Before
    public void startStub() throws Exception {
        stub = PortalStub.start();
        MenuMainActivity.allLiveData.clear();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    @Test
    public void withNoSavedPortalTheStartOpensConnections() {
        MenuMainActivity main = Robolectric.setupActivity(MenuMainActivity.class);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(portalSetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void macPortalLoginSetsTheSessionAndLoadsTheLiveGroups() {
        portalSetActivity a = Robolectric.setupActivity(portalSetActivity.class);
        addPortal(a, stub.baseUrl() + "/c/", 0, "00:1a:79:00:00:01", "", "");
        assertEquals(HUB, connect(a).getComponent().getClassName());
        assertEquals(stub.baseUrl() + "/portal.php?", Xtv.UrlAddress);
        assertEquals(stub.baseUrl(), Xtv.redirectAddress);
        assertTrue(Xtv.Cookie.startsWith("mac=00%3A1A%3A79%3A00%3A00%3A01;"));
        assertTrue(Xtv.Authorization.matches("Bearer [0-9A-F]{32}"));
        assertEquals("5.6.0", Xtv.serverVersion);
        assertEquals(0, Xtv.serverType);
        assertEquals(7, Xtv.typeVod);
        assertEquals(1, Xtv.tvType);
        assertEquals(Arrays.asList("History", "All", "News", "Sports", "Kids", "Movies", "Adults 18+"), titles());
        assertEquals(16, MenuMainActivity.allLiveData.get(1).samples.size());
        assertEquals("Harbour News 24", MenuMainActivity.allLiveData.get(2).samples.get(0).name);
        assertTrue(MenuMainActivity.allLiveData.get(6).isLock);
        assertTrue(stub.requests().contains("/portal.php?type=itv&action=get_all_channels&JsHttpRequest=1-xml"));
    }

    @Test
    public void userPasswordLoginUsesThePlayerApi() {
        portalSetActivity a = Robolectric.setupActivity(portalSetActivity.class);
        addPortal(a, stub.baseUrl(), 2, "", "demo", "demo123");
        assertEquals(HUB, connect(a).getComponent().getClassName());
        assertTrue(Xtv.isLoginWithPassWord);
        assertEquals(stub.baseUrl() + "/player_api.php?", Xtv.UrlAddress);
        assertEquals("demo", Xtv.userName);
        assertEquals(stub.baseUrl(), Xtv.redirectAddress);
        assertEquals(9, Xtv.typeVod);
        assertEquals(Arrays.asList("History", "All", "News", "Sports", "Kids", "Movies", "Adults 18+"), titles());
        assertEquals(stub.baseUrl() + "/live/demo/demo123/101.ts", MenuMainActivity.allLiveData.get(1).samples.get(0).uri.toString());
    }

    @Test
    public void aPasswordWithAmpersandHashAndSpaceLogsIn() {
        portalSetActivity a = Robolectric.setupActivity(portalSetActivity.class);
        addPortal(a, stub.baseUrl(), 2, "", "hall", "p&ss #5");
        assertEquals(HUB, connect(a).getComponent().getClassName());
        assertEquals(stub.baseUrl() + "/live/hall/p%26ss%20%235/101.ts", MenuMainActivity.allLiveData.get(1).samples.get(0).uri.toString());
    }

    @Test
    public void v3PortalGetsItsTokenAndAutoConnectLogsInAtStart() {
        portalSetActivity a = Robolectric.setupActivity(portalSetActivity.class);
        addPortal(a, stub.baseUrl() + "/v3/c/", 1, "00:1A:79:00:00:03", "", "");
        assertEquals(HUB, connect(a).getComponent().getClassName());
        assertEquals("stalker_v3", Xtv.serverVersion);
        assertEquals(stub.baseUrl() + "/v3", Xtv.UrlAddress);
        assertEquals(6, Xtv.typeVod);
        assertNotNull(Xtv.access_token);

        MenuMainActivity.app.setBootLastPt(1);
        Xtv.access_token = null;
        MenuMainActivity main = Robolectric.setupActivity(MenuMainActivity.class);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(HUB, shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(Xtv.access_token);
    }

    @Test
    public void wrongPasswordShowsLoginFailedAndNoHubOpens() {
        portalSetActivity a = Robolectric.setupActivity(portalSetActivity.class);
        addPortal(a, stub.baseUrl(), 2, "", "demo", "wrong");
        assertNull(connect(a));
        assertEquals(a.getString(R.string.dialog_info_login_failed), message());
    }

    @Test
    public void expiredAccountShowsExpired() {
        portalSetActivity a = Robolectric.setupActivity(portalSetActivity.class);
        addPortal(a, stub.baseUrl(), 0, "00:1A:79:00:00:04", "", "");
        assertNull(connect(a));
        assertEquals(a.getString(R.string.dialog_info_account_expired), message());
    }

    @Test
    public void anEmptyUrlIsRefused() {
        portalSetActivity a = Robolectric.setupActivity(portalSetActivity.class);
        Dialog d = addPortal(a, "", 0, "00:1A:79:00:00:01", "", "");
        assertTrue(d.isShowing());
        assertNotNull(((EditText) d.findViewById(R.id.serverLink)).getError());
        assertEquals(0, portalSetActivity.readPortals(a).length());
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.displayNew)).getText().toString();
    }

    private static Dialog addPortal(portalSetActivity a, String url, int type, String mac, String user, String psd) {
        a.findViewById(R.id.add_portal_view).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.portalType)).setSelection(type);
        shadowOf(getMainLooper()).idle();
        ((EditText) d.findViewById(R.id.NamePortal)).setText("Stub");
        ((EditText) d.findViewById(R.id.serverLink)).setText(url);
        ((EditText) d.findViewById(R.id.mac_id)).setText(mac);
        ((EditText) d.findViewById(R.id.user_id)).setText(user);
        ((EditText) d.findViewById(R.id.user_password)).setText(psd);
        d.findViewById(R.id.button_ok).performClick();
        shadowOf(getMainLooper()).idle();
        return d;
    }

    /** Connects to the first portal; returns the started hub Intent, or null once a message shows. */
    private static Intent connect(Activity a) {
        RecyclerView list = a.findViewById(R.id.portal_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.button_connect).performClick();
        Dialog connecting = ShadowDialog.getLatestDialog();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != connecting);
        assertFalse(connecting.isShowing());
        return shadowOf(a).getNextStartedActivity();
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> titles() {
        List<String> t = new ArrayList<>();
        for (TvGroup g : MenuMainActivity.allLiveData) t.add(g.title);
        return t;
    }
}
