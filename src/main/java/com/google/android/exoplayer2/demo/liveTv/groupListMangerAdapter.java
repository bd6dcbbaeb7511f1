/*
 * Feeds a list with one row per TvGroup, showing the group's title and an on/off icon for whether
 * the group is hidden. getView reuses recycled rows through a ViewHolder kept in each view's tag.
 * Among the first four rows, it swaps the built-in titles "All", "Favorite" and "History" for
 * values from Xtv, and it picks the icon from the group's isHide flag. The caller's list is held
 * by reference, so edits to it appear once the list is redrawn.
 */
package com.google.android.exoplayer2.demo.liveTv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;

import java.util.List;

public class groupListMangerAdapter extends BaseAdapter {
    private Context context;
    private int n = 6;

    /**
     * Index 0 is drawn for a shown group and index 1 for a hidden one.
     */
    private int[] items_img= {R.drawable.sw_on,R.drawable.sw_off};

    List<TvGroup> allData;

    private class ViewHolder {
        TextView tv;//group name
        ImageView isSelected; //selection status
    }

    public groupListMangerAdapter(List<TvGroup> allData, Context context){
        this.allData = allData;
        this.context = context;
    }

    @Override
    public int getCount() {
        int count = 0;
        // If allData is null, the exception is swallowed and the list reports zero rows.
        try {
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
        groupListMangerAdapter.ViewHolder holder = null;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in the tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.group_list_litem, null);
            holder = new ViewHolder();
            holder.tv = (TextView)convertView.findViewById(R.id.groupName);
            holder.isSelected = (ImageView)convertView.findViewById(R.id.selectIcon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding leaves the row showing whatever a recycled view held before.
        try{
            String programName = allData.get(position).title;
            // Only positions 0 to 3 are checked, and matching ignores case: "favorite" at position
            // 1 becomes Xtv.GlobalFavorite, while "All" at position 5 keeps its own text.
            if(position < 4){
                if(programName.equalsIgnoreCase ("All")){

                    programName = Xtv.GlobalAll;
                }
                else if(programName.equalsIgnoreCase ("Favorite")){
                    programName = Xtv.GlobalFavorite;
                }
                else if(programName.equalsIgnoreCase ("History")){
                    programName = Xtv.GlobalHistory;
                }
            }
            //group name
            holder.tv.setText(programName);

            if(allData.get(position).isHide) {  //hide
                holder.isSelected.setImageResource(items_img[1]);
            }
            else{ //show
                holder.isSelected.setImageResource(items_img[0]);
            }

        } catch (Exception e) {

        }

        return convertView;
    }

    public int getN() {
        return n;
    }

}
