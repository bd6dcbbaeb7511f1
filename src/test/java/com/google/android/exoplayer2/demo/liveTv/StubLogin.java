package com.google.android.exoplayer2.demo.liveTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import stubs.portal.PortalStub;

/** Logs in to the stub's MAC portal or its user/password account through the app's login; chooses menu entries. */
final class StubLogin {
    static void mac(PortalStub stub) throws Exception {
        login(new JSONObject().put("url", stub.baseUrl()).put("type", ConstantUtil.server_type_x).put("mac", "00:1A:79:00:00:01"));
    }

    static void xtream(PortalStub stub) throws Exception {
        login(new JSONObject().put("url", stub.baseUrl()).put("type", ConstantUtil.server_type_m).put("user", "demo").put("psd", "demo123"));
    }

    private static void login(JSONObject portal) {
        assertEquals(ConstantUtil.LOGIN_SUCCESS, MenuMainActivity.login(portal));
    }

    /** Opens the screen's overlay menu with the menu key, unless it is open, and chooses an entry. */
    static void menu(Activity screen, int label) {
        ListView entries = screen.findViewById(R.id.menuListGroup);
        if (!entries.isShown()) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        }
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (((Xtv.menuListItem) entries.getAdapter().getItem(i)).label.equals(screen.getString(label))) {
                entries.performItemClick(null, i, i);
            }
        }
    }

    /** Runs the main looper (and lets the app's threads work) until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }
}
