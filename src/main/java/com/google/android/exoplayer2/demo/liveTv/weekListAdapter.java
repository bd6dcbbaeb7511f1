/*
 * Shows one row per EpgDataMenu day as two lines of text. The row at selectIndex is yellow and all
 * other rows are light grey. The label comes from f_human: its first three characters are expanded
 * to a full weekday name and the remainder is reordered. If the weekday is not recognised or the
 * string cannot be split, the raw f_human and f_mysql values are shown instead. setIndex only
 * stores the new index and does not refresh the list.
 */
package com.google.android.exoplayer2.demo.liveTv;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.commonClass.EpgDataMenu;

import java.util.List;

public class weekListAdapter extends BaseAdapter {

    private List<EpgDataMenu> mMenus;
    private final Context context;
    private int selectIndex;
    /**
     * Fixed at 3 and only read back through getN. This class has no other use for it.
     */
    private int dayCount = 3;
    /**
     * week and dateMonth are scratch fields that getStringDateMonth overwrites for each row. They
     * are only meaningful directly after that call within getView.
     */
    private String week;
    private String dateMonth;

    public weekListAdapter(List<EpgDataMenu> mMenus, Context context,int selectIndex) {
        this.mMenus = mMenus;
        this.context = context;
        this.selectIndex = selectIndex;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.epg_week_list_item,
                    null);

            holder = new ViewHolder();
            holder.date1 = (TextView) convertView.findViewById(R.id.date1);
            holder.date2 = (TextView) convertView.findViewById(R.id.date2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-1);
        layoutParams.setMargins(1,1,0,0);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1,-1);
        layoutParams1.setMargins(1,1,1,0);
        // Any exception escaping the inner block is swallowed, so the row is returned with
        // whatever was set before the failure.
        try {
            if (position==selectIndex){
                holder.date1.setTextColor(Color.parseColor("#eada08"));
                holder.date2.setTextColor(Color.parseColor("#eada08"));
            }
            else
            {
                holder.date1.setTextColor(Color.parseColor("#dedede"));
                holder.date2.setTextColor(Color.parseColor("#dedede"));
            }
            try {
                getStringDateMonth(mMenus.get(position).f_human);
                // An empty week means getWeekStr did not recognise the first three characters.
                if (!week.isEmpty()){
                    holder.date1.setText(week);
                    holder.date2.setText(dateMonth);
                }
                else {
                    holder.date1.setText(mMenus.get(position).f_human);
                    holder.date2.setText(mMenus.get(position).f_mysql);
                }
            }
            catch (Exception e){
                // Reached when f_human is too short for the substring calls, for example shorter
                // than six characters, or is null. The raw fields are shown instead.
                holder.date1.setText(mMenus.get(position).f_human);
                holder.date2.setText(mMenus.get(position).f_mysql);
            }
        }
        catch (Exception e){

        }
        return convertView;
    }

    class ViewHolder {
        TextView date1;
        TextView date2;
    }

    public void setIndex(int index){
        this.selectIndex=index;
    }

    /**
     * For an input like "Tue 12 Mar", f1 is "Tue", f3 is "12" and f2 is "Mar". The result is week
     * "Tuesday" and dateMonth "Mar  12", joined with two spaces.
     */
    private void getStringDateMonth(String str){
        String f1 = str.substring(0,3);
        String f2 = str.substring(6).trim();
        String f3 = str.substring(3,6).trim();
        week = getWeekStr(f1);
        dateMonth = f2 + "  " + f3;
    }

    /**
     * The checks run in order and the first abbreviation found wins. Unknown text yields an empty
     * string, which getView treats as the fallback case.
     */
    private String getWeekStr(String str){
        if (str.contains("Mon")){
            return "Monday";
        }
        else if (str.contains("Tue")){
            return "Tuesday";
        }
        else if (str.contains("Wed")){
            return "Wednesday";
        }
        else if (str.contains("Thu")){
            return "Thursday";
        }
        else if (str.contains("Fri")){
            return "Friday";
        }
        else if (str.contains("Sat")){
            return "Saturday";
        }
        else if (str.contains("Sun")){
            return "Sunday";
        }
        else {
            return "";
        }
    }

    public int getN(){
        return dayCount;
    }
}
