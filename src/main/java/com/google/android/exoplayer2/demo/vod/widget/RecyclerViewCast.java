package com.google.android.exoplayer2.demo.vod.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.vod.PlayerViewActivity;

import java.util.List;

public class RecyclerViewCast extends RecyclerView {
    public RecyclerViewCast(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class CustomAdapter<T> extends CustomAdapterBase<PlayerViewActivity.CastClassData> {
        public CustomAdapter(Context mContext, List<PlayerViewActivity.CastClassData> mData) {
            super(mContext, mData);
        }
    }
}
