/*
 * Pairs a title with a hide flag; the constructor stores both unchecked.
 */
package com.google.android.exoplayer2.demo.commonClass;

public class Group {

    public String title;
    public boolean isHide;

    public Group(String title, boolean isHide) {
        this.title = title;
        this.isHide = isHide;
    }
}
