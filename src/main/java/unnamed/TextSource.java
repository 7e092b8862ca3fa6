package unnamed;

import android.content.Context;

/**
 * A text resolved against a context, with an optional title and link.
 */
public abstract class TextSource {

    public final String title;

    public final String link;

    protected TextSource(String title, String link) {
        this.title = title;
        this.link = link;
    }

    public abstract String resolve(Context context);
}
