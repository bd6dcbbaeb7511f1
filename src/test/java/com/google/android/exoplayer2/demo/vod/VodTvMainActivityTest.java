package com.google.android.exoplayer2.demo.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.R;

import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.activitys.SettingMainActivity;
import com.google.android.exoplayer2.demo.commonClass.vodGroup;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.demo.liveTv.LivePlayerClassic;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class VodTvMainActivityTest {
    private PortalStub stub;

    @Before
    public void setUp() throws Exception {
        stub = PortalStub.start();
        MenuMainActivity.app = (Xtv) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private void login(int serverType, String path, String mac) throws Exception {
        JSONObject p = new JSONObject().put("url", stub.baseUrl() + path).put("type", serverType).put("mac", mac)
                .put("user", "demo").put("psd", "demo123");
        assertEquals(5, MenuMainActivity.login(p));
    }

    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) {
        try {
            Field f = VodTvMainActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> names(VodTvMainActivity a) {
        List<String> out = new ArrayList<>();
        for (vodItem i : VodTvMainActivityTest.<List<vodItem>>field(a, "adapterData")) out.add(i.name);
        return out;
    }

    private static List<String> groups(VodTvMainActivity a) {
        List<String> out = new ArrayList<>();
        for (vodGroup g : VodTvMainActivityTest.<List<vodGroup>>field(a, "allVodData")) out.add(g.name);
        return out;
    }

    private VodTvMainActivity open(int typeVod, int tvType) throws Exception {
        Xtv.typeVod = typeVod;
        Xtv.tvType = tvType;
        VodTvMainActivity a = Robolectric.buildActivity(VodTvMainActivity.class).setup().get();
        idleUntil(() -> !names(a).isEmpty());
        return a;
    }

    /** Opens the films as a user does from the live hub: menu, then VOD. */
    private VodTvMainActivity vodFromTheHubMenu() throws Exception {
        LivePlayerClassic hub = Robolectric.buildActivity(LivePlayerClassic.class).setup().get();
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ((ListView) hub.findViewById(R.id.menuListGroup)).performItemClick(null, 1, 1);
        VodTvMainActivity a = Robolectric.buildActivity(VodTvMainActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        idleUntil(() -> !names(a).isEmpty());
        return a;
    }

    @Test
    public void eachLoginKindShowsTheStubsGroupsAndFirstPage() throws Exception {
        List<String> films = Arrays.asList("All", "Favorite", "History", "Action", "Comedy", "Drama", "Adults 18+");
        List<String> series = Arrays.asList("All", "Favorite", "History", "Drama Series", "Comedy Series", "Kids Series");
        login(0, "", "00:1A:79:00:00:01");
        VodTvMainActivity a = open(7, 2);
        assertEquals(films, groups(a));
        assertEquals(28, names(a).size());
        assertEquals("Young Garden", names(a).get(0));
        a = open(8, 3);
        assertEquals(series, groups(a));
        assertEquals(Arrays.asList("Star Cadets", "Office Hours", "Harbour Lights", "The Quiet Street"), names(a));
        login(1, "", "00:1A:79:00:00:01");
        a = open(6, 2);
        assertEquals(10, groups(a).size());
        assertEquals(26, names(a).size());
        assertFalse(names(a).contains("Velvet Night"));
        login(1, "/v3", "00:1A:79:00:00:03");
        a = open(6, 2);
        assertEquals(10, groups(a).size());
        assertEquals(28, names(a).size());
        login(2, "", "");
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download").exists());
        a = vodFromTheHubMenu();
        assertEquals(films, groups(a));
        assertEquals(15, names(a).size());
        assertEquals("Amber Harbor", names(a).get(0));
        a = open(10, 3);
        assertEquals(series, groups(a));
        assertEquals(Arrays.asList("Harbour Lights", "The Quiet Street"), names(a));
    }

    private static void choose(String label) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).equals(label)) list.performItemClick(null, i, i);
    }

    @Test
    public void aFilterAndASearchNarrowTheListToTheMatchingItems() throws Exception {
        login(0, "", "00:1A:79:00:00:01");
        VodTvMainActivity a = open(7, 2);
        a.findViewById(R.id.AbcButton).performClick();
        choose("B");
        idleUntil(() -> names(a).size() == 2);
        assertEquals(Arrays.asList("Blue Road", "Broken Circuit"), names(a));
        a.findViewById(R.id.YearButton).performClick();
        choose("2012");
        idleUntil(() -> names(a).size() == 1);
        assertEquals(Arrays.asList("Broken Circuit"), names(a));

        a.findViewById(R.id.SearchButton).performClick();
        EditText search = a.findViewById(R.id.SearchText);
        search.setText("harbor");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idleUntil(() -> names(a).size() == 2 && names(a).contains("Amber Harbor"));
        assertEquals(Arrays.asList("Quiet Harbor", "Amber Harbor"), names(a));
        assertTrue(stub.requests().toString().contains("search=harbor"));
    }

    @Test
    public void theNextPageLoadsWhenDownIsReleasedOnTheLastLine() throws Exception {
        login(0, "", "00:1A:79:00:00:01");
        VodTvMainActivity a = open(7, 2);
        RecyclerView grid = a.findViewById(R.id.id_recycler_view);
        grid.scrollToPosition(27);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getLayoutManager().findViewByPosition(27).requestFocus();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        idleUntil(() -> names(a).size() == 32);
        assertEquals(32, names(a).size());
        assertTrue(stub.requests().toString().contains("&p=3&"));
    }

    @Test
    public void anAdultGroupAsksThePinAndAWrongPinKeepsItClosed() throws Exception {
        MenuMainActivity.app.setAdultPinSw(true);
        MenuMainActivity.app.setSaveNewPin("1234");
        login(0, "", "00:1A:79:00:00:01");
        VodTvMainActivity a = open(7, 2);
        ListView groups = a.findViewById(R.id.ListVodGroup);
        groups.performItemClick(null, 6, 6);
        Dialog pin = ShadowDialog.getLatestDialog();
        EditText code = pin.findViewById(R.id.pinEditText);
        code.setText("0000");
        assertEquals(a.getString(R.string.info_pin_error), ((TextView) pin.findViewById(R.id.pinInfo)).getText().toString());
        assertTrue(pin.isShowing());
        assertEquals(28, names(a).size());
        code.setText("1234");
        idleUntil(() -> names(a).size() == 2);
        assertEquals(Arrays.asList("Midnight Lounge", "Velvet Night"), names(a));
    }

    @Test
    public void theMenusSettingsAsksTheMenuPinAndExitClosesTheApp() throws Exception {
        MenuMainActivity.app.setMenuPinSw(true);
        MenuMainActivity.app.setSaveMenuNewPin("4321");
        login(0, "", "00:1A:79:00:00:01");
        VodTvMainActivity a = open(7, 2);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ListView menu2 = a.findViewById(R.id.menuListGroup2);
        assertTrue(menu2.isShown());
        menu2.performItemClick(null, 1, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pinEditText)).setText("4321");
        assertEquals(SettingMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu2.performItemClick(null, 3, 3);
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static Intent openAt(VodTvMainActivity a, int position) throws Exception {
        ((RecyclerView) a.findViewById(R.id.id_recycler_view)).getLayoutManager().findViewByPosition(position).performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(20, started.requestCode);
        assertEquals(PlayerViewActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    @Test
    public void choosingAnItemStartsTheDetailsWithItsExtras() throws Exception {
        login(0, "", "00:1A:79:00:00:01");
        Intent film = openAt(open(7, 2), 0);
        assertEquals("Young Garden", film.getStringExtra("prgname"));
        assertEquals("1024", film.getStringExtra("movie_id"));
        assertTrue(film.getStringExtra("playlink").startsWith(stub.baseUrl() + "/r/vod/1024."));
        login(2, "", "");
        film = openAt(open(9, 2), 0);
        assertEquals("Amber Harbor", film.getStringExtra("prgname"));
        assertEquals("Sam Holloway", film.getStringExtra("director"));
        assertEquals(Xtv.redirectAddress + "/movie/demo/demo123/1001.mp4", film.getStringExtra("playlink"));
        assertEquals(1001, new JSONObject(film.getStringExtra("vodData")).getInt("stream_id"));
        login(1, "", "00:1A:79:00:00:01");
        VodTvMainActivity a = open(6, 2);
        Intent series = openAt(a, names(a).indexOf("Star Cadets"));
        assertEquals("Star Cadets", series.getStringExtra("prgname"));
        assertNull(series.getStringExtra("playlink"));
        assertTrue(Xtv.isSeason);
        assertEquals(1, new JSONObject(Xtv.seasonData).getJSONObject("js").getJSONArray("data").length());
    }
}
