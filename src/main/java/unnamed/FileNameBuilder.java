package unnamed;

import java.util.List;

/** File names of exports: the item name with the format's extension. */
public final class FileNameBuilder {
    private static final String[] EXTENSIONS = {
            ".gpx", ".kml", ".kmz", ".tcx", ".wpt", ".csv", ".json", ".geojson", ".json", ".pdf", ".txt"};

    private FileNameBuilder() {
    }

    /** name with characters not allowed in file names replaced by "_", plus the extension. */
    public static String build(String name, ExportFormat format) {
        return name.replaceAll("[\\\\/:*?\"<>|\\n]", "_").trim() + EXTENSIONS[format.ordinal()];
    }

    /** The track's name for one track, otherwise the plural word and the count. */
    public static String fromTracks(ExportFormat format, String single, String plural, List<Track4> tracks) {
        if (tracks.size() == 1) {
            String name = tracks.get(0).name;
            return build(name == null || name.trim().isEmpty() ? single : name, format);
        }
        return build(plural + " (" + tracks.size() + ")", format);
    }
}
