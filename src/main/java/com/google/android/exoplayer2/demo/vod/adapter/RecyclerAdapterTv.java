/*
 * Shows seriesItem episodes as new_tvseries_vod_item cards in a RecyclerViewTv list. Each card
 * gets a name, description, season/episode label, shortened IMDb rating, screenshot, "playing"
 * marker and progress bar. The marker follows setIsPlayingIndex, which callers change through
 * setIsPlaying. Focus stores the position in Xtv.EpisodeFocusPosition and toggles the image
 * container's selected state, with no animation.
 */
package com.google.android.exoplayer2.demo.vod.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.common.ImageUtils;
import com.google.android.exoplayer2.demo.commonClass.seriesItem;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewTv;

import java.util.List;

public class RecyclerAdapterTv extends RecyclerViewTv.CustomAdapter<Integer> {

    /**
     * Position whose isPlaying label is shown; only one position matches at a time. It stays 400
     * until setIsPlaying replaces it.
     */
    private int setIsPlayingIndex = 400;

    public RecyclerAdapterTv(Context mContext, List<seriesItem> mData) {
        super(mContext, mData);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View itemView) {
        return new GalleryViewHolder(itemView);
    }

    @Override
    protected int onSetItemLayout() {
        return R.layout.new_tvseries_vod_item;
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder gholder = (GalleryViewHolder) holder;
        try {
            gholder.tv.setText(mData.get(position).name);
            gholder.dsp.setText(mData.get(position).description);
            // An empty seasonNumber blanks the label; otherwise it reads, for example, "   S2:E5
            // " for season 2, episode 5. A null seasonNumber throws, and since the rating shares
            // this try block, the rating is then skipped too.
            if (mData.get(position).seasonNumber.isEmpty()) {
                gholder.index.setText("");
            } else {
                gholder.index.setText("   S"+mData.get(position).seasonNumber+":E"+mData.get(position).episodeNumber+"   ");
            }

            if (mData.get(position).ratingImdb.isEmpty()) {
                gholder.rating.setText("");
            } else {
                String sIMDB = mData.get(position).ratingImdb;
                // The rating keeps only its first three characters, so "7.85" becomes "7.8";
                // shorter values are shown whole.
                if (sIMDB.length()>3){
                    sIMDB = sIMDB.substring(0,3);
                }
                gholder.rating.setText("   "+sIMDB+"   ");
            }
        } catch (Exception e) {
        }
        try {
            // With a null or empty URI the image view is cleared. There is no placeholder
            // here.
            if (!TextUtils.isEmpty(mData.get(position).screenshotUri)) {
                ImageUtils.displayImage(gholder.iv, mData.get(position).screenshotUri);
            } else {
                gholder.iv.setImageDrawable(null);
            }
        } catch (Exception e) {
        }
        try {
            // Both branches set visibility, so a recycled holder does not keep the marker from its
            // previous position.
            if (position == setIsPlayingIndex) {
                gholder.isPlaying.setVisibility(View.VISIBLE);
            } else {
                gholder.isPlaying.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        try {
            // The bar appears when either progress or startPosition is above zero. An entry with a
            // start position but progress 0 therefore shows a visible, empty bar.
            if (mData.get(position).progress>0
                    ||mData.get(position).startPosition > 0){
                gholder.tvProgress.setVisibility(View.VISIBLE);
                gholder.tvProgress.setProgress(mData.get(position).progress);
            }else {
                gholder.tvProgress.setVisibility(View.GONE);
                gholder.tvProgress.setProgress(0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onItemFocus(View view, int position) {
        Xtv.EpisodeFocusPosition = position;
        view.findViewById(R.id.im_rl).setSelected(true);
    }

    @Override
    protected void onItemGetNormal(View view, int position) {
        view.findViewById(R.id.im_rl).setSelected(false);
    }

    @Override
    protected int getCount() {
        return mData.size();
    }

    /**
     * Only stores the index. Rows already on screen change only after the adapter is notified and
     * rebinds them.
     */
    public void setIsPlaying(int index) {
        setIsPlayingIndex = index;
    }

    private class GalleryViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        TextView dsp;
        ImageView iv;
        TextView index;
        TextView isPlaying;
        TextView rating;
        ProgressBar tvProgress;

        GalleryViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.prgName);
            dsp = (TextView) itemView.findViewById(R.id.dsp);
            iv = (ImageView) itemView.findViewById(R.id.im);
            index = (TextView) itemView.findViewById(R.id.item_index);
            isPlaying = (TextView) itemView.findViewById(R.id.isPlaying);
            rating = (TextView) itemView.findViewById(R.id.rating);
            tvProgress =  (itemView).findViewById(R.id.tvProgress);
        }
    }

    /**
     * Empties mData and asks the list to rebind everything, so getCount then returns 0.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }
}
