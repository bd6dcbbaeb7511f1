package com.google.android.exoplayer2.demo.record;

import android.app.Activity;
import android.os.Bundle;

import androidx.leanback.app.ErrorFragment;

import com.google.android.exoplayer2.demo.R;

public class BrowseErrorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ErrorFragment errorFragment = new ErrorFragment();
        errorFragment.setImageDrawable(getDrawable(R.drawable.lb_ic_sad_cloud));
        errorFragment.setMessage(getString(R.string.error_fragment_message));
        errorFragment.setButtonText(getString(R.string.dismiss_error));
        errorFragment.setButtonClickListener(v -> finish());
        getFragmentManager().beginTransaction().add(android.R.id.content, errorFragment).commit();
    }
}
