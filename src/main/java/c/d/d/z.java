package c.d.d;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

/**
 * Holds stored bytes in a and lazily caches their parsed form in b; c_4 records which bytes
 * produced b.
 */
public class z {
    public ByteString a;
    public volatile MessageLite b;
    public volatile ByteString c_4;

    static {
        ExtensionRegistryLite.getEmptyRegistry();
    }

    /**
     * Double-checked locking on the volatile b, so parsing runs at most once per instance even
     * under concurrent calls.
     */
    public MessageLite a(MessageLite defaultValue) {
        if (b == null) {
            synchronized (this) {
                if (b == null) {
                    // parse the stored bytes once; fall back to the default value on a parse error
                    try {
                        if (a != null) {
                            b = (MessageLite) defaultValue.getParserForType()
                                    .parseFrom(a, ExtensionRegistryLite.getEmptyRegistry());

                            c_4 = a;
                        } else {
                            b = defaultValue;

                            // With no stored bytes, c_4 takes ByteString.EMPTY rather than staying
                            // null, so a resolved instance always has both b and c_4 set.
                            c_4 = ByteString.EMPTY;
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        b = defaultValue;

                        c_4 = ByteString.EMPTY;
                    }
                }
            }
        }

        return b;
    }
}
