/*
 * Groups seriesItem entries under a title; the list starts empty and callers fill it.
 */
package com.google.android.exoplayer2.demo.commonClass;

import java.util.ArrayList;
import java.util.List;

public class seriesGroup {

    public String title;
    public List<seriesItem> samples;


    public seriesGroup(String title) {
        this.title = title;
        samples = new ArrayList<>();
    }
}
