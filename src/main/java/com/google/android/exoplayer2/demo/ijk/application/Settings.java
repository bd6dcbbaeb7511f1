package com.google.android.exoplayer2.demo.ijk.application;

import android.content.Context;

public class Settings {
    public Settings(Context context) {
    }
}
