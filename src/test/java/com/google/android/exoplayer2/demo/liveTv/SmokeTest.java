package com.google.android.exoplayer2.demo.liveTv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import org.robolectric.RuntimeEnvironment;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.common.TimeUtil;
import com.google.android.exoplayer2.demo.commonClass.*;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void smoke() {
        MenuMainActivity.app = (Xtv) RuntimeEnvironment.getApplication();
        MenuMainActivity.allLiveData.clear();
        TvGroup g = new TvGroup("All", "All", false, false);
        long now = TimeUtil.getTime();
        for (int i = 0; i < 3; i++) {
            List<EpgData> e = new ArrayList<>();
            e.add(new EpgData(now - 600, now + 600, "Show " + i, "d", 0));
            e.add(new EpgData(now + 600, now + 4200, "Next " + i, "d", 0));
            g.samples.add(new Channel("Ch" + i, "" + (i + 1), Uri.parse("http://127.0.0.6:1/x" + i), 0, "", "" + i, "id" + i, false, false, 0, e, null, false));
        }
        MenuMainActivity.allLiveData.add(g);
        LivePlayerClassic a = Robolectric.buildActivity(LivePlayerClassic.class).setup().get();
        ListView ch = a.findViewById(R.id.ListProgram);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ch.getAdapter().getCount());
        ch.performItemClick(null, 1, 0);
        a.findViewById(R.id.gird_epg_button).performClick();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        ch.getOnItemLongClickListener().onItemLongClick(ch, null, 0, 0);
        a.findViewById(R.id.player_setting_button).performClick();
    }
}
