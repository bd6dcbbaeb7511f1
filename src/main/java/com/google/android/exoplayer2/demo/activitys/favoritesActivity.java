/*
 * Lets the user manage favorite channel groups. A group list sits beside a two-page pager: page 0
 * holds the add-group page, and page 1 shows the channels of the selected group. Group names are
 * stored as JSON through MenuMainActivity.app and read back into allGroupData. Group i of that
 * list pairs with entry i+1 of the shared static MenuMainActivity.allLiveData. Options and rename
 * dialogs, long presses and key handling set the group and channel move flags, which
 * dispatchKeyEvent checks to route D-pad keys. Channel order is saved when channel move mode ends,
 * and the group list is saved in exit() before the activity finishes with result 200.
 */
package com.google.android.exoplayer2.demo.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;
import com.google.android.exoplayer2.demo.liveTv.channelListAdapter;
import com.google.android.exoplayer2.demo.pageviewer.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the focus listener of the add-group and add-channel views, which
 * onFocusChange tells apart by view id.
 */
public class favoritesActivity extends Activity implements View.OnFocusChangeListener , View.OnClickListener {

    /**
     * Built over the whole MenuMainActivity.allLiveData list. Which group it shows is chosen later
     * through setIndex(selectedPosition + 1) in the group selection listener.
     */
    private channelListAdapter adapterChannel;

    Button ExitSetButton;

    private View add_channel_page;

    private LinearLayout addGroupView;

    /**
     * Adapter for the group list, built from allGroupData and allLiveData. Its focus index and
     * move-icon index are set from this activity.
     */
    private addedGroupListAdapter groupListAdapter;

    /**
     * Filled from stored JSON by readAddedGroupData and written back by
     * saveGroupDataFromAllGroupData. Entry i pairs with allLiveData entry i + 1, so group 0 is
     * allLiveData[1].
     */
    private List<groupData> allGroupData = new ArrayList<>();

    /**
     * Holds two pages, in the order built by initPageView: 0 is the add-group page and 1 is the
     * channel page.
     */
    private NoScrollViewPager viewPager;

    private View add_group_page;

    /**
     * Name of the selected group, kept so the channel page title can be set from it.
     */
    private String cServerName = "";

    /**
     * UPDATE ALL GROUP DATA
     */
    private final int UPDATE_LIST_DATA = 1;

    /**
     * INIT GROUP LIST
     */
    private boolean isInitListGroup = false;

    /**
     * INIT CHANNELS LIST
     */
    private boolean isInitListChannel = false;

    /**
     * ENABLE MODE MOVE TO UP OR DOWN
     */
    private boolean isEnableMoveGroup = false;

    /**
     * ENABLE MODE MOVE TO UP OR DOWN
     */
    private boolean isEnableMoveChannel = false;

    /**
     * TO SHOW AN INFORMATION WHEN ENTERING THE GROUP 0
     */
    private boolean infoIsInitDisplay = false;

    /**
     * Index of the selected row in allGroupData. Code that reaches into allLiveData adds one to
     * it.
     */
    private int selectedPosition = 0;

    /**
     * position of the group that is being moved
     */
    private int isEnableMovePositionGroup = 10000;

    /**
     * position of the channel that is being moved
     */
    private int isEnableMovePositionChannel = 10000;

    /**
     * Made visible only while channel move mode is on. In that mode D-pad right deletes the marked
     * channel.
     */
    private LinearLayout delete_view;

    private LinearLayout dsp_view;

    private LinearLayout add_channel_view;

    private TextView dsp_tv;

    private MyListView addedGroupListView;

    private MyListView ListFavChannelsView;

    /**
     * @param savedInstanceState If the activity is being re-initialized after
     *     previously being shut down then this Bundle contains the data it most
     *     recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up its views with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites_activity);
        initView();
    }

    /**
     * @param v           The view whose state has changed.
     * @param hasFocus    The new focus state of v.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the add-group button passes 100000 and 10000 to the two adapters'
        // setFocusIndex, the same values the list focus-loss and move-end paths use, and shows
        // page 0. Clearing infoIsInitDisplay lets the group-0 toast appear once more on the next
        // visit to group 0.
        if(v.getId() == R.id.addButton_view){
            adapterChannel.setFocusIndex(100000);
            groupListAdapter.setFocusIndex(10000);
            viewPager.setCurrentItem(0);
            infoIsInitDisplay = false;
        }else if(v.getId() == R.id.add_channel_view){
            groupListAdapter.setFocusIndex(10000);
            adapterChannel.setFocusIndex(100000);
            isInitListChannel = true;
        }
    }

    /**
     * Swallows the menu key (82); other keys go to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the key-up is consumed. The key-down still reaches dispatchKeyEvent and its default
        // handling.
        switch(keyCode)
        {
            case 82:
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    private void initView(){
        // initPageView must run before initPageAddChannels, which reads add_channel_page, and
        // before initFavGroupListView. The group selection listener uses adapterChannel and
        // dsp_tv, both created after it is set, so it relies on selection being reported only
        // after initView returns.
        ExitSetButton = findViewById(R.id.ExitSetButton);
        addGroupView = findViewById(R.id.addButton_view);
        ExitSetButton.setOnClickListener(view -> exit());
        addGroupView.setOnClickListener(view -> addGroupName());
        addGroupView.setOnFocusChangeListener(this);
        initPageView();
        initFavGroupListView();
        initPageAddChannels();
        // Starting focus on the add-group button fires onFocusChange, which shows page 0 and
        // clears the highlights.
        addGroupView.requestFocus();
    }

    private void initPageAddChannels() {
        // These views are looked up inside the inflated channel page, not through the activity.
        delete_view = add_channel_page.findViewById(R.id.delete_view);
        dsp_tv = add_channel_page.findViewById(R.id.dsp_tv);
        dsp_view = add_channel_page.findViewById(R.id.dsp_view);
        add_channel_view = add_channel_page.findViewById(R.id.add_channel_view);

        add_channel_view.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(this, addChannelActivity.class);
            // Passes the allLiveData index of the selected group, for example 1 for group 0.
            // Request code 900 is matched in onActivityResult to refresh the list.
            intent.putExtra("selectedPosition", selectedPosition + 1);
            startActivityForResult(intent, 900);
        });
        add_channel_view.setOnFocusChangeListener(this);

        ListFavChannelsView = (MyListView)add_channel_page.findViewById(R.id.ListFavChannels);
        adapterChannel = new channelListAdapter(MenuMainActivity.allLiveData, this, 0);
        ListFavChannelsView.setAdapter(adapterChannel);

        ListFavChannelsView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Scrolls the selected channel so its row sits at the offset from
                // getCenterLiveChannelList.
                double y = getCenterLiveChannelList();
                ListFavChannelsView.smoothScrollToPositionFromTop(i, (int)y, 0);
                // The first selection after a group change arrives with isInitListChannel false,
                // because the group listener resets it. That selection only scrolls. Later ones
                // also mark the row.
                if(isInitListChannel){
                    adapterChannel.setFocusIndex(i);
                }
                isInitListChannel = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A click while moving a channel ends move mode, which saves the new order.
        ListFavChannelsView.setOnItemClickListener((viewParent, view, index, arg) -> {
            if(isEnableMoveChannel){
                onOff(false);
            }
        });

        // Losing focus resets the channel adapter's focus index to 100000, the same value
        // onFocusChange uses.
        ListFavChannelsView.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus){
                adapterChannel.setFocusIndex(100000);
            }
        });

        // A long press marks the row, records it as the row being moved and turns on move mode.
        // Returning true consumes the press so no click follows it.
        ListFavChannelsView.setOnItemLongClickListener((viewParent, view, index, arg) -> {
            adapterChannel.setMoveIconDisplay(index);
            isEnableMovePositionChannel = index;
            onOff(true);
            return true;
        });
    }

    private void initFavGroupListView(){
        // The stored groups are read into allGroupData before the adapter is built from it.
        readAddedGroupData(allGroupData);
        addedGroupListView = (MyListView)findViewById(R.id.addedGroupList);
        groupListAdapter = new addedGroupListAdapter(allGroupData, this, MenuMainActivity.allLiveData);
        addedGroupListView.setAdapter(groupListAdapter);

        addedGroupListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Records the selection and points the channel adapter at allLiveData[i + 1]. For
                // example, group 2 shows allLiveData[3].
                selectedPosition = i;
                cServerName = allGroupData.get(i).groupName;
                double y = getCenterY();
                addedGroupListView.smoothScrollToPositionFromTop(i, (int)y, 0);
                adapterChannel.setIndex(i+1);
                // isInitListGroup is false only for the first selection event, which arrives
                // without user input. That event updates the title and the channel list but does
                // not highlight or switch pages.
                if(isInitListGroup){
                    groupListAdapter.setFocusIndex(i);
                }
                if(isInitListGroup){
                    choosePage(1);
                }
                if(isInitListGroup){
                    isInitListChannel = false;
                    // The hint toast appears at most once per visit to the add-group button,
                    // because onFocusChange clears infoIsInitDisplay.
                    if(i ==0 && !infoIsInitDisplay){
                        Toast.makeText(favoritesActivity.this, getString(R.string.info_options), Toast.LENGTH_SHORT).show();
                        infoIsInitDisplay = true;
                    }
                }
                isInitListGroup = true;
                String title = cServerName;
                // A group stored under the name "Favorite" is titled with Xtv.GlobalFavorite
                // instead of its stored name.
                if(cServerName.equals("Favorite")){
                    title = Xtv.GlobalFavorite;
                }
                dsp_tv.setText(title);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // A click in group move mode ends it and clears the move icon without saving here. exit()
        // saves the order later. Otherwise the click opens the channel page and focuses its add
        // button.
        addedGroupListView.setOnItemClickListener((viewParent, view, i, l) -> {
            if(isEnableMoveGroup){
                isEnableMoveGroup = false;
                isEnableMovePositionGroup = 10000;
                groupListAdapter.setMoveIconDisplay(isEnableMovePositionGroup);
            }else{
                choosePage(1);
                add_channel_view.requestFocus();
            }
        });

        // A long press opens the move, rename and delete options for that group.
        addedGroupListView.setOnItemLongClickListener((viewParent, view, i, l) -> {
            optionDialog(i);
            return true;
        });
        // Starts on the add-group page, whatever selection events arrive later.
        choosePage(0);
    }

    private void initPageView() {
        List<View> pageViews = new ArrayList<>();
        // Pages are inflated without a parent. Their order in pageViews sets their pager index.
        View add_group_page = View.inflate(this, R.layout.add_group_page, null);
        pageViews.add(add_group_page);
        View add_channel_page = View.inflate(this, R.layout.add_channel_page, null);
        pageViews.add(add_channel_page);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyPagerAdapter(pageViews));

        // The local add_group_page shadows the field, so the field is set through this.
        this.add_group_page = pageViews.get(0);
        this.add_channel_page = pageViews.get(1);
    }

    /**
     * @param index Index page
     */
    private void choosePage(int index) {
        // Any index other than 0 or 1 leaves the pager unchanged.
        switch (index) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * @return y
     */
    private double getCenterLiveChannelList(){
        // Measures row 0 with unspecified size specs to get one row height plus divider, h. The
        // offset is h * getN() + h / 2 + 3. For example, h = 60 and n = 2 give 120 + 30 + 3 = 153
        // pixels.
        View item = adapterChannel.getView(0,null, ListFavChannelsView);
        item.measure(0, 0);
        int h = item.getMeasuredHeight() + ListFavChannelsView.getDividerHeight();
        int n = adapterChannel.getN();
        int mtY = h * n + h / 2 + 3;
        return mtY;
    }

    /**
     * @return  Y
     */
    private double getCenterY(){
        // Same row measurement as getCenterLiveChannelList but without the half-row and the 3: h =
        // 60 and n = 3 give 180.
        View item = groupListAdapter.getView(0,null, addedGroupListView);
        item.measure(0, 0);
        int h = item.getMeasuredHeight() + addedGroupListView.getDividerHeight();
        int n = groupListAdapter.getN();
        int mtY = h * n ;
        return mtY;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws the channel list after the add-channel screen returns, whatever resultCode it
        // sends. Any exception is printed and otherwise ignored.
        if (requestCode == 900) {
            try {
                adapterChannel.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the D-pad and back keys for focus changes and for moving groups and channels.
     *
     * @param event Definition of the key event to be executed.
     * @return  <code>true</code> if the event was handled in processing
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both flags are true only on key-down. Key-up events skip the back and left handling
        // below.
        boolean isBack = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK;
        boolean isLeft = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT;
        // Exactly one branch runs: group move mode first, then channel move mode, then normal
        // navigation. Each branch acts only on key-down.
        if(isEnableMoveGroup){
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if (addedGroupListView.hasFocus()) {
                    try {
                        // Up moves the selected group one row higher and the marker follows it.
                        // Row 0 wraps to the last row. With 4 groups, up at row 0 moves the item
                        // to row 3, and up at row 2 moves it to row 1.
                        int MMIK = addedGroupListView.getSelectedItemPosition();
                        switch(event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if( MMIK == 0){
                                    groupListAdapter.moveItem(MMIK, allGroupData.size()-1);
                                    addedGroupListView.setSelection(allGroupData.size()-1);
                                    groupListAdapter.setMoveIconDisplay(allGroupData.size()-1);
                                    isEnableMovePositionGroup = allGroupData.size()-1;
                                }else{
                                    groupListAdapter.moveItem(MMIK, MMIK-1);
                                    addedGroupListView.setSelection(MMIK-1);
                                    groupListAdapter.setMoveIconDisplay(MMIK-1);
                                    isEnableMovePositionGroup = MMIK-1;
                                }
                                return true;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Down wraps the last row to row 0. Otherwise the group moves one
                                // row lower.
                                if( MMIK == allGroupData.size() - 1){
                                    groupListAdapter.moveItem(MMIK, 0);
                                    addedGroupListView.setSelection(0);
                                    groupListAdapter.setMoveIconDisplay(0);
                                    isEnableMovePositionGroup = 0;
                                }else{
                                    groupListAdapter.moveItem(MMIK, MMIK+1);
                                    addedGroupListView.setSelection(MMIK+1);
                                    groupListAdapter.setMoveIconDisplay(MMIK+1);
                                    isEnableMovePositionGroup = MMIK+1;
                                }
                                return true;
                            // Left and right are consumed so focus cannot leave the list while a
                            // group is being moved.
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                return true;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                return true;
                        }
                    } catch (Exception e) {

                    }
                }
                // Back ends group move mode and hides the marker. No save happens here. The order
                // is written when exit() runs.
                if(isBack && isEnableMoveGroup){
                    isEnableMoveGroup = false;
                    isEnableMovePositionGroup = 10000;
                    groupListAdapter.setMoveIconDisplay(isEnableMovePositionGroup);
                    return true;
                }
            }
        }else if(isEnableMoveChannel){
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if (ListFavChannelsView.hasFocus()) {
                    try {
                        // Uses the same wrapping as group moves, but the row count is the size of
                        // allLiveData[selectedPosition + 1].samples, the channels of the shown
                        // group.
                        int MMIK = ListFavChannelsView.getSelectedItemPosition();
                        switch(event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if( MMIK == 0){
                                    adapterChannel.moveItem(MMIK, MenuMainActivity.allLiveData.get(selectedPosition+1).samples.size()-1);
                                    ListFavChannelsView.setSelection(MenuMainActivity.allLiveData.get(selectedPosition+1).samples.size()-1);
                                    adapterChannel.setMoveIconDisplay(MenuMainActivity.allLiveData.get(selectedPosition+1).samples.size()-1);
                                    isEnableMovePositionChannel = MenuMainActivity.allLiveData.get(selectedPosition+1).samples.size()-1;
                                }else{
                                    adapterChannel.moveItem(MMIK, MMIK-1);
                                    ListFavChannelsView.setSelection(MMIK-1);
                                    adapterChannel.setMoveIconDisplay(MMIK-1);
                                    isEnableMovePositionChannel = MMIK-1;
                                }
                                return true;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                if( MMIK == MenuMainActivity.allLiveData.get(selectedPosition+1).samples.size() - 1){
                                    adapterChannel.moveItem(MMIK, 0);
                                    ListFavChannelsView.setSelection(0);
                                    adapterChannel.setMoveIconDisplay(0);
                                    isEnableMovePositionChannel = 0;
                                }else{
                                    adapterChannel.moveItem(MMIK, MMIK+1);
                                    ListFavChannelsView.setSelection(MMIK+1);
                                    adapterChannel.setMoveIconDisplay(MMIK+1);
                                    isEnableMovePositionChannel = MMIK+1;
                                }
                                return true;
                            // Left is consumed so focus stays in the list while a channel is being
                            // moved.
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                return true;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // Right deletes the channel being moved. len is read before
                                // removal. If it was the group's only channel, move mode ends and
                                // the now-empty group is saved. If it was the last row, for
                                // example MMIK 4 of len 5, selection and marker move up to row 3.
                                // Otherwise they stay at the same index.
                                int len = MenuMainActivity.allLiveData.get(selectedPosition+1).samples.size();
                                adapterChannel.removeItem(isEnableMovePositionChannel);
                                if( MMIK == 0 && len == 1){
                                    if(isEnableMoveChannel){
                                        onOff(false);
                                    }
                                    return true;
                                }

                                if( MMIK == len - 1){
                                    ListFavChannelsView.setSelection(MMIK-1);
                                    adapterChannel.setMoveIconDisplay(MMIK-1);
                                    isEnableMovePositionChannel = MMIK-1;
                                    adapterChannel.notifyDataSetChanged();
                                }
                                return true;
                        }
                    } catch (Exception e) {

                    }
                }
                // Back ends channel move mode through onOff(false), which also saves the group's
                // channels.
                if(isBack && isEnableMoveChannel){
                    onOff(false);
                    return true;
                }
            }
        }else{
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if (addedGroupListView.hasFocus()) {
                    try {
                        // In normal mode, up from the first group leaves the list for the
                        // add-group button.
                        int MMIK = addedGroupListView.getSelectedItemPosition();
                        switch(event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if( MMIK == 0){
                                    addGroupView.requestFocus();
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Down from the last group wraps to the first. Other rows break
                                // out of the switch so the list moves normally.
                                if( MMIK == allGroupData.size() - 1){
                                    addedGroupListView.setSelection(0);
                                    return true;
                                }
                                break;
                            // Left is consumed at the group list. Right jumps to the add-channel
                            // button on the channel page.
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                return true;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                add_channel_view.requestFocus();
                                return true;
                        }
                    } catch (Exception e) {

                    }
                }else if(addGroupView.hasFocus() || ExitSetButton.hasFocus()){
                    // Right is consumed on the add-group and exit buttons so focus does not jump
                    // across the screen.
                    if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                        return true;
                    }
                }
                // Back from the channel page returns focus to the group list. Anywhere else,
                // exit() saves and finishes, and the event still goes on to the default handling.
                if(isBack){
                    if(add_channel_view.hasFocus() || ListFavChannelsView.hasFocus()){
                        addedGroupListView.requestFocus();
                        return true;
                    }
                    exit();
                }else{
                    if(isLeft){
                        // Left from the channel page also returns focus to the group list.
                        if(add_channel_view.hasFocus() || ListFavChannelsView.hasFocus()){
                            addedGroupListView.requestFocus();
                            return true;
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void addGroupName() {
        // Opens the add-group dialog titled with the add_group_name string.
        String AddGroupName  = getString(R.string.add_group_name);
        addGroupNameDialog(this,AddGroupName);
    }

    /**
     * @param isEnableMoveChannel true to start moving a channel, false to stop and save the group
     */
    private void onOff(Boolean isEnableMoveChannel) {
        // Turning move mode on only sets the flag and shows delete_view. The row marker is set by
        // the long-press handler. Turning it off clears the marker, hides the view and saves the
        // channel order of allLiveData[selectedPosition + 1].
        if(isEnableMoveChannel){
            this.isEnableMoveChannel = true;
            delete_view.setVisibility(View.VISIBLE);
        }else{
            this.isEnableMoveChannel = false;
            isEnableMovePositionChannel = 10000;
            adapterChannel.setMoveIconDisplay(isEnableMovePositionChannel);
            delete_view.setVisibility(View.GONE);
            saveChannelDataFromAllChannelData(MenuMainActivity.allLiveData, selectedPosition+1);
        }
    }

    /**
     * @param position position of the group to rename
     */
    private void renameGroupName(int position) {
        // Opens the rename dialog titled with the rename_group_name string, for the group at
        // position.
        String groupName  = getString(R.string.rename_group_name);
        renameGroupNameDialog(this, groupName, position);
    }

    /**
     * @param context context to build the dialog with
     * @param title Title
     */
    private void addGroupNameDialog(Context context, String title){
        // The dialog is shown before its window content is replaced. This way the AlertDialog's
        // own layout is installed first and then swapped for the custom view.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        dialog.show();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View text = inflater.inflate(R.layout.add_group_name2,null);
        TextView title_mac_tx = (TextView)text.findViewById(R.id.title_mac);
        final EditText etLayout = (EditText) text.findViewById(R.id.mac_full);
        ((Button) text.findViewById(R.id.button_ok_mac)).setOnClickListener(view -> {
            try{
                String groupName = etLayout.getText().toString().trim();
                // Duplicates are checked against the stored JSON before the empty check. An empty
                // name does nothing and leaves the dialog open.
                if(checkNameIsExists(groupName)){
                    Toast.makeText(favoritesActivity.this, "Group name already exists!", Toast.LENGTH_LONG).show();
                }else{
                    if(!groupName.isEmpty()){
                        // Writes the new name to storage and to allLiveData, reloads allGroupData
                        // from storage, then lets the handler refresh the list and move focus.
                        saveAddGroupName(groupName);
                        readAddedGroupData(allGroupData);
                        handler.sendEmptyMessage(UPDATE_LIST_DATA);
                        if(dialog != null){
                            dialog.dismiss();
                        }
                    }
                }
            }catch(Exception e){

            }
        });
        ((Button)text.findViewById(R.id.backButton_mac)).setOnClickListener(view -> {
            // The back button both closes the dialog and exits the activity, saving the groups.
            if(dialog != null){
                dialog.dismiss();
            }
            exit();
        });
        title_mac_tx.setText(title);
        dialog.getWindow().setContentView(text);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Clearing these flags lets the text field take focus and receive keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.show();
        etLayout.requestFocus();
    }

    /**
     * @param context context to build the dialog with
     * @param title Title
     * @param position position of the group to rename
     */
    private void renameGroupNameDialog(Context context, String title, int position){
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        dialog.show();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View text = inflater.inflate(R.layout.add_group_name2,null);
        TextView title_mac_tx = (TextView)text.findViewById(R.id.title_mac);
        final EditText etLayout = (EditText) text.findViewById(R.id.mac_full);
        ((Button) text.findViewById(R.id.button_ok_mac)).setOnClickListener(view -> {
            try{
                String new_group_name = etLayout.getText().toString().trim();
                // A name matching any stored group, including the current one, is rejected. An
                // empty name leaves the dialog open.
                if(checkNameIsExists(new_group_name)){
                    Toast.makeText(favoritesActivity.this, "Group name already exists!", Toast.LENGTH_LONG).show();
                }else{
                    if(!new_group_name.isEmpty()){
                        // Passes the old and new names to favSavedDataRename before the adapter
                        // row is updated. The old name is read from allGroupData first.
                        MenuMainActivity.app.favSavedDataRename(allGroupData.get(position).groupName ,new_group_name);
                        groupListAdapter.editItem(position, new_group_name,"isFav");
                        if(dialog != null){
                            dialog.dismiss();
                        }
                    }
                }
            }catch(Exception e){

            }
        });
        ((Button)text.findViewById(R.id.backButton_mac)).setOnClickListener(view -> {
            if(dialog != null){
                dialog.dismiss();
            }
            exit();
        });
        title_mac_tx.setText(title);
        dialog.getWindow().setContentView(text);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.show();
        etLayout.requestFocus();
    }

    /**
     * @param position position of the long-clicked group
     */
    private void optionDialog(int position){
        // Shows the move, rename and delete actions for the group at position. Each action closes
        // the dialog itself.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog1).create();
        dialog.show();
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View text = inflater.inflate(R.layout.option_layout,null);
        LinearLayout button_move_view = (LinearLayout) text.findViewById(R.id.button_move_view);
        LinearLayout button_rename_view = (LinearLayout) text.findViewById(R.id.button_rename_view);
        LinearLayout button_delete_view = (LinearLayout) text.findViewById(R.id.button_delete_view);

        // Move marks the group and turns on group move mode. dispatchKeyEvent then handles the
        // D-pad keys.
        button_move_view.setOnClickListener(v -> {
            groupListAdapter.setMoveIconDisplay(position);
            isEnableMovePositionGroup = position;
            isEnableMoveGroup = true;
            dialog.dismiss();
        });

        button_rename_view.setOnClickListener(v -> {
            renameGroupName(position);
            dialog.dismiss();
        });

        button_delete_view.setOnClickListener(v -> {
            // With more than one group, delete clears the group's stored favorites, removes its
            // row and saves the list. With one group, the group is kept: its data is cleared, it
            // is renamed "Favorite" and emptied, so the list is not left empty by this path.
            if(allGroupData.size() > 1){
                MenuMainActivity.app.favSavedDataClear(allGroupData.get(position).groupName);
                groupListAdapter.removeItem(position);
                saveGroupDataFromAllGroupData(allGroupData);
            }else{
                try{
                    MenuMainActivity.app.favSavedDataClear(allGroupData.get(0).groupName);
                    groupListAdapter.editItem(0, "Favorite","isFav");
                    groupListAdapter.clearGroup(0);
                    handler.sendEmptyMessage(UPDATE_LIST_DATA);

                    adapterChannel.notifyDataSetChanged();
                }catch(Exception e){

                }
            }
            dialog.dismiss();
        });

        dialog.getWindow().setContentView(text);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        // The large padding insets the full-screen window so the options appear as a box in the
        // middle.
        dialog.getWindow().getDecorView().setPadding(540, 360, 1100, 360);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.show();
        button_move_view.requestFocus();
    }

    /**
     * @param portalName group name to look for
     * @return true if a saved group already has this name
     */
    private boolean checkNameIsExists(String portalName){
        // Returns true on an exact, case-sensitive match with a stored gName. Empty storage or a
        // parse failure gives false.
        String localData = MenuMainActivity.app.readAddGroupNameData();
        if(!localData.isEmpty()){
            try{
                JSONObject root = new JSONObject(localData);
                JSONArray groupNameJS = root.getJSONArray("groupName");
                int len = groupNameJS.length();
                for(int i=0; i<len; i++){
                    JSONObject item = groupNameJS.getJSONObject(i);
                    String gName = item.getString("gName");
                    if(gName.equals(portalName)){
                        return true;
                    }
                }
            }catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * @param groupName name of the new group
     */
    private void saveAddGroupName(String groupName){
        // The first group starts a new JSON array and goes into allLiveData at index 1. Later
        // groups copy the stored entries, append the new one and insert at len + 1. With 3 stored
        // groups, the new one is JSON entry 3 and allLiveData entry 4, keeping the i / i+1
        // pairing.
        String localData = MenuMainActivity.app.readAddGroupNameData();
        if(localData.isEmpty()){
            JSONArray oneElementObj = new JSONArray();
            try{
                JSONObject gD = new JSONObject();
                gD.put("gName", groupName);
                gD.put("position", "isFav");
                oneElementObj.put(gD);

                JSONObject children = new JSONObject();
                children.put("groupName", oneElementObj);
                String jsonStr = children.toString();
                TvGroup new_tv_group = new TvGroup(groupName, "isFav", false, false);
                MenuMainActivity.allLiveData.add(1, new_tv_group);
                MenuMainActivity.app.saveAddGroupNameData(jsonStr);
            }catch(Exception e){

            }
        }else{
            try {
                JSONObject root = new JSONObject(localData);
                JSONArray groupNameJS = root.getJSONArray("groupName");
                JSONArray groupNameSN = new JSONArray();
                int len = groupNameJS.length();
                for(int i=0; i<len; i++){
                    JSONObject groupDataLocal = new JSONObject();
                    JSONObject item = groupNameJS.getJSONObject(i);
                    String gName = item.getString("gName");
                    String position = item.getString("position");

                    groupDataLocal.put("gName", gName);
                    groupDataLocal.put("position", position);
                    groupNameSN.put(groupDataLocal);
                }

                JSONObject gD = new JSONObject();
                gD.put("gName", groupName);
                gD.put("position", "isFav");
                groupNameSN.put(gD);

                JSONObject children = new JSONObject();
                children.put("groupName", groupNameSN);
                String jsonStr = children.toString();
                TvGroup new_tv_group = new TvGroup(groupName, "isFav", false, false);
                MenuMainActivity.allLiveData.add(len + 1, new_tv_group);
                MenuMainActivity.app.saveAddGroupNameData(jsonStr);
            } catch (Exception e) {

            }
        }
    }

    /**
     * @param allGroupData list allGroupData
     * @return true if the saved groups were read
     */
    private boolean readAddedGroupData(List<groupData> allGroupData){
        // The list is cleared only after the root and array parse. A bad entry later leaves it
        // partly filled and returns false. Empty storage leaves the list untouched.
        String localData = MenuMainActivity.app.readAddGroupNameData();
        if(!localData.isEmpty()){
            try{
                JSONObject root = new JSONObject(localData);
                JSONArray groupNameJS = root.getJSONArray("groupName");
                int len = groupNameJS.length();
                allGroupData.clear();
                for(int i=0; i<len; i++){
                    JSONObject item = groupNameJS.getJSONObject(i);
                    String gName = item.getString("gName");
                    String position = item.getString("position");
                    groupData cG = new groupData(gName, position);
                    allGroupData.add(cG);
                }
                return true;
            }catch(Exception e){
                return false;
            }
        }
        return false;
    }

    /**
     * @param allGroupData list allGroupData
     *
     * Saves the groups as {"groupName":[{"gName":...,"position":...}, ...]}.
     */
    private void saveGroupDataFromAllGroupData(List<groupData> allGroupData){
        // Writes entries in list order, so moves and deletions in allGroupData become the stored
        // order. An empty list writes one default "Favorite" entry with unquoted names, which
        // JSONObject accepts when it is read back.
        try{
            JSONArray groupNameJS = new JSONArray();
            int len = allGroupData.size();
            if(len > 0){
                for(int i=0; i<len; i++){
                    JSONObject groupDataLocal = new JSONObject();
                    String gName = allGroupData.get(i).groupName;
                    String position = allGroupData.get(i).position;
                    groupDataLocal.put("gName", gName);
                    groupDataLocal.put("position", position);
                    groupNameJS.put(groupDataLocal);
                }
                JSONObject children = new JSONObject();
                children.put("groupName", groupNameJS);
                String jsonStr = children.toString();
                MenuMainActivity.app.saveAddGroupNameData(jsonStr);
            }else{
                String def_gruop_data = "{groupName:[{gName:Favorite,position:isFav}]}";
                MenuMainActivity.app.saveAddGroupNameData(def_gruop_data);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * @param allLiveData all live groups
     * @param groupPosition position of the group in allLiveData
     *
     * Saves the channel ids of the given group as its favorites data.
     */
    private void saveChannelDataFromAllChannelData(List<TvGroup> allLiveData, int groupPosition){
        // Joins the group's chid values with commas inside a js array under the group's title. For
        // example, chids 12 and 7 give {"js":[12,7] }, and an empty group gives {"js":[] }.
        // Failures are ignored.
        try{
            String js = "";
            int sampleSize = allLiveData.get(groupPosition).samples.size();
            for(int j=0; j < sampleSize; j++){
                String chid = allLiveData.get(groupPosition).samples.get(j).chid;
                if(j==0){
                    js = chid;
                }else{
                    js += "," + chid;
                }
            }

            String nSv = "{\"js\":[" +js + "] }";
            MenuMainActivity.app.setFavSavedData(allLiveData.get(groupPosition).title, nSv);
        }catch (Exception e){
        }
    }

    /**
     * Created during activity construction, so messages run on the main thread. After a refresh,
     * focus goes to the add-group button if there are no groups, else to the group list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_LIST_DATA) {
                try {
                    groupListAdapter.notifyDataSetChanged();
                    if(allGroupData.size() == 0){
                        addGroupView.requestFocus();
                    }else{
                        addedGroupListView.requestFocus();
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Saves the group list before finishing, so moves and renames made in this screen are written
     * to storage. The caller receives result code 200.
     */
    private void exit(){
        saveGroupDataFromAllGroupData(allGroupData);
        Intent intent = new Intent();
        setResult(200, intent);
        finish();
    }

    /**
     * Favorite channel group
     */
    public class groupData {
        /**
         * Holds the gName field of the stored JSON.
         */
        public String groupName;
        /**
         * Holds the stored position string, which is "isFav" for every group added or renamed
         * here.
         */
        public String position;

        /**
         * @param groupName group name
         * @param position position value stored with the group
         */
        public groupData(String groupName, String position) {
            this.groupName = groupName;
            this.position  = position;
        }
    }
}
