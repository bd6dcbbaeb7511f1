/*
 * Lists the channels of one group taken from a list of groups: selectIndex chooses the group and
 * selectIndex2 the highlighted row within it. getCount and getView both read
 * allData.get(selectIndex).samples, so changing the group through setIndex changes both the number
 * of rows and their content. Each row shows the channel name, a number that depends on the
 * numbering setting, a fixed logo, a marker and highlight colour on the selected row, and a
 * favourite icon for flagged channels.
 */
package com.google.android.exoplayer2.demo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;

import java.util.List;

public class RadioProgramViewAdapter extends BaseAdapter {

    private Context context;
    List<TvGroup> allData;
    private int selectIndex;
    private int selectIndex2;
    /**
     * Only the entry at index 1 is read, and it is used for every row's logo.
     */
    private int[] items_img={
            R.drawable.livetv, R.drawable.radio_list
    };

    public RadioProgramViewAdapter(List<TvGroup> alldata, Context c, int index) {
        this.allData = alldata;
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
     * Binds row i from the current group's samples; i must be below getCount(), since the list is
     * indexed without a bounds check.
     */
    public View getView(int i, View view, ViewGroup viewgroup) {
        View v = view;
        ViewHolder holder;

        if (v == null) {
            v = View.inflate(context, R.layout.live_program_list, null);
            holder = new ViewHolder();
            holder.tv = (TextView) v.findViewById(R.id.ProgramName);
            holder.id = (TextView) v.findViewById(R.id.ProgramId);
            holder.sel = (ImageView) v.findViewById(R.id.tvon);
            holder.logo = (ImageView) v.findViewById(R.id.logo);
            holder.fav = (ImageView) v.findViewById(R.id.fav);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }


        holder.tv.setText(allData.get(selectIndex).samples.get(i).name);
        // When the channel numbering setting is 1 the row shows the sample's chid, otherwise its 1-based
        // position, so row 0 shows "1".
        if( MenuMainActivity.app.readTvNumbering() == 1)
        {
            holder.id.setText(allData.get(selectIndex).samples.get(i).chid);
        }else{
            holder.id.setText(Integer.toString(i+1));
        }

        holder.logo.setImageResource(items_img[1]);     //set by default


        // selectIndex2 starts at 0 as an int field, so row 0 is highlighted until setIndex2 is
        // called.
        if (i == selectIndex2) {
            holder.tv.setTextColor(Color.parseColor("#eada08"));
            holder.sel.setVisibility(View.VISIBLE);
        } else {
            holder.tv.setTextColor(Color.parseColor("#dedede"));
            holder.sel.setVisibility(View.GONE);
        }

        // Both branches set the visibility, so a recycled row never keeps the favourite icon of
        // the channel it showed before.
        if(allData.get(selectIndex).samples.get(i).isFav)
        {
            holder.fav.setVisibility(View.VISIBLE);
        }else{
            holder.fav.setVisibility(View.GONE);
        }


        return v;
    }
    /**
     * Any exception, such as a group index past the end of the list or a null list, is caught and
     * counted as 0 rows, so an invalid group shows an empty list.
     */
    public int getCount() {
        int tmpCnt;
        try {
            tmpCnt = allData.get(selectIndex).samples.size();
        } catch (Exception e) {
            tmpCnt = 0;
        }
        return tmpCnt;
    }

    /**
     * selectIndex2 is left unchanged, so the same row position stays highlighted in the newly
     * chosen group.
     */
    public void setIndex(int idx) {
        selectIndex = idx;
    }

    public void setIndex2(int idx) {
        selectIndex2 = idx;
    }

    class ViewHolder {
        TextView tv;
        TextView id;
        ImageView sel;
        ImageView fav;
        ImageView logo;
    }

}
