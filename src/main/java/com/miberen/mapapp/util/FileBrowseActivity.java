/*
 * Lets the user walk the file system from a start folder and, depending on the intent action,
 * return a file or folder to the caller as a file Uri. showDir sets dir and rebuilds two parallel
 * lists: entries holds the File objects and the adapter holds their display names, so a list
 * position maps to the same item in both. A tap on a folder descends into it. A tap on a file
 * returns it only for PICK_FILE, and the select button, visible only for PICK_FOLDER, returns the
 * folder shown. The title and the hint come from optional extras.
 */
package com.miberen.mapapp.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A file browser that starts in the folder of extra "start.dir". With action PICK_FILE a tapped
 * file (of the extension in FILEEXT, if given) is returned as a file: Uri; with PICK_FOLDER the
 * button returns the folder shown. Otherwise it only browses.
 */
public class FileBrowseActivity extends AppCompatActivity {

    public static final String ACTION_PICK_FILE = "de.miberen.tilemapview.util.PICK_FILE";
    public static final String ACTION_PICK_FOLDER = "de.miberen.tilemapview.util.PICK_FOLDER";
    public static final String EXTRA_START_DIR = "start.dir";
    public static final String EXTRA_TITLE = "com.miberen.filebrowser.TITLETEXT";
    public static final String EXTRA_FILE_EXT = "de.miberen.tilemapview.util.FILEEXT";
    public static final String EXTRA_HINT = "de.miberen.tilemapview.util.HINTTEXT";

    /**
     * The folder shown. The select button returns it, and onCreate sets it through showDir before
     * the button can be tapped.
     */
    private File dir;
    /**
     * Kept in the same order as the adapter's strings; each add to one list is paired with an add
     * to the other.
     */
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browse);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        TextView hint = findViewById(R.id.tv_hint);
        String hintText = intent.getStringExtra(EXTRA_HINT);
        hint.setText(hintText);
        // The hint view is hidden when no hint extra is given.
        hint.setVisibility(hintText != null ? View.VISIBLE : View.GONE);
        pathView = findViewById(R.id.tv_path);

        Button select = findViewById(R.id.bt_select);
        select.setVisibility(ACTION_PICK_FOLDER.equals(intent.getAction()) ? View.VISIBLE : View.GONE);
        // Reads dir when the button is clicked, so it returns the folder shown at that moment, not
        // the start folder.
        select.setOnClickListener(v -> deliver(dir));

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onEntryClick(entries.get(position)));

        String start = intent.getStringExtra(EXTRA_START_DIR);
        // Without the extra, or when the extra does not name a folder, the app's internal files
        // folder is used.
        File startDir = start != null ? new File(start) : getFilesDir();
        showDir(startDir.isDirectory() ? startDir : getFilesDir());
    }

    private void onEntryClick(File file) {
        if (file.isDirectory()) {
            showDir(file);
        } else if (ACTION_PICK_FILE.equals(getIntent().getAction())) {
            deliver(file);
        }
    }

    private void deliver(File file) {
        // Returns RESULT_OK with the file Uri as data; leaving without a choice keeps the default
        // cancelled result.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    /** Lists the parent (".."), then folders, then files, each group by name. */
    void showDir(File newDir) {
        dir = newDir;
        pathView.setText(dir.getAbsolutePath());
        entries.clear();
        adapter.clear();
        File parent = dir.getParentFile();
        // The ".." row appears only when the parent is readable, so a root folder has none.
        if (parent != null && parent.canRead()) {
            entries.add(parent);
            adapter.add("..");
        }
        // listFiles returns null when the folder cannot be listed, and the folder is then shown as
        // empty.
        File[] files = dir.listFiles();
        if (files == null) {
            files = new File[0];
        }
        // Folders sort before files, and names within each group compare without regard to case;
        // for example, folder "Maps", then files "notes" and "Readme".
        Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        String ext = getIntent().getStringExtra(EXTRA_FILE_EXT);
        boolean pickFolder = ACTION_PICK_FOLDER.equals(getIntent().getAction());
        for (File f : files) {
            if (f.isDirectory()) {
                entries.add(f);
                adapter.add(f.getName() + "/");
            } else if (!pickFolder && (ext == null || f.getName().toLowerCase().endsWith(ext.toLowerCase()))) {
                entries.add(f);
                adapter.add(f.getName());
            }
        }
    }
}
