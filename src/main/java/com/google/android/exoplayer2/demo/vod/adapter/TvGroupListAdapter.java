/*
 * Fills a list or grid of group names from two parallel arrays: mMenus holds the names and cnt
 * holds count strings at the same index. getView reuses convertView through a ViewHolder stored in
 * its tag. It colours the row at selectIndex differently from the rest and trims each name at its
 * first dot. setIndex moves the highlight and redraws.
 */
package com.google.android.exoplayer2.demo.vod.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;

public class TvGroupListAdapter extends BaseAdapter {
    private final String[] mMenus;
    /**
     * Read by the same position as mMenus, so each row's count comes from the matching index.
     */
    private String[] cnt;
    private final Context context;
    private int selectIndex;
    private int columnCount = 4;

    public TvGroupListAdapter(String[] mMenus, String[] cnt, Context context, int selectIndex) {
        this.mMenus = mMenus;
        this.cnt = cnt;
        this.context = context;
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return mMenus.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up only once; later calls read the stored
        // holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tv_group_list, null);
            holder = new ViewHolder();
            holder.tv = convertView.findViewById(R.id.Group);
            holder.dsp = convertView.findViewById(R.id.dsp);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(1, 1, 0, 0);
        LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lpRow.setMargins(1, 1, 1, 0);

         // Both branches set a colour, because a reused convertView may still carry the highlight
         // from another position.
         if (position == selectIndex) {
            holder.tv.setTextColor(Color.parseColor("#0D47A1"));
        } else {
            holder.tv.setTextColor(Color.parseColor("#ebedea"));
        }
        if (position == selectIndex) {
            holder.dsp.setTextColor(Color.parseColor("#0D47A1"));
        } else {
            holder.dsp.setTextColor(Color.parseColor("#ebedea"));
        }
        holder.tv.setText(mMenus[position]);
        try {
            // Keeps the text before the first dot, so "Sports.12" becomes "Sports". With no dot,
            // indexOf returns -1, substring throws, and the catch shows the whole name.
            holder.tv.setText(mMenus[position].substring(0,mMenus[position].indexOf(".")));
        }catch (Exception ex){
            holder.tv.setText(mMenus[position]);
        }
        try {
            if(cnt != null) {
                holder.dsp.setText(cnt[position]);
            }
            // Counts that start with "0", such as "0", are shown as blank text.
            if(cnt[position].startsWith("0") ){
               holder.dsp.setText("");
            }

        }catch (Exception ex){}

        return convertView;
    }

    public int getN() {
        return columnCount;
    }

    /**
     * Redraws right away so the highlight moves to the new row.
     */
    public void setIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public void notifyIndex0(int i) {
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv;
        TextView dsp;
    }
}
