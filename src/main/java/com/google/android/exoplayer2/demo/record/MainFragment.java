/*
 * Shows recorded video files from the save directory returned by
 * MenuMainActivity.app.readRecordSavePath() as Leanback rows, grouped and ordered according to the
 * sort option the user picks. A sort request becomes a message to the shared handler, which starts
 * a recordFilesSortDisplayThread. That thread builds the groups off the UI thread, stores them in
 * the static allRecordData and sends LOAD_ROWS back, so loadRows turns them into adapters on the
 * handler's thread. Clicking a card opens PlayerActivity on its URL, and selecting one stores the
 * URL in the static selectVideo. At startup the fragment also scans storage volumes and /mnt
 * network entries and shows a dialog when it finds no save device.
 */
package com.google.android.exoplayer2.demo.record;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.exoplayer2.demo.PlayerActivity;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainFragment extends BrowseFragment {
    private static final String TAG = "MainFragment";
    private static final int BACKGROUND_UPDATE_DELAY = 100;

    /**
     * Overwritten by loadRows with the group count of the list being rendered; the initial value
     * is never read before that.
     */
    private int NUM_ROWS = 6;
    /**
     * Overwritten by loadRows for each row with that group's item count.
     */
    private int NUM_COLS = 15;
    /**
     * The six sort constants double as handler message codes and match the row positions of the
     * sort dialog, so position n in the list sends message n.
     */
    final int SORT_BY_ALL = 0;
    final int SORT_BY_DESCENDING = 1;
    final int SORT_BY_ASCENDING = 2;
    final int SORT_BY_A_Z = 3;
    final int SORT_BY_Z_A = 4;
    final int SORT_BY_CHANNEL = 5;
    /**
     * Message codes for rendering allRecordData (LOAD_ROWS) and for rerunning the last sort kind
     * (UPDATE_LIST); both are distinct from the sort codes 0 to 5.
     */
    final int LOAD_ROWS = 6;
    final int UPDATE_LIST = 7;

    /**
     * Static result of the latest sort. It is written by a recordFilesSortDisplayThread and read
     * by loadRows when LOAD_ROWS arrives, and each sort replaces the whole list rather than
     * editing it.
     */
    public static List<recordDataGroup> allRecordData = new ArrayList<recordDataGroup>();
    private String[] sortOptionListLetter;
    private Drawable mDefaultBackground;
    private DisplayMetrics mMetrics;
    private Timer mBackgroundTimer;
    private String mBackgroundUri;
    private BackgroundManager mBackgroundManager;
    /**
     * Rebuilt by each checkIsHaveStoreDevice call; only its size is used here, to decide whether a
     * save device exists.
     */
    public List<recordSaveDevice> recordSaveDeviceList = new ArrayList<recordSaveDevice>();
    /**
     * Static URL of the card that last received focus, set by ItemViewSelectedListener and read
     * through getSelectVideo.
     */
    public static String selectVideo = "";
    /**
     * Set by the recordFilesSortDisplayThread constructor to the type string of the newest sort
     * request, so UPDATE_LIST repeats it. The initial value matches no case in run, so an
     * UPDATE_LIST sent before any sort leaves allRecordData as it is and only re-renders it.
     */
    public static String CurrentSortKind = "SORT_BY_DESCENDING";
    /**
     * Static, so it outlives this fragment; only checkIsHaveStoreDevice changes it, setting it
     * false when no save device is found and true when one is.
     */
    static boolean isHaveStoreDevice = true;


    /**
     * One candidate recording location: a display label plus two paths, filled by
     * checkIsHaveStoreDevice.
     */
    private class recordSaveDevice {
        public String userLabel;
        public String internalPath;
        public String savePath;

        /**
         * Callers pass the arguments as (label, internalPath, savePath). The volume branch passes
         * the /mnt/media_rw form second and the volume path third.
         */
        public recordSaveDevice(String internalVolumeUserLabel, String internalVolumePath, String internalScanApPath) {
            userLabel = internalVolumeUserLabel;
            internalPath = internalVolumePath;
            savePath = internalScanApPath;
        }
    }

    public static String getSelectVideo() {
        return selectVideo;
    }

    /**
     * Returns its argument unchanged, so a caller can set and use the path in one expression.
     */
    public String setSelectVideo(String videoPath) {
        selectVideo = videoPath;
        return videoPath;
    }

    /**
     * Lets outside code ask for a refresh in the current sort kind; the rescan happens
     * asynchronously on a worker thread. The return value is always an empty string.
     */
    public String updateList() {
        handler.sendEmptyMessage(UPDATE_LIST);
        return "";
    }

    /**
     * Runs in three stages: gather mounted volumes by reflection, add /mnt/net1 to /mnt/net6 when
     * present, then flag and report an empty result. Reflection is used because
     * StorageManager.getVolumeList and StorageVolume.getUserLabel are called through lookups
     * rather than direct calls.
     */
    private void checkIsHaveStoreDevice(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Class<?> volumeCls;
        String savePath;

        try {
            // Cleared first so that repeated calls do not accumulate duplicate devices.
            recordSaveDeviceList.clear();
            volumeCls = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeListMethod = storageManager.getClass().getMethod("getVolumeList");
            Method getVolumePathsMethod = volumeCls.getMethod("getPath");
            Object result = getVolumeListMethod.invoke(storageManager);

            final int length = Array.getLength(result);
            Method getdescriptionMethod = volumeCls.getMethod("getUserLabel");

            for (int i = 0; i < length; i++) {
                Object valume = Array.get(result, i);
                String internalVolumeUserLabel = (String) getdescriptionMethod.invoke(valume);
                String internalVolumePath = (String) getVolumePathsMethod.invoke(valume);
                savePath = internalVolumePath;
                // Builds the raw mount path from the last segment of the volume path. For example,
                // "/storage/usb1" gives "/mnt/media_rw/usb1".
                String internalScanApPath = "/mnt/media_rw" + savePath.substring(savePath.lastIndexOf("/"));
                // Volumes whose path contains "emulated" are skipped, so only other volumes count
                // as save devices.
                if (!internalVolumePath.contains("emulated")) {
                    recordSaveDeviceList.add(new recordSaveDevice(internalVolumeUserLabel, internalScanApPath, internalVolumePath));
                }
            }
        } catch (Exception e) {
            // Any reflection failure returns at once. The /mnt scan is then skipped,
            // isHaveStoreDevice keeps its old value and no dialog appears, while the cleared list
            // may hold only the volumes added before the failure.
            return;
        }

        try {
            File mntPath = new File("/mnt");
            if (mntPath.exists()) {
                // listFiles can return null, for example when /mnt is not readable; the resulting
                // exception is caught below and only logged.
                File[] sdRootList = mntPath.listFiles();
                int sdRootListSize = sdRootList.length;
                if (sdRootListSize > 0) {
                    for (int i = 0; i < sdRootListSize; i++) {
                        String path = sdRootList[i].getPath();
                        String lastPart = sdRootList[i].getName();
                        File sdRootPath = new File(path);
                        // Only the exact entry names net1 to net6 are accepted; other names under
                        // /mnt are ignored.
                        if (sdRootPath.exists() && (lastPart.equals("net1") || lastPart.equals("net2") || lastPart.equals("net3") || lastPart.equals("net4") || lastPart.equals("net5") || lastPart.equals("net6"))) {
                            savePath = "/mnt/" + lastPart;
                            // savePath.substring(lastIndexOf("/")) keeps the leading slash. For
                            // lastPart "net1" this yields "/mnt//net1", while savePath is
                            // "/mnt/net1".
                            String internalVolumePath = "/mnt/" + savePath.substring(savePath.lastIndexOf("/"));
                            String internalVolumeUserLabel = lastPart;
                            recordSaveDeviceList.add(new recordSaveDevice(internalVolumeUserLabel, internalVolumePath, savePath));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reset to true before the check so that a device that appears later clears an earlier
            // false.
            isHaveStoreDevice = true;
            if (recordSaveDeviceList.size() == 0) {
                isHaveStoreDevice = false;
                String dialog_title = getString(R.string.dialog_info_type);
                String dialog_message = getString(R.string.no_external_storage);
                // getString throws if the fragment is detached; that exception is swallowed, so
                // the flag is still updated but no dialog is shown.
                informationDialog(dialog_title, dialog_message);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a one-button dialog built from the info_dialog_new layout, using the
     * Translucent_NoTitle theme, and its OK button only dismisses it.
     */
    private void informationDialog(String title, String information) {
        Dialog dialog = new Dialog(getContext(), R.style.Translucent_NoTitle);
        View infoDailogView = LayoutInflater.from(getContext()).inflate(R.layout.info_dialog_new, null);
        TextView displayMsg = (TextView) infoDailogView.findViewById(R.id.displayNew);
        TextView titleTextNew = (TextView) infoDailogView.findViewById(R.id.titleTextNew);
        Button dailogBtn = (Button) infoDailogView.findViewById(R.id.info_dialog_ok_new);

        displayMsg.setText(information);
        titleTextNew.setText(title);

        dailogBtn.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(infoDailogView);
        dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because string resources need an attached activity. It must exist before the
        // search button can be clicked, since that listener passes this array to
        // sortOptionListDialog.
        sortOptionListLetter = new String[]{getString(R.string.all),
                getString(R.string.descending), getString(R.string.ascending), getString(R.string.a_to_z),
                getString(R.string.z_to_a), getString(R.string.channel)};
        prepareBackgroundManager();
        setupUIElements();
        setupEventListeners();
        // The message is queued rather than handled at once, so checkIsHaveStoreDevice below runs
        // first. isHaveStoreDevice is therefore already set when the first loadRows reads it after
        // the worker thread finishes.
        handler.sendEmptyMessage(SORT_BY_DESCENDING);
        checkIsHaveStoreDevice(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run on the handler's thread, since it replaces the browse adapter. Each recordDataGroup
     * becomes one ListRow whose header id is its index and whose title is groupName, with one
     * CardPresenter card per Movie.
     */
    private void loadRows(List<recordDataGroup> allData) {
        try {
            NUM_ROWS = allData.size();
            // An empty result shows the "no set storage device" dialog only when a device exists;
            // without a device, checkIsHaveStoreDevice has already shown its own dialog.
            if ((NUM_ROWS == 0) && isHaveStoreDevice) {
                String dialog_title = getString(R.string.dialog_info_type);
                String dialog_message = getString(R.string.no_set_storage_device);
                informationDialog(dialog_title, dialog_message);
            }
            // A fresh adapter is built on every call, so the previous rows are dropped entirely
            // when setAdapter installs the new one.
            ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
            CardPresenter cardPresenter = new CardPresenter();

            for (int i = 0; i < NUM_ROWS; i++) {
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                NUM_COLS = allData.get(i).samples.size();

                for (int j = 0; j < NUM_COLS; j++) {
                    listRowAdapter.add(allData.get(i).samples.get(j));
                }

                HeaderItem header = new HeaderItem(i, allData.get(i).groupName);
                rowsAdapter.add(new ListRow(header, listRowAdapter));
            }

            setAdapter(rowsAdapter);
        } catch (Exception e) {
            // Any failure while building or setting the rows, including calls made after the
            // fragment is detached, ends with a toast instead of a crash.
            Toast.makeText(getActivity(), "loading list error!！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Finds a group by name with a linear search and Util.areEqual, or appends a new empty one. As
     * a result, groups stay in order of first appearance until a sort step reorders them. Repeated
     * names such as the same date always return the same group.
     */
    private recordDataGroup getGroup(String groupName, List<recordDataGroup> groupList) {
        recordDataGroup group;
        for (int i = 0; i < groupList.size(); i++) {
            if (Util.areEqual(groupName, groupList.get(i).groupName)) {
                return groupList.get(i);
            }
        }

        group = new recordDataGroup(groupName);
        groupList.add(group);
        return group;
    }

    /**
     * Holds one row of the browse list: a header name plus the Movie cards under it, with final
     * references but a mutable samples list.
     */
    private class recordDataGroup {
        public final List<Movie> samples;
        public final String groupName;

        public recordDataGroup(String groupName) {
            this.groupName = groupName;
            samples = new ArrayList<>();
        }
    }

    /**
     * Attaches the Leanback background to the activity window and records the screen size, which
     * updateBackground uses as the Glide target size.
     */
    private void prepareBackgroundManager() {
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        mDefaultBackground = ContextCompat.getDrawable(getContext(), R.drawable.main_menu_bg);

        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        mBackgroundManager.setDrawable(mDefaultBackground);
    }

    private void setupUIElements() {
        setTitle(getString(R.string.browse_title));
        // With headers enabled, the group names appear in a side column, and back from the rows
        // returns to that column.
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(ContextCompat.getColor(getContext(), R.color.fastlane_background));
        setSearchAffordanceColor(ContextCompat.getColor(getContext(), R.color.search_opaque));
    }

    private void setupEventListeners() {
        // The search affordance opens the sort dialog rather than a search screen. Errors, such as
        // a detached activity, are swallowed.
        setOnSearchClickedListener(view -> {
            try {
                sortOptionListDialog(getActivity(), getString(R.string.sort_by), sortOptionListLetter);
            } catch (Exception e) {
            }
        });

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Movie cards start playback; String items either open the error screen or are echoed as a
     * toast.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {

            if (item instanceof Movie) {
                Movie movie = (Movie) item;
                Log.d(TAG, "Item: " + item.toString());
                // Sets a player type flag on the shared application object before PlayerActivity
                // starts.
                MenuMainActivity.app.playerType = 4;
                Uri uri = Uri.parse(movie.getVideoUrl());
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                intent.putExtra("prefer_extension_decoders", true);
                intent.putExtra("abr_algorithm", true);
                // The intent's data carries the recording URL, and the action string and extras
                // tell PlayerActivity how to play it.
                intent.setData(uri).putExtra("spherical_stereo_mode", true)
                        .setAction("com.google.android.exoplayer.demo.action.VIEW");
                startActivity(intent);
            } else if (item instanceof String) {
                String toastMsg = (String) item;
                // A String item containing the error_fragment text opens BrowseErrorActivity; any
                // other String is only shown as a toast.
                if (toastMsg.contains(getString(R.string.error_fragment))) {
                    Intent intent = new Intent(getActivity(), BrowseErrorActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof Movie) {
                // Each focus change on a Movie resets the background to the default and records
                // that card's URL as the current selection.
                mBackgroundManager.setDrawable(mDefaultBackground);
                setSelectVideo(((Movie) item).getVideoUrl());
            }
        }
    }

    /**
     * Loads the image at full screen size with center crop and falls back to the default drawable
     * on error. Glide delivers the result asynchronously to onResourceReady. The timer is
     * cancelled right after the request is issued, so the delayed task does not repeat.
     */
    private void updateBackground(String uri) {
        int width = mMetrics.widthPixels;
        int height = mMetrics.heightPixels;

        Glide.with(getActivity())
                .load(uri)
                .centerCrop()
                .error(mDefaultBackground)
                .into(new SimpleTarget<GlideDrawable>(width, height) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mBackgroundManager.setDrawable(resource);
                    }
                });
        mBackgroundTimer.cancel();
    }

    /**
     * Restarts the countdown on each call, so only the last request within 100 ms
     * (BACKGROUND_UPDATE_DELAY) reaches updateBackground.
     */
    private void startBackgroundTimer() {
        if (null != mBackgroundTimer) {
            mBackgroundTimer.cancel();
        }
        mBackgroundTimer = new Timer();
        mBackgroundTimer.schedule(new UpdateBackgroundTask(), BACKGROUND_UPDATE_DELAY);
    }

    private class UpdateBackgroundTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the Glide and BackgroundManager work is
            // posted to the handler instead of being done here.
            handler.post(() -> updateBackground(mBackgroundUri));
        }
    }

    private void sortOptionListDialog(Context context, String dialogTitle, final String[] listData) {
        // The dialog is shown before its window content is replaced. The custom sort list set
        // below is installed after AlertDialog has built its own layout, so it is not overwritten
        // by it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog1);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        View inflate = LayoutInflater.from(context).inflate(R.layout.sort_condition_list, null);
        TextView mTitle = (TextView) inflate.findViewById(R.id.title_sort);
        ListView listView = (ListView) inflate.findViewById(R.id.sort_list_dialog);
        mTitle.setText(dialogTitle);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, listData);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Maps the clicked row to a sort message; positions 0 to 5 correspond one to one to
            // the entries of sortOptionListLetter built in onActivityCreated.
            switch (position) {
                case 0:
                    handler.sendEmptyMessage(SORT_BY_ALL);
                    break;
                case 1:
                    handler.sendEmptyMessage(SORT_BY_DESCENDING);
                    break;
                case 2:
                    handler.sendEmptyMessage(SORT_BY_ASCENDING);
                    break;
                case 3:
                    handler.sendEmptyMessage(SORT_BY_A_Z);
                    break;
                case 4:
                    handler.sendEmptyMessage(SORT_BY_Z_A);
                    break;
                case 5:
                    handler.sendEmptyMessage(SORT_BY_CHANNEL);
                    break;
            }
            // The dialog closes on every pick; the new rows appear later, once the worker thread
            // posts LOAD_ROWS.
            alertDialog.dismiss();
        });

        Window alertDialogWindow = alertDialog.getWindow();
        alertDialogWindow.setContentView(inflate);
        WindowManager.LayoutParams l = alertDialogWindow.getAttributes();
        // Full-screen width and height with zero decor padding let the sort_condition_list layout
        // fill the window edge to edge.
        l.width = WindowManager.LayoutParams.MATCH_PARENT;
        l.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialogWindow.setAttributes(l);
        alertDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        alertDialog.show();
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Sort codes start a worker thread, and LOAD_ROWS renders the result
     * on this handler's thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SORT_BY_ALL:
                    // The type strings passed here must match the case labels in
                    // recordFilesSortDisplayThread.run exactly; an unmatched string skips sorting
                    // but still triggers LOAD_ROWS.
                    new recordFilesSortDisplayThread("All").start();
                    break;
                case SORT_BY_DESCENDING:
                    new recordFilesSortDisplayThread("Descending").start();
                    break;
                case SORT_BY_ASCENDING:
                    new recordFilesSortDisplayThread("Ascending").start();
                    break;
                case SORT_BY_A_Z:
                    new recordFilesSortDisplayThread("A-Z").start();
                    break;
                case SORT_BY_Z_A:
                    new recordFilesSortDisplayThread("Z-A").start();
                    break;
                case SORT_BY_CHANNEL:
                    new recordFilesSortDisplayThread("Channel").start();
                    break;
                case LOAD_ROWS:
                    loadRows(allRecordData);
                    break;
                case UPDATE_LIST:
                    new recordFilesSortDisplayThread(CurrentSortKind).start();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does the file scanning and sorting off the handler thread, then hands the result back
     * through LOAD_ROWS. Several threads may run at once if requests arrive quickly, and the last
     * one to assign allRecordData decides what the next LOAD_ROWS shows.
     */
    private class recordFilesSortDisplayThread extends Thread {
        private String type;

        public recordFilesSortDisplayThread(String type) {
            this.type = type;
            // Recorded at construction, on the handler's thread, rather than in run, so
            // CurrentSortKind reflects the latest request even before its scan finishes.
            CurrentSortKind = type;
        }

        @Override
        public void run() {
            switch (type) {
                case "All":
                    allRecordData = sortByAll();
                    break;
                case "Descending":
                    allRecordData = sortByDescending();
                    break;
                case "Ascending":
                    allRecordData = sortByAscending();
                    break;
                case "A-Z":
                    allRecordData = sortByAZ();
                    break;
                case "Z-A":
                    allRecordData = sortByZA();
                    break;
                case "Channel":
                    allRecordData = sortByChannel();
                    break;
            }
            handler.sendEmptyMessage(LOAD_ROWS);
        }
    }

    /**
     * Puts every regular file of the save directory into a single group named "All", ordered by
     * fileTimeDescending. Subdirectories are skipped, and the Movie id is the file's index in the
     * listFiles array.
     */
    private List<recordDataGroup> sortByAll() {
        List<recordDataGroup> recordDataGroupList = new ArrayList<recordDataGroup>();
        List<Movie> movies = new ArrayList<Movie>();
        try {
            String scanApSavePath = MenuMainActivity.app.readRecordSavePath();
            // The second path is the same directory with a trailing slash; it is created if
            // missing and is used as the prefix for each Movie's last constructor argument.
            String scanApSavePathNew = scanApSavePath + "/";

            File originFile = new File(scanApSavePath);
            File file = new File(scanApSavePathNew);
            if (!file.exists()) {
                file.mkdirs();
            }

            if (originFile.exists()) {
                File[] files = originFile.listFiles();
                recordDataGroup recordDataGroupFiles = getGroup("All", recordDataGroupList);

                for (int i = 0; i < files.length; i++) {
                    File soursPath = files[i];
                    if (soursPath.exists() && !soursPath.isDirectory()) {
                        String fileName = soursPath.getName();
                        String lastchangeTime = getFileLastModifiedTime(soursPath);
                        String soursePathFile = soursPath.getPath();
                        String soursePathNew = scanApSavePathNew + fileName;
                        movies.add(new Movie(i, fileName, soursePathFile, lastchangeTime,
                                "", "", "", soursePathNew));
                    }
                }

                recordDataGroupFiles.samples.addAll(movies);
                movies.clear();
                // fileTimeDescending orders the cards by comparing getStudio() strings, from
                // largest to smallest.
                fileTimeDescending(recordDataGroupList);
            } else {
                Toast.makeText(getActivity(), "no video found!！", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
        return recordDataGroupList;
    }

    /**
     * Groups files by their modification day from getFileDate, with the newest day first and the
     * cards in each day in fileTimeDescending order. For example, two files from one day and one
     * from the next give two rows, the later day on top.
     */
    private List<recordDataGroup> sortByDescending() {
        List<recordDataGroup> recordDataGroupList = new ArrayList<recordDataGroup>();
        try {
            String scanApSavePath = MenuMainActivity.app.readRecordSavePath();
            String scanApSavePathNew = scanApSavePath + "/";
            File file = new File(scanApSavePath);

            if (file.exists()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File originFile = files[i];
                    if (originFile.exists() && !originFile.isDirectory()) {
                        String fileName = originFile.getName();
                        String lastchangeTime = getFileLastModifiedTime(originFile);
                        String originFilePath = originFile.getPath();
                        String originFilePathNew = scanApSavePathNew + fileName;
                        String groupName = getFileDate(originFile);
                        Movie videoInfo = new Movie(i, fileName, originFilePath, lastchangeTime,
                                "", "", "", originFilePathNew);
                        recordDataGroup recordDataGroupFiles = getGroup(groupName, recordDataGroupList);
                        recordDataGroupFiles.samples.add(videoInfo);
                    }
                }
                groupNameDescending(recordDataGroupList);
                fileTimeDescending(recordDataGroupList);

            } else {
                // This method runs on the worker thread, so the toast is posted to the handler and
                // only shown if the fragment still has an activity.
                handler.post(() -> {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "no video found!！", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
        }
        return recordDataGroupList;
    }

    /**
     * Same grouping by modification day as sortByDescending, but with days in ascending order and
     * the cards in each group in fileTimeAscending order.
     */
    private List<recordDataGroup> sortByAscending() {
        List<recordDataGroup> recordDataGroupList = new ArrayList<recordDataGroup>();
        try {
            String scanApSavePath = MenuMainActivity.app.readRecordSavePath();
            String scanApSavePathNew = scanApSavePath + "/";

            File originFile = new File(scanApSavePath);
            File file = new File(scanApSavePathNew);
            if (!file.exists()) {
                file.mkdirs();
            }

            if (originFile.exists()) {
                File[] files = originFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File soursPath = files[i];
                    if (soursPath.exists() && !soursPath.isDirectory()) {
                        String fileName = soursPath.getName();
                        String lastchangeTime = getFileLastModifiedTime(soursPath);
                        String soursePathFile = soursPath.getPath();
                        String soursePathNew = scanApSavePathNew + fileName;
                        String groupName = getFileDate(soursPath);
                        Movie videoInfo = new Movie(i, fileName, soursePathFile, lastchangeTime,
                                "", "", "", soursePathNew);
                        recordDataGroup recordDataGroupFile = getGroup(groupName, recordDataGroupList);
                        recordDataGroupFile.samples.add(videoInfo);
                    }
                }

                groupNameAscending(recordDataGroupList);
                fileTimeAscending(recordDataGroupList);
            } else {
                Toast.makeText(getActivity(), "no video found!！", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
        return recordDataGroupList;
    }

    /**
     * Makes one group per letter a to z, named in upper case, holding the files whose first
     * character matches that letter case-insensitively. Files starting with a digit or other
     * symbol fall into no group. Cards keep listFiles order and the groups come out A to Z.
     */
    private List<recordDataGroup> sortByAZ() {
        List<recordDataGroup> recordDataGroupList = new ArrayList<recordDataGroup>();
        List<Movie> movies = new ArrayList<Movie>();
        try {
            String scanApSavePath = MenuMainActivity.app.readRecordSavePath();
            String scanApSavePathNew = scanApSavePath + "/";

            File originFile = new File(scanApSavePath);
            File file = new File(scanApSavePathNew);
            if (!file.exists()) {
                file.mkdirs();
            }

            if (originFile.exists()) {
                File[] files = originFile.listFiles();
                // The file list is scanned once per letter, 26 passes in all, and movies is
                // cleared at the start of each letter so it holds only that letter's matches.
                for (char i = 'a'; i <= 'z'; i++) {
                    movies.clear();
                    boolean haveFile = false;

                    for (int j = 0; j < files.length; j++) {
                        File soursPath = files[j];
                        if (soursPath.exists() && !soursPath.isDirectory()) {
                            String fileName = soursPath.getName();
                            String lastchangeTime = getFileLastModifiedTime(soursPath);
                            String soursePathFile = soursPath.getPath();
                            String soursePathNew = scanApSavePathNew + fileName;
                            String compareName = fileName.substring(0, 1);
                            char compareLetter = i;
                            if (String.valueOf(compareLetter).equalsIgnoreCase(compareName)) {
                                // j is the file's index in the listFiles array, so ids stay unique
                                // across letter groups.
                                movies.add(new Movie(j, fileName, soursePathFile, lastchangeTime,
                                        "", "", "", soursePathNew));
                                haveFile = true;
                            }
                        }
                    }
                    if (haveFile) {
                        char groupName = i;
                        recordDataGroup recordDataGroupFiles = getGroup(String.valueOf(groupName).toUpperCase(), recordDataGroupList);
                        recordDataGroupFiles.samples.addAll(movies);
                    }
                }
            } else {
                Toast.makeText(getActivity(), "no video found!！", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
        return recordDataGroupList;
    }

    /**
     * Mirror of sortByAZ, looping from z down to a, so the groups come out Z to A with the same
     * letter matching rules.
     */
    private List<recordDataGroup> sortByZA() {
        List<recordDataGroup> recordDataGroupList = new ArrayList<recordDataGroup>();
        List<Movie> movies = new ArrayList<Movie>();
        try {
            String scanApSavePath = MenuMainActivity.app.readRecordSavePath();
            String scanApSavePathNew = scanApSavePath + "/";

            File originFile = new File(scanApSavePath);
            File file = new File(scanApSavePathNew);
            if (!file.exists()) {
                file.mkdirs();
            }

            if (originFile.exists()) {
                File[] files = originFile.listFiles();
                for (char i = 'z'; i >= 'a'; i--) {
                    movies.clear();
                    boolean haveFile = false;

                    for (int j = 0; j < files.length; j++) {
                        File soursPath = files[j];
                        if (soursPath.exists() && !soursPath.isDirectory()) {
                            String fileName = soursPath.getName();
                            String lastchangeTime = getFileLastModifiedTime(soursPath);
                            String soursePathFile = soursPath.getPath();
                            String soursePathNew = scanApSavePathNew + fileName;
                            String compareName = fileName.substring(0, 1);
                            char compareLetter = i;
                            if (String.valueOf(compareLetter).equalsIgnoreCase(compareName)) {
                                movies.add(new Movie(j, fileName, soursePathFile, lastchangeTime,
                                        "", "", "", soursePathNew));
                                haveFile = true;
                            }
                        }
                    }

                    if (haveFile) {
                        char groupName = i;
                        recordDataGroup recordDataGroupFiles = getGroup(String.valueOf(groupName).toUpperCase(), recordDataGroupList);
                        recordDataGroupFiles.samples.addAll(movies);
                    }
                }
            } else {
                Toast.makeText(getActivity(), "no video found!！", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
        return recordDataGroupList;
    }

    /**
     * Groups files by the name part before the last underscore, with the groups in ascending name
     * order and the cards in fileTimeDescending order. For example, "News_HD_clip.ts" goes into
     * group "News_HD".
     */
    private List<recordDataGroup> sortByChannel() {
        List<recordDataGroup> recordDataGroupList = new ArrayList<recordDataGroup>();
        List<Movie> movies = new ArrayList<Movie>();
        try {
            String scanApSavePath = MenuMainActivity.app.readRecordSavePath();
            String scanApSavePathNew = scanApSavePath + "/";

            File originFile = new File(scanApSavePath);
            File file = new File(scanApSavePathNew);
            if (!file.exists()) {
                file.mkdirs();
            }

            if (originFile.exists()) {
                File[] files = originFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File soursPath = files[i];
                    if (soursPath.exists() && !soursPath.isDirectory()) {
                        String fileName = soursPath.getName();
                        String lastchangeTime = getFileLastModifiedTime(soursPath);
                        String soursePathFile = soursPath.getPath();
                        String soursePathNew = scanApSavePathNew + fileName;
                        // movies is cleared after each file, so it holds exactly one Movie when it
                        // is added to that file's group.
                        movies.add(new Movie(i, fileName, soursePathFile, lastchangeTime,
                                "", "", "", soursePathNew));
                        // A name without an underscore is used whole, extension included, as its
                        // own group name.
                        int position = fileName.lastIndexOf("_");
                        if (position != -1) {
                            fileName = fileName.substring(0, position);
                        }
                        // Names over 20 characters are cut to their first 20 plus "..". Two long
                        // names sharing those 20 characters therefore land in the same group.
                        if (fileName.length() > 20) {
                            fileName = fileName.substring(0, 20) + "..";
                        }
                        String groupName = fileName;
                        recordDataGroup recordDataGroupFiles = getGroup(groupName, recordDataGroupList);
                        recordDataGroupFiles.samples.addAll(movies);
                        movies.clear();
                    }
                }
                groupNameAscending(recordDataGroupList);
                fileTimeDescending(recordDataGroupList);
            } else {
                Toast.makeText(getActivity(), "no video found!！", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }

        return recordDataGroupList;
    }

    private void groupNameDescending(List<recordDataGroup> data) {
        // Compares group names in reverse string order. For the yyyy-MM-dd names from getFileDate
        // this puts later days first.
        Comparator<recordDataGroup> comparator = (o1, o2) -> o2.groupName.compareTo(o1.groupName);
        int flag = data.size();
        // Collections.sort is stable and each pass uses the same comparator, so the order after
        // the loop equals the order after a single pass.
        for (int i = 0; i < flag; i++) {
            Collections.sort(data, comparator);
        }
    }

    private void fileTimeDescending(List<recordDataGroup> orgin) {
        // Sorts each group's cards separately by getStudio() string, largest first; the order of
        // the groups themselves is left unchanged.
        Comparator<Movie> comparator = (left, right) -> right.getStudio().compareTo(left.getStudio());
        int groupNum = orgin.size();
        for (int i = 0; i < groupNum; i++) {
            Collections.sort(orgin.get(i).samples, comparator);
        }
    }

    private void groupNameAscending(List<recordDataGroup> data) {
        // Ascending string order of group names: earliest day first for date groups, alphabetical
        // for channel groups.
        Comparator<recordDataGroup> comparator = (left, right) -> left.groupName.compareTo(right.groupName);
        int flag = data.size();
        for (int i = 0; i < flag; i++) {
            Collections.sort(data, comparator);
        }
    }

    private void fileTimeAscending(List<recordDataGroup> orgin) {
        // Like fileTimeDescending, but smallest getStudio() string first within each group.
        Comparator<Movie> comparator = (left, right) -> left.getStudio().compareTo(right.getStudio());
        int groupNum = orgin.size();
        for (int i = 0; i < groupNum; i++) {
            Collections.sort(orgin.get(i).samples, comparator);
        }
    }

    /**
     * Formats the file's modification time in the device's default time zone as a zero-padded,
     * fixed-width "yyyy-MM-dd HH:mm:ss" string. For example, nine o'clock is written "09", so it
     * compares below "10"; plain string comparison of these values follows chronological order. A
     * missing file has lastModified 0, which formats as the start of the epoch in the local zone.
     */
    private String getFileLastModifiedTime(File video) {
        Calendar cal = Calendar.getInstance();
        long time = video.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    /**
     * Same formatting as getFileLastModifiedTime but with only the day part, which serves as the
     * group key, so files modified on the same local calendar day share a group.
     */
    private String getFileDate(File video) {
        Calendar cal = Calendar.getInstance();
        long time = video.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }
}
