/*
 * Declares four callbacks that take an event, a position, a key code or three channel positions.
 * Implementers must define all of them.
 */
package com.google.android.exoplayer2.demo.epg.misc;

import com.google.android.exoplayer2.demo.epg.domain.EPGEvent;

public interface girdEpgKeyPlayTv {
    void onClickedEvent(EPGEvent event);

    void onTvClicked(int position);

    void onRemoteControlMoved(int keyCodeMove);

    void onDisplayedChPos(int oldCh, int nowCh, int playingCh);
}
