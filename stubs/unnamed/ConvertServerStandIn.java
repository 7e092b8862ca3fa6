/*
 * Stand-in for the map-to-MBTiles conversion server at the fixed address the code names
 * (http://203.0.113.7:8289), which is not reached here. The app reaches it through
 * TileServerAddress (setting `mapapp.convertserver`): the original host is the first path
 * segment. POST /startConvertToMBTilesJob takes a multipart upload of a KMZ (a KML GroundOverlay
 * with its LatLonBox bounds and the image) and starts a job; GET /status/{id} answers the job's
 * state, stage and progress as JSON; GET /result/{id} serves the MBTiles file of 256 px tiles
 * (three zoom levels up to the image's own resolution) that the job made.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

public final class ConvertServerStandIn {
    private final HttpServer server;
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();

    /** A job's state as the status call tells it. */
    private static final class Job {
        volatile String state = "PENDING", stage, error;
        volatile int step, percent;
        volatile File result;
    }

    private ConvertServerStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the stand-in on a free local port. */
    public static ConvertServerStandIn start() throws IOException {
        ConvertServerStandIn[] s = new ConvertServerStandIn[1];
        s[0] = new ConvertServerStandIn(TileServerStandIn.serve(ex -> s[0].handle(ex)));
        return s[0];
    }

    /** The value for `mapapp.convertserver`. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        // path[1] is the original host, e.g. 203.0.113.7:8289
        String origin = "http://" + path[1];
        if (path.length == 3 && path[2].equals("startConvertToMBTilesJob") && ex.getRequestMethod().equals("POST")) {
            byte[] upload = filePart(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            String id = String.valueOf(jobs.size() + 1);
            Job job = new Job();
            jobs.put(id, job);
            new Thread(() -> convert(job, upload)).start();
            TileServerStandIn.send(ex, "application/json", ("{\"jobId\":\"" + id + "\",\"state\":\"PENDING\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Job job = path.length == 4 ? jobs.get(path[3]) : null;
        if (job != null && path[2].equals("status")) {
            String json = "{\"jobId\":\"" + path[3] + "\",\"state\":\"" + job.state + "\",\"stage\":\"" + (job.stage == null ? "" : job.stage)
                    + "\",\"step\":" + job.step + ",\"totalSteps\":3,\"percent\":" + job.percent
                    + (job.result != null ? ",\"result\":\"" + origin + "/result/" + path[3] + "\"" : "")
                    + (job.error != null ? ",\"error\":\"" + job.error + "\"" : "") + "}";
            TileServerStandIn.send(ex, "application/json", json.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (job != null && path[2].equals("result") && job.result != null) {
            TileServerStandIn.send(ex, "application/vnd.sqlite3", Files.readAllBytes(job.result.toPath()));
            return;
        }
        ex.sendResponseHeaders(404, -1);
    }

    /** The content of the multipart body's part that carries a file name. */
    private static byte[] filePart(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=");
        int start = text.indexOf("\r\n\r\n", name) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return java.util.Arrays.copyOfRange(body, start, end);
    }

    /** Reads the KMZ, cuts the image into tiles and writes them into an MBTiles file. */
    private static void convert(Job job, byte[] kmz) {
        try {
            job.state = "RUNNING";
            job.stage = "Reading";
            job.step = 1;
            Map<String, byte[]> files = new HashMap<>();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(kmz))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) files.put(e.getName(), zip.readAllBytes());
            }
            String kml = null;
            for (String n : files.keySet()) if (n.endsWith(".kml")) kml = new String(files.get(n), StandardCharsets.UTF_8);
            if (kml == null) throw new IOException("No KML in the upload");
            double north = tag(kml, "north"), south = tag(kml, "south"), east = tag(kml, "east"), west = tag(kml, "west");
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(files.get(text(kml, "href"))));
            String name = kml.contains("<name>") ? text(kml, "name") : "Custom map";
            job.stage = "Tiling";
            job.step = 2;
            // the zoom at which one image pixel is about one tile pixel, and the two below it
            int maxZoom = (int) Math.round(Math.log(image.getWidth() * 360.0 / (256 * (east - west))) / Math.log(2));
            int minZoom = Math.max(0, maxZoom - 2);
            File out = File.createTempFile("converted", ".mbtiles");
            out.delete();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(out, null);
            db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
            db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
            String[][] meta = {{"name", name}, {"format", "png"}, {"minzoom", "" + minZoom}, {"maxzoom", "" + maxZoom},
                    {"bounds", west + "," + south + "," + east + "," + north}};
            for (String[] m : meta) db.execSQL("INSERT INTO metadata VALUES (?, ?)", m);
            for (int z = minZoom; z <= maxZoom; z++) {
                int n = 1 << z;
                int x0 = (int) ((west + 180) / 360 * n), x1 = (int) ((east + 180) / 360 * n);
                int y0 = tileY(north, n), y1 = tileY(south, n);
                for (int x = x0; x <= x1; x++) {
                    for (int y = y0; y <= y1; y++) {
                        db.execSQL("INSERT INTO tiles VALUES (?, ?, ?, ?)", new Object[]{z, x, n - 1 - y,
                                tile(image, north, south, east, west, z, x, y)});
                    }
                }
                job.percent = 100 * (z - minZoom + 1) / (maxZoom - minZoom + 1);
            }
            db.close();
            job.stage = "Writing";
            job.step = 3;
            job.result = out;
            job.state = "SUCCEEDED";
        } catch (Exception e) {
            job.error = String.valueOf(e.getMessage());
            job.state = "FAILED";
        }
    }

    private static int tileY(double lat, int n) {
        double r = Math.toRadians(lat);
        return (int) ((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n);
    }

    /** Tile z/x/y (XYZ) drawn from the image, which spans the bounds in degrees; outside it is transparent. */
    private static byte[] tile(BufferedImage image, double north, double south, double east, double west, int z, int x, int y)
            throws IOException {
        BufferedImage t = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
        double n = 256.0 * (1 << z);
        for (int py = 0; py < 256; py++) {
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y * 256 + py + 0.5) / n))));
            int iy = (int) ((north - lat) / (north - south) * image.getHeight());
            for (int px = 0; px < 256; px++) {
                double lon = (x * 256 + px + 0.5) / n * 360 - 180;
                int ix = (int) ((lon - west) / (east - west) * image.getWidth());
                if (ix >= 0 && iy >= 0 && ix < image.getWidth() && iy < image.getHeight()) t.setRGB(px, py, image.getRGB(ix, iy));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(t, "png", out);
        return out.toByteArray();
    }

    private static double tag(String kml, String tag) {
        return Double.parseDouble(text(kml, tag));
    }

    private static String text(String kml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">\\s*([^<]*?)\\s*</" + tag + ">").matcher(kml);
        if (!m.find()) throw new IllegalArgumentException("No " + tag + " in the KML");
        return m.group(1);
    }
}
