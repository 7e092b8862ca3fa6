/*
 * Exports a list of waypoints either as a plain KML file or as a KMZ archive, depending on which
 * constructor was used. The Context constructor sets variant 0: writeFile streams the XML header,
 * the kml root and one Placemark per waypoint straight into the target. The no-argument
 * constructor sets variant 1, which has PlainValueFacade.exportTo write doc.kml beside the target
 * and then zips it into the target. writePlacemark reads state as a Context for date and unit
 * formatting, so it works only on a variant 0 instance.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * KML format export for waypoints
 */
public final class KmlExporter extends PlainValueFacade {
    public final int variant;
    /**
     * Holds a Context in variant 0 and an ExportWriter in variant 1, so the meaning of state is
     * tied to variant.
     */
    public final Object state;

    /**
     * A constructor method for this class.
     *
     * @param context The context in which the export occurs
     */
    public KmlExporter(Context context) {
        // Fails fast with a NullPointerException on a null context.
        context.getClass();

        state = context;
        variant = 0;
    }

    /**
     * A constructor method for this class.
     */
    public KmlExporter() {
        state = new ExportWriter(1);
        variant = 1;
    }

    /**
     * Handles writing of a single placemark (waypoint)
     *
     * @param bufferedWriter The writer responsible for writing the KML
     * @param waypoint       The waypoint getting formatted
     * @throws IOException if the buffered writer throws an error
     */
    public void writePlacemark(BufferedWriter bufferedWriter, Waypoint waypoint) throws IOException {
        Location location = waypoint.location;

        bufferedWriter.write(XmlTags.openTag("Placemark"));
        bufferedWriter.write(XmlTags.element("name", XmlTags.escape(waypoint.name)));

        String wpDesc = waypoint.description;

        // With a photo, the description becomes a CDATA block holding an img tag that points to
        // files/ plus the photo's file name, with the text added as a p element only when it isn't
        // blank.
        if (waypoint.hasExtra("wp_photo_file")) {
            bufferedWriter.write(XmlTags.openTag("description"));
            HashMap attributes = waypoint.extras;
            Object photo;
            if (attributes == null) {
                photo = null;
            } else {
                photo = attributes.get("wp_photo_file");
            }
            // Throws NullPointerException if the extras map or its photo entry is null, and the
            // cast fails if the entry isn't a File.
            photo.getClass();
            File photoFile = (File) photo;

            bufferedWriter.write("<![CDATA[\n");

            bufferedWriter.write("<img style=\"max-width:500px;\" src=\"files/" + photoFile.getName() + "\">");

            if (wpDesc != null && !StringsKt.isBlank(wpDesc)) {
                bufferedWriter.write("\n");
                bufferedWriter.write(XmlTags.element("p", XmlTags.escape(wpDesc)));
            }

            bufferedWriter.write("]]>\n");
            bufferedWriter.write(XmlTags.closeTag("description"));

        } else if (wpDesc != null && !StringsKt.isBlank(wpDesc)) {
            bufferedWriter.write(XmlTags.element("description", XmlTags.escape(wpDesc)));
        }

        // Throws ClassCastException if called on a variant 1 instance, whose state is an
        // ExportWriter.
        Context context = (Context) state;
        DistanceValue distanceValue = new DistanceValue(null, null);
        context.getClass();

        final DateFormats dateFormats = new DateFormats(context);

        bufferedWriter.write("<ExtendedData>");

        Location createdLocation = waypoint.location;

        long timestamp = createdLocation.getTime();
        KmlWriter.writeData(bufferedWriter, "Date", dateFormats.formatDate(timestamp));
        KmlWriter.writeData(bufferedWriter, "Time", dateFormats.formatTime(timestamp));

        if (createdLocation.hasAccuracy()) {

            float accuracy = createdLocation.getAccuracy();

            Object formattedAccuracy = UnitFormatter2.formatAccuracy(accuracy, distanceValue);
            KmlWriter.writeData(bufferedWriter, "Accuracy", formattedAccuracy.toString());
        }

        // Altitude in ExtendedData comes from waypoint.getAltitude() converted to metres or feet,
        // while the coordinates below use the raw location altitude.
        if (createdLocation.hasAltitude()) {
            DecimalFormat format = UnitFormatter2.wholeFormat;

            DistanceValue formattedValue = UnitFormatter2.formatMetersOrFeet(waypoint.getAltitude(), distanceValue);
            String altitude = formattedValue.format(context, DistanceUnit.NORMAL);

            KmlWriter.writeData(bufferedWriter, "Altitude", altitude);
        }

        bufferedWriter.write("</ExtendedData>\n");


        bufferedWriter.write(XmlTags.openTag("TimeStamp"));

        long time = location.getTime();
        bufferedWriter.write(XmlTags.element("when", XmlTags.escape(DateFormats.formatIso(time))));

        bufferedWriter.write(XmlTags.closeTag("TimeStamp"));


        bufferedWriter.write(XmlTags.openTag("Point"));

        String longitude = NumberFormats.formatCoordinate(location.getLongitude());
        // KML coordinate order is longitude, latitude, altitude; altitude is written even when the
        // location has none, in which case Location reports 0.0.
        String pointCoordinates = new StringBuilder(longitude).append(",")
                .append(NumberFormats.formatCoordinate(location.getLatitude())).append(",")
                .append(NumberFormats.formatAltitude(location.getAltitude()))
                .toString();

        bufferedWriter.write(XmlTags.element("coordinates", pointCoordinates));

        bufferedWriter.write(XmlTags.closeTag("Point"));
        bufferedWriter.write(XmlTags.closeTag("Placemark"));
    }

    @Override
    public final File writeFile(Context context, File file, final List waypoints, String displayName) {
        try {
            switch (variant) {
                case 0:
                    context.getClass();

                    // try-with-resources closes the writer on success and on failure; FileWriter
                    // truncates any existing file first.
                    try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file))) {
                        bufferedWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

                        bufferedWriter.write(XmlTags.openTagWithAttributes("kml", KmlWriter.ROOT_ATTRIBUTE_NAMES, KmlWriter.ROOT_ATTRIBUTE_VALUES, false));

                        bufferedWriter.write("<Document>\n");

                        for (Waypoint waypoint : (List<Waypoint>) waypoints) {
                            writePlacemark(bufferedWriter, waypoint);
                        }

                        bufferedWriter.append("</Document>\n");
                        bufferedWriter.append("</kml>\n");
                    }

                    return file;
                default:
                    context.getClass();
                    // doc.kml is placed in the target's parent directory and then zipped into the
                    // target file itself.
                    File kmlDir = new File(file.getParentFile(), "doc.kml");
                    PlainValueFacade.exportTo((ExportWriter) state, context, kmlDir, waypoints);
                    KmzWriter.zip(kmlDir, file);
                    return file;
            }
        } catch (Throwable throwable) {
            // Any failure, checked or not, leaves through sneakyThrow as the original throwable,
            // unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler lets checked
        // exceptions through; the erased cast rethrows the same object.
        throw (T) thrown;
    }
}
