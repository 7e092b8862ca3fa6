package com.miberen.mapapp;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;

import java.util.UUID;

import unnamed.BulkDownloadInfo;
import unnamed.CacheMapController;
import unnamed.CacheMapListener;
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
            TaskInfo task = toStart.toTask(UUID.randomUUID().toString());
            toStart = null;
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
        countView.setText(task.progress + " / " + task.max);
    }

    @Override
    public void onTaskFinished(TaskInfo task) {
        onTaskProgress(task);
    }
}
