/*
 * Checks the tile URLs that predefined layers build, with and without the TileServerAddress system
 * property that prefixes them with another server's address. Also checks the WMTS layer that fills
 * its URL template from a capabilities document fetched from a local HTTP server.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;
import unnamed.TileServerAddress;

public class LayerTileUrlTest {

    /**
     * The property is JVM-wide, so it is cleared after each test to keep later tests on the real
     * hosts.
     */
    @After
    public void clearSetting() {
        System.clearProperty(TileServerAddress.PROPERTY);
    }

    @Test
    public void tileUrlsOfThePredefinedServers() {
        // getTileUrl takes column, row, zoom. The OSM URL orders them as zoom/column/row, while
        // the ESRI URL below uses zoom/row/column.
        assertEquals("https://tile.openstreetmap.org/12/2200/1343.png",
                new AtlTileCacheInfo.AtlOSMMapnikTileCacheInfo().getTileUrl(2200, 1343, 12));
        // For Bing, column 3 (binary 011) and row 5 (binary 101) give one quadkey digit per level,
        // column bit + 2 × row bit: 0+2, 1+0, 1+2, which makes 213.
        assertEquals("https://server.arcgisonline.com/ArcGIS/rest/services/World_Topo_Map/MapServer/tile/12/1343/2200",
                new AtlESRITileCacheInfo.ESTopoTC().getTileUrl(2200, 1343, 12));
        // Bing's quadkey example: tile 3/5 at zoom 3 is "213"
        assertEquals("https://ecn.t0.tiles.virtualearth.net/tiles/a213.jpeg?g=1",
                new AtlBingTileCacheInfo.BAerialTC().getTileUrl(3, 5, 3));
        // Tile 0/0 at zoom 0 covers the whole world, so the WMS bounding box is the full Web
        // Mercator extent of ±20037508.34 m.
        String wms = new SpainCatastralOverlay().getTileUrl(0, 0, 0);
        assertTrue(wms, wms.startsWith("http://ovc.catastro.meh.es/Cartografia/WMS/ServidorWMS.aspx?SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap&LAYERS=catastro"));
        assertTrue(wms, wms.contains("&SRS=EPSG:3857&BBOX=-2.0037508342789244E7,-2.0037508342789244E7,2.0037508342789244E7,2.0037508342789244E7&"));
    }

    @Test
    public void settingPointsTheTileUrlsAtTheStandIn() {
        // With the property set, the scheme of the real URL is dropped, and the host plus path are
        // appended to the given address.
        System.setProperty(TileServerAddress.PROPERTY, "http://127.0.0.1:8089/");
        assertEquals("http://127.0.0.1:8089/tile.openstreetmap.org/1/0/1.png",
                new AtlTileCacheInfo.AtlOSMMapnikTileCacheInfo().getTileUrl(0, 1, 1));
        assertTrue(new SpainCatastralOverlay().getTileUrl(0, 0, 0)
                .startsWith("http://127.0.0.1:8089/ovc.catastro.meh.es/Cartografia/WMS/ServidorWMS.aspx?"));
    }

    @Test
    public void wmtsLayerTakesItsTileUrlFromTheCapabilities() throws Exception {
        byte[] caps = ("<Capabilities xmlns='http://www.opengis.net/wmts/1.0' xmlns:ows='http://www.opengis.net/ows/1.1'><Contents>"
                + "<Layer><ows:Identifier>MTN</ows:Identifier><ResourceURL format='image/jpeg' resourceType='tile'"
                + " template='http://t.example/mtn/{TileMatrixSet}/{TileMatrix}/{TileCol}/{TileRow}.jpg'/></Layer>"
                + "<TileMatrixSet><ows:Identifier>GoogleMapsCompatible</ows:Identifier>"
                + "<TileMatrix><ows:Identifier>z0</ows:Identifier></TileMatrix><TileMatrix><ows:Identifier>z1</ows:Identifier></TileMatrix>"
                + "</TileMatrixSet></Contents></Capabilities>").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port. The context path is the capabilities host and
        // path in the prefixed form that the property produces.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/www.ign.es/wmts/mapa-raster", ex -> {
            ex.sendResponseHeaders(200, caps.length);
            ex.getResponseBody().write(caps);
            ex.close();
        });
        server.start();
        try {
            System.setProperty(TileServerAddress.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            // Zoom 1 picks the second TileMatrix, z1. Column 1 and row 0 fill TileCol and TileRow,
            // and the set identifier fills TileMatrixSet.
            assertEquals("http://t.example/mtn/GoogleMapsCompatible/z1/1/0.jpg",
                    new MallorcaMTNRasterTileCacheInfo().getTileUrl(1, 0, 1));
        } finally {
            server.stop(0);
        }
    }
}
