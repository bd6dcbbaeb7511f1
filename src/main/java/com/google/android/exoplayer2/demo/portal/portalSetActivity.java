package com.google.android.exoplayer2.demo.portal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.PriorityRunnable;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.liveTv.LivePlayerClassic;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The Connections screen: the saved portals, each with connect, edit and delete, and "add portal".
 * A portal is {name, url, type, mac, user, psd}; type is server_type_x (portal.php), server_type_s
 * (server/load.php) or server_type_m (user name and password).
 */
public class portalSetActivity extends Activity implements ConstantUtil {

    private static final String PREFS = "portalSPF";
    private JSONArray portals;
    private RecyclerView portalList;
    private AlertDialog connectingDialog;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (connectingDialog != null) connectingDialog.dismiss();
            if (msg.what == LOGIN_SUCCESS) {
                startActivity(new Intent(portalSetActivity.this, LivePlayerClassic.class));
                finish();
                return;
            }
            int info = msg.what == GET_PROFILE_FAIL ? R.string.dialog_info_login_failed
                    : msg.what == PORTAL_EXPIRED ? R.string.dialog_info_account_expired
                    : msg.what == READ_SERVER_VERSION_FAIL ? R.string.dialog_info_read_server_version_failed
                    : R.string.dialog_info_read_server_error;
            View view = LayoutInflater.from(portalSetActivity.this).inflate(R.layout.info_dialog_new, null);
            ((TextView) view.findViewById(R.id.titleTextNew)).setText(R.string.dialog_info_type);
            ((TextView) view.findViewById(R.id.displayNew)).setText(info);
            AlertDialog dialog = showDialog(view);
            view.findViewById(R.id.info_dialog_ok_new).setOnClickListener(v -> dialog.dismiss());
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity);
        portals = readPortals(this);
        portalList = (RecyclerView) findViewById(R.id.portal_recycler_view);
        portalList.setLayoutManager(new LinearLayoutManager(this));
        portalList.setAdapter(new PortalAdapter());
        findViewById(R.id.add_portal_view).setOnClickListener(v -> portalDialog(-1));
        if (getIntent().hasExtra("loginResult")) {
            handler.sendEmptyMessage(getIntent().getIntExtra("loginResult", 0));
        }
    }

    public static JSONArray readPortals(Context context) {
        try {
            return new JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("portals", "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** The portal connected to last, or null. */
    public static JSONObject readLastPortal(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return readPortals(context).optJSONObject(sp.getInt("last", -1));
    }

    private void savePortals() {
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString("portals", portals.toString()).apply();
        portalList.getAdapter().notifyDataSetChanged();
    }

    /** Adds a portal (position -1) or edits one. A field left empty is refused and the dialog stays. */
    private void portalDialog(final int position) {
        final View view = LayoutInflater.from(this).inflate(R.layout.add_portal, null);
        final EditText name = (EditText) view.findViewById(R.id.NamePortal);
        final EditText url = (EditText) view.findViewById(R.id.serverLink);
        final EditText mac = (EditText) view.findViewById(R.id.mac_id);
        final EditText user = (EditText) view.findViewById(R.id.user_id);
        final EditText psd = (EditText) view.findViewById(R.id.user_password);
        final Spinner type = (Spinner) view.findViewById(R.id.portalType);
        JSONObject old = portals.optJSONObject(position);
        if (old != null) {
            name.setText(old.optString("name"));
            url.setText(old.optString("url"));
            mac.setText(old.optString("mac"));
            user.setText(old.optString("user"));
            psd.setText(old.optString("psd"));
            type.setSelection(old.optInt("type"));
        }
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int i, long id) {
                mac.setVisibility(i == server_type_m ? View.GONE : View.VISIBLE);
                user.setVisibility(i == server_type_m ? View.VISIBLE : View.GONE);
                psd.setVisibility(i == server_type_m ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((TextView) view.findViewById(R.id.dialog_title)).setText(old == null ? R.string.add_portal : R.string.edit_portal);
        final AlertDialog dialog = showDialog(view);
        view.findViewById(R.id.button_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.button_ok).setOnClickListener(v -> {
            for (EditText field : new EditText[]{name, url, mac, user, psd}) {
                if (field.getVisibility() == View.VISIBLE && field.getText().toString().trim().isEmpty()) {
                    field.setError(field.getHint());
                    field.requestFocus();
                    return;
                }
            }
            try {
                JSONObject p = new JSONObject();
                p.put("name", name.getText().toString().trim());
                p.put("url", url.getText().toString().trim());
                p.put("type", type.getSelectedItemPosition());
                p.put("mac", mac.getText().toString().trim());
                p.put("user", user.getText().toString().trim());
                p.put("psd", psd.getText().toString());
                portals.put(position < 0 ? portals.length() : position, p);
                savePortals();
            } catch (Exception ignored) {
            }
            dialog.dismiss();
        });
    }

    private void deleteDialog(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.delecte_portal_dialog, null);
        ((TextView) view.findViewById(R.id.deleteServerName)).setText(portals.optJSONObject(position).optString("name"));
        final AlertDialog dialog = showDialog(view);
        view.findViewById(R.id.button_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.button_ok).setOnClickListener(v -> {
            portals.remove(position);
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().remove("last").apply();
            savePortals();
            dialog.dismiss();
        });
    }

    /** Shows view in a dialog of the app's style; AlertDialog blocks the keyboard until FLAG_ALT_FOCUSABLE_IM is cleared. */
    private AlertDialog showDialog(View view) {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog1).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }

    /** Logs in off the main thread; the handler opens the live hub or shows why it failed. */
    private void connect(int position) {
        final JSONObject portal = portals.optJSONObject(position);
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putInt("last", position).apply();
        View view = LayoutInflater.from(this).inflate(R.layout.xdream_loading, null);
        ((TextView) view.findViewById(R.id.text)).setText(getString(R.string.ConnectingTo) + " " + portal.optString("name"));
        connectingDialog = showDialog(view);
        connectingDialog.setCancelable(false);
        MenuMainActivity.executorService.execute(new PriorityRunnable(PriorityRunnable.Priority.HIGH,
                () -> handler.sendEmptyMessage(MenuMainActivity.login(portal))));
    }

    private class PortalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.portal_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            JSONObject p = portals.optJSONObject(position);
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.serverName)).setText(p.optString("name"));
            ((TextView) v.findViewById(R.id.server_link)).setText(p.optString("url"));
            v.findViewById(R.id.button_connect).setOnClickListener(b -> connect(holder.getAdapterPosition()));
            v.findViewById(R.id.button_edit).setOnClickListener(b -> portalDialog(holder.getAdapterPosition()));
            v.findViewById(R.id.button_delete).setOnClickListener(b -> deleteDialog(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return portals.length();
        }
    }
}
