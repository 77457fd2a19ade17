/*
 * Builds a rows-by-cols grid in which each slot holds a Cell made with its own indices, plus a
 * matching flag array that starts all false and an empty buffer list presized for every cell.
 * isFlagged reads the flag at a cell's row and column, while getSize counts the buffer, not the
 * grid.
 */
package app.grid;

import java.util.ArrayList;
import java.util.Arrays;

public class Grid {
    public int rows;
    public int cols;

    public boolean[][] flags;
    public Cell[][] data;
    public ArrayList<Cell> buffer;

    /**
     * Stores flags as boolean[rows][cols], data as Cell[rows][cols] and buffer as an ArrayList.
     */
    public Grid(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        this.buffer = new ArrayList<Cell>(rows * cols);
        this.flags = new boolean[rows][cols];
        this.data = new Cell[rows][cols];

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                this.data[i][j] = new Cell(i, j);
            }
            Arrays.fill(this.flags[i], false);
        }
    }
    
    public boolean isFlagged(Cell cell) {
        return this.flags[cell.row][cell.column];
    }

    public synchronized Cell getCell(int row, int column) {
        return this.data[row][column];
    }

    public int getSize() {
        return this.buffer.size();
    }

}
