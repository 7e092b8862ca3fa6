package unnamed;

import android.widget.SeekBar;

/** Maps seek-bar steps to values: value = progress / factor + offset (factor = 1 / step). */
public final class SliderMapper {
    public final SeekBar seekBar;
    public final float factor;
    public final float offset;

    public SliderMapper(SeekBar seekBar, float step, float offset) {
        this.seekBar = seekBar;
        this.factor = 1f / step;
        this.offset = offset;
    }
}
