package com.google.android.exoplayer2.demo.vod.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.commonClass.vodItem;

import java.util.List;

public class RecyclerViewHome extends RecyclerView {
    public RecyclerViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class CustomAdapter<T> extends CustomAdapterBase<vodItem> {
        public CustomAdapter(Context mContext, List<vodItem> mData) {
            super(mContext, mData);
        }
    }
}
