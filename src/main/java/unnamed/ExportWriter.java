/*
 * Writes routes as one KML document: a shared track style, then for each RouteRecord a placemark
 * with its name, optional description and a LineString built from its contour or, without one, its
 * points.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Routes (RouteRecord) as KML: one placemark with a line per route, its contour if it has one.
 * mode 1, the only one.
 */
public final class ExportWriter extends PlainValueFacade {

    public ExportWriter(int mode) {
    }

    @Override
    public File writeFile(Context context, File file, List items, String name) {
        // try-with-resources closes the writer on every path; an IOException is rethrown
        // unchecked, leaving whatever was already written in the file.
        try (BufferedWriter w = new BufferedWriter(new FileWriter(file))) {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            w.write(XmlTags.openTagWithAttributes("kml", KmlWriter.ROOT_ATTRIBUTE_NAMES,
                    KmlWriter.ROOT_ATTRIBUTE_VALUES, false));
            w.write(XmlTags.openTag("Document"));
            w.write(KmlWriter.trackStyle());
            for (Object item : items) {
                RouteRecord record = (RouteRecord) item;
                // A null or empty contour falls back to the stored points, so a route with neither
                // gets an empty coordinates element.
                List<GeoPoint> points = record.contour == null || record.contour.isEmpty()
                        ? record.points : record.contour;
                w.write(XmlTags.openTag("Placemark"));
                w.write(XmlTags.element("name", XmlTags.escape(record.route.name)));
                if (record.route.description != null) {
                    w.write(XmlTags.element("description", XmlTags.escape(record.route.description)));
                }
                w.write(XmlTags.element("styleUrl", "#track"));
                w.write(XmlTags.openTag("LineString"));
                StringBuilder sb = new StringBuilder();
                for (GeoPoint p : points) {
                    // KML wants longitude before latitude, comma-joined, with tuples separated by
                    // spaces; e.g. two points give "2.65,39.57 2.66,39.58 " before trim drops the
                    // trailing space.
                    sb.append(NumberFormats.formatCoordinate(p.longitude)).append(',')
                            .append(NumberFormats.formatCoordinate(p.latitude)).append(' ');
                }
                w.write(XmlTags.element("coordinates", sb.toString().trim()));
                w.write(XmlTags.closeTag("LineString"));
                w.write(XmlTags.closeTag("Placemark"));
            }
            w.write(XmlTags.closeTag("Document"));
            w.write(XmlTags.closeTag("kml"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
