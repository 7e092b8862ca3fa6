/*
 * Builds a fixed table of five route types when the class loads, and maps short turn codes to
 * TurnType values. Each RouteType pairs a TravelMode with a category string, a label looked up
 * through CM.INSTANCE, an icon and a profile name. The list keeps the array order: walk, hike,
 * bike, mtb, car. parseTurnCode does not use the table.
 */
package unnamed;

import com.miberen.mallorca.R;
import com.miberen.mapapp.CM;

import java.util.List;

public abstract class RoutingTables {

    /**
     * Filled once by the static initializer, so the labels are read from CM when the class is
     * first used.
     */
    public static final List routeTypes;

    static {
        RouteType[] types = new RouteType[5];
        CM cm = CM.INSTANCE;
        // Walking and hiking share the category "foot" and differ only in icon, label and profile;
        // the two cycling entries likewise share "bicycle".
        RouteType walk = new RouteType(TravelMode.FootWalking, "foot", cm.getString("foot"));
        walk.setIcon(R.drawable.ic_bt_routetype_walk_state);
        walk.profile = "shortest";
        types[0] = walk;
        RouteType hike = new RouteType(TravelMode.FootHiking, "foot", cm.getString("hike"));
        hike.setIcon(R.drawable.ic_bt_routetype_hike);
        hike.profile = "hiking-mountain";
        types[1] = hike;
        RouteType bike = new RouteType(TravelMode.CyclingRegular, "bicycle", cm.getString("bicycle"));
        bike.setIcon(R.drawable.ic_bt_routetype_bike_state);
        bike.profile = "fastbike-verylowtraffic";
        types[2] = bike;
        RouteType mtb = new RouteType(TravelMode.CyclingMountain, "bicycle", cm.getString("mtb"));
        mtb.setIcon(R.drawable.ic_bt_routetype_bike_mtb);
        mtb.profile = "trekking";
        types[3] = mtb;
        RouteType car = new RouteType(TravelMode.DrivingCar, "motorcar", cm.getString("car"));
        car.setIcon(R.drawable.ic_bt_routetype_car);
        car.profile = "car-eco";
        types[4] = car;
        routeTypes = ListHelper.asList(types);
    }

    /**
     * Exact codes are matched first, and a null code throws NullPointerException from the String
     * switch. An unlisted code that starts with RNDB, such as "RNDB3", still yields UseRoundabout;
     * anything else gives Undefined.
     */
    public static final TurnType parseTurnCode(String code) {
        switch (code) {
            case "KL":
                return TurnType.KeepLeft;
            case "TL":
                return TurnType.TurnLeft;
            case "TSLL":
                return TurnType.TurnSlightLeft;
            case "TSHL":
                return TurnType.TurnSharpLeft;
            case "KR":
                return TurnType.KeepRight;
            case "TR":
                return TurnType.TurnRight;
            case "TSLR":
                return TurnType.TurnSlightRight;
            case "TSHR":
                return TurnType.TurnSharpRight;
            case "TU":
                return TurnType.UTurn;
            case "TRU":
                return TurnType.UTurnRight;
            case "RNDB":
                return TurnType.UseRoundabout;
            case "C":
                return TurnType.Continue;
            case "OFFR":
                return TurnType.OffRoute;
            default:
                // roundabout codes may carry a suffix
                return TextHelper.startsWith(code, "RNDB", false) ? TurnType.UseRoundabout : TurnType.Undefined;
        }
    }
}
