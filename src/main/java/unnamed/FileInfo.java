package unnamed;

/** A file picked by the user, as far as its Uri tells. */
public final class FileInfo {
    public final String fileName;

    public FileInfo(String fileName) {
        this.fileName = fileName;
    }
}
