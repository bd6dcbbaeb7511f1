package com.google.android.exoplayer2.demo.record;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.exoplayer2.demo.R;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_activity_main);
    }
}
