/*
 * Plays one YouTube video, whose id arrives as the VIDEO_ID intent extra, in a player view with a
 * custom overlay, and drives it from remote-control keys. onCreate prepares the WebView provider
 * first and then initializes the view. The player reference is set only in onReady, where the
 * tracker, the overlay controller and the seek bar are attached as listeners and loading starts.
 * Player callbacks keep cTimeSecond, videoDuration and the overlay's visibility current, and
 * dispatchKeyEvent reads them to toggle play/pause and to jump 10 seconds. The activity finishes
 * with RESULT_OK on BACK release or at the end of the video, and it also finishes on a player
 * error.
 */
package com.google.android.exoplayer2.demo.vod;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.demo.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class youtubeActivity extends AppCompatActivity {

    private YouTubePlayerView youTubePlayerView;
    /**
     * Holds the latest player state, which key handling uses to choose between pause and play.
     */
    private YouTubePlayerTracker playerTracker;
    /**
     * Assigned in onReady and null until then.
     */
    private YouTubePlayer player;
    LinearLayout seekbarLayout;
    ImageButton playPauseButton;
    /**
     * Updated by onCurrentSecond; it is the base for the 10-second jumps.
     */
    private float cTimeSecond = 0;
    /**
     * Updated by onVideoDuration; while it is still 0, the forward-jump check cannot pass.
     */
    private float videoDuration = 0;

    // Hides the seek bar after a period without interaction
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(timerRunnable);
            seekbarLayout.setVisibility(View.GONE);
        }
    };

    YouTubePlayerSeekBar youtubePlayerSeekBar;
    /**
     * Used only to post and cancel timerRunnable.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView inflates the layout that holds the player view.
        hookWebView();

        setContentView(R.layout.youtube);

        String videoId = getIntent().getStringExtra("VIDEO_ID");

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Lets the player view follow the activity's lifecycle; onDestroy removes it as an
        // observer again.
        getLifecycle().addObserver(youTubePlayerView);

        playerTracker = new YouTubePlayerTracker();

        View customPlayerUi = youTubePlayerView.inflateCustomPlayerUi(R.layout.custom_player_ui);
        LinearLayout container = customPlayerUi.findViewById(R.id.container);
        seekbarLayout = customPlayerUi.findViewById(R.id.seekbarLayout);
        playPauseButton = customPlayerUi.findViewById(R.id.play_pause_button);
        youtubePlayerSeekBar = customPlayerUi.findViewById(R.id.youtube_player_seekbar);
        // Sends seek-bar drags to the player reference that onReady assigns.
        youtubePlayerSeekBar.setYoutubePlayerSeekBarListener(time -> player.seekTo(time));

        AbstractYouTubePlayerListener listener = new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                player = youTubePlayer;
                // The tracker is attached here so that dispatchKeyEvent sees the real player
                // states.
                youTubePlayer.addListener(playerTracker);

                CustomPlayerUiController customPlayerUiController = new CustomPlayerUiController(youtubeActivity.this, customPlayerUi, youTubePlayer, youTubePlayerView);

                youTubePlayer.addListener(customPlayerUiController);

                // Starts the video from 0 seconds.
                youTubePlayer.loadVideo(videoId, 0f);

                youTubePlayer.addListener(youtubePlayerSeekBar);
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                // The end of the video returns RESULT_OK to the caller and closes the activity,
                // the same as a BACK release.
                if(state.equals( PlayerConstants.PlayerState.ENDED)){

                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }else if(state == PlayerConstants.PlayerState.PLAYING) {
                    // Restarting the 3000 ms timer hides the seek bar three seconds after playback
                    // starts, unless a seek key restarts the timer first.
                    handler.removeCallbacks(timerRunnable);
                    handler.postDelayed(timerRunnable, 3000);

                    container.setVisibility(View.GONE);

                }else if( state == PlayerConstants.PlayerState.PAUSED) {
                    // No new hide timer is posted here, but a timer still pending from PLAYING can
                    // hide the seek bar.
                    container.setVisibility(View.VISIBLE);
                    seekbarLayout.setVisibility(View.VISIBLE);
                } else if(state == PlayerConstants.PlayerState.BUFFERING){
                    container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
                // Any player error closes the activity without setting a result.
                finish();
            }
            @Override
            public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                cTimeSecond = second;
            }

            @Override
            public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
                videoDuration = duration;
            }
        };

        // controls(0) hides the IFrame player's own controls, so only the custom overlay drives
        // playback.
        IFramePlayerOptions options = new IFramePlayerOptions.Builder()
                .controls(0)
                .ivLoadPolicy(3)
                 .rel(0)
                .ccLoadPolicy(0)
                .build();

        youTubePlayerView.initialize(listener, options);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending hide so it cannot run after the activity is destroyed.
        handler.removeCallbacks(timerRunnable);
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        getLifecycle().removeObserver(youTubePlayerView);
    }

    // Creates the WebView provider through reflection when none has been created yet
    public static void hookWebView() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Every reflection step can throw, and any Throwable is swallowed, which leaves the
        // provider field as it was.
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            // This is a static field read with a null receiver; a non-null value means a provider
            // already exists and nothing more is done.
            Object sProviderInstance = field.get(null);
            if (sProviderInstance != null) {
                return;
            }

            Method getProviderClassMethod;
            Class<?> providerClass ;

            getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            getProviderClassMethod.setAccessible(true);
            // getProviderClass is static, so the receiver passed to invoke is ignored.
            providerClass = (Class<?>)getProviderClassMethod.invoke(factoryClass);

            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
            delegateConstructor.setAccessible(true);

            // Below API 26, the provider is built through its constructor that takes a
            // WebViewDelegate. From API 26 on, it comes from a static factory method named by
            // CHROMIUM_WEBVIEW_FACTORY_METHOD, with "create" used if that name is null.
            if (sdkInt < 26) {//8.0
                Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
                if (providerConstructor != null) {
                    providerConstructor.setAccessible(true);
                    sProviderInstance = providerConstructor.newInstance(delegateConstructor.newInstance());
                }
            }else{
                Field chromeField = factoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD");
                chromeField.setAccessible(true);
                String chromeFactoryMethod = (String) chromeField.get(null);

                Method staticFactory = null;
                if (null == chromeFactoryMethod) {
                    chromeFactoryMethod = "create";
                }
                staticFactory = providerClass.getMethod(chromeFactoryMethod, delegateClass);
                if (null != staticFactory) {
                    sProviderInstance = staticFactory.invoke(null, delegateConstructor.newInstance());
                }
            }


            if (sProviderInstance != null) {
                // For a static field, set ignores its first argument, so this stores the new
                // provider in the static field.
                field.set("sProviderInstance", sProviderInstance);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // BACK, fast-forward, rewind and left act on key release; play/pause, centre and right act
        // on key press; up and down match both actions.
        boolean isMediaKey = event.getAction() == KeyEvent.ACTION_UP &&
                (event.getKeyCode() == KeyEvent.KEYCODE_BACK);

        boolean isPlayPauseKey = event.getAction() == KeyEvent.ACTION_DOWN &&
                (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);


        boolean isFastForward = event.getAction() == KeyEvent.ACTION_UP &&
                (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        boolean isRewind = event.getAction() == KeyEvent.ACTION_UP &&
                (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND);

        boolean isDpadCenter = event.getAction() == KeyEvent.ACTION_DOWN &&
                (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER);
        boolean isDpadLeft = event.getAction() == KeyEvent.ACTION_UP &&
                (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT);
        boolean isDpadRight = event.getAction() == KeyEvent.ACTION_DOWN &&
                (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT);
        boolean isDpadUp = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;

        boolean isDpadDown = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;

        // BACK closes with RESULT_OK and consumes the event.
        if (isMediaKey) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else if ((isPlayPauseKey || isDpadCenter) && player != null) {
            if (playerTracker.getState() == PlayerConstants.PlayerState.PLAYING) {
                player.pause();
            } else {
                player.play();
            }
        }else if(isFastForward || isDpadRight) {
            // Each seek key shows the seek bar and restarts the three-second hide timer.
            handler.removeCallbacks(timerRunnable);
            handler.postDelayed(timerRunnable, 3000);
            seekbarLayout.setVisibility(View.VISIBLE);
            // Jumps only if the target stays within the duration. For example, at 95 s of a 100 s
            // video, 105 is more than 100, so no seek happens and the key goes to super.
            if(cTimeSecond+10<=videoDuration) {
                player.play();
                player.seekTo(cTimeSecond+10);
                    return true;
            }
        }else if(isRewind || isDpadLeft) {
            handler.removeCallbacks(timerRunnable);
            handler.postDelayed(timerRunnable, 3000);
            seekbarLayout.setVisibility(View.VISIBLE);
            // Needs more than 10 s of playback: at exactly 10 s, 0 > 0 fails and no seek happens.
            if(cTimeSecond-10>0) {
                player.play();
                player.seekTo(cTimeSecond-10);
                return true;
            }

        }else if(isDpadUp ||  isDpadDown){
            // Up and down are consumed on both press and release, so they never reach the default
            // handling.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
