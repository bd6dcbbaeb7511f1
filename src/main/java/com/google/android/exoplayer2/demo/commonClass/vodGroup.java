/*
 * Groups vodItem entries under a name and id; the list reference is final but starts empty for
 * callers to fill.
 */
package com.google.android.exoplayer2.demo.commonClass;

import java.util.ArrayList;
import java.util.List;

public class vodGroup {
    public final String name;
    public final String id;
    public final List<vodItem> item;

    public vodGroup(String name, String id) {
        this.name = name;
        this.id = id;
        item = new ArrayList<>();
    }
}
