/*
 * Shows PlayerViewActivity.CastClassData entries as image-only media_item tiles in a
 * RecyclerViewMedia grid. The base CustomAdapter inflates the layout, builds the holder and calls
 * onSetItemData for each position. No text is bound. Focus only toggles the image container's
 * selected state and animates scale and elevation.
 */
package com.google.android.exoplayer2.demo.vod.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.common.ImageUtils;
import com.google.android.exoplayer2.demo.vod.PlayerViewActivity;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewMedia;

import java.util.List;

public class RecyclerAdapterMedia extends RecyclerViewMedia.CustomAdapter<Integer> {

    /**
     * Placeholder drawable shown when an entry's screenshot URI is null or empty.
     */
    int[] img = {R.drawable.nf_media};

    public RecyclerAdapterMedia(Context mContext, List<PlayerViewActivity.CastClassData> mData) {
        super(mContext, mData);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View itemView) {
        return new GalleryViewHolder(itemView);
    }

    @Override
    protected int onSetItemLayout() {
        return R.layout.media_item;
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder gholder = (GalleryViewHolder) holder;
        try {
            // Any exception from the list lookup or image loading is caught and dropped, leaving
            // the tile as it was.
            if (TextUtils.isEmpty(mData.get(position).screenshotUri)) {
                gholder.iv.setImageResource(img[0]);
            } else {
                ImageUtils.displayImageVod(gholder.iv, mData.get(position).screenshotUri);
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onItemFocus(View view, int position) {
        view.findViewById(R.id.im_rl).setSelected(true);
        // The focused tile grows to 112% and is raised by translationZ 1; onItemGetNormal restores
        // scale 1 and elevation 0.
        ViewCompat.animate(view).scaleX(1.12f).scaleY(1.12f).translationZ((float) 1.0).start();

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


    private class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        GalleryViewHolder(View itemView) {
            super(itemView);
            // The holder looks up only R.id.im, the single view this adapter binds.
            iv = (ImageView) itemView.findViewById(R.id.im);
        }
    }
}
