package com.google.android.exoplayer2.demo.epg.domain;

import android.os.Parcelable;
import android.view.View;

public class EPGState extends View.BaseSavedState {

    private EPGEvent currentEvent;

    public EPGState(Parcelable superState) {
        super(superState);
    }

    public EPGEvent getCurrentEvent() {
        return currentEvent;
    }

    public void setCurrentEvent(EPGEvent currentEvent) {
        this.currentEvent = currentEvent;
    }
}
