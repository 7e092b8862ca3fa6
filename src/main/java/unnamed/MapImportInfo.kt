package unnamed

/** What the add-map assistant read from a picked file: its description, name and path. */
class MapImportInfo(val details: String?, val name: String?, val path: String?)
