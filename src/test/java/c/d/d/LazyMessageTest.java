/*
 * Unit tests of LazyMessage.getValue: stored bytes are parsed once and cached, and missing or
 * unparsable bytes yield the given default.
 */
package c.d.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.protobuf.ByteString;
import com.google.protobuf.StringValue;

import org.junit.Test;

public class LazyMessageTest {

    @Test
    public void parsesStoredBytesOnce() {
        LazyMessage lazy = new LazyMessage();
        lazy.delayedBytes = StringValue.of("picture").toByteString();

        StringValue first = (StringValue) lazy.getValue(StringValue.getDefaultInstance());

        assertEquals("picture", first.getValue());
        assertSame(first, lazy.getValue(StringValue.getDefaultInstance()));
        // memoizedBytes is the same ByteString instance as the bytes that were parsed.
        assertSame(lazy.delayedBytes, lazy.memoizedBytes);
    }

    @Test
    public void missingOrBadBytesGiveTheDefault() {
        StringValue fallback = StringValue.of("default");
        LazyMessage empty = new LazyMessage();
        assertSame(fallback, empty.getValue(fallback));
        assertEquals(ByteString.EMPTY, empty.memoizedBytes);

        LazyMessage bad = new LazyMessage();
        // A lone byte that does not parse as a StringValue, so the parse error path returns the
        // default.
        bad.delayedBytes = ByteString.copyFrom(new byte[]{(byte) 0xFF});
        assertSame(fallback, bad.getValue(fallback));
    }
}
