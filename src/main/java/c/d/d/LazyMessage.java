package c.d.d;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

/**
 * Holds stored bytes in delayedBytes and lazily caches their parsed form in value; memoizedBytes
 * records which bytes produced value.
 */
public class LazyMessage {
    public ByteString delayedBytes;
    /**
     * Volatile, so a value set under the lock is seen by threads that only take the unlocked
     * check.
     */
    public volatile MessageLite value;
    public volatile ByteString memoizedBytes;

    static {
        ExtensionRegistryLite.getEmptyRegistry();
    }

    /**
     * Double-checked locking on the volatile value, so parsing runs at most once per instance even
     * under concurrent calls.
     */
    public MessageLite getValue(MessageLite defaultValue) {
        // The first, unlocked check keeps calls lock-free once value is set.
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    // parse the stored bytes once; fall back to the default value on a parse error
                    try {
                        if (delayedBytes != null) {
                            value = defaultValue.getParserForType()
                                    .parseFrom(delayedBytes, ExtensionRegistryLite.getEmptyRegistry());

                            // Recorded only after a successful parse, so memoizedBytes names the
                            // bytes that produced value.
                            memoizedBytes = delayedBytes;
                        } else {
                            value = defaultValue;

                            // With no stored bytes, memoizedBytes takes ByteString.EMPTY rather
                            // than staying null, so a resolved instance always has both value and
                            // memoizedBytes set.
                            memoizedBytes = ByteString.EMPTY;
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        value = defaultValue;

                        // As with no bytes, a failed parse records EMPTY rather than the bytes
                        // that failed.
                        memoizedBytes = ByteString.EMPTY;
                    }
                }
            }
        }

        return value;
    }
}
