/*
 * Keeps one static instance as the default, registered with e1a when the class loads; r answers
 * requests by the operation code that y01.y maps from its argument.
 */
package unnamed;

public final class ProtoMessageLite extends e1a {
    private int bitField0;
    private long timestamp;
    private int flags;
    private int schemaVersion;
    private boolean enabled;

    private static final ProtoMessageLite DEFAULT_INSTANCE;

    private static volatile j2a parser;

    static {
        ProtoMessageLite protoMessageLite = new ProtoMessageLite();
        DEFAULT_INSTANCE = protoMessageLite;
        e1a.j(ProtoMessageLite.class, protoMessageLite);
    }

    @Override
    public final Object r(int methodToInvoke, e1a arg) {
        // Codes 0 and 2 to 6 give a byte 1, an n2a built on the default instance, a new instance,
        // an e08 on the default, the default itself, and the shared parser; code 1 and any other
        // fall to throw null, a NullPointerException.
        switch (y01.y(methodToInvoke)) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new n2a(ProtoMessageLite.DEFAULT_INSTANCE, "", new Object[]{
                        "",
                        "",
                        hs7.D,
                        "",
                        hs7.C,
                        "",
                        ""});
            }
            case 3: {
                return new ProtoMessageLite();
            }
            case 4: {
                return new e08(ProtoMessageLite.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoMessageLite.DEFAULT_INSTANCE;
            }
            case 6: {
                j2a parser = ProtoMessageLite.parser;
                // Double-checked locking: the volatile field makes a parser built under the class
                // lock visible to other threads, and the local copy avoids a second volatile read.
                if (parser == null) {
                    synchronized (ProtoMessageLite.class) {
                        parser = ProtoMessageLite.parser;
                        if (parser == null) {
                            parser = new d1a();
                            ProtoMessageLite.parser = parser;
                        }
                    }
                }
                return parser;
            }

            default:
                throw null;
        }
    }
}
