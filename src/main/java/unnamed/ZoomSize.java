package unnamed;

/**
 * Size of the on-map zoom controls (pref_list_map_zoombuttons_type "normal" or "large"); the
 * north-up button takes the same size.
 */
public enum ZoomSize {
    Normal,
    Large
}
