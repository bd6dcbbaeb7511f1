package com.google.android.exoplayer2.demo.liveTv;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.demo.PriorityRunnable;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.RadioProgramGroupViewAdapter;
import com.google.android.exoplayer2.demo.RadioProgramViewAdapter;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.Channel;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;
import com.google.android.exoplayer2.demo.menu.menuCommonView;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The radio screen: the login's radio groups and stations; the chosen station plays.
 */
public class radioPlayerClass extends Activity implements menuCommonView.OnMenuCommonViewClick {
    private final List<TvGroup> radioData = new ArrayList<>();
    private ListView groupListView, channelListView;
    private RadioProgramGroupViewAdapter groupAdapter;
    private RadioProgramViewAdapter channelAdapter;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private TextView stationName;
    private menuCommonView menuView;
    private int cGroup = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_player_main);
        playerView = findViewById(R.id.player_view);
        stationName = findViewById(R.id.CurrentSubTvName);
        groupListView = findViewById(R.id.ListProgramGroup);
        channelListView = findViewById(R.id.ListProgram);
        channelAdapter = new RadioProgramViewAdapter(radioData, this, 0);
        channelListView.setAdapter(channelAdapter);
        groupListView.setOnItemClickListener((parent, view, i, l) -> {
            cGroup = i;
            groupAdapter.setIndex(i);
            channelAdapter.setIndex(i);
            groupAdapter.notifyDataSetChanged();
            channelAdapter.notifyDataSetChanged();
        });
        channelListView.setOnItemClickListener((parent, view, i, l) -> {
            Channel station = radioData.get(cGroup).samples.get(i);
            channelAdapter.setIndex2(i);
            channelAdapter.notifyDataSetChanged();
            stationName.setText(station.name);
            player = LivePlayerClassic.playUri(this, player, playerView, station.uri);
        });
        Xtv.mActivityList.add(this);
        MenuMainActivity.app.setMenuListData(Xtv.menuItemSelection);
        menuView = new menuCommonView(this);
        menuView.init(Xtv.menuListItems, Xtv.menuListItems2).setListener(this);
        refresh();
    }

    /**
     * Loads the radio lists and shows them; the menu's Refresh loads them again.
     */
    void refresh() {
        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH, () -> {
            List<TvGroup> groups = new ArrayList<>();
            try {
                loadRadio(groups);
            } catch (Exception e) {
                handler.post(() -> Toast.makeText(this, getString(R.string.dialog_info_read_server_error), Toast.LENGTH_LONG).show());
            }
            handler.post(() -> showRadio(groups));
        }));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    private void showRadio(List<TvGroup> groups) {
        radioData.clear();
        radioData.addAll(groups);
        String[] titles = new String[groups.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = groups.get(i).title;
        }
        groupAdapter = new RadioProgramGroupViewAdapter(titles, this, cGroup);
        groupListView.setAdapter(groupAdapter);
        channelAdapter.notifyDataSetChanged();
    }

    private String get(String url) {
        return MenuMainActivity.app.netFun(url, Xtv.UserAgent, Xtv.XUserAgent, Xtv.Authorization, Xtv.Cookie, "");
    }

    /** The portal's radio genres and the pages of its ordered station list. */
    private void loadRadio(List<TvGroup> groups) throws Exception {
        JSONArray genres = new JSONObject(get(Xtv.portalApi() + "type=radio&action=get_genres&JsHttpRequest=1-xml")).getJSONArray("js");
        List<JSONObject> stations = new ArrayList<>();
        for (int p = 1; ; p++) {
            JSONObject page = new JSONObject(get(Xtv.portalApi() + "type=radio&action=get_ordered_list&genre=*&p=" + p + "&JsHttpRequest=1-xml")).getJSONObject("js");
            JSONArray data = page.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                stations.add(data.getJSONObject(i));
            }
            if (data.length() == 0 || stations.size() >= page.getInt("total_items")) {
                break;
            }
        }
        for (int i = 0; i < genres.length(); i++) {
            JSONObject genre = genres.getJSONObject(i);
            TvGroup group = new TvGroup(genre.getString("title"), genre.getString("id"), false, false);
            for (JSONObject station : stations) {
                if (group.id.equals("*") || group.id.equals(station.optString("genre_id"))) {
                    String cmd = station.getString("cmd");
                    group.samples.add(new Channel(station.getString("name"), station.optString("number"), Uri.parse(cmd.substring(Math.max(0, cmd.indexOf("http")))), 0,
                            station.optString("logo"), station.getString("id"), "", false, false, 0, null, null, false));
                }
            }
            groups.add(group);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            menuView.menuDisplay();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onMenuListGroupClick(List<Xtv.menuListItem> list, View view, int position) {
        LivePlayerClassic.menuItemClick(this, menuView, list.get(position).itemName);
    }

    @Override
    public void onMenuListGroupClick2(List<Xtv.menuListItem> list, View view, int position) {
        LivePlayerClassic.menuItemClick(this, menuView, list.get(position).itemName);
    }
}
