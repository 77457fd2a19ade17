/*
 * Wraps a non-null byte array as a DataResource. get returns that same array without copying it,
 * the size is the array length, and recycle does nothing.
 */
package buffer;

import java.util.Objects;

import resource.DataResource;

public class ByteArrayResource implements DataResource<byte[]> {
    public final byte[] bytes;

    public void recycle() {
    }

    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    public byte[] get() {
        return this.bytes;
    }

    public int getSize() {
        return this.bytes.length;
    }

    public ByteArrayResource(byte[] bytes) {
        Objects.requireNonNull(bytes, "Argument must not be null");
        this.bytes = bytes;
    }
}
