package unnamed;

/**
 * What the tracking service is doing, as the map screen shows it. Each mode has its own datafield
 * layout (preferences cb.df.record, cb.df.goto, cb.df.route, cb.df.navigation, cb.df.locate_me).
 */
public enum MapMode {
    Undefined,
    Track,
    Goto,
    P2PRouteNavigation,
    Navigation,
    LocateMe
}
