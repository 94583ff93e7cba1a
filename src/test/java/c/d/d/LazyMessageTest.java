package c.d.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.protobuf.ByteString;
import com.google.protobuf.StringValue;

import org.junit.Test;

public class LazyMessageTest {

    @Test
    public void parsesStoredBytesOnce() {
        z lazy = new z();
        lazy.a = StringValue.of("picture").toByteString();

        StringValue first = (StringValue) lazy.a(StringValue.getDefaultInstance());

        assertEquals("picture", first.getValue());
        assertSame(first, lazy.a(StringValue.getDefaultInstance()));
        assertSame(lazy.a, lazy.c_4);
    }

    @Test
    public void missingOrBadBytesGiveTheDefault() {
        StringValue fallback = StringValue.of("default");
        z empty = new z();
        assertSame(fallback, empty.a(fallback));
        assertEquals(ByteString.EMPTY, empty.c_4);

        z bad = new z();
        bad.a = ByteString.copyFrom(new byte[]{(byte) 0xFF});
        assertSame(fallback, bad.a(fallback));
    }
}
