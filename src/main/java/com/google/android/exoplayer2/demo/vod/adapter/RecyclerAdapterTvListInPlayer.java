/*
 * Shows seriesItem episodes as compact tvseries_item_in_player rows in a
 * RecyclerViewTvListInPlayer. Each row gets an "E<episode>.<name>" label, the screenshot or a
 * bundled placeholder, and a playing marker for the position stored by setIsPlaying. Focus writes
 * the position into Xtv.EpisodeFocusPosition, marks the image container selected and enlarges the
 * row slightly.
 */
package com.google.android.exoplayer2.demo.vod.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.common.ImageUtils;
import com.google.android.exoplayer2.demo.commonClass.seriesItem;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewTvListInPlayer;

import java.util.List;

public class RecyclerAdapterTvListInPlayer extends RecyclerViewTvListInPlayer.CustomAdapter<Integer> {

    /**
     * Position that shows the isPlaying label; it stays 200 until setIsPlaying replaces it.
     */
    private int setIsPlayingIndex = 200;

    public RecyclerAdapterTvListInPlayer(Context mContext, List<seriesItem> mData) {
        super(mContext, mData);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View itemView) {
        return new GalleryViewHolder(itemView);
    }

    @Override
    protected int onSetItemLayout() {
        return R.layout.tvseries_item_in_player;
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder gholder = (GalleryViewHolder) holder;
        try {
            // Example: episodeNumber 5 and name "Pilot" give "E5.Pilot".
            gholder.index.setText("E"+mData.get(position).episodeNumber+"."+mData.get(position).name);

        } catch (Exception e) {
        }
        try {
            if (!TextUtils.isEmpty(mData.get(position).screenshotUri)) {
                ImageUtils.displayImage(gholder.iv, mData.get(position).screenshotUri);
            }else {
                // A missing URI shows the espoid_in_player drawable here, rather than the empty
                // image used by RecyclerAdapterTv.
                gholder.iv.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.espoid_in_player));
            }
        } catch (Exception e) {
        }
        try {
            // Visibility is set in both branches, so reused rows drop a marker left from an
            // earlier position.
            if (position == setIsPlayingIndex) {
                gholder.isPlaying.setVisibility(View.VISIBLE);
            } else {
                gholder.isPlaying.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onItemFocus(View view, int position) {
        Xtv.EpisodeFocusPosition = position;
        view.findViewById(R.id.im_rl).setSelected(true);
        // The 1.03 scale is a smaller enlargement than the 1.12 used by the grid adapters; the
        // elevation of 1 is the same.
        ViewCompat.animate(view).scaleX(1.03f).scaleY(1.03f).translationZ((float) 1.0).start();
    }

    @Override
    protected void onItemGetNormal(View view, int position) {
        view.findViewById(R.id.im_rl).setSelected(false);
        ViewCompat.animate(view).scaleX(1f).scaleY(1f).translationZ((float) 0.0).start();
    }

    @Override
    protected int getCount() {
        return mData.size();
    }

    /**
     * Rows bound after this call use the new index; the caller must notify the adapter to redraw
     * rows already shown.
     */
    public void setIsPlaying(int index) {
        setIsPlayingIndex = index;
    }

    private class GalleryViewHolder extends RecyclerView.ViewHolder {
        TextView isPlaying;
        ImageView iv;
        TextView index;
        GalleryViewHolder(View itemView) {
            super(itemView);
            isPlaying = (TextView) itemView.findViewById(R.id.isPlaying);
            iv = (ImageView) itemView.findViewById(R.id.im);
            index = (TextView) itemView.findViewById(R.id.item_index);
        }
    }
}
