/*
 * Binds the cells of a video grid from parallel static arrays on NewVideoSeriesActivity (names,
 * descriptions, poster URLs), indexed by adapter position, and reports focus back to that activity
 * through static fields. The overridden hooks supply the holder, the item layout and the data for
 * each position. Focus handling enlarges the cell and treats positions as rows of eight. From that
 * row and column it sets top-line, left-column and load-more flags, plus vodPosition. getCount
 * reads itemNumber from the same activity, so the arrays and itemNumber must be filled before the
 * grid is bound.
 */
package com.google.android.exoplayer2.demo.vod.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.ImageUtils;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.vod.NewVideoSeriesActivity;
import com.google.android.exoplayer2.demo.vod.util.LogUtil;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewNew;

import java.util.List;

public class HomeNewAdapter extends RecyclerViewNew.CustomAdapter<Integer> {

    /**
     * Holds the name, description and poster views of one cell, looked up once for each inflated
     * view.
     */
    private class GalleryViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        TextView dsp;
        ImageView iv;

        GalleryViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.prgName);
            dsp = view.findViewById(R.id.dsp);
            iv = view.findViewById(R.id.im);
        }
    }

    public HomeNewAdapter(Context c, List<Integer> numbers) {
        super(c, numbers);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View v) {
        return new GalleryViewHolder(v);
    }

    @Override
    protected int onSetItemLayout() {
        return R.layout.new_vod_item;
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder holder, int position) {
        // Each bind step sits in its own try, so a null or too-short name array still lets the
        // poster step run for that position.
        GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
        try {
            galleryViewHolder.tv.setText(NewVideoSeriesActivity.nameDisplay[position]);
            galleryViewHolder.dsp.setText(NewVideoSeriesActivity.dspDisplay[position]);
        } catch (Exception ignored) {
        }
        try {
            // An empty or null poster URL shows the no_video drawable instead of loading an image.
            if (TextUtils.isEmpty(NewVideoSeriesActivity.screenIcon[position])) {
                galleryViewHolder.iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.no_video));
            } else {
                ImageUtils.displayImageVod(galleryViewHolder.iv, NewVideoSeriesActivity.screenIcon[position]);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onItemFocus(View v, int position) {
        v.findViewById(R.id.prgName).setSelected(true);
        v.findViewById(R.id.dsp).setSelected(true);
        v.findViewById(R.id.im_rl).setSelected(true);
        // On API 21 and up the cell grows to 112% and is lifted by translationZ so it draws above
        // its neighbours. Below that, only the scale is animated and the parent is laid out and
        // redrawn.
        if (Build.VERSION.SDK_INT >= 21) {
            ViewCompat.animate(v).scaleX(1.12f).scaleY(1.12f).translationZ(1).start();
        } else {
            ViewCompat.animate(v).scaleX(1.12f).scaleY(1.12f).start();

            ViewGroup parentView = (ViewGroup) v.getParent();
            parentView.requestLayout();
            parentView.invalidate();
        }

        // Example: position 19 is row 2, column 3, so both the top-line flag and the left-column
        // flag end up false.
        int currentRow = position / 8;
        int currentCol = position % 8;

        if (currentRow == 0) {
            NewVideoSeriesActivity.isFocusOnTopLine = true;
        } else {
            NewVideoSeriesActivity.isFocusOnTopLine = false;
        }

        if (currentCol == 0) {
            NewVideoSeriesActivity.isFocusOnLeftRow = true;
        } else {
            NewVideoSeriesActivity.isFocusOnLeftRow = false;
        }

        // Focus on an odd row within the latest loaded page marks that more data should be loaded
        if (currentRow % 2 == 1 && position >= (NewVideoSeriesActivity.currentPage - 1) * 14) {
            // Example: with currentPage 2 the threshold is 14. Position 10 (row 1) falls below it,
            // and position 20 (row 2) fails the odd-row test. Position 25 (row 3) sets the flag
            // and stores 25 in vodPosition.
            NewVideoSeriesActivity.isFocusOnSecondLineAndNeedDownLoadData = true;
            NewVideoSeriesActivity.vodPosition = position;
        } else {
            // Any other focus clears the flag but leaves vodPosition at its last stored value.
            NewVideoSeriesActivity.isFocusOnSecondLineAndNeedDownLoadData = false;
        }

    }

    /**
     * Undoes the visual part of onItemFocus with the same API 21 split: it clears selection,
     * restores scale 1 and sets translationZ to 0. The static focus flags are left as they were.
     */
    @Override
    protected void onItemGetNormal(View itemView, int position) {
        itemView.findViewById(R.id.prgName).setSelected(false);
        itemView.findViewById(R.id.dsp).setSelected(false);
        itemView.findViewById(R.id.im_rl).setSelected(false);
        if (Build.VERSION.SDK_INT >= 21) {
            ViewCompat.animate(itemView).scaleX(1f).scaleY(1f).translationZ(0).start();
        } else {
            LogUtil.i(this, "HomeTvAdapter.normalStatus.scale build version < 21");
            ViewCompat.animate(itemView).scaleX(1f).scaleY(1f).start();
            ViewGroup parentView = (ViewGroup) itemView.getParent();
            parentView.requestLayout();
            parentView.invalidate();
        }
    }

    @Override
    protected int getCount() {
        // While itemNumber is zero the grid reports 16 cells; otherwise itemNumber is used as is.
        if (NewVideoSeriesActivity.itemNumber == 0) {
            return 16;
        } else {
            return NewVideoSeriesActivity.itemNumber;
        }
    }
}
