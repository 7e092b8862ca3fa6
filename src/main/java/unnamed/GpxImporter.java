package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xml.sax.SAXException;

/**
 * Imports the XML formats: kind 0 GPX, kind 1 KML (plain or zipped as KMZ), and TCX (the boolean
 * constructor). parseTime asks GPX and TCX for point times.
 */
public class GpxImporter extends GeoImporter {
    public static final int GPX = 0;
    public static final int KML = 1;
    public static final int TCX = 2;

    public final int kind;
    public final boolean parseTime;

    public GpxImporter(int kind, boolean parseTime) {
        this.kind = kind;
        this.parseTime = parseTime;
    }

    /** TCX; the first flag is not used. */
    public GpxImporter(boolean flag, boolean parseTime) {
        this(TCX, parseTime);
    }

    @Override
    public void importInto(Context context, ImportResult target, Uri uri, ProgressCallback progress)
            throws IOException, SAXException {
        InputStream in = new BufferedInputStream(open(context, uri));
        switch (kind) {
            case GPX:
                parseXml(in, new GpxHandler(target, parseTime));
                break;
            case KML:
                parseXml(kmlStream(in), new XmlGeoHandler(target, false));
                break;
            default:
                parseXml(in, new XmlGeoHandler(target, true));
        }
        done(target, progress);
    }

    /** A KMZ gives its first .kml entry; anything else is read as KML. */
    private static InputStream kmlStream(InputStream in) throws IOException {
        in.mark(4);
        boolean zip = in.read() == 'P' && in.read() == 'K';
        in.reset();
        if (!zip) {
            return in;
        }
        ZipInputStream zin = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zin.getNextEntry()) != null) {
            if (entry.getName().toLowerCase().endsWith(".kml")) {
                return zin;
            }
        }
        zin.close();
        throw new IOException("no KML in KMZ");
    }
}
