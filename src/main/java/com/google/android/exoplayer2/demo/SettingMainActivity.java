/*
 * Shows a settings screen whose rows each cycle a stored value, using arrow clicks or D-pad
 * left/right keys. It keeps those values both in static Xtv fields and in the "settingSPF" shared
 * preferences. onCreate loads every value from the preferences into Xtv and into per-row index
 * fields. initPlayView then binds the views, shows the labels through the match helpers and
 * registers this activity as click and key listener. Each step method moves its index with
 * wrap-around, refreshes the label, and calls a static setter that writes Xtv and commits the
 * preference. The PIN row verifies the stored PIN and then takes a new one twice, the reset row
 * clears the preferences after a PIN match, and the update row hands off to UpdateManager.
 */
package com.google.android.exoplayer2.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

/**
 * Acts as the click listener for the arrow images and command rows and as the key listener for
 * every row container, dispatching on view id in onClick and onKey.
 */
public class SettingMainActivity  extends Activity implements View.OnClickListener,View.OnKeyListener{

	/**
	 * Row containers: D-pad keys arrive on these, so initPlayView registers each one with this
	 * activity as key listener.
	 */
	private LinearLayout channelnum,osd,buffer,playback,timeshift,pin,resetdefault,softupdate,QuicklyBoot;
	/**
	 * Current position of each cycling row. The step methods wrap these within fixed ranges (OSD
	 * 0..6, buffer 0..10, playback 0..5, the rest 0..1). Only osdIndex differs from the value
	 * stored in the preferences, which holds seconds for OSD.
	 */
	private int osdIndex=0,bufferIndex=0,playbackIndex=0,timeshiftIndex=0,channelnumIndex=0,QuicklyBootIndex=0;
	private ImageView channelnumLeft,channelnumRight,osdLeft,osdRight,bufferLeft,bufferRight,playbackLeft,playbackRight,timeshiftLeft,timeshiftRight,QuicklyBootLeft,QuicklyBootRight;
	private TextView osdTv,bufferTv,playbackTv,timeshiftTv,appver,channelnumTv,macid,expiredate,QuicklyBootTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);

		findViewById(R.id.set_play);

		// Every static setter below writes through Xtv.GlobalSp, so this assignment must run before
		// any of them.
		Xtv.GlobalSp = getApplicationContext().getSharedPreferences("settingSPF", MODE_PRIVATE);
		// These defaults apply whenever a key is absent, for example after the reset dialog clears
		// the file: OSD 10 seconds, time shift 1 (on), and 0 for the other ints.
		Xtv.OsdTime = Xtv.GlobalSp.getInt("OsdTime", 10);
		Xtv.BufferTime = Xtv.GlobalSp.getInt("BufferTime", 0);
		Xtv.Channelnum = Xtv.GlobalSp.getInt("Channelnum", 0);
		Xtv.TimeShift = Xtv.GlobalSp.getInt("TimeShift", 1);
		Xtv.PlaybackLimit = Xtv.GlobalSp.getInt("PlaybackLimit", 0);
		Xtv.PinStrSP = Xtv.GlobalSp.getString("PinStrSP", "0000");
		Xtv.MacId = Xtv.GlobalSp.getString("MacId", "00:00:00:00:00:00");
		Xtv.ExpireDate = Xtv.GlobalSp.getString("ExpireDate", "");
		Xtv.QuicklyBoot = Xtv.GlobalSp.getInt("QuicklyBoot", 0);

		// The index fields start from the stored values, so the first arrow press steps from what
		// is on screen.
		channelnumIndex = Xtv.Channelnum;
		// OSD time is stored in seconds, so it is mapped back to its 0..6 index here.
		osdIndex = Math.max(0, Arrays.asList(1, 2, 3, 5, 10, 20, 100).indexOf(Xtv.OsdTime));
		timeshiftIndex = Xtv.TimeShift;
		QuicklyBootIndex = Xtv.QuicklyBoot;
		bufferIndex = Xtv.BufferTime;
		playbackIndex = Xtv.PlaybackLimit;
		// Must run after the loads above, since it renders the Xtv values as labels.
		initPlayView();
	}
 
	/**
	 * Binds each row's views and writes its starting label from the Xtv value. Arrows get click
	 * listeners, row containers get key listeners, and the three command rows get both.
	 */
	private void initPlayView( ){
		appver = (TextView) findViewById(R.id.set_appver_tv);
		macid = (TextView) findViewById(R.id.set_id_tv);
		expiredate = (TextView) findViewById(R.id.set_expiredate_tv);
		// These three are only displayed; nothing on this screen edits them.
		appver.setText(Xtv.AppVer);
		macid.setText(Xtv.MacId);
		expiredate.setText(Xtv.ExpireDate);

		channelnumLeft = (ImageView) findViewById(R.id.set_channelnum_left);
		channelnumRight = (ImageView) findViewById(R.id.set_channelnum_right);
		channelnumTv = (TextView) findViewById(R.id.set_channelnum_tv);
		channelnumTv.setText(matchChannelNumber(Xtv.Channelnum));
		channelnum = (LinearLayout)findViewById(R.id.set_channelnum) ;
		channelnumLeft.setOnClickListener(this);
		channelnumRight.setOnClickListener(this);
		channelnum.setOnKeyListener(this);

		osdLeft = (ImageView) findViewById(R.id.set_osd_left);
		osdRight = (ImageView) findViewById(R.id.set_osd_right);
		osdTv = (TextView) findViewById(R.id.set_osd_tv);
		// matchOsdTag takes seconds rather than an index, so Xtv.OsdTime is passed directly.
		osdTv.setText(matchOsdTag(Xtv.OsdTime));
		osd = (LinearLayout)findViewById(R.id.set_osd) ;
		osdLeft.setOnClickListener(this);
		osdRight.setOnClickListener(this);
		osd.setOnKeyListener(this);

		bufferLeft = (ImageView) findViewById(R.id.set_buffer_left);
		bufferRight = (ImageView) findViewById(R.id.set_buffer_right);
		bufferTv = (TextView) findViewById(R.id.set_buffer_tv);
		// Buffer, playback and channel-number values are stored as indexes and passed straight to
		// their label helpers.
		bufferTv.setText(matchBufferTag(Xtv.BufferTime));
		buffer = (LinearLayout)findViewById(R.id.set_buffer) ;
		bufferLeft.setOnClickListener(this);
		bufferRight.setOnClickListener(this);
		buffer.setOnKeyListener(this);

		playbackLeft = (ImageView) findViewById(R.id.set_playback_left);
		playbackRight = (ImageView) findViewById(R.id.set_playback_right);
		playbackTv = (TextView) findViewById(R.id.set_playback_tv);
		playbackTv.setText(matchPlaybackTag(Xtv.PlaybackLimit));
		playback = (LinearLayout) findViewById(R.id.set_playback);
		playbackLeft.setOnClickListener(this);
		playbackRight.setOnClickListener(this);
		playback.setOnKeyListener(this);

		timeshiftLeft = (ImageView) findViewById(R.id.set_timeshift_left);
		timeshiftRight = (ImageView) findViewById(R.id.set_timeshift_right);
		timeshiftTv = (TextView) findViewById(R.id.set_timeshift_tv);
		timeshiftTv.setText(matchTimeShift(Xtv.TimeShift));
		timeshift = (LinearLayout) findViewById(R.id.set_timeshift);
		timeshiftLeft.setOnClickListener(this);
		timeshiftRight.setOnClickListener(this);
		timeshift.setOnKeyListener(this);

		QuicklyBootLeft = (ImageView) findViewById(R.id.set_quickboot_left);
		QuicklyBootRight = (ImageView) findViewById(R.id.set_quickboot_right);
		QuicklyBootTv = (TextView) findViewById(R.id.set_QuicklyBootTv);
		// matchTimeShift gives the same OFF/ON result as matchQuickBoot, so either produces this
		// label.
		QuicklyBootTv.setText(matchTimeShift(Xtv.QuicklyBoot));
		QuicklyBoot = (LinearLayout) findViewById(R.id.set_quickboot);
		QuicklyBootLeft.setOnClickListener(this);
		QuicklyBootRight.setOnClickListener(this);
		QuicklyBoot.setOnKeyListener(this);

		// The PIN, reset and update rows have no value to cycle; a click or D-pad left/right opens
		// their action.
		pin = (LinearLayout) findViewById(R.id.set_pin);
		pin.setOnKeyListener(this);
		pin.setOnClickListener(this);

		resetdefault = (LinearLayout) findViewById(R.id.set_resetdefault);
		resetdefault.setOnKeyListener(this);
		resetdefault.setOnClickListener(this);

		softupdate = (LinearLayout)findViewById(R.id.softUpdate);
		softupdate.setOnKeyListener(this);
		softupdate.setOnClickListener(this);
	}

	/**
	 * Maps OSD seconds (1, 2, 3, 5, 10, 20, 100) to a label, with 100 using the never string. Any
	 * other value returns null.
	 */
	private String matchOsdTag(int index) {
		String tag = null;
		switch (index) {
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
	 * Maps a buffer index 0..10 to a time label; values outside that range return null.
	 */
	private String matchBufferTag(int index) {
		String tag = null;
		switch (index) {
		case 0:
			tag = getString(R.string.time_05s);
			break;
		case 1:
			tag = getString(R.string.time_1s);
			break;
		case 2:
			tag = getString(R.string.time_2s);
			break;
		case 3:
			tag = getString(R.string.time_3s);
			break;
		case 4:
			tag = getString(R.string.time_4s);
			break;
		case 5:
			tag = getString(R.string.time_5s);
			break;
		case 6:
			tag = getString(R.string.time_6s);
			break;
		case 7:
			tag = getString(R.string.time_7s);
			break;
		case 8:
			tag = getString(R.string.time_8s);
			break;
		case 9:
			tag = getString(R.string.time_9s);
			break;
		case 10:
			tag = getString(R.string.time_10s);
			break;
		default:
			break;
		}
		return tag;
	}

	/**
	 * 0 is OFF and 1 is ON. Any other value returns null, unlike matchTimeShift, which treats
	 * every non-zero value as ON.
	 */
	private String matchChannelNumber(int index) {
		String tag = null;
		switch (index) {
		case 0:
			tag = getString(R.string.OFF);
			break;
		case 1:
			tag = getString(R.string.ON);
			break;

		default:
			break;
		}
		return tag;
	}

	/**
	 * Playback index 0 is OFF and 1..5 map to hour labels; out-of-range values return null.
	 */
	private String matchPlaybackTag(int index) {
		String tag = null;
		switch (index) {
		case 0:
			tag = getString(R.string.OFF);
			break;
		case 1:
			tag = getString(R.string.time_0h);
			break;
		case 2:
			tag = getString(R.string.time_1h);
			break;
		case 3:
			tag = getString(R.string.time_2h);
			break;
		case 4:
			tag = getString(R.string.time_3h);
			break;
		case 5:
			tag = getString(R.string.time_4h);
			break;
		default:
			break;
		}
		return tag;
	}
	/**
	 * Any non-zero value reads as ON, so a stored 2 would still show ON.
	 */
	private String matchTimeShift(int index) {
		if (index == 0) {
			return getString(R.string.OFF);
		}
		return getString(R.string.ON);
	}
	private String matchQuickBoot(int index) {
		if (index == 0) {
			return getString(R.string.OFF);
		}
		return getString(R.string.ON);
	}

	//获取键码
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// KEYCODE_BACK 返回按键
			// 第一个参数 keyCode 按键键码
			// 第二个参数 event KeyEvent 包含与事件相关的信息。
			// 返回值 如果您处理了事件，则返回true。如果您没有处理事件，或者您想要继续处理，则返回false.
			case KeyEvent.KEYCODE_BACK:{
				finish();
				break;
			}
			default:
				break;
		}
		// finish() only requests closing here; the event still goes on to super.onKeyDown, and
		// that result is returned.
		return super .onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Arrow images, and the command rows when clicked, are routed here by view id. Ids not
		// listed fall through with no action.
		switch(v.getId()){
			case R.id.set_channelnum_left:{
				setChannelNumberLeft();
				break;
			}
			case R.id.set_channelnum_right:{
				setChannelNumberRight();
				break;
			}
			case R.id.set_osd_left:{
				setOsdLeft();
				break;
			}
			case R.id.set_osd_right:{
				setOsdRight();
				break;
			}
			case R.id.set_buffer_left:{
				setBufferLeft();
				break;
			}
			case R.id.set_buffer_right:{
				setBufferRight();
				break;
			}
			case R.id.set_playback_left:{
				setPlaybackLeft();
				break;
			}
			case R.id.set_playback_right:{
				setPlaybackRight();
				break;
			}
			// Both arrows of a two-state row toggle it, so the direction does not matter.
			case R.id.set_timeshift_left:
			case R.id.set_timeshift_right:{
				setLrTimeShift();
				break;
			}
			case R.id.set_quickboot_left:
			case R.id.set_quickboot_right: {
				setLrQuicklyBoot();
				break;
			}
			case R.id.set_pin: {
				setPin();
				break;
			}
			case R.id.softUpdate: {
				setUpdate();
				break;
			}
			case R.id.set_resetdefault:{
				setReset();
				break;
			}
		}
	}

	/**
	 * Each static setter updates the in-memory Xtv field first, then commits the key synchronously
	 * with commit(). Later readers of Xtv or of the preference file therefore see the new value.
	 * All of them need Xtv.GlobalSp set as in onCreate.
	 */
	public static void setOsdTime(int index){
		Xtv.OsdTime = index;
		SharedPreferences.Editor editor = Xtv.GlobalSp.edit();
		editor.putInt("OsdTime", index);
		editor.commit();
	}

	public static void setBufferTime(int index){
		Xtv.BufferTime = index;
		SharedPreferences.Editor editor = Xtv.GlobalSp.edit();
		editor.putInt("BufferTime", index);
		editor.commit();
	}

	public static void setTimeShift(int index){
		Xtv.TimeShift = index;
		SharedPreferences.Editor editor = Xtv.GlobalSp.edit();
		editor.putInt("TimeShift", index);
		editor.commit();
	}
	/**
	 * Same pattern as the other setters, applied to the QuicklyBoot key.
	 */
	public static void  QuicklyBoot(int index) {
		Xtv.QuicklyBoot = index;
		SharedPreferences.Editor editor = Xtv.GlobalSp.edit();
		editor.putInt("QuicklyBoot", index);
		editor.commit();
	}
	public static void setPlaybackLimit(int index){
		Xtv.PlaybackLimit = index;
		SharedPreferences.Editor editor = Xtv.GlobalSp.edit();
		editor.putInt("PlaybackLimit", index);
		editor.commit();
	}

	public static void setChannelNumber(int index){
		Xtv.Channelnum = index;
		SharedPreferences.Editor editor = Xtv.GlobalSp.edit();
		editor.putInt("Channelnum", index);
		editor.commit();
	}

	/**
	 * Runs a three-step PIN change inside one full-screen dialog. The watcher below advances only
	 * when four characters have been typed, then clears the field for the next entry.
	 */
	private void setPinDialog(String title) {
		final Dialog dialog = new Dialog(this, R.style.CustomDialog1);
		View Dialog = LayoutInflater.from(this).inflate(R.layout.pin_input_dialog, null);
		final EditText CurrentPin = (EditText) Dialog.findViewById(R.id.pinEditText);
		final TextView PinTitle = (TextView) Dialog.findViewById(R.id.pinTitle);
		final LinearLayout xx = (LinearLayout) Dialog.findViewById(R.id.pinLayoutView);
		PinTitle.setText(title);
		CurrentPin.setInputType(InputType.TYPE_NULL);
		final TextView infos = (TextView) Dialog.findViewById(R.id.pinInfo);
		// pinType and firstInputNewPassword live in this watcher instance, so every newly opened
		// dialog starts again at verifying the current PIN.
		CurrentPin.addTextChangedListener(new TextWatcher() {
			// 0: verify current PIN, 1: enter new PIN, 2: confirm new PIN
			int pinType = 0;
			String firstInputNewPassword = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit blanks the message line, including the clear that follows a fourth
				// character.
				infos.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
					// The background image tracks how many characters have been typed so far.
					if (editable.length() == 0) {
						xx.setBackground(getDrawable(R.drawable.input_one));
					} else if (editable.length() == 1) {
						xx.setBackground(getDrawable(R.drawable.input_two));
					} else if (editable.length() == 2) {
						xx.setBackground(getDrawable(R.drawable.input_three));
					} else if (editable.length() == 3) {
						xx.setBackground(getDrawable(R.drawable.input_four));
					} else if (editable.length() == 4) {
						xx.setBackground(getDrawable(R.drawable.input_zero));
						String mInputPin = CurrentPin.getText().toString();
						// Clearing re-enters this watcher with length 0, which blanks the info
						// line and resets the background. Messages are therefore set after this
						// call; set before it, onTextChanged would wipe them.
						CurrentPin.setText("");
						try {
							// Worked flow: in state 0, the stored PIN (compared ignoring case)
							// moves to state 1, and a wrong PIN stays at 0 with the mismatch
							// message. Entering 1234 then stores it and moves to 2. Entering 1234
							// again saves it and closes the dialog, while 1243 returns to state 1,
							// so both new entries are asked for again.
							if (pinType == 0) {
								if (!mInputPin.equalsIgnoreCase(Xtv.PinStrSP)) {
									infos.setText("PIN code mismatch!");
								} else {
									PinTitle.setText("Input new PIN code.");
									pinType = 1;
								}
							} else if (pinType == 1) {
								PinTitle.setText("Confirm new PIN code.");
								firstInputNewPassword = mInputPin;
								pinType = 2;
							} else if (pinType == 2) {
								if (mInputPin.equalsIgnoreCase(firstInputNewPassword)) {
									PinTitle.setText("Enter PIN");
									// setSaveNewPin updates Xtv.PinStrSP as well as the
									// preference, so the reset dialog checks against the new PIN
									// straight away.
									setSaveNewPin(mInputPin);
									Toast.makeText(getApplicationContext(), getString(R.string.info_successful), Toast.LENGTH_LONG).show();
									pinType = 0;
									if (dialog != null) {dialog.dismiss();}

								} else {
									PinTitle.setText("Input new PIN code.");
									infos.setText("PIN code mismatch!");
									pinType = 1;
								}
							}
						} catch (Exception ex) {
							if (dialog != null) {dialog.dismiss();}
						}
					}
			}
		});

		dialog.setContentView(Dialog);

		// The dialog window is stretched to the full screen and its decor padding removed, so the
		// inflated layout fills it.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams. FILL_PARENT;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * Uses the same PIN layout and watcher shape as setPinDialog, but with a single four-character
	 * check. A match clears all stored settings and closes the dialog; a mismatch leaves it open
	 * for another try.
	 */
	private void setResetDialog(String title) {
		final Dialog dialog = new Dialog(this, R.style.CustomDialog1);
		View Dialog = LayoutInflater.from(this).inflate(R.layout.pin_input_dialog, null);
		final EditText CurrentPin = (EditText) Dialog.findViewById(R.id.pinEditText);
		final TextView titlePin = (TextView) Dialog.findViewById(R.id.pinTitle);
		final LinearLayout xx = (LinearLayout) Dialog.findViewById(R.id.pinLayoutView);
		titlePin.setText(title);
		CurrentPin.setInputType(InputType.TYPE_NULL);
		final TextView infos = (TextView) Dialog.findViewById(R.id.pinInfo);
		CurrentPin.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				infos.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.length() == 0) {
					xx.setBackground(getDrawable(R.drawable.input_one));
				} else if (editable.length() == 1) {
					xx.setBackground(getDrawable(R.drawable.input_two));
				} else if (editable.length() == 2) {
					xx.setBackground(getDrawable(R.drawable.input_three));
				} else if (editable.length() == 3) {
					xx.setBackground(getDrawable(R.drawable.input_four));
				} else if (editable.length() == 4) {
					xx.setBackground(getDrawable(R.drawable.input_zero));

					String mInputPin = CurrentPin.getText().toString();
					CurrentPin.setText("");
					try {
						if (mInputPin.equalsIgnoreCase(Xtv.PinStrSP)) {
							infos.setText("successful!");
							// Only the preference file is cleared. Xtv fields, index fields and
							// labels keep their values until onCreate reads the emptied file and
							// falls back to its defaults.
							cleanSharedPreference();
							if (dialog != null) {dialog.dismiss();}
						} else {
							infos.setText("PIN code mismatch!");
						}
					} catch (Exception ex) {
						if (dialog != null) {dialog.dismiss();}
					}
				}
			}
		});
		dialog.setContentView(Dialog);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams. FILL_PARENT;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * Steps OSD one position back, wrapping from index 0 (1 second) to index 6, then converts the
	 * index to seconds. Both the label helper and the stored OsdTime get seconds; for example,
	 * index 4 (10 s) becomes index 3 and stores 5.
	 */
	private  void setOsdLeft() {
		if (osdIndex>0) {
			osdIndex--;
		}else {
			osdIndex=6;
		}
		int time=0;
		switch (osdIndex) {
		case 0:
			time = 1;
			break;
		case 1:
			time = 2;
			break;
		case 2:
			time = 3;
			break;
		case 3:
			time = 5;
			break;
		case 4:
			time = 10;
			break;
		case 5:
			time = 20;
			break;
		case 6:
			time = 100;
			break;
		default:
			break;
		}
		osdTv.setText(matchOsdTag(time));
		setOsdTime(time);
	}

	/**
	 * Mirrors setOsdLeft in the other direction: index 6 (100) wraps to index 0 and stores 1.
	 */
	private void setOsdRight() {
		int time = 0;
		if (osdIndex<6) {
			osdIndex++;
		}else {
			osdIndex=0;
		}
		switch (osdIndex) {
		case 0:
			time = 1;
			break;
		case 1:
			time = 2;
			break;
		case 2:
			time = 3;
			break;
		case 3:
			time = 5;
			break;
		case 4:
			time = 10;
			break;
		case 5:
			time = 20;
			break;
		case 6:
			time = 100;
			break;
		default:
			break;
		}
		osdTv.setText(matchOsdTag(time));
		setOsdTime(time);
	}

	/**
	 * Buffer cycles through 0..10 with wrap-around, so 0 steps back to 10. The index itself is
	 * what gets stored.
	 */
	private void setBufferLeft() {
		if (bufferIndex>0) {
			bufferIndex--;
		}else {
			bufferIndex = 10;
		}
		bufferTv.setText(matchBufferTag(bufferIndex));setBufferTime(bufferIndex);
	}

	private void setBufferRight() {
		if (bufferIndex<10) {
			bufferIndex++;
		}else {
			bufferIndex=0;
		}
		bufferTv.setText(matchBufferTag(bufferIndex));setBufferTime(bufferIndex);
	}

	/**
	 * Two-state toggle shared by both arrows and both D-pad directions.
	 */
	private void setLrTimeShift() {
		if (timeshiftIndex==0) {
			timeshiftIndex = 1;
		}else {
			timeshiftIndex=0;
		}
		timeshiftTv.setText(matchTimeShift(timeshiftIndex));setTimeShift(timeshiftIndex);
	}
	/**
	 * Same toggle as time shift, stored under the QuicklyBoot key.
	 */
	private void setLrQuicklyBoot() {
		if (QuicklyBootIndex==0) {
			QuicklyBootIndex = 1;
		}else {
			QuicklyBootIndex=0;
		}
		QuicklyBootTv.setText(matchQuickBoot(QuicklyBootIndex));QuicklyBoot(QuicklyBootIndex);
	}

	/**
	 * Playback cycles through 0..5: a left step from 0 wraps to 5, and a right step from 5 wraps
	 * to 0.
	 */
	private void setPlaybackLeft() {
		if (playbackIndex>0) {
			playbackIndex--;
		}else {
			playbackIndex = 5;
		}
		playbackTv.setText(matchPlaybackTag(playbackIndex));setPlaybackLimit(playbackIndex);
	}

	private void setPlaybackRight() {
		if (playbackIndex<5) {
			playbackIndex++;
		}else {
			playbackIndex = 0;
		}
		playbackTv.setText(matchPlaybackTag(playbackIndex));setPlaybackLimit(playbackIndex);
	}

	/**
	 * With only 0 and 1 available, stepping either left or right flips the value; the wrap
	 * branches produce that flip.
	 */
	private void setChannelNumberLeft() {
		if (channelnumIndex>0) {
			channelnumIndex--;
		}else {
			channelnumIndex = 1;
		}
		channelnumTv.setText(matchChannelNumber(channelnumIndex));setChannelNumber(channelnumIndex);
	}

	private void setChannelNumberRight(){
		if (channelnumIndex<1) {
			channelnumIndex++;
		}else {
			channelnumIndex = 0;
		}
		channelnumTv.setText(matchChannelNumber(channelnumIndex));setChannelNumber(channelnumIndex);
	}

	/**
	 * Removes every key in the settingSPF file, the PIN included, and commits synchronously.
	 */
	private void cleanSharedPreference() {
		SharedPreferences.Editor editor = Xtv.GlobalSp.edit();
		editor.clear();
		editor.commit();
	}

	private void setSaveNewPin(String passw) {
		Xtv.PinStrSP = passw;
		SharedPreferences.Editor editor = Xtv.GlobalSp.edit();
		editor.putString("PinStrSP", passw);
		editor.commit();
	}

	/**
	 * Both action rows open with the same title; the dialog methods decide what a correct PIN
	 * does.
	 */
	private void setPin() {
		setPinDialog("Enter PIN");
	}

	private void setReset() {
		setResetDialog("Enter PIN");
	}

	/**
	 * A new UpdateManager is built for each request, whether it comes from a click or a D-pad key
	 * on the update row.
	 */
	private void setUpdate() {
		final UpdateManager mUpdateManager = new UpdateManager(SettingMainActivity.this);
		mUpdateManager.ManualUpdateApk();
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		switch (view.getId()) {
			case R.id.set_channelnum:{
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setChannelNumberLeft();
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setChannelNumberRight();
					}
				}
				break;
			}
			case R.id.set_osd:{
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setOsdLeft();
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setOsdRight();
					}
				}
				break;
			}
			case R.id.set_buffer:{
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setBufferLeft();
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setBufferRight();
					}
				}
				break;
			}
			case R.id.set_playback:{
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setPlaybackLeft();
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setPlaybackRight();
					}
				}
				break;
			}
			case R.id.set_timeshift:{
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						||keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setLrTimeShift();
					}
				}
				break;
			}
			case R.id.set_quickboot:{
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						||keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setLrQuicklyBoot();
					}
				}
				break;
			}
			case R.id.set_pin:{
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						||keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setPin();
					}
				}
				break;
			}
			case R.id.set_resetdefault:{
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						||keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setReset();
					}
				}
				break;
			}
			case R.id.softUpdate:{
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						||keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						setUpdate();
					}
				}
				break;
			}
		}
		// Returning false leaves the key unconsumed, so the framework's own handling still runs
		// after the step.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
