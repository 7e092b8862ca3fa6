/*
 * Shows a bulk download's title, progress bar and count, fed by a CacheMapController created in
 * onResume and unbound in onPause. When the controller connects, a pending download, from the
 * parcel extra or looked up by the "toRestart_blDlInfoId" extra, is stored if new, turned into a
 * task under a random id and started; then the current session, if there is one, is shown.
 * Progress callbacks update the views; at the finish the cached maps list opens with that download
 * selected and this screen closes.
 */
package com.miberen.mapapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;
import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

import java.util.UUID;

import unnamed.BulkDownloadInfo;
import unnamed.CacheMapController;
import unnamed.CacheMapListener;
import unnamed.CacheStore;
import unnamed.TaskCallback;
import unnamed.TaskInfo;

/**
 * Progress of a bulk tile download: starts the download of the info it gets
 * ("toStart_blDlInfo") in the long-running task service, or follows the running one; the button
 * leaves it running in the background.
 */
public class BulkDownloadProgressActivity extends AppCompatActivity implements CacheMapListener, TaskCallback {

    public BulkDownloadInfo toStart;
    public CacheMapController controller;
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cache_map_title);
        // started once: not again after a restore
        toStart = savedInstanceState == null ? getIntent().getParcelableExtra("toStart_blDlInfo") : null;
        // On a first start a stored id, -1 when absent, replaces the parcel.
        long restartId = getIntent().getLongExtra("toRestart_blDlInfoId", -1L);
        if (savedInstanceState == null && restartId != -1L) {
            toStart = CacheStore.get(this, restartId);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        countView = new TextView(this);
        Button bgButton = new Button(this);
        bgButton.setText(R.string.run_in_bg);
        bgButton.setOnClickListener(v -> finish());
        root.addView(titleView);
        root.addView(progressBar);
        root.addView(countView);
        root.addView(bgButton);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new controller for each resume, paired with the unbind in onPause.
        controller = new CacheMapController(this, this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.unbind();
    }

    @Override
    public void onControllerConnected() {
        if (toStart != null) {
            // An id of -1 marks a download not yet in the store, so it is added before it becomes
            // a task.
            if (toStart.id == -1L) {
                CacheStore.add(this, toStart);
            }
            TaskInfo task = toStart.toTask(UUID.randomUUID().toString());
            // Cleared before starting, so a reconnect after pause and resume does not start it a
            // second time.
            toStart = null;
            // Any result but 1 returns without showing a session.
            if (controller.startTask(this, getSupportFragmentManager(), task) != 1) {
                return;
            }
        }
        TaskInfo running = controller.getSession();
        if (running != null) {
            onTaskProgress(running);
        }
    }

    @Override
    public void onTaskProgress(TaskInfo task) {
        titleView.setText(task.title);
        progressBar.setMax(task.max);
        progressBar.setProgress(task.progress);
        // For example "120 / 480".
        countView.setText(task.progress + " / " + task.max);
    }

    @Override
    public void onTaskFinished(TaskInfo task) {
        onTaskProgress(task);
        // the cached maps list, with the finished download selected
        startActivity(new Intent(this, JPCCachedMapsListActivity.class).putExtra("selected_blkDlId", task.downloadId));
        finish();
    }
}
