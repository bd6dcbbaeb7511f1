/*
 * Shows vodItem entries as vod_item_progress cards in a RecyclerViewHome grid. Each card gets a
 * name, date added, screenshot or no-video picture, favourite star and watch-progress bar. On
 * focus it also publishes where the focused card sits into static fields of Xtv: isFocusOnTopLine,
 * isFocusOnLeftRow, isAbleToDownLoadData and vodPosition. Other code can read these fields after
 * each focus change.
 */
package com.google.android.exoplayer2.demo.vod.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.common.ImageUtils;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewHome;

import java.util.List;

public class RecyclerAdapterHome extends RecyclerViewHome.CustomAdapter<Integer> {


    /**
     * Indexes are fixed by their use below: 0 is the saved favourite star, 1 the unsaved star, and
     * 2 the picture for entries without a screenshot.
     */
    int[] img = {R.drawable.fav_star_save, R.drawable.fav_star_no_save, R.drawable.no_video};

    public RecyclerAdapterHome(Context mContext, List<vodItem> mData) {
        super(mContext, mData);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View itemView) {
        return new GalleryViewHolder(itemView);
    }

    @Override
    protected int onSetItemLayout() {
        return R.layout.vod_item_progress;
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder gholder = (GalleryViewHolder) holder;
        try {
            gholder.tv.setText(mData.get(position).name);
            // Each field group sits in its own try block, so a failure in one leaves the others
            // still bound.
            gholder.dsp.setText(mData.get(position).dateAdded);
        } catch (Exception e) {
        }
        try {
            if (TextUtils.isEmpty(mData.get(position).screenshotUri)) {
                gholder.iv.setImageResource(img[2]);
            } else {
                ImageUtils.displayImageVod(gholder.iv, mData.get(position).screenshotUri);
            }
        } catch (Exception e) {
        }
        try {
            // isFav chooses star index 0 when true and index 1 when false.
            if (mData.get(position).isFav) {
                gholder.saveFavIcon.setImageResource(img[0]);
            } else {
                gholder.saveFavIcon.setImageResource(img[1]);
            }
        } catch (Exception e) {
        }
        try {
            // Zero or negative progress hides the bar and resets it to 0, so a recycled holder
            // does not keep the value from the entry it showed before.
            if (mData.get(position).programProgress > 0) {
                gholder.tvProgress.setVisibility(View.VISIBLE);
                gholder.tvProgress.setProgress(mData.get(position).programProgress);
            } else {
                gholder.tvProgress.setVisibility(View.GONE);
                gholder.tvProgress.setProgress(0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onItemFocus(View view, int position) {
        view.findViewById(R.id.prgName).setSelected(true);
        view.findViewById(R.id.dsp).setSelected(true);
        view.findViewById(R.id.im_rl).setSelected(true);
        ViewCompat.animate(view).scaleX(1.12f).scaleY(1.12f).translationZ((float) 1.0).start();

        try {
            // The position is split by 8: position / 8 gives the group of eight and position % 8
            // gives the offset within it. Example: position 19 gives 2 and 3, so both the top-line
            // and left-row flags become false.
            int column = position / 8;
            int row = position % 8;
            if (column == 0) {
                Xtv.isFocusOnTopLine = true;
            } else {
                Xtv.isFocusOnTopLine = false;
            }
            if (row == 0) {
                Xtv.isFocusOnLeftRow = true;
            } else {
                Xtv.isFocusOnLeftRow = false;
            }
            // Rearranged, this is true when fewer than 16 items exist from the first item of the
            // focused group of eight onward. Example: 24 items, position 19, offset 3 gives 5 <
            // 13, so true; with 40 items, 21 < 13 fails, so false.
            if ((mData.size() - position) < (16 - row)) {
                Xtv.isAbleToDownLoadData = true;
            } else {
                Xtv.isAbleToDownLoadData = false;
            }
            // Records the focused position on every focus change.
            Xtv.vodPosition = position;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onItemGetNormal(View view, int position) {
        view.findViewById(R.id.prgName).setSelected(false);
        view.findViewById(R.id.dsp).setSelected(false);
        view.findViewById(R.id.im_rl).setSelected(false);
        ViewCompat.animate(view).scaleX(1f).scaleY(1f).translationZ((float) 0.0).start();
    }

    @Override
    protected int getCount() {
        return mData.size();
    }


    private class GalleryViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        TextView dsp;
        ImageView iv;
        ImageView saveFavIcon;
        ProgressBar tvProgress;

        GalleryViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.prgName);
            dsp = (TextView) itemView.findViewById(R.id.dsp);
            iv = (ImageView) itemView.findViewById(R.id.im);
            saveFavIcon = (ImageView) itemView.findViewById(R.id.saveFavIcon);
            tvProgress = itemView.findViewById(R.id.tvProgress);
            tv.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), Xtv.RobotoCondensedRegularPath));
            dsp.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), Xtv.RobotoCondensedRegularPath));
        }
    }
}
