/*
 * Lists the EPG entries of one channel as rows with a start time, name and description, plus
 * badges for replay, timed recording and reminder. Two indices drive the look: selectIndex2 colors
 * one row's name and shows its current-programme marker, and selectIndex shows the description on
 * one row only. Neither setter rebinds, so the caller must notify after changing them. Unlike the
 * sibling adapters, binding has no try/catch, so a null list or an out-of-range position throws to
 * the caller.
 */
package com.google.android.exoplayer2.demo.liveTv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.common.TimeUtil;
import com.google.android.exoplayer2.demo.commonClass.EpgData;

import java.util.List;

public class subListAdapter extends BaseAdapter {
    private Context context;
    private int n = 3;

    /**
     * Position whose name is highlighted and whose current-programme marker is shown.
     */
    private int selectIndex2;
    /**
     * Position whose description is expanded.
     */
    private int selectIndex;

    private List<EpgData> allData;

    class ViewHolder {
        TextView time;
        TextView dsp;
        TextView tv;
        ImageView sel;
        ImageView logo;
        ImageView record;
        ImageView remind;
    }

    public subListAdapter(List<EpgData> datas, Context context, int index){
        allData = datas;
        this.context = context;
        selectIndex = index;
    }

    @Override
    public int getCount() {
        // A null list throws here instead of giving zero rows.
        return allData.size() ;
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.single_epg_sub_list, null);
            holder = new ViewHolder();
            holder.dsp =  convertView.findViewById(R.id.single_epg_prg_dsp);
            holder.time =  convertView.findViewById(R.id.single_epg_sub_time);
            holder.tv = (TextView) convertView.findViewById(R.id.single_epg_sub_name);
            holder.sel = (ImageView) convertView.findViewById(R.id.current_prg);
            holder.logo = (ImageView) convertView.findViewById(R.id.replayer);
            holder.record = (ImageView) convertView.findViewById(R.id.time_recording);
            holder.remind = (ImageView) convertView.findViewById(R.id.time_remind);


            // Typefaces are set only when the row is first inflated.
            holder.dsp.setTypeface(Typeface.createFromAsset(context.getAssets(), Xtv.RobotoCondensedRegularPath));
            holder.time.setTypeface(Typeface.createFromAsset(context.getAssets(), Xtv.RobotoCondensedRegularPath));
            holder.tv.setTypeface(Typeface.createFromAsset(context.getAssets(), Xtv.RobotoCondensedRegularPath));

            convertView.setTag (holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The start timestamp is formatted by TimeUtil as hours and minutes, and its unit is
        // whatever TimeUtil expects.
        long time = allData.get(position).start_timestamp;
        String timeStr = TimeUtil.timeStampToTime(time, "HH:mm");

        holder.time.setText(timeStr);
        holder.tv.setText(allData.get(position).name);
        holder.dsp.setText(allData.get(position).descr);

            // Every badge is set on both branches, so a recycled row never keeps a badge from
            // another entry.
            if(allData.get(position).mark_archive == 1){
                holder.logo.setVisibility(View.VISIBLE);
            }
            else {
                holder.logo.setVisibility(View.GONE);
            }

            // For example, after setIndex2(3) only row 3 shows the marker and the highlighted
            // name, and every other row is reset.
            if(position==selectIndex2){
                holder.tv.setTextColor(Color.parseColor("#eada08"));
                holder.sel.setVisibility(View.VISIBLE);
            }
            else {
                holder.tv.setTextColor(Color.parseColor("#dedede"));
                holder.sel.setVisibility(View.GONE);
            }

            // GONE on the other rows collapses their descriptions, so only one row is taller.
            if(position==selectIndex) {
                holder.dsp.setVisibility(View.VISIBLE);
            }
            else{
                holder.dsp.setVisibility(View.GONE);
            }

            if(allData.get(position).isTimeRecord){
                holder.record.setVisibility(View.VISIBLE);
            }
            else {
                holder.record.setVisibility(View.GONE);
            }

            if(allData.get(position).isTimeRemind){
                holder.remind.setVisibility(View.VISIBLE);
            }
            else {
                holder.remind.setVisibility(View.GONE);
            }

        return convertView;
    }

    /**
     * Does not rebind; the expanded description moves only after notifyDataSetChanged.
     */
    public void setIndex(int ii) {

        selectIndex = ii;
        
    }

    /**
     * Also does not rebind, so the highlight moves only on the next redraw.
     */
    public void setIndex2(int index) {

        selectIndex2 = index;

    }

    public int getN(){
        return n;
    }

}
