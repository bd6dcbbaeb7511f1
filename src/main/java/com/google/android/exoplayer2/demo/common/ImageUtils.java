/*
 * Loads images from URLs into ImageViews with Picasso. Every method first skips a null or empty
 * URL or a null view. Each method then applies its own sizing and placeholder.
 */
package com.google.android.exoplayer2.demo.common;

import android.widget.ImageView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.squareup.picasso.Picasso;

public class ImageUtils {
    public static void displayImage(ImageView mImageView,String imgUrl){
        if (imgUrl != null && !imgUrl.isEmpty() && mImageView != null)
            Picasso.with(mImageView.getContext()).load(imgUrl).into(mImageView);
    }

    public static void displayImageVod(ImageView mImageView,String imgUrl){
        if (imgUrl != null && !imgUrl.isEmpty() && mImageView != null)
            Picasso.with(mImageView.getContext()).load(imgUrl).resize(260, 400).centerInside().into(mImageView);
    }

    public static void displayImageLive(ImageView mImageView,String imgUrl){
        if (imgUrl != null && !imgUrl.isEmpty() && mImageView != null){
            // Xtv.tvType chooses the branch: 0 loads at full size with the radio_list placeholder,
            // and any other value fits the image within 144x144 with the livetv placeholder.
            if(Xtv.tvType==0){
                Picasso.with(mImageView.getContext()).load(imgUrl).placeholder(R.drawable.radio_list).into(mImageView);
            }else{
                Picasso.with(mImageView.getContext()).load(imgUrl).resize(144, 144).centerInside().placeholder(R.drawable.livetv).into(mImageView);
            }
        }
    }

    public static void displayTmdbImage(ImageView mImageView,String imgUrl){
        if (imgUrl != null && !imgUrl.isEmpty() && mImageView != null)
            Picasso.with(mImageView.getContext()).load(imgUrl).placeholder(R.drawable.pin_full_window).into(mImageView);
    }
}
