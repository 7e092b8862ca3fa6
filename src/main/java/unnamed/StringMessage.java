/*
 * Holds a single string field as a protobuf-style message registered as its own default instance
 * at class load. dispatch turns the method id into an index. Index 0 gives byte 1, 2 a field
 * descriptor, 3 a new instance, 4 a builder, 5 the default instance and 6 the parser; any other
 * index throws NullPointerException.
 */
package unnamed;

public final class StringMessage extends ProtoMessage {
	private static volatile ProtoParser parser;
	private static final StringMessage defaultInstance = new StringMessage();
	private String value = "";

	static {
		ProtoMessage.registerDefaultInstance(StringMessage.class, defaultInstance);
	}

	@Override
	public final Object dispatch(int method, ProtoMessage arg) {
		int remainder = MethodIds.indexOf(method);
		if(remainder != 0) {
			if(remainder != 2) {
				if(remainder != 3) {
					if(remainder != 4) {
						if(remainder == 5) {
							return defaultInstance;
						} else if(remainder != 6) {
							throw null;
						} else {
							// The parser is created lazily with double-checked locking on the
							// class; the volatile field ensures one parser is published to every
							// thread.
							ProtoParser current = parser;
							if(current == null) {
								ProtoParser created;
								synchronized(StringMessage.class) {
									created = parser;
									if(created == null) {
										created = new DefaultProtoParser();
										parser = created;
									}
								}
								return created;
							}
							return current;
						}
					} else {
						return (new ProtoBuilder(defaultInstance));
					}
				} else {
					return new StringMessage();
				}
			} else {
				Object[] fieldInfo = new Object[]{""};
				return (new MessageDescriptor(defaultInstance, "", fieldInfo));
			}
		} else {
			return (byte) 1;
		}
	}
}
