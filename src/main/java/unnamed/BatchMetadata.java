package unnamed;

/** Firebase measurement type (Firebase is not served here); only passed through. */
public final class BatchMetadata {
}
