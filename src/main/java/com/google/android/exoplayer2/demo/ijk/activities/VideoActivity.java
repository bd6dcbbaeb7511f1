package com.google.android.exoplayer2.demo.ijk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plain player for one URL.
 */
public class VideoActivity extends Activity {
    private SimpleExoPlayer player;

    public static void intentTo(Context context, String videoPath, String videoTitle) {
        context.startActivity(new Intent(context, VideoActivity.class)
                .putExtra("videoPath", videoPath).putExtra("videoTitle", videoTitle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ijk_activity_player);
        setTitle(getIntent().getStringExtra("videoTitle"));
        player = new SimpleExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.video_view)).setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("videoPath")));
        player.prepare();
        player.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
