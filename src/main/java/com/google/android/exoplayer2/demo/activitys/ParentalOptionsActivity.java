/*
 * Lets the user switch the adult-category lock and the menu lock on or off, and change the
 * parental PIN and the menu PIN. Every flag and PIN is read from and written to the shared
 * `MenuMainActivity.app` object, so this screen keeps no setting of its own. Moving focus between
 * the four rows rewrites the two description text views. Each PIN dialog runs a three-stage
 * sequence inside its `TextWatcher`: verify the current PIN, enter a new one, then confirm it. A
 * stage runs each time the field reaches four characters, and the field is cleared after each
 * stage.
 */
package com.google.android.exoplayer2.demo.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.demo.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ParentalOptionsActivity extends Activity implements View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * Clickable, focusable rows; the two `Switch` fields only show the stored flags and are
     * changed through these rows.
     */
    private LinearLayout adultPinEnable, changeParentalPin, setMenuPinEnable, changeMenuPin;
    private Switch adultPinEnableSw, menuPinEnableSw;
    private TextView description, description2;

    @Override
    protected void attachBaseContext(Context baseContext) {
        // Calligraphy must wrap the base context before any layout is inflated so its font
        // handling applies to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(baseContext));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parental_options_activity);
        // Must run after `setContentView`, because every `findViewById` in `initView` needs the
        // inflated layout.
        initView();
    }

    private void initView() {
        description = findViewById(R.id.description);
        description2 = findViewById(R.id.description2);
        adultPinEnableSw = findViewById(R.id.adultPinEnableSw);
        adultPinEnable = findViewById(R.id.adultPinEnable);
        menuPinEnableSw = findViewById(R.id.setMenuPinEnableSw);
        changeParentalPin = findViewById(R.id.changeParentalPin);
        setMenuPinEnable = findViewById(R.id.setMenuPinEnable);
        changeMenuPin = findViewById(R.id.changeMenuPin);

        // `onKey` never consumes an event, so these listeners leave normal key handling, including
        // key-triggered clicks, unchanged.
        adultPinEnable.setOnKeyListener(this);
        changeParentalPin.setOnKeyListener(this);
        setMenuPinEnable.setOnKeyListener(this);
        changeMenuPin.setOnKeyListener(this);

        // Focus on a row selects the help text shown in `description` and `description2`.
        adultPinEnable.setOnFocusChangeListener(this);
        changeParentalPin.setOnFocusChangeListener(this);
        setMenuPinEnable.setOnFocusChangeListener(this);
        changeMenuPin.setOnFocusChangeListener(this);

        // Both PIN-change dialogs open titled "Enter PIN", because their first stage asks for the
        // current PIN.
        changeParentalPin.setOnClickListener(v -> setPinDialog("Enter PIN"));

        adultPinEnable.setOnClickListener(v -> setAdultPin());

        setMenuPinEnable.setOnClickListener(v -> setMenuPin());

        changeMenuPin.setOnClickListener(v -> setMenuPinDialog("Enter PIN"));


        // The switches start from the stored flags so the screen matches the saved state each time
        // it opens.
        if (MenuMainActivity.app.readAdultPinSw()) {
            adultPinEnableSw.setChecked(true);
        } else {
            adultPinEnableSw.setChecked(false);
        }

        if (MenuMainActivity.app.readMenuPinSw()) {
            menuPinEnableSw.setChecked(true);
        } else {
            menuPinEnableSw.setChecked(false);
        }
        
        Button backToButton = findViewById(R.id.backToButton);
        backToButton.setOnClickListener(v -> finish());
    }

    /**
     * Builds a full-screen dialog for changing the parental PIN. The stage state lives in the
     * anonymous watcher created here, so each new dialog starts again at stage 0.
     */
    private void setPinDialog(String Title) {

        Dialog dialog = new Dialog(this, R.style.CustomDialog1);
        View view = LayoutInflater.from(this).inflate(R.layout.pin_input_dialog, null);
        EditText CurrentPin = view.findViewById(R.id.pinEditText);
        TextView PinTitle = view.findViewById(R.id.pinTitle);
        LinearLayout xx = view.findViewById(R.id.pinLayoutView);
        PinTitle.setText(Title);
        // `TYPE_NULL` gives the field no soft-input text type; digits are expected to arrive as
        // key events.
        CurrentPin.setInputType(InputType.TYPE_NULL);

        TextView info = view.findViewById(R.id.pinInfo);
        CurrentPin.addTextChangedListener(new TextWatcher() {

            // `pinType` is the stage: 0 means check the current PIN, 1 means take the new PIN, and
            // 2 means confirm it. `firstInputNewPassword` holds the stage-1 entry until it is
            // confirmed.
            int pinType = 0;
            String firstInputNewPassword = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error line, so "PIN code mismatch!" stays visible only until
                // the next digit is typed.
                info.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The background image tracks the number of digits typed, from `input_one` at 0 to
                // `input_four` at 3. No branch handles lengths above 4.
                if (s.length() == 0)
                    xx.setBackground(ParentalOptionsActivity.this.getDrawable(R.drawable.input_one));
                else if (s.length() == 1)
                    xx.setBackground(ParentalOptionsActivity.this.getDrawable(R.drawable.input_two));
                else if (s.length() == 2)
                    xx.setBackground(ParentalOptionsActivity.this.getDrawable(R.drawable.input_three));
                else if (s.length() == 3)
                    xx.setBackground(ParentalOptionsActivity.this.getDrawable(R.drawable.input_four));
                else if (s.length() == 4) {
                    xx.setBackground(ParentalOptionsActivity.this.getDrawable(R.drawable.input_zero));
                    // Reads the complete four-character entry before the field is cleared.
                    String s1 = CurrentPin.getText().toString();
                    // Clearing re-enters this watcher. `onTextChanged` empties `info`, and
                    // `afterTextChanged` runs with length 0 and sets `input_one`. Because this
                    // happens before the checks, a mismatch message set below is not wiped.
                    CurrentPin.setText("");

                    try {
                        if (pinType == 0) {

                            // The comparison with the stored parental PIN ignores case.
                            if (s1.equalsIgnoreCase(MenuMainActivity.app.readPinSp())) {
                                PinTitle.setText("Input new PIN code.");
                                pinType = 1;
                            } else {
                                // `pinType` stays 0, so the next four characters are checked
                                // against the current PIN again.
                                info.setText("PIN code mismatch!");
                            }

                        } else if (pinType == 1) {
                            PinTitle.setText("Confirm new PIN code.");
                            // The first new entry is kept without any check; only the confirmation
                            // in stage 2 tests it.
                            firstInputNewPassword = s1;
                            pinType = 2;

                        } else if (pinType == 2) {

                            // On a match the PIN is saved and the dialog closes. On a mismatch the
                            // sequence falls back to stage 1, so the user retypes the new PIN, not
                            // the current one.
                            if (s1.equalsIgnoreCase(firstInputNewPassword)) {
                                PinTitle.setText("Enter PIN");

                                MenuMainActivity.app.setSaveNewPin(s1);
                                Toast.makeText(getApplicationContext(), getString(R.string.info_successful), Toast.LENGTH_LONG).show();
                                pinType = 0;
                                
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } else {
                                PinTitle.setText("Input new PIN code.");
                                info.setText("PIN code mismatch!");
                                pinType = 1;
                            }
                        }
                    } catch (Exception ignored) {
                        
                        // Any exception in the stage logic closes the dialog without a message,
                        // and the stage state is discarded with its watcher.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

        dialog.setContentView(view);

        // Setting width and height to `MATCH_PARENT` and the decor padding to zero makes the
        // dialog fill the screen. These window attributes are applied after the content is set and
        // before `show()`.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Flips the adult lock using the stored flag, not the switch, as the source of truth, and
     * writes both the switch and the store.
     */
    private void setAdultPin() {
        if (MenuMainActivity.app.readAdultPinSw()) {
            adultPinEnableSw.setChecked(false);
            MenuMainActivity.app.setAdultPinSw(false);
        } else {
            adultPinEnableSw.setChecked(true);
            MenuMainActivity.app.setAdultPinSw(true);
        }
    }

    /**
     * Follows the same stage flow as `setPinDialog`, but verifies against the menu PIN and saves
     * through `setSaveMenuNewPin`.
     */
    private void setMenuPinDialog(String Title) {

        Dialog dialog = new Dialog(this, R.style.CustomDialog1);
        View view = LayoutInflater.from(this).inflate(R.layout.pin_input_dialog, null);
        EditText CurrentPin = view.findViewById(R.id.pinEditText);
        TextView PinTitle = view.findViewById(R.id.pinTitle);
        LinearLayout xx = view.findViewById(R.id.pinLayoutView);
        PinTitle.setText(Title);
        CurrentPin.setInputType(InputType.TYPE_NULL);

        TextView info = view.findViewById(R.id.pinInfo);
        CurrentPin.addTextChangedListener(new TextWatcher() {

            int pinType = 0;
            String firstInputNewPassword = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                info.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 0)
                    xx.setBackground(ParentalOptionsActivity.this.getDrawable(R.drawable.input_one));
                else if (s.length() == 1)
                    xx.setBackground(ParentalOptionsActivity.this.getDrawable(R.drawable.input_two));
                else if (s.length() == 2)
                    xx.setBackground(ParentalOptionsActivity.this.getDrawable(R.drawable.input_three));
                else if (s.length() == 3)
                    xx.setBackground(ParentalOptionsActivity.this.getDrawable(R.drawable.input_four));
                else if (s.length() == 4) {
                    xx.setBackground(ParentalOptionsActivity.this.getDrawable(R.drawable.input_zero));
                    String s1 = CurrentPin.getText().toString();
                    CurrentPin.setText("");

                    try {
                        if (pinType == 0) {

                            // Stage 0 checks the entry against the stored menu PIN, ignoring case.
                            if (s1.equalsIgnoreCase(MenuMainActivity.app.readMenuPin())) {
                                PinTitle.setText("Input new PIN code.");
                                pinType = 1;
                            } else {
                                info.setText("PIN code mismatch!");
                            }

                        } else if (pinType == 1) {
                            PinTitle.setText("Confirm new PIN code.");
                            firstInputNewPassword = s1;
                            pinType = 2;

                        } else if (pinType == 2) {

                            if (s1.equalsIgnoreCase(firstInputNewPassword)) {
                                PinTitle.setText("Enter PIN");

                                // Saves the confirmed entry as the new menu PIN. The parental PIN
                                // is left unchanged.
                                MenuMainActivity.app.setSaveMenuNewPin(s1);
                                Toast.makeText(getApplicationContext(), getString(R.string.info_successful), Toast.LENGTH_LONG).show();
                                pinType = 0;
                                
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } else {
                                PinTitle.setText("Input new PIN code.");
                                info.setText("PIN code mismatch!");
                                pinType = 1;
                            }
                        }
                    } catch (Exception ignored) {
                        
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

        dialog.setContentView(view);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Flips the menu lock from its stored value and keeps the switch and the store in step.
     */
    private void setMenuPin() {
        if (MenuMainActivity.app.readMenuPinSw()) {
            menuPinEnableSw.setChecked(false);
            MenuMainActivity.app.setMenuPinSw(false);
        } else {
            menuPinEnableSw.setChecked(true);
            MenuMainActivity.app.setMenuPinSw(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Every branch is empty and the method returns `false`, so no key event is consumed here.
        if (v.getId() == R.id.changeParentalPin) {

        } else if (v.getId() == R.id.adultPinEnable) {

        } else if (v.getId() == R.id.setMenuPinEnable) {

        } else if (v.getId() == R.id.changeMenuPin) {

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // `hasFocus` is not checked, so a row that loses focus also rewrites the texts, and the
        // last callback to run decides what is shown.
        if (v.getId() == R.id.changeParentalPin) {
            description.setText(getString(R.string.change_parental_pin));
            description2.setText(getString(R.string.change_parental_pin_dsp));
        } else if (v.getId() == R.id.adultPinEnable) {
            description.setText(getString(R.string.lock_adult_categories));
            description2.setText(getString(R.string.lock_adult_categories_dsp));
        } else if (v.getId() == R.id.setMenuPinEnable) {
            description.setText(getString(R.string.menu_lock));
            description2.setText(getString(R.string.menu_lock_dsp));
        } else if (v.getId() == R.id.changeMenuPin) {
            description.setText(getString(R.string.change_menu_lock_pin));
            description2.setText(getString(R.string.change_menu_lock_pin_dsp));
        }

    }
}
