package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.SeekBar;

import java.text.DateFormat;

/** Replays a walk along a track: a timer moves the position over time and reports it to the view. */
public class WalkTimerPresenter {
    public interface View {
        void showPosition(ElevationStats sample, String distanceText, String timeText);
    }

    /** Seek-bar touch state: playback that was running resumes when the touch ends. */
    public final class SeekingState {
        public boolean value;

        public void update(Boolean seeking) {
            value = seeking;
            if (!seeking && userSeeking) {
                userSeeking = false;
                if (resumeAfterSeek) {
                    resumeAfterSeek = false;
                    start();
                }
            }
        }
    }

    private static final long TICK_MS = 200L;

    public final Context context;
    public final View view;
    /** Clock time of the position. */
    public final DateFormat timeFormatter;
    public final SeekingState seeking = new SeekingState();
    public final ElevationStats sample = new ElevationStats();
    public WalkTrackState trackState;
    /** The screen the walk is replayed on. */
    public WalkReplayScreen activity;
    public SeekBar seekBar;
    public boolean userSeeking;
    /** Text of the time shown. */
    public String position;
    /** Text of the distance walked. */
    public String positionText;
    /** Track time per real time. */
    public double speedFactor = 1.0;
    public boolean playing;
    private boolean resumeAfterSeek;
    private long lastTick;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::advance;

    public WalkTimerPresenter(Context context, View view) {
        this.context = context;
        this.view = view;
        this.timeFormatter = android.text.format.DateFormat.getTimeFormat(context);
    }

    public String formatElapsed(double distance) {
        return UnitFormatter2.formatDistanceAuto(distance, false, null).toText(context, DistanceUnit.NORMAL);
    }

    public void start() {
        if (playing || trackState == null) return;
        // restart from the beginning once the end was reached
        if (sample.time >= trackState.startMillis + trackState.durationMs) {
            trackState.seekTo(trackState.startMillis, sample);
        }
        playing = true;
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    /** Pauses while the user drags the seek bar; playback resumes when the drag ends. */
    public void pauseForSeek() {
        if (playing) {
            resumeAfterSeek = true;
            pause();
        }
    }

    private void advance() {
        WalkTrackState state = trackState;
        if (!playing || state == null) return;
        long now = SystemClock.uptimeMillis();
        long end = state.startMillis + state.durationMs;
        long time = Math.min(end, Math.max(sample.time, state.startMillis) + (long) ((now - lastTick) * speedFactor));
        lastTick = now;
        state.seekTo(time, sample);
        position = timeFormatter.format(time);
        positionText = formatElapsed(sample.distance);
        if (seekBar != null) seekBar.setProgress((int) ((time - state.startMillis) / 1000L));
        view.showPosition(sample, positionText, position);
        if (time >= end) {
            playing = false;
        } else {
            handler.postDelayed(tick, TICK_MS);
        }
    }
}
