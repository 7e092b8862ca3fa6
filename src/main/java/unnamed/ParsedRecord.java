/*
 * Serves an HTTP response body from a cache snapshot: the content type is parsed from encodedId,
 * the length from numericText, and the bytes are read through one buffered source over the
 * snapshot's data source at index 1.
 */
package unnamed;

public final class ParsedRecord extends ResponseBodyBase {
    public final String encodedId;
    public final String numericText;
    public final CacheSnapshot source;
    public final BufferedDataSource stream;

    public ParsedRecord(CacheSnapshot snapshot, String encodedId, String numericText) {
        this.source = snapshot;
        this.encodedId = encodedId;
        this.numericText = numericText;
        DataSource dataSource = (DataSource) snapshot.sources.get(1);
        SnapshotSource snapshotSource = new SnapshotSource(dataSource, this);
        // Built once, so every bodySource call returns the same stream.
        this.stream = new BufferedDataSource(snapshotSource);
    }

    @Override
    public final ContentType contentType() {
        String str = this.encodedId;
        if (str != null) {
            ContentTypeCompanion companion = ContentType.companion;
            try {
                // A null or unparsable type string gives null instead of throwing.
                return ContentTypes.parse(str);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public final long contentLength() {
        long length = -1L;
        String str = this.numericText;
        if (str != null) {
            byte[] empty = ByteUtils.EMPTY;
            try {
                // A missing or non-numeric value leaves -1; for example "1024" gives 1024 and
                // "abc" gives -1.
                length = Long.parseLong(str);
            } catch (NumberFormatException e) {
            }
        }
        return length;
    }

    @Override
    public final BufferedReadable bodySource() {
        return this.stream;
    }
}
