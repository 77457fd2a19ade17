package app.grid;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.net.Header;

public class Grid {
    public int rows;
    public int cols;

    public Object flags;
    public Object data;
    public Object buffer;

    /**
     * Stores flags as boolean[rows][cols], data as Cell[rows][cols] and buffer as an ArrayList;
     * isFlagged, getCell and getSize cast to these types.
     */
    public Grid(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        this.buffer = new ArrayList<Header>(rows * cols);
        this.flags = new boolean[rows][cols];
        this.data = new Cell[rows][cols];

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                ((Cell[][])this.data)[i][j] = new Cell(i, j);
            }
            Arrays.fill(((boolean[][])this.flags)[i], false);
        }
    }
    
    public boolean isFlagged(Cell cell) {
        return ((boolean[][])this.flags)[cell.row][cell.column];
    }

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

    public synchronized Cell getCell(int row, int column) {
        return ((Cell[][])this.data)[row][column];
    }

    public InputStream getStream() {
        if ((InputStream)this.buffer != null) {
            return (InputStream)this.buffer;
        }
        return (byte[])this.flags != null ? new ByteArrayInputStream((byte[])this.flags) : null;
    }

    public List<Header> getItems() {
        return Collections.unmodifiableList((List<Header>)this.data);
    }

    public int getSize() {
        return ((ArrayList<Header>)this.buffer).size();
    }

}
