/*
 * Shows the channels of the group at selectIndex as editable rows with a logo, a name and a move
 * marker, and changes that group's channel list in place. The caller picks the group with
 * setIndex, marks the row being moved with setMoveIconDisplay, and reorders or drops channels with
 * moveItem and removeItem. Each of these calls redraws the list itself. Because the TvGroup list
 * is held by reference, reordering and removal change the caller's data directly.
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

public class channelListAdapter extends BaseAdapter {
    private int n = 5;
    /**
     * These large start values act as "no row" markers, since no position in a shorter list equals
     * them.
     */
    private int focusIndex=10000;
    private int moveIconPos=10000;

    private Context context;
    List<TvGroup> allData;
    private int selectIndex;
    private int[] items_img={R.drawable.livetv,R.drawable.radio_list};
    public channelListAdapter(List<TvGroup> alldata, Context c, int selIdx) {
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
            convertView = View.inflate(context, R.layout.channel_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv = (TextView) convertView.findViewById(R.id.ProgramName);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.logo);
            viewHolder.moveIcon = (ImageView) convertView.findViewById(R.id.moveIcon);
            viewHolder.tv.setTypeface(Typeface.createFromAsset(context.getAssets(),  Xtv.RobotoCondensedRegularPath));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // ch stays null if the lookup fails; the blocks below then throw on it, and their catches
        // leave the row's logo and name as they were.
        Channel ch=null;
        try{ ch =allData.get(selectIndex).samples.get(position);}catch (Exception e){}
        try{
            String  logoUri = ch.logoUri;
            // A logo address that is empty or lacks "http" gets a bundled drawable chosen by
            // Xtv.tvType; any other address is loaded through ImageUtils.
            if (TextUtils.isEmpty(logoUri)||!logoUri.contains("http"))
            {
                if( Xtv.tvType ==0)
                    viewHolder.logo.setImageResource(items_img[1]);
                else viewHolder.logo.setImageResource(items_img[0]);
            }


            else ImageUtils.displayImageLive(viewHolder.logo, logoUri);
        }catch (Exception e){}


        try{
            viewHolder.tv.setText( ch.name);

        }catch (Exception e){}
        // Only the row equal to moveIconPos shows the marker, so at most one row carries it at a
        // time.
        if( position==moveIconPos)
            viewHolder.moveIcon.setVisibility(View.VISIBLE);
        else  viewHolder.moveIcon.setVisibility(View.GONE);

        return convertView;
    }

    public int getN() {
        return n ;
    }

    public void setIndex(int position) {
        selectIndex = position;
        // Switching groups clears both markers, so the new group's rows start with neither shown.
        focusIndex=100000;
        moveIconPos=10000;
        notifyDataSetChanged();
    }
    public void setFocusIndex(int SelectIndex){
        focusIndex=SelectIndex;
        notifyDataSetChanged();
    }

    public void setMoveIconDisplay(int SelectIndex){
        moveIconPos=SelectIndex;
        notifyDataSetChanged();
    }


    // moves the channel step by step by swapping it with its neighbour
    public void moveItem(int fromPostion, int toPosition) {
        // Moving from 1 to 3 in [A,B,C,D] swaps 1 with 2, then 2 with 3, giving [A,C,D,B]. The
        // moved channel lands at its target and the ones in between shift back by one. Equal
        // positions swap nothing but still redraw.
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

        // The flag is cleared before removal because afterwards the same position points at the
        // next channel; the removed Channel object keeps isFav false.
        allData.get(selectIndex).samples.get(postion).isFav=false;
        allData.get(selectIndex).samples.remove(postion);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv;

        ImageView logo;
        ImageView moveIcon;
    }


}
