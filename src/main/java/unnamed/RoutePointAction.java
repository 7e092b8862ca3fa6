/*
 * Undoable edits on the waypoint list of a P2PRoutePointListActivity, chosen by mode: 0 appends
 * one point, 1 reverses the list in place, and 2 runs a batch of UndoableAction objects. execute,
 * undo and getTitle all switch on the same mode, and target holds either the activity or the batch
 * list depending on it.
 */
package unnamed;

import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.miberen.mallorca.R;
import com.miberen.mapapp.P2PRoutePointListActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class RoutePointAction extends RouteAction {
    /**
     * Set once by a constructor: the point constructor always gives 0, the other stores whatever
     * is passed.
     */
    public final int mode;
    /**
     * The activity for every mode but 2; for mode 2 a new empty ArrayList whose elements execute
     * and undo cast to UndoableAction.
     */
    public final Object target;


    public RoutePointAction(P2PRoutePointListActivity activity, GeoPoint point) {
        super(activity, point);

        this.mode = 0;
        this.target = activity;
    }

    public RoutePointAction(P2PRoutePointListActivity activity, int mode) {
        super(activity, null);

        this.mode = mode;
        if (mode == 2) {
            this.target = new ArrayList();
        } else {
            this.target = activity;
        }
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0: {
                ArrayAdapter adapter = ((P2PRoutePointListActivity) target).adapter;
                if (adapter != null) {
                    // undo takes this point back out through ArrayAdapter.remove, which removes
                    // the first equal item.
                    adapter.add(point);
                }
                refresh();
                break;
            }
            case 1: {
                P2PRoutePointListActivity activity = (P2PRoutePointListActivity) target;
                ArrayList<GeoPoint> arrayList = new ArrayList<GeoPoint>();

                // Items are copied out first, skipping nulls, because the adapter is cleared
                // before reinsertion; A, B, C comes back as C, B, A.
                for (int i = 0, n = activity.adapter != null ? activity.adapter.getCount() : 0; i < n; i++) {
                    GeoPoint gp = activity.adapter != null ? (GeoPoint) activity.adapter.getItem(i) : null;
                    if (gp != null) {
                        arrayList.add(gp);
                    }
                }

                activity.adapter.clear();
                Collections.reverse(arrayList);

                int n = arrayList.size();
                for (int i = 0; i < n; i++) {
                    activity.adapter.insert(arrayList.get(i), i);
                }

                // Reversal notifies the adapter held by ActivityHolder instead of calling refresh.
                BaseAdapter adapter = ActivityHolder.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                // Any mode other than 0 and 1 runs the batched actions in list order.
                for (Object action : (ArrayList) target) {
                    ((UndoableAction) action).execute();
                }
                refresh();
                break;
        }
    }

    @Override
    public String getTitle() {
        switch (this.mode) {
            case 0:
                return ((P2PRoutePointListActivity) target).getString(R.string.append_waypoint);
            case 1:
                return ((P2PRoutePointListActivity) target).getString(R.string.reverse_route);
            default:
                return super.getTitle();
        }
    }

    @Override
    public void undo() {
        switch (this.mode) {
            case 0: {
                ArrayAdapter adapter = ((P2PRoutePointListActivity) target).adapter;
                if (adapter != null) {
                    adapter.remove(point);
                }
                refresh();
                break;
            }
            case 2: {
                // The batch is undone last to first, so each action's undo sees the state its own
                // execute left.
                ArrayList list = (ArrayList) target;
                for (int i = list.size() - 1; i > -1; i--) {
                    ((UndoableAction) list.get(i)).undo();
                }
                refresh();
                break;
            }
            default:
                // Mode 1 has no undo branch here and falls through to the inherited undo.
                super.undo();
                break;
        }
    }
}
