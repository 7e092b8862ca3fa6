/*
 * Holds a list of map features and converts it to and from GeoJSON FeatureCollection text, and
 * gives the bounds of all its points. toGeoJson writes each item as a Point, a Polygon (closed
 * items, with their holes) or a LineString. It also writes the item's infos, title, description
 * and style as properties. fromGeoJson builds a PointFeature, PathShape or PolygonShape for each
 * geometry it knows and skips the rest. It maps the style properties back onto the item's style
 * and puts every other property into infos. Colors travel as #rrggbb text, with the fill's alpha
 * carried separately as fill-opacity.
 */
package unnamed;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The features of one stored shape. Stored as a GeoJSON FeatureCollection: the data fields are
 * the properties, the style is kept in the simplestyle properties (stroke, stroke-width, fill,
 * fill-opacity).
 */
public class ShapeCollection extends ArrayList<DatafieldItem> {
    /** Those watching the set's features (none while importing). */
    public final ArrayList<Object> observers = new ArrayList<>();

    /**
     * @return the bounds of all points, or null without points.
     */
    public BoundingBox getBounds() {
        // Collects every feature's points into one list, so the bounds span all features together.
        ArrayList<GeoPoint> all = new ArrayList<>();
        for (DatafieldItem item : this) {
            all.addAll(item.points);
        }
        return BoundingBox.fromPoints(all);
    }

    public String toGeoJson() {
        try {
            JSONArray features = new JSONArray();
            for (DatafieldItem item : this) {
                JSONArray coords = new JSONArray();
                for (GeoPoint p : item.points) {
                    // GeoJSON positions are [longitude, latitude], the reverse of GeoPoint's
                    // order; latitude 39.5 and longitude 2.7 become [2.7, 39.5].
                    coords.put(new JSONArray().put(p.longitude).put(p.latitude));
                }
                JSONObject geometry = new JSONObject();
                if (item instanceof PointFeature) {
                    // A point feature uses only its first position; with no points, coords.get(0)
                    // throws JSONException, which surfaces as the IllegalStateException below.
                    geometry.put("type", "Point").put("coordinates", coords.get(0));
                } else if (item.isClosed()) {
                    // a GeoJSON ring repeats its first point at the end
                    if (!item.points.isEmpty()) {
                        GeoPoint first = item.points.get(0);
                        coords.put(new JSONArray().put(first.longitude).put(first.latitude));
                    }
                    // The outer ring comes first in the rings array, followed by one ring per hole
                    // in the order of holes.
                    JSONArray rings = new JSONArray().put(coords);
                    for (PointList hole : ((PolygonShape) item).holes) {
                        JSONArray ring = new JSONArray();
                        for (GeoPoint p : hole) {
                            ring.put(new JSONArray().put(p.longitude).put(p.latitude));
                        }
                        rings.put(ring);
                    }
                    geometry.put("type", "Polygon").put("coordinates", rings);
                } else {
                    geometry.put("type", "LineString").put("coordinates", coords);
                }
                // Infos go in first, so a title, description or style value written afterwards
                // replaces an info entry of the same key; putOpt skips null title or description.
                JSONObject props = new JSONObject();
                if (item.infos != null) {
                    for (Map.Entry<String, String> e : item.infos.entrySet()) {
                        props.put(e.getKey(), e.getValue());
                    }
                }
                props.putOpt("title", item.title);
                props.putOpt("description", item.description);
                props.put("stroke", colorText(item.style.color));
                props.put("stroke-width", item.style.width);
                if (item.isClosed()) {
                    props.put("fill", colorText(item.style.fillColor));
                    // Alpha 0 to 255 becomes a fraction: alpha 64 gives 64 / 255 ≈ 0.251.
                    props.put("fill-opacity", Color.alpha(item.style.fillColor) / 255.0);
                }
                features.put(new JSONObject().put("type", "Feature").put("id", item.id)
                        .put("geometry", geometry).put("properties", props));
            }
            return new JSONObject().put("type", "FeatureCollection").put("features", features).toString();
        } catch (JSONException e) {
            // Wraps the checked exception so callers of toGeoJson need not catch it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the features of the GeoJSON text; LineStrings become paths, Polygons (outer ring)
     * polygons, other geometries are left out.
     */
    public static ShapeCollection fromGeoJson(String json) throws JSONException {
        ShapeCollection shapes = new ShapeCollection();
        JSONArray features = new JSONObject(json).getJSONArray("features");
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.getJSONObject(i);
            JSONObject geometry = feature.getJSONObject("geometry");
            // A missing or non-object properties value becomes an empty object, so the property
            // loop below needs no null check.
            JSONObject props = feature.optJSONObject("properties");
            if (props == null) {
                props = new JSONObject();
            }
            String type = geometry.getString("type");
            JSONArray coords;
            DatafieldItem item;
            // A feature without an id takes the next value of the shared DatafieldItem.nextId
            // counter and advances it.
            long id = feature.has("id") ? feature.getLong("id") : DatafieldItem.nextId++;
            if ("Point".equals(type)) {
                JSONArray c = geometry.getJSONArray("coordinates");
                // The point's location comes from the constructor; coords stays empty, so the
                // point loop below adds nothing.
                item = new PointFeature(null, id, new GeoPoint(c.getDouble(1), c.getDouble(0)));
                coords = new JSONArray();
            } else if ("LineString".equals(type)) {
                coords = geometry.getJSONArray("coordinates");
                item = new PathShape(null, id, new ShapeStyleSupplier(null, 0));
            } else if ("Polygon".equals(type)) {
                coords = geometry.getJSONArray("coordinates").getJSONArray(0);
                // the closing point of the ring is not kept
                if (coords.length() > 1) {
                    // Drops the ring's last position on the assumption that it repeats the first;
                    // a ring of 5 positions keeps 4 points. This changes only the outer ring
                    // array; holes are read from index 1 onward.
                    coords.remove(coords.length() - 1);
                }
                PolygonShape polygon = new PolygonShape(id, new ShapeStyleSupplier(null, 1));
                JSONArray rings = geometry.getJSONArray("coordinates");
                for (int r = 1; r < rings.length(); r++) {
                    PointList hole = new PointList();
                    for (int j = 0; j < rings.getJSONArray(r).length(); j++) {
                        JSONArray c = rings.getJSONArray(r).getJSONArray(j);
                        hole.add(new GeoPoint(c.getDouble(1), c.getDouble(0)));
                    }
                    polygon.holes.add(hole);
                }
                item = polygon;
            } else {
                continue;
            }
            for (int j = 0; j < coords.length(); j++) {
                JSONArray c = coords.getJSONArray(j);
                item.addPoint(new GeoPoint(c.getDouble(1), c.getDouble(0)));
            }
            // fill reads fill-opacity directly, so their order in the JSON does not matter. A
            // fill-opacity case on its own does nothing, and without fill the fill color is left
            // unchanged.
            for (java.util.Iterator<String> keys = props.keys(); keys.hasNext(); ) {
                String key = keys.next();
                switch (key) {
                    case "stroke":
                        item.style.color = Color.parseColor(props.getString(key));
                        break;
                    case "stroke-width":
                        item.style.width = (float) props.getDouble(key);
                        break;
                    case "fill":
                        // Keeps the parsed RGB and puts the rounded opacity in the top byte. For
                        // example, "#ff0000" with opacity 0.5 gives round(127.5) = 128 = 0x80, so
                        // 0x80ff0000. Without fill-opacity, 0.25 gives 64 = 0x40. An unrecognized
                        // color text makes Color.parseColor throw IllegalArgumentException, which
                        // is not caught here.
                        item.style.fillColor = Color.parseColor(props.getString(key)) & 0xffffff
                                | (int) Math.round(props.optDouble("fill-opacity", 0.25) * 255) << 24;
                        break;
                    case "fill-opacity":
                        break;
                    case "title":
                        item.title = props.getString(key);
                        break;
                    case "description":
                        item.description = props.getString(key);
                        break;
                    default:
                        // Every other property goes into infos as text; getString coerces numbers
                        // and booleans to their string form.
                        item.infos.put(key, props.getString(key));
                        break;
                }
            }
            shapes.add(item);
        }
        return shapes;
    }

    private static String colorText(int color) {
        // Masking drops the alpha and %06x pads to six hex digits: 0xff0000ff becomes "#0000ff".
        return String.format("#%06x", color & 0xffffff);
    }
}
