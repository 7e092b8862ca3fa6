package com.miberen.mapapp.wizard;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;

import unnamed.ErrorMessages;
import unnamed.GeoImportTask;
import unnamed.ImportOutcome;

/**
 * Import screen of a geodata file (the intent's data Uri): GeoImportTask (mode 1) analyses the
 * file, fills the name field and hands over the outcome.
 */
public class ImportGeoDataActivity extends AppCompatActivity {
    /** Background scrim of the analysis progress panel. */
    public static final int SCRIM = 0x80000000;

    public TextView tvStatus;
    public TextView etName;
    public ImportOutcome pendingOutcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_geodata);
        tvStatus = findViewById(R.id.tv_status);
        etName = findViewById(R.id.et_name);
        if (savedInstanceState == null && getIntent().getData() != null) {
            new GeoImportTask(this, getIntent().getData()).execute();
        }
    }

    /** Shows the analysis result in the status line: the error, or what the file holds. */
    public void showOutcome(ImportOutcome outcome) {
        if (tvStatus == null) {
            return;
        }
        if (outcome.error != null) {
            tvStatus.setText(ErrorMessages.format("", outcome.error));
            return;
        }
        StringBuilder found = new StringBuilder();
        if (outcome.getPrimaryCount() > 0) {
            found.append(getResources().getQuantityString(R.plurals.tracks, outcome.getPrimaryCount(), outcome.getPrimaryCount()));
        }
        if (outcome.getPointCount() > 0) {
            if (found.length() > 0) found.append(", ");
            found.append(getResources().getQuantityString(R.plurals.waypoints, outcome.getPointCount(), outcome.getPointCount()));
        }
        tvStatus.setText(found);
    }
}
