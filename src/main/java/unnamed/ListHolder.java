package unnamed;

import java.util.ArrayList;

/**
 * The touch zones of the shapes overlay (MapContext.zoneList): one per shown shape, the one
 * selected, and whether a touch on a zone is going on.
 */
public class ListHolder {
    public boolean enabled = true;
    public final ArrayList<ZoneItem> zones = new ArrayList<>();
    public ZoneItem selected;
    public boolean dragging;
}
