package unnamed;

/** The kind of a file found from its content. */
public enum FileFormat {
    UNKNOWN, KML
}
