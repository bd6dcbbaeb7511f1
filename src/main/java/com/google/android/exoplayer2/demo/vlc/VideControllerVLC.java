/*
 * A remote-friendly playback controller overlay that draws a seek bar, time labels, transport
 * buttons, setting buttons and, for seasonal series, a horizontal episode row, and forwards every
 * action to a MediaPlayerControl. setAnchorView inflates the layout through makeControllerView and
 * initControllerView. After that, show attaches this view to the anchor at the bottom and hide
 * removes it. While the controller is shown, mainHandler runs a once-a-second progress refresh and
 * a delayed auto-hide. Seeks from the seek bar, the rewind and fast-forward buttons and the media
 * keys are debounced through delaySeekTo. Episode state is read from and written to static fields
 * on Xtv and VlcMainActivity.
 */
package com.google.android.exoplayer2.demo.vlc;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.vod.adapter.RecyclerAdapterTvListInPlayer;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewTvListInPlayer;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A FrameLayout that holds the inflated controller layout as its only child and is itself added to
 * and removed from the anchor by show and hide.
 */
public class VideControllerVLC extends FrameLayout {
    /**
     * Target of every user action. Some paths return early when it is null, but the button and
     * dialog listeners call it directly, so it must be set before they fire.
     */
    private MediaPlayerControl mediaPlayer;
    private Context mainContext;
    /**
     * Parent that show adds this view to and hide removes it from. While it is null, show never
     * attaches the view and hide returns at once.
     */
    private ViewGroup mainAnchor;
    /**
     * Root of the inflated layout. It is set only by makeControllerView, and every view lookup
     * below goes through it.
     */
    private View LayoutController;
    /**
     * True while this view is attached to the anchor. The progress refresh loop only reschedules
     * itself while this is set.
     */
    private boolean mainShowing;
    /**
     * True while the user drags the seek bar. During that time setProgress returns 0 without
     * touching the bar, and the refresh loop stops.
     */
    private boolean mainDragging;
    private boolean mUseFastForward;
    /**
     * Marks construction from XML. When it is set, the rewind and fast-forward visibility stays as
     * the layout defines it and mUseFastForward is ignored.
     */
    private boolean mFromXml;
    /**
     * Timer holding the pending debounced seek. It is cancelled and replaced on every new seek
     * request, so at most one delayed seek is waiting at a time.
     */
    private Timer Timer;
    private RecyclerViewTvListInPlayer episodeRecyclerView;
    private RecyclerAdapterTvListInPlayer episodeRecyclerAdapter;
    private TextView currentTime;
    private TextView endTime;
    private ImageView pause;
    private ImageView backForward;
    private ImageView fastForward;
    private ImageView exo_next;
    private ImageView exo_prev;
    private ProgressBar progressBar;
    /**
     * Message code understood only by the anonymous handler below, where it refreshes the episode
     * highlight and titles.
     */
    final int UPDATE_EPISODE_NAME = 0;;
    /**
     * Codes 1 and 2 mean different things on the two handlers. On mainHandler, 1 hides the
     * controller and 2 refreshes progress. On handler, they select episode-row layout state 0 or
     * 1.
     */
    final int update_list0=1;
    final int update_list1=2;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Consecutive rewind or fast-forward presses since the last applied seek. Each press widens
     * the offset from the unchanged playback position by another 10 s, so three presses before the
     * delayed seek fires give a 30 s jump. It is reset to 0 when the seek runs or when the target
     * falls out of range.
     */
    int pressTimes = 0;

    /**
     * Inflation from XML. Fast-forward stays on, and the button visibility is left to the layout.
     */
    public VideControllerVLC(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mainContext = context;
        this.mUseFastForward = true;
        this.mFromXml = true;
    }

    /**
     * Programmatic construction. useFastForward decides whether the rewind and fast-forward
     * buttons are shown once the layout is built.
     */
    public VideControllerVLC(Context context, boolean useFastForward) {
        super(context);
        this.mainContext = context;
        this.mUseFastForward = useFastForward;
    }

    public VideControllerVLC(Context context) {
        this(context, true);
        this.mainContext = context;
    }

    /**
     * Also refreshes the play/pause icon. That refresh does nothing until the layout has been
     * inflated and the pause button found.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        this.mediaPlayer = player;
        updatePlayingButton();
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise. It is a no-op until both the
     * layout and the player exist.
     */
    private void updatePlayingButton() {
        if (LayoutController == null || pause == null)
            return;
        if (mediaPlayer == null)
            return;
        if (mediaPlayer.isPlaying()) {
            ((ImageView) LayoutController.findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause)).setImageResource(R.drawable.lb_ic_pause);
        } else {
            ((ImageView) LayoutController.findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause)).setImageResource(R.drawable.lb_ic_play);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (LayoutController != null)
            initControllerView();
    }

    /**
     * Finds and wires every control in the inflated layout. The seven setting buttons, their
     * labels, exo_progress and, depending on the Xtv mode, the title views must exist, or the
     * unguarded lookups throw.
     */
    private void initControllerView() {

        Button audioButton = LayoutController.findViewById(R.id.audioSetButton);
        Button lanButton = LayoutController.findViewById(R.id.lanSetButton);
        Button fblButton = LayoutController.findViewById(R.id.fblSetButton);
        Button sdButton = LayoutController.findViewById(R.id.sdSetButton);
        Button jpButton = LayoutController.findViewById(R.id.jpSetButton);
        Button ifButton = LayoutController.findViewById(R.id.ifSetButton);
        Button gthButton = LayoutController.findViewById(R.id.gthSetButton);

        TextView audioButtonText = LayoutController.findViewById(R.id.audioSetButtonText);
        TextView lanButtonText = LayoutController.findViewById(R.id.lanSetButtonText);
        TextView fblButtonText = LayoutController.findViewById(R.id.fblSetButtonText);
        TextView sdButtonText = LayoutController.findViewById(R.id.sdSetButtonText);
        TextView jpButtonText = LayoutController.findViewById(R.id.jpSetButtonText);
        TextView ifButtonText = LayoutController.findViewById(R.id.ifSetButtonText);
        TextView gthButtonText = LayoutController.findViewById(R.id.gthSetButtonText);

        // The lambdas read mediaPlayer when clicked, so a player set after inflation is still
        // used.
        audioButton.setOnClickListener(v -> mediaPlayer.audioTrackListDialog(getContext(), "Audio Track"));
        lanButton.setOnClickListener(v -> mediaPlayer.subtitleListDialog(getContext(), "Subtitle"));
        fblButton.setOnClickListener(v -> mediaPlayer.aspectRatioChoose());
        sdButton.setOnClickListener(v -> mediaPlayer.subtitleEncodingDialog(getContext(), "Subtitle Encoding"));
        jpButton.setOnClickListener(v -> jumpToDialog(getContext(), "Jump Interval"));
        ifButton.setOnClickListener(v -> mediaPlayer.informationDialog(getContext(), "Information"));
        gthButton.setOnClickListener(v -> mediaPlayer.feedBackDialog(getContext(), "Feedback"));

        // Each label is visible only while its button holds focus, which gives a tooltip-like hint
        // for D-pad navigation.
        audioButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                audioButtonText.setVisibility(VISIBLE);
            else
                audioButtonText.setVisibility(INVISIBLE);
        });

        lanButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                lanButtonText.setVisibility(VISIBLE);
            else
                lanButtonText.setVisibility(INVISIBLE);
        });

        fblButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                fblButtonText.setVisibility(VISIBLE);
            else
                fblButtonText.setVisibility(INVISIBLE);
        });

        sdButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                sdButtonText.setVisibility(VISIBLE);
            else
                sdButtonText.setVisibility(INVISIBLE);
        });

        jpButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                jpButtonText.setVisibility(VISIBLE);
            else
                jpButtonText.setVisibility(INVISIBLE);
        });

        ifButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                ifButtonText.setVisibility(VISIBLE);
            else
                ifButtonText.setVisibility(INVISIBLE);
        });

        gthButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                gthButtonText.setVisibility(VISIBLE);
            else
                gthButtonText.setVisibility(INVISIBLE);
        });

        // previous / next episode buttons
        exo_prev = LayoutController.findViewById(R.id.exo_prev);
        // prev, next and pause each request focus in turn. The final progressBar.requestFocus call
        // decides where focus ends up.
        if (exo_prev != null) {
            exo_prev.requestFocus();
            exo_prev.setOnClickListener(this::playPrevListener);
        }

        exo_next = LayoutController.findViewById(R.id.exo_next);
        if (exo_next != null) {
            exo_next.requestFocus();
            exo_next.setOnClickListener(this::playNextListener);
        }

        pause = LayoutController.findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause);
        if (pause != null) {
            pause.requestFocus();
            pause.setOnClickListener(this::pauseListener);
        }

        backForward = LayoutController.findViewById(com.google.android.exoplayer2.ui.R.id.exo_rew);
        if (backForward != null) {
            backForward.setOnClickListener(this::backForwardNew);
            // Only the programmatic constructor's choice is applied here.
            if (!mFromXml) {
                backForward.setVisibility(mUseFastForward ? VISIBLE : GONE);
            }
        }

        fastForward = LayoutController.findViewById(com.google.android.exoplayer2.ui.R.id.exo_ffwd);
        if (fastForward != null) {
            fastForward.setOnClickListener(this::fastForwardNew);
            if (!mFromXml) {
                fastForward.setVisibility(mUseFastForward ? VISIBLE : GONE);
            }
        }

        progressBar = LayoutController.findViewById(com.google.android.exoplayer2.ui.R.id.exo_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            // The bar works in per-mille of the duration, so every position-to-progress conversion
            // divides by the duration and scales by 1000.
            progressBar.setMax(1000);
        }

        endTime = LayoutController.findViewById(com.google.android.exoplayer2.ui.R.id.exo_duration);
        currentTime = LayoutController.findViewById(com.google.android.exoplayer2.ui.R.id.exo_position);

        // A series with seasons builds the episode row, then message 2 goes to handler, which
        // selects layout state 1 with both the row and the controls visible. A non-season item
        // only sets the title. When tvType is 1, neither branch runs.
        if (!(Xtv.tvType==1)&&Xtv.isSeason) {
            initEpisodeView();
            handler.sendEmptyMessage(2);
        }else if (!(Xtv.tvType==1)&&!Xtv.isSeason){
            TextView tvName = (TextView) LayoutController.findViewById(R.id.tvName);
            tvName.setText(VlcMainActivity.tvNames);
        }
        progressBar.requestFocus();
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            Log.e("MediaController", " Start Tracking Touch");
            // A one-hour timeout keeps the controller on screen for the whole drag.
            show(3600000);

            mainDragging = true;


            // Stops the progress loop so its ticks do not overwrite the thumb position while the
            // user drags.
            mainHandler.removeMessages(update_list1);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Only user drags seek. Programmatic setProgress calls also land here, with fromuser
            // false, and are ignored.
            if (mediaPlayer == null || !fromuser) {
                return;
            }

            // Maps per-mille back to milliseconds, using long math to avoid int overflow. For
            // example, progress 250 of a 600,000 ms duration gives 150,000 ms.
            long newposition = ((long) mediaPlayer.getDuration() * progress) / 1000L;


            if (currentTime != null)
                currentTime.setText(stringForTime((int) newposition));
            // Seeking is deferred, so a continuous drag produces one seek 2 s after the thumb
            // stops changing.
            delaySeekTo(((int) newposition));
            Log.e("MediaController", "progress " + progress + " new position " + newposition);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            Log.e("MediaController", "Stop Tracking Touch");
            mainDragging = false;
            // Redraws the bar from the player's reported position and restarts the 5 s hide
            // countdown before the progress loop is resumed.
            setProgress();
            updatePlayingButton();
            show();

            // restart the periodic progress updates
            mainHandler.sendEmptyMessage(update_list1);
        }
    };

    /**
     * Debounces seeks by cancelling any pending Timer before scheduling a new 2 s one. For
     * example, three rewind presses 1 s apart produce a single seek 2 s after the last press.
     */
    private void delaySeekTo(int newPosition) {
        if (Timer != null) {
            Timer.cancel();
            Timer = null;
        }

        Timer = new Timer();
        Timer.schedule(new delaySeekToTask(newPosition), 2000);
    }

    /**
     * One-shot task for delaySeekTo. Its field initializer captures the Timer that delaySeekTo has
     * just assigned, so the task cancels its own Timer thread after running.
     */
    private class delaySeekToTask extends TimerTask {
        int position;
        private final Timer timer = VideControllerVLC.this.Timer;

        public delaySeekToTask(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // run executes on the Timer's background thread, so the seek and the icon update are
            // posted to handler's looper thread instead of touching the player and the views here.
            handler.post(() -> {
                pressTimes = 0;
                mediaPlayer.seekTo(position);
                updatePlayingButton();
            });
            // Ends the Timer's thread once the single scheduled run has posted its work.
            timer.cancel();
        }
    }

    /**
     * Shows with the default 5 s auto-hide.
     */
    public void show() {
        show(5000);
    }

    /**
     * Detaches the view and stops the progress loop. A hide that is already scheduled on
     * mainHandler may still arrive later, which makes hide run again while the view is detached.
     */
    public void hide() {
        if (mainAnchor == null) {
            return;
        }

        try {
            mainAnchor.removeView(this);
            mainHandler.removeMessages(update_list1);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        mainShowing = false;
    }

    /**
     * Static and holding only a WeakReference, so delayed messages queued for seconds do not keep
     * a discarded controller alive.
     */
    public static class MessageHandler extends Handler {
        private final WeakReference<VideControllerVLC> mView;

        MessageHandler(VideControllerVLC view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideControllerVLC view = mView.get();
            // Messages are dropped once the view has been collected or while no player is set.
            if (view == null || view.mediaPlayer == null) {
                return;
            }

            // 1: hide the controller, 2: refresh the progress about once a second
            switch (msg.what) {
                case 1:
                    view.hide();
                    break;
                case 2:
                    if (!view.mainDragging && view.mainShowing && view.mediaPlayer.isPlaying()) {
                        msg = obtainMessage(2);
                        // Aligns the next tick to the next whole second of playback. For example,
                        // a position of 12,345 ms gives a delay of 1000 - 345 = 655 ms. The loop
                        // ends when the user drags, the controller hides or playback pauses, and
                        // show starts it again.
                        sendMessageDelayed(msg, 1000 - (view.setProgress() % 1000));
                    }
                    break;
            }
        }
    }

    /**
     * Forwards both callbacks unchanged to the base listener.
     */
    private class EpisodeScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }
    }
    /**
     * Drives the auto-hide (code 1) and the progress loop (code 2) through MessageHandler.
     */
    public Handler mainHandler = new MessageHandler(this);
    /**
     * Handles episode-row updates on the looper of the thread that created the view. Its codes 0,
     * 1 and 2 are the three constants declared above.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_EPISODE_NAME:
                    // UPDATE_EPISODE_NAME needs the adapter built by initEpisodeView, so it only
                    // applies in the seasonal-series mode.
                    int mp = Xtv.cEpisodePosition;
                    episodeRecyclerAdapter.setIsPlaying(mp);
                    episodeRecyclerAdapter.notifyDataSetChanged();
                    TextView seasonName = LayoutController.findViewById(R.id.seasonName);
                    TextView tvName = LayoutController.findViewById(R.id.tvName);
                    seasonName.setText(Xtv.EpisodeName);
                    tvName.setText(VlcMainActivity.tvNames + " - S" + Xtv.programSeasonNumber + ":E" + Xtv.programEpisodeNumber);
                    break;
                case update_list0:
                    playerEpisodeListViewStates(0);
                    break;
                case update_list1:
                    playerEpisodeListViewStates(1);
                    break;
            }
        }
    };

    /**
     * Attaches the view only on the first call while hidden. Every call then refreshes the pause
     * icon, restarts the progress loop and reschedules the hide after timeout ms.
     */
    public void show(int timeout) {
        if (!mainShowing && mainAnchor != null) {
            Log.e("MediaController", " show1");
            setProgress();

            if (pause != null) {
                pause.requestFocus();
            }
            disableUnsupportedButtons();

            // The controller spans the anchor's width and sits at its bottom edge.
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
            );

            mainAnchor.addView(this, tlp);
            mainShowing = true;
        }
        Log.e("MediaController", " show2");
        updatePause();
        // Removing before sending keeps a single self-rescheduling refresh chain, even when show
        // is called repeatedly.
        mainHandler.removeMessages(update_list1);
        mainHandler.sendEmptyMessage(update_list1);
        removeTiming(timeout);
    }

    /**
     * Schedules message 1 on mainHandler, which hides the controller after timeout ms and replaces
     * any hide already pending. A timeout of 0 schedules nothing and leaves an earlier pending
     * hide in place.
     */
    public void removeTiming(int timeout) {
        Log.e("MediaController", " remove timing");
        Message msg = mainHandler.obtainMessage(update_list0);
        if (timeout != 0) {
            mainHandler.removeMessages(update_list0);
            mainHandler.sendMessageDelayed(msg, timeout);
        }
    }

    public boolean isShowing() {
        return mainShowing;
    }

    /**
     * Draws the bar and time labels from the player and returns the position in ms for tick
     * alignment. It returns 0 without drawing when there is no player or a drag is in progress.
     */
    private int setProgress() {
        if (mediaPlayer == null || mainDragging) {
            return 0;
        }

        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        int BufferPercentage = mediaPlayer.getBufferPercentage();
        if (progressBar != null) {
            if (duration > 0) {
                // For example, a position of 90,000 ms in a 360,000 ms duration gives 250.
                // Widening to long keeps position * 1000 from overflowing on long media.
                long pos = (long) position * 1000L / duration;
                progressBar.setProgress((int) pos);
                // Secondary progress is the played per-mille plus a quarter of the buffer
                // percentage, capped at 1000. For example, a position of 400 with 80 % buffered
                // gives 420.
                long pos2 = pos + (BufferPercentage / 4);
                if (pos2 > 1000)
                    pos2 = 1000;
                progressBar.setSecondaryProgress((int) pos2);
            }
            Log.e("MediaController", " progressBarposition "+position+"  duration  "+duration);
        }

        if (endTime != null)
            endTime.setText(stringForTime(duration));
        if (currentTime != null)
            currentTime.setText(stringForTime(position));

        return position;
    }


    /**
     * Formats milliseconds as H:MM:SS when at least an hour, otherwise MM:SS. For example,
     * 3,725,000 ms gives 1:02:05 and 65,000 ms gives 01:05.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Builds a full-screen list dialog of jump intervals. The dialog is shown before its window
     * content is replaced with the custom view, then shown again after the window is resized to
     * match the parent.
     */
    public void jumpToDialog(final Context context, String title) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        alertDialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.player_setting_new_list, null);
        TextView titleText = view.findViewById(R.id.title);
        ListView dialogList = view.findViewById(R.id.list_dialog);
        Button back = view.findViewById(R.id.backButton);
        String[] start;
        start = new String[]{
                "10 sec",
                "30 sec",
                "1 Min",
                "3 Min",
                "5 Min",
                "10 Min",
        };
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, start);
        dialogList.setAdapter(listAdapter);
        dialogList.setOnItemClickListener((parent, itemView, position, id) -> {
            try {
                // Maps a list index to a count of 10 s units for jumpTimeForward: 0→1 (10 s), 1→3
                // (30 s), 2→6 (1 min), 3→18 (3 min), 4→30 (5 min) and 5→60 (10 min).
                jumpTimeForward(position == 0 ? 1 : position == 1 ? 3 : position == 2 ? 6 : position == 3 ? 18 : position == 4 ? 30 : position == 5 ? 60 : 0);
            } catch (Exception ignore) {

            }
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });
        back.setOnClickListener(v -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });
        dialogList.requestFocus();
        titleText.setText(title);
        alertDialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        alertDialog.show();

    }

    /**
     * Seeks forward at once, without the debounce, by jumpTime × 10 s. For example, 18 units from
     * 100,000 ms target 280,000 ms. If that reaches the duration, say 250,000 ms, nothing happens.
     */
    private void jumpTimeForward(int jumpTime) {
        int time = jumpTime * 10000;
        int position = 0;
        if (mediaPlayer == null) {
            return;
        }
        position = mediaPlayer.getCurrentPosition() + time;
        if (position >= mediaPlayer.getDuration()) {
            return;
        }
        mediaPlayer.seekTo(position);
        setProgress();
        show();
    }

    /**
     * Switches the episode-row layout. State 0 shows the list and season name and hides the
     * control row. State 1 shows all three. State 2 shows only the control row. Any other value
     * changes nothing.
     */
    private void playerEpisodeListViewStates(int States) {
        episodeRecyclerView = LayoutController.findViewById(R.id.recycler_view_player);
        LinearLayout linearLayout = LayoutController.findViewById(R.id.player_list_display);
        TextView textView = LayoutController.findViewById(R.id.seasonName);
        if (States==0){
            episodeRecyclerView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            textView.setVisibility(VISIBLE);
        }else if (States==1){
            episodeRecyclerView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(VISIBLE);
        }else if (States==2){
            episodeRecyclerView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the single-row horizontal episode list from Xtv.adapterData, highlights the current
     * episode and sets the titles. Any exception is swallowed, which can leave
     * episodeRecyclerAdapter null.
     */
    private void initEpisodeView(){
        try {

            episodeRecyclerView = LayoutController.findViewById(R.id.recycler_view_player);
            episodeRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // One span in horizontal orientation lays the episodes out as a single scrolling row.
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            mLayoutManager.setAutoMeasureEnabled(true);
            episodeRecyclerView.setLayoutManager(mLayoutManager);
            episodeRecyclerView.setOnScrollListener(new EpisodeScrollListener());

            episodeRecyclerAdapter = new RecyclerAdapterTvListInPlayer(getContext(), Xtv.adapterData);
            episodeRecyclerAdapter.setIsPlaying(Xtv.cEpisodePosition);
            // -1 means no current episode, so there is nothing to scroll to.
            if (Xtv.cEpisodePosition != -1) {
                episodeRecyclerView.scrollToPosition(Xtv.cEpisodePosition);
            }
            episodeRecyclerView.setAdapter(episodeRecyclerAdapter);
            episodeRecyclerAdapter.setOnItemClickListener(new EpisodeClickListener());

            TextView seasonName = (TextView) LayoutController.findViewById(R.id.seasonName);
            TextView tvName = (TextView) LayoutController.findViewById(R.id.tvName);
            seasonName.setText(Xtv.EpisodeName);
            tvName.setText(VlcMainActivity.tvNames + " - S" + Xtv.programSeasonNumber + ":E" + Xtv.programEpisodeNumber);
        }catch (Exception ignore){

        }
    }

    /**
     * Clicking an episode stores its index globally, asks the player to play it, and refreshes the
     * highlight and titles through handler.
     */
    private class EpisodeClickListener implements RecyclerViewTvListInPlayer.CustomAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View v, int position) {
            int mp = position;
            Xtv.cEpisodePosition = mp;
            mediaPlayer.creakLinkAndPlay(mp);
            handler.sendEmptyMessage(UPDATE_EPISODE_NAME);
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }
    }

    /**
     * Cycles the shared play speed by doubling it and going back to 1 after 4, so 1→2→4→1. The
     * first argument to rateSetting is true on this path.
     */
    private void fastForwardNewxx(View view) {
        if (VlcMainActivity.playSpeed >= 4) {
            VlcMainActivity.playSpeed = 1;
        } else {
            VlcMainActivity.playSpeed *= 2;
        }
        mediaPlayer.rateSetting(true, VlcMainActivity.playSpeed);
    }

    /**
     * Halves the shared play speed, setting it to 1 instead whenever doubling it gives at most 1.
     * For example, 4 becomes 2. The first argument to rateSetting is false on this path.
     */
    private void backForwardNewxx(View view) {
        if (VlcMainActivity.playSpeed * 2 <= 1) {
            VlcMainActivity.playSpeed = 1;
        } else {
            VlcMainActivity.playSpeed /= 2;
        }
        mediaPlayer.rateSetting(false, VlcMainActivity.playSpeed);
    }

    /**
     * Each press moves the target another 10 s back from the current playback position. For
     * example, at 95,000 ms the third press targets 65,000 ms. A target under 10,000 ms resets the
     * counter and does nothing. The bar and labels show the target at once, and the seek is
     * applied 2 s after the last press.
     */
    private void backForwardNew(View view) {
        if (mediaPlayer == null) return;
        if (mediaPlayer == null) {
            return;
        }

        int  pos =    mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();

        pos -= 10000*(++pressTimes);
        if (pos < 10000) {
            pressTimes = 0;
            return;
        }
        long Pos;
        // The duration > 0 check prevents division by zero before the player knows the duration.
        if (progressBar != null && duration > 0) {
            Pos = 1000L * pos / duration;
            progressBar.setProgress((int) Pos);
            progressBar.setSecondaryProgress(((int) Pos));
        }

        if (endTime != null) {
            endTime.setText(stringForTime(duration));
        }
        if (currentTime != null) {
            currentTime.setText(stringForTime(pos));
        }

        delaySeekTo(((int) pos));
    }

    /**
     * Mirror of backForwardNew that steps forward in 10 s increments. A target at or past the
     * duration resets the counter and is ignored.
     */
    private void fastForwardNew(View view) {
        if (mediaPlayer == null) return;
        int pos = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();

        pos += 10000*(++pressTimes);

        if (pos >= duration){
            pressTimes = 0;
            return;

        }long Pos;
        if (progressBar != null && duration > 0) {
            Pos = 1000L * pos / duration;
            progressBar.setProgress((int) Pos);
            progressBar.setSecondaryProgress(((int) Pos));
        }
        if (endTime != null) endTime.setText(stringForTime(duration));
        if (currentTime != null) currentTime.setText(stringForTime(pos));

        delaySeekTo(((int) pos));
    }

    /**
     * Toggles playback from the pause button, updates the icon, and restarts the 5 s hide
     * countdown.
     */
    private void pauseListener(View view) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePause();
        show();
    }

    /**
     * Same toggle as pauseListener, used by the play/pause keys.
     */
    private void pauseResume(){
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePause();
        show();
    }

    /**
     * Unlike updatePlayingButton, this has no null checks, so it needs both the player and the
     * inflated layout.
     */
    private void updatePause() {
        if (mediaPlayer.isPlaying()) {
            ((ImageView) LayoutController.findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause)).setImageResource(R.drawable.lb_ic_pause);
        } else {
            ((ImageView) LayoutController.findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause)).setImageResource(R.drawable.lb_ic_play);
        }
    }

    /**
     * Advances to the next episode and wraps to 0 after the last one. For example, with
     * EpisodeSize 10, index 9 goes to 0. It only acts in seasonal-series mode, and exceptions are
     * swallowed.
     */
    public void playNextListener(View v) {
        try {
            if (!(Xtv.tvType==1)&&Xtv.isSeason) {

                int mp;
                if (Xtv.cEpisodePosition < Xtv.EpisodeSize - 1) {
                    mp = Xtv.cEpisodePosition + 1;
                } else {
                    mp = 0;
                }

                Xtv.cEpisodePosition = mp;
                mediaPlayer.creakLinkAndPlay(mp);
                handler.sendEmptyMessage(UPDATE_EPISODE_NAME);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Steps back one episode. Index 0 wraps to EpisodeSize - 1, and any negative index becomes 0.
     */
    private void playPrevListener(View v) {
        try {
            if (!(Xtv.tvType==1)&&Xtv.isSeason) {
                int mp;
                if (Xtv.cEpisodePosition >= 1) {
                    mp = Xtv.cEpisodePosition - 1;
                } else if (Xtv.cEpisodePosition == 0) {
                    mp = Xtv.EpisodeSize - 1;
                } else {
                    mp = 0;
                }

                Xtv.cEpisodePosition = mp;
                mediaPlayer.creakLinkAndPlay(mp);
                handler.sendEmptyMessage(UPDATE_EPISODE_NAME);
            }
        } catch (Exception ignore) {

        }
    }


    /**
     * Must be called before show. It sets the parent used by show and hide, then replaces this
     * view's child with a freshly inflated layout, which rewires all controls.
     */
    public void setAnchorView(ViewGroup view) {
        mainAnchor = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
    }

    /**
     * Inflates without a parent, so layout params come from the addView call in setAnchorView. It
     * then binds every control before returning the root.
     */
    protected View makeControllerView() {
        LayoutController = ((LayoutInflater) mainContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vlc_media_controller, null);
        initControllerView();
        return LayoutController;
    }

    /**
     * Only disables controls the player reports as unsupported and never re-enables them. Once
     * disabled, a button stays disabled for the lifetime of this layout.
     */
    private void disableUnsupportedButtons() {
        if (mediaPlayer == null) {
            return;
        }

        try {
            if (pause != null && !mediaPlayer.canPause()) {
                pause.setEnabled(false);
            }
            if (backForward != null && !mediaPlayer.canSeekBackward()) {
                backForward.setEnabled(false);
            }
            if (fastForward != null && !mediaPlayer.canSeekForward()) {
                fastForward.setEnabled(false);
            }

        } catch (IncompatibleClassChangeError ex) {
            // An implementation without the canPause/canSeekXYZ methods;
            // the buttons stay enabled.
            Log.d("Buttons unsupported", ex.getMessage());
        }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Any trackball motion shows the controller, and the event is left unconsumed.
        show();
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no player attached, every key is consumed and ignored.
        if (mediaPlayer == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Filters out auto-repeats and key-ups, so holding a key triggers its action only once.
        final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode ==  KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                pauseResume();
                show();

                if (pause != null) {
                    pause.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePause();
                show();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePause();
                show();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume keys go to default dispatch so the system can handle them.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and Menu are consumed here, so they hide the controller instead of continuing
            // to the next handler.
            if (uniqueDown) {
                hide();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (uniqueDown) {
                // Records into the directory held in VlcMainActivity.directory. F7 stops recording
                // with an empty argument.
                mediaPlayer.startRecord(VlcMainActivity.directory);
            }
            if (uniqueDown) {
                Log.e("MainActivity", "record start ");
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_F7) {
            if (uniqueDown) {
                mediaPlayer.stopRecord("");
            }
            if (uniqueDown) {
                Log.e("MainActivity", "record stop ");
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            playNextListener(this);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            playPrevListener(this);
            return true;
        } else {
            // 遥控器上下键
            boolean keyUpAction = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
            boolean keyDownAction = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;

            boolean keyLeftAction = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT;
            boolean keyRightAction = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT;

            boolean keyForwardAction = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
            boolean keyRewindAction = event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND;

            // In seasonal-series mode, Down switches to the list-only state and Up restores the
            // full layout, moving focus from the list to the sdSetButton control. Left or Right at
            // either end of the list wrap focus around, using Xtv.EpisodeFocusPosition.
            if (!(Xtv.tvType==1)&&Xtv.isSeason) {

                if (keyDownAction) {
                    handler.sendEmptyMessage(update_list0);
                } else if (keyUpAction) {
                    handler.sendEmptyMessage(update_list1);
                    if (episodeRecyclerView.hasFocus()) {
                        findViewById(R.id.sdSetButton).requestFocus();
                    }
                } else if (keyLeftAction && episodeRecyclerView.hasFocus()) {
                    smoothMoveToPosition(episodeRecyclerView, Xtv.EpisodeFocusPosition, Xtv.EpisodeSize, true);
                } else if (keyRightAction && episodeRecyclerView.hasFocus()) {
                    smoothMoveToPosition(episodeRecyclerView, Xtv.EpisodeFocusPosition, Xtv.EpisodeSize, false);
                }
            }

            // The media fast-forward and rewind keys reuse the button logic, including the
            // pressTimes accumulation, and also fire on repeats.
            if (keyForwardAction) {
                fastForwardNew(this);
            } else if (keyRewindAction) {
                backForwardNew(this);
            }

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The hide is rescheduled on every key-down, so the controller stays up while the
                // remote is in use.
                removeTiming(5000); // restart the hide countdown
            }
            // Passing the event on keeps standard focus navigation and button clicks working.
            return super.dispatchKeyEvent(event);
        }
    }


    /**
     * Wraps focus around the episode row. Left (isUpKey true) on item 0 goes to the last item, and
     * Right on the last item goes to item 0. Other positions only log. The target is scrolled into
     * view, and after 100 ms it is looked up and focused. If it is still not laid out by then,
     * focus does not move.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position, int mItemCount, boolean isUpKey) {

        if (isUpKey && position == 0) {
            int end = mItemCount - 1;
            int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
            int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
            // Three cases: a target before the first visible child uses scrollToPosition; a
            // visible target is scrolled so its left edge reaches the list edge; a target past the
            // last visible child uses scrollToPosition.
            if (end < firstItem) {
                mRecyclerView.scrollToPosition(end);
            } else if (end <= lastItem) {
                // The child index is the adapter position minus the first visible position. For
                // example, first visible 5 and target 8 give child 3.
                int movePosition = end - firstItem;
                if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                    int left = mRecyclerView.getChildAt(movePosition).getLeft();
                    mRecyclerView.smoothScrollBy(left, 0);
                }
            } else {
                mRecyclerView.scrollToPosition(end);
            }
            new Handler().postDelayed(() -> {
                View target = mRecyclerView.getLayoutManager().findViewByPosition(mItemCount - 1);
                if (target != null) target.requestFocus();
            }, 100);

        } else if (!isUpKey && position == mItemCount - 1) {
            int start = 0;
            int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
            int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
            if (start < firstItem) {
                mRecyclerView.scrollToPosition(start);
            } else if (start <= lastItem) {
                int movePosition = start - firstItem;
                if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                    int left = mRecyclerView.getChildAt(movePosition).getLeft();
                    mRecyclerView.smoothScrollBy(left, 0);
                }
            } else {
                mRecyclerView.scrollToPosition(start);
            }
            new Handler().postDelayed(() -> {
                View target = mRecyclerView.getLayoutManager().findViewByPosition(start);
                if (target != null) target.requestFocus();
            }, 100);
        }

        Log.e("test", " " + position + " " + mItemCount + " " + isUpKey);
    }

    //控制器事件监听
    public interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();

        void subtitleListDialog(final Context context, String title);

        void subtitleEncodingDialog(final Context context, String title);

        void aspectRatioDialog(final Context context, String title, final String[] aspect);

        void aspectRatioChoose();

        int audioLenght();

        int subLenght();

        void changeSub(int id);

        void setSubName(String[] type, int[] IDS);

        void changeAudio(int id);

        void setAudioName(String[] type, int[] IDS);

        int getCurrentPosition();

        void audioTrackListDialog(final Context context, String title);

        /**
         * Receives millisecond targets from the debounced seeks and from jumpTimeForward.
         */
        void seekTo(long pos);

        /**
         * The first argument is true when speeding up and false when slowing down.
         */
        void rateSetting(boolean he,float SpeedRate);

        void feedBackDialog(final Context context, String title);

        void finishLayout();

        void informationDialog(final Context context, String title);

        boolean isLanguageChangePosible();

        boolean startRecord(String dir);

        /**
         * Called with an empty string from the F7 key.
         */
        boolean stopRecord(String dir);

        int getDuration();

        boolean isSubtitulabe();

        /**
         * Together with canSeekBackward and canSeekForward, consulted only by
         * disableUnsupportedButtons when the controller is first attached.
         */
        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        /**
         * Receives an index into the episode list held in Xtv.
         */
        void creakLinkAndPlay(int position);

        /**
         * Its value is divided by 4 and added to the played per-mille to draw the secondary
         * progress.
         */
        int getBufferPercentage();//缓存百分比
    }

}
