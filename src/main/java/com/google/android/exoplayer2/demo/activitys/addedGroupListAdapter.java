/*
 * Backs a list of user groups, with each row showing a group's name and an optional move icon. Two
 * lists are edited together. mMenus holds the rows shown, and allData holds the matching TvGroup
 * entries shifted one place, so row i pairs with allData index i+1. editItem, moveItem and
 * removeItem change both lists at that index pair and then call notifyDataSetChanged. The two
 * lists stay aligned only if callers make no other edits to either.
 */
package com.google.android.exoplayer2.demo.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;

import java.util.Collections;
import java.util.List;

public class addedGroupListAdapter extends BaseAdapter {

    /**
     * Row index that shows the move icon; 10000 shows it on no row unless the list grows that
     * long.
     */
    private int moveIconPos=10000;
    private int hideNumber=4;
    List<favoritesActivity.groupData> mMenus;
    List<TvGroup> allData;
    private Context context;

    public addedGroupListAdapter(List<favoritesActivity.groupData> mMenus, Context mContext,List<TvGroup> allData) {
        this.mMenus = mMenus;
        this.context = mContext;
        this.allData=allData;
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

    /**
     * Reuses a recycled row through its ViewHolder tag, so findViewById runs only when a row is
     * first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewhodler;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.add_group_list, null);
            viewhodler = new ViewHolder();

            viewhodler.groupName = (TextView) convertView.findViewById(R.id.groupName);
            viewhodler.moveIcon = (ImageView) convertView.findViewById(R.id.moveIcon);
            convertView.setTag(viewhodler);
        } else {
            viewhodler = (ViewHolder) convertView.getTag();
        }

        // Visibility is set both ways because a recycled row may still show the icon from its last
        // position.
        if(position==moveIconPos){
            viewhodler.moveIcon.setVisibility(View.VISIBLE);
        }else{
            viewhodler.moveIcon.setVisibility(View.INVISIBLE);
        }

        String name=mMenus.get(position).groupName;
        // The stored name "Favorite" is shown as Xtv.GlobalFavorite; the list entry itself is left
        // unchanged.
        if(name.equals("Favorite")){
            name=Xtv.GlobalFavorite;
        }
        viewhodler.groupName.setText(name);
        return convertView;
    }

    public int getN(){
        return hideNumber;
    };

    public void setFocusIndex(int n) {
        // n is not used; the call only redraws the rows.
        notifyDataSetChanged();
    }

    /*
    * 设置是否移动状态的图标
    * */
    public void setMoveIconDisplay(int pos){
        moveIconPos=pos;
        notifyDataSetChanged();
    }

    /*
    * 编辑当前分组
    * */
    public void editItem(int pos,String groupName,String groupId){
        mMenus.get(pos).groupName=groupName;
        mMenus.get(pos).position=groupId;

        allData.get(pos+1).title=groupName;
        allData.get(pos+1).id=groupId;
        notifyDataSetChanged();
    }

    /*
    * position1,源
    * position2目标
    * */
    public void moveItem(int position1, int position2){
        // Moves the item at position1 to position2 by adjacent swaps, shifting the items in
        // between one step toward position1; moving 0 to 2 turns [A,B,C] into [B,C,A].
        if(position1<position2){
            for(int i=position1;i<position2;i++){
                Collections.swap(mMenus, i, i+1);
            }
        }else{
            for(int i=position1;i>position2;i--) {
                Collections.swap(mMenus, i, i - 1);
            }
        }

        // Shifts both indexes by one to reach the paired TvGroup entries, then repeats the same
        // swaps there.
        position1+=1;
        position2+=1;

        if(position1<position2){
            for(int i=position1;i<position2;i++){
                Collections.swap(this.allData, i, i + 1);
            }
        }else{
            for(int i=position1;i>position2;i--) {
                Collections.swap(this.allData, i, i - 1);
            }
        }
        notifyDataSetChanged();
    }

    /*
    * 移除分组
    * */
    public void removeItem(int position){
        this.mMenus.remove(position);
        // position+1 removes the TvGroup paired with the row, not the entry at the same index.
        this.allData.remove(position+1);
        notifyDataSetChanged();
    }

    /*
    * 清空分组
    * */
    public void clearGroup(int position){
        // Empties the group's samples but keeps the group and its row.
        this.allData.get(position+1).samples.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView groupName;
        ImageView moveIcon;
    }
}
