/*
 * Adapts a StaticLayout configurer to a TextView by copying the view's text direction heuristic
 * into the layout builder and reporting whether the view scrolls horizontally.
 */
package unnamed;

import android.text.StaticLayout;
import android.widget.TextView;

public final class TextLayoutStrategy extends StaticLayoutConfigurer {
    @Override
    public void applyDirection(StaticLayout.Builder builder, TextView textView) {
        builder.setTextDirection(textView.getTextDirectionHeuristic());
    }

    @Override
    public boolean isScrollable(TextView textView) {
        return textView.isHorizontallyScrollable();
    }
}
