/*
 * Binds an episode grid from static arrays on NewTvSeriesActivity (episode names, descriptions,
 * logo URLs). Each cell is numbered from one, and a playing marker appears on the single position
 * stored through setIsPlaying. Focusing a cell writes its position into EpisodePosition and
 * selects its image container; losing focus clears only that selection. The item count comes from
 * EpisodeSize, so those statics must be set before binding.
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
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewNewTvSeries;

import java.util.List;

public class HomeNewTvSeriesAdapter extends RecyclerViewNewTvSeries.CustomAdapter<Integer> {

    /**
     * Caches the name, description, image, one-based index and playing-marker views of one cell.
     */
    private class GalleryViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        TextView dsp;
        ImageView iv;
        TextView index;
        TextView isPlaying;

        GalleryViewHolder(View v) {
            super(v);
            tv = v.findViewById(R.id.prgName);
            dsp = v.findViewById(R.id.dsp);
            iv = v.findViewById(R.id.im);
            index = v.findViewById(R.id.item_index);
            isPlaying = v.findViewById(R.id.isPlaying);

        }
    }

    public HomeNewTvSeriesAdapter(Context c, List<Integer> numbers) {
        super(c, numbers);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View v) {
        return new GalleryViewHolder(v);
    }

    @Override
    protected int onSetItemLayout() {
        return R.layout.new_tvseries_vod_item;
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder holder, int position) {
        // Steps are wrapped separately, so a null or short array only skips that step's views for
        // this position.
        GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
        try {
            galleryViewHolder.tv.setText(NewTvSeriesActivity.episodeNameDisplay[position]);
            galleryViewHolder.dsp.setText(NewTvSeriesActivity.descriptionDisplay[position]);
            // The shown number is one-based: position 0 displays 1.
            galleryViewHolder.index.setText(String.valueOf(position + 1));

        } catch (Exception ignored) {
        }
        try {
            // An empty logo URL clears the image view, with no placeholder.
            if (!TextUtils.isEmpty(NewTvSeriesActivity.logoIcon[position])) {
                ImageUtils.displayImage(galleryViewHolder.iv, NewTvSeriesActivity.logoIcon[position]);
            } else {
                galleryViewHolder.iv.setImageDrawable(null);
            }
        } catch (Exception ignored) {
        }
        try {
            // Only the position equal to setIsPlayingIndex shows the marker; every other cell
            // hides it with GONE.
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
        // EpisodePosition is not reset in onItemGetNormal, so it keeps the last focused episode.
        NewTvSeriesActivity.EpisodePosition = position;
        v.findViewById(R.id.im_rl).setSelected(true);
    }

    @Override
    protected void onItemGetNormal(View itemView, int position) {
        itemView.findViewById(R.id.im_rl).setSelected(false);
    }

    @Override
    protected int getCount() {
        // Zero EpisodeSize gives 16 cells; otherwise EpisodeSize is the count.
        if (NewTvSeriesActivity.EpisodeSize == 0) {
            return 16;
        } else {
            return NewTvSeriesActivity.EpisodeSize;
        }
    }


    /**
     * Defaults to 200, so until setIsPlaying is called only a cell at position 200 would show the
     * marker.
     */
    private int setIsPlayingIndex = 200;

    /**
     * Only stores the index; cells already on screen change when they are next bound.
     */
    public void setIsPlaying(int index) {
        this.setIsPlayingIndex = index;
    }
}
