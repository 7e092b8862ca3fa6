package unnamed;

/** Start of a GPX 1.1 file: XML declaration, gpx element with the creator, metadata name. */
public final class GpxHeaderWriter {
    public final String creator;

    public GpxHeaderWriter(String creator) {
        this.creator = creator;
    }

    public String header(String name) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + XmlTags.openTagWithAttributes("gpx", new String[]{"version", "creator", "xmlns"},
                new String[]{"1.1", creator, "http://www.topografix.com/GPX/1/1"}, false)
                + XmlTags.openTag("metadata") + XmlTags.element("name", XmlTags.escape(name))
                + XmlTags.closeTag("metadata");
    }
}
