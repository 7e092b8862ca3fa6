package com.miberen.mapapp.wizard;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ErrorMessages;
import unnamed.ImportOutcome;

/**
 * Import screen of a geodata file: GeoImportTask (mode 1) analyses the file, fills the name field
 * and hands over the outcome. Only the members the task uses.
 */
public class ImportGeoDataActivity extends AppCompatActivity {
    /** Background scrim of the analysis progress panel. */
    public static final int SCRIM = 0x80000000;

    public TextView tvStatus;
    public TextView etName;
    public ImportOutcome pendingOutcome;

    /** Shows the analysis result in the status line: the error, or nothing when it worked. */
    public void showOutcome(ImportOutcome outcome) {
        if (tvStatus != null) {
            tvStatus.setText(outcome.error != null ? ErrorMessages.format("", outcome.error) : "");
        }
    }
}
