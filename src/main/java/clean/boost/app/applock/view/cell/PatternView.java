/*
 * Draws a grid of dots (three by three by default) and turns a touch drag into an ordered pattern
 * of cells. Touch events go through detectCell, which hit-tests the centre of each cell, fills in
 * cells skipped on a straight or diagonal line, and appends them via addCell to the grid's buffer
 * and flag table. onDraw reads that shared state to draw dots, the joining path and a live segment
 * to the finger. The listener hears start, each added cell, completion on lift and clearing.
 * serializePattern or getPatternString turns the buffer into text.
 */
package clean.boost.app.applock.view.cell;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import app.grid.Cell;
import app.grid.CellValueListener;
import app.grid.Grid;
import app.startup.ViewAttrIds;

public class PatternView extends View {

  public int columns = 3;
  public int rows = 3;

  /**
   * Edge length in pixels of one cell when the parent gives an AT_MOST size; it also sets the
   * suggested minimum size.
   */
  public int cellSize;
  public int dotColor;
  public int wrongDotColor;
  public int dotRadius;
  public int pathColor;
  public int wrongPathColor;

  public final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * Both cell sizes are forced equal in onMeasure, so cells are always square.
   */
  public float cellWidth;
  public float cellHeight;
  public float lastTouchX = -1f;
  public float lastTouchY = -1f;

  public boolean inputEnabled = true;
  public boolean stealthMode = false;

  public DisplayMode displayMode = DisplayMode.Correct;
  public boolean tactileFeedbackEnabled = true;
  public boolean patternInProgress = false;

  public PatternListener listener;

  public Grid grid;
  public final Path path = new Path();

  public static enum DisplayMode {
    Correct,
    Wrong,
  }

  /**
   * Posted by clearPatternDelayed; it empties the pattern first and then tells the listener it was
   * cleared.
   */
  public final Runnable clearRunnable = new Runnable() {
    @Override
    public void run() {
      resetPattern();
      notifyListenerCleared();
    }
  };

  public interface PatternListener {
    void onPatternDetected(PatternView lockView);
    void onPatternStarted();
    void onCellAdded();
    void onPatternCleared();
  }

  public PatternView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    // Attributes are read by position in the styled array, and each has a fallback. Both path
    // colours default to the matching dot colours.
    TypedArray styledAttrs = context.obtainStyledAttributes(attrs, ViewAttrIds.menuAttrs);

    try {
      cellSize = styledAttrs.getDimensionPixelSize(0, 200);
      dotColor = styledAttrs.getColor(2, -0x1000000);
      wrongDotColor = styledAttrs.getColor(3, -0x1000000);
      dotRadius = styledAttrs.getDimensionPixelSize(4, 10);
      pathColor = styledAttrs.getColor(5, dotColor);
      wrongPathColor = styledAttrs.getColor(6, wrongDotColor);
    } finally {
      styledAttrs.recycle();
    }

    setPathColor(pathColor);
    setDotColor(dotColor);

    // The grid is sized from rows and columns as they are at construction, so changing those
    // fields later does not resize it.
    grid = new Grid(rows, columns);

    pathPaint.setDither(true);
    pathPaint.setStyle(Paint.Style.STROKE);
    pathPaint.setStrokeJoin(Paint.Join.ROUND);
    pathPaint.setStrokeCap(Paint.Cap.ROUND);
  }

  /**
   * An AT_MOST spec sizes each cell from cellSize; any other mode divides the given size by the
   * cell count. Cells are then squared to the smaller side. For example, an exact 900x600 spec
   * with 3x3 gives 300 and 200, both become 200, and the grid fills the left 600 px of a 900 px
   * view.
   */
  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
      cellWidth = cellSize;
      viewWidth = columns * cellSize;
    } else {
      cellWidth = (float) viewWidth / (float) columns;
    }

    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
      cellHeight = cellSize;
      viewHeight = rows * cellSize;
    } else {
      cellHeight = (float) viewHeight / (float) rows;
    }

    cellWidth = Math.min(cellWidth, cellHeight);
    cellHeight = cellWidth;

    setMeasuredDimension(viewWidth, viewHeight);
  }

  @Override public int getSuggestedMinimumWidth() {
    return columns * cellSize;
  }

  @Override public int getSuggestedMinimumHeight() {
    return rows * cellSize;
  }

  /**
   * A hit counts only inside the middle 60% of a cell on each axis. With cells 100 px tall the
   * inset is 20, so row 1 accepts y from 120 to 180, and y=110 hits nothing. A cell already
   * flagged returns null, so no cell enters the buffer twice.
   */
  public final Cell detectCell(float x, float y) {

    Cell lastCell;
    Cell newCell = null;

    float centerRegionSize = cellHeight * 0.6f;
    float centerRegionInset = (cellHeight - centerRegionSize) / 2;

    int hitRow = -1;
    for (int i = 0; i < rows; i++) {
      float cellHeadTop = centerRegionInset + i * cellHeight;
      float cellHeadBottom = cellHeadTop + centerRegionSize;
      if (y >= cellHeadTop && y <= cellHeadBottom) {
        hitRow = i;
        break;
      }
    }

    if (hitRow >= 0) {
      int hitColumn = -1;
      centerRegionSize = cellWidth * 0.6f;
      centerRegionInset = (cellWidth - centerRegionSize) / 2;

      for (int i = 0; i < columns; i++) {
        float cellLeft = centerRegionInset + i * cellWidth;
        float cellRight = cellLeft + centerRegionSize;

        if (x >= cellLeft && x <= cellRight) {
          hitColumn = i;
          break;
        }
      }

      if (hitColumn >= 0 && !grid.flags[hitRow][hitColumn]) {
        newCell = grid.getCell(hitRow, hitColumn);
      }
    }

    if (newCell != null) {

      // Cells lying exactly between the last cell and the new one are added first, so buffer order
      // follows the stroke. From (0,0) to (2,2) the offsets are 2 and 2, so (1,1) goes in. A move
      // like (0,0) to (1,2) is not a straight line, so nothing is filled.
      ArrayList<Cell> fillInGapCells = new ArrayList<Cell>();
      if (!grid.buffer.isEmpty()) {
        lastCell = grid.buffer.get(grid.buffer.size() - 1);

        // step direction along each axis, 1 or -1
        int rowOffset = newCell.row - lastCell.row;
        int colOffset = newCell.column - lastCell.column;
        int sgnRow = (rowOffset > 0 ? 1 : -1);
        int sgnCol = (colOffset > 0 ? 1 : -1);
        if (rowOffset == 0) {
          for (int i = 1; i < Math.abs(colOffset); i++) {
            Cell fillInGapCell = grid.getCell(lastCell.row, lastCell.column + i * sgnCol);
            fillInGapCells.add(fillInGapCell);
          }
        } else if (colOffset == 0) {
          for (int i = 1; i < Math.abs(rowOffset); i++) {
            Cell fillInGapCell = grid.getCell(lastCell.row + i * sgnRow, lastCell.column);
            fillInGapCells.add(fillInGapCell);
          }
        } else if (Math.abs(colOffset) == Math.abs(rowOffset)) {
          for (int i = 1; i < Math.abs(rowOffset); i++) {
            Cell fillInGapCell =
                grid.getCell(lastCell.row + i * sgnRow, lastCell.column + i * sgnCol);
            fillInGapCells.add(fillInGapCell);
          }
        }
      }
      for (Cell fillInGapCell : fillInGapCells) {
        if (fillInGapCell != null) {
          if (!grid.isFlagged(fillInGapCell)) {
            addCell(fillInGapCell);
          }
        }
      }

      addCell(newCell);
      if (tactileFeedbackEnabled) {
        // A failure to vibrate is only logged, so the cell is still recorded.
        try {
          performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
              HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING |
                  HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return newCell;
  }

  /**
   * Starts a 600 ms animation from 0 to 1 and back to 0 on the cell. It then records the cell in
   * both the ordered buffer and the flag table, which detectCell and onDraw rely on staying in
   * step.
   */
  public final void addCell(Cell cell) {
    final ValueAnimator animator = cell.animator = ValueAnimator.ofFloat(0f, 1f, 0f);
    animator.setDuration(600);
    animator.addUpdateListener(new CellValueListener(cell));
    animator.start();

    grid.buffer.add(cell);
    grid.flags[cell.row][cell.column] = true;

    if (listener != null) {
      listener.onCellAdded();
    }
  }

  public void clearPatternDelayed(long delayMillis) {
    // Cancelling first leaves at most one clear pending; a newer call replaces the earlier delay.
    removeCallbacks(clearRunnable);
    postDelayed(clearRunnable, delayMillis);
  }

  // Return center x-coordinate for the given column
  public final float cellCenterX(int column) {
    return column * cellWidth + cellWidth / 2f;
  }

  // Return center y-coordinate for the given row
  public final float cellCenterY(int row) {
    return row * cellHeight + cellHeight / 2f;
  }

  /**
   * Serialize the pattern to a string
   */
  public String serializePattern() {
    ArrayList<Cell> pattern = grid.buffer;
    int patternSize = pattern.size();

    StringBuilder res = new StringBuilder(patternSize);
    for (int i = 0; i < patternSize; i++) {
      Cell cell = pattern.get(i);
      res.append(String.format("%03d", cell.row) + "-" + String.format("%03d", cell.column));
      if (i != patternSize - 1) {
        res.append("&");
      }
    }
    return res.toString();
  }

  public final void notifyListenerCleared() {
    if (listener != null) {
      listener.onPatternCleared();
    }
  }

  /**
   * Also cancels any pending delayed clear, so a new touch is not wiped by an earlier timer.
   */
  public final void resetPattern() {
    removeCallbacks(clearRunnable);
    grid.buffer.clear();
    for (int i = 0; i < grid.rows; i++) {
      Arrays.fill(grid.flags[i], false);
    }

    displayMode = DisplayMode.Correct;
    invalidate();
  }

  @Override public void onDraw(Canvas canvas) {
    // The line width is 5% of the cell width, so it scales with the layout.
    float lsize = cellWidth * 0.05f;
    pathPaint.setStrokeWidth(lsize);

    final Path currentPath = path;
    currentPath.rewind();

    Cell[][] cells = grid.data;
    boolean needUpdate = false;
    float radius;
    int maxcell = cells.length;
    for (int row = 0; row < maxcell; row++) {

      for (Cell cell : cells[row]) {

        final float centerX = cellCenterX(cell.column);
        final float centerY = cellCenterY(cell.row);

        // A flagged cell's radius grows by its current value, so a value of 1 doubles it. In
        // Correct mode a flagged dot keeps whatever colour dotPaint already holds.
        if (!grid.isFlagged(cell)) {
          dotPaint.setColor(dotColor);
          radius = dotRadius;
        } else {
          radius = dotRadius * (1f + cell.value);
          if (displayMode == DisplayMode.Wrong) {
            dotPaint.setColor(wrongDotColor);
          }
        }

        canvas.drawCircle(centerX, centerY, radius, dotPaint);
      }
    }

    // Stealth mode hides only the path; the dots are still drawn.
    if (!stealthMode) {
      final int count = grid.getSize();
      boolean anyCircles = false;
      for (int i = 0; i < count; i++) {
        final Cell cell = grid.buffer.get(i);
        // The path stops at the first buffered cell that is no longer flagged.
        if (!grid.isFlagged(cell)) {
          break;
        }
        anyCircles = true;

        final float centerX = cellCenterX(cell.column);
        final float centerY = cellCenterY(cell.row);
        if (i == 0) {
          currentPath.moveTo(centerX, centerY);
        } else {
          currentPath.lineTo(centerX, centerY);
        }
      }

      // While the finger is down, the path runs on from the last cell to the latest touch point.
      if (patternInProgress && anyCircles) {
        currentPath.lineTo(lastTouchX, lastTouchY);
      }

      pathPaint.setColor(displayMode == DisplayMode.Wrong ? wrongPathColor : pathColor);
      canvas.drawPath(currentPath, pathPaint);
    }

    ArrayList<Cell> pattern = grid.buffer;
    maxcell = pattern.size();
    for (int i = 0; i < maxcell; i++) {
      Cell cell = pattern.get(i);

      final ValueAnimator animator = cell.animator;
      // The view keeps redrawing while any buffered cell's animator runs, so the dot size
      // animation shows.
      if (animator != null && animator.isRunning()) {
        needUpdate = true;
        break;
      }
    }

    if (needUpdate) {
      invalidate();
    }
  }

  public int getDotColor() {
    return dotColor;
  }

  public void setDotColor(int color) {
    dotColor = color;
    dotPaint.setColor(color);
    invalidate();
  }

  public int getPathColor() {
    return pathColor;
  }

  public void setPathColor(int color) {
    pathColor = color;
    pathPaint.setColor(color);
    invalidate();
  }

  public DisplayMode getDisplayMode() {
    return displayMode;
  }

  public void setDisplayMode(DisplayMode displayMode) {
    this.displayMode = displayMode;
    invalidate();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (!inputEnabled || !isEnabled()) {
      return false;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Every new touch starts from an empty pattern. A down that misses all cells reports a
        // cleared pattern instead of a start.
        resetPattern();
        final float downX = event.getX();
        final float downY = event.getY();
        Cell hitCell = detectCell(downX, downY);
        if (hitCell != null) {
          patternInProgress = true;
          displayMode = DisplayMode.Correct;
          if (listener != null) {
            listener.onPatternStarted();
          }
        } else {
          patternInProgress = false;
          notifyListenerCleared();
        }
        if (hitCell != null) {
          final float startX = cellCenterX(hitCell.column);
          final float startY = cellCenterY(hitCell.row);

          final float widthOffset = cellWidth / 2f;
          final float heightOffset = cellHeight / 2f;

          // Only the square around the hit cell is redrawn.
          invalidate((int) (startX - widthOffset), (int) (startY - heightOffset),
              (int) (startX + widthOffset), (int) (startY + heightOffset));
        }
        lastTouchX = downX;
        lastTouchY = downY;
        return true;
      case MotionEvent.ACTION_UP:

        // A lift with no cells recorded is ignored, so onPatternDetected only fires for a pattern
        // with at least one cell.
        if (!grid.buffer.isEmpty()) {
          patternInProgress = false;
          if (listener != null) {
            listener.onPatternDetected(this);
          }
          invalidate();
        }
        return true;
      case MotionEvent.ACTION_CANCEL:
        patternInProgress = false;
        resetPattern();
        notifyListenerCleared();
        return true;
      case MotionEvent.ACTION_MOVE:

        final int historySize = event.getHistorySize();
        // Batched historical samples are replayed before the current point, so a fast swipe still
        // passes through every cell on its route.
        for (int i = 0; i < historySize + 1; i++) {

          final float x = i < historySize ? event.getHistoricalX(i) : event.getX();
          final float y = i < historySize ? event.getHistoricalY(i) : event.getY();
          Cell hitCell2 = detectCell(x, y);
          int patternSize = grid.getSize();
          // This covers a down that missed every cell: the first cell reached while moving starts
          // the pattern. Later cells make the size larger than 1, so the start is reported once.
          if (hitCell2 != null && patternSize == 1) {
            patternInProgress = true;
            if (listener != null) {
              listener.onPatternStarted();
            }
          }

          final float dx = Math.abs(x - lastTouchX);
          final float dy = Math.abs(y - lastTouchY);
          // The touch point is updated only after a move of more than 1% of a cell in Manhattan
          // distance. With cellWidth 300 that is 3 px.
          if (dx + dy > cellWidth * 0.01f) {
            lastTouchX = x;
            lastTouchY = y;
            invalidate();
          }
        }

        invalidate();
        return true;
    }
    return false;
  }

  public void setOnPatternListener(PatternListener patternListener) {
    listener = patternListener;
  }

  public String getPatternString() {
    return serializePattern();
  }

  /**
   * Returns the grid's size, which onDraw also uses as the number of buffered cells to read.
   */
  public int getLockNum() {
    return grid.getSize();
  }

  public void setInStealthMode(boolean inStealthMode) {
    this.stealthMode = inStealthMode;
  }

  public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
    this.tactileFeedbackEnabled = tactileFeedbackEnabled;
  }
}
