package com.google.android.exoplayer2.demo.vod;

import static com.google.android.exoplayer2.demo.vod.PlayerViewActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.PlayerActivity;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class TvSeriesActivityTest {
    private PortalStub stub;
    private Xtv app;

    @Before
    public void setUp() throws Exception {
        stub = PortalStub.start();
        app = MenuMainActivity.app = (Xtv) RuntimeEnvironment.getApplication();
        Xtv.adapterData = new ArrayList<>();
        Xtv.episodeData = new ArrayList<>();
        Xtv.seasonDataPageArr = null;
        Xtv.isSavedInHistory = false;
        Xtv.isVodUseExoPlayer = 0;
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private TvSeriesActivity open(String name, String tmdbId) throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), TvSeriesActivity.class)
                .putExtra("videoName", name).putExtra("prgname", name).putExtra("tmdbId", tmdbId).putExtra("movie_id", "2001");
        TvSeriesActivity a = Robolectric.buildActivity(TvSeriesActivity.class, it).setup().get();
        RecyclerView episodes = a.findViewById(R.id.id_recycler_view);
        await(() -> episodes.getChildCount() > 0);
        return a;
    }

    private String handshake(String portal, String mac) throws Exception {
        Xtv.Cookie = "mac=" + mac + "; stb_lang=en; timezone=UTC";
        return new JSONObject(app.netFun(stub.baseUrl() + portal + "/server/load.php?type=stb&action=handshake&token=&JsHttpRequest=1-xml", "", "", "", Xtv.Cookie, ""))
                .getJSONObject("js").getString("token");
    }

    private Intent play(TvSeriesActivity a, int position) throws Exception {
        RecyclerView episodes = a.findViewById(R.id.id_recycler_view);
        episodes.getChildAt(position).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void portalSeriesListsSeasonsAndTmdbEpisodesAndPlaysTheChosenOne() throws Exception {
        Xtv.UrlAddress = stub.baseUrl() + "/server/load.php?";
        Xtv.Authorization = "Bearer " + handshake("", "00%3A1A%3A79%3A00%3A00%3A01");
        Xtv.serverVersion = "5.6.0";
        Xtv.typeVod = 6;
        Xtv.seasonData = app.netFun(Xtv.UrlAddress + "action=get_ordered_list&type=vod&movie_id=2001&season_id=0&episode_id=0&category=20&fav=0"
                + "&sortby=added&hd=0&not_ended=0&p=1&JsHttpRequest=1-xml&abc=&genre=&years=&search=", "", "", Xtv.Authorization, Xtv.Cookie, "");

        TvSeriesActivity a = open("Harbour Lights", "91001");
        RecyclerView episodes = a.findViewById(R.id.id_recycler_view);
        ListView seasons = a.findViewById(R.id.ListSeason);
        assertEquals(2, seasons.getAdapter().getCount());
        assertEquals(6, Xtv.adapterData.size());
        assertEquals("Storm Warning", ((TextView) episodes.getChildAt(2).findViewById(R.id.prgName)).getText().toString());
        assertEquals("Storm Warning: episode 3 of Harbour Lights.", ((TextView) episodes.getChildAt(2).findViewById(R.id.dsp)).getText().toString());

        Intent next = play(a, 2);
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/vod/20010103.mkv", next.getData().getPath());
        assertEquals(3, Xtv.playerType);
    }

    @Test
    public void xtreamSeriesPlaysTheEpisodeFileOfThePanel() throws Exception {
        Xtv.UrlAddress = stub.baseUrl() + "/player_api.php?";
        Xtv.redirectAddress = stub.baseUrl();
        Xtv.userName = "demo";
        Xtv.userPsd = "demo123";
        Xtv.serverVersion = "";
        Xtv.typeVod = 10;
        Xtv.seasonData = app.netFun(Xtv.UrlAddress + "username=demo&password=demo123&action=get_series_info&series_id=2001", "", "", "", "", "");
        TvSeriesActivity a = open("Harbour Lights", "91001");
        assertEquals("16  Episodes   ", ((ListView) a.findViewById(R.id.ListSeason)).getAdapter().getView(1, null, null)
                .<TextView>findViewById(R.id.dsp).getText().toString());
        assertEquals(stub.baseUrl() + "/series/demo/demo123/20010103.mkv", play(a, 2).getDataString());
    }

    @Test
    public void ministraV3SeriesResolvesTheEpisodeFileLink() throws Exception {
        Xtv.UrlAddress = stub.baseUrl() + "/v3";
        Xtv.access_token = handshake("/v3", "00%3A1A%3A79%3A00%3A00%3A03");
        Xtv.serverVersion = "stalker_v3";
        Xtv.typeVod = 6;
        Xtv.seasonData = app.netFunV3(Xtv.UrlAddress + "/api/v3//movies/2001/seasons?limit=200", "", "", "", "Bearer " + Xtv.access_token, "", "");
        TvSeriesActivity a = open("Harbour Lights", "91001");
        assertEquals("/vod/20010103.mkv", play(a, 2).getData().getPath());
    }

    @Test
    public void portalSeriesListPlaysTheEpisodeNumberOfTheSeason() throws Exception {
        Xtv.UrlAddress = stub.baseUrl() + "/portal.php?";
        Xtv.Authorization = "Bearer " + handshake("", "00%3A1A%3A79%3A00%3A00%3A01");
        Xtv.serverVersion = "5.6.0";
        Xtv.typeVod = 8;
        Xtv.seasonData = app.netFun(Xtv.UrlAddress + "action=get_ordered_list&type=series&movie_id=2001&season_id=0&episode_id=0&row=0&category=20"
                + "&sortby=added&fav=0&hd=0&not_ended=0&p=1&JsHttpRequest=1-xml", "", "", Xtv.Authorization, Xtv.Cookie, "");
        TvSeriesActivity a = open("Harbour Lights", "91001");
        assertEquals(6, Xtv.adapterData.size());
        assertEquals("/vod/20010103.mkv", play(a, 2).getData().getPath());
    }
}
