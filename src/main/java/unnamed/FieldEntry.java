package unnamed;

/** A field id with its label, an entry of the field chooser. */
public final class FieldEntry {
    public final String label;
    public final int fieldId;

    public FieldEntry(String label, int fieldId) {
        this.label = label;
        this.fieldId = fieldId;
    }
}
