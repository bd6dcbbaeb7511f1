/*
 * Describes a titled group with an id, hide and lock flags, and a list of Channel entries.
 */
package com.google.android.exoplayer2.demo.commonClass;

import java.util.ArrayList;
import java.util.List;

public class TvGroup {

    public String title;
    public String id;
    public boolean isHide;
    public boolean isLock;
    public List<Channel> samples;
    public TvGroup(String title, String id, boolean isHide, boolean isLock) {
        this.title = title;
        this.id = id;
        this.isHide = isHide;
        this.isLock = isLock;
        // Starts as an empty ArrayList; the constructor takes no channels, so callers add them
        // afterwards.
        samples = new ArrayList<>();
    }
}
