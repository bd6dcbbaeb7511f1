/*
 * Builds a settings screen for a remote-driven TV app. Each row is a LinearLayout that shows its
 * current value and opens a full-screen chooser dialog when clicked. The language, subtitle,
 * audio, OSD time and list style rows also step their value in place with D-pad left and right.
 * Every value is read from and written straight back to MenuMainActivity.app, so the screen holds
 * no settings of its own apart from osdIndex and the storage list built for the record-path
 * chooser. Choosing a UI language rewrites the resource locale and relaunches this activity. A
 * PIN-gated reset and the EPG clear both start a background thread that deletes *_epg.xml files.
 */
package com.google.android.exoplayer2.demo.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.UpdateManager;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.liveTv.LivePlayerClassic;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity registers itself as key and focus listener on every row, so onKey and onFocusChange
 * pick their action from the view id of the row that fired.
 */
public class SettingMainActivity extends Activity implements View.OnKeyListener, View.OnFocusChangeListener {
    /**
     * The switches only mirror saved on/off values. Clicks go to their parent rows, which flip the
     * stored value first and then set the switch to match.
     */
    private Switch channelNumberSw, boot, groupMangerSw;
    private LinearLayout osdTimeOut, setListStyle, language, subtitleLanguage, audioLanguage;
    private LinearLayout setBootLastAccount, setFastBootEnable, groupManger, channelNum, pin, setDvr, epgClear,playerOptions;
    private LinearLayout resetDefault, softUpdate;
    private TextView description, description2;
    private TextView osdTv, languageTv, setListStyleTv, recordedDevice, subtitleLanguageTv, audioLanguageTv;
    /**
     * Last position, 0 to 6, in the OSD step table. osdIndexOf falls back to it when the saved
     * time is not one of the steps, and as an int field it starts at 0, the 1 second step.
     */
    private int osdIndex;
    /**
     * Filled by getStoragePath and read by recordPathChoose and by the chooser's click handler.
     * Positions in that dialog are indexes into this list, so the list must be rebuilt before the
     * dialog is opened.
     */
    private List<recordSaveDevice> recordSaveDeviceList = new ArrayList<>();
    /**
     * One selectable recording target. userLabel and savePath together form the label shown to the
     * user, and internalPath plus "/record" is the directory stored as the record path.
     */
    private class recordSaveDevice{
        public String userLabel;
        public String internalPath;
        public String savePath;
        public recordSaveDevice(String userLabel, String internalPath, String savePath)
        {
            this.userLabel = userLabel;
            this.internalPath = internalPath;
            this.savePath = savePath;
        }
    }
    /**
     * Display names for the UI language. The position is what SaveLanguageSet stores and what
     * setLanguage maps to a Locale, so entries must stay in the same order as its switch cases.
     * Slot 0 is replaced in onCreate by the localized "System" string.
     */
    String[] languageS = new String[]{"System", "English", "Français", "Español", "Nederlands", "Deutsch", "Türkçe", "हिंदी", "Português", "Polski", "中文"};
    /**
     * Wraps the base context with Calligraphy so views inflated by this activity get its
     * configured fonts. This must happen here, before setContentView inflates any layout.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);
        // Slot 0 is localized from the current resources, so after a language switch and relaunch
        // the list shows "System" in the new language.
        languageS[0] = getString(R.string.system);

        // These shared labels on Xtv are refreshed on each creation, so other screens read the
        // names in the locale that was just applied.
        Xtv.GlobalAll = getString(R.string.all);
        Xtv.GlobalFavorite = getString(R.string.favorite);
        Xtv.GlobalHistory = getString(R.string.history);
        initView();
    }
    private void initView() {
        channelNumberSw = findViewById(R.id.channelNumberSw);
        boot = findViewById(R.id.bootSw);
        groupMangerSw = findViewById(R.id.groupManger_Sw);
        description = findViewById(R.id.description);
        description2 = findViewById(R.id.description2);
        setBootLastAccount = findViewById(R.id.set_boot_last_account);
        setFastBootEnable = findViewById(R.id.setFastBootEnable);
        groupManger = findViewById(R.id.groupManger);
        channelNum = findViewById(R.id.set_channelnum);
        osdTv = findViewById(R.id.set_osd_tv);
        language = findViewById(R.id.language);
        languageTv = findViewById(R.id.set_language_tv);
        setListStyleTv = findViewById(R.id.setListStyleTv);
        recordedDevice = findViewById(R.id.recordedDevice);
        osdTimeOut = findViewById(R.id.set_osd);

        subtitleLanguage = findViewById(R.id.subtitleLanguage);
        subtitleLanguageTv = findViewById(R.id.set_subtitle_language_tv);
        audioLanguage = findViewById(R.id.audioLanguage);
        audioLanguageTv = findViewById(R.id.set_audio_language_tv);

        // The subtitle and audio rows get their listeners here; the remaining rows are wired
        // further down. All rows share onKey and onFocusChange.
        subtitleLanguage.setOnFocusChangeListener(this);
        subtitleLanguage.setOnKeyListener(this);
        audioLanguage.setOnFocusChangeListener(this);
        audioLanguage.setOnKeyListener(this);
        subtitleLanguage.setOnClickListener(v ->openSubtitleLanguageDialog(subtitleArr));
        audioLanguage.setOnClickListener(v ->openAudioLanguageDialog(languageArr));

        // The stored subtitle index is used directly as a row of subtitleArr, so it must be 0 to
        // 74. Index 0 is the "OFF" entry, and its label is swapped for the localized string.
        String  subtitle = subtitleArr[MenuMainActivity.app.readSubtitleLanguageSet()][1];  //subtitle
        if(subtitle.equalsIgnoreCase("OFF"))
            subtitle = getString(R.string.OFF);
        subtitleLanguageTv.setText(subtitle);
        // Audio uses languageArr, which has no OFF row, so the same language has an index one
        // lower here than in subtitleArr. For example, "da" is 0 in languageArr and 1 in
        // subtitleArr.
        audioLanguageTv.setText(languageArr[MenuMainActivity.app.readAudioLanguageSet()][1]);  //audio

        setListStyle = findViewById(R.id.set_list_style);
        pin = findViewById(R.id.set_pin);
        setDvr = findViewById(R.id.set_dvr);
        epgClear = findViewById(R.id.clear_epg);
        playerOptions = findViewById(R.id.playerOptions);
        resetDefault = findViewById(R.id.set_resetdefault);
        softUpdate = findViewById(R.id.softUpdate);
        // Each label is derived from the stored value. A value the match helpers do not know
        // yields null, which leaves the text view empty.
        osdTv.setText(matchOsdTag(MenuMainActivity.app.getOsdDisplayTime()));
        languageTv.setText(languageS[MenuMainActivity.app.readLanguageSet()]);
        setListStyleTv.setText(matchListStyleTag(MenuMainActivity.app.readListStyle()));
        // The stored device name is shown as saved, in the "userLabel( savePath )" form written by
        // the record path chooser.
        recordedDevice.setText(MenuMainActivity.app.readRecordSavePathWithDeviceName());

        channelNum.setOnKeyListener(this);
        setBootLastAccount.setOnKeyListener(this);
        setFastBootEnable.setOnKeyListener(this);
        groupManger.setOnKeyListener(this);

        osdTimeOut.setOnKeyListener(this);
        language.setOnKeyListener(this);
        setListStyle.setOnKeyListener(this);

        pin.setOnKeyListener(this);
        setDvr.setOnKeyListener(this);
        epgClear.setOnKeyListener(this);
        playerOptions.setOnKeyListener(this);

        resetDefault.setOnKeyListener(this);
        softUpdate.setOnKeyListener(this);

        channelNum.setOnFocusChangeListener(this);
        setBootLastAccount.setOnFocusChangeListener(this);
        setFastBootEnable.setOnFocusChangeListener(this);
        groupManger.setOnFocusChangeListener(this);

        pin.setOnFocusChangeListener(this);
        setDvr.setOnFocusChangeListener(this);
        epgClear.setOnFocusChangeListener(this);
        playerOptions.setOnFocusChangeListener(this);

        osdTimeOut.setOnFocusChangeListener(this);
        language.setOnFocusChangeListener(this);
        setListStyle.setOnFocusChangeListener(this);
        resetDefault.setOnFocusChangeListener(this);
        softUpdate.setOnFocusChangeListener(this);


        // A click opens a chooser for the row. D-pad left and right on the same row are handled in
        // onKey and step the value without a dialog.
        language.setOnClickListener(v -> languageChooseDialog(SettingMainActivity.this, getString(R.string.app_menu_language), languageS));
        osdTimeOut.setOnClickListener(v -> osdTimeoutChoose());
        setListStyle.setOnClickListener(v -> listStyleChoose());
        channelNum.setOnClickListener(v -> setChannelNum());
        setBootLastAccount.setOnClickListener(v -> setBootLastPortal());
        groupManger.setOnClickListener(v -> setGroupManger());
        setDvr.setOnClickListener(v -> recordPathSet());

        epgClear.setOnClickListener(v -> clearEpgDataDialog(getString(R.string.clear_epg_info)));
        // Player and parental options live in their own activities; this screen only launches them
        // and shows no value for them.
        playerOptions.setOnClickListener(v -> startActivity(new Intent(SettingMainActivity.this, PlayerOptionsActivity.class)));
        pin.setOnClickListener(v -> startActivity(new Intent(SettingMainActivity.this, ParentalOptionsActivity.class)));

        setFastBootEnable.setOnClickListener(v -> openFastBootSetting());
        // Reset first asks for the stored PIN, and nothing is cleared until four matching
        // characters are entered.
        resetDefault.setOnClickListener(v -> setResetDialog("Enter PIN"));
        softUpdate.setOnClickListener(v -> setUpdate());

        // Switch states are set from the saved ints: 0 means off and any other value means on,
        // which is the same test the toggle methods use.
        if (MenuMainActivity.app.readTvNumbering() == 0) {
            channelNumberSw.setChecked(false);
        } else {
            channelNumberSw.setChecked(true);
        }

        if (MenuMainActivity.app.readBootLastPortal() == 0) {
            boot.setChecked(false);
        } else {
            boot.setChecked(true);
        }

        if (MenuMainActivity.app.readGroupManger() == 0) {
            groupMangerSw.setChecked(false);
        } else {
            groupMangerSw.setChecked(true);
        }


        // The exit button simply finishes the activity. Every change was already saved when it was
        // made, so there is nothing left to commit.
        findViewById(R.id.ExitSetButton).setOnClickListener(v -> finish());

        // Initial focus goes to the language row, which also fires onFocusChange and fills the
        // description labels for it.
        language.requestFocus();
    }

    /**
     * Audio language choices as {code, display name} pairs. The row index is what
     * setAudioLanguage2 stores and what readAudioLanguageSet returns, and there are 74 rows,
     * indexed 0 to 73.
     */
    String[][] languageArr = {
            {"da" , "Dansk"},
            {"de", "Deutsch"},
            {"es", "Español"},
            {"en", "English"},
            {"fr", "Français"},
            {"lt", "Lietuvių"},
            {"nl", "Nederlands"},
            {"no", "Norsk bokmal"},
            {"pt-pt", "Português"},
            {"sl", "Slovenščina"},
            {"sv", "Svenska"},
            {"tr", "Türkçe"},
            {"ru", "Русский"},
            {"it", "Italiano"},
            {"hi", "हिंदी"},
            {"ar", "العربية"},
            {"an", "Aragonese"},
            {"hy", "Հայերէն"},
            {"at", "Asturian"},
            {"af", "Afrikaans"},
            {"sq", "Albanian"},
            {"et", "eesti"},
            {"eu", "Euskara"},
            {"be", "беларуская"},
            {"bn", "বাংলা"},
            {"bs", "Bosnian"},
            {"br", "Breton"},
            {"bg", "български"},
            {"my", "Burmese"},
            {"ca", "catalá"},
            {"cs", "čeština"},
            {"eo", "Esperanto"},
            {"fi", "Suomi"},
            {"ka", "ქართული"},
            {"gl", "Galego"},
            {"el", "ελληνικά"},
            {"he", "עברית"},
            {"hr", "hrvatski"},
            {"hu", "Magyar"},
            {"is", "íslenska"},
            {"id", "Indonesian"},
            {"ja", "日本語の言語"},
            {"kk", "қазақ тілі"},
            {"km", "ខ្មែរ"},
            {"ko", "한국의"},
            {"lv", "latviešu"},
            {"lb", "Luxembourgish"},
            {"mk", "македонски јазик"},
            {"ml", "മലയാളം"},
            {"ms", "Bahasa Melayu"},
            {"ma", "Manipuri"},
            {"mn", "Монгол"},
            {"oc", "Occitan"},
            {"fa", "فارسی"},
            {"pl", "Polski"},
            {"sr", "српски"},
            {"si", "සිංහල"},
            {"sk", "Slovenčina"},
            {"sw", "Kiswahili"},
            {"sy", "Syriac"},
            {"ta", "தமிழ்"},
            {"te", "తెలుగు"},
            {"tl", "Tagalog"},
            {"th", "ไทย"},
            {"uk", "українська"},
            {"ur", "Urdu"},
            {"uz", "Ўзбек тили"},
            {"vi", "tiếng việt"},
            {"ro", "româna"},
            {"pt-br", "Português (Br)"},
            {"me", "Montenegrin"},
            {"zh-cn", "中文 (简体)"},
            {"zh-tw", "中文 (繁体)"},
            {"ze", "中文 (双语)"},
    };
    /**
     * The same list as languageArr with an extra {"off","OFF"} row at index 0, giving 75 rows.
     * Code that shows a name checks for "OFF" case-insensitively and substitutes R.string.OFF.
     */
    String[][] subtitleArr = {
            {"off" , "OFF"},
            {"da" , "Dansk"},
            {"de", "Deutsch"},
            {"es", "Español"},
            {"en", "English"},
            {"fr", "Français"},
            {"lt", "Lietuvių"},
            {"nl", "Nederlands"},
            {"no", "Norsk bokmal"},
            {"pt-pt", "Português"},
            {"sl", "Slovenščina"},
            {"sv", "Svenska"},
            {"tr", "Türkçe"},
            {"ru", "Русский"},
            {"it", "Italiano"},
            {"hi", "हिंदी"},
            {"ar", "العربية"},
            {"an", "Aragonese"},
            {"hy", "Հայերէն"},
            {"at", "Asturian"},
            {"af", "Afrikaans"},
            {"sq", "Albanian"},
            {"et", "eesti"},
            {"eu", "Euskara"},
            {"be", "беларуская"},
            {"bn", "বাংলা"},
            {"bs", "Bosnian"},
            {"br", "Breton"},
            {"bg", "български"},
            {"my", "Burmese"},
            {"ca", "catalá"},
            {"cs", "čeština"},
            {"eo", "Esperanto"},
            {"fi", "Suomi"},
            {"ka", "ქართული"},
            {"gl", "Galego"},
            {"el", "ελληνικά"},
            {"he", "עברית"},
            {"hr", "hrvatski"},
            {"hu", "Magyar"},
            {"is", "íslenska"},
            {"id", "Indonesian"},
            {"ja", "日本語の言語"},
            {"kk", "қазақ тілі"},
            {"km", "ខ្មែរ"},
            {"ko", "한국의"},
            {"lv", "latviešu"},
            {"lb", "Luxembourgish"},
            {"mk", "македонски јазик"},
            {"ml", "മലയാളം"},
            {"ms", "Bahasa Melayu"},
            {"ma", "Manipuri"},
            {"mn", "Монгол"},
            {"oc", "Occitan"},
            {"fa", "فارسی"},
            {"pl", "Polski"},
            {"sr", "српски"},
            {"si", "සිංහල"},
            {"sk", "Slovenčina"},
            {"sw", "Kiswahili"},
            {"sy", "Syriac"},
            {"ta", "தமிழ்"},
            {"te", "తెలుగు"},
            {"tl", "Tagalog"},
            {"th", "ไทย"},
            {"uk", "українська"},
            {"ur", "Urdu"},
            {"uz", "Ўзбек тили"},
            {"vi", "tiếng việt"},
            {"ro", "româna"},
            {"pt-br", "Português (Br)"},
            {"me", "Montenegrin"},
            {"zh-cn", "中文 (简体)"},
            {"zh-tw", "中文 (繁体)"},
            {"ze", "中文 (双语)"},
    };
    /**
     * Builds the display list from column 1, then localizes row 0. The list shown therefore lines
     * up one-to-one with subtitleArr, so a clicked position can index subtitleArr directly. Any
     * exception is swallowed and no dialog opens.
     */
    private void openSubtitleLanguageDialog(String[][] languageArray)
    {
        try
        {
            int size = languageArray.length;
            String[] subtitleLanguageS = new String[size];
            for (int i = 0; i < size; i++) {
                subtitleLanguageS[i] = languageArray[i][1];//get the language Name
            }
            subtitleLanguageS[0] = getString(R.string.OFF);
            subtitleLanguageChooseDialog(SettingMainActivity.this, getString(R.string.subtitle_language), subtitleLanguageS);
        }
        catch (Exception e)
        {
        }
    }
    /**
     * Same as the subtitle version but without the OFF substitution, since languageArr has no OFF
     * row. Any exception while building the list is swallowed and no dialog opens.
     */
    private void openAudioLanguageDialog(String[][] languageArray)
    {
        try
        {
            int size = languageArray.length;
            String[] subtitleLanguageS = new String[size];
            for (int i = 0; i < size; i++) {
                subtitleLanguageS[i] = languageArray[i][1];//get the language Name
            }
            audioLanguageChooseDialog(SettingMainActivity.this, getString(R.string.audio_language), subtitleLanguageS);
        }
        catch (Exception e)
        {
        }
    }
    /**
     * Shows a full-screen list of subtitle names with the saved one preselected. A click saves the
     * row of subtitleArr at that position, whatever labels the languages array holds.
     */
    private void subtitleLanguageChooseDialog(Context context, String title, final String[] languages) {
        final AlertDialog languageDialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        // show() runs before the custom layout is set. An AlertDialog installs its own content
        // when it is first shown, so setting the window content afterwards keeps the sort_list
        // view from being replaced.
        languageDialog.show();

        View viewSort = LayoutInflater.from(context).inflate(R.layout.sort_list, null);
        TextView titleView = viewSort.findViewById(R.id.title);
        ListView subtitleLanguageList = viewSort.findViewById(R.id.list_dialog);

        Button backButton = viewSort.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (languageDialog != null) {
                languageDialog.dismiss();
            }
        });

        titleView.setText(title);

        // Preselection matches the saved display name, not the saved index. No match, or a
        // failure, gives 0, which is OFF.
        int pos = findSubtitleLanguagePosition(subtitleArr);
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.sort_list_item, R.id.sort_list_item_tv, languages);
        subtitleLanguageList.setAdapter(adapter);
        subtitleLanguageList.setOnItemClickListener((parent, view, which, id) -> {
            setSubtitleLanguage(which, subtitleArr);
            if (languageDialog != null) {
                languageDialog.dismiss();
            }
        });

        subtitleLanguageList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row height is measured from row 0 with unspecified specs, plus the divider. With
                // a 40 px row and a 2 px divider, the selected row is scrolled to 126 px (three
                // rows) below the top over 300 ms, so rows above it stay visible.
                View listItem = adapter.getView(0, null, subtitleLanguageList);
                listItem.measure(0, 0);
                int totalHeight = (listItem.getMeasuredHeight() + subtitleLanguageList.getDividerHeight());
                subtitleLanguageList.smoothScrollToPositionFromTop(position, 3 * totalHeight, 300);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Back on key-up closes the dialog. Returning false also leaves the event to the dialog's
        // own handling.
        languageDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (languageDialog != null) {
                        languageDialog.dismiss();
                    }
                }
            }
            return false;
        });

        // The window is stretched to fill the screen and its decor padding is removed, so the list
        // layout covers the whole display.
        languageDialog.getWindow().setContentView(viewSort);
        WindowManager.LayoutParams layoutParams = languageDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        languageDialog.getWindow().setAttributes(layoutParams);
        languageDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        subtitleLanguageList.requestFocus();
        // The selection is set after the list has focus, so the preselected row is the one
        // highlighted for D-pad navigation.
        subtitleLanguageList.setSelection(pos);
        languageDialog.show();
    }
    /**
     * Mirror of subtitleLanguageChooseDialog for languageArr. Clicked positions index languageArr
     * and are saved through setAudioLanguage.
     */
    private void audioLanguageChooseDialog(Context context, String title, final String[] languages) {
        final AlertDialog languageDialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        languageDialog.show();

        View viewSort = LayoutInflater.from(context).inflate(R.layout.sort_list, null);
        TextView titleView = viewSort.findViewById(R.id.title);
        ListView audioLanguageList = viewSort.findViewById(R.id.list_dialog);

        Button backButton = viewSort.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (languageDialog != null) {
                languageDialog.dismiss();
            }
        });

        titleView.setText(title);

        // Matched against the saved audio display name. No match returns 0, which here is "Dansk",
        // not an off entry.
        int pos = findAudioLanguagePosition(languageArr);
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.sort_list_item, R.id.sort_list_item_tv, languages);
        audioLanguageList.setAdapter(adapter);
        audioLanguageList.setOnItemClickListener((parent, view, which, id) -> {
            setAudioLanguage(which, languageArr);
            if (languageDialog != null) {
                languageDialog.dismiss();
            }
        });

        audioLanguageList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                View listItem = adapter.getView(0, null, audioLanguageList);
                listItem.measure(0, 0);
                int totalHeight = (listItem.getMeasuredHeight() + audioLanguageList.getDividerHeight());
                audioLanguageList.smoothScrollToPositionFromTop(position, 3 * totalHeight, 300);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        languageDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (languageDialog != null) {
                        languageDialog.dismiss();
                    }
                }
            }
            return false;
        });

        languageDialog.getWindow().setContentView(viewSort);
        WindowManager.LayoutParams layoutParams = languageDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        languageDialog.getWindow().setAttributes(layoutParams);
        languageDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        audioLanguageList.requestFocus();
        audioLanguageList.setSelection(pos);
        languageDialog.show();
    }
    /**
     * Linear scan over column 1. A null name from readSubtitleLanguage throws inside the try and
     * falls through to 0, as does a name that is not in the table.
     */
    private int findSubtitleLanguagePosition(String[][] languageArr){
        try{
            String language = MenuMainActivity.app.readSubtitleLanguage();
            for (int i = 0; i < languageArr.length; i++) {
                if (language.equals(languageArr[i][1]))//match by display name
                {
                    return i;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same scan over the audio table. The first row whose display name equals the saved audio name
     * wins, and 0 is the fallback.
     */
    private int findAudioLanguagePosition(String[][] languageArr){
        try{
            String language = MenuMainActivity.app.readAudioLanguage();
            for (int i = 0; i < languageArr.length; i++) {
                if (language.equals(languageArr[i][1]))//match by display name
                {

                    return i;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Saves three views of one choice: the position, the display name and the code. With
     * languageSel 0 on subtitleArr it stores 0, "OFF" and "off", while the label shows the
     * localized OFF text.
     */
    private void setSubtitleLanguage(int languageSel, String[][] languageArr) {
        String[] languageArr2 = languageArr[languageSel];
        String selLanguageS =  languageArr2[1];
        String selLanguageU =  languageArr2[0];

        String displayLanguage = selLanguageS;
        if(displayLanguage.equalsIgnoreCase("OFF"))
            displayLanguage = getString(R.string.OFF);
        subtitleLanguageTv.setText(displayLanguage);
        MenuMainActivity.app.setSubtitleLanguage2(languageSel, selLanguageS, selLanguageU);
    }
    /**
     * Same three-part save for audio. The raw display name is shown because languageArr has no OFF
     * row to localize.
     */
    private void setAudioLanguage(int languageSel, String[][] languageArr) {
        String[] languageArr2 = languageArr[languageSel];
        String selLanguageS =  languageArr2[1];
        String selLanguageU =  languageArr2[0];

        audioLanguageTv.setText(selLanguageS);
        MenuMainActivity.app.setAudioLanguage2(languageSel, selLanguageS, selLanguageU);
    }
    /**
     * Steps one row up with wraparound: from 0 it goes to 74, the last row "ze". The new row is
     * saved at once, so every key press is persisted.
     */
    private void setSubtitleLanguageLeft() {
        int languageIndex = MenuMainActivity.app.readSubtitleLanguageSet();
        int languageCount = subtitleArr.length;

        if (languageIndex > 0) {
            languageIndex = languageIndex - 1;
        } else {
            languageIndex = languageCount - 1;
        }

        String selLanguageS = subtitleArr[languageIndex][1];
        if(selLanguageS.equalsIgnoreCase("OFF"))
            selLanguageS = getString(R.string.OFF);
        subtitleLanguageTv.setText(selLanguageS);
        MenuMainActivity.app.setSubtitleLanguage2(languageIndex, subtitleArr[languageIndex][1], subtitleArr[languageIndex][0]);
    }
    /**
     * Steps one row down. From 74 it wraps back to 0, which turns subtitles OFF.
     */
    private void setSubtitleLanguageRight() {
        int languageIndex = MenuMainActivity.app.readSubtitleLanguageSet();
        int languageCount = subtitleArr.length;

        if (languageIndex < languageCount - 1) {
            languageIndex = languageIndex + 1;
        } else {
            languageIndex = 0;
        }

        String selLanguageS = subtitleArr[languageIndex][1];
        if(selLanguageS.equalsIgnoreCase("OFF"))
            selLanguageS = getString(R.string.OFF);
        subtitleLanguageTv.setText(selLanguageS);
        MenuMainActivity.app.setSubtitleLanguage2(languageIndex, subtitleArr[languageIndex][1], subtitleArr[languageIndex][0]);
    }

    /**
     * Audio steps within 74 rows, so left from 0 lands on 73. The index is read fresh from
     * storage, so a choice made in the dialog is the starting point.
     */
    private void setAudioLanguageLeft() {
        int languageIndex = MenuMainActivity.app.readAudioLanguageSet();
        int languageCount = languageArr.length;
        if (languageIndex > 0) {
            languageIndex = languageIndex - 1;
        } else {
            languageIndex = languageCount - 1;
        }

        String selLanguageS = languageArr[languageIndex][1];
        audioLanguageTv.setText(selLanguageS);
        MenuMainActivity.app.setAudioLanguage2(languageIndex, languageArr[languageIndex][1], languageArr[languageIndex][0]);
    }
    /**
     * Right from 73 wraps to 0. The display name, code and index all come from the same
     * languageArr row.
     */
    private void setAudioLanguageRight() {
        int languageIndex = MenuMainActivity.app.readAudioLanguageSet();
        int languageCount = languageArr.length;
        if (languageIndex < languageCount - 1) {
            languageIndex = languageIndex + 1;
        } else {
            languageIndex = 0;
        }

        String selLanguageS = languageArr[languageIndex][1];
        audioLanguageTv.setText(selLanguageS);
        MenuMainActivity.app.setAudioLanguage2(languageIndex, languageArr[languageIndex][1], languageArr[languageIndex][0]);
    }

    /**
     * Maps the stored list style, 0 or 1, to its label. Any other value returns null.
     */
    private String matchListStyleTag(int id){
        String tag = null;
        switch (id){
            case 0:
                tag = getString(R.string.style_classic);
                break;
            case 1:
                tag = getString(R.string.style_normal);
                break;
            default:
                break;
        }

        return tag;
    }

    /**
     * Only the seven stored seconds values 1, 2, 3, 5, 10, 20 and 100 have labels, with 100
     * standing for never. Anything else returns null.
     */
    private String matchOsdTag(int id){
        String tag = null;
        switch (id){
            case 1:
                tag = getString(R.string.time_1s);
                break;
            case 2:
                tag = getString(R.string.time_2s);
                break;
            case 3:
                tag = getString(R.string.time_3s);
                break;
            case 5:
                tag = getString(R.string.time_5s);
                break;
            case 10:
                tag = getString(R.string.time_10s);
                break;
            case 20:
                tag = getString(R.string.time_20s);
                break;
            case 100:
                tag = getString(R.string.time_never);
                break;
            default:
                break;
        }
        return tag;
    }

    /**
     * Builds recordSaveDeviceList in two passes: first the mounted volumes from
     * StorageManager.getVolumeList, read through reflection, then entries named net1 to net6
     * directly under /mnt. The list is cleared first, so entries from earlier calls do not pile
     * up.
     */
    private List<recordSaveDevice> getStoragePath(Context mContext) {
        final String VOLD_PATH = "/mnt/media_rw";
        final String VOLD_PATH2 = "/mnt/";
        StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        try {
            recordSaveDeviceList.clear();
            // StorageVolume and its getPath and getUserLabel methods, and getVolumeList, are
            // resolved by reflection. If any lookup or call throws, the scan stops and the list
            // may be empty or partial.
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Object result = getVolumeList.invoke(storageManager);
            // getVolumeList returns an array object, so java.lang.reflect.Array supplies its
            // length and its elements.
            final int length = Array.getLength(result);
            Method getUserLabel = storageVolumeClazz.getMethod("getUserLabel");//getUserLabel
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getUserLabel.invoke(storageVolumeElement);
                String savePath = (String) getPath.invoke(storageVolumeElement);
                // internalPath is the last path segment of the volume placed under /mnt/media_rw.
                // For example, savePath "/storage/ABCD-1234" gives "/mnt/media_rw/ABCD-1234".
                String SdCardPath = VOLD_PATH + savePath.substring(savePath.lastIndexOf("/"));
                // Volumes whose path contains "emulated" are left out, so only other mounted
                // volumes become choices.
                if(savePath.contains("emulated")){

                }else{
                    recordSaveDeviceList.add(new recordSaveDevice(path, SdCardPath, savePath));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // network shares under /mnt are only scanned when the volume list could be read
            return recordSaveDeviceList;
        }

        try {
            // Only existing entries whose name is exactly net1 to net6 are added, labelled by that
            // name. A null listing of /mnt throws and is caught, which keeps the volumes from the
            // first pass.
            File dir = new File(VOLD_PATH2);
            if (dir.exists()) {
                File[] list = dir.listFiles();
                int len = list.length;
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        String path = list[i].getPath();
                        String label = list[i].getName();
                        File file = new File(path);
                        if (file.exists() && (label.equals("net1") || label.equals("net2") || label.equals("net3") || label.equals("net4") || label.equals("net5") || label.equals("net6"))) {
                            String savePath = VOLD_PATH2 + label;
                            String internalPath = VOLD_PATH2 + savePath.substring(savePath.lastIndexOf("/"));
                            recordSaveDeviceList.add(new recordSaveDevice(label, internalPath, savePath));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordSaveDeviceList;
    }
    /**
     * One-button message dialog; OK only dismisses it.
     */
    private void informationDialog(String Title, String Message) {
        final Dialog dialog2 = new Dialog(SettingMainActivity.this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(SettingMainActivity.this).inflate(R.layout.info_dialog_new, null);
        TextView textView = view.findViewById(R.id.displayNew);
        TextView title = view.findViewById(R.id.titleTextNew);
        Button confirm = view.findViewById(R.id.info_dialog_ok_new);
        textView.setText(Message);
        title.setText(Title);
        confirm.setOnClickListener(v -> {
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        });

        dialog2.setContentView(view);
        dialog2.show();
    }

    /**
     * Rebuilds the device list first, because recordPathChoose depends on it. With no device an
     * info dialog says so. With exactly one, that device is saved as the record path at once, and
     * the chooser still opens.
     */
    private void recordPathSet() {
        List<recordSaveDevice> storageList = getStoragePath(SettingMainActivity.this);
        if(storageList.size() == 0)
        {
            String Title = getString(R.string.dialog_info_type);
            String message = getString(R.string.no_external_storage);
            informationDialog(Title, message);
        }else{
            if(storageList.size() == 1)
            {
                // The stored path is internalPath plus "/record", and the device name is
                // "userLabel( savePath )", the same format the chooser shows.
                String addPath = storageList.get(0).internalPath + "/record";
                MenuMainActivity.app.saveRecordPath(addPath, storageList.get(0).userLabel + "( " + storageList.get(0).savePath + " )");
            }
            recordPathChoose();
        }
    }

    /**
     * Labels are built in list order, so position i in the dialog is recordSaveDeviceList.get(i)
     * in the click handler.
     */
    private void recordPathChoose() {
        int size = recordSaveDeviceList.size();
        String[] recordPathS = new String[size];

        for(int i = 0; i < size; i++)
        {
            recordPathS[i] = recordSaveDeviceList.get(i).userLabel + "( " + recordSaveDeviceList.get(i).savePath + " )";
        }

        recordPathChooseChooseDialog(SettingMainActivity.this, "Record Path Choose", recordPathS);
    }

    /**
     * Full-screen chooser for the record device. A click saves the directory and name, updates the
     * row label, then closes the dialog.
     */
    private void recordPathChooseChooseDialog(Context context, String title, final String[] languages) {
        final AlertDialog languageDialog2 = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        languageDialog2.show();

        View recordPathChooseView = LayoutInflater.from(context).inflate(R.layout.sort_list, null);
        TextView titleView = recordPathChooseView.findViewById(R.id.title);
        ListView recordPathChooseList = recordPathChooseView.findViewById(R.id.list_dialog);

        Button backButton = recordPathChooseView.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (languageDialog2 != null) {
                languageDialog2.dismiss();
            }
        });

        titleView.setText(title);
        ArrayAdapter adapter2 = new ArrayAdapter(context, R.layout.record_path_list_item, R.id.list_item_tv, languages);
        recordPathChooseList.setAdapter(adapter2);
        recordPathChooseList.setOnItemClickListener((parent, view, which, id) -> {
            // The clicked position indexes the field list directly, which stays valid as long as
            // nothing rebuilds the list while the dialog is open.
            String setRecordPath = recordSaveDeviceList.get(which).internalPath + "/record";
            String setRecordDeviceName = recordSaveDeviceList.get(which).userLabel + "( " + recordSaveDeviceList.get(which).savePath + " )";
            MenuMainActivity.app.saveRecordPath(setRecordPath, setRecordDeviceName);
            recordedDevice.setText(setRecordDeviceName);

            if (languageDialog2 != null) {
                languageDialog2.dismiss();
            }
        });


        languageDialog2.getWindow().setContentView(recordPathChooseView);

        recordPathChooseList.requestFocus();

        WindowManager.LayoutParams layoutParams = languageDialog2.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        languageDialog2.getWindow().setAttributes(layoutParams);
        languageDialog2.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        languageDialog2.show();
    }

    /**
     * Collects a four-character PIN with no soft keyboard (TYPE_NULL), so characters arrive from
     * key events. Each length shows a different progress background.
     */
    private void setResetDialog(String Title) {
        final Dialog dialog = new Dialog(SettingMainActivity.this, R.style.CustomDialog1);
        View view = LayoutInflater.from(SettingMainActivity.this).inflate(R.layout.pin_input_dialog, null);

        final EditText CurrentPin = view.findViewById(R.id.pinEditText);
        TextView titleView = view.findViewById(R.id.pinTitle);
        LinearLayout pinLayout = view.findViewById(R.id.pinLayoutView);

        titleView.setText(Title);
        CurrentPin.setInputType(InputType.TYPE_NULL);

        final TextView info = view.findViewById(R.id.pinInfo);
        CurrentPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the result message, so a new attempt never shows the previous
                // outcome.
                info.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Backgrounds track how many characters were entered: lengths 0 to 3 use input_one
                // to input_four, and the fourth character switches to input_zero.
                if (s.length() == 0) {
                    pinLayout.setBackground(SettingMainActivity.this.getDrawable(R.drawable.input_one));
                } else if (s.length() == 1) {
                    pinLayout.setBackground(SettingMainActivity.this.getDrawable(R.drawable.input_two));
                } else if (s.length() == 2) {
                    pinLayout.setBackground(SettingMainActivity.this.getDrawable(R.drawable.input_three));
                } else if (s.length() == 3) {
                    pinLayout.setBackground(SettingMainActivity.this.getDrawable(R.drawable.input_four));
                } else if (s.length() == 4) {
                    pinLayout.setBackground(SettingMainActivity.this.getDrawable(R.drawable.input_zero));
                    // The PIN is read before the field is cleared. Clearing re-enters this watcher
                    // with length 0, which restores input_one and, through onTextChanged, blanks
                    // info, so the result message must be set after this line.
                    String pin_str = CurrentPin.getText().toString();
                    CurrentPin.setText("");

                    try {
                        // Compared case-insensitively with the stored PIN. A match wipes all saved
                        // preferences and starts deleting EPG files in the background before the
                        // dialog closes.
                        if (pin_str.equalsIgnoreCase(MenuMainActivity.app.readPinSp())) {
                            info.setText("successful!");

                            MenuMainActivity.app.cleanAllSharedPreference();

                            try {
                                DeleteAllEpgDataFileThread deleteAllEpgDataFile = new DeleteAllEpgDataFileThread();
                                deleteAllEpgDataFile.start();
                            } catch (Exception e) {
                            }

                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else {
                            // A mismatch keeps the dialog open with a cleared field for another
                            // attempt.
                            info.setText("PIN code mismatch!");
                        }
                    } catch (Exception e) {
                        // Any exception during the check or the reset closes the dialog.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // The layout is attached and then stretched to full screen with no decor padding, like the
        // list dialogs.
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Maps a stored seconds value to its step position; 10 gives 4. A value not in the table
     * returns the current osdIndex unchanged, so stepping continues from the last known position.
     */
    private int osdIndexOf(int osdTime) {
        int[] steps = {1, 2, 3, 5, 10, 20, 100};
        for (int i = 0; i < steps.length; i++) {
            if (steps[i] == osdTime) return i;
        }
        return osdIndex;
    }

    /**
     * osdIndex is a position, 0 to 6, in the step table below, and it is taken from the saved
     * time before each step. Stepping left wraps 0 to 6, which saves 100 (never). The default
     * of 5 applies only to an index outside 0 to 6.
     */
    private void setOsdLeft() {
        int osdTime = 5;

        // The index is re-derived from the saved time on every press, so a value chosen in the
        // dialog is picked up.
        osdIndex = osdIndexOf(MenuMainActivity.app.getOsdDisplayTime());
        if (osdIndex > 0) {
            osdIndex = osdIndex - 1;
        } else {
            osdIndex = 6;
        }
        // Example: a saved 5 gives index 3, one step left gives 2, and 3 seconds is shown and
        // stored.
        switch (osdIndex) {
            case 0:
                osdTime = 1;
                break;
            case 1:
                osdTime = 2;
                break;
            case 2:
                osdTime = 3;
                break;
            case 3:
                osdTime = 5;
                break;
            case 4:
                osdTime = 10;
                break;
            case 5:
                osdTime = 20;
                break;
            case 6:
                osdTime = 100;
                break;
            default:
                break;
        }
        osdTv.setText(matchOsdTag(osdTime));
        MenuMainActivity.app.setOsdTime(osdTime);
    }

    private void setOsdRight() {
        int osdTime = 5;

        // Right steps use the same lookup; a saved 20 gives index 5, which becomes 6 and stores
        // 100, shown as never.
        osdIndex = osdIndexOf(MenuMainActivity.app.getOsdDisplayTime());
        // Stepping right from 100 (index 6) wraps to index 0 and stores 1 second.
        if (osdIndex < 6) {
            osdIndex = osdIndex + 1;
        } else {
            osdIndex = 0;
        }
        switch (osdIndex) {
            case 0:
                osdTime = 1;
                break;
            case 1:
                osdTime = 2;
                break;
            case 2:
                osdTime = 3;
                break;
            case 3:
                osdTime = 5;
                break;
            case 4:
                osdTime = 10;
                break;
            case 5:
                osdTime = 20;
                break;
            case 6:
                osdTime = 100;
                break;
            default:
                break;
        }
        osdTv.setText(matchOsdTag(osdTime));
        MenuMainActivity.app.setOsdTime(osdTime);
    }

    /**
     * Labels are in step-table order, so a clicked position maps to seconds the same way the left
     * and right steps do.
     */
    private void osdTimeoutChoose(){
        String[] args = {getString(R.string.time_1s), getString(R.string.time_2s), getString(R.string.time_3s), getString(R.string.time_5s), getString(R.string.time_10s), getString(R.string.time_20s), getString(R.string.time_never)};
        osdTimeoutChooseDialog(SettingMainActivity.this, getString(R.string.app_osd_timeout), args);
    }

    /**
     * Full-screen OSD time chooser. show() comes before the custom content for the same reason as
     * in the language dialogs.
     */
    private void osdTimeoutChooseDialog(Context context, String title, final String[] languages) {
        final AlertDialog languageDialog2 = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        languageDialog2.show();

        View recordPathChooseView = LayoutInflater.from(context).inflate(R.layout.sort_list, null);
        TextView titleView = recordPathChooseView.findViewById(R.id.title);
        ListView recordPathChooseList = recordPathChooseView.findViewById(R.id.list_dialog);

        Button backButton = recordPathChooseView.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (languageDialog2 != null) {
                languageDialog2.dismiss();
            }
        });

        titleView.setText(title);
        ArrayAdapter adapter2 = new ArrayAdapter(context, R.layout.sort_list_item, R.id.sort_list_item_tv, languages);
        recordPathChooseList.setAdapter(adapter2);
        recordPathChooseList.setOnItemClickListener((parent, view, which, id) -> {
            // Position 0 to 6 becomes 1, 2, 3, 5, 10, 20 or 100 seconds. The default of 5 is kept
            // only for a position outside that range.
            int osdTime = 5;

            switch (which){
                case 0:
                    osdTime = 1;
                    break;
                case 1:
                    osdTime = 2;
                    break;
                case 2:
                    osdTime = 3;
                    break;
                case 3:
                    osdTime = 5;
                    break;
                case 4:
                    osdTime = 10;
                    break;
                case 5:
                    osdTime = 20;
                    break;
                case 6:
                    osdTime = 100;
                    break;
                default:
                    break;
            }

            osdTv.setText(matchOsdTag(osdTime));
            MenuMainActivity.app.setOsdTime(osdTime);

            if (languageDialog2 != null) {
                languageDialog2.dismiss();
            }
        });


        languageDialog2.getWindow().setContentView(recordPathChooseView);

        recordPathChooseList.requestFocus();

        WindowManager.LayoutParams layoutParams = languageDialog2.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        languageDialog2.getWindow().setAttributes(layoutParams);
        languageDialog2.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        languageDialog2.show();
    }

    /**
     * The two labels are in stored-value order: classic is 0 and normal is 1.
     */
    private void listStyleChoose(){
        String[] listStyle = {getString(R.string.style_classic), getString(R.string.style_normal)};
        listStyleChooseDialog(SettingMainActivity.this, getString(R.string.app_channel_list_style), listStyle);
    }

    private void listStyleChooseDialog(Context context, String title, final String[] languages) {
        final AlertDialog languageDialog2 = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        languageDialog2.show();

        View recordPathChooseView = LayoutInflater.from(context).inflate(R.layout.sort_list, null);
        TextView titleView = recordPathChooseView.findViewById(R.id.title);
        ListView recordPathChooseList = recordPathChooseView.findViewById(R.id.list_dialog);

        Button backButton = recordPathChooseView.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (languageDialog2 != null) {
                languageDialog2.dismiss();
            }
        });

        titleView.setText(title);
        ArrayAdapter adapter2 = new ArrayAdapter(context, R.layout.sort_list_item, R.id.sort_list_item_tv, languages);
        recordPathChooseList.setAdapter(adapter2);
        // The clicked position is stored as the style value: 0 for classic, 1 for normal.
        recordPathChooseList.setOnItemClickListener((parent, view, which, id) -> {
            int style = 0;

            switch (which){
                case 0:
                    style = 0;
                    break;
                case 1:
                    style = 1;
                    break;
                default:
                    break;
            }

            setListStyleTv.setText(matchListStyleTag(style));
            MenuMainActivity.app.setListStyle(style);

            if (languageDialog2 != null) {
                languageDialog2.dismiss();
            }
        });


        languageDialog2.getWindow().setContentView(recordPathChooseView);

        recordPathChooseList.requestFocus();

        WindowManager.LayoutParams layoutParams = languageDialog2.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        languageDialog2.getWindow().setAttributes(layoutParams);
        languageDialog2.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        languageDialog2.show();
    }

    /**
     * With two styles, left and right both toggle: 0 becomes 1, and any other saved value becomes
     * 0.
     */
    private void setListStyleLeftRight(){
        int index = MenuMainActivity.app.readListStyle();
        if(index == 0)
            index = 1;
        else
            index = 0;

        setListStyleTv.setText(matchListStyleTag(index));
        MenuMainActivity.app.setListStyle(index);
    }


    /**
     * Reads the saved numbering flag, stores its opposite as 1 or 0, and sets the switch to match.
     */
    private void setChannelNum() {
        if (MenuMainActivity.app.readTvNumbering() == 0) {
            channelNumberSw.setChecked(true);
            MenuMainActivity.app.setChannelNumber(1);
        } else {
            channelNumberSw.setChecked(false);
            MenuMainActivity.app.setChannelNumber(0);
        }
    }

    /**
     * Same toggle for starting on the last portal: the saved 0 or non-zero decides both the new
     * stored value and the switch state.
     */
    private void setBootLastPortal() {
        if (MenuMainActivity.app.readBootLastPortal() == 0) {
            boot.setChecked(true);
            MenuMainActivity.app.setBootLastPt(1);
        } else {
            boot.setChecked(false);
            MenuMainActivity.app.setBootLastPt(0);
        }
    }

    /**
     * Same toggle for the group manager flag, stored as 1 or 0.
     */
    private void setGroupManger() {
        if (MenuMainActivity.app.readGroupManger() == 0) {
            groupMangerSw.setChecked(true);
            MenuMainActivity.app.setGroupMangerSw(1);
        } else {
            groupMangerSw.setChecked(false);
            MenuMainActivity.app.setGroupMangerSw(0);
        }
    }

    /**
     * Hands the version check to UpdateManager, with this activity as its context.
     */
    private void setUpdate() {
        UpdateManager updateManager = new UpdateManager(this);
        updateManager.checkIsNewVersionApk();
    }

    /**
     * Steps the UI language backwards with wraparound over the 11 entries of languageS, so from 0
     * (System) it goes to 10. The index is saved before setLanguage relaunches the screen.
     */
    private void setLanguageLeft() {
        int languageIndex = MenuMainActivity.app.readLanguageSet();
        int languageCount = languageS.length;

        if (languageIndex > 0) {
            languageIndex = languageIndex - 1;
        } else {
            languageIndex = languageCount - 1;
        }
        languageTv.setText(languageS[languageIndex]);
        MenuMainActivity.app.SaveLanguageSet(languageIndex);
        setLanguage(languageIndex);
    }

    /**
     * Right from 10 wraps to 0, the system locale.
     */
    private void setLanguageRight() {
        int languageIndex = MenuMainActivity.app.readLanguageSet();
        int languageCount = languageS.length;

        if (languageIndex < languageCount - 1) {
            languageIndex = languageIndex + 1;
        } else {
            languageIndex = 0;
        }
        languageTv.setText(languageS[languageIndex]);
        MenuMainActivity.app.SaveLanguageSet(languageIndex);
        setLanguage(languageIndex);
    }

    /**
     * Chooser for the UI language. The clicked position is saved and applied the same way as the
     * left and right steps.
     */
    private void languageChooseDialog(Context context, String title, final String[] languages) {
        final AlertDialog languageDialog = new AlertDialog.Builder(context, R.style.CustomDialog1).create();
        languageDialog.show();

        View viewSort = LayoutInflater.from(context).inflate(R.layout.sort_list, null);
        TextView titleView = viewSort.findViewById(R.id.title);
        ListView languageList = viewSort.findViewById(R.id.list_dialog);

        Button backButton = viewSort.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            if (languageDialog != null) {
                languageDialog.dismiss();
            }
        });

        titleView.setText(title);
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.sort_list_item, R.id.sort_list_item_tv, languages);
        languageList.setAdapter(adapter);
        languageList.setOnItemClickListener((parent, view, which, id) -> {
            languageTv.setText(languages[which]);
            MenuMainActivity.app.SaveLanguageSet(which);
            setLanguage(which);
            if (languageDialog != null) {
                languageDialog.dismiss();
            }
        });

        languageDialog.getWindow().setContentView(viewSort);

        languageList.requestFocus();

        WindowManager.LayoutParams layoutParams = languageDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        languageDialog.getWindow().setAttributes(layoutParams);
        languageDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        languageDialog.show();
    }

    /**
     * Each case must match the entry at the same position in languageS. Index 0 follows the device
     * locale from Resources.getSystem(), and unknown indexes do nothing.
     */
    private void setLanguage(int languageSel) {
        switch (languageSel) {
            case 0:
                switchLanguage(Resources.getSystem().getConfiguration().locale);
                break;
            case 1:
                switchLanguage(Locale.ENGLISH);
                break;
            case 2:
                switchLanguage(Locale.FRENCH);
                break;
            case 3:
                switchLanguage(new Locale("es"));
                break;
            case 4:
                switchLanguage(new Locale("nl", "NL"));//Dutch
                break;
            case 5:
                switchLanguage(Locale.GERMAN);
                break;
            case 6:
                switchLanguage(new Locale("tr"));
                break;
            case 7:
                switchLanguage(new Locale("hi", "IN"));
                break;
            case 8:
                switchLanguage(new Locale("pt", "PT"));
                break;
            case 9:
                switchLanguage(new Locale("pl", "PL"));
                break;
            case 10:
                switchLanguage(Locale.CHINA);
                break;
            default:
                break;
        }
    }
    /**
     * Puts the locale into the app resources' configuration and relaunches this activity, so every
     * view is inflated again with strings for that locale.
     */
    public void switchLanguage(Locale locale) {
        Resources resources = getResources();
        Configuration configuration =resources.getConfiguration();
        DisplayMetrics mDisplayMetrics=resources.getDisplayMetrics();
        configuration.locale = locale;
        getResources().updateConfiguration(configuration, null);
        getResources().flushLayoutCache();
        resources.updateConfiguration(configuration, mDisplayMetrics);
        Intent intent = new Intent(this, SettingMainActivity.class );
        // With CLEAR_TOP and the standard launch mode, the running instance of this activity is
        // finished and replaced by a fresh one. onCreate then reruns and refreshes languageS[0]
        // and the Xtv labels.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Opens a preference screen in another launcher package by explicit class name. The two extras
     * are PreferenceActivity's keys for showing a single fragment without the header list.
     * NEW_TASK is needed because the start goes through the application context rather than this
     * activity.
     */
    private void openFastBootSetting(){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(":android:show_fragment","com.amazon.tv.leanbacklauncher.settings.LegacyFastBootToXtvPreferenceFragment");
        intent.putExtra(":android:no_headers", true);
        intent.setClassName("com.amazon.tv.leanbacklauncher","com.amazon.tv.leanbacklauncher.settings.LegacyHomeScreenSettingsActivity");
        getApplicationContext().startActivity(intent);
    }

    /**
     * Confirmation dialog for clearing EPG. OK clears the live list's in-memory EPG, starts file
     * deletion on a background thread and closes. Cancel only closes, and the dialog closes even
     * if clearing throws.
     */
    private void clearEpgDataDialog(String displayTextS) {

        final Dialog exitDialog2 = new Dialog(SettingMainActivity.this, R.style.Translucent_NoTitle);
        View exitView = LayoutInflater.from(SettingMainActivity.this).inflate(R.layout.clear_epg_dialog, null);

        TextView title = exitView.findViewById(R.id.displayTextView);
        Button exitButton = exitView.findViewById(R.id.exit_dialog_ok);
        Button cancleButton = exitView.findViewById(R.id.exit_dialog_cancle);

        title.setText(displayTextS);

        exitButton.setOnClickListener(v -> {
            try {
                // The in-memory EPG is cleared before the files, so the live list stops showing
                // old entries even while the deletion thread is still running.
                LivePlayerClassic.clearEpgDataInLiveList();

                DeleteAllEpgDataFileThread deleteAllEpgDataFile = new DeleteAllEpgDataFileThread();
                deleteAllEpgDataFile.start();

                if (exitDialog2 != null) {
                    exitDialog2.dismiss();
                }
            } catch (Exception e) {
                if (exitDialog2 != null) {
                    exitDialog2.dismiss();
                }
            }
        });

        cancleButton.setOnClickListener(v -> {
            if (exitDialog2 != null) {
                exitDialog2.dismiss();
            }
        });

        exitDialog2.setContentView(exitView);
        exitDialog2.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only D-pad left and right on key-down change values, and only for the five stepping
        // rows. Other keys and key-up return false, so the framework still handles clicks and
        // focus moves.
        int id = v.getId();
        if (id == R.id.language) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                setLanguageLeft();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                setLanguageRight();
            }
        } else if (id == R.id.subtitleLanguage) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                setSubtitleLanguageLeft();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                setSubtitleLanguageRight();
            }
        } else if (id == R.id.audioLanguage) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                setAudioLanguageLeft();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                setAudioLanguageRight();
            }
        } else if (id == R.id.set_osd) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                setOsdLeft();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                setOsdRight();
            }
        } else if (id == R.id.set_list_style) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                setListStyleLeftRight();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                setListStyleLeftRight();
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Fills the two description labels for the row that fired. hasFocus is not read, so the
        // texts are written on both gain and loss of focus.
        int id = v.getId();
        if (id == R.id.language) {
            description.setText(getString(R.string.app_menu_language));
            description2.setText(getString(R.string.app_menu_language_dsp));
        } else if (id == R.id.subtitleLanguage) {
            description.setText(getString(R.string.subtitle_language));
            description2.setText(getString(R.string.subtitle_language_dsp));
        } else if (id == R.id.audioLanguage) {
            description.setText(getString(R.string.audio_language));
            description2.setText(getString(R.string.audio_language_dsp));
        } else if (id == R.id.set_osd) {
            description.setText(getString(R.string.app_osd_timeout));
            description2.setText(getString(R.string.app_osd_timeout_dsp));
        } else if (id == R.id.set_list_style) {
            description.setText(getString(R.string.app_channel_list_style));
            description2.setText(getString(R.string.app_channel_list_style_dsp));
        } else if (id == R.id.set_channelnum) {
            description.setText(getString(R.string.app_group_channel_numbering));
            description2.setText(getString(R.string.app_group_channel_numbering_dsp));
        } else if (id == R.id.set_boot_last_account) {
            description.setText(getString(R.string.auto_connect_portal));
            description2.setText(getString(R.string.auto_connect_portal_dsp));
        } else if (id == R.id.groupManger) {
            description.setText(getString(R.string.hide_group_manage));
            description2.setText(getString(R.string.hide_group_manage_dsp));
        } else if (id == R.id.clear_epg) {
            description.setText(getString(R.string.clear_epg));
            description2.setText(getString(R.string.clear_epg_dsp));
        } else if (id == R.id.set_dvr) {
            description.setText(getString(R.string.dvr_set));
            description2.setText(getString(R.string.dvr_set_dsp));
        } else if (id == R.id.set_pin) {
            description.setText(getString(R.string.app_pin_setting));
            description2.setText(getString(R.string.app_pin_setting_dsp));
        } else if (id == R.id.setFastBootEnable) {
            description.setText(getString(R.string.fast_boot_mytv));
            description2.setText(getString(R.string.fast_boot_mytv_dsp));
        } else if (id == R.id.set_resetdefault) {
            description.setText(getString(R.string.app_user_preferences));
            description2.setText(getString(R.string.app_user_preferences_dsp));
        } else if (id == R.id.softUpdate) {
            description.setText(getString(R.string.app_update_tv));
            description2.setText(getString(R.string.app_update_tv_dsp));
        } else if (id == R.id.playerOptions) {
            description.setText(getString(R.string.player_options));
            description2.setText(getString(R.string.player_options_dsp));
        }
    }

    //delete *_epg.xml files
    private class DeleteAllEpgDataFileThread extends Thread {
        @Override
        public void run() {
            // Runs off the UI thread. Any file whose name contains "_epg.xml" anywhere, not only
            // at the end, is matched, and only regular files are deleted. Failures, including a
            // null listing, end the scan without a message.
            try {
                File f = new File(Xtv.storageDirectory + "/");
                if (f.exists() && f.isDirectory()) {
                    final File[] files = f.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        String fileName = files[i].getName();
                        if (fileName.indexOf("_epg.xml") != -1) {
                            String epgFileStr = f.getAbsolutePath() + "/" + fileName;
                            File epgFile = new File(epgFileStr);
                            if(epgFile.isFile()){
                                epgFile.delete();
                                Log.e("test DeleteAllEpgDataFileThread delete epg file    ", "  epgFile " + epgFileStr);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
