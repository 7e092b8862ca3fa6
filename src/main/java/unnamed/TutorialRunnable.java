package unnamed;

import androidx.preference.PreferenceManager;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Shows the tutorial once the map is laid out, for users who have not seen the current one
 * (preference pres.tut.version below 2); the version is then stored.
 */
public final class TutorialRunnable implements Runnable {
    public final MallorcaMapsActivity activity;
    public final int seenVersion;

    public TutorialRunnable(MallorcaMapsActivity activity, int seenVersion) {
        this.activity = activity;
        this.seenVersion = seenVersion;
    }

    @Override
    public void run() {
        activity.showTutorialFragment();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("pres.tut.version", 2).apply();
    }
}
