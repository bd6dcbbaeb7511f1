/*
 * Shows the scheduled tasks of the first group in a task-group list, one row per task, with
 * channel, an HH:mm start–end time, event name and a record or remind icon. Each row's background
 * comes from three inputs: the focused index, the task's isConflict flag, and the last clicked
 * index. Callers move focus with selectedIndex and mark a click with clickIndex. Both only change
 * fields and never trigger a redraw themselves.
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
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.common.TimeUtil;

import java.util.List;

public class timeTaskListViewAdapter extends BaseAdapter {

    private List<Xtv.moreTimeTaskGroup> allData;
    private Context context;
    private int selectIndex;
    /**
     * Starts at 100, so before clickIndex is called only a row at position 100 can match the click
     * check.
     */
    private int clickIndex = 100;
    /**
     * Set to true by clickIndex and false by selectedIndex, so it records which of the two was
     * called most recently.
     */
    private boolean isClicksSates;

    public timeTaskListViewAdapter(List<Xtv.moreTimeTaskGroup> allData, Context context, int selectIndex) {
        this.allData = allData;
        this.context = context;
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        int dsize = 0;
        // Any exception here, such as a null or empty allData or a null TaskList, gives zero rows.
        // Only the first group is ever counted.
        try {
            dsize = allData.get(0).TaskList.size();
        }
        catch (Exception e){

        }
        return dsize;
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
        // A new row view is inflated and its child views are cached in a ViewHolder stored as the
        // tag. Recycled rows reuse that holder instead of calling findViewById again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.time_task_item, null);
            holder = new ViewHolder();
            holder.channelName = (TextView) convertView.findViewById(R.id.channelName);
            holder.eventTime = (TextView) convertView.findViewById(R.id.eventTime);
            holder.eventName = (TextView) convertView.findViewById(R.id.eventName);
            holder.typeRecordImage = (ImageView) convertView.findViewById(R.id.typeRecordImage);
            holder.typeRemindImage = (ImageView) convertView.findViewById(R.id.typeRemindImage);
            holder.channelEventView = (LinearLayout) convertView.findViewById(R.id.channelEvent);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both timestamps go through TimeUtil with the "HH:mm" pattern and are joined as, for
        // example, "09:00 - 10:30".
        String start_time1 = TimeUtil.timeStampToTime(allData.get(0).TaskList.get(position).start_timestamp, "HH:mm");
        String end_time1 = TimeUtil.timeStampToTime(allData.get(0).TaskList.get(position).stop_timestamp, "HH:mm");
        holder.eventTime.setText(start_time1 + " - " + end_time1);
        holder.channelName.setText(allData.get(0).TaskList.get(position).channelName);
        holder.eventName.setText(allData.get(0).TaskList.get(position).name);
        // An EventType other than "recording" or "remind" sets neither icon, so a recycled row
        // keeps the visibility it had before.
        if (allData.get(0).TaskList.get(position).EventType.equals("recording")){
            holder.typeRecordImage.setVisibility(View.VISIBLE);
            holder.typeRemindImage.setVisibility(View.GONE);
        }
        else if (allData.get(0).TaskList.get(position).EventType.equals("remind")){
            holder.typeRecordImage.setVisibility(View.GONE);
            holder.typeRemindImage.setVisibility(View.VISIBLE);
        }
        // Focus takes precedence over the conflict highlight. Only unfocused rows show
        // event_select1 for conflicts.
        if (position == selectIndex) {
            holder.channelEventView.setBackgroundResource(R.drawable.event_focus1);
        } else {
            if (allData.get(0).TaskList.get(position).isConflict) {
                holder.channelEventView.setBackgroundResource(R.drawable.event_select1);
            } else {
                holder.channelEventView.setBackgroundResource(R.drawable.event_nofocus1);
            }
        }
        // This only matters when the focused row is also the clicked row. For example, with
        // selectIndex 2, clickIndex(2) and task 2 in conflict, the row shows event_select1 instead
        // of event_focus1. A later selectedIndex call clears the flag and restores the focus
        // background.
        if (position == clickIndex){
            if (allData.get(0).TaskList.get(position).isConflict && position == selectIndex && isClicksSates){
                holder.channelEventView.setBackgroundResource(R.drawable.event_select1);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView channelName;
        TextView eventTime;
        TextView eventName;
        ImageView typeRecordImage;
        ImageView typeRemindImage;
        LinearLayout channelEventView;
    }

    /**
     * Moving the focus cancels the click state, so the conflict override in getView stops
     * applying.
     */
    public void selectedIndex(int selectIndex){
        this.selectIndex = selectIndex;
        isClicksSates = false;
    }

    /**
     * The click override in getView applies only if this row is also the focused one.
     */
    public void clickIndex(int clickIndex){
        this.clickIndex = clickIndex;
        isClicksSates = true;
    }
}
