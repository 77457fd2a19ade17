/*
 * Adapts a ByteBuffer to Rewindable, with a nested factory that wraps objects as
 * ByteBufferResource.
 */
package buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import rewind.Rewindable;

public class ByteBufferResource implements Rewindable {
    public final ByteBuffer buffer;

    public static class ByteBufferResourceFactory implements Rewindable.Factory {
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        /**
         * Throws ClassCastException if obj is not a ByteBuffer.
         */
        public Rewindable create(Object obj) {
            return new ByteBufferResource((ByteBuffer) obj);
        }
    }

    public void cleanup() {
    }

    /**
     * Resets only the position and keeps the limit, so the same bytes can be read again from the
     * start.
     */
    public ByteBuffer rewind() {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    public ByteBufferResource(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }
}
