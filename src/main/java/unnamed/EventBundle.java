package unnamed;

/** Firebase measurement bundle (Firebase is not served here): its time and size. */
public final class EventBundle {
    private final long timestampMillis;
    private final long sizeBytes;

    public EventBundle(long timestampMillis, long sizeBytes) {
        this.timestampMillis = timestampMillis;
        this.sizeBytes = sizeBytes;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }
}
