package com.google.android.exoplayer2.demo;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

/**
 * Hands the controller's previous/next (its buttons and the media keys it receives) to the
 * activity instead of moving inside the player's own playlist.
 */
public class PreviousNextControlDispatcher extends DefaultControlDispatcher {

    public interface setPreviousNextKeyPlay {
        void onPreviousClicked(int cChannelPosition);

        void onNextClicked(int cChannelPosition);
    }

    private final setPreviousNextKeyPlay listener;

    public PreviousNextControlDispatcher(setPreviousNextKeyPlay listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchPrevious(Player player) {
        listener.onPreviousClicked(player.getCurrentWindowIndex());
        return true;
    }

    @Override
    public boolean dispatchNext(Player player) {
        listener.onNextClicked(player.getCurrentWindowIndex());
        return true;
    }
}
