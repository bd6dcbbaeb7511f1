/*
 * Renders the group list as one text row per TvGroup title and draws the row at selectIndex in a
 * highlight colour. Rows before position n whose titles are "All", "Favorite" or "History" show
 * the matching Xtv labels instead. The adapter holds the caller's list by reference. setIndex only
 * records the new selection, so the caller must refresh the list afterwards.
 */
package com.google.android.exoplayer2.demo.liveTv;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;

import java.util.List;

public class LiveGroupListAdapter extends BaseAdapter {
    /**
     * Only rows with a position below this value get their built-in titles relabelled; getN hands
     * the value to callers.
     */
    private int n = 4;
    /**
     * The list is stored, not copied, so the caller's later changes to it appear on the next
     * refresh; selIdx is the row first drawn highlighted.
     */
    public LiveGroupListAdapter(List<TvGroup> alldata,Context c,int selIdx) {
        allData=alldata;
        context=c;
        selectIndex=selIdx;
    }


    List<TvGroup> allData;
    private final Context context;
    private int selectIndex;

    @Override
    public int getCount() {
        return allData.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data, so callers read rows from the group list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        public TextView tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is offered; the ViewHolder kept in the tag
        // spares the findViewById lookup on reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.live_group_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv = (TextView) convertView.findViewById(R.id.LiveGroupList);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 0, 0);
        LinearLayout.LayoutParams paramsSel = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        paramsSel.setMargins(1, 1, 1, 0);
        String gName=allData.get(position).title;

        // the leading groups are built-in ones whose titles get the global labels
        if(position<n){

            // Matching ignores case, so "ALL" or "all" also become Xtv.GlobalAll; any other title
            // in the first n rows is shown unchanged.
            if( gName.equalsIgnoreCase("All"))
                gName= Xtv.GlobalAll;
            else if( gName.equalsIgnoreCase("Favorite"))
                gName= Xtv.GlobalFavorite;
            else if( gName.equalsIgnoreCase("History"))
                gName= Xtv.GlobalHistory;

        }
        viewHolder.tv.setText(gName);
        // Both branches set a colour because a recycled row may still carry the highlight from the
        // position it showed before.
        if(position==selectIndex)
        viewHolder.tv.setTextColor(Color.parseColor("#eada08"));
        else viewHolder.tv.setTextColor(Color.parseColor("#dedede"));


        return convertView;
    }

    public int getN() {
        return n;
    }

    public void setIndex(int position)
    {
        // Only stores the index; the highlight moves after the caller calls notifyDataSetChanged.
        selectIndex=position;

    }
}
