package com.miberen.mapapp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.miberen.mallorca.R;

import unnamed.DistanceUnit;
import unnamed.UnitFormatter2;

/**
 * The trip master: full-screen datafields (speed, distance, time, altitude, heading, accuracy)
 * from the GPS fixes received while it is open.
 */
public class TripMasterActivity extends AppCompatActivity implements LocationListener {

    private TextView speedView;
    private TextView distanceView;
    private TextView durationView;
    private TextView altitudeView;
    private TextView headingView;
    private TextView accuracyView;

    private Location lastLocation;
    private double distance;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tripmaster);
        setTitle(R.string.tripmaster);
        speedView = findViewById(R.id.df_speed);
        distanceView = findViewById(R.id.df_distance);
        durationView = findViewById(R.id.df_duration);
        altitudeView = findViewById(R.id.df_altitude);
        headingView = findViewById(R.id.df_heading);
        accuracyView = findViewById(R.id.df_accuracy);
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this);
        }
    }

    @Override
    protected void onPause() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onPause();
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (lastLocation != null) {
            distance += lastLocation.distanceTo(location);
        }
        lastLocation = location;
        if (location.hasSpeed()) {
            speedView.setText(UnitFormatter2.formatSpeed(location.getSpeed(), false, false, null).format(this, DistanceUnit.NORMAL));
        }
        distanceView.setText(UnitFormatter2.formatDistance(distance, false, null).format(this, DistanceUnit.NORMAL));
        durationView.setText(UnitFormatter2.durationText(SystemClock.elapsedRealtime() - startTime));
        if (location.hasAltitude()) {
            altitudeView.setText(UnitFormatter2.formatAltitude(location.getAltitude(), null).format(this, DistanceUnit.NORMAL));
        }
        if (location.hasBearing()) {
            headingView.setText(UnitFormatter2.formatBearing(location.getBearing(), null).format(this, DistanceUnit.NORMAL));
        }
        if (location.hasAccuracy()) {
            accuracyView.setText(UnitFormatter2.formatAccuracy(location.getAccuracy(), null).format(this, DistanceUnit.NORMAL));
        }
    }
}
