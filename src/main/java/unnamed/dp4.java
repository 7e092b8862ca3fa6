package unnamed;

/** A log text source with its text (b.b). */
public class dp4 extends f1 {
    public final Text b = new Text();

    public static final class Text {
        public final StringBuilder b = new StringBuilder();
    }
}
