package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.PriorityRunnable;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.vodGroup;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.demo.menu.menuCommonView;
import com.google.android.exoplayer2.demo.vod.adapter.RecyclerAdapterHome;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for browsing and playing VOD groups. Work runs on MenuMainActivity.executorService, and
 * results come back through handler as numbered messages, so UI changes happen in handleMessage.
 */
public class VodTvMainActivity extends Activity implements menuCommonView.OnMenuCommonViewClick, ConstantUtil{

    private Context mContext;
    private int cPosition = 0;
    private int sIndex = 0;
    private int currentPage = 0;
    private boolean adultFlag = false;

    /**
     * Static, so other screens can read the item that case 10 is opening. It is overwritten on
     * every launch.
     */
    public static vodItem vodItems;
    private Dialog mDownloadDialog;

    private List<vodItem> adapterData = new ArrayList<>();
    private RecyclerAdapterHome RecyclerListAdapter;

    private String ratingImdb = null;
    private String releaseDate = null;
    private String duration = null;
    private String director = null;
    private String actors = null;
    private String dateAdded = null;
    private String information = null;
    private String screenshotUri = null;
    private String backdropPath = null;
    private String tmdbId = null;
    private Uri PrgUrl;

    boolean isFromLauncher = false;      //判断是否从Launcher点击Fav或History而来
    int fromLauncherGroupPosition = 0;
    private String searchFirstLetterValue = "";
    private String searchGenreValue = "";
    private String searchYearValue = "";
    private String searchSortedValue = "added";
    private String searchTextValue = "";
    private Button AbcButton;
    private Button GenreButton;
    private Button YearButton;
    private Button SortedButton;
    private TextView vodGroupNameTextView;
    /**
     * Resolves a link off the main thread, then posts message 10 to open the player. If
     * creakTvLink throws, the exception is swallowed, no message is sent and nothing opens.
     */
    private class playRunnable implements Runnable {
        private Uri link;

        public playRunnable(Uri playLink) {
            link = playLink;
        }

        @Override
        public void run() {
            try {
                PrgUrl = creakTvLink(link);
                handler.sendEmptyMessage(10);
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Resolves the link of the item at sIndex/cPosition and stores it both on the item and in
     * PrgUrl. Any exception drops the request silently.
     */
    private class getXVodDataRunnable implements Runnable {
        @Override
        public void run() {
            try {

                // With no groups loaded, message 10 is never sent.
                if (allVodData.size() == 0) {
                    Toast.makeText(mContext, "****** no program ******", Toast.LENGTH_LONG).show();
                } else {
                    vodItem item = allVodData.get(sIndex).item.get(cPosition);
                    tmdbId = item.imdbId;
                    Uri uri = Uri.parse(item.cmd);
                    item.uri = creakTvLink(uri);
                    PrgUrl = item.uri;
                    // Cleared so case 10 passes PrgUrl as the "playlink" extra.
                    Xtv.isSeason = false;
                    handler.sendEmptyMessage(10);
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Starts in the group state (1). Cases 2 and 3 use it to choose which request to send, so it
     * must be set before those messages are posted.
     */
    private int loadingPageState = 1;
    private int isGroupLoadingPage = 1;
    private int isSearchAllLoadingPage = 2;    //整站搜索加载（含按回车键的搜索）
    private int isSearchConditionLoadingPage = 3;    //条件搜索加载
    private int isFavoriteLoadingPage = 4;
    private int isHistoryLoadingPage = 5;
    private List<vodGroup> allVodData = new ArrayList<>();
    /**
     * Created on the activity's thread, so every branch below runs on the main thread. Background
     * runnables report back here with sendEmptyMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getGroupListDataRunnable()));
                    break;
                case 2:
                    // History has no branch here either, so no further page is requested for it.
                    if (loadingPageState == isFavoriteLoadingPage) {
                        // Favorites are loaded all at once, no further pages
                    } else {
                        if (loadingPageState == isGroupLoadingPage){
                            // Same request as case 3's group load, but for currentPage + 1. With
                            // currentPage 2, page 3 is requested.
                            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable(allVodData.get(sIndex).id, currentPage + 1,0,"","","","added","")));
                        }else if (loadingPageState == isSearchAllLoadingPage){   //确认是整站搜索则添加searchTextValue的值
                            // The search text is read again each time a page is requested, so
                            // editing the box between pages changes the query.
                            EditText editText = findViewById(R.id.SearchText);
                            searchTextValue = editText.getText().toString();
                            // For typeVod 9 or 10 the search is limited to the current group id.
                            // Otherwise "*" is sent as the group.
                            if (Xtv.typeVod == 9 || Xtv.typeVod == 10){
                                MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable(allVodData.get(sIndex).id, currentPage + 1,0,"","","","added",searchTextValue)));
                            }else{
                                MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable("*", currentPage + 1,0,"","","","added",searchTextValue)));
                            }
                        }else if (loadingPageState == isSearchConditionLoadingPage){
                            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable(allVodData.get(sIndex).id, currentPage + 1,0,searchFirstLetterValue,searchGenreValue,searchYearValue,searchSortedValue,"")));
                        }
                    }
                    break;
                case 3:
                    // Case 3 always asks for page 1. Favorites and history are loaded whole by
                    // their own runnables.
                    if(loadingPageState == isFavoriteLoadingPage) {
                        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getFavDataToListRunnable()));
                    }else if (loadingPageState == isHistoryLoadingPage) {
                        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getHistoryDataToListRunnable()));
                    }else {     //GroupPage load
                        if (loadingPageState == isGroupLoadingPage) {
                            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable(allVodData.get(sIndex).id, 1,0,"","","","added","")));
                        }else if (loadingPageState == isSearchAllLoadingPage){   //确认是整站搜索则添加search对应的文字
                            EditText editText = findViewById(R.id.SearchText);
                            searchTextValue = editText.getText().toString();
                            if (Xtv.typeVod == 9 || Xtv.typeVod == 10){
                                MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable(allVodData.get(sIndex).id, 1,0,"","","","added",searchTextValue)));
                            }else{
                                MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable("*", 1,0,"","","","added",searchTextValue)));
                            }
                        }else if (loadingPageState == isSearchConditionLoadingPage){
                            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getPageRunnable(allVodData.get(sIndex).id, 1,0,searchFirstLetterValue,searchGenreValue,searchYearValue,searchSortedValue,"")));
                        }
                    }
                    break;
                case 5:
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getSVodSeasonDataRunnable()));
                    break;
                case 7:
                    initGroupView();
                    break;
                case 6:
                    // Only positions 1 and 2 are handled for launcher entry. Any other value opens
                    // no group.
                    if (isFromLauncher){            //判断：是否从Launcher跳入
                        if (fromLauncherGroupPosition == 1){    //判断：是否从Launcher点击Favorite按钮
                            initOpenOneGroup(1, isFavoriteLoadingPage);
                        }else if (fromLauncherGroupPosition == 2){  //判断：是否从Launcher点击History按钮
                            initOpenOneGroup(2, isHistoryLoadingPage);
                        }
                    }else {
                        // Without launcher entry, typeVod 9 or 10 opens group 3 and every other
                        // type opens group 0.
                        if (Xtv.typeVod == 9 || Xtv.typeVod == 10) {
                            initOpenOneGroup(3, isGroupLoadingPage);
                        }else {
                            initOpenOneGroup(0, isGroupLoadingPage);
                        }
                    }
                    break;
                case 9:
                    Log.e("test", "vodPosition2: "+Xtv.vodPosition);
                    // Saved before the list is rebuilt so that case 14 can put focus back on the
                    // same row.
                    Xtv.vodPositionBf = Xtv.vodPosition;
                    if (mDownloadDialog != null) {
                        mDownloadDialog.dismiss();
                    }
                    // Rebuilds adapterData from the group before notifyDataSetChanged; the reverse
                    // order would show the old list.
                    makeAdapterData(sIndex);
                    RecyclerListAdapter.notifyDataSetChanged();

                    try {
                        if (Xtv.typeVod == 9 || Xtv.typeVod == 10){
                            vodGroupNameTextView.setText(allVodData.get(sIndex).name+"("+allVodData.get(sIndex).item.size()+")");
                        }
                        // An empty group switches back to the group list, except during a
                        // whole-site search. Otherwise message 14 restores focus.
                        if (allVodData.get(sIndex).item.size() <= 0 && loadingPageState != isSearchAllLoadingPage) {
                            ProgramGroupSw(true);
                        }else {
                            handler.sendEmptyMessage(14);
                        }
                    }catch (Exception ignored){
                    }
                    // Runs even when the try block above fails.
                    findPositionOpenOneProgram();

                    break;
                case 10:
                    try {
                        // Every lookup in this case needs both sIndex and cPosition in range. An
                        // out-of-range index is caught below and no player starts.
                        vodItems = allVodData.get(sIndex).item.get(cPosition);
                        Intent intent = new Intent(VodTvMainActivity.this, PlayerViewActivity.class);
                        // Season items and unresolved links are sent without "playlink".
                        if (!Xtv.isSeason && PrgUrl != null){
                            intent.putExtra("playlink", PrgUrl.toString());
                        }
                        if (Xtv.serverVersion.equals("stalker_v3")){
                            intent.putExtra("linkDataV3",allVodData.get(sIndex).item.get(cPosition).allDataBackup);
                        }
                        intent.putExtra("logo", allVodData.get(sIndex).item.get(cPosition).screenshotUri);
                        if (Xtv.serverVersion.equals("5.1.1")){
                            intent.putExtra("seriesArr", allVodData.get(sIndex).item.get(cPosition).series);
                        }
                        // typeVod 9 takes its details from the activity fields rather than from
                        // the item, and returns before the PIN check below.
                        if (Xtv.typeVod == 9){
                            intent.putExtra("isSeasonOrMovie", Xtv.isSeason);
                            intent.putExtra("logoPostion", cPosition);
                            intent.putExtra("prgname", allVodData.get(sIndex).item.get(cPosition).name);
                            intent.putExtra("director", director);
                            intent.putExtra("actors", actors);
                            intent.putExtra("rating", allVodData.get(sIndex).item.get(cPosition).ratingImdb);
                            intent.putExtra("times", duration);
                            intent.putExtra("dsp", information);
                            intent.putExtra("date", releaseDate);
                            try {
                                intent.putExtra("backdropPath", backdropPath);
                                intent.putExtra("tmdbId", tmdbId);
                            }catch (Exception e){
                            }

                            vodItem item = allVodData.get(sIndex).item.get(cPosition);
                            intent.putExtra("vodData", trData(item));
                            startActivityForResult(intent, 20);
                            return;
                        }
                        // Locked items ask for the PIN first, unless adultFlag is already set or
                        // the PIN switch is off. The player is not started here in that case.
                        if (allVodData.get(sIndex).item.get(cPosition).isLocked && !adultFlag && MenuMainActivity.app.readAdultPinSw()){
                            channelLockDialog(getString(R.string.enter_pin),false,sIndex);
                            return;
                        }
                        intent.putExtra("isSeasonOrMovie", Xtv.isSeason);
                        intent.putExtra("logoPostion", cPosition);
                        intent.putExtra("prgname", allVodData.get(sIndex).item.get(cPosition).name);
                        intent.putExtra("date", allVodData.get(sIndex).item.get(cPosition).dateAdded);
                        intent.putExtra("director", allVodData.get(sIndex).item.get(cPosition).director);
                        intent.putExtra("actors", allVodData.get(sIndex).item.get(cPosition).actors);
                        intent.putExtra("rating", allVodData.get(sIndex).item.get(cPosition).ratingImdb);
                        intent.putExtra("times", allVodData.get(sIndex).item.get(cPosition).duration);
                        intent.putExtra("dsp", allVodData.get(sIndex).item.get(cPosition).description);
                        intent.putExtra("movie_id", allVodData.get(sIndex).item.get(cPosition).move_id);
                        intent.putExtra("categoryId", allVodData.get(sIndex).id);
                        try {
                            intent.putExtra("backdropPath", backdropPath);
                            intent.putExtra("tmdbId", tmdbId);
                        }catch (Exception e){
                        }

                        vodItem item = allVodData.get(sIndex).item.get(cPosition);

                        // typeVod 10 sends converted data. Other types send the item's raw backup.
                        if (Xtv.typeVod == 10){
                            intent.putExtra("vodData", trDataTv(item));
                        }else {
                            intent.putExtra("vodData", item.allDataBackup);
                        }

                        // Request code 20, the same as the typeVod 9 path.
                        startActivityForResult(intent, 20);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 11:
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new playRunnable(PrgUrl)));
                    break;
                case 13:
                    if (Xtv.typeVod == 9 || Xtv.typeVod == 10) {
                        loginLoadingDialog(getString(R.string.dialog_info_loading));
                    } else {
                        loadingDialog(getString(R.string.dialog_info_loading));
                    }
                    break;
                case 14:
                    Log.e("test", "vodPositionBf: "+Xtv.vodPositionBf);
                    requestFocus(Xtv.vodPositionBf);
                    break;
                case 15:
                    //xtreaming 获取节目的线路链接
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getXVodDataRunnable()));
                    break;
                case 16:
                    //xtreaming 获取节目的线路链接(tv)
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getXTvDataRunnable()));
                    break;
                case 17:
                    //xtreaming 获取节目的密码
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getXVodPsdDataRunnable()));
                    break;
                case 18:
                    //xtreaming 获取节目的密码(tv)
                    MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new getXTvPsdDataRunnable()));
                    break;
                case 19:
                    //xtreaming 普通弹框
                    infoDialogNew(getString(R.string.dialog_info_type), getString(R.string.info_no_contents));
                    break;
                case 20:
                    //xtreaming Toast弹框
                    Toast.makeText(mContext,getString(R.string.info_no_found),Toast.LENGTH_LONG).show();
                    searchTextDisplay(true);
                    break;
                case 21:
                    //xtreaming 搜索输入框获取焦点并显示键盘
                    EditText editText = findViewById(R.id.SearchText);
                    editText.requestFocus();
                    showInput(editText);
                    break;
                case 22:
                    clearGroupData(allVodData);
                    break;
                case 23:
                    test();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fields are reset before the buttons. If a button is not bound yet, the exception is caught
     * with the values already back at their defaults.
     */
    private void resetSearchVal(){
        try {
            searchFirstLetterValue = "";
            searchGenreValue = "";
            searchYearValue = "";
            // "added" matches the sort value hard-coded for group and whole-site page requests.
            searchSortedValue = "added";
            searchTextValue = "";
            AbcButton.setText(getString(R.string.first_letter_init));
            GenreButton.setText(getString(R.string.genre_init));
            YearButton.setText(getString(R.string.year_init));
            SortedButton.setText(getString(R.string.sorted_init));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each step has its own try, so a failure in favorites or history still lets the list copy
     * run.
     */
    private void makeAdapterData(int selectIndex) {
        try {
            addFavData(selectIndex);
        } catch (Exception ignored) {
        }
        try {
            addHistoryData(selectIndex);
        } catch (Exception ignored) {
        }
        try {
            // Cleared before the lookup. If selectIndex is out of range, adapterData ends up empty
            // rather than keeping the previous group.
            adapterData.clear();
            adapterData.addAll(allVodData.get(selectIndex).item);
        } catch (Exception ignored) {
        }
    }

}
