/*
 * Shows the channels of one TvGroup with a logo, name and check icon, so the user can mark
 * favourites. Channel data comes from allData.get(selectIndex).samples, while the check state
 * comes from mMenus at the same position, so the two lists are expected to line up row for row.
 * setFav toggles one entry and selectOrClear sets them all, and both rebind the list. setIndex
 * switches the group and rebinds, but mMenus is not replaced.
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
import com.google.android.exoplayer2.demo.activitys.addChannelActivity;
import com.google.android.exoplayer2.demo.common.ImageUtils;
import com.google.android.exoplayer2.demo.commonClass.Channel;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;

import java.util.List;

public class selectChannelListAdapter extends BaseAdapter {
    private Context context;
    private int n = 6;

    private int focusIndex = 10000;

    private int selectIndex;

    private int[] items_img1= {R.drawable.livetv};
    private int[] items_img= {R.drawable.check_circle_outline,R.drawable.check_circle_unselect};

    List<TvGroup> allData;
    /**
     * Per-row check state, indexed by the same position as the current group's samples.
     */
    List<addChannelActivity.groupData> mMenus;

    private class ViewHolder {
        TextView tv;
        ImageView logo;
        ImageView selectIcon;
    }


    public selectChannelListAdapter(List<addChannelActivity.groupData> list,List<TvGroup> allData, Context context, int index){
        this.mMenus = list;
        this.context = context;
        this.allData = allData;
        selectIndex = index;

    }
    @Override
    public int getCount() {
        int count = 0;
        try {
            // A null list or an out-of-range selectIndex is swallowed and reported as zero rows.
            count = allData.get(selectIndex).samples.size();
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
        selectChannelListAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_channel_list, null);
            holder = new selectChannelListAdapter.ViewHolder();
            holder.tv = (TextView)convertView.findViewById(R.id.ProgramName);
            holder.logo = (ImageView)convertView.findViewById(R.id.logo);
            holder.selectIcon = (ImageView)convertView.findViewById(R.id.selectIcon);

            // The typeface is applied only on first inflation, and recycled rows keep it.
            holder.tv.setTypeface(Typeface.createFromAsset(context.getAssets(), Xtv.RobotoCondensedRegularPath));

            convertView.setTag(holder);
        } else {
            holder = (selectChannelListAdapter.ViewHolder) convertView.getTag();
        }


        // data stays null when the lookup fails; the next two blocks then throw on data and leave
        // the logo and name as a recycled row had them.
        Channel data=null;

        try{

            data = allData.get(selectIndex).samples.get(position);

        } catch (Exception e) {

        }

        try{

            //logo
            String logoUri = data.logoUri;
            // Only a non-empty URI containing "http" is fetched through ImageUtils, and any other
            // value falls back to the bundled live TV icon.
            if(!TextUtils.isEmpty(logoUri)&&logoUri.contains("http")){
                ImageUtils.displayImageLive(holder.logo, logoUri);
            }
            else{
                    holder.logo.setImageResource(items_img1[0]);
            }

        } catch (Exception e) {

        }

        try{
            //channel name
            holder.tv.setText(data.name);

        } catch (Exception e) {

        }

        try{
            // The check icon reflects mMenus, not the Channel's own isFav flag.
            if(mMenus.get(position).isInFav) {  //selected
                holder.selectIcon.setImageResource(items_img[0]);
            }
            else{ //normal
                holder.selectIcon.setImageResource(items_img[1]);
            }

        }catch (Exception e) {

        }

        return convertView;
    }

    public int getN() {
        return n;
    }

    public void setIndex(int index) {
        this.selectIndex = index;

        focusIndex = 100000;
        notifyDataSetChanged();
    }
    public void setFocusIndex(int index) {
        this.focusIndex = index;

        notifyDataSetChanged();
    }

    /**
     * Toggles isInFav of the mMenus entry at index and returns true only when it was just turned
     * on: false to true returns true, and true to false returns false. It changes only mMenus, not
     * the Channel. An out-of-range index is caught, returns false and redraws nothing.
     */
    public boolean setFav(int index) {
        boolean ns =false;
        try{

            if(mMenus.get(index).isInFav) {
                mMenus.get(index).isInFav = false;
            }
            else{
                mMenus.get(index).isInFav = true;
                ns =true;

            }

            notifyDataSetChanged();

        }
        catch (Exception e){

        }

        return ns;
    }
    /**
     * For the first mMenus.size() rows, sets both the current group's Channel isFav and the mMenus
     * flag to selectAll. If samples is shorter than mMenus, the exception ends the loop early and
     * skips notifyDataSetChanged, so the rows already changed are not redrawn.
     */
    public void selectOrClear(boolean selectAll)
    {
        try{
            int cusize = mMenus.size();

            for(int i=0;i<cusize;i++){

                allData.get(selectIndex).samples.get(i).isFav = selectAll;
                mMenus.get(i).isInFav = selectAll;
            }

            notifyDataSetChanged();
        }
        catch (Exception e)
        {

        }

    }

}
