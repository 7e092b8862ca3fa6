package unnamed;

/**
 * A label given as text or as a string resource.
 */
public class LabelSource {

    public final Object text;

    public final int textRes;

    /** True if the text holds HTML markup. */
    public final boolean html;

    public LabelSource(int textRes, boolean html) {
        this.text = null;
        this.textRes = textRes;
        this.html = html;
    }

    public LabelSource(String text) {
        this.text = text;
        this.textRes = 0;
        this.html = false;
    }
}
