/*
 * Shows the channels of the group at selectIndex as rows with a logo, a name and a delete marker,
 * and edits that group's channel list in place. The caller sets the focused row with
 * setFocusIndex, which shows the delete marker on that row. Channels are reordered or removed with
 * moveItem and removeItem, and every setter and edit redraws the list. The TvGroup list is held by
 * reference, so the edits change the caller's data.
 */
package com.google.android.exoplayer2.demo.liveTv;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.common.ImageUtils;
import com.google.android.exoplayer2.demo.commonClass.Channel;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;

import java.util.Collections;
import java.util.List;

public class favChannelListAdapter extends BaseAdapter {
    private int n = 6;
    /**
     * Row that shows the delete marker; the large start value matches no position in a shorter
     * list, so no marker is shown at first.
     */
    private int focusIndex=10000;

    private Context context;
    List<TvGroup> allData;
    private int selectIndex;
    /**
     * Only one fallback logo exists here; every channel without an http logo address gets it.
     */
    private int[] items_img={R.drawable.livetv};
    public favChannelListAdapter(List<TvGroup> alldata, Context c, int selIdx) {
        context=c;
        allData=alldata;
        selectIndex=selIdx;
    }

    @Override
    public int getCount() {
        int n=0;

        try{
            n =allData.get(selectIndex).samples.size();}catch (Exception e){}
        return n;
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fav_channel_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv = (TextView) convertView.findViewById(R.id.ProgramName);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.logo);
            viewHolder.delIcon = (ImageView) convertView.findViewById(R.id.delIcon);
            viewHolder.tv.setTypeface(Typeface.createFromAsset(context.getAssets(),  Xtv.RobotoCondensedRegularPath));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Channel ch=null;
        // ch stays null if the lookup fails; the blocks below then throw on it, and their catches
        // leave the logo and name from the row's earlier use.
        try{ ch =allData.get(selectIndex).samples.get(position);}catch (Exception e){}
        try{
            String  logoUri = ch.logoUri;
            // A logo is loaded from its address only when that address is non-empty and contains
            // "http"; anything else gets the bundled drawable.
            if (!TextUtils.isEmpty(logoUri)&&logoUri.contains("http"))
                ImageUtils.displayImageLive(viewHolder.logo, logoUri);
            else viewHolder.logo.setImageResource(items_img[0]);

            }catch (Exception e){}


        try{
            viewHolder.tv.setText( ch.name);

        }catch (Exception e){}
        // Both visibilities are set because a recycled row would otherwise keep the marker from
        // the position it showed before.
        if( position==focusIndex)
            viewHolder.delIcon.setVisibility(View.VISIBLE);
        else  viewHolder.delIcon.setVisibility(View.GONE);

        return convertView;
    }

    public int getN() {
        return n ;
    }

    public void setIndex(int position) {
        selectIndex = position;
        // A new group clears the focus, so no delete marker carries over to the same position in
        // that group.
        focusIndex=100000;
        notifyDataSetChanged();
    }
    public void setFocusIndex(int SelectIndex){
        focusIndex=SelectIndex;
        notifyDataSetChanged();
    }



    // moves the channel step by step by swapping it with its neighbour
    public void moveItem(int fromPostion, int toPosition) {
        // Moving from 3 to 0 in [A,B,C,D] swaps 3 with 2, then 2 with 1, then 1 with 0, giving
        // [D,A,B,C]; the rows in between each shift forward by one.
        if(fromPostion<toPosition) {
            while (fromPostion<toPosition){
                Collections.swap(allData.get(selectIndex).samples, fromPostion, fromPostion + 1);
                fromPostion++;
            }
        }
        else {
            while (fromPostion>toPosition){
                Collections.swap(allData.get(selectIndex).samples, fromPostion, fromPostion - 1);
                fromPostion--;
            }
        }

        notifyDataSetChanged();

    }

    public void removeItem(int postion)
    {
        // Only the entry in this group's list is removed; the Channel's isFav flag is not changed
        // here.
        allData.get(selectIndex).samples.remove(postion);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv;

        ImageView logo;
        ImageView delIcon;
    }


}
