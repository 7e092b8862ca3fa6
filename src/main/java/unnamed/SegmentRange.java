package unnamed;

/** First and last trackpoints _id of one stored segment. */
public final class SegmentRange {
    public long startId;
    public long stopId;
}
