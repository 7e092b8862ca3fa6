/*
 * Writes a list of tracks or routes to a file in a format chosen by mode and returns the same
 * file. Mode 0 writes semicolon-separated rows of track points, mode 1 writes GPX routes, and any
 * other mode writes a KML document built from gx:Track elements. The fields arg and extra hold the
 * per-mode helpers the constructors prepare: a line separator and column list for CSV, point
 * attribute names and a header writer for GPX, or two number formats for KML accuracy and speed.
 * Each branch closes its writer on success and on failure.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class TrackExporter
    extends PlainValueFacade {

  public final int mode;
  public final Serializable arg;
  public final Object extra;

  /**
   * Sets up GPX output: arg holds the attribute names used on each route point, and the header
   * writer is built from the target EPSG string.
   */
  public TrackExporter(String targetEpsg) {
    mode = 1;
    arg = new String[]{"lat", "lon"};
    extra = new GpxHeaderWriter(targetEpsg);
  }

  public TrackExporter(int mode) {
    this.mode = mode;
    // Mode 2 gets two US-locale formats, so the decimal mark is always a dot: arg keeps at most
    // one fraction digit (accuracy 4.56 becomes 4.6) and extra at most two (speed 3.14159 becomes
    // 3.14). Every other mode gets CSV helpers: the system line separator, or a newline when the
    // property is absent, plus the default column list.
    switch (mode) {
      case 2: {
        final Locale locale = Locale.US;
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(locale);
        arg = new DecimalFormat("#.#", decimalFormatSymbols);
        extra = new DecimalFormat("#.##", new DecimalFormatSymbols(locale));
        break;
      }
      default: {
        String property = System.getProperty("line.separator");
        arg = property == null ? "\n" : property;
        extra = CsvColumns.DEFAULTS;
      }
    }
  }

  @Override
  public final File writeFile(
      Context context, File file, List list, String LF) {
    try {
      switch (mode) {
        case 0: {
          String lineSeparator = (String) arg;
          ExportField[] exportFields = (ExportField[]) extra;
          // getClass() only rejects a null context; each case does this before opening the file,
          // so a null context fails without creating it.
          context.getClass();
          ArrayList<TrackPoint> arrayList = new ArrayList<>();
          // Points of all segments of all tracks are flattened into one list in order, giving one
          // row per point with no marker between tracks; segments with null or empty point lists
          // add nothing.
          for (TrackSegment trackSegment : (List<TrackSegment>) list) {
            ArrayList<SegmentData> d = trackSegment.segments;
            ArrayList<TrackPoint> values;
            if (d.size() > 0) {
              values = new ArrayList<>();
              for (SegmentData segmentData : d) {
                Collection<TrackPoint> points = segmentData.points;
                if (points != null && !points.isEmpty()) {
                  values.addAll(segmentData.points);
                }
              }
            } else {
              values = null;
            }
            if (values != null) {
              arrayList.addAll(values);
            }
          }
          FileWriter fileWriter = new FileWriter(file);
          BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
          // The header row writes each column's title, separated by semicolons and ending with the
          // line separator: three columns give A;B;C followed by the separator.
          try {
            int length = exportFields.length;
            int length1 = exportFields.length;
            for (int i = 0; i < length1; i++) {
              bufferedWriter.write(CsvColumns.title(context, exportFields[i]));
              if (i < length - 1) {
                bufferedWriter.write(";");
              } else {
                bufferedWriter.write(lineSeparator);
              }
            }
            for (TrackPoint trackPoint : arrayList) {
              int length2 = exportFields.length;
              for (int i1 = 0; i1 < length2; i1++) {
                // Only the columns with ordinals 2 to 5 carry values; the others stay empty
                int ordinal = exportFields[i1].ordinal();
                // Ordinal 2 writes latitude, 3 longitude, 4 altitude and 5 the ISO time; a
                // separator still follows an empty cell, so every row has as many fields as the
                // header.
                if (ordinal != 2) {
                  if (ordinal != 3) {
                    if (ordinal != 4) {
                      if (ordinal == 5) {
                        bufferedWriter.write(DateFormats.formatIso(trackPoint.time));
                      }
                    } else {
                      bufferedWriter.write(NumberFormats.formatAltitude(trackPoint.altitude));
                    }
                  } else {
                    bufferedWriter.write(NumberFormats.formatCoordinate(trackPoint.longitude));
                  }
                } else {
                  bufferedWriter.write(NumberFormats.formatCoordinate(trackPoint.latitude));
                }
                if (i1 < length - 1) {
                  bufferedWriter.write(";");
                } else {
                  bufferedWriter.write(lineSeparator);
                }
              }
            }
          } catch (Throwable th) {
            // On any failure closeFinally closes the writer while keeping the original throwable,
            // which is rethrown to the outer handler; the plain close after the block runs only on
            // success.
            try {
              throw th;
            } finally {
              CloseableKt.closeFinally(bufferedWriter, th);
            }
          }
          bufferedWriter.close();
          return file;
        }
        case 1: {
          context.getClass();
          // GPX output goes straight to an unbuffered FileWriter, starting with the header the
          // helper builds from the file's name.
          FileWriter fileWriter1 = new FileWriter(file);
          try {
            GpxHeaderWriter gpxElevationHelper = (GpxHeaderWriter) extra;
            String fileName = file.getName();
            fileWriter1.write(gpxElevationHelper.header(fileName));
            for (RouteRecord parsedGpxRoute : (List<RouteRecord>) list) {
              String str = "rte";
              fileWriter1.write("<" + str + ">\n");
              // A route uses its contour when that has points and otherwise falls back to its
              // plain point list.
              Collection geoPoints = parsedGpxRoute.contour;
              if (geoPoints == null || geoPoints.isEmpty()) {
                geoPoints = parsedGpxRoute.points;
              }
              for (Iterator it2 = geoPoints.iterator(); it2.hasNext(); ) {
                String[] strArr3 = new String[2];
                GeoPoint routePoint = (GeoPoint) it2.next();
                strArr3[0] = NumberFormats.formatCoordinate(routePoint.latitude);
                strArr3[1] = NumberFormats.formatCoordinate(routePoint.longitude);
                String str2 = "rtept";
                // Each point becomes an rtept element whose attribute names come from arg and
                // whose values are the formatted latitude and longitude, followed at once by its
                // closing tag.
                fileWriter1.write(XmlTags.openTagWithAttributes(str2, (String[]) arg, strArr3, false));
                fileWriter1.write(XmlTags.closeTag(str2));
              }
              fileWriter1.write("</" + str + ">\n");
            }
            fileWriter1.write("</" + "gpx>" + "\n");
          } catch (Throwable th) {
            try {
              throw th;
            } finally {
              CloseableKt.closeFinally(fileWriter1, th);
            }
          }
          fileWriter1.close();
          return file;
        }
        default: {
          context.getClass();
          FileWriter fileWriter2 = new FileWriter(file);
          BufferedWriter bufferedWriter2 = new BufferedWriter(fileWriter2);
          try {
            // The KML output opens with the XML declaration, the root element, an open and visible
            // Document, the shared styles and a Schema declaring the accuracy and speed fields
            // that each track's ExtendedData refers to as #schema.
            bufferedWriter2.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            bufferedWriter2.write("\n");
            String str5 = "kml";
            bufferedWriter2.write(
                XmlTags.openTagWithAttributes(
                    str5,
                    KmlWriter.ROOT_ATTRIBUTE_NAMES,
                    KmlWriter.ROOT_ATTRIBUTE_VALUES,
                    false));
            bufferedWriter2.write(XmlTags.openTag("Document"));
            bufferedWriter2.write(XmlTags.element("open", "1"));
            bufferedWriter2.write(XmlTags.element("visibility", "1"));
            bufferedWriter2.write(KmlWriter.trackStyle());
            bufferedWriter2.write(
                KmlWriter.iconStyle("sh_grn-circle",
                    "http://maps.google.com/mapfiles/kml/paddle/grn-circle.png"));
            bufferedWriter2.write(
                KmlWriter.iconStyle("sh_red-circle",
                    "http://maps.google.com/mapfiles/kml/paddle/red-circle.png"));
            bufferedWriter2.write(
                XmlTags.openTagWithAttribute("Schema", "id", "schema"));
            bufferedWriter2.write(
                KmlWriter.simpleField("accuracy",
                    "Accuracy"));
            bufferedWriter2.write(
                KmlWriter.simpleField("speed", "Speed"));
            bufferedWriter2.write(XmlTags.closeTag("Schema"));
            for (TrackSegment trackSegment2 : (List<TrackSegment>) list) {
              Track4 point4 = trackSegment2.track;
              String str6 = "Placemark";
              bufferedWriter2.write(
                  XmlTags.openTag(str6));
              // Name and description are written only when non-blank and are escaped for XML; a
              // track without metadata still gets a Placemark.
              if (point4 != null) {
                if (point4.name != null && !StringsKt.isBlank(point4.name)) {
                  bufferedWriter2.write(
                      XmlTags.element("name", XmlTags.escape(point4.name)));
                }
                if (point4.description != null && !StringsKt.isBlank(point4.description)) {
                  bufferedWriter2.write(
                      XmlTags.element("description", XmlTags.escape(point4.description)));
                }
                KmlWriter.writeTrackInfo(context,
                    bufferedWriter2, point4);
              }
              // Every placemark uses the #track style and holds one MultiTrack with a single
              // gx:Track, clamped to the ground and interpolated.
              bufferedWriter2.write(
                  XmlTags.element("styleUrl", "#track"));
              String str7 = "gx:MultiTrack";
              bufferedWriter2.write(
                  XmlTags.openTag(str7));
              bufferedWriter2.write(
                  XmlTags.element("altitudeMode",
                      "clampToGround"));
              bufferedWriter2.write(
                  XmlTags.element("gx:interpolate", "1"));
              String str8 = "gx:Track";
              bufferedWriter2.write(
                  XmlTags.openTag(str8));
              bufferedWriter2.write(
                  XmlTags.element("altitudeMode",
                      "clampToGround"));
              ArrayList<SegmentData> d3 = trackSegment2.segments;
              ArrayList<TrackPoint> collection2;
              // A track with no segments leaves the list null and gets an empty gx:Track with no
              // ExtendedData, while segments holding only empty point lists still produce empty
              // value arrays.
              if (d3.size() > 0) {
                collection2 = new ArrayList<>();
                for (SegmentData segmentData2 : d3) {
                  Collection<TrackPoint> a2 = segmentData2.points;
                  if (a2 != null && !a2.isEmpty()) {
                    collection2.addAll(segmentData2.points);
                  }
                }
              } else {
                collection2 = null;
              }
              if (collection2 != null) {
                // gx:Track lists all when elements first and then all coord elements in the same
                // point order, since KML pairs them by position; blank values are dropped rather
                // than written as empty elements.
                for (TrackPoint trackPoint2 : collection2) {
                  String when = StringsKt.trim((CharSequence) DateFormats.formatIso(trackPoint2.time)).toString();
                  bufferedWriter2.write(
                      when.length() > 0 ? "<when>" + when + "</when>\n" : "");
                }
                for (TrackPoint trackPoint3 : collection2) {
                  String value7 = NumberFormats.formatCoordinate(trackPoint3.longitude);
                  // Coordinates follow the KML order longitude, latitude, altitude, separated by
                  // spaces.
                  String coord = StringsKt.trim((CharSequence)
                      value7 + " " + NumberFormats.formatCoordinate(trackPoint3.latitude)
                          + " " + NumberFormats.formatAltitude(trackPoint3.altitude))
                      .toString();
                  bufferedWriter2.write(
                      coord.length() > 0 ? "<gx:coord>" + coord + "</gx:coord>\n" : "");
                }
                bufferedWriter2.write(
                    XmlTags.openTag("ExtendedData"));
                bufferedWriter2.write(
                    XmlTags.openTagWithAttribute("SchemaData", "schemaUrl", "#schema"));
                bufferedWriter2.write(
                    XmlTags.openTagWithAttribute("gx:SimpleArrayData", "name", "accuracy"));
                // Accuracy and speed are written as value arrays in the same point order as the
                // coordinates, using the one-digit and two-digit formats from the constructor.
                for (TrackPoint trackPoint4 : collection2) {
                  String formatted = ((DecimalFormat) arg).format(trackPoint4.accuracy);
                  String trimmed;
                  String valueLine;
                  if (formatted != null
                      && (trimmed = StringsKt.trim((CharSequence) formatted).toString()).length() > 0) {
                    valueLine = "<gx:value>" + trimmed + "</gx:value>\n";
                  } else {
                    valueLine = "";
                  }
                  bufferedWriter2.write(valueLine);
                }
                bufferedWriter2.write(
                    "</" + "gx:SimpleArrayData>" + "\n");
                bufferedWriter2.write(
                    "<" + "gx:SimpleArrayData" + " " + "name" + "=\"" + "speed" + "\">\n");
                for (TrackPoint trackPoint5 : collection2) {
                  String formatted = ((DecimalFormat) extra).format(trackPoint5.speed);
                  String trimmed;
                  String valueLine;
                  if (formatted != null
                      && (trimmed = StringsKt.trim((CharSequence) formatted).toString()).length() > 0) {
                    valueLine = "<gx:value>" + trimmed + "</gx:value>\n";
                  } else {
                    valueLine = "";
                  }
                  bufferedWriter2.write(valueLine);
                }
                bufferedWriter2.write(XmlTags.closeTag("gx:SimpleArrayData"));
                bufferedWriter2.write(XmlTags.closeTag("SchemaData"));
                bufferedWriter2.write(XmlTags.closeTag("ExtendedData"));
              }
              bufferedWriter2.write(XmlTags.closeTag(str8));
              bufferedWriter2.write(XmlTags.closeTag(str7));
              bufferedWriter2.write(XmlTags.closeTag(str6));
            }
            // Document and the kml root are closed only after every placemark has been written.
            bufferedWriter2.write("</" + "Document" + ">" + "\n");
            bufferedWriter2.write("</kml>" + "\n");
          } catch (Throwable th) {
            try {
              throw th;
            } finally {
              CloseableKt.closeFinally(bufferedWriter2, th);
            }
          }
          bufferedWriter2.close();
          return file;
        }
      }
    } catch (Throwable thrown) {
      // Failures from opening or writing the file, such as an IOException from FileWriter, reach
      // the caller unchanged even though writeFile declares none.
      throw rethrowUnchecked(thrown);
    }
  }

  // Passes checked I/O exceptions on without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // Because T is erased, the cast checks nothing and the original throwable is thrown unchanged;
    // the RuntimeException return type only lets callers write throw before the call.
    throw (T) thrown;
  }
}
