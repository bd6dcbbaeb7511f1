/*
 * Holds one channel name and the list of programs that epgParser files under it; the list starts
 * empty.
 */
package com.google.android.exoplayer2.demo.xmltv;

import java.util.ArrayList;
import java.util.List;

public class channelGroup {
    public String channelName;
    public List<Program> program;

    public channelGroup(String channelName) {
        this.channelName = channelName;
        program = new ArrayList<>();
    }
}
