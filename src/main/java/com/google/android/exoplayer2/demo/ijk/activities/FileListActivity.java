package com.google.android.exoplayer2.demo.ijk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.demo.R;

import java.io.File;
import java.util.Arrays;

/**
 * File chooser: starts in the folder of the "path" extra and returns the chosen file's path in the
 * "path" extra of the result. Row 0 goes up one folder.
 */
public class FileListActivity extends Activity {
    private File dir;
    private File[] files;
    private TextView pathView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ijk_file_list_activity);
        pathView = findViewById(R.id.path_view);
        listView = findViewById(R.id.file_list_view);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = position == 0 ? dir.getParentFile() : files[position - 1];
            if (file == null) {
                return;
            }
            if (file.isDirectory()) {
                showDir(file);
            } else {
                setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
                finish();
            }
        });
        showDir(new File(getIntent().getStringExtra("path")));
    }

    private void showDir(File directory) {
        dir = directory;
        files = directory.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        String[] names = new String[files.length + 1];
        names[0] = "..";
        for (int i = 0; i < files.length; i++) {
            names[i + 1] = files[i].getName() + (files[i].isDirectory() ? "/" : "");
        }
        pathView.setText(directory.getAbsolutePath());
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.sort_list_item, R.id.sort_list_item_tv, names));
    }
}
