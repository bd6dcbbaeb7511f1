/*
 * Pairs a server name with a mutable list of programs; the list starts empty and callers fill it.
 */
package com.google.android.exoplayer2.demo.xmltv;

import java.util.ArrayList;
import java.util.List;

public class onePortalEpgPrograms {
    public String serverName;
    public List<Program> programs;

    public onePortalEpgPrograms(String serverName) {
        this.serverName = serverName;
        programs = new ArrayList<>();
    }
}
