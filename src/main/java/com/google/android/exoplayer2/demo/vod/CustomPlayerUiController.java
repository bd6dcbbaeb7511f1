package com.google.android.exoplayer2.demo.vod;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.exoplayer2.demo.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * The trailer's own overlay: the play/pause button follows the player state and toggles it.
 */
public class CustomPlayerUiController extends AbstractYouTubePlayerListener {

    private final ImageButton playPauseButton;
    private boolean isPlaying = false;

    public CustomPlayerUiController(Context context, View customPlayerUi, YouTubePlayer youTubePlayer, YouTubePlayerView youTubePlayerView) {
        playPauseButton = customPlayerUi.findViewById(R.id.play_pause_button);
        playPauseButton.setOnClickListener(v -> {
            if (isPlaying) {
                youTubePlayer.pause();
            } else {
                youTubePlayer.play();
            }
        });
    }

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
        isPlaying = state == PlayerConstants.PlayerState.PLAYING;
        playPauseButton.setImageResource(isPlaying ? R.drawable.icon_pause : R.drawable.icon_play);
    }
}
