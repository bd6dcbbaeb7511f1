package com.google.android.exoplayer2.demo.ijk.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {
    private SharedPreferences mSharedPreferences;

    public Settings(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public int getPlayer() {
        try {
            return Integer.parseInt(mSharedPreferences.getString("pref.player", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
