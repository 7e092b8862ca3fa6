package unnamed;

/**
 * Maps a seek bar linearly to an opacity from 0 to 1 in steps of 1 %.
 */
public class LinearValueMapper extends ValueMapper {
    public float opacity = 1.0F;

    @Override
    public int getMax() {
        return 100;
    }

    @Override
    public int getProgress() {
        return Math.round(opacity * 100.0F);
    }

    @Override
    public void setProgress(int progress) {
        opacity = progress / 100.0F;
    }

    @Override
    public String getLabel() {
        return getProgress() + " %";
    }
}
