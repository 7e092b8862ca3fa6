/*
 * Parses a WMTS GetCapabilities XML document into the lookups that WmtsTileSource uses to build
 * tile URLs. parse reads the Get href of the GetTile operation from OperationsMetadata. It then
 * walks each Contents element: for every Layer it gathers tile ResourceURL templates by format and
 * the matrix sets the layer links to, and for every TileMatrixSet it lists the TileMatrix
 * identifiers in document order. Elements are matched by local name through children, so namespace
 * prefixes make no difference.
 */
package unnamed

import org.w3c.dom.Element
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory

/**
 * What the app reads from a WMTS GetCapabilities document: the KVP GetTile address, each layer's
 * tile URL templates, and the tile matrix ids of each matrix set.
 */
class WmtsCapabilities(
        /** The GetTile address for KVP requests, or null. */
        val getTileUrl: String?,
        /** layer id → (format → ResourceURL template) */
        val templates: Map<String, Map<String, String>>,
        /** matrix set id → tile matrix ids in zoom order */
        val matrixIds: Map<String, List<String>>,
        /** layer id → the matrix sets it links to */
        val layerMatrixSets: Map<String, List<String>> = emptyMap()
) {
    companion object {
        @JvmStatic
        fun parse(input: InputStream): WmtsCapabilities {
            val f = DocumentBuilderFactory.newInstance()
            // Namespace awareness gives elements a localName and lets the xlink href below be read
            // by namespace URI.
            f.isNamespaceAware = true
            val doc = f.newDocumentBuilder().parse(input)

            var getTile: String? = null
            // If several GetTile operations appear, the last one wins; one without any Get
            // descendant sets the address to null.
            for (op in children(doc.documentElement, "OperationsMetadata").flatMap { children(it, "Operation") }) {
                if (op.getAttribute("name") == "GetTile") {
                    getTile = op.getElementsByTagNameNS("*", "Get").let { if (it.length > 0) (it.item(0) as Element) else null }
                            ?.getAttributeNS(XLINK, "href")
                }
            }

            val templates = HashMap<String, Map<String, String>>()
            val matrixIds = HashMap<String, List<String>>()
            val layerMatrixSets = HashMap<String, List<String>>()
            for (contents in children(doc.documentElement, "Contents")) {
                for (layer in children(contents, "Layer")) {
                    // A layer without an Identifier is skipped, and a repeated id replaces the
                    // earlier entry.
                    val id = children(layer, "Identifier").firstOrNull()?.textContent?.trim() ?: continue
                    val urls = HashMap<String, String>()
                    for (r in children(layer, "ResourceURL")) {
                        // Only tile ResourceURLs are kept; a later template of the same format
                        // replaces an earlier one.
                        if (r.getAttribute("resourceType") == "tile") urls[r.getAttribute("format")] = r.getAttribute("template")
                    }
                    templates[id] = urls
                    layerMatrixSets[id] = children(layer, "TileMatrixSetLink").mapNotNull {
                        children(it, "TileMatrixSet").firstOrNull()?.textContent?.trim()
                    }
                }
                for (set in children(contents, "TileMatrixSet")) {
                    val id = children(set, "Identifier").firstOrNull()?.textContent?.trim() ?: continue
                    matrixIds[id] = children(set, "TileMatrix").mapNotNull {
                        children(it, "Identifier").firstOrNull()?.textContent?.trim()
                    }
                }
            }
            return WmtsCapabilities(getTile, templates, matrixIds, layerMatrixSets)
        }

        private const val XLINK = "http://www.w3.org/1999/xlink"

        /**
         * Returns direct child elements only, in document order; when localName is null, the
         * prefix before ':' is dropped from the node name before comparing.
         */
        private fun children(e: Element, localName: String): List<Element> {
            val out = ArrayList<Element>()
            var n = e.firstChild
            while (n != null) {
                if (n is Element && (n.localName ?: n.nodeName.substringAfter(':')) == localName) out.add(n)
                n = n.nextSibling
            }
            return out
        }
    }
}
