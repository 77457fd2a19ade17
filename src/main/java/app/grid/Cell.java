/*
 * Holds one grid position's row and column, a float value and an animator slot; toString prints
 * "(r=2,c=5)" for row 2, column 5.
 */
package app.grid;

import android.animation.ValueAnimator;

public class Cell {
    public float value;
    public ValueAnimator animator;
    public int row;
    public int column;

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("(r=").append(row);
        sb.append(",c=");
        // The row prefix, then the column and the closing ")".
        return sb.append(column).append(")").toString();
    }
}
