package unnamed;

/** How the compared map is shown over the main map: side by side (Natural) or blended (Alpha). */
public enum MapCompareMode {
    Natural, Alpha
}
