/*
 * Feeds a list of TvGroup titles in which only the row whose position equals setSelectIndex shows
 * a check icon, and every other row gets a transparent image. setSelectIndex stores the index and
 * calls notifyDataSetChanged, so visible rows are rebound at once. Rows are recycled through a
 * ViewHolder kept in each view's tag, and allData is held by reference from the constructor.
 */
package com.google.android.exoplayer2.demo.liveTv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;

import java.util.List;

public class groupListSelectAdapter extends BaseAdapter {
    private Context context;
    private int n = 3;
    private int focusIndex;

    /**
     * Starts at 100000, which matches no position in a shorter list, so no row is checked until
     * setSelectIndex is called.
     */
    private int setSelectIndex = 100000;
    private int[] items_img= {R.drawable.check_circle_outline,R.drawable.check_circle_unselect};

    List<TvGroup> allData;
    private class ViewHolder {
        TextView tv;
        ImageView isSelected;
        LinearLayout groupItemView;
    }

    public groupListSelectAdapter(List<TvGroup> allData, Context context){
        this.allData = allData;
        this.context = context;

    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            // If allData is null, the exception is swallowed and zero rows are reported.
            count = allData.size();
        }catch (Exception e) {
        }

        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        groupListSelectAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.group_select_item, null);
            holder = new groupListSelectAdapter.ViewHolder();
            holder.tv = (TextView)convertView.findViewById(R.id.groupName);
            holder.isSelected = (ImageView)convertView.findViewById(R.id.selectIcon);
            holder.groupItemView = (LinearLayout) convertView.findViewById(R.id.groupItemView);
            convertView.setTag(holder);
        } else {
            holder = (groupListSelectAdapter.ViewHolder) convertView.getTag();
        }

        // An out-of-range position or null entry is swallowed, leaving a recycled row's old title
        // and icon in place.
        try{

            //group name
            holder.tv.setText(allData.get(position).title);


            // For example, after setSelectIndex(2) only the third row shows items_img[0].
            if(position == setSelectIndex) {
                holder.isSelected.setImageResource(items_img[0]);
            }
            else{

                // Setting the transparent resource on both branches replaces any check left on a
                // recycled row from an earlier position.
                holder.isSelected.setImageResource(R.color.transparent);
            }




        } catch (Exception e) {

        }

        return convertView;
    }

    public int getN() {
        return n;
    }

    public void setFocusIndex(int index) {
        this.focusIndex = index;

        notifyDataSetChanged();
    }

    /**
     * Passing a negative index checks no row, because no position matches it.
     */
    public void setSelectIndex(int index) {
        this.setSelectIndex = index;

        notifyDataSetChanged();
    }


}
