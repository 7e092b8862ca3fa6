/*
 * Stand-in for the point sheet's address (reverse geocoder) and height servers, which are not
 * reached here. The app reaches it through ServerRepository (setting `mapapp.pointserver`).
 * `/address?lat=..&lon=..` answers a place name made of the coordinates; `/height?lat=..&lon=..`
 * answers a height in metres computed from them.
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class PointServerStandIn {
    private final HttpServer server;

    private PointServerStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the stand-in on a free local port. */
    public static PointServerStandIn start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                Map<String, String> q = new HashMap<>();
                for (String kv : ex.getRequestURI().getQuery().split("&")) {
                    q.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                }
                double lat = Double.parseDouble(q.get("lat"));
                double lon = Double.parseDouble(q.get("lon"));
                String body = ex.getRequestURI().getPath().endsWith("/height")
                        ? String.valueOf(height(lat, lon))
                        : String.format(java.util.Locale.US, "Place %.3f %.3f", lat, lon);
                byte[] b = body.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
            } catch (RuntimeException e) {
                ex.sendResponseHeaders(400, -1);
            } finally {
                ex.close();
            }
        });
        server.start();
        return new PointServerStandIn(server);
    }

    /** The height answered for a point. */
    public static long height(double lat, double lon) {
        return Math.round(Math.abs(lat * 10 + lon));
    }

    /** The value for `mapapp.pointserver`. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
