package unnamed;

/** Toolbar parts its menu callback touches: the menu view (a), the menu host (j0), the callback (r0). */
public class Toolbar extends android.view.View {
    public final MenuView a = new MenuView();
    public final MenuHost j0 = new MenuHost();
    public s59 r0;

    public Toolbar(android.content.Context context) {
        super(context);
    }

    public static final class MenuView {
        public q7 B;
    }

    public static final class MenuHost {
        public final java.util.concurrent.CopyOnWriteArrayList<p34> b = new java.util.concurrent.CopyOnWriteArrayList<>();
    }
}
