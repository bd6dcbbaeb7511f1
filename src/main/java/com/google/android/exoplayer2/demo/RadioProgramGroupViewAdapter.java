/*
 * Supplies one row per string in the menu array to an Android list, reusing recycled row views
 * through a holder kept in each view's tag. The row whose position equals the stored selection
 * index gets the highlight colour and every other row the plain colour. setIndex only changes that
 * index, so existing rows show the new highlight once the list asks for its views again.
 */
package com.google.android.exoplayer2.demo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RadioProgramGroupViewAdapter extends BaseAdapter {

    private final Context context;
    private final String[] mMenus;
    private int selectIndex;

    public RadioProgramGroupViewAdapter(String[] items, Context c,int index ) {
        this.mMenus = items;
        this.context = c;
        this.selectIndex = index;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a row only when no recycled view is passed in, then rebinds text and colour on
     * every call, because a recycled view still carries the previous row's state.
     */
    public View getView(int i, View view, ViewGroup viewgroup) {
        View v = view;
        ViewHolder holder;

        if (v == null) {
            v = View.inflate(context, R.layout.live_group_list, null);
            holder = new ViewHolder();
            holder.tv = (TextView) v.findViewById(R.id.LiveGroupList);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(1, 1, 0, 0);

        LinearLayout.LayoutParams lp_t = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp_t.setMargins(1, 1, 1, 0);

        holder.tv.setText(mMenus[i]);
        // An index outside 0 to getCount()-1, such as -1, matches no position, so no row is
        // highlighted.
        if (i == selectIndex) {
            holder.tv.setTextColor(Color.parseColor("#eada08"));
        } else {
            holder.tv.setTextColor(Color.parseColor("#dedede"));
        }

        return v;
    }
    public int getCount() {
        // The row count comes straight from the array passed to the constructor.
        return mMenus.length;
    }

    public void setIndex(int idx) {
        selectIndex = idx;
    }
    class ViewHolder {
        TextView tv;
        ImageView sel;
    }

}
