package com.google.android.exoplayer2.demo.liveTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import stubs.portal.PortalStub;

/** Logs in to the stub's MAC portal or its user/password account through the app's login. */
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

    /** Runs the main looper (and lets the app's threads work) until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }
}
