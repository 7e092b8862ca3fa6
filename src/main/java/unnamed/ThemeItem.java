package unnamed;

/** One entry of the theme spinner: its label and theme; the placeholder entry opens a theme file. */
public final class ThemeItem {
    public final String label;
    public final RenderThemeSource source;
    public final boolean placeholder;

    public ThemeItem(String label, RenderThemeSource source, boolean placeholder) {
        this.label = label;
        this.source = source;
        this.placeholder = placeholder;
    }

    public RenderThemeSource getTheme() {
        return source;
    }

    @Override
    public String toString() {
        return label;
    }
}
