package com.google.android.exoplayer2.demo.liveTv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.BaseAudioProcessor;
import com.google.android.exoplayer2.demo.PriorityRunnable;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.AboutActivity;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.activitys.SettingMainActivity;
import com.google.android.exoplayer2.demo.activitys.favoritesActivity;
import com.google.android.exoplayer2.demo.common.TimeUtil;
import com.google.android.exoplayer2.demo.commonClass.Channel;
import com.google.android.exoplayer2.demo.commonClass.EpgData;
import com.google.android.exoplayer2.demo.commonClass.EpgDataMenu;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;
import com.google.android.exoplayer2.demo.epg.EPG;
import com.google.android.exoplayer2.demo.epg.EPGClickListener;
import com.google.android.exoplayer2.demo.epg.EPGData;
import com.google.android.exoplayer2.demo.epg.domain.EPGChannel;
import com.google.android.exoplayer2.demo.epg.domain.EPGEvent;
import com.google.android.exoplayer2.demo.epg.misc.girdEpgKeyPlayTv;
import com.google.android.exoplayer2.demo.menu.menuCommonView;
import com.google.android.exoplayer2.demo.portal.portalSetActivity;
import com.google.android.exoplayer2.demo.record.MainActivity;
import com.google.android.exoplayer2.demo.vod.VodTvMainActivity;
import com.google.android.exoplayer2.demo.xmltv.Program;
import com.google.android.exoplayer2.demo.xmltv.channelGroup;
import com.google.android.exoplayer2.demo.xmltv.epgParser;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The live TV hub: groups and channels of MenuMainActivity.allLiveData, the playing channel, its
 * guides, the history, the player options and the timers.
 */
public class LivePlayerClassic extends Activity implements menuCommonView.OnMenuCommonViewClick, EPGClickListener, girdEpgKeyPlayTv {
    private final int UPDATE_EPG = 1;
    private final int SLEEP = 2;

    /**
     * Recording and reminder tasks set from the grid guide; timeTaskListViewAdapter reads only the
     * first group.
     */
    static final List<Xtv.moreTimeTaskGroup> timeTaskData = new ArrayList<>();

    private final List<TvGroup> groups = new ArrayList<>();
    private ListView groupListView, channelListView;
    private View channelListLayout, girdEpgLayout;
    private LiveGroupListAdapter groupAdapter;
    private LiveProgramListAdapter channelAdapter;
    private TextView tvId, tvName, currentPrg, nextPrg;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private EPG epg;
    private menuCommonView menuView;
    private AlertDialog dialog;
    private int cGroup = 0;
    private Channel playingChannel;
    final MonoAudioProcessor monoSound = new MonoAudioProcessor();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_EPG) {
                channelAdapter.notifyDataSetChanged();
                showInfo();
            } else if (msg.what == SLEEP) {
                finish();
            }
        }
    };

    /**
     * Drops the guide data of every channel; the settings' clear-EPG also deletes the XMLTV files.
     */
    public static void clearEpgDataInLiveList() {
        for (TvGroup group : MenuMainActivity.allLiveData) {
            for (Channel channel : group.samples) {
                channel.epgdata = null;
                channel.shortEpgdata = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_player_main_classic);
        playerView = findViewById(R.id.player_view);
        channelListLayout = findViewById(R.id.groupListAndSubList);
        girdEpgLayout = findViewById(R.id.girdEpgLayout);
        tvId = findViewById(R.id.CurrentTvId);
        tvName = findViewById(R.id.CurrentSubTvName);
        currentPrg = findViewById(R.id.CurrentPrgName);
        nextPrg = findViewById(R.id.NextSubTvName);
        groupListView = findViewById(R.id.ListProgramGroup);
        channelListView = findViewById(R.id.ListProgram);

        showGroups();
        groupAdapter = new LiveGroupListAdapter(groups, this, 0);
        channelAdapter = new LiveProgramListAdapter(groups, this, 0);
        groupListView.setAdapter(groupAdapter);
        channelListView.setAdapter(channelAdapter);
        for (int i = 0; i < groups.size(); i++) {
            if ("*".equals(groups.get(i).id)) selectGroup(i);
        }
        groupListView.setOnItemClickListener((parent, view, i, l) -> selectGroup(i));
        // With the group manager setting on, hidden groups stay out of the list and a long press
        // opens the manager.
        groupListView.setOnItemLongClickListener((parent, view, i, l) -> {
            if (MenuMainActivity.app.readGroupManger() == 1) {
                groupMangerDialog();
            }
            return true;
        });
        channelListView.setOnItemClickListener((parent, view, i, l) -> playChannel(groups.get(cGroup).samples.get(i)));
        channelListView.setOnItemLongClickListener((parent, view, i, l) -> {
            singleEpgDialog(groups.get(cGroup).samples.get(i));
            return true;
        });
        // favoritesActivity answers 200 when it closes.
        findViewById(R.id.fav_button).setOnClickListener(v -> startActivityForResult(new Intent(this, favoritesActivity.class), 200));
        findViewById(R.id.history_button).setOnClickListener(v -> historyDialog());
        findViewById(R.id.gird_epg_button).setOnClickListener(v -> showGirdEpg());
        findViewById(R.id.record_button).setOnClickListener(v -> timeTaskDialog(this));
        findViewById(R.id.player_setting_button).setOnClickListener(v -> playerSettingDialog());

        // EPG draws without null checks, so its listeners and text views come before any data.
        epg = findViewById(R.id.girdEpg);
        epg.setEPGClickListener(this);
        epg.setGirdEpgKeyPlayTvClickListener(this);
        epg.setCurrentChannelTextView(findViewById(R.id.GirdEpgPrgName));
        epg.setCurrentEventTextView(findViewById(R.id.cEvent));
        epg.setCurrentEventTimeTextView(findViewById(R.id.cEventTime));
        epg.setCurrentEventDescriptionTextView(findViewById(R.id.cEventDescription));

        Xtv.mActivityList.add(this);
        MenuMainActivity.app.setMenuListData(Xtv.menuItemSelection);
        menuView = new menuCommonView(this);
        menuView.init(Xtv.menuListItems, Xtv.menuListItems2).setListener(this);
        loadEpg();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showGroups();
        groupAdapter.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        playingChannel = null;
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    private void showGroups() {
        groups.clear();
        for (TvGroup group : MenuMainActivity.allLiveData) {
            if (!group.isHide || MenuMainActivity.app.readGroupManger() == 0) {
                groups.add(group);
            }
        }
    }

    private void selectGroup(int position) {
        cGroup = position;
        groupAdapter.setIndex(position);
        channelAdapter.setIndex(position);
        groupAdapter.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
    }

    private void playChannel(Channel channel) {
        if (channel.isLockedTv || channel.isAddLocked) {
            pinDialog(this, getString(R.string.lock), MenuMainActivity.app.readPinSp(), () -> play(channel));
        } else {
            play(channel);
        }
    }

    private void play(Channel channel) {
        playingChannel = channel;
        addHistory(channel);
        showInfo();
        if (channel.useTmpLink == 1) {
            MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, () -> {
                Uri uri = creakTvLink(channel.uri);
                handler.post(() -> {
                    if (uri != null && channel == playingChannel) {
                        player = playUri(this, player, playerView, uri, monoSound);
                    }
                });
            }));
        } else {
            player = playUri(this, player, playerView, channel.uri, monoSound);
        }
    }

    /**
     * Plays the uri in the view's player, built on the first call with the app's factories and
     * the audio processors given.
     */
    static SimpleExoPlayer playUri(Activity activity, SimpleExoPlayer player, PlayerView playerView, Uri uri, AudioProcessor... audioProcessors) {
        if (player == null) {
            Xtv app = (Xtv) activity.getApplication();
            player = new SimpleExoPlayer.Builder(activity, app.buildRenderersFactory(true, audioProcessors))
                    .setTrackSelector(new DefaultTrackSelector(activity))
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(app.buildDataSourceFactory())).build();
            playerView.setPlayer(player);
        }
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
        player.setPlayWhenReady(true);
        return player;
    }

    /**
     * The Audio mode row's Mono: while on, every channel of a 16-bit PCM frame carries the average
     * of them all. Other encodings pass by it.
     */
    static class MonoAudioProcessor extends BaseAudioProcessor {
        volatile boolean on;

        @Override
        protected AudioFormat onConfigure(AudioFormat format) {
            return format.encoding == C.ENCODING_PCM_16BIT ? format : AudioFormat.NOT_SET;
        }

        @Override
        public void queueInput(ByteBuffer input) {
            int channels = inputAudioFormat.channelCount;
            ByteBuffer output = replaceOutputBuffer(input.remaining());
            for (int i = input.position(); i < input.limit(); i += 2 * channels) {
                int sum = 0;
                for (int c = 0; c < channels; c++) {
                    sum += input.getShort(i + 2 * c);
                }
                for (int c = 0; c < channels; c++) {
                    output.putShort(on ? (short) (sum / channels) : input.getShort(i + 2 * c));
                }
            }
            input.position(input.limit());
            output.flip();
        }
    }

    /**
     * Asks the portal for a playable link of a channel cmd; null when the answer has no "http".
     */
    private Uri creakTvLink(Uri uri) {
        try {
            String data = MenuMainActivity.app.netFun(Xtv.portalApi() + "action=create_link&type=itv&cmd=" + URLEncoder.encode(uri.toString(), "UTF-8") + "&JsHttpRequest=1-xml",
                    Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "");
            String cmd = new JSONObject(data).getJSONObject("js").getString("cmd");
            return Uri.parse(cmd.substring(cmd.indexOf("http")));
        } catch (Exception e) {
            return null;
        }
    }

    private void addHistory(Channel channel) {
        for (TvGroup group : MenuMainActivity.allLiveData) {
            if ("History".equals(group.id)) {
                group.samples.remove(channel);
                group.samples.add(0, channel);
            }
        }
    }

    private void showInfo() {
        if (playingChannel == null) {
            return;
        }
        tvId.setText(playingChannel.number);
        tvName.setText(playingChannel.name);
        List<EpgData> now = playingChannel.shortEpgdata;
        currentPrg.setText(now != null && now.size() > 0 ? epgLine(now.get(0)) : getString(R.string.noEpg));
        nextPrg.setText(now != null && now.size() > 1 ? epgLine(now.get(1)) : "");
    }

    private String epgLine(EpgData data) {
        return TimeUtil.timeStampToTime(data.start_timestamp, "HH:mm") + " - " + TimeUtil.timeStampToTime(data.stop_timestamp, "HH:mm") + "  " + data.name;
    }

    private void loadEpg() {
        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, () -> {
            try {
                if (Xtv.isLoginWithPassWord) {
                    loadXmltvEpg();
                } else {
                    loadPortalEpg();
                }
            } catch (Exception e) {
            }
            handler.sendEmptyMessage(UPDATE_EPG);
        }));
    }

    /**
     * The menu's Refresh: the groups and channels loaded again as the login loads them, the lists
     * redrawn and the guides loaded for them.
     */
    private void refresh() {
        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, () -> {
            try {
                MenuMainActivity.loadLiveData();
            } catch (Exception e) {
            }
            handler.post(() -> {
                showGroups();
                selectGroup(Math.min(cGroup, groups.size() - 1));
                loadEpg();
            });
        }));
    }

    private List<Channel> allChannels() {
        List<Channel> channels = new ArrayList<>();
        for (TvGroup group : new ArrayList<>(MenuMainActivity.allLiveData)) {
            channels.addAll(group.samples);
        }
        return channels;
    }

    /**
     * The portal's guide for every channel at once: {"js":{"data":{chid:[EpgData fields]}}}.
     */
    private void loadPortalEpg() throws Exception {
        String data = MenuMainActivity.app.netFun(Xtv.portalApi() + "type=itv&action=get_epg_info&period=72&JsHttpRequest=1-xml",
                Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "");
        JSONObject guide = new JSONObject(data).getJSONObject("js").getJSONObject("data");
        for (Channel channel : allChannels()) {
            JSONArray list = guide.optJSONArray(channel.chid);
            if (list == null) {
                continue;
            }
            List<EpgData> epgData = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                epgData.add(new EpgData(item.getLong("start_timestamp"), item.getLong("stop_timestamp"), item.getString("name"), item.optString("descr"), item.optInt("mark_archive")));
            }
            setEpg(channel, epgData);
        }
    }

    /**
     * The account's XMLTV file, kept as <account>_epg.xml in Xtv.storageDirectory until the
     * settings' clear-EPG deletes it.
     */
    private void loadXmltvEpg() throws Exception {
        File file = new File(Xtv.storageDirectory, MenuMainActivity.app.replaceSpecialCharacters(Xtv.currentAccount) + "_epg.xml");
        if (!file.exists()) {
            String data = MenuMainActivity.app.netFun(Xtv.redirectAddress + "/xmltv.php?username=" + URLEncoder.encode(Xtv.userName, "UTF-8") + "&password=" + URLEncoder.encode(Xtv.userPsd, "UTF-8"),
                    Xtv.userAgent, "", "", "", "");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data.getBytes("UTF-8"));
            } catch (Exception e) {
                file.delete();
                throw e;
            }
            if (data.isEmpty()) {
                file.delete();
            }
        }
        List<Channel> channels = allChannels();
        List<String> ids = new ArrayList<>();
        for (Channel channel : channels) {
            if (channel.epgChannelId != null && !ids.contains(channel.epgChannelId)) {
                ids.add(channel.epgChannelId);
            }
        }
        List<channelGroup> guide;
        try (FileInputStream in = new FileInputStream(file)) {
            guide = epgParser.parse(in, ids);
        }
        for (channelGroup group : guide) {
            for (Channel channel : channels) {
                if (group.channelName.equals(channel.epgChannelId)) {
                    List<EpgData> epgData = new ArrayList<>();
                    for (Program program : group.program) {
                        epgData.add(new EpgData(program.getStartTimeUtcMillis() / 1000, program.getEndTimeUtcMillis() / 1000, program.getTitle(), program.getDescription(), channel.mark_archive));
                    }
                    setEpg(channel, epgData);
                }
            }
        }
    }

    /**
     * Keeps the guide sorted by start; the short guide is the programme on now and the next one.
     */
    private void setEpg(Channel channel, List<EpgData> epgData) {
        Collections.sort(epgData, (a, b) -> Long.compare(a.start_timestamp, b.start_timestamp));
        List<EpgData> shortEpg = new ArrayList<>();
        for (EpgData data : epgData) {
            if (data.stop_timestamp > TimeUtil.getTime() && shortEpg.size() < 2) {
                shortEpg.add(data);
            }
        }
        channel.epgdata = epgData;
        channel.shortEpgdata = shortEpg;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean up = event.getAction() == KeyEvent.ACTION_UP;
        // EPG's own dispatchKeyEvent returns false, so its keys are passed to it here.
        if (girdEpgLayout.getVisibility() == View.VISIBLE) {
            if (up && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                girdEpgLayout.setVisibility(View.GONE);
            } else if (up) {
                epg.onKeyUp(event.getKeyCode(), event);
            }
            return true;
        }
        if (up && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            menuView.menuDisplay();
            return true;
        }
        if (up && !menuView.isMenuListDisplay()) {
            boolean listShown = channelListLayout.getVisibility() == View.VISIBLE;
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && listShown) {
                channelListLayout.setVisibility(View.GONE);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && !listShown) {
                channelListLayout.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private View dialogView(int layout) {
        dialog = new AlertDialog.Builder(this, R.style.CustomDialog1).create();
        return dialogView(this, dialog, layout);
    }

    /** Shows the dialog with the layout as its content; returns the layout's view. */
    static View dialogView(Activity activity, AlertDialog dialog, int layout) {
        dialog.show();
        View view = LayoutInflater.from(activity).inflate(layout, null);
        dialog.getWindow().setContentView(view);
        return view;
    }

    private ListView listDialog(int layout, int listId, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListView listView = dialogView(layout).findViewById(listId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        return listView;
    }

    private ListView choiceDialog(String[] items, AdapterView.OnItemClickListener listener) {
        return listDialog(R.layout.player_setting_dialog, R.id.list_dialog, new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items), (parent, view, i, l) -> {
            dialog.dismiss();
            listener.onItemClick(parent, view, i, l);
        });
    }

    /**
     * Runs onPin once the four digits typed match pin; a wrong PIN clears the field.
     */
    static void pinDialog(Activity activity, String title, String pin, Runnable onPin) {
        AlertDialog pinDialog = new AlertDialog.Builder(activity, R.style.CustomDialog1).create();
        View view = dialogView(activity, pinDialog, R.layout.pin_input_dialog);
        ((TextView) view.findViewById(R.id.pinTitle)).setText(title);
        TextView info = view.findViewById(R.id.pinInfo);
        EditText pinView = view.findViewById(R.id.pinEditText);
        pinView.setInputType(InputType.TYPE_NULL);
        pinView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() == 4) {
                    if (s.toString().equalsIgnoreCase(pin)) {
                        pinDialog.dismiss();
                        onPin.run();
                    } else {
                        s.clear();
                        info.setText(R.string.info_failed);
                    }
                }
            }
        });
    }

    private void singleEpgDialog(Channel channel) {
        if (channel.epgdata == null) {
            Toast.makeText(this, R.string.noEpg, Toast.LENGTH_SHORT).show();
            return;
        }
        // The guide's days in the portal's human form ("Tue 05 Mar") that weekListAdapter reads.
        List<EpgDataMenu> days = new ArrayList<>();
        int today = 0;
        for (EpgData data : channel.epgdata) {
            String day = TimeUtil.timeStampToTime(data.start_timestamp, "yyyy-MM-dd");
            if (days.isEmpty() || !days.get(days.size() - 1).f_mysql.equals(day)) {
                days.add(new EpgDataMenu(TimeUtil.timeStampToTime(data.start_timestamp, "EEE dd MMM"), day));
            }
            if (day.equals(TimeUtil.timeStampToTime(TimeUtil.getTime(), "yyyy-MM-dd"))) {
                today = days.size() - 1;
            }
        }
        List<EpgData> programs = new ArrayList<>();
        weekListAdapter weekAdapter = new weekListAdapter(days, this, today);
        subListAdapter subAdapter = new subListAdapter(programs, this, -1);
        View view = dialogView(R.layout.single_epg_dialog);
        ((TextView) view.findViewById(R.id.epg_single_text)).setText(channel.name);
        ListView weekList = view.findViewById(R.id.weekGroupList);
        ListView subList = view.findViewById(R.id.subList);
        weekList.setAdapter(weekAdapter);
        subList.setAdapter(subAdapter);
        AdapterView.OnItemClickListener dayClick = (parent, v, i, l) -> {
            weekAdapter.setIndex(i);
            programs.clear();
            for (EpgData data : channel.epgdata) {
                if (TimeUtil.timeStampToTime(data.start_timestamp, "yyyy-MM-dd").equals(days.get(i).f_mysql)) {
                    programs.add(data);
                }
            }
            weekAdapter.notifyDataSetChanged();
            subAdapter.notifyDataSetChanged();
        };
        weekList.setOnItemClickListener(dayClick);
        subList.setOnItemClickListener((parent, v, i, l) -> {
            subAdapter.setIndex(i);
            subAdapter.setIndex2(i);
            subAdapter.notifyDataSetChanged();
        });
        if (!days.isEmpty()) {
            dayClick.onItemClick(weekList, null, today, 0);
        }
    }

    private void showGirdEpg() {
        List<Channel> samples = groups.get(cGroup).samples;
        List<EPGChannel> channels = new ArrayList<>();
        EPGChannel previous = null;
        for (int i = 0; i < samples.size(); i++) {
            Channel channel = samples.get(i);
            previous = new EPGChannel(channel.logoUri, channel.name, i, channel.mark_archive, previous);
            if (channel.epgdata != null) {
                for (EpgData data : channel.epgdata) {
                    previous.addEvent(new EPGEvent(previous, data, channel.number));
                }
            }
            channels.add(previous);
        }
        epg.setEPGData(new EPGData(channels));
        girdEpgLayout.setVisibility(View.VISIBLE);
        epg.recalculateAndRedraw2(Math.max(0, samples.indexOf(playingChannel)), false);
        // After the layout this visibility asks for: until then the grid has no width, and its
        // first size change selects again, scrolling the programme on now only as far as its end.
        epg.post(() -> epg.goToMovePosition(false));
    }

    private void historyDialog() {
        for (int i = 0; i < MenuMainActivity.allLiveData.size(); i++) {
            TvGroup history = MenuMainActivity.allLiveData.get(i);
            if ("History".equals(history.id)) {
                listDialog(R.layout.history_play_list_dialog, R.id.historyProgramList, new historyListAdapter(MenuMainActivity.allLiveData, this, i), (parent, view, n, l) -> {
                    dialog.dismiss();
                    playChannel(history.samples.get(n));
                });
            }
        }
    }

    private void groupMangerDialog() {
        groupListMangerAdapter adapter = new groupListMangerAdapter(MenuMainActivity.allLiveData, this);
        listDialog(R.layout.group_manger_dialog, R.id.list_dialog, adapter, (parent, view, i, l) -> {
            MenuMainActivity.allLiveData.get(i).isHide = !MenuMainActivity.allLiveData.get(i).isHide;
            adapter.notifyDataSetChanged();
        });
        dialog.setOnDismissListener(d -> {
            showGroups();
            selectGroup(0);
        });
    }

    /**
     * The timers list, from the Timers button and from the menu's Schedule in the hub and radio.
     */
    static void timeTaskDialog(Activity activity) {
        ListView listView = dialogView(activity, new AlertDialog.Builder(activity, R.style.CustomDialog1).create(), R.layout.time_task_list)
                .findViewById(R.id.list_dialog);
        timeTaskListViewAdapter adapter = new timeTaskListViewAdapter(timeTaskData, activity, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, i, l) -> {
            adapter.selectedIndex(i);
            adapter.clickIndex(i);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Adds a guide programme as a recording or reminder task and marks it in the channel's guide.
     * Recordings that overlap in time are marked as conflicting.
     */
    private void addTimeTask(String type, String channelName, String title, long start, long end) {
        if (timeTaskData.isEmpty()) {
            timeTaskData.add(new Xtv.moreTimeTaskGroup());
        }
        Xtv.timeTask task = new Xtv.timeTask();
        task.start_timestamp = start / 1000;
        task.stop_timestamp = end / 1000;
        task.channelName = channelName;
        task.name = title;
        task.EventType = type;
        for (Xtv.timeTask other : timeTaskData.get(0).TaskList) {
            if (type.equals("recording") && other.EventType.equals("recording") && other.start_timestamp < task.stop_timestamp && task.start_timestamp < other.stop_timestamp) {
                other.isConflict = true;
                task.isConflict = true;
            }
        }
        timeTaskData.get(0).TaskList.add(task);
        for (Channel channel : groups.get(cGroup).samples) {
            if (channel.name.equals(channelName) && channel.epgdata != null) {
                for (EpgData data : channel.epgdata) {
                    if (data.start_timestamp == start / 1000) {
                        data.isTimeRecord |= type.equals("recording");
                        data.isTimeRemind |= type.equals("remind");
                    }
                }
            }
        }
        epg.redraw();
    }

    private void playerSettingDialog() {
        listDialog(R.layout.player_setting_dialog, R.id.list_dialog, new playerListAdapter(this), (parent, view, i, l) -> {
            dialog.dismiss();
            if (i == 0) {
                trackDialog(C.TRACK_TYPE_AUDIO);
            } else if (i == 1) {
                ListView modes = choiceDialog(new String[]{getString(R.string.StereoSound), getString(R.string.MonoSound)}, (p, v, n, id) -> monoSound.on = n == 1);
                modes.requestFocus();
                modes.setSelection(monoSound.on ? 1 : 0);
            } else if (i == 2) {
                trackDialog(C.TRACK_TYPE_TEXT);
            } else if (i == 3) {
                int[] modes = {AspectRatioFrameLayout.RESIZE_MODE_FIT, AspectRatioFrameLayout.RESIZE_MODE_FILL, AspectRatioFrameLayout.RESIZE_MODE_ZOOM};
                choiceDialog(new String[]{getString(R.string.VideoView_ar_aspect_fit_parent), getString(R.string.VideoView_ar_match_parent), getString(R.string.VideoView_ar_aspect_fill_parent)},
                        (p, v, n, id) -> playerView.setResizeMode(modes[n]));
            } else if (i == 4) {
                int[] minutes = {0, 10, 20, 30, 60, 90, 120};
                choiceDialog(new String[]{getString(R.string.off), getString(R.string.Min10), getString(R.string.Min20), getString(R.string.Min30), getString(R.string.Min60), getString(R.string.Min90), getString(R.string.Min120)},
                        (p, v, n, id) -> {
                            handler.removeMessages(SLEEP);
                            if (minutes[n] > 0) {
                                handler.sendEmptyMessageDelayed(SLEEP, minutes[n] * 60000L);
                            }
                        });
            } else if (i == 5) {
                String[] complain = {getString(R.string.onSound), getString(R.string.onVideo)};
                choiceDialog(complain, (p, v, n, id) -> Toast.makeText(this, "Thank you,your opinion will be taken into account. " + complain[n], Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * Lists the playing stream's tracks of one type (subtitles with an "off" row first) and
     * selects the one chosen.
     */
    private void trackDialog(int type) {
        DefaultTrackSelector trackSelector = player == null ? null : (DefaultTrackSelector) player.getTrackSelector();
        MappingTrackSelector.MappedTrackInfo info = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        if (info == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        List<int[]> tracks = new ArrayList<>();
        for (int r = 0; r < info.getRendererCount(); r++) {
            if (info.getRendererType(r) != type) {
                continue;
            }
            if (type == C.TRACK_TYPE_TEXT && tracks.isEmpty()) {
                names.add(getString(R.string.off));
                tracks.add(new int[]{r, -1, -1});
            }
            TrackGroupArray trackGroups = info.getTrackGroups(r);
            for (int g = 0; g < trackGroups.length; g++) {
                for (int t = 0; t < trackGroups.get(g).length; t++) {
                    Format format = trackGroups.get(g).getFormat(t);
                    names.add(format.language != null ? format.language : String.valueOf(format.sampleMimeType));
                    tracks.add(new int[]{r, g, t});
                }
            }
        }
        choiceDialog(names.toArray(new String[0]), (p, v, n, id) -> {
            int[] track = tracks.get(n);
            DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters().setRendererDisabled(track[0], track[1] < 0);
            if (track[1] >= 0) {
                builder.setSelectionOverride(track[0], info.getTrackGroups(track[0]), new DefaultTrackSelector.SelectionOverride(track[1], track[2]));
            }
            trackSelector.setParameters(builder);
        });
    }

    @Override
    public void onMenuListGroupClick(List<Xtv.menuListItem> list, View view, int position) {
        menuItemClick(this, menuView, list.get(position).itemName);
    }

    @Override
    public void onMenuListGroupClick2(List<Xtv.menuListItem> list, View view, int position) {
        menuItemClick(this, menuView, list.get(position).itemName);
    }

    /**
     * The overlay menu of the live and radio screens; Connections and Settings ask the menu PIN
     * when it is switched on.
     */
    static void menuItemClick(Activity activity, menuCommonView menuView, String itemName) {
        switch (itemName) {
            case "Live TV":
            case "Radio":
                activity.finish();
                Xtv.isJumpToPosition = false;
                Xtv.tvType = itemName.equals("Radio") ? 0 : 1;
                activity.startActivity(new Intent(activity, itemName.equals("Radio") ? radioPlayerClass.class : LivePlayerClassic.class));
                break;
            case "VOD":
            case "TV Series":
                activity.finish();
                Xtv.tvType = itemName.equals("VOD") ? 2 : 3;
                if (Xtv.isLoginWithPassWord) {
                    Xtv.typeVod = Xtv.tvType == 2 ? 9 : 10;
                } else {
                    Xtv.typeVod = Xtv.serverType == 1 ? 6 : Xtv.tvType == 2 ? 7 : 8;
                }
                activity.startActivity(new Intent(activity, VodTvMainActivity.class));
                break;
            case "Recordings":
                activity.finish();
                activity.startActivity(new Intent(activity, MainActivity.class));
                break;
            case "Connections":
            case "Settings":
                Runnable open = () -> {
                    if (itemName.equals("Connections")) {
                        activity.finish();
                    }
                    activity.startActivity(new Intent(activity, itemName.equals("Settings") ? SettingMainActivity.class : portalSetActivity.class));
                };
                if (MenuMainActivity.app.readMenuPinSw()) {
                    pinDialog(activity, activity.getString(R.string.lock), MenuMainActivity.app.readMenuPin(), open);
                } else {
                    open.run();
                }
                break;
            case "About":
                activity.startActivity(new Intent(activity, AboutActivity.class));
                break;
            case "Refresh":
                Toast.makeText(activity, "****** refreshing ******", Toast.LENGTH_LONG).show();
                if (activity instanceof LivePlayerClassic) {
                    ((LivePlayerClassic) activity).refresh();
                } else {
                    ((radioPlayerClass) activity).refresh();
                }
                break;
            case "Schedule":
                timeTaskDialog(activity);
                break;
            case "Exit":
                MenuMainActivity.app.closeApp(true);
                break;
            default:
                menuView.menuDisplay();
        }
    }

    @Override
    public void onTimingRecordClicked(String cpy_name, String ch_id, String epg_title, long epg_start_time, long epg_end_time, String epg_eventId) {
        // EPG passes (channel name, title, channel number, start, end, description).
        addTimeTask("recording", cpy_name, ch_id, epg_start_time, epg_end_time);
    }

    @Override
    public void onProgramRemindClicked(String cpy_name, String ch_id, String epg_title, long epg_start_time, long epg_end_time, String epg_eventId) {
        addTimeTask("remind", cpy_name, ch_id, epg_start_time, epg_end_time);
    }

    @Override
    public void onChannelClicked(int channelIndex, EPGChannel epgChannel) {
    }

    @Override
    public void onEventClicked(int oldChPos, int newChPos, EPGEvent epgEvent) {
    }

    @Override
    public void onMessageToMainUi(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void girdEpgDisplayPosition(int oldChPosition, int change_to_position) {
    }

    @Override
    public void onClickedEvent(EPGEvent event) {
        girdEpgLayout.setVisibility(View.GONE);
        playChannel(groups.get(cGroup).samples.get(event.getChannelIndex()));
    }

    @Override
    public void onTvClicked(int position) {
    }

    @Override
    public void onRemoteControlMoved(int keyCodeMove) {
    }

    @Override
    public void onDisplayedChPos(int oldCh, int nowCh, int playingCh) {
    }
}
