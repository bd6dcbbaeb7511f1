package com.google.android.exoplayer2.demo.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.google.android.exoplayer2.demo.PlayerActivity;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity activity;
    private MainFragment fragment;

    @Before
    public void setUp() throws Exception {
        MenuMainActivity.app = (Xtv) RuntimeEnvironment.getApplication();
        File dir = tmp.newFolder("record");
        MenuMainActivity.app.saveRecordPath(dir.getPath(), "test( " + dir.getPath() + " )");
        record(dir, "bbc_0101.ts", "2024-01-01 10:00");
        record(dir, "zdf_0102.ts", "2024-01-01 10:01");
        record(dir, "Arte_0103.ts", "2024-01-03 10:00");
        activity = Robolectric.setupActivity(MainActivity.class);
        fragment = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.main_browse_fragment);
    }

    private static void record(File dir, String name, String time) throws Exception {
        File f = new File(dir, name);
        f.createNewFile();
        f.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime());
    }

    private List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ObjectAdapter adapter = fragment.getAdapter();
        for (int i = 0; i < adapter.size(); i++) {
            ListRow row = (ListRow) adapter.get(i);
            StringBuilder s = new StringBuilder(row.getHeaderItem().getName() + ":");
            for (int j = 0; j < row.getAdapter().size(); j++) s.append(" ").append(((Movie) row.getAdapter().get(j)).getTitle());
            rows.add(s.toString());
        }
        return rows;
    }

    private List<String> sortBy(int position) throws Exception {
        fragment.getTitleViewAdapter().getSearchAffordanceView().performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.sort_list_dialog);
        list.performItemClick(null, position, position);
        return rows();
    }

    @Test
    public void recordingsAreListedInEachSortOrder() throws Exception {
        assertEquals("[2024-01-03: Arte_0103.ts, 2024-01-01: zdf_0102.ts bbc_0101.ts]", rows().toString());
        assertEquals("[2024-01-01: bbc_0101.ts zdf_0102.ts, 2024-01-03: Arte_0103.ts]", sortBy(2).toString());
        assertEquals("[A: Arte_0103.ts, B: bbc_0101.ts, Z: zdf_0102.ts]", sortBy(3).toString());
        assertEquals("[Z: zdf_0102.ts, B: bbc_0101.ts, A: Arte_0103.ts]", sortBy(4).toString());
        assertEquals("[Arte: Arte_0103.ts, bbc: bbc_0101.ts, zdf: zdf_0102.ts]", sortBy(5).toString());
    }

    @Test
    public void choosingARecordingPlaysItInPlayerActivity() throws Exception {
        rows();
        ListRow row = (ListRow) fragment.getAdapter().get(0);
        Movie movie = (Movie) row.getAdapter().get(0);
        fragment.getOnItemViewClickedListener().onItemClicked(null, movie, null, row);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(MenuMainActivity.app.readRecordSavePath(), "Arte_0103.ts").getPath(), started.getData().getPath());
        assertEquals(4, Xtv.playerType);
    }
}
