package com.google.android.exoplayer2.demo.liveTv;

import static com.google.android.exoplayer2.demo.liveTv.StubLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.activitys.SettingMainActivity;
import com.google.android.exoplayer2.demo.activitys.addChannelActivity;
import com.google.android.exoplayer2.demo.activitys.favoritesActivity;
import com.google.android.exoplayer2.demo.commonClass.Channel;
import com.google.android.exoplayer2.demo.commonClass.TvGroup;
import com.google.android.exoplayer2.demo.epg.EPG;
import com.google.android.exoplayer2.demo.epg.domain.EPGEvent;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import stubs.portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerClassicTest {
    private static final List<String> NEWS_SHOWS = Arrays.asList("Morning Briefing", "World Desk", "Business Hour", "Weather Watch");
    private static PortalStub stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = PortalStub.start();
    }

    @Before
    public void setUp() {
        MediaCodecUtil.clearDecoderInfoCache();
        LivePlayerClassic.timeTaskData.clear();
    }

    private static LivePlayerClassic hub() throws Exception {
        LivePlayerClassic hub = Robolectric.buildActivity(LivePlayerClassic.class).setup().get();
        waitFor(() -> harbour().shortEpgdata != null && !harbour().shortEpgdata.isEmpty());
        return hub;
    }

    private static Channel harbour() {
        return MenuMainActivity.allLiveData.get(1).samples.get(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsTheGroupsAndChannelsWithWhatIsOnNow() throws Exception {
        StubLogin.mac(stub);
        LivePlayerClassic hub = hub();
        ListView groups = hub.findViewById(R.id.ListProgramGroup);
        ListView channels = hub.findViewById(R.id.ListProgram);
        assertEquals(MenuMainActivity.allLiveData.size(), groups.getAdapter().getCount());
        assertEquals("News", text(row(groups, 2), R.id.LiveGroupList));
        groups.performItemClick(null, 3, 0);
        assertEquals(4, channels.getAdapter().getCount());
        assertEquals("Arena Sport 1", text(row(channels, 0), R.id.ProgramName));
        groups.performItemClick(null, 1, 0);
        assertTrue(NEWS_SHOWS.contains(text(row(channels, 0), R.id.SubProgramName).substring(4)));
    }

    @Test
    public void aChosenChannelPlaysItsStreamAndATemporaryLinkIsAskedFirst() throws Exception {
        StubLogin.mac(stub);
        ListView channels = hub().findViewById(R.id.ListProgram);
        channels.performItemClick(null, 0, 0);
        waitFor(() -> stub.requests().contains("/ch/101.ts"));
        channels.performItemClick(null, 1, 0);
        waitFor(() -> stub.requests().stream().anyMatch(r -> r.startsWith("/ch/102.ts?play_token=")));
        assertEquals("Harbour News 24", MenuMainActivity.allLiveData.get(0).samples.get(1).name);
    }

    @Test
    public void theGuidesShowTheXmltvProgrammes() throws Exception {
        StubLogin.xtream(stub);
        LivePlayerClassic hub = hub();
        assertTrue(new File(Xtv.storageDirectory, MenuMainActivity.app.replaceSpecialCharacters(Xtv.currentAccount) + "_epg.xml").exists());
        hub.findViewById(R.id.gird_epg_button).performClick();
        assertEquals(harbour().shortEpgdata.get(0).name, text(hub.getWindow().getDecorView(), R.id.cEvent));
        assertTrue(NEWS_SHOWS.contains(text(hub.getWindow().getDecorView(), R.id.cEvent)));

        ListView channels = hub.findViewById(R.id.ListProgram);
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
        ListView programmes = ShadowDialog.getLatestDialog().findViewById(R.id.subList);
        assertTrue(programmes.getAdapter().getCount() > 0);
        assertTrue(NEWS_SHOWS.contains(text(row(programmes, 0), R.id.single_epg_sub_name)));
    }

    /** Sets a timer on the next programme in the grid guide; returns its name. */
    private static String recordTheNextProgramme(LivePlayerClassic hub) {
        hub.findViewById(R.id.gird_epg_button).performClick();
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        String next = text(hub.getWindow().getDecorView(), R.id.cEvent);
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_RECORD));
        return next;
    }

    @Test
    public void aRecordingSetInTheGridGuideIsListed() throws Exception {
        StubLogin.mac(stub);
        LivePlayerClassic hub = hub();
        String next = recordTheNextProgramme(hub);
        hub.findViewById(R.id.record_button).performClick();
        ListView tasks = ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        assertEquals(1, tasks.getAdapter().getCount());
        assertEquals(next, text(row(tasks, 0), R.id.eventName));
        assertTrue(harbour().shortEpgdata.get(1).isTimeRecord);
    }

    private static long channelLists() {
        return stub.requests().stream().filter(r -> r.contains("action=get_all_channels")).count();
    }

    @Test
    public void theMenusRefreshLoadsTheChannelsAgain() throws Exception {
        StubLogin.mac(stub);
        LivePlayerClassic hub = hub();
        Channel before = harbour();
        long asked = channelLists();
        StubLogin.menu(hub, R.string.refresh);
        waitFor(() -> channelLists() == asked + 1 && harbour() != before && harbour().shortEpgdata != null && !harbour().shortEpgdata.isEmpty());
        ListView channels = hub.findViewById(R.id.ListProgram);
        assertEquals(harbour().name, text(row(channels, 0), R.id.ProgramName));
        channels.performItemClick(null, 0, 0);
        assertSame(harbour(), MenuMainActivity.allLiveData.get(0).samples.get(0));
    }

    private static String firstTimer() {
        ListView timers = ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        return text(row(timers, 0), R.id.eventName);
    }

    @Test
    public void theMenusScheduleListsTheGridsTimersInTheHubAndInRadio() throws Exception {
        StubLogin.mac(stub);
        LivePlayerClassic hub = hub();
        String next = recordTheNextProgramme(hub);
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StubLogin.menu(hub, R.string.schedule);
        assertEquals(next, firstTimer());
        StubLogin.menu(hub, R.string.radios);
        radioPlayerClass radio = Robolectric.buildActivity(radioPlayerClass.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        StubLogin.menu(radio, R.string.schedule);
        assertEquals(next, firstTimer());
    }

    /** Opens the player list's Audio mode; a remote's first key lands on the marked row. */
    private static ListView audioModes(LivePlayerClassic hub) {
        hub.findViewById(R.id.player_setting_button).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog)).performItemClick(null, 1, 1);
        Dialog modes = ShadowDialog.getLatestDialog();
        shadowOf(hub.getMainLooper()).idle();
        modes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        return modes.findViewById(R.id.list_dialog);
    }

    @Test
    public void audioModeOffersStereoAndMonoAndMonoReachesThePlayersAudio() throws Exception {
        StubLogin.mac(stub);
        LivePlayerClassic hub = hub();
        ((ListView) hub.findViewById(R.id.ListProgram)).performItemClick(null, 0, 0);
        waitFor(() -> hub.monoSound.isActive());
        ListView modes = audioModes(hub);
        assertEquals(hub.getString(R.string.StereoSound), modes.getAdapter().getItem(0));
        assertEquals(hub.getString(R.string.MonoSound), modes.getAdapter().getItem(1));
        assertEquals(0, modes.getSelectedItemPosition());
        modes.performItemClick(null, 1, 1);
        assertTrue(hub.monoSound.on);
        assertEquals(1, audioModes(hub).getSelectedItemPosition());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-mdpi")
    public void theGridGuideOpensAroundNow() throws Exception {
        StubLogin.xtream(stub);
        LivePlayerClassic hub = hub();
        hub.findViewById(R.id.gird_epg_button).performClick();
        EPG grid = hub.findViewById(R.id.girdEpg);
        waitFor(() -> grid.getWidth() > 0);
        shadowOf(hub.getMainLooper()).idle();
        // Two frames, as the screen draws them: the grid scrolls at the end of a frame.
        grid.draw(new Canvas());
        Canvas frame = new Canvas();
        grid.draw(frame);
        // Now's place on the screen and an hour's width, from the box of the selected programme,
        // the one on now; the channel's programmes last 90 minutes at most.
        EPGEvent onNow = grid.selectedEvent;
        long time = System.currentTimeMillis();
        ShadowCanvas drawn = shadowOf(frame);
        double now = -1, hour = 0;
        for (int i = 0; i < drawn.getRoundRectPaintHistoryCount(); i++) {
            ShadowCanvas.RoundRectPaintHistoryEvent box = drawn.getDrawnRoundRect(i);
            if (box.paint.getColor() == hub.getColor(R.color.selected_background)) {
                hour = (box.right - box.left) * 3600000.0 / (onNow.getEnd() - onNow.getStart());
                now = box.left - grid.getScrollX() + hour * (time - onNow.getStart()) / 3600000.0;
            }
        }
        assertTrue(onNow.getStart() <= time && time < onNow.getEnd());
        assertTrue(now > grid.getWidth() / 4.0 && grid.getWidth() - now > 2 * hour);
    }

    @Test
    public void aNewFavouriteGroupWithAnAddedChannelShowsInTheHub() throws Exception {
        StubLogin.mac(stub);
        LivePlayerClassic hub = hub();
        hub.findViewById(R.id.fav_button).performClick();
        Intent toFavourites = shadowOf(hub).getNextStartedActivityForResult().intent;
        favoritesActivity favourites = Robolectric.buildActivity(favoritesActivity.class, toFavourites).setup().get();
        favourites.findViewById(R.id.addButton_view).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.mac_full)).setText("Mine");
        name.findViewById(R.id.button_ok_mac).performClick();
        favourites.findViewById(R.id.add_channel_view).performClick();

        Intent toAdd = shadowOf(favourites).getNextStartedActivityForResult().intent;
        addChannelActivity add = Robolectric.buildActivity(addChannelActivity.class, toAdd).setup().get();
        add.findViewById(R.id.group_view).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog)).performItemClick(null, 1, 0);
        ((ListView) add.findViewById(R.id.groupList)).performItemClick(null, 0, 0);
        add.findViewById(R.id.complete_view).performClick();
        shadowOf(hub).receiveResult(toFavourites, 200, new Intent());

        ListView groups = hub.findViewById(R.id.ListProgramGroup);
        assertEquals("Mine", text(row(groups, 1), R.id.LiveGroupList));
        groups.performItemClick(null, 1, 0);
        ListView channels = hub.findViewById(R.id.ListProgram);
        assertEquals(1, channels.getAdapter().getCount());
        assertEquals("Harbour News 24", text(row(channels, 0), R.id.ProgramName));
    }

    @Test
    public void aGroupRenamedBeforeTheExitButtonKeepsItsNameAtTheNextLogin() throws Exception {
        StubLogin.mac(stub);
        LivePlayerClassic hub = hub();
        hub.findViewById(R.id.fav_button).performClick();
        favoritesActivity favourites = Robolectric.buildActivity(favoritesActivity.class, shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        favourites.findViewById(R.id.addButton_view).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.mac_full)).setText("Mine");
        name.findViewById(R.id.button_ok_mac).performClick();
        ListView groups = favourites.findViewById(R.id.addedGroupList);
        waitFor(() -> groups.getCount() > 0);
        groups.getOnItemLongClickListener().onItemLongClick(groups, null, groups.getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_rename_view).performClick();
        name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.mac_full)).setText("Ours");
        name.findViewById(R.id.button_ok_mac).performClick();
        favourites.findViewById(R.id.ExitSetButton).performClick();
        StubLogin.mac(stub);
        assertEquals("Ours", MenuMainActivity.allLiveData.get(1).title);
    }

    @Test
    public void aLockedChannelWithAWrongPinDoesNotPlay() throws Exception {
        StubLogin.mac(stub);
        LivePlayerClassic hub = hub();
        ((ListView) hub.findViewById(R.id.ListProgramGroup)).performItemClick(null, 6, 0);
        ((ListView) hub.findViewById(R.id.ListProgram)).performItemClick(null, 0, 0);
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.pinEditText)).setText("1234");
        assertEquals(hub.getString(R.string.info_failed), text(pin.getWindow().getDecorView(), R.id.pinInfo));
        assertNull(((PlayerView) hub.findViewById(R.id.player_view)).getPlayer());
    }

    @Test
    public void settingsClearEpgEmptiesTheGuides() throws Exception {
        StubLogin.mac(stub);
        hub();
        Robolectric.setupActivity(SettingMainActivity.class).findViewById(R.id.clear_epg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_ok).performClick();
        for (TvGroup group : MenuMainActivity.allLiveData) {
            for (Channel channel : group.samples) {
                assertNull(channel.epgdata);
                assertNull(channel.shortEpgdata);
            }
        }
    }
}
