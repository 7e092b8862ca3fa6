/*
 * Base of the importers. Subclasses implement importInto, and the static helpers support it: one
 * opens the Uri's stream, one runs a SAX parse that closes that stream, and one reports the item
 * count of the result to a progress callback.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** Base of the file importers: reads the file at uri into target. */
public abstract class GeoImporter {

    public abstract void importInto(Context context, ImportResult target, Uri uri, ProgressCallback progress)
            throws IOException, JSONException, SAXException;

    /** Runs a namespace-aware SAX parse of the stream, which is closed afterwards. */
    public static void parseXml(InputStream in, DefaultHandler handler) throws IOException, SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespace awareness, the handler receives the namespace URI and local name of
            // each element.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, handler);
        } catch (ParserConfigurationException e) {
            // Wrapped so that callers only handle the declared SAXException.
            throw new SAXException(e);
        } finally {
            // The stream is closed on failure too, so callers must not read it after this call.
            in.close();
        }
    }

    public static InputStream open(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream may return null; turning that into an IOException gives callers a single
        // failure path.
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    public static void done(ImportResult target, ProgressCallback progress) {
        if (progress != null) {
            // Reports tracks plus waypoints: 2 tracks and 5 waypoints give 7. A null callback is
            // skipped.
            progress.onProgress(target.tracks.size() + target.waypoints.size());
        }
    }
}
