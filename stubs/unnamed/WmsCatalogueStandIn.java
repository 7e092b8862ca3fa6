/*
 * Stand-in for the app's WMS server catalogue (address 11 of UrlConfig, not in the first commit),
 * which is not reached here. The app reaches it through the setting `mapapp.url.11`. `/wmsindex`
 * answers the JSON that BackgroundJob kind 13 reads, {"wmsindex":[{"server":{...}}]}, listing WMS
 * servers that the tile server stand-in answers (through `mapapp.tileserver`): the Spanish
 * cadastre and the IGN orthophotos.
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WmsCatalogueStandIn {
    public static final String PROPERTY = "mapapp.url.11";
    /** gcurl, region, area, title, abstract of each server. */
    private static final String[][] SERVERS = {
            {"http://ovc.catastro.meh.es/Cartografia/WMS/ServidorWMS.aspx?SERVICE=WMS&REQUEST=GetCapabilities",
                    "Spain", "Cadastre", "Spanish cadastre", "Cadastral parcels and streets"},
            {"https://www.ign.es/wms-inspire/pnoa-ma?SERVICE=WMS&REQUEST=GetCapabilities",
                    "Spain", "Orthophotos", "PNOA orthophotos (IGN)", "Aerial images of Spain"},
    };

    private final HttpServer server;

    private WmsCatalogueStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the stand-in on a free local port. */
    public static WmsCatalogueStandIn start() throws IOException {
        return new WmsCatalogueStandIn(TileServerStandIn.serve(ex -> {
            if (!ex.getRequestURI().getPath().equals("/wmsindex")) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            TileServerStandIn.send(ex, "application/json", index().getBytes(StandardCharsets.UTF_8));
        }));
    }

    private static String index() {
        try {
            JSONArray list = new JSONArray();
            for (String[] s : SERVERS) {
                list.put(new JSONObject().put("server", new JSONObject().put("gcurl", s[0]).put("region", s[1]).put("area", s[2])
                        .put("title", s[3]).put("abstract", s[4]).put("crs", "EPSG:3857").put("bbox", "-18.2,27.6,4.4,43.8")
                        .put("formats", "image/png")));
            }
            return new JSONObject().put("wmsindex", list).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value for `mapapp.url.11`: the catalogue's address. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wmsindex";
    }

    public void stop() {
        server.stop(0);
    }
}
