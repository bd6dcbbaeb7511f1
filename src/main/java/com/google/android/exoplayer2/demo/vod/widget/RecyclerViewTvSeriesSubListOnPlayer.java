package com.google.android.exoplayer2.demo.vod.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerViewTvSeriesSubListOnPlayer extends RecyclerView {
    public RecyclerViewTvSeriesSubListOnPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class CustomAdapter<T> extends CustomAdapterBase<Integer> {
        public CustomAdapter(Context mContext, List<Integer> mData) {
            super(mContext, mData);
        }
    }
}
