/*
 * Shows PlayerViewActivity.CastClassData entries as cast_item cards in a RecyclerViewCast grid.
 * The base CustomAdapter inflates the layout from onSetItemLayout, wraps it with onSetViewHolder
 * and calls onSetItemData for each position. Focus changes arrive through onItemFocus and
 * onItemGetNormal, which toggle the card's selected state and animate its scale and elevation.
 */
package com.google.android.exoplayer2.demo.vod.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.common.ImageUtils;
import com.google.android.exoplayer2.demo.vod.PlayerViewActivity;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewCast;

import java.util.List;

public class RecyclerAdapterCast extends RecyclerViewCast.CustomAdapter<Integer> {

    /**
     * Fallback drawable for entries without a screenshot URI.
     */
    int[] img = {R.drawable.no_person};

    public RecyclerAdapterCast(Context mContext, List<PlayerViewActivity.CastClassData> mData) {
        super(mContext, mData);
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View itemView) {
        return new GalleryViewHolder(itemView);
    }

    @Override
    protected int onSetItemLayout() {
        return R.layout.cast_item;
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder gholder = (GalleryViewHolder) holder;
        // Text and image are bound in separate try blocks, so a failure while setting the texts
        // still lets the image load; caught exceptions are dropped.
        try {
            gholder.tv.setText(mData.get(position).name);
            gholder.dsp.setText(mData.get(position).description);
        } catch (Exception e) {
        }
        try {
            // TextUtils.isEmpty treats both null and "" as missing, so either case shows the
            // fallback picture instead of calling the image loader.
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
        // Name, description and image container are marked selected so their state-dependent
        // resources can change. The card grows to 112% and is raised by translationZ 1 so it draws
        // above its neighbours.
        view.findViewById(R.id.prgName).setSelected(true);
        view.findViewById(R.id.dsp).setSelected(true);
        view.findViewById(R.id.im_rl).setSelected(true);
        ViewCompat.animate(view).scaleX(1.12f).scaleY(1.12f).translationZ((float) 1.0).start();
    }

    @Override
    protected void onItemGetNormal(View view, int position) {
        view.findViewById(R.id.prgName).setSelected(false);
        view.findViewById(R.id.dsp).setSelected(false);
        view.findViewById(R.id.im_rl).setSelected(false);
        // Undoes onItemFocus: scale returns to 1 and elevation to 0.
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

        GalleryViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.prgName);
            dsp = (TextView) itemView.findViewById(R.id.dsp);
            iv = (ImageView) itemView.findViewById(R.id.im);
            // The font is loaded from assets each time a holder is created, using the path in
            // Xtv.RobotoCondensedRegularPath.
            tv.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), Xtv.RobotoCondensedRegularPath));
            dsp.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), Xtv.RobotoCondensedRegularPath));
        }
    }
}
