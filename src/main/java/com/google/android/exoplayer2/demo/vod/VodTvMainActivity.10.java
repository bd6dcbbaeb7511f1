package com.google.android.exoplayer2.demo.vod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Screen that lists VOD and TV series programs: menu setup, loading dialogs, sorting of
// program lists, and background tasks that fetch program details, seasons and playback links.
public class VodTvMainActivity extends Activity implements menuCommonView.OnMenuCommonViewClick, ConstantUtil {
    private Context mContext;
    private Dialog mDownloadDialog;
    private Uri PrgUrl;
    private Button SortedPsdButton;
    /**
     * Rebuilds both menu lists from scratch. Clearing first keeps repeated calls from duplicating
     * entries. fType 0 to 5 picks the main entries, and any other value leaves the main list
     * empty.
     */
    public void setMenuListData(int fType){
        Xtv.menuItemSelection = fType;
        Xtv.menuListItems.clear();
        Xtv.menuListItems2.clear();

        if (fType == 0) {
            Xtv.menuListItems.add(new Xtv.menuListItem("Recordings", getString(R.string.recordings), R.drawable.records));
        } else if (fType == 1) {
            Xtv.menuListItems.add(new Xtv.menuListItem("Live TV", getString(R.string.live), R.drawable.tv));
            Xtv.menuListItems.add(new Xtv.menuListItem("Refresh", getString(R.string.refresh), R.drawable.refresh_icon));
            Xtv.menuListItems.add(new Xtv.menuListItem("Recordings", getString(R.string.recordings), R.drawable.records));
            // For fType 1, 4 and 5, Schedule appears only when tvType is 1. For 2 and 3 it appears
            // for tvType 0 or 1.
            if (Xtv.tvType == 1)
                Xtv.menuListItems.add(new Xtv.menuListItem("Schedule", getString(R.string.schedule), R.drawable.schedule_icon));
        } else if (fType == 2) {
            Xtv.menuListItems.add(new Xtv.menuListItem("Live TV", getString(R.string.live), R.drawable.tv));
            Xtv.menuListItems.add(new Xtv.menuListItem("VOD", getString(R.string.vod), R.drawable.vod));
            Xtv.menuListItems.add(new Xtv.menuListItem("Radio", getString(R.string.radios), R.drawable.radios));
            Xtv.menuListItems.add(new Xtv.menuListItem("Refresh", getString(R.string.refresh), R.drawable.refresh_icon));
            Xtv.menuListItems.add(new Xtv.menuListItem("Recordings", getString(R.string.recordings), R.drawable.records));
            if (Xtv.tvType == 1 || Xtv.tvType == 0)
                Xtv.menuListItems.add(new Xtv.menuListItem("Schedule", getString(R.string.schedule), R.drawable.schedule_icon));
        } else if (fType == 3) {
            Xtv.menuListItems.add(new Xtv.menuListItem("Live TV", getString(R.string.live), R.drawable.tv));
            Xtv.menuListItems.add(new Xtv.menuListItem("VOD", getString(R.string.vod), R.drawable.vod));
            Xtv.menuListItems.add(new Xtv.menuListItem("TV Series", getString(R.string.series), R.drawable.tvseries));
            Xtv.menuListItems.add(new Xtv.menuListItem("Radio", getString(R.string.radios), R.drawable.radios));
            Xtv.menuListItems.add(new Xtv.menuListItem("Refresh", getString(R.string.refresh), R.drawable.refresh_icon));
            Xtv.menuListItems.add(new Xtv.menuListItem("Recordings", getString(R.string.recordings), R.drawable.records));
            if (Xtv.tvType == 1 || Xtv.tvType == 0)
                Xtv.menuListItems.add(new Xtv.menuListItem("Schedule", getString(R.string.schedule), R.drawable.schedule_icon));
        } else if (fType == 4) {
            Xtv.menuListItems.add(new Xtv.menuListItem("Live TV", getString(R.string.live), R.drawable.tv));
            Xtv.menuListItems.add(new Xtv.menuListItem("VOD", getString(R.string.vod), R.drawable.vod));
            Xtv.menuListItems.add(new Xtv.menuListItem("Refresh", getString(R.string.refresh), R.drawable.refresh_icon));
            Xtv.menuListItems.add(new Xtv.menuListItem("Recordings", getString(R.string.recordings), R.drawable.records));
            if (Xtv.tvType == 1)
                Xtv.menuListItems.add(new Xtv.menuListItem("Schedule", getString(R.string.schedule), R.drawable.schedule_icon));
        } else if (fType == 5) {
            Xtv.menuListItems.add(new Xtv.menuListItem("Live TV", getString(R.string.live), R.drawable.tv));
            Xtv.menuListItems.add(new Xtv.menuListItem("VOD", getString(R.string.vod), R.drawable.vod));
            Xtv.menuListItems.add(new Xtv.menuListItem("TV Series", getString(R.string.series), R.drawable.tvseries));
            Xtv.menuListItems.add(new Xtv.menuListItem("Refresh", getString(R.string.refresh), R.drawable.refresh_icon));
            Xtv.menuListItems.add(new Xtv.menuListItem("Recordings", getString(R.string.recordings), R.drawable.records));
            if (Xtv.tvType == 1)
                Xtv.menuListItems.add(new Xtv.menuListItem("Schedule", getString(R.string.schedule), R.drawable.schedule_icon));
        }

        // The second list is the same for every fType.
        Xtv.menuListItems2.add(new Xtv.menuListItem("Connections", getString(R.string.connections), R.drawable.connects));
        Xtv.menuListItems2.add(new Xtv.menuListItem("Settings", getString(R.string.set), R.drawable.settings));
        Xtv.menuListItems2.add(new Xtv.menuListItem("About", getString(R.string.about), R.drawable.about));
        Xtv.menuListItems2.add(new Xtv.menuListItem("Exit", getString(R.string.Exit), R.drawable.exits));
    }
    private int totalItems;
    private boolean isCancelLoadingGroupX = false;
    private boolean isLoadingDialogDisplayX = false;
    /**
     * Shows a full-screen loading dialog. Back sets isCancelLoadingGroupX and dismisses it, and
     * the key is consumed so it does not reach the activity.
     */
    private void loginLoadingDialog(String texts) {
        isLoadingDialogDisplayX = true;
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(VodTvMainActivity.this, R.style.CustomDialog1);
        LayoutInflater inflaters = LayoutInflater.from(VodTvMainActivity.this);
        @SuppressLint("InflateParams") View vendcode = inflaters.inflate(R.layout.xdream_loading, null);

        TextView textLoading = vendcode.findViewById(R.id.text);

        mDownloadDialog = mAlertDialog.create();
        mDownloadDialog.show();
        // The content view is set after show() because an AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        mDownloadDialog.getWindow().setContentView(vendcode);
        textLoading.setTypeface(Typeface.createFromAsset(VodTvMainActivity.this.getAssets(), Xtv.RobotoLightPath));
        textLoading.setText(texts);
        mDownloadDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                isCancelLoadingGroupX = true;
                if (mDownloadDialog != null) {
                    mDownloadDialog.dismiss();
                }
                return true;
            }
            return false;
        });

        // MATCH_PARENT on both sides plus zero decor padding makes the dialog cover the whole
        // screen.
        WindowManager.LayoutParams p = mDownloadDialog.getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDownloadDialog.getWindow().setAttributes(p);
        mDownloadDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDownloadDialog.show();
    }
    private class readGroupVodNumber implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessage(13);
            Xtv.isSeason = false;
            try {
                // Only typeVod 9 and 10 load anything. Other values fetch nothing, but the dialog
                // is still dismissed.
                if (Xtv.typeVod == 9) {//Movies
                    String inData = downLoadDataAllXTvPsd("get_vod_streams");
                    addAllPagesXVodPsd(allVodData, inData);
                } else if (Xtv.typeVod == 10) {//Series
                    String inData = downLoadDataAllXTvPsd("get_series");
                    addAllPageXTvPsd(allVodData, inData);
                }
            } catch (Exception e) {
            }
            // Reached even when the download or parsing throws, because the exception is swallowed
            // above.
            mDownloadDialog.dismiss();
        }
    }

    private void searchSortPsdListDialog(Context mContext, String types, final String[] items) {
        AlertDialog mAlertDialog = new AlertDialog.Builder(mContext, R.style.CustomDialog1).create();
        mAlertDialog.show();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.search_condition_list, null);
        TextView container = v.findViewById(R.id.title);
        ListView dialogList = v.findViewById(R.id.list_dialog);
        container.setText(types);
        dialogList.setAdapter(new ArrayAdapter<String>(mContext, R.layout.sort_list_item, R.id.sort_list_item_tv, items));
        // The choice is stored in Xtv.cPositionSort and persisted before the sort starts, so the
        // button label and a reopened dialog show it even while the sort is still running.
        dialogList.setOnItemClickListener((parent, view, position, id) -> {
            Xtv.cPositionSort = position;
            MenuMainActivity.app.saveSelectSort(position);
            SortedPsdButton.setText(getString(R.string.sorted) + SortPSD[position]);
            try {
                // Sorting runs on the shared executor at HIGH priority, off the UI thread. Its
                // result is reported through the handler.
                MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, new sortRunnable(position)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.getWindow().setContentView(v);
        WindowManager.LayoutParams p = mAlertDialog.getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mAlertDialog.getWindow().setAttributes(p);
        mAlertDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mAlertDialog.show();

        // Reflects the current saved sort each time the dialog opens and pre-selects that row.
        SortedPsdButton.setText(getString(R.string.sorted) + SortPSD[Xtv.cPositionSort]);
        dialogList.setSelection(Xtv.cPositionSort);
    }
    private List<vodGroup> allVodData = new ArrayList<vodGroup>();
    /**
     * True when time1 is the same as or later than time2 in the given pattern, e.g. "HH:mm" with
     * "10:30" and "10:30" gives true. Returns false if either string fails to parse.
     */
    private boolean timeAfter(String time1, String time2, String Format)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Format);
        Date t1;
        try {
            t1 = simpleDateFormat.parse(time1);
            Date t2 = simpleDateFormat.parse(time2);

            return t1.after(t2) || t1.equals(t2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }
    private void sortByDefault() {
        restoreAllTvData();
    }
    private void sortByAddedTime() {
        // Newest first. Series (typeVod 10) use lastModified, everything else uses dateAdded. The
        // values are compared as strings, so the order is lexicographic.
        Comparator<vodItem> chComparator = (o1, o2) -> Xtv.typeVod == 10 ? o2.lastModified.compareTo(o1.lastModified) : o2.dateAdded.compareTo(o1.dateAdded);
        // Sorts only the group at sIndex, in place.
        Collections.sort(allVodData.get(sIndex).item, chComparator);
    }
    private void sortByTitleAZ() {
        // String.compareTo is case-sensitive, so all uppercase initials sort before lowercase
        // ones.
        Comparator<vodItem> chComparator = (o1, o2) -> o1.name.compareTo(o2.name);
        Collections.sort(allVodData.get(sIndex).item, chComparator);
    }
    private void sortByTitleZA() {
        Comparator<vodItem> chComparator = (o1, o2) -> o2.name.compareTo(o1.name);
        Collections.sort(allVodData.get(sIndex).item, chComparator);
    }
    private void restoreAllTvData() {
        this.restoreAllGroupDataFromBackup(sIndex);
    }
    private class sortRunnable implements Runnable {
        int position;

        public sortRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(13);
            sortList(position);
            if (isLoadingDialogDisplayX) {
                isLoadingDialogDisplayX = false;
            }
            mDownloadDialog.dismiss();
        }
    }
    /**
     * Position must match the SortPSD index. 0 restores the backup order instead of sorting. Any
     * other value leaves the list as is but still sends message 9. On an exception, message 9 is
     * not sent.
     */
    private void sortList(int position) {
        try {
            if (position == 0) {
                sortByDefault();
            } else if (position == 1) {
                sortByAddedTime();
            } else if (position == 2) {
                sortByTitleAZ();
            } else if (position == 3) {
                sortByTitleZA();
            }

            handler.sendEmptyMessage(9);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
/**
 * Order must stay aligned with the positions handled in sortList and with the index saved as
 * Xtv.cPositionSort.
 */
private String[] SortPSD = {"Default", "Newly Added", "A-Z" , "Z-A"};
    private int cPosition = 0;
    private int sIndex = 0;

    private class getXVodPsdDataRunnable implements Runnable {
        @Override
        public void run() {
            try {
                // information and actors are reset first so the isEmpty checks below fall back to
                // "plot" and "cast" rather than keeping the previous program's text.
                information = "";
                actors = "";
                if (allVodData.size() != 0) {
                    vodItem items = allVodData.get(sIndex).item.get(cPosition);
                    try {
                        String responseInfo = getInfoData(items.streamId);
                        JSONObject jsonInfo = new JSONObject(responseInfo).getJSONObject("info");
                        // releasedate and genre are required. If either is missing, the remaining
                        // fields are skipped, but playback still proceeds with the item's uri.
                        releaseDate = jsonInfo.getString("releasedate");

                        // director, tmdbId, duration and backdropPath are not reset, so a field
                        // missing from this response keeps the value from the last program read.
                        try{director = jsonInfo.getString("director");}catch (Exception ignored){}
                        genre = jsonInfo.getString("genre");
                        // Combined into one line, e.g. releasedate "2019" and genre "Drama" give
                        // "2019 Drama".
                        releaseDate += " " + genre;
                        try {
                            tmdbId = jsonInfo.getString("tmdb_id");
                        } catch (Exception e) {
                        }
                        try {
                            actors = jsonInfo.getString("actors");
                        } catch (Exception e) {
                        }
                        try {
                            if (TextUtils.isEmpty(actors)) {
                                actors = jsonInfo.getString("cast");
                            }
                        } catch (Exception e) {
                        }
                        try {
                            information = jsonInfo.getString("description");
                        } catch (Exception e) {
                        }
                        try {
                            if (TextUtils.isEmpty(information)) {
                                information = jsonInfo.getString("plot");
                            }
                        } catch (Exception e) {
                        }

                        try {
                            duration = jsonInfo.getString("duration");
                        } catch (Exception e) {
                        }
                        try {
                            JSONArray backdrop = jsonInfo.getJSONArray("backdrop_path");
                            // Only the first backdrop entry is used.
                            backdropPath = backdrop.getString(0);
                        } catch (Exception e) {
                        }
                    } catch (Exception ignored) {
                    }
                    PrgUrl = items.uri;
                    Xtv.isSeason = false;
                    handler.sendEmptyMessage(10);
                } else {
                    Toast.makeText(mContext, "****** no program ******", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }
    }
    private class getXTvDataRunnable implements Runnable {
        List<vodGroup> result = new ArrayList<>();

        @Override
        public void run() {
            try {
                if (allVodData.size() != 0) {
                    int count = 0;
                    vodItem items = allVodData.get(sIndex).item.get(cPosition);
                    tmdbId = items.imdbId;
                    // Retries the season request while the result is empty, at most 10 times. A
                    // request that stays empty makes 10 calls and then continues with the empty
                    // result.
                    do {
                        Xtv.seasonData = getSeasonPageDataXTv(allVodData.get(sIndex).id, items.move_id);
                        count++;
                    } while (Xtv.seasonData.isEmpty() && count != 10);
                    addSeasonPageListXTv(result, Xtv.seasonData);
                    // vodOrSeasonData is cleared even when totalItems is 0, in which case it stays
                    // empty when message 10 is sent.
                    vodOrSeasonData.clear();
                    if (totalItems > 0) {
                        // Episodes have no artwork of their own here, so each one in the first
                        // season group takes the series' screenshotUri.
                        for (int i = 0; i < result.get(0).item.size(); i++) {
                            result.get(0).item.get(i).screenshotUri = items.screenshotUri;
                        }

                        vodOrSeasonData = result;
                    }
                    Xtv.isSeason = true;
                    handler.sendEmptyMessage(10);
                }
            } catch (Exception ignored) {
            }
        }
    }
    private class getXTvPsdDataRunnable implements Runnable {
        List<vodGroup> result = new ArrayList<>();

        @Override
        public void run() {
            try {
                // Same flow as getXTvDataRunnable but with a single request, no retry and no check
                // for an empty allVodData. Any exception means no message is sent.
                Xtv.seasonData = getSeasonPageDataXTvPsd(allVodData.get(sIndex).item.get(cPosition).move_id);
                addSeasonPageListXTvPsd(result, Xtv.seasonData);
                vodOrSeasonData.clear();
                if (totalItems > 0) {
                    for (int i = 0; i < result.get(0).item.size(); i++) {
                        result.get(0).item.get(i).screenshotUri = allVodData.get(sIndex).item.get(cPosition).screenshotUri;
                    }
                    vodOrSeasonData = result;
                }
                Xtv.isSeason = true;
                handler.sendEmptyMessage(10);
            } catch (Exception ignored) {
            }
        }
    }
    private class getXVodDataRunnable implements Runnable {
        @Override
        public void run() {
            try {
                if (allVodData.size() != 0) {
                    vodItem items = allVodData.get(sIndex).item.get(cPosition);
                    tmdbId = items.imdbId;
                    // The playable link is derived from cmd through creakTvLink and stored back on
                    // the item as well as in PrgUrl.
                    Uri link = Uri.parse(items.cmd);
                    items.uri = creakTvLink(link);
                    PrgUrl = items.uri;
                    Xtv.isSeason = false;
                    handler.sendEmptyMessage(10);
                } else {
                    Toast.makeText(mContext, "****** no program ******", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ignored) {
            }
        }
    }
    private class playRunnable implements Runnable {
        private Uri link;
        public playRunnable(Uri link) {
            this.link = link;
        }

        @Override
        public void run() {
            try {
                // On failure nothing is sent, so PrgUrl keeps its previous value.
                PrgUrl = creakTvLink(link);
                handler.sendEmptyMessage(10);
            } catch (Exception ignored) {
            }
        }
    }
    private class getSVodSeasonDataRunnable implements Runnable {
        List<vodGroup> result = new ArrayList<>();

        @Override
        public void run() {
        }
    }
    private String releaseDate = null;
    private String duration = null;
    private String genre = null;
    private String director = null;
    private String actors = null;
    private String information = null;
    private String screenshotUri = null;
    private String backdropPath = null;
    private String tmdbId = null;


    /**
     * Opens the program whose move_id matches programChid, compared case-insensitively, inside
     * group fromLauncherGroupPosition. Only the first match is opened.
     */
    private void findPositionOpenOneProgram() {
        try {
            if (isFromLauncher) {
                Log.e("test", " move_id " + programChid);
                int idSize = allVodData.get(fromLauncherGroupPosition).item.size();
                for (int i = 0; i < idSize; i++) {
                    String matId = allVodData.get(fromLauncherGroupPosition).item.get(i).move_id;
                    Log.e("test", "move_id2 " + matId);
                    if (programChid.equalsIgnoreCase(matId)) {
                        openOneProgram(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Cleared even after an exception or when nothing matches, so the launcher request is
        // handled at most once.
        isFromLauncher = false;
    }
    private List<vodGroup> vodOrSeasonData = new ArrayList<vodGroup>();

    boolean isFromLauncher = false;
    String programChid = "";
    int fromLauncherGroupPosition = 0;

}
