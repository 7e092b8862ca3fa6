package unnamed;

/**
 * Maps a seek bar linearly to an opacity in percent (0 to 100), as map layers keep it.
 */
public class LinearValueMapper extends ValueMapper {
    public int opacity = 100;

    @Override
    public int getMax() {
        return 100;
    }

    @Override
    public int getProgress() {
        return opacity;
    }

    @Override
    public void setProgress(int progress) {
        opacity = progress;
    }

    @Override
    public String getLabel() {
        return getProgress() + " %";
    }
}
