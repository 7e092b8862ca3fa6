package unnamed;

/** Window-insets listener (AppCompat). */
public interface ji2 {
    na7 r0(android.view.View view, na7 insets);
}
