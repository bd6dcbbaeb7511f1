/*
 * An adapter that shows a list of subtitles.subtitlesGroup entries, one row per group, from a list
 * it keeps by reference rather than copying. Each row shows a 1-based index, the group's language
 * name, its release text and the file name of its first item. Inflated rows are reused through a
 * ViewHolder kept in the view tag.
 */
package com.google.android.exoplayer2.demo.subtitle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;

import java.util.List;

public class subtitleListAdapter extends BaseAdapter {
	private Context context;
	int size = 0;

	List<subtitles.subtitlesGroup> allData;

	public subtitleListAdapter(List<subtitles.subtitlesGroup> allData, Context context) {
		super();
		this.context = context;
		this.allData = allData;
	}

	/**
	 * A null list makes size() throw. The exception is swallowed and the last computed size,
	 * initially 0, is returned.
	 */
	@Override
	public int getCount() {
		try{ 
			size = allData.size();
		}catch(Exception e){}
		return size;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.subtitle_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.subtitlesName = (TextView) convertView.findViewById(R.id.subtitlesName);
			viewHolder.subtitlesId = (TextView) convertView.findViewById(R.id.subtitlesId);
			viewHolder.subtitlesLanguage = (TextView) convertView.findViewById(R.id.subtitlesLanguage);
			viewHolder.subtitlesName2 = (TextView) convertView.findViewById(R.id.subtitlesName2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Position 0 is shown as "1". Reading items.get(0) requires every group to hold at least
		// one item.
		viewHolder.subtitlesId.setText(Integer.toString(position + 1));
		viewHolder.subtitlesLanguage.setText(allData.get(position).languageName);
		viewHolder.subtitlesName.setText(allData.get(position).release);
		viewHolder.subtitlesName2.setText(allData.get(position).items.get(0).fileName);

		return convertView;
	}

	private class ViewHolder {
		TextView subtitlesId;
		TextView subtitlesName;
		TextView subtitlesLanguage;  
		TextView subtitlesName2;  

	}
}
