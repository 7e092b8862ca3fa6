/*
 * Static helpers that build KML fragments from XmlTags pieces. They return the fragments as
 * strings or write them straight to a Writer, and the caller assembles these into the document.
 * The namespace attributes of the root element are kept as two parallel arrays.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

/** Parts of the track KML written by TrackExporter. */
public final class KmlWriter {
    /**
     * Names and values pair by index: name i goes with value i, so both arrays must keep the same
     * order and length.
     */
    public static final String[] ROOT_ATTRIBUTE_NAMES = {"xmlns", "xmlns:gx"};
    public static final String[] ROOT_ATTRIBUTE_VALUES = {
            "http://www.opengis.net/kml/2.2", "http://www.google.com/kml/ext/2.2"};

    private KmlWriter() {
    }

    /** The line style "#track" of the track placemarks. */
    public static String trackStyle() {
        return XmlTags.openTagWithAttribute("Style", "id", "track")
                + XmlTags.openTag("LineStyle") + XmlTags.element("color", "7f0000ff")
                + XmlTags.element("width", "4") + XmlTags.closeTag("LineStyle")
                + XmlTags.closeTag("Style");
    }

    public static String iconStyle(String id, String href) {
        return XmlTags.openTagWithAttribute("Style", "id", id)
                + XmlTags.openTag("IconStyle") + XmlTags.openTag("Icon") + XmlTags.element("href", href)
                + XmlTags.closeTag("Icon") + XmlTags.closeTag("IconStyle")
                + XmlTags.closeTag("Style");
    }

    /** A float array field of the per-point data. */
    public static String simpleField(String name, String displayName) {
        // The display name is escaped before it is wrapped in displayName.
        return "<gx:SimpleArrayField name=\"" + name + "\" type=\"float\">\n"
                + XmlTags.element("displayName", XmlTags.escape(displayName))
                + XmlTags.closeTag("gx:SimpleArrayField");
    }

    /** One named value of a placemark's ExtendedData. */
    public static void writeData(Writer writer, String name, String value) throws IOException {
        // Writes the opening tag, the escaped value and the closing tag in that order, giving one
        // complete Data element.
        writer.write(XmlTags.openTagWithAttribute("Data", "name", name));
        writer.write(XmlTags.element("value", XmlTags.escape(value)));
        writer.write(XmlTags.closeTag("Data"));
    }

    /** A snippet with the activity and the distance in km. */
    public static void writeTrackInfo(Context context, Writer writer, Track4 track) throws IOException {
        // Locale.US keeps a dot as the decimal separator whatever the device locale is. For
        // example, a distance of 12340 m gives "12.34 km".
        String distance = String.format(Locale.US, "%.2f km", track.distance / 1000.0);
        // When the activity is null, it is left out along with its comma, giving "12.34 km"
        // instead of "Running, 12.34 km".
        String activity = track.activity == null ? "" : track.activity + ", ";
        writer.write(XmlTags.element("Snippet", XmlTags.escape(activity + distance)));
    }
}
