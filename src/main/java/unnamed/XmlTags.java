/*
 * String builders for XML output, each tag or element ending with a newline. Only attribute values
 * pass through escape; names and element text are inserted as given.
 */
package unnamed;

/** Builds XML tags, one per line. */
public final class XmlTags {
    private XmlTags() {
    }

    public static String openTag(String name) {
        return "<" + name + ">\n";
    }

    public static String closeTag(String name) {
        return "</" + name + ">\n";
    }

    public static String element(String name, String value) {
        return "<" + name + ">" + value + "</" + name + ">\n";
    }

    public static String openTagWithAttribute(String name, String attribute, String value) {
        return openTagWithAttributes(name, new String[]{attribute}, new String[]{value}, false);
    }

    /** With close the tag ends as an empty element. */
    public static String openTagWithAttributes(String name, String[] attributes, String[] values, boolean close) {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (int i = 0; i < attributes.length; i++) {
            // Attributes and values pair up by index, so values needs at least as many entries as
            // attributes.
            sb.append(' ').append(attributes[i]).append("=\"").append(escape(values[i])).append('"');
        }
        return sb.append(close ? "/>\n" : ">\n").toString();
    }

    public static String escape(String s) {
        // A null value becomes empty, giving name="".
        if (s == null) {
            return "";
        }
        // & goes first so later entities aren't escaped again; a<b becomes a&lt;b.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
