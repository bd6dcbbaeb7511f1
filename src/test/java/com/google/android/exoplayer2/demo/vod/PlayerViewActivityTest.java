package com.google.android.exoplayer2.demo.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.PlayerActivity;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.vlc.VlcMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewActivityTest {
    private PortalStub stub;
    private Xtv app;

    @Before
    public void setUp() throws Exception {
        stub = PortalStub.start();
        app = MenuMainActivity.app = (Xtv) RuntimeEnvironment.getApplication();
        Xtv.UrlAddress = stub.baseUrl() + "/player_api.php?";
        Xtv.redirectAddress = stub.baseUrl();
        Xtv.userName = "demo";
        Xtv.userPsd = "demo123";
        Xtv.isLoginWithPassWord = true;
        Xtv.serverVersion = "";
        Xtv.currentAccount = "demo";
        Xtv.typeVod = 9;
        Xtv.isVodUseExoPlayer = 0;
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 1000);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The film page as VodTvMainActivity opens it for an Xtream film, from the panel's get_vod_info. */
    private PlayerViewActivity openFilm(int id) throws Exception {
        JSONObject info = new JSONObject(app.netFun(Xtv.UrlAddress + "username=demo&password=demo123&action=get_vod_info&vod_id=" + id,
                "", "", "", "", "")).getJSONObject("info");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PlayerViewActivity.class)
                .putExtra("playlink", stub.baseUrl() + "/movie/demo/demo123/" + id + ".mp4")
                .putExtra("prgname", info.getString("name")).putExtra("dsp", info.getString("description"))
                .putExtra("date", info.getString("releasedate")).putExtra("times", info.getString("duration"))
                .putExtra("rating", info.getString("rating")).putExtra("tmdbId", info.getString("tmdb_id"))
                .putExtra("director", info.getString("director")).putExtra("actors", info.getString("actors"))
                .putExtra("vodData", new JSONObject().put("name", info.getString("name")).put("stream_id", id).toString());
        PlayerViewActivity a = Robolectric.buildActivity(PlayerViewActivity.class, it).setup().get();
        RecyclerView cast = a.findViewById(R.id.id_recycler_cast);
        await(() -> cast.getAdapter() != null && cast.getChildCount() > 0 && a.findViewById(R.id.videosTrailer).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void filmPageShowsPanelDetailsAndTmdbCastAndACastClickAnswersWithTheName() throws Exception {
        PlayerViewActivity a = openFilm(1001);
        assertEquals("Amber Harbor", text(a.getWindow().getDecorView(), R.id.prgNames));
        assertEquals("Amber Harbor, a sci-fi film by Sam Holloway.", text(a.getWindow().getDecorView(), R.id.dspt));
        assertEquals("1h 20m", text(a.getWindow().getDecorView(), R.id.times));
        RecyclerView cast = a.findViewById(R.id.id_recycler_cast);
        assertEquals(3, cast.getAdapter().getItemCount());
        assertEquals("Nadia Korr", text(cast.getChildAt(0), R.id.prgName));
        assertEquals("Character 1", text(cast.getChildAt(0), R.id.dsp));

        cast.getChildAt(1).performClick();
        assertTrue(a.isFinishing());
        assertEquals(100, shadowOf(a).getResultCode());
        assertEquals("Jonah Reed", shadowOf(a).getResultIntent().getStringExtra("respond"));
    }

    @Test
    public void favouriteStarTogglesTheFilmInTheVodFavoriteList() throws Exception {
        PlayerViewActivity a = openFilm(1001);
        a.findViewById(R.id.saveFav).performClick();
        JSONObject fav = new JSONObject(app.readFavSavedData("demo9")).getJSONArray("servers").getJSONObject(0);
        assertEquals("Amber Harbor", fav.getString("name"));
        a.findViewById(R.id.saveFav).performClick();
        assertEquals(0, new JSONObject(app.readFavSavedData("demo9")).getJSONArray("servers").length());
    }

    @Test
    public void trailerOpensYoutubeWithTheTmdbVideoKey() throws Exception {
        PlayerViewActivity a = openFilm(1001);
        a.findViewById(R.id.videosTrailer).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(youtubeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("trailer0001", next.getStringExtra("VIDEO_ID"));
    }

    private Intent watch(PlayerViewActivity a) throws Exception {
        a.findViewById(R.id.watchMovie).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void watchStartsPlayerActivityOnTheStreamUrl() throws Exception {
        Intent next = watch(openFilm(1002));
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stub.baseUrl() + "/movie/demo/demo123/1002.mp4", next.getDataString());
        assertEquals("Broken Circuit", next.getStringExtra("prgname"));
        assertEquals(2, Xtv.playerType);
    }

    @Test
    public void watchStartsVlcWhenThePlayerSettingIsVlc() throws Exception {
        Xtv.isVodUseExoPlayer = 1;
        Intent next = watch(openFilm(1002));
        assertEquals(VlcMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void resumedFilmStartsAtTheSavedPosition() throws Exception {
        app.saveHistoryServer("demo9history", "{\"servers\":[{\"name\":\"Amber Harbor\",\"isSeasonOrMovie\":false,"
                + "\"StartPosition\":600000,\"StartWindow\":0,\"Progress\":40}]}");
        app.setIsResume("resume");
        watch(openFilm(1001));
        assertTrue(Xtv.isJumpToPosition);
        assertEquals(600000, Xtv.programStartPosition);
    }
}
