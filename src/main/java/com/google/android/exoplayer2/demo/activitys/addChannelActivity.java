/*
 * Edits one favorites group of the shared channel data in MenuMainActivity.allLiveData, using a
 * working copy that is written back only when the user confirms. Channels are marked or unmarked
 * from one chosen source group, either from its full list or through a search dialog. The
 * favorites list and the source list stay in step because each channel's isFav flag is recomputed
 * from the working copy by name and chid. Complete saves the chid list through
 * MenuMainActivity.app and copies the buffer back. Exit or Back reloads the stored favorites and
 * recomputes the flags of every group touched while editing.
 */
package com.google.android.exoplayer2.demo.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.commonClass.Channel;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;
import com.google.android.exoplayer2.demo.liveTv.favChannelListAdapter;
import com.google.android.exoplayer2.demo.liveTv.groupListSelectAdapter;
import com.google.android.exoplayer2.demo.liveTv.selectChannelListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Two MyListView lists share one buffer, favChannelData, which always holds exactly one TvGroup:
 * the favorites being edited. The source list rows in data are rebuilt from
 * MenuMainActivity.allLiveData whenever the chosen group or the buffer changes.
 */
public class addChannelActivity extends Activity implements View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Handler message codes. SHOW_INPUT and HIDE_INPUT are posted instead of called directly, so
     * the keyboard call runs after the dialog work already queued on the main thread.
     */
    private final int UPDATE_LIST_DATA = 1;
    private final int SHOW_INPUT = 2;
    private final int HIDE_INPUT = 3;

    /**
     * These flags skip the first onItemSelected that a list fires after setAdapter, so that no row
     * is highlighted as focused until the user actually moves.
     */
    private boolean isInitListGroup = false, isInitListChannel = false;
    private boolean isEnableMoveGroup = false, isEnableMoveChannel = false;

    private int selectPagePosition = 0, selectedPosition = 0;
    private int isEnableMovePositionGroup = 10000, isEnableMovePositionChannel = 10000;
    /**
     * selGroup is the index in allLiveData of the group shown on the right. It equals
     * selectGroupPosition, the row picked in the group dialog's filtered list, plus
     * offsidePosition, the number of History and favorites groups removed from that list.
     */
    private int pos1 = 0, favPositionInAllLiveData = 0, selGroup = 0, selectGroupPosition = 0,
            offsidePosition = 0;

    private MyListView groupList, favChannelList;
    private LinearLayout group_view, search_view, complete_view;
    private TextView group_tv, group_name_tv, fav_group_name_tv, channel_num_tv, search_tv, complete_tv;

    /**
     * Rebuilt by initSelectGroupChannelList every time the source group changes, so it always
     * refers to the current group.
     */
    private selectChannelListAdapter selectListAdapter;
    private favChannelListAdapter adapterChannel;
    public SimpleAdapter listAdapter;
    private EditText search_et;

    /**
     * Working copy of the favorites group being edited; index 0 is its only entry. Its samples
     * list is a new list, but it holds the same Channel objects as allLiveData, so isFav writes
     * reach both.
     */
    public List<TvGroup> favChannelData = new ArrayList<>();
    /**
     * Row models for the source group list, filled by initGroupData in the same order as that
     * group's samples, so a row index is also a sample index.
     */
    public List<groupData> data = new ArrayList<>();
    /**
     * allLiveData indices of every group whose isFav flags initGroupData has rewritten, kept
     * without duplicates so restoreFavFlags can recompute each one once.
     */
    private final List<Integer> flaggedGroups = new ArrayList<>();
    /**
     * History entries for the search dialog. searchChannelDialog replaces this array with the
     * result of MenuMainActivity.app.initLoadHistory() before it is used.
     */
    public String[] history_text = {"0",
            "1",
            "2",
            "3",
            "4",
            "5"};
    /**
     * One map per history entry, keyed to the SimpleAdapter's from-array so each icon and text
     * lands in the matching view of R.layout.search_items.
     */
    public ArrayList<HashMap<String, Object>> imageList = new ArrayList<>();

    /**
     * Runs on the thread that created the activity. Exceptions from notifyDataSetChanged are
     * swallowed, so a null adapter does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LIST_DATA:
                    try {
                        selectListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                    break;

                case SHOW_INPUT:
                    showInput(search_et);
                    break;

                case HIDE_INPUT:
                    hideInput();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_channel_activity);
        // Read before initView, because initFavChannelList copies the group at this index of
        // allLiveData. When the extra is missing, index 0 is used.
        favPositionInAllLiveData = getIntent().getIntExtra("selectedPosition", 0);
        initView();
    }

    /**
     * The Menu key is consumed on release so it has no effect on this screen; all other keys keep
     * their default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Binds the three action rows and builds both lists. The favorites buffer must be filled
     * before the source list, because initGroupData marks each row by looking it up in
     * favChannelData.
     */
    private void initView() {
        Button exit = findViewById(R.id.ExitSetButton);
        ImageView search = findViewById(R.id.search_icon);

        group_view = findViewById(R.id.group_view);
        search_view = findViewById(R.id.search_view);
        complete_view = findViewById(R.id.complete_view);

        group_tv = findViewById(R.id.group_tv);
        group_name_tv = findViewById(R.id.group_name_tv);
        fav_group_name_tv = findViewById(R.id.fav_group_name_tv);
        channel_num_tv = findViewById(R.id.channel_num_tv);
        search_tv = findViewById(R.id.search_tv);
        complete_tv = findViewById(R.id.complete_tv);

        group_tv.setText(getString(R.string.group) + "   ");
        search_tv.setText(getString(R.string.Search_channels) + "   ");
        complete_tv.setText(getString(R.string.complete) + "   ");

        // Leaving without saving reloads the stored favorites into the buffer and re-derives the
        // isFav flags changed during editing. No result code is set on this path, unlike the Back
        // key path.
        exit.setOnClickListener(view -> {
            restoreFavFlags();
            finish();
        });

        group_view.setOnClickListener(view -> selectGroupDialog(addChannelActivity.this));
        group_view.setOnFocusChangeListener(this);

        search_view.setOnClickListener(view -> searchChannelDialog(addChannelActivity.this));
        search_view.setOnFocusChangeListener(this);

        // Saves the buffer and writes it back into allLiveData before the activity closes.
        complete_view.setOnClickListener(view -> {
            saveChannelDataFromAllChannelData();
            finish();
        });
        complete_view.setOnFocusChangeListener(this);

        //获取偏移量位置
        offsidePosition = offsidePosition(MenuMainActivity.allLiveData);
        // selectGroupPosition starts at 0, so the first group shown is the first one after the
        // skipped groups. With a History and a favorites group, for example, offsidePosition is 2
        // and selGroup is 2. The mapping holds when those groups come first in allLiveData.
        selGroup = selectGroupPosition + offsidePosition;
        group_tv.setText(getString(R.string.group) + MenuMainActivity.allLiveData.get(selGroup).title + "   ");

        // The favorites list is built first, so the buffer exists when the source rows look up
        // their favorite state.
        initFavChannelList();
        initSelectGroupChannelList(selGroup);

        // Focus starts on the group selector so a remote or D-pad can act at once.
        group_view.requestFocus();
    }

    /**
     * Used after the search dialog merges its choices into the buffer. The source rows are rebuilt
     * so their marks match the new buffer, and both adapters redraw. Any exception, for example
     * with no group at selGroup, is swallowed.
     */
    private void refreshTwoListData() {
        try {
            data.clear();
            initGroupData(data, selGroup);
            adapterChannel.notifyDataSetChanged();
            selectListAdapter.notifyDataSetChanged();
            // The counter shows the buffer size over 500, e.g. 37 channels gives "37/500".
            channel_num_tv.setText(favChannelData.get(0).samples.size() + "/500");
            search_view.requestFocus();
        } catch (Exception e) {
        }
    }

    /**
     * Copies the stored favorites group into the buffer as a new TvGroup with a new samples list,
     * so adding and removing in the buffer does not change allLiveData until copyBufferToFav runs.
     */
    private void copyFavToBuffer() {
        try {
            favChannelData.clear();
            TvGroup group = MenuMainActivity.allLiveData.get(favPositionInAllLiveData);
            TvGroup group1 = new TvGroup(group.title, group.id, group.isHide, group.isLock);
            group1.samples = new ArrayList(group.samples);
            favChannelData.add(group1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored group's samples with a new list holding the buffer's channels. The clear
     * runs first on the old list, and a separate list is assigned so later changes to the buffer
     * do not reach the stored group.
     */
    private void copyBufferToFav() {
        try {
            MenuMainActivity.allLiveData.get(favPositionInAllLiveData).samples.clear();
            ArrayList<Channel> channels = new ArrayList<>(favChannelData.get(0).samples);
            MenuMainActivity.allLiveData.get(favPositionInAllLiveData).samples = channels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化频道列表（Fav）数据
     */
    private void initFavChannelList() {
        // Reset so that the first selection event from the new adapter does not set a focus index.
        isInitListChannel = false;
        copyFavToBuffer();
        String favName = favChannelData.get(0).title;
        // A group titled exactly "Favorite" is shown with the label from Xtv.GlobalFavorite; any
        // other title is shown as is.
        fav_group_name_tv.setText(favName.equals("Favorite") ? Xtv.GlobalFavorite : favName);
        channel_num_tv.setText(favChannelData.get(0).samples.size() + "/500");
        favChannelList = findViewById(R.id.favChannelList);
        adapterChannel = new favChannelListAdapter(favChannelData, addChannelActivity.this, 0);
        favChannelList.setAdapter(adapterChannel);

        // Each selection scrolls the chosen row to an offset from the top computed by
        // getCenterLiveChannelList, so the focused row stays at a fixed height in the list.
        favChannelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                favChannelList.smoothScrollToPositionFromTop(i, (int) getCenterLiveChannelList(), 0);
                if (isInitListChannel) {
                    adapterChannel.setFocusIndex(i);
                }
                isInitListChannel = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        favChannelList.setOnItemClickListener((adapterView, view, i, l) -> {
            // Finds the removed channel in the shown source group by name and chid. If it is
            // there, setFav on that row toggles its mark so the source list no longer shows it as
            // a favorite; -1 means the channel comes from another group.
            int index = inSelectFavPosition(favChannelData.get(0).samples.get(i).name, favChannelData.get(0).samples.get(i).chid, selGroup);
            if (index >= 0) {
                selectListAdapter.setFav(index);
            }
            // The buffer row is removed by the adapter, which was built on favChannelData, and the
            // counter below is read after the removal.
            adapterChannel.removeItem(i);
            channel_num_tv.setText(favChannelData.get(0).samples.size() + "/500");
        });

        // On focus loss the focus index is set to 100000, a position past the rows of lists of the
        // sizes this screen handles, so no row is drawn as focused.
        favChannelList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b)
                    adapterChannel.setFocusIndex(100000);
            }
        });

    }

    /**
     * Rebuilds the right-hand list for the group at this allLiveData index. A new adapter is made
     * on each call, so the click listener below captures this call's position.
     */
    private void initSelectGroupChannelList(int position) {
        isInitListGroup = false;
        group_name_tv.setText(MenuMainActivity.allLiveData.get(position).title);
        data.clear();
        // Fills data and, as a side effect, rewrites the isFav flags of this group's channels in
        // allLiveData and records the group in flaggedGroups.
        initGroupData(data, position);
        groupList = findViewById(R.id.groupList);
        selectListAdapter = new selectChannelListAdapter(data, MenuMainActivity.allLiveData, addChannelActivity.this, position);
        groupList.setAdapter(selectListAdapter);

        groupList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                groupList.smoothScrollToPositionFromTop(i, (int) getCenterY(), 0);
                if (isInitListGroup) {
                    selectListAdapter.setFocusIndex(i);
                }
                isInitListGroup = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        groupList.setOnItemClickListener((adapterView, view, i, l) -> {
            // setFav toggles the row and returns true when it becomes a favorite. True appends the
            // group's channel to the end of the buffer; false removes its first buffer match by
            // name and chid.
            if (selectListAdapter.setFav(i)) {
                addOrRemoveToChannelList(position, i, true);
            } else {
                addOrRemoveToChannelList(position, i, false);
            }
            adapterChannel.notifyDataSetChanged();
            channel_num_tv.setText(favChannelData.get(0).samples.size() + "/500");
        });

        groupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b)
                    selectListAdapter.setFocusIndex(100000);
            }
        });
    }

    /**
     * Offset in pixels for smoothScrollToPositionFromTop: the first row's measured height plus the
     * divider, times the value from getN(). With a 60px row, a 2px divider and getN() of 4, the
     * result is 248px. measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural
     * height.
     */
    private double getCenterLiveChannelList() {
        View oneView = adapterChannel.getView(0, null, favChannelList);
        oneView.measure(0, 0);
        int oneHeight = oneView.getMeasuredHeight() + favChannelList.getDividerHeight();
        return adapterChannel.getN() * oneHeight;
    }

    /**
     * Same computation as getCenterLiveChannelList but for the source adapter. The search dialog
     * also uses it for its own list, so both lists keep the same offset.
     */
    private double getCenterY() {
        View oneView = selectListAdapter.getView(0, null, groupList);
        oneView.measure(0, 0);
        int oneHeight = oneView.getMeasuredHeight() + groupList.getDividerHeight();
        return selectListAdapter.getN() * oneHeight;
    }

    /**
     * Back is handled on key down: the flags are restored, result code 200 is set and the activity
     * finishes. The event is still passed on to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    exit();
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

    /**
     * One row of the source or search list: the channel's name and chid plus whether it is in the
     * buffer when the row is built.
     */
    public class groupData {
        public String channelName;
        public String channelId;
        public boolean isInFav;

        public groupData(String channelName, String channelId, boolean isInFav) {
            this.channelName = channelName;
            this.channelId = channelId;
            this.isInFav = isInFav;
        }
    }

    /**
     * Recomputes favorite state for every channel of the group at position by looking it up in the
     * buffer. The result is written both to the row and to the channel in allLiveData. Returns
     * false if anything throws, leaving dataList filled only up to that channel.
     */
    private boolean initGroupData(List<groupData> dataList, int position) {
        try {
            //重新初始化
            if (!flaggedGroups.contains(position)) {
                // The group is recorded before its flags change, so restoreFavFlags can later
                // recompute it from the stored favorites.
                flaggedGroups.add(position);
            }
            List<Channel> channelList = MenuMainActivity.allLiveData.get(position).samples;
            int count = channelList.size();
            for (int i = 0; i < count; i++) {
                String name = channelList.get(i).name;
                String chid = channelList.get(i).chid;
                // Matching uses both name and chid. Two channels with the same chid but different
                // names count as different channels.
                boolean isFav = inFavBufferPosition(name, chid) >= 0;
                MenuMainActivity.allLiveData.get(position).samples.get(i).isFav = isFav;
                groupData item = new groupData(name, chid, isFav);
                dataList.add(item);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Adds to the end of the buffer, since count is its size, or removes the first match by name
     * and chid. Nothing happens on remove when there is no match. The return value is always true,
     * even when an exception was swallowed.
     */
    private boolean addOrRemoveToChannelList(int allGroupPosition, int position, boolean isAdd) {
        try {
            int count = favChannelData.get(0).samples.size();
            Channel item = MenuMainActivity.allLiveData.get(allGroupPosition).samples.get(position);
            if (isAdd) {//收藏
                // The same Channel object as in allLiveData is added, not a copy.
                favChannelData.get(0).samples.add(count, item);
            } else {//取消收藏
                int index = inFavBufferPosition(item.name, item.chid);
                if (index >= 0) {
                    favChannelData.get(0).samples.remove(index);
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Linear search of the buffer by name and chid, returning the first matching index or -1. If
     * an entry throws, for example one with a null name, the search stops and returns -1 even if a
     * later entry would match.
     */
    private int inFavBufferPosition(String name, String chid) {
        List<Channel> channelList = favChannelData.get(0).samples;
        int count = channelList.size();
        for (int i = 0; i < count; i++) {
            try {
                String name1 = channelList.get(i).name;
                String chid1 = channelList.get(i).chid;
                if (name1.equals(name) && chid1.equals(chid)) {
                    return i;
                }
            } catch (Exception e) {
                break;
            }
        }
        return -1;
    }

    /**
     * Same search as inFavBufferPosition, but over the samples of the group at allGroupPosition in
     * allLiveData.
     */
    private int inSelectFavPosition(String name, String chid, int allGroupPosition) {
        List<Channel> channelList = MenuMainActivity.allLiveData.get(allGroupPosition).samples;
        int count = channelList.size();
        for (int i = 0; i < count; i++) {
            try {
                String name1 = channelList.get(i).name;
                String chid1 = channelList.get(i).chid;
                if (name1.equals(name) && chid1.equals(chid)) {
                    return i;
                }
            } catch (Exception e) {
                break;
            }
        }
        return -1;
    }

    /**
     * Merges the search dialog's choices into the buffer. For each search result: if it is in the
     * buffer and marked, it stays and is flagged; if it is in the buffer and unmarked, it is
     * removed; if it is not in the buffer and marked, it is appended. For example, with buffer [A,
     * B] and results A unmarked and C marked, the buffer becomes [B, C].
     */
    private void copyMainDataToFavChannelData(List<TvGroup> mainData) {
        try {
            int count = mainData.get(0).samples.size();
            for (int i = 0; i < count; i++) {
                boolean isFav = mainData.get(0).samples.get(i).isFav;
                String chid = mainData.get(0).samples.get(i).chid;
                String name = mainData.get(0).samples.get(i).name;
                // Read again for each result, so removals and appends from earlier results are
                // counted.
                int count1 = favChannelData.get(0).samples.size();
                for (int z = 0; z < count1; z++) {
                    String favChid = favChannelData.get(0).samples.get(z).chid;
                    String favName = favChannelData.get(0).samples.get(z).name;
                    if (chid.equals(favChid) && name.equals(favName)) {
                        if (isFav)//收藏
                            favChannelData.get(0).samples.get(z).isFav = true;
                        else {//反收藏
                            // The loop breaks right after the removal, so the shifted indices are
                            // never used.
                            favChannelData.get(0).samples.remove(z);
                        }
                        break;
                    }
                    // Reaching the last index without a match means the result is not in the
                    // buffer. Adding at count1 appends it, and the loop then ends because z has
                    // reached count1 - 1.
                    if (z == count1 - 1) {
                        if (isFav) {
                            favChannelData.get(0).samples.add(count1, mainData.get(0).samples.get(i));
                        }
                    }
                }
                //收藏列表为空
                if (count1 == 0 && isFav) {
                    // With an empty buffer the inner loop never runs, so a marked result is
                    // appended here instead.
                    favChannelData.get(0).samples.add(count1, mainData.get(0).samples.get(i));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the saved form of the buffer from each chid in order, inserted without quotes. Chids
     * "12" and "34" give {"js":[12,34] }, and an empty buffer gives {"js":[] }. That text is
     * stored under the group title, then the buffer is copied back into allLiveData even if
     * building or storing threw.
     */
    private void saveChannelDataFromAllChannelData() {
        try {
            String jsData = "";
            int count = favChannelData.get(0).samples.size();
            for (int i = 0; i < count; i++) {
                // Every saved channel is flagged as a favorite. These Channel objects are shared
                // with the source groups in allLiveData.
                favChannelData.get(0).samples.get(i).isFav = true;//置为收藏
                String chid = favChannelData.get(0).samples.get(i).chid;
                if (i == 0) {
                    jsData = chid;
                } else {
                    jsData = jsData + "," + chid;
                }
            }
            jsData = "{\"js\":[" + jsData + "] }";
            MenuMainActivity.app.setFavSavedData(favChannelData.get(0).title, jsData);
        } catch (Exception e) {
        }
        copyBufferToFav();
    }

    /**
     * Counts the groups whose id is "History" or "isFav". dateCopy filters out the same two ids,
     * so this count converts a filtered index back into an allLiveData index.
     */
    private int offsidePosition(List<TvGroup> data) {
        int offside = 0;
        try {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).id.equals("History") || data.get(i).id.equals("isFav")) {
                    offside = offside + 1;
                }
            }
        } catch (Exception e) {
        }
        return offside;
    }

    /**
     * Copies references to every group except History and favorites, in order. The groups
     * themselves are shared, not cloned.
     */
    private void dateCopy(List<TvGroup> mainData, List<TvGroup> copyData) {
        try {
            copyData.clear();
            for (int i = 0; i < mainData.size(); i++) {
                if (!mainData.get(i).id.equals("History") && !mainData.get(i).id.equals("isFav")) {
                    copyData.add(mainData.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full-screen dialog listing the selectable groups. Picking one updates the labels and the
     * index fields, then rebuilds the right-hand list.
     */
    private void selectGroupDialog(Context context) {
        List<TvGroup> allGroupData = new ArrayList<>();
        //复制数据——过滤掉收藏和历史
        dateCopy(MenuMainActivity.allLiveData, allGroupData);

        // show() runs before the window content is set, because AlertDialog builds its own layout
        // on first show and would replace a view set earlier.
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.group_select_dialog, null);
        MyListView groupList = view.findViewById(R.id.list_dialog);
        Button button = view.findViewById(R.id.backButton);
        button.setOnClickListener(view1 -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        // allGroupData is the filtered list, so row i is a filtered index, not an allLiveData
        // index.
        groupListSelectAdapter groupSelectAdapter = new groupListSelectAdapter(allGroupData, addChannelActivity.this);
        groupList.setAdapter(groupSelectAdapter);
        groupList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                groupList.smoothScrollToPositionFromTop(i, (int) getCenterGroupListManger(groupSelectAdapter, groupList), 0);
                groupSelectAdapter.setFocusIndex(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        groupList.setOnItemClickListener((adapterView, view1, i, l) -> {
            try {
                groupSelectAdapter.setSelectIndex(i);
                group_name_tv.setText(allGroupData.get(i).title);
                group_tv.setText(getString(R.string.group) + allGroupData.get(i).title + "   ");
                selectGroupPosition = i;
                // The filtered index is converted back to an allLiveData index. With 2 skipped
                // groups, row 3 maps to index 5.
                selGroup = selectGroupPosition + offsidePosition;
                initSelectGroupChannelList(selGroup);
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        groupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b)
                    groupSelectAdapter.setFocusIndex(100000);
            }
        });

        // Back is handled on key up by dismissing. Returning false leaves the event to the
        // dialog's default handling as well.
        dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                switch (i) {
                    case KeyEvent.KEYCODE_BACK:
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        break;
                }
            }
            return false;
        });

        // The window is made full-screen with no decor padding, then show() is called again after
        // these changes.
        dialog.getWindow().setContentView(view);
        groupList.requestFocus();//请求焦点
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
        //自动列表中心
        groupList.setSelection(selectGroupPosition);
        // The previously picked group is selected and marked when the dialog opens.
        groupSelectAdapter.setSelectIndex(selectGroupPosition);
    }

    /**
     * Same offset as getCenterY, computed for the adapter and list passed in: the first row's
     * height plus the divider, times the value from getN().
     */
    private double getCenterGroupListManger(groupListSelectAdapter adapter, ListView listView) {
        View oneView = adapter.getView(0, null, listView);
        oneView.measure(0, 0);
        int oneHeight = oneView.getMeasuredHeight() + listView.getDividerHeight();
        return adapter.getN() * oneHeight;
    }

    /**
     * Search dialog over the group at selGroup. Matches are copies held in mainData, so marking
     * them changes nothing in allLiveData or the buffer until Confirm merges them with
     * copyMainDataToFavChannelData. Back and Confirm also save the search text to history.
     */
    private void searchChannelDialog(Context context) {
        // Cleared so the first selection from the new search list does not set a focus index. This
        // is the same flag the right-hand list uses.
        isInitListGroup = false;
        // iconData holds the rows and mainData holds the matching channels. Both are filled by
        // initSearchListData in the same order, so row i is samples[i] of mainData's only group.
        List<groupData> iconData = new ArrayList<>();
        List<TvGroup> mainData = new ArrayList<>();
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.search_channel_dialog, null);
        MyListView groupList = view.findViewById(R.id.groupList);
        LinearLayout select_view = view.findViewById(R.id.select_view);
        LinearLayout clear_view = view.findViewById(R.id.clear_view);
        LinearLayout confirm_view = view.findViewById(R.id.confirm_view);

        // The field is set to this dialog's text box, so the SHOW_INPUT message and the key
        // listeners act on it.
        search_et = view.findViewById(R.id.search_tv);
        Button button = view.findViewById(R.id.backButton);

        GridView gridView = view.findViewById(R.id.gridView2);
        LinearLayout favSearchHistoryList = view.findViewById(R.id.favSearchHistoryList);

        // Back saves a non-empty search text to history and closes without merging, so any marks
        // in the dialog are dropped.
        button.setOnClickListener(view1 -> {
            try {
                String key = search_et.getText().toString();
                if (!key.isEmpty())
                    MenuMainActivity.app.historyAndSave(key);
            } catch (Exception e) {
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        // The adapter is built on the empty lists; they are filled in place later, so
        // notifyDataSetChanged shows new results without a new adapter.
        selectChannelListAdapter searchAdapter = new selectChannelListAdapter(iconData, mainData, addChannelActivity.this, 0);
        groupList.setAdapter(searchAdapter);
        groupList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                groupList.smoothScrollToPositionFromTop(i, (int) getCenterY(), 0);
                if (isInitListGroup) {
                    searchAdapter.setFocusIndex(i);
                }
                isInitListGroup = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // setFav returns the row's new state, which is copied onto the matching search copy for
        // the merge on Confirm.
        groupList.setOnItemClickListener((adapterView, view1, i, l) -> {
            if (searchAdapter.setFav(i)) {
                mainData.get(0).samples.get(i).isFav = true;
            } else {
                mainData.get(0).samples.get(i).isFav = false;
            }
        });

        groupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b)
                    searchAdapter.setFocusIndex(100000);
            }
        });

        //任意按键都保存当前搜索记录
        groupList.setOnKeyListener((views, i, keyEvent) -> {
            // Any key on the result list saves the non-empty search text to history. Returning
            // false lets the list still handle the key.
            keyEvent.getAction();
            try {
                String key = search_et.getText().toString();
                if (!key.isEmpty())
                    MenuMainActivity.app.historyAndSave(key);
            } catch (Exception e) {
            }
            return false;
        });

        // The keyboard shows a search action. Enter on key down hides the keyboard through the
        // handler and saves the text to history, and the key is consumed.
        search_et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search_et.setOnKeyListener((views, i, keyEvent) -> {
            if (KeyEvent.KEYCODE_ENTER == i && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                handler.sendEmptyMessage(HIDE_INPUT);
                try {
                    String key = search_et.getText().toString();
                    if (!key.isEmpty())
                        MenuMainActivity.app.historyAndSave(key);
                } catch (Exception e) {
                }
                return true;
            }
            return false;
        });

        // Only afterTextChanged is used. Each edit reruns the search on the current text and
        // redraws the results.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Empty text shows the history grid and any text hides it. With empty text,
            // initSearchListData leaves both lists cleared.
            @Override
            public void afterTextChanged(Editable editable) {
                //搜索框数据变化，根据搜索框内容重新匹配数据
                if (editable.length() == 0) {
                    favSearchHistoryList.setVisibility(View.VISIBLE);
                } else if (editable.length() > 0) {
                    favSearchHistoryList.setVisibility(View.GONE);
                }
                initSearchListData(mainData, iconData, selGroup, search_et.getText().toString());
                searchAdapter.notifyDataSetChanged();
            }
        };
        search_et.addTextChangedListener(textWatcher);

        // The loaded history replaces the field. Each entry becomes one grid item; null leaves the
        // grid empty.
        history_text = MenuMainActivity.app.initLoadHistory();//历史记录
        imageList.clear();
        if (history_text != null) {
            for (int i = 0; i < history_text.length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("arr_right", R.drawable.icon_arr_right);
                map.put("del_icon", R.drawable.icon_trash);
                map.put("image", R.drawable.icon_history);
                map.put("text", history_text[i]);
                imageList.add(map);
                if (history_text.length > 0)
                    favSearchHistoryList.setVisibility(View.VISIBLE);
            }
        }

        // The SimpleAdapter binds the four map keys to the four view ids in the same order.
        listAdapter = new SimpleAdapter(this,
                imageList,
                R.layout.search_items,
                new String[]{"arr_right", "del_icon", "image", "text"},
                new int[]{R.id.arr_right, R.id.del_icon, R.id.image, R.id.title});
        gridView.setAdapter(listAdapter);
        // Picking a history entry runs the search at once and hides the history. Setting the text
        // also triggers the watcher, which runs the same search again.
        gridView.setOnItemClickListener((adapterView, view1, i, l) -> {
            String text = imageList.get(i).get("text").toString();
            initSearchListData(mainData, iconData, selGroup, text);
            searchAdapter.notifyDataSetChanged();
            favSearchHistoryList.setVisibility(View.GONE);
            // The cursor is placed after the text, e.g. at 4 for "news", so typing continues at
            // the end.
            search_et.setText(text);
            search_et.setSelection(text.length());
            search_et.requestFocus();
        });

        // The selected history index is remembered because the grid's key listener gets no row
        // position.
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                pos1 = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // D-pad Right on key up deletes the selected history entry from storage and from the grid.
        // When none remain, the grid is hidden and focus returns to the text box.
        gridView.setOnKeyListener((views, i, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                switch (i) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        String it = imageList.get(pos1).get("text").toString();
                        MenuMainActivity.app.historyDeleteOne(it);//删除记录
                        imageList.remove(pos1);
                        listAdapter.notifyDataSetChanged();
                        if (imageList.size() == 0) {
                            favSearchHistoryList.setVisibility(View.GONE);
                            search_et.requestFocus();
                        }
                        return true;
                }
            }
            return false;
        });
        // A fully transparent selector, so the grid draws no default highlight.
        gridView.setSelector(new ColorDrawable(0));

        //////////////////////////////////////////////////////////////////
        select_view.setOnClickListener(view1 -> {
            // selectOrClear(true) marks all results and false clears them, through the adapter
            // that owns the rows.
            searchAdapter.selectOrClear(true);
        });
        select_view.setOnFocusChangeListener(this);

        clear_view.setOnClickListener(view1 -> {
            searchAdapter.selectOrClear(false);
        });
        clear_view.setOnFocusChangeListener(this);

        // Confirm merges the marked results into the buffer, rebuilds both main lists to match it,
        // saves the search text, then closes.
        confirm_view.setOnClickListener(view1 -> {
            copyMainDataToFavChannelData(mainData);
            //刷新列表
            refreshTwoListData();
            try {
                String key = search_et.getText().toString();
                if (!key.isEmpty())
                    MenuMainActivity.app.historyAndSave(key);
            } catch (Exception e) {
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        confirm_view.setOnFocusChangeListener(this);

        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own layout has no text field. Clearing
        // it lets the keyboard attach to the search box in the custom view.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();

        // Posted, not called, so showInput runs after the dialog's view is attached and can take
        // focus.
        handler.sendEmptyMessage(SHOW_INPUT);
    }

    /**
     * Fills data with one TvGroup copied from the group at position and fills iconData with rows
     * for each channel whose name contains key, ignoring case. For example, key "new" matches
     * "News 24" but not "Sport". An empty key leaves both lists cleared.
     */
    private void initSearchListData(List<TvGroup> data, List<groupData> iconData, int position, String key) {
        try {
            isInitListGroup = false;
            iconData.clear();
            data.clear();
            if (!key.isEmpty()) {
                List<Channel> channelList = MenuMainActivity.allLiveData.get(position).samples;
                // The group is rebuilt from its title, id and flags, so adding matches to it never
                // touches the group in allLiveData.
                TvGroup item_group = new TvGroup(MenuMainActivity.allLiveData.get(position).title,
                        MenuMainActivity.allLiveData.get(position).id,
                        MenuMainActivity.allLiveData.get(position).isHide,
                        MenuMainActivity.allLiveData.get(position).isLock);
                data.add(item_group);
                for (int z = 0; z < channelList.size(); z++) {
                    String name = channelList.get(z).name;
                    String chid = channelList.get(z).chid;
                    if (name.toLowerCase().contains(key.toLowerCase())) {
                        // Each match is copied field by field into a new Channel, so isFav changes
                        // made in the dialog stay on the copy.
                        Channel item = new Channel(channelList.get(z).name,
                                channelList.get(z).number,
                                channelList.get(z).uri,
                                channelList.get(z).useTmpLink,
                                channelList.get(z).logoUri,
                                channelList.get(z).chid,
                                channelList.get(z).epgChannelId,
                                channelList.get(z).isLockedTv,
                                channelList.get(z).isFav,
                                channelList.get(z).mark_archive,
                                channelList.get(z).epgdata,
                                channelList.get(z).shortEpgdata,
                                channelList.get(z).isAddLocked);

                        data.get(0).samples.add(item);
                        // The row's mark comes from the buffer, so channels already in the
                        // favorites show as marked.
                        boolean isFav = inFavBufferPosition(name, chid) >= 0;
                        groupData item1 = new groupData(name, chid, isFav);
                        iconData.add(item1);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Focus must move to the field before showSoftInput, because the keyboard attaches to the
     * focused view.
     */
    private void showInput(final EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * peekDecorView returns null when the window has no decor yet, and then nothing is hidden.
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Reloads the stored favorites into the buffer, then recomputes isFav for every group whose
     * flags changed during editing, so they match the stored favorites again.
     */
    private void restoreFavFlags() {
        copyFavToBuffer();
        for (int position : flaggedGroups) {
            initGroupData(new ArrayList<>(), position);
        }
    }

    /**
     * Used by the Back key. Unlike the Exit button, it also sets result code 200 before finishing.
     */
    private void exit() {
        restoreFavFlags();
        Intent intent = new Intent();
        setResult(200, intent);
        finish();
    }
}
