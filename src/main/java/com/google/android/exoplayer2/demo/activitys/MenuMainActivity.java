package com.google.android.exoplayer2.demo.activitys;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MenuMainActivity extends Activity {

    public static Xtv app;
    // Every task is a PriorityRunnable, so the queue hands out HIGH before LOW.
    public static ExecutorService executorService = new ThreadPoolExecutor(4, 4, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>());
    public static List<TvGroup> allLiveData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (Xtv) getApplication();
    }
}
