/*
 * Declares six callbacks that any implementer must supply, covering record and remind requests,
 * channel and event clicks, a text message and a position change.
 */
package com.google.android.exoplayer2.demo.epg;

import com.google.android.exoplayer2.demo.epg.domain.EPGChannel;
import com.google.android.exoplayer2.demo.epg.domain.EPGEvent;

public interface EPGClickListener {

     /**
      * Shares its parameter list with onProgramRemindClicked, so both callbacks get the same
      * program identity and start and end times as longs.
      */
     void onTimingRecordClicked(String cpy_name, String ch_id, String epg_title, long epg_start_time, long epg_end_time, String epg_eventId);

     void onProgramRemindClicked(String cpy_name, String ch_id, String epg_title, long epg_start_time, long epg_end_time, String epg_eventId);

     void onChannelClicked(int channelIndex, EPGChannel epgChannel);

     /**
      * Receives both the previous and the new channel position along with the event.
      */
     void onEventClicked(int oldChPos, int newChPos, EPGEvent epgEvent);

     void onMessageToMainUi(String msg);

     void girdEpgDisplayPosition(int oldChPosition, int change_to_position);
}
