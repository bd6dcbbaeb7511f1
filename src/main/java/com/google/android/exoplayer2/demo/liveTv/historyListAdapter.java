/*
 * Lists the channels (samples) of one TvGroup, chosen by selectIndex, as rows with a number, name,
 * logo, the programme now airing with its progress, and favourite, replay and lock badges.
 * getCount and getView both read allData.get(selectIndex).samples, so setIndex switches the group,
 * but neither setter calls notifyDataSetChanged and the caller must trigger the redraw.
 * selectIndex2 gives one row a different name color. The three binding blocks each catch their own
 * exceptions, so a failure in one still lets the others fill the row.
 */
package com.google.android.exoplayer2.demo.liveTv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.common.ImageUtils;
import com.google.android.exoplayer2.demo.common.TimeUtil;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;

import java.util.List;

public class historyListAdapter extends BaseAdapter {
    private Context context;
    private int n = 3;

    /**
     * Kept between calls: if reading the group fails, getCount returns the last size it computed
     * rather than zero.
     */
    int size = 0;

    /**
     * Index into allData of the group whose channels are listed.
     */
    private int selectIndex;
    /**
     * Row position whose name is drawn in the highlight color.
     */
    private int selectIndex2;

    private int[] items_img= {R.drawable.livetv,R.drawable.radio_list};

    List<TvGroup> allData;
    private class ViewHolder {
        TextView tv;
        TextView id;
        ImageView logo;
        ImageView fav;
        ImageView lock;
        ImageView replay;
        TextView subProgramName;
        ProgressBar tvProgress;
    }


    public historyListAdapter(List<TvGroup> allData, Context context, int index){
        this.context = context;
        this.allData = allData;
        selectIndex = index;

    }

    @Override
    public int getCount() {

        try{
            size = allData.get(selectIndex).samples.size();
        }
        catch (Exception e)
        {

        }

        return size;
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.live_program_list2, null);
            holder = new ViewHolder();
            holder.tv = (TextView)convertView.findViewById(R.id.ProgramName);
            holder.id = (TextView)convertView.findViewById(R.id.ProgramId);
            holder.logo = (ImageView)convertView.findViewById(R.id.logo);
            holder.fav = (ImageView)convertView.findViewById(R.id.fav);
            holder.lock = (ImageView)convertView.findViewById(R.id.lock);
            holder.replay = (ImageView)convertView.findViewById(R.id.isReplay);
            holder.subProgramName = (TextView)convertView.findViewById(R.id.SubProgramName);
            holder.tvProgress = (ProgressBar)convertView.findViewById(R.id.tvProgress);


            // Typefaces are set only when a row is first inflated, and recycled rows keep them.
            holder.id.setTypeface(Typeface.createFromAsset(context.getAssets(), Xtv.RobotoCondensedRegularPath));
            holder.tv.setTypeface(Typeface.createFromAsset(context.getAssets(), Xtv.RobotoCondensedRegularPath));
            holder.subProgramName.setTypeface(Typeface.createFromAsset(context.getAssets(), Xtv.RobotoCondensedRegularPath));

            convertView.setTag(holder);
        } else {
            holder = (historyListAdapter.ViewHolder) convertView.getTag();
        }

        //subProgramName
        try{

            // Text and progress are cleared first, so a recycled row shows nothing from the
            // previous channel when no current entry is found.
            String subTxt = "";
            holder.subProgramName.setText(subTxt);
            holder.tvProgress.setProgress(0);

            if(allData.get(selectIndex).samples.get(position).shortEpgdata!=null&&allData.get(selectIndex).samples.get(position).shortEpgdata.size()>0){

                long current = TimeUtil.getTime();
                // Every short EPG entry is scanned, and each one whose start and stop bracket the
                // current time overwrites the text and progress, so the last matching entry wins.
                for(int i=0;i<allData.get(selectIndex).samples.get(position).shortEpgdata.size();i++){

                    long startT = allData.get(selectIndex).samples.get(position).shortEpgdata.get(i).start_timestamp;
                    long endT = allData.get(selectIndex).samples.get(position).shortEpgdata.get(i).stop_timestamp;

                    subTxt = " -  "+ allData.get(selectIndex).samples.get(position).shortEpgdata.get(i).name;

                    // The comparisons are strict, so an entry is not treated as current at exactly
                    // its start or stop time.
                    if(startT < current && current < endT){
                        holder.subProgramName.setText(subTxt);

                        // This is the fraction of the slot already elapsed: start 1000, stop 4600
                        // and now 1900 give 900/3600 = 0.25, so the progress is 25.
                        float T = (float)(current - startT)/(float)(endT - startT);
                        int progress = (int)(T*100);

                        holder.tvProgress.setProgress(progress);

                    }

                }

            }

        }
        catch (Exception E){

        }

        try{

            //logo
            String logoUri = allData.get(selectIndex).samples.get(position).logoUri;
            // Only a non-empty URI containing "http" is loaded through ImageUtils; otherwise a
            // bundled icon is used, items_img[1] when Xtv.tvType is 0 and items_img[0] for any
            // other value.
            if(!TextUtils.isEmpty(logoUri)&&logoUri.contains("http")){
                ImageUtils.displayImageLive(holder.logo, logoUri);
            }
            else{
                if(Xtv.tvType == 0)
                    holder.logo.setImageResource(items_img[1]);
                else
                    holder.logo.setImageResource(items_img[0]);

            }

        } catch (Exception e) {

        }

        try{

            //name
            holder.tv.setText(allData.get(selectIndex).samples.get(position).name);

            //program id
            if (MenuMainActivity.app.readTvNumbering() == 1) {
                holder.id.setText(allData.get(selectIndex).samples.get(position).number);
            } else {
                holder.id.setText(Integer.toString(position + 1));
            }
            // Both branches set a color, so a recycled row never keeps the highlight from another
            // position.
            if(position == selectIndex2){
                holder.tv.setTextColor(Color.parseColor("#eada08"));
            }
            else{
                holder.tv.setTextColor(Color.parseColor("#dedede"));
            }

            //favorite
            if(allData.get(selectIndex).samples.get(position).isFav){
                holder.fav.setVisibility(View.VISIBLE);
            }
            else{
                holder.fav.setVisibility(View.GONE);
            }
            //replay
            if(allData.get(selectIndex).samples.get(position).mark_archive == 1){
                holder.replay.setVisibility(View.VISIBLE);
            }
            else{
                holder.replay.setVisibility(View.GONE);
            }
            //lock
            if(allData.get(selectIndex).samples.get(position).isAddLocked){

                holder.lock.setVisibility(View.VISIBLE);
            }
            else{
                holder.lock.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }

        return convertView;
    }

    public int getN() {
        return n;
    }

    /**
     * Does not rebind; call notifyDataSetChanged afterwards so getCount and getView read the new
     * group.
     */
    public void setIndex(int index) {

        selectIndex = index;

    }

    /**
     * Also does not rebind, so the highlight moves only on the next redraw.
     */
    public void setIndex2(int index) {

        selectIndex2 = index;

    }

}
