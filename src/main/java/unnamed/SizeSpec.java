package unnamed;

/** Compose sizing value of ShareTarget's unidentified case (no public Compose equivalent found). */
public final class SizeSpec {
}
