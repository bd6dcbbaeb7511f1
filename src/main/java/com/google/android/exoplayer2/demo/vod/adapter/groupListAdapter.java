/*
 * Supplies vodGroup names to a list or grid, reusing convertView through a ViewHolder stored in
 * its tag. The row at selectIndex gets a different text colour. When the names All, Favorite and
 * History appear in the first three positions, they are shown through strings held in Xtv instead.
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
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.commonClass.vodGroup;

import java.util.List;

public class groupListAdapter extends BaseAdapter {
    List<vodGroup> mMenus;
    private Context context;
    private int selectIndex;
    private int columnCount = 4;

    public groupListAdapter(List<vodGroup> mMenus, Context context, int selectIndex) {
        this.mMenus = mMenus;
        this.context = context;
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return mMenus.size();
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
        // Views are inflated and looked up only when there is no row to reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.vod_group_list, null);
            holder = new ViewHolder();
            holder.groupName = convertView.findViewById(R.id.Group);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(1, 1, 0, 0);
        LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lpRow.setMargins(1, 1, 1, 0);

        // The colour is set in both branches because a reused row may carry the highlight from
        // another position.
        if (position == selectIndex) {
            holder.groupName.setTextColor(Color.parseColor("#0D47A1"));
        } else {
            holder.groupName.setTextColor(Color.parseColor("#ebedea"));
        }
        String tmpName = mMenus.get(position).name;
        // Matching ignores case, so "all" or "ALL" also maps to Xtv.GlobalAll. The same names at
        // position 3 or later are shown as stored.
        if (position < 3){  //special name
            if (tmpName.equalsIgnoreCase("All")){
                tmpName = Xtv.GlobalAll;
            }else if (tmpName.equalsIgnoreCase("Favorite")){
                tmpName = Xtv.GlobalFavorite;
            }else if (tmpName.equalsIgnoreCase("History")){
                tmpName = Xtv.GlobalHistory;
            }
        }
        holder.groupName.setText(tmpName);

        return convertView;
    }

    /**
     * Returns the fixed column count of 4; nothing in this class changes it.
     */
    public int getN() {
        return columnCount;
    }

    /**
     * Only stores the index, with no notifyDataSetChanged call, so the highlight moves once the
     * caller refreshes the list.
     */
    public void setIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    class ViewHolder {
        TextView groupName;
    }
}
