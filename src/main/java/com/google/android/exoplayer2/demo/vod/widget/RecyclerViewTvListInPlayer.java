package com.google.android.exoplayer2.demo.vod.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.commonClass.seriesItem;

import java.util.List;

public class RecyclerViewTvListInPlayer extends RecyclerView {
    public RecyclerViewTvListInPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class CustomAdapter<T> extends CustomAdapterBase<seriesItem> {
        public CustomAdapter(Context mContext, List<seriesItem> mData) {
            super(mContext, mData);
        }
    }
}
