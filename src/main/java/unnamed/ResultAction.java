package unnamed;

import com.miberen.mapapp.AddLocalRenderedMapActivity;

import java.io.File;

/** What is done with a picked file; kind 5 adds it as a theme of the add screen's spinner. */
public final class ResultAction {
    private final int kind;
    private final Object target;
    private final Object activity;

    public ResultAction(int kind, Object target, Object activity) {
        this.kind = kind;
        this.target = target;
        this.activity = activity;
    }

    public void accept(File file) {
        if (kind == 5) {
            ((ThemeSpinnerController) target).addLocalTheme((AddLocalRenderedMapActivity) activity, file);
        }
    }
}
