package com.google.android.exoplayer2.demo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.portal.PortalStub;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp -DtestOutputToFile=false): starts the
 * portal stub, puts its accounts in the saved portals, runs the launcher under Robolectric, prints
 * the screen that opens with its visible texts and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        PortalStub stub = PortalStub.start();
        String b = stub.baseUrl();
        RuntimeEnvironment.getApplication().getSharedPreferences("portalSPF", 0).edit().putString("portals", "["
                + "{\"name\":\"Stub MAC portal\",\"url\":\"" + b + "/c/\",\"type\":0,\"mac\":\"00:1A:79:00:00:01\"},"
                + "{\"name\":\"Stub Ministra v3\",\"url\":\"" + b + "/v3/c/\",\"type\":1,\"mac\":\"00:1A:79:00:00:03\"},"
                + "{\"name\":\"Stub user account\",\"url\":\"" + b + "\",\"type\":2,\"user\":\"demo\",\"psd\":\"demo123\"}]").commit();
        Activity launcher = Robolectric.setupActivity(MenuMainActivity.class);
        for (int i = 0; i < 500 && shadowOf(launcher).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Portal stub running at " + b + "\nScreen: " + screen.getClass().getName() + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        stub.stop();
    }

    private static void collect(View v, StringBuilder texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.append("\n  ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
