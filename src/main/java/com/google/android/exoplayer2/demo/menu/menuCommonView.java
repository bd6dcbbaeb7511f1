package com.google.android.exoplayer2.demo.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;

import java.util.List;

/**
 * The overlay menu: two lists (Xtv.menuListItems and menuListItems2) laid over the activity's
 * content, shown and hidden by menuDisplay().
 */
public class menuCommonView {
    private final Activity mActivity;
    private final View menuList;
    private final ListView menuListGroup;
    private final ListView menuListGroup2;
    private List<Xtv.menuListItem> list;
    private List<Xtv.menuListItem> list2;
    private OnMenuCommonViewClick listener;

    public menuCommonView(Activity activity) {
        mActivity = activity;
        ViewGroup content = activity.findViewById(android.R.id.content);
        menuList = LayoutInflater.from(activity).inflate(R.layout.menulistlayout, content, false);
        menuList.setVisibility(View.GONE);
        content.addView(menuList);
        menuListGroup = menuList.findViewById(R.id.menuListGroup);
        menuListGroup2 = menuList.findViewById(R.id.menuListGroup2);
        menuListGroup.setOnItemClickListener((parent, view, position, id) -> listener.onMenuListGroupClick(list, view, position));
        menuListGroup2.setOnItemClickListener((parent, view, position, id) -> listener.onMenuListGroupClick2(list2, view, position));
    }

    public menuCommonView init(List<Xtv.menuListItem> list, List<Xtv.menuListItem> list2) {
        this.list = list;
        this.list2 = list2;
        menuListGroup.setAdapter(new menuListAdapter(list));
        menuListGroup2.setAdapter(new menuListAdapter(list2));
        return this;
    }

    public void setListener(OnMenuCommonViewClick listener) {
        this.listener = listener;
    }

    public boolean isMenuListDisplay() {
        return menuList.getVisibility() == View.VISIBLE;
    }

    public void menuDisplay() {
        if (isMenuListDisplay()) {
            menuList.setVisibility(View.GONE);
        } else {
            menuList.setVisibility(View.VISIBLE);
            menuListGroup.requestFocus();
        }
    }

    public ListView getMenuListGroupView() {
        return menuListGroup;
    }

    public ListView getMenuListGroupView2() {
        return menuListGroup2;
    }

    private class menuListAdapter extends ArrayAdapter<Xtv.menuListItem> {
        menuListAdapter(List<Xtv.menuListItem> items) {
            super(mActivity, R.layout.menu_group_list, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : LayoutInflater.from(mActivity).inflate(R.layout.menu_group_list, parent, false);
            ((TextView) view.findViewById(R.id.menuText)).setText(getItem(position).label);
            ((ImageView) view.findViewById(R.id.menu_logo)).setImageResource(getItem(position).drawableRes);
            return view;
        }
    }

    public interface OnMenuCommonViewClick {
        void onMenuListGroupClick(List<Xtv.menuListItem> list, View view, int position);

        void onMenuListGroupClick2(List<Xtv.menuListItem> list, View view, int position);
    }
}
