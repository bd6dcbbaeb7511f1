package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.vodGroup;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.demo.menu.menuCommonView;
import com.google.android.exoplayer2.util.Util;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * VOD TV main activity. Among its work: VOD list parsing, link creation,
 * group lookup, PIN entry, and the dialogs used for choosing search conditions.
 */
public class VodTvMainActivity extends Activity implements menuCommonView.OnMenuCommonViewClick, ConstantUtil {

    private Button AbcButton;
    private Button GenreButton;
    private Button SortedButton;
    private Button YearButton;

    private int maxPageItems;
    private int totalItems;

    private String searchFirstLetterValue = ""; //搜索首字母值
    private String searchGenreValue = ""; //搜索影視分類值
    private String searchGenreGroupName = ""; //搜索影視分類
    private String searchYearValue = ""; //搜索年份值
    /**
     * The default equals the first entry of searchSortedValueArr.
     */
    private String searchSortedValue = "added"; //搜索排序值

    private String programName = null;
    private String ratingImdb = null;
    private String duration = null;
    private String dateAdded = null;
    private String screenshotUri = null;



    //首字母
    private String [] searchFirstLetter = new String [] { "All", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    /**
     * Parallel to searchFirstLetter. "All" maps to an empty value.
     */
    private String [] searchFirstLetterValueArr = new String [] { "", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    //影視
    private String [] searchGenre = new String [] { "All", "Action", "Action Comedy Drama", "Action Drama Comedy", "Sport", "Food", "Family", "Crime", "History", "Detective", "Horror", "Documentary", "Adventure", "Animation", "Biography", "War", "Children", "Comedy", "Adult" };

    /**
     * Parallel to searchGenre. Both hold 19 entries, and "All" maps to an empty value.
     */
    private String [] searchGenreValueArr = new String [] { "", "83", "108", "109", "173", "285", "86", "153", "205", "225", "127", "105", "81", "95", "144", "147", "100", "110", "150" };

    //年份
    private String [] searchYear = new String [] { "All", "9696", "2562", "2025", "2022", "2021", "2020", "2019", "2018",
            "2017", "2016", "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007",
            "2006", "2005", "2004", "2003", "2002", "2001", "2000" };

    /**
     * Same as searchYear, except that "All" maps to an empty value.
     */
    private String [] searchYearValueArr = new String [] { "", "9696", "2562", "2025", "2022", "2021", "2020", "2019", "2018",
            "2017", "2016", "2015", "2014", "2013", "2012", "2011", "2010", "2009", "2008", "2007",
            "2006", "2005", "2004", "2003", "2002", "2001", "2000" };

    //排序
    private String [] searchSorted = new String [] { "by addtime", "by rating", "title", "rating", "hd only", "not ended" };

    /**
     * Parallel to searchSorted, six entries each.
     */
    private String [] searchSortedValueArr = new String [] { "added", "rating", "name", "top", "1", "last ended" };

    private int loadingPageState = 1; //标识loading下一页

    /**
     * Each search-condition dialog copies this into loadingPageState.
     */
    private int isSearchConditionLoadingPage = 3;

    /** sIndex：影视默认分组或则成人分组 */
    private int sIndex = 0;

    /** seriesNumber：默认0 有季的情况下是 系列个数 */
    private int seriesNumber = 0;

    /** adultFlag：成人分组密码验证错误的情况下，返回false */
    private boolean adultFlag = false;

    /**
     * Indexed by sIndex when parsed pages are filed into groups.
     */
    private List<vodGroup> allVodData = new ArrayList<vodGroup>();


    /**
     * Fetches one page of a movie's season list. Any failure is swallowed and "" is returned,
     * which addSeasonPageListS turns into a page count of 0.
     */
    private String getSeasonPageDataS(String category,String movieId,String SearchText,int page) {
        String InPutData = "";
        try {
            // Sort is fixed to "added" and the abc, genre and years filters are sent empty, so the
            // search-condition fields never apply to season pages.
            String url = Xtv.UrlAddress + "action=get_ordered_list&type=vod&movie_id="+ movieId +
                    "&season_id=0&episode_id=0&category=" + category + "&fav=0&sortby=" + "added" +
                    "&hd=0&not_ended=0&p=" + page +"&JsHttpRequest=1-xml" + "&abc=&genre=&years=&search=" + SearchText;
            InPutData = MenuMainActivity.app.netFun(url, Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "");
            Log.e("test ", "getSeasonPageDataS page " + page + ": " + InPutData);
        } catch (Exception e) {
        }
        return InPutData;
    }


    /**
     * Parses one page of the ordered list and appends its items to the current group in filmData.
     * Returns the total page count, or 0 on empty, unparsable or incomplete input.
     */
    private int addSeasonPageListS(List<vodGroup> filmData,String InPutData) {
        int totalPage = 0;
        int state = 0;
        vodItem parent;
        List<vodItem> ivData = new ArrayList<vodItem>();
        String [] variantsArr = new String [0];
        try {
            JSONObject obj = new JSONObject(InPutData);
            JSONObject js = obj.getJSONObject("js");
            // totalItems and maxPageItems are fields, so they keep this response's values even if
            // parsing fails further down.
            totalItems = js.getInt("total_items");
            maxPageItems = js.getInt("max_page_items");
            // These values are unused, but a missing key still throws and drops the whole page
            // with 0 returned.
            js.getString("selected_item");
            js.getString("cur_page");

            if (totalItems > 0) {
                JSONArray items = js.getJSONArray("data");
                // These keep their value from the previous item when the current item lacks the field.
                String tmp_link_type = "";
                Uri tmpLinkUri = null;
                String video_id = null;
                String cmd = null;
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String id = item.getString("id");
                    String name = item.getString("name");
                    // The field ends up holding the last item's name.
                    programName = name; //节目名称

                    try {
                        video_id = item.getString("video_id");
                    } catch (Exception e) {

                    }

                    try {
                        JSONArray tmpSeriesInfosArr = item.getJSONArray("series");
                        // seriesNumber resets to 0 when "series" is missing, but variantsArr keeps
                        // the last array assigned to it.
                        seriesNumber = tmpSeriesInfosArr.length(); //有可能会出现 系列集数为0的情况
                        variantsArr = new String [seriesNumber];
                        for (int idus=0;idus<seriesNumber;idus++) {
                            variantsArr[idus] = tmpSeriesInfosArr.getString(idus);
                        }
                    } catch (Exception e) {
                        seriesNumber = 0;
                    }

                    try {
                        String tmpLink = item.getString("url");
                        // An empty url clears the Uri. A missing key keeps the previous item's
                        // Uri, as noted above.
                        if (!tmpLink.isEmpty()) {
                            tmpLinkUri =  Uri.parse(tmpLink);
                        } else {
                            tmpLinkUri = null;
                        }
                    } catch (Exception ex) {

                    }

                    try {
                        cmd = item.getString("cmd");
                    } catch (Exception e) {

                    }

                    // Unlike the carried fields, this defaults to false for every item.
                    boolean is_season = false;
                    try {
                        is_season = item.getBoolean("is_season");
                    } catch (Exception ex) {
                        is_season = false;
                    }

                    try {
                        dateAdded = item.getString("date_add");
                    } catch (Exception e) {
                    }

                    try {
                        tmp_link_type = item.getString("tmp_link_type");
                    } catch (Exception e) {
                    }

                    // screenshotUri, ratingImdb and duration are not set in this method. Every
                    // item gets whatever those fields hold.
                    parent = new vodItem(name, tmpLinkUri,
                            "",
                            null,
                            screenshotUri, null, video_id, cmd, variantsArr, seriesNumber, id, "", is_season, tmp_link_type, ratingImdb, "", dateAdded, "", "", "", duration, "", false, false, item.toString(), 0, 0, 0, "", "", false, "", "", 0, 0L, 0);
                    ivData.add(parent);
                }
                // Items go to the group named by allVodData[sIndex], created at the end of
                // filmData if absent. An out-of-range sIndex throws here and the page is lost.
                getGroup(allVodData.get(sIndex).name, allVodData.get(sIndex).id, filmData).item.addAll(ivData);
                // addAll has already copied the references, so clearing the local list leaves the
                // group's items intact.
                ivData.clear();
            }
            // Guards the division below. A zero page size reports 0 pages instead of throwing.
            if (maxPageItems == 0) {
                state = 0;
            } else {
                // Ceiling division: 45 items at 14 per page gives 3 remainder 3, so 4 pages. 28
                // items gives exactly 2.
                state = totalItems/maxPageItems;
                state = (totalItems%maxPageItems != 0) ? state + 1 : state;
            }
        } catch (Exception e) {
        }

        return state;
    }


    /**
     * Asks the portal to create a playable link for a VOD cmd. URL must be non-null, since
     * toString runs outside the try.
     */
    private Uri creakTvLink(Uri URL) {
        Uri tmpLinkUri = null;
        String InPutData = null;
        String urlString = URL.toString();

        try {
            String action_create_link = Xtv.UrlAddress + "action=create_link&type=vod&cmd=" + urlString + "&JsHttpRequest=1-xml";

            InPutData = MenuMainActivity.app.netFun(action_create_link, Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "");
            if (!(TextUtils.isEmpty(InPutData))) {
                JSONObject VodItem = new JSONObject(InPutData);
                JSONObject js = VodItem.getJSONObject("js");
                String tmpLinkStr = js.getString("cmd");
                // Keeps the text from the first "http" onward, so a cmd of the form "<prefix>
                // http..." yields just the http part. Also matches "https".
                if (tmpLinkStr.indexOf("http") != -1) {
                    tmpLinkUri = Uri.parse(tmpLinkStr.substring(tmpLinkStr.indexOf("http")));
                }
            }

        } catch (Exception e) {

        }

        // Null when the response is empty, has no "http", or any step throws.
        return tmpLinkUri;
    }

    /**
     * Return the vodgroup that matches the name and id, adding a new one at the end if none matches.
     */
    private vodGroup getGroup(String groupName, String groupID, List<vodGroup> VodGroups) {
        vodGroup addGroup;
        for (int i = 0; i < VodGroups.size(); i++) {
            if (Util.areEqual(groupName, (VodGroups.get(i)).name) &&
                    Util.areEqual(groupID, (VodGroups.get(i)).id)) {
                return (VodGroups.get(i));
            }
        }
        addGroup = new vodGroup(groupName, groupID);
        VodGroups.add(addGroup);
        return addGroup;
    }

    /**
     * Return the vodgroup that matches the name and id, inserting a new one at the given position if none matches.
     */
    private vodGroup getGroupAddToPosition(String groupName, String groupID, List<vodGroup> VodGroups, int position) {
        vodGroup addGroup;
        for (int i = 0; i < VodGroups.size(); i++) {
            if (Util.areEqual(groupName, (VodGroups.get(i)).name) &&
                    Util.areEqual(groupID, (VodGroups.get(i)).id)) {
                return (VodGroups.get(i));
            }
        }
        addGroup = new vodGroup(groupName, groupID);
        VodGroups.add(position, addGroup);
        return addGroup;
    }

    /**
     * Holds only the most recent loading dialog; each call to loadingDialog replaces it.
     */
    private Dialog mDownloadDialog;


    /**
     * Full-screen four-digit PIN dialog. The outcome is delivered through sIndex, adultFlag and a
     * handler message.
     */
    private boolean channelLockDialog(String Title,boolean isGroupPsd,int selGroup) {
        Dialog dialog = new Dialog(this, R.style.CustomDialog1);
        View view = LayoutInflater.from(this).inflate(R.layout.pin_input_dialog, null);
        EditText CurrentPin = (EditText) view.findViewById(R.id.pinEditText);
        TextView title = (TextView) view.findViewById(R.id.pinTitle);
        LinearLayout layoutView = (LinearLayout) view.findViewById(R.id.pinLayoutView);
        title.setText(Title);
        // TYPE_NULL requests no on-screen keyboard for this field.
        CurrentPin.setInputType(EditorInfo.TYPE_NULL);
        final TextView infos = (TextView) view.findViewById(R.id.pinInfo);
        CurrentPin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                infos.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The background shows how many of the four digits are entered. The fourth digit
                // triggers the check.
                if (s.length() == 0) {
                    layoutView.setBackground(getDrawable(R.drawable.input_one));
                }
                else if (s.length() == 1) {
                    layoutView.setBackground(getDrawable(R.drawable.input_two));
                }
                else if (s.length() == 2) {
                    layoutView.setBackground(getDrawable(R.drawable.input_three));
                }
                else if (s.length() == 3) {
                    layoutView.setBackground(getDrawable(R.drawable.input_four));
                }
                else if (s.length() == 4) {
                    layoutView.setBackground(getDrawable(R.drawable.input_zero));
                    String txtPassWord = CurrentPin.getText().toString();
                    // Clearing re-runs this watcher with empty text, which resets the background
                    // and blanks the info line. The result message is set after this, so it stays
                    // visible.
                    CurrentPin.setText("");
                    try {
                        // Compared case-insensitively with the stored PIN.
                        if (txtPassWord.equalsIgnoreCase(MenuMainActivity.app.readPinSp())) {
                            // sIndex and adultFlag are set before the message is posted.
                            sIndex = selGroup;
                            adultFlag = true;
                            infos.setText(getString(R.string.info_successful));
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // Message 3 is sent for a group password and 10 otherwise.
                            if (isGroupPsd) {
                                handler.sendEmptyMessage(3);
                            }
                            else {
                                handler.sendEmptyMessage(10);
                            }
                        }else {
                            adultFlag = false;
                            infos.setText(getString(R.string.info_pin_error));
                        }
                    } catch (Exception e) {
                        adultFlag = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
        dialog.setContentView(view);
        // Attributes are applied after setContentView. Zero decor padding lets the layout reach
        // the screen edges.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
        return adultFlag;
    }

    private void loadingDialog(String texts) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        View view1 = LayoutInflater.from(this).inflate(R.layout.tvloading, null);
        // An AlertDialog builds its own content on first show, so the custom view is installed
        // after show() or it would be replaced.
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        mDownloadDialog.getWindow().setContentView(view1);
    }

    private void exitDialog(String content) {
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.exit_play_dialog, null);

        TextView displayTextView = (TextView) view.findViewById(R.id.displayTextView);
        Button ok = (Button) view.findViewById(R.id.exit_dialog_ok);
        Button cancle = (Button) view.findViewById(R.id.exit_dialog_cancle);

        displayTextView.setText(content);

        // Dismisses first, then asks the app to close.
        ok.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            MenuMainActivity.app.closeApp(true);
        });

        cancle.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(view);
        dialog.show();
    }

    private void infoDialogNew(String titles,String content) {
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.info_dialog_new, null);
        TextView displayTextView = (TextView) view.findViewById(R.id.displayNew);
        TextView titleTextNew = (TextView) view.findViewById(R.id.titleTextNew);
        Button ok = (Button) view.findViewById(R.id.info_dialog_ok_new);

        displayTextView.setText(content);
        titleTextNew.setText(titles);

        // Failures of ProgramGroupSw are ignored; the dialog closes either way.
        ok.setOnClickListener(v -> {
            try {
                ProgramGroupSw(true);
            } catch (Exception e) {

            }
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * item feeds the list, but a click indexes searchFirstLetter and searchFirstLetterValueArr.
     * item must match them in length and order.
     */
    private void searchFirstLetterListDialog(Context context, String title, final String [] item) {
        final AlertDialog listDialog =  (new android.app.AlertDialog.Builder(context, R.style.CustomDialog1)).create();
        // Shown before setting the view, for the same reason as in loadingDialog. It is shown
        // again after the window is made full-screen.
        listDialog.show();
        View view1 = LayoutInflater.from(context).inflate(R.layout.search_condition_list, null);
        TextView title1 = (TextView) view1.findViewById(R.id.title);
        ListView list = (ListView) view1.findViewById(R.id.list_dialog);
        title1.setText(title);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, item));
        list.setOnItemClickListener((parent, view, which, id) -> {
            AbcButton.setText(getString(R.string.first_letter) + searchFirstLetter[which]);
            searchFirstLetterValue = searchFirstLetterValueArr[which];
            loadingPageState = isSearchConditionLoadingPage; //切换到其他组就复位
            handler.sendEmptyMessage(3);
            if (listDialog != null) {
                listDialog.dismiss();
            }
        });
        listDialog.getWindow().setContentView(view1);
        WindowManager.LayoutParams layoutParams = listDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        listDialog.getWindow().setAttributes(layoutParams);
        listDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        listDialog.show();
    }


    /**
     * Same pattern as searchFirstLetterListDialog, for searchGenre and searchGenreValueArr.
     */
    private void searchGenreListDialog(Context context, String title, final String [] item) {
        final AlertDialog listDialog =  (new android.app.AlertDialog.Builder(context, R.style.CustomDialog1)).create();
        listDialog.show();
        View view1 = LayoutInflater.from(context).inflate(R.layout.search_condition_list, null);
        TextView title1 = (TextView) view1.findViewById(R.id.title);
        ListView list = (ListView) view1.findViewById(R.id.list_dialog);
        title1.setText(title);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, item));
        list.setOnItemClickListener((parent, view, which, id) -> {
            GenreButton.setText(getString(R.string.genre) +searchGenre[which]);
            searchGenreValue = searchGenreValueArr[which];
            loadingPageState = isSearchConditionLoadingPage; //切换到其他组就复位
            handler.sendEmptyMessage(3);
            if (listDialog != null) {
                listDialog.dismiss();
            }
        });
        listDialog.getWindow().setContentView(view1);
        WindowManager.LayoutParams layoutParams = listDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        listDialog.getWindow().setAttributes(layoutParams);
        listDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        listDialog.show();
    }

    /**
     * Same pattern as searchFirstLetterListDialog, for searchYear and searchYearValueArr.
     */
    private void searchYearListDialog(Context context, String title, final String [] item) {
        final AlertDialog listDialog =  (new android.app.AlertDialog.Builder(context, R.style.CustomDialog1)).create();
        listDialog.show();
        View view1 = LayoutInflater.from(context).inflate(R.layout.search_condition_list, null);
        TextView title1 = (TextView) view1.findViewById(R.id.title);
        ListView list = (ListView) view1.findViewById(R.id.list_dialog);
        title1.setText(title);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, item));
        list.setOnItemClickListener((parent, view, which, id) -> {
            YearButton.setText(getString(R.string.year) + searchYear[which]);
            searchYearValue = searchYearValueArr[which];
            loadingPageState = isSearchConditionLoadingPage; //切换到其他组就复位
            handler.sendEmptyMessage(3);
            if (listDialog != null) {
                listDialog.dismiss();
            }
        });
        listDialog.getWindow().setContentView(view1);
        WindowManager.LayoutParams layoutParams = listDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        listDialog.getWindow().setAttributes(layoutParams);
        listDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        listDialog.show();
    }

    /**
     * Same pattern as searchFirstLetterListDialog, for searchSorted and searchSortedValueArr.
     */
    private void searchSortedListDialog(Context context, String title, final String [] item) {
        final AlertDialog listDialog =  (new android.app.AlertDialog.Builder(context, R.style.CustomDialog1)).create();
        listDialog.show();
        View view1 = LayoutInflater.from(context).inflate(R.layout.search_condition_list, null);
        TextView title1 = (TextView) view1.findViewById(R.id.title);
        ListView list = (ListView) view1.findViewById(R.id.list_dialog);
        title1.setText(title);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, item));
        list.setOnItemClickListener((parent, view, which, id) -> {
            SortedButton.setText(getString(R.string.sorted) +searchSorted[which]);
            searchSortedValue = searchSortedValueArr[which];
            loadingPageState = isSearchConditionLoadingPage; //切换到其他组就复位
            handler.sendEmptyMessage(3);
            if (listDialog != null) {
                listDialog.dismiss();
            }
        });
        listDialog.getWindow().setContentView(view1);
        WindowManager.LayoutParams layoutParams = listDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        listDialog.getWindow().setAttributes(layoutParams);
        listDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        listDialog.show();
    }

    /**
     * Same as searchGenreListDialog, but also keeps the chosen label in searchGenreGroupName.
     */
    private void searchGenreListDialogV3(Context context, String title, final String [] item) {
        final AlertDialog listDialog =  (new android.app.AlertDialog.Builder(context, R.style.CustomDialog1)).create();
        listDialog.show();
        View view1 = LayoutInflater.from(context).inflate(R.layout.search_condition_list, null);
        TextView title1 = (TextView) view1.findViewById(R.id.title);
        ListView list = (ListView) view1.findViewById(R.id.list_dialog);
        title1.setText(title);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, item));
        list.setOnItemClickListener((parent, view, which, id) -> {
            searchGenreGroupName = searchGenre[which];
            searchGenreValue = searchGenreValueArr[which];
            GenreButton.setText(getString(R.string.genre) +searchGenreGroupName);
            loadingPageState = isSearchConditionLoadingPage; //切换到其他组就复位
            handler.sendEmptyMessage(3);
            if (listDialog != null) {
                listDialog.dismiss();
            }
        });
        listDialog.getWindow().setContentView(view1);
        WindowManager.LayoutParams layoutParams = listDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        listDialog.getWindow().setAttributes(layoutParams);
        listDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        listDialog.show();
    }

}
