package unnamed;

import java.util.List;

/** A titled group of the field chooser. */
public final class FieldSection {
    public final String header;
    public final List<FieldEntry> fields;

    public FieldSection(String header, List<FieldEntry> fields) {
        this.header = header;
        this.fields = fields;
    }
}
