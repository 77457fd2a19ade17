/*
 * Wraps a non-null File as an engine Resource: get returns that same file, the size is always
 * reported as 1, and recycle releases nothing.
 */
package file.loader;

import java.io.File;
import java.util.Objects;

import engine.Resource;

public class FileDataFetcher implements Resource {
    public final Object file;

    public FileDataFetcher(File file) {
        // A null file fails here with a NullPointerException carrying this message.
        Objects.requireNonNull(file, "Argument must not be null");
        this.file = file;
    }

    @Override
    public Class getResourceClass() {
        return file.getClass();
    }

    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {

    }
}
