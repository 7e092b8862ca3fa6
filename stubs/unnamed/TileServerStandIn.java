/*
 * Stand-in for the tile servers of the predefined layers, which are not reached here: the IGN
 * WMTS servers (GetCapabilities, GetTile), WMS servers (GetCapabilities, GetMap) such as the Spanish cadastre and the z/x/y tile
 * servers of the Atl* layers, and each server's root page. The app reaches it through TileServerAddress (setting
 * `mapapp.tileserver`): the original host is the first path segment. Every tile is a PNG drawn
 * here, one colour per layer with the tile's z/x/y written on it.
 */
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class TileServerStandIn {
    /** The WMTS services offered: capabilities path and the one layer each serves. */
    private static final String[][] WMTS = {
            {"/www.ign.es/wmts/mapa-raster", "MTN"},
            {"/www.ign.es/wmts/pnoa-ma", "OI.OrthoimageCoverage"},
    };
    private static final double WORLD = 2 * Math.PI * 6378137.0;
    private static final Pattern XYZ = Pattern.compile("(.*?)/(\\d+)/(\\d+)/(\\d+)(\\.\\w+)?");

    private final HttpServer server;

    private TileServerStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the stand-in on a free local port. */
    public static TileServerStandIn start() throws IOException {
        TileServerStandIn[] s = new TileServerStandIn[1];
        s[0] = new TileServerStandIn(serve(ex -> s[0].handle(ex)));
        return s[0];
    }

    /** A server on a free local port that answers every request with [handler]; a bad request gets 400. */
    static HttpServer serve(HttpHandler handler) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                handler.handle(ex);
            } catch (RuntimeException e) {
                ex.sendResponseHeaders(400, -1);
            } finally {
                ex.close();
            }
        });
        server.start();
        return server;
    }

    /** The value for `mapapp.tileserver`. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The fill colour (ARGB) of a layer's tiles. */
    public static int colour(String layer) {
        return Color.HSBtoRGB((layer.hashCode() & 0xffff) / 65536f, 0.6f, 0.9f);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String p : query == null ? new String[0] : query.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) q.put(p.substring(0, eq).toUpperCase(), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
        }
        String request = q.getOrDefault("REQUEST", "");
        if (request.equalsIgnoreCase("GetCapabilities") && "WMS".equalsIgnoreCase(q.get("SERVICE"))) {
            send(ex, "application/xml", wmsCapabilities(address() + path + "?", path.substring(1)));
            return;
        } else if (request.equalsIgnoreCase("GetCapabilities")) {
            for (String[] w : WMTS) {
                if (w[0].equals(path)) {
                    send(ex, "application/xml", capabilities(address() + path + "?", w[1]));
                    return;
                }
            }
        } else if (request.equalsIgnoreCase("GetTile")) {
            send(ex, "image/png", tile(q.get("LAYER"), Integer.parseInt(q.get("TILEMATRIX")),
                    Long.parseLong(q.get("TILECOL")), Long.parseLong(q.get("TILEROW"))));
            return;
        } else if (request.equalsIgnoreCase("GetMap")) {
            // the tile whose web-mercator box was asked
            String[] b = q.get("BBOX").split(",");
            double minX = Double.parseDouble(b[0]), maxY = Double.parseDouble(b[3]);
            double res = Double.parseDouble(b[2]) - minX;
            int z = (int) Math.round(Math.log(WORLD / res) / Math.log(2));
            send(ex, "image/png", tile(q.get("LAYERS"), z, Math.round((minX + WORLD / 2) / res),
                    Math.round((WORLD / 2 - maxY) / res)));
            return;
        } else if (path.contains("lyrs=")) {
            // Google: /vt/lyrs=m&x=..&y=..&z=..
            Map<String, String> g = new HashMap<>();
            for (String p : path.substring(path.indexOf("lyrs=")).split("&")) g.put(p.split("=")[0], p.split("=")[1]);
            send(ex, "image/png", tile(path.substring(1, path.indexOf("lyrs=")) + g.get("lyrs"), Integer.parseInt(g.get("z")),
                    Long.parseLong(g.get("x")), Long.parseLong(g.get("y"))));
            return;
        } else if (path.contains("/tiles/") && path.matches(".*/tiles/[a-z][0-3]*\\.\\w+")) {
            // Bing: kind letter and quadkey
            String key = path.substring(path.lastIndexOf('/') + 1, path.indexOf('.', path.lastIndexOf('/')));
            long x = 0, y = 0;
            for (char c : key.substring(1).toCharArray()) {
                x = x * 2 + ((c - '0') & 1);
                y = y * 2 + ((c - '0') >> 1);
            }
            send(ex, "image/png", tile(path.substring(1, path.lastIndexOf('/') + 2), key.length() - 1, x, y));
            return;
        } else if (path.matches("/[^/]+/?")) {
            // a server's root page, as the system check's connection and time checks ask it
            if (ex.getRequestMethod().equals("HEAD")) {
                ex.sendResponseHeaders(200, -1);
            } else {
                send(ex, "text/html", ("<html><body>" + path.substring(1) + "</body></html>").getBytes(StandardCharsets.UTF_8));
            }
            return;
        } else {
            Matcher m = XYZ.matcher(path);
            if (m.matches()) {
                // ESRI's MapServer asks z/y/x, the others z/x/y
                boolean yx = m.group(1).endsWith("/MapServer/tile");
                send(ex, "image/png", tile(m.group(1).substring(1), Integer.parseInt(m.group(2)),
                        Long.parseLong(m.group(yx ? 4 : 3)), Long.parseLong(m.group(yx ? 3 : 4))));
                return;
            }
        }
        ex.sendResponseHeaders(404, -1);
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    /** A capabilities document offering [layer] in the GoogleMapsCompatible set, tiles by KVP GetTile. */
    private static byte[] capabilities(String getTile, String layer) {
        StringBuilder matrices = new StringBuilder();
        for (int z = 0; z <= 20; z++) {
            matrices.append("<TileMatrix><ows:Identifier>").append(z).append("</ows:Identifier></TileMatrix>");
        }
        return ("<?xml version='1.0' encoding='UTF-8'?>"
                + "<Capabilities xmlns='http://www.opengis.net/wmts/1.0' xmlns:ows='http://www.opengis.net/ows/1.1'"
                + " xmlns:xlink='http://www.w3.org/1999/xlink' version='1.0.0'>"
                + "<ows:OperationsMetadata><ows:Operation name='GetTile'><ows:DCP><ows:HTTP>"
                + "<ows:Get xlink:href='" + getTile + "'/></ows:HTTP></ows:DCP></ows:Operation></ows:OperationsMetadata>"
                + "<Contents><Layer><ows:Identifier>" + layer + "</ows:Identifier><Format>image/jpeg</Format></Layer>"
                + "<TileMatrixSet><ows:Identifier>GoogleMapsCompatible</ows:Identifier>" + matrices
                + "</TileMatrixSet></Contents></Capabilities>").getBytes(StandardCharsets.UTF_8);
    }

    /** A WMS 1.3.0 capabilities document of the server at [getMap]: two layers in EPSG:3857, PNG images. */
    private static byte[] wmsCapabilities(String getMap, String title) {
        return ("<?xml version='1.0' encoding='UTF-8'?>"
                + "<WMS_Capabilities xmlns='http://www.opengis.net/wms' xmlns:xlink='http://www.w3.org/1999/xlink' version='1.3.0'>"
                + "<Service><Name>WMS</Name><Title>" + title + "</Title></Service><Capability><Request><GetMap>"
                + "<Format>image/png</Format><Format>image/jpeg</Format><DCPType><HTTP><Get><OnlineResource xlink:href='" + getMap
                + "'/></Get></HTTP></DCPType></GetMap></Request><Layer><Title>All</Title><CRS>EPSG:4326</CRS><CRS>EPSG:3857</CRS>"
                + "<Layer><Name>catastro</Name><Title>Parcels</Title></Layer><Layer><Name>streets</Name><Title>Streets</Title></Layer>"
                + "</Layer></Capability></WMS_Capabilities>").getBytes(StandardCharsets.UTF_8);
    }

    /** The PNG of tile z/x/y of [layer]. */
    private static byte[] tile(String layer, int z, long x, long y) throws IOException {
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(colour(layer), true));
        g.fillRect(0, 0, 256, 256);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(0, 0, 255, 255);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        String text = z + "/" + x + "/" + y;
        g.drawString(text, (256 - g.getFontMetrics().stringWidth(text)) / 2, 135);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
