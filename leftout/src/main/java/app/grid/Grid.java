// Fragment, not a compilable class: the HTTP-response half that was merged into app.grid.Grid
// (a renamed copy of Volley's toolbox HttpResponse: ctor(status, headers, length, stream),
// getStream = getContent, getItems = getHeaders). Nothing calls it; moved here from
// src/main/java/app/grid/Grid.java. The kept file holds the pattern grid only.
package app.grid;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import app.net.Header;

public class Grid {
    /**
     * rows takes the constructor's first argument and cols its third; getStream and getItems read
     * neither.
     */
    public int rows;
    public int cols;

    /**
     * Only getStream reads flags, as a byte[] fallback; the constructor sets it to null, so that
     * branch runs only once a byte[] has been stored here directly.
     */
    public Object flags;
    public Object data;
    public Object buffer;

    /**
     * Stores data as a List and buffer as an InputStream, with flags left null; getItems and
     * getStream cast to these types.
     */
    public Grid(int rows, List<Header> items, int cols, InputStream stream) {
        this.rows = rows;
        this.data = items;
        this.cols = cols;
        this.buffer = stream;
        this.flags = null;
    }

    public InputStream getStream() {
        if ((InputStream)this.buffer != null) {
            return (InputStream)this.buffer;
        }
        // Each call wraps flags in a fresh ByteArrayInputStream starting at position 0; with
        // buffer and flags both null the result is null.
        return (byte[])this.flags != null ? new ByteArrayInputStream((byte[])this.flags) : null;
    }

    public List<Header> getItems() {
        // The view blocks writes through it but still reflects later changes to the list held in
        // data.
        return Collections.unmodifiableList((List<Header>)this.data);
    }

}
