package com.google.android.exoplayer2.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XtvStartTest {

    @Test
    public void startUpSetsWhatTheScreensRead() {
        Xtv app = (Xtv) RuntimeEnvironment.getApplication();
        assertSame(app, MenuMainActivity.app);
        assertNotNull(Xtv.menuListItems);
        assertNotNull(Xtv.mActivityList);
        assertEquals(app.getString(R.string.all), Xtv.GlobalAll);
        assertNotNull(Typeface.createFromAsset(app.getAssets(), Xtv.RobotoCondensedRegularPath));

        app.setChoosePlayer(1);
        assertEquals(1, app.readChoosePlayer());

        View menu = LayoutInflater.from(app).inflate(R.layout.menulistlayout, null);
        assertNotNull(menu.findViewById(R.id.menuListGroup2));
    }

    @Test
    public void highPriorityTasksRunBeforeLowOnes() throws Exception {
        List<String> order = new ArrayList<>();
        java.util.concurrent.ThreadPoolExecutor one = new java.util.concurrent.ThreadPoolExecutor(1, 1, 0,
                java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.PriorityBlockingQueue<>());
        java.util.concurrent.CountDownLatch gate = new java.util.concurrent.CountDownLatch(1);
        one.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, () -> {
            try { gate.await(); } catch (InterruptedException ignored) { }
        }));
        one.execute(new PriorityRunnable(PriorityRunnable.Priority.LOW, () -> order.add("low")));
        one.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, () -> order.add("high")));
        gate.countDown();
        one.shutdown();
        one.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(List.of("high", "low"), order);
    }
}
