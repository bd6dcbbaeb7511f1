/*
 * A settings screen for an online subtitle account and for deleting local subtitle files. initView
 * wires two focusable rows. The sign row opens a sign-in dialog, and the cache row opens a
 * confirmation dialog that deletes matching files in Xtv.storageDirectory. Account state (user id,
 * password, API key and a saved login flag) lives in MenuMainActivity.app; the dialog writes to it
 * and calls saveGlobalSpData, and onResumeSignTv reads the flag back to refresh the row label,
 * description texts and icon. Login attempts go through a subtitles instance on a background
 * thread, with view changes posted through runOnUiThread.
 */
package com.google.android.exoplayer2.demo.subtitle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;

import java.io.File;

/**
 * The activity is its own focus listener, so both rows share one handler that chooses the
 * description texts by view id.
 */
public class settingSubtitle extends Activity implements View.OnFocusChangeListener {

    private LinearLayout clear_subtitle_cache;
    private LinearLayout sign_view;
    private TextView signTv;
    private TextView description;
    private TextView description2;

    /**
     * Holds the saved login flag as last read by onResumeSignTv; subtitleUserLogin and
     * signInDialog use local variables of the same name instead of this field.
     */
    boolean isLogin = false;
    ImageView sign_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_subtitle_options);
        initView();
    }

    /**
     * onResumeSignTv writes to all four text and icon views, so it must run only after they are
     * looked up. Focus is then placed on the sign row, so navigation starts there.
     */
    private void initView(){

        // sign
        sign_icon = (ImageView) findViewById(R.id.sign_icon);
        signTv = (TextView) findViewById(R.id.sign_in_tv);
        description = (TextView) findViewById(R.id.description);
        description2 = (TextView) findViewById(R.id.description2);
        onResumeSignTv();

        sign_view = (LinearLayout) findViewById(R.id.sign_view);
        sign_view.setOnFocusChangeListener(this);
        sign_view.setOnClickListener(v -> signInDialog());

        // clear subtitle cache
        clear_subtitle_cache = (LinearLayout) findViewById(R.id.clear_subtitle_cache);
        clear_subtitle_cache.setOnFocusChangeListener(this);
        clear_subtitle_cache.setOnClickListener(v -> clearSubtitleCacheDialog());

        sign_view.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if(id == R.id.sign_view){
            onResumeSignTv();
        }
        else if(id == R.id.clear_subtitle_cache){
            description.setText(getString(R.string.clear_subtitle_cache));
            description2.setText(getString(R.string.clear_subtitle_cache));
        }
    }

    /**
     * Blocks while subtitleLogin runs, so it is called only from the worker thread in
     * signInDialog. It reads the credentials back from MenuMainActivity.app rather than from the
     * dialog fields. If the user id or password is empty, no call is made and the result is false,
     * though an empty API key is still passed on. Any exception, including isEmpty on a null
     * credential, also gives false.
     */
    private boolean subtitleUserLogin() {
        boolean isLogin = false;

        try {
            subtitles sub = new subtitles();
            String userName = MenuMainActivity.app.readSubtitleUserId();
            String userPassword = MenuMainActivity.app.readSubtitleUserPassword();
            String apiKey = MenuMainActivity.app.readSubtitleApiKey();

            if (!userName.isEmpty() && !userPassword.isEmpty()) {
                sub.setUserName(userName);
                sub.setUserPassword(userPassword);
                sub.setApiKey(apiKey);

                // up to three login attempts
                isLogin = sub.subtitleLogin(sub.getUserName(), sub.getUserPassword(), sub.getApiKey());
                if(!isLogin)
                    isLogin = sub.subtitleLogin(sub.getUserName(), sub.getUserPassword(), sub.getApiKey());
                if (!isLogin)
                    isLogin = sub.subtitleLogin(sub.getUserName(), sub.getUserPassword(), sub.getApiKey());
            }
        } catch (Exception e) {
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * Builds a full-screen dialog from the sign_in layout, prefilled with the stored credentials.
     * The main button toggles on the saved flag: when it is true the click signs out, otherwise it
     * saves the typed values and tries to log in. The back button, the cancel button and the back
     * key all call onResumeSignTv before dismissing, so the settings row shows whatever the dialog
     * saved.
     */
    private void signInDialog() {
        final AlertDialog infoDialog = new AlertDialog.Builder(this, R.style.CustomDialog1).create();
        EditText input = new EditText(this);
        infoDialog.setView(input);
        // The dialog is shown before its window content is replaced at the end of this method, so
        // the custom layout set there is not overwritten when the AlertDialog builds its own
        // content on show.
        infoDialog.show();

        View view = LayoutInflater.from(this).inflate(R.layout.sign_in, null);
        TextView tv_title = (TextView) view.findViewById(R.id.dialog_sign_in_title);
        TextView ok_btn = (TextView) view.findViewById(R.id.button_sign_in);
        TextView sign_information = (TextView) view.findViewById(R.id.sign_information_t);
        EditText user_id = (EditText) view.findViewById(R.id.user_id);
        EditText user_password = (EditText) view.findViewById(R.id.user_password);
        EditText user_apikey = (EditText) view.findViewById(R.id.user_apikey);

        String userName = MenuMainActivity.app.readSubtitleUserId();
        String userPassword = MenuMainActivity.app.readSubtitleUserPassword();
        String apiKey = MenuMainActivity.app.readSubtitleApiKey();

        // The button label reflects the flag when the dialog opens; each click re-reads the flag
        // to pick its branch.
        boolean isLogin = MenuMainActivity.app.readSubtitleAccountLoginSaved();
        tv_title.setText(getString(R.string.sign_in_online_subtitles));
        if(isLogin) {
            ok_btn.setText(getString(R.string.sign_out_t));
        }
        else {
            ok_btn.setText(getString(R.string.sign_in_t));
        }

        user_id.setText(userName);
        user_password.setText(userPassword);
        user_apikey.setText(apiKey);

        Button backButton = (Button) view.findViewById(R.id.backButton);
        backButton.setOnClickListener((View.OnClickListener) v -> {
            onResumeSignTv();
            if (infoDialog != null) {
                infoDialog.dismiss();
            }
        });

        Button button_cancel = (Button) view.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener((View.OnClickListener) v -> {
            onResumeSignTv();
            if (infoDialog != null) {
                infoDialog.dismiss();
            }
        });

        ((Button) view.findViewById(R.id.button_sign_in)).setOnClickListener((View.OnClickListener) v -> {
            // The typed values are trimmed and stored before either branch, so a sign-out click
            // also saves the current field contents before the password is cleared.
            String UserId = user_id.getText().toString().trim();
            String Password = user_password.getText().toString().trim();
            String apiKey2 = user_apikey.getText().toString().trim();
            // The message colour is reset so that a previous success or error colour does not
            // carry over to the next attempt.
            sign_information.setTextColor(0xfffafbfb);
            sign_information.setText("");

            // subtitleUserLogin reads the credentials from MenuMainActivity.app, so these setters
            // must run before the login thread starts.
            MenuMainActivity.app.setSubtitleUserId(UserId);
            MenuMainActivity.app.setSubtitleUserPassword(Password);
            MenuMainActivity.app.setSubtitleApiKey(apiKey2);
            MenuMainActivity.app.saveGlobalSpData();

            // Signing out makes no network call. It only clears the stored password and the flag
            // and relabels the button, so once the flag is saved the next click takes the sign-in
            // branch.
            if(MenuMainActivity.app.readSubtitleAccountLoginSaved()){
                new Thread(()->{
                    runOnUiThread(()->{
                        ok_btn.setText(getString(R.string.sign_in_t));
                        user_password.setText("");
                    });
                    MenuMainActivity.app.setSubtitleUserPassword("");
                    MenuMainActivity.app.setSubtitleAccountLogin(false);
                    MenuMainActivity.app.saveGlobalSpData();
                }).start();
            }
            else {
                // Login runs off the UI thread, which is handed the view changes. The flag is saved
                // whether login succeeds or fails.
                new Thread(()->{
                    runOnUiThread(()->sign_information.setText(getString(R.string.subtitle_login_ing)));
                    if(subtitleUserLogin()){
                        runOnUiThread(()->{
                            sign_information.setTextColor(0xff1b5e20);
                            ok_btn.setText(getString(R.string.sign_out_t));
                            sign_information.setText(getString(R.string.subtitle_login_ok));
                        });
                        MenuMainActivity.app.setSubtitleAccountLogin(true);
                    }
                    else {
                        runOnUiThread(()->{
                            sign_information.setTextColor(0xffd50000);
                            sign_information.setText(getString(R.string.subtitle_login_error));
                        });
                        MenuMainActivity.app.setSubtitleAccountLogin(false);
                    }
                    MenuMainActivity.app.saveGlobalSpData();
                }).start();
            }
        });

        // The key action is not checked, so both the down and up events of the back key reach this
        // code. Returning false leaves the dialog's own back handling in place.
        infoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK ) {
                    onResumeSignTv();
                    if (infoDialog != null) {
                        infoDialog.dismiss();
                    }
                }
                return false;
            }
        });

        user_id.requestFocus();

        // set window size
        infoDialog.getWindow().setContentView(view);
        // The window attributes are set after show, so the dialog fills the screen with no decor
        // padding.
        WindowManager.LayoutParams lp = infoDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        infoDialog.getWindow().setAttributes(lp);
        infoDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    /**
     * Deletes the files directly inside Xtv.storageDirectory whose names contain the movie or
     * episode subtitle marker; subdirectories are not searched. It makes two passes over one
     * listing, movies first and then episodes. If the directory is missing, nothing happens. Any
     * exception, such as one from listFiles returning null, is printed and ends the clearing. The
     * delete results are not checked, and the name is logged either way.
     */
    public void clearAllLocalSubtitles() {
        try {
            File file = new File(Xtv.storageDirectory);
            if (file.exists() && file.isDirectory()) {
                File[] file2 = file.listFiles();
                for (int i = 0; i < file2.length; i++) {
                    String filename = file2[i].getName();
                    if(filename.indexOf("subtitleMovie.name.") != -1) {
                        file2[i].delete();
                        Log.e("delete file subtitle movie ", filename);
                    }
                }
                for (int i = 0; i < file2.length; i++) {
                    String filename = file2[i].getName();
                    if (filename.indexOf("subtitleEpisode.name.") != -1) {
                        file2[i].delete();
                        Log.e("delete file subtitle episode ", filename);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A confirmation dialog that reuses the epg_dialog layout. Only OK deletes anything, and the
     * deletion runs on the UI thread before the dialog is dismissed.
     */
    private void clearSubtitleCacheDialog() {
        String title = getString(R.string.dialog_warning);
        String dsp = getString(R.string.clear_subtitle_cache_dsp);
        final Dialog InfoDialog = new Dialog(this, R.style.Translucent_NoTitle);

        View view = LayoutInflater.from(this).inflate(R.layout.epg_dialog, null);
        TextView tv_title = (TextView) view.findViewById(R.id.titleTextView);
        TextView tv_dsp = (TextView) view.findViewById(R.id.dspTextView);
        Button ok_btn = (Button) view.findViewById(R.id.exit_dialog_ok);
        Button cancle_btn = (Button) view.findViewById(R.id.exit_dialog_cancle);
        tv_title.setText(title);
        tv_dsp.setText(dsp);

        //set up button
        ok_btn.setOnClickListener((View.OnClickListener) v -> {
            clearAllLocalSubtitles();
            if (InfoDialog != null) {
                InfoDialog.dismiss();
            }
        });

        //set up button
        cancle_btn.setOnClickListener((View.OnClickListener) v -> {
            if (InfoDialog != null) {
                InfoDialog.dismiss();
            }
        });

        InfoDialog.getWindow().setContentView(view);
        WindowManager.LayoutParams lp = InfoDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        InfoDialog.getWindow().setAttributes(lp);
        InfoDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        InfoDialog.show();
    }

    /**
     * Called from initView, from the sign row's focus change and when the sign-in dialog closes.
     * Any exception is printed and skipped, which can leave the texts partly updated.
     */
    public void onResumeSignTv() {
        try {
            isLogin = MenuMainActivity.app.readSubtitleAccountLoginSaved();
            if(isLogin) {
                signTv.setText(getString(R.string.sign_out_));
                description.setText(getString(R.string.sign_out_));
                description2.setText(getString(R.string.sign_out_dsp));
                sign_icon.setImageDrawable(getDrawable(R.drawable.sign_out_icon));
            }
            else {
                signTv.setText(getString(R.string.sign_in_));
                description.setText(getString(R.string.sign_in_));
                description2.setText(getString(R.string.subtitle_set_dsp));
                sign_icon.setImageDrawable(getDrawable(R.drawable.sign_in_icon));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
