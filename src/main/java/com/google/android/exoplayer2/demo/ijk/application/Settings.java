package com.google.android.exoplayer2.demo.ijk.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.exoplayer2.demo.R;

public class Settings {
    private Context mAppContext;
    private SharedPreferences mSharedPreferences;

    public Settings(Context context) {
        mAppContext = context.getApplicationContext();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mAppContext);
    }

    public int getPlayer() {
        try {
            return Integer.parseInt(mSharedPreferences.getString(mAppContext.getString(R.string.pref_key_player), ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
