/*
 * Binds the compact episode strip shown over the player. Each cell gets a one-based number, a logo
 * from NewTvSeriesActivity.logoIcon, and a playing marker for the index set through setIsPlaying.
 * It shares NewTvSeriesActivity's statics with HomeNewTvSeriesAdapter: it reads EpisodeSize for
 * the count and writes EpisodePosition on focus. As a result, both lists report focus into the
 * same field.
 */
package com.google.android.exoplayer2.demo.vod.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.ImageUtils;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.vod.NewTvSeriesActivity;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewTvSeriesSubListOnPlayer;

import java.util.List;

public class HomeTvSeriesAdapterSubListOnPlayer extends RecyclerViewTvSeriesSubListOnPlayer.CustomAdapter<Integer> {

    /**
     * Holds the marker, logo and index views; unlike the grid cell it has no name or description.
     */
    private class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView index;
        TextView isPlaying;

        GalleryViewHolder(View v) {
            super(v);
            isPlaying = v.findViewById(R.id.isPlaying);
            iv = v.findViewById(R.id.im);
            index = v.findViewById(R.id.item_index);

        }
    }

    public HomeTvSeriesAdapterSubListOnPlayer(Context c, List<Integer> numbers) {
        super(c, numbers);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View v) {
        return new GalleryViewHolder(v);
    }

    @Override
    protected int onSetItemLayout() {
        return R.layout.tvseries_item_in_player;
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;

        try {
            // The number is one-based: position 0 displays 1.
            galleryViewHolder.index.setText(String.valueOf(position + 1));
        } catch (Exception ignored) {
        }

        try {
            // An empty logo URL clears the image. A null or short logoIcon array is
            // swallowed.
            if (!TextUtils.isEmpty(NewTvSeriesActivity.logoIcon[position])) {
                ImageUtils.displayImage(galleryViewHolder.iv, NewTvSeriesActivity.logoIcon[position]);
            } else {
                galleryViewHolder.iv.setImageDrawable(null);
            }
        } catch (Exception ignored) {
        }

        try {
            // With the default index of 200, no cell shows the marker in a strip of 200 or fewer
            // items.
            if (position == setIsPlayingIndex) {
                galleryViewHolder.isPlaying.setVisibility(View.VISIBLE);
            } else {
                galleryViewHolder.isPlaying.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    protected void onItemFocus(View v, int position) {
        // Overwrites the same EpisodePosition that the episode grid writes, so whichever list last
        // took focus decides its value.
        NewTvSeriesActivity.EpisodePosition = position;
        v.findViewById(R.id.im_rl).setSelected(true);
    }

    @Override
    protected void onItemGetNormal(View itemView, int position) {
        // Clears only the selection; EpisodePosition keeps the last focused index.
        itemView.findViewById(R.id.im_rl).setSelected(false);
    }

    @Override
    protected int getCount() {
        // Zero EpisodeSize falls back to 16 cells.
        if (NewTvSeriesActivity.EpisodeSize == 0) {
            return 16;
        } else {
            return NewTvSeriesActivity.EpisodeSize;
        }
    }

    private int setIsPlayingIndex = 200;

    /**
     * Stores the index without refreshing bound cells; the marker moves as cells are rebound.
     */
    public void setIsPlaying(int index) {
        this.setIsPlayingIndex = index;

    }
}
