/*
 * Lists the channels of one group, the one at selectIndex in the shared TvGroup list, as rows with
 * a number, a name, a logo, the EPG programme now on air, and favourite, replay and lock marks.
 * setIndex picks which group supplies the rows and setIndex2 picks the highlighted row. Neither
 * setter redraws, so the caller must notify the list afterwards. getCount and getView do their
 * lookups inside try blocks that swallow exceptions. A bad group index therefore yields an empty
 * list, and a failing step leaves that part of the row as it was.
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
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.common.ImageUtils;
import com.google.android.exoplayer2.demo.common.TimeUtil;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;

import java.util.List;

public class LiveProgramListAdapter extends BaseAdapter {
    private int n = 5;
    private Context context;
    List<TvGroup> allData;

    /**
     * Row drawn in the highlight colour; as an int field it starts at 0, so the first row is
     * highlighted until setIndex2 is called.
     */
    private int selectIndex2;
    private int selectIndex;
    /**
     * Fallback logos used when a channel has no http logo address: index 1 when Xtv.tvType is 0,
     * index 0 otherwise.
     */
    private int[] items_img={R.drawable.livetv,R.drawable.radio_list,};
    public LiveProgramListAdapter(List<TvGroup> alldata, Context c, int selIdx) {
        context=c;
        allData=alldata;
        selectIndex=selIdx;
    }

    @Override
    public int getCount() {
        int n=0;

        try{
            // Any exception here, such as a group index out of range or a null samples list,
            // leaves the count at 0.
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
            convertView = View.inflate(context, R.layout.live_program_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv = (TextView) convertView.findViewById(R.id.ProgramName);
            viewHolder.id = (TextView) convertView.findViewById(R.id.ProgramId);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.logo);
            viewHolder.fav = (ImageView) convertView.findViewById(R.id.fav);
            viewHolder.lock = (ImageView) convertView.findViewById(R.id.lock);
            viewHolder.replay = (ImageView) convertView.findViewById(R.id.isReplay);
            viewHolder.subProgramName = (TextView) convertView.findViewById(R.id.SubProgramName);


            // Typefaces are loaded from assets only when a new row is inflated, not each time a
            // recycled row is bound.
            viewHolder.id.setTypeface(Typeface.createFromAsset(context.getAssets(),  Xtv.RobotoCondensedRegularPath));
            viewHolder.tv.setTypeface(Typeface.createFromAsset(context.getAssets(),  Xtv.RobotoCondensedRegularPath));
            viewHolder.subProgramName.setTypeface(Typeface.createFromAsset(context.getAssets(), Xtv.RobotoCondensedRegularPath));


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try{
            // Cleared first because a recycled row would otherwise keep the previous channel's
            // programme; it stays empty when no entry covers the current time.
            viewHolder.subProgramName.setText("");
            if( allData.get(selectIndex).samples.get(position).shortEpgdata!=null &&allData.get(selectIndex).samples.get(position).shortEpgdata.size()>0){
                long ts=TimeUtil.getTime();

                // show the EPG entry that is currently on air
                for(int i = 0; i< allData.get(selectIndex).samples.get(position).shortEpgdata.size(); i++){
                    long startts=allData.get(selectIndex).samples.get(position).shortEpgdata.get(i).start_timestamp;
                    long stopts=allData.get(selectIndex).samples.get(position).shortEpgdata.get(i).stop_timestamp;
                    String title=" -  "+ allData.get(selectIndex).samples.get(position).shortEpgdata.get(i).name;
                    // The bounds are strict: with ts at 1000, an entry running from 900 to 1100
                    // matches, but one starting exactly at 1000 does not. If several entries
                    // match, the last one in the list wins.
                    if(startts<ts && ts<stopts){
                        viewHolder.subProgramName.setText(title);
                    }
                }


            }

        }catch (Exception e){}
        try{
            String  logoUri = allData.get(selectIndex).samples.get(position).logoUri;
            // A logo address that is empty or lacks "http" falls back to a bundled drawable chosen
            // by Xtv.tvType; any other address is loaded through ImageUtils.
            if (TextUtils.isEmpty(logoUri)||!logoUri.contains("http"))
            {
                if( Xtv.tvType ==0)
                    viewHolder.logo.setImageResource(items_img[1]);
                else viewHolder.logo.setImageResource(items_img[0]);
            }


            else ImageUtils.displayImageLive(viewHolder.logo, logoUri);
        }catch (Exception e){}


        try{
        viewHolder.tv.setText( allData.get(selectIndex).samples.get(position).name);

        // When the numbering setting is 1, the channel's own number is shown; otherwise the row
        // shows its 1-based position, so row 0 reads "1".
        if((MenuMainActivity.app.readTvNumbering()==1) )
            viewHolder.id.setText( allData.get(selectIndex).samples.get(position).number);
        else  viewHolder.id.setText(Integer.toString(position+1));

        if(position==selectIndex2)
            viewHolder.tv.setTextColor(Color.parseColor("#eada08"));
        else viewHolder.tv.setTextColor(Color.parseColor("#dedede"));
        // Each mark is set to visible or gone explicitly, so a reused row does not keep the icons
        // of the channel it showed before.
        if( allData.get(selectIndex).samples.get(position).isFav )
        viewHolder.fav.setVisibility(View.VISIBLE);
        else viewHolder.fav.setVisibility(View.GONE);

            if( allData.get(selectIndex).samples.get(position).mark_archive==1 )
                viewHolder.replay.setVisibility(View.VISIBLE);
            else viewHolder.replay.setVisibility(View.GONE);

            if( allData.get(selectIndex).samples.get(position).isAddLocked )
                viewHolder.lock.setVisibility(View.VISIBLE);
            else viewHolder.lock.setVisibility(View.GONE);

        }catch (Exception e){}

        return convertView;
    }

    public int getN() {
        return n ;
    }

    public void setIndex(int position) {
        // Switches the group whose samples back the rows; getCount and getView read the new value
        // on the next refresh.
        selectIndex = position;
    }

    public void setIndex2(int position) {
        selectIndex2 = position;
    }

    private class ViewHolder {
        TextView tv;
        TextView id;
        TextView subProgramName;
        ImageView logo;
        ImageView fav;
        ImageView lock;
        ImageView replay;
    }

}
