/*
 * Packages waypoints as a KMZ archive. KmlExporter first writes doc.kml next to the target file.
 * When withPhotos is set, the photo File of each waypoint carrying a "wp_photo_file" extra is
 * collected. zip then writes the KML and the photos into the target, and the temporary doc.kml is
 * deleted. zip and add are static, so any KML and file list can be archived the same way.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Waypoints as KMZ: doc.kml (KmlExporter) and, with photos, each waypoint's photo file under
 * files/ where the KML's img tags point.
 */
public final class KmzWriter extends PlainValueFacade {
    public final boolean withPhotos;

    public KmzWriter(Context context, boolean withPhotos) {
        this.withPhotos = withPhotos;
    }

    @Override
    public File writeFile(Context context, File file, List items, String name) {
        File kml = new File(file.getParentFile(), "doc.kml");
        new KmlExporter(context).writeFile(context, kml, items, name);
        ArrayList<File> photos = new ArrayList<>();
        if (withPhotos) {
            for (Object item : items) {
                // Every item must be a Waypoint, or the cast throws ClassCastException.
                Waypoint wp = (Waypoint) item;
                if (wp.hasExtra("wp_photo_file")) {
                    photos.add((File) wp.extras.get("wp_photo_file"));
                }
            }
        }
        // With no photos, the array is empty and the archive holds only doc.kml.
        zip(kml, file, photos.toArray(new File[0]));
        kml.delete();
        return file;
    }

    /** Writes target as a KMZ: kml as doc.kml, the files under files/. */
    public static void zip(File kml, File target, File... files) {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target))) {
            add(zip, "doc.kml", kml);
            for (File f : files) {
                // Entries keep only the file name, so two photos with the same name give a
                // duplicate entry, which ZipOutputStream rejects with a ZipException.
                add(zip, "files/" + f.getName(), f);
            }
        } catch (IOException e) {
            // I/O failures surface unchecked, so writeFile declares no IOException.
            throw new RuntimeException(e);
        }
    }

    private static void add(ZipOutputStream zip, String entry, File source) throws IOException {
        zip.putNextEntry(new ZipEntry(entry));
        try (InputStream in = new FileInputStream(source)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                zip.write(buf, 0, n);
            }
        }
        zip.closeEntry();
    }
}
