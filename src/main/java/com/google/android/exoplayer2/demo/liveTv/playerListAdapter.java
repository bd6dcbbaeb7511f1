/*
 * Provides a fixed six-row menu of player settings, each row pairing an icon from items_img with a
 * label from items_name at the same position. Rows are recycled through a ViewHolder stored in the
 * view tag, and nothing in the adapter depends on outside data beyond the context used to inflate
 * rows.
 */
package com.google.android.exoplayer2.demo.liveTv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;

public class playerListAdapter extends BaseAdapter {
    private Context context;

    private int selectIndex2;

    /**
     * This equals the length of both arrays; a larger value would give positions with no entry,
     * whose exceptions the catch swallows, leaving those rows blank or stale.
     */
    int size = 6;

    /**
     * The two arrays are parallel: index i of one belongs with index i of the other, so entries
     * must be added, removed or reordered in pairs.
     */
    private int[] items_img= {R.drawable.audio_track_icon,R.drawable.audio_mode_icon,R.drawable.subtitle_icon,R.drawable.aspect_ratio_icon,R.drawable.sleep_icon,R.drawable.complain_icon};
    private int[] items_name= {R.string.AudioTrack,R.string.AudioMode,R.string.Subtitle,R.string.AspectRatio,R.string.Sleep,R.string.Complain};

    private class ViewHolder {
        TextView tv;
        ImageView logo;
    }


    public playerListAdapter(Context context){
        this.context = context;

    }

    @Override
    public int getCount() {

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
        playerListAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.player_setting_list_item, null);
            holder = new playerListAdapter.ViewHolder();
            holder.tv = (TextView)convertView.findViewById(R.id.player_setting_list_item_tv);
            holder.logo = (ImageView)convertView.findViewById(R.id.logo_icon);
            convertView.setTag(holder);
        } else {
            holder = (playerListAdapter.ViewHolder) convertView.getTag();
        }


        // The position indexes both arrays directly, so the row order on screen is the array
        // order.
        try{

            holder.logo.setImageResource(items_img[position]);

            holder.tv.setText(items_name[position]);

        } catch (Exception e) {

        }

        return convertView;
    }


    public void setIndex2(int index) {

        selectIndex2 = index;

    }

}
