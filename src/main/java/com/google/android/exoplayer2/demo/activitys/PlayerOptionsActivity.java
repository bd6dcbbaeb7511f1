/*
 * Shows and edits four player settings: buffer time, subtitle settings, resume behaviour and
 * player choice. Each row's label starts from the value stored in `MenuMainActivity.app`. Clicking
 * a row, except the subtitle row, opens a full-screen list dialog. The clicked list position is
 * turned into a stored value, the row label is refreshed, and the value is saved. The subtitle row
 * starts `settingSubtitle` instead. Focus moving between rows rewrites the two description text
 * views.
 */
package com.google.android.exoplayer2.demo.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.subtitle.settingSubtitle;

public class PlayerOptionsActivity extends Activity implements View.OnFocusChangeListener {

    /**
     * Clickable rows; the matching `...Tv` text views show each row's current value.
     */
    private LinearLayout set_buffer_time, set_subtitle,
            choose_player, resumePlayback;
    private TextView description, description2, bufferTimeTv, resumePlaybackTv, choosePlayerTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_options_activity);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Picks the help text from the row id. `hasFocus` is ignored, so losing focus also
        // rewrites the texts.
        if (v.getId() == R.id.set_buffer_time) {
            description.setText(getString(R.string.app_buffer_time));
            description2.setText(getString(R.string.app_buffer_time_dsp));
        } else if (v.getId() == R.id.set_subtitle) {
            description.setText(getString(R.string.app_subtitle_setting));
            description2.setText(getString(R.string.subtitle_set_dsp));
        } else if (v.getId() == R.id.resume_playback) {
            description.setText(getString(R.string.resume_playback));
            description2.setText(getString(R.string.resume_playback_dsp));
        } else if (v.getId() == R.id.choose_player) {
            description.setText(getString(R.string.player_setting));
            description2.setText(getString(R.string.player_setting_dsp));
        }
    }

    private void initView() {

        bufferTimeTv = findViewById(R.id.set_buffer_time_tv);
        // Converts the stored buffer tag into its label. Any unknown tag shows as OFF.
        bufferTimeTv.setText(matchBufferTimeTag(MenuMainActivity.app.readBufferTime()));

        description = findViewById(R.id.description);
        description2 = findViewById(R.id.description2);

        set_subtitle = findViewById(R.id.set_subtitle);
        set_subtitle.setOnFocusChangeListener(this);
        set_subtitle.setOnClickListener(v -> {
            startActivity(new Intent(PlayerOptionsActivity.this, settingSubtitle.class));
        });

        choosePlayerTv = findViewById(R.id.choose_player_tv);
        // The player setting is stored as a list index: 0 is the default entry and 1 is the VLC
        // entry.
        choosePlayerTv.setText(matchPlayerName(MenuMainActivity.app.readChoosePlayer()));
        choose_player = findViewById(R.id.choose_player);
        choose_player.setOnFocusChangeListener(this);
        choose_player.setOnClickListener(v -> vodPlayerChoose());

        set_buffer_time = findViewById(R.id.set_buffer_time);
        set_buffer_time.setOnFocusChangeListener(this);
        set_buffer_time.setOnClickListener(v -> bufferTimeChoose());

        resumePlaybackTv = findViewById(R.id.resume_playback_tv);
        resumePlaybackTv.setText(resumeName(MenuMainActivity.app.readIsResume()));
        resumePlayback = findViewById(R.id.resume_playback);
        resumePlayback.setOnFocusChangeListener(this);
        resumePlayback.setOnClickListener(v -> resumeTypeChoose());

        Button exitSetButton = findViewById(R.id.ExitSetButton);
        exitSetButton.setOnClickListener(view -> finish());

        // The focus listener is set before this call, so focusing the buffer row also fills in its
        // description text.
        set_buffer_time.requestFocus();
    }


    /**
     * Maps a stored buffer tag to its label string. A tag outside the seven cases keeps the OFF
     * label, the same as 400. For example, 1100 gives `buffer_time_1s`.
     */
    private String matchBufferTimeTag(int tag) {
        String timeString = getString(R.string.OFF);
        switch (tag) {
            case 400:
                timeString = getString(R.string.OFF);
                break;
            case 750:
                timeString = getString(R.string.buffer_time_05s);
                break;
            case 1100:
                timeString = getString(R.string.buffer_time_1s);
                break;
            case 2000:
                timeString = getString(R.string.buffer_time_2s);
                break;
            case 3000:
                timeString = getString(R.string.buffer_time_3s);
                break;
            case 4000:
                timeString = getString(R.string.buffer_time_4s);
                break;
            case 5000:
                timeString = getString(R.string.buffer_time_5s);
                break;
        }
        return timeString;
    }

    private void bufferTimeChoose() {
        // The order of these entries must match the positions 0–6 used in `indexToTime`;
        // reordering them would save the wrong tag.
        String[] names = {getString(R.string.OFF), getString(R.string.buffer_time_05s), getString(R.string.buffer_time_1s),
                getString(R.string.buffer_time_2s), getString(R.string.buffer_time_3s), getString(R.string.buffer_time_4s),
                getString(R.string.buffer_time_5s)};

        bufferTimeChooseDialog(this, getString(R.string.player_buffer_time), names);
    }

    private void bufferTimeChooseDialog(Context context, String dialogTitle, String[] dialogArray) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        // The `AlertDialog` is shown before the window content is replaced. Showing it installs
        // the dialog's default content, which would otherwise overwrite a view set earlier.
        dialog.show();

        View dialogView = LayoutInflater.from(context).inflate(R.layout.sort_list, null);

        TextView title = dialogView.findViewById(R.id.title);
        ListView list_dialog = dialogView.findViewById(R.id.list_dialog);
        Button backButton = dialogView.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        title.setText(dialogTitle);

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, dialogArray);
        list_dialog.setAdapter(typeAdapter);
        // The third parameter is the clicked list position. For example, position 2 becomes tag
        // 1100 through `indexToTime`; that tag updates the label, is saved, and the dialog closes.
        list_dialog.setOnItemClickListener((parent, view, isVodUseExoPlayer, id) -> {
            int chooseTime = indexToTime(isVodUseExoPlayer);
            bufferTimeTv.setText(matchBufferTimeTag(chooseTime));
            MenuMainActivity.app.setBufferTime(chooseTime);
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setContentView(dialogView);
        // Gives the list focus so the selection can be moved with arrow keys straight away.
        list_dialog.requestFocus();

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    private void resumeTypeChoose() {
        // The order of these entries must match the position mapping in `resumeTypeChooseDialog`:
        // 0 is resume, 1 is start over, and 2 is ask at startup.
        String[] names = {getString(R.string.resume_c), getString(R.string.start_over_s), getString(R.string.ask_at_startup)};
        resumeTypeChooseDialog(this, getString(R.string.resume_playback), names);
    }

    private void resumeTypeChooseDialog(Context context, String dialogTitle, String[] dialogArray) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        dialog.show();

        View dialogView = LayoutInflater.from(context).inflate(R.layout.sort_list, null);
        TextView title = dialogView.findViewById(R.id.title);
        ListView list_dialog = dialogView.findViewById(R.id.list_dialog);
        Button backButton = dialogView.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        title.setText(dialogTitle);

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, dialogArray);
        list_dialog.setAdapter(typeAdapter);
        list_dialog.setOnItemClickListener((parent, view, isVodUseExoPlayer, id) -> {
            // Turns the position into the stored key. A position outside 0–2 would save an empty
            // string, which `resumeName` shows as the literal text "default".
            String typeString = "";
            if (isVodUseExoPlayer == 0) {
                typeString = "resume";
            } else if (isVodUseExoPlayer == 1) {
                typeString = "startOver";
            } else if (isVodUseExoPlayer == 2) {
                typeString = "default";
            }
            resumePlaybackTv.setText(resumeName(typeString));
            MenuMainActivity.app.setIsResume(typeString);
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setContentView(dialogView);
        list_dialog.requestFocus();

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Turns a stored resume key into a display label; for example, "resume" gives the `resume_c`
     * string. Any other key, including an empty one, returns the untranslated text "default".
     */
    private String resumeName(String name) {
        switch (name) {
            case "startOver":
                name = getString(R.string.start_over_s);
                break;
            case "resume":
                name = getString(R.string.resume_c);
                break;
            case "default":
                name = getString(R.string.ask_at_startup);
                break;
            default:
                name = "default";
                break;
        }
        return name;
    }

    private void vodPlayerChoose() {

        // The list position is saved directly as the player setting, so this order must match
        // `matchPlayerName`.
        String[] names = {getString(R.string.default_set2), getString(R.string.player_vlc)};
        vodPlayerDialog(this, getString(R.string.player_setting), names);
    }

    private void vodPlayerDialog(Context context, String dialogTitle, String[] dialogArray) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        dialog.show();

        View dialogView = LayoutInflater.from(context).inflate(R.layout.sort_list, null);

        TextView title = dialogView.findViewById(R.id.title);
        ListView list_dialog = dialogView.findViewById(R.id.list_dialog);
        Button backButton = dialogView.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        title.setText(dialogTitle);

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(context, R.layout.sort_list_item, R.id.sort_list_item_tv, dialogArray);
        list_dialog.setAdapter(typeAdapter);
        list_dialog.setOnItemClickListener((parent, view, isVodUseExoPlayer, id) -> {
            choosePlayerTv.setText(matchPlayerName(isVodUseExoPlayer));
            // Updates the static `Xtv.isVodUseExoPlayer` along with the stored value, so the
            // current process uses the new choice without reading it back.
            Xtv.isVodUseExoPlayer = isVodUseExoPlayer;
            MenuMainActivity.app.setChoosePlayer(isVodUseExoPlayer);
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Preselects the stored index so the list opens on the current choice.
        list_dialog.setSelection(MenuMainActivity.app.readChoosePlayer());
        list_dialog.requestFocus();
        dialog.show();
    }

    /**
     * Maps the stored player index to a label. Every value except 1 gives the default entry's
     * label.
     */
    private String matchPlayerName(int tag) {
        String name = getString(R.string.default_set2);
        switch (tag) {
            case 0:
                name = getString(R.string.default_set2);
                break;
            case 1:
                name = getString(R.string.player_vlc);
                break;
        }
        return name;
    }

    /**
     * Turns a buffer list position into the stored tag; for example, position 4 gives 3000. A
     * position outside 0–6 returns 0, which `matchBufferTimeTag` labels OFF.
     */
    private int indexToTime(int num) {
        int time = 0;
        switch (num) {
            case 0:
                time = 400;
                break;
            case 1:
                time = 750;
                break;
            case 2:
                time = 1100;
                break;
            case 3:
                time = 2000;
                break;
            case 4:
                time = 3000;
                break;
            case 5:
                time = 4000;
                break;
            case 6:
                time = 5000;
                break;
        }
        return time;
    }
}
