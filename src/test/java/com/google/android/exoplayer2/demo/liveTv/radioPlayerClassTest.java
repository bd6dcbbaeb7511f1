package com.google.android.exoplayer2.demo.liveTv;

import static com.google.android.exoplayer2.demo.liveTv.StubLogin.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class radioPlayerClassTest {
    private static PortalStub stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = PortalStub.start();
        MediaCodecUtil.clearDecoderInfoCache();
    }

    private static String name(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static ListView[] radio() throws Exception {
        radioPlayerClass radio = Robolectric.buildActivity(radioPlayerClass.class).setup().get();
        ListView groups = radio.findViewById(R.id.ListProgramGroup);
        waitFor(() -> groups.getAdapter() != null);
        return new ListView[]{groups, radio.findViewById(R.id.ListProgram)};
    }

    private static long stationPages() {
        return stub.requests().stream().filter(r -> r.contains("type=radio&action=get_ordered_list")).count();
    }

    @Test
    public void theMenusRefreshLoadsTheStationsAgain() throws Exception {
        StubLogin.mac(stub);
        ListView[] lists = radio();
        ListAdapter before = lists[0].getAdapter();
        long asked = stationPages();
        StubLogin.menu((Activity) lists[0].getContext(), R.string.refresh);
        waitFor(() -> stationPages() > asked && lists[0].getAdapter() != before);
        assertEquals("Music", name(lists[0], 1, R.id.LiveGroupList));
    }

    @Test
    public void theRadioGroupsAndStationsAreListedAndTheChosenStationPlays() throws Exception {
        StubLogin.mac(stub);
        ListView[] lists = radio();
        assertEquals(3, lists[0].getAdapter().getCount());
        assertEquals("Music", name(lists[0], 1, R.id.LiveGroupList));
        lists[0].performItemClick(null, 2, 0);
        assertEquals(2, lists[1].getAdapter().getCount());
        assertEquals("Talk City", name(lists[1], 0, R.id.ProgramName));
        lists[1].performItemClick(null, 1, 0);
        waitFor(() -> stub.requests().contains("/radio/505.mp3"));
    }
}
