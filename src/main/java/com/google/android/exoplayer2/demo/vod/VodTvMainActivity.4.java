package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.activitys.SettingMainActivity;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;
import com.google.android.exoplayer2.demo.commonClass.vodGroup;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.demo.liveTv.LivePlayerClassic;
import com.google.android.exoplayer2.demo.menu.menuCommonView;
import com.google.android.exoplayer2.demo.portal.portalSetActivity;
import com.google.android.exoplayer2.demo.vod.adapter.groupListAdapter;
import com.google.android.exoplayer2.util.Util;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VodTvMainActivity extends Activity implements
        menuCommonView.OnMenuCommonViewClick,
        ConstantUtil

{

    menuCommonView menuView;

    private groupListAdapter groupListAdapter;
    private ListView vodProgramGroup;

    private int totalItems = 0;
    private int loadingPageState = 1;
    /**
     * Fixed page-state codes, compared against loadingPageState to recognize the favorites and
     * history pages.
     */
    private int isFavoriteLoadingPage = 4;
    private int isHistoryLoadingPage = 5;
    private int cPosition = 0;
    private int sIndex = 0;
    private boolean isSearchTextDisplay = false;
    private boolean isGroupListDisplay = true;
    private Button SearchButton, SortedPsdButton;
    private List<vodGroup> allVodData = new ArrayList<vodGroup>();
    private List<vodGroup> vodOrSeasonData = new ArrayList<vodGroup>();
    /**
     * Holds unfiltered copies of groups so that a search can be undone.
     */
    private List<vodGroup> vodAllGroupDataBack = new ArrayList<vodGroup>();

    private boolean isLoadingDialogDisplayX = false;

    /**
     * This shows the PIN dialog. A correct 4-character PIN with toWitchActivity 0 finishes this
     * screen and opens portalSetActivity. With 1 it opens SettingMainActivity and keeps this
     * screen. Any other value only dismisses the dialog.
     */
    private void menuLockDialog(String Title, final int toWitchActivity) {
        final Dialog dialog = new Dialog(VodTvMainActivity.this, R.style.CustomDialog1);
        LayoutInflater inflater = LayoutInflater.from(VodTvMainActivity.this);
        View myView = inflater.inflate(R.layout.pin_input_dialog, null);
        EditText pinView = myView.findViewById(R.id.pinEditText);

        TextView pinTitle = myView.findViewById(R.id.pinTitle);
        LinearLayout pinViewLayout = myView.findViewById(R.id.pinLayoutView);
        pinTitle.setText(Title);
        // TYPE_NULL keeps the soft keyboard from opening, so digits arrive as key events.
        pinView.setInputType(InputType.TYPE_NULL);
        TextView info = myView.findViewById(R.id.pinInfo);
        pinView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                info.setText("");
            }

            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    pinViewLayout.setBackground(VodTvMainActivity.this.getDrawable(R.drawable.input_one));
                } else if (s.length() == 1) {
                    pinViewLayout.setBackground(VodTvMainActivity.this.getDrawable(R.drawable.input_two));
                } else if (s.length() == 2) {
                    pinViewLayout.setBackground(VodTvMainActivity.this.getDrawable(R.drawable.input_three));
                } else if (s.length() == 3) {
                    pinViewLayout.setBackground(VodTvMainActivity.this.getDrawable(R.drawable.input_four));
                } else if (s.length() == 4) {
                    pinViewLayout.setBackground(VodTvMainActivity.this.getDrawable(R.drawable.input_zero));
                    // The PIN has to be read before the field is cleared on the next line.
                    String pin = pinView.getText().toString();
                    // Clearing the field re-enters this watcher with length 0, which resets the
                    // background, and onTextChanged wipes the info text. The error message below
                    // is set after this call, so it stays visible.
                    pinView.setText("");
                    try {
                        // The comparison ignores case. If reading the stored PIN throws, the
                        // dialog is closed without navigating anywhere.
                        if (pin.equalsIgnoreCase(MenuMainActivity.app.readMenuPin())) {
                            if (null != dialog) {
                                dialog.dismiss();
                            }

                            if (toWitchActivity == 0) {
                                VodTvMainActivity.this.finish();
                                Intent xxx = new Intent(VodTvMainActivity.this, portalSetActivity.class);
                                startActivity(xxx);
                            } else if (toWitchActivity == 1) {
                                Intent xxx = new Intent(VodTvMainActivity.this, SettingMainActivity.class);
                                startActivity(xxx);
                            }
                        } else {
                            info.setText(getString(R.string.info_pin_error));
                        }


                    } catch (Exception e) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
        dialog.setContentView(myView);
        // Size and padding are applied after setContentView so that the dialog fills the whole
        // screen.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Showing the search field hides the group header and posts message 21. Hiding it clears the
     * text first.
     */
    private void searchTextDisplay(boolean Display) {
        EditText search = this.findViewById(R.id.SearchText);
        View searchTextViewGroup = this.findViewById(R.id.SearchGroupView);
        isSearchTextDisplay = Display;
        if (Display) {
            search.setVisibility(View.VISIBLE);
            searchTextViewGroup.setVisibility(View.GONE);
            handler.sendEmptyMessage(21);
        } else {
            search.setText("");
            // INVISIBLE keeps the field's layout space, so the header does not shift.
            search.setVisibility(View.INVISIBLE);
            searchTextViewGroup.setVisibility(View.VISIBLE);
        }

    }

    private void showInput(final EditText et) {
        et.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideInput() {
        View v = getWindow().peekDecorView();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // peekDecorView returns null before the window has a decor, so there may be no token to
        // hide with.
        if (null != v) {

            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }
    }

    /**
     * When true, this shows only the group list. When false, it shows the program area. The
     * favorites page (state 4) hides the search header, and the history page (state 5) shows
     * neither button row. Types 9 and 10 get the sort button instead of the four-button row.
     */
    public void ProgramGroupSw(boolean sw) {
        EditText search = this.findViewById(R.id.SearchText);
        View searchTextViewGroup = this.findViewById(R.id.SearchGroupView);
        View fourButtonGroupView = this.findViewById(R.id.FourButtonGroupView);
        View GroupListAndMenuView = this.findViewById(R.id.GroupListAndMenuButton);

        if (sw) {
            searchTextViewGroup.setVisibility(View.GONE);
            fourButtonGroupView.setVisibility(View.GONE);
            GroupListAndMenuView.setVisibility(View.VISIBLE);
            SortedPsdButton.setVisibility(View.GONE);
            isGroupListDisplay = true;
            GroupListAndMenuView.requestFocus();

        } else {
            search.setVisibility(View.INVISIBLE);
            if (loadingPageState != isFavoriteLoadingPage)
                searchTextViewGroup.setVisibility(View.VISIBLE);
            if (loadingPageState != isHistoryLoadingPage) {
                if (Xtv.typeVod == 9 || Xtv.typeVod == 10) {
                    SortedPsdButton.setVisibility(View.VISIBLE);
                } else {
                    fourButtonGroupView.setVisibility(View.VISIBLE);
                }
            }
            GroupListAndMenuView.setVisibility(View.GONE);
            isGroupListDisplay = false;
        }
    }

    public void SearchButtonViewRequestFocus() {
        View ttx = this.findViewById(R.id.SearchButton);
        ttx.requestFocus();
    }

    /**
     * The first row is measured with unspecified specs, and the row pitch is its height plus the
     * divider. For example, a 60 px row with a 2 px divider and getN() of 3 gives 186. The adapter
     * must have at least one row.
     */
    private double getCenterY() {
        View oneView = groupListAdapter.getView(0, null, vodProgramGroup);
        oneView.measure(0, 0);
        int n = vodProgramGroup.getDividerHeight() + oneView.getMeasuredHeight();
        return groupListAdapter.getN() * n;
    }

    /**
     * The action flags below are true only on key release. The MENU key always toggles the menu
     * and ends dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final boolean live = (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == (KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        final boolean menuButton = (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == (KeyEvent.KEYCODE_MENU));
        final boolean backButton = (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == (KeyEvent.KEYCODE_BACK));
        final boolean nextButton = (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == (KeyEvent.KEYCODE_MEDIA_NEXT));
        final boolean VodList = (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == (KeyEvent.KEYCODE_CAMERA));
        final boolean isMenuListDisplay = menuView.isMenuListDisplay();

        if (menuButton) {
            menuView.menuDisplay();
            return true;
        }
        // While the menu is open, focus is held inside it. RIGHT is swallowed, DOWN is blocked on
        // the last row of the second list, and UP is blocked on the first row of the first list.
        if (isMenuListDisplay) {
            if (backButton) {
                if (isMenuListDisplay) {
                    menuView.menuDisplay();
                }
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // This local sIndex shadows the field of the same name.
                int sIndex = menuView.getMenuListGroupView().getSelectedItemPosition();
                int sIndex2 = menuView.getMenuListGroupView2().getSelectedItemPosition();
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (sIndex2 == Xtv.menuListItems2.size() - 1 && menuView.getMenuListGroupView2().isFocused()) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (sIndex == 0 && menuView.getMenuListGroupView().isFocused()) {
                            return true;
                        }
                        break;
                }
            }
        } else {

            // The group list wraps around: UP on the first row jumps to the last, and DOWN on the
            // last row jumps to the first. The bounds come from allVodData, so the list rows must
            // match that list one to one.
            if (event.getAction() == KeyEvent.ACTION_DOWN && isGroupListDisplay) {
                try {
                    int sIndex = vodProgramGroup.getSelectedItemPosition();
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (sIndex == 0) {
                                vodProgramGroup.setSelection(allVodData.size() - 1);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (sIndex == allVodData.size() - 1) {
                                vodProgramGroup.setSelection(0);
                                return true;
                            }
                            break;
                    }
                } catch (Exception e) {
                }
            }

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:

                    if (event.getAction() == KeyEvent.ACTION_UP) { //事件响应
                        return true;
                    }
                    if (event.getAction() == KeyEvent.ACTION_DOWN) { //事件响应
                        // UP from the top line of the program area moves focus to the search
                        // button.
                        if (!isGroupListDisplay && Xtv.isFocusOnTopLine) {
                            SearchButtonViewRequestFocus();
                            Xtv.isFocusOnLeftRow = false;
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (event.getAction() == KeyEvent.ACTION_UP) { //事件响应
                        // Types 9 and 10 turn off further page downloads. Otherwise, releasing
                        // DOWN in the program area posts message 2 while downloading is allowed.
                        if (Xtv.typeVod == 9 || Xtv.typeVod == 10) {
                            Xtv.isAbleToDownLoadData = false;
                        }
                        if (!isGroupListDisplay) {
                            if (Xtv.isAbleToDownLoadData) {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // BACK on the group list leaves for the live player with tvType 1.
                        if (isGroupListDisplay) {
                            try {
                                finish();
                                Xtv.tvType = 1;
                                Xtv.isJumpToPosition = false;
                                Intent xxx = new Intent(VodTvMainActivity.this, LivePlayerClassic.class);
                                startActivity(xxx);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        } else {

                            if (isSearchTextDisplay) {
                                searchTextDisplay(false);
                                SearchButtonViewRequestFocus();
                                return false;
                            } else if (!isGroupListDisplay && !isSearchTextDisplay) {
                                // If the loading flag is set, BACK only clears it and stays in the
                                // program area.
                                if (isLoadingDialogDisplayX) {
                                    isLoadingDialogDisplayX = false;
                                } else {
                                    ProgramGroupSw(true);

                                }
                                return false;
                            }
                        }


                    }

                    break;
                case KeyEvent.KEYCODE_F12:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (isGroupListDisplay) {
                            ProgramGroupSw(false);
                            return false;
                        } else {
                            ProgramGroupSw(true);
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (isGroupListDisplay) {
                            ProgramGroupSw(false);
                            return false;
                        }
                        return true;
                    }
                    break;
                // LEFT returns from the program area to the group list only when focus is on the
                // left column or on the search button.
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (isGroupListDisplay) {
                            ProgramGroupSw(false);
                            return false;
                        } else {
                            if (Xtv.isFocusOnLeftRow) {
                                ProgramGroupSw(true);
                                return true;
                            } else {
                                if (SearchButton.isFocused()) {
                                    ProgramGroupSw(true);
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                    break;
            }
        }

        if (live) {
            finish();
            Xtv.tvType = 1;
            Xtv.isJumpToPosition = false;
            Intent xxx = new Intent(VodTvMainActivity.this, LivePlayerClassic.class);
            startActivity(xxx);
            return true;
        } else if (nextButton) {
            try {

                if (Xtv.tvType == 2) {
                    if (Xtv.isLoginWithPassWord) {
                        Xtv.typeVod = 10;
                    } else {

                        if (Xtv.serverType == 1) {
                            Xtv.typeVod = 6;
                        } else {
                            Xtv.typeVod = 8;
                        }
                    }
                    if (Xtv.typeVod != 6) {
                        Xtv.tvType = 3;
                        finish();
                        Intent xx = new Intent(VodTvMainActivity.this, VodTvMainActivity.class);
                        startActivity(xx);
                    }

                } else if (Xtv.tvType == 3) {
                    if (Xtv.isLoginWithPassWord) {
                        Xtv.typeVod = 9;
                    } else {
                        if (Xtv.serverType == 1) {
                            Xtv.typeVod = 6;
                        } else {
                            Xtv.typeVod = 7;
                        }
                    }
                    finish();
                    Xtv.tvType = 2;
                    Intent xx = new Intent(VodTvMainActivity.this, VodTvMainActivity.class);
                    startActivity(xx);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return true;
        } else if (VodList) {
            initOpenOneGroup(1, isFavoriteLoadingPage);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The position is stored for the handler first. Then typeVod selects the message: 7→15, 8→16,
     * 9→17, 10→18, 6→5. Any other type only stores the position.
     */
    private void openOneProgram(int position) {

        cPosition = position;
        if (Xtv.typeVod == 7) {
            handler.sendEmptyMessage(15);
        } else if (Xtv.typeVod == 8) {
            handler.sendEmptyMessage(16);
        } else if (Xtv.typeVod == 9) {
            handler.sendEmptyMessage(17);
        } else if (Xtv.typeVod == 10) {
            handler.sendEmptyMessage(18);
        } else if (Xtv.typeVod == 6) {
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * The server action is passed as a query parameter along with the credentials. An empty string
     * is returned when the request fails.
     */
    private String downLoadDataAllXTvPsd(String Type) {
        String Data = "";
        try {
            String url = Xtv.UrlAddress + "username=" + Xtv.userName + "&password=" + Xtv.userPsd + "&action=" + Type;
            Data = MenuMainActivity.app.netFun(url, Xtv.UserAgent, Xtv.XUserAgent, "", Xtv.Cookie, "");

        } catch (Exception ignored) {
        }
        return Data;

    }

    private int addAllPagesXVodPsd(List<vodGroup> target, String inData) {
        int totalPage = 0;
        List<vodItem> vodItemData = new ArrayList<vodItem>();

        try {
            JSONArray rootArr = new JSONArray(inData);
            totalItems = rootArr.length();

            String name, icon, streamType, rating, containerExtension;
            int streamId, num, categoryId;
            // keeps the previous item's date when "added" cannot be read
            String date = "";

            for (int s = 0; s < totalItems; s++) {
                JSONObject js = rootArr.getJSONObject(s);
                num = js.getInt("num");
                name = js.getString("name");
                streamType = js.getString("stream_type");
                streamId = js.getInt("stream_id");
                icon = js.getString("stream_icon");
                rating = js.getString("rating");
                String ratingX;
                // A rating of "N/A" is stored as empty.
                if (rating.equalsIgnoreCase("N/A")) {
                    ratingX = "";
                } else {
                    ratingX = rating;
                }

                try {
                    // "added" is in seconds, so it is multiplied by 1000 to get milliseconds
                    // before formatting.
                    date = getDateToString(js.getLong("added") * 1000L, "yyyy-MM-dd");
                } catch (Exception e) {
                }
                categoryId = js.getInt("category_id");
                containerExtension = js.getString("container_extension");
                // The stream address is built from the redirect address, the credentials, the
                // stream id and the container extension.
                Uri url = Uri.parse(Xtv.redirectAddress + "/movie/" + Xtv.userName + "/" + Xtv.userPsd + "/" + streamId + "." + containerExtension);
                vodItem item = new vodItem(name, url, "", "",
                        icon, null, "", "", null, 0, "", "", false, "", ratingX, "", date, "", "", "",
                        "", "", false, false, js.toString(), num, streamId, categoryId, streamType, containerExtension,
                        false, "", "", 0, 0L, 0);
                vodItemData.add(item);
            }
            // The parsed items go into the group in target that matches the currently selected
            // entry allVodData[sIndex] by name and id. The old items are replaced, not appended
            // to.
            vodGroup targetItem = getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, target);

            targetItem.item.clear();
            targetItem.item.addAll(vodItemData);
            vodItemData.clear();
            handler.sendEmptyMessage(9);

            if (totalItems == 0) {
                totalPage = 0;

            } else {
                // Pages hold 14 items, rounded up. For example, 28 items give 2 pages and 30 items
                // give 3. An empty array gives 0.
                totalPage = totalItems / 14;
                if (totalItems % 14 != 0) {
                    totalPage = totalPage + 1;
                }
            }
            return totalPage;
        } catch (Exception e) {
            totalPage = 0;
        }
        return totalPage;
    }

    /**
     * This only checks that every entry has an integer category_id. Any failure skips message 9.
     */
    private void addAllPageXTvPsd(List<vodGroup> target, String inData) {

        try {
            JSONArray rootArr = new JSONArray(inData);
            totalItems = rootArr.length();
            for (int s = 0; s < totalItems; s++) {
                JSONObject js = rootArr.getJSONObject(s);
                js.getInt("category_id");
            }
            getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, target);
            handler.sendEmptyMessage(9);

        } catch (Exception e) {
        }
    }

    private void initRemoveEmptyGroup(List<TvGroup> Data) {
        try {
            // The first three groups are always kept, even when they are empty.
            for (int i = 3; i < Data.size(); i++) {
                if (Data.get(i).samples.size() == 0) {
                    Data.remove(i);
                    // restart the scan at index 3 after the loop increment
                    i = 2;
                }
            }
        } catch (Exception e) {

        }
    }

    private int addSearchPageXVodPsdNew(int groupPosition, String SearchText) {
        int totalPage = 0;
        List<vodItem> targetData = new ArrayList<vodItem>();
        totalItems = 0;
        try {
            for (int s = 0; s < allVodData.get(groupPosition).item.size(); s++) {
                // The match is a case-insensitive substring test, so an empty search text keeps
                // every item. The group's own list is overwritten, so the backup is the only way
                // back to the full list.
                if (allVodData.get(groupPosition).item.get(s).name.toUpperCase().indexOf(SearchText.toUpperCase()) >= 0) {
                    targetData.add(allVodData.get(groupPosition).item.get(s));
                    totalItems++;
                }
            }
            allVodData.get(groupPosition).item.clear();
            allVodData.get(groupPosition).item.addAll(targetData);
            handler.sendEmptyMessage(9);

            if (totalItems == 0) {
                totalPage = 0;

            } else {
                totalPage = totalItems / 14;
                if (totalItems % 14 != 0) {
                    totalPage = totalPage + 1;
                }
            }
            return totalPage;
        } catch (Exception e) {

        }
        return totalPage;
    }

    /**
     * This copies the group's item references into the matching group of vodAllGroupDataBack. Any
     * failure is rethrown unchecked, unlike the other helpers here.
     */
    private void makeAllGroupDataBackup(int groupPosition) {
        try {
            List<vodItem> vodItemData = new ArrayList<vodItem>();
            vodGroup targetItem = getGroup(allVodData.get(groupPosition).name, allVodData.get(groupPosition).id, vodAllGroupDataBack);
            for (vodItem item : allVodData.get(groupPosition).item) {
                vodItemData.add(item);
            }
            targetItem.item.clear();
            targetItem.item.addAll(vodItemData);
            vodItemData.clear();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }


    }

    /**
     * This replaces the group at the same position with a fresh vodGroup holding the backed-up
     * items. A negative index (-2 for no match, -1 for a lookup failure) leaves allVodData
     * unchanged.
     */
    private void restoreAllGroupDataFromBackup(int groupPosition) {
        try {
            int sIndex = findPositionInBackUP(groupPosition);
            if (sIndex >= 0) {
                allVodData.remove(groupPosition);
                vodGroup item = new vodGroup(vodAllGroupDataBack.get(sIndex).name, vodAllGroupDataBack.get(sIndex).id);
                item.item.addAll(vodAllGroupDataBack.get(sIndex).item);
                allVodData.add(groupPosition, item);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Groups are matched by both name and id, using Util.areEqual so null fields compare equal.
     * The result is -2 when there is no match and -1 when the position cannot be read.
     */
    private int findPositionInBackUP(int groupPosition) {
        int index = -2;
        try {
            String name = allVodData.get(groupPosition).name;
            String id = allVodData.get(groupPosition).id;

            for (int i = 0; i < vodAllGroupDataBack.size(); i++) {
                if (Util.areEqual(name, vodAllGroupDataBack.get(i).name) && Util.areEqual(id, vodAllGroupDataBack.get(i).id)) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
            index = -1;
        }
        return index;
    }

    /**
     * The keys mirror those read from the server movie list. An empty string is returned if
     * building the JSON fails.
     */
    private String trData(vodItem xxx) {
        String data = "";

        try {
            JSONObject js = new JSONObject();
            js.put("num", xxx.num);
            js.put("name", xxx.name);
            js.put("stream_type", xxx.streamType);
            js.put("stream_id", xxx.streamId);
            js.put("stream_icon", xxx.screenshotUri);
            js.put("rating", xxx.ratingImdb);
            js.put("added", xxx.dateAdded);
            js.put("container_extension", xxx.containerExtension);
            js.put("category_id", xxx.categoryId);
            data = js.toString();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Series keys are used here. Both "genre" and "releaseDate" are written from dateAdded.
     */
    private String trDataTv(vodItem xxx) {
        String data = "";

        try {
            JSONObject js = new JSONObject();
            js.put("num", xxx.num);
            js.put("name", xxx.name);
            js.put("series_id", xxx.move_id);
            js.put("cover", xxx.screenshotUri);
            js.put("plot", xxx.description);
            js.put("rating", xxx.ratingImdb);
            js.put("director", xxx.director);
            js.put("genre", xxx.dateAdded);
            js.put("releaseDate", xxx.dateAdded);
            js.put("episode_run_time", xxx.duration);
            js.put("cast", xxx.actors);
            js.put("protocol", xxx.protocol);
            js.put("category_id", xxx.categoryId);
            data = js.toString();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Only the first group of vodOrSeasonData is used. One item is selected directly, several open
     * the quality chooser, and none does nothing. An empty list ends in the swallowed exception.
     */
    private void test() {
        try {
            List<vodItem> tt = vodOrSeasonData.get(0).item;
            Xtv.isSeason = false;
            int xs = tt.size();
            if (xs == 1) {
                selPos(0);
            } else if (xs > 1) {
                String[] xx = new String[xs];
                for (int i = 0; i < xs; i++) {
                    xx[i] = tt.get(i).name;
                }
                movieChooseDialog(VodTvMainActivity.this, "Select Quality", xx);
            }

        } catch (Exception e) {

        }

    }
}
