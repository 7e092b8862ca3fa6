package unnamed;

/**
 * Maps the position of a WideSeekbar (0..getMax()) to a value and its label. The listener hears
 * every change of the value.
 */
public abstract class ValueMapper {
    public Listener listener;

    public interface Listener {
        void onValueChanged(ValueMapper mapper, boolean fromUser);
    }

    public abstract int getMax();

    public abstract int getProgress();

    public abstract void setProgress(int progress);

    public abstract String getLabel();
}
