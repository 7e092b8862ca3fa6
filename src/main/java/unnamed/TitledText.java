/*
 * Text source that resolves to its LabelSource: the holder's literal text when one is set,
 * otherwise the string resource holder.textRes looked up through the given context.
 */
package unnamed;

import android.content.Context;

public final class TitledText extends TextSource
{

    public final LabelSource holder;

    public TitledText(LabelSource overlay) {
        super(null, null);
        this.holder = overlay;
    }

    public TitledText(int textRes, boolean html) {
        this(new LabelSource(textRes, html));
    }

    public TitledText(LabelSource overlay, String text) {
        super(null, text);
        this.holder = overlay;
    }

    @Override
    public final String resolve(Context context) {
        String string2 = (String)this.holder.text;
        if (string2 != null) return string2;
        // Context.getString throws Resources.NotFoundException when textRes is not a valid string
        // resource.
        String string3 = context.getString(this.holder.textRes);
        return string3;
    }
}
